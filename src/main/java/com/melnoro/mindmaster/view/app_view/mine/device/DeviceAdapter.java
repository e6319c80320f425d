/*
 * Binds the device list to RecyclerView rows and turns a tap on a row's delete button into a
 * delete request. The adapter keeps its own copy of the list, filled by setDeviceInfoList from the
 * dialog's list events and shrunk in place when a row is deleted. The row whose name equals this
 * device's name is marked as current and has its delete button hidden. Each row gets an icon by
 * platform, and every row but the last draws a divider.
 */
package com.melnoro.mindmaster.view.app_view.mine.device;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.edbean.data.DeviceInfo;
import com.melnoro.mindmaster.view.base.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {
    DeviceViewModel viewModel;
    List<DeviceInfo> deviceInfoList;

    /**
     * Copies the elements into the adapter's own list instead of keeping the caller's list, so
     * later row removals leave the event's list alone. A null list throws from addAll.
     */
    public void setDeviceInfoList(List<DeviceInfo> list) {
        deviceInfoList.clear();
        deviceInfoList.addAll(list);
        notifyDataSetChanged();
    }

    public DeviceAdapter(DeviceViewModel viewModel) {
        this.viewModel = viewModel;
        this.deviceInfoList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return deviceInfoList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DeviceInfo deviceInfo = deviceInfoList.get(position);
        String deviceName = deviceInfoList.get(holder.getLayoutPosition()).getDeviceName();
        // Matching is by name only. For example, with this device named "Pixel", the row reads
        // "Pixel(" plus the current-device tip plus ")" and cannot be deleted.
        if (AppConfig.getInstance().getDeviceName().equals(deviceName)) {
            deviceName = deviceName + "(" + holder.itemView.getContext().getString(R.string.tip_current_device) + ")";
            holder.tv_device_delete.setVisibility(View.GONE);
        } else {
            holder.tv_device_delete.setVisibility(View.VISIBLE);
        }
        holder.tv_device_title.setText(deviceName);
        // With three rows, only position 2 hides its divider.
        holder.view_line.setVisibility(holder.getLayoutPosition() == deviceInfoList.size() - 1 ? View.GONE : View.VISIBLE);
        // A platform that is neither desktop nor mobile gets no image set here.
        if (deviceInfo.isDesktop()) {
            holder.iv_device.setImageResource(com.melnoro.mindmaster.R.drawable.vector_device_pc);
        } else if (deviceInfo.isMobilePlatform()) {
            holder.iv_device.setImageResource(com.melnoro.mindmaster.R.drawable.vector_device_android);
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_device, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView iv_device;
        TextView tv_device_title;
        TextView tv_device_delete;
        View view_line;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.iv_device = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_device);
            this.tv_device_title = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_ai_title);
            this.tv_device_delete = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_device_delete);
            this.view_line = itemView.findViewById(com.melnoro.mindmaster.R.id.view_line);
            this.tv_device_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 when the row is no longer bound, so the bounds
                    // check drops clicks on stale rows.
                    final int position = getAdapterPosition();
                    if (position >= 0 && position < deviceInfoList.size()) {
                        DeviceInfo info = deviceInfoList.get(position);
                        // The row is removed locally right away, without waiting for the server's
                        // answer, which the delete presenter posts later.
                        viewModel.deleteDevice(info.getDeviceId(), info.isMobilePlatform());
                        deviceInfoList.remove(position);
                        notifyItemRemoved(position);
                    }
                }
            });
        }
    }
}
