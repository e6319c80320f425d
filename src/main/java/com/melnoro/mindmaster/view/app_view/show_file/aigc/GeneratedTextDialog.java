/*
 * A full-window, bottom-gravity dialog that hosts one content fragment in a single-page ViewPager2
 * and resizes its card and spacer as the visible window area changes. The content is a native AI
 * fragment chosen by type, a recharge fragment, or a Flutter fragment for a route path. The
 * factories put arguments that onCreate reads back, and onAttach caches screen metrics.
 * onCreateView then builds the content fragment, sets up the window and pager, and starts the
 * layout listener. SHOWING, set through markShowing and cleared in removeContentFragment on
 * dismiss, keeps one instance from being shown again while open.
 */
package com.melnoro.mindmaster.view.app_view.show_file.aigc;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.melnoro.edbase.EDViewUtils;
import com.melnoro.edbean.R;
import com.melnoro.mindmaster.biz.subscription.recharge.RechargeFragment;
import com.melnoro.mindmaster.databinding.DialogGeneratedTextBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.mindmaster.view.base.IOnBackEventListener;
import com.melnoro.mindmaster.view.flutter.EDFlutterFragment;
import com.melnoro.mindmaster.view.flutter.EDFlutterHelper;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;

public class GeneratedTextDialog extends EDDialogFragment {
    ShowMindFileViewModel showMindFileViewModel;
    DialogGeneratedTextBinding binding;
    int screenHeight;
    int screenWidth;
    int stateBarHeight;
    String eventAiAction;
    String routePath;
    GeneratedTextViewModel generatedViewModel;
    /**
     * The last effective visible area. Both layout paths cap the card height against its height.
     */
    Rect effectRect = new Rect();
    /**
     * The single content fragment, shared by createContentFragment, the pager adapter and
     * removeContentFragment.
     */
    Fragment fragment;
    private IOnBackEventListener onBackEventListener;

    public boolean SHOWING = false;
    /**
     * onCreate always overwrites this value, with 0 when no "type" argument exists.
     */
    int type = -1;

