/*
 * Shows the signed-in user's nickname, ID and avatar, and lets the user copy the ID, rename
 * themselves, replace the avatar or open the account-cancel page. A new avatar comes from the
 * camera or the gallery. It goes through a crop screen, except when no camera feature is reported
 * after capture. It is then shrunk to about 512 KiB, shown, copied to the private avatar path and
 * uploaded. Shared fields carry state between these steps: imageUri holds the capture target,
 * outputUri the final image, and errorMsg any launch failure. The nested view model sends requests
 * to a presenter, and the activity observes the presenter's results as events on the shared
 * UserCallback.
 */
package com.melnoro.mindmaster.view.app_view.user;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.custom_view.cropper.CropImage;
import com.melnoro.custom_view.cropper.CropImageActivity;
import com.melnoro.custom_view.cropper.CropImageOptions;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.edbean.event.EUser;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.mindmaster.databinding.ActivityUserInfoBasicBinding;
import com.melnoro.mindmaster.presenter.UserPresenter;
import com.melnoro.mindmaster.presenter.UserPresenterImpl;
import com.melnoro.mindmaster.presenter.callback.UserCallback;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.ClipboardUtils;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.FileManage;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.melnoro.util.SystemUtil;
import com.google.android.material.appbar.AppBarLayout;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 用户基本信息页面：昵称、ID、头像修改及注销账号入口
 */
public class UserInfoBasicActivity extends EDBaseActivity implements View.OnClickListener, EDPermissionChecker.PermissionReceiver {

    ActivityUserInfoBasicBinding binding;
    /**
     * Created in initParams; onResume and the click handlers call it, so they need it to exist
     * first.
     */
    private UserBaseViewModel viewModel;
    UpdateUserInfoDialog updateUserInfoDialog;

    /**
     * Content URI of the preview file that the camera writes into; set in takePhotoWithPermission
     * just before launch.
     */
    private Uri imageUri;
    /**
     * Final avatar image read by saveAndShowAvatar; filled from the crop result or from the cache
     * copy in the no-camera branch.
     */
    private Uri outputUri;
    /**
     * Reset to empty before each launch and set to a message when a launch throws; result
     * callbacks show it only when they get no image.
     */
    private String errorMsg;

