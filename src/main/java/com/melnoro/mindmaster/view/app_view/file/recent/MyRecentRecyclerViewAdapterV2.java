/*
 * Shows a list of recent map files, highlights each match of the search text in file names, and
 * lets the user pick several rows in a select mode. The adapter keeps its own copy of the files in
 * mValues and records picked rows by adapter position in selectPositions. isSelectMode decides
 * whether each row shows its selection flag. A long press enters select mode through
 * setSelectMode; after that, taps toggle rows and report the picked files to OnListRecentListener
 * in list order, while outside select mode a tap reports the single file. Full binds redraw name,
 * date and selection state, while a Boolean payload redraws only the selection state.
 */
package com.melnoro.mindmaster.view.app_view.file.recent;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.file.BaseFileAdapter;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyRecentRecyclerViewAdapterV2 extends BaseFileAdapter<MyRecentRecyclerViewAdapterV2.ViewHolder> {

    /**
     * Filled once in the constructor from the caller's items, so later changes to the caller's
     * list are not seen here.
     */
    private List<CloudMapFileVO> mValues = new ArrayList<>();
    /**
     * Adapter positions of the picked rows, used as indexes into mValues and sorted ascending
     * after each tap so the reported files follow list order.
     */
    private List<Integer> selectPositions = new ArrayList<>();
    private OnListRecentListener mListener;
    float dpi;
    boolean isSelectMode;
    /**
     * An empty value turns highlighting off, since the match loop in bindItemViewHolder runs only
     * while this is non-empty.
     */
    String searchText = "";

    public MyRecentRecyclerViewAdapterV2(Context context, List<CloudMapFileVO> items, OnListRecentListener listener) {
        mValues.addAll(items);
        mListener = listener;
        dpi = DensityUtil.getDensity(context);
    }


    @Override
    public void bindItemViewHolder(@NonNull MyRecentRecyclerViewAdapterV2.ViewHolder holder, int position) {
        // Only the first row gets a top margin. Every other row is reset to zero because a
        // recycled view keeps the margin of the row it showed before.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (position == 0) {
            layoutParams.topMargin = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.width_size_default_12);
        } else {
            layoutParams.topMargin = 0;
        }

        SpannableString spannableString = new SpannableString(mValues.get(position).getFileDisplayName());
        //设置字体前景色
        @ColorInt int color = AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_default);
        // The size span reuses the view's current text size, so matched text changes colour but
        // keeps its size.
        @Px int textSize = (int) holder.tv_recent_name.getTextSize();
        int currIndex = 0;
        // highlight every occurrence of the search text
        while (!TextUtils.isEmpty(searchText)) {
            // Each search resumes after the previous match, so matches never overlap. For the name
            // "aaa" and the search "aa", one match is found at 0; the next search starts at 2,
            // returns -1 and ends the loop.
            currIndex = spannableString.toString().indexOf(searchText, currIndex);
            if (currIndex <= -1) break;
            spannableString.setSpan(new ForegroundColorSpan(color), currIndex, currIndex + searchText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(textSize), currIndex, currIndex + searchText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            currIndex = currIndex + searchText.length();
        }
        holder.tv_recent_name.setText(spannableString);
        holder.tv_recent_date.setText(mValues.get(position).openedAt);

        // Both branches set the flag and the background, since a recycled view may still show the
        // state of another row.
        if (isSelectMode) {
            holder.iv_cloud_file_ope_flags.setVisibility(View.VISIBLE);
            if (selectPositions.contains(position)) {
                holder.iv_cloud_file_ope_flags.setImageResource(R.drawable.vector_select);
            } else {
                holder.iv_cloud_file_ope_flags.setImageResource(R.drawable.vector_no_select);
            }
            holder.itemView.setBackgroundColor(AppConfig.getColor(selectPositions.contains(position) ? com.melnoro.edbean.R.color.fill_color_f4f8f7 : com.melnoro.edbean.R.color.fill_color_ffffff));
        } else {
            holder.itemView.setBackgroundColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_ffffff));
            holder.iv_cloud_file_ope_flags.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindItemWithPayloads(@NonNull MyRecentRecyclerViewAdapterV2.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payloads the call is handed to the base class's onBindViewHolder. Otherwise only
        // a Boolean first payload is acted on: it redraws the selection flag and background and
        // leaves name and date untouched.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {

            if (payloads.get(0) instanceof Boolean) {
                if (isSelectMode) {
                    holder.iv_cloud_file_ope_flags.setVisibility(View.VISIBLE);
                    if (selectPositions.contains(position)) {
                        holder.iv_cloud_file_ope_flags.setImageResource(R.drawable.vector_select);
                    } else {
                        holder.iv_cloud_file_ope_flags.setImageResource(R.drawable.vector_no_select);
                    }
                    holder.itemView.setBackgroundColor(AppConfig.getColor(selectPositions.contains(position) ? com.melnoro.edbean.R.color.fill_color_f4f8f7 : com.melnoro.edbean.R.color.fill_color_ffffff));
                } else {
                    holder.itemView.setBackgroundColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_ffffff));
                    holder.iv_cloud_file_ope_flags.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recent_file, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Caches the row's views and wires its long-press and tap handlers, which read the adapter's
     * mode, selection and listener when the event fires.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public AppCompatImageView iv_recent_thumbnail;
        public AppCompatImageView iv_cloud_file_ope_flags;
        public TextView tv_recent_name;
        public TextView tv_recent_date;
        ConstraintLayout constraint_recent;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            constraint_recent = view.findViewById(R.id.constraint_recent);
            iv_recent_thumbnail = view.findViewById(R.id.iv_recent_thumbnail);
            iv_cloud_file_ope_flags = view.findViewById(R.id.iv_cloud_file_ope_flags);
            tv_recent_name = view.findViewById(R.id.tv_recent_name);
            tv_recent_date = view.findViewById(R.id.tv_recent_date);

            constraint_recent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only a long press outside select mode enters it, picking this row alone and
                    // reporting a one-file list. The event is consumed either way, so the tap
                    // handler does not also run.
                    if (!isSelectMode && mListener != null) {
                        setSelectMode(true, getLayoutPosition());
                        List<CloudMapFileVO> singleList = new ArrayList<>();
                        singleList.add(mValues.get(getLayoutPosition()));
                        mListener.onMultiSelect(singleList);

                        return true;
                    }
                    return true;
                }
            });

            constraint_recent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = getLayoutPosition();
                    if (mListener != null) {
                        if (isSelectMode) {
                            // A tap toggles this row's membership in the pick list and updates the
                            // flag and background directly, without a rebind.
                            if (selectPositions.contains(getLayoutPosition())) {
                                for (int i = 0; i < selectPositions.size(); i++) {
                                    if (selectPositions.get(i) == getLayoutPosition()) {
                                        // remove(int) removes by index, so the loop first finds
                                        // the index of the matching position. For [1, 4] and a tap
                                        // on row 4, i is 1 and 4 is removed, leaving [1].
                                        selectPositions.remove(i);
                                        iv_cloud_file_ope_flags.setImageResource(R.drawable.vector_no_select);
                                        view.setBackgroundColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_ffffff));
                                        break;
                                    }
                                }
                            } else {
                                selectPositions.add(getLayoutPosition());
                                iv_cloud_file_ope_flags.setImageResource(R.drawable.vector_select);
                                view.setBackgroundColor(AppConfig.getColor(com.melnoro.edbean.R.color.fill_color_f4f8f7));
                            }
                            // Positions are appended in tap order, so sorting keeps the reported
                            // files in list order.
                            Collections.sort(selectPositions, new Comparator<Integer>() {
                                @Override
                                public int compare(Integer integer, Integer t1) {
                                    return integer.compareTo(t1);
                                }
                            });

                            // Every tap reports the full current pick list, which is empty when
                            // the tap removed the last picked row.
                            List<CloudMapFileVO> selectFileList = new ArrayList<>();
                            for (int i = 0; i < selectPositions.size(); i++) {
                                selectFileList.add(mValues.get(selectPositions.get(i)));
                            }
                            mListener.onMultiSelect(selectFileList);
                        } else {
                            // Outside select mode a tap reports just this file and its position.
                            mListener.onItemClick(mValues.get(pos), pos);
                        }
                    }
                }
            });

        }
    }

    @Override
    public int getDataCount() {
        return mValues.size();
    }

    /**
     * Receives the picked files after each selection change, and single files from taps outside
     * select mode.
     */
    public interface OnListRecentListener {
        void onMultiSelect(List<CloudMapFileVO> selectList);

        void onItemClick(CloudMapFileVO item, int pos);
    }


    public void setSelectMode(boolean selectMode, int pos) {
        // Turning the mode on with a non-negative position resets the pick list to that row alone.
        // Turning it off, or passing a negative position, leaves the list as it was, though rows
        // hide their flags while the mode is off.
        if (selectMode && pos >= 0) {
            selectPositions.clear();
            selectPositions.add(pos);
        }

        isSelectMode = selectMode;
        // Rebinds every row so each shows or hides its flag for the new mode.
        this.notifyDataSetChanged();
    }

}
