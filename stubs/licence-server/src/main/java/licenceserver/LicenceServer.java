/*
 * Stand-in for the registration server of find_perso (001_com's com.garvivik.find_perso.gui.reg.Registration):
 * it serves /find/gt.cfm (a trial key is asked for: the answer starts with 1 when granted) and /find/rk.cfm (the end
 * date of a key, or "(message)" with '$' for blanks when the key is refused) on 127.0.0.1, and refuses every request.
 */
package licenceserver;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

public class LicenceServer {

    /** Starts the server on 127.0.0.1 and the given port (0: a free one); returns it started. */
    public static HttpServer start(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/find/gt.cfm", exchange -> answer(exchange, "0"));
        server.createContext("/find/rk.cfm", exchange -> answer(exchange, "(The$registration$server$refuses$this$key.)"));
        server.start();
        return server;
    }

    static void answer(com.sun.net.httpserver.HttpExchange exchange, String text) throws java.io.IOException {
        byte[] body = text.getBytes("US-ASCII");
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        HttpServer server = start(Integer.parseInt(args.length > 0 ? args[0] : "8801"));
        System.out.println("Registration server at http://127.0.0.1:" + server.getAddress().getPort() + "/find/ (refuses every request)");
    }
}
