package com.melnoro.mindmaster.view.app_view.show_file;

import static com.melnoro.mindmaster.view.app_view.show_file.EditorTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.data.Template;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.view.edview2.editview.EDShapeEditView;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.file.CreateDoc;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.show_file.outline.PhoneOutlineFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;


/** The outline opened on a selected topic edits that topic's row, and the text typed there reaches the map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public class OutlineEditTest {
    private static com.melnoro.apiserver.ApiServer server;
    private Application app;
    private ActivityController<ShowMindFileActivity> controller;
    private MindMapFragment map;

    @BeforeClass
    public static void startServer() throws Exception {
        server = com.melnoro.apiserver.ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Opens the editor on a new map, as EditorPanelsTest does. */
    @Before
    public void open() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CloudMapFileVO mapFile = newPlan();
        controller = Robolectric.buildActivity(ShowMindFileActivity.class, ShowContainerActivity.createNewDocIntent(app, mapFile)).setup();
        map = resumed(controller.get(), "MindMapFragment");
        assertTrue(map.isResumed());
    }

    @After
    public void close() throws Exception {
        controller.pause().stop().destroy();
        idle();
    }

    private EDMMShape subtopic(String text) throws Exception {
        EDMMShape topic = addSubtopic(map);
        find(map.requireView(), EDShapeEditView.class).setText(text);
        map.finishEditing();
        idle();
        return topic;
    }

    @Test
    public void textTypedRightAfterOpeningTheOutlineReachesTheMap() throws Exception {
        EDMMShape budget = subtopic("Budget");
        subtopic("People");
        tap(budget);
        click(map, R.id.iv_outline);
        PhoneOutlineFragment outline = (PhoneOutlineFragment) map.getParentFragmentManager().findFragmentByTag("OutlineFragment");
        // the list's first frame; 200 ms later the selected topic's row takes the focus and its edit starts
        find(outline.requireView(), RecyclerView.class).draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        settle();
        ((android.widget.EditText) outline.requireView().findFocus()).append(" 2027");
        settle();
        outline.requireView().findViewById(R.id.iv_to_map).performClick();
        settle();
        assertEquals("Budget 2027", budget.getTextBlock().getPlainText());
    }
}
