/*
 * Stands in for the app's community servers: publishing a map (upload grant, create, update,
 * offline, delete), the works lists and search, work detail, likes, favourites, use counts,
 * following, blocking, reports, comments and replies, interest tags, author figures, medals (none),
 * and "use as template" (a copy of the published file into the user's own files). The tags of the
 * published works are the tag catalogue (one class), and each tag is a topic album of its works.
 * Likes, comments and follows notify the author. Paid works stay locked until bought with credits
 * (BillingApi), which only a test's own call gives.
 */
package com.melnoro.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.atomic.AtomicInteger;

import static com.melnoro.apiserver.ApiServer.Account;
import static com.melnoro.apiserver.ApiServer.Req;
import static com.melnoro.apiserver.ApiServer.Resp;
import static com.melnoro.apiserver.ApiServer.err;
import static com.melnoro.apiserver.ApiServer.fail;
import static com.melnoro.apiserver.ApiServer.obj;
import static com.melnoro.apiserver.ApiServer.ok;

final class CommunityApi {

    static final class Work {
        int id;
        int userId;
        String title;
        String description = "";
        String url;
        String obj;
        byte[] data;
        List<String> tags = new ArrayList<>();
        String lang;
        String price = "0";
        int pageNum;
        int memberFree;
        int allowCopy = 1;
        int watermark;
        long created;
        boolean offline;
        int pv;
        int used;
        final Set<Integer> likes = ConcurrentHashMap.newKeySet();
        final Set<Integer> collects = ConcurrentHashMap.newKeySet();
        final Set<Integer> blockedBy = ConcurrentHashMap.newKeySet();
        final Set<Integer> usedBy = ConcurrentHashMap.newKeySet();
        final Set<Integer> boughtBy = ConcurrentHashMap.newKeySet();
    }

    static final class Comment {
        int id;
        int workId;
        int userId;
        int parentId;
        int targetId;
        String content;
        long created;
        final Set<Integer> likes = ConcurrentHashMap.newKeySet();
        boolean deleted;
    }

    private final ApiServer s;
    private final AtomicInteger seq = new AtomicInteger(100);
    private final Map<Integer, Work> works = new ConcurrentHashMap<>();
    private final Map<Integer, Comment> comments = new ConcurrentHashMap<>();
    /** user id to the ids of users they follow. */
    private final Map<Integer, Set<Integer>> follows = new ConcurrentHashMap<>();
    private final Map<Integer, Set<Integer>> blockedAuthors = new ConcurrentHashMap<>();
    /** user id to the ids of the interest tags they chose. */
    private final Map<Integer, Set<Integer>> interests = new ConcurrentHashMap<>();
    /** Each tag's id, given when a published work first carries it; it is also its album's id. */
    private final Map<String, Integer> tagIds = new ConcurrentHashMap<>();

    CommunityApi(ApiServer s) {
        this.s = s;
    }

