/*
 * Draws two lines of text into a bitmap and saves it as a PNG in the app's cache. It then opens
 * OcrResultActivity with the same extras the camera screen passes, against a server started for
 * the class. The screen sends the picture off for recognition. The test waits until the result
 * text is non-empty, then checks the exact lines and that the progress layout is gone.
 */
package com.melnoro.mindmaster.view.app_view.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The OCR result screen, opened as the camera screen opens it, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OcrResultActivityTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 leaves the port to the server, and the resulting URL is published before the
        // screen is built.
        server = ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The picture's text, read by the OCR service (tesseract on the API stand-in), shows a line each, with the progress gone. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePicturesTextIsShown() throws Exception {
        SignedIn.signIn(server, "13800003333");
        // Under NATIVE graphics mode, drawText puts real glyphs into this bitmap, and the
        // recognizer has to read them.
        Bitmap photo = Bitmap.createBitmap(900, 260, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.WHITE);
        Paint ink = new Paint(Paint.ANTI_ALIAS_FLAG);
        ink.setTextSize(64);
        // Baselines 100 pixels apart keep the 64-pixel lines separate, so they come back as two
        // lines.
        canvas.drawText("Pack the tent", 40, 110, ink);
        canvas.drawText("Buy tickets", 40, 210, ink);
        File picture = new File(AppConfig.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the saved pixels.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(AppConfig.getApplication(), OcrResultActivity.class);
        intent.putExtra("key_recognize_type", "ocr");
        intent.putExtra("outputFilePath", picture.getPath());
        intent.putExtra("key_recognize_language", 0);

        OcrResultActivity screen = Robolectric.buildActivity(OcrResultActivity.class, intent).setup().get();

        TextView result = screen.findViewById(R.id.ocr_result_text);
        // The lambda yields null while the text is empty, so the result is non-null only once
        // recognition has filled it.
        assertNotNull("no text shown", SignedIn.awaitWithClock(() -> result.getText().length() > 0 ? result : null));
        // Every recognised line ends with a newline, the last one included.
        assertEquals("Pack the tent\nBuy tickets\n", result.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.ocr_progress_bar_layout).getVisibility());
    }
}
