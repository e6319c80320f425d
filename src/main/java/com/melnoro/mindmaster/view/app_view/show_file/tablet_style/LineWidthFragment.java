/*
 * Shows a list of preset line widths and checks the row that matches the active shape's current
 * width. Each row draws a bar whose height is the preset value taken as dp. The current menu
 * position in PageMenuViewModel chooses which width is read and written: the shape's outline at
 * INDEX_SHAPE_LINE_WIDTH, or its branch line at INDEX_BRANCH_LINE_WIDTH. Tapping a row converts
 * the preset from points to pixels and passes it to the document's setLineWeight. The item that
 * emits is used to recompute the checked row and is posted to pageMenuViewModel.lineWidth. Both
 * view models are fetched from the activity in onFragmentCreated, and the listeners and row clicks
 * read them.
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
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLineFormat;
import com.melnoro.edbean.edobject.Enum.EDUnit;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.FragmentLineWidthBinding;
import com.melnoro.mindmaster.databinding.ItemPageLineWidthBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.StringUtils;
import com.melnoro.util.SystemUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.text.DecimalFormat;

public class LineWidthFragment extends EDBaseFragment implements View.OnClickListener {
    FragmentLineWidthBinding binding;
    ShowMindFileViewModel showMindFileViewModel;
    PageMenuViewModel pageMenuViewModel;
    LinwWidthAdapter adapter;

    /**
     * Index into EDLineFormat.LineWidthString of the checked row, or -1 when no preset matches or
     * no shape is active; updateSelectIndex writes it, while the row click handler and
     * onBindViewHolder read it.
     */
    private int selectIndex = -1;

    int itemWidth;
    int contentWidth;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentName = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.background_image);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentLineWidthBinding.inflate(inflater, container, false);
        // The presets are shown as a single vertical list, one row per entry of LineWidthString.
        binding.recyclerShapeStyle.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(requireContext()));
        adapter = new LinwWidthAdapter();
        binding.recyclerShapeStyle.setAdapter(adapter);
        binding.ivBack.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onFragmentCreated() {
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
    }

    @Override
    public void initListeners() {
        // Whenever the active shape changes, the checked row is recomputed for the new shape.
        showMindFileViewModel.getActiveShape().observe(getViewLifecycleOwner(), new Observer<EDItem>() {
            @Override
            public void onChanged(EDItem ediItem) {
                updateSelectIndex(ediItem);
            }
        });

        showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDark) {
                // The adapter is refreshed as well because onBindViewHolder reads DarkConst when
                // it binds, so rows that are already bound keep their old colors until they are
                // rebound.
                binding.ivBack.setColorFilter(AppConfig.getColor(isDark ? com.melnoro.edbean.R.color.fill_color_f4f7fc : com.melnoro.edbean.R.color.fill_color_333333));
                binding.tvTitle.setTextColor(AppConfig.getColor(isDark ? com.melnoro.edbean.R.color.fill_color_eef0f2 : com.melnoro.edbean.R.color.fill_color_000000));
                binding.viewLine.setBackgroundColor(AppConfig.getColor(isDark ? com.melnoro.edbean.R.color.fill_color_14ffffff : com.melnoro.edbean.R.color.fill_color_f0f0f0));
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent event) {
                // Both width panels share this fragment, so events for any other menu position are
                // ignored.
                if (event.getMenuPosition() != PageMenuViewModel.INDEX_SHAPE_LINE_WIDTH && event.getMenuPosition() != PageMenuViewModel.INDEX_BRANCH_LINE_WIDTH) {
                    return;
                }

                if (adapter == null) {
                    return;
                }

                // The active item is read straight from the document, so the checkmark matches the
                // document at the moment the panel opens.
                EDDocument editor = DocManager.getActiveDocument();
                if (editor == null) {
                    return;
                }
                EDItem item = editor.getDocAider().getActiveItem();
                updateSelectIndex(item);
                updateContentWidth(event.getDisplayWidth());
            }
        });
    }

    /**
     * Returns early until a menu event exists, because the menu position decides whether the
     * outline width or the branch width is compared. A multi-selection is reduced to its primary
     * item, and an item that is not a shape clears the selection.
     */
    public final void updateSelectIndex(EDItem item) {
        if (pageMenuViewModel.getMenuIndex().getValue() == null) {
            return;
        }

        if (item != null && item.asMultiSel() != null) {
            item = item.asMultiSel().findPrimaryItem();
        }

        if (item == null || item.asShape() == null) {
            selectIndex = -1;
        } else {
            float strokeWidth = 0;
            if (pageMenuViewModel.getMenuIndex().getValue().getMenuPosition() == PageMenuViewModel.INDEX_SHAPE_LINE_WIDTH) {
                strokeWidth = item.asShape().getFormat().getLine().getStrokeWidth();
            } else if (pageMenuViewModel.getMenuIndex().getValue().getMenuPosition() == PageMenuViewModel.INDEX_BRANCH_LINE_WIDTH) {
                strokeWidth = item.asShape().getBranchFormat().getWidth();
            }

            // The width is converted from pixels to points, formatted to at most five decimals and
            // parsed again, then compared with each preset within 0.01. For example, 1.4999999
            // points formats as "1.5" and would match a preset string of "1.5".
            float fWidth = StringUtils.parseFloatSafe(new DecimalFormat("#.#####").format(UnitUtil.pixelsToUnit(strokeWidth, EDUnit.EU_Points)));
            // The index is reset before the search, so a width that matches no preset leaves no
            // row checked. When several presets match, the first one wins.
            selectIndex = -1;
            for (int i = 0; i < EDLineFormat.LineWidthString.size(); i++) {
                if (StringUtils.floatEqualsWithin(fWidth, StringUtils.parseFloatSafe(EDLineFormat.LineWidthString.get(i)), 0.01f)) {
                    selectIndex = i;
                    break;
                }
            }
        }
        // All rows are rebound on every path, including the -1 path, so the checkmark on the
        // previously checked row is cleared.
        adapter.notifyDataSetChanged();
    }

    /**
     * Values of zero or below are ignored and the previous widths are kept.
     */
    public void updateContentWidth(int contentWidth) {
        if (contentWidth > 0) {
            this.contentWidth = contentWidth;
            // A quarter of the space left after the 64 dimension. For example, a width of 1000 px
            // with that dimension resolving to 128 px gives (1000 - 128) / 4 = 218.
            this.itemWidth = (int) ((contentWidth - getResources().getDimension(R.dimen.width_size_default_64)) / 4.f);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivBack.getId()) {
            // The back arrow asks the shared menu view model to pop this panel.
            pageMenuViewModel.popMenu();
        }
    }

    /**
     * Inner class, so it reads the fragment's selectIndex and pageMenuViewModel directly. The row
     * count equals the size of LineWidthString.
     */
    public class LinwWidthAdapter extends RecyclerView.Adapter<LinwWidthAdapter.ViewHolder> {


        public class ViewHolder extends RecyclerView.ViewHolder {
            ItemPageLineWidthBinding binding;

            public ViewHolder(ItemPageLineWidthBinding binding) {
                super(binding.getRoot());
                this.binding = binding;

                binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a menu position there is no way to tell which width to change,
                        // so the tap is dropped.
                        if (pageMenuViewModel.getMenuIndex().getValue() == null) {
                            return;
                        }

                        int pos = getLayoutPosition();
                        EDDocument editor = DocManager.getActiveDocument();
                        // A tap does nothing on the row that is already checked, when there is no
                        // active document, or when SystemUtil.isFastClick reports a rapid repeat.
                        if (pos != selectIndex && editor != null && !SystemUtil.isFastClick()) {
                            if (editor.getDocAider().getActiveItem() == null) {
                                return;
                            }

                            // The row position selects the preset string, which is parsed and
                            // converted from points to pixels. This is the reverse of the
                            // conversion in updateSelectIndex.
                            String value = EDLineFormat.LineWidthString.get(pos);
                            float fWidth = StringUtils.parseFloatSafe(value);
                            fWidth = UnitUtil.unitToPixels(fWidth, EDUnit.EU_Points);
                            // The boolean passed to setLineWeight is false for the shape-outline
                            // panel and true for the branch panel.
                            if (pageMenuViewModel.getMenuIndex().getValue().getMenuPosition() == PageMenuViewModel.INDEX_SHAPE_LINE_WIDTH) {
                                editor.getDocAider().setLineWeight(fWidth, false).subscribe(getObserver(ViewHolder.this));
                            } else if (pageMenuViewModel.getMenuIndex().getValue().getMenuPosition() == PageMenuViewModel.INDEX_BRANCH_LINE_WIDTH) {
                                editor.getDocAider().setLineWeight(fWidth, true).subscribe(getObserver(ViewHolder.this));
                            }
                        }
                    }
                });
            }

            /**
             * Static bridge that only forwards to the holder's createObserver.
             */
            public static io.reactivex.rxjava3.core.Observer<EDItem> getObserver(ViewHolder holder) {
                return holder.createObserver();
            }


            /**
             * onNext refreshes the checkmark from the emitted item when that item is non-null, and
             * posts the item to lineWidth even when it is null. Subscription, error and completion
             * are ignored, so a failed change leaves the current selection as it was.
             */
            public final io.reactivex.rxjava3.core.Observer<EDItem> createObserver() {
                return new io.reactivex.rxjava3.core.Observer<EDItem>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EDItem item) {
                        if (item != null) {
                            updateSelectIndex(item);
                        }
                        pageMenuViewModel.lineWidth.postValue(item);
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

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(ItemPageLineWidthBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The row is bound by its layout position, and that same index is used for the preset
            // string and for the checkmark comparison.
            int pos = holder.getLayoutPosition();
            String value = EDLineFormat.LineWidthString.get(pos);
            float fWidth = StringUtils.parseFloatSafe(value);
            holder.binding.tvLineWidth.setText(value);
            holder.binding.tvLineWidth.setTextColor(AppConfig.getColor(DarkConst.isDarkMode() ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_000000));
            holder.binding.viewLineWidth.setBackgroundColor(AppConfig.getColor(DarkConst.isDarkMode() ? com.melnoro.edbean.R.color.fill_color_eef0f2 : com.melnoro.edbean.R.color.fill_color_000000));
            // The bar height is set to the preset value as dp, so the rows show their thickness in
            // proportion to the preset.
            androidx.constraintlayout.widget.ConstraintLayout.MarginLayoutParams layoutCsParams = (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) holder.binding.viewLineWidth.getLayoutParams();
            if (layoutCsParams != null) {
                layoutCsParams.height = DensityUtil.dpToPx(requireContext(), fWidth);
                holder.binding.viewLineWidth.setLayoutParams(layoutCsParams);
            }

            // Only the row at selectIndex shows the check icon; all other rows hide it with GONE.
            holder.binding.ivLineWidth.setVisibility(pos == selectIndex ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return EDLineFormat.LineWidthString.size();
        }
    }
}