    /**
     * No "routePath" key is stored, so onCreate sets routePath to "". This keeps the startsWith
     * calls on routePath away from null.
     */
    public static GeneratedTextDialog createWithType(int type, String eventAiAction){
        GeneratedTextDialog dialog = new GeneratedTextDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("eventAiAction",eventAiAction);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * No "type" key is stored, so type becomes 0. The route branch in createContentFragment is
     * therefore reached only if 0 matches none of the earlier options.
     */
    public static GeneratedTextDialog createWithRoutePath(String routePath){
        GeneratedTextDialog dialog = new GeneratedTextDialog();
        Bundle bundle = new Bundle();
        bundle.putString("routePath", routePath);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The type checks run before the route check. A matching type wins even when a route path is
     * present, and an empty route with an unmatched type falls back to GeneratedLenovoFragment.
     */
    public Fragment createContentFragment(){
        if(type == GeneratedOptions.Options_Chat){
            fragment = new GeneratedChatFragment(eventAiAction);
        }else if(type == GeneratedOptions.Options_Translate){
            fragment = new GeneratedTranslateFragment(eventAiAction);
        }else if(type == GeneratedOptions.Options_Note){
            fragment = new GeneratedNoteFragment(eventAiAction);
        }else if(type == GeneratedOptions.Options_AI_Charge){
            fragment = new RechargeFragment();
        }else if(!TextUtils.isEmpty(routePath)){
            int tag = routePath.indexOf("?");
            if(tag > -1){
                String path = routePath.substring(0, tag);
                if(path.startsWith("/aiDraw")){
                }else if(path.startsWith("/poster")){

                }
            }
            // The Flutter fragment's back event closes this dialog. The cast requires the helper
            // to return an EDFlutterFragment.
            fragment = EDFlutterHelper.createDefaultFragment(routePath);
            ((EDFlutterFragment)fragment).withOnBackEventListener(this::dismiss);
        }else {
            fragment = new GeneratedLenovoFragment(eventAiAction);
        }
        return fragment;
    }

    /**
     * Clears SHOWING first so the same instance can be shown again, even when the early return
     * below is taken.
     */
    public void removeContentFragment(){
        SHOWING = false;
        if(getActivity() == null || fragment == null){
            return;
        }
        // The pager adapter was built with the activity, so the content fragment is removed
        // through the activity's fragment manager. commitAllowingStateLoss avoids an exception
        // when the activity has already saved its state.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commitAllowingStateLoss();
    }

    public final void initLayoutListener() {
        // The initial effective area runs from below the status bar to the screen bottom, and the
        // first sizing uses no offset and no keyboard.
        effectRect.set(0, DeviceInfoUtils.getStatusBarHeight(getContext()), DeviceInfoUtils.getScreenWidth(getContext()), DeviceInfoUtils.getScreenHeight(getContext()));
        updateLayoutSize(getResources().getConfiguration(), 0, false);
        binding.constraintRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect visibleRect = new Rect();
                getDialog().getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
                // The root's bottom is shifted by the status bar height before it is compared with
                // the visible frame's bottom.
                bottom += stateBarHeight;
                int rootInvisibleHeight = visibleRect.bottom;
                if(rootInvisibleHeight < bottom){
                    // If the effective area has not changed, nothing is resized. This also stops
                    // the listener from reacting to its own layout-param updates.
                    if(effectRect.left == visibleRect.left && effectRect.top == visibleRect.top && effectRect.right == visibleRect.right && effectRect.bottom == visibleRect.bottom){
                        return;
                    }
                    effectRect.set(visibleRect);
                }else{
                    if(effectRect.left == left && effectRect.top == top && effectRect.right == right && effectRect.bottom == bottom){
                        return;
                    }
                    effectRect.set(left, top, right, bottom);
                }
                // After the covered branch, effectRect equals visibleRect, so the offset is 0. In
                // the other branch it is the gap between the visible bottom and the shifted root
                // bottom. Example: visible bottom 2400 and root bottom 2320 plus a status bar of
                // 80 give an offset of 0. The keyboard flag compares the visible bottom with the
                // cached screenHeight.
                int offset = Math.abs(visibleRect.bottom - effectRect.bottom);
                boolean haveKeyboard = visibleRect.bottom < screenHeight;
                applyConfigurationLayout(GeneratedTextDialog.this, getResources().getConfiguration(), offset, haveKeyboard);
            }
        });
    }

    /**
     * Runs in onAttach so that stateBarHeight and screenHeight are ready before onCreateView
     * triggers the first layout sizing.
     */
    public final void readScreenMetrics() {
        screenWidth = DeviceInfoUtils.getScreenWidth(getContext());
        screenHeight = DeviceInfoUtils.getScreenHeight(getContext());
        stateBarHeight = DeviceInfoUtils.getStatusBarHeight(getContext());
    }

    /**
     * createContentFragment must have run first, because the adapter hands out the cached fragment
     * instead of building one. Swiping is disabled since there is only one page.
     */
    public final void initViewPager() {
        configureWindow();
        binding.viewpagerGeneratedText.setAdapter(new FragmentStateAdapter(requireActivity()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragment;
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        binding.viewpagerGeneratedText.setUserInputEnabled(false);
    }

    public GeneratedTextDialog setOnBackEventListener(IOnBackEventListener l) {
        this.onBackEventListener = l;
        return this;
    }

    /**
     * Returns early when no dialog or window exists yet. DialogFragment itself implements
     * OnDismissListener, so the cast routes dismissal to onDismiss below.
     */
    public final void configureWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener((DialogInterface.OnDismissListener) this);

        Window wlp = dialog.getWindow();
        if (wlp == null) {
            return;
        }
        wlp.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            wlp.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        wlp.setStatusBarColor(AppConfig.getColor(R.color.fill_color_f3f3f3));
        // The window fills the screen with a transparent background and bottom gravity, so the
        // visible shape comes from the card inside the layout.
        wlp.setFormat(PixelFormat.TRANSLUCENT);
        wlp.setWindowAnimations(com.melnoro.mindmaster.R.style.animation_btt);
        WindowManager.LayoutParams lp = wlp.getAttributes();
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.verticalMargin = 0;
        lp.horizontalMargin = 0;
        lp.x = 0;
        lp.y = 0;
        // The chat type and the aiChat route get no dimming, and every other content dims what
        // lies behind it by 0.75.
        lp.dimAmount = (type == GeneratedOptions.Options_Chat || routePath.startsWith("/edrawAi/aiChat"))? 0: 0.75f;
        lp.gravity = Gravity.BOTTOM;
        wlp.setAttributes(lp);
        wlp.setBackgroundDrawable(new ColorDrawable(0));
    }

    public static void applyConfigurationLayout(GeneratedTextDialog dialog, Configuration configuration, int offset, boolean haveKeyboard){
        dialog.updateLayoutSize(configuration, offset, haveKeyboard);
    }

    /**
     * Focus is cleared and the keyboard hidden before dismissing, so the IME does not stay up
     * after the window has gone.
     */
    @Override
    public void dismiss() {
        binding.viewpagerGeneratedText.clearFocus();
        EDViewUtils.hideKeyboard(binding.viewpagerGeneratedText);
        super.dismiss();
    }

    /**
     * Both ViewModels come from the activity, so the host and any sibling fragments share
     * closeGeneratedDialog and the dark-mode state with this dialog.
     */
    @Override
    public void initData() {
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        generatedViewModel = new ViewModelProvider(requireActivity()).get(GeneratedTextViewModel.class);
        generatedViewModel.closeGeneratedDialog.observe(GeneratedTextDialog.this, new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            if (aBoolean) {
                dismiss();
            }
        }
        });
        showMindFileViewModel.getIsDarkMode().observe(GeneratedTextDialog.this, new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            binding.constraintRoot.setBackgroundColor(AppConfig.getColor(aBoolean ? R.color.fill_color_333333 : R.color.fill_color_ffffff));
        }
        });
    }

    /**
     * Returns true only on the first call after a reset. The first call sees false, sets SHOWING
     * and returns true. Later calls return false until removeContentFragment clears the flag.
     */
    public boolean markShowing(){
        boolean showing = this.SHOWING;
        this.SHOWING = true;
        return !showing;
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        readScreenMetrics();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutSize(newConfig, 0, false);
    }

    /**
     * Missing arguments default to type 0 and empty strings. updateLayoutSize and configureWindow
     * call startsWith on routePath and rely on it not being null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = (getArguments() != null && getArguments().containsKey("type"))?getArguments().getInt("type"): 0;
        routePath = (getArguments() != null && getArguments().containsKey("routePath"))?getArguments().getString("routePath"): "";
        eventAiAction = (getArguments() != null && getArguments().containsKey("eventAiAction"))?getArguments().getString("eventAiAction"): "";
    }

    /**
     * The order matters: the fragment is cached before the adapter needs it, and the listener
     * attaches once binding exists.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogGeneratedTextBinding.inflate(inflater,container,false);
        createContentFragment();
        initViewPager();
        initLayoutListener();
        return binding.getRoot();
    }

    /**
     * Removes the content fragment and resets SHOWING, then notifies the optional listener set
     * through setOnBackEventListener.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        removeContentFragment();
        if(onBackEventListener != null){
            onBackEventListener.onBackPressed();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The chat type and aiChat routes use the large side-panel layout. Everything else gets a card
     * bounded by a device dimension and 80% of the screen. configScreenHeight adds the status bar
     * back onto the configuration height.
     */
    public final void updateLayoutSize(Configuration config, int offset, boolean haveKeyboard){
        if(type == GeneratedOptions.Options_Chat || routePath.startsWith("/edrawAi/aiChat")) {
            updateLargeLayout(config, offset, haveKeyboard);
            return;
        }

        int configScreenWidth = (int) (config.screenWidthDp * DensityUtil.getDensity(getContext()));
        int configScreenHeight = (int) (config.screenHeightDp * DensityUtil.getDensity(getContext()) + stateBarHeight);

        int maxWidth = Device.getInstance().isTablet()?  (int)AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_375): (int)AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_320);
        // Example: a width of 400dp at density 2 is 800px, so the cap is 640px unless the
        // dimension resolves smaller.
        maxWidth = (int) Math.min(configScreenWidth * 0.8, maxWidth);

        int maxHeight = Device.getInstance().isTablet()? (int)AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_600): (int)AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_350);
        maxHeight = (int) Math.min((configScreenHeight * 0.8), maxHeight);

        if(maxHeight > effectRect.height()){
            maxHeight = effectRect.height();
        }
        // The card is never shorter than 43.75% of the screen height above 1200px, or 50% at or
        // below it, even if effectRect is smaller. Example: H=1450 and maxHeight 600 give max(600,
        // 634.375), which is 634, minus a status bar of 50 gives 584.
        float hScale = configScreenHeight > 1200? 0.4375f: 0.5f;
        hScale = Math.max(maxHeight, hScale * configScreenHeight);
        maxHeight = (int) hScale;
        maxHeight -= stateBarHeight;
        // A small gap is used when there is an offset, and the zero dimension when there is none.
        // That gap is taken off the card height.
        int topOffset = offset > 0? (int)AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_15): (int)AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_0);

        ConstraintLayout.LayoutParams cardParams = (ConstraintLayout.LayoutParams) binding.cardGeneratedTextBg.getLayoutParams();
        if(cardParams == null){
            cardParams = new ConstraintLayout.LayoutParams(maxWidth, maxHeight - topOffset);
        }else{
            cardParams.width = maxWidth;
            cardParams.height = maxHeight - topOffset;
        }
        binding.cardGeneratedTextBg.setLayoutParams(cardParams);

        ConstraintLayout.LayoutParams viewSpaceParams = (ConstraintLayout.LayoutParams) binding.viewSpace.getLayoutParams();
        if(viewSpaceParams == null){
            viewSpaceParams = new ConstraintLayout.LayoutParams(0, offset);
        }else{
            viewSpaceParams.width = 0;
            viewSpaceParams.height = topOffset;
        }
        binding.viewSpace.setLayoutParams(viewSpaceParams);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if(markShowing()) {
           super.show(manager, tag);
        }
    }

    /**
     * A card of fixed width and right-aligned position, up to 90% of the screen height, capped by
     * the effective area minus the status bar.
     */
    public final void updateLargeLayout(Configuration config, int offset, boolean haveKeyboard) {
        int configScreenWidth = (int) (config.screenWidthDp * DensityUtil.getDensity(getContext()));
        int configScreenHeight = (int) (config.screenHeightDp * DensityUtil.getDensity(getContext()) + stateBarHeight);

        int maxWidth = (int)AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_375);

        int maxHeight = (int)AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_624);
        maxHeight = (int) Math.min((configScreenHeight * 0.9), maxHeight);

        if(maxHeight > effectRect.height()){
            maxHeight = effectRect.height() - stateBarHeight;
        }

        // A large gap is used only when there is neither an offset nor a keyboard. Otherwise the
        // small gap is used.
        int topOffset = offset <= 0 && !haveKeyboard? (int)AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_100): (int)AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_15);
        int rightOffset = (int)AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_64);
        int heightOffset;
        // In portrait a fixed amount is taken off the card height. In landscape (or a square
        // screen) the top gap is taken off instead.
        if(configScreenWidth < configScreenHeight) {
            heightOffset = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_80);
        }else{
            heightOffset = topOffset;
        }

        ConstraintLayout.LayoutParams cardParams = (ConstraintLayout.LayoutParams) binding.cardGeneratedTextBg.getLayoutParams();
        if(cardParams == null){
            cardParams = new ConstraintLayout.LayoutParams(maxWidth, maxHeight - heightOffset);
        }else{
            cardParams.width = maxWidth;
            cardParams.height = maxHeight - heightOffset;
        }
        // -1 clears the end constraint. The left margin then puts the card's right edge
        // rightOffset from the screen edge, because leftMargin + maxWidth + rightOffset equals the
        // screen width.
        cardParams.endToEnd = -1;
        cardParams.leftMargin = configScreenWidth - rightOffset - maxWidth;
        // In landscape the card is pinned to the root's top. In portrait the top constraint is
        // cleared, and an exactly zero offset enlarges the spacer to the 160 dimension.
        if(configScreenWidth > configScreenHeight){
            cardParams.topToTop = binding.constraintRoot.getId();
        }else{
            cardParams.topToTop = -1;
            topOffset = offset == 0? (int)AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_160): topOffset;
        }
        binding.cardGeneratedTextBg.setLayoutParams(cardParams);

        ConstraintLayout.LayoutParams viewSpaceParams = (ConstraintLayout.LayoutParams) binding.viewSpace.getLayoutParams();
        if(viewSpaceParams == null){
            viewSpaceParams = new ConstraintLayout.LayoutParams(0, topOffset);
        }else{
            viewSpaceParams.width = 0;
            viewSpaceParams.height = topOffset;
        }
        binding.viewSpace.setLayoutParams(viewSpaceParams);
    }
}
