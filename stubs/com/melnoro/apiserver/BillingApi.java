/*
 * Stands in for the app's billing servers (membership, payments, Google purchases, AI points,
 * coupons, promo codes, template credits, education offer, retention pop-ups, distribution).
 * Every user here is unpaid and owns nothing: the member centre and the AI-points recharge list
 * their plans, and a member order is made (for the pay SDK, whose stand-in answers unpaid), but no
 * order is ever paid, no purchase is taken and no code redeems; the only AI points are those got
 * for task points in the points shop. Only a test's own calls make a user a member, up to a given
 * time ({@link ApiServer#memberUntilForTest}), or give template credits ({@link ApiServer#creditsForTest}),
 * which buy a paid work. The editor's OCR takes one of the free uses unless the user is a member.
 */
package com.melnoro.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.melnoro.apiserver.ApiServer.Req;
import static com.melnoro.apiserver.ApiServer.Resp;
import static com.melnoro.apiserver.ApiServer.err;
import static com.melnoro.apiserver.ApiServer.obj;
import static com.melnoro.apiserver.ApiServer.ok;

final class BillingApi {
    /** Free uses of the metered features per user. */
    private static final int FREE_USES = 3;

    private final ApiServer s;
    private final Map<Integer, int[]> limits = new ConcurrentHashMap<>();
    /** Membership ends ("yyyy-MM-dd HH:mm:ss") that only a test's own call sets, per user id. */
    final Map<Integer, String> memberUntil = new ConcurrentHashMap<>();
    /** Template credits that only a test's own call gives, and those spent, per user id. */
    final Map<Integer, Integer> credits = new ConcurrentHashMap<>();
    private final Map<Integer, Double> creditsSpent = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger orders = new java.util.concurrent.atomic.AtomicInteger(5000);

    BillingApi(ApiServer s) {
        this.s = s;
    }

