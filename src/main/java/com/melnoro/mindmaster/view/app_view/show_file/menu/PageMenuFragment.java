/*
 * Drives the document menu panel for the open mind map. The panel has a title that can be renamed
 * in place, a four-tile quick-action grid, a column of action rows, and topic and text counts for
 * the active page. onFragmentCreated fetches four activity-scoped view models, and initListeners
 * observes their LiveData, so it depends on them already being set. A rename runs from the editor
 * action through onTitleEditorDone, which validates the name. If the sibling file list is not
 * known yet, it reloads the parent folder, whose list observer then calls renameFile. renameFile
 * checks for a duplicate path, then updates the map file on a pool thread and either cloud-syncs
 * it or reports success.
 */
package com.melnoro.mindmaster.view.app_view.show_file.menu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.EDFileDataUtil;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDImage;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.eddata2.util.SupportFileType;
import com.melnoro.mindmaster.biz.cloudfile.CloudFileFragmentViewModel;
import com.melnoro.mindmaster.biz.cloudfile.FileDataConverters;
import com.melnoro.mindmaster.biz.cloudfile.FileListVOData;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.FragmentPageMenuBinding;
import com.melnoro.mindmaster.databinding.ItemDocMenuBinding;
import com.melnoro.mindmaster.view.app_view.dialog.TipTraversalModeFragment;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile.WebFileViewModel;
import com.melnoro.mindmaster.view.app_view.file.publish.ExportSetDialog;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.show_file.MemoryModeViewHolder;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.SpaceItemDecoration;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.CustomGridLayoutManager;
import com.melnoro.mindmaster.view.custom_view.KeyboardHeightListener;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.ImageUtils;
import com.melnoro.util.NetUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick handles every action row registered in onViewCreated and dispatches by comparing
 * view ids.
 */
public class PageMenuFragment extends EDBaseFragment implements View.OnClickListener {

    /**
     * Assigned in onCreateView. Every UI method here dereferences it, so those methods only work
     * once the view has been inflated.
     */
    FragmentPageMenuBinding binding;
    /**
     * Files in the document's parent folder, taken from the cloud file list LiveData. While it is
     * null, onTitleEditorDone reloads the folder instead of renaming. renameFile compares its
     * cloud paths against the new path to refuse duplicates.
     */
    private List<CloudMapFileVO> fileList;

    private WebFileViewModel webFileViewModel;
    private PageMenuViewModel pageMenuViewModel;
    private CloudFileFragmentViewModel cloudFileFragmentViewModel;
    private ShowMindFileViewModel viewModel;
    private DocMenuAdapter docMenuAdapter;
    /**
     * The map file being renamed or turned into a kanban. It is set lazily by the kanban click and
     * by onTitleEditorDone, and renameFile and reselectCloudFile dereference it.
     */
    private CloudMapFileVO mapFile;
    /**
     * Created in onViewCreated. It is registered when the title editor gains focus and
     * unregistered when editing ends or the keyboard closes.
     */
    private KeyboardHeightListener keyboardHeightListener;
    /**
     * Records whether the last reported keyboard height was positive, so a later height of zero
     * can be recognised as the keyboard closing.
     */
    private boolean isInputMethodShow = false;
    private int spanCount = 4;

    /**
     * Holds the last positive display width carried by a menu-open event. Zero or negative widths
     * never overwrite it.
     */
    private int contentWidth;

    /**
     * One tile of the quick-action grid. menuFlag holds one of the Menu constants and picks the
     * click action; every tile built here has vipFlag false.
     */
    public class MenuData {
        int menuFlag;
        int iconRes;
        String title;
        boolean vipFlag;

        public MenuData(int menuFlag, int iconRes, String title, boolean vipFlag) {
            this.menuFlag = menuFlag;
            this.iconRes = iconRes;
            this.title = title;
            this.vipFlag = vipFlag;
        }
    }

    /**
     * Tile identifiers. rebuildMenuData adds the tiles in this order, but click handling reads
     * menuFlag from the data instead of relying on position.
     */
    private final int MenuHistory = 0, MenuShare = 1, MenuPage = 2, MenuReadMode = 3;

    /**
     * Adapter for the four-tile grid. Its data is replaced wholesale by rebuildMenuData, and
     * isDark picks the tile colours at bind time.
     */
    public class DocMenuAdapter extends RecyclerView.Adapter<DocMenuAdapter.ViewHolder> {

        private List<MenuData> menuDataList = new ArrayList<>();
        boolean isDark;


