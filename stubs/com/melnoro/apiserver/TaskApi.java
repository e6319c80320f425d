/*
 * Stands in for the app's task-centre servers: daily check-in, the week's check-ins, task
 * progress (worked out from what the user did on this server), taking a task group's points, the
 * point balance and its history, and the points shop: its goods are AI points, bought with task
 * points (no money), and each check-in and exchange is a row of the history.
 */
package com.melnoro.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static com.melnoro.apiserver.ApiServer.Account;
import static com.melnoro.apiserver.ApiServer.Req;
import static com.melnoro.apiserver.ApiServer.Resp;
import static com.melnoro.apiserver.ApiServer.err;
import static com.melnoro.apiserver.ApiServer.obj;
import static com.melnoro.apiserver.ApiServer.ok;

final class TaskApi {
    static final int CHECK_IN_POINTS = 5;
    /** Points for taking a task group: everyday, new user, advanced, then the three invite groups. */
    private static final int[] GROUP_POINTS = {0, 20, 50, 50, 100, 100, 100};

    static final class Points {
        int balance;
        final Set<LocalDate> checkIns = ConcurrentHashMap.newKeySet();
        /** task type to the day (everyday group) or epoch day 0 (once-only groups) it was taken. */
        final Map<Integer, LocalDate> taken = new ConcurrentHashMap<>();
        final List<JsonObject> history = new ArrayList<>();
        /** AI points got by exchange. */
        int aiPoints;
    }

    /** The points shop: AI points and the task points each costs. */
    private static final int[][] GOODS = {{5, 5}, {50, 40}};

    private final ApiServer s;
    private final AtomicInteger seq = new AtomicInteger(300);
    private final Map<Integer, Points> points = new ConcurrentHashMap<>();

    TaskApi(ApiServer s) {
        this.s = s;
    }

    void register() {
        s.route("POST", "/api/user/{uid}/clockin", this::checkIn);
        s.route("GET", "/api/user/{uid}/clockin/list", r -> ok(week(r.user)));
        // In this stub, progress fixes VIEW5, LOGINPC and every fission task at 0. So done() is
        // false for the everyday, newuser and all three fission groups, and takeGroup can pay out
        // only the advance group (50 points), once both its tasks show 1.
        s.route("GET", "/api/user/{uid}/jobcenter/list", r -> ok(progress(r.user)));
        s.route("GET", "/api/user/{uid}/jobcenter/point", this::takeGroup);
        s.route("GET", "/api/user/{uid}/jobcenter/point/hastaken", r -> ok(taken(r.user)));
        // The app seals the task name with a public key whose private half isn't here.
        s.route("POST", "/api/user/{uid}/jobcenter/finish", r -> err("The task could not be verified."));
        // The balance is read without locking p, so it may be read while a concurrent award is
        // changing it.
        s.route("GET", "/api/user/{uid}/point", r -> ok(obj("point", of(r.user).balance)));
        s.route("POST", "/api/user/{uid}/point", r -> {
            long used = s.fileApi.usedBytes(r.user);
            // point_storage is always 0 in this stub, and max_storage is the fixed
            // FileApi.MAX_STORAGE, whatever the user's points.
            return ok(obj("max_storage", FileApi.MAX_STORAGE, "point_storage", 0, "used_storage", used,
                    "user_id", r.user.id, "user_name", r.user.userName));
        });
        s.route("GET", "/api/user/{uid}/point/detail", this::history);
        s.route("GET", "/api/user/{uid}/point/newDetail", r -> {
            Points p = of(r.user);
            synchronized (p) {
                return ok(obj("gift_ai_points", p.aiPoints, "remain_points", p.balance, "count", p.history.size(),
                        "list", page(r, p.history)));
            }
        });
        s.route("GET", "/api/user/{uid}/pointcenter", r -> {
            JsonArray a = new JsonArray();
            for (int i = 0; i < GOODS.length; i++) {
                a.add(obj("id", i + 1, "name", GOODS[i][0] + " AI points\nAI", "need_point", GOODS[i][1],
                        "can_exchange", true, "cold_second", 0, "extra", "", "img_url", ""));
            }
            return ok(a);
        });
        s.route("POST", "/api/user/{uid}/pointcenter/exchange", this::exchange);
        // The invite count is always 0 in this stub, which is one reason the fission groups never
        // complete.
        s.route("GET", "/api/user/{uid}/point/invitecnt", r -> ok(0));
    }

    private Points of(Account a) {
        return points.computeIfAbsent(a.id, k -> new Points());
    }

    private static LocalDate today() {
        return LocalDate.now(ZoneId.systemDefault());
    }

    private void award(Account a, int value, String description) {
        award(a, value, 0, description);
    }

    private void award(Account a, int value, int aiPoint, String description) {
        Points p = of(a);
        synchronized (p) {
            p.balance += value;
            p.aiPoints += aiPoint;
            p.history.add(0, obj("id", seq.incrementAndGet(), "user_id", a.id, "value", value, "ai_point", aiPoint,
                    "description", description, "remark", "", "created_at", ApiServer.localTime(System.currentTimeMillis())));
        }
    }

