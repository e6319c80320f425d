/*
 * Stands in for the app's file servers and their storage hosts (the OSS and AWS personal clouds):
 * upload signatures and the signed PUT/GET/POST of bytes, listing, folders, rename and move, copy,
 * recycle bin and restore, recent files, encryption flag, version history and share links, and the
 * STS credentials with which the app's OSS client puts a user's feedback logs.
 * Both the "oss" and the "aws" paths work on the same per-user drive.
 */
package com.melnoro.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static com.melnoro.apiserver.ApiServer.Account;
import static com.melnoro.apiserver.ApiServer.Req;
import static com.melnoro.apiserver.ApiServer.Resp;
import static com.melnoro.apiserver.ApiServer.err;
import static com.melnoro.apiserver.ApiServer.fail;
import static com.melnoro.apiserver.ApiServer.isoTime;
import static com.melnoro.apiserver.ApiServer.obj;
import static com.melnoro.apiserver.ApiServer.ok;

/**
 * Keeps every drive, bin entry, version, share and stored blob in process memory, keyed by account
 * id or storage key, so nothing outlives the process, unlike the real OSS and S3 hosts, which keep
 * objects in durable buckets. Every grant it hands out (query signatures, form policies and STS
 * tokens) is one server HMAC over a short string of method, key or prefix, and expiry. The storage
 * routes check that HMAC, whereas the real services check per-access-key signatures over a
 * canonical request.
 */
final class FileApi {
    static final long MAX_STORAGE = 1L << 30;
    static final int MAX_FILES = 100;
    static final int MAX_RECYCLE = 100;
    private static final long SIGN_TTL = 3600;

    /** One stored map file; data stays null until its bytes are uploaded. */
    static final class Obj {
        final int id;
        String rel;
        byte[] data;
        long modified;
        int encrypt;

        Obj(int id, String rel) {
            this.id = id;
            this.rel = rel;
        }

        String etag() {
            return data == null ? null : "\"" + ApiServer.md5(data).toUpperCase(Locale.ROOT) + "\"";
        }

        long size() {
            return data == null ? 0 : data.length;
        }
    }

    /** A recycle-bin entry: one file, or a folder with what it held. */
    static final class Trash {
        final int id;
        final String rel;
        final boolean folder;
        final long deletedAt = System.currentTimeMillis();
        final List<Obj> files = new ArrayList<>();
        final List<String> folders = new ArrayList<>();

        Trash(int id, String rel, boolean folder) {
            this.id = id;
            this.rel = rel;
            this.folder = folder;
        }

        long size() {
            long n = 0;
            for (Obj o : files) {
                n += o.size();
            }
            return n;
        }
    }

    static final class Version {
        int id;
        int objId;
        String rel;
        byte[] data;
        String description;
        int pageNum;
        long created;
    }

    static final class Share {
        int id;
        String uuid;
        String title;
        String author;
        String url;
        String obj;
        long exp;
        int download;
        int pageNum;
        String password;
        String fileId;
        String srcFile;
        String folder;
        boolean source;
        long created = System.currentTimeMillis();
        long updated;
    }

    static final class Drive {
        final Map<String, Obj> files = new TreeMap<>();
        final TreeSet<String> folders = new TreeSet<>();
        final List<Trash> trash = new ArrayList<>();
        /** obj id to record id, newest last. */
        final LinkedHashMap<Integer, long[]> recent = new LinkedHashMap<>();
        final List<Version> versions = new ArrayList<>();
        final List<Share> shares = new ArrayList<>();
    }

    private final ApiServer s;
    private final AtomicInteger seq = new AtomicInteger(5000);
    private final Map<Integer, Drive> drives = new ConcurrentHashMap<>();
    /** Objects under other keys (published works, share pages, versions, feedback). */
    final Map<String, byte[]> blobs = new ConcurrentHashMap<>();

    FileApi(ApiServer s) {
        this.s = s;
    }

    /** A closed account's drive goes. */
    void forget(int uid) {
        drives.remove(uid);
    }

    void register() {
        String t = "/api/(?:oss|aws)/{uid}";
        s.route("GET", t, this::list);
        s.route("PUT", t, this::uploadSign);
        s.route("GET", t + "/obj/info", this::info);
        s.route("POST", t + "/obj", this::createFolder);
        s.route("GET", t + "/obj", this::downloadSign);
        s.route("POST", t + "/obj/move", r -> move(r, false));
        s.route("POST", t + "/dir/move", r -> move(r, true));
        s.route("POST", t + "/obj/copy", r -> copy(r, false));
        s.route("POST", t + "/dir/copy", r -> copy(r, true));
        s.route("POST", t + "/obj/encrypt", this::encrypt);
        s.route("GET", t + "/size", this::folderSize);
        s.route("POST", t + "/recycled", this::toTrash);
        s.route("GET", t + "/recycled", this::trashList);
        s.route("DELETE", "/api/oss/{uid}/recycled/soft_del/(\\d+)", r -> purge(r, Integer.parseInt(r.group(2))));
        s.route("DELETE", "/api/aws/{uid}/recycled/(\\d+)", r -> purge(r, Integer.parseInt(r.group(2))));
        s.route("DELETE", "/api/oss/{uid}/recycledall", this::purgeAll);
        s.route("GET", t + "/obj/openrecord", this::recentList);
        s.route("PUT|POST", t + "/obj/openrecord", this::recordOpen);
        s.route("DELETE", t + "/obj/openrecord", this::recentDelete);
        // version history
        s.route("PUT|POST", "/api/user/{uid}/objver", this::addVersion);
        s.route("GET", "/api/user/{uid}/objver", this::versions);
        s.route("DELETE", "/api/user/{uid}/objver", this::deleteVersion);
        s.route("PUT|POST", "/api/user/{uid}/objver/description", this::describeVersion);
        s.route("GET", "/api/user/{uid}/objver/back", this::revertVersion);
        // share links
        s.route("GET", "/api/user/{uid}/share", r -> ok(shareList(r.user)));
        s.route("POST", "/api/user/{uid}/share", r -> saveShare(r, null));
        s.route("PUT", "/api/user/{uid}/share/(\\d+)", r -> saveShare(r, Integer.parseInt(r.group(2))));
        s.route("DELETE", "/api/user/{uid}/share/(\\d+)", this::deleteShare);
        s.route("GET", "/api/user/{uid}/(aws/)?public", r -> ok(shareSign(r, r.group(2) != null, UUID.randomUUID().toString())));
        s.route("GET", "/api/user/{uid}/share/(\\d+)/(aws/)?auth", this::shareAuth);
        s.route("POST", "/api/user/{uid}/srcshare", this::sourceShare);
        s.open("GET", "/api/user/srcshare/([^/]+)", this::sourceShareInfo);
        s.open("GET", "/s/([^/]+)", this::sharePage);
        // storage hosts: under /storage, and at the root for the keys the app builds on the
        // CLOUD_OSS and PUBLIC_CLOUD_OSS bases (personal files and public folders)
        String rootKey = "/((?:publish|share|report|notes|versions)/.+|[^/]+/Personal/.+)";
        s.open("PUT", "/storage/(.+)", this::storagePut);
        s.open("GET", "/storage/(.+)", this::storageGet);
        s.open("PUT", rootKey, this::storagePut);
        s.open("GET", rootKey, this::storageGet);
        s.open("POST", "/storage/?", this::storagePost);
        s.route("GET", "/api/user/{uid}/feedback/sts", this::feedbackSts);
    }

