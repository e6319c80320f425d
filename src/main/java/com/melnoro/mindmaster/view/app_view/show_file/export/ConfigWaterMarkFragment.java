/*
 * Watermark editing screen: it reads the shared view model's current watermark into the text
 * field, two seek bars, three checkboxes and a colour swatch, then sends every user change back
 * through a view-model setter. Each setter changes the watermark and notifies the active document.
 * The text field, its clear button and the upgrade panel depend on subscription state, which is
 * read on startup and again whenever the subscription bus fires. Colour picking happens on another
 * page reached through the export listener, and this screen observes the watermark LiveData only
 * to repaint the swatch. bindWatermark reads the watermark without a null check, so the watermark
 * must be switched on before this screen opens.
 */
package com.melnoro.mindmaster.view.app_view.show_file.export;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.ColorUtil;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDWatermark;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.FragmentExportConfigWatermarkBinding;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.util.CompatNavigationBarUtils;
import com.melnoro.util.Device;
import com.example.livedata_bus.LiveDataBus;

public class ConfigWaterMarkFragment extends EDBaseFragment implements OnExportEventListenerHolder {
    private OnExportEventListener exportEventListener;
    private FragmentExportConfigWatermarkBinding mBinding;
    private ExportConfigViewModel exportConfigViewModel;
    /**
     * Cached result of SubscriptionUtils.isSubscribed(), read by the text watcher to decide
     * whether the clear button shows.
     */
    private boolean isVip = false;

    @Override
    public void setExportEventListener(OnExportEventListener event) {
        this.exportEventListener = event;
    }

    @Override
    public void onFragmentCreated() {
        exportConfigViewModel = new ViewModelProvider(requireActivity()).get(ExportConfigViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentExportConfigWatermarkBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void initViews() {
        updateVipState();
        // Values are bound before any listener is attached, so the initial setText, setProgress
        // and setChecked calls are not sent back to the view model as edits.
        bindWatermark();
        mBinding.ivClose.setOnClickListener(this::onCloseClick);
        mBinding.ivBack.setOnClickListener(this::onBackClick);
        mBinding.llSetWaterMarkColor.setOnClickListener(this::onWatermarkColorClick);

        mBinding.etWaterMark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = getBinding(ConfigWaterMarkFragment.this).etWaterMark.getText().toString();
                if (getBinding(ConfigWaterMarkFragment.this).etWaterMark.hasFocus()){
                    // The toast shows on every edit once the text reaches 30 characters, but only
                    // while the field has focus, so text set in code without focus does not show
                    // it.
                    if (text.length() >= 30){
                        ToastUtils.showShortToast(getString(R.string.tip_export_set_max_text_count));
                    }
                }

                // The clear button appears only for subscribers, and only when the field is not
                // empty.
                getBinding(ConfigWaterMarkFragment.this).ivClearMark.setVisibility((isVip(ConfigWaterMarkFragment.this) && !TextUtils.isEmpty(text)) ? View.VISIBLE : View.GONE);
                // Every edit, including clearing to an empty string, is stored. Empty text then
                // makes the home screen switch the watermark off when it rebinds.
                exportConfigViewModel.setWatermarkText(text);
            }
        });

        mBinding.ivClearMark.setOnClickListener(this::onClearTextClick);

        mBinding.clOpenVip.setOnClickListener(this::onOpenVipClick);

