/*
 * A TypefaceSpan built from a font family name, with a shared default family name constant.
 */
package com.melnoro.edbean.edobject.text;

import android.text.style.TypefaceSpan;

import androidx.annotation.Nullable;

public class CustomTypefaceSpan extends TypefaceSpan {
    public static String DEFAULT_TEXT_FAMILY = "sans_serif";

    public CustomTypefaceSpan(@Nullable String family) {
        super(family);

    }
}
