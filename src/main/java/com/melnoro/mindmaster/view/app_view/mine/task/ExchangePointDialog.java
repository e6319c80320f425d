/*
 * Bottom sheet that shows the points needed for one goods item, its description and extra text,
 * and a confirm button that switches to an insufficient-points look when the balance is short.
 * Callers set point, allPoint, description and extra before show(), which copies them into the
 * views. A confirm click compares the same two numbers again and only then calls
 * MyClickListener.onConfirm. initView inflates the layout, sizes the panel to 70% of the screen
 * height and keeps the sheet's BottomSheetBehavior so that onStart can open it fully expanded.
 */
package com.melnoro.mindmaster.view.app_view.mine.task;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.custom_view.ShadowLayout;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.StringUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ExchangePointDialog extends BottomSheetDialog implements View.OnClickListener {
    /**
     * Every constructor runs initView, so the views exist before any setter or show() is called.
     */
    public ExchangePointDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public ExchangePointDialog(@NonNull Context context, int theme) {
        super(context, theme);
        initView();
    }

    public ExchangePointDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    TextView tv_need_point;
    TextView tv_description;
    TextView tv_exchange_comfirm;
    LinearLayout ll_menu_background;
    TextView tv_point_extra;
    ShadowLayout shadow_exchange_comfirm;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    BottomSheetBehavior bottomSheetBehavior;
    public void initView() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_exchange_point, null);
        tv_need_point = contentView.findViewById(R.id.tv_need_point);
        tv_description = contentView.findViewById(R.id.tv_description);
        tv_exchange_comfirm = contentView.findViewById(R.id.tv_exchange_comfirm);
        ll_menu_background = contentView.findViewById(R.id.ll_menu_background);
        tv_point_extra = contentView.findViewById(R.id.tv_point_extra);
        shadow_exchange_comfirm = contentView.findViewById(R.id.shadow_exchange_comfirm);

        tv_exchange_comfirm.setOnClickListener(this);

        // The panel height is 70% of the screen height, so a 2000 px screen gives 1400 px. New
        // params are created when the layout supplies none.
        int height = DeviceInfoUtils.getScreenHeight(getContext());
        ViewGroup.LayoutParams params = ll_menu_background.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * 0.7f));
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = (int) (height * 0.7f);
        }

        ll_menu_background.setLayoutParams(params);
        setContentView(contentView);
        // After setContentView the content sits inside the bottom sheet container, whose
        // background is cleared and whose behavior is kept for onStart. With no parent the
        // behavior stays null and onStart skips its settings.
        View parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.setBackgroundResource(com.melnoro.edbean.R.color.transparent);
            bottomSheetBehavior = BottomSheetBehavior.from(parent);
        }

    }


    int allPoint;
    int point;
    String description;
    String extra;

    public void setAllPoint(String allPoint) {
        // The balance arrives as text and is parsed here, so the comparisons in onClick and show
        // work on ints.
        this.allPoint = StringUtils.parseIntSafe(allPoint);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tv_exchange_comfirm.getId()) {
            // Equal values pass: needing 100 points with 100 available confirms, while needing 101
            // shows the not-enough toast. Without a listener the tap does nothing.
            if (point > allPoint) {
                ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_point_not_enough_to_exchange), false);
            } else {
                if (myClickListener != null)
                    myClickListener.onConfirm();
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (bottomSheetBehavior != null) {
            // Skipping the collapsed state makes the sheet open fully and hide directly when
            // dragged down, instead of stopping at a peek height.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetBehavior.setSkipCollapsed(true);
        }
    }

    MyClickListener myClickListener;

    public interface MyClickListener {
        void  onConfirm();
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

    @Override
    public void show() {
        // Views are filled after super.show() from the fields as they stand at that moment, so
        // setters called later do not update an open dialog.
        super.show();
        tv_description.setText(description);
        tv_need_point.setText(String.valueOf(point));
        tv_point_extra.setText(extra);
        // The selected state, the label and the shadow color all follow the same point > allPoint
        // test that onClick uses.
        tv_exchange_comfirm.setSelected(point > allPoint);
        tv_exchange_comfirm.setText(getContext().getString(point > allPoint ? com.melnoro.edbean.R.string.tip_insufficient_point : com.melnoro.edbean.R.string.tip_exchange_comfirm));
        shadow_exchange_comfirm.setShadowColor(Color.parseColor(point > allPoint ? "#00f1f1f1" : "#bcbcbc"));
    }
}
