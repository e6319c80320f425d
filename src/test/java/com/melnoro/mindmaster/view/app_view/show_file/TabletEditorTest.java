package com.melnoro.mindmaster.view.app_view.show_file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.data.Template;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.file.CreateDoc;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.util.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

/** The editor on a tablet (the app takes a large screen of 600 dp or more as one): its own activity and map fragment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class TabletEditorTest {
    private ActivityController<? extends ShowContainerActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void idle() throws Exception {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Opens the tablet editor on a new map, as the files tab does, and waits for its map fragment. */
    private MindFragment open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.putDefaultPreference(app, "has_show_privacy", 1);
        // a signed-in account, as in EditorTest
        LoginConst.getInstance().getCurrUser().setId(7);
        LoginConst.getInstance().getCurrUser().setAccessToken("token-7");
        // the template gallery's first template, as in EditorTest
        if (CreateDoc.getInstance().getTemplates().isEmpty()) {
            Template template = new Template();
            template.layId = LayoutMode.OLyt_Map.getLayout();
            template.themeId = 88;
            template.darkThemeId = 88;
            CreateDoc.getInstance().getTemplates().add(template);
        }
        File folder = new File(app.getFilesDir(), "maps");
        folder.mkdirs();
        CloudMapFileVO map = CloudMapFileVO.builder().withFileDisplayName("Plan")
                .withFileLocalPath(new File(folder, "Plan.emmx").getPath()).build();

        Intent intent = ShowContainerActivity.createNewDocIntent(app, map);
        assertEquals(TabletShowMindFileActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(TabletShowMindFileActivity.class, intent).setup();
        MindFragment fragment = null;
        for (int i = 0; i < 200 && (fragment == null || !fragment.isResumed() || DocManager.getActiveDocument() == null); i++) {
            ThreadPoolManager.getShowMindExecutor().submit(() -> { }).get();
            idle();
            fragment = (MindFragment) controller.get().getSupportFragmentManager().findFragmentByTag("MindFragment");
        }
        assertNotNull("the map fragment shows", fragment);
        assertTrue(fragment.isResumed());

        return fragment;
    }

    @Test
    public void opensOnNewMapAndAddsSubtopic() throws Exception {
        MindFragment fragment = open();
        EDMMShape main = DocManager.getActiveDocument().getDocAider().getActivePage().getMainIdea();
        DocManager.getActiveDocument().getDocAider().selectItem(main);
        idle();
        // the bottom menu's "add subtopic"
        fragment.requireView().findViewById(R.id.iv_page_subtopic).performClick();
        for (int i = 0; i < 50 && main.getSubShapeIdList().isEmpty(); i++) {
            ThreadPoolManager.getShowMindExecutor().submit(() -> { }).get();
            idle();
        }
        assertEquals(1, main.getSubShapeIdList().size());
    }

    @Test
    public void aTapOnTheCanvasSelectsATopic() throws Exception {
        MindFragment fragment = open();
        com.melnoro.edbean.view.DocAider aider = DocManager.getActiveDocument().getDocAider();
        aider.selectItem(null);
        idle();
        com.melnoro.edbean.view.edview2.EDCanvasView canvas = canvasIn(fragment.requireView());
        // the first frame places the view on the map
        canvas.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        EDMMShape main = aider.getActivePage().getMainIdea();
        android.graphics.RectF r = canvas.toViewRect(main.getOutlineCopy(15));
        int[] at = new int[2];
        canvas.getLocationInWindow(at);
        long down = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            canvas.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, action, at[0] + r.centerX(), at[1] + r.centerY(), 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        idle();
        assertEquals(main, aider.getActiveItem());
    }

    private static com.melnoro.edbean.view.edview2.EDCanvasView canvasIn(android.view.View view) {
        if (view instanceof com.melnoro.edbean.view.edview2.EDCanvasView) {
            return (com.melnoro.edbean.view.edview2.EDCanvasView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            com.melnoro.edbean.view.edview2.EDCanvasView found = canvasIn(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
