/*
 * Runs a UPnP ControlPoint for one Android context and refuses to start unless WiFi is enabled and
 * connected. The ControlPoint is created lazily and then reused, and a flag makes repeated starts
 * or stops do nothing. The listener in state is attached before the start is queued and detached
 * just after the stop is queued. ControlPoint.start and stop run later on the worker thread, so
 * both calls return before that work finishes.
 */
package com.zalsatec.wifi.search;

import android.content.Context;
import android.util.Log;

import com.zalsatec.wifi.exception.WifiSearchException;

import org.cybergarage.upnp.ControlPoint;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WifiSearchManager {
	
	private Context ctx;

	/**
	 * Set this before a start: each start attaches it to the ControlPoint and each stop removes it.
	 */
	private WifiSearchDeviceState state;	

    private ControlPoint ctrlPoint = null;
    
    /**
     * True from the moment a start is queued until a stop is queued, not only while the
     * ControlPoint is actually running.
     */
    private Boolean controlPointStatus = false;

    /** Starts and stops run on this one thread, in the order they are asked for. */
    private final ExecutorService worker = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

	public WifiSearchManager(Context ctx) {
		this.ctx = ctx;
	}

	public WifiSearchDeviceState getState() {
		return state;
	}

	public void setState(WifiSearchDeviceState state) {
		this.state = state;
	}

	public ControlPoint getControlPoint() {
		return ctrlPoint;
	}

	public void startControlPoint() throws WifiSearchException {
		
		if(!WifiUtil.isWifiEnabled(ctx)){
			throw new WifiSearchException("WiFi 没有打开");
		}
		
		if(!WifiUtil.IsWifiConnected(ctx)){
			throw new WifiSearchException("WiFi没有连接");
		}
		
		// Created once and kept after a stop, so a later start reuses the same instance.
		if (ctrlPoint == null) {
			ctrlPoint = new ControlPoint();
		}

		if (!controlPointStatus) {
			if (state != null) {
				ctrlPoint.addNotifyListener(state);
				ctrlPoint.addDeviceChangeListener(state);
			}
			try {
				worker.execute(new Runnable() {
					@Override
					public void run() {
						ctrlPoint.start();
					}
				});
			} catch (NullPointerException e) {
				throw new WifiSearchException("没有发现对应的设备");
			}
			controlPointStatus = true;
		}
	}
	
	public void stopControlPoint() {
		Log.d(ControlPoint.class.getSimpleName(), "Stopping ControlPoint");
		if (controlPointStatus) {
			worker.execute(new Runnable() {
				@Override
				public void run() {
					ctrlPoint.stop();
				}
			});
			if (state != null) {
				ctrlPoint.removeNotifyListener(state);
				ctrlPoint.removeDeviceChangeListener(state);
			}
			controlPointStatus = false;
		}
	}
	
	/**
	 * The stop is queued before the start, so the worker runs them in that order on the same
	 * ControlPoint.
	 */
	public void resetStartControlPoint() throws WifiSearchException{
		stopControlPoint();
		startControlPoint();
	}
	
}
