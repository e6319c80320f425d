/*
 * Static helper that wraps a stream in a ZipInputStream that decodes entry names with the given
 * charset.
 */
package com.melnoro.util;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipInputStream;

public abstract class ZipInputStreamFactory {

    public static ZipInputStream create(InputStream stream, Charset charset) {

        return new ZipInputStream(stream, charset);
    }

}
