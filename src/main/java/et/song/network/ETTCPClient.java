/*
 * Implements INetClient over one TCP socket to a fixed host and port. The constructor builds the
 * address, open connects, and the read and write methods go through the socket's streams, so open
 * must come first because m_socket stays null until then.
 */
package et.song.network;

import et.song.network.face.INetClient;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class ETTCPClient implements INetClient {

	private Socket m_socket;//客户
	private InetSocketAddress m_address;
	
	public ETTCPClient(String host, int port){
		m_address=new InetSocketAddress(host, port);
	}

	@Override
	public int Write(byte[] outBytes, int offset, int length) throws Exception{
		// A new buffered wrapper is made on each call and flushed at once, so no data waits
		// between calls; the result is 0, not a byte count.
		BufferedOutputStream bn=new BufferedOutputStream(getOutputStream());
		bn.write(outBytes, offset, length);
		bn.flush();
		return 0;
	}

	@Override
	public int Read(byte[] inBytes, int offset, int length) throws Exception {
		// May return fewer than length bytes, or -1 at end of stream.
		return getInputStream().read(inBytes,offset,length);
	}

	private InputStream getInputStream() throws Exception {
		return m_socket.getInputStream();
	}

	private OutputStream getOutputStream() throws Exception {
		return m_socket.getOutputStream();
	}

	@Override
	public boolean isClosed() throws Exception {
		// A socket that was never opened counts as closed.
		return m_socket==null?true:m_socket.isClosed();
	}

	@Override
	public int close() throws Exception {
		if (m_socket != null) m_socket.close();
		return 0;
	}

	@Override
	public int ioctl(int cmd) throws Exception {
		return 0;
	}

	@Override
	public int open() throws Exception {
		// Each call makes a new connection, replacing any earlier socket without closing it.
		m_socket = new Socket(m_address.getAddress(), m_address.getPort());
		return 0;
	}

	@Override
	public int read(byte[] inBytes, int len) throws Exception {
		return Read(inBytes,0,len);
	}

	@Override
	public int write(byte[] outBytes, int len) throws Exception {
		return Write(outBytes,0,len);
	}
	
}
