/*
 * Decides when to prompt the user to turn on notifications, and shows the prompt as a full-screen,
 * bottom-anchored dialog whose button opens the app settings. There are two static entry points.
 * showNotifyIfDue uses a stored state flag plus a one-day gap since the last prompt.
 * showPeriodicNotify uses two stored timestamps to show the prompt in pairs about a month apart.
 * Both go through the overridden show, where the static SHOWING flag stops a second copy from
 * stacking until onDismiss clears it. Static flags last only for the process, while states and
 * timestamps persist through SharedPreferenceUtil.
 */
package com.melnoro.mindmaster.view.app_view.tencent_push;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.melnoro.mathjax.R;
import com.melnoro.mindmaster.databinding.DialogOpenNotifyBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.SharedPreferenceUtil;

public class OpenNotifyDialog extends EDDialogFragment implements View.OnClickListener {
  /**
   * Process-wide flag. Once it is set by recordNotifyClosed or by a prompt from showNotifyIfDue,
   * showNotifyIfDue stays silent until the process restarts.
   */
  public static boolean changeToClose;
  /**
   * Keys under which the prompt's state and timestamps are stored through SharedPreferenceUtil;
   * renaming one orphans the value already saved under it.
   */
  public static String Key_Notify_Like_Collect = "Key_Notify_Like_Collect", LAST_NOTIFY_STATE = "LAST_NOTIFY_STATE", LAST_NOTIFY_TIME = "LAST_NOTIFY_TIME", FIRST_NOTIFY_TIME = "FIRST_NOTIFY_TIME", SECOND_NOTIFY_TIME = "SECOND_NOTIFY_TIME";
  public static String FILE_NOTIFY_STATE = "FILE_NOTIFY_STATE";
  /**
   * Static rather than per instance, so the guard holds across every OpenNotifyDialog created in
   * the process.
   */
  private static boolean SHOWING;
  DialogOpenNotifyBinding binding;
  int screenWidth, screenHeight, stateBarHeight;

  /**
   * Limits showPeriodicNotify to one prompt per process, even when the stored timestamps would
   * allow another.
   */
  private static boolean hadShowTime;

  /**
   * 记录推送权限被关闭了
   */
  public static void recordNotifyClosed(Context context) {
    changeToClose = true;
    // Stores the int 1 so the next showNotifyIfDue sees a non-zero state; the read there casts to
    // int, so the stored type must stay int.
    SharedPreferenceUtil.putOtherConfig(context, LAST_NOTIFY_STATE, 1);
  }


  public static void setFileNotifyState(Context context, boolean open) {
    SharedPreferenceUtil.putOtherConfig(context, FILE_NOTIFY_STATE, open);
  }

  /**
   * 显示提示开启推送的弹框（只会在某些条件下弹出）
   */
  public static void showNotifyIfDue(FragmentActivity activity) {
    // Returns without showing when notifications are reported enabled.
    if (EDPermissionChecker.isNotificationEnabled(activity))
      return;
    int state = (int) SharedPreferenceUtil.getOtherConfig(activity, LAST_NOTIFY_STATE, 0);
    long lastNotifyTime = (long) SharedPreferenceUtil.getOtherConfig(activity, LAST_NOTIFY_TIME, 0L);
    long timeInterval = System.currentTimeMillis() - lastNotifyTime;
    // One day is 86,400,000 ms, which fits in an int. With no stored time, the default 0 makes the
    // gap the whole current epoch time, so the one-day check passes.
    if (!changeToClose && state != 0 && timeInterval >= 24 * 60 * 60 * 1000) {  // 没有被关闭（关闭过后才会弹）
      // Resets the state to 0, so this path stays closed until recordNotifyClosed stores a new
      // closing.
      if (state > 0) {
        SharedPreferenceUtil.putOtherConfig(activity, LAST_NOTIFY_STATE, 0);
      }
      // Set before showing, so a second call in the same process, for example from another
      // activity, returns early.
      changeToClose = true;
      SharedPreferenceUtil.putOtherConfig(activity, LAST_NOTIFY_TIME, System.currentTimeMillis());
      OpenNotifyDialog openNotifyDialog = new OpenNotifyDialog();
      openNotifyDialog.show(activity.getSupportFragmentManager(), "openNotifyDialog");
    }
  }

  /**
   * 尝试显示提示弹框
   */
  public static void showPeriodicNotify(FragmentActivity fragmentActivity) {
    long firstNotifyTime = (long) SharedPreferenceUtil.getOtherConfig(fragmentActivity, FIRST_NOTIFY_TIME, 0L);
    long secondNotifyTime = (long) SharedPreferenceUtil.getOtherConfig(fragmentActivity, SECOND_NOTIFY_TIME, 0L);
    // All elapsed-time checks below use this one reading. The 30-day bound is written with 30L
    // because 30 × 86,400,000 = 2,592,000,000 would overflow an int.
    long currentTime = System .currentTimeMillis();
    if (hadShowTime) {
      return;
    }
    //距第一次、第二次显示都超过一天，且第二次已显示时距第一次超过30天
    if ((currentTime - firstNotifyTime >= 30L * 24 * 60 * 60 * 1000 || secondNotifyTime <= 0) &&
                    currentTime -  firstNotifyTime>= 24 * 60 * 60 * 1000 && currentTime - secondNotifyTime >= 24 * 60 * 60  * 1000) {
      // 第一次显示
      if (firstNotifyTime == 0) {
        // With both stored times at 0, the first call passes every check; only this first show
        // records FIRST_NOTIFY_TIME here.
        SharedPreferenceUtil.putOtherConfig(fragmentActivity, FIRST_NOTIFY_TIME, currentTime);
      }
      //第一次显示了 然后当前大于一天
      else if (secondNotifyTime == 0) {
        // 第二次显示
        SharedPreferenceUtil.putOtherConfig(fragmentActivity, SECOND_NOTIFY_TIME, currentTime);
      }
      //第一第二次都显示了 然后当前大于一个月
      else if (currentTime - firstNotifyTime > 30L * 24 * 60 * 60 * 1000) {
        // Worked cycle: the first show is on day 0 and the second on day 1, while SECOND is still
        // 0. After that, both the 30-day and the one-day checks apply. Shows then fall just after
        // day 31 and day 32, then after days 61 and 62, and so on. Each one moves SECOND into
        // FIRST and stores the current time as SECOND.
        SharedPreferenceUtil.putOtherConfig(fragmentActivity, FIRST_NOTIFY_TIME, secondNotifyTime);
        // 循环显示
        SharedPreferenceUtil.putOtherConfig(fragmentActivity, SECOND_NOTIFY_TIME, currentTime);
      }
      // Set before show, so repeated calls in this process return at the early check above.
      hadShowTime = true;
      OpenNotifyDialog openNotifyDialog = new OpenNotifyDialog();
      openNotifyDialog.show(fragmentActivity.getSupportFragmentManager(), "openNotifyDialog");
    }
  }

