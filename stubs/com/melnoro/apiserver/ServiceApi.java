/*
 * Stands in for the app's remaining services. Document conversion (export to Office formats,
 * import of .mm/.mmap/.docx/.txt, Mubu, web-file conversion), AI text, OCR and speech need engines
 * that aren't here: they answer in the services' own error envelope, so the app takes its error
 * path. Product config, operations (ads), academy banners, notifications, professions and the
 * desktop-AI flag answer from plain in-memory state.
 */
package com.melnoro.apiserver;

import com.google.gson.JsonArray;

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

    ServiceApi(ApiServer s) {
        this.s = s;
    }

    void register() {
        ApiServer.Handler unavailable = r -> err(UNAVAILABLE);
        // conversion
        s.route("POST", "/api/convert/{uid}/(emmxtoexport|mubu)", unavailable);
        s.route("GET|POST|PUT", "/api/user/{uid}/mindfile(/convert)?", unavailable);
        s.route("POST", "/api/mm_web/convert/(emmx2coop|coop2emmx)/sync", unavailable);
        s.route("POST", "/api/user/{uid}/reciprocal_link/save_esobj", unavailable);
        // AI, OCR, speech
        s.route("POST", "/api/ai/v1/speech/short", unavailable);
        s.route("POST", "/api/ai/picsrv/(ocrImageToTxt|ocrLatex)", unavailable);
        s.route("POST", "/api/ai/gpt/docCompletion/calculatePoints", unavailable);
        s.route("GET|POST", "/(?:api|ws)/ai/gpt/(chat|fileToMind/ws)", unavailable);
        s.route("POST", "/api/user/{uid}/aiocr", unavailable);
        // config and operations
        s.open("GET", "/api/product/config", r -> ok(obj()));
        s.open("POST", "/api/mobile/ad", r -> ok(new JsonArray()));
        s.open("GET", "(?:/api/academy)?/viewer/banner/list", r -> ok(new JsonArray()));
        s.route("GET", "/api/user/{uid}/notification", r -> ok(obj("count", 0, "unread", 0, "notify", new JsonArray())));
        s.route("PUT", "/api/user/{uid}/notification", r -> err("The notification does not exist."));
        s.route("GET", "/api/mm_web/user/getUserDeskAi", this::deskAi);
        s.route("POST", "/api/mm_web/user/setUserDeskAi", r -> {
            deskAi.put(r.user.id, "true".equals(r.q("per_status")) || "1".equals(r.q("per_status")));
            return deskAi(r);
        });
        s.route("POST", "/(huawei_auth/report_behavior|api/major/advertise/ocean_engine/attribution)", r -> ok(null));
        // professions
        s.route("GET", "/api/major/user_layer_tag/list_tag", r -> ok(new JsonArray()));
        s.route("GET", "/api/major/user_layer_tag/enable_add", r -> ok(obj("enable_add",
                !professionClosed.getOrDefault(r.user.id, false), "file_cnt", s.fileApi.fileCount(r.user))));
        s.route("POST", "/api/major/user_layer_tag/add", r -> {
            professionClosed.put(r.user.id, true);
            return ok(null);
        });
        s.route("POST", "/api/major/user_layer_tag/record_closed", r -> {
            professionClosed.put(r.user.id, true);
            return ok(null);
        });
        s.route("GET", "/api/major/user_layer_tag/data", r -> err("No profession data."));
    }

    private Resp deskAi(Req r) {
        boolean on = deskAi.getOrDefault(r.user.id, false);
        return ok(obj("user_id", r.user.id, "per_status", on, "pick_status", on, "give_status", false));
    }
}
