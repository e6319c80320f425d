/*
 * Presents a full-screen bottom sheet that offers share or export actions for a mind map. The map
 * is either the document open in the editor or a cloud file passed in from a list. A type argument
 * picks one of two view bindings, and nearly every method branches on it to reach the binding that
 * was inflated. Taps hand work to three activity-scoped view models: poster generation goes to the
 * publish or export model depending on whether a file was supplied, image export goes to the
 * export model, and share-file requests go to the mind-file model. Results come back through
 * LiveData observers registered in initViews, which open the poster screen or hand on exported
 * files, stop loading and dismiss. A static flag keeps a second instance from being shown until
 * the first one is dismissed.
 */
package com.melnoro.mindmaster.view.app_view.file.publish;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.GsonParser;
import com.melnoro.edbean.AppConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.DialogExportSetBinding;
import com.melnoro.mindmaster.databinding.DialogExportShareSetBinding;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.file.EncryptEvent;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.export.ExportViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.mindmaster.view.flutter.PosterHelper;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.BusEvent;

import java.util.ArrayList;
import java.util.Map;

public class ExportSetDialog extends EDDialogFragment implements View.OnClickListener {

    /**
     * Shared by all instances. tryAcquireShowing sets it and only resetShowing, called from
     * onDismiss, clears it, so while one dialog is up every further show call is ignored.
     */
    private static boolean SHOWING = false;
    PublishViewModel publishViewModel;
    /**
     * Filled by readScreenMetrics from onAttach and again on configuration change; width and
     * height become the root view's size in updateRootLayoutSize.
     */
    int screenWidth, screenHeight, stateBarHeight;
    // 1 导出，0 分享

    private int type;

    /**
     * Set through setMapFileVO rather than the arguments bundle. When non-null the dialog acts on
     * that file; when null it acts on the active editor document.
     */
    private CloudMapFileVO mapFileVO;

    /**
     * Opens the share variant for the active editor document, with no file attached.
     */
    public static void showExport(FragmentActivity topActivity) {
        showExportWithFile(topActivity, null);
    }

    /**
     * Always puts type 0, so both entry points open the share layout. The file is attached
     * directly to the instance before show.
     */
    public static void showExportWithFile(FragmentActivity topActivity, CloudMapFileVO mapFileVO) {
        ExportSetDialog exportSetDialog = new ExportSetDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        exportSetDialog.setArguments(bundle);
        exportSetDialog.setMapFileVO(mapFileVO);
        exportSetDialog.show(topActivity.getSupportFragmentManager(), "exportSetDialog");
    }

    public void resetShowing() {
        SHOWING = false;
    }

