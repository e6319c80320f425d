/*
 * Keeps the pinned file ids in memory in one process-wide instance and saves them as a JSON list
 * under a single default-preference key. The instance is created on the first getInstance call
 * through the nested holder class, and its constructor loads the saved list. toggleTop and
 * removeTop rewrite the whole stored list after each change, and the sort comparators read the
 * pins through isTop.
 */
package com.melnoro.mindmaster.biz.cloudfile;

import android.text.TextUtils;

import com.melnoro.edbase.GsonParser;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class CloudMapFileTopHelper {
    private static final String SP_KEY_TOP_FILE_ID_LIST = "sp_key_top_file_id_list";
    private List<Integer> topFileIdList = new ArrayList<>();

    public static CloudMapFileTopHelper getInstance() {
        return CloudMapFileTopHelper.CloudFileTopManagerHolder.getInstance();
    }

    public static class CloudFileTopManagerHolder {
        private final static CloudMapFileTopHelper INSTANCE = new CloudMapFileTopHelper();

        public static CloudMapFileTopHelper getInstance() {
            return INSTANCE;
        }

        private CloudFileTopManagerHolder() {
        }
    }

    public boolean isTop(int fileId) {
        return topFileIdList.contains(fileId);
    }

    public void toggleTop(int fileId) {
        if (isTop(fileId)) { //取消置顶
            // Boxing the id makes List.remove delete by value; a plain int would be taken as an
            // index.
            topFileIdList.remove(Integer.valueOf(fileId));
        } else {
            topFileIdList.add(fileId);
        }

        SharedPreferenceUtil.putDefaultPreference(ApplicationHolder.getApplication(), SP_KEY_TOP_FILE_ID_LIST,
                GsonParser.toJson(topFileIdList));
    }

    public void removeTop(int fileId) {
        // Returning early for unpinned ids avoids a needless preference write.
        if (!isTop(fileId)) return;
        topFileIdList.remove(Integer.valueOf(fileId));

        SharedPreferenceUtil.putDefaultPreference(ApplicationHolder.getApplication(), SP_KEY_TOP_FILE_ID_LIST,
                GsonParser.toJson(topFileIdList));
    }

    /**
     * An empty stored string or a null parse result leaves the empty list from the field
     * initializer in place.
     */
    private CloudMapFileTopHelper() {
        String fileidsJson = (String) SharedPreferenceUtil.getDefaultPreference(ApplicationHolder.getApplication(),
                SP_KEY_TOP_FILE_ID_LIST, "");
        if (!TextUtils.isEmpty(fileidsJson)) {
            List<Integer> fileIdsTemp = GsonParser.fromJson(fileidsJson, List.class, Integer.class);
            if (fileIdsTemp != null)
                topFileIdList = fileIdsTemp;
        }
    }

}
