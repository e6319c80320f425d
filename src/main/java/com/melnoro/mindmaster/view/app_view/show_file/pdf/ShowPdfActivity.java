/*
 * Shows a local PDF whose path arrives as an intent extra, and lets the user crop a snapshot of
 * the visible page. onCreate sets up the crop controls, checks the path and loads the PDF, putting
 * the file name and page counts in the title. initParams observes the AI dot balance to set
 * dotEnough, and onResume reloads that balance, which relies on initParams having run first. The
 * crop button has two states: in state 0 it saves the PDF view as a temporary PNG and loads it for
 * cropping. In state 1 it saves the cropped area and opens PdfOptionsDialog, whose choice either
 * starts OCR or posts the image path on the bus and closes.
 */
package com.melnoro.mindmaster.view.app_view.show_file.pdf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.ActivityShowPdfBinding;
import com.melnoro.mindmaster.view.app_view.member.presenter.GetAIDotPresenter;
import com.melnoro.mindmaster.view.app_view.ocr.OcrResultActivity;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.simplecropview.CropImageView;
import com.melnoro.mindmaster.view.custom_view.simplecropview.callback.LoadCallback;
import com.melnoro.pdf_view.listener.OnDrawListener;
import com.melnoro.pdf_view.listener.OnPageChangeListener;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.FileManage;
import com.example.livedata_bus.LiveDataBus;

import java.io.File;

public class ShowPdfActivity extends EDBaseActivity implements View.OnClickListener {

    private static final String TAG = "ShowPdfActivity";
    /**
     * Scoped to this activity through ViewModelProvider in initParams.
     */
    private PDFViewModel viewModel;
    ActivityShowPdfBinding binding;
    //0：初始 1：处于截图状态
    int cropStates;
    GeneratedTextViewModel generatedTextViewModel;
    /**
     * Stays false until the first balance event arrives. Once true, the crop button skips the
     * upgrade check and the member banner is hidden.
     */
    boolean dotEnough;

