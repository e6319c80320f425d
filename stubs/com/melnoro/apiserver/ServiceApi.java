/*
 * Stands in for the app's remaining services (conversion is ConvertApi's; AI, OCR and speech are
 * AiApi's). Product config, operations (ads), academy banners, feedback, software releases (the update
 * check), notifications (made when another user comments on, likes or follows a user's work),
 * professions and the desktop-AI flag answer from plain in-memory state. The profession page lists a
 * few professions (type 1) and industries (type 2); each user's pick (a listed one, or the typed
 * "other" text) is kept and answered in the profession data.
 */
package com.melnoro.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.melnoro.apiserver.ApiServer.Req;
import static com.melnoro.apiserver.ApiServer.Resp;
import static com.melnoro.apiserver.ApiServer.err;
import static com.melnoro.apiserver.ApiServer.obj;
import static com.melnoro.apiserver.ApiServer.ok;

final class ServiceApi {
    static final String UNAVAILABLE = "This service is not available.";

    private final ApiServer s;
    private final Map<Integer, Boolean> deskAi = new ConcurrentHashMap<>();
    private final Map<Integer, Boolean> professionClosed = new ConcurrentHashMap<>();
    private static final List<String> PROFESSIONS = List.of("Student", "Teacher", "Engineer", "Designer", "Manager", "Doctor");
    private static final List<String> INDUSTRIES = List.of("Education", "Internet", "Finance", "Healthcare", "Retail", "Media");
    /** User id to their profession data: career and industry (listed names) or custom_career and custom_industry. */
    private final Map<Integer, JsonObject> professions = new ConcurrentHashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    /** Software key to its newest release: version code and version name. */
    private final Map<String, String[]> releases = new ConcurrentHashMap<>();
    /** Receiver's user id to their notifications, newest first. */
    private final Map<Integer, List<JsonObject>> notices = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger seq = new java.util.concurrent.atomic.AtomicInteger(700);

    ServiceApi(ApiServer s) {
        this.s = s;
    }

    void register() {
        ApiServer.Handler unavailable = r -> err(UNAVAILABLE);
        // config and operations
        s.open("GET", "/api/product/config", r -> ok(obj()));
        s.open("POST", "/api/mobile/ad", r -> ok(new JsonArray()));
        s.open("GET", "(?:/api/academy)?/viewer/banner/list", r -> ok(new JsonArray()));
        s.open("POST", "/api/feedback", this::feedback);
        s.route("GET", "/api/user/{uid}/feedback/policy", r -> {
            JsonObject g = s.fileApi.formGrant(r, "feedback/" + r.user.id + "/");
            return ok(obj("host", g.get("host"), "id", "mm", "exp", g.get("exp"), "policy", g.get("policy"),
                    "sign", g.get("sign"), "prefix", "feedback/" + r.user.id + "/"));
        });
        s.open("GET", "/api/conf/software/info", this::softwareInfo);
        s.route("GET", "/api/user/{uid}/notification", this::notifications);
        s.route("PUT", "/api/user/{uid}/notification", r -> {
            List<String> ids = Arrays.asList(r.need("ids").split(","));
            int marked = 0;
            for (JsonObject n : notices.getOrDefault(r.user.id, List.of())) {
                if (ids.contains(n.get("id").getAsString())) {
                    n.addProperty("is_read", 1);
                    marked++;
                }
            }
            return marked > 0 ? ok(null) : err("The notification does not exist.");
        });
        s.route("GET", "/api/mm_web/user/getUserDeskAi", this::deskAi);
        s.route("POST", "/api/mm_web/user/setUserDeskAi", r -> {
            deskAi.put(r.user.id, "true".equals(r.q("per_status")) || "1".equals(r.q("per_status")));
            return deskAi(r);
        });
        s.route("POST", "/(huawei_auth/report_behavior|api/major/advertise/ocean_engine/attribution)", r -> ok(null));
        // professions
        s.route("GET", "/api/major/user_layer_tag/list_tag", r -> ok(tags(r.qi("type", 0))));
        s.route("GET", "/api/major/user_layer_tag/enable_add", r -> ok(obj("enable_add",
                !professionClosed.getOrDefault(r.user.id, false), "file_cnt", s.fileApi.fileCount(r.user))));
        s.route("POST", "/api/major/user_layer_tag/add", r -> {
            JsonObject kept = obj("user_id", r.user.id);
            for (JsonElement e : r.json().getAsJsonArray("param")) {
                JsonObject p = e.getAsJsonObject();
                String key = p.get("type").getAsInt() == 1 ? "career" : "industry";
                if (p.has("layer_tag_id")) {
                    for (JsonElement t : tags(p.get("type").getAsInt())) {
                        if (t.getAsJsonObject().get("id").getAsInt() == p.get("layer_tag_id").getAsInt()) {
                            kept.add(key, t.getAsJsonObject().get("name"));
                        }
                    }
                } else {
                    kept.add("custom_" + key, p.get("other_detail"));
                }
            }
            professions.put(r.user.id, kept);
            professionClosed.put(r.user.id, true);
            return ok(null);
        });
        s.route("POST", "/api/major/user_layer_tag/record_closed", r -> {
            professionClosed.put(r.user.id, true);
            return ok(null);
        });
        s.route("GET", "/api/major/user_layer_tag/data", r -> professions.containsKey(r.user.id)
                ? ok(professions.get(r.user.id)) : err("No profession data."));
    }

