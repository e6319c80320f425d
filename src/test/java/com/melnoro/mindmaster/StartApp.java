package com.melnoro.mindmaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.util.Device;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.pluginapi.config.GlobalConfigProvider;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of starting the app, for the README's start command (Robolectric plays the
 * device): the API stand-in runs on this machine and the app is pointed at it; the Application
 * starts first, then the manifest's launcher activity. Each screen the user reaches is saved as a
 * picture in target/start/ and its texts are printed. -Dstart.taps=id1,id2 taps those visible
 * views (by resource id name; "pager>N" swipes a pager to page N, "id=text" types text into a
 * field, "text:Label" taps the shown text Label, "xy:X;Y" taps that point of the picture, "drag:X1;Y1>X2;Y2" strokes a finger through those points, "hold:id=MILLIS" holds a finger on that view for MILLIS of the device's clock) one after the other, as a person
 * would, following the activities the app then starts; -Dstart.again=true starts the launcher a second time at the end.
 * The screen is phone-sized (360x800dp) rather than Robolectric's default 320x470dp;
 * -Dstart.qualifiers=sw800dp-w1280dp-h800dp-land starts it on a tablet's screen instead (any
 * Robolectric qualifiers), from the Application on. -Dstart.pick=FILE is the file a person picks
 * when the app asks the host's file picker for one.
 */
