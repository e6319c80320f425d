/*
 * Shows a two-column grid of export formats and exports either one mind map or a batch of map
 * files in the chosen format. onCreateView reads the arguments that pick the mode: batch when
 * "mapFiles" holds at least one CloudMapFileVO, list export when "mapFile" is set, and otherwise
 * the active document. onFragmentCreated obtains three activity-scoped view models, and setupViews
 * and initListeners call viewModel, so they rely on it having run first. The observers set up in
 * initListeners turn export, poster, save and error results into sharing, toasts and dismissal.
 * When an OnExportEventListener is set, it takes over loading display and closing; otherwise a
 * ProgressDialogFragment is shown.
 */
package com.melnoro.mindmaster.view.app_view.show_file.export;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.AppConst;
import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.GsonParser;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.biz.base.IView;
import com.melnoro.mindmaster.biz.base.ViewMessageHelper;
import com.melnoro.mindmaster.biz.desktop_diversion.DesktopDiversionHelper;
import com.melnoro.mindmaster.biz.desktop_diversion.DiversionEventHelper;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.DialogExportMultiformatBinding;
import com.melnoro.mindmaster.view.app_view.dialog.ProgressDialogFragment;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.file.EncryptEvent;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishConst;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileDocPresenter;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.SpaceItemDecoration;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.CustomGridLayoutManager;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.mindmaster.view.flutter.PosterHelper;
import com.melnoro.util.CompatNavigationBarUtils;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.FileUtil;
import com.melnoro.util.LogUtils;
import com.melnoro.util.NetUtil;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.BusEvent;
import com.example.livedata_bus.LiveDataBus;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 导出格式选择面板：展示可导出的格式列表，支持单文件导出与多文件批量导出。
 */
public class ExportDialogFragment extends EDBaseFragment implements IView {

