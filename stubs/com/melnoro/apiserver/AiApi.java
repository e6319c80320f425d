/*
 * Stands in for the app's AI services: text generation over the AI sockets (chat, writing, one-click
 * topics, polish, condense, translation, notes, and a map from a document, picture or recording),
 * the points a document costs, OCR, formula recognition and short speech recognition.
 * - No language model is served: a plain stand-in answers in the service's success form (text
 *   frames, then the end frame with the points spent) with text computed from the request: its
 *   parts (its sentences, else its clauses, else its words), one a line, under its title for the
 *   map types; tidied for polish, cut to its longer words for condense, marked with the target
 *   language for translation.
 * - The picture's text is read for real by Debian's tesseract-ocr (the `tesseract` command). No
 *   LaTeX recogniser is served: a formula is the picture's text as tesseract reads it.
 * - A link's page is fetched (the JDK's HttpClient) and its readable text taken as the document.
 * - No speech recogniser is served: a recording's text names its length and its spoken (loud) parts.
 * Each generation costs AI points (those got in the points shop, TaskApi): 1, and 1 more for each
 * full 500 characters of request and answer, checked and taken before the answer (too few: LIMIT,
 * as the service answers). The editor's OCR takes one of the free uses (BillingApi) unless the
 * user is a member. The JDK HttpServer can't hand a connection over to the WebSocket protocol, so
 * the socket paths answer the app's upgrade request with a redirect to a WebSocket listener on a
 * second loopback port (Java-WebSocket), which OkHttp follows; it checks the same token.
 */
package com.melnoro.apiserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.melnoro.apiserver.ApiServer.Account;
import static com.melnoro.apiserver.ApiServer.Req;
import static com.melnoro.apiserver.ApiServer.Resp;
import static com.melnoro.apiserver.ApiServer.err;
import static com.melnoro.apiserver.ApiServer.obj;
import static com.melnoro.apiserver.ApiServer.ok;

