/*
 * Shows a settings screen for general app and document preferences, and stores every change the
 * user makes. onCreateView inflates the binding and calls initView, which wires the rows, fills
 * the width fields and switches from storage, builds each choice popup once, and seeds
 * DocConfigViewModel with the stored picks. The LiveData observers registered in onFragmentCreated
 * write each pick back to storage and set its label, so viewModel must exist before initView runs.
 * Each popup row has a boolean open flag: onClick reads it to decide between show and dismiss, and
 * the popup's dismiss listener clears it. Width fields are checked while typing and saved in
 * onStop.
 */
package com.melnoro.mindmaster.view.app_view.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.aspect.LogPersistenceManager;
import com.melnoro.edbase.EDViewUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.EDConfig;
import com.melnoro.eddata2.entity.AreaType;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.retrofit.model.common.ActionData;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.biz.settings.SettingsHelper;
import com.melnoro.mindmaster.biz.settings.ThemeManager;
import com.melnoro.mindmaster.databinding.FragmentSetUniversalBinding;
import com.melnoro.mindmaster.databinding.LayoutApplyNoteWindowSizeBinding;
import com.melnoro.mindmaster.databinding.LayoutApplyThemeBinding;
import com.melnoro.mindmaster.databinding.LayoutCanvasScalingBinding;
import com.melnoro.mindmaster.databinding.LayoutChoiceLangBinding;
import com.melnoro.mindmaster.databinding.LayoutNewPageApplyThemeBinding;
import com.melnoro.mindmaster.databinding.LayoutPopCompressPicBinding;
import com.melnoro.mindmaster.global.account.CancelCountActivity;
import com.melnoro.mindmaster.view.app_view.community.GlobalClassificationPopupWindow;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainActivityContainer;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.UserInfoViewModel;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.ModifyLangPresenter;
import com.melnoro.mindmaster.view.app_view.other.UpdateContentDialog;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.custom_view.SlideSwitch;
import com.melnoro.mindmaster.view.flutter.EDFlutterHelper;
import com.melnoro.util.Device;
import com.melnoro.util.FileManage;
import com.melnoro.util.NetUtil;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.melnoro.util.SystemUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.Locale;

public class UniversalSetFragment extends EDBaseFragment implements View.OnClickListener {

    /**
     * Each popup field stays null until its init method builds it, and is reused after that; every
     * init method returns early once its field is set.
     */
    private PopupWindow popupCompressPic;
    private PopupWindow popupLang;
    private PopupWindow popupApplyTheme;
    private PopupWindow popupNewPageTheme;
    private PopupWindow popupNewAudio;
    private PopupWindow popupCanvasScaling;
    private PopupWindow popupNoteWindowSize;
    private PopupWindow popup_keyboardOpTip;
    /**
     * Holds the current choices for theme, new page, audio, note window size and canvas scaling;
     * each value set here goes to an observer from onFragmentCreated that persists it and sets its
     * label.
     */
    private DocConfigViewModel viewModel;
    /**
     * Assigned in onCreateView before initView runs; every view method here reads it, so none may
     * be called before the view exists.
     */
    FragmentSetUniversalBinding binding;
    /**
     * These open flags let a second tap on a row close its popup. Each popup's dismiss listener
     * resets its own flag, so after a tap outside, the next tap on the row opens the popup again
     * instead of calling dismiss on a closed window.
     */
    private boolean isShowLang = false;
    private boolean isShowApplyTheme = false;
    private boolean isShowNewPageTheme = false;
    private boolean isShowNewAudio = false;
    private boolean isKeyBoardTipShow = false;
    private boolean isNoteWindowSize = false;
    private boolean isCanvasScaling = false;
    private boolean isCompressPic = false;

    /**
     * Sends language change requests; the result comes back through
     * modifyLangPresenter.modifyEvent, which onFragmentCreated observes.
     */
    UserInfoViewModel userInfoViewModel;

    /**
     * The cast needs the host activity to be an EDBaseActivity, or it throws ClassCastException.
     */
    private void onUpdateClick(View view) {
        UpdateContentDialog.show((EDBaseActivity) requireActivity());
    }

    /**
     * Dismissing runs the dismiss listener that showKeyboardOpTip sets, which clears
     * isKeyBoardTipShow.
     */
    private void onKeyboardTipCloseClick(View view) {
        popup_keyboardOpTip.dismiss();
    }

    /**
     * Static bridge to showMessage2, so the anonymous timeline watcher can show a message through
     * the fragment instance.
     */
    public static void showTip(UniversalSetFragment universalSetFragment, String s) {
        universalSetFragment.showMessage2(s);
    }

    /**
     * The three compress handlers differ only in the code they store (1, 2 or 3). Each one writes
     * the code through EDConfig, closes the popup and passes the same code to
     * updateCompressPicText, so the label matches what was stored.
     */
    private void onCompressEveryTimeClick(View v) {
        EDConfig.getInstance().setCompressPicture(requireContext(), 1);
        popupCompressPic.dismiss();
        updateCompressPicText(1);

    }

    /**
     * Stores code 2. updateCompressPicText shows the same origin-always text for 2 as it does for
     * 0.
     */
    private void onCompressOriginAlwaysClick(View v) {
        EDConfig.getInstance().setCompressPicture(requireContext(), 2);
        popupCompressPic.dismiss();
        updateCompressPicText(2);

    }

    /**
     * Stores code 3, the compress-always choice.
     */
    private void onCompressAlwaysClick(View v) {
        EDConfig.getInstance().setCompressPicture(requireContext(), 3);
        popupCompressPic.dismiss();
        updateCompressPicText(3);
    }

    /**
     * Shared touch interceptor that returns false, so the popup's own handling of each touch,
     * outside taps included, still runs.
     */
    public static boolean onTouchNotConsumed(View v, MotionEvent event) {
        return false;
    }

    /**
     * Called by the lambda dismiss listener in showKeyboardOpTip, so a tip closed by any means can
     * be shown again.
     */
    private void resetKeyBoardTipShowing() {
        isKeyBoardTipShow = false;
    }

    /**
     * Lists the language codes from AreaType.useLangArr and shades the row for the current code. A
     * tap on a different row sends a change request through userInfoViewModel and closes the
     * popup. The adapter is built once in initLangPopup, so its fields are set at that time.
     */
    public class LangAdapter extends RecyclerView.Adapter<LangAdapter.ViewHolder> {
        String[] langArr = AreaType.useLangArr;
        /**
         * Starts as the app's current language code. The click handler updates it, so tapping the
         * newly picked language again sends no second request.
         */
        String lang = AppConfig.getInstance().getLanguageCode();

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_lang_item;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_lang_item = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_lang_item);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_language, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Each row shows the code's description text; the row whose code equals lang gets the
            // darker fill and every other row gets the white one.
            holder.tv_lang_item.setText(AreaType.getType(langArr[position]).getDescription());
            if (lang.equals(langArr[position])) {
                holder.tv_lang_item.setBackgroundColor(holder.itemView.getResources().getColor(R.color.fill_color_dcdcdc));
            } else {
                holder.tv_lang_item.setBackgroundColor(holder.itemView.getResources().getColor(R.color.fill_color_ffffff));
            }

