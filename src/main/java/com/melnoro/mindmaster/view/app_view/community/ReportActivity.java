/*
 * Shows a screen where the user either reports a community work or shields (hides) a work or an
 * author, depending on the "isShield" intent extra. Five reason rows set checkIndex, and only the
 * last row (index 4) shows a free-text box and a picture grid. Shield requests go through
 * CommunityDetailViewModel, whose LiveData events close the screen with result code 1. Reports go
 * through CommunityPresenterImpl, which calls this activity back as a CommunityListener. When
 * pictures are attached, a report takes two phases: first an upload policy is fetched, then
 * onPicUploaded uploads every file and sends the report once all uploads are done.
 */
package com.melnoro.mindmaster.view.app_view.community;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.ednet.okhttp.ProgressRequestListener;
import com.melnoro.mindmaster.databinding.ActivityReportWorkBinding;
import com.melnoro.mindmaster.presenter.CommunityListener;
import com.melnoro.mindmaster.presenter.CommunityPresenter;
import com.melnoro.mindmaster.presenter.CommunityPresenterImpl;
import com.melnoro.mindmaster.view.app_view.community.detail.CommunityDetailViewModel;
import com.melnoro.mindmaster.view.app_view.community.presenter.ShieldAuthorPresenter;
import com.melnoro.mindmaster.view.app_view.community.presenter.ShieldWorkPresenter;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.custom_view.NormalItemDecoration;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.StringUtils;

import java.util.ArrayList;

public class ReportActivity extends EDBaseActivity implements View.OnClickListener, CommunityListener {
    /**
     * Created in initViews from onCreate, so it exists before onRestoreInstanceState writes to its
     * views.
     */
    ActivityReportWorkBinding binding;

    /**
     * 0 when the extra is missing; a positive value makes the commit button in shield mode shield
     * this work rather than the author.
     */
    int workId;
    FrameLayout framelayout_loading;
    /**
     * Paths of compressed copies in the cache directory, in grid order. ReportAdapter reads this
     * field directly, so replacing or changing it changes the grid. It is saved and restored
     * across recreation.
     */
    ArrayList<String> pics;
    ReportAdapter adapter;
    /**
     * Author to shield; used only when workId is not positive.
     */
    int followId;
    /**
     * Selected reason, 0 to 4. Index 4 is the row that shows the text box and pictures. Indexes 2
     * and up send reportText with a report; 0 and 1 send an empty string.
     */
    int checkIndex = 0;
    /**
     * Number of grid columns, fixed once in initViews from the screen shape.
     */
    int spanCount;
    /**
     * Used both in the column calculation, where it is subtracted from the pixel screen width, and
     * as the left and right spacing given to the item decoration.
     */
    int spanWidth = 30;
    CommunityDetailViewModel communityDetailViewModel;
    /**
     * Upper bound on grid cells, denominator of the picture counter, and the column count in
     * portrait.
     */
    int limitCount = 4;
    /**
     * Mirrors the text box through the TextWatcher. It starts as "" so the length checks never see
     * null.
     */
    String reportText = "";
    CommunityPresenterImpl communityPresenter;
    /**
     * Localised label of the selected reason, set by refreshCheckState and sent to the server with
     * a report or an author shield.
     */
    String type;
    boolean isShield;


