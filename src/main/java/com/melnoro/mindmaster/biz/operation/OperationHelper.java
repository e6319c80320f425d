/*
 * Turns fetched operation data into on-screen promotions. Banners are grouped by a numeric type,
 * and each type is rendered as a list row, a bottom snackbar, a tip dialog or an image carousel.
 * bindBanners is the entry point: it maps the host screen to a tag, looks up that tag's
 * OperationData and sends each group to a show method. The list, snackbar and dialog paths pass
 * the first banner through shouldShowBanner and then recordBannerShown. These two keep a show
 * count and time for each tag and banner id in default shared preferences, which caps and spaces
 * out repeats. Clicks go to RouterManager with a source label taken from the tag.
 */
package com.melnoro.mindmaster.biz.operation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.melnoro.edbase.GsonParser;
import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.model.common.ActionData;
import com.melnoro.ednet.retrofit.model.operation.OperationData;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.databinding.LayoutOperationBannerBinding;
import com.melnoro.mindmaster.view.app_view.community.CommunityFragment;
import com.melnoro.mindmaster.view.app_view.dialog.TipSingleImageDialogFrament;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.PersonalCloudFragmentV2;
import com.melnoro.mindmaster.view.app_view.member.MemberCenterActivity;
import com.melnoro.mindmaster.view.app_view.member.MemberCenterFragment;
import com.melnoro.mindmaster.view.app_view.member.MemberCenterViewModel;
import com.melnoro.mindmaster.view.app_view.mine.MineFragment;
import com.melnoro.mindmaster.view.app_view.mine.TabletMineFragment;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.custom_view.banner.CustomCircleIndicator;
import com.melnoro.mindmaster.view.custom_view.snackbar.CommonSnackbar;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.SharedPreferenceUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class OperationHelper {


    /**
     * Process-wide cache of operation data keyed by tag, filled by cacheOperationData and read by
     * bindBanners when the caller passes no data.
     */
    private static final Map<String, OperationData> operationDataMap = new HashMap<>();

    /**
     * Merges rather than replaces: entries for tags absent from data stay from earlier calls, and
     * a tag present in both takes the new value.
     */
    public static void cacheOperationData(Map<String, OperationData> data) {
        operationDataMap.putAll(data);
    }

    /**
     * Tags requested from the server; each must match a value returned by getOperationTag for its
     * screen to receive banners.
     */
    public static String[] getOperationTags() {
        return new String[]{"filelist", "sns", "mine", "pay"};
    }


    /**
     * Only the tag chooses the label: one fixed label for each of the four known tags and a
     * generic label for any other tag, null included, since equals is called on the constant.
     */
    public static String getBannerTitle(String tag, OperationData.BannerData bannerData) {
        if ("filelist".equals(tag)) {
            return "App-【运营位】首页";
        } else if ("sns".equals(tag)) {
            return "App-【运营位】社区";
        } else if ("mine".equals(tag)) {
            return "App-【运营位】我的界面Banner";
        } else if ("pay".equals(tag)) {
            return "App-【运营位】会员页";
        }
        return "App-【运营位】";
    }


    /**
     * Reads the record last written by recordBannerShown for this tag and banner id and parses it
     * back into a BannerData; any exception while building the key, reading or parsing yields
     * null, which shouldShowBanner treats as never shown.
     */
    public static OperationData.BannerData loadBannerData(String tag, OperationData.BannerData bannerData) {
        try {
            String key = buildCacheKey(tag, bannerData);
            Context context = AppConfig.getApplication();
            String jsonStr = (String) SharedPreferenceUtil.getDefaultPreference(context, key, "");
            return GsonParser.fromJson(jsonStr, OperationData.BannerData.class);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Maps a host to its tag by concrete type; several classes share a tag, such as both mine
     * fragments giving "mine", and any other host gets an empty string, which bindBanners then
     * uses as its lookup key.
     */
    public static String getOperationTag(Object host) {
        String key = "";
        if (host instanceof PersonalCloudFragmentV2) {
            key = "filelist";
        } else if (host instanceof CommunityFragment) {
            key = "sns";
        } else if ((host instanceof MineFragment) || (host instanceof TabletMineFragment)) {
            key = "mine";
        } else if ((host instanceof MemberCenterActivity) || (host instanceof MemberCenterFragment) || (host instanceof MemberCenterViewModel)) {
            key = "pay";
        }
        return key;
    }


    /**
     * One preference key per tag and banner id, so the same banner under two tags is counted
     * separately; for example tag "mine" and id 42 give "OperationData_mine_42".
     */
    public static String buildCacheKey(String tag, OperationData.BannerData bannerData) {
        return "OperationData_" + tag + "_" + bannerData.id;
    }

    /**
     * Routes to the banner action's URL with the tag's label; a failure, such as a missing action
     * or a dialog no longer attached to an activity, is swallowed.
     */
    public static void onTipImageClick(TipSingleImageDialogFrament dialogFrament, OperationData.BannerData bannerData, OperationData operationData, View v) {
        try {
            RouterManager.routeUrlWithSource(dialogFrament.requireActivity(), bannerData.action.url, getBannerTitle(operationData.tag, bannerData));
        } catch (Exception e) {

        }
    }

    /**
     * Follows the first button's action; showSnackbarBanner wires this listener only when btns is
     * non-empty, and a null action does nothing.
     */
    public static void onSnackbarButtonClick(OperationData.BannerData bannerData, View rootView, OperationData operationData, View v) {
        ActionData action = bannerData.btns.get(0).action;
        if (action != null) {
            RouterManager.routeActionWithSource(rootView.getContext(), action, getBannerTitle(operationData.tag, bannerData));
        }
    }

    /**
     * Tap on the whole snackbar; wired only when the banner has an action.
     */
    public static void onSnackbarBodyClick(View rootView, OperationData.BannerData bannerData, OperationData operationData, View v) {
        RouterManager.routeActionWithSource(rootView.getContext(), bannerData.action, getBannerTitle(operationData.tag, bannerData));
    }

    public static void dismissSnackbar(CommonSnackbar snackbar, View v) {
        snackbar.dismiss();
    }

    /**
     * With no saved record the banner shows; with a null incoming banner it hides. When the ids
     * match and the banner carries show rules, it hides once showedCount reaches limit, and
     * otherwise hides until repeat days have passed since lastShowTime. When it may show, the
     * saved count is copied into bannerData so recordBannerShown goes on counting from it.
     */
    public static boolean shouldShowBanner(String tag, OperationData.BannerData bannerData) {
        OperationData.BannerData savedBannerData = loadBannerData(tag, bannerData);
        boolean shouldShow = true;
        if (savedBannerData == null) {
            shouldShow = true;
        } else {
            if (bannerData != null) {
                if (bannerData.show != null && Objects.equals(savedBannerData.id, bannerData.id)) {
                    // Example: limit 3 with a saved showedCount of 3 hides the banner for good.
                    if (savedBannerData.show.showedCount >= bannerData.show.limit) {
                        shouldShow = false;
                    } else {
                        // repeat is given in days
                        long nextShowTime = savedBannerData.show.lastShowTime + bannerData.show.repeat * 24L * 60L * 60L * 1000L;
                        // With repeat 2 the wait is 2 × 86,400,000 = 172,800,000 ms after
                        // lastShowTime, and showing resumes only once the clock is strictly past
                        // that point.
                        if (System.currentTimeMillis() <= nextShowTime) {
                            shouldShow = false;
                        } else {
                            // Carries the persisted count forward; without this the incoming
                            // object's own count would be incremented and saved in place of the
                            // earlier total.
                            bannerData.show.showedCount = savedBannerData.show.showedCount;
                        }
                    }
                }
            } else {
                shouldShow = false;
            }
        }
        return shouldShow;
    }

    /**
     * Banners with no show rules store an empty string under the key. Others get their count
     * incremented and their timestamp set to now, and the whole banner is then saved as JSON. It
     * mutates bannerData, so it follows shouldShowBanner, which seeded the count.
     */
    public static void recordBannerShown(String tag, OperationData.BannerData bannerData) {
        if (bannerData.show == null) {
            Context context = AppConfig.getApplication();
            SharedPreferenceUtil.putDefaultPreference(context, buildCacheKey(tag, bannerData), "");
        } else {
            bannerData.show.showedCount++;
            bannerData.show.lastShowTime = System.currentTimeMillis();
            Context context = AppConfig.getApplication();
            SharedPreferenceUtil.putDefaultPreference(context, buildCacheKey(tag, bannerData), GsonParser.toJson(bannerData));
        }
    }

    /**
     * Adds an image carousel for all given banners into parent and makes parent visible, with no
     * shouldShowBanner check. Returns the Banner so the caller can attach a lifecycle observer, or
     * null when the list is null or empty.
     */
    public static  Banner showBannerView(ViewGroup parent, OperationData operationData, List<OperationData.BannerData> bannerDatas) {

        if (bannerDatas == null || bannerDatas.isEmpty()) {
            return null;
        }
        Context context = parent.getContext();
        parent.setVisibility(View.VISIBLE);
        // Inflated without attaching, so the view can be added explicitly with the layout params
        // that inflation produced from parent.
        LayoutOperationBannerBinding binding = LayoutOperationBannerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        Banner bannerView = binding.getRoot();
        parent.addView(bannerView, bannerView.getLayoutParams());

        // Indicator with a half-transparent black rounded background sized in dp; it is installed
        // on the carousel through setIndicator below.
        CustomCircleIndicator bannerIndicator = new CustomCircleIndicator(context);
        bannerIndicator.setBgRadius(DensityUtil.dp2px(context, 7f));
        bannerIndicator.setBgColor(AppConfig.getColor(R.color.black_alpha_50));
        bannerIndicator.setPaddingH(DensityUtil.dp2px(context, 8f));
        bannerIndicator.setPaddingV(DensityUtil.dp2px(context, 4f));
        bannerIndicator.requestLayout();

        bannerView.setAdapter(new BannerImageAdapter<OperationData.BannerData>(bannerDatas) {
            @Override
            public void onBindView(BannerImageHolder holder, OperationData.BannerData data, int position, int size) {
                // Each page stretches its image to fill and draws it with 12 dp rounded corners;
                // tapping a page routes that page's own action.
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(holder.imageView).load(data.image)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(context, 12f))))
                        .into(holder.imageView);
                holder.itemView.setOnClickListener((v) -> {
                    onBannerClick(context, data, operationData, v);
                });
            }
        }).setIndicator(bannerIndicator);

        bannerView.setIndicatorGravity(IndicatorConfig.Direction.RIGHT);

        return bannerView;
    }

    /**
     * Carousel page tap; routes with the label of the operation's tag.
     */
    private static void onBannerClick(Context context, OperationData.BannerData data, OperationData operationData, View v) {
        RouterManager.routeActionWithSource(context, data.action, OperationHelper.getBannerTitle(operationData.tag, data));
    }

    /**
     * Shows only the first banner as a single-image dialog, after the same show check and record
     * as the other capped paths. The record is written before the dialog appears, so a dialog the
     * user ignores still counts as shown.
     */
    public static void showTipDialog(FragmentManager fragmentManager, OperationData operationData, List<OperationData.BannerData> bannerDatas) {
        if (operationData == null || bannerDatas == null || bannerDatas.isEmpty()) {
            return;
        }
        OperationData.BannerData bannerData = bannerDatas.get(0);
        if (bannerData == null) {
            return;
        }
        boolean shouldShow = OperationHelper.shouldShowBanner(operationData.tag, bannerData);
        if (!shouldShow) {
            return;
        }
        OperationHelper.recordBannerShown(operationData.tag, bannerData);
        TipSingleImageDialogFrament dialogFrament = TipSingleImageDialogFrament.newInstance(bannerData.image);
        dialogFrament.setOnConfirmClickListener((v) -> {
            onTipImageClick(dialogFrament, bannerData, operationData, v);
        });
        // The fragment tag includes the banner id, so dialogs for different banners get distinct
        // tags.
        dialogFrament.show(fragmentManager, "TipSingleImageDialogFrament" + bannerData.id);
    }

    /**
     * Wraps the list's current adapter so the first banner appears as an extra row; returns true
     * only when the wrapper was installed.
     */
    public static boolean showRecyclerBanner(RecyclerView recyclerView, OperationData operationData, List<OperationData.BannerData> bannerDatas) {
        if (operationData == null || bannerDatas == null || bannerDatas.isEmpty()) {
            return false;
        }

        OperationData.BannerData bannerData = bannerDatas.get(0);
        if (bannerData == null) {
            return false;
        }
        boolean shouldShow = OperationHelper.shouldShowBanner(operationData.tag, bannerData);
        if (!shouldShow) {
            return false;
        }

        OperationHelper.recordBannerShown(operationData.tag, bannerData);

        // The constructor reads recyclerView's current adapter, so it must run before setAdapter
        // replaces it.
        recyclerView.setAdapter(new OperationRecyclerAdapter(recyclerView, bannerData));
        return true;
    }

    /**
     * Uses data when non-empty and otherwise the cached map, then picks the host's OperationData
     * by tag. For each banner type whose view the callback supplies, it sends type 1 to the list
     * row, 2 to the snackbar, 3 to the dialog and 4 to the carousel; other types are ignored. Any
     * exception ends the whole pass silently.
     */
    public static void bindBanners(IAttachedViewCallback helper, Map<String, OperationData> data) {
        if (helper == null) {
            return;
        }
        try {
            Map<String, OperationData> realData = operationDataMap;
            if (data != null && !data.isEmpty()) {
                realData = data;
            }
            OperationData operationData = realData.get(getOperationTag(helper.getHost()));
            if (operationData == null) {
                return;
            }
            // bannersMap is read only after groupBanners is called, so this call must stay before
            // it.
            operationData.groupBanners();
            Map<Integer, List<OperationData.BannerData>> bannersMap = operationData.bannersMap;
            if (bannersMap == null) {
                return;
            }

            for (Map.Entry<Integer, List<OperationData.BannerData>> entry : bannersMap.entrySet()) {
                List<OperationData.BannerData> bannerDatas = entry.getValue();

                int type = entry.getKey();
                View bannerView = helper.getBannerView(entry.getKey());
                if (bannerView != null) {
                    switch (type) {
                        case 2:
                            showSnackbarBanner(bannerView, operationData, bannerDatas);
                            break;
                        case 3:
                            // A dialog needs a fragment manager from the host: an activity's
                            // support manager or a fragment's child manager. Any other host gets
                            // no dialog, even when a view was supplied.
                            if (helper.getHost() instanceof FragmentActivity) {
                                showTipDialog(((FragmentActivity) helper.getHost()).getSupportFragmentManager(), operationData, bannerDatas);
                            } else if (helper.getHost() instanceof Fragment) {
                                showTipDialog(((Fragment) helper.getHost()).getChildFragmentManager(), operationData, bannerDatas);
                            }
                            break;
                        case 4:
                            // The carousel needs a container view, and it is tied to the host's
                            // lifecycle when the host is a LifecycleOwner.
                            if (bannerView instanceof ViewGroup) {
                                Banner realBannerView = showBannerView((ViewGroup) bannerView, operationData, bannerDatas);
                                if (realBannerView != null && helper.getHost() instanceof LifecycleOwner) {
                                    realBannerView.addBannerLifecycleObserver((LifecycleOwner) helper.getHost());
                                }
                            }
                            break;
                        case 1:
                            if (bannerView instanceof RecyclerView) {
                                showRecyclerBanner(((RecyclerView) bannerView), operationData, bannerDatas);
                            }
                            break;
                        default:
                    }
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Shows the first banner as a bottom snackbar on rootView, with a title, an optional button
     * and a close icon, after the show check and record.
     */
    public static void showSnackbarBanner(View rootView, OperationData operationData, List<OperationData.BannerData> bannerDatas) {
        if (operationData == null || bannerDatas == null || bannerDatas.isEmpty()) {
            return;
        }
        OperationData.BannerData bannerData = bannerDatas.get(0);
        if (bannerData == null) {
            return;
        }
        boolean shouldShow = shouldShowBanner(operationData.tag, bannerData);
        if (!shouldShow) {
            return;
        }

        recordBannerShown(operationData.tag, bannerData);
        CommonSnackbar customSnackbar = CommonSnackbar.make(rootView, com.melnoro.mindmaster.R.layout.layout_operation_bottom_snackbar, -2);
        View customView = customSnackbar.getView();
        TextView tvTitle = customView.findViewById(com.melnoro.mindmaster.R.id.tv_operation_title);
        TextView tvBtnTitle = customView.findViewById(com.melnoro.mindmaster.R.id.tv_operation_btn_title);
        View ivClose = customView.findViewById(com.melnoro.mindmaster.R.id.iv_operation_btn_close);

        tvTitle.setText(bannerData.title);
        // Without buttons the button text is hidden, so onSnackbarButtonClick is never wired
        // against an empty list.
        if (bannerData.btns == null || bannerData.btns.isEmpty()) {
            tvBtnTitle.setVisibility(View.GONE);
        } else {
            tvBtnTitle.setText(bannerData.btns.get(0).title);
            tvBtnTitle.setOnClickListener((v) -> {
                onSnackbarButtonClick(bannerData, rootView, operationData, v);
            });
        }
        if (bannerData.action != null) {
            customView.setOnClickListener((v) -> {
                onSnackbarBodyClick(rootView, bannerData, operationData, v);
            });
        }
        ivClose.setOnClickListener((v) -> {
            dismissSnackbar(customSnackbar, v);
        });

        customSnackbar.show();

    }

    /**
     * getHost returns the object whose type selects the tag and supplies the fragment manager and
     * lifecycle; getBannerView returns the container for a banner type, or null to skip that type.
     */
    public interface IAttachedViewCallback {

        Object getHost();

        View getBannerView(int type);

    }
}
