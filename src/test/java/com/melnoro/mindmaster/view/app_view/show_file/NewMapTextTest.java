/*
 * Checks the default character of a brand-new map's main topic in the phone editor. A local
 * ApiServer is started and the app's API base property is pointed at it. SignedIn.ownNewMap then
 * makes a map on that server, and the editor is opened on it with a new-document intent. Once it
 * has settled, the main topic's text format is read. The activity is torn down before the server
 * stops.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import static com.melnoro.mindmaster.view.app_view.show_file.EditorTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.data.Template;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.text.EDCharacter;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.file.CreateDoc;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A new map's main topic takes theme 88's text style: its Flag 1 is bold, not italic. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public class NewMapTextTest {
    @Test
    public void newMapsMainIdeaIsBoldNotItalic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiServer server = ApiServer.start(0);
        // Set before the map is made and the activity built, so any read of mindmaster.api.base
        // during them gets the local server's URL.
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
        CloudMapFileVO saved = SignedIn.ownNewMap(server, "13800000051");
        ActivityController<ShowMindFileActivity> controller = Robolectric.buildActivity(
                ShowMindFileActivity.class, ShowContainerActivity.createNewDocIntent(app, saved)).setup();
        resumed(controller.get(), "MindMapFragment");
        settle();
        // The format's default character, reached through the page after the editor has settled;
        // the three asserts below check only this character.
        EDCharacter main = page().getMainIdea().getTextBlock().getTextFormat().getDefaultChar();
        assertTrue(main.isBold());
        assertFalse(main.isItalic());
        // The colour is compared as a lower-case #AARRGGBB string, so opaque white is "#ffffffff".
        assertEquals("#ffffffff", main.getForeColor());
        // The activity goes through pause, stop and destroy in that order, and the server is
        // stopped only after the activity is gone.
        controller.pause().stop().destroy();
        server.stop();
    }
}
