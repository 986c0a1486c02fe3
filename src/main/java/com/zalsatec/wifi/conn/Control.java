/*
 * Shared base for device connections. It keeps the target device, a template string that
 * subclasses fill, and the connStatus flag that their onConnectChange writes. Each instance also
 * has one send executor that queues key presses.
 */
package com.zalsatec.wifi.conn;

import com.zalsatec.wifi.model.EventKey;
import com.zalsatec.wifi.model.WifiDevice;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class Control implements IControl {

    protected WifiDevice device;
    protected String template;
    protected boolean connStatus;
    /** Sends the key presses in order on one background thread, which ends after 30 s idle. */
    protected final ExecutorService sendExecutor = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    protected Control(WifiDevice device) {
        this.device = device;
    }

    /**
     * Returns the last value stored by onConnectChange, which is false before any attempt has
     * finished.
     */
    public boolean isConnStatus() {
        return connStatus;
    }
    
    public abstract void sendKey(EventKey eventKey);

}
