package com.melnoro.mindmaster.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in, on the Robolectric host, for the native PDF reader (pdfium) behind
 * android.graphics.pdf.PdfRenderer, which Robolectric 4.18.1 has no shadow for: PdfRenderer's own
 * code runs, and this reads the file's page objects for their count and MediaBox sizes (points),
 * as ShadowPdfDocument writes them. Page content is not drawn (those pages are blank): a page
 * renders as white paper.
 */
@Implements(PdfProcessor.class)
public class ShadowPdfProcessor {
    private static final Pattern OBJECT = Pattern.compile("\\d+\\s+\\d+\\s+obj(.*?)endobj", Pattern.DOTALL);
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");

    private final List<int[]> pages = new ArrayList<>();

    @Implementation
    protected void __constructor__() {
        // no native library to load
    }

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        FileChannel channel = new FileInputStream(input.getFileDescriptor()).getChannel();
        ByteBuffer bytes = ByteBuffer.allocate((int) channel.size());
        while (bytes.hasRemaining() && channel.read(bytes, bytes.position()) > 0) {
            // positional reads leave the descriptor where it was
        }
        String pdf = new String(bytes.array(), StandardCharsets.ISO_8859_1);
        if (!pdf.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        Matcher inherited = MEDIA_BOX.matcher(pdf);
        int[] fallback = inherited.find() ? size(inherited) : new int[] {612, 792};
        Matcher object = OBJECT.matcher(pdf);
        while (object.find()) {
            String body = object.group(1);
            if (PAGE.matcher(body).find()) {
                Matcher box = MEDIA_BOX.matcher(body);
                pages.add(box.find() ? size(box) : fallback);
            }
        }
    }

    private static int[] size(Matcher box) {
        return new int[] {
            (int) Math.round(Double.parseDouble(box.group(3)) - Double.parseDouble(box.group(1))),
            (int) Math.round(Double.parseDouble(box.group(4)) - Double.parseDouble(box.group(2)))
        };
    }

    @Implementation
    protected int getNumPages() {
        return pages.size();
    }

    @Implementation
    protected int getPageWidth(int page) {
        return pages.get(page)[0];
    }

    @Implementation
    protected int getPageHeight(int page) {
        return pages.get(page)[1];
    }

    @Implementation
    protected void retainPage(int page) {
    }

    @Implementation
    protected void releasePage(int page) {
    }

    @Implementation
    protected void renderPage(int page, Bitmap bitmap, Rect clip, Matrix transform, RenderParams params,
            boolean renderFormFields) {
        Canvas canvas = new Canvas(bitmap);
        if (clip != null) {
            canvas.clipRect(clip);
        }
        canvas.drawColor(Color.WHITE);
    }

    @Implementation
    protected void ensurePdfDestroyed() {
        pages.clear();
    }
}
