/*
 * Sends remote-control key presses to a television as HTTP GET requests on port 6095. The
 * constructor writes the device address into the URL template and creates the shared HTTP client.
 * sendKey fills in the key code on the inherited executor and logs the response body. close shuts
 * the client and clears it, so connect builds a new one. Unlike the UDP client, a send never
 * changes connStatus; only connect and close do.
 */
package com.zalsatec.wifi.conn;

import android.net.http.AndroidHttpClient;

import com.zalsatec.wifi.model.EventKey;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.wifi.utils.Logger;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * 小米控制协议
 */
public class MiHttpClient extends Control {
	private String TAG = MiHttpClient.class.getSimpleName();
	private AndroidHttpClient httpClient;
	
	public MiHttpClient(WifiDevice device) {
		super(device);
		template = "http://ip:6095/controller?action=keyevent&keycode=codeValue";
		// The URL host is fixed here, but the request is executed against an HttpHost built from
		// device.getIp() at send time.
		template = template.replace("ip", device.getIp());
		connect();
	}
	
	@Override
	public void connect() {
		// Repeated connect calls reuse one client, and only close() releases it.
		if (httpClient == null) {
			httpClient = AndroidHttpClient.newInstance("android");
		}
		onConnectChange(true);
	}
	
	@Override
	public void close() {
		if (httpClient != null) {
			httpClient.close();
			httpClient = null;
		}
		onConnectChange(false);
	}

	@Override
	public void sendKey(final EventKey eventKey) {
		// The key presses send on a background thread that they share, in order, so the caller
		// never blocks on HTTP.
		sendExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String keyValue = getKeyValue(eventKey);
				String value = template.replace("codeValue",keyValue);
				try {
					final HttpGet request = new HttpGet(value);
					HttpHost httpHost = new HttpHost(device.getIp(), 6095);
					HttpResponse httpResponse;
					// A local copy is taken so that close() nulling the field between the check
					// and the call cannot cause a null dereference; a key sent after close() is
					// dropped without a log entry.
					AndroidHttpClient client = httpClient;
					if (client == null) {
						return;
					}
					httpResponse = client.execute(httpHost, request);
					httpResponse.getStatusLine();
					// Reading the entity to a string consumes the response body fully before the
					// next queued key runs.
					String data = EntityUtils.toString(httpResponse.getEntity());
					Logger.d(TAG, "data:"+data);
				} catch (IOException e) {
					Logger.e(TAG, "error:"+e.getMessage());
				} catch (IllegalStateException e) {
					Logger.e(TAG, "error:"+e.getMessage());
				}
			}
		});
	}
	
	@Override
	public void onConnectChange(boolean status) {
		connStatus = status;
	}
	
	private String getKeyValue(EventKey eventKey) {
		String value = "";
		if (eventKey != null) {
			switch (eventKey) {
			case POWER:
				value = "power";
				break;
			case HOME:
				value = "home";
				break;
			case MENU:
				value = "menu";
				break;
			case MUTE:
				value = "mute";
				break;
			case BACK:
				value = "back";
				break;
			case VOLUME_UP:
				value = "volumeup";
				break;
			case VOLUME_DOWN:
				value = "volumedown";
				break;
			case CHANNEL_UP:
				value = "channel_up";
				break;
			case CHANNEL_DOWN:
				value = "channel_down";
				break;
			case PAD_CENTER:
				value = "enter";
				break;
			case PAD_UP:
				value = "up";
				break;
			case PAD_DOWN:
				value = "down";
				break;
			case PAD_LEFT:
				value = "left";
				break;
			case PAD_RIGHT:
				value = "right";
				break;
	
			default:
				break;
			}
		}
	
		return value;
	}

}
