/*
 * Stand-in for the Gemini text-generation endpoint (generativelanguage.googleapis.com), which can't
 * be reached here. A small working server on 127.0.0.1 for the one call this app makes: POST
 * v1beta/models/{model}:generateContent?key=... with {"contents":[{"parts":[{"text":...}]}]}. It
 * answers in the endpoint's reply shape with a short text built from the prompt's words: a bold
 * heading ("**...**") and one bullet line ("* ...") per distinct longer word.
 */
package local.gemini;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/** Stand-in: the generateContent call of the Gemini API on 127.0.0.1, answering from the prompt. */
public final class LocalGenerateContentServer {
    /**
     * Any model name passes here, while Gemini answers 404 for a model it does not know.
     */
    private static final Pattern PATH = Pattern.compile("/v1beta/models/[^/:]+:generateContent");
    private static final Pattern KEY = Pattern.compile("(^|&)key=[^&]+");
    private final Gson gson = new Gson();
    private final HttpServer server;

    private LocalGenerateContentServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newSingleThreadExecutor());
        server.start();
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static LocalGenerateContentServer start() throws IOException {
        return new LocalGenerateContentServer();
    }

    /** The root the app puts its path after, e.g. http://127.0.0.1:PORT/ . */
    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String query = exchange.getRequestURI().getRawQuery();
            if (!"POST".equals(exchange.getRequestMethod()) || !PATH.matcher(exchange.getRequestURI().getPath()).matches()) {
                sendError(exchange, 404, "NOT_FOUND", "No such method.");
                return;
            }
            // Only a key in the query string counts and any non-empty value is accepted, while
            // Gemini also takes the key in the x-goog-api-key header and rejects an invalid key
            // with 400.
            if (query == null || !KEY.matcher(query).find()) {
                sendError(exchange, 403, "PERMISSION_DENIED", "Method doesn't allow unregistered callers.");
                return;
            }
            String prompt;
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                StringBuilder text = new StringBuilder();
                // Only contents[].parts[].text is read, so generationConfig and other fields go
                // unused, and a part without text, such as inline data, gives a 400 here although
                // Gemini accepts it.
                for (var content : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("contents")) {
                    for (var part : content.getAsJsonObject().getAsJsonArray("parts")) {
                        text.append(part.getAsJsonObject().get("text").getAsString()).append(' ');
                    }
                }
                prompt = text.toString().trim();
            } catch (RuntimeException e) {
                sendError(exchange, 400, "INVALID_ARGUMENT", "Invalid JSON payload received.");
                return;
            }
            if (prompt.isEmpty()) {
                sendError(exchange, 400, "INVALID_ARGUMENT", "contents.parts must not be empty.");
                return;
            }
            send(exchange, 200, gson.toJson(reply(answer(prompt))));
        } catch (IOException | RuntimeException e) {
            sendError(exchange, 500, "INTERNAL", String.valueOf(e.getMessage()));
        }
    }

    /** A bold heading from the prompt's first words, then a bullet per distinct word of four or more letters. */
    static String answer(String prompt) {
        // The reply comes from a fixed rule over the prompt's words, so unlike Gemini the same
        // prompt always yields the same text.
        String[] words = prompt.split("[^\\p{L}\\p{N}']+");
        List<String> heading = new ArrayList<>();
        Set<String> keys = new LinkedHashSet<>();
        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }
            if (heading.size() < 6) {
                heading.add(word);
            }
            if (word.length() >= 4 && keys.size() < 5) {
                keys.add(word.toLowerCase(Locale.ROOT));
            }
        }
        StringBuilder text = new StringBuilder("**").append(capitalize(String.join(" ", heading))).append("**\n\n");
        if (keys.isEmpty()) {
            keys.add(prompt.toLowerCase(Locale.ROOT));
        }
        for (String key : keys) {
            text.append("* ").append(capitalize(key)).append(" (").append(key.length()).append(" letters)\n");
        }
        return text.append("\n").append(words.length).append(" words in the prompt.").toString();
    }

    private static String capitalize(String word) {
        return word.isEmpty() ? word : word.substring(0, 1).toUpperCase(Locale.ROOT) + word.substring(1);
    }

    private static JsonObject reply(String text) {
        JsonObject part = new JsonObject();
        part.addProperty("text", text);
        JsonArray parts = new JsonArray();
        parts.add(part);
        JsonObject content = new JsonObject();
        content.add("parts", parts);
        content.addProperty("role", "model");
        JsonObject candidate = new JsonObject();
        candidate.add("content", content);
        candidate.addProperty("finishReason", "STOP");
        candidate.addProperty("index", 0);
        JsonArray candidates = new JsonArray();
        candidates.add(candidate);
        JsonObject reply = new JsonObject();
        reply.add("candidates", candidates);
        reply.addProperty("modelVersion", "local-stand-in");
        return reply;
    }

    private void sendError(HttpExchange exchange, int code, String status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.addProperty("status", status);
        JsonObject wrapper = new JsonObject();
        wrapper.add("error", error);
        send(exchange, code, gson.toJson(wrapper));
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