    // ---------------------------------------------------------------- drive

    Drive drive(Account a) {
        return drives.computeIfAbsent(a.id, k -> new Drive());
    }

    /** A path relative to the user's Personal root, with the "<user>/Personal/" part dropped. */
    static String rel(String path) {
        if (path == null) {
            return "";
        }
        int i = path.indexOf("/Personal/");
        String r = i >= 0 ? path.substring(i + 10) : path;
        while (r.startsWith("/")) {
            r = r.substring(1);
        }
        return r;
    }

    static String folderRel(String path) {
        String r = rel(path);
        return r.isEmpty() || r.endsWith("/") ? r : r + "/";
    }

    static String full(Account a, String rel) {
        return a.userName + "/Personal/" + rel;
    }

    long usedBytes(Account a) {
        Drive d = drive(a);
        synchronized (d) {
            long n = 0;
            for (Obj o : d.files.values()) {
                n += o.size();
            }
            for (Trash t : d.trash) {
                n += t.size();
            }
            return n;
        }
    }

    int fileCount(Account a) {
        Drive d = drive(a);
        synchronized (d) {
            return (int) d.files.values().stream().filter(o -> o.data != null).count();
        }
    }

    int recycleCount(Account a) {
        Drive d = drive(a);
        synchronized (d) {
            return d.trash.size();
        }
    }

    JsonObject storage(Account a) {
        long used = usedBytes(a);
        return obj("max", MAX_STORAGE, "used", used, "emmx_max", MAX_STORAGE, "emmx_used", used,
                "coop_max", MAX_STORAGE, "coop_used", 0, "user_id", String.valueOf(a.id), "valid", 1);
    }

    /** The uploaded file at this path, or null. */
    Obj find(Account a, String path) {
        Drive d = drive(a);
        synchronized (d) {
            Obj o = d.files.get(rel(path));
            return o != null && o.data != null ? o : null;
        }
    }

    /** Share links the user made since this time (0: ever). */
    int sharesSince(Account a, long millis) {
        Drive d = drive(a);
        synchronized (d) {
            return (int) d.shares.stream().filter(sh -> sh.created >= millis).count();
        }
    }

    List<Obj> allFiles(Account a) {
        Drive d = drive(a);
        synchronized (d) {
            List<Obj> out = new ArrayList<>();
            for (Obj o : d.files.values()) {
                if (o.data != null) {
                    out.add(o);
                }
            }
            return out;
        }
    }

    Obj findById(Account a, int id) {
        Drive d = drive(a);
        synchronized (d) {
            for (Obj o : d.files.values()) {
                if (o.id == id && o.data != null) {
                    return o;
                }
            }
            return null;
        }
    }

    /** Stores bytes as a new file of the user's drive, renaming on a clash; returns it. */
    Obj addFile(Account a, String rel, byte[] data) {
        Drive d = drive(a);
        synchronized (d) {
            rel = freeName(d, rel);
            Obj o = new Obj(seq.incrementAndGet(), rel);
            o.data = data;
            o.modified = System.currentTimeMillis();
            d.files.put(rel, o);
            return o;
        }
    }

    private static String freeName(Drive d, String rel) {
        if (!d.files.containsKey(rel)) {
            return rel;
        }
        int dot = rel.lastIndexOf('.');
        String base = dot > rel.lastIndexOf('/') ? rel.substring(0, dot) : rel;
        String ext = dot > rel.lastIndexOf('/') ? rel.substring(dot) : "";
        for (int n = 1; ; n++) {
            String c = base + "(" + n + ")" + ext;
            if (!d.files.containsKey(c)) {
                return c;
            }
        }
    }

    private JsonObject fileJson(Account a, Obj o, boolean aws) {
        JsonObject info = obj("id", aws ? (Object) o.id : String.valueOf(o.id), "user_id", a.id,
                "obj", full(a, o.rel), "size", o.size(), "encrypt", o.encrypt, "img", "", "img_down_sign", "",
                "down_exp", 0, "recycle_id", 0, "obj_down_sign", "");
        JsonObject f = obj("key", full(a, o.rel), "eTag", o.etag(), "lastModified", isoTime(o.modified),
                "size", aws ? (Object) String.valueOf(o.size()) : o.size(), "info", info, "price", "0",
                "publish", null);
        if (aws) {
            f.addProperty("storageSize", String.valueOf(o.size()));
        } else {
            f.addProperty("work_id", 0);
        }
        return f;
    }

