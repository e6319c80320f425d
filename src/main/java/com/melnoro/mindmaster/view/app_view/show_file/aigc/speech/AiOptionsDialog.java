/*
 * Dialog that shows SpeechOptionsFragment inside its container. On phones it appears as a dimmed
 * bottom sheet, and on tablets it keeps the default placement. onCreate copies the arguments into
 * fields before calling super, then picks the bottom style on phones. onCreateDialog sizes and
 * places the window. initParams gets the activity-scoped SpeechViewModel. initViews dismisses the
 * dialog whenever that model's hideMenu fires. initEvents puts the options page into the
 * container. The options page closes the dialog in two ways: through the back listener, or by
 * calling requestHideMenu.
 */
package com.melnoro.mindmaster.view.app_view.show_file.aigc.speech;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.util.Device;
import com.gyf.immersionbar.ImmersionBar;

public class AiOptionsDialog extends EDBaseDialogFragment {

    String imgUrl;
    String title;
    String entryType;
    String burialEntrance;
    String burialTypeName;
    float dimAmount;
    int type;
    SpeechOptionsFragment speechOptionsFragment;
    SpeechViewModel speechViewModel;


    /**
     * newInstance does not store imgUrl or title, so onCreate sets those two fields to empty
     * strings.
     */
    public static AiOptionsDialog newInstance(int type, float dimAmount, String entryType, String burialEntrance, String burialTypeName) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putFloat("dimAmount", dimAmount);
        bundle.putString("entryType", entryType);
        bundle.putString("burialEntrance", burialEntrance);
        bundle.putString("burialTypeName", burialTypeName);
        AiOptionsDialog dialog = new AiOptionsDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The page is built only once and reused on later calls. It gets this dialog's own argument
     * bundle, which holds the same keys. Its back listener is wired to dismiss this dialog.
     */
    public final void showSpeechOptions() {
        if (speechOptionsFragment == null) {
            speechOptionsFragment = SpeechOptionsFragment.newInstance(type, entryType, burialEntrance, burialTypeName);
            speechOptionsFragment.setArguments(getArguments());
            speechOptionsFragment.setOnBackEventListener(this::dismiss);
        }
        // Replaces whatever is in fl_content and adds the change to the back stack under the same
        // tag.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_content, speechOptionsFragment, "SpeechOptionsFragment").addToBackStack("SpeechOptionsFragment").commit();
    }

    @Override
    public int getDialogWidth() {
        return getMaxWidth();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_bottom_shadow_container;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarColor(com.melnoro.edbean.R.color.fill_color_ffffff)
                .init();
    }

    @Override
    public void initViews() {
        // The dialog is the lifecycle owner, so delivery stops once it is destroyed. Any value
        // posted by the options page closes the dialog.
        speechViewModel.hideMenu.observe(AiOptionsDialog.this, o -> dismiss());
    }

    @Override
    public void initParams() {
        // Scoped to the activity, so this dialog and SpeechOptionsFragment share the same instance
        // and its hideMenu.
        speechViewModel = new ViewModelProvider(requireActivity()).get(SpeechViewModel.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The fields are filled before super.onCreate. Missing keys fall back to 0, 0f or empty
        // strings.
        type = getArguments() != null && getArguments().containsKey("type") ? getArguments().getInt("type") : 0;
        dimAmount = getArguments() != null && getArguments().containsKey("dimAmount") ? getArguments().getFloat("dimAmount") : 0f;
        imgUrl = getArguments() != null && getArguments().containsKey("imgUrl") ? getArguments().getString("imgUrl") : "";
        title = getArguments() != null && getArguments().containsKey("title") ? getArguments().getString("title") : "";
        entryType = getArguments() != null && getArguments().containsKey("entryType") ? getArguments().getString("entryType") : "";
        burialEntrance = getArguments() != null && getArguments().containsKey("burialEntrance") ? getArguments().getString("burialEntrance") : "";
        burialTypeName = getArguments() != null && getArguments().containsKey("burialTypeName") ? getArguments().getString("burialTypeName") : "";
        super.onCreate(savedInstanceState);
        // setStyle is only effective before the dialog is created, so it has to run in onCreate.
        if (!Device.getInstance().isTablet()) {
            setStyle(STYLE_NORMAL, R.style.BottomDialog);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        //点击外部区域，使得能够关闭 dialog
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // On tablets the window keeps the default dim and gravity. Only the height changes.
        if (!Device.getInstance().isTablet()) {
            window.setDimAmount(dimAmount);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        return dialog;
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // Shows the options page before the status bar settings are applied.
        showSpeechOptions();
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();
    }
}
