/*
 * Shows the text recognized from one image and lets the user proofread and return it. onCreate
 * inflates the binding, loads the image named by the "outputFilePath" extra, wires the three click
 * targets, and starts recognition for the "key_recognize_type" extra. initParams observes the view
 * model's recognize events to fill the text field or report errors. The finish button posts the
 * possibly edited text on LiveDataBus, as AI-generate params or as a result list. recognize relies
 * on viewModel, which only initParams assigns.
 */
package com.melnoro.mindmaster.view.app_view.ocr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.melnoro.custom_view.subscaleview.ImageSource;
import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.model.aigc.AiGenerateParams;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.ActivityOcrResultBinding;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.example.livedata_bus.LiveDataBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OcrResultActivity extends EDBaseActivity implements View.OnClickListener {

    private OcrResultViewModel viewModel;
    private String type;
    private String outputPath;

    ActivityOcrResultBinding binding;

    @Override
    public void initParams() {
        viewModel = new ViewModelProvider(this).get(OcrResultViewModel.class);
        // Every event hides the progress layout first, success or not. For the AI-generate type
        // the event's result text is shown as is. Otherwise each word is followed by a newline, so
        // ["a","b"] becomes "a\nb\n".
        viewModel.ocrRecognizePresenter.getRecognizeEvent().observe(this, recognizeEvent -> {
            hideProgress();
            String errorMsg = recognizeEvent.getErrorMsg();
            if (recognizeEvent.isSuccess()) {

                if ("ocr_ai_generate".equals(type)) {
                    binding.ocrResultText.setText(recognizeEvent.result);
                    return;
                }
                if (recognizeEvent.words.size() == 0) {
                    showMessage(getString(R.string.tip_no_recognize_content));
                } else {
                    StringBuilder resultText = new StringBuilder();
                    for (String word : recognizeEvent.words) {
                        resultText.append(word);
                        resultText.append("\n");
                    }
                    binding.ocrResultText.setText(resultText.toString());
                }
            } else {
                // A failure with an empty message is dropped silently. Two known message strings
                // map to a localized busy tip or to the subscription prompt, and any other message
                // is shown raw.
                if (TextUtils.isEmpty(errorMsg)) {
                    return;
                }
                if ("ocr resp error".equals(errorMsg)) {
                    showMessage(getString(R.string.tip_the_server_is_busy_try_again));
                } else if ("free_times_over_error".equals(errorMsg)) {
                    showSubscription();
                } else {
                    showMessage(errorMsg);
                }

            }
        });
    }

    public final void recognize(String recognizeType) {
        showProgress();
        String filePath = getIntent().getStringExtra("outputFilePath");
        // Progress is shown before this check. When the path is empty or the file is absent, no
        // request is made and the progress layout stays visible, because only an incoming event
        // hides it.
        if (!TextUtils.isEmpty(filePath) && (new File(filePath)).exists()) {
            viewModel.recognize(recognizeType, filePath);
        }

    }

    public final void hideProgress() {
        if (binding.ocrProgressBarLayout.getVisibility() == View.VISIBLE) {
            binding.ocrProgressBarLayout.setVisibility(View.GONE);
        }
    }

    public final void showProgress() {
        if (binding.ocrProgressBarLayout.getVisibility() != View.VISIBLE) {
            binding.ocrProgressBarLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void showSubscription() {
        SubscriptionUtils.checkFeatureOrShowUpgrade(10, getSupportFragmentManager());
    }

    @Override
    public void onClick(View view) {
        // The check button enters proofread mode by revealing the image card. In that mode, back
        // first leaves proofread mode, and only a second back press finishes the activity.
        if (view.getId() == binding.btnOcrCheck.getId()) {
            binding.ocrResultImageCard.setVisibility(View.VISIBLE);
            binding.btnOcrCheck.setVisibility(View.GONE);
            binding.ocrResultToolbarTitle.setText(getResources().getString(R.string.ocr_recognize_exit_proofread));
        } else if (view.getId() == binding.ivBack.getId()) {
            if (binding.ocrResultImageCard.getVisibility() == View.VISIBLE) {
                binding.ocrResultImageCard.setVisibility(View.GONE);
                binding.btnOcrCheck.setVisibility(View.VISIBLE);
                binding.ocrResultToolbarTitle.setText(getResources().getString(R.string.ocr_recognize_result));
            } else {
                finish();
            }
        } else if (view.getId() == binding.ivFinish.getId()) {
            // Reads the text field rather than the event data, so the user's edits are what get
            // posted.
            String ocrResult = binding.ocrResultText.getText().toString();
            if ("ocr_ai_generate".equals(type)) {
                // Uses outputPath saved in onCreate, so the AI-generate payload refers to the same
                // image that was shown.
                AiGenerateParams params = AiGenerateParams.buildParams(0, outputPath, ocrResult);
                LiveDataBus.get().with("bus_key_ocr_pic_ai_generate").post(params);
                finish();
                return;
            }
            List<String> result = new ArrayList<>();
            result.add(ocrResult);
            // After the text is posted as a one-element list, the camera and PDF finish keys are
            // also posted, with those screen names as payloads, for whatever observes them.
            LiveDataBus.get().with("bus_key_ocr_recognize_result").post(result);
            LiveDataBus.get().with("bus_key_camera_finish").post("CameraActivity");
            LiveDataBus.get().with("bus_key_pdf_finish").post("ShowPdfActivity");
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityOcrResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The image card starts hidden and is only revealed in proofread mode.
        binding.ocrResultImageCard.setVisibility(View.GONE);

        outputPath = getIntent().getStringExtra("outputFilePath");
        binding.ocrResultImage.setImage(ImageSource.uri(outputPath));

        binding.btnOcrCheck.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.ivFinish.setOnClickListener(this);

        this.type = getIntent().getStringExtra("key_recognize_type");

        // A null or unrecognized type starts no recognition and leaves the progress layout hidden.
        if (this.type != null) {
            if ("pdf".equals(type)) {
                recognize("pdf");
            } else if ("ocr".equals(type)) {
                recognize("ocr");
            } else if ("ocr_ai_generate".equals(type)) {
                recognize("ocr_ai_generate");
            }
        }
    }
}
