package com.melnoro.edbean.edobject.text;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class Typefaces {
    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static String SANS_SERIF = "sans_serif";

    // always uses the system sans serif typeface, the typeface name is ignored
    public static Typeface createStyled(Context context, String typeface, final int style) {
        // Only style affects the result; context is never read.
        return Typeface.create(Typeface.SANS_SERIF, style);
    }
}
