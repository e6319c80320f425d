/*
 * Shows the list of quote sources for one quote sheet: a bottom sheet on phones, a rounded card on
 * tablets. Callers build it with newInstance and pass the sheet through setQuoteSheet. initEvents
 * then wires the close button, builds the adapter, loads the sheet into it and sets the count
 * label. Tapping a row opens that quote's address through the router when the quote has one.
 */
package com.melnoro.mindmaster.view.app_view.file.create_doc;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melnoro.edbean.edobject.attach.EDQuoteInfo;
import com.melnoro.edbean.edobject.attach.EDQuoteSheet;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.databinding.DialogRefrenceOriginBinding;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.util.Device;

public class RefrenceOriginDialog extends EDBaseDialogFragment {

    private DialogRefrenceOriginBinding mBinding;
    private RefrenceOriginAdapter adapter;
    /**
     * initEvents reads this field once, so a sheet set after that does not reach the list.
     */
    private EDQuoteSheet quoteSheet;

    public static RefrenceOriginDialog newInstance() {
        return new RefrenceOriginDialog();
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mBinding = DialogRefrenceOriginBinding.inflate(inflater, container, false);

        return mBinding.getRoot();
    }

    public RefrenceOriginDialog setQuoteSheet(EDQuoteSheet quoteSheet) {
        this.quoteSheet = quoteSheet;
        return this;
    }

    @Override
    public int getDialogWidth() {
        return getMaxWidth();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones get the bottom-sheet style, while tablets keep the base class's default style.
        if (!Device.getInstance().isTablet()) {
            setStyle(STYLE_NORMAL, R.style.BottomDialog);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Taps outside do not close the dialog, so the close button must be used.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The height wraps the content, so the list's max height ratio set in initEvents bounds
        // the dialog.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (!Device.getInstance().isTablet()) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        window.setAttributes(layoutParams);
        return dialog;
    }

    @Override
    public void initEvents() {

        mBinding.ivClose.setOnClickListener(this::onCloseClick);

        mBinding.rootView.setBackgroundResource(Device.getInstance().isTablet() ? R.drawable.bg_round_12_ffffff : R.drawable.bg_bottom_sheet_show_mind);

        adapter = new RefrenceOriginAdapter();
        mBinding.recycleview.setAdapter(adapter);
        mBinding.recycleview.setLayoutManager(new LinearLayoutManager(requireContext()));
        mBinding.recycleview.setMaxHeightRatio(0.7f);
        adapter.setOnItemClickListener(this::openQuoteAddress);

        adapter.setQuoteSheet(quoteSheet);

        // The label stays blank for zero or one source and shows the number from two up; for
        // example, 3 quotes show "3". It counts the sheet's entries, including any null ones the
        // adapter skips.
        int count = quoteSheet != null ? quoteSheet.getCount() : 0;
        mBinding.tvNum.setText(count > 1 ? String.valueOf(count) : "");
    }

    /**
     * 打开引用来源的地址
     */
    private void openQuoteAddress(int position, EDQuoteInfo item) {
        String address = item.getAddress();
        // Rows without an address do nothing when tapped.
        if (!TextUtils.isEmpty(address)) {
            RouterManager.routeUrl(getActivity(), address);
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

}
