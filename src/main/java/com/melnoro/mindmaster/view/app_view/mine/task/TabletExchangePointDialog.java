/*
 * Shows a full-screen, transparent-window dialog that offers an exchange for points. It shows a
 * description, the points needed and an extra line. The confirm button's label and selected state
 * show whether the needed points exceed the user's total. applyWindowStyle makes the window cover
 * the screen, and updateLayout sizes the visible content (viewRoot) as a centred square in
 * landscape or a bottom panel in portrait. updateLayout runs again with new sizes on each
 * configuration change. The setters must be called before the view is created, and all four values
 * go through instance state so they survive recreation.
 */
package com.melnoro.mindmaster.view.app_view.mine.task;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.DialogTabletExchangeGoodsBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.StringUtils;

public class TabletExchangePointDialog extends EDDialogFragment implements View.OnClickListener {

    DialogTabletExchangeGoodsBinding binding;
    int point;
    String description;
    String extra;
    int screenWidth,screenHeight;
    int allPoint;

    MyClickListener myClickListener;



    public interface MyClickListener {
        void onConfirm();
    }

  /**
   * The text total is parsed by StringUtils.parseIntSafe and later compared with point.
   */
  public void setAllPoint(String allPoint){
        this.allPoint= StringUtils.parseIntSafe(allPoint);
  }


    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMyClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Called from onCreateView, so a missing dialog or window just returns with nothing styled.
     */
    public final void applyWindowStyle() {
        Dialog dialog = getDialog();
        if (null == dialog) {
            return;
        }
        // DialogFragment is itself a DialogInterface.OnDismissListener, so dismiss events go back
        // to this fragment.
        dialog.setOnDismissListener(this);
        Window dialogWindow = dialog.getWindow();
        if (null == dialogWindow) {
            return;
        }

        //由窗口绘制系统栏背景
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The light status bar flag exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {              //浅色状态栏
            dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // 设置对话框进入退出的动画
        dialogWindow.setWindowAnimations(R.style.animation_btt);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置宽高
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height=WindowManager.LayoutParams.MATCH_PARENT;
        lp.verticalMargin=0;
        lp.horizontalMargin=0;
        lp.x=0;
        lp.y=0;
        dialogWindow.setAttributes(lp);

        // 透明背景
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
    }
    /**
     * Takes screenWidth and screenHeight as they stand, so they must be set first (onAttach or
     * onConfigurationChanged).
     */
    public final void updateLayout(boolean isPortrait){
        int marginStart=0;
        int marginTop=0;
        int targetWidth;
        int targetHeight;
        if(!isPortrait){
            // Landscape side = min(dimension, 0.7 * screenHeight). For example, with a 2000x1200
            // screen and a 1000px dimension, 0.7 * 1200 = 840, so the side is 840.
            targetWidth= (int) Math.min((int) getResources().getDimension(R.dimen.width_size_default_400),screenHeight*0.7f);
            targetHeight=targetWidth;

            // Centres the square. With the numbers above, the margins are (2000-840)/2 = 580 and
            // (1200-840)/2 = 180.
            marginStart=(int) (0.5f*(screenWidth-targetWidth));
            marginTop=(int) (0.5f*(screenHeight-targetHeight));

          // Landscape shows cardGoods and hides the portrait background, and portrait does the
          // reverse.
          binding.viewBgPortrait.setVisibility(View.GONE);
          binding.cardGoods.setVisibility(View.VISIBLE);
        }else{
            targetWidth=screenWidth;
            targetHeight= (int) getResources().getDimension(R.dimen.width_size_default_556);
            // The panel is capped at the screen height so marginTop never goes negative.
            targetHeight=Math.min(screenHeight,targetHeight);
            // Pushes the panel to the bottom. For example, a height of 2400 with a 1500px panel
            // gives marginTop 900.
            marginTop=screenHeight-targetHeight;

            binding.viewBgPortrait.setVisibility(View.VISIBLE);
            binding.cardGoods.setVisibility(View.GONE);

        }

        // The cast needs viewRoot's parent to supply MarginLayoutParams, or a ClassCastException
        // is thrown.
        ViewGroup.MarginLayoutParams layoutParams= (ViewGroup.MarginLayoutParams) binding.viewRoot.getLayoutParams();
        layoutParams.width=targetWidth;
        layoutParams.height=targetHeight;
        layoutParams.leftMargin=marginStart;
        layoutParams.topMargin=marginTop;
        binding.viewRoot.setLayoutParams(layoutParams);



    }

    public void  bindData() {
        binding.tvDescription.setText(description);
        binding.tvNeedPoint.setText(String.valueOf(point));
        binding.tvPointExtra.setText(extra);

        // When point > allPoint, the button is selected and shows the insufficient-points text.
        // Equal values count as enough.
        binding.tvExchangeComfirm.setSelected(point>allPoint);
        // getContext is non-null here because bindData runs inside onCreateView.
        binding.tvExchangeComfirm.setText(getContext().getString(point>allPoint?com.melnoro.edbean.R.string.tip_insufficient_point:com.melnoro.edbean.R.string.tip_exchange_comfirm));
        binding.tvExchangeComfirm.setOnClickListener(this);
        binding.constraintGoods.setOnClickListener(this);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
        screenHeight = DeviceInfoUtils.getScreenHeight(context);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==binding.tvExchangeComfirm.getId()){

            // Repeats the check behind the label. A short balance shows a toast and skips the
            // listener. A successful confirm does not dismiss the dialog.
            if(point>allPoint){
                ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_point_not_enough_to_exchange),false);
                return;
            }

            if(myClickListener!=null){
                myClickListener.onConfirm();
            }

        }else if(view.getId()==binding.constraintGoods.getId()){
            // Tapping the goods area closes the dialog.
            dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The configuration gives sizes in dp, and multiplying by density turns them into pixels.
        float ds=DensityUtil.getDensity(requireContext());

        screenWidth= (int) (newConfig.screenWidthDp*ds);
        screenHeight=(int) (newConfig.screenHeightDp*ds);

        updateLayout(newConfig.orientation== Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Restores what onSaveInstanceState stored, using the same keys.
        if(savedInstanceState!=null){
            point=savedInstanceState.getInt("point");
            description=savedInstanceState.getString("description");
            extra=savedInstanceState.getString("extra");
            allPoint=savedInstanceState.getInt("allPoint");
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogTabletExchangeGoodsBinding.inflate(inflater, container, false);
        // The dialog already exists at this point, because DialogFragment builds it before
        // inflating the view.
        applyWindowStyle();

        boolean isPortrait=getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT;
        updateLayout(isPortrait);
        bindData();
        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate.
        outState.putInt("point",point);
        outState.putString("description",description);
        outState.putString("extra",extra);
        outState.putInt("allPoint",allPoint);


    }
}
