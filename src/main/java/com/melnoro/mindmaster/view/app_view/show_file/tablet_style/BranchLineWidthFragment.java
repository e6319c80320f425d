/*
 * A menu page for picking a branch line width for the active mind-map shape, shown as a
 * four-column grid of six style icons. The activity-scoped view models come from
 * onFragmentCreated, and the binding and adapter come from onCreateView; initListeners uses both.
 * Changes to the active shape set thicknessIndex, the one selection index shared by the observers,
 * the adapter's binding and its click handler. Tapping a cell sends its index to the document, and
 * the selected style's drawable is also published to the page-menu view model.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.mindmaster.databinding.FragmentBranchConnectorBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.edconst.DarkConst;

import java.util.ArrayList;
import java.util.List;

public class BranchLineWidthFragment extends EDBaseFragment implements View.OnClickListener {

    FragmentBranchConnectorBinding binding;
    ShowMindFileViewModel showMindFileViewModel;
    PageMenuViewModel pageMenuViewModel;
    private BranchStyleAdapter lineWidthAdapter;
    /**
     * Widths that can be matched, indexed the same way as branchStyleList: for example, index 3 is
     * width 5 and the fourth drawable.
     */
    private float[] thicknessValues = new float[]{0f, 1f, 3f, 5f, 7f, 10f};


    /**
     * This is -1 when no cell is selected, either because the width matches no entry or because
     * widths are disabled for the layout.
     */
    private int thicknessIndex;
    private List<Integer> branchStyleList = new ArrayList<>();

    /**
     * itemWidth stays 0 until updateContentWidth runs, and until then the cells are bound with
     * zero size.
     */
    int contentWidth;
    int itemWidth;
    int spanCount = 4;
    /**
     * This is false for tablet and timeline layouts; taps are then ignored and icons are drawn in
     * a flat color.
     */
    boolean enableConn;

    public BranchLineWidthFragment() {
        branchStyleList.add(R.drawable.line_style1);
        branchStyleList.add(R.drawable.line_style2);
        branchStyleList.add(R.drawable.line_style3);
        branchStyleList.add(R.drawable.line_style4);
        branchStyleList.add(R.drawable.line_style5);
        branchStyleList.add(R.drawable.line_style6);
    }

    /**
     * The width left after the 40 dimension is removed is split into four square cells: if that
     * dimension resolves to 40 px and i is 400, each cell is 90 px. The adapter must already exist
     * when this is called.
     */
    public void updateContentWidth(int i) {
        contentWidth = i;
        itemWidth = (int) ((contentWidth - getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_40)) / 4);
        lineWidthAdapter.notifyDataSetChanged();
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // Recomputes the enabled state and the selected cell whenever the active item changes.
        showMindFileViewModel.getActiveShape().observe(getViewLifecycleOwner(), new Observer<EDItem>() {
            @Override
            public void onChanged(EDItem theItem) {
                EDDocument theDoc = DocManager.getActiveDocument();
                if (theDoc == null)
                    return;

                EDPage page = theDoc.getDocAider().getActivePage();
                if (page == null)
                    return;

                // The shape comes from a single selected shape, else from the primary shape of a
                // multi-selection, else from the page's main idea.
                EDMMShape shape = null;

                if (theItem != null && theItem.asMMShape() != null) {
                    shape = theItem.asMMShape();
                } else if (theItem != null && theItem.asMultiSel() != null) {
                    shape = theItem.asMultiSel().getPrimaryShape();
                } else
                    shape = page.getMainIdea();

                if (shape == null)
                    return;

                // Only a change in the enabled state forces a full rebind, because that changes
                // every icon's color.
                boolean enableBak = enableConn;
                enableConn = !(LayoutMode.isTabletLayout(shape.getLayout2()) || LayoutMode.isTimelineLayout(shape.getLayout2()));
                if (!enableConn)
                    thicknessIndex = -1;

                if (enableBak != enableConn) {
                    lineWidthAdapter.notifyDataSetChanged();
                }

                if (!enableConn)
                    return;

                // The match uses exact float equality: a width of 5 selects index 3, while a width
                // of 2 matches nothing and leaves index at -1.
                float value = shape.getBranchFormat().getWidth();
                int index = -1;
                for (int i = 0; i < thicknessValues.length; i++) {
                    if (thicknessValues[i] == value) {
                        index = i;
                        break;
                    }
                }
                // Only the old and new cells are rebound. The boolean payloads are not read,
                // because only the two-argument bind is overridden.
                if (lineWidthAdapter != null && thicknessIndex != index) {
                    if (thicknessIndex != -1)
                        lineWidthAdapter.notifyItemChanged(thicknessIndex, false);
                    if (index != -1)
                        lineWidthAdapter.notifyItemChanged(index, true);
                }
                thicknessIndex = index;

                // With no match, the first style's drawable is published.
                pageMenuViewModel.setShapeBranchStyle(branchStyleList.get(thicknessIndex > -1 ? thicknessIndex : 0));
            }
        });

        // Recolors the header, then rebinds every cell; the cells read the theme from DarkConst
        // rather than from this value.
        showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDark) {
                binding.ivBack.setColorFilter(AppConfig.getColor(isDark ? R.color.fill_color_f4f7fc : R.color.fill_color_333333));
                binding.tvTitle.setTextColor(AppConfig.getColor(isDark ? R.color.fill_color_eef0f2 : R.color.fill_color_000000));
                binding.viewLine.setBackgroundColor(AppConfig.getColor(isDark ? R.color.fill_color_14ffffff : R.color.fill_color_f0f0f0));
                if (lineWidthAdapter != null)
                    lineWidthAdapter.notifyDataSetChanged();
            }
        });

        // A menu event carries the available width, which resizes the cells. The null check covers
        // events that arrive before onCreateView has created the adapter.
        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent menuTypeEvent) {
                if (lineWidthAdapter == null)
                    return;

                updateContentWidth(menuTypeEvent.getDisplayWidth());
            }
        });
    }

    @Override
    public void onFragmentCreated() {
        // Both view models are scoped to the activity, so other fragments of the same activity get
        // the same instances.
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivBack.getId())
            pageMenuViewModel.popMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.fragmentName = AppConfig.getLocalizedString(R.string.shape_branch_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentBranchConnectorBinding.inflate(inflater, container, false);

        binding.tvTitle.setText(AppConfig.getLocalizedString(R.string.shape_branch_style));
        binding.ivBack.setOnClickListener(this);

        lineWidthAdapter = new BranchStyleAdapter();
        binding.recyclerConector.setAdapter(lineWidthAdapter);
        // spanCount sets the column count here, and bind uses it to detect the first row.
        binding.recyclerConector.setLayoutManager(new GridLayoutManager(requireContext(), spanCount));


        return binding.getRoot();
    }

    public class BranchStyleAdapter extends RecyclerView.Adapter<BranchStyleAdapter.ViewHolder> {

        public BranchStyleAdapter() {

        }

        @Override
        public int getItemCount() {
            return branchStyleList.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_page_shape, parent, false));
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            AppCompatImageView iv_icon;
            View iv_bg;

            public ViewHolder(View itemView) {
                super(itemView);

                iv_icon = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_icon);
                iv_bg = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_bg);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!enableConn)
                            return;

                        // The cell position is passed to the document as the thickness, not the
                        // float from thicknessValues.
                        int pos = getLayoutPosition();
                        EDDocument theDoc = DocManager.getActiveDocument();
                        if (pos == thicknessIndex || theDoc == null) {
                            return;
                        }

                        theDoc.getDocAider().setBranchThickness(pos);

                        // These rebinds run on the next layout pass, after thicknessIndex has been
                        // set below, so the new cell binds as selected and the old one as
                        // unselected.
                        BranchStyleAdapter.this.notifyItemChanged(pos, true);
                        if (thicknessIndex != -1) {
                            BranchStyleAdapter.this.notifyItemChanged(thicknessIndex, false);
                        }

                        thicknessIndex = pos;

                    }
                });
            }
        }


        @Override
        public void onBindViewHolder(BranchStyleAdapter.ViewHolder holder, int position) {
            holder.iv_icon.setImageResource(branchStyleList.get(position));
            holder.iv_icon.setColorFilter(enableConn ? AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_eef0f2 : R.color.fill_color_000000) : Color.parseColor("#bababa"));
            holder.iv_bg.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.selector_page_layout_dark2 : com.melnoro.mindmaster.R.drawable.selector_page_layout);
            // The selected flag drives the background selector; binding the selected cell also
            // re-publishes its drawable to the menu.
            holder.iv_bg.setSelected(holder.getLayoutPosition() == thicknessIndex);
            if (holder.getLayoutPosition() == thicknessIndex) {
                pageMenuViewModel.setShapeBranchStyle(branchStyleList.get(position));
            }


            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

            // Cells in the first row (positions 0 to 3 with four columns) get a larger top margin;
            // all other margins use the 4 dimension.
            if (holder.getLayoutPosition() < spanCount) {
                layoutParams.leftMargin = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_4);
                layoutParams.topMargin = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_16);
                layoutParams.rightMargin = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_4);
                layoutParams.bottomMargin = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_4);
            } else {
                layoutParams.leftMargin = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_4);
                layoutParams.topMargin = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_4);
                layoutParams.rightMargin = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_4);
                layoutParams.bottomMargin = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_4);
            }

            // Cells are square, sized from the last updateContentWidth call.
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
        }
    }
}
