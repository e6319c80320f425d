/*
 * Builds the nested maps that describe a poster, turns a mind-map shape tree into that structure,
 * opens the poster and template Flutter routes, and reports poster statistics. fillShapeTree fills
 * a node map recursively, and buildPosterData wraps that node with metadata, a title block and a
 * placeholder QR code list. Static state links the calls: recordPosterClick and recordPosterExpose
 * save the entry type and poster type, which openPosterPreview later adds to its route parameters,
 * and openPosterPreview saves the poster JSON that getPosterJson returns.
 */
package com.melnoro.mindmaster.view.flutter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosterHelper {
    /**
     * Last JSON passed to openPosterPreview; empty before the first call, may be null, and
     * overwritten on every call.
     */
    private static String posterJson = "";
    public static final int MAX_LEVEL = 5;

    /**
     * Written by recordPosterClick or recordPosterExpose and read by openPosterPreview; these stay
     * empty strings until one of those methods runs.
     */
    private static String entryType = "";
    private static String newposterType = "";

    /**
     * @param node 结构
     */
    public static Map buildPosterData(MapFile file, String rootShapeText, Map node, List<Map> imageDataList) {
        // Result layout: {imageList, meta{title, author, theme, fileCloudID, fileCloudPath,
        // poster_version, created_timestamp, modified_timestamp}, data{title{...}, content,
        // qrcodes{list}}}; node must be non-null because its keys are read directly.
        Map map = new HashMap<>();
        Map metaMap = new HashMap();
        map.put("imageList", imageDataList);
        map.put("meta", metaMap);
        // With no file the title falls back to the root shape text, and both cloud fields become
        // empty strings.
        metaMap.put("title", file != null ? file.getFileDisplayName() : rootShapeText);
        metaMap.put("author", (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "nick_name", ""));
        metaMap.put("theme", "");
        metaMap.put("fileCloudID", file != null ? file.fileCloudId : "");
        metaMap.put("fileCloudPath", file != null ? file.fileCloudPath : "");
        metaMap.put("poster_version", "1.0.0");
        // Each timestamp is a separate currentTimeMillis read, stored as a decimal string of epoch
        // milliseconds.
        metaMap.put("created_timestamp", System.currentTimeMillis() + "");
        metaMap.put("modified_timestamp", System.currentTimeMillis() + "");
        Map dataMap = new HashMap();
        map.put("data", dataMap);
        Map titleMap = new HashMap();
        // The title block copies the three keys that fillShapeTree writes on the root node.
        titleMap.put("text", node.get("text"));
        titleMap.put("imageDataList", node.get("imageDataList"));
        titleMap.put("richDataList", node.get("richDataList"));
        dataMap.put("title", titleMap);
        // content holds the same root node map, so the root's text and images appear under both
        // title and content.
        dataMap.put("content", node);
        Map qrcodesMap = new HashMap<>();
        List qrcodes = new ArrayList<>();
        Map qrcodeMap = new HashMap<>();
        // A single placeholder QR entry with an empty image and an empty text node as its title.
        qrcodeMap.put("image", "");
        qrcodeMap.put("title", buildTextNode(""));
        qrcodes.add(qrcodeMap);
        qrcodesMap.put("list", qrcodes);
        dataMap.put("qrcodes", qrcodesMap);
        return map;
    }

    /**
     * Describes one visible image by path; toImageItems passes mark, clip or image as imageType.
     */
    public static Map buildCustomImage(String path, String imageType) {
        Map map = new HashMap();
        map.put("type", "custom");
        map.put("imageType", imageType);
        map.put("visibility", true);
        map.put("path", path);
        return map;
    }

    /**
     * Keeps the input order, one descriptor per path; a null list throws NullPointerException in
     * the loop.
     */
    public static List toImageItems(List<String> list, String type) {
        List items = new ArrayList();
        for (String item : list) {
            items.add(buildCustomImage(item, type));
        }
        return items;
    }

    public static String getPosterJson() {
        return posterJson;
    }

    /**
     * 获取分支图结构
     *
     * @param maxLevel  最大层级
     * @param curLevel  当前层级
     * @param imageList 所有图片
     */
    public static void fillShapeTree(EDMMShape shape, Map node, int maxLevel, int curLevel, List<String> imageList) {
        // A null shape or node returns without touching the map, so the caller keeps whatever it
        // passed in.
        if (shape == null || node == null) {
            return;
        }
        // A maxLevel of zero or less means no depth limit; for example, with maxLevel 5 and the
        // root at curLevel 1, levels 1 to 5 are filled and a level-6 child returns here, leaving
        // an empty map.
        if (maxLevel > 0 && curLevel > maxLevel) {
            return;
        }
        node.put("text", shape.getOrCreateText().getTextBlock().getPlainText().trim());
        List children = new ArrayList();
        node.put("children", children);
        // Reads the marks, clips and images lists from the map that collectResources builds from
        // this shape and imageList.
        Map allImages = shape.collectResources(imageList);
        // Marks are listed before clips in richDataList, while plain images go into imageDataList.
        List richDataList = toImageItems((List) allImages.get("marks"), "mark");
        richDataList.addAll(toImageItems((List) allImages.get("clips"), "clip"));
        node.put("richDataList", richDataList);
        node.put("imageDataList", toImageItems((List) allImages.get("images"), "image"));
        for (int i = 0; i < shape.getSubShapeIdList().size(); i++) {
            Map mmChild = new HashMap();
            // Child ids are resolved through the shape's host page; a null result makes the
            // recursive call return early.
            EDMMShape childShape = shape.getHostPage().getShapeById((Integer) shape.getSubShapeIdList().get(i));
            fillShapeTree(childShape, mmChild, maxLevel, curLevel + 1, imageList);
            // Every sub-shape adds an entry, even a skipped or unresolved one as an empty map, so
            // children keeps the same count and order as the sub-shape id list.
            children.add(mmChild);
        }
    }

    /**
     * Leaf node in the same text and children form that fillShapeTree produces.
     */
    public static Map buildTextNode(String text) {
        Map textData = new HashMap<>();
        textData.put("text", text);
        textData.put("children", new ArrayList<>());
        return textData;
    }

    /**
     * 跳转海报编辑
     */
    public static void openPoster(Context context, @Nullable String posterJson, @Nullable String viewType) {
        // Same as openPosterPreview with an empty args map, so only the default statistics values
        // are sent.
        openPosterPreview(context, posterJson, viewType, new HashMap<>());
    }

    /**
     * 跳转海报编辑
     */
    public static void openPosterPreview(Context context, @Nullable String posterJson, @Nullable String viewType, Map args) {
        // Saved before routing so that getPosterJson returns it afterwards.
        PosterHelper.posterJson = posterJson;
        Map params = new HashMap();
        // Reports whatever the last record call saved; recordPosterExpose leaves the previous
        // newposterType in place.
        params.put("newposter_entrance_type", entryType);
        params.put("newposter_type", newposterType);
        params.put("entry_source", StatisticsAppEvent.getSaveEntrySource());
        // The burial fields are added only when a view type is given.
        if (!TextUtils.isEmpty(viewType)) {
            params.put("burialEntrance", viewType);
            params.put("burialTypeName", "海报生成");
        }
        // Defaults taken from StatisticsAppEvent, which non-blank values in args replace below.
        params.put("visit_source", StatisticsAppEvent.getVisitSource());
        params.put("create_type", StatisticsAppEvent.getCreateEntrySource());
        // A null args map is allowed; only the four listed keys are read, and import_type and
        // aigenerate_type are added only when non-blank.
        if (null != args) {
            String visit_source = (String) args.get("visit_source");
            String import_type = (String) args.get("import_type");
            String create_type = (String) args.get("create_type");
            String aigenerate_type = (String) args.get("aigenerate_type");
            if (!StringUtils.isBlank(visit_source)) {
                params.put("visit_source", visit_source);
            }
            if (!StringUtils.isBlank(import_type)) {
                params.put("import_type", import_type);
            }
            if (!StringUtils.isBlank(create_type)) {
                params.put("create_type", create_type);
            }
            if (!StringUtils.isBlank(aigenerate_type)) {
                params.put("aigenerate_type", aigenerate_type);
            }
        }
        // The parameters are appended as a query string to the preview route, which opens with the
        // flag set to true.
        EDFlutterHelper.openRouteInActivity(context, RouterManager.appendQueryParamsToUrl("/poster/preview", params), true);
    }

    /**
     * 跳转模板列表
     */
    public static void openTemplateList(Context context, @Nullable String enterType, @Nullable String viewType) {
        // Records the click with a fixed poster type, which also saves enterType for a later
        // openPosterPreview.
        PosterHelper.recordPosterClick(enterType, "从模板新建");
        Map params = new HashMap();
        params.put("newposter_entrance_type", enterType);
        if (!TextUtils.isEmpty(viewType)) {
            params.put("burialEntrance", viewType);
            params.put("burialTypeName", "海报生成");
        }
        // Uses openRoute rather than the openRouteInActivity call used by openPosterPreview.
        EDFlutterHelper.openRoute(context, RouterManager.appendQueryParamsToUrl("/poster/templatelist", params));
    }

    /**
     * 海报生成入口点击
     *
     * @param entryType   入口类型
     * @param newposterType 进来干嘛
     */
    public static void recordPosterClick(String entryType, String newposterType) {
        // Saved before the poster_click event is reported, so the next preview carries the same
        // values.
        PosterHelper.entryType = entryType;
        PosterHelper.newposterType = newposterType;
        Map map = new HashMap<>();
        map.put("newposter_entrance_type", entryType);
        map.put("newposter_type", newposterType);
        BaseStatisticsUtils.reportEventWithParams("poster_click", map);
    }

    /**
     * 海报生成入口曝光
     *
     * @param entryType 入口类型
     */
    public static void recordPosterExpose(String entryType) {
        // Only the entry type is replaced; the poster type from an earlier click stays.
        PosterHelper.entryType = entryType;
        Map map = new HashMap<>();
        map.put("newposter_entrance_type", entryType);
        BaseStatisticsUtils.reportEventWithParams("poster_entry_expose", map);
    }
}
