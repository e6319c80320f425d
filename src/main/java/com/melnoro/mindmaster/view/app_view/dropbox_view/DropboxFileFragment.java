/*
 * Shows the Dropbox file screen: one PersonalCloudFragmentV2 list page in a ViewPager2, a popup
 * for sorting and the account, and a bottom sheet for file operations, and it drives the Dropbox
 * OAuth login. onResume asks for storage permission and, once it is granted, starts OAuth. When
 * the app returns from the OAuth screen, fetchDropboxTokens saves the token in the
 * "dropbox-sample" preferences, and loginWithToken builds the client, refreshes the avatar and
 * loads the current folder. onFragmentCreated observes LiveData from three view models and mirrors
 * it in the views. Opening a file goes through FileContract, which uploads the file when it comes
 * back marked modified and the network is available.
 */
package com.melnoro.mindmaster.view.app_view.dropbox_view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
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
import com.melnoro.mindmaster.databinding.FragmentDroboxFileBinding;
import com.melnoro.mindmaster.databinding.PopupDropboxCloudOpeBinding;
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
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedCallback;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcher;
import com.melnoro.mindmaster.view.back_pressed.EDBackPressedDispatcherOwner;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.EDrawPopupWindow;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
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

public class DropboxFileFragment extends EDBaseFragment implements View.OnClickListener, EDBackPressedDispatcherOwner {
    /**
     * Key handed to Auth.startOAuth2Authentication in requestDropboxAuth.
     */
    public static final String DROPBOX_APP_KEY = "YOUR_DROPBOX_APP_KEY";

    /**
     * Inflated in onCreateView. Every view access in this class goes through it, so any method
     * that touches a view needs onCreateView to have run first.
     */
    FragmentDroboxFileBinding binding;
    /**
     * The only page the pager shows. initFilePager removes any earlier fragment tagged
     * "dropbox_file_list" and replaces this field with a new instance.
     */
    PersonalCloudFragmentV2 personalCloudFragmentV2;
    /**
     * Owned by this fragment and handed out through getEDBackPressedDispatcher.
     */
    private final EDBackPressedDispatcher backPressedDispatcher = new EDBackPressedDispatcher(this);
    /**
     * Holds the result of the last permission request in requestDropboxAuth, and
     * onPermissionGranted also sets it. fetchDropboxTokens returns at once while it is false, and
     * onResume calls onPermissionGranted only while it is true.
     */
    private boolean permission;
    /**
     * Set just before the OAuth screen is started. The next onResume, which runs on the return
     * from that screen, clears it and skips one auth request.
     */
    private boolean authPending;

    /**
     * Registered as a field initializer, so registration happens while the fragment is being
     * constructed. The callback is empty: the only follow-up work, uploading a modified file, is
     * done inside FileContract.parseResult.
     */
    ActivityResultLauncher<PersonalPresenter.OpenMindFileEvent> fileLauncher = registerForActivityResult(new FileContract(), new ActivityResultCallback<CloudMapFileVO>() {
        @Override
        public void onActivityResult(CloudMapFileVO mapFile) {
        }
    });

