/*
 * Builds the quick bubble menu for the document's active item. computeMenuFlags turns the item's
 * type, the edit or memory mode, the clipboard and the item's content into a bit mask.
 * getMenuItems or collectMenuItems then map the set bits to prebuilt BubbleMenuItemData entries,
 * in a fixed or a user-sorted order. showPopupMenu and refreshMenu feed those lists to the full
 * popup, while the minimized flag routes showing to the small window, and computePopupLocation
 * places both over or under the item. attachView must run before any show, refresh or location
 * call, because it supplies the view, the click listener and both windows; minimize and expand
 * state persist in shared preferences, and AI availability arrives over LiveDataBus.
 */
package com.melnoro.edbean.view.bubble;

import android.graphics.Matrix;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.ClipbdManager;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDCover;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDGraph.EDPath;
import com.melnoro.edbean.edobject.EDGraph.PainterPath;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDRelatConnector;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.view.StyleUtil;
import com.melnoro.edbean.view.controller.AudioPlayController;
import com.melnoro.edbean.view.controller.MultiSelectController;
import com.melnoro.edbean.view.edview2.IEDView;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.ClipboardUtils;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Singleton that decides which bubble-menu items apply to the current item and shows them as a
 * full popup or as a minimized window. The full popup is reused across every view passed to
 * attachView; the minimized window is created again for a view with another context.
 */
public class BubbleMenuManager implements PageBubbleMenuPopupWindow.OnMenuChangedListener {

    public static final String TAG = "BubbleMenuManager";
    /**
     * The view passed to the latest attachView. It stays null until then. showPopupMenu, isAiMenu,
     * refreshMenu and computePopupLocation all read it, and so does computeMenuFlags in memory
     * mode.
     */
    private IEDView edView;
    /**
     * Created by the first attachView, then only retargeted to each new view's context.
     * computePopupLocation reads its menu size even in minimized state, so it must exist before
     * any location is computed.
     */
    private PageBubbleMenuPopupWindow bubbleMenuPopupWindow;
    /**
     * Starts from the saved preference and is rewritten and saved only by onMinimize and onReset.
     * While it is true, showPopupMenu shows the small window, refreshMenu does nothing, and
     * computePopupLocation sizes the menu by the small window.
     */
    private boolean isMinimizeState = false;
    /**
     * Replaced on every attachView with a listener bound to that view. Until the first attach it
     * is null, so every click handler, setBubbleListener and onCustom do nothing, and no click is
     * reported.
     */
    private DefaultBubbleClickListener bubbleClickListener;
    /**
     * Small window shown in minimized state. attachView creates it, and replaces it when the
     * attached view's context changes.
     */
    private BubbleMenuMiniMizeWindow bubbleMenuMiniMizeWindow;
    /**
     * Starts true and then follows the bus value and disableAiMenu. When it is false,
     * computeMenuFlags clears the AI, AI_DRAW and AI_EXPLAIN bits and collectMenuItems skips
     * getAiFlags, so isAiMenu then always returns false.
     */
    private boolean aiEnable = true;

    /**
     * Keyed by single-bit flag, so a lookup with zero or with several bits OR'd together finds
     * nothing. Its entries are shared objects handed out in every list, and buildMenuItems changes
     * their menu type in place.
     */
    private Map<Long, BubbleMenuItemData> bubbleMenuItemDataMap;
    /**
     * Read from preferences when the field initializer runs, which is before the constructor body;
     * the default is 1. onCollapse stores 1 and onExpand stores 2, and every showPopupMenu and
     * refreshMenu pushes the value to the popup.
     */
    private int menuState = (Integer) SharedPreferenceUtil.getDefaultPreference(ApplicationHolder.getContext(), "bubble_popup_menu_state_int", 1);

    // 菜单顺序
    private final long[] menuOrder = new long[]{
            BUBBLE_FLAG_ADD_TOPIC, BUBBLE_FLAG_ADD_SUB_TOPIC,
            BUBBLE_FLAG_COVER_DELETE, BUBBLE_FLAG_COVER_DELETE_ALL, BUBBLE_FLAG_AI,
            BUBBLE_FLAG_AI_DRAW, BUBBLE_FLAG_EDIT, BUBBLE_FLAG_GRAFFITI, BUBBLE_FLAG_CLONE,
            BUBBLE_FLAG_DELETE, BUBBLE_FLAG_DELETE_CURRENT,
            BUBBLE_FLAG_INSERT_FILE, BUBBLE_FLAG_PAGE_STYLE, BUBBLE_FLAG_APPLY_STYLE,
            BUBBLE_FLAG_COPY, BUBBLE_FLAG_PASTE,
            BUBBLE_FLAG_DRILL_DOWN, BUBBLE_FLAG_DRILL_UP, BUBBLE_FLAG_TOGGLE_FOLD, BUBBLE_FLAG_TOGGLE_EXPAND, BUBBLE_FLAG_TODO_ADD, BUBBLE_FLAG_TODO_CANCEL, BUBBLE_FLAG_FORMULA, BUBBLE_FLAG_VIEW_IMAGE,
            BUBBLE_FLAG_DOWN_IMAGE, BUBBLE_FLAG_CLEAR_STYLE, BUBBLE_FLAG_AI_EXPLAIN,
            BUBBLE_FLAG_TTS, BUBBLE_FLAG_IMAGE_GRAFFITI
    };

    /**
     * Each flag is a single bit, and the constants use every bit from 0 to 43 exactly once, so any
     * set of them fits in one long and can be tested with (mask & flag) == flag. The 1L operand
     * keeps shifts such as 1L << 35 in 64-bit arithmetic. With an int operand the shift count
     * would be taken modulo 32, so 1 << 35 would equal 1 << 3, which is 8 and clashes with DELETE.
     */
    public static final long BUBBLE_FLAG_AI = 1L;                 // AI
    public static final long BUBBLE_FLAG_EDIT = 1L << 1;          // 编辑
    public static final long BUBBLE_FLAG_CLONE = 1L << 2;         // 克隆
    public static final long BUBBLE_FLAG_DELETE = 1L << 3;        // 删除
    public static final long BUBBLE_FLAG_APPLY_STYLE = 1L << 4;   // 应用风格
    public static final long BUBBLE_FLAG_COPY = 1L << 5;          // 复制
    public static final long BUBBLE_FLAG_PASTE = 1L << 6;         // 粘贴
    public static final long BUBBLE_FLAG_DRILL_DOWN = 1L << 7;    // 钻取
    public static final long BUBBLE_FLAG_VIEW_IMAGE = 1L << 14;   // 查看图片
    /**
     * computeMenuFlags sets this for a shape rotated by less than 0.01 in edit mode. It is not in
     * menuOrder and has no item in the map, so no list built here ever contains it.
     */
    public static final long BUBBLE_FLAG_SCALESTATE = 1L << 21;
    public static final long BUBBLE_FLAG_ATTACHMENT = 1L << 9;    // 附件
    public static final long BUBBLE_FLAG_COMMENT = 1L << 10;      // 批注
    public static final long BUBBLE_FLAG_NOTE = 1L << 11;         // 备注
    public static final long BUBBLE_FLAG_LINK = 1L << 8;          // 超链接
    public static final long BUBBLE_FLAG_DRILL_UP = 1L << 15;     // 智能收起
    public static final long BUBBLE_FLAG_TOGGLE_FOLD = 1L << 16;  // 折叠
    public static final long BUBBLE_FLAG_TOGGLE_EXPAND = 1L << 17; // 展开
    public static final long BUBBLE_FLAG_REMIND = 1L << 13;       // 日历提醒
    public static final long BUBBLE_FLAG_TODO_ADD = 1L << 12;     // 待办
    public static final long BUBBLE_FLAG_TODO_CANCEL = 1L << 18;  // 取消待办
    public static final long BUBBLE_FLAG_FORMULA = 1L << 20;      // 公式
    public static final long BUBBLE_FLAG_AI_DRAW = 1L << 24;      // AI优化, 图片优化
    public static final long BUBBLE_FLAG_AI_EXPLAIN = 1L << 29;   // ai解释
    public static final long BUBBLE_FLAG_AI_STREAMLINE = 1L << 35; // ai精简
    public static final long BUBBLE_FLAG_AI_TRANSLATE = 1L << 36; // ai翻译
    public static final long BUBBLE_FLAG_AI_CHAT = 1L << 30; // ai对话
    public static final long BUBBLE_FLAG_AI_PAINT = 1L << 32; // ai绘画
    public static final long BUBBLE_FLAG_AI_NOTE = 1L << 33; // ai笔记
    public static final long BUBBLE_FLAG_AI_PONISH = 1L << 34; // ai润色
    public static final long BUBBLE_FLAG_DELETE_CURRENT = 1L << 19; // 删除主题
    public static final long BUBBLE_FLAG_PAGE_STYLE = 1L << 25;   // 样式
    public static final long BUBBLE_FLAG_INSERT_FILE = 1L << 26;  // 插入文件
    public static final long BUBBLE_FLAG_CLEAR_STYLE = 1L << 23;  // 清除样式
    public static final long BUBBLE_FLAG_GRAFFITI = 1L << 27;     // 涂鸦
    public static final long BUBBLE_FLAG_AI_ONE_CLICK = 1L << 31;     // AI一键帮写
    public static final long BUBBLE_FLAG_TTS = 1L << 28;          // TTS
    public static final long BUBBLE_FLAG_DOWN_IMAGE = 1L << 22;   // 下载图片
    /**
     * All 64 bits are set, so (BUBBLE_FLAG_MASK & flag) == flag holds for every flag above.
     */
    public static final long BUBBLE_FLAG_MASK = 0xFFFFFFFFFFFFFFFFL; // 全部显示
    public static final long BUBBLE_FLAG_COVER_DELETE = 1L << 37; // 删除覆盖层
    public static final long BUBBLE_FLAG_COVER_DELETE_ALL = 1L << 38; // 删除全部覆盖层
    public static final long BUBBLE_FLAG_COVER_MODE = 1L << 39; // 覆盖层操作
    public static final long BUBBLE_FLAG_CREATE_SUPERNOTE = 1L << 40; // 云笔记
    public static final long BUBBLE_FLAG_IMAGE_GRAFFITI = 1L << 41; // 图片涂鸦
    public static final long BUBBLE_FLAG_ADD_TOPIC = 1L << 42; // 新增主题
    public static final long BUBBLE_FLAG_ADD_SUB_TOPIC = 1L << 43; // 新增子主题

