/*
 * Shows a dialog-style window that lists the file attachments of one mind-map shape and lets the
 * user add, replace, rename, delete and open them. onCreate sets up the window and views, then
 * loads the attachments of the shape named by the intent's shapeId into the adapter. A file picked
 * through the SelectFileContract launcher goes to importAttachment. That method copies the file
 * into the document's media folder and updates the adapter's currentAttachment. The activity and
 * the adapter rows share the attachment list, currentAttachment and isModified. On back, a
 * modified list is either returned to the caller or written into the active document. The card can
 * be toggled between a framed size and full screen by a ValueAnimator, and the chosen size is
 * stored under the document config key doc_attachment_window_size.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_attachment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.attach.EDAttachment;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.cloudfile.CloudMapFileHelper;
import com.melnoro.mindmaster.databinding.ActivityAttachmentBinding;
import com.melnoro.mindmaster.view.app_view.dialog.InputDialogFragment;
import com.melnoro.mindmaster.view.app_view.other.MediaPlayerActivity;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.custom_view.SwipeMenuLayout;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.SharedPreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class AttachmentActivity extends EDBaseActivity {
    public static boolean SHOWING = false;
    /**
     * Set by import, rename and delete; onBackPressed only commits or returns the list when this
     * is true, otherwise it takes the plain back path.
     */
    private boolean isModified = false;
    ActivityAttachmentBinding binding;
    /**
     * Status bar height in pixels, used as the content's top margin once the card fills the screen
     * so the content clears the bar.
     */
    int statusHeight;
    private boolean isDarkMode;
    /**
     * Media folder of the active document's map file; assigned only in onCreate when the shape is
     * found. importAttachment joins it directly with a file name, so it has to end with a
     * separator.
     */
    private String mediaPath;
    private AttachmentAdapter adapter;
    private boolean isOutline;
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started. A null result means the picker returned no intent, for example when
     * the user cancels.
     */
    ActivityResultLauncher<Uri> selectFileLauncher = registerForActivityResult(new SelectFileContract(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri result) {
            if (result == null) {
                return;
            }
            importAttachment(result);
        }
    });

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Runs on each animator frame. p runs 0..1 towards the target size, and after the flip below,
     * p = 1 means full screen and p = 0 means the framed card.
     */
    private void applyZoomAnimation(boolean isLarge, boolean save, int screenW, int screenH, ValueAnimator animator) {
        float p = (float) animator.getAnimatedValue();
        // The icon and saved size are applied near the end of the run. A zero-duration animator,
        // as used at startup and on configuration change, jumps straight to 1, so this still
        // happens.
        if (p > 0.9) {
            binding.ivZoomWindow.setImageResource(isLarge ? R.drawable.vector_zoom_small : R.drawable.vector_zoom_large);
            if (save) {
                SharedPreferenceUtil.putDocumentConfig(this, "doc_attachment_window_size", isLarge ? "large" : "small");
            }
        }
        // When shrinking, the progress is mirrored so the same formulas go from full size back
        // down to the card size.
        if (!isLarge) {
            p = 1.0f - p;
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                binding.cardAttachmentBg.getLayoutParams();
        // size
        if (Device.getInstance().isTablet()) {
            // The tablet card is capped at 90% of the shorter screen side and at a dimension
            // resource. If screenW is 1200 and that dimension resolves to 960 px, then x =
            // min(1080, 960) = 960 and px = 0.8, so at p = 0.5 the width percent is 0.8 + 0.2 *
            // 0.5 = 0.9.
            int x = (int) Math.min(Math.min(screenW, screenH) * 0.9f, getResources().getDimension(R.dimen.width_size_default_480));
            int y = (int) Math.min(Math.min(screenW, screenH) * 0.9f, getResources().getDimension(R.dimen.width_size_default_558));
            float px = (float) x / screenW;
            float py = (float) y / screenH;
            params.matchConstraintPercentWidth = px + (1F - px) * p;
            params.matchConstraintPercentHeight = py + (1F - py) * p;
        } else {
            // On phones the card grows from 80% to 100% of both dimensions. Height copies width,
            // so both percents stay equal.
            params.matchConstraintPercentWidth = 0.8f + 0.2f * p;
            params.matchConstraintPercentHeight = params.matchConstraintPercentWidth;
        }
        binding.cardAttachmentBg.setLayoutParams(params);
        // radius
        binding.cardAttachmentBg.setRadius(AppConfig.getDimension(R.dimen.width_size_default_12) * (1 - p));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                binding.constraintAttachmentContent.getLayoutParams();
        // The top margin grows to statusHeight at full size, because the status bar is drawn over
        // the transparent, full-window activity.
        layoutParams.topMargin = (int) (statusHeight * p);
        binding.constraintAttachmentContent.setLayoutParams(layoutParams);
    }

    /**
     * Resolves the picked URI to a local path and rejects missing files and files over 10 * 1024 *
     * 1024 = 10,485,760 bytes. It then copies the file into mediaPath under a unique name and
     * fills either a new or the selected attachment.
     */
    public void importAttachment(Uri uri) {
        if (uri == null) return;
        // From Android Q on, the scoped helper is used to obtain a path for the URI; an empty
        // result is handled below as a missing file.
        String f = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? FileManage.getFilePathFromUriScoped(this, uri, false) : FileManage.getFilePathFromUri(this, uri, false);
        if (TextUtils.isEmpty(f)) {
            ToastUtils.showToast(this, AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_file_not_exits), false);
            return;
        }
        File file = new File(f);
        if (!file.exists()) {
            ToastUtils.showToast(this, AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_file_not_exits), false);
            return;
        }
        long size = FileManage.getFileSize(file);
        if (size > 10 * 1024 * 1024) {
            ToastUtils.showShortToast(com.melnoro.edbean.R.string.tip_import_attachment_too_large);
            return;
        }
        // If a file with the same name is already in the media folder, a counter goes before the
        // extension: with a.pdf present it tries a(1).pdf, then a(2).pdf, and so on. Without
        // mediaPath, the original path is used as it is.
        if (!TextUtils.isEmpty(mediaPath)) {
            String toF = mediaPath + file.getName();
            int index = 1;
            while (new File(toF).exists()) {
                int p = file.getName().lastIndexOf(".");
                // name without extension: append the counter at the end
                if (p < 0) p = file.getName().length();
                toF = mediaPath + file.getName().substring(0, p) + "(" + (index++) + ")" + file.getName().substring(p);
            }
            FileManage.copyFile(f, toF);
            f = toF;
        }
        // currentAttachment is null after the "new" button and set to a row by "edit". So null
        // appends a new entry, and otherwise the chosen entry's file, name and size are replaced
        // in place.
        if (adapter.currentAttachment == null) {
            adapter.currentAttachment = new EDAttachment();
            adapter.attachments.add(adapter.currentAttachment);
        }
        // The attachment's resource comes from the copied path, but the name is the picked file's
        // original name, without any "(n)" counter.
        adapter.currentAttachment.setResFromPath(DocManager.getActiveDocument(), f);
        adapter.currentAttachment.setName(file.getName());
        adapter.currentAttachment.setSize(size);
        isModified = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * Also creates the adapter, which onCreate relies on being present before it adds the shape's
     * attachments.
     */
    public final void initAttachmentList() {
        binding.recycleviewAttachmentEdit.setLayoutManager(new LinearLayoutManager(this));
        if (adapter == null) {
            adapter = new AttachmentAdapter();
        }
        binding.recycleviewAttachmentEdit.setAdapter(adapter);
        binding.ivAttachmentNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing currentAttachment makes the next importAttachment append a new entry
                // instead of replacing one.
                adapter.currentAttachment = null;
                selectFileLauncher.launch(null);
            }
        });
    }

    /**
     * Order matters here: theme colors set isDarkMode before the adapter binds any rows, and the
     * saved window size is applied at once with a zero duration and without saving it again.
     */
    public final void initViews() {
        applyThemeColors();
        binding.ivBack.setOnClickListener(this::onBackClicked);
        statusHeight = DeviceInfoUtils.getStatusBarHeight(this);
        // Half-transparent black behind the card, on top of the window dim set in configureWindow.
        binding.constraintRoot.setBackgroundColor(0x80000000);
        setStatusBarStyleFull(getResources().getColor(com.melnoro.edbean.R.color.alpha), false, DarkConst.isDarkMode());
        binding.ivZoomWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String size = (String) SharedPreferenceUtil.getDocumentConfig(AttachmentActivity.this, "doc_attachment_window_size", "");
                // The toggle reads the stored size, animates over 400 ms to the opposite size, and
                // saves the new choice when the animation nears its end.
                boolean isLarge = !TextUtils.isEmpty(size) && "large".equals(size);
                animateWindowSize(400, !isLarge, DeviceInfoUtils.getScreenWidth(AttachmentActivity.this),
                        DeviceInfoUtils.getScreenHeight(AttachmentActivity.this),
                        true);
            }
        });
        String size = (String) SharedPreferenceUtil.getDocumentConfig(this, "doc_attachment_window_size", "");
        animateWindowSize(0, !TextUtils.isEmpty(size) && "large".equals(size), DeviceInfoUtils.getScreenWidth(this),
                DeviceInfoUtils.getScreenHeight(this),
                false);
        initAttachmentList();
    }

    /**
     * Opens an attachment by type. .emmx map files go to the app's own map opener, audio and video
     * go to MediaPlayerActivity, and anything else is offered to another app with an ACTION_VIEW
     * intent.
     */
    public final void openAttachmentFile(String filePath) {
        if (filePath.endsWith(".emmx")) {
            FileManage.openMapFile(this,
                    FileManage.getFileUri(AttachmentActivity.this, new File(filePath)));
            return;
        }
        MediaPlayerActivity.MediaType type = MediaPlayerActivity.detectMediaType(filePath);
        // Media is handed off before the existence check below, so MediaPlayerActivity receives
        // the path even if the file is missing.
        if (type == MediaPlayerActivity.MediaType.AUDIO || type == MediaPlayerActivity.MediaType.VIDEO) {
            MediaPlayerActivity.launch(this, filePath);
            return;
        }
        File file = new File(filePath);
        if (!file.isFile() || !file.exists()) {
            ToastUtils.showToast(this, AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_file_not_exits), false);
            return;
        }
        int suffixIndex = filePath.lastIndexOf(".");
        String suffix = suffixIndex >= 0 ? filePath.substring(suffixIndex) : "";
        String type2 = "*/*";
        for (String[] mimeTypes : FileManage.FILE_SUFFIX_ARRAY) {
            if (suffix.equalsIgnoreCase(mimeTypes[0])) {
                type2 = mimeTypes[1];
                break;
            }
        }
        Intent is = new Intent();
        is.addCategory(Intent.CATEGORY_DEFAULT);
        is.setAction(Intent.ACTION_VIEW);
        Uri uriFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The FileProvider authority is the package name plus ".fileprovider" and must match a
            // provider declared for the app, or getUriForFile throws.
            uriFile = FileProvider.getUriForFile(AttachmentActivity.this,
                    getPackageName() + ".fileprovider", file);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uriFile = FileProvider.getUriForFile(AttachmentActivity.this,
                    getPackageName() + ".fileprovider", file);
        } else {
            uriFile = Uri.fromFile(file);
        }
        // Lets the receiving app read the content URI it is given.
        is.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        is.setDataAndType(uriFile, type2);
        try {
            startActivity(is);
        } catch (Exception e) {
            // Typically reached when no installed app handles this MIME type.
            ToastUtils.showToast(AttachmentActivity.this, AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_cannot_open_file),
                    false);
            e.printStackTrace();
        }
    }

    /**
     * Called before setContentView: a transparent, full-size window with the content behind dimmed
     * by half. Any failure is only logged, so the activity still opens.
     */
    public final void configureWindow() {
        try {
            getWindow().setBackgroundDrawableResource(com.melnoro.edbean.R.color.transparent);
            getWindow().setWindowAnimations(R.style.DialogSmoothInAndOutStyle);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.dimAmount = 0.5f;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each frame forwards the animator to applyZoomAnimation with the fixed target size, screen
     * size and save flag.
     */
    public void animateWindowSize(int duration, boolean isLarge, int screenW, int screenH, boolean save) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        animator.addUpdateListener(valueAnimator ->
                applyZoomAnimation(isLarge, save, screenW, screenH, valueAnimator));
        animator.start();
    }

    public final void applyThemeColors() {
        // Dark colors apply only when a document is active and dark mode is on. Adapter rows read
        // this same field when they bind.
        isDarkMode = DocManager.getActiveDocument() != null && DarkConst.isDarkMode();
        binding.cardAttachmentBg.setCardBackgroundColor(AppConfig.getColor(
                isDarkMode ? com.melnoro.edbean.R.color.fill_color_333333 : com.melnoro.edbean.R.color.fill_color_ffffff));
        binding.tvAttachmentTitle.setTextColor(AppConfig.getColor(isDarkMode ?
                com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333));
        binding.viewLineAttachment.setBackgroundColor(AppConfig.getColor(isDarkMode ?
                com.melnoro.edbean.R.color.fill_color_14ffffff : com.melnoro.edbean.R.color.fill_color_f0f0f0));
        binding.ivAttachmentNew.setColorFilter(AppConfig.getColor(isDarkMode ?
                com.melnoro.edbean.R.color.fill_color_f4f7fc : com.melnoro.edbean.R.color.fill_color_333333));
        binding.ivZoomWindow.setColorFilter(AppConfig.getColor(isDarkMode ?
                com.melnoro.edbean.R.color.fill_color_f4f7fc : com.melnoro.edbean.R.color.fill_color_333333));
        binding.ivBack.setColorFilter(AppConfig.getColor(isDarkMode ?
                com.melnoro.edbean.R.color.fill_color_f4f7fc : com.melnoro.edbean.R.color.fill_color_333333));

    }

    /**
     * With no changes, back behaves as usual and returns no result.
     */
    @Override
    public void onBackPressed() {
        if (isModified) {
            // In outline mode the edited list goes back to the caller as the "attachments"
            // parcelable list with result code 1. Otherwise it is written straight into the active
            // document's active attachments, and a canvas insert event is tracked.
            if (isOutline) {
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("attachments", adapter.attachments);
                data.putExtras(bundle);
                setResult(1, data);
            } else {
                DocManager.getActiveDocument().getDocAider().editActiveAttachments(adapter.attachments);
                BoardEventHelper.getInstance().trackCanvasInsertSuccess("附件");
            }
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The new configuration's dp size is converted to pixels so the card percents are recomputed
     * for the new screen. The saved size is reapplied instantly and not saved again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String size = (String) SharedPreferenceUtil.getDocumentConfig(AttachmentActivity.this, "doc_attachment_window_size", "");
        animateWindowSize(0, !TextUtils.isEmpty(size) && "large".equals(size),
                DensityUtil.dip2px(this, newConfig.screenWidthDp),
                DensityUtil.dip2px(this, newConfig.screenHeightDp),
                false);
    }

    /**
     * The window is set up before content is inflated, and initViews builds the adapter before
     * attachments are added to it. A shapeId of 0, a missing document or structure, or an unknown
     * shape closes the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureWindow();
        binding = ActivityAttachmentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        int shapeId = getIntent().getIntExtra("shapeId", 0);
        isOutline = getIntent().getBooleanExtra("isOutline", false);
        EDDocument doc = DocManager.getActiveDocument();
        if (shapeId != 0 && doc != null && doc.getDocAider() != null && doc.getDocAider().getDocumentObject() != null) {
            EDMMShape shape = doc.getDocAider().getActivePage().getShapeById(shapeId);
            if (shape == null) {
                finish();
                return;
            }
            // Attachments come from the clone of the shape's attachment sheets. The document
            // itself is only updated in onBackPressed.
            adapter.attachments.addAll(shape.getAttachmentSheets().clone().getAttachments());
            adapter.notifyDataSetChanged();
            mediaPath = MapFileUtil.getMediaDirPath(DocManager.getActiveDocument().getMapFile());
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Lists attachment names. Each row has a swipe menu with rename, edit (replace file) and
     * delete, and tapping the row opens the file.
     */
    public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ViewHolder> {
        /**
         * Shared with the activity: importAttachment adds to it and onBackPressed hands it back or
         * writes it to the document.
         */
        ArrayList<EDAttachment> attachments = new ArrayList<>();
        int clickPosition = -1;
        /**
         * Target of the next import; null means append a new attachment. Set by the edit and
         * rename actions and cleared by the "new" button.
         */
        EDAttachment currentAttachment;

        @Override
        public int getItemCount() {
            return attachments.size();
        }

        @Override
        public void onBindViewHolder(AttachmentAdapter.ViewHolder viewHolder, int position) {
            viewHolder.tv_hyperlink_content.setText(attachments.get(position).getName());
            // The divider under a row is hidden only for the last row.
            if (position == attachments.size() - 1 || attachments.size() == 0) {
                viewHolder.view_hyperlink_line.setVisibility(View.GONE);
            } else {
                viewHolder.view_hyperlink_line.setVisibility(View.VISIBLE);
            }
            // The swipe menu can only be opened in edit mode, so viewers can tap to open files but
            // not change them.
            viewHolder.swipe_hyperlink.setSwipeEnable(EditModeConst.isEditMode());
            viewHolder.tv_hyperlink_content.setTextColor(AppConfig.getColor(isDarkMode ?
                    com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
            viewHolder.view_hyperlink_line.setBackgroundColor(AppConfig.getColor(isDarkMode ?
                    com.melnoro.edbean.R.color.fill_color_14ffffff : com.melnoro.edbean.R.color.fill_color_f0f0f0));
            viewHolder.tv_edit.setBackgroundColor(AppConfig.getColor(isDarkMode ?
                    com.melnoro.edbean.R.color.fill_color_0DFFFFFF : com.melnoro.edbean.R.color.fill_color_f3f3f3));
            viewHolder.tv_edit.setTextColor(AppConfig.getColor(isDarkMode ?
                    com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333));
        }

        @Override
        public AttachmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_attachment, parent, false));
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            SwipeMenuLayout swipe_hyperlink;
            TextView tv_hyperlink_content;
            View view_hyperlink_line;
            TextView tv_rename;
            TextView tv_edit;
            TextView tv_delete;
            ConstraintLayout constraint_hyperlink_content;

            public ViewHolder(View itemView) {
                super(itemView);
                swipe_hyperlink = itemView.findViewById(R.id.swipe_hyperlink);
                tv_hyperlink_content = itemView.findViewById(R.id.tv_hyperlink_content);
                view_hyperlink_line = itemView.findViewById(R.id.view_hyperlink_line);
                tv_rename = itemView.findViewById(R.id.tv_rename);
                tv_edit = itemView.findViewById(R.id.tv_edit);
                tv_delete = itemView.findViewById(R.id.tv_delete);
                constraint_hyperlink_content = itemView.findViewById(R.id.constraint_hyperlink_content);
                constraint_hyperlink_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The layout position picks the attachment whose resolved path in the
                        // active document is opened.
                        clickPosition = getLayoutPosition();
                        openAttachmentFile(attachments.get(clickPosition).getResPath(DocManager.getActiveDocument()));
                    }
                });
                tv_rename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickPosition = getLayoutPosition();
                        currentAttachment = attachments.get(clickPosition);
                        if (currentAttachment == null) {
                            return;
                        }
                        // Renaming works on the file on disk; if it no longer exists, nothing
                        // happens.
                        File oldFile = new File(currentAttachment.getResPath(DocManager.getActiveDocument()));
                        if (!oldFile.exists()) {
                            return;
                        }
                        String hostName = oldFile.getName();
                        String suffix = "";
                        // Splits at the last dot, so "report.final.pdf" gives base "report.final"
                        // and suffix ".pdf". The dialog edits only the base, and the suffix is
                        // added back afterwards.
                        if (hostName.lastIndexOf(".") > -1) {
                            suffix = hostName.substring(hostName.lastIndexOf("."));
                            hostName = hostName.substring(0, hostName.lastIndexOf("."));
                        }
                        String parentFilePath = oldFile.getParent() + File.separator;
                        InputDialogFragment dialogFragment = new InputDialogFragment();
                        dialogFragment.setTitle(getString(com.melnoro.edbean.R.string.tip_rename));
                        dialogFragment.setContent(hostName);
                        String finalSuffix = suffix;
                        dialogFragment.setResultListener(new InputDialogFragment.ResultListener() {
                            @Override
                            public void onResult(String newName) {
                                try {
                                    // When validation fails, the listener returns without
                                    // dismissing the dialog and shows the validator's message if
                                    // it has one.
                                    Pair<Boolean, String> checkName = CloudMapFileHelper.validateFileName(newName, true);
                                    if (!checkName.first) {
                                        if (!TextUtils.isEmpty(checkName.second)) {
                                            ToastUtils.showShortToast(checkName.second);
                                        }
                                        return;
                                    }
                                    String targetName = newName + finalSuffix;
                                    File parentFile = oldFile.getParentFile();
                                    if (parentFile == null) {
                                        return;
                                    }
                                    File[] childFiles = parentFile.listFiles();
                                    // A sibling with exactly the target name, compared
                                    // case-sensitively, blocks the rename.
                                    for (int i = 0; i < childFiles.length; i++) {
                                        File file = childFiles[i];
                                        if (file != null &&
                                                Objects.equals(file.getName(), targetName)) {
                                            ToastUtils.showShortToast(getString(com.melnoro.edbean.R.string.tip_exist_same_file));
                                            return;
                                        }
                                    }
                                    File newFile = new File(parentFilePath + targetName);
                                    oldFile.renameTo(newFile);
                                    currentAttachment.setResFromPath(DocManager.getActiveDocument(),
                                            parentFilePath + targetName);
                                    currentAttachment.setName(newFile.getName());
                                    // 改名后更新 path Map
                                    int index = DocManager.getActiveDocument().getFormatManager().
                                            getRelateMap().indexOfValue(oldFile.getPath());
                                    if (index > -1) {
                                        DocManager.getActiveDocument().getFormatManager().
                                                getRelateMap().removeAt(index);
                                    }
                                    isModified = true;
                                    AttachmentActivity.this.adapter.notifyDataSetChanged();
                                    dialogFragment.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        dialogFragment.show(getSupportFragmentManager(), "inputDialogFragment");
                    }
                });
                tv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickPosition = getLayoutPosition();
                        // Marks this row as the import target, so the picked file replaces its
                        // file, name and size instead of adding a new entry.
                        currentAttachment = attachments.get(clickPosition);
                        selectFileLauncher.launch(null);
                    }
                });
                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The adapter position is used so a tap during a pending layout change
                        // returns NO_POSITION and is ignored instead of removing the wrong row.
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        clickPosition = pos;
                        attachments.remove(clickPosition);
                        AttachmentActivity.this.adapter.notifyItemRemoved(clickPosition);
                        isModified = true;
                    }
                });
            }
        }
    }

    /**
     * Opens the system picker for any openable content. The input URI is ignored.
     */
    public class SelectFileContract extends ActivityResultContract<Uri, Uri>  {
        @Override
        public Intent createIntent(Context context, Uri uri) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            // CATEGORY_OPENABLE limits the choice to content that can be opened as a stream, which
            // importAttachment needs in order to reach a file path.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            return intent;
        }
        @Override
        public Uri parseResult(int i, Intent intent) {
            // No intent, as when the picker is cancelled, gives null, which the launcher callback
            // ignores. The result code is not checked.
            if (intent == null) {
                return null;
            }
            return intent.getData();
        }
    }
}
