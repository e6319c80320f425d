/*
 * Holds one shared instance whose three remembered sources start empty and change only through
 * their setters; every track and log method builds a key/value map under a fixed event name and
 * hands it to BaseStatisticsUtils.reportEventWithParams. The canvas insert events and
 * trackAiFunctionClick read the stored source at the moment they fire, so the matching setter has
 * to run first for the event to carry it. Several methods only forward to another one, and the
 * encoded getters URL-encode a value for use in a route.
 */
package com.melnoro.mindmaster.view.base;

import com.melnoro.edbase.common.BaseStatisticsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The editor's and the sign-in pages' analytics events, sent through BaseStatisticsUtils. It also
 * remembers where the user came from (the insert entry, the AI function entry, the VIP theme) so
 * that later events and the AI pages' routes can name it.
 */
public class BoardEventHelper {
    /**
     * Created when the class loads; every caller of getInstance reads and writes the same fields.
     */
    private static final BoardEventHelper INSTANCE = new BoardEventHelper();

    /**
     * Empty until set; a null given to a setter is stored as null, which report then leaves out of
     * an event and encodeUrl turns into an empty string.
     */
    private String boardInsertEntrySource = "";
    private String boardAiFunctionSource = "";
    private String vipThemeId = "";

    public static BoardEventHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Encodes as form data in UTF-8, so for example "a b&c" becomes "a+b%26c"; null counts as the
     * empty string. The catch only satisfies the checked exception and gives an empty string.
     */
    public String encodeUrl(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public void setBoardInsertEntrySource(String source) {
        boardInsertEntrySource = source;
    }

    public String getBoardInsertEntrySource() {
        return boardInsertEntrySource;
    }

    public String getEncodedBoardInsertEntrySource() {
        return encodeUrl(boardInsertEntrySource);
    }

    public void setBoardAiFunctionSource(String source) {
        boardAiFunctionSource = source;
    }

    public String getBoardAiFunctionSource() {
        return boardAiFunctionSource;
    }

    public String getEncodedBoardAiFunctionSource() {
        return encodeUrl(boardAiFunctionSource);
    }

    /**
     * Same result as getEncodedBoardAiFunctionSource, as is getBurialEntrance; getSource and
     * getAiEntrance give the raw, unencoded value.
     */
    public String getAiFunctionSource() {
        return getEncodedBoardAiFunctionSource();
    }

    public String getSource() {
        return boardAiFunctionSource;
    }

    public String getAiEntrance() {
        return boardAiFunctionSource;
    }

    public String getBurialEntrance() {
        return getEncodedBoardAiFunctionSource();
    }

    /**
     * Encodes the argument it is given, not any stored value.
     */
    public String getEntrance(String entrance) {
        return encodeUrl(entrance);
    }

    public String getBurialTypeName(String typeName) {
        return encodeUrl(typeName);
    }

    public void setVipThemeId(String themeId) {
        vipThemeId = themeId;
    }

    public String getVipThemeId() {
        return vipThemeId;
    }

    /**
     * Reads the varargs as key, value, key, value; a trailing key with no value is dropped, and a
     * pair whose value is null is left out. For example report("x", "a", null, "b", "1") sends
     * only {b=1}, and report("x") sends an empty map.
     */
    private void report(String event, String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                params.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        BaseStatisticsUtils.reportEventWithParams(event, params);
    }

    public void trackEvent(String event, String source) {
        report(event, "source", source);
    }

    public void trackEntryEvent(String event, String entrance) {
        report(event, "entrance", entrance);
    }

    public void onEvent(String position, String button) {
        trackButtonClick(position, button);
    }

    public void logEvent(String function) {
        report("function_click", "function_name", function);
    }

    public void trackButtonClick(String position, String button) {
        report("button_click", "position", position, "button_name", button);
    }

    public void trackPrimaryButtonClick(String position, String button) {
        report("primary_button_click", "position", position, "button_name", button);
    }

    public void trackBottomMenuClick(String position, String button) {
        report("bottom_menu_click", "position", position, "button_name", button);
    }

    public void trackMenuSource(String source) {
        report("menu_source", "source", source);
    }

    public void trackCustomButtonClick() {
        report("custom_button_click");
    }

    public void trackCustomPageButtonClick(String button, String label) {
        report("custom_page_button_click", "button_name", button, "label", label);
    }

    /**
     * The source comes from the field at call time; if it was never set, the event carries an
     * empty source rather than none.
     */
    public void trackCanvasInsertClick(String insertType) {
        report("canvas_insert_click", "insert_type", insertType, "source", boardInsertEntrySource);
    }

    public void trackCanvasInsertSuccess(String insertType) {
        report("canvas_insert_success", "insert_type", insertType, "source", boardInsertEntrySource);
    }

    public void trackInsert(String insertType) {
        trackCanvasInsertClick(insertType);
    }

    public void reportInsert(String insertType) {
        trackCanvasInsertSuccess(insertType);
    }

    public void trackCanvasExit() {
        report("canvas_exit");
    }

    public void trackStyleEvent(String panel, String theme, String style, String structure, String color) {
        report("style_click", "panel", panel, "theme", theme, "style", style, "structure", structure, "color", color);
    }

    public void trackVisionEditClick(String panel, String theme, String style, String structure, String color) {
        report("vision_edit_click", "panel", panel, "theme", theme, "style", style, "structure", structure, "color", color);
    }

    public void trackSignInPageView(String page) {
        report("sign_in_page_view", "page", page);
    }

    /**
     * success goes as a string, as the event's is_success value.
     */
    public void trackSignInSuccess(String page, String method, String success) {
        report("sign_in_result", "page", page, "method", method, "is_success", success);
    }

    public void trackAiFunctionClick(String function) {
        report("ai_function_click", "function_name", function, "source", boardAiFunctionSource);
    }

    public void trackAiFunctionClickWithSource(String function, String source) {
        report("ai_function_click", "function_name", function, "source", source);
    }

    public void trackAiFunctionCreate(String function, String model) {
        report("ai_function_create", "function_name", function, "model", model);
    }

    /**
     * The null model makes report leave the model key out of the event.
     */
    public void trackAiFunctionCreateBasic(String function) {
        trackAiFunctionCreate(function, null);
    }

    /**
     * duration is sent as its decimal string, for example 1500 becomes "1500", in whatever unit
     * the caller measured.
     */
    public void trackAiFunctionFinish(String function, long duration, String model) {
        report("ai_function_finish", "function_name", function, "duration", String.valueOf(duration), "model", model);
    }
}
