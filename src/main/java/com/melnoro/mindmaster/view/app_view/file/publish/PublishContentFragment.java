/*
 * Drives the content page of a publish flow: the form takes a title, a description, tags, one of
 * four usage options with an optional price, and an AI-content checkbox, then checks them and
 * sends them through the shared PublishViewModel. publishWork validates the form and copies the
 * values into fields. An edit of an existing work calls updatePublishWork at once. A new publish
 * saves the document first, and the LiveData observers in initViews carry it on: the save result
 * requests a publish path, the path event starts the upload, and the upload-finish event calls
 * publishWork or updatePublishWork with those stored fields. setupListeners, run from
 * onCreateView, reads viewModel, so it relies on onFragmentCreated having set it first.
 */
package com.melnoro.mindmaster.view.app_view.file.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.GsonParser;
import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.text.NumberUtil;
import com.melnoro.edbean.event.EDPublishEvent;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.retrofit.model.community.PriceRangeData;
import com.melnoro.mindmaster.databinding.FragmentPublishContentBinding;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.other.WebActivity;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.file_loader.MapFileLoader;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.KeyboardHeightListener;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.BusEvent;
import com.example.livedata_bus.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

public class PublishContentFragment extends EDBaseFragment implements View.OnClickListener {
    /**
     * Built from the runtime class, so a subclass would log under its own name; used only by the
     * log line in the save-result observer.
     */
    private final String TAG = getClass().getName();
    FragmentPublishContentBinding binding;
    public ShowMindFileViewModel showMindFileViewModel;
    private PublishViewModel viewModel;
    private boolean isDarkMode;
    private boolean isShowKeyBoard;
    /**
     * The text view inside the price tip; updatePriceRange and showPriceError write to it and then
     * remeasure the tip.
     */
    private TextView tv_tip_price_unreasonable;
    private View tipRootView;
    private PopupWindow popup_unreasonable_price_tip;
    /**
     * Hot tag suggestions, replaced wholesale by the getHotTags observer and read by the tag
     * filter popup each time the tag field's text changes.
     */
    private final List<String> hotList = new ArrayList<>();
    private TagFilterPopupWindow popup_tag_filter;
    /**
     * Created near the end of setupListeners; the focus listeners re-register it and onPause
     * unregisters it. Its height callback keeps isShowKeyBoard current.
     */
    private KeyboardHeightListener keyboardHeightListener;
    /**
     * Natural size of the price tip, set by measurePriceTip. showPriceTip uses it for the popup
     * offset, and the touch interceptor uses it for its hit area.
     */
    private int priceTipHeight;
    private int priceTipWidth;
    /**
     * Holds the price range that both the price watcher and publishWork check. updatePriceRange
     * sets it and swaps in the view model default for null, so it is non-null once setupPricePopup
     * has run.
     */
    private PriceRangeData priceRangeData;
    /**
     * When true, setupListeners shows a toast and preselects option 3, and publishWork refuses any
     * option other than 3.
     */
    private boolean isEncryptFile;
    /**
     * Zero marks a new work and non-zero an existing one. It is set from the pending edit info,
     * from map.getWorkId() or from the net publish event, and it picks between the update and the
     * new-publish branches in the save and upload observers.
     */
    private int workId;
    /**
     * Title and description are set during publishWork validation and read later by the
     * upload-finish observer. They hold the values from the last publishWork call that passed the
     * title checks.
     */
    private String titleString = "";
    private String description = "";
    /**
     * Tag strings kept alongside the chip views in llPublishTags. addTag caps the list at five,
     * and a chip's delete button removes its first equal entry.
     */
    private final List<String> tags = new ArrayList<>();
    private static final String REVIEW_STATUS_PASS = "pass";
    /**
     * The validated price for the paid option; publishWork sets it to 0 for every other option
     * before either send path reads it.
     */
    private float price;
    /**
     * Index of the selected usage option: 0 is tvMemberUse, 1 is tvFreeUse, 2 is constraintPayUse
     * (paid, shows the price field) and 3 is tvBanUse (copying not allowed).
     */
    private int priceIndex = 0;
    /**
     * Checked after an empty description has been replaced with the default text, so the default
     * must also fit in 255 characters.
     */
    private static final int DESCRIPTION_LIMIT = 255;
    /**
     * Fed by the getIsCopyFromCommunity observer; when true, publishWork shows a warning dialog
     * instead of publishing.
     */
    private boolean isCopyFromCommunity = false;
    /**
     * Width from the view model that sizes tag chips: addTagView gives the chip text wrapWidth
     * minus 80dp, so 1000 px at density 2 leaves 840 px.
     */
    private int wrapWidth;
    /**
     * Root height cached on the first onResume; zero means it has not been measured yet.
     */
    private int measureHeight = 0;

