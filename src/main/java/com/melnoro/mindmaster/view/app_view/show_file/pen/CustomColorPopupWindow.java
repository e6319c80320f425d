/*
 * A popup that hosts a CustomColorFragment for choosing a custom color, delivered as a string
 * through ColorListener. Each of the three show methods calls the superclass, marks the popup
 * shown, and sizes it to the width_size_default_350 by width_size_default_388 dimensions. Offsets
 * of -1 and -1 only set the size; any other offsets also reposition the popup. Each show then
 * builds a new fragment by hand, calling onCreateView and onViewCreated directly into the
 * container, and hands it the stored type.
 */
package com.melnoro.mindmaster.view.app_view.show_file.pen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.PopCustomColorBinding;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.CustomColorFragment;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;

import java.lang.ref.WeakReference;

public class CustomColorPopupWindow extends PopupWindow {

    /**
     * Held weakly; get() supplies the LayoutInflater at each show.
     */
    private WeakReference<EDBaseActivity> activity;
    private ColorListener colorListener;
    private PopCustomColorBinding binding;

    private boolean isShow;
    /**
     * Passed to setRecentTypeByPart on the fragment built at every show.
     */
    int type;
    public CustomColorPopupWindow(EDBaseActivity activity, PopCustomColorBinding binding, int type, ColorListener colorListener) {
        super(binding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = new WeakReference<>(activity);
        this.binding = binding;
        this.type=type;
        this.colorListener = colorListener;
        setOutsideTouchable(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShow = false;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);

        isShow = true;

        int width=(int) AppConfig.getApplication().getResources().getDimension(R.dimen.width_size_default_350);

        int height=(int)AppConfig.getApplication().getResources().getDimension(R.dimen.width_size_default_388);
        // Offsets of -1 and -1 mean only the size is applied; otherwise the popup moves to the
        // anchor at xoff with a vertical offset of 0, ignoring yoff.
        if (xoff==-1&&yoff==-1){
            setWidth(width);
            setHeight(height);
            update(width,height);
        }else {
            update(anchor,xoff,0,width,height);
        }

        ViewGroup container = binding.fraContainer;
        if (container != null) {
            // A new fragment is built on every show, and removeAllViews leaves only its view in
            // the container. onViewCreated runs after the view is attached, and the type is set
            // last.
            CustomColorFragment customColorFragment = new CustomColorFragment(1, colorListener);
            View view = customColorFragment.onCreateView(LayoutInflater.from(activity.get()), container, null);
            container.removeAllViews();
            container.addView(view);
            customColorFragment.onViewCreated(view, null);
            customColorFragment.setRecentTypeByPart(type);
        }
    }
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {

        super.showAtLocation(parent, gravity, x, y);

        isShow = true;

        int width=(int) AppConfig.getApplication().getResources().getDimension(R.dimen.width_size_default_350);

        int height=(int)AppConfig.getApplication().getResources().getDimension(R.dimen.width_size_default_388);
        // Here x and y are used as an absolute position in update, unless both are -1, in which
        // case only the size is set.
        if (x==-1&&y==-1){
            setWidth(width);
            setHeight(height);
            update(width,height);
        }else {
            update(x,y,width,height);
        }

        ViewGroup container = binding.fraContainer;
        if (container != null) {
            CustomColorFragment customColorFragment = new CustomColorFragment(1, colorListener);
            View view = customColorFragment.onCreateView(LayoutInflater.from(activity.get()), container, null);
            container.removeAllViews();
            container.addView(view);
            customColorFragment.onViewCreated(view, null);
            customColorFragment.setRecentTypeByPart(type);
        }

    }
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        isShow = true;

        int width=(int) AppConfig.getApplication().getResources().getDimension(R.dimen.width_size_default_350);

        int height=(int)AppConfig.getApplication().getResources().getDimension(R.dimen.width_size_default_388);
        if (xoff==-1&&yoff==-1){
            setWidth(width);
            setHeight(height);
            update(width,height);
        }else {
            update(anchor,xoff,0,width,height);
        }

        ViewGroup container = binding.fraContainer;
        if (container != null) {
            CustomColorFragment customColorFragment = new CustomColorFragment(1, colorListener);
            View view = customColorFragment.onCreateView(LayoutInflater.from(activity.get()), container, null);
            container.removeAllViews();
            container.addView(view);
            customColorFragment.onViewCreated(view, null);
            customColorFragment.setRecentTypeByPart(type);
        }

    }
    /**
     * onColorChosen delivers the color as a string, unlike the int used by the pen color popup.
     */
    public interface ColorListener {
        void onColorChosen(String color);

        void onCancel();
    }
}
