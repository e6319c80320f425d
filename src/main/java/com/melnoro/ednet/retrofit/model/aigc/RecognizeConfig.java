/*
 * Serializable holder for recognition settings: a tips string, an active flag, and text options
 * split into vip and free strings.
 */
package com.melnoro.ednet.retrofit.model.aigc;

import java.io.Serializable;

public class RecognizeConfig implements Serializable {

    public String tips;
    public boolean is_active;

    public TextConfig text;


    public class TextConfig implements Serializable {
        public String vip;
        public String free;
    }

}
