/*
 * Lists the active document's mark groups and records which marks are already attached to the
 * current shape or shapes, so the adapter can show them as checked. Groups come from the
 * document's DocAider, with empty groups and the group named "daibanGrpFuncUsed" removed. The
 * current item comes from the active-shape LiveData, from a MarkController, from bus events, or
 * from the document's active item, falling back to the active page's main idea.
 * updateMarkCheckStates matches each mark child of the chosen shapes against the groups by group
 * name and mark id. It builds a map from group index to mark indices and submits that map to the
 * adapter. A picked mark goes to the controller when one is set, and otherwise to
 * pageMenuViewModel.postInsertMark.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDMark;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.mark.EDMarkData;
import com.melnoro.edbean.edobject.mark.EDMarkGroup;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.FragmentMenuPictureBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.util.Device;
import com.example.livedata_bus.LiveDataBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MarkFragment extends EDBaseFragment implements View.OnClickListener {
    FragmentMenuPictureBinding binding;
    private MarkListAdapter adapter;

    /**
     * Optional host hook. While it is null, picked marks are posted through the view model
     * instead.
     */
    @Nullable
    private MarkController controller = null;

    ShowMindFileViewModel showMindFileViewModel;
    PageMenuViewModel pageMenuViewModel;
    /**
     * The item whose marks were last computed. It is compared by reference so that an unchanged
     * selection skips the rebuild.
     */
    private EDItem item;
    //存储已选中的标记
    private final SparseArray<List<Integer>> markCheckStates = new SparseArray<>();
    /**
     * This same list instance is handed to the adapter's constructor, and loadMarkGroups clears
     * and refills it in place.
     */
    private final List<EDMarkGroup> markGroups = new ArrayList<>();

    public static MarkFragment newInstance() {
        Bundle args = new Bundle();
        MarkFragment fragment = new MarkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setController(MarkController controller) {
        this.controller = controller;
    }

    //加载标记组
    public final void loadMarkGroups() {
        // Without an active document or DocAider nothing is loaded and the current groups stay as
        // they are.
        EDDocument doc = DocManager.getActiveDocument();
        if (doc != null && doc.getDocAider() != null) {
            List<EDMarkGroup> groups = doc.getDocAider().getMarkGroups();
            //删除空的组和daibanGrpFuncUsed组
            for (int i = groups.size() - 1; i >= 0; i--) {
                if ((groups.get(i).getMarks().size() == 0) || "daibanGrpFuncUsed".equals(groups.get(i).getName())) {
                    groups.remove(i);
                }
            }
            // When every group was filtered out, the earlier markGroups and the adapter's data are
            // left untouched.
            if (groups.size() == 0) {
                return;
            }
            markGroups.clear();
            markGroups.addAll(groups);
            if (adapter != null) {
                adapter.setMarkGroups(groups);
            }
        }
    }

    /**
     * With no active item, the main idea of the active page is used. The check states are rebuilt
     * only when this resolves to a different object than the cached item.
     */
    public final void refreshCurrentItem() {
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null) {
            return;
        }
        EDItem item = doc.getDocAider().getActiveItem();
        if (item == null && doc.getDocAider().getActivePage() != null) {
            item = doc.getDocAider().getActivePage().getMainIdea();
        }
        if (this.item == item) {
            return;
        }
        this.item = item;
        updateMarkCheckStates(item);
    }

    //根据item更新标记的选中状态
    public final void updateMarkCheckStates(final EDItem mItem) {
        // Groups are loaded lazily here, so check states computed before the view existed still
        // have groups to match against.
        if (markGroups.size() == 0) {
            //如果标记组为0重新加载标记管理器的标记组
            loadMarkGroups();
        }
        Vector<EDMMShape> shapeBeans = new Vector<>();
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null) {
            return;
        }
        // A null argument falls back to the active page's main idea, and the method returns when
        // there is no active page.
        EDItem item = mItem;
        if (item == null) {
            if (doc.getDocAider().getActivePage() == null) {
                return;
            }
            item = doc.getDocAider().getActivePage().getMainIdea();
        }

        //只加ShapeBeans
        if (item != null && item.asMMShape() != null) {
            // Three cases are handled. An MM shape is used as is; an item nested in a shape uses
            // its parent shape; a multi-selection contributes each member that is an MM shape. Any
            // other item yields no shapes.
            shapeBeans.add(item.asMMShape());
        } else if (item != null && item.isChildOfShape() && item.getParent().asMMShape() != null) {
            shapeBeans.add(item.getParent().asMMShape());
        } else if (item != null && item.asMultiSel() != null) {
            for (int i = 0; i < item.asMultiSel().getObjects().size(); i++) {
                if (((EDItem) item.asMultiSel().getObjects().get(i)).asMMShape() != null) {
                    shapeBeans.add(((EDItem) item.asMultiSel().getObjects().get(i)).asMMShape());
                }
            }
        }

        // With no shapes, the states are cleared and an empty map is submitted, so no mark shows
        // as checked.
        if (shapeBeans.size() == 0) {
            markCheckStates.clear();
            if (adapter != null) {
                adapter.submitCheckStates(markCheckStates);
            }
            return;
        }

        // The states are rebuilt from scratch on every call instead of being merged with earlier
        // results.
        markCheckStates.clear();
        //循环图形，图形里面是标记子节点
        for (int k = 0; k < shapeBeans.size(); k++) {
            // Children that are not marks are skipped through the null result of asMark.
            for (EDObject ob : (Vector<EDObject>) shapeBeans.get(k).getChildren()) {
                EDMark mark = ob.asMark();
                if (mark == null) {
                    continue;
                }

                //遍历组里面的每一个标志如果名字和id相等,标记已选择的标志
                for (int i = 0; i < markGroups.size(); i++) {
                    EDMarkGroup theGroup = markGroups.get(i);
                    for (int j = 0; j < theGroup.getMarks().size(); j++) {
                        EDMarkData theItem = (EDMarkData) theGroup.getMarks().get(j);
                        // A mark matches when both its group name and its mark id are equal. For
                        // example, a mark found at group index 2 and mark index 5 gives key 2 with
                        // the list [5]. In a multi-selection, the same mark on two shapes adds 5
                        // twice.
                        if (theItem.getGroup().equals(mark.getGroupName()) && theItem.getName().equals(mark.getMarkId())) {
                            // A list is extended when its key already exists and created
                            // otherwise. Keys can arrive out of order from one mark to the next,
                            // and SparseArray.append still inserts those correctly.
                            if (markCheckStates.indexOfKey(i) >= 0) {
                                markCheckStates.get(i).add(j);

                            } else {
                                List<Integer> indexList = new ArrayList<>();
                                indexList.add(j);
                                markCheckStates.append(i, indexList);
                            }
                        }
                    }
                }
            }

        }
        // Before the view is created the adapter is null. The states are still stored in
        // markCheckStates, but nothing is submitted at that point.
        if (adapter != null) {
            adapter.submitCheckStates(markCheckStates);
        }

    }

    /**
     * Static accessors used by the anonymous listeners. Each one only reads or writes a field or
     * forwards a call, and setItem returns the item it stored.
     */
    public static MarkController getController(MarkFragment markFragment) {
        return markFragment.controller;
    }

    public static EDItem getItem(MarkFragment markFragment) {
        return markFragment.item;
    }

    public static EDItem setItem(MarkFragment markFragment, EDItem item) {
        markFragment.item = item;
        return item;
    }

    public static void refreshMarks(MarkFragment markFragment) {
        markFragment.refreshCurrentItem();
    }

    public static void updateMarksForItem(MarkFragment markFragment, EDItem ediItem) {
        markFragment.updateMarkCheckStates(ediItem);
    }

    public static MarkListAdapter getAdapter(MarkFragment markFragment) {
        return markFragment.adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentName = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_tab_mark);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentMenuPictureBinding.inflate(inflater, container, false);
        // The title uses the insert-mark string, while fragmentName uses the tab string.
        binding.tvTitle.setText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_insert_mark));
        // Only horizontal padding is applied to the list; the top and bottom padding is zero.
        binding.recyclerFile.setPadding(
                (int) AppConfig.getDimension(R.dimen.width_size_default_12), 0,
                (int) AppConfig.getDimension(R.dimen.width_size_default_12), 0);

        binding.recyclerFile.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new MarkListAdapter(binding.recyclerFile, markGroups);

        MarkListAdapter.OnMarkGroupListener groupListener = new MarkListAdapter.OnMarkGroupListener() {
            @Override
            public void onGroupMarkSelected(String groupName, String markName) {
                // The insert click is tracked before the mark is dispatched.
                BoardEventHelper.getInstance().trackCanvasInsertClick("图标");
                if (controller != null) {
                    controller.onMarkSelected(groupName, markName);
                } else {
                    pageMenuViewModel.postInsertMark(groupName, markName);
                }
            }

            @Override
            public boolean canSelectGroup() {
                return getItem(MarkFragment.this) == null || getItem(MarkFragment.this).asMMShape() != null
                        || getItem(MarkFragment.this).asMultiSel() != null;
            }
        };
        adapter.setMarkGroupListener(groupListener);
        binding.recyclerFile.setAdapter(adapter);
        // The groups are loaded after the adapter exists, so it receives them straight away.
        loadMarkGroups();

        return binding.getRoot();
    }

    @Override
    public void onFragmentCreated() {
        // Both view models are scoped to the activity, so their state is shared with the other
        // menu fragments.
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
    }

    @Override
    public void initData() {
        // Both bus channels recompute the states for the posted item, even when it equals the
        // cached item, and they do not update the cached item.
        LiveDataBus.getInstance().getChannel("bus_key_doc_shape_mark_change", EDItem.class)
                .observeEvent(getViewLifecycleOwner(), new Observer<EDItem>() {
                    @Override
                    public void onChanged(EDItem item) {
                        //监听当前监听的item
                        updateMarkCheckStates(item);
                    }
                });

        LiveDataBus.getInstance().getChannel("bus_key_update_mark", EDItem.class).observeEvent(getViewLifecycleOwner(), new Observer<EDItem>() {
            @Override
            public void onChanged(EDItem item) {
                updateMarkCheckStates(item);
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        //监听文件显示模式
        showMindFileViewModel.getMindFileMode().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer value) {
                // The title bar is shown only in mode 1 on tablets, and a nonzero mode indents the
                // title by the 24 dimension.
                binding.constraintTitle.setVisibility(1 == value && Device.getInstance().isTablet() ? View.VISIBLE : View.GONE);
                binding.tvTitle.setPadding(value == 0 ? 0 : (int) getResources().getDimension(R.dimen.width_size_default_24), 0, 0, 0);
                refreshMarks(MarkFragment.this);
            }
        });

        showMindFileViewModel.getActiveShape().observe(getViewLifecycleOwner(), new Observer<EDItem>() {
            @Override
            public void onChanged(EDItem ediItem) {
                // The new item is stored and the states are recomputed only when it is a different
                // object from the cached one.
                if (getItem(MarkFragment.this) == ediItem) {
                    return;
                }
                setItem(MarkFragment.this, ediItem);
                updateMarksForItem(MarkFragment.this, getItem(MarkFragment.this));
            }
        });

        showMindFileViewModel.getOutlineInsertPage().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                // This path applies only when a controller exists, and it uses the controller's
                // current item.
                if (getController(MarkFragment.this) == null) {
                    return;
                }
                EDItem item = getController(MarkFragment.this).getCurrentItem();
                if (getItem(MarkFragment.this) == item) {
                    return;
                }

                setItem(MarkFragment.this, item);
                updateMarksForItem(MarkFragment.this, getItem(MarkFragment.this));
            }
        });

        showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDark) {
                // Rebinding the adapter lets the mark rows pick up the new theme.
                binding.tvTitle.setTextColor(AppConfig.getColor(isDark ? com.melnoro.edbean.R.color.fill_color_eef0f2 : com.melnoro.edbean.R.color.fill_color_000000));
                binding.viewLine.setBackgroundColor(AppConfig.getColor(isDark ? com.melnoro.edbean.R.color.fill_color_14ffffff : com.melnoro.edbean.R.color.fill_color_f0f0f0));
                if (getAdapter(MarkFragment.this) != null) {
                    getAdapter(MarkFragment.this).notifyDataSetChanged();
                }
            }
        });

        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent event) {
                // On tablets, only the INSERT_OTHER and MARK positions update the content width.
                // On other devices every menu event passes through.
                if (Device.getInstance().isTablet() && event.getMenuPosition() != PageMenuViewModel.INDEX_INSERT_OTHER && event.getMenuPosition() != PageMenuViewModel.INDEX_MARK) {
                    return;
                }

                if (getAdapter(MarkFragment.this) == null){
                    return;
                }
                getAdapter(MarkFragment.this).setContentWidth(event.getDisplayWidth());
            }
        });

        showMindFileViewModel.showMark.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isOpen) {
                // The refresh recomputes the states only when the resolved active item has changed
                // by reference.
                refreshMarks(MarkFragment.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Implemented by a host that handles mark insertion itself and supplies the item whose marks
     * should show as checked.
     */
    public interface MarkController {
        void onMarkSelected(String groupName, String markName);

        EDItem getCurrentItem();
    }
}
