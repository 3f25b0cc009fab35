package wordserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * STAND-IN for the word server (update_wink.php), which can't be reached here. A small HTTP server
 * on loopback: GET update_wink.php?type=T&number=N answers {"T": [{"name": "..."}, ...]} with the
 * words of category T from its words file (lines "category=word,word,..."); an unknown type gets {}.
 * Start: java -cp target/classes wordserver.WordServer PORT [WORDS_FILE]
 */
public class WordServer {
    private final HttpServer server;
    private final Path words;

    private WordServer(int port, Path words) throws IOException {
        this.words = words;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static WordServer start(int port, Path words) throws IOException {
        return new WordServer(port, words);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"GET".equals(exchange.getRequestMethod()) || !path.endsWith("update_wink.php")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer(query(exchange.getRequestURI().getRawQuery(), "type")).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String query(String raw, String key) {
        if (raw == null) return null;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            if (URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals(key))
                return kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
        }
        return null;
    }

    private String answer(String type) throws IOException {
        for (String line : Files.readAllLines(words, StandardCharsets.UTF_8)) {
            String[] kv = line.split("=", 2);
            if (kv.length == 2 && kv[0].trim().equals(type)) {
                StringBuilder json = new StringBuilder("{" + quote(type) + ": [");
                String[] list = kv[1].split(",");
                for (int i = 0; i < list.length; i++)
                    json.append(i > 0 ? ", " : "").append("{\"name\": ").append(quote(list[i].trim())).append("}");
                return json.append("]}").toString();
            }
        }
        return "{}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        WordServer server = start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/words.txt"));
        System.out.println("word server on http://127.0.0.1:" + server.port() + "/update_wink.php");
    }
}
