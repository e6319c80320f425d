/*
 * Shows memory-cover line styles as a five-column grid of asset images and records the user's
 * pick. initListeners loads two items into MemoryLineStyleAdapter, which diffs lists by asset path
 * through MyCallback. It also subscribes to the activity-scoped view models: menu events resize
 * the cells and restore the selection from CoverManager, and dark-mode changes rebind the rows. A
 * row click moves the highlight with Boolean payloads and writes the chosen style either to the
 * last selected cover or to the document and CoverManager. It then refreshes the document view and
 * publishes the style, and selectIndex is the one selection state read by both binding and clicks.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.CoverManager;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDCover;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.FragmentShapeStyleBinding;
import com.melnoro.mindmaster.databinding.ItemCoverLineStyleBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MemoryLineStyleFragment extends EDBaseFragment implements View.OnClickListener {
    public static MemoryLineStyleFragment newInstance() {
        Bundle args = new Bundle();
        MemoryLineStyleFragment fragment = new MemoryLineStyleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    FragmentShapeStyleBinding binding;
    ShowMindFileViewModel showMindFileViewModel;
    PageMenuViewModel pageMenuViewModel;
    MemoryLineStyleAdapter adapter;
    /**
     * -1 means nothing is selected. No row position equals it, so every row binds unselected until
     * a menu event or a click sets it.
     */
    private int selectIndex = -1;
    int contentWidth;
    int spanCount = 5;
    /**
     * Side length of each cell in pixels. It is 0 until updateItemWidth gets a positive width, and
     * onBindViewHolder applies it as both width and height.
     */
    int itemWidth;

    /**
     * A width of zero or less is ignored and the old size is kept. Otherwise the dimension margin
     * is subtracted and the rest split into five cells, truncated. For example, a 600 px container
     * with a 64 px margin gives (600 - 64) / 5 = 107.2, so 107 px. The divisor is a literal 5
     * rather than spanCount, and a full rebind follows so every cell takes the new size.
     */
    public void updateItemWidth(int containerWidth) {
        if (containerWidth <= 0) return;
        contentWidth = containerWidth;
        float margin = getResources().getDimension(R.dimen.width_size_default_64);
        itemWidth = (int) ((contentWidth - margin) / 5f);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentName = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_cover_line_style);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentShapeStyleBinding.inflate(inflater, container, false);
        // spanCount sets the number of grid columns and also marks the first-row boundary in
        // onBindViewHolder.
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), spanCount);
        binding.recyclerShapeStyle.setLayoutManager(layoutManager);
        adapter = new MemoryLineStyleAdapter();
        binding.recyclerShapeStyle.setAdapter(adapter);
        binding.constraintTitle.setVisibility(View.GONE);
        return binding.getRoot();
    }

    /**
     * Builds two items whose asset-relative paths are shape/cover/cover1.png and
     * shape/cover/cover2.png. Their positions 0 and 1 are what the click handler turns into line
     * styles 0 and 1.
     */
    public final List buildCoverItems() {
        List coverList = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            coverList.add(new ImgItem("shape/cover/cover" + i + ".png"));
        }
        return coverList;
    }

    @Override
    public void initListeners() {
        List coverList = buildCoverItems();
        // The adapter list starts empty, so this first submit dispatches two insertions.
        // Submitting the same paths again finds every item unchanged and dispatches nothing.
        adapter.submitList(coverList);
        showMindFileViewModel.getActiveShape().observe(getViewLifecycleOwner(), new Observer<EDItem>() {
            @Override
            public void onChanged(EDItem o) {
                applyItem(o);
            }
        });
        showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDarkMode) {
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        });
        // Each menu event resizes the cells to the event's display width. The selection then comes
        // from the last selected cover's line style, or from CoverManager's stored style when
        // there is no such cover. The style is used directly as a row position, so style 0
        // highlights the first image and style 1 the second. When the width is positive, the
        // rebind queued by updateItemWidth runs on a later layout pass, after the new index is
        // set.
        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent menuTypeEvent) {
                updateItemWidth(menuTypeEvent.getDisplayWidth());
                EDCover cover = CoverManager.getInstance().getLastSelectedCover();
                if (cover != null) {
                    setSelectIndex(cover.getLineStyle());
                } else {
                    setSelectIndex(CoverManager.getInstance().getCoverLineStyle());
                }
            }
        });
        showMindFileViewModel.getPageLayout().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Stops when no document is open or it has no pages. Otherwise the active item, or
                // the active page's main idea when no item is active, goes to applyItem.
                EDDocument doc = DocManager.getActiveDocument();
                if (doc == null || doc.getPageList().isEmpty())
                    return;
                EDItem currentShape = doc.getDocAider().getActiveItem();
                if (currentShape == null)
                    currentShape = doc.getDocAider().getActivePage().getMainIdea();
                applyItem(currentShape);
            }
        });
    }

    public final void applyItem(EDItem active) {
    }

    @Override
    public void onFragmentCreated() {
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
    }

    @Override
    public void onClick(View v) {
        // The back view is the only view handled here, and it pops the shared menu.
        if (v.getId() == binding.ivBack.getId()) {
            pageMenuViewModel.popMenu();
        }
    }

    /**
     * Renders ImgItem rows from the outer fragment's state (selectIndex, itemWidth, spanCount), so
     * any change to those needs a notify before it shows.
     */
    public class MemoryLineStyleAdapter extends RecyclerView.Adapter<MemoryLineStyleAdapter.ViewHolder> {
        List<ImgItem> mLineStyleList = new ArrayList<>();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(ItemCoverLineStyleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        /**
         * The diff is computed against the current list before the field is swapped, then
         * dispatched so only real changes reach the RecyclerView. The caller's list object is kept
         * as the backing list.
         */
        public void submitList(List list) {
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new MyCallback(mLineStyleList, list));
            mLineStyleList = list;
            result.dispatchUpdatesTo(this);
        }

        @Override
        public int getItemCount() {
            return mLineStyleList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final int pos = holder.getLayoutPosition();
            // Paths are relative to the app's assets, and this prefix turns them into asset URLs
            // for the image loader.
            String path = "file:///android_asset/" + mLineStyleList.get(pos).path;
            ImageLoader.loadUrlNoCache(holder.itemView.getContext(), path, holder.binding.ivIcon);
            // The background depends on dark mode, which is why a dark-mode change rebinds every
            // row.
            holder.binding.ivBg.setBackgroundResource(DarkConst.isDarkMode() ? R.drawable.selector_page_layout_dark2 : R.drawable.selector_page_layout);
            // Binding the selected row also pushes its path to PageMenuViewModel.setShape, so
            // every full rebind announces the current pick again.
            boolean selected_n = holder.getLayoutPosition() == getSelectIndex();
            holder.binding.ivBg.setSelected(selected_n);
            if (selected_n) {
                pageMenuViewModel.setShape(mLineStyleList.get(pos).path);
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.binding.constraintItem.getLayoutParams();
            int normalMargin = (int) getResources().getDimension(R.dimen.width_size_default_16);
            int margin = (int) getResources().getDimension(R.dimen.width_size_default_5);
            // Positions below spanCount form the first row (0–4 with five columns) and get the
            // larger top margin. Both of the two shown items fall in that row.
            if (holder.getLayoutPosition() < spanCount) {
                params.leftMargin = margin;
                params.topMargin = normalMargin;
                params.rightMargin = margin;
                params.bottomMargin = margin;
            } else {
                params.leftMargin = margin;
                params.topMargin = margin;
                params.rightMargin = margin;
                params.bottomMargin = margin;
            }
            // Cells are square, and their side is 0 until a positive container width arrives.
            params.width = params.height = itemWidth;
            holder.itemView.setLayoutParams(params);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List payloads) {
            if (payloads.size() > 0) {
                boolean selected_n = (boolean) (payloads.get(0));
                holder.binding.ivBg.setSelected(selected_n);
                if (selected_n) {
                    pageMenuViewModel.setShape(mLineStyleList.get(position).path);
                }
                return;
            }
            super.onBindViewHolder(holder, position, payloads);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ItemCoverLineStyleBinding binding;

            public ViewHolder(@NonNull ItemCoverLineStyleBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is ignored when the row is already selected, when no document
                        // is open, or when SystemUtil.isFastClick reports a rapid repeat. The old
                        // row is cleared before the index moves because getSelectIndex is read at
                        // call time. An index of -1 is skipped since it matches no row.
                        int pos = getLayoutPosition();
                        EDDocument doc = DocManager.getActiveDocument();
                        if (pos != getSelectIndex() && doc != null && !SystemUtil.isFastClick()) {
                            if (getSelectIndex() >= 0)
                                notifyItemChanged(getSelectIndex(), false);
                            setSelectIndex(pos);
                            notifyItemChanged(getSelectIndex(), true);
                            EDCover cover = CoverManager.getInstance().getLastSelectedCover();
                            // Position 1 maps to style 1 and any other position to style 0; for
                            // example, tapping cover2.png at position 1 gives 1.
                            int style = (pos == 1) ? 1 : 0;
                            // If there is a last selected cover, only that cover takes the style.
                            // Otherwise the style goes to the document's memory format index and
                            // into CoverManager, and the menu observer reads it back from there on
                            // the next menu event.
                            if (cover != null) {
                                cover.setLineStyle(style);
                            } else {
                                doc.setMemoryFormatIndex(style);
                                CoverManager.getInstance().setCoverLineStyle(style, true);
                            }
                            // The redraw and the publish run in both branches.
                            doc.getDocAider().refreshView();
                            pageMenuViewModel.setCoverLineStyle(style);
                        }
                    }
                });
            }
        }
    }

    /**
     * Both identity and content are judged by path alone. Two items with equal paths therefore
     * count as unchanged and produce no change event.
     */
    public static class MyCallback extends DiffUtil.Callback {

        /**
         * To decide whether two object have the same data or not.
         *
         * @param oldItemPosition The position of the item in the old list
         * @param newItemPosition The position of the item in the new list
         * @return True if the contents of the items are the same or false if they are different.
         */
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            Object oldTemp = mOldList.get(oldItemPosition).path;
            Object newTemp = mNewList.get(newItemPosition).path;
            return Objects.equals(oldTemp, newTemp);
        }

        /**
         * Called by the DiffUtil to decide whether two object represent the same Item.
         * <p>
         * For example, if your items have unique ids, this method should check their id equality.
         *
         * @param oldItemPosition The position of the item in the old list
         * @param newItemPosition The position of the item in the new list
         * @return True if the two items represent the same object or false if they are different.
         */
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return Objects.equals(mOldList.get(oldItemPosition).path, mNewList.get(newItemPosition).path);
        }

        private List<ImgItem> mNewList, mOldList;

        public MyCallback(List<ImgItem> mOldList, List<ImgItem> newList) {
            this.mOldList = mOldList;
            this.mNewList = newList;
        }

        @Override
        public int getNewListSize() {
            return mNewList.size();
        }

        @Override
        public int getOldListSize() {
            return mOldList.size();
        }
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Returns the value just stored. Nothing is notified here, so callers must cause a rebind
     * themselves, as the click handler does.
     */
    public int setSelectIndex(int pos) {
        return this.selectIndex = pos;
    }

    /**
     * Holds a path relative to the app's assets. onBindViewHolder adds the asset URL prefix to it,
     * and MyCallback compares items by it.
     */
    public static class ImgItem {
        String path;

        public ImgItem(String path) {
            this.path = path;
        }

    }
}
