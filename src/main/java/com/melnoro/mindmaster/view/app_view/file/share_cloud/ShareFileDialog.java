/*
 * Shows a bottom-sheet share panel whose rows and behavior follow an integer type from the
 * arguments: URL, map file, poster, community work or author. Callers set the chained with* fields
 * before showing, because onCreateView reads them to pick the visible rows. A platform tap goes to
 * shareToPlatform, which either shares at once or, for files and posters, starts requestShareLink.
 * Observers then carry an asynchronous chain: a publish result leads to a sign request, a
 * successful sign leads to an upload with a ShareOptions snapshot, and the returned link is
 * shared, passed to the listener or copied before the dialog closes. Panel settings live in fields
 * and are read when each request is built.
 */
package com.melnoro.mindmaster.view.app_view.file.share_cloud;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.alibaba.fastjson.JSONObject;
import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.databinding.DialogShareFileBinding;
import com.melnoro.mindmaster.databinding.PopupMenuTipBinding;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.ShareUtils;
import com.melnoro.mindmaster.view.app_view.community.ReportActivity;
import com.melnoro.mindmaster.view.app_view.community.detail.CommunityDetailViewModel;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupViewModel;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishConst;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishViewModel;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.app_view.sell.SellViewModel;
import com.melnoro.mindmaster.view.app_view.setting.CheckCanSharePresenter;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.AppConfigMiddleWare;
import com.melnoro.mindmaster.view.base.EDBaseBottomDialogFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.SlideSwitchPro;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.LogUtils;
import com.melnoro.util.MarketUtil;
import com.melnoro.util.StringUtils;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.BusEvent;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener itself, so every clickable row registered in onCreateView goes
 * through the single onClick dispatcher, which compares view ids.
 */
