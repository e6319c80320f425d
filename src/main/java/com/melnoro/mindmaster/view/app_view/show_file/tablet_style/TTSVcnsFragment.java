/*
 * Shows a selectable list of the preset text-to-speech voices and stores the chosen one in
 * TTSManager. onFragmentCreated fetches two activity-scoped view models. initViews builds the list
 * from TTSVcnParamInfo.getPresetVcns(). initListeners recolors the header and background whenever
 * the dark-mode LiveData changes. Each row reads the current voice and the subscription state when
 * it is bound; a tap stores the voice, rebinds every row and posts true to the voice-change event.
 * The back arrow pops this page through PageMenuViewModel.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.biz.tts.TTSManager;
import com.melnoro.mindmaster.biz.tts.TTSVcnParamInfo;
import com.melnoro.mindmaster.databinding.FragmentClipartGroupDetailBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.SpaceItemDecoration;
import com.melnoro.mindmaster.view.custom_view.MyLinearLayoutManager;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.DensityUtil;

import java.util.List;

public class TTSVcnsFragment extends EDBaseFragment {
    /**
     * Set in createContentView; initViews and the dark-mode observer use its title, back arrow and
     * list views, so they rely on it being inflated first.
     */
    private FragmentClipartGroupDetailBinding binding;
    /**
     * Scoped to the activity in onFragmentCreated, so the dark-mode state and the voice-change
     * event are shared with the activity's other users of this view model; the observer and item
     * taps would throw NullPointerException if it were still null.
     */
    private ShowMindFileViewModel showMindFileViewModel;
    private PageMenuViewModel pageMenuViewModel;
    private RecyclerView.ItemDecoration itemDecoration;

    private TTSVcnAdapter ttsVcnAdapter;

    /**
     * Leaves this page by popping the menu stack held in the activity-scoped PageMenuViewModel.
     */
    private void onBackClicked(View view) {
        pageMenuViewModel.popMenu();
    }


    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false, so the root is returned unattached for the caller to place.
        binding = FragmentClipartGroupDetailBinding.inflate(layoutInflater,viewGroup,false);
        return binding.getRoot();
    }

    @Override
    public void initViews() {
        binding.tvTitle.setText(R.string.tip_tts_vcn_choice);
        binding.ivBack.setOnClickListener(this::onBackClicked);
        ttsVcnAdapter = new TTSVcnAdapter();
        binding.recyclerView.setAdapter(ttsVcnAdapter);
        binding.recyclerView.setLayoutManager(new MyLinearLayoutManager(requireContext()));
        // The item count is read once here, right after the adapter's field initializer loaded the
        // preset list; the padding array holds 4dp at its second and fourth entries.
        itemDecoration = new SpaceItemDecoration(ttsVcnAdapter.getItemCount() ,1 ,
                new int[]{0, DensityUtil.dp2px(requireContext(),4.0F), 0, DensityUtil.dp2px(requireContext(),4.0F)} ,0 ,0);
        binding.recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void initListeners() {
        showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDarkMode) {
                // When dark mode is not allowed at all, the layout's own colors stay as they are,
                // whatever value the LiveData holds.
                if(!DarkConst.getCanDarkMode()) return;
                rootView.setBackgroundColor(AppConfig.getColor(isDarkMode ? R.color.fill_color_242424 : R.color.fill_color_ffffff));
                binding.tvTitle.setTextColor(AppConfig.getColor(isDarkMode?R.color.fill_color_cccccc:R.color.fill_color_000000));
                binding.ivBack.setColorFilter(AppConfig.getColor(isDarkMode?R.color.fill_color_cccccc:R.color.fill_color_333333));
            }
        });
    }

    @Override
    public void onFragmentCreated() {
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get((PageMenuViewModel.class));
    }

    public class TTSVcnAdapter extends RecyclerView.Adapter<TTSVcnAdapter.ViewHolder>{

        /**
         * Loaded once when the adapter is constructed; getItemCount treats a null result as an
         * empty list, so no row is then bound.
         */
        private List<TTSVcnParamInfo> list = TTSVcnParamInfo.getPresetVcns();

        @Override
        public int getItemCount() {
            return list!=null?list.size():0;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bindData(list.get(position));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_tts_vcn,parent,false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder{

            AppCompatImageView iv_tts_menu_settings_vcn_avatar;
            TextView tv_tts_menu_settings_vcn;
            AppCompatImageView iv_selected;
            AppCompatImageView iv_tts_menu_settings_vcn_vip_flag;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_tts_menu_settings_vcn_avatar = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_tts_menu_settings_vcn_avatar);
                tv_tts_menu_settings_vcn = itemView.findViewById(com.melnoro.mindmaster.R.id.tv_tts_menu_settings_vcn);
                iv_selected = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_selected);
                iv_tts_menu_settings_vcn_vip_flag = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_tts_menu_settings_vcn_vip_flag);
            }

            /**
             * Every visual state is set in both branches because a recycled holder keeps what its
             * previous row left; for example, a shown check mark would otherwise stay on a reused
             * row. The tap listener is replaced on each bind so that it refers to this row's
             * voice.
             */
            public void bindData(TTSVcnParamInfo vcnParamInfo){
                tv_tts_menu_settings_vcn.setText(vcnParamInfo.showName);
                if(vcnParamInfo.male){
                    iv_tts_menu_settings_vcn_avatar.setImageResource(com.melnoro.mindmaster.R.drawable.ic_tts_male);
                }else {
                    iv_tts_menu_settings_vcn_avatar.setImageResource(com.melnoro.mindmaster.R.drawable.ic_tts_female);
                }
                if(TTSManager.getInstance().isVcn(vcnParamInfo)){
                    itemView.setSelected(true);
                    iv_selected.setVisibility(View.VISIBLE);
                }else {
                    itemView.setSelected(false);
                    iv_selected.setVisibility(View.GONE);
                }

                // The VIP badge shows only for a VIP voice while the user has no subscription;
                // subscribed users see it on no row.
                if(vcnParamInfo.isVip && !SubscriptionUtils.isSubscribed()){
                    iv_tts_menu_settings_vcn_vip_flag.setVisibility(View.VISIBLE);
                }else {
                    iv_tts_menu_settings_vcn_vip_flag.setVisibility(View.GONE);
                }

                itemView.setOnClickListener(v -> {
                    onItemClicked(vcnParamInfo,v);
                });
            }

            /**
             * Marks this row at once. notifyDataSetChanged then rebinds all rows, so each row's
             * selected state is recomputed from TTSManager.isVcn.
             */
            private void onItemClicked(TTSVcnParamInfo TTSVcnParamInfo, View v) {
                TTSManager.getInstance().setVcnParamInfo(TTSVcnParamInfo);
                itemView.setSelected(true);
                iv_selected.setVisibility(View.VISIBLE);
                notifyDataSetChanged();
                ShowMindFileViewModel showMindFileViewModel = TTSVcnsFragment.this.showMindFileViewModel;
                // postValue delivers on the main thread later, so observers see the change after
                // this tap handler returns; the value is always true and only signals that the
                // voice changed.
                showMindFileViewModel.getTtsVcnChangeEvent().postValue(true);
            }
        }
    }
}
