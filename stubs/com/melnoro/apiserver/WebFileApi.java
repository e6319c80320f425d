/*
 * Stands in for the app's Go web-file server: web (online) files, their open records and search,
 * the combined recycle bin (web files plus the personal cloud's maps), cloud notes, custom themes
 * and the web user profile.
 */
package com.melnoro.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static com.melnoro.apiserver.ApiServer.Account;
import static com.melnoro.apiserver.ApiServer.Req;
import static com.melnoro.apiserver.ApiServer.Resp;
import static com.melnoro.apiserver.ApiServer.err;
import static com.melnoro.apiserver.ApiServer.fail;
import static com.melnoro.apiserver.ApiServer.obj;
import static com.melnoro.apiserver.ApiServer.ok;

final class WebFileApi {

    static final class WebFile {
        int id;
        int userId;
        String fileKey;
        String name;
        int folderId;
        String type;
        String theme = "";
        long created;
        long updated;
        long trashed;
        long opened;
    }

    static final class Note {
        String key;
        int userId;
        String name;
        String fileKey;
        String objId;
        String objName;
        long created;
        long updated;
        String shareCode;
    }

    static final class Theme {
        int id;
        String hash;
        int userId;
        String name;
        String from;
        byte[] xml;
        long created;
        long updated;
    }

    private final ApiServer s;
    private final AtomicInteger seq = new AtomicInteger(200);
    private final Map<String, WebFile> files = new ConcurrentHashMap<>();
    private final Map<String, Note> notes = new ConcurrentHashMap<>();
    private final Map<String, Theme> themes = new ConcurrentHashMap<>();
    private final Map<Integer, String> profiles = new ConcurrentHashMap<>();

    WebFileApi(ApiServer s) {
        this.s = s;
    }

    /** A closed account's web files, notes, themes and profile go. */
    void forget(int uid) {
        files.values().removeIf(f -> f.userId == uid);
        notes.values().removeIf(n -> n.userId == uid);
        themes.values().removeIf(t -> t.userId == uid);
        profiles.remove(uid);
    }

    void register() {
        s.route("GET", "/api/mm_web/list", this::list);
        s.route("PUT", "/api/mm_web/file", this::create);
        s.route("GET", "/api/mm_web/list/openrecord", this::records);
        s.route("POST", "/api/mm_web/filerecord/batch_delete", r -> {
            for (String key : r.all("file[]")) {
                WebFile f = own(r.user, key);
                if (f != null) {
                    f.opened = 0;
                }
            }
            return ok(null);
        });
        s.route("GET", "/api/mm_web/search/resource", this::search);
        s.route("GET", "/api/mm_web/link/getGlobal", this::globalSearch);
        // The profile is kept as the raw string sent in the PUT, with no parsing. A user who never
        // saved one gets the string "{}".
        s.route("GET", "/api/mm_web/user/profile", r -> ok(profiles.getOrDefault(r.user.id, "{}")));
        s.route("PUT", "/api/mm_web/user/profile", r -> {
            profiles.put(r.user.id, r.need("profile"));
            return ok(null);
        });
        // combined recycle bin
        s.route("GET", "/api/mm_web/recycle/v2", this::recycled);
        s.route("POST", "/api/mm_web/recycle/batch_create(?:/v2)?", this::toRecycle);
        s.route("POST", "/api/mm_web/recycle/batch_recover/v2", r -> recycleAction(r, true));
        s.route("POST", "/api/mm_web/recycle/batch_delete/v2", r -> recycleAction(r, false));
        // cloud notes
        s.route("POST", "/api/mm_web/superNote/create", this::createNote);
        s.route("POST", "/api/mm_web/superNote/update", this::updateNote);
        s.route("GET", "/api/mm_web/superNote/list", this::noteList);
        s.route("GET|POST", "/api/mm_web/superNote/getInfo", r -> {
            Note n = note(r.user, r.need("note_key"));
            return n == null ? fail(404, "The note does not exist.") : ok(noteJson(r, n));
        });
        s.route("POST", "/api/mm_web/superNote/delNote", r -> {
            Note n = note(r.user, r.need("note_key"));
            if (n == null) {
                return fail(404, "The note does not exist.");
            }
            notes.remove(n.key);
            return ok(null);
        });
        s.route("POST", "/api/mm_web/superNote/forceRefresh", this::refreshNotes);
        s.route("GET", "/api/mm_web/note_perm/share_code", r -> {
            Note n = note(r.user, r.need("note_key"));
            if (n == null) {
                return fail(404, "The note does not exist.");
            }
            if (n.shareCode == null) {
                // The share code is random base-36 text, made on the first request and then kept.
                // Every later request for the note gets the same code back.
                n.shareCode = Long.toString(Math.abs(ApiServer.RANDOM.nextLong()), 36);
            }
            return ok(n.shareCode);
        });
        // custom themes
        s.route("GET", "/api/mm_web/theme/list", this::themeList);
        s.route("POST", "/api/mm_web/theme/(upload|update)", this::saveTheme);
        s.route("POST", "/api/mm_web/theme/del", r -> {
            int id = r.qi("theme_id", -1);
            boolean removed = themes.values().removeIf(t -> t.id == id && t.userId == r.user.id);
            return removed ? ok(null) : fail(404, "The theme does not exist.");
        });
        s.route("GET", "/api/mm_web/theme/download", r -> {
            Theme t = themes.get(String.valueOf(r.q("hash")));
            return t == null || t.userId != r.user.id ? fail(404, "The theme does not exist.")
                    : ok(new String(t.xml, java.nio.charset.StandardCharsets.UTF_8));
        });
    }

