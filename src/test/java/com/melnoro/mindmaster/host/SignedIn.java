package com.melnoro.mindmaster.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LiveData;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.biz.oss.CloudTaskManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.mindmaster.biz.oss.DefaultOssTaskObserver;
import com.melnoro.mindmaster.view.app_view.file.CreateDoc;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.UserInfoPresenter;
import com.melnoro.mindmaster.view.app_view.login.presenter.CodeLoginPresenter;
import com.melnoro.mindmaster.view.app_view.login.presenter.GetCodePresenter;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** What the signed-in screen tests share: the app's own privacy-accept, SMS-code sign-in and map upload against the API stand-in. */
public final class SignedIn {
    private SignedIn() {
    }

    /** Runs the main looper until value gives non-null (network answers arrive off the main thread); null after 10 s. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null) {
                return v;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Runs the main looper, its clock following the real one (the screens post delayed work),
     * until value gives non-null (answers come from pool threads); null after 30 s.
     */
    public static <T> T awaitWithClock(Callable<T> value) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T v = value.call();
            if (v != null) {
                return v;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Observes the live data and runs the main looper until it delivers a value (20 s at most). */
    public static <T> T await(LiveData<T> data) throws InterruptedException {
        AtomicReference<T> got = new AtomicReference<>();
        data.observeForever(got::set);
        long end = System.currentTimeMillis() + 20000;
        while (got.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer", got.get());
        return got.get();
    }

    /** The user agreed to the privacy terms. */
    public static void agreePrivacy() {
        firstImageDecode();
        acceptPrivacy();
    }

    /**
     * The host's first image decode, on the main thread before the app starts: Robolectric's native
     * runtime sets up its JNI class lookups on the first decode without a guard, and the app's own
     * first decodes run on two network threads at once.
     */
    public static void firstImageDecode() {
        try {
            File png = File.createTempFile("first", ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            try (FileInputStream in = new FileInputStream(png)) {
                BitmapFactory.decodeFileDescriptor(in.getFD());
            }
            png.delete();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** As the privacy dialog's Agree does before anything goes online. */
    private static void acceptPrivacy() {
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "has_show_privacy", 1);
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "privicy_protoclo_version_key", 1);
        AppConfig.initAfterPrivacy();
    }

    /** Uploads the map through the app's task manager, as the create page does, and waits until it is complete. */
    public static void upload(CloudMapFileVO map) throws InterruptedException {
        AtomicReference<String> outcome = new AtomicReference<>();
        CloudTaskManager.getInstance().startUploadTask(map, 0, new DefaultOssTaskObserver() {
            @Override
            public void onTaskComplete(CloudTaskManager.OssTask task) {
                outcome.set("complete");
            }

            @Override
            public void onTaskError(CloudTaskManager.OssTask task, int errorCode, String errorMessage) {
                outcome.set("error " + errorCode + " " + errorMessage);
            }
        });
        long end = System.currentTimeMillis() + 15000;
        while (outcome.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("complete", outcome.get());
    }

    /**
     * A new map made as the create page makes it (CreateDoc, on a pool thread), then uploaded by
     * the app's task manager. Tests make it before the Files tab opens, so that no listing asked for
     * before the upload lands after it.
     */
    public static CloudMapFileVO newMap(String name) throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".emmx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(source))) {
            // the document's version, as the app writes it (a map without one opens with the "newer version" question)
            zip.putNextEntry(new ZipEntry("document.xml"));
            zip.write(("<Document DocVersion=\"" + EDDocument.DOC_VERSION + "\"/>").getBytes("UTF-8"));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("page/page.xml"));
            zip.write("<Page/>".getBytes("UTF-8"));
            zip.closeEntry();
        }
        FutureTask<CloudMapFileVO> create = new FutureTask<>(() -> CreateDoc.getInstance().createMapFile(0, name, source.getPath(), 0));
        new Thread(create).start();
        CloudMapFileVO map = create.get(15, TimeUnit.SECONDS);
        upload(map);
        return map;
    }

    /** The template gallery's first template: map layout, theme 88. */
    public static com.melnoro.edbean.data.Template theme88() {
        com.melnoro.edbean.data.Template template = new com.melnoro.edbean.data.Template();
        template.layId = com.melnoro.edbean.edobject.Enum.LayoutMode.OLyt_Map.getLayout();
        template.themeId = 88;
        template.darkThemeId = 88;
        return template;
    }

    /** Signed in with the phone and the account's files read; a new map of the user's own made from the theme-88 template, as the create page makes it. */
    public static CloudMapFileVO ownNewMap(ApiServer server, String phone) throws Exception {
        agreePrivacy();
        signIn(server, phone);
        LoginConst.getInstance().applyLoginState(RuntimeEnvironment.getApplication(), 1, 0);
        assertNotNull(await(com.melnoro.eddata2.Injection::getFileData));
        CreateDoc.getInstance().getTemplates().add(theme88());
        return com.melnoro.edbase.thread_pool.ThreadPoolManager.getThreadPoolExecutor()
                .submit(() -> CreateDoc.getInstance().createMapFileInFolder(0, 0)).get();
    }

    /** Signs in as the app's code login does: accept the privacy terms, request an SMS code, log in with it, fetch the account. */
    public static void signIn(ApiServer server, String phone) throws InterruptedException {
        acceptPrivacy();
        GetCodePresenter codes = new GetCodePresenter();
        codes.requestCode(phone, "login");
        GetCodePresenter.GetCodeEvent sent = await(codes.getCodeEvent::getValue);
        assertNotNull(sent);
        assertTrue(sent.getErrorMsg(), sent.isSuccess());
        CodeLoginPresenter login = new CodeLoginPresenter();
        login.loginWithCode(phone, server.getSmsCode(phone), "", "en", "test", 1);
        CodeLoginPresenter.LoginAccountEvent done = await(login.loginEvent::getValue);
        assertNotNull(done);
        assertTrue(done.getErrorMsg(), done.isSuccess());
        // As the code page does on success: fetch the full account, which stores it.
        UserInfoPresenter info = new UserInfoPresenter();
        info.loadUserInfo(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
        UserInfoPresenter.UserInfoEvent got = await(info.userInfoEvent::getValue);
        assertNotNull(got);
        assertTrue(got.getErrorMsg(), got.isSuccess());
        assertTrue(LoginConst.getInstance().isLoggedIn());
        // the account's cloud space, which the stored account's own request brings a moment later, before a person opens a map
        assertNotNull("the cloud space is known", await(() -> (Long) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "max_storage", 0L) > 0 ? true : null));
    }

    /** The view shows, sized, whole (no parent clips it) and inside the screen. */
    public static boolean onScreen(View view) {
        int[] at = screenAt(view);
        Rect seen = new Rect();
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(seen)
                && seen.width() == view.getWidth() && seen.height() == view.getHeight() && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= screen.widthPixels && at[1] + view.getHeight() <= screen.heightPixels;
    }

    /** A finger's tap on the view, on screen: through its window at the view's centre, so it reaches the view only where nothing lies over it. */
    public static void tap(View view) {
        assertTrue(view + " shows on the screen", onScreen(view));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The contrast, as drawn, of the bar under the strip's chosen tab against the strip's ground above it. */
    public static double chosenTabBarContrast(com.google.android.material.tabs.TabLayout strip) {
        View root = strip.getRootView();
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(drawn));
        View chosen = strip.getTabAt(strip.getSelectedTabPosition()).view;
        int[] at = new int[2];
        chosen.getLocationInWindow(at);
        int x = at[0] + chosen.getWidth() / 2;
        strip.getLocationInWindow(at);
        return androidx.core.graphics.ColorUtils.calculateContrast(drawn.getPixel(x, at[1] + strip.getHeight() - 3), drawn.getPixel(x, at[1] + 2));
    }

    /** The device turns to the screen of these qualifiers: the page is sent the configuration it was last given with only the screen fields changed, as a device sends it. */
    @SuppressWarnings("unchecked")
    public static void turn(org.robolectric.android.controller.ActivityController<?> page, String qualifiers) {
        android.content.res.Configuration turned = new android.content.res.Configuration(
                (android.content.res.Configuration) org.robolectric.util.ReflectionHelpers.getField(page.get(), "mCurrentConfig"));
        RuntimeEnvironment.setQualifiers(qualifiers);
        android.content.res.Configuration screen = RuntimeEnvironment.getApplication().getResources().getConfiguration();
        turned.orientation = screen.orientation;
        turned.screenWidthDp = screen.screenWidthDp;
        turned.screenHeightDp = screen.screenHeightDp;
        page.configurationChange(turned);
        // the window manager sizes the page's other windows (a dialog's) to the turned screen too
        for (View window : (List<View>) org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews")) {
            if (window != page.get().getWindow().getDecorView() && window.getViewRootImpl() != null) {
                ((org.robolectric.shadows.ShadowViewRootImpl) org.robolectric.shadow.api.Shadow.extract(window.getViewRootImpl())).callDispatchResized();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The signed-in user gets five AI points as a person does: the day's check-in, its task points exchanged in the points shop. */
    public static void fiveAiPoints() throws InterruptedException {
        com.melnoro.mindmaster.view.app_view.mine.task.presenter.CheckInPresenter checkIn = new com.melnoro.mindmaster.view.app_view.mine.task.presenter.CheckInPresenter();
        checkIn.requestCheckIn(LoginConst.getInstance().getUserId());
        assertTrue(await(checkIn.checkInEvent).isSuccess());
        com.melnoro.mindmaster.view.app_view.mine.task.presenter.ExchangeCommodityPresenter shop = new com.melnoro.mindmaster.view.app_view.mine.task.presenter.ExchangeCommodityPresenter();
        shop.exchangeCommodity(LoginConst.getInstance().getUserId(), 1);
        assertTrue(await(shop.exchangeCommodityEvent).isSuccess());
    }

    /** The first shown view of that id under root (pages kept off screen hold views of the same id). */
    public static View shown(View root, int id) {
        return shown(root, v -> v.getId() == id && v.isShown());
    }

    /** The first shown text view under root that reads text (a list item's label, say). */
    public static View shownText(View root, String text) {
        return shown(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown());
    }

    /** The first view of that id under root that a finger reaches (reachable), as a tap by id finds it. */
    public static View reached(View root, int id) {
        return shown(root, v -> v.getId() == id && reachable(v));
    }

    /** The first text view under root that reads text and that a finger reaches, as a tap on a text finds it. */
    public static View reachedText(View root, String text) {
        return shown(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()) && reachable(v));
    }

    private static View shown(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A finger reaches the view: the middle of its seen part is on the screen, and a touch there
     * goes to it, no other view of its window that takes a touch lying over it.
     */
    public static boolean reachable(View view) {
        Rect seen = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(seen)) {
            return false;
        }
        int[] at = screenAt(view);
        int[] in = new int[2];
        view.getLocationInWindow(in);
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        float x = at[0] - in[0] + seen.exactCenterX();
        float y = at[1] - in[1] + seen.exactCenterY();
        return x >= 0 && y >= 0 && x < screen.widthPixels && y < screen.heightPixels
                && Boolean.TRUE.equals(meets(view.getRootView(), seen.exactCenterX(), seen.exactCenterY(), view));
    }

    /**
     * Where a touch at (x, y) of view goes, as its dispatch takes it: to the children under the
     * point, the top one first, until one takes it. TRUE: it reaches target; FALSE: another view
     * takes it first; null: nothing here takes it.
     */
    private static Boolean meets(View view, float x, float y, View target) {
        if (view == target) {
            return true;
        }
        List<View> children = new ArrayList<>();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            children.add(0, ((ViewGroup) view).getChildAt(i));
        }
        children.sort((a, b) -> Float.compare(b.getZ(), a.getZ()));
        for (View child : children) {
            float[] local = {x + view.getScrollX() - child.getLeft(), y + view.getScrollY() - child.getTop()};
            Matrix inverse = new Matrix();
            child.getMatrix().invert(inverse);
            inverse.mapPoints(local);
            if ((child.getVisibility() == View.VISIBLE || child.getAnimation() != null) && local[0] >= 0 && local[1] >= 0
                    && local[0] < child.getWidth() && local[1] < child.getHeight()) {
                Boolean met = meets(child, local[0], local[1], target);
                if (met != null) {
                    return met;
                }
            }
        }
        return takesTouch(view, x, y) ? false : null;
    }

    /**
     * Whether a touch at (x, y) that reaches the view stops there: a clickable one (even disabled)
     * or one with a touch listener, an editable or linked text, a coordinator's child whose
     * behaviour handles touches (a bottom sheet that drags) under the point, or a view whose own class handles
     * touches (a list, a scroll, a pager, the map's canvas).
     */
    private static boolean takesTouch(View view, float x, float y) {
        Object listeners = ReflectionHelpers.getField(view, "mListenerInfo");
        if (view.isClickable() || view.isLongClickable() || view.isContextClickable()
                || listeners != null && ReflectionHelpers.getField(listeners, "mOnTouchListener") != null) {
            return true;
        }
        if (view instanceof CoordinatorLayout) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                Object behaviour = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getBehavior();
                if (behaviour != null && handler(behaviour.getClass(), 3) != CoordinatorLayout.Behavior.class && child.isShown()
                        && !(behaviour instanceof BottomSheetBehavior && !((BottomSheetBehavior<?>) behaviour).isDraggable())
                        && x >= child.getX() && y >= child.getY() && x < child.getX() + child.getWidth() && y < child.getY() + child.getHeight()) {
                    return true;
                }
            }
            return false;
        }
        Class<?> handler = handler(view.getClass(), 1);
        if (handler == TextView.class) {
            return view.isEnabled() && (((TextView) view).getMovementMethod() != null || view.onCheckIsTextEditor());
        }
        return handler != View.class;
    }

    /** The class of type's line that declares its onTouchEvent of that many parameters. */
    private static Class<?> handler(Class<?> type, int parameters) {
        while (java.util.Arrays.stream(type.getDeclaredMethods()).noneMatch(m -> m.getName().equals("onTouchEvent") && m.getParameterCount() == parameters)) {
            type = type.getSuperclass();
        }
        return type;
    }

    /** Where the view stands on the screen (a pop-up's window kept on the screen, as the window manager keeps it). */
    private static int[] screenAt(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        View root = view.getRootView();
        if (root.getLayoutParams() instanceof WindowManager.LayoutParams
                && ((WindowManager.LayoutParams) root.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW
                && ((WindowManager.LayoutParams) root.getLayoutParams()).type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) {
            WindowManager.LayoutParams window = (WindowManager.LayoutParams) root.getLayoutParams();
            DisplayMetrics display = view.getResources().getDisplayMetrics();
            view.getLocationInWindow(at);
            at[0] += Math.max(0, Math.min(window.x, display.widthPixels - root.getWidth()));
            at[1] += Math.max(0, Math.min(window.y, display.heightPixels - root.getHeight()));
        }
        return at;
    }
}
