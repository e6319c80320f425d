/*
 * Runs the global email sign-up screen. It collects an email, a password and a picked area, checks
 * them locally and hands them to the activity-scoped LoginViewModel, then reacts to the register
 * result that comes back through that view model's presenter. onCreateView builds the agreement
 * text and wires clicks to onClick, which routes to attemptRegister, to the switch-to-login page
 * change or to the area picker. setLoading brackets each request: attemptRegister passes false to
 * show the spinner and disable the button, and the register observer passes true to undo it. On
 * success the same email and password are passed on to globalEnterAccountLogin.
 */
package com.melnoro.mindmaster.view.app_view.login.global;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.R;
import com.melnoro.eddata2.entity.AreaType;
import com.melnoro.mindmaster.databinding.FragmentRegisterGlobalBinding;
import com.melnoro.mindmaster.view.app_view.login.LoginViewModel;
import com.melnoro.mindmaster.view.app_view.other.WebActivity;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.color_picker.ColorPalette;
import com.melnoro.util.StringUtils;

/**
 * 注册
 */
public class GlobalRegisterFragment extends EDBaseFragment implements View.OnClickListener {

    FragmentRegisterGlobalBinding binding;
    /**
     * Taken from the activity in onFragmentCreated, so it is shared with any other fragment of
     * that activity that asks for LoginViewModel; initListeners dereferences it, so it must be set
     * first.
     */
    LoginViewModel loginViewModel;

    /**
     * Latest page position from the shared view model; in this fragment it is only stored.
     */
    LoginViewModel.PagePosition pagePosition;
    /**
     * Area chosen in PickAreaDialog; it stays null until the user picks one and is sent as is to
     * globalRegister.
     */
    String country;

    /**
     * true hides the progress bar and enables the register button; false shows the bar and
     * disables the button, so a second tap cannot send another request while one is pending.
     */
    private void setLoading(boolean y) {
        binding.progressBarLogin.setVisibility(y ? View.GONE : View.VISIBLE);
        binding.constraintToRegis.setEnabled(y);
    }

    @Override
    public void initListeners() {
        // A page view is tracked only when the emitted position's enterIndex is 10; every other
        // position is just stored.
        loginViewModel.getLoginPage().observe(this,
                pagePosition1 -> {
                    GlobalRegisterFragment.this.pagePosition = pagePosition1;
                    if (pagePosition1.enterIndex == 10) {
                        BoardEventHelper.getInstance().trackSignInPageView("注册页");
                    }
                });
        // Each result first undoes the loading state set in attemptRegister, whether it succeeded
        // or not.
        loginViewModel.globalRegisterPresenter.registerEvent.observe(this,
                (registerEvent) -> {
                    setLoading(true);
                    if (registerEvent.isSuccess()) {
                        BoardEventHelper.getInstance().trackSignInSuccess("注册页", "账号登录", "是");
                        showError(getString(R.string.regist_succes));
                        // The email and password carried back in the event are reused for the
                        // account login request.
                        loginViewModel.globalEnterAccountLogin(registerEvent.getEmail(),
                                registerEvent.getPw());
                    } else {
                        BoardEventHelper.getInstance().trackSignInSuccess("注册页", "账号登录", "否");
                        showError(registerEvent.getErrorMsg());
                    }
                });

    }

    @Override
    public void onFragmentCreated() {
        // Scoped to the activity rather than the fragment, so page changes and register results
        // are seen by every fragment that uses the same view model.
        loginViewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
    }

