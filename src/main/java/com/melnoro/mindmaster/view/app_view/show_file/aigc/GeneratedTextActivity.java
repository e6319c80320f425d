/*
 * Hosts one AI content fragment in a single-page ViewPager2 and keeps a spacer view sized to the
 * part of the window that stays visible. onCreate reads the intent extras, inflates the binding,
 * then builds the pager and starts the layout listener. effectRect is the state shared between
 * that listener and adjustViewSpace. initParams wires three observers: LiveDataBus route events
 * open a GeneratedTextDialog, a true closeGeneratedDialog finishes the activity, and dark-mode
 * changes recolour the card.
 */
package com.melnoro.mindmaster.view.app_view.show_file.aigc;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.mindmaster.databinding.DialogGeneratedTarotBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.InsertFileOpe;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcher;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcherOwner;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

public class GeneratedTextActivity extends EDBaseActivity implements EDBackPressedDispatcherOwner {
    ShowMindFileViewModel showMindFileViewModel;
    DialogGeneratedTarotBinding binding;
    String eventAiAction;
    String eventAiType;

    Rect effectRect = new Rect();
    GeneratedTextViewModel generatedViewModel;
    int statusHeight;
    int type;

    public static boolean SHOWING = false;
    private final EDBackPressedDispatcher backPressedDispatcher = new EDBackPressedDispatcher(this);

