/*
 * Shows the preview of a camera opened through the android.hardware.Camera API in a TextureView
 * that fills this layout. The camera and the TextureView's surface become ready independently. So
 * startPreview is called both from start and from the surface's available callback, and it does
 * nothing until both exist. start and stop open and release the camera and tell every registered
 * callback. takePicture optionally runs auto focus first, then captures, reports the JPEG bytes
 * and restarts the preview. Flash and focus settings are kept in fields and pushed to the camera
 * when it opens or when the flash changes.
 */
package com.melnoro.custom_view.camera;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melnoro.custom_view.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera preview: start() opens the camera (facing per the facing attr) and shows its preview,
 * stop() releases it, takePicture() hands the JPEG bytes to the callbacks. Flash: FLASH_OFF,
 * FLASH_ON, FLASH_TORCH, FLASH_AUTO, FLASH_RED_EYE.
 */
@SuppressWarnings("deprecation")
public class CameraView extends FrameLayout {

    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;
    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_TORCH = 2;
    public static final int FLASH_AUTO = 3;
    public static final int FLASH_RED_EYE = 4;

    /**
     * Indexed by the FLASH_ constants, so those must keep the values 0 to 4 in this order.
     */
    private static final String[] FLASH_MODES = {
            Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_TORCH,
            Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_RED_EYE};

    /** Hears the camera open and close and each picture taken. */
    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    private final TextureView textureView;
    private final List<Callback> callbacks = new ArrayList<>();
    private Camera camera;
    private int facing;
    private int flash;
    private boolean autoFocus;
    /**
     * Blocks a second capture while one is pending; it is reset when the picture arrives or the
     * camera is stopped.
     */
    private boolean takingPicture;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CameraView);
        facing = ta.getInt(R.styleable.CameraView_facing, FACING_BACK);
        flash = ta.getInt(R.styleable.CameraView_flash, FLASH_AUTO);
        autoFocus = ta.getBoolean(R.styleable.CameraView_autoFocus, true);
        ta.recycle();
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Covers a start call made before the surface existed.
                startPreview();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (camera != null) camera.stopPreview();
                // Returning true tells the TextureView it may release the surface texture.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public boolean isCameraOpened() {
        return camera != null;
    }

    /** Opens the camera; the preview starts once the view's surface is there. */
    public void start() {
        // Calling start on an open camera does nothing.
        if (camera != null) return;
        int id = findCamera();
        if (id < 0) return;
        try {
            // Camera.open throws when the camera can't be opened, for example while another app
            // holds it; in that case no callback is told.
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            android.util.Log.w("CameraView", "Failed to open camera", e);
            camera = null;
            return;
        }
        applyParameters();
        // Does nothing yet if the surface is not available; the surface callback starts the
        // preview later.
        startPreview();
        for (Callback callback : callbacks) callback.onCameraOpened(this);
    }

    public void stop() {
        if (camera == null) return;
        camera.stopPreview();
        camera.release();
        camera = null;
        // Clears a pending capture so that takePicture works after the next start.
        takingPicture = false;
        for (Callback callback : callbacks) callback.onCameraClosed(this);
    }

    public int getFlash() {
        return flash;
    }

    public void setFlash(int flash) {
        this.flash = flash;
        // While the camera is closed only the field changes; start applies it later.
        applyParameters();
    }

    /** Takes a JPEG picture (focusing first where auto focus is on) and reports its bytes. */
    public void takePicture() {
        if (camera == null || takingPicture) return;
        takingPicture = true;
        if (autoFocus) {
            try {
                // The capture follows the focus result whether focus succeeded or not.
                camera.autoFocus((success, cam) -> capture());
                return;
            } catch (RuntimeException e) {
                // Focus not supported by this camera: take it as it is.
            }
        }
        capture();
    }

    private void capture() {
        if (camera == null) return;
        // Only the JPEG callback is given, so data holds JPEG bytes.
        camera.takePicture(null, null, (data, cam) -> {
            takingPicture = false;
            for (Callback callback : callbacks) callback.onPictureTaken(this, data);
            // The Camera API stops the preview after a picture, so it is restarted here unless the
            // camera was stopped in the meantime.
            if (camera != null) camera.startPreview();
        });
    }

    private int findCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int wanted = facing == FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) return i;
        }
        // Example: asking for the front camera on a device with only a back camera opens camera 0;
        // -1 means there is no camera.
        return Camera.getNumberOfCameras() > 0 ? 0 : -1;
    }

    private void applyParameters() {
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        // Out-of-range values are clamped: 7 selects red-eye and -1 selects off.
        String mode = FLASH_MODES[Math.max(0, Math.min(flash, FLASH_MODES.length - 1))];
        // An unsupported mode leaves the camera's current flash mode in place.
        if (flashModes != null && flashModes.contains(mode)) {
            parameters.setFlashMode(mode);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (autoFocus && focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
        // Portrait turns the preview by 90 degrees; every other orientation uses 0.
        camera.setDisplayOrientation(getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_PORTRAIT ? 90 : 0);
    }

    private void startPreview() {
        // Needs both the open camera and an available surface; whichever comes second starts the
        // preview.
        if (camera == null || !textureView.isAvailable()) return;
        try {
            camera.setPreviewTexture(textureView.getSurfaceTexture());
            camera.startPreview();
        } catch (java.io.IOException e) {
            android.util.Log.w("CameraView", "Failed to start preview", e);
        }
    }
}
