/*
 * Shows either a GeneratedTextDialog over a transparent window or a full-window Fragment,
 * depending on the "type" extra or, when that is absent, on whether the device is a tablet.
 * startDialog packs the Fragment class into the extras. onCreate reads type, router, eventAiAction
 * and the class, then takes one of the two paths. In the dialog path, the dialog's back event
 * finishes this activity. onActivityResult passes results on to hosted Flutter fragments.
 */
package com.melnoro.mindmaster.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextDialog;
import com.melnoro.mindmaster.view.flutter.EDFlutterFragment;
import com.melnoro.util.Device;
import com.melnoro.util.StringUtils;

import java.util.List;

public class ContainerDialogActivity extends EDBaseActivity {

    /**
     * Zero or below means unset; onCreate resolves it to 2 on tablets and 1 otherwise.
     */
    private int type;  //1 default window style   2 dialog style
    private String router;
    private String eventAiAction;
    protected View rootView;

    public static void startDialog(Context context, Class fragClass, Bundle extra) {
        Intent intent = new Intent();
        intent.setClass(context, ContainerDialogActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Mutates the caller's Bundle, which must be non-null.
        extra.putSerializable("fragment", fragClass);

        intent.putExtras(extra);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initParams() {
        super.initParams();

    }

    /**
     * Empty final hook, called last in onCreate.
     */
    public final void initDialogWindow() {
    }

    /**
     * Synchronous commit, so the fragment is in fl_content as soon as this returns.
     */
    public final void showFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();

        fragmentTransaction.add(R.id.fl_content, fragment);
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only EDFlutterFragment instances receive the result from here; other fragments in the
        // manager are skipped.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof EDFlutterFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_container);
        rootView = findViewById(R.id.fl_content);

        Class fragmentClass = null;
        Bundle extras = getIntent().getExtras();

        // With missing or empty extras, type stays 0 and fragmentClass null, so only the dialog
        // path can show anything.
        if (extras != null && !extras.isEmpty()) {
            type = extras.getInt("type", 0);
            router = extras.getString("router");
            eventAiAction = extras.getString("eventAiAction");
            fragmentClass = (Class) extras.getSerializable("fragment");
        }
        // Example: no "type" extra on a tablet gives 2, the dialog path; on a phone it gives 1,
        // the fragment path.
        if (type <= 0) {
            if (Device.getInstance().isTablet()) {
                type = 2;
            } else {
                type = 1;
            }
        }

        if (type == 2){
            // Window and container go transparent so only the dialog is visible.
            getWindow().setBackgroundDrawableResource(com.melnoro.edbean.R.color.transparent);
            rootView.setBackgroundResource(com.melnoro.edbean.R.color.transparent);

            GeneratedTextDialog generatedTextDialog;
            // After recreation the dialog comes back under this tag; reusing it avoids showing a
            // second one.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("GeneratedTextDialog");
            if (restored instanceof GeneratedTextDialog) {
                generatedTextDialog = (GeneratedTextDialog) restored;
            } else if (StringUtils.isIntegerInRange(router)){
                generatedTextDialog = GeneratedTextDialog.createWithType(Integer.parseInt(router), eventAiAction);
            } else {
                generatedTextDialog = GeneratedTextDialog.createWithRoutePath(router);
            }
            // Set on both new and restored dialogs, so back always finishes this activity.
            generatedTextDialog.setOnBackEventListener(this::finish);
            // Only a newly created dialog is shown; a restored one is already attached.
            if (generatedTextDialog != restored) {
                generatedTextDialog.show(getSupportFragmentManager(),"GeneratedTextDialog");
            }
        }else {
            setStatusBarStyleFull(getResources().getColor(com.melnoro.edbean.R.color.transparent),
                    false, true);
            // The savedInstanceState check prevents adding a duplicate after recreation. A
            // construction failure is swallowed and leaves the container empty; unlike
            // ContainerActivity, the activity stays open.
            if (fragmentClass != null && savedInstanceState == null) {
                try {
                    Object object = fragmentClass.newInstance();
                    if (object instanceof Fragment) {
                        ((Fragment) object).setArguments(extras);
                        showFragment((Fragment) object);
                    }
                } catch (Exception e) {

                }
            }
        }

       initDialogWindow();

    }



    public void onDestroy() {
        super.onDestroy();
    }
}
