/*
 * Shows a paged, pull-to-refresh list of published works in a RecyclerView and picks the network
 * request from a ListType plus filter fields such as order, class, price, tags and search text.
 * onCreate reads the factory arguments, onCreateView builds the views, listeners and adapter, and
 * onStart either loads from the start or redraws what is held. loadData guards against overlapping
 * requests and resets paging on a first load, and fetchList issues the request. The results come
 * back through LiveData observers registered in initListeners, and most of them go through
 * showPublishList, which appends to dataList, moves offsetCount forward and calls refreshDisplay.
 * An activity-scoped TemplateListViewModel carries events shared with other screens, and a
 * fragment-scoped TemplateListNetViewModel holds the request presenters.
 */
package com.melnoro.mindmaster.view.app_view.community.template_list;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.AppConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDAlbum;
import com.melnoro.edbean.data.EDFollow;
import com.melnoro.edbean.data.EDMedal;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.mindmaster.view.app_view.community.CommunityConfig;
import com.melnoro.mindmaster.view.app_view.community.OnTemplateItemClickListener;
import com.melnoro.mindmaster.view.app_view.community.UserCommunityInfo;
import com.melnoro.mindmaster.view.app_view.community.home_page.HomePageActivity;
import com.melnoro.mindmaster.view.app_view.community.presenter.GetLikeCollectWorkPresenter;
import com.melnoro.mindmaster.view.app_view.community.presenter.PostCollectWorkPresenter;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.CustomGridLayoutManager;
import com.melnoro.mindmaster.view.custom_view.TemplateSpaceItemDecoration;
import com.melnoro.mindmaster.view.custom_view.WrapStaggeredGridLayoutManager;
import com.melnoro.util.Device;
import com.melnoro.util.FileManage;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.SharedPreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class TemplateListFragment extends EDBaseFragment implements View.OnClickListener {

    /**
     * Bundle keys written by newInstanceWithArgs and read back in onCreate. They differ from the
     * keys used by onSaveInstanceState and restoreState.
     */
    private static final String LIST_TYPE = "list_type";
    private static final String ORDER_INDEX = "order_index";
    private static final String FRAGMENT_TAG = "fragment_tag";
    private static final String LABEL = "observe_label";
    private static final String PRICE = "observe_price";

    /**
     * Message codes for MyHandler: REFRESH_LIST shows the List carried in msg.obj, and
     * REFRESH_LIST_AGAIN only recomputes item widths.
     */
    public static final int REFRESH_LIST = 0x0001;
    public static final int REFRESH_LIST_AGAIN = 0x004;

    /**
     * Span count of the current layout manager, recomputed by updateLayoutManager. It is passed to
     * each adapter and item decoration at construction and is used in the staggered load-more
     * threshold.
     */
    int mColumnCount = 2;
    RecyclerView recyclerview_template_list;
    /**
     * Set once a page comes back shorter than AppConst.TEMPLATE_COUNT, or for SELF_WORK after any
     * page, and cleared only by a first load. While it is set, loadData and onLoadMore issue no
     * further page requests.
     */
    boolean isCompleteData;
    /**
     * Count of works received since the last first load, sent as the paging offset for the next
     * request. For example, after pages of 20 and 20 the next request starts at 40.
     */
    int offsetCount = 0;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Index of the last clicked item, kept so the viewWorkResult observer can merge the returned
     * work back into the same row.
     */
    int clickPosition;

    private TemplateListNetViewModel netViewModel;

    /**
     * First medal from the last successful medal event. It is copied onto every work in a work
     * event when a user id is set.
     */
    EDMedal currentMedal;

    /**
     * Album whose works are listed for ListType.TOPIC. It must be set before the fetch, or the
     * TOPIC type falls through to the general request in fetchList.
     */
    EDAlbum edAlbum;

    TextView tv_no_template;
    ConstraintLayout constraint_no_publish_work;

    public EDAlbum getEdAlbum() {
        return edAlbum;
    }

    public void setEdAlbum(EDAlbum edAlbum) {
        this.edAlbum = edAlbum;
    }

    public void setListType(ListType listType) {
        this.listType = listType;
    }

    ListType listType;
    /**
     * True means the next result replaces dataList and the list scrolls back to the top. It starts
     * true, so the first onStart performs a full first load.
     */
    AtomicBoolean isRefresh = new AtomicBoolean(true);
    /**
     * Order names indexed by orderIndex, so valid indexes are 0 to 3. fetchList passes the chosen
     * name as the order parameter.
     */
    String[] orders = new String[]{
            "TIME",
            "PV",
            "LIKE",
            "SCORE"
    };

    /**
     * Both flags come from the factory arguments. initListeners subscribes to the label and price
     * events only when the matching flag is set.
     */
    private boolean observeLabel;
    private boolean observePrice;
    /**
     * Activity-scoped, so sibling fragments in the same activity share its events, such as label,
     * price, layout and scroll offset.
     */
    private TemplateListViewModel viewModel;

    /**
     * Sort directions. Every request in fetchList passes sorts[0].
     */
    String[] sorts = new String[]{
            "DESC",
            "ASC"
    };

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    /**
     * Initial enabled state of the swipe refresh layout. The canFresh event in initListeners
     * changes it later.
     */
    boolean swipeEnable = true;
    /**
     * Same as newInstanceByTypeAndIndex with order index 0, an empty tag and no label or price
     * observing.
     */
    public static TemplateListFragment newInstanceByType(ListType listType) {
        return newInstanceByTypeAndIndex(listType, 0);
    }

    public static TemplateListFragment newInstanceByTypeAndIndex(ListType listType, int orderIndex) {
        return newInstanceWithArgs(listType, orderIndex, "", false, false);
    }

    /**
     * Stores the list type by its ordinal, and onCreate maps it back with ListType.getType. These
     * arguments are applied in onCreate, before restoreState can override order index and list
     * type from saved state.
     */
    public static TemplateListFragment newInstanceWithArgs(
            ListType listType,
            int orderIndex,
            String fragTag,
            boolean observeLabel,
            boolean observePrice) {
        Bundle bundle = new Bundle();
        bundle.putInt(LIST_TYPE, listType.ordinal());
        bundle.putInt(ORDER_INDEX, orderIndex);
        bundle.putString(FRAGMENT_TAG, fragTag);
        bundle.putBoolean(LABEL, observeLabel);
        bundle.putBoolean(PRICE, observePrice);
        TemplateListFragment fragment = new TemplateListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    int orderIndex = 0;
    /**
     * Category filter sent by the TAG, SEARCH and general requests. A label event that carries a
     * different class id replaces it and reloads.
     */
    int classId;
    /**
     * A value above 0 selects CustomGridLayoutManager with TemplateAdapter, and 0 selects the
     * staggered grid with an item adapter. It is read from the "community_layout_type" preference
     * and changed by the community item layout event.
     */
    int isLinearLayout;

    /**
     * Price filter sent with the Commend, Focus, TAG, SEARCH and general requests. It starts at 1
     * and is replaced by the pay index event.
     */
    int price = 1;

    /**
     * Allows one request at a time: loadData returns at once while it is set. Each result observer
     * clears it with setRequesting(false), whether or not the request succeeded.
     */
    private final AtomicBoolean isRequesting = new AtomicBoolean(false);

    /**
     * When set, onStop writes the thumbnail cache to disk once and clears the flag.
     */
    boolean shouldUpdateThumb;

    /**
     * User whose works the PersonalWork, SELF_WORK and BOUGHT requests load. It is also passed to
     * queryWorksById when the view is created, and a nonzero value enables the medal copy on work
     * events.
     */
    int currUserId;

    String searchText;
    List<String> tagList;
    /**
     * Wrapper around the RecyclerView adapter. setupAdapter replaces it on each layout change.
     */
    TemplateInterface adapter;

    OnTemplateItemClickListener itemClickListener;
    /**
     * Works currently listed. The same list object is passed to every adapter constructor, and
     * positions from click callbacks index into it.
     */
    List<EDPublish> dataList = new ArrayList<>();
    /**
     * Told the new item count after every refreshDisplay.
     */
    CanDrayListener canDrayListener;
    MyHandler handler = new MyHandler(this);
    /**
     * Running total of vertical scroll in pixels, published to the shared view model on every
     * scroll event.
     */
    int offsetY;
    /**
     * Holds the last value of the freshData event.
     */
    boolean canFresh;

    /**
     * Holds the fragment through a WeakReference, so a queued message does not keep it alive.
     * Messages that arrive after the fragment has been collected are ignored.
     */
    public static class MyHandler extends Handler {

        private final WeakReference<TemplateListFragment> fragment;

        public MyHandler(TemplateListFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        public void handleMessage(Message msg) {
            TemplateListFragment target = fragment.get();
            if (target != null) {
                switch (msg.what) {
                    case REFRESH_LIST:
                        target.showPublishList((List) msg.obj);
                        break;

                    case REFRESH_LIST_AGAIN:
                        target.notifyAdapterChanged();
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Sets whether the next result replaces the list; onStart also uses it to choose between a
     * reload and a redraw.
     */
    public void setRefresh(boolean refresh) {
        isRefresh.set(refresh);
    }

    /**
     * Only switches the mode to SEARCH and marks a refresh; no request is sent here. The next
     * loadData(true), or onStart while the flag is still set, fetches the results from offset 0.
     */
    public void startSearch(String text) {
        searchText = text;
        listType = ListType.SEARCH;
        isRefresh.set(true);
    }

    /**
     * Tags sent with the SEARCH and general requests, passed through as given.
     */
    public void setTagList(List tagList) {
        this.tagList = tagList;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Mirrors the flag into the shared view model's refresh state. viewModel must already be set,
     * which happens in onFragmentCreated.
     */
    public final void setRequesting(boolean requesting) {
        isRequesting.set(requesting);
        viewModel.setRefreshState(requesting);
    }

    /**
     * Rebuilds the layout manager first so mColumnCount matches the new configuration, then passes
     * that count and the order index to the adapter and recomputes item widths.
     */
    public final void applyConfiguration(Configuration configuration) {
        updateLayoutManager(configuration);
        if (adapter != null) {
            adapter.setLoadState(mColumnCount);
            adapter.refreshItemWidth();
            adapter.setOrderIndex(orderIndex);
        }
    }

    public final void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.refreshItemWidth();
        }
    }

    /**
     * Pushes dataList to the adapter and updates the empty-state view. It does nothing before the
     * view and adapter exist.
     */
    public final void refreshDisplay() {
        if (adapter == null || recyclerview_template_list == null) {
            return;
        }
        adapter.setOrderIndex(orderIndex);
        // Passes 4 to setColumnCount once no more pages remain and 3 otherwise; the load-more and
        // refresh listeners also pass 4, 2 and 1 through this call.
        adapter.setColumnCount(isCompleteData ? 4 : 3);
        // On a refresh the flag is cleared here, so only the first redraw after a reload scrolls
        // to the top. The scroll is posted so it runs after the adapter has taken the new list.
        if (isRefresh.get()) {
            isRefresh.set(false);
            if (recyclerview_template_list != null) {
                recyclerview_template_list.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerview_template_list.scrollToPosition(0);
                    }
                });
            }
            adapter.addDataList(dataList);
        } else {
            adapter.setDataList(dataList);
        }
        // The empty tip depends on the list type: PersonalWork and Focus have their own text, and
        // every other type asks the user to refresh.
        if (dataList.size() == 0) {
            constraint_no_publish_work.setVisibility(View.VISIBLE);
            String tip = getString(R.string.tip_please_fresh_community);
            if (listType == ListType.PersonalWork) {
                tip = getString(R.string.tip_no_template_personal);
            } else if (listType == ListType.Focus) {
                tip = getString(R.string.tip_no_template_focus);
            }
            tv_no_template.setText(tip);
        } else {
            constraint_no_publish_work.setVisibility(View.INVISIBLE);
        }
        if (canDrayListener != null) {
            canDrayListener.onDataCountChanged(dataList.size());
        }
    }

    private void updateAdapter(List list) {

        adapter.setAcademyList(list);
    }

    /**
     * Works in two passes. First, each held work whose id matches an incoming work with a
     * non-empty local thumbnail path takes that path and the thumbnail size. Then only rows on
     * screen that match an incoming id are redrawn, which avoids rebinding the whole list.
     */
    public final void updateVisibleItems(List publishes) {
        for(int j = 0; j < dataList.size(); j++) {
            EDPublish oldPublish = dataList.get(j);
            for(int i = 0; i < publishes.size(); i++) {
                EDPublish newPublish = (EDPublish)publishes.get(i);
                if(oldPublish.getId() == newPublish.getId() && !TextUtils.isEmpty(newPublish.getLocalThumbPath())) {
                    oldPublish.setLocalThumbPath(newPublish.getLocalThumbPath());
                    oldPublish.setThumbWidth(newPublish.getThumbWidth());
                    oldPublish.setThumbHeight(newPublish.getThumbHeight());
                }
            }
        }
        int min = 0;
        int max = 0;
        // Finds the visible range from whichever layout manager is installed. With a staggered
        // grid whose first positions are [4,5] and last positions are [11,9], sorting the last
        // positions gives max 11 and min is 4, so rows 4 to 11 are checked.
        if (isLinearLayout > 0) {
            CustomGridLayoutManager customGridLayoutManager = (CustomGridLayoutManager) recyclerview_template_list.getLayoutManager();
            min = customGridLayoutManager.findFirstVisibleItemPosition();
            max = customGridLayoutManager.findLastVisibleItemPosition();
        } else {
            WrapStaggeredGridLayoutManager layoutManager = (WrapStaggeredGridLayoutManager) recyclerview_template_list.getLayoutManager();
            int[] firstVisibleItems = new int[layoutManager.getSpanCount()];
            layoutManager.findFirstVisibleItemPositions(firstVisibleItems);
            int column = layoutManager.getSpanCount();
            int[] lastVisibleItems = new int[column];
            layoutManager.findLastVisibleItemPositions(lastVisibleItems);
            min = firstVisibleItems[0];
            Arrays.sort(lastVisibleItems);
            max = lastVisibleItems[column - 1];
        }
        // Checks rows from min up to and including max.
        for(min = Math.max(min, 0); min <= max && min < dataList.size(); min++) {
            for(int i = 0; i < publishes.size(); i++) {
                if (dataList.get(min).getId() == ((EDPublish) publishes.get(i)).getId()) {
                    adapter.getAdapter().notifyItemChanged(min);
                }
            }
        }
    }

    /**
     * Reads the keys written by onSaveInstanceState. A missing key keeps the current value, and a
     * list type ordinal that matches no ListType leaves listType unchanged.
     */
    public final void restoreState(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("orderIndex")) {
            orderIndex = bundle.getInt("orderIndex", 0);
        }
        if (bundle.containsKey("listType")) {
            int type = bundle.getInt("listType", 0);
            ListType[] listTypes = ListType.values();
            for (ListType t : listTypes) {
                if (t.ordinal() == type) {
                    listType = t;
                }
            }
        }
        if (bundle.containsKey("classId")) {
            classId = bundle.getInt("classId", classId);
        }
        if (bundle.containsKey("currUserId")) {
            currUserId = bundle.getInt("currUserId");
        }
    }

    @Override
    public void initListeners() {
        // Academy data goes straight to the adapter through setAcademyList and does not touch
        // dataList.
        netViewModel.getUpdateAcademyDataEvent().observe(getViewLifecycleOwner(), this::updateAdapter);
        netViewModel.getCommunityCallback().getWorkEvent().observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDWorkEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDWorkEvent wE) {
                // The medal copy is applied only when a medal is known and a user id is set. The
                // requesting flag is cleared even when the request fails, so a failure does not
                // block later loads.
                if (wE.isSuccess()) {
                    if (currentMedal != null && currUserId != 0) {
                        for (int i = 0; i < wE.getPublishes().size(); i++) {
                            ((EDPublish) wE.getPublishes().get(i)).setMedal(currentMedal.copy());
                        }
                    }
                    showPublishList(wE.getPublishes());
                }
                setRequesting(false);
            }
        });
        // Second step of a logged-in first load: liked works first, then collected works, then
        // loadData(false) fetches the list itself. Observed for the view's life: the pager makes the
        // view again when the pages are rebuilt, and each answer must fetch the list once.
        netViewModel.getLikeCollectWorkPresenter.likeCollectWorksEvent.observe(getViewLifecycleOwner(),
                new Observer<GetLikeCollectWorkPresenter.LikeCollectEvent>() {
                    @Override
                    public void onChanged(GetLikeCollectWorkPresenter.LikeCollectEvent likeCollectEvent) {
                        if (likeCollectEvent.getType().equals("like")) {
                            netViewModel.loadCollectedWorks();
                        } else {
                            setRequesting(false);
                            loadData(false);
                        }
                    }
                });

        // This and the community callbacks below show the publishes only on success, but each one
        // clears the requesting flag on every result.
        netViewModel.getCommunityCallback().getObtainWeekHotWorkPublishEvent().observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDObtainWeekHotWorkPublishEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDObtainWeekHotWorkPublishEvent weekHotWorkE) {
                if (weekHotWorkE.isSuccess()) {
                    showPublishList(weekHotWorkE.getPublishes());
                }
                setRequesting(false);
            }
        });
        netViewModel.getCommunityCallback().getObtainCommendPublishEvent().observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDObtainCommendPublishEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDObtainCommendPublishEvent weekHotWorkE) {
                if (weekHotWorkE.isSuccess()) {
                    showPublishList(weekHotWorkE.getPublishes());
                }
                setRequesting(false);
            }
        });
        netViewModel.getCommunityCallback().getObtainFocusPublishEvent().observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDObtainFocusPublishEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDObtainFocusPublishEvent focusWorkE) {
                if (focusWorkE.isSuccess()) {
                    showPublishList(focusWorkE.getPublishes());
                }
                setRequesting(false);
            }
        });
        netViewModel.getCommunityCallback().getObtainNormalPublishEvent().observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDObtainNormalPublishEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDObtainNormalPublishEvent normalWorkE) {
                if (normalWorkE.isSuccess()) {
                    showPublishList(normalWorkE.getPublishes());
                }
                setRequesting(false);
            }
        });
        // Presenter events carry the list itself with no success flag, so every delivery is shown.
        netViewModel.getNormalWorkPresenter.mostTimeWorksEvent.observe(getViewLifecycleOwner(), new Observer<List<EDPublish>>() {
            @Override
            public void onChanged(List<EDPublish> publishes) {
                showPublishList(publishes);
                setRequesting(false);
            }
        });
        netViewModel.getNormalWorkPresenter.mostViewWorksEvent.observe(getViewLifecycleOwner(), new Observer<List<EDPublish>>() {
            @Override
            public void onChanged(List<EDPublish> publishes) {
                showPublishList(publishes);
                setRequesting(false);
            }
        });
        netViewModel.getNormalWorkPresenter.mostLikeWorksEvent.observe(getViewLifecycleOwner(), new Observer<List<EDPublish>>() {
            @Override
            public void onChanged(List<EDPublish> publishes) {
                showPublishList(publishes);
                setRequesting(false);
            }
        });
        netViewModel.getFocusWorkPresenter.focusWorksEvent.observe(getViewLifecycleOwner(), new Observer<List<EDPublish>>() {
            @Override
            public void onChanged(List<EDPublish> publishes) {
                showPublishList(publishes);
                setRequesting(false);
            }
        });
        netViewModel.getNormalWorkPresenter.searchWorksEvent.observe(getViewLifecycleOwner(), new Observer<List<EDPublish>>() {
            @Override
            public void onChanged(List<EDPublish> publishes) {
                // Guests are capped: when more than AppConst.TEMPLATE_COUNT works come back, only
                // the first 20 are kept, and the list passed in is changed in place.
                if(!LoginConst.getInstance().isLoggedIn() && publishes.size() > AppConst.TEMPLATE_COUNT) {
                    List subArray = new ArrayList<>(publishes.subList(0, 20));
                    publishes.clear();
                    publishes.addAll(subArray);
                }
                // The count is set before showPublishList adds the page, so it is the total after
                // this page. For example, an offset of 40 and a page of 20 report 60.
                viewModel.getSearchFileSize().setValue(offsetCount + publishes.size());
                showPublishList(publishes);
                setRequesting(false);
            }
        });
        netViewModel.getCommunityCallback().getObtainTopicPublishEvent().observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDObtainTopicPublishEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDObtainTopicPublishEvent topicWorkE) {
                if (topicWorkE.isSuccess()) {
                    showPublishList(topicWorkE.getPublishes());
                }
                setRequesting(false);
            }
        });
        netViewModel.getCommunityCallback().getObtainTagPublishEvent().observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDObtainTagPublishEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDObtainTagPublishEvent tagWorkE) {
                if (tagWorkE.isSuccess()) {
                    showPublishList(tagWorkE.getPublishes());
                }
                setRequesting(false);
            }
        });
        netViewModel.getCommunityCallback().getObtainSearchPublishEvent().observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDObtainSearchPublishEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDObtainSearchPublishEvent searchWorkE) {
                if (searchWorkE.isSuccess()) {
                    showPublishList(searchWorkE.getPublishes());
                }
                setRequesting(false);
                // This runs after showPublishList, which has already added the page to offsetCount
                // on the main thread, so the reported size also includes this page.
                viewModel.getSearchFileSize().setValue(offsetCount);
            }
        });
        netViewModel.getHotRankPresenter.hotRankEvent.observe(getViewLifecycleOwner(), new Observer<List<EDPublish>>() {
            @Override
            public void onChanged(List<EDPublish> publishes) {
                showPublishList(publishes);
                setRequesting(false);
                viewModel.getSearchFileSize().setValue(offsetCount);
            }
        });
        netViewModel.getCommendWorkPresenter.commendEvent.observe(getViewLifecycleOwner(), new Observer<List<EDPublish>>() {
            @Override
            public void onChanged(List<EDPublish> publishes) {
                showPublishList(publishes);
                setRequesting(false);
                viewModel.getSearchFileSize().setValue(offsetCount);
            }
        });
        netViewModel.getPersonalWorkPresenter.personalWorkEvent.observe(getViewLifecycleOwner(), new Observer<List<EDPublish>>() {
            @Override
            public void onChanged(List<EDPublish> publishes) {
                showPublishList(publishes);
                setRequesting(false);
                viewModel.getSearchFileSize().setValue(offsetCount);
            }
        });
        netViewModel.getBoughtWorkPresenter.boughtWorkEvent.observe(getViewLifecycleOwner(), new Observer<List<EDPublish>>() {
            @Override
            public void onChanged(List<EDPublish> publishes) {
                showPublishList(publishes);
                setRequesting(false);
                viewModel.getSearchFileSize().setValue(offsetCount);
            }
        });
        // The bought count goes only to a HomePageActivity host; other hosts ignore it.
        netViewModel.getBoughtWorkPresenter.boughtCount.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String result) {
                if (getActivity() instanceof HomePageActivity) {
                    ((HomePageActivity) getActivity()).setBoughtNum(result);
                }
            }
        });
        netViewModel.getAlbumWorkPresenter.albumWorkEvent.observe(getViewLifecycleOwner(), new Observer<List<EDPublish>>() {
            @Override
            public void onChanged(List<EDPublish> publishes) {
                showPublishList(publishes);
                setRequesting(false);
                viewModel.getSearchFileSize().setValue(offsetCount);
            }
        });
        netViewModel.getTagWorkPresenter.tagWorkEvent.observe(getViewLifecycleOwner(), new Observer<List<EDPublish>>() {
            @Override
            public void onChanged(List<EDPublish> publishes) {
                showPublishList(publishes);
                setRequesting(false);
                viewModel.getSearchFileSize().setValue(offsetCount);
            }
        });
        if (observeLabel) {
            viewModel.getUpdateLabelEvent().observe(getViewLifecycleOwner(), new Observer<TemplateListViewModel.LabelEvent>() {
                @Override
                public void onChanged(TemplateListViewModel.LabelEvent event) {
                    // A label with the same class id is ignored. A new one switches the list type
                    // and reloads from offset 0.
                    if (classId == event.classId) {
                        return;
                    }
                    classId = event.classId;
                    listType = ListType.getType(event.listType);
                    loadData(true);
                }
            });
        }
        if (observePrice) {
            viewModel.getUpdatePayIndexEvent().observe(getViewLifecycleOwner(), new Observer<Integer>() {
                @Override
                public void onChanged(Integer state) {
                    // Unboxes the Integer to compare with price. A new price replaces the filter
                    // and reloads from the start.
                    if (price == state) {
                        return;
                    }
                    price = state;
                    loadData(true);
                }
            });
        }
        // Any value, true or false, triggers a full reload.
        viewModel.getObtainWorkEvent().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                loadData(true);
            }
        });
        viewModel.getUpdateAdapterEvent().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean event) {
                applyConfiguration(getResources().getConfiguration());
            }
        });
        viewModel.getCommunityItemLayout().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer layoutType) {
                // The adapter is rebuilt only when the layout type really changes, because
                // setupAdapter replaces the layout manager, the adapter and the decorations.
                int old = isLinearLayout;
                isLinearLayout = layoutType;
                if(old != isLinearLayout) {
                    setupAdapter();
                }
            }
        });
        netViewModel.getCommunityCallback().getMedalEvent().observe(getViewLifecycleOwner(), new Observer<EDCommunityEvent.EDMedalEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDMedalEvent mE) {
                // Keeps only the first medal of a non-empty successful list. Failed or empty
                // results leave the previous medal in place.
                if (mE.isSuccess() && mE.getList() != null) {
                    if (mE.getList().size() > 0) {
                        currentMedal = (EDMedal) mE.getList().get(0);
                    }
                }
            }
        });
        viewModel.getCanFresh().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean canFresh) {
                swipeRefreshLayout.setEnabled(canFresh);
            }
        });


        netViewModel.updateWorkEvent.observe(getViewLifecycleOwner(), new Observer<List<EDPublish>>() {
            @Override
            public void onChanged(List<EDPublish> publishes) {
                updateVisibleItems(publishes);
            }
        });
        // Merges the returned work into the clicked row only while this fragment is resumed and
        // the row at clickPosition still has the same id. dataList may have been reloaded since
        // the click.
        viewModel.viewWorkResult.observe(getViewLifecycleOwner(), new Observer<EDPublish>() {
            @Override
            public void onChanged(EDPublish result) {
                if(result == null) {
                    return;
                }
                if(!isResumed()) {
                    return;
                }
                if(dataList.size() > clickPosition && dataList.get(clickPosition).getId() == result.getId()) {
                    dataList.get(clickPosition).mergeFrom(result);
                    if(adapter != null) {
                        adapter.updateItem(result, clickPosition);
                    }
                }
            }
        });
        viewModel.freshShield.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aVoid) {
                // Applies pending shields. Each shielded work id marks at most one unshielded row,
                // searching from the end. A shielded user marks every row by that user. The work
                // list from UserCommunityInfo is cleared afterwards, so each work shield is
                // applied once, but the follow list is kept.
                List<EDPublish> publishes = UserCommunityInfo.getInstance().getShieldPublishs();
                List<EDFollow> follows = UserCommunityInfo.getInstance().getShieldFollows();
                if(publishes.size() == 0 && follows.size() == 0) {
                    return;
                }
                for(int i = 0; i < publishes.size(); i++) {
                    EDPublish shield = publishes.get(i);
                    for(int j = dataList.size() -1 ; j >= 0; j--) {
                        EDPublish publish = dataList.get(j);
                        if(shield.getId() == publish.getId() && adapter != null && !publish.isShielded()) {
                            publish.setIsShield(true);
                            adapter.updateItem(publish, j);
                            break;
                        }
                    }
                }
                publishes.clear();
                for(int i = 0; i < follows.size(); i++) {
                    EDFollow shield = follows.get(i);
                    for(int j = dataList.size() -1 ; j >= 0; j--) {
                        EDPublish publish = dataList.get(j);
                        if(shield.getUserId() == publish.getUserId()) {
                            if(adapter != null && !publish.isShielded()) {
                                publish.setIsShield(true);
                                adapter.updateItem(publish, j);
                            }
                        }
                    }
                }
            }
        });
        // Acts only when the collect request succeeded. It then aligns the item's collected mark
        // with the operation (nonzero means collected) and updates the shared user info.
        netViewModel.collectWorkPresenter.collectWorkEvent.observe(getViewLifecycleOwner(), new Observer<PostCollectWorkPresenter.CollectEvent>() {
            @Override
            public void onChanged(PostCollectWorkPresenter.CollectEvent collectEvent) {
                if(!collectEvent.isSuccess()) {
                    return;
                }
                for(int i = 0; i < dataList.size(); i++) {
                    EDPublish work = dataList.get(i);
                    if(work.getId() == collectEvent.getWorkId()) {
                        // Compares absolute values so the sign does not matter. For example, an
                        // operation of 1 on a work with getIsMyCollect of 0 differs and marks it
                        // collected, while -1 against 1 counts as equal and changes nothing.
                        if(Math.abs(collectEvent.getOpe()) != Math.abs(work.getIsMyCollect())) {
                            if(collectEvent.getOpe() != 0) {
                                work.markCollected();
                            } else {
                                work.unmarkCollected();
                            }
                        }
                        // The shared user info is updated even when the mark already matched the
                        // operation.
                        UserCommunityInfo.getInstance().updateCollectPublish(work, collectEvent.getOpe());
                        adapter.updateItem(work, i);
                    }
                }
            }
        });
        // Uses the fragment, not its view, as the owner, so this observer stays active until the
        // fragment is destroyed. It empties dataList without redrawing, so the change shows on the
        // next refreshDisplay.
        viewModel.freshData.observe(TemplateListFragment.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean state) {
                canFresh = state;
                dataList.clear();
            }
        });

    }

    @Override
    public void onFragmentCreated() {
        // The list view model is scoped to the activity so its events are shared with sibling
        // screens. The network view model is scoped to this fragment and created only once.
        viewModel = new ViewModelProvider(requireActivity()).get(TemplateListViewModel.class);
        if (netViewModel == null) {
            netViewModel = new ViewModelProvider(this).get(TemplateListNetViewModel.class);
        }
    }

    public final void loadData(boolean isFirst) {
        // A request already in flight makes this call a no-op, including a scroll-triggered page
        // during a pull-to-refresh.
        if (isRequesting.get()) {
            return;
        }
        // Set before any branch, so each path that returns without a request clears it again. The
        // branches below that do so are the guest and Commend/Focus login checks.
        setRequesting(true);
        if (isFirst) {
            //第一次请求需要重置
            offsetCount = 0;
            isCompleteData = false;
            isRefresh.set(true);
            // Also rewinds the hot-rank paging used by WEEK_HOT, so a refresh starts from its
            // first page.
            netViewModel.getHotRankLoader().reset();
        }

        // A logged-in first load starts the chain: liked works, then collected works, then
        // loadData(false). Because the later call has isFirst false, the reset and the chain are
        // not repeated.
        if (isFirst && LoginConst.getInstance().isLoggedIn()) {
            netViewModel.loadLikedWorks();
            return;
        }

        if (isCompleteData) {
            return;
        }

        // Guests get only the first page. Once anything is shown, later pages stop here.
        if (!isFirst && !LoginConst.getInstance().isLoggedIn() && dataList.size() > 0) {
            swipeRefreshLayout.setRefreshing(false);
            setRequesting(false);
            return;
        }
        fetchList();
    }

    /**
     * Updates the layout manager first so mColumnCount is current when the adapter and decoration
     * are built. The adapters receive itemClickListener at construction, so setupListeners must
     * have run before this.
     */
    public final void setupAdapter() {
        updateLayoutManager(getResources().getConfiguration());
        if (isLinearLayout > 0) {
            adapter = new TemplateAdapter(recyclerview_template_list,
                    dataList,
                    mColumnCount,
                    itemClickListener);
        } else {
            // The global package build uses GlobalTemplateItemAdapter; other builds use
            // TemplateItemAdapter.
            if (Device.getInstance().isGlobalPackage()) {
                adapter = new GlobalTemplateItemAdapter(recyclerview_template_list,
                        dataList,
                        mColumnCount,
                        itemClickListener);
            } else {
                adapter = new TemplateItemAdapter(recyclerview_template_list,
                        dataList,
                        mColumnCount,
                        itemClickListener);
            }

            TemplateSpaceItemDecoration itemDecoration = new TemplateSpaceItemDecoration(new int[]{8, 8, 8, 8}, mColumnCount);

            // Removes every existing decoration from the end before adding one, so rebuilding does
            // not stack spacing. The grid branch leaves decorations and padding as they were.
            int decorationCount = recyclerview_template_list.getItemDecorationCount();
            while (decorationCount > 0) {
                recyclerview_template_list.removeItemDecorationAt(--decorationCount);
            }
            recyclerview_template_list.addItemDecoration(itemDecoration);
            recyclerview_template_list.setPadding(8, 0, 8, 0);
        }
        recyclerview_template_list.setAdapter(adapter.getAdapter());
    }

    /**
     * Stops the refresh spinner and merges one page into dataList on the UI thread. Without an
     * activity the page is dropped. Observers call this on the main thread, where runOnUiThread
     * runs the block at once, so later lines in the observer see the updated offsetCount.
     */
    public final void showPublishList(List edPublishes) {

        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                // The list is cleared before the null check, so a null result during a refresh
                // leaves dataList empty without redrawing.
                if (isRefresh.get()) {
                    dataList.clear();
                }
                if (edPublishes == null) {
                    return;
                }
                offsetCount += edPublishes.size();
                dataList.addAll(edPublishes);
                // A page shorter than AppConst.TEMPLATE_COUNT, empty included, ends paging. A full
                // page keeps load-more active for another request.
                if (edPublishes.size() == 0 || edPublishes.size() < AppConst.TEMPLATE_COUNT) {
                    isCompleteData = true;
                }
                refreshDisplay();
                // SELF_WORK never pages further, and its total is reported to a HomePageActivity
                // host.
                if (listType == ListType.SELF_WORK) {
                    isCompleteData = true;
                    if (getActivity() instanceof HomePageActivity) {
                        ((HomePageActivity) getActivity()).setSelfWorkNum(dataList.size());
                    }
                }
            }
        });

    }


    /**
     * Inner class, so it reads listType, netViewModel and mColumnCount from the fragment. It calls
     * onLoadMore only while scrolling down, when the rows left below the last visible one are no
     * more than pageSize + 1.
     */
    public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

        boolean isLoad = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int pageSize = AppConst.TEMPLATE_COUNT;
            // WEEK_HOT pages through the hot-rank loader, so its page size comes from there and
            // not from AppConst.TEMPLATE_COUNT.
            if (listType == ListType.WEEK_HOT) {
                pageSize = netViewModel.getHotRankLoader().getPageSize();
            }

            if (isLinearLayout > 0 && recyclerView.getLayoutManager() instanceof CustomGridLayoutManager) {
                int lastVisibleItem;
                CustomGridLayoutManager layoutManager = (CustomGridLayoutManager) recyclerView.getLayoutManager();
                if (dy > 0 && !isLoad && layoutManager != null) {
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // With 40 items, a page size of 20 and row 19 as the last visible one, 40 - 19
                    // = 21, which is at most 21, so more is loaded.
                    if (layoutManager.getItemCount() - lastVisibleItem <= pageSize + 1) {
                        onLoadMore();
                    }
                }
            } else {
                WrapStaggeredGridLayoutManager layoutManager = (WrapStaggeredGridLayoutManager) recyclerView.getLayoutManager();
                if (dy > 0 && !isLoad && layoutManager != null) {
                    int[] into = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
                    // Reads only the first two spans, so the staggered layout needs at least two
                    // spans here.
                    int maxIndex = Math.max(into[0], into[1]);
                    // Short lists never page. For example, with a page size of 20 and 2 columns,
                    // at least 18 items are needed before the distance check runs.
                    if(layoutManager.getItemCount() >= pageSize - mColumnCount){
                        if (layoutManager.getItemCount() - maxIndex <= pageSize + 1) {
                            onLoadMore();
                        }
                    }
                }
            }
        }

        public abstract void onLoadMore();
    }


    /**
     * Replaces the layout manager with a new one sized for the configuration. It does nothing when
     * the fragment has no activity.
     */
    public final void updateLayoutManager(Configuration newConfig) {

        if (getActivity() == null) {
            return;
        }

        if (isLinearLayout > 0) {
            int count = 1;
            // The grid uses one column, or two on a tablet in landscape.
            if (Device.getInstance().isTablet() && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                count = 2;
            }

            if (count != mColumnCount) {
                mColumnCount = count;
            }

            CustomGridLayoutManager mStaggeredGridLayoutManager = new CustomGridLayoutManager(getContext(), mColumnCount);
            if (recyclerview_template_list != null) {
                RecyclerViewUtils.setSafeItemAnimator(recyclerview_template_list);
                recyclerview_template_list.setLayoutManager(mStaggeredGridLayoutManager);
            }
        } else {
            // The staggered grid uses 4 spans in landscape and CommunityConfig.getGridSpanCount
            // otherwise. It reads the resource configuration rather than newConfig.
            int count = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? 4 : CommunityConfig.getGridSpanCount();
            if (count != mColumnCount) {
                mColumnCount = count;
            }

            StaggeredGridLayoutManager mStaggeredGridLayoutManager = new WrapStaggeredGridLayoutManager(mColumnCount, LinearLayoutManager.VERTICAL);
            if (recyclerview_template_list != null) {
                RecyclerViewUtils.setSafeItemAnimator(recyclerview_template_list);
                recyclerview_template_list.setLayoutManager(mStaggeredGridLayoutManager);
            }
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation and size changes rebuild the layout manager and pass the new span count to the
        // existing adapter without reloading.
        applyConfiguration(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory arguments set the list type, order index, tag and which shared events to
        // observe. restoreState in onCreateView may later override the order index and list type.
        if (getArguments() != null) {
            listType = ListType.getType(getArguments().getInt(LIST_TYPE));
            orderIndex = getArguments().getInt(ORDER_INDEX);
            setFragmentTag(getArguments().getString(FRAGMENT_TAG));
            observeLabel = getArguments().getBoolean(LABEL);
            observePrice = getArguments().getBoolean(PRICE);
        }
        fragmentName = getString(R.string.tip_community);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs after onCreate, so saved values take precedence over the factory arguments.
        restoreState(savedInstanceState);

        View root = inflater.inflate(com.melnoro.mindmaster.R.layout.fragment_template_list, container, false);
        constraint_no_publish_work = root.findViewById(com.melnoro.mindmaster.R.id.constraint_no_publish_work);
        tv_no_template = root.findViewById(com.melnoro.mindmaster.R.id.tv_no_template);
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(com.melnoro.mindmaster.R.id.swipe_refresh_template);
        swipeRefreshLayout.setColorSchemeResources(R.color.fill_color_default);
        swipeRefreshLayout.setEnabled(swipeEnable);
        recyclerview_template_list = (RecyclerView) root.findViewById(com.melnoro.mindmaster.R.id.recyclerview_template_list);

        // Must come before setupAdapter because it creates itemClickListener, which the adapters
        // receive at construction.
        setupListeners();
        isLinearLayout = (int) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), "community_layout_type", 0);
        setupAdapter();
        recyclerview_template_list.setHasFixedSize(true);
        // Turns off item animation after setupAdapter, which clears whatever animator
        // updateLayoutManager installed.
        recyclerview_template_list.setItemAnimator(null);

        // A separate listener that only accumulates scroll distance; paging is handled by the
        // listener added in setupListeners.
        recyclerview_template_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                offsetY += dy;
                viewModel.getScrollOffsetEvent().setValue(offsetY);

            }
        });

        // Queries works for currUserId, which may still be 0 when no user was set or restored.
        netViewModel.queryWorksById(currUserId);
        return root;
    }

    /**
     * Installs the load-more scroll listener, the pull-to-refresh listener and the item click
     * listener that every adapter receives.
     */
    public final void setupListeners() {
        recyclerview_template_list.addOnScrollListener(new EndlessRecyclerOnScrollListener() {

            @Override
            public void onLoadMore() {
                // Guests never page by scrolling; loadData also limits them to the first page.
                if (!LoginConst.getInstance().isLoggedIn()) {
                    return;
                }
                if (adapter == null || adapter.isLoadingMore()) {
                    return;
                }
                // When no pages remain, only the adapter state is set to 4 and no request is made.
                // Otherwise it is set to 2 on the next frame and the next page is requested.
                if (isCompleteData) {
                    adapter.setColumnCount(4);
                    return;
                }
                recyclerview_template_list.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setColumnCount(2);
                    }
                });
                loadData(false);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sets the adapter state to 1 and reloads from offset 0, replacing the list when
                // the result arrives.
                adapter.setColumnCount(1);
                loadData(true);
            }
        });
        itemClickListener = new OnTemplateItemClickListener() {

            @Override
            public void onLoginRequired() {
                launchLogin();
            }

            // Remembers the position and publishes the work on the shared view model; opening it
            // is left to observers of viewWork, whose result comes back through viewWorkResult.
            @Override
            public void onItemClick(View view, int position) {
                if (!checkNetwork()) {
                    return;
                }
                if (position < dataList.size()) {
                    EDPublish publish = dataList.get(position);
                    if(publish != null) {
                        clickPosition = position;
                        viewModel.viewWork.setValue(publish);
                    }
                }
            }

            // Sends a collect request whose flag is 1 when the row is already collected and 0
            // otherwise. The row's mark changes only when the collect event comes back.
            @Override
            public void onLikeClick(int position) {
                if (!checkNetwork()) {
                    return;
                }
                if (position < dataList.size()) {
                    EDPublish oldPublish = dataList.get(position);
                    netViewModel.collectWork(dataList.get(position).getId(), oldPublish.isCollected() ? 1 : 0);
                }
            }

            @Override
            public void onCollectClick(int position) {
                if (!checkNetwork()) {
                    return;
                }
                // Toggles the work in the shared liked list before the request. A liked work
                // already in the list is unmarked and removed, an unliked one is marked, and a
                // work not in the list is added as a clone. The request flag is 1 when the row was
                // liked.
                if (position < dataList.size()) {
                    EDPublish oldPublish = dataList.get(position);
                    List<EDPublish> likes = UserCommunityInfo.getInstance().getLikePublishs();
                    boolean hasData = false;
                    for (int i = 0; i < likes.size(); i++) {
                        if (likes.get(i).getId() == oldPublish.getId()) {
                            if (oldPublish.isLiked()) {
                                likes.get(i).unmarkLiked();
                                likes.remove(i);
                            } else {
                                likes.get(i).markLiked();
                            }
                            hasData = true;
                            break;
                        }
                    }
                    if (!hasData) {
                        likes.add(dataList.get(position).clone());
                    }
                    netViewModel.likeWork(dataList.get(position).getId(), oldPublish.isLiked() ? 1 : 0);
                }
            }
        };
    }

    /**
     * 根据 ListType 决定 调用哪个请求
     */
    public final void fetchList() {
        // Commend and Focus need a logged-in user. Guests see the empty-state view and both the
        // spinner and the requesting flag are cleared, since no result will arrive.
        if (listType == ListType.Commend) {
            if (!LoginConst.getInstance().isLoggedIn()) {
                if (constraint_no_publish_work != null) {
                    constraint_no_publish_work.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setRefreshing(false);
                setRequesting(false);
                return;
            }
            // The Commend request takes only the price filter, with no offset or page size.
            netViewModel.loadCommendWorks(price);
        } else if (listType == ListType.Focus) {
            if (!LoginConst.getInstance().isLoggedIn()) {
                if (constraint_no_publish_work != null) {
                    constraint_no_publish_work.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setRefreshing(false);
                setRequesting(false);
                return;
            }
            netViewModel.loadFocusWorks(offsetCount, AppConst.TEMPLATE_COUNT, orders[orderIndex], sorts[0], price);
        } else if (listType == ListType.PersonalWork) {
            netViewModel.loadPersonalWorks(currUserId, offsetCount, AppConst.TEMPLATE_COUNT,
                    orders[orderIndex], sorts[0], AppConfig.getInstance().getLanguageCode());
        } else if (listType == ListType.SELF_WORK) {
            netViewModel.loadPersonalWorkList(currUserId, offsetCount, AppConst.TEMPLATE_COUNT,
                    orders[orderIndex], sorts[0], AppConfig.getInstance().getLanguageCode());
        } else if (listType == ListType.BOUGHT) {
            netViewModel.loadBoughtWorks(currUserId, offsetCount, AppConst.TEMPLATE_COUNT);
        } else if (listType == ListType.TOPIC && edAlbum != null) {
            netViewModel.loadAlbumWorks(edAlbum.getId(), offsetCount, AppConst.TEMPLATE_COUNT, sorts[0], orders[orderIndex]);
        } else if (listType == ListType.TAG) {
            netViewModel.loadTagWorks(offsetCount, AppConst.TEMPLATE_COUNT,
                    orders[orderIndex], sorts[0], AppConfig.getInstance().getLanguageCode(), classId, price);
        } else if (listType == ListType.WEEK_HOT) {
            // Academy banners are requested only when the hot-rank loader is not on its first
            // page; the hot-rank request tracks its own paging.
            if (!netViewModel.getHotRankLoader().isFirstPage()) {
                netViewModel.loadAcademyBanners();
            }
            netViewModel.loadHotRank();
        } else if (listType == ListType.SEARCH) {
            // SEARCH and the fallback send the same parameters and differ only in the loader
            // method.
            netViewModel.loadNormalWorksPaged(offsetCount, AppConst.TEMPLATE_COUNT,
                    orders[orderIndex], sorts[0], searchText, tagList, AppConfig.getInstance().getLanguageCode(), classId, price);
        } else {
            netViewModel.loadNormalWorks(offsetCount, AppConst.TEMPLATE_COUNT,
                    orders[orderIndex], sorts[0], searchText, tagList, AppConfig.getInstance().getLanguageCode(), classId, price);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes every pending message and callback before dropping the handler, so nothing
            // queued runs after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        applyConfiguration(getResources().getConfiguration());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("orderIndex", orderIndex);
        // The list type is saved by ordinal, so restoreState depends on the order of ListType
        // constants.
        outState.putInt("listType", listType.ordinal());
        outState.putInt("classId", classId);
        outState.putInt("currUserId", currUserId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag starts true, so the first start loads. Later starts only redraw the held data
        // unless setRefresh or startSearch has set the flag again.
        if (isRefresh.get()) {
            //数据需要重新请求
            loadData(true);
        } else {
            refreshDisplay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (shouldUpdateThumb) {
            shouldUpdateThumb = false;
            saveThumbCache();
        }
    }

    /**
     * Writes the shared thumbnail cache list to one JSON file. It walks the list from the end so
     * removing an entry by index does not skip the next one. For example, [A with file, null, B
     * with missing file] drops B, then the null entry, and writes only A.
     */
    public final void saveThumbCache() {
        File thumbCacheFile = new File(FileManage.getBaseDir() + FileManage.MAP_COMMUNITY_CACHE_NAME);
        try {

            if (!thumbCacheFile.exists()) {
                thumbCacheFile.createNewFile();
            }

            JSONArray jsonArray = new JSONArray();
            for (int i = AppConfig.getInstance().getThumbCaches().size() - 1; i >= 0; i--) {
                if (AppConfig.getInstance().getThumbCaches().get(i) == null) {
                    AppConfig.getInstance().getThumbCaches().remove(i);
                    continue;
                }
                File saveFile = new File(AppConfig.getInstance().getThumbCaches().get(i).getLocalPath());
                // Entries whose local file no longer exists are removed from the list returned by
                // getThumbCaches and are not written.
                if (!saveFile.exists()) {
                    AppConfig.getInstance().getThumbCaches().remove(i);
                    continue;
                }

                JSONObject cacheObject = new JSONObject();
                // Each entry stores last_modified as a string along with local_path and
                // cloud_path. Because of the reverse walk, the JSON array is in reverse list
                // order.
                cacheObject.put("last_modified", String.valueOf(AppConfig.getInstance().getThumbCaches().get(i).getLastModified()));
                cacheObject.put("local_path", AppConfig.getInstance().getThumbCaches().get(i).getLocalPath());
                cacheObject.put("cloud_path", AppConfig.getInstance().getThumbCaches().get(i).getCloudPath());
                jsonArray.add(cacheObject);
            }
            byte[] content = jsonArray.toJSONString().getBytes();
            // The bytes use the platform default charset. An IOException from creating or writing
            // the file is only printed, and the file keeps whatever it held before.
            FileManage.writeBytes(thumbCacheFile, content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Takes effect on the next fetch; no reload is started here.
     */
    public void setClassId(int classId) {
        this.classId = classId;
    }

    /**
     * Sets the user whose works are loaded. Set it before onCreateView so queryWorksById receives
     * the right id.
     */
    public void setCurrUserId(int currUserId) {
        this.currUserId = currUserId;
    }


}
