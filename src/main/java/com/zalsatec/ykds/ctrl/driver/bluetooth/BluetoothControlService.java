/*
 * Keeps one shared SPP link to a Bluetooth device. connect cancels any old threads and starts a
 * ConnectThread. When that thread succeeds it hands its socket to a ConnectedThread, which reads
 * in a loop and posts each block to the handler, and write sends through that same socket. The
 * state and both thread fields are guarded by the instance lock. The failure callbacks first check
 * that the calling thread is still the current one, so a replaced attempt cannot reset the state.
 */
package com.zalsatec.ykds.ctrl.driver.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import com.zalsatec.ykds.sys.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 蓝牙遥控器的串口连接（SPP），全应用一个实例。
 * 状态：0 未连接，2 正在连接，3 已连接。发给 handler 的消息：
 * what=1 状态变化（arg1 为新状态），what=2 收到数据（obj 为 byte[]，arg1 为字节数），what=5 已连接后断开。
 */
public class BluetoothControlService {
	private static final String TAG = "BluetoothControlService";

	/** 串口服务的标准 UUID */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private static final int STATE_NONE = 0;
	private static final int STATE_CONNECTING = 2;
	private static final int STATE_CONNECTED = 3;

	/**
	 * Created lazily inside the synchronized getInstance.
	 */
	private static BluetoothControlService instance;

	private Handler mHandler;
	private int mState = STATE_NONE;
	private ConnectThread mConnectThread;
	private ConnectedThread mConnectedThread;

	private BluetoothControlService() {
	}

	public static synchronized BluetoothControlService getInstance() {
		if (instance == null) {
			instance = new BluetoothControlService();
		}
		return instance;
	}

	/** 之后的状态和数据消息都发给这个 handler */
	public synchronized void setmHandler(Handler handler) {
		mHandler = handler;
	}

	public synchronized int getState() {
		return mState;
	}

	private synchronized void setState(int state) {
		mState = state;
		if (mHandler != null) {
			// Sends what=1 with arg1 set to the new state; arg2 is always -1.
			mHandler.obtainMessage(1, state, -1).sendToTarget();
		}
	}

	/** 断开现有连接，再连 device */
	public synchronized void connect(BluetoothDevice device) {
		Logger.i(TAG, "connect to: " + device);
		// Closes any old sockets first. The old threads' callbacks then find they are no longer
		// current and leave the state alone.
		cancelThreads();
		mConnectThread = new ConnectThread(device);
		mConnectThread.start();
		// CONNECTING is always reported before the thread's result. The thread's connected or
		// connectionFailed call needs this same lock, so it can run only after connect returns.
		setState(STATE_CONNECTING);
	}

	private synchronized void connected(BluetoothSocket socket) {
		mConnectThread = null;
		mConnectedThread = new ConnectedThread(socket);
		mConnectedThread.start();
		setState(STATE_CONNECTED);
	}

	/** 未连接时什么也不发 */
	public void write(byte[] out) {
		// The thread reference is taken under the lock, but the write happens outside it, so a
		// slow write does not block connect, stop or state reads.
		ConnectedThread r;
		synchronized (this) {
			if (mState != STATE_CONNECTED) {
				return;
			}
			r = mConnectedThread;
		}
		r.write(out);
	}

	/** 断开并回到未连接 */
	public synchronized void stop() {
		cancelThreads();
		setState(STATE_NONE);
	}

	/**
	 * The caller must hold the lock. Closing a socket makes a blocked connect or read throw, which
	 * ends that thread.
	 */
	private void cancelThreads() {
		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
	}

	private synchronized void connectionFailed(ConnectThread t) {
		// 已被新的 connect 或 stop 取代的线程不再改状态
		if (mConnectThread != t) {
			return;
		}
		mConnectThread = null;
		setState(STATE_NONE);
	}

	private synchronized void connectionLost(ConnectedThread t) {
		// Uses the same check as connectionFailed: a ConnectedThread that connect or stop has
		// replaced reports no loss.
		if (mConnectedThread != t) {
			return;
		}
		mConnectedThread = null;
		setState(STATE_NONE);
		// what=5 is sent after the what=1 NONE message, so the handler sees the state change
		// first.
		if (mHandler != null) {
			mHandler.obtainMessage(5).sendToTarget();
		}
	}

	private class ConnectThread extends Thread {
		private final BluetoothDevice mDevice;
		private BluetoothSocket mSocket;

		ConnectThread(BluetoothDevice device) {
			mDevice = device;
		}

		@Override
		public void run() {
			try {
				// Runs outside the lock, so stop or a new connect can close mSocket meanwhile and
				// make this blocking connect fail.
				mSocket = mDevice.createRfcommSocketToServiceRecord(SPP_UUID);
				mSocket.connect();
			} catch (IOException e) {
				Logger.e(TAG, "connect failed: " + e.getMessage());
				cancel();
				connectionFailed(this);
				return;
			}
			// Checks again under the lock. If connect or stop replaced this thread during the
			// connect, the new socket is closed instead of used.
			synchronized (BluetoothControlService.this) {
				if (mConnectThread != this) {
					cancel();
					return;
				}
				connected(mSocket);
			}
		}

		void cancel() {
			try {
				if (mSocket != null) {
					mSocket.close();
				}
			} catch (IOException e) {
				Logger.e(TAG, "close failed: " + e.getMessage());
			}
		}
	}

	private class ConnectedThread extends Thread {
		private final BluetoothSocket mSocket;

		ConnectedThread(BluetoothSocket socket) {
			mSocket = socket;
		}

		@Override
		public void run() {
			byte[] buffer = new byte[1024];
			try {
				InputStream in = mSocket.getInputStream();
				while (true) {
					int bytes = in.read(buffer);
					// read returns -1 at end of stream. Both that and an IOException end the loop,
					// which leads to cancel and connectionLost.
					if (bytes < 0) {
						break;
					}
					// 每次交出一块新数组，读到的字节在前，其余为 0
					byte[] data = new byte[buffer.length];
					// For example, if 7 bytes are read, data is 1024 long with the first 7 copied
					// in, and arg1 = 7 tells the handler how many bytes are valid.
					System.arraycopy(buffer, 0, data, 0, bytes);
					// mHandler is read under the lock because setmHandler can replace it from
					// another thread.
					synchronized (BluetoothControlService.this) {
						if (mHandler != null) {
							mHandler.obtainMessage(2, bytes, -1, data).sendToTarget();
						}
					}
				}
			} catch (IOException e) {
				Logger.e(TAG, "read failed: " + e.getMessage());
			}
			cancel();
			connectionLost(this);
		}

		void write(byte[] out) {
			try {
				OutputStream os = mSocket.getOutputStream();
				os.write(out);
			} catch (IOException e) {
				Logger.e(TAG, "write failed: " + e.getMessage());
			}
		}

		void cancel() {
			try {
				mSocket.close();
			} catch (IOException e) {
				Logger.e(TAG, "close failed: " + e.getMessage());
			}
		}
	}
}
