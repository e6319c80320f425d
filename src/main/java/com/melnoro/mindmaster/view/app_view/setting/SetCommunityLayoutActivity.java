/*
 * Lets the user choose how community content is laid out, 0 for grid or 1 for linear, and stores
 * the choice under the community_layout_type document config key. onCreate loads the saved value.
 * Tapping either option changes only the in-memory communityType and the check icons. The value is
 * written back when the back icon or the confirm button is tapped, just before finish.
 */
package com.melnoro.mindmaster.view.app_view.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.ActivitySelectCommunityTypeBinding;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.SharedPreferenceUtil;

public class SetCommunityLayoutActivity extends EDBaseActivity implements View.OnClickListener {

    ActivitySelectCommunityTypeBinding binding;

    int communityType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySelectCommunityTypeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.ivBack.setOnClickListener(this);
        binding.tvCommunityTypeDetermine.setOnClickListener(this);

        binding.layoutCommunityType.constraintGridType.setOnClickListener(this);
        binding.layoutCommunityType.constraintLinearType.setOnClickListener(this);

        // Defaults to 0, the grid layout, when nothing is stored.
        communityType = (int) SharedPreferenceUtil.getDocumentConfig(this, "community_layout_type", 0);
        setCommunityType(communityType);

        updateCommunityWidth();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateCommunityWidth();
    }

    /**
     * Any value other than 0 or 1 leaves both options unchecked.
     */
    public final void setCommunityType(int type) {
        communityType = type;
        binding.layoutCommunityType.ivCommunityTypeGridCheck.setImageResource(
                type == 0 ? R.drawable.vector_select : R.drawable.vector_no_select);
        binding.layoutCommunityType.ivCommunityTypeLinearCheck.setImageResource(
                type == 1 ? R.drawable.vector_select : R.drawable.vector_no_select);
    }

    /**
     * Sizes the options panel from the screen: half the screen height in landscape, otherwise 70
     * percent of the width. For example, 1080x2400 portrait gives 756 and 2400x1080 landscape
     * gives 540. Only the width field of the existing params is changed.
     */
    public final void updateCommunityWidth() {
        ViewGroup.LayoutParams layoutParams = binding.layoutCommunityType.linearCommunityContent.getLayoutParams();
        int screenW = DeviceInfoUtils.getScreenWidth(this);
        int screenH = DeviceInfoUtils.getScreenHeight(this);

        if (screenW > screenH) {
            layoutParams.width = (int) (screenH * 0.5f);
        } else {
            layoutParams.width = (int) (screenW * 0.7f);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Back and confirm both save, so leaving through the back icon keeps a changed choice.
        if (v.getId() == binding.ivBack.getId() ||
                v.getId() == binding.tvCommunityTypeDetermine.getId()) {

            SharedPreferenceUtil.putDocumentConfig(this, "community_layout_type", communityType);
            finish();
            return;
        }

        if (v.getId() == binding.layoutCommunityType.constraintGridType.getId()) {
            setCommunityType(0);
            return;
        }

        if (v.getId() == binding.layoutCommunityType.constraintLinearType.getId()) {
            setCommunityType(1);
            return;
        }
    }
}
