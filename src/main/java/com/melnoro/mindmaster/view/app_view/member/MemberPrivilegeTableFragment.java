/*
 * Builds a screen comparing privileges in two scrolling tables, one for mobile features and one
 * for PC features, where each row sets a full-service column against an ordinary-user column.
 * onCreateView inflates the binding and makes the system bars transparent. initViews then sizes
 * the title area and attaches one PrivilegeAdapter per table, and initListeners reads member and
 * education data from the fragment arguments and hides the PC table for members whose platform is
 * "mobile". Each adapter wraps a fixed list of PrivilegeItem resource IDs and adds a head row
 * before it and a tail row after it. A layout listener on the base class's payment view keeps a
 * bottom placeholder matched to that view's height.
 */
package com.melnoro.mindmaster.view.app_view.member;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.model.member.EduInfoStatusData;
import com.melnoro.ednet.retrofit.model.member.MemberData;
import com.melnoro.mindmaster.databinding.FragmentMemberPrivilegeTableBinding;
import com.melnoro.mindmaster.databinding.ItemPrivilegeBinding;
import com.melnoro.mindmaster.databinding.ItemPrivilegeHeadBinding;
import com.melnoro.mindmaster.databinding.ItemPrivilegeTailBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.LogUtils;
import com.melnoro.util.RecyclerViewUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Relies on the base class for currentMemberData, eduInfoStatusData, mViewModel, the payment view
 * and bindMemberData. This class only assigns and reads them.
 */
public class MemberPrivilegeTableFragment extends MemberBasePayFragment {

    /**
     * Assigned in onCreateView and dereferenced by initViews, initListeners and the layout
     * listener, so none of those may run before onCreateView has returned.
     */
    private FragmentMemberPrivilegeTableBinding binding;

