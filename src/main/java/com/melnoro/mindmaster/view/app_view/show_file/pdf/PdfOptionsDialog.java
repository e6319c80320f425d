/*
 * A bottom-anchored, full-screen dialog fragment that lists two fixed options taken from string
 * resources. onCreateView inflates the binding and calls setupViews, which first styles the dialog
 * window and then attaches the adapter and a vertical layout manager to the list. Tapping a row
 * passes its position to the registered ItemSelectListener and then dismisses. Tapping the root
 * layout just dismisses. If no listener has been set, a row tap only closes the dialog.
 */
package com.melnoro.mindmaster.view.app_view.show_file.pdf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.DialogPdfOptionsBinding;
import com.melnoro.mindmaster.databinding.ItemGeneratedOptionsBinding;
import com.melnoro.mindmaster.view.base.EDDialogFragment;
import com.melnoro.util.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PdfOptionsDialog extends EDDialogFragment {
    /**
     * Assigned in onCreateView before setupViews runs; every view access in this fragment goes
     * through it.
     */
    DialogPdfOptionsBinding binding;

    OptionsAdapter optionsAdapter;
    /**
     * May stay null; the adapter checks it before each call.
     */
    ItemSelectListener listener;
    /**
     * The position is the row index in the adapter's list: 0 for the tip_crop_insert_text entry
     * and 1 for the tip_crop_insert_pic entry, in the order initOptions adds them.
     */
    public interface ItemSelectListener{
        void onItemSelected(int position);
    }
    public void setItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the root itself and the dialog
        // attaches it.
        binding = DialogPdfOptionsBinding.inflate(inflater, container, false);
        setupViews();
        return binding.getRoot();
    }

    public final void setupViews() {
        // Runs after DialogFragment has built its dialog, so getDialog() normally returns it; if
        // it is null, the window keeps its default style.
        configureDialogWindow();
        // The window fills the screen, so a tap on the root outside the list acts as an outside
        // tap and closes the dialog.
        binding.constraintRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        RecyclerViewUtils.setSafeItemAnimator(binding.recyclerGeneratedOptions);
        optionsAdapter = new OptionsAdapter();
        binding.recyclerGeneratedOptions.setAdapter(optionsAdapter);
        binding.recyclerGeneratedOptions.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public final void configureDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) return;
        dialog.setCanceledOnTouchOutside(true);
        // Registers the fragment itself as the dismiss listener, so DialogFragment's own onDismiss
        // handling still runs.
        dialog.setOnDismissListener(this);
        Window window = dialog.getWindow();
        if (window == null) return;
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // The light-status-bar flag exists only from API 23 (M). It makes the status-bar icons
            // dark to suit the light colour set on the next line.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.fill_color_f3f3f3));
        window.setFormat(PixelFormat.TRANSLUCENT);
        window.setWindowAnimations(com.melnoro.mathjax.R.style.animation_btt);
        WindowManager.LayoutParams params = window.getAttributes();
        // MATCH_PARENT in both directions, bottom gravity, zero offsets and a 0.75 dim mean the
        // layout covers the screen and content behind it is darkened to 75%; the transparent
        // background set below leaves only the layout's own views visible.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.verticalMargin = 0.0f;
        params.horizontalMargin = 0.0f;
        params.x = 0;
        params.y = 0;
        params.dimAmount = 0.75f;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public class OptionsAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Holds string resource ids rather than text; each id is resolved to text when its row is
         * bound.
         */
        List<Integer> optionsList = new ArrayList<>();

        public OptionsAdapter() {
            initOptions();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(ItemGeneratedOptionsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public int getItemCount() {
            return optionsList.size();
        }

        public final void initOptions() {
            // Replaces the list, so calling this again resets it to exactly the two entries.
            optionsList = new ArrayList<>();
            optionsList.add(R.string.tip_crop_insert_text);
            optionsList.add(R.string.tip_crop_insert_pic);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Overwrites the parameter with the holder's layout position, and that value is used
            // for the text, the divider and the click.
            position = holder.getLayoutPosition();
            holder.binding.tvOptionsName.setText(holder.itemView.getContext().getString(optionsList.get(position)));
            // The divider is hidden only on the last row; with two items, row 0 shows it and row 1
            // hides it.
            holder.binding.viewLine.setVisibility(position == optionsList.size() - 1 ? View.GONE : View.VISIBLE);
            holder.binding.ivMark.setVisibility(View.GONE);
            // The anonymous listener needs an effectively final copy because position was
            // reassigned above.
            final int position1 = position;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onItemSelected(position1);
                    }
                    // The listener runs before dismiss, so it can still act while the dialog is
                    // showing.
                    dismiss();
                }
            });
        }
    }

    /**
     * An inner class, so each holder is tied to its dialog instance; it keeps the row binding for
     * onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemGeneratedOptionsBinding binding;

        public ViewHolder(@NonNull ItemGeneratedOptionsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
