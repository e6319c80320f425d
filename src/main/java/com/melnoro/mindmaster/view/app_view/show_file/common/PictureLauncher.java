/*
 * Lets an owning fragment get an image by picking it from the gallery, taking it with the camera,
 * or cropping an existing one, and hands the final file path to the owner if it implements
 * PictureCallbackListener. registerLaunchers must run before any launch, since it creates the
 * three result launchers and the permission checker. pickPhoto and takePhoto check permissions
 * first and otherwise show a rationale; onPermissionResult resumes the launch once access is
 * granted. An album result always goes to the cropper; a camera result goes to the cropper or is
 * copied directly, depending on needCrop. Either path ends in processOutputImage, which may
 * compress the file before calling notifyListener; imageUri, outputUri and errorMsg carry state
 * between the launches and their callbacks.
 */
package com.melnoro.mindmaster.view.app_view.show_file.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.custom_view.cropper.CropImage;
import com.melnoro.custom_view.cropper.CropImageActivity;
import com.melnoro.custom_view.cropper.CropImageOptions;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.EDConfig;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragmentDelegate;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.FileManage;
import com.melnoro.util.SystemUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * @implNote -- 系统相机或者相册
 */
public class PictureLauncher extends EDBaseFragmentDelegate {
    /**
     * Source image: set from the album result, or by launchCamera to the empty file the camera
     * should write into; launchAlbum also passes it as input, but OpenAlbumContract ignores its
     * input.
     */
    private Uri imageUri;
    /**
     * Final image handed to processOutputImage; set by the crop result or by the no-crop camera
     * copy, and cleared to null by TakePhotoContract each time the camera is launched.
     */
    private Uri outputUri;
    /**
     * Read only in the camera callback; album picks are cropped regardless of this flag.
     */
    private boolean needCrop = true;
    private boolean needShowCompressTip = false;
    /**
     * When above zero, shrinkFileToMaxPixels is used with this limit; otherwise the default
     * compression runs.
     */
    private int maxPixelSize = 0;
    /**
     * Created in registerLaunchers; pickPhoto and takePhoto use it when permissions are missing,
     * so they must come after that call.
     */
    private EDPermissionChecker permissionChecker;
    /**
     * An empty string means no error. Each launch resets it, and a caught
     * ActivityNotFoundException stores a tip that is shown as a toast.
     */
    private String errorMsg;

    /**
     * All three are null until registerLaunchers, so launching or calling release before it fails.
     */
    private ActivityResultLauncher<Uri> openAlbumLauncher;
    private ActivityResultLauncher<Uri> takePhotoLauncher;
    private ActivityResultLauncher<Uri> cropPhotoLauncher;

    private PictureLauncher(@NonNull Fragment owner) {
        super(owner);
    }

    /**
     * Callers chain the setters on the result and then call registerLaunchers.
     */
    public static PictureLauncher create(Fragment owner) {
        return new PictureLauncher(owner);
    }

    public PictureLauncher setMaxPixelSize(int maxPixelSize) {
        this.maxPixelSize = maxPixelSize;
        return this;
    }

    /**
     * 设置压缩提示
     *
     * @param needShowCompressTip true : 获取截图/拍照后提示压缩
     */
    public PictureLauncher setNeedShowCompressTip(boolean needShowCompressTip) {
        this.needShowCompressTip = needShowCompressTip;
        return this;
    }

    /**
     * 设置是否需要裁剪
     */
    public PictureLauncher setNeedCrop(boolean needCrop) {
        this.needCrop = needCrop;
        return this;
    }

    /**
     * 设置回调通道
     */
    public interface PictureCallbackListener {
        /**
         * 返回图片文件
         *
         * @param filePath 文件Path
         */
        void onPictureReady(String filePath);
    }