    /**
     * Skips the fragment transaction entirely when tryAcquireShowing reports that another instance
     * already holds the flag.
     */
    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        if (tryAcquireShowing()) {
            super.show(manager, tag);
        }
    }

    /**
     * Reads and sets the flag in one step: the first caller gets true, and every later caller gets
     * false until resetShowing runs.
     */
    public boolean tryAcquireShowing() {
        boolean showing = SHOWING;
        SHOWING = true;
        return !showing;
    }

    /**
     * Picks the root of the binding that was inflated, so it may only run after onCreateView has
     * set that binding. The change is posted so it runs once the root is attached and has layout
     * params from its parent. It then forces the root to the last read screen size, for example
     * 1080 by 2340.
     */
    public final void updateRootLayoutSize() {
        View rootView = type == 0 ? shareSetBinding.constraintRoot : exportSetBinding.constraintRoot;
        rootView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                layoutParams.width = screenWidth;
                layoutParams.height = screenHeight;
                rootView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Rereads the screen size before resizing, so after a rotation the swapped width and height
     * reach the root.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        readScreenMetrics();
        updateRootLayoutSize();
    }

    public final void readScreenMetrics() {
        screenWidth = DeviceInfoUtils.getScreenWidth(getContext());
        screenHeight = DeviceInfoUtils.getScreenHeight(getContext());
        stateBarHeight = DeviceInfoUtils.getStatusBarHeight(getContext());
    }

    /**
     * Returns early without a dialog, and stops after the dismiss wiring if the dialog has no
     * window. Otherwise it makes the window fill the screen, draw under a transparent status bar,
     * use the animation_btt style and sit at the bottom.
     */
    public final void configureWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(true);
        // Routes dismissals of the dialog to this fragment's onDismiss, which clears the showing
        // flag and writes the preferences back.
        dialog.setOnDismissListener(this);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Both system UI flags are set only from API 23; older devices keep their default system
        // UI flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.setWindowAnimations(com.melnoro.mathjax.R.style.animation_btt);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.verticalMargin = 0;
        layoutParams.horizontalMargin = 0;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        // Colour 0 is fully transparent, so the window itself paints nothing behind the layout.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setFormat(PixelFormat.TRANSLUCENT);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * type is already known here because onCreate reads it from the arguments first. setupViews
     * runs before the root is returned, so the window, size and listeners are configured during
     * inflation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (type == 0) {
            shareSetBinding = DialogExportShareSetBinding.inflate(inflater, container, false);
            setupViews();
            return shareSetBinding.getRoot();
        }
        exportSetBinding = DialogExportSetBinding.inflate(inflater, container, false);
        setupViews();
        return exportSetBinding.getRoot();
    }

    /**
     * Every step dereferences the binding chosen by type, so that binding must already be inflated
     * when this runs.
     */
    public final void setupViews() {
        configureWindow();
        updateRootLayoutSize();
        if (type == 0) {
            shareSetBinding.ivClose.setOnClickListener(this);
            shareSetBinding.layoutToUnlock.tvExportToUnlock.setOnClickListener(this);
            shareSetBinding.layoutPoster.constraintExportItem.setOnClickListener(this);
            shareSetBinding.layoutMind.constraintExportItem.setOnClickListener(this);

            // Inside each branch the type test is fixed, so the share layout always gets the set
            // title and the export layout always gets the export title.
            shareSetBinding.tvTitle.setText(AppConfig.getLocalizedString((type == 0 ? R.string.tip_export_set_title : R.string.tip_export_export_title)));
            // The dark colours apply only to an open editor document in dark mode; a dialog opened
            // for a list file keeps the layout's colours.
            if (DocManager.getActiveDocument() != null && DarkConst.isDarkMode() && mapFileVO == null) {
                shareSetBinding.tvTitle.setTextColor(Color.WHITE);
                shareSetBinding.cardBg.setCardBackgroundColor(Color.parseColor("#1e000000"));
            }
        } else {
            exportSetBinding.ivClose.setOnClickListener(this);
            exportSetBinding.layoutToUnlock.tvExportToUnlock.setOnClickListener(this);
            exportSetBinding.layoutPoster.constraintExportItem.setOnClickListener(this);
            exportSetBinding.layoutImage.constraintExportItem.setOnClickListener(this);
            exportSetBinding.layoutPdf.constraintExportItem.setOnClickListener(this);

            exportSetBinding.tvTitle.setText(AppConfig.getLocalizedString((type == 0 ? R.string.tip_export_set_title : R.string.tip_export_export_title)));
            if (DocManager.getActiveDocument() != null && DarkConst.isDarkMode() && mapFileVO == null) {
                exportSetBinding.tvTitle.setTextColor(Color.WHITE);
                exportSetBinding.cardBg.setCardBackgroundColor(Color.parseColor("#1e000000"));
            }
        }
        setupItems();
        updateUnlockVisibility();
    }

    /**
     * Hides the subscribe banner for subscribers and shows it otherwise. It runs at setup and
     * again from onResume.
     */
    public final void updateUnlockVisibility() {

        boolean subscribed = SubscriptionUtils.isSubscribed();
        if (type == 0) {
            shareSetBinding.layoutToUnlock.constraintExportToUnlock.setVisibility(subscribed ? View.GONE : View.VISIBLE);
        } else {
            exportSetBinding.layoutToUnlock.constraintExportToUnlock.setVisibility(subscribed ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The poster item is filled for any type. Type 0 adds the mind item, and type 1 hides the mind
     * group and shows the export group holding the image and PDF items. Any other type inflates
     * the export layout but fills only the poster item.
     */
    public final void setupItems() {
        setupPosterItem();
        if (type == 0) {
            setupMindItem();
            shareSetBinding.ivSubscriptPoster.setImageResource(com.melnoro.mindmaster.R.drawable.vector_subscript_hot);
        } else if (type == 1) {
            exportSetBinding.constraintMind.setVisibility(View.GONE);
            exportSetBinding.constraintExport.setVisibility(View.VISIBLE);
            setupImageItem();
            setupPdfItem();
            exportSetBinding.ivMark.setImageResource(com.melnoro.mindmaster.R.drawable.vector_subscript_hot);
            exportSetBinding.tvMark.setVisibility(View.GONE);
        }
    }

    public final void setupMindItem() {
        shareSetBinding.layoutMind.ivSetBg.setImageResource(com.melnoro.mindmaster.R.drawable.vector_export_set_mind);
        shareSetBinding.layoutMind.ivSetIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_export_set_mind_icon);
        shareSetBinding.layoutMind.tvSetTitle.setText(getString(R.string.tip_export_set_title_mind));
    }

    /**
     * Both layouts get the same images and texts; only the binding differs.
     */
    public final void setupPosterItem() {
        if (type == 0) {
            shareSetBinding.layoutPoster.ivSetBg.setImageResource(com.melnoro.mindmaster.R.drawable.vector_export_set_poster);
            shareSetBinding.layoutPoster.ivSetIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_export_set_poster_icon);
            shareSetBinding.layoutPoster.tvSetTitle.setText(getString(R.string.tip_export_set_title_poster));
            shareSetBinding.layoutPoster.tvSetDesc.setText(getString(R.string.tip_export_set_desc_poster));
            shareSetBinding.layoutPoster.tvSetDesc.setVisibility(View.VISIBLE);
        } else {
            exportSetBinding.layoutPoster.ivSetBg.setImageResource(com.melnoro.mindmaster.R.drawable.vector_export_set_poster);
            exportSetBinding.layoutPoster.ivSetIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_export_set_poster_icon);
            exportSetBinding.layoutPoster.tvSetTitle.setText(getString(R.string.tip_export_set_title_poster));
            exportSetBinding.layoutPoster.tvSetDesc.setText(getString(R.string.tip_export_set_desc_poster));
            exportSetBinding.layoutPoster.tvSetDesc.setVisibility(View.VISIBLE);
        }
    }

    public final void setupPdfItem() {
        exportSetBinding.layoutPdf.ivSetBg.setImageResource(com.melnoro.mindmaster.R.drawable.vector_export_set_pdf);
        exportSetBinding.layoutPdf.ivSetIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_export_set_pdf_icon);
        exportSetBinding.layoutPdf.tvSetTitle.setText(getString(R.string.export_pdf));

    }

    public final void setupImageItem() {
        exportSetBinding.layoutImage.ivSetBg.setImageResource(com.melnoro.mindmaster.R.drawable.vector_export_set_image);
        exportSetBinding.layoutImage.ivSetIcon.setImageResource(com.melnoro.mindmaster.R.drawable.vector_export_set_image_icon);
        exportSetBinding.layoutImage.tvSetTitle.setText(getString(R.string.export_picture));
    }

    /**
     * Collects the ids of the clickable views in the current layout. Items absent from it get 0,
     * which is not a valid resource id, so their branches cannot match. Checks run in order and
     * the first match wins.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        int ivCloseId = type == 0 ? shareSetBinding.ivClose.getId() : exportSetBinding.ivClose.getId();
        int tvUnlockId = type == 0 ? shareSetBinding.layoutToUnlock.tvExportToUnlock.getId() : exportSetBinding.layoutToUnlock.tvExportToUnlock.getId();
        int constraintPosterId = type == 0 ? shareSetBinding.layoutPoster.constraintExportItem.getId() : exportSetBinding.layoutPoster.constraintExportItem.getId();
        int constraintMindId = type == 0 ? shareSetBinding.layoutMind.constraintExportItem.getId() : 0;
        int constraintImageId = type == 0 ? 0 : exportSetBinding.layoutImage.constraintExportItem.getId();
        int constraintPdfId = type == 0 ? 0 : exportSetBinding.layoutPdf.constraintExportItem.getId();

        if (id == ivCloseId) {
            dismiss();
        } else if (id == tvUnlockId) {
            // Opens the subscription page through the router, tagging the visit with a fixed
            // source label.
            RouterManager.routeUrlWithSource(requireActivity(), "myapp://mindmaster.app/subscribe", "App-【导出/分享】无水印导出");
        } else if (id == constraintPosterId) {
            StatisticsAppEvent.setShareType("海报模式");
            if (type == 0) {
                if (mapFileVO != null) {
                    PosterHelper.recordPosterClick("List Share", "已有导图新建");
                } else {
                    PosterHelper.recordPosterClick("Editor Share", "已有导图新建");
                }
            }
            // With a list file, the publish model builds the poster from that file; otherwise the
            // export model builds it from the open document. Either way the dialog stays open
            // behind a loading toast until a posterGeneratedEvent observer dismisses it.
            if (mapFileVO != null) {
                publishViewModel.startPublishFromFile(mapFileVO);
            } else {
                exportViewModel.generatePoster();
            }
            ToastUtils.showShortToast(R.string.loading_now);
        } else if (id == constraintMindId) {
            StatisticsAppEvent.setShareType("导图模式");
            showMindFileViewModel.getShareFileEvent().postValue(true);
            dismiss();
        } else if (id == constraintImageId) {
            // A single-page document is exported directly here; with several pages this branch
            // only closes the dialog.
            int pageCount = DocManager.getActiveDocument().getPageList().size();
            // Set before exporting so exportResult, which checks for TYPE_EXPORT_PDF, reports with image
            // messages.
            exportViewModel.setType(AppConst.TYPE_EXPORT_IMAGE);
            if (pageCount == 1) {
                // Without write permission the request goes to the mind-file model, and the click
                // returns without exporting while the dialog stays open.
                if (!EDPermissionChecker.isPermissionGranted(getContext(), EDPermissionChecker.getWriteStoragePermission())) {
                    showMindFileViewModel.grantExportImagePermission();
                    return;
                }
                // The result arrives through the exportResult observer, which hands the files on
                // and dismisses.
                exportViewModel.exportCurrent(exportSetBinding.getRoot(), requireActivity());
            } else {
                dismiss();
            }
        } else if (id == constraintPdfId) {
            dismiss();
        }
    }

    /**
     * Both are fetched in initData from the activity's ViewModelProvider, so they are the same
     * instances that the activity and its other fragments get.
     */
    ExportViewModel exportViewModel;
    ShowMindFileViewModel showMindFileViewModel;

    /**
     * Must run before initViews, which registers observers on these models. It also marks the
     * publish model for poster publishing and logs an exposure tagged by list or editor origin.
     */
    @Override
    public void initData() {
        exportViewModel = new ViewModelProvider(getActivity()).get(ExportViewModel.class);
        showMindFileViewModel = new ViewModelProvider(getActivity()).get(ShowMindFileViewModel.class);
        publishViewModel = new ViewModelProvider(getActivity()).get(PublishViewModel.class);
        publishViewModel.setType(PublishConst.PUBLISH_TYPE_POSTER);
        if (mapFileVO != null) {
            PosterHelper.recordPosterExpose("List Share");
        } else {
            PosterHelper.recordPosterExpose("Editor Share");
        }
    }

    /**
     * Runs when the publish model reports an encrypted file. Confirming with a password reopens
     * that file through openDocumentAndExport, using the current publish type and the event's
     * encrypt flag. Cancelling only stops loading on the mind-file model.
     */
    private void showEncryptFileTip(EncryptEvent event) {
        final FragmentActivity activity = requireActivity();
        TipDetermineFragment tipFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_Determine_Open_With_Pwd_tip);
        tipFragment.setTitleText(activity.getString(R.string.tip_encrypt_file));
        tipFragment.setContentText(activity.getString(R.string.tip_encrypt_need_password));
        tipFragment.setDetermineText(activity.getString(R.string.confirm));
        tipFragment.setCancelText(activity.getString(R.string.cancel));
        tipFragment.setMapFile(event.getMapFileVO());
        tipFragment.setDecryptFileListener(new TipDetermineFragment.OnDecryptFileListener() {
            @Override
            public void onDecryptSuccess() {

            }

            @Override
            public void onDecryptWithPassword(String password) {
                publishViewModel.openDocumentAndExport(event.getMapFileVO(), publishViewModel.getPublishType(), event.getShouldEncrypt(), "新建");
            }
        });
        tipFragment.setCancelListener(new TipDetermineFragment.OnCancelListener() {
            @Override
            public void cancel() {
                showMindFileViewModel.stopLoading();
            }
        });
        tipFragment.show(activity.getSupportFragmentManager(), "openEncryptFileFragment");
    }

    /**
     * Only one of these is inflated, chosen by type; the other stays null, so every access goes
     * through a type check.
     */
    DialogExportShareSetBinding shareSetBinding;
    DialogExportSetBinding exportSetBinding;

    /**
     * A snapshot of three preference values, read in initViews when a file is attached and written
     * back in onDismiss. -1 stands for a key that was not stored.
     */
    int cloudType;
    int errorFileId;
    int newErrorFileId;

    /**
     * Reading the metrics here makes them available before onCreateView sizes the root.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        readScreenMetrics();
    }

    /**
     * Every observer is bound to the view lifecycle, so all of them stop with the view. Only the
     * share layout follows theme changes.
     */
    @Override
    public void initViews() {
        if (type == 0) {
            // Recolours the close icon, title and card for the open document only. With a file
            // attached the colours stay as they are.
            showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    if (mapFileVO == null) {
                        // 切换主题
                        if (type == 0) {
                            shareSetBinding.ivClose.setColorFilter(Color.parseColor(aBoolean ? "#FFFFFF" : "#000000"));
                            shareSetBinding.tvTitle.setTextColor(Color.parseColor(aBoolean ? "#FFFFFF" : "#333333"));
                            shareSetBinding.cardBg.setCardBackgroundColor(Color.parseColor(aBoolean ? "#252525" : "#FFFFFF"));
                        } else {
                            exportSetBinding.ivClose.setColorFilter(Color.parseColor(aBoolean ? "#FFFFFF" : "#000000"));
                            exportSetBinding.tvTitle.setTextColor(Color.parseColor(aBoolean ? "#FFFFFF" : "#333333"));
                            exportSetBinding.cardBg.setCardBackgroundColor(Color.parseColor(aBoolean ? "#252525" : "#FFFFFF"));
                        }
                    }
                }
            });
        }
        publishViewModel.getEncryptMapFileLiveData().observe(getViewLifecycleOwner(), this::showEncryptFileTip);
        // The entrance key is taken out of the posted map itself before the rest is serialized.
        // For example, {burialEntrance: E, id: 5} opens the poster with entrance E and JSON
        // {"id":5}. When the key is absent, the entrance passed on is null.
        publishViewModel.posterGeneratedEvent.observe(getViewLifecycleOwner(), new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                String entrance = null;
                if (map.containsKey("burialEntrance")) {
                    entrance = (String) map.get("burialEntrance");
                    map.remove("burialEntrance");
                }
                PosterHelper.openPoster(getActivity(), GsonParser.toJson(map), entrance);
                showMindFileViewModel.stopLoading();
                dismiss();
            }
        });

        // Handles posters built from the open document by the export model in the same way.
        exportViewModel.posterGeneratedEvent.observe(getViewLifecycleOwner(), new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                String entrance = null;
                if (map.containsKey("burialEntrance")) {
                    entrance = (String) map.get("burialEntrance");
                    map.remove("burialEntrance");
                }
                PosterHelper.openPoster(getActivity(), GsonParser.toJson(map), entrance);
                showMindFileViewModel.stopLoading();
                dismiss();
            }
        });

        // Errors only show the message and stop loading; the dialog stays open.
        exportViewModel.errorEvent.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String o) {
                ToastUtils.showShortToast(o);
                showMindFileViewModel.stopLoading();
            }
        });
        // One URI goes to the single-file handler and several go to the multi-file handler; null
        // or empty counts as failure. The message depends on the type set before exporting: PDF
        // texts for TYPE_EXPORT_PDF and image texts otherwise. Loading stops and the dialog closes
        // in every case.
        exportViewModel.exportResult.observe(getViewLifecycleOwner(), new Observer<ArrayList<Uri>>() {
            @Override
            public void onChanged(ArrayList<Uri> uris) {
                if (uris != null && uris.size() > 0) {
                    if (uris.size() == 1) {
                        FileManage.handleExportedFile(getContext(), uris.get(0));
                    } else {
                        FileManage.handleExportedFiles(getContext(), uris);
                    }

                    String msg = AppConfig.getLocalizedString(exportViewModel.getType() == AppConst.TYPE_EXPORT_PDF ? R.string.tip_export_success : R.string.tip_export_img);
                    showMindFileViewModel.getToastEvent().postValue(new BusEvent.ToastEvent(msg, Gravity.BOTTOM));
                } else {
                    String msg = AppConfig.getLocalizedString(exportViewModel.getType() == AppConst.TYPE_EXPORT_PDF ? R.string.tip_fail_to_create_pdf : R.string.tip_fail_to_create_pic);
                    showMindFileViewModel.getToastEvent().postValue(new BusEvent.ToastEvent(msg, Gravity.BOTTOM));
                }
                showMindFileViewModel.stopLoading();
                dismiss();
            }
        });
        // Forwards the editor's document mode to the export model each time it changes.
        showMindFileViewModel.getMindFileMode().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                exportViewModel.setDocMode(integer);
            }
        });
        // Bottom gravity uses showToast and centre gravity uses showToastText; any other gravity
        // shows nothing.
        publishViewModel.getToastLiveData().observe(getViewLifecycleOwner(), new Observer<BusEvent.ToastEvent>() {
            @Override
            public void onChanged(BusEvent.ToastEvent toastEvent) {
                switch (toastEvent.gravity) {
                    case Gravity.BOTTOM: {
                        ToastUtils.showToast(AppConfig.getApplication(), toastEvent.msg, false);
                        break;
                    }
                    case Gravity.CENTER: {
                        ToastUtils.showToastText(AppConfig.getApplication(), toastEvent.msg, false);
                        break;
                    }
                }
            }
        });


        // The casts require each stored value to be an Integer; -1 is returned when a key is
        // absent.
        if (mapFileVO != null) {
            cloudType = (int) SharedPreferenceUtil.getDefaultPreference(requireContext(), "show_error_file_cloud_type", -1);
            errorFileId = (int) SharedPreferenceUtil.getDefaultPreference(requireContext(), "show_error_file_last_id", -1);
            newErrorFileId = (int) SharedPreferenceUtil.getDefaultPreference(requireContext(), "show_error_file_next_id", -1);
        }
    }

    /**
     * Runs for every way the dialog closes: the close button, a tap outside, or an observer
     * finishing. Clearing the static flag lets the next show succeed. The write-back replaces any
     * value other code stored under those keys while the dialog was open.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        resetShowing();
        showMindFileViewModel.stopLoading();

        // 写回打开时读取的错误文件记录
        if (mapFileVO != null) {
            SharedPreferenceUtil.putDefaultPreference(requireContext(), "show_error_file_cloud_type", cloudType);
            SharedPreferenceUtil.putDefaultPreference(requireContext(), "show_error_file_last_id", errorFileId);
            SharedPreferenceUtil.putDefaultPreference(requireContext(), "show_error_file_next_id", newErrorFileId);
        }

    }

    /**
     * type is read before super.onCreate. Missing arguments or a missing key give 0, the share
     * layout.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        type = getArguments() != null && getArguments().containsKey("type") ? getArguments().getInt("type") : 0;
        super.onCreate(savedInstanceState);
    }

    /**
     * Must be called before the dialog is created. The value lives only on this instance, not in
     * the arguments bundle.
     */
    public void setMapFileVO(CloudMapFileVO mapFileVO) {
        this.mapFileVO = mapFileVO;
    }

    /**
     * Rechecks the subscription on every resume, so the banner follows any change in subscription
     * state made while the dialog was not in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateUnlockVisibility();
    }
}