        /**
         * Clears and re-adds all four tiles, then refreshes the whole list. The read-mode tile's
         * label is computed from EditModeConst.isEditMode() at call time: in edit mode it offers
         * the read-mode string, otherwise the edit-only string. That is why this runs again on
         * edit-mode changes, on subscription changes, on theme changes and whenever this menu
         * opens.
         */
        public void rebuildMenuData() {
            menuDataList.clear();
            menuDataList.add(new MenuData(MenuHistory, com.melnoro.mindmaster.R.drawable.vector_menu_history, getString(R.string.tip_work_version), false));
            menuDataList.add(new MenuData(MenuShare, com.melnoro.mindmaster.R.drawable.vector_menu_share, getString(R.string.share), false));
            menuDataList.add(new MenuData(MenuPage, com.melnoro.mindmaster.R.drawable.vector_menu_page, getString(R.string.page), false));
            menuDataList.add(new MenuData(MenuReadMode, com.melnoro.mindmaster.R.drawable.vector_menu_read_mode,
                    EditModeConst.isEditMode() ? getString(R.string.read_mode) : getString(R.string.tip_edit_only_mode), false));
            notifyDataSetChanged();


        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Uses the holder's current layout position rather than the position argument.
            position = holder.getLayoutPosition();
            holder.itemDocMenuBinding.ivMenuIcon.setImageResource(menuDataList.get(position).iconRes);
            holder.itemDocMenuBinding.tvMenuTitle.setText(menuDataList.get(position).title);

            // Colours come from isDark as it stands at bind time, so applyDarkMode must store the
            // flag before rebuilding for the rebound tiles to pick up the new theme.
            holder.itemDocMenuBinding.tvMenuTitle.setTextColor(getConfigValue(isDark ? R.color.fill_color_eef0f2 :
                    R.color.fill_color_333333));
            holder.itemDocMenuBinding.ivMenuIcon.setColorFilter(getConfigValue(isDark ? R.color.fill_color_f4f7fc :
                    R.color.fill_color_333333));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(ItemDocMenuBinding.inflate(LayoutInflater.from(parent.getContext()),
                    parent,
                    false));
        }

