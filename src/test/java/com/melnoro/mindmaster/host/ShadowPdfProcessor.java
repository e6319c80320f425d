/*
 * Reads the whole PDF into a string, finds each page object by pattern, and stores its MediaBox
 * size and its image XObject decoded into a bitmap. PdfRenderer's calls then answer the page count
 * and sizes from those lists, and render a page by painting white and drawing its picture scaled
 * to the page. create must run before the other calls. The two lists stay index-aligned, one entry
 * per page object in file order, and ensurePdfDestroyed empties both.
 */
package com.melnoro.mindmaster.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;

/**
 * Stands in, on the Robolectric host, for the native PDF reader (pdfium) behind
 * android.graphics.pdf.PdfRenderer, which Robolectric 4.18.1 has no shadow for: PdfRenderer's own
 * code runs, and this reads the file's page objects for their count and MediaBox sizes (points),
 * and each page's picture (an RGB image XObject, FlateDecode or plain), as ShadowPdfDocument writes
 * them: a page renders as white paper with its picture drawn over the whole page.
 */
@Implements(PdfProcessor.class)
public class ShadowPdfProcessor {
    /**
     * Lazy and DOTALL, so each match is one object's body, even across lines, up to its own
     * endobj.
     */
    private static final Pattern OBJECT = Pattern.compile("\\d+\\s+\\d+\\s+obj(.*?)endobj", Pattern.DOTALL);
    /**
     * The word boundary keeps the /Type /Pages node from counting as a page, because an s follows
     * Page there.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");
    /**
     * Captures the object number of the first XObject named in a page's resources.
     */
    private static final Pattern IMAGE = Pattern.compile("/XObject\\s*<<\\s*/\\w+\\s+(\\d+)\\s+0\\s+R");

    /**
     * Each entry is {width, height} in points, rounded to whole numbers.
     */
    private final List<int[]> pages = new ArrayList<>();
    /**
     * Holds null for a page whose body names no XObject.
     */
    private final List<Bitmap> pictures = new ArrayList<>();

    @Implementation
    protected void __constructor__() {
        // no native library to load
    }

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        FileChannel channel = new FileInputStream(input.getFileDescriptor()).getChannel();
        ByteBuffer bytes = ByteBuffer.allocate((int) channel.size());
        // Positional reads stop once the buffer is full or a read brings no bytes.
        while (bytes.hasRemaining() && channel.read(bytes, bytes.position()) > 0) {
            // positional reads leave the descriptor where it was
        }
        // ISO-8859-1 maps each byte to one char, so string offsets equal byte offsets and stream
        // data converts back unchanged.
        String pdf = new String(bytes.array(), StandardCharsets.ISO_8859_1);
        if (!pdf.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        Matcher inherited = MEDIA_BOX.matcher(pdf);
        // Pages without their own MediaBox take the file's first MediaBox, wherever it stands, or
        // 612 by 792 if the file has none.
        int[] fallback = inherited.find() ? size(inherited) : new int[] {612, 792};
        Matcher object = OBJECT.matcher(pdf);
        while (object.find()) {
            String body = object.group(1);
            if (PAGE.matcher(body).find()) {
                Matcher box = MEDIA_BOX.matcher(body);
                pages.add(box.find() ? size(box) : fallback);
                Matcher image = IMAGE.matcher(body);
                pictures.add(image.find() ? picture(pdf, image.group(1)) : null);
            }
        }
    }

    /** The image object of that number: its RGB rows, inflated where they are FlateDecode. */
    private static Bitmap picture(String pdf, String number) throws IOException {
        // The lookbehind stops object 5 from matching inside 15 0 obj; the match ends just after
        // the stream line break, so end() is the first data byte.
        Matcher object = Pattern.compile("(?<!\\d)" + number + "\\s+0\\s+obj(.*?)stream\\r?\\n", Pattern.DOTALL).matcher(pdf);
        object.find();
        String dictionary = object.group(1);
        int width = number(dictionary, "Width");
        int height = number(dictionary, "Height");
        // The data length comes from the dictionary's Length; a missing key reads as 0.
        byte[] data = pdf.substring(object.end(), object.end() + number(dictionary, "Length")).getBytes(StandardCharsets.ISO_8859_1);
        if (dictionary.contains("/FlateDecode")) {
            data = new InflaterInputStream(new ByteArrayInputStream(data)).readAllBytes();
        }
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // Three bytes per pixel, rows from the top: pixel 2 reads bytes 6 to 8.
            pixels[i] = Color.rgb(data[3 * i] & 0xff, data[3 * i + 1] & 0xff, data[3 * i + 2] & 0xff);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int number(String dictionary, String key) {
        Matcher value = Pattern.compile("/" + key + "\\s+(\\d+)").matcher(dictionary);
        return value.find() ? Integer.parseInt(value.group(1)) : 0;
    }

    private static int[] size(Matcher box) {
        // Size is upper corner minus lower corner: [0 0 595.3 841.9] gives 595 by 842.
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
        // Clipping before the white fill confines both the paper and the picture to the clip.
        Canvas canvas = new Canvas(bitmap);
        if (clip != null) {
            canvas.clipRect(clip);
        }
        canvas.drawColor(Color.WHITE);
        Bitmap picture = pictures.get(page);
        if (picture != null) {
            // the picture fills the page; with no transform the page fills the clip, as PdfProcessor maps it
            Rect to = clip != null ? clip : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Matrix matrix = new Matrix();
            // This first step scales picture pixels to page points, so a picture of any resolution
            // covers the whole page.
            matrix.setScale(getPageWidth(page) / (float) picture.getWidth(), getPageHeight(page) / (float) picture.getHeight());
            if (transform != null) {
                matrix.postConcat(transform);
            } else {
                // With no transform, points map onto the target area: a page 612 wide into a clip
                // 306 wide scales by 0.5, then shifts to the clip's corner.
                matrix.postScale(to.width() / (float) getPageWidth(page), to.height() / (float) getPageHeight(page));
                matrix.postTranslate(to.left, to.top);
            }
            canvas.drawBitmap(picture, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
    }

    @Implementation
    protected void ensurePdfDestroyed() {
        // After this the page getters fail with an index error until create runs again.
        pages.clear();
        pictures.clear();
    }
}