    private Resp list(Req r) {
        boolean aws = r.path.startsWith("/api/aws/");
        Account a = r.user;
        String prefix = folderRel(r.q("prefix"));
        Drive d = drive(a);
        JsonArray files = new JsonArray();
        JsonArray folders = new JsonArray();
        synchronized (d) {
            if (!prefix.isEmpty() && !folderExists(d, prefix)) {
                return fail(404, "The folder does not exist.");
            }
            TreeSet<String> children = new TreeSet<>();
            for (String f : allFolders(d)) {
                if (f.startsWith(prefix) && f.length() > prefix.length()
                        && f.indexOf('/', prefix.length()) == f.length() - 1) {
                    children.add(f);
                }
            }
            for (String f : children) {
                folders.add(obj("prefix", full(a, f)));
            }
            for (Obj o : d.files.values()) {
                if (o.data != null && o.rel.startsWith(prefix) && o.rel.indexOf('/', prefix.length()) < 0) {
                    files.add(fileJson(a, o, aws));
                }
            }
        }
        return ok(obj("files", files, "folders", folders));
    }

    /** Explicit folders plus every folder a file lies in. */
    private static TreeSet<String> allFolders(Drive d) {
        TreeSet<String> all = new TreeSet<>(d.folders);
        for (Obj o : d.files.values()) {
            if (o.data == null) {
                continue;
            }
            int i = o.rel.indexOf('/');
            while (i >= 0) {
                all.add(o.rel.substring(0, i + 1));
                i = o.rel.indexOf('/', i + 1);
            }
        }
        for (String f : d.folders) {
            int i = f.indexOf('/');
            while (i >= 0 && i < f.length() - 1) {
                all.add(f.substring(0, i + 1));
                i = f.indexOf('/', i + 1);
            }
        }
        return all;
    }

    private static boolean folderExists(Drive d, String prefix) {
        return allFolders(d).contains(prefix);
    }

    private Resp info(Req r) {
        Obj o = find(r.user, r.need("obj"));
        return o == null ? fail(404, "The file does not exist.") : ok(fileJson(r.user, o, r.path.startsWith("/api/aws/")));
    }

    private Resp uploadSign(Req r) {
        Account a = r.user;
        String rel = rel(r.need("obj"));
        if (rel.isEmpty() || rel.endsWith("/")) {
            return err("The obj field is invalid.");
        }
        long size = Math.max(0, (long) r.qi("size", 0));
        Drive d = drive(a);
        Obj o;
        synchronized (d) {
            o = d.files.get(rel);
            long old = o == null ? 0 : o.size();
            if (usedBytes(a) - old + size > MAX_STORAGE) {
                return fail(403, "You do not have enough space.");
            }
            if ((o == null || o.data == null) && fileCount(a) >= MAX_FILES) {
                return err("file num is over limit");
            }
            if (o == null) {
                o = new Obj(seq.incrementAndGet(), rel);
                d.files.put(rel, o);
            }
            o.encrypt = r.qi("encrypt", o.encrypt);
        }
        String key = full(a, rel);
        long exp = System.currentTimeMillis() / 1000 + SIGN_TTL;
        String sign = s.hmac("PUT\n" + key + "\n" + exp);
        JsonObject data = obj("id", String.valueOf(o.id), "user_id", a.id, "obj", key, "size", size,
                "encrypt", o.encrypt, "access_id", "mm", "exp", exp, "sign", sign, "img", "",
                "img_up_sign", "", "img_down_sign", "", "obj_down_sign", "", "oss_version_dir", "",
                "down_exp", String.valueOf(exp));
        addLocation(r, data, key, exp, sign);
        return ok(data);
    }

    /** host/path/query for both URL forms the app builds: OSS "host/obj?..." and AWS "scheme://host path?query". */
    private void addLocation(Req r, JsonObject data, String key, long exp, String sign) {
        if (r.path.startsWith("/api/aws/")) {
            data.addProperty("scheme", "http");
            data.addProperty("host", r.origin().substring("http://".length()));
            data.addProperty("path", "/storage/" + encodePath(key));
            // X-Amz-Expires here carries an absolute epoch second, which signed() compares with
            // the clock. A real S3 presigned URL gives X-Amz-Expires as a lifetime in seconds
            // counted from X-Amz-Date, and also needs X-Amz-Algorithm, X-Amz-Credential,
            // X-Amz-Date and X-Amz-SignedHeaders, none of which this stub sends or reads.
            data.addProperty("query", "X-Amz-Expires=" + exp + "&X-Amz-Signature=" + sign);
        } else {
            data.addProperty("scheme", "http");
            data.addProperty("host", r.origin() + "/storage");
            data.addProperty("path", encodePath(key));
            // Real OSS query signing uses an access key secret over the verb, Content-MD5,
            // Content-Type, Expires and the resource. Here the signature covers only method, key
            // and expiry, and signed() never reads OSSAccessKeyId, so the fixed "mm" is not
            // checked against anything.
            data.addProperty("query", "OSSAccessKeyId=mm&Expires=" + exp + "&Signature=" + sign);
        }
    }

    /** Each path segment percent-encoded, so the URL the app pastes together is valid as it is. */
    static String encodePath(String key) {
        StringBuilder sb = new StringBuilder();
        for (String seg : key.split("/", -1)) {
            if (sb.length() > 0 || key.startsWith("/")) {
                sb.append('/');
            }
            sb.append(java.net.URLEncoder.encode(seg, StandardCharsets.UTF_8).replace("+", "%20"));
        }
        return key.startsWith("/") ? sb.substring(1) : sb.toString();
    }

    private Resp downloadSign(Req r) {
        Account a = r.user;
        Obj o = find(a, r.need("obj"));
        if (o == null) {
            return fail(404, "The file does not exist.");
        }
        touchRecent(a, o);
        String key = full(a, o.rel);
        long exp = System.currentTimeMillis() / 1000 + SIGN_TTL;
        String sign = s.hmac("GET\n" + key + "\n" + exp);
        JsonObject data = obj("sign", sign, "access_id", "mm", "exp", exp);
        addLocation(r, data, key, exp, sign);
        return ok(data);
    }

