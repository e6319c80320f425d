/*
 * Shows a two-step picker in which the user chooses a profession and then an industry, each from a
 * grid or by typing custom text, and submits both. onCreate asks the view model for the profession
 * list, and the list observer fills the profession grid and then requests the industry list. An
 * empty or null list closes the screen. The two pages slide sideways via switchPage, and
 * isProfessionPage changes only when that animation ends. The selections live in currentProfession
 * and currentIndustry, where an index equal to the list size means the typed text. Submission
 * sends both choices, then the screen closes or a sensitive-word toast appears.
 */
package com.melnoro.mindmaster.biz.profession;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.model.userinfo.ProfessionData;
import com.melnoro.mindmaster.databinding.ActivityProfessionOptionBinding;
import com.melnoro.mindmaster.databinding.ItemIndustryBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.custom_view.KeyboardHeightListener;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.StringUtils;
import com.melnoro.util.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both grids use the inner IndustryAdapter. The edit boxes, the keyboard listener and the page
 * animation all write the shared selection fields, and updateButtonBackgrounds reads them.
 */
public class ProfessionOptionActivity extends EDBaseActivity {

    /**
     * Starts at -1 and is set to 2 once onCreate has started the first list load.
     */
    public static int isShowFlag = -1;

    /**
     * Column count for both grids. bindItem also uses it to work out an item's column for its
     * margins. initViews sets it to 2 or 3.
     */
    int spanCount = 3;

    ActivityProfessionOptionBinding binding;

    /**
     * Starts false, so the first switchPage(true, 0) call in initViews is not skipped by its early
     * return.
     */
    boolean isProfessionPage;

    /**
     * Type codes passed to loadProfessionList and compared with ProfessionData.getType(). They
     * decide which grid a list event fills and which selection an item click updates.
     */
    private static int ProfessionType = 1;
    private static int IndustryType = 2;

    ProfessionViewModel professionViewModel;

    List<ProfessionData> industryList = new ArrayList<>();
    List<ProfessionData> professionList = new ArrayList<>();

    /**
     * -1 means nothing is chosen, 0 to size-1 is a grid item, and a value equal to the list size
     * means the custom text box is chosen.
     */
    int currentProfession = -1;
    int currentIndustry = -1;

    //自定义输入的职业/行业
    String professionString = "";
    String industryString = "";

    /**
     * Maximum character count for both edit boxes, enforced by the input filters and shown in the
     * counters.
     */
    int limitLength;

    //布局实际的高度
    int actualHeight;

    /**
     * Screen size in pixels. contentWidth is the width of the content area and also the distance
     * the pages slide.
     */
    int screenWidth;
    int screenHeight;
    int contentWidth;

    /**
     * Created in initViews. Its observer resizes the spacer views and scrolls the focused page
     * when the keyboard height changes.
     */
    KeyboardHeightListener keyboardHeightListener ;


