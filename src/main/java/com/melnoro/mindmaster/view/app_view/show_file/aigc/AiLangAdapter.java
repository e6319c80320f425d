/*
 * Shows a list of language names in which one row at a time is drawn as selected. The adapter
 * holds the list and a single selectedIndex that every ViewHolder reads. Each bind compares its
 * row's position with that index. A click updates the index, rebinds all rows so the old choice
 * clears, and then reports the new index to the registered listener. Rows switch to dark colors
 * and backgrounds only when a document is active and dark mode is on.
 */
package com.melnoro.mindmaster.view.app_view.show_file.aigc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.edconst.DarkConst;

import java.util.List;

public class AiLangAdapter extends RecyclerView.Adapter<AiLangAdapter.ViewHolder> {


    private List<String> langDataList;


    private OnLangItemSelectedListener onLangItemSelectedListener;
    /**
     * Starts at 0, so the first row shows as selected before any click, and it is not reset when a
     * new list is set.
     */
    private int selectedIndex=0;


    public AiLangAdapter() {

    }


    @NonNull
    @Override
    public AiLangAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ai_lang, parent, false);
        return new AiLangAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AiLangAdapter.ViewHolder holder, int position) {
        // Rows past the end of the list are left unbound instead of throwing, for example position
        // 3 with a list of 3 entries.
        if (langDataList != null && langDataList.size() > position) {
            String lang = langDataList.get(position);
            holder.bind(lang, position);
        }
    }


    /**
     * Keeps the given list object itself and redraws every row; a null list gives zero items
     * through getItemCount.
     */
    public void setLangDataList(List langDataList) {
        this.langDataList = langDataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return langDataList != null ? langDataList.size() : 0;
    }


    public void setOnLangItemSelectedListener(OnLangItemSelectedListener listener) {
        this.onLangItemSelectedListener = listener;
    }

    // ViewHolder类
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_ai_lang;
        AppCompatImageView iv_selected_flag;
        TextView tv_lang_item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_ai_lang = itemView.findViewById(R.id.ll_ai_lang);
            iv_selected_flag = itemView.findViewById(R.id.iv_selected_flag);
            tv_lang_item = itemView.findViewById(R.id.tv_lang_item);
        }


        public void bind(String lang, int position) {
            // 设置文字、选中状态和颜色背景
            tv_lang_item.setText(lang);
            setItemSelected(selectedIndex == position);
            // The click keeps the position from bind time, and this stays current because every
            // selection rebinds all rows.
            itemView.setOnClickListener(v -> {
                selectItem(position, v);
            });

            //按深色模式加载颜色
            boolean api = DocManager.getActiveDocument() != null && DarkConst.isDarkMode();
            tv_lang_item.setTextColor(AppConfig.getColor(api ? R.color.ai_lang_item_dark : R.color.ai_lang_item));


            ll_ai_lang.setBackgroundResource(api ? R.drawable.bg_ai_lang_item_selector_dark : R.drawable.bg_ai_lang_item_selector);

        }

        private void selectItem(int position, View view) {
            selectedIndex = position;
            setItemSelected(true);
            // Rebinding all rows is what clears the old selection flag, since each holder only
            // knows its own position.
            AiLangAdapter.this.notifyDataSetChanged();

            if (onLangItemSelectedListener != null) {
                onLangItemSelectedListener.onItemSelected(selectedIndex);
            }
        }


        public void setItemSelected(boolean selected) {
            itemView.setSelected(selected);
            iv_selected_flag.setSelected(selected);
            tv_lang_item.setSelected(selected);
        }
    }

    public interface OnLangItemSelectedListener {
        void onItemSelected(int position);
    }
}
