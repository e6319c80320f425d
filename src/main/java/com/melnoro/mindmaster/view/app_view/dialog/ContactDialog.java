package com.melnoro.mindmaster.view.app_view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.melnoro.mindmaster.R;
import com.melnoro.util.DensityUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The type Contact dialog.
 */
public class ContactDialog extends BottomSheetDialog implements View.OnClickListener{

    /**
     * The Bottom sheet behavior.
     */
    BottomSheetBehavior bottomSheetBehavior;
    /**
     * The Ll contact twitter.
     */
    View ll_contact_twitter, /**
     * The Ll contact facebook.
     */
    ll_contact_facebook;
    /**
     * The Dpi.
     */
    float dpi;

    /**
     * Instantiates a new Contact dialog.
     *
     * @param context the context
     */
    public ContactDialog(@NonNull Context context) {
        super(context);
        // Runs after super so the dialog and its layout inflater exist; every constructor ends
        // this way.
        initView();
    }



    /**
     * Instantiates a new Contact dialog.
     *
     * @param context  the context
     * @param theme    the theme
     */
    public ContactDialog(@NonNull Context context, int theme) {
        super(context, theme);
        initView();
    }

    /**
     * Instantiates a new Contact dialog.
     *
     * @param context           the context
     * @param cancelable        the cancelable
     * @param cancelListener    the cancel listener
     */
    public ContactDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Gets facebook url.
     *
     * @param context the context
     * @return the facebook url
     */
    public String getFacebookUrl(Context context) {
        String facebookUrl = "https://www.facebook.com/" + "examplebrand";
        PackageManager packageManager = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the Facebook app is not installed,
            // which sends control to the catch and the https link.
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" + facebookUrl;
            } else {
                return "fb://page/" + "examplebrand";
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Browser fallback, so the intent still resolves without the app.
            return facebookUrl;

        }
    }


    /**
     * Must run inside a constructor, before the dialog is shown, because onStart relies on
     * bottomSheetBehavior being set here.
     */
    public final void initView(){
        dpi = DensityUtil.getDpi(getContext());
        View view = getLayoutInflater().inflate(R.layout.dialog_contact_us, null);
        ll_contact_twitter = view.findViewById(R.id.ll_contact_twitter);
        ll_contact_facebook = view.findViewById(R.id.ll_contact_facebook);

        ll_contact_twitter.setOnClickListener(this);
        ll_contact_facebook.setOnClickListener(this);
        setContentView(view);
        // The parent only exists after setContentView has placed the view into the sheet
        // container, so this line must stay after it.
        bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by comparing view ids against the two bound entries; other views do
        // nothing.
        if(v.getId() == ll_contact_twitter.getId()){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://twitter.com/examplebrand"));
            getContext().startActivity(intent);
        }
        else if(v.getId() == ll_contact_facebook.getId()){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getFacebookUrl(getContext())));
            getContext().startActivity(intent);
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        // The behavior is only null if initView did not run.
        if(bottomSheetBehavior != null){
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // With collapse skipped, dragging the sheet down goes from expanded straight to
            // hidden.
            bottomSheetBehavior.setSkipCollapsed(true);
        }
    }
}
