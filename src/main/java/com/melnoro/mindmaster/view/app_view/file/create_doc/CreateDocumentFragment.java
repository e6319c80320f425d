/*
 * Drives the "new document" page. It offers entry points for blank and layout-based files,
 * folders, imports, online documents, posters, AI drawing and the AI generate options, plus a
 * horizontal layout list and up to six community templates. Arguments are read in onCreate, and
 * activity-scoped ViewModels are fetched in onFragmentCreated. The view is inflated and wired in
 * onCreateView through initViews, and LiveData observers are registered in initListeners. File
 * creation goes createDocument → permission and login checks → createCloudFile on a pool thread.
 * Most handlers finish by calling viewModel.hideCreatePage.
 */
package com.melnoro.mindmaster.view.app_view.file.create_doc;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.ednet.retrofit.model.aigc.AiGenerateParams;
import com.melnoro.ednet.retrofit.model.webfile.WebFileData;
import com.melnoro.mindmaster.biz.cloudfile.CloudFileFragmentViewModel;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.databinding.FragmentCreateDocumentBinding;
import com.melnoro.mindmaster.databinding.PopupCommunityBalanceBinding;
import com.melnoro.mindmaster.ui.fragment.adapter.OfflineTemplatePreviewAdapter;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListViewModel;
import com.melnoro.mindmaster.view.app_view.file.CreateDoc;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file.SearchFileModel;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile.WebFileViewModel;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishConst;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishWorkDialog;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.speech.AiOptionsDialog;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileOpe;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.EDrawPopupWindow;
import com.melnoro.mindmaster.view.flutter.PosterHelper;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.RecyclerViewUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 新建文件页面fragment
 */


public class CreateDocumentFragment extends EDBaseFragment {
    /** 当前文件夹的云端类型（本地/云端/团队等） */
    int cloudType;
    /** 从外部传入的入口类型，"ai" 表示从 AI 入口进入 */
    String type;
    /** 主 ViewModel */
    MainViewModel viewModel;
    /** 模板/作品列表 ViewModel */
    TemplateListViewModel templateListViewModel;
    /** 布局列表模板创建适配器 */
    CreateByLayoutAdapter createByLayoutAdapter;
    /** 社区模板创建适配器 */
    CreateByTemplateAdapter createByTemplateAdapter;
    /** 当前云端文件 ViewModel */
    CloudFileFragmentViewModel cloudFileFragmentViewModel;
    /** AI 生成内容 ViewModel */
    GeneratedTextViewModel generatedTextViewModel;
    /** 新建文档页数据 ViewModel */
    CreateDocumentViewModel createDocumentViewModel;
    /** H5 在线文档 ViewModel */
    WebFileViewModel webFileViewModel;
    /**
     * Assigned in onCreateView and read by AiTitleTipRunnable in this package, so that runnable
     * only works once the view exists.
     */
    FragmentCreateDocumentBinding binding;
    /** 当前应用是否具备存储写入权限 */
    boolean permission;
    OfflineTemplatePreviewAdapter offlineTemplatePreviewAdapter;

    /**
     * Create instances with newInstance, which stores cloudType and type in the arguments that
     * onCreate reads back; the public constructor is kept for recreation.
     */
    public CreateDocumentFragment() {}

    /** 点击 AI 标题后展示 AI 能力提示 */
    private void showAiTitleTip(View view) {
        // Anchors the popup to the whole AI title row rather than the clicked icon. The view
        // argument exists only to fit View.OnClickListener.
        showAiTipPopup(binding.llAiTitle, getString(R.string.ai_generate_mm_note));
    }

    /** 点击后关闭 AI 能力提示浮层 */
    private void hideShadowTip(View view) {
        // GONE removes the dot-tip overlay from layout, so it stops covering the content beneath
        // it.
        binding.viewDotTip.constraintTip.setVisibility(View.GONE);
    }

