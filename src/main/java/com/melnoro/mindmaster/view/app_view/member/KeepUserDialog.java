/*
 * Shows a full-screen dialog whose picture is downloaded, sized to the picture's own aspect ratio,
 * and shown with a cancel button. The static factory passes type and pic through the fragment
 * arguments. onCreateView reads them back, inflates the binding and wires the content. A static
 * flag is set on show and cleared in onDismiss, so a second copy cannot open while one is up.
 * Clicking the picture calls onPicClick and then dismisses, while the cancel button dismisses and
 * then calls close.
 */
package com.melnoro.mindmaster.view.app_view.member;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.DialogKeepUserBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.ImageLoader;

public class KeepUserDialog extends EDDialogFragment {

    public static String TypePromo = "promo";
    public static String TypeSell = "sell";

    /**
     * Shared by all instances. It is set after show and cleared only in onDismiss, so while a
     * dialog is open, further showKeepUserDialog calls return without doing anything.
     */
    private static boolean isShow = false;

    DialogKeepUserBinding binding;


    public interface CloseInterface {
        void close();
        void onPicClick();
    }

    String type;
    String pic;
    CloseInterface closeInterface;

    public static void showKeepUserDialog(EDBaseActivity activity, String type, String pic, CloseInterface closeInterface) {
        if (isShow)
            return;
        KeepUserDialog dialog = new KeepUserDialog();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("pic", pic);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "keepUserDialog");
        // The callback is not stored in the arguments. Both click handlers check it for null, so a
        // missing callback only skips the notification.
        dialog.setCloseInterface(closeInterface);
        isShow = true;
    }

    /**
     * Runs from onCreateView once binding exists. setupWindow returns early if there is no dialog
     * or window, but the image and click wiring below still run.
     */
    public void initContent() {
        setupWindow();
        ImageLoader.downloadOnly(getContext(), pic, new ImageLoader.DownloadOnlyListener() {
            @Override
            public void onDownloaded(String path) {
                final int[] wh = new int[2];
                BitmapUtil.readImageSize(path, wh);
                // If either side is zero, no ratio is applied and the image is never loaded into
                // the view.
                if (wh[0] == 0 || wh[1] == 0) return;
                // The layout change and image load are posted to the view, so they run on its UI
                // thread whatever thread delivered the download callback.
                binding.ivKeepBg.post(new Runnable() {
                    @Override
                    public void run() {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.ivKeepBg.getLayoutParams();
                        // For example, a 750×1000 file gives "750:1000", so the ConstraintLayout
                        // keeps the view in that shape.
                        layoutParams.dimensionRatio = "" + String.format("%d:%d", wh[0], wh[1]);
                        binding.ivKeepBg.setLayoutParams(layoutParams);
                        ImageLoader.loadImageNoCache(getContext(), path, binding.ivKeepBg);
                    }
                });
            }
        });
        binding.ivKeepBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss here, the reverse of the cancel button's order.
                if (closeInterface != null) {
                    closeInterface.onPicClick();
                }
                dismiss();
            }
        });
        binding.ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (closeInterface != null) {
                    closeInterface.close();
                }
            }
        });
    }

    public void setCloseInterface(CloseInterface closeInterface) {
        this.closeInterface = closeInterface;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments or keys, type falls back to TypePromo and pic to an empty string.
        type = getArguments() != null && getArguments().containsKey("type") ? getArguments().getString("type") : TypePromo;
        pic = getArguments() != null && getArguments().containsKey("pic") ? getArguments().getString("pic") : "";
        binding = DialogKeepUserBinding.inflate(inflater, container, false);
        initContent();
        return binding.getRoot();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Clearing the shared flag lets showKeepUserDialog open a new dialog again.
        isShow = false;
    }

    public final void setupWindow() {

        Dialog dialog = getDialog();
        if (dialog == null) return;

        // Routes the dialog's own dismiss through this fragment's onDismiss, which resets isShow.
        dialog.setOnDismissListener(this);

        Window window = dialog.getWindow();
        if (window == null) return;
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // A transparent window format and background let the layout draw its own backdrop under
        // the status bar.
        window.setStatusBarColor(AppConfig.getColor(R.color.alpha));
        window.setFormat(PixelFormat.TRANSLUCENT);
        window.setWindowAnimations(com.melnoro.mindmaster.R.style.animation_btt);


        // Full-width, full-height window with no margins or offsets. Content behind it is dimmed
        // by 0.75 on the 0–1 dim scale.
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.verticalMargin = 0;
        attrs.horizontalMargin = 0;
        attrs.x = 0;
        attrs.y = 0;
        attrs.dimAmount = 0.75f;

        window.setAttributes(attrs);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
