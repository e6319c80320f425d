/*
 * Stands in for Dropbox, whose servers and sign-in can't be had here: a plain sign-in page that
 * hands the app a token, and the API calls the app makes through the served Dropbox SDK (the
 * current account; list a folder, a file's metadata, download, upload, new folder). One local origin plays the
 * SDK's api, content and web hosts; the app reaches it through its setting mindmaster.dropbox.base.
 * The wire form is the SDK's (API v2): RPC calls take and give JSON, content calls carry their
 * argument in the Dropbox-API-Arg header and their result in Dropbox-API-Result, and a route's
 * error comes back as 409 with {error_summary, error}. Plain JDK HttpServer, in-memory files per
 * account, gson for JSON.
 */
package com.melnoro.dropboxserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/** Listens on 127.0.0.1; {@code start(0)} takes any free port. */
public final class DropboxServer {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final AtomicLong revs = new AtomicLong(0x15f0000000L);
    private final Map<String, Account> byToken = new ConcurrentHashMap<>();
    /** The person at this machine, whom the sign-in page signs in (it asks for no password). */
    private final Account person = new Account("you@example.com");

    /** One account: its files and folders by lower-cased path, and every revision's bytes. */
    private static final class Account {
        final String email;
        final String id = "dbid:" + random(35);
        final String uid = String.valueOf(1000000 + RANDOM.nextInt(9000000));
        final Map<String, Entry> entries = new TreeMap<>();
        final Map<String, byte[]> revisions = new ConcurrentHashMap<>();

        Account(String email) {
            this.email = email;
        }
    }

    private static final class Entry {
        String path;
        final String id = "id:" + random(22);
        String rev;
        byte[] data;
        long modified;

        boolean folder() {
            return data == null;
        }
    }

    /** A route's error: HTTP status and its JSON (or, for 400, plain text) answer. */
    private static final class Failure extends Exception {
        final int status;
        final String body;

        Failure(int status, String body) {
            super(body);
            this.status = status;
            this.body = body;
        }

        /** A 409 route error of nested tags, e.g. ("path", "not_found") or ("path", "conflict", "folder"). */
        static Failure route(String... tags) {
            String error = "";
            for (int i = tags.length - 1; i >= 0; i--) {
                error = "{\".tag\":\"" + tags[i] + "\"" + (error.isEmpty() ? "" : ",\"" + tags[i] + "\":" + error) + "}";
            }
            return new Failure(409, "{\"error_summary\":\"" + String.join("/", tags) + "/\",\"error\":" + error + "}");
        }
    }

