/*
 * Holds the listener that WSCountryCallback reads directly, plus a NetRequestWS created with each
 * instance.
 */
package com.melnoro.mindmaster.global.account;

import com.melnoro.mindmaster.global.net.NetRequestWS;

public class WSPresenterImpl implements WSPresenter {

    WSListener wsListener;

    NetRequestWS netRequestWS = new NetRequestWS();

    public WSPresenterImpl(WSListener wsListener) {
        this.wsListener = wsListener;
    }

}
