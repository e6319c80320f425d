/*
 * Tablet page that lists cloud files to publish and shares a PublishViewModel with its parent
 * fragment. Tapping a row sends the item to selectFile, which stores a map file, opens a folder,
 * or hides loading on null. The content event then publishes the stored map file, or shows a toast
 * asking the user to pick one. Page index 0 reloads the root folder, and other indexes clear the
 * stored file. Each file list hides loading and inserts items under their parent. When nothing is
 * listed at all, a dialog offers to create a file in the current folder.
 */
package com.melnoro.mindmaster.view.app_view.file.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.biz.cloudfile.FileListVOData;
import com.melnoro.mindmaster.databinding.FragmentPublishFileListBinding;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.file.CreateDoc;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.show_file.ShowContainerActivity;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.AppConfigMiddleWare;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.util.Device;
import com.melnoro.util.RecyclerViewUtils;

public class TabletPublishFileListFragment extends EDBaseFragment {

    /**
     * Fetched from the parent fragment's provider, so this page and the parent share one instance.
     * It stays null without a parent, and initListeners then registers nothing.
     */
    private PublishViewModel viewModel;

    FragmentPublishFileListBinding binding;

    private PublishWorkAdapter2 adapter;

    private PublishWorkAdapter2.SelectListener mListener;

    /**
     * The last item passed to selectFile. It is cleared whenever the page index moves away from 0.
     */
    private CloudMapFileVO publishMindFile = null;

    @Override
    public void initListeners() {
        if (viewModel == null) {
            return;
        }

        viewModel.getToContentEvent().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Events that arrive while this page is not resumed are dropped, so a hidden page
                // neither publishes nor shows the toast.
                if (!isResumed()) {
                    return;
                }
                // Publishing starts only when the stored item reports isMapFile(); otherwise
                // loading stops and the user is asked to pick a file.
                if (publishMindFile != null && publishMindFile.isMapFile()) {
                    viewModel.startPublishFromFile(publishMindFile);
                } else {
                    viewModel.hideLoading();
                    ToastUtils.showToast(requireContext(), requireContext().getString(R.string.tip_tip_select_file_to_publish), false);
                }
            }
        });

        viewModel.getPageIndex().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == 0) {
                    // A null folder is passed on returning to page 0.
                    viewModel.openFolder(null);
                } else {
                    publishMindFile = null;
                }
            }
        });

        viewModel.getFileListLiveData().observe(getViewLifecycleOwner(), this::showFileList);
    }

    @Override
    public void onFragmentCreated() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) {
            return;
        }
        viewModel = new ViewModelProvider(parentFragment).get(PublishViewModel.class);
    }

    private void showFileList(FileListVOData data) {
        viewModel.hideLoading();
        // An empty batch is inserted under parent id 0. Otherwise every item goes under the parent
        // id of the first item: a batch whose first item has parent 42 is inserted under 42.
        adapter.insertChildren(data.getCloudMapFileVOList().size() == 0 ? 0 : data.getCloudMapFileVOList().get(0).getParentId(), data.getCloudMapFileVOList());
        // The create prompt appears only when this batch is empty and the adapter also holds no
        // rows at all.
        if (data.getCloudMapFileVOList().size() == 0 && adapter.getItemCount() == 0) {
            TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_Determine);
            // Speech and poster types get the "no file to select" title; every other type gets the
            // "publish to create" title.
            tipDetermineFragment.setTitleText(AppConfig.getLocalizedString((viewModel.getPublishType() == PublishConst.PUBLISH_TYPE_SPEECH || viewModel.getPublishType() == PublishConst.PUBLISH_TYPE_POSTER) ? R.string.tip_no_file_to_select : R.string.tip_tip_publish_to_create));
            tipDetermineFragment.setDetermineText(AppConfig.getLocalizedString(R.string.tip_create));
            tipDetermineFragment.setCancelText(AppConfig.getLocalizedString(R.string.cancel));
            tipDetermineFragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
                @Override
                public void onAgree() {
                    createNewFile();
                }
            });
            tipDetermineFragment.show(getChildFragmentManager(), "tipDetermineFragment");
        }
    }

    public final void createNewFile() {
        if (!LoginConst.getInstance().isLoggedIn()) {
            // Without a login, only the login flow starts and no file is created. The activity
            // must be an EDBaseActivity for its LoginLauncher.
            AppConfigMiddleWare.launchOneKeyLoginFromActivity(requireActivity(), ((EDBaseActivity) requireActivity()).LoginLauncher);
            return;
        }
        // File creation runs on a pool thread. A null result stops silently, with no intent and no
        // dismiss. The activity is taken here, on the main thread: the page may be gone by then.
        FragmentActivity activity = requireActivity();
        ThreadPoolManager.submit(new Runnable() {
            @Override
            public void run() {
                // Storage type is 1 for the global package, otherwise 0. The new file goes into
                // the view model's current folder.
                int storageType = Device.getInstance().isGlobalPackage() ? 1 : 0;
                CloudMapFileVO mapFileVO = CreateDoc.getInstance().createMapFileInFolder(viewModel.getCurrentMapFile().getFileId(), storageType);
                if (mapFileVO == null) return;
                Intent intent = ShowContainerActivity.createNewDocIntent(activity, mapFileVO);
                activity.startActivity(intent);
                // After the editor is opened, the publish flow is dismissed through the shared
                // view model.
                viewModel.dismiss();
            }
        });
    }

    /**
     * Null hides loading. An item whose isMapFile() is false is opened as a folder. Otherwise the
     * item is only stored until the content event arrives.
     */
    public final void selectFile(CloudMapFileVO file) {
        publishMindFile = file;
        if (file == null) {
            viewModel.hideLoading();
            return;
        } else if (!file.isMapFile()) {
            viewModel.openFolder(file);
            return;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentPublishFileListBinding.inflate(inflater, container, false);

        // Row taps go through this listener into selectFile.
        mListener = new PublishWorkAdapter2.SelectListener() {
            @Override
            public void onItemSelected(CloudMapFileVO file) {
                selectFile(file);
            }
        };

        RecyclerViewUtils.setSafeItemAnimator(binding.recyclerPublishList);
        adapter = new PublishWorkAdapter2(mListener);
        binding.recyclerPublishList.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerPublishList.setAdapter(adapter);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The adapter's selected position is set to -1 each time the page stops.
        adapter.updateSelectPosition(-1);
    }
}
