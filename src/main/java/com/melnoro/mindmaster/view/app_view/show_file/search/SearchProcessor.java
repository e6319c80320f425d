/*
 * Shared search and replace logic over a SearchController; each operation returns a
 * "current/total" label. Each find method follows one pattern. A blank key resets the controller.
 * Otherwise a pending settings change, held in the static SearchSettingFragment.HasChange, is
 * consumed and forces a reset, so matches found with old flags are dropped. The search then runs
 * with flags rebuilt from preferences on every call. The replace methods handle a pending change
 * differently: they call findAll instead of replacing.
 */
package com.melnoro.mindmaster.view.app_view.show_file.search;

import android.app.Application;

import com.melnoro.edbean.view.controller.SearchController;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;

import java.io.File;

class SearchProcessor {

    public SearchProcessor() {
    }

    public void resetController(SearchController searchController) {
        searchController.reset();
    }

    public void clearSearchResults(SearchController searchController) {
        searchController.reset();
    }

    public String findForward(SearchController searchController, String key, int direct) {
        if (StringUtils.isBlank(key)) {
            searchController.reset();
        } else {
            // Clearing the flag here means only the first search after a settings change resets
            // the results.
            if (SearchSettingFragment.HasChange) {
                //修改了属性，需要重置搜索
                SearchSettingFragment.HasChange = false;
                searchController.reset();
            }
            searchController.searchForward(key, getSearchFlags(), direct);
        }
        return formatPosition(searchController);
    }

    public String findDown(SearchController searchController, String key, int direct) {
        if (StringUtils.isBlank(key)) {
            searchController.reset();
        } else {
            if (SearchSettingFragment.HasChange) {
                //修改了属性，需要重置搜索
                SearchSettingFragment.HasChange = false;
                searchController.reset();
            }
            searchController.searchWithCase(key, getSearchFlags(), true, direct);
        }
        return formatPosition(searchController);
    }

    public String findUp(SearchController searchController, String key, int direct) {
        if (StringUtils.isBlank(key)) {
            searchController.reset();
        } else {
            if (SearchSettingFragment.HasChange) {
                //修改了属性，需要重置搜索
                SearchSettingFragment.HasChange = false;
                searchController.reset();
            }
            searchController.searchWithCase(key, getSearchFlags(), false, direct);
        }
        return formatPosition(searchController);
    }

    public String replaceDownWith(SearchController searchController, String key, String replaceKey, int replace, boolean useHTML) {
        if (StringUtils.isBlank(key)) {
            searchController.reset();
        } else {
            //如果改了search的配置项，需要重新检索
            if (SearchSettingFragment.HasChange) {
                //修改了属性，需要重置搜索
                return findAll(searchController, key, replace);
            }
            //替换当前
            searchController.searchAndReplace(key, replaceKey, getSearchFlags(), true, replace, useHTML);
        }
        return formatPosition(searchController);
    }

    public String replaceUpWith(SearchController searchController, String key, String replaceKey, int replace, boolean useHTML) {
        if (StringUtils.isBlank(key)) {
            searchController.reset();
        } else {
            //如果改了search的配置项，需要重新检索
            if (SearchSettingFragment.HasChange) {
                //修改了属性，需要重置搜索
                return findAll(searchController, key, replace);
            }
            //替换当前
            searchController.searchAndReplace(key, replaceKey, getSearchFlags(), false, replace, useHTML);
        }
        return formatPosition(searchController);
    }

    public String findAll(SearchController searchController, String key, int direct) {
        if (StringUtils.isBlank(key)) {
            searchController.reset();
        } else {
            if (SearchSettingFragment.HasChange) {
                //修改了属性，需要重置搜索
                SearchSettingFragment.HasChange = false;
                searchController.reset();
            }
            // Unlike the single-step finds, this runs searchRange over the whole content.
            searchController.searchRange(key, getSearchFlags(), direct);
        }
        return formatPosition(searchController);
    }

    // 根据保存的搜索设置组合搜索标志位
    public final int getSearchFlags() {
        // Combines bits as follows. Case-sensitive adds 2, include-hidden adds 0x10, search type 1
        // adds 4 and type 2 adds 8; other types add nothing. For example, case-sensitive on,
        // hidden on and type 2 give 2 | 0x10 | 8 = 26.
        Application application = AppConfig.getApplication();
        // Values are stored as ints by SearchSettingFragment, with 0 as the default when unset.
        int caseSensitive = (Integer) SharedPreferenceUtil.getDefaultPreference(application, "content_case_sensitive", 0);
        int includeHide = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "content_include_hide", 0);
        int searchType = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "content_search_type", 0);
        int flag = caseSensitive == 1 ? 2 : 0;
        //增加搜索隐藏内容的选项也是和参数有关
        flag |= includeHide == 1 ? 0x10 : 0;

        switch (searchType) {
            case 1:
                flag |= 4;
                break;
            case 2:
                flag |= 8;
                break;
        }
        return flag;
    }

    /**
     * Turns the zero-based current index into a one-based position and clamps bad values. Count 5
     * and index 2 give "3/5". Count 0 with any index gives "0/0". Index -1 gives "0/count".
     * File.separator serves as the slash.
     */
    public String formatPosition(SearchController searchController) {
        int cnt = searchController.getMatchCount();
        int pos = searchController.getCurrentIndex() + 1;
        if (cnt < 0) cnt = 0;
        if (pos < 0 || cnt == 0 && pos > 0) pos = 0;
        return pos + File.separator + cnt;
    }
}
