/*
 * Builds and refreshes the style-menu panel whose ViewPager2 tabs depend on the type of the active
 * mind-map item. Item changes arrive from three places: the dark-mode observer, the active-shape
 * observer and the menu-index observer. The last two go through scheduleItemUpdate, which stores
 * the newest item and posts one runnable on the pager. When that runnable runs, it calls
 * setupTabs. setupTabs rebuilds the tabs only when the item type differs from the cached topicType
 * or when no adapter is attached yet. It removes the old tab fragments synchronously before
 * installing the new ones. The binding is created in onCreateView and set to null in
 * onDestroyView, and every deferred path checks it first.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import com.flyco.tablayout.ViewPager2Helper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.mindmaster.databinding.FragmentPageStyleContainerBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class TopicStyleContainerFragment extends EDBaseFragment {
    FragmentPageStyleContainerBinding binding;
    ShowMindFileViewModel showMindFileViewModel;
    PageMenuViewModel pageMenuViewModel;
    /**
     * Holds the ordinal of the item type the current tabs were built for, or -1 for no item or no
     * type. It starts at 0, but the first build still happens because the adapter check in
     * setupTabs fails while no pages exist.
     */
    int topicType;

    /**
     * Only the latest scheduled item is kept; earlier ones that never ran are overwritten.
     */
    private EDItem pendingUpdateItem;
    private final Runnable applyPendingUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            // The view can be destroyed, or the fragment removed, between post and run. Returning
            // here leaves the item pending, so onCreateView posts it again.
            if (binding == null || binding.viewpagerFirstContainer == null || !isAdded()) return;
            
            // The field is cleared before setupTabs runs, so a later onCreateView does not post
            // the same item again.
            EDItem item = pendingUpdateItem;
            pendingUpdateItem = null;
            setupTabs(item);
        }
    };

    /**
     * The three tags given by these factories are the exact set that removeTopicStyleFragments
     * looks for, so a new tab fragment must use one of them or it will survive rebuilds.
     */
    public final Fragment createStyleFragment() {
        EDBaseFragment fragment = TopicStyleFragment.newInstance();
        fragment.setFragmentTag("topic_style_1");
        return fragment;
    }

    public final Fragment createBranchFragment() {
        EDBaseFragment fragment = TopicBranchFragment.newInstance();
        fragment.setFragmentTag("topic_style_2");
        return fragment;
    }

    public final Fragment createTextFragment() {
        EDBaseFragment fragment = ShapeTextFragment.newInstance();
        fragment.setFragmentTag("topic_style_3");
        return fragment;
    }

    public final void applyThemeColors(Boolean isDarkMode) {
        binding.tabFirstContainer.setTextSelectColor(AppConfig.getColor(isDarkMode
                ? R.color.fill_color_ffffff : R.color.fill_color_333333));
        binding.tabFirstContainer.setTextUnselectColor(DarkConst.isDarkMode()
                ? AppConfig.getColor(R.color.text_color_858585)
                : AppConfig.getColor(R.color.text_color_858585));
        binding.tabFirstContainer.setIndicatorCornerRadius(0);
        binding.tabFirstContainer.setIndicatorColor(AppConfig.getColor(isDarkMode
                ? R.color.fill_color_ffffff : R.color.fill_color_333333));
        binding.tabFirstContainer.setTextBold(1);
        binding.viewLineFirstContainer.setBackgroundColor(AppConfig.getColor(isDarkMode
                ? R.color.fill_color_14ffffff : R.color.fill_color_f0f0f0));
        binding.viewpagerFirstContainer.setBackgroundColor(AppConfig.getColor(isDarkMode
                ? R.color.fill_color_252525 : R.color.fill_color_ffffff));
    }

    public final void setupCloseButton() {
        binding.ivCloseMenu.setOnClickListener(v -> pageMenuViewModel.closeMenu());
    }

    /**
     * Choosing the tab set: Boundary and Summary get one tab (style). RelatConnector gets two tabs
     * (style, text). Every other type, including -1, gets three tabs (style, branch, text).
     */
    public final void setupTabs(@Nullable EDItem item) {
        if (binding == null || binding.viewpagerFirstContainer == null) return;

        int newTopicType = (item != null && item.getType() != null) ? item.getType().ordinal() : -1;

        final ViewPager2Helper.InnerPagerAdapter adapter =
                (ViewPager2Helper.InnerPagerAdapter) binding.viewpagerFirstContainer.getAdapter();
        int adapterCount = adapter != null ? adapter.getItemCount() : 0;

        // The rebuild is skipped only when the type is unchanged and pages already exist. Repeated
        // updates for the same kind of item therefore keep the current fragments and tab position.
        if (newTopicType == topicType && adapter != null && adapterCount > 0) {
            return;
        }

        removeTopicStyleFragments();

        // The old page index is read before the new adapter replaces it, so the selection can be
        // carried over.
        final int currentPosition = binding.viewpagerFirstContainer.getCurrentItem();
        topicType = newTopicType;
        
        ArrayList<Fragment> list = new ArrayList<>();
        String[] tabTitles;
        int targetPosition = currentPosition;

        if (topicType == ID_Schema4.ID4_Boundary.ordinal()
                || topicType == ID_Schema4.ID4_Summary.ordinal()) {
            list.add(createStyleFragment());
            tabTitles = new String[]{AppConfig.getLocalizedString(R.string.shape_style)};
        } else if (topicType == ID_Schema4.ID4_RelatConnector.ordinal()) {
            list.add(createStyleFragment());
            list.add(createTextFragment());
            tabTitles = new String[]{AppConfig.getLocalizedString(R.string.shape_style),
                    AppConfig.getLocalizedString(R.string.shape_text)};
            // This keeps the user on the Text tab when moving from three tabs to two. For example,
            // index 2 (Text) becomes index 1, which is Text in the two-tab layout.
            if (adapterCount == 3 && targetPosition == 2) {
                targetPosition = 1;
            }
        } else {
            list.add(createStyleFragment());
            list.add(createBranchFragment());
            list.add(createTextFragment());
            tabTitles = new String[]{AppConfig.getLocalizedString(R.string.shape_style),
                    AppConfig.getLocalizedString(R.string.shape_branch),
                    AppConfig.getLocalizedString(R.string.shape_text)};
            // This is the reverse mapping. Index 1 (Text) in the two-tab layout becomes index 2,
            // which is Text in the three-tab layout.
            if (adapterCount == 2 && targetPosition == 1) {
                targetPosition = 2;
            }
        }

        // The clamp covers every other shrink. For example, being on Branch (1) when the type
        // switches to Boundary gives min(1, 0) = 0.
        targetPosition = Math.min(targetPosition, list.size() - 1);
        // Setting the offscreen limit to the page count keeps all tabs of the panel alive while
        // the user swipes between them.
        binding.viewpagerFirstContainer.setOffscreenPageLimit(list.size());
        ViewPager2Helper.setViewPager(binding.tabFirstContainer,
                binding.viewpagerFirstContainer,
                tabTitles,
                requireActivity(),
                list);
        binding.viewpagerFirstContainer.setCurrentItem(targetPosition);
    }

    /**
     * 移除标签为 topic_style_1/2/3 的子 Fragment
     * 用于切换主题类型时重新创建 Tab
     */
    public void removeTopicStyleFragments() {
        // Only children of this fragment's child manager are scanned. Children that are not
        // EDBaseFragment, or that have other tags, are left in place.
        FragmentManager fm = getChildFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        FragmentTransaction ft = fm.beginTransaction();
        
        for (Fragment fragment : fragments) {
            if (fragment instanceof EDBaseFragment) {
                String tag = ((EDBaseFragment) fragment).getFragmentTag();
                if (!TextUtils.isEmpty(tag) && 
                    ("topic_style_1".equals(tag) || 
                     "topic_style_2".equals(tag) || 
                     "topic_style_3".equals(tag))) {
                    ft.remove(fragment);
                }
            }
        }
        // commitNow applies the removals before setupTabs installs the new fragments, so old and
        // new tab fragments never coexist.
        ft.commitNow();
    }

    /**
     * The item is always stored, even before a view exists, so onCreateView can apply it later.
     * Removing the callback before posting collapses several calls in one frame into a single
     * setupTabs with the newest item.
     */
    public void scheduleItemUpdate(@Nullable EDItem item) {
        pendingUpdateItem = item;
        if (binding != null && binding.viewpagerFirstContainer != null) {
            binding.viewpagerFirstContainer.removeCallbacks(applyPendingUpdateRunnable);
            binding.viewpagerFirstContainer.post(applyPendingUpdateRunnable);
        }
    }

    @Override
    public void initListeners() {
        // The LiveData observers are tied to the view lifecycle, so they stop when the view is
        // destroyed and binding becomes null.
        showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), this::applyThemeColors);

        showMindFileViewModel.getActiveShape().observe(getViewLifecycleOwner(), this::scheduleItemUpdate);

        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), menuTypeEvent -> {
            // Only the event for the style menu triggers a refresh, and it is ignored when no
            // document is active.
            if (menuTypeEvent.getMenuPosition() != PageMenuViewModel.INDEX_STYLE) return;

            EDDocument document = DocManager.getActiveDocument();
            if (document == null) return;

            EDItem item = document.getDocAider().getActiveItem();
            scheduleItemUpdate(item);
        });
    }

    @Override
    public void onFragmentCreated() {
        // Both view models are scoped to the activity, so they are shared with other fragments of
        // the same screen. initListeners dereferences both, so this must run first.
        showMindFileViewModel = new ViewModelProvider(requireActivity())
                .get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity())
                .get(PageMenuViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentPageStyleContainerBinding.inflate(inflater, container, false);
        // setupCloseButton reads binding, so it can only run after inflation.
        setupCloseButton();

        // 如果有待处理的更新，投递到视图消息队列中执行
        if (pendingUpdateItem != null && binding.viewpagerFirstContainer != null) {
            binding.viewpagerFirstContainer.removeCallbacks(applyPendingUpdateRunnable);
            binding.viewpagerFirstContainer.post(applyPendingUpdateRunnable);
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        if (binding != null && binding.viewpagerFirstContainer != null) {
            // The runnable is removed while the pager still exists; after binding is nulled, the
            // pager reference is lost. The runnable's own null check covers a run that is already
            // in flight.
            binding.viewpagerFirstContainer.removeCallbacks(applyPendingUpdateRunnable);
        }
        binding = null;
        super.onDestroyView();
    }
}