    @Override
    public void initViews() {
        super.initViews();

        // On tablets the height is forced to 0 because the placeholder that would use it is hidden
        // just below. On phones the real status bar height is read so the title can start under
        // the transparent status bar set up in onCreateView.
        int statusHeight = isTabletStyle() ? 0 : DeviceInfoUtils.getStatusBarHeight(requireContext());

        if (isTabletStyle()) {
            binding.titleStatusBarPlaceholder.setVisibility(View.GONE);
            binding.constraintTitle.setPadding(0, 0, 0, 0);
            // In tablet style the title padding is cleared and the title text view gets a fixed
            // height of 54dp, converted to pixels for the current density, which replaces whatever
            // its layout declared.
            binding.tvMemberCenterTitle.getLayoutParams().height = DensityUtil.dp2px(requireContext(), 54.0F);
        } else {
            // In phone style the placeholder takes exactly the status bar height, which pushes the
            // title below the transparent status bar.
            binding.titleStatusBarPlaceholder.getLayoutParams().height = statusHeight;
        }

        // The back arrow goes through onViewClick, which ends in the host activity's back
        // handling.
        binding.ivMemberBack.setOnClickListener(this::onViewClick);

        // 支付方式和底部占位布局
        setupPaymentView(binding.getRoot());
        // 设置监听支付方式的变化，调整底布占位的高度
        getPaymentView().addOnLayoutChangeListener(this::onViewLayoutChange);


        // Applied to both tables before any adapter is set, so the very first layout already uses
        // it.
        RecyclerViewUtils.setSafeItemAnimator(binding.rectclerMobilePrivilege);
        RecyclerViewUtils.setSafeItemAnimator(binding.rectclerPcPrivilege);

        // The mobile table always gets an adapter. Its row data is built once here, and nothing in
        // this class changes it afterwards.
        PrivilegeAdapter privilegeAdapter = new PrivilegeAdapter(buildMobilePrivileges());
        binding.rectclerMobilePrivilege.setAdapter(privilegeAdapter);
        binding.rectclerMobilePrivilege.setLayoutManager(new LinearLayoutManager(getContext()));

        // The PC adapter is created whatever the platform. initListeners only toggles the
        // visibility of this list and its heading.
        PrivilegeAdapter pcAdapter = new PrivilegeAdapter(buildPcPrivileges());
        binding.rectclerPcPrivilege.setAdapter(pcAdapter);
        binding.rectclerPcPrivilege.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void initListeners() {
        // Base listeners run first. The argument parsing below then fills the inherited
        // currentMemberData and eduInfoStatusData fields.
        super.initListeners();

        Bundle bundle = getArguments();

        // Missing arguments are tolerated, and both fields keep whatever value they already held.
        if (bundle != null){
            // A key that is absent from the bundle yields null here. The keys must match the ones
            // used by whoever builds the arguments.
            Serializable memberData       = bundle.getSerializable("memberData");
            Serializable eduInfoStatusData= bundle.getSerializable("eduInfoStatusData");

            // instanceof also acts as the null check and rejects a value of any other type. A
            // wrong payload therefore leaves the field unchanged instead of throwing
            // ClassCastException.
            if (memberData instanceof MemberData){
                currentMemberData = (MemberData) memberData;
            }

            if (eduInfoStatusData instanceof EduInfoStatusData){
                this.eduInfoStatusData = (EduInfoStatusData) eduInfoStatusData;
            }
        }

        // The check reads the field, because the local declared above is out of scope here. Any
        // value the field holds, whether just parsed or already present, is forwarded to the view
        // model.
        if (this.eduInfoStatusData != null){
            mViewModel.setEduInfoStatusData(eduInfoStatusData);
        }

        // Runs after the view model update above and is skipped entirely when no member data is
        // available. The two false flags go to the base class as they are.
        if (currentMemberData != null){
            bindMemberData(currentMemberData, false, false);
        }

        // Only an exact "mobile" platform hides the PC heading and table. Objects.equals treats a
        // null platform as a non-match, so null member data, a null platform or any other value
        // shows both tables.
        if (currentMemberData != null && Objects.equals(currentMemberData.platform, "mobile")){
            binding.tvMemberPrivilegeTablePc.setVisibility(View.GONE);
            binding.rectclerPcPrivilege.setVisibility(View.GONE);
        }else {
            binding.tvMemberPrivilegeTablePc.setVisibility(View.VISIBLE);
            binding.rectclerPcPrivilege.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view returned by super is discarded, and this fragment's own binding root is
        // returned instead.
        super.onCreateView(inflater, container, savedInstanceState);

        // Makes the status and navigation bars transparent with non-dark status bar icons. This is
        // why initViews sizes a status bar placeholder above the title on phones.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).transparentNavigationBar().init();

        // Inflated without a parent view. The binding must exist before initViews and
        // initListeners touch it.
        binding = FragmentMemberPrivilegeTableBinding.inflate(getLayoutInflater());

        return binding.getRoot();
    }



    /**
     * The clicked view is not inspected: any click routed here calls onBackPressed on the host
     * activity.
     */
    private void onViewClick(View v){
        requireActivity().onBackPressed();
    }

    /**
     * Layout-change callback registered on the payment view. Only the new top and bottom are used,
     * so the placeholder follows the current height whether the view grew, shrank or moved.
     */
    private void onViewLayoutChange(View v
            , int left
            , int top
            , int right
            , int bottom
            , int oldLeft
            , int oldTop
            , int oldRight
            , int oldBottom) {

        ViewGroup.LayoutParams layoutParams = binding.bottomPlaceholder.getLayoutParams();
        // The new height is the payment view's height plus 2dp in pixels. For example, top 1500
        // and bottom 1800 give 300 pixels plus the pixel size of 2dp.
        layoutParams.height = (bottom - top) + DensityUtil.dp2px(requireContext(), 2.0F);
        // The params are set back and a layout is requested, so the changed height takes effect on
        // the next layout pass.
        binding.bottomPlaceholder.setLayoutParams(layoutParams);
        binding.bottomPlaceholder.requestLayout();

        // Logs the resulting pixel height under the PaymentRoot tag on every layout change of the
        // payment view.
        LogUtils.logInfo("PaymentRoot","height = " + layoutParams.height);
    }

    /**
     * Returns a fresh list on each call, and list order is row order: item i appears at adapter
     * position i + 1, after the head row. Three constructor shapes are mixed here: text in both
     * columns, one drawable in each column, or text combined with icon grids.
     */
    public final List<PrivilegeItem> buildMobilePrivileges(){
        List<PrivilegeItem> list = new ArrayList<>();

        // String IDs come from the imported R class, while drawable IDs are named through
        // com.melnoro.mindmaster.R. Each ID must be looked up in the class written at its use.
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_template_num, R.string.tip_privilege_mobile_template_num_all, R.string.tip_privilege_mobile_template_num_normal, true));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_history, R.string.tip_privilege_mobile_history_all, R.string.tip_privilege_mobile_history_normal, true));
        // Three-int form: both IDs are drawables, the support drawable for the full column and the
        // not_support drawable for the ordinary column.
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_encrypt_file, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_smart_number, R.string.tip_privilege_mobile_no_limit, R.string.tip_privilege_pc_number_normal, true));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_custom_background, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_handdrawn_style, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_rainbow, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_graffiti, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_formula, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_pdf, R.string.tip_privilege_mobile_free_use, R.string.tip_privilege_mobile_general_ocr_each_time, true));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_ocr, R.string.tip_privilege_mobile_free_use, R.string.tip_privilege_mobile_general_ocr_each_time, true));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_todo, R.string.tip_privilege_mobile_no_limit, R.string.tip_privilege_mobile_three_times, true));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_calendar, R.string.tip_privilege_mobile_no_limit, R.string.tip_privilege_mobile_three_times, true));
        // Both columns use the support drawable, so this row shows the same mark on both sides.
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_share_validity, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_cloud_space, R.string.tip_privilege_mobile_cloud_space_all, R.string.tip_privilege_mobile_cloud_space_normal, true));
        // The same string ID fills both columns, so both cells show identical text.
        int layoutNumberID = R.string.tip_privilege_mobile_layout_number; list.add(new PrivilegeItem(R.string.tip_privilege_mobile_layout_tyle, layoutNumberID , layoutNumberID, true));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_mark, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_hyperlink, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_poster_template, R.string.tip_privilege_mobile_poster_template_all, R.string.tip_privilege_mobile_poster_template_normal, true));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_smart_poster, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_ai_customization, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        // A single ID again serves both columns, so both cells read the same.
        int aiPointNormal = R.string.tip_privilege_mobile_ai_point_all ; list.add(new PrivilegeItem(R.string.tip_privilege_mobile_ai_point, aiPointNormal, aiPointNormal, true));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_input_voice, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_note, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_read_mode, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_listen_map, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));
        // Eight drawables for the full column's grid. At four per row they fill exactly two rows.
        List<Integer> allIcons = new ArrayList<>();
        allIcons.add(com.melnoro.mindmaster.R.drawable.vector_privilege_picture);
        allIcons.add(com.melnoro.mindmaster.R.drawable.vector_privilege_pdf);
        allIcons.add(com.melnoro.mindmaster.R.drawable.vector_privilege_word);
        allIcons.add(com.melnoro.mindmaster.R.drawable.vector_privilege_excel);
        allIcons.add(com.melnoro.mindmaster.R.drawable.vector_privilege_ppt);
        allIcons.add(com.melnoro.mindmaster.R.drawable.vector_privilege_txt);
        allIcons.add(com.melnoro.mindmaster.R.drawable.vector_privilege_markdown);
        allIcons.add(com.melnoro.mindmaster.R.drawable.vector_privilege_svg);
        // Two drawables for the ordinary column, which fit in a single grid row of two centred
        // icons.
        List<Integer> normalIcons = new ArrayList<>();
        normalIcons.add(com.melnoro.mindmaster.R.drawable.vector_privilege_picture);
        normalIcons.add(com.melnoro.mindmaster.R.drawable.vector_privilege_pdf);
        // Seven-argument form. Both content IDs are nonzero, so both columns show text and the 0
        // single-icon IDs are never displayed, while the lists add an icon grid to each column.
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_export,R.string.tip_privilege_mobile_export_all, 0,allIcons
                , R.string.tip_privilege_mobile_export_normal, 0, normalIcons));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_clipart,R.string.tip_privilege_mobile_clipart_all,R.string.tip_privilege_mobile_clipart_normal,true));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_insert_picture, R.string.tip_privilege_mobile_no_limit, R.string.tip_privilege_pc_insert_picture_normal,true));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_insert_attachment, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_template_use, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_download_picture, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        // Last mobile row. With 33 items, the adapter reports 35 positions and the tail sits at
        // position 34.
        list.add(new PrivilegeItem(R.string.tip_add_cover_for_memory, R.string.tip_privilege_mobile_no_limit, R.string.tip_privilege_mobile_add_cover_limit, true));

        return list;
    }

    /**
     * PC rows, built the same way as the mobile list. Several titles reuse mobile string IDs
     * (rainbow, clipart, insert picture, encrypt file), and the clipart row pairs the shared full
     * text with a PC-specific ordinary text.
     */
    public final List<PrivilegeItem> buildPcPrivileges(){
        List<PrivilegeItem> list = new ArrayList<>();

        // The platform row shows the same content text in both columns.
        int contentID = R.string.tip_privilege_pc_support_platform_content; list.add(new PrivilegeItem(R.string.tip_privilege_pc_support_platform, contentID , contentID, true));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_theme, R.string.tip_privilege_pc_theme_all, R.string.tip_privilege_pc_theme_normal, true));
        int layoutID = R.string.tip_privilege_pc_all; list.add(new PrivilegeItem(R.string.tip_privilege_pc_layout, layoutID, layoutID, true));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_member_template, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_topic_number, R.string.tip_privilege_mobile_no_limit, R.string.tip_privilege_pc_topic_number_normal, true));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_formula, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_table, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_color_tag, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_mark, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_rainbow, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_handdrawn, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_upload_background, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_multi_topic, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_topic_copy, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_clipart, R.string.tip_privilege_mobile_clipart_all, R.string.tip_privilege_pc_insert_clipart_normal, true));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_insert_picture, R.string.tip_privilege_mobile_no_limit, R.string.tip_privilege_pc_insert_picture_normal, true));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_hyperlink, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_attachment, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_tag, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_manager_tag, R.string.tip_privilege_mobile_no_limit, R.string.tip_privilege_pc_manager_tag_normal, true));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_two_way_link, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_topic_margin, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_number, R.string.tip_privilege_mobile_no_limit, R.string.tip_privilege_pc_number_normal, true));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_background, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_shadow, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_dotted_line, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_branch_width, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_branch_arrow, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_branch_dotted_line, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_shortcut_key, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_custom_shortcut_key, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_custom_theme, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_export_slide, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_gantt, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_knowledge_graph, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_slideshow, R.string.tip_privilege_mobile_no_limit, R.string.tip_privilege_pc_slideshow_normal, true));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_traverse, R.string.tip_privilege_mobile_no_limit, R.string.tip_privilege_pc_traverse_normal, true));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_full_screen, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_task, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_outline, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_brainstorm, R.string.tip_privilege_mobile_no_limit, R.string.tip_privilege_pc_brainstorm_normal, true));
        // Mixed form with no grids. The full column shows text, while the 0 ordinary content ID
        // makes the binder fall back to the not_support drawable.
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_revert_history, R.string.tip_privilege_pc_revert_history_all, 0, null, 0, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support, null));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_multi_page, R.string.tip_privilege_mobile_no_limit, R.string.tip_privilege_pc_multi_page_normal, true));
        list.add(new PrivilegeItem(R.string.tip_privilege_mobile_encrypt_file, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_print_select, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_revert_file, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_network_proxy, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_print, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_print_not_water, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_not_support));
        // Import and export use plain text columns here, unlike the mobile export row with its
        // icon grids.
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_import, R.string.tip_privilege_pc_import_all, R.string.tip_privilege_pc_import_normal, true));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_export, R.string.tip_privilege_pc_export_all, R.string.tip_privilege_pc_export_normal, true));
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_share, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));
        // Last of 53 PC rows, so the PC adapter reports 55 positions.
        list.add(new PrivilegeItem(R.string.tip_privilege_pc_collaboration, com.melnoro.mindmaster.R.drawable.vector_privilege_support, com.melnoro.mindmaster.R.drawable.vector_privilege_support));

        return list;
    }

    /**
     * Holds Android resource IDs for one row. A 0 in a content field means no text, which the
     * binder reads as "show the single drawable instead". As a non-static inner class, each
     * instance keeps a reference to the fragment.
     */
    public class PrivilegeItem {
        /**
         * String ID for the row title. Every constructor sets it.
         */
        int privilegeTitle;
        /**
         * String IDs for the two columns. When nonzero, they take priority over the icon fields in
         * onBindViewHolder.
         */
        int privilegeAllContent;
        int privilegeNormalContent;
        /**
         * Single drawable, displayed only when the matching content ID is 0.
         */
        int privilegeAllIcon;
        int privilegeNormalIcon;

        /**
         * Optional icon grids, which stay null when not given. A grid is shown four icons per row,
         * and only when it is non-empty and its column's content ID is nonzero.
         */
        List<Integer> privilegeAllIcons;
        List<Integer> privilegeNormalIcons;

        /**
         * Text form. Passing the trailing boolean selects this overload over the three-int
         * drawable one. Only the title and the two text IDs are stored, so the icon fields stay 0
         * and the lists stay null.
         */
        public PrivilegeItem(int privilegeTitle, int privilegeAllContent, int privilegeNormalContent, boolean isContent) {
            this.privilegeTitle = privilegeTitle;
            this.privilegeAllContent = privilegeAllContent;
            this.privilegeNormalContent = privilegeNormalContent;
        }

        /**
         * Drawable form. The content IDs stay 0, so both columns render their single drawable.
         */
        public PrivilegeItem(int privilegeTitle, int privilegeAllIcon, int privilegeNormalIcon) {
            this.privilegeTitle = privilegeTitle;
            this.privilegeAllIcon = privilegeAllIcon;
            this.privilegeNormalIcon = privilegeNormalIcon;
        }

        /**
         * Full form, for rows that need grids or that mix text and a drawable. Values that do not
         * apply are passed as 0 or null.
         */
        public PrivilegeItem(int privilegeTitle, int privilegeAllContent, int privilegeAllIcon,
                             List<Integer> privilegeAllIcons,
                             int privilegeNormalContent, int privilegeNormalIcon,
                             List<Integer> privilegeNormalIcons) {
            this.privilegeTitle = privilegeTitle;
            this.privilegeAllContent = privilegeAllContent;
            this.privilegeAllIcon = privilegeAllIcon;
            this.privilegeAllIcons = privilegeAllIcons;
            this.privilegeNormalContent = privilegeNormalContent;
            this.privilegeNormalIcon = privilegeNormalIcon;
            this.privilegeNormalIcons = privilegeNormalIcons;
        }
    }

    /**
     * Wraps a PrivilegeItem list with one head row before it and one tail row after it. Positions
     * 1 to list.size() map to list indices 0 to list.size() - 1.
     */
    public class PrivilegeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type codes. onCreateViewHolder inflates a content row for any type other than head
         * or tail.
         */
        private int TypeHead = 0;
        private int TypeContent = 1;
        private int TypeTail = 2;
        /**
         * The list passed in is kept by reference, and rows read it at bind time.
         */
        List<PrivilegeItem> list;

        public PrivilegeAdapter(List<PrivilegeItem> list) {
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each layout is inflated against the parent without being attached, so RecyclerView
            // can size it with the parent's layout params.
            if (viewType == TypeHead){
                return new PrivilegeHeadViewHolder(ItemPrivilegeHeadBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            }else if (viewType == TypeTail){
                return new PrivilegeTailViewHolder(ItemPrivilegeTailBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            }else {
                return new PrivilegeViewHolder(ItemPrivilegeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the head and the last position is the tail. With 33 items, 0 is the
            // head, 1 to 33 are rows and 34 is the tail. With an empty list the count is 2, so
            // position 1 is the tail.
            if (position == 0){
                return TypeHead;
            }else if (position == getItemCount() - 1){
                return TypeTail;
            }else {
                return TypeContent;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The head text is set once in its constructor and the tail has nothing to fill, so
            // only content rows are bound here.
            if (holder instanceof PrivilegeHeadViewHolder){
                PrivilegeHeadViewHolder privilegeHeadViewHolder = (PrivilegeHeadViewHolder) holder;
            }else if (holder instanceof PrivilegeTailViewHolder){
                PrivilegeTailViewHolder privilegeTailViewHolder = (PrivilegeTailViewHolder) holder;
            }else {
                PrivilegeViewHolder privilegeViewHolder = (PrivilegeViewHolder) holder;
                // Subtracting 1 skips the head row, so layout position 1 reads list index 0.
                int innerPosition = privilegeViewHolder.getLayoutPosition() - 1;
                PrivilegeItem privilegeItem = list.get(innerPosition);

                //标题
                privilegeViewHolder.binding.tvPrivilegeTitle.setText(privilegeItem.privilegeTitle);

                //全部服务功能，图标部分
                List<Integer> privilegeAllIcons = privilegeItem.privilegeAllIcons;
                // A recycled holder may still carry the previous row's grid. The grid is therefore
                // cleared and hidden first, then rebuilt only for items that have icons.
                privilegeViewHolder.binding.tablelayoutPrivilegeAll.removeAllViews();
                privilegeViewHolder.binding.tablelayoutPrivilegeAll.setVisibility(View.GONE);
                if (privilegeAllIcons != null && privilegeAllIcons.size() > 0){
                    // Icon cells are square, sized from the width_size_default_16 dimension
                    // truncated to whole pixels.
                    int iconSize = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_16);
                    privilegeViewHolder.binding.tablelayoutPrivilegeAll.setVisibility(View.VISIBLE);
                    // Rows needed at four icons each, rounded up: 8 icons give 2 rows, 5 give
                    // ceil(1.25) = 2, and 2 give 1.
                    int row = (int) Math.ceil(privilegeItem.privilegeAllIcons.size() * 1f / 4);
                    for (int i = 0; i < row; i++) {
                        TableRow tableRow = new TableRow(privilegeViewHolder.binding.getRoot().getContext());
                        tableRow.setGravity(Gravity.CENTER);
                        // Slice [start, end) for this row. With 5 icons, row 1 covers index 4
                        // only, because end is clamped to the list size.
                        int start = i * 4;
                        int end = Math.min(start +  4, privilegeItem.privilegeAllIcons.size());
                        for (int j = start; j < end; j++) {
                            AppCompatImageView iv = new AppCompatImageView(privilegeViewHolder.binding.getRoot().getContext());
                            iv.setLayoutParams(new TableRow.LayoutParams(
                                    iconSize, iconSize
                            ));
                            // CENTER keeps each drawable at its own size inside the square cell,
                            // with no scaling.
                            iv.setScaleType(ImageView.ScaleType.CENTER);
                            iv.setImageResource(privilegeItem.privilegeAllIcons.get(j));
                            tableRow.addView(iv);
                        }
                        privilegeViewHolder.binding.tablelayoutPrivilegeAll.addView(tableRow);
                    }
                }
                //全部服务功能
                if (privilegeItem.privilegeAllContent != 0){
                    // A nonzero text ID shows the text and hides the single drawable. The grid's
                    // visibility set above is left alone, so the mobile export row shows its text
                    // together with its grid.
                    privilegeViewHolder.binding.tvPrivilegeAll.setVisibility(View.VISIBLE);
                    privilegeViewHolder.binding.ivPrivilegeAll.setVisibility(View.GONE);
                    // Column texts go through AppConfig.getLocalizedString, unlike the title,
                    // which is set straight from its resource ID.
                    privilegeViewHolder.binding.tvPrivilegeAll.setText(AppConfig.getLocalizedString(privilegeItem.privilegeAllContent));
                }else {
                    // A zero text ID hides the grid even if icons were given and shows the single
                    // drawable instead. Text and drawable are toggled in both branches and the
                    // grid was reset above, so a recycled holder never keeps the last row's
                    // visibility.
                    privilegeViewHolder.binding.tablelayoutPrivilegeAll.setVisibility(View.GONE);
                    privilegeViewHolder.binding.tvPrivilegeAll.setVisibility(View.GONE);
                    privilegeViewHolder.binding.ivPrivilegeAll.setVisibility(View.VISIBLE);
                    privilegeViewHolder.binding.ivPrivilegeAll.setImageResource(privilegeItem.privilegeAllIcon);
                }


                //普通用户功能，图标部分
                List<Integer> privilegeNormalIcons = privilegeItem.privilegeNormalIcons;
                // The same clear, hide and rebuild sequence as the full column, applied to the
                // ordinary column's grid.
                privilegeViewHolder.binding.tablelayoutPrivilegeNormal.removeAllViews();
                privilegeViewHolder.binding.tablelayoutPrivilegeNormal.setVisibility(View.GONE);
                if (privilegeNormalIcons != null && privilegeNormalIcons.size() > 0){
                    int iconSize = (int) AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_16);

                    privilegeViewHolder.binding.tablelayoutPrivilegeNormal.setVisibility(View.VISIBLE);
                    // Same four-per-row rounding as above, so the two ordinary icons of the mobile
                    // export row make one row.
                    int row = (int) Math.ceil(privilegeItem.privilegeNormalIcons.size() * 1f / 4);
                    for (int i = 0; i < row; i++) {
                        TableRow tableRow = new TableRow(privilegeViewHolder.binding.getRoot().getContext());
                        tableRow.setGravity(Gravity.CENTER);
                        int start = i * 4;
                        int end = Math.min(start + 4, privilegeItem.privilegeNormalIcons.size());
                        for (int j = start; j < end; j++) {
                            AppCompatImageView iv = new AppCompatImageView(privilegeViewHolder.binding.getRoot().getContext());

                            iv.setLayoutParams(new TableRow.LayoutParams(
                                    iconSize, iconSize
                            ));
                            iv.setScaleType(ImageView.ScaleType.CENTER);
                            iv.setImageResource(privilegeItem.privilegeNormalIcons.get(j));
                            tableRow.addView(iv);
                        }
                        privilegeViewHolder.binding.tablelayoutPrivilegeNormal.addView(tableRow);
                    }
                }
                //普通用户功能
                if (privilegeItem.privilegeNormalContent != 0){
                    // Mirrors the full column: text when the ID is nonzero, otherwise the single
                    // drawable. This is how the PC revert-history row shows text on one side and
                    // the not_support drawable on the other.
                    privilegeViewHolder.binding.tvPrivilegeNormal.setVisibility(View.VISIBLE);
                    privilegeViewHolder.binding.ivPrivilegeNormal.setVisibility(View.GONE);
                    privilegeViewHolder.binding.tvPrivilegeNormal.setText(AppConfig.getLocalizedString(privilegeItem.privilegeNormalContent));
                }else {
                    privilegeViewHolder.binding.tablelayoutPrivilegeNormal.setVisibility(View.GONE);
                    privilegeViewHolder.binding.tvPrivilegeNormal.setVisibility(View.GONE);
                    privilegeViewHolder.binding.ivPrivilegeNormal.setVisibility(View.VISIBLE);
                    privilegeViewHolder.binding.ivPrivilegeNormal.setImageResource(privilegeItem.privilegeNormalIcon);
                }


            }
        }

        @Override
        public int getItemCount() {
            // Two more than the data, for one head row and one tail row.
            return list.size() + 2;
        }
    }

    /**
     * The header text depends on currentMemberData at the moment RecyclerView first creates this
     * holder. A later change to that field does not update a header that was already built.
     */
    public class PrivilegeHeadViewHolder extends RecyclerView.ViewHolder{
        ItemPrivilegeHeadBinding binding;
        public PrivilegeHeadViewHolder(@NonNull ItemPrivilegeHeadBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Only a "mobile" platform selects the mobile-platform heading. Null member data or
            // any other platform gets the all-platform heading, which matches the PC-table
            // visibility rule in initListeners.
            if (currentMemberData != null && Objects.equals(currentMemberData.platform, "mobile")){
                this.binding.tvPrivilegeAll.setText(R.string.tip_privilege_mobile_platform);
            }else {
                this.binding.tvPrivilegeAll.setText(R.string.tip_privilege_all_platform);
            }
        }
    }

    /**
     * The tail row has no data to bind, and its content comes entirely from its layout.
     */
    public class PrivilegeTailViewHolder extends RecyclerView.ViewHolder{
        ItemPrivilegeTailBinding binding;
        public PrivilegeTailViewHolder(@NonNull ItemPrivilegeTailBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Holds the content-row binding that onBindViewHolder fills and resets on every bind.
     */
    public class PrivilegeViewHolder extends RecyclerView.ViewHolder{
        ItemPrivilegeBinding binding;
        public PrivilegeViewHolder(@NonNull ItemPrivilegeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

        }
    }
}
