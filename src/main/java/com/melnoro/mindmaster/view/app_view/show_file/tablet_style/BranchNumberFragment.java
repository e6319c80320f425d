/*
 * Drives a panel that sets the branch numbering of the active mind-map shape: an eight-icon style
 * grid in four columns, a five-row level list that slides in from the right, top/middle/bottom
 * position buttons and a clear card. Changes of the activity-scoped active shape and LiveDataBus
 * events go through syncShapeFromItem into syncNumberingFromShape. That method refreshes
 * styleIndex, levelIndex and numberPosition, the adapters' selection and the page menu's shape
 * icon. User choices go out through applyNumbering to the active document, and each EDItem it
 * emits is synced back the same way. Syncing does nothing until onCreateView has built the
 * adapters.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDBranchNumber;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.FragmentBranchNumber2Binding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.example.livedata_bus.LiveDataBus;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public class BranchNumberFragment extends EDBaseFragment {

    /**
     * Assigned in onCreateView; every view access in this class goes through it.
     */
    FragmentBranchNumber2Binding binding;

    /**
     * Shape last resolved by syncShapeFromItem; it keeps its previous value when a new item
     * resolves to no shape.
     */
    private EDMMShape shape;

    /**
     * Position code of the shape's numbering: 1 top, 0 middle, 2 bottom, matching the three
     * position handlers. It is resent unchanged whenever a style, level or clear is applied.
     */
    private int numberPosition = 0;

    /**
     * Zero-based style, one less than the stored number style. A stored 0 gives -1, which selects
     * no grid cell; only 0 to 7 index numStyle.
     */
    private int styleIndex;

    /**
     * Zero-based row of the level list: stored levels 1 to 4 map to rows 0 to 3, and stored level
     * 200 maps to row 4.
     */
    private int levelIndex;

    int contentWidth;

    /**
     * Pixel width of each style cell, written by updateContentWidth; it stays 0 until the first
     * menu width event arrives.
     */
    int itemWidth;

    /**
     * Column count of the style grid; the adapter also uses it to tell the first row, which gets a
     * larger top margin, from the rest.
     */
    int spanCount = 4;

    /**
     * True while the level list is shown. It is set when the slide-in starts and cleared when the
     * slide-out ends or on pause, and the back button reads it to choose between hiding the list
     * and popping the menu.
     */
    private boolean showLevel;
    private TranslateAnimation rightOutAnimation;
    private TranslateAnimation rightInAnimation;

    private NumberStyleAdapter numberStyleAdapter;

    private NumberLevelAdapter numberLevelAdapter;

    ShowMindFileViewModel showMindFileViewModel;
    PageMenuViewModel pageMenuViewModel;

    /**
     * Style icons in grid order. Index i is stored number style i + 1, and the selected icon is
     * also pushed to the page menu.
     */
    private final int[] numStyle = new int[]{
            R.drawable.icon_number_style1,
            R.drawable.icon_number_style2,
            R.drawable.icon_number_style3,
            R.drawable.icon_number_style4,
            R.drawable.icon_number_style5,
            R.drawable.icon_number_style6,
            R.drawable.icon_number_style7,
            R.drawable.icon_number_style8
    };
    /**
     * Level labels in list order; the last row stands for stored level 200.
     */
    private final int [] numLevel = new int[]{
            com.melnoro.edbean.R.string.tip_number_level_one,
            com.melnoro.edbean.R.string.tip_number_level_two,
            com.melnoro.edbean.R.string.tip_number_level_three,
            com.melnoro.edbean.R.string.tip_number_level_four,
            com.melnoro.edbean.R.string.tip_number_level_all
    };

    @Override
    public void initViews() {
        super.initViews();
        // The three handlers send position codes 1, 0 and 2 respectively.
        binding.llNumberPositionTop.setOnClickListener(this::onTopPositionClick);
        binding.llNumberPositionMiddle.setOnClickListener(this::onMiddlePositionClick);
        binding.llNumberPositionBottom.setOnClickListener(this::onBottomPositionClick);
    }

    @Override
    public void initData() {
        // A branch-number code from the bus takes the same route as a tap in the panel: 40 clears,
        // and 41 upward picks style code - 41.
        LiveDataBus.get().with("bus_key_branch_num", Integer.class)
                .observeEvent(getViewLifecycleOwner(), new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer integer) {
                        applyStyleSelection(integer);
                    }
                });
        LiveDataBus.get().with("bus_key_update_branch_number", EDItem.class).observeEvent(getViewLifecycleOwner(), new Observer<EDItem>() {
            @Override
            public void onChanged(EDItem edItem) {
                // Posted to the main thread because syncing touches views and adapters.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        syncShapeFromItem(edItem);
                    }
                });
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Each change of the active shape resyncs the panel; before onCreateView the sync returns
        // early at its adapter check.
        showMindFileViewModel.getActiveShape().observe(getViewLifecycleOwner(), new Observer<EDItem>() {
            @Override
            public void onChanged(EDItem edItem) {
                syncShapeFromItem(edItem);
            }
        });

        // Recolors the fixed views for the new mode, then rebinds both lists.
        showMindFileViewModel.getIsDarkMode().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                binding.ivBack.setColorFilter(AppConfig.getColor(aBoolean ? com.melnoro.edbean.R.color.fill_color_f4f7fc : com.melnoro.edbean.R.color.fill_color_333333));
                binding.tvTitle.setTextColor(AppConfig.getColor(aBoolean ? com.melnoro.edbean.R.color.fill_color_eef0f2 : com.melnoro.edbean.R.color.fill_color_000000));
                binding.viewLine.setBackgroundColor(AppConfig.getColor(aBoolean ? com.melnoro.edbean.R.color.fill_color_14ffffff : com.melnoro.edbean.R.color.fill_color_f0f0f0));
                binding.recyclerNumberLevel.setBackgroundColor(AppConfig.getColor(aBoolean ? com.melnoro.edbean.R.color.fill_color_35363A : com.melnoro.edbean.R.color.fill_color_ffffff));

                binding.tvNumberPosition.setTextColor(AppConfig.getColor(aBoolean ? com.melnoro.edbean.R.color.fill_color_f4f7fc : com.melnoro.edbean.R.color.fill_color_333333));
                binding.llNumberPosition.setBackgroundResource(aBoolean ? R.drawable.bg_round_6_14f8f8f8 : R.drawable.bg_round_6_f8f8f8);
                binding.llNumberPositionTop.setBackgroundResource(aBoolean ? R.drawable.bg_number_position_dark : R.drawable.bg_round_4_ffffff_00c5a1);
                binding.llNumberPositionMiddle.setBackgroundResource(aBoolean ? R.drawable.bg_number_position_dark : R.drawable.bg_round_4_ffffff_00c5a1);
                binding.llNumberPositionBottom.setBackgroundResource(aBoolean ? R.drawable.bg_number_position_dark : R.drawable.bg_round_4_ffffff_00c5a1);

                binding.ivNumberPositionTop.setImageResource(aBoolean ? R.drawable.ic_number_postion_top_dark_selector : R.drawable.ic_number_postion_top_selector);
                binding.ivNumberPositionMiddle.setImageResource(aBoolean ? R.drawable.ic_number_postion_middle_dark_selector : R.drawable.ic_number_postion_middle_selector);
                binding.ivNumberPositionBottom.setImageResource(aBoolean ? R.drawable.ic_number_postion_bottom_dark_selector : R.drawable.ic_number_postion_bottom_selector);

                binding.cardClearNumber.setCardBackgroundColor(AppConfig.getColor(aBoolean ? com.melnoro.edbean.R.color.fill_color_14ffffff : com.melnoro.edbean.R.color.fill_color_f3f3f3));
                binding.tvClearNumber.setTextColor(AppConfig.getColor(aBoolean ? com.melnoro.edbean.R.color.fill_color_eef0f2 : com.melnoro.edbean.R.color.fill_color_333333));

                // Rows read DarkConst.isDarkMode() when they are bound, not the observed value, so
                // a full rebind is what recolors them.
                if (numberLevelAdapter != null) {
                    numberLevelAdapter.notifyDataSetChanged();
                }

                if (numberStyleAdapter != null) {
                    numberStyleAdapter.notifyDataSetChanged();
                }
            }
        });

        pageMenuViewModel.getMenuIndex().observe(getViewLifecycleOwner(), new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent menuTypeEvent) {
                // updateContentWidth notifies the style adapter, so a width event that arrives
                // before onCreateView is dropped, and the next event sets the width.
                if (numberStyleAdapter == null) {
                    return;
                }
                updateContentWidth(menuTypeEvent.getDisplayWidth());
            }
        });
    }

    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
        // Both view models are scoped to the activity, so this panel shares the active shape, dark
        // mode and menu stack with other screens. initListeners and the style rows use them, so
        // this must run first.
        showMindFileViewModel = new ViewModelProvider(requireActivity()).get(ShowMindFileViewModel.class);
        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
    }

    // Returns {style, level, position} of the shape's numbering.
    public final int[] getNumberingFromShape(EDMMShape shape) {
        // Defaults for a null shape: style 1 (styleIndex 0), level 1 (row 0), middle position.
        int[] result = new int[]{1, 1, 0};
        if (shape == null) {
            return result;
        }
        result[0] = shape.getBranchFormat().getNumberStyle();
        result[1] = shape.getBranchFormat().getNumberLevel();
        result[2] = shape.getBranchFormat().getNumberPosition();

        // Level 0 is lifted to 1, so it maps to row 0 instead of -1; for example, {3, 0, 2}
        // becomes {3, 1, 2}.
        if (result[1] == 0) {
            result[1] = 1;
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentName = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.shape_branch_number);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentBranchNumber2Binding.inflate(inflater, container, false);
        numberStyleAdapter = new NumberStyleAdapter();
        // The grid uses spanCount columns; updateContentWidth divides by the same 4.
        binding.recyclerNumberStyle.setLayoutManager(new GridLayoutManager(requireContext(), spanCount));
        binding.recyclerNumberStyle.setAdapter(numberStyleAdapter);
        numberLevelAdapter = new NumberLevelAdapter();
        binding.recyclerNumberLevel.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerNumberLevel.setAdapter(numberLevelAdapter);

        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the level list open, back slides the list out; otherwise it leaves this
                // panel.
                if (showLevel) {
                    playRightOutAnimation();
                } else {
                    pageMenuViewModel.popMenu();
                }
            }
        });

        binding.cardClearNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 40 is the clear code in applyStyleSelection.
                applyStyleSelection(40);
            }
        });

        setupAnimations();

        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the list at once, without animating, so the panel reopens on the style grid with
        // showLevel false.
        binding.recyclerNumberLevel.setVisibility(View.GONE);
        showLevel = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Its listener hides the list and clears showLevel when the slide ends; nothing happens if
     * setupAnimations has not run yet.
     */
    public final void playRightOutAnimation() {
        if (this.rightOutAnimation != null) {
            this.binding.recyclerNumberLevel.startAnimation(this.rightOutAnimation);
        }
    }

    /**
     * Builds two 150 ms linear slides measured in the list's own width: slide-out moves from 0 to
     * one full width right, slide-in from one width right back to 0.
     */
    public final void setupAnimations() {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );

        translateAnimation.setDuration(150L);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Hiding only at the end keeps the list visible for the whole slide.
                binding.recyclerNumberLevel.setVisibility(View.GONE);
                showLevel = false;
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        rightOutAnimation = translateAnimation;
        TranslateAnimation translateAnimation2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        translateAnimation2.setDuration(150L);

        translateAnimation2.setInterpolator(new LinearInterpolator());

        translateAnimation2.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                // Shown as the slide starts, so the list is visible as it enters.
                binding.recyclerNumberLevel.setVisibility(View.VISIBLE);
                showLevel = true;
            }

            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });

        rightInAnimation = translateAnimation2;
    }

    // 40 clears the numbering; codes from 41 on select the style (code - 41).
    public final void applyStyleSelection(int position) {
        // With no active document nothing is applied. Clearing sends code 14 and leaves the level
        // list closed. A style code such as 43 sends style index 2 with the current position, then
        // slides the level list in.
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) {
            return;
        }
        if (position == 40) {
            applyNumbering(14, numberPosition);
            return;
        }
        applyNumbering(position - 41, numberPosition);
        playRightInAnimation();
    }

    public final void applyNumberPosition(int position) {
        // The event is reported before the check, so a rejected tap is still counted.
        BaseStatisticsUtils.reportEventWithParam("numbering_setting", "numbering_position", EDBranchNumber.getPositionName(position));
        // A position needs a chosen style: outside 0 to 7 a toast is shown and nothing is sent;
        // otherwise the current style is resent with the new position.
        if (styleIndex < 0 || styleIndex >= 8) {
            ToastUtils.showShortToast(com.melnoro.edbean.R.string.tip_number_position_select_error);
            return;
        }
        applyNumbering(styleIndex, position);
    }

    public void updateContentWidth(int width) {
        contentWidth = width;
        // Four equal cells share what is left after the dimension is taken off. For example, 440
        // px with the dimension at 40 px gives 100 px per cell.
        itemWidth = (int) ((width - getResources().getDimension(R.dimen.width_size_default_40)) / 4);
        numberStyleAdapter.notifyDataSetChanged();
    }

    public final void applyNumbering(int styleIndex, int position) {
        // Callers send style indexes 0 to 7, clear code 14 and level codes 8 to 11 and 13, all
        // with a position, through this one call.
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) {
            return;
        }
        // Each EDItem the call emits resyncs the panel; other values are skipped, and errors and
        // completion are not acted on, so the panel then stays as it was.
        document.getDocAider().setNumbering(styleIndex, position).subscribe(new io.reactivex.rxjava3.core.Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object value) {
                if (!(value instanceof EDItem)) {
                    return;
                }
                syncShapeFromItem((EDItem) value);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void playRightInAnimation() {
        if (this.rightInAnimation != null) {
            // Made visible before the slide starts; the slide-in listener also sets showLevel.
            this.binding.recyclerNumberLevel.setVisibility(View.VISIBLE);
            this.binding.recyclerNumberLevel.startAnimation(this.rightInAnimation);
        }
    }

    private void onTopPositionClick(View v) {
        applyNumberPosition(1);
    }

    private void onMiddlePositionClick(View v) {
        applyNumberPosition(0);
    }

    private void onBottomPositionClick(View v) {
        applyNumberPosition(2);
    }

    /**
     * Returns early for a null item or before the adapters exist.
     */
    public final void syncShapeFromItem(EDItem item) {
        if (item == null) {
            return;
        }
        if (numberLevelAdapter == null || numberStyleAdapter == null) {
            return;
        }

        // Precedence: an item inside a shape gives its parent shape, then the item itself as a
        // shape, then the primary shape of a multi-selection. If none matches, the previous shape
        // is kept.
        if (item.isChildOfShape() && item.getParent() != null) {
            shape = item.getParent().asMMShape();
        } else if (item.asMMShape() != null) {
            shape = item.asMMShape();
        } else if (item.asMultiSel() != null) {
            shape = item.asMultiSel().getPrimaryShape();
        }

        // Still null only when no item has resolved to a shape yet.
        if (shape == null) {
            return;
        }
        syncNumberingFromShape();
    }

    public final void syncNumberingFromShape() {
        // Reads the current shape and moves the selection in both lists to match.
        if (numberLevelAdapter == null || numberStyleAdapter == null) {
            return;
        }
        int[] numbering = getNumberingFromShape(shape);
        numberPosition = numbering[2];
        // Only the changed cells get a Boolean payload, so selection flips without a full rebind.
        // An index outside the grid, such as -1 for no style, is not notified.
        if (styleIndex != numbering[0] - 1) {
            if (styleIndex >= 0 && styleIndex < numStyle.length) {
                numberStyleAdapter.notifyItemChanged(styleIndex, false);
            }
            styleIndex = numbering[0] - 1;
            if (styleIndex >= 0 && styleIndex < numStyle.length) {
                numberStyleAdapter.notifyItemChanged(styleIndex, true);
            }
        }
        // Stored level n maps to row n - 1 and 200 to row 4. For example, stored 200 with
        // levelIndex at 2 clears row 2, sets levelIndex to 5 - 1 = 4 and selects row 4.
        if (levelIndex != numbering[1] - 1) {
            // level 200 is shown as the last entry ("all levels")
            if (!(levelIndex == numLevel.length - 1 && numbering[1] == 200)) {
                if (levelIndex >= 0) {
                    numberLevelAdapter.notifyItemChanged(levelIndex, false);
                }
                levelIndex = numbering[1];
                if (levelIndex == 200) {
                    levelIndex = numLevel.length;
                }
                levelIndex = levelIndex - 1;
                if (levelIndex >= 0) {
                    numberLevelAdapter.notifyItemChanged(levelIndex, true);
                }
            }
        }
        // The level list is refreshed in full even after the targeted updates above.
        numberLevelAdapter.notifyDataSetChanged();
        updatePositionSelection();
        // The menu gets the selected style's icon, or 0 when no style is set.
        pageMenuViewModel.setShapeNumber(styleIndex > -1 && styleIndex < numStyle.length ? numStyle[styleIndex] : 0);
    }

    public final void updatePositionSelection() {
        // Every position starts cleared, so exactly one is selected afterwards, or none when no
        // style is set.
        binding.llNumberPositionTop.setSelected(false);
        binding.llNumberPositionMiddle.setSelected(false);
        binding.llNumberPositionBottom.setSelected(false);
        binding.ivNumberPositionTop.setSelected(false);
        binding.ivNumberPositionMiddle.setSelected(false);
        binding.ivNumberPositionBottom.setSelected(false);

        if (styleIndex < 0 || styleIndex >= 8) {
            return;
        }
        // Code 1 selects top, 2 selects bottom, and any other code selects middle.
        if (numberPosition == 1) {
            binding.llNumberPositionTop.setSelected(true);
            binding.ivNumberPositionTop.setSelected(true);
            return;
        }
        if (numberPosition == 2) {
            binding.llNumberPositionBottom.setSelected(true);
            binding.ivNumberPositionBottom.setSelected(true);
            return;
        }
        binding.llNumberPositionMiddle.setSelected(true);
        binding.ivNumberPositionMiddle.setSelected(true);
    }

    /**
     * Binds the numStyle icons to grid cells, sizing each cell from itemWidth and marking the cell
     * at styleIndex as selected.
     */
    public class NumberStyleAdapter extends RecyclerView.Adapter<NumberStyleAdapter.NumberStyleHolder> {

        @NonNull
        @Override
        public NumberStyleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NumberStyleHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_page_layout, parent, false));
        }

        @Override
        public int getItemCount() {
            return numStyle.length;
        }

        @Override
        public void onBindViewHolder(@NonNull NumberStyleHolder holder, int position) {
            // Icon index and selection come from the holder's layout position.
            holder.iv_icon.setImageResource(numStyle[holder.getLayoutPosition()]);

            holder.iv_icon.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? com.melnoro.edbean.R.color.fill_color_eef0f2 : com.melnoro.edbean.R.color.fill_color_000000));
            holder.iv_bg.setBackgroundResource(DarkConst.isDarkMode() ? R.drawable.selector_page_layout_dark2 : R.drawable.selector_page_layout);
            holder.iv_bg.setSelected(styleIndex == holder.getLayoutPosition());
            if (styleIndex == holder.getLayoutPosition()) {
                // Binding the selected cell also pushes its icon to the page menu.
                pageMenuViewModel.setShapeNumber(numStyle[holder.getLayoutPosition()]);
            }

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Cells in the first row, positions 0 to 3, get the larger top margin.
            if (holder.getLayoutPosition() < spanCount) {
                layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.width_size_default_4);
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.width_size_default_20);
                layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.width_size_default_4);
                layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.width_size_default_4);
            } else {
                layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.width_size_default_4);
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.width_size_default_4);
                layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.width_size_default_4);
                layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.width_size_default_4);
            }

            layoutParams.width = itemWidth;
            // Height follows width: a 100 px cell is (int) 63.75 = 63 px tall.
            layoutParams.height = (int) (itemWidth * 0.6375f);
        }

        @Override
        public void onBindViewHolder(@NonNull NumberStyleHolder holder, int position, @NonNull List<Object> payloads) {
            // The base call runs the full bind first, so the payload only re-applies selection
            // over a complete bind.
            super.onBindViewHolder(holder, position, payloads);
            if (payloads.size() > 0) {
                holder.iv_bg.setSelected((Boolean) payloads.get(0));
                if ((Boolean) payloads.get(0)) {
                    pageMenuViewModel.setShapeNumber(numStyle[holder.getLayoutPosition()]);
                }
            }
        }

        public class NumberStyleHolder extends RecyclerView.ViewHolder {

            AppCompatImageView iv_icon;

            View iv_bg;

            public NumberStyleHolder(@NonNull View itemView) {
                super(itemView);

                iv_bg = itemView.findViewById(R.id.iv_bg);
                iv_icon = itemView.findViewById(R.id.iv_icon);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EDDocument currentDocument = DocManager.getActiveDocument();
                        if (currentDocument == null) {
                            return;
                        }
                        int index = getLayoutPosition();
                        // The local holds the code index + 41, not the fragment's zero-based
                        // styleIndex.
                        int styleIndex = index + 41;
                        // Tapping the style that is already set reapplies it directly, which also
                        // opens the level list; any other style is posted on the bus with its
                        // code.
                        if (BranchNumberFragment.this.styleIndex == index) {
                            applyStyleSelection(styleIndex);
                        } else {
                            LiveDataBus.get().withKey("bus_key_insert_other").post(styleIndex);
                        }
                    }
                });
            }
        }
    }

    /**
     * Binds the numLevel labels to list rows and marks the row at levelIndex as selected.
     */
    public class NumberLevelAdapter extends RecyclerView.Adapter<NumberLevelAdapter.NumberLevelHolder> {

        @NonNull
        @Override
        public NumberLevelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NumberLevelHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_number_level, parent, false));
        }

        @Override
        public int getItemCount() {
            return numLevel.length;
        }

        @Override
        public void onBindViewHolder(@NonNull NumberLevelHolder holder, int position) {
            holder.tv_number_style.setText(numLevel[position]);
            holder.tv_number_style.setBackgroundResource(DarkConst.isDarkMode() ? R.drawable.selector_page_layout_dark2 : R.drawable.selector_page_layout);
            holder.tv_number_style.setTextColor(AppConfig.getColor(DarkConst.isDarkMode() ? com.melnoro.edbean.R.color.fill_color_eef0f2 : com.melnoro.edbean.R.color.fill_color_000000));
            // Selection compares levelIndex with the adapter position.
            holder.tv_number_style.setSelected(levelIndex == position);

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

            // The first row gets the larger top margin.
            if (holder.getLayoutPosition() == 0) {
                layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.width_size_default_4);
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.width_size_default_20);
                layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.width_size_default_4);
                layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.width_size_default_6);
            } else {
                layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.width_size_default_4);
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.width_size_default_6);
                layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.width_size_default_4);
                layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.width_size_default_6);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull NumberLevelHolder holder, int position, @NonNull List<Object> payloads) {
            // Without payloads the row gets a full bind; a Boolean payload only toggles its
            // selection, and any other payload is ignored.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else if (payloads.get(0) instanceof Boolean) {
                holder.tv_number_style.setSelected((Boolean) payloads.get(0));
            }
        }

        public class NumberLevelHolder extends RecyclerView.ViewHolder {

            TextView tv_number_style;

            public NumberLevelHolder(@NonNull View itemView) {
                super(itemView);
                tv_number_style = itemView.findViewById(R.id.tv_number_style);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows 0 to 3 send level codes 8 to 11, and row 4 sends 13, each with the
                        // current position.
                        int index = getLayoutPosition();
                        // the last entry ("all levels") skips one code
                        if (index == 4) {
                            index = 5;
                        }
                        applyNumbering(index + 8, numberPosition);
                    }
                });
            }
        }
    }
}
