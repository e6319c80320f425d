package com.melnoro.mindmaster.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.DeflaterOutputStream;

/**
 * Stands in, on the Robolectric host, for the native PDF writer behind
 * android.graphics.pdf.PdfDocument, which Robolectric 4.18.1 has in neither graphics mode (its
 * native methods answer 0, so a new document counts as closed): each page's canvas draws into a
 * white bitmap of the page's size (pixels in NATIVE graphics; the legacy canvas draws none), and
 * the document writes each page as that picture (an RGB image, FlateDecode) in a plain PDF file.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    private static final Map<Long, List<Bitmap>> DOCUMENTS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    @Implementation
    protected long nativeCreateDocument() {
        long id = NEXT_ID.getAndIncrement();
        DOCUMENTS.put(id, new ArrayList<>());
        return id;
    }

    /** The page's canvas: a new host canvas on the page's white bitmap, which the page's canvas releases when it finishes. */
    @Implementation
    protected static long nativeStartPage(long document, int width, int height,
            int left, int top, int right, int bottom) {
        Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        DOCUMENTS.get(document).add(page);
        return ReflectionHelpers.<Long>callStaticMethod(Canvas.class, "nInitRaster",
                ClassParameter.from(long.class, page.getNativeInstance()));
    }

    @Implementation
    protected void nativeFinishPage(long document) {
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        List<Bitmap> pages = DOCUMENTS.get(document);
        List<byte[]> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(3 + 3 * i).append(" 0 R ");
        }
        objects.add(ascii("<< /Type /Catalog /Pages 2 0 R >>"));
        objects.add(ascii("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>"));
        for (int i = 0; i < pages.size(); i++) {
            // each page: its page object, its content (the picture over the whole page) and its picture
            int width = pages.get(i).getWidth();
            int height = pages.get(i).getHeight();
            objects.add(ascii("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "] /Resources << /XObject << /Im0 "
                    + (5 + 3 * i) + " 0 R >> >> /Contents " + (4 + 3 * i) + " 0 R >>"));
            objects.add(stream("", ascii("q " + width + " 0 0 " + height + " 0 0 cm /Im0 Do Q")));
            objects.add(stream("/Type /XObject /Subtype /Image /Width " + width + " /Height " + height
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode ", rgb(pages.get(i))));
        }
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(pdf, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.size());
            write(pdf, (i + 1) + " 0 obj\n");
            pdf.write(objects.get(i));
            write(pdf, "\nendobj\n");
        }
        int xref = pdf.size();
        write(pdf, "xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            write(pdf, String.format("%010d 00000 n \n", offset));
        }
        write(pdf, "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        pdf.writeTo(out);
    }

    /** The page's pixels, row by row from the top, three bytes each, deflated. */
    private static byte[] rgb(Bitmap page) throws IOException {
        int[] pixels = new int[page.getWidth() * page.getHeight()];
        page.getPixels(pixels, 0, page.getWidth(), 0, 0, page.getWidth(), page.getHeight());
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
            byte[] row = new byte[3 * page.getWidth()];
            for (int y = 0; y < page.getHeight(); y++) {
                for (int x = 0; x < page.getWidth(); x++) {
                    int pixel = pixels[y * page.getWidth() + x];
                    row[3 * x] = (byte) (pixel >> 16);
                    row[3 * x + 1] = (byte) (pixel >> 8);
                    row[3 * x + 2] = (byte) pixel;
                }
                out.write(row);
            }
        }
        return deflated.toByteArray();
    }

    private static byte[] stream(String dictionary, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, "<< " + dictionary + "/Length " + data.length + " >>\nstream\n");
        out.write(data, 0, data.length);
        write(out, "\nendstream");
        return out.toByteArray();
    }

    @Implementation
    protected void nativeClose(long document) {
        DOCUMENTS.remove(document);
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = ascii(text);
        out.write(bytes, 0, bytes.length);
    }
}
