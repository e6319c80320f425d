/*
 * Callback that receives an intro message string.
 */
package com.melnoro.mindmaster.view.custom_view.materialintro.animation;

public interface MaterialIntroListener {
    void onIntroMessage(String message);
}
