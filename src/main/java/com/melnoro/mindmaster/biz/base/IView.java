/*
 * Contract for views: show messages or errors, toggle a loading indicator.
 */
package com.melnoro.mindmaster.biz.base;

public interface IView {
    void showMessage(String msg);
    void showMessageRes(int msgRes);
    void showError(String msg);
    void hideLoading();
    void showLoading();
}
