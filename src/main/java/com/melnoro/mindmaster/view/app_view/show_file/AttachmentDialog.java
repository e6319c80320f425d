/*
 * Shows a bottom-sheet dialog that lists the active document's attachments and lets the user open,
 * replace, delete or add them. Each row's menu button stores its row in clickPosition and shows
 * one shared PopupWindow whose view, edit and delete entries act on that row. Tapping a row's name
 * opens its file directly. Adding and replacing both go out through SelectFileListener and come
 * back through importAttachment, where currentAttachment decides whether to append a new entry or
 * overwrite the chosen one. The dialog and its adapter hold the same list object, so a change made
 * through either is seen by both.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.attach.EDAttachment;
import com.melnoro.edbean.edobject.attach.EDAttachmentSheet;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.RecyclerViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AttachmentDialog extends BaseAttachmentDialog implements View.OnClickListener {

    private ConstraintLayout constraint_attachment;
    private View view_line_attachment;
    private TextView tv_attachment_title;
    private AppCompatImageView iv_attachment_new;
    private RecyclerView recyclerview_attachment_edit;
    private List<EDAttachment> attachments;
    private AttachmentAdapter adapter;
    /**
     * Adapter position of the last row whose menu button or name was tapped. It is -1 until then,
     * and the menu actions return early while it is negative.
     */
    private int clickPosition = - 1;
    private PopupWindow popTab;
    /**
     * Target of the next importAttachment: null means a new attachment is appended, otherwise the
     * edit entry has chosen an existing attachment to overwrite.
     */
    private EDAttachment currentAttachment;

    @Nullable
    private CardView card_shape_menu;
    @Nullable
    private LinearLayout ll_shape_ope;
    private TextView tv_shape_delete;
    private TextView tv_shape_view;
    private TextView tv_shape_edit;
  
    /**
     * Screen density read in onAttach, used to turn the 17 dp row padding into pixels (density 2.0
     * gives 34 px).
     */
    private float dpi;
    private SelectFileListener listener;
    /**
     * Set to true by import and by delete; no code in this class sets it back to false.
     */
    private boolean isModified;
    private EDAttachmentSheet attachmentSheet;
    /**
     * Directory prefix for copies of imported files. File names are appended to it directly, so it
     * must end with a path separator. When it is empty the attachment points at the source file
     * itself.
     */
    private String mediaPath;


    /**
     * Resolves the picked Uri to a path and rejects unresolvable, missing or oversized files with
     * a toast. It may copy the file into mediaPath, then stores it in currentAttachment or in a
     * new appended entry and refreshes the list.
     */
    public void importAttachment(Uri uri) {
        if (uri == null) {
            return;
        }

        String resPath;
        // FileManage has a separate path resolver for Android 10 (Q) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            resPath = FileManage.getPathFromUriForQ(getContext(), uri, false);
        } else {
            resPath = FileManage.getPathFromUri(getContext(), uri, false);
        }

        if (TextUtils.isEmpty(resPath)) {
            ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_file_not_exits), false);
            return;
        }

        File resFile = new File(resPath);

        if (!resFile.exists()) {
            ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_file_not_exits), false);
            return;
        }

        // The limit is 10 × 1024 × 1024 = 10,485,760 bytes: a file of exactly that size is
        // accepted, one byte more is rejected.
        if (FileManage.getFileSize(resFile) > 10 * 1024 * 1024) {
            ToastUtils.showShortToast(R.string.tip_import_attachment_too_large);
            return;
        }

        if (!TextUtils.isEmpty(mediaPath)) {
            String dstPath = mediaPath + resFile.getName();
            int seq = 1;
            // Inserts (1), (2)… before the extension until the name is free. With report.pdf and
            // report(1).pdf present, the copy becomes report(2).pdf; a name without a dot, such as
            // notes, becomes notes(1). Each pass rebuilds from the source name, so counters never
            // stack.
            while (new File(dstPath).exists()) {
                int index = resFile.getName().lastIndexOf(".");
                if (index < 0) {
                    dstPath = mediaPath + resFile.getName() + "(" + seq + ")";
                } else {
                    dstPath = mediaPath + resFile.getName().substring(0, index) + "(" + seq + ")" + resFile.getName().substring(index);
                }
                seq++;
            }
            FileManage.copyFile(resPath, dstPath);
            // From here the attachment points at the copy, but the name and size below still come
            // from the source file, so a renamed copy keeps the source's display name.
            resPath = dstPath;
        }

        if (currentAttachment == null) {
            currentAttachment = new EDAttachment();
            attachments.add(currentAttachment);
        }
        currentAttachment.setResFromPath(DocManager.getActiveDocument(), resPath);
        currentAttachment.setName(resFile.getName());
        currentAttachment.setSize(resFile.length());
        isModified = true;
        // A full refresh covers both cases: an appended entry and one updated in place.
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return com.melnoro.mindmaster.R.layout.dialog_attachment_edit;
    }

    public interface SelectFileListener {
        void onSelectFile();
    }

    public void setSelectFileListener(SelectFileListener listener) {
        this.listener = listener;
    }

    @Override
    public void initShapeMenu(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(com.melnoro.mindmaster.R.layout.popup_shape_menu, container, false);

        tv_shape_delete = view.findViewById(com.melnoro.mindmaster.R.id.tv_shape_delete);
        tv_shape_view= view.findViewById(com.melnoro.mindmaster.R.id.tv_shape_view);
        tv_shape_edit = view.findViewById(com.melnoro.mindmaster.R.id.tv_shape_edit);
        card_shape_menu = view.findViewById(com.melnoro.mindmaster.R.id.card_shape_menu);

        card_shape_menu.setCardBackgroundColor(DarkConst.isDarkMode()?DarkConst.NightHintTextColor:DarkConst.DayWhiteColor);
   
        tv_shape_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (clickPosition < 0) {
                    return;
                }

                // The adapter holds this same list, so removing here and then notifying the
                // position keeps them in step and animates the removal.
                attachments.remove(clickPosition);
                adapter.notifyItemRemoved(clickPosition);
                popTab.dismiss();
                isModified = true;
            }
        });

        tv_shape_view.setOnClickListener(v -> {
            if (clickPosition < 0) {
                return;
            }

            String resPath = attachments.get(clickPosition).getResPath(DocManager.getActiveDocument());
            openFile(resPath);
            popTab.dismiss();
        });

        tv_shape_edit.setOnClickListener(v -> {
            if (clickPosition < 0) {
                return;
            }

            // Remembering the entry makes the next importAttachment overwrite it instead of
            // appending a new one.
            currentAttachment = attachments.get(clickPosition);

            listener.onSelectFile();

            popTab.dismiss();
        });

        if (popTab == null) {
            popTab = new PopupWindow();

            popTab.setTouchable(true);
            popTab.setFocusable(true);
            popTab.setOutsideTouchable(true);

            // 设置点击窗口外边窗口消失
            Drawable drawable = ContextCompat.getDrawable(getContext(),
                    R.drawable.alpha_none);
            // 设置PopupWindow的背景
            popTab.setBackgroundDrawable(drawable);
            // Returning false lets every touch through to the popup's normal handling.
            popTab.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }

        popTab.setContentView(view);

        // 90 dp wide, scaled by the document's dpi factor; a scale of 3 gives 270 px.
        popTab.setWidth((int) (UnitUtil.getDpiScale()* 90));
    }

  
    @Override
    public void applyTheme(boolean isDarkMode) {

        int textColor = isDarkMode? DarkConst.DarkTabTextColor : DarkConst.NightHintTextColor;
        int textBgColor = isDarkMode? DarkConst.NightBackgroundColor : DarkConst.DayWhiteColor;
        int menuBgColor = isDarkMode? DarkConst.NightHintTextColor : DarkConst.DayWhiteColor;
        constraint_attachment.setBackgroundColor(textBgColor);
        view_line_attachment.setBackgroundColor(textColor);
        tv_attachment_title.setBackgroundColor(textBgColor);
        tv_attachment_title.setTextColor(textColor);
        iv_attachment_new.setColorFilter(textColor);
        if (card_shape_menu != null) {
            card_shape_menu.setCardBackgroundColor(menuBgColor);
        }

        tv_shape_delete.setTextColor(textColor);
        tv_shape_edit.setTextColor(textColor);
        tv_shape_view.setTextColor(textColor);
       
    }

    /**
     * Binds each attachment's name to a row. Its click handlers read the list given at
     * construction, which is the dialog's own attachments list.
     */
    public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ViewHolder> {

        List<EDAttachment> attachments;

        public AttachmentAdapter(List<EDAttachment> attachments) {
            this.attachments = attachments;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tv_attachment_content;
            AppCompatImageView iv_hyperlink_ope;
            View view_attachment_line;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_attachment_content = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_hyperlink_content);
                iv_hyperlink_ope = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_hyperlink_ope);
                view_attachment_line = itemView.findViewById(com.melnoro.mindmaster.R.id.view_hyperlink_line);

                iv_hyperlink_ope.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the layout position, so the stored index matches the row the user
                        // sees.
                        clickPosition = getLayoutPosition();
                        int[] location = new int[2];
                        v.getLocationInWindow(location);

                        // show the menu above the anchor when there is not enough room below it
                        if ((DeviceInfoUtils.getScreenHeight(itemView.getContext()) - DeviceInfoUtils.getNavigationBarHeight(itemView.getContext()) - location[1]) < 150 * UnitUtil.getDpiScale()) {
                            // Not enough room below: shifts 80 dp left and 150 dp up so the menu,
                            // up to 150 dp tall in edit mode, sits above the button. At scale 3
                            // this branch applies when less than 450 px remains below the button's
                            // top. Otherwise the menu's top is aligned with the button's top.
                            popTab.showAsDropDown(v, (int) (-80 * UnitUtil.getDpiScale()), (int) (-150 * UnitUtil.getDpiScale()));
                        } else {
                                popTab.showAsDropDown(v, (int) (-80 * UnitUtil.getDpiScale()), -iv_hyperlink_ope.getHeight());
                        }
                    }
                });

                tv_attachment_content.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Opening by tapping the name also updates clickPosition for the menu.
                        int position = getLayoutPosition();
                        clickPosition = position;
                        String resPath = attachments.get(position).getResPath(DocManager.getActiveDocument());

                        openFile(resPath);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return attachments.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(com.melnoro.mindmaster.R.layout.item_hyperlink_dialog, parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.tv_attachment_content.setText(attachments.get(position).getName());
            // The divider shows under every row but the last, so a one-row list has none.
            if (position != attachments.size() - 1 && attachments.size() != 0) {
                holder.view_attachment_line.setVisibility(View.VISIBLE);
            } else {
                holder.view_attachment_line.setVisibility(View.GONE);
            }

            holder.iv_hyperlink_ope.setPadding((int)( 17* dpi), (int)(17 * dpi), (int)(17 * dpi), (int)(17 * dpi));

            // isDarkMode is the base-class field set by the view-model observer, and colours are
            // applied only when dark mode is supported.
            if (DarkConst.getCanDarkMode()) {
                holder.tv_attachment_content.setBackgroundColor(isDarkMode? DarkConst.NightBackgroundColor : DarkConst.DayWhiteColor);
                holder.tv_attachment_content.setTextColor(isDarkMode? DarkConst.DarkTabTextColor : DarkConst.NightBackgroundColor);
                holder.iv_hyperlink_ope.setColorFilter(isDarkMode? DarkConst.DarkTabTextColor : DarkConst.NightBackgroundColor);
                holder.view_attachment_line.setBackgroundColor(isDarkMode? DarkConst.DarkTabTextColor : DarkConst.NightHintTextColor);
            }
        }
    }

    @Override
    public void updateEditMode(boolean isEdit) {
        iv_attachment_new.setVisibility(isEdit? View.VISIBLE: View.GONE);
        tv_shape_delete.setVisibility(isEdit?View.VISIBLE:View.GONE);
        tv_shape_edit.setVisibility(isEdit?View.VISIBLE:View.GONE);
        if (popTab != null) {
            popTab.setHeight((int) ((isEdit?150:50) * UnitUtil.getDpiScale()));
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        dpi = DensityUtil.getDensity(context);
    }

    @Override
    public void onClick(View v) {
        // Clearing currentAttachment makes the next import append rather than overwrite.
        if (v.getId() == iv_attachment_new.getId()) {
            currentAttachment = null;
            notifySelectFileListener();
        }
    }

    /**
     * Opens an attachment with an external viewer chosen by its extension; .emmx mind files go
     * through FileManage instead. Missing files and files with no matching app show a toast.
     */
    public final void openFile(String path) {

        if (getContext() == null) {
            return;
        }

        // .emmx files are handed to FileManage's mind-file opener, so the existence check below
        // does not apply to them.
        if(path.endsWith(".emmx")){
            File file = new File(path);
            File mmxFile = FileManage.getMmxFile(getContext(), file);
            FileManage.openMindFile(getContext(), mmxFile);
            return;
        }

        File file = new File(path);
        if (!file.isFile() || !file.exists()) {
            ToastUtils.showToast(getContext(),AppConfig.getLocalizedString(R.string.tip_file_not_exits),false);
            return;
        }

        String suffix = "";
        int idx = path.lastIndexOf(".");
        if (idx >= 0) {
            suffix = path.substring(idx);
        }

        String mimeType = "*/*";
        for (String[] fileSuffix : FileManage.FILE_SUFFIX_ARRAY) {
            if (suffix.equalsIgnoreCase(fileSuffix[0])) {
                mimeType = fileSuffix[1];
                break;
            }
        }

        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri;

        // Below Android 7 (N) a plain file Uri is used. From N on, file Uris may not be passed to
        // other apps, so a content Uri is built from the app's FileProvider, whose authority is
        // the package name plus .fileprovider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri = FileProvider.getUriForFile(getContext()
                    , getContext().getPackageName() + ".fileprovider",
                    file);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(getContext()
                    , getContext().getPackageName() + ".fileprovider",
                    file);
        }

        // Lets the receiving app read the content Uri.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, mimeType);
        // Starting the intent throws when no installed app can handle it, which becomes a "cannot
        // open" toast.
        try {
            getContext().startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_cannot_open_file), false);
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no listener has been set.
     */
    public final void notifySelectFileListener() {
        if (listener != null) {
            listener.onSelectFile();
        }
    }

    /**
     * Binds the dialog's views and attaches the adapter. The adapter and its list are created only
     * when null, so entries survive a recreated view.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        constraint_attachment = view.findViewById(com.melnoro.mindmaster.R.id.constraint_attachment);
        view_line_attachment = view.findViewById(com.melnoro.mindmaster.R.id.view_line_attachment);
        tv_attachment_title = view.findViewById(com.melnoro.mindmaster.R.id.tv_attachment_title);
        iv_attachment_new = view.findViewById(com.melnoro.mindmaster.R.id.iv_attachment_new);
        recyclerview_attachment_edit = view.findViewById(com.melnoro.mindmaster.R.id.recycleview_attachment_edit);
        // The initial visibility comes from the global edit flag until the view model's observer
        // calls updateEditMode.
        iv_attachment_new.setVisibility(EditModeConst.isEditMode()?View.VISIBLE:View.GONE);

        tv_attachment_title.setText(R.string.tip_attachment);
        RecyclerViewUtils.setSafeItemAnimator(recyclerview_attachment_edit);
        recyclerview_attachment_edit.setLayoutManager(new LinearLayoutManager(getContext()));
        if (adapter == null) {
            if (attachments == null) {
                attachments = new ArrayList<>();
            }
            adapter = new AttachmentAdapter(attachments);
        }
        recyclerview_attachment_edit.setAdapter(adapter);

        iv_attachment_new.setOnClickListener(this);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        if (popTab != null) {
            popTab.dismiss();
        }
    }
}
