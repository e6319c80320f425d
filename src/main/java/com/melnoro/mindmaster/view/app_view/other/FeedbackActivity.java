/*
 * Runs the feedback screen: the user picks a category, types a message, optionally gives an email
 * and attaches up to limitCount pictures shown in a grid. When the send button is pressed without
 * pictures, the presenter is asked to submit the feedback directly. With pictures, the presenter
 * is first asked for an upload policy; onUploadPic then uploads every picture, counts finished
 * uploads and submits once all are done. The presenter reports back through the FeedbackListener
 * callbacks, which hide the loading overlay and reset or keep the form. The pics list is shared by
 * the picker callback, the adapter, the upload step and the saved instance state.
 */
package com.melnoro.mindmaster.view.app_view.other;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EDFeedbackEvent;
import com.melnoro.ednet.okhttp.ProgressRequestListener;
import com.melnoro.mindmaster.presenter.FeedbackListener;
import com.melnoro.mindmaster.presenter.FeedbackPresenter;
import com.melnoro.mindmaster.presenter.FeedbackPresenterImpl;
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
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;

import java.util.ArrayList;

public class FeedbackActivity extends EDBaseActivity implements View.OnClickListener, FeedbackListener {
    AppCompatImageView iv_feedback_back;
    TextView tv_feedback_send, tv_feedback_pic_num;
    EditText et_feedback_text, et_feedback_email;
    RecyclerView recycler_feedback_pics;
    FeedbackAdapter adapter;
    Rect effectRect;
    FrameLayout framelayout_loading;
    /**
     * Local paths of the copied, compressed pictures in display order; the adapter reads this
     * field on every bind, so reassigning it (as onRestoreInstanceState does) changes what the
     * grid shows.
     */
    ArrayList<String> pics;
    FeedbackPresenter feedbackPresenter;
    /**
     * Category string sent with the feedback; it starts as ADVICE and is changed by the category
     * rows.
     */
    String type;
    /**
     * Number of pictures whose upload has reported done; reset to zero each time a new upload
     * policy arrives.
     */
    int uploadPicNum;
    /**
     * spanWidth is the item spacing in pixels used by the grid decoration and the span
     * calculation.
     */
    int limitCount = 4, spanWidth = 30, screenHeight, spanCount;

    AppCompatImageView iv_feedback_question, iv_feedback_suggest, iv_feedback_other, iv_feedback_customer;
    LinearLayout ll_feedback_suggest, ll_feedback_question, ll_feedback_other;

