/*
 * Shows a document's saved work versions as a timeline list and lets the user create a backup or
 * open a per-row menu to delete, revert or preview a version. Actions go to WorkVersionViewModel,
 * and results come back through the LiveData observers registered in initParams, which update
 * workVersionList and the views. workVersionList backs the adapter and is shared with the
 * observers. opeIndex records the row whose menu was opened, so a row tap must set it before a
 * menu action reads it. A list reload or a delete resets opeIndex to -1.
 */
package com.melnoro.mindmaster.view.app_view.file.work_version;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.data.WorkVersion;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.event.EWorkVersion;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.ActivityWorkVersionBinding;
import com.melnoro.mindmaster.databinding.PopupWorkVersionBinding;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.TimelineDecoration;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.melnoro.util.NetUtil;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.StringUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hosts the version list, the row popup menu and the confirm dialogs, and handles all their clicks
 * in onClick by comparing view ids.
 */
public class WorkVersionActivity extends EDBaseActivity implements View.OnClickListener {

    private final String TAG = this.getClass().getName();
    /**
     * The adapter, the observers and the menu actions all read this one list, so positions in the
     * RecyclerView are indexes into it. CopyOnWriteArrayList copies on each write, so a reader
     * never sees a half-applied change.
     */
    private final List<WorkVersion> workVersionList = new CopyOnWriteArrayList<>();
    private WorkVersionAdapter adapter;
    ActivityWorkVersionBinding binding;
    private PopupWindow popTab;
    private PopupWorkVersionBinding popupWorkVersionBinding;
    /**
     * Index into workVersionList of the row whose menu was opened last, or -1 once the list has
     * changed under it.
     */
    int opeIndex;
    /**
     * Set in onCreate. resetTempFolder wipes and recreates this folder.
     */
    String tempVersionPath;

    private WorkVersionViewModel viewModel;