    int aiPoints(Account a) {
        return of(a).aiPoints;
    }

    /** Takes n AI points for what the description names; false, taking none, when fewer are left. */
    boolean spendAi(Account a, int n, String description) {
        Points p = of(a);
        synchronized (p) {
            if (p.aiPoints < n) {
                return false;
            }
            award(a, 0, -n, description);
            return true;
        }
    }

    void forget(int uid) {
        points.remove(uid);
    }

    /** Spends the goods' points for its AI points. */
    private Resp exchange(Req r) {
        int id = r.qi("goods_id", 0);
        if (id < 1 || id > GOODS.length) {
            return err("The goods do not exist.");
        }
        Points p = of(r.user);
        synchronized (p) {
            if (p.balance < GOODS[id - 1][1]) {
                return err("Insufficient points");
            }
            award(r.user, -GOODS[id - 1][1], GOODS[id - 1][0], "EXCHANGE");
            return ok(obj("point", p.balance));
        }
    }

    private Resp checkIn(Req r) {
        Points p = of(r.user);
        if (!p.checkIns.add(today())) {
            return err("already check in");
        }
        award(r.user, CHECK_IN_POINTS, "CLOCKIN");
        return ok(obj("point", p.balance, "message_title", "Checked in",
                "success_message", "+" + CHECK_IN_POINTS + " points, " + p.balance + " in all"));
    }

    /** Monday to Sunday of this week: 1 for a day with a check-in. */
    private List<Integer> week(Account a) {
        Points p = of(a);
        LocalDate monday = today().with(DayOfWeek.MONDAY);
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            out.add(p.checkIns.contains(monday.plusDays(i)) ? 1 : 0);
        }
        return out;
    }

    private JsonObject progress(Account a) {
        Points p = of(a);
        boolean wrote = false;
        long dayStart = today().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (FileApi.Obj o : s.fileApi.allFiles(a)) {
            wrote |= o.modified >= dayStart;
        }
        int published = s.communityApi.worksOf(a.id);
        return obj(
                "everyday", obj("CLOCKIN", p.checkIns.contains(today()) ? 1 : 0, "WRITE", wrote ? 1 : 0,
                        "VIEW5", 0, "SHARE1", s.fileApi.sharesSince(a, dayStart) > 0 ? 1 : 0),
                "newuser", obj("NEW1", 1, "LIKE1", s.communityApi.likedAny(a.id) ? 1 : 0,
                        "USE1", s.communityApi.usedAny(a.id) ? 1 : 0, "LOGINPC", 0),
                "advance", obj("SHAREONCE", s.fileApi.sharesSince(a, 0) > 0 ? 1 : 0, "PUBLISH", published > 0 ? 1 : 0),
                "fission1", obj("REGIST1", 0), "fission2", obj("INVITEBUY1M", 0), "fission3", obj("INVITEBUY1A", 0));
    }

    private boolean done(JsonObject group) {
        for (String k : group.keySet()) {
            if (group.get(k).getAsInt() <= 0) {
                return false;
            }
        }
        return true;
    }

    private boolean isTaken(Points p, int type) {
        LocalDate day = p.taken.get(type);
        return day != null && (type != 1 || day.equals(today()));
    }

    private Resp takeGroup(Req r) {
        int type = r.qi("task_type", 0);
        if (type < 1 || type > 6) {
            return err("The task type is invalid.");
        }
        String[] groups = {null, "everyday", "newuser", "advance", "fission1", "fission2", "fission3"};
        Points p = of(r.user);
        synchronized (p) {
            if (isTaken(p, type)) {
                return err("The points have already been taken.");
            }
            if (!done(progress(r.user).getAsJsonObject(groups[type]))) {
                return err("The tasks are not finished.");
            }
            p.taken.put(type, type == 1 ? today() : LocalDate.EPOCH);
        }
        award(r.user, GROUP_POINTS[type], groups[type].toUpperCase());
        return ok(obj("point", p.balance));
    }

    private List<JsonObject> taken(Account a) {
        Points p = of(a);
        List<JsonObject> out = new ArrayList<>();
        for (int type = 1; type <= 6; type++) {
            out.add(obj("task_type", type, "has_taken", isTaken(p, type) ? 1 : 0));
        }
        return out;
    }

    private Resp history(Req r) {
        Points p = of(r.user);
        synchronized (p) {
            return ok(page(r, p.history));
        }
    }

    private static List<JsonObject> page(Req r, List<JsonObject> rows) {
        int offset = Math.max(0, r.qi("offset", 0));
        int count = r.qi("count", 20) <= 0 ? 20 : r.qi("count", 20);
        return new ArrayList<>(rows.subList(Math.min(offset, rows.size()), Math.min(offset + count, rows.size())));
    }
}
