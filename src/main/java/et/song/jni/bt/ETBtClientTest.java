/*
 * Opens an RFCOMM link by first dialing the given device with the UUID and, if that fails,
 * becoming a server and waiting for the peer to connect in. No threads are involved: open() blocks
 * the caller until one path yields mSocket, and read and write then use that socket directly.
 * close() closes the socket and, if the server path ran, the listening socket too.
 */
package et.song.jni.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import et.song.tg.face.ITg;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public final class ETBtClientTest implements ITg {

	private BluetoothDevice mDevice = null;
	private BluetoothSocket mSocket = null;
	private BluetoothServerSocket mServerSocket = null;
	private UUID mUUID;
	private BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();

	public ETBtClientTest(BluetoothDevice device, UUID uuid) {
		this.mDevice = device;
		this.mUUID = uuid;
	}

	@Override
	public int close() throws Exception {
		if (this.mSocket != null) {
			mSocket.close();
		}
		if (this.mServerSocket != null) {
			this.mServerSocket.close();
		}
		return 0;
	}

	@Override
	public int ioctl(int ctrl) throws Exception {
		return 0;
	}

	@Override
	public int open() throws Exception {
		this.mSocket = this.mDevice.createRfcommSocketToServiceRecord(this.mUUID);
		try {
			this.mSocket.connect();
		} catch (Exception e) {
			// The failed client socket is closed before listening under the name BTClient.
			// accept() has no timeout here, so open() blocks until a peer connects.
			try { this.mSocket.close(); } catch (Exception ignored) { }
			this.mServerSocket = mAdapter.listenUsingRfcommWithServiceRecord("BTClient", this.mUUID);
			this.mSocket = this.mServerSocket.accept();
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

	private InputStream getInputStream() throws Exception {
		return this.mSocket.getInputStream();
	}

	private OutputStream getOutputStream() throws Exception {
		return this.mSocket.getOutputStream();
	}

	/**
	 * 写命令
	 */
	public int Write(byte[] outBytes, int offset, int length) throws Exception {
		BufferedOutputStream out = new BufferedOutputStream(getOutputStream());
		out.write(outBytes, offset, length);
		out.flush();
		return 0;
	}

	/**
	 * 读命令
	 */
	public int Read(byte[] inBytes, int offset, int length) throws Exception {
		return getInputStream().read(inBytes, offset, length);
	}
}
