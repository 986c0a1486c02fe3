// Stand-in for org.cybergarage.upnp.ControlPoint of the CyberLink UPnP library, which no registry serves; not the
// library's code. It does a plain SSDP search: start() sends one M-SEARCH over UDP to the SSDP address (by default
// the multicast group 239.255.255.250:1900; the system properties ssdp.address and ssdp.port change it, e.g. to a
// box stand-in on 127.0.0.1 in tests), reads each answer's LOCATION, fetches that description over HTTP and hands a
// Device with its friendlyName and manufacturer to every DeviceChangeListener, once per LOCATION. stop() closes the
// socket and ends the search.
package org.cybergarage.upnp;

import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.device.NotifyListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ControlPoint {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final List<NotifyListener> notifyListeners = new CopyOnWriteArrayList<NotifyListener>();
	private final List<DeviceChangeListener> deviceChangeListeners = new CopyOnWriteArrayList<DeviceChangeListener>();
	private final Set<String> locations = new HashSet<String>();
	private DatagramSocket socket;

	public void addNotifyListener(NotifyListener listener) {
		notifyListeners.add(listener);
	}

	public void removeNotifyListener(NotifyListener listener) {
		notifyListeners.remove(listener);
	}

	public void addDeviceChangeListener(DeviceChangeListener listener) {
		deviceChangeListeners.add(listener);
	}

	public void removeDeviceChangeListener(DeviceChangeListener listener) {
		deviceChangeListeners.remove(listener);
	}

	/**
	 * 发出 M-SEARCH 并在后台线程上接收应答，直到 stop()
	 */
	public synchronized void start() {
		stop();
		locations.clear();
		String host = System.getProperty("ssdp.address", "239.255.255.250");
		int port = Integer.getInteger("ssdp.port", 1900);
		try {
			final DatagramSocket searchSocket = new DatagramSocket();
			socket = searchSocket;
			new Thread("ssdp-search") {
				@Override
				public void run() {
					receive(searchSocket);
				}
			}.start();
			byte[] msg = ("M-SEARCH * HTTP/1.1\r\n"
					+ "HOST: " + host + ":" + port + "\r\n"
					+ "MAN: \"ssdp:discover\"\r\n"
					+ "MX: 3\r\n"
					+ "ST: upnp:rootdevice\r\n\r\n").getBytes(UTF8);
			searchSocket.send(new DatagramPacket(msg, msg.length, InetAddress.getByName(host), port));
		} catch (IOException e) {
			System.err.println("ControlPoint: search failed: " + e);
		}
	}

	public synchronized void stop() {
		if (socket != null) {
			socket.close();
			socket = null;
		}
	}

	private void receive(DatagramSocket searchSocket) {
		byte[] buf = new byte[2048];
		while (!searchSocket.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			try {
				searchSocket.receive(packet);
			} catch (IOException e) {
				return; // stop() 关闭了 socket
			}
			String location = header(new String(packet.getData(), 0, packet.getLength(), UTF8), "LOCATION");
			if (location == null) {
				continue;
			}
			synchronized (this) {
				if (socket != searchSocket || !locations.add(location)) {
					continue;
				}
			}
			try {
				String xml = fetch(location);
				Device device = new Device(location, tagText(xml, "friendlyName"), tagText(xml, "manufacturer"));
				for (DeviceChangeListener listener : deviceChangeListeners) {
					listener.deviceAdded(device);
				}
			} catch (IOException e) {
				System.err.println("ControlPoint: description " + location + " failed: " + e);
			}
		}
	}

	/** 取 SSDP 应答中某个头的值，头名不分大小写 */
	private static String header(String message, String name) {
		for (String line : message.split("\r?\n")) {
			int colon = line.indexOf(':');
			if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
				return line.substring(colon + 1).trim();
			}
		}
		return null;
	}

	private static String fetch(String location) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(location).openConnection();
		conn.setConnectTimeout(3000);
		conn.setReadTimeout(3000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return new String(out.toByteArray(), UTF8);
		} finally {
			conn.disconnect();
		}
	}

	/** 描述文件中第一个 &lt;tag&gt;...&lt;/tag&gt; 的文本（即根设备的），没有时为 "" */
	private static String tagText(String xml, String tag) {
		int start = xml.indexOf("<" + tag + ">");
		int end = xml.indexOf("</" + tag + ">", start + 1);
		if (start < 0 || end < 0) {
			return "";
		}
		return xml.substring(start + tag.length() + 2, end).trim();
	}
}
