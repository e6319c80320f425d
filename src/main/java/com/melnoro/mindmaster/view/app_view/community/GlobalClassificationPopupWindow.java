/*
 * Shows a popup whose expandable panel holds either a two-level tag picker or a three-way price
 * filter, and reports the user's choice through ClassificationListener. Tags are read from a JSON
 * cache file on construction. When nothing was read, the presenter is asked for all tags, and
 * onTags later replaces the list, rewrites the cache and refreshes the views. Selecting a
 * level-one row in ClassificationAdapter points lv2Array at that entry's "lv2" array, and
 * LabelAdapter redraws from it. Closing takes two passes: dismiss collapses the panel, and the
 * collapse listener calls dismiss again to really close.
 */
package com.melnoro.mindmaster.view.app_view.community;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.custom_view.ExpandableLayout;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.mindmaster.databinding.PopupClassificationGlobalBinding;
import com.melnoro.mindmaster.presenter.CommunityListener;
import com.melnoro.mindmaster.presenter.CommunityPresenter;
import com.melnoro.mindmaster.presenter.CommunityPresenterImpl;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.RecyclerViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Implements CommunityListener so the presenter can deliver the tag reply to onTags; the click
 * listener covers the three price buttons and the content container.
 */
public class GlobalClassificationPopupWindow extends PopupWindow implements  CommunityListener, View.OnClickListener{