    /**
     * Searches the activity's fragment manager, not the child manager. Every
     * PersonalCloudFragmentV2 there whose tag is "dropbox_file_list" gets the same remove state as
     * this fragment.
     */
    @Override
    public void setRemoveState(boolean removeState) {
        super.setRemoveState(removeState);
        List<Fragment> fragmentList = requireActivity().getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof PersonalCloudFragmentV2) {
                PersonalCloudFragmentV2 personalCloudFragmentV2 = (PersonalCloudFragmentV2) fragment;
                if ("dropbox_file_list".equals(personalCloudFragmentV2.getTag())) {
                    personalCloudFragmentV2.setRemoveState(removeState);
                }
            }
        }
    }

    /**
     * onFragmentCreated fills all three view models through ViewModelProvider(this), so each is
     * scoped to this fragment.
     */
    private DropboxFileViewModel dropboxFileViewModel;
    private CloudFileFragmentViewModel cloudFileFragmentViewModel;
    private MainViewModel mainViewModel;

    /**
     * Non-null only while the copy dialog is shown. The copy-page observer uses it to avoid
     * opening a second dialog and to dismiss the open one.
     */
    CopyFileDialogFragmentV2 copyFileDialogFragment;

    /**
     * Password prompt shown when the file being opened is encrypted.
     */
    TipDetermineFragment openEncryptFileFragment;

    /**
     * Last pager position selected, starting at 0. adjustLayoutForWidth reads it to choose whether
     * the more and search buttons are visible.
     */
    private int tabIndex;

    BottomSheetBehavior<ConstraintLayout> mainBottomSheet;

    /**
     * Built once by initPopupWindow. It holds the sort rows and the account row, which are bound
     * through dropboxCloudMoreBinding.
     */
    private EDrawPopupWindow fileOperateWindow;
    private PopupDropboxCloudOpeBinding dropboxCloudMoreBinding;
    /**
     * True from showMorePopup until the window's dismiss listener calls resetPopupShowing. onClick
     * opens the popup only while this is false.
     */
    private boolean popupShowing;

    private void resetPopupShowing() {
        popupShowing = false;
    }

    @Override
    public boolean onFallbackBackPressed() {
        return true;
    }

    @Override
    public void onPermissionResult(String permString, boolean result, List<String> granted, List<String> denied) {
        if (!result) return;
        onPermissionGranted();
    }

    /**
     * Puts the account row back to the default Dropbox icon and the login label, and returns the
     * Dropbox list presenter to the root folder. dropboxCloudMoreBinding is used directly, so
     * initPopupWindow must have run.
     */
    public final void resetAccountView() {
        dropboxCloudMoreBinding.ivAccount.setImageResource(R.drawable.vector_sidebar_dropbox);
        dropboxCloudMoreBinding.popupAccount.setText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.login));
        cloudFileFragmentViewModel.dropboxFileFistPresenter.resetToRoot();
    }

    /**
     * Reached from the account row while logged in. Only the agree button logs out; cancelling
     * leaves the session as it is.
     */
    public final void showExitDropboxDialog() {
        TipDetermineFragment promptFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_Determine);
        promptFragment.setTitleText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_exit_dropbox_account));
        promptFragment.setDetermineText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.confirm));
        promptFragment.setCancelText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.cancel));
        promptFragment.show(getChildFragmentManager(), "tipDetermineFragment");
        promptFragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
            @Override
            public void onAgree() {
                logoutDropbox();
            }
        });
    }

    /**
     * Writes empty strings over the stored token and user id; isLoggedIn and fetchDropboxTokens
     * treat these as absent because they use TextUtils.isEmpty. Setting shouldReLogin makes
     * requestDropboxAuth start OAuth whatever isLoggedIn returns. It also makes fetchDropboxTokens
     * refuse an OAuth token equal to DropboxClientFactory.accessToken.
     */
    public final void logoutDropbox() {
        SharedPreferences prefs = getContext().getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE);
        if (prefs != null) {
            prefs.edit().putString("access-token", "").apply();
            prefs.edit().putString("user-id", "").apply();
        }
        resetAccountView();
        DropboxClientFactory.clearClient();
        DropboxClientFactory.shouldReLogin = true;
        // Logout is reached from the popup's account row, so the popup is closed afterwards.
        fileOperateWindow.dismiss();
    }

    /**
     * Turns an open-file event into the intent for ShowContainerActivity and reads the edited file
     * back from the result intent.
     */
    public class FileContract extends ActivityResultContract<PersonalPresenter.OpenMindFileEvent, CloudMapFileVO> {

        @Override
        public Intent createIntent(Context context, PersonalPresenter.OpenMindFileEvent input) {
            // A null templatePosition is passed as -1. The other fields of the event are forwarded
            // unchanged.
            return ShowContainerActivity.createIntent(getActivity(), 0, input.templatePosition != null ? input.templatePosition : -1, input.mapFile, input.importXMind, input.newFilePath, input.mainIdeaString, null, input.oneClickGenerated);
        }

        @Override
        public CloudMapFileVO parseResult(int resultCode, Intent intent) {
            // A result without an intent, such as a cancelled activity, returns null and schedules
            // nothing.
            if (intent == null) return null;
            CloudMapFileVO mapFile = intent.getParcelableExtra("mapfile");
            // The record lookup and the upload run on the thread pool. parseResult returns mapFile
            // at once, before any upload has finished.
            ThreadPoolManager.submit(new Runnable() {
                @Override
                public void run() {
                    if (mapFile != null) {
                        mapFile.getFileCloudId();
                        DownloadRecord record = Injection.getDropboxDownloadRecord().findByFileId(mapFile.getFileId());
                        // Only a file whose download record is marked modified is uploaded. With
                        // no network, only reloadData runs, and the record is not touched here.
                        if (record != null && record.isModified()) {
                            if (!NetUtil.isNetworkAvailable(AppConfig.getApplication())) {
                                reloadData();
                                return;
                            } else {
                                // Whether the upload completes or fails, the callback hides the
                                // loading state and reloads the current folder, so the list is
                                // refreshed either way.
                                CloudTaskManager.getInstance().startBackupUploadTask(mapFile, new DefaultOssTaskObserver() {
                                    private void showError(String msg) {
                                        DropboxFileFragment.this.showError(msg);
                                    }

                                    @Override
                                    public void onTaskComplete(CloudTaskManager.OssTask task) {
                                        super.onTaskComplete(task);
                                        reloadData();
                                        cloudFileFragmentViewModel.dropboxFileFistPresenter.loadCurrentFolder();
                                    }

                                    @Override
                                    public void onTaskError(CloudTaskManager.OssTask task, int errorType, String message) {
                                        super.onTaskError(task, errorType, message);
                                        // The message is posted through runOnMainThread.
                                        // reloadData and the folder reload are called directly on
                                        // the callback's thread.
                                        DropboxFileFragment.this.runOnMainThread(() -> showError(message));
                                        reloadData();
                                        cloudFileFragmentViewModel.dropboxFileFistPresenter.loadCurrentFolder();
                                    }
                                });
                            }
                        }
                    }
                }
            });
            return mapFile;
        }
    }

    /**
     * Observers are bound to the fragment itself (this), not to its view lifecycle. Cloud type 2
     * is the same value this fragment passes to the list page, search, create and copy dialogs.
     */
    @Override
    public void onFragmentCreated() {
        dropboxFileViewModel = new ViewModelProvider(this).get(DropboxFileViewModel.class);
        cloudFileFragmentViewModel = new ViewModelProvider(this).get(CloudFileFragmentViewModel.class);
        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        cloudFileFragmentViewModel.setCloudType(2);
        // A new file list only hides the loading state here; the list page renders the data
        // itself.
        cloudFileFragmentViewModel.dropboxFileFistPresenter.getFileListLiveData().observe(this, new Observer<FileListVOData>() {
            @Override
            public void onChanged(FileListVOData fileListVOData) {
                reloadData();
            }
        });
        // A shouldLogin event clears the local credentials and restarts OAuth, and does not update
        // the row. Any other event shows the avatar, or the default icon when the avatar URL is
        // empty, and sets the label from isLoggedIn.
        dropboxFileViewModel.dropboxAvatarPresenter.avatarEvent.observe(this, new Observer<DropboxAvatarPresenter.AvatarEvent>() {
            @Override
            public void onChanged(DropboxAvatarPresenter.AvatarEvent event) {
                if (event.getShouldLogin()) {
                    logoutDropbox();
                    requestDropboxAuth();
                    return;
                }
                if (TextUtils.isEmpty(event.getAvatar())) {
                    dropboxCloudMoreBinding.ivAccount.setImageResource(R.drawable.vector_sidebar_dropbox);
                } else {
                    ImageLoader.loadCircleImage(getActivity(), event.getAvatar(), dropboxCloudMoreBinding.ivAccount);
                }
                dropboxCloudMoreBinding.popupAccount.setText(AppConfig.getLocalizedString(
                        isLoggedIn() ? com.melnoro.edbean.R.string.exit_login : com.melnoro.edbean.R.string.login
                ));
            }
        });
        mainViewModel.personalPresenter.getOpenMindFileEvent().observe(this, new Observer<PersonalPresenter.OpenMindFileEvent>() {
            @Override
            public void onChanged(@Nullable PersonalPresenter.OpenMindFileEvent event) {
                // An encrypted file is opened only after the password prompt. Any other file
                // launches at once.
                if (MapFileUtil.isEncrypted(event.mapFile)) {
                    openEncryptFileFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_Determine_Open_With_Pwd_tip);
                    openEncryptFileFragment.setTitleText(getString(com.melnoro.edbean.R.string.tip_encrypt_file));
                    openEncryptFileFragment.setContentText(getString(com.melnoro.edbean.R.string.tip_encrypt_need_password));
                    openEncryptFileFragment.setDetermineText(getString(com.melnoro.edbean.R.string.confirm));
                    openEncryptFileFragment.setCancelText(getString(com.melnoro.edbean.R.string.cancel));
                    openEncryptFileFragment.setMapFile(event.mapFile);
                    openEncryptFileFragment.setDecryptFileListener(new TipDetermineFragment.OnDecryptFileListener() {
                        @Override
                        public void onDecryptSuccess() {

                        }

                        @Override
                        public void onDecryptWithPassword(String password) {
                            fileLauncher.launch(event);
                            reloadData();
                        }
                    });
                    openEncryptFileFragment.setCancelListener(new TipDetermineFragment.OnCancelListener() {
                        @Override
                        public void cancel() {
                            // If the file was unzipped just for this open, its extracted folder is
                            // deleted when the user cancels, so nothing extracted stays on disk.
                            // The dismiss listener below does the same.
                            if (event.isUnzipNow) {
                                FileManage.deleteFile(new File(MapFileUtil.getFileBasePath(event.mapFile)));
                            }
                            reloadData();
                        }
                    });
                    openEncryptFileFragment.setDismissListener(new TipDetermineFragment.OnDismissListener() {
                        @Override
                        public void dismiss() {
                            if (event.isUnzipNow) {
                                FileManage.deleteFile(new File(MapFileUtil.getFileBasePath(event.mapFile)));
                            }
                            reloadData();
                        }
                    });
                    openEncryptFileFragment.show(getChildFragmentManager(), "openEncryptFileFragment");
                } else {
                    fileLauncher.launch(event);
                    reloadData();
                }
            }
        });

        mainViewModel.getShowCreatePage().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Only positive values open the dialog. A fast repeat click is ignored, and so is
                // a change that arrives while the fragment is not resumed.
                if (integer > 0) {
                    if (!SystemUtil.isFastClick() && isResumed()) {
                        CreateDocumentDialog.newInstance(2).show(getChildFragmentManager(), "CreateDocDialogFragment");
                    }
                }
            }
        });
        mainViewModel.filePresenter.getShowCopyPage().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // 0 or more opens the dialog once; a second 0 while it is open does nothing. A
                // negative value such as -1 dismisses it and clears the field, so the next
                // non-negative value opens a new one.
                if (integer >= 0) {
                    if (copyFileDialogFragment == null) {
                        copyFileDialogFragment = new CopyFileDialogFragmentV2(2);
                        copyFileDialogFragment.show(getChildFragmentManager(), "CopyFileDialogFragment");
                    }
                } else {
                    if (copyFileDialogFragment != null) {
                        copyFileDialogFragment.dismiss();
                        copyFileDialogFragment = null;
                    }
                }
            }
        });

        mainViewModel.personalPresenter.getCurrentFolderState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean state) {
                MapFile currentFolder = mainViewModel.personalPresenter.getCurrentFolder();
                // The title falls back to the default "my files" text when the state is false,
                // when there is no current folder, or when the folder's cloud path is empty.
                // Otherwise it shows the folder's display name.
                boolean isRoot = !state || currentFolder == null || TextUtils.isEmpty(currentFolder.getFileCloudPath());
                if (isRoot) {
                    binding.tvCloudTitle.setText(getString(com.melnoro.edbean.R.string.tip_mine_file));
                } else {
                    binding.tvCloudTitle.setText(currentFolder.getFileDisplayName());
                }
            }
        });
    }

    /**
     * Needs two things to be non-empty: the "access-token" in the "dropbox-sample" preferences and
     * "dropbox_account_id" in the default preferences. A null and an empty string both count as
     * missing. This key is separate from the "user-id" entry that fetchDropboxTokens writes.
     */
    public boolean isLoggedIn() {
        SharedPreferences prefs = getContext().getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE);
        String accessToken = prefs.getString("access-token", null);
        String userId = (String) SharedPreferenceUtil.getDefaultPreference(getContext(), "dropbox_account_id", "");
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        return true;
    }


    /**
     * Clears shouldReLogin first, so that afterwards requestDropboxAuth depends only on
     * isLoggedIn. The client is created before the avatar refresh and the folder load are
     * requested.
     */
    public final void loginWithToken(String accessToken) {
        DropboxClientFactory.shouldReLogin = false;
        DropboxClientFactory.createClient(accessToken);
        dropboxFileViewModel.refreshAvatar();
        cloudFileFragmentViewModel.dropboxFileFistPresenter.loadCurrentFolder();
    }

    /**
     * The sheet starts hidden and the footer height starts at 0. Expanding reports the sheet's
     * measured height to mainViewModel, and hiding reports 0 again. Other states leave the last
     * reported value.
     */
    public final void initBottomSheet() {
        binding.constraintFileOpe.setBackgroundColor(0);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.coordinatorFileOpe.getLayoutParams();
        if (params != null) {
            // Sets the full device width for now. adjustLayoutForWidth overwrites this width from
            // the screen width in dp.
            params.height = (int) (getResources().getDimension(R.dimen.width_size_default_150));
            params.width = DeviceInfoUtils.getDeviceWidth(getContext());
        }
        mainBottomSheet = BottomSheetBehavior.from(binding.constraintFileOpe);
        mainBottomSheet.setHideable(true);
        mainBottomSheet.setPeekHeight((int) (getResources().getDimension(R.dimen.width_size_default_150)));
        mainBottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        mainViewModel.updateFileFooterHeight(0);
        mainBottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    int height = binding.constraintFileOpe.getHeight();
                    mainViewModel.updateFileFooterHeight(height);
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mainViewModel.updateFileFooterHeight(0);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registers only when the host activity is itself a dispatcher owner. The callback's
        // isEnabled returns onBackPressed, so it is enabled only while the selection bar is
        // visible.
        if (context instanceof EDBackPressedDispatcherOwner) {
            EDBackPressedDispatcherOwner owner = (EDBackPressedDispatcherOwner) context;
            owner.getEDBackPressedDispatcher().addCallback(this, new EDBackPressedCallback() {
                @Override
                public boolean isEnabled() {
                    return onBackPressed();
                }
            });
        }
    }

    /**
     * Only reports whether the selection bar is visible; it changes no state.
     */
    public boolean onBackPressed() {
        if (binding.constraintSelect.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == binding.ivFileBack.getId()) {
            onBackPressed();
        } else if (view.getId() == binding.constraintSearch.getId()) {
            // Search and the more popup both need a login. checkLoginOrAuth starts OAuth when
            // there is none, and the click then does nothing more.
            if (!checkLoginOrAuth()) return;
            SearchFileActivity.launch(getContext(), 0, 2);
        } else if (view.getId() == binding.ivMore.getId()) {
            if (!checkLoginOrAuth()) return;
            if (!popupShowing) {
                showMorePopup();
            }
        } else if (view.getId() == binding.ivCancelSelect.getId() ||
                view.getId() == binding.tvAllSelect.getId()) {

        } else if (view.getId() == binding.ivCreateDoc.getId()) {
            mainViewModel.expandCreatePage();
        }
    }

    /**
     * Recomputes the widths and visibilities from the new screen width in dp.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int widthDp = newConfig.screenWidthDp;
        adjustLayoutForWidth(widthDp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDroboxFileBinding.inflate(inflater, container, false);
        // initClickListeners also builds the pager, the popup and the bottom sheet, so they all
        // exist before the first layout adjustment below.
        initClickListeners();
        Configuration configuration = getResources().getConfiguration();
        int widthDp = configuration.screenWidthDp;
        adjustLayoutForWidth(widthDp);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // requestDropboxAuth must run first because it sets permission, which the next two steps
        // read. Coming back from the OAuth screen lands here with permission already set, so the
        // auth request is skipped once, and fetchDropboxTokens then picks up the result.
        if (authPending) {
            authPending = false;
        } else {
            requestDropboxAuth();
        }
        // onPermissionGranted resets the list to root and calls fetchDropboxTokens itself. The
        // call below then runs the fetch again.
        if (permission) {
            onPermissionGranted();
        }
        fetchDropboxTokens();
    }

    /**
     * Builds the popup only on the first call. Its size is 140 by 320 multiplied by
     * UnitUtil.getDpiScale(), and dismissing it clears popupShowing.
     */
    public final void initPopupWindow() {
        if (dropboxCloudMoreBinding == null) {
            dropboxCloudMoreBinding = PopupDropboxCloudOpeBinding.inflate(LayoutInflater.from(getContext()), binding.constraintContent, false);
            fileOperateWindow = new EDrawPopupWindow.PopupWindowBuilder(getContext())
                    .setSize((int) (UnitUtil.getDpiScale() * 140), (int) (UnitUtil.getDpiScale() * 320))
                    .setContentView(dropboxCloudMoreBinding.getRoot())
                    .setOutsideTouchable(true)
                    .setFocusable(true)
                    .setTouchInterceptable(true)
                    .setAnimated(true)
                    .setOnDismissListener(() -> resetPopupShowing())
                    .build();
            dropboxCloudMoreBinding.viewSortTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles between the two time orders, starting with 1
                    int state = CloudMapFileHelper.getSortState();
                    // Time sort uses states 1 and 2. Starting from 1 gives 2, from 2 gives 1, and
                    // from any other state, for example 4, gives 1.
                    int targetState = (state == 1 || state == 2) ? (state == 1 ? 2 : 1) : 1;
                    SharedPreferenceUtil.putDefaultPreference(getContext(), "file_sort_state", targetState);
                    updateSortIcons();
                    // The new state is saved under "file_sort_state" before the icons are
                    // refreshed and the sort event is fired.
                    mainViewModel.filePresenter.getSortStateEvent().setValue(true);
                }
            });
            dropboxCloudMoreBinding.viewSortName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Name sort alternates between 3 and 4, and any other state, for example 1,
                    // becomes 3.
                    int state = CloudMapFileHelper.getSortState();
                    int targetState = (state == 3 || state == 4) ? (state == 3 ? 4 : 3) : 3;
                    SharedPreferenceUtil.putDefaultPreference(getContext(), "file_sort_state", targetState);
                    updateSortIcons();
                    mainViewModel.filePresenter.getSortStateEvent().setValue(true);
                }
            });
            dropboxCloudMoreBinding.viewSortSize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Size sort alternates between 5 and 6, and any other state becomes 5.
                    int state = CloudMapFileHelper.getSortState();
                    int targetState = (state == 5 || state == 6) ? (state == 5 ? 6 : 5) : 5;
                    SharedPreferenceUtil.putDefaultPreference(getContext(), "file_sort_state", targetState);
                    updateSortIcons();
                    mainViewModel.filePresenter.getSortStateEvent().setValue(true);
                }
            });
            dropboxCloudMoreBinding.viewAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When logged in, the row asks before logging out. Otherwise it starts the
                    // permission and OAuth flow.
                    if (isLoggedIn()) {
                        showExitDropboxDialog();
                    } else {
                        requestDropboxAuth();
                    }
                }
            });
        }
    }

    /**
     * Collects the last PersonalCloudFragmentV2 tagged "dropbox_file_list" from the activity's
     * fragment manager and removes it in one commit. A fresh page with that tag and cloud type 2
     * then takes its place.
     */
    public final void initFilePager() {
        List<Fragment> fragmentList = requireActivity().getSupportFragmentManager().getFragments();
        FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof PersonalCloudFragmentV2) {
                PersonalCloudFragmentV2 personalCloudFragmentV2 = (PersonalCloudFragmentV2) fragment;
                if ("dropbox_file_list".equals(personalCloudFragmentV2.getTag())) {
                    this.personalCloudFragmentV2 = personalCloudFragmentV2;
                }
            }
        }
        if (personalCloudFragmentV2 != null) {
            fragmentTransaction.remove(personalCloudFragmentV2);
        }
        fragmentTransaction.commit();
        personalCloudFragmentV2 = new PersonalCloudFragmentV2();
        personalCloudFragmentV2.setFragmentTag("dropbox_file_list");
        personalCloudFragmentV2.setCloudType(2);
        binding.viewpagerFile.setCurrentItem(FileConst.PERSONAL_INDEX, false);
        // getItemCount is 1, and createFragment returns the same instance held in the field.
        binding.viewpagerFile.setAdapter(new FragmentStateAdapter(DropboxFileFragment.this) {
            @Override
            public Fragment createFragment(int position) {
                return personalCloudFragmentV2;
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        binding.viewpagerFile.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Because the adapter has a single page, only position 0 is ever selected here.
                StatisticsAppEvent.ignoreEvent(tabIndex, position);
                tabIndex = position;
                binding.constraintSearch.setVisibility(position == FileConst.RECENT_INDEX ? View.GONE : View.VISIBLE);
                binding.ivMore.setVisibility(position == MainPageConst.FILE_INDEX ? View.VISIBLE : View.GONE);
                if (position == FileConst.PERSONAL_INDEX) {
                    MapFile currentFolder = dropboxFileViewModel.personalPresenter.getCurrentFolder();
                    // Shows the folder's name only for a folder with a positive id; otherwise the
                    // title shows the default text.
                    if (currentFolder != null && currentFolder.getFileId() > 0) {
                        binding.tvCloudTitle.setText(currentFolder.fileDisplayName);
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

    /**
     * Each listed view routes its clicks to onClick. The pager, the popup and the bottom sheet are
     * then built in that order.
     */
    public final void initClickListeners() {
        binding.ivFileBack.setOnClickListener(this);
        binding.constraintSearch.setOnClickListener(this);
        binding.ivMore.setOnClickListener(this);
        binding.ivCancelSelect.setOnClickListener(this);
        binding.tvAllSelect.setOnClickListener(this);
        binding.ivCreateDoc.setOnClickListener(this);

        initFilePager();
        initPopupWindow();
        initBottomSheet();
    }

    /**
     * Returns false after starting OAuth when not logged in, so callers only have to return.
     */
    public final boolean checkLoginOrAuth() {
        if (!isLoggedIn()) {
            requestDropboxAuth();
            return false;
        }
        return true;
    }

    /**
     * This does nothing until permission is true. A non-empty stored "access-token" logs in again
     * on every call. An empty one is replaced by the value from Auth.getOAuth2Token(); if that is null, only
     * the user-id step below runs.
     */
    public final void fetchDropboxTokens() {
        if (!permission) return;
        SharedPreferences prefs = getContext().getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE);
        String accessToken = prefs.getString("access-token", null);
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = Auth.getOAuth2Token();
            if (accessToken != null) {
                // An OAuth token is saved and used unless a re-login is pending and the token
                // equals DropboxClientFactory.accessToken. In that case the account view is reset
                // and the method returns before the user-id step.
                if (!DropboxClientFactory.shouldReLogin || !accessToken.equals(DropboxClientFactory.accessToken)) {
                    prefs.edit().putString("access-token", accessToken).apply();
                    loginWithToken(accessToken);
                } else {
                    resetAccountView();
                    return;
                }
            }
        } else {
            loginWithToken(accessToken);
        }
        String uid = Auth.getUid();
        String storedUid = prefs.getString("user-id", null);
        // The uid is written only when it is non-empty and differs from the stored one.
        if (!TextUtils.isEmpty(uid) && !uid.equals(storedUid)) {
            prefs.edit().putString("user-id", uid).apply();
        }
    }

    /**
     * Only hides the loading state. It is called from the main thread and also from the
     * thread-pool task in FileContract.
     */
    public void reloadData() {
        dropboxFileViewModel.hideLoading();
    }

    /**
     * Marks permission as granted, returns the list to root, publishes the flag to mainViewModel
     * and tags a first install. Only then does it fetch the tokens, because fetchDropboxTokens
     * returns early while permission is false.
     */
    public final void onPermissionGranted() {
        permission = true;
        cloudFileFragmentViewModel.dropboxFileFistPresenter.resetToRoot();
        mainViewModel.hasWriteStorePermission.setValue(permission);
        if (LoginConst.isFirstInstallInApp) {
            List<String> tags = new ArrayList<>();
            tags.add("install_app");
            StatisticsAppEvent.setUmengTags(tags);
        }
        fetchDropboxTokens();
    }

    @NonNull
    @Override
    public EDBackPressedDispatcher getEDBackPressedDispatcher() {
        return backPressedDispatcher;
    }

    /**
     * initPopupWindow makes sure the window exists. If it is flagged as showing, it is dismissed
     * before being shown again under the more button, and the sort icons are refreshed afterwards.
     */
    public final void showMorePopup() {
        initPopupWindow();
        if (fileOperateWindow != null) {
            if (popupShowing) {
                fileOperateWindow.dismiss();
            }
            popupShowing = true;
            fileOperateWindow.show(binding.ivMore, 0, 0, Gravity.BOTTOM);
        }
        updateSortIcons();
    }

    public void requestDropboxAuth() {
        // Stores the checker's result in permission. Without permission nothing else runs.
        permission = permissionChecker.requestPermission(getContext(), EDPermissionChecker.getNoPermission());
        if (!permission) return;
        // OAuth starts only when there is no login or a re-login is pending. authPending is set
        // first, so the resume on return does not start OAuth again.
        if (!isLoggedIn() || DropboxClientFactory.shouldReLogin) {
            authPending = true;
            Auth.startOAuth2Authentication(getActivity(), DROPBOX_APP_KEY, null, null, null, DropboxClientFactory.webHost());
        }
    }

    /**
     * Each sort kind has a pair of states: time 1/2, name 3/4 and size 5/6. The arrow of the
     * active kind is visible and is selected on the second state of its pair; inactive arrows are
     * INVISIBLE, so they keep their space. For example, state 4 shows the name arrow as selected
     * and colors the name label with the fill color.
     */
    public final void updateSortIcons() {
        int sortState = CloudMapFileHelper.getSortState();

        boolean isTimeSort = (sortState == 1 || sortState == 2);
        dropboxCloudMoreBinding.ivSortTime.setVisibility(isTimeSort ? View.VISIBLE : View.INVISIBLE);
        dropboxCloudMoreBinding.ivSortTime.setSelected(sortState == 2);
        dropboxCloudMoreBinding.popupSortTime.setTextColor(AppConfig.getColor(isTimeSort ? com.melnoro.edbean.R.color.fill_color_default : com.melnoro.edbean.R.color.text_color_default));
        dropboxCloudMoreBinding.ivSortTimeIcon.setSelected(isTimeSort);

        boolean isNameSort = (sortState == 3 || sortState == 4);
        dropboxCloudMoreBinding.ivSortName.setVisibility(isNameSort ? View.VISIBLE : View.INVISIBLE);
        dropboxCloudMoreBinding.ivSortName.setSelected(sortState == 4);
        dropboxCloudMoreBinding.popupSortName.setTextColor(AppConfig.getColor(isNameSort ? com.melnoro.edbean.R.color.fill_color_default : com.melnoro.edbean.R.color.text_color_default
        ));
        dropboxCloudMoreBinding.ivSortNameIcon.setSelected(isNameSort);

        boolean isSizeSort = (sortState == 5 || sortState == 6);
        dropboxCloudMoreBinding.ivSortSize.setVisibility(isSizeSort ? View.VISIBLE : View.INVISIBLE);
        dropboxCloudMoreBinding.ivSortSize.setSelected(sortState == 6);
        dropboxCloudMoreBinding.popupSortSize.setTextColor(AppConfig.getColor(isSizeSort ? com.melnoro.edbean.R.color.fill_color_default : com.melnoro.edbean.R.color.text_color_default));
        dropboxCloudMoreBinding.ivSortSizeIcon.setSelected(isSizeSort);
    }

    public final void adjustLayoutForWidth(int dp) {
        // Widths of 500dp or less count as compact and hide both the more button and search.
        // Otherwise the more button shows only on the file tab, and search is hidden on the recent
        // tab.
        boolean isCompact = dp <= 500;
        binding.ivMore.setVisibility(isCompact || tabIndex != MainPageConst.FILE_INDEX ? View.GONE : View.VISIBLE);
        binding.constraintSearch.setVisibility(isCompact || tabIndex == FileConst.RECENT_INDEX ? View.GONE : View.VISIBLE);
        float density = DensityUtil.getDensity(requireContext());
        // The search width in dp is min(200, dp − 468), and anything under 80 becomes 40. For
        // example, 800 gives 200, 600 gives 132 and 520 gives 52, which becomes 40. The result is
        // multiplied by the density to get pixels.
        int width = Math.min(200, dp - 48 * 2 - 320 - 52);
        if (width < 80) {
            width = 40;
        }
        ConstraintLayout.LayoutParams searchParams = (ConstraintLayout.LayoutParams) binding.constraintSearch.getLayoutParams();
        if (searchParams != null) {
            searchParams.width = (int) (width * density);
        }
        binding.constraintSearch.setLayoutParams(searchParams);
        // The operations sheet takes the full screen width in pixels, minus the
        // width_size_default_96 dimension on tablets.
        int fileOpeWidth = (int) (dp * density) - (Device.getInstance().isTablet() ? (int) (getResources().getDimension(R.dimen.width_size_default_96)) : 0);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.coordinatorFileOpe.getLayoutParams();
        if (params != null) {
            params.height = (int) (getResources().getDimension(R.dimen.width_size_default_150));
            params.width = fileOpeWidth;
        }
        binding.coordinatorFileOpe.setLayoutParams(params);
    }
}
