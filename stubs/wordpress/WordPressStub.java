/*
 * Stand-in for the WordPress site that the app reads; it is not WordPress. A small HTTP server on
 * 127.0.0.1 that serves, from stubs/posts.json and stubs/media.png, only what the app calls:
 *   GET  /wp-json/wp/v2/posts?categories=N&per_page=M  the posts of category N, newest first
 *   GET  /wp-json/wp/v2/media/ID                       id and source_url of a post's image
 *   POST /wp-comments-post.php                         stores and prints a comment
 * Run it from the project root: java -cp target/test-classes:<gson jar> wordpress.WordPressStub [port]
 */
package wordpress;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WordPressStub {

    static final String[] COMMENT_FIELDS = {"comment", "author", "email", "comment_post_ID", "comment_parent"};

    final HttpServer server;
    final List<Map<String, Object>> posts;
    /** Comments by post id, in the order they came. */
    public final Map<String, List<Map<String, String>>> comments = new HashMap<>();

    WordPressStub(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs", "posts.json"), StandardCharsets.UTF_8)) {
            posts = new Gson().fromJson(reader, new TypeToken<List<Map<String, Object>>>() { }.getType());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/wp-json/wp/v2/posts", this::posts);
        server.createContext("/wp-json/wp/v2/media/", this::media);
        server.createContext("/wp-content/uploads/media.png", this::image);
        server.createContext("/wp-comments-post.php", this::comment);
        server.start();
    }

    /** Starts on the given port, or on a free one when it is 0. */
    public static WordPressStub start(int port) throws IOException {
        return new WordPressStub(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void posts(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        // A per_page value is used as given in this stub, unlike WordPress, which rejects values
        // above 100 with a 400 error.
        int perPage = query.containsKey("per_page") ? Integer.parseInt(query.get("per_page")) : 10;
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> post : posts) {
            String category = Integer.toString(((Number) post.get("category")).intValue());
            // Only a single category id matches here, unlike WordPress, which also accepts a
            // comma-separated list of ids.
            if (!query.containsKey("categories") || category.equals(query.get("categories"))) {
                found.add(post);
            }
        }
        // The dates are ISO 8601, so their text order is their time order
        found.sort((a, b) -> ((String) b.get("date")).compareTo((String) a.get("date")));
        List<Map<String, Object>> body = new ArrayList<>();
        for (Map<String, Object> post : found.subList(0, Math.min(perPage, found.size()))) {
            Map<String, Object> shaped = new LinkedHashMap<>();
            int id = ((Number) post.get("id")).intValue();
            shaped.put("id", id);
            shaped.put("date", post.get("date"));
            shaped.put("link", baseUrl() + "/?p=" + id);
            shaped.put("title", rendered(post.get("title")));
            shaped.put("content", rendered(post.get("content") + "\n"));
            shaped.put("excerpt", rendered("<p>" + post.get("excerpt") + "</p>\n"));
            shaped.put("featured_media", ((Number) post.get("media")).intValue());
            shaped.put("categories", Collections.singletonList(((Number) post.get("category")).intValue()));
            body.add(shaped);
        }
        send(exchange, 200, "application/json; charset=UTF-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    void media(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/wp-json/wp/v2/media/".length());
        for (Map<String, Object> post : posts) {
            if (Integer.toString(((Number) post.get("media")).intValue()).equals(id)) {
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("id", Integer.parseInt(id));
                // Every media id that belongs to a post gets the same image URL in this stub,
                // while WordPress gives each attachment its own file.
                body.put("source_url", baseUrl() + "/wp-content/uploads/media.png");
                send(exchange, 200, "application/json; charset=UTF-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(exchange, 404, "application/json; charset=UTF-8",
                "{\"code\":\"rest_post_invalid_id\",\"message\":\"Invalid post ID.\",\"data\":{\"status\":404}}".getBytes(StandardCharsets.UTF_8));
    }

    void image(HttpExchange exchange) throws IOException {
        send(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs", "media.png")));
    }

    void comment(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain; charset=UTF-8", "POST only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder raw = new StringBuilder();
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            char[] buffer = new char[1024];
            for (int n; (n = reader.read(buffer)) > 0; ) {
                raw.append(buffer, 0, n);
            }
        }
        Map<String, String> form = parse(raw.toString());
        for (String field : COMMENT_FIELDS) {
            // This stub rejects a missing or blank comment_parent, which WordPress does not
            // require for a top-level comment.
            if (!form.containsKey(field) || form.get(field).trim().isEmpty()) {
                send(exchange, 400, "text/plain; charset=UTF-8", ("Falta el campo " + field).getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        synchronized (comments) {
            comments.computeIfAbsent(form.get("comment_post_ID"), k -> new ArrayList<>()).add(form);
        }
        System.out.println("comment on post " + form.get("comment_post_ID") + " by " + form.get("author")
                + " <" + form.get("email") + ">: " + form.get("comment"));
        // A stored comment gets a 200 text reply here, unlike WordPress, which answers a
        // successful post with a redirect to the comment.
        send(exchange, 200, "text/html; charset=UTF-8", "Comentario recibido".getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, Object> rendered(Object text) {
        return Collections.singletonMap("rendered", text);
    }

    static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                values.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        WordPressStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("WordPress stand-in at " + stub.baseUrl());
    }
}
