/*
 * Drop-down panel for choosing a community category and label, a pay type or a sort order, with
 * the picks reported through ClassificationListener. Categories come from a cache file or, if that
 * yields nothing, from the presenter's onTags callback, which rewrites the cache; both paths
 * prepend an all-categories entry with one label of id 0. One adapter serves the three lists by
 * dataType and keeps a selected index and a highlight offset for each; the background view follows
 * that offset on clicks and scrolls. Binding the selected category row loads its labels into the
 * grid. dismiss first collapses the ExpandableLayout, and the collapse-finished callback then
 * closes the window.
 */
package com.melnoro.mindmaster.view.app_view.community;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.custom_view.ExpandableLayout;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.presenter.CommunityListener;
import com.melnoro.mindmaster.presenter.CommunityPresenter;
import com.melnoro.mindmaster.presenter.CommunityPresenterImpl;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.RecyclerViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Implements CommunityListener only to receive onTags; every other callback in the interface is
 * left empty.
 */
public class ClassificationPopupWindow extends PopupWindow implements CommunityListener {

    /**
     * Y position at which the window is placed. It starts at 88dp plus the status bar height, and
     * every showAt replaces it with the lh argument.
     */
    int showTop;
    /**
     * Own visibility flag behind the overridden isShowing(). It is set at the end of showAt and
     * cleared only after the real dismiss, so it stays true while the collapse animation runs.
     */
    boolean isShowing;
    /**
     * 8dp in pixels. It is subtracted from a row's y so the highlight background sits slightly
     * above the selected row, and its negative is the resting offset for the first row.
     */
    int subTop;
    int screenWidth;
    int screenHeight;
    /*当前分类*/
    private JSONArray lv1Array;
    /**
     * Labels shown in the grid, each with "lv2name" and "lv2id". It is reassigned to the selected
     * category's "lv2" array whenever that category row is bound.
     */
    private JSONArray lv2Array;
    /*分类数据*/
    private final ClassificationAdapter classAdapter = new ClassificationAdapter();
    private final LabelAdapter labelAdapter = new LabelAdapter();

    private final Context context;
    View rootView;

    /*分类弹窗界面*/
    LinearLayout ll_root;
    AppCompatImageView iv_triangle;
    ConstraintLayout constraint_class_bg;
    TextView tv_item_classification_bg_top;
    TextView tv_item_classification_bg_bottom;
    RecyclerView recycler_class;
    RecyclerView recycler_label;
    ExpandableLayout expandable_layout;

    /**
     * Pay-type row texts; the click handler reports row 2 to the listener as pay type 3.
     */
    int[] typeStringId;
    /**
     * Sort row texts; the row position itself is reported as the sort type.
     */
    int[] sortStringId;

    /**
     * Created only when no cached categories exist, so this field can stay null.
     */
    CommunityPresenter communityPresenter;
    ClassificationListener classificationListener;