    /**
     * The launchers are registered as field initializers, during construction, which meets the
     * rule that activity-result registration happens before the activity is started.
     */
    ActivityResultLauncher<Uri> takePhotoLauncher = registerForActivityResult(new TakePhotoContract(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri result) {
            // This checks the imageUri field set before launch, not the parsed result.
            if (imageUri != null) {
                if (SystemUtil.hasCamera(UserInfoBasicActivity.this)) {
                    // The crop screen is started after a 100 ms delay posted on the avatar view,
                    // not straight from the result callback.
                    binding.ivMainpageHead.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startCrop(imageUri);
                        }
                    }, 100L);
                } else {
                    // Without a camera feature the crop step is skipped: the captured image is
                    // copied into a timestamped PNG in the image cache and used directly as the
                    // avatar.
                    File file = new File(FileManage.getImageCacheDir(),  System.currentTimeMillis() + getString(R.string.png));
                    FileManage.copyFile(FileManage.saveUriToFile(UserInfoBasicActivity.this, imageUri, true), file.getAbsolutePath());
                    outputUri = Uri.fromFile(file);
                    saveAndShowAvatar();
                }
            } else {
                if (!TextUtils.isEmpty(errorMsg)) {
                    showToast(errorMsg);
                }
            }
        }
    });
    ActivityResultLauncher<Uri> openAlbumLauncher = registerForActivityResult(new OpenAlbumContract(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri result) {
            // A null result means the pick was cancelled or returned no data.
            if (result != null) {
                saveAlbumImageAndCrop(result);
            } else {
                if (!TextUtils.isEmpty(errorMsg)) {
                    showToast(errorMsg);
                }
            }
        }
    });
    ActivityResultLauncher<Uri> cropPhotoLauncher = registerForActivityResult(new CropPhotoContract(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri result) {
            // The crop contract yields null unless the crop ended with RESULT_OK, so a cancelled
            // crop changes nothing on screen.
            outputUri = result;
            if (outputUri != null) {
                saveAndShowAvatar();
            } else {
                if (!TextUtils.isEmpty(errorMsg)) {
                    showToast(errorMsg);
                }
            }
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUserInfoBasicBinding.inflate(getLayoutInflater());
        setStatusBarStyle(AppConfig.getColor(R.color.fill_color_ffffff), true);
        setContentView(binding.getRoot());
        // Listeners and the first view refresh need the inflated binding, so this runs after
        // setContentView.
        initListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateUserInfoDialog != null) {
            // Closes the nickname dialog and its keyboard so neither outlives the activity.
            updateUserInfoDialog.hideKeyboardAndDismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests user info on every resume; the reply arrives as a user-info event handled in
        // initParams.
        viewModel.loadUserInfo(LoginConst.getInstance().getUserId());
    }

    @Override
    public void initParams() {
        viewModel = new ViewModelProvider(this).get(UserBaseViewModel.class);
        viewModel.getUserCallback().getUploadAvatarEvent().observe(this, event -> onUploadAvatarResult(event));
        viewModel.getUserCallback().getModifyUserEvent().observe(this, new Observer<EUser.ModifyUserEvent>() {
            @Override
            public void onChanged(EUser.ModifyUserEvent callback) {
                // The new nickname is read back from default preferences under nick_name, not from
                // the event, and pushed to both the text view and the app-wide userName.
                if (callback.isSuccess()) {
                    final String nickName = (String) SharedPreferenceUtil.getDefaultPreference(UserInfoBasicActivity.this,
                            "nick_name", "");
                    binding.tvUserBasicNickname.setText(nickName);
                    getAppViewModel().userName.postValue(nickName);
                    // Posting again to userAvatar, even an empty value, notifies its observers.
                    if (TextUtils.isEmpty(getAppViewModel().userAvatar.getValue()))
                        getAppViewModel().userAvatar.postValue("");
                    if (updateUserInfoDialog != null) {
                        updateUserInfoDialog.hideKeyboardAndDismiss();
                    }
                } else {
                    ToastUtils.showToastText(UserInfoBasicActivity.this, StringUtils.isEmptyOrSpace(callback.getErrorMessage()) ?
                            getString(R.string.tip_update_failed) : callback.getErrorMessage(), false);
                }
            }
        });
        viewModel.getUserCallback().getUserInfoBasicEvent().observe(UserInfoBasicActivity.this, new Observer<EDCommunityEvent.EDUserInfoBasicEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDUserInfoBasicEvent event) {
                // Logs out when the server asks for login or local login state is flagged. The
                // order is login constants, then app config, then the base check that reacts to
                // the logged-out state.
                if (event.isToLogin() || LoginConst.getInstance().isShouldExitCurrentLogin()) {
                    LoginConst.getInstance().logout(UserInfoBasicActivity.this);
                    AppConfig.getInstance().logoutUser();
                    checkLogin();
                }
            }
        });
    }

    private void onUploadAvatarResult(EUser.UploadAvatarEvent event) {
        try  {
            // On a failed upload the local copy made in saveAndShowAvatar is deleted and the
            // server avatar downloaded again. The view is then refreshed and the server message
            // shown, or a default text when it is blank.
            if (!event.isSuccess()) {
                //check if private avatar exists
                File file = new File(AppConfig.getInstance().getAvatarPath());
                if (file.exists()) {
                    file.delete();
                }
                AppConfig.getInstance().downloadAvatar();
                refreshUserInfoView();
                ToastUtils.showToast(this, StringUtils.isEmptyOrSpace(event.getErrorMessage()) ? getString(R.string.tip_update_head_fail) : event.getErrorMessage(), false);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPermissionResult(String key, boolean isAllGranted, List<String> grantedPermissions, List<String> deniedPermissions) {
        // Dispatches by request key: the storage key opens the album, and both camera keys open
        // the camera.
        if ("permission_storage".equals(key)) {
            openAlbumWithPermission();
        } else if ("permission_camera".equals(key)) {
            takePhotoWithPermission();
        } else if ("permission_camera_update_head".equals(key)) {
            takePhotoWithPermission();
        }
    }

    public class TakePhotoContract extends ActivityResultContract<Uri, Uri> {

        @Override
        public Intent createIntent(Context context, Uri input) {
            // Clears any previous result before a new capture, so a stale image is not reused.
            outputUri = null;
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the photo into the given URI instead of returning a bitmap.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, input);
            return takePictureIntent;
        }

        @Override
        public Uri parseResult(int resultCode, Intent intent) {
            return null == intent ? null : intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        }
    }

    public class OpenAlbumContract extends ActivityResultContract<Uri, Uri> {

        @Override
        public Intent createIntent(Context context, Uri input) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // setDataAndType replaces the data set by the constructor with the same URI and adds
            // the image MIME type.
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            return intent;
        }

        @Override
        public Uri parseResult(int resultCode, Intent intent) {
            return (null == intent) ? null : intent.getData();
        }
    }

    /**
     * Launch failures are recorded in errorMsg instead of thrown; the user sees them only in a
     * later null result.
     */
    public final void startCrop(Uri source) {
        try {
            errorMsg = "";
            cropPhotoLauncher.launch(source);
        } catch (ActivityNotFoundException e) {
            errorMsg = getString(R.string.tip_photo_not_use);
        }
    }

    public final void saveAlbumImageAndCrop(Uri source) {
        // The copy made here is not used: the crop starts from the original gallery URI.
        FileManage.saveUriToFile(AppConfig.getApplication(), source, false);
        startCrop(source);
    }

    public class CropPhotoContract extends ActivityResultContract<Uri, Uri> {

        @Override
        public Intent createIntent(Context context, Uri input) {
            Intent intent = new Intent(UserInfoBasicActivity.this, CropImageActivity.class);
            final String path = FileManage.getImageCacheDir();
            // Crop output target: a new file named with the current milliseconds plus the PNG
            // suffix, in the image cache directory.
            File file = new File(path, System.currentTimeMillis() + getString(R.string.png));
            try {
                if (file.exists() || file.createNewFile()) {
                } else {
                    // When the file neither exists nor can be created, a bare Intent with no
                    // component is returned in place of the crop screen.
                    return new Intent();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                fileUri = FileManage.getUriForFile(UserInfoBasicActivity.this, file);
            } else {
                fileUri = Uri.fromFile(file);
            }
            final CropImageOptions cropImageOptions = new CropImageOptions();
            cropImageOptions.outputCompressFormat = Bitmap.CompressFormat.PNG;
            cropImageOptions.borderCornerColor = AppConfig.getColor(R.color.fill_color_00C5A1);
            cropImageOptions.guidelinesColor = AppConfig.getColor(R.color.fill_color_00C5A1);
            cropImageOptions.borderLineColor = AppConfig.getColor(R.color.fill_color_00C5A1);
            cropImageOptions.outputUri = fileUri;
            cropImageOptions.autoZoomEnabled = true;
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", input);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropImageOptions);
            // The crop screen reads source and options from one bundle under these key strings, so
            // the keys must match what CropImageActivity expects.
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            return intent;
        }

        @Override
        public Uri parseResult(int resultCode, Intent intent) {
            Uri uri = null;
            if (null != intent && resultCode == RESULT_OK) {
                // The cropped image URI is nested in a CropImage.ActivityResult parcelable in the
                // result extras.
                uri = ((CropImage.ActivityResult) intent.getExtras().getParcelable("CROP_IMAGE_EXTRA_RESULT")).getUri();
            }
            return uri;
        }
    }

    public final void saveAndShowAvatar() {
        // Resolves outputUri to a file path; an empty path aborts with a toast before anything is
        // shown or uploaded.
        final String avatarPath = FileManage.getPathFromUri(AppConfig.getApplication(), outputUri, false);
        if (TextUtils.isEmpty(avatarPath)) {
            showToast(getString(R.string.tip_save_avatar_fail));
            return;
        }
        final long fileSize = FileManage.getFileSize(new File(avatarPath));
        // Files over 524288 bytes (512 KiB) are shrunk, with the size ratio as a percentage
        // argument. For example, a 1048576-byte file gives sizeRate 0.5 and passes 50; the 50
        // fallback covers a ratio that is not positive.
        if (fileSize > 524288) {
            float sizeRate = (524288*1.0f)/ fileSize;
            BitmapUtil.shrinkFileByPixels(avatarPath, 524288, sizeRate > 0.0f ? (int)(100 * sizeRate):50);
        }
        // Decoded only to get width and height for the upload and to confirm the file is a
        // readable image; it is recycled at the end.
        Bitmap bitmap = BitmapUtil.loadBitmap(avatarPath);
        if (null != bitmap) {
            binding.ivMainpageHead.setVisibility(View.VISIBLE);
            binding.tvMineAvatar.setVisibility(View.INVISIBLE);
            ImageLoader.loadImageWithSignature(this, avatarPath, binding.ivMainpageHead,
                    com.melnoro.mindmaster.R.drawable.icon_head, com.melnoro.mindmaster.R.drawable.icon_head, false);
            // The zero x and y passed here mean no crop offset is sent with the upload.
            viewModel.uploadAvatar(avatarPath, bitmap.getWidth(), bitmap.getHeight(),
                    0, 0, LoginConst.getInstance().getUserId());
            // A copy is kept at the private avatar path only when a username is set;
            // onUploadAvatarResult deletes this copy if the upload fails.
            if (!TextUtils.isEmpty(AppConfig.getInstance().getUsername())) {
                FileManage.copyFile(avatarPath, AppConfig.getInstance().getAvatarPath());
            }
            bitmap.recycle();
        }
    }

    public final void initListeners() {
        binding.ivUserinfoBack.setOnClickListener(this);
        binding.llUserBaseId.setOnClickListener(this);
        binding.llUserBaseNickName.setOnClickListener(this);
        binding.ivMainpageHead.setOnClickListener(this);
        binding.tvMineAvatar.setOnClickListener(this);
        binding.tvCancelAccount.setOnClickListener(this);
        // Header icon fade: alpha is |offset| / 80 dp, so it is 0 with the bar fully expanded, 0.5
        // when 40 dp is scrolled away, and stays 1 beyond 80 dp.
        final int toolbarHeight = DensityUtil.dp2px(this, 80F);
        binding.appBarMainpage.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                float alpha = 1.0f;
                if (Math.abs(verticalOffset) <= toolbarHeight) {
                    alpha = Math.abs(verticalOffset) / (float)toolbarHeight;
                    alpha = Math.min(alpha, 1.0f);
                }
                binding.ivUserinfo.setAlpha(alpha);
            }
        });
        // Turns off nested scrolling on the app bar itself.
        binding.appBarMainpage.setNestedScrollingEnabled(false);
        refreshUserInfoView();
    }

    public final void openAlbumWithPermission() {
        try {
            errorMsg = "";
            // The album contract ignores its input, so null is passed.
            openAlbumLauncher.launch(null);
        } catch (ActivityNotFoundException | AndroidRuntimeException e) {
            errorMsg = getString(R.string.tip_photo_not_use);
        }
    }

    public final void takePhotoWithPermission() {
        try {
            // With no camera feature the capture is refused right away with the "not usable"
            // message.
            if (!SystemUtil.hasCamera(this)) {
                showToast(getString(R.string.tip_photo_not_use));
                return;
            }
            errorMsg = "";
            outputUri = null;
            //新建预览头像文件
            File previewFile = new File(FileManage.getPrivateDirPath(AppConfig.getApplication()) + getString(R.string.head_str) + getString(R.string.jpg));
            try {
                if (previewFile.exists()) {
                    previewFile.delete();
                }
                previewFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            imageUri = FileManage.getUriForFile(this, previewFile);
            takePhotoLauncher.launch(imageUri);
        } catch (ActivityNotFoundException e) {
            errorMsg = getString(R.string.tip_photo_not_use);
        }
    }

    public final void refreshUserInfoView() {
        String nickName = (String) SharedPreferenceUtil.getDefaultPreference(this,
                "nick_name", "");
        // The preference helper may return null, which becomes an empty string so setText and the
        // initial letter below stay safe.
        if (nickName == null) nickName = "";
        binding.tvUserBasicNickname.setText(nickName);

        // The photo view and the letter view are mutually exclusive: when no stored avatar loads,
        // the first letter of the nickname is shown instead.
        final boolean isLoad = AppConfig.getInstance().loadAvatarImage(binding.ivMainpageHead);
        binding.ivMainpageHead.setVisibility(isLoad ? View.VISIBLE : View.INVISIBLE);
        binding.tvMineAvatar.setVisibility(isLoad ? View.INVISIBLE : View.VISIBLE);
        if (!TextUtils.isEmpty(nickName) && nickName.length() > 0) {// 取第一个字符作为头像缩写
            // For example, nickname "li" gives "L".
            binding.tvMineAvatar.setText(nickName.substring(0, 1).toUpperCase());
        }
        binding.tvUserBasicId.setText(String.valueOf(LoginConst.getInstance().getUserId()));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == binding.ivUserinfoBack.getId()) {// 返回按钮
            finish();
        } else if (view.getId() == binding.llUserBaseId.getId()) {// 复制id按钮按钮
            ClipboardUtils.copyTextToClipboard(this, binding.tvUserBasicId.getText().toString());
            ToastUtils.showToastText(this, getString(R.string.tip_has_copy_id), false);
        } else if (view.getId() == binding.llUserBaseNickName.getId()) {// 点击修改昵称
            // show update dialog
            updateUserInfoDialog = UpdateUserInfoDialog.newInstance();
            // Type 0 is passed for the nickname dialog; the current nickname prefills its content.
            updateUserInfoDialog.setType(0);
            updateUserInfoDialog.setTitle(getString(R.string.tip_update_nickname));
            updateUserInfoDialog.setContent(binding.tvUserBasicNickname.getText());
            updateUserInfoDialog.setAgreeListener(new UpdateUserInfoDialog.OnAgreeListener() {
                @Override
                public void onAgree(String content) {
                    // The entered text goes to the view model with null as the third argument; the
                    // result comes back as a ModifyUserEvent.
                    viewModel.updateUserInfo(LoginConst.getInstance().getUserId(), content, null);
                }
            });
            updateUserInfoDialog.show(getSupportFragmentManager(), "updateUserInfoDialog");
        } else if (view.getId() == binding.ivMainpageHead.getId() || view.getId() == binding.tvMineAvatar.getId()) {// 点击修改头像
            // No chooser opens without a network, since the chosen image is uploaded.
            if (!checkNetwork()) return;
            // show choose photo method
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(UserInfoBasicActivity.this);
            alertDialog.setItems(new String[]{getString(R.string.camera), getString(R.string.gallery)}, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Item 0 is the camera and any other item the gallery, matching the array
                    // order above. Each path launches directly when its permissions are granted,
                    // or else shows a rationale keyed for onPermissionResult.
                    if (which == 0) {
                        if (EDPermissionChecker.arePermissionsGranted(UserInfoBasicActivity.this, EDPermissionChecker.getCameraPermissions())) {
                            takePhotoWithPermission();
                        } else {
                            permissionChecker
                                    .showPermissionRationale(UserInfoBasicActivity.this,"permission_camera_update_head");
                        }
                    } else {
                        if (EDPermissionChecker.arePermissionsGrantedForApi(UserInfoBasicActivity.this, EDPermissionChecker.getLegacyStoragePermissions())) {
                            openAlbumWithPermission();
                        } else {
                            permissionChecker
                                    .showPermissionRationale(UserInfoBasicActivity.this, "permission_storage");
                        }
                    }
                }
            });
            alertDialog.show();
        } else if (view.getId() == binding.tvCancelAccount.getId()) {
            Intent intent = new Intent();
            // Opens the account URL with the action named in a string resource, which hands it to
            // whatever app handles that action.
            intent.setAction(getString(R.string.action_view));
            Uri uri = Uri.parse(NetConst.ACCOUNT_URL);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    /**
     * AndroidViewModel keeps this object across configuration changes, so the same UserCallback
     * and its events survive activity recreation.
     */
    public static class UserBaseViewModel extends AndroidViewModel {

        private final UserCallback userCallback = new UserCallback();
        private final UserPresenter userPresenter;

        public UserBaseViewModel(@NonNull Application application) {
            super(application);
            // The presenter reports into the same callback whose events the activity observes;
            // requests go out here and results come back there.
            userPresenter = new UserPresenterImpl(userCallback);
        }
        public UserCallback getUserCallback() { return userCallback; }

        /**
         * Each method hands its arguments to a presenter call and returns nothing; results arrive
         * only as UserCallback events.
         */
        public void loadUserInfo(int userID) {
            this.userPresenter.cancelAccount(userID);
        }

        public void updateUserInfo(int userID, String nickName, String auto) {
            this.userPresenter.uploadAvatar(userID, nickName, auto);
        }

        public void uploadAvatar(String filePath, int width, int height, int x, int y, int userID) {
            this.userPresenter.saveUserSettings(filePath, width, height, x, y, userID);
        }

    }

}
