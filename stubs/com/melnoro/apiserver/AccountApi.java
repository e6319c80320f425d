/*
 * Stands in for the app's account servers (user API, account web service, viewer mail codes):
 * SMS and mail codes, sign-in and registration on first use, tokens and their refresh, profile,
 * password, phone and mail binding, devices, storage space, the avatar (the uploaded picture, served
 * at an address of its own) and closing the account (its tokens stop working and its data goes).
 * Third-party sign-in (WeChat, QQ, Weibo, one-click, Google, Facebook, Twitter) can't be checked
 * here and is refused.
 */
package com.melnoro.apiserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.melnoro.apiserver.ApiServer.Account;
import static com.melnoro.apiserver.ApiServer.Req;
import static com.melnoro.apiserver.ApiServer.Resp;
import static com.melnoro.apiserver.ApiServer.err;
import static com.melnoro.apiserver.ApiServer.md5;
import static com.melnoro.apiserver.ApiServer.obj;
import static com.melnoro.apiserver.ApiServer.ok;

/**
 * Serves the account endpoints that register() binds on the shared ApiServer; handlers added with
 * route read the caller's account from r.user. A code must be sent before it can be checked:
 * sendCode keeps a random six-digit code and its send time for each phone number or lower-case
 * mail address, and checkCode accepts it for ten minutes, dropping it once used except on the
 * validate endpoints. Sign-in and registration end in signedIn, which stamps lastActive and
 * returns userInfo with new access and refresh tokens. Passwords are kept as md5 hex via hashPw;
 * devices and avatars stay in memory per user id until forget drops them.
 */
final class AccountApi {
    private static final long CODE_TTL_MS = 10 * 60 * 1000L;

    private final ApiServer s;
    /** Last code per phone number or lower-case mail address, with the time it was sent. */
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();
    /** Last code sent per key, kept after it is used (for tests to read). */
    private final Map<String, String> sent = new ConcurrentHashMap<>();
    private final Map<Integer, List<JsonObject>> devices = new ConcurrentHashMap<>();
    private final Map<Integer, byte[]> avatars = new ConcurrentHashMap<>();

    AccountApi(ApiServer s) {
        this.s = s;
    }