    void register() {
        // publishing
        s.route("GET", "/api/user/{uid}/publish", r -> ok(publishGrant(r)));
        s.route("GET", "/api/user/{uid}/aws/publish", r -> ok(publishGrant(r)));
        s.route("GET", "/api/user/{uid}/(?:aws/)?publish/(\\d+)", r -> own(r, Integer.parseInt(r.group(2))) == null
                ? fail(404, "The work does not exist.") : ok(publishGrant(r)));
        s.route("POST|PUT", "/api/user/{uid}/publish", this::publish);
        s.route("PUT|POST", "/api/user/{uid}/publish/(\\d+)", r -> update(r, Integer.parseInt(r.group(2))));
        s.route("PUT", "/api/user/{uid}/work/(\\d+)", r -> update(r, Integer.parseInt(r.group(2))));
        s.route("DELETE", "/api/user/{uid}/work/(\\d+)", this::delete);
        s.route("POST", "/api/user/{uid}/work/offline/(\\d+)", r -> {
            Work w = own(r, Integer.parseInt(r.group(2)));
            if (w == null) {
                return fail(404, "The work does not exist.");
            }
            w.offline = true;
            return ok(null);
        });
        s.route("GET", "/api/user/{uid}/work/(\\d+)", this::copyToSelf);
        s.route("GET", "/api/ugc/template/price-range", r -> ok(obj("min_price", 1, "max_price", 200, "decimal_places", 2)));
        s.route("GET", "/api/sign/work/report", r -> {
            JsonObject g = s.fileApi.formGrant(r, "report/" + r.user.id + "/");
            return ok(obj("policy", g.get("policy"), "prefix", "report/" + r.user.id + "/", "host", g.get("host"),
                    "sign", g.get("sign"), "exp", g.get("exp"), "id", "mm"));
        });
        // lists
        s.open("GET", "/api/publish", r -> ok(page(r, filter(r, null))));
        s.open("GET", "/api/publish2", r -> ok(page(r, filter(r, null))));
        s.open("GET", "/api/worklist/new", this::hotRank);
        s.open("GET", "/api/album", this::albums);
        s.open("GET", "/api/album/(\\d+)", r -> {
            String tag = tagName(Integer.parseInt(r.group(1)));
            List<Work> list = filter(r, null);
            list.removeIf(w -> !w.tags.contains(tag));
            return ok(page(r, list));
        });
        s.open("GET", "/api/user/0/work/info", this::workInfo);
        // a view ({"pv":1}) or a report ({"report":"<user>:<reason>"}) of a work
        s.open("PUT|POST", "/api/work/(\\d+)", r -> {
            Work w = works.get(Integer.parseInt(r.group(1)));
            if (w == null || w.offline) {
                return fail(404, "The work does not exist.");
            }
            w.pv += r.qi("pv", 0) == 1 ? 1 : 0;
            return ok(null);
        });
        s.open("GET", "/api/work/(\\d+)", r -> {
            Work w = works.get(Integer.parseInt(r.group(1)));
            return w == null || w.offline ? fail(404, "The work does not exist.") : ok(workJson(w, r.user));
        });
        s.route("GET", "/api/user/{uid}/selfwork", r -> ok(page(r, byAuthor(r.user.id, r))));
        // an author's works: anyone sees the published ones, the author all asked for
        s.open("GET", "/api/user/{uid}/work", r -> {
            List<Work> list = byAuthor(r.pathUid, r);
            if (r.user == null || r.user.id != r.pathUid) {
                list.removeIf(w -> w.offline);
            }
            return ok(page(r, list));
        });
        s.route("GET", "/api/user/{uid}/focwork", this::followedWorks);
        s.route("GET", "/api/user/{uid}/wrecommend", r -> {
            List<Work> list = filter(r, null);
            list.sort(Comparator.comparingInt((Work w) -> w.pv).reversed());
            return ok(list(list.subList(0, Math.min(10, list.size())), r.user));
        });
        s.route("GET", "/api/user/{uid}/attr/(like|collect)", this::likedOrCollected);
        s.route("GET", "/api/user/{uid}/work/bought", r -> {
            List<Work> bought = new ArrayList<>();
            works.values().stream().filter(w -> w.boughtBy.contains(r.user.id)).forEach(bought::add);
            // the count of bought works in msg, as the home page's tab reads it
            return ApiServer.json(200, ApiServer.envelope("success", String.valueOf(bought.size()), 0, list(bought, r.user)));
        });
        s.route("GET", "/api/user/{uid}/freetime", r -> ok(obj("max", 0, "use", new JsonArray())));
        s.open("GET", "/api/tag/hot", this::hotTags);
        s.open("GET", "/api/tagcls", r -> {
            JsonArray lv2 = new JsonArray();
            for (String tag : publishedTags().keySet()) {
                lv2.add(obj("lv2id", tagIds.get(tag), "lv2name", tag));
            }
            JsonArray a = new JsonArray();
            a.add(obj("lv1id", 1, "lv1name", "Tags", "lv2", lv2));
            return ok(a);
        });
        // No pendant is running: an empty target. msg is the storage base its image path hangs off.
        s.open("GET", "/api/pendant", r -> ApiServer.json(200, obj("status", "success", "msg", r.origin() + "/storage",
                "code", 0, "data", obj("image_path", "", "target_url", ""))));
        s.open("GET", "/api/user/{uid}/attr/info", this::publishCount);
        s.open("POST|PUT", "/management/medal/users/?", r -> {
            JsonArray a = new JsonArray();
            for (int id : ids(r, "user_ids")) {
                if (s.accounts.containsKey(id)) {
                    a.add(obj("user_id", id, "medal_info", new JsonArray()));
                }
            }
            return ok(a);
        });
        // a user's interest tags, named from the tag catalogue
        s.open("GET", "/api/user/{uid}/workint/list", r -> {
            JsonArray a = new JsonArray();
            for (int id : interests.getOrDefault(r.pathUid, Set.of())) {
                a.add(obj("id", id, "name", tagName(id)));
            }
            return ok(a);
        });
        s.route("POST|PUT", "/api/user/{uid}/workint(/delete)?", r -> {
            Set<Integer> mine = interests.computeIfAbsent(r.user.id, k -> new ConcurrentSkipListSet<>());
            if (r.group(2) == null) {
                mine.addAll(ids(r, "ids"));
            } else {
                mine.removeAll(ids(r, "ids"));
            }
            return ok(null);
        });
        // reactions
        s.route("POST|PUT", "/api/user/{uid}/attr", this::attr);
        s.route("POST|PUT", "/api/user/{uid}/focus", this::focus);
        s.route("GET", "/api/user/{uid}/focus", r -> ok(followInfo(r.user.id)));
        s.open("GET", "/api/user/{uid}/focus/(creator|fans)", this::followList);
        s.open("GET", "/api/publish/profile", r -> {
            JsonArray a = new JsonArray();
            for (String id : r.all("ids[]")) {
                if (id.matches("\\d+") && s.accounts.containsKey(Integer.parseInt(id))) {
                    a.add(followItem(Integer.parseInt(id)));
                }
            }
            return ok(obj("profile", a));
        });
        s.route("POST", "/api/user/{uid}/blackUserWorks", r -> {
            blockedAuthors.computeIfAbsent(r.user.id, k -> ConcurrentHashMap.newKeySet()).add(r.qi("block_user", 0));
            return ok(null);
        });
        s.route("POST|PUT", "/api/publish/report/(\\d+)", r -> works.containsKey(Integer.parseInt(r.group(1)))
                ? ok(null) : fail(404, "The work does not exist."));
        // comments
        s.open("GET", "/api/(\\d+)/comment", this::commentList);
        s.open("GET", "/api/(\\d+)/comment/reply", this::replyList);
        s.route("POST|PUT", "/api/user/{uid}/comment", this::addComment);
        s.route("DELETE", "/api/user/{uid}/comment", this::deleteComment);
        s.route("POST|PUT", "/api/user/{uid}/comment/reply", this::reply);
        s.route("POST|PUT", "/api/user/{uid}/comment/like", this::likeComment);
        s.route("POST|PUT", "/api/user/{uid}/comment/report", r -> comments.containsKey(r.qi("comment_id", -1))
                ? ok(null) : fail(404, "The comment does not exist."));
    }

