/*
 * Shows the SVG pages of a published item in a swipeable pager, with one TemplateSvgFragment per
 * page. onCreate takes the EDPublish from the "edPublish" intent extra, and loadTemplateList turns
 * its config file into matching lists of cloud URLs and local cache file paths. initTemplates then
 * builds the fragments from the local paths and wires up the page counter. A single tap on a page
 * closes the screen, and leaving through onBackPressed returns result code 5 carrying the same
 * EDPublish.
 */
package com.melnoro.mindmaster.view.app_view.community.use_template;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.okhttp.ProgressResponseListener;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.custom_view.NoScrollViewPager;
import com.melnoro.mindmaster.view.custom_view.color_picker.ColorPalette;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.SharedPreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ViewSvgActivity extends EDBaseActivity implements EDPermissionChecker.PermissionReceiver {

    private NoScrollViewPager viewpager_use_template;
    private ProgressBar progress_use_template;

    EDPublish edPublish;

    /**
     * Parallel lists: index i of cloudPaths and of svgPaths describe the same page, and the
     * fragments are built from svgPaths.
     */
    List<String> cloudPaths;
    List<String> svgPaths;
    String localParentPath;

    UseTemplateListener useTemplateListener;

    ProgressResponseListener progressResponseListener;

    private List<EDBaseFragment> fragments;
    private TemplateSvgAdapter adapter;

    private TextView tv_template_page_num;
    private ProgressBar progressBar_template;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBarStyle(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_ffffff), true);
        super.onCreate(savedInstanceState);
        Intent params = getIntent();
        // A missing intent or publication ends the screen through onBackPressed and returns before
        // any view is set up.
        if (params == null) {
            onBackPressed();
            return;
        }
        edPublish = params.getParcelableExtra("edPublish");
        if (edPublish == null) {
            onBackPressed();
            return;
        }
        fragments = new CopyOnWriteArrayList<>();
        cloudPaths = new CopyOnWriteArrayList<>();
        svgPaths = new CopyOnWriteArrayList<>();

        setContentView(R.layout.activity_view_svg);
        // The order matters: views must exist before loadTemplateList sets the counter visibility,
        // and the lists must be filled before initTemplates builds one fragment per entry.
        initViews();
        if (edPublish != null) {
            loadTemplateList();
        }
        initTemplates();

        progressResponseListener = new ProgressResponseListener() {
        };
        // Releases any enter transition postponed for this activity.
        supportStartPostponedEnterTransition();
    }

    @Override
    public void initParams() {
    }

    public final void initViews() {
        viewpager_use_template = findViewById(R.id.viewpager_use_template);
        progress_use_template = findViewById(R.id.progress_use_template);
        viewpager_use_template.setNoScroll(false);

        tv_template_page_num = findViewById(R.id.tv_template_page_num);
        progressBar_template = findViewById(R.id.progressBar_template);
        int co = AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_default);
        progress_use_template.setIndeterminateTintList(ColorPalette.createColorStateList(co, co, co, co));
        progressBar_template.setIndeterminateTintList(ColorPalette.createColorStateList(co, co, co, co));

        WebView.setWebContentsDebuggingEnabled(false);
    }

    public final void initTemplates() {
        // Only the single tap acts, and it closes the activity with finish rather than
        // onBackPressed, so no result is set.
        useTemplateListener = new UseTemplateListener() {
            @Override
            public void onPageLoaded() {
            }

            @Override
            public void onUserScroll() {
            }

            @Override
            public void onSingleTap() {
                finish();
            }
        };
        fragments.clear();
        // The loop runs over cloudPaths but reads svgPaths; both have the same length because
        // loadTemplateList adds to them in step. The width is set before the height so that the
        // height setter's reload sees both values.
        for (int i = 0; i < cloudPaths.size(); i++) {
            TemplateSvgFragment templateSvgFragment = TemplateSvgFragment.newInstance(svgPaths.get(i));
            templateSvgFragment.setViewWidth(DeviceInfoUtils.getScreenWidth(this));
            templateSvgFragment.setViewHeight(DeviceInfoUtils.getScreenHeight(this));
            templateSvgFragment.setUseTemplateListener(useTemplateListener);
            fragments.add(templateSvgFragment);
        }

        adapter = new TemplateSvgAdapter(getSupportFragmentManager());
        viewpager_use_template.setAdapter(adapter);
        // A limit of the page count minus one keeps every page alive once it has been created.
        viewpager_use_template.setOffscreenPageLimit(fragments.size() - 1);
        tv_template_page_num.setText("1/" + fragments.size());
        viewpager_use_template.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tv_template_page_num.setText((position + 1) + "/" + fragments.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void loadTemplateList() {
        String path = edPublish.getConfigPath();
        // An empty config path returns before the fallback page is added, which leaves both lists
        // empty and the counter visibility unchanged.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        List<String> localSvgNames = new ArrayList<>();
        if (file.exists()) {
            String c = null;
            // If reading fails, c stays null and the code falls through to the single fallback
            // page.
            try {
                byte[] read = FileManage.readFileBytes(file);
                c = new String(read);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(c)) {
                // Substitute characters and newlines are stripped; text starting with "[" is
                // parsed as an array, and anything else as one object wrapped into a one-element
                // array.
                c = c.replaceAll("\u001A", "");
                c = c.replaceAll("\n", "");
                JSONArray array;
                if (c.startsWith("[")) {
                    array = JSON.parseArray(c);
                } else {
                    JSONObject object = JSON.parseObject(c);
                    array = new JSONArray();
                    array.add(object);
                }
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    if (object != null) {
                        // Each page's cloud URL joins the public base URL, the publication's URL
                        // and the object's "svg" name directly. Entries "a.svg" and "b.svg" give
                        // two URLs ending in those names, and local paths made of the cache path,
                        // the id, then a.svg and b.svg.
                        String cloudUrl = NetConst.getPublicCloudBaseUrl() + edPublish.getUrl() + object.getString("svg");
                        cloudPaths.add(cloudUrl);
                        localSvgNames.add(object.getString("svg"));
                    }
                }
            }
        }
        // Without usable entries, the page named by the main_svg string resource is used, so a
        // non-empty config path always yields at least one page.
        if (cloudPaths.size() == 0) {
            String cloudUrl = NetConst.getPublicCloudBaseUrl() + edPublish.getUrl() + getString(com.melnoro.edbean.R.string.main_svg);
            cloudPaths.add(cloudUrl);
            localSvgNames.add(getString(com.melnoro.edbean.R.string.main_svg));
        }
        svgPaths.clear();
        // Pages are cached under a folder named after the publication id, which is created when
        // missing.
        localParentPath = FileManage.getCachePath() + edPublish.getId() + File.separator;
        File cacheFile = new File(localParentPath);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        for (int i = 0; i < cloudPaths.size(); i++) {
            svgPaths.add(localParentPath + localSvgNames.get(i));
        }
        // The n/total counter is shown only when there is more than one page.
        tv_template_page_num.setVisibility(cloudPaths.size() <= 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPermissionResult(String permission, boolean granted, List permissions, List permissionsNeverAskAgain) {

    }

    @Override
    public void onBackPressed() {
        // Does not call super; it sets result code 5 with the publication and finishes.
        Intent intent = new Intent();
        intent.putExtra("edPublish", edPublish);
        setResult(5, intent);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the main_page_tab_index preference holds 0 or more, the screen leaves at once on
        // resume; -1 is the value used when the preference is unset.
        if ((int) SharedPreferenceUtil.getOtherConfig(this, "main_page_tab_index", -1) > -1) {
            onBackPressed();
        }
    }

    public class TemplateSvgAdapter extends FragmentPagerAdapter {

        public TemplateSvgAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages come straight from the fragments list, so the adapter's count and order follow
            // that list.
            return (Fragment) fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
