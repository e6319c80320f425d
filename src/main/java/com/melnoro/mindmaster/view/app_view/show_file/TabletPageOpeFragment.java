/*
 * Shows the active document's pages as a list in a tablet side panel and lets the user select,
 * add, copy, rename, delete and reorder them. Each edit pushes a DocAction onto the document's
 * ActionManager before it changes the page list, then refreshes the adapter and marks the document
 * modified. The adapter reads the page list from DocManager.getActiveDocument() on every bind, so
 * activePageIndex must be kept in step with that list by hand. Two indices are shared across the
 * code: clickPosition, the row whose menu was opened, which the popup's delete, copy and rename
 * actions act on; and activePageIndex, the highlighted row. ViewModel observers and LiveDataBus
 * events keep the highlight, edit mode, dark colours and undo/redo buttons in sync.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDLayoutMindmap;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.action.DocAction;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.FragmentTabletPageOpeBinding;
import com.melnoro.mindmaster.databinding.PopupPageMenuBinding;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.MyLinearLayoutManager;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.BusEvent;
import com.example.livedata_bus.LiveDataBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TabletPageOpeFragment extends EDBaseFragment implements View.OnClickListener {

    /**
     * View binding created in onCreateView; hideKeyboard, setupViews, initPopupMenu and the
     * observers all dereference it, so they must only run once the view exists.
     */
    FragmentTabletPageOpeBinding binding;
    /**
     * Popup menu content inflated in initPopupMenu; its delete, copy and rename entries all act on
     * clickPosition.
     */
    PopupPageMenuBinding popupPageMenuBinding;
    private ShowMindFileViewModel viewModel;
    private PageMenuViewModel pageMenuViewModel;
    /**
     * True while the edit-mode LiveData holds 0. It gates drag reordering in onMove and shows the
     * per-row menu icon in onBindViewHolder.
     */
    private boolean isEditMode;
    private PageOpeAdapter adapter;
    /**
     * Row drawn with the check mark and accent colour. It starts at -1, which matches no row,
     * until a page becomes active.
     */
    private int activePageIndex = -1;
    /**
     * Row whose menu icon was tapped last. createPage sets it to -1, so renamePage and the finish
     * button treat that as "no row chosen".
     */
    private int clickPosition;
    /**
     * Set in onAttach together with dpi and screenHeight. The three are used to decide whether the
     * row popup opens above or below its icon.
     */
    private int navHeight;
    private float dpi;
    private int screenHeight;
    private PopupWindow popTab;
    private boolean isModified;
    private boolean isDarkMode;


    /**
     * Page count from which non-subscribers are blocked from adding pages. With a value of 2, a
     * document with 1 page may add one more, and one with 2 pages triggers the upgrade prompt.
     */
    private static final int LIMIT = 2;
    /**
     * Returns true when the "subscription" preference equals 1, or when the active document has
     * fewer than LIMIT pages. Otherwise it shows the upgrade prompt for feature 29 in a child
     * fragment and returns false. Callers check the count first and only call this at or above
     * LIMIT.
     */
    public final boolean checkSubscriptionLimit() {
        int isSubscription = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0);
        if (isSubscription == 1) {
            return true;
        }
        if (DocManager.getActiveDocument().getPageList().size() < LIMIT) {
            return true;
        } else {
            SubscriptionUtils.checkFeatureOrShowUpgrade(29, getChildFragmentManager());
            return false;
        }
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay.
     */
    public TabletPageOpeFragment() {
    }

    /**
     * Bridge from SimpleItemTouchCallBack to the adapter. onItemMove fires for each step of a
     * drag, and onDragFinished fires once the gesture ends, whether or not anything moved.
     */
    public interface TouchCallBack {

        void onItemMove(int fromPosition, int toPosition);

        void onItemSwiped(int position);

        /**
         * 拖拽完成
         */
        void onDragFinished();
    }


    /**
     * 点击创建页面 输入新页面名称 回调
     *
     * @param newName 新名称
     * @param oldName 旧名称
     * @return 是否创建成功
     */
    public final boolean createPage(String newName, String oldName) {
        // The keyboard is hidden first, so it closes even when a check below rejects the name.
        hideKeyboard();
        EDDocument doc = DocManager.getActiveDocument();

        if (doc == null) {
            return false;
        }

        // The checks run in order and the first failing one shows its toast and returns false.
        // showRenameDialog keeps the dialog open on false, so the user can correct the name.
        if (TextUtils.isEmpty(newName)) {
            ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_notnull_pagename), false);
            return false;
        }

        if (DocManager.hasPageNamed(doc, newName)) {
            ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_exist_pagename), false);
            return false;
        }

        if (StringUtils.isDotsOnly(newName)) {
            ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_cannot_pagename_dot), false);
            return false;
        }

        if (StringUtils.containsIllegalFileChars(newName)) {
            ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_page_no_has_especially), false);
            return false;
        }

        //过滤emoji
        if (StringUtils.containsInvalidChar(newName)) {
            ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_page_cannot_name_emoji), false);
            return false;
        }

        if (newName.length() > 80) {//页面字符不能超过80
            ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_too_long_page_name), false);
            return false;
        }

        // No row is chosen after a create, so a later rename or finish falls into their
        // "clickPosition < 0" branch.
        clickPosition = -1;
        // The new page goes directly after the active page. For example, active page at index 2
        // gives an insert index of 3; if the active page is not in the list, indexOf returns -1
        // and the page is inserted at 0.
        int index = doc.getPageList().indexOf(doc.getDocAider().getActivePage()) + 1;
        DocAction docAction;
        docAction = new DocAction(doc, "Add Document Page", index);
        // The undo entry carries the insert index. onDocActionExecuted uses that index on undo to
        // select the page before it.
        doc.getActionManager().pushUndo(docAction);
        // Theme choice for new pages, read from the document config with a default of 0 and passed
        // straight to addPage.
        int otherPageTheme = (int) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), "doc_new_page_apply_theme", 0);
        doc.getDocAider().addPage(newName, otherPageTheme, index, false);

        // Makes the new page active without closing the menu. The highlight follows through the
        // active-page observers, not through this call.
        selectPage(index, false);
        if (index < adapter.getItemCount()) {
            binding.recycleviewPageEdit.smoothScrollToPosition(index);
        }
        StatisticsAppEvent.reportCanvasEdit("app_createpage_edit");

        return true;
    }


    /**
     * Asks for confirmation before removing the page at clickPosition. All of the work happens in
     * the agree callback, which therefore reads clickPosition and activePageIndex as they are at
     * confirm time.
     */
    public final void showDeletePageDialog() {
        EDDocument doc = DocManager.getActiveDocument();

        if (doc == null) {
            return;
        }


        String pageName = null;
        // If clickPosition is past the end, pageName stays null and the null is passed into the
        // localized message.
        if (clickPosition < doc.getPageList().size()) {
            pageName = doc.getPageList().get(clickPosition).getName();
        }
        String content = AppConfig.getLocalizedString(R.string.tip_delete_page, pageName);
        TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(2);
        tipDetermineFragment.setTitleText(content);
        tipDetermineFragment.setDetermineText(getString(R.string.confirm));
        tipDetermineFragment.setCancelText(getString(R.string.cancel));

        tipDetermineFragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
            @Override
            public void onAgree() {
                boolean isActive = clickPosition == activePageIndex;

                DocAction docAction;
                if (isActive) {
                    docAction = new DocAction(doc, "Delete Document Page", activePageIndex);
                    // The new active index is one before the active page's current index. For
                    // example, deleting the active page at 3 gives 2, and deleting it at 0 gives
                    // -1, which is clamped to 0 below.
                    activePageIndex = doc.getPageList().indexOf(doc.getDocAider().getActivePage()) - 1;
                } else {
                    // Deleting a non-active page is recorded as a generic edit without an index,
                    // so onDocActionExecuted does not change the selection for it.
                    docAction = new DocAction(doc, "Edit Document Page");
                }
                doc.getActionManager().pushUndo(docAction);

                // The removal happens only after the undo entry has been pushed, matching the
                // order used by every other edit here.
                doc.getPageList().remove(clickPosition);

                // Clamps the index into [0, size-1] of the shortened list. For example, with 3
                // pages left and an index of 5, the result is 2.
                if (activePageIndex < 0) {
                    activePageIndex = 0;
                } else if (activePageIndex >= doc.getPageList().size()) {
                    activePageIndex = doc.getPageList().size() - 1;
                }
                popTab.dismiss();
                isModified = true;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                // Only deleting the active page needs a new selection. Otherwise the active page
                // is unchanged, and just the page-count bus event is posted.
                if (isActive) {
                    selectPage(activePageIndex, false);
                } else {
                    LiveDataBus.getInstance().with("bus_key_doc_page_size_change").post(Boolean.TRUE);
                }
                doc.markModified(true);
                StatisticsAppEvent.reportCanvasEdit("app_createpage_edit");
            }
        });

        tipDetermineFragment.show(getChildFragmentManager(), "tipDetermineFragment");
    }

    /**
     * Uses the inline editor's window token, so it needs the binding and an attached context.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(binding.etPageEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Runs from onCreateView. It wires the click handlers, the adapter, the layout manager, the
     * popup and the drag helper. dpi must already be set by onAttach, because initPopupMenu sizes
     * the popup with it.
     */
    public final void setupViews() {
        binding.ivBackToMenu.setOnClickListener(this);

        binding.recycleviewPageEdit.setNestedScrollingEnabled(false);

        binding.tvExportToUnlock.setOnClickListener(this);

        RecyclerViewUtils.setSafeItemAnimator(binding.recycleviewPageEdit);
        adapter = new PageOpeAdapter();
        binding.recycleviewPageEdit.setAdapter(adapter);

        binding.recycleviewPageEdit.setLayoutManager(new MyLinearLayoutManager(getContext()));
        binding.ivPageNew.setOnClickListener(this);
        binding.tvPageFinish.setOnClickListener(this);
        binding.ivPageUndo.setOnClickListener(this);
        binding.ivPageRedo.setOnClickListener(this);

        initPopupMenu();

        // With swipe disabled, only long-press drags reach the callback, so the adapter's
        // onItemSwiped is not triggered from this helper.
        SimpleItemTouchCallBack callBack = new SimpleItemTouchCallBack(adapter);
        callBack.setSwipeEnabled(false);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callBack);
        itemTouchHelper.attachToRecyclerView(binding.recycleviewPageEdit);

        // When the view is recreated and activePageIndex was kept from before, the list scrolls
        // back to that row.
        if (activePageIndex > -1 && activePageIndex < adapter.getItemCount()) {
            binding.recycleviewPageEdit.smoothScrollToPosition(activePageIndex);
        }
    }

    /**
     * Binds the three menu entries, creates the popup on the first call only, then on every call
     * sets its content, its size and its colours for the current dark mode.
     */
    public final void initPopupMenu() {
        popupPageMenuBinding = PopupPageMenuBinding.inflate(this.getLayoutInflater(), binding.getRoot(), false);
        popupPageMenuBinding.tvPageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EDDocument doc = DocManager.getActiveDocument();

                if (doc != null) {
                    // Deletion is offered only when more than one page exists. The row menu also
                    // hides this entry in that case.
                    if (doc.getPageList().size() > 1) {
                        showDeletePageDialog();
                        popTab.dismiss();
                    }
                }

            }
        });

        popupPageMenuBinding.tvPageCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EDDocument doc = DocManager.getActiveDocument();
                if (doc == null || doc.getActionManager() == null) {
                    return;
                }
                // Leaves the copy when clickPosition is greater than the page count.
                if (clickPosition > doc.getPageList().size()) {
                    return;
                }

                // Below LIMIT pages a copy is always allowed. At or above it, the subscription
                // check decides.
                if (doc.getPageList().size() >= LIMIT) {
                    if (!checkSubscriptionLimit()) {
                        return;
                    }
                }

                // The undo entry records the insert position directly after the source page.
                DocAction docAction = new DocAction(doc, "Add Document Page", clickPosition + 1);
                doc.getActionManager().pushUndo(docAction);
                EDPage newPage = DocManager.createEmptyPage(doc);
                // Fills a fresh empty page with the content of the source page at clickPosition.
                newPage.copyFrom(doc.getPageList().get(clickPosition), 39);
                // The copy's name is derived from the source page's name through DocManager.
                newPage.setName(DocManager.makeBackupPageName(doc, doc.getPageList().get(clickPosition).getName()));

                // The copied page is laid out as a mind map and then relaid out. After that, its
                // scroll is set from dpi and minus half the screen width and height.
                EDLayoutMindmap.relayoutPage(newPage);

                newPage.relayout();
                newPage.updateScroll(dpi, -DeviceInfoUtils.getScreenWidth(requireContext()) * 0.5f, -DeviceInfoUtils.getScreenHeight(requireContext()) * 0.5f);
                // The copy is inserted right after its source and becomes the active page. For
                // example, copying row 1 inserts at 2 and selects 2.
                doc.getPageList().add(clickPosition + 1, newPage);
                activePageIndex = clickPosition + 1;
                selectPage(activePageIndex, false);

                adapter.notifyDataSetChanged();

                popTab.dismiss();
                doc.markModified(true);
                StatisticsAppEvent.reportCanvasEdit("app_createpage_edit");
            }
        });

        popupPageMenuBinding.tvPageEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EDDocument doc = DocManager.getActiveDocument();

                if (doc == null) {
                    return;
                }

                // A rapid second tap is ignored, so two rename dialogs are not opened.
                if (SystemUtil.isFastClick())
                    return;

                String pageName;

                // If the row is out of range, the rename dialog opens with an empty name.
                if (clickPosition < doc.getPageList().size()) {
                    pageName = doc.getPageList().get(clickPosition).getName();
                } else {
                    pageName = "";
                }
                showRenameDialog(1, pageName);

                popTab.dismiss();
            }

        });

        // A single PopupWindow is reused across calls. Only its content and size are reapplied
        // each time.
        if (popTab == null) {
            popTab = new PopupWindow();

            popTab.setTouchable(true);
            popTab.setFocusable(true);
            // Focusable with outside touches enabled, plus the background drawable, lets a tap
            // outside the popup close it.
            popTab.setOutsideTouchable(true);

            Drawable d = ContextCompat.getDrawable(requireContext(), R.drawable.alpha_none);
            popTab.setBackgroundDrawable(d);

            // Returning false passes every touch on to the popup's normal handling.
            popTab.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }

        popTab.setContentView(popupPageMenuBinding.getRoot());
        // Default size is 90 by 150 dp. The row menu shrinks the height to 100 dp when the delete
        // entry is hidden.
        popTab.setWidth((int) (90 * dpi));
        popTab.setHeight((int) (150 * dpi));
        popupPageMenuBinding.cardPageMenu.setCardBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_888888 : R.color.fill_color_ffffff));
        popupPageMenuBinding.tvPageDelete.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_000000));
        popupPageMenuBinding.tvPageEdit.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_000000));
        popupPageMenuBinding.tvPageCopy.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_000000));
    }

    /**
     * Maps ItemTouchHelper gestures to a TouchCallBack. Swipe is controlled by mSwipeEnable, which
     * setupViews turns off.
     */
    public class SimpleItemTouchCallBack extends ItemTouchHelper.Callback {
        private boolean mSwipeEnable = true;

        private final TouchCallBack mCallBack;

        public SimpleItemTouchCallBack(TouchCallBack mCallBack) {
            this.mCallBack = mCallBack;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return mSwipeEnable;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Keeps the base behaviour, so dragging starts with a long press.
            return super.isLongPressDragEnabled();
        }

        /**
         * Drag is allowed up and down and swipe to the left, but isItemViewSwipeEnabled still
         * decides whether swiping happens at all.
         */
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            //支持上下拖动
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            //支持左滑
            final int swipeFlags = ItemTouchHelper.LEFT;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Outside edit mode, returning false tells ItemTouchHelper the row did not move, so no
            // reordering happens.
            if (isEditMode) {
                if (mCallBack != null) {
                    // Positions are layout positions, which already reflect the earlier
                    // notifyItemMoved steps of the same drag.
                    mCallBack.onItemMove(viewHolder.getLayoutPosition(), target.getLayoutPosition());
                }
                return true;
            }
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            if (mCallBack != null) {
                mCallBack.onItemSwiped(viewHolder.getLayoutPosition());
            }
        }

        /**
         * ItemTouchHelper calls this when the interaction ends, even after a plain long press. The
         * adapter's onDragFinished therefore handles the case where the from and to positions are
         * equal.
         */
        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (mCallBack != null) {
                mCallBack.onDragFinished();
            }
        }

        public void setSwipeEnabled(boolean enable) {
            mSwipeEnable = enable;
        }
    }


    /**
     * Renames the page at clickPosition and returns true to close the dialog. With no row chosen
     * it only refreshes the list and returns true. Each rejection shows a toast and returns false.
     */
    public final boolean renamePage(String newName, String oldName) {
        if (clickPosition < 0) {
            hideKeyboard();
            adapter.notifyDataSetChanged();
        } else {
            hideKeyboard();
            EDDocument doc = DocManager.getActiveDocument();
            if (doc == null) {
                return false;
            }
            if (TextUtils.isEmpty(newName)) {
                ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_notnull_pagename), false);
                return false;
            }
            // An unchanged name gets the same "name exists" toast as a name already used by
            // another page.
            if (newName.equals(oldName) || DocManager.hasPageNamed(doc, newName)) {
                ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_exist_pagename), false);
                return false;
            } else if (StringUtils.isDotsOnly(newName)) {
                ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_cannot_pagename_dot), false);
                return false;
            } else if (StringUtils.containsIllegalFileChars(newName)) {
                ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_page_no_has_especially), false);
                return false;
            } else if (StringUtils.containsInvalidChar(newName)) {
                ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_page_cannot_name_emoji), false);
                return false;
            } else if (newName.length() > 80) {//页面字符不能超过80
                ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_too_long_page_name), false);
                return false;
            }

            // One undo entry is pushed per rename, before the name changes.
            DocAction docAction = new DocAction(doc, "Edit Document Page");
            doc.getActionManager().pushUndo(docAction);

            doc.getPageList().get(clickPosition).setName(newName);
            adapter.notifyDataSetChanged();
            isModified = true;
            doc.markModified(true);
            StatisticsAppEvent.reportCanvasEdit("app_createpage_edit");
        }
        return true;
    }


    /**
     * Makes the page at index the document's active page and marks the document modified. It
     * returns early if that page is null or already active. When dismiss is true it also closes
     * the page menu. This does not touch activePageIndex; the observers update the highlight.
     */
    public final void selectPage(int index, boolean dismiss) {

        EDDocument doc = DocManager.getActiveDocument();

        if (doc == null) {
            return;
        }

        EDPage selectPage = doc.getPageList().get(index);
        if (selectPage == null || doc.getDocAider().getActivePage() == selectPage) {
            return;
        }
        doc.getDocAider().setActivePage(selectPage, 2);
        doc.markModified(true);
        if (dismiss) {
            pageMenuViewModel.closeMenu();
        }
    }

    /**
     * Opens the name dialog. Type 1 renames through renamePage and type 2 creates through
     * createPage, and the dialog closes only when that call returns true. The new-page button
     * stays disabled while the dialog is open, so a second dialog can't be stacked.
     */
    public final void showRenameDialog(int type, String newName) {
        RenamePageNameFragment renameDialog = RenamePageNameFragment.newInstance(newName, type);
        int flag = type;

        renameDialog.setRenameListener(new RenamePageNameFragment.OnRenameListener() {
            @Override
            public void onRename(String oldName, String newName) {
                boolean dismiss = false;
                if (flag == 1) {
                    dismiss = renamePage(oldName, newName);
                } else if (flag == 2) {
                    dismiss = createPage(oldName, newName);
                }

                if (dismiss) {
                    renameDialog.dismiss();
                }
            }

            @Override
            public void onDismiss() {
                binding.ivPageNew.setEnabled(true);
            }
        });

        // Disabled before show so a quick second tap on the button has no effect. onDismiss
        // enables it again.
        binding.ivPageNew.setEnabled(false);
        renameDialog.show(getChildFragmentManager(), "renamePageFragment");
    }

    /**
     * Lists the active document's pages, reading count and names live from DocManager. As the
     * TouchCallBack, it records each drag step and applies them to the document only when the drag
     * ends.
     */
    public class PageOpeAdapter extends RecyclerView.Adapter<PageOpeAdapter.ViewHolder> implements TouchCallBack {
        /**
         * fromPos is the drag's first source and toPos its latest target. key and value hold the
         * source and target of every step in order. first marks that no step has been recorded
         * yet.
         */
        int fromPos;
        int toPos;
        List<Integer> key;
        List<Integer> value;
        boolean first;

        {
            first = true;
            key = new ArrayList<>();
            value = new ArrayList<>();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PageOpeAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_page_dialog, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Only the row equal to activePageIndex shows the check mark and the accent text
            // colour.
            holder.iv_page_check.setVisibility(holder.getLayoutPosition() == activePageIndex ? View.VISIBLE : View.INVISIBLE);
            holder.tv_page_name.setText(DocManager.getActiveDocument().getPageList().get(holder.getLayoutPosition()).getName());
            holder.iv_page_menu.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            // Colours are applied only when dark mode is supported. Otherwise the row keeps the
            // colours from its layout.
            if (DarkConst.getCanDarkMode()) {
                if (holder.getLayoutPosition() == activePageIndex) {
                    holder.tv_page_name.setTextColor(getConfigValue(R.color.fill_color_default));
                } else {
                    holder.tv_page_name.setTextColor(getConfigValue(isDarkMode ? R.color.white_alpha_70 : R.color.fill_color_333333));
                }
                holder.iv_page_menu.setColorFilter(getConfigValue(R.color.fill_color_C4C4C4));

                holder.view_page_line.setBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_14ffffff : R.color.fill_color_f0f0f0));
            }
        }

        /**
         * Partial bind used by updateActivePage. A Boolean payload toggles only the check mark and
         * text colour of a row. An empty payload falls back to the full bind above.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                if (payloads.get(0) instanceof Boolean) {
                    boolean isSelect = (boolean) payloads.get(0);
                    holder.iv_page_check.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
                    if (DarkConst.getCanDarkMode()) {
                        if (isSelect) {
                            holder.tv_page_name.setTextColor(getConfigValue(R.color.fill_color_default));
                        } else {
                            holder.tv_page_name.setTextColor(getConfigValue(isDarkMode ? R.color.white_alpha_70 : R.color.fill_color_333333));
                        }
                    } else {
                        // Without dark mode support, the check mark is tinted with the fixed night
                        // colour instead.
                        holder.iv_page_check.setColorFilter(DarkConst.NightBackgroundColor);
                    }
                }
            }

        }

        @Override
        public int getItemCount() {
            EDDocument doc = DocManager.getActiveDocument();
            if (doc == null) {
                return 0;
            }
            return doc.getPageList().size();
        }

        /**
         * Each step is recorded, and the visible row is moved right away. For example, dragging
         * row 1 down to 3 gives steps (1,2) and (2,3), with fromPos=1 and toPos=3.
         */
        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            if (first) {
                fromPos = fromPosition;
                first = false;
            }
            toPos = toPosition;
            this.key.add(fromPosition);
            this.value.add(toPosition);
            notifyItemMoved(fromPosition, toPosition);//刷新RecyclerView,显示移动动画
        }

        @Override
        public void onDragFinished() {
            // Replays the recorded steps as swaps on the document's page list, so it ends up in
            // the order the user sees. For example, [A,B,C,D] with steps (1,2),(2,3) becomes
            // [A,C,B,D] and then [A,C,D,B].
            EDDocument doc = DocManager.getActiveDocument();
            if (doc == null) {
                return;
            }

            // When a drag ends where it began, no undo entry is pushed and the page list is left
            // alone. The drag's ends and recorded steps are still cleared below.
            if (fromPos != toPos) {
                DocAction docAction;
                // If the drag starts or ends on the active row, a move action records the active
                // index and both ends. Any other reorder is recorded as a generic edit.
                if (fromPos == activePageIndex || toPos == activePageIndex) {
                    docAction = new DocAction(doc, "Move Document Page", activePageIndex, fromPos, toPos);
                } else {
                    docAction = new DocAction(doc, "Edit Document Page");
                }
                doc.getActionManager().pushUndo(docAction);

                for (int i = 0; i < key.size(); i++) {
                    Collections.swap(doc.getPageList(), key.get(i), value.get(i));
                }


                // The active page may have shifted, so its row is found again by identity in the
                // reordered list.
                activePageIndex = doc.getPageList().indexOf(doc.getDocAider().getActivePage());
                notifyDataSetChanged();
            }
            // Reset for the next drag. After this, fromPos and toPos are equal until onItemMove
            // runs again.
            fromPos = -1;
            toPos = -1;
            first = true;
            key.clear();
            value.clear();
        }

        /**
         * Deletes the row at position. It follows the dialog's delete path, except that an
         * out-of-range index is reset to 0 rather than to the last row, and no new page is
         * selected.
         */
        @Override
        public void onItemSwiped(int position) {
            EDDocument doc = DocManager.getActiveDocument();
            if (doc == null) {

                return;
            }
            DocAction docAction;
            if (position == activePageIndex) {
                docAction = new DocAction(doc, "Delete Document Page", activePageIndex);
                activePageIndex = doc.getPageList().indexOf(doc.getDocAider().getActivePage()) - 1;
            } else {
                docAction = new DocAction(doc, "Edit Document Page");
            }
            doc.getActionManager().pushUndo(docAction);
            doc.getPageList().remove(position);
            if (activePageIndex < 0 || activePageIndex >= doc.getPageList().size()) {
                activePageIndex = 0;
            }
            notifyDataSetChanged();
        }

        /**
         * Holds one row's views. Its click handlers read the row's layout position at tap time,
         * not at bind time.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_page_name;
            AppCompatImageView iv_page_menu;
            View view_page_line;
            AppCompatImageView iv_page_check;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_page_name = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_page_name);
                iv_page_menu = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_page_menu);
                view_page_line = itemView.findViewById(com.melnoro.mindmaster.R.id.view_page_line);
                iv_page_check = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_page_check);
                // 17 dp of padding on every side enlarges the menu icon's touch area.
                iv_page_menu.setPadding((int) (17 * dpi), (int) (17 * dpi), (int) (17 * dpi), (int) (17 * dpi));
                iv_page_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        EDDocument doc = DocManager.getActiveDocument();
                        if (doc == null) {
                            return;
                        }

                        int currentPos = ViewHolder.this.getLayoutPosition();

                        // With a single page there is nothing to delete, so the entry is hidden
                        // and the popup shrinks from 150 to 100 dp.
                        if (doc.getPageList().size() <= 1) {
                            popupPageMenuBinding.tvPageDelete.setVisibility(View.GONE);
                            popTab.setHeight((int) (100 * dpi));
                        } else {
                            popupPageMenuBinding.tvPageDelete.setVisibility(View.VISIBLE);
                            popTab.setHeight((int) (150 * dpi));
                        }
                        if (DarkConst.getCanDarkMode()) {
                            popupPageMenuBinding.cardPageMenu.setCardBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_888888 : R.color.fill_color_ffffff));
                            popupPageMenuBinding.tvPageDelete.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_000000));
                            popupPageMenuBinding.tvPageEdit.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_000000));
                            popupPageMenuBinding.tvPageCopy.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_000000));
                        }

                        // Recorded before the popup opens, because the delete, copy and rename
                        // entries act on clickPosition.
                        clickPosition = currentPos;

                        int[] locationY = new int[2];
                        // Window-relative position of the tapped icon. Index 1 is its top edge.
                        v.getLocationInWindow(locationY);

                        // 下方空间不足时菜单向上弹出
                        if ((screenHeight - navHeight - locationY[1]) < 100 * dpi) {
                            popTab.showAsDropDown(v, (int) (-80 * dpi), (int) (-v.getHeight() - 100 * UnitUtil.getDpiScale()));
                        } else {
                            popTab.showAsDropDown(v, (int) (-80 * dpi), -iv_page_menu.getHeight());
                        }

                    }
                });

                tv_page_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SystemUtil.isFastClick())
                            return;

                        int currentPos = ViewHolder.this.getLayoutPosition();

                        // Tapping the row that is already active does nothing. Any other row
                        // becomes active without closing the menu.
                        if (activePageIndex == currentPos) {
                            return;
                        }
                        selectPage(ViewHolder.this.getLayoutPosition(), false);
                    }
                });

            }
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id for the new, finish, undo, redo, unlock and back
        // controls.
        if (v.getId() == binding.ivPageNew.getId()) {

            EDDocument document = DocManager.getActiveDocument();
            if (document == null) {
                return;
            }

            // The subscription check runs only at or above LIMIT pages. The dialog opens in create
            // mode, prefilled with a name generated for the document.
            if (document.getPageList().size() >= LIMIT) {
                if (!checkSubscriptionLimit()) {
                    return;
                }
            }

            showRenameDialog(2, DocManager.generatePageName(this.getActivity(), document));
        } else if (v.getId() == binding.tvPageFinish.getId()) {
            // Finishing switches from the inline editor back to the list before any validation, so
            // the editor closes even when the name is then rejected.
            binding.ivPageNew.setVisibility(View.VISIBLE);
            binding.recycleviewPageEdit.setVisibility(View.VISIBLE);
            binding.etPageEdit.setVisibility(View.GONE);
            binding.tvPageFinish.setVisibility(View.INVISIBLE);
            EDDocument doc = DocManager.getActiveDocument();

            if (doc == null) {
                return;
            }

            // With no row chosen it only refreshes the list, and only if the editor holds text.
            if (clickPosition < 0) {
                hideKeyboard();
                if (TextUtils.isEmpty(binding.etPageEdit.getText().toString())) {
                    return;
                }
                adapter.notifyDataSetChanged();
                isModified = true;
            } else {
                hideKeyboard();
                String newName = binding.etPageEdit.getText().toString();

                if (TextUtils.isEmpty(newName)) {
                    return;
                }

                // An unchanged name returns without a toast or an undo entry.
                if (doc.getPageList().get(clickPosition).getName().equals(newName)) {
                    return;
                }

                if (StringUtils.isDotsOnly(newName)) {
                    ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_cannot_pagename_dot), false);
                    return;
                }

                if (StringUtils.containsIllegalFileChars(newName)) {
                    ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_page_no_has_especially), false);
                    return;
                }

                if (StringUtils.containsInvalidChar(newName)) {
                    ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_page_cannot_name_emoji), false);
                    return;
                }

                if (newName.length() > 80) {//页面字符不能超过80
                    ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_too_long_page_name), false);
                    return;
                }

                DocAction docAction = new DocAction(doc, "Edit Document Page");
                doc.getActionManager().pushUndo(docAction);

                doc.getPageList().get(clickPosition).setName(newName);


                adapter.notifyDataSetChanged();
                isModified = true;
            }


        } else if (v.getId() == binding.ivPageUndo.getId()) {
            EDDocument document = DocManager.getActiveDocument();
            if (document == null || document.getActionManager() == null) {
                return;
            }
            // Undo can add, remove or reorder pages, so the whole list is rebound afterwards.
            document.getActionManager().undo();

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (v.getId() == binding.ivPageRedo.getId()) {
            EDDocument document = DocManager.getActiveDocument();
            if (document == null || document.getActionManager() == null) {
                return;
            }
            document.getActionManager().redo();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (v.getId() == binding.tvExportToUnlock.getId()) {
            // Reports the exposure event and opens the VIP page with the same message string.
            StatisticsAppEvent.reportBuyNowExpose("App-【编辑页面】开通VIP，添加更多页面");
            String msg = "App-【编辑页面】开通VIP，添加更多页面";
            middleWare.openVipPage(requireContext(), "", msg, "");
        } else if (v.getId() == binding.ivBackToMenu.getId()) {
            pageMenuViewModel.popMenu();
        }

    }

    /**
     * Both bus observers use the view lifecycle owner, so they stop when the view is destroyed and
     * are added again on the next view.
     */
    @Override
    public void initData() {
        LiveDataBus.getInstance().with("bus_key_doc_active_page_change", Integer.class)
                .observe(getViewLifecycleOwner(), index -> onActivePageChanged(index));

        LiveDataBus.getInstance().with("bus_key_act_doc_action", BusEvent.DocActionExecute.class)
                .observe(getViewLifecycleOwner(), docActionExecute -> onDocActionExecuted(docActionExecute));
    }

    /**
     * A change of active page only triggers a full rebind. The selected row is still taken from
     * activePageIndex.
     */
    private void onActivePageChanged(Integer index) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Re-selects a page after an undo or redo of page actions. Undoing an add or redoing a delete
     * selects the page before the action's index. Any other add or delete selects the page at that
     * index. A move re-finds the active page's new row.
     */
    private void onDocActionExecuted(BusEvent.DocActionExecute docActionExecute) {
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null) {
            return;
        }

        // 撤销新增或重做删除：选中前一页
        if (docActionExecute.type.equals("Add Document Page") && docActionExecute.isUndo
                || docActionExecute.type.equals("Delete Document Page") && !docActionExecute.isUndo) {

            // The index is clamped into the list. For example, undoing an add at index 3 selects
            // 2, and undoing an add at index 0 selects 0.
            if (docActionExecute.index - 1 >= 0 && docActionExecute.index - 1 < doc.getPageList().size()) {
                activePageIndex = docActionExecute.index - 1;
            } else {
                if (docActionExecute.index - 1 < 0) {
                    activePageIndex = 0;
                } else {
                    activePageIndex = doc.getPageList().size() - 1;
                }
            }
            selectPage(activePageIndex, false);

        } else if (docActionExecute.type.equals("Add Document Page")
                || docActionExecute.type.equals("Delete Document Page")) {
            // 其余新增/删除：选中该索引处的页面
            if (docActionExecute.index >= 0 && docActionExecute.index < doc.getPageList().size()) {
                // For example, redoing an add at index 2 selects 2. An index past the end selects
                // the last page, and a negative one selects 0.
                activePageIndex = docActionExecute.index;
            } else {
                if (docActionExecute.index < 0) {
                    activePageIndex = 0;
                } else {
                    activePageIndex = doc.getPageList().size() - 1;
                }
            }
            selectPage(activePageIndex, false);
        } else if (docActionExecute.type.equals("Move Document Page")) {
            updateActivePageTo(doc, doc.getDocAider().getActivePage());
        }
    }

    /**
     * Registers the ViewModel observers for the active page, dark mode, edit mode and undo/redo
     * state, all tied to the view lifecycle.
     */
    @Override
    public void initListeners() {
        viewModel.getActivePageIndex().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                EDDocument doc = DocManager.getActiveDocument();
                // The index comes from the ViewModel and is passed to get unchecked. The
                // empty-list guard is the only bounds check.
                if (doc == null || doc.getPageList().isEmpty()) {
                    return;
                }
                EDPage page = doc.getPageList().get(index);
                if (page == null) {
                    return;
                }
                updateActivePage(doc, index);
            }
        });

        viewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDark) {
                // Without dark mode support the colours are left as they are and isDarkMode keeps
                // its previous value.
                if (!DarkConst.getCanDarkMode()) {
                    return;
                }
                isDarkMode = isDark;
                binding.viewLinePage.setBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_14ffffff : R.color.fill_color_f0f0f0));
                binding.tvPageTitle.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_000000));
                binding.tvPageFinish.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_000000));
                binding.ivPageNew.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_f4f7fc : R.color.fill_color_333333));
                binding.ivPageUndo.setImageResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_page_select_undo_dark : com.melnoro.mindmaster.R.drawable.bg_page_select_undo);
                binding.ivPageRedo.setImageResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_page_select_redo_dark : com.melnoro.mindmaster.R.drawable.bg_page_select_redo);
                binding.ivBackToMenu.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_f4f7fc : R.color.fill_color_333333));
                binding.etPageEdit.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_eef0f2 : R.color.fill_color_000000));
                binding.etPageEdit.setHintTextColor(getConfigValue(isDarkMode ? R.color.fill_color_cccccc : R.color.fill_color_b5b5b5));
                binding.ivExportToUnlockBg.setImageResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.vector_export_pdf_vip : com.melnoro.mindmaster.R.drawable.vector_export_pdf_vip_dark);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });


        // Edit mode is on when the flag is 0. Entering it publishes the ActionManager's current
        // undo and redo state, which the observer below turns into button states. Leaving it
        // disables both buttons and hides the new-page button.
        viewModel.getIsEditMode().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer flag) {
                isEditMode = flag == 0;

                if (isEditMode) {
                    EDDocument doc = DocManager.getActiveDocument();
                    if (doc != null) {
                        ActionManager actionManager = doc.getActionManager();
                        viewModel.getDocActionState().setValue(new BusEvent.ActionManagerState(actionManager.canUndo(), actionManager.canRedo()));
                    }

                    binding.ivPageNew.setVisibility(View.VISIBLE);
                } else {
                    binding.ivPageUndo.setEnabled(false);
                    binding.ivPageRedo.setEnabled(false);
                    binding.ivPageNew.setVisibility(View.GONE);
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        viewModel.getDocActionState().observe(getViewLifecycleOwner(), new Observer<BusEvent.ActionManagerState>() {
            @Override
            public void onChanged(BusEvent.ActionManagerState actionManagerState) {

                // The undo and redo buttons simply mirror the state published above.
                binding.ivPageUndo.setEnabled(actionManagerState.canUndo);
                binding.ivPageRedo.setEnabled(actionManagerState.canRedo);
            }
        });
    }

    /**
     * Looks up the row of a page by identity. If the page is not in the list, indexOf gives -1:
     * the old row still receives the false payload, while activePageIndex keeps its value.
     */
    public final void updateActivePageTo(EDDocument doc, EDPage page) {
        updateActivePage(doc, doc.getPageList().indexOf(page));
    }

    /**
     * Moves the highlight with partial binds only when the index changes. For example, going from
     * 1 to 3 sends false to row 1 and true to row 3, then stores 3. It always scrolls to
     * activePageIndex, even when nothing changed.
     */
    public final void updateActivePage(EDDocument doc, int index) {

        if (activePageIndex != index) {
            if (activePageIndex > -1) {
                adapter.notifyItemChanged(activePageIndex, false);
            }

            if (index > -1) {
                adapter.notifyItemChanged(index, true);
                activePageIndex = index;
            }
        }
        binding.recycleviewPageEdit.smoothScrollToPosition(activePageIndex);
    }

    /**
     * Both ViewModels are scoped to the activity, so this fragment shares them with the rest of
     * that activity.
     */
    @Override
    public void onFragmentCreated() {
        viewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
    }

    /**
     * Screen metrics are cached here, before onCreateView, because setupViews and initPopupMenu
     * size the popup with dpi.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        screenHeight = DeviceInfoUtils.getScreenHeight(context);
        navHeight = DeviceInfoUtils.getNavigationBarHeight(context);
        dpi = DensityUtil.getDensity(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding has to exist before setupViews runs, since every view it wires comes from
        // it.
        binding = FragmentTabletPageOpeBinding.inflate(inflater, container, false);
        setupViews();
        return binding.getRoot();
    }

    /**
     * Dismissing the reused popup keeps it from staying on screen once its anchor views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (popTab != null) {
            popTab.dismiss();
        }
    }

    /**
     * The unlock banner is hidden when the "subscription" preference is above 0. It is read again
     * on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        int isSubscription = (int) SharedPreferenceUtil.getDefaultPreference(requireContext(), "subscription", 0);
        binding.constraintExportToUnlock.setVisibility(isSubscription > 0 ? View.GONE : View.VISIBLE);
    }
}