    /**
     * Registered as a field initializer so registration happens before the activity is started,
     * which AndroidX requires for registerForActivityResult.
     */
    ActivityResultLauncher<Uri> selectPicLauncher = registerForActivityResult(new SelectPicContract(),
            new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri uri) {
                    // The contract returns null when the picker gives back no intent, so a
                    // cancelled pick adds nothing.
                    if (uri == null) {
                        return;
                    }

                    String picPath = FileManage.getPathFromUri(AppConfig.getApplication(), uri, false);
                    if (StringUtils.isEmpty(picPath)) {//路径为空时忽略

                    } else {
                        // The picked file is copied to a temp file named by the current time, so
                        // the list holds a private copy that the compression step can rewrite in
                        // place.
                        String picUri = FileManage.getTempPath() + System.currentTimeMillis() + getString(R.string.png);
                        FileManage.copyFile(picPath, picUri);
                        BitmapUtil.compressImageFile(picUri);//压缩图片
                        pics.add(picUri);
                        if (adapter != null) adapter.notifyDataSetChanged();
                        // The counter reads as used/limit, e.g. "2/4" after the second picture.
                        tv_feedback_pic_num.setText(pics.size() + "/" + limitCount);
                    }
                }
            });

    /**
     * Categories offered on the screen; each value is the exact string passed to submitFeedback.
     */
    public enum FeedbackType {
        ADVICE("ADVICE"),
        BUG("BUG"),
        OTHER("OTHER");

        String value;

        FeedbackType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    @Override
    public void onClick(View v) {
        // The send flow checks the network, requires non-empty text and accepts an empty email,
        // but rejects a non-empty one that fails StringUtils.isEmail. It shows the overlay before
        // any request is made.
        if (v.getId() == tv_feedback_send.getId()) {
            //判断网络
            if (!checkNetwork()) return;
            String content = et_feedback_text.getText().toString();
            if (TextUtils.isEmpty(content)) {
                showToast(getString(R.string.tip_should_input_feedback));
                return;
            }
            String mail = et_feedback_email.getText().toString().trim();
            if (!TextUtils.isEmpty(mail)) {
                if (!StringUtils.isEmail(mail)) {
                    showToast(getString(R.string.tip_validate_email));
                    return;
                }
            }
            if (framelayout_loading != null) {
                framelayout_loading.setVisibility(View.VISIBLE);
            }
            // With pictures, submission waits for the policy, which comes back through
            // onUploadPic; without them, the text is sent at once with a device-info suffix and a
            // null upload prefix.
            if (pics.size() > 0) {
                //申请上传凭证
                feedbackPresenter.getUploadPolicy(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
            } else {
                feedbackPresenter.submitFeedback(LoginConst.getInstance().getUserId(), mail, type, content + DeviceInfoUtils.getDeviceInfoSuffix(this, DeviceInfoUtils.getVersionName(this), 0), null);
            }
        } else if (v.getId() == iv_feedback_back.getId()) {
            finish();
        } else if (v.getId() == ll_feedback_question.getId()) {
            // Each category branch sets the selected state of the three options and the type
            // string that the next submit sends.
            iv_feedback_question.setSelected(true);
            iv_feedback_suggest.setSelected(false);
            ll_feedback_other.setSelected(false);
            type = FeedbackType.BUG.getValue();
        } else if (v.getId() == ll_feedback_suggest.getId()) {
            iv_feedback_question.setSelected(false);
            iv_feedback_suggest.setSelected(true);
            ll_feedback_other.setSelected(false);
            type = FeedbackType.ADVICE.getValue();
        } else if (v.getId() == ll_feedback_other.getId()) {
            iv_feedback_question.setSelected(false);
            iv_feedback_suggest.setSelected(false);
            ll_feedback_other.setSelected(true);
            type = FeedbackType.OTHER.getValue();
        } else if (v.getId() == iv_feedback_customer.getId()) {
            // Opens the support chat in WebActivity; the URL carries the user id and the stored
            // "username" preference as query parameters, and the title bar is kept visible.
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra(getString(R.string.url), "https://msg.vendor.example/test_client_chatbot.html?product=UniConverter&language=en&client_auto_pop=true&user_name=" + LoginConst.getInstance().getUserId() + "&email=" + SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "username", ""));
            intent.putExtra(getString(R.string.title_str), getString(R.string.tip_custom_online));
            intent.putExtra(getString(R.string.hide_title_str), false);
            startActivity(intent);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only screenHeight is refreshed here; spanCount and the grid keep the values set in
        // onCreate.
        screenHeight = DeviceInfoUtils.getScreenHeight(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.melnoro.mindmaster.R.layout.activity_feedback);
        setStatusBarStyle(getResources().getColor(R.color.fill_color_ffffff), true);

        // The list is created before any view is bound, because the adapter and the counter text
        // read it.
        pics = new ArrayList<>();
        framelayout_loading = findViewById(com.melnoro.mindmaster.R.id.framelayout_loading);
        et_feedback_text = findViewById(com.melnoro.mindmaster.R.id.et_feedback_text);
        et_feedback_email = findViewById(com.melnoro.mindmaster.R.id.et_feedback_email);
        iv_feedback_back = findViewById(com.melnoro.mindmaster.R.id.iv_feedback_back);
        tv_feedback_send = findViewById(com.melnoro.mindmaster.R.id.tv_feedback_send);
        tv_feedback_pic_num = findViewById(com.melnoro.mindmaster.R.id.tv_feedback_pic_num);
        iv_feedback_customer = findViewById(com.melnoro.mindmaster.R.id.iv_feedback_customer);

        iv_feedback_back.setOnClickListener(this);
        tv_feedback_send.setOnClickListener(this);
        iv_feedback_customer.setOnClickListener(this);
        // The support button gets a click listener but starts hidden.
        iv_feedback_customer.setVisibility(View.GONE);

        ll_feedback_suggest = findViewById(com.melnoro.mindmaster.R.id.ll_feedback_suggest);
        ll_feedback_question = findViewById(com.melnoro.mindmaster.R.id.ll_feedback_question);
        ll_feedback_other = findViewById(com.melnoro.mindmaster.R.id.ll_feedback_other);
        iv_feedback_question = findViewById(com.melnoro.mindmaster.R.id.iv_feedback_question);
        iv_feedback_suggest = findViewById(com.melnoro.mindmaster.R.id.iv_feedback_suggest);
        iv_feedback_other = findViewById(com.melnoro.mindmaster.R.id.iv_feedback_other);

        ll_feedback_suggest.setOnClickListener(this);
        ll_feedback_question.setOnClickListener(this);
        ll_feedback_other.setOnClickListener(this);

        // ADVICE is the default category, matching the suggest icon being preselected.
        type = FeedbackType.ADVICE.getValue();
        iv_feedback_suggest.setSelected(true);

        feedbackPresenter = new FeedbackPresenterImpl(this);
        float density = DensityUtil.getDensity(this);
        int screenWidth = DeviceInfoUtils.getScreenWidth(this);
        screenHeight = DeviceInfoUtils.getScreenHeight(this);
        // In landscape the grid fits as many 80dp tiles plus spacing as the width allows. For
        // example, width 2400, height 1080 and density 3 give (2400-30)/(240+30) = 2370/270 = 8 in
        // integer division. In portrait it uses limitCount, so there are 4 columns.
        spanCount = screenWidth > screenHeight ? ((screenWidth - spanWidth) / ((int) (density * 80) + spanWidth)) : limitCount;
        recycler_feedback_pics = findViewById(com.melnoro.mindmaster.R.id.recycler_feedback_pics);
        RecyclerViewUtils.setSafeItemAnimator(recycler_feedback_pics);
        recycler_feedback_pics.setLayoutManager(new GridLayoutManager(this, spanCount));
        recycler_feedback_pics.addItemDecoration(new NormalItemDecoration(new int[]{0, spanWidth, 0, spanWidth}, spanCount));
        adapter = new FeedbackAdapter();
        recycler_feedback_pics.setAdapter(adapter);
        effectRect = new Rect();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The restored list replaces the one created in onCreate; the counter text is updated
        // here, and the grid picks up the list on its next bind.
        pics = savedInstanceState.getStringArrayList("pics");
        if (tv_feedback_pic_num != null)
            tv_feedback_pic_num.setText(pics.size() + "/" + limitCount);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the paths lets the attached pictures survive activity recreation.
        outState.putStringArrayList("pics", pics);
    }

    /**
     * Shows one tile per picture plus a trailing "add" tile while fewer than four are attached.
     */
    public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewHolder> {
        @Override
        public int getItemCount() {
            // For example, 0 pictures give 1 tile (just "add"), 3 give 4 tiles (three pictures
            // plus "add"), and 4 give limitCount tiles with no "add" tile, so no further picture
            // can be picked.
            return ((pics.size() >= 4) ? limitCount : pics.size() + 1);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Positions inside the list show a picture with a remove button; the position just
            // past the end shows the add icon with no remove button.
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

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_feedback_pic, null);
            return new ViewHolder(item);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public AppCompatImageView iv_feedback_pic, iv_feedback_cancel;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_feedback_pic = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_feedback_pic);
                iv_feedback_cancel = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_feedback_cancel);
                iv_feedback_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the add tile opens the picker; tapping an existing picture does
                        // nothing.
                        if (pics.size() == 0 || getLayoutPosition() >= pics.size()) {//点击添加项时选择图片
                            // The contract ignores its input, so null is passed.
                            selectPicLauncher.launch(null);
                        }
                    }
                });
                iv_feedback_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing shifts later pictures down one position, and a full refresh
                        // rebinds them all, including bringing the add tile back once the count
                        // drops below four.
                        if (pics.size() > 0 && getLayoutPosition() < pics.size()) {
                            pics.remove(getLayoutPosition());
                            adapter.notifyDataSetChanged();
                            tv_feedback_pic_num.setText(pics.size() + "/" + limitCount);
                        }
                    }
                });
            }
        }
    }

    /**
     * Opens the system image picker over external media and yields the chosen image's content URI.
     */
    public class SelectPicContract extends ActivityResultContract<Uri, Uri> {
        @Override
        public Intent createIntent(@NonNull Context context, Uri input) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            return intent;
        }

        @Override
        public Uri parseResult(int resultCode, Intent intent) {
            if (intent == null) return null;
            // The result is taken from the returned intent's data alone.
            return intent.getData();
        }
    }

    /**
     * Called by the presenter with the final submit outcome. The work is posted to the main thread
     * so the views are touched there whichever thread reports.
     */
    @Override
    public void onFeedbackResult(EDFeedbackEvent.EDFeedbackResultEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_feedback_send.setEnabled(true);
                if (framelayout_loading != null) {
                    framelayout_loading.setVisibility(View.GONE);
                }
                // On success the text, pictures, counter and email are all reset for a fresh
                // entry. On failure the form is kept, and the server message is shown, falling
                // back to a generic failure text.
                if (event.isSuccess()) {
                    if (et_feedback_text != null)
                        et_feedback_text.setText("");

                    pics.clear();
                    adapter.notifyDataSetChanged();
                    tv_feedback_pic_num.setText(pics.size() + "/" + limitCount);

                    et_feedback_email.setText("");
                    showMessage(getString(R.string.tip_feedback_success));
                } else {
                    if (TextUtils.isEmpty(event.getMsg())) {
                        showMessage(getString(R.string.tip_feedback_fail));
                    } else {
                        showMessage(event.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Receives the upload policy. On success it uploads every picture in pics using the policy
     * fields and host, then submits the feedback with the returned prefix so the server can link
     * the uploaded files.
     */
    @Override
    public void onUploadPic(EDFeedbackEvent.UploadPicEvent event) {
        if (event.isSuccess()) {
            uploadPicNum = 0;
            feedbackPresenter.uploadPic(event.getPrefix(), event.getExp(), event.getPicId(), event.getPicPolicy(), event.getPicSign(), pics, event.getPicHost(), new ProgressRequestListener() {
                @Override
                public void onUploadProgress(long currentBytes, long contentLength, boolean done, String path) {
                    // Every upload reporting done bumps the shared counter; only when it equals
                    // the list size is the feedback submitted, e.g. with three pictures after the
                    // third completion.
                    if (done) {
                        uploadPicNum++;
                        if (uploadPicNum == pics.size()) {
                            // Text and email are read again at completion, so edits made during
                            // upload are what gets sent. Empty text or a bad email stops
                            // submission, hides the overlay and shows a message.
                            String content = et_feedback_text.getText().toString();
                            if (TextUtils.isEmpty(content)) {
                                hideLoadingWithMessage(getString(R.string.tip_should_input_feedback));
                                return;
                            }
                            String mail = et_feedback_email.getText().toString().trim();
                            if (!TextUtils.isEmpty(mail)) {
                                if (!StringUtils.isEmail(mail)) {
                                    hideLoadingWithMessage(getString(R.string.tip_validate_email));
                                    return;
                                }
                            }
                            // Passing the policy prefix, unlike the direct path's null, ties the
                            // feedback to the uploaded pictures.
                            feedbackPresenter.submitFeedback(LoginConst.getInstance().getUserId(), mail, type, content + DeviceInfoUtils.getDeviceInfoSuffix(FeedbackActivity.this, DeviceInfoUtils.getVersionName(FeedbackActivity.this), 0), event.getPrefix());
                        }
                    }
                }

                @Override
                public void onFinished() {
                    // Hides the overlay and shows the generic failure message.
                    hideLoadingWithMessage(getString(R.string.tip_feedback_fail));
                }

                @Override
                public void onUploadProgressDetailed(long currentBytes, long contentLength, boolean done, String path, int position) {

                }
            });
        } else {
            hideLoadingWithMessage(getString(R.string.tip_feedback_fail));
        }
    }

    /**
     * Posts to the main thread so it can be called from upload callbacks; it hides the overlay,
     * re-enables send and shows the message.
     */
    private void hideLoadingWithMessage(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (framelayout_loading != null) {
                    framelayout_loading.setVisibility(View.GONE);
                }
                tv_feedback_send.setEnabled(true);
                showMessage(msg);
            }
        });
    }
}
