package com.melnoro.mindmaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.dropboxserver.DropboxServer;
import com.melnoro.mindmaster.host.Browser;
import com.melnoro.mindmaster.host.ShadowSoftKeyboard;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.pluginapi.config.GlobalConfigProvider;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The host's part of starting the app, for the README's start command (Robolectric plays the
 * device): the API stand-in runs on this machine and the app is pointed at it; the Application
 * starts first, then the manifest's launcher activity. Each screen the user reaches is saved as a
 * picture in target/start/ and its texts are printed. -Dstart.taps=id1,id2 taps those visible
 * views (by resource id name; "pager>N" swipes a pager to page N, "id=text" types text into a
 * field, "text:Label" taps the shown text Label as a finger does, "xy:X;Y" taps that point of the picture, "drag:X1;Y1>X2;Y2" strokes a finger through those points (in the top window under the first; "X1;Y1=MILLIS" rests on the first that long), "pinch:X;Y=FROM>TO" spreads two fingers above and below X;Y from FROM to TO px apart, "hold:id=MILLIS" holds a finger on that view for MILLIS of the device's clock, "enter:id" presses the keyboard's Enter key in that field, "hidekeyboard" closes the keyboard, "wait:MILLIS" waits while the app works) one after the other, as a person
 * would, following the activities the app then starts, with the device's clock running between them as a person's time
 * does; a page that closes is paused, stopped and destroyed, its result goes to the page below, and that one resumes;
 * a page that recreates itself is followed to its new instance.
 * -Dstart.again=true starts the launcher a second time at the end.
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
    private static DropboxServer dropbox;
    private int shot;
    private int toasts;
    /** The pages open, the one on top last. */
    private final List<Page> opened = new ArrayList<>();

    /** An open page: its activity's controller, and the start that opened it with the request code it answers (-1: none). */
    private static final class Page {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Page(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
        dropbox = DropboxServer.start(0);
        System.setProperty("mindmaster.dropbox.base", dropbox.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        dropbox.stop();
    }

    @Test
    public void start() throws Exception {
        SignedIn.firstImageDecode();
        // a view's animation runs as the device draws its frames (settle), not on Robolectric's own timer
        ShadowView.setUseRealViewAnimations(true);
        try {
            startAndTap();
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
    }

    /** Starts the launcher and makes the taps that -Dstart.taps names. */
    private void startAndTap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName() + " (" + app.getPackageName()
                + (Device.getInstance().isGlobalPackage() ? ", global" : ", CN") + " flavour"
                + (Device.getInstance().isTablet() ? ", tablet" : "") + ")");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = open(launch, -1);
        for (String tap : System.getProperty("start.taps", "").split(",")) {
            if (!tap.isEmpty()) {
                click(activity, tap);
                activity = current(activity);
                show(activity);
                activity = closeFinished(follow(activity));
            }
        }
        if (Boolean.getBoolean("start.again")) {
            closeFinished(follow(open(launch, -1)));
        }
    }

    /**
     * Pages that finished close as on a device: paused, stopped and destroyed. When the top one
     * closes, the page below restarts, gets the closed page's result if it asked for one, and resumes.
     */
    private Activity closeFinished(Activity top) throws Exception {
        for (int i = opened.size() - 2; i >= 0; i--) {
            if (opened.get(i).activity().isFinishing()) {
                opened.remove(i).controller.destroy();
            }
        }
        while (top.isFinishing() && opened.size() > 1) {
            Page closed = opened.remove(opened.size() - 1);
            Page below = opened.get(opened.size() - 1);
            closed.controller.pause();
            below.controller.restart();
            if (closed.requestCode >= 0) {
                ShadowActivity result = shadowOf(closed.activity());
                shadowOf(below.activity()).receiveResult(closed.intent, result.getResultCode(), result.getResultIntent());
            }
            below.controller.resume();
            closed.controller.stop().destroy();
            top = below.activity();
            System.out.println("-- back to " + top.getClass().getSimpleName());
            settle();
            top = current(top);
            show(top);
            top = follow(top);
        }
        return top;
    }

    /** Starts the activities that the app asked for, one after the other; returns the last. */
    private Activity follow(Activity current) throws Exception {
        for (int i = 0; i < 5; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                return current;
            }
            // the same start, with the request code its result goes back with
            ShadowActivity.IntentForResult start = shadowOf(current).getNextStartedActivityForResult();
            if (next.getComponent() == null) {
                answer(current, next);
                show(current);
                continue;
            }
            current = open(next, start.requestCode);
        }
        return current;
    }

    /**
     * A page of another app. The host's file picker answers a pick with the file that
     * -Dstart.pick names, as a person picking it would; the browser, on the Dropbox stand-in's
     * sign-in page, is sent back to the app with a token; other pages are only named.
     */
    private void answer(Activity current, Intent request) throws Exception {
        String pick = System.getProperty("start.pick", "");
        String action = String.valueOf(request.getAction());
        Intent back = Browser.open(request, dropbox.getBaseUrl());
        if (!pick.isEmpty() && (action.equals(Intent.ACTION_GET_CONTENT) || action.equals(Intent.ACTION_OPEN_DOCUMENT)
                || action.equals(Intent.ACTION_PICK))) {
            System.out.println("-- the file picker answers " + pick);
            shadowOf(current).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(pick))));
            settle();
        } else if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(action)) {
            // the system's permission dialog: the person allows what the app asks
            String[] asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            System.out.println("-- the person allows " + String.join(", ", asked));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            shadowOf(current).receiveResult(request, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[asked.length]));
            settle();
        } else if (back != null) {
            // the Dropbox stand-in's sign-in page sends the browser back to the app's page of that link, open on top
            System.out.println("-- the browser opens " + request.getData() + " and is sent back to " + back.getData());
            String page = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(back, 0).activityInfo.name;
            if (current.getClass().getName().equals(page)) {
                androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(current, back);
                settle();
            }
        } else {
            System.out.println("-- the app asks another app: " + request);
        }
    }

    /** Opens the page on top: the one below pauses, and stops once the new one shows. */
    private Activity open(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Page below = opened.isEmpty() ? null : opened.get(opened.size() - 1);
        if (below != null) {
            below.controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (below != null) {
            below.controller.stop();
        }
        opened.add(new Page(controller, intent, requestCode));
        Activity activity = controller.get();
        settle();
        activity = current(activity);
        show(activity);
        return activity;
    }

    /**
     * The top page's activity now: a page that recreated itself (Activity.recreate(), which its
     * controller carries out as a device does: the page is destroyed and created again from its
     * saved state) is its new instance, which the taps then follow.
     */
    private Activity current(Activity before) {
        Activity now = opened.get(opened.size() - 1).activity();
        if (now != before) {
            System.out.println("-- " + now.getClass().getSimpleName() + " is created again");
        }
        return now;
    }

    /** Taps the visible view of that id; "pager_id>N" swipes that pager to its page N; "id=text" types text into it. */
    private void click(Activity activity, String step) throws InterruptedException {
        if (step.startsWith("text:")) {
            tapText(activity, step.substring(5));
            return;
        }
        if (step.startsWith("wait:")) {
            // the person waits that many milliseconds while the app works (a conversion on the server, answers streaming in, a reading aloud)
            System.out.println("-- wait " + step.substring(5) + " ms");
            for (long end = System.currentTimeMillis() + Long.parseLong(step.substring(5)); System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            settle();
            return;
        }
        if (step.equals("hidekeyboard")) {
            // the person closes the keyboard with its hide key
            System.out.println("-- close the keyboard");
            ShadowSoftKeyboard.close(activity.getWindow().getDecorView());
            settle();
            return;
        }
        if (step.startsWith("type:")) {
            // the keyboard types into the field that has the focus (a topic's edit box has no id)
            View field = null;
            for (View root : topFirst(activity)) {
                field = field == null ? root.findFocus() : field;
            }
            System.out.println("-- type " + step.substring(5) + (field instanceof TextView ? "" : ": no field has the focus"));
            if (field instanceof TextView) {
                ((TextView) field).setText(step.substring(5));
            }
            settle();
            return;
        }
        if (step.startsWith("xy:")) {
            // a finger's tap at that point of the screen (pixels of the pictures), as on the map's canvas
            float x = Float.parseFloat(step.substring(3).split(";")[0]);
            float y = Float.parseFloat(step.substring(3).split(";")[1]);
            View decor = windowAt(activity, x, y);
            float[] at = placed(decor, activity.getWindow().getDecorView());
            System.out.println("-- tap at " + step.substring(3).replace(";", ","));
            tap(decor, x - at[0], y - at[1]);
            return;
        }
        if (step.startsWith("drag:")) {
            // a finger's stroke through those points of the screen (pixels of the pictures): down, a few moves between each two, up,
            // to the window under its first point (a dialog's content scrolls under it)
            String[] points = step.substring(5).split(">");
            // "X1;Y1=MILLIS>...": the finger rests on its first point for MILLIS of the device's clock first (a long press)
            long hold = points[0].contains("=") ? Long.parseLong(points[0].split("=")[1]) : 0;
            points[0] = points[0].split("=")[0];
            View decor = windowAt(activity, Float.parseFloat(points[0].split(";")[0]), Float.parseFloat(points[0].split(";")[1]));
            float[] at = placed(decor, activity.getWindow().getDecorView());
            long down = SystemClock.uptimeMillis();
            System.out.println("-- drag through " + String.join(" ", points));
            for (int i = 0, n = (points.length - 1) * 5; i <= n; i++) {
                String[] from = points[Math.min(i / 5, points.length - 1)].split(";");
                String[] to = points[Math.min(i / 5 + 1, points.length - 1)].split(";");
                float f = (i % 5) / 5f;
                float x = Float.parseFloat(from[0]) * (1 - f) + Float.parseFloat(to[0]) * f;
                float y = Float.parseFloat(from[1]) * (1 - f) + Float.parseFloat(to[1]) * f;
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == n ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                decor.dispatchTouchEvent(MotionEvent.obtain(down, down + (i == 0 ? 0 : hold) + i * 20L, action, x - at[0], y - at[1], 0));
                if (i == 0 && hold > 0) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            settle();
            return;
        }
        if (step.startsWith("pinch:")) {
            // two fingers (ids 0 and 1, as a device numbers them) on the screen above and below X;Y, FROM px apart, spread or closed to TO px apart
            String[] at = step.substring(6).split("=")[0].split(";"), span = step.split("=")[1].split(">");
            View decor = activity.getWindow().getDecorView();
            MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
            MotionEvent.PointerCoords[] xy = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            for (int i = 0; i < 2; i++) {
                ids[i].id = i;
                ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
                xy[i].x = Float.parseFloat(at[0]);
                xy[i].pressure = xy[i].size = 1;
            }
            long down = SystemClock.uptimeMillis();
            System.out.println("-- pinch at " + at[0] + "," + at[1] + " from " + span[0] + " to " + span[1] + " px apart");
            for (int i = 0; i <= 10; i++) {
                float d = (Float.parseFloat(span[0]) * (10 - i) + Float.parseFloat(span[1]) * i) / 20;
                xy[0].y = Float.parseFloat(at[1]) - d;
                xy[1].y = Float.parseFloat(at[1]) + d;
                int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
                if (i == 0) {
                    decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, ids, xy, 0, 0, 1, 1, 0, 0, 0, 0));
                }
                decor.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20L, action, 2, ids, xy, 0, 0, 1, 1, 0, 0, 0, 0));
            }
            decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, xy, 0, 0, 1, 1, 0, 0, 0, 0));
            decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 240, MotionEvent.ACTION_UP, 1, ids, xy, 0, 0, 1, 1, 0, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            settle();
            return;
        }
        if (step.startsWith("hold:")) {
            // a finger held on the view's centre for that many milliseconds of the device's clock, then lifted
            View view = null;
            int id = activity.getResources().getIdentifier(step.substring(5).split("=")[0], "id", R.class.getPackage().getName());
            for (View root : topFirst(activity)) {
                view = view == null ? SignedIn.reached(root, id) : view;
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
        if (step.startsWith("enter:")) {
            // the keyboard's Enter key pressed in that field, as a search field takes it
            int id = activity.getResources().getIdentifier(step.substring(6), "id", R.class.getPackage().getName());
            for (View root : roots(activity)) {
                View field = SignedIn.reached(root, id);
                if (field != null) {
                    System.out.println("-- press Enter in " + step.substring(6));
                    field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                    field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                    settle();
                    return;
                }
            }
        }
        String idName = step.split("[>=]")[0];
        int id = activity.getResources().getIdentifier(idName, "id", R.class.getPackage().getName());
        for (View root : topFirst(activity)) {
            View view = SignedIn.reached(root, id);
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
                } else if (!view.isEnabled()) {
                    // a finger's tap on a disabled view does nothing
                    System.out.println("-- " + idName + " is disabled: the tap does nothing");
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

    /** Taps the shown text (a list item's label, say) as a finger does: at the middle of its seen part, in its window. */
    private void tapText(Activity activity, String text) throws InterruptedException {
        for (View root : topFirst(activity)) {
            View view = SignedIn.reachedText(root, text);
            if (view != null) {
                Rect seen = new Rect();
                view.getGlobalVisibleRect(seen);
                System.out.println("-- tap \"" + text + "\"");
                tap(root, seen.exactCenterX(), seen.exactCenterY());
                return;
            }
        }
        System.out.println("-- no visible \"" + text + "\" on this screen");
    }

    /** A finger's tap at (x, y) of that window: down, and up a moment later. */
    private void tap(View window, float x, float y) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        settle();
    }

    /**
     * Runs the main looper for a while, the device's clock running with it as a person's time does
     * (what the app posts with a delay runs; the app's answers from the network, the API stand-in, and
     * its workers arrive on other threads); while a view on screen runs an animation, the device draws
     * its frames, which advances it.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (!opened.isEmpty()) {
                for (View root : roots(opened.get(opened.size() - 1).activity())) {
                    if (animating(root) && root.getWidth() > 0 && root.getHeight() > 0) {
                        frameTime(root);
                        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
                    }
                }
            }
            Thread.sleep(50);
        }
    }

    /** The frame's time, which the device's view root sets before it draws a window's frame: the views' animations run on it. */
    private static void frameTime(View root) {
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        if (attachInfo != null) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        }
    }

    /** Whether a view under root runs an animation that the drawing of its frames advances. */
    private static boolean animating(View view) {
        Animation animation = view.getAnimation();
        if (animation != null && !animation.hasEnded()) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (animating(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The windows on screen over the activity, the bottom one first: its own, then the dialogs and
     * pop-ups it shows (windows of its token, or over one of these windows).
     */
    private static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mParams");
        for (int i = 0; i < views.size(); i++) {
            IBinder token = params.get(i).token;
            boolean over = token != null && token == activity.getWindow().getAttributes().token;
            for (View root : roots) {
                over |= token != null && token == root.getWindowToken();
            }
            if (over && !roots.contains(views.get(i)) && views.get(i).getVisibility() == View.VISIBLE) {
                roots.add(views.get(i));
            }
        }
        return roots;
    }

    /**
     * The windows on screen over the activity, the top one first, as a finger meets them: down to
     * the first that takes every touch on the screen (a dialog's), which none below it gets.
     */
    private static List<View> topFirst(Activity activity) {
        List<View> roots = roots(activity);
        Collections.reverse(roots);
        for (int i = 0; i < roots.size() - 1; i++) {
            int flags = ((WindowManager.LayoutParams) roots.get(i).getLayoutParams()).flags;
            if ((flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)) == 0) {
                return roots.subList(0, i + 1);
            }
        }
        return roots;
    }

    /**
     * The top window under the finger at (x, y) of the screen, or the top one that takes every
     * touch (a dialog's, a menu's: a tap beside a menu closes it).
     */
    private static View windowAt(Activity activity, float x, float y) {
        List<View> windows = topFirst(activity);
        for (View window : windows) {
            float[] at = placed(window, activity.getWindow().getDecorView());
            int flags = ((WindowManager.LayoutParams) window.getLayoutParams()).flags;
            boolean under = x >= at[0] && y >= at[1] && x < at[0] + window.getWidth() && y < at[1] + window.getHeight();
            if (under && (flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0) {
                return window;
            }
        }
        return windows.get(windows.size() - 1);
    }

    /** Where the window stands on the screen (the activity's window, decor), for its picture and the taps. */
    private static float[] placed(View root, View decor) {
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) root.getLayoutParams();
        if (root == decor) {
            return new float[] {0, 0};
        } else if (at.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && at.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) {
            // a pop-up stands where it was placed over its window (x, y from that window's corner, as showAsDropDown
            // reckons them, unless laid out in the screen), kept on the screen as the window manager keeps it
            float[] parent = {0, 0};
            List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
            for (View view : views) {
                if ((at.flags & WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN) == 0 && view != root && view.getWindowToken() == at.token) {
                    parent = placed(view, decor);
                }
            }
            return new float[] {Math.max(0, Math.min(parent[0] + at.x, width - root.getWidth())), Math.max(0, Math.min(parent[1] + at.y, height - root.getHeight()))};
        }
        // a dialog stands where the window manager puts it: by its gravity (centred by default), moved by x, y, kept on the screen
        Rect frame = new Rect();
        Gravity.apply(at.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, width, height), at.x, at.y, frame);
        Gravity.applyDisplay(at.gravity, new Rect(0, 0, width, height), frame);
        return new float[] {frame.left, frame.top};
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
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // the window manager dims what lies behind the window
                canvas.drawColor(Color.argb(Math.round(params.dimAmount * 255), 0, 0, 0));
            }
            canvas.save();
            float[] at = placed(root, decor);
            canvas.translate(at[0], at[1]);
            frameTime(root);
            // as the device's view root does before it draws a frame (a coordinator moves its scrolling view under its moved app bar)
            root.getViewTreeObserver().dispatchOnPreDraw();
            root.draw(canvas);
            canvas.restore();
            printTexts(root);
            // what the frame's drawing posted (an animation's end) runs before the next tap
            idle();
        }
        if (ShadowSoftKeyboard.shown()) {
            System.out.println("   the keyboard shows (its bottom part of the screen)");
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            // the app's toasts show their text in a view of their own
            View view = ShadowToast.getLatestToast().getView();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast() + (view != null ? texts(view) : ""));
        }
        File dir = new File("target/start");
        dir.mkdirs();
        File file = new File(dir, "screen-" + shot + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getPath());
    }

    /** The texts of the text views under view. */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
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
