package com.zalsatec.wifi.conn;

import com.zalsatec.wifi.model.EventKey;
import com.zalsatec.wifi.model.WifiDevice;

/**
 * Shared state for each transport; subclasses set template and report connStatus through
 * onConnectChange.
 */
public abstract class Control implements IControl {

    protected WifiDevice device;
    protected String template;
    protected boolean connStatus;

    protected Control(WifiDevice device) {
        this.device = device;
    }

    public boolean isConnStatus() {
        return connStatus;
    }
    
    public abstract void sendKey(EventKey eventKey);

}
