package com.melnoro.mindmaster.view.app_view.show_file;

import static com.melnoro.mindmaster.view.app_view.show_file.EditorTest.idle;
import static com.melnoro.mindmaster.view.app_view.show_file.EditorTest.page;
import static com.melnoro.mindmaster.view.app_view.show_file.EditorTest.settle;
import static com.melnoro.mindmaster.view.app_view.show_file.EditorTest.tap;
import static com.melnoro.mindmaster.view.app_view.show_file.EditorTest.resumed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.net.Uri;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.data.Template;
import com.melnoro.edbean.edobject.EDImage;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.view.edview2.EDCanvasView;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.subscription.SubscriptionImpl;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.presenter.callback.SubscriptionCallback;
import com.melnoro.mindmaster.view.app_view.file.CreateDoc;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.member.MemberCenterActivity;
import com.melnoro.mindmaster.view.app_view.member.MemberPrivilegeDialog;
import com.melnoro.mindmaster.view.app_view.other.MediaPlayerActivity;
import com.melnoro.mindmaster.view.app_view.show_file.formula.PhoneLatexSymbolFragment;
import com.melnoro.mindmaster.view.app_view.show_file.formula.PhoneLatexTemplatesFragment;
import com.melnoro.mindmaster.view.app_view.show_file.formula.PhoneRecentSymbolFragment;
import com.melnoro.mindmaster.view.app_view.show_file.formula.tablet.TabletFormulaFragment;
import com.melnoro.mindmaster.view.app_view.show_file.formula.tablet.TabletSymbolFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_attachment.AttachmentActivity;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileFragment;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.photograph.CameraActivity;
import com.melnoro.mindmaster.view.photograph.CameraConst;
import com.melnoro.util.Device;
import com.melnoro.util.FileManage;
import com.melnoro.util.SharedPreferenceUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.List;

