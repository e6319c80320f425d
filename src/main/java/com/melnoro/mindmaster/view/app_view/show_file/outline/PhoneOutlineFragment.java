/*
 * Drives the phone layout of the outline editor. It inflates the outline layout and wires the top
 * menu and the bottom edit bar. It also hosts a three-page insert pager, whose empty, picture and
 * mark pages share the area the soft keyboard uses. Each edit button asks the adapter for a styled
 * Spannable built from the current selection and commits it with
 * adapter.getOption().updateNodeText(...).subscribe(). When typed text is still uncommitted, the
 * panel buttons commit it first and act in the completion callback. A LiveData observer for the
 * input-method height resizes the insert pager and the adapter's cover height and decides when
 * editing ends. A text-style popup and two color pickers, grid and custom, open one another
 * through static helpers and apply colors via applyTextColorToSelection.
 */
package com.melnoro.mindmaster.view.app_view.show_file.outline;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.edbase.KeyboardUtils;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.CoverManager;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDImage;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.text.TextBlock;
import com.melnoro.edbean.view.DocAider;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.broadcast.InputMethodSwitchBroadcast;
import com.melnoro.mindmaster.databinding.FragmentOutlineBinding;
import com.melnoro.mindmaster.databinding.PopCustomColorBinding;
import com.melnoro.mindmaster.databinding.PopGriddingColorBinding;
import com.melnoro.mindmaster.databinding.PopupTextStyleBinding;
import com.melnoro.mindmaster.view.app_view.show_file.PickColorDialog;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.common.RecentColorHelper;
import com.melnoro.mindmaster.view.app_view.show_file.outline_adapter.OutlineNode;
import com.melnoro.mindmaster.view.app_view.show_file.pen.CustomColorPopupWindow;
import com.melnoro.mindmaster.view.app_view.show_file.pen.GriddingColorPickerPopupWindow;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_attachment.NoteDialog;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.MarkFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.SelectPictureFragment;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDEmptyFragment;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.BusEvent;

import io.reactivex.rxjava3.core.Observable;

public class PhoneOutlineFragment extends BaseOutlineFragment {

    /**
     * Insert pager positions. Position 0 is the empty page; createFragment and onPageSelected
     * treat any position other than these two as that empty page.
     */
    public static final int INDEX_PICTURE = 1;
    public static final int INDEX_MARK = 2;


    /**
     * Root view binding, assigned in onCreateView before bindShowPageMenu uses it. Every click
     * handler and observer reads views through it.
     */
    FragmentOutlineBinding binding;

    /**
     * Content of the text-style popup. It is inflated with the fragment view, so
     * refreshOutlineTheme and onEditStateChanged can tint it before the popup is ever shown.
     */
    PopupTextStyleBinding popupTextStyleBinding;

    /**
     * Created on the first showTextStylePopup call and reused afterwards. Its button handlers are
     * attached only at that creation.
     */
    private PopupWindow popup_text;
    /**
     * Each color popup is dismissed and replaced on the next show call. The grid and custom
     * pickers open one another from their close and cancel callbacks.
     */
    private GriddingColorPickerPopupWindow colorPickerPopup;
    private CustomColorPopupWindow customColorPopupWindow;

    PickColorDialog colorDialog;
    /**
     * Measured once, when popup_text is created. It is used both for the drop-down offset and for
     * the cover height in showTextStylePopup.
     */
    int popup_text_height;

    /**
     * Target shape for a picked picture. It is set from the edit node when the picture page is
     * selected, and is -1 when no node was in edit or after an image has been loaded.
     */
    private int insertPictureShapeId = -1;






