/*
 * Implements INetClient over UDP. open binds a DatagramSocket to a local port chosen by the
 * system, Write sends one datagram to the stored host and port, and read and Read each block until
 * one datagram arrives.
 */
package et.song.network;

import et.song.network.face.INetClient;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class ETUDPClient implements INetClient {
	
	private DatagramSocket m_socket = null;
	private int m_port;
	private String m_host;
	
	public ETUDPClient(String host, int port) {
		m_host = host;
		m_port = port;
	}

	@Override
	public boolean isClosed() throws Exception {
		// A socket that was never opened counts as closed.
		return m_socket == null?true:m_socket.isClosed();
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
		m_socket = new DatagramSocket();
		return 0;
	}

	@Override
	public int read(byte[] inBytes, int len) throws Exception {
		// A datagram longer than len is cut off; the return value is the number of bytes actually
		// stored.
		DatagramPacket dgp = new DatagramPacket(inBytes, len);
		m_socket.receive(dgp);
		return dgp.getLength();
	}

	@Override
	public int write(byte[] outBytes, int len) throws Exception {
		return Write(outBytes, 0, len);
	}

	@Override
	public int Write(byte[] outBytes, int offset, int length) throws Exception {
		// The host name is resolved again on each send, and 0 is returned instead of the length
		// sent.
		DatagramPacket dgp = new DatagramPacket(outBytes,offset, length,InetAddress.getByName(m_host), m_port);
		m_socket.send(dgp);
		return 0;
	}

	@Override
	public int Read(byte[] inBytes, int offset, int length) throws Exception {
		// Data lands at offset in inBytes, and getLength gives the received count, not the end
		// position.
		DatagramPacket dgp = new DatagramPacket(inBytes, offset, length);
		m_socket.receive(dgp);
		return dgp.getLength();
	}

}
