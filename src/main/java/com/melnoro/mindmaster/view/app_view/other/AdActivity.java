/*
 * Runs the launch screen. Each onResume shows the privacy dialog until AppConfig reports it
 * accepted, then calls launchOpenScreenOrFinish. Agreeing stores two preference flags and resumes
 * the launch flow; declining opens an exit confirm that either reopens the privacy dialog or exits
 * the app. The launch flow shows a four-page ViewPager2 intro once to a user who is not logged in,
 * and otherwise goes to main.
 */
package com.melnoro.mindmaster.view.app_view.other;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.biz.ascribe.AscribeUploadHelper;
import com.melnoro.mindmaster.databinding.ActivitySplashBinding;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.util.Device;
import com.melnoro.util.SharedPreferenceUtil;

public class AdActivity extends EDBaseActivity implements View.OnClickListener {
    ActivitySplashBinding binding;

    public static void resumeLaunchFlow(AdActivity activity) {
            activity.launchOpenScreenOrFinish();
    }



    @Override
    public void onClick(View view) {

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application, start this
     * screen.
     */
    public  static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context, AdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Global packages switch with no animation and keep this activity; other builds fade and
     * finish it.
     */
    @Override
    public void gotoMain() {
        super.gotoMain();
        if (Device.getInstance().isGlobalPackage()) {
            overridePendingTransition(0, 0);
        } else {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }

    /**
     * Returns early once an adapter is set, so repeated calls neither replace it nor reset the
     * pager to page 0.
     */
    public final void setupOpenScreenAdapter() {
        if (binding.viewpagerOpenScreen.getAdapter() != null) {
            return;
        }
        Adapter adapter = new Adapter(this);
        binding.viewpagerOpenScreen.setAdapter(adapter);
        binding.viewpagerOpenScreen.setCurrentItem(0, false);
    }

    public final void launchOpenScreenOrFinish(){
        AscribeUploadHelper.getInstance().init(AppConfig.getInstance().getTopActivity());
        // The flag is written as soon as the intro is shown. The next pass here, such as the
        // following onResume, therefore goes to main even if the intro was not finished.
        boolean hadShow = (boolean) SharedPreferenceUtil.getOtherConfig(this, "had_show_open_screen", false);
        if (!hadShow && !LoginConst.getInstance().isLoggedIn()) {
            setupOpenScreenAdapter();
            binding.indicatorOpenScreen.setViewPager2(binding.viewpagerOpenScreen);
            binding.viewpagerOpenScreen.setVisibility(View.VISIBLE);
            binding.indicatorOpenScreen.setVisibility(View.VISIBLE);

            SharedPreferenceUtil.putOtherConfig(this, "had_show_open_screen", true);
        } else {
            gotoMain();
        }
    }
    /**
     * Confirm reopens the privacy dialog; cancel exits the whole app through AppConfig.
     */
    public void showExitConfirm() {
        TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(2);
        tipDetermineFragment.setTitleText(getString(R.string.tip_see_again));
        tipDetermineFragment.setDetermineText(getString(R.string.tip_to_see_again));
        tipDetermineFragment.setCancelText(getString(R.string.tip_exit_app_now));
        tipDetermineFragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
            @Override
            public void onAgree() {
                showPrivacyDialog();
            }
        });
        tipDetermineFragment.setCancelListener(new TipDetermineFragment.OnCancelListener() {
            @Override
            public void cancel() {
                AppConfig.getInstance().exitApp();
            }
        });
        tipDetermineFragment.show(getSupportFragmentManager(), "tipDetermineFragment");
    }

    PrivacyDialogFragment privacyDialogFragment;

    /**
     * Reuses the cached dialog fragment. When none is cached, as after recreation, a fragment left
     * under the same tag is removed first, with commitAllowingStateLoss so the removal does not
     * throw after state has been saved.
     */
    public void showPrivacyDialog() {
        if (privacyDialogFragment == null) {
            Fragment f = getSupportFragmentManager().findFragmentByTag("PrivacyDialogFragment");
            if (f != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(f);
                transaction.commitAllowingStateLoss();
            }
            privacyDialogFragment = PrivacyDialogFragment.newInstance();
            privacyDialogFragment.setPrivacyListener(new PrivacyDialogFragment.PrivacyListener() {
                @Override
                public void onAgree() {
                    SharedPreferenceUtil.putDefaultPreference(AdActivity.this, "has_show_privacy", 1);
                    SharedPreferenceUtil.putDefaultPreference(AdActivity.this, "privicy_protoclo_version_key", 1);
                    resumeLaunchFlow(AdActivity.this);
                }

                @Override
                public void cancel() {
                    showExitConfirm();
                }

                @Override
                public void dismiss() {
                    // Closing the dialog without accepting is handled as a back press.
                    if (!AppConfig.getInstance().hasShownPrivacy()) {
                        onBackPressed();
                    }
                }
            });
        }
        privacyDialogFragment.show(getSupportFragmentManager(), "PrivacyDialogFragment");
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Before privacy is accepted, back also finishes this activity; the default handling then
        // runs in either case.
        if (!AppConfig.getInstance().hasShownPrivacy()) {
            finish();
        }
        super.onBackPressed();
    }
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // If the activity list already holds an AdActivity, super.onCreate still runs, as the
        // framework requires, and this instance finishes before any layout is inflated.
        for (int i = 0; i < AppConfig.getInstance().getActivityList().size(); i++) {
            Object activity = AppConfig.getInstance().getActivityList().get(i);
            if (activity instanceof AdActivity) {
                super.onCreate(savedInstanceState);
                finish();
                return;
            }
        }
        super.onCreate(savedInstanceState);
        // Tablets follow the user's rotation setting; phones are locked to portrait.
        if (Device.getInstance().isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setStatusBarStyleFull(0, true, true);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!AppConfig.getInstance().hasShownPrivacy()) {
            showPrivacyDialog();
            return;
        }
        launchOpenScreenOrFinish();
    }


    /**
     * Supplies the intro pages: four fragments at positions 0 to 3, each built by
     * OpenScreenFragment from its position.
     */
    public class Adapter extends FragmentStateAdapter {
        public Adapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public int getItemCount() {
            return 4;
        }
        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return OpenScreenFragment.newInstance(position);
        }
    }


}
