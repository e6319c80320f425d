/*
 * Shows a full-screen share sheet for a work, with a grid of four share entries plus an optional
 * report entry and, when enabled, a row of 3-, 7- and 30-day validity options gated by
 * subscription checks. The constructors fix which parts appear. onCreateView restores those flags,
 * inflates the binding and calls initViews, which sizes the window and panel, builds the item list
 * and installs the adapter. A tap on a grid cell goes through ViewHolder to shareToPlatform, which
 * checks that the target app is installed and then hands off to myClickListener if one is set,
 * otherwise to ShareUtils. Rotation re-runs the panel sizing from the new configuration.
 */
package com.melnoro.mindmaster.view.app_view.community;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.DialogTabletShareWorkMenuBinding;
import com.melnoro.mindmaster.view.ShareUtils;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class TabletShareWorkDialog extends EDDialogFragment implements View.OnClickListener {

    /**
     * Only the constructor taking a validity type turns this on; when it is off, initViews hides
     * the validity row and resets shareValidityType to 51.
     */
    boolean shareValidityEnable = false;
    /**
     * Also used as the feature id passed to SubscriptionUtils when an option is tapped, so the
     * stored value and the gated feature match.
     */
    int shareValidityType = 51;
    boolean isMiniProgram = false;
    /**
     * Adds the fifth grid entry (report) and a fifth grid column; without it the adapter reports
     * one item fewer.
     */
    boolean hasReport = false;

    /**
     * Pixel screen size, read in initViews and refreshed from the new Configuration in
     * onConfigurationChanged; updateLayoutSize reads only these fields for its sizes.
     */
    private int screenWidth;
    private int screenHeight;

    String description;
    String url;
    String title;
    /**
     * Filled in initViews with four entries indexed by the same platform number as the grid
     * position; shareToPlatform reads pkg only for positions 0 to 2.
     */
    String[] pkg;
    String[] cls;

    /**
     * Passed unchanged to ShareUtils.shareToChannel when no MyClickListener is set.
     */
    String sharePath;
    String prePath;
    String localThumbnail;
    /**
     * Sent as the "workId" extra when the report entry opens ReportActivity.
     */
    int workId;

    public TabletShareWorkDialog(boolean hasReport, boolean isMiniProgram) {
        this.hasReport = hasReport;
        this.isMiniProgram = isMiniProgram;
    }

    /**
     * The only constructor that enables the validity row; the given type is shown as preselected
     * once initViews runs.
     */
    public TabletShareWorkDialog(boolean isMiniProgram, int shareValidityType) {
        this.shareValidityEnable = true;
        this.shareValidityType = shareValidityType;
        this.isMiniProgram = isMiniProgram;
    }

    public TabletShareWorkDialog(boolean isMiniProgram) {
        this.isMiniProgram = isMiniProgram;
    }

    public TabletShareWorkDialog() {
    }

    /**
     * Turns the dialog window into a transparent full-screen layer with a bottom-to-top animation,
     * so the panel's placement comes from the margins set in updateLayoutSize. Returns without
     * changes if the dialog or its window does not exist; initViews calls it during onCreateView.
     */
    public final void setupWindow() {
        Dialog mDialog = getDialog();
        if (mDialog == null) return;
        mDialog.setOnDismissListener(this);
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow == null) return;
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The light status bar flag exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        dialogWindow.setWindowAnimations(R.style.animation_btt);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.verticalMargin = 0;
        lp.horizontalMargin = 0;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        // A fully transparent drawable replaces the default dialog background, so only the
        // inflated layout is drawn.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    DialogTabletShareWorkMenuBinding binding;

    // 51, 52 and 53 select the 3-day, 7-day and 30-day share validity
    public final void updateValiditySelection() {
        // All three marks are cleared first so exactly one is visible afterwards; any value other
        // than 52 or 53 falls back to the 3-day mark.
        binding.ivShareValidity3dSelected.setVisibility(View.GONE);
        binding.ivShareValidity7dSelected.setVisibility(View.GONE);
        binding.ivShareValidity30dSelected.setVisibility(View.GONE);
        switch (shareValidityType) {
            case 51:
                binding.ivShareValidity3dSelected.setVisibility(View.VISIBLE);
                break;
            case 52:
                binding.ivShareValidity7dSelected.setVisibility(View.VISIBLE);
                break;
            case 53:
                binding.ivShareValidity30dSelected.setVisibility(View.VISIBLE);
                break;
            default:
                binding.ivShareValidity3dSelected.setVisibility(View.VISIBLE);
                break;
        }
    }

    public final void showToast(String text) {
        ToastUtils.showToast(getContext(), text, false);
    }

    /**
     * Portrait gives a full-width sheet pinned to the bottom, and landscape a centered square; the
     * backdrop view and publish card are toggled to match.
     */
    public final void updateLayoutSize(boolean isPortrait) {
        int panelWidth;
        int panelHeight;
        int marginLeft;
        int marginTop;
        if (isPortrait) {
            panelWidth = screenWidth;
            marginLeft = 0;
        } else {
            // Landscape example: on a 2000x1200 screen with the dimension at 1000 px, min(1000,
            // 960) = 960, left margin (2000 - 960) / 2 = 520, and below the top margin is (1200 -
            // 960) / 2 = 120.
            panelWidth = (int) Math.min((int) getResources().getDimension(R.dimen.width_size_default_556), screenHeight * 0.8f);
            marginLeft = (int) ((screenWidth - panelWidth) * 0.5f);
        }
        if (isPortrait) {
            // The top margin screenHeight - panelHeight pushes the panel to the bottom edge; a
            // 1600 px tall screen with a 1000 px dimension gives a top margin of 600.
            panelHeight = Math.min(screenHeight, (int) getResources().getDimension(R.dimen.width_size_default_556));
            marginTop = screenHeight - panelHeight;
            binding.viewBgPortrait.setVisibility(View.VISIBLE);
            binding.cardPublish.setVisibility(View.GONE);
        } else {
            panelHeight = panelWidth;
            marginTop = (int) ((screenHeight - panelHeight) * 0.5f);
            binding.viewBgPortrait.setVisibility(View.GONE);
            binding.cardPublish.setVisibility(View.VISIBLE);
        }


        // The cast requires viewRoot's layout params to be MarginLayoutParams; setLayoutParams
        // applies the changed width, height and margins so a new layout pass uses them.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) binding.viewRoot.getLayoutParams();
        lp.width = panelWidth;
        lp.height = panelHeight;
        lp.leftMargin = marginLeft;
        lp.topMargin = marginTop;
        binding.viewRoot.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        // Tapping the backdrop dismisses. A validity option becomes selected only if
        // SubscriptionUtils.checkFeatureOrShowUpgrade returns true; otherwise the previous choice
        // stays.
        if (v.getId() == binding.constraintRoot.getId()) {
            dismiss();
        } else if (v.getId() == binding.llShareValidity3d.getId()) {
            if (SubscriptionUtils.checkFeatureOrShowUpgrade(51, requireActivity().getSupportFragmentManager())) {
                shareValidityType = 51;
                updateValiditySelection();
            }
        } else if (v.getId() == binding.llShareValidity7d.getId()) {
            if (SubscriptionUtils.checkFeatureOrShowUpgrade(52, requireActivity().getSupportFragmentManager())) {
                shareValidityType = 52;
                updateValiditySelection();
            }
        } else if (v.getId() == binding.llShareValidity30d.getId()) {
            if (SubscriptionUtils.checkFeatureOrShowUpgrade(53, requireActivity().getSupportFragmentManager())) {
                shareValidityType = 53;
                updateValiditySelection();
            }
        }
        // Separate from the chain above: the tip button toggles its explanation, and every other
        // click, including backdrop and option taps, hides it.
        if (v.getId() == binding.tvTipShareValidity.getId()) {
            if (binding.tvTipShareValidity.isSelected()) {
                binding.tvTipShareValidity.setSelected(false);
                binding.tvTipShareValidityContent.setVisibility(View.INVISIBLE);
            } else {
                binding.tvTipShareValidity.setSelected(true);
                binding.tvTipShareValidityContent.setVisibility(View.VISIBLE);
            }
        } else {
            binding.tvTipShareValidity.setSelected(false);
            binding.tvTipShareValidityContent.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration sizes are in dp, so they are scaled by density: 800 dp at density 2.0
        // gives 1600 px.
        float density = DensityUtil.getDensity(requireContext());
        screenWidth = (int) (newConfig.screenWidthDp * density);
        screenHeight = (int) (newConfig.screenHeightDp * density);
        updateLayoutSize(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only these four flags come back from the bundle, matching the keys written in
        // onSaveInstanceState; they are restored before initViews reads them.
        if (savedInstanceState != null) {
            shareValidityEnable = savedInstanceState.getBoolean("shareValidityEnable");
            hasReport = savedInstanceState.getBoolean("hasReport");
            isMiniProgram = savedInstanceState.getBoolean("isMiniProgram");
            shareValidityType = savedInstanceState.getInt("shareValidityType");
        }
        binding = DialogTabletShareWorkMenuBinding.inflate(inflater, container, false);
        initViews();
        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("shareValidityEnable", shareValidityEnable);
        outState.putBoolean("hasReport", hasReport);
        outState.putBoolean("isMiniProgram", isMiniProgram);
        outState.putInt("shareValidityType", shareValidityType);
    }

    List<ShareItem> shareItems;

    public void initViews() {
        screenWidth = DeviceInfoUtils.getScreenWidth(getContext());
        screenHeight = DeviceInfoUtils.getScreenHeight(getContext());
        // Order matters: index 4 has to stay the report entry, because ViewHolder treats layout
        // position 4 as report and ShareAdapter drops the last item when hasReport is false.
        shareItems = new ArrayList<>();
        shareItems.add(new ShareItem(R.drawable.vector_share_wechat, com.melnoro.edbean.R.string.wechat));
        shareItems.add(new ShareItem(R.drawable.vector_share_wechat_circle, com.melnoro.edbean.R.string.wechat_circle));
        shareItems.add(new ShareItem(R.drawable.vector_share_qq, com.melnoro.edbean.R.string.qq_friend));
        shareItems.add(new ShareItem(R.drawable.vector_share_link, com.melnoro.edbean.R.string.tip_copy_link));
        shareItems.add(new ShareItem(R.drawable.vector_share_report, com.melnoro.edbean.R.string.tip_report));

        // Both calls rely on the binding inflated just before initViews is called.
        setupWindow();
        updateLayoutSize(AppConfig.getInstance().isPortrait());

        if (shareValidityEnable) {
            binding.llShareValidity.setVisibility(View.VISIBLE);

            binding.ivShareValidityVip3d.setVisibility(View.GONE);
            // The stored "subscription" preference (default 0) is read as a count. VIP badges on
            // the 7- and 30-day options appear only when it is 0 or less and the feature is
            // limited, while the 3-day badge is always hidden.
            int currentCoupons = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0);
            if (currentCoupons <= 0) {
                if (SubscriptionUtils.isLimitedFeature(52)) {
                    binding.ivShareValidityVip7d.setVisibility(View.VISIBLE);
                }
                if (SubscriptionUtils.isLimitedFeature(53)) {
                    binding.ivShareValidityVip30d.setVisibility(View.VISIBLE);
                }
            }

            // Starts GONE; later taps switch it between VISIBLE and INVISIBLE, so once shown it
            // keeps its space.
            binding.tvTipShareValidityContent.setVisibility(View.GONE);
        } else {
            binding.llShareValidity.setVisibility(View.GONE);
        }

        // Without the validity row, a restored or constructor-given type is discarded and 51 is
        // used.
        if (!shareValidityEnable) {
            shareValidityType = 51;
        }
        updateValiditySelection();

        binding.tvTipShareValidity.setOnClickListener(this);
        binding.llShareValidity3d.setOnClickListener(this);
        binding.llShareValidity7d.setOnClickListener(this);
        binding.llShareValidity30d.setOnClickListener(this);
        binding.constraintRoot.setOnClickListener(this);

        pkg = new String[]{
                getString(com.melnoro.edbean.R.string.wechat_pkg),
                getString(com.melnoro.edbean.R.string.wechat_circle_pkg),
                getString(com.melnoro.edbean.R.string.qq_pkg_mobile),
                getString(com.melnoro.edbean.R.string.weibo_pkg)};
        cls = new String[]{
                getString(com.melnoro.edbean.R.string.wechat_cls),
                getString(com.melnoro.edbean.R.string.wechat_circle_cls),
                getString(com.melnoro.edbean.R.string.qq_cls),
                getString(com.melnoro.edbean.R.string.weibo_cls)};

        RecyclerViewUtils.setSafeItemAnimator(binding.recyclerShare);
        binding.recyclerShare.setAdapter(new ShareAdapter());
        // One column per entry keeps all items on one row: 5 columns with the report entry, 4
        // without.
        binding.recyclerShare.setLayoutManager(new GridLayoutManager(requireContext(), hasReport ? 5 : 4));
    }

    /**
     * Positions 0 to 2 are checked through DeviceInfoUtils.isAppInstalled, unless the build is not
     * the global package and the target package equals the first package string. In that case
     * AppConfig.getWechatApi().isWXAppInstalled() decides, and it also decides for any higher
     * position. Example: position 3 fails platform <= 2, so isWXAppInstalled is used. A missing
     * app only produces a toast.
     */
    public final void shareToPlatform(int platform) {
        boolean hasInstalled;
        if (platform <= 2
                && (Device.getInstance().isGlobalPackage() || !pkg[platform].equals(getString(com.melnoro.edbean.R.string.wechat_pkg)))) {
            hasInstalled = DeviceInfoUtils.isAppInstalled(requireContext(), pkg[platform]);
        } else {
            hasInstalled = AppConfig.getWechatApi().isWXAppInstalled();
        }
        if (hasInstalled) {
            // A set MyClickListener takes over completely, and ShareUtils is not called.
            if (myClickListener != null) {
                myClickListener.onPlatformSelected(platform);
            } else {
                ShareUtils.shareToChannel(requireActivity(),
                        platform, url, title, description, prePath, localThumbnail, sharePath);
            }
        } else {
            showToast(getString(com.melnoro.edbean.R.string.no_install_app));
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView iv_share;
        TextView tv_share;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_share = itemView.findViewById(R.id.iv_share);
            tv_share = itemView.findViewById(R.id.tv_share);

            // Both branches end in dismiss, so the sheet closes after any cell tap, including when
            // the target app is missing and only a toast appears.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position 4 is the report item
                    if (getLayoutPosition() == 4) {
                        Intent intent = new Intent(getContext(), ReportActivity.class);
                        intent.putExtra("workId", workId);
                        getContext().startActivity(intent);
                    } else {
                        selectPlatform(TabletShareWorkDialog.this, getLayoutPosition());
                    }
                    dismiss();
                }
            });
        }
    }

    public class ShareItem {
        int iconId;
        int titleId;

        public ShareItem(int iconId, int titleId) {
            this.iconId = iconId;
            this.titleId = titleId;
        }
    }

    public class ShareAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            // Drops the trailing report item when hasReport is false, so 5 items become 4.
            return hasReport ? shareItems.size() : shareItems.size() - 1;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Reads the item by the holder's layout position rather than by the position argument.
            ShareItem item = shareItems.get(holder.getLayoutPosition());
            holder.iv_share.setImageResource(item.iconId);
            holder.tv_share.setText(getString(item.titleId));
        }
    }


    /**
     * Static entry point used by ViewHolder; it only forwards the position to shareToPlatform on
     * the given dialog.
     */
    public static void selectPlatform(TabletShareWorkDialog s, int position) {
        s.shareToPlatform(position);
    }


    /**
     * When non-null, receives the grid position in place of the built-in share.
     */
    MyClickListener myClickListener;

    public interface MyClickListener {
        void onPlatformSelected(int platformId);
    }

}
