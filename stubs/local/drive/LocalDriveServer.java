/*
 * Stand-in for the Google Drive server (www.googleapis.com), which can't be reached here. A small
 * working server for the Drive v3 files calls this app makes, on 127.0.0.1: list (q, spaces,
 * fields), create (metadata only, or a resumable media upload), get (metadata, or alt=media,
 * also under download/) and delete. File contents and metadata are kept in a directory on disk.
 */
package local.drive;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/** Stand-in: the Drive v3 files API on 127.0.0.1, storing files in a directory. */
public final class LocalDriveServer {
    /**
     * The query grammar stops at these three clause forms joined by "and"; Drive's q also takes
     * contains, or, not and !=, which matchesAll here rejects with a 400.
     */
    private static final Pattern NAME = Pattern.compile("name\\s*=\\s*'([^']*)'");
    private static final Pattern MIME = Pattern.compile("mimeType\\s*=\\s*'([^']*)'");
    private static final Pattern PARENT = Pattern.compile("'([^']*)'\\s+in\\s+parents");
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final File dir;
    private final Map<String, JsonObject> pendingUploads = new HashMap<>();

    private LocalDriveServer(File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newSingleThreadExecutor());
        server.start();
    }

    /** Starts a server on a free port of 127.0.0.1 that keeps its files in a new temp directory. */
    public static LocalDriveServer start() throws IOException {
        return new LocalDriveServer(Files.createTempDirectory("drive").toFile());
    }

    /** The root URL to give the Drive client, e.g. "http://127.0.0.1:40123/". */
    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // Media downloads may come under the download/ prefix, as the client sends them.
            String path = exchange.getRequestURI().getPath().replaceFirst("^/download/", "/");
            Map<String, String> query = query(exchange.getRequestURI());
            String method = exchange.getRequestMethod();
            if (path.equals("/upload/drive/v3/files") && method.equals("POST")
                    && "resumable".equals(query.get("uploadType"))) {
                String uploadId = UUID.randomUUID().toString();
                JsonObject meta = metadata(body(exchange));
                String contentType = exchange.getRequestHeaders().getFirst("X-Upload-Content-Type");
                if (!meta.has("mimeType") && contentType != null) {
                    meta.addProperty("mimeType", contentType);
                }
                synchronized (pendingUploads) {
                    pendingUploads.put(uploadId, meta);
                }
                exchange.getResponseHeaders().set("Location",
                        rootUrl() + "upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId);
                send(exchange, 200, new byte[0], null);
            } else if (path.equals("/upload/drive/v3/files") && method.equals("PUT")) {
                JsonObject meta;
                synchronized (pendingUploads) {
                    meta = pendingUploads.remove(query.get("upload_id"));
                }
                if (meta == null) {
                    sendError(exchange, 404, "Upload not found");
                } else {
                    sendJson(exchange, fields(store(meta, body(exchange)), query.get("fields")));
                }
            } else if (path.equals("/drive/v3/files") && method.equals("POST")) {
                sendJson(exchange, fields(store(metadata(body(exchange)), null), query.get("fields")));
            } else if (path.equals("/drive/v3/files") && method.equals("GET")) {
                // The spaces and pageSize parameters go unread, so every stored file is searched
                // and all matches come back in one response without nextPageToken; Drive keeps its
                // spaces apart and pages results.
                sendJson(exchange, list(query.get("q"), query.get("orderBy"), query.get("fields")));
            } else if (path.startsWith("/drive/v3/files/")) {
                String id = path.substring("/drive/v3/files/".length());
                JsonObject meta = read(id);
                if (meta == null) {
                    sendError(exchange, 404, "File not found: " + id);
                } else if (method.equals("DELETE")) {
                    new File(dir, id + ".json").delete();
                    new File(dir, id + ".bin").delete();
                    send(exchange, 204, null, null);
                } else if ("media".equals(query.get("alt"))) {
                    File content = new File(dir, id + ".bin");
                    send(exchange, 200, content.exists() ? Files.readAllBytes(content.toPath()) : new byte[0],
                            meta.get("mimeType").getAsString());
                } else {
                    // With no fields parameter, the whole stored metadata comes back, whereas
                    // Drive v3 then returns only kind, id, name and mimeType.
                    sendJson(exchange, fields(meta, query.get("fields")));
                }
            } else {
                sendError(exchange, 400, "Unsupported call: " + method + " " + path);
            }
        } catch (RuntimeException e) {
            sendError(exchange, 400, String.valueOf(e.getMessage()));
        }
    }

    private JsonObject metadata(byte[] body) {
        return body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private synchronized JsonObject store(JsonObject meta, byte[] content) throws IOException {
        String id = UUID.randomUUID().toString().replace("-", "");
        meta.addProperty("id", id);
        if (!meta.has("mimeType")) {
            meta.addProperty("mimeType", "application/octet-stream");
        }
        if (!meta.has("parents")) {
            JsonArray parents = new JsonArray();
            parents.add("root");
            meta.add("parents", parents);
        }
        SimpleDateFormat rfc3339 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        rfc3339.setTimeZone(TimeZone.getTimeZone("UTC"));
        meta.addProperty("createdTime", rfc3339.format(new Date()));
        if (content != null) {
            Files.write(new File(dir, id + ".bin").toPath(), content);
            meta.addProperty("size", String.valueOf(content.length));
        }
        Files.write(new File(dir, id + ".json").toPath(), gson.toJson(meta).getBytes(StandardCharsets.UTF_8));
        return meta;
    }

    private JsonObject read(String id) throws IOException {
        File file = new File(dir, id + ".json");
        if (id.contains("/") || !file.exists()) {
            return null;
        }
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Lists the stored files that match every clause of q ("name='…'", "mimeType='…'", "'id' in parents"). */
    private JsonObject list(String q, String orderBy, String fields) throws IOException {
        List<JsonObject> matches = new ArrayList<>();
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        for (File file : files == null ? new File[0] : files) {
            JsonObject meta = read(file.getName().replace(".json", ""));
            if (q == null || matchesAll(meta, q)) {
                matches.add(meta);
            }
        }
        Comparator<JsonObject> byCreated = Comparator.comparing(m -> m.get("createdTime").getAsString());
        // Sorting is always by createdTime, reversed when orderBy holds "desc" anywhere, while
        // Drive sorts by whichever keys orderBy names.
        matches.sort(orderBy != null && orderBy.contains("desc") ? byCreated.reversed() : byCreated);
        JsonArray array = new JsonArray();
        matches.forEach(m -> array.add(m));
        JsonObject result = new JsonObject();
        result.add("files", array);
        if (fields == null) {
            return result;
        }
        Matcher inner = Pattern.compile("files\\(([^)]*)\\)").matcher(fields);
        if (inner.find()) {
            JsonArray filtered = new JsonArray();
            matches.forEach(m -> filtered.add(fields(m, inner.group(1))));
            result.add("files", filtered);
        }
        return result;
    }

    private boolean matchesAll(JsonObject meta, String q) {
        for (String clause : q.split("\\s+and\\s+")) {
            Matcher name = NAME.matcher(clause);
            Matcher mime = MIME.matcher(clause);
            Matcher parent = PARENT.matcher(clause);
            if (name.matches()) {
                // Drive allows an escaped quote (\') inside a name, but the [^']* pattern stops at
                // the first quote, so such a clause fails to match and is rejected.
                if (!name.group(1).equals(meta.get("name") == null ? null : meta.get("name").getAsString())) {
                    return false;
                }
            } else if (mime.matches()) {
                if (!mime.group(1).equals(meta.get("mimeType").getAsString())) {
                    return false;
                }
            } else if (parent.matches()) {
                boolean found = false;
                for (JsonElement p : meta.getAsJsonArray("parents")) {
                    found |= p.getAsString().equals(parent.group(1));
                }
                if (!found) {
                    return false;
                }
            } else {
                throw new IllegalArgumentException("Unsupported query clause: " + clause);
            }
        }
        return true;
    }

    /** Keeps only the named fields ("id, name"), as the fields parameter asks. */
    private JsonObject fields(JsonObject meta, String fields) {
        if (fields == null || fields.isEmpty() || fields.equals("*")) {
            return meta;
        }
        JsonObject result = new JsonObject();
        // Each name is looked up as a top-level key, so Drive's nested selections such as
        // capabilities(canEdit) are not understood here.
        for (String field : fields.split(",")) {
            JsonElement value = meta.get(field.trim());
            if (value != null) {
                result.add(field.trim(), value);
            }
        }
        return result;
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> params = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        byte[] raw = exchange.getRequestBody().readAllBytes();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(raw))) {
                return in.readAllBytes();
            }
        }
        return raw;
    }

    private void sendJson(HttpExchange exchange, JsonObject json) throws IOException {
        send(exchange, 200, gson.toJson(json).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
    }

    private void sendError(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject wrapper = new JsonObject();
        wrapper.add("error", error);
        send(exchange, code, gson.toJson(wrapper).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String contentType) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(code, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
