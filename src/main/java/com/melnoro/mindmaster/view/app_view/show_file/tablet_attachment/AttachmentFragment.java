/*
 * Shows the active document's attachments in a dialog. The user can open any of them and, in edit
 * mode, add, replace, rename or delete them. New files come from the system content picker, are
 * copied into mediaPath when it is set, and are stored on an EDAttachment in the shared
 * attachments list that the adapter also reads. Every change sets isModified, and the dismiss
 * listener then writes the whole list back through the active document's doc aider. A global
 * layout listener tracks the window's visible frame and re-sizes the panel: a bottom sheet on
 * phones, a centered card on tablets.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_attachment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.attach.EDAttachment;
import com.melnoro.edbean.edobject.attach.EDAttachmentSheet;
import com.melnoro.mindmaster.biz.cloudfile.CloudMapFileHelper;
import com.melnoro.mindmaster.databinding.FragmentAttachmentDialogBinding;
import com.melnoro.mindmaster.view.app_view.dialog.InputDialogFragment;
import com.melnoro.mindmaster.view.app_view.other.MediaPlayerActivity;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.mindmaster.view.custom_view.SwipeMenuLayout;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Also serves as the click listener for the add icon and the full-screen backdrop; see onClick.
 */
public class AttachmentFragment extends EDDialogFragment implements View.OnClickListener {
    /**
     * Inflated in onCreateView; every method that touches views goes through it, so those methods
     * only work once the view exists.
     */
    FragmentAttachmentDialogBinding binding;

    /**
     * Selects the colors in applyThemeColors; the list rows ignore it and read
     * DarkConst.isDarkMode() instead.
     */
    boolean isDarkMode;

    /**
     * effectRect starts as the full screen and is then replaced by the window's visible frame
     * minus statusHeight at top and bottom; oldEffectRect keeps the frame used for the last tablet
     * layout.
     */
    Rect effectRect = new Rect(), oldEffectRect = new Rect();
    int statusHeight;
    ShowMindFileViewModel showMindFileViewModel;
    /**
     * The same list object the adapter wraps, so adding, replacing or removing here changes what
     * the rows show; getAttachments hands this live list to the dismiss listener.
     */
    private ArrayList<EDAttachment> attachments;
    /**
     * Controls whether the add icon is shown and whether rows can be swiped to reveal rename, edit
     * and delete.
     */
    private boolean isEditMode;
    private AttachmentAdapter adapter;
    /**
     * Used as a plain string prefix for the copy's path, so it must end with a separator to place
     * the copy inside that directory.
     */
    private String mediaPath;
    private EDAttachmentSheet attachmentSheet;
    /**
     * Target of the next import: null makes importAttachment append a new attachment, non-null
     * replaces that attachment's file in place.
     */
    private EDAttachment currentAttachment;
    private int clickPosition = -1;
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    private boolean isModified;
    /**
     * Countdown that lets updateScreenLayout skip one tablet layout pass after several passes over
     * an unchanged frame; see the check there.
     */
    int count = 5;
    public AttachmentFragment() {
    }

    /**
     * These static helpers let the row listeners in the inner adapter read and write the
     * fragment's private state; each setter returns the value it stored.
     */
    public static void openAttachmentPath(AttachmentFragment attachmentFragment, String resPath) {
        attachmentFragment.openFile(resPath);
    }

    public static EDAttachment getCurrentAttachment(AttachmentFragment attachmentFragment) {
        return attachmentFragment.currentAttachment;
    }

    public static EDAttachment setCurrentAttachment(AttachmentFragment attachmentFragment, EDAttachment attachment) {
        attachmentFragment.currentAttachment = attachment;
        return attachment;
    }

    public static boolean setModified(AttachmentFragment attachmentFragment, boolean modified) {
        attachmentFragment.isModified = modified;
        return modified;
    }

    public static AttachmentAdapter getAdapter(AttachmentFragment attachmentFragment) {
        return attachmentFragment.adapter;
    }

    public static void updateLayout(AttachmentFragment attachmentFragment, Configuration configuration) {
        attachmentFragment.updateScreenLayout(configuration);
    }

    public static boolean isEditMode(AttachmentFragment attachmentFragment) {
        return attachmentFragment.isEditMode;
    }

    public static int getClickPosition(AttachmentFragment attachmentFragment) {
        return attachmentFragment.clickPosition;
    }

