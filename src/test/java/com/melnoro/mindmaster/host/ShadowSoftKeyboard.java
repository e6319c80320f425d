package com.melnoro.mindmaster.host;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.List;

/**
 * The device's soft keyboard, for every run. While the app has it shown (InputMethodManager's
 * showSoftInput until hideSoftInputFromWindow, which the host's input method manager keeps), it
 * covers the screen's bottom KEYBOARD_DP, which the windows' visible frame
 * (View.getWindowVisibleDisplayFrame, which the host reads from the display's size) leaves out;
 * each time it opens or closes, the windows lay out again, as on a device. As a device's, it comes
 * up RISE_MS of the device's clock after the app asks for it (the app's other threads run on
 * meanwhile), and covers the windows from then on.
 */
@Implements(Display.class)
public class ShadowSoftKeyboard extends ShadowDisplay {
    /** The keyboard's height, a phone keyboard's. */
    private static final int KEYBOARD_DP = 300;
    /** The time a device's keyboard takes to come up: its window shows, and the app's windows are resized. */
    private static final long RISE_MS = 300;
    /** Whether the keyboard that shows has come up. */
    private static boolean up;

    @RealObject
    private Display display;

    @Implementation
    protected void getRectSize(Rect outSize) {
        reflector(DisplayReflector.class, display).getRectSize(outSize);
        if (shown() && up) {
            outSize.bottom -= Math.round(KEYBOARD_DP * Resources.getSystem().getDisplayMetrics().density);
        }
    }

    /** Whether the keyboard shows. */
    public static boolean shown() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputMethodManager.class)).isSoftInputVisible();
    }

    /** Puts the keyboard in place (the Application's start does): its opening and closing lay the windows out again. */
    public static void install(Context app) {
        shadowOf(app.getSystemService(InputMethodManager.class)).setSoftInputVisibilityHandler(shown -> {
            Runnable layOut = () -> {
                up = shown();
                List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
                for (View window : windows) {
                    window.requestLayout();
                }
            };
            if (shown) {
                up = false;
                new Handler(Looper.getMainLooper()).postDelayed(layOut, RISE_MS);
            } else {
                layOut.run();
            }
        });
    }

    /** The person closes the keyboard (its hide key), which the app only sees by its visible frame. */
    public static void close(View window) {
        RuntimeEnvironment.getApplication().getSystemService(InputMethodManager.class).hideSoftInputFromWindow(window.getWindowToken(), 0);
    }

    @ForType(Display.class)
    interface DisplayReflector {
        @Direct
        void getRectSize(Rect outSize);
    }
}