    private Resp createFolder(Req r) {
        String prefix = folderRel(r.need("prefix"));
        Drive d = drive(r.user);
        synchronized (d) {
            if (folderExists(d, prefix)) {
                return err("The folder already exists.");
            }
            d.folders.add(prefix);
        }
        return ok(obj("prefix", full(r.user, prefix)));
    }

    private Resp move(Req r, boolean folder) {
        Drive d = drive(r.user);
        synchronized (d) {
            if (!folder) {
                String from = rel(r.need("from"));
                String to = rel(r.need("to"));
                Obj o = d.files.get(from);
                if (o == null || o.data == null) {
                    return fail(404, "The file does not exist.");
                }
                if (!from.equals(to) && d.files.containsKey(to) && d.files.get(to).data != null) {
                    return err("The file already exists.");
                }
                d.files.remove(from);
                o.rel = to;
                d.files.put(to, o);
                return ok(null);
            }
            String from = folderRel(r.need("from"));
            String to = folderRel(r.need("to"));
            if (!folderExists(d, from)) {
                return fail(404, "The folder does not exist.");
            }
            if (to.startsWith(from)) {
                return err("A folder can't be moved into itself.");
            }
            if (folderExists(d, to)) {
                return err("The folder already exists.");
            }
            for (Obj o : new ArrayList<>(d.files.values())) {
                if (o.rel.startsWith(from)) {
                    d.files.remove(o.rel);
                    o.rel = to + o.rel.substring(from.length());
                    d.files.put(o.rel, o);
                }
            }
            for (String f : new ArrayList<>(d.folders)) {
                if (f.startsWith(from)) {
                    d.folders.remove(f);
                    d.folders.add(to + f.substring(from.length()));
                }
            }
            d.folders.add(to);
            return ok(null);
        }
    }

    private Resp copy(Req r, boolean folder) {
        Account a = r.user;
        Drive d = drive(a);
        synchronized (d) {
            if (!folder) {
                Obj src = d.files.get(rel(r.need("from")));
                if (src == null || src.data == null) {
                    return fail(404, "The file does not exist.");
                }
                if (fileCount(a) >= MAX_FILES) {
                    return err("file num is over limit");
                }
                if (usedBytes(a) + src.size() > MAX_STORAGE) {
                    return fail(403, "You do not have enough space.");
                }
                Obj c = addFile(a, rel(r.need("to")), src.data.clone());
                c.encrypt = src.encrypt;
                return ok(fileJson(a, c, r.path.startsWith("/api/aws/")));
            }
            String from = folderRel(r.need("from"));
            String to = folderRel(r.need("to"));
            if (!folderExists(d, from)) {
                return fail(404, "The folder does not exist.");
            }
            if (to.startsWith(from)) {
                return err("A folder can't be copied into itself.");
            }
            List<Obj> src = new ArrayList<>();
            long bytes = 0;
            for (Obj o : d.files.values()) {
                if (o.data != null && o.rel.startsWith(from)) {
                    src.add(o);
                    bytes += o.size();
                }
            }
            if (fileCount(a) + src.size() > MAX_FILES) {
                return err("file num is over limit");
            }
            if (usedBytes(a) + bytes > MAX_STORAGE) {
                return fail(403, "You do not have enough space.");
            }
            for (String f : new ArrayList<>(d.folders)) {
                if (f.startsWith(from)) {
                    d.folders.add(to + f.substring(from.length()));
                }
            }
            d.folders.add(to);
            for (Obj o : src) {
                addFile(a, to + o.rel.substring(from.length()), o.data.clone()).encrypt = o.encrypt;
            }
            return ok(null);
        }
    }

    private Resp encrypt(Req r) {
        String id = r.need("obj_id");
        Obj o = id.matches("\\d+") ? findById(r.user, Integer.parseInt(id)) : find(r.user, id);
        if (o == null) {
            return fail(404, "The file does not exist.");
        }
        o.encrypt = r.qi("encrypt", 0) == 1 ? 1 : 0;
        return ok(null);
    }

    private Resp folderSize(Req r) {
        String prefix = folderRel(r.q("prefix"));
        Drive d = drive(r.user);
        long n = 0;
        int count = 0;
        synchronized (d) {
            for (Obj o : d.files.values()) {
                if (o.data != null && o.rel.startsWith(prefix)) {
                    n += o.size();
                    count++;
                }
            }
        }
        return ok(obj("size", n, "count", count));
    }

    // ---------------------------------------------------------------- recycle bin

    /**
     * A folder's obj is its prefix (ends with "/"). The type flag, here and in the bin's entries, is
     * what the app sends: its MapFile.isMapFile(), "true" for a map file.
     */
    private Resp toTrash(Req r) {
        return ok(obj("id", trash(r.user, r.need("obj"), r.need("obj").endsWith("/"))));
    }

    /** Moves a file, or a folder with all it holds, into the bin; returns the bin entry id. */
    int trash(Account a, String path, boolean folder) {
        Drive d = drive(a);
        synchronized (d) {
            if (d.trash.size() >= MAX_RECYCLE) {
                throw ApiServer.error(err("recycle num is over limit"));
            }
            Trash t;
            if (!folder) {
                String rel = rel(path);
                Obj o = d.files.get(rel);
                if (o == null || o.data == null) {
                    throw ApiServer.error(fail(404, "The file does not exist."));
                }
                d.files.remove(rel);
                d.recent.remove(o.id);
                t = new Trash(seq.incrementAndGet(), rel, false);
                t.files.add(o);
            } else {
                String prefix = folderRel(path);
                if (!folderExists(d, prefix)) {
                    throw ApiServer.error(fail(404, "The folder does not exist."));
                }
                t = new Trash(seq.incrementAndGet(), prefix, true);
                for (Obj o : new ArrayList<>(d.files.values())) {
                    if (o.rel.startsWith(prefix)) {
                        d.files.remove(o.rel);
                        d.recent.remove(o.id);
                        if (o.data != null) {
                            t.files.add(o);
                        }
                    }
                }
                for (String f : new ArrayList<>(d.folders)) {
                    if (f.startsWith(prefix)) {
                        d.folders.remove(f);
                        t.folders.add(f);
                    }
                }
            }
            d.trash.add(t);
            return t.id;
        }
    }

