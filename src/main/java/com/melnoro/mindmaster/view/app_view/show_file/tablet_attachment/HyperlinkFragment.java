/*
 * Shows the hyperlinks attached to one shape as a dialog list. Tapping a row opens a web link or
 * jumps to a linked topic; in edit mode rows swipe to edit or delete, and a new-link button adds
 * web links through the shared text field. The caller must call loadHyperlinks before the view is
 * created, because onCreateView wraps that vector in the adapter. Every edit mutates that same
 * vector and sets isModified, and the default dismiss listener writes the vector back to the
 * active document's shape. A global layout listener keeps the visible window rectangle current so
 * layoutForConfiguration can size the phone sheet or center the tablet card.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.attach.EDHyperlink;
import com.melnoro.edbean.edobject.attach.EDHyperlinkSheet;
import com.melnoro.mindmaster.databinding.FragmentHyperlinkDialogBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.mindmaster.view.custom_view.SwipeMenuLayout;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import java.util.List;
import java.util.Vector;

public class HyperlinkFragment extends EDDialogFragment implements View.OnClickListener {
    // 当前编辑页
    private EDPage page;

    // 超链集合
    private Vector<EDHyperlink> hyperlinks;
    /**
     * Source sheet from loadHyperlinks; the hyperlinks field is a new Vector holding the same link
     * objects, so removing or inserting rows never changes the sheet's own list.
     */
    private EDHyperlinkSheet hyperlinkSheet;
    // 所在文档模式
    private int mindFileMode;
    /**
     * Set by a row delete and by Finish; the default dismiss listener writes the list back to the
     * document only when it is true.
     */
    private boolean isModified;
    // ViewModel
    ShowMindFileViewModel showMindFileViewModel;
    // databing
    FragmentHyperlinkDialogBinding binding;
    // RecycleViewAdapter
    private HyperlinkAdapter adapter;
    // 是否是编辑模式
    private boolean isEditMode;
    // 暗黑模式
    boolean isDarkMode;
    // 页面总览全局监听
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    /**
     * -1 means Finish is saving a newly built link that must be inserted; 0 or more is the index
     * of the row being edited in place.
     */
    private int clickPosition = -1;
    /**
     * Link that Finish writes the edited text into: a fresh object from the new button, or the
     * list's own element from a row's edit button.
     */
    private EDHyperlink currentHyperlink;
    /**
     * Id handed to the next new link and then incremented; seeded by loadHyperlinks.
     */
    private int currentHyperId;
    /**
     * Pass counter for the tablet branch of layoutForConfiguration; it lets an unchanged visible
     * rectangle skip recomputation only after the counter has dropped below zero.
     */
    int count = 5;

    /**
     * Shape chosen by jumpToShape in mode 1; posted on the bus when the dialog dismisses, and only
     * if it is greater than 0.
     */
    private int selectShapeId = 0;
    /**
     * Visible window area, starting as the full screen and refreshed by the global layout
     * listener; it drives the tablet card size and position.
     */
    Rect effectRect = new Rect();
    /**
     * Copy of effectRect from the last tablet layout pass, compared against effectRect to detect
     * an unchanged area.
     */
    Rect oldEffectRect = new Rect();
    int statusHeight;

    public class HyperlinkAdapter extends RecyclerView.Adapter<HyperlinkAdapter.ViewHolder>{
        Vector<EDHyperlink> hyperlinks = new Vector<>();
        public HyperlinkAdapter(Vector<EDHyperlink> hyperlinks){
            // The constructor stores the fragment's own vector, not a copy, so deletes here appear
            // in getHyperlinks and in the write-back on dismiss.
            this.hyperlinks = hyperlinks;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(com.melnoro.mindmaster.R.layout.item_layout_hyperlink,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return hyperlinks.size();
        }

        @Override
        public void onBindViewHolder( HyperlinkAdapter.ViewHolder holder, int position) {
            // 类型3：网页链接，类型1：主题链接
            if (hyperlinks.get(position).getType() == 3){
                holder.tv_hyperlink_content.setText(hyperlinks.get(position).getAddress());
            }else if (hyperlinks.get(position).getType() == 1){
                holder.tv_hyperlink_content.setText(hyperlinks.get(position).getDescription());
            }else {
                //对其他类型不进行处理，只展示url
                holder.tv_hyperlink_content.setText(hyperlinks.get(position).getAddress());
            }

            // The divider is hidden only under the last row, so the list never ends with a
            // trailing line.
            if (position == hyperlinks.size() -1 || hyperlinks.size() == 0){
                holder.view_hyperlink_line.setVisibility(View.GONE);
            }else {
                holder.view_hyperlink_line.setVisibility(View.VISIBLE);
            }

            //设置暗黑主题 title、分割线、编辑、删除 是否可用
            holder.tv_hyperlink_content.setTextColor(AppConfig.getColor(DarkConst.isDarkMode() ?
                    R.color.fill_color_ffffff :R.color.fill_color_000000));
            holder.view_hyperlink_line.setBackgroundColor(AppConfig.getColor(DarkConst.isDarkMode() ?
                    R.color.fill_color_14ffffff :R.color.fill_color_f0f0f0));
            holder.tv_edit.setBackgroundColor(AppConfig.getColor(DarkConst.isDarkMode() ?
                    R.color.fill_color_0DFFFFFF :R.color.fill_color_f3f3f3));
            holder.tv_edit.setTextColor(AppConfig.getColor(DarkConst.isDarkMode() ?
                    R.color.fill_color_ffffff :R.color.fill_color_333333));
            //非编辑模式禁用滑动功能，不展示编辑和删除
            holder.swipe_hyperlink.setSwipeEnable(isEditMode);
        }

        @Override
        public void onBindViewHolder( HyperlinkAdapter.ViewHolder holder, int position,  List payloads) {
            // An empty payload falls through to the full bind; a Boolean payload, as sent by
            // updateNewButton, only refreshes whether the row can swipe.
            if (payloads.isEmpty()){
                super.onBindViewHolder(holder, position, payloads);
            }else {
                if (payloads.get(0) instanceof Boolean){
                    holder.swipe_hyperlink.setSwipeEnable(isEditMode);
                }
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            /**控件*/
            SwipeMenuLayout swipe_hyperlink;
            TextView tv_hyperlink_content;
            // 分割线
            View view_hyperlink_line;
            TextView tv_edit;
            TextView tv_delete;
            // 点击事件
            ConstraintLayout constraint_hyperlink_content;
            public ViewHolder( View itemView) {
                super(itemView);
                // 初始化控件
                swipe_hyperlink = itemView.findViewById(com.melnoro.mindmaster.R.id.swipe_hyperlink);
                tv_hyperlink_content = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_hyperlink_content);
                view_hyperlink_line = itemView.findViewById(com.melnoro.mindmaster.R.id.view_hyperlink_line);
                tv_edit = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_edit);
                tv_delete = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_delete);

                constraint_hyperlink_content = itemView.findViewById(com.melnoro.mindmaster.R.id.constraint_hyperlink_content);

                constraint_hyperlink_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 3 opens the address in a browser; type 1 jumps to a topic, either
                        // on the current page or after switching pages; other types only show a
                        // toast.
                        int pos = getLayoutPosition();
                        if (hyperlinks.get(pos).getType() == 3){
                            openUrl(hyperlinks.get(pos).getAddress());
                        }else if (hyperlinks.get(pos).getType() == 1){
                            // Links to the page already shown only need the shape id from the
                            // query string; other links go through the document-wide page search.
                            if (hyperlinks.get(pos).matchesPage(page)){
                                jumpToShape(hyperlinks.get(pos).getQueryString());
                            }else {
                                jumpToLinkedPage(hyperlinks.get(pos));
                            }
                        }else {
                            ToastUtils.showToast(getContext(),
                                    AppConfig.getLocalizedString(R.string.tip_cannot_support_hypelink),false);
                        }
                    }
                });

                tv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A non-negative clickPosition makes Finish update this existing object in
                        // place instead of inserting a new one.
                        clickPosition = getLayoutPosition();
                        currentHyperlink = hyperlinks.get(clickPosition);

                        binding.recycleviewHyperlinkEdit.setVisibility(View.GONE);
                        binding.ivHyperlinkNew.setVisibility(View.GONE);
                        binding.tvHyperlinkFinish.setVisibility(View.VISIBLE);
                        binding.etHyperlinkEdit.setVisibility(View.VISIBLE);

                        String str = hyperlinks.get(clickPosition).getAddress();
                        binding.etHyperlinkEdit.setText(str);
                        binding.etHyperlinkEdit.requestFocus();
                        binding.etHyperlinkEdit.selectAll();
                    }
                });

                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter position can be NO_POSITION while the item is being removed
                        // or rebound, so a fast second tap is ignored instead of indexing with -1.
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        clickPosition = pos;
                        hyperlinks.remove(clickPosition);
                        adapter.notifyItemRemoved(clickPosition);
                        isModified = true;
                    }
                });
            }
        }
    }

    /**
     * Called from the default dismiss listener so the layout listener stops reading the dialog
     * window after it closes.
     */
    public void removeLayoutListener() {
        if (onGlobalLayoutListener != null) {
            binding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    /**
     * Returns the live, edited list, the same vector the adapter mutates, not the sheet's original
     * links.
     */
    public Vector<EDHyperlink> getHyperlinks(){
        return hyperlinks;
    }


    /**隐藏键盘*/
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(binding.etHyperlinkEdit.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public boolean isModified(){ return isModified; }

    /**打开网页超链接*/
    public void openUrl(String url){
        if(TextUtils.isEmpty(url)){
            return;
        }

        if(!url.startsWith("http://") && !url.startsWith("https://")){
            url = "http://" + url;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        Uri uri = Uri.parse(url);
        intent.setData(uri);

        getContext().startActivity(intent);
    }

    /**跳转到其他页面*/
    public final void jumpToLinkedPage(EDHyperlink link) {
        // 当前文档
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null)
            return;

        // 查找目标页面
        String targetPage = link.getTargetPage();

        // A numeric target is matched against page object ids, as "12" finds the page whose id is
        // 12; anything else is matched against page names, and the first match wins.
        boolean isInt = StringUtils.isInteger(targetPage);
        int targetPageId = 0;
        if(isInt){
            targetPageId = StringUtils.parseIntSafe(targetPage);
        }

        EDPage selectedPage = null;
        for(EDPage pg : doc.getPageList()){
            if(isInt){
                if(pg.getObjectId() == targetPageId){
                    selectedPage = pg;
                    break;
                }
            }else{
                if(pg.getName().equals(targetPage)){
                    selectedPage = pg;
                    break;
                }
            }
        }

        if(selectedPage == null){
            return;
        }

        // 定位topic
        String shapeName = link.getQueryString();
        // The query string holds the target topic's id; if the page has no such shape, the method
        // returns before changing the active page.
        int shapeId = StringUtils.parseIntSafe(shapeName);
        EDMMShape topicShape = selectedPage.getShapeById(shapeId);
        if(topicShape == null){
            return;
        }


        // 选定页面
        doc.getDocAider().setActivePage(selectedPage, 3);
        // 清除画面上的选择和编辑
        doc.getDocAider().clearSelectionState();
        // Selection is cleared before any topic is selected, so only the linked topic ends up
        // selected after the switch.
        doc.getDocAider().selectItem(null);
        doc.getDocAider().setNeedRefresh(true);

        //定位topic
        if (mindFileMode == 0){
            // Only mode 0 relays out, refreshes and selects the topic; in other modes only the
            // active page and selection state change.
            doc.getDocAider().relayout();
            doc.getDocAider().refreshPage();
            doc.getDocAider().refreshView();
            doc.getDocAider().selectItem(topicShape);
        }

        // Closing the dialog also runs the dismiss listener, so pending edits are written back
        // even after a jump.
        dismiss();
    }

    public final void jumpToShape(String targetShape) {
        // An id string that does not resolve to a shape on the current page returns without
        // dismissing.
        EDMMShape shape= page.getShapeById(StringUtils.parseIntSafe(targetShape));
        if (null == shape) {
            return;
        }
        if(mindFileMode == 0){
            EDDocument document = DocManager.getActiveDocument();
            if (null != document){
                document.getDocAider().selectItem(shape);
            }
        }else if (mindFileMode == 1){
            // Mode 1 does not select here; onDismiss posts this id so the outline view can switch
            // to the topic.
            selectShapeId = shape.getId();
        }

        dismiss();
    }

    public void setDarkMode(boolean darkMode) {
        isDarkMode = darkMode;
    }
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    /**加载超链数据*/
    public void loadHyperlinks(EDHyperlinkSheet hyperlinkSheet, EDPage page){
        // Must run before onCreateView, which hands this vector to the adapter.
        this.hyperlinkSheet = hyperlinkSheet;
        this.page = page;
        hyperlinks = new Vector<>();
        for (int i = 0;i<hyperlinkSheet.getLinkCount();i++){
            hyperlinks.add(hyperlinkSheet.getLinks().get(i));
        }

        // New ids start one past the link count, so a sheet with 3 links gives the next new link
        // id 4.
        currentHyperId = hyperlinkSheet.getLinkCount()+1;
    }

    //初始化view
    @Override
    public void initViews(){
        super.initViews();
        // Keeps mindFileMode in step with the shared ViewModel; the jump methods read it to decide
        // between selecting now and deferring.
        final Observer<Integer> mindFileModeObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                mindFileMode = integer;
            }
        };
        // Depends on showMindFileViewModel having been assigned in initData first.
        showMindFileViewModel.getMindFileMode().observe(getViewLifecycleOwner(),mindFileModeObserver);
    }

    public void setEditable(boolean editable){
        this.isEditMode = editable;
    }

    /**配置窗口
     * 设置窗口属性、动画*/
    public final void configureWindow(){
        Dialog dialog = getDialog();
        if (dialog == null) return;
        // Touching outside cancels, and the fragment itself receives the dismiss callback, so
        // onDismiss and its topic bus post run.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(this);

        Window window = dialog.getWindow();
        if (window == null) return;

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect;
        // light status-bar icons exist only from API 23.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.setStatusBarColor(AppConfig.getColor(R.color.fill_color_f3f3f3));
        window.setFormat(PixelFormat.TRANSLUCENT);
        window.setWindowAnimations(com.melnoro.mindmaster.R.style.animation_btt);

        // The window fills the whole screen, anchored at the bottom with a 25% dim; the visible
        // card is placed inside it by layoutForConfiguration.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.verticalMargin = 0f;
        params.horizontalMargin = 0f;
        params.x = 0;
        params.y = 0;
        params.dimAmount = 0.25f;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // A transparent window background lets the phone or tablet card views supply the only
        // visible background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    public final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(binding.etHyperlinkEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void initData() {
        // Scoped to the activity, so this dialog shares mind-file mode with the screen that opened
        // it.
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
    }

    public final void applyTheme() {
        // Theme here follows the isDarkMode field set by setDarkMode, while rows follow
        // DarkConst.isDarkMode() when they bind.
        binding.viewTablet.setCardBackgroundColor(AppConfig.getColor(
                isDarkMode ? R.color.fill_color_35363A : R.color.fill_color_ffffff));

        binding.viewPhone.setBackgroundResource(isDarkMode ?
                com.melnoro.mindmaster.R.drawable.bg_dialog_phone_dark : com.melnoro.mindmaster.R.drawable.bg_dialog_phone_normal);
        binding.tvHyperlinkTitle.setTextColor(AppConfig.getColor(
                isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
        binding.viewLineHyperlink.setBackgroundColor(AppConfig.getColor(
                isDarkMode ? R.color.fill_color_14ffffff : R.color.fill_color_f0f0f0));
        binding.ivHyperlinkNew.setColorFilter(AppConfig.getColor(
                isDarkMode ? R.color.fill_color_f4f7fc : R.color.fill_color_333333));
        binding.etHyperlinkEdit.setTextColor(AppConfig.getColor(
                isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));

        // Rebinding every row reapplies their row colors.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }

    }

    public final void layoutForConfiguration(Configuration newConfig) {
        // Screen height in pixels is the configuration height in dp times density plus the status
        // bar height.
        int screenHeight = (int) ( newConfig.screenHeightDp * DensityUtil.getDensity(getContext())
                + DeviceInfoUtils.getStatusBarHeight(getContext()));
        if (!Device.getInstance().isTablet()) {
            binding.viewTablet.setVisibility(View.GONE);
            binding.viewPhone.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.viewRoot.getLayoutParams();
            // Portrait phones use 70% of the height, as 2000 px gives a 1400 px sheet; landscape
            // uses the full height minus one fixed dimension.
            int height = (int) (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? (screenHeight * 0.7f) : (screenHeight - AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_52)));
            // already placed so: setting the same params again would ask for another layout pass
            if (layoutParams != null && layoutParams.height == height && layoutParams.topMargin == screenHeight - height) return;
            if (layoutParams == null) {
                layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = height;
            }
            // The top margin pushes the sheet down so its bottom meets the screen bottom, as 2000
            // - 1400 gives a margin of 600.
            layoutParams.topMargin = screenHeight - layoutParams.height;
            binding.viewRoot.setLayoutParams(layoutParams);
            return;
        }
        binding.viewTablet.setVisibility(View.VISIBLE);
        binding.viewPhone.setVisibility(View.GONE);
        // This skip needs the counter below zero: it starts at 5 and decrements after each full
        // pass, so the first six passes always recompute; a skip then resets the counter to 10.
        if (!oldEffectRect.isEmpty() && oldEffectRect.left == effectRect.left && oldEffectRect.top == effectRect.top &&
                oldEffectRect.right == effectRect.right && oldEffectRect.bottom == effectRect.bottom && count < 0) {
            count = 10;
            return;
        }
        // Width and height are both capped at 70% of the shorter screen side and at one fixed
        // dimension, then again by the visible area.
        float fractionSize = Math.min(DeviceInfoUtils.getScreenWidth(requireContext()), DeviceInfoUtils.getScreenHeight(requireContext())) * 0.7f;
        int minWidth = (int) Math.min(fractionSize, getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_556));
        int maxWidth = (int) Math.min(fractionSize, getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_556));
        int targetWidth = Math.min((effectRect.width()), minWidth);
        int targetHeight = Math.min((effectRect.height()), maxWidth);
        // Offsets use the visible area's width and height, not its left and top, so a 1600 px wide
        // area with a 556 px card gives a left margin of 522.
        int targetLeft = (int) ((effectRect.right - effectRect.left) * 0.5f - (targetWidth) * 0.5f);
        int targetTop = (int) ((effectRect.bottom - effectRect.top) * 0.5f - (targetHeight) * 0.5f);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.viewRoot.getLayoutParams();
        layoutParams.leftMargin = targetLeft;
        layoutParams.topMargin = targetTop;
        layoutParams.width = targetWidth;
        layoutParams.height = targetHeight;
        binding.viewRoot.setLayoutParams(layoutParams);
        // Remembers this area so a later call with the same rectangle can be recognized.
        oldEffectRect.set(effectRect);
        // A counter that has dropped below zero restarts at 10, which the decrement below makes 9.
        if (count < 0) {
            count = 10;
        }
        count--;
    }

    public void updateNewButton(){
        // The new button and row swiping both follow isEditMode; the Boolean payload makes rows
        // take the light rebind path.
        binding.ivHyperlinkNew.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        if (adapter != null){
            adapter.notifyItemRangeChanged(0,adapter.getItemCount(),isEditMode);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == binding.ivHyperlinkNew.getId()){
            clickPosition = -1;

            binding.recycleviewHyperlinkEdit.setVisibility(View.GONE);
            binding.etHyperlinkEdit.setVisibility(View.VISIBLE);
            binding.tvHyperlinkFinish.setVisibility(View.VISIBLE);
            binding.ivHyperlinkNew.setVisibility(View.GONE);
            binding.etHyperlinkEdit.setText("https://");
            binding.etHyperlinkEdit.requestFocus();
            binding.etHyperlinkEdit.selectAll();
            currentHyperlink = new EDHyperlink();
            currentHyperlink.setType(3);
            currentHyperlink.setAddress("https://");
            // Each new link takes the current id, and the counter moves on, so successive new
            // links get increasing ids.
            currentHyperlink.setId(currentHyperId);
            currentHyperId++;
            showKeyboard();
        }else if (view.getId() == binding.tvHyperlinkFinish.getId()){
            //1.隐藏键盘、EditText内容是空的话弹出提示
            hideKeyboard();

            //2.保存编辑内容 若是新建的inhyperlinks增加数据否则只更新当前数据
            String str = binding.etHyperlinkEdit.getText().toString();
            // Empty text keeps the editor open and shows a toast; nothing is saved and isModified
            // stays unchanged.
            if (TextUtils.isEmpty(str)){
                ToastUtils.showToast(getContext(),
                        AppConfig.getLocalizedString(R.string.tip_hyperlink_is_null),false);
                return;
            }

            // For an edited row this writes into the list's own object, so no insert is needed.
            currentHyperlink.setAddress(str);

            // New links go to the top of the list.
            if (clickPosition < 0){

                hyperlinks.add(0,currentHyperlink);
            }
            adapter.notifyDataSetChanged();

            //3.切换组件
            binding.recycleviewHyperlinkEdit.setVisibility(View.VISIBLE);
            binding.etHyperlinkEdit.setVisibility(View.GONE);
            binding.tvHyperlinkFinish.setVisibility(View.INVISIBLE);
            binding.ivHyperlinkNew.setVisibility(View.VISIBLE);

            //4.标记是否已修改过
            isModified = true;

        }else if (view.getId() == binding.constraintRoot.getId()){
            // Tapping the full-window root, outside the card, closes the dialog.
            dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation and size changes re-run the phone or tablet layout with the new configuration.
        layoutForConfiguration(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentHyperlinkDialogBinding.inflate(inflater, container, false);
        binding.constraintRoot.setOnClickListener(this);
        binding.ivHyperlinkNew.setOnClickListener(this);
        binding.tvHyperlinkFinish.setOnClickListener(this);
        // hyperlinks must already be loaded; the adapter keeps this exact vector for all later
        // edits.
        adapter = new HyperlinkAdapter(hyperlinks);
        binding.recycleviewHyperlinkEdit.setAdapter(adapter);
        binding.recycleviewHyperlinkEdit.setLayoutManager(new LinearLayoutManager(getContext()));
        statusHeight = DeviceInfoUtils.getStatusBarHeight(requireContext());
        // Until the layout listener first runs, the full screen serves as the visible area.
        effectRect.set(0, 0, DeviceInfoUtils.getScreenWidth(requireContext()), DeviceInfoUtils.getScreenHeight(requireContext()));
        // The write-back handler is installed only when no dismiss listener was set by the caller,
        // so a caller-supplied one replaces it.
        if (dismissListener == null){
            setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // 如果有更改, 则更新文档
                    if(isModified()){
                        EDDocument doc = DocManager.getActiveDocument();
                        if(doc == null){
                            return;
                        }
                        Vector value = getHyperlinks();

                        // Hands the whole edited list to the active shape, replacing its links.
                        doc.getDocAider().setActiveShapeHyperlinks(value);

                        //添加超链接
                        BoardEventHelper.getInstance().trackCanvasInsertSuccess("\u8d85\u94fe\u63a5");

                    }

                    // Runs on every dismiss, modified or not.
                    removeLayoutListener();
                }
            });
        }
        onGlobalLayoutListener = () -> {
            if (getDialog() == null) {
                return;
            }
            // 获取当前窗口显示区域
            getDialog().getWindow().getDecorView().getWindowVisibleDisplayFrame(effectRect);
            // 减去状态栏
            effectRect.inset(0, statusHeight);
            // inset shrinks both the top and the bottom by the status bar height before the layout
            // is recomputed.
            layoutForConfiguration(getResources().getConfiguration());
        };
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        // 配置窗口
        configureWindow();

        updateNewButton();
        applyTheme();
        // An initial layout pass, made before the layout listener has refined effectRect.
        layoutForConfiguration(getResources().getConfiguration());
        return binding.getRoot();
    }

    @Override
    public void onDismiss( DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only a positive id, set by jumpToShape in mode 1, is posted.
        if (selectShapeId > 0){
            LiveDataBus.get().with("bus_key_outline_hyperlink_switch_topic").post(selectShapeId);
        }
    }
}