    /**
     * The bundle starts empty. onCreateView reads "mapFile", "mapFiles" and "entryType" from
     * getArguments(), so those keys have to be present before the view is created. Without them
     * the fragment exports the active document with entryType 0.
     */
    public static ExportDialogFragment newInstance() {
        Bundle args = new Bundle();
        ExportDialogFragment fragment = new ExportDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set in onCreateView. Every view access in this class goes through it, so methods that touch
     * views only work after inflation.
     */
    private DialogExportMultiformatBinding binding;

    /**
     * Comes from the activity's ViewModelProvider, so the same instance is shared with other
     * fragments of that activity and outlives this fragment. Its type, mapFile and page count
     * persist between openings.
     */
    private ExportViewModel viewModel;

    /**
     * Created in setupViews. The mode observer replaces its list, and addDiversionItem appends to
     * that list in place.
     */
    private ExportMultiFormatAdapter adapter;

    /**
     * dialog 是否点击过
     * */
    private boolean hasClicked = false;

    /**
     * 是否为批量导出模式
     * */
    private boolean isMultiExport = false;

    /**
     * 批量导出的文件列表
     * */
    private List<CloudMapFileVO> mapFileVOs;

    /**
     * Stays 0 when there are no arguments and defaults to 1 when the key is missing. Only 1 and 2
     * keep the settings icon and get theme-coloured navigation bar styling.
     */
    private int entryType;

    /**
     * Delegates to setupViews, which needs viewModel, isMultiExport and mapFileVO to be set
     * already.
     */
    @Override
    public void initViews() {
        setupViews();
    }

    /**
     * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     * @param inflater 可用于创建新布局的 LayoutInflater 对象。
     *                 这不会将其附加到视图层次结构的任何内容。
     * @param container 未来布局的父级。该片段不会附加到此父级。
     *                  只是用它来为返回的布局构建 LayoutParam 实例。
     * @param savedInstanceState 如果该片段从以前保存的状态重新构建，则为保存的数据。
     *                           注意：这不同于片段的参数，可以在创建片段之前先进行设置。
     * @返回每个片段 UI 的根视图。
     * @参见 Fragment#onViewCreated(View, Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager attaches the returned root to the
        // container itself.
        binding = DialogExportMultiformatBinding.inflate(inflater, container, false);
        Bundle bundle = getArguments();


        if (bundle != null) {
            // Non-null puts the fragment in list-export mode, which changes the poster path, the
            // encrypted-file check and the error-file bookkeeping.
            mapFileVO = bundle.getParcelable("mapFile");
            entryType = bundle.getInt("entryType", 1);

            // 检查是否传递了批量导出的文件列表
            Parcelable[] parcelableFiles = bundle.getParcelableArray("mapFiles");
            // Only entries that really are CloudMapFileVO are kept, and anything else is skipped
            // without notice.
            if (parcelableFiles != null && parcelableFiles.length > 0) {
                mapFileVOs = new ArrayList<>();
                for (Parcelable parcelable : parcelableFiles) {
                    if (parcelable instanceof CloudMapFileVO) {
                        mapFileVOs.add((CloudMapFileVO) parcelable);
                    }
                }
            }
            // Batch mode needs at least one valid file to survive the filter. For example, an
            // array of two entries where neither is a CloudMapFileVO leaves mapFileVOs empty, so
            // isMultiExport stays false and the single-file paths are used.
            isMultiExport = mapFileVOs != null && !mapFileVOs.isEmpty();
        }

        // Entry types other than 1 and 2 get only a transparent status bar with dark text. They
        // also lose the settings icon, which is the only way to reach onSettingClicked.
        if (entryType != 1 && entryType != 2) {
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .statusBarDarkFont(true)
                    .init();
            binding.ivExportSet.setVisibility(View.GONE);
        } else {
            // Dark mode is read once here for the system bars. Later theme changes go through
            // applyThemeColors, which does not touch the bars.
            final boolean isDarkMode = DarkConst.isDarkMode();
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .navigationBarColorInt(AppConfig.getColor(isDarkMode ? R.color.fill_color_000000 : R.color.fill_color_ffffff))
                    .statusBarDarkFont(!isDarkMode)
                    .navigationBarDarkIcon(!isDarkMode)
                    .init();
        }


        // Starts each new view with no pending format tap, so save results that arrive early do
        // not resume an export.
        hasClicked = false;

        // Posted so it runs after the root has been attached and laid out, when the activity's
        // navigation bar can be measured.
        binding.clExportDialogRoot.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) binding.clExportDialogRoot.getLayoutParams();
                CompatNavigationBarUtils.NavigationBarInfo navigationBarInfo = CompatNavigationBarUtils.getNavigationBarInfo(requireActivity());
                // Bottom padding equal to the bar's actual height is added only when the bar
                // overlays the content. A bar that takes its own space needs no extra padding.
                if (navigationBarInfo.hasNavigationBar && navigationBarInfo.isOverlay) {
                    binding.clExportDialogRoot.setPadding(0, 0, 0, navigationBarInfo.actualHeight);
                }
            }
        });

        return binding.getRoot();
    }

    /**
     * @see androidx.fragment.app.Fragment#onDestroy
     */
    @Override
    public void onDestroy() {

        // Written back only in list-export mode, the same condition under which initListeners
        // loaded them. In editor mode the stored values are left untouched.
        if (mapFileVO != null) {
            SharedPreferenceUtil.putDefaultPreference(requireContext(), "show_error_file_cloud_type", cloudType);
            SharedPreferenceUtil.putDefaultPreference(requireContext(), "show_error_file_last_id", errorFileId);
            SharedPreferenceUtil.putDefaultPreference(requireContext(), "show_error_file_next_id", newErrorFileId);
        }

        super.onDestroy();
    }

    /**
     * @see androidx.fragment.app.Fragment#onPause
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * @see androidx.fragment.app.Fragment#onResume
     */
    @Override
    public void onResume() {
        // Hands this fragment's permissionChecker back to the shared viewModel on each resume,
        // because onFragmentCreated set it only once on an instance that other fragments can also
        // use.
        super.onResume();
        if (viewModel != null) {
            viewModel.setPermissionChecker(permissionChecker);
        }
    }

    /**
     * @see EDBaseFragment#onPermissionResult(String, boolean, List, List)
     */
    @Override
    public void onPermissionResult(String requestCode, boolean passed, List<String> ownList, List<String> rejectedList) {

    }

    /**
     * @see androidx.fragment.app.Fragment#onStart
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * @see androidx.fragment.app.Fragment#onStop
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 显示普通消息
     *
     * @param message 消息
     */
    @Override
    public void showMessage(String message) {
        // Messages go through ViewMessageHelper's error-text display rather than a plain toast.
        ViewMessageHelper.showErrorText(this, message);
    }

    /**
     * 显示普通消息
     *
     * @param msgResId 消息
     */
    @Override
    public void showMessageRes(int msgResId) {
        ViewMessageHelper.showToastRes(this, msgResId);
    }

    /**
     * Does not remove the fragment. It only calls the listener's onExportPrepared, so without a
     * listener it does nothing and the host has to close the panel.
     */
    public void dismiss() {
        OnExportEventListener eventListener = this.exportEventListener;
        if (eventListener != null) {
            eventListener.onExportPrepared();
        }
    }

    /**
     * Besides closing, the listener also takes over showLoading, hideLoading, the settings click
     * and the image/PDF start.
     */
    public void setExportEventListener(OnExportEventListener exportEventListener) {
        this.exportEventListener = exportEventListener;
    }

    /**
     * Chooses the export source first, because the observers and the later export calls read
     * viewModel's mapFile and editing flag.
     */
    @Override
    public void initListeners() {


        // The batch files are passed straight to exportBatch on each tap, so viewModel's mapFile
        // is not set here.
        if (isMultiExport) {
            viewModel.setExportEditingFile(false);
        } else if (mapFileVO != null) {
            viewModel.setMapFile(mapFileVO);
            viewModel.setExportEditingFile(false);
        } else {
            // Editor mode uses the active document's file and marks the export as editing-file.
            // This enables page counting, the save-before-export path and the bypass of the
            // encrypted-file check in exportSingleFormat. With no active document, mapFile keeps
            // whatever the shared viewModel held.
            EDDocument document = DocManager.getActiveDocument();
            if (document != null) {
                viewModel.setMapFile(document.getMapFile());
            }
            viewModel.setExportEditingFile(true);
        }
        // Set again here so the viewModel receives the entryType parsed in onCreateView.
        viewModel.setEntryType(entryType);

        // 文件保存监听
        showMindFileViewModel.getDocPresenter().getFileSaveResult().observe(this, result -> onFileSaved(result));

        //订阅变化监听
        LiveDataBus.get().with("bus_key_subscription_change", Boolean.class).observeEvent(this,aBoolean -> refreshAfterSubscriptionChange(aBoolean));

        // 导出加载状态
        viewModel.getLoadingEvent().observe(this, aBoolean -> updateLoadingState(aBoolean));

        // 打开分享的文件
        viewModel.getFileEvent().observe(this, s -> openPublishedLink(s));

        // Both viewModel and publishViewModel can ask for a password, and both open the same
        // dialog, which retries the export according to the current type.
        viewModel.getEncryptEvent().observe(this, encryptEvent -> showEncryptDialog(encryptEvent));

        publishViewModel.getEncryptMapFileLiveData().observe(this, encryptEvent -> showEncryptDialog(encryptEvent));

        // Handles posters started from list export through startPublishFromFile. "burialEntrance"
        // is taken out of the map before it is serialized, so only the poster payload goes to JSON
        // while the entrance is passed separately. A value that is not a String would fail the
        // cast.
        publishViewModel.getPosterGeneratedEvent().observe(this, new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                StatisticsAppEvent.reportSaveSuccess("导出","导出海报");
                String burialEntrance = null;
                if (map.containsKey("burialEntrance")) {
                    burialEntrance = (String) map.get("burialEntrance");
                    map.remove("burialEntrance");
                }
                PosterHelper.openPoster(getActivity(), GsonParser.toJson(map), burialEntrance);
                hideLoading();
                dismiss();
            }
        });
        // Same handling for posters started in editor mode through viewModel.generatePoster.
        viewModel.posterGeneratedEvent.observe(this, new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                StatisticsAppEvent.reportSaveSuccess("导出","导出海报");
                String burialEntrance = null;
                if (map.containsKey("burialEntrance")) {
                    burialEntrance = (String) map.get("burialEntrance");
                    map.remove("burialEntrance");
                }
                PosterHelper.openPoster(getActivity(), GsonParser.toJson(map), burialEntrance);
                hideLoading();
                dismiss();
            }
        });

        // Errors hide loading but do not dismiss, which leaves the panel open for another choice.
        viewModel.errorEvent.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                ToastUtils.showShortToast(message);
                hideLoading();
            }
        });

        // Receives the Uris of the generated images or PDF pages. A null or empty list counts as
        // failure.
        viewModel.exportResult.observe(this, new Observer<ArrayList<Uri>>() {

            // PDF output is always shared as generic files, one or many.
            private void shareImages(ArrayList<Uri> imgUriList) {
                if (imgUriList.size() == 1) {
                    FileManage.shareFile(binding.getRoot().getContext(), imgUriList.get(0));
                } else {
                    FileManage.shareFiles(binding.getRoot().getContext(), imgUriList);
                }
            }

            // If any file exceeds 1048576 bytes (1 MiB), the whole set is shared as generic files;
            // otherwise it is shared as images. For example, two images of 0.5 MB and 2 MB both go
            // out through shareFiles.
            private void shareImage(ArrayList<Uri> imgs) {
                if (FileUtil.hasFileLargerThan(AppConfig.getApplication(), imgs, 1048576L)) {
                    LogUtils.logInfo("EXPORT_SET", "share image, hasFileLargerThan 1M");
                    if (imgs.size() == 1) {
                        FileManage.shareFile(binding.getRoot().getContext(), imgs.get(0));
                    } else {
                        FileManage.shareFiles(binding.getRoot().getContext(), imgs);
                    }
                } else {
                    LogUtils.logInfo("EXPORT_SET", "share image, noFileLargerThan 1M");
                    if (imgs.size() == 1) {
                        FileManage.shareImage(binding.getRoot().getContext(), imgs.get(0));
                    } else {
                        FileManage.shareImages(binding.getRoot().getContext(), imgs);
                    }
                }
            }

            @Override
            public void onChanged(ArrayList<Uri> imgUrls) {
                // PDFs are shared after 2000 ms. Images first show a toast and are shared after
                // 500 ms. Handler() takes the current thread's looper, which is the main thread
                // for LiveData observers.
                if (imgUrls != null && imgUrls.size() > 0) {
                    if (viewModel.getType() == AppConst.TYPE_EXPORT_PDF) {
                        new Handler().postDelayed(() -> {
                            shareImages(imgUrls);
                        }, 2000L);
                    } else {
                        ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_export_img));
                        new Handler().postDelayed(() -> {
                            shareImage(imgUrls);
                        }, 500L);
                    }
                } else {
                    // The failure text is chosen by the current type: PDF gets its own message and
                    // every other type gets the picture message.
                    final String msg = AppConfig.getLocalizedString(viewModel.getType() == AppConst.TYPE_EXPORT_PDF ? R.string.tip_fail_to_create_pdf : R.string.tip_fail_to_create_pic);
                    showError(msg);
                }

                // Runs right away, so loading is hidden and the listener is told to close before
                // the delayed share fires.
                hideLoading();
                dismiss();
            }
        });
        viewModel.pdfPath.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String pdfPath) {
                // The saved PDF's path is appended to the success text and shown as a long toast.
                ToastUtils.showToastSycn(AppConfig.getLocalizedString(R.string.tip_download_file_success) + pdfPath, Toast.LENGTH_LONG);
            }
        });
        // Batch results come only from exportBatch and are handled in onMultiExportResult.
        viewModel.multiExportResult.observe(this, result -> onMultiExportResult(result));

        // A document mode change can change which formats are offered, so the list is rebuilt from
        // viewModel. setDataList drops the "more" item, so addDiversionItem runs again to restore
        // it.
        showMindFileViewModel.getMindFileMode().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer mode) {
                viewModel.setDocMode(mode);
                //更新格式列表
                final List<ExportMultiFormatViewData> newList = viewModel.getExportFormats(isMultiExport);
                adapter.setDataList(newList);
                //刷新格式底部引流条目
                addDiversionItem();
            }
        });

        // Recolours the panel whenever the shared dark-mode value changes, including the value
        // LiveData delivers when observation starts.
        showMindFileViewModel.getIsDarkMode().observe(this, isDarkMode -> applyThemeColors(isDarkMode));

        // Only CENTER and BOTTOM gravities produce a toast, and both show it the same way. Any
        // other gravity shows nothing.
        publishViewModel.getToastLiveData().observe(this, new Observer<BusEvent.ToastEvent>() {
            @Override
            public void onChanged(BusEvent.ToastEvent event) {
                switch (event.gravity) {
                    case Gravity.CENTER:
                        ToastUtils.showToast(AppConfig.getApplication(), event.msg, false);
                        break;
                    case Gravity.BOTTOM:
                        ToastUtils.showToast(AppConfig.getApplication(), event.msg, false);
                        break;
                }
            }
        });

        // Bound to the view's lifecycle instead of the fragment's, so this observer detaches when
        // the view is destroyed.
        publishViewModel.getShowLoading().observe(getViewLifecycleOwner(), aBoolean -> updateLoadingStateFromPublish(aBoolean));

        // 读取错误文件提示的记录
        if (mapFileVO != null) {
            // Each value falls back to -1 when nothing has been stored, and the result is cast to
            // int.
            cloudType = (int) SharedPreferenceUtil.getDefaultPreference(requireContext(), "show_error_file_cloud_type", -1);
            errorFileId = (int) SharedPreferenceUtil.getDefaultPreference(requireContext(), "show_error_file_last_id", -1);
            newErrorFileId = (int) SharedPreferenceUtil.getDefaultPreference(requireContext(), "show_error_file_next_id", -1);
        }

        // Replaces the device screen width set in onFragmentCreated with the actual content width.
        showMindFileViewModel.contentWidth.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer width) {
                viewModel.setScreenWidth(width);
            }
        });
    }

    /**
     * @see EDBaseFragment#onFragmentCreated()
     */
    @Override
    public void onFragmentCreated() {
        
        // Runs before setupViews and initListeners, which both need viewModel. All three view
        // models are scoped to the activity.
        viewModel = new ViewModelProvider(requireActivity()).get(ExportViewModel.class);
        viewModel.setEntryType(entryType);
        // Starts from the device screen width; the contentWidth observer replaces it later.
        viewModel.setScreenWidth(DeviceInfoUtils.getScreenWidth(requireContext()));
        viewModel.setPermissionChecker(permissionChecker);
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        publishViewModel = new ViewModelProvider(requireActivity()).get(PublishViewModel.class);
        // Sets the shared publish view model to poster mode, which the poster and encryption calls
        // below rely on.
        publishViewModel.setType(PublishConst.PUBLISH_TYPE_POSTER);
    }

    /**
     * Tablets get a rounded card with side padding and no divider. Phones get the bottom-sheet
     * background with the divider shown.
     */
    public void setupViews() {
        // 关闭按钮点击事件
        binding.ivExportMultiformatClose.setOnClickListener(this::onCloseClicked);

        //设置按钮
        binding.ivExportSet.setOnClickListener(this::onSettingClicked);

        // 平板与手机使用不同的背景和内边距
        if (Device.getInstance().isTablet()) {
            binding.clExportDialogRoot.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_round_12_ffffff);
            binding.clExportDialogRoot.setPadding(DensityUtil.dp2px(requireContext(), 6f), 0, DensityUtil.dp2px(requireContext(), 6f), 0);
            binding.recycleFormats.setPadding(DensityUtil.dp2px(requireContext(), 18f), DensityUtil.dp2px(requireContext(), 12f),
                    DensityUtil.dp2px(requireContext(), 18f), DensityUtil.dp2px(requireContext(), 6f));
            binding.dividerExport.setVisibility(View.GONE);
        } else {
            binding.clExportDialogRoot.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_bottom_sheet_show_mind);
            binding.clExportDialogRoot.setPadding(0, 0, 0, 0);
            binding.recycleFormats.setPadding(DensityUtil.dp2px(requireContext(), 18f), DensityUtil.dp2px(requireContext(), 18f),
                    DensityUtil.dp2px(requireContext(), 18f), DensityUtil.dp2px(requireContext(), 6f));
            binding.dividerExport.setVisibility(View.VISIBLE);
        }

        // RecyclerView 初始化
        adapter = new ExportMultiFormatAdapter();
        // Depends on isMultiExport from onCreateView, because batch mode can offer a different set
        // of formats.
        final List<ExportMultiFormatViewData> list = viewModel.getExportFormats(isMultiExport);
        adapter.setDataList(list);
        binding.recycleFormats.setAdapter(adapter);

        // A two-column grid. The decoration adds 12 dp spacing converted to pixels.
        final CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(requireContext(), 2);
        binding.recycleFormats.setLayoutManager(gridLayoutManager);

        int[] margin = {0, 0, 0, 0};

        binding.recycleFormats.addItemDecoration(new SpaceItemDecoration(8, 2, margin, DensityUtil.dp2px(requireContext(), 12f), DensityUtil.dp2px(requireContext(), 12f)));

        // All taps on format tiles go through onFormatSelected, including taps on the "more" item.
        adapter.setOnExportItemClickListener(this::onFormatSelected);

        // 解锁点击
        binding.constraintExportToUnlock.setOnClickListener(this::onUnlockClicked);

        // 引流条引导
        setupDiversionBanner();

        // 控制解锁入口显隐
        updateUnlockVisibility();

        // The exposure is tagged by entry point: "List Export" when a file argument was given,
        // "Editor Export" otherwise.
        if (mapFileVO != null) {
            PosterHelper.recordPosterExpose("List Export");
        } else {
            PosterHelper.recordPosterExpose("Editor Export");
        }
    }

    /**
     * Does nothing unless a format was tapped, so loading signals from publish or viewModel that
     * are not tied to a tap are ignored. If a listener is set, it shows the loading instead.
     * Otherwise any earlier progress dialog is dismissed and a new one is shown under a
     * timestamped tag. Failures are reported as a business error.
     */
    @Override
    public void showLoading() {
        try {
            if (!hasClicked) return;
            final OnExportEventListener exportEventListener = this.exportEventListener;
            if (exportEventListener != null) {
                exportEventListener.showLoading();
                return;
            }
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
            progressDialogFragment = ProgressDialogFragment.newInstance("");
            progressDialogFragment.show(getChildFragmentManager(), "ProgressDialogFragment" + System.currentTimeMillis());
        } catch (Exception e) {
            StatisticsAppEvent.postBusinessError("Flutter show loading exception", "show loading " + this.getClass().getSimpleName() + "=" + e.getMessage());
        }
    }

    /**
     * Not gated by hasClicked, so it always reaches the listener or the dialog. Exceptions thrown
     * while dismissing are swallowed.
     */
    @Override
    public void hideLoading() {
        try {
            final OnExportEventListener exportEventListener = this.exportEventListener;
            if (exportEventListener != null) {
                exportEventListener.hideLoading();
                return;
            }
            if (progressDialogFragment != null) {
                progressDialogFragment.dismiss();
            }
        } catch (Exception e) {

        }

    }

    private OnExportEventListener exportEventListener;
    /**
     * Null in editor and batch mode. Several branches use it to tell list export from editor
     * export.
     */
    private CloudMapFileVO mapFileVO;
    private PublishViewModel publishViewModel;
    private ShowMindFileViewModel showMindFileViewModel;
    /**
     * Used only when no listener is set, and replaced on each showLoading.
     */
    private ProgressDialogFragment progressDialogFragment;

    /**
     * Needs adapter to exist, so it can only run after setupViews. Tablet and phone choose between
     * their own light and dark backgrounds.
     */
    public final void applyThemeColors(boolean isDarkMode){
        binding.tvExportMultiformatTitle.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.ivExportMultiformatClose.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_909090 : R.color.color_333333));
        if (Device.getInstance().isTablet()) {
            binding.clExportDialogRoot.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_round_12_252525 : com.melnoro.mindmaster.R.drawable.bg_round_12_ffffff);
        } else {
            binding.clExportDialogRoot.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_round_12top_252525 : com.melnoro.mindmaster.R.drawable.bg_bottom_sheet_show_mind);
        }
        binding.dividerExport.setBackgroundResource(isDarkMode ? R.color.white_alpha_8 : R.color.black_alpha_10);
        //传递暗黑模式给adapter
        adapter.setDarkMode(isDarkMode);
    }

    //region ========== 事件处理方法 ==========

    private void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * Settings does not open a screen itself. It passes the string "setting_home_page" through
     * onPdfPathReady so the listener can act on it.
     */
    private void onSettingClicked(View v) {
        if (exportEventListener != null) {
            exportEventListener.onPdfPathReady("setting_home_page");
        }
    }

    /**
     * The appended "more" tile opens the desktop diversion dialog instead of exporting. Every
     * other tile goes to batch or single export depending on the mode.
     */
    private void onFormatSelected(ExportMultiFormatViewData data) {
        if (data.getFormatType() == AppConst.TYPE_EXPORT_MORE_FORMATS) {
            //桌面端引流弹窗
            DiversionEventHelper.trackExportDownloadClick("导出格式底部引流条", "导出");
            DesktopDiversionHelper.showExportDialog(getParentFragmentManager());
            return;
        }
        if (isMultiExport) {
            exportMultiFormat(data);
        } else {
            exportSingleFormat(data);
        }
    }

    /**
     * 刷新订阅状态变更后的列表与解锁入口
     */

    private void refreshAfterSubscriptionChange(Boolean isPro) {
        // Redraws the existing tiles without rebuilding the list, then updates the unlock bar for
        // the new subscription state.
        adapter.notifyDataSetChanged();
        updateUnlockVisibility();
    }

    private void updateLoadingState(Boolean showLoading) {
        if (showLoading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    /**
     * 收到分享链接后执行分享
     */

    private void openPublishedLink(String shareUrl) {
        // Blank or null URLs are ignored, so only a real link opens the share flow.
        if (!StringUtils.isBlank(shareUrl)) {
            viewModel.shareFile(requireActivity(), shareUrl);
        }
    }

    /**
     * 处理批量导出结果：打开分享面板或提示失败
     */

    private void onMultiExportResult(MultiExportResult result) {
        // A non-empty zip path means at least part of the batch succeeded. The zip is shared after
        // 2 s, and a long toast reports either the failed files or the zip path. An empty path
        // shows the failure toast.
        String filePath = result.getZipPath();
        if (!TextUtils.isEmpty(filePath)) {
            shareAfterDelay(requireActivity(), filePath);
            if (result.hasFailedFiles()) {
                ToastUtils.showToastSycn(String.format(AppConfig.getLocalizedString(R.string.tip_multi_export_part_success), result.getFailedFilesMessage()), Toast.LENGTH_LONG);
            } else {
                ToastUtils.showToastSycn(AppConfig.getLocalizedString(R.string.tip_export_success) + filePath, Toast.LENGTH_LONG);
            }
        } else {
            ToastUtils.showToastSycn(AppConfig.getLocalizedString(R.string.tip_multi_export_fail), Toast.LENGTH_LONG);
        }
        // Runs whatever the outcome, closing the panel right after the result.
        hideLoading();
        dismiss();
    }

    /**
     * Publish 过程中的加载态更新
     */
    private void updateLoadingStateFromPublish(Boolean showLoading) {
        if (showLoading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    /**
     * 处理文件保存结果；若导出触发保存，则在保存完成后继续导出流程。
     */

    private void onFileSaved(BusEvent.FileSaveResult fileSaveResult) {
        // Only the save requested by exportSingleFormat matters. Batch mode never requests one, so
        // saves are ignored there.
        if (isMultiExport) {
            return;
        }
        // Export resumes only when a tap is pending, the save carried SAVE_FLAG_EXPORT and the
        // upload succeeded. Any other result just hides loading.
        if (hasClicked) {
            if (fileSaveResult != null && fileSaveResult.flag == ShowMindFileDocPresenter.SAVE_FLAG_EXPORT && fileSaveResult.uploadSuccess) {
                viewModel.exportWithCurrentType(viewModel.getMapFile());
            } else {
                hideLoading();
            }
        }
        // Cleared after every save result, so later saves do not resume an export. showLoading
        // also stays inert until the next tap.
        hasClicked = false;
    }

    /**
     * Opens the subscription page, with a source tag for the watermark-free export entry.
     */
    private void onUnlockClicked(View v) {
        RouterManager.routeUrlWithSource(
                requireActivity(),
                "myapp://mindmaster.app/subscribe",
                "App-【导出/分享】无水印导出");
    }

    //endregion

    //region ========== 格式导出方法 ==========

    /**
     * 单文件导出：根据所选格式执行对应的导出操作
     */
    public final void exportSingleFormat(ExportMultiFormatViewData data) {
        // Set before the subscription check, so it stays set even when the subscription page opens
        // instead of exporting.
        hasClicked = true;
        // Returns false when the format needs a subscription the user lacks, and then nothing
        // below runs.
        if (SubscriptionUtils.checkFeatureOrOpenSubscribe(data.getFormatType(), requireActivity())) {
            final int formatType = data.getFormatType();
            viewModel.setType(formatType);

            final EDDocument editingFile = DocManager.getActiveDocument();
            // The active document's file is used only when no file argument was given. Otherwise
            // the list file is exported even if a document is open.
            final CloudMapFileVO fileVO = (editingFile != null && mapFileVO == null) ? editingFile.getMapFile() : mapFileVO;
            // Encrypted files from the list are refused, while an open editing file is allowed
            // through.
            if (fileVO.isEncrypted() && !viewModel.isExportEditingFile()) {
                showMessageRes(R.string.tip_share_when_decrypt_file);
                return;
            }

            // Posters follow two routes. List files go to publishViewModel.startPublishFromFile
            // and editor documents to viewModel.generatePoster. Each result arrives in its
            // matching poster observer.
            if (AppConst.TYPE_EXPORT_POSTER == formatType) {
                StatisticsAppEvent.reportSaveWindowClick("导出", "导出海报");
                if (mapFileVO != null) {
                    PosterHelper.recordPosterClick("List Export", "已有导图新建");
                    publishViewModel.startPublishFromFile(fileVO);
                } else {
                    PosterHelper.recordPosterClick("Editor Export", "已有导图新建");
                    viewModel.generatePoster();
                }
            } else if (AppConst.TYPE_EXPORT_IMAGE == formatType || AppConst.TYPE_EXPORT_PDF == formatType) {
                // List files count as one page. For an editing file the count is the size of its
                // page list; for example, a three-page document stores 3.
                int pageCount = 1;
                if (viewModel.isExportEditingFile()) {
                    pageCount = DocManager.getActiveDocument().getPageList().size();
                    viewModel.setPageCount(pageCount);
                }
                // Subscribed users exporting the format type tested here by its literal value
                // export directly. This applies when the source is a list file, or an editing file
                // with at most one page. For example, a three-page document falls through to the
                // listener.
                if (SubscriptionUtils.isSubscribed() && 61 == formatType) {
                    if (!viewModel.isExportEditingFile()) {
                        viewModel.exportCurrent(binding.getRoot(), requireActivity());
                        return;
                    } else {
                        if (pageCount <= 1) {
                            viewModel.exportCurrent(binding.getRoot(), requireActivity());
                            return;
                        }
                    }
                }
                // Other image and PDF exports are started by the host through onExportStarted.
                // Without a listener, nothing happens.
                if (exportEventListener != null) {
                    exportEventListener.onExportStarted();
                }
            } else if (AppConst.TYPE_EXPORT_EMMX == formatType) {
                // EMMX is exported and shared by viewModel with no save step.
                viewModel.exportAndShareEmmx(requireActivity(), fileVO);
            } else {
                // While the editing file's cloud save is running, conversion waits. Loading is
                // shown and a flagged save is requested, and onFileSaved continues with
                // exportWithCurrentType. Otherwise conversion starts at once with the chosen type.
                if (viewModel.isExportEditingFile() && editingFile != null && editingFile.isCloudSaveRunning()) {
                    showLoading();
                    requestFileSave();
                } else {
                    viewModel.exportConverted(fileVO, data.getFormatType());
                }
            }
        }
    }

    /**
     * 多文件批量导出：通过 ViewModel 将所选文件导出为指定格式
     */
    public final void exportMultiFormat(ExportMultiFormatViewData data) {
        // Batch export needs a network. hasClicked is set only when the request is actually sent,
        // so offline taps leave loading disabled.
        if (!NetUtil.isNetworkAvailable(AppConfig.getApplication())) {
            ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_please_try_again_at_network));
        } else {
            hasClicked = true;
            viewModel.exportBatch(requireActivity(), mapFileVOs, data.getFormatType());
        }
    }

    /**
     * 触发编辑文件保存，保存完成后在监听器中继续导出流程
     */
    public final void requestFileSave() {
        // SAVE_FLAG_EXPORT is how onFileSaved tells this save apart from ordinary saves.
        showMindFileViewModel.getDocPresenter().saveWithFlag(ShowMindFileDocPresenter.SAVE_FLAG_EXPORT);
    }

    //endregion

    //region ========== 文件分享与加密 ==========

    /**
     * 延迟 2 秒后打开系统分享面板
     */
    public void shareAfterDelay(Activity activity, String path) {
        // The timer fires once after 2000 ms and its callback runs on the main thread. Errors are
        // only logged.
        Observable.timer(2000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    openSharedFile(path, activity, aLong);
                }, throwable -> {
                    logShareError(throwable);
                });
    }

    /**
     * Turns the file path into a shareable Uri through FileManage before opening the share sheet.
     * The timer value is not used.
     */
    public static void openSharedFile(String path, Activity activity, Long aLong){
        Uri uri = FileManage.getUriForFile(activity, new File(path));
        FileManage.shareFile(activity, uri);
    }

    public static void logShareError(Throwable throwable){
        LogUtils.logDebug("EXPORT_SET", "分享文件失败: " + throwable.getMessage());
    }

    /**
     * After a password is entered, the current type decides the retry. Posters reopen the event's
     * file through publishViewModel, image and PDF rerun exportCurrent, and other formats rerun
     * exportConverted on the event's file. Cancelling only hides loading.
     */
    public final void showEncryptDialog(EncryptEvent encryptEvent) {
        final FragmentActivity appCompatActivity = requireActivity();
        TipDetermineFragment fragment = TipDetermineFragment.newInstance(5);
        fragment.setTitleText(appCompatActivity.getString(R.string.tip_encrypt_file));
        fragment.setContentText(appCompatActivity.getString(R.string.tip_encrypt_need_password));
        fragment.setDetermineText(appCompatActivity.getString(R.string.confirm));
        fragment.setCancelText(appCompatActivity.getString(R.string.cancel));
        // The dialog gets mapFileVO, which is null in editor mode, while the retries use the file
        // carried by the event.
        fragment.setMapFile(mapFileVO);

        fragment.setDecryptFileListener(new TipDetermineFragment.OnDecryptFileListener() {
            @Override
            public void onDecryptWithPassword(String newPassword) {
                int exportType = viewModel.getType();
                if (AppConst.TYPE_EXPORT_POSTER == exportType) {
                    publishViewModel.openDocumentAndExport(encryptEvent.getMapFileVO(), publishViewModel.getPublishType(), encryptEvent.getShouldEncrypt(), "新建");
                } else if (AppConst.TYPE_EXPORT_IMAGE == exportType || AppConst.TYPE_EXPORT_PDF == exportType) {
                    viewModel.exportCurrent(binding.getRoot(), requireActivity());
                } else {
                    viewModel.exportConverted(encryptEvent.getMapFileVO(), exportType);
                }
            }

            @Override
            public void onDecryptSuccess() {
            }
        });
        fragment.setCancelListener(new TipDetermineFragment.OnCancelListener() {
            @Override
            public void cancel() {
                hideLoading();
            }
        });
        fragment.show(appCompatActivity.getSupportFragmentManager(), "openEncryptFileFragment");
    }

    //endregion

    //region ========== 权益管理方法 ==========
    /**
     * 根据订阅状态显示或隐藏升级解锁条
     */
    public final void updateUnlockVisibility() {
        // Subscribers never see the unlock bar; everyone else does. It is re-evaluated on every
        // subscription change event.
        if (SubscriptionUtils.isSubscribed()) {
            binding.constraintExportToUnlock.setVisibility(View.GONE);
        } else {
            binding.constraintExportToUnlock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In this class these are only loaded in initListeners and saved back in onDestroy, both in
     * list-export mode only.
     */
    int cloudType;
    int errorFileId;
    int newErrorFileId;

    //endregion

    //region ========== 桌面端引流方法 ==========

    /**
     * 设置顶部引流条（桌面端引流）
     * <p>
     * 显示逻辑：
     * 1. 已领取 AI 点数 → 隐藏引流条，不显示"更多"图标
     * 2. 已关闭引流条 → 隐藏引流条，格式列表追加"更多"图标
     * 3. 否则显示引流条，点击"立即下载"跳转桌面端引流弹窗
     */
    public final void setupDiversionBanner() {
        // Once AI points have been given, neither the banner nor the "more" tile appears.
        if (DesktopDiversionHelper.isAiPointsGiven()) {
            binding.clDesktopDiversionBanner.setVisibility(View.GONE);
            return;
        }
        if (DesktopDiversionHelper.isExportBannerClosed()) {
            binding.clDesktopDiversionBanner.setVisibility(View.GONE);
            // A banner that was closed before is replaced by the "more" tile at the end of the
            // format list.
            addDiversionItem();
            return;
        }

        binding.clDesktopDiversionBanner.setVisibility(View.VISIBLE);
        // The exposure is tracked only when the banner is actually shown.
        DiversionEventHelper.trackExportDownloadExpose("导出弹窗顶部引流条");

        binding.tvDiversionBannerBtn.setOnClickListener(this::onDiversionBannerClicked);

        binding.ivDiversionBannerClose.setOnClickListener(this::onDiversionBannerClosed);
    }

    /**
     * 向格式列表末尾动态追加"更多"引流图标
     */
    public final void addDiversionItem() {
        // Both guards repeat the banner logic, so the tile appears only when the banner is hidden
        // and AI points are still available. Called from setupDiversionBanner, the mode observer
        // and the banner's close button.
        if (DesktopDiversionHelper.isAiPointsGiven()) return;
        if (!DesktopDiversionHelper.isExportBannerClosed()) return;
        if (adapter != null) {
            final List<ExportMultiFormatViewData> dataList = adapter.getDataList();
            final ExportMultiFormatViewData diversionItem = ExportMultiFormatViewData.newBuilder()
                    .setTitle(AppConfig.getLocalizedString(R.string.tip_desktop_diversion_export_more))
                    .setIconResId(com.melnoro.mindmaster.R.mipmap.ic_more_format)
                    .setBgColor(0xFFEEFFFB)
                    .setFormatType(AppConst.TYPE_EXPORT_MORE_FORMATS)
                    .build();
            // Changes the adapter's list in place, so the list returned by getExportFormats has to
            // support add.
            dataList.add(diversionItem);
            adapter.notifyDataSetChanged();
            DiversionEventHelper.trackExportDownloadExpose("导出格式底部引流条");
        }
    }

    /**
     * 点击"立即下载"，跳转桌面端引流弹窗
     */
    private void onDiversionBannerClicked(View v) {
        // Tracks the click, then opens the same desktop dialog as the "more" tile.
        DiversionEventHelper.trackExportDownloadClick("导出弹窗顶部引流条", "导出");
        DesktopDiversionHelper.showExportDialog(getParentFragmentManager());
    }

    /**
     * 点击"关闭"，隐藏引流条，格式列表追加"更多"图标
     */
    private void onDiversionBannerClosed(View v) {
        DiversionEventHelper.trackExportDownloadClick("导出弹窗顶部引流条", "关闭");
        binding.clDesktopDiversionBanner.setVisibility(View.GONE);
        // Records the closed state, so the checks in setupDiversionBanner and addDiversionItem now
        // take the "more" tile branch.
        DesktopDiversionHelper.markExportBannerClosed();
        addDiversionItem();
    }

    //endregion

}
