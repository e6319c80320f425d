/*
 * Callback for a back press, with no arguments and no result.
 */
package com.melnoro.mindmaster.view.base;

public interface IOnBackEventListener {
    void onBackPressed();
}
