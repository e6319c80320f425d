/*
 * Drives a file search screen: a text field with a persisted history of chips, a result list whose
 * content follows currentMode (0 keyword search, 1 templates, 2 recent, 3 shared, 4 collections, 5
 * inside a folder) and a bottom sheet of batch file operations. Typing or tapping history ends in
 * triggerRefresh, which either starts a load via handleSearchInput or filters data the adapter
 * already holds; loads return through LiveData observers from initViewModel, which fill
 * resultAdapter and call refreshSearchResults to choose between results, history and empty view.
 * Opening a file goes through downloadAndOpenMapFile, MindFileOpenTask, the repository's open
 * event and mapFileLauncher.
 */
package com.melnoro.mindmaster.view.app_view.file.file_search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.data.EDPublish;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.community.detail.MapInfoActivity;
import com.melnoro.mindmaster.view.app_view.show_file.ShowContainerActivity;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;

import app.common.base.analytics.Analytics;
import app.common.base.thread.ThreadPool;
import app.common.cloud.event.CollectionListResult;
import app.common.cloud.event.FileListResult;
import app.common.cloud.event.NoteResult;
import app.common.cloud.event.RecentListResult;
import app.common.cloud.event.RenameResult;
import app.common.cloud.event.SharedListResult;
import app.common.cloud.event.TagResult;
import app.common.cloud.event.TemplateListResult;
import app.common.cloud.model.FileAttribute;
import app.common.data.FileDatabase;
import app.common.data.entity.FileRecord;
import app.common.data.io.MapFileUtils;
import app.common.main.base.download.DownloadListener;
import app.common.main.base.download.DownloadManager;
import app.common.main.base.model.BaseResponse;
import app.common.main.base.model.SearchState;
import app.common.main.base.model.SearchViewModel;
import app.common.main.databinding.SearchFileBinding;
import app.common.main.view.page.account.UserInfoManager;
import app.common.main.view.page.community.repository.CommunityRepository;
import app.common.main.view.page.community.viewmodel.CommunityViewModel;
import app.common.main.view.page.dialog.PasswordDialogFragment;
import app.common.main.view.page.file.FileOperationFragment;
import app.common.main.view.page.file.FileOperationState;
import app.common.main.view.page.file.cloud.CloudFileAdapter;
import app.common.main.view.page.file.cloud.CopyFileDialogFragment;
import app.common.main.view.page.file.cloud.OpenFileHelper;
import app.common.main.view.page.file.cloud.UserViewModel;
import app.common.main.view.page.file.collection.CollectionAdapter;
import app.common.main.view.page.file.info.FileInfoDialog;
import app.common.main.view.page.file.search.FileActionHandler;
import app.common.main.view.page.file.search.SearchFileViewModel;
import app.common.main.view.page.file.search.SearchResultAdapter;
import app.common.main.view.page.file.share.ShareFileDialog;
import app.common.main.view.page.file.share.SharedFileAdapter;
import app.common.main.view.page.file.sort.DefaultSortConfig;
import app.common.main.view.page.file.sort.SortConfig;
import app.common.main.view.page.home.HomeViewModel;
import app.common.main.view.page.home.export.ExportDialogs;
import app.common.main.view.page.preview.cache.PreviewCache;
import app.common.main.view.page.template.TemplateSearchViewModel;
import app.common.main.view.util.AppContext;
import app.common.main.view.util.BaseDialogFragment;
import app.common.main.view.util.TrackHelper;
import app.common.ui.ToastUtil;
import app.common.util.ClickUtils;
import app.common.util.DensityUtils;
import app.common.util.FileLog;
import app.common.util.FileUtils;
import app.common.util.LogUtils;
import app.common.util.NetworkUtils;
import app.common.util.Prefs;
import app.common.util.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class SearchFileActivity extends EDBaseActivity implements View.OnClickListener, EDPermissionChecker.PermissionCallback {

    /**
     * View binding inflated in onCreate; every view access in this class goes through it, so
     * nothing that touches the screen may run before it is set.
     */
    public SearchFileBinding binding;
    /**
     * 搜索界面的适配器
     */
    public SearchResultAdapter resultAdapter;
    /**
     * Only its logoutResult is observed here.
     */
    public UserViewModel userViewModel;
    /**
     * 搜索业务的viewmode
     */
    public SearchViewModel searchViewModel;
    /**
     * Used only when cloudType is 2: handleSearchInput sends every non-empty keyword to it, and
     * its searcher state appends the results to the adapter.
     */
    public TemplateSearchViewModel cloudSearchViewModel;
    /**
     * Central view model for this screen: it holds the history, file, attribute and share
     * repositories and the operation state that drives the bottom-sheet panel.
     */
    public SearchFileViewModel fileListViewModel;
    /**
     * Only its share event is observed; it opens the share dialog for the current file list.
     */
    public HomeViewModel sortViewModel;
    /**
     * Receives like and collect actions from the adapter; its repository's action result updates
     * the collect state of the rows.
     */
    public CommunityViewModel favoriteViewModel;
    /**
     * Both listeners are built by initCallbacks and handed over in onCreate, which therefore calls
     * initCallbacks first; otherwise null would be passed on.
     */
    public SearchResultAdapter.Listener adapterListener;
    public FileActionHandler.Callback fileActionCallback;
    /**
     * Created once in initViews in search mode and reused; updateOperationPanel looks it up by the
     * tag 'fileOpeFragment' to tell the first opening of the panel from later ones.
     */
    public FileOperationFragment fileOperationFragment;
    /**
     * Created on the first non-negative copy-dialog event and kept, so later events show the same
     * dialog instance.
     */
    public CopyFileDialogFragment copyFileDialog;
    public BottomSheetBehavior<ConstraintLayout> bottomSheetBehavior;
    public FileActionHandler fileActionHandler;
    /**
     * Measured once in initViews; each history chip's title is capped at this width minus 36 dp.
     */
    public int screenWidth;
    /**
     * Newest entry first, without duplicates, at most maxHistorySize entries. The list is changed
     * in place (add, remove, clear), so the one returned by historyRepository.load must be
     * modifiable.
     */
    public List<String> searchHistory;
    /**
     * When a new keyword arrives with ten entries already stored, it is inserted at index 0 and
     * the entry now at index 10, the oldest, is dropped.
     */
    public int maxHistorySize = 10;

    // 当前列表类型，5 表示进入了文件夹内部
    public int currentMode = 0;
    /**
     * Latest text of the search field, kept current by the text watcher and the editor action;
     * observers use it to filter data that arrives later.
     */
    public String keyword = "";
    /**
     * Folder shown while currentMode is 5, null otherwise; onBackPressed reads its parent id, so
     * it must be set whenever the mode is 5.
     */
    public CloudMapFileVO currentFile;
    /**
     * Only used in onCreate, to turn the sort type stored in settings into the sort mode the
     * adapter is attached with.
     */
    public final SortConfig selectionManager = new DefaultSortConfig();
    // 启动方传入的云类型
    public int cloudType;

    public SearchFileActivity() {
    }

    /**
     * Extras are read in onCreate, where a missing searchType or cloudType falls back to 0, which
     * means keyword search over personalSearch.
     */
    public static void startSearchActivity(Context context, int searchType, int cloudType) {
        Intent intent = new Intent(context, SearchFileActivity.class);
        intent.putExtra("searchType", searchType);
        intent.putExtra("cloudType", cloudType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // Both extras are stored before super.onCreate; initViewModel picks which search source to
        // observe from cloudType, so the value has to be in place before the view models are
        // wired.
        currentMode = intent.getIntExtra("searchType", 0);
        cloudType = intent.getIntExtra("cloudType", 0);
        super.onCreate(savedInstanceState);
        binding = SearchFileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Top padding equal to the status bar height keeps the content below the status bar.
        binding.getRoot().setPadding(0, ScreenUtils.getStatusBarHeight(getApplication()), 0, 0);
        fileActionHandler = new FileActionHandler();
        // resultAdapter must exist before initViews, which already calls it through
        // handleSearchInput (clear, hasTemplates and similar).
        resultAdapter = new SearchResultAdapter();
        initCallbacks();
        initViews();
        resultAdapter.setListener(adapterListener);
        fileActionHandler.setCallback(fileActionCallback);
        int sortMode = selectionManager.getSortMode(AppContext.getSettings().getSortType());
        // The adapter is attached in the mode given by the launcher; a bottom padding of 0 is set
        // until the operation sheet expands.
        resultAdapter.attach(binding.resultRecyclerView, currentMode, sortMode);
        resultAdapter.setBottomPadding(currentMode, 0);
    }

    /**
     * Rebuilds every chip from searchHistory: existing children are removed first so repeated
     * calls never duplicate chips. Each chip's title width is capped at screenWidth minus 36 dp,
     * e.g. 1080 px minus 108 px = 972 px at density 3, and its height comes from the
     * search_history_width dimension.
     */
    public final void renderHistoryChips() {
        binding.historyFlowLayout.removeAllViews();
        for (int i = 0; i < searchHistory.size(); i++) {
            int maxWidthPx = screenWidth - DensityUtils.dp2px(this, 36.0F);
            final String label = searchHistory.get(i);
            View itemView = LayoutInflater.from(this).inflate(R.layout.ed_layout_home_history_item, binding.historyFlowLayout, false);
            final TextView title = (TextView) itemView.findViewById(R.id.tvTitle);
            title.setText(label);
            ImageView deleteBtn = (ImageView) itemView.findViewById(R.id.ivDelete);
            title.setMaxWidth(maxWidthPx);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            int height = (int) getResources().getDimension(R.dimen.search_history_width);
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            } else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = height;
            }
            itemView.setLayoutParams(params);
            // Deletion goes by the chip's text; since history holds no duplicates, the one
            // matching entry is removed. When the last chip goes, the flow layout's top margin
            // drops to 0, and with an empty history the empty view is shown in state 8. The list
            // is saved right away.
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchHistory.remove(title.getText().toString());
                    binding.historyFlowLayout.removeView(itemView);
                    if (binding.historyFlowLayout.getChildCount() == 0) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.historyFlowLayout.getLayoutParams();
                        if (layoutParams == null) {
                            layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        layoutParams.topMargin = 0;
                        binding.historyFlowLayout.setLayoutParams(layoutParams);
                    }
                    if (searchHistory.size() == 0) {
                        binding.historyLayout.setVisibility(View.GONE);
                        binding.emptyView.setVisibility(View.VISIBLE);
                        binding.emptyView.setState(8);
                    }
                    saveHistory();
                }
            });
            // Setting the text fires the text watcher, which copies the label into keyword before
            // triggerRefresh reads the field; the entry keeps its place in history.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.searchEdit.setText(label);
                    binding.searchEdit.setSelection(label.length());
                    hideKeyboard();
                    triggerRefresh();
                }
            });
            binding.historyFlowLayout.addView(itemView);
            // A 16 dp top margin is applied once chips exist; layout params are reassigned only
            // when the margin differs, so each further chip causes no extra update.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.historyFlowLayout.getLayoutParams();
            int topPx = DensityUtils.dp2px(AppContext.getContext(), 16.0F);
            if (layoutParams.topMargin != topPx) {
                layoutParams.topMargin = topPx;
                binding.historyFlowLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Reads the field itself rather than keyword. Empty text hides results and shows the history,
     * or the empty view in state 8 when there is no history. Otherwise loading is shown and
     * handleSearchInput is asked to start a request; if it declines, refreshSearchResults filters
     * local data and hides loading. E.g. in mode 2 with recent files already loaded,
     * handleSearchInput returns false and filterRecent runs at once.
     */
    public final void triggerRefresh() {
        String key = binding.searchEdit.getText().toString();
        boolean empty = TextUtils.isEmpty(key);
        if (empty) {
            binding.resultLayout.setVisibility(View.GONE);
            binding.emptyView.setVisibility(searchHistory.size() > 0 ? View.GONE : View.VISIBLE);
            binding.emptyView.setState(searchHistory.size() == 0 ? 8 : 7);
            binding.historyLayout.setVisibility(searchHistory.size() > 0 ? View.VISIBLE : View.GONE);
        } else {
            showLoading();
            if (!handleSearchInput(currentMode, key)) {
                refreshSearchResults(currentMode, key);
            }
        }
    }

    /**
     * Replaces the list created in initViews with the stored history.
     */
    public final void loadHistory() {
        searchHistory = fileListViewModel.historyRepository.load();
    }

    /**
     * 保存搜索历史数据
     */
    public void saveHistory() {
        // Called after a chip is deleted, after history is cleared and in onStop; keywords added
        // from the keyboard are only written at onStop.
        fileListViewModel.historyRepository.save(searchHistory);
    }

    /**
     * Builds the screen state in order: listeners, then stored history and its chips, then the
     * visibility of history versus empty view, a preload for the current mode, the operation
     * fragment, the bottom sheet and finally a reset of the operation state.
     */
    public final void initViews() {
        searchHistory = new ArrayList<>();
        screenWidth = ScreenUtils.getScreenWidth(this);
        binding.historyFlowLayout.setChildPadding(DensityUtils.dp2px(this, 12.0F));
        binding.backButton.setOnClickListener(this);
        binding.clearTextButton.setOnClickListener(this);
        binding.historyLayout.setOnClickListener(this);
        binding.searchEdit.setOnClickListener(this);
        binding.clearHistoryButton.setOnClickListener(this);
        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, done, go and next actions from the soft keyboard count as a submit, as
                // does a hardware Enter press (IME_NULL with ACTION_DOWN). event is only
                // dereferenced in the IME_NULL case, after the short-circuit has already matched
                // actionId.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT || (actionId == EditorInfo.IME_NULL && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    hideKeyboard();
                    keyword = binding.searchEdit.getText().toString();
                    // A non-empty keyword not yet in history goes to the front; a repeated keyword
                    // keeps its old position. Chips are redrawn only when the list changed, and
                    // returning true consumes the submit.
                    if (!TextUtils.isEmpty(keyword) && !searchHistory.contains(keyword)) {
                        searchHistory.add(0, keyword);
                        if (searchHistory.size() > maxHistorySize) {
                            searchHistory.remove(searchHistory.size() - 1);
                        }
                        renderHistoryChips();
                    }
                    triggerRefresh();
                    return true;
                }
                return false;
            }
        });
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // keyword follows every edit. While results are visible nothing else changes, so
                // typing over a shown result keeps it until the next submit; otherwise clearing
                // the text brings back history or the empty view, whose state is set to 8.
                keyword = s.toString();
                boolean empty = TextUtils.isEmpty(keyword);
                if (binding.resultLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (empty) {
                    binding.historyLayout.setVisibility(searchHistory.size() > 0 ? View.VISIBLE : View.GONE);
                    binding.emptyView.setVisibility(searchHistory.size() > 0 ? View.GONE : View.VISIBLE);
                }
                binding.emptyView.setState(8);
            }
        });
        loadHistory();
        renderHistoryChips();
        binding.historyLayout.setVisibility(searchHistory.size() > 0 ? View.VISIBLE : View.GONE);
        binding.emptyView.setVisibility(searchHistory.size() > 0 ? View.GONE : View.VISIBLE);
        binding.emptyView.setState(searchHistory.size() == 0 ? 8 : 7);
        // With an empty keyword, cloudType 2 and mode 0 return at once; otherwise modes 1 to 4
        // load their full list now so later keywords can be filtered locally, and their observers
        // skip refreshSearchResults while keyword is still empty.
        handleSearchInput(currentMode, "");
        if (fileOperationFragment == null) fileOperationFragment = new FileOperationFragment();
        fileOperationFragment.setSearchMode(true);
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet);
        bottomSheetBehavior.n0(false);
        bottomSheetBehavior.y0(BottomSheetBehavior.STATE_HIDDEN);
        //初始化bs状态的回调
        bottomSheetBehavior.S(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // When the sheet expands on a tablet, the list gets bottom padding and bottomSpace
                // a height equal to the sheet's height, so rows can still scroll out from under
                // it; on phones padding stays 0. Hiding resets padding to 0 and bottomSpace to
                // WRAP_CONTENT. Other states change nothing.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    //正文下移，展开区域动态获取
                    if (AppContext.getSettings().isTablet()) {
                        int height = binding.bottomSheet.getHeight();
                        resultAdapter.setBottomPadding(currentMode, height);
                        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) binding.bottomSpace.getLayoutParams();
                        if (layoutParams1 != null) {
                            layoutParams1.height = height;
                        }
                    } else {
                        resultAdapter.setBottomPadding(currentMode, 0);
                    }
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    resultAdapter.setBottomPadding(currentMode, 0);
                    ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) binding.bottomSpace.getLayoutParams();
                    if (layoutParams1 != null) {
                        layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }
            }
        });
        // Operation state is reset with 0, -1 and the cloud type; onResume repeats the same reset.
        fileListViewModel.operationState.reset(0, -1, cloudType);
    }

    /**
     * Returns true when the caller must not filter now: a load was started whose observer later
     * calls refreshSearchResults, or mode 1 was offline and got an empty template list. For
     * cloudType 2 the mode is ignored and each non-empty keyword clears the adapter and goes to
     * cloudSearchViewModel; mode 0 likewise sends each non-empty keyword to searchFiles. Modes 1
     * to 4 request their list only while the adapter holds none. An empty keyword in mode 0 or
     * cloudType 2, mode 5 and unknown modes return false.
     */
    public final boolean handleSearchInput(int type, String keyword) {
        if (cloudType == 2) {
            if (TextUtils.isEmpty(keyword)) {
                return false;
            }
            resultAdapter.clear();
            cloudSearchViewModel.search(keyword);
            return true;
        } else {
            switch (type) {
                case 0:
                    if (TextUtils.isEmpty(keyword)) {
                        return false;
                    }
                    resultAdapter.clear();
                    fileListViewModel.searchFiles(keyword);
                    return true;
                case 1:
                    if (!resultAdapter.hasTemplates()) {
                        if (NetworkUtils.isConnected(SearchFileActivity.this)) {
                            fileListViewModel.loadTemplates();
                        } else {
                            resultAdapter.setTemplates(new ArrayList<>());
                        }
                        return true;
                    }
                    return false;
                case 2:
                    if (!resultAdapter.hasRecent()) {
                        fileListViewModel.loadRecent();
                        return true;
                    }
                    return false;
                case 3:
                    if (!resultAdapter.hasShared()) {
                        fileListViewModel.loadShared();
                        return true;
                    }
                    return false;
                case 4:
                    if (!resultAdapter.hasCollections()) {
                        fileListViewModel.loadCollections();
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }
    }

    /**
     * Builds the adapter listener and the file action callback as anonymous classes; they read
     * activity fields such as currentMode when invoked, not when built.
     */
    public final void initCallbacks() {
        adapterListener = new SearchResultAdapter.Listener() {
            @Override
            public void onItemClick(CloudMapFileVO file) {
                LogUtils.debug("SearchFileActivity", "openFile start");
                // Null items and clicks that ClickUtils counts as too fast are dropped before
                // anything opens.
                if (file == null || ClickUtils.isFastClick()) {
                    return;
                }
                LogUtils.debug("SearchFileActivity", "openFile isFastClick2 pass");
                // In mode 0 a file is downloaded and opened, while a folder switches to mode 5:
                // the search field and its icons are hidden behind the folder title, the adapter
                // switches mode and the folder is opened with flag true. Inside mode 5 a subfolder
                // only changes title and currentFile and is opened with flag false. In any other
                // mode a click does nothing here.
                switch (currentMode) {
                    case 0:
                        //如果是文件，弹出打开文件弹窗
                        if (file.isFile()) {
                            LogUtils.debug("SearchFileActivity", "openFile isFile pass");
                            downloadAndOpenMapFile(file);
                            //如果是文件夹，进行下钻
                        } else {
                            currentMode = 5;
                            binding.searchEdit.setVisibility(View.INVISIBLE);
                            binding.clearTextButton.setVisibility(View.INVISIBLE);
                            binding.searchIcon.setVisibility(View.INVISIBLE);
                            binding.folderTitle.setVisibility(View.VISIBLE);
                            binding.folderTitle.setText(file.getName());
                            currentFile = file;
                            resultAdapter.switchMode(binding.resultRecyclerView, currentMode);
                            applySelectAll(true);
                        }
                        break;
                    case 5:
                        if (file.isFile()) {
                            downloadAndOpenMapFile(file);
                        } else {
                            binding.folderTitle.setText(file.getName());
                            currentFile = file;
                            applySelectAll(false);
                        }
                        break;
                }
            }

            @Override
            public void onAction(int fileId, int position, String category, int value) {
                // Only 'like' and 'collect' are handled, both by row position and value; fileId is
                // not read and other categories are ignored.
                if ("like".equals(category)) {
                    favoriteViewModel.like(position, value);
                } else if ("collect".equals(category)) {
                    favoriteViewModel.collect(position, value);
                }
            }

            @Override
            public void onPublishClick(EDPublish publish) {
                // Opens the template info page through publishLauncher; its result comes back in
                // that launcher's callback.
                publishLauncher.launch(publish);
            }

            @Override
            public void onSelectionChanged(FileOperationState.Selection info) {
                // The panel is opened on a selection change while f0() differs from
                // STATE_EXPANDED.
                if (bottomSheetBehavior.f0() != BottomSheetBehavior.STATE_EXPANDED) {
                    updateOperationPanel(1, -1);
                }
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.bottomSpace.getLayoutParams();
                if (layoutParams != null) {
                    // By operator precedence this reads (type != 0 and mode != 5) or count != 1 or
                    // not a file. So the file_option_size height is used only for exactly one
                    // selected file with type 0 or in mode 5; e.g. two selected files get
                    // top_search_size. With no selection, count != 1 already holds, so get(0) is
                    // never reached.
                    if (info.type != 0 && currentMode != 5 || info.files.size() != 1 || !info.files.get(0).isFile()) {
                        layoutParams.height = (int) getResources().getDimension(R.dimen.top_search_size);
                    } else {
                        layoutParams.height = (int) getResources().getDimension(R.dimen.file_option_size);
                    }
                }
                fileListViewModel.operationState.setSelection(info);
            }

            @Override
            public int getType() {
                // Lets the adapter see the mode at call time, since currentMode changes when
                // entering and leaving folders.
                return currentMode;
            }
        };
        fileActionCallback = new FileActionHandler.Callback() {
            @Override
            public void onAttributeChanged(int fileId, FileAttribute value) {
                fileListViewModel.attributeRepository.update(fileId, value);
            }

            @Override
            public void showMessage(String message) {
                // Posting to contentLayout moves the toast onto the UI thread, so this can be
                // called from any thread.
                binding.contentLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(SearchFileActivity.this, message, false);
                    }
                });
            }

            @Override
            public void deleteFiles(List<Integer> resourceIds) {
                searchViewModel.deleteFiles(resourceIds);
            }

            @Override
            public void closePanel() {
                // Same as any other close: selection cleared and sheet hidden through
                // updateOperationPanel(0, -1).
                updateOperationPanel(0, -1);
            }

            @Override
            public void refresh() {
                // Inside a folder, reloading the active search source refreshes the folder
                // listing; elsewhere the keyword search or local filter runs again.
                if (currentMode == 5) {
                    clearResults();
                } else {
                    triggerRefresh();
                }
            }

            @Override
            public void showLoading() {
                SearchFileActivity.this.showLoading();
            }

            @Override
            public void updateFile(int fileId, int filterCount) {
                fileListViewModel.updateFile(fileId, filterCount);
            }

            @Override
            public void refreshFolder() {
                fileListViewModel.refreshFolder(null);
            }

            @Override
            public void hideLoading() {
                SearchFileActivity.this.hideLoading();
            }

            @Override
            public void copyFiles(List<CloudMapFileVO> files) {
                searchViewModel.copyFiles(files);
            }

            @Override
            public void performAction(int resourceId) {
                fileListViewModel.operationState.performAction(resourceId);
            }

            @Override
            public void showRecycleLimit() {
                showRecycleLimitSnackbar();
            }

            @Override
            public void reportFile(CloudMapFileVO node) {
                // Reports the node with the current user id, its file id, a type derived from its
                // full name, size, isFile as text, update time and the fixed label 'Standard'.
                fileListViewModel.fileRepository.reportFile(UserInfoManager.getInstance().getUserId(), node.getFileId(), MapFileUtils.getFileType(node.getFullName()), node.getFileSize(), String.valueOf(node.isFile()), node.getUpdateTime(), "Standard");
            }

            @Override
            public void showPurchase() {
                showPurchaseSnackbar();
            }
        };
    }

    /**
     * Refreshes the search source for the cloud type. The two ifs are independent: cloudType 1
     * refreshes templateSearch and then, as 1 is not 2, personalSearch as well; cloudType 2
     * refreshes only publicTemplateSearch; any other value only personalSearch.
     */
    public final void clearResults() {
        if (cloudType == 1) {
            searchViewModel.templateSearch.refresh();
        }

        if (cloudType == 2) {
            searchViewModel.publicTemplateSearch.refresh();
        } else {
            searchViewModel.personalSearch.refresh();
        }
    }

    /**
     * Counts the selection in the current list (CloudFileAdapter in modes 0 and 5,
     * CollectionAdapter in mode 4, zero elsewhere) and returns false without a message if that
     * adapter is missing. Subscription 1 or user_spid 0 pass at once. Otherwise free space is
     * user_recycle_limit minus user_recycle_used: with limit 100, used 98 and 3 selected, 2 < 3
     * shows the recycle snackbar and returns false.
     */
    public final boolean checkRecycleQuota() {
        int size = 0;
        if (currentMode == 0 || currentMode == 5) {
            CloudFileAdapter adapter = (CloudFileAdapter) resultAdapter.getAdapter(currentMode);
            if (adapter == null) return false;
            SparseArray<Integer> selected = adapter.getSelectedItems();
            size = selected.size();
        } else if (currentMode == 4) {
            CollectionAdapter folderAdapter = (CollectionAdapter) resultAdapter.getAdapter(currentMode);
            if (folderAdapter == null) return false;
            size = folderAdapter.getSelectedItems().size();
        }
        int subscription = (int) Prefs.get(getApplication(), "subscription", 0);
        if (subscription == 1) {
            return true;
        }
        int spid = (int) Prefs.get(getApplication(), "user_spid", 0);
        if (spid == 0) {
            return true;
        }
        int usedSize = (int) Prefs.get(getApplication(), "user_recycle_used", 0);
        int totalSize = (int) Prefs.get(getApplication(), "user_recycle_limit", 0);
        if (totalSize - usedSize >= size) {
            return true;
        } else {
            showRecycleLimitSnackbar();
            return false;
        }
    }

    /**
     * Same selection count and early passes as checkRecycleQuota, but compares user_obj_used
     * against user_recycle_limit and shows the purchase snackbar when too little is left. E.g.
     * limit 50, used 50, one selected file: 0 < 1, so the copy or save is refused.
     */
    public final boolean checkObjectQuota() {
        int size = 0;
        if (currentMode == 0 || currentMode == 5) {
            CloudFileAdapter adapter = (CloudFileAdapter) resultAdapter.getAdapter(currentMode);
            if (adapter == null) return false;
            SparseArray<Integer> selected = adapter.getSelectedItems();
            size = selected.size();
        } else if (currentMode == 4) {
            CollectionAdapter folderAdapter = (CollectionAdapter) resultAdapter.getAdapter(currentMode);
            if (folderAdapter == null) return false;
            size = folderAdapter.getSelectedItems().size();
        }
        int subscription = (int) Prefs.get(this, "subscription", 0);
        if (subscription == 1) {
            return true;
        }
        int spid = (int) Prefs.get(this, "user_spid", 0);
        if (spid == 0) {
            return true;
        }
        int usedSize = (int) Prefs.get(this, "user_obj_used", 0);
        int totalSize = (int) Prefs.get(this, "user_recycle_limit", 0);
        if (totalSize - usedSize >= size) {
            return true;
        } else {
            showPurchaseSnackbar();
            return false;
        }
    }


    /**
     * Needs storage permission first; without it nothing is shown and false is returned. Otherwise
     * loading is shown and the download runs; success hands the downloaded file to
     * openMindFileDialog, failure hides loading and shows a tip from a numeric resource id, both
     * on the UI thread. The return value is false on both paths, so completion is signalled only
     * through the listener.
     */
    public final boolean downloadAndOpenMapFile(CloudMapFileVO vo) {
        LogUtils.debug("SearchFileActivity", "openFile openMapFile start");
        if (!permissionChecker.check(this, EDPermissionChecker.getStoragePermissions())) {
            return false;
        }
        showLoading();
        LogUtils.debug("SearchFileActivity", "openFile startDownloadTask start");
        DownloadManager.getInstance().download(vo, new DownloadListener() {
            @Override
            public void onSuccess(DownloadManager.Task task) {
                openMindFileDialog(task.file);
            }

            @Override
            public void onFailure(DownloadManager.Task task, int _noice, String msg) {
                super.onFailure(task, _noice, msg);
                runOnUiThread(() -> {
                    hideLoading();
                    showTip(AppContext.getString(2131755975));
                });
            }
        });
        return false;
    }


    /**
     * MindFileOpenTask touches views, so it is run through runOnUiThread whichever thread the
     * download listener calls back on.
     */
    public final void openMindFileDialog(CloudMapFileVO vo) {
        LogUtils.debug("SearchFileActivity", "openFile openMindFileDialog start");
        runOnUiThread(new MindFileOpenTask(this, vo));
    }


    /**
     * 展示操作选项面板
     */
    public final void updateOperationPanel(int position, int size) {

        // A positive first argument opens the panel, zero or less clears the fragment's selection
        // and closes it; both values are then passed to resultAdapter.updateSelection. Callers
        // pass 1 or 0 with -1, and the panel event passes its count first. The tag lookup tells
        // the first opening, with no fragment registered under 'fileOpeFragment', from later ones
        // that reuse the same instance.
        if (position > 0) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().k();
            if (getSupportFragmentManager().findFragmentByTag("fileOpeFragment") == null) {
                fragmentTransaction.c(binding.fragmentContainer.getId(), fileOperationFragment, "fileOpeFragment");
            } else {
                fragmentTransaction.w(fileOperationFragment);
            }
            fragmentTransaction.k();
            bottomSheetBehavior.y0(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            fileOperationFragment.clearSelection();
            bottomSheetBehavior.y0(BottomSheetBehavior.STATE_HIDDEN);
        }
        resultAdapter.updateSelection(currentMode, position, size);
    }

    /**
     * Loading is a plain visibility toggle; like all view changes it must happen on the UI thread.
     */
    public void showLoading() {
        binding.loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        binding.loadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean checkNetwork() {
        if (NetworkUtils.isConnected(this)) {
            return true;
        } else {
            ToastUtil.showWarning(this, getString(R.string.internet_error), false);
            return false;
        }
    }

    /**
     * After network and non-empty checks, fileActionHandler's selection is rebuilt from adapter
     * items whose id is a key in the selected SparseArray, in list order rather than selection
     * order. Only the first of them is exported; when ExportDialogs.create yields null no dialog
     * appears.
     */
    public void exportSelectedFiles(CloudFileAdapter adapter) {
        if (!NetworkUtils.isConnected(this)) {
            showErrorTip(AppContext.getString(R.string.internet_error));
            return;
        }
        SparseArray<Integer> result = adapter.getSelectedItems();
        if (result.size() <= 0) {
            showTip(getString(R.string.select_file_tip));
            return;
        }
        fileActionHandler.clearSelected();
        for (CloudMapFileVO file : adapter.getItems()) {
            if (result.get(file.id) != null) {
                fileActionHandler.getSelectedFiles().add(file);
            }
        }
        BaseDialogFragment fileContainerDialogFragment = ExportDialogs.create(fileActionHandler.getSelectedFiles().get(0));
        if (fileContainerDialogFragment != null) {
            fileContainerDialogFragment.show(getSupportFragmentManager(), "ExportContainerBottomDialogFragment");
        }
    }

    /**
     * Same selection rebuild as exportSelectedFiles; the share dialog, created with argument 1,
     * receives only the first selected file.
     */
    public final void shareFiles(CloudFileAdapter adapter) {
        if (!NetworkUtils.isConnected(this)) {
            showErrorTip(AppContext.getString(R.string.internet_error));
            return;
        }
        SparseArray<Integer> result = adapter.getSelectedItems();
        if (result.size() <= 0) {
            showTip(getString(R.string.select_file_tip));
            return;
        }
        fileActionHandler.clearSelected();
        for (CloudMapFileVO file : adapter.getItems()) {
            if (result.get(file.id) != null) {
                fileActionHandler.getSelectedFiles().add(file);
            }
        }
        ShareFileDialog dialogFragment = ShareFileDialog.newInstance(1);
        dialogFragment.setFile(fileActionHandler.getSelectedFiles().get(0));
        dialogFragment.show(getSupportFragmentManager(), "ShareFileDialog");
    }

    /**
     * Same selection rebuild again; the info dialog shows only the first selected file.
     */
    public final void showFileInfo(CloudFileAdapter adapter) {
        if (!NetworkUtils.isConnected(this)) {
            showErrorTip(AppContext.getString(R.string.internet_error));
            return;
        }
        SparseArray<Integer> result = adapter.getSelectedItems();
        if (result.size() <= 0) {
            showTip(getString(R.string.select_file_tip));
            return;
        }
        fileActionHandler.clearSelected();
        for (CloudMapFileVO file : adapter.getItems()) {
            if (result.get(file.id) != null) {
                fileActionHandler.getSelectedFiles().add(file);
            }
        }
        FileInfoDialog.showDialog(SearchFileActivity.this, fileActionHandler.getSelectedFiles().get(0));
    }

    /**
     * Filters the mode's data by keyword and counts matches; mode 5 takes the folder's item count
     * without filtering and unknown modes count 0. A positive count shows results, otherwise the
     * empty view appears in state 7. History is always hidden and loading always ends here, which
     * is how loads started by handleSearchInput finish.
     */
    public final void refreshSearchResults(int type, String keyword) {
        int count = 0;
        switch (type) {
            case 0:
                count = resultAdapter.filterFiles(keyword);
                break;
            case 1:
                count = resultAdapter.filterTemplates(keyword);
                break;
            case 2:
                count = resultAdapter.filterRecent(keyword);
                break;
            case 3:
                count = resultAdapter.filterShared(keyword);
                break;
            case 4:
                count = resultAdapter.filterCollections(keyword);
                break;
            case 5:
                count = resultAdapter.getFolderItemCount();
                break;
            default:
                break;
        }
        binding.resultLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        binding.emptyView.setState(7);
        binding.emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        binding.historyLayout.setVisibility(View.GONE);
        hideLoading();
    }

    public final void handleSearchResult(SearchState state) {
        hideLoading();
        // A state without files only ends loading; otherwise the list is replaced, not appended,
        // and filtered for the current mode and keyword.
        if (state.files != null) {
            resultAdapter.setFiles(state.files);
            refreshSearchResults(currentMode, keyword);
        }
    }

    /**
     * The three wrappers, one per cloud type branch in initViewModel, all end in
     * handleSearchResult.
     */
    private void onFileSearchResult(SearchState state) {
        handleSearchResult(state);
    }

    private void onCloudSearchResult(SearchState state) {
        handleSearchResult(state);
    }

    private void onOtherSearchResult(SearchState state) {
        handleSearchResult(state);
    }

    /**
     * Files are appended only for a 'success' status with files; status must be non-null, and
     * files is read only after the status matches. Once finished, the list is filtered in mode 0
     * whatever currentMode is.
     */
    private void onRecentResult(SearchState state) {
        if (state.status.equals("success") && state.files.size() > 0) {
            resultAdapter.appendFiles(state.files);
        }
        if (state.finished) {
            refreshSearchResults(0, keyword);
        }
    }

    @Override
    public void initViewModel() {
        // All six view models come from a ViewModelProvider on this activity, so they outlive
        // configuration changes and are shared with anything else using the same owner. Each
        // observer is registered with this activity as lifecycle owner, so updates arrive only
        // while it is started and stop when it is destroyed.
        super.initViewModel();
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        searchViewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        fileListViewModel = new ViewModelProvider(this).get(SearchFileViewModel.class);
        sortViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        favoriteViewModel = new ViewModelProvider(this).get(CommunityViewModel.class);
        cloudSearchViewModel = new ViewModelProvider(this).get(TemplateSearchViewModel.class);
        // The cloud type reaches the search view model before any of its states is observed.
        searchViewModel.setCloudType(cloudType);
        //监听云搜索结果状态的变化
        if (cloudType == 2) {
            searchViewModel.publicTemplateSearch.getState().observe(this, state -> {
                onCloudSearchResult(state);
            });
        } else if (cloudType == 1) {
            searchViewModel.templateSearch.getState().observe(this, state -> {
                onFileSearchResult(state);
            });
        } else {
            //监听文件搜索结果状态的变化
            searchViewModel.personalSearch.getState().observe(this, state -> {
                onOtherSearchResult(state);
            });
        }
        //监听分享请求，弹出分享弹窗
        sortViewModel.getShareEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBooleanEvent) {
                // Sharing happens only when the current mode's adapter is a CloudFileAdapter;
                // otherwise the event is ignored.
                RecyclerView.Adapter adapter = resultAdapter.getAdapter(currentMode);
                if (adapter instanceof CloudFileAdapter) {
                    shareFiles((CloudFileAdapter) adapter);
                }
            }
        });
        //监听文件列表的变化
        fileListViewModel.getFileListEvent().observe(this, new Observer<FileListResult>() {
            @Override
            public void onChanged(@Nullable FileListResult stringNEvent) {
                // A new file list replaces the adapter's files and is filtered at once for the
                // current mode and keyword.
                resultAdapter.setFiles(stringNEvent.getData());
                refreshSearchResults(currentMode, keyword);
            }
        });
        fileListViewModel.historyRepository.getState().observe(this, state -> {
            onRecentResult(state);
        });
        //监听模板文件搜索结果状态的变化
        cloudSearchViewModel.searcher.getState().observe(this, new Observer<SearchState>() {
            @Override
            public void onChanged(SearchState state) {
                // Keyword results from cloudSearchViewModel arrive in parts and are appended to a
                // list that handleSearchInput cleared before searching; filtering in mode 0 runs
                // only once the search reports finished.
                if (state.status.equals("success") && state.files.size() > 0) {
                    resultAdapter.appendFiles(state.files);
                }
                if (state.finished) {
                    refreshSearchResults(0, keyword);
                }
            }
        });
        //监听搜索操作的变化
        fileListViewModel.getTemplateEvent().observe(this, new Observer<TemplateListResult>() {
            @Override
            public void onChanged(@Nullable TemplateListResult stringNEvent) {
                // Removes templates whose name lacks keyword, walking backwards so a removal never
                // shifts an index not yet visited. With names a, b, c and keyword 'b': index 2
                // goes, 1 stays, 0 goes. The match is case-sensitive.
                for (int i = stringNEvent.getData().size() - 1; i > -1; i--) {
                    if (!stringNEvent.getData().get(i).getName().contains(keyword)) {
                        stringNEvent.getData().remove(i);
                    }
                }
                resultAdapter.setTemplates(stringNEvent.getData());
                // Filtering is skipped for an empty keyword, as during the preload from initViews.
                if (!TextUtils.isEmpty(keyword)) {
                    refreshSearchResults(1, keyword);
                }
            }
        });
        fileListViewModel.getCollectionEvent().observe(this, new Observer<CollectionListResult>() {
            @Override
            public void onChanged(CollectionListResult state) {
                // Collection, shared and recent lists are stored only on success, but a non-empty
                // keyword refreshes its mode either way; the empty-keyword preload from initViews
                // only fills the adapter.
                if (state.isSuccess()) {
                    resultAdapter.setCollections(state.getData());
                }
                if (!TextUtils.isEmpty(keyword)) {
                    refreshSearchResults(4, keyword);
                }
            }
        });
        fileListViewModel.getSharedEvent().observe(this, new Observer<SharedListResult>() {
            @Override
            public void onChanged(SharedListResult state) {
                if (state.isSuccess()) {
                    resultAdapter.setSharedFiles(state.getData());
                }
                if (!TextUtils.isEmpty(keyword)) {
                    refreshSearchResults(3, keyword);
                }
            }
        });
        fileListViewModel.getRecentEvent().observe(this, new Observer<RecentListResult>() {
            @Override
            public void onChanged(RecentListResult state) {
                if (state.isSuccess()) {
                    resultAdapter.setRecentFiles(state.getData());
                }
                if (!TextUtils.isEmpty(keyword)) {
                    refreshSearchResults(2, keyword);
                }
            }
        });
        //监听文件操作面板的状态
        fileListViewModel.operationState.getPanelEvent().observe(this, new Observer<FileOperationState.PanelEvent>() {
            @Override
            public void onChanged(FileOperationState.PanelEvent state) {
                // The event's count goes into the position parameter, so a count of 0 or less
                // closes the panel.
                updateOperationPanel(state.count, state.position);
            }
        });
        fileListViewModel.getRefreshEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean staring) {
                // A refresh event reruns the current search or local filter from the field's text.
                triggerRefresh();
            }
        });
        //监听文件操作面板的点击事件
        fileListViewModel.operationState.getActionEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer action) {
                // Numeric action codes are read per mode. Modes 0 and 5: 0 move, 1 copy, 2
                // download, 3 delete, 4 encrypt, 5 send, 6 export, 11 info, 13 edit mode; copy
                // also needs object quota and delete recycle quota. Mode 4 checks the network for
                // every code, then 8 save to cloud (object quota), 9 remove, 13 edit. Mode 3: 10
                // view, 11 copy link, 12 cancel share. Code 11 thus means different things by
                // mode; unmatched codes and modes 1 and 2 do nothing.
                if (currentMode == 0 || currentMode == 5) {
                    CloudFileAdapter adapter = (CloudFileAdapter) resultAdapter.getAdapter(currentMode);
                    switch (action) {
                        case 0:
                            if (!checkNetwork()) return;
                            fileActionHandler.moveFiles(SearchFileActivity.this, adapter);
                            break;
                        case 1:
                            if (!checkNetwork()) return;
                            if (!checkObjectQuota()) return;
                            fileActionHandler.copyFiles(SearchFileActivity.this, adapter);
                            break;
                        case 2:
                            if (!checkNetwork()) return;
                            fileActionHandler.downloadFiles(SearchFileActivity.this, adapter);
                            break;
                        case 3:
                            if (!checkNetwork()) return;
                            if (!checkRecycleQuota()) return;
                            fileActionHandler.deleteFiles(SearchFileActivity.this, adapter);
                            break;
                        case 4:
                            if (!checkNetwork()) return;
                            fileActionHandler.encryptFiles(SearchFileActivity.this, adapter);
                            break;
                        case 5:
                            if (!checkNetwork()) return;
                            fileActionHandler.sendFiles(SearchFileActivity.this, adapter);
                            break;
                        case 6:
                            exportSelectedFiles(adapter);
                            break;
                        case 11:
                            showFileInfo(adapter);
                            break;
                        case 13:
                            adapter.setEditMode(true);
                            break;
                    }
                } else if (currentMode == 4) {
                    if (!checkNetwork()) return;
                    CollectionAdapter adapter = (CollectionAdapter) resultAdapter.getAdapter(currentMode);
                    switch (action) {
                        case 8:
                            if (!checkObjectQuota()) return;
                            fileActionHandler.saveToCloud(adapter);
                            break;
                        case 9:
                            fileActionHandler.removeCollections(SearchFileActivity.this, adapter);
                            break;
                        case 13:
                            resultAdapter.setEditMode(true, currentMode);
                            break;
                    }
                } else if (currentMode == 3) {
                    SharedFileAdapter newAdapter = (SharedFileAdapter) resultAdapter.getAdapter(currentMode);
                    switch (action) {
                        case 10:
                            fileActionHandler.viewShare(SearchFileActivity.this, newAdapter);
                            break;
                        case 11:
                            fileActionHandler.copyShareLink(SearchFileActivity.this, newAdapter, binding.contentLayout);
                            break;
                        case 12:
                            if (!checkNetwork()) return;
                            fileActionHandler.cancelShare(SearchFileActivity.this, newAdapter);
                            break;
                    }
                }
            }
        });
        //控制复制文件弹窗的显示
        fileListViewModel.operationState.getCopyDialogEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer resourceId) {
                // A non-negative resource id shows the copy dialog, built once with the cloud type
                // and setCancelOutside(true); a negative id dismisses it if it exists.
                if (resourceId >= 0) {
                    if (copyFileDialog == null) {
                        copyFileDialog = new CopyFileDialogFragment(cloudType);
                        copyFileDialog.setCancelOutside(true);
                    }
                    copyFileDialog.show(getSupportFragmentManager(), "CopyFileDialogFragment");
                } else {
                    if (copyFileDialog != null) copyFileDialog.dismiss();
                }
            }
        });
        fileListViewModel.fileRepository.getEventBus().getRenameEvent().observe(this, new Observer<RenameResult>() {
            @Override
            public void onChanged(@Nullable RenameResult boolStringNEvent) {
                // Rename results go straight to the action handler with success flag, data and
                // message.
                fileActionHandler.onRenameResult(SearchFileActivity.this, boolStringNEvent.isSuccess(), boolStringNEvent.getData(), boolStringNEvent.getMessage());
            }
        });
        userViewModel.logoutResult.observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                // After a successful logout the user info is refreshed, the action handler reset,
                // and the panel closed and list refreshed through the same callback the handler
                // uses.
                if (baseResponse.success) {
                    UserInfoManager.getInstance().refresh();
                    fileActionHandler.reset();
                    fileActionCallback.closePanel();
                    fileActionCallback.hideLoading();
                    fileActionCallback.refresh();
                }
            }
        });
        fileListViewModel.getNoteRepository().getUpdateEvent().observe(this, new Observer<NoteResult>() {
            @Override
            public void onChanged(@Nullable NoteResult stringNEvent) {
                // A successful note update sets the static needRefreshList flag, closes the panel
                // and reruns the search.
                if (stringNEvent.isSuccess()) {
                    UserInfoManager.needRefreshList = true;
                    updateOperationPanel(0, -1);
                    triggerRefresh();
                }
            }
        });
        fileListViewModel.getTagRepository().getTagEvent().observe(this, new Observer<TagResult>() {
            @Override
            public void onChanged(@Nullable TagResult stringNEvent) {
                if (stringNEvent == null) return;
                // Null tag events are dropped; otherwise the adapter's processing flag is cleared
                // before the handler reports the result.
                resultAdapter.setProcessing(false);
                fileActionHandler.onTagResult(SearchFileActivity.this, stringNEvent.isSuccess(), stringNEvent.getData());
            }
        });
        searchViewModel.deleteResult.observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                // Delete and move results share one path: processing flag cleared, result
                // forwarded to onFileResult.
                resultAdapter.setProcessing(false);
                fileActionHandler.onFileResult(SearchFileActivity.this, baseResponse);
            }
        });
        searchViewModel.moveResult.observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                resultAdapter.setProcessing(false);
                fileActionHandler.onFileResult(SearchFileActivity.this, baseResponse);
            }
        });
        //监听复制请求状态的变化
        searchViewModel.copyResult.observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                // Copy results count only in modes 0 and 5. On success each selected row is marked
                // copied and the adapter redrawn before updateOperationPanel(0, -1) clears the
                // selection, since the marking reads that selection. needRefreshTemplates is set
                // as well.
                if (currentMode == 0 || currentMode == 5) {
                    if (baseResponse.failed) {
                        ToastUtil.show(SearchFileActivity.this, AppContext.getString(R.string.copy_error), false);
                    }
                    if (baseResponse.success) {
                        UserInfoManager.getInstance().refresh();
                        ToastUtil.show(SearchFileActivity.this, getString(R.string.copy_success), false);
                        CloudFileAdapter adapter = (CloudFileAdapter) resultAdapter.getAdapter(currentMode);
                        if (adapter != null) {
                            SparseArray<Integer> selected = adapter.getSelectedItems();
                            for (CloudMapFileVO result : adapter.getItems()) {
                                Integer select = selected.get(result.id);
                                if (select != null) {
                                    result.setCopyState(0);
                                    result.markCopied();
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                        hideLoading();
                        updateOperationPanel(0, -1);
                        UserInfoManager.needRefreshTemplates = true;
                    }
                }
            }
        });
        //监听打开文件的结果
        fileListViewModel.fileRepository.getOpenEvent().observe(this, new Observer<OpenFileHelper.OpenResult>() {
            @Override
            public void onChanged(OpenFileHelper.OpenResult info) {
                // An encrypted file asks for a password first. Confirm tracks the open (unless
                // info.tracked) and launches the viewer; cancel and dismiss delete the cache
                // directory when this open created it (cacheCreated) and log that, so a cache
                // unpacked for a file that was never opened is removed. Every branch hides
                // loading. Unencrypted files are tracked and launched at once.
                if (info.file != null && MapFileUtils.isEncrypted(info.file)) {
                    //如果文件加密打开需要输入密码
                    PasswordDialogFragment dialogFragment = PasswordDialogFragment.newInstance(5);
                    dialogFragment.setTitle(getString(R.string.file_decrypt));
                    dialogFragment.setHint(getString(R.string.file_decrypt_hint));
                    dialogFragment.setConfirmText(getString(R.string.open));
                    dialogFragment.setCancelText(getString(R.string.cancel));
                    dialogFragment.setFile(info.file);
                    dialogFragment.setOnConfirmListener(new PasswordDialogFragment.OnConfirmListener() {
                        @Override
                        public void onNegative() {
                        }

                        @Override
                        public void onConfirm(String password) {
                            if (!info.tracked) {
                                Analytics.trackEvent("S_Open_Success", "S_Open_Method", "Click_Personal_Cloud");
                            }
                            mapFileLauncher.launch(info.file);
                            hideLoading();
                        }
                    });
                    dialogFragment.setOnCancelListener(new PasswordDialogFragment.OnCancelListener() {
                        @Override
                        public void cancel() {
                            if (info.cacheCreated) {
                                FileUtils.deleteFile(new File(MapFileUtils.getCachePath(info.file)));
                                FileLog.write(info.file.getPath() + "[cache]", 0, false, "解密文件失败，删除缓存目录");
                            }
                            hideLoading();
                        }
                    });
                    dialogFragment.setOnDismissListener(new PasswordDialogFragment.OnDismissListener() {
                        @Override
                        public void dismiss() {
                            if (info.cacheCreated) {
                                FileUtils.deleteFile(new File(MapFileUtils.getCachePath(info.file)));
                                FileLog.write(info.file.getPath() + "[cache]", 0, false, "解密文件失败，删除缓存目录");
                            }
                            hideLoading();
                        }
                    });
                    dialogFragment.show(getSupportFragmentManager(), "openEncryptFileFragment");
                } else {
                    if (!info.tracked) {
                        Analytics.trackEvent("S_Open_Success", "S_Open_Method", "Click_Personal_Cloud");
                    }
                    mapFileLauncher.launch(info.file);
                    hideLoading();
                }
            }
        });
        fileListViewModel.operationState.getStatusEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer type) {
                // Only status events for this screen's cloud type count. In a CloudFileAdapter
                // list every selected file refreshes its status, the list is redrawn and the panel
                // closed.
                if (cloudType != type) {
                    return;
                }
                RecyclerView.Adapter adapter = resultAdapter.getAdapter(currentMode);
                if (adapter instanceof CloudFileAdapter) {
                    CloudFileAdapter fileAdapter = (CloudFileAdapter) adapter;
                    SparseArray<Integer> selected = fileAdapter.getSelectedItems();
                    for (CloudMapFileVO file : fileAdapter.getItems()) {
                        if (selected.get(file.id) != null) {
                            file.refreshStatus();
                        }
                    }
                    adapter.notifyDataSetChanged();
                    updateOperationPanel(0, -1);
                }
            }
        });
        //监听新增收藏的操作状态的变化
        favoriteViewModel.repository.actionResult.observe(this, new Observer<CommunityRepository.Result>() {
            @Override
            public void onChanged(CommunityRepository.Result state) {
                // Failed like or collect actions leave rows unchanged.
                if (!state.isSuccess()) {
                    return;
                }
                resultAdapter.updateCollectState(state);
            }
        });
        fileListViewModel.shareRepository.getCancelEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean baseResponse) {
                // Cancel-share results clear processing and pass the Boolean to the handler.
                resultAdapter.setProcessing(false);
                fileActionHandler.onCancelShareResult(SearchFileActivity.this, baseResponse);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is handled in layers. When f0() equals STATE_EXPANDED, back only clears the
        // selection, passes STATE_HIDDEN to the sheet and leaves edit mode. In mode 5 a folder
        // with parent id 0, or a source whose canGoBack is false, returns to mode 0 with the
        // search field restored and the search rerun; otherwise goBack supplies the new
        // currentFile and title. Only outside mode 5 does the activity close. E.g. a top-level
        // folder (parent id 0) opened from the results is left with one back press.
        hideKeyboard();
        if (bottomSheetBehavior.f0() == BottomSheetBehavior.STATE_EXPANDED) {
            fileOperationFragment.clearSelection();
            bottomSheetBehavior.y0(BottomSheetBehavior.STATE_HIDDEN);
            resultAdapter.setEditMode(false, currentMode);
        } else {
            if (currentMode == 5) {
                if (currentFile.getParentId() == 0) {
                    currentMode = 0;
                    currentFile = null;
                    binding.searchEdit.setVisibility(View.VISIBLE);
                    binding.clearTextButton.setVisibility(View.VISIBLE);
                    binding.searchIcon.setVisibility(View.VISIBLE);
                    binding.folderTitle.setVisibility(View.INVISIBLE);
                    resultAdapter.switchMode(binding.resultRecyclerView, currentMode);
                    triggerRefresh();
                } else {
                    boolean isVisitor;
                    if (cloudType == 1) {
                        isVisitor = !searchViewModel.templateSearch.canGoBack();
                    } else if (cloudType == 2) {
                        isVisitor = !searchViewModel.publicTemplateSearch.canGoBack();
                    } else {
                        isVisitor = !searchViewModel.personalSearch.canGoBack();
                    }
                    if (isVisitor) {
                        currentMode = 0;
                        currentFile = null;
                        binding.searchEdit.setVisibility(View.VISIBLE);
                        binding.clearTextButton.setVisibility(View.VISIBLE);
                        binding.searchIcon.setVisibility(View.VISIBLE);
                        binding.folderTitle.setVisibility(View.INVISIBLE);
                        resultAdapter.switchMode(binding.resultRecyclerView, currentMode);
                        triggerRefresh();
                    } else {
                        if (cloudType == 1) {
                            currentFile = searchViewModel.templateSearch.goBack();
                        } else if (cloudType == 2) {
                            currentFile = searchViewModel.publicTemplateSearch.goBack();
                        } else {
                            currentFile = searchViewModel.personalSearch.goBack();
                        }
                        binding.folderTitle.setText(currentFile.getName());
                    }
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.backButton.getId()) {
            onBackPressed();
        } else if (v.getId() == binding.clearTextButton.getId()) {
            // With an empty field the clear button only restores history or the empty view.
            // Otherwise results are hidden before setText(""), so the text watcher it triggers no
            // longer returns early and resets keyword and the empty view's state.
            if (TextUtils.isEmpty(binding.searchEdit.getText().toString())) {
                binding.historyLayout.setVisibility(searchHistory.size() > 0 ? View.VISIBLE : View.GONE);
                binding.emptyView.setVisibility(searchHistory.size() > 0 ? View.GONE : View.VISIBLE);
                return;
            }
            binding.resultLayout.setVisibility(View.GONE);
            binding.historyLayout.setVisibility(searchHistory.size() > 0 ? View.VISIBLE : View.GONE);
            binding.emptyView.setVisibility(searchHistory.size() > 0 ? View.GONE : View.VISIBLE);
            binding.emptyView.setState(8);
            binding.searchEdit.setText("");
        } else if (v.getId() == binding.historyLayout.getId() || v.getId() == binding.emptyView.getId()) {
            // Taps on the history area only close the keyboard.
            hideKeyboard();
        } else if (v.getId() == binding.clearHistoryButton.getId()) {
            // Clearing history hides it, shows the empty view in state 8 and saves the empty list
            // at once.
            binding.historyLayout.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.emptyView.setState(8);
            searchHistory.clear();
            saveHistory();
        }
    }

    public void showPurchaseSnackbar() {
        // Shows the file-count message with the user_recycle_limit preference as its number,
        // records a popup event, and wires the action button to start a purchase with a fixed
        // source label, recorded through TrackHelper.setSource just before.
        String limit = String.valueOf((int) Prefs.get(getApplication(), "user_recycle_limit", 0));
        Analytics.track(getApplication(), TrackHelper.POPUP_EVENT, TrackHelper.POPUP_SOURCE);
        AtomicBoolean clicked = new AtomicBoolean(false);
        Snackbar snackbar = Snackbar.make(binding.contentLayout, AppContext.getFormatString(R.string.file_number_limited, limit), Snackbar.LENGTH_LONG);
        snackbar.d0(getResources().getColor(R.color.search_item_text_color_light));
        snackbar.setAction(R.string.make_deal, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clicked.set(true);
                TrackHelper.setSource("App-【文件数】去购买");
                purchaseHelper.startPurchase(SearchFileActivity.this, "", "App-【文件数】去购买", "");
                snackbar.s();
            }
        });
        snackbar.O();
    }

    public void showRecycleLimitSnackbar() {
        // Same as showPurchaseSnackbar, but with the cloud-space message and its own source label.
        String limit = String.valueOf((int) Prefs.get(getApplication(), "user_recycle_limit", 0));
        Analytics.track(getApplication(), TrackHelper.POPUP_EVENT, TrackHelper.POPUP_SOURCE);
        AtomicBoolean clicked = new AtomicBoolean(false);
        Snackbar snackbar = Snackbar.make(binding.contentLayout, AppContext.getFormatString(R.string.cloud_space_space_limited, limit), Snackbar.LENGTH_LONG);
        snackbar.d0(getResources().getColor(R.color.search_item_text_color_light));
        snackbar.setAction(R.string.make_deal, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clicked.set(true);
                TrackHelper.setSource("App-【云空间】空间不足提醒");
                purchaseHelper.startPurchase(SearchFileActivity.this, "", "App-【云空间】空间不足提醒", "");
                snackbar.s();
            }
        });
        snackbar.O();
    }

    /**
     * Permission results are ignored, and downloadAndOpenMapFile does not retry by itself, so
     * after granting storage access the file has to be tapped again.
     */
    @Override
    public void onPermissionResult(String nickName, boolean string, List<String> fileArray, List<String> pathArray) {

    }

    public final void applySelectAll(boolean selectAll) {
        // Opens currentFile in the source matching cloudType and passes the flag through; the
        // listing then arrives through that source's observed state and handleSearchResult.
        if (cloudType == 1) {
            searchViewModel.templateSearch.openFolder(currentFile, selectAll);
        } else if (cloudType == 2) {
            searchViewModel.publicTemplateSearch.openFolder(currentFile, selectAll);
        } else {
            searchViewModel.personalSearch.openFolder(currentFile, selectAll);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only while history is showing does the field take focus; the keyboard is requested 200
        // ms later rather than immediately.
        if (binding.historyLayout.getVisibility() == View.VISIBLE) {
            binding.searchEdit.setFocusable(true);
            binding.searchEdit.requestFocus();
            binding.searchEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard();
                }
            }, 200);
        }
        // The same reset as in initViews runs on every resume.
        fileListViewModel.operationState.reset(0, -1, cloudType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared PreviewCache instance is cleared when this screen is destroyed.
        PreviewCache.getInstance().clear();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saving in onStop persists keywords added from the keyboard, which are not written when
        // added.
        saveHistory();
    }

    //打开文件并在返回时处理结果
    public class ShowContainerContract extends ActivityResultContract<CloudMapFileVO, CloudMapFileVO> {
        @Override
        public Intent createIntent(Context _noice, CloudMapFileVO fileNode) {
            return ShowContainerActivity.newIntent(SearchFileActivity.this, fileNode);
        }

        @Override
        public CloudMapFileVO parseResult(int resultCode, Intent intent) {
            // Any returned intent counts, whatever the result code: its 'mapfile' extra is
            // returned at once while a pool thread checks the file's stored record. Storage type 2
            // is looked up in the cloud DAO, others in the local one; only a record that
            // needsUpload starts an upload, with download state -2 instead of -1.
            if (intent == null) {
                return null;
            }
            CloudMapFileVO file = intent.getParcelableExtra("mapfile");
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    if (file != null) {
                        file.setDownloadState(-1);
                        String fileId = file.getCloudId();
                        FileRecord db = null;
                        if (file.getStorageType() == 2) {
                            db = FileDatabase.getCloudDao().find(file.getFileKey());
                        } else {
                            db = FileDatabase.getLocalDao().find(file.getFileKey());
                        }
                        if (db != null && db.needsUpload()) {
                            file.setDownloadState(-2);
                            DownloadManager.getInstance().upload(file, new DownloadListener() {
                                @Override
                                public void onSuccess(DownloadManager.Task task) {
                                    super.onSuccess(task);
                                    hideLoading();
                                    try {
                                        // The cloud id captured before upload is compared with the
                                        // one after; if it changed, e.g. from 10 to 11, the
                                        // repository cache is cleared and file 11 refreshed for
                                        // the user. A parse failure is swallowed, and the results
                                        // are reloaded in any case.
                                        if (!Objects.equals(fileId, task.file.cloudId)) {
                                            fileListViewModel.fileRepository.clearCache();
                                            fileListViewModel.fileRepository.getApi().refreshFile(UserInfoManager.getInstance().getUserId(), Long.parseLong(task.file.cloudId));
                                        }
                                    } catch (Exception ignored) {
                                    }
                                    clearResults();
                                }

                                @Override
                                public void onFailure(DownloadManager.Task task, int _noice, String msg) {
                                    super.onFailure(task, _noice, msg);
                                    // Upload failures show the message on the UI thread, then end
                                    // loading and reload results.
                                    runOnUiThread(() -> {
                                        showTip(msg);
                                    });
                                    hideLoading();
                                    clearResults();
                                }
                            });
                        }
                    }
                }
            });
            return file;
        }
    }

    //编辑模板信息
    public class MapInfoContract extends ActivityResultContract<EDPublish, EDPublish> {
        @Override
        public Intent createIntent(Context _noice, EDPublish ed) {
            Intent intent = new Intent(SearchFileActivity.this, MapInfoActivity.class);
            intent.putExtra("edPublish", ed);
            return intent;
        }

        @Override
        public EDPublish parseResult(int resultCode, Intent intent) {
            if (intent == null) {
                return null;
            }
            return intent.getParcelableExtra("edPublish");
        }
    }

    //模板信息页的启动器
    public ActivityResultLauncher<EDPublish> publishLauncher = registerForActivityResult(new MapInfoContract(), new ActivityResultCallback<EDPublish>() {
        // Launchers are registered in field initializers, which run while the activity is
        // constructed, before it is started as registerForActivityResult requires. A null result
        // changes nothing; otherwise the publishing flag is cleared, the row updated and the
        // search rerun.
        @Override
        public void onActivityResult(EDPublish ed) {
            if (ed != null) {
                resultAdapter.setPublishing(false);
                resultAdapter.updatePublish(ed);
                triggerRefresh();
            }
        }
    });

    //打开云端文件的窗口，启动器
    public ActivityResultLauncher<CloudMapFileVO> mapFileLauncher = registerForActivityResult(new ShowContainerContract(), new ActivityResultCallback<CloudMapFileVO>() {
        @Override
        public void onActivityResult(CloudMapFileVO stringNEvent) {
            triggerRefresh();
        }
    });
}
