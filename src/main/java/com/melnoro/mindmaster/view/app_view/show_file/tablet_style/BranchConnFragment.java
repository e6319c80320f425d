/*
 * Shows a grid of branch connector styles for the active mind-map shape and keeps the grid's
 * selection in step with the document. Observers set up in initListeners rebuild the icon list
 * when the active shape, the layout or dark mode changes, and resize the cells when the menu width
 * changes. updateConnectorForItem reads the shape's status to mark the selected cell and passes
 * that icon to the page menu view model. A tap on a cell writes its position back as the style
 * index. The adapter reads connectorList, conntIndex, enableConn and itemWidth straight from the
 * fragment, so each change to them is followed by a notify call.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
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
import com.melnoro.mindmaster.view.custom_view.CustomGridLayoutManager;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.example.livedata_bus.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

public class BranchConnFragment extends EDBaseFragment implements View.OnClickListener {
    FragmentBranchConnectorBinding binding;
    ShowMindFileViewModel showMindFileViewModel;
    PageMenuViewModel pageMenuViewModel;

    /**
     * Drawable resource ids shown in the grid, in the order whose positions are used as connector
     * style indexes by changeConnectorStyle and getShapeStatus.
     */
    private List<Integer> connectorList = new ArrayList<>();
    //当前选中的连线位置
    private int conntIndex   = -1;
    private ConnectorAdapter   connectorAdapter;
    /**
     * Columns in the grid; cells at positions below this value form the first row and get a larger
     * top margin.
     */
    int spanCount  = 4;
    int contentWidth;
    int itemWidth;

    /**
     * False when the shape uses a tablet or timeline layout; the icons are then tinted grey and
     * taps are ignored.
     */
    boolean enableConn = true;

    /**
     * With no active document or active item at construction, buildConnectorList returns the field
     * as it stands, so the list starts empty.
     */
    public BranchConnFragment() {
        connectorList = buildConnectorList();
    }

    /**
     * The bus payload is not used; the active item is looked up again, and nothing happens when
     * there is no document, no page, or the item gives no text.
     */
    private void onLayoutChange(Integer integer) {
        EDDocument document = DocManager.getActiveDocument();
        if (document == null || document.getPageList().isEmpty()) {
            return;
        }
        EDItem activeShape = DocManager.getActiveDocument().getDocAider().getActiveItem();
        if (activeShape == null || activeShape.getOrCreateText() == null) {
            return;
        }
        updateConnectorForItem(activeShape);
    }

    /**
     * Bracket layouts get the six summary icons; every other layout gets eleven connector icons in
     * the dark or light variant. Without an active item the current list is returned unchanged. It
     * shares the fragment's lock with updateConnectorForItem.
     */
    public final synchronized List buildConnectorList() {
        EDDocument document = DocManager.getActiveDocument();
        if (document == null || document.getDocAider().getActiveItem() == null) {
            return connectorList;
        }
        List list = new ArrayList();
        EDMMShape item = document.getDocAider().getActiveItem().asMMShape();
        if (item != null && (item.getLayout2() == LayoutMode.OLyt_BracketLeft || item.getLayout2() == LayoutMode.OLyt_BracketRight)) {
            list.add(R.drawable.summary5);
            list.add(R.drawable.summary6);
            list.add(R.drawable.summary7);
            list.add(R.drawable.summary8);
            list.add(R.drawable.summary9);
            list.add(R.drawable.summary10);
            return list;
        } else {
            if (DarkConst.isDarkMode()) {
                list.add(R.drawable.vector_connector_line_dark);
                list.add(R.drawable.vector_connector_arc_dark);
                list.add(R.drawable.vector_connector_curve_dark);
                list.add(R.drawable.vector_connector_elbow_dark);
                list.add(R.drawable.vector_connector_roundelbow_dark);
                list.add(R.drawable.vector_connector_sidearc_dark);
                list.add(R.drawable.vector_connector_slash_dark);
                list.add(R.drawable.vector_connector_slashround_dark);
                list.add(R.drawable.vector_connector_arrow_dark);
                list.add(R.drawable.vector_connector_arrowarc_dark);
                list.add(R.drawable.vector_connector_curve_convex_dark);
            } else {
                list.add(R.drawable.vector_connector_line);
                list.add(R.drawable.vector_connector_arc);
                list.add(R.drawable.vector_connector_curve);
                list.add(R.drawable.vector_connector_elbow);
                list.add(R.drawable.vector_connector_roundelbow);
                list.add(R.drawable.vector_connector_sidearc);
                list.add(R.drawable.vector_connector_slash);
                list.add(R.drawable.vector_connector_slashround);
                list.add(R.drawable.vector_connector_arrow);
                list.add(R.drawable.vector_connector_arrowarc);
                list.add(R.drawable.vector_connector_curve_convex);
            }

        }
        return list;
    }

    public void updateContentWidth(int width) {
        // The 40 dimension is spacing taken once from the full width, and the rest is split over
        // four columns. For example, with 840 px and a 40 px spacing, each cell is (840 - 40) / 4
        // = 200 px. The full refresh makes onBindViewHolder apply the new size.
        this.contentWidth = width;
        //减去间距后四个 item 的宽
        float itemSpace = AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_40);
        this.itemWidth = (int) ((contentWidth - itemSpace ) / 4.0F);
        connectorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFragmentCreated() {
        // Both view models come from the activity, so this panel shares their state with the other
        // parts of the same screen.
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are added again with a new view.
        LiveDataBus.get().with("bus_key_layout_change", Integer.class)
                .observe(getViewLifecycleOwner(), this::onLayoutChange);
        showMindFileViewModel.getActiveShape().observe(getViewLifecycleOwner(), new Observer<EDItem>() {
            @Override
            public void onChanged(EDItem item) {
                updateConnectorForItem(item);
            }
        });
        showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // True selects the first colour of each pair for the back icon, the title and the
                // divider.
                binding.ivBack.setColorFilter(AppConfig.getColor(aBoolean ? R.color.fill_color_f4f7fc : R.color.fill_color_333333));
                binding.tvTitle.setTextColor(AppConfig.getColor(aBoolean ? R.color.fill_color_eef0f2 : R.color.fill_color_000000));
                binding.viewLine.setBackgroundColor(AppConfig.getColor(aBoolean ? R.color.fill_color_14ffffff : R.color.fill_color_f0f0f0));

                if (connectorAdapter != null) {
                    // When the list shrinks, for example from 11 icons to 6, the tail removal (6,
                    // 5) is reported first. The full refresh then rebinds the remaining cells with
                    // the icons of the new theme.
                    int oldSize = connectorList.size();
                    connectorList = buildConnectorList();
                    int newSize = connectorList.size();
                    if (oldSize > newSize) {
                        connectorAdapter.notifyItemRangeRemoved(newSize, oldSize - newSize);
                    }
                    connectorAdapter.notifyDataSetChanged();
                }
            }
        });

        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent menuTypeEvent) {
                // Width events that arrive before onCreateView has made the adapter are dropped.
                if (connectorAdapter == null) {
                    return;
                }
                updateContentWidth(menuTypeEvent.getDisplayWidth());
            }
        });
    }

    /**
     * Picks the shape to read: the item itself if it is a single shape, the primary shape of a
     * multi-selection, and otherwise the page's main idea, which also covers a null item. It
     * expects connectorAdapter to exist already, because the list-change refresh below does not
     * check for null.
     */
    public final synchronized void updateConnectorForItem(EDItem item) {
        EDDocument document = DocManager.getActiveDocument();
        if (document == null || document.getDocAider().getActivePage() == null) {
            return;
        }
        EDPage page = document.getDocAider().getActivePage();
        EDMMShape mmShape;
        if (item != null && item.asMMShape() != null) {
            mmShape = item.asMMShape();
        } else if (item != null && item.asMultiSel() != null) {
            mmShape = item.asMultiSel().getPrimaryShape();
        } else {
            mmShape = page.getMainIdea();
        }
        if (mmShape == null) {
            return;
        }

        List newList = buildConnectorList();
        boolean old = enableConn;
        // Connector choice is turned off for tablet and timeline layouts.
        enableConn = !(LayoutMode.isTabletLayout(mmShape.getLayout2()) || LayoutMode.isTimelineLayout(mmShape.getLayout2()));

        if (!enableConn) {
            conntIndex = -1;
        }

        int oldSize = connectorList.size();
        connectorList = newList;

        // A full refresh runs only when the list length or the enabled state changes. A same-size
        // swap, such as light to dark icons, is refreshed by the dark-mode observer.
        if (oldSize != connectorList.size() || old != enableConn) {
            connectorAdapter.notifyDataSetChanged();
        }
        if (!enableConn) {
            return;
        }
        // The status is turned into a grid position. 11 maps to 7, values above 11 drop by 12 (15
        // becomes 3), and 0 to 10 pass through unchanged.
        int indexConn = document.getDocAider().getShapeStatus(mmShape);
        if (indexConn == 11) {
            //索引 11 对应列表中的第 7 项
            indexConn = 7;
        }

        if (indexConn > 11) {
            indexConn = indexConn - 12;
        }

        // The true and false payloads are not read by the two-argument onBindViewHolder. The
        // rebinds happen after conntIndex is updated below, so each cell's selected state comes
        // from the new index.
        if (connectorAdapter != null && conntIndex != indexConn) {
            if (conntIndex >= 0) {
                connectorAdapter.notifyItemChanged(conntIndex, false);
            }
            connectorAdapter.notifyItemChanged(indexConn, true);
        }
        conntIndex = indexConn;

        // Guards indexes that do not fit the current list. For example, status 8 is out of range
        // for the six bracket icons, so nothing is passed to the view model.
        if (conntIndex < 0 || conntIndex >= connectorList.size()) {
            return;
        }
        pageMenuViewModel.setShapeConnector(connectorList.get(conntIndex > -1 ? conntIndex : 0));

    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled here; cell taps have their own listener in ViewHolder.
        if (v.getId() == binding.ivBack.getId()) {
            pageMenuViewModel.popMenu();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This sets the fragment's name from the branch-style string, while the visible title in
        // onCreateView uses the line-style string.
        fragmentName = AppConfig.getLocalizedString(R.string.shape_branch_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentBranchConnectorBinding.inflate(inflater, container, false);
        binding.tvTitle.setText(AppConfig.getLocalizedString(R.string.line_style));
        binding.ivBack.setOnClickListener(this);
        connectorAdapter = new ConnectorAdapter();
        binding.recyclerConector.setAdapter(connectorAdapter);
        binding.recyclerConector.setLayoutManager(new CustomGridLayoutManager(requireContext(), spanCount));
        return binding.getRoot();
    }

    public class ConnectorAdapter extends RecyclerView.Adapter<ConnectorAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_page_shape, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The cell's position indexes connectorList directly, so the list must not change
            // without a matching notify call.
            int iconId = connectorList.get(position);
            holder.iv_icon.setImageResource(iconId);
            // A colour of 0 is fully transparent, so enabled icons keep their own colours, while
            // disabled ones are tinted grey.
            holder.iv_icon.setColorFilter(enableConn ? 0 : Color.parseColor("#bababa"));
            holder.iv_bg.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.selector_page_layout_dark2 : com.melnoro.mindmaster.R.drawable.selector_page_layout);
            holder.iv_bg.setSelected(holder.getLayoutPosition() == conntIndex);

            // Each time the selected cell binds, it passes its icon to the view model again,
            // including after a click selects it.
            if (holder.getLayoutPosition() == conntIndex) {
                pageMenuViewModel.setShapeConnector(connectorList.get(position));
            }


            // The first row gets a 16 dimension top margin and every other edge gets 4. Width and
            // height are both set to itemWidth, so the cells are square; itemWidth stays 0 until
            // the first width event.
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (holder.getLayoutPosition() < spanCount) {
                params.leftMargin = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_4);
                params.topMargin = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_16);
                params.rightMargin = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_4);
                params.bottomMargin = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_4);
            } else {
                params.leftMargin = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_4);
                params.topMargin = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_4);
                params.rightMargin = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_4);
                params.bottomMargin = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_4);
            }
            params.width = params.height = itemWidth;
        }



        @Override
        public int getItemCount() {
            return connectorList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            AppCompatImageView iv_icon;
            View  iv_bg;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_icon = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_icon);
                iv_bg = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_bg);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap is ignored when connectors are disabled, when the cell is already
                        // selected, or when there is no active document or page. Otherwise the
                        // position is written to the document as the style index. The new and old
                        // cells are rebound, and conntIndex changes before those rebinds run, so
                        // the new cell's bind passes its icon to the view model.
                        if (!enableConn) {
                            return;
                        }
                        int pos = getLayoutPosition();
                        EDDocument doc = DocManager.getActiveDocument();
                        if (pos != conntIndex && doc != null
                                && doc.getDocAider().getActivePage() != null) {
                            doc.getDocAider().changeConnectorStyle(pos);
                            ConnectorAdapter.this.notifyItemChanged(pos, true);
                            if (conntIndex != -1) {
                                ConnectorAdapter.this.notifyItemChanged(conntIndex, false);
                            }
                            conntIndex = pos;
                        }
                    }
                });
            }
        }
    }
}