    /**
     * Converts the new dp size to pixels, so 400 dp at density 2.5 becomes 1000 px. It then
     * resizes the content, which also updates contentWidth for later slides.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        float density = DensityUtil.getDensity(this);
        screenWidth = (int)(newConfig.screenWidthDp * density);
        screenHeight = (int)(newConfig.screenHeightDp * density);
        applyLayoutSize(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        screenWidth = DeviceInfoUtils.getScreenWidth(this);
        screenHeight =DeviceInfoUtils.getScreenHeight(this);

        binding = ActivityProfessionOptionBinding.inflate(getLayoutInflater());
        initViews();
        setContentView(binding.getRoot());

        // Only the profession list is requested here. The industry list follows from the observer
        // once professions arrive.
        professionViewModel.loadProfessionList(ProfessionType);
        isShowFlag = 2;

    }



    @Override
    public void initParams() {
        professionViewModel = new ViewModelProvider(this).get(ProfessionViewModel.class);
        // One observer handles both lists. The type of the first item decides which grid the list
        // belongs to.
        professionViewModel.getProfessionListPresenter.registerEvent.observe(this, new Observer<GetProfessionListPresenter.ProfessionEvent>() {
            @Override
            public void onChanged(GetProfessionListPresenter.ProfessionEvent event) {
                // A missing or empty list of either kind finishes the activity, because the picker
                // can't be completed.
                if(event.getDataList()==null || event.getDataList().size()==0){
                    finish();
                    return;
                }
                // Routing relies on every item in a list sharing the type of the first one.
                if( event.getDataList().get(0).getType() == ProfessionType ){
                    professionList = event.getDataList();
                    RecyclerViewUtils.setSafeItemAnimator(binding.recyclerProfession);
                    binding.recyclerProfession.setAdapter(new IndustryAdapter(professionList));
                    binding.recyclerProfession.setLayoutManager(new GridLayoutManager(ProfessionOptionActivity.this, spanCount));
                    //获取行业列表
                    professionViewModel.loadProfessionList(IndustryType);
                }else{
                    // Industries arrive second, after the profession branch has requested them.
                    industryList = event.getDataList();
                    RecyclerViewUtils.setSafeItemAnimator(binding.recyclerIndustry);
                    binding.recyclerIndustry.setAdapter(new IndustryAdapter(industryList));
                    binding.recyclerIndustry.setLayoutManager(new GridLayoutManager(ProfessionOptionActivity.this, spanCount));
                }
            }
        });
        // A non-empty sensitive-word string means the server rejected the text. The screen stays
        // open and shows those words. Otherwise the submission is done and the screen closes.
        professionViewModel.addProfessionPresenter.addProfessionEvent.observe(this, new Observer<AddProfessionPresenter.AddProfessionEvent>() {
            @Override
            public void onChanged(AddProfessionPresenter.AddProfessionEvent addProfessionEvent) {
                if(!TextUtils.isEmpty(addProfessionEvent.getSensitiveWords())){
                    ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_sensitive_words, addProfessionEvent.getSensitiveWords()));
                }else{
                    finish();
                }
            }
        });
    }


    /**
     * Clicks within 300 ms of the previous one are ignored. On the profession page this leaves the
     * screen. On the industry page it slides back to professions.
     */
    private void onBackClicked(View view) {
        if(SystemUtil.isFastClickWithin(300))return;
        if(isProfessionPage){
            onBackPressed();
        }else{
            switchPage(true, 300);
        }

    }
    /**
     * Does the same as the industry box gaining focus. It also runs on a click while the box is
     * already focused, when no focus change fires.
     */
    private void onIndustryClicked(View view) {
        binding.etIndustry.setCursorVisible(true);
        // Repaints the previous grid choice as unselected with a false payload, so only its
        // selection visuals are rebound.
        if(currentIndustry>-1&&currentIndustry<industryList.size()){
            if(binding.recyclerIndustry.getAdapter()!=null){
                binding.recyclerIndustry.getAdapter().notifyItemChanged(currentIndustry, false);
            }
        }
        // The list size is the marker for "custom text chosen", which hasValidIndustry and the
        // item click handler both test for.
        currentIndustry = industryList.size();
        binding.viewSelectIndustry.setVisibility(View.VISIBLE);
        // Unregistering first keeps the listener from being registered twice.
        keyboardHeightListener.unregister();
        keyboardHeightListener.register();

        updateButtonBackgrounds();
    }

    /**
     * Builds two params, profession first and industry second. Each carries either the chosen
     * item's id or the typed text.
     */
    public final void submitSelections() {

        // Nothing is sent unless the industry step is complete.
        if(!hasValidIndustry())return;

        ProfessionViewModel.ProfessionParam professionParam = new ProfessionViewModel.ProfessionParam();
        professionParam.professionType = ProfessionType;
        //列表选择,否则自定义
        if (currentProfession > -1 && currentProfession < professionList.size()) {
            professionParam.professionLayerTagId = professionList.get(currentProfession).getId();
        } else {
            // A custom profession that is blank sends the user back to the profession page instead
            // of submitting.
            if(StringUtils.isBlank(professionString)){
                switchPage(true, 300);
                return;
            }
            professionParam.professionOtherDetail = professionString;
        }

        ProfessionViewModel.ProfessionParam industryParam = new ProfessionViewModel.ProfessionParam();
        industryParam.professionType = IndustryType;
        //列表选择
        if (currentIndustry > -1 && currentIndustry < industryList.size()) {
            industryParam.professionLayerTagId = industryList.get(currentIndustry).getId();
        } else {
            if(StringUtils.isBlank(industryString))return;
            industryParam.professionOtherDetail = industryString;
        }

        List<ProfessionViewModel.ProfessionParam> submit = new ArrayList<>();
        submit.add(professionParam);
        submit.add(industryParam);

        professionViewModel.submitProfessions(submit);
    }

