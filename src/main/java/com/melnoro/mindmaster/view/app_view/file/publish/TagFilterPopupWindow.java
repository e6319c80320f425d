/*
 * A dropdown popup that shows the tags containing the typed text under an anchor view, and leaves
 * the handling of a picked tag to a subclass through onTagClick. The constructor inflates the
 * content, builds the adapter, then runs initViews before setDarkMode, because setDarkMode uses
 * the RecyclerView that initViews looks up. filterAndShow rebuilds the matching list, sizes the
 * scroll container to fit it, passes the list and text to the adapter, and shows or dismisses the
 * popup.
 */
package com.melnoro.mindmaster.view.app_view.file.publish;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

abstract class TagFilterPopupWindow extends PopupWindow {
    private final List<String> filterHotList = new ArrayList<>();
    private final TagFilterAdapter tagFilterAdapter;
    /**
     * The inflated content view, not the parent passed to the constructor, which is only used to
     * inflate it and get its context.
     */
    private final View rootView;
    private RelativeLayout scroll_filter_Tag;
    private RecyclerView recycler_tag_filter;

    public TagFilterPopupWindow(ViewGroup rootView, boolean isDarkMode) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.rootView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.popup_publish_tag_filter, rootView, false);
        setContentView(this.rootView);
        setOutsideTouchable(false);
        // The adapter copies filterHotList, which is still empty here; updateFilter gives it the
        // real matches later.
        tagFilterAdapter = new TagFilterAdapter(filterHotList, new TagFilterAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(View v, String text) {
                TagFilterPopupWindow.this.onTagClick(v, text);
            }
        });
        initViews(rootView.getContext());
        setDarkMode(isDarkMode);
    }

    public void setDarkMode(boolean darkMode){
        // Mirrors the dark flag as the list's selected state, in addition to recoloring the rows.
        recycler_tag_filter.setSelected(darkMode);
        tagFilterAdapter.setDarkMode(darkMode);
    }

    public abstract void onTagClick(View v, String text);

    /**
     * Must run before setDarkMode or filterAndShow, since both use the views it assigns.
     */
    public final void initViews(Context context){
        scroll_filter_Tag = rootView.findViewById(R.id.scroll_filter_Tag);
        recycler_tag_filter = rootView.findViewById(R.id.recycler_tag_filter);
        RecyclerViewUtils.setSafeItemAnimator(recycler_tag_filter);
        recycler_tag_filter.setLayoutManager(new LinearLayoutManager(context));
        recycler_tag_filter.setAdapter(tagFilterAdapter);
        recycler_tag_filter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops parent views from taking over the gesture so the list can scroll by
                // itself; returning false still lets the RecyclerView handle the event.
                recycler_tag_filter.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    public void updateWidth(View anchor){
        // Keeps the popup at the anchor with no offset and matches its width to the anchor's
        // current width.
        update(anchor, 0, 0, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void filterAndShow(View anchor, List<String> tagLabels, String filterText) {
        if (TextUtils.isEmpty(filterText)) {
            dismiss();
            return;
        }
        filterHotList.clear();
        for (int i = 0; i < tagLabels.size(); i++) {
            // Case-sensitive substring test; the input order and any duplicate labels are kept.
            if (tagLabels.get(i).contains(filterText)) filterHotList.add(tagLabels.get(i));
        }
        if (filterHotList.size() > 0) {
            // 40 dp per match, capped at 160 dp, so 3 matches give 120 dp, while 7 give 160 dp and
            // the list scrolls.
            int height = DensityUtil.dp2px(AppConfig.getApplication(), filterHotList.size() > 4 ? 160.0F : filterHotList.size() * 40);
            ViewGroup.LayoutParams layoutParams = scroll_filter_Tag.getLayoutParams();
            // A view that has no layout params yet gets new ones with the computed height.
            if (layoutParams == null) layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            else layoutParams.height = height;
            scroll_filter_Tag.setLayoutParams(layoutParams);
            tagFilterAdapter.updateFilter(filterText, filterHotList);
            // The width is set again on each show so the popup follows the anchor's current size.
            setWidth(anchor.getWidth());
            showAsDropDown(anchor);
        } else dismiss();
    }

}
