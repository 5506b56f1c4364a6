/*
 * Stand-in for the deploy server that "dar export" and "dar import" (016_dar) talk to. It listens
 * on 127.0.0.1 only and answers GET/POST /deploy?command=...&application=...&version=...&filename=...
 *   FILE       the file "filename" of the data directory, as a zip stream with one entry of that name
 *              (server.properties and cluster.properties are written at start when missing)
 *   VERSION    the current (last uploaded) version of the application, as text
 *   VERSIONXML META-INF/version.xml of that version's DAR
 *   DAR        the DAR of that application and version
 *   UPLOAD     stores the request body as the DAR of that application and version, made current
 * Status 200 on success, 404 for what it does not hold, 400 for a bad request; error bodies are text.
 * DARs are kept in <dir>/bundles/<application>/<version>.dar. Credentials are not checked.
 * Usage: DeployServer [-port N (0: a free port)] [-dir DIR]
 */
package deployserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class DeployServer {

    public static void main(String[] args) throws IOException {
        int port = 8642;
        File dir = new File("deploy-data");
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("-port")) {
                port = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("-dir")) {
                dir = new File(args[i + 1]);
            }
        }
        HttpServer server = start(port, dir);
        System.out.println("Deploy server stand-in on 127.0.0.1:" + server.getAddress().getPort()
                + ", data in " + dir.getAbsolutePath());
    }

    public static HttpServer start(int port, File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        int bound = server.getAddress().getPort();
        new File(dir, "bundles").mkdirs();
        writeIfMissing(new File(dir, "cluster.properties"), "deploy.cluster.processedhosts=127.0.0.1:" + bound + "\n");
        writeIfMissing(new File(dir, "server.properties"), "deploy.server.port=" + bound + "\n");
        server.createContext("/deploy", exchange -> {
            try {
                handle(exchange, dir);
            } catch (IOException | RuntimeException e) {
                reply(exchange, 500, e.toString());
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange, File dir) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String command = String.valueOf(q.get("command"));
        String app = q.get("application");
        String version = q.get("version");
        File bundle = app == null ? null : new File(dir, "bundles/" + URLEncoder.encode(app, "UTF-8"));
        File current = bundle == null ? null : new File(bundle, "current");
        File dar = bundle == null || version == null ? null : new File(bundle, URLEncoder.encode(version, "UTF-8") + ".dar");
        switch (command) {
            case "FILE": {
                File file = q.get("filename") == null ? null : new File(dir, q.get("filename"));
                if (file == null || !file.isFile()) {
                    reply(exchange, 404, "no such file: " + q.get("filename"));
                    return;
                }
                exchange.sendResponseHeaders(200, 0);
                ZipOutputStream zip = new ZipOutputStream(exchange.getResponseBody());
                zip.putNextEntry(new ZipEntry(q.get("filename")));
                Files.copy(file.toPath(), zip);
                zip.closeEntry();
                zip.finish();
                zip.flush();
                return;
            }
            case "VERSION":
                if (current == null || !current.isFile()) {
                    reply(exchange, 404, "no such bundle: " + app);
                } else {
                    reply(exchange, 200, Files.readString(current.toPath(), StandardCharsets.UTF_8));
                }
                return;
            case "VERSIONXML":
            case "DAR":
                if (dar == null || !dar.isFile()) {
                    reply(exchange, 404, "no such bundle version: " + app + " " + version);
                } else if (command.equals("DAR")) {
                    exchange.sendResponseHeaders(200, dar.length());
                    Files.copy(dar.toPath(), exchange.getResponseBody());
                } else {
                    try (ZipFile zip = new ZipFile(dar)) {
                        ZipEntry xml = zip.getEntry("META-INF/version.xml");
                        if (xml == null) {
                            reply(exchange, 404, "no version.xml in " + app + " " + version);
                            return;
                        }
                        exchange.sendResponseHeaders(200, 0);
                        zip.getInputStream(xml).transferTo(exchange.getResponseBody());
                    }
                }
                return;
            case "UPLOAD":
                if (dar == null || !exchange.getRequestMethod().equals("POST")) {
                    reply(exchange, 400, "UPLOAD needs a POST with application and version");
                    return;
                }
                bundle.mkdirs();
                try (InputStream in = exchange.getRequestBody(); OutputStream out = new FileOutputStream(dar)) {
                    in.transferTo(out);
                }
                Files.writeString(current.toPath(), version, StandardCharsets.UTF_8);
                reply(exchange, 200, "stored " + app + " " + version);
                return;
            default:
                reply(exchange, 400, "unknown command: " + command);
        }
    }

    static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    static void writeIfMissing(File file, String text) throws IOException {
        if (!file.exists()) {
            try (Writer w = new FileWriter(file)) {
                w.write(text);
            }
        }
    }
}
