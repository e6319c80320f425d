/*
 * Searches the user's web files by text, keeps a short list of recent queries as tappable tags,
 * and lets the user open files or browse into folders from the results. A query entered in the
 * field goes through updateSearchState and startSearch to webFileViewModel, and the results come
 * back through a LiveData observer that fills searchList and calls showSearchResults. Opening a
 * folder pushes it onto parentList and shows its contents in a second adapter on the same
 * RecyclerView; Back pops the folder again. The multi-select popup view model drives deleting and
 * copying to the cloud, and the history is saved on stop and after each edit to it.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.model.webfile.WebFile2CloudFileData;
import com.melnoro.ednet.retrofit.model.webfile.WebFileData;
import com.melnoro.mindmaster.biz.cloudfile.CloudFileFragmentViewModel;
import com.melnoro.mindmaster.biz.cloudfile.FileListVOData;
import com.melnoro.mindmaster.databinding.ActivitySearchWebFileBinding;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.FileItemWrapper;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectFileType;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupManager;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog.MultiSelectPopupViewModel;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file.SearchFileModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:搜索云协作文件
 */
public class SearchWebFileActivity extends EDBaseActivity implements View.OnClickListener {
    /**
     * Cap on saved queries; when an added query brings the list to 11, the entry at the end is
     * dropped.
     */
    int Search_SearchItemCount = 10;

    /**
     * Results of the latest search; the search observer refills this same list object, and
     * searchWebFileAdapter displays it.
     */
    List<WebFileData> searchList;
    /**
     * Stack of opened folders; its last element is the folder on screen, and an empty stack means
     * the search view is on screen.
     */
    List<WebFileData> parentList;
    ActivitySearchWebFileBinding binding;
    /**
     * Both adapters share one RecyclerView and are swapped in as needed; the select-mode observer
     * checks which one is attached to know which list the popup works on.
     */
    WebFileAdapter searchWebFileAdapter, webFileAdapter;
    int screenWidth;
    private CloudFileFragmentViewModel cloudFileFragmentViewModel;
    List<String> historySearch;
    WebFileViewModel webFileViewModel;
    /**
     * Latest query text, set by the text watcher and the editor action, and passed to
     * showSearchResults so the adapter can mark the matching text.
     */
    String searchText = "";
    /**
     * Contents of the current folder, refilled by the folder-listing observer.
     */
    List<WebFileData> fileList;
    MultiSelectPopupViewModel multiSelectPopupViewModel;

    /**
     * Checked in order: leave multi-select, then go up one folder, then finish with a result.
     */
    @Override
    public void onBackPressed() {
        hideSoftInputDefault();

        // A Back press while selecting only ends the selection and stays at the same level.
        if (multiSelectPopupViewModel.isSearchFileType()) {
            multiSelectPopupViewModel.setSelectMode(false);
            return;
        }

        if (!isRootFolder()) {
            // Pops the current folder; if a parent remains it is reloaded, otherwise the search
            // bar returns and the last query is run again.
            parentList.remove(parentList.size() - 1);
            if (parentList.size() > 0) {
                binding.tvFolderName.setText(parentList.get(parentList.size() - 1).getFolderName());
                webFileViewModel.loadWebFiles(parentList.get(parentList.size() - 1).getId());
            } else {
                binding.etSearchFile.setVisibility(View.VISIBLE);
                binding.ivSearchClear.setVisibility(View.VISIBLE);
                binding.ivSearchIcon.setVisibility(View.VISIBLE);
                binding.tvFolderName.setVisibility(View.GONE);

                updateSearchState();
            }

            return;
        }

        // Returns result code 1, with the "result" extra telling the caller whether a delete
        // succeeded in this screen.
        Intent intent = new Intent();
        intent.putExtra("result", isChangeData);
        setResult(1, intent);
        finish();
    }

