/*
 * Carries one RFCOMM Bluetooth link behind the ITg open/read/write/close calls, getting the link
 * either by dialing a given device or by accepting an incoming connection. The constructor already
 * starts an accept thread. open() then starts a connect thread and waits until either thread
 * reaches connected(), which cancels both threads, keeps the winning socket and sets
 * STATE_CONNECTED. mState, mSocket and the two thread fields are shared between the caller and
 * these threads, and the methods that change them synchronize on the client object. read and write
 * need a successful open() first; close() tears everything down through stop().
 */
package et.song.jni.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import et.song.tg.face.ITg;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public final class ETBtClient implements ITg {

	private static final int STATE_NONE = 0;
	private static final int STATE_LISTEN = 1;
	private static final int STATE_CONNECTING = 2;
	private static final int STATE_CONNECTED = 3;

	private BluetoothDevice mDevice = null;
	private BluetoothSocket mSocket = null;
	private UUID mUUID;
	private AcceptThread mAcceptThread = null;
	private ConnectThread mConnectThread = null;
	private int mState;
	private BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();

	private boolean mIsRun;

	public ETBtClient(BluetoothDevice device, UUID uuid) {
		this.mDevice = device;
		this.mUUID = uuid;
		this.mState = STATE_NONE;
		start();
	}

	@Override
	public int close() throws Exception {
		this.stop();
		return 0;
	}

	@Override
	public int ioctl(int ctrl) throws Exception {
		return 0;
	}

	@Override
	public int open() throws Exception {
		// open() polls mState without pausing. It returns 0 once either thread has connected;
		// after 60 seconds it leaves the loop with mIsRun still true and throws a plain Exception.
		long lBg = System.currentTimeMillis();
		mIsRun = true;
		connect(mDevice);
		while (mIsRun) {
			long lEd = System.currentTimeMillis();
			if (mState == STATE_CONNECTED) {
				mIsRun = false;
				return 0;
			} else if (lEd - lBg > 60 * 1000) {
				break;
			}
		}
		if (mIsRun) {
			mIsRun = false;
			throw new Exception();
		}
		return 0;
	}

	@Override
	public int read(byte[] buffer, int size) throws Exception {
		return Read(buffer, 0, size);
	}

	@Override
	public int write(byte[] buffer, int size) throws Exception {
		return Write(buffer, 0, size);
	}

	private synchronized void connect(BluetoothDevice device) throws IOException {
		// A connect already in progress is cancelled, which closes its socket, so only one
		// ConnectThread dials at a time. A live connection is torn down by stop(), which also ends
		// the accept thread.
		if (mState == STATE_CONNECTING && mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
		if (mState == STATE_CONNECTED) {
			stop();
		}
		mConnectThread = new ConnectThread(device);
		mConnectThread.start();
		mState = STATE_CONNECTING;
	}

	private InputStream getInputStream() throws Exception {
		return mSocket.getInputStream();
	}

	private OutputStream getOutputStream() throws Exception {
		return mSocket.getOutputStream();
	}

	/**
	 * 写命令
	 */
	public int Write(byte[] outBytes, int offset, int length) throws Exception {
		// Each call wraps a fresh BufferedOutputStream around the socket stream and flushes it, so
		// all length bytes are handed to the socket before returning. The result is always 0, not
		// a byte count.
		BufferedOutputStream out = new BufferedOutputStream(getOutputStream());
		out.write(outBytes, offset, length);
		out.flush();
		return 0;
	}

	/**
	 * 读命令
	 */
	public int Read(byte[] inBytes, int offset, int length) throws Exception {
		// Returns what InputStream.read returns: the count read, which may be less than length, or
		// -1 at end of stream. The call blocks until data arrives.
		return getInputStream().read(inBytes, offset, length);
	}

	private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
		// Both threads are cancelled here. For the accept thread this closes only its server
		// socket, so an accepted socket passed in stays open.
		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
		if (mAcceptThread != null) {
			mAcceptThread.cancel();
			mAcceptThread = null;
		}
		mSocket = socket;
		mState = STATE_CONNECTED;
	}

	/**
	 * Called only from the constructor, so a peer can connect in before open() is called.
	 */
	private synchronized void start() {
		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
		if (mAcceptThread == null) {
			mAcceptThread = new AcceptThread();
			mAcceptThread.start();
		}
		mState = STATE_LISTEN;
	}

	/**
	 * Does not restart listening, so after stop() a later open() can succeed only through the
	 * connect thread.
	 */
	private synchronized void stop() throws IOException {
		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
		if (mAcceptThread != null) {
			mAcceptThread.cancel();
			mAcceptThread = null;
		}
		if (mSocket != null) {
			mSocket.close();
		}
		mState = STATE_NONE;
	}

	private class ConnectThread extends Thread {

		private final BluetoothSocket mmSocket;
		private final BluetoothDevice mmDevice;

		public ConnectThread(BluetoothDevice device) {
			this.mmDevice = device;
			BluetoothSocket socket = null;
			try {
				// If socket creation fails, mmSocket stays null and run() returns at once, which
				// leaves open() to wait on the accept thread or time out.
				socket = device.createRfcommSocketToServiceRecord(mUUID);
			} catch (Exception e) {
			}
			this.mmSocket = socket;
		}

		@Override
		public void run() {
			if (this.mmSocket == null) {
				return;
			}
			if (mAdapter.isDiscovering()) {
				// Discovery is cancelled first because an ongoing device scan slows down a
				// connection attempt.
				mAdapter.cancelDiscovery();
			}
			try {
				this.mmSocket.connect();
			} catch (IOException e) {
				try {
					this.mmSocket.close();
				} catch (IOException e2) {
				}
				// A failed connect just ends the thread. mState stays STATE_CONNECTING, so open()
				// keeps waiting for the accept thread or the timeout.
				return;
			}
			synchronized (ETBtClient.this) {
				// mConnectThread is cleared before connected() so that connected() does not call
				// cancel() on this thread, which would close the socket that has just connected.
				mConnectThread = null;
			}
			ETBtClient.this.connected(this.mmSocket, this.mmDevice);
		}

		public void cancel() {
			try {
				if (this.mmSocket != null) {
					this.mmSocket.close();
				}
			} catch (IOException e) {
			}
		}

	}

	private class AcceptThread extends Thread {

		private final BluetoothServerSocket mmServerSocket;

		public AcceptThread() {
			BluetoothServerSocket serverSocket = null;
			try {
				// Registers a service record named ETBT under mUUID. If that fails, the field is
				// null and run() returns without listening.
				serverSocket = mAdapter.listenUsingRfcommWithServiceRecord("ETBT", mUUID);
			} catch (IOException e) {
			}
			this.mmServerSocket = serverSocket;
		}

		@Override
		public void run() {
			// accept() blocks. The loop ends when connected() sets STATE_CONNECTED, or when
			// cancel() closes the server socket and accept() throws.
			while (mState != STATE_CONNECTED) {
				BluetoothSocket socket = null;
				try {
					if (this.mmServerSocket != null) {
						socket = this.mmServerSocket.accept();
					}else
						return;
				} catch (IOException e) {
					return;
				}
				if (socket != null) {
					synchronized (ETBtClient.this) {
						switch (mState) {
						// When the client is neither listening nor connecting, an accepted socket
						// is closed and dropped.
						case STATE_NONE:
						case STATE_CONNECTED:
							try {
								socket.close();
								break;
							} catch (IOException e) {
								break;
							}
						case STATE_LISTEN:
						case STATE_CONNECTING:{
							ETBtClient.this.connected(socket, socket.getRemoteDevice());
						}
						default:break;
						}
					}
				}
			}
		}

		public void cancel() {
			try {
				if (this.mmServerSocket != null)
					this.mmServerSocket.close();
			} catch (IOException e) {
			}
		}
	}
}
