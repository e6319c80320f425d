/*
 * Full-screen dialog that pages through one or more image paths in a horizontal ViewPager2,
 * showing each in a zoomable tiled image view. Callers set the paths with setImagePath or
 * setImagePaths before showing it, and the paths survive recreation through the saved-state
 * bundle. Each page selection writes the zero-based index into a ViewModel LiveData, and its
 * observer redraws the "n/total" counter. The download button checks a subscription feature, then
 * saves every path to the gallery.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.melnoro.custom_view.subscaleview.ImageSource;
import com.melnoro.custom_view.subscaleview.SubsamplingScaleImageView;
import com.melnoro.edbean.R;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseDialogFragment;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShowImageDialog extends EDBaseDialogFragment {

    private ShowImageViewModel viewModel;

    /**
     * The adapter, the counter and the download action all read this list, and the adapter is
     * never notified of changes, so the paths should be set before the view is created.
     */
    private final List<String> imgPaths = new ArrayList<>();

    public void setImagePath(String path) {
        imgPaths.clear();
        imgPaths.add(path);
    }

    public void setImagePaths(List<String> paths) {
        imgPaths.clear();
        imgPaths.addAll(paths);
    }

    private TextView tv_show_img_num;
    private AppCompatImageView iv_close_show_img;
    private View tv_show_img_download;
    private ViewPager2 viewpager_image;

    @Override
    public int getLayoutId() {
        return com.melnoro.mindmaster.R.layout.dialog_show_image;
    }

    @Override
    public int getDialogWidth() {
        return 0;
    }

    @Override
    public void initParams() {
        // Scoped to this fragment, so the current index outlives a configuration change of the
        // view.
        viewModel = new ViewModelProvider(this).get(ShowImageViewModel.class);
    }

    @Override
    public void initViews() {
        // Bound to the view lifecycle, so updates stop once the view is destroyed even if the
        // fragment lives on.
        viewModel.imageIndex.observe(
                getViewLifecycleOwner(), new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer integer) {
                        // With exactly one path the counter is hidden. With three paths and index
                        // 0 it reads "1/3". An empty list leaves the counter visible but with its
                        // text unchanged.
                        tv_show_img_num.setVisibility(imgPaths.size() == 1 ? View.GONE : View.VISIBLE);
                        if (imgPaths.size() > 0) {
                            tv_show_img_num.setText(String.format(Locale.getDefault(), "%d/%d",
                                    integer + 1, imgPaths.size()));
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog window is built, for the no-title full-screen
        // style to apply.
        setStyle(STYLE_NO_TITLE, com.melnoro.mindmaster.R.style.DialogFullScreen);
        // On recreation the field list starts empty, so the paths are read back from the same
        // "img_paths" key that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            ArrayList<String> savedPaths = savedInstanceState.getStringArrayList("img_paths");
            if (savedPaths != null) {
                imgPaths.clear();
                imgPaths.addAll(savedPaths);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is copied because putStringArrayList takes an ArrayList.
        outState.putStringArrayList("img_paths", new ArrayList<>(imgPaths));
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The top padding equals the status bar height, so the full-screen content starts below
        // the status bar.
        rootView.setPadding(0, DeviceInfoUtils.getStatusBarHeight(AppConfig.getApplication()), 0, 0);

        tv_show_img_num = rootView.findViewById(com.melnoro.mindmaster.R.id.tv_show_img_num);
        iv_close_show_img = rootView.findViewById(com.melnoro.mindmaster.R.id.iv_close_show_img);
        tv_show_img_download = rootView.findViewById(com.melnoro.mindmaster.R.id.tv_show_img_download);
        iv_close_show_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_show_img_download.setOnClickListener(this::downloadImages);

        viewpager_image = rootView.findViewById(com.melnoro.mindmaster.R.id.viewpager_image);
        viewpager_image.setAdapter(new ImageAdapter());
        viewpager_image.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // 注册一个监听器
        viewpager_image.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The chain is page swipe, then LiveData, then the counter observer.
                viewModel.imageIndex.setValue(position);
            }
        });

        // The hook is only called when the root view is a ConstraintLayout, and it does nothing
        // unless a subclass overrides it.
        if (view instanceof ConstraintLayout) {
            onLayoutReady((ConstraintLayout) view);
        }
    }

    public void onLayoutReady(ConstraintLayout layout) {
    }

    private void downloadImages(View v) {
        // If the check fails, nothing is saved. The child fragment manager is passed so any prompt
        // it shows belongs to this dialog.
        if (!SubscriptionUtils.checkFeatureOrShowUpgrade(19,
                getChildFragmentManager())) {
            return;
        }
        // Every path is saved, not just the visible page, and the toast appears whatever each save
        // returns.
        for (String img : imgPaths) {
            ImageUtils.saveImageToGallery(AppConfig.getApplication(), img);
        }
        showToast(getString(R.string.tip_download_image_success));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing this fragment first means a repeated show does not add it twice. Any
            // exception, such as a commit after the state is saved, is printed, and the dialog is
            // not shown.
            manager.beginTransaction()
                    .remove(this)
                    .commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ShowImageViewModel extends AndroidViewModel {
        /**
         * Holds the selected page position. It is private, but the enclosing dialog can still
         * reach it because it is a nested class.
         */
        private final MutableLiveData<Integer> imageIndex = new MutableLiveData<>();

        public ShowImageViewModel(@NonNull Application application) {
            super(application);
        }
    }

    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

        private ImageAdapter() {
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ImageViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_show_img,
                            parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
            // Each path string is loaded as a URI source for the subsampling view.
            holder.iv_show_image.setImage(ImageSource.uri(imgPaths.get(position)));
        }

        @Override
        public int getItemCount() {
            return imgPaths.size();
        }


        public class ImageViewHolder extends RecyclerView.ViewHolder {
            SubsamplingScaleImageView iv_show_image;

            public ImageViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_show_image = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_show_img);
                // Pinch zoom is enabled, and a white background is painted behind the image tiles.
                iv_show_image.setZoomEnabled(true);
                iv_show_image.setTileBackgroundColor(Color.WHITE);
            }
        }
    }
}
