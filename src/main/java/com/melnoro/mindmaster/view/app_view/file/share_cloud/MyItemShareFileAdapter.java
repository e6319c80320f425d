/*
 * Lists shared files in a RecyclerView, showing each file's title, formatted update time, view
 * count and like count, and highlighting each occurrence of searchText in the title. clickPosition
 * holds the single selected row, or -1 for none. While any row is selected, every row hides its
 * count rows, and the selected row gets a tinted background and an operation flag. The tap and
 * long-press handlers in ViewHolder change clickPosition, rebind the whole list and report the new
 * position to the listener; clickMode decides what a tap may do.
 */
package com.melnoro.mindmaster.view.app_view.file.share_cloud;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.data.EDShareFile;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.file.BaseFileAdapter;
import com.melnoro.mindmaster.view.base.AppConfig;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MyItemShareFileAdapter extends BaseFileAdapter<MyItemShareFileAdapter.ViewHolder> {

    /**
     * -1 means no row is selected; any other value is a layout position.
     */
    private int clickPosition = -1;
    /**
     * The adapter owns this list; setFileList copies entries into it.
     */
    private List<EDShareFile> mValues = new ArrayList<>();
    private final OnListShareFileInteractionListener mListener;
    /**
     * Read by both click handlers: when true, a tap toggles selection; when false, a tap only
     * moves an existing selection.
     */
    boolean clickMode;
    /**
     * An empty value disables highlighting in bindItemViewHolder.
     */
    String searchText = "";

    public MyItemShareFileAdapter(OnListShareFileInteractionListener listener) {
        mListener = listener;
    }

    public void setFileList(List<EDShareFile> fileList) {
        // Clears and refills the same list instance, so later changes to the caller's list do not
        // reach the adapter.
        mValues.clear();
        mValues.addAll(fileList);
        notifyDataSetChanged();
    }

    @Override
    public void bindItemViewHolder(ViewHolder holder, int position) {
        RecyclerView.LayoutParams ll = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Only the first row gets the top gap. Other rows reset it to 0 because a recycled holder
        // may still carry row 0's margin.
        if (position == 0) {
            ll.topMargin = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.width_size_default_12);
        } else {
            ll.topMargin = 0;
        }
        String name = mValues.get(position).getTitle();


        // A null or empty title becomes "", so the SpannableString is never built from null.
        name = TextUtils.isEmpty(name) ? "" : new String(name.getBytes(), StandardCharsets.UTF_8);
        SpannableString spannableString = new SpannableString(name);
        int startIndex = 0;
        // Finds every non-overlapping match, resuming the search past the end of each hit. For
        // example, title "abab" with searchText "ab" gets spans at 0–2 and 2–4; then indexOf
        // returns -1 and the loop breaks.
        while (!TextUtils.isEmpty(searchText)) {
            startIndex = spannableString.toString().indexOf(searchText, startIndex);
            if (startIndex > -1) {
                spannableString.setSpan(new ForegroundColorSpan(
                                holder.itemView.getContext().getResources().getColor(com.melnoro.edbean.R.color.fill_color_default)),
                        startIndex, startIndex + searchText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // Each match is also set to 16 dp text size; the true argument makes the size
                // density-independent.
                spannableString.setSpan(new AbsoluteSizeSpan(16, true), startIndex, startIndex + searchText.length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                startIndex += searchText.length();
            } else {
                break;
            }
        }

        holder.item_share_file_name.setText(spannableString);

        holder.item_share_file_expired_space.setText(mValues.get(position).getFormattedUpdatedAt());

        String view_num_default = holder.itemView.getContext().getString(com.melnoro.edbean.R.string.item_share_view_num);
        // Counts below 999 show the number, and 999 or more show a fixed resource string. For
        // example, pv 998 shows "998", while pv 1000 shows the resource text.
        String view_num = mValues.get(position).getPv() < 999 ? mValues.get(position).getPv() + "" : view_num_default;
        holder.item_share_file_view_num.setText(view_num);

        String yesNumDefault = holder.itemView.getContext().getString(com.melnoro.edbean.R.string.item_share_view_num);
        String yesNumCount = mValues.get(position).getLike() < 999 ? mValues.get(position).getLike() + "" : yesNumDefault;
        holder.item_share_file_yes_num.setText(yesNumCount);

        // The full bind derives the highlight from clickPosition, so a recycled row never keeps
        // another row's background.
        if (clickPosition == position) {
            holder.itemView.setBackgroundColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_f4f8f7));
            holder.iv_cloud_file_ope_flags.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setBackgroundColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_ffffff));
            holder.iv_cloud_file_ope_flags.setVisibility(View.GONE);
        }
        // Any selection hides the view and like count rows on every row, not only the selected
        // one.
        holder.item_share_ll_view_num.setVisibility(clickPosition > -1 ? View.GONE : View.VISIBLE);
        holder.item_share_ll_yes_num.setVisibility(clickPosition > -1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void bindItemWithPayloads(ViewHolder holder, int position, List payloads) {
        // Partial bind: expects the first payload to be a Boolean saying whether this row is
        // selected. It sets the same views the full bind sets for that state and leaves the texts
        // alone.
        boolean b = (boolean) payloads.get(0);
        if (b) {
            holder.itemView.setBackgroundColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_f4f8f7));
            holder.iv_cloud_file_ope_flags.setVisibility(View.VISIBLE);
            holder.item_share_ll_view_num.setVisibility(View.GONE);
            holder.item_share_ll_yes_num.setVisibility(View.GONE);
        } else {
            holder.itemView.setBackgroundColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_ffffff));
            holder.iv_cloud_file_ope_flags.setVisibility(View.GONE);
            holder.item_share_ll_view_num.setVisibility(View.VISIBLE);
            holder.item_share_ll_yes_num.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_share_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getDataCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout item_share_ll_yes_num;
        public TextView item_share_file_name;
        public TextView item_share_file_expired_space;
        public TextView item_share_file_view_num;
        public TextView item_share_file_yes_num;
        public AppCompatImageView iv_cloud_file_ope_flags;
        public LinearLayout item_share_ll_view_num;

        public ViewHolder(View view) {
            super(view);
            item_share_ll_yes_num = view.findViewById(R.id.item_share_ll_yes_num);
            item_share_file_name = view.findViewById(R.id.item_share_file_name);
            item_share_file_expired_space = view.findViewById(R.id.item_share_file_expired_space);
            item_share_file_view_num = view.findViewById(R.id.item_share_file_view_num);
            item_share_file_yes_num = view.findViewById(R.id.item_share_file_yes_num);
            iv_cloud_file_ope_flags = view.findViewById(R.id.iv_cloud_file_ope_flags);
            item_share_ll_view_num = view.findViewById(R.id.item_share_ll_view_num);

            // Every selection change calls notifyDataSetChanged, so the old row, the new row and
            // the count rows on all others rebind together.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the row as it is currently laid out, which is the
                    // kind of position clickPosition stores.
                    boolean isCurrentPosition = clickPosition == getLayoutPosition();
                    if (!clickMode) {
                        // outside click mode a tap only moves an existing selection to another item
                        if (clickPosition != -1 && !isCurrentPosition) {
                            MyItemShareFileAdapter adapter = getAdapter();
                            if (adapter.clickMode && isCurrentPosition) {
                                clickPosition = -1;
                            } else {
                                clickPosition = getLayoutPosition();
                            }

                            notifyDataSetChanged();

                            if (mListener != null) {
                                mListener.onShareFileClick(clickPosition);
                            }
                        }
                    } else {
                        // In click mode, a tap on the selected row clears the selection (-1) and a
                        // tap elsewhere selects that row; the listener receives either value.
                        MyItemShareFileAdapter adapter = getAdapter();
                        if (adapter.clickMode && isCurrentPosition) {
                            clickPosition = -1;
                        } else {
                            clickPosition = getLayoutPosition();
                        }
                        notifyDataSetChanged();
                        if (mListener != null) {
                            mListener.onShareFileClick(clickPosition);
                        }
                    }

                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // In click mode a long-press toggles like a tap. Otherwise it selects the
                    // pressed row, and pressing the already-selected row changes nothing.
                    boolean isCurrentPosition = clickPosition == getLayoutPosition();
                    MyItemShareFileAdapter adapter = getAdapter();
                    if (adapter.clickMode) {
                        clickPosition =  isCurrentPosition ? -1 : getLayoutPosition();
                    } else {
                        if (isCurrentPosition) {
                            // Returning true consumes the press without rebinding or notifying the
                            // listener.
                            return true;
                        }
                        clickPosition = getLayoutPosition();
                    }

                    // Returning true below also consumes this long-press, so no tap is delivered
                    // after it.
                    notifyDataSetChanged();
                    if (mListener != null) {
                        mListener.onShareFileClick(clickPosition);
                    }
                    return true;
                }
            });
        }

        /**
         * Lets the inner listeners read the enclosing adapter's clickMode.
         */
        final MyItemShareFileAdapter getAdapter() {
            return MyItemShareFileAdapter.this;

        }
    }

    /**
     * Receives the new clickPosition after each selection change, which is -1 when the selection
     * was cleared.
     */
    public interface OnListShareFileInteractionListener {
        void onShareFileClick(int clickPosition);
    }
}
