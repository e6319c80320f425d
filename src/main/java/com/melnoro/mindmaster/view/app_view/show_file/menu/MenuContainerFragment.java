/*
 * Hosts the side menu of the mind-map file screen as a ViewPager2 of child pages, one per
 * Page_Index constant, where each constant is both the list index and the pager position. Menu
 * events from PageMenuViewModel's LiveData reach onMenuTypeEvent, which builds the page list once
 * through populateFragments and then moves the pager to the page that matches the event. Three AI
 * positions start as empty placeholder Fragments; openFlutterPage swaps in a Flutter fragment on
 * first use and reroutes the same instance on later uses. The pager reference exists only after
 * setViewPager, and menuAdapter only after onAttach, so both must happen before the first menu
 * event is handled. Two activity-scoped view models are shared with sibling screens: one carries
 * menu events and the menu state, the other carries the active shape.
 */
package com.melnoro.mindmaster.view.app_view.show_file.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.cloudnote.SuperNoteWebFragment;
import com.melnoro.mindmaster.view.app_view.other.WebCommonFragment;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.TabletPageOpeFragment;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedLenovoFragment;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedOptionsFragment;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTranslateFragment;
import com.melnoro.mindmaster.view.app_view.show_file.clipart.ClipartGroupDetailFragment;
import com.melnoro.mindmaster.view.app_view.show_file.clipart.ClipartGroupFragment;
import com.melnoro.mindmaster.view.app_view.show_file.pen.PenFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.BranchConnFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.BranchLineWidthFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.BranchNumberFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.ColorFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.CustomColorFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertContainerFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.LineHeightFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.LineWidthFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.MarkFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.MemoryCoverFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageStyleContainerFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.SelectPictureFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.ShapeFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.SimpleColorFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.TTSVcnsFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.ToggleLevelFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.TopicLayoutFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.TopicStyleContainerFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.font.FontFragment;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.flutter.EDFlutterFragment;
import com.melnoro.mindmaster.view.flutter.EDFlutterHelper;
import com.melnoro.util.Device;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SafeDefaultItemAnimator;
import com.melnoro.util.StringUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MenuContainerFragment extends EDBaseFragment {

    /**
     * Each index must stay within 0..30 with no gaps, because populateFragments adds pages with
     * ArrayList.add(index, ...), and that throws IndexOutOfBoundsException whenever the index is
     * greater than the list's current size.
     */
    public static int Page_Index_Menu = 0;
    public static int Page_Index_Style = 1;
    public static int Page_Index_Topic_Style = 2;
    public static int Page_Index_Shape = 3;
    public static int Page_Index_Color = 4;
    public static int Page_Index_BranchNum = 5;
    public static int Page_Index_BranchConn = 6;
    public static int Page_Index_BranchLineWidth = 7;
    public static int Page_Index_Layout = 8;
    public static int Page_Index_InsertFile = 9;
    public static int Page_Index_Picture = 10;
    public static int Page_Index_Mark = 11;
    public static int Page_Index_Simple_Color = 12;
    public static int Page_Index_Pen = 13;
    public static int Page_Index_Pages = 14;
    public static int Page_Index_Generated_Options = 15;
    public static int Page_Index_Generated_Lenovo = 16;
    public static int Page_Index_Generated_Translate = 17;
    /**
     * The page at this position is a plain Fragment placeholder until openFlutterPage puts an
     * EDFlutterFragment there.
     */
    public static int Page_Index_AI_Chat = 18; // AI 对话
    public static int Page_Index_AI_Draw = 19; // AI 绘图
    public static int Page_Index_Toggle_Level = 20;
    public static int Page_Index_Clipart = 21;
    public static int Page_Index_Clipart_Group_Detail = 22;
    public static int Page_Index_AI_Explain = 23; // AI 解释
    public static int Page_Index_TTS_VCNS = 24;
    public static int Page_Index_Text_Font = 25;
    public static int Page_Index_LINE_WIDTH = 26;
    public static int Page_Index_CUSTOM_COLOR = 27;
    public static int Page_Index_Super_Note = 28;
    public static int Page_Index_Line_Height = 29;
    public static int Page_Index_Cover_Style = 30;


    /**
     * Both view models come from the activity's ViewModelProvider in onFragmentCreated, so the
     * same instances are shared with other fragments of that activity; initListeners reads both,
     * so they must be set before it runs.
     */
    ShowMindFileViewModel showMindFileViewModel;
    PageMenuViewModel pageMenuViewModel;
    /**
     * Stays null until setViewPager is called; onMenuTypeEvent, the observers and openFlutterPage
     * all dereference it without a null check.
     */
    ViewPager2 viewpagerMenuContainer;


    /**
     * Page list that MenuAdapter reads directly; it stays empty until populateFragments fills it,
     * and each element's position is its Page_Index value.
     */
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Created in onAttach; populateFragments and openFlutterPage notify it after they change the
     * fragments list.
     */
    MenuAdapter menuAdapter;

    /**
     * 在 ViewPager2 完成布局后再次确保使用 SafeDefaultItemAnimator。
     */
    private void applyPagerAnimatorDeferred(@NonNull ViewPager2 pager) {
        // Reached through the post in setViewPager, so the same check runs again from the main
        // message queue after the current layout pass; repeating it does no harm because
        // applyPagerAnimator swaps the animator only when it is not already a
        // SafeDefaultItemAnimator.
        applyPagerAnimator(pager);
    }

    private void closeMenuPage() {
        // Used as the back and close handler for the super note page and for every Flutter page,
        // so leaving those pages closes the whole menu rather than returning to the menu list.
        pageMenuViewModel.closeMenu();
    }

    private void setPagerItemDeferred(int position) {
        // Jumps without smooth scrolling; openFlutterPage calls it through postDelayed so the jump
        // comes after the adapter has handled notifyItemChanged.
        viewpagerMenuContainer.setCurrentItem(position, false);
    }

    /**
     * 创建超级笔记页面Fragment
     */
    public final SuperNoteWebFragment createSuperNoteFragment() {
        // 添加 deviceType=HD 参数
        String url = RouterManager.appendQueryParamToUrl(NetConst.SUPER_NOTE_HALF_ONLINE + "?iscef=1", "deviceType", "HD");
        
        SuperNoteWebFragment superNoteWebFragment = SuperNoteWebFragment.newInstance(
                url,
                "",
                "",
                false,
                false
        );
        
        // 设置标题栏点击监听器
        superNoteWebFragment.setOnTitlebarClickListener(new WebCommonFragment.OnTitlebarClickListener() {
            @Override
            public void onBack() {
                // 返回：关闭菜单
                closeMenuPage();
            }

            @Override
            public void onClose() {
                // 关闭：关闭菜单
                closeMenuPage();
            }

            @Override
            public void onShare() {
                // 分享：在superNoteWebFragment中处理
                superNoteWebFragment.openShareDialog();
            }
        });
        
        return superNoteWebFragment;
    }

    /**
     * ViewPager2 keeps its internal RecyclerView as its first child, so that child's animator is
     * replaced; a null pager, or a first child that is not a RecyclerView, leaves everything as it
     * was.
     */
    public final void applyPagerAnimator(ViewPager2 pager) {
        if (pager == null) {
            return;
        }
        View child = pager.getChildAt(0);
        if (child instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) child;
            // 检查当前 ItemAnimator 是否需要替换
            if (!(recyclerView.getItemAnimator() instanceof SafeDefaultItemAnimator)) {
                recyclerView.setItemAnimator(new SafeDefaultItemAnimator());
            }
        }
    }

    /**
     * Runs its body only once per non-empty list, because the guard returns as soon as the list
     * has pages; every menu event calls it, so the list is built on the first event and reused
     * after that.
     */
    public void populateFragments() {
        if (!fragments.isEmpty()) {
            return;
        }
        // Child fragments of the listed types that the child FragmentManager already holds are
        // removed before new instances are made, so old and new copies of a page never sit side by
        // side.
        List<Fragment> existingMenuFragments = getChildFragmentManager().getFragments();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        PageMenuFragment menuFragment = null;
        PageStyleContainerFragment pageStyleContainerFragment = null;
        TopicStyleContainerFragment topicStyleContainerFragment = null;
        ShapeFragment shapeFragment = null;
        ColorFragment colorFragment = null;
        BranchNumberFragment branchNumberFragment = null;
        BranchConnFragment branchConnFragment = null;
        BranchLineWidthFragment branchLineWidthFragment = null;
        TopicLayoutFragment topicLayoutFragment = null;
        InsertFileFragment insertFileFragment = null;
        SelectPictureFragment selectPictureFragment = null;
        MarkFragment markFragment = null;
        SimpleColorFragment simpleColorFragment = null;
        GeneratedLenovoFragment generatedLenovoFragment = null;
        GeneratedOptionsFragment generatedOptionsFragment = null;
        GeneratedTranslateFragment generatedTranslateFragment = null;
        ClipartGroupFragment clipartGroupFragment = null;
        ClipartGroupDetailFragment clipartGroupDetailFragment = null;
        FontFragment fontFragment = null;
        PenFragment penFragment = null;
        // The if/else chain matches only the first type each fragment fits, and each variable
        // keeps the last match of its type, so one instance per type is queued for removal.
        for (Fragment f : existingMenuFragments) {
            if (f instanceof PageMenuFragment) {
                menuFragment = (PageMenuFragment) f;
            } else if (f instanceof PageStyleContainerFragment) {
                pageStyleContainerFragment = (PageStyleContainerFragment) f;
            } else if (f instanceof TopicStyleContainerFragment) {
                topicStyleContainerFragment = (TopicStyleContainerFragment) f;
            } else if (f instanceof ShapeFragment) {
                shapeFragment = (ShapeFragment) f;
            } else if (f instanceof ColorFragment) {
                colorFragment = (ColorFragment) f;
            } else if (f instanceof BranchNumberFragment) {
                branchNumberFragment = (BranchNumberFragment) f;
            } else if (f instanceof BranchConnFragment) {
                branchConnFragment = (BranchConnFragment) f;
            } else if (f instanceof BranchLineWidthFragment) {
                branchLineWidthFragment = (BranchLineWidthFragment) f;
            } else if (f instanceof TopicLayoutFragment) {
                topicLayoutFragment = (TopicLayoutFragment) f;
            } else if (f instanceof InsertFileFragment) {
                insertFileFragment = (InsertFileFragment) f;
            } else if (f instanceof SelectPictureFragment) {
                selectPictureFragment = (SelectPictureFragment) f;
            } else if (f instanceof MarkFragment) {
                markFragment = (MarkFragment) f;
            } else if (f instanceof SimpleColorFragment) {
                simpleColorFragment = (SimpleColorFragment) f;
            } else if (f instanceof PenFragment) {
                penFragment = (PenFragment) f;
            } else if (f instanceof GeneratedLenovoFragment) {
                generatedLenovoFragment = (GeneratedLenovoFragment) f;
            } else if (f instanceof GeneratedOptionsFragment) {
                generatedOptionsFragment = (GeneratedOptionsFragment) f;
            } else if (f instanceof GeneratedTranslateFragment) {
                generatedTranslateFragment = (GeneratedTranslateFragment) f;
            } else if (f instanceof ClipartGroupFragment) {
                clipartGroupFragment = (ClipartGroupFragment) f;
            } else if (f instanceof ClipartGroupDetailFragment) {
                clipartGroupDetailFragment = (ClipartGroupDetailFragment) f;
            } else if (f instanceof FontFragment) {
                fontFragment = (FontFragment) f;
            }
        }
        if (null != menuFragment) transaction.remove(menuFragment);
        if (null != pageStyleContainerFragment) transaction.remove(pageStyleContainerFragment);
        if (null != topicStyleContainerFragment) transaction.remove(topicStyleContainerFragment);
        if (null != shapeFragment) transaction.remove(shapeFragment);
        if (null != colorFragment) transaction.remove(colorFragment);
        if (null != branchNumberFragment) transaction.remove(branchNumberFragment);
        if (null != branchConnFragment) transaction.remove(branchConnFragment);
        if (null != branchLineWidthFragment) transaction.remove(branchLineWidthFragment);
        if (null != topicLayoutFragment) transaction.remove(topicLayoutFragment);
        if (null != insertFileFragment) transaction.remove(insertFileFragment);
        if (null != selectPictureFragment) transaction.remove(selectPictureFragment);
        if (null != markFragment) transaction.remove(markFragment);
        if (null != simpleColorFragment) transaction.remove(simpleColorFragment);
        if (null != penFragment) transaction.remove(penFragment);
        if (null != generatedLenovoFragment) transaction.remove(generatedLenovoFragment);
        if (null != generatedOptionsFragment) transaction.remove(generatedOptionsFragment);
        if (null != generatedTranslateFragment) transaction.remove(generatedTranslateFragment);
        if (null != clipartGroupFragment) transaction.remove(clipartGroupFragment);
        if (null != clipartGroupDetailFragment) transaction.remove(clipartGroupDetailFragment);
        if (null != fontFragment) {
            transaction.remove(fontFragment);
        }
        // commitNow runs the removals synchronously before the new pages are created; like any
        // commitNow, it throws IllegalStateException if the FragmentManager has already saved its
        // state.
        transaction.commitNow();

        // Every add uses an index equal to the list's current size, so each call acts as an
        // append; for example, after indexes 0 to 2 the size is 3 and add(3, shape) works, while
        // add(5, ...) at that point would throw.
        fragments.add(Page_Index_Menu, new PageMenuFragment());
        fragments.add(Page_Index_Style, new PageStyleContainerFragment());
        fragments.add(Page_Index_Topic_Style, new TopicStyleContainerFragment());
        fragments.add(Page_Index_Shape, ShapeFragment.newInstance());
        fragments.add(Page_Index_Color, new ColorFragment());
        fragments.add(Page_Index_BranchNum, new BranchNumberFragment());
        fragments.add(Page_Index_BranchConn, new BranchConnFragment());
        fragments.add(Page_Index_BranchLineWidth, new BranchLineWidthFragment());
        fragments.add(Page_Index_Layout, new TopicLayoutFragment());
        fragments.add(Page_Index_InsertFile, new InsertContainerFragment());
        fragments.add(Page_Index_Picture, new SelectPictureFragment());
        fragments.add(Page_Index_Mark, new MarkFragment());
        fragments.add(Page_Index_Simple_Color, new SimpleColorFragment());
        fragments.add(Page_Index_Pen, new PenFragment());
        fragments.add(Page_Index_Pages, new TabletPageOpeFragment());
        fragments.add(Page_Index_Generated_Options, new GeneratedOptionsFragment("添加"));
        fragments.add(Page_Index_Generated_Lenovo, new GeneratedLenovoFragment("添加"));
        fragments.add(Page_Index_Generated_Translate, new GeneratedTranslateFragment("添加"));
        // These three positions hold placeholders so the indexes after them still line up;
        // openFlutterPage replaces them on first use.
        fragments.add(Page_Index_AI_Chat, new Fragment()); // Flutter Fragment 将在需要时创建
        fragments.add(Page_Index_AI_Draw, new Fragment()); // Flutter Fragment 将在需要时创建
        fragments.add(Page_Index_Toggle_Level, new ToggleLevelFragment());
        fragments.add(Page_Index_Clipart, new ClipartGroupFragment());
        fragments.add(Page_Index_Clipart_Group_Detail, new ClipartGroupDetailFragment());
        fragments.add(Page_Index_AI_Explain, new Fragment()); // Flutter Fragment 将在需要时创建
        fragments.add(Page_Index_TTS_VCNS, new TTSVcnsFragment());
        fragments.add(Page_Index_Text_Font, new FontFragment());
        fragments.add(Page_Index_LINE_WIDTH, new LineWidthFragment());
        fragments.add(Page_Index_CUSTOM_COLOR, new CustomColorFragment());
        fragments.add(Page_Index_Super_Note, createSuperNoteFragment());
        fragments.add(Page_Index_Line_Height, new LineHeightFragment());
        fragments.add(Page_Index_Cover_Style, MemoryCoverFragment.newInstance());
        // The item count goes from 0 to 31 here, so the pager gets all pages in one data-set
        // change.
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Maps a PageMenuViewModel menu index to a pager position without smooth scrolling; a menu
     * index that matches no branch leaves the pager where it is.
     */
    public void onMenuTypeEvent(PageMenuViewModel.MenuTypeEvent event) {
        populateFragments();
        if (event.getMenuPosition() == PageMenuViewModel.INDEX_MENU) {
            viewpagerMenuContainer.setCurrentItem(Page_Index_Menu, false);
        } else if (PageMenuViewModel.INDEX_PAGE == event.getMenuPosition()) {
            viewpagerMenuContainer.setCurrentItem(Page_Index_Pages, false);
        } else if (PageMenuViewModel.INDEX_PEN_MENU == event.getMenuPosition()) {
            viewpagerMenuContainer.setCurrentItem(Page_Index_Pen, false);
        } else if (PageMenuViewModel.INDEX_STYLE == event.getMenuPosition()) {
            // With no active document or helper, the method returns without moving the pager.
            EDDocument document = DocManager.getActiveDocument();
            if (document == null || document.getDocAider() == null) return;
            // A null result from getSelectedShape picks the page-level style page (index 1); any
            // non-null result picks the topic style page (index 2).
            boolean isMindNet = document.getDocAider().getSelectedShape(new Vector()) == null;
            viewpagerMenuContainer.setCurrentItem(isMindNet ? Page_Index_Style : Page_Index_Topic_Style, false);
        } else if (PageMenuViewModel.INDEX_SHAPE == event.getMenuPosition()) {
            viewpagerMenuContainer.setCurrentItem(Page_Index_Shape, false);
        } else if (PageMenuViewModel.INDEX_SHAPE_COLOR == event.getMenuPosition()) {
            viewpagerMenuContainer.setCurrentItem(Page_Index_Color, false);
        } else if (PageMenuViewModel.INDEX_SHAPE_NUMBER == event.getMenuPosition()) {
            viewpagerMenuContainer.setCurrentItem(Page_Index_BranchNum, false);
        } else if (PageMenuViewModel.INDEX_SHAPE_CONN == event.getMenuPosition()) {
            viewpagerMenuContainer.setCurrentItem(Page_Index_BranchConn, false);
        } else if (PageMenuViewModel.INDEX_SHAPE_LINE_HEAD == event.getMenuPosition()) {
            viewpagerMenuContainer.setCurrentItem(Page_Index_BranchLineWidth, false);
        } else if (PageMenuViewModel.INDEX_LAYOUT == event.getMenuPosition()) {
            viewpagerMenuContainer.setCurrentItem(Page_Index_Layout, false);
        } else if (PageMenuViewModel.INDEX_INSERT_OTHER == event.getMenuPosition()) {
            viewpagerMenuContainer.setCurrentItem(Page_Index_InsertFile, false);
        } else if (PageMenuViewModel.INDEX_PICTURE == event.getMenuPosition()) {
            viewpagerMenuContainer.setCurrentItem(Page_Index_Picture, false);
        } else if (PageMenuViewModel.INDEX_MARK == event.getMenuPosition()) {
            viewpagerMenuContainer.setCurrentItem(Page_Index_Mark, false);
        } else if (PageMenuViewModel.INDEX_CLIPART == event.getMenuPosition()) {
            viewpagerMenuContainer.setCurrentItem(Page_Index_Clipart, false);
        } else if (PageMenuViewModel.INDEX_CLIPART_GROUP_DETAIL == event.getMenuPosition()) {
            viewpagerMenuContainer.setCurrentItem(Page_Index_Clipart_Group_Detail, false);
        } else if (PageMenuViewModel.INDEX_TEXT_COLOR == event.getMenuPosition() || PageMenuViewModel.INDEX_TEXT_COLOR_MORE == event.getMenuPosition()) { // 简约颜色
            viewpagerMenuContainer.setCurrentItem(Page_Index_Simple_Color, false);
        } else if (PageMenuViewModel.INDEX_GENERATED_OPTIONS == event.getMenuPosition()) { // 生成备选项
            viewpagerMenuContainer.setCurrentItem(Page_Index_Generated_Options, false);
        } else if (PageMenuViewModel.INDEX_GENERATED_LENOVO == event.getMenuPosition()) { // 生联想
            viewpagerMenuContainer.setCurrentItem(Page_Index_Generated_Lenovo, false);
        } else if (PageMenuViewModel.INDEX_GENERATED_TRANSLATE == event.getMenuPosition()) { // 生翻译
            viewpagerMenuContainer.setCurrentItem(Page_Index_Generated_Translate, false);
        } else if (PageMenuViewModel.INDEX_AI_DRAW == event.getMenuPosition()) {
            openFlutterPage(event.getMenuPosition(), event.getExtras());
        } else if (PageMenuViewModel.INDEX_AI_EXPLAIN == event.getMenuPosition()) {
            openFlutterPage(event.getMenuPosition(), event.getExtras());
        } else if (PageMenuViewModel.INDEX_AI_CHAT == event.getMenuPosition()) { // AI 对话
            openFlutterPage(event.getMenuPosition(), event.getExtras());
        } else if (PageMenuViewModel.INDEX_INPUT_Toggle_Level == event.getMenuPosition()) {
            viewpagerMenuContainer.setCurrentItem(Page_Index_Toggle_Level, false);
        } else if (PageMenuViewModel.INDEX_TTS_VSNS == event.getMenuPosition()) {
            viewpagerMenuContainer.setCurrentItem(Page_Index_TTS_VCNS, false);
        } else if (PageMenuViewModel.INDEX_TEXT_FONT == event.getMenuPosition()) {
            viewpagerMenuContainer.setCurrentItem(Page_Index_Text_Font, false);
        } else if (PageMenuViewModel.INDEX_SHAPE_LINE_WIDTH == event.getMenuPosition()) {
            viewpagerMenuContainer.setCurrentItem(Page_Index_LINE_WIDTH, false);
        } else if (PageMenuViewModel.INDEX_BRANCH_LINE_WIDTH == event.getMenuPosition()) {
            viewpagerMenuContainer.setCurrentItem(Page_Index_LINE_WIDTH, false);
        } else if (PageMenuViewModel.INDEX_CUSTOM_COLOR == event.getMenuPosition()) {
            viewpagerMenuContainer.setCurrentItem(Page_Index_CUSTOM_COLOR, false);
        } else if (PageMenuViewModel.INDEX_SUPER_NOTE == event.getMenuPosition()) {
            viewpagerMenuContainer.setCurrentItem(Page_Index_Super_Note, false);
        } else if (PageMenuViewModel.INDEX_COVER_STYLE == event.getMenuPosition()) {
            // Besides showing the cover page, this turns on upload events in the super note page;
            // the instanceof check skips that when the entry is not a SuperNoteWebFragment, and
            // any exception is ignored so the page switch still stands.
            viewpagerMenuContainer.setCurrentItem(Page_Index_Cover_Style, false);
            try {
                Fragment superNoteFragment = fragments.get(Page_Index_Super_Note);
                if (superNoteFragment instanceof SuperNoteWebFragment) {
                    ((SuperNoteWebFragment) superNoteFragment).setUploadEventEnabled(true);
                }
            } catch (Exception ignored) {
            }
        } else if (PageMenuViewModel.INDEX_TEXT_LINE_HEIGHT == event.getMenuPosition()) {
            viewpagerMenuContainer.setCurrentItem(Page_Index_Line_Height, false);
        }
    }

    /**
     * Applies the animator once at once and once more after layout through a posted call; a null
     * pager is stored as null and skips the post.
     */
    public void setViewPager(ViewPager2 viewpager) {
        this.viewpagerMenuContainer = viewpager;
        // 确保 ItemAnimator 为 SafeDefaultItemAnimator
        applyPagerAnimator(viewpager);
        if (viewpager != null) {
            // 布局完成后再次确保
            viewpager.post(() -> applyPagerAnimatorDeferred(viewpager));
        }
    }

    @Override
    public void initListeners() {
        // Both observers use the view lifecycle owner, so they stop once the view is destroyed and
        // are set up again when a new view is created.
        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent menuTypeEvent) {
                onMenuTypeEvent(menuTypeEvent);
            }
        });

        showMindFileViewModel.getActiveShape().observe(getViewLifecycleOwner(), new Observer<EDItem>() {
            @Override
            public void onChanged(EDItem edItem) {
                // When a shape becomes active while the menu state is style and the pager still
                // shows page style, it moves to topic style, which matches the INDEX_STYLE branch
                // above; a null item, or a deselection, causes no switch back.
                if (edItem != null
                        && pageMenuViewModel.getCurrIndex() == PageMenuViewModel.INDEX_STYLE
                        && viewpagerMenuContainer.getCurrentItem() == Page_Index_Style) {
                    // 有选择元素，切换到当前内容页面
                    viewpagerMenuContainer.setCurrentItem(Page_Index_Topic_Style, false);
                }
            }
        });

    }

    /**
     * An inner class, so it reads the outer fragments list live; getItemCount is 0 until
     * populateFragments runs.
     */
    public class MenuAdapter extends FragmentStateAdapter {

        private FragmentManager mFragmentManager;

        public MenuAdapter(@NonNull FragmentActivity fragmentActivity) {
            // FragmentStateAdapter built from a FragmentActivity uses that activity's support
            // FragmentManager and lifecycle to host the pages.
            super(fragmentActivity);
            mFragmentManager = getChildFragmentManager();
        }

        @NonNull
        @Override
        public Fragment createFragment(int i) {
            // Returns the stored instance rather than a new one, so the list and the adapter share
            // page objects; with the default getItemId, each item id equals its position.
            return fragments.get(i);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }

        /**
         * Calls FragmentStateAdapter's private removeFragment(long) through reflection, passing
         * the position as the item id, which matches the default getItemId; if the method is
         * missing or throws, the call does nothing.
         */
        public void removeFragmentAt(int index) {
            try {
                Method method = FragmentStateAdapter.class.getDeclaredMethod("removeFragment", long.class);
                method.setAccessible(true);
                method.invoke(this, (long) index);
            } catch (Exception ignored) {
                // 反射失败
            }
        }
    }


    @Override
    public void onFragmentCreated() {
        // Both view models are scoped to the activity, so the menu events and the active shape
        // seen here are the same ones that sibling fragments post.
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created on attach so the adapter exists before any menu event runs populateFragments and
        // notifies it.
        menuAdapter = new MenuAdapter(requireActivity());

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 打开Flutter页面（用于AI解释、AI对话和AI绘图）
     *
     * @param messageType 消息类型：25=AI解释, 20=AI对话, 其他=AI绘图
     */
    public final void openFlutterPage(int messageType, Map extras) {
        try {
            // Any messageType other than explain or chat falls through to the AI drawing defaults
            // set here.
            int pageIndex = Page_Index_AI_Draw;
            String routeName = "aiDraw";
            String baseRoute;

            if (PageMenuViewModel.INDEX_AI_EXPLAIN == messageType) {
                pageIndex = Page_Index_AI_Explain;
                routeName = "aiExplain";
                baseRoute = "/edrawAi/aiExplain?topic=%1$s";
            } else if (PageMenuViewModel.INDEX_AI_CHAT == messageType) {
                pageIndex = Page_Index_AI_Chat;
                routeName = "aiChat";
                baseRoute = "/edrawAi/aiChat";
            } else {
                baseRoute = "/aiDraw/home";
            }

            // A non-blank "route" value in extras replaces the default base route; that value must
            // be a String, since any other type throws ClassCastException, which the outer catch
            // swallows, so no page opens.
            if (extras != null && !StringUtils.isEmptyOrSpace((CharSequence) extras.get("route"))) {
                baseRoute = (String) extras.get("route");
            }

            String initialRoute;
            // Only the explain route passes the real tablet flag to buildPopupRoute; chat and
            // drawing always pass true. For example, a chat call with null extras keeps page 18,
            // route name "aiChat" and base route "/edrawAi/aiChat", then builds the popup route
            // and wraps it with buildNativeRoute.
            if (PageMenuViewModel.INDEX_AI_EXPLAIN == messageType) {
                String aiExplainUrl = baseRoute;
                boolean isTablet = Device.getInstance().isTablet();
                aiExplainUrl = EDFlutterHelper.buildPopupRoute(aiExplainUrl, "/edrawAi/aiExplain?topic=%1$s", isTablet);
                initialRoute = EDFlutterHelper.buildNativeRoute(aiExplainUrl);
            } else if (PageMenuViewModel.INDEX_AI_CHAT == messageType) {
                String sampleChatUrl = baseRoute;
                sampleChatUrl = EDFlutterHelper.buildPopupRoute(sampleChatUrl, "/edrawAi/aiChat", true);
                initialRoute = EDFlutterHelper.buildNativeRoute(sampleChatUrl);
            } else {
                String aiDrawUrl = baseRoute;
                aiDrawUrl = EDFlutterHelper.buildPopupRoute(aiDrawUrl, "/aiDraw/home", true);
                initialRoute = EDFlutterHelper.buildNativeRoute(aiDrawUrl);
            }

            // 添加日志：路由信息
            LogUtils.logInfo("flutter_debug", "route=" + initialRoute);

            // 检查是否已有该 Flutter Fragment 实例
            Fragment existingFragment = fragments.get(pageIndex);
            // An existing Flutter page is reused: the pager moves to it at once because the
            // adapter already holds it.
            if (existingFragment instanceof EDFlutterFragment) {
                // 已有实例，更新路由后切换页面
                EDFlutterFragment flutterFragment = (EDFlutterFragment) existingFragment;
                Bundle bundle = flutterFragment.getArguments();
                // Arguments can be null on a reused fragment, so a new Bundle is made to carry the
                // route.
                if (null == bundle) bundle = new Bundle();

                // AI解释：先通过消息通知重新加载
                if (PageMenuViewModel.INDEX_AI_EXPLAIN == messageType) {
                    // 构建完整的参数数据
                    Map<String, Object> eventData = new HashMap<>();
                    if (extras != null) {
                        eventData.putAll(extras);
                    }

                    boolean sent = EDFlutterHelper.sendMessageToEngine(
                            routeName,
                            "reloadPageWithData",
                            eventData
                    );

                    if (!sent) {
                        // 消息未送达时，用新路由重新加载
                        bundle.putString("initial_route", initialRoute);
                        existingFragment.setArguments(bundle);
                        flutterFragment.pushInitialRoute();
                    }
                } else {
                    // 其他类型直接用新路由重新加载
                    bundle.putString("initial_route", initialRoute);
                    existingFragment.setArguments(bundle);
                    flutterFragment.pushInitialRoute();
                }
                viewpagerMenuContainer.setCurrentItem(pageIndex, false);
            } else {
                // 首次创建，创建新的 Fragment
                // 先从 ViewPager2 的 adapter 中移除该位置的 Fragment
                menuAdapter.removeFragmentAt(pageIndex);

                // If the helper returns something that is not an EDFlutterFragment, it is still
                // stored without a back listener, and a later call takes this creation branch
                // again because the instanceof check above fails.
                Fragment flutterFragment = EDFlutterHelper.createFragment(routeName, initialRoute, routeName);
                if (flutterFragment instanceof EDFlutterFragment) {
                    EDFlutterFragment edFlutterFragment = (EDFlutterFragment) flutterFragment;
                    edFlutterFragment.withOnBackEventListener(() -> closeMenuPage());
                }
                // 将新的 Flutter Fragment 添加到 fragments 列表
                fragments.set(pageIndex, flutterFragment);

                // 通知 adapter 该位置的 Fragment 已更新
                menuAdapter.notifyItemChanged(pageIndex);

                // 延迟切换到该页面
                int finalPageIndex = pageIndex;
                // The pager is moved after a 1 ms delay so the adapter update is processed before
                // the page switch; the index is copied into an effectively final local for the
                // lambda.
                viewpagerMenuContainer.postDelayed(() -> setPagerItemDeferred(finalPageIndex), 1);
            }
        } catch (Exception e) {

        }
    }

}