    /** The RecycleBinFileData form, also the "Emmx" items of the combined bin (which adds full_folder_path). */
    JsonObject trashJson(Account a, Trash t) {
        Obj first = t.files.isEmpty() ? null : t.files.get(0);
        String src = full(a, t.rel);
        JsonObject info = obj("id", first == null ? "" : String.valueOf(first.id), "img", "", "img_down_sign", "",
                "down_exp", 0, "recycle_id", t.id);
        return obj("id", t.id, "src", src, "path", src, "full_folder_path", full(a, parentOf(t.rel)),
                "user_id", a.id, "type", t.folder ? "false" : "true", "object_type", t.folder ? "folder" : "file",
                "size", t.size(), "etag", first == null || t.folder ? "" : first.etag(),
                "last_modified", first == null ? isoTime(t.deletedAt) : isoTime(first.modified),
                "deleted_at", ApiServer.localTime(t.deletedAt), "storage_class", "Standard", "info", info);
    }

    private static String parentOf(String rel) {
        String r = rel.endsWith("/") ? rel.substring(0, rel.length() - 1) : rel;
        int i = r.lastIndexOf('/');
        return i < 0 ? "" : r.substring(0, i + 1);
    }

    List<JsonObject> trashItems(Account a, boolean folders) {
        Drive d = drive(a);
        List<JsonObject> out = new ArrayList<>();
        synchronized (d) {
            for (int i = d.trash.size() - 1; i >= 0; i--) {
                Trash t = d.trash.get(i);
                if (t.folder == folders) {
                    out.add(trashJson(a, t));
                }
            }
        }
        return out;
    }

    private Resp trashList(Req r) {
        List<JsonObject> items = new ArrayList<>(trashItems(r.user, true));
        items.addAll(trashItems(r.user, false));
        return ok(obj("files_count", items.size(), "objects", ApiServer.arr(items)));
    }

    /** Puts a bin entry back where it was; a name that is taken again gets a "(n)" suffix. */
    boolean restore(Account a, int trashId) {
        Drive d = drive(a);
        synchronized (d) {
            Trash t = takeTrash(d, trashId);
            if (t == null) {
                return false;
            }
            d.folders.addAll(t.folders);
            for (Obj o : t.files) {
                o.rel = freeName(d, o.rel);
                d.files.put(o.rel, o);
            }
            return true;
        }
    }

    boolean purge(Account a, int trashId) {
        Drive d = drive(a);
        synchronized (d) {
            return takeTrash(d, trashId) != null;
        }
    }

    private static Trash takeTrash(Drive d, int id) {
        for (Trash t : d.trash) {
            if (t.id == id) {
                d.trash.remove(t);
                return t;
            }
        }
        return null;
    }

    private Resp purge(Req r, int id) {
        return purge(r.user, id) ? ok(null) : fail(404, "The file does not exist.");
    }

    private Resp purgeAll(Req r) {
        Drive d = drive(r.user);
        long freed = 0;
        synchronized (d) {
            for (Trash t : d.trash) {
                freed += t.size();
            }
            d.trash.clear();
        }
        return ok(obj("size", freed));
    }

    // ---------------------------------------------------------------- recent

    private void touchRecent(Account a, Obj o) {
        Drive d = drive(a);
        synchronized (d) {
            long[] rec = d.recent.remove(o.id);
            d.recent.put(o.id, new long[]{rec == null ? seq.incrementAndGet() : rec[0], System.currentTimeMillis()});
        }
    }

    private Resp recordOpen(Req r) {
        String id = r.need("obj_id");
        Obj o = id.matches("\\d+") ? findById(r.user, Integer.parseInt(id)) : find(r.user, id);
        if (o == null) {
            return fail(404, "The file does not exist.");
        }
        touchRecent(r.user, o);
        return ok(null);
    }

    private Resp recentList(Req r) {
        Account a = r.user;
        Drive d = drive(a);
        List<JsonObject> out = new ArrayList<>();
        synchronized (d) {
            List<Map.Entry<Integer, long[]>> entries = new ArrayList<>(d.recent.entrySet());
            for (int i = entries.size() - 1; i >= 0; i--) {
                Obj o = null;
                for (Obj f : d.files.values()) {
                    if (f.id == entries.get(i).getKey() && f.data != null) {
                        o = f;
                    }
                }
                if (o == null) {
                    continue;
                }
                long[] rec = entries.get(i).getValue();
                out.add(obj("id", (int) rec[0], "user_id", a.id, "obj_id", String.valueOf(o.id),
                        "opened_at", ApiServer.localTime(rec[1]),
                        "obj", fileJson(a, o, false).get("info")));
            }
        }
        return ok(out);
    }

    private Resp recentDelete(Req r) {
        List<String> ids = r.all("record_ids[]");
        Drive d = drive(r.user);
        synchronized (d) {
            d.recent.entrySet().removeIf(e -> ids.contains(String.valueOf(e.getValue()[0])));
        }
        return ok(null);
    }

    // ---------------------------------------------------------------- versions

    private JsonObject versionJson(Account a, Version v, Req r) {
        long exp = System.currentTimeMillis() / 1000 + SIGN_TTL;
        return obj("id", v.id, "obj_id", v.objId, "obj", full(a, v.rel), "size", v.data.length,
                "description", v.description, "page_num", v.pageNum, "created_at", ApiServer.localTime(v.created),
                "exp", exp, "sign", s.hmac("GET\n" + versionKey(a, v) + "\n" + exp), "img", "", "img_sign", "",
                "img_up_sign", "", "access_id", "mm");
    }

    private static String versionKey(Account a, Version v) {
        return "versions/" + a.id + "/" + v.id;
    }

