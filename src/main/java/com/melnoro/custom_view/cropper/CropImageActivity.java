/*
 * Runs the crop screen: it reads the source URI and options from the launch bundle, styles the
 * crop view, loads the image asynchronously and, on confirm, saves the crop asynchronously before
 * returning a result. The two CropImageView callbacks drive the rest. onSetImageUriComplete
 * applies the initial crop window and rotation once the bitmap is shown, and onCropImageComplete
 * turns the save outcome into the activity result. Each path that sets a result also finishes the
 * activity.
 */
package com.melnoro.custom_view.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melnoro.custom_view.databinding.CropImageActivityBinding;

/**
 * Crop screen: shows the CROP_IMAGE_EXTRA_SOURCE image in a crop view set up from the
 * CROP_IMAGE_EXTRA_OPTIONS. Rotate turns it by the options' step, confirm writes the crop to the
 * options' output URI and answers RESULT_OK with a CropImage.ActivityResult under
 * CROP_IMAGE_EXTRA_RESULT; cancel (or back) answers RESULT_CANCELED.
 */
public class CropImageActivity extends AppCompatActivity implements CropImageView.OnSetImageUriCompleteListener,
        CropImageView.OnCropImageCompleteListener {

    private CropImageActivityBinding binding;
    private Uri sourceUri;
    private CropImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CropImageActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The bundle may be absent; then the source stays null and the options fall back to their
        // defaults.
        Bundle bundle = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
        if (bundle != null) {
            sourceUri = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE);
            options = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        }
        if (options == null) {
            options = new CropImageOptions();
        }
        CropImageView cropImageView = binding.cropImageView;
        cropImageView.overlay.setBorderLineColor(options.borderLineColor);
        cropImageView.overlay.setBorderCornerColor(options.borderCornerColor);
        cropImageView.overlay.setGuidelinesColor(options.guidelinesColor);
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);
        // Without a source there is nothing to crop, so the screen cancels at once; the listeners
        // are already set, but the buttons are never wired.
        if (sourceUri == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        cropImageView.setImageUriAsync(sourceUri);

        binding.cancelButton.setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
        // Each press turns the image by the options' step, which is 90 degrees by default.
        binding.rotateButton.setOnClickListener(v -> cropImageView.rotateImage(options.rotationDegrees));
        binding.confirmButton.setOnClickListener(v -> cropImage());
    }

    private void cropImage() {
        // noOutputImage skips writing entirely and answers RESULT_OK with a result whose uri is
        // null.
        if (options.noOutputImage) {
            setResult(Activity.RESULT_OK, resultIntent(null, null));
            finish();
            return;
        }
        Uri output = options.outputUri;
        // With no output URI, a temp file is created in the cache dir with an extension that
        // follows the compress format: .jpg for JPEG, .png for PNG, and .webp for anything else.
        if (output == null) {
            try {
                String extension = options.outputCompressFormat == android.graphics.Bitmap.CompressFormat.JPEG ? ".jpg"
                        : options.outputCompressFormat == android.graphics.Bitmap.CompressFormat.PNG ? ".png" : ".webp";
                output = Uri.fromFile(java.io.File.createTempFile("cropped", extension, getCacheDir()));
            } catch (java.io.IOException e) {
                setResult(Activity.RESULT_CANCELED, resultIntent(null, e));
                finish();
                return;
            }
        }
        // Disabled so repeated taps can't start a second save while one runs; onCropImageComplete
        // turns it back on.
        binding.confirmButton.setEnabled(false);
        binding.cropImageView.saveCroppedImageAsync(output, options.outputCompressFormat, options.outputCompressQuality,
                options.outputRequestWidth, options.outputRequestHeight, options.outputRequestSizeOptions);
    }

    /**
     * Wraps the result for setResult; the original URI is always the loaded source, whatever uri
     * and error are passed in.
     */
    private Intent resultIntent(Uri uri, Exception error) {
        Intent intent = new Intent();
        intent.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(sourceUri, uri, error));
        return intent;
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // A failed load ends the screen with RESULT_CANCELED and the load error in the result.
        if (error != null) {
            setResult(Activity.RESULT_CANCELED, resultIntent(null, error));
            finish();
            return;
        }
        if (options.initialCropWindowRectangle != null) {
            view.setCropRect(options.initialCropWindowRectangle);
        }
        // An initialRotation of -1 (the default) means no initial rotation; other values are
        // absolute degrees from the loaded orientation.
        if (options.initialRotation > -1) {
            view.setRotatedDegrees(options.initialRotation);
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        binding.confirmButton.setEnabled(true);
        // A failed save still returns the target URI alongside the error, under RESULT_CANCELED.
        setResult(result.isSuccessful() ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                resultIntent(result.getUri(), result.getError()));
        finish();
    }
}
