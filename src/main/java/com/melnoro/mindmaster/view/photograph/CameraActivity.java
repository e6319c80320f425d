/*
 * Runs a capture-and-crop screen: a photo comes either from the camera view or from the gallery,
 * is cropped, and the result is either sent to OCR or handed back to the caller. The captured
 * bytes or the picked image are always written into one cache file, outPutPath, created by
 * ensureOutputUri in onCreate. loadOutputIntoCropView then loads that file into the crop view.
 * confirmCrop saves the crop asynchronously to a fresh file, and onCropImageComplete passes its
 * uri to deliverCroppedResult, which branches on the type extra. For the OCR type, an AI point
 * balance loaded in onResume decides whether cropping may go ahead without an upgrade check.
 */
package com.melnoro.mindmaster.view.photograph;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.custom_view.camera.CameraView;
import com.melnoro.custom_view.cropper.CropImageOptions;
import com.melnoro.custom_view.cropper.CropImageView;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.model.aigc.AiGenerateParams;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.ActivityOcrCameraBinding;
import com.melnoro.mindmaster.view.app_view.member.presenter.GetAIDotPresenter;
import com.melnoro.mindmaster.view.app_view.ocr.OcrResultActivity;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.EDrawPopupWindow;
import com.melnoro.mindmaster.view.custom_view.WheelView;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.LiveDataBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraActivity extends EDBaseActivity implements View.OnClickListener, EDPermissionChecker.PermissionReceiver, CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {
    public static final String TAG = "CameraActivity";
    /**
     * Request codes passed to permissionChecker; onPermissionResult matches them to know which
     * action to resume after a grant.
     */
    private static final String PERMISSION_CAMERA = "permission_camera";
    private static final String PERMISSION_ALBUM = "permission_album";

    public ActivityOcrCameraBinding binding;
    /**
     * Read from the "type" intent extra, defaulting to 0; compared against CameraConst.InsertOcr
     * and CameraConst.AiGenerateByPicture to pick the UI and the result path.
     */
    private int type;
    /**
     * Set when the language popup opens and cleared by its dismiss listener, so a second tap
     * cannot stack another popup.
     */
    private boolean langPopupShow = false;
    /**
     * Index into the popup's list, where 0 is English and 1 is Simplified Chinese; forwarded to
     * OcrResultActivity as key_recognize_language.
     */
    private int languageChoose = 0;

    GeneratedTextViewModel generatedTextViewModel;
    /**
     * Stays false until the first balance event arrives, so an OCR crop confirmed before then goes
     * through the upgrade check.
     */
    private boolean dotEnough;

    /**
     * Created lazily by getBackgroundHandler and torn down in onDestroy.
     */
    private Handler mBackgroundHandler;

    CropImageOptions mOptions;

    /**
     * The single capture file: the camera callback and the album copy both overwrite it, and the
     * crop view reads it through mOptions.outputUri.
     */
    String outPutPath;

    private final CameraView.Callback mCallback = new CameraView.Callback() {
        @Override
        public void onCameraOpened(CameraView cameraView) {

        }

        @Override
        public void onCameraClosed(CameraView cameraView) {

        }

        @Override
        public void onPictureTaken(CameraView cameraView, byte[] data) {
            // The file write runs on the background looper to keep I/O off the main thread; a
            // single looper also runs successive captures one after another.
            getBackgroundHandler().post(new Runnable() {
                @Override
                public void run() {
                    OutputStream outputStream = null;
                    try {
                        // FileOutputStream truncates the existing file, so each capture replaces
                        // the previous one at the same path.
                        outputStream = new FileOutputStream(outPutPath);
                        outputStream.write(data);
                        outputStream.close();

                        LogUtils.logError(TAG, "onPictureTaken, outPutPath size: " + FileManage.getFileSize(outPutPath));
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The crop view is a UI object, so loading is posted back to the main thread
                    // after the write has finished.
                    runOnUiThread(CameraActivity.this::loadOutputIntoCropView);
                }
            });
        }
    };

    @Override
    public void initView() {
        // The activity closes only when the bus payload equals TAG; other payloads on the same key
        // are ignored. The observer is bound to this activity's lifecycle.
        LiveDataBus.get()
                .with("bus_key_camera_finish", String.class)
                .observeEvent(this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        if (s.equals(TAG)) {
                            finish();
                        }
                    }
                });
    }


    @Override
    public void initParams() {
        generatedTextViewModel = new ViewModelProvider(this).get(GeneratedTextViewModel.class);
        generatedTextViewModel.getAIDotPresenter.getAIDot.observe(this, new Observer<GetAIDotPresenter.AIDotEvent>() {
            @Override
            public void onChanged(GetAIDotPresenter.AIDotEvent aiDotEvent) {
                // Subscribers always qualify; others need a balance of at least 50, so 49 gives
                // false and 50 gives true.
                dotEnough = SubscriptionUtils.isSubscribed() || aiDotEvent.getBalance() >= 50;
                // Balances below 100000 print as they are; larger ones are divided by 10000 and
                // suffixed "w+", so 250000 shows as "25w+".
                String dotStr = aiDotEvent.getBalance() < 100000 ? String.valueOf(aiDotEvent.getBalance()) : (aiDotEvent.getBalance() / 10000) + "w+";
                binding.cropContainer.tvDot.setText(getString(R.string.tip_remaining_dot) + dotStr);
                // The help icon stays hidden until a balance has been received.
                binding.cropContainer.ivAiHelp.setVisibility(View.VISIBLE);
            }
        });
    }



    @Override
    public void onPermissionResult(String requestCode, boolean isSuccess, List perms, List rejectPerms) {
        // A denied request does nothing further; the user has to tap again to retry.
        if(!isSuccess)
            return;

        if(requestCode.equals(PERMISSION_ALBUM)) {
            openAlbum();
        } else if(requestCode.equals(PERMISSION_CAMERA)) {
            binding.takePictureContainer.cameraView.start();
        }
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // On a successful load, an initial crop rectangle and rotation are applied if the options
        // set them; a load error sends the user back to the camera panel.
        if (error == null) {
            if (mOptions.initialCropWindowRectangle != null) {
                binding.cropContainer.cropImageView.setCropRect(mOptions.initialCropWindowRectangle);
            }
            // Rotation is applied only when it is zero or more, so -1 leaves the image as loaded.
            if (mOptions.initialRotation > -1) {
                binding.cropContainer.cropImageView.setRotatedDegrees(mOptions.initialRotation);
            }
        } else {
            showTakePictureView();
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // Re-enables the cancel button that confirmCrop disabled while the asynchronous save was
        // running.
        binding.cropContainer.cancelButton.setEnabled(true);
        binding.confirmResultContainer.displayImageView.setImageBitmap(result.getBitmap());
        deliverCroppedResult(result.getUri());
        updateFlashIcon();
    }

    /**
     * Saves the current crop to a new cache file; the result arrives in onCropImageComplete, and
     * only while the listener attached in onStart is still set.
     */
    public final void confirmCrop() {
        // Ignores taps that SystemUtil reports as too quick after the previous one, so one tap
        // cannot start two saves.
        if(SystemUtil.isFastClick600()) return;

        //保存裁剪前可先判断是否能保存，否则就不裁剪了
        if (mOptions.noOutputImage) {
            return;
        }

        // For OCR, the upgrade check runs only when the balance is short. If that check returns
        // false, the crop is abandoned.
        if(type == CameraConst.InsertOcr && !dotEnough && !SubscriptionUtils.checkFeatureOrShowUpgrade(10, getSupportFragmentManager())){
            return;
        }

        // Each confirmation writes to a new UUID-named PNG, so cropped results never overwrite the
        // capture file or each other.
        String outputFilePath = FileManage.getImageCacheDir() + StringUtils.generateUuidNoDash() + ".png";
        Uri uri;
        // Builds the uri with the same API-level split as ensureOutputUri:
        // FileManage.getUriForFile on N and above, and a plain file uri below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileManage.getUriForFile(this, new File(outputFilePath));
        } else {
            uri = Uri.fromFile(new File(outputFilePath));
        }
        // Stops the user from clearing the image while the save is running.
        binding.cropContainer.cancelButton.setEnabled(false);
        binding.cropContainer.cropImageView.saveCroppedImageAsync(
                uri,
                mOptions.outputCompressFormat,
                mOptions.outputCompressQuality,
                mOptions.outputRequestWidth,
                mOptions.outputRequestHeight,
                mOptions.outputRequestSizeOptions);
    }

    /**
     * After onCreate, ensureOutputUri returns the stored uri, so this reloads whatever was last
     * written to outPutPath. Load completion is reported to onSetImageUriComplete.
     */
    public final void loadOutputIntoCropView() {
        binding.cropContainer.cropImageView.setImageUriAsync(ensureOutputUri());
        showCropPanel();
    }

    /**
     * Copies the cropped uri into a local file on the thread pool, because saveUriToFile does
     * blocking I/O. The activity is then started, or the result set and the activity finished,
     * from that pool thread.
     */
    public final void deliverCroppedResult(Uri outputUri) {
        ThreadPoolManager.submit(new Runnable() {
            @Override
            public void run() {
                // 接着需要转成本地文件
                String filePath = FileManage.saveUriToFile(CameraActivity.this, outputUri, false);
                LogUtils.logError(TAG, "doConfirmResult, outPutPath size: " + FileManage.getFileSize(filePath));
                // The OCR path keeps this screen open underneath OcrResultActivity; it can later
                // be closed through the bus event.
                if(type == CameraConst.InsertOcr) {
                    Intent intent = new Intent(CameraActivity.this, OcrResultActivity.class);
                    intent.putExtra("key_recognize_type", "ocr");
                    intent.putExtra("outputFilePath", filePath);
                    intent.putExtra("key_recognize_language", languageChoose);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("path", filePath);
                    // Result code 1 is neither RESULT_OK nor RESULT_CANCELED, so callers have to
                    // compare against 1 to read "path".
                    setResult(1, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Applies only to the picture-based AI flow. The button name is stored in the static
     * AI_PICTURE_TYPE before the event is reported.
     */
    public final void reportPhotoClick(String buttonName) {
        if(type != CameraConst.AiGenerateByPicture) return;

        AiGenerateParams.AI_PICTURE_TYPE = buttonName;

        Map<String, String> map = new HashMap<>();
        map.put("function_source", AiGenerateParams.AI_FUNCTION_SOURCE);
        map.put("button_name", buttonName);
        BaseStatisticsUtils.reportEventWithParams("Ai_photograph_detailpage_click", map);
    }



    /**
     * Creates at most one HandlerThread per handler lifetime; after onDestroy quits it and nulls
     * the field, a later call would start a new one.
     */
    public final Handler getBackgroundHandler() {
        if (mBackgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            mBackgroundHandler = new Handler(thread.getLooper());
        }
        return mBackgroundHandler;
    }

    /**
     * Creates the output file and its uri if no output uri is set yet.
     */
    public Uri ensureOutputUri() {
        Uri outputUri = mOptions.outputUri;
        // Uri.EMPTY counts as unset just like null, so both cases create a new file.
        if (outputUri == null || outputUri.equals(Uri.EMPTY)) {
            // Save file
            Bitmap.CompressFormat format = mOptions.outputCompressFormat;
            // The extension follows the compress format: PNG gives .png, JPEG gives .jpg, and any
            // other format gives .webp; onCreate sets PNG.
            String filename = format == Bitmap.CompressFormat.PNG ? ".png"
                    : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
            outPutPath = FileManage.getImageCacheDir() + System.currentTimeMillis() + filename;
            try {
                // A failed create is only logged; the uri is still built for the path.
                new File(outPutPath).createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mOptions.outputUri = FileManage.getUriForFile(this, new File(outPutPath));
            } else {
                mOptions.outputUri = Uri.fromFile(new File(outPutPath));
            }
        }
        // Once set, the same uri is returned on every call, and outPutPath is not reassigned.
        return mOptions.outputUri;
    }

    /**
     * Registered in a field initializer, so it exists before the activity reaches STARTED, which
     * the Activity Result API requires.
     */
    ActivityResultLauncher<Uri> openAlbumLauncher = registerForActivityResult(new OpenAlbumContract(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri uri) {
            if(uri != null){
                // 把图片复制到指定的地方
                String picPath = FileManage.getPathFromUri(CameraActivity.this, uri, false);
                // If the uri cannot be turned into a path, the current panel stays as it is.
                if(picPath == null) {
                    LogUtils.logDebug(TAG, "openAlbumLauncher, failed to get path from uri: " + uri);
                    return;
                }

                LogUtils.logError(TAG, "openAlbumLauncher, picture size: " + FileManage.getFileSize(picPath));
                // Overwrites the capture file with the picked image, so the crop view reads camera
                // and album images from the same path.
                FileManage.copyFile(picPath, outPutPath);
                LogUtils.logError(TAG, "openAlbumLauncher CopyFile, outPutPath size: " + FileManage.getFileSize(outPutPath));
                binding.cropContainer.cropImageView.setImageUriAsync(ensureOutputUri());
                showCropPanel();
            }
        }
    });

    /**
     * The input is null because createIntent ignores it; with no app to handle the pick intent, a
     * toast is shown instead.
     */
    public final void openAlbum() {
        try {
            openAlbumLauncher.launch(null);
        } catch (ActivityNotFoundException e) {
            showToast(getString(R.string.tip_photo_not_use));
        }
    }

    /**
     * Opens an image picker: ACTION_OPEN_DOCUMENT limited to openable images on Q and above,
     * ACTION_PICK on older versions.
     */
    public class OpenAlbumContract extends ActivityResultContract<Uri, Uri> {
        @Override
        public Intent createIntent(Context context, Uri input) {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
            }
            return intent;
        }

        @Override
        public Uri parseResult(int resultCode, Intent intent) {
            // The result code is not checked; a cancelled pick usually returns no intent, which
            // yields a null uri that the callback ignores.
            if(intent == null) return null;
            return intent.getData();
        }
    }

    /**
     * Positions the tip arrow and the shadow bubble around the help icon. The work runs inside
     * posted runnables so that measured sizes are already known.
     */
    public final void showAiDotTip() {
        // INVISIBLE rather than GONE keeps the shadow in layout, so it can be measured before it
        // is shown.
        binding.cropContainer.viewDotTip.shadowTip.setVisibility(View.INVISIBLE);
        binding.cropContainer.viewDotTip.ivTipAiTitle.setImageResource(com.melnoro.mindmaster.R.drawable.vector_rectangle_bottom);
        binding.cropContainer.viewDotTip.constraintTip.setVisibility(View.VISIBLE);
        binding.cropContainer.viewDotTip.linearTipAiDot.setVisibility(View.VISIBLE);
        binding.cropContainer.viewDotTip.linearTipAiDot.post(new Runnable() {
            @Override
            public void run() {
                // The arrow target is the horizontal centre of the help icon: with constraintDot
                // left 100, icon left 40 and width 24, x = 100 + 40 + 12 = 152.
                int x = (int) (binding.cropContainer.constraintDot.getLeft() + binding.cropContainer.ivAiHelp.getLeft() + binding.cropContainer.ivAiHelp.getMeasuredWidth() * 0.5f);
                // The status bar height is added because onCreate pads the root view by that
                // amount.
                int y = DeviceInfoUtils.getStatusBarHeight(CameraActivity.this) + binding.cropContainer.constraintTake.getTop() + binding.cropContainer.constraintDot.getTop();

                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.cropContainer.viewDotTip.ivTipAiTitle.getLayoutParams();
                // Centres the arrow on x; an arrow 20 wide gives leftMargin 152 - 10 = 142.
                params.leftMargin = (int) (x - binding.cropContainer.viewDotTip.ivTipAiTitle.getMeasuredWidth() * 0.5f);
                params.topMargin = y - (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_24);

                //保证不会超出屏幕
                int imgWidth = (int) Math.min(DeviceInfoUtils.getScreenWidth(CameraActivity.this) * 0.82f, AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_272));
                ConstraintLayout.LayoutParams shadowParams = (ConstraintLayout.LayoutParams) binding.cropContainer.viewDotTip.shadowTip.getLayoutParams();
                shadowParams.width = imgWidth;
                shadowParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;

                //图片的大小和布局是根据引入的图片计算的，用setvisibility掩盖
                binding.cropContainer.viewDotTip.shadowTip.setLayoutParams(shadowParams);
                // A second post waits for the new width to be laid out, so the measured height
                // used for topMargin matches that width.
                binding.cropContainer.viewDotTip.shadowTip.post(new Runnable() {
                    @Override
                    public void run() {
                        //图片宽度的0.6作为偏移量，尽量保证在左边
                        ConstraintLayout.LayoutParams shadowParams = (ConstraintLayout.LayoutParams) binding.cropContainer.viewDotTip.shadowTip.getLayoutParams();
                        // Shifts the bubble left by 60% of its width, clamped at 0; with x 152 and
                        // width 800, 152 - 480 is negative, so the margin becomes 0.
                        shadowParams.leftMargin = (int) Math.max(x - imgWidth * 0.6f, 0);
                        // Places the bubble's bottom edge an 8-dimension gap above y.
                        shadowParams.topMargin = y - binding.cropContainer.viewDotTip.shadowTip.getMeasuredHeight() - (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_8);
                        binding.cropContainer.viewDotTip.shadowTip.setLayoutParams(shadowParams);
                        // The bubble is revealed only after the new margins have been applied.
                        binding.cropContainer.viewDotTip.shadowTip.post(() -> binding.cropContainer.viewDotTip.shadowTip.setVisibility(View.VISIBLE));
                    }
                });
            }
        });
    }

    /**
     * Dispatches clicks by comparing view ids with the bound views.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == binding.takePictureContainer.ocrLanguageLayout.getId()){
            if(!langPopupShow) {
                showLanguagePopup();
            }
        } else if(v.getId() == binding.cropContainer.rotateButton.getId()) {
            // Rotates by the negative of rotationDegrees, the opposite direction to a positive
            // value.
            binding.cropContainer.cropImageView.rotateImage(-mOptions.rotationDegrees);
        } else if(v.getId() == binding.confirmResultContainer.cancelButton.getId()) {
            binding.confirmResultContainer.displayImageView.setImageBitmap(null);
            showTakePictureView();
        } else if(v.getId() == binding.takePictureContainer.galleryButton.getId()) {
            // 相册
            reportPhotoClick("相册");
            // When requestPermissions returns false, the album opens later from onPermissionResult
            // if the grant succeeds.
            if(!permissionChecker.requestPermissions(this, PERMISSION_ALBUM, EDPermissionChecker.getMediaPermissions())) return;
            openAlbum();
        } else if(v.getId() == binding.takePictureContainer.lightButton.getId()) {
            // 切换闪光灯模式（0 关闭，2 常亮）
            if(binding.takePictureContainer.cameraView.getFlash() == 0) {
                // Toggles between flash modes 0 and 2; any other current value becomes 0.
                binding.takePictureContainer.cameraView.setFlash(2);
            } else {
                binding.takePictureContainer.cameraView.setFlash(0);
            }
            updateFlashIcon();
        } else if(v.getId() == binding.cropContainer.cancelButton.getId()) {
            binding.cropContainer.cropImageView.clearImage();
            showTakePictureView();
        } else if(v.getId() == binding.cropContainer.confirmButton.getId()) {
            // 更新状态: confirmCrop disables the cancel button once the crop starts, until
            // onCropImageComplete enables it again.
            confirmCrop();
        } else if(v.getId() == binding.takePictureContainer.takePhotoButton.getId()) {
            // 拍照并裁剪
            reportPhotoClick("拍照");
            // As with the gallery, a pending grant resumes in onPermissionResult; that path only
            // starts the camera and does not take the picture.
            if(!permissionChecker.requestPermissions(this, PERMISSION_CAMERA, EDPermissionChecker.getCameraPermissions())) return;
            // The captured bytes come back through mCallback.onPictureTaken.
            binding.takePictureContainer.cameraView.takePicture();
        } else if(v.getId() == binding.cropContainer.ivAiHelp.getId()) {
            showAiDotTip();
        } else if(v.getId() == binding.cropContainer.viewDotTip.constraintTip.getId()) {
            binding.cropContainer.viewDotTip.constraintTip.setVisibility(View.GONE);
        } else if(v.getId() == binding.cropContainer.tvMoreDot.getId() || v.getId() == binding.cropContainer.ivMoreDot.getId()) {
            StatisticsAppEvent.reportBuyNowExpose("App-【高级功能】OCR跳转");
            // Opens the purchase page; when the user returns, onResume reloads the balance.
            middleWare.openVipPage(v.getContext(), "", "App-【高级功能】OCR跳转", "");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //锁定竖屏
        if(!DeviceInfoUtils.isTablet(this)) {
            // Phones are locked to portrait; tablets keep their default orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if(getIntent() != null)
            type = getIntent().getIntExtra("type", 0);

        binding = ActivityOcrCameraBinding.inflate(getLayoutInflater());
        // Root top padding equals the status bar height; showAiDotTip adds the same height when it
        // converts positions.
        binding.linearRoot.setPadding(0, DeviceInfoUtils.getStatusBarHeight(this), 0, 0);
        setContentView(binding.getRoot());

        binding.takePictureContainer.lightButton.setOnClickListener(this);
        binding.takePictureContainer.galleryButton.setOnClickListener(this);
        // The gallery button is hidden when AppConfig reports an inline channel, and then the
        // album path cannot be reached.
        binding.takePictureContainer.galleryButton.setVisibility(AppConfig.isNotInlineChannel() ? View.VISIBLE : View.GONE);
        binding.takePictureContainer.takePhotoButton.setOnClickListener(this);

        binding.confirmResultContainer.confirmButton.setOnClickListener(this);
        binding.confirmResultContainer.cancelButton.setOnClickListener(this);

        binding.cropContainer.rotateButton.setOnClickListener(this);
        binding.cropContainer.confirmButton.setOnClickListener(this);
        binding.cropContainer.cancelButton.setOnClickListener(this);
        binding.cropContainer.ivAiHelp.setOnClickListener(this);
        binding.cropContainer.viewDotTip.constraintTip.setOnClickListener(this);
        binding.cropContainer.tvMoreDot.setOnClickListener(this);
        binding.cropContainer.ivMoreDot.setOnClickListener(this);
        binding.takePictureContainer.ocrLanguageLayout.setOnClickListener(this);

        binding.takePictureContainer.cameraView.addCallback(mCallback);

        if(type == CameraConst.AiGenerateByPicture) {
            binding.takePictureContainer.tvAiGenerateByPicNote.setVisibility(View.VISIBLE);
            // The AI generate flow shows its own note and hides the point panel, because points
            // are only checked for OCR.
            binding.cropContainer.constraintDot.setVisibility(View.GONE);
        }

        mOptions = new CropImageOptions();
        // The format must be set before ensureOutputUri runs below, since it decides the capture
        // file's extension.
        mOptions.outputCompressFormat = Bitmap.CompressFormat.PNG;
        mOptions.borderCornerColor = AppConfig.getColor(R.color.fill_color_00C5A1);
        mOptions.guidelinesColor = AppConfig.getColor(R.color.fill_color_00C5A1);
        mOptions.borderLineColor = AppConfig.getColor(R.color.fill_color_00C5A1);
        mOptions.autoZoomEnabled = true;

        mOptions.outputCompressQuality = 90;
        mOptions.outputRequestSizeOptions = CropImageView.RequestSizeOptions.NONE;
        // Creates the capture file now, so outPutPath is valid before any camera or album write.
        mOptions.outputUri = ensureOutputUri();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBackgroundHandler != null) {
            // quitSafely lets already-queued file writes finish before the looper stops.
            mBackgroundHandler.getLooper().quitSafely();
            mBackgroundHandler = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Request permissions
        if (permissionChecker.requestPermissions(this, PERMISSION_CAMERA, permissionChecker.getCameraRequestPermissions())) {
            // Starts the camera only when permission is already held and the camera is not open;
            // otherwise onPermissionResult starts it after a grant.
            if(!binding.takePictureContainer.cameraView.isCameraOpened()) {
                // 要等到权限获取之后再打开摄像头
                binding.takePictureContainer.cameraView.start();
            }
        }

        // The balance is reloaded on every resume, so it is current after returning from the
        // purchase page.
        if(type == CameraConst.InsertOcr) {
            // 获取AI点数
            generatedTextViewModel.loadAiDot();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are attached in onStart and cleared in onStop, so load or crop results that
        // finish while the activity is stopped are not delivered.
        binding.cropContainer.cropImageView.setOnSetImageUriCompleteListener(this);
        binding.cropContainer.cropImageView.setOnCropImageCompleteListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the camera while the activity is not visible; onResume reopens it.
        binding.takePictureContainer.cameraView.stop();
        binding.cropContainer.cropImageView.setOnSetImageUriCompleteListener(null);
        binding.cropContainer.cropImageView.setOnCropImageCompleteListener(null);
    }

    /**
     * Shows only the crop panel and hides the other two.
     */
    public final void showCropPanel() {
        updateFlashIcon();
        binding.takePictureContainer.getRoot().setVisibility(View.GONE);
        binding.cropContainer.getRoot().setVisibility(View.VISIBLE);
        binding.confirmResultContainer.getRoot().setVisibility(View.GONE);
    }

    public final void showLanguagePopup() {
        langPopupShow = true;
        Drawable background = new ColorDrawable(Color.BLACK);
        // Alpha 200 out of 255 gives a mostly opaque black background.
        background.setAlpha(200);
        EDrawPopupWindow window = new EDrawPopupWindow.PopupWindowBuilder(this)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setView(com.melnoro.mindmaster.R.layout.layout_popupwindow_ocr_recog)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setTouchable(true)
                .setBackground(background) // 背景颜色
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        langPopupShow = false;
                    }
                })
                .create();
        window.showAsDropDown(binding.takePictureContainer.ocrRecognizeLayout, 0, 0, Gravity.START);
        WheelView wheelView = (WheelView) window.getContentView().findViewById(com.melnoro.mindmaster.R.id.ocr_recognize_popup_wheel);

        // List order sets the meaning of languageChoose: 0 is English and 1 is Simplified Chinese.
        final List<String> data = Arrays.asList("English", "简体中文");
        wheelView.setItems(data);

        wheelView.setCenterMarkEnable(false);
        wheelView.setSmallMarkEnable(false);
        wheelView.setCenterTextSize(20);
        wheelView.setNormalTextSize(15);
        wheelView.setTopSpace(5);
        wheelView.setIntervalFactor(1.0f);
        wheelView.setCursorEnable(false);
        // Reopens the wheel at the previously chosen language.
        wheelView.setmCenterIndex(languageChoose);
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onWheelItemChanged(WheelView wheelView, int index) {
                // The label follows the wheel while it scrolls, but languageChoose changes only
                // when an item is selected.
                binding.takePictureContainer.ocrLanguageText.setText(data.get(index));
            }

            @Override
            public void onWheelItemSelected(WheelView wheelView, int index) {
                languageChoose = index;
            }
        });
    }

    /**
     * Restarts the camera and shows only the take-picture panel.
     */
    public final void showTakePictureView() {
        binding.takePictureContainer.cameraView.start();
        updateFlashIcon();
        binding.takePictureContainer.getRoot().setVisibility(View.VISIBLE);
        binding.confirmResultContainer.getRoot().setVisibility(View.GONE);
        binding.cropContainer.getRoot().setVisibility(View.GONE);
    }

    /**
     * Only flash mode 2 shows the "open" icon; every other mode shows the default icon.
     */
    public final void updateFlashIcon() {
        // 2：闪光灯常亮
        if(binding.takePictureContainer.cameraView.getFlash() == 2) {
            binding.takePictureContainer.lightButton.setImageResource(com.melnoro.mindmaster.R.drawable.vector_crop_light_open);
        } else {
            binding.takePictureContainer.lightButton.setImageResource(com.melnoro.mindmaster.R.drawable.vector_crop_light);
        }
    }
}
