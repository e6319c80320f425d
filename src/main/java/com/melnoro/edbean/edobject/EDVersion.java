/*
 * Defines language ID constants from 0 to 6 and a shared static language value.
 */
package com.melnoro.edbean.edobject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EDVersion {
    /**
     * Typed as Object, so readers must cast it; it starts as null.
     */
    public static Object sLangID;

    /**
     * Marker annotation with no members, kept only in source and not in class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface eLangs {
    }

    /**
     * Chinese
     */
    public static final int eLangCHN = 1;
    /**
     * German
     */
    public static final int eLangGER = 2;

    /**
     * English
     */
    public static final int eLangUSA = 0;

    /**
     * France
     */
    public static final int eLangFRN = 4;

    /**
     * Japanese
     */
    public static final int eLangJPN = 3;

    /**
     * Spain
     */
    public static final int eLangES = 5;

    /**
     * Russia
     */
    public static final int eLangRU = 6;
}
