package com.melnoro.mindmaster.view.app_view.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The OCR result screen, opened as the camera screen opens it, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OcrResultActivityTest {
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

    /** The app's toasts carry their text in a custom view (custom_view.ToastUtils). */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null
                : ((TextView) toast.getView().findViewById(com.melnoro.custom_view.R.id.tv_toast)).getText().toString();
    }

    /** The OCR service has no engine here: its refusal comes back and the screen shows it, with the progress gone. */
    @Test
    public void recognitionRefusalIsShown() throws Exception {
        SignedIn.signIn(server, "13800003333");
        File picture = new File(AppConfig.getApplication().getCacheDir(), "photo.jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        Intent intent = new Intent(AppConfig.getApplication(), OcrResultActivity.class);
        intent.putExtra("key_recognize_type", "ocr");
        intent.putExtra("outputFilePath", picture.getPath());
        intent.putExtra("key_recognize_language", 0);

        OcrResultActivity screen = Robolectric.buildActivity(OcrResultActivity.class, intent).setup().get();

        assertNotNull("no answer shown", SignedIn.await(OcrResultActivityTest::toastText));
        assertEquals("This service is not available.", toastText());
        assertEquals(View.GONE, screen.findViewById(R.id.ocr_progress_bar_layout).getVisibility());
        assertTrue(((TextView) screen.findViewById(R.id.ocr_result_text)).getText().toString().isEmpty());
    }
}
