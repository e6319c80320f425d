/*
 * Carries policy, sign, host, prefix and id strings plus a long exp, read through getters only;
 * nothing here compares exp with the current time.
 */
package com.melnoro.ednet.retrofit.model.community;

import java.io.Serializable;

public class ReportPicDada implements Serializable {

    String policy;
    String prefix;
    String host;
    String sign;
    long exp;
    String id;

    public long getExp() {
        return exp;
    }

    public String getHost() {
        return host;
    }

    public String getId() {
        return id;
    }

    public String getPolicy() {
        return policy;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSign() {
        return sign;
    }
}