    /**
     * With source retention the compiler discards this annotation, so nothing checks it at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BUBBLE_FLAGS {
    }

    /**
     * Builds the non-AI list by filtering the item's mask through menuOrder. The output therefore
     * follows that array's order, and set bits outside it are dropped: LINK, NOTE, COMMENT,
     * REMIND, COVER_MODE and the flags only getAiFlags sets. For example, a mask holding DELETE
     * and EDIT yields the EDIT item first, then DELETE. Every flag in menuOrder has a map entry,
     * so no null is added.
     */
    public List getMenuItems(EDItem edItem) {
        long bubbleFlags = computeMenuFlags(edItem);
        List menuItems = new ArrayList();
        for (long flag : menuOrder) {
            if ((flag & bubbleFlags) == flag) {
                menuItems.add(bubbleMenuItemDataMap.get(flag));
            }
        }
        return menuItems;
    }

    /**
     * Each click handler follows this pattern. The clicked view is ignored, the action goes to the
     * listener bound by attachView, and the statistics event is sent after that call, only when a
     * listener exists.
     */
    private void clickImageGraffiti(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runActionF();
            reportButtonClick(BUBBLE_FLAG_IMAGE_GRAFFITI);
        }
    }

    private void clickAddTopic(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runActionR();
            reportButtonClick(BUBBLE_FLAG_ADD_TOPIC);
        }
    }

    private void clickAddSubTopic(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runActionK();
            reportButtonClick(BUBBLE_FLAG_ADD_SUB_TOPIC);
        }
    }

    /**
     * Passes an integer code to runIntActionG. The AI note, translate, polish, streamline,
     * help-think and chat handlers below differ from this one only in that code and in the flag
     * they report.
     */
    private void clickAiPaint(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runIntActionG(13);
            reportButtonClick(BUBBLE_FLAG_AI_PAINT);
        }
    }

    private void clickAiNote(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runIntActionG(2);
            reportButtonClick(BUBBLE_FLAG_AI_NOTE);
        }
    }

    private void clickAiTranslate(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runIntActionG(4);
            reportButtonClick(BUBBLE_FLAG_AI_TRANSLATE);
        }
    }

    private void clickAiPolish(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runIntActionG(3);
            reportButtonClick(BUBBLE_FLAG_AI_PONISH);
        }
    }

    private void clickAiStreamline(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runIntActionG(8);
            reportButtonClick(BUBBLE_FLAG_AI_STREAMLINE);
        }
    }

    /**
     * Reports BUBBLE_FLAG_AI_ONE_CLICK, the flag whose map entry points at this handler.
     */
    private void clickHelpThink(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runIntActionG(1);
            reportButtonClick(BUBBLE_FLAG_AI_ONE_CLICK);
        }
    }

    private void clickTts(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runActionM();
            reportButtonClick(BUBBLE_FLAG_TTS);
        }
    }

    private void clickRemoveCover(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runActionB();
            reportButtonClick(BUBBLE_FLAG_COVER_DELETE);
        }
    }

    private void clickRemoveAllCovers(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runActionQ();
            reportButtonClick(BUBBLE_FLAG_COVER_DELETE_ALL);
        }
    }

    private void clickAddCover(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runActionT();
            reportButtonClick(BUBBLE_FLAG_COVER_MODE);
        }
    }

    private void clickGraffiti(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runDelayedActionM();
            reportButtonClick(BUBBLE_FLAG_GRAFFITI);
        }
    }

    private void clickCloudNote(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runActionL();
            reportButtonClick(BUBBLE_FLAG_CREATE_SUPERNOTE);
        }
    }

    private void clickDownImage(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runPageActionV();
            reportButtonClick(BUBBLE_FLAG_DOWN_IMAGE);
        }
    }

    /**
     * onItemClick, from the listener built in createClickListener, posts 16 to
     * bus_key_insert_other.
     */
    private void clickRemind(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.onItemClick();
            reportButtonClick(BUBBLE_FLAG_REMIND);
        }
    }

    private void clickTodoCancel(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.onItemDismiss();
            reportButtonClick(BUBBLE_FLAG_TODO_CANCEL);
        }
    }

    private void clickTodo(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.onItemDismiss();
            reportButtonClick(BUBBLE_FLAG_TODO_ADD);
        }
    }

    private void clickComment(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runShapeActionA();
            reportButtonClick(BUBBLE_FLAG_COMMENT);
        }
    }

    private void clickNote(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runShapeActionN();
            reportButtonClick(BUBBLE_FLAG_NOTE);
        }
    }

    private void clickAttachment(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runShapeActionI();
            reportButtonClick(BUBBLE_FLAG_ATTACHMENT);
        }
    }

    private void clickHyperlink(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runShapeActionC();
            reportButtonClick(BUBBLE_FLAG_LINK);
        }
    }

    private void clickViewImage(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runPageActionQ();
            reportButtonClick(BUBBLE_FLAG_VIEW_IMAGE);
        }
    }

    private void clickAiChat(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runIntActionG(12);
            reportButtonClick(BUBBLE_FLAG_AI_CHAT);
        }
    }

    private void clickFormula(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runShapeActionD();
            reportButtonClick(BUBBLE_FLAG_FORMULA);
        }
    }

    private void clickExpand(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runDrillActionI();
            reportButtonClick(BUBBLE_FLAG_TOGGLE_EXPAND);
        }
    }

    private void clickFold(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.enableDrill();
            reportButtonClick(BUBBLE_FLAG_TOGGLE_FOLD);
        }
    }

    /**
     * Makes the same listener call as clickDrillDown. The two differ only in the flag they report.
     */
    private void clickDrillUp(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.showPageK();
            reportButtonClick(BUBBLE_FLAG_DRILL_UP);
        }
    }

    private void clickDrillDown(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.showPageK();
            reportButtonClick(BUBBLE_FLAG_DRILL_DOWN);
        }
    }

    private void clickAiAssistant(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runActionS();
            reportButtonClick(BUBBLE_FLAG_AI);
        }
    }

    private void clickImageOptimize(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runShapeActionV();
            reportButtonClick(BUBBLE_FLAG_AI_DRAW);
        }
    }

    private void clickEdit(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runDelayedActionM();
            reportButtonClick(BUBBLE_FLAG_EDIT);
        }
    }

    private void clickAiExplain(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runNetworkActionJ();
            reportButtonClick(BUBBLE_FLAG_AI_EXPLAIN);
        }
    }

    private void clickClone(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runInsertActionI2();
            reportButtonClick(BUBBLE_FLAG_CLONE);
        }
    }

    private void clickDelete(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runEditActionJ2();
            reportButtonClick(BUBBLE_FLAG_DELETE);
        }
    }

    private void clickApplyStyle(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runPageOptionsAction();
            reportButtonClick(BUBBLE_FLAG_APPLY_STYLE);
        }
    }

    private void clickCopy(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runActionM0();
            reportButtonClick(BUBBLE_FLAG_COPY);
        }
    }

    private void clickPaste(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runRefreshAction();
            reportButtonClick(BUBBLE_FLAG_PASTE);
        }
    }

    private void clickDeleteTopic(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runMenuActionN();
            reportButtonClick(BUBBLE_FLAG_DELETE_CURRENT);
        }
    }

    private void clickInsertElement(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runActionO();
            reportButtonClick(BUBBLE_FLAG_INSERT_FILE);
        }
    }

    private void clickPageStyle(View view) {
        if (bubbleClickListener != null) {
            bubbleClickListener.runActionU();
            reportButtonClick(BUBBLE_FLAG_PAGE_STYLE);
        }
    }

    /**
     * The style is reset first and afterAction follows. This way the cache clearing, page-changed
     * notice and recycle in afterAction all see the reset style. StyleUtil is not called at all
     * when no listener is attached.
     */
    private void clickClearStyle(View view) {
        if (bubbleClickListener != null) {
            StyleUtil.resetStyle();
            bubbleClickListener.afterAction();
            reportButtonClick(BUBBLE_FLAG_CLEAR_STYLE);
        }
    }

    // 上报气泡菜单按钮点击
    public final void reportButtonClick(long flag) {
        // Sends one quickmenu_displaybutton_click event per call. The button_name parameter is the
        // label that BubbleMenuItemData gives for the flag.
        Map params = new HashMap<>();
        params.put("button_name", BubbleMenuItemData.labelForFlag(flag));
        BaseStatisticsUtils.reportEvent("quickmenu_displaybutton_click", params);
    }

    /**
     * Runs once, during the holder's class initialization. The minimized flag is read before the
     * map is built, and the AI observer is added last. That observeForever subscription is not
     * removed in this class, so the singleton stays subscribed. LiveData requires observeForever
     * on the main thread, so the first getInstance must happen there.
     */
    private BubbleMenuManager() {
        isMinimizeState = (Boolean) SharedPreferenceUtil.getDefaultPreference(ApplicationHolder.getContext(), "bubble_popup_menu_state_minimize", Boolean.FALSE);
        initMenuItemData();
        LiveDataBus.get().with("bus_key_ai_enable", Boolean.class).observeForever(this::onAiEnableChanged);
    }

    // Offline mode hides the AI items at once, before the config posts bus_key_ai_enable.
    public static void disableAiMenu() {
        getInstance().onAiEnableChanged(false);
    }

    /**
     * Assigning the Boolean to the primitive field unboxes it, so a null bus value throws
     * NullPointerException here. The new value only affects the next mask computation. A popup
     * already on screen keeps its items until showPopupMenu or refreshMenu runs.
     */
    private void onAiEnableChanged(Boolean aBoolean) {
        LogUtils.logVerbose("BUS_KEY_AI_ENABLE BubbleMenuManager 收到 value=" + aBoolean);
        aiEnable = aBoolean;
    }

    /**
     * Replaces the whole map with one entry for every flag constant except SCALESTATE and MASK, 43
     * in all. Each entry ties a flag to its icon, text and click handler. Calling this again
     * discards menu types set by buildMenuItems. DELETE and IMAGE_GRAFFITI are the only entries
     * built as resident.
     */
    public final void initMenuItemData() {
        bubbleMenuItemDataMap = new HashMap<>();
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_AI, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_AI)
                .setMenuIcon(R.drawable.ic_ic24_ai)
                .setMenuText(R.string.tip_ai_assistant).setMenuClickListener(this::clickAiAssistant).build());
        // Only AI_DRAW and the entries from AI_EXPLAIN through AI_ONE_CLICK below get a second
        // icon through setMenuIconInEdit.
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_AI_DRAW, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_AI_DRAW)
                .setMenuIcon(R.drawable.ic_ic24_ai_draw)
                .setMenuIconInEdit(R.drawable.ic_ic24_ai_draw)
                .setMenuText(R.string.tip_image_optimize).setMenuClickListener(this::clickImageOptimize).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_EDIT, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_EDIT)
                .setMenuIcon(R.drawable.ic_ic24_edit)
                .setMenuText(R.string.bubble_edit).setMenuClickListener(this::clickEdit).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_GRAFFITI, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_GRAFFITI)
                .setMenuIcon(R.drawable.ic_ic24_graffiti)
                .setMenuText(R.string.tip_graffiti).setMenuClickListener(this::clickGraffiti).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_CLONE, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_CLONE)
                .setMenuIcon(R.drawable.ic_ic24_clone)
                .setMenuText(R.string.bubble_clone).setMenuClickListener(this::clickClone).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_DELETE, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_DELETE)
                .setMenuIcon(R.drawable.ic_ic24_delete)
                .setMenuText(R.string.bubble_delete).setResident(true).setMenuClickListener(this::clickDelete).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_APPLY_STYLE, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_APPLY_STYLE)
                .setMenuIcon(R.drawable.ic_ic24_format_painter)
                .setMenuText(R.string.bubble_apply_style).setMenuClickListener(this::clickApplyStyle).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_COPY, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_COPY)
                .setMenuIcon(R.drawable.ic_ic24_copy)
                .setMenuText(R.string.bubble_copy).setMenuClickListener(this::clickCopy).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_PASTE, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_PASTE)
                .setMenuIcon(R.drawable.ic_ic24_paste)
                .setMenuText(R.string.bubble_paste).setMenuClickListener(this::clickPaste).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_DRILL_DOWN, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_DRILL_DOWN)
                .setMenuIcon(R.drawable.ic_ic24_drill_down)
                .setMenuText(R.string.bubble_drilldown).setMenuClickListener(this::clickDrillDown).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_DRILL_UP, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_DRILL_UP)
                .setMenuIcon(R.drawable.ic_ic24_drill_up)
                .setMenuText(R.string.bubble_drillup).setMenuClickListener(this::clickDrillUp).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_TOGGLE_FOLD, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_TOGGLE_FOLD)
                .setMenuIcon(R.drawable.ic_ic24_fold)
                .setMenuText(R.string.bubble_fold).setMenuClickListener(this::clickFold).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_TOGGLE_EXPAND, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_TOGGLE_EXPAND)
                .setMenuIcon(R.drawable.ic_ic24_unfold)
                .setMenuText(R.string.bubble_expand).setMenuClickListener(this::clickExpand).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_VIEW_IMAGE, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_VIEW_IMAGE)
                .setMenuIcon(R.drawable.ic_ic24_view_imgae)
                .setMenuText(R.string.bubble_view).setMenuClickListener(this::clickViewImage).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_DOWN_IMAGE, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_DOWN_IMAGE)
                .setMenuIcon(R.drawable.ic_ic24_down_image)
                .setMenuText(R.string.tip_download_image).setMenuClickListener(this::clickDownImage).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_LINK, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_LINK)
                .setMenuIcon(R.drawable.ic_ic24_hyperlink)
                .setMenuText(R.string.tip_hyperlink).setMenuClickListener(this::clickHyperlink).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_ATTACHMENT, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_ATTACHMENT)
                .setMenuIcon(R.drawable.ic_ic24_attatchment)
                .setMenuText(R.string.tip_attachment).setMenuClickListener(this::clickAttachment).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_COMMENT, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_COMMENT)
                .setMenuIcon(R.drawable.ic_ic24_comment)
                .setMenuText(R.string.tip_comment).setMenuClickListener(this::clickComment).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_NOTE, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_NOTE)
                .setMenuIcon(R.drawable.ic_ic24_note)
                .setMenuText(R.string.tip_note).setMenuClickListener(this::clickNote).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_TODO_ADD, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_TODO_ADD)
                .setMenuIcon(R.drawable.ic_ic24_todo)
                .setMenuText(R.string.bubble_apply_todo).setMenuClickListener(this::clickTodo).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_TODO_CANCEL, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_TODO_CANCEL)
                .setMenuIcon(R.drawable.ic_ic24_todo)
                .setMenuText(R.string.bubble_apply_todo_cancel).setMenuClickListener(this::clickTodoCancel).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_REMIND, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_REMIND)
                .setMenuIcon(R.drawable.ic_ic24_remind)
                .setMenuText(R.string.bubble_apply_calendar).setMenuClickListener(this::clickRemind).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_DELETE_CURRENT, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_DELETE_CURRENT)
                .setMenuIcon(R.drawable.ic_ic24_delete_sel_topic)
                .setMenuText(R.string.tip_keyboard_delete_topic).setMenuClickListener(this::clickDeleteTopic).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_FORMULA, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_FORMULA)
                .setMenuIcon(R.drawable.ic_ic24_formula)
                .setMenuText(R.string.tip_formula).setMenuClickListener(this::clickFormula).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_CLEAR_STYLE, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_CLEAR_STYLE)
                .setMenuIcon(R.drawable.ic_ic24_clear_style)
                .setMenuText(R.string.tip_clear_style_format).setMenuClickListener(this::clickClearStyle).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_PAGE_STYLE, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_PAGE_STYLE)
                .setMenuIcon(R.drawable.ic_ic24_image_style_settings)
                .setMenuText(R.string.tip_add_page_style).setMenuClickListener(this::clickPageStyle).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_INSERT_FILE, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_INSERT_FILE)
                .setMenuIcon(R.drawable.ic_ic24_doc_menu)
                .setMenuText(R.string.bubbble_menu_insert_element).setMenuClickListener(this::clickInsertElement).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_AI_EXPLAIN, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_AI_EXPLAIN)
                .setMenuIcon(R.drawable.ic_ic24_ai_explain)
                .setMenuIconInEdit(R.drawable.ic_ic24_ai_explain_in_edit)
                .setMenuText(R.string.tip_ai_explain).setMenuClickListener(this::clickAiExplain).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_AI_CHAT, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_AI_CHAT)
                .setMenuIcon(R.drawable.ic_ic24_ai)
                .setMenuIconInEdit(R.drawable.ic_ic24_ai)
                .setMenuText(R.string.tip_ai_chat).setMenuClickListener(this::clickAiChat).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_AI_PAINT, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_AI_PAINT)
                .setMenuIcon(R.drawable.ic_ic24_ai_draw)
                .setMenuIconInEdit(R.drawable.ic_ic24_ai_draw)
                .setMenuText(R.string.tip_ai_menu_paint).setMenuClickListener(this::clickAiPaint).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_AI_NOTE, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_AI_NOTE)
                .setMenuIcon(R.drawable.ic_ai_note)
                .setMenuIconInEdit(R.drawable.ic_ai_note_in_edit)
                .setMenuText(R.string.tip_ai_note).setMenuClickListener(this::clickAiNote).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_AI_TRANSLATE, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_AI_TRANSLATE)
                .setMenuIcon(R.drawable.ic_ai_translate)
                .setMenuIconInEdit(R.drawable.ic_ai_translate_in_edit)
                .setMenuText(R.string.tip_ai_translate).setMenuClickListener(this::clickAiTranslate).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_AI_PONISH, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_AI_PONISH)
                .setMenuIcon(R.drawable.ic_ai_polish)
                .setMenuIconInEdit(R.drawable.ic_ai_polish_in_edit)
                .setMenuText(R.string.tip_ai_polish).setMenuClickListener(this::clickAiPolish).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_AI_STREAMLINE, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_AI_STREAMLINE)
                .setMenuIcon(R.drawable.ic_ai_streamline)
                .setMenuIconInEdit(R.drawable.ic_ai_streamline_in_edit)
                .setMenuText(R.string.tip_ai_stream_line).setMenuClickListener(this::clickAiStreamline).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_AI_ONE_CLICK, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_AI_ONE_CLICK)
                .setMenuIcon(R.drawable.ic_ic24_ai)
                .setMenuIconInEdit(R.drawable.ic_ic24_ai)
                .setMenuText(R.string.bubbble_menu_help_think).setMenuClickListener(this::clickHelpThink).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_TTS, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_TTS)
                .setMenuIcon(R.drawable.ic_ic24_tts)
                .setMenuText(R.string.tip_bubble_menu_tts).setMenuClickListener(this::clickTts).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_COVER_DELETE, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_COVER_DELETE)
                .setMenuIcon(R.drawable.ic_ic24_delete)
                .setMenuText(R.string.tip_remove_cover).setMenuClickListener(this::clickRemoveCover).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_COVER_DELETE_ALL, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_COVER_DELETE_ALL)
                .setMenuIcon(R.drawable.ic_ic24_delete_sel_topic)
                .setMenuText(R.string.tip_remove_all_covers).setMenuClickListener(this::clickRemoveAllCovers).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_COVER_MODE, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_COVER_MODE)
                .setMenuIcon(R.drawable.ic_ic24_memory)
                .setMenuText(R.string.tip_add_cover).setMenuClickListener(this::clickAddCover).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_CREATE_SUPERNOTE, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_CREATE_SUPERNOTE)
                .setMenuIcon(R.drawable.ic_ic24_supernote)
                .setMenuText(R.string.tip_cloud_note).setMenuClickListener(this::clickCloudNote).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_IMAGE_GRAFFITI, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_IMAGE_GRAFFITI)
                .setMenuIcon(R.drawable.ic_ic24_image_graffiti)
                .setMenuText(R.string.tip_image_graffiti).setResident(true)
                .setMenuClickListener(this::clickImageGraffiti).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_ADD_TOPIC, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_ADD_TOPIC)
                .setMenuIcon(R.drawable.ic_bubble_menu_add_topic)
                .setMenuText(R.string.bubbble_menu_add_topic).setMenuClickListener(this::clickAddTopic).build());
        bubbleMenuItemDataMap.put(BUBBLE_FLAG_ADD_SUB_TOPIC, BubbleMenuItemData.newBuilder(BUBBLE_FLAG_ADD_SUB_TOPIC)
                .setMenuIcon(R.drawable.ic_bubble_menu_add_sub_topic)
                .setMenuText(R.string.bubbble_menu_add_sub_topic).setMenuClickListener(this::clickAddSubTopic).build());
    }

    /**
     * Keeps the caller's order and skips any flag without a map entry, such as SCALESTATE, zero or
     * a combined mask. The menu type is written into the shared map entry, so it stays on that
     * object and appears in later lists from getMenuItems and collectMenuItems. A flag given twice
     * yields the same object twice, and the last type written wins.
     */
    public List buildMenuItems(List<MenuOrder> menuOrders) {
        List menuItems = new ArrayList();
        for (MenuOrder menuOrder : menuOrders) {
            BubbleMenuItemData data = this.bubbleMenuItemDataMap.get(menuOrder.getFlag());
            if (data != null) {
                data.setMenuType(menuOrder.getMenuType());
                menuItems.add(data);
            }
        }
        return menuItems;
    }

    /**
     * Initialization-on-demand holder. The JVM initializes this class once, on first access, and
     * class initialization is thread-safe, so INSTANCE is built lazily and exactly once.
     */
    public static class BubbleMenuManagerHolder {
        private final static BubbleMenuManager INSTANCE = new BubbleMenuManager();

        public static BubbleMenuManager getInstance() {
            return INSTANCE;
        }

        private BubbleMenuManagerHolder() {
        }
    }

    public static BubbleMenuManager getInstance() {
        return BubbleMenuManagerHolder.getInstance();
    }

    /**
     * Must run before showPopupMenu, refreshMenu, isAiMenu or computePopupLocation. Each call
     * installs a fresh click listener, so a BubbleListener given to setBubbleListener earlier
     * stays on the old listener; call setBubbleListener after attaching. The dismiss listener
     * passed here replaces the one on both windows.
     */
    public void attachView(IEDView edView, PopupWindow.OnDismissListener onDismissListener) {
        this.edView = edView;
        this.bubbleClickListener = createClickListener(edView);
        if (bubbleMenuPopupWindow == null) {
            bubbleMenuPopupWindow = new PageBubbleMenuPopupWindow(edView.getContext());
        } else {
            bubbleMenuPopupWindow.setContext(edView.getContext());
        }
        // Pushed here so that a newly attached popup starts in the saved menu state.
        bubbleMenuPopupWindow.setMenuState(this.menuState);
        bubbleMenuPopupWindow.setOnMenuChangedListener(this);
        bubbleMenuPopupWindow.setOnDismissListener(onDismissListener);

        if (bubbleMenuMiniMizeWindow == null) {
            // Created on the first attach, and created again when a view with another context is
            // attached, so that it uses the current view's context, like the main popup.
            bubbleMenuMiniMizeWindow = new BubbleMenuMiniMizeWindow(edView.getContext());
        } else if (bubbleMenuMiniMizeWindow.getContentView().getContext() != edView.getContext()) {
            // A window still on screen is closed first. After the field is replaced, dismissPopups
            // can no longer reach the old window, so it would stay showing.
            if (bubbleMenuMiniMizeWindow.isShow()) {
                bubbleMenuMiniMizeWindow.dismiss();
            }
            bubbleMenuMiniMizeWindow = new BubbleMenuMiniMizeWindow(edView.getContext());
        }
        bubbleMenuMiniMizeWindow.setOnMenuChangedListener(this);
        bubbleMenuMiniMizeWindow.setOnDismissListener(onDismissListener);

    }

    /**
     * Has no effect before attachView, and the listener set here is lost on the next attachView.
     */
    public void setBubbleListener(BubbleListener listener) {
        if (bubbleClickListener != null) {
            bubbleClickListener.setBubbleListener(listener);
        }
    }

    /**
     * The returned listener captures the edView parameter, not the field. It therefore keeps
     * acting on the view it was made for, even after another view is attached.
     */
    public final DefaultBubbleClickListener createClickListener(IEDView edView) {
        return new DefaultBubbleClickListener() {
            @Override
            public IEDView getEdView() {
                return edView;
            }

            // Order matters: the page caches are cleared before listeners hear of the change, and the
            // view is recycled last.
            @Override
            public void afterAction() {
                getEdView().getCurrentPage().clearCache();
                getEdView().getPageListener().onPageChanged();
                getEdView().recycle();
            }

            @Override
            public void onItemClick() {
                // postValue delivers the value on the main thread later, so observers of
                // bus_key_insert_other see 16 after this returns. onItemDismiss does the same with
                // 15.
                LiveDataBus.get().with("bus_key_insert_other", Integer.class).postValue(16);
            }

            @Override
            public void onItemDismiss() {
                LiveDataBus.get().with("bus_key_insert_other", Integer.class).postValue(15);
            }
        };
    }

    /**
     * Shows nothing while the multi-select popup is up, and in minimized state hands off to
     * showMiniWindow. Otherwise it rebuilds the items for the active item on every call. Any
     * exception, including one from calling this before attachView, ends the call without a log.
     * refreshMenu, by contrast, posts its exceptions to bus_key_exception.
     */
    public void showPopupMenu() {
        try {
            if (MultiSelectController.getInstance().isPopupShowing()) {
                return;
            }
            if (isMinimizeState) {
                showMiniWindow();
                return;
            }

            EDItem edItem = edView.getDocAider().getActiveItem();
            bubbleMenuPopupWindow.setMenuState(menuState);
            // When isAiMenu is true, the list comes from collectMenuItems, which follows
            // MenuSortHelper's order and adds getAiFlags items. Otherwise getMenuItems applies the
            // fixed menuOrder.
            bubbleMenuPopupWindow.setPageBubbleMenu(isAiMenu());
            if (isAiMenu()) {
                List data = collectMenuItems(edItem);
                bubbleMenuPopupWindow.setAllMenuItems(data);
            } else {
                bubbleMenuPopupWindow.setMenuItems(getMenuItems(edItem));
            }
            Point location = computePopupLocation(edView);
            // showAtLocation runs only when the popup is hidden, but the update below runs every
            // time, so a popup already shown moves to the new location. Passing -1 for width and
            // height to PopupWindow.update keeps the current size.
            if (!bubbleMenuPopupWindow.isShowing()) {
                bubbleMenuPopupWindow.showAtLocation(edView.getView(), Gravity.NO_GRAVITY,
                        location.x, location.y);
            }
            bubbleMenuPopupWindow.update(location.x, location.y, -1, -1);
        } catch (Exception ignored) {
        }
    }

    /**
     * 判断当前气泡菜单是否是ai菜单
     */
    public final boolean isAiMenu() {
        // True when the mask holds AI or AI_EXPLAIN. Both bits are cleared when aiEnable is false,
        // and in memory mode a selected cover replaces the mask with the two cover bits, so this
        // returns false in those cases. It reads edView, so attachView must come first.
        long flags = computeMenuFlags(edView.getDocAider().getActiveItem());
        return (flags & BubbleMenuManager.BUBBLE_FLAG_AI) == BubbleMenuManager.BUBBLE_FLAG_AI
                || (flags & BubbleMenuManager.BUBBLE_FLAG_AI_EXPLAIN) == BubbleMenuManager.BUBBLE_FLAG_AI_EXPLAIN;
    }

    /**
     * Only positions the small window and does not rebuild any items. computePopupLocation sizes
     * the menu by the small window only while isMinimizeState is true, as it is when showPopupMenu
     * calls this. Exceptions are dropped silently.
     */
    public final void showMiniWindow() {
        try {
            edView.getDocAider().getActiveItem();
            Point location = computePopupLocation(edView);
            if (!bubbleMenuMiniMizeWindow.isShowing()) {
                bubbleMenuMiniMizeWindow.showAtLocation(edView.getView(), Gravity.NO_GRAVITY,
                        location.x, location.y);
            }
            bubbleMenuMiniMizeWindow.update(location.x, location.y, -1, -1);
        } catch (Exception ignored) {
        }
    }

    /**
     * Rebuilds the popup's items without showing, moving or hiding it. It chooses between
     * collectMenuItems and getMenuItems the same way showPopupMenu does. In minimized state it
     * only logs and returns, and failures are posted on bus_key_exception and printed.
     */
    public void refreshMenu() {
        if (isMinimizeState) {
            LogUtils.logError(TAG, "updateMenu, isMinimizeState, no need updateMenu");
            return;
        }
        try {
            EDItem edItem = edView.getDocAider().getActiveItem();
            bubbleMenuPopupWindow.setMenuState(menuState);
            bubbleMenuPopupWindow.setPageBubbleMenu(isAiMenu());
            if (isAiMenu()) {
                List data = collectMenuItems(edItem);
                bubbleMenuPopupWindow.setAllMenuItems(data);
            } else {
                bubbleMenuPopupWindow.setMenuItems(getMenuItems(edItem));
            }
        } catch (Exception e) {
            LiveDataBus.get().with("bus_key_exception", Exception.class).postValue(e);
            e.printStackTrace();
        }

    }

    /**
     * Both windows are null-checked, so this works before any attachView. Each window is dismissed
     * only if its own shown check passes.
     */
    public void dismissPopups() {
        if (bubbleMenuPopupWindow != null && bubbleMenuPopupWindow.isMenuShown()) {
            bubbleMenuPopupWindow.dismiss();
        }
        if (bubbleMenuMiniMizeWindow != null && bubbleMenuMiniMizeWindow.isShow()) {
            bubbleMenuMiniMizeWindow.dismiss();
        }
    }

    /**
     * Returns a new point and leaves the inputs unchanged; for example, (100, 40) at scale 1.5
     * gives (150, 60).
     */
    public final PointF scalePoint(float pointX, float pointY, float scale) {
        PointF pointF = new PointF(pointX, pointY);
        pointF.x = pointF.x * scale;
        pointF.y = pointF.y * scale;
        return pointF;
    }

    /**
     * @return absolute coordinate
     */
    public final Point computePopupLocation(IEDView view) {
        // Works in three steps. It finds the item's bounds in document units, then turns their top
        // center into view pixels using zoom and scroll, then places the menu centered above that
        // point, or below the item when above would be too close to the top. Both pooled paths are
        // recycled as soon as the bounds are computed.
        EDItem edItem = view.getDocAider().getActiveItem();
        EDPath path = EDPath.obtain();
        // scroll은 절대 위치를 맞추기 위하여 사용한다.

        float scrollX = view.getMScrollX();
        float scrollY = view.getMScrollY();
        float zoom = view.getZoom();

        edItem.buildPath(path, 0);
        PainterPath painterPath = PainterPath.obtain();
        path.toPainterPath(painterPath);
        RectF itemBound = new RectF();
        painterPath.computeBounds(itemBound, false);

        path.recycle();
        painterPath.recycle();

        // For an item whose parent is not its page, the bounds keep their size but move to the
        // origin, and are then mapped through the item's local matrix.
        if (edItem.getParent() != edItem.getHostPage()) {
            itemBound.offsetTo(0, 0);
            Matrix matrix = new Matrix();
            edItem.computeLocalMatrix(matrix);
            matrix.mapRect(itemBound);
        } else if (edItem.isInGroup()) {
            EDRelatConnector relatConnector = edItem.asRelatConnector();
            PainterPath relatPath = PainterPath.obtain();
            EDPath edPath = EDPath.obtain();
            relatConnector.buildOutline(edPath, true);
            edPath.toPainterPath(relatPath);
            edPath.recycle();
            PathMeasure measure = new PathMeasure(relatPath, false);
            float length = measure.getLength();
            float[] pos = new float[2];
            float[] tan = new float[2];
            measure.getPosTan(length / 2, pos, tan);
            float textW = relatConnector.getOrCreateText().getWidth();
            itemBound.offsetTo(pos[0] - textW / 2.0f, pos[1] - 1.2f * zoom);
            itemBound.right = itemBound.left + relatConnector.getOrCreateText().getWidth();
            itemBound.bottom = itemBound.top + relatConnector.getOrCreateText().getHeight();
            relatPath.recycle();
        }

        // The full popup's size is the default. In minimized state, the small window's button size
        // becomes the width and its icon size the height.
        int w = this.bubbleMenuPopupWindow.getMenuWidth();
        int h = this.bubbleMenuPopupWindow.getMenuHeight();
        if (isMinimizeState) {
            w = this.bubbleMenuMiniMizeWindow.getButtonSizePx();
            h = this.bubbleMenuMiniMizeWindow.getIconSizePx();
        }
        // The anchor is the top center of the bounds, scaled by zoom and shifted by scroll. For
        // centerX 200, top 100, zoom 2 and scroll (50, 30), the anchor is (350, 170).
        PointF topOffset = scalePoint(itemBound.centerX(), itemBound.top, zoom);
        topOffset.offset(-scrollX, -scrollY);
        // In memory mode, a selected cover of type 2 with non-empty bounds replaces both the
        // anchor and the bounds, so the menu follows the cover instead of the item.
        if (EditModeConst.isMemoryMode()) {
            EDCover edCover = view.getDocAider().getActivePage().getSelectedCover();
            RectF coverBound = edCover == null ? null : edCover.getBounds();
            if (coverBound != null && !coverBound.isEmpty() && edCover.getType() == 2) {
                topOffset = scalePoint(coverBound.centerX(), coverBound.top, zoom);
                topOffset.offset(-scrollX, -scrollY);
                itemBound = coverBound;
            }
        }

        // While the audio player is showing, the menu is lifted a further 38 dp.
        int radioViewSize = 0;
        if (AudioPlayController.getInstance().isShowAudio()) {
            radioViewSize = DensityUtil.dpToPx(view.getContext(), 38f);
        }
        // The menu is centered on the anchor and lifted above it. With anchor (350, 170), width
        // 400, height 60, zoom 2 and no audio player, left is 150, the margin is 20, and top is
        // 170 - 60 - 20 = 90.
        float leftOffset = topOffset.x - w / 2.0f;
        float topOffset1 = topOffset.y - h;

        int left = Math.round(leftOffset);
        int margin = (int) (10 * zoom);
        int top = Math.round(topOffset1) - margin - radioViewSize;

        // When top falls above 48 dpi-scaled units plus the status bar, the menu moves below the
        // item, to its bottom edge plus the margin. If that lands within 60 scaled units of the
        // screen bottom, top falls back to half the screen height. With scale 1 and a 24 px status
        // bar, the limit is 72, so the 90 above stays.
        if (top
                < UnitUtil.getDpiScale() * 48 + DeviceInfoUtils.getStatusBarHeight(view.getContext())) {
            PointF bottomOffset = scalePoint(itemBound.centerX(), itemBound.bottom, zoom);
            bottomOffset.offset(-scrollX, -scrollY);
            top = Math.round(bottomOffset.y) + margin;
            if (top > DeviceInfoUtils.getScreenHeight(view.getContext()) - UnitUtil.getDpiScale() * 60) {
                top = DeviceInfoUtils.getScreenHeight(view.getContext()) / 2;
            }
        }

        return new Point(left, top);
    }

    @Override
    public void onMinimize() {
        // Saves the flag first, so a new instance also starts minimized, then closes both windows.
        // showPopupMenu then takes the minimized branch and shows the small window.
        isMinimizeState = true;
        SharedPreferenceUtil.putDefaultPreference(ApplicationHolder.getContext(), "bubble_popup_menu_state_minimize", isMinimizeState);
        dismissPopups();
        showPopupMenu();
    }

    @Override
    public void onReset() {
        // Reverses onMinimize: the flag is cleared and saved, both windows close, and
        // showPopupMenu rebuilds and shows the full popup.
        isMinimizeState = false;
        SharedPreferenceUtil.putDefaultPreference(ApplicationHolder.getContext(), "bubble_popup_menu_state_minimize", isMinimizeState);
        dismissPopups();
        showPopupMenu();
    }

    @Override
    public void onExpand() {
        // Nothing is dismissed here. showPopupMenu pushes the new state, and if the popup is
        // already showing it only updates it in place. In minimized state the value is saved, but
        // the full popup is not shown.
        menuState = 2;
        SharedPreferenceUtil.putDefaultPreference(ApplicationHolder.getContext(), "bubble_popup_menu_state_int", menuState);
        showPopupMenu();
    }

    @Override
    public void onCollapse() {
        // Same flow as onExpand, with state 1.
        menuState = 1;
        SharedPreferenceUtil.putDefaultPreference(ApplicationHolder.getContext(), "bubble_popup_menu_state_int", menuState);
        showPopupMenu();
    }

    @Override
    public void onCustom() {
        // Only forwards to runActionP. Unlike the item handlers, it reports no click.
        if (bubbleClickListener != null) {
            bubbleClickListener.runActionP();
        }
    }

    /**
     * Builds the AI-only mask. AI_EXPLAIN uses the same edit-mode and item tests as
     * computeMenuFlags. Everything else depends on the active document rather than on edItem, so
     * without a document only AI_EXPLAIN can be set. With a document, chat, one-click, paint and
     * translate are always added.
     */
    public long getAiFlags(EDItem edItem) {
        long aiFlags = 0;
        if (EditModeConst.isEditMode() && edItem.asMark() == null && !edItem.isImage() && !edItem.isClipArtOrShape() && edItem.isAttachedToShape()) {
            aiFlags |= BubbleMenuManager.BUBBLE_FLAG_AI_EXPLAIN;
        }
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) {
            return aiFlags;
        }

        aiFlags |= (BubbleMenuManager.BUBBLE_FLAG_AI_CHAT | BubbleMenuManager.BUBBLE_FLAG_AI_ONE_CLICK
                | BubbleMenuManager.BUBBLE_FLAG_AI_PAINT | BubbleMenuManager.BUBBLE_FLAG_AI_TRANSLATE);

        // The shape is the document's active shape, which may differ from edItem. hasTitle needs
        // text that is non-blank after trimming and not equal to the shape's type name. With no
        // shape, content stays empty and hasTitle is false.
        EDMMShape edmmShape = document.getDocAider().getActiveShape();
        boolean currentShapeIsNotNull = edmmShape != null;
        String content = currentShapeIsNotNull ? edmmShape.getOrCreateText().getTextBlock().getPlainText() : "";
        boolean hasTitle = currentShapeIsNotNull && (!TextUtils.isEmpty(content.trim())) && (!edmmShape.getTypeName().equals(content));

        // AI_NOTE also needs an empty note. For a shape titled Plan with no note, the mask gets
        // chat, one-click, paint, translate, note, polish and streamline; once a note exists, note
        // is left out.
        if (currentShapeIsNotNull && hasTitle && edmmShape.getNote().isTextEmpty() && !StringUtils.isBlank(content)) {
            aiFlags |= BubbleMenuManager.BUBBLE_FLAG_AI_NOTE;
        }

        if (currentShapeIsNotNull && hasTitle) {
            aiFlags |= (BubbleMenuManager.BUBBLE_FLAG_AI_PONISH | BubbleMenuManager.BUBBLE_FLAG_AI_STREAMLINE);
        }

        return aiFlags;
    }

    /**
     * The order comes from MenuSortHelper's visible orders followed by its default normal list.
     * For each order, the bubble mask is tried before the AI mask, and the flag before its mated
     * flag, so each item lands at its first match. seenFlags stops a flag that appears in both
     * lists or both masks from being added twice. With aiEnable false, the AI mask is 0 and the
     * last two checks add nothing.
     */
    public final List collectMenuItems(EDItem edItem) {
        ArrayList menuItems = new ArrayList();
        HashSet seenFlags = new HashSet();
        long bubbleFlags = computeMenuFlags(edItem);
        long aiFlags = aiEnable ? getAiFlags(edItem) : 0;
        List<MenuOrder> showMenuItems = MenuSortHelper.getInstance().getVisibleMenuOrders(0, true);
        List<MenuOrder> defaultNormalShowList = MenuSortHelper.getInstance().getDefaultNormalShowList();
        // The default list is appended to the list returned by getVisibleMenuOrders, so its
        // entries come after the visible ones.
        showMenuItems.addAll(defaultNormalShowList);
        for (MenuOrder menuOrder : showMenuItems) {
            addItemIfMatched(menuOrder.getFlag(), bubbleFlags, seenFlags, menuItems);
            addItemIfMatched(menuOrder.getMatedFlag(), bubbleFlags, seenFlags, menuItems);
            addItemIfMatched(menuOrder.getFlag(), aiFlags, seenFlags, menuItems);
            addItemIfMatched(menuOrder.getMatedFlag(), aiFlags, seenFlags, menuItems);
        }
        return menuItems;
    }

    /**
     * Requires every bit of targetFlag to be present in flags. A zero target always passes that
     * test but has no map entry, so it adds nothing and is not marked seen. A target with several
     * bits never has an entry either. A flag is marked seen only when its item is added.
     */
    public final void addItemIfMatched(long targetFlag, long flags, Set seenFlags, List targetList) {
        if ((flags & targetFlag) == targetFlag) {
            if (seenFlags.contains(targetFlag)) {
                return;
            }
            BubbleMenuItemData data = bubbleMenuItemDataMap.get(targetFlag);
            if (data != null) {
                targetList.add(data);
                seenFlags.add(targetFlag);
            }
        }
    }

    /**
     * Builds the mask in stages: a base set per type from the switch, then content bits for
     * shapes, images and styles, then the AI strip, and last the memory-mode rule, which may
     * overwrite everything. The clipboard text is read once, and PASTE is added only when that
     * text is non-blank or ClipbdManager holds data. Example: a callout in edit mode with an empty
     * clipboard gets TTS, DELETE_CURRENT, EDIT, CLONE, DELETE, APPLY_STYLE and COPY.
     */
    public long computeMenuFlags(EDItem edItem) {
        long bubbleFlags = 0;
        String clipText = ClipboardUtils.getClipboardText(ApplicationHolder.getContext());
        switch (edItem.getType()) {
            // The main idea gets the topic, TTS, edit, style and copy items, but never CLONE,
            // DELETE or DELETE_CURRENT. Outside edit mode it gets nothing from the switch.
            case ID4_MainIdea:
                if (EditModeConst.isEditMode()) {
                    if (StringUtils.isBlank(clipText)
                            && !ClipbdManager.hasClipboardData()) {
                        bubbleFlags |=
                                (BubbleMenuManager.BUBBLE_FLAG_ADD_TOPIC
                                        | BubbleMenuManager.BUBBLE_FLAG_ADD_SUB_TOPIC
                                        | BubbleMenuManager.BUBBLE_FLAG_TTS
                                        | BubbleMenuManager.BUBBLE_FLAG_EDIT
                                        | BubbleMenuManager.BUBBLE_FLAG_APPLY_STYLE
                                        | BubbleMenuManager.BUBBLE_FLAG_COPY);
                    } else {
                        bubbleFlags |=
                                (BubbleMenuManager.BUBBLE_FLAG_ADD_TOPIC
                                        | BubbleMenuManager.BUBBLE_FLAG_ADD_SUB_TOPIC
                                        | BubbleMenuManager.BUBBLE_FLAG_TTS
                                        | BubbleMenuManager.BUBBLE_FLAG_EDIT
                                        | BubbleMenuManager.BUBBLE_FLAG_APPLY_STYLE
                                        | BubbleMenuManager.BUBBLE_FLAG_COPY
                                        | BubbleMenuManager.BUBBLE_FLAG_PASTE);
                    }
                }
                break;
            // A relation connector gets only EDIT and DELETE, and only in edit mode.
            case ID4_RelatConnector:
                if (EditModeConst.isEditMode()) {
                    bubbleFlags |= (BubbleMenuManager.BUBBLE_FLAG_EDIT
                            | BubbleMenuManager.BUBBLE_FLAG_DELETE);
                }
                break;
            case ID4_Callout:
                if (EditModeConst.isEditMode()) {
                    if (StringUtils.isBlank(clipText)
                            && !ClipbdManager.hasClipboardData()) {
                        bubbleFlags |= (BubbleMenuManager.BUBBLE_FLAG_TTS
                                | BubbleMenuManager.BUBBLE_FLAG_DELETE_CURRENT
                                | BubbleMenuManager.BUBBLE_FLAG_EDIT
                                | BubbleMenuManager.BUBBLE_FLAG_CLONE
                                | BubbleMenuManager.BUBBLE_FLAG_DELETE
                                | BubbleMenuManager.BUBBLE_FLAG_APPLY_STYLE
                                | BubbleMenuManager.BUBBLE_FLAG_COPY);
                    } else {
                        bubbleFlags |= (BubbleMenuManager.BUBBLE_FLAG_TTS
                                | BubbleMenuManager.BUBBLE_FLAG_DELETE_CURRENT
                                | BubbleMenuManager.BUBBLE_FLAG_EDIT
                                | BubbleMenuManager.BUBBLE_FLAG_CLONE
                                | BubbleMenuManager.BUBBLE_FLAG_DELETE
                                | BubbleMenuManager.BUBBLE_FLAG_APPLY_STYLE
                                | BubbleMenuManager.BUBBLE_FLAG_COPY
                                | BubbleMenuManager.BUBBLE_FLAG_PASTE);
                    }
                }
                break;
            // A summary topic gets the callout's set without DELETE_CURRENT and CLONE.
            case ID4_SummaryTopic:
                if (EditModeConst.isEditMode()) {
                    if (StringUtils.isBlank(clipText)
                            && !ClipbdManager.hasClipboardData()) {
                        bubbleFlags |= (BubbleMenuManager.BUBBLE_FLAG_TTS
                                | BubbleMenuManager.BUBBLE_FLAG_EDIT
                                | BubbleMenuManager.BUBBLE_FLAG_DELETE
                                | BubbleMenuManager.BUBBLE_FLAG_APPLY_STYLE
                                | BubbleMenuManager.BUBBLE_FLAG_COPY);
                    } else {
                        bubbleFlags |= (BubbleMenuManager.BUBBLE_FLAG_TTS
                                | BubbleMenuManager.BUBBLE_FLAG_EDIT
                                | BubbleMenuManager.BUBBLE_FLAG_DELETE
                                | BubbleMenuManager.BUBBLE_FLAG_APPLY_STYLE
                                | BubbleMenuManager.BUBBLE_FLAG_COPY
                                | BubbleMenuManager.BUBBLE_FLAG_PASTE);
                    }
                }
                break;
            // Floating, main and sub topics share this branch: the main idea's set plus
            // DELETE_CURRENT, CLONE and DELETE.
            case ID4_Floating:
            case ID4_MainTopic:
            case ID4_SubTopic:
                if (EditModeConst.isEditMode()) {
                    if (StringUtils.isBlank(clipText)
                            && !ClipbdManager.hasClipboardData()) {
                        bubbleFlags |=
                                (BubbleMenuManager.BUBBLE_FLAG_ADD_TOPIC
                                        | BubbleMenuManager.BUBBLE_FLAG_ADD_SUB_TOPIC
                                        | BubbleMenuManager.BUBBLE_FLAG_TTS
                                        | BubbleMenuManager.BUBBLE_FLAG_DELETE_CURRENT
                                        | BubbleMenuManager.BUBBLE_FLAG_EDIT
                                        | BubbleMenuManager.BUBBLE_FLAG_CLONE
                                        | BubbleMenuManager.BUBBLE_FLAG_DELETE
                                        | BubbleMenuManager.BUBBLE_FLAG_APPLY_STYLE
                                        | BubbleMenuManager.BUBBLE_FLAG_COPY);
                    } else {
                        bubbleFlags |=
                                (BubbleMenuManager.BUBBLE_FLAG_ADD_TOPIC
                                        | BubbleMenuManager.BUBBLE_FLAG_ADD_SUB_TOPIC
                                        | BubbleMenuManager.BUBBLE_FLAG_TTS
                                        | BubbleMenuManager.BUBBLE_FLAG_DELETE_CURRENT
                                        | BubbleMenuManager.BUBBLE_FLAG_EDIT
                                        | BubbleMenuManager.BUBBLE_FLAG_CLONE
                                        | BubbleMenuManager.BUBBLE_FLAG_DELETE
                                        | BubbleMenuManager.BUBBLE_FLAG_APPLY_STYLE
                                        | BubbleMenuManager.BUBBLE_FLAG_COPY
                                        | BubbleMenuManager.BUBBLE_FLAG_PASTE);
                    }
                }
                // Drill bits are added even outside edit mode, but not for a fish layout. An empty
                // outline rect breaks out of the switch only, so the drill bits are skipped while
                // the steps after the switch still run.
                EDMMShape edmmShape = edItem.asMMShape();
                if (edmmShape != null
                        && !EDConst.isFishLayout(edmmShape.getLayout2())) {
                    if (edmmShape.getOutlineRect(true).isEmpty()) {
                        break;
                    }
                    // A driller gets DRILL_UP and loses CLONE; any other shape gets DRILL_DOWN.
                    if (edmmShape.isDriller()) {
                        bubbleFlags |= BubbleMenuManager.BUBBLE_FLAG_DRILL_UP;
                        bubbleFlags &= ~BubbleMenuManager.BUBBLE_FLAG_CLONE;
                    } else {
                        bubbleFlags |= BubbleMenuManager.BUBBLE_FLAG_DRILL_DOWN;
                    }
                }
                break;
            // Other types get only DELETE, and only in edit mode. The || short-circuits, so
            // asMark() is called only for ID4_Mark items, and a valid mark gets no DELETE.
            default:
                if (EditModeConst.isEditMode()
                        && (edItem.getType() != ID_Schema4.ID4_Mark || !edItem.asMark().isValid())) {
                    bubbleFlags |= BubbleMenuManager.BUBBLE_FLAG_DELETE;
                }
                break;
        }

        // Shapes with children get FOLD and EXPAND together. Attachments, links, comments and a
        // non-empty note each add their own flag, whether or not edit mode is on.
        if (edItem.asMMShape() != null) {
            if (!edItem.asMMShape().getSubShapeIdList().isEmpty()) {
                bubbleFlags |= BubbleMenuManager.BUBBLE_FLAG_TOGGLE_EXPAND | BubbleMenuManager.BUBBLE_FLAG_TOGGLE_FOLD;
            }
            if (edItem.asMMShape().getAttachmentSheets().getAttachmentCount() > 0) {
                bubbleFlags |= BubbleMenuManager.BUBBLE_FLAG_ATTACHMENT;
            }
            if (edItem.asMMShape().getHyperlinkSheets().getLinkCount() > 0) {
                bubbleFlags |= BubbleMenuManager.BUBBLE_FLAG_LINK;
            }
            if (edItem.asMMShape().getCommentSheets().getCommentCount() > 0) {
                bubbleFlags |= BubbleMenuManager.BUBBLE_FLAG_COMMENT;
            }
            if (!edItem.asMMShape().getNote().isTextEmpty()) {
                bubbleFlags |= BubbleMenuManager.BUBBLE_FLAG_NOTE;
            }
            if (EditModeConst.isEditMode()) {
                // A rotation counts as zero when its absolute value is under 0.01, so 0.005 sets
                // SCALESTATE and 0.02 does not.
                if (Math.abs(edItem.asMMShape().getRotationAngle()) < 0.01) {
                    bubbleFlags |= BubbleMenuManager.BUBBLE_FLAG_SCALESTATE;
                }
            }
            if (EditModeConst.isEditMode()) {
                bubbleFlags |= BUBBLE_FLAG_CREATE_SUPERNOTE;
            }
        }

        if (EditModeConst.isEditMode()) {
            if (edItem.hasImageInTree()) {
                bubbleFlags |= BubbleMenuManager.BUBBLE_FLAG_FORMULA;
            }
        }

        if (EditModeConst.isEditMode()) {
            // GRAFFITI is added only in edit mode, and only for an image whose isSpecialImage
            // holds.
            if (edItem.asImage() != null && edItem.asImage().isSpecialImage()) {
                bubbleFlags |= BubbleMenuManager.BUBBLE_FLAG_GRAFFITI;
            }
        }

        // AI_DRAW depends only on the item's type and hasImageInTree, and is added even outside
        // edit mode.
        if (edItem.getType() == ID_Schema4.ID4_Image) {
            if (!edItem.hasImageInTree()) {
                bubbleFlags |= BubbleMenuManager.BUBBLE_FLAG_AI_DRAW;
            }
        }

        // Styled items get all three image flags together.
        if (StyleUtil.isStyled(edItem)) {
            bubbleFlags |= BubbleMenuManager.BUBBLE_FLAG_IMAGE_GRAFFITI | BubbleMenuManager.BUBBLE_FLAG_DOWN_IMAGE | BubbleMenuManager.BUBBLE_FLAG_VIEW_IMAGE;
        }

        // canAI already includes edit mode, so the effect is AI for any shape in edit mode.
        boolean canAI = EditModeConst.isEditMode() && edItem.asMMShape() != null;
        if (EditModeConst.isEditMode() && canAI) {
            bubbleFlags |= BubbleMenuManager.BUBBLE_FLAG_AI;
        }

        boolean hasSameSheet = StyleUtil.hasStyleFlag(edItem, true);
        if (EditModeConst.isEditMode() && hasSameSheet) {
            bubbleFlags |= BubbleMenuManager.BUBBLE_FLAG_CLEAR_STYLE;
        }

        if (EditModeConst.isEditMode() && edItem.asMMShape() != null) {
            if (edItem.isConnectorEnd() && EditModeConst.isEditMode()) {
                bubbleFlags |= (BubbleMenuManager.BUBBLE_FLAG_REMIND | (edItem.isGroupable() ? BubbleMenuManager.BUBBLE_FLAG_TODO_CANCEL : BUBBLE_FLAG_TODO_ADD));
            }
        }

        // PAGE_STYLE needs edit mode on an item that is not a mark, an image or clip art or a
        // shape. AI_EXPLAIN and INSERT_FILE also need isAttachedToShape, and getAiFlags repeats
        // the AI_EXPLAIN part of this test.
        if (EditModeConst.isEditMode() && edItem.asMark() == null && !edItem.isImage() && !edItem.isClipArtOrShape()) {
            bubbleFlags |= BubbleMenuManager.BUBBLE_FLAG_PAGE_STYLE;
            if (edItem.isAttachedToShape()) {
                bubbleFlags |= (BubbleMenuManager.BUBBLE_FLAG_AI_EXPLAIN | BubbleMenuManager.BUBBLE_FLAG_INSERT_FILE);
            }
        }

        // Clears the three AI bits set above, so with AI off neither branch of isAiMenu is true
        // and these items never reach getMenuItems.
        if (!aiEnable) {
            bubbleFlags &= ~BUBBLE_FLAG_AI;
            bubbleFlags &= ~BUBBLE_FLAG_AI_DRAW;
            bubbleFlags &= ~BUBBLE_FLAG_AI_EXPLAIN;
        }
        // In memory mode, a selected cover replaces the whole mask by assignment, so only the two
        // cover deletes remain; without a selected cover the mask is left as is. Outside memory
        // mode, COVER_MODE is always added, though menuOrder leaves it out. This is the only read
        // of edView in this method, so in memory mode attachView must come first.
        if (EditModeConst.isMemoryMode()) {
            // 选中覆盖层时只保留覆盖层的删除操作
            if (edView.getDocAider().getActivePage().getSelectedCover() != null) {
                bubbleFlags = BUBBLE_FLAG_COVER_DELETE | BUBBLE_FLAG_COVER_DELETE_ALL;
            }
        } else {
            bubbleFlags |= BUBBLE_FLAG_COVER_MODE;
        }
        return bubbleFlags;
    }
}
