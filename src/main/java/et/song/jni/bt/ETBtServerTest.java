/*
 * Provides the server side of an RFCOMM link. open() registers a service record named BTClient
 * under the given UUID, blocks in accept() until a client connects, and keeps that socket for read
 * and write. A dialing client using the same UUID, such as ETBtClientTest, can reach it. The
 * listening socket stays open after accept and is closed together with the connection in close().
 * read returns the stream's byte count; write flushes and returns 0.
 */
package et.song.jni.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import et.song.tg.face.ITg;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public final class ETBtServerTest implements ITg {

	private BluetoothServerSocket mServerSocket;
	private BluetoothSocket mSocket;
	private BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
	private UUID mUUID;

	public ETBtServerTest(UUID uuid) {
		this.mUUID = uuid;
	}

	@Override
	public int close() throws Exception {
		if (mSocket != null) {
			this.mSocket.close();
		}
		if (mServerSocket != null) {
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
		this.mServerSocket = this.mAdapter.listenUsingRfcommWithServiceRecord("BTClient", mUUID);
		this.mSocket = this.mServerSocket.accept();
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
