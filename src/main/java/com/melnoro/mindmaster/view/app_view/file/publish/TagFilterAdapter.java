/*
 * A RecyclerView adapter that lists tag strings, highlights every occurrence of the current filter
 * text in each row, and passes the tapped row's text to a click listener. It keeps its own copy of
 * the tags, so a caller's list is only seen when updateFilter replaces the contents and rebinds
 * everything. setDarkMode stores the flag, which full binds read for the row color, and notifies
 * every row with a payload. The payload overload handles a Boolean first payload by recoloring
 * only the text.
 */
package com.melnoro.mindmaster.view.app_view.file.publish;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.view.base.AppConfig;

import java.util.ArrayList;
import java.util.List;

class TagFilterAdapter extends RecyclerView.Adapter<TagFilterAdapter.ViewHolder> {
    /**
     * Filled by copying in the constructor and in updateFilter, so later edits to the caller's
     * list are not seen by the adapter.
     */
    private final List<String> filterHotList = new ArrayList<>();
    private final OnTagClickListener clickListener;
    /**
     * Null until updateFilter runs; TextUtils.isEmpty treats null like an empty string, so rows
     * bind without highlights.
     */
    private String filterText;
    private boolean isDarkMode;

    public TagFilterAdapter(List<String> filterHotList, OnTagClickListener clickListener) {
        this.filterHotList.addAll(filterHotList);
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public TagFilterAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.layout_dropdown_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TagFilterAdapter.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, the base class falls through to the two-argument onBindViewHolder for a
        // full bind.
        if (payloads.isEmpty()) super.onBindViewHolder(holder, position, payloads);
        else if (payloads.get(0) instanceof Boolean) {
            Boolean darkMode = (Boolean) payloads.get(0);
            // Uses the payload's value, not the field, to choose the text color.
            holder.tv_simple_item.setTextColor(AppConfig.getColor(darkMode ? R.color.fill_color_bdbdbd : R.color.fill_color_333333));
        }
    }

    public void setDarkMode(boolean darkMode) {
        isDarkMode = darkMode;
        List<Object> payloads = new ArrayList<>();
        payloads.add(darkMode);
        // Covers every current row, so rows bound later still depend on isDarkMode being set
        // first.
        notifyItemRangeChanged(0, getItemCount(), payloads);
    }

    public void updateFilter(String filterText, List<String> filterHotList) {
        this.filterText = filterText;
        this.filterHotList.clear();
        this.filterHotList.addAll(filterHotList);
        // Rebinds every row because both the list and the highlight text may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return filterHotList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TagFilterAdapter.ViewHolder holder, int position) {
        // Matching is case-sensitive and does not overlap: for "ab" in "abcab" spans go on 0..2
        // and 3..5, with startIndex moving to 2 and then 5; for "aa" in "aaa" only 0..2 is marked.
        final SpannableString ss = new SpannableString(filterHotList.get(position));
        final int color = AppConfig.getColor(R.color.fill_color_default);
        // The size span reuses the view's own pixel text size, so highlighted parts keep the same
        // size as the rest.
        int textSize = (int) holder.tv_simple_item.getTextSize();
        int startIndex = 0;
        // Highlight each occurrence of the filter text
        while (!TextUtils.isEmpty(filterText)){
            int indexOf = ss.toString().indexOf(filterText, startIndex);
            if (indexOf <= -1) break;
            ss.setSpan(new ForegroundColorSpan(color), indexOf, indexOf + filterText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(textSize), indexOf, indexOf + filterText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            startIndex = filterText.length() + indexOf;
        }
        holder.tv_simple_item.setText(ss);
        // Sets the base color; the ForegroundColorSpan still overrides it inside the matches.
        holder.tv_simple_item.setTextColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_bdbdbd : R.color.fill_color_333333));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_simple_item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_simple_item = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_simple_item);
            tv_simple_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Spans do not change the characters, so the listener gets the full tag as it
                    // is stored in the list.
                    clickListener.onTagClick(v, tv_simple_item.getText().toString());
                }
            });
        }
    }

    public interface OnTagClickListener {
        void onTagClick(View v, String text);
    }
}
