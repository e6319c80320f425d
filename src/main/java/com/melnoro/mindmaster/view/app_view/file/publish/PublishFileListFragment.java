/*
 * Lists the user's cloud files so one mind map can be chosen for publishing. State is kept in a
 * PublishViewModel shared with the parent fragment: the view model supplies file lists, a page
 * index and a "go to content" event, and this fragment answers by refreshing the adapter, opening
 * folders, or starting the publish with the remembered file. Tapping a folder loads its contents
 * through the view model; tapping a map file only remembers it and enables the next step.
 * viewModel is assigned in onFragmentCreated and must exist before initListeners or any list
 * update runs. An empty list prompts the user to create a new document in the current folder.
 */
package com.melnoro.mindmaster.view.app_view.file.publish;

import android.content.Context;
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
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.R;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.mindmaster.biz.cloudfile.CloudMapFileHelper;
import com.melnoro.mindmaster.biz.cloudfile.FileListVOData;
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
import com.melnoro.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class PublishFileListFragment extends EDBaseFragment {
    private RecyclerView recycler_publish_list;
    private PublishWorkAdapter adapter;

    /**
     * Shared with the adapter, which receives this same list in onViewCreated; updateFileList
     * refills it and then hands it to replaceAll.
     */
    private final List<MapFile> fileList = new ArrayList<>();
    private PublishViewModel viewModel;
    //监听点击，获取选中的数据
    private final PublishWorkAdapter.SelectListener mListener = new PublishWorkAdapter.SelectListener() {
        @Override
        public void onItemSelected(CloudMapFileVO fileId) {
            onFileSelected(fileId);
        }
    };
    /**
     * The last item tapped; it is read when the "go to content" event arrives and cleared whenever
     * the page index moves away from 0.
     */
    private CloudMapFileVO publishMindFile = null;

    /**
     * 更新文件列表数据
     */
    private void updateFileList(FileListVOData files) {
        viewModel.hideLoading();
        fileList.clear();
        // Sorting happens in place on the incoming list before it is copied, so the order shown
        // follows CloudMapFileHelper's state ordering.
        CloudMapFileHelper.sortByState(files.getCloudMapFileVOList());
        fileList.addAll(files.getCloudMapFileVOList());
        adapter.replaceAll(fileList);
        if (fileList.size() == 0) {
            TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_Determine);
            // Speech and poster modes get a "no file to select" title; every other mode gets the
            // title inviting the user to create something to publish.
            tipDetermineFragment.setTitleText(AppConfig.getLocalizedString(viewModel.getPublishType() == PublishConst.PUBLISH_TYPE_SPEECH || viewModel.getPublishType() == PublishConst.PUBLISH_TYPE_POSTER
                    ? R.string.tip_no_file_to_select : R.string.tip_tip_publish_to_create));
            tipDetermineFragment.setDetermineText(AppConfig.getLocalizedString(R.string.tip_create));
            tipDetermineFragment.setCancelText(AppConfig.getLocalizedString(R.string.cancel));
            // Confirming the empty-list dialog goes straight into openCreateDocument, including
            // its login check.
            tipDetermineFragment.setAgreeListener(() -> openCreateDocument());
            tipDetermineFragment.show(getChildFragmentManager(), "tipDetermineFragment");
        }
    }

    public final void openCreateDocument() {
        // The context is captured here on the calling thread because the background task below
        // cannot call fragment accessors.
        Context context = recycler_publish_list.getContext();
        // Without a login the user is sent to the one-key login through the host activity's
        // launcher and no document is created.
        if (!LoginConst.getInstance().isLoggedIn()) {
            AppConfigMiddleWare.launchOneKeyLoginFromActivity((FragmentActivity) recycler_publish_list.getContext(), ((EDBaseActivity) requireActivity()).LoginLauncher);
            return;
        }
        ThreadPoolManager.submit(new Runnable() {
            @Override
            public void run() {
                // The package flag is passed as 1 or 0, as createMapFileInFolder expects an int.
                int isGlobal = Device.getInstance().isGlobalPackage() ? 1 : 0;
                // The new document is created inside the folder the view model currently shows; a
                // null result ends the task silently with no screen change.
                CloudMapFileVO cloudMapFileVO = CreateDoc.getInstance().createMapFileInFolder(viewModel.getCurrentMapFile().getFileId(), isGlobal);
                if (cloudMapFileVO == null) {
                    return;
                }
                Intent intent = ShowContainerActivity.createNewDocIntent(context, cloudMapFileVO);
                context.startActivity(intent);
                // 关闭此弹框
                viewModel.dismiss();
            }
        });
    }

    public final void onFileSelected(CloudMapFileVO mapFile) {
        // Taps arriving within isFastClick600's window are ignored so a double tap cannot open a
        // folder twice.
        if (SystemUtil.isFastClick600()) {
            return;
        }
        publishMindFile = mapFile;
        // Moving on to the content page is enabled only for a non-null item whose isMapFile is
        // true.
        viewModel.enableToContentPage.postValue(mapFile != null && mapFile.isMapFile());
        if (mapFile == null) {
            // 隐藏加载框
            viewModel.hideLoading();
            return;
        }
        // Only items whose isMapFile is false load their contents into the list.
        if (!mapFile.isMapFile()) {
            viewModel.openFolder(mapFile);
        }
    }

    @Override
    public void initListeners() {
        // 去下一页逻辑
        viewModel.getToContentEvent().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean new2Content) {
                // Events that arrive while this page is not resumed are dropped, so a background
                // page never starts a publish.
                if (!isResumed()) {
                    return;
                }
                // The same non-null, isMapFile check used when selecting is repeated here, so a
                // folder or a cleared selection leads to the toast instead.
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
            public void onChanged(Integer index) {
                // Returning to page 0 reloads the root listing with openFolder(null); moving to
                // any other page drops the remembered file so the user must pick again.
                if (index == 0) {
                    viewModel.openFolder(null);
                } else {
                    publishMindFile = null;
                }
            }
        });

        // 观察文件列表变化
        viewModel.getFileListLiveData().observe(getViewLifecycleOwner(), files -> updateFileList(files));
    }

    @Override
    public void onFragmentCreated() {
        Fragment parentFragment = getParentFragment();
        // Scoping to the parent makes every child of the same parent share one PublishViewModel;
        // with no parent the fragment keeps its own.
        viewModel = new ViewModelProvider(parentFragment == null ? this : parentFragment).get(PublishViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.melnoro.mindmaster.R.layout.fragment_publish_file_list, container, false);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Passing -1 clears the adapter's highlighted row when the page stops; publishMindFile is
        // left as it was.
        adapter.updateSelectPosition(-1);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycler_publish_list = view.findViewById(com.melnoro.mindmaster.R.id.recycler_publish_list);
        RecyclerViewUtils.setSafeItemAnimator(recycler_publish_list);
        adapter = new PublishWorkAdapter(fileList, mListener);
        recycler_publish_list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recycler_publish_list.setAdapter(adapter);
    }
}
