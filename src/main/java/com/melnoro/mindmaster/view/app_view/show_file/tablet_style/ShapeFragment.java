/*
 * Shows a four-column grid of asset thumbnails for the shape styles that fit the active item, and
 * writes a tapped style back to the active document. The activity-scoped view models drive it. The
 * active-shape and page-layout observers call updateShapeSelection, which maps the item to a
 * zero-based selectIndex and picks a thumbnail list through refreshAdapter. Menu-index events size
 * the cells through setContentWidth. ShapeAdapter diffs each new list, highlights the cell at the
 * shared selectIndex, and reports the highlighted path to pageMenuViewModel. initListeners reads
 * the view models that onFragmentCreated fetches, so onFragmentCreated must run first.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.FragmentShapeStyleBinding;
import com.melnoro.mindmaster.databinding.ItemPageShapeBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ShapeFragment extends EDBaseFragment implements View.OnClickListener {
    FragmentShapeStyleBinding binding;
    ShapeAdapter adapter;
    ShowMindFileViewModel showMindFileViewModel;
    PageMenuViewModel pageMenuViewModel;
    /**
     * Side of each square cell in pixels. It stays 0 until setContentWidth receives a positive
     * width.
     */
    int itemWidth;
    int spanCount = 4;
    /**
     * Zero-based position of the highlighted cell, or -1 for none. It is shared by
     * updateShapeSelection, both bind methods and the click handler, and it is always one less
     * than the style number sent to applyItemStyle.
     */
    private int selectIndex = -1;
    int contentWidth;
    /**
     * Ordinal of the item's type, or of ID4_Shape when no shape item is active.
     */
    private int shapeType = -1;

    public static ShapeFragment newInstance() {
        Bundle args = new Bundle();
        ShapeFragment fragment = new ShapeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentName = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.background_image);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentShapeStyleBinding.inflate(inflater, container, false);
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(),spanCount);

        binding.recyclerShapeStyle.setLayoutManager(layoutManager);
        adapter = new ShapeAdapter();
        binding.recyclerShapeStyle.setAdapter(adapter);
        binding.ivBack.setOnClickListener(this);

        return binding.getRoot();
    }

    /**
     * For a multi-selection, the primary item stands in for the group. The grid list is rebuilt
     * before any highlight is moved, so index checks run against the new item count.
     */
    public final void updateShapeSelection(EDItem item) {
        int oldIndex = selectIndex;
        if (item != null && item.asMultiSel() != null) {
            item = item.asMultiSel().findPrimaryItem();
        }

        if (item != null && item.asShape() != null) {
            // Normalized styles start at 1, so style 3 gives position 2. A style of 0 or less
            // clamps to the first cell.
            selectIndex = item.asShape().getNormalizedShapeStyle() - 1;
            if (selectIndex < 0) {
                selectIndex = 0;
            }
            shapeType = item.getType().ordinal();
        } else {
            selectIndex = -1;
            shapeType = ID_Schema4.ID4_Shape.ordinal();
        }

        refreshAdapter(item);
        // An identical list dispatches no updates, so the highlight moves by payload, as a click
        // moves it.
        if (oldIndex != selectIndex) {
            // The old index may lie past the end of a shorter new list. For example, topic
            // position 20 no longer exists after a switch to the three relationship images, so it
            // is only notified while it is in range.
            if (oldIndex >= 0 && oldIndex < adapter.getItemCount()) {
                adapter.notifyItemChanged(oldIndex, false);
            }
            if (selectIndex >= 0 && selectIndex < adapter.getItemCount()) {
                adapter.notifyItemChanged(selectIndex, true);
            }
        }
    }

    /**
     * A zero or negative width returns early and keeps the last size. For a width of 1000 and a
     * reserved 64, each cell is (1000 − 64) / 4 = 234 px. The full rebind is needed because
     * onBindViewHolder reads itemWidth.
     */
    public void setContentWidth(int contentWidth) {
        if (contentWidth <= 0) {
            return;
        }
        this.contentWidth = contentWidth ;
        itemWidth = (int) ((contentWidth - getResources().getDimension(R.dimen.width_size_default_64)) / 4f);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Returns without touching the list when no document is active, and a null item clears the
     * grid. Summary, callout, boundary and relationship items each get their own set. A
     * special-layout item that is the main idea or floating gets the fish set, and every other
     * item gets the topic set.
     */
    public final void refreshAdapter(EDItem item) {
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null) {
            return;
        }
        List mNewFragments;
        if (item == null) {
            mNewFragments = new ArrayList();
        } else {
            switch (item.getType()) {
                case ID4_Summary:
                    mNewFragments = summaryImages();
                    break;
                case ID4_Callout:
                    mNewFragments = calloutImages();
                    break;
                case ID4_Boundary:
                    mNewFragments = boundaryImages();
                    break;
                case ID4_RelatConnector:
                    mNewFragments = relationshipImages();
                    break;
                default:
                    if (item.isSpecialLayout()) {
                        if (!item.isMainIdea() && !item.isFloating()) {
                            mNewFragments = topicImages();
                        } else {
                            mNewFragments = fishImages();
                        }
                    } else {
                        mNewFragments = topicImages();
                    }


                    break;
            }
        }
        adapter.setItems(mNewFragments);
    }

    /**
     * Paths are relative to the asset root and numbered from 1, so list position p shows file p +
     * 1. This matches the selectIndex + 1 style number that a click applies.
     */
    public final List boundaryImages() {
        List mNewFragments = new ArrayList();
        for (int i = 1; i <= 10; i++) {
            mNewFragments.add(new ImgItem("shape/boundary/boundary" + i + ".png"));
        }
        return mNewFragments;
    }

    public final List calloutImages() {
        List mNewFragments = new ArrayList();

        for (int i = 1; i <= 15; i++) {
            mNewFragments.add(new ImgItem("shape/callout/callout" + i + ".png"));
        }
        return mNewFragments;
    }

    public final List fishImages() {
        List mNewFragments = new ArrayList();

        for (int i = 1; i <= 10; i++) {
            mNewFragments.add(new ImgItem("shape/fish/fish" + i + ".png"));
        }
        return mNewFragments;
    }

    /**
     * Three entries fit in the first row, so every relationship cell gets the larger top margin.
     */
    public final List relationshipImages() {
        List mNewFragments = new ArrayList();
        for (int i = 1; i <= 3; i++) {
            mNewFragments.add(new ImgItem("shape/relationship/relationship" + i + ".png"));
        }
        return mNewFragments;
    }

    public final List summaryImages() {
        List mNewFragments = new ArrayList();
        for (int i = 1; i <= 10; i++) {
            mNewFragments.add(new ImgItem("shape/summary/summary" + i + ".png"));
        }
        return mNewFragments;
    }

    /**
     * Thirty topic styles at four per row fill eight rows, the last holding two cells.
     */
    public final List topicImages() {
        List mNewFragments = new ArrayList();
        mNewFragments.clear();
        for (int i = 1; i <= 30; i++) {
            mNewFragments.add(new ImgItem("shape/topic/topic" + i + ".png"));
        }
        return mNewFragments;
    }

    @Override
    public void initListeners() {
        // Each change of the active shape moves the highlight and may swap the thumbnail set.
        showMindFileViewModel.getActiveShape().observe(getViewLifecycleOwner(), new Observer<EDItem>() {
            @Override
            public void onChanged(EDItem item) {
                updateShapeSelection(item);
            }
        });
        // The grid is fully rebound because onBindViewHolder reads the current dark-mode state for
        // the icon tint and the cell background.
        showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDarkMode) {
                binding.ivBack.setColorFilter(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_f4f7fc : com.melnoro.edbean.R.color.fill_color_333333));
                binding.tvTitle.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_eef0f2 : com.melnoro.edbean.R.color.fill_color_000000));
                binding.viewLine.setBackgroundColor(AppConfig.getColor(isDarkMode? com.melnoro.edbean.R.color.fill_color_14ffffff :com.melnoro.edbean.R.color.fill_color_f0f0f0));
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent menuTypeEvent) {

                // Only the style, shape and cover-style menu pages resize this grid. Events for
                // other pages are ignored.
                if (menuTypeEvent.getMenuPosition() != PageMenuViewModel.INDEX_STYLE
                      && menuTypeEvent.getMenuPosition() != PageMenuViewModel.INDEX_SHAPE && menuTypeEvent.getMenuPosition() != PageMenuViewModel.INDEX_COVER_STYLE) {
                    return;
                }
                if (adapter == null) {
                    return;
                }

                setContentWidth(menuTypeEvent.getDisplayWidth());
            }
        });

        showMindFileViewModel.getPageLayout().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // An empty page list returns before getActivePage is reached. With no active item,
                // the active page's main idea is used instead.
                EDDocument doc = DocManager.getActiveDocument();
                if (doc == null || doc.getPageList().isEmpty()) {
                    return;
                }
                EDItem item = doc.getDocAider().getActiveItem();
                if (item == null) {

                    item = (doc.getDocAider().getActivePage().getMainIdea());
                }
                updateShapeSelection(item);
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivBack.getId()) {
            // Asks the menu model to pop this menu.
            pageMenuViewModel.popMenu();
        }
    }

    /**
     * One thumbnail, holding its path relative to the asset root. The diff callback matches items
     * by this path alone.
     */
    public static class ImgItem {
        String path;

        public ImgItem(String path) {
            this.path = path;
        }
    }

    @Override
    public void onFragmentCreated() {
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
    }

    public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ViewHolder> {
        List<ImgItem> mNewFragments = new ArrayList<>();

        @Override
        public ShapeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(ItemPageShapeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        /**
         * The diff is computed against the old list before the swap, and then dispatched. An
         * identical list dispatches nothing, which is why updateShapeSelection sends its own
         * payload notifications.
         */
        public void setItems(List mNewFragments) {
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MyCallback(this.mNewFragments, mNewFragments));
            this.mNewFragments = mNewFragments;
            diffResult.dispatchUpdatesTo(this);
        }

        @Override
        public int getItemCount() {
            return mNewFragments.size();
        }

        @Override
        public void onBindViewHolder(ShapeAdapter.ViewHolder holder, int position) {
            int currentPosition = holder.getLayoutPosition();
            String path = "file:///android_asset/";
            ImgItem item = mNewFragments.get(currentPosition);
            path += item.path;
            ImageLoader.loadUrlNoCache(holder.itemView.getContext(), path, holder.binding.ivIcon);

            holder.binding.ivIcon.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? com.melnoro.edbean.R.color.fill_color_eef0f2 : com.melnoro.edbean.R.color.fill_color_000000));

            holder.binding.ivBg.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.selector_page_layout_dark2 : com.melnoro.mindmaster.R.drawable.selector_page_layout);
            // Binding the selected cell also reports its path to the menu model, so a full rebind
            // re-announces the current shape.
            boolean isSelected = holder.getLayoutPosition() == selectIndex;
            holder.binding.ivBg.setSelected(isSelected);
            if (isSelected) {
                pageMenuViewModel.setShape(item.path);
            }
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.binding.constraintItem.getLayoutParams();
            // Positions 0 to 3 form the first row and get a larger top margin. All other cells use
            // the smaller margin on every side.
            if (holder.getLayoutPosition() < spanCount) {
                layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.width_size_default_5);
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.width_size_default_16);
                layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.width_size_default_5);
                layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.width_size_default_5);
            } else {
                layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.width_size_default_5);
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.width_size_default_5);
                layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.width_size_default_5);
                layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.width_size_default_5);
            }
            // The cell is kept square. Until a width is set, itemWidth is 0.
            layoutParams.height = layoutParams.width = itemWidth;
            holder.itemView.setLayoutParams(layoutParams);

        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List payloads) {
            // A Boolean payload toggles only the highlight and skips the image reload and layout
            // work. Only the first payload is read, and true also reports the path. Empty payloads
            // fall through to the full bind.
            if (payloads.size() > 0) {
                boolean isSelect = (boolean) payloads.get(0);
                holder.binding.ivBg.setSelected(isSelect);
                if (isSelect) {
                    ImgItem item = mNewFragments.get(position);
                    pageMenuViewModel.setShape(item.path);
                }
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ItemPageShapeBinding binding;

            public ViewHolder(ItemPageShapeBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int currentPosition = getLayoutPosition();
                        EDDocument doc = DocManager.getActiveDocument();
                        // Taps are ignored on the cell that is already selected, when no document
                        // is active, and on rapid repeat clicks.
                        if (currentPosition != selectIndex && doc != null && !SystemUtil.isFastClick()) {
                            // A document without a page background shows a tip and keeps the
                            // current selection.
                            if(!doc.getDocAider().hasPageBackground()) {
                                ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_not_support_shape), false);
                                return;
                            }
                            // Un-highlights the old cell, highlights the new one and applies its
                            // style. Tapping position 4 applies style 5, which
                            // updateShapeSelection maps back to position 4.
                            if (selectIndex >= 0) {
                                notifyItemChanged(selectIndex, false);
                            }
                            selectIndex = currentPosition;
                            notifyItemChanged(selectIndex, true);
                            doc.getDocAider().applyItemStyle(selectIndex + 1);
                        }
                    }
                });
            }
        }

    }

    /**
     * Identity and contents are both judged by path, so a list with the same paths in the same
     * order yields no updates.
     */
    public static class MyCallback extends DiffUtil.Callback {
        private List<ImgItem> mOldList;
        private List<ImgItem> mNewList;

        public MyCallback(List<ImgItem> oldList, List<ImgItem> newList) {
            mOldList = oldList;
            mNewList = newList;
        }

        @Override
        public int getNewListSize() {
            return mNewList.size();
        }


        @Override
        public int getOldListSize() {
            return mOldList.size();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return Objects.equals(mOldList.get(oldItemPosition).path, mNewList.get(newItemPosition).path);
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return Objects.equals(mOldList.get(oldItemPosition).path, mNewList.get(newItemPosition).path);
        }
    }
}
