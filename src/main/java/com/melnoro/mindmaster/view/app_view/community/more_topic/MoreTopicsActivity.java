/*
 * Shows the community's albums in a grid and opens a topic's detail screen when a cover is tapped.
 * The activity's view model owns a presenter and the callback it reports to. initParams observes
 * that callback's album-list and cover-download events, and setupViews builds the grid and asks
 * for the album list. When the list arrives, albumList is refilled, the grid is redrawn, and each
 * cover missing from local storage is downloaded. Each finished download redraws the one matching
 * cell, whose bind reloads the cover from its local path.
 */
package com.melnoro.mindmaster.view.app_view.community.more_topic;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.data.EDAlbum;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.presenter.CommunityPresenter;
import com.melnoro.mindmaster.presenter.CommunityPresenterImpl;
import com.melnoro.mindmaster.presenter.callback.CommunityCallback;
import com.melnoro.mindmaster.view.app_view.community.topic_detail.TopicDetailActivity;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.Device;
import com.melnoro.util.RecyclerViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MoreTopicsActivity extends EDBaseActivity implements View.OnClickListener{

    RecyclerView recycler_more_topic;
    GridLayoutManager layoutManager;
    private MoreTopicsViewModel viewModel;
    /**
     * Span count of the grid, with portrait first: 1 or 2 on phones and 2 or 4 on tablets. It is
     * set in setupViews and again in onConfigurationChanged.
     */
    private int column;

    /**
     * setupViews calls loadAlbums through this accessor, so viewModel must already be assigned by
     * initParams when setupViews runs.
     */
    public static MoreTopicsViewModel getViewModel(MoreTopicsActivity activity){
        return activity.viewModel;
    }

    /**
     * Holds the presenter together with the callback it was built with, so every load it starts
     * reports to the same callback whose events the activity observes. It is obtained through
     * ViewModelProvider, so the instance outlives an activity recreated by a configuration change.
     */
    public static class MoreTopicsViewModel extends AndroidViewModel {

        private final CommunityCallback communityCallback = new CommunityCallback();
        private final CommunityPresenter communityPresenter = new CommunityPresenterImpl(communityCallback);

        public MoreTopicsViewModel(@NonNull Application application) {
            super(application);
        }

        /**
         * Static accessor that initParams uses to reach the callback's album and download events.
         */
        public static CommunityCallback getCallback(MoreTopicsViewModel viewModel){
            return viewModel.communityCallback;
        }

        public void loadAlbums(){
            communityPresenter.loadAlbums();
        }

        public void downloadAlbum(String url, String localUrl){
            communityPresenter.downloadAlbumFile(url, localUrl);
        }

    }

    @Override
    public void initParams() {
        // Must come before the two observers below, which read the callback from this view model.
        viewModel = new ViewModelProvider(this).get(MoreTopicsViewModel.class);

        MoreTopicsViewModel.getCallback(viewModel).getAlbumEvent().observe(this, new Observer<EDCommunityEvent.EDAlbumEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDAlbumEvent event) {
                // A failed load leaves the current list and grid untouched.
                if(!event.isSuccess()){
                    return;
                }
                // setupViews normally creates albumList; the null branch covers an event arriving
                // before that. Clearing before addAll makes a repeated load replace the list
                // instead of appending to it.
                if(albumList == null){
                    albumList = new ArrayList<>();
                }else{
                    albumList.clear();
                }
                albumList.addAll(event.getAlbums());
                // The grid is redrawn before the downloads start, so every album shows at once.
                // Cells whose cover file is absent are filled in when their download event
                // arrives.
                adapter.notifyDataSetChanged();
                // download the covers that are not cached locally yet
                for(int i = 0; i < albumList.size(); i ++){
                    // The local thumb path serves both as the existence check and as the download
                    // destination, so later loads skip any album whose cover has already been
                    // written.
                    File albumCoverFile = new File(albumList.get(i).getLocalThumbPath());
                    if(!albumCoverFile.exists()){
                        getViewModel(MoreTopicsActivity.this).downloadAlbum(albumList.get(i).getCoverThumbUrl(), albumCoverFile.getAbsolutePath());
                    }
                }
            }
        });
        MoreTopicsViewModel.getCallback(viewModel).getAlbumDownloadEvent().observe(this, new Observer<EDCommunityEvent.EDAlbumDownloadEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDAlbumDownloadEvent event) {
                // Failed downloads are ignored, and that cell stays as it was first bound.
                if(!event.isSuccess()){
                    return;
                }
                for(int i = 0; i < albumList.size(); i++){
                    // The event's cloud path is matched against each cover URL, the same URL that
                    // was passed to downloadAlbum. Because of the break, only the first album with
                    // that URL is redrawn.
                    if(albumList.get(i).getCoverThumbUrl().equals(event.getCloudPath())){
                        // This makes onBindViewHolder run again for that position, which reloads
                        // the bitmap from the file that has now been written.
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        });
    }

    AppCompatImageView iv_more_topic_back;
    public final void setupViews(){
        iv_more_topic_back = (AppCompatImageView)findViewById(R.id.iv_more_topic_back);
        iv_more_topic_back.setOnClickListener(this);
        recycler_more_topic = (RecyclerView)findViewById(R.id.recycler_more_topic);
        // Example: a tablet in landscape gets 4 columns and a phone in portrait gets 1.
        // Orientation is read from AppConfig here, and from the new Configuration in
        // onConfigurationChanged.
        if(Device.getInstance().isTablet()){
            column = AppConfig.getInstance().isPortrait() ? 2 : 4;
        }else{
            column = AppConfig.getInstance().isPortrait() ? 1 : 2;
        }
        layoutManager = new GridLayoutManager(this, column);
        RecyclerViewUtils.setSafeItemAnimator(recycler_more_topic);
        recycler_more_topic.setLayoutManager(layoutManager);
        adapter = new MoreTopicAdapter();
        recycler_more_topic.setAdapter(adapter);

        // Starts empty so getItemCount works before the first album event. loadAlbums answers
        // through the callback observed in initParams.
        albumList = new ArrayList<>();
        getViewModel(this).loadAlbums();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarStyle(getResources().getColor(com.melnoro.edbean.R.color.fill_color_ffffff), true);
        setContentView(R.layout.activity_more_topic);
        // Runs after setContentView because setupViews looks up views inside activity_more_topic.
        setupViews();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Same column counts as setupViews, but taken from the new configuration's orientation.
        // This callback runs only for changes the activity handles itself, so the grid is kept and
        // only the column count is recomputed.
        if(Device.getInstance().isTablet()){
            column = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 4;
        }else{
            column = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 2;
        }
        // layoutManager comes from setupViews. Changing its span count re-lays out the existing
        // items without rebuilding the adapter.
        layoutManager.setSpanCount(column);

    }

    /**
     * The albums the grid shows. The album observer fills this list, and the adapter reads it by
     * position for the item count, for binding and for clicks.
     */
    List<EDAlbum> albumList;
    MoreTopicAdapter adapter;
    /**
     * Reads the outer albumList directly and keeps no copy, so every change to that list must be
     * followed by a notify call, as both observers do.
     */
    public class MoreTopicAdapter extends RecyclerView.Adapter<MoreTopicAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_topic, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The cover is decoded from the local thumb path on every bind, never from the URL.
            // This is why a finished download only needs notifyItemChanged.
            Bitmap bitmap = BitmapUtil.loadBitmap(albumList.get(position).getLocalThumbPath());
            holder.iv_item_more_topic.setImageBitmap(bitmap);
            holder.tv_title.setText(albumList.get(position).getTitle());
        }

        @Override
        public int getItemCount() {
            return albumList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{

            AppCompatImageView iv_item_more_topic;
            TextView tv_title;
            CardView card_topic_bg;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                iv_item_more_topic = (AppCompatImageView)itemView.findViewById(R.id.iv_item_more_topic);
                tv_title = (TextView)itemView.findViewById(R.id.tv_title);
                card_topic_bg = (CardView)itemView.findViewById(R.id.card_topic_bg);

                iv_item_more_topic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The layout position at click time indexes albumList, the list the grid
                        // currently shows.
                        int position = getLayoutPosition();
                        Intent intent = new Intent(MoreTopicsActivity.this, TopicDetailActivity.class);
                        // The whole EDAlbum is passed to TopicDetailActivity as the "album" extra.
                        intent.putExtra("album", albumList.get(position));
                        // Two shared-element pairs, the cover image and its card, are named by the
                        // album_thumb and album_thumb_card strings. The scene transition matches
                        // them to views in the next screen that carry the same transition names.
                        Pair<View ,String> imagePair = Pair.create(iv_item_more_topic, getOuterAdapter().getActivity().getString(com.melnoro.edbean.R.string.album_thumb));
                        Pair<View ,String> cardImagePair = Pair.create(card_topic_bg, getOuterAdapter().getActivity().getString(com.melnoro.edbean.R.string.album_thumb_card));
                        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(MoreTopicsActivity.this,
                                imagePair, cardImagePair);
                        MoreTopicsActivity.this.startActivity(intent, optionsCompat.toBundle());
                    }
                });

            }

            /**
             * getOuterAdapter followed by getActivity leads back to MoreTopicsActivity.this, whose
             * getString supplies the transition names.
             */
            final MoreTopicAdapter getOuterAdapter(){
                return MoreTopicAdapter.this;
            }
        }

        final MoreTopicsActivity getActivity(){
            return MoreTopicsActivity.this;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and tapping it closes the screen.
        if(v.getId() == iv_more_topic_back.getId()){
            finish();
        }
    }
}
