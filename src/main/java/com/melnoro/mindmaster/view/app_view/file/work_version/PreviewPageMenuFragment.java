/*
 * Lists the page names of one document and marks the active page with a check icon and an accent
 * text colour. Its state comes from a PreviewVersionViewModel shared at activity scope, which is
 * fetched in onFragmentCreated. Three observers registered in initListeners use it. A document
 * index rebuilds pageNames and the active position, an active page index moves the check and
 * scrolls to it, and a dark-mode flag recolours the header and rows. viewModel, binding and
 * adapter must all exist before initListeners runs. Tapping a row shows loading and asks the
 * document to switch pages, while the check itself only moves through updateActivePage.
 */
package com.melnoro.mindmaster.view.app_view.file.work_version;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.mindmaster.databinding.FragmentPagePreviewBinding;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.SystemUtil;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class PreviewPageMenuFragment extends EDBaseFragment {
    private FragmentPagePreviewBinding binding;
    private PageOpeAdapter adapter;
    /**
     * Stays -1 until a document index is observed that DocManager can resolve. Row taps use it to
     * find the document.
     */
    private int documentIndex = -1;
    /**
     * A value of -1 means no row is checked. Both bind paths compare each row's position with this
     * field.
     */
    private int activePageIndex = -1;
    private final List<String> pageNames = new ArrayList<>();
    private PreviewVersionViewModel viewModel;
    private boolean isDarkMode = false;


    @Override
    public void onFragmentCreated() {
        viewModel = new ViewModelProvider(requireActivity()).get(PreviewVersionViewModel.class);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentPagePreviewBinding.inflate(inflater, container, false);
        binding.recyclerviewPagePreview.setNestedScrollingEnabled(false);
        RecyclerViewUtils.setSafeItemAnimator(binding.recyclerviewPagePreview);
        binding.recyclerviewPagePreview.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new PageOpeAdapter();
        binding.recyclerviewPagePreview.setAdapter(adapter);

        return binding.getRoot();
    }

    @Override
    public void initListeners() {
        viewModel.getDocumentIndex().observe(getViewLifecycleOwner(), docId -> {
            EDDocument doc = DocManager.getDocument(docId);
            // An index with no document leaves the current list and both indices unchanged.
            if (doc == null) return;

            this.documentIndex = docId;
            pageNames.clear();
            for (int i = 0; i < doc.getPageList().size(); i++) {
                pageNames.add(doc.getPageList().get(i).getName());
            }
            // indexOf returns -1 when the aider's active page is not in the list, so no row is
            // checked.
            this.activePageIndex = doc.getPageList().indexOf(doc.getDocAider().getActivePage());
            adapter.notifyDataSetChanged();
        });
        viewModel.getActivePageIndex().observe(getViewLifecycleOwner(), this::updateActivePage);

        viewModel.getDarkMode().observe(getViewLifecycleOwner(), darkMode -> {
            isDarkMode = darkMode;
            // The Boolean payload routes each row to the partial bind, which reapplies colours and
            // the check without resetting the page name.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), true);
            binding.viewLinePage.setBackgroundColor(getConfigValue(darkMode ? R.color.fill_color_2b2b2b : R.color.fill_color_f1f1f1));
            // -1 is the ARGB int for opaque white.
            binding.tvPageTitle.setBackgroundColor(darkMode ? DarkConst.NightBackgroundColor : -1);
            binding.tvPageTitle.setTextColor(darkMode ? -1 : DarkConst.NightBackgroundColor);
            binding.recyclerviewPagePreview.setBackgroundColor(getConfigValue(darkMode ? R.color.fill_color_222222 : R.color.fill_color_ffffff));
        });

    }


    /**
     * 选择页面
     *
     * @param index 当前页面在该文件中的 index
     */
    public final void updateActivePage(int index) {
        // The old row is notified before activePageIndex changes. The rebind happens later, by
        // which time the field holds the new index. Example: active 2 and index 5 rebind row 2
        // unchecked, rebind row 5 checked, then scroll to 5. With index -1, the old row rebinds
        // still checked and the list scrolls back to it.
        if (activePageIndex > -1) {
            adapter.notifyItemChanged(activePageIndex, false);
        }

        if (index > -1) {
            adapter.notifyItemChanged(index, true);
            activePageIndex = index;
        }
        if (activePageIndex > -1) {
            binding.recyclerviewPagePreview.smoothScrollToPosition(activePageIndex);
        }
    }

    public class PageOpeAdapter extends RecyclerView.Adapter<PageOpeAdapter.ViewHolder> {

        @NonNull
        @NotNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_page_preview, parent, false));
        }


        @Override
        public void onBindViewHolder(@NonNull @NotNull ViewHolder holder, int position, @NonNull @NotNull List<Object> payloads) {
            // Empty payloads fall through to the full two-argument bind. A Boolean payload only
            // refreshes the check and colours, since its value is never read. Any other payload
            // type changes nothing.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else if (payloads.get(0) instanceof Boolean) {
                if (position == activePageIndex) {
                    holder.iv_page_check.setVisibility(View.VISIBLE);
                    holder.tv_page_name.setTextColor(getConfigValue(R.color.fill_color_default));
                } else {
                    holder.iv_page_check.setVisibility(View.INVISIBLE);
                    holder.tv_page_name.setTextColor(getConfigValue(isDarkMode ? R.color.white_alpha_70 : R.color.fill_color_333333));
                }
                holder.view_page_line.setBackgroundColor(getConfigValue(isDarkMode ? R.color.fill_color_343434_alpha50 : R.color.fill_color_f1f1f1));
            }
        }

        @Override
        public int getItemCount() {
            // The row count follows pageNames, so it is 0 until a document has been observed.
            return pageNames.size();
        }


        @Override
        public void onBindViewHolder(@NonNull @NotNull ViewHolder holder, int position) {
            // Full bind, the only path that sets the page name text.
            holder.tv_page_name.setText(pageNames.get(position));
            if (position == activePageIndex) {
                holder.iv_page_check.setVisibility(View.VISIBLE);
                holder.tv_page_name.setTextColor(getConfigValue(R.color.fill_color_default));
            } else {
                holder.iv_page_check.setVisibility(View.INVISIBLE);
                holder.tv_page_name.setTextColor(getConfigValue(isDarkMode ? R.color.white_alpha_70 : R.color.fill_color_333333));
            }
            holder.view_page_line.setBackgroundColor(getConfigValue(isDarkMode ? R.color.fill_color_343434_alpha50 : R.color.fill_color_f1f1f1));

        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_page_name;
            View view_page_line;
            AppCompatImageView iv_page_check;

            public ViewHolder(@NonNull @NotNull View itemView) {
                super(itemView);
                tv_page_name = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_page_name);
                view_page_line = itemView.findViewById(com.melnoro.mindmaster.R.id.view_page_line);
                iv_page_check = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_page_check);

                tv_page_name.setOnClickListener(v -> {
                    // Rapid repeated taps are dropped by SystemUtil.isFastClick.
                    if (SystemUtil.isFastClick()) {
                        return;
                    }
                    int position = getLayoutPosition();

                    // Tapping the row that is already checked does nothing. The handler itself
                    // never writes activePageIndex.
                    if (activePageIndex == position) {
                        return;
                    }
                    viewModel.showLoading();
                    // Loading is shown before the document lookup, even when no document is found.
                    EDDocument doc = DocManager.getDocument(documentIndex);
                    if (doc != null) {
                        EDPage page = doc.getPageList().get(position);
                        if (page != null && page != doc.getDocAider().getActivePage()) {
                            // The switch is requested only when the tapped page differs from the
                            // document's current active page, using mode argument 2.
                            doc.getDocAider().setActivePage(page, 2);
                        }
                    }
                });
            }
        }
    }
}