    private Resp addVersion(Req r) {
        Account a = r.user;
        Obj o = find(a, r.need("obj"));
        if (o == null) {
            return fail(404, "The file does not exist.");
        }
        Drive d = drive(a);
        Version v = new Version();
        synchronized (d) {
            v.id = seq.incrementAndGet();
            v.objId = o.id;
            v.rel = o.rel;
            v.data = o.data.clone();
            v.description = r.q("description") == null ? "" : r.q("description");
            v.pageNum = r.qi("page_num", 1);
            v.created = System.currentTimeMillis();
            d.versions.add(v);
        }
        blobs.put(versionKey(a, v), v.data);
        return ok(versionJson(a, v, r));
    }

    private Version version(Account a, int id) {
        Drive d = drive(a);
        synchronized (d) {
            for (Version v : d.versions) {
                if (v.id == id) {
                    return v;
                }
            }
            return null;
        }
    }

    private JsonObject versionLocation(Req r, Version v) {
        String key = versionKey(r.user, v);
        long exp = System.currentTimeMillis() / 1000 + SIGN_TTL;
        String sign = s.hmac("GET\n" + key + "\n" + exp);
        String query = "Expires=" + exp + "&Signature=" + sign;
        return obj("url", r.origin() + "/storage/" + encodePath(key) + "?" + query, "etag",
                "\"" + ApiServer.md5(v.data).toUpperCase(Locale.ROOT) + "\"", "scheme", "http",
                "host", r.origin().substring("http://".length()), "path", "/storage/" + encodePath(key), "query", query);
    }

    private Resp versions(Req r) {
        String vid = r.q("version_id");
        if (vid != null && vid.matches("\\d+")) {
            Version v = version(r.user, Integer.parseInt(vid));
            return v == null ? fail(404, "The version does not exist.") : ok(versionLocation(r, v));
        }
        String rel = rel(r.need("obj"));
        Drive d = drive(r.user);
        List<JsonObject> out = new ArrayList<>();
        synchronized (d) {
            Obj o = d.files.get(rel);
            for (Version v : d.versions) {
                if (v.rel.equals(rel) || (o != null && v.objId == o.id)) {
                    out.add(versionJson(r.user, v, r));
                }
            }
        }
        return ok(out);
    }

    private Resp deleteVersion(Req r) {
        int id = r.qi("version_id", -1);
        Drive d = drive(r.user);
        synchronized (d) {
            if (!d.versions.removeIf(v -> v.id == id)) {
                return fail(404, "The version does not exist.");
            }
        }
        blobs.remove("versions/" + r.user.id + "/" + id);
        return ok(null);
    }

    private Resp describeVersion(Req r) {
        Version v = version(r.user, r.qi("version_id", -1));
        if (v == null) {
            return fail(404, "The version does not exist.");
        }
        v.description = r.q("description") == null ? "" : r.q("description");
        return ok(versionLocation(r, v));
    }

    private Resp revertVersion(Req r) {
        Account a = r.user;
        Version v = version(a, r.qi("version_id", -1));
        if (v == null) {
            return fail(404, "The version does not exist.");
        }
        Drive d = drive(a);
        synchronized (d) {
            Obj o = null;
            for (Obj f : d.files.values()) {
                if (f.id == v.objId) {
                    o = f;
                }
            }
            if (o == null) {
                o = addFile(a, v.rel, v.data.clone());
            } else {
                o.data = v.data.clone();
                o.modified = System.currentTimeMillis();
            }
        }
        return ok(versionLocation(r, v));
    }

    // ---------------------------------------------------------------- shares

    private Share share(Account a, int id) {
        Drive d = drive(a);
        synchronized (d) {
            for (Share sh : d.shares) {
                if (sh.id == id) {
                    return sh;
                }
            }
            return null;
        }
    }

    private List<JsonObject> shareList(Account a) {
        Drive d = drive(a);
        List<JsonObject> out = new ArrayList<>();
        synchronized (d) {
            for (Share sh : d.shares) {
                if (!sh.source) {
                    out.add(obj("id", sh.id, "uuid", sh.uuid, "title", sh.title, "author", sh.author,
                            "url", sh.url, "obj", sh.obj, "exp", (int) sh.exp, "allow_download", sh.download,
                            "like", 0, "dislike", 0, "pv", 0, "report", 0, "domain", "", "sign", "",
                            "updated_at", ApiServer.localTime(sh.updated)));
                }
            }
        }
        return out;
    }

    private Resp saveShare(Req r, Integer id) {
        Account a = r.user;
        Share sh;
        if (id == null) {
            sh = new Share();
            sh.id = seq.incrementAndGet();
            sh.uuid = r.q("uuid") != null ? r.q("uuid") : UUID.randomUUID().toString().replace("-", "");
            sh.obj = full(a, rel(r.need("obj")));
            sh.author = r.q("author");
            sh.url = r.q("url");
            Drive d = drive(a);
            synchronized (d) {
                d.shares.add(sh);
            }
        } else {
            sh = share(a, id);
            if (sh == null) {
                return fail(404, "The share does not exist.");
            }
        }
        if (r.q("title") != null) {
            sh.title = r.q("title");
        }
        sh.exp = r.qi("exp", (int) sh.exp);
        sh.download = r.qi("download", sh.download);
        sh.pageNum = r.qi("page_num", sh.pageNum);
        sh.updated = System.currentTimeMillis();
        String link = r.origin() + "/s/" + sh.uuid;
        return ok(obj("id", sh.id, "link", link, "url", link));
    }

    private Resp deleteShare(Req r) {
        Drive d = drive(r.user);
        int id = Integer.parseInt(r.group(2));
        synchronized (d) {
            return d.shares.removeIf(sh -> sh.id == id) ? ok(null) : fail(404, "The share does not exist.");
        }
    }