            // A new listener is attached on every bind, replacing the one from the holder's
            // previous position.
            holder.tv_lang_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores rapid repeated taps, as decided by SystemUtil.isFastClick, so one
                    // pick cannot send several requests.
                    if (SystemUtil.isFastClick()) {
                        return;
                    }
                    // Reads the holder's position at tap time rather than the bind-time position.
                    // Picking the language already in use returns without a request.
                    if (lang.equals(langArr[holder.getLayoutPosition()])) {
                        return;
                    }
                    // lang is updated before the request, and the popup closes at once. The actual
                    // switch happens later, when the modifyEvent observer in onFragmentCreated
                    // recreates the activity.
                    lang = langArr[holder.getLayoutPosition()];
                    userInfoViewModel.modifyLang(lang);
                    popupLang.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per entry in useLangArr.
            return langArr.length;
        }
    }

    /**
     * Builds an empty popup with no content or size. showKeyboardOpTip supplies both each time it
     * opens the tip. Outside touches are not handled by this popup, so a tap outside leaves it
     * open; the back icon closes it.
     */
    public final void initKeyboardOpTipPopup() {
        if (popup_keyboardOpTip != null) {
            return;
        }
        popup_keyboardOpTip = new PopupWindow();
        popup_keyboardOpTip.setTouchable(true);
        popup_keyboardOpTip.setOutsideTouchable(false);
        Drawable drawable = ContextCompat.getDrawable(requireContext(), R.drawable.alpha_none);
        popup_keyboardOpTip.setBackgroundDrawable(drawable);
        // showKeyboardOpTip replaces this listener with a lambda that resets the same flag.
        popup_keyboardOpTip.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isKeyBoardTipShow = false;
            }
        });
    }

    /**
     * Builds the language dropdown. The layout is inflated with llLanguage as its parent only for
     * layout params, with no attach. Because the popup is focusable and outside-touchable, a tap
     * outside closes it, and the dismiss listener then clears isShowLang.
     */
    public final void initLangPopup() {
        if (popupLang != null) {
            return;
        }
        LayoutChoiceLangBinding popupBinding = LayoutChoiceLangBinding.inflate(LayoutInflater.from(requireContext()),
                binding.llLanguage, false);
        // Applies the project's safe item animator to the language list before its adapter is set.
        RecyclerViewUtils.setSafeItemAnimator(popupBinding.recyclerviewLanguage);
        popupBinding.recyclerviewLanguage.setLayoutManager(new LinearLayoutManager(getContext()));
        LangAdapter langAdapter = new LangAdapter();
        popupBinding.recyclerviewLanguage.setAdapter(langAdapter);
        // Wrap-content size lets the list decide the popup's width and height.
        popupLang = new PopupWindow(popupBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupLang.setTouchable(true);
        popupLang.setFocusable(true);
        popupLang.setOutsideTouchable(true);
        Drawable drawable = ContextCompat.getDrawable(requireContext(), R.drawable.alpha_none);
        popupLang.setBackgroundDrawable(drawable);
        // Reuses the static interceptor that returns false, so every touch reaches the popup's
        // normal handling.
        popupLang.setTouchInterceptor(UniversalSetFragment::onTouchNotConsumed);
        popupLang.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the flag on every kind of dismissal, whether by a row tap, a tap outside
                // or a second row tap.
                isShowLang = false;
            }
        });
    }

    /**
     * Reuses the new-page-theme layout for the audio choice and relabels its two rows. The top row
     * picks 0 and the bottom row picks 1. The observer for getNewAudio stores the pick under
     * "doc_new_audio" and shows the matching label.
     */
    public final void initNewAudioPopup() {
        if (popupNewAudio != null) {
            return;
        }
        LayoutNewPageApplyThemeBinding popupBinding = LayoutNewPageApplyThemeBinding.inflate(getLayoutInflater(),
                binding.llNewAudio, false);

        // Both rows get the same strings that the getNewAudio observer uses as labels, so the
        // popup matches the row text.
        popupBinding.tvApplyThemeCurrPage.setText(R.string.tip_doc_create_audio_new);
        popupBinding.tvApplyThemeDefault.setText(R.string.tip_doc_create_audio_append);

        popupBinding.tvApplyThemeCurrPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the value triggers the observer, which writes it to storage. The flag is
                // cleared here and by the dismiss listener as well.
                viewModel.setNewAudio(0);
                popupNewAudio.dismiss();
                isShowNewAudio = false;
            }
        });
        popupBinding.tvApplyThemeDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setNewAudio(1);
                popupNewAudio.dismiss();
                isShowNewAudio = false;
            }
        });
        popupNewAudio = new PopupWindow(popupBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupNewAudio.setTouchable(true);
        popupNewAudio.setFocusable(true);
        popupNewAudio.setOutsideTouchable(true);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.alpha_none);
        popupNewAudio.setBackgroundDrawable(drawable);
        popupNewAudio.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupNewAudio.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowNewAudio = false;
            }
        });
    }

    /**
     * Builds the two-row popup for the new-page theme choice, which is code 0 for the top row and
     * 1 for the bottom. The getNewPageTheme observer persists the code under
     * "doc_new_page_apply_theme".
     */
    public final void initNewPageThemePopup() {
        if (popupNewPageTheme != null) {
            return;
        }
        LayoutNewPageApplyThemeBinding popupBinding = LayoutNewPageApplyThemeBinding.inflate(LayoutInflater.from(requireContext()),
                binding.llNewPageTheme, false);
        popupBinding.tvApplyThemeCurrPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 0 maps to the curr_page label in the observer, and code 1 to the default
                // label.
                viewModel.setNewPageTheme(0);
                popupNewPageTheme.dismiss();
                isShowNewPageTheme = false;
            }
        });
        popupBinding.tvApplyThemeDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setNewPageTheme(1);
                popupNewPageTheme.dismiss();
                isShowNewPageTheme = false;
            }
        });
        popupNewPageTheme = new PopupWindow(popupBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupNewPageTheme.setTouchable(true);
        popupNewPageTheme.setFocusable(true);
        popupNewPageTheme.setOutsideTouchable(true);
        Drawable drawable = ContextCompat.getDrawable(requireContext(), R.drawable.alpha_none);
        popupNewPageTheme.setBackgroundDrawable(drawable);
        popupNewPageTheme.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupNewPageTheme.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowNewPageTheme = false;
            }
        });
    }

    /**
     * Builds the note window size popup. Unlike the other choices, this one uses the strings
     * "large" and "small". The observer stores the string under "doc_note_window_size", and only
     * these two values get a label.
     */
    public final void initNoteWindowSizePopup() {
        if (popupNoteWindowSize != null) {
            return;
        }
        LayoutApplyNoteWindowSizeBinding popupBinding = LayoutApplyNoteWindowSizeBinding.inflate(LayoutInflater.from(requireContext()),
                binding.llNoteWindowSize, false);
        popupBinding.tvNoteWindowSizeLarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handlers do not clear isNoteWindowSize themselves; the dismiss call
                // below fires the listener that clears it.
                viewModel.setNoteWindowSize("large");
                popupNoteWindowSize.dismiss();
            }
        });
        popupBinding.tvNoteWindowSizeSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setNoteWindowSize("small");
                popupNoteWindowSize.dismiss();
            }
        });
        popupNoteWindowSize = new PopupWindow(popupBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupNoteWindowSize.setTouchable(true);
        popupNoteWindowSize.setFocusable(true);
        popupNoteWindowSize.setOutsideTouchable(true);
        Drawable drawable = ContextCompat.getDrawable(requireContext(), R.drawable.alpha_none);
        popupNoteWindowSize.setBackgroundDrawable(drawable);
        popupNoteWindowSize.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupNoteWindowSize.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isNoteWindowSize = false;
            }
        });
    }

    /**
     * Syncs the notification switch with the system's actual notification permission. It runs from
     * initView and again on every onResume, so a change made in system settings shows up when the
     * user returns. The listener is set again on each call.
     */
    public final void refreshNotifySwitch() {
        boolean isNotificationDisabled = !EDPermissionChecker.isNotificationEnabled(getContext());
        // The switch is on when notifications are enabled, and the description shows only when
        // isNotificationDisabled is false.
        binding.tvNotifyDesc.setVisibility(isNotificationDisabled ? View.GONE : View.VISIBLE);
        // Sets the switch on when notifications are enabled.
        binding.switchNotify.setStateOnly(!isNotificationDisabled);
        binding.switchNotify.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                // Turning the switch on only opens the app's system settings page; the switch is
                // corrected by the next onResume if the user does not enable notifications there.
                EDPermissionChecker.openAppSettings(getContext());
            }

            @Override
            public void close() {
                // Turning the switch off asks for confirmation first. Agreeing closes the dialog
                // and opens app settings, where the permission can actually be turned off.
                TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(2);
                tipDetermineFragment.setTitleText(AppConfig.getLocalizedString(R.string.tip_notify_close));
                tipDetermineFragment.setDetermineText(AppConfig.getLocalizedString(R.string.tip_determine));
                tipDetermineFragment.setCancelText(AppConfig.getLocalizedString(R.string.tip_cancel));
                tipDetermineFragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
                    @Override
                    public void onAgree() {
                        tipDetermineFragment.hideKeyboardAndDismiss();
                        EDPermissionChecker.openAppSettings(getContext());
                    }
                });
                tipDetermineFragment.setCancelListener(new TipDetermineFragment.OnCancelListener() {
                    @Override
                    public void cancel() {
                        // Cancelling puts the switch back on, because notifications are still
                        // enabled.
                        binding.switchNotify.setStateOnly(true);
                    }
                });
                // Shown through the activity's fragment manager, so the dialog is not tied to this
                // fragment's child manager.
                tipDetermineFragment.show(getActivity().getSupportFragmentManager(), "tipDetermineFragment");
            }
        });
    }

    /**
     * Builds the three-row popup for the apply-theme choice, which is code 0, 1 or 2. The
     * getApplyThemeType observer stores the code through EDConfig.setApplyTheme and shows the
     * cover, keep or ask label.
     */
    public final void initApplyThemePopup() {
        if (popupApplyTheme != null) {
            return;
        }
        LayoutApplyThemeBinding popupBinding = LayoutApplyThemeBinding.inflate(LayoutInflater.from(requireContext()),
                binding.llApplyTheme, false);
        popupBinding.tvApplyThemeCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup's dismiss listener clears isShowApplyTheme, so the handler does not
                // need to.
                viewModel.setApplyThemeType(0);
                popupApplyTheme.dismiss();
            }
        });
        popupBinding.tvApplyThemeKeep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setApplyThemeType(1);
                popupApplyTheme.dismiss();
            }
        });
        popupBinding.tvApplyThemeAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setApplyThemeType(2);
                popupApplyTheme.dismiss();
            }
        });
        popupApplyTheme = new PopupWindow(popupBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupApplyTheme.setTouchable(true);
        popupApplyTheme.setFocusable(true);
        popupApplyTheme.setOutsideTouchable(true);
        Drawable drawable = ContextCompat.getDrawable(requireContext(), R.drawable.alpha_none);
        popupApplyTheme.setBackgroundDrawable(drawable);
        popupApplyTheme.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupApplyTheme.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowApplyTheme = false;
            }
        });
    }

    /**
     * Sets up the whole screen in a fixed order: row visibility and click wiring, field text,
     * switches, width watchers, popups, view model seeding, and the notification switch. The
     * fields are filled before their watchers are added, so the initial setText never triggers the
     * clamp logic. Popups must exist before any row tap, because onClick calls them without null
     * checks.
     */
    public void initView() {
        // Shows the description for the stored language code, using the same lookup as the
        // language list rows.
        binding.tvLanguage.setText(AreaType.getDesc(AppConfig.getInstance().getLanguageCode()));
        // The language row and its divider appear only in the global package. The recommend,
        // notify and community rows below use the opposite rule.
        binding.llLanguage.setVisibility(Device.getInstance().isGlobalPackage() ? View.VISIBLE : View.GONE);
        binding.view1.setVisibility(Device.getInstance().isGlobalPackage() ? View.VISIBLE : View.GONE);
        binding.llLanguage.setOnClickListener(this);
        binding.llApplyTheme.setOnClickListener(this);
        binding.llNewPageTheme.setOnClickListener(this);
        binding.llCommunityType.setOnClickListener(this);
        binding.llNewAudio.setOnClickListener(this);
        binding.llHotkeys.setOnClickListener(this);
        binding.llPrivicyPersonalList.setOnClickListener(this);
        binding.llPrivicyThirdSdkShare.setOnClickListener(this);
        binding.llNoteWindowSize.setOnClickListener(this);
        binding.llCanvasScaling.setOnClickListener(this);
        binding.llOrderHistory.setOnClickListener(this);
        binding.llCompressPictureDefault.setOnClickListener(this);
        // The update row uses its own method reference and bypasses the onClick id dispatch.
        binding.llUpdate.setOnClickListener(this::onUpdateClick);
        binding.llSetRecommend.setVisibility(Device.getInstance().isGlobalPackage() ? View.GONE : View.VISIBLE);
        binding.llSetNotify.setVisibility(Device.getInstance().isGlobalPackage() ? View.GONE : View.VISIBLE);
        binding.viewNotify.setVisibility(Device.getInstance().isGlobalPackage() ? View.GONE : View.VISIBLE);
        binding.viewCommunity.setVisibility(Device.getInstance().isGlobalPackage() ? View.GONE : View.VISIBLE);
        // The logout and delete-account rows and their dividers appear only in the global package.
        binding.viewExitLogin.setVisibility(Device.getInstance().isGlobalPackage() ? View.VISIBLE : View.GONE);
        binding.llExitLogin.setVisibility(Device.getInstance().isGlobalPackage() ? View.VISIBLE : View.GONE);
        binding.viewDeleteUser.setVisibility(Device.getInstance().isGlobalPackage() ? View.VISIBLE : View.GONE);
        binding.llDeleteUser.setVisibility(Device.getInstance().isGlobalPackage() ? View.VISIBLE : View.GONE);
        // Logout calls SettingsHelper.logout(false), then launches login through
        // callParentRefresh. It finishes the host activity unless that host is
        // MainActivityContainer.
        binding.llExitLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsHelper.logout(false);
                callParentRefresh(UniversalSetFragment.this);
                if (!(requireActivity() instanceof MainActivityContainer)) {
                    requireActivity().finish();
                }
            }
        });
        binding.llDeleteUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the account cancellation screen; nothing is changed here until that screen
                // acts.
                startActivity(new Intent(requireActivity(), CancelCountActivity.class));
            }
        });

        // These values come from EDConfig; saveTimelineWrapWidth writes them back when the
        // fragment stops.
        binding.etTimelineEdit.setText(String.valueOf(EDConfig.getInstance().getTimelineWidth()));
        binding.etTopicWrapWidth.setText(String.valueOf(EDConfig.getInstance().getWrapWidth()));

        initSwitches();

        // The bounds come from EDConfig. Each watcher does nothing when either bound is -1.
        bindTimelineEditWatcher(EDConfig.MIN_TIMELINE, EDConfig.MAX_TIMELINE);
        bindTopicWrapWidthWatcher(EDConfig.MinTextWrapWidth, EDConfig.MaxTextWrapWidth);
        // Each popup is created once here. onClick later shows or dismisses them without checking
        // for null.
        initLangPopup();
        initApplyThemePopup();
        initNewPageThemePopup();
        initNewAudioPopup();
        initNoteWindowSizePopup();
        initCanvasScalingPopup();

        initCompressPicPopup();


        // Seeds the view model from storage. Each set reaches an observer registered in
        // onFragmentCreated, which writes the same value back and fills the label. Defaults for
        // missing keys are 0 for new page theme, 0 for audio, "large" for note window size and 300
        // for canvas scaling.
        viewModel.setApplyThemeType(EDConfig.getInstance().getApplyTheme());
        // The cast unboxes whatever getDocumentConfig returns, so the stored value must be an
        // Integer, like the default.
        viewModel.setNewPageTheme((int) SharedPreferenceUtil.getDocumentConfig(requireContext(),
                "doc_new_page_apply_theme", 0));
        viewModel.setNewAudio((int) SharedPreferenceUtil.getDocumentConfig(getContext(),
                "doc_new_audio", 0));
        viewModel.setNoteWindowSize((String) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(),
                "doc_note_window_size", "large"));
        viewModel.setCanvasScaling((int) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(),
                "doc_canvas_scaling", 300));
        // Sets the notification switch state once at startup; onResume repeats this later.
        refreshNotifySwitch();

        initCollectLogs();

        // The global package hides both privacy rows and their dividers.
        if (Device.getInstance().isGlobalPackage()) {
            binding.llPrivicyPersonalList.setVisibility(View.GONE);
            binding.llPrivicyThirdSdkShare.setVisibility(View.GONE);
            binding.dividerPrivicyPersonalList.setVisibility(View.GONE);
            binding.dividerPrivicyThirdSdkShare.setVisibility(View.GONE);
        }

    }

    public final void initSwitches() {
        // The compress label is set from EDConfig's stored code before the switches are wired.
        updateCompressPicText(EDConfig.getInstance().getCompressPicture(requireContext()));
        int doc_into_dark = (int) SharedPreferenceUtil
                .getDocumentConfig(AppConfig.getApplication(),
                        "doc_into_dark", 1);
        binding.switchIntoDark.setStateOnly(doc_into_dark == 1);
        binding.switchIntoDark.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(),
                        "doc_into_dark", 1);
            }

            @Override
            public void close() {
                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(),
                        "doc_into_dark", 0);
            }
        });

        int docEditModeDefault = (int) SharedPreferenceUtil
                .getDocumentConfig(AppConfig.getApplication(),
                        "doc_edit_mode_default", 0);

        // Edit mode defaults to off, because a missing key reads 0.
        binding.switchEditMode.setStateOnly(docEditModeDefault == 1);
        binding.switchEditMode.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(),
                        "doc_edit_mode_default", 1);
                // Turning edit mode on also writes 0 to "show_to_editmode_tip"; turning it off
                // leaves that key alone.
                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(),
                        "show_to_editmode_tip", 0);
            }

            @Override
            public void close() {
                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(),
                        "doc_edit_mode_default", 0);
            }
        });
        // Double-click floating topic defaults to on (1).
        int doubleClickGenFloatTopic = (int) SharedPreferenceUtil
                .getDocumentConfig(AppConfig.getApplication(),
                        "doc_double_click_gen_float_topic", 1);
        binding.switchDoubleClickGenFloatTopic.setStateOnly(doubleClickGenFloatTopic == 1);
        binding.switchDoubleClickGenFloatTopic.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(),
                        "doc_double_click_gen_float_topic", 1);
            }

            @Override
            public void close() {
                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(),
                        "doc_double_click_gen_float_topic", 0);
            }
        });
        // 自动创建版本
        int autoCreateVersion = (int) SharedPreferenceUtil
                .getDefaultPreference(AppConfig.getApplication(),
                        "auto_create_version", 1);
        // This key and the ones below up to dark mode use the default preferences store, not the
        // document config.
        binding.switchAutoCreateVersion.setStateOnly(autoCreateVersion == 1);
        binding.switchAutoCreateVersion.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(),
                        "auto_create_version", 1);
            }

            @Override
            public void close() {
                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(),
                        "auto_create_version", 0);
            }
        });

        // 社区推荐开关，存的是关闭标记
        int closeRecommendCommunity = (int) SharedPreferenceUtil
                .getDefaultPreference(AppConfig.getApplication(),
                        "close_recommend_community", 0);
        // The switch shows the inverse of the stored flag. Stored 0 or missing means the switch is
        // on; stored 1 means it is off. open writes 0 and close writes 1.
        binding.switchRecommend.setStateOnly(closeRecommendCommunity == 0);
        binding.switchRecommend.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(),
                        "close_recommend_community", 0);
            }

            @Override
            public void close() {
                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(),
                        "close_recommend_community", 1);
            }
        });
        int openStyleFollow = (int) SharedPreferenceUtil
                .getDefaultPreference(AppConfig.getApplication(),
                        "open_style_follow", 1);
        // Style follow defaults to on (1).
        binding.switchStyleFollow.setStateOnly(openStyleFollow == 1);
        binding.switchStyleFollow.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(),
                        "open_style_follow", 1);
            }

            @Override
            public void close() {
                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(),
                        "open_style_follow", 0);
            }
        });

        // 深色模式开关
        int onDarkMode = (int) SharedPreferenceUtil
                .getDefaultPreference(AppConfig.getApplication(),
                        "app_dark_mode", 0);

        // Dark mode defaults to off. Each toggle writes the preference first and then applies the
        // AppCompat night mode at once through ThemeManager.
        binding.switchDarkMode.setStateOnly(onDarkMode == 1);
        binding.switchDarkMode.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(),
                        "app_dark_mode", 1);

                ThemeManager.applyTheme(AppCompatDelegate.MODE_NIGHT_YES);
            }

            @Override
            public void close() {
                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(),
                        "app_dark_mode", 0);
                ThemeManager.applyTheme(AppCompatDelegate.MODE_NIGHT_NO);
            }
        });