    void register() {
        String noPay = "Payment is not available.";
        // membership
        s.route("GET", "/api/member/{uid}/android", r -> ok(plans()));
        s.open("GET", "/api/member/(activity|mobile)", r -> ok(new JsonArray()));
        s.route("GET", "/api/user/{uid}/subscription/mindmaster", r -> {
            String exp = memberUntil.getOrDefault(r.user.id, "");
            return ok(obj("exp", exp, "now", ApiServer.localTime(System.currentTimeMillis()), "fuser", false,
                    "note_exp", exp, "mobile_exp", exp, "license", "", "online_exp", exp, "mac_exp", exp,
                    "linux_exp", exp, "win_exp", exp, "license_exp", "", "pc_exp_tag", 0));
        });
        s.route("GET", "/api/user/{uid}/member(/lastest)?", r -> ok(new JsonArray()));
        s.route("POST", "/api/user/{uid}/member", this::memberOrder);
        s.route("GET", "/api/user/{uid}/realprice", r -> ok(new JsonArray()));
        s.route("GET", "/api/user/{uid}/android/info", this::limits);
        s.route("POST", "/api/user/{uid}/android/info", r -> {
            int[] l = limits.computeIfAbsent(r.user.id, k -> new int[]{FREE_USES, FREE_USES, FREE_USES, FREE_USES, FREE_USES});
            l[4] = Math.max(0, r.qi("stylus_recog_limit", l[4]));
            return limits(r);
        });
        s.route("GET", "/api/user/{uid}/education/info", r -> ok(obj("account_status", 0, "buy_times", 0,
                "img_url_sign", "", "user_id", String.valueOf(r.user.id))));
        s.route("GET", "/api/student/{uid}/identity/loginurl", r -> err("The education offer is not available."));
        s.route("GET", "/api/user/{uid}/popup/mind/info", r -> err("No pop-up."));
        s.route("POST", "/api/user/{uid}/popup/close", r -> ok(null));
        // payments and purchases
        s.route("GET", "/api/user/{uid}/member/ggpay", r -> ok(new JsonArray()));
        s.route("POST", "/api/user/{uid}/member/ggpay", r -> err("The purchase could not be verified."));
        s.route("POST", "/api/user/{uid}/points/ggpay", r -> err("The purchase could not be verified."));
        s.route("POST", "/api/user/{uid}/points/pay", r -> err(noPay));
        s.route("POST", "/api/user/{uid}/lesson/pay/([^/]+)", r -> err(noPay));
        s.route("POST", "/api/user/{uid}/work/(\\d+)", r -> err(noPay));
        // a new member's one free paid work: nobody is a member here
        s.route("GET|POST|PUT", "/api/user/{uid}/work/vipfirst", r -> err("The user is not a member."));
        s.route("POST", "/api/work/placeorderbycoupon", this::payWithCredits);
        // AI-point recharge plans (type, points, price): none can be bought here
        s.open("GET", "/api/points/config", r -> {
            JsonArray a = new JsonArray();
            int[][] table = {{1, 100, 9}, {2, 500, 39}, {3, 1200, 89}};
            for (int[] p : table) {
                a.add(obj("type", p[0], "points", p[1], "price", String.valueOf(p[2])));
            }
            return ok(a);
        });
        // AI points
        s.route("GET", "/api/user/{uid}/points", r -> {
            int ai = s.taskApi.aiPoints(r.user);
            return ok(obj("balance", ai, "total", ai, "gpt_total_nums", 0, "gpt_balance_nums", 0));
        });
        s.open("GET", "/api/member/getMaxSendAI", r -> ok(obj("maxAi", 0)));
        // coupons, codes and credits
        s.route("GET", "/api/user/{uid}/coupon", r -> ok(new JsonArray()));
        s.route("GET|POST", "/api/user/{uid}/prize/use", r -> err("Invalid code."));
        s.route("GET", "/api/user/{uid}/promocode", r -> ok(new JsonArray()));
        s.route("POST", "/api/user/{uid}/promo/bind", r -> err("Invalid code."));
        s.open("GET|POST", "/api/redeemcode/search", r -> err("Invalid code."));
        s.route("GET", "/api/user/{uid}/getTriggerCouponInfo/grab", r -> err("No coupon."));
        s.route("GET", "/api/user/{uid}/coupontemplate", r -> {
            int amount = credits.getOrDefault(r.user.id, 0);
            double spent = creditsSpent.getOrDefault(r.user.id, 0.0);
            return ok(obj("user_id", String.valueOf(r.user.id), "code", "", "amount", String.valueOf(amount),
                    "used", money(spent), "surplus", money(amount - spent)));
        });
        s.route("GET", "/api/user/{uid}/income", r -> ok(obj("total", "0", "subs7day", "0", "earned", "0",
                "avaliable", "0", "pending", "0")));
        // distribution
        s.route("GET", "(?:/api/dist)?/viewer/promoter/apply", r -> err("Not a promoter."));
        s.route("GET|POST", "(?:/api/dist)?/viewer/choose_strategy", r -> err("Not a promoter."));
    }

    /** The membership plans the member centre offers (platform, member type, months, price, name): none can be bought here.
     *  A plan's card names it by its desc (its months); the tip line under the cards reads title and desc together. */
    private static JsonArray plans() {
        Object[][] table = {
                {"svip_year", "all", "svip", 12, 399f, "All-platform SVIP"},
                {"all_year", "all", "vip", 12, 299f, "All-platform VIP"},
                {"mobile_year", "mobile", "vip", 12, 149f, "Mobile VIP"},
                {"mobile_month", "mobile", "vip", 1, 29f, "Mobile VIP"}};
        JsonArray a = new JsonArray();
        for (int i = 0; i < table.length; i++) {
            Object[] p = table[i];
            int months = (Integer) p[3];
            float price = (Float) p[4];
            a.add(obj("type", p[0], "title", p[5] + ", ", "desc", months + (months == 1 ? " month" : " months"), "num", months,
                    "platform", p[1], "member_type", p[2], "order", i, "normal_month", months, "select", i == 0,
                    "auto_renewal", false, "is_refuel", false, "pay_channels", ApiServer.arr(java.util.List.of("alipay", "wxpay")),
                    "realprice", obj("price", price, "normal_price", price, "discount", 1,
                            "unitprice", String.format(java.util.Locale.ROOT, "%.2f", price / months), "description", "")));
        }
        return a;
    }

