/*
 * Shows one Mine page on a screen of its own. startWithIndex puts the page number in the "index"
 * extra, and onCreate turns it into the matching fragment inside fl_content, or finishes when the
 * number names no page.
 */
package com.melnoro.mindmaster.view.app_view.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.mine.coupon.DiscountFragment2;
import com.melnoro.mindmaster.view.app_view.mine.redeem.RedeemFragment;
import com.melnoro.mindmaster.view.app_view.mine.task.TaskFragment;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.MineUserFragment;
import com.melnoro.mindmaster.view.app_view.setting.UniversalSetFragment;
import com.melnoro.mindmaster.view.base.EDBaseActivity;

/**
 * One page of the tablet Mine tab on its own screen, used when the Mine pager is not shown beside
 * it (see TabletMineFragment.selectTab): 0 user info, 2 coupons, 3 redeem, 4 tasks, 6 settings.
 */
public class MineContentActivity extends EDBaseActivity {

    public static void startWithIndex(Context context, int index) {
        Intent intent = new Intent(context, MineContentActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK, or startActivity fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity is already finishing after super.onCreate, no layout or fragment is set
        // up.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.layout_container);
        // On recreation the fragment manager brings back the fragment added earlier, so adding
        // another one here would stack a second copy in fl_content.
        if (savedInstanceState != null) {
            return;
        }
        // A missing extra gives -1; like 1, 5 or any other unlisted value, it maps to null and the
        // activity closes.
        Fragment fragment = createFragment(getIntent().getIntExtra("index", -1));
        if (fragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commitNowAllowingStateLoss();
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return MineUserFragment.newInstance(true);
            case 2:
                return DiscountFragment2.newInstance(true);
            case 3:
                return RedeemFragment.newInstance(true);
            case 4:
                return TaskFragment.newInstance(true);
            case 6:
                return new UniversalSetFragment();
            default:
                return null;
        }
    }
}
