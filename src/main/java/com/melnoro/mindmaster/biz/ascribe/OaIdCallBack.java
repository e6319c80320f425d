/*
 * Receives the OAID, which is empty when no value was obtained.
 */
package com.melnoro.mindmaster.biz.ascribe;

public interface OaIdCallBack {
    void onOaidResult(String oaid);
}