/**
 * A member's features in the editor on a map of the user's own: the phone's hold-to-talk recording,
 * an audio attachment's playback, and a formula's picture on a phone and a tablet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public class AudioNoteTest {
    private static ApiServer server;
    private ActivityController<? extends FragmentActivity> controller;
    private Fragment map;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void close() throws Exception {
        controller.pause().stop().destroy();
        idle();
    }

    /** Signs in (as a member until 2099, or not) and opens the editor (the phone's or the tablet's) on a new map of the user's own. */
    private void open(String phone, boolean member) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.agreePrivacy();
        SignedIn.signIn(server, phone);
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        if (member) {
            server.memberUntilForTest(LoginConst.getInstance().getUserId(), "2099-12-31 23:59:59");
        }
        // the app's own membership fetch, as the main screen's refresh makes it
        new SubscriptionImpl(new SubscriptionCallback()).setMemberInfo(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
        assertNotNull("the app's prefs say " + (member ? "member" : "unpaid"), SignedIn.await(() -> SubscriptionUtils.isSubscribed() == member
                && !"".equals(SharedPreferenceUtil.getDefaultPreference(app, "member_exp_now_date", "")) ? 1 : null));
        // the microphone is allowed
        shadowOf(app).grantPermissions(EDPermissionChecker.getAudioPermissions());
        if (CreateDoc.getInstance().getTemplates().isEmpty()) {
            CreateDoc.getInstance().getTemplates().add(SignedIn.theme88());
        }
        assertNotNull(SignedIn.await(com.melnoro.eddata2.Injection::getFileData));
        CloudMapFileVO mine = ThreadPoolManager.getThreadPoolExecutor()
                .submit(() -> CreateDoc.getInstance().createMapFileInFolder(0, 0)).get();
        Intent intent = ShowContainerActivity.createNewDocIntent(app, mine);
        controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(FragmentActivity.class), intent).setup();
        map = resumed(controller.get(), Device.getInstance().isTablet() ? "MindFragment" : "MindMapFragment");
        assertTrue(map.isResumed());
        tap(page().getMainIdea());
    }

    /** A finger's press on the voice button, held for the given time on the device's clock. */
    private View press(long hold) throws Exception {
        View voice = map.requireView().findViewById(R.id.iv_add_voice);
        long t = SystemClock.uptimeMillis();
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
        Thread.sleep(500); // the recorder's thread takes what the microphone gave
        return voice;
    }

    @Test
    public void holdToTalkRecordsForAMember() throws Exception {
        open("13800000041", true);
        // held 3 s: the count starts at 60 and recording at 59, one second in
        View voice = press(3000);
        assertEquals(View.VISIBLE, map.requireView().findViewById(R.id.constraint_record).getVisibility());
        long t = SystemClock.uptimeMillis();
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        assertEquals(View.GONE, map.requireView().findViewById(R.id.constraint_record).getVisibility());
        List<File> recorded = SignedIn.await(() -> FileManage.listRecordFiles().isEmpty() ? null : FileManage.listRecordFiles());
        assertNotNull("the recording is saved", recorded);
        // two seconds of 16 kHz mono 16-bit PCM
        assertEquals(2.0, recorded.get(0).length() / 32000.0, 0.25);
        // the speech service's text for the recording (the host's microphone hears silence) goes into the map as a topic
        EDMMShape heard = SignedIn.await(() -> page().getMainIdea().getSubShapeIdList().isEmpty() ? null
                : page().getShapeById((Integer) page().getMainIdea().getSubShapeIdList().get(0)));
        assertNotNull("a topic of the recording's text", heard);
        assertTrue(heard.getTextBlock().getPlainText(), heard.getTextBlock().getPlainText().matches("Voice note of [12]\\.\\d seconds, silent"));
        // its box, once the page is laid out, holds its text
        settle();
        PointF at = heard.getText().getTopLeft();
        assertTrue(heard.getOutlineCopy(0) + "", heard.getOutlineCopy(0).contains(new RectF(at.x, at.y, at.x + heard.getText().getWidth(), at.y + heard.getText().getHeight())));
    }

    @Test
    public void holdToTalkAsksAnUnpaidUserToUpgrade() throws Exception {
        open("13800000042", false);
        press(3000);
        Fragment prompt = null;
        for (Fragment f : map.getChildFragmentManager().getFragments()) {
            prompt = f instanceof MemberPrivilegeDialog ? f : prompt;
        }
        assertNotNull("the upgrade prompt shows", prompt);
        assertEquals(View.GONE, map.requireView().findViewById(R.id.constraint_record).getVisibility());
        assertTrue(FileManage.listRecordFiles().isEmpty());
    }

    @Test
    public void audioAttachmentPlaysBack() throws Exception {
        open("13800000043", true); // attachments are a member's feature (6)
        insertItem(R.string.tip_attachment);
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        while (!opened.hasExtra("shapeId")) { // past the editor's own permission request
            opened = shadowOf(controller.get()).getNextStartedActivity();
        }
        Activity attachments = Robolectric.buildActivity(AttachmentActivity.class, opened).setup().get();
        // a recording of the user's own, picked as the attachment
        idle();
        SignedIn.tap(attachments.findViewById(R.id.iv_attachment_new));
        Intent picker = shadowOf(attachments).getNextStartedActivityForResult().intent;
        File talk = new File(attachments.getCacheDir(), "Talk.wav");
        byte[] pcm = new byte[32000];
        try (FileOutputStream out = new FileOutputStream(talk)) {
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes()).putInt(pcm.length);
            out.write(header.array());
            out.write(pcm);
        }
        shadowOf(attachments).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(talk)));
        idle();
        // its row, tapped, plays it in the media player page
        RecyclerView list = attachments.findViewById(R.id.recycleview_attachment_edit);
        idle();
        SignedIn.tap(list.getChildAt(0).findViewById(R.id.constraint_hyperlink_content));
        Activity player = Robolectric.buildActivity(MediaPlayerActivity.class, shadowOf(attachments).getNextStartedActivity()).setup().get();
        idle();
        WebView page = EditorTest.find(player.getWindow().getDecorView(), WebView.class);
        assertEquals("file:///android_asset/media_player.html", page.getUrl());
        player.getAssets().open("media_player.html").close();
        idle();
        String source = shadowOf(page).getLastLoadedUrl();
        assertTrue(source, source.startsWith("javascript:setSource('file://") && source.endsWith("Talk.wav', 'audio')"));
        assertEquals(talk.length(), new File(source.substring("javascript:setSource('file://".length(), source.length() - "', 'audio')".length())).length());
        // back from the list: the topic holds the audio attachment
        attachments.onBackPressed();
        settle();
        assertEquals(1, page().getMainIdea().getAttachmentSheets().getAttachments().size());
    }

    /** The phone has a camera: the insert panel's Scan OCR opens the app's camera page for the picture to read. */
    @Test
    public void scanOcrOpensTheCameraPage() throws Exception {
        open("13800000046", true); // OCR is a member's feature (10)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(EDPermissionChecker.getCameraPermissions());
        insertItem(R.string.tip_scan_ocr);
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        while (opened != null && opened.getComponent() == null) { // past the editor's own permission request
            opened = shadowOf(controller.get()).getNextStartedActivity();
        }
        assertNotNull("a page opens", opened);
        assertEquals(CameraActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(CameraConst.InsertOcr, opened.getIntExtra("type", -1));
    }

    /** An unpaid user's crop on the OCR camera page, refused with the upgrade prompt, leaves the crop page's cancel working. */
    @Test
    public void refusedOcrCropKeepsItsCancel() throws Exception {
        open("13800000049", false);
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(CameraActivity.class, new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra("type", CameraConst.InsertOcr)).setup();
        View crop = controller.get().findViewById(R.id.crop_container);
        Thread.sleep(600); // past the page's fast-click window
        crop.findViewById(R.id.confirm_button).performClick();
        idle();
        assertNotNull("the upgrade prompt shows", EditorTest.findFragment(controller.get().getSupportFragmentManager(), MemberPrivilegeDialog.class));
        assertTrue("the crop can be cancelled", crop.findViewById(R.id.cancel_button).isEnabled());
    }

    /** A phone without a camera: Scan OCR takes a picture from the album, and OCR reads the picture as cropped. */
    @Test
    public void scanOcrWithoutACameraReadsTheCroppedPicture() throws Exception {
        open("13800000048", true); // OCR is a member's feature (10)
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(EDPermissionChecker.getCameraPermissions());
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY, false);
        insertItem(R.string.tip_scan_ocr);
        // the user picks a picture of their own and confirms the crop page
        Intent album = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        AlbumPictureTest.pickAndCrop(controller.get(), album, "page.png", Color.WHITE);
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        while (opened != null && opened.getComponent() == null) { // past the editor's own permission request
            opened = shadowOf(controller.get()).getNextStartedActivity();
        }
        assertNotNull("the OCR page opens", opened);
        assertEquals(com.melnoro.mindmaster.view.app_view.ocr.OcrResultActivity.class.getName(), opened.getComponent().getClassName());
        File read = new File(opened.getStringExtra("outputFilePath"));
        assertTrue("OCR reads the cropped picture: " + read, read.length() > 0);
    }

    /** An unpaid user's upgrade prompt from Scan OCR, the phone turned: the card scrolls under a finger to its buttons. */
    @Test
    @Config(qualifiers = "w360dp-h800dp-port-xxhdpi")
    public void scanOcrUpgradePromptScrollsToItsButtonsOnATurnedPhone() throws Exception {
        open("13800000047", false);
        insertItem(R.string.tip_scan_ocr);
        SignedIn.turn(controller, "w800dp-h360dp-land-xxhdpi");
        View prompt = EditorTest.findFragment(controller.get().getSupportFragmentManager(), MemberPrivilegeDialog.class)
                .getDialog().getWindow().getDecorView();
        // a finger's stroke up the card's picture
        View card = prompt.findViewById(R.id.iv_member);
        int[] at = new int[2];
        card.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            prompt.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, action, at[0] + 100, at[1] + 300 - i * 60, 0));
        }
        idle();
        assertNotNull("Look more is in reach", SignedIn.reached(prompt, R.id.tv_look_more));
        SignedIn.tap(prompt.findViewById(R.id.tv_open_vip));
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        while (opened != null && opened.getComponent() == null) { // past the editor's own permission request
            opened = shadowOf(controller.get()).getNextStartedActivity();
        }
        assertEquals(MemberCenterActivity.class.getName(), opened.getComponent().getClassName());
    }

    /**
     * The phone's formula editor keeps its symbol and template pages to itself: opened a second
     * time, the pages of the first one are gone, none sit in the screen's own fragments, and the
     * editor shows its five pages.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void formulaPagesGoWithTheirEditorOnAPhone() throws Exception {
        open("13800000046", true);
        formula("latexPhoneDialog");
        int left = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof PhoneLatexTemplatesFragment || f instanceof PhoneRecentSymbolFragment || f instanceof PhoneLatexSymbolFragment) left++;
        }
        assertEquals("pages outside the editor", 0, left);
        DialogFragment editor = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("latexPhoneDialog");
        assertEquals(5, editor.getChildFragmentManager().getFragments().size());
    }

    /**
     * The tablet's formula editor keeps its symbol and formula tabs, and their pages, to itself:
     * opened a second time, none sit in the screen's own fragments, and the symbol tab shows its four pages.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void formulaPagesGoWithTheirEditorOnATablet() throws Exception {
        open("13800000047", true);
        formula("latexTabletDialog");
        int left = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof PhoneLatexTemplatesFragment || f instanceof PhoneRecentSymbolFragment || f instanceof PhoneLatexSymbolFragment
                    || f instanceof TabletSymbolFragment || f instanceof TabletFormulaFragment) left++;
        }
        assertEquals("pages outside the editor", 0, left);
        DialogFragment editor = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("latexTabletDialog");
        Fragment symbols = editor.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof TabletSymbolFragment).findFirst().get();
        assertEquals(4, symbols.getChildFragmentManager().getFragments().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void formulaPictureOnAPhone() throws Exception {
        open("13800000044", true); // the formula is a member's feature (9)
        formula("latexPhoneDialog");
        // the editor's line-break button, below the field, breaks the formula into lines
        View editor = ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("latexPhoneDialog")).requireView();
        SignedIn.tap(editor.findViewById(R.id.ll_enter_line_break));
        assertTrue(((TextView) editor.findViewById(R.id.et_latex)).getText().toString().contains(" \\\\ "));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void formulaPictureOnATablet() throws Exception {
        open("13800000045", true);
        formula("latexTabletDialog");
    }

    /**
     * A formula typed into the formula editor, typeset by the formula page, goes into the selected
     * topic as its picture with its text; the editor opened again on it shows that text to edit.
     */
    private void formula(String tag) throws Exception {
        EDCanvasView canvas = EditorTest.find(map.requireView(), EDCanvasView.class);
        EditorTest.onScreen(canvas, null);
        insertItem(R.string.tip_formula);
        View editor = ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag(tag)).requireView();
        ((TextView) editor.findViewById(R.id.et_latex)).setText("E=mc^2 + \\frac{a}{b}");
        View finish = editor.findViewById(R.id.tv_finish);
        assertNotNull("the preview shows the typeset formula", SignedIn.awaitWithClock(() -> finish.isEnabled() ? finish : null));
        SignedIn.tap(finish);
        EDMMShape main = page().getMainIdea();
        EDImage picture = SignedIn.awaitWithClock(() -> main.getChildCount() > 0 && main.getChild(0).asImage() != null ? main.getChild(0).asImage() : null);
        assertNotNull("the topic holds the formula's picture", picture);
        assertEquals("E=mc^2 + \\frac{a}{b}", picture.getFormula());
        // the canvas draws the picture: the page's box, in black
        int shown = 0;
        for (int i = 0; i < 50 && shown < 1000; i++) {
            EditorTest.settle();
            shown = EditorTest.inTopic(canvas, main, 0, c -> c == Color.BLACK);
        }
        assertTrue("the topic shows the picture: " + shown, shown >= 1000);
        insertItem(R.string.tip_formula);
        editor = ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag(tag)).requireView();
        assertEquals("E=mc^2 + \\frac{a}{b}", ((TextView) editor.findViewById(R.id.et_latex)).getText().toString());
    }

    /** Taps the item with that label on the insert panel (the phone's insert button opens it, or the tablet's insert menu). */
    private void insertItem(int label) throws Exception {
        map.requireView().findViewById(Device.getInstance().isTablet() ? R.id.iv_menu_insert_attachment : R.id.iv_add_other).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the tablet's panel opens 500 ms later
        settle();
        Thread.sleep(600); // the list drops a tap within the fast-click window
        RecyclerView items = EditorTest.findFragment(controller.get().getSupportFragmentManager(), InsertFileFragment.class)
                .requireView().findViewById(R.id.recycler_file);
        View item = lay(items);
        while (!item.getContext().getString(label).contentEquals(((TextView) item.findViewById(R.id.tv_text)).getText())) {
            item = items.getChildAt(items.indexOfChild(item) + 1);
        }
        item.performClick();
        settle();
    }

    /** Lays the list out on a phone screen; its first row. */
    private static View lay(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getChildAt(0);
    }
}