public class ShareFileDialog extends EDBaseBottomDialogFragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView. Every view access in this class goes through it, so methods that
     * touch views must not run before the view is created.
     */
    DialogShareFileBinding binding;
    private BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * One of the Type* constants, read from the arguments in onCreate. It falls back to
     * TypeShareUrl (0) when no type was supplied.
     */
    int type;

    /**
     * Values for type. newInstance stores one in the arguments bundle, and the rest of the class
     * compares against them to choose rows, share paths and statistics labels.
     */
    public static final int TypeShareUrl = 0;
    public static final int TypeShareFile = 1;
    public static final int TypeShareWork = 2;
    public static final int TypeSharePoster = 3;
    public static final int TypeShareAuthor = 4;

    /**
     * Records which help icon opened the tip popup: 0 for validity, 1 for random code, 2 for
     * can-save. showTipPopup picks the text from it, and relayoutTipContent picks the re-show
     * anchor from it.
     */
    private int tipPosition;

    /**
     * Becomes true only when the shared dark-mode LiveData emits true. No shown code sets it back
     * to false.
     */
    boolean isDarkMode;

    /**
     * Expiry string sent with share requests. applyOptionDay writes it: a fixed sentinel for
     * unlimited validity, or now plus the chosen days formatted as yyyy-MM-dd HH:mm:ss.
     */
    String optionExp;

    /**
     * Community work being shared. shareToPlatform dereferences it for TypeShareWork, so it must
     * be supplied for that type.
     */
    EDPublish sharePublish;
    private PopupMenuTipBinding popupMenuTipBinding;

    private PopupWindow tipPopupWindow;

    /**
     * Package names indexed by share position, taken from the global or domestic list in
     * onCreateView. shareToPlatform reads indexes 0 to 2 from it for the install check.
     */
    String[] pkg;

    /**
     * Platform index saved when a link is requested asynchronously, so the link observers know
     * what to do with the result. The value 3 means the link is only copied as text.
     */
    int sharePosition;

    private String shareUrl;
    private String shareTitle;

    /**
     * Thumbnail used for direct URL shares. On the global build it also replaces the poster image
     * whenever it is not blank.
     */
    private String thumpPath;

    private String posterImagePath;
    private String posterName;
    private String posterShareId;

    /**
     * Optional callback. When it is present in poster mode, it receives the generated link and the
     * dialog does not share the link itself.
     */
    private OnShareLinkGetListener onShareLinkGetListener;

    /**
     * Stays false until the first check-can-share result arrives. Domestic builds refuse to share
     * while it is false and offer phone binding instead.
     */
    private boolean canShare;

    /**
     * Extra data from the caller. Only its entry_source value is read, for statistics in poster
     * mode.
     */
    private Map<String, Object> arguments;

    MainViewModel mainViewModel;

    CloudMapFileVO mapFile;

    CommunityDetailViewModel communityDetailViewModel;

    /**
     * Scoped to this dialog, so its presenters and loading state are created and destroyed with
     * each dialog instance.
     */
    ShareFileViewModel shareFileViewModel;

    /**
     * The same class scoped to the activity. Only its shareFileFinish flag is set, so other
     * components in the same activity can observe that a file share completed.
     */
    ShareFileViewModel shareFileViewModel2;

    ShowMindFileViewModel showMindFileViewModel;

    PublishViewModel publishViewModel;

    MultiSelectPopupViewModel multiSelectPopupViewModel;

    SellViewModel sellViewModel;

    private String eventLabel;
    private String eventName;

    /**
     * Holds a four-character code while the random-code switch is on and is null when the switch
     * is off. Either value is passed into the share request.
     */
    String password;

    /**
     * 1 when the can-save switch is on, otherwise 0. It is sent as the download permission in both
     * upload paths.
     */
    int canSave = 0;


    /**
     * Chosen validity in days. The value -1 means unlimited.
     */
    int optionDay;

    /**
     * 1 when the prize switch is on. For works it adds reward and strategy query parameters; for
     * file shares it is forwarded in the upload event and ShareOptions.
     */
    int shareActivity = 0;

    /**
     * Guards show against adding the dialog twice. It is cleared in onDismiss and when the sheet
     * is dragged to the hidden state.
     */
    boolean isShow;

    /**
     * Result of the last successful publish. The sign observers read its paths, ids and page size,
     * so a sign event must not arrive before this field is stored.
     */
    SaveShareEvent saveShareEvent;

    public ShareFileDialog() {
    }

    /**
     * Only the type goes into the arguments bundle, so only the type survives fragment recreation.
     * Values from the with* setters are kept in plain fields.
     */
    public static ShareFileDialog newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        ShareFileDialog shareFileDialog = new ShareFileDialog();
        shareFileDialog.setArguments(bundle);
        return shareFileDialog;
    }

    public void setEventLabel(String eventLabel) {
        this.eventLabel = eventLabel;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Must be called before the view is created, because onCreateView and isShareActivityAvailable
     * read mapFile to decide which option rows appear.
     */
    public ShareFileDialog withMapFile(CloudMapFileVO mapFile) {
        this.mapFile = mapFile;
        return this;
    }

    public ShareFileDialog withShareLinkListener(OnShareLinkGetListener onShareLinkGetListener) {
        this.onShareLinkGetListener = onShareLinkGetListener;
        return this;
    }

    public ShareFileDialog withPosterImagePath(String posterImagePath) {
        this.posterImagePath = posterImagePath;
        return this;
    }

    public ShareFileDialog withPosterName(String posterName) {
        this.posterName = posterName;
        return this;
    }

    public ShareFileDialog withPosterShareId(String posterShareId) {
        this.posterShareId = posterShareId;
        return this;
    }

    public ShareFileDialog withSharePublish(EDPublish sharePublish) {
        this.sharePublish = sharePublish;
        return this;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * Read in onCreateView for the shield check and later used as the link for URL and poster
     * shares, so it has to be set before showing.
     */
    public ShareFileDialog withShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        return this;
    }

    public ShareFileDialog withThumpPath(String thumpPath) {
        this.thumpPath = thumpPath;
        return this;
    }

    /**
     * Stores the raw Map as given. onClick later casts its entry_source value to String.
     */
    public ShareFileDialog withArguments(Map data) {
        this.arguments = data;
        return this;
    }

    /**
     * Registers observers tied to the view lifecycle. It dereferences view models that initData
     * creates, so initData must run first.
     */
    @Override
    public void initViews() {
        // Only a true value restyles the sheet; false returns early and leaves the layout's light
        // colors in place. Because isDarkMode is set to true just below, every ternary inside this
        // block takes its dark branch.
        showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), aBoolean -> {
            if (!aBoolean) {
                return;
            }
            isDarkMode = true;

            binding.ivBack.setColorFilter(AppConfig.getColor(R.color.fill_color_ffffff));
            binding.tvTitle.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));

            // The 1A alpha byte is 26 of 255, so the divider lines are drawn at roughly ten
            // percent opacity of white or black.
            binding.viewLineEffectiveTime.setBackgroundColor(Color.parseColor(isDarkMode ? "#1Affffff" : "#1A000000"));
            binding.viewLineRandomCode.setBackgroundColor(Color.parseColor(isDarkMode ? "#1Affffff" : "#1A000000"));
            binding.viewLineCanSave.setBackgroundColor(Color.parseColor(isDarkMode ? "#1Affffff" : "#1A000000"));

            binding.viewLine.setBackgroundColor(Color.parseColor(isDarkMode ? "#1Affffff" : "#1A000000"));
            binding.viewLine1.setBackgroundColor(Color.parseColor(isDarkMode ? "#1Affffff" : "#1A000000"));
            binding.viewLine2.setBackgroundColor(Color.parseColor(isDarkMode ? "#1Affffff" : "#1A000000"));
            binding.viewLine3.setBackgroundColor(Color.parseColor(isDarkMode ? "#1Affffff" : "#1A000000"));

            binding.ivShareBg.setImageResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.bg_bottom_sheet_dark : com.melnoro.mindmaster.R.drawable.bg_bottom_sheet);

            binding.tvShareWechat.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
            binding.tvShareWechatCircle.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
            binding.tvShareQq.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
            binding.tvShareCopy.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
            binding.ivShareCopy.setImageResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.vector_share_link_dark : com.melnoro.mindmaster.R.drawable.vector_share_link);
            binding.tvReport.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
            binding.tvShield.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));

            binding.tvShareWhatsapp.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
            binding.tvShareCopyGlobal.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
            binding.ivShareGlobal.setImageResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.vector_share_link_dark : com.melnoro.mindmaster.R.drawable.vector_share_link);

            binding.cardOptions.setCardBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_444444 : R.color.fill_color_f8f8f8));
            binding.tvEffectiveTime.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
            binding.tvEffectiveValue.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));

            binding.ivArrowEffective.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_919191));

            binding.tvRandomCode.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
            binding.tvShowRandomCode.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
            binding.ivFreshRandomCode.setColorFilter(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_919191));
            binding.cardRandomCode.setCardBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_333333 : R.color.fill_color_ececec));

            binding.tvCanSave.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
            binding.tvPrizes.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));

            binding.tvThirdDay.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
            binding.tvSevenDay.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
            binding.tvThirtyDay.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
            binding.tvForever.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_ffffff : R.color.fill_color_333333));
        });
        // The share view model and the publish view model both drive the same loading overlay, so
        // whichever one emitted last decides whether it is visible.
        shareFileViewModel.showLoading.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean integer) {
                binding.fragmeLoading.setVisibility(integer ? View.VISIBLE : View.GONE);
            }
        });
        publishViewModel.getShowLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean integer) {
                binding.fragmeLoading.setVisibility(integer ? View.VISIBLE : View.GONE);
            }
        });
        // End of the publish step for local or newly published files. On success the event is kept
        // for building ShareOptions later, and a sign is requested with its shareId. On failure
        // the loading overlay is hidden and any error message is routed through the toast LiveData
        // observed below.
        publishViewModel.saveShareFileEvent.observe(getViewLifecycleOwner(), new Observer<SaveShareEvent>() {
            @Override
            public void onChanged(SaveShareEvent saveShareEvent) {
                if (saveShareEvent.isSuccess()) {
                    ShareFileDialog.this.saveShareEvent = saveShareEvent;
                    shareFileViewModel.loadSvgSign(saveShareEvent.shareId);
                } else {
                    shareFileViewModel.hideLoading();
                    if (saveShareEvent.getErrorMsg() != null) {
                        publishViewModel.getToastLiveData().setValue(new BusEvent.ToastEvent(saveShareEvent.getErrorMsg(), Gravity.CENTER));
                    }
                }
            }
        });
        publishViewModel.getToastLiveData().observe(getViewLifecycleOwner(), new Observer<BusEvent.ToastEvent>() {
            @Override
            public void onChanged(BusEvent.ToastEvent o) {
                // CENTER and BOTTOM select two different toast styles. Any other gravity shows
                // nothing.
                switch (o.gravity) {
                    case Gravity.CENTER:
                        ToastUtils.showToastText(AppConfig.getApplication(), o.msg, false);
                        break;
                    case Gravity.BOTTOM:
                        ToastUtils.showToast(AppConfig.getApplication(), o.msg, false);
                        break;
                }
            }
        });
        // Shown when the publish view model reports that the file must be decrypted first. The
        // loading overlay is hidden here because no further step of the chain follows.
        publishViewModel.getEncryptTipLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_MESSAGE);

                    tipDetermineFragment.setTitleText(AppConfig.getLocalizedString(R.string.tip_share_when_decrypt_file));
                    tipDetermineFragment.setDetermineText(AppConfig.getLocalizedString(R.string.confirm));
                    tipDetermineFragment.show(getChildFragmentManager(), "tipDetermineFragment");
                    shareFileViewModel.hideLoading();
                }
            }
        });

        // The share-chain observers are registered after the publish observers above, all bound to
        // the same view lifecycle owner.
        observeShareEvents();
    }

    /**
     * Activity-scoped models are shared with the hosting screen. The two models created with this
     * fragment as owner are new for each dialog instance.
     */
    @Override
    public void initData() {
        communityDetailViewModel = new ViewModelProvider(getActivity()).get(CommunityDetailViewModel.class);
        shareFileViewModel = new ViewModelProvider(this).get(ShareFileViewModel.class);
        shareFileViewModel2 = new ViewModelProvider(requireActivity()).get(ShareFileViewModel.class);
        showMindFileViewModel = new ViewModelProvider(getActivity()).get(ShowMindFileViewModel.class);
        publishViewModel = new ViewModelProvider(this).get(PublishViewModel.class);
        mainViewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
        multiSelectPopupViewModel = new ViewModelProvider(getActivity()).get(MultiSelectPopupViewModel.class);
        sellViewModel = new ViewModelProvider(getActivity()).get(SellViewModel.class);
    }

    @Override
    public void onClick(View view) {
        // A tap that reaches the root view itself, rather than one of its clickable children,
        // closes the dialog.
        if (view.getId() == binding.constraintRoot.getId()) {
            dismiss();
        } else if (view.getId() == binding.ivBack.getId()) {
            toggleValidityPanel(false);
        } else if (view.getId() == binding.ivFreshRandomCode.getId()) {
            // Generates a fresh four-character code, shows it, and replaces the password that will
            // be sent.
            password = generateRandomCode(4);
            binding.tvShowRandomCode.setText(password);
        } else if (view.getId() == binding.tvEffectiveValue.getId() || view.getId() == binding.ivArrowEffective.getId()) {
            toggleValidityPanel(true);
        } else if (view.getId() == binding.llThirdDay.getId()) {
            applyOptionDay(3);
            updateValidityTicks(0);
        } else if (view.getId() == binding.llSevenDay.getId()) {
            applyOptionDay(7);
            updateValidityTicks(1);
        } else if (view.getId() == binding.llThirtyDay.getId()) {
            applyOptionDay(30);
            updateValidityTicks(2);
        } else if (view.getId() == binding.llForever.getId()) {
            applyOptionDay(-1);
            updateValidityTicks(3);
        } else if (view.getId() == binding.tvPrizesDetail.getId()) {
            // Packs the login token and user id as JSON and Base64-encodes it without line wraps.
            // The result is then URI-encoded so characters such as + and / survive as the custom
            // query value appended to the configured activity URL.
            JSONObject object = new JSONObject();
            object.put("token", LoginConst.getInstance().getToken());
            object.put("id", LoginConst.getInstance().getUserId());
            String content = Uri.encode(Base64.encodeToString(object.toJSONString().getBytes(), Base64.NO_WRAP));
            RouterManager.routeUrl(getContext(), ConfigBizHelper.getShareActivityMark().getUrl() + "&is_app=1&custom=" + content);

        } else if (view.getId() == binding.llShareWechat.getId()) {
            // Share index 0. Statistics are reported after the share call, with a mode label
            // chosen by type and, for posters, the entry source from arguments.
            shareToPlatform(0);
            if (type == ShareFileDialog.TypeSharePoster) {
                StatisticsAppEvent.setShareType("海报模式");
                if (arguments != null) {
                    StatisticsAppEvent.setSaveEntrySource(((String) arguments.get("entry_source")));
                }
                StatisticsAppEvent.reportSaveWindowClick("分享", "微信");
            } else if (type == ShareFileDialog.TypeShareFile) {
                StatisticsAppEvent.setShareType("导图模式");
                StatisticsAppEvent.reportSaveWindowClick("分享", "微信");
            }
        } else if (view.getId() == binding.llShareWechatCircle.getId()) {
            shareToPlatform(1);
            if (type == ShareFileDialog.TypeSharePoster) {
                StatisticsAppEvent.setShareType("海报模式");
                if (arguments != null) {
                    StatisticsAppEvent.setSaveEntrySource(((String) arguments.get("entry_source")));
                }
                StatisticsAppEvent.reportSaveWindowClick("分享", "朋友圈");
            } else if (type == ShareFileDialog.TypeShareFile) {
                StatisticsAppEvent.setShareType("导图模式");
                StatisticsAppEvent.reportSaveWindowClick("分享", "朋友圈");
            }
        } else if (view.getId() == binding.llShareQq.getId()) {
            shareToPlatform(2);
            if (type == ShareFileDialog.TypeSharePoster) {
                StatisticsAppEvent.setShareType("海报模式");
                if (arguments != null) {
                    StatisticsAppEvent.setSaveEntrySource(((String) arguments.get("entry_source")));
                }
                StatisticsAppEvent.reportSaveWindowClick("分享", "QQ好友");
            } else if (type == ShareFileDialog.TypeShareFile) {
                StatisticsAppEvent.setShareType("导图模式");
                StatisticsAppEvent.reportSaveWindowClick("分享", "QQ好友");
            }
        } else if (view.getId() == binding.llShareCopy.getId()) {
            // For copy link, statistics are reported before sharing. In poster mode a success is
            // also reported at once, since copying a link opens no other app.
            if (type == ShareFileDialog.TypeSharePoster) {
                StatisticsAppEvent.setShareType("海报模式");
                if (arguments != null) {
                    StatisticsAppEvent.setSaveEntrySource(((String) arguments.get("entry_source")));
                }
                StatisticsAppEvent.reportSaveWindowClick("分享", "复制链接");
                StatisticsAppEvent.reportSaveSuccess("分享", "复制链接");
            } else if (type == ShareFileDialog.TypeShareFile) {
                StatisticsAppEvent.setShareType("导图模式");
                StatisticsAppEvent.reportSaveWindowClick("分享", "复制链接");
            }
            shareToPlatform(3);
        } else if (view.getId() == binding.llReport.getId() || view.getId() == binding.llReportGlobal.getId() || view.getId() == binding.llShieldGlobal.getId()) {
            // For works, the listener receives true only when the tapped row is the global shield
            // row; both report rows pass false. For authors, the listener is told the author entry
            // was used. The dialog closes in every case.
            int shield = 0;
            if (type == TypeShareWork) {
                if (onShareLinkGetListener != null) {
                    onShareLinkGetListener.onShieldToggled(view.getId() == binding.llShieldGlobal.getId() || shield != 0);
                }
            } else if (type == TypeShareAuthor) {
                if (onShareLinkGetListener != null) {
                    onShareLinkGetListener.onAuthorShared();
                }
            }
            dismiss();
        } else if (view.getId() == binding.ivQuestionEffective.getId() || view.getId() == binding.ivRandomCode.getId() || view.getId() == binding.ivCanSave.getId()) {
            // Saves which help icon was tapped, so the popup text and its later re-anchoring refer
            // to the same icon.
            if (view.getId() == binding.ivQuestionEffective.getId()) {
                tipPosition = 0;
            } else if (view.getId() == binding.ivRandomCode.getId()) {
                tipPosition = 1;
            } else {
                tipPosition = 2;
            }

            showTipPopup(view);
        } else if (view.getId() == binding.llShareWhatsapp.getId()) {
            // On the global build WhatsApp uses index 2, which indexes the global package list,
            // while copy link keeps index 3.
            shareToPlatform(2);
        } else if (view.getId() == binding.llShareCopyGlobal.getId()) {
            shareToPlatform(3);
        }
    }

    /**
     * type is read from the arguments before super.onCreate. A missing bundle or key falls back to
     * 0, which is TypeShareUrl.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        type = getArguments() != null && getArguments().containsKey("type") ? getArguments().getInt("type") : 0;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container; the returned root is handed back to the
        // framework at the end of this method.
        binding = DialogShareFileBinding.inflate(inflater, container, false);

        binding.constraintRoot.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.tvEffectiveValue.setOnClickListener(this);
        binding.ivArrowEffective.setOnClickListener(this);
        binding.llThirdDay.setOnClickListener(this);
        binding.llSevenDay.setOnClickListener(this);
        binding.llThirtyDay.setOnClickListener(this);
        binding.llForever.setOnClickListener(this);
        binding.tvPrizesDetail.setOnClickListener(this);

        binding.tvShowRandomCode.setOnClickListener(this);

        binding.ivQuestionEffective.setOnClickListener(this);
        binding.ivRandomCode.setOnClickListener(this);
        binding.ivCanSave.setOnClickListener(this);

        binding.llShareWechat.setOnClickListener(this);
        binding.llShareWechatCircle.setOnClickListener(this);
        binding.llShareQq.setOnClickListener(this);
        binding.llShareCopy.setOnClickListener(this);

        binding.ivFreshRandomCode.setOnClickListener(this);

        binding.llReport.setOnClickListener(this);

        // The domestic report row appears only for works on the domestic build. The global build
        // uses its own report and shield rows, configured further down.
        binding.llReportLayout.setVisibility(type == ShareFileDialog.TypeShareWork && !Device.getInstance().isGlobalPackage() ? View.VISIBLE : View.GONE);

        // Spacer weight is 1 on the global build and 3 otherwise. The params are changed in place
        // before the first layout pass, so that pass picks them up.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.viewSpace.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.weight = Device.getInstance().isGlobalPackage() ? 1 : 3;
        }

        // Validity, random-code and can-save rows apply to file shares, and to poster shares only
        // when a map file was attached. Example: a domestic poster share without mapFile keeps
        // cardOptions visible but hides these three rows, and isShareActivityAvailable also hides
        // the prize row.
        binding.constraintEffectiveTime.setVisibility(type == ShareFileDialog.TypeShareFile || (type == ShareFileDialog.TypeSharePoster && mapFile != null) ? View.VISIBLE : View.GONE);
        binding.constraintRandomCode.setVisibility(type == ShareFileDialog.TypeShareFile || (type == ShareFileDialog.TypeSharePoster && mapFile != null) ? View.VISIBLE : View.GONE);
        binding.constraintCanSave.setVisibility(type == ShareFileDialog.TypeShareFile || (type == ShareFileDialog.TypeSharePoster && mapFile != null) ? View.VISIBLE : View.GONE);

        // The options card is hidden on the global build and for plain URL shares.
        binding.cardOptions.setVisibility(!Device.getInstance().isGlobalPackage() && type != ShareFileDialog.TypeShareUrl ? View.VISIBLE : View.GONE);

        binding.constraintPrizes.setVisibility(isShareActivityAvailable() ? View.VISIBLE : View.GONE);

        // Exactly one of the two platform rows is shown, chosen by build.
        binding.llShareTo.setVisibility(Device.getInstance().isGlobalPackage() ? View.GONE : View.VISIBLE);
        binding.llShareToGlobal.setVisibility(Device.getInstance().isGlobalPackage() ? View.VISIBLE : View.GONE);

        binding.llShareWhatsapp.setOnClickListener(this);
        binding.llShareCopyGlobal.setOnClickListener(this);

        binding.llReportGlobal.setOnClickListener(this);
        binding.llShieldGlobal.setOnClickListener(this);

        binding.llReportGlobal.setVisibility(type == ShareFileDialog.TypeShareWork ? View.VISIBLE : View.GONE);

        // the shield entry is hidden for the user's own link and for types other than works / authors abroad
        boolean shield = (shareUrl != null && shareUrl.endsWith(String.valueOf(LoginConst.getInstance().getUserId())));

        // Trace: with user id 42 and a shareUrl ending in 42, shield stays true and the row is
        // hidden. Otherwise the row is shown for works on any build and for authors only on the
        // global build; every other type sets shield and hides it.
        if (shield) {
        } else {
            if (type == TypeShareWork) {

            } else if (type == TypeShareAuthor && Device.getInstance().isGlobalPackage()) {

            } else {
                shield = true;
            }
        }

        binding.llShieldGlobal.setVisibility(shield ? View.GONE : View.VISIBLE);


        // Starts with unlimited validity, so optionExp holds a value even if the user never opens
        // the validity panel.
        applyOptionDay(-1);

        setupPrizesAgreement();

        setupSwitches();

        // Creates the help popup on the first call; later calls keep the existing window and
        // binding.
        initTipPopup();

        // The global and domestic builds use different package lists, so the same share index maps
        // to different apps.
        pkg = Device.getInstance().isGlobalPackage() ? ShareUtils.pkgGlobal : ShareUtils.pkg;

        return binding.getRoot();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears isShow so the next show call adds the dialog again, then asks the publish view
        // model to reset.
        super.onDismiss(dialog);
        isShow = false;
        publishViewModel.resetPublish();
    }

    @Override
    public void onResume() {
        // Re-checks share permission on every resume, so canShare is refreshed after the user
        // returns from the phone-binding screen.
        super.onResume();
        shareFileViewModel.checkCanShare();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The root's parent is the bottom-sheet container. Its background is cleared so that only
        // the sheet's own background image shows.
        ViewGroup parent = (ViewGroup) binding.getRoot().getParent();
        if (parent != null) {
            parent.setBackgroundResource(R.color.transparent);
            bottomSheetBehavior = BottomSheetBehavior.from(parent);
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
            if (params != null) {
                params.anchorGravity = Gravity.BOTTOM;
                parent.setLayoutParams(params);
            }
        }
        if (bottomSheetBehavior != null) {
            // The sheet opens fully expanded and can be swiped away. The callback clears isShow
            // once the sheet reaches the hidden state.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetBehavior.setHideable(true);
            bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View view, int i) {
                    if (i == BottomSheetBehavior.STATE_HIDDEN) {
                        isShow = false;
                    }
                }

                @Override
                public void onSlide(View view, float v) {

                }
            });
        }
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Registers the fragment itself as the dismiss listener, so onDismiss runs for this
            // dialog. The window and the design_bottom_sheet view are both made transparent.
            getDialog().setOnDismissListener(this);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet).setBackgroundResource(R.color.transparent);
        }
    }


    /**
     * Stores the day count, updates the shown label, and recomputes optionExp. Day -1 shows the
     * localized unlimited label and uses the fixed sentinel string; any other value shows the
     * count followed by the localized day suffix.
     */
    public final void applyOptionDay(int day) {
        optionDay = day;
        String exp;
        if (optionDay == -1) {
            exp = AppConfig.getLocalizedString(R.string.share_validity_forever);
            optionExp = "1970-01-01 08:00:00";
        } else {
            exp = optionDay + AppConfig.getLocalizedString(R.string.share_validity_d);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // 24*60*60*1000 is 86,400,000, which still fits an int before it is widened to long.
            // Example: day 7 gives dT = 604,800,000 ms, and the date is formatted in the device's
            // default time zone.
            long dayTime = 24 * 60 * 60 * 1000;
            long dT = (optionDay * dayTime);

            optionExp = sdf.format(new Date(System.currentTimeMillis() + dT));
        }
        binding.tvEffectiveValue.setText(exp);
    }

    /**
     * The parameter shadows the type field; here it is the tick index 0 to 3. For any value in
     * that range exactly one tick is shown, and for other values none is.
     */
    public final void updateValidityTicks(int type) {
        binding.ivThirdTick.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        binding.ivSevenTick.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        binding.ivThirtyTick.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        binding.ivForeverTick.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * Toggles the icon's selected state, sets the tip text from tipPosition, and shifts the
     * popup's triangle so it points at the icon.
     */
    public final void showTipPopup(View view) {
        view.setSelected(!view.isSelected());

        int[] loc = new int[2];
        view.getLocationInWindow(loc);


        int tipRes = tipPosition == 0 ? R.string.tip_question_share_effective : tipPosition == 1 ? R.string.tip_question_share_password : R.string.tip_question_share_cansave;
        popupMenuTipBinding.tvTipContent1.setText(AppConfig.getLocalizedString(tipRes));

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) popupMenuTipBinding.ivContentTriangle.getLayoutParams();
        // Left margin = icon x + half of the 32 dimension − the 6 dimension, which centres the
        // triangle under the icon. Example: with x at 500 px and the dimensions resolving to 64 px
        // and 12 px, the margin is 500 + 32 − 12 = 520.
        layoutParams.setMargins(loc[0] + getResources().getDimensionPixelSize(com.melnoro.mindmaster.R.dimen.width_size_default_32) / 2 - getResources().getDimensionPixelSize(com.melnoro.mindmaster.R.dimen.width_size_default_6), 0, 0, getResources().getDimensionPixelSize(com.melnoro.mindmaster.R.dimen.width_size_default_22));
        popupMenuTipBinding.ivContentTriangle.setLayoutParams(layoutParams);
        LogUtils.logDebug("DOKIT", "PageMenuFragment 显示菜单提示，三角偏移=" + layoutParams.leftMargin);

        // The negative y offset lifts the popup above the anchor by its height plus a gap. On the
        // first show the root height is still 0, and relayoutTipContent re-shows the popup once
        // the real size is known.
        tipPopupWindow.showAsDropDown(view, 0, -getResources().getDimensionPixelSize(com.melnoro.mindmaster.R.dimen.width_size_default_10) - popupMenuTipBinding.getRoot().getHeight());
    }

    public final void initTipPopup() {
        if (tipPopupWindow == null) {
            tipPopupWindow = new PopupWindow();
            tipPopupWindow.setTouchable(true);
            tipPopupWindow.setOutsideTouchable(true);
            Drawable dr = ContextCompat.getDrawable(getContext(), R.drawable.alpha_none);
            tipPopupWindow.setBackgroundDrawable(dr);
            popupMenuTipBinding = PopupMenuTipBinding.inflate(LayoutInflater.from(getContext()), null, false);
            tipPopupWindow.setContentView(popupMenuTipBinding.getRoot());
            tipPopupWindow.setWidth(ConstraintLayout.LayoutParams.MATCH_PARENT);
            tipPopupWindow.setHeight(ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // Any touch dismisses the tip. Returning false lets the touch still be handled
            // normally.
            tipPopupWindow.setTouchInterceptor((view, motionEvent) -> {
                tipPopupWindow.dismiss();
                return false;
            });
            // Size changes of the content box trigger relayoutTipContent, which repositions the
            // popup and shows it again with its measured size.
            popupMenuTipBinding.llTipContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    relayoutTipContent(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                }
            });
        }
    }

    /**
     * Acts only when the content box changes size. That stops the dismiss-and-reshow at the end
     * from repeating once the size is stable.
     */
    public final void relayoutTipContent(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int w = right - left;
        int h = bottom - top;
        int ow = oldRight - oldLeft;
        int oh = oldBottom - oldTop;

        if (h != oh || w != ow) {
            int bias = ((ConstraintLayout.LayoutParams) popupMenuTipBinding.ivContentTriangle.getLayoutParams()).leftMargin;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            // If the triangle sits within 40 of the box's left edge, a right margin pushes the box
            // sideways. Example: screen 1080, width 600, bias 60, left 0, and the 40 dimension
            // resolving to 80. Then 60 < 80, so rightMargin = 1080 − 600 − 60 + 80 = 500. Both
            // other branches reset the margin to 0.
            if ((bias - left) < getResources().getDimensionPixelSize(com.melnoro.mindmaster.R.dimen.width_size_default_40)) {
                layoutParams.rightMargin = DeviceInfoUtils.getScreenWidth(requireContext()) - w - bias + getResources().getDimensionPixelSize(com.melnoro.mindmaster.R.dimen.width_size_default_40);
            } else if ((bias - left) > getResources().getDimensionPixelSize(com.melnoro.mindmaster.R.dimen.width_size_default_40) + layoutParams.rightMargin) {
                layoutParams.rightMargin = 0;
            } else {
                layoutParams.rightMargin = 0;
            }
            // The new params are posted rather than applied inline, so the change does not request
            // layout from inside the current layout callback.
            view.postDelayed(() -> {
                view.setLayoutParams(layoutParams);
            }, 1);
            LogUtils.logDebug("DOKIT", "PageMenuFragment 显示菜单提示，内容框右侧偏移=" + layoutParams.rightMargin);
            // Dismisses the popup and shows it again at the icon that tipPosition names, now using
            // the measured root height in the offset.
            tipPopupWindow.dismiss();
            View loc = null;
            if (tipPosition == 0) {
                loc = binding.ivQuestionEffective;
            } else if (tipPosition == 1) {
                loc = binding.ivRandomCode;
            } else {
                loc = binding.ivCanSave;
            }
            tipPopupWindow.showAsDropDown(loc, 0, -getResources().getDimensionPixelSize(com.melnoro.mindmaster.R.dimen.width_size_default_10) - popupMenuTipBinding.getRoot().getHeight());
        }
    }

    /**
     * Animates between the share options and the validity list. The options slide toward the start
     * while the validity list slides from the end, both with fades.
     */
    public final void toggleValidityPanel(boolean show) {
        TransitionSet transitionSet = new TransitionSet();
        Transition transition = new Slide(Gravity.START);
        transition.addTarget(binding.llShareOptions);
        transitionSet.addTransition(transition);

        transition = new Fade();
        transition.addTarget(binding.llShareOptions);
        transitionSet.addTransition(transition);
        // Ordering is a property of the whole set, so it also covers the two transitions added
        // after this line.
        transitionSet.setOrdering(TransitionSet.ORDERING_TOGETHER);

        transition = new Slide(Gravity.END);
        transition.addTarget(binding.llValidity);
        transitionSet.addTransition(transition);

        transition = new Fade();
        transition.addTarget(binding.llValidity);
        transitionSet.addTransition(transition);

        // Start values are captured here and compared with the state at the next frame. Only the
        // final three visibility assignments below therefore decide what animates.
        TransitionManager.beginDelayedTransition(binding.constraintRoot, transitionSet);

        binding.ivBack.setVisibility(View.GONE);
        binding.llShareOptions.setVisibility(View.VISIBLE);
        binding.llValidity.setVisibility(View.GONE);
        // show true makes the back arrow and validity list visible and hides the options; false
        // reverses this.
        binding.ivBack.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.llShareOptions.setVisibility(show ? View.GONE : View.VISIBLE);
        binding.llValidity.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    /**
     * The first 9 characters of the localized text are grey, and the rest is a teal,
     * non-underlined clickable span that opens the agreement page through RouterManager. Every
     * translation must therefore be at least 9 characters long, or setSpan throws.
     */
    public final void setupPrizesAgreement() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(AppConfig.getLocalizedString(R.string.tip_agree_rules));
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fill_color_909090)), 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fill_color_00C5A1)), 9, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RouterManager.routeUrl(getContext(), "https://www.mindapp.example/sharebonus_serviceagreement.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.fill_color_00C5A1));
                ds.setUnderlineText(false);
            }
        }, 9, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is required for the ClickableSpan to receive taps.
        binding.tvPrizesAgree.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvPrizesAgree.setText(spannableStringBuilder);
    }


    /**
     * Draws from a 62-character alphabet (10 digits, 26 lower-case, 26 upper-case letters) with
     * SecureRandom and rejects repeats, so the result has N distinct characters. An N above 62
     * would never finish. Example for N = 4: draws a, 7, a, Q, k give a7Qk, because the second a
     * is drawn again.
     */
    public String generateRandomCode(final int N) {
        char[] chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        SecureRandom random = new SecureRandom();
        String stringBuilder = "";
        for (int i = 0; i < N; i++) {
            char ch = chars[random.nextInt(62)];//在62个字符中随机获取一个
            //判断获取到的字符是否在字符串中出现
            if (stringBuilder.contains(String.valueOf(ch))) {
                i--;//索引减一之后在下一次循环中再次生成一遍
            } else {
                //如果字符串中没有该字符则拼接字符串,如果已经出现则索引减一在下一次循环中再次生成一遍
                stringBuilder = stringBuilder + ch;
            }
        }
        return stringBuilder;
    }

    /**
     * Attaches the listeners before setting the initial states: random code off, can-save on,
     * prizes on. Opening the random-code switch creates a new code each time; closing it nulls
     * password, so no code is sent.
     */
    public final void setupSwitches() {
        binding.switchRandomCode.setSlideListener(new SlideSwitchPro.SlideListener() {
            @Override
            public void open() {
                binding.cardRandomCode.setVisibility(View.VISIBLE);
                password = generateRandomCode(4);
                binding.tvShowRandomCode.setText(password);
            }

            @Override
            public void close() {
                binding.cardRandomCode.setVisibility(View.GONE);
                password = null;
            }
        });
        binding.switchRandomCode.setState(false);

        binding.switchCanSave.setSlideListener(new SlideSwitchPro.SlideListener() {
            @Override
            public void open() {
                canSave = 1;
            }

            @Override
            public void close() {
                canSave = 0;
            }
        });
        binding.switchCanSave.setState(true);

        binding.switchPrizes.setSlideListener(new SlideSwitchPro.SlideListener() {
            @Override
            public void open() {
                shareActivity = 1;
            }

            @Override
            public void close() {
                shareActivity = 0;
            }
        });
        binding.switchPrizes.setState(true);
    }


    /**
     * A saved strategy id above 0 hides the prize offer. Otherwise the offer needs the config mark
     * to exist and be enabled, and a poster share must carry a map file. Example: strategy −1, a
     * poster with mapFile, and an enabled mark give true.
     */
    public boolean isShareActivityAvailable() {
        int strategy = SellViewModel.getSavedStrategyId();
        if (strategy > 0) {
            return false;
        }
        return (type != ShareFileDialog.TypeSharePoster || mapFile != null) && ConfigBizHelper.getShareActivityMark() != null && ConfigBizHelper.getShareActivityMark().getEnable();
    }

    /**
     * position indexes the platform: 0 to 2 are app targets looked up in pkg, 3 copies the link,
     * and 4 opens the report screen for works.
     */
    public final void shareToPlatform(int position) {
        // The global build skips the permission gate. Domestic shares need canShare; without it,
        // the phone-binding prompt at the end is shown.
        if (Device.getInstance().isGlobalPackage() || canShare) {
            // A ready poster image is shared directly as an image. posterImagePath is then
            // cleared, so the next poster tap goes through the link path instead.
            if (type == ShareFileDialog.TypeSharePoster && !StringUtils.isBlank(posterImagePath)) {
                sharePosition = position;
                if (Device.getInstance().isGlobalPackage()) {
                    ShareUtils.shareToGlobalApp(getActivity(), sharePosition, shareUrl, posterName, StringUtils.isEmptyOrSpace(thumpPath) ? posterImagePath : thumpPath);
                } else {
                    ShareUtils.shareImage(getActivity(), posterImagePath, posterName, shareUrl, "", sharePosition);
                }
                posterImagePath = null;
                dismiss();
                return;
            } else {
                if (SystemUtil.isFastClick()) {
                    return;
                }
            }
            // positions above 2 need no installed app
            boolean isInstalled = position > 2 ? true :
                    (pkg[position].equals(getString(R.string.wechat_pkg)) ?
                            AppConfig.getWechatApi().isWXAppInstalled() :
                            DeviceInfoUtils.isAppInstalled(getContext(), pkg[position]));
            // isInstalled compares pkg[position] with the WeChat package and asks the WeChat API
            // in that case; otherwise it checks the package name. Indexes above 2 count as
            // installed, and pkg must hold at least three entries.
            if (isInstalled) {
                // File and poster types only save the index and start the asynchronous link
                // request. The observers in observeShareEvents finish the share and close the
                // dialog.
                if (type == ShareFileDialog.TypeShareFile) {
                    sharePosition = position;
                    requestShareLink();
                } else if (type == ShareFileDialog.TypeSharePoster) {
                    sharePosition = position;
                    requestShareLink();
                } else if (type == ShareFileDialog.TypeShareWork) {
                    // A domestic work share with prizes on and no saved strategy (a negative id)
                    // submits strategy 3 and also uses it for this link.
                    int strategy = SellViewModel.getSavedStrategyId();
                    if (!Device.getInstance().isGlobalPackage() && strategy < 0 && shareActivity > 0) {
                        sellViewModel.submitStrategy(3);
                        strategy = 3;
                    }
                    if (position == 4) {
                        Intent intent = new Intent(getActivity(), ReportActivity.class);
                        intent.putExtra("workId", sharePublish.getId());
                        startActivity(intent);
                    } else if (Device.getInstance().isGlobalPackage()) {
                        String shareUrl = "https://www.mindsite.example/mind-maps/" + sharePublish.getId() + "/" + sharePublish.getTitle();
                        ShareUtils.shareToGlobalApp(getActivity(), position, shareUrl, sharePublish.getTitle(), sharePublish.getLocalThumbPath());
                    } else {
                        // Example: work 12, user 34, prizes on and strategy 3 produce the query
                        // ?work_id=12&user_id=34&reward=1&strategy_type=3. A strategy of 0 adds no
                        // strategy_type parameter.
                        StringBuilder url = new StringBuilder("https://mm.mindapp.example/mobile-share/index.html");
                        url.append("?work_id=");
                        url.append(sharePublish.getId());
                        url.append("&user_id=");
                        url.append(LoginConst.getInstance().getUserId());
                        if (shareActivity > 0) {
                            url.append("&reward=1");
                        }
                        if (strategy > 0) {
                            url.append("&strategy_type=").append(strategy);
                        }
                        communityDetailViewModel.finishShare();
                        // Copy link appends a promotional sentence containing the title. Devices
                        // matched by DeviceInfoUtils, and the Channel_XM market channel, get it as
                        // a desc parameter; others get it after a plain space. Other indexes share
                        // to the channel. In both cases the URL is then copied.
                        if (position == 3) {
                            boolean withDescParam = DeviceInfoUtils.isXiaomiDevice() || MarketUtil.Channel_XM.equals(StatisticsAppEvent.getChannelName());
                            url.append(withDescParam ? "&desc=" : " ").append("我发现了超有用的内容《").append(sharePublish.getTitle()).append("》,快来打开看看吧");
                        } else {
                            ShareUtils.shareToChannel(getActivity(), position, url.toString(), sharePublish.getTitle(), "云思导图--基于云的跨端思维导图软件，有序构建您的知识和想法，让创意破茧而出", sharePublish.getThumbPath(), sharePublish.getLocalThumbPath(), "");
                        }
                        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Label", url.toString());
                        cmb.setPrimaryClip(clip);
                        ToastUtils.showShortToast("链接已生成并复制");
                    }
                    // Works close the dialog after reporting, sharing or copying.
                    dismiss();
                } else if (Device.getInstance().isGlobalPackage()) {
                    // URL and author types share shareUrl directly and leave the dialog open.
                    ShareUtils.shareToGlobalApp(getActivity(), position, shareUrl, shareTitle, thumpPath);
                } else {
                    ShareUtils.shareToChannel(getActivity(), position, shareUrl, shareTitle, "", "", "", thumpPath);
                }
            } else {
                ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.no_install_app), true);
            }
        } else {
            // Domestic users without share rights are asked to bind a phone. Confirming opens the
            // bind screen, and onResume re-checks canShare when the user comes back.
            TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_Determine);
            tipDetermineFragment.setTitleText(getString(R.string.tip_had_bind_mobile_reason));
            tipDetermineFragment.setDetermineText(getString(R.string.tip_determine));
            tipDetermineFragment.setCancelText(getString(R.string.tip_cancel));
            tipDetermineFragment.setAgreeListener(() -> {
                openBindMobile();
            });
            tipDetermineFragment.show(getChildFragmentManager(), "tipDetermineFragment");
        }
    }

    public int getSharePosition() {
        return sharePosition;
    }

    private void openBindMobile() {
        AppConfigMiddleWare.startBindMobile(getActivity());
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Repeated show calls are ignored while isShow is true, so a double tap cannot add two
        // dialogs. isShow is set to true in both cases.
        if (!isShow) {
            super.show(fragmentManager, tag);
        }
        isShow = true;
    }


    public final void requestShareLink() {
        // A cloud file skips publishing: its name, folder and the panel settings go straight into
        // an upload event for loadSvgMsg. Anything else is published first, and the result comes
        // back through saveShareFileEvent.
        if (mapFile != null && !mapFile.isLocal()) {
            UploadSharePresenter.UploadSvgEvent uploadSvgEvent = new UploadSharePresenter.UploadSvgEvent(true, null);
            uploadSvgEvent.setFileName(mapFile.getFileDisplayName());
            uploadSvgEvent.setExp(optionExp);
            uploadSvgEvent.setAuthor(LoginConst.getInstance().getUserName());
            uploadSvgEvent.setDownload(canSave);
            uploadSvgEvent.setShareActivity(shareActivity);
            uploadSvgEvent.setSrcFolder(mapFile.getSrcFolder());
            uploadSvgEvent.setPassword(password);
            shareFileViewModel.loadSvgMsg(uploadSvgEvent);
        } else {
            shareFileViewModel.showLoading.setValue(true);
            // With no map file supplied, the active document's map file is used. Publishing from
            // an open document uses SHARE_TYPE_EDIT, otherwise SHARE_TYPE_FILE.
            if (mapFile == null && DocManager.getActiveDocument() != null) {
                mapFile = DocManager.getActiveDocument().getMapFile();
            }
            publishViewModel.setType(DocManager.getActiveDocument() == null ? PublishConst.SHARE_TYPE_FILE : PublishConst.SHARE_TYPE_EDIT);
            publishViewModel.startPublishFromFile(mapFile);
        }
    }

    /**
     * Common failure exit for every step of the chain. It hides the loading overlay and shows an
     * error message that closes after confirmation.
     */
    public void showShareError() {
        shareFileViewModel.hideLoading();
        TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_MESSAGE);
        tipDetermineFragment.setTitleText(getString(R.string.tip_share_error));
        tipDetermineFragment.setContentText(getString(R.string.tip_contact_customer_share_error));
        tipDetermineFragment.setDetermineText(getString(R.string.tip_iknow));
        tipDetermineFragment.setDismissAfterAgree(true);
        tipDetermineFragment.show(getChildFragmentManager(), "tipDetermineFragment");
    }


    public final void observeShareEvents() {
        // The first and second sign stages build the same ShareOptions snapshot from the stored
        // publish result and the current panel settings; only isFirst differs. The global
        // presenters below do the same but call the global upload. All four require saveShareEvent
        // to be set already.
        shareFileViewModel.getFirstSvgSignPresenter.shareEvent.observe(getViewLifecycleOwner(), new Observer<GetFirstSvgSignPresenter.ShareSignEvent>() {
            @Override
            public void onChanged(GetFirstSvgSignPresenter.ShareSignEvent shareSignEvent) {
                if (shareSignEvent.isSuccess()) {
                    ShareOptions options = new ShareOptions(saveShareEvent.publishFilePaths, saveShareEvent.pageSize, optionExp, saveShareEvent.shareId, shareActivity, canSave, saveShareEvent.fileId, saveShareEvent.srcFile, saveShareEvent.srcFolder, password, true);
                    shareFileViewModel.uploadShareOss(shareSignEvent, options);
                } else {
                    showShareError();
                }
            }
        });
        shareFileViewModel.getSecondSvgSignPresenter.shareEvent.observe(getViewLifecycleOwner(), new Observer<GetFirstSvgSignPresenter.ShareSignEvent>() {
            @Override
            public void onChanged(GetFirstSvgSignPresenter.ShareSignEvent shareSignEvent) {
                if (shareSignEvent.isSuccess()) {
                    ShareOptions options = new ShareOptions(saveShareEvent.publishFilePaths, saveShareEvent.pageSize, optionExp, saveShareEvent.shareId, shareActivity, canSave, saveShareEvent.fileId, saveShareEvent.srcFile, saveShareEvent.srcFolder, password, false);
                    shareFileViewModel.uploadShareOss(shareSignEvent, options);
                } else {
                    showShareError();
                }

            }
        });
        shareFileViewModel.globalGetFirstSvgSignPresenter.shareEvent.observe(getViewLifecycleOwner(), new Observer<GlobalGetFirstSvgSignPresenter.FirstSignEvent>() {

            @Override
            public void onChanged(GlobalGetFirstSvgSignPresenter.FirstSignEvent shareSignEvent) {
                if (shareSignEvent.isSuccess()) {
                    ShareOptions options = new ShareOptions(saveShareEvent.publishFilePaths, saveShareEvent.pageSize, optionExp, saveShareEvent.shareId, shareActivity, canSave, saveShareEvent.fileId, saveShareEvent.srcFile, saveShareEvent.srcFolder, password, true);
                    shareFileViewModel.uploadGlobalShareOss(shareSignEvent, options);
                } else {
                    showShareError();
                }
            }
        });
        shareFileViewModel.globalGetSecondSvgSignPresenter.shareEvent.observe(getViewLifecycleOwner(), new Observer<GlobalGetFirstSvgSignPresenter.FirstSignEvent>() {

            @Override
            public void onChanged(GlobalGetFirstSvgSignPresenter.FirstSignEvent shareSignEvent) {
                if (shareSignEvent.isSuccess()) {
                    ShareOptions options = new ShareOptions(saveShareEvent.publishFilePaths, saveShareEvent.pageSize, optionExp, saveShareEvent.shareId, shareActivity, canSave, saveShareEvent.fileId, saveShareEvent.srcFile, saveShareEvent.srcFolder, password, false);
                    shareFileViewModel.uploadGlobalShareOss(shareSignEvent, options);
                } else {
                    showShareError();
                }
            }
        });

        // Domestic link result. In poster mode with a listener, posterShareId is appended with ?
        // or & depending on whether a query already exists; for example, .../s?id=1 becomes
        // .../s?id=1&posterShareId=9. The link is then handed to the listener.
        shareFileViewModel.updateShareFilePresenter.shareFileMsgEvent.observe(getViewLifecycleOwner(), new Observer<UpdateShareFilePresenter.ShareFileEvent>() {

            @Override
            public void onChanged(UpdateShareFilePresenter.ShareFileEvent event) {
                if (event.isSuccess()) {
                    String shareUrl = event.getLink();
                    if (type == ShareFileDialog.TypeSharePoster && onShareLinkGetListener != null) {
                        if (shareUrl.contains("?")) {
                            shareUrl = shareUrl + "&posterShareId=" + posterShareId;
                        } else {
                            shareUrl = shareUrl + "?posterShareId=" + posterShareId;
                        }

                        // For copy link, the title and, when set, the password are appended on new
                        // lines, so the clipboard text carries both.
                        if (sharePosition == 3) {
                            shareUrl = shareUrl + "\n分享云思导图内容\"" + event.getTitle() + "\"" + (TextUtils.isEmpty(password) ? "" : ("\n密码：" + password));
                        }
                        onShareLinkGetListener.onLinkGenerated(shareUrl);
                        dismiss();
                        return;
                    }
                    if (sharePosition == 3) {
                        shareUrl = shareUrl + "\n分享云思导图内容\"" + event.getTitle() + "\"" + (TextUtils.isEmpty(password) ? "" : ("\n密码：" + password));
                    } else {
                        // Other indexes open the share target. In every case the link is copied,
                        // select mode is turned off, and the activity-scoped finish flag is raised
                        // before the dialog closes.
                        ShareUtils.shareToChannel(getActivity(), sharePosition, shareUrl, event.getTitle(), "云思导图--基于云的跨端思维导图软件，有序构建您的知识和想法，让创意破茧而出", "", "", "");
                    }
                    multiSelectPopupViewModel.setSelectMode(false);
                    shareFileViewModel2.shareFileFinish.setValue(true);
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", shareUrl.toString());
                    cmb.setPrimaryClip(clip);
                    ToastUtils.showShortToast("链接已生成并复制");
                    StatisticsAppEvent.reportSaveSuccessBySource("分享");
                    dismiss();
                } else {
                    showShareError();
                }
            }
        });

        // A successful message-stage result marks that a share was obtained. Outside poster mode
        // it stores the new share id on the active document's map file, shares through the global
        // app helper, and copies the link.
        shareFileViewModel.getFirstSvgMsgPresenter.firstShareMsgEvent.observe(getViewLifecycleOwner(), new Observer<GetFirstSvgMsgPresenter.FirstSignEvent>() {
            @Override
            public void onChanged(GetFirstSvgMsgPresenter.FirstSignEvent event) {
                if (event.isSuccess()) {
                    LoginConst.isObtainShare = true;
                    String shareUrl = event.getLink();
                    if (type == ShareFileDialog.TypeSharePoster && onShareLinkGetListener != null) {
                        if (shareUrl.contains("?")) {
                            shareUrl = shareUrl + "&posterShareId=" + posterShareId;
                        } else {
                            shareUrl = shareUrl + "?posterShareId=" + posterShareId;
                        }
                        onShareLinkGetListener.onLinkGenerated(shareUrl);
                        dismiss();
                        return;
                    }
                    if (DocManager.getActiveDocument() != null)
                        DocManager.getActiveDocument().getMapFile().setShareId(event.getShareId());
                    ShareUtils.shareToGlobalApp(getActivity(), sharePosition, shareUrl, event.getTitle(), event.getLocalThump());
                    shareFileViewModel.hideLoading();
                    multiSelectPopupViewModel.setSelectMode(false);
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", shareUrl.toString());
                    cmb.setPrimaryClip(clip);
                    ToastUtils.showShortToast(getString(R.string.tip_has_copy_link));
                    dismiss();
                } else {
                    showShareError();
                }
            }
        });
        // Handles the second message stage the same way as the first, for that stage's event type.
        shareFileViewModel.getSecondSvgMsgPresenter.secondShareMsgEvent.observe(getViewLifecycleOwner(), new Observer<GetSecondSvgMsgPresenter.SecondSignEvent>() {
            @Override
            public void onChanged(GetSecondSvgMsgPresenter.SecondSignEvent event) {
                if (event.isSuccess()) {
                    LoginConst.isObtainShare = true;
                    String shareUrl = event.getLink();
                    if (type == ShareFileDialog.TypeSharePoster && onShareLinkGetListener != null) {
                        if (shareUrl.contains("?")) {
                            shareUrl = shareUrl + "&posterShareId=" + posterShareId;
                        } else {
                            shareUrl = shareUrl + "?posterShareId=" + posterShareId;
                        }
                        onShareLinkGetListener.onLinkGenerated(shareUrl);
                        dismiss();
                        return;
                    }
                    if (DocManager.getActiveDocument() != null)
                        DocManager.getActiveDocument().getMapFile().setShareId(event.getShareId());
                    ShareUtils.shareToGlobalApp(getActivity(), sharePosition, shareUrl, event.getTitle(), event.getLocalThump());
                    shareFileViewModel.hideLoading();
                    multiSelectPopupViewModel.setSelectMode(false);
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", shareUrl.toString());
                    cmb.setPrimaryClip(clip);
                    ToastUtils.showShortToast(getString(R.string.tip_has_copy_link));
                    dismiss();
                } else {
                    showShareError();
                }
            }
        });

        // A successful upload passes its event back into loadSvgMsg, the same call that
        // requestShareLink makes for cloud files.
        shareFileViewModel.uploadOssPresenter.uploadSvgEvent.observe(getViewLifecycleOwner(), new Observer<UploadSharePresenter.UploadSvgEvent>() {
            @Override
            public void onChanged(UploadSharePresenter.UploadSvgEvent event) {
                if (event.isSuccess()) {
                    shareFileViewModel.loadSvgMsg(event);
                } else {
                    showShareError();
                }
            }
        });

        shareFileViewModel.checkCanSharePresenter.canShareEvent.observe(getViewLifecycleOwner(), new Observer<CheckCanSharePresenter.CanShareEvent>() {
            @Override
            public void onChanged(CheckCanSharePresenter.CanShareEvent event) {
                // canShare is true when the server check succeeds or, if it fails, when the
                // logged-in user has a phone number.
                canShare = event.isSuccess();
                if (!canShare) {
                    canShare = LoginConst.getInstance().getUserInfo().hasPhone();
                }
            }
        });
    }

    /**
     * Callbacks for callers. onLinkGenerated receives the poster link, onAuthorShared fires for
     * the author entry, and onShieldToggled reports whether the shield row was used.
     */
    public interface OnShareLinkGetListener {
        void onLinkGenerated(String shareUrl);

        void onAuthorShared();

        void onShieldToggled(boolean isShield);

    }

    /**
     * Publish result. The three-argument constructor sets only success, error and shareId, so
     * paths, fileId and page size stay unset on that path. The five-argument constructor is always
     * successful. Neither constructor assigns srcFolder.
     */
    public static class SaveShareEvent extends PresenterBaseEvent {
        int shareId;

        List<String> publishFilePaths;

        int pageSize;
        String fileId;
        String srcFile;
        String srcFolder;


        public SaveShareEvent(boolean isSuccess, String error, int shareId) {
            super(isSuccess, error);
            this.shareId = shareId;
        }

        public SaveShareEvent(List<String> publishFilePaths, int shareId, String fileId, String srcFile, int pageSize) {
            super(true, "");
            this.publishFilePaths = publishFilePaths;
            this.shareId = shareId;
            this.fileId = fileId;
            this.srcFile = srcFile;
            this.pageSize = pageSize;
        }
    }

    /**
     * Non-static inner class, so each instance holds a reference to the dialog. It copies the
     * expiry, download, prize and password choices when a sign succeeds, so later switch changes
     * do not alter an upload already started.
     */
    public class ShareOptions {
        List<String> publishFilePaths;

        int pageSize;
        String fileId;
        String srcFile;
        String srcFolder;

        String password;
        int shareId;
        int canDownload;
        int shareActivity;
        String mExp;
        /**
         * True for the first sign stage and false for the second.
         */
        boolean isFirst;

        public ShareOptions(List<String> publishFilePaths, int pageSize, String exp, int shareId, int shareActivity, int canDownload, String fileId, String srcFile, String srcFolder, String password, boolean isFirst) {

            this.publishFilePaths = publishFilePaths;
            this.pageSize = pageSize;
            this.mExp = exp;
            this.shareId = shareId;
            this.shareActivity = shareActivity;
            this.canDownload = canDownload;
            this.fileId = fileId;
            this.srcFile = srcFile;
            this.srcFolder = srcFolder;
            this.password = password;
            this.isFirst = isFirst;
        }

        /**
         * Returns the list reference given at construction, as a raw List.
         */
        public List getPublishFilePaths() {
            return publishFilePaths;
        }


        public String getFileId() {
            return fileId;
        }

        public String getSrcFile() {
            return srcFile;
        }

        public String getSrcFolder() {
            return srcFolder;
        }

        public int getPageSize() {
            return pageSize;
        }

        public String getExp() {
            return mExp;
        }

        public int getShareId() {
            return shareId;
        }

        public int getCanDownload() {
            return canDownload;
        }

        public int getShareActivity() {
            return shareActivity;
        }

        public String getPassword() {
            return password;
        }

        public boolean isFirst() {
            return isFirst;
        }
    }
}
