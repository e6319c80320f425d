/*
 * Hosts a global search screen: an input bar above a non-swipeable ViewPager2 whose four pages are
 * search history, file results, recycle-bin results and favorites results. The launch extra
 * searchType picks which result page a search opens. Searches start from the keyboard action,
 * which posts the keyword to the activity-scoped SearchFileModel. A term pushed back through the
 * model's searchEvent fills the box and opens the same page. Back first leaves multi-select, then
 * lets the EDBackPressedDispatcher intercept, then returns to history, and only from history
 * closes the screen.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.ActivitySearchGlobalFileBinding;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupViewModel;
import com.melnoro.mindmaster.view.app_view.file.collect.CollectFragment;
import com.melnoro.mindmaster.view.app_view.file.recycle_bin.RecycleBinFragmentV2;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcher;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcherOwner;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchFileActivity extends EDBaseActivity implements EDBackPressedDispatcherOwner {
    /**
     * Owned here and exposed through getEDBackPressedDispatcher; onBackPressed consults it before
     * switching pages or finishing.
     */
    private final EDBackPressedDispatcher backPressedDispatcher = new EDBackPressedDispatcher(this);
    ActivitySearchGlobalFileBinding binding;
    // --------------获取参数
    int searchType;

    int cloudType;
    /**
     * List order is the page index: 0 history, 1 files, 2 recycle bin, 3 favorites. The show*Page
     * methods and the adapter both rely on this order.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    MultiSelectPopupViewModel multiSelectPopupViewModel;
    SearchFileModel searchFileModel;

    /**
     * 切换到文件页面*
     */
    public static void switchToFilePage(SearchFileActivity activity) {
        // The static switchTo* helpers only delegate to the matching show*Page method on the given
        // activity.
        activity.showFilePage();
    }

    /**
     * 切换到回收站页面*
     */
    public static void switchToRecycleBinPage(SearchFileActivity activity) {
        activity.showRecycleBinPage();
    }

    /**
     * 切换到收藏夹页面*
     */
    public static void switchToCollectPage(SearchFileActivity activity) {
        activity.showCollectPage();
    }

    /**
     * 切换到搜索历史首页*
     */
    public static void switchToHistoryPage(SearchFileActivity activity) {
        activity.showHistoryPage();
    }

    /**
     * 启动搜索页面*
     */
    public static void launch(Context context, int searchType, int cloudType) {
        Intent intent = new Intent(context, SearchFileActivity.class);
        // These extra keys must match the ones read in onCreate; a missing extra falls back to 0
        // there, which selects the file page.
        intent.putExtra("searchType", searchType);
        intent.putExtra("cloudType", cloudType);
        context.startActivity(intent);
    }

    @Override
    public void hideSoftInputDefault() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // Uses the search box's window token. HIDE_NOT_ALWAYS leaves a keyboard opened with
            // SHOW_FORCED on screen.
            inputManager.hideSoftInputFromWindow(binding.etSearchFile.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 默认返回拦截*
     */
    @Override
    public boolean onFallbackBackPressed() {
        // Returns true unconditionally, whatever the current page or selection state.
        return true;
    }

    @Override
    public void initParams() {
        // Both view models are scoped to this activity, so any request for them made through this
        // activity receives the same instances.
        multiSelectPopupViewModel = new ViewModelProvider(this).get(MultiSelectPopupViewModel.class);
        searchFileModel = new ViewModelProvider(this).get(SearchFileModel.class);
        searchFileModel.postFileType(0);
        searchFileModel.loadingEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                // Covers the pages with the loading frame while the model reports true, and
                // removes it from layout on false.
                binding.frameLoading.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
        searchFileModel.searchEvent.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A null term becomes "" so setSelection gets a valid index; the cursor lands
                // after the last character.
                String text = s != null ? s : "";
                binding.etSearchFile.setText(text);
                binding.etSearchFile.setSelection(text.length());
                hideSoftInputDefault();
                // Same mapping as the keyboard action: 0 opens files, 3 the recycle bin, 2
                // favorites; any other value leaves the current page showing.
                if (searchType == 0) {
                    switchToFilePage(SearchFileActivity.this);
                } else if (searchType == 3) {
                    switchToRecycleBinPage(SearchFileActivity.this);
                } else if (searchType == 2) {
                    switchToCollectPage(SearchFileActivity.this);
                }
            }
        });
    }

    /**
     * 初始化布局*
     */
    public final void initViews() {
        // Pushes content below the status bar by padding the root with its height.
        binding.constraintRoot.setPadding(0, DeviceInfoUtils.getStatusBarHeight(this), 0, 0);
        // Initial icon tint: dark only when the box is focused and holds text, grey otherwise. The
        // focus and text listeners below keep it updated.
        binding.ivSearchIcon.setColorFilter(AppConfig.getColor(binding.etSearchFile.hasFocus() && !TextUtils.isEmpty(binding.etSearchFile.getText()) ? R.color.fill_color_000000 : R.color.fill_color_C4C4C4));
        if (searchType == 0 && DeviceInfoUtils.isLargeScreen(this)) {
            binding.etSearchFile.setHint(getString(R.string.tip_search_all_file_hint));
        }
        //限制在最大560的宽度
        if (DeviceInfoUtils.isLargeScreen(this)) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.constraintSearchTitle.getLayoutParams();
            // On large screens the title bar width is the smaller of the 560 dimension and the
            // screen width. On a 480-pixel-wide screen it is 480.
            layoutParams.width = (int) Math.min(AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_560), DeviceInfoUtils.getScreenWidth(this));
        }
        //----------------- 点击动作
        binding.ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        binding.ivSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires afterTextChanged, which tints the icon dark, before
                // the history page is shown.
                binding.etSearchFile.setText("");
                // 点击清空搜索词跳到搜索历史页
                switchToHistoryPage(SearchFileActivity.this);
            }
        });
        binding.etSearchFile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the search, done, go and next IME actions. It also accepts a hardware
                // Enter key-down delivered with an unspecified action, so key-up events and other
                // keys fall through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        && event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)
                ) {
                    //根据搜索类型跳到不同的页面
                    if (searchType == 0) {
                        // The result page is selected before the keyword is posted, so that page
                        // is current when the model publishes the search.
                        switchToFilePage(SearchFileActivity.this);
                    } else if (searchType == 3) {
                        switchToRecycleBinPage(SearchFileActivity.this);
                    } else if (searchType == 2) {
                        switchToCollectPage(SearchFileActivity.this);
                    }
                    hideSoftInputDefault();
                    // 发起搜索请求
                    String searchStr = binding.etSearchFile.getText().toString();
                    // The raw box text is posted untrimmed, including an empty string.
                    searchFileModel.postSearchKeyword(searchStr);
                    searchFileModel.postSearchHistory("");
                    BaseStatisticsUtils.reportEventWithParam("search_click", "search_type", "全局搜索");
                    return true;
                }
                return false; // 返回false来让系统处理其他情况
            }
        });
        binding.etSearchFile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit and tints dark regardless of focus or emptiness; the focus
                // listener recomputes the tint from both.
                binding.ivSearchIcon.setColorFilter(AppConfig.getColor(R.color.fill_color_000000));
            }
        });
        binding.etSearchFile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Dark only when this box gains focus and has text; losing focus or an empty box
                // gives grey.
                binding.ivSearchIcon.setColorFilter(AppConfig.getColor(v == binding.etSearchFile && hasFocus && !TextUtils.isEmpty(binding.etSearchFile.getText()) ? R.color.fill_color_000000 : R.color.fill_color_C4C4C4));
            }
        });
        // Fragments are created once here in page-index order and handed out as-is by
        // SearchAdapter.
        fragmentList.add(new SearchHistoryFragment());
        fragmentList.add(new SearchFileFragment());
        fragmentList.add(RecycleBinFragmentV2.newInstance(true));
        fragmentList.add(CollectFragment.newInstance(true));
        binding.viewpagerSearch.setAdapter(new SearchAdapter(this));
        // Swiping is disabled, so pages change only through setCurrentItem calls in the show*Page
        // methods.
        binding.viewpagerSearch.setUserInputEnabled(false);
    }

    /**
     * 切换到搜索历史列表页面*
     */
    public final void showHistoryPage() {
        // Each show*Page call jumps without smooth scrolling.
        binding.viewpagerSearch.setCurrentItem(0, false);
    }

    /**
     * 切换到收藏列表页面*
     */
    public final void showCollectPage() {
        binding.viewpagerSearch.setCurrentItem(3, false);
    }

    /**
     * 切换到全部文件列表页面*
     */
    public final void showFilePage() {
        binding.viewpagerSearch.setCurrentItem(1, false);
    }

    /**
     * 切换到回收站列表页面*
     */
    public final void showRecycleBinPage() {
        binding.viewpagerSearch.setCurrentItem(2, false);
    }

    /**
     * 处理返回键*
     * 如果正在多选，则首先退出多选
     * 如果当前处于列表页面，则点击返回后回到搜索历史列表
     * 如果当前处于搜索历史页面，则关闭当前页面
     */
    @Override
    public void onBackPressed() {
        // Multi-select takes priority: leaving it consumes this back press and does not change the
        // page.
        if (multiSelectPopupViewModel.isSelectMode()) {
            multiSelectPopupViewModel.setSelectMode(false);
        } else {
            // A false result from the dispatcher ends handling here, so neither the page switch
            // nor finishing happens.
            if (!backPressedDispatcher.dispatchOnBackPressed()) {
                return;
            }
            // Any result page returns to history first; only a back press on the history page
            // reaches the default handling.
            if (binding.viewpagerSearch.getCurrentItem() != 0) {
                showHistoryPage();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With no intent the activity finishes before binding is created or initViews runs.
        if (intent == null) {
            finish();
            return;
        }
        searchType = intent.getIntExtra("searchType", 0);
        cloudType = intent.getIntExtra("cloudType", 0);
        // Binding must exist before initViews, which reads views from it throughout.
        binding = ActivitySearchGlobalFileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
    }

    @Override
    public EDBackPressedDispatcher getEDBackPressedDispatcher() {
        return backPressedDispatcher;
    }

    public class SearchAdapter extends FragmentStateAdapter {

        public SearchAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the prebuilt instance at this index rather than creating a new fragment; the
            // page count equals the list size.
            return fragmentList.get(position);
        }

        @Override
        public int getItemCount() {
            return fragmentList.size();
        }
    }
}