    /**
     * Set to true only by a successful delete, so the caller can reload its own list.
     */
    boolean isChangeData;

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivSearchBack.getId()) {
            onBackPressed();
        } else if (v.getId() == binding.ivSearchClear.getId()) {
            // When the field is already empty, only the history panel and empty state are
            // switched. Otherwise the results are hidden before the text is cleared, so the
            // afterTextChanged callback that setText fires no longer returns early.
            if (TextUtils.isEmpty(binding.etSearchFile.getText().toString())) {
                binding.constraintHistorySearch.setVisibility(historySearch.size() > 0 ? View.VISIBLE : View.GONE);
                binding.stubEmptyState.setVisibility(historySearch.size() > 0 ? View.GONE : View.VISIBLE);

            } else {
                binding.constraintSearchWebfile.setVisibility(View.GONE);
                binding.constraintHistorySearch.setVisibility(historySearch.size() > 0 ? View.VISIBLE : View.GONE);
                binding.stubEmptyState.setVisibility(historySearch.size() > 0 ? View.GONE : View.VISIBLE);
                binding.stubEmptyState.setState(8);
                binding.etSearchFile.setText("");
            }

        } else if (v.getId() == binding.constraintHistorySearch.getId() || v.getId() == binding.stubEmptyState.getId()) {
            // Tapping outside the field only hides the keyboard.
            hideSoftInputDefault();
        } else if (v.getId() == binding.ivClearHistory.getId()) {
            // Clearing history shows empty state 8 and writes the empty list to storage at once.
            binding.constraintHistorySearch.setVisibility(View.GONE);
            binding.stubEmptyState.setVisibility(View.VISIBLE);
            binding.stubEmptyState.setState(8);
            historySearch.clear();
            saveSearchHistory();
        }
    }

    @Override
    public void initParams() {
        super.initParams();

        multiSelectPopupViewModel = new ViewModelProvider(this).get(MultiSelectPopupViewModel.class);
        webFileViewModel = new ViewModelProvider(this).get(WebFileViewModel.class);
        cloudFileFragmentViewModel = new ViewModelProvider(this).get(CloudFileFragmentViewModel.class);
        // Both cloud listing presenters feed the same copy handler; refreshFileList decides which
        // one is asked.
        cloudFileFragmentViewModel.fileListPresenter.getFileListLiveData().observe(this, this::onCloudFileListLoaded);
        cloudFileFragmentViewModel.awsBaseFileListPresenter.getFileListLiveData().observe(this, this::onAwsFileListLoaded);
        webFileViewModel.webFile2CloudFileEvent.observe(this, this::onWebFile2CloudFileResult);

        // Popup actions are ignored unless the popup works on web files; operation 3 deletes the
        // selection, and operation 12 fetches the cloud root listing that leads to a copy.
        multiSelectPopupViewModel.getFileOperationLiveData().observe(this, fileOperationInfo -> {
            if (!multiSelectPopupViewModel.isOperatingOn(MultiSelectFileType.WEB_FILE)) {
                return;
            }
            if (3 == fileOperationInfo.getOperationType()) {
                deleteSelectedFiles();
            } else if (12 == fileOperationInfo.getOperationType()) {
                refreshFileList();
            }
        });


        webFileViewModel.searchWebFilePresenter.getSearchWebFileEvent().observe(this, new Observer<List<WebFileData>>() {
            @Override
            public void onChanged(List<WebFileData> webFileData1s) {
                // The list is copied into searchList rather than replaced, because the adapter
                // holds that list object.
                searchList.clear();
                searchList.addAll(webFileData1s);
                showSearchResults(searchText);
            }
        });

        // On success, selection ends, and the visible list is reloaded: the search is run again at
        // root level, or the current folder is reloaded by its id.
        webFileViewModel.deleteToRecyclerPresenter.getDeleteState().observe(this, aBoolean -> {
            showToast(getString(aBoolean ? R.string.tip_delete_success : R.string.tip_delete_fail));
            if (aBoolean) {
                isChangeData = true;
                multiSelectPopupViewModel.setSelectMode(false);
                if (isRootFolder()) {
                    updateSearchState();
                } else {
                    webFileViewModel.loadWebFiles(parentList == null || parentList.size() == 0 ? 0 : parentList.get(parentList.size() - 1).getId());
                }
            }
        });
        webFileViewModel.getWebFilePresenter.getWebFileEvent().observe(this, files -> {
            fileList.clear();
            fileList.addAll(files);
            // Folder contents are shown in webFileAdapter, with empty state 7 shown only when the
            // folder is empty.
            if (!(binding.recyclerSearchWebfile.getAdapter() == webFileAdapter)) {
                binding.recyclerSearchWebfile.setAdapter(webFileAdapter);
            }
            webFileAdapter.setFileList(fileList);
            binding.stubEmptyState.setState(7);
            binding.stubEmptyState.setVisibility(fileList.size() > 0 ? View.GONE : View.VISIBLE);
        });

        multiSelectPopupViewModel.getSelectModeInfoLiveData().observe(this, selectModeInfo -> {
            if (selectModeInfo.isSelectMode()) {
                // The popup opens at the long-pressed position over the list of whichever adapter
                // is attached.
                WebFileAdapter currentAdapter = binding.recyclerSearchWebfile.getAdapter() == webFileAdapter ? webFileAdapter : searchWebFileAdapter;
                MultiSelectPopupManager.getInstance().showAtPosition(this, MultiSelectFileType.WEB_FILE, currentAdapter.getFileList(), selectModeInfo.getPosition());
            } else {
                MultiSelectPopupManager.getInstance().hideDialog();
            }
        });
    }

    private void onCloudFileListLoaded(FileListVOData fileList) {
        applyFileListOperation(fileList);
    }

    private void onAwsFileListLoaded(FileListVOData fileList) {
        applyFileListOperation(fileList);
    }

    /**
     * Copies one selected web file into the loaded cloud listing. Zero or several selected items
     * end with a toast and the spinner hidden. For a single web file, the spinner stays until
     * onWebFile2CloudFileResult.
     */
    public final void applyFileListOperation(FileListVOData fileList) {
        List<FileItemWrapper> selectedFiles = multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
        if (selectedFiles == null || selectedFiles.size() == 0) {
            hideLoading();
            showToast(AppConfig.getLocalizedString(R.string.tip_select_file_please));
            return;
        }
        if (selectedFiles.size() > 1) {
            hideLoading();
            ToastUtils.showToast(this, AppConfig.getLocalizedString(R.string.tip_only_ope_one_file), false);
            return;
        }
        FileItemWrapper fileItemWrapper = selectedFiles.get(0);
        if (fileItemWrapper != null && fileItemWrapper.getFileData() instanceof WebFileData) {
            WebFileData webFileData = (WebFileData) fileItemWrapper.getFileData();
            if (webFileData == null) {
                return;
            }
            // The listing fetched by refreshFileList is passed in so the copy can be given a name
            // that is unique in it.
            webFileViewModel.copyToCloudUniqueName(fileList, webFileData);
        } else {
            hideLoading();
        }
    }

    private void onWebFile2CloudFileResult(WebFile2CloudFileData cloudFileData) {
        // A null result keeps selection mode open so the user can try again, and the spinner is
        // hidden either way.
        if (cloudFileData != null) {
            multiSelectPopupViewModel.setSelectMode(false);
        }

        hideLoading();
    }

    /**
     * Splits the selection into file keys and folder ids and sends both in one request. For
     * example, two files and one folder give two keys and one id; entries that aren't web files
     * are skipped.
     */
    public final void deleteSelectedFiles() {
        List<FileItemWrapper> selectedFiles = multiSelectPopupViewModel.getSelectedFilesLiveData().getValue();
        if (selectedFiles == null || selectedFiles.size() == 0) {
            showToast(AppConfig.getLocalizedString(R.string.tip_select_file_please));
            return;
        }

        List<String> fileUniqueName = new ArrayList<>();
        List<Integer> folderId = new ArrayList<>();
        for (int i = 0; i < selectedFiles.size(); i++) {
            FileItemWrapper fileItemWrapper = selectedFiles.get(i);
            if (fileItemWrapper != null && fileItemWrapper.getFileData() instanceof WebFileData) {
                WebFileData fileData = (WebFileData) fileItemWrapper.getFileData();
                if (fileData != null) {
                    if (fileData.isFile()) {
                        fileUniqueName.add(fileData.getFileKey());
                    } else {
                        folderId.add(fileData.getId());
                    }
                }
            }
        }
        webFileViewModel.deleteToRecycler(fileUniqueName, folderId);
    }

    public final void refreshFileList() {
        // Only acts during multi-select. It shows the spinner and asks one of the two presenters
        // for the cloud root listing, and that listing arrives in onCloudFileListLoaded or
        // onAwsFileListLoaded.
        if (!multiSelectPopupViewModel.isSelectMode()) {
            return;
        }
        showLoading();
        if (Device.getInstance().isGlobalPackage()) {
            cloudFileFragmentViewModel.awsBaseFileListPresenter.enterFolder(null, true);
        } else {
            cloudFileFragmentViewModel.fileListPresenter.openFolder(null, true);
        }
    }

    public final boolean isRootFolder() {
        // A null stack is treated like an empty one, as the root.
        return parentList == null || parentList.size() <= 0;
    }


    /**
     * Returns false for null or empty text without a request; true means the results will arrive
     * later through the search observer.
     */
    public final boolean startSearch(String searchText) {
        if (TextUtils.isEmpty(searchText)) {
            return false;
        }

        webFileViewModel.searchWebFiles(searchText);
        return true;
    }

    /**
     * Must run after onCreate sets binding. It builds the lists, listeners, adapters and history
     * tags.
     */
    public final void initViews() {
        parentList = new ArrayList<>();
        historySearch = new ArrayList<>();
        screenWidth = DeviceInfoUtils.getScreenWidth(this);
        binding.llHistoryTags.setChildPadding(DensityUtil.dp2px(this, 12));
        binding.ivSearchBack.setOnClickListener(this);
        binding.ivSearchClear.setOnClickListener(this);
        binding.constraintHistorySearch.setOnClickListener(this);
        binding.etSearchFile.setOnClickListener(this);
        binding.ivClearHistory.setOnClickListener(this);
        // 平板上限制搜索框背景宽度
        if (Device.getInstance().isTablet())
            ((ConstraintLayout.LayoutParams) binding.viewBg.getLayoutParams()).width = (int) Math.min(getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_350), screenWidth -
                    getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_128));
        binding.etSearchFile.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the search, done, go and next actions, as well as the Enter key-down
                // that some keyboards send as IME_NULL.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || (actionId == EditorInfo.IME_NULL
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    hideSoftInputDefault();

                    searchText = binding.etSearchFile.getText().toString();
                    // A new query goes to the front of the history, and one already present is
                    // left where it is. With 10 entries, the new one takes index 0 and the entry
                    // pushed to index 10 is removed.
                    if(!TextUtils.isEmpty(searchText) && !historySearch.contains(searchText)) {
                        historySearch.add(0, searchText);
                        if (historySearch.size() > Search_SearchItemCount)
                            historySearch.remove(historySearch.size() - 1);
                        refreshHistoryTags();
                    }

                    // Runs the query, or shows the history when the field is empty.
                    updateSearchState();

                    return true;
                }
                return false;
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
                // Always records the text, but changes no views while results are showing. Once
                // the field is empty, it shows the history panel or the empty state.
                searchText = s.toString();
                boolean isEmpty = TextUtils.isEmpty(searchText);
                if (binding.constraintSearchWebfile.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (isEmpty) {

                    binding.constraintHistorySearch.setVisibility(historySearch.size() > 0 ? View.VISIBLE : View.GONE);
                    binding.stubEmptyState.setVisibility(historySearch.size() > 0 ? View.GONE : View.VISIBLE);

                }
                binding.stubEmptyState.setState(8);
            }
        });
        // Loads saved history first so the tags and the choice between history and empty state use
        // it.
        loadSearchHistory();
        refreshHistoryTags();
        binding.constraintHistorySearch.setVisibility(historySearch.size() > 0 ? View.VISIBLE : View.GONE);
        binding.stubEmptyState.setVisibility(historySearch.size() > 0 ? View.GONE : View.VISIBLE);
        binding.stubEmptyState.setState(historySearch.size() == 0 ? 8 : 7);
        binding.stubEmptyState.setStateIconRes(com.melnoro.mindmaster.R.drawable.vector_icon_empty_history_web_file);
        // Empty text is rejected by startSearch, so no request is sent here.
        startSearch("");
        // Created here, before any observer result can arrive, because the observers write into
        // these lists.
        searchList = new ArrayList<>();
        fileList = new ArrayList<>();
        // Both adapters send long-press selection to the popup view model and taps to
        // openWebFileItem.
        searchWebFileAdapter = new WebFileAdapter(new WebFileAdapter.OnListFragmentListener() {
            @Override
            public void onItemSelected(boolean isChecked, int position) {
                multiSelectPopupViewModel.setSelectModeWithPosition(isChecked, position);
            }

            @Override
            public void onItemClick(WebFileData file) {
                openWebFileItem(file);
            }
        });

        webFileAdapter = new WebFileAdapter(new WebFileAdapter.OnListFragmentListener() {
            @Override
            public void onItemSelected(boolean isChecked, int position) {
                multiSelectPopupViewModel.setSelectModeWithPosition(isChecked, position);
            }

            @Override
            public void onItemClick(WebFileData file) {
                openWebFileItem(file);
            }
        });
        // Search results are the first adapter shown, in a vertical list.
        RecyclerViewUtils.setSafeItemAnimator(binding.recyclerSearchWebfile);
        binding.recyclerSearchWebfile.setAdapter(searchWebFileAdapter);
        binding.recyclerSearchWebfile.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * 加载搜索历史.
     */
    public final void loadSearchHistory() {
        // Replaces the list object, so later additions and removals go to the list the view model
        // returned.
        historySearch = webFileViewModel.getSearchHistory();
    }

    public void saveSearchHistory() {
        // Called when history is cleared, when a tag is deleted, and in onStop.
        webFileViewModel.saveSearchHistory(historySearch);
    }

    /**
     * Reads the field directly, not the searchText field. Empty text hides the results and shows
     * the history or the empty state. Otherwise the spinner shows and the search starts, and the
     * search observer hides the spinner later.
     */
    public final void updateSearchState() {

        binding.stubEmptyState.setState(historySearch.size() == 0 ? 8 : 7);
        String searchText = binding.etSearchFile.getText().toString();
        if (TextUtils.isEmpty(searchText)) {
            binding.constraintSearchWebfile.setVisibility(View.GONE);
            binding.stubEmptyState.setVisibility(historySearch.size() > 0 ? View.GONE : View.VISIBLE);
            binding.constraintHistorySearch.setVisibility(historySearch.size() > 0 ? View.VISIBLE : View.GONE);
            return;
        }
        showLoading();
        if (!startSearch(searchText)) {
            showSearchResults(searchText);
        }
    }

    /**
     * Sets the match text before the list so the rows are marked when they bind. The results panel
     * and the empty state are never both visible, and the history panel is always hidden.
     */
    public final void showSearchResults(String searchText) {
        searchWebFileAdapter.setSearchText(searchText);
        if (!(binding.recyclerSearchWebfile.getAdapter() == searchWebFileAdapter)) {
            binding.recyclerSearchWebfile.setAdapter(searchWebFileAdapter);
        }
        searchWebFileAdapter.setFileList(searchList);
        binding.constraintSearchWebfile.setVisibility(searchList.size() > 0 ? View.VISIBLE : View.GONE);
        binding.stubEmptyState.setState(7);
        binding.stubEmptyState.setVisibility(searchList.size() > 0 ? View.GONE : View.VISIBLE);
        binding.constraintHistorySearch.setVisibility(View.GONE);
        hideLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The binding is inflated before initViews, which uses it. The activity ends early if
        // there is no launch intent.
        super.onCreate(savedInstanceState);
        binding = ActivitySearchWebFileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getIntent() == null) {
            finish();
            return;
        }
        initViews();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only when the history panel shows, the field gets focus, and the keyboard opens 200 ms
        // later from a callback posted to the field.
        if (binding.constraintHistorySearch.getVisibility() == View.VISIBLE) {
            binding.etSearchFile.setFocusable(true);
            binding.etSearchFile.requestFocus();
            binding.etSearchFile.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard();
                }
            }, 200);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves history each time the activity stops, which keeps any tags added since the last
        // save.
        saveSearchHistory();
    }


    /**
     * 根据 historySearch 中存储的字符串，创建标签.
     */
    public final void refreshHistoryTags() {
        binding.llHistoryTags.removeAllViews();
        int max = screenWidth - DensityUtil.dp2px(this, 36);
        for (int i = 0; i < historySearch.size(); i++) {
            String searchTextHistory = historySearch.get(i);
            View tag = LayoutInflater.from(this).inflate(com.melnoro.mindmaster.R.layout.layout_search_listory_tag, binding.llHistoryTags, false);
            final TextView tvTagTexts = tag.findViewById(com.melnoro.mindmaster.R.id.tv_tag_text);
            tvTagTexts.setText(searchTextHistory);
            AppCompatImageView ivTagText = tag.findViewById(com.melnoro.mindmaster.R.id.iv_delete_tag);
            tvTagTexts.setMaxWidth(max);
            ViewGroup.LayoutParams tagLp = tag.getLayoutParams();
            int tagHeight = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_36);
            if (tagLp == null) {
                // Tags use wrap_content width and a fixed height from the 36 dimen, whether
                // or not the inflated view brought its own layout params.
                tagLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight);
            } else {
                tagLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tagLp.height = tagHeight;
            }
            tag.setLayoutParams(tagLp);
            ivTagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by text. Since the history holds no duplicates, this removes exactly
                    // this tag's query.
                    historySearch.remove(tvTagTexts.getText().toString());
                    binding.llHistoryTags.removeView(tag);
                    // When the last tag is gone, the container's top margin goes back to 0, and
                    // the empty state 8 shows once the list is empty.
                    if (binding.llHistoryTags.getChildCount() == 0) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.llHistoryTags.getLayoutParams();
                        if (layoutParams == null) layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.topMargin = 0;
                        binding.llHistoryTags.setLayoutParams(layoutParams);
                    }
                    if (historySearch.size() == 0) {
                        binding.constraintHistorySearch.setVisibility(View.GONE);
                        binding.stubEmptyState.setVisibility(View.VISIBLE);
                        binding.stubEmptyState.setState(8);
                    }
                    saveSearchHistory();
                }
            });
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setText fires afterTextChanged first, then the cursor moves to the end and
                    // the query runs.
                    binding.etSearchFile.setText(searchTextHistory);
                    binding.etSearchFile.setSelection(searchTextHistory.length());
                    hideSoftInputDefault();
                    updateSearchState();
                }
            });
            binding.llHistoryTags.addView(tag);
            // The container gets a 16dp top margin while it holds tags, and the layout params are
            // set again only when the margin changes.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.llHistoryTags.getLayoutParams();
            int topMargin = DensityUtil.dp2px(AppConfig.getApplication(), 16);
            if (layoutParams.topMargin != topMargin) {
                layoutParams.topMargin = topMargin;
                binding.llHistoryTags.setLayoutParams(layoutParams);
            }
        }
    }


    public final void openWebFileItem(WebFileData file) {
        // Files open in the web editor by their key and name. A folder hides the search bar, shows
        // its name, is pushed onto parentList, and has its contents loaded by id into the folder
        // observer.
        if (file.isFile()) {
            SearchFileModel.openWebEditor(this, file.getFileKey(), file.getName(), 0L, 0L, "\u6587\u4ef6\u9875\u641c\u7d22\u5217\u8868");
        } else {
            binding.etSearchFile.setVisibility(View.GONE);
            binding.ivSearchClear.setVisibility(View.GONE);
            binding.ivSearchIcon.setVisibility(View.GONE);
            binding.tvFolderName.setVisibility(View.VISIBLE);
            binding.stubEmptyState.setState(0);
            parentList.add(file);
            binding.tvFolderName.setText(file.getFolderName());
            webFileViewModel.loadWebFiles(file.getId());
        }
    }

    public void showLoading() {
        // A full overlay shown while a search or cloud listing is in progress.
        binding.frameLoading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        // Hides the overlay; the search, copy and listing paths all call this when they finish.
        binding.frameLoading.setVisibility(View.GONE);
    }
}
