/*
 * Shows a community publish as a horizontal pager of SVG pages, fetching the files on demand and
 * sizing the pager from the SVG root attributes. Each new publish from the view model goes through
 * bindPublish, which either reuses a folder already marked complete by task.txt or downloads
 * config.json on a pool thread. Download events are posted to the main thread. A finished config
 * runs loadTemplateConfig, which builds the index-parallel cloudPaths and svgPaths lists and
 * starts any missing downloads. Once downloadNum reaches the page count, measureSvgSize fits the
 * size and posts setupTemplatePager, which rebuilds one TemplateSvgFragment per path.
 */
package com.melnoro.mindmaster.view.app_view.community.detail;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.edbean.event.EDNotifyEvent;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.presenter.DownloadFileListener;
import com.melnoro.mindmaster.presenter.DownloadFilePresenter;
import com.melnoro.mindmaster.presenter.DownloadFilePresenterImpl;
import com.melnoro.mindmaster.view.app_view.community.use_template.TemplateSvgFragment;
import com.melnoro.mindmaster.view.app_view.community.use_template.UseTemplateListener;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.NoScrollViewPager;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class CommunityDetailMindFragment extends BaseCommentFragment implements DownloadFileListener{

    /**
     * Page size in pixels handed to every TemplateSvgFragment; measureSvgSize recomputes it, and
     * only svgHeight differs from the pager width in the end.
     */
    float svgWidth =0f;
    float svgHeight =0f;

    /**
     * Local paths of the SVG pages, one per entry of cloudPaths at the same index; the page count
     * is taken from this list.
     */
    List<String> svgPaths = new ArrayList<>();
    List<EDBaseFragment> svgFragments = new ArrayList<>();
    /**
     * Remote URLs of the pages; with one entry or none the page counter label is cleared.
     */
    List<String> cloudPaths = new ArrayList<>();

    DownloadFilePresenter downloadFilePresenter = new DownloadFilePresenterImpl(this);
    TemplateSvgAdapter templateSvgAdapter;

    /**
     * Bounds for the pager: full screen width and 60% of screen height.
     */
    int viewMaxWidth;
    int viewMaxHeight;

    NoScrollViewPager viewpager_use_template;
    ProgressBar progress_community_mind;
    ConstraintLayout constraint_comment_something;
    FrameLayout frame_comment;

    String localParentPath;
    private UseTemplateListener useTemplateListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Example: a 1080x2400 screen gives viewMaxWidth 1080, viewMaxHeight 1440 and a default
        // svgHeight of 720 until a file is measured.
        viewMaxWidth = DeviceInfoUtils.getScreenWidth(context);
        viewMaxHeight = (int) (DeviceInfoUtils.getScreenHeight(context) * 0.6f);
        svgWidth = viewMaxWidth;
        svgHeight = viewMaxHeight*0.5f;

        // The host activity must implement CommentOpeListener, or this cast throws
        // ClassCastException.
        commentListener = (CommentOpeListener) context;

        useTemplateListener = new UseTemplateListener() {
            @Override
            public void onPageLoaded() {
                // The preference flag is written before the delayed hint runs, so later page loads
                // return early even if the hint below is skipped because the fragment was no
                // longer resumed.
                int showBigPicture = (int) SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(), "community_look_big_picture", 0);
                if (showBigPicture > 0)
                    return;

                SharedPreferenceUtil.putOtherConfig(AppConfig.getApplication(), "community_look_big_picture", 1);
                viewpager_use_template.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isResumed())
                            return;

                        int[] pos = new int[2];
                        viewpager_use_template.getLocationOnScreen(pos);
                        // Places the toast 30dp above the pager's vertical middle; e.g. pager top
                        // at y 200, height 720, density 3 gives 200 + 360 - 90 = 470.
                        int posY = pos[1] + (int)((viewpager_use_template.getBottom() - viewpager_use_template.getTop()) * 0.5 - DensityUtil.dipToPx(getContext(), 30));

                        ToastUtils.showToast(viewpager_use_template.getContext(), AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_click_to_look_big_picture), false, posY);
                    }
                }, 500);

            }

            @Override
            public void onUserScroll() {

            }

            // A single tap on any page passes the current publish to the host through onPublished.
            @Override
            public void onSingleTap() {
                if (commentListener != null){
                    commentListener.onPublished(edPublish);
                }
            }
        };
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the bounds and width are refreshed here; svgHeight keeps its value until the next
        // measureSvgSize.
        viewMaxWidth = DeviceInfoUtils.getScreenWidth(AppConfig.getApplication());
        viewMaxHeight = (int) (DeviceInfoUtils.getScreenHeight(AppConfig.getApplication()) * 0.6f);
        svgWidth = viewMaxWidth;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_community_mind, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        svgPaths.clear();
        svgFragments.clear();
        cloudPaths.clear();
    }


    /**
     * Re-attaches the listener to every page; the cast holds because setupTemplatePager only ever
     * adds TemplateSvgFragment instances.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (svgFragments != null){
            for (int i = 0; i < svgFragments.size(); i++) {
                TemplateSvgFragment fragment = (TemplateSvgFragment) svgFragments.get(i);
                fragment.setUseTemplateListener(useTemplateListener);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Views are looked up again on every start, so the fields are set before any posted
        // download event or pager refresh uses them.
        initCommentViews();
        updateUserHead();
    }


    @Override
    public void bindPublish(EDPublish edPublish) {
        super.bindPublish(edPublish);

        String url = NetConst.getPublicCloudBaseUrl() + edPublish.getUrl() + "config.json";
        String parentPath = FileManage.getRootDirectory() + edPublish.getId() + File.separator;
        // The config path is recorded on the publish before any download, so the cached and
        // downloaded routes read the same file.
        edPublish.setConfigPath(parentPath + "config.json");

        File file = new File(parentPath);
        // A missing folder is created and falls through to a download; an existing folder without
        // task.txt also downloads again.
        if (!file.exists()){
            file.mkdirs();
        }else{

            // task.txt marks that all svg files of this publish were downloaded
            String taskPath = parentPath + "task.txt";
            File fileTask = new File(taskPath);

            if (fileTask.exists()){
                // Cached route: config and SVG sizes are read from disk with no network request.
                loadTemplateConfig(edPublish, edPublish.getConfigPath());
                measureSvgSize();
                return;
            }
        }

        // The config download runs on a pool thread; the global package build uses the raw
        // download method.
        ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                if(Device.getInstance().isGlobalPackage()) {
                    downloadFilePresenter.downloadFileRaw(url, parentPath + "config.json");
                }else {
                    downloadFilePresenter.downloadFile(url, parentPath + "config.json");
                }
            }
        });

    }

    @Override
    public void initCommentViews() {
        viewpager_use_template = rootView.findViewById(R.id.viewpager_use_template);
        progress_community_mind = rootView.findViewById(R.id.progress_community_mind);
        constraint_comment_something = rootView.findViewById(R.id.constraint_comment_something);
        frame_comment = rootView.findViewById(R.id.frame_comment);
        super.initCommentViews();
        // When AppConfig.shouldShowComment() returns true, the comment count, comment prompt and
        // comment frame are all hidden.
        if (AppConfig.shouldShowComment()){
            tv_comment_count.setVisibility(View.GONE);
            constraint_comment_something.setVisibility(View.GONE);
            frame_comment.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Bound to the view lifecycle; each new publish value replaces edPublish and starts the
        // whole load again.
        viewModel.getPublishData().observe(getViewLifecycleOwner(), new Observer<EDPublish>() {
            @Override
            public void onChanged(EDPublish edPublish) {
                CommunityDetailMindFragment.this.edPublish = edPublish;
                bindPublish(edPublish);
            }
        });
    }

    @Override
    public void notifyDownload(EDNotifyEvent.EDNotifyDownloadEvent event) {

        // Events arriving before a publish is bound are ignored.
        if (edPublish == null)
            return;

        if (viewpager_use_template != null) {
            // Posting to the pager moves the event handling to the main thread. Events arriving
            // before initCommentViews has found the pager are dropped.
            viewpager_use_template.post(() -> dispatchDownloadEvent(event));
        }

    }

    private void dispatchDownloadEvent(EDNotifyEvent.EDNotifyDownloadEvent event) {
        handleDownloadEvent(event);
    }

    /**
     * Routes finished downloads by file suffix: config.json restarts page loading, while each .svg
     * success advances the counter. Example with three pages: the third success makes downloadNum
     * 3 >= 3, which writes task.txt so the next bind takes the cached route, then measures the
     * sizes.
     */
    public final void handleDownloadEvent(EDNotifyEvent.EDNotifyDownloadEvent event) {
        if (edPublish == null)
            return;

        if (event.isSuccess() && event.isFinish()){
            String path = event.getLocalFilePath();
            if (path.endsWith("config.json")){
                loadTemplateConfig(edPublish, path);
            }else if (path.endsWith(".svg")) {

                if (++downloadNum >= svgPaths.size()) {
                    String taskPath = FileManage.getRootDirectory()
                            + edPublish.getId()
                            + File.separator
                            + "task.txt";
                    try {
                        new File(taskPath).createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    measureSvgSize();
                }
            }

        }else if (!event.isHasNetError()){

            if (TextUtils.isEmpty(event.getLocalFilePath()))
                return;

            if (event.isFinish() && event.getLocalFilePath().endsWith("config.json")){
                loadTemplateConfig(edPublish, event.getLocalFilePath());
            }

        }
    }

    /**
     * Count of SVG pages present or finished; reset by loadTemplateConfig before each round of
     * downloads.
     */
    int downloadNum;
    public static void refreshTemplateViews(CommunityDetailMindFragment fragment) {
        fragment.setupTemplatePager();
    }

    public final void setupTemplatePager() {

        // Skipped while not resumed; the progress bar then stays visible until a later refresh.
        if (!isResumed()) {
            return;
        }

        // Sizes the pager to full width and the fitted svgHeight, creating layout params if the
        // view has none.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewpager_use_template.getLayoutParams();
        if (lp != null) {
            lp.width = viewMaxWidth;
            lp.height = (int) svgHeight;
        } else {
            lp = new FrameLayout.LayoutParams(viewMaxWidth, (int) svgHeight);
        }
        viewpager_use_template.setLayoutParams(lp);
        viewpager_use_template.setTransitionName("template_svg");

        // Pages are rebuilt from svgPaths on every call, so the fragment list always matches the
        // current path list.
        svgFragments.clear();
        for (int i = 0; i < svgPaths.size(); i++) {
            TemplateSvgFragment templateSvgFragment = TemplateSvgFragment.newInstance(svgPaths.get(i));
            templateSvgFragment.setSvgPath(svgPaths.get(i));
            templateSvgFragment.setViewWidth((int) svgWidth);
            templateSvgFragment.setViewHeight((int) svgHeight);
            templateSvgFragment.setEnableScale(false);
            templateSvgFragment.setUseTemplateListener(useTemplateListener);

            svgFragments.add(templateSvgFragment);
        }

        if (templateSvgAdapter == null){
            templateSvgAdapter = new TemplateSvgAdapter(getChildFragmentManager());
            viewpager_use_template.setAdapter(templateSvgAdapter);
            // Keeps every page alive off screen; for a single page this gives 0, which ViewPager
            // raises to its minimum of 1.
            viewpager_use_template.setOffscreenPageLimit(svgFragments.size()-1);
            viewpager_use_template.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
                @Override
                public void onPageSelected(int position) {
                    // Example: selecting the second of five pages shows "2/5".
                    viewModel.setPagePosition((position+1) + "/" + svgFragments.size());
                }
                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }else{
            // FragmentPagerAdapter asks getItem only for positions with no fragment already
            // attached under its tag, so positions that existed before keep their earlier
            // fragments.
            templateSvgAdapter.notifyDataSetChanged();
            viewpager_use_template.setOffscreenPageLimit(svgFragments.size()-1);
        }

        if (cloudPaths.size() <= 1){
            viewModel.setPagePosition("");
        }else{
            viewModel.setPagePosition("1/" + svgFragments.size());
        }
        progress_community_mind.setVisibility(View.GONE);
    }

    public final void measureSvgSize(){
        XmlPullParser parserSVG = Xml.newPullParser();

        try {

            // Defaults are restored first, so files without width or height attributes leave the
            // screen-based size.
            svgWidth = viewMaxWidth;
            svgHeight = viewMaxHeight * 0.5f;

            // Each existing file overwrites the size, so the last file with root attributes
            // decides it.
            for (int i = 0; i < svgPaths.size(); i++) {
                File file = new File(svgPaths.get(i));
                if (!file.exists())
                    continue;

                try (InputStream svgStream = new FileInputStream(file)) {
                parserSVG.setInput(svgStream, AppConfig.getLocalizedString(com.melnoro.edbean.R.string.utf_8));
                // Walks events until the root svg start tag, reads its width and height, then
                // breaks out.
                while (parserSVG.getEventType() != XmlPullParser.END_TAG || !"Document".equals(parserSVG.getName())) {
                    if (parserSVG.getEventType() == XmlPullParser.START_TAG) {
                        if (parserSVG.getName() != null &&  parserSVG.getName().equals("svg")) {
                            for (int attrIndex = 0; attrIndex < parserSVG.getAttributeCount(); attrIndex++) {
                                if ("width".equals(parserSVG.getAttributeName(attrIndex))) {
                                    svgWidth = StringUtils.parseFloatSafe(parserSVG.getAttributeValue(attrIndex));
                                } else if ("height".equals(parserSVG.getAttributeName(attrIndex))) {
                                    svgHeight = StringUtils.parseFloatSafe(parserSVG.getAttributeValue(attrIndex));
                                }
                            }
                            break;
                        }
                    }
                    parserSVG.next();
                }
                }
            }

            // Fits the size into the bounds keeping the aspect ratio. Example with bounds
            // 1080x1440: a 2000x3000 SVG exceeds both and is taller, giving 1440 * (2000 / 3000) =
            // 960 by 1440; a 2160x500 SVG exceeds only the width, giving 1080 by 250.
            if (svgWidth > viewMaxWidth && svgHeight > viewMaxHeight) {
                if (svgWidth >= svgHeight) {
                    svgHeight = (int) (viewMaxWidth * (svgHeight / svgWidth));
                    svgWidth = viewMaxWidth;
                } else {
                    svgWidth = viewMaxHeight * (svgWidth / svgHeight);
                    svgHeight = viewMaxHeight;
                }
            } else if (svgWidth > viewMaxWidth) {
                svgHeight = viewMaxWidth * (svgHeight / svgWidth);
                svgWidth = viewMaxWidth;
            } else if (svgHeight > viewMaxHeight) {
                svgWidth = viewMaxHeight * (svgWidth / svgHeight);
                svgHeight = viewMaxHeight;
            }
            // The width is forced back to the full pager width, so only the fitted height reaches
            // the pages.
            svgWidth = viewMaxWidth;

            // Posting runs the refresh on the main thread, since this method is also reached from
            // loadTemplateConfig and the download handler.
            if (viewpager_use_template != null) {
                viewpager_use_template.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshTemplateViews(CommunityDetailMindFragment.this);
                    }
                });
            }

        } catch (Exception e) {
            // a failed parse leaves the pager as it is
        }
    }


    /**
     * The second parameter is a local file path; the bytes are decoded with the platform default
     * charset.
     */
    public void loadTemplateConfig(EDPublish edPublish, String url){

        String configText = null;
        try {
            File file = new File(url);
            byte[] bytes = FileManage.readBytes(file);
            configText = new String(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // cloudPaths and the local cloudSvg names are filled together, keeping the same index for
        // each page.
        cloudPaths.clear();
        List<String> cloudSvg = new ArrayList<>();
        if (!TextUtils.isEmpty(configText)){

            // Removes the SUB control character and line breaks before JSON parsing.
            configText = configText.replaceAll("\u001A", "");
            configText = configText.replaceAll("\n", "");

            JSONArray array;
            // Accepts either a top-level array of page objects or one object, wrapped as a
            // one-item array.
            if (configText.startsWith("[")){
                array = JSON.parseArray(configText);
            }else{
                JSONObject object = JSON.parseObject(configText);
                array = new JSONArray();
                array.add(object);
            }

            String publishFolder = FileManage.getRootDirectory() + edPublish.getId() + File.separator;
            for (int i = 0; i < array.size(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                if (jsonObject != null){
                    String svgName = jsonObject.getString("svg");
                    // Names that resolve outside the publish folder are skipped, so they are
                    // neither downloaded nor shown.
                    if (!isInsideFolder(publishFolder, svgName)) {
                        continue;
                    }
                    String svg = NetConst.getPublicCloudBaseUrl() + edPublish.getUrl() + svgName;
                    cloudPaths.add(svg);
                    cloudSvg.add(svgName);
                }
            }
        }

        svgPaths.clear();
        localParentPath = FileManage.getRootDirectory() + edPublish.getId() + File.separator;

        File fileParent = new File(localParentPath);
        if (!fileParent.exists()){
            fileParent.mkdirs();
        }

        // A config that is empty, unreadable or yields no usable entries falls back to a single
        // page named by the main_svg string.
        if (cloudPaths.size() == 0){
            String svg = NetConst.getPublicCloudBaseUrl() + edPublish.getUrl() + AppConfig.getLocalizedString(com.melnoro.edbean.R.string.main_svg);
            cloudPaths.add(svg);
            cloudSvg.add(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.main_svg));
            svgPaths.add(localParentPath + AppConfig.getLocalizedString(com.melnoro.edbean.R.string.main_svg));
        }else{
            for (int i = 0; i < cloudSvg.size(); i++) {
                svgPaths.add(localParentPath + cloudSvg.get(i));
            }
        }

        // Counts the pages already on disk to decide between measuring now and downloading.
        downloadNum = 0;
        for (int i = 0; i < svgPaths.size(); i++) {
            File fileSvg = new File(svgPaths.get(i));
            if (fileSvg.exists()){
                downloadNum++;
            }
        }

        // Downloads start unless every svg file exists. If all are present, the sizes are
        // measured from what is there.
        if (downloadNum >= svgPaths.size()){

            measureSvgSize();

        }else {
            // The counter is reset and every page is requested again, including files already
            // present, so the handler counts one finish event per page.
            downloadNum = 0;
            for (int i = 0; i < cloudPaths.size(); i++) {

                if(Device.getInstance().isGlobalPackage()) {
                    downloadFilePresenter.downloadFileRaw(cloudPaths.get(i), (i < svgPaths.size()) ? svgPaths.get(i) : "");
                }else {
                    downloadFilePresenter.downloadFile(cloudPaths.get(i), (i < svgPaths.size()) ? svgPaths.get(i) : "");
                }
            }

        }

    }


    /**
     * Compares canonical paths so segments such as ".." are resolved first; e.g. "a.svg" stays
     * inside the folder, while "../x.svg" resolves to its parent and is rejected. An IOException
     * also counts as outside.
     */
    private static boolean isInsideFolder(String parentPath, String name) {
        try {
            String base = new File(parentPath).getCanonicalPath() + File.separator;
            return new File(parentPath + name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Serves the pages straight from svgFragments, so the count follows the list as
     * setupTemplatePager rebuilds it.
     */
    public class TemplateSvgAdapter extends FragmentPagerAdapter{
        public TemplateSvgAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return svgFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles; position is shown through the view model's page label instead.
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            return svgFragments.get(position);
        }
    }
}
