/*
 * Implements AnalysisPresenter by passing the user id to a NetRequestAnalysis that is created once
 * in the constructor, along with an inline NetCallback for the reply and for transport failure.
 */
package com.melnoro.mindmaster.presenter;

import com.melnoro.ednet.NetCallback;
import com.melnoro.ednet.request.NetRequestAnalysis;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AnalysisPresenterImpl implements AnalysisPresenter {

    /**
     * Public and non-final, so code outside this class can read or replace the request object that
     * every later startAnalysis call uses.
     */
    public NetRequestAnalysis request;

    public AnalysisPresenterImpl() {
        this.request = new NetRequestAnalysis();
    }

    @Override
    public void startAnalysis(int userId) {

        request.queryAnalysis(userId, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) {

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });

    }
}