    //===============================================================================
    // ----- >>> Request and Callback
    //===============================================================================
    public PictureLauncher registerLaunchers() {
        // AndroidX requires registerForActivityResult to run before the owner reaches STARTED, so
        // this method must be called early in the owner's lifecycle.
        permissionChecker = new EDPermissionChecker(owner.getLifecycle(), owner);

        // 相册
        openAlbumLauncher = owner.registerForActivityResult(
                new OpenAlbumContract(), uri -> {
                    // A null uri means the picker was cancelled, and a non-empty errorMsg means
                    // the launch failed; only a real pick is passed on to the cropper.
                    if (uri != null && TextUtils.isEmpty(errorMsg)) {
                        // 选取相册的图片
                        imageUri = uri;
                        startCrop(imageUri);
                    } else if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.showShortToast(errorMsg);
                    }
                });

        // 拍照
        takePhotoLauncher = owner.registerForActivityResult(
                new TakePhotoContract(), uri -> {
                    // The callback's uri is ignored: the capture intent was told to write to
                    // imageUri, so that field is what gets read here.
                    if (owner == null || imageUri == null || !TextUtils.isEmpty(errorMsg)) {
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.showShortToast(errorMsg);
                        }
                        return;
                    }
                    String imagePath = FileManage.getFilePathFromContentUri(AppConfig.getApplication(), imageUri, false);
                    // launchCamera creates the target file empty beforehand, so a size of zero
                    // means the camera wrote nothing, for example on cancel, and the result is
                    // dropped.
                    long size = FileManage.getFileSize(new File(imagePath));
                    if (size <= 0) {
                        return;
                    }
                    // 相机拍照成功
                    if (needCrop) {
                        // The crop is started 100 ms later on the owner view's handler instead of
                        // inside the result callback.
                        owner.getView().postDelayed(() -> startCrop(imageUri), 100);
                    } else {
                        // 复制拍照结果到新文件后直接处理, 不经过裁剪
                        File newOutputFile = new File(FileManage.getCacheDirPath(),
                                System.currentTimeMillis() + AppConfig.getLocalizedString(R.string.png));
                        // The photo is copied to a fresh cache file named with the current
                        // milliseconds plus the png string resource, and that file's Uri becomes
                        // outputUri.
                        Uri imageUri1 = FileManage.getFileUriFromContentUri(AppConfig.getApplication(), imageUri, true);
                        FileManage.copyFile(imageUri1, newOutputFile.getAbsolutePath());
                        outputUri = Uri.fromFile(newOutputFile);
                        processOutputImage();
                    }
                });
        // 裁剪
        cropPhotoLauncher =
                owner.registerForActivityResult(
                        new CropPhotoContract(),
                        uri -> {
                            // CropPhotoContract returns null on cancel or failure, so outputUri is
                            // cleared in that case.
                            outputUri = uri;
                            if (outputUri != null) {
                                processOutputImage();
                            } else {
                                if (!TextUtils.isEmpty(errorMsg)) {
                                    ToastUtils.showShortToast(errorMsg);
                                }
                            }
                        });
        return this;
    }

    /**
     * All three launchers must have been registered, or this throws.
     */
    public void release() {
        openAlbumLauncher.unregister();
        takePhotoLauncher.unregister();
        cropPhotoLauncher.unregister();
    }

    //===============================================================================
    // ----- >>> Pub
    //===============================================================================

    /**
     * 相册选择图目录
     */
    public void pickPhoto() {
        // The storage permissions are checked per API level; if any are missing, the rationale is
        // shown and onPermissionResult launches the album once they are granted.
        if (EDPermissionChecker.arePermissionsGrantedForApi(owner.requireContext(),
                EDPermissionChecker.getLegacyStoragePermissions())) {
            launchAlbum();
        } else {
            permissionChecker.showPermissionRationale(owner.requireActivity(), PERMISSION_PICK_PHOTO);
        }
    }

    /**
     * 启动ACT 剪裁图片
     *
     * @param image -- 源文件图片
     */
    public void cropImage(Image image) {
        // From Q on, only the image's content Uri is used; below Q, a non-empty path to an
        // existing regular file is turned into a Uri. Any other input returns silently with no
        // toast.
        errorMsg = "";
        // sdk29 对外闭环
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (image.getUri() == null) {
                return;
            }
            startCrop(image.getUri());
        } else {
            if (TextUtils.isEmpty(image.getPath())) {
                return;
            }
            File file = new File(image.getPath());
            if (file.exists() && !file.isDirectory()) {
                startCrop(FileManage.getUriForFile(AppConfig.getApplication(), file));
            }
        }
    }

    /**
     * 启动拍照
     */
    public void takePhoto() {
        // Like pickPhoto, but with camera permissions and the PERMISSION_CAMERA tag.
        if (EDPermissionChecker.arePermissionsGranted(owner.requireContext(), EDPermissionChecker.getCameraPermissions())) {
            launchCamera();
        } else {
            permissionChecker.showPermissionRationale(owner.requireActivity(), PERMISSION_CAMERA);
        }
    }

    //===============================================================================
    // ----- >>> Pri Func
    //===============================================================================

    private static final String PERMISSION_CAMERA = "permission_camera";
    /**
     * Tags passed to showPermissionRationale and matched in onPermissionResult to pick which
     * launch to resume.
     */
    private static final String PERMISSION_PICK_PHOTO = "permission_pick_photo";

    @Override
    public void onPermissionResult(String whichPermission, boolean allGranted,
                                   List grantedList, List deniedList) {
        // A partial grant does nothing, so the launch is not resumed.
        if (!allGranted) {
            return;
        }

        if (PERMISSION_CAMERA.equals(whichPermission)) {
            launchCamera();
        } else if (PERMISSION_PICK_PHOTO.equals(whichPermission)) {
            launchAlbum();
        }
    }

    /**
     * 拍照或选取图片 -> 统一回调
     *
     * @param photoPath -- 文件path
     */
    public final void notifyListener(String photoPath) {
        // May run on a thread-pool thread when processOutputImage compresses in the background, so
        // the listener must handle calls made off the main thread.
        if (owner instanceof PictureCallbackListener) {
            ((PictureCallbackListener) owner).onPictureReady(photoPath);
        }
    }

    /**
     * 启动相机剪裁器
     *
     * @param uri -- 待裁剪图片源
     */
    public final void startCrop(Uri uri) {
        // errorMsg is cleared first so that a leftover message doesn't block the crop callback; a
        // launch failure stores the tip and toasts it right away.
        errorMsg = "";
        try {
            cropPhotoLauncher.launch(uri);
        } catch (ActivityNotFoundException e) {
            errorMsg = AppConfig.getLocalizedString(R.string.tip_photo_not_use);
            ToastUtils.showShortToast(errorMsg);
        }
    }

    /**
     * 处理截图或者拍照后选取的图片
     */
    public final void processOutputImage() {
        // Outcomes: tip requested and compress setting 1 shows a dialog; tip requested with any
        // other setting compresses on a pool thread without asking; no tip compresses on the
        // calling thread.
        if (outputUri == null) {
            return;
        }
        // 不弹提示, 直接在后台压缩
        if (needShowCompressTip && EDConfig.getInstance().getCompressPicture(AppConfig.getApplication()) != 1) {
            // This background branch skips the file-existence check that the later paths make.
            String FILE_PATH = FileManage.getFilePathFromContentUri(AppConfig.getApplication(),
                    outputUri, false);
            ThreadPoolManager.getThreadPoolExecutor().submit(() -> {
                if (maxPixelSize > 0) {
                    BitmapUtil.shrinkFileToMaxPixels(FILE_PATH, maxPixelSize);
                } else {
                    BitmapUtil.compressImageFileDefault(FILE_PATH);
                }
                notifyListener(FILE_PATH);
            });
            return;
        }

        // 文件路径
        String FILE_PATH = FileManage.getFilePathFromContentUri(AppConfig.getApplication(),
                outputUri, false);
        // 如果截图文件失败, 弹出提示并退出
        if (!FileManage.exists(FILE_PATH)) {
            // A missing file only shows a toast if an earlier launch stored an error; otherwise it
            // returns silently.
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtils.showShortToast(errorMsg);
            }
            return;
        }

        // 提示是否压缩图片
        if (needShowCompressTip) {
            // Agree compresses and then delivers on a pool thread; cancel delivers the original
            // file, also on a pool thread.
            TipDetermineFragment fragment = TipDetermineFragment.newInstance(2);
            fragment.setTitleText(AppConfig.getLocalizedString(R.string.tip_whether_compress));
            fragment.setDetermineText(AppConfig.getLocalizedString(R.string.tip_compress_img));
            fragment.setCancelText(AppConfig.getLocalizedString(R.string.tip_original_img));
            fragment.setAgreeListener(() -> {
                // outputUri can be cleared by a new camera launch while the dialog is open, and
                // then the answer is ignored.
                if (outputUri == null) {
                    return;
                }
                ThreadPoolManager.getThreadPoolExecutor().submit(() -> {
                    if (maxPixelSize > 0) {
                        BitmapUtil.shrinkFileToMaxPixels(FILE_PATH, maxPixelSize);
                    } else {
                        BitmapUtil.compressImageFileDefault(FILE_PATH);
                    }
                    notifyListener(FILE_PATH);
                });
            });
            fragment.setCancelListener(() -> {
                if (outputUri == null) {
                    return;
                }
                ThreadPoolManager.getThreadPoolExecutor().submit(() -> notifyListener(FILE_PATH));
            });
            fragment.show(owner.getChildFragmentManager(), "tipDetermineFragment");
        } else {
            // Without the tip, the file is compressed synchronously on the calling thread,
            // normally the main thread of the result callback.
            if (maxPixelSize > 0) {
                BitmapUtil.shrinkFileToMaxPixels(FILE_PATH, maxPixelSize);
            } else {
                BitmapUtil.compressImageFileDefault(FILE_PATH);
            }
            notifyListener(FILE_PATH);
        }
    }

    /**
     * 启动相机
     */
    public final void launchCamera() {
        // A device without a camera gets a toast and an early return, but errorMsg stays empty.
        errorMsg = "";
        // 1.判断是否支持相机：
        if (!SystemUtil.hasCamera(owner.requireContext())) {
            ToastUtils.showToast(AppConfig.getApplication(),
                    AppConfig.getLocalizedString(R.string.tip_photo_not_use), false);
            return;
        }
        try {
            // 创建缓存文件
            File outputFile = new File(FileManage.getCacheDirPath() + System.currentTimeMillis()
                    + AppConfig.getLocalizedString(R.string.png));
            try {
                if (!outputFile.exists()) {
                    // The empty file lets the camera callback tell "nothing written" from a real
                    // photo by its size; a failure to create it is only logged.
                    outputFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The capture intent gets this Uri through EXTRA_OUTPUT, and the camera callback reads
            // the photo back from it.
            imageUri = FileManage.getUriForFile(AppConfig.getApplication(), outputFile);
            // 启动拍照acitivty
            takePhotoLauncher.launch(imageUri);
        } catch (ActivityNotFoundException e) {
            errorMsg = AppConfig.getLocalizedString(R.string.tip_photo_not_use);
            ToastUtils.showShortToast(errorMsg);
        }
    }

    /**
     * 启动相册选取图片
     */
    public final void launchAlbum() {
        errorMsg = "";
        try {
            // A failure to launch stores the tip in errorMsg and shows it as a toast.
            openAlbumLauncher.launch(imageUri);
        } catch (ActivityNotFoundException e) {
            errorMsg = AppConfig.getLocalizedString(R.string.tip_photo_not_use);
            ToastUtils.showShortToast(errorMsg);
        }
    }

    //===============================================================================
    // ----- >>> Inner Class
    //===============================================================================

    /**
     * 打开相册
     */
    public class OpenAlbumContract extends ActivityResultContract<Uri, Uri> {
        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, Uri input) {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
            } else {
                intent = new Intent(Intent.ACTION_PICK);
            }
            intent.setType("image/*");
            return intent;
        }

        @Override
        public Uri parseResult(int resultCode, @Nullable Intent intent) {
            // resultCode is not checked; a cancelled pick usually carries no intent or data, so
            // null comes back.
            if (intent == null) return null;
            return intent.getData();
        }
    }

    /**
     * 相机拍照
     */
    public class TakePhotoContract extends ActivityResultContract<Uri, Uri> {

        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, Uri input) {
            // Clearing outputUri here keeps a crop or copy result from an earlier run from being
            // processed again.
            outputUri = null;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, input);
            intent.resolveActivityInfo(AppConfig.getApplication().getPackageManager(), 0);
            return intent;
        }

        @Override
        public Uri parseResult(int resultCode, @Nullable Intent intent) {
            if (intent == null) return null;
            // The camera callback never uses this value and reads imageUri instead.
            return (Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        }
    }

    /**
     * 启动剪裁器
     */
    public class CropPhotoContract extends ActivityResultContract<Uri, Uri> {
        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, Uri input) {
            // Targets the in-app crop activity; the source Uri goes into a bundle, and the output
            // is a new empty PNG file in the cache directory.
            Intent intent = new Intent(owner.requireContext(), CropImageActivity.class);

            String dir = FileManage.getCacheDirPath();
            File childFile = new File(dir, System.currentTimeMillis() + AppConfig.getLocalizedString(R.string.png));
            try {
                if (!childFile.exists() && !childFile.createNewFile()) {
                    // If the output file can't be created, a bare Intent with no target is
                    // returned in place of a crop request.
                    return new Intent();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            Uri output;
            // SDK 24 以下
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                output = Uri.fromFile(childFile);
            } else {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                output = FileManage.getUriForFile(AppConfig.getApplication(), childFile);
            }

            CropImageOptions cropImageOptions = new CropImageOptions();
            cropImageOptions.outputCompressFormat = Bitmap.CompressFormat.PNG;
            cropImageOptions.borderCornerColor = AppConfig.getColor(R.color.fill_color_00C5A1);
            cropImageOptions.guidelinesColor = AppConfig.getColor(R.color.fill_color_00C5A1);
            cropImageOptions.borderLineColor = AppConfig.getColor(R.color.fill_color_00C5A1);
            cropImageOptions.outputUri = output;
            cropImageOptions.autoZoomEnabled = true;

            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", input);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropImageOptions);

            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            return intent;
        }

        @Override
        public Uri parseResult(int resultCode, @Nullable Intent intent) {
            // A cancel, a non-OK result or a missing intent gives null; otherwise the cropped
            // file's Uri is read from the CropImage.ActivityResult extra.
            if (intent == null || resultCode != Activity.RESULT_OK) {
                return null;
            } else {
                return ((CropImage.ActivityResult) intent.getExtras().getParcelable("CROP_IMAGE_EXTRA_RESULT")).getUri();
            }
        }

    }

    /**
     * Input for cropImage: uri is used from Q on and path below it; time and name are not read in
     * this class.
     */
    public static class Image {
        String path;
        long time;
        String name;
        Uri uri;

        public Image(String path, long time, String name, Uri uri) {
            this.path = path;
            this.time = time;
            this.name = name;
            this.uri = uri;
        }

        public String getPath() {
            return path;
        }

        public long getTime() {
            return time;
        }

        public Uri getUri() {
            return uri;
        }
    }

}