    /**
     * Valid means a grid item is chosen, or the custom marker is set and the text is not blank.
     * For example, with 6 items, index 6 with text "Nurse" is valid, but index 6 with empty text
     * or index -1 is not. An empty list is never valid, even with text typed.
     */
    public final boolean hasValidProfession() {
        if(professionList==null||professionList.size()==0){
            return false;
        }
        return (currentProfession>-1&&currentProfession<professionList.size())
                ||
                (
                        currentProfession==professionList.size()
                                &&
                                !StringUtils.isBlank(professionString)
                );
    }

    /**
     * Same rule as hasValidProfession, applied to the industry list, currentIndustry and
     * industryString.
     */
    public final boolean hasValidIndustry() {
        if(industryList==null||industryList.size()==0){
            return false;
        }
        return (currentIndustry>-1&&currentIndustry<industryList.size())
                ||
                (
                        currentIndustry == industryList.size()
                        &&
                        !StringUtils.isBlank(industryString)
                );
    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Notifies the view model that the picker was closed by going back.
        professionViewModel.closeProfession();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keyboard tracking stops while the screen is paused. onResume registers the listener again
        // when an edit box has focus, and otherwise the next focus or tap registers it.
        keyboardHeightListener.unregister();
    }

    /**
     * Places the title bar below the status bar. On phones the content spans the full screen
     * width. On tablets its width is the smaller of a dimension resource and 80 % of the shorter
     * screen side. For example, on a 1200x1920 screen that cap is 960 px, so a dimension of 840 px
     * is used as is.
     */
    public final void applyLayoutSize(boolean isInit){
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)binding.constraintTitile.getLayoutParams();

        params.topMargin = DeviceInfoUtils.getStatusBarHeight(this);

        binding.constraintTitile.setLayoutParams(params);

        boolean isPhone = !Device.getInstance().isTablet();

