/*
 * Lets the user pick a layout for the active page's mind map or for the selected topic. It uses
 * one RecyclerView that switches between two adapters. With no item, refreshPageLayouts fills a
 * grid of layout icons taken from the main idea's supported layouts. With an item,
 * refreshLayoutSelection fills a list of layout groups, keeps only groups that have a supported
 * option, and marks the group holding the shape's current layout. A tap goes through
 * applyLayoutModeWithRequest, which reports a statistics event, asks the document to change
 * layout, and then refreshes from the emitted item, or falls back to the page grid on error;
 * LiveData and bus observers run the same refreshes when the shape, menu, width, page layout or
 * dark mode changes.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.AppConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLayoutNormal;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.mindmaster.databinding.FragmentTopicSetLayoutBinding;
import com.melnoro.mindmaster.databinding.ItemShapeLayoutBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.CustomGridLayoutManager;
import com.melnoro.mindmaster.view.custom_view.MyLinearLayoutManager;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.LiveDataBus;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 主题布局
 */
public class TopicLayoutFragment extends EDBaseFragment {


    FragmentTopicSetLayoutBinding binding;
    /**
     * Lazily built once by loadLayoutItems and held in a static field, so its groups and their
     * options' select and enable flags are shared by every instance of this fragment;
     * refreshLayoutSelection rewrites those flags on each call.
     */
    static List<LayoutItem> allLayoutItems;
    /**
     * Set by refreshLayoutSelection to the group and option equal to the shape's current layout;
     * selectItem is reset to null at each refresh, but selectOptions keeps its previous value when
     * nothing matches.
     */
    private LayoutItem selectItem;
    private LayoutOptions selectOptions;
    /**
     * Both adapters are created lazily by updateRecyclerLayout and then reused for the life of the
     * view.
     */
    private LayoutAdapter adapter;
    private PageLayoutAdapter pageAdapter;
    ShowMindFileViewModel viewModel;
    /**
     * True when a refresh kept the same rows and the same selected group, so only the selected row
     * needs rebinding.
     */
    private boolean isOnlyChangeOptions;
    PageMenuViewModel pageMenuViewModel;
    /**
     * Width in pixels used to size grid cells; it starts as the screen width from onAttach and is
     * replaced by any positive display width from the layout menu event.
     */
    int contentWidth;
    /**
     * Column count shared by the grid layout manager, the cell width formula and the first-row
     * margin check in PageLayoutAdapter.
     */
    int spanCount = 4;


    /**
     * One layout group shown as a row in LayoutAdapter; index identifies the group when rows are
     * compared with the selection, and layoutOptions lists its variants in the order a row tap
     * tries them.
     */
    public static class LayoutItem {
        int index;//0 map，1逻辑分层，2括号图，3树状分层，4组织结构，5时间轴，6鱼骨图，7树形表格，8圆形图，9气泡图，10扇形图，11矩阵图
        @StringRes
        int layoutName;
        @DrawableRes
        int layoutIcon;
        List<LayoutOptions> layoutOptions;

        public LayoutItem(int index) {
            this.layoutOptions = new ArrayList<>();
            this.index = index;
        }

        public int getLayoutName() {
            return layoutName;
        }

        public List<LayoutOptions> getLayoutOptions() {
            return layoutOptions;
        }
    }

    /**
     * One concrete LayoutMode inside a group; enable means the current shape supports it and
     * isSelect means it is the shape's current layout, and both are cleared and recomputed on
     * every refreshLayoutSelection.
     */
    public static class LayoutOptions {
        LayoutMode layoutMode;
        /**
         * 子布局图标
         */
        @DrawableRes
        int layoutResId;
        boolean isSelect;
        boolean enable;

        public LayoutOptions(LayoutMode layoutMode, int layoutResId) {
            this.layoutMode = layoutMode;
            this.layoutResId = layoutResId;
        }

        public LayoutMode getLayoutMode() {
            return layoutMode;
        }

        public int getLayoutResId() {
            return layoutResId;
        }

        public boolean isEnable() {
            return enable;
        }