    /**
     * Builds the agreement text with clickable terms of service and privacy policy links.
     */
    private void setupAgreementText() {
        String readAndAgree = getString(R.string.tip_had_read_and_agree);
        String termsOfService = getString(R.string.terms_of_service);
        String andSeparator = " " + getString(R.string.tip_and) + " ";
        String privacyPolicy = getString(R.string.privacy_policy);
        SpannableStringBuilder spanStr;
        // The Japanese readAndAgree is a format string that wraps both links. Their positions are not
        // fixed, so they are found with indexOf, which takes the first match.
        if (AppConfig.getInstance().getLanguageCode().equals(AreaType.JP.getStr())) {
            String format = String.format(readAndAgree, termsOfService + andSeparator + privacyPolicy);
            spanStr = new SpannableStringBuilder(format);
            // Base tint over the whole text; the two link ranges get their own colour span below.
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#4C000000")),
                    0, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int indexOfTerms = format.indexOf(termsOfService);
            // If the terms text is not found in the formatted string, no link is added and the
            // whole text keeps only the base tint.
            if (indexOfTerms >= 0) {
                spanStr.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Opens WebActivity with the localized terms URL and title, and with the
                        // hide-title extra set to false.
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra(getString(R.string.url),
                                AppConfig.getLocalizedString(R.string.global_term_url));
                        intent.putExtra(getString(R.string.title_str),
                                getString(R.string.tip_terms_of_service));
                        intent.putExtra(getString(R.string.hide_title_str), false);
                        startActivity(intent);
                    }
                }, indexOfTerms, indexOfTerms + termsOfService.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spanStr.setSpan(new ForegroundColorSpan(
                                getResources().getColor(R.color.fill_color_default)),
                        indexOfTerms, indexOfTerms + termsOfService.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Looked up the same way as the terms: the span covers privacyPolicy.length()
                // characters from its first match in the formatted text.
                int indexOfPrivacy = format.indexOf(privacyPolicy);
                spanStr.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra(getString(R.string.url),
                                AppConfig.getLocalizedString(R.string.global_privacy_url));
                        intent.putExtra(getString(R.string.title_str),
                                getString(R.string.tip_privacy_policy));
                        intent.putExtra(getString(R.string.hide_title_str), false);
                        startActivity(intent);
                    }
                }, indexOfPrivacy, indexOfPrivacy + privacyPolicy.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spanStr.setSpan(new ForegroundColorSpan(
                                getResources().getColor(R.color.fill_color_default)),
                        indexOfPrivacy, indexOfPrivacy + privacyPolicy.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        } else {
            // Other languages use the layout "readAndAgree terms and privacy." so link offsets come
            // from string lengths. For example, with lengths 20, 16, 5 (" and ") and 14, terms
            // covers 21–37 and privacy covers 42–56.
            String agreementText = readAndAgree + " " + termsOfService + andSeparator + privacyPolicy +
                    ".";
            spanStr = new SpannableStringBuilder(agreementText);
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#4C000000")), 0,
                    spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Adding 1 skips the single space after readAndAgree. Any change to agreementText must keep
            // these offsets in step.
            int startIndex = readAndAgree.length() + 1;
            int endIndex = startIndex + termsOfService.length();

            // The privacy link starts after the terms and the separator, whose length already
            // includes its two surrounding spaces.
            int privacyPolicyStart = startIndex + termsOfService.length() + andSeparator.length();
            int privacyPolicyEnd = privacyPolicyStart + privacyPolicy.length();

            spanStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra(getString(R.string.url),
                            AppConfig.getLocalizedString(R.string.global_term_url));
                    intent.putExtra(getString(R.string.title_str),
                            getString(R.string.tip_terms_of_service));
                    intent.putExtra(getString(R.string.hide_title_str), false);
                    startActivity(intent);
                }
            }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanStr.setSpan(new ForegroundColorSpan(
                            getResources().getColor(R.color.fill_color_default)), startIndex, endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra(getString(R.string.url),
                            AppConfig.getLocalizedString(R.string.global_privacy_url));
                    intent.putExtra(getString(R.string.title_str),
                            getString(R.string.tip_privacy_policy));
                    intent.putExtra(getString(R.string.hide_title_str), false);
                    startActivity(intent);
                }
            }, privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(
                            getResources().getColor(R.color.fill_color_default)), privacyPolicyStart,
                    privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        }
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod; without it,
        // onClick is never called.
        binding.tvAssess.setText(spanStr);
        binding.tvAssess.setClickable(true);
        binding.tvAssess.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a tapped link from getting a coloured background.
        binding.tvAssess.setHighlightColor(getResources().getColor(R.color.transparent));
    }


    @Override
    public void onClick(View view) {
        // Connectivity is checked before validation, so with no network nothing is validated or
        // sent.
        if (view.getId() == binding.constraintToRegis.getId()) {
            if (!checkNetwork()) return;
            attemptRegister();
        } else if (view.getId() == binding.tvSwitchToLogin.getId()) {
            // Asks the shared view model to move to another page position; observers of
            // getLoginPage, this fragment's included, receive the new value.
            loginViewModel.setLoginPage(
                    new LoginViewModel.PagePosition(10, 9,
                            false));
        } else if (view.getId() == binding.etArea.getId()) {
            // The picked string is both stored in country for the register request and shown in
            // the area field.
            PickAreaDialog.newInstance().setListener(new PickAreaDialog.PickAreaInterface() {
                @Override
                public void onAreaPicked(String str) {
                    country = str;
                    binding.etArea.setText(str);
                }
            }).show(getChildFragmentManager(), "PickAreaDialog");
        }
    }

    /**
     * Validates the input and submits the registration.
     */
    private void attemptRegister() {
        hideSoftInput();

        // Both values are trimmed before checking, so surrounding whitespace never reaches the
        // request.
        String account = binding.etLoginAccount.getText().toString().trim();
        String password = binding.etLoginPassword.getText().toString().trim();

        if (!StringUtils.isEmail(account)) {
            showError(getString(R.string.tip_invalid_email));
            return;
        }
        // The email check runs first, so each attempt shows at most one error message.
        if (!StringUtils.isLengthInRange6To32(password)) {
            showError(getString(R.string.tip_pwd_num_limit));
            return;
        }
        // Loading stays on until the register observer calls setLoading(true).
        setLoading(false);
        loginViewModel.globalRegister(account, password, country);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentRegisterGlobalBinding.inflate(inflater, container, false);

        setupAgreementText();
        bindClickListeners();

        // The same colour is passed for all four states, so the spinner keeps one tint whatever
        // state it is in.
        int color = AppConfig.getColor(R.color.fill_color_ffffff);
        ColorStateList colorStateList = ColorPalette.createColorStateList(color, color, color, color);
        binding.progressBarLogin.setIndeterminateTintList(colorStateList);

        StringUtils.setNoSpaceOrChineseFilter(binding.etLoginAccount);
        StringUtils.setNoSpaceOrChineseFilter(binding.etLoginPassword);

        return binding.getRoot();
    }

    /**
     * All three views share onClick, which tells them apart by view id.
     */
    private void bindClickListeners() {
        binding.tvSwitchToLogin.setOnClickListener(this);
        binding.constraintToRegis.setOnClickListener(this);
        binding.etArea.setOnClickListener(this);
    }
}
