/*
 * Drives AiAudioActivity under Robolectric against a local ApiServer started once for the class,
 * whose base URL goes into the mindmaster.api.base system property. Before a test touches the
 * record button, it waits for the GeneratedTextViewModel's AI point balance, which decides whether
 * recording may start. The main looper is then run by hand: idle() runs queued work, while idleFor
 * and awaitWithClock also move the clock so timed callbacks fire.
 */
package com.melnoro.mindmaster.view.app_view.ai_analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.ednet.retrofit.model.aigc.AiGenerateConfig;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.tts.ASRAnalysisManager;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The AI recording screen, opened as the main screen's record contract opens it, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AiAudioActivityTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        // Set before any activity is built, so screens made by the tests read the server's
        // address.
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
        // Granted up front so pressing record is not held by a permission request.
        shadowOf(AppConfig.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AiAudioActivity screen = Robolectric.buildActivity(AiAudioActivity.class,
                new Intent(AppConfig.getApplication(), AiAudioActivity.class)).setup().get();
        GeneratedTextViewModel model = new ViewModelProvider(screen).get(GeneratedTextViewModel.class);
        // The method reference returns the LiveData's current value, so the wait ends once any
        // balance has arrived, even an empty one.
        assertNotNull("balance answered", SignedIn.await(model.getAIDotPresenter.getAIDot::getValue));
        // Runs the UI updates posted for the balance before the clock text is taken as the
        // baseline.
        shadowOf(Looper.getMainLooper()).idle();
        // Read before the click so the last assertion can show the clock did not move.
        String time = ((TextView) screen.findViewById(R.id.tv_time)).getText().toString();

        screen.findViewById(R.id.iv_audio_play).performClick();
        // Moves the looper's clock two seconds, long enough for a running timer to change the
        // clock text and for the refusal toast to be posted.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        Toast toast = ShadowToast.getLatestToast();
        assertNotNull("a toast was shown", toast);
        assertEquals(screen.getString(com.melnoro.edbean.R.string.tip_generated_dot_not_enough),
                ((TextView) toast.getView().findViewById(com.melnoro.custom_view.R.id.tv_toast)).getText().toString());
        // The refusal must come before the speech recognizer is set up.
        assertFalse(ASRAnalysisManager.getInstance().isInitialized());
        assertEquals("the clock stands", time, ((TextView) screen.findViewById(R.id.tv_time)).getText().toString());
    }

    /** In the light theme the screen's navigation bar is white under its dark icons, so they read. */
    @Test
    public void navigationBarIsWhiteUnderDarkIconsInLightTheme() throws Exception {
        SignedIn.signIn(server, "13800005557");
        AiAudioActivity screen = Robolectric.buildActivity(AiAudioActivity.class,
                new Intent(AppConfig.getApplication(), AiAudioActivity.class)).setup().get();
        // 0xFFFFFFFF is opaque white in ARGB.
        assertEquals(0xFFFFFFFF, screen.getWindow().getNavigationBarColor());
    }

    /**
     * With AI points, a recording's text (the speech stand-in's, a sentence a second; the host's
     * microphone hears silence) shows as it is heard; Finish has it measured and shows its cost,
     * and the confirmation hands the calling screen the map's config for that measured text.
     */
    @Test
    public void finishMeasuresTheRecordingsTextAndConfirmsItsMap() throws Exception {
        SignedIn.signIn(server, "13800005556");
        // Gives this account a balance of five, which the wait below checks for exactly.
        SignedIn.fiveAiPoints();
        shadowOf(AppConfig.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AiAudioActivity screen = Robolectric.buildActivity(AiAudioActivity.class,
                new Intent(AppConfig.getApplication(), AiAudioActivity.class)).setup().get();
        GeneratedTextViewModel model = new ViewModelProvider(screen).get(GeneratedTextViewModel.class);
        // Returns 1 as a non-null marker only once the balance reads 5, so an earlier empty
        // balance does not end the wait.
        assertNotNull("balance answered", SignedIn.await(() -> model.getAIDotPresenter.getAIDot.getValue() != null
                && model.getAIDotPresenter.getAIDot.getValue().getBalance() == 5 ? 1 : null));

        screen.findViewById(R.id.iv_audio_play).performClick();
        TextView heard = screen.findViewById(R.id.et_audio);
        // Waits until the second sentence is in the field, so Finish has at least two seconds of
        // text to measure.
        assertNotNull("two seconds heard", SignedIn.awaitWithClock(() -> heard.getText().toString().contains("Second 2, silence.") ? heard : null));
        screen.findViewById(R.id.tv_finish).performClick();
        // The cast gives null until the dialog is added under the tag "determineFragment", which
        // keeps await waiting.
        TipDetermineFragment cost = SignedIn.await(() -> (TipDetermineFragment) screen.getSupportFragmentManager().findFragmentByTag("determineFragment"));
        assertNotNull("the cost is asked", cost);
        // The expected title is the cost string formatted with "1", the cost expected for the two
        // seconds of measured text.
        assertEquals(String.format(screen.getString(R.string.ai_generate_estimate_dot_cost), "1"),
                ((TextView) cost.getDialog().findViewById(R.id.tv_title_msg)).getText().toString());
        cost.getDialog().findViewById(R.id.tv_confirm).performClick();
        // Runs the result and finish posted by the confirm click.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        // The calling screen gets result code 1 and the config as the Serializable extra
        // "aiGenerateConfig".
        assertEquals(1, shadowOf(screen).getResultCode());
        AiGenerateConfig config = (AiGenerateConfig) shadowOf(screen).getResultIntent().getSerializableExtra("aiGenerateConfig");
        assertNotNull("the measured text's session", config.session_id);
    }

    /** A recording left by Cancel and its confirmation: the screen opened again starts its clock at zero. */
    @Test
    public void aRecordingLeftAndOpenedAgainStartsAtZero() throws Exception {
        SignedIn.signIn(server, "13800005557");
        SignedIn.fiveAiPoints();
        shadowOf(AppConfig.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<AiAudioActivity> first = Robolectric.buildActivity(AiAudioActivity.class,
                new Intent(AppConfig.getApplication(), AiAudioActivity.class)).setup();
        AiAudioActivity screen = first.get();
        // The clock text of a screen that has never recorded, kept to compare with the reopened
        // screen.
        String fresh = ((TextView) screen.findViewById(R.id.tv_time)).getText().toString();
        GeneratedTextViewModel model = new ViewModelProvider(screen).get(GeneratedTextViewModel.class);
        assertNotNull("balance answered", SignedIn.await(() -> model.getAIDotPresenter.getAIDot.getValue() != null
                && model.getAIDotPresenter.getAIDot.getValue().getBalance() == 5 ? 1 : null));

        screen.findViewById(R.id.iv_audio_play).performClick();
        TextView heard = screen.findViewById(R.id.et_audio);
        assertNotNull("two seconds heard", SignedIn.awaitWithClock(() -> heard.getText().toString().contains("Second 2, silence.") ? heard : null));
        // Cancel asks for confirmation through the same tagged TipDetermineFragment as Finish.
        screen.findViewById(R.id.tv_cancel).performClick();
        TipDetermineFragment exit = SignedIn.await(() -> (TipDetermineFragment) screen.getSupportFragmentManager().findFragmentByTag("determineFragment"));
        exit.getDialog().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // The first screen is torn down before the second is built, so the check covers a fresh
        // instance after the old one's teardown.
        first.pause().stop().destroy();

        AiAudioActivity again = Robolectric.buildActivity(AiAudioActivity.class,
                new Intent(AppConfig.getApplication(), AiAudioActivity.class)).setup().get();
        // The new screen's clock matches the first screen's initial text, so the two seconds
        // recorded earlier do not carry over.
        assertEquals(fresh, ((TextView) again.findViewById(R.id.tv_time)).getText().toString());
    }
}
