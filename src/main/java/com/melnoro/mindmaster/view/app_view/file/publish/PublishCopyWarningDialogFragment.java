/*
 * Shows a warning dialog about publishing copied content, with a single button that closes it.
 * Part of the dialog's message is turned into a link that opens an in-app web page about the
 * publishing policy. The dialog takes 80% of the screen width, narrower on tablets, and sits on a
 * transparent window background.
 */
package com.melnoro.mindmaster.view.app_view.file.publish;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.other.WebActivity;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.util.DeviceInfoUtils;

public class PublishCopyWarningDialogFragment extends EDBaseDialogFragment {
    @Override
    public int getLayoutId() {
        return R.layout.dialog_publish_copy_waring;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Clearing the window background leaves only what the layout itself draws visible
            // around the content.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public int getDialogWidth() {
        // Worked example: a 1080-pixel screen gives 864; on a tablet 1200 pixels gives 960, which
        // the next step cuts to 650.
        int conformWidth = (int) ((0.8F) * DeviceInfoUtils.getScreenWidth(requireContext()));
        if (DeviceInfoUtils.isTablet(requireContext())) {
            conformWidth = Math.min(650, conformWidth);
        }
        return conformWidth;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View btnDetermine = view.findViewById(R.id.tv_warning_determine);
        btnDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView text = view.findViewById(R.id.tv_copy_warning);
        // The span is applied to a copy of the layout's text and the copy is set back afterwards,
        // because the original text cannot take spans directly.
        SpannableStringBuilder sb = new SpannableStringBuilder(text.getText());
        // The link covers the six characters that end one before the last; for a 20-character text
        // that is positions 13 to 18. The text must be at least seven characters long, since a
        // negative start makes setSpan throw.
        int start = sb.length() - 7;
        int end = sb.length() - 1;
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(requireContext(), WebActivity.class);
                // The extras' keys are themselves localized strings, so WebActivity must read them
                // with the same lookups.
                intent.putExtra(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.url), "https://www.vendor.example/app/publish_backup.html");
                intent.putExtra(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.title_str), AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_community_publish_policy));
                intent.putExtra(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.hide_title_str), false);
                startActivity(intent);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpan would be drawn but taps on it would not
        // reach onClick.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setText(sb);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing this instance first lets show run again on a fragment that was already
            // added; any failure is printed and swallowed, leaving the dialog unshown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
