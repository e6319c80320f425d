package com.melnoro.mindmaster.view.app_view.show_file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.view.edview2.EDCanvasView;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.util.SharedPreferenceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone editor's read-aloud bar. A class (a process) of its own: the reading engine is one per
 * process, and a later test there that reads to the end (EditorTest's) heard no end.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadAloudBarTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The bubble menu's read-aloud shows the bar with the voice and the speed; its Close leaves the mode. */
    @Test
    public void barShowsVoiceAndSpeedAndItsCloseLeavesTheMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.content.Intent intent = ShowContainerActivity.createNewDocIntent(app, EditorTest.newPlan());
        // the account's cloud space known (as its sign-in leaves it) and the first-use tour seen:
        // neither the low-space notice nor the tour lies over the bar
        SharedPreferenceUtil.putDefaultPreference(app, "max_storage", 100L << 20);
        SharedPreferenceUtil.putDefaultPreference(app, "is_show_intro_edit", 1);
        MindMapFragment map = EditorTest.resumed(Robolectric.buildActivity(ShowMindFileActivity.class, intent).setup().get(), "MindMapFragment");
        EditorTest.addSubtopic(map, "Tickets for the morning train and a hotel near the old town");
        EditorTest.tapOn(EditorTest.find(map.requireView(), EDCanvasView.class), EditorTest.page().getMainIdea());
        EditorTest.menuItem(R.string.tip_bubble_menu_tts).performClick();
        EditorTest.idle(); // the reading (of both topics) takes a few seconds
        View bar = map.requireView().findViewById(R.id.layout_editor_tts_bottom_menu);
        assertEquals("1.0x", ((TextView) SignedIn.shown(bar, R.id.tv_tts_menu_settings_speed)).getText().toString());
        assertTrue(SignedIn.onScreen(SignedIn.shown(bar, R.id.tv_tts_menu_settings_vcn)));
        SignedIn.tap(SignedIn.shown(bar, R.id.ll_tts_menu_close));
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(EditModeConst.isTTSMode());
    }
}