    /**
     * Called from the dark-mode observer after isDarkMode has been updated. That order matters
     * because selectPriceIndex, called below, reads isDarkMode to colour the options that are not
     * selected.
     */
    public final void applyTheme(boolean darkMode) {
        binding.etPublishTitle.setBackgroundResource(darkMode ? com.melnoro.mindmaster.R.drawable.selector_focus_edittext_dark : com.melnoro.mindmaster.R.drawable.selector_focus_edittext);
        binding.etPublishDescription.setBackgroundResource(darkMode ? com.melnoro.mindmaster.R.drawable.selector_focus_edittext_dark : com.melnoro.mindmaster.R.drawable.selector_focus_edittext);
        binding.etPublishTag.setBackgroundResource(darkMode ? com.melnoro.mindmaster.R.drawable.selector_focus_edittext_dark : com.melnoro.mindmaster.R.drawable.selector_focus_edittext);
        binding.etPublishTitle.setTextColor(AppConfig.getColor(darkMode?R.color.fill_color_bdbdbd:R.color.fill_color_303030));
        binding.etPublishDescription.setTextColor(AppConfig.getColor(darkMode?R.color.fill_color_bdbdbd:R.color.fill_color_303030));
        binding.etPublishTag.setTextColor(AppConfig.getColor(darkMode?R.color.fill_color_bdbdbd:R.color.fill_color_303030));
        binding.etPublishTitle.setHintTextColor(AppConfig.getColor(darkMode?R.color.fill_color_7f7f7f:R.color.fill_color_cccccc));
        binding.etPublishDescription.setHintTextColor(AppConfig.getColor(darkMode?R.color.fill_color_7c7c7c:R.color.fill_color_cccccc));
        binding.etPublishTag.setHintTextColor(AppConfig.getColor(darkMode?R.color.fill_color_7c7c7c:R.color.fill_color_cccccc));
        binding.tvPublishAddTag.setBackgroundResource(darkMode ? com.melnoro.mindmaster.R.drawable.selector_publish_add_tag_dark : com.melnoro.mindmaster.R.drawable.selector_publish_add_tag);
        binding.tvPublishAddTag.setTextColor(AppConfig.getColor(darkMode ? R.color.fill_color_333333 : R.color.fill_color_cccccc));
        binding.etPrice.setBackgroundColor(AppConfig.getColor(darkMode ? R.color.text_color_555555 : R.color.fill_color_ffffff));
        binding.etPrice.setTextColor(AppConfig.getColor(darkMode?R.color.fill_color_cccccc:R.color.fill_color_333333));
        binding.etPrice.setHintTextColor(AppConfig.getColor(darkMode ? R.color.fill_color_888888 : R.color.fill_color_cccccc));
        binding.tvMemberUse.setBackgroundResource(darkMode ? com.melnoro.mindmaster.R.drawable.bg_tag_selector_dark : com.melnoro.mindmaster.R.drawable.bg_tag_selector);
        binding.tvFreeUse.setBackgroundResource(darkMode ? com.melnoro.mindmaster.R.drawable.bg_tag_selector_dark : com.melnoro.mindmaster.R.drawable.bg_tag_selector);
        binding.constraintPayUse.setBackgroundResource(darkMode ? com.melnoro.mindmaster.R.drawable.bg_tag_selector_dark : com.melnoro.mindmaster.R.drawable.bg_tag_selector);
        binding.tvBanUse.setBackgroundResource(darkMode ? com.melnoro.mindmaster.R.drawable.bg_tag_selector_dark : com.melnoro.mindmaster.R.drawable.bg_tag_selector);
        // Re-applies the selected option's colours. This also clears the price field and shows or
        // hides the keyboard, so a price already in the field is written back afterwards.
        String typedPrice = binding.etPrice.getText().toString();
        selectPriceIndex(this.priceIndex);
        // Restoring the text fires the price watcher again, so a price that breaks the range or
        // decimal rule shows its red colour and tip again under the new theme. The other options
        // keep the cleared, hidden field.
        if (this.priceIndex == 2 && !TextUtils.isEmpty(typedPrice)) {
            binding.etPrice.setText(typedPrice);
            binding.etPrice.setSelection(typedPrice.length());
        }
        binding.viewPublishTag.setBackgroundColor(AppConfig.getColor(darkMode?R.color.fill_color_343434_alpha50:R.color.fill_color_E1E1E1_alpha50));
        // The tag popup is created in setupTagFilterPopup, so a theme change that arrives before
        // it exists is applied only to the views above.
        if(popup_tag_filter != null){
            popup_tag_filter.setDarkMode(darkMode);
        }
    }

    /**
     * Fills the form from the work being edited. A null value means a new publish and leaves the
     * form's defaults as they are.
     */
    public final void bindPublish(@Nullable final EDPublish publish){
        if(publish == null){
            return;
        }

        // The remove-work row is made visible only here, and only when the review status equals
        // "pass"; onRemoveWorkConfirmed relies on this to find pending edit info.
        if(REVIEW_STATUS_PASS.equals(publish.getReviewStatus())){
            binding.llRemoveWork.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(publish.getTitle())){
            binding.etPublishTitle.setText(publish.getTitle());
        }

        if(!TextUtils.isEmpty(publish.getDescription())){
            binding.etPublishDescription.setText(publish.getDescription());
        }

        binding.cbAiFlag.setChecked(publish.isChooseWatermark());


        // Tags are stored comma-separated. Each piece is trimmed and blank pieces are dropped, so
        // "a, ,b" becomes [a, b]. These tags skip addTag, so its five-tag cap and empty check do
        // not apply.
        if(!TextUtils.isEmpty(publish.getTags())){
            tags.clear();
            binding.llPublishTags.removeAllViews();
            String[] split = publish.getTags().split(",");
            for (String tag : split) {
                if(!TextUtils.isEmpty(tag.trim())){
                    tags.add(tag.trim());
                }
            }
            // Chip views are added half a second later on the tag container's queue, so addTagView
            // reads wrapWidth at that point rather than now.
            binding.llPublishTags.postDelayed(this::addAllTagViews, 500);
        }

        int allowCopy = publish.getAllowCopy();
        int memberFree = publish.getMemberFree();

        String priceStr = publish.getPrice();

        // Picks the option: allowCopy 0 gives 3, whatever the price; otherwise a price above zero
        // gives 2, memberFree 1 gives 0, and anything else gives 1. For example, allowCopy 1,
        // price "0" and memberFree 0 gives option 1.
        if(allowCopy == 0){
            selectPriceIndex(3);
        }else if(NumberUtil.parseDoubleOrZero(priceStr) > 0){
            selectPriceIndex(2);
            // selectPriceIndex(2) clears the price field synchronously, so the price is written in
            // a later message; set directly, it would be wiped.
            binding.etPrice.post(()->setPriceText(priceStr));
        }else{
            if(memberFree == 1){
                selectPriceIndex(0);
            }else{
                selectPriceIndex(1);
            }
        }
    }

    private void addAllTagViews() {
        for (String tag : tags) {
            addTagView(getContext(), tag);
        }
    }

