/*
 * A dialog that shows a paged, auto-rotating set of membership privilege images when a feature is
 * locked, and leads the user to the VIP purchase page. show2 builds it from a feature type and
 * picks the starting page and a tracking label. initEvents fills the pages from
 * MemberPrivilegeImpl's icons and starts a five-second timer, which only advances pages after
 * onResume sets autoBanner. A change in subscription state closes the dialog once the user has
 * gained access. Dismissal stops the timer and notifies the listener.
 */
package com.melnoro.mindmaster.view.app_view.member;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.PagerAdapter;

import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.R;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.DialogMemberPrivilegeBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 特权介绍App弹出框
 */


public class MemberPrivilegeDialog extends EDBaseDialogFragment implements View.OnClickListener {
    /**
     * Starting pager indexes that show2 assigns according to the feature's category.
     */
    public static int POSITION_THEME = 0;
    public static int POSITION_TEMPLATE = 1;
    public static int POSITION_HISTORY = 2;
    public static int POSITION_ADVANCED = 3;
    public static int POSITION_PEN = 4;


    /**
     * Feature name from SubscriptionUtils for type; it is sent as feature_limit_type in every
     * report and passed to the VIP page.
     */
    String label;
    int position;
    /**
     * Feature type set by show2; it selects the refuel-or-subscription check in initParams, and
     * type 22 adds the VIP theme id to reports.
     */
    int type;
    /**
     * One ImageView per entry of iconList, in the same order; the adapter hands these exact
     * instances to the pager.
     */
    List<View> privilegeViewList;
    /**
     * Called from onDismiss after the timer stops, when it has been set.
     */
    MemberPrivilegeListener memberPrivilegeListener;
    /**
     * Drawable ids filled by controller in initEvents; its size is also the wrap point for the
     * rotation timer.
     */
    private final List<Integer> iconList = new ArrayList<>();
    private final MemberPrivilegeController controller = new MemberPrivilegeImpl();

    MemberPrivilegeAdapter adapter;


    public MemberPrivilegeDialog() {
    }

    DialogMemberPrivilegeBinding binding;

    /**
     * Timer and timerTask are created together in startTimer and cleared together in stopTimer; a
     * non-null timer means rotation is scheduled.
     */
    Timer timer;
    TimerTask timerTask;


    /**
     * Builds and shows the dialog for a feature type. The type's name becomes label and the
     * default sensorLabel; known names then choose the start page and a shorter sensorLabel, for
     * example the Rainbow label gives position 0 and sensorLabel "Rainbow". Names that match no
     * branch keep position 0 and the full name, and the LATEX label gets page 3 but keeps its name
     * as sensorLabel. The tag appends System.nanoTime, so each call uses a distinct fragment tag.
     */
    public static void show2(androidx.fragment.app.FragmentManager fragmentManager, int type) {
        String featureLimitTypeName = SubscriptionUtils.getFeatureLimitTypeName(type);
        MemberPrivilegeDialog memberDialog = new MemberPrivilegeDialog();
        memberDialog.type = type;
        memberDialog.label = featureLimitTypeName;
        memberDialog.sensorLabel = featureLimitTypeName;
        if (StatisticsAppEvent.Label_Themes.equals(featureLimitTypeName) || StatisticsAppEvent.Label_Rainbow.equals(featureLimitTypeName)
                || StatisticsAppEvent.Label_Hand_Drawn_Style.equals(featureLimitTypeName)) {
            memberDialog.position = POSITION_THEME;
            if (StatisticsAppEvent.Label_Themes.equals(featureLimitTypeName)) {
                memberDialog.sensorLabel = "Themes";
            } else if (StatisticsAppEvent.Label_Rainbow.equals(featureLimitTypeName)) {
                memberDialog.sensorLabel = "Rainbow";
            } else {
                memberDialog.sensorLabel = "Hand_Drawn_Style";
            }
        } else if (StatisticsAppEvent.Label_Community_Work.equals(featureLimitTypeName)) {
            memberDialog.position = POSITION_TEMPLATE;
            memberDialog.sensorLabel = "CommunityTemplates";
        } else if (StatisticsAppEvent.Label_History_Version.equals(featureLimitTypeName)
                || StatisticsAppEvent.Label_Page_Limit.equals(featureLimitTypeName)) {
            memberDialog.position = POSITION_HISTORY;
            if (StatisticsAppEvent.Label_History_Version.equals(featureLimitTypeName)) {
                memberDialog.sensorLabel = "History_Version";
            } else {
                memberDialog.sensorLabel = "Page_Limit";
            }
        } else if (StatisticsAppEvent.Label_OCR_Limit.equals(featureLimitTypeName) || "App-OCR".equals(featureLimitTypeName)
                || StatisticsAppEvent.Label_Encryption.equals(featureLimitTypeName)
                || StatisticsAppEvent.Label_LATEX.equals(featureLimitTypeName)) {
            memberDialog.position = POSITION_ADVANCED;
            if (StatisticsAppEvent.Label_OCR_Limit.equals(featureLimitTypeName) || "App-OCR".equals(featureLimitTypeName)) {
                memberDialog.sensorLabel = "OCR";
            } else if (StatisticsAppEvent.Label_Encryption.equals(featureLimitTypeName)) {
                memberDialog.sensorLabel = "Encryption";
            }
        } else if (StatisticsAppEvent.PenMode_Click.equals(featureLimitTypeName) || "Edit_Graffiti".equals(featureLimitTypeName)) {
            memberDialog.position = POSITION_PEN;
            if (StatisticsAppEvent.PenMode_Click.equals(featureLimitTypeName)) {
                memberDialog.sensorLabel = "PenMode";
            } else {
                memberDialog.sensorLabel = "Graffiti";
            }
        }
        memberDialog.show(fragmentManager, "memberPrivilegeDialog" + System.nanoTime());
    }

