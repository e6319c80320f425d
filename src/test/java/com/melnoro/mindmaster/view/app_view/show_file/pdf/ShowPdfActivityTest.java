package com.melnoro.mindmaster.view.app_view.show_file.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfDocument;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** The PDF viewer, opened as the editor's PDF picker opens it, on a PDF written as the app's export writes one (with the start's graphics). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowPdfActivityTest {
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

    @Test
    public void showsThePagesOfAnExportedPdf() throws Exception {
        SignedIn.agreePrivacy();
        File file = new File(AppConfig.getApplication().getCacheDir(), "plan.pdf");
        PdfDocument document = new PdfDocument();
        PdfDocument.Page drawn = document.startPage(new PdfDocument.PageInfo.Builder(400, 800, 1).create());
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        drawn.getCanvas().drawRect(0, 0, 200, 400, blue);
        document.finishPage(drawn);
        document.finishPage(document.startPage(new PdfDocument.PageInfo.Builder(800, 400, 2).create()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            document.writeTo(out);
        }
        document.close();

        Intent intent = new Intent(AppConfig.getApplication(), ShowPdfActivity.class);
        intent.putExtra(AppConfig.getApplication().getString(R.string.pdf_uri_str), file.getPath());
        ShowPdfActivity activity = Robolectric.buildActivity(ShowPdfActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_crop_title);
        RecyclerView pages = (RecyclerView) ((android.view.ViewGroup) activity.findViewById(R.id.pdfview)).getChildAt(0);
        // the first page, rendered off the main thread at the viewer's width, half as wide as tall
        Bitmap first = SignedIn.await(() -> {
            ImageView page = (ImageView) pages.getChildAt(0);
            return page != null && page.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) page.getDrawable()).getBitmap() : null;
        });
        assertEquals("plan.pdf(1/2)", title.getText().toString());
        assertNotNull("the first page shows", first);
        assertEquals(pages.getWidth(), first.getWidth());
        assertEquals(2 * first.getWidth(), first.getHeight());
        // what was drawn on the page shows on it: its top left quarter blue, the rest white paper
        assertEquals(Color.BLUE, first.getPixel(first.getWidth() / 4, first.getHeight() / 4));
        assertEquals(Color.WHITE, first.getPixel(3 * first.getWidth() / 4, 3 * first.getHeight() / 4));
        assertEquals(2, pages.getAdapter().getItemCount());
        // the title bar shows over the pages: the title, and the button that crops a page
        assertTrue(SignedIn.onScreen(title) && SignedIn.onScreen(activity.findViewById(R.id.iv_show_crop_view)));
    }
}
