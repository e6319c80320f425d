/*
 * Shows a five-column grid of page background choices for the active document and acts on the
 * tapped one. The constructor builds the item list: a no-color entry, a camera entry, an AI-paint
 * entry only when AI is enabled, then 50 bundled textures, so it holds 52 or 53 items. Taps either
 * change the page fill through the document's DocAider and publish it to the shared
 * ShowMindFileViewModel, or hand off to the camera or AI flows. Both the fill observer and the tap
 * handler maintain selectIndex, and a style-menu event passes its display width to the adapter's
 * item-width computation.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDPaint;
import com.melnoro.edbean.edobject.Enum.PaintType;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.databinding.FragmentPageImageBinding;
import com.melnoro.mindmaster.view.app_view.show_file.menu.BaseMenuFragment;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.flutter.EDFlutterHelper;
import com.melnoro.util.Device;
import com.melnoro.util.ImageLoader;
import com.example.livedata_bus.LiveDataBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackgroundImageFragment extends BaseMenuFragment {

    /**
     * Number of bundled textures, named 1.png through 50.png under background/.
     */
    private final static int DEFAULT_NUM = 50;
    /**
     * Read once in the constructor; it decides both whether the list has the AI entry and whether
     * position 2 is handled as that entry, so the two agree for this instance.
     */
    private boolean showAiPaint = true;
    FragmentPageImageBinding binding;
    private final List<String> assetItem;
    /**
     * Grid position of the applied texture, or -1 when the page has no texture or an action entry
     * was last tapped; a tap on this position is ignored.
     */
    private int selectIndex = -1;
    /**
     * updateItemWidth divides by a literal 5, so the computed width fits one row only while this
     * stays 5.
     */
    private int spanCount = 5;

    public BackgroundImageFragment() {
        assetItem = new ArrayList<>();
        assetItem.add("background/icon_no_color.png");
        assetItem.add("background/icon_camera.png");
        showAiPaint = ConfigBizHelper.isAIEnable();
        if (showAiPaint) {
            assetItem.add("background/icon_take_generated_paint.png");
        }

        // With AI enabled texture i sits at position i + 2 (1.png at 3); without it at i + 1
        // (1.png at 2).
        for (int i = 1; i <= DEFAULT_NUM; i++) {
            assetItem.add("background/" + i + ".png");
        }
    }

    public static BackgroundImageFragment newInstance() {
        Bundle args = new Bundle();
        BackgroundImageFragment fragment = new BackgroundImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        showMindFileViewModel.getPageFillFormat().observe(getViewLifecycleOwner(), new Observer<EDPaint>() {
            @Override
            public void onChanged(EDPaint paint) {
                // A texture fill's style index becomes the selection; index 0 counts as no
                // selection, which also matches the no-color entry at position 0.
                if (null != paint && paint.getType() == PaintType.PT_Texture) {
                    selectIndex = paint.getStyleIndex();
                    if (selectIndex == 0) {
                        selectIndex = -1;
                    }
                } else {
                    selectIndex = -1;
                }

            }
        });

        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent menuTypeEvent) {
                // Only the style menu position carries a width for this grid; other menu positions
                // are ignored.
                switch (menuTypeEvent.getMenuPosition()) {
                    case PageMenuViewModel.INDEX_STYLE:
                        // The adapter is created in onCreateView, so a width event arriving before
                        // it exists is dropped, not stored.
                        if (null == adapter) {
                            return;
                        }

                        ((BackgroundImageAdapter) adapter).updateItemWidth(menuTypeEvent.getDisplayWidth());
                        break;
                }

            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentName = AppConfig.getLocalizedString(R.string.background_image);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPageImageBinding.inflate(inflater, container, false);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), spanCount);
        binding.recyclerPageImage.setLayoutManager(gridLayoutManager);

        adapter = new BackgroundImageAdapter();
        binding.recyclerPageImage.setAdapter(adapter);

        return binding.getRoot();
    }

    public class BackgroundImageAdapter extends RecyclerView.Adapter<BackgroundImageAdapter.ViewHolder> {

        int itemWidth;
        int contentWidth;

        public BackgroundImageAdapter() {

        }

        public void updateItemWidth(int contentWidth) {
            this.contentWidth = contentWidth;

            // The width left after subtracting a fixed default dimension is split over five
            // columns; e.g. a content width of 600 with a 60 dimension gives 108 per item.
            itemWidth = (int) (contentWidth - AppConfig.getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_60)) / 5;
        }

        @Override
        public int getItemCount() {
            return assetItem.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The leading items are action icons: no color, camera and, when enabled, AI paint
            if (holder.getLayoutPosition() == 0 || holder.getLayoutPosition() == 1 || (showAiPaint && holder.getLayoutPosition() == 2)) {
                holder.iv_img.setVisibility(View.GONE);
                holder.iv_img2.setVisibility(View.VISIBLE);
                // Position 0 shows the no-color icon, 1 the camera icon, and 2, which reaches here
                // only with AI enabled, the AI paint icon.
                holder.iv_img2.setImageResource(holder.getLayoutPosition() == 0 ? com.melnoro.mindmaster.R.drawable.icon_no_color : holder.getLayoutPosition() == 1 ? com.melnoro.mindmaster.R.drawable.vector_take_photo : com.melnoro.mindmaster.R.drawable.icon_take_generated_paint);
            } else {
                holder.iv_img.setVisibility(View.VISIBLE);
                holder.iv_img2.setVisibility(View.GONE);
                // Textures load from their asset path into iv_img, while iv_img2 is kept for the
                // drawable action icons.
                ImageLoader.loadAsset(holder.itemView.getContext(), assetItem.get(position), holder.iv_img);
            }
            // The mark overlay shows only on the AI entry; it is hidden otherwise because a
            // recycled holder may still show it from an earlier binding.
            if (showAiPaint && position == 2) {
                holder.constraint_mark.setVisibility(View.VISIBLE);
            } else {
                holder.constraint_mark.setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.melnoro.mindmaster.R.layout.item_page_image_bg, parent, false));
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            AppCompatImageView iv_img;
            AppCompatImageView iv_img2;
            View view_bg;
            AppCompatImageView iv_border;
            ConstraintLayout constraint_mark;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_img = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_img);
                iv_img2 = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_img2);
                view_bg = itemView.findViewById(com.melnoro.mindmaster.R.id.view_bg_portrait);
                iv_border = itemView.findViewById(com.melnoro.mindmaster.R.id.iv_border);
                constraint_mark = itemView.findViewById(com.melnoro.mindmaster.R.id.constraint_mark);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The layout position at click time indexes assetItem the same way the
                        // binding did.
                        int pos = ViewHolder.this.getLayoutPosition();
                        EDDocument doc = DocManager.getActiveDocument();
                        // An undo or redo changes the page paint without telling this page, so the
                        // selection is read from the page: a texture set here keeps its position as
                        // the fill's alpha.
                        if (doc != null && doc.getDocAider().getActivePage() != null) {
                            EDPaint fill = doc.getDocAider().getActivePage().getFill();
                            // A non-texture fill or an alpha of 0 reads as no selection.
                            selectIndex = fill.getType() == PaintType.PT_Texture && fill.getAlpha() > 0 ? fill.getAlpha() : -1;
                        }
                        // Tapping the already-applied texture does nothing, and without an active
                        // document no action runs.
                        if (pos != selectIndex && doc != null) {
                            if (pos == 0) {
                                // The page's new fill is posted so observers, including this
                                // fragment's selectIndex observer, see the change; postValue
                                // delivers it later on the main thread.
                                doc.getDocAider().clearPageFormat();
                                showMindFileViewModel.getPageFillFormat().postValue(doc.getDocAider().getActivePage().getFill());
                                selectIndex = -1;
                            } else if (pos == 1) {
                                // The camera entry only raises an event on the shared bus under
                                // this key; its listener handles the insert.
                                LiveDataBus.get().with("bus_key_insert_other").setValue(17);
                                selectIndex = -1;
                            } else if (showAiPaint && pos == 2) {
                                try {
                                    // On tablets the AI draw page opens inside the page menu with
                                    // the route passed as an extra; on other devices the AI home
                                    // opens through the activity.
                                    if (Device.getInstance().isTablet()) {
                                        pageMenuViewModel.closeMenu();
                                        Map map = new HashMap<>();
                                        // The route built for setting a background gets two
                                        // URL-encoded UTF-8 query parameters appended.
                                        map.put("route", EDFlutterHelper.buildAiDrawRoute("setBackground")
                                                + "&burialEntrance=" + URLEncoder.encode("编辑", "UTF-8")
                                                + "&aiFunctionSource=" + URLEncoder.encode("画布编辑页底部菜单栏", "UTF-8"));
                                        pageMenuViewModel.openMenuWithExtras(PageMenuViewModel.INDEX_AI_DRAW, map);
                                    } else {
                                        pageMenuViewModel.closeMenu();
                                        InsertFileOpe.openAiHomeWithProtocol(requireActivity(), EDFlutterHelper.buildAiDrawRoute("setBackground")
                                                + "&burialEntrance=" + URLEncoder.encode("编辑", "UTF-8")
                                                + "&aiFunctionSource=" + URLEncoder.encode("画布编辑页底部菜单栏", "UTF-8"));
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    // Every Java platform must support UTF-8, so this only turns
                                    // the checked exception into an unchecked one.
                                    throw new RuntimeException(e);
                                }
                                // Action entries never become the selection, so tapping one again
                                // runs its action again.
                                selectIndex = -1;
                            } else {
                                String item = assetItem.get(pos);
                                // The grid position goes in with the asset path, and that is what
                                // the alpha check above later reads back as selectIndex.
                                doc.getDocAider().setTextureImage(item, pos);
                                showMindFileViewModel.getPageFillFormat().postValue(doc.getDocAider().getActivePage().getFill());
                                // Set right away so a quick second tap is ignored before the
                                // posted fill arrives.
                                selectIndex = pos;
                            }
                        }
                    }
                });
            }
        }
    }
}
