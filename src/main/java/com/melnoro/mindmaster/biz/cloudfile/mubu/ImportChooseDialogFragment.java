/*
 * Bottom-sheet dialog that offers two import sources and shares the activity-scoped MainViewModel
 * with the rest of this flow. A tap on local import raises a flag on that view model's file
 * presenter, while a tap on the Mubu option opens the share-link dialog. Every tap on a bound view
 * then dismisses this sheet.
 */
package com.melnoro.mindmaster.biz.cloudfile.mubu;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.main.MainViewModel;
import com.melnoro.mindmaster.view.base.EDBaseBottomDialogFragmentV2;

public class ImportChooseDialogFragment extends EDBaseBottomDialogFragmentV2 {
    private MainViewModel viewModel;
    private View ll_import_local_file;
    private View ll_import_mubu_file;
    private AppCompatImageView iv_close;

    public ImportChooseDialogFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_import_choose;
    }

    @Override
    public void initData() {
        super.initData();
        // Scoped to the activity rather than this fragment, so the value set in onClick can still
        // be observed after the sheet is dismissed.
        viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        ll_import_local_file = view.findViewById(R.id.ll_import_local_file);
        ll_import_mubu_file = view.findViewById(R.id.ll_import_mubu_file);
        iv_close = view.findViewById(R.id.iv_close);
        ll_import_local_file.setOnClickListener(this);
        ll_import_mubu_file.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ll_import_local_file) {
            viewModel.filePresenter.getImportLocalFile().setValue(true);
        } else if (v == ll_import_mubu_file) {
            new ImportMubuDialogFragment().show(requireActivity().getSupportFragmentManager(), "MubuImportDialogFragment");
        }
        // Runs after every branch, so the close icon needs no branch of its own.
        dismiss();
    }

}
