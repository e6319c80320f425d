/*
 * Shows a document's comments in a dialog, lets the user add, edit and delete them, and hands the
 * changed list to the active document when the dialog closes. A caller sets the sheet, dark mode
 * and edit mode before the view is created. onCreateView then wires the clicks, installs a
 * global-layout listener and sizes the panel. The fragment and its inner adapter share one list
 * object, which is sorted newest first while the dialog is open, so a change made through either
 * one shows up in the other. On phones the panel sits at the bottom of the screen, and on tablets
 * it is a centred card sized to the visible frame.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_attachment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.attach.EDCommentInfo;
import com.melnoro.edbean.edobject.attach.EDCommentSheets;
import com.melnoro.mindmaster.databinding.FragmentCommentDialogBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.mindmaster.view.custom_view.SwipeMenuLayout;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Handles clicks on the new-comment button, the finish button and the backdrop root, which
 * dismisses the dialog.
 */
public class CommentFragment extends EDDialogFragment implements View.OnClickListener {

    FragmentCommentDialogBinding binding;
    boolean isDarkMode;
    /**
     * Set by any add, edit or delete, and the default dismiss listener writes comments back only
     * when it is true.
     */
    private boolean isModified;
    /**
     * Decides whether the new button is shown and whether rows can be swiped open to reveal edit
     * and delete.
     */
    private boolean isEditMode;
    private EDCommentSheets commentSheet;
    private CommentAdapter adapter;
    /**
     * Holds the index of the row being edited, or -1 while the edit box holds a new comment, and
     * the finish handler branches on it.
     */
    private int clickPosition = -1;
    /**
     * The comment the finish handler writes into: a fresh object for a new comment, or the list
     * element picked through a row's edit button.
     */
    private EDCommentInfo currentComment;
    /**
     * The same list object the adapter shows and the dismiss listener saves. It stays null until
     * setCommentSheet or onCreateView fills it.
     */
    private List<EDCommentInfo> comments;

