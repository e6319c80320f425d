package com.melnoro.mindmaster.view.app_view.show_file.aigc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.base.AppConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The AI writing screen, opened as the editor's AI menu opens it, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GeneratedTextActivityTest {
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

    /** The point balance the stand-in gives shows; a request gets the AI service's refusal and the screen shows its error tip. */
    @Test
    public void balanceShowsAndRefusedGenerationShowsTheError() throws Exception {
        SignedIn.signIn(server, "13800004444");
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        // As InsertFileOpe.openGeneratedTextType0 starts it.
        Intent intent = new Intent(AppConfig.getApplication(), GeneratedTextActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("eventAiAction", "edit");
        GeneratedTextActivity screen = Robolectric.buildActivity(GeneratedTextActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView dot = screen.findViewById(R.id.tv_dot);
        String remaining = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_remaining_dot) + "0";
        assertNotNull("balance shown", SignedIn.await(() -> remaining.contentEquals(dot.getText()) ? dot : null));

        ((EditText) screen.findViewById(R.id.et_ai_input)).setText("Plan a trip");
        screen.findViewById(R.id.tv_generated_start).performClick();
        TextView tip = screen.findViewById(R.id.tv_toast_error);
        assertNotNull("error tip shown", SignedIn.await(() -> tip.getText().length() > 0 ? tip : null));
        assertEquals(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_generated_error), tip.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.constraint_tip_generated_error).getVisibility());
    }
}
