// Stand-in for android.net.http.AndroidHttpClient, which is not in the Android 15 jar. A small
// client over Apache httpclient 4.5 with the members the app calls. Like the original it does not
// decompress responses: callers send accept-encoding themselves and unzip gzip bodies on their own.
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.protocol.HttpContext;

public final class AndroidHttpClient {

	private final CloseableHttpClient client;

	private AndroidHttpClient(CloseableHttpClient client) {
		this.client = client;
	}

	/**
	 * A new client that sends the given User-Agent with every request.
	 */
	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(HttpClients.custom()
				.setUserAgent(userAgent)
				.disableContentCompression()
				.build());
	}

	public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException {
		return client.execute(request, context);
	}

	public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException {
		return client.execute(target, request);
	}

	/**
	 * Releases the connections of this client.
	 */
	public void close() {
		try {
			client.close();
		} catch (IOException e) {
			// nothing more to release
		}
	}
}