    @Override
    public void initParams(){
        showMindFileViewModel = new ViewModelProvider(GeneratedTextActivity.this).get(ShowMindFileViewModel.class);
        generatedViewModel = new ViewModelProvider(GeneratedTextActivity.this).get(GeneratedTextViewModel.class);
        // The path string doubles as a type code. "3" is an integer, so it goes to
        // createWithType(3, action). "/aiDraw?x=1" is not, so it goes to createWithRoutePath. The
        // dialog's own markShowing guard stops the same instance from being shown twice.
        LiveDataBus.get().with("bus_key_ai_route_path_note_activity", InsertFileOpe.GeneratedAiRouteEvent.class)
                .observe(GeneratedTextActivity.this, new Observer<InsertFileOpe.GeneratedAiRouteEvent>() {
                    @Override
                    public void onChanged(InsertFileOpe.GeneratedAiRouteEvent o) {
                        GeneratedTextDialog generatedTextDialog;
                        if(StringUtils.isInteger(o.path)) {
                            generatedTextDialog = GeneratedTextDialog.createWithType(StringUtils.parseIntSafe(o.path), o.eventAiAction);
                        }else {
                            generatedTextDialog = GeneratedTextDialog.createWithRoutePath(o.path);
                        }
                        generatedTextDialog.show(getSupportFragmentManager(), "generatedTextDialog");
                    }
                });
        // The ViewModel is scoped to this activity, so fragments that share the activity's
        // ViewModelStore can close the whole screen by posting true here.
        generatedViewModel.closeGeneratedDialog.observe(GeneratedTextActivity.this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        if (aBoolean) {
                            GeneratedTextActivity.this.finish();
                        }
                    }
                });
        showMindFileViewModel.getIsDarkMode().observe(GeneratedTextActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                binding.cardGeneratedTextBg.setCardBackgroundColor(AppConfig.getColor(aBoolean ? R.color.fill_color_333333 : R.color.fill_color_ffffff));
            }
        });
    }
    /**
     * Limits the spacer so that the effective content height plus the spacer never exceeds the
     * configuration's screen height. Example: screenHeightDp 800 at density 2 gives 1600px. If
     * effectRect is 1000px tall and offset is 800, then 1800 > 1600, so offset becomes 600. Width
     * 0 means match-constraint in ConstraintLayout.
     */
    public final void adjustViewSpace(Configuration newConfig, int offset) {
        int screenHeight = (int) (newConfig.screenHeightDp * DensityUtil.getDensity(GeneratedTextActivity.this));
        int height = Math.min(effectRect.height(), screenHeight);
        if (screenHeight < (height + offset)) {
            offset = screenHeight - height;
        }
        ConstraintLayout.LayoutParams viewSpaceParams = (ConstraintLayout.LayoutParams) binding.viewSpace.getLayoutParams();
        if(viewSpaceParams == null){
            viewSpaceParams = new ConstraintLayout.LayoutParams(0, offset);
        }else{
            viewSpaceParams.width = 0;
            viewSpaceParams.height = offset;
        }
        binding.viewSpace.setLayoutParams(viewSpaceParams);
    }

    public final void initWindow() {
    }

    public final void initLayoutListener() {
        // Seeds effectRect with the full screen and starts the spacer at zero height, so the first
        // layout pass has a baseline to compare against.
        effectRect.set(0, 0, DeviceInfoUtils.getScreenWidth(GeneratedTextActivity.this), DeviceInfoUtils.getScreenHeight(GeneratedTextActivity.this));
        adjustViewSpace(getResources().getConfiguration(), 0);
        binding.constraintRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // When the visible display frame ends above the root's bottom, part of the window
                // is covered, for example by the soft keyboard. In that case the visible frame
                // becomes the effective area.
                Rect visibleRect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
                int rootInvisibleHeight = visibleRect.bottom;
                if(rootInvisibleHeight < bottom){
                    // Top is compared with 0 because effectRect.top is always forced to 0 below.
                    // Returning on an unchanged rectangle avoids setting layout params again from
                    // inside a layout pass.
                    if(effectRect.left == visibleRect.left && effectRect.top == 0 && effectRect.right == visibleRect.right && effectRect.bottom == visibleRect.bottom){
                        return;
                    }
                    effectRect.set(visibleRect);
                }else{
                    if(effectRect.left == left && effectRect.top == top && effectRect.right == right && effectRect.bottom == bottom){
                        return;
                    }
                    effectRect.set(left, top, right, bottom);
                }
                effectRect.top = 0;
                // The spacer takes up the covered height. Example: root bottom 2000 and visible
                // bottom 1200 give an offset of 800, which adjustViewSpace may then clamp.
                int offset = Math.abs(bottom - effectRect.bottom);
                adjustViewSpace(getResources().getConfiguration(), offset);
            }
        });
    }
    public final void initViewPager() {
        statusHeight = DeviceInfoUtils.getStatusBarHeight(GeneratedTextActivity.this);
        // There is only ever one page. A type that matches none of the three options falls through
        // to GeneratedLenovoFragment.
        binding.viewpagerGeneratedText.setAdapter(new FragmentStateAdapter(GeneratedTextActivity.this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if(type == GeneratedOptions.Options_Chat){
                    return new GeneratedChatFragment(eventAiAction);
                }else if(type == GeneratedOptions.Options_Translate){
                    return new GeneratedTranslateFragment(eventAiAction);
                }else if(type == GeneratedOptions.Options_Note){
                    return new GeneratedNoteFragment(eventAiAction);
                }else{
                    return new GeneratedLenovoFragment(eventAiAction);
                }
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        // The initial card colour is taken from DarkConst only when a document is active.
        // Otherwise the layout's own colour stays until the dark-mode observer fires.
        if(DocManager.getActiveDocument() != null){
            binding.cardGeneratedTextBg.setCardBackgroundColor(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_333333 : R.color.fill_color_ffffff));
        }
    }

    @Override
    public boolean onFallbackBackPressed() {
        return false;
    }

    /**
     * The dispatcher's result decides whether the default back handling runs, and that default
     * finishes this activity.
     */
    @Override
    public void onBackPressed() {
        if (getEDBackPressedDispatcher().dispatchOnBackPressed()) {
            super.onBackPressed();
        }
    }
    
    @Override
    public EDBackPressedDispatcher getEDBackPressedDispatcher() {
        return backPressedDispatcher;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a rotation or resize the spacer is recomputed against the new screen height with a
        // zero offset, until the next layout change supplies a real one.
        adjustViewSpace(newConfig, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an intent the values are 0 and empty strings. An intent that lacks a key gives
        // null for the string extras.
        type = getIntent() != null? getIntent().getIntExtra("type",0): 0;
        eventAiAction = getIntent() != null? getIntent().getStringExtra("eventAiAction"): "";
        eventAiType = getIntent() != null? getIntent().getStringExtra("eventAiType"): "";
        binding = DialogGeneratedTarotBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // binding must be set before these three calls, because initViewPager and
        // initLayoutListener both use it.
        initWindow();
        initViewPager();
        initLayoutListener();
    }
}