        @Override
        public int getItemCount() {
            return menuDataList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ItemDocMenuBinding itemDocMenuBinding;

            public ViewHolder(@NonNull ItemDocMenuBinding itemDocMenuBinding) {
                super(itemDocMenuBinding.getRoot());
                this.itemDocMenuBinding = itemDocMenuBinding;
                // The position is read when the click happens and mapped to its menuFlag, so the
                // action follows the tile even after the list is rebuilt.
                itemDocMenuBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getLayoutPosition();
                        final int menuFlag = menuDataList.get(position).menuFlag;
                        if (menuFlag == MenuHistory) {
                            // The entry click is tracked before the document check, so it is
                            // recorded even when no document or map file is open.
                            BoardEventHelper.getInstance().trackEntryEvent("historversion_entry_click", "画布编辑页顶部");
                            EDDocument document = DocManager.getActiveDocument();
                            if (document == null || document.getMapFile() == null) {
                                return;
                            }
                            // Posts the active file's cloud path so whoever observes
                            // getShowWorkHistory can open that file's history.
                            viewModel.getShowWorkHistory().postValue(document.getMapFile().getFileCloudPath());
                        } else if (menuFlag == MenuPage) {
                            pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_PAGE);
                        } else if (menuFlag == MenuShare) {
                            StatisticsAppEvent.reportSaveButtonClick("分享", "画布编辑页顶部菜单栏");
                            ExportSetDialog.showExport(getActivity());
                        } else if (menuFlag == MenuReadMode) {
                            // Flips between read and edit mode based on the current global mode.
                            viewModel.setEditMode(EditModeConst.isEditMode() ? EditModeConst.ModeRead : EditModeConst.ModeEdit);
                        }
                    }
                });
            }
        }


        /**
         * Stores the flag first, because rebuildMenuData's refresh rebinds every tile with the
         * current isDark.
         */
        public void applyDarkMode(boolean isDark) {
            this.isDark = isDark;
            rebuildMenuData();
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        updateEncryptText();
    }

    @Override
    public void initListeners() {

        // Applies the current file mode immediately, treating a null value as mode 0, before the
        // mode observer below delivers any change.
        updateToolbarVisibility(viewModel.getMindFileMode().getValue() != null ? viewModel.getMindFileMode().getValue() : 0);
        // 监听订阅状态变化，切换展示
        LiveDataBus.getInstance().getChannel("bus_key_subscription_change")
                .observeEvent(getViewLifecycleOwner(), this::onSubscriptionChange);
        // When an image is deleted, recounts shapes for the download row. This runs only while
        // resumed with a live binding, and the work is posted to the row's queue so it runs after
        // the current frame work.
        LiveDataBus.getInstance().getTypedChannel("bus_key_image_delete", Integer.class)
                .observeEvent(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
                    @Override
                    public void onChanged(Integer integer) {
                        if (PageMenuFragment.this.isResumed() && binding != null) {
                            binding.llDownloadImgags.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateDownloadVisibility();
                                }
                            });
                        }
                    }
                });
        // Rebuilds the tiles so the read-mode tile's label matches the new edit mode.
        viewModel.getIsEditMode().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer mode) {
                if (docMenuAdapter != null) {
                    docMenuAdapter.rebuildMenuData();
                }
            }
        });

        // Re-colours the panel and the grid each time the dark-mode value changes.
        viewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDark) {
                applyThemeColors(isDark);
            }
        });

        // Switches the encrypt row between its encrypt and decrypt labels.
        viewModel.getIsEncrypt().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                updateEncryptText();
            }
        });

        // Keeps the read-only title in sync with the file name held by the page presenter, which
        // setTitleEditMode also writes.
        viewModel.getPagePresenter().getFileName().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String s) {
                binding.tvMenuTitle.setText(s);
            }
        });

        // Any menu other than this one drops focus from the title editor through
        // setTitleEditMode(-1). When this menu becomes the shown one, its width, download row,
        // tiles and counts are refreshed.
        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent action) {

                if (action.getMenuPosition() != PageMenuViewModel.INDEX_MENU) {
                    setTitleEditMode(-1);
                } else {
                    if (contentWidth != action.getDisplayWidth() && action.getDisplayWidth() > 0) {
                        contentWidth = action.getDisplayWidth();
                    }
                    updateDownloadVisibility();
                    if (docMenuAdapter != null) {
                        docMenuAdapter.rebuildMenuData();
                    }
                    loadTopicAndTextCounts();
                }
            }
        });

        // Shows the rename outcome: a success event goes to onRenameSuccess, any other result
        // shows the rename-failed toast.
        viewModel.getNetPresenter().getCloudCallback().getMoveFileEvent().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<EPersonal.EDMoveFileEvent>() {
            @Override
            public void onChanged(EPersonal.EDMoveFileEvent edMoveFileEvent) {
                if (edMoveFileEvent.isSuccess()) {
                    onRenameSuccess();
                } else {
                    ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_rename_fail), false);
                }
            }
        });

        // Second half of a rename started while fileList was null. The freshly loaded sibling list
        // is stored and renameFile runs with it, which now performs the duplicate check.
        cloudFileFragmentViewModel.getCurrentPresenter().getFileListLiveData().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<FileListVOData>() {
            @Override
            public void onChanged(FileListVOData fileListVOData) {

                fileList = fileListVOData.getCloudMapFileVOList();

                renameFile();
            }
        });


        // Re-applies row visibility each time the mind-file mode changes, again treating null as
        // 0.
        viewModel.getMindFileMode().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                updateToolbarVisibility(integer != null ? integer : 0);
            }
        });
    }

    @Override
    public void onFragmentCreated() {
        viewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        webFileViewModel = new ViewModelProvider(requireActivity()).get(WebFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
        cloudFileFragmentViewModel = new ViewModelProvider(requireActivity()).get(CloudFileFragmentViewModel.class);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivMenuEditTitle.getId()) {
            // Switches the title to edit mode, which selects the text, focuses the editor and asks
            // for the keyboard.
            setTitleEditMode(1);
        } else if (v.getId() == binding.llDownloadImgags.getId()) {
            // Saves the images first, then closes the menu whether or not saving was allowed.
            downloadAllImages();
            pageMenuViewModel.closeMenu();
        } else if (v.getId() == binding.llBackgroundColor.getId()) {
            // Opens the shape-colour menu with the outline-background sub-type.
            pageMenuViewModel.pushMenu(PageMenuViewModel.INDEX_SHAPE_COLOR, PageMenuViewModel.SHAPE_COLOR_OUTLINE_BG);
        }
        else if (v.getId() == binding.constraintToUnlock.getId()) {
            StatisticsAppEvent.reportBuyNowExpose("App-【更多页面】立即订阅，尊享专业版功能");
            // middleWare comes from the base fragment and opens the subscription page with the
            // same label just reported.
            middleWare.openVipPage(requireContext(), "", "App-【更多页面】立即订阅，尊享专业版功能", "");
        }
        else if (v.getId() == binding.ivMenuEditTitle.getId()) {
            pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_GENERATED_OPTIONS);
            pageMenuViewModel.closeMenu();
        }
        else if (v.getId() == binding.llToggleLevel.getId()) {
            openToggleLevelMenu();
        }

        else if (v.getId() == binding.llOnlineKanban.getId()) {
            // Reuses mapFile if a rename already set it; otherwise it takes the active document's
            // file. The method returns before showing loading when there is no activity, document
            // or map file.
            if (mapFile == null) {
                EDDocument document = DocManager.getActiveDocument();
                if (getActivity() == null || document == null || document.getMapFile() == null) {
                    return;
                }
                mapFile = document.getMapFile();
            }
            // Loading is started here, before the kanban request; nothing in this class ends it.
            viewModel.startLoading();

            webFileViewModel.generateKanban(mapFile);
        }

        else if (v.getId() == binding.llTraversalMode.getId()) {
            EDDocument document = DocManager.getActiveDocument();
            if (getActivity() == null || document == null || document.getDocAider() == null) {
                return;
            }
            EDItem checkItem = document.getDocAider().getActiveItem();
            // A selected item that is not the main idea opens a chooser, and the chosen type is
            // forwarded through notifyTraversalEvent. With no selection, or with the main idea
            // selected, type 0 is posted directly.
            if (checkItem != null && !checkItem.isMainIdea()) {
                TipTraversalModeFragment tipTraversalModeFragment = new TipTraversalModeFragment();
                tipTraversalModeFragment.setOnTraversalModeClickListener(type -> {
                    notifyTraversalEvent(type);
                });
                tipTraversalModeFragment.show(getChildFragmentManager(), "TipTraversalModeFragment");
            } else {
                viewModel.getShowTraversalEvent().postValue(0);
            }
        }

        else if (v.getId() == binding.llAutoFixFile.getId()) {
            // Repairs the active page of the active document in place.
            EDFileDataUtil.fixPage(DocManager.getActiveDocument().getDocAider().getActivePage());
        }

        else if (v.getId() == binding.llAddCover.getId()) {

            // Posts a fresh event object from MemoryModeEvent.now() to whoever observes the
            // add-cover event.
            viewModel.getShowAddCoverEvent().postValue(MemoryModeViewHolder.MemoryModeEvent.now());
        }
        //搜索
        else if (v.getId() == binding.llSearch.getId()) {
            // Search is handled by the view model through resetSheetState.
            viewModel.resetSheetState();
        }

        else if (v.getId() == binding.llPublish.getId()) {
            StatisticsAppEvent.reportSaveButtonClick("发布", "画布编辑页顶部菜单栏");
            // Reports the click, then posts true for the observer of the publish event.
            viewModel.getPublishFileEvent().postValue(true);
        } else if (v.getId() == binding.llEncrypt.getId()) {
            // Posts true for the observer of the encrypt event; the row's label is updated
            // separately through the isEncrypt observer.
            viewModel.getEncryptFileEvent().postValue(true);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {


        // Inflated without attaching, because the fragment system adds the returned root to the
        // container.
        binding = FragmentPageMenuBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every action row routes to this fragment's onClick, which tells them apart by id.
        binding.ivMenuEditTitle.setOnClickListener(this);
        binding.llBackgroundColor.setOnClickListener(this);
        binding.llDownloadImgags.setOnClickListener(this);
        binding.llOnlineKanban.setOnClickListener(this);
        binding.constraintToUnlock.setOnClickListener(this);
        binding.llToggleLevel.setOnClickListener(this);
        binding.llTraversalMode.setOnClickListener(this);
        binding.llAutoFixFile.setOnClickListener(this);
        binding.llAddCover.setOnClickListener(this);
        binding.llSearch.setOnClickListener(this);
        binding.llPublish.setOnClickListener(this);
        binding.llEncrypt.setOnClickListener(this);


        // Finishes a rename from the keyboard.
        binding.etMenuTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Accepts the Done, Search, Go and Next actions. It also accepts a hardware Enter
                // key-down, which arrives as IME_NULL; the key event is only read in that IME_NULL
                // case.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || ((actionId == EditorInfo.IME_NULL)
                        && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_DOWN))) {

                    // Without a network the action is consumed and the editor stays open, so the
                    // user can retry.
                    if (!NetUtil.isNetworkAvailable(getContext())) {
                        showMessage2(getString(R.string.tip_please_try_again_at_network));
                        return true;
                    }

                    onTitleEditorDone();

                    return true;
                }
                // Returning false leaves any other action to the default editor handling.
                return false;
            }
        });

        // Registering on focus starts keyboard-height tracking, so closing the keyboard can end
        // editing. The field is created further down in this method and is read when the callback
        // fires.
        binding.etMenuTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyboardHeightListener.register();
                }
            }
        });

        // Mode 0 never touches keyboardHeightListener, which is only created below, so calling
        // this before it is fine.
        resetTitleEditor();
        updateUnlockVisibility();

        keyboardHeightListener = new KeyboardHeightListener(view, requireActivity());
        // Treats a drop from a positive height to zero as the user dismissing the keyboard: focus
        // is cleared, tracking stops and the title reverts to display mode. For example, heights
        // 300 then 0: the first call sets the flag true, the second resets the editor and leaves
        // the flag false.
        keyboardHeightListener.setObserver(new KeyboardHeightListener.KeyboardHeightObserver() {
            @Override
            public void onKeyboardHeightChanged(int height) {
                if (isInputMethodShow && height == 0) {
                    binding.etMenuTitle.clearFocus();
                    keyboardHeightListener.unregister();
                    resetTitleEditor();

                    isInputMethodShow = false;
                }
                isInputMethodShow = height > 0;
            }
        });


        // Sets the download row's initial visibility from the active page's shape count.
        updateDownloadVisibility();

        // The adapter is created here, so anything that checks docMenuAdapter skips tile work
        // until this has run.
        initDocMenuRecycler();
    }

    /**
     * Does nothing when the editor is already hidden. Otherwise it returns the title to display
     * mode and hides the keyboard.
     */
    public final void resetTitleEditor() {
        if (binding.etMenuTitle.getVisibility() == View.GONE) {
            return;
        }

        setTitleEditMode(0);
    }


    /**
     * Reapplies everything that depends on subscription: the unlock banner and the tile list.
     */
    private void refreshSubscriptionState() {
        updateUnlockVisibility();
        if (docMenuAdapter != null) {
            docMenuAdapter.rebuildMenuData();
        }
    }

    private void onSubscriptionChange(Object object) {
        // Routes the refresh through runOnMainThread so the view updates run on the main thread.
        runOnMainThread(() -> refreshSubscriptionState());
    }

    /**
     * Posted rather than set, so a caller on any thread can report the chosen traversal type.
     */
    private void notifyTraversalEvent(int type) {
        viewModel.getShowTraversalEvent().postValue(type);
    }

    /**
     * Looks up the parent folder record for mapFile, in the Dropbox file data when the cloud type
     * is 2 and in the default file data otherwise, and selects it with the flag true.
     * onTitleEditorDone relies on the file list observer in initListeners, which stores fileList
     * and calls renameFile, to finish the rename.
     */
    private void reselectCloudFile() {
        CloudMapFileVO cloudMapFileVO = FileDataConverters.toCloudMapFileVO(mapFile.getCloudType() == 2 ?
                Injection.getDropboxFileData().getFileById(mapFile.getParentId()) : Injection.getFileData().getFileById(mapFile.getParentId()));
        cloudFileFragmentViewModel.selectFile(cloudMapFileVO, true);
    }

    /**
     * 1 edits the title, 0 shows it, -1 drops the editor's focus.
     *
     * @param editorMode
     */
    public final void setTitleEditMode(int editorMode) {
        // Modes 1 and 0 swap which of the label and the editor is shown and enable the edit button
        // only in display mode. They then reload the name from the active document into the
        // presenter, the label and the editor, so any unsaved typing is discarded. With no active
        // document the method returns before the focus and keyboard steps.
        if (editorMode > -1) {
            binding.tvMenuTitle.setVisibility(editorMode == 1 ? View.GONE : View.VISIBLE);
            binding.etMenuTitle.setVisibility(editorMode == 1 ? View.VISIBLE : View.GONE);
            binding.ivMenuEditTitle.setEnabled((editorMode == 0));

            EDDocument document = DocManager.getActiveDocument();
            if (document == null) {
                return;
            }
            // Assumes the active document has a map file, unlike the callers that check getMapFile
            // for null.
            viewModel.getPagePresenter().setFileName(document.getMapFile().getFileDisplayName());
            binding.tvMenuTitle.setText(document.getMapFile().getFileDisplayName());
            binding.etMenuTitle.setText(document.getMapFile().getFileDisplayName());
        }
        if (editorMode == 1) {
            binding.etMenuTitle.selectAll();//全选
            // Taking focus also triggers the focus listener, which registers keyboard-height
            // tracking.
            binding.etMenuTitle.setFocusable(true);//设置可以获取焦点
            binding.etMenuTitle.requestFocus();//请求焦点
            showSoftInput();
        } else if (editorMode == 0) {
            hideSoftInput();
        } else if (editorMode == -1) {
            // Acts only when the editor holds focus. resetTitleEditor then calls
            // setTitleEditMode(0) if the editor is visible, so an unfocused editor is left as it
            // is.
            if (binding.etMenuTitle.isFocused()) {
                binding.etMenuTitle.clearFocus();
                keyboardHeightListener.unregister();
                resetTitleEditor();
            }
        }
    }

    /**
     * renameFile calls this from a pool thread, so the toast and the view changes are posted to
     * the label's queue. Mode 0 then reloads the name from the active document, which renameFile
     * has already updated.
     */
    public final void onRenameSuccess() {
        binding.tvMenuTitle.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_rename_success), false);
                setTitleEditMode(0);
            }
        });
    }

    public final void initDocMenuRecycler() {
        docMenuAdapter = new DocMenuAdapter();
        binding.recyclerDocMenu.setAdapter(docMenuAdapter);
        // Four columns, matching the four tiles built by rebuildMenuData.
        binding.recyclerDocMenu.setLayoutManager(new CustomGridLayoutManager(getContext(), 4));
        // Spacing array passed to the decoration together with 8 dp converted to pixels.
        int[] spacing = new int[] {0,0, 0, 0};
        // only the phone layout of the domestic package gets item spacing
        if (!Device.getInstance().isGlobalPackage() && !Device.getInstance().isTablet()) {
            binding.recyclerDocMenu.addItemDecoration(new SpaceItemDecoration(4, 4, spacing,
                    DensityUtil.dpToPx(getContext(), 8),
                    0));
        }

    }


    /**
     * When there is no document or map file the file counts as encrypted, so the decrypt label is
     * shown. An open unencrypted file shows the encrypt label.
     */
    public final void updateEncryptText() {
        EDDocument document = DocManager.getActiveDocument();
        String content = getString((document != null && document.getMapFile() != null ? MapFileUtil.isEncrypted(document.getMapFile()) : true) ? R.string.tip_menu_decrypt : R.string.tip_menu_encrypt);
        binding.tvEncrypt.setText(content);
    }

    /**
     * Runs reselectCloudFile on the thread pool, because it reads the file data stores.
     */
    public final void reselectCloudFileAsync() {
        ThreadPoolManager.submit(() -> reselectCloudFile());
    }


    /**
     * Validates the typed title before renaming. An unchanged name just closes the menu and the
     * editor. A blank name shows a toast and leaves the editor open. Each later check returns
     * early with its own toast.
     */
    public final void onTitleEditorDone() {
        EDDocument document = DocManager.getActiveDocument();
        if (getActivity() == null || document == null || document.getMapFile() == null || binding.etMenuTitle.getText() == null) {
            return;
        }
        mapFile = document.getMapFile();
        String newName = binding.etMenuTitle.getText().toString();
        if (newName.equals(mapFile.getFileDisplayName())) {
            pageMenuViewModel.closeMenu();
            binding.etMenuTitle.clearFocus();
            keyboardHeightListener.unregister();

            resetTitleEditor();
            return;
        }
        if (StringUtils.isBlank(newName)) {
            ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_input_filename), false);
        } else {

            if (getContext() == null) {
                return;
            }

            // The dots-only rule applies only to entries that are not map files.
            if (!mapFile.isMapFile()) {
                if (StringUtils.isDotsOnly(newName)) {
                    ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_cannot_name_dot), false);
                    return;
                }
            }
            if (StringUtils.containsIllegalFileChars(newName)) {
                ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(mapFile.isMapFile() ? R.string.tip_file_no_has_especially : R.string.tip_folder_no_has_especially), false);
                return;
            }

            if (StringUtils.containsInvalidChar(newName)) {
                ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(mapFile.isMapFile() ? R.string.tip_file_cannot_name_emoji : R.string.tip_folder_cannot_name_emoji), false);
                return;
            }
            // The limit is on the raw typed length, checked before any suffix is removed, so 81
            // characters are refused even if stripping the suffix would shorten the name.
            if (newName.length() > 80) {
                ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_too_long_file_name), false);

                return;
            }
            if (mapFile.isMapFile()) {
                // Cuts the name at its last dot when it ends with the suffix resource, and an
                // empty remainder is refused. The trimmed name is written back to the editor
                // because renameFile reads the editor text, not this local variable.
                if (newName.endsWith(getString(R.string.emmx))) {
                    newName = newName.substring(0, newName.lastIndexOf("."));
                    if (TextUtils.isEmpty(newName)) {
                        ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_file_name_no_null), false);
                        return;
                    }
                    binding.etMenuTitle.setText(newName);
                }
            }

            // Without a sibling list there is nothing to check duplicates against, so the parent
            // folder is reloaded and its list observer completes the rename.
            if (fileList == null) {
                reselectCloudFileAsync();

            } else {
                renameFile();
            }
        }
    }

    /**
     * Reads the name from the editor and requires mapFile to be set. If the stripped name equals
     * the current one, it returns without feedback and the editor stays open.
     */
    public final void renameFile() {
        String newName = binding.etMenuTitle.getText().toString();
        String oldName = mapFile.getFileDisplayName();
        String oldCloudPath = mapFile.getFileCloudPath();
        // Strips the suffix repeatedly, so a name ending in the suffix twice loses both copies.
        while (newName.endsWith(SupportFileType.MindMaster.suffix())) {
            newName = newName.substring(0, newName.lastIndexOf(SupportFileType.MindMaster.suffix()));
        }
        if (oldName.equals(newName)) {
            return;
        }

        // The new path is the parent directory of the old path plus the bare name and one suffix.
        String newCloudPath = MapFileUtil.getParentDirectory(mapFile.getFileCloudPath()) + newName + (SupportFileType.MindMaster.suffix());

        // A duplicate means an exact match of the full cloud path; null entries are skipped. With
        // fileList still null, no duplicate check happens.
        if (fileList != null) {
            for (int i = 0; i < fileList.size(); i++) {
                if (fileList.get(i) == null) {
                    continue;
                }
                if (fileList.get(i).getFileCloudPath().equals(newCloudPath)) {
                    ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(R.string.tip_exist_same_file), false);
                    return;
                }
            }
        }
        // newName is reassigned above, so a final copy is needed for the anonymous Runnable to
        // capture it.
        final String finalNewName = newName;
        ThreadPoolManager.submit(new Runnable() {
            @Override
            public void run() {
                // Updates the held mapFile and the active document's map file with the same path,
                // name and rename flag, and marks the document modified so the change is saved.
                mapFile.setFileCloudPath(newCloudPath);
                mapFile.setFileDisplayName(finalNewName);

                mapFile.setShouldRename(false);
                if (DocManager.getActiveDocument() != null) {

                    DocManager.getActiveDocument().markModified(true);

                    DocManager.getActiveDocument().getMapFile().setShouldRename(false);

                    DocManager.getActiveDocument().getMapFile().setFileCloudPath(newCloudPath);

                    DocManager.getActiveDocument().getMapFile().setFileDisplayName(finalNewName);
                }
                // Without a network only the in-memory change is made, and success is reported
                // straight away.
                if (NetUtil.isNetworkAvailable(getContext())) {
                    // Writes the renamed record to the Dropbox store when the cloud type is 2,
                    // otherwise to the default store.
                    if (mapFile.getCloudType() == 2) {
                        Injection.getDropboxFileData().insertFile(mapFile);
                    } else {
                        Injection.getFileData().insertFile(mapFile);
                    }

                    // With an ETag, both paths are trimmed of their personal prefix and passed to
                    // cloudSync. With no ETag, success is reported without a sync.
                    if (!TextUtils.isEmpty(mapFile.getETag())) {
                        String oldPath = MapFileUtil.trimPersonalPrefix(oldCloudPath, mapFile.getCloudType());
                        String newPath = MapFileUtil.trimPersonalPrefix(newCloudPath, mapFile.getCloudType());
                        viewModel.getNetPresenter().cloudSync(LoginConst.getInstance().getUserId(), oldPath, newPath, mapFile.parentId, mapFile);
                    } else {
                        onRenameSuccess();
                    }
                } else {
                    onRenameSuccess();
                }
            }
        });
    }

    /**
     * Mode 0 shows the traversal and toggle-level rows and hides the background row. Mode 1 shows
     * only the background row. Any other value hides all three.
     */
    public final void updateToolbarVisibility(int mindFileMode) {
        binding.llTraversalMode.setVisibility(mindFileMode == 0 ? View.VISIBLE : View.GONE);
        binding.llToggleLevel.setVisibility(mindFileMode == 0 ? View.VISIBLE : View.GONE);
        binding.llBackgroundColor.setVisibility(1 == mindFileMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns quietly when detached; SHOW_IMPLICIT asks for the keyboard without forcing it.
     */
    public void showSoftInput() {

        if (getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(binding.etMenuTitle, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The unlock banner shows only while the user is not subscribed.
     */
    public final void updateUnlockVisibility() {
        binding.constraintToUnlock.setVisibility(SubscriptionUtils.isSubscribed() ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens the toggle-level menu through the shared page menu view model.
     */
    public final void openToggleLevelMenu() {
        pageMenuViewModel.tryOpenMenu(PageMenuViewModel.INDEX_INPUT_Toggle_Level);
    }


    /**
     * The download row is visible only when the active page exists and has at least one shape.
     * With no active document the row keeps its current visibility.
     */
    public final void updateDownloadVisibility() {
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) {
            return;
        }
        EDObject edObject = document.getDocAider().getActivePage();
        if (edObject != null) {
            if (edObject.countShapes() > 0) {
                binding.llDownloadImgags.setVisibility(View.VISIBLE);
            } else {
                binding.llDownloadImgags.setVisibility(View.GONE);
            }
        } else {
            binding.llDownloadImgags.setVisibility(View.GONE);
        }
    }

    /**
     * Counts on the io scheduler and shows the result on the main thread. Only direct children of
     * the active page are counted. Each child that is an item adds its text length, and it adds a
     * topic only if it is also an MMShape. For example, a shape item with 5 characters and a plain
     * item with 3 give 1 topic and 8 characters.
     */
    public final void loadTopicAndTextCounts() {
        Observable.create(new ObservableOnSubscribe<int[]>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<int[]> emitter) {
                        EDDocument document = DocManager.getActiveDocument();
                        if (document == null) {
                            // With no active document nothing is emitted, so both labels keep
                            // their previous values.
                            return;
                        }
                        EDObject edObject = document.getDocAider().getActivePage();
                        int topicCount = 0;
                        int textCount = 0;
                        for (int i = 0; i < edObject.getChildCount(); i++) {
                            final EDObject current = edObject.getChild(i);
                            if (current != null && current.asItem() != null) {
                                if (current.asMMShape() != null) {
                                    topicCount++;
                                }
                                textCount += current.asItem().getOrCreateText().getTextBlock().getTextLength(true);
                            }
                        }
                        emitter.onNext(new int[]{topicCount, textCount});
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<int[]>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                    }

                    @Override
                    public void onNext(@NonNull int[] topicText) {
                        String topicCountLabel = String.format(getString(R.string.tip_topic_count), topicText[0]);
                        String textCountLabel = String.format(getString(R.string.tip_text_count), topicText[1]);
                        binding.tvTopicCount.setText(topicCountLabel);
                        binding.tvTextCount.setText(textCountLabel);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The feature check with id 19 must pass, or nothing is saved.
     */
    public final void downloadAllImages() {
        if (!SubscriptionUtils.checkFeatureOrShowUpgrade(19,
                getChildFragmentManager())) {
            return;
        }
        try {
            EDDocument document = DocManager.getActiveDocument();
            com.melnoro.edbean.edobject.EDPage edObject = document.getDocAider().getActivePage();
            List<EDImage> imageList = edObject.getImages();
            // Saves each image's resource path to the gallery in turn. If one fails, the images
            // already saved stay saved and only the failure message is shown.
            for (EDImage image : imageList) {
                ImageUtils.saveImageToGallery(AppConfig.getApplication(), image.getResPath());
            }
            showMessage2(getString(R.string.tip_download_image_success));
        } catch (Exception exception) {
            showMessage2(getString(R.string.tip_download_image_fail));
        }
    }

    @Override
    public void hideSoftInput() {
        // Without a window token (for example, when the editor is not attached) there is no window
        // to hide the keyboard from.
        if (getContext() == null || binding.etMenuTitle.getWindowToken() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(binding.etMenuTitle.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Applies light or dark colours to the title, the counts, the section backgrounds and each
     * row's icon, label and arrow. It finishes with the tile grid.
     */
    public final void applyThemeColors(boolean isDarkModel) {
        binding.tvMenuTitle.setTextColor(getConfigValue(isDarkModel ? R.color.fill_color_ffffff
                : R.color.fill_color_000000));
        binding.etMenuTitle.setTextColor(getConfigValue(isDarkModel ? R.color.fill_color_ffffff
                : R.color.fill_color_000000));
        binding.ivMenuEditTitle.setColorFilter(getConfigValue(isDarkModel ? R.color.fill_color_cccccc
                : R.color.fill_color_909090));
        binding.tvTextCount.setTextColor(getConfigValue(isDarkModel ? R.color.fill_color_cccccc :
                com.melnoro.edbean.R.color.fill_color_909090));
        binding.tvTopicCount.setTextColor(getConfigValue(isDarkModel ? R.color.fill_color_cccccc :
                com.melnoro.edbean.R.color.fill_color_909090));

        binding.recyclerDocMenu.setBackgroundResource(isDarkModel ?
                com.melnoro.mindmaster.R.drawable.bg_mind_menu_dark :
                com.melnoro.mindmaster.R.drawable.bg_round_8_f8f8f8);
        binding.llTopicLayoutSetting.setBackgroundResource(isDarkModel ?
                com.melnoro.mindmaster.R.drawable.bg_mind_menu_dark :
                com.melnoro.mindmaster.R.drawable.bg_round_8_f8f8f8);
        binding.llFindSetting.setBackgroundResource(isDarkModel ?
                com.melnoro.mindmaster.R.drawable.bg_mind_menu_dark :
                com.melnoro.mindmaster.R.drawable.bg_round_8_f8f8f8);
        binding.llDownloadSetting.setBackgroundResource(isDarkModel ?
                com.melnoro.mindmaster.R.drawable.bg_mind_menu_dark :
                com.melnoro.mindmaster.R.drawable.bg_round_8_f8f8f8);

        binding.ivAutoFixFile.setColorFilter(getConfigValue(isDarkModel ? R.color.fill_color_f4f7fc :
                R.color.fill_color_333333));
        binding.tvAutoFixFile.setTextColor(getConfigValue(isDarkModel ? R.color.fill_color_eef0f2 :
                R.color.fill_color_333333));
        binding.ivIconAddCover.setColorFilter(getConfigValue(isDarkModel ? R.color.fill_color_f4f7fc :
                R.color.fill_color_333333));
        binding.tvAddCover.setTextColor(getConfigValue(isDarkModel ? R.color.fill_color_eef0f2 :
                R.color.fill_color_333333));
        binding.ivAddCover.setColorFilter(getConfigValue(isDarkModel ? R.color.fill_color_f4f7fc :
                R.color.fill_color_333333));


        binding.ivIconTraversalMode.setColorFilter(getConfigValue(isDarkModel ? R.color.fill_color_f4f7fc :
                R.color.fill_color_333333));
        binding.tvTraversalMode.setTextColor(getConfigValue(isDarkModel ? R.color.fill_color_eef0f2 :
                R.color.fill_color_333333));
        binding.ivTraversal.setColorFilter(getConfigValue(isDarkModel ? R.color.fill_color_f4f7fc :
                R.color.fill_color_333333));

        // background color
        binding.ivIconBackgroundColor.setColorFilter(getConfigValue(isDarkModel ? R.color.fill_color_f4f7fc :
                R.color.fill_color_333333));
        binding.tvBackgroundColor.setTextColor(getConfigValue(isDarkModel ? R.color.fill_color_eef0f2 :
                R.color.fill_color_333333));
        binding.ivBackgroundColor.setColorFilter(getConfigValue(isDarkModel ? R.color.fill_color_f4f7fc :
                R.color.fill_color_333333));


        binding.ivIconToggleLevel.setColorFilter(getConfigValue(isDarkModel ? R.color.fill_color_f4f7fc :
                R.color.fill_color_333333));
        binding.tvToggleLevel.setTextColor(getConfigValue(isDarkModel ? R.color.fill_color_eef0f2 :
                R.color.fill_color_333333));
        binding.ivToggleLevel.setColorFilter(getConfigValue(isDarkModel ? R.color.fill_color_f4f7fc :
                R.color.fill_color_333333));
        // search
        binding.ivIconSearch.setColorFilter(getConfigValue(isDarkModel ? R.color.fill_color_f4f7fc :
                R.color.fill_color_333333));
        binding.tvSearch.setTextColor(getConfigValue(isDarkModel ? R.color.fill_color_eef0f2 :
                R.color.fill_color_333333));
        binding.ivSearch.setColorFilter(getConfigValue(isDarkModel ? R.color.fill_color_f4f7fc :
                R.color.fill_color_333333));
        // publish
        binding.ivIconPublish.setColorFilter(getConfigValue(isDarkModel ? R.color.fill_color_f4f7fc :
                R.color.fill_color_333333));
        binding.tvPublish.setTextColor(getConfigValue(isDarkModel ? R.color.fill_color_eef0f2 :
                R.color.fill_color_333333));
        binding.ivPublish.setColorFilter(getConfigValue(isDarkModel ? R.color.fill_color_f4f7fc :
                R.color.fill_color_333333));

        //download
        binding.ivIconDownloadImgags.setColorFilter(getConfigValue(isDarkModel ? R.color.fill_color_f4f7fc :
                R.color.fill_color_333333));
        binding.tvDownloadImgags.setTextColor(getConfigValue(isDarkModel ? R.color.fill_color_eef0f2 :
                R.color.fill_color_333333));
        binding.ivDownloadImgags.setColorFilter(getConfigValue(isDarkModel ? R.color.fill_color_f4f7fc :
                R.color.fill_color_333333));

        binding.ivIconEncrypt.setColorFilter(getConfigValue(isDarkModel ? R.color.fill_color_f4f7fc :
                R.color.fill_color_333333));
        binding.tvEncrypt.setTextColor(getConfigValue(isDarkModel ? R.color.fill_color_eef0f2 :
                R.color.fill_color_333333));
        binding.ivEncrypt.setColorFilter(getConfigValue(isDarkModel ? R.color.fill_color_f4f7fc :
                R.color.fill_color_333333));

        //在线看版
        binding.ivIconOnlineKanban.setColorFilter(getConfigValue(isDarkModel ? R.color.fill_color_f4f7fc :
                R.color.fill_color_333333));
        binding.tvOnlineKanban.setTextColor(getConfigValue(isDarkModel ? R.color.fill_color_eef0f2 :
                R.color.fill_color_333333));
        binding.ivOnlineKanban.setColorFilter(getConfigValue(isDarkModel ? R.color.fill_color_f4f7fc :
                R.color.fill_color_333333));

        // Divider colours are ARGB strings parsed by Color.parseColor: a translucent white in dark
        // mode and a translucent black in light mode.
        binding.viewLine.setBackgroundColor(android.graphics.Color.parseColor(isDarkModel ? "#14ffffff" : "#1A000000"));
        binding.viewAutoFixFile.setBackgroundColor(android.graphics.Color.parseColor(isDarkModel ? "#14ffffff" : "#1A000000"));
        binding.viewAddCover.setBackgroundColor(android.graphics.Color.parseColor(isDarkModel ? "#14ffffff" : "#1A000000"));
        binding.viewTraversal.setBackgroundColor(android.graphics.Color.parseColor(isDarkModel ? "#14ffffff" : "#1A000000"));
        binding.viewSearch.setBackgroundColor(android.graphics.Color.parseColor(isDarkModel ? "#14ffffff" : "#1A000000"));
        binding.viewDownloadImgags.setBackgroundColor(android.graphics.Color.parseColor(isDarkModel ? "#14ffffff" : "#1A000000"));
        binding.viewEncrypt.setBackgroundColor(android.graphics.Color.parseColor(isDarkModel ? "#14ffffff" : "#1A000000"));

        binding.viewOutlineBg.setBackgroundColor(android.graphics.Color.parseColor(isDarkModel ? "#14ffffff" : "#19000000"));

        binding.viewTraversal.setBackgroundColor(android.graphics.Color.parseColor(isDarkModel ? "#14ffffff" : "#19000000"));

        // The adapter exists only after initDocMenuRecycler; once it does, the tiles get the same
        // dark flag and are rebuilt.
        if (docMenuAdapter != null) {
            docMenuAdapter.applyDarkMode(isDarkModel);
        }
    }

}
