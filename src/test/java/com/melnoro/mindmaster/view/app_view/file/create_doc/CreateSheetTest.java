package com.melnoro.mindmaster.view.app_view.file.create_doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainActivity;
import com.melnoro.mindmaster.view.app_view.show_file.EditorTest;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileActivity;
import com.melnoro.mindmaster.view.photograph.CameraActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.Vector;

/** The Files tab's create sheet (its "more" button), as a signed-in person uses it. */
@RunWith(RobolectricTestRunner.class)
public class CreateSheetTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Signs in, opens the Files tab and taps its "more" button; the create sheet shown. */
    private static CreateDocumentDialog openSheet(MainActivity main) throws Exception {
        main.findViewById(R.id.ll_cloud_file).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600); // past the app's fast-click guard
        main.findViewById(R.id.ivMenuMore).performClick();
        CreateDocumentDialog sheet = SignedIn.await(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("createDocumentDialog");
            return f != null && f.isResumed() ? (CreateDocumentDialog) f : null;
        });
        assertNotNull("the create sheet opens", sheet);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(sheet.requireView().findViewById(R.id.frame_create_doc).isShown());
        return sheet;
    }

    /** The main screen this test opened: left when the test ends, so no earlier test's screen takes the app's bus events with the next one's (each would ask the AI page's answer again, spending the points the next one's needs). */
    private org.robolectric.android.controller.ActivityController<MainActivity> mainScreen;

    @After
    public void leaveMain() {
        if (mainScreen != null) {
            mainScreen.pause().stop();
        }
    }

    private MainActivity signedInMain(String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        SignedIn.signIn(server, phone);
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return mainScreen.get();
    }

    /** A file's cost for an AI map, estimated while the person has left the app, shows on its confirm dialog when they come back. */
    @Test
    public void fileCostEstimatedInTheBackgroundShowsOnReturn() throws Exception {
        MainActivity main = signedInMain("13800003111");
        java.io.File notes = new java.io.File(main.getCacheDir(), "notes.txt");
        java.nio.file.Files.write(notes.toPath(), "Trip: tickets; hotel".getBytes());
        AiGenerateConfirmDialog dialog = AiGenerateConfirmDialog.newInstance(com.melnoro.ednet.retrofit.model.aigc.AiGenerateParams.buildParams(4, notes.getPath()));
        dialog.show(main.getSupportFragmentManager(), "AiGenerateConfirmDialog");
        main.getSupportFragmentManager().executePendingTransactions();
        mainScreen.pause().stop(); // the person leaves the app before the estimate comes
        java.lang.reflect.Field presenter = AiGenerateConfirmDialog.class.getDeclaredField("aiGeneratePresenter");
        presenter.setAccessible(true);
        String points = SignedIn.await(((AiGeneratePresenter) presenter.get(dialog)).smartAnalysisDataLiveData).points;
        mainScreen.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.format(main.getString(com.melnoro.edbean.R.string.ai_generate_estimate_dot_cost), points),
                ((android.widget.TextView) dialog.requireView().findViewById(R.id.tvMessage)).getText().toString());
    }

    /** A recording's cost for an AI map, estimated while the person has left the app, shows on its AI set dialog when they come back. */
    @Test
    public void recordingCostEstimatedInTheBackgroundShowsOnReturn() throws Exception {
        MainActivity main = signedInMain("13800003112");
        AiGenerateSetDialogFragment.newInstance(com.melnoro.ednet.retrofit.model.aigc.AiGenerateParams.buildRecordParams(1, "Trip: tickets; hotel", 3,
                com.melnoro.ednet.retrofit.model.aigc.AiGenerateParams.genereteSessionId(), true)).show(main.getSupportFragmentManager(), "AiGenerateConfirmDialog");
        main.getSupportFragmentManager().executePendingTransactions();
        mainScreen.pause().stop(); // the person leaves the app before the estimate comes
        String points = SignedIn.await(new androidx.lifecycle.ViewModelProvider(main).get(com.melnoro.mindmaster.view.app_view.main.MainViewModel.class)
                .aiGeneratePresenter.smartAnalysisDataLiveData).points;
        mainScreen.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView cost = main.getSupportFragmentManager().findFragmentByTag("AiGenerateConfirmDialog").requireView().findViewById(R.id.tvCostDot);
        assertEquals(String.format(main.getString(com.melnoro.edbean.R.string.ai_generate_dot_cost), points), cost.getText().toString());
    }

    /** A cost left over from an AI set dialog closed before it came is not shown on the next one. */
    @Test
    public void aCostLeftFromAClosedDialogIsNotShown() throws Exception {
        MainActivity main = signedInMain("13800003113");
        androidx.fragment.app.FragmentManager screen = main.getSupportFragmentManager();
        AiGenerateSetDialogFragment closed = AiGenerateSetDialogFragment.newInstance(com.melnoro.ednet.retrofit.model.aigc.AiGenerateParams.buildRecordParams(1, "Trip: tickets; hotel", 3,
                com.melnoro.ednet.retrofit.model.aigc.AiGenerateParams.genereteSessionId(), true));
        closed.show(screen, "closed");
        screen.executePendingTransactions();
        closed.dismiss();
        screen.executePendingTransactions();
        SignedIn.await(new androidx.lifecycle.ViewModelProvider(main).get(com.melnoro.mindmaster.view.app_view.main.MainViewModel.class).aiGeneratePresenter.smartAnalysisDataLiveData);
        AiGenerateSetDialogFragment next = AiGenerateSetDialogFragment.newInstance(com.melnoro.ednet.retrofit.model.aigc.AiGenerateParams.buildRecordParams(1, "Garden: seeds; tools", 4,
                com.melnoro.ednet.retrofit.model.aigc.AiGenerateParams.genereteSessionId(), true));
        next.show(screen, "next");
        screen.executePendingTransactions();
        assertEquals("", ((android.widget.TextView) next.requireView().findViewById(R.id.tvCostDot)).getText().toString());
    }

    @Test
    public void blankMapFromTheCreateSheetOpensTheEditor() throws Exception {
        MainActivity main = signedInMain("13800003101");
        openSheet(main).requireView().findViewById(R.id.linear_create_file).performClick();
        Intent started = SignedIn.await(() -> shadowOf(main).getNextStartedActivity());
        assertNotNull("the blank map opens in the editor", started);
        assertTrue(started.getComponent().getClassName(), started.getComponent().getClassName().contains("ShowMindFile"));
    }

    /** The sheet's scan item opens the in-app camera, whose gallery button the install channel allows. */
    @Test
    public void scanOpensTheCamera() throws Exception {
        MainActivity main = signedInMain("13800003102");
        CreateDocumentDialog sheet = openSheet(main);
        Thread.sleep(600);
        sheet.requireView().findViewById(R.id.llScan).performClick();
        Intent started = SignedIn.await(() -> shadowOf(main).getNextStartedActivity());
        assertNotNull("the camera is started", started);
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started).setup().get();
        assertTrue(camera.findViewById(R.id.gallery_button).isShown());
        // the shutter is on screen, sized, over the camera's picture
        assertTrue(SignedIn.onScreen(camera.findViewById(R.id.take_photo_button)));
    }

    /** The sheet's layout list: its "Org map", on screen with the first layouts, opens the editor on a new map in the org layout. */
    @Test
    public void orgMapFromTheLayoutList() throws Exception {
        MainActivity main = signedInMain("13800003104");
        CreateDocumentDialog sheet = openSheet(main);
        RecyclerView layouts = sheet.requireView().findViewById(R.id.recycle_create_file);
        Thread.sleep(600); // past the app's fast-click guard
        SignedIn.tap((View) SignedIn.shownText(layouts, main.getString(R.string.org_map)).getParent().getParent());
        // past the main screen's one-time profession question
        Intent started = SignedIn.awaitWithClock(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().contains("ShowMindFile") ? next : null;
        });
        assertNotNull("the new map opens in the editor", started);
        org.robolectric.android.controller.ActivityController<? extends Activity> editor = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
        LayoutMode layout = SignedIn.awaitWithClock(() -> {
            EDDocument doc = DocManager.getActiveDocument();
            LayoutMode laid = doc == null || doc.getPageList().isEmpty() ? null : doc.getPageList().get(0).getLayout3();
            return laid == LayoutMode.OLyt_Bottom ? laid : null;
        });
        assertEquals("the map is laid out as an org chart", LayoutMode.OLyt_Bottom, layout);
        // closed as leaving it closes it, its fragments' observers of the app's event bus removed for the next test's editor
        editor.pause().stop().destroy();
    }

    /** The sheet's poster item opens the AI options sheet, whose titled list, on screen, takes "from template" to the template list. */
    @Test
    public void posterFromTemplate() throws Exception {
        MainActivity main = signedInMain("13800003106");
        openSheet(main).requireView().findViewById(R.id.linear_create_poster).performClick();
        androidx.fragment.app.DialogFragment options = SignedIn.await(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("createPosterDialog");
            return f != null && f.isResumed() ? (androidx.fragment.app.DialogFragment) f : null;
        });
        assertNotNull("the options sheet opens", options);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View sheet = options.getDialog().getWindow().getDecorView();
        assertTrue(SignedIn.onScreen(SignedIn.shownText(sheet, main.getString(R.string.tip_create))));
        assertTrue(SignedIn.onScreen(sheet.findViewById(R.id.iv_close)));
        Thread.sleep(600);
        SignedIn.tap(SignedIn.shownText(sheet.findViewById(R.id.recycle_options), main.getString(com.melnoro.edbean.R.string.tip_create_poster_from_template)));
        Intent started = SignedIn.await(() -> shadowOf(main).getNextStartedActivity());
        assertNotNull("the template list opens", started);
        assertTrue(String.valueOf(started.getStringExtra("route")), started.getStringExtra("route").startsWith("/poster/templatelist"));
    }

    /** A cloud note made from the sheet is listed on the Files screen's cloud-note page, a row the list draws in full. */
    @Test
    public void newCloudNoteIsListedOnItsPage() throws Exception {
        MainActivity main = signedInMain("13800003103");
        openSheet(main).requireView().findViewById(R.id.llNewCloudNotes).performClick();
        assertNotNull("the new note opens", SignedIn.await(() -> shadowOf(main).getNextStartedActivity()));
        ((ViewPager2) main.findViewById(R.id.viewpager_file)).setCurrentItem(2, false);
        RecyclerView notes = SignedIn.await(() -> {
            RecyclerView list = main.findViewById(R.id.recycler_cloud_note);
            return list != null && list.isShown() && list.getChildCount() > 0 ? list : null;
        });
        assertNotNull("the note is listed", notes);
        int row = notes.getChildAt(0).getHeight();
        assertTrue(row + " of " + notes.getHeight(), row > 0 && row < notes.getHeight() / 2);
    }

    /** With the dark theme switched on in the settings, what the sheet opens reads on its fixed light grounds: the AI title's tip on its own ground, the one-word page's box and its points and mode pop-ups, the new-folder dialog, the import sheet and its share-link dialog. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // grounds decoded as drawn
    public void whatTheSheetOpensReadsAtNight() throws Exception {
        SignedIn.signIn(server, "13800003107");
        com.melnoro.mindmaster.view.app_view.setting.DocConfigActivity settings = Robolectric.buildActivity(com.melnoro.mindmaster.view.app_view.setting.DocConfigActivity.class).setup().get();
        settings.findViewById(R.id.switchDarkMode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try {
            MainActivity main = signedInMain("13800003107");
            View sheet = openSheet(main).requireView();
            // the AI title's tip: its text on a ground of its own, over the sheet's rows
            sheet.findViewById(R.id.ivAiGenerateWhat).performClick();
            View tip = SignedIn.awaitWithClock(() -> {
                android.widget.PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return shown != null && shown.getContentView().getWidth() > 0 ? shown.getContentView() : null;
            });
            android.widget.TextView note = tip.findViewById(R.id.tvContent);
            android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(tip.getWidth(), tip.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            tip.draw(new android.graphics.Canvas(drawn));
            int tipGround = drawn.getPixel(note.getLeft() + note.getWidth() / 2, note.getTop() + 2);
            assertEquals("the tip's own ground", 255, android.graphics.Color.alpha(tipGround));
            readable(note, tipGround);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
            sheet.findViewById(R.id.linear_create_oneclick).performClick();
            Intent asked = SignedIn.await(() -> shadowOf(main).getNextStartedActivity());
            AiGenerateByTextActivity page = Robolectric.buildActivity(AiGenerateByTextActivity.class, asked).setup().get();
            // no points: the recharge dialog, its title on its card
            Fragment recharge = SignedIn.awaitWithClock(() -> shown(page, com.melnoro.mindmaster.view.app_view.show_file.aigc.RechargeDotDialog.class));
            readable(recharge.requireView().findViewById(R.id.tv_tip_dot_not_enough), ((androidx.cardview.widget.CardView) recharge.requireView().findViewById(R.id.card_bg)).getCardBackgroundColor().getDefaultColor());
            android.widget.EditText box = page.findViewById(R.id.et_ai_input);
            hintReadable("the box's hint", box, ground(box));
            readable(box, ground(box));
            SignedIn.tap(page.findViewById(R.id.tvUserMode));
            android.view.ViewGroup modes = (android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            readable(SignedIn.shownText(modes, main.getString(R.string.user_mode_high)), ground(modes));
            page.finish();
            // the new-folder dialog's box
            Thread.sleep(600);
            openSheet(main).requireView().findViewById(R.id.linear_create_folder).performClick();
            Fragment folder = SignedIn.awaitWithClock(() -> shown(main, com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment.class));
            android.widget.EditText name = folder.requireView().findViewById(R.id.et_new_folder);
            hintReadable("the folder name's hint", name, ground(folder.requireView()));
            ((androidx.fragment.app.DialogFragment) folder).dismiss();
            // the import sheet, then its share-link dialog's box
            Thread.sleep(600);
            openSheet(main).requireView().findViewById(R.id.linear_create_import).performClick();
            Fragment imports = SignedIn.awaitWithClock(() -> shown(main, com.melnoro.mindmaster.biz.cloudfile.mubu.ImportChooseDialogFragment.class));
            View link = imports.requireView().findViewById(R.id.ll_import_mubu_file);
            readable(SignedIn.shownText(link, main.getString(R.string.label_import_share_link)), ground(imports.requireView()));
            SignedIn.tap(link);
            Fragment mubu = SignedIn.awaitWithClock(() -> shown(main, com.melnoro.mindmaster.biz.cloudfile.mubu.ImportMubuDialogFragment.class));
            android.widget.EditText address = mubu.requireView().findViewById(R.id.et_import_mubu_share_link);
            hintReadable("the link's hint", address, ground(mubu.requireView()));
        } finally {
            androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    /** The resumed fragment of this type anywhere in the page's fragments, or null. */
    private static Fragment shown(androidx.fragment.app.FragmentActivity page, Class<?> type) {
        java.util.ArrayDeque<Fragment> all = new java.util.ArrayDeque<>(page.getSupportFragmentManager().getFragments());
        while (!all.isEmpty()) {
            Fragment f = all.pop();
            if (type.isInstance(f) && f.isResumed()) {
                return f;
            }
            all.addAll(f.getChildFragmentManager().getFragments());
        }
        return null;
    }

    /** The colour the view's own ground, or the nearest one under it, draws. */
    private static int ground(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getBackground() instanceof android.graphics.drawable.ColorDrawable) {
                return ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor();
            }
            if (v.getBackground() instanceof android.graphics.drawable.BitmapDrawable) {
                return ((android.graphics.drawable.BitmapDrawable) v.getBackground()).getBitmap().getPixel(0, 0);
            }
        }
        throw new AssertionError("no ground under " + view);
    }

    private static void hintReadable(String what, android.widget.TextView box, int ground) {
        assertTrue(what + " readable", androidx.core.graphics.ColorUtils.calculateContrast(box.getCurrentHintTextColor(), ground) >= 3);
    }

    private static void readable(View text, int ground) {
        assertTrue(((android.widget.TextView) text).getText() + " readable", androidx.core.graphics.ColorUtils.calculateContrast(((android.widget.TextView) text).getCurrentTextColor(), ground) >= 3);
    }

    /**
     * The AI page that the tapped entry asked for: the text typed, the start button, its cost
     * confirmed; the new map opens in the editor with the priced request, and the answer's parts
     * become that many subtopics of its main topic.
     */
    private static org.robolectric.android.controller.ActivityController<ShowMindFileActivity> generated(Activity main, String input, int parts) throws Exception {
        Intent asked = SignedIn.await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(AiGenerateByTextActivity.class.getName(), asked.getComponent().getClassName());
        AiGenerateByTextActivity page = Robolectric.buildActivity(AiGenerateByTextActivity.class, asked).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((android.widget.EditText) page.findViewById(R.id.et_ai_input)).setText(input);
        // the points balance shows before the start button takes the request
        assertNotNull(SignedIn.awaitWithClock(() -> ((android.widget.TextView) page.findViewById(R.id.tv_dot)).length() > 0 ? true : null));
        SignedIn.tap(page.findViewById(R.id.tv_generated_start));
        Fragment ask = SignedIn.awaitWithClock(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof AiGenerateByTextFragment) {
                    return f.getChildFragmentManager().findFragmentByTag("TipConfirmDialogFragment");
                }
            }
            return null;
        });
        assertNotNull("the cost is asked", ask);
        Thread.sleep(600);
        SignedIn.tap(((androidx.fragment.app.DialogFragment) ask).getDialog().findViewById(R.id.tv_confirm));
        Intent started = SignedIn.awaitWithClock(() -> {
            Intent next = shadowOf(page).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().contains("ShowMindFile") ? next : null;
        });
        assertNotNull("the new map opens in the editor", started);
        // the editor gets the request the server priced, to generate the map from
        com.melnoro.ednet.retrofit.model.aigc.AiGenerateConfig config = (com.melnoro.ednet.retrofit.model.aigc.AiGenerateConfig) started.getSerializableExtra("aiGenerateConfig");
        assertTrue(started.getBooleanExtra("oneClickGenerated", false));
        assertNotNull(config.session_id);
        // the editor's first frame ends the load: the answer lands on the main topic, its parts as subtopics, no topic floating beside it
        org.robolectric.android.controller.ActivityController<ShowMindFileActivity> editor = Robolectric.buildActivity(ShowMindFileActivity.class, started).setup();
        assertNotNull(EditorTest.resumed(editor.get(), "MindMapFragment"));
        View window = editor.get().getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        EDPage map = EditorTest.page();
        assertNotNull("the answer's parts are its subtopics", SignedIn.awaitWithClock(() -> map.getMainIdea().getSubShapeIdList().size() == parts ? true : null));
        // the answer's end comes in (the app's one generation presenter is free for the next test's)
        assertNotNull(SignedIn.awaitWithClock(() -> com.melnoro.mindmaster.view.base.AppConfig.getInstance().getWebSocketViewModel().generatedTextPresenter.isIntervalRunning() ? null : true));
        return editor;
    }

    /** The Files tab's "AI generate one word to mm" item: the text typed, its cost confirmed, a new map opens in the editor with the priced request, its main topic taking the answer. */
    @Test
    public void aMapFromTextByAi() throws Exception {
        MainActivity main = signedInMain("13800003105");
        SignedIn.fiveAiPoints();
        main.findViewById(R.id.ll_cloud_file).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600); // past the app's fast-click guard
        SignedIn.tap(SignedIn.shownText(main.findViewById(R.id.frameQuickStartLayout), main.getString(R.string.ai_generate_one_word_to_mm)));
        org.robolectric.android.controller.ActivityController<ShowMindFileActivity> editor = generated(main, "Harbour walk: ferry; lunch", 1);
        EDPage map = EditorTest.page();
        assertEquals("Harbour walk: ferry", map.getMainIdea().getTextBlock().getPlainText());
        Vector<EDMMShape> floating = new Vector<>();
        map.collectFloatingTopics(floating);
        assertTrue(floating.isEmpty());
        editor.pause().stop().destroy();
    }

    /** The sheet's long-text entry: a text one character over the page's 5000, its count shown in red, is not sent for analysis when the start button is tapped. */
    @Test
    public void longTextOverItsLimitIsNotSent() throws Exception {
        MainActivity main = signedInMain("13800003109");
        SignedIn.fiveAiPoints();
        View longText = openSheet(main).requireView().findViewById(R.id.llLongText);
        Thread.sleep(600); // past the app's fast-click guard
        longText.performClick();
        Intent asked = SignedIn.await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(AiGenerateByTextActivity.class.getName(), asked.getComponent().getClassName());
        AiGenerateByTextActivity page = Robolectric.buildActivity(AiGenerateByTextActivity.class, asked).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        StringBuilder text = new StringBuilder();
        while (text.length() < 5001) {
            text.append("Harbour walk. ");
        }
        ((android.widget.EditText) page.findViewById(R.id.et_ai_input)).setText(text.substring(0, 5001));
        assertEquals("5001/5000", ((android.widget.TextView) page.findViewById(R.id.tv_text_count_limit)).getText().toString());
        // the points balance shows before the start button takes the request
        assertNotNull(SignedIn.awaitWithClock(() -> ((android.widget.TextView) page.findViewById(R.id.tv_dot)).length() > 0 ? true : null));
        Fragment ai = shown(page, AiGenerateByTextFragment.class);
        // the tap's own work only, before any answer could come: a request sent shows the page's spinner
        page.findViewById(R.id.tv_generated_start).performClick();
        ai.getChildFragmentManager().executePendingTransactions();
        for (Fragment f : ai.getChildFragmentManager().getFragments()) {
            assertFalse("no analysis starts: " + f, f instanceof com.melnoro.mindmaster.view.app_view.dialog.ProgressDialogFragment);
        }
        page.finish();
    }

    /** The sheet's "Link to mindmap" entry: a link to a page on this machine typed, the new map's main topic holds the page's title and its paragraphs are the subtopics. */
    @Test
    public void aMapFromALinkByAi() throws Exception {
        com.sun.net.httpserver.HttpServer site = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        byte[] html = ("<html><head><title>Harbour walk</title><style>p { color: red }</style></head><body><h1>Harbour walk</h1>"
                + "<p>Take the <b>ferry</b> &amp; the bus.</p><script>var lunch;</script><p>Lunch on the pier.</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        site.createContext("/walk.html", x -> {
            x.sendResponseHeaders(200, html.length);
            x.getResponseBody().write(html);
            x.close();
        });
        site.start();
        try {
            MainActivity main = signedInMain("13800003108");
            SignedIn.fiveAiPoints();
            View link = openSheet(main).requireView().findViewById(R.id.llLink);
            // the sheet scrolled to the entry, as a stroke up it does (aStrokeUpTheSheetBringsItsLastEntry)
            link.requestRectangleOnScreen(new android.graphics.Rect(0, 0, link.getWidth(), link.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(600); // past the app's fast-click guard
            SignedIn.tap(link);
            org.robolectric.android.controller.ActivityController<ShowMindFileActivity> editor = generated(main, "http://127.0.0.1:" + site.getAddress().getPort() + "/walk.html", 2);
            EDPage map = EditorTest.page();
            assertEquals("Harbour walk", map.getMainIdea().getTextBlock().getPlainText());
            assertEquals("Take the ferry & the bus", map.getShapeById((Integer) map.getMainIdea().getSubShapeIdList().get(0)).getTextBlock().getPlainText());
            editor.pause().stop().destroy();
        } finally {
            site.stop(0);
        }
    }

    /** On a phone's screen a finger's stroke up the sheet scrolls its list until its last entry, "AI paint", shows whole. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as drawn
    public void aStrokeUpTheSheetBringsItsLastEntry() throws Exception {
        MainActivity main = signedInMain("13800003107");
        View window = openSheet(main).getDialog().getWindow().getDecorView();
        View paint = window.findViewById(R.id.linear_create_paint);
        assertFalse(SignedIn.onScreen(paint));
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 20; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 20 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20L, action, 180, 700 - i * 20, 0));
        }
        assertNotNull("AI paint shows", SignedIn.awaitWithClock(() -> SignedIn.onScreen(paint) ? true : null));
    }
}
