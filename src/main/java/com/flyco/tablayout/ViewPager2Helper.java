package com.flyco.tablayout;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * ViewPager2 support for the FlycoTabLayout tab bars, which know only ViewPager.
 * setViewPager gives a ViewPager2 a fragment adapter and ties a SlidingTabLayout to it: the tab
 * layout is handed an off-screen ViewPager that stands for the ViewPager2, so the indicator follows
 * the ViewPager2's scrolling and a tapped tab turns the ViewPager2's page.
 */
public final class ViewPager2Helper {

    private static final Map<ViewPager2, ViewPager2.OnPageChangeCallback> CALLBACKS = new WeakHashMap<>();

    private ViewPager2Helper() {
    }

    /** The fragments of a tabbed ViewPager2, one per tab title. */
    public static class InnerPagerAdapter extends FragmentStateAdapter {
        private final ArrayList<Fragment> fragments;
        private final String[] titles;

        public InnerPagerAdapter(FragmentActivity activity, ArrayList<Fragment> fragments, String[] titles) {
            super(activity);
            this.fragments = fragments;
            this.titles = titles;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }

        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /** Shows {@code fragments} in {@code viewPager2} and ties {@code tabLayout}'s tabs to its pages. */
    public static void setViewPager(SlidingTabLayout tabLayout, ViewPager2 viewPager2, String[] titles,
                                    FragmentActivity activity, ArrayList<Fragment> fragments) {
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        if (titles.length != fragments.size()) {
            throw new IllegalStateException("Titles length must be the same as the page count !");
        }
        viewPager2.setAdapter(new InnerPagerAdapter(activity, fragments, titles));
        bind(tabLayout, viewPager2, titles);
    }

    /** Ties {@code tabLayout} to {@code viewPager2}, whose adapter has one page per title. */
    public static void bind(final SlidingTabLayout tabLayout, final ViewPager2 viewPager2, final String[] titles) {
        final ViewPager proxy = new ViewPager(tabLayout.getContext());
        proxy.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                return new View(container.getContext());
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            }
        });
        proxy.setCurrentItem(Math.min(viewPager2.getCurrentItem(), titles.length - 1), false);
        tabLayout.setViewPager(proxy, titles);
        // A tapped tab (or setCurrentTab) selects the proxy's page; the ViewPager2 follows.
        proxy.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (viewPager2.getCurrentItem() != position) {
                    viewPager2.setCurrentItem(position);
                }
            }
        });
        final WeakReference<SlidingTabLayout> tabRef = new WeakReference<>(tabLayout);
        final WeakReference<ViewPager> proxyRef = new WeakReference<>(proxy);
        ViewPager2.OnPageChangeCallback callback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                SlidingTabLayout tab = tabRef.get();
                if (tab != null) {
                    tab.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The proxy passes the selection on to the tab layout.
                ViewPager p = proxyRef.get();
                if (p != null) {
                    p.setCurrentItem(position, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                SlidingTabLayout tab = tabRef.get();
                if (tab != null) {
                    tab.onPageScrollStateChanged(state);
                }
            }
        };
        ViewPager2.OnPageChangeCallback old = CALLBACKS.put(viewPager2, callback);
        if (old != null) {
            viewPager2.unregisterOnPageChangeCallback(old);
        }
        viewPager2.registerOnPageChangeCallback(callback);
    }

    /** Renames the tabs of {@code tabLayout} in place (one title per tab, in order). */
    public static void updateTitles(SlidingTabLayout tabLayout, String[] titles) {
        int count = Math.min(tabLayout.getTabCount(), titles.length);
        for (int i = 0; i < count; i++) {
            tabLayout.getTitleView(i).setText(titles[i]);
        }
    }

    /** Sets the color of the outline drawn around a SegmentTabLayout's bar. */
    public static void setBarStrokeColor(SegmentTabLayout tabLayout, int color) {
        try {
            Field field = SegmentTabLayout.class.getDeclaredField("mBarStrokeColor");
            field.setAccessible(true);
            field.setInt(tabLayout, color);
            tabLayout.invalidate();
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w("ViewPager2Helper", "SegmentTabLayout has no bar stroke color", e);
        }
    }
}