    /**
     * 80% of the screen width; on a tablet at most 1000 px.
     */
    @Override
    public int getDialogWidth() {
        // 获取屏幕尺寸
        final int heightPixels = DeviceInfoUtils.getScreenWidth(requireContext());
        // heightPixels holds the screen width here; a 2000 px tablet gives min(1000, 1600) = 1000,
        // while a 1080 px phone gives 864.
        if (DeviceInfoUtils.isTabletDevice(getContext())) {
            return (int) Math.min(1000.f, 0.8f * heightPixels);
        } else {
            return (int) (0.8f * heightPixels);
        }
    }

    /**
     * The view is built through view binding in createView, so no layout resource id is given.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept in a field because initEvents, onResume, onClick and the timer task
        // all read its views.
        binding = DialogMemberPrivilegeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void initParams() {
        // Observed with this fragment as lifecycle owner; the Boolean value is ignored and access
        // is re-checked on each change. Refuel features close once quota exists, and all other
        // features close once the user is subscribed.
        AppConfig.getInstance().getAppViewModel().subscriptionState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (SubscriptionUtils.isRefuelFeature(type) && SubscriptionUtils.hasRefuelQuota()) {
                    dismiss();
                } else if (!SubscriptionUtils.isRefuelFeature(type) && SubscriptionUtils.isSubscribed()) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void initEvents() {
        binding.ivClose.setOnClickListener(this);
        binding.tvOpenVip.setOnClickListener(this);
        binding.tvLookMore.setOnClickListener(this);
        // For this one feature name the title switches to the search-limit tip string.
        if (Objects.equals(label, "App-全文检索")) {
            binding.tvMemberTitle.setText(getString(R.string.tip_search_member_limit));
        }
        // Pages are built from the icons, one center-cropped image per drawable id.
        controller.populateIcons(iconList);
        privilegeViewList = new ArrayList<>();
        for (int i = 0; i < iconList.size(); i++) {
            AppCompatImageView imageView = new AppCompatImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(iconList.get(i));
            privilegeViewList.add(imageView);
        }
        adapter = new MemberPrivilegeAdapter();
        binding.viewpagerVipContent.setAdapter(adapter);
        binding.dotsIndicatorMember.setViewPager(binding.viewpagerVipContent);
        // Opens on the page chosen in show2, and the timer continues rotating from there.
        binding.viewpagerVipContent.setCurrentItem(position);
        // Rotation is scheduled here but does nothing until onResume turns autoBanner on.
        startTimer();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        // Touching outside does not close the dialog; the close icon dismisses it.
        getDialog().setCanceledOnTouchOutside(false);
        if (getDialog().getWindow() == null) {
            return;
        }
        Window win = getDialog().getWindow();
        // The window background is made transparent so only the layout's own content is drawn.
        win.setBackgroundDrawable(new ColorDrawable(0));
        win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the global package the dialog closes itself at once after opening the VIP page,
        // before rotation or the views are enabled.
        if (Device.getInstance().isGlobalPackage()) {
            openVipPage(requireContext());
            dismiss();
            return;
        }
        // Enables page rotation and makes the background, VIP flag and close icon visible on each
        // resume.
        autoBanner = true;

        binding.constraintMemberBg.setVisibility(View.VISIBLE);
        binding.ivVipFlag.setVisibility(View.VISIBLE);
        binding.ivClose.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by binding id; tvOpenVip and tvLookMore lead to the same report and
        // the same page.
        if (v.getId() == binding.ivClose.getId()) {
            dismiss();
        } else if (v.getId() == binding.tvOpenVip.getId() || v.getId() == binding.tvLookMore.getId()) {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("expose_type", "功能限制触发");
            paramsMap.put("feature_limit_type", label);
            paramsMap.put("buynow_type", "notuse");
            paramsMap.put("AIfeature_limit_type", "notuse");
            // Only type 22 sends the VIP theme id; every other type sends notuse.
            paramsMap.put("topic_limit_style", type == 22 ? BoardEventHelper.getInstance().getVipThemeId() : "notuse");
            BaseStatisticsUtils.reportEventWithParams("activatevip_click", paramsMap);
            openVipPage(requireContext());
        }
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stopping the timer here ends the five-second ticks that would otherwise keep posting to
        // the pager after the dialog closes.
        stopTimer();
        if (memberPrivilegeListener != null) {
            memberPrivilegeListener.dismiss();
        }
    }

    /**
     * Purges and cancels the timer, cancels the task and nulls both, so a later startTimer builds
     * a fresh pair; it does nothing when both are already null.
     */
    public final void stopTimer() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 判断是否自动轮播  true：轮播   false：固定
     */
    boolean autoBanner = false;
    /**
     * Shorter tracking label set in show2; it defaults to label.
     */
    private String sensorLabel;