    private DropboxServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "dropbox-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::dispatch);
    }

    public static DropboxServer start(int port) throws IOException {
        DropboxServer server = new DropboxServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** {@code http://127.0.0.1:PORT}: the value of the app's setting mindmaster.dropbox.base. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** A file the person put in their Dropbox elsewhere (the website, another device). */
    public void put(String path, byte[] data) {
        synchronized (person) {
            try {
                write(person, path, data, "overwrite");
            } catch (Failure f) {
                throw new IllegalArgumentException(f.body);
            }
        }
    }

    /** The bytes the person's Dropbox holds at path, or null. */
    public byte[] get(String path) {
        synchronized (person) {
            Entry e = person.entries.get(path.toLowerCase(Locale.ROOT));
            return e == null ? null : e.data;
        }
    }

    public static void main(String[] args) throws Exception {
        DropboxServer server = start(Integer.getInteger("mindmaster.dropbox.port", 0));
        System.out.println("Dropbox stand-in listening on " + server.getBaseUrl());
        Thread.currentThread().join();
    }

    private void dispatch(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json";
        try (InputStream in = ex.getRequestBody()) {
            byte[] request = in.readAllBytes();
            String path = ex.getRequestURI().getPath();
            if (path.equals("/1/connect")) {
                ex.getResponseHeaders().set("Location", signIn(ex.getRequestURI().getRawQuery()));
                ex.sendResponseHeaders(302, -1);
                ex.close();
                return;
            }
            Account account = account(ex.getRequestHeaders().getFirst("Authorization"));
            synchronized (account) {
                switch (path) {
                    case "/2/users/get_current_account":
                        body = currentAccount(account);
                        break;
                    case "/2/files/list_folder":
                        body = listFolder(account, arg(request));
                        break;
                    case "/2/files/get_metadata":
                        body = metadata(find(account, arg(request).get("path").getAsString())).toString().getBytes(StandardCharsets.UTF_8);
                        break;
                    case "/2/files/create_folder_v2":
                        body = ("{\"metadata\":" + metadata(createFolder(account, arg(request).get("path").getAsString())) + "}").getBytes(StandardCharsets.UTF_8);
                        break;
                    case "/2/files/download":
                        body = download(account, arg(ex.getRequestHeaders().getFirst("Dropbox-API-Arg")), ex);
                        type = "application/octet-stream";
                        break;
                    case "/2/files/upload":
                        JsonObject arg = arg(ex.getRequestHeaders().getFirst("Dropbox-API-Arg"));
                        String mode = arg.has("mode") ? arg.get("mode").getAsString() : "add";
                        body = metadata(write(account, arg.get("path").getAsString(), request, mode)).toString().getBytes(StandardCharsets.UTF_8);
                        break;
                    default:
                        throw new Failure(400, "Unknown API function: \"" + path + "\"");
                }
            }
        } catch (Failure f) {
            status = f.status;
            body = f.body.getBytes(StandardCharsets.UTF_8);
            type = status == 400 ? "text/plain; charset=utf-8" : "application/json";
        } catch (RuntimeException e) {
            status = 400;
            body = ("Error in call: " + e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }

    /**
     * The sign-in page, signed in as the person: it sends the browser back to the app's own scheme
     * (db-APPKEY://1/connect) with a new token for the account and the state the app gave.
     */
    private String signIn(String rawQuery) throws IOException, Failure {
        Map<String, String> q = new TreeMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        if (q.get("k") == null || q.get("state") == null) {
            throw new Failure(400, "Missing the app key (k) or the state");
        }
        String token = random(64);
        byToken.put(token, person);
        return "db-" + q.get("k") + "://1/connect?oauth_token=oauth2:&oauth_token_secret=" + token
                + "&uid=" + person.uid + "&state=" + URLEncoder.encode(q.get("state"), "UTF-8");
    }

    private Account account(String authorization) throws Failure {
        Account account = authorization == null || !authorization.startsWith("Bearer ") ? null
                : byToken.get(authorization.substring(7).trim());
        if (account == null) {
            throw new Failure(401, "{\"error_summary\":\"invalid_access_token/\",\"error\":{\".tag\":\"invalid_access_token\"}}");
        }
        return account;
    }

    private static JsonObject arg(byte[] json) {
        return arg(new String(json, StandardCharsets.UTF_8));
    }

    private static JsonObject arg(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private static byte[] currentAccount(Account a) {
        String name = a.email.substring(0, a.email.indexOf('@'));
        JsonObject names = new JsonObject();
        names.addProperty("given_name", name);
        names.addProperty("surname", "");
        names.addProperty("familiar_name", name);
        names.addProperty("display_name", name);
        names.addProperty("abbreviated_name", name.substring(0, 1).toUpperCase(Locale.ROOT));
        JsonObject root = new JsonObject();
        root.addProperty(".tag", "user");
        root.addProperty("root_namespace_id", a.uid);
        root.addProperty("home_namespace_id", a.uid);
        JsonObject type = new JsonObject();
        type.addProperty(".tag", "basic");
        JsonObject o = new JsonObject();
        o.addProperty("account_id", a.id);
        o.add("name", names);
        o.addProperty("email", a.email);
        o.addProperty("email_verified", true);
        o.addProperty("disabled", false);
        o.addProperty("locale", "en");
        o.addProperty("referral_link", "https://www.dropbox.com/referrals/" + a.uid);
        o.addProperty("is_paired", false);
        o.add("account_type", type);
        o.add("root_info", root);
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The folder's direct children, all in one page. "" is the root. */
    private static byte[] listFolder(Account a, JsonObject arg) throws Failure {
        String folder = arg.get("path").getAsString().toLowerCase(Locale.ROOT);
        if (!folder.isEmpty() && find(a, folder).data != null) {
            throw Failure.route("path", "not_folder");
        }
        StringBuilder entries = new StringBuilder();
        for (Map.Entry<String, Entry> e : a.entries.entrySet()) {
            if (e.getKey().startsWith(folder + "/") && e.getKey().indexOf('/', folder.length() + 1) < 0) {
                entries.append(entries.length() == 0 ? "" : ",").append(metadata(e.getValue()));
            }
        }
        return ("{\"entries\":[" + entries + "],\"cursor\":\"" + random(16) + "\",\"has_more\":false}").getBytes(StandardCharsets.UTF_8);
    }

    private static Entry find(Account a, String path) throws Failure {
        Entry e = a.entries.get(path.toLowerCase(Locale.ROOT));
        if (e == null) {
            throw Failure.route("path", "not_found");
        }
        return e;
    }

    /** The bytes of the file (or of the revision the argument names); its metadata goes in Dropbox-API-Result. */
    private static byte[] download(Account a, JsonObject arg, HttpExchange ex) throws Failure {
        Entry e = find(a, arg.get("path").getAsString());
        if (e.folder()) {
            throw Failure.route("path", "not_file");
        }
        byte[] data = e.data;
        if (arg.has("rev") && !arg.get("rev").isJsonNull()) {
            data = a.revisions.get(arg.get("rev").getAsString());
            if (data == null) {
                throw Failure.route("path", "not_found");
            }
        }
        // as the SDK writes its argument: JSON with every non-ASCII character escaped
        StringBuilder result = new StringBuilder();
        for (char c : metadata(e).toString().toCharArray()) {
            result.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        ex.getResponseHeaders().set("Dropbox-API-Result", result.toString());
        return data;
    }

    /** A new folder at path, with its missing parent folders; a file or folder standing there is a conflict. */
    private static Entry createFolder(Account a, String path) throws Failure {
        Entry e = a.entries.get(path.toLowerCase(Locale.ROOT));
        if (e != null) {
            throw Failure.route("path", "conflict", e.folder() ? "folder" : "file");
        }
        makeParents(a, path + "/");
        return a.entries.get(path.toLowerCase(Locale.ROOT));
    }

    /** Makes the folders above path that are missing; a file standing where one goes is a conflict. */
    private static void makeParents(Account a, String path) throws Failure {
        String key = path.toLowerCase(Locale.ROOT);
        for (int pass = 0; pass < 2; pass++) {
            for (int slash = key.indexOf('/', 1); slash > 0; slash = key.indexOf('/', slash + 1)) {
                Entry parent = a.entries.get(key.substring(0, slash));
                if (parent != null && !parent.folder()) {
                    throw Failure.route("path", "conflict", "file");
                } else if (parent == null && pass == 1) {
                    parent = new Entry();
                    parent.path = path.substring(0, slash);
                    a.entries.put(key.substring(0, slash), parent);
                }
            }
        }
    }

    /**
     * Writes the file at path, making its missing parent folders. Mode "add" keeps an existing
     * different file (a conflict), "overwrite" replaces it; a folder there is a conflict.
     */
    private Entry write(Account a, String path, byte[] data, String mode) throws Failure {
        String key = path.toLowerCase(Locale.ROOT);
        Entry e = a.entries.get(key);
        if (e != null && (e.folder() || "add".equals(mode) && !MessageDigest.isEqual(e.data, data))) {
            throw Failure.route("path", "conflict", e.folder() ? "folder" : "file");
        }
        makeParents(a, path);
        if (e == null) {
            e = new Entry();
            e.path = path;
            a.entries.put(key, e);
        }
        e.data = data;
        e.modified = System.currentTimeMillis();
        e.rev = Long.toHexString(revs.incrementAndGet());
        a.revisions.put(e.rev, data);
        return e;
    }

    private static JsonObject metadata(Entry e) {
        JsonObject o = new JsonObject();
        o.addProperty(".tag", e.folder() ? "folder" : "file");
        o.addProperty("name", e.path.substring(e.path.lastIndexOf('/') + 1));
        o.addProperty("id", e.id);
        o.addProperty("path_lower", e.path.toLowerCase(Locale.ROOT));
        o.addProperty("path_display", e.path);
        if (!e.folder()) {
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            time.setTimeZone(TimeZone.getTimeZone("UTC"));
            o.addProperty("client_modified", time.format(new Date(e.modified)));
            o.addProperty("server_modified", time.format(new Date(e.modified)));
            o.addProperty("rev", e.rev);
            o.addProperty("size", e.data.length);
            o.addProperty("is_downloadable", true);
            o.addProperty("content_hash", contentHash(e.data));
        }
        return o;
    }

    /** Dropbox's content hash: SHA-256 over the SHA-256 of each 4 MiB block, in hex. */
    private static String contentHash(byte[] data) {
        try {
            MessageDigest all = MessageDigest.getInstance("SHA-256");
            for (int at = 0; at < data.length; at += 4 << 20) {
                MessageDigest block = MessageDigest.getInstance("SHA-256");
                block.update(data, at, Math.min(4 << 20, data.length - at));
                all.update(block.digest());
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : all.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String random(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_-";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) {
            s.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return s.toString();
    }
}