    @Override
    public void initParams() {
        // The ViewModel is scoped to this activity, so it and its LiveData outlive a configuration
        // change.
        viewModel = new ViewModelProvider(this).get(WorkVersionViewModel.class);

        viewModel.getWorkVersionCallback().getDeleteVersionEvent().observe(this, new Observer<EWorkVersion.DeleteVersionEvent>() {
            @Override
            public void onChanged(EWorkVersion.DeleteVersionEvent deleteVersionEvent) {
                // On failure the list and the loading overlay are left as they are.
                if (!deleteVersionEvent.isSuccess()) {
                    return;
                }
                viewModel.hideLoading();
                if (workVersionList.size() > opeIndex) {
                    // Drops the row locally instead of reloading the whole list from the server.
                    workVersionList.remove(opeIndex);
                }
                adapter.notifyDataSetChanged(); // 列表大小改变也需要更新数据
                // If the last row was removed, this switches the screen to the empty state.
                refreshViewVisibility();

                // This is cleared so a later menu action can't act on a row from before the
                // delete. The bounds checks in previewVersion and in the delete and revert confirms
                // reject -1.
                opeIndex = -1;
                viewModel.clearState();
            }
        });

        viewModel.getWorkVersionCallback().getGetVersionListEvent().observe(this, new Observer<EWorkVersion.GetVersionListEvent>() {
            @Override
            public void onChanged(EWorkVersion.GetVersionListEvent workVersionEvent) {
                // Stored before the success check so the failure branch below can show the network
                // warning.
                hasNetError = workVersionEvent.isHasNetError();
                if (!workVersionEvent.isSuccess()) {
                    refreshViewVisibility();
                    return;
                }

                viewModel.hideLoading();
                // Each successful load starts from an empty temp folder.
                resetTempFolder();
                // The adapter is created in initRecyclerView during onCreate. Until then, a
                // successful result is not copied into the list.
                if (adapter != null) {
                    // Old positions mean nothing after the list is replaced, so any open menu
                    // selection is dropped.
                    opeIndex = -1;
                    workVersionList.clear();
                    workVersionList.addAll(workVersionEvent.getWorkVersions());
                    refreshViewVisibility();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Last step of a revert: true means the reverted file was applied, false only hides the
        // loading overlay.
        viewModel.getRevertState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    // With no open document there is nothing to hand back, so the user stays here
                    // with a toast. Otherwise result code 1 is returned and the screen closes.
                    if (DocManager.getActiveDocument() == null) {
                        showToast(getString(R.string.tip_revert_history_success));
                    } else {
                        setResult(1);
                        finish();
                    }
                } else {
                    viewModel.hideLoading();
                }
            }
        });

        // Middle step of a revert: when the server revert succeeds, the file path held by the
        // ViewModel is applied, which in turn drives getRevertState.
        viewModel.getFileVersionPresenter().getRevertWorkVersionEvent.observe(this, new Observer<FileVersionPresenter.WorkVersionEvent>() {
            @Override
            public void onChanged(FileVersionPresenter.WorkVersionEvent workVersionEvent) {
                if (workVersionEvent.isSuccess()) {
                    String save = viewModel.getPendingVersionPath();
                    viewModel.applyRevertFile(save);
                } else {
                    viewModel.hideLoading();
                }
            }
        });

        // Re-enables the create button that onClick disables at the start of a backup. This runs
        // whether or not the add succeeded.
        viewModel.getWorkVersionCallback().getAddVersionEvent().observe(this, new Observer<EWorkVersion.AddVersionEvent>() {
            @Override
            public void onChanged(EWorkVersion.AddVersionEvent addVersionEvent) {
                binding.ivWorkVersionCreate.setEnabled(true);
            }
        });

        viewModel.getDarkMode().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean dark) {
                // onBindViewHolder reads this flag, so rows take the new colours the next time
                // they are bound.
                isDarkMode = dark;
                applyMainViewTheme(dark);
                applyPopupViewTheme(dark);
            }
        });

        viewModel.getShowLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                final int visibility = loading ? View.VISIBLE : View.GONE;
                // Visibility is only set when it actually changes.
                if (binding.frameLoading.getVisibility() != visibility) {
                    binding.frameLoading.setVisibility(visibility);
                }
            }
        });

        viewModel.getToastEvent().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String msg) {
                // Null or empty messages are ignored.
                if (TextUtils.isEmpty(msg)) {
                    return;
                }
                showMessage(msg);
            }
        });

        // After a backup, the returned cloud file is registered as a new version labelled as a
        // manual save.
        viewModel.putVersionState.observe(this, new Observer<CloudMapFileVO>() {
            @Override
            public void onChanged(CloudMapFileVO cloudMapFileVO) {
                viewModel.addWorkVersion(cloudMapFileVO, AppConfig.getLocalizedString(R.string.tip_save_with_manual), 1);
            }
        });
    }

    /**
     * Light theme is assumed until getDarkMode first emits.
     */
    private boolean isDarkMode = false;

    /**
     * 重置临时文件夹，清除临时文件夹缓存数据
     */
    public final void resetTempFolder() {
        // tempVersionPath must already be set: new File(null) throws NullPointerException. The
        // folder is deleted whole, then recreated empty.
        File tempVersion = new File(tempVersionPath);
        if (tempVersion.exists()) {
            FileManage.deleteFile(tempVersion);
        }
        new File(tempVersionPath).mkdirs();
    }

    public final void showDeleteConfirm() {
        // The menu is closed before the dialog opens so the two don't overlap.
        popTab.dismiss();
        TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_Determine);
        tipDetermineFragment.setTitleText(getString(R.string.tip_delete_cannot_undo));
        tipDetermineFragment.setDetermineText(getString(R.string.confirm));
        tipDetermineFragment.setCancelText(getString(R.string.cancel));
        tipDetermineFragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
            @Override
            public void onAgree() {
                // 判断是否临界值，临界值就不再执行
                if (opeIndex >= 0 && opeIndex < workVersionList.size()) {
                    LoginConst.getInstance().markUserInfoDirty();
                    viewModel.deleteVersion(LoginConst.getInstance().getUserId(), workVersionList.get(opeIndex).getId());
                }
            }
        });
        tipDetermineFragment.show(getSupportFragmentManager(), "tipDetermineFragment");
    }

    public final void applyMainViewTheme(boolean dark) {
        // Each view takes one colour of a dark/light pair. The colours come from the edbean R,
        // while drawables below come from the app module's R.
        binding.constraintRootVersion.setBackgroundColor(AppConfig.getColor(dark ? R.color.fill_color_1c1c1c : R.color.fill_color_ffffff));
        binding.ivWorkVersionBack.setColorFilter(AppConfig.getColor(dark ? R.color.fill_color_bdbdbd : R.color.fill_color_333333));
        binding.tvWorkVersionTitle.setTextColor(AppConfig.getColor(dark ? R.color.fill_color_ffffff : R.color.fill_color_303030));
        binding.ivWorkVersionCreate.setColorFilter(AppConfig.getColor(dark ? R.color.fill_color_bdbdbd : R.color.fill_color_333333));
        binding.tvNetWarm.setTextColor(AppConfig.getColor(dark ? R.color.fill_color_c2c2c2 : R.color.fill_color_333333));
        binding.tvWorkVersionLine.setBackgroundColor(AppConfig.getColor(dark ? R.color.fill_color_2a2a2a : R.color.fill_color_eceded));
        binding.ivHistoryToUnlockBg.setImageResource(dark ? com.melnoro.mindmaster.R.drawable.vector_export_pdf_vip_dark
                : com.melnoro.mindmaster.R.drawable.vector_export_pdf_vip);
    }

    public final void applyPopupViewTheme(boolean dark) {
        popupWorkVersionBinding.cardShapeMenu.setCardBackgroundColor(AppConfig.getColor(dark ? R.color.fill_color_444444 : R.color.fill_color_ffffff));
        popupWorkVersionBinding.tvItemWorkVersionDelete.setTextColor(AppConfig.getColor(dark ? R.color.fill_color_cccccc : R.color.fill_color_333333));
        popupWorkVersionBinding.tvItemWorkVersionRevert.setTextColor(AppConfig.getColor(dark ? R.color.fill_color_cccccc : R.color.fill_color_333333));
        // All three menu items share the same text colour pair.
        popupWorkVersionBinding.tvItemWorkVersionView.setTextColor(AppConfig.getColor(dark ? R.color.fill_color_cccccc : R.color.fill_color_333333));
    }

    int navigationHeight;

    boolean hasNetError;

    public final void checkIntentValid() {
        // If the intent does not describe a usable file, the screen closes straight away.
        if (!viewModel.loadFromIntent(getIntent())) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // popTab is null only if onCreate has not reached initPopupWindow.
        if (popTab != null) {
            popTab.dismiss();
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivWorkVersionBack.getId()) {
            finish();
        } else if (v.getId() == popupWorkVersionBinding.tvItemWorkVersionDelete.getId()) {
            showDeleteConfirm();
        } else if (v.getId() == popupWorkVersionBinding.tvItemWorkVersionRevert.getId()) {
            revertVersion();
        } else if (v.getId() == popupWorkVersionBinding.tvItemWorkVersionView.getId()) {
            previewVersion();
        } else if (v.getId() == binding.tvHistoryToUnlock.getId()) {
            // The same label is reported for the exposure event and passed as the source of the
            // VIP page.
            StatisticsAppEvent.reportBuyNowExpose("App-【历史版本】开通VIP，保存&恢复更多历史版本");
            middleWare.openVipPage(WorkVersionActivity.this, "", "App-【历史版本】开通VIP，保存&恢复更多历史版本", "");

        } else if (v.getId() == binding.ivWorkVersionCreate.getId()) {
            // The network is checked first so an offline tap only shows a toast.
            if (NetUtil.isNetworkAvailable(WorkVersionActivity.this)) {
                viewModel.startBackup();
                // Blocks repeated taps until getAddVersionEvent fires and re-enables the button.
                binding.ivWorkVersionCreate.setEnabled(false);
            } else {
                ToastUtils.showToast(WorkVersionActivity.this, getString(R.string.tip_net_error_to_check), false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before any listener, the popup or the theme code touches its
        // views.
        binding = ActivityWorkVersionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setStatusBarStyle(AppConfig.getColor(R.color.fill_color_ffffff), true);
        // Screen and navigation bar heights are used by the row menu to decide whether the popup
        // fits below the button.
        screenHeight = DeviceInfoUtils.getScreenHeight(this);
        navigationHeight = DeviceInfoUtils.getNavigationBarHeight(this);

        binding.ivWorkVersionBack.setOnClickListener(this);
        binding.ivWorkVersionCreate.setOnClickListener(this);
        binding.tvHistoryToUnlock.setOnClickListener(this);

        // Set before any list result arrives, because a successful load calls resetTempFolder with
        // this path.
        tempVersionPath = FileManage.getRootPath() + "tempVersionPath/";

        initRecyclerView();
        // The spinner stays until refreshViewVisibility hides it.
        binding.llVersionLoading.setVisibility(View.VISIBLE);

        initPopupWindow();

        checkIntentValid();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base class teardown.
        viewModel.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshViewVisibility reads the subscription state on each call, so a purchase made on
        // the VIP page shows up when the user returns.
        refreshViewVisibility();
    }

    int screenHeight;
    private int popupMargin;

    public final void initPopupWindow() {
        // Used for both the vertical offset and the space check when placing the row menu.
        popupMargin = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_30);
        // The PopupWindow is built once, but its content below is inflated again on every call.
        if (popTab == null) {
            popTab = new PopupWindow();
            popTab.setTouchable(true);
            popTab.setOutsideTouchable(true);
            // Focusable with outside touch enabled and a background set, so a tap outside or Back
            // dismisses it.
            popTab.setFocusable(true);
            Drawable background = ContextCompat.getDrawable(this, R.drawable.alpha_none);
            popTab.setBackgroundDrawable(background);

            popTab.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false lets every touch go on to normal handling.
                    return false;
                }
            });
        }

        // A fresh binding replaces the old one, so click listeners are attached again and
        // applyPopupViewTheme then styles these new views.
        popupWorkVersionBinding = PopupWorkVersionBinding.inflate(getLayoutInflater());
        popupWorkVersionBinding.tvItemWorkVersionDelete.setOnClickListener(this);
        popupWorkVersionBinding.tvItemWorkVersionRevert.setOnClickListener(this);
        popupWorkVersionBinding.tvItemWorkVersionView.setOnClickListener(this);

        popTab.setContentView(popupWorkVersionBinding.getRoot());
        popTab.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popTab.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public final void initRecyclerView() {
        // The list and its timeline decoration are set up once, before any data is loaded.
        RecyclerViewUtils.setSafeItemAnimator(binding.recyclerviewWorkVersionList);

        adapter = new WorkVersionAdapter();
        binding.recyclerviewWorkVersionList.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerviewWorkVersionList.setAdapter(adapter);
        TimelineDecoration itemDecoration = new TimelineDecoration();
        itemDecoration.setGoingDrawable(ContextCompat.getDrawable(this, com.melnoro.mindmaster.R.drawable.vector_time_line));
        itemDecoration.setMarginTop(DensityUtil.dpToPx(this, 18));
        itemDecoration.setMarginLeft(DensityUtil.dpToPx(this, 18));
        itemDecoration.setWidth(DensityUtil.dpToPx(this, 18));
        itemDecoration.setLintColor(Color.TRANSPARENT);
        itemDecoration.setDashColor(getResources().getColor(R.color.fill_color_cccccc));
        itemDecoration.setDividerHeight(1);
        // Dash pattern for the timeline line: 3dp drawn, then 1dp gap.
        float[] intervals = {DensityUtil.dpToPx(this, 3), DensityUtil.dpToPx(this, 1)};
        itemDecoration.setIntervals(intervals);
        itemDecoration.setIconWidth(DensityUtil.dpToPx(this, 18));
        binding.recyclerviewWorkVersionList.addItemDecoration(itemDecoration);
    }

    public final void previewVersion() {
        popTab.dismiss();
        // Rejects -1, which is set after a reload or delete, and any index beyond a list that has
        // since shrunk.
        if (opeIndex >= 0 && opeIndex < workVersionList.size()) {
            WorkVersion workVersion = workVersionList.get(opeIndex);
            // Each version previews from its own folder under the version base dir, named by its
            // object id. The folder is created if missing, and preview opens only if it exists
            // afterwards.
            String versionFolder = FileManage.getVersionBaseDir() + workVersion.getObjId() + File.separator;
            File vFile = new File(versionFolder);
            if (vFile.exists() || vFile.mkdirs()) {
                openPreviewActivity(versionFolder, workVersion.getId());
            } else {
                LogUtils.logDebug(TAG, "versionFolder isn't exists");
            }
        } else {
            LogUtils.logDebug(TAG, "opeIndex less than 0, opeIndex more than workVersionList.size()");
        }
    }

    public final void revertVersion() {
        popTab.dismiss();
        // The feature check shows the upgrade prompt itself when the feature isn't allowed. In
        // that case no dialog is shown.
        if (!SubscriptionUtils.checkFeatureOrShowUpgrade(30, getSupportFragmentManager())) {
            return;
        }
        TipDetermineFragment tipDetermineFragment = TipDetermineFragment.newInstance(TipDetermineFragment.Type_Dialog_Determine);
        tipDetermineFragment.setTitleText(getString(R.string.tip_convert_version));
        tipDetermineFragment.setDetermineText(getString(R.string.confirm));
        tipDetermineFragment.setCancelText(getString(R.string.cancel));
        tipDetermineFragment.setAgreeListener(new TipDetermineFragment.OnAgreeListener() {
            @Override
            public void onAgree() {
                viewModel.hideLoading();
                // As with delete, opeIndex is checked at confirm time, since the list may have
                // changed while the dialog was open.
                if (opeIndex >= 0 && opeIndex < workVersionList.size()) {
                    viewModel.revertVersion(LoginConst.getInstance().getUserId(),
                            LoginConst.getInstance().getToken(),
                            workVersionList.get(opeIndex).getId());
                }

            }
        });
        tipDetermineFragment.show(getSupportFragmentManager(), "tipDetermineFragment");
    }

    public final void showPopupAt(View view, int x, int y) {
        // Outside edit mode all menu items are hidden and the popup is not shown at all.
        if (EditModeConst.isEditMode()) {
            if (SubscriptionUtils.isSubscribed()) {
                popupWorkVersionBinding.tvItemWorkVersionDelete.setVisibility(View.VISIBLE);
            } else {
                // For a non-subscriber with this flag set, the list is reloaded once and the flag
                // cleared, so the next menu open won't reload again.
                if (LoginConst.subscriptionInfo) {
                    viewModel.refreshVersions();
                    LoginConst.subscriptionInfo = false;
                }

                popupWorkVersionBinding.tvItemWorkVersionDelete.setVisibility(View.GONE);
            }
            popupWorkVersionBinding.tvItemWorkVersionRevert.setVisibility(View.VISIBLE);
            popupWorkVersionBinding.tvItemWorkVersionView.setVisibility(View.VISIBLE);
            // x and y offset the popup from the tapped button, as computed in the row click
            // handler.
            popTab.showAsDropDown(view, x, y);
        } else {
            popupWorkVersionBinding.tvItemWorkVersionDelete.setVisibility(View.GONE);
            popupWorkVersionBinding.tvItemWorkVersionRevert.setVisibility(View.GONE);
            popupWorkVersionBinding.tvItemWorkVersionView.setVisibility(View.GONE);
        }
    }

    public final void openPreviewActivity(String filePath, int versionId) {
        Intent intent = new Intent(this, PreviewVersionActivity.class);
        intent.putExtra("previewFolderPath", filePath);
        intent.putExtra("previewVersionId", versionId);
        // Besides the folder and version id, the preview gets the file's cloud path under a key
        // read from a string resource.
        intent.putExtra(getString(R.string.version_mind_obj), viewModel.getFileCloudPath());
        startActivity(intent);
    }


    public final void refreshViewVisibility() {
        // Example: no network error, 3 versions and no subscription show the list and the unlock
        // banner, and hide the warning and empty state. With a network error, only the warning
        // shows, whatever the list holds.
        boolean isSubscribed = SubscriptionUtils.isSubscribed();
        boolean visible = !hasNetError && workVersionList.size() > 0;

        binding.constraintToUnlock.setVisibility(!hasNetError && !isSubscribed && visible ? View.VISIBLE : View.GONE);
        binding.recyclerviewWorkVersionList.setVisibility(visible ? View.VISIBLE : View.GONE);

        binding.llVersionNetWarn.setVisibility(hasNetError ? View.VISIBLE : View.GONE);
        binding.stubEmptyState.setVisibility(!hasNetError && !visible ? View.VISIBLE : View.GONE);
        // Whichever state applies, the initial loading spinner is hidden.
        binding.llVersionLoading.setVisibility(View.GONE);
    }


    /**
     * Inner class so rows read the activity's list and theme flag directly, with no copy of the
     * data.
     */
    public class WorkVersionAdapter extends RecyclerView.Adapter<WorkVersionAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_work_version, parent, false));
        }

        @Override
        public int getItemCount() {
            return workVersionList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The title line shows the creation time.
            holder.tv_work_version_title.setText(workVersionList.get(position).getCreateAt());
            // A blank description falls back to the same manual-save label used when a backup is
            // added.
            if (StringUtils.isBlank(workVersionList.get(position).getDescription())) {
                holder.tv_work_version_description.setText(getString(R.string.tip_save_with_manual));
            } else {
                holder.tv_work_version_description.setText(workVersionList.get(position).getDescription());
            }
            // The menu button only shows in edit mode, matching showPopupAt, which does nothing
            // outside it.
            holder.iv_version_ope.setVisibility(EditModeConst.isEditMode() ? View.VISIBLE : View.GONE);
            holder.tv_work_version_title.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_6b6b6b : R.color.fill_color_333333));
            holder.tv_work_version_description.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_bbbbbb : R.color.fill_color_cccccc));
            holder.tv_version_line.setBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_282828 : R.color.fill_color_f0f0f0));
            holder.iv_version_ope.setImageResource(isDarkMode ? com.melnoro.mindmaster.R.drawable.vector_more_dark
                    : com.melnoro.mindmaster.R.drawable.vector_more);

        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tv_work_version_title;
            TextView tv_work_version_description;
            AppCompatImageView iv_version_ope;
            TextView tv_version_line;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_work_version_title = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_work_version_title);
                tv_work_version_description = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_work_version_description);
                iv_version_ope = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_version_ope);
                tv_version_line = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_version_line);
                iv_version_ope.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the row before the popup opens, so a menu action acts on this
                        // position. RecyclerView gives -1 for a row with no position, which the
                        // later bounds checks reject.
                        opeIndex = getLayoutPosition();

                        int[] location = new int[2];
                        v.getLocationInWindow(location);

                        //判断是否有足够的空间
                        if ((screenHeight - navigationHeight - location[1]) < (DensityUtil.dpToPx(WorkVersionActivity.this, 135) + popupMargin)) {
                            showPopupAt(v, (int) -getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_70),
                                    -DensityUtil.dpToPx(WorkVersionActivity.this, 135) - popupMargin / 2);
                        } else {
                            showPopupAt(v, (int) -getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_70),
                                    -popupMargin / 2);

                        }

                    }
                });
            }
        }
    }
}