        contentWidth = screenWidth;
        if(!isPhone){
            ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams)binding.constraintContent.getLayoutParams();
            int minSize = Math.min(screenHeight,screenWidth);
            int option = Device.getInstance().isGlobalPackage() ? com.melnoro.mindmaster.R.dimen.width_size_default_516 : com.melnoro.mindmaster.R.dimen.width_size_default_420;
            // The cast drops any fraction of the dimension before it is compared.
            float v = (int) AppConfig.getDimension(option);
            params2.width = (int) Math.min(v, minSize * 0.8f);
            contentWidth = params2.width;
            binding.constraintContent.setLayoutParams(params2);
        }
    }

    /**
     * Returns the chosen item's name, or the typed text when no grid item is chosen. That text may
     * be empty.
     */
    public final String getSelectedIndustryName() {
        if (currentIndustry > -1 && currentIndustry < industryList.size()) {
            return industryList.get(currentIndustry).getName();
        }
        return industryString;
    }

    public final String getSelectedProfessionName() {
        if (currentProfession > -1 && currentProfession < professionList.size()) {
            return professionList.get(currentProfession).getName();
        }
        return professionString;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the listener's screen measurements, which may have changed while paused.
        if(keyboardHeightListener!=null)keyboardHeightListener.readScreenMetrics();
        // Re-registers the listener that onPause removed, but only when an edit box still has
        // focus.
        if(keyboardHeightListener!=null&&(binding.etProfession.hasFocus()||binding.etIndustry.hasFocus())){
            keyboardHeightListener.unregister();
            keyboardHeightListener.register();
        }
    }

    public void initViews() {

        // Global builds on phones get 2 columns. Every other case gets 3.
        if(Device.getInstance().isGlobalPackage() && !Device.getInstance().isTablet()){
            spanCount = 2;
        }else{
            spanCount = 3;
        }
        // Global builds allow 100 characters, the others 10.
        limitLength = (Device.getInstance().isGlobalPackage()? 100 : 10);

        applyLayoutSize(true);

        binding.etProfession.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The whole insertion is rejected, not truncated, when the current length minus the
                // replaced range plus the inserted text would exceed limitLength. For example, with a
                // limit of 10 and 8 characters present, pasting 3 characters inserts nothing and
                // shows the toast.
                if(dest!=null&&dest.length()-(dend-dstart)+(end-start)>limitLength){
                    ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_max_input_profession, limitLength));
                    return "";
                }
                return source;
            }
        }});
        new InputFilter.LengthFilter(limitLength);
        // Applies the same all-or-nothing length check to the industry box.
        binding.etIndustry.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if(dest!=null&&dest.length()-(dend-dstart)+(end-start)>limitLength){
                    ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_max_input_profession, limitLength));
                    return "";
                }
                return source;
            }
        }});

        // The counters start at zero. The text watchers keep them up to date after that.
        binding.tvNumProfession.setText("0/"+limitLength);
        binding.tvNumIndustry.setText("0/"+limitLength);
        binding.ivBack.setOnClickListener(this::onBackClicked);
        // Moves on only when the profession step is valid. switchPage flips to whichever page is
        // not current and reports the chosen profession name.
        binding.tvNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SystemUtil.isFastClickWithin(300))return;
                if(hasValidProfession()){
                    switchPage(!isProfessionPage, 300);

                    Map<String, String> params = new HashMap<>();
                    params.put("user_position","下一步");
                    params.put("user_occupation",getSelectedProfessionName());
                    BaseStatisticsUtils.reportEventWithParams("user_click",params);
                }
            }
        });
        // Submission runs first. The click event is reported only when the industry choice is
        // valid.
        binding.tvStartMindmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SystemUtil.isFastClickWithin(300))return;
                submitSelections();

                if(hasValidIndustry()){
                    Map<String, String> params = new HashMap<>();
                    params.put("user_position","开启思维导图");
                    params.put("user_occupation",getSelectedProfessionName());
                    params.put("user_industry",getSelectedIndustryName());

                    BaseStatisticsUtils.reportEventWithParams("user_click",params);

                }

            }
        });
        // Ignored while the profession page is showing. Gaining focus selects custom text exactly
        // as onIndustryClicked does.
        binding.etIndustry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(isProfessionPage)return;
                binding.etIndustry.setCursorVisible(hasFocus);
                if(hasFocus){
                    if(currentIndustry>-1&&currentIndustry<industryList.size()){
                        if(binding.recyclerIndustry.getAdapter()!=null){
                            binding.recyclerIndustry.getAdapter().notifyItemChanged(currentIndustry, false);
                        }
                    }
                    currentIndustry = industryList.size();
                    binding.viewSelectIndustry.setVisibility(View.VISIBLE);
                    keyboardHeightListener.unregister();
                    keyboardHeightListener.register();
                    updateButtonBackgrounds();
                }else{
                    // On focus loss the highlight hides only when a grid item is now chosen. Typed
                    // text stays marked after the keyboard closes.
                    if(currentIndustry != industryList.size()){
                        if(binding.viewSelectIndustry.getVisibility()!=View.GONE){
                            binding.viewSelectIndustry.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // Mirror of the industry focus handler for the profession box. It is ignored while the
        // industry page is showing.
        binding.etProfession.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!isProfessionPage)return;
                binding.etProfession.setCursorVisible(hasFocus);
                if(hasFocus){
                    if(currentProfession>-1&&currentProfession<professionList.size()){
                        if(binding.recyclerProfession.getAdapter()!=null){
                            binding.recyclerProfession.getAdapter().notifyItemChanged(currentProfession,false);
                        }
                    }
                    currentProfession = professionList.size();
                    binding.viewSelectProfession.setVisibility(View.VISIBLE);
                    keyboardHeightListener.unregister();
                    keyboardHeightListener.register();
                    updateButtonBackgrounds();
                }else{
                    if(currentProfession != professionList.size()){
                        if(binding.viewSelectProfession.getVisibility()!=View.GONE){
                            binding.viewSelectProfession.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // The click handler also covers taps on the box while it is already focused.
        binding.etIndustry.setOnClickListener(this::onIndustryClicked);
        binding.etIndustry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is only whitespace is stored as "", so the hasValid checks treat it as
                // blank. Other text keeps its spaces. For example, "  ab " counts as 5 characters
                // and "   " counts as 0.
                industryString = s==null?"":s.toString();
                if(industryString.trim().length()==0){
                    industryString = "";
                }
                binding.tvNumIndustry.setText(industryString.length()+"/"+limitLength);
                updateButtonBackgrounds();
            }
        });
        binding.etProfession.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same whitespace rule as the industry watcher. The counter and button colors
                // refresh on every edit.
                professionString = s==null?"":s.toString();
                if(professionString.trim().length()==0){
                    professionString = "";
                }
                binding.tvNumProfession.setText(professionString.length()+"/"+limitLength);
                updateButtonBackgrounds();
            }
        });

        keyboardHeightListener = new KeyboardHeightListener(this);
        keyboardHeightListener.setObserver(new KeyboardHeightListener.KeyboardHeightObserver() {
            // A positive height scrolls to the bottom, so the box stays above the keyboard. Zero
            // scrolls back to the top.
            private void scrollProfessionOnKeyboard(int keyboardHeight){
                int scrollToBottom = keyboardHeight > 0 ? View.FOCUS_DOWN : View.FOCUS_UP;
                binding.scrollProfession.fullScroll(scrollToBottom);

            }

            private void scrollIndustryOnKeyboard(int keyboardHeight){
                int scrollToBottom = keyboardHeight > 0 ? View.FOCUS_DOWN : View.FOCUS_UP;
                binding.scrollIndustry.fullScroll(scrollToBottom);
            }

            @Override
            public void onKeyboardHeightChanged(int keyboardHeight) {
                if(binding.etProfession.hasFocus()){
                    binding.etProfession.setCursorVisible(keyboardHeight > 0);

                    int contentViewHeight = binding.linearProfession.getBottom();

                    // The spacer grows when the content's bottom edge would fall below the space
                    // the keyboard leaves. Its height is the keyboard height minus a fixed
                    // dimension, floored at 0. For example, a 900 px keyboard with a 160 px
                    // dimension gives 740 px, and a 100 px keyboard gives 0.
                    if(contentViewHeight > screenHeight - keyboardHeight - actualHeight){
                        int offset = (int) (keyboardHeight - AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_64));
                        offset = Math.max(offset,0);
                        int visible = binding.viewProfessionSpace.getLayoutParams().height;
                        // Layout and scrolling happen only when the height actually changes, so
                        // repeated callbacks with the same height do nothing.
                        if (visible != offset) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.viewProfessionSpace.getLayoutParams();
                            layoutParams.height = offset;
                            binding.viewProfessionSpace.setLayoutParams(layoutParams);
                            //等布局变化执行完毕后再进行滚动操作
                            binding.scrollProfession.post(() -> {
                                scrollProfessionOnKeyboard(keyboardHeight);
                            });
                        }
                    }
                    // When the keyboard closes on a page that is still scrolled, the spacer
                    // collapses and the page scrolls back to the top.
                    if(keyboardHeight == 0 && binding.scrollProfession.getScrollY() > 1){
                        resetProfessionSpace();
                    }
                }
                // Industry counterpart of the profession handling above, using the industry
                // container, spacer and scroll view.
                if(binding.etIndustry.hasFocus()) {
                    binding.etIndustry.setCursorVisible(keyboardHeight > 0);

                    int contentViewHeight = binding.linearIndustry.getBottom();

                    if (contentViewHeight > screenHeight - keyboardHeight - actualHeight) {
                        int offset = (int) (keyboardHeight - AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_64));
                        offset = Math.max(offset, 0);
                        int visible = binding.viewIndustrySpace.getLayoutParams().height;
                        if (visible != offset) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.viewIndustrySpace.getLayoutParams();
                            layoutParams.height = offset;
                            binding.viewIndustrySpace.setLayoutParams(layoutParams);
                            //等布局变化执行完毕后再进行滚动操作
                            binding.scrollIndustry.post(() -> {
                                scrollIndustryOnKeyboard(keyboardHeight);
                            });
                        }
                    }
                    if (keyboardHeight == 0 && binding.scrollIndustry.getScrollY() > 1) {
                        resetIndustrySpace();
                    }
                }

            }
        });

        // Because isProfessionPage starts false, this instant switch runs. It puts the profession
        // page at 0 and the industry page one content width to the right.
        switchPage(true, 0);

    }

    //是否显示职业选择页面
    public final void switchPage(boolean profession, int duration) {
        // The pages move in opposite directions by contentWidth. With a width of 1000, going to
        // industries moves professions from 0 to -1000 and industries from 1000 to 0, and going
        // back reverses both. isProfessionPage changes only in onAnimationEnd, so this check sees
        // the old page while an animation is still running.
        if(isProfessionPage == profession)return;
        int startProfession = profession ? 0 - contentWidth : 0;
        int endProfession = profession ? 0 : (0 - contentWidth);
        ObjectAnimator er = ObjectAnimator.ofFloat(binding.constraintProfession, "translationX", startProfession, endProfession);
        er.setDuration(duration);


        int startIndustry = profession ? 0 : (0 + contentWidth);
        int endIndustry = profession ? (0 + contentWidth) : 0;
        ObjectAnimator er2 = ObjectAnimator.ofFloat(binding.constraintIndustry, "translationX", startIndustry, endIndustry);
        er2.setDuration(duration);


        AnimatorSet set = new AnimatorSet();
        set.playTogether(er2,er);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The page flag, the button colors, the title and the exposure event all follow
                // the page that just finished sliding in.
                isProfessionPage = profession;
                updateButtonBackgrounds();
                binding.tvTitle.setText(isProfessionPage?AppConfig.getLocalizedString(R.string.tip_profession_option):AppConfig.getLocalizedString(R.string.tip_industry_selection));

                String page = isProfessionPage ? "职业选择" : "行业选择";
                BaseStatisticsUtils.reportEventWithParam("use_layered_popup_exposed", "popup_exposed_type", page);
            }
        });
    }

    /**
     * Colors both buttons from the current validity. The click handlers check validity again on
     * their own.
     */
    public final void updateButtonBackgrounds() {
        //按钮样式更改
        int colorEnable = com.melnoro.mindmaster.R.drawable.bg_round_30_00d594;
        int colorDisable = com.melnoro.mindmaster.R.drawable.bg_round_30_96e1d6;
        binding.tvNextStep.setBackgroundResource(hasValidProfession()?colorEnable:colorDisable);
        binding.tvStartMindmap.setBackgroundResource(hasValidIndustry()?colorEnable:colorDisable);
    }

    public static int getProfessionType() {
        return ProfessionType;
    }
    public static int getIndustryType() {
        return IndustryType;
    }

    /**
     * Serves either grid. Each item's type decides whether a click updates the profession choice
     * or the industry choice, so items.size() matches the size of the list being shown.
     */
    public class IndustryAdapter extends RecyclerView.Adapter<IndustryAdapter.ViewHolder>{

        List<ProfessionData> items;

        public IndustryAdapter(List<ProfessionData> items) {
            this.items = items;
        }



        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(ItemIndustryBinding.inflate(LayoutInflater.from(parent.getContext())));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Binds by the holder's layout position instead of the position argument.
            int pos = holder.getLayoutPosition();
            bindItem(holder.itemIndustryBinding, pos);
        }

        /**
         * A Boolean payload, sent by notifyItemChanged(pos, true or false), repaints only the
         * selection visuals. Any other payload falls through to a full bind.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if(payloads.size()>0&&
                    payloads.get(0) instanceof Boolean
            ){
                boolean isSelected = (boolean)payloads.get(0);
                holder.itemIndustryBinding.viewSelect.setVisibility(isSelected?View.VISIBLE:View.GONE);
                String bgColor = isSelected?"#1A00C5A1":"#F8F8F8";
                holder.itemIndustryBinding.cardBg.setCardBackgroundColor(Color.parseColor(bgColor));
                String textColor = isSelected?"#00C5A1":"#333333";
                holder.itemIndustryBinding.tvTitle.setTextColor(Color.parseColor(textColor));
                return;
            }
            super.onBindViewHolder(holder, position, payloads);
        }

        /**
         * Sets the item's title, height and column-based margins, then its selection visuals. With
         * 3 columns, items 0 and 3 get no left margin, items 2 and 5 get a left margin and no
         * right margin, and items 1 and 4 get a left margin. With 2 columns the middle branch
         * never runs.
         */
        public final void bindItem(ItemIndustryBinding binding, int position){
            ProfessionData professionData = items.get(position);
            binding.tvTitle.setText(professionData.getName());

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.cardBg.getLayoutParams();
            int heightInt = Device.getInstance().isGlobalPackage() ? com.melnoro.mindmaster.R.dimen.width_size_default_60 : com.melnoro.mindmaster.R.dimen.width_size_default_40;
            float height = AppConfig.getDimension(heightInt);
            params.height = (int) height;
            int margin = (int)AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_12);
            if(position % spanCount == 0){
                params.leftMargin = 0;
            }else if(position % spanCount == spanCount - 1){
                params.leftMargin = margin;
                params.rightMargin = 0;
            }else{
                params.leftMargin = margin;
            }
            params.topMargin = margin;

            binding.cardBg.setLayoutParams(params);

            // Repeats the payload branch's styling, so a full rebind keeps the selection
            // highlight.
            boolean isSelected = isItemSelected(position);
            binding.viewSelect.setVisibility(isSelected?View.VISIBLE:View.GONE);
            String bgColor = isSelected?"#1A00C5A1":"#F8F8F8";
            binding.cardBg.setCardBackgroundColor(Color.parseColor(bgColor));
            String textColor = isSelected?"#00C5A1":"#333333";
            binding.tvTitle.setTextColor(Color.parseColor(textColor));

        }

        @Override
        public int getItemCount() {
            return items.size();
        }



        public class ViewHolder extends RecyclerView.ViewHolder{

            ItemIndustryBinding itemIndustryBinding;

            public ViewHolder(@NonNull ItemIndustryBinding itemIndustryBinding) {
                super(itemIndustryBinding.getRoot());
                this.itemIndustryBinding = itemIndustryBinding;

                itemIndustryBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click on the item that is already chosen is ignored. When the previous
                        // choice was custom text, the code hides its highlight, closes the
                        // keyboard, drops focus and collapses the spacer. When it was a grid item,
                        // that item is repainted as unselected. The new item is then repainted as
                        // selected.
                        int position = getLayoutPosition();
                        if(isItemSelected(position))return;
                        if(items.get(position).getType() == ProfessionType){
                            //职业
                            int last = currentProfession;
                            currentProfession = position;
                            if(last == items.size()){
                                //自己输入的值,隐藏键盘
                                binding.viewSelectProfession.setVisibility(View.GONE);
                                hideSoftInputDefault();
                                // Clearing focus triggers the box's focus-loss handler. Since the
                                // selection is no longer the custom marker, that handler hides the
                                // highlight too.
                                binding.etProfession.clearFocus();
                                resetProfessionSpace();
                            }else if(last>-1&&last<items.size()){
                                notifyItemChanged(last, false);
                            }
                            notifyItemChanged(getOuterActivity().currentProfession, true);
                        }else {
                            //行业
                            int last = currentIndustry;
                            currentIndustry = position;
                            if(last == items.size()){
                                //自己输入的值,隐藏键盘
                                binding.viewSelectIndustry.setVisibility(View.GONE);
                                hideSoftInputDefault();
                                binding.etIndustry.clearFocus();
                                resetIndustrySpace();
                            }else if(last>-1&&last<items.size()){
                                notifyItemChanged(last, false);
                            }
                            notifyItemChanged(getOuterActivity().currentIndustry, true);
                        }
                        updateButtonBackgrounds();
                    }
                });
            }
        }

        /**
         * Compares the position with whichever selection field matches the item's type.
         */
        public final boolean isItemSelected(int position){
            boolean isIndustry = items.get(position).getType() == IndustryType;
            return isIndustry ? currentIndustry == position : currentProfession == position;
        }

        final ProfessionOptionActivity getOuterActivity(){
            return ProfessionOptionActivity.this;
        }
    }

    /**
     * Scrolls the profession page back to the top and collapses its keyboard spacer to zero
     * height.
     */
    public final void resetProfessionSpace(){
        binding.scrollProfession.smoothScrollTo(0,0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.viewProfessionSpace.getLayoutParams();
        layoutParams.height = 0;
        binding.viewProfessionSpace.setLayoutParams(layoutParams);
    }

    /**
     * Industry counterpart of resetProfessionSpace.
     */
    public final void resetIndustrySpace(){
        binding.scrollIndustry.smoothScrollTo(0,0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.viewIndustrySpace.getLayoutParams();
        layoutParams.height = 0;
        binding.viewIndustrySpace.setLayoutParams(layoutParams);
    }
}
