/*
 * On tablets, sizes a host page's content view into a centered box shaped like a dialog. The host
 * supplies its window, content view and preferred dialog size. initTabletStyle decides tabletStyle
 * once and lays out. onConfigurationChanged re-applies the layout when tablet style is on.
 * getTabletDialogWidth reports the last width applied.
 */
package com.melnoro.mindmaster.view.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.melnoro.edbean.R;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;

public class DeviceFeaturePageDelegate {
    /**
     * The host is fixed at construction and is called on every layout pass.
     */
    IDeviceFeaturePage host;

    public DeviceFeaturePageDelegate(IDeviceFeaturePage _host){
        host = _host;
    }

    /**
     * 是否是Tablet大屏风格
     */
    private boolean tabletStyle = false;
    /**
     * Stays 0 until updateTabletLayout runs with tablet style on.
     */
    private int tabletDialogWidth = 0;

    public int getTabletDialogWidth() {
        return tabletDialogWidth;
    }

    public boolean isTabletStyle(){
        return tabletStyle;
    }

    public void onConfigurationChanged(Configuration newConfig){
        if (tabletStyle){
            host.getWindow().setBackgroundDrawableResource(R.color.transparent);
            updateTabletLayout();
        }

    }

    public void initTabletStyle(Bundle savedInstanceState){

        if (!Device.getInstance().isTablet()){
            return;
        }
        // A transparent window lets the area outside the centered box show through.
        host.getWindow().setBackgroundDrawableResource(R.color.transparent);

        // Example: with 40dp at 80px the margin is 160. A 1600px screen with a 1200px dialog
        // leaves 400 > 160, so tablet style is on; a 1500px dialog leaves 100, so it is off.
        int width = host.getDialogWidth();

        //屏宽比对话框宽度多出两倍40dp以上时，展示大屏风格
        tabletStyle = DeviceInfoUtils.getScreenWidth(AppConfig.getApplication()) -
                width > DensityUtil.dip2px(AppConfig.getApplication(),40f) * 2;

        //展示大屏风格
        updateTabletLayout();

    }

    /**
     * Does nothing unless tablet style is on.
     */
    public final void updateTabletLayout() {
        if (tabletStyle){
            // Assumes the content view carries FrameLayout params; if it has none, the layout
            // starts from match_parent.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) host.getContentView().getLayoutParams();
            if (layoutParams == null){
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
            }

            int width = host.getDialogWidth();
            int height = host.getDialogHeight();

            int screenHeight = DeviceInfoUtils.getScreenHeight(AppConfig.getApplication());
            int screenWidth = DeviceInfoUtils.getScreenWidth(AppConfig.getApplication());

            int margin = DensityUtil.dip2px(AppConfig.getApplication(),40f) * 2;

            // Clamps to the screen minus margin. Example: screen 1000, margin 160, dialog 900
            // leaves 100, which is not > 160, so the width becomes 840.
            if (screenWidth - width> margin){
                layoutParams.width = width;
            }else {
                layoutParams.width = screenWidth - margin;
            }
            tabletDialogWidth = layoutParams.width;

            layoutParams.gravity = Gravity.CENTER;
            // Same clamp for height, using screen height.
            if (screenHeight - height > margin){
                layoutParams.height = height;
            }else {
                layoutParams.height = screenHeight - margin;
            }
            host.getContentView().setLayoutParams(layoutParams);
        }
    }

    /**
     * Contract a page implements so the delegate can read its window, content view and preferred
     * dialog size.
     */
    public interface IDeviceFeaturePage{

        Window getWindow();
        View getContentView();

        int getDialogWidth();

        int getDialogHeight();

    }


}
