/*
 * A floating bubble-menu popup that inflates LayoutFloatMenuPopupWindowBinding as its content,
 * sizes itself to wrap that content in both directions and records in isShow whether it is
 * currently on screen. Every show overload first calls the PopupWindow method and only then sets
 * the flag, and dismiss clears it after super.dismiss returns. If a super call throws, the flag
 * keeps its previous value. Touches reach the content unchanged because the installed interceptor
 * never consumes an event.
 */
package com.melnoro.edbean.view.bubble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.melnoro.edbean.R;
import com.melnoro.edbean.databinding.LayoutFloatMenuPopupWindowBinding;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Deprecated
public class BubbleMenuPopupWindow extends PopupWindow {

    /**
     * Starts at six columns, the same value as BUBBLE_MENU_COLUMN_COUNT_W600.
     */
    private int columnCount = BUBBLE_MENU_COLUMN_COUNT;
    private int rowCount = 1;
    private LayoutFloatMenuPopupWindowBinding binding;
    private BubbleMenuAdapter bubbleMenuAdapter;
    private Context context;
    /**
     * A CopyOnWriteArrayList copies its array on each change, so an iteration in progress keeps
     * seeing the snapshot it started with.
     */
    private List<BubbleMenuItemData> menuItemDataList = new CopyOnWriteArrayList<>();

    public interface OnMenuChangedListener {

    }

    private OnMenuChangedListener onMenuChangedListener;

    public static final int BUBBLE_MENU_COLLOPSED = 1;
    public static final int BUBBLE_MENU_EXPANDED = 2;


    /**
     * True only between a show call that returned normally and the next dismiss.
     */
    private boolean isShow;
    // 展开高度40、 折叠高度16
    private static final int BUBBLE_MENU_SINGLELINE_ITEM_HEIGHT = 40;
    private static final int BUBBLE_MENU_COLLOPSE_ITEM_HEIGHT = 16;
    private static final int BUBBLE_MENU_EXPAND_ITEM_WIDTH = 36;

    private static final int BUBBLE_MENU_ITEM_WIDTH = 48;

    private static final int BUBBLE_MENU_COLUMN_COUNT = 6;
    private static final int BUBBLE_MENU_COLUMN_COUNT_W600 = 6;
    private static final int BUBBLE_MENU_COLUMN_COUNT_W800 = 8;
    // 展开左右的padding
    private static final int BUBBLE_MENU_MULTILINE_H_PADDING = 4;
    // 展开高度 64、 折叠高度16 展开后是多行，增加了高度
    private static final int BUBBLE_MENU_MULTILINE_ITEM_HEIGHT = 64;
    /**
     * Holds BUBBLE_MENU_COLLOPSED (1) or BUBBLE_MENU_EXPANDED (2) and starts collapsed.
     */
    private int menuState = BUBBLE_MENU_COLLOPSED;

    public BubbleMenuPopupWindow(Context context) {
        super(context);
        this.context = context;
        binding = LayoutFloatMenuPopupWindowBinding.inflate(LayoutInflater.from(this.context));
        setOutsideTouchable(false);
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.alpha_none));
        // The interceptor returns false for every event, so the popup's normal touch dispatch
        // always runs afterwards.
        setTouchInterceptor((v, event) -> BubbleMenuPopupWindow.onTouchPassThrough(v, event));
        setContentView(binding.getRoot());
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        bubbleMenuAdapter = new BubbleMenuAdapter(context);

    }

    /**
     * Returning false tells PopupWindow the event was not consumed, whatever the view or event.
     */
    public static boolean onTouchPassThrough(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShow = false;
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        isShow = true;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        isShow = true;
    }


    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        isShow = true;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        isShow = true;
    }
}
