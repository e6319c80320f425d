/*
 * Abstract base for activities that show a mind file: it gives each subclass a controller
 * instance, screen-size and keyboard-listener fields to fill in, and dark-mode handling tied to
 * the activity lifecycle.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import android.os.Bundle;

import com.melnoro.custom_view.keyboard.KeyboardHeightListenerV2;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.edconst.DarkConst;

public abstract class ShowBaseActivity extends EDBaseActivity {

    public ShowMindFileController controller = new ShowMindFileControllerImpl();

    public int screenWidth;        //屏幕宽度
    public int screenHeight;       //屏幕高度

    @Override
    public void finish() {
        super.finish();
        // The outline dark flag is a shared static, so it is cleared on every finish rather than
        // carrying into the next screen.
        DarkConst.IS_OUTLINE_DARK = false;
    }

    public KeyboardHeightListenerV2 keyboardHeightListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DarkConst.resetDarkMode(this);
    }
}