    // ---------------------------------------------------------------- web files

    WebFile own(Account a, String key) {
        WebFile f = files.get(key);
        return f != null && f.userId == a.id ? f : null;
    }

    /** A new web file of the user's (a conversion's result). */
    WebFile add(Account a, String name, String type, int folderId) {
        WebFile f = new WebFile();
        f.id = seq.incrementAndGet();
        f.userId = a.id;
        f.fileKey = UUID.randomUUID().toString().replace("-", "");
        f.name = name;
        f.type = type;
        f.folderId = folderId;
        f.created = System.currentTimeMillis() / 1000;
        f.updated = f.created;
        f.opened = System.currentTimeMillis();
        files.put(f.fileKey, f);
        return f;
    }

    /**
     * Every file is reported with fixed values in this stub: role "owner", isSelf true, size,
     * shareStatus, vip and encrypt 0, folderPath "/", and empty share and invite keys.
     */
    private JsonObject fileJson(WebFile f) {
        Account a = s.accounts.get(f.userId);
        return obj("id", f.id, "name", f.name, "folderId", f.folderId, "fileKey", f.fileKey, "createdAt", f.created,
                "updatedAt", f.updated, "modifyAt", f.updated, "creatorId", f.userId, "creatorName",
                a == null ? "" : a.nickName, "teamId", 0, "project", 0, "role", "owner", "isSelf", true,
                "shareStatus", 0, "theme", f.theme, "coverKey", "", "size", 0, "deletedAt", 0,
                "trashedAt", f.trashed, "inviteCode", "", "inviteStatus", 0, "inviteRole", "", "folderPath", "/",
                "avatar", "", "vip", 0, "encrypt", 0, "shareKeyRead", "", "shareKeyEdit", "", "shareKeyManager", "");
    }

    private List<WebFile> live(Account a) {
        List<WebFile> out = new ArrayList<>();
        for (WebFile f : files.values()) {
            if (f.userId == a.id && f.trashed == 0) {
                out.add(f);
            }
        }
        out.sort(Comparator.comparingLong((WebFile f) -> f.updated).reversed());
        return out;
    }

    private Resp list(Req r) {
        int folder = r.qi("folder_id", 0);
        JsonArray list = new JsonArray();
        for (WebFile f : live(r.user)) {
            if (f.folderId == folder) {
                list.add(fileJson(f));
            }
        }
        // The folder array is always empty in this stub. A folder_id only filters files by their
        // stored folderId, and no route creates folders.
        return ok(obj("folder", new JsonArray(), "file", list));
    }

