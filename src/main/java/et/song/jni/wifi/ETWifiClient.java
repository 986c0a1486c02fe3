/*
 * Adapts any INetClient, such as ETTCPClient or ETUDPClient, to the ITg interface by forwarding
 * every call unchanged, so the wrapped client sets behaviour and return values.
 */
package et.song.jni.wifi;

import et.song.network.face.INetClient;
import et.song.tg.face.ITg;

public final class ETWifiClient implements ITg {

	/**
	 * Must be non-null; every method uses it without a check.
	 */
	private INetClient mClient=null;
	public ETWifiClient(INetClient client){
		mClient=client;
	}
	@Override
	public int close() throws Exception {
		return mClient.close();
	}

	@Override
	public int ioctl(int cmd) throws Exception {
		return mClient.ioctl(cmd);
	}

	@Override
	public int open() throws Exception {
		return mClient.open();
	}

	@Override
	public int read(byte[] inBytes, int len) throws Exception {
		return mClient.read(inBytes, len);
	}

	@Override
	public int write(byte[] outBytes, int len) throws Exception {
		return mClient.write(outBytes, len);
	}

	public boolean isClosed() throws Exception {
		return mClient.isClosed();
	}

	/**
	 * Sends the whole array through the two-argument write, while the three-argument Write
	 * forwards the offset form.
	 */
	public int Write(byte[] outBytes) throws Exception{
		return mClient.write(outBytes,outBytes.length);
	}

	public int Write(byte[] outBytes, int offset, int length) throws Exception {
		return mClient.Write(outBytes, offset, length);
	}

	public int Read(byte[] inBytes, int offset, int length) throws Exception {
		return mClient.Read(inBytes, offset, length);
	}
}