    /**
     * Subscribes to both shield outcomes. On success the launching intent gets "shieldType" 1 for
     * a work or 2 for an author and is returned with result code 1 before finishing, so the caller
     * can tell which kind was hidden. On failure the event's error message is shown and the screen
     * stays open.
     */
    @Override
    public void initParams() {
        communityDetailViewModel = new ViewModelProvider(this).get(CommunityDetailViewModel.class);
        communityDetailViewModel.shieldWorkPresenter.shieldWorkEvent.observe(this, new Observer<ShieldWorkPresenter.ShieldEvent>() {
            @Override
            public void onChanged(ShieldWorkPresenter.ShieldEvent event) {
                if (event.isSuccess()) {
                    Intent intent = getIntent();
                    intent.putExtra("shieldType", 1);
                    setResult(1, intent);
                    finish();
                } else {
                    showMessage(event.getErrorMsg());
                }
            }
        });

        communityDetailViewModel.shieldAuthorPresenter.shieldAuthorEvent.observe(this, new Observer<ShieldAuthorPresenter.ShieldEvent>() {
            @Override
            public void onChanged(ShieldAuthorPresenter.ShieldEvent event) {
                if (event.isSuccess()) {
                    Intent intent = getIntent();
                    intent.putExtra("shieldType", 2);
                    setResult(1, intent);
                    finish();
                } else {
                    showMessage(event.getErrorMsg());
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarStyle(getResources().getColor(R.color.fill_color_ffffff), true);
        initViews();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pics = savedInstanceState.getStringArrayList("pics");
        binding.tvReportPicNum.setText(pics.size() + "/" + limitCount);
        reportText = savedInstanceState.getString("reportText");
        binding.tvReportContentNum.setText(reportText.length() + "/240");
        checkIndex = savedInstanceState.getInt("checkIndex");
        refreshCheckState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("pics", pics);
        outState.putString("reportText", reportText);
        outState.putInt("checkIndex", checkIndex);
    }

    /**
     * Reads the target ids and the mode, inflates the layout, picks report or shield strings for
     * the labels, wires the click handlers, and builds the picture grid. It also creates the
     * presenter that receives this activity as its listener.
     */
    public final void initViews() {

        // Missing extras fall back to 0 and false, so a bare launch is a report with workId 0.
        Intent intent = getIntent();
        if (intent != null) {
            workId = intent.getIntExtra("workId", 0);
            followId = intent.getIntExtra("followId", 0);
            isShield = intent.getBooleanExtra("isShield", false);
        }

        binding = ActivityReportWorkBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The loading overlay is looked up by id in the inflated content rather than through the
        // binding.
        framelayout_loading = findViewById(com.melnoro.mindmaster.R.id.framelayout_loading);

        binding.tvReportTitle.setText(getString(isShield ? R.string.tip_shield : R.string.tip_report));
        binding.tvReportIntro.setText(getString(isShield ? R.string.tip_shield_desc : R.string.tip_report_intro));
        binding.tvReportLowContent.setText(getString(isShield ? R.string.tip_shield_not_interested : R.string.tip_report_low_content));
        binding.tvReportPolitical.setText(getString(isShield ? R.string.tip_shield_low_quality : R.string.tip_report_political));
        binding.tvReportPlagiarism.setText(getString(isShield ? R.string.tip_shield_unfriendly : R.string.tip_report_plagiarism));
        binding.llReportLowContent.setOnClickListener(this);
        binding.llReportPolitical.setOnClickListener(this);
        binding.llReportPlagiarism.setOnClickListener(this);
        binding.llReportViolating.setOnClickListener(this);
        binding.llShieldOther.setOnClickListener(this);
        binding.ivReportBack.setOnClickListener(this);
        binding.tvReportCommit.setOnClickListener(this);

        // Called before any click so that type already holds the label for index 0 if the user
        // commits without choosing a row.
        refreshCheckState();

        binding.etReportContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including the programmatic clear after a successful report, updates
                // reportText and the counter.
                reportText = s.toString();
                int contentNum = reportText.length();
                binding.tvReportContentNum.setText(contentNum + "/240");
            }
        });

        pics = new ArrayList<>();

        float density = DensityUtil.getDensity(this);
        int width = DeviceInfoUtils.getScreenWidth(this);
        if (width > DeviceInfoUtils.getScreenHeight(this)) {   // 当前横屏
            // In landscape, columns are as many 80dp cells plus spacing as fit the width. For
            // example, a width of 2400px at density 3 gives (2400-30)/(240+30) = 8 after integer
            // division.
            spanCount = (width - spanWidth) / ((int) (80 * density) + spanWidth);
        } else {
            spanCount = limitCount;
        }
        RecyclerViewUtils.setSafeItemAnimator(binding.recyclerFeedbackPics);
        binding.recyclerFeedbackPics.setLayoutManager(new GridLayoutManager(this, spanCount));
        // The same spanWidth value is passed as the left and right spacing, along with the column
        // count.
        binding.recyclerFeedbackPics.addItemDecoration(new NormalItemDecoration(new int[]{0, spanWidth, 0, spanWidth}, spanCount));
        adapter = new ReportAdapter();
        binding.recyclerFeedbackPics.setAdapter(adapter);

        communityPresenter = new CommunityPresenterImpl(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.llReportLowContent.getId()) {
            checkIndex = 0;
            refreshCheckState();
        } else if (v.getId() == binding.llReportPolitical.getId()) {
            checkIndex = 1;
            refreshCheckState();
        } else if (v.getId() == binding.llReportPlagiarism.getId()) {
            checkIndex = 2;
            refreshCheckState();
        } else if (v.getId() == binding.llReportViolating.getId()) {
            checkIndex = 3;
            refreshCheckState();
        } else if (v.getId() == binding.llShieldOther.getId()) {
            checkIndex = 4;
            refreshCheckState();
        } else if (v.getId() == binding.ivReportBack.getId()) {
            finish();
        } else if (v.getId() == binding.tvReportCommit.getId()) {
            if (isShield) {
                if (workId > 0) {
                    shieldWork();
                } else if (followId > 0) {
                    shieldAuthor();
                }
            } else {
                submitReport();
            }
        }
    }

    /**
     * 屏蔽作品
     */
    public final void shieldWork() {
        // The text is required only for the free-text reason (index 4). An empty text or one
        // longer than 250 characters stops the request with a message.
        if (checkIndex == 4) {
            if (TextUtils.isEmpty(reportText)) {
                showMessage(getString(R.string.tip_report_content_null));
                return;
            } else if (reportText.length() > 250) {
                showMessage(getString(R.string.tip_report_content_length));
                return;
            }
        }
        // Only the work id is handed to the view model; the result arrives through the observer
        // set up in initParams.
        communityDetailViewModel.shieldWork(workId);
    }

    /**
     * 屏蔽作者
     */
    public final void shieldAuthor() {
        // Same text rule as shieldWork: checked only for index 4, with empty or over-250 text
        // rejected.
        if (checkIndex == 4) {
            if (TextUtils.isEmpty(reportText)) {
                showMessage(getString(R.string.tip_report_content_null));
                return;
            } else if (reportText.length() > 250) {
                showMessage(getString(R.string.tip_report_content_length));
                return;
            }
        }
        // Unlike shieldWork, this also passes the reason label.
        communityDetailViewModel.shieldAuthor(followId, type);
    }

    /**
     * 提交举报信息
     */
    public final void submitReport() {
        // Same validation as the shield paths; other reasons skip it.
        if (checkIndex == 4) {
            if (TextUtils.isEmpty(reportText)) {
                showMessage(getString(R.string.tip_report_content_null));
                return;
            } else if (reportText.length() > 250) {
                showMessage(getString(R.string.tip_report_content_length));
                return;
            }
        }
        // Disables the button and shows the overlay to stop repeat submits. Every completion path
        // in onReported and onPicUploaded turns them back.
        binding.tvReportCommit.setEnabled(false);
        framelayout_loading.setVisibility(View.VISIBLE);
        if (pics.size() > 0) {//先上传附件
            // Pictures must be uploaded first; this starts that chain, which continues in
            // onPicUploaded.
            communityPresenter.getUploadPolicy();
        } else {
            // With no pictures the report goes out straight away, with a null attachment prefix.
            communityPresenter.reportWork(workId, type, checkIndex >= 2 ? reportText : "", null, LoginConst.getInstance().getUserId());
        }
    }

    public final void refreshCheckState() {
        // Exactly one row indicator is selected, the one whose index matches checkIndex.
        binding.ivReportLowContent.setSelected(checkIndex == 0);
        binding.ivReportPolitical.setSelected(checkIndex == 1);
        binding.ivReportPlagiarism.setSelected(checkIndex == 2);
        binding.ivReportViolating.setSelected(checkIndex == 3);
        binding.ivShieldOther.setSelected(checkIndex == 4);
        // Any index other than 4 hides the text box, picture hint and grid. Their contents are
        // kept, not cleared.
        boolean isPragmatic = checkIndex != 4;
        binding.etReportContent.setVisibility(isPragmatic ? View.GONE : View.VISIBLE);
        binding.llPicTip.setVisibility(isPragmatic ? View.GONE : View.VISIBLE);
        binding.recyclerFeedbackPics.setVisibility(isPragmatic ? View.GONE : View.VISIBLE);

        // Indexes 0 to 2 take the report-mode strings even in shield mode, where the rows display
        // the shield strings instead.
        if(checkIndex == 0){
            type = getString(R.string.tip_report_low_content);
        }else if(checkIndex == 1){
            type = getString(R.string.tip_report_political);
        }else if(checkIndex == 2){
            type = getString(R.string.tip_report_plagiarism);
        }else if(checkIndex == 3){
            type = getString(R.string.tip_shield_violating);
        }else if(checkIndex == 4){
            type = getString(R.string.tip_shield);
        }
    }

    /**
     * Left empty: this screen issues only upload-policy, upload and report requests, so the other
     * listener callbacks carry nothing it needs.
     */
    @Override
    public void onCopiedToSelf(EDCommunityEvent.EDCopyToSelfEvent publishEvent) {

    }

    @Override
    public void onReported(EDCommunityEvent.EDReportEvent publishEvent) {
        // Posted to the main thread because the presenter callback touches views and may arrive on
        // another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.tvReportCommit.setEnabled(true);

                // The overlay is null-checked here, while binding is used directly.
                if (framelayout_loading != null) {
                    framelayout_loading.setVisibility(View.GONE);
                }

                if (publishEvent.isSuccess()) {
                    // On success the screen stays open with its input reset. Clearing the text
                    // fires the TextWatcher, which resets reportText and its counter.
                    binding.etReportContent.setText("");
                    pics.clear();
                    adapter.notifyDataSetChanged();
                    binding.tvReportPicNum.setText(pics.size() + "/" + limitCount);
                    showMessage(getString(R.string.report_success));
                } else {
                    // A failure shows the server message if there is one, and the generic
                    // report-failure text otherwise.
                    if (TextUtils.isEmpty(publishEvent.getMsg())) {
                        showMessage(getString(R.string.report_fail));
                    } else {
                        showMessage(publishEvent.getMsg());
                    }
                }

            }
        });
    }

    @Override
    public void onWorkLiked(EDCommunityEvent.EDLikePublishEvent publishEvent) {

    }

    @Override
    public void onSearchWorks(EDCommunityEvent.EDObtainSearchPublishEvent publishEvent) {

    }

    @Override
    public void onWorkReported(EDCommunityEvent.EDReportPublishEvent publishEvent) {

    }

    @Override
    public void onLikedWorks(EDCommunityEvent.EDObtainLikePublishEvent publishEvent) {

    }

    @Override
    public void onFocusedWorks(EDCommunityEvent.EDObtainFocusPublishEvent publishEvent) {

    }

    @Override
    public void onNormalWorks(EDCommunityEvent.EDObtainNormalPublishEvent publishEvent) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
            //获取选择图片的URI
            Uri uri = data.getData();
            if (uri != null) {
                // get file path
                String path = FileManage.getPathFromUri(AppConfig.getApplication(), uri, false);
                // Returns without a message when the URI cannot be resolved to a path.
                if (StringUtils.isBlank(path)) {
                    return;
                }
                // A timestamped name gives each pick its own cache file, so the source file is
                // never compressed in place.
                String pngFilePath = FileManage.getCachePath() + System.currentTimeMillis() + getString(R.string.png);
                FileManage.copyFile(path, pngFilePath);
                BitmapUtil.compressImageFile(pngFilePath);
                pics.add(pngFilePath);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                binding.tvReportPicNum.setText(pics.size() + "/" + limitCount);
            }
        }
    }


    @Override
    public void onWeekHotWorks(EDCommunityEvent.EDObtainWeekHotWorkPublishEvent publishEvent) {

    }

    @Override
    public void onRecommendedWorks(EDCommunityEvent.EDObtainCommendPublishEvent publishEvent) {

    }

    @Override
    public void onTopicWorks(EDCommunityEvent.EDObtainTopicPublishEvent publishEvent) {

    }

    @Override
    public void onTagWorks(EDCommunityEvent.EDObtainTagPublishEvent publishEvent) {

    }

    @Override
    public void onPublishCount(EDCommunityEvent.EDPublishNumEvent publishEvent) {

    }

    @Override
    public void onAlbumDownloaded(EDCommunityEvent.EDAlbumDownloadEvent publishEvent) {

    }

    @Override
    public void onBoughtWorks(EDCommunityEvent.EDObtainBoughtEvent publishEvent) {

    }

    @Override
    public void onMedals(EDCommunityEvent.EDMedalEvent medalEvent) {

    }

    @Override
    public void onPendants(EDCommunityEvent.EDPendantEvent pendantEvent) {

    }

    @Override
    public void onProfile(EDCommunityEvent.EDProfileEvent profileEvent) {

    }

    @Override
    public void onAlbumWorks(EDCommunityEvent.EDAlbumWorkEvent albumWorkEvent) {

    }


    @Override
    public void onBanners(EDCommunityEvent.EDBannerEvent bannerEvent) {

    }

    @Override
    public void onHotTags(EDCommunityEvent.EDHotTagEvent hotTagEvent) {

    }

    @Override
    public void onWork(EDCommunityEvent.EDWorkEvent workInfoEvent) {

    }

    @Override
    public void onTags(EDCommunityEvent.EDTagEvent tagEvent) {

    }

    @Override
    public void onSearch(EDCommunityEvent.EDSearchEvent searchEvent) {

    }

    @Override
    public void onWorkInfo(EDCommunityEvent.EDWorkInfoEvent workInfoEvent) {

    }

    @Override
    public void onMyTags(EDCommunityEvent.EDMyTagEvent tagEvent) {

    }

    @Override
    public void onMyTagUpdated(EDCommunityEvent.EDUpdateMyTag updateMyTag) {

    }

    @Override
    public void onFollow(EDCommunityEvent.EDFollowEvent followEvent) {

    }

    @Override
    public void onAlbums(EDCommunityEvent.EDAlbumEvent albumEvent) {

    }

    @Override
    public void onUserInfo(EDCommunityEvent.EDUserInfoBasicEvent userInfoEvent) {

    }

    @Override
    public void onFirstUse(EDCommunityEvent.EDUseFirstEvent useFirstEvent) {

    }

    @Override
    public void onPicUploaded(EDCommunityEvent.UploadPicEvent event) {
        if (event.isSuccess()) {
            // A one-element array acts as a mutable counter the anonymous listener can change,
            // since captured locals must be effectively final.
            int[] uploadPicNum = {0};
            communityPresenter.uploadPics(event.getPrefix(), event.getExp(), event.getPicId(), event.getPicPolicy(), event.getPicSign(), pics, event.getPicHost(), new ProgressRequestListener() {
                @Override
                public void onUploadProgressDetailed(long contentLength, long bytesWritten, boolean done, String md5, int index) {

                }

                @Override
                public void onFinished() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (framelayout_loading != null) {
                                framelayout_loading.setVisibility(View.GONE);
                            }
                            binding.tvReportCommit.setEnabled(true);
                            showMessage(getString(R.string.report_fail));
                        }
                    });
                }

                @Override
                public void onUploadProgress(long contentLength, long bytesWritten, boolean done, String md5) {
                    // Each completed file raises the counter. With 3 pictures, the third done
                    // event makes it equal pics.size() and sends the report with the upload prefix
                    // as the attachment reference.
                    if (done) {
                        uploadPicNum[0]++;
                        if (uploadPicNum[0] == pics.size()) {
                            // 图片全部上传后提交举报信息
                            communityPresenter.reportWork(workId, type, checkIndex >= 2 ? reportText : "", event.getPrefix(), LoginConst.getInstance().getUserId());
                        }
                    }
                }
            });
        } else {
            // If the upload policy fails, the overlay and button are reset without a message.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (framelayout_loading != null) {
                        framelayout_loading.setVisibility(View.GONE);
                    }
                    binding.tvReportCommit.setEnabled(true);
                }
            });
        }
    }

    @Override
    public void onFocusUser(EDCommunityEvent.EDFocusUserEvent userEvent) {

    }

    @Override
    public void onFirstVipUse(EDCommunityEvent.EDFirstVipUseEvent firstVipUseEvent) {

    }

    @Override
    public void onOrder(EDCommunityEvent.EDOrderEvent orderEvent) {

    }

    /**
     * Registered as a field initialiser so it exists before the activity starts, as the Activity
     * Result API requires. A null result means the picker was cancelled and nothing is added.
     */
    final ActivityResultLauncher<Uri> selectFileLauncher = registerForActivityResult(new SelectFileContract(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri result) {
            //获取选择图片的URI
            Uri uri = result;
            if (uri == null) return;
            String path = FileManage.getPathFromUri(AppConfig.getApplication(), uri, false);
            if (StringUtils.isBlank(path)) {
                return;
            }
            String pngFilePath = FileManage.getCachePath() + System.currentTimeMillis() + getString(R.string.png);
            FileManage.copyFile(path, pngFilePath);
            BitmapUtil.compressImageFile(pngFilePath);
            pics.add(pngFilePath);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            binding.tvReportPicNum.setText(pics.size() + "/" + limitCount);
        }
    });

    /**
     * Opens the system image picker on external images. The input Uri is unused, which is why
     * launch(null) works. The result code is ignored and only the returned data URI, or null, is
     * passed on.
     */
    public class SelectFileContract extends ActivityResultContract<Uri, Uri> {
        @Override
        public Intent createIntent(Context context, Uri input) {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            return intent;
        }

        @Override
        public Uri parseResult(int resultCode, Intent intent) {
            return intent == null ? null : intent.getData();
        }
    }


    /**
     * Shows one cell per picture plus a trailing add cell while there are fewer than 4 pictures.
     * For example, 2 pictures give 3 cells, with position 2 as the add cell. At 4 or more pictures
     * the count is capped at limitCount and the add cell disappears.
     */
    public class ReportAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_feedback_pic, null);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Positions past the end of pics are drawn as the add cell, tinted and centred, with
            // the delete badge hidden.
            if (pics.size() > 0 && position < pics.size()) {
                ImageLoader.loadImage(holder.itemView.getContext(), pics.get(position), holder.iv_feedback_pic);
                holder.iv_feedback_pic.setColorFilter(getResources().getColor(R.color.alpha));
                holder.iv_feedback_cancel.setVisibility(View.VISIBLE);
                holder.iv_feedback_cancel.setColorFilter(getResources().getColor(R.color.fill_color_ffffff));
                holder.iv_feedback_pic.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                holder.iv_feedback_pic.setScaleType(ImageView.ScaleType.CENTER);
                holder.iv_feedback_pic.setImageResource(com.melnoro.mindmaster.R.drawable.icon_cloud_add);
                holder.iv_feedback_pic.setColorFilter(getResources().getColor(R.color.fill_color_cccccc));
                holder.iv_feedback_cancel.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            if (pics.size() >= 4) {
                return limitCount;
            } else {
                return pics.size() + 1;
            }
        }
    }

    /**
     * Binds one grid cell. Its click handlers decide from the current layout position whether the
     * cell is a picture or the add cell.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView iv_feedback_pic;
        public AppCompatImageView iv_feedback_cancel;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_feedback_pic = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_feedback_pic);
            iv_feedback_cancel = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_feedback_cancel);
            // Only the add cell opens the picker; tapping an existing picture does nothing.
            // ActivityNotFoundException covers devices with no app that can handle the pick
            // intent.
            iv_feedback_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选择图片
                    if (pics.size() == 0 || getLayoutPosition() >= pics.size()) {
                        try {
                            //利用系统自带的相册程序来获取图片
                            selectFileLauncher.launch(null);
                        } catch (ActivityNotFoundException ex) {
                            showToast(getString(R.string.tip_photo_not_use));
                        }

                    }
                }
            });
            iv_feedback_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bounds check ignores taps on the add cell, whose position equals
                    // pics.size().
                    if (pics.size() <= 0 || getLayoutPosition() >= pics.size()) {
                        return;
                    }
                    // Removes by position, then refreshes the whole grid and counter so the
                    // positions that follow shift down.
                    pics.remove(getLayoutPosition());
                    adapter.notifyDataSetChanged();
                    binding.tvReportPicNum.setText(pics.size() + "/" + limitCount);
                }
            });
        }
    }
}