    /**
     * A POST-form upload grant for a folder of the storage host: policy is Base64 of
     * {"prefix", "exp"} and the signature its HMAC; given in both the OSS and the AWS field names.
     */
    JsonObject formGrant(Req r, String prefix) {
        long exp = System.currentTimeMillis() / 1000 + SIGN_TTL;
        // A real OSS or S3 POST policy is a JSON document with an ISO "expiration" and a
        // "conditions" array. This one holds only "prefix" and "exp" in epoch seconds, and
        // storagePost enforces nothing else: no content-length range, no content type, no bucket.
        String policy = Base64.getEncoder().encodeToString(
                obj("prefix", prefix, "exp", exp).toString().getBytes(StandardCharsets.UTF_8));
        String sign = s.hmac(policy);
        return obj("host", r.origin() + "/storage", "action", r.origin() + "/storage", "id", "mm",
                "access_id", "mm", "exp", exp, "policy", policy, "Policy", policy, "sign", sign,
                "X-Amz-Signature", sign, "X-Amz-Algorithm", "HMAC-SHA256", "X-Amz-Credential", "mm",
                "X-Amz-Date", ApiServer.isoTime(System.currentTimeMillis()), "acl", "public-read",
                "method", "POST", "enctype", "multipart/form-data", "key", prefix, "domain", r.origin() + "/storage/");
    }

    private JsonObject shareSign(Req r, boolean aws, String uuid) {
        JsonObject g = formGrant(r, "share/" + r.user.id + "/" + uuid + "/");
        g.addProperty("path", "share/" + r.user.id + "/");
        g.addProperty("uri", uuid + "/");
        return g;
    }

    private Resp shareAuth(Req r) {
        Share sh = share(r.user, Integer.parseInt(r.group(2)));
        return sh == null ? fail(404, "The share does not exist.") : ok(shareSign(r, r.group(3) != null, sh.uuid));
    }

    private Resp sourceShare(Req r) {
        Account a = r.user;
        Share sh = new Share();
        sh.id = seq.incrementAndGet();
        sh.uuid = UUID.randomUUID().toString().replace("-", "");
        sh.source = true;
        sh.title = r.q("title");
        sh.author = r.q("author");
        sh.url = r.q("url");
        sh.fileId = r.q("file_id");
        sh.srcFile = r.q("src_file");
        sh.folder = r.q("src_folder");
        sh.password = r.q("password");
        sh.download = r.qi("download", 1);
        // epoch seconds, or the share dialog's "yyyy-MM-dd HH:mm:ss" in the device's zone, whose 1970 date means never
        String exp = r.q("exp");
        sh.exp = exp == null || exp.isEmpty() || exp.startsWith("1970-") ? 0 : exp.matches("\\d+") ? Long.parseLong(exp)
                : java.time.LocalDateTime.parse(exp.replace(' ', 'T')).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        sh.updated = System.currentTimeMillis();
        Obj o = sh.fileId != null && sh.fileId.matches("\\d+") ? findById(a, Integer.parseInt(sh.fileId)) : null;
        if (o == null && sh.srcFile != null) {
            o = find(a, sh.srcFile);
        }
        if (o == null) {
            return fail(404, "The file does not exist.");
        }
        sh.obj = full(a, o.rel);
        Drive d = drive(a);
        synchronized (d) {
            d.shares.add(sh);
        }
        return ok(obj("link", r.origin() + "/s/" + sh.uuid));
    }

    private Share byUuid(String uuid) {
        for (Map.Entry<Integer, Drive> e : drives.entrySet()) {
            synchronized (e.getValue()) {
                for (Share sh : e.getValue().shares) {
                    if (sh.uuid.equals(uuid)) {
                        return sh;
                    }
                }
            }
        }
        return null;
    }

    private Resp sourceShareInfo(Req r) {
        Share sh = byUuid(r.group(1));
        if (sh == null || !sh.source) {
            return fail(404, "The share does not exist.");
        }
        if (sh.exp > 0 && sh.exp < System.currentTimeMillis() / 1000) {
            return err("The share has expired.");
        }
        if (sh.password != null && !sh.password.isEmpty() && !sh.password.equals(r.q("password"))) {
            return err("Wrong password.");
        }
        long exp = System.currentTimeMillis() / 1000 + SIGN_TTL;
        return ok(obj("file_id", sh.fileId == null ? 0 : Integer.parseInt("0" + sh.fileId.replaceAll("\\D", "")),
                "obj", sh.obj, "folder", sh.folder, "share_type", 1, "allow_download", sh.download,
                "status", "1", "exp", String.valueOf(sh.exp), "created_at", ApiServer.localTime(sh.updated),
                "updated_at", ApiServer.localTime(sh.updated), "sign", s.hmac("GET\n" + sh.obj + "\n" + exp)));
    }

    /** The page behind a share link: the uploaded share page, else the shared file itself. */
    private Resp sharePage(Req r) {
        Share sh = byUuid(r.group(1));
        if (sh == null || (sh.exp > 0 && sh.exp < System.currentTimeMillis() / 1000)) {
            return fail(404, "The share does not exist.");
        }
        // The page the app uploaded under its share grant; url names that folder.
        String folder = sh.url == null ? null : sh.url.replaceFirst("^https?://[^/]+/(storage/)?", "");
        for (Map.Entry<String, byte[]> e : new TreeMap<>(blobs).entrySet()) {
            if (folder != null && !folder.isEmpty() && e.getKey().startsWith(folder) && e.getKey().endsWith(".html")) {
                return new Resp(200, "text/html; charset=utf-8", e.getValue());
            }
        }
        byte[] data = storageBytes(sh.obj);
        return data == null ? fail(404, "The file does not exist.")
                : new Resp(200, "application/octet-stream", data);
    }

    /**
     * STS credentials for a user's feedback logs: the OSS client puts each log ZIP to
     * EndPoint/BucketName/RootDir/<uid>/<name> with SecurityToken, which grants that folder until
     * Expiration.
     */
    private Resp feedbackSts(Req r) {
        long exp = System.currentTimeMillis() / 1000 + SIGN_TTL;
        String grant = "logs/feedback/" + r.user.id + "/\n" + exp;
        // Unlike real STS, whose token is opaque and whose grant is a policy held by the service,
        // this token is readable: it is the URL-safe Base64 of the granted folder and expiry, a
        // dot, then the HMAC of that text. The AccessKeySecret returned beside it is just an HMAC
        // of the token.
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(grant.getBytes(StandardCharsets.UTF_8))
                + "." + s.hmac(grant);
        return ok(obj("RootDir", "feedback", "BucketName", "logs", "EndPoint", r.origin() + "/storage",
                "AccessKeyId", "STS.mm", "AccessKeySecret", s.hmac(token), "SecurityToken", token,
                "Expiration", isoTime(exp * 1000)));
    }