    @Override
    public void initView() {
        // The subscription is tied to this activity's lifecycle. Only the exact value
        // "ShowPdfActivity" closes it; any other value is ignored.
        LiveDataBus.getInstance().with("bus_key_pdf_finish", String.class).subscribe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s.equals("ShowPdfActivity")) {
                    finish();
                }
            }
        });
    }

    @Override
    public void initParams() {
        viewModel = new ViewModelProvider(this).get(PDFViewModel.class);
        generatedTextViewModel = new ViewModelProvider(this).get(GeneratedTextViewModel.class);
        generatedTextViewModel.getAIDotPresenter.getAIDot.observe(this, new Observer<GetAIDotPresenter.AIDotEvent>() {
            @Override
            public void onChanged(GetAIDotPresenter.AIDotEvent aidotEvent) {
                // For example, an unsubscribed user with a balance of 49 gets false and sees the
                // banner; at 50 it becomes true and the banner is hidden.
                dotEnough = SubscriptionUtils.isSubscribed() || aidotEvent.getBalance() >= 50;
                binding.constraintMember.setVisibility(dotEnough ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityShowPdfBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Runs before the intent is read, so the crop controls are wired up even on the paths that
        // finish early.
        setupCropView();

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // The extra's key is the text of the pdf_uri_str string resource, not the resource id.
        String filePath = intent.getStringExtra(getString(R.string.pdf_uri_str));
        // This branch calls finish() without returning, so initView at the end of onCreate still
        // runs.
        if (TextUtils.isEmpty(filePath)) {
            finish();
        } else {
            if (TextUtils.isEmpty(filePath)) {
                finish();
                return;
            }
            File file = new File(filePath);
            // A path to a missing file closes the activity before anything is loaded.
            if (!file.exists()) {
                finish();
                return;
            }

            //从本地文件读取资源，传入File对象
            binding.pdfview.fromFile(file)
                    .enableAntialiasing(true) // 开启抗锯齿渲染
                    .onDraw(new OnDrawListener() {
                        @Override
                        public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
                        }
                    })
                    .onPageChange(new OnPageChangeListener() {
                        @Override
                        public void onPageChanged(int page, int total) {
                            // For example, file notes.pdf with page 2 and total 5 gives
                            // "notes.pdf(2/5)", using File.separator, which is "/" on Android.
                            StringBuilder builder = new StringBuilder(file.getName())
                                    .append("(")
                                    .append(page)
                                    .append(File.separator)
                                    .append(total)
                                    .append(")");
                            binding.tvCropTitle.setText(builder.toString());

                        }
                    })
                    .load();
        }
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the balance on every resume, so dotEnough reflects changes made while another
        // screen was open.
        generatedTextViewModel.loadAiDot();
    }

    /**
     * imgPath is the cropped PNG just written; the switch cases follow the row order in
     * PdfOptionsDialog.
     */
    public final void showPdfOptionsDialog(String imgPath) {
        PdfOptionsDialog dialog = new PdfOptionsDialog();
        dialog.setItemSelectListener(new PdfOptionsDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                switch (position) {
                    // Option 0 hands the image to OcrResultActivity with recognize type "pdf" and
                    // leaves this screen open.
                    case 0:
                        Intent intent = new Intent(ShowPdfActivity.this, OcrResultActivity.class);
                        intent.putExtra("key_recognize_type", "pdf");
                        intent.putExtra("outputFilePath", imgPath);
                        startActivity(intent);
                        break;
                    case 1:
                        // Option 1 posts the path for a subscriber elsewhere and closes this
                        // screen.
                        LiveDataBus.getInstance().with("bus_key_image_from_pdf").send(imgPath);
                        finish();
                        break;
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "pdfOptionsDialog");
    }

    public final void setupCropView() {
        binding.ivCropBack.setOnClickListener(this);
        binding.ivShowCropView.setOnClickListener(this);
        binding.ivCloseCrop.setOnClickListener(this);
        binding.ivMoreDot.setOnClickListener(this);
        binding.tvMoreDot.setOnClickListener(this);
        // Initialize components of view.
        binding.cropImageView.setVisibility(View.GONE);
        binding.cropImageView.setCompressFormat(Bitmap.CompressFormat.PNG);
        binding.cropImageView.setCropMode(CropImageView.CropMode.FREE);
        binding.cropImageView.setInitialFrameScale(1.0f);

        binding.cropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        binding.cropImageView.setGuideShowMode(CropImageView.ShowMode.NOT_SHOW);
        binding.cropImageView.setAnimationEnabled(true);
        // The crop frame cannot shrink below 30 dp.
        binding.cropImageView.setMinFrameSizeInDp(30);

        binding.cropImageView.setFrameColor(AppConfig.getColor(R.color.fill_color_default));
        binding.cropImageView.setGuideColor(AppConfig.getColor(R.color.fill_color_default));
        binding.cropImageView.setOverlayColor(AppConfig.getColor(R.color.alpha80));
        binding.cropImageView.setHandleColor(AppConfig.getColor(R.color.fill_color_default));
        // With no padding and a transparent background, the crop view lies directly over the PDF
        // it was taken from.
        binding.cropImageView.setPadding(0,0,0,0);
        binding.cropImageView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivCropBack.getId()) {
            // In crop state, back leaves crop mode instead of closing the activity.
            if (cropStates == 0)
                finish();
            else {
                cropStates = 0;
                binding.ivShowCropView.setImageResource(com.melnoro.mindmaster.R.drawable.icon_crop_black);
                binding.cropImageView.setVisibility(View.GONE);
            }
        } else if (v.getId() == binding.ivShowCropView.getId()) {
            // When the dot balance is too low, checkFeatureOrShowUpgrade decides, and a false
            // result stops the crop action here.
            if(!dotEnough && !SubscriptionUtils.checkFeatureOrShowUpgrade(11, getSupportFragmentManager()))
                return;
            if (cropStates == 0) {
                //save file
                String path = FileManage.getTempDir() + System.currentTimeMillis() + getResources().getString(R.string.png);
                Bitmap pdfbitmap = binding.pdfview.getBitmap();
                BitmapUtil.saveBitmapToFile(pdfbitmap, path, 100);
                // Recycling is done only after the PNG is written, because the crop view reloads
                // the image from that file, not from this bitmap.
                pdfbitmap.recycle();
                // For this load, the 0.4 initial frame scale replaces the 1.0 set in
                // setupCropView.
                binding.cropImageView.load(Uri.parse(path))
                        .initialFrameScale(0.4f)
                        .execute(new LoadCallback() {
                            @Override
                            public void onSuccess() {
                                // The state moves to 1 only when loading succeeds; on error it
                                // stays 0 and the crop view stays hidden.
                                cropStates = 1;
                                binding.ivShowCropView.setImageResource(com.melnoro.mindmaster.R.drawable.vector_tick_green);
                                binding.cropImageView.setVisibility(View.VISIBLE);
                                binding.ivCloseCrop.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }
                        });
            } else {
                //保存裁剪图片并弹出选项
                String path = FileManage.getTempDir() + System.currentTimeMillis() + getResources().getString(R.string.png);
                Bitmap croppedBitmap = binding.cropImageView.getCroppedBitmap();
                BitmapUtil.saveBitmapToFile(croppedBitmap, path, 100);
                if (TextUtils.isEmpty(path)) return;
                // The dialog opens only if the cropped PNG was actually written to disk.
                if (!new File(path).exists()) return;
                showPdfOptionsDialog(path);
            }
        } else if (v.getId() == binding.ivCloseCrop.getId()) {
            // Leaves crop mode: resets the state to 0, restores the crop icon and hides both the
            // crop view and the close button.
            cropStates = 0;
            binding.ivShowCropView.setImageResource(com.melnoro.mindmaster.R.drawable.icon_crop_black);
            binding.cropImageView.setVisibility(View.GONE);
            binding.ivCloseCrop.setVisibility(View.GONE);
        } else if(v.getId() == binding.tvMoreDot.getId() || v.getId() == binding.ivMoreDot.getId()){
            // The same source label is used for the exposure event and for opening the VIP page.
            StatisticsAppEvent.reportBuyNowExpose("App-【高级功能】PDF跳转");
            middleWare.openVipPage(v.getContext(), "", "App-【高级功能】PDF跳转", "");
        }
    }
}
