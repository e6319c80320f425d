/*
 * Shows a single image, passed as a string in the fragment arguments and loaded with Glide, inside
 * a transparent dialog with a close button. newInstance supplies the "image" argument, and without
 * arguments the dialog dismisses itself as soon as its view is created. Tapping the image runs the
 * optional confirm listener and then dismisses, while the close button only dismisses. Once the
 * image loads, the view height is derived from the dialog width.
 */
package com.melnoro.mindmaster.view.app_view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;

public class TipSingleImageDialogFrament extends EDBaseDialogFragment {

    private AppCompatImageView imageView = null;
    /**
     * Optional; when it is null, a tap on the image just dismisses the dialog.
     */
    private View.OnClickListener onClickListener = null;

    private void onCloseClick(View view){
        dismiss();
    }

    private void onConfirmClick(View view){
        if(null != onClickListener) onClickListener.onClick(view);
        dismiss();
    }


    /**
     * The string is stored under the "image" key, which onViewCreated reads back and passes to
     * Glide as the load model.
     */
    public static TipSingleImageDialogFrament newInstance(String image){
        TipSingleImageDialogFrament fragment = new TipSingleImageDialogFrament();
        Bundle bundle = new Bundle();
        bundle.putString("image", image);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnConfirmClickListener(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    @Override
    public int getDialogWidth() {
        // The width is the smaller of 320dp and the screen width less 104dp. At density 3 on a
        // 1080px screen this compares 960 with 1080 - 312 = 768, giving 768.
        return Math.min(DensityUtil.dip2px(getContext(), 320), DeviceInfoUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 104));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_single_image;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        rootView.findViewById(R.id.iv_single_image_close).setOnClickListener(this::onCloseClick);

        Bundle bundle = getArguments();
        if(null != bundle){
            String image = bundle.getString("image");
            imageView = rootView.findViewById(R.id.iv_single_image);
            Glide.with(imageView).load(image).placeholder(com.melnoro.edbean.R.color.transparent).listener(new RequestListener<Drawable>() {
                // Example: a 600x400 drawable at a dialog width of 768 gets a height of 768 * 400
                // / 600 = 512.
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // keep the image's aspect ratio at the dialog width
                    try {
                        ((ConstraintLayout.LayoutParams) imageView.getLayoutParams()).height = (int) (getDialogWidth() * resource.getIntrinsicHeight() * 1f / resource.getIntrinsicWidth());
                    }catch (Exception e){}
                    // Returning false lets Glide still put the drawable into the image view, after
                    // the height above has been set.
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false leaves failure handling to Glide's default, and the dialog
                    // stays open.
                    return false;
                }
            }).into(imageView);

            // The whole image acts as the confirm target.
            imageView.setOnClickListener(this::onConfirmClick);
        } else {
            dismiss();
        }
    }
}
