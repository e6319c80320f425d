/*
 * Shows a card with an image, a title and a four-column grid of edit and delete actions for a
 * custom AI entry, sized differently for portrait and landscape. The image URL and title travel in
 * the fragment arguments. newInstance stores them, onCreate reads them back with empty-string
 * defaults, and updateImage or updateTitle rewrite both the fields and the arguments. onAttach
 * records whether the device is a tablet and creates the grid manager, and then onCreateView
 * inflates the matching layout and calls setupViews. A tapped action is sent to the Flutter side
 * as a message, and then the activity-scoped SpeechViewModel is asked to hide the menu.
 */
package com.melnoro.mindmaster.view.app_view.show_file.aigc;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.speech.SpeechViewModel;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.flutter.EDFlutterHelper;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.ImageLoader;
import com.meetsl.scardview.SCardView;

public class AiOpeFragment extends EDBaseFragment {


    private View rootView;
    private boolean isTablet;
    String imgUrl;
    String title;

    private GridLayoutManager layoutManager;
    /**
     * Obtained from the activity's ViewModelProvider in onFragmentCreated, so it is the same
     * instance that other screens of that activity get.
     */
    SpeechViewModel speechViewModel;


    private ViewGroup.LayoutParams rootParams;
    private ConstraintLayout.LayoutParams cardParams;


    private ConstraintLayout constraint_file_ope_root;
    private CardView card_file_ope;
    private RecyclerView recycler_ope_list;
    @Nullable
    private SCardView constraint_shadow;

    @Nullable
    private TextView tv_select_cancel;
    private TextView tv_select_first_file_title;
    private AppCompatImageView iv_select_icon;

    private AiOpeAdapter fileOpeAdapter;