    /**
     * 创建新建文档 Fragment。
     *
     * @param cloudType 当前文件夹对应的云端类型
     * @param type 来源类型，AI 入口会进入后直接弹出 AI 生成弹窗
     * @return 新建文档 Fragment
     */
    public static CreateDocumentFragment newInstance(int cloudType, String type) {
        Bundle args = new Bundle();
        // These keys must match the ones onCreate reads back. A missing key falls back to 0 or an
        // empty string there.
        args.putInt("cloudType", cloudType);
        args.putString("type",type);
        CreateDocumentFragment fragment = new CreateDocumentFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /** 空实现 */
    public static void launchCreate(Context context, Object o, int type, int currentPageNum, MainViewModel mainViewModel) {

    }

    /** 将模板/作品列表交给 updateTemplates 展示 */
    public static void forwardTemplates(CreateDocumentFragment createDocumentFragment, List<EDPublish> list) {
        // Both the hot-rank and normal-work observers funnel through here, so whichever list
        // arrives last is the one shown.
        createDocumentFragment.updateTemplates(list);
    }

    /**
     * 在云端新建画布
     * @param isNewDoc 为 true 时按名称与模板创建
     * @param layoutType 布局类型
     * @param name  文件名
     * @param tempKey  模板KEY
     */
    private void createCloudFile(boolean isNewDoc, Integer layoutType, String name, String tempKey){
        // Runs on a ThreadPoolManager thread when called from createDocument. If no current cloud
        // file can be built, nothing opens and the create page stays open.
        CloudMapFileVO currCloudFile = getCurrentCloudFile();
        if (currCloudFile != null) {
            if (isNewDoc) {
                // Only this branch passes name and tempKey. The shown callers all pass false, so
                // they reach openTemplateFile, which receives just the layout type.
                viewModel.personalPresenter.openMindFileWithDetails(currCloudFile, false, "", layoutType, name, tempKey, true);
            } else {
                viewModel.personalPresenter.openTemplateFile(currCloudFile, false, "", layoutType);
            }
            viewModel.hideCreatePage();
        }
    }

    private void onOnlineFileClick(View view) {
        // The page is not hidden here. It closes in the webFileCreateEvent observer, and only when
        // creation returns data.
        StatisticsAppEvent.setCreateEntrySource("\u6587\u4ef6\u9875\u66f4\u591a");
        refreshAfterOnlineFile();
    }

    /**
     * Each AI entry handler passes one option code to both trackAiFunction and
     * setAiGenerateOption: scan 0, recording 1, one-click 2, long text 3, media file 5, link 6.
     * Keep the two calls on the same code so the tracked function name matches the chosen option.
     */
    private void onScanClick(View view) {
        trackAiFunction(0);

        viewModel.aiGeneratePresenter.setAiGenerateOption(0);
        viewModel.hideCreatePage();
    }

    private void onRecordingClick(View view) {
        trackAiFunction(1);

        viewModel.aiGeneratePresenter.setAiGenerateOption(1);
        viewModel.hideCreatePage();
    }

    private void onOneClickCreate(View view) {
        trackAiFunction(2);

        viewModel.aiGeneratePresenter.setAiGenerateOption(2);
        viewModel.hideCreatePage();
    }

    private void onLongTextClick(View view) {
        trackAiFunction(3);

        viewModel.aiGeneratePresenter.setAiGenerateOption(3);
        viewModel.hideCreatePage();
    }

    private void onMediaFileClick(View view) {
        trackAiFunction(5);

        viewModel.aiGeneratePresenter.setAiGenerateOption(5);
        viewModel.hideCreatePage();
    }

    private void onLinkClick(View view) {
        trackAiFunction(6);

        viewModel.aiGeneratePresenter.setAiGenerateOption(6);
        viewModel.hideCreatePage();
    }

    private void onNewCloudNoteClick(View view) {
        // postValue delivers 2 to observers on the main thread after this handler returns. The
        // same source string is then reported and stored as the note function source.
        viewModel.filePresenter.quickStartFileEvent.postValue(2);
        BaseStatisticsUtils.reportEventWithParam("cloudnotes_click", "function_source", "\u9996\u9875\u66f4\u591a\u9875\u9762\u65b0\u5efa\u4e91\u7b14\u8bb0");
        BaseStatisticsUtils.setNoteFunctionSource("\u9996\u9875\u66f4\u591a\u9875\u9762\u65b0\u5efa\u4e91\u7b14\u8bb0");
        viewModel.hideCreatePage();
    }

    /**
     * 在锚点视图下方展示 AI 提示弹窗。
     */
    public final void showAiTipPopup(View anchorView, String content) {
        // A new popup is inflated on every call.
        PopupCommunityBalanceBinding popupBinding = PopupCommunityBalanceBinding.inflate(LayoutInflater.from(requireActivity()));
        // A fresh popup is built per call. Because it is focusable and outside-touchable, a tap
        // outside dismisses it.
        EDrawPopupWindow popupWindow = new EDrawPopupWindow.PopupWindowBuilder(requireActivity())
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setView(popupBinding.getRoot())
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setClippingEnabled(true)
                .setTouchable(true)
                .create();

        popupBinding.tvContent.setText(content);
        // Drops the popup below the anchor, shifted 5 dp to the left.
        popupWindow.showAsDropDown(anchorView, -DensityUtil.dp2px(requireActivity(), 5f), 0, Gravity.BOTTOM);
    }

    /**
     * 根据模板数量显示或隐藏模板区域，并最多只展示六个模板。
     */
    public final void updateTemplates(List<EDPublish> publishList) {
        // An empty list hides the template section. Disabled community forces it hidden even when
        // the list has items.
        int visibility = publishList.size() == 0 ? View.GONE : View.VISIBLE;
        if (!ConfigBizHelper.isCommunityEnable()) {
            visibility = View.GONE;
        }

        // The recycler's visibility stands in for all three views, which are always switched
        // together here, so redundant updates are skipped.
        if (binding.recyclerTemplate.getVisibility() != visibility) {
            binding.tvToTemplate.setVisibility(visibility);
            binding.tvCreateTitleTemplate.setVisibility(visibility);
            binding.recyclerTemplate.setVisibility(visibility);
        }

        // Trims to a view of the first six items; for example, 10 items become items 0 to 5.
        if (publishList.size() > 6){
            publishList = publishList.subList(0,6);
        }

        // The adapter exists only after initRecyclerViews. A list delivered before that is
        // dropped, not cached.
        if (createByTemplateAdapter != null) {
            createByTemplateAdapter.updateList(publishList);
        }
    }

    /**
     * 获取当前云端文件
     * @return 云端文件
     */
    public final CloudMapFileVO getCurrentCloudFile(){
        // Combines the folder id currently selected in the shared cloud-file ViewModel with this
        // page's cloudType.
        return CreateDoc.getInstance().createMapFileInFolder(cloudFileFragmentViewModel.getCurrentFileId(), cloudType);
    }

    @Override
    public void initListeners() {
        // Loading is hidden on every result. A null result means no editor opens and the page
        // stays open.
        webFileViewModel.webFileCreateEvent.observe(this, new Observer<WebFileData>() {
            @Override
            public void onChanged(WebFileData webFileData) {
                viewModel.hideLoading();
                // 创建成功，根据返回的文件标识，打开在线文档
                if (webFileData != null){
                    SearchFileModel.openWebEditor(requireActivity(), webFileData.getFileKey(), webFileData.getName(), 0L, 0L, "");
                    viewModel.hideCreatePage();
                }
            }
        });
        // Feeds the permission flag that createDocument checks. Until the first emission, the flag
        // stays false.
        viewModel.getHasWriteStorePermission().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasPermission) {
                permission = hasPermission;
            }
        });

        // 名称改变 -> 保存创建文件的名称
        viewModel.filePresenter.getFreshFileName().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String name) {
                // Keeps the singleton's pending file name in step with the name-change event.
                CreateDoc.getInstance().setFileName(name);
            }
        });

        // 热门排行监听
        createDocumentViewModel.getHotRankPresenter.hotRankEvent.observe(getViewLifecycleOwner(), new Observer<List<EDPublish>>() {
            @Override
            public void onChanged(List<EDPublish> list) {
                // Uses getViewLifecycleOwner, so initListeners must run after onCreateView, or
                // that call throws.
                forwardTemplates(CreateDocumentFragment.this, list);
            }
        });

        // 普通作品监听
        createDocumentViewModel.updateWorkEvent.observe(getViewLifecycleOwner(), new Observer<List<EDPublish>>() {
            @Override
            public void onChanged(List<EDPublish> list) {
                forwardTemplates(CreateDocumentFragment.this, list);
            }
        });
    }

    /**
     * 执行创建文件操作
     * @param layoutType 布局类型
     * @param name 文件名
     * @param tempKey 模板key
     * @param blankFile 是否按名称与模板创建
     */
    public void createDocument(Integer layoutType, String name,String tempKey, boolean blankFile) {
        // Without permission, only a permission check is requested. The create request is not
        // remembered, so the user must tap again.
        if (!permission) {
            viewModel.filePresenter.getCheckPermission().setValue(true);
            return;
        }
        if (LoginConst.getInstance().isLoggedIn()) {
            // Creation runs off the main thread; createCloudFile is the only step submitted.
            ThreadPoolManager.submit(() -> createCloudFile(blankFile, layoutType, name, tempKey));
        }
        else {
            // Not logged in means no file is created; the login flow starts instead.
            launchLogin();
        }
    }

    @Override
    public void onFragmentCreated() {
        // Every ViewModel comes from the activity's store, so the state is shared with other
        // fragments of the same activity.
        viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        templateListViewModel = new ViewModelProvider(requireActivity()).get(TemplateListViewModel.class);
        cloudFileFragmentViewModel = new ViewModelProvider(requireActivity()).get(CloudFileFragmentViewModel.class);
        generatedTextViewModel = new ViewModelProvider(requireActivity()).get(GeneratedTextViewModel.class);
        createDocumentViewModel = new ViewModelProvider(requireActivity()).get(CreateDocumentViewModel.class);
        // Called each time the fragment is created: it either starts a fresh load or re-posts
        // cached hot-rank data.
        createDocumentViewModel.loadWorks();
        webFileViewModel = new ViewModelProvider(requireActivity()).get(WebFileViewModel.class);
    }

    /** 显示加载并新建在线文档 */
    public final void refreshAfterOnlineFile() {
        // Paired with hideLoading in the webFileCreateEvent observer registered in initListeners.
        viewModel.showLoading();
        webFileViewModel.createWebFile();
    }

    /** 记录文件页更多入口下 AI 能力点击，并设置 AI 来源 */
    public final void trackAiFunction(int aiGenerateOption) {
        // The name is written to AiGenerateParams' static fields, which are global state, so the
        // last tracked option wins for any later reader.
        String functionName = AiGeneratePresenter.getOptionName(aiGenerateOption);

        AiGenerateParams.AI_FUNCTION_NAME = functionName;
        AiGenerateParams.AI_FUNCTION_SOURCE = "\u66f4\u591a\u9875\u9762";

        Map<String, String> params = new HashMap<>();
        params.put("function_source", "\u66f4\u591a\u9875\u9762");
        params.put("function_name", functionName);
        BaseStatisticsUtils.reportEventWithParams("Ai_analysis_click", params);

        StatisticsAppEvent.setAiGenerateSource("\u6587\u4ef6\u9875\u66f4\u591a");
        BoardEventHelper.getInstance().setBoardAiFunctionSource("\u6587\u4ef6\u9875\u66f4\u591a");
        BoardEventHelper.getInstance().trackAiFunctionClick(functionName);
    }

    public final void initOfflineTemplate() {
        if (!ConfigBizHelper.isOfflineModeEnable()) {
            binding.linearOfflineTemplate.setVisibility(View.GONE);
            return;
        }

        binding.linearOfflineTemplate.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the arguments are absent, cloudType defaults to 0 and type to an empty string. An
        // empty type never opens the AI dialog in initViews.
        cloudType = getArguments() != null && getArguments().containsKey("cloudType") ? getArguments().getInt("cloudType"):0;
        type = getArguments() != null && getArguments().containsKey("type") ? getArguments().getString("type"):"";

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false, so the container only supplies layout params; the fragment
        // manager attaches the view.
        binding = FragmentCreateDocumentBinding.inflate(inflater, container, false);
        initViews();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化模板集合.
     */
    public final void initRecyclerViews() {
        // Both lists scroll horizontally. Layout items pass their code to createDocument with
        // blankFile false, which leads to openTemplateFile.
        RecyclerViewUtils.setSafeItemAnimator(binding.recycleCreateFile);
        binding.recycleCreateFile.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        createByLayoutAdapter = new CreateByLayoutAdapter(CreateDoc.getInstance().getBlockTemplates(), new CreateByLayoutAdapter.OnListCreateListener() {
            @Override
            public void onItemClick(int layoutCode) {
                StatisticsAppEvent.setCreateEntrySource("\u5e03\u5c40\u65b0\u5efa");
                createDocument(layoutCode, null, null, false);
            }
        });
        RecyclerViewUtils.setSafeItemAnimator(binding.recyclerTemplate);
        binding.recycleCreateFile.setAdapter(createByLayoutAdapter);
        binding.recyclerTemplate.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        createByTemplateAdapter = new CreateByTemplateAdapter(new CreateByTemplateAdapter.OnListCreateListener() {
            @Override
            public void onItemClick(EDPublish edPublish) {
                StatisticsAppEvent.setTemplateEntrySource("\u6587\u4ef6\u9875\u66f4\u591a");
                if(edPublish != null){
                    edPublish.entry = "\u6587\u4ef6\u9875\u66f4\u591a";
                }
                // The entry tag is set only on a non-null item, yet the post happens either way,
                // so observers may receive null.
                templateListViewModel.viewWork.postValue(edPublish);
                viewModel.hideCreatePage();
            }
        });
        binding.recyclerTemplate.setAdapter(createByTemplateAdapter);
    }

    /**
     * 初始化页面控件与点击事件.
     */
    public void initViews() {
        // The cast requires tvCreateTitle's parent to be a LinearLayout; any other parent throws
        // ClassCastException. Tablets get the 24 dimension as top margin, phones the 16 dimension.
        ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) binding.tvCreateTitle.getLayoutParams();
        if (layoutParams != null){
            layoutParams.topMargin = (int) AppConfig.getDimension(Device.getInstance().isTablet() ? com.melnoro.mindmaster.R.dimen.width_size_default_24 : com.melnoro.mindmaster.R.dimen.width_size_default_16);
            binding.tvCreateTitle.setLayoutParams(layoutParams);
        }

        binding.linearCreateOnlineFile.setOnClickListener(this::onOnlineFileClick);
        binding.linearCreateFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsAppEvent.setCreateEntrySource("\u6587\u4ef6\u9875\u66f4\u591a");
                // With all nulls and false, this ends in openTemplateFile with a null layout type.
                createDocument(null, null, null, false);
            }
        });
        // 新建文件夹
        binding.linearCreateFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the folder's cloudType to the file presenter, whose observer performs the
                // folder creation.
                viewModel.filePresenter.getCreateFolder().setValue(cloudType);
            }
        });

        // 导入文件
        binding.linearCreateImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsAppEvent.setImportEntrySource("\u6587\u4ef6\u9875\u66f4\u591a");
                viewModel.filePresenter.getImportFile().setValue(cloudType);
            }
        });

        // 设计海报
        binding.linearCreatePoster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PosterHelper.recordPosterExpose("File");
                // When AI is enabled, the options dialog is shown; otherwise the poster publish
                // dialog is. The page is hidden in both cases.
                if (ConfigBizHelper.isAIEnable()) {
                    AiOptionsDialog
                            .newInstance(2, 0.25f, "File", "\u65b0\u5efa", "\u6d77\u62a5\u751f\u6210")
                            .show(getActivity().getSupportFragmentManager(), "createPosterDialog");
                }else {
                    PublishWorkDialog.showPublishDialog(getActivity().getSupportFragmentManager(), PublishConst.PUBLISH_TYPE_POSTER, "\u65b0\u5efa");
                }
                viewModel.hideCreatePage();
            }
        });

        // AI绘画
        binding.linearCreatePaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urlEncoder;
                try {
                    // Builds the AI drawing route query. isPopupWindow is 1 on tablets, and the
                    // entry name is URL-encoded as UTF-8.
                    urlEncoder = "/aiDraw/home?isFromNative=1&insertMap=0"
                            + "&isPopupWindow=" + (Device.getInstance().isTablet() ? "1" : "0")
                            + "&burialEntrance=" + URLEncoder.encode("\u65b0\u5efa", "UTF-8")
                            + "&aiFunctionSource=" + BoardEventHelper.getInstance().getEncodedBoardInsertEntrySource();
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this wrap only
                    // satisfies the checked exception.
                    throw new RuntimeException(e);
                }

                // Tablets dispatch a route event with the entry name, while phones open the AI
                // home page with the protocol string.
                if (Device.getInstance().isTablet()) {
                    InsertFileOpe.dispatchAiRouteEvent(requireActivity(), urlEncoder, "\u65b0\u5efa");
                } else {
                    InsertFileOpe.openAiHomeWithProtocol(requireActivity(), urlEncoder);
                }
                viewModel.hideCreatePage();
            }
        });

        binding.tvToTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this page first, then switches the main screen to the community tab.
                viewModel.hideCreatePage();
                viewModel.selectCommunityTab();
            }
        });
        binding.llScan.setOnClickListener(this::onScanClick);
        binding.llMenuRecording.setOnClickListener(this::onRecordingClick);
        binding.linearCreateOneclick.setOnClickListener(this::onOneClickCreate);
        binding.llLongText.setOnClickListener(this::onLongTextClick);
        binding.llMediaFile.setOnClickListener(this::onMediaFileClick);
        binding.llLink.setOnClickListener(this::onLinkClick);

        // 日期在2026年之前显示new
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        boolean isNewTag = year < 2026;
        binding.ivMenuLinkNew.setVisibility(isNewTag ? View.VISIBLE:View.GONE);

        binding.llNewCloudNotes.setOnClickListener(this::onNewCloudNoteClick);

        // Shows the popup tip via showAiTitleTip, not the positioned dot-tip overlay.
        binding.ivAiGenerateWhat.setOnClickListener(this::showAiTitleTip);

        // 滚动时隐藏 AI 提示浮层
        binding.nestedScrollviewCreate.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX
                    , int scrollY, int oldScrollX, int oldScrollY) {
                // Any scroll hides the dot-tip overlay, since its position was computed for the
                // unscrolled layout.
                binding.viewDotTip.constraintTip.setVisibility(View.GONE);
            }
        });

        binding.viewDotTip.constraintTip.setOnClickListener(this::hideShadowTip);

        // Must run before template lists arrive, because updateTemplates drops lists while the
        // adapter is null.
        initRecyclerViews();

        initOfflineTemplate();

        // 从 AI 入口进入时直接弹出一键生成弹窗
        if ("ai".equals(type)) {
            // Runs on every view creation, so a recreated view with type "ai" opens the one-click
            // dialog again.
            InsertFileOpe.showOneClickGenerateDialog(getActivity().getSupportFragmentManager(), 1, "\u65b0\u5efa");
        }

        if (!ConfigBizHelper.isAIEnable()) {
            // With AI disabled, the title row and both AI sections are hidden together.
            binding.llAiTitle.setVisibility(View.GONE);
            binding.linearCreateAi.setVisibility(View.GONE);
            binding.linearCreateAi2.setVisibility(View.GONE);
        }

        if(!ConfigBizHelper.isCommunityEnable()) {
            // updateTemplates also forces the template views to GONE while community is disabled,
            // so they stay hidden when lists arrive.
            binding.linearCreateByTemplate.setVisibility(View.GONE);
            binding.recyclerTemplate.setVisibility(View.GONE);
        }

        // 适配海外
        if (Device.getInstance().isGlobalPackage()) {
            // Global builds hide the recording entry. Other builds swap in the localized AI intro
            // text on the dot tip.
            binding.llRecording.setVisibility(View.GONE);
        } else {
            binding.viewDotTip.tvAiIntroContent.setText(AppConfig.getLocalizedString(R.string.ai_generate_mm_note_inland));
        }
    }
}