    public static int setClickPosition(AttachmentFragment attachmentFragment, int position) {
        attachmentFragment.clickPosition = position;
        return position;
    }

    /**
     * Registered during construction, because the Activity Result API requires registration before
     * the fragment is started. A cancelled pick yields a null Uri, so nothing is imported.
     */
    ActivityResultLauncher<Uri> selectFileLauncher = registerForActivityResult(new SelectFileContract(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri uri) {
            if (uri == null) {
                return;
            }
            importAttachment(uri);
        }

    });

    /**
     * Resolves the picked Uri to a local path and rejects missing or oversized files. It copies
     * the file under a free name, then fills the current attachment, or a new one appended to the
     * list, and marks the fragment modified.
     */
    public void importAttachment(Uri uri) {
        if (uri == null) {
            return;
        }
        String ePath = "";
        // Android Q and later go through a separate path resolver from older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ePath = FileManage.getFilePathFromUriQ(getContext(), uri, false);
        } else {
            ePath = FileManage.getFilePathFromUri(getContext(), uri, false);
        }
        // An unresolvable Uri gives an empty path and is reported with the same not-found message
        // as a missing file.
        if (TextUtils.isEmpty(ePath)) {
            ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_file_not_exits), false);
            return;
        }
        File file = new File(ePath);
        if (!file.exists()) {
            ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_file_not_exits), false);
            return;
        } else {
            // The limit is 1024 × 1024 × 10 = 10,485,760 bytes; a file of exactly that size passes
            // because the test is strict.
            if (FileManage.getFileSize(file) > 1024 * 1024 * 10) {
                ToastUtils.showShortToast(R.string.tip_import_attachment_too_large);
                return;
            }
        }
        // The loop appends a counter before the extension until the name is free. For example,
        // "report.pdf" becomes "report(1).pdf", then "report(2).pdf"; a name without a dot, such
        // as "notes", becomes "notes(1)". ePath then points at the copy.
        if (!TextUtils.isEmpty(mediaPath)) {
            String mediaName = mediaPath + file.getName();
            int countNum = 1;
            while (new File(mediaName).exists()) {
                int index = file.getName().lastIndexOf(".");
                // 无扩展名时序号追加在末尾
                if (index < 0) {
                    index = file.getName().length();
                }
                mediaName = mediaPath + file.getName().substring(0, index) + "(" + countNum + ")" + file.getName().substring(index);
                countNum++;
            }
            FileManage.copyFile(ePath, mediaName);
            ePath = mediaName;
        }

        // The add icon clears currentAttachment, so this branch appends; the row's edit action
        // sets it, so that row is overwritten instead.
        if (currentAttachment == null) {
            currentAttachment = new EDAttachment();
            attachments.add(currentAttachment);
        }
        currentAttachment.setResFromPath(DocManager.getActiveDocument(), ePath);
        // Name and size come from the source file, so the stored name stays the picked name even
        // when the copy received a "(n)" suffix.
        currentAttachment.setName(file.getName());
        currentAttachment.setSize(file.length());
        isModified = true;
        // A full refresh covers both cases, a changed row or a newly appended one.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation or screen-size changes re-run the layout for the new configuration.
        updateScreenLayout(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentAttachmentDialogBinding.inflate(inflater, container, false);
        // The root fills the whole window, so a tap outside the panel reaches onClick and
        // dismisses the dialog.
        binding.constraintRoot.setOnClickListener(this);
        binding.ivAttachmentNew.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        binding.tvAttachmentTitle.setText(R.string.tip_attachment);

        binding.recycleviewAttachmentEdit.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adapter and list are created only once per fragment, so recreating the view keeps the
        // same list; a list supplied earlier is wrapped as is.
        if (adapter == null) {
            if (attachments == null) {
                attachments = new ArrayList<>();
            }
            adapter = new AttachmentAdapter(attachments);
        }
        binding.recycleviewAttachmentEdit.setAdapter(adapter);
        binding.ivAttachmentNew.setOnClickListener(this);
        // Seeding effectRect with the full screen gives the first layout a frame before the global
        // layout listener has run.
        statusHeight = DeviceInfoUtils.getStatusBarHeight(requireContext());
        effectRect.set(0, 0, DeviceInfoUtils.getScreenWidth(requireContext()), DeviceInfoUtils.getScreenHeight(requireContext()));
        // The default dismiss handling is installed only when no listener is set yet. If anything
        // changed, the full list replaces the document's active attachments; in every case the
        // layout listener is detached.
        if (dismissListener == null) {
            setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (isModified()) {
                        final EDDocument edDocument = DocManager.getActiveDocument();
                        if (edDocument == null) {
                            return;
                        }
                        ArrayList<EDAttachment> attachments = getAttachments();
                        edDocument.getDocAider().editActiveAttachments(attachments);

                    }
                    removeLayoutListener();
                }
            });
        }


        // Each layout pass reads the visible window frame, which shrinks when system UI covers
        // part of it, and removes statusHeight from top and bottom. For example, 0,0,1600,2560
        // with a height of 50 becomes 0,50,1600,2510.
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getDialog() == null) {
                    return;
                }
                View decorView = getDialog().getWindow().getDecorView();

                decorView.getWindowVisibleDisplayFrame(effectRect);
                effectRect.inset(0, statusHeight);
                // Re-laying out changes the panel's layout params, which can cause another layout
                // pass; the count check in updateScreenLayout is what eventually lets a pass over
                // an unchanged frame do nothing.
                updateLayout(AttachmentFragment.this, getResources().getConfiguration());
            }
        };
        binding.getRoot().getViewTreeObserver()
                .addOnGlobalLayoutListener(onGlobalLayoutListener);

        // Window setup returns early when there is no dialog. The initial layout call sizes the
        // panel before the listener first fires.
        setupDialogWindow();
        applyThemeColors();
        refreshAttachmentList();
        updateScreenLayout(getResources().getConfiguration());

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs from the dismiss listener and reads binding, so it expects the view to still exist.
     */
    public void removeLayoutListener() {
        if (onGlobalLayoutListener != null) {
            binding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList getAttachments() {
        return attachments;
    }

    public boolean isModified() {
        return isModified;
    }

    /**
     * Chooses the opener by path. ".emmx" files open as mind files inside the app, audio and video
     * go to MediaPlayerActivity, and anything else goes to an external ACTION_VIEW handler.
     */
    public final void openFile(String path) {
        if (getContext() == null) {
            return;
        }
        // The suffix test is case-sensitive, so ".EMMX" falls through to the generic route.
        if (path.endsWith(".emmx")){
            FileManage.openMindFile(getContext(), FileManage.prepareMindFile(getContext(), new File(path)));
            return;
        }
        MediaPlayerActivity.MediaType mediaType = MediaPlayerActivity.detectMediaType(path);
        if (mediaType == MediaPlayerActivity.MediaType.AUDIO || mediaType == MediaPlayerActivity.MediaType.VIDEO) {
            MediaPlayerActivity.launch(requireContext(), path);
            return;
        }

        File file = new File(path);
        if (file.isFile() && file.exists()) {
            String fileName = path;
            int index = fileName.lastIndexOf(".");
            String tail = "";
            if (index >= 0) {
                tail = fileName.substring(index);
            }
            String fileFormat = "*/*";
            for (String[] str : FileManage.FILE_SUFFIX_ARRAY) {
                if (tail.equalsIgnoreCase(str[0])) {
                    fileFormat = str[1];
                    break;
                }
            }
            int sdkV = Build.VERSION.SDK_INT;
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = null;
            if (sdkV >= Build.VERSION_CODES.Q) {
                uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);
            } else if (sdkV < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(file);
            } else {
                uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);
            }
            // The read grant lets the receiving app open the content Uri.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, fileFormat);
            // When no app can handle the type, startActivity throws, and the user sees a
            // cannot-open message.
            try {
                getContext().startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_cannot_open_file), false);
                e.printStackTrace();
            }
        } else {
            ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_file_not_exits), false);
        }
    }


    /**
     * Makes the dialog window full-screen, transparent, dimmed by 0.25 and bottom-gravity, so the
     * content's own layout params decide where the panel appears. Dismissal goes to the fragment
     * itself.
     */
    public final void setupDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) return;

        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(this);

        Window window = dialog.getWindow();

        if (window == null) return;
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 状态栏使用深色图标
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // 顶部状况栏颜色
        window.setStatusBarColor(AppConfig.getColor(R.color.fill_color_f3f3f3));

        window.setFormat(PixelFormat.TRANSLUCENT);
        // 出场动画
        window.setWindowAnimations(com.melnoro.mindmaster.R.style.animation_btt);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Because the window fills the screen, updateScreenLayout places the panel through margins
        // rather than through window size.
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.verticalMargin = 0;
        windowParams.horizontalMargin = 0;
        windowParams.x = 0;
        windowParams.y = 0;
        windowParams.dimAmount = 0.25f;
        windowParams.gravity = Gravity.BOTTOM;
        window.setAttributes(windowParams);

        // 背景透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Colors both the tablet card and the phone background, since either may be shown after a
     * layout change.
     */
    public final void applyThemeColors() {
        binding.viewTablet.setCardBackgroundColor(AppConfig.getColor(isDarkMode ?
                R.color.fill_color_35363A :  // 深色模式的卡片背景
                R.color.fill_color_ffffff));
        binding.viewPhone.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_dialog_phone_dark : com.melnoro.mindmaster.R.drawable.bg_dialog_phone_normal);
        binding.tvAttachmentTitle.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
        binding.viewLineAttachment.setBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_14ffffff : R.color.fill_color_f0f0f0));
        binding.ivAttachmentNew.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_f4f7fc : R.color.fill_color_333333));
    }



    /**
     * Phones get a full-width bottom panel; tablets get a square card centered in the visible
     * frame.
     */
    public final void updateScreenLayout(Configuration newConfig) {
        Context context = getContext();
        // The screen height in pixels is screenHeightDp × density plus the status bar height. For
        // example, 800 dp × 2.0 + 48 = 1648.
        int screenHeight = (int) (newConfig.screenHeightDp * DensityUtil.getDensity(context) + DeviceInfoUtils.getStatusBarHeight(context));
        if (!Device.getInstance().isTablet()) {
            binding.viewTablet.setVisibility(View.GONE);
            binding.viewPhone.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.viewRoot.getLayoutParams();
            // Portrait takes 70% of the height, 1648 × 0.7 = 1153. Landscape takes the height
            // minus the 52 dimension. The top margin of 1648 − 1153 = 495 then pushes the panel to
            // the bottom. This branch does not use effectRect.
            int targetHeight = (int) (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? screenHeight * .7f :
                    (screenHeight - AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_52)));
            if (layoutParams == null) {
                layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, targetHeight);
            } else {
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = targetHeight;
            }

            layoutParams.topMargin = screenHeight - layoutParams.height;
            binding.viewRoot.setLayoutParams(layoutParams);
            return;
        }
        binding.viewTablet.setVisibility(View.VISIBLE);
        binding.viewPhone.setVisibility(View.GONE);
        // 可见区域未变化且计数已用尽时，重置计数并跳过本次布局
        if (!oldEffectRect.isEmpty() && oldEffectRect.left == effectRect.left && oldEffectRect.top == effectRect.top && oldEffectRect.right == effectRect.right && oldEffectRect.bottom == effectRect.bottom && count < 0) {
            count = 10;
            return;
        }

        // The panel side is capped at 70% of the shorter screen side and at the 556 dimension. On
        // a 1600×2560 screen the first cap is 1120.
        float maxWidth = 0.7f * Math.min(DeviceInfoUtils.getScreenWidth(requireContext()),DeviceInfoUtils.getScreenHeight(requireContext()));

        int width = (int) Math.min(maxWidth, getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_556));
        int height = (int) Math.min(maxWidth, getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_556));
        // lRmargin and tBmargin hold the final width and height, further clamped to the visible
        // frame's size.
        int lRmargin = Math.min(effectRect.width(),width);
        int tBmargin = Math.min(effectRect.height(),height);
        // The offsets come from the frame's width and height only. With frame 0,50,1600,2510 and a
        // side of 1120: x = 800 − 560 = 240 and y = 1230 − 560 = 670.
        int x = (int) (0.5f * (effectRect.right - effectRect.left) - lRmargin * 0.5f);
        int y = (int) (0.5f * (effectRect.bottom - effectRect.top) - tBmargin * 0.5f);
        // Read as plain margin params here, while the phone branch reads the same params as
        // ConstraintLayout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.viewRoot.getLayoutParams();
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        layoutParams.width = lRmargin;
        layoutParams.height = tBmargin;
        binding.viewRoot.setLayoutParams(layoutParams);


        // Saving the frame arms the unchanged-frame check for the next pass.
        oldEffectRect.set(effectRect);
        if (count < 0) {
            count = 10;
        }
        count--;
    }



    // 刷新附件列表
    public void refreshAttachmentList() {
        // 隐藏/显示加号
        binding.ivAttachmentNew.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        // Only rebinds existing rows, for instance to re-apply the swipe setting after isEditMode
        // changes; it does not report insertions or removals.
        if (adapter != null) {
            adapter.notifyItemRangeChanged(0, attachments.size());
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing currentAttachment first makes the coming import append a new attachment. The
        // launcher's input is ignored by SelectFileContract, so null is passed.
        if (v.getId() == binding.ivAttachmentNew.getId()) {
            currentAttachment = null;
            selectFileLauncher.launch(null);
        } else if (v.getId() == binding.constraintRoot.getId()) {
            dismiss();
        }
    }

    /**
     * Wraps the fragment's attachments list by reference; the row actions below mutate it directly
     * and then notify this adapter.
     */
    public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ViewHolder> {
        List<EDAttachment> attachments;

        public AttachmentAdapter(List<EDAttachment> attachments) {
            this.attachments = attachments;
        }

        @Override
        public int getItemCount() {
            return attachments.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.tv_hyperlink_content.setText(attachments.get(position).getName());
            // The divider is hidden under the last row only.
            if (position == attachments.size() - 1 || attachments.size() == 0) {
                holder.view_hyperlink_line.setVisibility(View.GONE);
            } else {
                holder.view_hyperlink_line.setVisibility(View.VISIBLE);
            }

            // The rename, edit and delete swipe menu can be opened only in edit mode.
            holder.swipe_hyperlink.setSwipeEnable(isEditMode);
            // Row colors follow DarkConst.isDarkMode(), not the fragment's isDarkMode field.
            holder.tv_hyperlink_content.setTextColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));
            holder.view_hyperlink_line.setBackgroundColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_14ffffff : R.color.fill_color_f0f0f0));
            holder.tv_edit.setBackgroundColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_0DFFFFFF : R.color.fill_color_f3f3f3));
            holder.tv_edit.setTextColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_333333));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View attachmentItemView = LayoutInflater.from(getContext()).inflate(com.melnoro.mindmaster.R.layout.item_layout_attachment, parent, false);
            return new ViewHolder(attachmentItemView);
        }

        /**
         * Click listeners are attached once per holder; each one reads its position at click time,
         * so a recycled holder acts on the row it currently shows.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            SwipeMenuLayout swipe_hyperlink;
            TextView tv_hyperlink_content;
            View view_hyperlink_line;
            TextView tv_rename, tv_edit, tv_delete;
            ConstraintLayout constraint_hyperlink_content;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                swipe_hyperlink = itemView.findViewById(com.melnoro.mindmaster.R.id.swipe_hyperlink);
                tv_hyperlink_content = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_hyperlink_content);
                view_hyperlink_line = itemView.findViewById(com.melnoro.mindmaster.R.id.view_hyperlink_line);
                tv_rename = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_rename);
                tv_edit = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_edit);
                tv_delete = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_delete);
                constraint_hyperlink_content = itemView.findViewById(com.melnoro.mindmaster.R.id.constraint_hyperlink_content);
                // Opens the attachment's resource path resolved against the active document.
                constraint_hyperlink_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setClickPosition(AttachmentFragment.this, getLayoutPosition());
                        openAttachmentPath(AttachmentFragment.this, attachments.get(getClickPosition(AttachmentFragment.this)).getResPath(DocManager.getActiveDocument()));
                    }
                });
                // Shows an input dialog prefilled with the file's base name. On success it renames
                // the file on disk, updates the attachment's path and name, drops the old path
                // from the document's relate map and marks the fragment modified.
                tv_rename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setClickPosition(AttachmentFragment.this, getLayoutPosition());
                        setCurrentAttachment(AttachmentFragment.this, attachments.get(getClickPosition(AttachmentFragment.this)));
                        if (getCurrentAttachment(AttachmentFragment.this) == null) {
                            return;
                        }
                        final File oldFile = new File(getCurrentAttachment(AttachmentFragment.this).getResPath(DocManager.getActiveDocument()));
                        if (!oldFile.exists()) {
                            return;
                        }
                        String fileName = oldFile.getName();
                        String tail = "";
                        // Only the last extension is split off, so "archive.tar.gz" gives a base
                        // of "archive.tar" and a tail of ".gz". The user edits the base, and the
                        // tail is re-attached.
                        if (fileName.lastIndexOf(".") > -1) {
                            tail = fileName.substring(fileName.lastIndexOf("."));
                            fileName = fileName.substring(0, fileName.lastIndexOf("."));
                        }
                        final String tail2 = tail;
                        String oldFolders = oldFile.getParent() + File.separator;
                        InputDialogFragment inputDialogFragment = new InputDialogFragment();
                        inputDialogFragment.setTitle(getString(R.string.tip_rename));
                        inputDialogFragment.setContent(fileName);
                        inputDialogFragment.setResultListener(new InputDialogFragment.ResultListener() {
                            @Override
                            public void onResult(String result) {
                                try {
                                    final Pair<Boolean, String> pair = CloudMapFileHelper.validateFileName(result, true);
                                    // A rejected name shows the validator's message when there is
                                    // one and leaves the input dialog open.
                                    if (!pair.first) {
                                        if (!TextUtils.isEmpty(pair.second)) {
                                            ToastUtils.showShortToast(pair.second);
                                        }
                                        return;
                                    }
                                    final String newFileName = result + tail2;
                                    final File oldPrentFile = oldFile.getParentFile();
                                    if (oldPrentFile == null) {
                                        return;
                                    }
                                    // An exact, case-sensitive match on any entry in the same
                                    // folder blocks the rename.
                                    File[] currentList = oldPrentFile.listFiles();
                                    for (int i = 0; i < currentList.length; i++) {
                                        File file = currentList[i];
                                        if (file != null) {
                                            if (Objects.equals(file.getName(), newFileName)) {
                                                ToastUtils.showShortToast(getString(R.string.tip_exist_same_file));
                                                return;
                                            }
                                        }
                                    }
                                   final File renameFile= new File(oldFolders+newFileName);
                                    oldFile.renameTo(renameFile);
                                    getCurrentAttachment(AttachmentFragment.this).setResFromPath(DocManager.getActiveDocument(), oldFolders + newFileName);
                                    getCurrentAttachment(AttachmentFragment.this).setName(renameFile.getName());
                                    // Removes the relate-map entry whose value is the old path, so
                                    // the map no longer refers to the renamed file.
                                    final int indexMap = DocManager.getActiveDocument().getFormatManager().getRelateMap().indexOfValue(oldFile.getPath());
                                    if (indexMap > -1) {
                                        DocManager.getActiveDocument().getFormatManager().getRelateMap().removeAt(indexMap);
                                    }
                                    setModified(AttachmentFragment.this, true);
                                    getAdapter(AttachmentFragment.this).notifyDataSetChanged();
                                    // The input dialog closes only after a successful rename;
                                    // exceptions are only printed and leave it open.
                                    inputDialogFragment.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        inputDialogFragment.show(getChildFragmentManager(), "inputDialogFragment");
                    }
                });
                // Remembers this row's attachment as currentAttachment, so the next picked file
                // replaces its file in place instead of adding a row.
                tv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setClickPosition(AttachmentFragment.this, getLayoutPosition());
                        setCurrentAttachment(AttachmentFragment.this, attachments.get(getClickPosition(AttachmentFragment.this)));
                        selectFileLauncher.launch(null);

                    }
                });
                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the adapter position and ignores clicks while the holder has no
                        // position, for example during a pending update.
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        setClickPosition(AttachmentFragment.this, pos);
                        // Removing from the shared list and then notifying the removal keeps the
                        // adapter's count and the list in step.
                        attachments.remove(getClickPosition(AttachmentFragment.this));
                        getAdapter(AttachmentFragment.this).notifyItemRemoved(getClickPosition(AttachmentFragment.this));
                        setModified(AttachmentFragment.this, true);
                    }
                });
            }
        }
    }

    /**
     * Opens the system picker for any openable file. The input Uri is not used.
     */
    public class SelectFileContract extends ActivityResultContract<Uri, Uri> {

        @Override
        public Intent createIntent(@NonNull Context context, Uri input) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // 设置要打开的文件类型为所有类型的文件
            intent.setType("*/*");
            // CATEGORY_OPENABLE limits the choice to content that can be opened as a stream.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            return intent;
        }


        @Override
        public Uri parseResult(int resultCode, @Nullable Intent intent) {
            // The result code is not consulted; with no returned intent the result is null, which
            // the launcher callback ignores.
            Uri result = null;
            if (intent == null) {
                return result;
            }
            result = intent.getData();
            return result;
        }
    }

}
