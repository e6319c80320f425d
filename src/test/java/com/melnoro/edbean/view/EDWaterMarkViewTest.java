/*
 * Checks that drawing a diagonal watermark issues no path or rectangle calls. The test assigns the
 * view's fields directly, draws it onto a canvas backed by a real bitmap, and counts calls through
 * drawPath and drawRect overrides; the count must stay zero.
 */
package com.melnoro.edbean.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.melnoro.edbean.EngineHost;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDWatermark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A page's watermark view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EDWaterMarkViewTest {

    /** A diagonal watermark draws its text along the diagonal, and no line or box of its own. */
    @Test
    public void drawsOnlyTheText() {
        // EngineHost.start supplies the Application that both the view and the page's document are
        // built from.
        Application app = EngineHost.start();
        EDWaterMarkView view = new EDWaterMarkView(app);
        view.page = new EDPage(DocManager.createDocument(app), 1000, 800);
        view.waterMark = new EDWatermark();
        view.waterMark.setText("Draft");
        view.waterMark.setLayoutMode(1);
        view.waterMark.setTransparency(128);
        // The text size and boundary are assigned by hand, so the drawing reads exactly these
        // values.
        view.textWidth = 100;
        view.textHeight = 30;
        view.boundaryRect = new RectF(0, 0, 1000, 800);
        // A one-element array lets the anonymous Canvas subclass raise a count the test reads
        // after draw returns, since captured locals must be effectively final.
        int[] strokes = {0};
        // The 1000x800 bitmap matches the page and boundary; canvas calls that are not overridden
        // still draw onto it normally.
        view.draw(new Canvas(Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                strokes[0]++;
            }

            @Override
            public void drawRect(RectF rect, Paint paint) {
                strokes[0]++;
            }
        });
        assertEquals("nothing but the text is drawn", 0, strokes[0]);
    }
}