    /** The professions (type 1) or industries (type 2) to pick from: id, name and type. */
    private static JsonArray tags(int type) {
        List<String> names = type == 1 ? PROFESSIONS : type == 2 ? INDUSTRIES : List.of();
        JsonArray a = new JsonArray();
        for (int i = 0; i < names.size(); i++) {
            a.add(obj("id", type * 100 + i + 1, "name", names.get(i), "type", type));
        }
        return a;
    }

    /** Kept as sent; the form's field errors come back in the validation form the app reads. */
    private Resp feedback(Req r) {
        String content = r.q("content");
        String email = r.q("email");
        String field = content == null || content.trim().isEmpty() ? "content" : content.length() > 2048 ? "content"
                : email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "email" : null;
        if (field != null) {
            String msg = "email".equals(field) ? "The email must be a valid email address."
                    : content == null || content.trim().isEmpty() ? "The content field is required."
                    : "The content may not be greater than 2048 characters.";
            return ApiServer.json(422, obj(field, ApiServer.arr(List.of(msg))));
        }
        JsonObject f = obj("id", seq.incrementAndGet(), "user_id", r.user == null ? 0 : r.user.id, "email", email,
                "type", r.q("type"), "content", content, "path", r.q("path"),
                "created_at", ApiServer.localTime(System.currentTimeMillis()));
        synchronized (feedback) {
            feedback.add(f);
        }
        return ok(obj("id", f.get("id")));
    }

    /** Makes a release of the software key known: an app asking with an older version code is offered it. */
    void release(String key, int versionCode, String versionName, byte[] apk) {
        s.fileApi.blobs.put("software/" + key + "/" + versionName + ".apk", apk);
        releases.put(key, new String[]{String.valueOf(versionCode), versionName});
    }

    /** The newest release known for the key; url is empty unless it is newer than the asking version. */
    private Resp softwareInfo(Req r) {
        String key = r.need("key");
        String[] rel = releases.get(key);
        int asking = r.qi("software_version", 0);
        boolean newer = rel != null && Integer.parseInt(rel[0]) > asking;
        return ok(obj("key", key, "version", rel == null ? asking : Integer.parseInt(rel[0]),
                "url", newer ? r.origin() + "/storage/software/" + key + "/" + rel[1] + ".apk" : "",
                "extra", rel == null ? "" : obj("versionName", rel[1], "forceUpdate", 0).toString()));
    }

    /** A notification for receiver of what sender did (like, comment, follow) to a target; none to oneself. */
    void notify(int receiver, int sender, String action, String targetType, int targetId, String content) {
        if (receiver == sender || !s.accounts.containsKey(receiver)) {
            return;
        }
        List<JsonObject> list = notices.computeIfAbsent(receiver, k -> new ArrayList<>());
        synchronized (list) {
            list.add(0, obj("id", seq.incrementAndGet(), "type", "community", "action", action, "admin", "user",
                    "sender_id", sender, "sender_type", "user", "receiver_id", receiver, "target_id", targetId,
                    "target_type", targetType, "content", content, "is_read", 0,
                    "created_at", ApiServer.localTime(System.currentTimeMillis())));
        }
    }

    private Resp notifications(Req r) {
        List<JsonObject> list = notices.getOrDefault(r.user.id, List.of());
        synchronized (list) {
            int offset = Math.max(0, r.qi("offset", 0));
            int count = r.qi("count", 20) <= 0 ? 20 : r.qi("count", 20);
            int unread = (int) list.stream().filter(n -> n.get("is_read").getAsInt() == 0).count();
            return ok(obj("count", list.size(), "unread", unread, "notify",
                    ApiServer.arr(list.subList(Math.min(offset, list.size()), Math.min(offset + count, list.size())))));
        }
    }

    void forget(int uid) {
        notices.remove(uid);
        deskAi.remove(uid);
        professionClosed.remove(uid);
        professions.remove(uid);
    }

    private Resp deskAi(Req r) {
        boolean on = deskAi.getOrDefault(r.user.id, false);
        return ok(obj("user_id", r.user.id, "per_status", on, "pick_status", on, "give_status", false));
    }
}
