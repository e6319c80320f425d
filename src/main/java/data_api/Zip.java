/*
 * Compresses a byte array with java.util.zip.Deflater at default settings, collecting output in
 * 1024-byte chunks until finished; if an exception occurs, the input array is returned as is.
 */
package data_api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

public class Zip {
    public static byte[] deflate(byte[] b) {
        Deflater decompresser = new Deflater();
        decompresser.reset();
        decompresser.setInput(b);
        decompresser.finish();
        ByteArrayOutputStream bos = new ByteArrayOutputStream(b.length);
        try {
            byte[] buf = new byte[1024];
            while (!decompresser.finished()) {
                int i = decompresser.deflate(buf);
                bos.write(buf, 0, i);
            }
            b = bos.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // Frees the deflater's native memory.
        decompresser.end();

        return b;

    }
}