    /**
     * Builds the whole view tree once and keeps it for the popup's lifetime. The rootView argument
     * only supplies layout parameters for inflation, because attachToRoot is false.
     */
    public ClassificationPopupWindow(Context context, ViewGroup rootView) {
        this.context = context;
        subTop = DensityUtil.dip2px(context, 8);

        screenWidth = DeviceInfoUtils.getScreenWidth(context);
        screenHeight = DeviceInfoUtils.getScreenHeight(context);
        statusHeight = DeviceInfoUtils.getStatusBarHeight(context);
        mHeight = screenHeight;

        /*开始初始化控件*/
        this.rootView = LayoutInflater.from(context).inflate(R.layout.popup_classification, rootView, false);
        ll_root = this.rootView.findViewById(R.id.ll_root);
        iv_triangle = this.rootView.findViewById(R.id.iv_triangle);
        constraint_class_bg = this.rootView.findViewById(R.id.constraint_class_bg);

        // Deferred with post so it runs after construction finishes rather than immediately.
        constraint_class_bg.post(this::initBgPosition);

        tv_item_classification_bg_top = this.rootView.findViewById(R.id.tv_item_classification_bg_top);
        tv_item_classification_bg_bottom = this.rootView.findViewById(R.id.tv_item_classification_bg_bottom);
        recycler_class = this.rootView.findViewById(R.id.recycler_class);
        recycler_label = this.rootView.findViewById(R.id.recycler_label);
        expandable_layout = this.rootView.findViewById(R.id.expandable_layout);

        // Taps that reach the root, meaning taps outside any child that consumes them, close the
        // panel through the collapse animation.
        this.rootView.setOnClickListener(this::onRootClick);

        setContentView(this.rootView);
        /*设置弹窗大小*/
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full screen height is only the starting size; showAt recomputes the height from its lh
        // argument.
        setHeight(mHeight);
        showTop = DensityUtil.dip2px(context, 88) + statusHeight;
        // Focus lets the Back key reach the popup. PopupWindow handles Back by calling dismiss(),
        // so that path also goes through the collapse-first override below.
        setFocusable(true);
        setOutsideTouchable(false);
        // With clipping disabled, the window may extend past the screen bounds instead of being
        // moved or resized to fit.
        setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#12000000")));

        typeStringId = new int[]{
                com.melnoro.edbean.R.string.tip_all_work,
                com.melnoro.edbean.R.string.tip_community_free,
                com.melnoro.edbean.R.string.tip_community_member_free
        };

        sortStringId = new int[]{
                com.melnoro.edbean.R.string.tip_sort_scope,
                com.melnoro.edbean.R.string.tip_most_publish,
                com.melnoro.edbean.R.string.tip_pv_publish,
                com.melnoro.edbean.R.string.tip_like_publish
        };

        // A readable cache fills lv1Array here. A missing file, a read failure or a parse failure
        // leaves it null.
        loadLocalClassification();

        // Fetch from the server only when the cache gave nothing; the result arrives in onTags. A
        // cache holding an empty array still gets the all-categories entry, giving size 1, so no
        // fetch is made in that case.
        if (lv1Array == null || lv1Array.size() <= 0) {
            communityPresenter = new CommunityPresenterImpl(this);
            communityPresenter.loadAllTag();
        }

         /* 设置分类适配器 */
        if (lv1Array == null) {
            // Both adapters index these arrays directly, so the arrays must be non-null before the
            // RecyclerViews are attached.
            lv1Array = new JSONArray();
        }

        if (lv2Array == null) {
            lv2Array = new JSONArray();
        }

        // This call is needed for two reasons. It replaces the offsets the adapter received while
        // subTop was still 0, and it sets dataType to -1, so a first showAt with type 0, 1 or 2
        // counts as a type change.
        classAdapter.resetState();

        recycler_class.setNestedScrollingEnabled(false);
        RecyclerViewUtils.setSafeItemAnimator(recycler_class);
        recycler_class.setLayoutManager(new LinearLayoutManager(context));
        recycler_class.setAdapter(classAdapter);
        // Keeps the highlight background on the selected row while the list scrolls: the active
        // list's saved offset moves by -dy and is applied without animation. For example, an
        // offset of 76 and a scroll of dy = 30 place the background at 46.
        recycler_class.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (classAdapter.dataType == 2) {
                    classAdapter.sortSelectTop -= dy;
                    moveClassBg(classAdapter.sortSelectTop, false);
                } else if (classAdapter.dataType == 1) {
                    classAdapter.paySelectTop -= dy;
                    moveClassBg(classAdapter.paySelectTop, false);
                } else {
                    classAdapter.classSelectTop -= dy;
                    moveClassBg(classAdapter.classSelectTop, false);
                }
            }
        });

        RecyclerViewUtils.setSafeItemAnimator(recycler_label);
        recycler_label.setNestedScrollingEnabled(false);
        // Two-column grid of the selected category's labels; showAt hides it for any positive
        // dataType.
        recycler_label.setLayoutManager(new GridLayoutManager(context, 2));
        recycler_label.setAdapter(labelAdapter);

        expandable_layout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                // COLLAPSED is the state that dismiss also checks. Reaching it completes
                // the second step of dismissal.
                if (state == ExpandableLayout.COLLAPSED) {
                    // Calling the outer dismiss, not super, is what clears isShowing once the
                    // window has closed.
                    ClassificationPopupWindow.this.dismiss();
                }
            }
        });

    }

    /**
     * Reads the cached category JSON, which onTags writes with the server list only, and prepends
     * the same all-categories entry that onTags adds: one lv1 item named by tip_all_class whose
     * lv2 array holds a single label with id 0. lv2Array is set to that one-label array, matching
     * what binding category row 0 later loads. A parse failure deletes the cache file; lv1Array
     * then stays null, so the constructor requests the data from the server.
     */
    public void loadLocalClassification() {
        File classificationCacheDir = new File(FileManage.getClassificationCachePath());
        if (!classificationCacheDir.exists()) {
            return;
        }
        try {
            byte[] buf = FileManage.readFileBytes(classificationCacheDir);
            lv1Array = JSON.parseArray(new String(buf));
            if (lv1Array == null) {
                lv1Array = new JSONArray();
            }
            JSONObject jsonObjectTmp = new JSONObject();
            jsonObjectTmp.put("lv2name", context.getResources().getString(com.melnoro.edbean.R.string.tip_all_class));
            jsonObjectTmp.put("lv2id", 0);
            lv2Array = new JSONArray();
            lv2Array.add(jsonObjectTmp);
            jsonObjectTmp = new JSONObject();
            jsonObjectTmp.put("lv1name", context.getResources().getString(com.melnoro.edbean.R.string.tip_all_class));
            jsonObjectTmp.put("lv2", lv2Array);
            // Inserted at index 0 so the first category row, where classIndex starts, is the
            // unfiltered choice.
            lv1Array.add(0, jsonObjectTmp);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            FileManage.deleteFile(classificationCacheDir);
        }
    }

    /**
     * Status bar height in pixels. It is added to showTop's default and to the window height
     * computed in showAt.
     */
    int statusHeight;
    /**
     * Initial window height only; showAt sets the real height.
     */
    int mHeight;

    /**
     * Shows the panel for list type dataType, or closes it when the same type is requested while
     * it is open. lh becomes the window's y position, xOff is where the triangle pointer is
     * centred, and yOff is passed to showAtLocation as the x position. Switching type while open
     * only swaps the list and moves the triangle; the window is not placed again.
     */
    public void showAt(View anchor, int xOff, int dataType, int yOff, int lh) {

        showTop = lh;

        if (isShowing && dataType == classAdapter.dataType) {
            collapseExpandable();
            return;
        }

        // The window spans from y = lh down to screenHeight + statusHeight. Example: screen 2000,
        // lh 300 and status 60 give a height of 1760 px, ending at 2060.
        setHeight(screenHeight - lh + statusHeight);

        // The label grid and the selected state of the two background views change only on a type
        // change. Any positive type hides the grid.
        if (dataType != classAdapter.dataType) {
            recycler_label.setVisibility(dataType > 0 ? View.GONE : View.VISIBLE);
            tv_item_classification_bg_top.setSelected(dataType > 0);
            tv_item_classification_bg_bottom.setSelected(dataType > 0);
        }

        // setDataType rebinds the list and moves the background to the new type's saved offset,
        // but only when the type actually differs.
        classAdapter.setDataType(dataType);

        // A closed popup is placed first and then expanded, which starts the opening animation.
        if (!isShowing) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, yOff, showTop);
            expandable_layout.expand();
        }
        // Subtracting half the triangle's width centres it on xOff. For example, xOff 300 and a 40
        // px triangle give a translation of 280.
        animateTriangle(xOff - iv_triangle.getWidth() / 2f);

        isShowing = true;
    }


    /**
     * Rests the background at -subTop, the offset used for the first row.
     */
    private void initBgPosition() {
        animateClassBg(-subTop);
    }

    private void onRootClick(View view) {
        collapseExpandable();
    }

    /**
     * Two-step close: the first call only starts the collapse animation, and the expansion
     * listener calls dismiss again once COLLAPSED is reached, which then closes the window. Any
     * dismiss from outside, including Back, therefore animates first.
     */
    @Override
    public void dismiss() {
        /*取消弹窗动画*/
        if (expandable_layout.getState() != ExpandableLayout.COLLAPSED) {
            expandable_layout.collapse();
        } else {
            // super.dismiss runs before the flag is cleared because PopupWindow.dismiss checks
            // isShowing() and returns early when it reports false.
            super.dismiss();
            isShowing = false;
        }
    }

    /**
     * Reports the popup's own flag rather than the framework state, so callers see true from
     * showAt until the collapse completes and the window closes.
     */
    @Override
    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Starts the close sequence; the window itself is dismissed when the collapse ends.
     */
    public void collapseExpandable() {
        expandable_layout.collapse();
    }

    /**
     * Returns the pay and sort choices and every saved offset to their defaults, resets the label
     * choice to row 0 with id 0, and closes the panel. classIndex is kept, so the category list
     * stays on its current row. dataType becomes -1, so the next showAt counts as a type change.
     */
    public void resetSelection() {
        if (classAdapter != null) {
            classAdapter.resetState();
        }
        if (labelAdapter != null) {
            labelAdapter.selectIndex = 0;
            labelAdapter.selectId = 0;
            // A full rebind of row 0, which highlights it only if its label id is 0.
            labelAdapter.notifyItemChanged(0);
        }
        collapseExpandable();
    }

    public void setClassificationListener(ClassificationListener classificationListener) {
        this.classificationListener = classificationListener;
    }

    /**
     * Handles the presenter's category result. The work is posted through recycler_class so the
     * arrays and the adapter change on the UI thread.
     */
    @Override
    public void onTags(EDCommunityEvent.EDTagEvent event) {
        if (!event.isSuccess() || event.getJsonArray() == null) {
            return;
        }
        recycler_class.post(new Runnable() {
            @Override
            public void run() {
                if (lv1Array == null) {
                    lv1Array = new JSONArray();
                } else {
                    lv1Array.clear();
                }
                lv1Array.addAll(event.getJsonArray());
                File classificationCacheDir = new File(FileManage.getClassificationCachePath());
                try {
                    // The cache is written before the all-categories entry is inserted, so it
                    // stores only server data; loadLocalClassification adds the entry when
                    // reading. A write failure is logged, and the fresh data is still shown.
                    FileManage.writeFileBytes(classificationCacheDir, lv1Array.toJSONString().getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                /*插入全部分类*/
                JSONObject jsonObjectTmp = new JSONObject();
                jsonObjectTmp.put("lv2name", AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_all_class));
                jsonObjectTmp.put("lv2id", 0);
                lv2Array = new JSONArray();
                lv2Array.add(jsonObjectTmp);
                jsonObjectTmp = new JSONObject();
                jsonObjectTmp.put("lv1name", AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_all_class));
                jsonObjectTmp.put("lv2", lv2Array);
                lv1Array.add(0, jsonObjectTmp);
                // When the category list is showing, rebinding the row at classIndex reloads
                // lv2Array from that row and refreshes the label grid.
                classAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onWeekHotWorks(EDCommunityEvent.EDObtainWeekHotWorkPublishEvent event) {

    }

    @Override
    public void onSearchWorks(EDCommunityEvent.EDObtainSearchPublishEvent event) {

    }

    @Override
    public void onWorkLiked(EDCommunityEvent.EDLikePublishEvent event) {

    }


    @Override
    public void onUserInfo(EDCommunityEvent.EDUserInfoBasicEvent event) {

    }

    @Override
    public void onAlbums(EDCommunityEvent.EDAlbumEvent event) {

    }

    @Override
    public void onFirstUse(EDCommunityEvent.EDUseFirstEvent event) {

    }

    @Override
    public void onFollow(EDCommunityEvent.EDFollowEvent event) {

    }

    @Override
    public void onWork(EDCommunityEvent.EDWorkEvent event) {

    }

    @Override
    public void onWorkInfo(EDCommunityEvent.EDWorkInfoEvent event) {

    }

    @Override
    public void onPendants(EDCommunityEvent.EDPendantEvent event) {

    }

    @Override
    public void onMyTags(EDCommunityEvent.EDMyTagEvent event) {

    }

    @Override
    public void onHotTags(EDCommunityEvent.EDHotTagEvent event) {

    }

    @Override
    public void onPicUploaded(EDCommunityEvent.UploadPicEvent event) {

    }

    @Override
    public void onMyTagUpdated(EDCommunityEvent.EDUpdateMyTag event) {

    }

    @Override
    public void onFirstVipUse(EDCommunityEvent.EDFirstVipUseEvent event) {

    }

    @Override
    public void onFocusUser(EDCommunityEvent.EDFocusUserEvent event) {

    }

    @Override
    public void onNormalWorks(EDCommunityEvent.EDObtainNormalPublishEvent event) {

    }

    @Override
    public void onPublishCount(EDCommunityEvent.EDPublishNumEvent event) {

    }

    @Override
    public void onProfile(EDCommunityEvent.EDProfileEvent event) {

    }

    @Override
    public void onRecommendedWorks(EDCommunityEvent.EDObtainCommendPublishEvent event) {

    }

    @Override
    public void onOrder(EDCommunityEvent.EDOrderEvent event) {

    }

    @Override
    public void onBoughtWorks(EDCommunityEvent.EDObtainBoughtEvent event) {

    }

    @Override
    public void onAlbumWorks(EDCommunityEvent.EDAlbumWorkEvent event) {

    }

    @Override
    public void onReported(EDCommunityEvent.EDReportEvent event) {

    }

    @Override
    public void onMedals(EDCommunityEvent.EDMedalEvent event) {

    }

    @Override
    public void onSearch(EDCommunityEvent.EDSearchEvent event) {

    }

    @Override
    public void onTopicWorks(EDCommunityEvent.EDObtainTopicPublishEvent event) {

    }

    @Override
    public void onWorkReported(EDCommunityEvent.EDReportPublishEvent event) {

    }

    @Override
    public void onTagWorks(EDCommunityEvent.EDObtainTagPublishEvent event) {

    }

    @Override
    public void onFocusedWorks(EDCommunityEvent.EDObtainFocusPublishEvent event) {

    }

    @Override
    public void onBanners(EDCommunityEvent.EDBannerEvent event) {

    }

    @Override
    public void onLikedWorks(EDCommunityEvent.EDObtainLikePublishEvent event) {

    }

    @Override
    public void onCopiedToSelf(EDCommunityEvent.EDCopyToSelfEvent event) {

    }

    @Override
    public void onAlbumDownloaded(EDCommunityEvent.EDAlbumDownloadEvent event) {

    }

    /* 移动分类背景，animate 为 false 时直接定位 */
    public final void moveClassBg(int y, boolean animate) {
        // The scroll listener uses the immediate form so the background tracks each scroll step
        // without lag.
        if (animate) {
            animateClassBg(y);
            return;
        }
        constraint_class_bg.setY(y);
    }

    /**
     * Eases the background's y from its current position to y over 150 ms with deceleration,
     * truncating each frame to whole pixels. Example: moving from 100 to -24 gives a difference of
     * -124, so at animated fraction 0.5 the y is set to 38.
     */
    public final void animateClassBg(int y) {
        float endY = y;
        float curY = constraint_class_bg.getY();
        float diff = endY - curY;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1f);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(150);
        float oldTop = constraint_class_bg.getY();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                int targetTop = (int) (oldTop + diff * value);
                constraint_class_bg.setY(targetTop);
            }
        });
        valueAnimator.start();
    }

    /**
     * Uses the same easing as animateClassBg but changes the triangle's translationX, so x is
     * measured from the triangle's laid-out position.
     */
    public final void animateTriangle(float x) {
        float startX = iv_triangle.getTranslationX();
        float endX = x;
        float diff = endX - startX;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1f);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(150);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                int targetX = (int) (startX + diff * value);
                iv_triangle.setTranslationX(targetX);
            }
        });
        valueAnimator.start();
    }

    /**
     * Receives the user's picks. Sort and pay choices are reported as row-based codes, and labels
     * as their lv2 JSON object.
     */
    public interface ClassificationListener {
        void onLabelSelected(JSONObject jsonObject);

        void onPayTypeSelected(int payType);

        void onSortSelected(int sortType);
    }

    /**
     * One adapter for three lists chosen by dataType: 2 shows sortStringId, 1 shows typeStringId,
     * and any other value shows lv1Array. Each list keeps its own selected index and its own saved
     * background offset, so switching tabs restores both.
     */
    public class ClassificationAdapter extends RecyclerView.Adapter<RecyclerClassHolder> {
        int dataType = -1;
        int classIndex = 0;
        int payIndex = 0;
        int sortIndex = 0;

        /**
         * Background y offsets for each list, measured from the list's top; -subTop is the resting
         * position for the first row.
         */
        int classSelectTop = -subTop;
        int paySelectTop = -subTop;
        int sortSelectTop = -subTop;

        @Override
        public RecyclerClassHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_item_class, parent, false);
            return new RecyclerClassHolder(rootView);
        }

        @Override
        public void onBindViewHolder(RecyclerClassHolder holder, int position) {
            ViewGroup.LayoutParams layoutParams = holder.ll_classification.getLayoutParams();
            // Pay and sort rows are a third of the screen wide (360 px on a 1080 px screen);
            // category rows fill the width.
            int itemWidth = dataType == 1 || dataType == 2 ? (int) (screenWidth / 3f) : ViewGroup.LayoutParams.MATCH_PARENT;
            if (layoutParams != null) {
                layoutParams.width = itemWidth;
            } else {
                // When the row has no layout params yet, new ones are created with a height of
                // 50dp.
                layoutParams = new ViewGroup.LayoutParams(itemWidth, DensityUtil.dip2px(holder.itemView.getContext(), 50));
            }
            holder.ll_classification.setLayoutParams(layoutParams);
            String text;
            if (dataType == 2) {
                text = AppConfig.getLocalizedString(sortStringId[position]);
                holder.tv_classification_item.setTextColor(AppConfig.getColor(sortIndex == position ? com.melnoro.edbean.R.color.fill_color_default : com.melnoro.edbean.R.color.fill_color_000000));
            } else if (dataType == 1) {
                text = AppConfig.getLocalizedString(typeStringId[position]);
                holder.tv_classification_item.setTextColor(AppConfig.getColor(payIndex == position ? com.melnoro.edbean.R.color.fill_color_default : com.melnoro.edbean.R.color.fill_color_000000));
            } else {
                JSONObject jsonObject = lv1Array.getJSONObject(position);
                text = jsonObject.getString("lv1name");
                holder.tv_classification_item.setTextColor(AppConfig.getColor(classIndex == position ? com.melnoro.edbean.R.color.fill_color_default : com.melnoro.edbean.R.color.fill_color_000000));

                // The label grid follows whichever category row is bound as selected, so lv2Array
                // is swapped here during binding, not in the click handler.
                if (classIndex == position) {
                    lv2Array = jsonObject.getJSONArray("lv2");
                    labelAdapter.notifyDataSetChanged();
                }
            }
            holder.tv_classification_item.setText(text);
            holder.itemView.setContentDescription(text);
            holder.itemView.setFocusable(true);
            // The spacer takes up space while staying invisible only when the text is exactly two
            // characters long; for any other length it is removed from layout.
            holder.tv_classification_item_space.setVisibility(text.length() == 2 ? View.INVISIBLE : View.GONE);
        }

        @Override
        public void onBindViewHolder(RecyclerClassHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            for (Object payload : payloads) {
                if (payload instanceof Boolean) {
                    Boolean isSelected = (Boolean) payload;
                    if (dataType == 2) {
                        holder.tv_classification_item.setTextColor(AppConfig.getColor(isSelected ? com.melnoro.edbean.R.color.fill_color_default : com.melnoro.edbean.R.color.fill_color_000000));
                    } else if (dataType == 1) {
                        holder.tv_classification_item.setTextColor(AppConfig.getColor(isSelected ? com.melnoro.edbean.R.color.fill_color_default : com.melnoro.edbean.R.color.fill_color_000000));
                    } else {
                        JSONObject jsonObject = lv1Array.getJSONObject(position);
                        holder.tv_classification_item.setTextColor(AppConfig.getColor(isSelected ? com.melnoro.edbean.R.color.fill_color_default : com.melnoro.edbean.R.color.fill_color_000000));

                        if (isSelected) {
                            lv2Array = jsonObject.getJSONArray("lv2");
                            labelAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            if (dataType == 2) {
                return sortStringId.length;
            } else if (dataType == 1) {
                return typeStringId.length;
            }
            // For any type other than 1 or 2, the row count is the category count, including the
            // all-categories entry.
            return lv1Array.size();
        }

        /**
         * Leaves classIndex unchanged and fully rebinds the row at classIndex, or row 0 for the
         * pay and sort lists. All three offsets were just set to -subTop, so the background
         * animates there whichever type was active.
         */
        public void resetState() {
            payIndex = 0;
            sortIndex = 0;

            classSelectTop = -subTop;
            paySelectTop = -subTop;
            sortSelectTop = -subTop;
            notifyItemChanged(dataType == 2 || dataType == 1 ? 0 : classIndex);
            int nextPosition = dataType == 2 ? sortSelectTop : dataType == 1 ? paySelectTop : classSelectTop;
            animateClassBg(nextPosition);
            dataType = -1;
        }

        /**
         * Moves the highlight in the active list with two payload notifications, false for the old
         * row and true for the new one. Choosing the current row again does nothing. The old row
         * is notified before the index changes so each notification reaches the right row.
         */
        public void selectItem(int position) {
            if (dataType == 2) {
                if (sortIndex == position) {
                    return;
                }
                notifyItemChanged(sortIndex, false);
                sortIndex = position;
            } else if (dataType == 1) {
                if (payIndex == position) {
                    return;
                }
                notifyItemChanged(payIndex, false);
                payIndex = position;
            } else {
                if (classIndex == position) {
                    return;
                }
                notifyItemChanged(classIndex, false);
                classIndex = position;
            }
            notifyItemChanged(position, true);
        }

        /**
         * Nothing is rebound and the background does not move when the type is unchanged.
         */
        public void setDataType(int dataType) {
            int lastDataType = this.dataType;
            this.dataType = dataType;
            if (lastDataType != dataType) {
                notifyDataSetChanged();
                int nextPosition = this.dataType == 2 ? sortSelectTop : this.dataType == 1 ? paySelectTop : classSelectTop;
                animateClassBg(nextPosition);
            }
        }

    }

    public class RecyclerClassHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_classification;
        TextView tv_classification_item;
        TextView tv_classification_item_space;

        public RecyclerClassHolder(@NonNull View itemView) {
            super(itemView);

            ll_classification = itemView.findViewById(R.id.ll_classification);
            tv_classification_item = itemView.findViewById(R.id.tv_classification_item);
            tv_classification_item_space = itemView.findViewById(R.id.tv_classification_item_space);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // targetY comes from the row's position inside the list, so it is relative to
                    // the list rather than the screen; subtracting subTop matches the first row's
                    // -subTop offset. Example: a row at 150 with subTop 24 gives 126.
                    int position = getLayoutPosition();
                    int targetY = (int) (itemView.getY() - subTop);

                    if (classAdapter.dataType == 2) {
                        classAdapter.sortSelectTop = targetY;
                        if (classificationListener != null) {
                            classificationListener.onSortSelected(position);
                        }
                        collapseExpandable();
                        animateClassBg(targetY);
                    } else if (classAdapter.dataType == 1) {
                        classAdapter.paySelectTop = targetY;
                        if (classificationListener != null) {
                            // Rows 0, 1 and 2 are reported as pay types 0, 1 and 3.
                            classificationListener.onPayTypeSelected(position == 2 ? 3 : position);
                        }
                        collapseExpandable();
                        animateClassBg(targetY);
                    } else {
                        // Picking a category neither closes the panel nor notifies the listener;
                        // it only loads that category's labels, and a label pick completes the
                        // choice.
                        classAdapter.classSelectTop = targetY;
                        animateClassBg(targetY);
                    }
                    classAdapter.selectItem(position);
                }
            });
        }
    }

    /**
     * A label counts as selected only when its position equals selectIndex and its lv2id equals
     * selectId, so after a category switch the same grid position is not highlighted unless it
     * carries the chosen id. Both start at 0, matching the single id-0 label of the all-categories
     * entry.
     */
    public class LabelAdapter extends RecyclerView.Adapter<LabelHolder> {
        int selectIndex = 0;

        int selectId = 0;

        @Override
        public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_item_label, parent, false);
            return new LabelHolder(rootView);
        }

        @Override
        public void onBindViewHolder(LabelHolder holder, int position) {
            boolean isSelected = position == selectIndex && selectId == lv2Array.getJSONObject(position).getInteger("lv2id");
            holder.tv_label_item.setText(lv2Array.getJSONObject(position).getString("lv2name"));
            holder.tv_label_item.setTextColor(AppConfig.getColor(isSelected ? com.melnoro.edbean.R.color.fill_color_default : com.melnoro.edbean.R.color.fill_color_000000));
            holder.tv_label_item.setSelected(isSelected);
        }

        @Override
        public void onBindViewHolder(LabelHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            for (Object payload : payloads) {
                boolean isSelected;
                if (payload instanceof Boolean) {
                    // A true payload still rechecks the id, so it can clear a highlight as well as
                    // set it.
                    isSelected = (Boolean) payload && selectId == lv2Array.getJSONObject(position).getInteger("lv2id");
                    holder.tv_label_item.setTextColor(AppConfig.getColor(isSelected ? com.melnoro.edbean.R.color.fill_color_default : com.melnoro.edbean.R.color.fill_color_000000));
                    holder.tv_label_item.setSelected(isSelected);
                }
            }
        }

        @Override
        public int getItemCount() {
            return lv2Array.size();
        }

        /**
         * Uses the same Boolean payload scheme as the category list. Reselecting the current
         * position only refreshes that row.
         */
        public void selectLabel(int position) {
            if (selectIndex == position) {
                notifyItemChanged(position, true);
                return;
            }
            // The old row is notified first, then the index moves, then the new row is notified,
            // so each notification addresses the right position.
            notifyItemChanged(selectIndex, false);
            selectIndex = position;
            notifyItemChanged(selectIndex, true);
        }
    }

    public class LabelHolder extends RecyclerView.ViewHolder {
        TextView tv_label_item;

        public LabelHolder(@NonNull View itemView) {
            super(itemView);

            tv_label_item = itemView.findViewById(R.id.tv_label_item);
            tv_label_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getLayoutPosition();
                    labelAdapter.selectLabel(position);
                    JSONObject jsonObject = lv2Array.getJSONObject(position);
                    // selectId is set after selectLabel has posted its notifications;
                    // notifyItemChanged only schedules the rebind, so the new row is bound with
                    // the clicked id.
                    labelAdapter.selectId = jsonObject.getInteger("lv2id");
                    if (classificationListener != null) {
                        // Every label pick, including the all-categories label with id 0, is
                        // reported and closes the panel.
                        classificationListener.onLabelSelected(jsonObject);
                    }
                    collapseExpandable();
                }
            });
        }
    }

}
