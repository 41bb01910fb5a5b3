// Stand-in for the endpoint http://api.example/stmtk/lodweb.php, which can't be had here. On 127.0.0.1 it answers
// /stmtk/lodweb.php with a JSON array of objects with nm, rate and tm, built afresh on each request from a rows
// file: one row a line, its fields split by '|' in the order nm, rate, tm; a line with fewer fields leaves keys out.
// Start: java stubs/LodWeb.java stubs/rows.txt 8080; the app reaches it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8080
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.StringJoiner;

public class LodWeb {
    private static final String[] KEYS = {"nm", "rate", "tm"};

    public static HttpServer start(Path rows, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/stmtk/lodweb.php", exchange -> {
            byte[] body = json(rows).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String json(Path rows) throws IOException {
        StringJoiner array = new StringJoiner(",", "[", "]");
        for (String line : Files.readAllLines(rows, StandardCharsets.UTF_8)) {
            if (line.isBlank()) continue;
            String[] fields = line.split("\\|", -1);
            StringJoiner object = new StringJoiner(",", "{", "}");
            for (int i = 0; i < fields.length && i < KEYS.length; i++) {
                object.add("\"" + KEYS[i] + "\":\"" + fields[i].replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
            }
            array.add(object.toString());
        }
        return array.toString();
    }

    public static void main(String[] args) throws IOException {
        start(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("lodweb.php stand-in serving " + args[0] + " on 127.0.0.1:" + args[1]);
    }
}