  public static boolean isFileNotifyOff(Context context) {
    // A missing value defaults to false, so this reports off until setFileNotifyState stores true.
    return !(boolean) SharedPreferenceUtil.getOtherConfig(context, FILE_NOTIFY_STATE, false);
  }


  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    loadScreenSize();
    // Screen size is read again first because rotation swaps width and height; the root is then
    // resized to the new values.
    updateRootLayoutSize(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
  }

  public final void initViews() {
    setupDialogWindow();
    // Relies on loadScreenSize having run in onAttach, since the root takes the stored width and
    // height.
    updateRootLayoutSize(AppConfig.getInstance().isPortrait());
    binding.ivClose.setOnClickListener(this);
    binding.tvOpenNow.setOnClickListener(this);
  }

  /**
   * 根据屏幕宽高设置弹框根布局大小
   */
  public final void updateRootLayoutSize(boolean isProtrait) {
    // Posted so the layout params from inflation are in place when they are read and replaced. The
    // root is sized to the stored screen width and height.
    binding.constraintRoot.post(new Runnable() {
      @Override
      public void run() {
        ViewGroup.LayoutParams layoutParams = binding.constraintRoot.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        binding.constraintRoot.setLayoutParams(layoutParams);
      }
    });

  }


  public final void setupDialogWindow() {
    Dialog dialog = getDialog();
    if (dialog == null) {
      return;
    }
    dialog.setCanceledOnTouchOutside(true);
    // The fragment itself receives the dismiss, which runs onDismiss and clears the SHOWING guard.
    dialog.setOnDismissListener(this);
    Window dialogWindow = dialog.getWindow();
    if (dialogWindow == null) {
      return;
    }
    // The status bar is made transparent and drawn by the window, so the full-screen content can
    // extend behind it.
    dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    dialogWindow.setStatusBarColor(Color.TRANSPARENT);

    //设置状态栏字体颜色
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23 (M), hence the version check;
      // LAYOUT_FULLSCREEN lets content sit under the bar.
      dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    dialogWindow.setWindowAnimations(R.style.animation_btt);
    WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.verticalMargin = 0;
    layoutParams.horizontalMargin = 0;
    layoutParams.x = 0;
    layoutParams.y = 0;
    // Full width and height with no margins or offsets, anchored at the bottom edge, where the
    // window animation set above starts.
    layoutParams.gravity = Gravity.BOTTOM;
    dialogWindow.setAttributes(layoutParams);
    // A transparent background and translucent format mean only the inflated layout draws.
    dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
    dialogWindow.setFormat(PixelFormat.TRANSLUCENT);
    dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  /**
   * 标记当前页面已经显示
   *
   * @return 外部是否可以处理显示逻辑
   */
  public boolean tryMarkShowing() {
    // Returns true only for the caller that flips the flag from false; two quick calls give true,
    // then false.
    boolean ret = !SHOWING;
    SHOWING = true;
    return ret;
  }

  public void resetShowing() {
    SHOWING = false;
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    // A second show while one is up is ignored rather than adding another fragment.
    if (tryMarkShowing()) {
      super.show(manager, tag);
    }
  }

  public final void loadScreenSize() {
    // Stored for updateRootLayoutSize. onAttach runs this before onCreateView, so the values exist
    // when initViews sizes the root.
    screenWidth = DeviceInfoUtils.getScreenWidth(getContext());
    //显示屏高度
    screenHeight = DeviceInfoUtils.getScreenHeight(getContext());
    stateBarHeight = DeviceInfoUtils.getStatusBarHeight(getContext());
  }


  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    loadScreenSize();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == binding.ivClose.getId()) {
      dismiss();
    } else if (v.getId() == binding.tvOpenNow.getId()) {
      dismiss();
      EDPermissionChecker.openAppSettings(getContext());
    }
  }


  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = DialogOpenNotifyBinding.inflate(inflater, container, false);
    initViews();
    return binding.getRoot();
  }

  @Override
  public void onDismiss(@NonNull DialogInterface dialog) {
    super.onDismiss(dialog);
    // Clears the static guard so a later show can display the prompt again; without it the prompt
    // could never reappear in this process.
    resetShowing();
  }

  @Override
  public void onResume() {
    super.onResume();
    // onResume also runs on returning from the settings screen. If notifications are reported
    // enabled at that point, the prompt closes.
    if (EDPermissionChecker.isNotificationEnabled(getContext())) {
      dismiss();
    }
  }
}
