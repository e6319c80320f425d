package com.melnoro.mindmaster.view.app_view.file;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that always adds one footer row after the data rows. Subclasses provide data rows
 * through the abstract hooks. The final overrides send the footer position to FooterHolder and
 * everything else to the subclass.
 */
public abstract class BaseFileAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int Type_Online = 0;
    public static final int Type_Emmx = 1;

    private static final int TYPE_FOOTER = 2;

    /**
     * Marker placed as the first element of a footer payload; the second element is the new
     * height.
     */
    private static final int FLAG_UPDATE_FOOTER = -1;

    private final int defaultFooterHeight;

    private int footerHeight;

    public BaseFileAdapter () {
        defaultFooterHeight = (int) AppConfig.getDimension(
                Device.getInstance().isGlobalPackage() && !DeviceInfoUtils.isTablet(AppConfig.getApplication()) ? R.dimen.width_size_default_135 : R.dimen.width_size_default_65
        );
        this.footerHeight = this.defaultFooterHeight;
    }

    public void updateFooterHeight(int fullVisibleHeight) {
        // The footer never shrinks below the default. For example, a request of 40 with a default
        // of 65 keeps 65, and a request of 300 gives 300.
        this.footerHeight = Math.max(defaultFooterHeight, fullVisibleHeight);
        List<Integer> payloads = new ArrayList<>();
        payloads.add(FLAG_UPDATE_FOOTER);
        payloads.add(footerHeight);
        // The footer is always the last position. The whole list is sent as one payload, so the
        // partial bind receives it nested as the first element of its payload list.
        notifyItemChanged(getItemCount() - 1, payloads);
    }

    /**
     * Number of data items plus the trailing footer.
     *
     * @return the data count plus one
     */
    @Override
    public final int getItemCount() {
        // With no data, the count is 1 and position 0 is the footer.
        return getDataCount() + 1;
    }

    public abstract int getDataCount();

    public abstract void bindItemWithPayloads(@NonNull VH holder, int position, @NonNull List<Object> payloads);

    public abstract VH createItemViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(@NonNull VH holder, int position);

    /**
     * The last position is the footer; other positions use the default view type.
     *
     * @param position Position whose view type we want
     * @return view type
     */
    @Override
    public int getItemViewType(int position) {
        // Every position except the last falls through to the default type, so subclasses must not
        // use 2 (TYPE_FOOTER) as a view type of their own.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return super.getItemViewType(position);
    }

    /**
     * Partial bind. A footer payload of [FLAG_UPDATE_FOOTER, height], either nested in a list or
     * given directly, resizes the footer; other holders are passed to bindItemWithPayloads.
     * An empty payload list falls back to a full bind.
     *
     * @param holder   The ViewHolder to update.
     * @param position The position of the item within the adapter's data set.
     * @param payloads A non-null list of merged payloads.
     */
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        if (payloads.isEmpty()) {
            // An empty payload list means a full rebind; the base implementation forwards to the
            // two-argument onBindViewHolder.
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        if (holder instanceof FooterHolder) {
            // Missing elements stay 0. A flag of 0 never matches FLAG_UPDATE_FOOTER, so a
            // malformed footer payload leaves the height unchanged.
            Integer flag = 0, value = 0;
            Object o = payloads.get(0);
            if (o instanceof List) {
                List<Integer> integers = (List<Integer>) payloads.get(0);
                flag = integers.size() > 0 ? integers.get(0) : 0;
                value = integers.size() > 1 ? integers.get(1) : 0;
            } else if (o instanceof Integer) {
                flag = (Integer) payloads.get(0);
                value = payloads.size() > 1 ? (Integer) payloads.get(1) : 0;
            }
            if (flag == FLAG_UPDATE_FOOTER) {
                FooterHolder.bindHeight((FooterHolder) holder, value);
            }
        } else {
            bindItemWithPayloads((VH) holder, position, payloads);
        }

    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FOOTER:
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_footer, parent, false);
                return new FooterHolder(inflate);
            default:
                return createItemViewHolder(parent, viewType);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            FooterHolder.bindHeight((FooterHolder) holder, footerHeight);
        } else {
            bindItemViewHolder((VH) holder, position);
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(@NonNull View itemView) {
            super(itemView);
        }

        public static void bindHeight(FooterHolder holder, int footerHeight) {
            holder.applyHeight(footerHeight);
        }

        public final void applyHeight(int footerHeight) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Layout params are reassigned only when the height actually changes. This avoids a
            // layout request on every identical payload.
            if (layoutParams.height != footerHeight) {
                layoutParams.height = footerHeight;
                itemView.setLayoutParams(layoutParams);
            }
        }
    }

}
