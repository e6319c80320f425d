/*
 * Lists the active document's color themes as rows of ten accent swatches plus a name, and applies
 * the tapped theme to the active page. loadThemeColors fills the list and moves the highlight to
 * the page's current theme, whose 1-based ID maps to list position ID - 1. A tap passes position +
 * 1 to applyThemeColor, which records undo, changes the page's theme ID, relays out and refreshes
 * the page, and posts the theme to the view model. setContentWidth should run before binding,
 * since swatch widths derive from itemWidth; setDarkMode rebinds every row with the dark or light
 * selector and text color.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.action.ThemeAction;
import com.melnoro.edbean.edobject.theme.EDThemeColor;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;

import java.util.ArrayList;
import java.util.List;

public class ThemeColorAdapter extends RecyclerView.Adapter<ThemeColorAdapter.ViewHolder> {

    int contentWidth;
    /**
     * Width left for the swatch row after two fixed dimensions are taken from contentWidth; it
     * stays 0 until setContentWidth is called.
     */
    int itemWidth;
    ShowMindFileViewModel viewModel;
    boolean isDarkMode;

    private List<EDThemeColor> themeColors = new ArrayList<>();
    /**
     * List position of the highlighted row, -1 until one is highlighted; changed only through
     * updateSelectPosition.
     */
    private int selectPosition = -1;

    public ThemeColorAdapter(ShowMindFileViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_page_theme_color, parent, false);
        return new ViewHolder(inflate);
    }

    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
        // Say contentWidth is 600 px and the two dimensions resolve to 100 and 40 px: itemWidth
        // becomes 600 - 100 - 40 = 460, computed in float and truncated once at the end.
        this.itemWidth = (int) ((contentWidth - AppConfig.getDimension(R.dimen.width_size_default_122)) - AppConfig.getDimension(R.dimen.width_size_default_36));
    }

    public void setDarkMode(boolean isDarkMode) {
        this.isDarkMode = isDarkMode;
        notifyDataSetChanged();
    }

    /**
     * Does nothing when the position is unchanged. Otherwise the old row and the new row are each
     * notified with a payload: moving from 1 to 4 while loading sends 2 to row 1 and 3 to row 4,
     * and without loading it sends 0 and 1. The payload overload of onBindViewHolder is not
     * overridden, so both rows are fully rebound against the new selectPosition.
     */
    public void updateSelectPosition(int position, boolean isLoading) {
        if (selectPosition != position) {
            // payload: bit 1 carries the flag, bit 0 marks the newly selected item
            int i = isLoading ? 1 : 0;
            if (selectPosition >= 0)
                notifyItemChanged(selectPosition, (i << 1) | 0);
            this.selectPosition = position;
            notifyItemChanged(selectPosition, (i << 1) | 1);
        }
    }


    public void loadThemeColors() {
        // Cleared before any check, so with no active document or page the list is left empty.
        themeColors.clear();
        EDDocument EDDocument = DocManager.getActiveDocument();
        if (EDDocument == null || EDDocument.getDocAider().getActivePage() == null) {
            return;
        }
        EDPage activePage = EDDocument.getDocAider().getActivePage();
        if (themeColors.size() == 0) {
            themeColors.addAll(EDDocument.getThemeManager().getColorThemes().getThemeColors());
            notifyDataSetChanged();
        }
        // Theme IDs are 1-based, so an ID of 3 highlights list position 2; passing false makes the
        // payload's flag bit 0.
        updateSelectPosition(activePage.getTheme().getClrThemeID() - 1, false);
    }


    @Override
    public int getItemCount() {
        return themeColors.size();
    }

    public void applyThemeColor(int position, boolean showDialog) {
        final EDDocument EDDocument = DocManager.getActiveDocument();
        if (EDDocument == null || EDDocument.getDocAider().getActivePage() == null)
            return;
        EDPage edThemePage = EDDocument.getDocAider().getActivePage();
        // Pages with more than 1000 children start the view model's loading indicator before the
        // relayout below.
        if (edThemePage.getChildCount() > 1000) {
            viewModel.startLoading();
        }
        // position here is a theme ID, not a list index; the row tap passes layout position + 1,
        // so the third row (position 2) asks for theme 3.
        EDThemeColor edThemeColor = edThemePage.getDocument().getThemeManager().getColorTheme(position);
        if (edThemeColor == null) {
            return;
        }
        // Tapping the theme already applied returns before any undo entry or relayout is made.
        if (edThemePage.getTheme().getClrThemeID() == edThemeColor.getId())
            return;
        BoardEventHelper.getInstance().trackVisionEditClick("\u6837\u5f0f", null, null, null, edThemeColor.getName());
        // The undo action is created and pushed while the page still carries its old theme ID. The
        // new ID is then stored, and updatePageLayout receives getRainbow() and the showDialog
        // flag before the view is refreshed.
        ThemeAction action = new ThemeAction(edThemePage, 1);
        edThemePage.getActionManager().pushUndo(action);
        edThemePage.getTheme().setClrThemeID(position);
        edThemePage.updatePageLayout(edThemePage.getTheme().getRainbow(), showDialog);
        edThemePage.getDocument().getDocAider().refreshView();

        // postValue hands the theme to observers on the main thread after this method returns; the
        // highlight is not moved here, since only updateSelectPosition moves it.
        viewModel.getThemeColor().postValue(edThemeColor);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EDThemeColor themeColor = themeColors.get(position);
        // getAccentColors must hold at least ten entries, one per swatch card, or the indexing
        // below throws ArrayIndexOutOfBoundsException.
        int[] colors = themeColor.getAccentColors();
        holder.view1.setCardBackgroundColor(colors[0]);
        holder.view2.setCardBackgroundColor(colors[1]);
        holder.view3.setCardBackgroundColor(colors[2]);
        holder.view4.setCardBackgroundColor(colors[3]);
        holder.view5.setCardBackgroundColor(colors[4]);
        holder.view6.setCardBackgroundColor(colors[5]);
        holder.view7.setCardBackgroundColor(colors[6]);
        holder.view8.setCardBackgroundColor(colors[7]);
        holder.view9.setCardBackgroundColor(colors[8]);
        holder.view10.setCardBackgroundColor(colors[9]);
        holder.tv_color.setText(themeColor.getName());
        holder.view_bg.setSelected(selectPosition == position);
        holder.view_bg.setBackgroundResource(isDarkMode ? R.drawable.selector_theme_color_dark : R.drawable.selector_theme_color);
        holder.tv_color.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_eef0f2 : com.melnoro.edbean.R.color.fill_color_333333));

        // The ten swatches share what is left of itemWidth after the fixed w2 and w3 parts and
        // nine gaps of with10 are removed. Say itemWidth is 460, w2 is 75, w3 is 10 and with10 is
        // 1: 460 - 75 - 10 - 9 = 366, and 366 / 10 gives 36 px per swatch, with integer division
        // dropping the remainder of 6.
        int with10 = (int) AppConfig.getDimension(R.dimen.width_size_default_1);
        int w2 = (int) AppConfig.getDimension(R.dimen.width_size_default_75);
        int w3 = (int) AppConfig.getDimension(R.dimen.width_size_default_10);
        int w1 = itemWidth - w2 - w3 - 9 * with10;
        w1 = w1 / 10;
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        ConstraintLayout.LayoutParams itemLayoutParams = (ConstraintLayout.LayoutParams) holder.view_bg.getLayoutParams();
        itemLayoutParams.height = (int) AppConfig.getDimension(R.dimen.width_size_default_40);

        // The first swatch gets no left margin, and each of the other nine is offset by with10,
        // giving the nine gaps counted in w1.
        ConstraintLayout.LayoutParams lp1 = (ConstraintLayout.LayoutParams) holder.view1.getLayoutParams();
        lp1.width = w1;
        ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) holder.view2.getLayoutParams();
        lp2.width = w1;
        lp2.leftMargin = with10;
        ConstraintLayout.LayoutParams lp3 = (ConstraintLayout.LayoutParams) holder.view3.getLayoutParams();
        lp3.width = w1;
        lp3.leftMargin = with10;
        ConstraintLayout.LayoutParams lp4 = (ConstraintLayout.LayoutParams) holder.view4.getLayoutParams();
        lp4.width = w1;
        lp4.leftMargin = with10;
        ConstraintLayout.LayoutParams lp5 = (ConstraintLayout.LayoutParams) holder.view5.getLayoutParams();
        lp5.width = w1;
        lp5.leftMargin = with10;
        ConstraintLayout.LayoutParams lp6 = (ConstraintLayout.LayoutParams) holder.view6.getLayoutParams();
        lp6.width = w1;
        lp6.leftMargin = with10;
        ConstraintLayout.LayoutParams lp7 = (ConstraintLayout.LayoutParams) holder.view7.getLayoutParams();
        lp7.width = w1;
        lp7.leftMargin = with10;
        ConstraintLayout.LayoutParams lp8 = (ConstraintLayout.LayoutParams) holder.view8.getLayoutParams();
        lp8.width = w1;
        lp8.leftMargin = with10;
        ConstraintLayout.LayoutParams lp9 = (ConstraintLayout.LayoutParams) holder.view9.getLayoutParams();
        lp9.width = w1;
        lp9.leftMargin = with10;
        ConstraintLayout.LayoutParams lp10 = (ConstraintLayout.LayoutParams) holder.view10.getLayoutParams();
        lp10.width = w1;
        lp10.leftMargin = with10;
    }

    /**
     * Holds one row's background, its ten swatch cards in order and its name label. The tap
     * listener is set once here and reads the row's position at tap time, so it stays correct
     * after rows are rebound or moved.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View view_bg;
        public CardView view1;
        public CardView view2;
        public CardView view3;
        public CardView view4;
        public CardView view5;
        public CardView view6;
        public CardView view7;
        public CardView view8;
        public CardView view9;
        public CardView view10;
        public TextView tv_color;


        public ViewHolder(View inflate) {
            super(inflate);
            view_bg = inflate.findViewById(R.id.view_bg_portrait);
            view1 = (CardView) inflate.findViewById(R.id.view1);
            view2 = (CardView) inflate.findViewById(R.id.view2);
            view3 = (CardView) inflate.findViewById(R.id.view3);
            view4 = (CardView) inflate.findViewById(R.id.view4);
            view5 = (CardView) inflate.findViewById(R.id.view5);
            view6 = (CardView) inflate.findViewById(R.id.view6);
            view7 = (CardView) inflate.findViewById(R.id.view7);
            view8 = (CardView) inflate.findViewById(R.id.view8);
            view9 = (CardView) inflate.findViewById(R.id.view9);
            view10 = (CardView) inflate.findViewById(R.id.view10);
            tv_color = (TextView) inflate.findViewById(R.id.tv_color);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // theme color indices are 1-based
                    int position = getLayoutPosition();
                    applyThemeColor(position + 1, false);
                }
            });
        }
    }
}
