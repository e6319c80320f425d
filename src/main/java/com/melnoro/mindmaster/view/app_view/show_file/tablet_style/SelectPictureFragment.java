/*
 * Shows a picture-insert panel: a grid whose first row is a header with take-photo, album and
 * optional AI-paint entries, followed by thumbnails of device gallery images. View-model events
 * route through checkAndLoadImages, which checks media access, device type and permissions before
 * loadLocalImages queries MediaStore on a pool thread and swaps the sorted result into the shared
 * images list on the main thread, then rebuilds the adapter. Tapping a thumbnail crops it through
 * PictureLauncher off the main thread, and onPictureReady hands the resulting path to the
 * controller, or to pageMenuViewModel when none is set. Two observers share mindFileMode and
 * activeShape to recompute canInsertPicture, which gates thumbnail taps. initListeners
 * dereferences the view models, so onFragmentCreated must have assigned them first.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.databinding.FragmentMenuPictureBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.common.PictureLauncher;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.util.Device;
import com.melnoro.util.FileManage;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPictureFragment extends EDBaseFragment implements View.OnClickListener, PictureLauncher.PictureCallbackListener {

    /**
     * Receives the final picture path when set; when no controller is set, onPictureReady sends
     * the path to pageMenuViewModel.setInsertImg instead.
     */
    public interface PickPictureController {
        void onPathPicked(String path);
    }

    /**
     * Assigned in onCreateView and read by the observers and setupRecyclerView, so those need the
     * view to exist.
     */
    FragmentMenuPictureBinding binding;

    /**
     * Gallery images in adapter order shifted by one, since adapter position 0 is the header. The
     * list is replaced only on the main thread inside loadLocalImages and is emptied on every
     * onCreateView.
     */
    private final List<PictureLauncher.Image> images = new ArrayList<>();
    private PickAdapter adapter;
    /**
     * Read once when a HeadViewHolder is created to show or hide the AI paint section. The
     * constructor overwrites the default from ConfigBizHelper.
     */
    private boolean showAiPaint = true;

    PageMenuViewModel pageMenuViewModel;
    ShowMindFileViewModel showMindFileViewModel;

    /**
     * Last mode from showMindFileViewModel; 0 hides the title bar, and 1 allows insertion
     * regardless of the selected shape.
     */
    private int mindFileMode = 0;

    /**
     * Thumbnail clicks do nothing while this is false. It stays false until one of the mode or
     * selection observers fires.
     */
    private boolean canInsertPicture = false;

    /**
     * Kept so the mode observer can recompute canInsertPicture without waiting for a new selection
     * event.
     */
    private EDItem activeShape;


    /**
     * Selects which view-model event starts image loading: inside the container, showPickPicture
     * (mode 0 only); outside it, the menu index and showPickPictureOutline.
     */
    private boolean isInInsertContainerFragment = false;

    public SelectPictureFragment() {
        // Required empty public constructor
        showAiPaint = ConfigBizHelper.isAIEnable();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment SelectPictureFragment.
     */
    public static SelectPictureFragment newInstance() {
        // Arguments are set to an empty Bundle; the fragment reads no arguments.
        SelectPictureFragment fragment = new SelectPictureFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPermissionResult(String perm, boolean granted, List<String> grantedList, List<String> deniedList) {
        // Denied results are dropped here, so pictureLauncher receives only granted results.
        if (!granted) {
            return;
        }
        // "permission_media" is the key used by checkAndLoadImages, so a grant retries the load;
        // any other key belongs to pictureLauncher's own requests.
        if ("permission_media".equals(perm)) {
            checkAndLoadImages();
        } else if (pictureLauncher != null) {
            pictureLauncher.onPermissionResult(perm, granted, grantedList, deniedList);
        }
    }

    @Override
    public void onPictureReady(String path) {
        // Called back by PictureLauncher once a photo, album pick or crop yields a path; a set
        // controller takes priority over the view model.
        if (controller != null) {
            controller.onPathPicked(path);
        } else {
            pageMenuViewModel.setInsertImg(path);
        }
    }


    /**
     * Position 0 is the header and positions 1..n map to images[position - 1], so item count is
     * images.size() + 1; with 3 images the grid has 4 positions. The header spans all 4 columns
     * through the span lookup in setupRecyclerView.
     */
    public class PickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int TYPE_HEAD = 0;
        private final int TYPE_ITEM = 1;
        private boolean isDarkMode;

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEAD;
            }
            return TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            return images.size() + 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header is rebound whenever setDarkMode calls notifyDataSetChanged, which
            // reapplies the theme colors and refreshes the VIP badges.
            if (holder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                headViewHolder.ll_take_photo.setSelected(isDarkMode);
                headViewHolder.ll_view_album.setSelected(isDarkMode);
                headViewHolder.iv_export_type_picture.setColorFilter(getResources().getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333));
                headViewHolder.iv_export_type_pdf.setColorFilter(getResources().getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333));
                headViewHolder.tv_export_type_picture.setTextColor(getResources().getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333));
                headViewHolder.tv_export_type_pdf.setTextColor(getResources().getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.fill_color_333333));
                headViewHolder.tv_recent_view.setTextColor(getResources().getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_bdbdbd : com.melnoro.edbean.R.color.fill_color_333333));
                // On limited devices the recent-images label is hidden, matching
                // checkAndLoadImages, which shows only the header there.
                headViewHolder.tv_recent_view.setVisibility(Device.getInstance().isLimitedDevice() ? View.GONE : View.VISIBLE);

                headViewHolder.updateVipBadges();
            } else {
                if (position == getItemCount()) {
                    return;
                }
                ItemViewHolder holder1 = (ItemViewHolder) holder;
                // position - 1 skips the header row; the thumbnail is loaded from the content URI
                // string.
                ImageLoader.loadImage(getContext(), images.get(position - 1).getUri().toString()
                        , holder1.iv_pick_item);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEAD) {
                return new HeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.layout_view_picture_head
                        , parent, false));
            }
            return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_pick_pic, parent, false));
        }

        /**
         * Rebinds every row so the header picks up the new colors.
         */
        public void setDarkMode(Boolean isDark) {
            isDarkMode = isDark;
            notifyDataSetChanged();
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            AppCompatImageView iv_pick_item;

            public ItemViewHolder(View itemView) {
                super(itemView);
                iv_pick_item = itemView.findViewById(R.id.iv_pick_item);
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Free-tier gate: once the active document holds 2 or more pictures,
                        // feature 18 is checked and a false result stops the insert. With 0 or 1
                        // picture no check is made. The same gate guards take-photo and album.
                        if (DocManager.getInstance().getActiveDocument().getPictureCount() >= 2 && !SubscriptionUtils.checkFeatureOrShowUpgrade(18, getChildFragmentManager())) {
                            return;
                        }

                        // The layout position includes the header, hence the -1 when indexing
                        // images below.
                        int adapterPosition = getLayoutPosition();

                        // Taps are ignored when insertion is not allowed for the current mode and
                        // selection, or when the image has no URI.
                        if (!canInsertPicture ||
                                adapterPosition == getItemCount() ||
                                images.get(adapterPosition - 1).getUri() == null
                        ) {
                            return;
                        }

                        //统计
                        BoardEventHelper.getInstance().trackInsert("图片");
                        final PictureLauncher.Image image = images.get(adapterPosition - 1);
                        // Cropping runs on a pool thread. chooseImage rechecks pictureLauncher
                        // when it runs, because onDestroy may have released and nulled it after
                        // the tap.
                        ThreadPoolManager.getThreadPoolExecutor().submit(() -> {
                            chooseImage(image);
                        });
                    }

                    private void chooseImage(PictureLauncher.Image image) {
                        if (pictureLauncher != null) {
                            pictureLauncher.cropImage(image);
                        }
                    }
                });
            }
        }

        public class HeadViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_take_photo;
            LinearLayout ll_view_album;
            ConstraintLayout cl_view_paint;
            LinearLayout ll_view_paint;
            AppCompatImageView iv_export_type_picture;
            TextView tv_export_type_picture;
            AppCompatImageView iv_export_type_pdf;
            TextView tv_export_type_pdf;
            TextView tv_recent_view;

            //vip
            AppCompatImageView iv_take_photo_vip;
            AppCompatImageView iv_view_album_vip;

            public HeadViewHolder(@NonNull View itemView) {
                super(itemView);
                ll_take_photo = itemView.findViewById(R.id.ll_take_photo);
                ll_view_album = itemView.findViewById(R.id.ll_view_album);
                cl_view_paint = itemView.findViewById(R.id.cl_view_paint);
                ll_view_paint = itemView.findViewById(R.id.ll_view_paint);
                iv_export_type_picture = itemView.findViewById(R.id.iv_export_type_picture);
                tv_export_type_picture = itemView.findViewById(R.id.tv_export_type_picture);
                iv_export_type_pdf = itemView.findViewById(R.id.iv_export_type_pdf);
                tv_export_type_pdf = itemView.findViewById(R.id.tv_export_type_pdf);
                tv_recent_view = itemView.findViewById(R.id.tv_recent_view);


                iv_take_photo_vip = itemView.findViewById(R.id.iv_take_photo_vip);
                iv_view_album_vip = itemView.findViewById(R.id.iv_view_album_vip);

                // AI paint visibility is fixed when the holder is built; later rebinds do not
                // change it.
                cl_view_paint.setVisibility(showAiPaint ? View.VISIBLE : View.GONE);

                ll_take_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DocManager.getInstance().getActiveDocument().getPictureCount() >= 2 && !SubscriptionUtils.checkFeatureOrShowUpgrade(18, getChildFragmentManager())) {
                            return;
                        }

                        if (pictureLauncher != null) {
                            pictureLauncher.takePhoto();
                            // 拍照导入
                            BoardEventHelper.getInstance().trackInsert("图片");
                        }
                    }
                });

                ll_view_album.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DocManager.getInstance().getActiveDocument().getPictureCount() >= 2 && !SubscriptionUtils.checkFeatureOrShowUpgrade(18, getChildFragmentManager())) {
                            return;
                        }

                        if (pictureLauncher != null) {
                            pictureLauncher.pickPhoto();
                            // 相册导入
                            BoardEventHelper.getInstance().trackInsert("图片");
                        }
                    }
                });

                ll_view_paint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the AI drawing route with the entrance and source as query
                        // parameters. Tablets open the AI draw menu page with the route in the
                        // extras map; other devices close the menu and open the route directly.
                        String fromPage = BoardEventHelper.getInstance().getEntrance("编辑");
                        String jumpUri = "/aiDraw/home?burialEntrance=" + fromPage + "&aiFunctionSource=" + BoardEventHelper.getInstance().getAiFunctionSource();
                        if (Device.getInstance().isTablet()) {
                            Map<String, String> data = new HashMap<>();
                            data.put("route", jumpUri);
                            pageMenuViewModel.openMenuWithExtras(PageMenuViewModel.INDEX_AI_DRAW, data);
                        } else {
                            pageMenuViewModel.closeMenu();
                            InsertFileOpe.openAiHomeWithProtocol(requireActivity(), jumpUri);
                        }
                        BoardEventHelper.getInstance().trackEvent("ai绘画", BoardEventHelper.getInstance().getSource());
                    }
                });

                updateVipBadges();
            }

            /**
             * Subscribers see no badges. Otherwise both badges show: with fewer than 2 pictures,
             * the free-limit badge, or an empty image (resource 0) on limited devices; with 2 or
             * more, the VIP badge. An exception during the document lookup is swallowed, leaving
             * the badges visible with their previous images.
             */
            public void updateVipBadges() {
                if (SubscriptionUtils.isSubscribed()) {
                    // vip
                    iv_take_photo_vip.setVisibility(View.GONE);
                    iv_view_album_vip.setVisibility(View.GONE);
                } else {
                    iv_take_photo_vip.setVisibility(View.VISIBLE);
                    iv_view_album_vip.setVisibility(View.VISIBLE);
                    try {
                        if (DocManager.getInstance().getActiveDocument().getPictureCount() < 2) {
                            if (Device.getInstance().isLimitedDevice()) {
                                iv_take_photo_vip.setImageResource(0);
                                iv_view_album_vip.setImageResource(0);
                            } else {
                                iv_take_photo_vip.setImageResource(R.drawable.vector_subscript_limit_free);
                                iv_view_album_vip.setImageResource(R.drawable.vector_subscript_limit_free);
                            }
                        } else {
                            iv_take_photo_vip.setImageResource(R.drawable.vector_subscript_vip);
                            iv_view_album_vip.setImageResource(R.drawable.vector_subscript_vip);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * Limited devices get a header-only grid and never query the gallery. Elsewhere, images load
     * at once if the media permissions are held; otherwise a request is made.
     */
    public void checkAndLoadImages() {
        if (SystemUtil.isMediaAccessDisabled()) {
            return;
        }

        if (Device.getInstance().isLimitedDevice()) {
            setupRecyclerView();
            return;
        }

        Context context = requireContext();

        if (EDPermissionChecker.arePermissionsGranted(context, EDPermissionChecker.getMediaPermissions())) {
            loadLocalImages();
        } else {
            Activity activity = requireActivity();
            // The answer comes back through onPermissionResult under "permission_media", which
            // calls this method again and then loads.
            permissionChecker.requestPermissions(activity, "permission_media", EDPermissionChecker.getMediaPermissions());
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();

        showMindFileViewModel.getMindFileMode().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer mode) {
                // canInsertPicture mirrors the rule in the selection observer below, so the rule
                // holds whichever event arrives first.
                mindFileMode = mode;
                // Mode 1 always allows insertion. In other modes this follows the last selection
                // seen by the selection observer below.
                canInsertPicture = (mindFileMode == 1) || (activeShape == null || activeShape.isTopic() || activeShape.asCallout() != null);
                // Mode 0 hides the title bar and removes the title's left padding; any other mode
                // shows the bar with 24-size padding.
                binding.constraintTitle.setVisibility((mindFileMode == 0 ? View.GONE : View.VISIBLE));
                int padding = (int) getResources().getDimension(R.dimen.width_size_default_24);
                binding.tvTitle.setPadding((mindFileMode == 0 ? 0 : padding), 0, 0, 0);

            }
        });

        showMindFileViewModel.getActiveShape().observe(getViewLifecycleOwner(), new Observer<EDItem>() {
            @Override
            public void onChanged(EDItem item) {
                activeShape = item;
                // For example, in mode 0 with a selected item that is neither a topic nor a
                // callout, this yields false, and thumbnail taps are ignored until the selection
                // or mode changes.
                canInsertPicture = (mindFileMode == 1) || (item == null || item.isTopic() || item.asCallout() != null);
            }
        });

        showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDarkMode) {
                binding.tvTitle.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_eef0f2 : com.melnoro.edbean.R.color.fill_color_000000));
                binding.viewLine.setBackgroundColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_14ffffff : com.melnoro.edbean.R.color.fill_color_f0f0f0));

                // The adapter may not exist yet; the grid is built only after the first load or a
                // limited-device setup.
                if (adapter != null) {
                    adapter.setDarkMode(isDarkMode);
                }
            }
        });

        //点击菜单更新当前选择的文件视图
        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent menuTypeEvent) {
                // Inside the insert container, menu switches are ignored and the showPickPicture
                // event drives loading instead.
                if (isInInsertContainerFragment) return;
                if (menuTypeEvent.getMenuPosition() == PageMenuViewModel.INDEX_PICTURE) {
                    checkAndLoadImages();
                }
            }
        });

        showMindFileViewModel.showPickPicture.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                // Only mode 0 inside the container reacts here; the payload value is not read.
                if (
                        mindFileMode == 0 && isInInsertContainerFragment
                ) {
                    checkAndLoadImages();
                }
            }
        });

        showMindFileViewModel.showPickPictureOutline.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                // The outline event loads only when this fragment is outside the insert container.
                if (
                        !isInInsertContainerFragment
                ) {
                    checkAndLoadImages();
                }
            }
        });
    }

    /**
     * Each call creates a new layout manager and adapter, so the grid fully rebinds. There are 4
     * columns and the header at position 0 spans all 4. The call returns silently when the
     * fragment is detached.
     */
    public final void setupRecyclerView() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 4;
                }

                return 1;
            }
        });
        binding.recyclerFile.setLayoutManager(layoutManager);
        adapter = new PickAdapter();
        binding.recyclerFile.setAdapter(adapter);
    }

    @Override
    public void onFragmentCreated() {
        // Both view models are scoped to the activity, so they are shared with other fragments of
        // the same activity.
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
    }

    @Override
    public void onClick(View v) {
    }


    @Nullable
    private PickPictureController controller = null;

    public void setPickPictureController(PickPictureController controller) {
        this.controller = controller;
    }

    private PictureLauncher pictureLauncher;

    public void setInInsertContainerFragment(boolean inInsertContainerFragment) {
        isInInsertContainerFragment = inInsertContainerFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The launcher is created and its launchers registered before super.onCreate. Cropping and
        // the compress tip are on, and the pixel cap is 2048 * 2048 = 4,194,304.
        pictureLauncher = PictureLauncher.create(this)
                .setNeedCrop(true)
                .setNeedShowCompressTip(true)
                .setMaxPixelSize(2048 * 2048)
                .registerLaunchers();

        super.onCreate(savedInstanceState);
        // fragmentName is inherited from the base fragment and set to the localized picture-tab
        // label.
        fragmentName = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_tab_pic);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentMenuPictureBinding.inflate(inflater, container, false);

        binding.tvTitle.setText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_insert_picture));

        binding.recyclerFile.setHasFixedSize(true);
        binding.recyclerFile.setNestedScrollingEnabled(false);

        // On API 23 and later, any grid scroll asks the parent to stop intercepting touches, so
        // the gesture stays with the grid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.recyclerFile.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
            });
        }

        // Starts with a cache of 100 views; loadLocalImages later resizes it to the image count.
        binding.recyclerFile.setItemViewCacheSize(100);
        // A recreated view starts empty, so the next load does not compare against images from an
        // earlier view.
        images.clear();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released and nulled so that later clicks, permission results and pending crop tasks skip
        // it through their null checks.
        if (pictureLauncher != null) {
            pictureLauncher.release();
            pictureLauncher = null;
        }
    }

    public final void loadLocalImages() {
        // Nothing is loaded unless external storage reports mounted.
        if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            return;
        }
        ThreadPoolManager.submit(new Runnable() {
            @Override
            public void run() {
                // The fragment may have detached before the pool runs this task; in that case the
                // task stops.
                Context context = getContext();
                if (context == null) {
                    return;
                }

                Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String queryColumn = MediaStore.Images.Media.DATA;
                // From API 29 (Q), the filter column is RELATIVE_PATH rather than DATA, so the
                // path compared against the app image directory below differs by API level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    queryColumn = MediaStore.Images.Media.RELATIVE_PATH;
                }
                // The provider sorts by DATE_ADDED; the list is re-sorted newest first after
                // reading.
                Cursor cursor = context.getContentResolver().query(imagesUri, new String[]
                        {queryColumn, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_ADDED);

                String myImgPath = FileManage.getAppImageDir();
                if (cursor == null) {
                    return;
                }
                List<PictureLauncher.Image> tmpList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    int dataColumnIndex = cursor.getColumnIndex(queryColumn);
                    // Rows without the path column are skipped, so getString below never returns
                    // null for a null cell.
                    if (dataColumnIndex < 0 || cursor.isNull(dataColumnIndex)) {
                        continue;
                    }
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    // The content URI is built from the row _ID; for id 42 it is
                    // EXTERNAL_CONTENT_URI with "/42" appended.
                    Uri imgPathUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.withAppendedPath(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id
                    );

                    String path = cursor.getString(Math.max(cursor.getColumnIndex(queryColumn), 0));
                    // Images whose path contains the app's own image directory are excluded, as
                    // are empty paths.
                    if (path.contains(myImgPath) || TextUtils.isEmpty(path)) {
                        continue;
                    }
                    String title = "";

                    int displayNameColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                    if (displayNameColumnIndex >= 0 && !cursor.isNull(displayNameColumnIndex)) {
                        title = cursor.getString(displayNameColumnIndex);
                    }

                    long date = 0;

                    int dateAddedColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
                    if (dateAddedColumnIndex >= 0 && !cursor.isNull(dateAddedColumnIndex)) {
                        date = cursor.getLong(dateAddedColumnIndex);
                    }
                    // seconds to milliseconds
                    if (String.valueOf(date).length() == 10) {
                        date *= 1000;
                    }
                    // Before Q the path is an absolute file path, so rows whose file no longer
                    // exists are dropped; from Q on, every row is kept.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        tmpList.add(new PictureLauncher.Image(path, date, title, imgPathUri));
                    } else {
                        if (new File(path).exists()) {
                            tmpList.add(new PictureLauncher.Image(path, date, title, imgPathUri));
                        }
                    }
                }
                cursor.close();
                // Newest first: the comparator returns -1 when o1 is later. Equal times compare as
                // 0, and Collections.sort is stable, so ties keep their cursor order.
                Collections.sort(tmpList, new Comparator<PictureLauncher.Image>() {
                    @Override
                    public int compare(PictureLauncher.Image o1, PictureLauncher.Image o2) {
                        if (o1.getTime() == o2.getTime()) {
                            return 0;
                        } else {
                            return o1.getTime() - o2.getTime() > 0 ? -1 : 1;
                        }
                    }
                });
                // The shared list and the views are touched only on the main thread.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The rebuild is skipped when the new list matches the old one URI by URI.
                        // With old [a,b] and new [a,b], the loop returns at i = 1; new [a,c]
                        // breaks at i = 1 and rebuilds. Two empty lists still rebuild, because the
                        // loop body never runs.
                        if (tmpList.size() == images.size()) {
                            for (int i = 0; i < tmpList.size(); i++) {
                                if (tmpList.get(i).getUri().toString().equals(images.get(i).getUri().toString())) {
                                    if (i == tmpList.size() - 1) {
                                        return;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        images.clear();
                        images.addAll(tmpList);

                        // The cache grows to the image count so that scrolled-away thumbnails keep
                        // their views instead of reloading.
                        binding.recyclerFile.setItemViewCacheSize(images.size());

                        // A fresh adapter is created, which rebinds the header and every thumbnail
                        // from the new list.
                        setupRecyclerView();

                    }
                });
            }
        });
    }
}
