/*
 * Base callback that sends a failed call to onFailureWithoutAuth only when BaseAuthenticator
 * reports the token as invalid.
 */
package com.melnoro.ednet.okhttp;

import com.melnoro.ednet.NetCallback;
import com.melnoro.ednet.retrofit.base.BaseAuthenticator;

import java.io.IOException;

import okhttp3.Call;

/**
 * 回调包装类
 */
public abstract class EDCallback extends NetCallback {

    @Override
    public void onFailure(Call call, IOException e) {
        // While the token is still valid, this override does nothing with the failure.
        if(!BaseAuthenticator.isTokenValid()){
            onFailureWithoutAuth();
        }
    }

    public abstract void onFailureWithoutAuth();
}