        public boolean isSelected() {
            return isSelect;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Initial basis for the cell width; it may later be replaced by the layout menu's display
        // width.
        contentWidth = DeviceInfoUtils.getScreenWidth(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentName = getString(R.string.layout);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentTopicSetLayoutBinding.inflate(inflater, container, false);
        binding.ivBack.setOnClickListener(this::onBackClick);

        // The view opens in page mode: refreshLayoutSelection(null) goes to refreshPageLayouts,
        // which calls pageMenuViewModel when the grid has any icon, so that view model must
        // already be set.
        updateRecyclerLayout(true);
        refreshLayoutSelection(null);
        return binding.getRoot();
    }

    private void onBackClick(View view) {
        // Back returns to the previous menu held by the activity-scoped page menu view model.
        pageMenuViewModel.popMenu();
    }

    /**
     * @param isPage 是否是页面布局
     */
    public final void updateRecyclerLayout(boolean isPage) {
        // Each call installs a fresh layout manager and reuses the adapter made on the first call;
        // the page grid gets side margins of the default 10 dimension, and the topic list runs
        // edge to edge.
        if (isPage) {
            if (pageAdapter == null) {
                pageAdapter = new PageLayoutAdapter();
                // The adapter is seeded once with the current dark mode; later theme changes
                // arrive through the dark mode observer in initListeners.
                pageAdapter.setDarkMode(DarkConst.isDarkMode());
            }
            binding.recyclerviewLayout.setLayoutManager(new CustomGridLayoutManager(requireContext(), spanCount));
            binding.recyclerviewLayout.setAdapter(pageAdapter);
            // This cast requires the RecyclerView's parent to be a ConstraintLayout.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.recyclerviewLayout.getLayoutParams();
            params.leftMargin = ((int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_10));
            params.rightMargin = ((int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_10));
            binding.recyclerviewLayout.setLayoutParams(params);
        } else {
            if (adapter == null) {
                // Creating LayoutAdapter also runs loadLayoutItems, so allLayoutItems is filled
                // before refreshLayoutSelection iterates it.
                adapter = new LayoutAdapter();
                adapter.setDarkMode(DarkConst.isDarkMode());
            }
            binding.recyclerviewLayout.setLayoutManager(new MyLinearLayoutManager(requireContext()));
            binding.recyclerviewLayout.setAdapter(adapter);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.recyclerviewLayout.getLayoutParams();
            params.leftMargin = (0);
            params.rightMargin = (0);
            binding.recyclerviewLayout.setLayoutParams(params);
        }
    }

    /**
     * 根据item的状态更新设置界面的内容
     *
     * @see #refreshPageLayouts()
     */
    public final void refreshLayoutSelection(EDItem item) {
        // A null item means page mode: the grid of page layouts replaces the topic list.
        if (item == null) {
            refreshPageLayouts();
            return;
        }
        EDDocument doc = DocManager.getActiveDocument();
        // Without an active document and page nothing changes, not even the adapter shown.
        if (doc == null || doc.getDocAider().getActivePage() == null) return;
        // Switching to list mode first guarantees that adapter exists before adapter.layoutItems
        // is read below.
        updateRecyclerLayout(false);
        // The previous selection is kept to decide below how much of the list must be redrawn.
        LayoutItem backupSelectItem = selectItem;//上一个选中的状态
        LayoutOptions backupSelectOptions = selectOptions;
        selectItem = null;
        EDPage page = doc.getDocAider().getActivePage();
        EDObject object = item;
        // Whenever the passed item differs from the selection tool's active object, that object is
        // used instead. The passed item is therefore used only when it is that active object.
        if (item != page.getSelectTool().getActiveObj()) {
            object = page.getSelectTool().getActiveObj();
        }
        EDMMShape mm;
        // The shape whose layouts are listed is the active shape, else the first shape of a
        // multi-selection, else the page's main idea.
        if (object != null && object.asMMShape() != null) {
            mm = object.asMMShape();
        } else if (object != null && object.asMultiSel() != null) {
            mm = object.asMultiSel().getFirstShape();
        } else {
            mm = page.getMainIdea();
        }
        Vector<LayoutMode> layoutModes = new Vector<>();
        // layoutModes collects the modes the shape supports; without any shape, the default set in
        // EDLayoutNormal.sUseLayout is offered.
        if (mm != null) {
            mm.collectLayouts(layoutModes);
        } else {
            layoutModes.addAll(EDLayoutNormal.sUseLayout);
        }
        // Snapshot of the rows shown before this refresh, compared with the new rows further down.
        List<LayoutItem> tempItems = new ArrayList<>(adapter.layoutItems);
        adapter.layoutItems.clear();
        // Every group is rebuilt from scratch: each option's flags are cleared, the option equal
        // to the shape's current layout is selected and enabled, and the others are enabled only
        // if layoutModes contains them.
        for (int i = 0; i < allLayoutItems.size(); i++) {
            boolean enable = false;
            LayoutItem item1 = allLayoutItems.get(i);
            List<LayoutOptions> options = item1.layoutOptions;
            for (int j = 0; j < options.size(); j++) {
                LayoutOptions option = options.get(j);
                option.isSelect = false;
                option.enable = false;
                // The current layout counts as enabled even if collectLayouts did not report it;
                // selectItem stays null when mm is null or no option equals its layout.
                if (mm != null && option.layoutMode == mm.getLayout2()) {
                    selectItem = item1;
                    selectOptions = option;
                    option.enable = true;
                    option.isSelect = true;
                } else {
                    for (int k = 0; k < layoutModes.size(); k++) {
                        if (layoutModes.get(k) == option.layoutMode) {
                            option.enable = true;
                            break;
                        }
                    }
                    if (!option.enable) {
                        continue;
                    }
                }
                // Reached only for an enabled option, so a group is listed when at least one of
                // its options is enabled. Example: a shape supporting only OLyt_Map and
                // OLyt_RightMap yields two rows, the map group and the logic group.
                enable = true;
            }
            if (enable) {
                adapter.layoutItems.add(item1);
            }

        }
        // Same rows and same selected group means only the option inside that group changed.
        // In that case only the selected row is redrawn, and this takes precedence over a full
        // refresh.
        isOnlyChangeOptions = tempItems.equals(adapter.layoutItems)
                && selectItem != null && backupSelectItem == selectItem;
        // LayoutItem does not override equals, so rows compare by identity; refreshList ends false
        // only when size, selected group and selected option are unchanged and the loop below
        // finds every row to be the same object.
        boolean refreshList = !(tempItems.size() == adapter.layoutItems.size()
                && backupSelectItem == selectItem && backupSelectOptions == selectOptions);
        if (!refreshList) {
            for (int i = 0; i < tempItems.size(); i++) {
                if (tempItems.get(i) != adapter.layoutItems.get(i)) {
                    refreshList = true;
                    break;
                }
            }
        }
        // Example: if the supported set is unchanged, switching from OLyt_Map to OLyt_MapACW keeps
        // the same rows and the map group, so only that row is rebound. Moving to a tree layout
        // changes selectItem and takes the full-refresh branch instead.
        if (isOnlyChangeOptions) {
            adapter.notifyItemChanged(adapter.layoutItems.indexOf(selectItem), true);
        } else if (refreshList) {
            adapter.notifyDataSetChanged();
            // With no selected group there is nothing to scroll to.
            if (selectItem == null) return;
            // Deferred with post so the visible-range check runs on a later message instead of
            // inside this refresh.
            binding.recyclerviewLayout.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) binding.recyclerviewLayout.getLayoutManager();
                    if (linearLayoutManager == null) return;
                    int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    int selectPosition = adapter.layoutItems.indexOf(getSelectItem());
                    // Scrolls only when the selected row lies above the first or below the last
                    // visible position; a row already on screen is left in place.
                    if ((allLayoutItems.size() > 0 && selectPosition < firstVisiblePosition)
                            || selectPosition > lastVisiblePosition) {
                        binding.recyclerviewLayout.smoothScrollToPosition(selectPosition);
                    }
                }
            });
        }
    }

    @Override
    public void initData() {
        // Shape type changes from the bus re-run the topic refresh through runOnMainThread,
        // because that refresh rebinds views.
        LiveDataBus.get().with("bus_key_doc_shape_type_change", EDItem.class)
                .observeEvent(getViewLifecycleOwner(), new Observer<EDItem>() {

                    private void refreshItem(EDItem item) {
                        refreshLayoutSelection(item);
                    }

                    @Override
                    public void onChanged(EDItem edItem) {
                        runOnMainThread(() -> refreshItem(edItem));
                    }
                });
        // A page layout change is forwarded to the shared view model with postValue, and each
        // adapter that exists is redrawn.
        LiveDataBus.get().with("bus_key_layout_change", Integer.class)
                .observeEvent(getViewLifecycleOwner(), new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer pageLayout) {
                        viewModel.getPageLayout().postValue(pageLayout);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (pageAdapter != null) {
                            pageAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    public final void applyLayoutModeWithRequest(LayoutMode mode) {
        EDDocument doc = DocManager.getActiveDocument();
        // Does nothing without an active document and page, or when SystemUtil.isFastClick flags a
        // repeated tap; in that case no statistics event is sent either.
        if (doc == null || doc.getDocAider().getActivePage() == null) {
            return;
        }
        if (SystemUtil.isFastClick()) return;
        // The statistics event is sent before the change is requested, with the document's active
        // item deciding the topic or page label.
        reportLayoutClick(doc.getDocAider().getActiveItem(), mode);
        // The change is requested through the document helper with the map_layout string, and its
        // results come back through the observer below.
        doc.getDocAider().changeLayout(mode, getString(R.string.map_layout))
                .subscribe(new io.reactivex.rxjava3.core.Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object edItem) {
                        // Each emitted value is cast to EDItem and re-runs the topic refresh, so
                        // the list marks the new current layout.
                        refreshLayoutSelection((EDItem) edItem);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the view falls back to the page layout grid.
                        refreshLayoutSelection(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public static void reportLayoutClick(EDItem item, LayoutMode mode) {
        // Raw map of event parameters, sent under the mixed_layout_click name at the end.
        Map map = new HashMap<>();
        // A null item is labelled as a page layout click; otherwise the label comes from the
        // item's shape or from the first shape of a multi-selection.
        if (item == null) {
            map.put("topic_type", "页面布局");
        }
        EDObject obj = null;
        if (item != null && item.asMMShape() != null) {
            obj = item.asMMShape();
        } else if (item != null && item.asMultiSel() != null) {
            obj = item.asMultiSel().getFirstShape();
        }
        if (obj != null) {
            // Main ideas and floating topics get the central-topic label and any other shape gets
            // the subtopic label; an item that is neither a shape nor a multi-selection gets no
            // topic_type.
            if (obj.getType() == ID_Schema4.ID4_MainIdea || obj.getType() == ID_Schema4.ID4_Floating) {
                map.put("topic_type", "中心主题");
            } else {
                map.put("topic_type", "子主题");
            }
        }
        // mode must not be null, because switching on a null enum throws NullPointerException; a
        // mode with no case adds no layout_type, and the event is still sent.
        switch (mode) {
            case OLyt_Map:
                map.put("layout_type", "思维导图");
                break;
            case OLyt_LeftMap:
                map.put("layout_type", "左向导图");
                break;
            case OLyt_RightMap:
                map.put("layout_type", "右向导图");
                break;
            case OLyt_BracketRight:
                map.put("layout_type", "括号图（向右）");
                break;
            case OLyt_BracketLeft:
                map.put("layout_type", "括号图（向左）");
                break;
            case OLyt_MapACW:
                map.put("layout_type", "逆向导图");
                break;
            case OLyt_MapDown:
                map.put("layout_type", "平衡向下导图");
                break;
            case OLyt_Tree:
                map.put("layout_type", "树状图（向下对称）");
                break;
            case OLyt_TreeUp:
                map.put("layout_type", "树状图（向上对称）");
                break;
            case OLyt_LeftTree:
                map.put("layout_type", "树状图（左下）");
                break;
            case OLyt_LeftTreeUp:
                map.put("layout_type", "树状图（左上）");
                break;
            case OLyt_RightTreeUp:
                map.put("layout_type", "树状图（右上）");
                break;
            case OLyt_RightTree:
                map.put("layout_type", "树状图（右下）");
                break;
            case OLyt_Top:
                map.put("layout_type", "组织结构图（向上）");
                break;
            case OLyt_TopBottom:
                map.put("layout_type", "组织结构图（上下双向）");
                break;
            case OLyt_Bottom:
                map.put("layout_type", "组织结构图（向下）");
                break;
            case OLyt_TimeBottom:
                map.put("layout_type", "时间轴（向下）");
                break;
            case OLyt_TimeTop:
                map.put("layout_type", "时间轴（向上）");
                break;
            case OLyt_TimeLeft:
                map.put("layout_type", "时间轴（向左）");
                break;
            case OLyt_TimeRight:
                map.put("layout_type", "时间轴（向右）");
                break;
            case OLyt_TimeRightTurn:
                map.put("layout_type", "时间轴（S型）");
                break;
            case OLyt_FishLeft:
                map.put("layout_type", "鱼骨图（向左）");
                break;
            case OLyt_FishRight:
                map.put("layout_type", "鱼骨图（向右）");
                break;
            case OLyt_TreeTableTop:
                map.put("layout_type", "树形表格（标题置顶）");
                break;
            case OLyt_TreeTableLeft:
                map.put("layout_type", "树形表格（标题靠左）");
                break;
            case OLyt_Circle:
                map.put("layout_type", "圆形图");
                break;
            case OLyt_Bubble:
                map.put("layout_type", "气泡图");
                break;
            case OLyt_Sector:
                map.put("layout_type", "扇形放射图");
                break;
            case OLyt_MatrixRow:
                map.put("layout_type", "矩阵图（行布局）");
                break;
            case OLyt_MatrixColumn:
                map.put("layout_type", "矩阵图（列布局）");
                break;
        }
        BaseStatisticsUtils.reportEventWithParams("mixed_layout_click", map);
    }

    public static List loadLayoutItems() {
        // Built only when the cache is null or empty; later calls return the same list object,
        // whose groups and options refreshLayoutSelection then mutates.
        if (allLayoutItems != null && allLayoutItems.size() > 0) {
            return allLayoutItems;
        }
        allLayoutItems = new ArrayList<>();
        // Groups are added in index order 0 to 11, and options in the order a row tap tries them;
        // for example, tapping the tree group applies OLyt_RightTree whenever that mode is
        // enabled.
        LayoutItem item;
        //思维导图
        item = new LayoutItem(0);
        item.layoutName = R.string.tip_layout_type_map;
        item.layoutIcon = R.drawable.vector_layout_map;
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_Map, R.drawable.vector_item_layout_map_forward));
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_MapACW, R.drawable.vector_item_layout_map_reverse));
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_MapDown, R.drawable.vector_item_layout_map_down));
        allLayoutItems.add(item);
        //逻辑分层
        item = new LayoutItem(1);
        item.layoutName = R.string.tip_layout_type_logic;
        item.layoutIcon = R.drawable.vector_layout_right;
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_RightMap, R.drawable.vector_item_layout_logic_right));
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_LeftMap, R.drawable.vector_item_layout_logic_left));
        allLayoutItems.add(item);
        //括号图
        item = new LayoutItem(2);
        item.layoutName = R.string.tip_layout_type_bracket;
        item.layoutIcon = R.drawable.vector_layout_bracket_right;
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_BracketRight, R.drawable.vector_item_layout_bracket_right));
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_BracketLeft, R.drawable.vector_item_layout_bracket_left));
        allLayoutItems.add(item);
        //树状图
        item = new LayoutItem(3);
        item.layoutName = R.string.tip_layout_type_tree;
        item.layoutIcon = R.drawable.vector_layout_tree_right_bottom;
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_RightTree, R.drawable.vector_item_layout_tree_right_down));
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_LeftTree, R.drawable.vector_item_layout_tree_left_down));
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_Tree, R.drawable.vector_item_layout_tree_down));
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_RightTreeUp, R.drawable.vector_item_layout_tree_right_up));
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_LeftTreeUp, R.drawable.vector_item_layout_tree_left_up));
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_TreeUp, R.drawable.vector_item_layout_tree_up));
        allLayoutItems.add(item);
        //组织结构图
        item = new LayoutItem(4);
        item.layoutName = R.string.tip_layout_type_org;
        item.layoutIcon = R.drawable.vector_layout_bottom;
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_Bottom, R.drawable.vector_item_layout_org_down));
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_TopBottom, R.drawable.vector_item_layout_org_up_bottom));
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_Top, R.drawable.vector_item_layout_org_up));
        allLayoutItems.add(item);
        //时间轴
        item = new LayoutItem(5);
        item.layoutName = R.string.tip_layout_type_timeline;
        item.layoutIcon = R.drawable.vector_layout_timeline_bottom;
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_TimeRight, R.drawable.vector_item_layout_timeline_right));
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_TimeBottom, R.drawable.vector_item_layout_timeline_down));
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_TimeRightTurn, R.drawable.vector_item_layout_timeline_s_style));
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_TimeLeft, R.drawable.vector_item_layout_timeline_left));
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_TimeTop, R.drawable.vector_item_layout_timeline_up));
        allLayoutItems.add(item);
        //鱼骨图
        item = new LayoutItem(6);
        item.layoutName = R.string.tip_layout_type_fish;
        item.layoutIcon = R.drawable.vector_layout_fish_left;
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_FishRight, R.drawable.vector_item_layout_fish_right));
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_FishLeft, R.drawable.vector_item_layout_fish_left));
        allLayoutItems.add(item);
        //树形表格
        item = new LayoutItem(7);
        item.layoutName = R.string.tip_layout_type_sheet;
        item.layoutIcon = R.drawable.vector_layout_sheet_left;
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_TreeTableLeft, R.drawable.vector_item_layout_sheet_left));
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_TreeTableTop, R.drawable.vector_item_layout_sheet_up));
        allLayoutItems.add(item);
        //圆形图
        item = new LayoutItem(8);
        item.layoutName = R.string.tip_layout_type_circle;
        item.layoutIcon = R.drawable.vector_layout_circle;
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_Circle, R.drawable.vector_item_layout_circle));
        allLayoutItems.add(item);
        //气泡图
        item = new LayoutItem(9);
        item.layoutName = R.string.tip_layout_type_bubble;
        item.layoutIcon = R.drawable.vector_layout_bubble;
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_Bubble, R.drawable.vector_item_layout_bubble));
        allLayoutItems.add(item);
        //扇形图
        item = new LayoutItem(10);
        item.layoutName = R.string.tip_layout_type_sector;
        item.layoutIcon = R.drawable.vector_layout_sector;
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_Sector, R.drawable.vector_item_layout_sector));
        allLayoutItems.add(item);
        //矩阵图
        item = new LayoutItem(11);
        item.layoutName = R.string.tip_layout_type_matrix;
        item.layoutIcon = R.drawable.vector_layout_matrix_row;
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_MatrixRow, R.drawable.vector_item_layout_sheet_left));
        item.layoutOptions.add(new LayoutOptions(LayoutMode.OLyt_MatrixColumn, R.drawable.vector_item_layout_sheet_left));
        allLayoutItems.add(item);
        return allLayoutItems;
    }

    /**
     * @see #updateRecyclerLayout(boolean) 中初始化
     */
    public class LayoutAdapter extends RecyclerView.Adapter<LayoutAdapter.ViewHolder> {

        /**
         * Rows currently shown; it starts as all groups and is cleared and refilled in place by
         * refreshLayoutSelection.
         */
        List<LayoutItem> layoutItems;
        boolean isDarkMode;

        public LayoutAdapter() {
            layoutItems = new ArrayList<>();
            layoutItems.addAll(loadLayoutItems());
        }

        public void setDarkMode(boolean isDarkMode) {
            // Every row is redrawn because card and text colors depend on this flag.
            this.isDarkMode = isDarkMode;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return layoutItems.size();
        }

        @NonNull
        @Override
        public LayoutAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemShapeLayoutBinding binding = ItemShapeLayoutBinding.inflate(LayoutInflater.from(parent.getContext()),
                    parent, false);
            return new ViewHolder(binding);
        }


        @Override
        public void onBindViewHolder(@NonNull LayoutAdapter.ViewHolder holder, int i) {
            // The holder's layout position is used as the row index, and the click listener below
            // captures this value.
            int position = holder.getLayoutPosition();
            LayoutItem item = layoutItems.get(position);
            // The selection is matched by group index rather than by object.
            boolean selected = getSelectItem() != null && getSelectItem().index == item.index;
            //下一个选中，当前背景隐藏分割线
            boolean nextSelect = false;
            // The divider is hidden under the selected row, under the row just above it, and under
            // the last row.
            if (getSelectItem() != null && i < layoutItems.size() - 1) {
                nextSelect = getSelectItem().index == layoutItems.get(position + 1).index;
            }
            holder.binding.getRoot().setVisibility(View.VISIBLE);
            holder.binding.viewLine.setVisibility((selected || nextSelect || position == layoutItems.size() - 1) ?
                    View.INVISIBLE : View.VISIBLE);
            holder.binding.ivSelect.setVisibility(selected ? View.VISIBLE : View.GONE);
            // A selected row gets a highlighted card color; unselected rows are transparent in
            // dark mode and white otherwise.
            int backColor = isDarkMode ? (selected ? Color.parseColor("#333333") : Color.TRANSPARENT) :
                    (selected ? Color.parseColor("#F8F8F8") : Color.WHITE);
            holder.binding.cardBg.setCardBackgroundColor(backColor);
            holder.binding.tvShapeLayout.setTextColor(Color.parseColor(isDarkMode ? "#CCCCCC" : "#333333"));
            holder.binding.tvShapeLayout.setText(holder.binding.tvShapeLayout.getContext().getString(item.layoutName));
            holder.binding.ivShapeLayout.setImageResource(item.layoutIcon);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.binding.cardBg.getLayoutParams();
            // The first row gets a small top margin and the last row a larger bottom margin to pad
            // both ends of the list; a list with a single row takes the first-row branch.
            if (position == 0) {
                params.topMargin = ((int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_2));
                params.bottomMargin = (0);
            } else if (position == layoutItems.size() - 1) {
                params.topMargin = (0);
                params.bottomMargin = ((int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_18));
            } else {
                params.topMargin = (0);
                params.bottomMargin = (0);
            }
            holder.binding.cardBg.setLayoutParams(params);

            // A tap applies the group's first enabled option, or does nothing when none is
            // enabled; on the selected group this may differ from the current layout.
            holder.binding.constraintContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < layoutItems.get(position).layoutOptions.size(); i++) {
                        if (layoutItems.get(position).layoutOptions.get(i).enable) {
                            applyLayoutModeWithRequest(layoutItems.get(position).layoutOptions.get(i).layoutMode);
                            return;
                        }
                    }
                }
            });

        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(ItemShapeLayoutBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            ItemShapeLayoutBinding binding;
        }
    }

    public LayoutItem getSelectItem() {
        return selectItem;
    }

    public final void refreshPageLayouts() {
        // Needs an active document and page; otherwise the grid is left untouched.
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null || doc.getDocAider().getActivePage() == null) {
            return;
        }
        // Ensures pageAdapter exists and the grid is installed before its lists are rebuilt.
        updateRecyclerLayout(true);
        EDMMShape mainIdea = doc.getDocAider().getActivePage().getMainIdea();
        // -1 means no cell matches the main idea's current layout.
        int index = -1;
        pageAdapter.items.clear();
        // The main idea's supported layouts are offered, or the default set when the page has no
        // main idea.
        if (mainIdea != null) {
            mainIdea.collectLayouts(pageAdapter.items);
        } else {
            pageAdapter.items.addAll(EDLayoutNormal.sUseLayout);
        }
        pageAdapter.pics.clear();
        // Modes without an icon are removed in place, and i steps back so the next mode is not
        // skipped; this keeps items and pics index-aligned. Example: [A, B, C] with no icon for B
        // leaves items [A, C], and a current layout of C gives index 1.
        for (int i = 0; i < pageAdapter.items.size(); i++) {
            int icon = AppConst.getLayoutIcon(pageAdapter.items.get(i));
            if (icon != -1) {
                pageAdapter.pics.add(icon);
                if (mainIdea != null && pageAdapter.items.get(i) == mainIdea.getLayout2()) {
                    index = i;
                }
            } else {
                pageAdapter.items.remove(i);
                i--;
            }
        }
        pageAdapter.selectIndex = index;
        pageAdapter.notifyDataSetChanged();
        // With no selection, the first cell's icon is published; an empty grid publishes nothing.
        int pageIndex = pageAdapter.selectIndex > -1 ? pageAdapter.selectIndex : 0;
        if (pageAdapter.pics.size() > pageIndex) {
            pageMenuViewModel.setShapeLayout(pageAdapter.pics.get(pageAdapter.selectIndex > -1 ? pageAdapter.selectIndex : 0));
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // A new active shape re-runs the topic refresh, and a null value switches to page mode.
        viewModel.getActiveShape().observe(getViewLifecycleOwner(), new Observer<EDItem>() {
            @Override
            public void onChanged(EDItem edItem) {
                refreshLayoutSelection(edItem);
            }
        });
        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent event) {
                // Only events for the layout menu are handled; a positive display width replaces
                // contentWidth, and the grid recomputes its cell width before redrawing.
                if (event.getMenuPosition() == PageMenuViewModel.INDEX_LAYOUT) {
                    if (event.getDisplayWidth() > 0) {
                        contentWidth = event.getDisplayWidth();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (pageAdapter != null) {
                        pageAdapter.updateItemWidth();
                        pageAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        viewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Header colors follow the dark flag, and each adapter that exists redraws with
                // it.
                binding.ivBack.setColorFilter(AppConfig.getColor(aBoolean ? R.color.fill_color_f4f7fc : R.color.fill_color_333333));
                binding.tvTitle.setTextColor(AppConfig.getColor(aBoolean ? R.color.fill_color_eef0f2 : R.color.fill_color_333333));
                binding.viewLine.setBackgroundColor(AppConfig.getColor(aBoolean ? R.color.fill_color_14ffffff : R.color.fill_color_f0f0f0));

                if (adapter != null) {
                    adapter.setDarkMode(aBoolean);
                }
                if (pageAdapter != null) {
                    pageAdapter.setDarkMode(aBoolean);
                }
            }
        });
    }

    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
        // Both view models are scoped to the activity and so are shared with its other fragments;
        // they must be set before the listeners and refresh methods that read them run.
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
        viewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
    }

    public class PageLayoutAdapter extends RecyclerView.Adapter<PageLayoutAdapter.ViewHolder> {

        /**
         * Modes offered on the page, index-aligned with pics, which holds their icons and
         * determines getItemCount.
         */
        Vector<LayoutMode> items;
        List<Integer> pics;
        /**
         * Position of the cell holding the main idea's current layout, or -1 when none does.
         */
        public int selectIndex;
        boolean isDarkMode;
        int margin;
        /**
         * Cell width in pixels; it stays 0 until updateItemWidth runs, which within this fragment
         * happens only from the layout menu observer.
         */
        int itemWidth;

        public PageLayoutAdapter() {
            selectIndex = -1;
            items = new Vector<>();
            pics = new ArrayList<>();
            margin = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_7);
        }

        @NonNull
        @Override
        public PageLayoutAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_page_layout,
                    parent, false));
        }

        public void updateItemWidth() {
            // Example: contentWidth 800, the 34 dimension at 34 pixels and margin 7 give (800 -
            // 34) / 4 - 7 = 184.5, truncated to 184.
            itemWidth = (int) ((contentWidth - getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_34)) / spanCount - margin);
        }

        public void setDarkMode(boolean isDarkMode) {
            this.isDarkMode = isDarkMode;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull PageLayoutAdapter.ViewHolder holder, int position) {
            position = holder.getLayoutPosition();
            holder.iv_icon.setImageResource(pics.get(position));
            // While the fragment is resumed, binding the selected cell publishes its icon to the
            // page menu view model.
            if (selectIndex == holder.getLayoutPosition() && TopicLayoutFragment.this.isResumed()) {
                pageMenuViewModel.setShapeLayout(pics.get(position));
            }
            // The background selector is chosen from DarkConst at bind time, and setSelected
            // drives the selector's selected state.
            holder.iv_bg.setBackgroundResource(!DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.selector_page_layout : com.melnoro.mindmaster.R.drawable.selector_page_layout_dark);
            holder.iv_bg.setSelected(selectIndex == position);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Cells in the first row, positions below spanCount, get the larger top margin.
            if (position < spanCount) {
                layoutParams.topMargin = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_18);
                layoutParams.bottomMargin = (margin);
                layoutParams.leftMargin = (margin);
                layoutParams.rightMargin = (margin);
            } else {
                layoutParams.topMargin = (margin);
                layoutParams.bottomMargin = (margin);
                layoutParams.leftMargin = (margin);
                layoutParams.rightMargin = (margin);
            }
            layoutParams.width = itemWidth;
            // Height keeps a fixed ratio to width; a width of 184 gives 117.
            layoutParams.height = (int) (itemWidth * 0.6375f);
        }

        @Override
        public void onBindViewHolder(@NonNull PageLayoutAdapter.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Without payloads the full bind runs; a payload must be a Boolean giving the cell's
            // new selected state, and only the background and the published icon are updated.
            if (payloads.size() == 0) {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            boolean selected = (boolean) payloads.get(0);
            holder.iv_bg.setSelected(selected);
            if (selected && TopicLayoutFragment.this.isResumed()) {
                pageMenuViewModel.setShapeLayout(pics.get(holder.getLayoutPosition()));
            }
        }

        @Override
        public int getItemCount() {
            return pics.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            AppCompatImageView iv_icon;
            View iv_bg;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_icon = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_icon);
                iv_bg = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_bg);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the already selected cell does nothing; otherwise the mode at
                        // the same position in items is applied.
                        if (getLayoutPosition() == selectIndex) {
                            return;
                        }
                        TopicLayoutFragment.this.applyLayoutModeWithRequest(items.get(getLayoutPosition()));
                    }
                });
            }
        }


    }
}
