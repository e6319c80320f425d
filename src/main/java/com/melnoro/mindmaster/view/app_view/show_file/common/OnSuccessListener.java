/*
 * Generic callback that delivers a successful operation's result of type TResult.
 */
package com.melnoro.mindmaster.view.app_view.show_file.common;

public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
