/*
 * Sends remote-control key presses to a television as small JSON datagrams over UDP. The
 * constructor fills the inherited template and opens the socket at once, so a new instance is
 * ready to send. sendKey maps an EventKey to an action word, puts that word into the template and
 * hands the send to the inherited executor. The inherited connStatus flag tracks each attempt. A
 * packet leaving the local socket counts as connected, and a lookup or send error counts as
 * disconnected.
 */
package com.zalsatec.wifi.conn;

import com.zalsatec.wifi.model.EventKey;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.wifi.utils.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * 乐视控制协议
 */
public class LetvDataSocketClient extends Control {
	private String TAG = LetvDataSocketClient.class.getSimpleName();
	public int port = 9900;
	/**
	 * Unbound and unconnected; each packet carries its own destination, so one socket serves
	 * whatever address the device reports at send time.
	 */
	private DatagramSocket clientSocket;
	
	public LetvDataSocketClient(WifiDevice device) {
		super(device);
		// For VOLUME_UP the sent text becomes {"CONTROL_ACTION":"volume_up"} with a newline before
		// the closing brace.
		template = "{\"CONTROL_ACTION\":\"code\"\n}";
		connect();
	}
	
	
	@Override
	public void connect() {
		try {    
          // If creation fails, only the log records it: clientSocket stays null and connStatus
          // keeps its previous value.
          clientSocket = new DatagramSocket(); 
          onConnectChange(true);
		} catch (SocketException e) {
            Logger.e(TAG , "error:"+e.getMessage());    
        }  
	}
	
	@Override
	public void close() {
		if (clientSocket != null && !clientSocket.isClosed()) {
			clientSocket.close();
		}
		// Reported as disconnected even when there was no open socket to close.
		onConnectChange(false);
	}
	
	@Override
	public void sendKey(EventKey eventKey) {
		final String code = getKeyValue(eventKey);
		
		// The key presses send on a background thread that they share, in order, so the caller
		// never blocks on DNS or the network.
		sendExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// The action word is read once on the caller's thread, but the template is read
				// here when the task runs. A null or unmapped key yields an empty action, which is
				// still sent.
				String sendStr = template.replace("code",code);
				byte[] sendBuf; 
				sendBuf = sendStr.getBytes();     
				InetAddress addr;

				try {
					addr = InetAddress.getByName(device.getIp());
					DatagramPacket sendPacket = new DatagramPacket(sendBuf , sendBuf.length , addr , port);  
					clientSocket.send(sendPacket);
					// UDP gives no acknowledgement, so true only means the packet was handed to
					// the local network stack, not that the set received it.
					onConnectChange(true);
					return ;
				} catch (UnknownHostException e) {
					Logger.e(TAG , "error:"+e.getMessage());  
				} catch (IOException e) {
					Logger.e(TAG , "error:"+e.getMessage());  
				}
				onConnectChange(false);
			}
		});
	}
	
	@Override
	public void onConnectChange(boolean status) {
		connStatus = status;
	}
	
	/**
	 * Returns the action word this protocol uses for a key. Any key without a case, or null, gives
	 * the empty string.
	 */
	private String getKeyValue(EventKey eventKey) {
		String value = "";
		if (eventKey != null) {
			switch (eventKey) {
			case POWER:
				value = "close";
				break;
			case HOME:
				value = "home";
				break;
			case MENU:
				value = "menu";
				break;
			case BACK:
				value = "return";
				break;
			case MUTE:
				value = "mute";
				break;
			case VOLUME_UP:
				value = "volume_up";
				break;
			case VOLUME_DOWN:
				value = "volume_down";
				break;
			case CHANNEL_UP:
				value = "channel_up";
				break;
			case CHANNEL_DOWN:
				value = "channel_down";
				break;
			case PAD_CENTER:
				value = "ok";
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