    /**
     * Both adapters read the outer lv1Array and lv2Array directly, so data reaches the lists by
     * swapping those arrays and notifying.
     */
    private final ClassificationAdapter classAdapter = new ClassificationAdapter();
    private final LabelAdapter labelAdapter = new LabelAdapter();
    private final Context context;
    /**
     * The price button mapping comes from onClick: tvPriceAll is 0, tvPriceVip is 1 and
     * tvPriceFree is 2.
     */
    int priceIndex = 0;//0,1,2
    CommunityPresenter communityPresenter;
    /**
     * Each lv1Array entry has "lv1name" and an "lv2" array of objects with "lv2name" and "lv2id",
     * and index 0 is a locally added "all" entry. lv2Array is the level-two list the label grid
     * currently shows.
     */
    private JSONArray lv1Array, lv2Array;
    PopupClassificationGlobalBinding binding;
    View anchor;
    /**
     * showLeft and showTop are kept from the last show call so that setScreenWidth can reposition
     * with the same values, and update reuses dialogWidth and dialogHeight.
     */
    int dialogWidth, dialogHeight, showLeft, showTop;
    /**
     * Tracks visibility apart from PopupWindow: show sets it, and it is cleared only after the
     * real close at the end of the collapse.
     */
    boolean isShowing;
    ClassificationListener classificationListener;
    /**
     * Starting at -1 means the first show call with 0 or 1 always applies the section visibility.
     */
    int dataType = -1; //0-标签 1-价格 -1未启用
    public GlobalClassificationPopupWindow(Context context, ViewGroup rootView) {
        super();
        this.context = context;
        int stateHeight = DeviceInfoUtils.getStatusBarHeight(context);
        int navHeight = DeviceInfoUtils.getNavigationBarHeight(context);
        binding = PopupClassificationGlobalBinding.inflate(LayoutInflater.from(context), rootView, false);
        setContentView(binding.getRoot());
        binding.constraintContent.setOnClickListener(this);

        dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height covers the status bar plus 300dp of panel.
        dialogHeight = stateHeight + DensityUtil.dipToPx(context, 300f);
        setWidth(dialogWidth);
        setHeight(dialogHeight);
        // This default top offset is the navigation bar height plus 88dp, and each show call
        // overwrites it.
        showTop = navHeight + DensityUtil.dipToPx(context, 88f);
        setFocusable(true);
        setOutsideTouchable(false);
        // With clipping off, the window may extend past the screen edges instead of being shifted
        // inside them.
        setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#12000000")));

        typeStringId = new int[]{R.string.tip_all_work, R.string.tip_community_free, R.string.tip_community_member_free};
        sortStringId = new int[]{R.string.tip_sort_scope,R.string.tip_most_publish,
                R.string.tip_pv_publish, R.string.tip_like_publish};
        loadClassificationData();
        // lv1Array is still null only when the cache file is missing, unreadable or malformed,
        // because a successful read always adds the "all" entry. The presenter's reply arrives in
        // onTags.
        if(lv1Array == null || lv1Array.size() <= 0) {
            communityPresenter = new CommunityPresenterImpl(this);
            communityPresenter.loadAllTag();
        }
        // Empty arrays keep getItemCount from failing while the tag request is pending.
        if(lv1Array == null) lv1Array = new JSONArray();
        if(lv2Array == null) lv2Array = new JSONArray();
        binding.recyclerClass.setNestedScrollingEnabled(false);
        RecyclerViewUtils.setSafeItemAnimator(binding.recyclerClass);
        binding.recyclerClass.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerClass.setAdapter(classAdapter);
        binding.recyclerLabel.setNestedScrollingEnabled(false);
        RecyclerViewUtils.setSafeItemAnimator(binding.recyclerLabel);
        // The grid has two label columns in portrait and three otherwise, fixed at construction.
        binding.recyclerLabel.setLayoutManager(new GridLayoutManager(context,
                context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 3));
        binding.recyclerLabel.setAdapter(labelAdapter);

        binding.tvPriceAll.setOnClickListener(this);
        binding.tvPriceVip.setOnClickListener(this);
        binding.tvPriceFree.setOnClickListener(this);
        updatePriceBackgrounds();
        // Completes the deferred close: once a collapse started by dismiss, collapseLayout or a
        // content tap finishes, dismiss runs again and now passes its collapsed check.
        binding.expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                if(state == ExpandableLayout.COLLAPSED) {
                    dismiss();
                }
            }
        });
    }


    /**
     * Only starts the collapse animation; the popup closes when the collapse listener sees the
     * collapsed state.
     */
    public void collapseLayout() {
        binding.expandableLayout.collapse();
    }

    /**
     * Returns the local flag, so the popup still counts as showing while the collapse animation
     * runs.
     */
    @Override
    public boolean isShowing() {
        return isShowing;
    }



    @Override
    public void dismiss() {
        // collapse first; the expansion listener dismisses once collapsed
        if (binding.expandableLayout.getState() != ExpandableLayout.COLLAPSED) {
            binding.expandableLayout.collapse();
            return;
        }
        // Reached once the panel is collapsed, including when it was never expanded: the window
        // closes, the flag clears and the listener is told.
        super.dismiss();
        isShowing = false;
        if(classificationListener != null){
            classificationListener.hide();
        }
    }

    /**
     * Setting the already selected index just collapses, with no callback. Otherwise the index is
     * mapped to a pay type before it is reported: 0 stays 0, 1 becomes 3, and 2 or any other value
     * becomes 1. For example, tapping the VIP button reports onPriceChanged(3). The buttons are
     * then restyled and the panel collapses, which closes the popup.
     */
    public void setPriceIndex(int priceIndex) {
        if (this.priceIndex == priceIndex) {
            collapseLayout();
            return;
        }
        if (classificationListener != null) {
            int type = 0;
            if (priceIndex == 0) {
                type = 0;
            } else if (priceIndex == 1) {
                type = 3;
            } else {
                type = 1;
            }
            classificationListener.onPriceChanged(type);
        }
        this.priceIndex = priceIndex;
        updatePriceBackgrounds();
        collapseLayout();
    }

    /**
     * Gives the e5f9f6 drawable to the button that matches priceIndex and f7fafa to the others, so
     * an index outside 0 to 2 highlights none.
     */
    public final void updatePriceBackgrounds() {
        binding.tvPriceAll.setBackgroundResource(priceIndex == 0
                ? com.melnoro.mindmaster.R.drawable.bg_round_8_e5f9f6 : com.melnoro.mindmaster.R.drawable.bg_round_8_f7fafa);
        binding.tvPriceVip.setBackgroundResource(priceIndex == 1
                ? com.melnoro.mindmaster.R.drawable.bg_round_8_e5f9f6 : com.melnoro.mindmaster.R.drawable.bg_round_8_f7fafa);
        binding.tvPriceFree.setBackgroundResource(priceIndex == 2
                ? com.melnoro.mindmaster.R.drawable.bg_round_8_e5f9f6 : com.melnoro.mindmaster.R.drawable.bg_round_8_f7fafa);
    }

    public void setClassificationListener(ClassificationListener classificationListener) {
        this.classificationListener = classificationListener;
    }

    /**
     * hide follows the real close. onLabelSelected receives the tapped level-two object, and
     * onPriceChanged receives the mapped pay type, not the button index.
     */
    public interface ClassificationListener{
        void hide();
        void onLabelSelected(JSONObject labelObj);
        void onPriceChanged(int payType);
    }

    /**
     * On tablets the width_size_default_96 dimension is taken off the width. If the popup is
     * showing, show is re-run with the stored anchor, type and position so that update applies the
     * new width in place.
     */
    public void setScreenWidth(int screenWidth) {
        dialogWidth = screenWidth
                - (Device.getInstance().isTablet() ? (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_96) : 0);
        setWidth(dialogWidth);
        if (isShowing) {
            show(anchor, dataType, showLeft, showTop);
        }
    }
    /**
     * Section visibility changes only when dataType differs from the last call: 0 shows the tag
     * section, 1 shows the price section, and any other value hides both. A visible popup is moved
     * and resized with update. Otherwise it is placed at the absolute offset with no gravity. The
     * panel is expanded on every call.
     */
    public void show(View anchor, int dataType, int showLeft, int showTop) {
        this.anchor = anchor;
        this.showLeft = showLeft;
        this.showTop = showTop;
        if (this.dataType != dataType) {
            this.dataType = dataType;
            binding.constraintTag.setVisibility(dataType == 0 ? View.VISIBLE : View.GONE);
            binding.constraintPrice.setVisibility(this.dataType == 1 ? View.VISIBLE : View.GONE);
        }
        if (isShowing) {
            update(showLeft, this.showTop, dialogWidth, dialogHeight);
        } else {
            showAtLocation(anchor, Gravity.NO_GRAVITY, showLeft, this.showTop);
        }
        binding.expandableLayout.expand();
        isShowing = true;
    }


    /**
     * Once the cache is deleted, the next construction finds no file and fetches tags through the
     * presenter.
     */
    public static void clearCacheFile() {
        FileManage.deleteFile(new File(FileManage.getClassificationCachePath()));
    }

    @Override
    public void onOrder(EDCommunityEvent.EDOrderEvent event) {

    }

    @Override
    public void onFirstVipUse(EDCommunityEvent.EDFirstVipUseEvent event) {

    }

    @Override
    public void onProfile(EDCommunityEvent.EDProfileEvent event) {

    }

    @Override
    public void onFocusUser(EDCommunityEvent.EDFocusUserEvent event) {

    }

    @Override
    public void onWeekHotWorks(EDCommunityEvent.EDObtainWeekHotWorkPublishEvent event) {

    }

    @Override
    public void onSearchWorks(EDCommunityEvent.EDObtainSearchPublishEvent event) {

    }

    @Override
    public void onWorkLiked(EDCommunityEvent.EDLikePublishEvent event) {

    }

    @Override
    public void onPicUploaded(EDCommunityEvent.UploadPicEvent event) {

    }

    @Override
    public void onRecommendedWorks(EDCommunityEvent.EDObtainCommendPublishEvent event) {

    }

    @Override
    public void onWorkInfo(EDCommunityEvent.EDWorkInfoEvent event) {

    }

    @Override
    public void onBanners(EDCommunityEvent.EDBannerEvent event) {

    }

    @Override
    public void onPublishCount(EDCommunityEvent.EDPublishNumEvent event) {

    }

    @Override
    public void onBoughtWorks(EDCommunityEvent.EDObtainBoughtEvent event) {

    }

    @Override
    public void onAlbumWorks(EDCommunityEvent.EDAlbumWorkEvent event) {

    }

    @Override
    public void onReported(EDCommunityEvent.EDReportEvent event) {

    }

    @Override
    public void onMedals(EDCommunityEvent.EDMedalEvent event) {

    }

    @Override
    public void onSearch(EDCommunityEvent.EDSearchEvent event) {

    }

    @Override
    public void onLikedWorks(EDCommunityEvent.EDObtainLikePublishEvent event) {

    }

    @Override
    public void onFocusedWorks(EDCommunityEvent.EDObtainFocusPublishEvent event) {

    }

    @Override
    public void onHotTags(EDCommunityEvent.EDHotTagEvent event) {

    }


    @Override
    public void onUserInfo(EDCommunityEvent.EDUserInfoBasicEvent event) {

    }



    @Override
    public void onAlbums(EDCommunityEvent.EDAlbumEvent event) {

    }


    @Override
    public void onPendants(EDCommunityEvent.EDPendantEvent event) {

    }


    int[] typeStringId;

    int[] sortStringId;


    @Override
    public void onMyTags(EDCommunityEvent.EDMyTagEvent event) {

    }

    @Override
    public void onWorkReported(EDCommunityEvent.EDReportPublishEvent event) {

    }

    @Override
    public void onAlbumDownloaded(EDCommunityEvent.EDAlbumDownloadEvent event) {

    }

    @Override
    public void onNormalWorks(EDCommunityEvent.EDObtainNormalPublishEvent event) {

    }


    @Override
    public void onMyTagUpdated(EDCommunityEvent.EDUpdateMyTag tag) {

    }

    @Override
    public void onWork(EDCommunityEvent.EDWorkEvent event) {

    }

    /**
     * A failed reply or a null array leaves the current list as it was. The rebuild is posted to
     * recyclerClass, so the arrays change and the adapter is notified on the UI thread, where the
     * lists read them.
     */
    @Override
    public void onTags(EDCommunityEvent.EDTagEvent event) {
        if(event.isSuccess() && event.getJsonArray() != null) {
            binding.recyclerClass.post(new Runnable() {
                @Override
                public void run() {
                    if (lv1Array == null) {
                        lv1Array = new JSONArray();
                    } else {
                        lv1Array.clear();
                    }
                    lv1Array.addAll(event.getJsonArray());
                    // The cache is written before the "all" entry is inserted, so the file holds
                    // only fetched data, and loadClassificationData adds "all" again when it reads
                    // it.
                    File cacheFile = new File(FileManage.getClassificationCachePath());
                    try {
                        FileManage.writeFileBytes(cacheFile, lv1Array.toJSONString().getBytes());
                    } catch (IOException e) {
                        // A write failure is only logged; the in-memory list is still rebuilt and
                        // shown.
                        e.printStackTrace();
                    }
                    // Builds the "all" entry: one level-one item whose only label has lv2id 0.
                    // That matches LabelAdapter's initial selectId, so the label starts
                    // highlighted.
                    JSONObject lv2Object = new JSONObject();
                    lv2Object.put("lv2name", context.getResources().getString(R.string.tip_all_class));
                    lv2Object.put("lv2id", 0);
                    lv2Array = new JSONArray();
                    lv2Array.add(lv2Object);
                    JSONObject lv1Object = new JSONObject();
                    lv1Object.put("lv1name", context.getResources().getString(R.string.tip_all_class));
                    lv1Object.put("lv2", lv2Array);
                    // Index 0 is the default classIndex, so a fresh adapter starts on "all".
                    lv1Array.add(0, lv1Object);
                    // The full rebind reaches the selected row, whose bind calls selectClass, so
                    // lv2Array is reloaded from the selected entry and the label grid follows.
                    classAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onCopiedToSelf(EDCommunityEvent.EDCopyToSelfEvent event) {

    }

    @Override
    public void onTagWorks(EDCommunityEvent.EDObtainTagPublishEvent event) {

    }

    @Override
    public void onFirstUse(EDCommunityEvent.EDUseFirstEvent event) {

    }

    @Override
    public void onTopicWorks(EDCommunityEvent.EDObtainTopicPublishEvent event) {

    }

    @Override
    public void onFollow(EDCommunityEvent.EDFollowEvent event) {

    }

    /**
     * Each price button maps to its index. A tap on the content container collapses the panel,
     * which then closes the popup.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == binding.tvPriceAll.getId()) {
            setPriceIndex(0);
        }else if(view.getId() == binding.tvPriceVip.getId()) {
            setPriceIndex(1);
        }else if(view.getId() == binding.tvPriceFree.getId()) {
            setPriceIndex(2);
        }else if(view.getId() == binding.constraintContent.getId()) {
            collapseLayout();
        }
    }

    /**
     * A missing file returns early and leaves lv1Array as it was. The bytes are decoded with the
     * platform default charset, and a successful read always ends with the "all" entry at index 0,
     * as in onTags.
     */
    public void loadClassificationData() {
        File cacheFile = new File(FileManage.getClassificationCachePath());
        if(!cacheFile.exists()) return;
        byte[] cacheBytes = null;
        try {
            cacheBytes = FileManage.readFileBytes(cacheFile);
            String cacheString = new String(cacheBytes);
            lv1Array = JSON.parseArray(cacheString);
            // If parseArray yields null, an empty list is used so that the "all" entry can still
            // be added.
            if(lv1Array == null) lv1Array = new JSONArray();
            JSONObject lv2Object = new JSONObject();
            lv2Object.put("lv2name", context.getResources().getString(R.string.tip_all_class));
            lv2Object.put("lv2id", 0);
            lv2Array = new JSONArray();
            lv2Array.add(lv2Object);
            JSONObject lv1Object = new JSONObject();
            lv1Object.put("lv1name", context.getResources().getString(R.string.tip_all_class));
            lv1Object.put("lv2", lv2Array);
            lv1Array.add(0, lv1Object);
        } catch (IOException e) {
            // A read failure keeps lv1Array unchanged and leaves the file in place.
            e.printStackTrace();
        } catch (JSONException e) {
            // Malformed JSON deletes the cache and leaves lv1Array as it was. During construction
            // that is null, so the presenter is asked for fresh tags.
            e.printStackTrace();
            clearCacheFile();
        }
    }

    /**
     * Holds one level-one row; a tap selects it through classAdapter.setClassIndex using its
     * layout position.
     */
    public class RecyclerClassHolder extends RecyclerView.ViewHolder {

        View view_select;
        TextView tv_classification_item;
        public RecyclerClassHolder(@NonNull View itemView) {
            super(itemView);
            view_select = itemView.findViewById(com.melnoro.mindmaster.R.id.view_select);
            tv_classification_item = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_classification_item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    classAdapter.setClassIndex(position);
                }
            });
        }
    }

    /**
     * Renders lv1Array as the left column; classIndex is the selected row and starts at 0.
     */
    public class ClassificationAdapter extends RecyclerView.Adapter<RecyclerClassHolder> {

        int classIndex = 0;


        /**
         * The selected row is drawn bold in the accent color with its marker shown; the others are
         * plain with the marker hidden. Binding the selected row also calls selectClass, so any
         * full refresh resyncs the label grid with it.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerClassHolder holder, int position) {
            int layoutPosition = holder.getLayoutPosition();
            boolean isSelect = layoutPosition == classIndex;
            JSONObject object = lv1Array.getJSONObject(layoutPosition);
            String labelClassification = object.getString("lv1name");
            holder.tv_classification_item.setTextColor(AppConfig.getColor(isSelect ? R.color.fill_color_default : R.color.fill_color_000000));
            holder.tv_classification_item.setTypeface(isSelect ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            holder.tv_classification_item.setText(labelClassification);
            holder.view_select.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setContentDescription(labelClassification);
            holder.itemView.setFocusable(true);
            if(isSelect) {
                selectClass(layoutPosition);
            }
        }

        /**
         * setClassIndex sends Boolean payloads: true restyles a row as selected and false as
         * unselected, with no text reset. With no payload the call falls through to the full bind.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerClassHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            for (Object payload : payloads) {
                if(payload instanceof Boolean) {
                    boolean isSelect = (boolean) payload;
                    holder.tv_classification_item.setTextColor(AppConfig.getColor(isSelect ? R.color.fill_color_default : R.color.fill_color_000000));
                    holder.tv_classification_item.setTypeface(isSelect ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                    holder.view_select.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }

        @NonNull
        @Override
        public RecyclerClassHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerClassHolder(LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.popup_item_class_global, parent, false));
        }

        @Override
        public int getItemCount() {
            return lv1Array.size();
        }

        public int getClassIndex() {
            return classIndex;
        }

        /**
         * A repeat selection does nothing. Otherwise the old row gets a false payload, the new row
         * gets true, and the labels switch. For example, moving from 0 to 2 clears row 0,
         * highlights row 2 and loads the "lv2" list of lv1Array entry 2.
         */
        public void setClassIndex(int classIndex) {
            if(this.classIndex == classIndex) return;
            notifyItemChanged(this.classIndex, false);
            this.classIndex = classIndex;
            notifyItemChanged(classIndex, true);
            selectClass(classIndex);
        }

        /**
         * Points lv2Array at the entry's "lv2" array and redraws the whole label grid; the label
         * selection index and id stay the same across the switch.
         */
        public void selectClass(int position) {
            JSONObject object =  lv1Array.getJSONObject(position);
            lv2Array = object.getJSONArray("lv2");
            labelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds one label cell. A tap styles the cell at once, records the selection, reports the
     * label object and collapses the popup.
     */
    public class LabelHolder extends RecyclerView.ViewHolder {

        TextView tv_label_item;
        public LabelHolder(@NonNull View itemView) {
            super(itemView);
            tv_label_item = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_label_item);
            tv_label_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cell is styled directly because setSelectIndex sends no payload when the
                    // same position is tapped again, such as the same position in another class.
                    tv_label_item.setTextColor(AppConfig.getColor(R.color.fill_color_default));
                    tv_label_item.setBackgroundResource(com.melnoro.mindmaster.R.drawable.bg_round_8_e5f9f6);
                    int position = getLayoutPosition();
                    // The payload rebind runs on a later layout pass, after selectId is set below,
                    // so the id check in the payload bind sees the new id.
                    labelAdapter.setSelectIndex(position);
                    JSONObject object = lv2Array.getJSONObject(position);
                    labelAdapter.selectId = object.getInteger("lv2id");
                    if(classificationListener != null) {
                        classificationListener.onLabelSelected(object);
                    }
                    lv1Array.getJSONObject(classAdapter.getClassIndex());
                    collapseLayout();
                }
            });
        }
    }

    /**
     * A label is highlighted only when its position equals selectIndex and its lv2id equals
     * selectId. Both start at 0, so at first the first label is highlighted only if its lv2id is
     * 0, as with the single label of the "all" entry.
     */
    public class LabelAdapter extends RecyclerView.Adapter<LabelHolder> {

        int selectIndex = 0;
        int selectId = 0;

        @Override
        public void onBindViewHolder(@NonNull LabelHolder holder, int position, @NonNull List<Object> payloads) {
            if(payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            for (Object payload : payloads) {
                if(payload instanceof  Boolean) {
                    boolean isSelect = (Boolean) payload;
                    isSelect = isSelect && selectId == lv2Array.getJSONObject(position).getInteger("lv2id");
                    holder.tv_label_item.setTextColor(AppConfig.getColor(isSelect ? R.color.fill_color_default : R.color.fill_color_000000));
                    holder.tv_label_item.setBackgroundResource(isSelect ? com.melnoro.mindmaster.R.drawable.bg_round_8_e5f9f6 : com.melnoro.mindmaster.R.drawable.bg_round_8_f7fafa);
                }
            }
        }

        @NonNull
        @Override
        public LabelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LabelHolder(LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.popup_item_label_global, parent, false));
        }

        @Override
        public int getItemCount() {
            return lv2Array.size();
        }

        /**
         * Follows the same pattern as setClassIndex: a false payload goes to the old position,
         * true goes to the new one, and a repeat sends nothing.
         */
        public void setSelectIndex(int selectIndex) {
            if(this.selectIndex == selectIndex) return;
            notifyItemChanged(this.selectIndex, false);
            this.selectIndex = selectIndex;
            notifyItemChanged(this.selectIndex, true);
        }

        @Override
        public void onBindViewHolder(@NonNull LabelHolder holder, int position) {
            boolean isSelect = position == selectIndex && selectId == lv2Array.getJSONObject(position).getInteger("lv2id");
            JSONObject object = lv2Array.getJSONObject(position);
            String labelClassification = object.getString("lv2name");
            holder.tv_label_item.setText(labelClassification);
            holder.tv_label_item.setTextColor(AppConfig.getColor(isSelect ? R.color.fill_color_default : R.color.fill_color_000000));
            holder.tv_label_item.setBackgroundResource(isSelect ? com.melnoro.mindmaster.R.drawable.bg_round_8_e5f9f6 : com.melnoro.mindmaster.R.drawable.bg_round_8_f7fafa);
        }
    }

}
