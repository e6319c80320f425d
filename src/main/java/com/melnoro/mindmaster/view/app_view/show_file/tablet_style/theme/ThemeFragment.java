/*
 * Shows a grid of preset theme thumbnails for the layout family of the active page, highlights the
 * page's current theme, and applies a tapped theme to the active document. Observers of the active
 * shape and page layout call updateThemeList, which rebuilds assetItem only when the layout family
 * changes and otherwise just moves the highlight. A tap passes through duplicate, fast-click and
 * VIP checks to chooseTheme. chooseTheme may ask whether to cover all pages, calls selectTheme on
 * the UI thread, then runs applyThemeToDocument on a worker thread, which publishes results with
 * postValue. The adapter reads the shared fields assetItem, selectThemeId, itemWidth, margin,
 * spanCount and isMember at bind time.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style.theme;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.AppConst;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDConfig;
import com.melnoro.edbean.edobject.EDConst;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.theme.EDTheme;
import com.melnoro.edbean.edobject.theme.EDThemeColor;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.FragmentPageThemeBinding;
import com.melnoro.mindmaster.databinding.ItemPageThemeBinding;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.show_file.menu.BaseMenuFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.LiveDataBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeFragment extends BaseMenuFragment {
    FragmentPageThemeBinding binding;
    private GridLayoutManager manager;
    private boolean isMember;
    /**
     * Id of the highlighted theme. It is compared with each ThemeIcon id when binding and in
     * selectTheme, so at most the matching rows show as selected.
     */
    private int selectThemeId;
    /**
     * Layout family key of the loaded list. It starts null, so the first updateThemeList call
     * always fills assetItem.
     */
    private String themeType;
    /**
     * Backing list of the adapter. It is cleared and refilled in place, so the adapter keeps
     * reading the same list object.
     */
    private List<AppConst.ThemeIcon> assetItem = new ArrayList<>();

    /**
     * Last display size from a menu event, kept so the sizes are only recomputed when the size
     * changes.
     */
    int contentHeight;
    int contentWidth;
    /**
     * itemWidth and margin are set in the menu-index observer and read by onBindViewHolder to size
     * every tile.
     */
    int itemWidth;
    int margin;
    int spanCount;
    /**
     * 2dp in pixels, set in onAttach.
     */
    int spanWidth;

    @Override
    public void initListeners() {
        super.initListeners();

        // A subscription change only redraws the tiles, so onBindViewHolder reevaluates the VIP
        // badge against isMember.
        LiveDataBus.getInstance().with("bus_key_subscription_change")
                .observe(getViewLifecycleOwner(), this::onSubscriptionChanged);


        // Acts only when the selection is cleared (null). The list is then rebuilt from the active
        // page's layout, not from the shape.
        showMindFileViewModel.getActiveShape().observe(getViewLifecycleOwner(), new Observer<EDItem>() {
            @Override
            public void onChanged(EDItem edItem) {
                if (edItem != null) {
                    return;
                }
                EDDocument activeDocument = DocManager.getActiveDocument();
                if (activeDocument == null || activeDocument.getPageList().isEmpty()) {
                    return;
                }
                updateThemeList(LayoutMode.getLayout(activeDocument.getDocAider().getActivePage().getLayout3().getLayout()));
            }
        });

        // The emitted Integer is ignored. The layout is read again from the active page, and
        // nothing happens while a shape is selected.
        showMindFileViewModel.getPageLayout().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                EDItem activeShape = showMindFileViewModel.getActiveShape().getValue();
                if (activeShape != null) {
                    return;
                }
                EDDocument activeDocument = DocManager.getActiveDocument();
                if (activeDocument == null || activeDocument.getPageList().isEmpty()) {
                    return;
                }
                updateThemeList(LayoutMode.getLayout(activeDocument.getDocAider().getActivePage().getLayout3().getLayout()));
            }
        });

        // spanCount is fixed in onAttach, so this only restores it if the manager's count differs.
        showMindFileViewModel.getPageSpanEvent().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (manager.getSpanCount() != spanCount)
                    manager.setSpanCount(spanCount);
            }
        });

        // Resizes the tiles when this fragment's menu entry is shown with a display size that
        // differs from the stored one.
        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent event) {
                // Retrieve the currently selected menu item index.
                int selectionIndex = event.getMenuPosition();
                // Check the fragment's position in the menu.
                int fragmentMenuIndex = 1;
                if (fragmentMenuIndex != selectionIndex) {
                    return;
                }

                if (contentWidth == event.getDisplayWidth() && contentHeight == event.getDisplayHeight()) {
                    // If the screen dimensions have not changed, skip the update.
                    return;
                }

                // Without an adapter the new size is not stored, so the next event with the same
                // size is processed again.
                if (adapter == null) {
                    return;
                }

                contentWidth = event.getDisplayWidth();
                contentHeight = event.getDisplayHeight();

                // margin is half of width_size_default_10 on every side of the card, so adjacent
                // cards are a full dimension apart.
                margin = (int) (AppConfig.getDimension(R.dimen.width_size_default_10) * 0.5);
                // The width left after the inset is split evenly. For example, 1000 px with a 40
                // px inset and 3 spans gives (1000 - 40) / 3 = 320 px per tile.
                itemWidth = (int) ((contentWidth - AppConfig.getDimension(R.dimen.width_size_default_26)) / (float) spanCount);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sends Boolean payloads only to the rows of the old and new ids, so the payload overload of
     * onBindViewHolder just toggles the selected state. If both ids are equal, the row gets false
     * and then true.
     */
    public final void selectTheme(int id) {
        int oldThemeId = selectThemeId;
        selectThemeId = id;
        for (int i = 0; i < assetItem.size(); i++) {
            if (assetItem.get(i).getThemeId() == oldThemeId) {
                adapter.notifyItemChanged(i, false);
            }

            if (assetItem.get(i).getThemeId() == selectThemeId) {
                adapter.notifyItemChanged(i, true);
            }
        }
    }

    /**
     * Runs on a ThreadPoolManager thread, so LiveData values are sent with postValue. The fill is
     * posted after changeTheme so observers see the updated page. If the theme manager cannot find
     * the id, no color or theme is posted.
     */
    public final void applyThemeToDocument(EDDocument activeDocument, EDPage activePage, int themeId, boolean applyToAll) {
        activeDocument.getDocAider().changeTheme(themeId, applyToAll);
        showMindFileViewModel.getPageFillFormat().postValue(activePage.getFill());

        EDTheme themeById = activeDocument.getThemeManager().findTheme(themeId);
        if (themeById != null) {
            EDThemeColor colorTheme = themeById.getColorTheme(activeDocument.getThemeManager());
            showMindFileViewModel.getThemeColor().postValue(colorTheme);
            showMindFileViewModel.getPageTheme().postValue(themeById);
        }
    }

    /**
     * Records the label before the check, then returns the result of feature check 22. Callers
     * treat false as blocked and stop.
     */
    public final boolean checkThemeSubscription(AppConst.ThemeIcon icon) {
        // 记录 VIP主题 触发记录点ID
        BoardEventHelper.getInstance().setVipThemeId(icon.getThemeLabel());

        Map<String, String> param = new HashMap<>();
        param.put("feature_limit_type", SubscriptionUtils.getFeatureLimitTypeName(22));
        param.put("topic_limit_style", icon.getThemeLabel());

        return SubscriptionUtils.checkFeatureWithStatistics(22, param, requireActivity().getSupportFragmentManager());
    }

    /**
     * Arguments are an empty Bundle. Nothing is read from them in this class.
     */
    public static ThemeFragment newInstance() {
        Bundle args = new Bundle();
        ThemeFragment fragment = new ThemeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        spanWidth = DensityUtil.dpToPx(context, 2f);

        // 3 columns on tablets, 2 otherwise. It is set here, before onCreateView builds the
        // GridLayoutManager with it.
        spanCount = Device.getInstance().isTablet() ? 3 : 2;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title of this menu page, localized from the shared string resources.
        fragmentName = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.theme);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentPageThemeBinding.inflate(inflater, container, false);

        // Created with the view, so listeners that touch the adapter depend on the view having
        // been built.
        adapter = new ThemeAdapter();
        binding.recyclerviewItem.setAdapter(adapter);

        manager = new GridLayoutManager(this.requireContext(), spanCount);
        binding.recyclerviewItem.setLayoutManager(manager);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A full redraw on resume picks up isMember, which onStart reread just before.
        if (binding.recyclerviewItem.getAdapter() != null) {
            binding.recyclerviewItem.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reread on every start. The stored preference value is cast to Integer, and any value
        // above 0 counts as a member.
        isMember = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(),
                "subscription", 0) > 0;
    }

    /**
     * Maps the layout to a theme family key. The list is reloaded only when that key changes, so
     * repeated layout events within one family only sync the highlight.
     */
    public final void updateThemeList(LayoutMode mode) {
        EDDocument activeDocument = DocManager.getActiveDocument();
        if (activeDocument == null) {
            return;
        }

        if (activeDocument.getDocAider().getActivePage() == null) {
            return;
        }
        EDPage activePage = activeDocument.getDocAider().getActivePage();

        String newThemeType;
        // The checks run in order and the first match wins. Any layout that matches none of them
        // falls back to the map family.
        if (EDConst.isFishLayout(mode)) {
            newThemeType = "fish_theme";
        } else if (EDConst.isTimeLayout(mode)) {
            newThemeType = "timeline_theme";
        } else if (EDConst.isVerticalLayout(mode)) {
            newThemeType = "org_theme";
        } else if (EDConst.isCircleLayout(mode)) {
            newThemeType = "circle_theme";
        } else if (EDConst.isBubbleLayout(mode)) {
            newThemeType = "bubble_theme";
        } else if (EDConst.isSectorLayout(mode)) {
            newThemeType = "sector_theme";
        } else {
            newThemeType = "map_theme";
        }

        if (!newThemeType.equals(themeType)) {
            // The highlight is reset to the page's theme before the reload, so the new tiles bind
            // with the right selection.
            selectThemeId = activePage.getTheme().getThemeId();
            themeType = newThemeType;

            assetItem.clear();

            // The same checks, in the same order as above, choose which preset set fills the list,
            // so the key and the contents agree.
            if (EDConst.isFishLayout(mode)) {
                AppConst.addFishThemes(assetItem);
            } else if (EDConst.isTimeLayout(mode)) {
                AppConst.addTimelineThemes(assetItem);
            } else if (EDConst.isVerticalLayout(mode)) {
                AppConst.addOrgThemes(assetItem);
            } else if (EDConst.isCircleLayout(mode)) {
                AppConst.addCircleThemes(assetItem);
            } else if (EDConst.isBubbleLayout(mode)) {
                AppConst.addBubbleThemes(assetItem);
            } else if (EDConst.isSectorLayout(mode)) {
                AppConst.addSectorThemes(assetItem);
            } else {
                AppConst.addMapThemes(assetItem);
            }
            // the list shows the preset themes that ship with the app
            assetItem.removeIf(icon -> activeDocument.getThemeManager().findTheme(icon.getThemeId()) == null);

            adapter.notifyDataSetChanged();
        } else {
            // Same family: only the highlight moves, and only when the page's theme differs from
            // the highlighted one.
            int pageThemeId = activePage.getTheme().getThemeId();
            if (pageThemeId != selectThemeId && adapter != null) {
                selectTheme(pageThemeId);
            }
        }
    }

    private void onSubscriptionChanged(Object event) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds assetItem into uniform cards whose sizes come from the fragment's itemWidth and margin
     * fields.
     */
    public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {
        @NonNull
        @Override
        public ThemeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemPageThemeBinding binding = ItemPageThemeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                Object payload = payloads.get(0);
                if (payload instanceof Boolean) {
                    holder.binding.viewSelect.setSelected((Boolean) payload);
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Uses the holder's layout position rather than the position argument to index
            // assetItem.
            int position2 = holder.getLayoutPosition();
            AppConst.ThemeIcon themeIcon = assetItem.get(position2);
            holder.binding.ivThemeIcon.setImageResource(themeIcon.getIconId());
            holder.binding.viewSelect.setSelected(selectThemeId == themeIcon.getThemeId());

            // The card fills the tile minus a margin on each side, at a height ratio of 0.5347.
            // For example, itemWidth 320 and margin 5 give a width of 310 and a height of
            // (int)(310 × 0.5347) = 165.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.binding.cardBg.getLayoutParams();
            params.width = itemWidth - margin * 2;
            params.height = (int) (params.width * 0.5347f);
            params.leftMargin = margin;
            params.topMargin = margin;
            params.rightMargin = margin;
            params.bottomMargin = margin;
            holder.binding.cardBg.setLayoutParams(params);

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.binding.constraintTheme.getLayoutParams();
            layoutParams.width = itemWidth;
            // The row height is the card plus both margins: 165 + 10 = 175 in the example above.
            layoutParams.height = params.height + margin * 2;
            // First-row tiles get width_size_default_18 minus margin on top, so with the card
            // margin added the gap to the edge equals that dimension.
            if (position2 < spanCount) {
                layoutParams.topMargin = (int) AppConfig.getDimension(R.dimen.width_size_default_18) - margin;
            } else {
                layoutParams.topMargin = 0;
            }

            // Finds where the last row starts. With 7 items and 3 spans, nCount = 1, so only
            // position 6 is last. With 6 items, nCount = 0, so positions 3 to 5 are last.
            int nCount = assetItem.size() % spanCount;
            if (position2 >= assetItem.size() - (nCount == 0 ? spanCount : nCount)) {// lastrow

                layoutParams.bottomMargin = (int) AppConfig.getDimension(R.dimen.width_size_default_18) - margin;
            } else {
                layoutParams.bottomMargin = 0;
            }
            holder.binding.constraintTheme.setLayoutParams(layoutParams);

            // Members never see the VIP badge. Other users see it only on VIP icons.
            if (isMember) {
                holder.binding.ivThemeVipTip.setVisibility(View.GONE);
            } else {
                holder.binding.ivThemeVipTip.setVisibility(themeIcon.isVip() ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return assetItem.size();
        }

        /**
         * Listeners are attached once per holder, and the position is read at click time, so
         * recycled holders act on their current item.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ItemPageThemeBinding binding;

            public ViewHolder(ItemPageThemeBinding b) {
                super(b.getRoot());
                binding = b;
                binding.ivThemeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getLayoutPosition();
                        AppConst.ThemeIcon themeIcon = assetItem.get(position);
                        // 重复选择
                        if (themeIcon.getThemeId() == selectThemeId) {
                            return;
                        }

                        // 快速点击
                        if (SystemUtil.isFastClick()) {
                            return;
                        }

                        // vip check
                        if (themeIcon.isVip() && !checkThemeSubscription(themeIcon)) {
                            return;
                        }

                        BoardEventHelper.getInstance().trackVisionEditClick("主题", themeIcon.getThemeLabel(), null, null, null);
                        chooseTheme(themeIcon.getThemeId());
                    }
                });

                binding.ivThemeIcon.setOnLongClickListener(this::onItemLongClick);
            }

            /**
             * Returns false when a VIP check blocks the theme, leaving the long press unconsumed.
             * Otherwise it offers to make this theme the default.
             */
            private boolean onItemLongClick(View v) {
                int position = getLayoutPosition();
                AppConst.ThemeIcon themeIcon = assetItem.get(position);
                if (themeIcon.isVip()) {
                    if (!checkThemeSubscription(themeIcon)) {
                        return false;
                    }
                }

                setDefaultTheme(themeIcon);

                return true;
            }
        }

        /**
         * 选中主题
         */
        public final void chooseTheme(int themeId) {
            EDDocument edDocument = DocManager.getActiveDocument();
            if (edDocument == null) {
                return;
            }

            if (edDocument.getDocAider().getActivePage() == null) {
                return;
            }
            EDPage activePage = edDocument.getDocAider().getActivePage();
            boolean hasObject = activePage.getShapeCount() > 0;

            boolean applyToAllPages = true;
            switch (EDConfig.getInstance().getApplyTheme()) {
                case 0:
                    applyToAllPages = true;
                    break;
                case 1:
                    applyToAllPages = false;
                    break;
                case 2:
                    if (hasObject) {
                        // The dialog's two buttons pick the scope: confirm applies with true,
                        // cancel with false. The checkbox stores that choice as the new setting.
                        TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(4);
                        tipDetermineFragment.setDetermineText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_cover));
                        tipDetermineFragment.setCancelText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_keep_part));
                        tipDetermineFragment.setTitleText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_cover_with_theme));

                        tipDetermineFragment.setCoverThemeListener(new TipDetermineFragment.OnCoverThemeListener() {
                            @Override
                            public void onThemeConfirm(boolean hasCheck) {
                                // A checked box stores 0 here. From then on chooseTheme skips
                                // this dialog and applies themes to all pages.
                                if (hasCheck) {
                                    EDConfig.getInstance().setApplyTheme(requireContext(), 0);
                                }
                                selectTheme(themeId);
                                ThreadPoolManager.submit(() -> applyThemeToDocument(edDocument, activePage, themeId, true));
                            }

                            @Override
                            public void onThemeCancel(boolean hasCheck) {
                                if (hasCheck) {
                                    // A checked box stores 1, so later choices pass false without
                                    // this dialog.
                                    EDConfig.getInstance().setApplyTheme(requireContext(), 1);//不应用到整个app
                                }
                                selectTheme(themeId);
                                ThreadPoolManager.submit(() -> applyThemeToDocument(edDocument, activePage, themeId, false));
                            }
                        });

                        tipDetermineFragment.show(getChildFragmentManager(), "tipDetermineFragment");
                        // Returns so the theme is applied only from the dialog callbacks, not also
                        // below.
                        return;
                    } else {
                        applyToAllPages = true;
                    }
                    break;
            }

            // applyToAllPages is assigned more than once, so it cannot be captured by the lambda.
            // This copy can.
            boolean finalApplyToAllPages1 = applyToAllPages;
            // The highlight moves on the UI thread before the document change is queued, so the
            // grid responds at once.
            selectTheme(themeId);
            ThreadPoolManager.submit(() -> applyThemeToDocument(edDocument, activePage, themeId, finalApplyToAllPages1));

        }

        /**
         * Asks for confirmation. On agreement the id is stored under doc_default_theme_id in the
         * document config, and the theme is also applied to the current page unless it is already
         * highlighted.
         */
        public final void setDefaultTheme(AppConst.ThemeIcon themeIcon) {
            TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(2);
            tipDetermineFragment.setDetermineText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_theme_set_default));
            tipDetermineFragment.setCancelText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.cancel));
            tipDetermineFragment.setTitleText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_theme_set_default_message));

            tipDetermineFragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
                @Override
                public void onAgree() {
                    SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "doc_default_theme_id", themeIcon.getThemeId());

                    if (themeIcon.getThemeId() == selectThemeId) {
                        return;
                    }

                    chooseTheme(themeIcon.getThemeId());
                }
            });
            tipDetermineFragment.show(getChildFragmentManager(), "tipDetermineFragment");
        }
    }
}