    void register() {
        // codes
        s.open("POST", "/api/mobile/app", this::sendSmsCode);
        s.open("GET", "(?:/public)?/api/user/emailcode/([^/]+)", r -> sendMailCode(r, r.group(1)));
        s.open("GET", "(?:/api/user)?/ws/mobile-captcha/send", r -> sendCode(r.need("mobile")));
        s.open("GET", "(?:/api/user)?/ws/email-captcha/send", r -> sendCode(r.need("email").toLowerCase(Locale.ROOT)));
        // a check before the request the code was sent for: the code stays good for that request
        s.open("GET", "(?:/api/user)?/ws/mobile-captcha/validate", r -> checkCode(r.q("mobile"), r.q("code"), false) ? ok(null) : err("Invalid code."));
        s.open("GET", "(?:/api/user)?/ws/email-captcha/validate", r -> checkCode(lower(r.q("email")), r.q("code"), false) ? ok(null) : err("Invalid code."));
        // sign-in and registration
        s.open("POST", "/api/user/mobile/login", this::codeLogin);
        s.open("POST", "/api/user/login", this::passwordLogin);
        s.open("POST", "/api/user", this::registerEmail);
        s.open("POST", "/api/user/code", this::registerMobile);
        s.open("POST", "(?:/api/user)?/ws/account/refresh/token", this::refresh);
        s.open("POST|GET", "/api/(weixin/android|weixin/sdksign(?:/mobile)?|qq|weibo/store2|mobile/onekey|google|facebook|twitter/ios)",
                r -> err("Third-party sign-in is not available."));
        // passwords
        s.open("PUT", "/api/user/resetbymobile", r -> resetPassword(r, r.need("mobile")));
        s.open("PUT", "/api/user/resetbyemail", r -> resetPassword(r, lower(r.need("email"))));
        s.open("POST", "(?:/api/user)?/ws/mobile-reset-pwd", r -> resetPassword(r, r.need("mobile")));
        s.open("POST", "(?:/api/user)?/ws/email-reset-pwd", r -> resetPassword(r, lower(r.need("email"))));
        s.route("PUT", "/api/user/update/{uid}", this::changePassword);
        s.route("PUT", "/api/user/loginc/pwd", r -> {
            if (!checkCode(r.user.mobile, r.q("login_code"))) {
                return err("Invalid code.");
            }
            r.user.pwHash = hashPw(r.need("passwd"));
            return ok(null);
        });
        // profile
        s.route("GET|PUT", "(?:/api/user)?/ws/access-token", r -> ok(obj("access_token", s.issueToken(r.user.id, "access"))));
        s.route("GET", "/api/user/{uid}", r -> ok(userInfo(r.user, false)));
        s.route("PUT", "/api/user/{uid}", this::updateProfile);
        // a public profile: the community asks it for any author, with no token
        s.open("GET", "/api/user/{uid}/basic", r -> s.accounts.containsKey(r.pathUid)
                ? ok(basicInfo(s.accounts.get(r.pathUid))) : ApiServer.fail(404, "The user does not exist."));
        s.route("POST", "/api/user/avatar/{uid}", r -> {
            avatars.put(r.user.id, r.multipart().get("file"));
            return ok(null);
        });
        // the stored avatar, open to any viewer at the address avatarUrl gives
        s.open("GET", "/api/user/avatar/{uid}/(\\w+)", r -> avatarUrl(r.pathUid).endsWith("/" + r.group(2))
                ? new Resp(200, URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(avatars.get(r.pathUid))),
                        avatars.get(r.pathUid)) : ApiServer.fail(404, "Not Found"));
        s.route("PUT", "/api/user/{uid}/mobile", r -> bindMobile(r, r.need("mobile"), r.q("code")));
        s.route("POST", "(?:/api/user)?/ws/bind-mobile", r -> bindMobile(r, r.need("mobile"), r.q("code")));
        s.route("POST", "(?:/api/user)?/ws/unbind-mobile", r -> {
            if (r.user.mobile == null || !checkCode(r.user.mobile, r.q("code"))) {
                return err("Invalid code.");
            }
            r.user.mobile = null;
            return ok(null);
        });
        s.route("POST", "/api/user/{uid}/email", this::bindEmail);
        s.route("GET", "/api/user/{uid}/share/check", r -> ok(null));
        s.route("GET", "/api/major/storage/space", r -> ok(s.fileApi.storage(r.user)));
        // devices
        s.route("GET", "/api/user/{uid}/device", r -> ok(devices.getOrDefault(r.user.id, new ArrayList<>())));
        s.route("POST", "/api/user/{uid}/device", this::addDevice);
        s.route("DELETE", "/api/user/{uid}/device/([^/]+)", r -> {
            List<JsonObject> list = devices.getOrDefault(r.user.id, new ArrayList<>());
            boolean removed = list.removeIf(d -> d.get("device_id").getAsString().equals(r.group(2)));
            return removed ? ok(null) : err("not exists");
        });
        s.route("POST", "/api/major/app/binding", r -> ok(null));
        // closing the account: with the SMS code sent to its phone, or with its own access token;
        // done at once, so no confirmation page (url) follows
        s.route("POST|PUT", "/api/user/{uid}/eclose", r -> {
            String token = r.q("access_token");
            if (r.q("code") != null ? !checkCode(r.user.mobile, r.q("code")) : token != null && !Integer.valueOf(r.user.id).equals(s.verifyToken(token, "access"))) {
                return err("Invalid code.");
            }
            s.close(r.user);
            return ok(obj("url", ""));
        });
        s.route("PUT|POST", "/api/user/{uid}/wsEclose", r -> {
            s.close(r.user);
            return ok(null);
        });
    }

    // ---------------------------------------------------------------- codes

    String lastCode(String key) {
        return key == null ? null : sent.get(key);
    }

    private static String lower(String v) {
        return v == null ? null : v.toLowerCase(Locale.ROOT);
    }

    private Resp sendCode(String key) {
        String code = String.format("%06d", ApiServer.RANDOM.nextInt(1_000_000));
        codes.put(key, new String[]{code, String.valueOf(System.currentTimeMillis())});
        sent.put(key, code);
        return ok(null);
    }

    private boolean checkCode(String key, String code) {
        return checkCode(key, code, true);
    }

    /** A code matches within ten minutes of being sent, until it is used. */
    private boolean checkCode(String key, String code, boolean use) {
        String[] c = key == null ? null : codes.get(key);
        if (c == null || code == null || !c[0].equals(code)
                || System.currentTimeMillis() - Long.parseLong(c[1]) > CODE_TTL_MS) {
            return false;
        }
        if (use) {
            codes.remove(key);
        }
        return true;
    }

    /**
     * The app signs the request: t is the last ten characters of md5(mobile), then
     * md5(md5(mobile)[17..25)), then eight characters of a time digest.
     */
    private Resp sendSmsCode(Req r) {
        String mobile = r.need("mobile");
        if (!mobile.matches("\\+?\\d{5,15}")) {
            return err("invalid mobile number");
        }
        String digest = md5(mobile);
        String expected = digest.substring(digest.length() - 10) + md5(digest.substring(17, 25));
        String t = r.q("t");
        if (t == null || !t.startsWith(expected) || t.length() != expected.length() + 8) {
            return ApiServer.fail(403, "Forbidden");
        }
        String type = r.q("type");
        Account a = byMobile(mobile);
        if ("regist".equals(type) && a != null) {
            return err("exists");
        }
        if (("reset".equals(type) || "forget".equals(type)) && a == null) {
            return err("not exists");
        }
        return sendCode(mobile);
    }

    private Resp sendMailCode(Req r, String email) {
        email = lower(email);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return err("The email must be a valid email address.");
        }
        return sendCode(email);
    }

    // ---------------------------------------------------------------- sign-in

    Account byMobile(String mobile) {
        for (Account a : s.accounts.values()) {
            if (mobile != null && mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    Account byEmail(String email) {
        for (Account a : s.accounts.values()) {
            if (email != null && email.equalsIgnoreCase(a.email)) {
                return a;
            }
        }
        return null;
    }

    /** The app sends md5 hex of the password; a plain one is hashed the same way. */
    static String hashPw(String pw) {
        return pw.matches("[0-9a-f]{32}") ? pw : md5(pw);
    }

    private Resp codeLogin(Req r) {
        String mobile = r.need("mobile");
        String code = r.q("code");
        if (code == null || code.isEmpty()) {
            return err("The code field is required.");
        }
        if (!code.matches("\\d{6}")) {
            return err("The code must be 6 digits.");
        }
        if (!checkCode(mobile, code)) {
            return err("Invalid code.");
        }
        boolean fresh = false;
        Account a = byMobile(mobile);
        if (a == null) {
            a = s.newAccount();
            a.mobile = mobile;
            fresh = true;
        }
        if (r.q("lang") != null && !r.q("lang").isEmpty()) {
            a.lang = r.q("lang");
        }
        return signedIn(a, fresh);
    }

    private Resp passwordLogin(Req r) {
        String mobile = r.q("mobile");
        String email = lower(r.q("email"));
        String pw = r.need("pw");
        Account a = mobile != null && !mobile.isEmpty() ? byMobile(mobile) : null;
        if (a == null && email != null && !email.isEmpty()) {
            a = email.contains("@") ? byEmail(email) : byMobile(email);
        }
        boolean fresh = false;
        if (a == null && email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            a = s.newAccount();
            a.email = email;
            a.pwHash = hashPw(pw);
            fresh = true;
        }
        if (a == null || a.pwHash == null || !a.pwHash.equals(hashPw(pw))) {
            return err("Account or password error.");
        }
        return signedIn(a, fresh);
    }

    private Resp registerEmail(Req r) {
        String email = lower(r.need("email"));
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return err("The email must be a valid email address.");
        }
        if (byEmail(email) != null) {
            return err("The email has already been taken.");
        }
        String code = r.q("code");
        if (code != null && !code.isEmpty() && !checkCode(email, code)) {
            return err("Invalid code.");
        }
        Account a = s.newAccount();
        a.email = email;
        a.pwHash = hashPw(r.need("pw"));
        if (r.q("name") != null && !r.q("name").isEmpty()) {
            a.nickName = r.q("name");
        }
        return signedIn(a, true);
    }

    private Resp registerMobile(Req r) {
        String mobile = r.need("mobile");
        if (byMobile(mobile) != null) {
            return err("The mobile has already been taken.");
        }
        if (!checkCode(mobile, r.q("code"))) {
            return err("Invalid code.");
        }
        Account a = s.newAccount();
        a.mobile = mobile;
        a.pwHash = hashPw(r.need("pw"));
        return signedIn(a, true);
    }

    private Resp signedIn(Account a, boolean fresh) {
        a.lastActive = fresh ? a.regTime * 1000 : System.currentTimeMillis();
        JsonObject data = userInfo(a, true);
        return ok(data);
    }

    private Resp refresh(Req r) {
        Integer uid = s.verifyToken(r.q("refresh_token"), "refresh");
        if (uid == null) {
            return ApiServer.invalidToken();
        }
        return ok(obj("token", s.issueToken(uid, "access"), "refresh_token", s.issueToken(uid, "refresh")));
    }

    /** The UserInfoData fields; with tokens on sign-in. */
    JsonObject userInfo(Account a, boolean withTokens) {
        JsonObject u = obj(
                "user_id", a.id, "user_name", a.userName, "nick_name", a.nickName,
                "email", a.email == null ? "" : a.email, "mobile", a.mobile == null ? "" : a.mobile,
                "second_mobile", "", "country", a.country, "region", "", "lang", a.lang,
                "avatar", "", "avatar_url", avatarUrl(a.id), "sex", "", "birthday", "", "profile", "",
                "reg_time", (int) a.regTime, "lastActTime", ApiServer.localTime(a.lastActive),
                "activation", 1, "hasPwd", a.pwHash == null ? 0 : 1,
                "is_bind_wechat", false, "is_bind_weibo", false, "is_bind_qq", false,
                "weixin", "", "weibo", "", "qq", "", "facebook", "", "twitter", "",
                "max_storage", FileApi.MAX_STORAGE, "used_storage", s.fileApi.usedBytes(a),
                "obj_used", s.fileApi.fileCount(a), "obj_limit", FileApi.MAX_FILES,
                "recycle_used", s.fileApi.recycleCount(a), "recycle_limit", FileApi.MAX_RECYCLE,
                "ws_id", String.valueOf(a.id), "spid", false);
        if (withTokens) {
            u.addProperty("token", s.issueToken(a.id, "access"));
            u.addProperty("refresh_token", s.issueToken(a.id, "refresh"));
        }
        return u;
    }

    private JsonObject basicInfo(Account a) {
        return obj("user_id", a.id, "nick_name", a.nickName, "avatar", "", "avatar_url", avatarUrl(a.id),
                "profile", "", "bg_picture", "", "mobile_bug_pv", 0, "max_cmt_bg", "",
                "master_vip", 0, "master_node_limit_open", 0, "master_node_limit2_open", 0,
                "master_imgzip", 0, "master_new_guide", 0, "more_profile", obj("master_vip", 0));
    }

    private Resp updateProfile(Req r) {
        Account a = r.user;
        String name = r.q("name");
        if (name != null) {
            if (name.trim().isEmpty() || name.length() > 64) {
                return err("The name must be between 1 and 64 characters.");
            }
            a.nickName = name.trim();
        }
        if (r.q("lang") != null) {
            a.lang = r.q("lang");
        }
        if (r.q("country") != null) {
            a.country = r.q("country");
        }
        return ok(userInfo(a, false));
    }

    private Resp changePassword(Req r) {
        Account a = r.user;
        String npw = r.need("npw");
        String confirm = r.q("npw_confirmation");
        if (confirm != null && !confirm.equals(npw)) {
            return err("The npw confirmation does not match.");
        }
        if (a.pwHash != null && !a.pwHash.equals(hashPw(r.need("pw")))) {
            return err("Account or password error.");
        }
        if (hashPw(npw).equals(a.pwHash)) {
            return err("The npw and pw must be different.");
        }
        a.pwHash = hashPw(npw);
        return ok(null);
    }

    private Resp resetPassword(Req r, String key) {
        Account a = key.contains("@") ? byEmail(key) : byMobile(key);
        if (a == null) {
            return err("not exists");
        }
        if (!checkCode(key, r.q("code"))) {
            return err("Invalid code.");
        }
        a.pwHash = hashPw(r.need("npw"));
        return ok(null);
    }

    private Resp bindMobile(Req r, String mobile, String code) {
        Account other = byMobile(mobile);
        if (other != null && other != r.user) {
            return err("The mobile has already been taken.");
        }
        if (!checkCode(mobile, code)) {
            return err("Invalid code.");
        }
        r.user.mobile = mobile;
        if (r.q("passwd") != null && !r.q("passwd").isEmpty()) {
            r.user.pwHash = hashPw(r.q("passwd"));
        }
        return ok(userInfo(r.user, false));
    }

    private Resp bindEmail(Req r) {
        String email = lower(r.need("email"));
        Account other = byEmail(email);
        if (other != null && other != r.user) {
            return err("The email has already been taken.");
        }
        if (!checkCode(email, r.q("code"))) {
            return err("Invalid code.");
        }
        r.user.email = email;
        if (r.q("passwd") != null && !r.q("passwd").isEmpty()) {
            r.user.pwHash = hashPw(r.q("passwd"));
        }
        return ok(userInfo(r.user, false));
    }

    /** Where this server serves the user's stored avatar, an address for each picture, or "" when they have none. */
    String avatarUrl(int uid) {
        byte[] avatar = avatars.get(uid);
        return avatar == null ? "" : s.getBaseUrl() + "/api/user/avatar/" + uid + "/" + Integer.toHexString(Arrays.hashCode(avatar));
    }

    void forget(Account a) {
        devices.remove(a.id);
        avatars.remove(a.id);
        if (a.mobile != null) {
            codes.remove(a.mobile);
        }
    }

    private Resp addDevice(Req r) {
        String id = r.need("id");
        List<JsonObject> list = devices.computeIfAbsent(r.user.id, k -> new ArrayList<>());
        synchronized (list) {
            list.removeIf(d -> d.get("device_id").getAsString().equals(id));
            list.add(obj("device_id", id, "device_name", r.q("name"), "device_type", r.q("device_type"),
                    "platform", r.q("platform")));
        }
        return ok(obj("error", ""));
    }
}