    /**
     * Writes the price through NumberUtil.toScaledDouble with scale 1, then puts the cursor at the
     * end of the text.
     */
    private void setPriceText(String priceText) {
        binding.etPrice.setText(String.valueOf(NumberUtil.toScaledDouble(priceText, 1)));
        binding.etPrice.setSelection(binding.etPrice.getText().toString().length());
    }
    /**
     * Global-package builds hide the notice. Otherwise the legal-identification phrase inside the
     * notice becomes a link that opens WebActivity on
     * NetConst.THE_OBLIGATION_OF_LEGAL_IDENTIFICATION. If the phrase is not found, indexOf returns
     * -1 and the text is shown without a link.
     */
    public final void setupAiNotice(){
        if(Device.getInstance().isGlobalPackageFromInstance()){
            binding.clAiNotice.setVisibility(View.GONE);
            return;
        }
        String allStr = ApplicationHolder.getString(R.string.tip_publish_ai_notice);
        String specialStr = ApplicationHolder.getString(R.string.tip_legal_identification_obligation);
        SpannableString spannableString = new SpannableString(allStr);
        int startIndex = allStr.indexOf(specialStr);
        int endIndex = startIndex + specialStr.length();
        if (startIndex >= 0) {
            // The span ends at startIndex plus the phrase length, so it covers exactly the matched
            // phrase. It is drawn in the accent colour without an underline.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    // The extra keys are themselves localized strings, so WebActivity must read
                    // them with the same keys.
                    intent.putExtra(AppConfig.getLocalizedString(R.string.url), NetConst.THE_OBLIGATION_OF_LEGAL_IDENTIFICATION);
                    intent.putExtra(AppConfig.getLocalizedString(R.string.hide_title_str), false);
                    getActivity().startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(AppConfig.getColor(R.color.fill_color_00C5A1));
                    ds.setUnderlineText(false);
                }
            }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        binding.tvAiNotice.setText(spannableString);
        // LinkMovementMethod is what routes taps to the ClickableSpan, and the transparent
        // highlight stops the tapped span from being tinted.
        binding.tvAiNotice.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvAiNotice.setHighlightColor(Color.TRANSPARENT);
    }
    /**
     * Builds the price tip popup once per view; showPriceTip and dismissPriceTipPopup depend on it
     * existing. It ends by loading the default range so that priceRangeData is set and the tip is
     * measured before any price is typed.
     */
    public final void setupPricePopup() {
        tipRootView = LayoutInflater.from(binding.constraintPublishContent.getContext()).inflate(com.melnoro.mindmaster.R.layout.popup_publish_unreasonable_price, binding.constraintPublishContent, false);
        tv_tip_price_unreasonable = tipRootView.findViewById(com.melnoro.mindmaster.R.id.tv_tip_price_unreasonable);
        popup_unreasonable_price_tip = new PopupWindow(tipRootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup_unreasonable_price_tip.setOutsideTouchable(true);
        popup_unreasonable_price_tip.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, and that happens only inside a band the size
                // of the pay row. The band starts below the tip's height vertically and at x
                // horizontally. For example, a 300 px tip, a 200 px price field and a field left
                // of 40 give x = 50 - 40 = 10. Touches outside the band fall through to the
                // popup's outside-touch handling.
                boolean isInPopup = event.getY() - priceTipHeight > 0 && event.getY() - priceTipHeight <= binding.constraintPayUse.getHeight();
                int x = (int) ((priceTipWidth - binding.etPrice.getWidth()) * 0.5F) - binding.etPrice.getLeft();
                boolean isInChooseItem = event.getX() - x > 0 && event.getX() - x <= binding.constraintPayUse.getWidth();
                return isInPopup && isInChooseItem;
            }
        });
        updatePriceRange(null);
    }
    /**
     * An anonymous subclass sends suggestion clicks into addTag. The field is cleared afterwards
     * even when addTag rejected the tag, for example when five tags already exist.
     */
    public final void setupTagFilterPopup() {
        popup_tag_filter = new TagFilterPopupWindow(binding.constraintPublishContent, isDarkMode) {
            @Override
            public void onTagClick(View view, String tag) {
                addTag(view.getContext(), tag);
                binding.etPublishTag.setText("");
            }
        };

    }

    /**
     * The five-tag cap is checked before emptiness, so an empty entry with five tags reports the
     * cap. The tag is not trimmed and duplicates are accepted. The input field is cleared only on
     * success.
     */
    public final void addTag(Context context, String tag) {
        if (tags.size() >= 5) {
            ToastUtils.showToast(context, AppConfig.getLocalizedString(R.string.tip_most_tag), false);
            return;
        }

        if (TextUtils.isEmpty(tag)) {
            ToastUtils.showToast(context, AppConfig.getLocalizedString(R.string.tip_tag_not_null), false);
            return;
        }

        binding.etPublishTag.setText("");
        tags.add(tag);
        addTagView(context, tag);
    }

    /**
     * Builds one chip: it takes the theme's left and right label backgrounds, caps the text width
     * at wrapWidth minus 80dp and uses a wrap-content width with a fixed 42dp height.
     */
    public final void addTagView(Context context, String tag) {
        int maxTextWidth = wrapWidth - DensityUtil.dp2px(context, 80f);
        View tagView = LayoutInflater.from(context).inflate(com.melnoro.mindmaster.R.layout.layout_publish_tag, binding.llPublishTags, false);

        AppCompatImageView ivTagBg = tagView.findViewById(com.melnoro.mindmaster.R.id.iv_tag_bg);
        AppCompatImageView ivTagRange = tagView.findViewById(com.melnoro.mindmaster.R.id.iv_tag_range);
        ivTagBg.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.vector_tag_label_left_dark : com.melnoro.mindmaster.R.drawable.vector_tag_label_left);
        ivTagRange.setBackgroundResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.vector_tag_label_right_dark : com.melnoro.mindmaster.R.drawable.vector_tag_label_right);

        TextView tvTagText = tagView.findViewById(com.melnoro.mindmaster.R.id.tv_tag_text);
        tvTagText.setText(tag);
        AppCompatImageView deleteTag = tagView.findViewById(com.melnoro.mindmaster.R.id.iv_delete_tag);

        tvTagText.setMaxWidth(maxTextWidth);

        // Inflating with the parent but not attaching usually gives the view layout params from
        // the container; the null branch supplies plain ones when it does not.
        ViewGroup.LayoutParams layoutParams = tagView.getLayoutParams();
        if(layoutParams == null){
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(context, 42));
        }else{
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = DensityUtil.dp2px(context, 42);
        }
        tagView.setLayoutParams(layoutParams);

        deleteTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the chip's text, so with duplicate tags the first equal entry in the
                // list goes, not necessarily the one for this chip.
                tags.remove(tvTagText.getText().toString());
                binding.llPublishTags.removeView(tagView);

                // With the last chip gone the container's top margin drops to zero, undoing the
                // 16dp gap that adding a chip sets below.
                if(binding.llPublishTags.getChildCount() == 0){
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)binding.llPublishTags.getLayoutParams();
                    if(params == null){
                        params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    params.topMargin = 0;
                    binding.llPublishTags.setLayoutParams(params);
                }
            }
        });

        binding.llPublishTags.addView(tagView);
        // The cast requires llPublishTags to sit in a parent whose layout params extend
        // MarginLayoutParams. The params are reapplied only when the margin changes, so later
        // chips do not request layout again for it.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)binding.llPublishTags.getLayoutParams();
        int topMargin = DensityUtil.dp2px(AppConfig.getApplication(), 16f);
        if (params.topMargin != topMargin) {
            params.topMargin = topMargin;
            binding.llPublishTags.setLayoutParams(params);
        }
    }

    /**
     * Runs from onCreateView. selectPriceIndex runs before setupPricePopup creates the tip popup;
     * this works because with option 0 or 3 only the null-checked dismissPriceTipPopup is reached.
     * bindPublish runs last, once the popups and the price range exist.
     */
    public final void setupListeners() {
        binding.llPublishTags.setChildPadding((int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_12));

        if(isEncryptFile){
            ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_public_encrypt_file_not), false);
        }

        // Also calls hideSoftInput, which does nothing yet because isShowKeyBoard starts false.
        selectPriceIndex(this.isEncryptFile ? 3 : 0);

        binding.etPrice.setText("");

        // The Next action adds the typed tag. Returning true for every action means the keyboard's
        // default action is never performed for this field.
        binding.etPublishTag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (v.getId() == binding.etPublishTag.getId()) {
                        addTag(binding.etPublishTag.getContext(), binding.etPublishTag.getText().toString());
                    }
                }
                return true;
            }
        });


        binding.tvMemberUse.setOnClickListener(this);
        binding.tvFreeUse.setOnClickListener(this);
        binding.constraintPayUse.setOnClickListener(this);
        binding.tvBanUse.setOnClickListener(this);
        binding.tvPublishAddTag.setOnClickListener(this);
        binding.ivClearTitle.setOnClickListener(this);
        binding.ivClearDescription.setOnClickListener(this);

        // Global-package builds hide the price section.
        binding.constraintPrice.setVisibility(Device.getInstance().isGlobalPackage()?View.GONE:View.VISIBLE);

        binding.etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Empty text resets the colour and dismisses a tip that is already showing.
                if (TextUtils.isEmpty(str)) {
                    dismissPriceTipPopup();
                    binding.etPrice.setTextColor(AppConfig.getColor(
                            isDarkMode ? R.color.fill_color_cccccc : R.color.fill_color_333333));
                    return;
                }

                float val = StringUtils.parseFloatSafe(str);
                // Range first, then decimal places. With min 1, max 99 and 2 decimal places, "120"
                // reports the range and "5.123" reports the decimals. "5." splits to just ["5"],
                // so it passes.
                boolean isNotDefined = val > priceRangeData.getMaxPrice()  || val < priceRangeData.getMinPrice();
                String errorTip = AppConfig.getLocalizedString(R.string.tip_tip_interval_price, priceRangeData.getMinPriceStr(), priceRangeData.getMaxPriceStr());

                boolean isMostThreeDecimalPlaces = false;
                if (!isNotDefined) {
                    if (str.contains(".")) {
                        String[] split = str.split("\\.");
                        if (split.length > 1 && split[1].length() > priceRangeData.getDecimalPlaces()) {
                            isMostThreeDecimalPlaces = true;
                            errorTip = AppConfig.getLocalizedString(R.string.tip_to_input_price_most_decimal_places, priceRangeData.getDecimalPlaces());
                        }
                    }
                }

                boolean illegal = isNotDefined || isMostThreeDecimalPlaces;
                if(illegal){
                    showPriceError(errorTip);
                    // showPriceError remeasures the tip before showPriceTip reads its size, so a
                    // longer message is still centred.
                    showPriceTip();
                    binding.etPrice.setTextColor(AppConfig.getColor(R.color.fill_color_F85A51));
                }else{
                    dismissPriceTipPopup();
                    binding.etPrice.setTextColor(AppConfig.getColor(
                            isDarkMode ? R.color.fill_color_cccccc : R.color.fill_color_333333));
                }

            }
        });

        // The price cursor follows focus, and the keyboard observer then hides it while the
        // keyboard is down. Each focus gain unregisters and registers the keyboard listener again,
        // like the other three focus listeners.
        binding.etPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                binding.etPrice.setCursorVisible(hasFocus);

                if (hasFocus) {
                    keyboardHeightListener.unregister();
                    keyboardHeightListener.register();
                }
            }
        });

        // The add button looks selected with white text while the tag field has text, and uses the
        // theme's muted colour while it is empty.
        binding.etPublishTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                boolean isEmpty = TextUtils.isEmpty(str);
                binding.tvPublishAddTag.setSelected(!isEmpty);
                binding.tvPublishAddTag.setTextColor(AppConfig.getColor(
                        isEmpty ? isDarkMode ? R.color.fill_color_333333 : R.color.fill_color_cccccc : R.color.fill_color_ffffff
                ));
            }
        });

        binding.etPublishTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                binding.ivClearTitle.setVisibility(hasFocus?View.VISIBLE:View.GONE);
                if (hasFocus) {
                    keyboardHeightListener.unregister();
                    keyboardHeightListener.register();
                }
            }
        });

        binding.etPublishDescription.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                binding.ivClearDescription.setVisibility(hasFocus?View.VISIBLE:View.GONE);
                if (hasFocus) {
                    keyboardHeightListener.unregister();
                    keyboardHeightListener.register();
                }
            }
        });

        // The add button is shown only while the tag field has focus, and losing focus also closes
        // the suggestion popup.
        binding.etPublishTag.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                binding.tvPublishAddTag.setVisibility(hasFocus?View.VISIBLE:View.GONE);
                if (!hasFocus) {
                    dismissTagFilterPopup();
                }
                if (hasFocus) {
                    keyboardHeightListener.unregister();
                    keyboardHeightListener.register();
                }
            }
        });

        // A second watcher on the tag field: each change filters hotList by the current text
        // through the popup, which decides what to show.
        binding.etPublishTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (popup_tag_filter != null) {
                    popup_tag_filter.filterAndShow(binding.etPublishTag, hotList, s.toString());
                }
            }
        });

        // Created after the focus listeners above but before they can fire, so they always find
        // it. Any positive height counts as the keyboard being shown.
        keyboardHeightListener = new KeyboardHeightListener(requireActivity());
        keyboardHeightListener.setObserver(new KeyboardHeightListener.KeyboardHeightObserver() {
            @Override
            public void onKeyboardHeightChanged(int height) {
                isShowKeyBoard = height > 0;
                if (binding.etPrice.hasFocus()) {
                    binding.etPrice.setCursorVisible(isShowKeyBoard);
                }
            }
        });

        // Opens a confirmation dialog; the removal request is sent only from its agree callback.
        binding.llRemoveWork.setOnClickListener(v -> {
            showRemoveWorkDialog(v);
        });


        setupPricePopup();
        setupTagFilterPopup();
        setupAiNotice();

        bindPublish(viewModel.getPendingEditWorkInfo());
    }

    /**
     * Shows the dialog on the child fragment manager, so it belongs to this fragment. The view
     * argument is not read.
     */
    private void showRemoveWorkDialog(View v){
        TipDetermineFragment determineFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_Determine);
        determineFragment.setTitleText(getString(R.string.community_remove_work_remind));
        determineFragment.setDetermineText(getString(R.string.tip_determine));
        determineFragment.setAgreeListener(() -> {
            onRemoveWorkConfirmed(determineFragment);
        });
        determineFragment.setCancelText(getString(R.string.cancel));
        determineFragment.show(getChildFragmentManager(), "determineFragment");

    }

    /**
     * Dismisses the dialog, shows loading and asks for the work to be taken offline. The
     * getOffLineWork observer hides loading and closes the page.
     */
    private void onRemoveWorkConfirmed(TipDetermineFragment determineFragment){
        determineFragment.dismiss();
        viewModel.showLoading();
        EDPublish publishInfo = viewModel.getPendingEditWorkInfo();
        workId = publishInfo.getId();
        viewModel.requestOffLineWork(LoginConst.getInstance().getUserId(), workId);
    }
    public final void dismissTagFilterPopup() {
        if (popup_tag_filter != null) {
            popup_tag_filter.dismiss();
        }
    }

    /**
     * Measures with UNSPECIFIED on both axes, so the sizes are the tip's natural size for its
     * current text.
     */
    public final void measurePriceTip() {
        if (tipRootView != null) {
            tipRootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            priceTipWidth = tipRootView.getMeasuredWidth();
            priceTipHeight = tipRootView.getMeasuredHeight();
        }
    }

    /**
     * Moves the selection, colour, bold style and price-field visibility to the chosen option. It
     * always clears the price field, so the tip shown here for a non-empty field is dismissed
     * again by the price watcher's empty branch once that watcher is attached. Option 2 focuses
     * the field and opens the keyboard; every other option hides it.
     */
    public final void selectPriceIndex(int index) {
        priceIndex = index;

        binding.tvMemberUse.setSelected(index == 0);
        binding.tvFreeUse.setSelected(index == 1);
        binding.constraintPayUse.setSelected(index == 2);
        binding.tvBanUse.setSelected(index == 3);

        if (index == 2) {
            if (!TextUtils.isEmpty(binding.etPrice.getText())) {
                showPriceTip();
            } else {
                dismissPriceTipPopup();
            }
        } else {
            dismissPriceTipPopup();
        }

        binding.tvMemberUse.setTextColor(AppConfig.getColor(index == 0 ? R.color.fill_color_00C5A1 : (isDarkMode ? R.color.fill_color_bdbdbd : R.color.fill_color_333333)));
        binding.tvFreeUse.setTextColor(AppConfig.getColor(index == 1 ? R.color.fill_color_00C5A1 : (isDarkMode ? R.color.fill_color_bdbdbd : R.color.fill_color_333333)));
        binding.tvPayUse.setTextColor(AppConfig.getColor(index == 2 ? R.color.fill_color_00C5A1 : (isDarkMode ? R.color.fill_color_bdbdbd : R.color.fill_color_333333)));
        binding.tvBanUse.setTextColor(AppConfig.getColor(index == 3 ? R.color.fill_color_00C5A1 : (isDarkMode ? R.color.fill_color_bdbdbd : R.color.fill_color_333333)));

        binding.tvMemberUse.setTypeface(Typeface.defaultFromStyle(index == 0 ? Typeface.BOLD : Typeface.NORMAL));
        binding.tvFreeUse.setTypeface(Typeface.defaultFromStyle(index == 1 ? Typeface.BOLD : Typeface.NORMAL));
        binding.tvPayUse.setTypeface(Typeface.defaultFromStyle(index == 2 ? Typeface.BOLD : Typeface.NORMAL));
        binding.tvBanUse.setTypeface(Typeface.defaultFromStyle(index == 3 ? Typeface.BOLD : Typeface.NORMAL));

        // For the paid option, the pay label is replaced by the currency label and the price
        // input.
        binding.tvPayUse.setVisibility(index == 2 ? View.GONE : View.VISIBLE);
        binding.tvPayYuan.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        binding.etPrice.setVisibility(index == 2 ? View.VISIBLE : View.GONE);

        binding.etPrice.setText("");
        if (index == 2) {
            binding.etPrice.setFocusable(true);
            binding.etPrice.requestFocus();
            showKeyboard(binding.etPrice);
        } else {
            hideSoftInput();
        }
    }

    /**
     * Does nothing for a null view or a missing input service. Flag 0 asks for the keyboard
     * without forcing it.
     */
    public final void showKeyboard(@Nullable View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, 0);
            }
        }
    }

    /**
     * The tip text changes length with the message, so the tip is measured again straight away for
     * the next showPriceTip.
     */
    public final void showPriceError(String msg) {
        if (tv_tip_price_unreasonable != null) {
            tv_tip_price_unreasonable.setText(msg);
        }
        measurePriceTip();
    }

    /**
     * Called once with null from setupPricePopup and again with each value from
     * getPriceRangeLiveData. A null range falls back to PublishViewModel.getPriceRangeOrDefault().
     * The tip's default text is reset to the interval message with the new bounds.
     */
    public final void updatePriceRange(@Nullable PriceRangeData range) {
        priceRangeData = range == null ? PublishViewModel.getPriceRangeOrDefault() : range;
        if (tv_tip_price_unreasonable != null) {
            tv_tip_price_unreasonable.setText(getResources().getString(
                    R.string.tip_tip_interval_price,
                    priceRangeData.getMinPriceStr(),
                    priceRangeData.getMaxPriceStr()));
        }
        measurePriceTip();
    }

    /**
     * showAsDropDown places the popup below the anchor's bottom-left corner. The x offset centres
     * the tip on the price field; for example, a 200 px field and a 300 px tip give -50. The y
     * offset lifts it by the tip height plus the pay row height, for example -(60 + 44) = -104.
     */
    public final void showPriceTip() {
        int offsetX = (binding.etPrice.getWidth() - priceTipWidth) / 2;
        popup_unreasonable_price_tip.showAsDropDown(binding.etPrice,
                offsetX, -(priceTipHeight + binding.constraintPayUse.getHeight()));
    }
    public final void dismissPriceTipPopup() {
        if (popup_unreasonable_price_tip != null) {
            popup_unreasonable_price_tip.dismiss();
        }
    }

    /**
     * With an open document, its AIGC flag is set from the checkbox, it is marked modified and a
     * save is requested with flag 23, which the save-result observer matches. Without one, the map
     * file is loaded asynchronously first and publishDocument does the same steps.
     */
    public void publishFile(CloudMapFileVO map) {
        EDDocument activeDocument = DocManager.getActiveDocument();
        if (null != activeDocument) {
            activeDocument.setAigcEnabled(binding.cbAiFlag.isChecked());
            activeDocument.markModified(true);
            LogUtils.logError("aigc_debug", GsonParser.toJson(activeDocument.getAigc()));
            showMindFileViewModel.requestSave(23);
        } else {
            MapFileLoader.create().setMapFile(map).setOnSuccessListener(document -> publishDocument(document)).loadFileAsync();
        }
    }

    private void publishDocument(EDDocument document) {
        document.setAigcEnabled(binding.cbAiFlag.isChecked());
        document.markModified(true);
        LogUtils.logError("aigc_debug", GsonParser.toJson(document.getAigc()));
        showMindFileViewModel.requestSave(23);
    }

    /**
     * Validation runs in order: target file, copy warning, title, description, tags, encryption
     * and price. The first failure shows a toast and returns. Passing values are stored in
     * titleString, description and price for the observers that finish the publish.
     */
    public final void publishWork(@NonNull Context context, @Nullable CloudMapFileVO map) {
        StatisticsAppEvent.reportSaveWindowClick("发布","发布");
        //检查是否选择了文件
        boolean isPublishUpdate = false;
        EDPublish pendingEditWorkInfo = viewModel.getPendingEditWorkInfo();
        if(pendingEditWorkInfo != null){
            isPublishUpdate = true;
        }
        // An edit of an already published work needs no chosen file. A new publish needs a map
        // file (isMapFile() is true for map files, as in PublishViewImpl).
        if(!isPublishUpdate && (map == null || !map.isMapFile())){
            viewModel.hideLoading();
            ToastUtils.showToast(context, AppConfig.getLocalizedString(R.string.tip_tip_select_file_to_publish), false);
            return;
        }

        // Checked before any field, so a copy taken from the community cannot be published
        // whatever the form holds.
        if (isCopyFromCommunity) {
            new PublishCopyWarningDialogFragment().show(getChildFragmentManager(), "PublishCopyWarningDialogFragment");
            return;
        }

        //检查标题合法性
        titleString = "";
        if(binding.etPublishTitle.getText() != null) {
            titleString = binding.etPublishTitle.getText().toString().trim();
        }

        if (TextUtils.isEmpty(titleString)) {
            ToastUtils.showToast(context, AppConfig.getLocalizedString(R.string.tip_to_input_title), false);
            return;
        }

        // The limit is on the trimmed title: 80 characters pass and 81 are rejected.
        if(titleString.length() > 80){
            ToastUtils.showToast(context, AppConfig.getLocalizedString(R.string.tip_to_input_title_length_limit, 80), false);
            return;
        }

        if(StringUtils.containsIllegalFileChars(titleString)){
            ToastUtils.showToast(context, AppConfig.getLocalizedString(R.string.tip_title_no_has_especially), false);
            return;
        }

        // A blank description is replaced by a localized default built from the title. An entered
        // description is kept untrimmed, so its spaces count toward the limit.
        description = "";
        if(TextUtils.isEmpty(binding.etPublishDescription.getText().toString().trim())){
            description = AppConfig.getLocalizedString(R.string.tip_publish_description, titleString);
        }else{
            description = binding.etPublishDescription.getText().toString();
        }

        if (description.length() > DESCRIPTION_LIMIT) {
            ToastUtils.showToast(context, AppConfig.getLocalizedString(R.string.tip_to_input_description_length_limit, DESCRIPTION_LIMIT), false);
            return;
        }

        String currentTagStr = "";
        if(binding.etPublishTag.getText() != null){
            currentTagStr = binding.etPublishTag.getText().toString();
        }
        // Either a stored tag or text left in the tag field is enough. When the list is empty, the
        // field's text becomes the single tag at every send site.
        if (tags.size() <= 0 && TextUtils.isEmpty(currentTagStr)) {
            ToastUtils.showToast(context, AppConfig.getLocalizedString(R.string.tip_to_input_tag), false);
            return;
        }


        if (isEncryptFile && !binding.tvBanUse.isSelected()) {
            ToastUtils.showToast(context, AppConfig.getLocalizedString(R.string.tip_public_encrypt_file_not), false);
            return;
        }

        String priceStr = "";
        if(binding.etPrice.getText() != null){
            priceStr = binding.etPrice.getText().toString();
        }
        // For the paid option the checks are empty, then decimals, then range, so "120.123" with
        // max 99 and 2 places reports decimals here, while the live watcher reports the range.
        if (binding.constraintPayUse.isSelected()) {
            if (TextUtils.isEmpty(priceStr)) {
                ToastUtils.showToast(context, AppConfig.getLocalizedString(R.string.tip_to_input_price), false);
                return;
            }

            if(priceStr.contains(".")){
                String[] split = priceStr.split("\\.");
                if(split.length > 1){
                    if(split[1].length() > priceRangeData.getDecimalPlaces()){
                        ToastUtils.showToast(context, AppConfig.getLocalizedString(R.string.tip_to_input_price_most_decimal_places, priceRangeData.getDecimalPlaces()), false);
                        return;
                    }
                }
            }
            float val = StringUtils.parseFloatSafe(priceStr);
            if(val > priceRangeData.getMaxPrice() || val < priceRangeData.getMinPrice()){
                ToastUtils.showToast(context, AppConfig.getLocalizedString(R.string.tip_tip_interval_price, priceRangeData.getMinPriceStr(), priceRangeData.getMaxPriceStr()), false);
                return;
            }
            // The price is stored only for the paid option; every other option sends 0.
            price = val;
        }else{
            price = 0;
        }


        hideSoftInput();
        //如果修改
        if(isPublishUpdate){
            workId = pendingEditWorkInfo.getId();
            boolean isMemberFree = binding.tvMemberUse.isSelected();
            boolean allowCopy = !binding.tvBanUse.isSelected();
            viewModel.showLoading();
            if(tags.size() > 0){
                viewModel.updatePublishWork(LoginConst.getInstance().getUserId(), workId, titleString,description, price,allowCopy, tags, AppConfig.getInstance().getLanguageCode(), 0, isMemberFree, binding.cbAiFlag.isChecked());
            }else {
                List<String> addTags = new ArrayList<>();
                addTags.add(binding.etPublishTag.getText().toString());
                viewModel.updatePublishWork(LoginConst.getInstance().getUserId(), workId, titleString,description, price,allowCopy, addTags, AppConfig.getInstance().getLanguageCode(), 0, isMemberFree, binding.cbAiFlag.isChecked());
            }
            return;
        }
        // The map's work id decides later whether the save result asks for an update path or a new
        // publish path.
        workId = map.getWorkId();
        viewModel.showLoading();
        publishFile(map);
    }

    /**
     * Targets the focused input and falls back to the price field. It acts only while the keyboard
     * listener reports the keyboard as shown, because toggleSoftInput on phones flips the state
     * and would otherwise open a closed keyboard. Tablets hide it through the field's window
     * token.
     */
    @Override
    public void hideSoftInput() {
        EditText showEt = binding.etPrice;
        if(showEt.isFocused()){
            showEt = binding.etPrice;
        }else if(binding.etPublishDescription.isFocused()){
            showEt = binding.etPublishDescription;
        }else if(binding.etPublishTag.isFocused()){
            showEt = binding.etPublishTag;
        }else if(binding.etPublishTitle.isFocused()){
            showEt = binding.etPublishTitle;
        }

        if (showEt != null && isShowKeyBoard) {
            InputMethodManager imm = (InputMethodManager) showEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if(Device.getInstance().isTablet()){
                    imm.hideSoftInputFromWindow(showEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }else{
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }

            }

        }
    }

    /**
     * Registers every observer against the view lifecycle, so they stop when the view is
     * destroyed. Without a view model, set in onFragmentCreated, nothing is registered.
     */
    @Override
    public void initViews() {
        if (viewModel == null) {
            return;
        }
        viewModel.getPriceRangeLiveData().observe(getViewLifecycleOwner(), priceRangeData -> updatePriceRange(priceRangeData));
        viewModel.getPublishEvent().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLogin) {
                // Only a resumed fragment reacts to the publish event. The file to publish comes
                // from the view model, not from the event value.
                if (!isResumed()) {
                    return;
                }

                publishWork(requireContext(), viewModel.getPublishMindFile());
            }
        });
        viewModel.getPageIndex().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                // Page index 0 resets the text fields, the tag list and the chips. The selected
                // usage option is left as it is, and other indices are ignored.
                if (index != 0) {
                    return;
                }

                tags.clear();
                binding.etPublishTag.setText("");
                binding.etPrice.setText("");
                binding.etPublishDescription.setText("");
                binding.etPublishTitle.setText("");
                binding.llPublishTags.removeAllViews();
            }
        });
        viewModel.getHotTags().observe(getViewLifecycleOwner(), new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> list) {
                hotList.clear();
                hotList.addAll(list);
            }
        });
        // Ends the remove-work flow: hides loading, closes the page and, on success, posts true on
        // the bus key for offline community works.
        viewModel.getOffLineWork().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                viewModel.hideLoading();
                viewModel.dismiss();

                if(isSuccess){
                    LiveDataBus.getInstance().with("bus_key_community_work_info_offline", Boolean.class).post(true);
                }

            }
        });

        // Last step of a new publish: a non-zero workId updates the existing work and zero creates
        // a new one with the nickname from preferences. Both use the page count from the event and
        // the values publishWork stored, plus the option and checkbox state at this moment.
        viewModel.getUploadFinishLiveData().observe(getViewLifecycleOwner(), new Observer<PublishViewModel.UploadFinishEvent>() {
            @Override
            public void onChanged(PublishViewModel.UploadFinishEvent event) {
                StatisticsAppEvent.reportSaveSuccessBySource("发布");
                boolean isMemberFree = binding.tvMemberUse.isSelected();

                if (workId != 0) {
                    if (tags.size() > 0) {
                        viewModel.updatePublishWork(LoginConst.getInstance().getUserId(), workId,
                                titleString, description,
                                price, !binding.tvBanUse.isSelected(), tags, AppConfig.getInstance().getLanguageCode(), event.page_num, isMemberFree, binding.cbAiFlag.isChecked());
                    }else{
                        List<String> addTags = new ArrayList<>();
                        addTags.add(binding.etPublishTag.getText().toString());
                        viewModel.updatePublishWork(LoginConst.getInstance().getUserId(), workId,
                                titleString, description,
                                price, !binding.tvBanUse.isSelected(), addTags, AppConfig.getInstance().getLanguageCode(), event.page_num, isMemberFree, binding.cbAiFlag.isChecked());
                    }
                } else {
                    hideSoftInput();
                    String nickName = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "nick_name", "");
                    if (tags.size() > 0) {
                        viewModel.publishWork(LoginConst.getInstance().getUserId(), titleString, nickName, event.key, description,
                                price, event.obj, !binding.tvBanUse.isSelected(), tags, AppConfig.getInstance().getLanguageCode(), event.page_num, isMemberFree, binding.cbAiFlag.isChecked());
                    }else{
                        List<String> addTags = new ArrayList<>();
                        addTags.add(binding.etPublishTag.getText().toString());
                        viewModel.publishWork(LoginConst.getInstance().getUserId(), titleString, nickName, event.key, description,
                                price, event.obj, !binding.tvBanUse.isSelected(), addTags, AppConfig.getInstance().getLanguageCode(), event.page_num, isMemberFree, binding.cbAiFlag.isChecked());
                    }

                }
            }
        });
        // Each title value from the view model overwrites whatever the user typed in the title
        // field.
        viewModel.getTitle().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String value) {
                binding.etPublishTitle.setText(value);
            }
        });
        viewModel
                .getDarkMode()
                .observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean darkMode) {
                        isDarkMode = darkMode;
                        applyTheme(darkMode);
                    }
                });

        viewModel.getIsCopyFromCommunity().observe(getViewLifecycleOwner(),new Observer<Boolean>(){
            @Override
            public void onChanged(Boolean copyFromCommunity) {
                isCopyFromCommunity = copyFromCommunity;
            }
        });

        viewModel.getWrapWidth().observe(getViewLifecycleOwner(),new Observer<Integer>(){
            @Override
            public void onChanged(Integer wrapWidth) {
                PublishContentFragment.this.wrapWidth = wrapWidth;
            }
        });

        // Slide events resize the tag suggestion popup to the tag field's current width.
        viewModel.getSlideEvent().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                if (popup_tag_filter != null) {
                    popup_tag_filter.updateWidth(binding.etPublishTag);
                }
            }
        });

        // A path counts as usable only with a success flag and both a non-empty path and uri;
        // anything else just hides loading. The update-path event below is handled the same way.
        viewModel.awsGetPublishPath.awsPublishPathEvent.observe(getViewLifecycleOwner(), new Observer<AwsGetPublishPathPresenter.AwsPublishEvent>() {
            @Override
            public void onChanged(AwsGetPublishPathPresenter.AwsPublishEvent awsPublishEvent) {
                if(awsPublishEvent.isSuccess() &&
                        !TextUtils.isEmpty(awsPublishEvent.getPublishPathInfoData().getPath()) && !TextUtils.isEmpty(awsPublishEvent.getPublishPathInfoData().getUri())){
                    viewModel.uploadToAws(awsPublishEvent.getPublishPathInfoData());
                }else{
                    viewModel.hideLoading();
                }
            }
        });

        viewModel.awsGetUpdatePublishPath.awsPublishPathEvent.observe(getViewLifecycleOwner(), new Observer<AwsGetUpdatePublishPathPresenter.AwsPublishEvent>() {
            @Override
            public void onChanged(AwsGetUpdatePublishPathPresenter.AwsPublishEvent awsPublishEvent) {
                if(awsPublishEvent.isSuccess() &&
                        !TextUtils.isEmpty(awsPublishEvent.getPublishPathInfoData().getPath()) && !TextUtils.isEmpty(awsPublishEvent.getPublishPathInfoData().getUri())){
                    viewModel.uploadToAws(awsPublishEvent.getPublishPathInfoData());
                }else{
                    viewModel.hideLoading();
                }
            }
        });

        // Stores the work id from the net publish event. It is also written to the open document's
        // map file when that file still has id 0, so the document carries the id of its published
        // work.
        viewModel
                .getPublishCallback()
                .getNetPublishEvent()
                .observe(getViewLifecycleOwner(), new Observer<EDPublishEvent.EDNetPublishEvent>() {
                    @Override
                    public void onChanged(EDPublishEvent.EDNetPublishEvent event) {
                        workId = event.getWorkId();
                        EDDocument document = DocManager.getActiveDocument();
                        if(document != null && document.getMapFile() != null && document.getMapFile().workId == 0){
                            document.getMapFile().workId = workId;
                        }
                    }
                });

        // Save results are ignored while the form has no tag at all. A successful save with flag
        // 23, the one publishFile requests, asks for an update path when workId is non-zero and a
        // new path otherwise. A failed save shows a toast only when hasError is set.
        showMindFileViewModel.getDocPresenter().getFileSaveResult().observe(getViewLifecycleOwner(), new Observer<BusEvent.FileSaveResult>() {
            @Override
            public void onChanged(BusEvent.FileSaveResult fileSaveResult) {

                String currentTagStr = "";
                if(binding.etPublishTag.getText() != null){
                    currentTagStr = binding.etPublishTag.getText().toString();
                }
                if (tags.size() <= 0 && TextUtils.isEmpty(currentTagStr)) {
                    return;
                }
                if (fileSaveResult.uploadSuccess) {
                    switch (fileSaveResult.flag) {
                        case 23: {
                            StatisticsAppEvent.reportSaveSuccessBySource("发布");
                            LogUtils.logInfo(TAG,"workId by the publish before = " + workId);
                            //将最新的发布的文件的链接传给服务器
                            if (workId != 0) {
                                viewModel.requestUpdatePublishPath(LoginConst.getInstance().getUserId(), workId, LoginConst.getInstance().getToken());
                            } else {
                                viewModel.requestPublishPath(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
                            }

                            break;
                        }
                    }
                } else {
                    if (fileSaveResult.hasError) {
                        viewModel.getToastLiveData().setValue(new BusEvent.ToastEvent(AppConfig.getLocalizedString(R.string.save_doc_fail),17));
                    }
                }
            }
        });
    }


    /**
     * Without a parent fragment no view model is set up. ShowMindFileViewModel is scoped to the
     * activity and PublishViewModel to the parent fragment, so both are shared with other pages.
     * The price range request is answered through getPriceRangeLiveData.
     */
    @Override
    public void onFragmentCreated() {
        final Fragment parentFragment = getParentFragment();
        if (parentFragment == null) {
            return;
        }
        showMindFileViewModel = new ViewModelProvider(getActivity()).get(ShowMindFileViewModel.class);
        viewModel = new ViewModelProvider(parentFragment).get(PublishViewModel.class);
        viewModel.requestPriceRange();
    }


    /**
     * Routes the clear buttons, the four usage options (ban 3, free 1, paid 2, member 0) and the
     * add-tag button. A new listener in setupListeners needs a matching branch here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivClearDescription.getId()){
            binding.etPublishDescription.setText("");
        }else if (v.getId() == binding.ivClearTitle.getId()){
            binding.etPublishTitle.setText("");
        }else if (v.getId() == binding.tvBanUse.getId()) {
            selectPriceIndex(3);
        } else if (v.getId() == binding.tvFreeUse.getId()) {
            selectPriceIndex(1);
        } else if (v.getId() == binding.constraintPayUse.getId()) {
            selectPriceIndex(2);
        } else if (v.getId() == binding.tvMemberUse.getId()) {
            selectPriceIndex(0);
        } else if (v.getId() == binding.tvPublishAddTag.getId()) {
            addTag(binding.etPublishTag.getContext(), binding.etPublishTag.getText().toString());
        }
    }



    /**
     * setupListeners runs before the view is returned; it reads viewModel, so onFragmentCreated
     * must already have run.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentPublishContentBinding.inflate(inflater, container,false);
        setupListeners();
        return binding.getRoot();
    }

    /**
     * The root is measured once with (0, 0), which is an UNSPECIFIED spec on both axes, and
     * cached. Each resume reports that height plus the view model's emptyPageHeight as the page
     * height.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (measureHeight == 0) {
            binding.getRoot().measure(0, 0);
            measureHeight = binding.getRoot().getMeasuredHeight();
        }
        viewModel.setPageHeight(measureHeight + viewModel.emptyPageHeight);
    }

    /**
     * Unregisters the keyboard listener before hiding the keyboard, then clears focus from all
     * four inputs. The focus listeners register it again on the next focus gain.
     */
    @Override
    public void onPause() {
        super.onPause();
        keyboardHeightListener.unregister();
        hideSoftInput();
        binding.etPublishDescription.clearFocus();
        binding.etPublishTag.clearFocus();
        binding.etPublishTitle.clearFocus();
        binding.etPrice.clearFocus();
    }

    /**
     * The price tip is dismissed before the view goes, because its popup is anchored to the price
     * field.
     */
    @Override
    public void onDestroyView() {
        dismissPriceTipPopup();
        super.onDestroyView();
    }
}