    // ---------------------------------------------------------------- publishing

    /** An upload grant for the work's picture folder: "publish/<user>/<n>/". */
    private JsonObject publishGrant(Req r) {
        String uri = seq.incrementAndGet() + "/";
        JsonObject g = s.fileApi.formGrant(r, "publish/" + r.user.id + "/" + uri);
        g.addProperty("path", "publish/" + r.user.id + "/");
        g.addProperty("uri", uri);
        return g;
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement t : e.getAsJsonArray()) {
                if (!t.isJsonNull()) {
                    out.add(t.getAsString());
                }
            }
        }
        return out;
    }

    /** The whole numbers of a JSON array field of the body. */
    private static List<Integer> ids(Req r, String key) {
        List<Integer> out = new ArrayList<>();
        for (String t : strings(r.json() == null ? null : r.json().get(key))) {
            if (t.matches("\\d+")) {
                out.add(Integer.parseInt(t));
            }
        }
        return out;
    }

    private Resp checkText(String title, String description) {
        if (title == null || title.trim().isEmpty()) {
            return err("The title field is required.");
        }
        if (description != null && description.length() > 255) {
            return json422("The description may not be greater than 255 characters.");
        }
        return null;
    }

    private static Resp json422(String message) {
        JsonArray a = new JsonArray();
        a.add(message);
        return ApiServer.json(422, obj("status", "error", "msg", message, "code", 422, "description", a));
    }

    private Resp publish(Req r) {
        Account a = r.user;
        String title = r.q("title");
        Resp bad = checkText(title, r.q("description"));
        if (bad != null) {
            return bad;
        }
        FileApi.Obj file = s.fileApi.find(a, r.need("obj"));
        if (file == null) {
            return fail(404, "The file does not exist.");
        }
        Work w = new Work();
        w.id = seq.incrementAndGet();
        w.userId = a.id;
        w.obj = FileApi.full(a, file.rel);
        w.data = file.data.clone();
        w.created = System.currentTimeMillis();
        apply(r, w);
        works.put(w.id, w);
        return ok(obj("id", w.id, "work_id", w.id));
    }

    private void apply(Req r, Work w) {
        JsonObject j = r.json();
        if (r.q("title") != null) {
            w.title = r.q("title").trim();
        }
        if (r.q("description") != null) {
            w.description = r.q("description");
        }
        if (r.q("url") != null) {
            // The folder of the work's pictures, relative to the public storage base.
            w.url = r.q("url").replaceFirst("^https?://[^/]+/(storage/)?", "");
        }
        if (r.q("price") != null) {
            w.price = r.q("price");
        }
        if (r.q("lang") != null) {
            w.lang = r.q("lang");
        }
        w.pageNum = r.qi("page_num", w.pageNum);
        w.memberFree = "true".equals(r.q("member_free")) || "1".equals(r.q("member_free")) ? 1 : 0;
        w.watermark = r.qi("choose_watermark", w.watermark);
        if (r.q("copy") != null) {
            w.allowCopy = "true".equals(r.q("copy")) || "1".equals(r.q("copy")) ? 1 : 0;
        }
        if (j != null && j.has("tag")) {
            w.tags = strings(j.get("tag"));
        } else if (!r.all("tag[]").isEmpty()) {
            w.tags = r.all("tag[]");
        }
    }

    private Work own(Req r, int workId) {
        Work w = works.get(workId);
        return w != null && w.userId == r.user.id ? w : null;
    }

    private Resp update(Req r, int workId) {
        Work w = own(r, workId);
        if (w == null) {
            return fail(404, "The work does not exist.");
        }
        Resp bad = checkText(r.q("title") == null ? w.title : r.q("title"), r.q("description"));
        if (bad != null) {
            return bad;
        }
        apply(r, w);
        w.offline = false;
        return ok(obj("id", w.id));
    }

    private Resp delete(Req r) {
        int id = Integer.parseInt(r.group(2));
        Work w = own(r, id);
        if (w == null) {
            return fail(404, "The work does not exist.");
        }
        works.remove(id);
        comments.values().removeIf(c -> c.workId == id);
        return ok(null);
    }

    /** "Use": a copy of the published file goes into the user's own files. */
    private Resp copyToSelf(Req r) {
        Account a = r.user;
        Work w = works.get(Integer.parseInt(r.group(2)));
        if (w == null || w.offline) {
            return fail(404, "The work does not exist.");
        }
        boolean paid = w.userId != a.id && w.price != null && !w.price.isEmpty() && Double.parseDouble(w.price) > 0
                && !w.boughtBy.contains(a.id);
        if (paid) {
            return err("The work has not been bought.");
        }
        if (w.userId != a.id && w.allowCopy == 0) {
            return err("The work may not be copied.");
        }
        if (s.fileApi.fileCount(a) >= FileApi.MAX_FILES) {
            return fail(403, "file num is over limit");
        }
        if (s.fileApi.usedBytes(a) + w.data.length > FileApi.MAX_STORAGE) {
            return fail(403, "You do not have enough space.");
        }
        String name = w.obj.substring(w.obj.lastIndexOf('/') + 1);
        FileApi.Obj copy = s.fileApi.addFile(a, name, w.data.clone());
        w.usedBy.add(a.id);
        return ok(obj("object", FileApi.full(a, copy.rel), "lastModified", ApiServer.isoTime(copy.modified),
                "size", String.valueOf(copy.size()), "eTag", copy.etag()));
    }

    // ---------------------------------------------------------------- lists

    private JsonObject workJson(Work w, Account viewer) {
        Account author = s.accounts.get(w.userId);
        JsonArray tags = ApiServer.arr(w.tags);
        return obj("id", w.id, "work_id", w.id, "obj", w.obj, "title", w.title, "url", w.url,
                "description", w.description, "user_id", w.userId, "author", author == null ? "" : author.nickName,
                "nick_name", author == null ? "" : author.nickName, "avatar", "", "avatar_url", s.accountApi.avatarUrl(w.userId),
                "keyword", String.join(",", w.tags), "created_at", ApiServer.localTime(w.created), "tags", tags,
                "tag_domain", tags, "choose_watermark", w.watermark, "bg_color", "", "used", w.used,
                "collect", w.collects.size(), "like", w.likes.size(), "dislike", 0, "master_vip", 0, "pv", w.pv,
                "page_num", w.pageNum, "medalInfoDataList", new JsonArray(), "fuser", 0, "allow_copy", w.allowCopy,
                "price", w.price, "member_free", w.memberFree,
                "is_like", viewer != null && w.likes.contains(viewer.id) ? 1 : 0,
                "is_collect", viewer != null && w.collects.contains(viewer.id) ? 1 : 0);
    }

    private JsonArray list(List<Work> list, Account viewer) {
        JsonArray a = new JsonArray();
        for (Work w : list) {
            a.add(workJson(w, viewer));
        }
        return a;
    }

    /** Published works, searched, tagged and sorted as asked, without authors the viewer blocked. */
    private List<Work> filter(Req r, Integer author) {
        String search = r.q("search");
        List<String> tags = r.all("tag[]");
        Set<Integer> blocked = r.user == null ? Set.of() : blockedAuthors.getOrDefault(r.user.id, Set.of());
        String classTag = r.qi("classId", 0) > 0 ? tagName(r.qi("classId", 0)) : null;
        List<Work> out = new ArrayList<>();
        for (Work w : works.values()) {
            if (w.offline || (author != null && w.userId != author) || blocked.contains(w.userId)
                    || (r.user != null && w.blockedBy.contains(r.user.id))) {
                continue;
            }
            if (search != null && !search.isEmpty()
                    && !w.title.toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))
                    && !w.description.toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))
                    && w.tags.stream().noneMatch(t -> t.equalsIgnoreCase(search))) {
                continue;
            }
            if (!tags.isEmpty() && w.tags.stream().noneMatch(tags::contains)) {
                continue;
            }
            if (classTag != null && !w.tags.contains(classTag)) {
                continue;
            }
            out.add(w);
        }
        String order = r.q("order") == null ? "TIME" : r.q("order").toUpperCase(Locale.ROOT);
        Comparator<Work> c;
        switch (order) {
            case "PV":
                c = Comparator.comparingInt(w -> w.pv);
                break;
            case "LIKE":
                c = Comparator.comparingInt(w -> w.likes.size());
                break;
            default:
                c = Comparator.comparingLong(w -> w.created);
        }
        c = c.thenComparingInt(w -> w.id);
        out.sort("ASC".equalsIgnoreCase(r.q("sort")) ? c : c.reversed());
        return out;
    }

    /** offset and count select the page. */
    private JsonArray page(Req r, List<Work> list) {
        int offset = Math.max(0, r.qi("offset", 0));
        int count = r.qi("count", 20);
        count = count <= 0 ? 20 : count;
        return list(list.subList(Math.min(offset, list.size()), Math.min(offset + count, list.size())), r.user);
    }

    private List<Work> byAuthor(int userId, Req r) {
        List<Work> list = new ArrayList<>();
        for (Work w : works.values()) {
            boolean wanted = r.q("status") == null || r.q("status").isEmpty()
                    || ("offline".equals(r.q("status")) == w.offline);
            if (w.userId == userId && wanted) {
                list.add(w);
            }
        }
        list.sort(Comparator.comparingLong((Work w) -> w.created).reversed());
        return list;
    }

    private Resp hotRank(Req r) {
        List<Work> list = filter(r, null);
        list.sort(Comparator.comparingInt((Work w) -> w.pv + w.likes.size() * 5 + w.used * 3).reversed());
        int page = Math.max(1, r.qi("page", 1));
        int size = Math.max(1, r.qi("page_size", 20));
        int from = Math.min((page - 1) * size, list.size());
        return ok(obj("count", list.size(), "list", list(list.subList(from, Math.min(from + size, list.size())), r.user)));
    }

    private Resp workInfo(Req r) {
        Work w = works.get(r.qi("work_id", -1));
        if (w == null || w.offline) {
            return fail(404, "The work does not exist.");
        }
        return ok(workJson(w, r.user));
    }

    private Resp followedWorks(Req r) {
        Set<Integer> followed = follows.getOrDefault(r.user.id, Set.of());
        List<Work> list = new ArrayList<>();
        for (Work w : filter(r, null)) {
            if (followed.contains(w.userId)) {
                list.add(w);
            }
        }
        return ok(page(r, list));
    }

    private Resp likedOrCollected(Req r) {
        boolean like = "like".equals(r.group(2));
        int whose = r.q("user_id") != null && r.q("user_id").matches("\\d+") ? Integer.parseInt(r.q("user_id")) : r.user.id;
        List<Work> list = new ArrayList<>();
        for (Work w : works.values()) {
            if (!w.offline && (like ? w.likes : w.collects).contains(whose)) {
                list.add(w);
            }
        }
        list.sort(Comparator.comparingInt((Work w) -> w.id).reversed());
        return ok(list(list, r.user));
    }

    private Resp hotTags(Req r) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Work w : works.values()) {
            if (!w.offline) {
                for (String t : w.tags) {
                    counts.merge(t, 1, Integer::sum);
                }
            }
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Integer> e : entries.subList(0, Math.min(Math.max(1, r.qi("count", 10)), entries.size()))) {
            a.add(e.getKey());
        }
        return ok(a);
    }

    /** A user's published works in figures, and whether the viewer (uid) follows them. */
    private Resp publishCount(Req r) {
        int uid = r.pathUid;
        if (!s.accounts.containsKey(uid)) {
            return fail(404, "The user does not exist.");
        }
        int num = 0, pv = 0, like = 0, collect = 0, used = 0;
        for (Work w : works.values()) {
            if (w.userId == uid && !w.offline) {
                num++;
                pv += w.pv;
                like += w.likes.size();
                collect += w.collects.size();
                used += w.used;
            }
        }
        boolean focused = follows.getOrDefault(r.qi("uid", 0), Set.of()).contains(uid);
        return ok(obj("work_num", num, "pv_num", pv, "like_num", like, "collect_num", collect, "used_num", used,
                "had_focused", focused ? 1 : 0));
    }

    // ---------------------------------------------------------------- reactions

    private Resp attr(Req r) {
        Work w = works.get(r.qi("id", -1));
        if (w == null || w.offline) {
            return fail(404, "The work does not exist.");
        }
        int me = r.user.id;
        if (r.q("like") != null) {
            if (r.qi("like", 0) == 1) {
                if (w.likes.add(me)) {
                    tell(w, r.user, "like", "liked");
                }
            } else {
                w.likes.remove(me);
            }
        } else if (r.q("collect") != null) {
            if (r.qi("collect", 0) == 1) {
                w.collects.add(me);
            } else {
                w.collects.remove(me);
            }
        } else if (r.q("used") != null) {
            w.used++;
        } else if (r.q("block") != null) {
            if (r.qi("block", 0) == 1) {
                w.blockedBy.add(me);
            } else {
                w.blockedBy.remove(me);
            }
        } else {
            return err("Nothing to change.");
        }
        return ok(obj("like", w.likes.size(), "collect", w.collects.size(), "used", w.used));
    }

    private Resp focus(Req r) {
        int other = r.qi("focus_id", -1);
        if (!s.accounts.containsKey(other) || other == r.user.id) {
            return err("The user does not exist.");
        }
        Set<Integer> mine = follows.computeIfAbsent(r.user.id, k -> ConcurrentHashMap.newKeySet());
        if (r.qi("f", 1) == 1) {
            if (mine.add(other)) {
                s.serviceApi.notify(other, r.user.id, "follow", "user", r.user.id, r.user.nickName + " followed you");
            }
        } else {
            mine.remove(other);
        }
        return ok(null);
    }

    private JsonObject followItem(int uid) {
        Account a = s.accounts.get(uid);
        int worksNum = (int) works.values().stream().filter(w -> w.userId == uid && !w.offline).count();
        int fans = (int) follows.values().stream().filter(set -> set.contains(uid)).count();
        return obj("user_id", uid, "works_num", worksNum, "fans_num", fans, "master_vip", 0,
                "nick_name", a == null ? "" : a.nickName, "avatar_url", s.accountApi.avatarUrl(uid), "avatar", "", "t", "");
    }

    private JsonObject followInfo(int uid) {
        JsonArray follow = new JsonArray();
        for (int f : follows.getOrDefault(uid, Set.of())) {
            follow.add(followItem(f));
        }
        JsonArray fans = new JsonArray();
        for (Map.Entry<Integer, Set<Integer>> e : follows.entrySet()) {
            if (e.getValue().contains(uid)) {
                fans.add(followItem(e.getKey()));
            }
        }
        return obj("follow", follow, "fans", fans);
    }

    /** Whom a user follows (creator) or who follows them (fans), paged, marked as the viewer (uid) follows them. */
    private Resp followList(Req r) {
        int uid = r.pathUid;
        List<Integer> list = new ArrayList<>();
        if ("creator".equals(r.group(2))) {
            list.addAll(follows.getOrDefault(uid, Set.of()));
        } else {
            follows.forEach((k, v) -> {
                if (v.contains(uid)) {
                    list.add(k);
                }
            });
        }
        list.sort(null);
        Set<Integer> viewer = follows.getOrDefault(r.qi("uid", 0), Set.of());
        int offset = Math.max(0, r.qi("offset", 0));
        int count = r.qi("count", 20) <= 0 ? 20 : r.qi("count", 20);
        JsonArray a = new JsonArray();
        for (int id : list.subList(Math.min(offset, list.size()), Math.min(offset + count, list.size()))) {
            JsonObject o = followItem(id);
            o.addProperty("had_focused", viewer.contains(id) ? 1 : 0);
            a.add(o);
        }
        // the list's total goes in msg, where the app reads it
        return ApiServer.json(200, ApiServer.envelope("success", String.valueOf(list.size()), 0, a));
    }

    // ---------------------------------------------------------------- comments

    private JsonObject commentJson(Comment c, boolean withReplies) {
        Account a = s.accounts.get(c.userId);
        JsonObject o = obj("id", c.id, "publish_user_id", c.userId, "work_id", c.workId, "content", c.content,
                "like", c.likes.size(), "created_udate", c.created / 1000, "status", c.deleted ? "deleted" : "normal",
                "nick_name", a == null ? "" : a.nickName, "avatar_url", s.accountApi.avatarUrl(c.userId), "attribute", "", "medal_info", new JsonArray());
        if (withReplies) {
            JsonArray replies = new JsonArray();
            for (Comment rc : replies(c.id)) {
                replies.add(commentJson(rc, false));
            }
            o.add("replys", replies);
        }
        Comment target = c.targetId > 0 ? comments.get(c.targetId) : null;
        if (target != null) {
            o.add("target_comment", commentJson(target, false));
        }
        return o;
    }

    private List<Comment> replies(int parentId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.parentId == parentId && !c.deleted) {
                out.add(c);
            }
        }
        out.sort(Comparator.comparingInt(c -> c.id));
        return out;
    }

    private Resp commentList(Req r) {
        int workId = Integer.parseInt(r.group(1));
        List<Comment> top = new ArrayList<>();
        int all = 0;
        for (Comment c : comments.values()) {
            if (c.workId == workId && !c.deleted) {
                all++;
                if (c.parentId == 0) {
                    top.add(c);
                }
            }
        }
        Comparator<Comment> order = Comparator.comparingInt(c -> c.id);
        top.sort(r.qi("reverse", 0) == 1 ? order.reversed() : order);
        int offset = Math.max(0, r.qi("offset", 0));
        int count = r.qi("count", 20) <= 0 ? 20 : r.qi("count", 20);
        JsonArray data = new JsonArray();
        for (Comment c : top.subList(Math.min(offset, top.size()), Math.min(offset + count, top.size()))) {
            data.add(commentJson(c, true));
        }
        // This list puts its counts in msg.
        return ApiServer.json(200, obj("status", "success", "msg", obj("all_num", all, "level1_num", top.size()),
                "code", 0, "data", data));
    }

    private Resp replyList(Req r) {
        List<Comment> list = replies(r.qi("comment_id", -1));
        int offset = Math.max(0, r.qi("offset", 0));
        int count = r.qi("count", 20) <= 0 ? 20 : r.qi("count", 20);
        JsonArray data = new JsonArray();
        for (Comment c : list.subList(Math.min(offset, list.size()), Math.min(offset + count, list.size()))) {
            data.add(commentJson(c, false));
        }
        return ok(data);
    }

    private Resp addComment(Req r) {
        Work w = works.get(r.qi("work_id", -1));
        if (w == null || w.offline) {
            return fail(404, "The work does not exist.");
        }
        String content = r.q("content");
        if (content == null || content.trim().isEmpty()) {
            return err("The content field is required.");
        }
        Comment c = new Comment();
        c.id = seq.incrementAndGet();
        c.workId = w.id;
        c.userId = r.user.id;
        c.content = content;
        c.created = System.currentTimeMillis();
        comments.put(c.id, c);
        tell(w, r.user, "comment", "commented on");
        return ok(commentJson(c, false));
    }

    /** The author hears of it; the content names the work as [title](id) in 【】, which the app links. */
    private void tell(Work w, Account who, String action, String verb) {
        s.serviceApi.notify(w.userId, who.id, action, "work", w.id, who.nickName + " " + verb + " your work 【[" + w.title + "](" + w.id + ")】");
    }

    /** The tags of the published works, with how many works carry each, most first. */
    private Map<String, Integer> publishedTags() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        works.values().stream().filter(w -> !w.offline).sorted(Comparator.comparingInt(w -> w.id))
                .forEach(w -> w.tags.forEach(t -> {
                    counts.merge(t, 1, Integer::sum);
                    tagIds.computeIfAbsent(t, k -> seq.incrementAndGet());
                }));
        Map<String, Integer> sorted = new LinkedHashMap<>();
        counts.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .forEach(e -> sorted.put(e.getKey(), e.getValue()));
        return sorted;
    }

    private String tagName(int id) {
        publishedTags();
        return tagIds.entrySet().stream().filter(e -> e.getValue() == id).map(Map.Entry::getKey).findFirst().orElse("");
    }

    /** One album per tag of the published works, covered by its newest work's pictures. */
    private Resp albums(Req r) {
        JsonArray a = new JsonArray();
        int order = 0;
        for (String tag : publishedTags().keySet()) {
            Work newest = null;
            for (Work w : works.values()) {
                if (!w.offline && w.tags.contains(tag) && (newest == null || w.created > newest.created)) {
                    newest = w;
                }
            }
            a.add(obj("id", tagIds.get(tag), "title", tag, "created_at", ApiServer.localTime(newest.created),
                    "cover_url", newest.url == null ? "" : newest.url, "order", order++));
        }
        return ok(a);
    }

    /** A closed account's works, comments, follows and choices go. */
    void forget(int uid) {
        works.values().removeIf(w -> w.userId == uid);
        comments.values().removeIf(c -> c.userId == uid || !works.containsKey(c.workId));
        works.values().forEach(w -> {
            w.likes.remove(uid);
            w.collects.remove(uid);
        });
        follows.remove(uid);
        follows.values().forEach(f -> f.remove(uid));
        blockedAuthors.remove(uid);
        interests.remove(uid);
    }

    private Resp reply(Req r) {
        Comment parent = comments.get(r.qi("comment_id", -1));
        if (parent == null || parent.deleted) {
            return fail(404, "The comment does not exist.");
        }
        String content = r.q("content");
        if (content == null || content.trim().isEmpty()) {
            return err("The content field is required.");
        }
        Comment c = new Comment();
        c.id = seq.incrementAndGet();
        c.workId = parent.workId;
        c.userId = r.user.id;
        c.parentId = parent.parentId == 0 ? parent.id : parent.parentId;
        c.targetId = r.qi("target_comment_id", 0);
        c.content = content;
        c.created = System.currentTimeMillis();
        comments.put(c.id, c);
        if (works.containsKey(c.workId)) {
            tell(works.get(c.workId), r.user, "comment", "commented on");
        }
        return ok(commentJson(c, false));
    }

    private Resp deleteComment(Req r) {
        Comment c = comments.get(r.qi("comment_id", -1));
        if (c == null || c.deleted) {
            return fail(404, "The comment does not exist.");
        }
        Work w = works.get(c.workId);
        if (c.userId != r.user.id && (w == null || w.userId != r.user.id)) {
            return fail(403, "Forbidden");
        }
        c.deleted = true;
        for (Comment rc : comments.values()) {
            if (rc.parentId == c.id) {
                rc.deleted = true;
            }
        }
        return ok(null);
    }

    private Resp likeComment(Req r) {
        Comment c = comments.get(r.qi("comment_id", -1));
        if (c == null || c.deleted) {
            return fail(404, "The comment does not exist.");
        }
        if (r.qi("like", 1) == 1) {
            c.likes.add(r.user.id);
        } else {
            c.likes.remove(r.user.id);
        }
        return ok(obj("like", c.likes.size()));
    }

    /** Works of a user, for the task centre's "published" check. */
    int worksOf(int userId) {
        return (int) works.values().stream().filter(w -> w.userId == userId).count();
    }

    boolean likedAny(int userId) {
        return works.values().stream().anyMatch(w -> w.likes.contains(userId));
    }

    /** The price of a published work, or null when there is none such. */
    String priceOf(int workId) {
        Work w = works.get(workId);
        return w == null || w.offline ? null : w.price == null || w.price.isEmpty() ? "0" : w.price;
    }

    void bought(int workId, int userId) {
        works.get(workId).boughtBy.add(userId);
    }

    boolean usedAny(int userId) {
        return works.values().stream().anyMatch(w -> w.usedBy.contains(userId));
    }
}