    /**
     * Does nothing if a timer already exists, so repeated calls never stack timers. The task runs
     * on the Timer's background thread and posts each page change to the pager's UI thread. It
     * first fires after 5000 ms and then every 5000 ms.
     */
    public final void startTimer() {
        if (timer == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    binding.viewpagerVipContent.post(new Runnable() {
                        @Override
                        public void run() {
                            if (autoBanner) {
                                // Advances one page and wraps to the first at the icon count: with
                                // 4 icons, page 3 gives 4, which resets to 0.
                                int nextItem = binding.viewpagerVipContent.getCurrentItem() + 1;
                                if (nextItem >= iconList.size()) {
                                    nextItem = 0;
                                }
                                binding.viewpagerVipContent.setCurrentItem(nextItem);
                            }
                        }
                    });
                }
            };
            timer = new Timer();
            timer.schedule(timerTask, 5000, 5000);
        }
    }

    /**
     * Reports a purchase-page exposure with label and the same theme rule as onClick, then asks
     * middleWare to open the VIP page for label. onClick and the global-package path in onResume
     * both go through here.
     */
    public final void openVipPage(Context context) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("expose_type", "功能限制触发");
        paramsMap.put("feature_limit_type", label);
        paramsMap.put("topic_limit_style", type == 22 ? BoardEventHelper.getInstance().getVipThemeId() : "notuse");
        StatisticsAppEvent.reportPurchaseExpose(paramsMap);
        middleWare.openVipPage(context, "", label, "");
    }

    /**
     * Serves the prebuilt views from privilegeViewList instead of creating new ones; each page
     * object is the view itself, so isViewFromObject compares by identity.
     */
    public class MemberPrivilegeAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return privilegeViewList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = privilegeViewList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same instance so it has no parent when the pager instantiates that
            // position again.
            container.removeView(privilegeViewList.get(position));
        }
    }

    /**
     * Lets the opener react after the dialog is dismissed.
     */
    public interface MemberPrivilegeListener {
        void dismiss();
    }

}