    /**
     * The body is empty and super is not called, so nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {}




    // ==================== 返回键 ====================

    @Override
    public boolean onBackPressed() {
        // Back first ends an edit in progress and consumes the press. Only when nothing is being
        // edited does it return false, leaving the press to the caller.
        if (adapter.getInputController().isEditing()) {
            adapter.getInputController().finishEdit();
            return true;
        }
        return false;
    }

    // ==================== 生命周期 ====================

    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The active edit is finished before the view model's pause hook runs.
        adapter.getInputController().finishEdit();
        viewModel.onOutlinePause();
    }

    // ==================== 按键分发 ====================

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Key handling is delegated to the base class, with the outline root as the view to act
        // on.
        return super.handleKeyAction(event, binding.layoutOutlineRoot);
    }

    @Override
    public void applyBackgroundColor(String color, boolean notifyChange) {
        try {
            // Parsing comes first. A string ColorUtil cannot parse throws before anything changes,
            // and the catch leaves both the root background and the base-class call untouched.
            int backgroundColor = ColorUtil.parseColorString(color);
            binding.layoutOutlineRoot.setBackgroundColor(backgroundColor);
            super.applyBackgroundColor(color, notifyChange);
        } catch (Exception e) {
            // 颜色解析失败时忽略
        }
    }


    // ==================== 初始化绑定 ====================

    /**
     * 初始化视图并绑定顶部菜单：返回、编辑模式、思维导图、撤销、重做、页面菜单、保存、导出、封面
     */
    public void bindShowPageMenu() {
        // rootView is the binding root, padded below the status bar using the base-class
        // statusBarHeight.
        rootView = binding.getRoot();
        rootView.setPadding(0, statusBarHeight, 0, 0);
        // 绑定大纲列表
        setupOutlineRecycler(binding.recyclerviewOutline);
        // 绑定封面编辑底部菜单
        initMemoryMode(binding.layoutEditorCoverBottomMenu.getRoot());
        // 绑定底部菜单按钮
        bindMenuBottomActions();

        binding.layoutShowPageMenuOutline.ivOutlineBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the activity's back handling.
                onOutlineBackClicked(v);
            }
        });

        // 编辑/查看模式切换
        binding.layoutShowPageMenuOutline.tvEditMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditModeClicked(v);
            }
        });

        // 切换到思维导图
        binding.layoutShowPageMenuOutline.ivToMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracks the entry, closes the page menu and hands the edit node's shape to the
                // map view.
                openMindMap();
            }
        });

        // 撤销按钮
        binding.layoutShowPageMenuOutline.ivOutlineUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo and redo come from the base class. Their visibility and tint follow the
                // pageActionState observer in bindLiveData.
                undoAction();
            }
        });

        // 重做按钮
        binding.layoutShowPageMenuOutline.ivOutlineRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redoAction();
            }
        });

        // 页面菜单入口
        binding.layoutShowPageMenuOutline.ivPageMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current edit is finished before toggling. The button's activated flag
                // mirrors the menu state, because the menu-index observer in bindLiveData
                // activates it for any index of 0 or more.
                adapter.getInputController().finishEdit();
                if (binding.layoutShowPageMenuOutline.ivPageMenu.isActivated()) {
                    pageMenuViewModel.closeMenu();
                } else {
                    pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_MENU);
                }
            }
        });

        // 保存
        binding.layoutShowPageMenuOutline.ivPageSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveDocument comes from the base class. The save icon's tint is driven by the
                // docSaveState observer.
                saveDocument();
            }
        });

        // 导出
        binding.layoutShowPageMenuOutline.ivPageExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts 1 to the export event, then closes the page menu.
                viewModel.getExportFileEvent().postValue(1);
                pageMenuViewModel.closeMenu();
            }
        });

        // 添加封面
        binding.layoutShowPageMenuOutline.ivMenuAddCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters memory mode and records where it was entered from.
                onAddCoverClicked(v);
            }
        });

        onSubscriptionStateChanged(SubscriptionUtils.isSubscribed());
    }

    /**
     * 绑定底部菜单按钮点击事件：提升层级、缩进、删除、克隆、图片、标记、备注、文本样式、文本输入、待办
     */
    public final void bindMenuBottomActions() {
        // 文本样式弹窗（加粗/斜体/下划线/删除线/前景色/背景色/大小）
        binding.layoutMenuBottomContainer.ivMenuTextStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the popup's showing state. getTextPopup returns null until the popup
                // is first created, which counts as not showing.
                if (getTextPopup(PhoneOutlineFragment.this) != null && getTextPopup(PhoneOutlineFragment.this).isShowing()) {
                    dismissTextPopupStatic(PhoneOutlineFragment.this);
                } else {
                    showTextPopupStatic(PhoneOutlineFragment.this);
                }
            }
        });

        // 图片面板
        binding.layoutMenuBottomContainer.ivMenuPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoardEventHelper.getInstance().setBoardInsertEntrySource("大纲编辑页底部菜单栏");
                // With uncommitted text, the edited Spannable is committed first and the panel is
                // toggled only in the completion callback. The activated state is read before the
                // asynchronous commit, so the toggle reflects the button as it was at the click.
                if (adapter.hasPendingEdit()) {
                    final boolean hasPage = binding.layoutMenuBottomContainer.ivMenuPicture.isActivated();
                    adapter.getOption().updateNodeText(requireContext(), adapter.getEditedSpannable(),
                            isDarkMode() ? "#eef0f2" : "#313131"
                    ).subscribe(() -> togglePicturePanel(hasPage));
                } else {
                    // Without pending text the toggle happens at once. An active picture button
                    // returns to keyboard mode (false, false); an inactive one opens the picture
                    // page.
                    switchInsertPanelStatic(PhoneOutlineFragment.this, !binding.layoutMenuBottomContainer.ivMenuPicture.isActivated(), false);
                }
            }

            private void togglePicturePanel(boolean wasActive) {
                switchInsertPanelStatic(PhoneOutlineFragment.this, !wasActive, false);
            }
        });

        // 标记面板
        binding.layoutMenuBottomContainer.ivMenuMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoardEventHelper.getInstance().setBoardInsertEntrySource("大纲编辑页底部菜单栏");

                if (adapter.hasPendingEdit()) {
                    // Same sequence as the picture button, capturing the mark button's state
                    // before the commit.
                    final boolean hasPage = binding.layoutMenuBottomContainer.ivMenuMark.isActivated();
                    adapter.getOption().updateNodeText(requireContext(), adapter.getEditedSpannable(),
                            isDarkMode() ? "#eef0f2" : "#313131"
                    ).subscribe(() -> toggleMarkPanel(hasPage));
                } else {
                    // Toggles the mark page; the picture flag is always false in this call.
                    switchInsertPanelStatic(PhoneOutlineFragment.this, false, !binding.layoutMenuBottomContainer.ivMenuMark.isActivated());
                }
            }

            private void toggleMarkPanel(boolean wasActive) {
                switchInsertPanelStatic(PhoneOutlineFragment.this, false, !wasActive);
            }
        });

        // 备注
        binding.layoutMenuBottomContainer.ivMenuNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that SystemUtil.isFastClick reports as too quick returns before anything
                // is tracked or opened.
                if (SystemUtil.isFastClick()) {
                    return;
                }
                BoardEventHelper.getInstance().setBoardInsertEntrySource("大纲编辑页底部菜单栏");
                BoardEventHelper.getInstance().trackCanvasInsertClick("注释");
                // Pending text is committed before the note editor opens, and onNoteInputDone
                // repeats the no-pending branch in the completion callback.
                if (adapter.hasPendingEdit()) {
                    adapter.getOption().updateNodeText(requireContext(), adapter.getEditedSpannable(),
                            isDarkMode() ? "#eef0f2" : "#313131"
                    ).subscribe(() -> onNoteInputDone());
                } else {
                    adapter.openEditNote();
                    // After the note editor opens, an edit that was showing the picture or mark
                    // page is finished. On the empty page the edit keeps running.
                    if (isInsertPagerOnPickPageStatic(PhoneOutlineFragment.this)) {
                        adapter.getInputController().finishEdit();
                    }
                }
            }

            private void onNoteInputDone() {
                adapter.openEditNote();
                if (isInsertPagerOnPickPageStatic(PhoneOutlineFragment.this)) {
                    adapter.getInputController().finishEdit();
                }
            }
        });

        // 提升层级
        binding.layoutMenuBottomContainer.ivPromote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes false for promote and true for indent. The enable rules for both buttons
                // are set in onNodeEditStart.
                changeTopicLevelWithSave(false);
            }
        });

        // 缩进
        binding.layoutMenuBottomContainer.ivIndent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTopicLevelWithSave(true);
            }
        });

        // 删除当前主题
        binding.layoutMenuBottomContainer.ivMenuDeleteTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteTopic and insertTopicsWithSave come from the base class. onNodeEditStart
                // disables both buttons for the main-idea node.
                deleteTopic();
            }
        });

        // 克隆
        binding.layoutMenuBottomContainer.ivMenuClone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertTopicsWithSave();
            }
        });

        // 文本输入
        binding.layoutMenuBottomContainer.ivMenuTextEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-null result from splitEditTextAtCursor is committed; onTextEntered is
                // an empty completion action.
                Spannable spannable = adapter.splitEditTextAtCursor();
                if (spannable != null) {
                    adapter.getOption().updateNodeText(requireContext(), spannable,
                            isDarkMode() ? "#eef0f2" : "#313131"
                    ).subscribe(() -> onTextEntered());
                }
                // If editing continues, the pager returns to page 0, so the keyboard area shows
                // instead of a picture or mark panel.
                if (adapter.getInputController().isEditing()) {
                    binding.viewpagerOutlineInsert.setCurrentItem(0, false);
                }
            }

            private static void onTextEntered() {}
        });

        // 待办
        binding.layoutMenuBottomContainer.ivMenuTodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoardEventHelper.getInstance().setBoardInsertEntrySource("大纲编辑页底部菜单栏");
                BoardEventHelper.getInstance().trackCanvasInsertClick("待办");
                pageMenuViewModel.closeMenu();
                // The insert source and the click are tracked, and the page menu is closed, before
                // consumeTodoQuota runs.
                consumeTodoQuota();
            }
        });



        // The insert pager is bound last, after every bottom-bar listener.
        bindInsertPager();
    }

    /**
     * 绑定底部插入面板的 ViewPager：0=空页,1=图片,2=标记
     */
    public final void bindInsertPager() {
        // Swiping is disabled, so pages change only through setCurrentItem, which is called
        // everywhere in this class with smoothScroll false.
        binding.viewpagerOutlineInsert.setUserInputEnabled(false);
        binding.viewpagerOutlineInsert.setCurrentItem(0, false);
        // FragmentStateAdapter owned by this fragment, building the three pages on demand.
        binding.viewpagerOutlineInsert.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                switch (position) {
                    case INDEX_PICTURE:
                        // 图片选择页
                        SelectPictureFragment selectPictureFragment = SelectPictureFragment.newInstance();
                        selectPictureFragment.setPickPictureController(new SelectPictureFragment.PickPictureController() {
                            @Override
                            public void onPathPicked(String name) {
                                EDDocument doc = DocManager.getActiveDocument();
                                // A pick is ignored when there is no document or no target shape
                                // id, for example when the picture page opened with no node in
                                // edit.
                                if (doc == null || getInsertPictureShapeId(PhoneOutlineFragment.this) == -1) {
                                    return;
                                }
                                // Loading runs on the shared thread pool. The result reaches the
                                // UI through postValue, which LiveData accepts from a background
                                // thread.
                                ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        EDImage image = doc.getDocAider().loadImageAtPage(name, getInsertPictureShapeId(PhoneOutlineFragment.this));
                                        viewModel.outlineInsertImag.postValue(new ShowMindFileViewModel.InsertImgEvent(image, getInsertPictureShapeId(PhoneOutlineFragment.this)));
                                        // The id is reset after posting, so further picks are
                                        // dropped until onPageSelected runs for the picture page
                                        // again and captures a new id.
                                        setInsertPictureShapeId(PhoneOutlineFragment.this, -1);
                                    }
                                });
                            }
                        });
                        return selectPictureFragment;
                    case INDEX_MARK:
                        // 标记选择页
                        MarkFragment markFragment = MarkFragment.newInstance();
                        markFragment.setController(new MarkFragment.MarkController() {
                            @Override
                            public void onMarkSelected(String groupId, String marksId) {
                                EDDocument doc = DocManager.getActiveDocument();
                                // Marks need a document and a node in edit; otherwise the
                                // selection does nothing.
                                if (doc == null || adapter.getEditNode() == null) return;
                                Observable obs = doc.getDocAider().observeShapeMark(groupId, marksId, adapter.getEditNode().getShapeID());
                                // observeShapeMark may return null. In that case nothing is
                                // subscribed and no insert success is tracked.
                                if (obs != null) {
                                    obs.subscribe();
                                    BoardEventHelper.getInstance().trackCanvasInsertSuccess("图标");
                                }
                            }

                            @Override
                            public EDItem getCurrentItem() {
                                EDDocument doc = DocManager.getActiveDocument();
                                if (doc == null || adapter.getEditNode() == null) return null;
                                return doc.getDocAider().getItemById(adapter.getEditNode().getShapeID());
                            }
                        });
                        return markFragment;
                    default:
                        // Position 0, and any unexpected position, gets an empty fragment.
                        return EDEmptyFragment.newInstance();
                }
            }

            @Override
            public int getItemCount() {
                // Three pages: 0 empty, 1 picture, 2 mark.
                return 3;
            }
        });
        // ViewPager 页面切换时更新底部菜单栏按钮状态和插入面板高度
        binding.viewpagerOutlineInsert.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Dark mode is read once and reused for every icon tint in this callback.
                boolean darkMode = isDarkMode();
                super.onPageSelected(position);
                switch (position) {
                    case INDEX_PICTURE:
                        // 进入图片选择页
                        inputMethodShow = false;
                        int targetShapeId = adapter.getEditNode() != null ? adapter.getEditNode().getShapeID() : -1;
                        // Captures the target shape when the page opens. With no edit node it
                        // stores -1, so onPathPicked ignores later picks.
                        setInsertPictureShapeId(PhoneOutlineFragment.this, targetShapeId);
                        binding.layoutMenuBottomContainer.ivMenuPicture.setActivated(true);
                        binding.layoutMenuBottomContainer.ivMenuMark.setActivated(false);
                        // The selected tab is tinted fill_color_00C5A1. The other tab is tinted
                        // white in dark mode and fill_color_333333 otherwise.
                        binding.layoutMenuBottomContainer.ivMenuPicture.setColorFilter(pictureIconColorOnPicture(PhoneOutlineFragment.this, R.color.fill_color_00C5A1));
                        binding.layoutMenuBottomContainer.ivMenuMark.setColorFilter(markIconColorOnPicture(PhoneOutlineFragment.this, darkMode?R.color.fill_color_ffffff:R.color.fill_color_333333));
                        if (adapter.getInputController().isEditing()) {
                            if (inputHeight <= 10) {
                                boolean isPictureOrMarkActivated = binding.layoutMenuBottomContainer.ivMenuPicture.isActivated() || binding.layoutMenuBottomContainer.ivMenuMark.isActivated();
                                if (!isPictureOrMarkActivated) {
                                    // 选择属性面板用width_size_default_480
                                    onInputHeightChanged((int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_480));
                                }
                            }
                        }
                        // Tells the view model the outline picture picker is showing.
                        viewModel.showPickPictureOutline.postValue(true);
                        break;
                    case INDEX_MARK:
                        // 进入标记选择页
                        inputMethodShow = false;
                        // Mirror of the picture case with the two buttons swapped;
                        // insertPictureShapeId is left as it was.
                        binding.layoutMenuBottomContainer.ivMenuPicture.setActivated(false);
                        binding.layoutMenuBottomContainer.ivMenuMark.setActivated(true);
                        binding.layoutMenuBottomContainer.ivMenuPicture.setColorFilter(pictureTabColorOnPage(PhoneOutlineFragment.this, darkMode?R.color.fill_color_ffffff:R.color.fill_color_333333));
                        binding.layoutMenuBottomContainer.ivMenuMark.setColorFilter(markTabColorOnPage(PhoneOutlineFragment.this, R.color.fill_color_00C5A1));
                        if (adapter.getInputController().isEditing()) {
                            if (inputHeight <= 10) {
                                boolean isPictureOrMarkActivated = binding.layoutMenuBottomContainer.ivMenuPicture.isActivated() || binding.layoutMenuBottomContainer.ivMenuMark.isActivated();
                                if (!isPictureOrMarkActivated) {
                                    // 选择属性面板用width_size_default_480
                                    onInputHeightChanged((int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_480));
                                }
                            }
                        }
                        break;
                    default:
                        // 进入空页：编辑中则弹出输入法，回到输入状态
                        if (adapter.getInputController().isEditing()) {
                            // Back on the empty page while editing, the soft keyboard is requested
                            // for the focused view, or for the RecyclerView when nothing inside it
                            // has focus.
                            InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            View focusView = binding.recyclerviewOutline.findFocus();
                            if (imm != null) {
                                imm.showSoftInput(focusView == null ? binding.recyclerviewOutline : focusView, InputMethodManager.SHOW_IMPLICIT);
                            }
                            // Posts 0 and then 1. Because postValue coalesces values posted before
                            // the main thread runs, observers may receive only the final 1.
                            viewModel.getMindFileMode().postValue(0);
                            viewModel.getMindFileMode().postValue(1);
                        }
                        // Neither panel is active on the empty page, so both buttons return to the
                        // plain theme tint.
                        binding.layoutMenuBottomContainer.ivMenuPicture.setActivated(false);
                        binding.layoutMenuBottomContainer.ivMenuMark.setActivated(false);
                        binding.layoutMenuBottomContainer.ivMenuPicture.setColorFilter(pictureIconColorForLight(PhoneOutlineFragment.this, darkMode?R.color.fill_color_ffffff:R.color.fill_color_333333));
                        binding.layoutMenuBottomContainer.ivMenuMark.setColorFilter(markIconColorForLight(PhoneOutlineFragment.this, darkMode?R.color.fill_color_ffffff:R.color.fill_color_333333));

                        break;
                }
                // 通知当前插入页
                viewModel.setOutlineInsertPage(position);
            }
        });
    }

    /** 检查插入面板是否处于选择页（图片或标记） */
    public final boolean isInsertPagerOnPickPage() {
        // True only for positions 1 and 2, so the empty page and any other index count as not
        // picking.
        return binding.viewpagerOutlineInsert.getCurrentItem() == INDEX_PICTURE
                || binding.viewpagerOutlineInsert.getCurrentItem() == INDEX_MARK;
    }

    // ==================== 插入面板 ====================

    /**
     * 切换编辑面板（图片/标记）
     * @param checkPicture 是否切换图片页
     * @param checkMark    是否切换标记页
     */
    public final void switchInsertPanel(boolean checkPicture, boolean checkMark) {
        // Either flag opens a panel, and picture wins when both are true. false/false returns to
        // keyboard mode.
        final boolean hasPage = checkPicture || checkMark;
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasPage) {
            // 显示选择页面，隐藏键盘
            viewModel.getMindFileMode().postValue(0);
            if (imm != null) {
                imm.hideSoftInputFromWindow(binding.layoutOutlineRoot.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            if (checkPicture) {
                binding.viewpagerOutlineInsert.setCurrentItem(INDEX_PICTURE, false);
            } else if (checkMark) {
                binding.viewpagerOutlineInsert.setCurrentItem(INDEX_MARK, false);
            }
        } else {
            // 返回键盘模式
            viewModel.getMindFileMode().postValue(2);
            View focusView = binding.recyclerviewOutline.findFocus();
            if (imm != null) {
                imm.showSoftInput(focusView == null ? binding.recyclerviewOutline : focusView, InputMethodManager.SHOW_IMPLICIT);
            }
            binding.viewpagerOutlineInsert.setCurrentItem(0, false);
        }
    }

    /**
     * Colors the selected text of the node in edit. styleType 1 uses the item's border color as
     * its default and passes the item's text block. styleType 2 uses the fill color and passes
     * null. Any other styleType still reads the fill color but builds no Spannable, so nothing
     * changes. A color of 0 means reset: onColorReset with styleType 1 applies
     * getItemBorderColor(item) instead of 0, while a picked 0xFF2266AA is applied unchanged.
     */
    public void applyTextColorToSelection(int color, int styleType) {
        OutlineNode node = adapter.getEditNode();
        EDDocument doc = DocManager.getActiveDocument();
        if (node == null || doc == null) return;
        EDItem targetItem = doc.getDocAider().getItemById(node.getShapeID());
        // An edit node whose shape id no longer resolves to an item is ignored.
        if (targetItem == null) return;

        DocAider docAider = doc.getDocAider();
        int baseColor;
        if (styleType == 1) {
            // 前景色
            baseColor = docAider.getItemBorderColor(targetItem);
        } else {
            // 背景色
            baseColor = docAider.getItemFillColor(targetItem);
        }
        int finalColor = color == 0 ? baseColor : color;

        Spannable spannable = null;
        if (styleType == 1) {
            spannable = adapter.applyStyleToSelection(targetItem.getText().getTextBlock(), 1024, finalColor);

        } else if (styleType == 2) {
            spannable = adapter.applyStyleToSelection(null, 2048, finalColor);

        }
        // Only a built Spannable is committed, and the completion of updateNodeText is not
        // observed.
        if (spannable != null) {
            adapter.getOption().updateNodeText(requireContext(), spannable,
                    isDarkMode() ? "#eef0f2" : "#313131"
            ).subscribe();
        }
    }

    @Override
    public void onEditFinished() {
        // Any edit that finishes also closes the style popup.
        dismissTextPopup();
    }

    public final void dismissTextPopup() {
        if (popup_text != null && popup_text.isShowing()) {
            popup_text.dismiss();
        }
    }

    /**
     * Rebuilds the node's text from the item's stored text block. It calls the option's deleteNode
     * for the node, builds a fresh Spannable with applyTextBlock and commits it. Without a
     * document, an edit node or a text block it returns with nothing changed.
     */
    public final void clearTextStyle() {

        EDDocument doc = DocManager.getActiveDocument();
        OutlineNode outlineNode = adapter.getEditNode();
        if (outlineNode == null || doc == null) {
            return;
        }
        TextBlock textBlock = doc.getDocAider().findTextBlock(outlineNode.getShapeID(), true);
        if (textBlock == null) {
            return;
        }

        // deleteNode runs before applyTextBlock and the commit, in that order.
        adapter.getOption().deleteNode(outlineNode);
        Spannable spannableString = adapter.applyTextBlock(outlineNode, textBlock);
        adapter.getOption().updateNodeText(requireContext(), spannableString,
                isDarkMode() ? "#eef0f2" : "#313131"
        ).subscribe();
    }

    /**
     * Shows the grid color picker centred on the window. operate 2 targets the background and any
     * other value the text color, but applyTextColorToSelection acts only on 1 and 2.
     */
    public final void showGriddingColorPicker(int operate) {
        if (colorPickerPopup != null) {
            colorPickerPopup.dismiss();
        }
        // The binding root's context is cast to the host activity. If that activity is finishing,
        // no popup is shown.
        AppCompatActivity activity = (AppCompatActivity) binding.getRoot().getContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Recent colors are kept per kind: operate 2 uses the background key and anything else the
        // text key.
        String recentType = "doc_recent_text_color";
        if (operate == 2) {
            recentType = "doc_recent_text_bg_color";
        }
        PopGriddingColorBinding viewBinding = PopGriddingColorBinding.inflate(activity.getLayoutInflater(), null, false);
        colorPickerPopup = new GriddingColorPickerPopupWindow(viewBinding, new GriddingColorPickerPopupWindow.ColorListener() {
            @Override
            public void onColorSelected(int i) {
                applyTextColorToSelection(i, operate);
            }

            @Override
            public void onColorReset() {
                // 0 tells applyTextColorToSelection to restore the item's own border or fill
                // color.
                applyTextColorToSelection(0, operate);
            }

            @Override
            public void onPickerClosed() {
                // Closing the grid dismisses it and opens the custom picker for the same operate.
                // The custom picker's cancel reopens the grid, so the two hand off to each other.
                if (getColorPickerPopup(PhoneOutlineFragment.this) != null) {
                    getColorPickerPopup(PhoneOutlineFragment.this).dismiss();
                }
                showCustomColorPickerStatic(PhoneOutlineFragment.this, operate);
            }
        });
        colorPickerPopup.setBackgroundDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.alpha_none, null));
        View content = requireActivity().getWindow().getDecorView();
        // Anchored on the activity's decor view with the recent-color key selected above.
        colorPickerPopup.showForColorType(content, Gravity.CENTER, 0, 0, recentType);
    }

    /**
     * Custom picker counterpart: operate 2 passes colorType 17 with the background key, anything
     * else 16 with the text key.
     */
    public final void showCustomColorPicker(int operate) {
        if (customColorPopupWindow != null) {
            customColorPopupWindow.dismiss();
        }
        AppCompatActivity activity = (AppCompatActivity) binding.getRoot().getContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // 自定义颜色面板的类型
        int colorType;
        String recentType;
        if (operate == 2) {
            colorType = 17;
            recentType = "doc_recent_text_bg_color";
        } else {
            colorType = 16;
            recentType = "doc_recent_text_color";
        }
        PopCustomColorBinding viewBinding = PopCustomColorBinding.inflate(activity.getLayoutInflater(), null, false);
        String finalRecentType = recentType;
        customColorPopupWindow = new CustomColorPopupWindow((EDBaseActivity) activity, viewBinding, colorType, new CustomColorPopupWindow.ColorListener() {
            @Override
            public void onColorChosen(String color) {
                // The chosen string is added to the recent list for its kind, with 8 as the third
                // argument, before it is parsed and applied.
                RecentColorHelper.addRecentColor(finalRecentType, color, 8);
                applyTextColorToSelection(ColorUtil.parseColorString(color), operate);
            }

            @Override
            public void onCancel() {
                // Cancelling closes the custom popup and returns to the grid picker.
                if (getCustomColorPopup(PhoneOutlineFragment.this) != null) {
                    getCustomColorPopup(PhoneOutlineFragment.this).dismiss();
                }
                showGriddingColorPickerStatic(PhoneOutlineFragment.this, operate);
            }
        });
        View content = requireActivity().getWindow().getDecorView();
        // Shown centred over the activity's decor view.
        customColorPopupWindow.showAtLocation(content, Gravity.CENTER, 0, 0);
    }

    // ==================== 输入法高度回调 ====================

    @Override
    public void onInputHeightChanged(int keyboardHeight) {
        // The pager is sized from the height after resizeInsertPager adjusts it, while the cover
        // uses the raw keyboardHeight plus the edit bar height, for example 800 + 120 = 920.
        resizeInsertPager(keyboardHeight);
        int height = binding.layoutMenuBottomContainer.llEditBar.getHeight();
        adapter.updateCoverHeight(keyboardHeight + height);
    }

    // ==================== 文本样式弹窗 ====================

    /**
     * 显示文本样式弹窗（加粗/斜体/下划线/删除线/前景色/背景色/大小）
     */
    public final void showTextStylePopup() {
        if (popup_text == null) {
            // Full-width, wrap-content popup around the pre-inflated style binding root, on a
            // transparent background.
            popup_text = new PopupWindow(popupTextStyleBinding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup_text.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.color.transparent));
            popup_text.setTouchable(true);

            popup_text.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Whatever closes the popup, the style button loses its active state and theme
                    // tint here.
                    binding.layoutMenuBottomContainer.ivMenuTextStyle.setActivated(false);
                    boolean darkMode = isDarkMode();
                    binding.layoutMenuBottomContainer.ivMenuTextStyle.setColorFilter(textStyleIconColor(PhoneOutlineFragment.this, darkMode?R.color.fill_color_ffffff:R.color.fill_color_333333));
                }
            });

            // 测量弹窗高度（用于 showAsDropDown 的 y 偏移）
            popupTextStyleBinding.getRoot().measure(0, 0);
            // measure(0, 0) measures with UNSPECIFIED specs, giving the content's natural height.
            // It is taken only here, when the popup is first built.
            popup_text_height = popupTextStyleBinding.getRoot().getMeasuredHeight();

            // 加粗
            popupTextStyleBinding.ivTextBold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Bold, italic and the two size buttons call applyStyleToSelection with a null
                    // block, a style code and a value. A null result means there is nothing to
                    // commit.
                    Spannable spannable = adapter.applyStyleToSelection(null, 64, 1);
                    if (spannable != null) {
                        adapter.getOption().updateNodeText(requireContext(), spannable,
                                isDarkMode() ? "#eef0f2" : "#313131"
                        ).subscribe();
                    }
                }
            });

            // 斜体
            popupTextStyleBinding.ivTextItalic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Spannable spannable = adapter.applyStyleToSelection(null, 128, 2);
                    if (spannable != null) {
                        adapter.getOption().updateNodeText(requireContext(), spannable,
                                isDarkMode() ? "#eef0f2" : "#313131"
                        ).subscribe();
                    }
                }
            });

            // 下划线
            popupTextStyleBinding.ivTextUnderline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Underline and strikethrough use the single-argument applyStyleOnSelection
                    // with their own codes.
                    Spannable spannable = adapter.applyStyleOnSelection(256);
                    if (spannable != null) {
                        adapter.getOption().updateNodeText(requireContext(), spannable,
                                isDarkMode() ? "#eef0f2" : "#313131"
                        ).subscribe();
                    }
                }
            });

            // 删除线
            popupTextStyleBinding.ivTextStrikeThrough.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Spannable spannable = adapter.applyStyleOnSelection(512);
                    if (spannable != null) {
                        adapter.getOption().updateNodeText(requireContext(), spannable,
                                isDarkMode() ? "#eef0f2" : "#313131"
                        ).subscribe();
                    }
                }
            });

            // 前景色
            popupTextStyleBinding.ivTextForeColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the grid picker with operate 1, the text color.
                    showGriddingColorPickerStatic(PhoneOutlineFragment.this, 1);


                }
            });

            // 背景色
            popupTextStyleBinding.ivTextBgColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the grid picker with operate 2, the background color.
                    showGriddingColorPickerStatic(PhoneOutlineFragment.this, 2);
                }
            });

            // 清除样式
            popupTextStyleBinding.ivTextStyleClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As with the panels, pending text is committed first and clearing runs only
                    // after that commit completes.
                    if (adapter.hasPendingEdit()) {
                        adapter.getOption().updateNodeText(requireContext(), adapter.getEditedSpannable(),
                                isDarkMode() ? "#eef0f2" : "#313131"
                        ).subscribe(() -> clearStyleAfterInput());
                    } else {
                        clearTextStyleStatic(PhoneOutlineFragment.this);
                    }
                }

                private void clearStyleAfterInput() {
                    clearTextStyleStatic(PhoneOutlineFragment.this);
                }
            });

            // 增大字号
            popupTextStyleBinding.ivTextSizeAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same call with 1 here and -1 below drives the grow and shrink buttons.
                    Spannable spannable = adapter.applyStyleToSelection(null, 16, 1);
                    if (spannable != null) {
                        adapter.getOption().updateNodeText(requireContext(), spannable,
                                isDarkMode() ? "#eef0f2" : "#313131"
                        ).subscribe();
                    }
                }
            });

            // 减小字号
            popupTextStyleBinding.ivTextSizeSub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Spannable spannable = adapter.applyStyleToSelection(null, 16, -1);
                    if (spannable != null) {
                        adapter.getOption().updateNodeText(requireContext(), spannable,
                                isDarkMode() ? "#eef0f2" : "#313131"
                        ).subscribe();
                    }
                }
            });
        }

        // 显示弹窗在入输栏上方
        popup_text.showAsDropDown(binding.layoutMenuBottomContainer.llEditBar, 0,
                -(binding.layoutMenuBottomContainer.llEditBar.getHeight() + popup_text_height));
        // The drop-down is shifted up by the bar height plus the popup height. For example, a bar
        // of 120 and a popup of 200 give y = -320, which puts the popup's bottom on the bar's top.
        // The cover then covers keyboard, bar and popup: 800 + 120 + 200 = 1120.
        adapter.updateCoverHeight(inputHeight + binding.layoutMenuBottomContainer.llEditBar.getHeight() + popup_text_height);

        binding.layoutMenuBottomContainer.ivMenuTextStyle.setActivated(true);
        // Marks the style button active; the dismiss listener undoes this.
        binding.layoutMenuBottomContainer.ivMenuTextStyle.setColorFilter(getConfigValue(R.color.fill_color_00C5A1));

        // 根据当前选中文本样式激活对应按钮
        popupTextStyleBinding.ivTextBold.setActivated(isBold);
        // The four toggle buttons mirror the inherited isBold, isItalic, isUnderline and
        // isStrikeThrough flags. Active ones are tinted fill_color_00C5A1, the rest take the theme
        // color.
        popupTextStyleBinding.ivTextItalic.setActivated(isItalic);
        popupTextStyleBinding.ivTextUnderline.setActivated(isUnderline);
        popupTextStyleBinding.ivTextStrikeThrough.setActivated(isStrikeThrough);
        boolean darkMode = isDarkMode();
        popupTextStyleBinding.ivTextBold.setColorFilter(getConfigValue(isBold ? R.color.fill_color_00C5A1: darkMode?R.color.fill_color_ffffff:R.color.fill_color_333333));
        popupTextStyleBinding.ivTextItalic.setColorFilter(getConfigValue(isItalic ? R.color.fill_color_00C5A1: darkMode?R.color.fill_color_ffffff:R.color.fill_color_333333));
        popupTextStyleBinding.ivTextUnderline.setColorFilter(getConfigValue(isUnderline ? R.color.fill_color_00C5A1: darkMode?R.color.fill_color_ffffff:R.color.fill_color_333333));
        popupTextStyleBinding.ivTextStrikeThrough.setColorFilter(getConfigValue(isStrikeThrough ? R.color.fill_color_00C5A1: darkMode?R.color.fill_color_ffffff:R.color.fill_color_333333));
        // Popup background follows the theme: fill_color_202124 in dark mode, white otherwise.
        popupTextStyleBinding.layoutTextStyle.setBackgroundColor(AppConfig.getColor((darkMode?R.color.fill_color_202124:R.color.fill_color_ffffff)));
    }

    @Override
    public void onNodeEditStart(OutlineNode node, int position) {
        // Promote is enabled only above level 1: a level-2 node can be promoted, a level-1 node
        // cannot.
        binding.layoutMenuBottomContainer.ivPromote.setEnabled(node.getLevel() > 1);
        // 启用/禁用缩进按钮（根据前一节点层级判断）
        if (position - 1 < 0) {
            // The first row has no previous row, so it cannot be indented.
            binding.layoutMenuBottomContainer.ivIndent.setEnabled(false);
        } else {
            OutlineNode prevNode = adapter.getContainer().getNodeAt(position - 1);
            if (prevNode == null) return;
            // Indent needs a previous row at the same level or deeper. For example, previous 2 and
            // node 2 enables it, while previous 1 and node 2 disables it. If the previous row
            // can't be found, the method returns above, leaving the tints and the pager as they
            // were.
            boolean isParent = prevNode.getLevel() >= node.getLevel();
            binding.layoutMenuBottomContainer.ivIndent.setEnabled(isParent);
        }

        boolean isDark = isDarkMode();
        int otherColor = isDark ? R.color.fill_color_6b6b6b : R.color.fill_color_cccccc;
        boolean promoteEnable = binding.layoutMenuBottomContainer.ivIndent.isEnabled();
        boolean indentEnable = binding.layoutMenuBottomContainer.ivPromote.isEnabled();
        // Each level button is tinted from its own enabled state. Disabled ones get the grey
        // otherColor.
        binding.layoutMenuBottomContainer.ivIndent.setColorFilter(
                AppConfig.getColor((promoteEnable ? (isDark ? R.color.fill_color_ffffff : R.color.fill_color_000000) : otherColor)));
        binding.layoutMenuBottomContainer.ivPromote.setColorFilter(
                AppConfig.getColor((indentEnable ? (isDark ? R.color.fill_color_ffffff : R.color.fill_color_000000) : otherColor)));

        // 删除按钮：根节点不可删除
        binding.layoutMenuBottomContainer.ivMenuDeleteTopic.setEnabled(node.getNodeType() != ID_Schema4.ID4_MainIdea);
        // The main-idea node gets the grey tint and a disabled delete button; every other node
        // type gets the theme color.
        binding.layoutMenuBottomContainer.ivMenuDeleteTopic.setColorFilter(
                AppConfig.getColor((node.getNodeType() != ID_Schema4.ID4_MainIdea ? (isDark ? R.color.fill_color_ffffff : R.color.fill_color_000000) : otherColor)));

        // 克隆按钮：根节点不可克隆
        binding.layoutMenuBottomContainer.ivMenuClone.setEnabled(node.getNodeType() != ID_Schema4.ID4_MainIdea);
        // Clone uses the same main-idea rule as delete.
        binding.layoutMenuBottomContainer.ivMenuClone.setColorFilter(
                AppConfig.getColor((node.getNodeType() != ID_Schema4.ID4_MainIdea ? (isDark ? R.color.fill_color_ffffff : R.color.fill_color_000000) : otherColor)));

        // 重置插入面板为空页
        binding.viewpagerOutlineInsert.setCurrentItem(0, false);
    }


    /**
     * Leaves the outline for the map. It marks the document modified and selects the edit node's
     * shape on the active page. It then sets active page flag 2, finishes the edit, posts the
     * active item for scrolling and posts mode 0. The edit node is read before finishEdit is
     * called. Without a document, only the entry tracking and the menu close happen.
     */
    public void openMindMap() {
        BoardEventHelper.getInstance().trackEntryEvent("mindmap_entry_click", "画布编辑页顶部");
        pageMenuViewModel.closeMenu();
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null) return;
        doc.markModified(true);
        OutlineNode outlineNode = adapter.getEditNode();
        if (outlineNode != null) {
            EDShape shape = doc.getDocAider().getActivePage().getShapeById(outlineNode.getShapeID());
            doc.getDocAider().selectItem(shape);
        }
        doc.getDocAider().setActivePageFlag(2);
        adapter.getInputController().finishEdit();
        viewModel.switchModeScrollActive.postValue(doc.getDocAider().getActiveItem());
        viewModel.getMindFileMode().postValue(0);
    }

    public final void resizeInsertPager(int keyboardHeight) {
        int activityHeight = ((EDBaseActivity) requireActivity()).actualHeight;
        // Subtracts the activity's actualHeight and clamps at 0: 1200 - 400 gives 800, and 300 -
        // 400 gives 0.
        keyboardHeight = Math.max(keyboardHeight - activityHeight, 0);
        // A result under 10 while KeyboardUtils still reports the keyboard as visible is replaced
        // by the width_size_default_480 dimension.
        if (keyboardHeight < 10 && KeyboardUtils.isKeyboardVisible(getActivity())) {
            keyboardHeight = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_480);
        }
        ViewGroup.LayoutParams layoutParams = binding.viewpagerOutlineInsert.getLayoutParams();
        // The layout height is floored at 0 and applied by reassigning the layout params.
        layoutParams.height = Math.max(keyboardHeight, 0);
        binding.viewpagerOutlineInsert.setLayoutParams(layoutParams);
    }
    /**
     * These static helpers forward to getConfigValue(resId) or to the matching instance member.
     * The anonymous listeners and PhoneOutlineTextColorDismissListener call them with the fragment
     * passed in.
     */
    public static int markIconColorForLight(PhoneOutlineFragment fragment, int resId) {
        return fragment.getConfigValue(resId);
    }

    public static int pictureIconColorForLight(PhoneOutlineFragment fragment, int resId) {
        return fragment.getConfigValue(resId);
    }

    public static int markTabColorOnPage(PhoneOutlineFragment fragment, int resId) {
        return fragment.getConfigValue(resId);
    }

    public static int pictureTabColorOnPage(PhoneOutlineFragment fragment, int resId) {
        return fragment.getConfigValue(resId);
    }

    public static int textStyleIconColor(PhoneOutlineFragment fragment, int resId) {
        return fragment.getConfigValue(resId);
    }

    /**
     * The static popup getters return the current field, which is null before the first show.
     */
    public static CustomColorPopupWindow getCustomColorPopup(PhoneOutlineFragment fragment) {
        return fragment.customColorPopupWindow;
    }

    public static void showCustomColorPickerStatic(PhoneOutlineFragment fragment, int operate) {
        fragment.showCustomColorPicker(operate);
    }

    public static GriddingColorPickerPopupWindow getColorPickerPopup(PhoneOutlineFragment fragment) {
        return fragment.colorPickerPopup;
    }

    public static void showGriddingColorPickerStatic(PhoneOutlineFragment fragment, int operate) {
        fragment.showGriddingColorPicker(operate);
    }

    public static int markIconColorOnPicture(PhoneOutlineFragment fragment, int resId) {
        return fragment.getConfigValue(resId);
    }

    public static int pictureIconColorOnPicture(PhoneOutlineFragment fragment, int resId) {
        return fragment.getConfigValue(resId);
    }

    /**
     * Stores the id and returns the value just assigned.
     */
    public static int setInsertPictureShapeId(PhoneOutlineFragment fragment, int shapeId) {
        return fragment.insertPictureShapeId = shapeId;
    }

    public static int getInsertPictureShapeId(PhoneOutlineFragment fragment) {
        return fragment.insertPictureShapeId;
    }

    public static boolean isInsertPagerOnPickPageStatic(PhoneOutlineFragment fragment) {
        return fragment.isInsertPagerOnPickPage();
    }

    /**
     * Static entry points that forward to the instance methods of the same name.
     */
    public static void switchInsertPanelStatic(PhoneOutlineFragment fragment, boolean checkPicture, boolean checkMark) {
        fragment.switchInsertPanel(checkPicture, checkMark);
    }

    public static int boldIconColor(PhoneOutlineFragment fragment, int resId) {
        return fragment.getConfigValue(resId);
    }

    public static void resizeInsertPagerStatic(PhoneOutlineFragment fragment, int keyboardHeight) {
        fragment.resizeInsertPager(keyboardHeight);
    }

    private void bindLiveData() {
        // Registers four observers on the view lifecycle owner: undo/redo state, save state,
        // page-menu index and input-method height.
        viewModel.getPageActionState().observe(getViewLifecycleOwner(), new Observer<BusEvent.ActionManagerState>() {
            @Override
            public void onChanged(BusEvent.ActionManagerState actionManagerState) {
                // Undo and redo show only in edit or memory mode, tinted by canUndo and canRedo.
                // In other modes they are INVISIBLE, so they keep their space in the bar.
                if (EditModeConst.isEditMode() || EditModeConst.isMemoryMode()) {
                    binding.layoutShowPageMenuOutline.ivOutlineUndo.setVisibility(View.VISIBLE);
                    binding.layoutShowPageMenuOutline.ivOutlineRedo.setVisibility(View.VISIBLE);
                    binding.layoutShowPageMenuOutline.ivOutlineUndo.setActivated(actionManagerState.canUndo);
                    binding.layoutShowPageMenuOutline.ivOutlineRedo.setActivated(actionManagerState.canRedo);
                    final boolean isDark = isDarkMode();
                    int cannotClickColor = isDark ? R.color.fill_color_6b6b6b : R.color.fill_color_cccccc;
                    binding.layoutShowPageMenuOutline.ivOutlineUndo.setColorFilter(AppConfig.getColor(actionManagerState.canUndo ? (isDark ? R.color.fill_color_ffffff : R.color.fill_color_000000) : cannotClickColor));
                    binding.layoutShowPageMenuOutline.ivOutlineRedo.setColorFilter(AppConfig.getColor(actionManagerState.canRedo ? (isDark ? R.color.fill_color_ffffff : R.color.fill_color_000000) : cannotClickColor));
                } else {
                    binding.layoutShowPageMenuOutline.ivOutlineUndo.setVisibility(View.INVISIBLE);
                    binding.layoutShowPageMenuOutline.ivOutlineRedo.setVisibility(View.INVISIBLE);
                }
            }
        });

        viewModel.getDocSaveState().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isModified) {
                // A true value activates save and tints it white in dark mode or black otherwise.
                // False tints it fill_color_8d8d8d.
                binding.layoutShowPageMenuOutline.ivPageSave.setActivated(isModified);
                int enableColor = isDarkMode() ? Color.WHITE : Color.BLACK;
                int disableColor = getResources().getColor(R.color.fill_color_8d8d8d);
                if (!isModified) {
                    binding.layoutShowPageMenuOutline.ivPageSave.setColorFilter(disableColor);
                } else {
                    binding.layoutShowPageMenuOutline.ivPageSave.setColorFilter(enableColor);
                }
            }
        });

        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent menuTypeEvent) {
                // Any menu index of 0 or more counts as an open menu.
                binding.layoutShowPageMenuOutline.ivPageMenu.setActivated(menuTypeEvent.getMenuPosition() >= 0);
            }
        });

        // 观察输入法高度变化
        viewModel.getInputMethodHeight().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer height) {
                LogUtils.logInfo("Outline", "Outline getInputMethodHeight height=" + height);

                // While NoteDialog is showing, only a zero height is applied. Other heights return
                // early without updating inputHeight.
                if (NoteDialog.isShow) {
                    if (height == 0) {
                        inputHeight = height;
                        onInputHeightChanged(height);
                    }
                    return;
                }
                // In mode 0, heights are ignored and inputHeight is not updated.
                if (viewModel.getMindFileMode().getValue() == 0) {
                    // 当前处于思维导图画布模式，不处理
                    return;
                }
                if (inputHeight == height) {
                    // An unchanged height only resizes the pager.
                    resizeInsertPagerStatic(PhoneOutlineFragment.this, height);
                } else {
                    if (height > 0 ) {
                        // 确保小于 RecyclerView 高度
                        if (height >= outlineRecycler.getHeight()) {
                            // A height at or above the RecyclerView's height is dropped without
                            // updating inputHeight.
                            return;
                        }
                        // For example, 0 then 800 with a 1600-high list resizes the pager and
                        // cover, sets inputMethodShow, and records 800.
                        onInputHeightChanged(height);
                        inputMethodShow = true;
                    } else if (height == 0) {
                        // Zero while the input method is switching keeps the session: the zero
                        // height is applied and inputMethodShow stays true.
                        if (InputMethodSwitchBroadcast.isSwitching(requireContext())) {
                            // 正在切换输入法，同步输入面板高度
                            inputHeight = height;
                            onInputHeightChanged(height);
                            inputMethodShow = true;
                        } else {
                            // With a Bluetooth keyboard, the first zero while not shown is treated
                            // as input starting. A zero that follows a recorded height above 100
                            // finishes the edit.
                            if (isBluetoothKeyboardConnected) {
                                // 蓝牙键盘已连接
                                if (!inputMethodShow) {
                                    onInputHeightChanged(height);
                                    inputMethodShow = true;
                                } else if (inputHeight > 100) {
                                    // 退出编辑
                                    inputOutlineController.finishEdit();
                                }
                            } else {
                                // 用户收起键盘，退出编辑
                                if (inputMethodShow) {
                                    // With the soft keyboard, dropping to zero after it was shown
                                    // ends the edit and shrinks the pager to 0. For example, 800
                                    // then 0 finishes editing.
                                    inputOutlineController.finishEdit();

                                    // 同步输入面板高度
                                    resizeInsertPagerStatic(PhoneOutlineFragment.this, height);
                                }
                            }
                        }
                    }
                }
                // Every path that reaches here records the height for the next comparison.
                inputHeight = height;
            }
        });
    }

    // ==================== 点击事件 ====================

    private void onOutlineBackClicked(View v) {
        // Back arrow reuses the activity's back handling.
        requireActivity().onBackPressed();
    }

    private void onEditModeClicked(View v) {
        viewModel.setEditMode(EditModeConst.ModeEdit);
    }

    private void onAddCoverClicked(View v) {
        // Enters memory mode first, then records the entrance string on CoverManager and reports
        // it as a memory_entrance event.
        memoryModeViewHolder.enterMemoryMode();
        CoverManager.getInstance().memoryEntrance = "大纲-手机顶部挖空";
        BaseStatisticsUtils.reportEventWithParam("memory_entrance", "entrance_click", "大纲-手机顶部挖空");
    }

    // ==================== 主题 ====================

    /**
     * 刷新大纲主题：设置背景色、更新工具栏图标颜色
     */
    @Override
    public void refreshOutlineTheme(Boolean isBlack) {
        // Runs the base refresh first. Without an active document, all tinting below is skipped.
        super.refreshOutlineTheme(isBlack);
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null) {
            return;
        }
        Boolean isDarkModel = isDarkMode();
        // When isBkColorChanged is set, the current background stays. Otherwise the theme color
        // replaces it.
        if (!isBkColorChanged) {
            binding.layoutOutlineRoot.setBackgroundColor(AppConfig.getColor(isDarkModel ? R.color.fill_color_202124 : R.color.fill_color_ffffff));
        }

        binding.layoutShowPageMenuOutline.ivOutlineBack.setColorFilter(AppConfig.getColor(isDarkModel ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.layoutShowPageMenuOutline.ivToMap.setColorFilter(AppConfig.getColor(isDarkModel ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.layoutShowPageMenuOutline.ivPageMenu.setColorFilter(AppConfig.getColor(isDarkModel ? R.color.fill_color_ffffff : R.color.fill_color_000000));

        binding.layoutShowPageMenuOutline.ivPageExport.setColorFilter(AppConfig.getColor(isDarkModel ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.layoutShowPageMenuOutline.ivMenuAddCover.setColorFilter(AppConfig.getColor(isDarkModel ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.layoutShowPageMenuOutline.tvEditMode.setTextColor(AppConfig.getColor(isDarkModel ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        ActionManager manager = doc.getDocAider().getActionManager();
        if (manager != null) {
            // Reposting the undo/redo state makes the bindLiveData observer retint those two
            // buttons for the new theme.
            viewModel.getPageActionState().postValue(new BusEvent.ActionManagerState(manager.canUndo(), manager.canRedo()));
        }

        binding.layoutEdit.setBackgroundColor(AppConfig.getColor(isDarkModel ? R.color.fill_color_202124 : R.color.fill_color_ffffff));
        // ARGB strings: a translucent white line in dark mode and a translucent black one
        // otherwise.
        binding.layoutMenuBottomContainer.viewSeparator.setBackgroundColor(Color.parseColor(isDarkModel?"#19ffffff":"#26000000"));


        int otherColor = isDarkModel ? R.color.fill_color_6b6b6b : R.color.fill_color_cccccc;
        // Level buttons keep their enabled-based tint, as in onNodeEditStart.
        boolean promoteEnable = binding.layoutMenuBottomContainer.ivIndent.isEnabled();
        boolean indentEnable = binding.layoutMenuBottomContainer.ivPromote.isEnabled();
        binding.layoutMenuBottomContainer.ivIndent.setColorFilter(
                AppConfig.getColor((promoteEnable ? (isDarkModel ? R.color.fill_color_ffffff : R.color.fill_color_000000) : otherColor)));
        binding.layoutMenuBottomContainer.ivPromote.setColorFilter(
                AppConfig.getColor((indentEnable ? (isDarkModel ? R.color.fill_color_ffffff : R.color.fill_color_000000) : otherColor)));
        // The other bottom icons get the plain theme tint, whatever their activated state.
        binding.layoutMenuBottomContainer.ivMenuPicture.setColorFilter(AppConfig.getColor(isDarkModel ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.layoutMenuBottomContainer.ivMenuMark.setColorFilter(AppConfig.getColor(isDarkModel ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.layoutMenuBottomContainer.ivMenuNote.setColorFilter(AppConfig.getColor(isDarkModel ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.layoutMenuBottomContainer.ivMenuClone.setColorFilter(AppConfig.getColor(isDarkModel ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.layoutMenuBottomContainer.ivMenuTextEnter.setColorFilter(AppConfig.getColor(isDarkModel ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.layoutMenuBottomContainer.ivMenuDeleteTopic.setColorFilter(AppConfig.getColor(isDarkModel ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.layoutMenuBottomContainer.ivMenuTextStyle.setColorFilter(AppConfig.getColor(isDarkModel ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.layoutMenuBottomContainer.ivMenuTodo.setColorFilter(AppConfig.getColor(isDarkModel ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        binding.recyclerviewOutline.setBackgroundColor(Color.TRANSPARENT);



        // Only these three popup icons are retinted here. The toggle and size icons are retinted
        // in onEditStateChanged and showTextStylePopup.
        popupTextStyleBinding.ivTextForeColor.setColorFilter(getConfigValue(isDarkModel ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        popupTextStyleBinding.ivTextBgColor.setColorFilter(getConfigValue(isDarkModel ? R.color.fill_color_ffffff : R.color.fill_color_000000));
        popupTextStyleBinding.ivTextStyleClear.setColorFilter(getConfigValue(isDarkModel ? R.color.fill_color_ffffff : R.color.fill_color_000000));
    }

    /**
     * 设置编辑模式：切换底部栏显示和图标可见性
     */
    @Override
    public void setEditMode(int model) {
        int oldMode = editMode;
        editMode = model;
        // editMode is stored before the check. The call returns early only when both the old mode
        // and the adapter's mode already equal the new one, so an adapter out of step still gets
        // the base update.
        if (oldMode == model && adapter.getEditMode() == editMode) {
            return;
        }


        super.setEditMode(model);

        // Top icons are made visible first, and each branch below hides what its mode doesn't
        // show.
        binding.layoutShowPageMenuOutline.ivOutlineBack.setVisibility(View.VISIBLE);
        binding.layoutShowPageMenuOutline.ivToMap.setVisibility(View.VISIBLE);
        binding.layoutShowPageMenuOutline.ivPageExport.setVisibility(View.VISIBLE);
        binding.layoutShowPageMenuOutline.ivPageMenu.setVisibility(View.VISIBLE);
        binding.layoutShowPageMenuOutline.ivMenuAddCover.setVisibility(View.VISIBLE);
        if (EditModeConst.isEditMode()) {
            binding.layoutShowPageMenuOutline.ivPageSave.setVisibility(View.VISIBLE);
            binding.layoutShowPageMenuOutline.tvEditMode.setVisibility(View.GONE);
            EDDocument doc = DocManager.getActiveDocument();
            if (doc != null && doc.getDocAider() != null) {
                ActionManager manager = doc.getDocAider().getActionManager();
                if (manager != null) {
                    // Edit mode reposts the undo/redo state so the observer shows and tints both
                    // buttons.
                    viewModel.getPageActionState().postValue(new BusEvent.ActionManagerState(manager.canUndo(), manager.canRedo()));
                }
            }
        } else if (EditModeConst.isMemoryMode()) {
            // Memory mode hides the whole top menu; undo and redo become INVISIBLE.
            binding.layoutShowPageMenuOutline.ivPageSave.setVisibility(View.GONE);
            binding.layoutShowPageMenuOutline.tvEditMode.setVisibility(View.GONE);
            binding.layoutShowPageMenuOutline.ivOutlineBack.setVisibility(View.GONE);
            binding.layoutShowPageMenuOutline.ivToMap.setVisibility(View.GONE);
            binding.layoutShowPageMenuOutline.ivPageExport.setVisibility(View.GONE);
            binding.layoutShowPageMenuOutline.ivPageMenu.setVisibility(View.GONE);
            binding.layoutShowPageMenuOutline.ivMenuAddCover.setVisibility(View.GONE);
            binding.layoutShowPageMenuOutline.ivOutlineUndo.setVisibility(View.INVISIBLE);
            binding.layoutShowPageMenuOutline.ivOutlineRedo.setVisibility(View.INVISIBLE);
            // The memory view is entered here only when EditModeConst.MindMode equals 1.
            if (1 == EditModeConst.MindMode) {
                memoryModeViewHolder.enterMemoryMode();
            }
        } else {
            // Remaining modes show the edit-mode button and hide save, cover, undo and redo.
            binding.layoutShowPageMenuOutline.ivPageSave.setVisibility(View.GONE);
            binding.layoutShowPageMenuOutline.ivMenuAddCover.setVisibility(View.GONE);
            binding.layoutShowPageMenuOutline.tvEditMode.setVisibility(View.VISIBLE);
            binding.layoutShowPageMenuOutline.ivOutlineUndo.setVisibility(View.INVISIBLE);
            binding.layoutShowPageMenuOutline.ivOutlineRedo.setVisibility(View.INVISIBLE);
        }
        if (EditModeConst.isMemoryMode()){
            // The bottom edit bar is hidden only in memory mode.
            binding.layoutMenuBottomContainer.llEditBar.setVisibility(View.GONE);
        } else {
            binding.layoutMenuBottomContainer.llEditBar.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onSubscriptionStateChanged(boolean isProVip) {
        // getSubscriptionIcon(15) gives a badge resource or 0. The badge shows only for a non-zero
        // resource outside the global package.
        int iconResId = getSubscriptionIcon(15);
        if (iconResId != 0) {
            if (Device.getInstance().isGlobalPackage()) {
                binding.layoutMenuBottomContainer.ivSubscriptTodo.setVisibility(View.GONE);

            } else {
                binding.layoutMenuBottomContainer.ivSubscriptTodo.setVisibility(View.VISIBLE);
                binding.layoutMenuBottomContainer.ivSubscriptTodo.setImageResource(iconResId);
            }
        } else {
            binding.layoutMenuBottomContainer.ivSubscriptTodo.setVisibility(View.GONE);

        }
    }


    @Override
    public void onEditStateChanged(BusEvent.OutlineEditState editState) {
        // View work is run through runOnMainThread. It resyncs the toggles from the inherited
        // flags, retints the size icons and resets the pager to the empty page.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                popupTextStyleBinding.ivTextBold.setActivated(isBold);
                popupTextStyleBinding.ivTextItalic.setActivated(isItalic);
                popupTextStyleBinding.ivTextUnderline.setActivated(isUnderline);
                popupTextStyleBinding.ivTextStrikeThrough.setActivated(isStrikeThrough);
                boolean darkMode = isDarkMode();
                popupTextStyleBinding.ivTextBold.setColorFilter(boldIconColor(PhoneOutlineFragment.this, (isBold ? R.color.fill_color_00C5A1: darkMode?R.color.fill_color_ffffff:R.color.fill_color_333333)));
                popupTextStyleBinding.ivTextItalic.setColorFilter(italicIconColor(PhoneOutlineFragment.this, (isItalic ? R.color.fill_color_00C5A1: darkMode?R.color.fill_color_ffffff:R.color.fill_color_333333)));
                popupTextStyleBinding.ivTextUnderline.setColorFilter(underlineIconColor(PhoneOutlineFragment.this, (isUnderline ? R.color.fill_color_00C5A1: darkMode?R.color.fill_color_ffffff:R.color.fill_color_333333)));
                popupTextStyleBinding.ivTextStrikeThrough.setColorFilter(strikeIconColor(PhoneOutlineFragment.this, (isStrikeThrough ? R.color.fill_color_00C5A1: darkMode?R.color.fill_color_ffffff:R.color.fill_color_333333)));
                popupTextStyleBinding.ivTextSizeAdd.setColorFilter(sizeAddIconColor(PhoneOutlineFragment.this, (darkMode?R.color.fill_color_ffffff:R.color.fill_color_333333)));
                popupTextStyleBinding.ivTextSizeSub.setColorFilter(sizeSubIconColor(PhoneOutlineFragment.this, (darkMode?R.color.fill_color_ffffff:R.color.fill_color_333333)));
                binding.viewpagerOutlineInsert.setCurrentItem(0, false);
            }
        });
    }

    public static int sizeSubIconColor(PhoneOutlineFragment fragment, int resId) {
        return fragment.getConfigValue(resId);
    }

    public static int sizeAddIconColor(PhoneOutlineFragment fragment, int resId) {
        return fragment.getConfigValue(resId);
    }

    public static int strikeIconColor(PhoneOutlineFragment fragment, int resId) {
        return fragment.getConfigValue(resId);
    }

    public static int underlineIconColor(PhoneOutlineFragment fragment, int resId) {
        return fragment.getConfigValue(resId);
    }


    public static void dismissTextPopupStatic(PhoneOutlineFragment fragment) {
        fragment.dismissTextPopup();
    }

    public static void showTextPopupStatic(PhoneOutlineFragment fragment) {
        fragment.showTextStylePopup();
    }

    public static PopupWindow getTextPopup(PhoneOutlineFragment fragment) {
        return fragment.popup_text;
    }

    public static int bgColorIconColor(PhoneOutlineFragment fragment, int resId) {
        return fragment.getConfigValue(resId);
    }

    public static int foreColorIconColor(PhoneOutlineFragment fragment, int resId) {
        return fragment.getConfigValue(resId);
    }

    public static void clearTextStyleStatic(PhoneOutlineFragment fragment) {
        fragment.clearTextStyle();
    }

    public static int italicIconColor(PhoneOutlineFragment fragment, int resId) {
        return fragment.getConfigValue(resId);
    }

    // ==================== 初始化数据 ====================

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The LiveData observers are added after the base listeners.
        bindLiveData();
    }

    // ==================== 视图创建 ====================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // binding is assigned inside the argument so its root can supply layout params for the
        // popup binding. attachToParent is false, so the popup view stays detached until
        // popup_text hosts it.
        popupTextStyleBinding = PopupTextStyleBinding.inflate(inflater, (binding = FragmentOutlineBinding.inflate(inflater, container, false)).getRoot(), false);
        // All menus, listeners and the insert pager are wired before the view is returned.
        bindShowPageMenu();
        return binding.getRoot();
    }

    /**
     * 配置变化回调：更新屏幕高度、延迟结束编辑
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // screenHeight is refreshed now, and the edit is finished 100 ms later through the root's
        // message queue rather than inside this callback.
        screenHeight = DeviceInfoUtils.getScreenHeight(requireContext());
        binding.layoutOutlineRoot.postDelayed(() -> hideEditOverlay(), 100L);
    }

    /** 结束编辑 */
    private void hideEditOverlay() {
        adapter.getInputController().finishEdit();
    }

}