@RunWith(StartApp.Screen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /** The runner, with the screen that -Dstart.qualifiers names (a phone's if none). */
    public static class Screen extends RobolectricTestRunner {
        public Screen(Class<?> test) throws InitializationError {
            super(test, defaultInjector().bind(GlobalConfigProvider.class, () -> new Config.Builder()
                    .setQualifiers(System.getProperty("start.qualifiers", "w360dp-h800dp")).build()).build());
        }
    }

    private static ApiServer server;
    private int shot;
    private android.widget.Toast lastToast;
    /** The activities started, the one on top last. */
    private final List<Activity> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        SignedIn.firstImageDecode();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName() + " (" + app.getPackageName()
                + (Device.getInstance().isGlobalPackage() ? ", global" : ", CN") + " flavour"
                + (Device.getInstance().isTablet() ? ", tablet" : "") + ")");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = open(launch);
        for (String tap : System.getProperty("start.taps", "").split(",")) {
            if (!tap.isEmpty()) {
                click(activity, tap);
                show(activity);
                activity = follow(activity);
                // a page that closed hands the screen back to the one below it
                while (activity.isFinishing() && opened.size() > 1) {
                    opened.remove(opened.size() - 1);
                    activity = opened.get(opened.size() - 1);
                    System.out.println("-- back to " + activity.getClass().getSimpleName());
                }
            }
        }
        if (Boolean.getBoolean("start.again")) {
            follow(open(launch));
        }
    }

    /** Starts the activities that the app asked for, one after the other; returns the last. */
    private Activity follow(Activity current) throws Exception {
        for (int i = 0; i < 5; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                return current;
            }
            if (next.getComponent() == null) {
                answer(current, next);
                show(current);
                continue;
            }
            current = open(next);
        }
        return current;
    }

    /**
     * A page of another app. The host's file picker answers a pick with the file that
     * -Dstart.pick names, as a person picking it would; other pages are only named.
     */
    private void answer(Activity current, Intent request) {
        String pick = System.getProperty("start.pick", "");
        String action = String.valueOf(request.getAction());
        if (!pick.isEmpty() && (action.equals(Intent.ACTION_GET_CONTENT) || action.equals(Intent.ACTION_OPEN_DOCUMENT)
                || action.equals(Intent.ACTION_PICK))) {
            System.out.println("-- the file picker answers " + pick);
            shadowOf(current).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(pick))));
            idle();
        } else if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(action)) {
            // the system's permission dialog: the person allows what the app asks
            String[] asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            System.out.println("-- the person allows " + String.join(", ", asked));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            shadowOf(current).receiveResult(request, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[asked.length]));
            idle();
        } else {
            System.out.println("-- the app asks another app: " + request);
        }
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        opened.add(activity);
        settle();
        show(activity);
        return activity;
    }

    /** Taps the visible view of that id; "pager_id>N" swipes that pager to its page N; "id=text" types text into it. */
    private void click(Activity activity, String step) throws InterruptedException {
        if (step.startsWith("text:")) {
            tapText(activity, step.substring(5));
            return;
        }
        if (step.startsWith("xy:")) {
            // a finger's tap at that point of the screen (pixels of the pictures), as on the map's canvas
            float x = Float.parseFloat(step.substring(3).split(";")[0]);
            float y = Float.parseFloat(step.substring(3).split(";")[1]);
            View decor = activity.getWindow().getDecorView();
            long down = SystemClock.uptimeMillis();
            System.out.println("-- tap at " + x + "," + y);
            decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            settle();
            return;
        }
        if (step.startsWith("drag:")) {
            // a finger's stroke through those points of the screen (pixels of the pictures): down, a few moves between each two, up
            String[] points = step.substring(5).split(">");
            View decor = activity.getWindow().getDecorView();
            long down = SystemClock.uptimeMillis();
            System.out.println("-- drag through " + String.join(" ", points));
            for (int i = 0, n = (points.length - 1) * 5; i <= n; i++) {
                String[] from = points[Math.min(i / 5, points.length - 1)].split(";");
                String[] to = points[Math.min(i / 5 + 1, points.length - 1)].split(";");
                float f = (i % 5) / 5f;
                float x = Float.parseFloat(from[0]) * (1 - f) + Float.parseFloat(to[0]) * f;
                float y = Float.parseFloat(from[1]) * (1 - f) + Float.parseFloat(to[1]) * f;
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == n ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                decor.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20L, action, x, y, 0));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            settle();
            return;
        }
        if (step.startsWith("hold:")) {
            // a finger held on the view's centre for that many milliseconds of the device's clock, then lifted
            View view = null;
            int id = activity.getResources().getIdentifier(step.substring(5).split("=")[0], "id", R.class.getPackage().getName());
            for (View root : roots(activity)) {
                view = view == null ? SignedIn.shown(root, id) : view;
            }
            if (view == null) {
                System.out.println("-- no visible " + step.substring(5).split("=")[0] + " on this screen");
                return;
            }
            System.out.println("-- hold " + step.substring(5).replace("=", " for ") + " ms");
            long down = SystemClock.uptimeMillis();
            long hold = Long.parseLong(step.split("=")[1]);
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
            settle();
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + hold, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
            settle();
            return;
        }
        String idName = step.split("[>=]")[0];
        int id = activity.getResources().getIdentifier(idName, "id", R.class.getPackage().getName());
        for (View root : roots(activity)) {
            View view = SignedIn.shown(root, id);
            if (view != null) {
                if (step.contains("=") && view instanceof TextView) {
                    System.out.println("-- type into " + idName);
                    String text = step.substring(idName.length() + 1);
                    // "@sms:NUMBER" / "@mail:ADDRESS": the code the API stand-in last sent there, as read on the person's phone or mail
                    if (text.startsWith("@sms:")) {
                        text = server.getSmsCode(text.substring(5));
                    } else if (text.startsWith("@mail:")) {
                        text = server.getEmailCode(text.substring(6));
                    }
                    ((TextView) view).setText(text);
                } else if (view instanceof ViewPager2) {
                    System.out.println("-- swipe " + idName + " to page " + step.split(">")[1]);
                    ((ViewPager2) view).setCurrentItem(Integer.parseInt(step.split(">")[1]));
                } else {
                    System.out.println("-- tap " + idName);
                    view.performClick();
                }
                settle();
                return;
            }
        }
        System.out.println("-- no visible " + idName + " on this screen");
    }

    /** Taps the shown text (a list item's label, say), through the first view above it that takes a tap. */
    private void tapText(Activity activity, String text) throws InterruptedException {
        for (View root : roots(activity)) {
            View view = SignedIn.shownText(root, text);
            while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (view != null) {
                System.out.println("-- tap \"" + text + "\"");
                view.performClick();
                settle();
                return;
            }
        }
        System.out.println("-- no visible \"" + text + "\" on this screen");
    }


    /** Runs the main looper for a while: the app's answers from the network (the API stand-in) and its workers arrive on other threads. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            idle();
            Thread.sleep(50);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity's window, then the windows of the dialogs it shows, then the popup menus shown over those. */
    private static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        if (activity instanceof FragmentActivity) {
            dialogs(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), roots);
        }
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            boolean popup = params.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && params.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW;
            for (int i = 0; popup && window.isShown() && i < roots.size(); i++) {
                if (params.token == roots.get(i).getApplicationWindowToken()) {
                    roots.add(window);
                    break;
                }
            }
        }
        return roots;
    }

    /** The windows of the dialogs these fragments, and the fragments inside them, show. */
    private static void dialogs(List<Fragment> fragments, List<View> roots) {
        for (Fragment fragment : fragments) {
            Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
            if (dialog != null && dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
            if (fragment.isAdded()) {
                dialogs(fragment.getChildFragmentManager().getFragments(), roots);
            }
        }
    }

    private void show(Activity activity) throws Exception {
        List<View> roots = roots(activity);
        View decor = roots.get(0);
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        System.out.println("== Screen " + (++shot) + ": " + activity.getClass().getSimpleName());
        for (View root : roots) {
            canvas.save();
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            if (params.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW) {
                // a popup menu sits where the app placed it (its window's top-left corner), moved into the screen as the window manager does
                canvas.translate(Math.max(0, Math.min(params.x, width - root.getWidth())), Math.max(0, Math.min(params.y, height - root.getHeight())));
            } else {
                canvas.translate((width - root.getWidth()) / 2f, (height - root.getHeight()) / 2f);
            }
            root.draw(canvas);
            canvas.restore();
            printTexts(root);
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        File dir = new File("target/start");
        dir.mkdirs();
        File file = new File(dir, "screen-" + shot + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getPath());
    }

    /** The texts a person can see: views that are visible and not scrolled or clipped out of the window. */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
