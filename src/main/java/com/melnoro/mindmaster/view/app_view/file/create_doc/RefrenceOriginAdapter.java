/*
 * Feeds the quote sources of a quote sheet into RecyclerView rows. Each row shows the site,
 * number, title and text, plus an icon loaded by Glide. setQuoteSheet copies the sheet's entries
 * into an internal list and redraws every row. Row taps go to one optional listener, along with
 * the row position and the quote.
 */
package com.melnoro.mindmaster.view.app_view.file.create_doc;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melnoro.edbean.edobject.attach.EDQuoteInfo;
import com.melnoro.edbean.edobject.attach.EDQuoteSheet;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.ItemRefrenceOriginBinding;

import java.util.ArrayList;
import java.util.List;

public class RefrenceOriginAdapter extends RecyclerView.Adapter<RefrenceOriginAdapter.ViewHolder> {

    /**
     * This list is never null, so getItemCount is 0 before any sheet is set.
     */
    private List<EDQuoteInfo> items = new ArrayList<>();
    private OnItemClickListener listener;
    public interface OnItemClickListener {
        void onItemClick(int position, EDQuoteInfo item);
    }

    public void setQuoteSheet(EDQuoteSheet sheet) {
        // The list is cleared first, so each call replaces it. A null sheet leaves it empty, and
        // null entries are skipped, so a sheet of 5 with one null gives 4 rows.
        items.clear();
        if (sheet != null) {
            for (int i = 0; i < sheet.getCount(); i++) {
                EDQuoteInfo quote = sheet.getQuote(i);
                if (quote != null) {
                    items.add(quote);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ItemRefrenceOriginBinding binding = ItemRefrenceOriginBinding.inflate(inflater, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EDQuoteInfo item = items.get(position);
        holder.bind(item, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RefrenceOriginItem {
        private String source;
        private int index;
        private String title;
        private String content;

        public RefrenceOriginItem() {}

        public RefrenceOriginItem(String source, int index, String title, String content) {
            this.source = source;
            this.index = index;
            this.title = title;
            this.content = content;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ItemRefrenceOriginBinding binding;

        public ViewHolder(ItemRefrenceOriginBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }


        public void bind(EDQuoteInfo item, int position) {

            binding.tvSource.setText(item.getWebsite());
            // Appending an empty string turns the number into text. A bare int passed to setText
            // would be read as a string resource id.
            binding.tvIndex.setText(item.getNumber() + "");
            binding.tvTitle.setText(item.getTitle());
            binding.tvContent.setText(item.getText());

            // The same placeholder shows while the icon loads and stays if the load fails.
            Glide.with(itemView.getContext())
                    .load(item.getIconUrl())
                    .placeholder(R.drawable.ic_placeholder_36)
                    .error(R.drawable.ic_placeholder_36)
                    .into(binding.ivIcon);

            // The click handler is set on every bind, so a recycled row reports the quote it
            // currently shows, not the one it was created for.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(position, item);
                }
            });
        }
    }
}
