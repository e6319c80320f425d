package com.melnoro.mindmaster.view.app_view.show_file;

import static com.melnoro.mindmaster.view.app_view.show_file.EditorTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.FontManager;
import com.melnoro.edbean.data.Template;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.file.CreateDoc;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.MarkFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageEffectFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageStyleContainerFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.font.FontFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

/** The editor's panels on a phone, each driven through its own views on a new map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public class EditorPanelsTest {
    private Application app;
    private ActivityController<ShowMindFileActivity> controller;
    private MindMapFragment map;

    /** Opens the editor on a new map, as EditorTest does. */
    @Before
    public void open() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SignedIn.agreePrivacy();
        LoginConst.getInstance().getCurrUser().setId(7);
        LoginConst.getInstance().getCurrUser().setAccessToken("token-7");
        if (CreateDoc.getInstance().getTemplates().isEmpty()) {
            Template template = new Template();
            template.layId = LayoutMode.OLyt_Map.getLayout();
            template.themeId = 88;
            template.darkThemeId = 88;
            CreateDoc.getInstance().getTemplates().add(template);
        }
        File folder = new File(app.getFilesDir(), "maps");
        folder.mkdirs();
        CloudMapFileVO mapFile = CloudMapFileVO.builder().withFileDisplayName("Plan")
                .withFileLocalPath(new File(folder, "Plan.emmx").getPath()).build();
        controller = Robolectric.buildActivity(ShowMindFileActivity.class,
                ShowContainerActivity.createNewDocIntent(app, mapFile)).setup();
        for (int i = 0; i < 200 && (map == null || !map.isResumed()); i++) {
            ThreadPoolManager.getShowMindExecutor().submit(() -> { }).get();
            idle();
            map = (MindMapFragment) controller.get().getSupportFragmentManager().findFragmentByTag("MindMapFragment");
        }
        assertTrue(map.isResumed());
    }

    @After
    public void close() throws Exception {
        controller.pause().stop().destroy();
        idle();
    }

    private <T extends Fragment> T panel(Class<T> type) throws Exception {
        settle();
        T found = findFragment(controller.get().getSupportFragmentManager(), type);
        assertNotNull(type.getSimpleName() + " shows", found);
        return found;
    }

    /** Taps a tab of the panel's tab strip. */
    private static void tab(Fragment panel, int index) throws Exception {
        SlidingTabLayout tabs = find(panel.requireView(), SlidingTabLayout.class);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        idle();
    }

    private static void clickRow(RecyclerView list, int position) throws Exception {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertTrue("rows: " + list.getAdapter().getItemCount() + " shown " + list.getChildCount(), list.getChildCount() > position);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void fontFromThePagePanel() throws Exception {
        click(map, R.id.iv_page_set);
        tab(panel(PageStyleContainerFragment.class), 3);
        panel(PageEffectFragment.class).requireView().findViewById(R.id.clTextFont).performClick();
        FontFragment fonts = panel(FontFragment.class);
        RecyclerView all = fonts.requireView().findViewById(R.id.rvAllFont);
        clickRow(all, 1);
        FontManager.FontFamily chosen = (FontManager.FontFamily) FontManager.getInstance().getRecentFontFamilies().get(0);
        assertEquals(FontManager.getInstance().getFontFamilies().get(1), chosen);
    }
}