    private Resp create(Req r) {
        WebFile f = new WebFile();
        f.id = seq.incrementAndGet();
        f.userId = r.user.id;
        f.fileKey = UUID.randomUUID().toString().replace("-", "");
        f.folderId = r.qi("folder_id", 0);
        f.type = r.q("type");
        f.name = "zh".equals(r.q("lang")) || "cn".equals(r.q("lang")) ? "未命名文件" : "Untitled";
        f.created = System.currentTimeMillis() / 1000;
        f.updated = f.created;
        f.opened = System.currentTimeMillis();
        files.put(f.fileKey, f);
        return ok(fileJson(f));
    }

    private Resp records(Req r) {
        List<WebFile> list = new ArrayList<>();
        for (WebFile f : live(r.user)) {
            if (f.opened > 0) {
                list.add(f);
            }
        }
        list.sort(Comparator.comparingLong((WebFile f) -> f.opened).reversed());
        JsonArray a = new JsonArray();
        for (WebFile f : list) {
            a.add(fileJson(f));
        }
        return ok(obj("file", a));
    }

    private Resp search(Req r) {
        String q = r.q("q") == null ? "" : r.q("q").toLowerCase(Locale.ROOT);
        JsonArray a = new JsonArray();
        for (WebFile f : live(r.user)) {
            if (f.name.toLowerCase(Locale.ROOT).contains(q) || f.fileKey.equals(q)) {
                a.add(fileJson(f));
            }
        }
        // As in list, folders are never returned. A query that equals a file key also matches,
        // even when the name does not contain it.
        return ok(obj("folder", new JsonArray(), "file", a));
    }

    /** Names of the user's maps and web files that contain the search text. */
    private Resp globalSearch(Req r) {
        String q = r.q("search") == null ? "" : r.q("search").toLowerCase(Locale.ROOT);
        List<JsonObject> hits = new ArrayList<>();
        for (FileApi.Obj o : s.fileApi.allFiles(r.user)) {
            String name = o.rel.substring(o.rel.lastIndexOf('/') + 1);
            if (name.toLowerCase(Locale.ROOT).contains(q)) {
                hits.add(obj("file_name", name, "file_key", "", "file_obj_id", String.valueOf(o.id),
                        "file_path", FileApi.full(r.user, o.rel), "obj_path", FileApi.full(r.user, o.rel),
                        "page_id", 0, "size", o.size(), "update_tm", o.modified / 1000, "file_type", 2,
                        "folder_id", 0, "shapes_list", new JsonArray()));
            }
        }
        for (WebFile f : live(r.user)) {
            if (f.name.toLowerCase(Locale.ROOT).contains(q)) {
                hits.add(obj("file_name", f.name, "file_key", f.fileKey, "file_obj_id", "", "file_path", "",
                        "obj_path", "", "page_id", 0, "size", 0, "update_tm", f.updated, "file_type", 1,
                        "folder_id", f.folderId, "shapes_list", new JsonArray()));
            }
        }
        int page = Math.max(1, r.qi("page", 1));
        int size = Math.max(1, r.qi("page_size", 20));
        int from = Math.min((page - 1) * size, hits.size());
        return ok(obj("count", hits.size(), "list", ApiServer.arr(hits.subList(from, Math.min(from + size, hits.size())))));
    }

    // ---------------------------------------------------------------- recycle bin

    private Resp recycled(Req r) {
        JsonArray coop = new JsonArray();
        for (WebFile f : files.values()) {
            if (f.userId == r.user.id && f.trashed > 0) {
                JsonObject j = fileJson(f);
                j.addProperty("deletedAt", f.trashed);
                coop.add(j);
            }
        }
        return ok(obj("file", obj("Coop", coop, "Emmx", ApiServer.arr(s.fileApi.trashItems(r.user, false))),
                "folder", obj("Coop", new JsonArray(), "Emmx", ApiServer.arr(s.fileApi.trashItems(r.user, true)))));
    }

