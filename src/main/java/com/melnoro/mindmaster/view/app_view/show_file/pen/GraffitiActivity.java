/*
 * Lets the user draw on a one-page handwriting canvas, which can be preloaded from the "data_path"
 * extra, and on back or save stores the result in the active document. The strokes are written on
 * the UI thread to a timestamped .txt file in the document's media folder. A thumbnail is then
 * rendered and trimmed on a shared executor, and the image is inserted back on the UI thread. The
 * saving flag lets saveAndExit run only once per activity. Each of the three finishing paths
 * returns RESULT_OK with the stroke-save outcome under "graffiti_result".
 */
package com.melnoro.mindmaster.view.app_view.show_file.pen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.custom_view.color_picker.ColorPalette;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.SystemUtil;
import com.huawei.stylus.penengine.view.HwHandWritingView;
import com.huawei.stylus.penengine.view.IPaintViewListener;

import java.io.File;

public class GraffitiActivity extends EDBaseActivity {

    private AppCompatImageView iv_back;
    private AppCompatImageView iv_save;
    private AppCompatImageView iv_redo;
    private AppCompatImageView iv_undo;
    private HwHandWritingView view_hand_write;
    private FrameLayout frame_loading;
    private ProgressBar progress_loading;
    /**
     * Outcome of the stroke save. It stays false when no save ran, so an unchanged canvas or an
     * early exit reports false to the caller.
     */
    private boolean saveResult;
    /**
     * Set when saveAndExit first runs and never cleared, so later back or save taps cannot start a
     * second save or finish twice.
     */
    private boolean saving;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graffiti);
        setStatusBarStyle(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_ffffff), true);

        iv_back = findViewById(R.id.iv_back);
        iv_save = findViewById(R.id.iv_save);
        iv_redo = findViewById(R.id.iv_redo);
        iv_undo = findViewById(R.id.iv_undo);
        view_hand_write = findViewById(R.id.view_hand_write);
        frame_loading = findViewById(R.id.frame_loading);
        progress_loading = findViewById(R.id.progress_loading);
        int defaultColor = AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_default);
        // The same color is passed for every state, so the spinner keeps one color whatever its
        // state.
        progress_loading.setIndeterminateTintList(ColorPalette.createColorStateList(defaultColor, defaultColor, defaultColor, defaultColor));

        iv_back.setOnClickListener(this::onBackClick);
        iv_save.setOnClickListener(this::onSaveClick);
        iv_redo.setOnClickListener(this::onRedoClick);
        iv_undo.setOnClickListener(this::onUndoClick);
        // One page only, so saveThumbnail reads a single content range.
        view_hand_write.setMaxPages(1);
        view_hand_write.setPaintViewListener(new IPaintViewListener() {
            @Override
            public void onLoaded() {
                // Save is enabled only when the loaded content counts as changed; the black or
                // grey tint mirrors that enabled state.
                iv_save.setEnabled(view_hand_write.isChanged());
                iv_save.setColorFilter(AppConfig.getColor(iv_save.isEnabled() ? com.melnoro.edbean.R.color.fill_color_000000 : com.melnoro.edbean.R.color.fill_color_8d8d8d));
            }

            @Override
            public void onEngineInit() {
                // Loading waits for engine init. A missing intent, an empty path or a path to a
                // nonexistent file leaves the canvas blank.
                Intent intent = getIntent();
                if (intent == null) {
                    return;
                }
                String filePath = intent.getStringExtra("data_path");
                if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                    return;
                }

                view_hand_write.load(filePath);
            }

            @Override
            public void onStepChanged(int i) {
                // Runs after each step change. INVISIBLE rather than GONE keeps the toolbar layout
                // from shifting.
                iv_undo.setVisibility(view_hand_write.canUndo() ? View.VISIBLE : View.INVISIBLE);
                iv_redo.setVisibility(view_hand_write.canRedo() ? View.VISIBLE : View.INVISIBLE);
                iv_save.setEnabled(view_hand_write.isChanged());
                iv_save.setColorFilter(AppConfig.getColor(iv_save.isEnabled() ? com.melnoro.edbean.R.color.fill_color_000000 : com.melnoro.edbean.R.color.fill_color_8d8d8d));
            }
        });
    }

    /**
     * Back and save buttons behave the same: both save when there are changes, then close.
     */
    private void onBackClick(View view) {
        if (!SystemUtil.isRepeatClick(1000)) {
            saveAndExit();
        }
    }

    private void onSaveClick(View view) {
        if (!SystemUtil.isRepeatClick(1000)) {
            saveAndExit();
        }
    }

    private void onRedoClick(View view) {
        // The guard keeps taps with nothing to redo from reaching the view.
        if (view_hand_write.canRedo()) {
            view_hand_write.redo();
        }
    }

    private void onUndoClick(View view) {
        if (view_hand_write.canUndo()) {
            view_hand_write.undo();
        }
    }

    /**
     * Finishes without writing anything when there is no active document, doc aider or map file, or
     * when the media folder cannot be created.
     */
    public final void startSave() {
        EDDocument activeDocument = DocManager.getActiveDocument();
        if (activeDocument == null || activeDocument.getDocAider() == null
                || activeDocument.getMapFile() == null) {
            exitWithoutSave();
            return;
        }

        // For example, a base path /x/doc gives /x/doc/media/.
        String mediaRootPath = MapFileUtil.getFileBasePath(activeDocument.getMapFile()) + "/media/";
        File mediaRootDir = new File(mediaRootPath);
        if (!mediaRootDir.exists() && !mediaRootDir.mkdirs()) {
            exitWithoutSave();
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();
        // Image and strokes share one millisecond stem. A stem of 12345 gives 12345.txt plus 12345
        // followed by the localized png suffix.
        String imgFile = mediaRootPath + currentTimeMillis + AppConfig.getLocalizedString(com.melnoro.edbean.R.string.png);
        String textFile = mediaRootPath + currentTimeMillis + ".txt";

        // Runs before the background task is submitted, so saveResult is already set when
        // finishSave reads it.
        saveHandWriting(textFile);

        // activeDocument is captured here, so the image goes to the document that was active when
        // the save started.
        ThreadPoolManager.getShowMindExecutor().submit(() -> {
            onSaveTaskDone(imgFile, activeDocument, textFile);
        });
    }

    /**
     * Runs on the executor thread. It writes the image there, then moves back to the UI thread
     * because finishSave touches the document and finishes the activity.
     */
    private void onSaveTaskDone(String imgFilePath, EDDocument ownerDoc, String textFilePath) {
        saveThumbnail(imgFilePath);
        runOnUiThread(() -> {
            finishSave(ownerDoc, imgFilePath, textFilePath);
        });
    }

    private void finishSave(EDDocument ownerDoc, String imgFilePath, String textFilePath) {
        // The image, when written, goes to the active item whatever the stroke save returned; the strokes file stays
        // beside it under the same name. The caller reads the outcome from "graffiti_result".
        if (new File(imgFilePath).exists()) {
            ownerDoc.getDocAider().insertImage(imgFilePath, ownerDoc.getDocAider().getActiveItem());
        }

        Intent intent = new Intent();
        intent.putExtra("graffiti_result", saveResult);
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    public final void saveAndExit() {
        if (saving) {
            return;
        }
        saving = true;
        // The overlay is never hidden again; every branch below ends in finish().
        showLoading();
        // An unchanged canvas skips all writes, and saveResult is still false here.
        if (view_hand_write.isChanged()) {
            startSave();
        } else {
            Intent intent = new Intent();
            intent.putExtra("graffiti_result", saveResult);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so system back always goes through saveAndExit.
        if (SystemUtil.isRepeatClick(1000)) {
            return;
        }
        saveAndExit();
    }

    public final boolean saveHandWriting(String textFile) {
        saveResult = view_hand_write.save(textFile);
        return saveResult;
    }

    /**
     * Writes nothing when the content range is empty, and finishSave then finds no image file to
     * insert.
     */
    public final void saveThumbnail(String imgFilePath) {
        Rect contentRange = view_hand_write.getContentRange();
        int content_width = contentRange.width();
        int content_height = contentRange.height();

        // The content box is padded by 100 px above (clamped at 0) and below. For example, top 60
        // becomes 0 and top 300 becomes 200. crop_width is the margin kept beside the trimmed ink.
        int extendHeight = 100;
        int crop_width = 50;
        RectF rectF;
        if (content_width > 0 && content_height > 0) {
            //补齐区域
            int top = contentRange.top > extendHeight ? contentRange.top - extendHeight : 0;
            rectF = new RectF(contentRange.left, top, contentRange.right, contentRange.bottom + extendHeight);
        } else {
            return;
        }

        // A new bitmap starts fully transparent (pixel value 0), which the scan below counts as
        // blank.
        Bitmap bitmap = Bitmap.createBitmap((int) rectF.width(), (int) rectF.height(), Bitmap.Config.ARGB_4444);
        view_hand_write.getThumbnail(bitmap, rectF);

        //去白边
        int right = bitmap.getWidth() - 1;
        int left = 0;
        int increment = 10;
        boolean stopLeft = false;
        boolean stopRight = false;
        for (; left < right; ) {
            int max_check_height = bitmap.getHeight() - 1;
            for (int y = 0; y < max_check_height; y += increment, max_check_height -= increment) {
                if (!stopLeft) {
                    if (bitmap.getPixel(left, y) != 0 || bitmap.getPixel(left, max_check_height) != 0) {
                        stopLeft = true;
                    } else {
                        stopLeft = false;
                    }
                }
                if (!stopRight) {
                    if (bitmap.getPixel(right, y) != 0 || bitmap.getPixel(right, max_check_height) != 0) {
                        stopRight = true;
                    } else {
                        stopRight = false;
                    }
                }
                if (stopLeft && stopRight) {
                    break;
                }
            }

            if (!stopLeft) {
                left += increment;
            }
            if (!stopRight) {
                right -= increment;
            }
            if (stopLeft && stopRight) {
                rectF.left = left;
                rectF.right = right;
                //删除多余白边
                int desLeft = (int) rectF.left - crop_width > 0 ? (int) rectF.left - crop_width : 0;
                rectF.left = desLeft;
                int width = (int) rectF.width();
                int maxWidth = bitmap.getWidth() - desLeft;
                if (width + crop_width < maxWidth) {
                    //保留文字左边间距
                    width = width + crop_width;
                } else if (width >= maxWidth) {
                    //使用全部宽度
                    width = maxWidth;
                }
                // Only columns are cut; the full padded height is kept.
                bitmap = Bitmap.createBitmap(bitmap, desLeft, 0, width, bitmap.getHeight());
                break;
            }
        }

        BitmapUtil.saveBitmapToFile(bitmap, imgFilePath, 100);
        // The bitmap is not used after writing, so it is recycled here.
        BitmapUtil.recycleBitmap(bitmap);
    }

    private void exitWithoutSave() {
        Intent intent = new Intent();
        intent.putExtra("graffiti_result", saveResult);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public final void showLoading() {
        frame_loading.setVisibility(View.VISIBLE);
    }
}