        mBinding.sbMarkSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ExportConfigViewModel viewModel = ConfigWaterMarkFragment.getExportConfigViewModel(ConfigWaterMarkFragment.this);
                // Font size is the raw progress, sent only when the user lets go of the bar, not
                // on each step.
                viewModel.setWatermarkFontSize(seekBar.getProgress());
            }
        });

        mBinding.sbMarkAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // the seek bar shows the inverse of the stored transparency
                ExportConfigViewModel viewModel = ConfigWaterMarkFragment.getExportConfigViewModel(ConfigWaterMarkFragment.this);
                // For example, progress 200 stores transparency 55; bindWatermark reverses this,
                // so the default transparency 128 shows as progress 127.
                viewModel.setWatermarkTransparency(255 - seekBar.getProgress());
            }
        });

        // Checked-change listeners also fire when setChecked is called in code, which is why they
        // are attached only after bindWatermark.
        mBinding.cbFull.setOnCheckedChangeListener(this::onFullCheckChanged);
        mBinding.cbIncline.setOnCheckedChangeListener(this::onInclineCheckChanged);
        mBinding.cbBottom.setOnCheckedChangeListener(this::onBottomCheckChanged);
        if (Device.getInstance().isTablet()){
            mBinding.llRoot.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_round_12_ffffff);
        }else {
            mBinding.llRoot.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_bottom_sheet_show_mind);
            mBinding.llRoot.post(new Runnable() {
                @Override
                public void run() {
                    CompatNavigationBarUtils.NavigationBarInfo navigationBarInfo = CompatNavigationBarUtils.getNavigationBarInfo(requireActivity());
                    if (navigationBarInfo.hasNavigationBar && navigationBarInfo.isOverlay) {
                        ConfigWaterMarkFragment.getBinding(ConfigWaterMarkFragment.this).llRoot.setPadding(0, 0, 0, navigationBarInfo.actualHeight);
                    }
                }
            });
        }
    }

    @Override
    public void initListeners() {
        exportConfigViewModel.getEdWatermarkLiveData().observe(getViewLifecycleOwner(), watermark -> updateWatermarkColor(watermark));

        // Any event on this key re-reads subscription state, and the Boolean payload is ignored.
        LiveDataBus.get().with("bus_key_subscription_change", Boolean.class)
                .subscribe(this, this::onSubscriptionChanged);
    }

    private void onCloseClick(View view) {
        exportEventListener.onExportPrepared();
    }

    private void onBackClick(View view) {
        exportEventListener.onExportSuccess();
    }

    private void onWatermarkColorClick(View view) {
        exportEventListener.onPdfPathReady("setting_watermark_color_page");
    }

    private void onClearTextClick(View view) {
        mBinding.etWaterMark.setText("");
    }

    private void onOpenVipClick(View view) {
        // Opens the subscribe route with a source label identifying the no-watermark export entry
        // point.
        RouterManager.routeUrlWithSource(requireActivity(), "myapp://mindmaster.app/subscribe", "App-【导出/分享】无水印导出");
    }

    private void onFullCheckChanged(CompoundButton button, boolean checked) {
        // Both layout checkboxes recompute the mode from the two boxes' current states rather than
        // using the toggled value alone. For example, with full checked, checking inclined sends
        // 3.
        exportConfigViewModel.setWatermarkLayoutMode(getLayoutMode());
    }

    private void onInclineCheckChanged(CompoundButton button, boolean checked) {
        exportConfigViewModel.setWatermarkLayoutMode(getLayoutMode());
    }

    private void onBottomCheckChanged(CompoundButton button, boolean checked) {
        // The mapping is inverted: checking the bottom box turns floating off, matching the
        // !isFloat() binding in bindWatermark.
        exportConfigViewModel.setWatermarkFloating(!checked);
    }

    // full: 2, full and inclined: 3, inclined only: 1, neither: 0
    public final int getLayoutMode() {
        if (mBinding.cbFull.isChecked()) {
            return mBinding.cbIncline.isChecked() ? 3 : 2;
        } else {
            return mBinding.cbIncline.isChecked() ? 1 : 0;
        }
    }

    public static FragmentExportConfigWatermarkBinding getBinding(ConfigWaterMarkFragment fragment) {
        return fragment.mBinding;
    }

    private void updateWatermarkColor(EDWatermark edWatermark) {
        // The watermark is null when it has been switched off, and then there is no colour to
        // show.
        if (edWatermark == null) {
            return;
        }
        mBinding.cvMarkColor.setCardBackgroundColor(edWatermark.getTextColor());
        // The background card uses a darkened shade of the text colour.
        mBinding.cvMarkColorBg.setCardBackgroundColor(ColorUtil.darken(edWatermark.getTextColor()));
    }

    public final void bindWatermark() {
        // Reads the view model's current watermark directly, so it throws if the watermark is off.
        EDWatermark edWatermark = exportConfigViewModel.getEdWatermark();
        mBinding.etWaterMark.setText(edWatermark.getText());
        mBinding.sbMarkSize.setProgress(edWatermark.getFontSize());
        mBinding.sbMarkAlpha.setProgress(255 - edWatermark.getTransparency());
        mBinding.cbFull.setChecked(edWatermark.isTiled());
        mBinding.cbIncline.setChecked(edWatermark.isRotated());
        mBinding.cbBottom.setChecked(!edWatermark.isFloat());
        mBinding.cvMarkColor.setCardBackgroundColor(edWatermark.getTextColor());

        int color = ColorUtil.darken(edWatermark.getTextColor());
        mBinding.cvMarkColorBg.setCardBackgroundColor(color);
    }

    private void onSubscriptionChanged(Boolean value) {
        updateVipState();
    }

    public static boolean isVip(ConfigWaterMarkFragment fragment) {
        return fragment.isVip;
    }

    public static ExportConfigViewModel getExportConfigViewModel(ConfigWaterMarkFragment fragment) {
        return fragment.exportConfigViewModel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DocManager.getActiveDocument().markModified(true);
    }

    public final void updateVipState() {
        // Non-subscribers cannot edit the text and see the upgrade panel. After subscribing, the
        // clear button stays hidden until the text next changes, because only the text watcher
        // shows it.
        isVip = SubscriptionUtils.isSubscribed();
        mBinding.etWaterMark.setEnabled(isVip);
        mBinding.clOpenVip.setVisibility(isVip ? View.GONE : View.VISIBLE);
        if (!isVip) {
            mBinding.ivClearMark.setVisibility(View.GONE);
        }
    }
}
