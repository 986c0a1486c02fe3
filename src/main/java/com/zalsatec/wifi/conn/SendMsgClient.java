/*
 * Sends one serialized KeyEvent over a fresh TCP connection to port 12345 at the address given by
 * setIP. Each sendMsg starts its own thread. The thread opens the socket, writes the event as a
 * single JSON line and closes the socket. It then reports success or failure to the registered
 * IConnStatus. The threads are independent, so two quick calls may reach the receiver in either
 * order.
 */
package com.zalsatec.wifi.conn;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalsatec.wifi.model.KeyEvent;
import com.zalsatec.wifi.utils.Logger;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Type;
import java.net.Socket;
import java.net.UnknownHostException;

public class SendMsgClient {
	private Context ctx;
	private String TAG = SendMsgClient.class.getSimpleName();
	private String ip;
	private int port;
	private IConnStatus connStatus;
	
	public SendMsgClient(Context ctx) {
		this.ctx = ctx;
		port = 12345;
	}
	
	/**
	 * Read by each send thread when it starts, so it should be set before sendMsg; a change
	 * affects only sends started after it.
	 */
	public void setIP(String ip) {
		this.ip = ip;
	}
	
	public void sendMsg(KeyEvent event) {
		new SendThread(event).start();
	}
	
	class SendThread extends Thread{
		private KeyEvent event;
		
		public SendThread(KeyEvent event){
			this.event = event;
		}
		
		@Override
		public void run() {
			boolean success = true;
			try {
				Socket socket = new Socket(ip, port);
				Gson gson = new Gson();
				
				Type type = new TypeToken<KeyEvent>(){}.getType();
				String message = gson.toJson(event,type);
				Log.d(TAG , "send message :"+message);
				
				try {
					// Auto-flush makes println push the line out before the finally block closes
					// the socket. PrintWriter does not throw write errors, so this catch sees
					// failures from getOutputStream and similar calls.
					PrintWriter pr = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
					pr.println(message);
				} catch (Exception e) {
					success = false;
					Log.d(TAG , "error:"+e.getMessage());
				}finally {
					socket.close();
				}
			} catch (UnknownHostException e) {
					success = false;
					Logger.e(TAG , "error:"+e.getMessage()); 
			} catch (IOException e) {
				success = false;
				Logger.e(TAG , "error:"+e.getMessage());
			}
			// Runs on the send thread, so the listener is called off the caller's thread.
			onConnectChange(success);
		}
	}
	
	public void onConnectChange(boolean status) {
		Logger.e(TAG , "onConnectChange:"+status); 
		if (connStatus != null) {
			connStatus.onConnectChange(status);
		}
	}
	
	public IConnStatus getConnStatus() {
		return connStatus;
	}
	
	public void setConnStatus(IConnStatus connStatus) {
		this.connStatus = connStatus;
	}

}
