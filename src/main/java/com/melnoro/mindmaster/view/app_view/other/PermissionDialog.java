/*
 * Dialog listing the requested permissions, each with a slide switch that reflects whether it is
 * already granted. The caller supplies the permission names and a listener, and sliding a switch
 * reports that row's permission and new state to the listener. refreshPermissionItem lets the
 * caller redraw the rows for one permission name. Labels come from a name map built in onStart,
 * and the dialog size set in onViewCreated grows with the number of permissions.
 */
package com.melnoro.mindmaster.view.app_view.other;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.databinding.DialogRequestPermissionBinding;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.custom_view.SlideSwitch;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.RecyclerViewUtils;

import java.util.HashMap;
import java.util.Map;

public class PermissionDialog extends DialogFragment implements View.OnClickListener {


    DialogRequestPermissionBinding binding;

    /**
     * Never null, because setPermissions swaps null for an empty array; the item count and the
     * dialog height both read its length.
     */
    String[] permissions = new String[0];

    public void refreshPermissionItem(String permissionName) {
        // Needs binding, so it can only be called once the view has been created. If no adapter is
        // set, nothing happens.
        if (permissions == null || binding.recyclerPermission.getAdapter() == null) return;

        for (int i = 0; i < permissions.length; i ++) {
            // Every row whose name matches is refreshed, so a name listed twice updates both rows.
            if (!TextUtils.isEmpty(permissions[i]) && permissions[i].equals(permissionName)) {
                binding.recyclerPermission.getAdapter().notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is registered with this listener, and tapping it dismisses the
        // dialog.
        if (v.getId() == binding.tvCancel.getId()) {
            dismiss();
        }
    }

    /**
     * Called with the row's permission and true when its switch is slid open, or false when it is
     * slid closed.
     */
    public interface PermissionListener{
        void onPermissionChanged(String permission, boolean isGranted);
    }

    PermissionListener permissionListener;

    public void setPermissionListener(PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
        if (this.permissions == null) {
            this.permissions = new String[0];
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogRequestPermissionBinding.inflate(inflater);
        return binding.getRoot();
    }

    private Map<String, String> nameMap;

    @Override
    public void onStart() {
        super.onStart();
        // Replaces the default dialog window background with a transparent one, so only the
        // layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Rebuilt on each start. Permissions missing from the map are shown by their raw name.
        nameMap = new HashMap<>();
        nameMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,getString(R.string.tip_write_permission));
        nameMap.put(Manifest.permission.CAMERA,getString(R.string.tip_camera_permission));
        nameMap.put(Manifest.permission.RECORD_AUDIO,getString(R.string.tip_audio_permission));
        nameMap.put(Manifest.permission.WRITE_CALENDAR,getString(R.string.tip_calendar_permission));
        nameMap.put(Manifest.permission.BLUETOOTH_CONNECT,getString(R.string.tip_bluetooth_permission));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.tvCancel.setOnClickListener(this);
        RecyclerViewUtils.setSafeItemAnimator(binding.recyclerPermission);
        PermissionAdapter adapter = new PermissionAdapter();
        binding.recyclerPermission.setAdapter(adapter);
        // 不允许嵌套滚动
        binding.recyclerPermission.setNestedScrollingEnabled(false);
        binding.recyclerPermission.setLayoutManager(new LinearLayoutManager(requireContext()));

        // 设置根布局的宽高
        ViewGroup.LayoutParams para = binding.getRoot().getLayoutParams();
        // 取屏幕较短边, 并按比例设置弹窗的宽度
        int width = Math.min(DeviceInfoUtils.getScreenWidth(requireContext()), DeviceInfoUtils.getScreenHeight(requireContext()));
        boolean isPad = DeviceInfoUtils.isTablet(requireContext());

        // Example: a 1080 x 2400 phone gives 1080 * 0.8 = 864 px with no cap, while a 1600 x 2560
        // tablet gives 1280 px, which is cut to 800 px.
        int specWidth = isPad ? 800 : 0;
        float offset = 0.80f;
        width = (int) (width * offset);
        if (specWidth != 0) {
            width = Math.min(specWidth, width);
        }

        int baseHeight = DensityUtil.dp2px(requireContext(), 180f);
        int baseOneHeight = DensityUtil.dp2px(requireContext(), 50f);
        // Height is a fixed 180 dp plus 50 dp per permission row, so three rows give 330 dp and an
        // empty list leaves 180 dp.
        int height = permissions.length * baseOneHeight + baseHeight;

        // If the root has no layout params yet, new ones are created with the computed size.
        if (para == null) {
            para = new ViewGroup.LayoutParams(width, height);
        } else {
            para.width = width;
            para.height = height;
        }
        binding.getRoot().setLayoutParams(para);

    }

    public class PermissionAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return permissions.length;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            String permission = permissions[position];
            holder.tv_permission_des.setText(
                    nameMap.containsKey(permission) ? nameMap.get(permission) : permission
            );

            // Grant state is read fresh on each bind. The switch state is set to that result, and
            // the switch can only be slid while the permission is not granted.
            boolean check = EDPermissionChecker.isPermissionGranted(holder.switch_permission.getContext(), permission);
            holder.switch_permission.setStateOnly(check);
            holder.switch_permission.setSlideable(!check);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(
                    LayoutInflater
                            .from(requireContext())
                            .inflate(com.melnoro.mindmaster.R.layout.item_permission, parent, false));
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        SlideSwitch switch_permission;

        TextView tv_permission_des;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_permission_des = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_permission_des);
            switch_permission = itemView.findViewById(com.melnoro.mindmaster.R.id.switch_permission);
            // The row index comes from getLayoutPosition at the moment of the slide, so the
            // reported permission follows the row's current place in the list.
            switch_permission.setSlideListener(new SlideSwitch.SlideListener() {
                @Override
                public void open() {
                    PermissionDialog dialog = getOuterDialog();
                    if (dialog.permissionListener != null) {
                        dialog.permissionListener.onPermissionChanged(dialog.permissions[getLayoutPosition()], true);
                    }
                    // After an open is reported the switch is locked; a close leaves it slideable.
                    switch_permission.setSlideable(false);
                }

                @Override
                public void close() {
                    PermissionDialog dialog = getOuterDialog();
                    if (dialog.permissionListener != null) {
                        dialog.permissionListener.onPermissionChanged(dialog.permissions[getLayoutPosition()], false);
                    }
                }
            });
        }

        /**
         * Gives the slide listener the enclosing dialog, so it can reach the dialog's listener and
         * permission array.
         */
        final PermissionDialog getOuterDialog() {
            return PermissionDialog.this;
        }

    }

}
