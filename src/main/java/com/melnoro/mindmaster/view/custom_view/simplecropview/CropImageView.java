package com.melnoro.mindmaster.view.custom_view.simplecropview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.simplecropview.callback.LoadCallback;

/**
 * The PDF screen's crop view: the cropper's image and crop window with this screen's settings
 * (frame, guide, handle and overlay colors, free crop window, first frame scale, minimum frame
 * size). load(uri).execute(callback) shows an image (a content or file URI, or a plain path);
 * getCroppedBitmap gives the cut.
 */
public class CropImageView extends com.melnoro.custom_view.cropper.CropImageView {

    /** Shape rules for the crop window; the PDF screen crops freely. */
    public enum CropMode {
        FREE
    }

    public enum ShowMode {
        SHOW_ALWAYS, SHOW_ON_TOUCH, NOT_SHOW
    }

    /** A pending load: load(uri), optionally initialFrameScale(...), then execute(callback). */
    public class LoadRequest {
        private final Uri uri;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        public LoadRequest initialFrameScale(float scale) {
            setInitialFrameScale(scale);
            return this;
        }

        public void execute(final LoadCallback callback) {
            Uri source = uri.getScheme() == null ? Uri.fromFile(new java.io.File(uri.getPath())) : uri;
            setOnSetImageUriCompleteListener((view, u, error) -> {
                setOnSetImageUriCompleteListener(null);
                if (callback == null) return;
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(error);
                }
            });
            setImageUriAsync(source);
        }
    }

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.scv_CropImageView);
        if (ta.hasValue(R.styleable.scv_CropImageView_scv_frame_color)) {
            setFrameColor(ta.getColor(R.styleable.scv_CropImageView_scv_frame_color, 0));
        }
        if (ta.hasValue(R.styleable.scv_CropImageView_scv_guide_color)) {
            setGuideColor(ta.getColor(R.styleable.scv_CropImageView_scv_guide_color, 0));
        }
        if (ta.hasValue(R.styleable.scv_CropImageView_scv_handle_color)) {
            setHandleColor(ta.getColor(R.styleable.scv_CropImageView_scv_handle_color, 0));
        }
        if (ta.hasValue(R.styleable.scv_CropImageView_scv_overlay_color)) {
            setOverlayColor(ta.getColor(R.styleable.scv_CropImageView_scv_overlay_color, 0));
        }
        setInitialFrameScale(ta.getFloat(R.styleable.scv_CropImageView_scv_initial_frame_scale, 1f));
        ta.recycle();
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(uri);
    }

    public Bitmap getCroppedBitmap() {
        return getCroppedImage();
    }

    /** The cut is handed over as a bitmap (getCroppedBitmap); its caller picks the file format. */
    public void setCompressFormat(Bitmap.CompressFormat format) {
    }

    public void setCropMode(CropMode mode) {
        // FREE: the window keeps no fixed ratio, which is the cropper's way already.
    }

    public void setInitialFrameScale(float scale) {
        overlay.setInitialFrameScale(scale);
    }

    public void setHandleShowMode(ShowMode mode) {
        overlay.setShowHandles(mode != ShowMode.NOT_SHOW);
    }

    public void setGuideShowMode(ShowMode mode) {
        overlay.setGuidelines(mode == ShowMode.SHOW_ALWAYS ? com.melnoro.custom_view.cropper.CropOverlayView.GUIDELINES_ON
                : mode == ShowMode.SHOW_ON_TOUCH ? com.melnoro.custom_view.cropper.CropOverlayView.GUIDELINES_ON_TOUCH
                : com.melnoro.custom_view.cropper.CropOverlayView.GUIDELINES_OFF);
    }

    /** The crop window moves straight to place; there is no frame animation to turn on. */
    public void setAnimationEnabled(boolean enabled) {
    }

    public void setMinFrameSizeInDp(int dp) {
        overlay.setMinCropWindowSize(dp * getResources().getDisplayMetrics().density);
    }

    public void setFrameColor(int color) {
        overlay.setBorderLineColor(color);
    }

    public void setGuideColor(int color) {
        overlay.setGuidelinesColor(color);
    }

    public void setHandleColor(int color) {
        overlay.setBorderCornerColor(color);
    }

    public void setOverlayColor(int color) {
        overlay.setBackgroundVeilColor(color);
    }
}
