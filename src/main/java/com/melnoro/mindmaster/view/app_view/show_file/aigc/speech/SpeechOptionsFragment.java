/*
 * Lists the AI creation choices for a speech or a poster and starts the matching flow when one is
 * tapped. onCreate reads the type and the tracking strings. setupViews styles the root for tablet
 * or phone and fills the list through SpeechAdapter, whose rows are numbered by position.
 * onOptionClick maps that position to an action. Except when the network check fails, every tap
 * ends with requestHideMenu on the activity-scoped SpeechViewModel, which the hosting dialog
 * observes. The close button goes through the back listener that the host sets.
 */
package com.melnoro.mindmaster.view.app_view.show_file.aigc.speech;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.FragmentSpeechOptionsBinding;
import com.melnoro.mindmaster.databinding.ItemSpeechOptionsBinding;
import com.melnoro.mindmaster.view.app_view.dialog.TipConfirmDialogFragment;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishConst;
import com.melnoro.mindmaster.view.app_view.file.publish.PublishWorkDialog;
import com.melnoro.mindmaster.view.app_view.ocr.AiLimitConst;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedOneClickDialog;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.IOnBackEventListener;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.MyLinearLayoutManager;
import com.melnoro.mindmaster.view.flutter.PosterHelper;
import com.melnoro.util.CompatNavigationBarUtils;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.NetUtil;
import com.melnoro.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class SpeechOptionsFragment extends EDBaseFragment {

    FragmentSpeechOptionsBinding binding;
    int type;
    /**
     * This "Poster" default does not last, because onCreate always overwrites it, with an empty
     * string if the arguments are missing.
     */
    String entryType = "Poster";
    String burialEntrance = "";
    String burialTypeName = "";
    SpeechAdapter optionsAdapter;
    /**
     * Worked out once in setupViews. When the limit is active, a subscriber counts as having
     * enough; otherwise only a positive balance does. For example, limit active, not subscribed,
     * balance 0 gives false.
     */
    boolean isDotEnough;
    SpeechViewModel speechViewModel;
    /**
     * Set by the host. dismiss and the close button both go through it.
     */
    IOnBackEventListener onBackEventListener;

    /**
     * Any type other than TYPE_POSTER, including the default 0, takes the speech branches in
     * loadOptions, onOptionClick and showPublishDialog.
     */
    public static final int TYPE_SPEECH = 1;
    public static final int TYPE_POSTER = 2;

    public static SpeechOptionsFragment newInstance(int type, String entryType, String burialEntrance, String burialTypeName) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("entryType", entryType);
        args.putString("burialEntrance", burialEntrance);
        args.putString("burialTypeName", burialTypeName);
        SpeechOptionsFragment fragment = new SpeechOptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public SpeechOptionsFragment() {
    }

    @Override
    public void onFragmentCreated() {
        // The model comes from the activity, so requestHideMenu reaches whichever host dialog
        // observes the same instance.
        speechViewModel = new ViewModelProvider(requireActivity()).get(SpeechViewModel.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments() != null && getArguments().containsKey("type") ? getArguments().getInt("type") : 0;
        // getString with a default also returns "" when the stored value is null. So a null
        // entryType from newInstance becomes "" here, and "" adds the template row in loadOptions.
        entryType = getArguments() != null ? getArguments().getString("entryType", "") : "";
        burialEntrance = getArguments() != null && getArguments().containsKey("burialEntrance") ? getArguments().getString("burialEntrance", "") : "";
        burialTypeName = getArguments() != null && getArguments().containsKey("burialTypeName") ? getArguments().getString("burialTypeName", "") : "";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSpeechOptionsBinding.inflate(inflater, container, false);
        setupViews();
        return binding.getRoot();
    }

    public final void setupViews() {
        if (Device.getInstance().isTablet()) {
            binding.constraintRoot.setBackgroundResource(R.drawable.bg_round_12_ffffff);
            // Twelve dp is converted to pixels and applied to the left, right and bottom. The top
            // padding stays 0.
            int margin = DensityUtil.dpToPx(requireContext(), 12.0F);
            binding.constraintRoot.setPadding(margin, 0, margin, margin);
            binding.dividerExport.setVisibility(View.GONE);
        } else {
            // Posted so that it runs after the current layout pass, when the activity can report
            // its navigation bar.
            binding.constraintRoot.post(new Runnable() {
                @Override
                public void run() {
                    CompatNavigationBarUtils.NavigationBarInfo info = CompatNavigationBarUtils.getNavigationBarInfo(requireActivity());
                    int pBottom = 0;
                    // Padding is added only for a bar that overlays the content. For example, with
                    // an overlaying bar 48 px high, pBottom is 48. With no bar, or a bar that does
                    // not overlay, it stays 0.
                    if (info.hasNavigationBar && info.isOverlay) {
                        pBottom = info.actualHeight;
                    }
                    binding.constraintRoot.setBackgroundResource(R.drawable.bg_bottom_sheet_show_mind);
                    binding.constraintRoot.setPadding(0, 0, 0, pBottom);
                    binding.dividerExport.setVisibility(View.VISIBLE);
                }
            });
        }

        binding.ivClose.setOnClickListener(this::onCloseClick);
        optionsAdapter = new SpeechAdapter();
        binding.recycleOptions.setAdapter(optionsAdapter);
        binding.recycleOptions.setLayoutManager(new MyLinearLayoutManager(getContext()));
        // The stored balance is read with a default of 0 and cast to int.
        int dotCount = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "member_dot_count_balance", 0);
        isDotEnough = AiLimitConst.isLimitActive() ? (SubscriptionUtils.isSubscribed() || dotCount > 0) : dotCount > 0;
    }

    @Override
    public void onPermissionResult(String name, boolean isGranted, List grantedList, List deniedList) {

    }

    public final void sendPosterEvent(String type) {
        PosterHelper.recordPosterClick(entryType, type);
    }

    public void dismiss() {
        if (onBackEventListener != null) {
            onBackEventListener.onBackPressed();
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Rows are built once, in the constructor, from the fragment's type and entryType. Their order
     * has to match the position checks in onOptionClick.
     */
    public class SpeechAdapter extends RecyclerView.Adapter<ViewHolder> {

        List<SpeechOptions> allOptionsList;

        public SpeechAdapter() {
            loadOptions();
        }

        public final void loadOptions() {
            allOptionsList = new ArrayList<>();
            // Poster rows: 0 = from an existing file, 1 = one-click AI, 2 = from a template. Row 2
            // is added only when entryType is not "Poster", compared without case, so from the
            // poster page the list has two rows.
            if (type == TYPE_POSTER) {
                String esTitle = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_ai_generated_with_exist_file);
                String esDesc = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_create_from_emmx_desc);
                allOptionsList.add(new SpeechOptions(esTitle, esDesc));
                allOptionsList.add(new SpeechOptions(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_ai_generated_one_key),
                        AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_create_from_ai_desc, AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_tab_poster))));
                if (!"Poster".equalsIgnoreCase(entryType)) {
                    allOptionsList.add(new SpeechOptions(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_create_poster_from_template),
                            AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_create_poster_from_template_desc)));
                }
            } else {
                // Speech rows: 0 = from an existing file, 1 = one-click AI.
                String esTitle = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_ai_generated_with_exist_file);
                String esDesc = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_support_text_size_speech);
                allOptionsList.add(new SpeechOptions(esTitle, esDesc));
                allOptionsList.add(new SpeechOptions(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_ai_generated_one_key),
                        AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_create_from_ai_desc, AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_generated_speech))));
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(ItemSpeechOptionsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The row's layout position is used here instead of the position parameter. The click
            // handler reads it again at tap time.
            int adapterPosition = holder.getLayoutPosition();
            SpeechOptions options = allOptionsList.get(adapterPosition);
            holder.binding.tvOptionsName.setText(options.title);
            holder.binding.tvOptionsDesc.setText(options.desc);
            holder.itemView.setOnClickListener((v) -> {
                onItemClick(holder, v);
            });
        }

        private void onItemClick(@NonNull ViewHolder holder, View v) {
            onOptionClick(holder.getLayoutPosition());
        }

        @Override
        public int getItemCount() {
            return allOptionsList.size();
        }
    }

    public class SpeechOptions {
        String title;
        String desc;

        public SpeechOptions(String title, String desc) {
            this.title = title;
            this.desc = desc;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ItemSpeechOptionsBinding binding;

        public ViewHolder(@NonNull ItemSpeechOptionsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * The position must match the order used in loadOptions. Position 2 only does something for
     * posters, and any other speech position falls through to the hide request.
     */
    public final void onOptionClick(int pos) {
        if (pos == 2 && type == TYPE_POSTER) {
            PosterHelper.openTemplateList(requireActivity(), entryType, burialEntrance);
        } else if (pos == 1) {
            if (type == TYPE_POSTER) {
                // Only poster taps are tracked. The source label depends on entryType compared
                // without case, and any value other than "AI" or "File" falls to the last branch.
                sendPosterEvent("AI一键生成");
                if ("AI".equalsIgnoreCase(entryType)) {
                    BoardEventHelper.getInstance().setBoardAiFunctionSource("脑图AI页");
                } else if ("File".equalsIgnoreCase(entryType)) {
                    BoardEventHelper.getInstance().setBoardAiFunctionSource("文件页更多");
                } else {
                    BoardEventHelper.getInstance().setBoardAiFunctionSource("海报页面");
                }
                BoardEventHelper.getInstance().trackAiFunctionClick("海报生成");
                StatisticsAppEvent.setAiGenerateSource("AI一键生成海报");
            }
            // The AI protocol must be accepted before the one-click generation opens
            if (ConfigBizHelper.needShowAIProtocolDialog()) {
                TipConfirmDialogFragment dialogFragment = TipConfirmDialogFragment.newInstance(
                        AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_ai_protocol),
                        AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_ai_protocol_content),
                        AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_user_not_agree),
                        AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_user_agree)
                );
                dialogFragment.setCancelable(false);
                dialogFragment.setListener(new TipConfirmDialogFragment.OnTipClickListener() {
                    @Override
                    public void onConfirm() {
                        // Records acceptance, so that next time the direct branch can be taken
                        // without asking again.
                        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "tip_guide_ai_protocol", Boolean.TRUE);
                        String titleOneKey = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_ai_generated_one_key);
                        GeneratedOneClickDialog dialog = GeneratedOneClickDialog.newInstanceWithTitle(1, titleOneKey, type, burialEntrance, burialTypeName);
                        // When this fragment sits in AiOptionsDialog, requestHideMenu below has
                        // already closed that host by the time the user confirms, so the activity
                        // is reached through the protocol dialog.
                        dialog.show(dialogFragment.requireActivity().getSupportFragmentManager(), "GeneratedOneClickDialog");
                    }

                    @Override
                    public void cancel() {

                    }
                });
                dialogFragment.show(requireActivity().getSupportFragmentManager(), "tip_ai_protocol");
            } else {
                String titleOneKey = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_ai_generated_one_key);
                GeneratedOneClickDialog dialog = GeneratedOneClickDialog.newInstanceWithTitle(1, titleOneKey, type, burialEntrance, burialTypeName);
                dialog.show(requireActivity().getSupportFragmentManager(), "GeneratedOneClickDialog");
            }
        } else if (pos == 0) {
            if (type == TYPE_POSTER) {
                sendPosterEvent("已有导图新建");
            }
            Context context = requireContext();
            // With no network this returns early, so the menu is not asked to hide and stays open
            // behind the toast.
            if (!NetUtil.isNetworkAvailable(AppConfig.getApplication())) {
                ToastUtils.showToast(context, AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_check_network), false);
                return;
            }
            showPublishDialog();
        }
        // Reached by every branch except the no-network return. It closes the host that observes
        // hideMenu.
        speechViewModel.requestHideMenu();
    }

    public void setOnBackEventListener(IOnBackEventListener onBackEventListener) {
        this.onBackEventListener = onBackEventListener;
    }

    public final void showPublishDialog() {
        if (TYPE_POSTER == type) {
            // Posters use the poster publish type. Every other type uses the speech type.
            PublishWorkDialog.showPublishDialog(requireActivity().getSupportFragmentManager(), PublishConst.PUBLISH_TYPE_POSTER, burialEntrance);
        } else {
            PublishWorkDialog.showPublishDialog(requireActivity().getSupportFragmentManager(), PublishConst.PUBLISH_TYPE_SPEECH, burialEntrance);
        }
    }
}