//                子任务全部完成后是否自动完成父级任务
        boolean isAutoFinishSubTodo = (boolean) SharedPreferenceUtil
                .getDocumentConfig(AppConfig.getApplication(),
                        "doc_sub_todo_auto_finish", true);
        // This setting is stored as a boolean, not an int. The cast needs a Boolean value, and the
        // listeners write true and false.
        binding.switchSubTodoAutoFinish.setStateOnly(isAutoFinishSubTodo);
        binding.switchSubTodoAutoFinish.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(),
                        "doc_sub_todo_auto_finish", true);
            }

            @Override
            public void close() {
                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(),
                        "doc_sub_todo_auto_finish", false);
            }
        });

        // 手写笔模式
        int isRemindStylusMode = (int) SharedPreferenceUtil
                .getDocumentConfig(AppConfig.getApplication(),
                        "doc_stylus_mode", 0);
        // Any positive stored value counts as on; the listeners only ever write 1 or 0.
        binding.switchStylusMode.setStateOnly(isRemindStylusMode > 0);
        binding.switchStylusMode.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(),
                        "doc_stylus_mode", 1);
            }

            @Override
            public void close() {
                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(),
                        "doc_stylus_mode", 0);
            }
        });

        int isRemindDocLocation = (int) SharedPreferenceUtil
                .getDocumentConfig(AppConfig.getApplication(),
                        "doc_remind_doc_location", 0);
        // Same rule as stylus mode: greater than 0 shows the switch on, and the listeners write 1
        // or 0.
        binding.switchRemindDocLocation.setStateOnly(isRemindDocLocation > 0);
        binding.switchRemindDocLocation.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(),
                        "doc_remind_doc_location", 1);
            }

            @Override
            public void close() {
                SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(),
                        "doc_remind_doc_location", 0);
            }
        });
    }

    /**
     * Maps a compress code to its label. Codes 0 and 2 both show the origin-always text, 1 shows
     * every-time, and 3 shows compress-always. Any other code leaves the current text as it is.
     */
    public final void updateCompressPicText(int docCompressPicture) {
        if (docCompressPicture == 0) {
            binding.tvCompressPic.setText(getString(R.string.tip_picture_origin_always));
        }
        if (docCompressPicture == 1) {
            binding.tvCompressPic.setText(getString(R.string.tip_compress_picture_everytime));
        }
        if (docCompressPicture == 2) {
            binding.tvCompressPic.setText(getString(R.string.tip_picture_origin_always));
        }
        if (docCompressPicture == 3) {
            binding.tvCompressPic.setText(getString(R.string.tip_picture_compress_always));
        }
    }

    /**
     * While the user types, this watcher enforces only the upper bound. The lower bound is checked
     * in saveTimelineWrapWidth, so partial numbers typed digit by digit below the minimum are not
     * rejected mid-entry.
     */
    public final void bindTimelineEditWatcher(int MIN_MARK, int MAX_MARK) {
        binding.etTimelineEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, and a bound of -1 turns the check off.
                if (TextUtils.isEmpty(s) || MIN_MARK == -1 || MAX_MARK == -1) {
                    return;
                }
                int parseInt = 0;
                try {
                    // Text that is not an integer leaves parseInt at 0, which never exceeds
                    // MAX_MARK, so nothing happens.
                    if (StringUtils.isInteger(s.toString())) {
                        parseInt = StringUtils.parseIntSafe(s.toString());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Example: with MAX_MARK 500, typing a fourth digit to make 5000 shows the message
                // and replaces the text with 500.
                if (parseInt > MAX_MARK) {
                    showTip(UniversalSetFragment.this, "时间线回转宽度不能超过" + MAX_MARK);
                    // setText fires this watcher again with MAX_MARK, which is not greater than
                    // itself, so the recursion stops after one step.
                    binding.etTimelineEdit.setText(String.valueOf(MAX_MARK));
                    Editable text = binding.etTimelineEdit.getText();
                    if (text != null) {
                        // setText puts the cursor at the start; this moves it back to the end so
                        // typing can continue.
                        Selection.setSelection(text, text.length());
                    }
                }
            }
        });
    }

    /**
     * Checks the topic wrap width from the field and saves it through EDConfig when it is in
     * range. Empty text counts as 0, which is below the minimum. Out-of-range values show a
     * message, reset the field to the nearest bound and return false without saving. On success it
     * returns the result of EDConfig.setWrapWidth.
     */
    public final boolean validateTopicWrapWidth() {
        String wrapWidth = binding.etTopicWrapWidth.getText() != null ? binding.etTopicWrapWidth.getText().toString() : "";
        int parseInt = StringUtils.parseIntSafe(TextUtils.isEmpty(wrapWidth) ? "0" : wrapWidth);
        if (parseInt < EDConfig.MinTextWrapWidth) {
            showMessage2(AppConfig.getLocalizedString(R.string.tip_topic_wrap_width_min_value, EDConfig.MinTextWrapWidth));
            // Writing the minimum fires the topic watcher, which sees an in-range value and hides
            // the inline error.
            binding.etTopicWrapWidth.setText(String.valueOf(EDConfig.MinTextWrapWidth));
            return false;
        }
        if (parseInt > EDConfig.MaxTextWrapWidth) {
            showMessage2(AppConfig.getLocalizedString(R.string.tip_topic_wrap_width_max_value, EDConfig.MaxTextWrapWidth));
            binding.etTopicWrapWidth.setText(String.valueOf(EDConfig.MaxTextWrapWidth));
            return false;
        }
        return EDConfig.getInstance().setWrapWidth(parseInt);
    }

    /**
     * Three cases as the user types. Above MAX_MARK, the text is clamped and an inline error shows
     * the maximum. Below MIN_MARK, only the error is shown, and the text is left alone so a longer
     * number can still be typed. In range, the error is hidden.
     */
    public final void bindTopicWrapWidthWatcher(int MIN_MARK, int MAX_MARK) {
        binding.etTopicWrapWidth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, and a bound of -1 turns the check off.
                if (TextUtils.isEmpty(s) || MIN_MARK == -1 || MAX_MARK == -1) {
                    return;
                }
                int parseInt = 0;
                try {
                    // Text that is not an integer leaves parseInt at 0. With a positive MIN_MARK,
                    // that falls into the below-minimum branch.
                    if (StringUtils.isInteger(s.toString())) {
                        parseInt = StringUtils.parseIntSafe(s.toString());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (parseInt > MAX_MARK) {
                    // setText runs first and re-enters this watcher with an in-range value, which
                    // hides the error. The next two lines then set and show the error again, so
                    // the max message stays visible after clamping.
                    binding.etTopicWrapWidth.setText(String.valueOf(MAX_MARK));
                    binding.tvTopicWrapWidthError.setText(AppConfig.getLocalizedString(R.string.tip_topic_wrap_width_max_value, MAX_MARK));
                    binding.tvTopicWrapWidthError.setVisibility(View.VISIBLE);
                    Editable text = binding.etTopicWrapWidth.getText();
                    if (text != null) {
                        Selection.setSelection(text, text.length());
                    }
                } else if (parseInt < MIN_MARK) {
                    binding.tvTopicWrapWidthError.setText(AppConfig.getLocalizedString(R.string.tip_topic_wrap_width_min_value, MIN_MARK));
                    binding.tvTopicWrapWidthError.setVisibility(View.VISIBLE);
                } else {
                    binding.tvTopicWrapWidthError.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Opens the hotkey tip centred on the screen, building fresh content on every call. The flag
     * blocks a second open while the tip is showing. Width is the larger of 500 px and a share of
     * the screen width (80% portrait, 50% landscape), capped at the screen width. For example,
     * 1080 px portrait gives 864, and 600 px gives 500. Height follows the same rule with 700 px,
     * 40% portrait and 50% landscape.
     */
    public final void showKeyboardOpTip() {
        initKeyboardOpTipPopup();
        if (isKeyBoardTipShow) {
            return;
        }
        isKeyBoardTipShow = true;
        // Inflated with the root as parent only for layout params; the popup becomes the view's
        // real container on the next lines.
        View moment = LayoutInflater.from(requireContext()).inflate(com.melnoro.mindmaster.R.layout.fragment_keyboard_ope_tip, binding.getRoot(), false);
        moment.findViewById(com.melnoro.mindmaster.R.id.layout_keyboard_ope_tip).setBackgroundResource(R.color.fill_color_ffffff);
        ((TextView) moment.findViewById(com.melnoro.mindmaster.R.id.tv_titlebar_title)).setText(R.string.tip_hotkeys);
        // The title bar's back icon is the way to close this tip, since outside taps are not
        // handled by the popup.
        moment.findViewById(com.melnoro.mindmaster.R.id.iv_titlebar_back).setOnClickListener(this::onKeyboardTipCloseClick);
        popup_keyboardOpTip.setContentView(moment);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = 500 > (int) (displayMetrics.widthPixels * 0.8) ? Math.min(500, displayMetrics.widthPixels) : (int) (displayMetrics.widthPixels * 0.8);
        } else {
            width = 500 > (int) (displayMetrics.widthPixels * 0.5) ? Math.min(500, displayMetrics.widthPixels) : (int) (displayMetrics.widthPixels * 0.5);
        }
        int height;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            height = 700 > (int) (displayMetrics.heightPixels * 0.4) ? Math.min(700, displayMetrics.heightPixels) : (int) (displayMetrics.heightPixels * 0.4);
        } else {
            height = 700 > (int) (displayMetrics.heightPixels * 0.5) ? Math.min(700, displayMetrics.heightPixels) : (int) (displayMetrics.heightPixels * 0.5);
        }
        // Portrait example: a screen 2340 px tall gives 936 px height, because 40% is above 700.
        // Landscape example: 1080 px tall gives 700, because 50% is 540.
        popup_keyboardOpTip.setWidth(width);
        popup_keyboardOpTip.setHeight(height);
        popup_keyboardOpTip.showAtLocation(binding.getRoot(), Gravity.CENTER, 0, 0);
        // Replaces the listener from initKeyboardOpTipPopup with one that resets the same flag.
        popup_keyboardOpTip.setOnDismissListener(() -> {
            resetKeyBoardTipShowing();
        });
    }

    /**
     * Creates both view models scoped to this fragment and registers their observers with the
     * fragment itself as lifecycle owner. Every observer persists the new value first and then
     * updates its row label. initView's seeding depends on viewModel being set here.
     */
    @Override
    public void onFragmentCreated() {
        viewModel = new ViewModelProvider(this).get(DocConfigViewModel.class);
        userInfoViewModel = new ViewModelProvider(this).get(UserInfoViewModel.class);

        // Stores the code through EDConfig on every change, including the seeding from initView. A
        // code outside 0 to 2 is stored but leaves the label unchanged.
        viewModel.getApplyThemeType().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                EDConfig.getInstance().setApplyTheme(requireContext(), integer);
                if (integer == 0) {
                    binding.tvThemeCover.setText(AppConfig.getLocalizedString(R.string.tip_doc_arra_apply_theme_cover));
                } else if (integer == 1) {
                    binding.tvThemeCover.setText(AppConfig.getLocalizedString(R.string.tip_doc_arra_apply_theme_keep));
                } else if (integer == 2) {
                    binding.tvThemeCover.setText(AppConfig.getLocalizedString(R.string.tip_doc_arra_apply_theme_ask));
                }
            }
        });

        viewModel.getNewPageTheme().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Writes under the same key that initView reads, so the next visit shows this
                // choice.
                SharedPreferenceUtil.putDocumentConfig(requireContext(), "doc_new_page_apply_theme", integer);
                if (integer == 0) {
                    binding.tvNewPageTheme.setText(AppConfig.getLocalizedString(R.string.tip_doc_arra_new_page_apply_theme_curr_page));
                } else if (integer == 1) {
                    binding.tvNewPageTheme.setText(AppConfig.getLocalizedString(R.string.tip_doc_arra_new_page_apply_theme_default));
                }
            }
        });

        viewModel.getNewAudio().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Persisted under "doc_new_audio"; only codes 0 and 1 have labels.
                SharedPreferenceUtil.putDocumentConfig(getContext(), "doc_new_audio", integer);
                if (integer == 0) {
                    binding.tvNewAudio.setText(AppConfig.getLocalizedString(R.string.tip_doc_create_audio_new));
                } else if (integer == 1) {
                    binding.tvNewAudio.setText(AppConfig.getLocalizedString(R.string.tip_doc_create_audio_append));
                }
            }
        });

        viewModel.getNoteWindowSize().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String size) {
                // Any string is stored, but only "large" and "small" change the label.
                SharedPreferenceUtil.putDocumentConfig(getContext(), "doc_note_window_size", size);
                if ("large".equals(size)) {
                    binding.tvNoteWindowSize.setText(AppConfig.getLocalizedString(R.string.tip_note_window_size_large));
                } else if ("small".equals(size)) {
                    binding.tvNoteWindowSize.setText(AppConfig.getLocalizedString(R.string.tip_note_window_size_small));
                }
            }
        });

        // Runs when a language change goes through. It sets "should_update_lang" to 1 and, when
        // offline, also saves the language locally and on the current user. It then clears the
        // classification cache, recreates the activity so resources reload in the new language,
        // and sends "setLanguage" to every Flutter view.
        userInfoViewModel.modifyLangPresenter.modifyEvent.observe(this, new Observer<ModifyLangPresenter.ModifyEvent>() {
            @Override
            public void onChanged(ModifyLangPresenter.ModifyEvent modifyEvent) {
                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "should_update_lang", 1);
                // Online, only the flag is stored here.
                if (!NetUtil.isNetworkAvailable(UniversalSetFragment.this.getActivity())) {
                    // 无网络时在本地保存语言
                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "lang", modifyEvent.getLang());
                    LoginConst.getInstance().getCurrUser().setLang(modifyEvent.getLang());
                }
                GlobalClassificationPopupWindow.clearCacheFile();
                // recreate needs a live activity; it runs after the cache clear so the rebuilt
                // screens fetch fresh data.
                getActivity().recreate();
                EDFlutterHelper.sendMessageToAll("setLanguage");
            }
        });

        viewModel.getCanvasScaling().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                SharedPreferenceUtil.putDocumentConfig(requireContext(), "doc_canvas_scaling", integer);
                // Shows the value as a percentage; for example, 300 becomes "300%".
                binding.tvCanvasScaling.setText(integer + "%");
            }
        });
    }


    /**
     * Sends each tap to its handler by view id. The popup rows toggle their popup using the
     * matching open flag. The other rows open an activity, the hotkey tip, or a web page through
     * RouterManager.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == binding.llLanguage.getId()) {
            // The flag is not cleared here; the dismiss listener from initLangPopup does it.
            if (isShowLang) {
                popupLang.dismiss();
            } else {
                isShowLang = true;
                // Drops the popup below the row, aligned to its end edge.
                popupLang.showAsDropDown(binding.llLanguage, 0, 0, Gravity.END);
            }
        } else if (v.getId() == binding.llApplyTheme.getId()) {
            if (isShowApplyTheme) {
                popupApplyTheme.dismiss();
            } else {
                isShowApplyTheme = true;
                popupApplyTheme.showAsDropDown(binding.llApplyTheme, 0, 0, Gravity.END);
            }
        } else if (v.getId() == binding.llNewPageTheme.getId()) {
            if (isShowNewPageTheme) {
                isShowNewPageTheme = false;
                popupNewPageTheme.dismiss();
            } else {
                isShowNewPageTheme = true;
                popupNewPageTheme.showAsDropDown(binding.llNewPageTheme, 0, 0, Gravity.END);
            }
        } else if (v.getId() == binding.llNewAudio.getId()) {
            if (isShowNewAudio) {
                isShowNewAudio = false;
                popupNewAudio.dismiss();
            } else {
                isShowNewAudio = true;
                popupNewAudio.showAsDropDown(binding.llNewAudio, 0, 0, Gravity.END);
            }
        } else if (v.getId() == binding.llNoteWindowSize.getId()) {
            // Opens the popup above the row when the row sits low on screen. The test is whether
            // the row's screen Y is past 75% of constraintRoot's height. Example: root 2000 px,
            // row at 1600 px, which is over 1500, so the popup is placed at the row's screen X
            // plus the icon's X, and the row's Y minus the width_size_default_100 dimension.
            // Gravity 0 means these are plain window coordinates.
            if (isNoteWindowSize) {
                isNoteWindowSize = false;
                popupNoteWindowSize.dismiss();
            } else {
                isNoteWindowSize = true;
                int[] locations = new int[2];
                binding.llNoteWindowSize.getLocationOnScreen(locations);
                if (locations[1] > binding.constraintRoot.getHeight() * 0.75) {
                    popupNoteWindowSize.showAtLocation(binding.ivNoteWindowSize, 0,
                            locations[0] + (int) (binding.ivNoteWindowSize.getX()),
                            locations[1] - (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_100));
                } else {
                    popupNoteWindowSize.showAsDropDown(binding.llNoteWindowSize, 0, 0, Gravity.END);
                }
            }
        } else if (v.getId() == binding.llCanvasScaling.getId()) {
            if (isCanvasScaling) {
                isCanvasScaling = false;
                popupCanvasScaling.dismiss();
            } else {
                isCanvasScaling = true;
                int[] locations = new int[2];
                binding.llCanvasScaling.getLocationOnScreen(locations);
                // Same placement rule as note window size, but with a 65% threshold and the
                // width_size_default_150 offset.
                if (locations[1] > binding.constraintRoot.getHeight() * 0.65) {
                    popupCanvasScaling.showAtLocation(binding.ivCanvasScaling, 0,
                            locations[0] + (int) (binding.ivCanvasScaling.getX()),
                            locations[1] - (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_150));
                } else {
                    popupCanvasScaling.showAsDropDown(binding.llCanvasScaling, 0, 0, Gravity.END);
                }
            }
        } else if (v.getId() == binding.llCompressPictureDefault.getId()) {
            if (isCompressPic) {
                isCompressPic = false;
                popupCompressPic.dismiss();
            } else {
                isCompressPic = true;
                int[] locations = new int[2];
                binding.llCompressPictureDefault.getLocationOnScreen(locations);
                // Uses the same 65% threshold and 150 offset as canvas scaling.
                if (locations[1] > binding.constraintRoot.getHeight() * 0.65) {
                    popupCompressPic.showAtLocation(binding.ivCompressPic, 0,
                            locations[0] + (int) (binding.ivCompressPic.getX()),
                            locations[1] - (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_150));
                } else {
                    popupCompressPic.showAsDropDown(binding.llCompressPictureDefault, 0, 0, Gravity.END);
                }
            }
        } else if (v.getId() == binding.llCommunityType.getId()) {
            // Opens the community layout settings screen.
            startActivity(new Intent(requireActivity(), SetCommunityLayoutActivity.class));
        } else if (v.getId() == binding.llHotkeys.getId()) {
            showKeyboardOpTip();
        } else if (v.getId() == binding.llPrivicyPersonalList.getId()) {
            // Both privacy rows open an in-app web page titled with the matching string, with
            // withApplyWebBack turned on.
            RouterManager.routeAction(requireActivity(), ActionData.newBuilder().withUrl(NetConst.PRIVICY_PERSONAL_LIST).withTitle(getString(R.string.tip_privicy_personal_list)).withApplyWebBack(true).build());
        } else if (v.getId() == binding.llPrivicyThirdSdkShare.getId()) {
            RouterManager.routeAction(requireActivity(), ActionData.newBuilder().withUrl(NetConst.PRIVICY_THIRD_SDKS_SHARE).withTitle(getString(R.string.tip_privicy_third_sdk_share)).withApplyWebBack(true).build());
        } else if (v.getId() == binding.llOrderHistory.getId()) {
            // The order history URL is ACCOUNT_URL with "order" appended, opened with an empty
            // title.
            String url = NetConst.ACCOUNT_URL + "order";
            RouterManager.routeAction(requireActivity(), ActionData.newBuilder().withUrl(url).withTitle("").build());
        }
    }

    /**
     * Re-applies the app's chosen locale after any configuration change, so the context keeps the
     * selected language instead of the one the new configuration carries.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyLanguageLocale(getContext());
    }

    /**
     * Static bridge used by the logout click handler to call launchLogin on the fragment.
     */
    public static void callParentRefresh(UniversalSetFragment universalSetFragment) {
        universalSetFragment.launchLogin();
    }

    /**
     * initView runs before the view is returned, so every listener, popup and stored value is in
     * place once the view is attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSetUniversalBinding.inflate(inflater, container, false);
        initView();
        return binding.getRoot();
    }

    /**
     * Only calls super; hiding does not refresh or save anything here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Hides the soft keyboard for both width fields when the screen pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        EDViewUtils.hideKeyboard(binding.etTopicWrapWidth);
        EDViewUtils.hideKeyboard(binding.etTimelineEdit);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the notification permission, which may have changed in system settings while
        // the user was away.
        refreshNotifySwitch();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves both widths when the screen stops. The boolean result is ignored; on invalid input
        // the field is reset and a message shown instead of saving.
        saveTimelineWrapWidth();
    }

    /**
     * Sets the locale only when the context's locale does not already match the app's language
     * code, using the AreaType entry for that code.
     */
    public final void applyLanguageLocale(Context context) {
        final Locale locale = AppConfig.getInstance().getCurrentLocale();
        final String code = AppConfig.getInstance().getLanguageCode();
        if (!SystemUtil.isLocale(context, code, locale)) {
            AreaType areaType = AreaType.getType(code);
            SystemUtil.setLocale(context, areaType.getLocale());
        }
    }

    /**
     * Validates the timeline width first, then the topic wrap width, and saves the timeline width
     * last. A timeline value below the minimum stops everything, so the wrap width is not saved
     * either. A bad wrap width stops the timeline save. No upper check is done here; the watcher
     * clamps that while typing.
     */
    public final boolean saveTimelineWrapWidth() {
        String lineWidth = binding.etTimelineEdit.getText() != null ? binding.etTimelineEdit.getText().toString() : "";
        // Removes grouping commas, so "1,200" is parsed as 1200.
        lineWidth = lineWidth.replaceAll(",", "");
        // An empty field counts as 0, which fails the minimum check below.
        int linewidth = StringUtils.parseIntSafe(TextUtils.isEmpty(lineWidth) ? "0" : lineWidth);
        if (linewidth < EDConfig.MIN_TIMELINE) {
            showMessage2("时间线回转宽度不能小于" + EDConfig.MIN_TIMELINE);
            binding.etTimelineEdit.setText(String.valueOf(EDConfig.MIN_TIMELINE));
            return false;
        }
        // On success, validateTopicWrapWidth has already saved the wrap width through EDConfig.
        if (!validateTopicWrapWidth()) {
            return false;
        }
        EDConfig.getInstance().setTimelineWidth(requireContext(), linewidth);
        return true;
    }

    /**
     * Builds the canvas scaling popup with three fixed choices: 200, 300 and 500. The
     * getCanvasScaling observer stores the pick under "doc_canvas_scaling" and shows it as a
     * percentage.
     */
    public final void initCanvasScalingPopup() {
        if (popupCanvasScaling != null) {
            return;
        }
        LayoutCanvasScalingBinding popupBinding = LayoutCanvasScalingBinding.inflate(LayoutInflater.from(requireContext()),
                binding.llCanvasScaling, false);
        popupBinding.tvCanvasScaling200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setCanvasScaling(200);
                popupCanvasScaling.dismiss();
            }
        });
        popupBinding.tvCanvasScaling300.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setCanvasScaling(300);
                popupCanvasScaling.dismiss();
            }
        });
        popupBinding.tvCanvasScaling500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setCanvasScaling(500);
                popupCanvasScaling.dismiss();
            }
        });
        popupCanvasScaling = new PopupWindow(popupBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupCanvasScaling.setTouchable(true);
        popupCanvasScaling.setFocusable(true);
        popupCanvasScaling.setOutsideTouchable(true);
        Drawable drawable = ContextCompat.getDrawable(requireContext(), R.drawable.alpha_none);
        popupCanvasScaling.setBackgroundDrawable(drawable);
        popupCanvasScaling.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupCanvasScaling.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isCanvasScaling = false;
            }
        });
    }

    /**
     * On tap, packLogs produces a file path, and the file is shared only when the path is
     * non-empty and the file exists. No scheduler is set here, so callbacks run on whatever thread
     * packLogs emits on. Errors and completion have no handling here.
     */
    public final void initCollectLogs() {
        binding.llCollectLogs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogPersistenceManager.packLogs().subscribe(new io.reactivex.rxjava3.core.Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        if (!TextUtils.isEmpty(s) && new File(s).exists()) {
                            // Turns the file into a URI through FileManage, which is then handed
                            // to the share call.
                            Uri uri = FileManage.getUriForFile(requireContext(), new File(s));
                            FileManage.shareFile(requireContext(), uri);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        });
    }

    /**
     * Builds the compress picture popup. Its three rows call the handlers that store codes 1, 2
     * and 3. The dismiss listener clears isCompressPic, so the row's next tap opens the popup
     * again.
     */
    public final void initCompressPicPopup() {
        if (popupCompressPic != null) {
            return;
        }
        LayoutPopCompressPicBinding popupBinding = LayoutPopCompressPicBinding.inflate(LayoutInflater.from(requireContext()),
                binding.llCompressPictureDefault, false);
        popupBinding.tvEveryTimes.setOnClickListener(this::onCompressEveryTimeClick);
        popupBinding.tvOriginAlways.setOnClickListener(this::onCompressOriginAlwaysClick);
        popupBinding.tvCompressAlways.setOnClickListener(this::onCompressAlwaysClick);
        popupCompressPic = new PopupWindow(popupBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupCompressPic.setTouchable(true);
        popupCompressPic.setFocusable(true);
        popupCompressPic.setOutsideTouchable(true);
        Drawable drawable = ContextCompat.getDrawable(requireContext(), R.drawable.alpha_none);
        popupCompressPic.setBackgroundDrawable(drawable);
        popupCompressPic.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupCompressPic.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isCompressPic = false;
            }
        });
    }
}
