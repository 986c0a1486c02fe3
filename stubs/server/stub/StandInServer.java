/*
 * Stand-in for the app's servers (RequestUrl.DOMAIN, RequestUrl.BASE_URL, HelpRequestUrl), which can't be had here.
 * It listens on 127.0.0.1 and answers what the app calls, in the formats its parsers read. The licence check
 * (HelpRequestUrl.BUSINESS_AUTH) always refuses. The start and the tests point the app at it through the system
 * property branovia.server.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandInServer {

    private static HttpServer server;
    /** the paths and queries asked, in order */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** Starts the server once on a free port of this machine and points the app's server setting at it. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/auth/business.php", StandInServer::refuseLicence);
            server.start();
            System.setProperty("branovia.server", "http://127.0.0.1:" + server.getAddress().getPort());
        }
        return System.getProperty("branovia.server");
    }

    /** The licence server can't be had: every code and every scanned name is refused. */
    private static void refuseLicence(HttpExchange ex) throws IOException {
        answer(ex, 200, "{\"status\":0}");
    }

    private static void answer(HttpExchange ex, int code, String body) throws IOException {
        requests.add(ex.getRequestURI().toString());
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