    private static List<String> values(JsonObject j, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = j == null ? null : j.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) {
                out.add(v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        return out;
    }

    /** Web files by id, and maps ("objs") by path, go to the bin. */
    private Resp toRecycle(Req r) {
        JsonObject j = r.json();
        if (j == null) {
            return err("The request body is invalid.");
        }
        for (String id : values(j, "delete_file")) {
            for (WebFile f : files.values()) {
                if (f.userId == r.user.id && String.valueOf(f.id).equals(id) && f.trashed == 0) {
                    f.trashed = System.currentTimeMillis() / 1000;
                }
            }
        }
        JsonElement objs = j.get("objs");
        if (objs != null && objs.isJsonArray()) {
            for (JsonElement o : objs.getAsJsonArray()) {
                String path = o.getAsJsonObject().get("obj").getAsString();
                s.fileApi.trash(r.user, path, path.endsWith("/"));
            }
        }
        return ok(null);
    }

    /** file[] are web-file keys, file_ids[] bin entries of the personal cloud. */
    private Resp recycleAction(Req r, boolean restore) {
        int done = 0;
        for (String key : r.all("file[]")) {
            WebFile f = own(r.user, key);
            if (f != null && f.trashed > 0) {
                if (restore) {
                    f.trashed = 0;
                } else {
                    files.remove(key);
                }
                done++;
            }
        }
        for (String id : r.all("file_ids[]")) {
            if (id.matches("\\d+") && (restore ? s.fileApi.restore(r.user, Integer.parseInt(id))
                    : s.fileApi.purge(r.user, Integer.parseInt(id)))) {
                done++;
            }
        }
        // folder[] entries are counted as asked but never acted on in this stub. A request naming
        // only folders therefore gets the 404, and one that also names a handled file gets ok with
        // the folders untouched.
        int asked = r.all("file[]").size() + r.all("file_ids[]").size() + r.all("folder[]").size();
        return done == 0 && asked > 0 ? fail(404, "The file does not exist.") : ok(null);
    }

    // ---------------------------------------------------------------- notes

    private Note note(Account a, String key) {
        Note n = notes.get(key);
        return n != null && n.userId == a.id ? n : null;
    }

    private JsonObject noteJson(Req r, Note n) {
        String base = "notes/" + n.userId + "/" + n.key + "/";
        long exp = System.currentTimeMillis() / 1000 + 3600;
        String upload = r.origin() + "/storage/" + base + "content.json?Expires=" + exp + "&Signature="
                + s.hmac("PUT\n" + base + "content.json\n" + exp);
        String read = r.origin() + "/storage/" + base + "content.json?Expires=" + exp + "&Signature="
                + s.hmac("GET\n" + base + "content.json\n" + exp);
        Account a = s.accounts.get(n.userId);
        return obj("note_key", n.key, "note_name", n.name, "created_at", ApiServer.localTime(n.created),
                "updated_at", ApiServer.localTime(n.updated), "created_name", a == null ? "" : a.nickName,
                "upload_url", upload, "json_path_url", read, "image_path", "", "note_index_path", base);
    }

    private Resp createNote(Req r) {
        Note n = new Note();
        n.key = UUID.randomUUID().toString().replace("-", "");
        n.userId = r.user.id;
        n.name = r.q("note_name") == null || r.q("note_name").isEmpty() ? "Untitled" : r.q("note_name");
        n.fileKey = r.q("file_key");
        n.objId = r.q("obj_id");
        n.objName = r.q("obj_name");
        n.created = System.currentTimeMillis();
        n.updated = n.created;
        notes.put(n.key, n);
        return ok(noteJson(r, n));
    }

    private Resp updateNote(Req r) {
        Note n = note(r.user, r.need("note_key"));
        if (n == null) {
            return fail(404, "The note does not exist.");
        }
        if (r.q("note_name") != null && !r.q("note_name").isEmpty()) {
            n.name = r.q("note_name");
        }
        if (r.q("obj_id") != null) {
            n.objId = r.q("obj_id");
            n.objName = r.q("obj_name");
        }
        n.updated = System.currentTimeMillis();
        return ok(noteJson(r, n));
    }

    private Resp refreshNotes(Req r) {
        JsonObject j = r.json();
        List<String> keys = values(j, "note_keys");
        if (keys.isEmpty() && r.q("note_key") != null) {
            keys.add(r.q("note_key"));
        }
        for (String key : keys) {
            Note n = note(r.user, key);
            if (n != null) {
                n.updated = System.currentTimeMillis();
            }
        }
        return ok(null);
    }

    private Resp noteList(Req r) {
        List<Note> list = new ArrayList<>();
        for (Note n : notes.values()) {
            if (n.userId == r.user.id) {
                list.add(n);
            }
        }
        Comparator<Note> c = "created_at".equals(r.q("order_field")) ? Comparator.comparingLong(n -> n.created)
                : "note_name".equals(r.q("order_field")) ? Comparator.comparing(n -> n.name)
                : Comparator.comparingLong(n -> n.updated);
        list.sort("asc".equalsIgnoreCase(r.q("order_sort")) ? c : c.reversed());
        int page = Math.max(1, r.qi("page", 1));
        int size = Math.max(1, r.qi("page_size", 20));
        JsonArray a = new JsonArray();
        Account me = r.user;
        for (Note n : list.subList(Math.min((page - 1) * size, list.size()), Math.min(page * size, list.size()))) {
            JsonArray coll = new JsonArray();
            if (n.objId != null) {
                coll.add(obj("collId", 0, "fileKey", n.fileKey, "noteKey", n.key, "collName", n.objName,
                        "createdAt", ApiServer.localTime(n.created), "obj_name", n.objName, "fileType", 1,
                        "objId", n.objId.matches("\\d+") ? Integer.parseInt(n.objId) : 0));
            }
            // In this stub, image_path_url, user_image and size are fixed empty or 0. user_id and
            // user_name come from the asking user, which matches the note owner because the list
            // is filtered by that user.
            a.add(obj("note_key", n.key, "note_name", n.name, "created_at", ApiServer.localTime(n.created),
                    "updated_at", ApiServer.localTime(n.updated), "user_id", me.id, "user_name", me.nickName,
                    "image_path_url", "", "user_image", "", "size", 0, "coll_name_list", coll));
        }
        return ok(obj("count", list.size(), "list", a));
    }

    // ---------------------------------------------------------------- themes

    private Resp themeList(Req r) {
        JsonArray a = new JsonArray();
        for (Theme t : themes.values()) {
            if (t.userId == r.user.id) {
                // cover and default are always 0 and deletedAt is always null in this stub, since
                // deleting a theme removes it outright.
                a.add(obj("id", t.id, "hash", t.hash, "name", t.name, "from", t.from, "userId", t.userId,
                        "cover", 0, "default", 0, "createdAt", ApiServer.localTime(t.created),
                        "updatedAt", ApiServer.localTime(t.updated), "deletedAt", null));
            }
        }
        return ok(a);
    }

    /**
     * A multipart form: xml_file, hash, name, from. Update replaces the theme with that hash; an
     * upload of a theme (hash) or a name the user already saved is refused with 211001.
     */
    private Resp saveTheme(Req r) {
        Map<String, byte[]> parts = r.multipart();
        byte[] xml = parts.get("xml_file");
        String hash = parts.containsKey("hash") ? new String(parts.get("hash"), java.nio.charset.StandardCharsets.UTF_8) : null;
        if (xml == null || hash == null || hash.isEmpty()) {
            return err("The xml_file and hash fields are required.");
        }
        Theme t = themes.get(hash);
        if (t != null && t.userId != r.user.id) {
            return fail(403, "Forbidden");
        }
        String name = parts.containsKey("name") ? new String(parts.get("name"), java.nio.charset.StandardCharsets.UTF_8) : null;
        if ("upload".equals(r.group(1)) && (t != null
                || themes.values().stream().anyMatch(o -> o.userId == r.user.id && o.name != null && o.name.equals(name)))) {
            return ApiServer.json(200, ApiServer.envelope("error", "The theme already exists.", 211001, null));
        }
        if ("update".equals(r.group(1)) && t == null) {
            return fail(404, "The theme does not exist.");
        }
        if (t == null) {
            t = new Theme();
            t.id = seq.incrementAndGet();
            t.userId = r.user.id;
            t.hash = hash;
            t.created = System.currentTimeMillis();
            themes.put(hash, t);
        }
        if (parts.containsKey("name")) {
            t.name = new String(parts.get("name"), java.nio.charset.StandardCharsets.UTF_8);
        }
        if (parts.containsKey("from")) {
            t.from = new String(parts.get("from"), java.nio.charset.StandardCharsets.UTF_8);
        }
        t.xml = xml;
        t.updated = System.currentTimeMillis();
        return ok(null);
    }
}