    /**
     * Creates the fragment with an empty argument bundle, and all data arrives later through the
     * setters.
     */
    public static CommentFragment newInstance() {
        Bundle args = new Bundle();
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the field itself, so the caller sees the in-place sorting and reversing done here.
     */
    public List<EDCommentInfo> getComments() {
        return comments;
    }

    /**
     * Hides the soft keyboard through the edit box's window token, so the view must already exist.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(binding.etCommentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public boolean isModified() {
        return isModified;
    }

    /**
     * Must run before onCreateView for the sheet's comments to appear, because onCreateView only
     * builds an empty list and adapter when none exist yet. It sorts the sheet's list in place,
     * newest first, by negating a string comparison of the dates, and then wraps that same list in
     * a new adapter.
     */
    public void setCommentSheet(EDCommentSheets commentSheet) {
        this.commentSheet = commentSheet;
        comments = commentSheet.getCommentInfos();
        Collections.sort(comments, new Comparator<EDCommentInfo>() {
            @Override
            public int compare(EDCommentInfo edCommentInfo, EDCommentInfo t1) {
                return -edCommentInfo.getDate().compareTo(t1.getDate());
            }
        });
        adapter = new CommentAdapter(comments);
    }

    public void setDarkMode(boolean isDarkMode) {
        this.isDarkMode = isDarkMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    /**
     * Turns the dialog into a full-screen, transparent, bottom-anchored window with a light dim,
     * so the layout inside places the card or panel itself. It returns early if the dialog or its
     * window does not exist yet.
     */
    public final void setupDialogWindow() {
        Dialog mDialog = getDialog();
        if (mDialog == null) {
            return;
        }
        mDialog.setCanceledOnTouchOutside(true);
        // Sends dismissal back to this fragment, whose base class holds the dismissListener set
        // below.
        mDialog.setOnDismissListener(this);

        Window mWindow = mDialog.getWindow();
        if (mWindow == null) {
            return;
        }
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Dark status-bar icons need API 23, so older versions keep the default icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        mWindow.setStatusBarColor(AppConfig.getColor(R.color.fill_color_f3f3f3));
        mWindow.setFormat(PixelFormat.TRANSLUCENT);
        mWindow.setWindowAnimations(com.melnoro.mindmaster.R.style.animation_btt);
        WindowManager.LayoutParams mAttr = mWindow.getAttributes();
        // Match-parent size with zero margins and offsets lets updateLayout place the panel
        // through layout params alone.
        mAttr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mAttr.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mAttr.verticalMargin = 0;
        mAttr.horizontalMargin = 0;
        mAttr.x = 0;
        mAttr.y = 0;
        mAttr.dimAmount = 0.25f;
        mAttr.gravity = Gravity.BOTTOM;
        mWindow.setAttributes(mAttr);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Stores the listener in the base-class field that onCreateView checks before installing its
     * own save-on-dismiss listener.
     */
    @Override
    public void setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    /**
     * Makes an implicit request that pairs with requestFocus on the edit box in both click paths
     * that open it.
     */
    public final void showCommentKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(binding.etCommentEdit,
                    InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Colours the fragment's own views from the isDarkMode field, then rebinds every row so the
     * adapter's colours refresh as well.
     */
    public final void applyTheme() {
        binding.viewTablet.setCardBackgroundColor(AppConfig.getColor(isDarkMode
                ? R.color.fill_color_35363A
                : R.color.fill_color_ffffff));
        binding.viewPhone.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_dialog_phone_dark : com.melnoro.mindmaster.R.drawable.bg_dialog_phone_normal);
        binding.tvCommentTitle.setTextColor(AppConfig.getColor(isDarkMode
                ? R.color.fill_color_ffffff : R.color.fill_color_333333));
        binding.viewLineComment.setBackgroundColor((AppConfig.getColor(isDarkMode
                ? R.color.fill_color_14ffffff : R.color.fill_color_f0f0f0)));
        binding.ivCommentNew.setColorFilter(AppConfig.getColor(isDarkMode
                ? R.color.fill_color_f4f7fc
                : R.color.fill_color_333333));
        binding.etCommentEdit.setTextColor(AppConfig.getColor(
                isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The area the tablet card is centred in. It starts as the whole screen and is replaced on
     * each global layout by the visible frame minus the status-bar height.
     */
    Rect effectRect = new Rect();
    /**
     * The frame used by the last tablet relayout, compared with effectRect to spot repeated
     * passes.
     */
    Rect oldEffectRect = new Rect();
    int statusHeight;
    /**
     * A budget of tablet relayouts: each relayout decrements it, and once it is below zero an
     * unchanged frame returns early and refills it to ten. Starting at 5, six relayouts bring it
     * to -1, and the seventh with an identical frame is skipped.
     */
    int count = 5;

    /**
     * Sizes the panel for the given configuration. It is called on creation, on configuration
     * change and from every global layout.
     */
    public final void updateLayout(Configuration cfg) {
        // Full screen height in pixels, status bar included: 800 dp at density 2.5 plus a 60 px
        // bar gives 2060.
        int h = (int) (cfg.screenHeightDp * DensityUtil.getDensity(getContext()) + DeviceInfoUtils.getStatusBarHeight(getContext()));

        if (!Device.getInstance().isTablet()) {
            binding.viewTablet.setVisibility(View.GONE);
            binding.viewPhone.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.viewRoot.getLayoutParams();
            // Portrait uses 70% of the height and landscape uses the height minus a fixed
            // dimension. With h = 2060 in portrait, the panel is 1442 px tall.
            int viewHeight = (int) (cfg.orientation == Configuration.ORIENTATION_PORTRAIT ? h * 0.7F : h - AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_52));
            // already placed so: setting the same params again would ask for another layout pass
            if (layoutParams != null && layoutParams.height == viewHeight && layoutParams.topMargin == h - viewHeight) return;
            if (layoutParams == null) {
                layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = viewHeight;
            }
            // Pushes the panel down so its bottom meets the screen bottom: 2060 - 1442 gives a 618
            // px top margin.
            layoutParams.topMargin = h - layoutParams.height;
            binding.viewRoot.setLayoutParams(layoutParams);
        } else {
            binding.viewTablet.setVisibility(View.VISIBLE);
            binding.viewPhone.setVisibility(View.GONE);

            // Skip a relayout when the visible frame is unchanged and the retry budget is used up
            if (!oldEffectRect.isEmpty()
                    && oldEffectRect.left == effectRect.left
                    && oldEffectRect.top == effectRect.top
                    && oldEffectRect.right == effectRect.right
                    && oldEffectRect.bottom == effectRect.bottom) {
                if (count < 0) {
                    count = 10;
                    return;
                }
            }
//            视窗总高度
            float effectH = effectRect.bottom - effectRect.top;
            float effectW = effectRect.right - effectRect.left;

            // The card may use at most 70% of the shorter screen side, so it fits in either
            // orientation.
            float viewMaxSize = 0.7F * Math.min(
                    DeviceInfoUtils.getScreenWidth(
                            requireContext()
                    ), DeviceInfoUtils.getScreenHeight(
                            requireContext()
                    )
            );
//            取最大允许 宽高
            float maxW = getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_556);
            float maxH = getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_556);

            // Each side is the smaller of that limit and the fixed maximum, then clipped to the
            // frame. On a 1600 x 2560 screen with an equal frame the limit is 1120, and if the
            // dimension resolves to 1112 px the card is 1112 x 1112.
            int calculateW = (int) Math.min(viewMaxSize, maxW);
            int calculateH = (int) Math.min(viewMaxSize, maxH);
            int finalW = Math.min(effectRect.width(), calculateW);
            int finalH = Math.min(effectRect.height(), calculateH);

            // Centres the card using only the frame's width and height, not its left and top.
            // (1600 - 1112) / 2 gives a 244 px left margin and (2560 - 1112) / 2 a 724 px top
            // margin.
            int marginLeft = (int) (effectW * 0.5F - finalW * 0.5F);
            int marginTop = (int) (effectH * 0.5F - finalH * 0.5F);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.viewRoot.getLayoutParams();
            layoutParams.leftMargin = marginLeft;
            layoutParams.topMargin = marginTop;
            layoutParams.width = finalW;
            layoutParams.height = finalH;
            binding.viewRoot.setLayoutParams(layoutParams);
            // Remembered so the next call can tell whether the frame has changed.
            oldEffectRect.set(effectRect);
            // Stops the counter from running far below zero while the frame keeps changing: it
            // refills to ten, so this pass leaves nine.
            if (count < 0) {
                count = 10;
            }
            count--;
        }
    }

    /**
     * Reads isEditMode, so it must be called again if setEditMode changes the mode while the
     * dialog is shown.
     */
    public void updateNewButtonVisibility() {
        binding.ivCommentNew.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        String commentText;
        // New comment: clickPosition -1 tells the finish handler to insert rather than edit, and
        // the list is hidden while the empty edit box takes focus.
        if (view.getId() == binding.ivCommentNew.getId()) {
            clickPosition = -1;
            binding.ivCommentNew.setVisibility(View.GONE);
            binding.tvCommentFinish.setVisibility(View.VISIBLE);
            binding.recycleviewCommentEdit.setVisibility(View.GONE);
            binding.etCommentEdit.setVisibility(View.VISIBLE);
            binding.etCommentEdit.setText("");
            binding.etCommentEdit.requestFocus();
            showCommentKeyboard();
        } else if (view.getId() == binding.tvCommentFinish.getId()) {
            hideKeyboard();
            binding.ivCommentNew.setVisibility(View.VISIBLE);
            binding.recycleviewCommentEdit.setVisibility(View.VISIBLE);
            binding.etCommentEdit.setVisibility(View.GONE);
            binding.tvCommentFinish.setVisibility(View.INVISIBLE);
            commentText = binding.etCommentEdit.getText().toString();
            if (clickPosition < 0) {
                // A new comment with no text is dropped without marking the fragment modified.
                if (TextUtils.isEmpty(commentText)) {
                    return;
                }
                currentComment = new EDCommentInfo();
                currentComment.setText(commentText);

                // The millisecond clock has thirteen digits, so keeping the first ten drops the
                // last three and stores whole seconds as text.
                String todayCode = String.valueOf(System.currentTimeMillis()).substring(0, 10);
                currentComment.setDate(todayCode);
                currentComment.setName((String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "nick_name", ""));
                String email = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "email", "");
                // A stored "null" string is treated as no email.
                if (email.equals("null")) {
                    email = "";
                }
                currentComment.setEmail(email);
                // Inserted at index 0, and the later sort keeps newest first.
                comments.add(0, currentComment);//开头
            } else {
                // Clearing an existing comment's text deletes it. Returning here skips the resort,
                // since a removal keeps the remaining order.
                if (TextUtils.isEmpty(commentText)) {
                    comments.remove(clickPosition);
                    adapter.notifyItemRemoved(clickPosition);
                    isModified = true;
                    return;
                }
                // Overwrites date, text, author and email on the existing object, so an edited
                // comment moves to the top after sorting.
                String todayCode = String.valueOf(System.currentTimeMillis()).substring(0, 10);
                currentComment.setDate(todayCode);
                currentComment.setText(commentText);
                currentComment.setName((String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "nick_name", ""));
                String email = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "email", "");
                currentComment.setEmail(email.equals("null") ? "" : email);
            }

            // Reapplies the newest-first order from setCommentSheet, because the new or edited
            // comment now has the latest date.
            Collections.sort(comments, new Comparator<EDCommentInfo>() {
                @Override
                public int compare(EDCommentInfo edCommentInfo, EDCommentInfo t1) {
                    return -edCommentInfo.getDate().compareTo(t1.getDate());
                }
            });
            adapter.notifyDataSetChanged();
            isModified = true;
        } else if (view.getId() == binding.constraintRoot.getId()) {
            dismiss();
        }
    }

    /**
     * Resizes the panel when orientation or screen size changes without the view being recreated.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentCommentDialogBinding.inflate(inflater, container, false);
        binding.constraintRoot.setOnClickListener(this);
        binding.etCommentEdit.setHint(R.string.tip_start_to_edit_comment);
        // Without an earlier setCommentSheet the list starts empty, and the dismiss listener still
        // saves this list.
        if (adapter == null) {
            if (comments == null) {
                comments = new ArrayList<>();
            }
            adapter = new CommentAdapter(comments);
        }
        binding.recycleviewCommentEdit.setAdapter(adapter);
        binding.recycleviewCommentEdit.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.ivCommentNew.setOnClickListener(this);
        binding.tvCommentFinish.setOnClickListener(this);

        // Cached for the layout listener, which insets the visible frame by this amount at both
        // top and bottom.
        statusHeight = DeviceInfoUtils.getStatusBarHeight(requireContext());
        // Gives the tablet layout a frame before any layout pass has reported the visible area.
        effectRect.set(0, 0, DeviceInfoUtils.getScreenWidth(requireContext()), DeviceInfoUtils.getScreenHeight(requireContext()));

        // Installed only when the caller supplied no listener, so a caller's own listener replaces
        // the save below.
        if (dismissListener == null) {
            setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Reverses the newest-first list in place so the document receives comments
                    // oldest first, then saves them. With no active document nothing is saved and
                    // the method returns before the layout listener is removed.
                    if (isModified()) {
                        EDDocument edDocument = DocManager.getActiveDocument();
                        if (edDocument == null) {
                            return;
                        }
                        List<EDCommentInfo> commentInfos = getComments();
                        Collections.reverse(commentInfos);
                        edDocument.getDocAider().editActiveComments(commentInfos);
                        BoardEventHelper.getInstance().trackCanvasInsertSuccess("留言");
                    }
                    removeLayoutListener();
                }
            });
        }
        // Runs after every layout of the root, including when the keyboard opens or closes. The
        // visible frame then excludes the keyboard, so the tablet card re-centres in the space
        // that is left.
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getDialog() == null) return;
                getDialog().getWindow().getDecorView().getWindowVisibleDisplayFrame(effectRect);
                // inset(0, statusHeight) shrinks the frame by the status-bar height at both the
                // top and the bottom.
                effectRect.inset(0, statusHeight);
                updateLayout(getResources().getConfiguration());
            }
        };
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        // Window setup, button visibility and theme run before the first updateLayout, so the
        // right phone or tablet container is visible and coloured.
        setupDialogWindow();
        updateNewButtonVisibility();
        applyTheme();
        updateLayout(getResources().getConfiguration());
        return binding.getRoot();
    }

    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    /**
     * Called from the default dismiss listener so the layout listener does not outlive the dialog.
     */
    public void removeLayoutListener() {
        if (onGlobalLayoutListener != null) {
            binding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    /**
     * Dismissal work lives in the base class and in the listener set in onCreateView.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Its comments field is the same list object as the fragment's, so changes made through either
     * name stay in step.
     */
    public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
        List<EDCommentInfo> comments;

        public class ViewHolder extends RecyclerView.ViewHolder {
            SwipeMenuLayout swipe_root;
            TextView tv_comment_content;
            TextView tv_comment_name;
            TextView tv_comment_time;
            View view_comment_line;
            TextView tv_edit;
            TextView tv_delete;

            public ViewHolder(View itemView) {
                super(itemView);
                swipe_root = itemView.findViewById(com.melnoro.mindmaster.R.id.swipe_root);
                tv_comment_content = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_comment_content);
                tv_comment_name = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_comment_name);
                tv_comment_time = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_comment_time);
                view_comment_line = itemView.findViewById(com.melnoro.mindmaster.R.id.view_comment_line);
                tv_edit = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_edit);
                tv_delete = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_delete);
                tv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Records the row and its comment object so the finish handler updates
                        // that object in place instead of creating a new one.
                        clickPosition = ViewHolder.this.getLayoutPosition();
                        currentComment = comments.get(clickPosition);
                        binding.ivCommentNew.setVisibility(View.GONE);
                        binding.tvCommentFinish.setVisibility(View.VISIBLE);
                        binding.recycleviewCommentEdit.setVisibility(View.GONE);
                        binding.etCommentEdit.setVisibility(View.VISIBLE);
                        binding.etCommentEdit.setText(currentComment.getMsg());
                        binding.etCommentEdit.requestFocus();
                        // Selecting all the text lets typing replace the whole comment, and
                        // clearing it deletes the comment on finish.
                        binding.etCommentEdit.selectAll();
                        showCommentKeyboard();
                    }
                });
                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The adapter position reflects pending removals. NO_POSITION means the
                        // row is not bound to an item, so the click is ignored.
                        int pos = ViewHolder.this.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        clickPosition = pos;
                        comments.remove(clickPosition);
                        adapter.notifyItemRemoved(clickPosition);
                        // Removing the last row leaves a new last row whose divider must be
                        // hidden: deleting row 2 of 3 rebinds row 1.
                        if (clickPosition > 0 && clickPosition == comments.size()) {
                            adapter.notifyItemChanged(clickPosition - 1);
                        }
                        isModified = true;
                    }
                });
            }
        }

        public CommentAdapter(List<EDCommentInfo> comments) {
            this.comments = comments;
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.tv_comment_name.setText(comments.get(position).getName());

            // The date is stored as text, so it is parsed to a number and then formatted with the
            // localized pattern.
            String showTimeStamp = StringUtils.formatTimestampOrForever(StringUtils.parseLongSafe(comments.get(position).getDate()), AppConfig.getLocalizedString(R.string.date_time_format));
            holder.tv_comment_time.setText(showTimeStamp);
            holder.tv_comment_content.setText(comments.get(position).getMsg());
            // Only the last row hides its divider, and the delete handler rebinds whichever row
            // becomes last.
            if (position == comments.size() - 1 || comments.size() == 0) {
                holder.view_comment_line.setVisibility(View.GONE);
            } else {
                holder.view_comment_line.setVisibility(View.VISIBLE);
            }

            // Row colours follow the global DarkConst flag, not the fragment's isDarkMode field.
            holder.tv_comment_content.setTextColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));
            holder.tv_comment_name.setTextColor(Color.parseColor(DarkConst.isDarkMode() ? "#B2EEF0F2" : "#000000"));
            holder.tv_comment_time.setTextColor(Color.parseColor(DarkConst.isDarkMode() ? "#B2EEF0F2" : "#000000"));
            holder.view_comment_line.setBackgroundColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_14ffffff : R.color.fill_color_f0f0f0));
            holder.tv_edit.setBackgroundColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_0DFFFFFF : R.color.fill_color_f3f3f3));
            holder.tv_edit.setTextColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_333333));
            // Rows can be swiped open to edit or delete only in edit mode.
            holder.swipe_root.setSwipeEnable(isEditMode);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates rows with the fragment's context, so the fragment must be attached.
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(com.melnoro.mindmaster.R.layout.item_layout_comment, parent, false));
        }
    }

}
