/*
 * Shows a Dropbox folder and handles Dropbox OAuth login and logout. It also opens map files
 * picked from the list, and uploads them again after editing. onCreate builds a single-page
 * ViewPager2 that hosts a PersonalCloudFragmentV2, a lazily built "more" popup and a hidden bottom
 * sheet, then asks for storage permission and login. onResume and the permission grant both call
 * restoreAccessToken, which reads the token kept in the "dropbox-sample" preferences or saves a
 * new one, then starts a session that refreshes the avatar and lists the current folder. LiveData
 * observers registered in initParams react to list loads, avatar events, file-open requests,
 * create and copy requests, and folder changes. Opening a file goes through fileLauncher and
 * FileContract, whose result parsing starts a background upload when the file's download record is
 * marked modified.
 */
package com.melnoro.mindmaster.view.app_view.dropbox_view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.dropbox.core.android.Auth;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.DownloadRecord;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.cloudfile.CloudFileFragmentViewModel;
import com.melnoro.mindmaster.biz.cloudfile.CloudMapFileHelper;
import com.melnoro.mindmaster.biz.cloudfile.FileListVOData;
import com.melnoro.mindmaster.biz.cloudfile.dropbox.DropboxAvatarPresenter;
import com.melnoro.mindmaster.biz.oss.CloudTaskManager;
import com.melnoro.mindmaster.biz.oss.DefaultOssTaskObserver;
import com.melnoro.mindmaster.databinding.ActivityDropboxFileBinding;
import com.melnoro.mindmaster.databinding.PopupDropboxCloudMoreBinding;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.file.FileConst;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.CopyFileDialogFragmentV2;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.PersonalCloudFragmentV2;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.PersonalPresenter;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file.SearchFileActivity;
import com.melnoro.mindmaster.view.app_view.file.create_doc.CreateDocumentDialog;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainPageConst;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.ShowContainerActivity;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcher;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcherOwner;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.EDrawPopupWindow;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.NetUtil;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.SystemUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DropboxFileActivity extends EDBaseActivity implements View.OnClickListener,
        EDPermissionChecker.PermissionReceiver, EDBackPressedDispatcherOwner {

    /**
     * Created with this activity as owner; onBackPressed finishes the activity only when this
     * dispatcher's dispatchOnBackPressed returns true.
     */
    private final EDBackPressedDispatcher backPressedDispatcher = new EDBackPressedDispatcher(this);

    ActivityDropboxFileBinding binding;

    /**
     * 文件操作底部弹窗
     */
    BottomSheetBehavior<ConstraintLayout> mainBottomSheet;

    /**
     * Inflated once in initMorePopup during initViews; the avatar observer, resetAccountView and
     * refreshSortState dereference it, so they rely on initViews having already run.
     */
    private PopupDropboxCloudMoreBinding dropboxCloudMoreBinding;

    /**
     * Set to true by showMorePopup and back to false by the popup's dismiss listener; onClick
     * checks it so a second tap on the more button does not reopen a popup that is already
     * showing.
     */
    private boolean popupShowing;
    private EDrawPopupWindow fileOperateWindow;

    /**
     * 打开加密文件
     */
    TipDetermineFragment openEncryptFileFragment;

    /**
     * Non-null only while the copy dialog opened by the copy-page observer is up, so repeated
     * non-negative emissions do not stack dialogs.
     */
    CopyFileDialogFragmentV2 copyFileDialogFragment;

    /**
     * Holds the last result of requestPermission and is set to true in onPermissionGranted;
     * restoreAccessToken does nothing while it is false.
     */
    private boolean permission;
    /**
     * The last selected page position, passed as the previous index to
     * StatisticsAppEvent.ignoreEvent on each page change.
     */
    private int tabIndex;
    private MainViewModel mainViewModel;
    private CloudFileFragmentViewModel cloudFileFragmentViewModel;
    
    private DropboxFileViewModel dropboxFileViewModel;
    
    // Dropbox应用key
    public static final String DROPBOX_APP_KEY = "YOUR_DROPBOX_APP_KEY";

    @Override
    public boolean onFallbackBackPressed() {
        // Always reports true, whatever the dispatcher asks it.
        return true;
    }

    @Override
    public void initParams() {
        // 初始化ViewModel
        dropboxFileViewModel = new ViewModelProvider(this).get(DropboxFileViewModel.class);
        
        // ViewModelProvider(this) scopes each ViewModel to this activity, so fragments that
        // request the same class from this activity share these instances.
        cloudFileFragmentViewModel = new ViewModelProvider(this).get(CloudFileFragmentViewModel.class);
        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        // The value 2 is the cloud type this screen uses everywhere: the page fragment,
        // CreateDocumentDialog, CopyFileDialogFragmentV2, the import and create-folder events and
        // the search launch.
        cloudFileFragmentViewModel.setCloudType(2);
        //文件列表加载完成后刷新
        cloudFileFragmentViewModel.dropboxFileFistPresenter.getFileListLiveData().observe(this, new Observer<FileListVOData>() {
            @Override
            public void onChanged(FileListVOData fileVO) {
                // A new file list only leads to refreshFileList, which hides the loading
                // indicator; the fragment is what draws the list.
                refreshFileList();
            }
        });
        
        // 观察Dropbox头像事件
        dropboxFileViewModel.dropboxAvatarPresenter.avatarEvent.observe(this, 
                new Observer<DropboxAvatarPresenter.AvatarEvent>() {
            @Override
            public void onChanged(DropboxAvatarPresenter.AvatarEvent avatarEvent) {
                // When the presenter asks for a new login, the stored credentials and client are
                // cleared first, so requestDropboxLogin sees a logged-out state with shouldReLogin
                // set and starts OAuth.
                if (avatarEvent.getShouldLogin()) {
                    DropboxFileActivity.this.logoutDropboxAccess();
                    DropboxFileActivity.this.requestDropboxLogin();
                } else {
                    // An empty avatar URL falls back to the Dropbox vector icon, so the account
                    // row never shows a blank image.
                    if (TextUtils.isEmpty(avatarEvent.getAvatar())) {
                        dropboxCloudMoreBinding.ivAccount.setImageResource(R.drawable.vector_sidebar_dropbox);
                    } else {
                        ImageLoader.loadCircleImage(DropboxFileActivity.this,
                                avatarEvent.getAvatar(), dropboxCloudMoreBinding.ivAccount);
                    }
                    // The label needs both the token and the account id (see isLoggedIn), so it
                    // can read "login" even while a client exists.
                    dropboxCloudMoreBinding.popupAccount.setText(
                            AppConfig.getLocalizedString(
                                    isLoggedIn() ? com.melnoro.edbean.R.string.exit_login
                                            : com.melnoro.edbean.R.string.login));
                    // The session's first listing ran before the account id was stored, which
                    // listing needs, and listed nothing: now it can list the folder.
                    cloudFileFragmentViewModel.dropboxFileFistPresenter.loadCurrentFolder();
                }
            }
        });

        //监听文件打开事件
        mainViewModel.personalPresenter.getOpenMindFileEvent().observe(this, new Observer<PersonalPresenter.OpenMindFileEvent>() {
            @Override
            public void onChanged(PersonalPresenter.OpenMindFileEvent openMindFileEvent) {
                // Encrypted map files first go through a password dialog; plain files are handed
                // straight to fileLauncher.
                if (MapFileUtil.isEncrypted(openMindFileEvent.mapFile)) {
                    //提示打开加密文件
                    openEncryptFileFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_Determine_Open_With_Pwd_tip);
                    openEncryptFileFragment.setTitleText(getString(com.melnoro.edbean.R.string.tip_encrypt_file));
                    openEncryptFileFragment.setContentText(getString(com.melnoro.edbean.R.string.tip_encrypt_need_password));
                    openEncryptFileFragment.setDetermineText(getString(com.melnoro.edbean.R.string.confirm));
                    openEncryptFileFragment.setCancelText(getString(com.melnoro.edbean.R.string.cancel));
                    openEncryptFileFragment.setMapFile(openMindFileEvent.mapFile);
                    openEncryptFileFragment.setDecryptFileListener(new TipDetermineFragment.OnDecryptFileListener() {
                        @Override
                        public void onDecryptWithPassword(String password) {
                            // Once the user enters a password, the original open event is launched
                            // unchanged; FileContract builds the intent from the event's own
                            // fields.
                            fileLauncher.launch(openMindFileEvent);
                            refreshFileList();
                        }

                        @Override
                        public void onDecryptSuccess() {

                        }
                    });
                    openEncryptFileFragment.setCancelListener(new TipDetermineFragment.OnCancelListener() {
                        @Override
                        public void cancel() {
                            // isUnzipNow marks a file that was unpacked just for this open; on
                            // cancel or dismiss its folder at getFileBasePath is deleted, so no
                            // extracted copy remains after the user backs out.
                            if (openMindFileEvent.isUnzipNow) {
                                // 清除解压文件
                                FileManage.deleteFile(new File(MapFileUtil.getFileBasePath(openMindFileEvent.mapFile)));
                            }
                            refreshFileList();
                        }
                    });
                    openEncryptFileFragment.setDismissListener(new TipDetermineFragment.OnDismissListener() {
                        @Override
                        public void dismiss() {
                            if (openMindFileEvent.isUnzipNow) {
                                // 清除解压文件
                                FileManage.deleteFile(new File(MapFileUtil.getFileBasePath(openMindFileEvent.mapFile)));
                            }
                            refreshFileList();
                        }
                    });
                    openEncryptFileFragment.show(getSupportFragmentManager(), "openEncryptFileFragment");
                } else {
                    fileLauncher.launch(openMindFileEvent);
                    refreshFileList();
                }
            }
        });
        
        // 观察创建文档的点击事件
        mainViewModel.getShowCreatePage().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Only positive values open the dialog; the fast-click guard and the isResumed
                // check keep a repeated emission, or one that arrives while paused, from showing
                // it.
                if (integer > 0) {
                    if (!SystemUtil.isFastClick() && isResumed()) {
                        CreateDocumentDialog
                                .newInstance(2)
                                .show(getSupportFragmentManager(), "CreateDocDialogFragment");
                    }
                }
            }
        });
        mainViewModel.filePresenter.getShowCopyPage().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer cloudType) {
                // A non-negative value opens the copy dialog once; a negative value dismisses it
                // and clears the reference, so the next request builds a fresh one.
                if (cloudType >= 0) {
                    if (copyFileDialogFragment == null) {
                        copyFileDialogFragment = new CopyFileDialogFragmentV2(2);
                        copyFileDialogFragment.show(getSupportFragmentManager(), "CopyFileDialogFragment");
                    }
                } else {
                    if (copyFileDialogFragment != null) {
                        copyFileDialogFragment.dismiss();
                        copyFileDialogFragment = null;
                    }
                }
            }
        });
        
        //根据当前文件夹更新标题
        mainViewModel.personalPresenter.getCurrentFolderState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                MapFile mapFile = mainViewModel.personalPresenter.getCurrentFolder();
                // The folder name is shown only when the state is true, a current folder exists
                // and it has a non-empty cloud path; for example, a folder with an empty cloud
                // path still shows the default title.
                boolean inFolder = aBoolean && mapFile != null && !TextUtils.isEmpty(mapFile.getFileCloudPath());
                if (inFolder) {
                    binding.tvCloudTitle.setText(mapFile.getFileDisplayName());
                } else {
                    binding.tvCloudTitle.setText(getString(com.melnoro.edbean.R.string.tip_mine_file));
                }
            }
        });
    }

    @Override
    public void onPermissionResult(String permission, boolean result, List permGrantedArrayList, List permDeniedArrayList) {
        // A denied permission is ignored here; the permission flag keeps the value
        // requestDropboxLogin stored, so restoreAccessToken stays blocked.
        if (!result) {
            return;
        }
        onPermissionGranted();
    }

    /**
     * Puts the popup's account row into its logged-out look, then reloads the current folder so
     * the list matches the new login state.
     */
    public final void resetAccountView() {
        dropboxCloudMoreBinding.ivAccount.setImageResource(R.drawable.vector_sidebar_dropbox);
        dropboxCloudMoreBinding.popupAccount.setText(
                AppConfig.getLocalizedString(com.melnoro.edbean.R.string.login));
        cloudFileFragmentViewModel.dropboxFileFistPresenter.loadCurrentFolder();
    }

    /**
     * 弹窗询问是否退出dropbox登录
     */
    public final void showExitAccountDialog() {
        TipDetermineFragment dialogFragment = TipDetermineFragment
                .newInstance(TipDetermineFragment.Type_Dialog_Determine);
        dialogFragment.setTitleText(
                AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_exit_dropbox_account));
        dialogFragment.setDetermineText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.confirm));
        dialogFragment.setCancelText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.cancel));
        // DialogFragment.show commits a fragment transaction that runs later, so the agree
        // listener set just below is in place before the dialog can be tapped.
        dialogFragment.show(getSupportFragmentManager(), "tipDetermineFragment");
        dialogFragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
            @Override
            public void onAgree() {
                logoutDropboxAccess();
            }
        });
    }

    /**
     * 断开Dropbox连接
     */
    public final void logoutDropboxAccess() {
        // 清除登录信息
        SharedPreferences prefs = getSharedPreferences("dropbox-sample", MODE_PRIVATE);
        // Credentials are overwritten with empty strings, not removed; both isLoggedIn and
        // restoreAccessToken test with TextUtils.isEmpty, so an empty value counts as logged out.
        if (prefs != null) {
            prefs.edit().putString("access-token", "").apply();
            prefs.edit().putString("user-id", "").apply();
        }

        // 重置UI
        resetAccountView();
        DropboxClientFactory.clearClient();

        // With this flag set, requestDropboxLogin starts OAuth even if the preferences look logged
        // in, and restoreAccessToken ignores an OAuth result equal to
        // DropboxClientFactory.accessToken.
        DropboxClientFactory.shouldReLogin = true;
        // Uses fileOperateWindow without a null check, so it relies on initMorePopup having built
        // the popup.
        fileOperateWindow.dismissWindow();
    }

    /**
     * 检查是否已登录Dropbox
     * @return 是否已登录
     */
    public boolean isLoggedIn() {
        SharedPreferences prefs = getSharedPreferences("dropbox-sample", MODE_PRIVATE);
        // The token comes from the "dropbox-sample" preferences, but the account id comes from the
        // default preferences under "dropbox_account_id"; for example, a token "abc" with an empty
        // account id still gives false.
        String accessToken = prefs.getString("access-token", null);
        String accountId = (String) SharedPreferenceUtil.getDefaultPreference(this, 
                "dropbox_account_id", "");
        return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(accountId);
    }

    /**
     * 设置Dropbox会话
     * @param accessToken Dropbox访问令牌
     */
    public final void setupDropboxSession(String accessToken) {
        // The flag is cleared before the client is built, so a later requestDropboxLogin does not
        // start OAuth again while valid credentials are stored.
        DropboxClientFactory.shouldReLogin = false;

        // 创建Dropbox客户端
        DropboxClientFactory.createClient(accessToken);

        // 更新UI以显示已登录状态
        dropboxFileViewModel.refreshAvatar();

        // Lists the current folder through the newly built client; the avatar observer lists it
        // again once the account id is known.
        cloudFileFragmentViewModel.dropboxFileFistPresenter.loadCurrentFolder();
    }

    @Override
    public void onBackPressed() {
        //多选状态，不允许返回
        if (binding.constraintSelect.getVisibility() == View.VISIBLE) {
            // While the multi-select bar is visible, back does nothing, so a selection cannot be
            // dropped by finishing the screen.
            return;
        }
        // finish runs only when the dispatcher returns true; otherwise the press counts as handled
        // elsewhere.
        if (getEDBackPressedDispatcher().dispatchOnBackPressed()) {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivFileBack.getId()) {
            onBackPressed();
        } else if (v.getId() == binding.ivFileSearch.getId()) {
            // Search and the more popup both need a login; if there is none, ensureLoggedIn starts
            // the login flow and this click is dropped.
            if (!ensureLoggedIn()) {
                return;
            }
            SearchFileActivity.launch(this, 0, 2);
        } else if (v.getId() == binding.ivMore.getId()) {
            if (!ensureLoggedIn()) {
                return;
            }
            if (!popupShowing) {
                showMorePopup();
            }
        } else if (v.getId() == binding.ivCancelSelect.getId() || v.getId() == binding.tvAllSelect.getId()) {
            
        } else if (v.getId() == binding.ivCreateDoc.getId()) {
            // Only asks the shared MainViewModel; the create dialog is opened by the
            // getShowCreatePage observer in initParams.
            mainViewModel.expandCreatePage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs before setContentView because it only touches views on the binding, which
        // exist as soon as inflate returns.
        binding = ActivityDropboxFileBinding.inflate(getLayoutInflater());
        initViews();
        setContentView(binding.getRoot());
        
        // 检查权限并请求Dropbox登录
        requestDropboxLogin();
        // requestDropboxLogin has just stored the permission result; if it was already granted,
        // the grant path runs at once, and otherwise onPermissionResult runs it later.
        if (permission) {
            onPermissionGranted();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // restoreAccessToken runs on every resume, which is how a token from a finished OAuth flow
        // is picked up when the user comes back to this screen.
        super.onResume();
        // 检查是否有新的认证回调
        restoreAccessToken();
    }

    public final void initBottomSheet() {
        binding.constraintFileOpe.setBackgroundColor(Color.TRANSPARENT);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.coordinatorFileOpe.getLayoutParams();
        if (params != null) {
            // The sheet container gets a fixed height from width_size_default_150 and the full
            // screen width; the same dimension is used as the peek height.
            params.height = (int) getResources().getDimension(R.dimen.width_size_default_150);
            params.width = DeviceInfoUtils.getScreenWidth(this);
        }
        mainBottomSheet = BottomSheetBehavior.from(binding.constraintFileOpe);
        // The sheet cannot be dragged and starts hidden, so the footer height is reported as 0 to
        // match.
        mainBottomSheet.setDraggable(false);
        mainBottomSheet.setHideable(true);
        mainBottomSheet.setPeekHeight((int) getResources().getDimension(R.dimen.width_size_default_150));
        mainBottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        mainViewModel.updateFileFooterHeight(0);
        mainBottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Only the expanded and hidden states report a height: the measured sheet height
                // or 0. Other states leave the last reported value in place.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    int height = binding.constraintFileOpe.getHeight();
                    mainViewModel.updateFileFooterHeight(height);
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mainViewModel.updateFileFooterHeight(0);
                }
            }
        });
    }

    public final void initMorePopup() {
        if (dropboxCloudMoreBinding == null) {
            dropboxCloudMoreBinding = PopupDropboxCloudMoreBinding.inflate(
                    LayoutInflater.from(this), binding.constraintDropboxRoot, false);
            // The popup has a fixed height scaled by the display's dpi scale, wraps its width, and
            // closes on outside touch; its dismiss listener resets popupShowing.
            fileOperateWindow = new EDrawPopupWindow.PopupWindowBuilder(this)
                    .size(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (UnitUtil.getDpiScale() * 360.5))
                    .setView(dropboxCloudMoreBinding.getRoot())
                    .setFocusable(true)
                    .setClippingEnabled(true)
                    .setOutsideTouchable(true)
                    .setTouchable(true)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            popupShowing = false;
                        }
                    })
                    .create();
            dropboxCloudMoreBinding.viewImportFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainViewModel.filePresenter.getImportFile().setValue(2);
                    // Import closes the popup after posting the request; create folder below posts
                    // its request but leaves the popup open.
                    fileOperateWindow.onDismiss();
                }
            });
            dropboxCloudMoreBinding.viewCreateFolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainViewModel.filePresenter.getCreateFolder().setValue(2);
                }
            });

            dropboxCloudMoreBinding.viewSortTime.setOnClickListener(v -> {
                // Sort states come in pairs: 1/2 by time, 3/4 by name, 5/6 by size. Tapping the
                // active criterion flips within its pair, and tapping another starts at its first
                // value; for example, from 4 a time tap gives 1, and a second tap gives 2.
                int state = CloudMapFileHelper.getSortState();
                boolean contains = state == 1
                        || state == 2;
                if (contains) {
                    state = state == 1
                            ? 2 : 1;
                } else {
                    state = 1;
                }
                // The new state is saved under "file_sort_state", the popup's indicators are
                // redrawn, and an event is posted so observers re-sort.
                SharedPreferenceUtil.putDefaultPreference(this,
                        "file_sort_state", state);
                refreshSortState();

                mainViewModel.filePresenter.getSortStateEvent()
                        .postValue(true);
            });
            dropboxCloudMoreBinding.viewSortName.setOnClickListener(v -> {
                int state = CloudMapFileHelper.getSortState();
                boolean contains = state == 3
                        || state == 4;
                if (contains) {
                    state = state == 3
                            ? 4 : 3;
                } else {
                    state = 3;
                }
                SharedPreferenceUtil.putDefaultPreference(this,
                        "file_sort_state", state);
                refreshSortState();

                mainViewModel.filePresenter.getSortStateEvent()
                        .postValue(true);
            });
            dropboxCloudMoreBinding.viewSortSize.setOnClickListener(v -> {
                //点击轮询
                int state = CloudMapFileHelper.getSortState();
                boolean contains = state == 5
                        || state == 6;
                if (contains) {
                    state = state == 5
                            ? 6 : 5;
                } else {
                    state = 5;
                }
                SharedPreferenceUtil.putDefaultPreference(this,
                        "file_sort_state", state);
                refreshSortState();

                mainViewModel.filePresenter.getSortStateEvent()
                        .postValue(true);
            });

            dropboxCloudMoreBinding.viewAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same row logs out behind a confirmation dialog when logged in, and
                    // starts login otherwise.
                    if (isLoggedIn()) {
                        showExitAccountDialog();
                    } else {
                        requestDropboxLogin();
                    }
                }
            });
        }
    }

    public final void initViewPager() {
        // The adapter has exactly one page, a PersonalCloudFragmentV2 with cloud type 2, so
        // position 0 is the only page that can be selected.
        binding.viewpagerFile.setCurrentItem(FileConst.PERSONAL_INDEX, false);
        binding.viewpagerFile.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return 1;
            }

            @Override
            public Fragment createFragment(int position) {
                PersonalCloudFragmentV2 fragment = new PersonalCloudFragmentV2();
                fragment.setCloudType(2);
                return fragment;
            }
        });
        //滑动切换tab
        binding.viewpagerFile.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                StatisticsAppEvent.ignoreEvent(tabIndex, position);
                tabIndex = position;
                // Search is hidden on the RECENT_INDEX position, and the more button is shown only
                // on the MAIN FILE_INDEX position.
                binding.ivFileSearch.setVisibility(position == FileConst.RECENT_INDEX ? View.GONE : View.VISIBLE);
                binding.ivMore.setVisibility(position == MainPageConst.FILE_INDEX ? View.VISIBLE : View.GONE);
                if (position == FileConst.PERSONAL_INDEX) {
                    MapFile mapFile = dropboxFileViewModel.personalPresenter.getCurrentFolder();
                    // This branch titles by a positive file id and reads the current folder from
                    // dropboxFileViewModel's presenter, while the folder-state observer checks
                    // mainViewModel's presenter for a cloud path.
                    if (mapFile != null && mapFile.getFileId() > 0) {
                        binding.tvCloudTitle.setText(mapFile.fileDisplayName);
                    } else {
                        binding.tvCloudTitle.setText(getString(com.melnoro.edbean.R.string.tip_mine_file));
                    }
                } else {
                    binding.ivFileBack.setVisibility(View.GONE);
                    binding.tvCloudTitle.setText(getString(com.melnoro.edbean.R.string.tip_mine_file));
                }
            }
        });
    }

    public final void initViews() {
        binding.ivFileBack.setOnClickListener(this);
        binding.ivFileSearch.setOnClickListener(this);
        binding.ivMore.setOnClickListener(this);
        binding.ivCancelSelect.setOnClickListener(this);
        binding.tvAllSelect.setOnClickListener(this);
        binding.ivCreateDoc.setOnClickListener(this);
        initViewPager();
        initMorePopup();
        initBottomSheet();
    }

    /**
     * Returns true if logged in; otherwise starts the login flow (which may first ask for
     * permission) and returns false, so callers stop.
     */
    public final boolean ensureLoggedIn() {
        if (isLoggedIn()) {
            return true;
        }

        requestDropboxLogin();
        return false;
    }

    public final void restoreAccessToken() {
        // Nothing is restored until storage permission is granted; onPermissionGranted calls this
        // again once it is.
        if (!permission) {
            return;
        }
        SharedPreferences prefs = getSharedPreferences("dropbox-sample", MODE_PRIVATE);
        String accessToken = prefs.getString("access-token", null);
        // With no stored token, the result of the last OAuth flow is read from Auth; null means no
        // flow has finished, and the session is left unstarted.
        if (TextUtils.isEmpty(accessToken)) {
            // 获取新的OAuth令牌
            String token = Auth.getOAuth2Token();
            if (token != null) {
                // While a new login is required, a returned token equal to the client's current
                // token is treated as stale: the view is reset to logged out and nothing is saved.
                if (DropboxClientFactory.shouldReLogin
                        && token.equals(DropboxClientFactory.accessToken)) {
                    resetAccountView();
                    return;
                }
                // 保存令牌
                prefs.edit().putString("access-token", token).apply();
                // The new token is saved before the session starts, so the next resume takes the
                // stored-token branch.
                accessToken = token;

                // 初始化Dropbox客户端
                setupDropboxSession(accessToken);
            }
        } else {
            // 使用现有令牌初始化客户端
            setupDropboxSession(accessToken);
        }

        // 检查用户ID是否已更改
        String kayId = Auth.getUid();
        // The user id comes from the same "dropbox-sample" preferences as the token; it is
        // separate from the account id that isLoggedIn reads.
        String storedUserId = prefs.getString("user-id", null);
        // Stores the value from Auth.getUid() as "user-id" only when it is non-empty and differs from
        // the stored one, so a null or empty result never wipes a saved id.
        if (!TextUtils.isEmpty(kayId) && !kayId.equals(storedUserId)) {
            prefs.edit().putString("user-id", kayId).apply();
        }
    }
    
    /**
     * 请求Dropbox登录
     */
    public void requestDropboxLogin() {
        // If permission is not granted yet, this returns without starting OAuth; the later grant
        // goes through onPermissionGranted, which restores a token but does not call this method
        // again.
        permission = permissionChecker.requestPermission(this, EDPermissionChecker.getWriteStoragePermission());
        if (!permission) {
            return;
        }
        
        // OAuth starts when the credentials are incomplete or a new login was forced; when the
        // flow returns, onResume hands the token to restoreAccessToken.
        if (!isLoggedIn() || DropboxClientFactory.shouldReLogin) {
            // 启动OAuth认证
            Auth.startOAuth2Authentication(this, DROPBOX_APP_KEY, null, null, null, DropboxClientFactory.webHost());
        }
    }

    @Override
    public EDBackPressedDispatcher getEDBackPressedDispatcher() {
        return backPressedDispatcher;
    }

    public final void refreshSortState() {
        // For each criterion, the arrow shows only when its pair is active, and the arrow is
        // selected for the pair's second value. The label takes the fill colour and the icon is
        // selected when that criterion is active; for example, state 6 highlights size with its
        // arrow selected.
        int state = CloudMapFileHelper.getSortState();
        //时间排序
        boolean showIcon = state == 1
                || state == 2;
        dropboxCloudMoreBinding.ivSortTime.setVisibility(showIcon ? View.VISIBLE : View.INVISIBLE);
        dropboxCloudMoreBinding.ivSortTime.setSelected(state == 2);
        dropboxCloudMoreBinding.popupSortTime.setTextColor(AppConfig.getColor(showIcon
                ? com.melnoro.edbean.R.color.fill_color_default : com.melnoro.edbean.R.color.text_color_default));
        dropboxCloudMoreBinding.ivSortTimeIcon.setSelected(showIcon);
        //按名称排序
        showIcon = state == 3
                || state == 4;
        dropboxCloudMoreBinding.ivSortName.setVisibility(showIcon ? View.VISIBLE : View.INVISIBLE);
        dropboxCloudMoreBinding.ivSortName.setSelected(state == 4);
        dropboxCloudMoreBinding.popupSortName.setTextColor(AppConfig.getColor(showIcon
                ? com.melnoro.edbean.R.color.fill_color_default : com.melnoro.edbean.R.color.text_color_default));
        dropboxCloudMoreBinding.ivSortNameIcon.setSelected(showIcon);
        //按照尺寸排序
        showIcon = state == 5
                || state == 6;
        dropboxCloudMoreBinding.ivSortSize.setVisibility(showIcon ? View.VISIBLE : View.INVISIBLE);
        dropboxCloudMoreBinding.ivSortSize.setSelected(state == 6);
        dropboxCloudMoreBinding.popupSortSize.setTextColor(AppConfig.getColor(showIcon
                ? com.melnoro.edbean.R.color.fill_color_default : com.melnoro.edbean.R.color.text_color_default));
        dropboxCloudMoreBinding.ivSortSizeIcon.setSelected(showIcon);
    }

    /**
     * 显示更多弹窗
     */
    public final void showMorePopup() {
        initMorePopup();
        // A popup that is still showing is closed first. The new one is anchored under ivMore,
        // shifted up by 60 dpi-scaled units, and its sort indicators are then synced with the
        // stored state.
        if (fileOperateWindow != null && popupShowing) {
            fileOperateWindow.dismissWindow();
        }
        popupShowing = true;
        if (fileOperateWindow != null) {
            fileOperateWindow.showAsDropDown(binding.ivMore, 0, -(int) (UnitUtil.getDpiScale() * 60.0F), Gravity.START);
        }
        refreshSortState();
    }

    /**
     * Registered as a field initializer, so registration happens while the activity is
     * constructed, before it starts, as the Activity Result API requires. The callback is empty
     * because parseResult does the work.
     */
    ActivityResultLauncher<PersonalPresenter.OpenMindFileEvent> fileLauncher = registerForActivityResult(new FileContract(), new ActivityResultCallback<CloudMapFileVO>() {
        @Override
        public void onActivityResult(CloudMapFileVO mapFile) {
            // 结果已在FileContract中处理
        }
    });

    public class FileContract extends ActivityResultContract<PersonalPresenter.OpenMindFileEvent, CloudMapFileVO> {
        @Override
        public Intent createIntent(Context context, PersonalPresenter.OpenMindFileEvent input) {
            // A null templatePosition is passed as -1; the other event fields go straight into
            // ShowContainerActivity's intent.
            return ShowContainerActivity.createIntent(DropboxFileActivity.this, 0, 
                    input.templatePosition != null ? input.templatePosition : -1,
                    input.mapFile, input.importXMind, input.newFilePath, input.mainIdeaString, null, input.oneClickGenerated);
        }

        @Override
        public CloudMapFileVO parseResult(int resultCode, Intent intent) {
            // Without a result intent there is no file to check, so no upload is considered.
            if (intent == null) {
                return null;
            }
            CloudMapFileVO mapFile = intent.getParcelableExtra("mapfile");
            // The download-record lookup and the upload decision run on the thread pool; the
            // returned value does not wait for them.
            ThreadPoolManager.submit(new Runnable() {
                @Override
                public void run() {
                    if (mapFile != null) {
                        mapFile.getFileCloudId();
                        DownloadRecord downloadRecord = Injection.getDropboxDownloadRecord().findByFileId(mapFile.getFileId());
                        // Only a file whose Dropbox download record is marked modified is uploaded
                        // again. With no network, the loading indicator is just hidden and no
                        // upload is started.
                        if (downloadRecord != null && downloadRecord.isModified()) {
                            if (!NetUtil.isNetworkAvailable(AppConfig.getApplication())) {
                                refreshFileList();
                                return;
                            }
                            CloudTaskManager.getInstance().startBackupUploadTask(mapFile, new DefaultOssTaskObserver() {
                                @Override
                                public void onTaskComplete(CloudTaskManager.OssTask task) {
                                    // After a successful upload, the loading indicator is hidden
                                    // and the current folder is relisted so the list shows the
                                    // uploaded file.
                                    super.onTaskComplete(task);
                                    refreshFileList();
                                    //刷新云端文件列表
                                    cloudFileFragmentViewModel.dropboxFileFistPresenter.loadCurrentFolder();
                                }

                                @Override
                                public void onTaskError(CloudTaskManager.OssTask task, int errorCode, String errorMsg) {
                                    super.onTaskError(task, errorCode, errorMsg);
                                    // The error text is shown through runOnUiThread, then the
                                    // folder is relisted as on success.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showMessage(errorMsg);
                                        }
                                    });
                                    refreshFileList();
                                    //刷新云端文件列表
                                    cloudFileFragmentViewModel.dropboxFileFistPresenter.loadCurrentFolder();
                                }
                            });
                        }
                    }
                }
            });
            // Returns the parsed file right away; the upload check above runs on its own.
            return mapFile;
        }
    }

    public void refreshFileList() {
        // Only hides the loading indicator; relisting the folder is done by loadCurrentFolder.
        dropboxFileViewModel.hideLoading();
    }

    public final void onPermissionGranted() {
        // Marks permission as granted, lists the folder and posts the flag to MainViewModel. It
        // then calls restoreAccessToken, which now gets past its permission check.
        permission = true;
        cloudFileFragmentViewModel.dropboxFileFistPresenter.loadCurrentFolder();
        mainViewModel.hasWriteStorePermission.postValue(permission);
        //首次打开app
        if (LoginConst.isFirstInstallInApp) {
            // On the first run after install, an "install_app" tag is sent to the statistics
            // helper.
            List<String> tags = new ArrayList<>();
            tags.add("install_app");
            StatisticsAppEvent.setUmengTags(tags);
        }

        restoreAccessToken();
    }
}
