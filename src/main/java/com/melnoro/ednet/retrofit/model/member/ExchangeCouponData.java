/*
 * Three strings, with getCardMsg building a quoted message from cn.
 */
package com.melnoro.ednet.retrofit.model.member;

import java.io.Serializable;

public class ExchangeCouponData implements Serializable {
    String cn;
    String en;
    String r;


    public String getCn() {
        return cn;
    }

    public String getEn() {
        return en;
    }

    public String getR() {
        return r;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setR(String r) {
        this.r = r;
    }


    /**
     * Replaces every "[r]" in cn with r and wraps the result in double quotes. For example, cn Get
     * [r] off with r 5 gives "Get 5 off". A null cn or a null r throws NullPointerException.
     */
    public String getCardMsg(){
        return "\""+cn.replace("[r]",r)+"\"";
    }
}
