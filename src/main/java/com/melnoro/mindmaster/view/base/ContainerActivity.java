/*
 * Hosts a single Fragment in one activity. startContainer and startContainerWithBundle put the
 * Fragment class under the "fragment" extra. onCreate then picks a layout, reuses a fragment
 * restored into fl_content, or builds the class and adds it there. Subclasses can fix the class by
 * overriding getFragmentClass and switch to the dialog layout through isDialogPage. If no Fragment
 * can be obtained, the activity finishes itself.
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

/**
 * 用于单页面承载Fragment
 */
public class ContainerActivity extends EDBaseActivity {


    private Fragment currFragment;
    protected View rootView;


    /**
     * 页面驱动调起
     *
     * @param context   上下文
     * @param fragClass 要展示的Fragment类
     */
    public static void startContainer(Context context, Class fragClass) {
        Intent intent = new Intent();
        intent.setClass(context, ContainerActivity.class);
        // A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is required
        // there or startActivity fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("fragment", fragClass);
        context.startActivity(intent);
    }

    public static void startContainerWithBundle(Context context, Class fragClass, Bundle extra) {
        Intent intent = new Intent();
        intent.setClass(context, ContainerActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Writes the class into the caller's own Bundle, so extra must be non-null and comes back
        // holding the "fragment" key.
        extra.putSerializable("fragment", fragClass);

        intent.putExtras(extra);
        context.startActivity(intent);
    }



    /**
     * Records the fragment as current, then commits synchronously so it is attached before
     * onCreate returns; the state-loss variant does not throw if state was already saved.
     */
    private void showFragment(Fragment fragment) {
        currFragment = fragment;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();

        fragmentTransaction.add(R.id.fl_content, fragment);
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    /**
     * Null means the class is read from the intent's "fragment" extra; subclasses return a class
     * to skip that lookup.
     */
    public Class getFragmentClass() {
        return null;
    }

    public Fragment getCurrentFragment() {
        return currFragment;
    }

    public boolean isDialogPage(){
        return false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isDialogPage()){
            setContentView(R.layout.layout_dialog_page);
        }else {
            setContentView(R.layout.layout_container);
        }
        rootView = findViewById(R.id.fl_content);
        // After recreation the fragment manager has already re-added the fragment to fl_content,
        // so returning here avoids stacking a second copy.
        if (savedInstanceState != null) {
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fl_content);
            if (restored != null) {
                currFragment = restored;
                return;
            }
        }

        Bundle extras = getIntent().getExtras();
        try {
            Class fragClass = getFragmentClass();
            if (fragClass == null) {
                // With no extras this throws a NullPointerException, which the catch below turns
                // into finish().
                fragClass = (Class) extras.getSerializable("fragment");
            }
            if (fragClass != null) {
                // Needs an accessible no-argument constructor; any failure lands in the catch and
                // closes the page.
                Object object = fragClass.newInstance();
                if (object instanceof Fragment) {
                    ((Fragment) object).setArguments(extras);
                    showFragment((Fragment) object);
                    return;
                }
            }
        } catch (Exception e) {}
        // Reached when no class is found, the class is not a Fragment, or construction threw.
        finish();
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
