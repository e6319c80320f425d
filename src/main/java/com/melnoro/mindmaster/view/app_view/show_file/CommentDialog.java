/*
 * Shows a dialog that lists comments in a RecyclerView and lets the user add, edit and delete them
 * through a small popup menu on each row. All changes go into the comments list, which the adapter
 * reads directly, and each change sets isModified. A row's menu icon stores its position in
 * clickPosition, and the popup's delete and edit actions and the finish button read that index; -1
 * means a new comment is being written. The dialog switches between list mode and edit mode by
 * toggling the visibility of the list, the text field, the new icon and the finish button. Popup
 * sizes and offsets are scaled by dpi, which stays 0 until onAttach runs.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.edobject.attach.EDCommentInfo;
import com.melnoro.edbean.edobject.attach.EDCommentSheets;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentDialog extends BaseAttachmentDialog implements View.OnClickListener {

    private CardView card_shape_menu;
    private TextView tv_shape_delete;
    private TextView tv_shape_view;
    private TextView tv_shape_edit;
    private ConstraintLayout constraint_comment;
    private View view_line_comment;
    private AppCompatImageView iv_comment_new;
    private TextView tv_comment_title;
    private TextView tv_comment_finish;
    private EditText et_comment_edit;
    private RecyclerView recyclerview_comment_edit;

    /**
     * Navigation bar height in pixels. The row menu subtracts it from screenHeight to decide
     * whether the popup fits below the icon.
     */
    private int navigationHeight;
    /**
     * Display density, used to turn dp values into pixels. It is 0 until onAttach runs.
     */
    private float dpi;
    /**
     * Adapter position of the row whose menu was last opened, or -1 while a new comment is being
     * written. The delete, edit and finish handlers all index comments with it.
     */
    private int clickPosition = -1;
    private CommentAdapter adapter;
    private PopupWindow popTab;
    /**
     * Set after any add, edit or delete so the change can be detected.
     */
    private boolean isModified;

    private EDCommentInfo currentComment;
    private List<EDCommentInfo> comments;
    private EDCommentSheets commentSheet;

    /**
     * Uses the edit field's window token. Does nothing until onViewCreated has found the field.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null&&et_comment_edit!=null) {
            imm.hideSoftInputFromWindow(et_comment_edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Called after requestFocus in both edit paths, so the field that will receive typing already
     * has focus.
     */
    public final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null&&et_comment_edit!=null) {
            imm.showSoftInput(et_comment_edit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_comment_edit;
    }

    /**
     * Builds the per-row popup with delete and edit actions and hides the view action. The
     * PopupWindow is created only once; later calls only replace its content view and size, 90 by
     * 100 dp (for example 180 by 200 px at density 2).
     */
    @Override
    public void initShapeMenu(LayoutInflater inflater, ViewGroup popRoot) {
        View view = inflater.inflate(R.layout.popup_shape_menu, popRoot, false);
        tv_shape_delete = view.findViewById(R.id.tv_shape_delete);
        tv_shape_view = view.findViewById(R.id.tv_shape_view);
        tv_shape_view.setVisibility(View.GONE);
        tv_shape_edit = view.findViewById(R.id.tv_shape_edit);
        card_shape_menu = view.findViewById(R.id.card_shape_menu);
        tv_shape_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the old last row makes the row before it the last one, so it is
                // refreshed to hide its divider. With 3 comments, deleting position 2 leaves size
                // 2, which equals clickPosition, so row 1 is rebound.
                comments.remove(clickPosition);
                adapter.notifyItemRemoved(clickPosition);
                if (clickPosition > 0 && clickPosition == comments.size()) {
                    adapter.notifyItemChanged(clickPosition - 1);
                }
                popTab.dismiss();
                isModified = true;
            }
        });
        tv_shape_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the chosen comment into the text field and switches to edit mode.
                // clickPosition stays set, so finish updates this entry instead of adding a new
                // one.
                currentComment = comments.get(clickPosition);
                iv_comment_new.setVisibility(View.GONE);
                tv_comment_finish.setVisibility(View.VISIBLE);
                recyclerview_comment_edit.setVisibility(View.GONE);
                et_comment_edit.setVisibility(View.VISIBLE);
                et_comment_edit.setText(currentComment.getMsg());
                et_comment_edit.requestFocus();
                // With all text selected, typing replaces the old message at once.
                et_comment_edit.selectAll();
                showKeyboard();
                popTab.dismiss();
            }
        });
        if (popTab == null) {
            popTab = new PopupWindow();
            popTab.setTouchable(true);
            popTab.setFocusable(true);
            popTab.setOutsideTouchable(true);
            // A background drawable combined with outside-touchable lets a tap outside the popup
            // close it.
            Drawable drawable = ContextCompat.getDrawable(getContext(), com.melnoro.edbean.R.drawable.alpha_none);
            popTab.setBackgroundDrawable(drawable);
            popTab.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returning false leaves every touch to the popup's normal handling.
                    return false;
                }
            });
        }
        popTab.setContentView(view);
        popTab.setWidth((int) (dpi * 90));
        popTab.setHeight((int) (dpi * 100));
    }

    /**
     * Recolors the popup menu and the dialog's header, divider and edit field for dark or light
     * mode; rows are colored separately in onBindViewHolder. It uses views from both initShapeMenu
     * and onViewCreated, so both must have run first.
     */
    @Override
    public void applyTheme(boolean isDark) {
        tv_shape_delete.setTextColor(isDark ? DarkConst.DayWhiteColor : DarkConst.NightBackgroundColor);
        tv_shape_edit.setTextColor(isDark ? DarkConst.DayWhiteColor : DarkConst.NightBackgroundColor);
        tv_shape_view.setTextColor(isDark ? DarkConst.DayWhiteColor : DarkConst.NightBackgroundColor);
        card_shape_menu.setCardBackgroundColor(isDark ? DarkConst.NightHintTextColor : DarkConst.DayWhiteColor);
        constraint_comment.setBackgroundColor(isDark ? DarkConst.NightBackgroundColor : DarkConst.DayWhiteColor);
        view_line_comment.setBackgroundColor(isDark ? DarkConst.DarkTabTextColor : DarkConst.NightHintTextColor);
        tv_comment_title.setBackgroundColor(isDark ? DarkConst.NightBackgroundColor : DarkConst.DayWhiteColor);
        tv_comment_title.setTextColor(isDark ? DarkConst.DayWhiteColor : DarkConst.NightBackgroundColor);
        tv_comment_finish.setTextColor(isDark ? DarkConst.DayWhiteColor : DarkConst.NightBackgroundColor);
        iv_comment_new.setColorFilter(isDark ? DarkConst.DayWhiteColor : DarkConst.NightBackgroundColor);
        et_comment_edit.setTextColor(isDark ? DarkConst.DayWhiteColor : DarkConst.NightBackgroundColor);
        et_comment_edit.setHintTextColor(isDark ? DarkConst.DayWhiteColor : DarkConst.DayHintTextColor);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both values are cached here, before any view is built, and are later used for popup
        // placement and padding.
        navigationHeight = DeviceInfoUtils.getNavigationBarHeight(context);
        dpi = DensityUtil.getDensity(context);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == iv_comment_new.getId()) {  //创建新的消息
            // -1 tells the finish branch below to add a new comment rather than update one.
            clickPosition = -1;
            iv_comment_new.setVisibility(View.GONE);
            tv_comment_finish.setVisibility(View.VISIBLE);
            recyclerview_comment_edit.setVisibility(View.GONE);
            et_comment_edit.setVisibility(View.VISIBLE);
            et_comment_edit.setText("");
            et_comment_edit.requestFocus();
            showKeyboard();
            popTab.dismiss();
        } else if (v.getId() == tv_comment_finish.getId()) {    //发布完成
            // Returns to list mode first, so the early returns below still leave the list showing.
            hideKeyboard();
            iv_comment_new.setVisibility(View.VISIBLE);
            recyclerview_comment_edit.setVisibility(View.VISIBLE);
            et_comment_edit.setVisibility(View.GONE);
            tv_comment_finish.setVisibility(View.INVISIBLE);
            String editText = et_comment_edit.getText().toString();
            // Starting a new comment with empty text adds nothing. Otherwise the comment is
            // inserted at index 0, so the newest one appears first.
            if (clickPosition < 0) {
                if (TextUtils.isEmpty(editText)) {
                    return;
                }
                currentComment = new EDCommentInfo();
                currentComment.setText(editText);
                // timestamp in seconds
                String currentTime = String.valueOf(System.currentTimeMillis()).substring(0, 10);
                currentComment.setDate(currentTime);
                // Author name and email come from the default preferences. A stored literal "null"
                // email is saved as empty.
                currentComment.setName((String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "nick_name", ""));
                String email = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "email", "");
                currentComment.setEmail(email.equals("null") ? "" : email);
                comments.add(0,currentComment);
            } else {
                // Finishing an existing comment with empty text deletes it instead of keeping an
                // empty entry.
                if (TextUtils.isEmpty(editText)) {
                    comments.remove(clickPosition);
                    adapter.notifyItemRemoved(clickPosition);
                    isModified = true;
                    return;
                }
                // Editing replaces the date, name and email with the current time and user, not
                // only the text.
                String currentTime = String.valueOf(System.currentTimeMillis()).substring(0, 10);
                currentComment.setDate(currentTime);
                currentComment.setText(editText);
                currentComment.setName((String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "nick_name", ""));
                String email = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "email", "");
                currentComment.setEmail(email.equals("null") ? "" : email);
            }
            // A full refresh covers both the insert at index 0 and an in-place update.
            adapter.notifyDataSetChanged();
            isModified = true;
        }
    }

    /**
     * Closes the row popup along with the dialog so it does not stay on screen.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        PopupWindow popupWindow = popTab;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Finds the dialog views and sets up the list. The adapter, and the list if it is still null,
     * are created only on the first call and then reused; the adapter holds the same list object
     * that the handlers change.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        constraint_comment = view.findViewById(R.id.constraint_comment);
        view_line_comment = view.findViewById(R.id.view_line_comment);
        iv_comment_new = view.findViewById(R.id.iv_comment_new);
        tv_comment_title = view.findViewById(R.id.tv_comment_title);
        tv_comment_finish = view.findViewById(R.id.tv_comment_finish);
        recyclerview_comment_edit = view.findViewById(R.id.recycleview_comment_edit);
        et_comment_edit = view.findViewById(R.id.et_comment_edit);
        et_comment_edit.setHint(com.melnoro.edbean.R.string.tip_start_to_edit_comment);
        if (adapter == null) {
            if (comments == null) {
                comments = new ArrayList<>();
            }
            adapter = new CommentAdapter(this.comments);
        }
        RecyclerViewUtils.setSafeItemAnimator(recyclerview_comment_edit);
        recyclerview_comment_edit.setAdapter(adapter);
        recyclerview_comment_edit.setLayoutManager(new LinearLayoutManager(getContext()));
        iv_comment_new.setOnClickListener(this);
        tv_comment_finish.setOnClickListener(this);
    }

    /**
     * The add icon appears only when editing is allowed.
     */
    @Override
    public void updateEditMode(boolean canEdit) {
        iv_comment_new.setVisibility(canEdit ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds each EDCommentInfo to a row. On every bind it reads the dialog's dpi and its mode
     * flags, so rows show changes to those values only after they are rebound.
     */
    public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

        List<EDCommentInfo> comments;

        public CommentAdapter(List<EDCommentInfo> comments) {
            this.comments = comments;
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            holder.tv_comment_name.setText(comments.get(position).getName());
            // The stored date string is parsed to a number and formatted with the localized
            // date_time_format pattern.
            String time = StringUtils.formatTimestampOrForever(StringUtils.parseLongSafe(comments.get(position).getDate()), getContext().getString(com.melnoro.edbean.R.string.date_time_format));
            holder.tv_comment_time.setText(time);
            holder.tv_comment_content.setText(comments.get(position).getMsg());
            // The divider is hidden on the last row. With 3 comments, rows 0 and 1 show it and row
            // 2 does not, which is why deleting the last row refreshes the new last one.
            if (position == comments.size() - 1 || comments.size() == 0) {
                holder.view_comment_line.setVisibility(View.GONE);
            } else {
                holder.view_comment_line.setVisibility(View.VISIBLE);
            }
            // 17 dp of padding on every side of the menu icon, for example 34 px at density 2.
            holder.iv_comment_menu.setPadding((int) (dpi * 17), (int) (dpi * 17), (int) (dpi * 17), (int) (dpi * 17));
            // Colors are set only when dark mode is supported; otherwise the layout's own colors
            // remain.
            if (DarkConst.getCanDarkMode()) {
                holder.tv_comment_content.setBackgroundColor(isDarkMode ? DarkConst.NightBackgroundColor : DarkConst.DayWhiteColor);
                holder.tv_comment_content.setTextColor(isDarkMode ? DarkConst.DayWhiteColor : DarkConst.NightBackgroundColor);
                holder.tv_comment_name.setTextColor(isDarkMode ? DarkConst.DayWhiteColor : DarkConst.NightBackgroundColor);
                holder.tv_comment_time.setTextColor(isDarkMode ? DarkConst.DayWhiteColor : DarkConst.NightBackgroundColor);
                holder.iv_comment_menu.setColorFilter(isDarkMode ? DarkConst.DayWhiteColor : DarkConst.NightBackgroundColor);
                holder.view_comment_line.setBackgroundColor(isDarkMode ? DarkConst.DarkTabTextColor : DarkConst.NightHintTextColor);
            }
            // The menu icon shows only in edit mode. In read mode the time and content text get
            // the padding set below.
            holder.iv_comment_menu.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            if (!isEditMode) {
                holder.tv_comment_time.setPadding((int) (dpi * 16), (int) (dpi * 16), (int) (dpi * 16), (int) (dpi * 8));
                holder.tv_comment_content.setPadding((int) (dpi * 16), 0, (int) (dpi * 16), (int) (dpi * 16));
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_comment_dialog, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Finds the row's views once and wires its menu icon to open the shared popup.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tv_comment_name;
            TextView tv_comment_time;
            TextView tv_comment_content;
            AppCompatImageView iv_comment_menu;
            View view_comment_line;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_comment_name = itemView.findViewById(R.id.tv_comment_name);
                tv_comment_time = itemView.findViewById(R.id.tv_comment_time);
                tv_comment_content = itemView.findViewById(R.id.tv_comment_content);
                iv_comment_menu = itemView.findViewById(R.id.iv_comment_menu);
                view_comment_line = itemView.findViewById(R.id.view_comment_line);
                iv_comment_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup's delete and edit handlers use this position as their index
                        // into comments.
                        clickPosition = getLayoutPosition();
                        int[] location = new int[2];
                        v.getLocationInWindow(location);
                        // With screenHeight 2000, navigationHeight 100, dpi 2 and currentY 1750,
                        // the space left is 150 px, less than 200, so the popup opens above the
                        // icon.
                        int currentY = location[1];
                        // show the menu above the item when there is not enough room below it
                        if (screenHeight - navigationHeight - currentY < 100 * dpi) {
                            // Shifted 80 dp left and raised by the icon height plus the 100 dp
                            // popup height, so the popup ends above the icon.
                            popTab.showAsDropDown(v, (int) (-80 * dpi), (int) (-v.getHeight() - 100 * dpi));
                        } else {
                            // Raised only by the icon height, so the popup's top lines up with the
                            // icon's top.
                            popTab.showAsDropDown(v, (int) (-80 * dpi), -iv_comment_menu.getHeight());
                        }
                    }
                });

            }
        }
    }

}