    public static AiOpeFragment newInstance(String imgUrl, String title) {

        Bundle args = new Bundle();
        args.putString("imgUrl", imgUrl);
        args.putString("title", title);
        AiOpeFragment fragment = new AiOpeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Must run after rootView is inflated and after onAttach has created layoutManager; it sizes
     * the views first and then wires the list.
     */
    public final void setupViews() {
        updateLayoutParams();
        tv_select_cancel = rootView.findViewById(R.id.tv_select_cancel);
        tv_select_cancel.setVisibility(View.GONE);


        iv_select_icon = rootView.findViewById(R.id.iv_select_icon);
        tv_select_first_file_title = rootView.findViewById(R.id.tv_select_first_file_title);
        recycler_ope_list = rootView.findViewById(R.id.recycler_ope_list);

        // Index 0 sends editCustomAI and index 1 sends deleteCustomAI; any other index sends
        // nothing, yet the menu is still hidden.
        fileOpeAdapter = new AiOpeAdapter(index -> {
            if (index == 0) {
                //编辑
                EDFlutterHelper.sendMessageToAll("editCustomAI");
            } else if (index == 1) {
                //删除
                EDFlutterHelper.sendMessageToAll("deleteCustomAI");
            }

            speechViewModel.requestHideMenu();
        });
        recycler_ope_list.setAdapter(fileOpeAdapter);

        recycler_ope_list.setLayoutManager(layoutManager);

        //设置图片和标题
        ImageLoader.loadImage(getContext(), imgUrl, iv_select_icon);
        tv_select_first_file_title.setText(title);

    }


    public void updateImage(String url){
        this.imgUrl = url;
        // Writing into the arguments too means that if the fragment is recreated, onCreate reloads
        // the newest URL instead of the one given to newInstance.
        if (getArguments() != null) getArguments().putString("imgUrl", url);
        // Before the view exists only the stored value changes, and setupViews loads it later.
        if (iv_select_icon != null) {
            ImageLoader.loadImage(getContext(), url, iv_select_icon);
        }
    }

    public void updateTitle(String title){
        this.title = title;
        if (getArguments() != null) getArguments().putString("title", title);
        if (tv_select_first_file_title != null) {
            tv_select_first_file_title.setText(title);
        }
    }


    /**
     * w is the smaller screen side, so it stays the same when the device is rotated; only
     * verticalScreen decides which sizes are applied.
     */
    public final void updateLayoutParams() {
        int w = Math.min(DeviceInfoUtils.getScreenWidth(getContext()), DeviceInfoUtils.getScreenHeight(getContext()));
        int dp20 = (int) getResources().getDimension(R.dimen.width_size_default_20);
        // With w at 1080 and dp20 at 60, the root is 1080 wide when verticalScreen is true, and
        // otherwise 1080 + 240 = 1320.
        int width = verticalScreen ? w : (w + dp20 * 4);

        //根布局
        constraint_file_ope_root = rootView.findViewById(R.id.constraint_file_ope_root);
        if (constraint_file_ope_root != null) rootParams = constraint_file_ope_root.getLayoutParams();
        // A new params object is used only when the view is missing or has none; otherwise the
        // existing one is edited in place.
        if (rootParams == null) {
            rootParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            //赋值
            rootParams.width = width;
            rootParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (constraint_file_ope_root != null) constraint_file_ope_root.setLayoutParams(rootParams);

        //内容布局
        card_file_ope = rootView.findViewById(R.id.card_file_ope);
        if (card_file_ope != null) cardParams = (ConstraintLayout.LayoutParams) card_file_ope.getLayoutParams();
        if (cardParams == null) {
            // A newly created card params gets w as its width in both orientations; only edited
            // params get the narrower landscape width.
            cardParams = new ConstraintLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            //赋值
            cardParams.width = verticalScreen ? w : (w - dp20 * 4);
            cardParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        cardParams.leftMargin = verticalScreen ? 0 : dp20 * 2;
        cardParams.rightMargin = verticalScreen ? 0 : dp20 * 2;
        if (card_file_ope != null) {
            card_file_ope.setLayoutParams(cardParams);
            // Elevation is zero in portrait, where the separate shadow view is shown instead; in
            // landscape the card casts its own shadow.
            card_file_ope.setCardElevation(verticalScreen ? 0 : getResources().getDimension(R.dimen.width_size_default_20));
        }

        //阴影
        constraint_shadow = rootView.findViewById(R.id.constraint_shadow);
        // Always sized, for example 1080 + 120 = 1200, even though it is made invisible when
        // verticalScreen is false, so it keeps its space.
        int shadowWidth = w + dp20 * 2;
        ViewGroup.LayoutParams shadowParams = constraint_shadow.getLayoutParams();
        if (shadowParams == null) {
            shadowParams = new ViewGroup.LayoutParams(shadowWidth, (int) getResources().getDimension(R.dimen.width_size_default_40));
        } else {
            //赋值
            shadowParams.width = shadowWidth;
            shadowParams.height = (int) getResources().getDimension(R.dimen.width_size_default_40);
        }
        constraint_shadow.setLayoutParams(shadowParams);
        constraint_shadow.setVisibility(verticalScreen ? View.VISIBLE : View.INVISIBLE);

    }

    @Override
    public void initListeners() {

    }


    @Override
    public void onFragmentCreated() {
        speechViewModel = new ViewModelProvider(requireActivity()).get(SpeechViewModel.class);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Read here because onAttach runs before onCreateView, where this flag chooses the layout.
        isTablet = DeviceInfoUtils.isTablet(context);
        layoutManager = new GridLayoutManager(context, 4);
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the sizing after a configuration change such as rotation, without recreating
        // the view.
        updateLayoutParams();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments or missing keys fall back to an empty string instead of null.
        imgUrl = getArguments() != null && getArguments().containsKey("imgUrl") ? getArguments().getString("imgUrl") : "";
        title = getArguments() != null && getArguments().containsKey("title") ? getArguments().getString("title") : "";

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both layouts must contain the ids read in setupViews and updateLayoutParams.
        rootView = inflater.inflate(isTablet ? R.layout.fragment_ope_file : R.layout.fragment_ope_file_phone, container, false);
        setupViews();
        return rootView;
    }



}
