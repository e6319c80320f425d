/*
 * Checks that a picture picked from the album and cropped is drawn inside the main topic, using
 * EditorTest's statically imported helpers. The editor opens on a new document, the main topic is
 * selected, and the insert panel's Picture tab and its album tile are opened. pickAndCrop then
 * answers the album with a solid-colour PNG and confirms the crop page, handing its result back to
 * the editor. After the compression prompt is confirmed, the canvas is polled until enough magenta
 * pixels lie within the topic. pickAndCrop is static and package-visible, and AudioNoteTest also
 * uses it for its OCR picture.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import static com.melnoro.mindmaster.view.app_view.show_file.EditorTest.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.melnoro.custom_view.cropper.CropImageActivity;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.data.Template;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.view.edview2.EDCanvasView;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.file.CreateDoc;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertContainerFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.SelectPictureFragment;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;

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

/** A picture of the user's own, picked from the album and cropped, is drawn inside its topic. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumPictureTest {

    /**
     * The class-level screen qualifiers and native graphics mode give a fixed phone screen and
     * real pixel drawing, which the colour count in the topic depends on.
     */
    @Test
    public void albumPictureIsDrawnInsideItsTopic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.agreePrivacy();
        // Media permissions are granted up front, so the album tile goes straight to the album
        // instead of asking for them.
        shadowOf(app).grantPermissions(EDPermissionChecker.getMediaPermissions());
        ActivityController<ShowMindFileActivity> controller = Robolectric.buildActivity(
                ShowMindFileActivity.class, ShowContainerActivity.createNewDocIntent(app, newPlan())).setup();
        MindMapFragment map = resumed(controller.get(), "MindMapFragment");
        EDCanvasView canvas = find(map.requireView(), EDCanvasView.class);
        // Brings the main topic into view before it is tapped.
        onScreen(canvas, page().getMainIdea());
        // the insert panel's Picture tab for the main topic, and its album tile
        tap(page().getMainIdea());
        click(map, R.id.iv_add_other);
        settle();
        View insert = findFragment(controller.get().getSupportFragmentManager(), InsertContainerFragment.class).requireView();
        ((ViewGroup) find(insert, SlidingTabLayout.class).getChildAt(0)).getChildAt(2).performClick();
        settle();
        SelectPictureFragment pictures = findFragment(controller.get().getSupportFragmentManager(), SelectPictureFragment.class);
        RecyclerView grid = pictures.requireView().findViewById(R.id.recycler_file);
        // The grid's adapter is set asynchronously; up to 50 settle rounds run, stopping as soon
        // as it is present.
        for (int i = 0; i < 50 && grid.getAdapter() == null; i++) {
            settle();
        }
        Thread.sleep(600); // the grid drops a tap within the fast-click window
        // The grid is laid out 1080 pixels wide, and at most 2000 tall, so its view holders exist;
        // position 0 holds the album tile.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_view_album).performClick();
        // Lets the click run, so the album request is recorded as started for a result.
        idle();
        // the user picks a magenta picture of their own and confirms the crop page
        Intent album = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        pickAndCrop(controller.get(), album, "venue.png", Color.MAGENTA);
        // The compression prompt is shown in the picture fragment's child fragment manager under
        // this tag; its confirm lets the insertion go on.
        TipDetermineFragment compress = (TipDetermineFragment) pictures.getChildFragmentManager().findFragmentByTag("tipDetermineFragment");
        compress.getDialog().getWindow().getDecorView().findViewById(R.id.tv_confirm).performClick();
        // Polls up to 50 settle rounds and stops once at least 1000 pixels in the main topic pass
        // the magenta test.
        int shown = 0;
        for (int i = 0; i < 50 && shown < 1000; i++) {
            settle();
            shown = inTopic(canvas, page().getMainIdea(), 15, c -> c == Color.MAGENTA);
        }
        assertTrue("the topic shows the picture", shown >= 1000);
        // Takes the editor through its end of life so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    /** The user answers the album with a picture of the given colour and confirms the crop page. */
    static void pickAndCrop(Activity editor, Intent album, String name, int colour) throws Exception {
        // The caller names the file, so tests that share the cache directory use different names.
        File png = new File(editor.getCacheDir(), name);
        // A 64 by 48 bitmap filled with one colour; PNG is lossless, so the drawn pixels can be
        // matched by exact colour.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the album request with the file's URI, as if the user had picked it.
        shadowOf(editor).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
        // Handling that answer makes the editor start the crop page for a result, which is picked
        // up here.
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity cropPage = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        settle();
        // reached confirms the confirm button can be reached in the crop page's window before it
        // is tapped.
        SignedIn.tap(SignedIn.reached(cropPage.getWindow().getDecorView(), R.id.confirm_button));
        // Cropping takes several rounds; up to 50 settles run until the crop page is finishing.
        for (int i = 0; i < 50 && !cropPage.isFinishing(); i++) {
            settle();
        }
        // Nothing hands the finished crop page's result to the editor on its own here, so its
        // result code and intent are forwarded by hand.
        shadowOf(editor).receiveResult(crop, shadowOf(cropPage).getResultCode(), shadowOf(cropPage).getResultIntent());
        settle();
    }
}
