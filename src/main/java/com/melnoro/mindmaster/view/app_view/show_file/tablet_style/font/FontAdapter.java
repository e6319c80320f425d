/*
 * Shows font families as rows, each with a localized name, a divider and a check mark on the row
 * whose name matches the selected font name. The owner passes the list to the constructor, then
 * sets the selected name and a click listener. Rows read both through the static getters each time
 * they bind or are clicked, so a new selection appears only after the owner calls a notify method.
 * Clicking the row that is already selected does nothing.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style.font;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.FontManager;
import com.melnoro.mindmaster.databinding.ItemFontBinding;
import com.melnoro.mindmaster.view.base.AppConfig;

import java.util.List;

class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> {

    private List<FontManager.FontFamily> data;
    private OnItemClickListener onItemClickListener;
    /**
     * Compared with each item's name by TextUtils.equals, so a null selection matches only an item
     * whose name is also null.
     */
    private String selectedFontName;

    public FontAdapter(List<FontManager.FontFamily> data) {
        this.data = data;
    }

    public interface OnItemClickListener {
        void onItemClick(FontManager.FontFamily item, int position);
    }

    @NonNull
    @Override
    public FontAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ItemFontBinding binding = ItemFontBinding.inflate(inflater, parent, false);
        return new FontAdapter.ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull FontAdapter.ViewHolder holder, int position) {
        holder.bind(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound against it.
        return data == null ? 0 : data.size();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        onItemClickListener = l;
    }

    public void setSelectedFontName(String fontName) {
        selectedFontName = fontName;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ItemFontBinding mbinding;

        public ViewHolder(ItemFontBinding binding) {
            super(binding.getRoot());
            mbinding = binding;
        }

        public void bind(FontManager.FontFamily item, int position) {
            // The divider is removed under the last row only. With five fonts, position 4 equals
            // getItemCount() - 1 and gets GONE, while positions 0 to 3 stay VISIBLE.
            mbinding.viewLine.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

            mbinding.tvFontName.setText(AppConfig.getLocalizedString(FontManager.getInstance().getFontNameResId(item.getName())));

            if (TextUtils.equals(getSelectedFontName(FontAdapter.this), item.getName())) {
                mbinding.ivFontSelected.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the check mark's space in the layout on
                // unselected rows too.
                mbinding.ivFontSelected.setVisibility(View.INVISIBLE);
            }

            // The item and position are captured at bind time and passed unchanged to the
            // listener.
            itemView.setOnClickListener(v -> onItemClicked(item, position, v));
        }

        private void onItemClicked(FontManager.FontFamily item, int position, View v) {
            // Choosing the current font again stops here, so the listener fires only when the
            // selection changes.
            if (TextUtils.equals(getSelectedFontName(FontAdapter.this), item.getName())) {
                return;
            }
            if (getOnItemClickListener(FontAdapter.this) != null) {
                getOnItemClickListener(FontAdapter.this).onItemClick(item, position);
            }
        }
    }

    public static String getSelectedFontName(FontAdapter adapter) {
        return adapter.selectedFontName;
    }

    public static OnItemClickListener getOnItemClickListener(FontAdapter adapter) {
        return adapter.onItemClickListener;
    }
}
