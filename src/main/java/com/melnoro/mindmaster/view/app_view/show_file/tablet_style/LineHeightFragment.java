/*
 * Lists three line-spacing choices (1.0, 1.5 and 2.0) in a RecyclerView, highlights the one that
 * matches the active item's text, and applies a tapped choice to the active item through DocAider.
 * The fragment and its adapter share selectIndex. refreshFromItem sets it from the item's line
 * height, and the adapter reads it to draw the highlight and to skip re-applying the current
 * choice. Both view models are taken from the activity in onFragmentCreated. Observers set up in
 * initListeners refresh the list when the active shape changes, when dark mode changes, and when
 * the page menu switches to one of the two line-width positions.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.FragmentLineWidthBinding;
import com.melnoro.mindmaster.databinding.ItemLineHeightBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.StringUtils;
import com.melnoro.util.SystemUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class LineHeightFragment extends EDBaseFragment implements View.OnClickListener {


    /**
     * -1 means no row is highlighted; 0 to 2 index into lineHeights.
     */
    private int selectIndex = -1;
    LinwWidthAdapter adapter;
    ShowMindFileViewModel showMindFileViewModel;
    PageMenuViewModel pageMenuViewModel;

    int itemWidth;

    int contentWidth;
    FragmentLineWidthBinding binding;


    public void updateContentWidth(int contentWidth) {
        if (contentWidth > 0) {
            this.contentWidth = contentWidth;
            // Widths of zero or less are ignored and keep the previous values. Otherwise the item
            // width is the content width minus the 64 dimension, divided by 4. For example, 400 px
            // with a 64 px dimension gives 84.
            itemWidth = (int) ((contentWidth - getResources().getDimension(R.dimen.width_size_default_64)) / 4);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public class LinwWidthAdapter extends RecyclerView.Adapter<LinwWidthAdapter.ViewHolder> {


        /**
         * These lists run in parallel: row i shows lineHeightStrings[i] and applies
         * lineHeights[i]. They must stay the same length, because getItemCount counts only the
         * labels.
         */
        public List<String> lineHeightStrings = new ArrayList<>();
        public List<Float> lineHeights = new ArrayList<>();

        public LinwWidthAdapter() {
            lineHeightStrings.add(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_text_compact));
            lineHeightStrings.add(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_text_moderate));
            lineHeightStrings.add(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_text_loose));

            lineHeights.add(1.0f);
            lineHeights.add(1.5f);
            lineHeights.add(2.0f);
        }

        @Override
        public int getItemCount() {
            return lineHeightStrings.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The holder's layout position replaces the passed-in position for every lookup below.
            position = holder.getLayoutPosition();
            String s = lineHeightStrings.get(position);
            holder.binding.tvLineHeight.setText(s);
            holder.binding.tvLineHeight.setTextColor(AppConfig.getColor(DarkConst.isDarkMode() ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
            // The selected row gets an opaque background and a visible check icon. Other rows get
            // the same color with alpha 00, which is fully transparent.
            holder.binding.cardItem.setCardBackgroundColor(Color.parseColor(position == selectIndex ? "#f5f5f7" : "#00f5f5f7"));
            holder.binding.ivLineHeight.setVisibility(position == selectIndex ? View.VISIBLE : View.GONE);

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.binding.getRoot().getLayoutParams();
            if (layoutParams != null) {
                // The first row gets the 12 dimension as its top margin and every later row gets
                // 8.
                int topH = position == 0 ? (int) AppConfig.getDimension(R.dimen.width_size_default_12) : (int) AppConfig.getDimension(R.dimen.width_size_default_8);
                layoutParams.topMargin = topH;
                holder.binding.getRoot().setLayoutParams(layoutParams);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(ItemLineHeightBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ItemLineHeightBinding binding;

            public ViewHolder(ItemLineHeightBinding binding) {
                super(binding.getRoot());
                this.binding = binding;

                binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored until the page menu has posted a menu event.
                        PageMenuViewModel.MenuTypeEvent menuTypeEvent = pageMenuViewModel.getMenuIndex().getValue();
                        if (menuTypeEvent == null) {
                            return;
                        }
                        int position = getLayoutPosition();
                        EDDocument document = DocManager.getActiveDocument();
                        // Nothing happens when the tapped row is already selected, no document is
                        // active, the click is a fast repeat, or there is no active item.
                        if (position != selectIndex && document != null && !SystemUtil.isFastClick()) {
                            EDItem currentItem = document.getDocAider().getActiveItem();
                            if (currentItem == null) {
                                return;
                            }
                            float lineHeight = lineHeights.get(position);
                            // setLineHeight returns an observable. Each item it emits refreshes
                            // the highlight and is posted to textLineHeight.
                            document.getDocAider().setLineHeight(lineHeight).subscribe(createUpdateObserver());
                        }
                    }
                });
            }

            public final io.reactivex.rxjava3.core.Observer createUpdateObserver() {
                return new io.reactivex.rxjava3.core.Observer<EDItem>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(EDItem item) {
                        if (item != null)
                            refreshFromItem(item);
                        // postValue delivers the item to observers on the main thread, whether or
                        // not it is null.
                        pageMenuViewModel.textLineHeight.postValue(item);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                };
            }
        }
    }

    public final void refreshFromItem(EDItem item) {
        PageMenuViewModel.MenuTypeEvent menuTypeEvent = pageMenuViewModel.getMenuIndex().getValue();
        if (menuTypeEvent == null) {
            return;
        }
        // Resolve to the owning item before reading its line spacing
        item = (item == null || item.getContainerShape() == null) ? item : item.getContainerShape().getPrimaryItem();
        // Only shape items map to a choice; any other item clears the selection.
        if (item != null && item.asShape() != null) {
            float value = item.getText().getTextBlock().getLineHeight();
            // Matching uses floatEquals, so a value of 1.5 selects index 1, while 1.2 gives -1 and
            // no row is highlighted.
            if (StringUtils.floatEquals(value, 1f)) {
                selectIndex = 0;
            } else if (StringUtils.floatEquals(value, 1.5f)) {
                selectIndex = 1;
            } else if (StringUtils.floatEquals(value, 2f)) {
                selectIndex = 2;
            } else {
                selectIndex = -1;
            }
        } else {
            selectIndex = -1;
        }
        // Rebinds every row so the highlight and check icon move to the new selection.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initListeners() {
        showMindFileViewModel.getActiveShape().observe(getViewLifecycleOwner(), new Observer<EDItem>() {
            @Override
            public void onChanged(EDItem item) {
                refreshFromItem(item);
            }
        });

        showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDarkMode) {
                binding.ivBack.setColorFilter(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_f4f7fc : com.melnoro.edbean.R.color.fill_color_333333));
                binding.tvTitle.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_eef0f2 : com.melnoro.edbean.R.color.fill_color_000000));

                binding.viewLine.setBackgroundColor(AppConfig.getColor(isDarkMode ?
                        com.melnoro.edbean.R.color.fill_color_14ffffff : com.melnoro.edbean.R.color.fill_color_f0f0f0));
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent menuTypeEvent) {
                // Reacts only to the shape and branch line-width menu positions; every other menu
                // change is ignored.
                if (menuTypeEvent.getMenuPosition() != PageMenuViewModel.INDEX_SHAPE_LINE_WIDTH && menuTypeEvent.getMenuPosition() != PageMenuViewModel.INDEX_BRANCH_LINE_WIDTH) {
                    return;
                }
                if (adapter == null)
                    return;
                EDDocument document = DocManager.getActiveDocument();
                if (document == null)
                    return;
                refreshFromItem(document.getDocAider().getActiveItem());
                // Refreshes the selection first, then applies the display width carried by the
                // menu event.
                updateContentWidth(menuTypeEvent.getDisplayWidth());
            }
        });
    }

    @Override
    public void onFragmentCreated() {
        // Both view models are scoped to the activity, so these instances are shared with other
        // fragments of the same activity.
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivBack.getId()) {
            // The back icon pops this menu.
            pageMenuViewModel.popMenu();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentName = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.background_image);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentLineWidthBinding.inflate(inflater, container, false);
        binding.recyclerShapeStyle.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter exists only after the view is created, which is why updateContentWidth and
        // the observers check for null before using it.
        adapter = new LinwWidthAdapter();
        binding.recyclerShapeStyle.setAdapter(adapter);

        binding.ivBack.setOnClickListener(this);
        return binding.getRoot();
    }
}
