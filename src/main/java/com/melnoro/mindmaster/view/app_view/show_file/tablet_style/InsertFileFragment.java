/*
 * Builds the tablet "insert" panel: a four-column grid of insertable items (summary, relation
 * line, callout, boundary, notes, attachments, OCR, PDF, AI and more), each of which is enabled or
 * dimmed by the shape selected on the canvas. initCommonList fills the shared commonList,
 * CommonAdapter renders it, and the active-shape observer flips each entry's availability before
 * asking the adapter to rebind. A tap runs handleCommonType, which either posts the type on the
 * "bus_key_insert_other" bus, opens an editor or sheet, or starts an activity-result chain. OCR
 * chains camera or picker, then crop, then OcrResultActivity; PDF chains a file picker into
 * ShowPdfActivity.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.AppConst;
import com.melnoro.custom_view.cropper.CropImage;
import com.melnoro.custom_view.cropper.CropImageActivity;
import com.melnoro.custom_view.cropper.CropImageOptions;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.FragmentInsertFileBinding;
import com.melnoro.mindmaster.databinding.ItemPageFileBinding;
import com.melnoro.mindmaster.view.app_view.ocr.OcrResultActivity;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.pdf.ShowPdfActivity;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.mindmaster.view.photograph.CameraActivity;
import com.melnoro.mindmaster.view.photograph.CameraConst;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.BusEvent;
import com.example.livedata_bus.LiveDataBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment that owns the insert grid. The three view models are scoped to the activity, so it
 * shares the active shape, dark-mode flag and menu state with the other panels of the same screen.
 */
public class InsertFileFragment extends EDBaseFragment {

    /**
     * View binding set in onCreateView. The adapter reads binding.recyclerFile to fetch the grid
     * layout manager while it binds items.
     */
    FragmentInsertFileBinding binding;

    public static final boolean canLatexFunction = true;
    public static final boolean canTabletFunction = true;

    /**
     * Created in onCreateView. Observers and onResume check it for null because they can fire
     * before it exists.
     */
    private CommonAdapter commonAdapter;
    /**
     * Single list backing the adapter. Positions in this list are grid positions and the index
     * used by click handling, so its order is the on-screen order.
     */
    private final List<CommonType> commonList = new ArrayList<>();

    /**
     * Picks the dark or light icon, background and colours during binding. It is only written from
     * the dark-mode observer.
     */
    private boolean isDarkMode;

    private ShowMindFileViewModel showMindFileViewModel;
    private PageMenuViewModel pageMenuViewModel;
    private GeneratedTextViewModel generatedTextViewModel;