    /** A member order for the pay SDK: the plan's price in the payment's order form; it stays unpaid. */
    private Resp memberOrder(Req r) {
        String payment = r.q("payment") == null ? "" : r.q("payment");
        JsonObject plan = null;
        for (com.google.gson.JsonElement p : plans()) {
            plan = p.getAsJsonObject().get("type").getAsString().equals(r.q("type")) ? p.getAsJsonObject() : plan;
        }
        if (plan == null) {
            return err("The plan does not exist.");
        }
        String id = "MM" + orders.incrementAndGet();
        String price = money(plan.getAsJsonObject("realprice").get("price").getAsDouble());
        JsonObject data;
        if (payment.equals("alipay") || payment.startsWith("huabei")) {
            String biz = obj("out_trade_no", id, "total_amount", price, "subject", plan.get("title").getAsString() + plan.get("desc").getAsString(),
                    "product_code", "QUICK_MSECURITY_PAY").toString();
            data = obj("order", "method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + java.net.URLEncoder.encode(biz, java.nio.charset.StandardCharsets.UTF_8));
        } else if (payment.equals("wxpay")) {
            String nonce = Long.toHexString(ApiServer.RANDOM.nextLong());
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            data = obj("appid", "", "partnerid", "", "prepayid", id, "noncestr", nonce, "timestamp", time,
                    "package", "Sign=WXPay", "sign", s.hmac(id + nonce + time));
        } else {
            return err("The payment is not supported.");
        }
        return ApiServer.json(200, ApiServer.envelope("success", obj("order_id", id), 0, data));
    }

    /** Buys a published work with template credits, when enough are left. */
    private Resp payWithCredits(Req r) {
        int work = r.qi("work_id", 0);
        String price = s.communityApi.priceOf(work);
        if (price == null) {
            return ApiServer.fail(404, "The work does not exist.");
        }
        synchronized (creditsSpent) {
            double left = credits.getOrDefault(r.user.id, 0) - creditsSpent.getOrDefault(r.user.id, 0.0);
            if (Double.parseDouble(price) > left) {
                return err("Not enough credit.");
            }
            creditsSpent.merge(r.user.id, Double.parseDouble(price), Double::sum);
        }
        s.communityApi.bought(work, r.user.id);
        return ok(null);
    }

    /** Takes one of the user's free OCR uses, unless they are a member; false when none is left. */
    boolean takeOcrUse(int uid) {
        String until = memberUntil.get(uid);
        if (until != null && until.compareTo(ApiServer.localTime(System.currentTimeMillis())) > 0) {
            return true;
        }
        int[] l = limits.computeIfAbsent(uid, k -> new int[]{FREE_USES, FREE_USES, FREE_USES, FREE_USES, FREE_USES});
        synchronized (l) {
            if (l[1] <= 0) {
                return false;
            }
            l[1]--;
            return true;
        }
    }

    private static String money(double value) {
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }

    private Resp limits(Req r) {
        int[] l = limits.computeIfAbsent(r.user.id, k -> new int[]{FREE_USES, FREE_USES, FREE_USES, FREE_USES, FREE_USES});
        return ok(obj("pdf_recog_limit", l[0], "ocr_recog_limit", l[1], "calendar_remind_limit", l[2],
                "todo_set_limit", l[3], "stylus_recog_limit", l[4]));
    }
}
