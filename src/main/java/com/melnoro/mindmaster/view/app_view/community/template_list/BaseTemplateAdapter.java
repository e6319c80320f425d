/*
 * Backs a RecyclerView that shows optional academy banner rows first, then the published templates
 * in dataList, then one footer row. getItemCount and getItemViewType define this layout.
 * updateItem and setLoadState turn list indexes into adapter positions by adding getAcademyCount.
 * The footer is a load-more row when the user is logged in and a login prompt otherwise, and
 * onViewAttachedToWindow makes it span every column in a staggered grid. Like and collect flags
 * are copied from UserCommunityInfo into the loaded items, while subclasses create and bind the
 * view holders.
 */
package com.melnoro.mindmaster.view.app_view.community.template_list;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.ednet.retrofit.model.academy.AcademyData;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.databinding.ItemTemplateAcademyBinding;
import com.melnoro.mindmaster.databinding.ListFooterLayoutBinding;
import com.melnoro.mindmaster.databinding.ListFooterToLoginBinding;
import com.melnoro.mindmaster.view.app_view.community.OnTemplateItemClickListener;
import com.melnoro.mindmaster.view.app_view.community.UserCommunityInfo;
import com.melnoro.mindmaster.view.app_view.file.OnMultiClickListener;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.AppConfigMiddleWare;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.custom_view.color_picker.ColorPalette;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.ImageLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TemplateInterface {
    /**
     * Read by isLoadingMore, where 2 means loading, and by the footer click, where 4 enables
     * scrolling back to the top.
     */
    protected int loadState = 3;
    /**
     * CopyOnWriteArrayList lets these lists be iterated while they are being replaced without a
     * ConcurrentModificationException.
     */
    protected List<EDPublish> dataList = new CopyOnWriteArrayList<>();
    protected List<AcademyData> academyDataList = new CopyOnWriteArrayList<>();
    protected RecyclerView recyclerView;
    float dpi;
    int itemWidth;
    OnTemplateItemClickListener itemClickListener;
    String searchText = "";
    /**
     * Read once from DeviceInfoUtils in the constructor.
     */
    int screenWidth, screenHeight;

    /**
     * 瀑布流布局
     **/
    static final int TYPE_FLOW = 0;
    /**
     * 两排布局
     **/
    static final int TYPE_LIST = 1;

    /**
     * 当前使用哪种布局
     **/
    private int adapterType = TYPE_FLOW;

    // 网格型布局的排列数
    int mColumnCount;


    public BaseTemplateAdapter(RecyclerView recyclerView, List<EDPublish> dataList, int columnCount, OnTemplateItemClickListener itemClickListener) {
        this.recyclerView = recyclerView;
        // Copies the caller's elements, so later changes to the caller's list do not reach the
        // adapter.
        this.dataList.addAll(dataList);
        this.mColumnCount = columnCount;
        this.itemClickListener = itemClickListener;

        // item内基础的尺寸
        dpi = DensityUtil.getDensity(recyclerView.getContext());
        // itemWidth starts at 0 and refreshItemWidth resets it to 0 again.
        itemWidth = 0;

        screenWidth = DeviceInfoUtils.getScreenWidth(recyclerView.getContext());
        screenHeight = DeviceInfoUtils.getScreenHeight(recyclerView.getContext());
    }

    /**
     * This is a static accessor, which the inner holders call as
     * getAdapterType(BaseTemplateAdapter.this).
     */
    public static int getAdapterType(BaseTemplateAdapter adapter) {
        return adapter.adapterType;
    }

    /**
     * 使脚部能够通栏显示
     **/
    public void markFullSpan(RecyclerView.ViewHolder holder, int position) {
        // Only the last position, the footer, is widened. getItemCount is read when the view is
        // attached.
        if (position == getItemCount() - 1) {
            // The cast needs staggered layout params, which is why onViewAttachedToWindow checks
            // isStaggeredItem first.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
    }

    /**
     * 判断是否为瀑布流 item 视图
     */
    public boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
        return holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams;
    }

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    /**
     * 滑动到指定位置
     */
    public void smoothScrollToItem(RecyclerView rvList, int position) {
        // Both positions come from the attached children, so they cover only the rows that are
        // laid out now.
        int firstVisibleItem = rvList.getChildLayoutPosition(rvList.getChildAt(0));
        int lastVisibleItem = rvList.getChildLayoutPosition(rvList.getChildAt(rvList.getChildCount() - 1));
        if (position < firstVisibleItem) {
            // target is above the first visible item
            rvList.smoothScrollToPosition(position);
        } else if (position <= lastVisibleItem) {
            // target is visible: move it to the top
            int movePos = position - firstVisibleItem;
            // Example: with items 10 to 15 on screen and a target of 12, movePos is 2. The list
            // then scrolls by the top of the third child, which places item 12 at the top.
            if (movePos >= 0 && movePos < rvList.getChildCount()) {
                int top = rvList.getChildAt(movePos).getTop();
                rvList.smoothScrollBy(0, top);
            }
        } else {
            // target is below the last visible item
            rvList.smoothScrollToPosition(position);
        }
    }

    public void refreshCollectStatus() {
        // Items are matched by id, and the inner loop stops at the first match. Items without a
        // match keep their current flag. This method does not notify the adapter, so callers must
        // refresh the view.
        List<EDPublish> data = UserCommunityInfo.getInstance().getCollectPublishs();
        for (int i = 0; i < dataList.size(); i++) {
            for (int j = 0; j < data.size(); j++) {
                if (dataList.get(i).getId() == data.get(j).getId()) {
                    dataList.get(i).setIsMyCollect(data.get(j).getIsMyCollect());
                    break;
                }
            }
        }
    }

    public void refreshLikeStatus() {
        // Matches items the same way as refreshCollectStatus, but ends with refreshItemWidth,
        // which calls notifyDataSetChanged.
        List<EDPublish> data = UserCommunityInfo.getInstance().getLikePublishs();
        for (int i = 0; i < dataList.size(); i++) {
            for (int j = 0; j < data.size(); j++) {
                if (dataList.get(i).getId() == data.get(j).getId()) {
                    dataList.get(i).setIsMyLike(data.get(j).getIsMyLike());
                    break;
                }
            }
        }
        refreshItemWidth();
    }

    @Override
    public void setDataList(List<EDPublish> data) {
        // Replaces the list without reapplying the like or collect flags, unlike addDataList.
        dataList.clear();
        dataList.addAll(data);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 2 academy rows and 5 templates give 8 rows, the last one being the footer. With
        // no academy rows and no templates, the footer is not shown either.
        int academyCount = getAcademyCount();
        if (dataList.size() <= 0 && academyCount <= 0) return 0;
        return dataList.size() + academyCount + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 academy rows, positions 0 and 1 are type 3, positions 2 to 6 are type 1, and
        // position 7 is the footer.
        if (position < getAcademyCount()) {
            /** 频道 **/
            return 3;
        } else {
            if (getItemCount() > 0 && position == getItemCount() - 1) {
                // The footer's type depends on the login state at the moment the type is
                // requested.
                if (LoginConst.getInstance().isLoggedIn()) {
                    /** 加载底部部分 **/
                    return 2;
                } else
                    /** 底部登录条 **/
                    return 5;
            } else {
                /** 模板部分 **/
                return 1;
            }
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return this;
    }

    @Override
    public void updateItem(EDPublish publish, int position) {
        // position is an index into dataList, not an adapter position, and indexes out of range
        // are ignored.
        if (dataList.size() <= position)
            return;
        // The id check skips the update if the list has changed and that index now holds a
        // different item.
        if (dataList.get(position).getId() == publish.getId()) {
            if (publish.isShielded()) {
                dataList.remove(position);
                // Adapter positions are offset by the academy rows placed before the templates.
                notifyItemRemoved(position + getAcademyCount());
            } else {
                dataList.get(position).mergeFrom(publish);
                // The true payload reaches onBindViewHolder in its payloads list, so binding can
                // apply a partial update.
                notifyItemChanged(position + getAcademyCount(), true);
            }
        }
    }

    @Override
    public void refreshItemWidth() {
        dpi = DensityUtil.getDensity(recyclerView.getContext());
        itemWidth = 0;
        notifyDataSetChanged();
    }


    @Override
    public void addDataList(List<EDPublish> data) {
        // Despite its name, this replaces the list and then reapplies the user's like and collect
        // flags. refreshLikeStatus already triggers one full refresh before the call below.
        dataList.clear();
        dataList.addAll(data);
        refreshLikeStatus();
        refreshCollectStatus();
        notifyDataSetChanged();
    }

    @Override
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // dataList.size() + getAcademyCount() is the footer's position, which is the last row
        // whenever the adapter is not empty.
        notifyItemChanged(dataList.size() + getAcademyCount());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only staggered layout params support full span, so other layout managers skip this step.
        if (isStaggeredItem(holder)) {
            markFullSpan(holder, holder.getLayoutPosition());
        }
    }

    @Override
    public boolean isLoadingMore() {
        return 2 == loadState;
    }


    @Override
    public void setSearchText(String search) {
        this.searchText = search;
    }

    @Override
    public void setColumnCount(int columnCount) {
        this.mColumnCount = columnCount;
    }

    @Override
    public void setAcademyList(List<AcademyData> data) {
        // A null argument is ignored and keeps the current academy rows, while an empty list
        // clears them.
        if (null != data) {
            academyDataList.clear();
            academyDataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /** Rows before the first template that click and bind positions are offset by. */
    private int headerCount;

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public int getHeaderCount() {
        return headerCount;
    }

    public int getAcademyCount() {
        return academyDataList != null ? academyDataList.size() : 0;
    }

    public class LoginViewHolder extends RecyclerView.ViewHolder {
        ListFooterToLoginBinding binding;

        public LoginViewHolder(ListFooterToLoginBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            this.binding.tvFooterLogin.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Passes the click to the listener supplied to the constructor.
                    itemClickListener.onLoginRequired();
                }
            });
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        ListFooterLayoutBinding binding;

        public FootViewHolder(ListFooterLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            this.binding.constraintFooter.setBackgroundColor(AppConfig.getColor(R.color.fill_color_fafafa));
            int themeColor = AppConfig.getColor(R.color.fill_color_default);
            // The spinner uses the theme color for every state passed to createColorStateList.
            binding.loadingTemplateMore.setIndeterminateTintList(ColorPalette.createColorStateList(themeColor, themeColor, themeColor, themeColor));

            this.binding.getRoot().setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // 回到顶部
                    if (loadState == 4) {
                        // A footer click scrolls back to the first row only while loadState is 4,
                        // and is ignored in any other state.
                        smoothScrollToItem(recyclerView, 0);
                    }
                }
            });
        }
    }

    public class AcademyViewHolder extends RecyclerView.ViewHolder {
        ItemTemplateAcademyBinding binding;

        public AcademyViewHolder(ItemTemplateAcademyBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void routeAcademy(AcademyData d, View view) {
            // Logged-in users follow the academy link. Other users get the one-key login, launched
            // from the main activity, and nothing happens if that activity is not available.
            if (LoginConst.getInstance().isLoggedIn()) {
                RouterManager.routeUrl(itemView.getContext(), d.getLinkCtx());
            } else {
                EDBaseActivity ac = AppConfig.getInstance().getMainActivity();
                if (null != ac)
                    AppConfigMiddleWare.launchOneKeyLoginFromActivity(ac, ac.createLoginLauncher(null));
            }

        }

        public void bindData(AcademyData data) {
            if (getAdapterType(BaseTemplateAdapter.this) == TYPE_FLOW) {
                ImageLoader.loadPicassoImage(itemView.getContext(),
                        data.getPhoto(), binding.ivAcademyBanner);
                // The ratio is set only when both sizes are positive. For example, a cover 300
                // wide and 400 high gives "300:400", so the banner keeps the cover's proportions.
                if (data.getCoverHeight() > 0 && data.getCoverWidth() > 0) {
                    ConstraintLayout.LayoutParams c = (ConstraintLayout.LayoutParams) binding.ivAcademyBanner.getLayoutParams();
                    c.dimensionRatio = data.getCoverWidth() + ":" + data.getCoverHeight();
                }
            } else if (getAdapterType(BaseTemplateAdapter.this) == TYPE_LIST) {
                ImageLoader.loadPicassoImage(itemView.getContext(),
                        data.getPhoto2(), binding.ivAcademyBanner);
            }
            // The listener is set on every bind, so it captures the data item currently bound.
            itemView.setOnClickListener(view -> {
                routeAcademy(data, view);
            });
        }

    }
}