    /** Whether the request's STS token grants the key's folder and has not expired. */
    private boolean stsGranted(Req r, String key) {
        String token = r.header("x-oss-security-token");
        int dot = token == null ? -1 : token.lastIndexOf('.');
        try {
            String grant = new String(Base64.getUrlDecoder().decode(token.substring(0, dot)), StandardCharsets.UTF_8);
            int nl = grant.indexOf('\n');
            // Only the token header is checked: its HMAC, the folder prefix and the expiry. Real
            // OSS with STS also requires each request to be signed with the temporary
            // AccessKeySecret alongside x-oss-security-token, and this stub verifies no such
            // request signature.
            return s.hmac(grant).equals(token.substring(dot + 1)) && key.startsWith(grant.substring(0, nl))
                    && Long.parseLong(grant.substring(nl + 1)) >= System.currentTimeMillis() / 1000;
        } catch (RuntimeException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- storage hosts

    /** The bytes under a storage key: a drive file for "<user>/Personal/...", else a blob. */
    byte[] storageBytes(String key) {
        int p = key.indexOf("/Personal/");
        if (p > 0) {
            Account a = accountByName(key.substring(0, p));
            Obj o = a == null ? null : find(a, key);
            return o == null ? null : o.data;
        }
        return blobs.get(key);
    }

    private Account accountByName(String name) {
        for (Account a : s.accounts.values()) {
            if (a.userName.equals(name)) {
                return a;
            }
        }
        return null;
    }

    private boolean signed(Req r, String method, String key) {
        String exp = r.q("Expires") != null ? r.q("Expires") : r.q("X-Amz-Expires");
        String sig = r.q("Signature") != null ? r.q("Signature") : r.q("X-Amz-Signature");
        return exp != null && sig != null && exp.matches("\\d+")
                && Long.parseLong(exp) >= System.currentTimeMillis() / 1000
                && sig.equals(s.hmac(method + "\n" + key + "\n" + exp));
    }

    private Resp storagePut(Req r) {
        String key = r.group(1);
        // A PUT is accepted with either a query signature or an STS token header alone. The token
        // path lets the OSS client store feedback logs as blobs under logs/feedback/<uid>/ with no
        // Authorization header checked.
        if (!signed(r, "PUT", key) && !stsGranted(r, key)) {
            return fail(403, "SignatureDoesNotMatch");
        }
        int p = key.indexOf("/Personal/");
        Account a = p > 0 ? accountByName(key.substring(0, p)) : null;
        if (a == null) {
            blobs.put(key, r.body);
        } else {
            Drive d = drive(a);
            synchronized (d) {
                Obj o = d.files.get(rel(key));
                if (o == null) {
                    o = new Obj(seq.incrementAndGet(), rel(key));
                    d.files.put(o.rel, o);
                }
                o.data = r.body;
                o.modified = System.currentTimeMillis();
            }
        }
        // The ETag is the uppercase MD5 hex in quotes on both the OSS and the AWS paths, here and
        // in storageGet and storagePost. OSS uses that form, but S3 returns lowercase hex for a
        // single-part upload.
        return new Resp(200, "text/plain", new byte[0])
                .header("ETag", "\"" + ApiServer.md5(r.body).toUpperCase(Locale.ROOT) + "\"");
    }

    private Resp storageGet(Req r) {
        String key = r.group(1);
        boolean open = key.startsWith("publish/") || key.startsWith("share/") || key.startsWith("software/");
        if (!open && !signed(r, "GET", key)) {
            return fail(403, "SignatureDoesNotMatch");
        }
        byte[] data = storageBytes(key);
        if (data == null) {
            return fail(404, "NoSuchKey");
        }
        return new Resp(200, "application/octet-stream", data)
                .header("ETag", "\"" + ApiServer.md5(data).toUpperCase(Locale.ROOT) + "\"");
    }

    /** A browser-style form upload (OSS PostObject / S3 POST policy) under a granted prefix. */
    private Resp storagePost(Req r) {
        Map<String, byte[]> parts = r.multipart();
        String key = text(parts, "key");
        String policy = text(parts, "policy") != null ? text(parts, "policy") : text(parts, "Policy");
        String sig = text(parts, "Signature") != null ? text(parts, "Signature") : text(parts, "X-Amz-Signature");
        byte[] file = parts.get("file");
        // This matches OSS PostObject in that the signature covers the Base64 policy text. It
        // differs in that there is no access key id field, and the HMAC is the server's own rather
        // than an access key secret.
        if (key == null || policy == null || sig == null || file == null || !sig.equals(s.hmac(policy))) {
            return fail(403, "SignatureDoesNotMatch");
        }
        JsonObject p;
        try {
            p = JsonParser.parseString(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail(400, "InvalidPolicyDocument");
        }
        if (!key.startsWith(p.get("prefix").getAsString()) || p.get("exp").getAsLong() < System.currentTimeMillis() / 1000) {
            return fail(403, "AccessDenied");
        }
        // Form uploads always go to blobs, even when the key has a "<user>/Personal/" form. A real
        // bucket has one namespace, but here such a key then reads back through storageBytes from
        // the owner's drive, not from the blob just written.
        blobs.put(key, file);
        return new Resp(200, "text/plain", new byte[0])
                .header("ETag", "\"" + ApiServer.md5(file).toUpperCase(Locale.ROOT) + "\"");
    }

    private static String text(Map<String, byte[]> parts, String name) {
        byte[] v = parts.get(name);
        return v == null ? null : new String(v, StandardCharsets.UTF_8).trim();
    }
}
