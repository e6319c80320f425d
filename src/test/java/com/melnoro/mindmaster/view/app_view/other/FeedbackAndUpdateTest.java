/*
 * Covers round trips to a local server from the feedback, support and About screens. These include
 * submitting feedback, uploading logs through the web page's JavaScript bridge, the update check
 * with an APK download through UpdateService, and a patch download. Outcomes are read either from
 * the latest toast's custom text or from what the server has stored. The update and patch tests
 * first publish releases on the server so the app has something to find.
 */
package com.melnoro.mindmaster.view.app_view.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainPageConst;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Against the API stand-in: feedback sent from its screen, and About's "check update". */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndUpdateTest {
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

    /**
     * These toasts use a custom view, so the text is read from its tv_toast child. Returns null
     * when no toast has been shown.
     */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(com.melnoro.custom_view.R.id.tv_toast)).getText().toString();
    }

    private static void awaitToast(String text) throws InterruptedException {
        // The failure message names both the expected text and the latest toast's text.
        assertNotNull("toast " + text + ", not " + toast(), SignedIn.await(() -> text.equals(toast()) ? text : null));
    }

    @Test
    public void feedbackIsSent() throws Exception {
        SignedIn.signIn(server, "13800005555");
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText text = page.findViewById(R.id.et_feedback_text);
        text.setText("Export is slow");
        // the middle type, by its label, as a finger picks it
        SignedIn.tap(SignedIn.reachedText(page.getWindow().getDecorView(), page.getString(R.string.label_feedback_question)));
        page.findViewById(R.id.tv_feedback_send).performClick();
        awaitToast(page.getString(R.string.tip_feedback_success));
        // A successful send leaves the input empty.
        assertEquals("", text.getText().toString());
        // the success is the last word: no failure follows it
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.tip_feedback_success), toast());
    }

    /** The support chat's WS_APP_SUBMIT (a ticket made there) sends the app's logs: STS credentials from the API, the log ZIP into its storage. */
    @Test
    public void supportChatSubmitUploadsTheLogs() throws Exception {
        SignedIn.signIn(server, "13800005556");
        // as the feedback page's "online service" opens it
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.url), "https://msg.vendor.example/test_client_chatbot.html?product=UniConverter");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, chat).setup().get();
        // The bridge registered on the page's WebView under "external" is called directly, as the
        // page's script would call it.
        JsBridge bridge = (JsBridge) shadowOf(page.webView).getJavascriptInterface("external");
        bridge.WSClientFunction("{\"action\":\"WS_APP_SUBMIT\",\"session_id\":\"s1\",\"params\":{\"system\":\"android\",\"relate_id\":\"T-7\"}}");
        // The log ZIP is expected under a folder keyed by the signed-in user's id, ending in a
        // slash.
        String folder = "logs/feedback/" + LoginConst.getInstance().getUserId() + "/";
        // Yields null until the server holds at least one key under that folder.
        assertNotNull("the log ZIP is stored", SignedIn.await(() -> server.storedKeys(folder).isEmpty() ? null : true));
    }

    @Test
    public void checkUpdateOffersOnlyANewerRelease() throws Exception {
        SignedIn.agreePrivacy();
        AboutV2Activity about = Robolectric.buildActivity(AboutV2Activity.class).setup().get();
        about.findViewById(R.id.tv_check_update).performClick();
        // No release has been published yet, so the check reports that the current version is the
        // newest.
        awaitToast(about.getString(R.string.tip_current_version_is_newest));

        // These bytes are compared byte for byte with the saved file at the end.
        byte[] apk = {'P', 'K', 3, 4, 8};
        // Publishes a release under the app's version key, so the next check has something to
        // offer.
        server.release(MainPageConst.getAppVersionKey(), 400, "8.0.0", apk);
        about.findViewById(R.id.tv_check_update).performClick();
        com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment offer = SignedIn.await(() ->
                (com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment) about.getSupportFragmentManager().findFragmentByTag("tipDetermineFragment"));
        assertNotNull("the new version is offered", offer);

        // download: storage allowed, the download service started as the system starts it, the APK saved
        shadowOf(about.getApplication()).grantPermissions(com.melnoro.mindmaster.view.base.EDPermissionChecker.getWriteStoragePermission());
        offer.getDialog().findViewById(R.id.tv_confirm).performClick();
        // The service start is only recorded; the next line runs UpdateService with this intent,
        // as the system would.
        android.content.Intent download = shadowOf(about.getApplication()).getNextStartedService();
        assertNotNull("the download starts", download);
        // create followed by startCommand with flags 0 and start id 1.
        Robolectric.buildService(com.melnoro.mindmaster.view.service.UpdateService.class, download).create().startCommand(0, 1);
        java.io.File saved = new java.io.File(download.getStringExtra("localPath"));
        // Waits until the file reaches the published length, then compares its contents.
        assertNotNull("the APK is saved", SignedIn.await(() -> saved.length() == apk.length ? saved : null));
        org.junit.Assert.assertArrayEquals(apk, java.nio.file.Files.readAllBytes(saved.toPath()));
    }

    /** A patch that the update check names is fetched (a GET) and saved where Tinker installs it from. */
    @Test
    public void patchIsDownloaded() throws Exception {
        byte[] patch = {'P', 'K', 3, 4, 1};
        // The URL given below is built from this release's key and version name.
        server.release("patch_test", 400, "8.0.1", patch);
        // The patch is expected under this fixed file name in the storage directory.
        java.io.File saved = new java.io.File(com.melnoro.util.FileManage.getStorageDir(), "patch_signed_7zip.apk");
        new com.melnoro.mindmaster.presenter.LogPresenterImpl(null).downloadPatch(server.getBaseUrl() + "/storage/software/patch_test/8.0.1.apk");
        // Yields null until the saved file's length matches the published patch.
        assertNotNull("the patch is saved", SignedIn.await(() -> saved.length() == patch.length ? saved : null));
    }
}