    /**
     * Factory that attaches an empty argument Bundle. The fragment reads no arguments.
     */
    public static InsertFileFragment newInstance() {
        Bundle args = new Bundle();
        InsertFileFragment fragment = new InsertFileFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Reacts only to a granted request whose key is "permission_camera", which is the key
     * handleCommonType passes when it asks for camera permission for OCR. A denied result, or any
     * other key, does nothing.
     */
    @Override
    public void onPermissionResult(String requestKey, boolean isGranted, List grantedList, List deniedList) {
        if (!isGranted) {
            return;
        }
        if ("permission_camera".equals(requestKey)) {
            launchOcrCapture();
        }
    }


    /**
     * Sets the base-class fragmentName from the localized R.string.layout text.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentName = AppConfig.getLocalizedString(R.string.layout);
    }

    /**
     * Inflates the grid and fills commonList before the adapter is attached, so the first layout
     * pass already has every entry.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentInsertFileBinding.inflate(inflater, container, false);

        initCommonList();

        commonAdapter = new CommonAdapter();

        binding.recyclerFile.setAdapter(commonAdapter);

        // Four spans. The margin logic in both onBindViewHolder overloads falls back to 4 when the
        // item count divides evenly, which matches this span count.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 4);

        binding.recyclerFile.setLayoutManager(gridLayoutManager);

        return binding.getRoot();
    }

    /**
     * Refills the list only when it is empty. That happens when initCommonList returned early
     * because the fragment had no context, so the grid is rebuilt the next time the fragment is
     * visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (commonList.isEmpty()) {
            initCommonList();
            if (commonAdapter != null) {
                commonAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds the entries in display order. Each entry holds a light icon, a dark icon, a label
     * and an integer type code that handleCommonType and the availability observer switch on.
     */
    public final void initCommonList() {

       // Without a context getString would throw, so the list is left as it is and onResume
       // retries later.
       if (getContext() == null) {
           return;
       }
        // Clearing first keeps repeated calls from adding duplicates.
        commonList.clear();
        commonList.add(new InsertFileFragment.CommonType(com.melnoro.mindmaster.R.drawable.vector_common_summary, com.melnoro.mindmaster.R.drawable.vector_common_summary_dark, getString(R.string.tip_summary), 0));
        commonList.add(new InsertFileFragment.CommonType(com.melnoro.mindmaster.R.drawable.vector_common_relationship, com.melnoro.mindmaster.R.drawable.vector_common_relationship_dark, getString(R.string.tip_relation), 1));
        commonList.add(new InsertFileFragment.CommonType(com.melnoro.mindmaster.R.drawable.vector_common_callout, com.melnoro.mindmaster.R.drawable.vector_common_callout_dark, getString(R.string.callout), 2));
        commonList.add(new InsertFileFragment.CommonType(com.melnoro.mindmaster.R.drawable.vector_common_boundary, com.melnoro.mindmaster.R.drawable.vector_common_boundary_dark, getString(R.string.tip_boundary), 3));
        commonList.add(new InsertFileFragment.CommonType(com.melnoro.mindmaster.R.drawable.vector_common_supernote, com.melnoro.mindmaster.R.drawable.vector_common_supernote_dark, getString(R.string.tip_cloud_note), 34));
        commonList.add(new InsertFileFragment.CommonType(com.melnoro.mindmaster.R.drawable.vector_common_note, com.melnoro.mindmaster.R.drawable.vector_common_note_dark, getString(R.string.tip_note), 4));
        commonList.add(new InsertFileFragment.CommonType(com.melnoro.mindmaster.R.drawable.vector_common_comment, com.melnoro.mindmaster.R.drawable.vector_common_comment_dark, getString(R.string.tip_comment), 5));
        commonList.add(new InsertFileFragment.CommonType(com.melnoro.mindmaster.R.drawable.vector_common_attachment, com.melnoro.mindmaster.R.drawable.vector_common_attachment_dark, getString(R.string.tip_attachment), 6));
        commonList.add(new InsertFileFragment.CommonType(com.melnoro.mindmaster.R.drawable.vector_common_hyperlink, com.melnoro.mindmaster.R.drawable.vector_common_hyperlink_dark, getString(R.string.tip_hyperlink), 7));
        commonList.add(new InsertFileFragment.CommonType(com.melnoro.mindmaster.R.drawable.icon_common_graffiti, com.melnoro.mindmaster.R.drawable.icon_common_graffiti_dark, getContext().getString(R.string.tip_graffiti), 8));
        commonList.add(new InsertFileFragment.CommonType(com.melnoro.mindmaster.R.drawable.vector_common_formula, com.melnoro.mindmaster.R.drawable.vector_common_formula_dark, getContext().getString(R.string.tip_formula), 9));
        commonList.add(new InsertFileFragment.CommonType(com.melnoro.mindmaster.R.drawable.vector_common_ocr, com.melnoro.mindmaster.R.drawable.vector_common_ocr_dark, getContext().getString(R.string.tip_scan_ocr), 10));
        commonList.add(new InsertFileFragment.CommonType(com.melnoro.mindmaster.R.drawable.vector_common_pdf, com.melnoro.mindmaster.R.drawable.vector_common_pdf_dark, getContext().getString(R.string.tip_scan_pdf), 11));
        commonList.add(new InsertFileFragment.CommonType(com.melnoro.mindmaster.R.drawable.vector_common_todo, com.melnoro.mindmaster.R.drawable.vector_common_todo_dark, getContext().getString(R.string.tip_todo), 15));
        commonList.add(new InsertFileFragment.CommonType(com.melnoro.mindmaster.R.drawable.vector_common_calendar, com.melnoro.mindmaster.R.drawable.vector_common_calendar_dark, getContext().getString(R.string.tip_calendar), 16));
        // The two AI entries are appended only when the config helper enables AI. That makes the
        // list 17 entries instead of 15, which changes which items count as the last grid row in
        // onBindViewHolder.
        if (ConfigBizHelper.isAIEnable()) {
            commonList.add(new InsertFileFragment.CommonType(com.melnoro.mindmaster.R.drawable.vector_common_edraw_ai, com.melnoro.mindmaster.R.drawable.vector_common_edraw_ai_dark, getContext().getString(R.string.tip_ai_assistant), 12));
            commonList.add(new InsertFileFragment.CommonType(com.melnoro.mindmaster.R.drawable.vector_common_aidraw, com.melnoro.mindmaster.R.drawable.vector_common_aidraw_dark, getContext().getString(R.string.tip_ai_paint), 13));
        }
    }

    /**
     * Registers the observers. It uses getViewLifecycleOwner, so it must run after the view
     * exists, and it dereferences the view-model fields, so onFragmentCreated must already have
     * assigned them.
     */
    @Override
    public void initListeners() {
        // On an image-delete bus event, rebinds only position 0, the summary entry as
        // initCommonList orders it.
        LiveDataBus.getInstance().withType("bus_key_image_delete", Integer.class).subscribe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer item) {
                if (commonAdapter != null) {
                    commonAdapter.notifyItemChanged(0);
                }
            }
        });

        // Keeps the adapter's colours in step with the shared dark-mode flag. The non-empty
        // payload (1) routes the rebind through the partial onBindViewHolder overload, which
        // reloads icons and colours but leaves the text alone.
        showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean darkMode) {

                // While the global DarkConst check reports light mode, the incoming value is
                // ignored and isDarkMode keeps its previous value.
                if (!DarkConst.isDarkMode()) {
                    return;
                }

                isDarkMode = darkMode;
                if (commonAdapter != null)
                    commonAdapter.notifyItemRangeChanged(0, commonAdapter.getItemCount(), 1);
            }
        });

        // Recomputes every entry's availability whenever the selected canvas item changes, then
        // rebinds all cells so the enabled or dimmed look matches.
        showMindFileViewModel.getActiveShape().observe(getViewLifecycleOwner(), new Observer<EDItem>() {
            @Override
            public void onChanged(EDItem item) {

                // A shape with matrix parts blocks summary, callout and boundary.
                boolean isMatrix = false;


                // Non-null item: most entries require the item to be attached to a shape. Summary
                // and boundary also accept a multi-selection whose checkBoundaries call passes,
                // with false for summary and true for boundary.
                if (item != null) {

                    if (item.asMMShape() != null && item.asMMShape().hasMatrixParts()) {
                        isMatrix = true;
                    }

                    // intMatrix is just isMatrix as 0 or 1. Each case below that tests intMatrix
                    // == 0 is turned off for matrix shapes.
                    for (CommonType commonType : commonList) {
                        int intMatrix = isMatrix ? 1 : 0;
                        switch (commonType.type) {
                            case AppConst.TYPE_SUMMARY: //总结子主题
                                commonType.setAvailable(intMatrix == 0 && (item.canEditFill() || (item.asMultiSel() != null && item.asMultiSel().checkBoundaries(false))));
                                break;
                            case AppConst.TYPE_RELATION: //关联线
                                // Relation lines may also start from a boundary or from a
                                // multi-selection, not only from a shape-attached item.
                                commonType.setAvailable(item.isAttachedToShape() || item.asBoundary() != null || item.asMultiSel() != null);
                                break;
                            case AppConst.TYPE_CALLOUT: //标注
                                commonType.setAvailable(intMatrix == 0 && item.isGroupItem());
                                break;
                            case AppConst.TYPE_BOUNDARY: //框架
                                commonType.setAvailable(intMatrix == 0 && (item.canEditLineStyle() || (item.asMultiSel() != null && item.asMultiSel().checkBoundaries(true))));
                                break;
                            case AppConst.TYPE_COMMENT: //留言
                                commonType.setAvailable(item.isAttachedToShape());
                                break;
                            case AppConst.TYPE_NOTE: // 注释
                                commonType.setAvailable(item.isAttachedToShape());
                                break;
                            case AppConst.TYPE_ATTACH: //附件
                                commonType.setAvailable(item.isAttachedToShape());
                                break;
                            case AppConst.TYPE_HYPERLINK: //超链接
                                commonType.setAvailable(item.isAttachedToShape());
                                break;
                            case AppConst.TYPE_GRAFFITI: // 涂鸦
                                commonType.setAvailable(item.isAttachedToShape());
                                break;
                            case AppConst.TYPE_FORMULA: // latex
                                commonType.setAvailable(item.isAttachedToShape());
                                break;
                            case AppConst.TYPE_OCR: //ocr
                                commonType.setAvailable(item.isAttachedToShape());
                                break;
                            case AppConst.TYPE_PDF: //pdf
                                commonType.setAvailable(item.isAttachedToShape());
                                break;
                            case AppConst.TYPE_AI: //ai文本
                                commonType.setAvailable(item.isAttachedToShape());
                                break;
                            case AppConst.TYPE_AI_DRAW: //ai绘图
                                commonType.setAvailable(item.isAttachedToShape());
                                break;
                            case AppConst.TYPE_SUPER_NOTE_ADD: //云笔记
                                commonType.setAvailable(item.isAttachedToShape());
                                break;
                            case AppConst.TYPE_TODO://TODO
                                commonType.setAvailable(item.isAttachedToShape());
                                break;
                            // Calendar, and any type not listed, such as the type-34 cloud-note
                            // entry if AppConst.TYPE_SUPER_NOTE_ADD holds a different value, is
                            // always enabled while something is selected.
                            case AppConst.TYPE_CALENDER://日历
                            default:
                                commonType.setAvailable(true);
                                break;
                        }
                    }
                } else {
                    // Nothing selected: only the two AI entries stay usable and every other entry
                    // is dimmed. If AI is disabled in config, the whole grid ends up dimmed.
                    for (CommonType commonType : commonList) {
                        if (commonType.type == AppConst.TYPE_AI_DRAW || commonType.type == AppConst.TYPE_AI) {

                            commonType.setAvailable(true);
                        } else {
                            commonType.setAvailable(false);
                        }
                    }
                }

                // The payload true is non-empty, so the partial bind path runs and the labels are
                // not rewritten.
                if (commonAdapter != null) {
                    commonAdapter.notifyItemRangeChanged(0, commonAdapter.getItemCount(), true);
                }
            }
        });

        // When the menu switches to the INDEX_INSERT_OTHER page, asks the generated-text view
        // model to reload its AI marker.
        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent menuTypeEvent) {
                if (menuTypeEvent.getMenuPosition() == PageMenuViewModel.INDEX_INSERT_OTHER) {
                    generatedTextViewModel.loadAiDot();
                }
            }
        });

    }

    /**
     * Fetches the three activity-scoped view models. initListeners and handleCommonType both rely
     * on these fields being set by now.
     */
    @Override
    public void onFragmentCreated() {
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
        generatedTextViewModel = new ViewModelProvider(requireActivity()).get(GeneratedTextViewModel.class);
    }



    /**
     * Dispatches a tapped entry. The checks run in a fixed order: an open document, then a
     * subscription or upgrade gate, then availability. Only after all three pass is the active
     * shape read and the per-type action run.
     */
    public final void handleCommonType(CommonType commonType) {

        // The later chain through getDocAider and getActivePage needs an active document, so
        // without one the tap is ignored.
        if (DocManager.getActiveDocument() == null) {
            return;
        }

        // A false result means the feature is locked for this type. The helper is given the
        // fragment manager, so it can show its upgrade prompt, and the tap stops here.
        if (!SubscriptionUtils.checkFeatureOrShowUpgrade(commonType.type, requireActivity().getSupportFragmentManager())) {
            return;
        }

        // A dimmed entry shows a centred toast asking the user to select a shape instead of
        // acting.
        if (!commonType.isAvailable()) {
            showMindFileViewModel.getToastEvent().postValue(new BusEvent.ToastEvent(AppConfig.getLocalizedString(R.string.tip_click_shape), Gravity.CENTER));
            return;
        }

        // Shape currently selected on the active page. It is passed to the note, comment,
        // attachment and hyperlink openers. The formula editor receives getActiveObj instead.
        EDMMShape shape = DocManager.getActiveDocument().getDocAider().getActivePage().getSelectTool().getActiveShape();

        switch (commonType.type) {
            case AppConst.TYPE_SUMMARY:
                //总结子主题
            case AppConst.TYPE_RELATION:
                // 关联线
            case AppConst.TYPE_CALLOUT:
                //标注
            case AppConst.TYPE_BOUNDARY:
                //框架
            case AppConst.TYPE_TODO:
                //todo
            case AppConst.TYPE_CALENDER:
                //日期
                LiveDataBus.getInstance().with("bus_key_insert_other").post(commonType.type);
                break;
            case AppConst.TYPE_NOTE: // 注释
                BoardEventHelper.getInstance().trackCanvasInsertClick("注释");
                InsertFileOpe.openNoteActivity((EDBaseActivity) requireActivity(), shape);
                break;
            case AppConst.TYPE_COMMENT: //留言
                BoardEventHelper.getInstance().trackCanvasInsertClick("留言");
                InsertFileOpe.openCommentSheet((EDBaseActivity) requireActivity(), shape);
                break;
            case AppConst.TYPE_ATTACH: //附件
                BoardEventHelper.getInstance().trackCanvasInsertClick("附件");
                InsertFileOpe.openAttachment((EDBaseActivity) requireActivity(), shape);
                break;
            case AppConst.TYPE_HYPERLINK: //超链接
                BoardEventHelper.getInstance().trackCanvasInsertClick("超链接");
                InsertFileOpe.openHyperlinkSheet((EDBaseActivity) requireActivity(), shape);
                break;
            case AppConst.TYPE_GRAFFITI: // 涂鸦
                BoardEventHelper.getInstance().trackCanvasInsertClick("涂鸦");
                openGraffitiEditor();
                break;
            case AppConst.TYPE_FORMULA: // latex
                BoardEventHelper.getInstance().trackCanvasInsertClick("公式");
                InsertFileOpe.showLatexEditor((EDBaseActivity) requireActivity(), DocManager.getActiveDocument().getDocAider().getActivePage().getSelectTool().getActiveObj());
                break;
            // Launches the OCR chain at once when camera permission is already held. Otherwise it
            // asks through permissionChecker with the "permission_camera" key, and
            // onPermissionResult resumes the chain once the permission is granted.
            case AppConst.TYPE_OCR: //ocr
                BoardEventHelper.getInstance().trackCanvasInsertClick("ocr");

                if (EDPermissionChecker.arePermissionsGranted(requireContext(), EDPermissionChecker.getCameraPermissions())) {
                    launchOcrCapture();
                } else {
                    permissionChecker.showPermissionRationale(requireActivity(), "permission_camera");
                }
                break;
            case AppConst.TYPE_PDF: //pdf
                BoardEventHelper.getInstance().trackCanvasInsertClick("PDF扫描");

                launchPdfPicker();
                break;
            // Posts the "添加" action to the generated-text view model, then asks the page menu to
            // open the generated-options panel.
            case AppConst.TYPE_AI: //ai文本
                generatedTextViewModel.aiActionEvent.postValue("添加");
                pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_GENERATED_OPTIONS);
                break;
            case AppConst.TYPE_AI_DRAW: //ai绘图
            {
                // The route carries the encoded board AI function source as a query parameter, so
                // the AI drawing page can tell where it was opened from.
                String aiPaintUrl = "/aiDraw/home?burialEntrance=添加&aiFunctionSource="
                        + BoardEventHelper.getInstance().getEncodedBoardAiFunctionSource();
                // Tablets open the AI drawing page inside the page menu, with the route passed as
                // the "route" extra. Other devices close the menu and open it through the protocol
                // helper.
                if (Device.getInstance().isTablet()) {
                    Map map = new HashMap<>();
                    map.put("route", aiPaintUrl);
                    pageMenuViewModel.openMenuWithExtras(PageMenuViewModel.INDEX_AI_DRAW, map);
                } else {
                    pageMenuViewModel.closeMenu();
                    InsertFileOpe.openAiHomeWithProtocol(requireActivity(), aiPaintUrl);
                }
                BoardEventHelper.getInstance().trackAiFunctionClickWithSource("ai绘画", BoardEventHelper.getInstance().getBoardInsertEntrySource());
                break;
            }
            // Reports the cloud-note click and sets the note function source before posting the
            // type on the shared insert bus. It then falls into default, which only breaks.
            case AppConst.TYPE_SUPER_NOTE_ADD:
                //云笔记
                BaseStatisticsUtils.reportEventWithParam("cloudnotes_click", "function_source", "插入云笔记");
                BaseStatisticsUtils.setNoteFunctionSource("插入云笔记");
                LiveDataBus.getInstance().with("bus_key_insert_other").post(commonType.type);
            default:
                break;
        }
    }

    /**
     * Opens the graffiti editor as a plain activity with no extras and no result handling.
     */
    public final void openGraffitiEditor() {
        Intent intent = new Intent(requireContext(), ImageGraffitiActivity.class);
        startActivity(intent);
    }

    /**
     * First step of the OCR chain. It stops with an error when the device has no camera and the
     * channel is an inline one, because OcrContract has no picker to offer in that case. Otherwise
     * it launches ocrLauncher with a null input, which the contract ignores.
     */
    public final void launchOcrCapture() {
        if (!DeviceInfoUtils.hasCamera(requireContext()) && !AppConfig.isNotInlineChannel()) {
            showError(AppConfig.getLocalizedString(R.string.tip_photo_not_use));
            return;
        }
        try {
            ocrLauncher.launch(null);
        } catch (ActivityNotFoundException e) {
            showError(AppConfig.getLocalizedString(R.string.tip_photo_not_use));
        }
    }

    /**
     * Starts the PDF chain. A missing document-picker activity is reported with the same error
     * text used for photos.
     */
    public final void launchPdfPicker() {
        try {
            pdfLauncher.launch(null);
        } catch (ActivityNotFoundException e) {
            showError(AppConfig.getLocalizedString(R.string.tip_photo_not_use));
        }
    }

    /**
     * Receives the captured or picked image URI. A null URI means nothing was chosen; otherwise
     * the image goes straight into the crop step.
     */
    ActivityResultLauncher<Uri> ocrLauncher = registerForActivityResult(new OcrContract(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri uri) {
            if (uri == null) {
                return;
            }
            try {
                ocrCropLauncher.launch(uri);
            } catch (ActivityNotFoundException e) {
                showError(AppConfig.getLocalizedString(R.string.tip_photo_not_use));
            }
        }
    });

    /**
     * Receives the cropped image and hands it to OcrResultActivity, using the "ocr" recognition
     * type and language 0.
     */
    ActivityResultLauncher<Uri> ocrCropLauncher = registerForActivityResult(new CropPhotoContract(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri uri) {
            // cancelled or failed crop delivers no uri
            if (uri == null) {
                return;
            }
            // Rebuilds a file path from the temp directory plus the URI's last segment. This
            // depends on CropPhotoContract writing its output into that same temp directory, so
            // the segment is the name of the file it created there.
            String outputFilePath = new File(FileManage.getTempDirPath(), uri.getLastPathSegment()).getPath();
            if (!TextUtils.isEmpty(outputFilePath)) {
                Intent intent = new Intent(requireContext(), OcrResultActivity.class);
                intent.putExtra("key_recognize_type", "ocr");
                intent.putExtra("outputFilePath", outputFilePath);
                intent.putExtra("key_recognize_language", 0);
                startActivity(intent);
            }
        }
    });

    /**
     * Validates the picked document before opening it. The path must resolve to a non-empty
     * string, must end with the R.string.pdf text, and must point to an existing file; each
     * failure stops the chain, the last two with a centred toast.
     */
    ActivityResultLauncher<Uri> pdfLauncher = registerForActivityResult(new PdfContract(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri result) {
            if (result != null) {
                // Converts the content URI into a filesystem path, because ShowPdfActivity is
                // given a path string rather than a URI.
                String pdfUriStr = FileManage.getPathFromUri(requireContext(), result, true);
                if (TextUtils.isEmpty(pdfUriStr)) {
                    return;
                }
                // Only the suffix of the resolved path is checked; the file's contents are not
                // inspected.
                if (!pdfUriStr.endsWith(getString(R.string.pdf))) {
                    //不是pdf
                    showMindFileViewModel.getToastEvent().postValue(new BusEvent.ToastEvent(AppConfig.getLocalizedString(R.string.tip_not_pdf), Gravity.CENTER));
                    return;
                }

                File pdfFile = new File(pdfUriStr);
                if (!pdfFile.exists()) {
                    showMindFileViewModel.getToastEvent().postValue(new BusEvent.ToastEvent(AppConfig.getLocalizedString(R.string.tip_file_not_exits), Gravity.CENTER));
                    return;
                }

                // The extra key is itself the localized R.string.pdf_uri_str text, so
                // ShowPdfActivity has to read it with that same string.
                Intent intent = new Intent(requireContext(), ShowPdfActivity.class);
                intent.putExtra(AppConfig.getLocalizedString(R.string.pdf_uri_str), pdfUriStr);
                startActivity(intent);
            }
        }
    });


    /**
     * One grid entry. It holds the light and dark icons, the label, a type code shared with
     * AppConst and SubscriptionUtils, and two fields that change over time: availability and the
     * last read usage limit.
     */
    public static class CommonType {

        /**
         * Starts as false, so every cell is drawn dimmed until the active-shape observer first
         * runs.
         */
        private boolean isAvailable = false;

        @DrawableRes
        int iconId;

        @DrawableRes
        int iconDarkId;

        String name;
        int type;
        /**
         * Written by bindCommonType from shared preferences each time a limited entry is bound. It
         * is not read again within this class.
         */
        private int limitCount;

        /**
         * Availability and limitCount start at their defaults and are set later by the observer
         * and the adapter.
         */
        public CommonType(@DrawableRes int iconId, @DrawableRes int iconDarkId, String name, int type) {
            this.iconId = iconId;
            this.iconDarkId = iconDarkId;
            this.name = name;
            this.type = type;
        }

        public boolean isAvailable() {
            return isAvailable;
        }

        public void setAvailable(boolean available) {
            isAvailable = available;
        }
    }


    /**
     * Adapter over the outer commonList. It is an inner class so it can read isDarkMode, the outer
     * binding and handleCommonType directly.
     */
    public class CommonAdapter extends RecyclerView.Adapter<CommonAdapter.ViewHolder> {
        @NonNull
        @Override
        public InsertFileFragment.CommonAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemPageFileBinding inflate = ItemPageFileBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

            return new InsertFileFragment.CommonAdapter.ViewHolder(inflate);
        }

        @Override
        public int getItemCount() {
            return commonList.size();
        }

        /**
         * Cell holder. It installs the click listener once, when the holder is created, and reads
         * the bound position at click time, so a recycled holder dispatches the entry it currently
         * shows.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public ItemPageFileBinding binding;

            public ViewHolder(ItemPageFileBinding binding) {
                super(binding.getRoot());
                this.binding = binding;

                binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // SystemUtil.isFastClick screens out taps that it treats as too quick, so
                        // a rapid double tap cannot open the same sheet or activity twice.
                        if (SystemUtil.isFastClick()) {
                            return;
                        }
                        InsertFileFragment.CommonType commonType = commonList.get(getLayoutPosition());
                        handleCommonType(commonType);
                    }
                });
            }

            /**
             * Applies the enabled or dimmed look and, for features SubscriptionUtils counts as
             * limited, the corner badge. The badge is hidden for subscribers; for others it shows
             * how many free uses remain.
             */
            public void bindCommonType(CommonType commonType) {

                // Available entries clear the tints and keep the view enabled. Dimmed entries tint
                // the icon and badge with a translucent colour and disable the whole cell.
                if (commonType.isAvailable()) {
                    binding.tvText.setTextColor(getConfigValue(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
                    binding.ivIcon.setColorFilter(Color.TRANSPARENT);
                    binding.ivSubscript.setColorFilter(Color.TRANSPARENT);
                    itemView.setEnabled(true);
                } else {
                    binding.tvText.setTextColor(getConfigValue(isDarkMode ? R.color.fill_color_656565 : R.color.fill_color_c1c1c1));
                    binding.ivIcon.setColorFilter(getConfigValue(isDarkMode ? R.color.fill_color_222222_alpha_69 : R.color.white_alpha_70));
                    binding.ivSubscript.setColorFilter(getConfigValue(isDarkMode ? R.color.fill_color_222222_alpha_69 : R.color.white_alpha_70));
                    itemView.setEnabled(false);
                }

                // Limited features show a badge unless the stored "subscription" preference is
                // positive. In that case the badge is hidden and the method returns early, without
                // reading or storing any limit count.
                if (SubscriptionUtils.isLimitedFeature(commonType.type)) {
                    int subscriptionType = (int) SharedPreferenceUtil.getDefaultPreference(itemView.getContext(), "subscription", 0);
                    if (subscriptionType > 0) {
                        binding.ivSubscript.setVisibility(View.GONE);
                        return;
                    } else {
                        binding.ivSubscript.setVisibility(View.VISIBLE);
                    }
                    int defaultLimitCount = 0;
                    String keyStr = "default_limit";
                    switch (commonType.type) {
                        case 15:
                            defaultLimitCount = 3;
                            keyStr = "todo_set_limit";
                            break;
                        case 16:
                            defaultLimitCount = 3;
                            keyStr = "calendar_remind_limit";
                            break;
                        // For type 32 the badge is hidden here, but the later visibility code runs
                        // after this switch and can show it again.
                        case 32:
                            binding.ivSubscript.setVisibility(View.GONE);
                            break;
                        case 8:
                            defaultLimitCount = 10;
                            keyStr = "stylus_recog_limit";
                            break;
                    }

                    // Reads the remaining free uses from the application-wide preferences. An int
                    // default is passed, so the stored value is expected to be an int for the cast
                    // to hold.
                    int limitCount = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), keyStr, defaultLimitCount);
                    commonType.limitCount = limitCount;

                    // With uses left, the global package hides the badge and other builds show it.
                    // With none left, the badge is always shown so the VIP mark appears.
                    if (limitCount > 0) {

                        if (Device.getInstance().isGlobalPackage()) {
                            binding.ivSubscript.setVisibility(View.GONE);
                        } else {
                            binding.ivSubscript.setVisibility(View.VISIBLE);
                        }
                    } else {
                        binding.ivSubscript.setVisibility(View.VISIBLE);
                    }


                    int drawableIdLimitCount = com.melnoro.mindmaster.R.drawable.vector_subscript_vip;

                    // Badge choice. For types 10 (OCR) and 11 (PDF), any count above 0 shows the
                    // limit-free badge, otherwise VIP. For all other types, 7 gives the ten-limit
                    // badge, 4 or 5 the five-limit badge, 3, 2 and 1 their own badges, and 0 or
                    // below the VIP badge.
                    switch (commonType.type) {
                        case 10:
                        case 11: {
                            drawableIdLimitCount = limitCount > 0 ? com.melnoro.mindmaster.R.drawable.vector_subscript_limit_free : com.melnoro.mindmaster.R.drawable.vector_subscript_vip;
                            break;
                        }
                        default: {
                            if (limitCount > 5) {
                                drawableIdLimitCount = com.melnoro.mindmaster.R.drawable.vector_subscript_ten_limit;
                            } else if (limitCount > 3) {
                                drawableIdLimitCount = com.melnoro.mindmaster.R.drawable.vector_subscript_five_limit;
                            } else {

                                switch (limitCount) {
                                    case 1:
                                        drawableIdLimitCount = com.melnoro.mindmaster.R.drawable.vector_subscript_one_left;
                                        break;
                                    case 2:
                                        drawableIdLimitCount = com.melnoro.mindmaster.R.drawable.vector_subscript_two_left;
                                        break;
                                    case 3:
                                        drawableIdLimitCount = com.melnoro.mindmaster.R.drawable.vector_subscript_three_limit;
                                        break;
                                    default:
                                        drawableIdLimitCount = com.melnoro.mindmaster.R.drawable.vector_subscript_vip;
                                        break;
                                }
                            }
                            break;
                        }

                    }

                    binding.ivSubscript.setImageResource(drawableIdLimitCount);

                } else {
                    binding.ivSubscript.setVisibility(View.GONE);
                }

            }
        }

        /**
         * Full bind, used when no payload is given. It sets the icon, label, background and state,
         * then sets margins and padding so the grid has uniform gutters and extra space under the
         * last row.
         */
        @Override
        public void onBindViewHolder(@NonNull InsertFileFragment.CommonAdapter.ViewHolder holder, int position) {

            InsertFileFragment.CommonType common = commonList.get(position);
            // The disk cache is skipped when loading these bundled drawables, and the light or
            // dark variant is chosen by isDarkMode.
            ImageLoader.loadResourceNoDiskCache(holder.itemView.getContext(), isDarkMode ? common.iconDarkId : common.iconId, holder.binding.ivIcon);
            holder.binding.tvText.setText(common.name);
            holder.binding.ivIcon.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_insert_common_dark : com.melnoro.mindmaster.R.drawable.bg_insert_common);

            holder.bindCommonType(common);


            // The icon's layout params are changed in place and never reassigned, so the margins
            // take effect the next time the cell is laid out.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.binding.ivIcon.getLayoutParams();
            GridLayoutManager gridLayoutManager = (GridLayoutManager) binding.recyclerFile.getLayoutManager();
            if (gridLayoutManager == null) {
                return;
            }
            layoutParams.bottomMargin = 0;
            // Cells in the first row (positions 0 to 3) get an 18-unit top margin, and later rows
            // get 24, so the first row sits closer to the top edge.
            if (position < gridLayoutManager.getSpanCount()) {
                layoutParams.leftMargin = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_18);
                layoutParams.rightMargin = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_18);
                layoutParams.topMargin = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_18);
                holder.binding.constraintItemInsert.setPadding(0, 0, 0, 0);
            } else {
                layoutParams.leftMargin = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_18);
                layoutParams.rightMargin = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_18);
                layoutParams.topMargin = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_24);
                // Counts the items in the last row. With 17 entries, 17 % 4 = 1, so only position
                // 16 gets bottom padding; with 15, 15 % 4 = 3, so positions 12 to 14 do; with an
                // even multiple such as 16, the remainder 0 becomes 4 and positions 12 to 15 do.
                int lines = getItemCount() % gridLayoutManager.getSpanCount();
                if (lines == 0) {
                    lines = 4;
                }

                // Bottom padding on the cell's container gives the last row space below it. Every
                // other cell is reset to zero because holders are recycled.
                if (position >= getItemCount() - lines) {
                    holder.binding.constraintItemInsert.setPadding(0, 0, 0, (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_18));
                } else {
                    holder.binding.constraintItemInsert.setPadding(0, 0, 0, 0);
                }
            }


        }

        /**
         * Partial bind for the dark-mode and availability refreshes. It reloads the icon,
         * background and state but not the label, and an empty payload list falls back to the full
         * bind through the superclass.
         */
        @Override
        public void onBindViewHolder(@NonNull InsertFileFragment.CommonAdapter.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }

            InsertFileFragment.CommonType common = commonList.get(position);
            ImageLoader.loadResourceNoDiskCache(holder.itemView.getContext(), isDarkMode ? common.iconDarkId : common.iconId, holder.binding.ivIcon);
            holder.binding.ivIcon.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_insert_common_dark : com.melnoro.mindmaster.R.drawable.bg_insert_common);

            holder.bindCommonType(common);


            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.binding.ivIcon.getLayoutParams();
            GridLayoutManager gridLayoutManager = (GridLayoutManager) binding.recyclerFile.getLayoutManager();
            if (gridLayoutManager == null) {
                return;
            }
            // This path clears the container padding and puts the last-row spacing in the icon's
            // bottom margin instead. Both bind paths therefore reset both properties, so a cell
            // does not keep stale spacing after recycling.
            holder.binding.constraintItemInsert.setPadding(0, 0, 0, 0);
            if (position < gridLayoutManager.getSpanCount()) {
                layoutParams.leftMargin = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_18);
                layoutParams.rightMargin = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_18);
                layoutParams.topMargin = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_18);
                layoutParams.bottomMargin = 0;
            } else {
                layoutParams.leftMargin = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_18);
                layoutParams.rightMargin = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_18);
                layoutParams.topMargin = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_24);
                int lines = getItemCount() % gridLayoutManager.getSpanCount();
                if (lines == 0) {
                    lines = 4;
                }

                // The last-row test uses the same remainder rule as the full bind: with 17
                // entries, only position 16 gets the 18-unit bottom margin.
                if (position >= getItemCount() - lines) {
                    layoutParams.bottomMargin = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_18);
                } else {
                    layoutParams.bottomMargin = 0;
                }
            }

        }
    }

    /**
     * Builds the OCR source intent. With a camera, it opens the in-app CameraActivity in InsertOcr
     * mode. Without one, non-inline channels get the system image picker and inline channels get
     * an error plus a null intent. The input URI is ignored.
     */
    public class OcrContract extends ActivityResultContract<Uri, Uri> {

        @Override
        public Intent createIntent(@NonNull Context context, Uri input) {
            Intent intent = null;
            if (DeviceInfoUtils.hasCamera(requireContext())) {
                intent = new Intent(requireActivity(), CameraActivity.class);
                intent.putExtra("type", CameraConst.InsertOcr);
                return intent;
            }
            if (AppConfig.isNotInlineChannel()) {
                try {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    return intent;
                } catch (ActivityNotFoundException e) {

                    showError(AppConfig.getLocalizedString(R.string.tip_photo_not_use));
                    return intent;
                }
            } else {
                showError(AppConfig.getLocalizedString(R.string.tip_photo_not_use));
                return null;
            }
        }

        /**
         * The resulting URI is whatever data the returned intent carries. The result code is not
         * checked, so a cancelled picker that returns no intent yields null.
         */
        @Override
        public Uri parseResult(int resultCode, @Nullable Intent intent) {
            if (intent == null) {
                return null;
            }
            return intent.getData();
        }
    }

    /**
     * Sends the image to CropImageActivity with a fresh temp output file and options bundled under
     * the keys the cropper reads. The result is the cropped image's URI, or null when the crop is
     * cancelled.
     */
    public class CropPhotoContract extends ActivityResultContract<Uri, Uri> {
        @Override
        public Intent createIntent(@NonNull Context context, Uri inputUri) {
            Intent intent = new Intent(requireContext(), CropImageActivity.class);

            // The output file is named after the current millisecond time plus the R.string.png
            // suffix, so crops started at different moments do not overwrite each other.
            String path = FileManage.getTempDirPath();
            File file = new File(path, System.currentTimeMillis() + AppConfig.getLocalizedString(R.string.png));

            try {
                if (!file.exists()) {
                    boolean bCreate = file.createNewFile();
                    if (!bCreate) {
                        // If the file cannot be created, an empty intent is returned instead of
                        // the crop intent.
                        return new Intent();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            Uri tempFileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                tempFileUri = FileManage.getUriForFile(requireContext(), file);
            } else {
                tempFileUri = Uri.fromFile(file);
            }

            // PNG output, automatic zoom, and the same colour for the crop border, corners and
            // guidelines. The cropper writes its result to the temp URI created above.
            CropImageOptions cropImageOptions = new CropImageOptions();
            cropImageOptions.outputCompressFormat = Bitmap.CompressFormat.PNG;
            cropImageOptions.borderCornerColor = AppConfig.getColor(R.color.fill_color_00C5A1);
            cropImageOptions.guidelinesColor = AppConfig.getColor(R.color.fill_color_00C5A1);
            cropImageOptions.borderLineColor = AppConfig.getColor(R.color.fill_color_00C5A1);
            cropImageOptions.outputUri = tempFileUri;
            cropImageOptions.autoZoomEnabled = true;

            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", inputUri);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropImageOptions);
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);

            return intent;
        }

        /**
         * A null intent or any result other than RESULT_OK is treated as a cancel and returns
         * null, which the crop callback ignores.
         */
        @Override
        public Uri parseResult(int resultCode, @Nullable Intent intent) {
            if (intent == null || resultCode != Activity.RESULT_OK) {
                return null;
            }

            // The cropper returns its result as a Parcelable under "CROP_IMAGE_EXTRA_RESULT", and
            // its URI is the outputUri set in createIntent.
            CropImage.ActivityResult activityResult = intent.getExtras().getParcelable("CROP_IMAGE_EXTRA_RESULT");
            return activityResult.getUri();
        }
    }

    /**
     * Plain system document picker for the PDF chain. The input is ignored and any openable file
     * is accepted, because the callback checks the suffix itself.
     */
    public class PdfContract extends ActivityResultContract<Uri, Uri> {
        @Override
        public Intent createIntent(@NonNull Context context, Uri input) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            return intent;
        }

        /**
         * The result code is not checked; only the returned intent's data URI is used, and a
         * missing intent yields null.
         */
        @Override
        public Uri parseResult(int resultCode, @Nullable Intent intent) {
            if (intent == null) {
                return null;
            }
            return intent.getData();
        }
    }
}
