/*
 * Builds and controls a color-picker dialog. A hue slider (ColorPickerView) drives a row of seven
 * swatches that show lighter and darker HSV variants of the slider color. Tapping a swatch, or the
 * default-color label, reports a color to the listener and dismisses the dialog. The constructor
 * inflates the layout, wires the views through initViews, then creates the AlertDialog once, and
 * showDialog/hideDialog only toggle that instance. selectRectangePalette holds the checked swatch
 * index, 0–6, or -1 while the slider is dragged. The caller's operate value is passed back with
 * each selection and decides which default color is sent.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.custom_view.ColorPickerView;
import com.melnoro.mindmaster.view.custom_view.RectanglePalette;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;

/**
 * 颜色选择Dialog
 */
public class PickColorDialog extends AlertDialog.Builder implements View.OnClickListener {

    /**
     * ARGB color used to seed the swatch colors once, at the end of initViews.
     */
    int lastColor = 0xFF0000FF;
    /**
     * The one dialog created in the constructor; showDialog, hideDialog, dismissal and the dismiss
     * listener all act on this instance.
     */
    AlertDialog alertDialog;

    private View rootView;

    /**
     * Screen width in pixels, read in initViews and used only to size the swatches.
     */
    int screenWidth;

    LinearLayout ll_rectangle_palette;
    ColorPickerView colorpicker_color;
    RectanglePalette rectangle_palette1;
    RectanglePalette rectangle_palette2;
    RectanglePalette rectangle_palette3;
    RectanglePalette rectangle_palette4;
    RectanglePalette rectangle_palette5;
    RectanglePalette rectangle_palette6;
    RectanglePalette rectangle_palette7;
    TextView tv_default_color;

    /**
     * Index of the checked swatch: 0 to 6 map to rectangle_palette1 to rectangle_palette7, and -1
     * means none is checked.
     */
    int selectRectangePalette;

    OnColorSelectListener onColorSelectListener;

    /**
     * Returned untouched through onColorSelected; in onClick, 1 makes the default label send the
     * parsed "#303030" color, and any other value sends 0.
     */
    int operate;//操作类型，填充or文本

    public PickColorDialog(@NonNull Context context) {
        super(context);
        // Inflated with no parent because setView attaches it. initViews must run next, since it
        // looks up its views in rootView.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pick_color, null);
        initViews();
        setView(rootView);
        // setView has to come before create() so the built dialog contains the layout; after this
        // point the Builder holds a ready dialog.
        alertDialog = create();
        if (alertDialog.getWindow() != null) {
            // A color of 0 is fully transparent, so only the layout's own background is drawn.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 添加动画
            alertDialog.getWindow().setWindowAnimations(R.style.DialogOutAndInStyle);
        }
    }

    /**
     * Sets every swatch's checked state from the index, so at most one swatch is checked; an index
     * of -1 clears all seven.
     */
    public final void updatePaletteChecked() {
        rectangle_palette1.setChecked(selectRectangePalette == 0);
        rectangle_palette2.setChecked(selectRectangePalette == 1);
        rectangle_palette3.setChecked(selectRectangePalette == 2);
        rectangle_palette4.setChecked(selectRectangePalette == 3);
        rectangle_palette5.setChecked(selectRectangePalette == 4);
        rectangle_palette6.setChecked(selectRectangePalette == 5);
        rectangle_palette7.setChecked(selectRectangePalette == 6);
    }

    public void hideDialog() {
        if (alertDialog != null) {
            alertDialog.hide();
        }
    }

