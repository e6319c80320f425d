package com.melnoro.mindmaster.view.app_view.ai_analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.tts.ASRAnalysisManager;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The AI recording screen, opened as the main screen's record contract opens it, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AiAudioActivityTest {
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

    /** The stand-in's point balance (none, unpaid) arrives; the record button then refuses to start. */
    @Test
    public void recordingIsRefusedWithoutPoints() throws Exception {
        SignedIn.signIn(server, "13800005555");
        shadowOf(AppConfig.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AiAudioActivity screen = Robolectric.buildActivity(AiAudioActivity.class,
                new Intent(AppConfig.getApplication(), AiAudioActivity.class)).setup().get();
        GeneratedTextViewModel model = new ViewModelProvider(screen).get(GeneratedTextViewModel.class);
        assertNotNull("balance answered", SignedIn.await(model.getAIDotPresenter.getAIDot::getValue));
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.iv_audio_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Toast toast = ShadowToast.getLatestToast();
        assertNotNull("a toast was shown", toast);
        assertEquals(screen.getString(com.melnoro.edbean.R.string.tip_generated_dot_not_enough),
                ((TextView) toast.getView().findViewById(com.melnoro.custom_view.R.id.tv_toast)).getText().toString());
        assertFalse(ASRAnalysisManager.getInstance().isInitialized());
        assertEquals("00:00 / 10:00", ((TextView) screen.findViewById(R.id.tv_time)).getText().toString());
    }
}