final class AiApi {
    private final ApiServer s;
    private final AtomicInteger seq = new AtomicInteger(900);
    /** Documents measured for a map, by user id and session id: title, content. */
    private final Map<String, String[]> sessions = new ConcurrentHashMap<>();
    private final WebSocketServer sockets;
    private final java.util.concurrent.ExecutorService streaming = java.util.concurrent.Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ai-stream");
        t.setDaemon(true);
        return t;
    });

    AiApi(ApiServer s) throws IOException {
        this.s = s;
        CountDownLatch started = new CountDownLatch(1);
        sockets = new WebSocketServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0)) {
            @Override
            public void onStart() {
                started.countDown();
            }

            @Override
            public void onOpen(WebSocket c, ClientHandshake h) {
                opened(c, URI.create(h.getResourceDescriptor()));
            }

            @Override
            public void onMessage(WebSocket c, String message) {
                received(c, message);
            }

            @Override
            public void onClose(WebSocket c, int code, String reason, boolean remote) {
            }

            @Override
            public void onError(WebSocket c, Exception e) {
            }
        };
        sockets.setDaemon(true);
        sockets.setReuseAddr(true);
        sockets.start();
        try {
            if (!started.await(10, TimeUnit.SECONDS)) {
                throw new IOException("The AI socket listener did not start.");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    void register() {
        s.route("GET", "/(?:api|ws)/ai/gpt/(chat|fileToMind/ws)", r -> new Resp(307, "text/plain", new byte[0])
                .header("Location", "http://127.0.0.1:" + sockets.getPort() + r.ex.getRequestURI()));
        s.route("POST", "/api/ai/gpt/docCompletion/calculatePoints", this::measure);
        s.route("POST", "/api/ai/picsrv/ocrImageToTxt", r -> {
            String text = read(r.multipart().get("image"));
            return text == null ? err("The picture could not be read.") : ok(obj("result", text));
        });
        s.route("POST", "/api/ai/picsrv/ocrLatex", r -> {
            String text = read(r.multipart().get("image"));
            return text == null ? err("The picture could not be read.")
                    : ok(obj("result", String.join(" \\\\ ", text.split("\\s*\n+\\s*"))));
        });
        s.route("POST", "/api/user/{uid}/aiocr", r -> {
            if (!s.billingApi.takeOcrUse(r.user.id)) {
                return err("free_times_over_error");
            }
            String text = read(r.multipart().get("image_file"));
            if (text == null) {
                return err("The picture could not be read.");
            }
            List<JsonObject> words = new ArrayList<>();
            for (String line : text.split("\n")) {
                if (!line.isBlank()) {
                    words.add(obj("words", line.trim()));
                }
            }
            return ok(obj("words_result", ApiServer.arr(words), "words_result_num", words.size()));
        });
        s.route("POST", "/api/ai/v1/speech/short", r -> {
            Map<String, byte[]> p = r.multipart();
            byte[] pcm = p.get("file");
            if (pcm == null || pcm.length == 0) {
                return err("The file field is required.");
            }
            if ("wav".equals(text(p, "format")) && pcm.length > 44) {
                pcm = Arrays.copyOfRange(pcm, 44, pcm.length);
            }
            String rate = text(p, "rate");
            return ok(obj("result", heard(pcm, rate == null || !rate.matches("\\d+") ? 16000 : Integer.parseInt(rate))));
        });
    }

    void stop() {
        streaming.shutdownNow();
        try {
            sockets.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---------------------------------------------------------------- the AI sockets

    /** A chat request answers at once; a map request waits for its config, the first message. */
    private void opened(WebSocket c, URI u) {
        Map<String, List<String>> q = new LinkedHashMap<>();
        Req.parseParams(u.getRawQuery(), q);
        Integer uid = s.verifyToken(first(q, "token"), "access");
        Account a = uid == null ? null : s.accounts.get(uid);
        if (a == null) {
            c.close(1008, "Unauthorized");
            return;
        }
        c.setAttachment(new Object[]{a, q});
        if (u.getPath().endsWith("/chat")) {
            String txt = first(q, "txt") == null ? "" : first(q, "txt").trim();
            String type = first(q, "type");
            int t = type != null && type.matches("\\d+") ? Integer.parseInt(type) : 0;
            answer(c, a, t, txt.length(), txt.isEmpty() ? "" : answer(t, txt, first(q, "topic"), first(q, "dest")));
        }
    }

    private void received(WebSocket c, String message) {
        Object[] at = c.getAttachment();
        if ("CLOSE".equals(message) || at == null) {
            c.close();
            return;
        }
        Account a = (Account) at[0];
        @SuppressWarnings("unchecked") String ocr = first((Map<String, List<String>>) at[1], "ocr_text");
        String session;
        try {
            JsonObject config = JsonParser.parseString(message).getAsJsonObject();
            session = config.has("session_id") && !config.get("session_id").isJsonNull() ? config.get("session_id").getAsString() : "";
        } catch (RuntimeException e) {
            frame(c, "m", true, "INVALID", 500, 0, 0);
            c.close();
            return;
        }
        String[] doc = ocr != null && !ocr.isBlank() ? new String[]{title(ocr), ocr} : sessions.get(a.id + "/" + session);
        if (doc == null) {
            frame(c, "m", true, "EXPIRED", 500, 0, 0);
            c.close();
            return;
        }
        answer(c, a, 1, doc[1].length(), map(doc[0], doc[1]));
    }

    /**
     * Checks and takes the points, then streams the answer a line a frame, then the end frame,
     * each after the time a model takes to write the line before it (0.1 s and 25 ms a character).
     */
    private void answer(WebSocket c, Account a, int type, int asked, String answer) {
        String id = "msg-" + seq.incrementAndGet();
        if (answer.isBlank()) {
            frame(c, id, true, "EMPTY", 500, 0, 0);
        } else if (!s.taskApi.spendAi(a, cost(asked, answer), "AI")) {
            frame(c, id, true, "LIMIT", 500, 0, 0);
        } else {
            streaming.execute(() -> {
                try {
                    for (String line : answer.split("(?<=\n)")) {
                        frame(c, id, false, line, type, 0, 0);
                        Thread.sleep(100 + 25L * line.length());
                    }
                    frame(c, id, true, "", type, cost(asked, answer), answer.length());
                    c.close();
                } catch (InterruptedException | RuntimeException e) {
                    c.close();
                }
            });
            return;
        }
        c.close();
    }

    private static void frame(WebSocket c, String id, boolean finish, String text, int type, int point, int size) {
        c.send(obj("id", id, "finish", finish, "text", text, "type", type, "point", point, "size", size).toString());
    }

    static int cost(int asked, String answer) {
        return 1 + (asked + answer.length()) / 500;
    }

    // ---------------------------------------------------------------- the points a document costs

    /** The document's text (typed, recognised from a recording, a picture's or a linked page's), its title and its points, kept for the map request. */
    private Resp measure(Req r) throws Exception {
        Map<String, byte[]> p = r.multipart();
        String session = text(p, "session_id");
        if (session == null || session.isEmpty()) {
            return err("The session_id field is required.");
        }
        String content;
        if (p.containsKey("input_text")) {
            content = text(p, "input_text");
        } else if ("image".equals(text(p, "file_type"))) {
            content = read(p.get("file"));
        } else if ("file_url".equals(text(p, "file_type"))) {
            content = page(text(p, "url"));
        } else if (p.containsKey("file") && !new String(p.get("file"), StandardCharsets.UTF_8).contains("\u0000")) {
            content = text(p, "file");
        } else {
            return ApiServer.json(200, ApiServer.envelope("error", "The file type is not supported.", 2406, null));
        }
        if (content == null || content.isBlank()) {
            return ApiServer.json(200, ApiServer.envelope("error", content == null && p.containsKey("url") ? "The link could not be read." : "The text is empty.", 3006, null));
        }
        content = content.trim();
        String title = title(content);
        sessions.put(r.user.id + "/" + session, new String[]{title, content});
        return ok(obj("session_id", session, "parse_type", text(p, "file_type") == null ? "text" : text(p, "file_type"),
                "title", title, "content", content, "vip_free", 0, "count", String.valueOf(content.length()),
                "points", String.valueOf(cost(content.length(), map(title, content)))));
    }

    // ---------------------------------------------------------------- the stand-in's answers

    /** The answer for a request of this type (as the app sends it: 20 and 1 are maps, 3 polish, 8 condense, 4 translation). */
    static String answer(int type, String txt, String topic, String dest) {
        switch (type) {
            case 1:
            case 20:
                return map(topic == null || topic.isBlank() ? title(txt) : topic.trim(), txt);
            case 3:
                return polish(txt);
            case 8:
                return condense(txt);
            case 4:
                return "(" + (dest == null ? "" : dest) + ") " + txt;
            default:
                return String.join("\n", parts(txt));
        }
    }

    /** A map's outline: the title, then each other part of the text as its subtopic. */
    static String map(String title, String text) {
        List<String> parts = parts(text);
        if (parts.size() > 1) {
            parts.remove(title);
        }
        return title + "\n" + String.join("\n", parts);
    }

    /** The text's sentences; one sentence gives its clauses; one clause its words (of two letters or more). */
    static List<String> parts(String text) {
        List<String> parts = split(text, "[.!?;。！？；\n]+");
        if (parts.size() < 2) {
            parts = split(text, "[.!?;。！？；\n,，、:：]+");
        }
        if (parts.size() < 2) {
            List<String> words = split(text, "\\s+");
            words.removeIf(w -> w.codePointCount(0, w.length()) < 2);
            parts = words.isEmpty() ? parts : words;
        }
        return parts;
    }

    private static List<String> split(String text, String by) {
        LinkedHashSet<String> out = new LinkedHashSet<>();
        for (String part : text.split(by)) {
            if (!part.isBlank()) {
                out.add(part.trim());
            }
        }
        return new ArrayList<>(out);
    }

    /** The first sentence, at most 40 characters. */
    static String title(String text) {
        List<String> sentences = split(text, "[.!?;。！？；\n]+");
        String first = sentences.isEmpty() ? text.trim() : sentences.get(0);
        return first.length() > 40 ? first.substring(0, 40).trim() : first;
    }

    /** Spaces tidied, each sentence begun with a capital and the text ended with a full stop. */
    static String polish(String text) {
        StringBuilder out = new StringBuilder(text.trim().replaceAll("\\s+", " ").replaceAll(" ([,.!?;:])", "$1"));
        boolean start = true;
        for (int i = 0; i < out.length(); i++) {
            char ch = out.charAt(i);
            if (start && Character.isLetter(ch)) {
                out.setCharAt(i, Character.toUpperCase(ch));
            }
            start = Character.isLetter(ch) ? false : ".!?".indexOf(ch) >= 0 || start;
        }
        if (out.length() > 0 && Character.isLetterOrDigit(out.charAt(out.length() - 1))) {
            out.append('.');
        }
        return out.toString();
    }

    /** The words of more than three letters (all of them when none is that long). */
    static String condense(String text) {
        List<String> kept = new ArrayList<>();
        for (String w : text.trim().split("\\s+")) {
            if (w.replaceAll("[^\\p{L}\\p{N}]", "").length() > 3) {
                kept.add(w);
            }
        }
        return kept.isEmpty() ? text.trim() : String.join(" ", kept);
    }

    /** The readable text of the page at the link: its title, then its text (tags, scripts and styles dropped, a line a block); null when the link can't be read. */
    static String page(String url) throws InterruptedException {
        try {
            HttpResponse<String> r = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).followRedirects(HttpClient.Redirect.NORMAL).build()
                    .send(HttpRequest.newBuilder(URI.create(url.trim())).timeout(Duration.ofSeconds(10)).build(), HttpResponse.BodyHandlers.ofString());
            if (r.statusCode() >= 400) {
                return null;
            }
            String html = r.body().replaceAll("(?is)<(script|style)\\b.*?</\\1\\s*>|<!--.*?-->", " ");
            Matcher title = Pattern.compile("(?is)<title\\b[^>]*>(.*?)</title\\s*>").matcher(html);
            String text = (title.find() ? title.group(1) + "\n" + html.substring(title.end()) : html)
                    .replaceAll("(?i)</?(p|div|h[1-6]|li|br|tr|td|th|section|article|header|footer|blockquote|pre)\\b[^>]*>", "\n")
                    .replaceAll("(?s)<[^>]*>", " ").replaceAll("[ \\t\\r\\f\\u00a0]+", " ").replaceAll(" *\n\\s*", "\n");
            return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                    .replace("&#39;", "'").replace("&apos;", "'").replace("&amp;", "&");
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The picture's text as tesseract reads it (English), its lines kept; null when tesseract reads no picture there. */
    static String read(byte[] picture) throws IOException, InterruptedException {
        if (picture == null || picture.length == 0) {
            return null;
        }
        File f = File.createTempFile("ocr", ".img");
        try {
            Files.write(f.toPath(), picture);
            ProcessBuilder run = new ProcessBuilder("tesseract", f.getPath(), "stdout", "-l", "eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD);
            // one thread: tesseract's OpenMP threads spin for cores that a busy machine doesn't give them
            run.environment().put("OMP_THREAD_LIMIT", "1");
            Process p = run.start();
            byte[] out = p.getInputStream().readAllBytes();
            return p.waitFor() == 0 ? new String(out, StandardCharsets.UTF_8).trim() : null;
        } finally {
            f.delete();
        }
    }

    /** What the stand-in hears in 16-bit mono PCM: its length and its spoken parts (runs of loud 50 ms frames). */
    static String heard(byte[] pcm, int rate) {
        int frame = Math.max(2, rate / 20 * 2);
        int parts = 0;
        boolean loud = false;
        for (int i = 0; i + frame <= pcm.length; i += frame) {
            long sum = 0;
            for (int j = i; j < i + frame; j += 2) {
                int v = (short) ((pcm[j] & 0xff) | (pcm[j + 1] << 8));
                sum += (long) v * v;
            }
            boolean now = Math.sqrt(sum / (frame / 2.0)) > 1000;
            parts += now && !loud ? 1 : 0;
            loud = now;
        }
        return String.format(Locale.ROOT, "Voice note of %.1f seconds, %s", pcm.length / 2.0 / rate,
                parts == 0 ? "silent" : parts + (parts == 1 ? " spoken part" : " spoken parts"));
    }

    private static String first(Map<String, List<String>> q, String name) {
        List<String> v = q.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    private static String text(Map<String, byte[]> parts, String name) {
        byte[] v = parts.get(name);
        return v == null ? null : new String(v, StandardCharsets.UTF_8);
    }
}
