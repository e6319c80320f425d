/*
 * Shows recent search keywords as tappable, deletable tags and keeps that list in step with a
 * SearchFileModel shared at activity scope. onFragmentCreated fetches the model and listens to
 * searchEvent, putting each new keyword at the front of historySearch. onCreateView inflates the
 * binding and runs initViews, which reads the model, so the model must already be set by then.
 * Every change follows the same path: edit historySearch in place, rebuild the tags with
 * refreshHistoryTags, then write the whole list back with saveHistory, which onStop also calls.
 * Tapping a tag sends its text back to the model to search again.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.FragmentSearchHistoryBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;

import java.util.List;

/**
 * 搜索历史
 */
public class SearchHistoryFragment extends EDBaseFragment {

    FragmentSearchHistoryBinding binding;
    /**
     * Newest keyword first. Loaded from the model in initViews, or by the searchEvent observer if
     * that fires first, and edited in place by every handler below.
     */
    List<String> historySearch;
    /**
     * Pixel width used to cap each tag's text; set in onAttach and updated in
     * onConfigurationChanged.
     */
    int screenWidth;
    SearchFileModel searchFileModel;
    /**
     * Cap on stored keywords: adding an eleventh drops the last, oldest entry.
     */
    int Search_SearchItemCount=10;

    /**
     * Throws away all tag views and inflates one per entry of historySearch, in list order, so
     * calling it again never duplicates tags.
     */
    public final void refreshHistoryTags() {
        binding.llHistoryTags.removeAllViews();
        if (historySearch.size() > 0) {
            binding.constraintHistoryTitle.setVisibility(View.VISIBLE);
            binding.llHistoryTags.setVisibility(View.VISIBLE);
            binding.stubEmptyState.setVisibility(View.GONE);
        } else {
            binding.constraintHistoryTitle.setVisibility(View.GONE);
            binding.stubEmptyState.setVisibility(View.VISIBLE);
            // With nothing to show, no tags are inflated and the container's top margin is left as
            // it was.
            return;
        }

        for (int i = 0; i < historySearch.size(); i++) {
            // Text gets the screen width less 78dp. For example, if 78dp comes to 234px on a
            // 1080px screen, a tag's text may be at most 846px wide.
            int tagContentWith = screenWidth - DensityUtil.dp2px(getContext(), 78);
            String text = historySearch.get(i);
            // Inflated against the container but not attached, so it can get the parent's layout
            // params; it is added at the end of the loop.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_search_listory_tag, binding.llHistoryTags, false);
            TextView textView = itemView.findViewById(R.id.tv_tag_text);
            textView.setText(text);
            AppCompatImageView deleteView = itemView.findViewById(R.id.iv_delete_tag);
            textView.setMaxWidth(tagContentWith);

            // Width always wraps the text and height is fixed to the 36 dimension, whether or not
            // inflation supplied params.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            int height = (int) getResources().getDimension(R.dimen.width_size_default_36);
            if (layoutParams == null) {
                layoutParams  =
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            }else {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = height;
            }
            itemView.setLayoutParams(layoutParams);

            // The handler captures this tag's own textView and itemView, so it removes just this
            // entry.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //移除项目，刷新布局
                    historySearch.remove(textView.getText().toString());
                    // remove(Object) drops only the first string equal to the tag's text.
                    binding.llHistoryTags.removeView(itemView);
                    // Once the last tag is gone the top margin goes back to 0, so the empty row
                    // takes no space.
                    if (binding.llHistoryTags.getChildCount() == 0) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.llHistoryTags.getLayoutParams();
                        if (layoutParams == null) {
                            layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        layoutParams.topMargin = 0;
                        binding.llHistoryTags.setLayoutParams(layoutParams);
                    }
                    if (historySearch.size() == 0) {
                        //没有历史数据，隐藏历史数据标题，显示空态页面
                        binding.constraintHistoryTitle.setVisibility(View.GONE);
                        binding.llHistoryTags.setVisibility(View.GONE);
                        binding.stubEmptyState.setVisibility(View.VISIBLE);
                    }
                    // Saved after each single delete, not only when the fragment stops.
                    saveHistory();
                }
            });

            // Uses the text captured when the tag was built; the tap neither reorders nor saves
            // the list here.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //通知 viewModel
                    searchFileModel.postSearchKeyword(text);
                    searchFileModel.postSearchHistory(text);
                    //埋点 点击
                    BaseStatisticsUtils.reportEventWithParam(
                            "search_click",
                            "search_type", "全局搜索-最近历史");
                }
            });


            // After each add the container keeps a 16dp top margin; params are set again only when
            // the margin differs, since setLayoutParams requests a new layout.
            binding.llHistoryTags.addView(itemView);
            ViewGroup.MarginLayoutParams
                    historyTagsLayoutParams = (ViewGroup.MarginLayoutParams) binding.llHistoryTags.getLayoutParams();
            int viewHeight = DensityUtil.dp2px(AppConfig.getApplication(), 16);
            if (historyTagsLayoutParams.topMargin != viewHeight) {
                historyTagsLayoutParams.topMargin = viewHeight;
                binding.llHistoryTags.setLayoutParams(historyTagsLayoutParams);
            }
        }
    }

    /**
     * Hands the whole current list to the model; called after each edit and from onStop.
     */
    public void saveHistory() {
        searchFileModel.saveSearchHistoryTags(historySearch);
    }

    @Override
    public void initViews() {
        binding.llHistoryTags.setChildPadding(DensityUtil.dp2px(getContext(), 12));
        binding.stubEmptyState.setState(8);

        // Needs searchFileModel, so onFragmentCreated must have run before the view is created.
        historySearch = searchFileModel.getSearchHistoryTags();
        refreshHistoryTags();

        // Clears the same list in place, so the rebuild shows the empty state and the saved list
        // becomes empty.
        binding.ivClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                historySearch.clear();
                refreshHistoryTags();
                saveHistory();
            }
        });
    }

    @Override
    public void onFragmentCreated() {
        // Scoping to the activity gives this fragment the same SearchFileModel instance as other
        // users of that activity's provider.
        searchFileModel =
                new ViewModelProvider(getActivity()).get(SearchFileModel.class);

        // The fragment is the owner, so this observer is removed when the fragment is destroyed.
        // historySearch is still loaded lazily below.
        searchFileModel.searchEvent
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        // The event may arrive before initViews has loaded the list.
                        if (historySearch == null) {
                            historySearch = searchFileModel.getSearchHistoryTags();
                        }
                        // Empty text is ignored, and a keyword already in the list stays where it
                        // is instead of moving to the front.
                        if (TextUtils.isEmpty(s) || historySearch.contains(s)) {
                            return;
                        }
                        // With the cap of 10, a full list gets the new keyword at index 0 and
                        // becomes 11 long, and the entry now at index 10 is dropped.
                        historySearch.add(0, s);
                        if (historySearch.size() > Search_SearchItemCount) {
                            historySearch.remove(historySearch.size() - 1);
                        }

                        refreshHistoryTags();

                        saveHistory();
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // screenWidthDp is converted back to pixels; tags already on screen keep their old max
        // width until refreshHistoryTags runs again.
        screenWidth = DensityUtil.dp2px(getContext(), newConfig.screenWidthDp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Not attached to the container, as the framework adds the returned root; initViews runs
        // first so the tags are in place at first display.
        binding = FragmentSearchHistoryBinding.inflate(inflater, container, false);
        initViews();
        return binding.getRoot();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Writes the list once more whenever the fragment stops.
        saveHistory();
    }

}
