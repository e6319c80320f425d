/*
 * Builds a bottom-sheet dialog where the user types feedback, attaches screenshots and sends
 * everything as a multi-attachment mail. Picked images are copied into the cache, and their paths
 * are kept in the `pics` list. The grid adapter and the mail builder both read that list. Tapping
 * submit moves to an IO-scheduler thread, which checks the text, picks an installed mail app and
 * adds device details to the body. It then zips the crash and file-log folders and starts the
 * chosen mail app with every attachment URI. `onCreateView` must run before any picker result or
 * adapter call, because it creates `pics` and `adapter`.
 */
package com.melnoro.mindmaster.view.app_view.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.eddata2.util.DBUtils;
import com.melnoro.mindmaster.databinding.DialogFeedbackMailBinding;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseBottomDialogFragment;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.MarketUtil;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.StringUtils;
import com.melnoro.util.ZipUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FeedbackMailDialog extends EDBaseBottomDialogFragment {
    private DialogFeedbackMailBinding binding;


    /**
     * Cache-copy paths of the attached images, in the order they were picked. Grid positions and
     * mail attachments follow this order, and it stays null until onCreateView runs.
     */
    private ArrayList<String> pics;
    /**
     * 列数
     */
    int spanCount;

    /**
     * item宽高
     */
    int itemWidth;

    private FeedbackAdapter adapter;

    public FeedbackMailDialog() {
    }

    /**
     * Registered as a field initializer so the launcher exists before the fragment starts, since
     * registerForActivityResult has to be called before then. The picked image is copied to a
     * fresh cache file rather than stored as its source path.
     */
    ActivityResultLauncher<Uri> selectFileLauncher = registerForActivityResult(new SelectFileContract(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri result) {
            if (result == null) {
                return; //非空判断
            }


            // The picker can return a URI that has no file path. A blank path ends the callback
            // without adding anything.
            String path = FileManage.getPathFromUri(AppConfig.getApplication(), result, false);
            if (StringUtils.isBlank(path)) return;

            // The current millis makes each copy name unique, so picking the same image twice
            // gives two separate entries.
            String copyPath = FileManage.getCachePath() + System.currentTimeMillis() + getString(R.string.png);
            FileManage.copyFile(path, copyPath);
            pics.add(copyPath);
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    });

    private void onFeedbackSubmit(Integer integer) {
        sendFeedbackMail();
    }

    private void onSubmitClick(View view) {
        if (StringUtils.isBlank(binding.etFeedbackContent.getText().toString())) {
            return;
        }


        // sendFeedbackMail runs on an IO-scheduler thread, so the zipping and the database copy it
        // starts do not happen on the click thread.
        Observable.just(1).observeOn(Schedulers.io()).subscribe(this::onFeedbackSubmit);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DialogFeedbackMailBinding.inflate(inflater, container, false);
        binding.etFeedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {


                // Under 10 characters, or whitespace only, only greys out the label. The click
                // listener still fires, and sendFeedbackMail repeats the length check itself.
                boolean disable = StringUtils.isBlank(editable.toString()) || editable.length() < 10;

                binding.tvNext.setTextColor(getResources().getColor(disable ? R.color.fill_color_cccccc : R.color.fill_color_default));

            }
        });
        binding.tvNext.setOnClickListener(this::onSubmitClick);
        binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });


        pics = new ArrayList<>();
        DensityUtil.getDensity(requireContext());
        int screenWidth = requireContext().getResources().getConfiguration().screenWidthDp;

        // Fits 70-wide cells with an 18 gap between them plus one leading gap. At 360dp this gives
        // (360-18)/88 = 3 columns after integer division.
        spanCount = (screenWidth - 18) / (70 + 18);
        //剩余额宽度
        int secondHide = screenWidth - (spanCount + 1) * 18;
        itemWidth = secondHide;
        RecyclerViewUtils.setSafeItemAnimator(binding.recyclerFeedbackPics);
        binding.recyclerFeedbackPics.setLayoutManager(new GridLayoutManager(requireContext(), spanCount));
        adapter = new FeedbackAdapter();
        binding.recyclerFeedbackPics.setAdapter(adapter);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        ViewGroup parent = (ViewGroup) binding.getRoot().getParent();
        parent.setBackgroundResource(R.color.transparent);

        BottomSheetBehavior<ViewGroup> behavior = BottomSheetBehavior.from(parent);
        // Value 3 is BottomSheetBehavior's expanded state. Together with skipping the collapsed
        // state, this makes the sheet open at full height, and dragging it down dismisses it
        // rather than stopping half-way.
        behavior.setState(3);
        behavior.setSkipCollapsed(true);

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().setOnDismissListener(this);
            // The window and the material sheet container both get transparent backgrounds, so
            // only the inflated layout's own background shows.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet).setBackgroundResource(R.color.transparent);
        }
    }

    public void sendFeedbackMail() {
        String description = binding.etFeedbackContent.getText().toString();

        // This repeats the check from the text watcher, since submit can be tapped while the label
        // is greyed out.
        if (TextUtils.isEmpty(description) || description.length() < 10) {
            ToastUtils.showToast(requireContext(), getString(R.string.tip_feedback_description_limit), false);
            return;
        }

        String channel = StatisticsAppEvent.getChannelName();
        String mail;
        // The channel decides which mail package is tried first. If that package is missing, the
        // default mail package is tried, and only if that is missing too does the user get a toast
        // and the method stop.
        if (MarketUtil.Channel_Huawei.equalsIgnoreCase(channel)) {
            mail = MarketUtil.Mail_Huawei;
        } else {
            mail = MarketUtil.Mail_Default;
        }
        if (!DeviceInfoUtils.isAppInstalled(requireContext(), mail)) {
            mail = MarketUtil.Mail_Default;
            if (!DeviceInfoUtils.isAppInstalled(requireContext(), mail)) {
                ToastUtils.showToast(requireContext(), getString(R.string.tip_not_mail_app), false);
                return;
            }
        }

        // Device details are added after the length check, so only the user's own text counts
        // toward the 10-character minimum.
        description += buildDeviceInfo();


        // Attachments are added in a fixed order: picked images, then the crash-log zip, then the
        // file-log zip. Each zip is added only when its method returns a non-empty path.
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (int i = 0; i < pics.size(); i++) {
            File file = new File(pics.get(i));
            Uri uri = FileManage.getUriForFile(requireContext(), file);
            imageUris.add(uri);
        }

        String crashZip = zipCrashLogs();
        if (!TextUtils.isEmpty(crashZip)) {
            File outzip = new File(crashZip);
            Uri uri = FileManage.getUriForFile(requireContext(), outzip);
            imageUris.add(uri);
        }

        String zip = zipFileLogs();
        if (!TextUtils.isEmpty(zip)) {
            File outzip = new File(zip);
            Uri uri = FileManage.getUriForFile(requireContext(), outzip);
            imageUris.add(uri);
        }

        Intent mailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // Setting the package sends the intent straight to the mail app chosen above.
        mailIntent.setPackage(mail);
        String customerEmail = "customer_service@support.example";
        String[] email = {customerEmail};
        String[] cc = {""};
        String[] bcc = {""};
        mailIntent.putExtra(Intent.EXTRA_EMAIL, email);
        mailIntent.putExtra(Intent.EXTRA_CC, cc);
        mailIntent.putExtra(Intent.EXTRA_BCC, bcc);
        mailIntent.putExtra(Intent.EXTRA_TEXT, description);

        mailIntent.putExtra(Intent.EXTRA_SUBJECT, "思维导图意见反馈");
        if (imageUris.size() > 0) {
            // EXTRA_STREAM is added only when there is at least one attachment.
            mailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        }

        mailIntent.setType("text/html");
        // The second setType replaces the first, so the intent goes out as message/rfc822.
        mailIntent.setType("message/rfc822");  //设置邮件格式
        Intent.createChooser(mailIntent, "Choose Email Client");
        // The new-task flag lets startActivity be called from a context that may not be an
        // activity.
        mailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        requireContext().startActivity(mailIntent);

    }


    /**
     * Holds one grid cell. The last cell (position equal to pics.size()) is the add tile, and
     * every earlier cell shows an attached image.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CardView card_pic;
        public AppCompatImageView iv_feedback_pic;
        public AppCompatImageView iv_feedback_cancel;

        public ViewHolder(View convertView) {
            super(convertView);
            card_pic = (CardView) convertView.findViewById(com.melnoro.mindmaster.R.id.card_pic);
            iv_feedback_pic = (AppCompatImageView) convertView.findViewById(com.melnoro.mindmaster.R.id.iv_feedback_pic);
            iv_feedback_cancel = (AppCompatImageView) convertView.findViewById(com.melnoro.mindmaster.R.id.iv_feedback_cancel);
            iv_feedback_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the add tile opens the picker. Taps on an attached image do nothing.
                    boolean last = (getLayoutPosition() == pics.size());
                    if (last) {
                        try {
                            // The contract ignores its input, so null is passed. If no activity
                            // can handle the pick intent, the user gets a toast instead of a
                            // crash.
                            selectFileLauncher.launch(null);
                        } catch (ActivityNotFoundException e) {
                            ToastUtils.showToast(requireContext(), getString(R.string.tip_photo_not_use), false);
                        }
                    }

                }
            });
            iv_feedback_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bounds check keeps the add tile, whose position equals pics.size(), from
                    // removing anything.
                    if (getLayoutPosition() < pics.size()) {
                        pics.remove(getLayoutPosition());
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Launches the system image picker and returns the URI of the chosen image.
     */
    public class SelectFileContract extends
            ActivityResultContract<Uri, Uri> { //ActivityResultContract传入和返回的类型
        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, Uri myData) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            return intent;
        }

        @Override
        public Uri parseResult(int resultCode, @Nullable Intent intent) {
            if (intent == null) {
                return null;
            }
            return intent.getData();
        }
    }

    /**
     * Returns a block of newline-separated label/value lines that is appended to the mail body. It
     * lists package name, model, app version with its code in brackets, OS release with SDK level,
     * user id, and the default locale's country code.
     */
    public String buildDeviceInfo() {
        String verName = "";
        String verCode = "";
        // If the package lookup fails, the version name and code stay empty strings instead of
        // stopping the method.
        try {
            //fetching the app version
            PackageInfo pInfo = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), PackageManager.GET_ACTIVITIES);
            verName = pInfo.versionName;
            // A missing version name is written as the literal text "null".
            if (verName == null) {
                verName = "null";
            }

            // Concatenating onto the empty string turns the int version code into text, for
            // example 42 becomes "42".
            verCode += pInfo.versionCode;
        } catch (Exception e) {

        }
        final String versionName = verName;
        final String versionCode = verCode;

        final String packageName = requireContext().getPackageName();
        final String deviceInfo = Build.MODEL;
        final String osVer = Build.VERSION.RELEASE;//获取系统版本
        final String osSdkVer = Build.VERSION.SDK_INT + "";//获取系统SDK版本
        return "\n软件名称:" + packageName + "\n设备信息:" + deviceInfo + "\n软件版本:"
                + versionName + "(" + versionCode + ")\n系统版本:" + osVer + "(" + osSdkVer
                + ")\n用户ID:" + LoginConst.getInstance().getUserId()
                + "\n当前设置的语言:" + Locale.getDefault().getCountry();
    }

    /**
     * Shows one cell per attached image plus a trailing add tile. With two images, getItemCount
     * gives 3, and position 2 renders as the add tile.
     */
    public class FeedbackAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_feedback_add_pic, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Image cells show a crop-scaled picture with a visible remove button. The add tile
            // uses a fit-centered vector, a grey tint and a hidden remove button.
            if (position < pics.size()) {
                ImageLoader.loadImage(holder.itemView.getContext(), pics.get(position), holder.iv_feedback_pic);
                holder.iv_feedback_pic.setColorFilter(getResources().getColor(R.color.alpha));
                holder.iv_feedback_cancel.setVisibility(View.VISIBLE);
                holder.iv_feedback_cancel.setColorFilter(getResources().getColor(R.color.fill_color_ffffff));
                holder.iv_feedback_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                holder.iv_feedback_pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder.iv_feedback_pic.setImageResource(com.melnoro.mindmaster.R.drawable.vector_add_to_feedback);
                holder.iv_feedback_pic.setColorFilter(getResources().getColor(R.color.fill_color_cccccc));
                holder.iv_feedback_cancel.setVisibility(View.GONE);
            }

            // The 10dp margins on each side are turned into pixels here. At density 2.0, each
            // margin becomes 20px.
            float density = DensityUtil.getDensity(requireContext());

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.card_pic.getLayoutParams();
            layoutParams.leftMargin = (int) (density * 10);
            layoutParams.topMargin = (int) (density * 10);
            layoutParams.rightMargin = (int) (density * 10);
            layoutParams.bottomMargin = (int) (density * 10);
        }

        @Override
        public int getItemCount() {
            return pics.size() + 1;
        }
    }

    /**
     * Zips the crash-log folder into the cache and returns the zip path. It returns null if the
     * folder is missing, is a plain file, is empty, gives a blank path, or if no zip file exists
     * after zipping.
     */
    public String zipCrashLogs() {
        String zipPath = null;
        String sourceLogFile = FileManage.getCrashLogDir();

        // do-while(false) serves as a block that any failed check can leave with break, falling
        // through to the single return.
        do {
            File crashExist = new File(sourceLogFile);
            if (!crashExist.exists() || crashExist.isFile()) {
                break;
            }
            File[] files = crashExist.listFiles();
            //判断一下 文件夹里是否有文件
            if (files == null || files.length <= 0) {
                break;
            }

            String versionCode = DeviceInfoUtils.getVersionName(AppConfig.getApplication());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
            String date = formatter.format(new Date());

            // The name is made of a label, the version name, the user id and a second-resolution
            // timestamp. Two calls in the same second for the same user would therefore produce
            // the same file name.
            String outLogfilename = "崩溃日志";
            outLogfilename += "_crash_V" + versionCode;
            outLogfilename += "_" + LoginConst.getInstance().getUserId();
            outLogfilename += "_" + date;
            outLogfilename += ".zip";

            zipPath = FileManage.getCachePath() + File.separator + outLogfilename;
            if (StringUtils.isBlank(zipPath) || StringUtils.isBlank(sourceLogFile)) {
                zipPath = null;
                break;
            }

            ZipUtil.zipFolder(sourceLogFile, zipPath);
            File zip = new File(zipPath);
            if (!zip.exists()) {
                zipPath = null;
            }
        } while (false);

        return zipPath;
    }

    /**
     * Follows the same steps as zipCrashLogs for the file-log folder. It also copies a database
     * file into that folder before zipping.
     */
    public String zipFileLogs() {
        String zipPath = null;
        String sourceLogFile = FileManage.getFileLogDir();

        do {
            File crashExist = new File(sourceLogFile);
            if (!crashExist.exists() || crashExist.isFile()) {
                break;
            }
            File[] files = crashExist.listFiles();
            //判断一下 文件夹里是否有文件
            if (files == null || files.length <= 0) {
                break;
            }


            String versionCode = DeviceInfoUtils.getVersionName(AppConfig.getApplication());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
            String date = formatter.format(new Date());

            String outLogfilename = "文件日志";
            outLogfilename += "_file_log_V" + versionCode;
            outLogfilename += "_" + LoginConst.getInstance().getUserId();
            outLogfilename += "_" + date;
            outLogfilename += ".zip";

            zipPath = FileManage.getCachePath() + File.separator + outLogfilename;
            if (StringUtils.isBlank(zipPath) || StringUtils.isBlank(sourceLogFile)) {
                zipPath = null;
                break;
            }

            // The database copy is written into the source log folder itself, so it remains there
            // after the zip is made. On later calls, each new copy replaces the file of the same
            // name in that folder.
            File dbFile = DBUtils.getDatabaseFile(requireContext(), "mm_file.db");

            // put a copy of the database into the log folder so it is zipped along
            FileManage.copyFile(dbFile.getPath(), sourceLogFile + File.separator + "mm_file.db");
            ZipUtil.zipFolder(sourceLogFile, zipPath);

            File zip = new File(zipPath);
            if (!zip.exists()) {
                zipPath = null;
            }
        } while (false);

        return zipPath;
    }
}