    public final void initViews() {
        screenWidth = DeviceInfoUtils.getScreenWidth(AppConfig.getApplication());
        ll_rectangle_palette = rootView.findViewById(R.id.ll_rectangle_palette);
        colorpicker_color = rootView.findViewById(R.id.colorpicker_color);
        rectangle_palette1 = rootView.findViewById(R.id.rectangle_palette1);
        rectangle_palette2 = rootView.findViewById(R.id.rectangle_palette2);
        rectangle_palette3 = rootView.findViewById(R.id.rectangle_palette3);
        rectangle_palette4 = rootView.findViewById(R.id.rectangle_palette4);
        rectangle_palette5 = rootView.findViewById(R.id.rectangle_palette5);
        rectangle_palette6 = rootView.findViewById(R.id.rectangle_palette6);
        rectangle_palette7 = rootView.findViewById(R.id.rectangle_palette7);
        tv_default_color = rootView.findViewById(R.id.tv_default_color);

        // Worked example: a 1080 px screen gives an 864 px row, and 864 / 7 gives 123 px per
        // swatch (integer division drops the remainder).
        int maxRectangleWidth = (int) (0.8f * screenWidth);//宽度设为屏幕宽 - 一定比例

        // The row wraps its children, so its width becomes the sum of the seven swatch widths
        // instead of a fixed size.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) ll_rectangle_palette.getLayoutParams();
        if (linearLayoutParams == null) {
            linearLayoutParams = new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        } else {
            linearLayoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            linearLayoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        }
        ll_rectangle_palette.setLayoutParams(linearLayoutParams);

        int rectangleWidth = maxRectangleWidth / 7;
        // 40 dp converted to pixels; for example, density 2.75 gives 110 px.
        int rectangleHeight = (int) (40.f * DensityUtil.getDensity(AppConfig.getApplication()));

        // Each swatch keeps the params it was inflated with and only gets a new width and height;
        // new params are made only when none exist. The same steps repeat for all seven swatches.
        LinearLayout.LayoutParams linearLayoutParams1 = (LinearLayout.LayoutParams) rectangle_palette1.getLayoutParams();
        if (linearLayoutParams1 == null) {
            linearLayoutParams1 = new LinearLayout.LayoutParams(rectangleWidth, rectangleHeight);
        } else {
            linearLayoutParams1.width = rectangleWidth;
            linearLayoutParams1.height = rectangleHeight;
        }
        rectangle_palette1.setLayoutParams(linearLayoutParams1);

        LinearLayout.LayoutParams linearLayoutParams2 = (LinearLayout.LayoutParams) rectangle_palette2.getLayoutParams();
        if (linearLayoutParams2 == null) {
            linearLayoutParams2 = new LinearLayout.LayoutParams(rectangleWidth, rectangleHeight);
        } else {
            linearLayoutParams2.width = rectangleWidth;
            linearLayoutParams2.height = rectangleHeight;
        }
        rectangle_palette2.setLayoutParams(linearLayoutParams2);

        LinearLayout.LayoutParams linearLayoutParams3 = (LinearLayout.LayoutParams) rectangle_palette3.getLayoutParams();
        if (linearLayoutParams3 == null) {
            linearLayoutParams3 = new LinearLayout.LayoutParams(rectangleWidth, rectangleHeight);
        } else {
            linearLayoutParams3.width = rectangleWidth;
            linearLayoutParams3.height = rectangleHeight;
        }
        rectangle_palette3.setLayoutParams(linearLayoutParams3);

        LinearLayout.LayoutParams linearLayoutParams4 = (LinearLayout.LayoutParams) rectangle_palette4.getLayoutParams();
        if (linearLayoutParams4 == null) {
            linearLayoutParams4 = new LinearLayout.LayoutParams(rectangleWidth, rectangleHeight);
        } else {
            linearLayoutParams4.width = rectangleWidth;
            linearLayoutParams4.height = rectangleHeight;
        }
        rectangle_palette4.setLayoutParams(linearLayoutParams4);


        LinearLayout.LayoutParams linearLayoutParams5 = (LinearLayout.LayoutParams) rectangle_palette5.getLayoutParams();
        if (linearLayoutParams5 == null) {
            linearLayoutParams5 = new LinearLayout.LayoutParams(rectangleWidth, rectangleHeight);
        } else {
            linearLayoutParams5.width = rectangleWidth;
            linearLayoutParams5.height = rectangleHeight;
        }
        rectangle_palette5.setLayoutParams(linearLayoutParams5);

        LinearLayout.LayoutParams linearLayoutParams6 = (LinearLayout.LayoutParams) rectangle_palette6.getLayoutParams();
        if (linearLayoutParams6 == null) {
            linearLayoutParams6 = new LinearLayout.LayoutParams(rectangleWidth, rectangleHeight);
        } else {
            linearLayoutParams6.width = rectangleWidth;
            linearLayoutParams6.height = rectangleHeight;
        }
        rectangle_palette6.setLayoutParams(linearLayoutParams6);

        LinearLayout.LayoutParams linearLayoutParams7 = (LinearLayout.LayoutParams) rectangle_palette7.getLayoutParams();
        if (linearLayoutParams7 == null) {
            linearLayoutParams7 = new LinearLayout.LayoutParams(rectangleWidth, rectangleHeight);
        } else {
            linearLayoutParams7.width = rectangleWidth;
            linearLayoutParams7.height = rectangleHeight;
        }
        rectangle_palette7.setLayoutParams(linearLayoutParams7);
        // All seven swatches and the default label share one onClick, which tells them apart by
        // view id.
        rectangle_palette1.setOnClickListener(this);
        rectangle_palette2.setOnClickListener(this);
        rectangle_palette3.setOnClickListener(this);
        rectangle_palette4.setOnClickListener(this);
        rectangle_palette5.setOnClickListener(this);
        rectangle_palette6.setOnClickListener(this);
        rectangle_palette7.setOnClickListener(this);
        tv_default_color.setOnClickListener(this);

        colorpicker_color.setIndicatorColor(0xFFFFFFFF);
        colorpicker_color.setOrientation(ColorPickerView.Orientation.HORIZONTAL);
        colorpicker_color.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(ColorPickerView picker, int color) {
                // Every slider move recolors all seven swatches around the new color, so the row
                // always shows variants of the current slider color.
                updatePaletteColors(color);
            }

            @Override
            public void onColorPickStart(ColorPickerView picker) {
                // Starting a drag clears the checked state, because the swatch colors are about to
                // change.
                selectRectangePalette = -1;
                updatePaletteChecked();
            }

            @Override
            public void onColorPickEnd(ColorPickerView picker) {

            }
        });
        // Seeds the swatches from lastColor and marks index 3, rectangle_palette4, which holds the
        // unchanged color. Only the index is set here; the check marks change on the next
        // updatePaletteChecked call.
        updatePaletteColors(lastColor);
        selectRectangePalette = 3;
    }

    /**
     * A color chosen from a swatch is always reported with isDefault false.
     */
    public final void selectPaletteColor(int color) {
        notifyColorSelected(color, false);
    }

    /**
     * The listener is optional. Whether or not it is set, the dialog is dismissed after the
     * notification.
     */
    public final void notifyColorSelected(int color, boolean isDefault) {
        if (onColorSelectListener != null) {
            onColorSelectListener.onColorSelected(color, operate, isDefault);
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    //监听选择颜色的外部提供
    public void setOnColorSelectListener(OnColorSelectListener onColorSelectListener) {
        this.onColorSelectListener = onColorSelectListener;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    /**
     * Swatch 4 gets the color as is. Swatches 3, 2 and 1 lower saturation and raise value by a
     * total of 0.3, 0.5 and 0.7; swatches 5, 6 and 7 raise saturation and lower value by 0.1, 0.3
     * and 0.5. HSVToColor pins values that go outside 0–1. Example: pure blue (240, 1, 1) gives
     * swatch 1 saturation 0.3 with value pinned to 1, and swatch 7 saturation pinned to 1 with
     * value 0.5.
     */
    public final void updatePaletteColors(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        rectangle_palette4.setColor(Color.HSVToColor(hsv));
        hsv[1] -= 0.3f;
        hsv[2] += 0.3f;
        rectangle_palette3.setColor(Color.HSVToColor(hsv));
        hsv[1] -= 0.2f;
        hsv[2] += 0.2f;
        rectangle_palette2.setColor(Color.HSVToColor(hsv));
        hsv[1] -= 0.2f;
        hsv[2] += 0.2f;
        rectangle_palette1.setColor(Color.HSVToColor(hsv));
        // Adding 0.8 undoes the 0.7 applied on the lighter side and moves 0.1 past the base color,
        // toward darker.
        hsv[1] += 0.8f;
        hsv[2] -= 0.8f;
        rectangle_palette5.setColor(Color.HSVToColor(hsv));
        hsv[1] += 0.2f;
        hsv[2] -= 0.2f;
        rectangle_palette6.setColor(Color.HSVToColor(hsv));
        hsv[1] += 0.2f;
        hsv[2] -= 0.2f;
        rectangle_palette7.setColor(Color.HSVToColor(hsv));
    }

    public void showDialog() {
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    /**
     * A swatch tap sets its index, refreshes the check marks, then reports that swatch's current
     * color, which also dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == rectangle_palette1.getId()) {
            selectRectangePalette = 0;
            updatePaletteChecked();
            selectPaletteColor(rectangle_palette1.getColor());
        } else if (v.getId() == rectangle_palette2.getId()) {
            selectRectangePalette = 1;
            updatePaletteChecked();
            selectPaletteColor(rectangle_palette2.getColor());
        } else if (v.getId() == rectangle_palette3.getId()) {
            selectRectangePalette = 2;
            updatePaletteChecked();
            selectPaletteColor(rectangle_palette3.getColor());
        } else if (v.getId() == rectangle_palette4.getId()) {
            selectRectangePalette = 3;
            updatePaletteChecked();
            selectPaletteColor(rectangle_palette4.getColor());
        } else if (v.getId() == rectangle_palette5.getId()) {
            selectRectangePalette = 4;
            updatePaletteChecked();
            selectPaletteColor(rectangle_palette5.getColor());
        } else if (v.getId() == rectangle_palette6.getId()) {
            selectRectangePalette = 5;
            updatePaletteChecked();
            selectPaletteColor(rectangle_palette6.getColor());
        } else if (v.getId() == rectangle_palette7.getId()) {
            selectRectangePalette = 6;
            updatePaletteChecked();
            selectPaletteColor(rectangle_palette7.getColor());
        } else if (v.getId() == tv_default_color.getId()) {//文本识别默认颜色，图形颜色为透明
            if (operate == 1) {
                notifyColorSelected(ColorUtil.parseColorString("#303030"), true);
            } else {
                // 0 is the fully transparent ARGB value, sent as the default for any operate value
                // other than 1.
                notifyColorSelected(0, true);
            }
        }
    }

    /**
     * create() already ran in the constructor, so the listener is also set on that existing
     * dialog. A Builder setting alone would only reach dialogs built later.
     */
    @Override
    public AlertDialog.Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (alertDialog != null) {
            alertDialog.setOnDismissListener(onDismissListener);
        }
        return super.setOnDismissListener(onDismissListener);
    }

    @Override
    public AlertDialog show() {
        return super.show();
    }

    //颜色选择监听
    public interface OnColorSelectListener {
        /**
         * Receives the chosen color, the operate value given to setOperate, and whether the
         * default label produced it.
         */
        void onColorSelected(int color, int operate, boolean isDefault);
    }
}
