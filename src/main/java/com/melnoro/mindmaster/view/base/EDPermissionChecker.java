/*
 * Checks and requests Android runtime permissions for an activity or fragment, and keeps a
 * per-permission counter in shared preferences that decides whether to show the system prompt, an
 * in-app permission dialog or a tip leading to app settings. Static helpers return permission
 * arrays by API level and read the current grant state. An instance registers a
 * multiple-permission launcher on its caller when built and unregisters it at ON_DESTROY.
 * requestPermissions stores resultType and the requested set in fields, and the launcher callback
 * reads them to update counters, refresh or dismiss the dialog and notify the PermissionReceiver.
 */
package com.melnoro.mindmaster.view.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.EDPermissionImpl;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.dialog.TipDeterminePermissionFragment;
import com.melnoro.mindmaster.view.app_view.other.PermissionDialog;
import com.melnoro.mindmaster.view.app_view.tencent_push.OpenNotifyDialog;
import com.melnoro.util.Device;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EDPermissionChecker {

    /**
     * Must be implemented by the caller given to the constructor, or no launcher is registered. It
     * is called only after a system request in which nothing was denied, so success is always true
     * there.
     */
    public interface PermissionReceiver {
        void onPermissionResult(String resultType, boolean success, List<String> granted, List<String> denied);
    }

    public static final int PERMISSIONS_DENIED = 1;
    /**
     * Reuses the platform's granted code; the shown code never reads either constant.
     */
    public static final int PERMISSIONS_GRANTED = PackageManager.PERMISSION_GRANTED;

    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";

    /**
     * Stays null when the caller is not a PermissionReceiver, and is set back to null at
     * ON_DESTROY, so every launch checks it first.
     */
    @Nullable
    private ActivityResultLauncher<String[]> permissionLauncher;

    /**
     * Holds the full array from the latest requestPermissions call, including entries already
     * granted, so the callback can test the whole set before dismissing the dialog.
     */
    String[] permissions;

    /**
     * A stored denial count at or above this, or any negative stored value, makes
     * requestPermissions skip the system prompt and show the settings tip or the permission dialog
     * instead.
     */
    private final int limitCount = 1;

    /**
     * resultType keys: showPermissionRationale maps each one to a tip and a permission set, and
     * the key is passed back unchanged to the receiver.
     */
    public static final String PERMISSION_STORAGE = "permission_storage";
    public static final String PERMISSION_MEDIA = "permission_media";
    public static final String PERMISSION_PICK_PHOTO = "permission_pick_photo";
    public static final String PERMISSION_CAMERA = "permission_camera";
    public static final String PERMISSION_CAMERA_AI_GENERATE_PHOTO = "permission_camera_ai_generate_photo";
    public static final String PERMISSION_CAMERA_UPDATE_HEAD = "permission_camera_update_head";
    public static final String PERMISSION_TAKE_PHOTO = "permission_take_photo";
    public static final String PERMISSION_AUDIO = "permission_audio";
    public static final String PERMISSION_CALENDAR = "permission_calendar";

    /**
     * Overwritten by every requestPermissions call that has something to ask, so a result reports
     * the type of the most recent request.
     */
    private String resultType = "";

    /**
     * Both extras are added to the app-details intent only when openAppSettings gets a non-blank
     * permission.
     */
    private static final String EXTRA_PERMISSION_LIST = "permissionList";

    private static final String EXTRA_IS_GET_PERMISSION = "isGetPermission";

    public static String[] getLegacyStoragePermissions() {
        // From API 33 on this returns an empty array, which showPermissionRationale treats as
        // nothing to ask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{};
        } else {
            return new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        }
    }

    @SuppressLint("InlinedApi")
    public static String[] getAudioPermissions() {
        return new String[]{"android.permission.RECORD_AUDIO"};
    }

    @SuppressLint("InlinedApi")
    public static String getBluetoothConnectPermission() {
        return "android.permission.BLUETOOTH_CONNECT";
    }

    @SuppressLint("InlinedApi")
    public static String[] getCalendarPermissions() {
        return new String[]{"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"};
    }

    public static String[] getCameraPermissions() {
        return new String[]{
                Manifest.permission.CAMERA
        };
    }

    /**
     * isPermissionGranted and requestPermission treat a blank name as already granted.
     */
    public static String getNoPermission() {
        return "";
    }

    public static String[] getMediaPermissions() {
        return EDPermissionImpl.getMediaPermissions();
    }

    public static String getReadStoragePermission() {
        return Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static String[] getStoragePermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    public static String getWriteStoragePermission() {
        return Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    /**
     * Returns true for a null or blank name without asking the platform.
     */
    public static boolean isPermissionGranted(@NonNull Context context, String permission) {
        if (StringUtils.isBlank(permission)) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Unlike arePermissionsGrantedForApi, this checks storage permissions on every API level; an
     * empty array yields true.
     */
    public static boolean arePermissionsGranted(@NonNull Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Example: on API 29 or higher, {WRITE_EXTERNAL_STORAGE, CAMERA} depends only on CAMERA.
     */
    public static boolean arePermissionsGrantedForApi(@NonNull Context context, String[] permissions) {
        for (String permission : permissions) {
            //android 10无需使用存储卡
            if ((getWriteStoragePermission().equalsIgnoreCase(permission) || getReadStoragePermission().equalsIgnoreCase(permission)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 读存储权限仅在Android 10以下才需要获取
     */
    public static boolean isStoragePermissionGranted(@NonNull Context c) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return ContextCompat.checkSelfPermission(c,
                getReadStoragePermission()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * When notifications are on, this also calls OpenNotifyDialog.recordNotifyClosed, so a plain
     * check has that side effect.
     */
    public static boolean isNotificationEnabled(Context context) {
        boolean isNotificationEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (isNotificationEnabled) {
            OpenNotifyDialog.recordNotifyClosed(context);
        }
        return isNotificationEnabled;
    }

    public static void openAppSettings(Context context) {
        openAppSettings(context, null);
    }

    /**
     * 直接跳转应用设置界面
     */
    public static void openAppSettings(Context context, String settingPermission) {
        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK lets a non-activity context start the settings screen.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!StringUtils.isBlank(settingPermission)) {
            Bundle bundle = new Bundle();
            ArrayList<String> permissionList = new ArrayList<>();
            permissionList.add(settingPermission);
            bundle.putStringArrayList(EXTRA_PERMISSION_LIST, permissionList);
            i.putExtras(bundle);
            // 去设置页面提示，带权限
            i.putExtra(EXTRA_IS_GET_PERMISSION, true);
        }
        context.startActivity(i);
    }

    /**
     * The last dialog built by showPermissionDialog. The result callback refreshes its items on
     * each denial and dismisses it once every entry in permissions is granted.
     */
    private PermissionDialog permissionDialog;

    /**
     * Registration happens here because the Activity Result API requires it before the caller
     * reaches STARTED. Returning early leaves both the launcher and the lifecycle observer unset.
     */
    @SuppressWarnings("rawtypes")
    public EDPermissionChecker(Lifecycle lifecycle, ActivityResultCaller resultCaller) {
        if (!(resultCaller instanceof PermissionReceiver)) {
            return;
        }

        permissionLauncher = resultCaller.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map result) {
                // An empty result map ends the callback with no counter update and no receiver
                // call.
                if (result.size() == 0) {
                    return;
                }

                // The activity is needed for shouldShowRequestPermissionRationale. If a fragment
                // has no activity, rationale stays false and every denial is stored as -2.
                FragmentActivity activity = null;
                if (resultCaller instanceof FragmentActivity) {
                    activity = ((FragmentActivity) resultCaller);
                } else if (resultCaller instanceof Fragment) {
                    activity = ((Fragment) resultCaller).getActivity();
                }

                List<String> success = new ArrayList<>();
                List<String> failed = new ArrayList<>();

                for (Object obj : result.entrySet()) {
                    Map.Entry item = (Map.Entry) obj;
                    String agree = (String) item.getKey();
                    boolean shouldShow = false;

                    // granted
                    if ((boolean) item.getValue()) {
                        success.add(agree);
                        // Stored values per permission name: -1 after a grant, a positive count of
                        // denials while the system would still show a rationale, and -2 once it
                        // would not. Example: a stored 0 or -1 followed by a denial with rationale
                        // becomes 1; a denial without rationale becomes -2.
                        SharedPreferenceUtil.putOtherConfig(AppConfig.getApplication(), agree, -1);
                    } else {
                        failed.add(agree);
                        if (activity != null) {
                            shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(activity, agree);
                        }
                        int deniedCount = (int) SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(), (String) item.getKey(), 0);
                        int newCount;
                        // denied
                        if (shouldShow) {
                            newCount = deniedCount == -1 ? 1 : deniedCount + 1;
                        } else {
                            newCount = -2;
                        }
                        SharedPreferenceUtil.putOtherConfig(AppConfig.getApplication(), (String) item.getKey(), newCount);
                        if (permissionDialog != null) {
                            permissionDialog.refreshPermissionItem(agree);
                        }
                    }
                }

                // The whole requested set is checked, not just this result map, because the dialog
                // requests one permission at a time.
                if (permissions != null) {
                    boolean allGranted = true;
                    for (String permission : permissions) {
                        if (activity != null && !EDPermissionChecker.isPermissionGranted(activity, permission)) {
                            allGranted = false;
                            break;
                        }
                    }
                    if (allGranted && permissionDialog != null) {
                        permissionDialog.dismiss();
                    }
                }


                // Denials only update counters and the dialog; the receiver hears nothing about
                // them.
                if (failed.isEmpty()) {
                    ((PermissionReceiver) resultCaller).onPermissionResult(resultType, true, success, failed);
                }
            }
        });

        // Clearing the field makes later requestPermissions calls return false without launching.
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    if (permissionLauncher != null) {
                        permissionLauncher.unregister();
                    }
                    permissionLauncher = null;
                }
            }
        });
    }

    /**
     * Shows a non-cancelable tip whose agree button opens this app's system details page.
     */
    public final void showSettingsTip(FragmentActivity activity) {
        if (activity == null) return;
        TipDetermineFragment fragment = TipDetermineFragment.newInstance(2);
        fragment.setTitleText(activity.getString(R.string.tip_to_set_permission));
        fragment.setDetermineText(activity.getString(R.string.settings));
        fragment.setCancelText(activity.getString(R.string.tip_iknow));
        fragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
            @Override
            public void onAgree() {
                Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(i);
            }
        });
        fragment.setCancelable(false);
        fragment.show(activity.getSupportFragmentManager(), "tipDetermineFragment");
    }

    /**
     * If CAMERA or WRITE_EXTERNAL_STORAGE appears anywhere in the array, the dialog is skipped and
     * the whole array goes to the system prompt at once. Otherwise a PermissionDialog lists the
     * permissions, and each one switched on launches a single-permission request.
     * requestPermissions calls this only with a non-null activity, because a null activity forces
     * hasPermission to false.
     */
    public final void showPermissionDialog(FragmentActivity activity, String[] permissions) {
        for (String str : permissions) {
            if (str.equals(Manifest.permission.CAMERA) || str.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (permissionLauncher != null) {
                    permissionLauncher.launch(permissions);
                }
                return;
            }
        }
        permissionDialog = new PermissionDialog();
        permissionDialog.setPermissions(permissions);
        permissionDialog.setPermissionListener(new PermissionDialog.PermissionListener() {
            @Override
            public void onPermissionChanged(String permission, boolean allowed) {
                if (allowed && permissionLauncher != null) {
                    permissionLauncher.launch(new String[]{permission});
                }
            }
        });
        permissionDialog.show(activity.getSupportFragmentManager(), "permissionDialog");
    }

    /**
     * 请求权限
     */
    public boolean requestPermission(Context c, final String permission) {
        // A blank name returns true at once and leaves resultType as it was.
        if (StringUtils.isBlank(permission)) {
            return true;
        }
        return requestPermissions(c, "", new String[]{permission});
    }

    /**
     * 请求权限
     */
    public boolean requestPermission(Context c, String resultType, final String permission) {
        if (StringUtils.isBlank(permission)) {
            return true;
        }
        return requestPermissions(c, resultType, new String[]{permission});
    }

    /**
     * 请求权限
     */
    public boolean requestPermissions(Context c, String resultType, final String[] permissionArray) {
        if (permissionLauncher == null) return false;

        List<String> permissionList = new ArrayList<>();
        for (int i = 0; i < permissionArray.length; i++) {
            permissionList.add(permissionArray[i]);
        }

        String[] permissions = permissionList.toArray(new String[0]);
        if (permissions.length == 0) return true;

        // Stored before any prompt so the launcher callback can report it.
        this.resultType = resultType;
        FragmentActivity activity = null;
        if (c instanceof FragmentActivity) {
            activity = ((FragmentActivity) c);
        }
        boolean allGranted = true;

        List<String> deniedPermissions = new ArrayList<>();
        this.permissions = permissions;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(c, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
                allGranted = false;
            }
        }
        if (!deniedPermissions.isEmpty()) {
            boolean goSettings = false;
            boolean hasPermission = true;
            // Any single flagged permission sends the whole request away from the system prompt,
            // and any one without a rationale picks the settings tip. Example: stored 1 with
            // rationale gives the permission dialog; stored -2 without rationale gives the
            // settings tip; stored 0 for all gives the system prompt.
            for (int i = 0; i < deniedPermissions.size(); i++) {
                int deniedTimes = (int) SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(), deniedPermissions.get(i), 0);

                if (deniedTimes < 0 || deniedTimes >= limitCount) {
                    goSettings = true;
                }

                if (activity == null || !ActivityCompat.shouldShowRequestPermissionRationale(activity, deniedPermissions.get(i))) {
                    hasPermission = false;
                }
            }
            if (goSettings) {
                if (!hasPermission) {
                    // showSettingsTip returns at once when c is not a FragmentActivity.
                    showSettingsTip(activity);
                } else {
                    // Passes the full array, not only the denied entries.
                    showPermissionDialog(activity, permissions);
                }
            } else {
                // Only the local array is narrowed to the denied entries; the field keeps the full
                // set for the callback's dismiss check.
                permissions = new String[deniedPermissions.size()];
                deniedPermissions.toArray(permissions);
                if (permissionLauncher != null) {
                    permissionLauncher.launch(permissions);
                }
            }
        }
        return allGranted;
    }

    /**
     * Android13及以上只申请相机权限，以下同时申请写存储
     */

    public String[] getCameraRequestPermissions() {
        String[] permissions14 = {
                Manifest.permission.CAMERA,
        };

        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? permissions14 : permissions;
    }


    /**
     * Maps a PERMISSION_* key to a tip and a permission set and shows a cancelable tip. Agreeing
     * calls requestPermissions with the same key, so the result comes back tagged with it. An
     * unmatched key such as PERMISSION_TAKE_PHOTO, or an empty permission set, shows nothing.
     */
    public void showPermissionRationale(FragmentActivity activity, String resultType) {
        if (activity == null) {
            return;
        }
        String tip = null;
        String[] permissions = new String[]{};
        if (PERMISSION_CALENDAR.equals(resultType)) {
            tip = activity.getString(R.string.tip_need_calendar_external_permission_title);
            permissions = getCalendarPermissions();
        } else if (PERMISSION_STORAGE.equals(resultType)) {
            tip = activity.getString(R.string.tip_need_store_external_permission_title);
            permissions = getStoragePermissions();
        }else if (PERMISSION_MEDIA.equals(resultType)) {
            tip = activity.getString(R.string.tip_need_store_external_permission_title);
            permissions = getMediaPermissions();
        } else if (PERMISSION_PICK_PHOTO.equals(resultType)) {
            tip = activity.getString(R.string.tip_need_media_external_permission_title);
            permissions = getLegacyStoragePermissions();
        } else if (PERMISSION_CAMERA.equals(resultType)) {
            tip = activity.getString(R.string.tip_need_photo_external_permission_title);
            permissions = getCameraRequestPermissions();
        } else if (PERMISSION_CAMERA_AI_GENERATE_PHOTO.equals(resultType)) {
            // Only the tip text depends on the package check; both branches request the same
            // permissions.
            if (Device.getInstance().isGlobalPackage()) {
                tip = activity.getString(R.string.tip_need_photo_external_permission_title);
            } else {
                tip = activity.getString(R.string.tip_permission_apply_for_AI_photo);
            }

            permissions = getCameraRequestPermissions();
        } else if (PERMISSION_CAMERA_UPDATE_HEAD.equals(resultType)) {
            tip = activity.getString(R.string.tip_need_photo_only_external_permission_title);
            // Asks only for the camera on every API level, unlike PERMISSION_CAMERA.
            permissions = getCameraPermissions();
        } else if (PERMISSION_AUDIO.equals(resultType)) {
            tip = activity.getString(R.string.tip_need_audio_external_permission_title);
            permissions = getAudioPermissions();
        }
        if (TextUtils.isEmpty(tip) || permissions.length == 0) {
            return;
        }

        TipDeterminePermissionFragment fragment = TipDeterminePermissionFragment.newInstance();
        fragment.setTitleText(tip);
        fragment.setDetermineText(activity.getString(R.string.tip_determine));
        fragment.setCancelText(activity.getString(R.string.tip_cancel));
        fragment.setDismissAfterAgree(true);

        // The anonymous listener can capture only an effectively final local, so the reassigned
        // array is copied here.
        String[] finalPermission = permissions;
        fragment.setAgreeListener(new TipDeterminePermissionFragment.OnAgreeListener() {
            @Override
            public void onAgree() {
                EDPermissionChecker.this.requestPermissions(activity, resultType, finalPermission);
            }
        });
        fragment.setCancelable(true);
        fragment.show(activity.getSupportFragmentManager(), "tipDetermineFragment");
    }


}
