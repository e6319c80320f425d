/*
 * Opens a screen that hosts the text-driven AI generation fragment for a chosen option. start()
 * passes the option as an Intent extra, and onCreate reads it back and places the fragment in the
 * container.
 */
package com.melnoro.mindmaster.view.app_view.file.create_doc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.ActivityGeneratedByTextBinding;
import com.melnoro.mindmaster.view.base.EDBaseActivity;

public class AiGenerateByTextActivity extends EDBaseActivity {
    public static final String TAG = "AiGenerateByTextActivity";
    private ActivityGeneratedByTextBinding mBinding;
    private int aiGenerateOption;

    /**
     * The option travels as the "aiGenerateOption" extra, which loadGenerateFragment reads back.
     */
    public static void start(Context context, int aiGenerateOption) {
        Intent intent = new Intent(context, AiGenerateByTextActivity.class);
        intent.putExtra("aiGenerateOption", aiGenerateOption);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adjust-resize makes the layout shrink when the soft keyboard opens, so the text input is
        // not covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBinding = ActivityGeneratedByTextBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        loadGenerateFragment();
    }

    public final void loadGenerateFragment() {
        // Falls back to option 2 when the extra is missing, the same default the dialog variant
        // uses.
        aiGenerateOption = getIntent().getIntExtra("aiGenerateOption", 2);

        // replace rather than add, so a second call swaps the fragment instead of stacking another
        // one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fraContainer,
                AiGenerateByTextFragment.newInstance(aiGenerateOption)).commit();
    }
}
