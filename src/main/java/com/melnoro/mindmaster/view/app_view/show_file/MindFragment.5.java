package com.melnoro.mindmaster.view.app_view.show_file;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import androidx.core.content.ContextCompat;
import com.melnoro.custom_view.ExpandableLayout;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.text.TextShowWithSvg;
import com.melnoro.edbean.paintboard.PaintboardRenderer;
import com.melnoro.edbean.view.ScrollFrameLayout;
import com.melnoro.edbean.view.edview2.EDCanvasView;
import com.melnoro.edbean.view.edview2.editview.EDShapeEditControllerImpl;
import com.melnoro.edbean.view.edview2.editview.EDShapeEditView;
import com.melnoro.edbean.view.edview2.editview.EditItem;
import com.melnoro.edbean.view.edview2.editview.OnKeyEventListener;
import com.melnoro.eddata2.entity.AreaType;
import com.melnoro.mindmaster.broadcast.InputMethodSwitchBroadcast;
import com.melnoro.mindmaster.databinding.FragmentMindBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class MindFragment extends BaseMindFragment implements View.OnClickListener, FragmentDispatcher, OnKeyEventListener {

    FragmentMindBinding binding;
    View view;
    private BottomSheetBehavior<LinearLayout>  editBehavior; // 底部编辑面板



    // 初始化渲染视图
    private static int renderEngineType = 0;

    public final void initEditView() {
        EDDocument editingDocument=getCurrentDocument();
        if(editingDocument==null){
            showError(getString(R.string.tip_open_file_fail));
            requireActivity().finish();
        }
        edView = EDDocument.createRenderViewForEngine(getContext(), 0);
        renderEngineType = renderEngineType % 2;
        ScrollFrameLayout scrollFrameLayout = this.view.findViewById(com.melnoro.mindmaster.R.id.frame_show);
        // The render view goes in at index 0, so the edit overlay added afterwards is drawn above
        // it.
        scrollFrameLayout.addView(edView.getView(), 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        edShapeEditView = new EDShapeEditView(getContext());
        edShapeEditView.setOnPreImeKeyEventListener(this);
        scrollFrameLayout.addView(edShapeEditView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        EDShapeEditControllerImpl editController = new EDShapeEditControllerImpl(edView, edShapeEditView);
        // Pre-setting mode is off only for the global package running in Japanese; every other
        // combination turns it on.
        if (Device.getInstance().isGlobalPackage() && AppConfig.getInstance().getLanguageCode().equals(AreaType.JP.getStr())) {
            EDShapeEditControllerImpl.setPreSettingMode(false);
        } else {
            EDShapeEditControllerImpl.setPreSettingMode(true);
        }
        // 基本设置
        edView.setContentBounds(0, 0, screenWidth, screenHeight);
        // 设置编辑管理器
        edView.setEDShapeEditController(editController);
        // The edit overlay stays hidden until an edit begins.
        edShapeEditView.setVisibility(View.GONE);
    }

    @Override
    public boolean startEditAtPoint(PointF actionPoint) {
        // 开启编辑
        EDDocument currentDocument=getCurrentDocument();
        // Returns false when not in edit mode or no document is open, with no state changed.
        if (!EditModeConst.isEditMode() || currentDocument == null)
            return false;
        viewModel.prepareEdit();
        pageMenuViewModel.hideMenu();
        edView.recycle();
        // Without a controller, editing goes through TextShowWithSvg. isTextEdit records whether
        // text editing was already on before beginTextEdit.
        if (edView.getEDShapeEditController() == null) {
            // Stored in the shared static field before beginTextEdit runs.
            TextShowWithSvg.eMedia = currentDocument.getMediaPath();
            // 开始文本编辑
            boolean isTextEdit = edView.isTextEditing();
            TextShowWithSvg.beginTextEdit(edView, currentDocument.getSelectionManager().getSelectedItem(), getBackgroundColorHex());
            if (edView.isTextEditing()) {
                onEditActivated();
            }
            // Editing that was already active only needs scrolling into view. A fresh edit first
            // asks for the keyboard, unless an input-method switch was recorded.
            if (isTextEdit) {
                if (edView.isTextEditing()) {
                    onEditShown();
                }
            } else {
                if (!InputMethodSwitchBroadcast.isInputMethodSwitched(edView.getContext())) {
                    // Focus is requested before showSoftInput, because the input method only
                    // attaches to a focused view.
                    edView.getView().requestFocus();
                    // 手动显示输入法
                    InputMethodManager inputManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.showSoftInput(edView.getView(), InputMethodManager.SHOW_FORCED);
                    }
                } else {
                    if (edView.isTextEditing()) {
                        onEditShown();
                    }
                }
            }
        } else {
            // 直接开始编辑Item
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!edView.isTextEditing()) {
                        edView.getView().requestFocus();
                    }
                    onStartEditItem(new EditItem(currentDocument.getSelectionManager().getSelectedItem(), actionPoint));
                    if (edView.isTextEditing()) {
                        onEditActivated();
                    }
                }
            });
        }
        // The global writing state is reapplied after either path.
        onGlobalWritingChanged(isGlobalWriting);
        return true;
    }

    // 显示编辑时，将编辑对象滚动到可见区域
    @Override
    public void onEditShown() {
        // With an edit controller, only the controller's edit bounds are scrolled into view.
        // Without bounds nothing moves.
        if (edView.getEDShapeEditController() != null) {
            if (edView.getEDShapeEditController().getEditBounds() == null) {
                return;
            }
            // An empty effect area falls back to the full screen, so the input region is never
            // zero-height.
            if (effectRect.height() <= 0) {
                effectRect.set(0, 0, screenWidth, screenHeight);
            }
            Rect inputRegion = new Rect(0, DensityUtil.dp2px(requireContext(), 50f), screenWidth, effectRect.bottom);
            inputRegion.inset(5, 5);
            // 处理内容编辑框位置
            RectF boundsScreen = edView.toViewRect(edView.getEDShapeEditController().getEditBounds());
            // Scroll offsets that bring the edit bounds' bottom edge to the vertical centre of the
            // input region and its horizontal centre to the region's centre. For example, with
            // screenWidth 1080, effectRect.bottom 1200 and 50dp = 150px, the inset region is
            // (5,155,1075,1195), centred at (540,675). Bounds with bottom 900 and centreX 600 give
            // moveY 225 and moveX 60.
            int moveY = (int) (boundsScreen.bottom - inputRegion.centerY());
            int moveX = (int) (boundsScreen.centerX() - inputRegion.centerX());

            // No animation is started when the bounds are already aligned.
            if (moveX != 0 || moveY != 0) {
                final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.setDuration(200L);
                // The start scroll is captured once, so every frame interpolates from a fixed
                // origin and the last frame (p = 1) lands exactly at old + move.
                final float oldLeft = edView.getMScrollX();
                final float oldTop = edView.getMScrollY();
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float p = (Float) (valueAnimator.getAnimatedValue());
                        int newTop = (int) (oldTop + p * moveY);
                        int newLeft = (int) (oldLeft + p * moveX);
                        ((EDCanvasView) edView).scrollToPosition(newLeft, newTop);
                    }
                });
                // The animator is started on the main thread.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        animator.start();
                    }
                });
            }
            return;
        }
        EDDocument currentDocument=getCurrentDocument();
        if (currentDocument == null) {
            return;
        }
        //获取当前编辑item
        EDItem item = currentDocument.getSelectionManager().getSelectedItem();
        if (item == null) {
            return;
        }
        // Images, items without a page, sector-layout pages and non-shape items are never scrolled
        // here.
        if (item.getType() != ID_Schema4.ID4_Image && item.getPage() != null && item.getPage().getLayoutMode() != LayoutMode.OLyt_Sector) {
            if (item.asShape() == null) {
                return;
            }
            float dx = 0, dy = 0;
            //获取当前item中心点,同时依据scrollx和Y,记录该点相对屏幕位置
            PointF center = item.getCenterPointRef().toPointF();
            RectF rect;
            // The visible band subtracts the bottom menu and status bar, plus the keyboard only
            // when it is taller than the menu. For example, with screenHeight 2000, input 800,
            // menu 120 and status bar 60, the bottom is 1020. With no keyboard it is 1820.
            if (inputHeight > binding.layoutMenuBottomContainer.constraintMenuBottom.getHeight()) {
                rect = new RectF(0, 0, screenWidth, screenHeight - inputHeight - binding.layoutMenuBottomContainer.constraintMenuBottom.getHeight() - statusBarHeight);
            } else {
                rect = new RectF(0, 0, screenWidth, screenHeight - binding.layoutMenuBottomContainer.constraintMenuBottom.getHeight() - statusBarHeight);
            }

            // Converts the item centre from document coordinates to view coordinates: scale by
            // zoom, then subtract the scroll. For example, x 300 at zoom 2 with scrollX 100 gives
            // 500.
            center.x = (center.x *= edView.getZoom()) - edView.getMScrollX();
            center.y = (center.y *= edView.getZoom()) - edView.getMScrollY();
            float rawWidth = item.getRawWidth() * this.edView.getZoom();
            float rawHeight = item.getHeight2() * this.edView.getZoom();
            // Horizontal fit uses half the scaled width on each side of the centre. Strict
            // comparisons mean touching an edge counts as not fitting.
            boolean containsView = rect.left < center.x - rawWidth / 2 && rect.right > center.x + rawWidth / 2;
            if (containsView) {
                dx = 0;
            } else if (rect.left >= center.x - rawWidth / 2) {//放置不完整,滚动屏幕以显示完整
                // Both overflow cases move the centre to the middle of the band. For example,
                // width 1080 and center.x 1200 give dx -660.
                dx = (rect.width() / 2 - center.x);
            } else if (rect.right <= center.x + rawWidth / 2) {
                dx = (rect.width() / 2 - center.x);
            }
            // Vertical fit needs a full scaled height of clearance above and below the centre. dy
            // then moves that margin just inside the nearer edge.
            containsView = rect.top < center.y - rawHeight && rect.bottom > center.y + rawHeight;
            if (containsView) {
                dy = 0;
            } else if (rect.top >= center.y - rawHeight) {//放置不完整,滚动屏幕以显示完整
                dy = rect.top - (center.y - rawHeight);
            } else if (rect.bottom <= center.y + rawHeight) {
                dy = rect.bottom - (center.y + rawHeight);
            }
            if (dx != 0 || dy != 0) {
                // dx and dy are how far the content should move on screen, so they are subtracted
                // from the scroll position.
                edView.scrollTo((int) (edView.getMScrollX() - dx), (int) (edView.getMScrollY() - dy));
            }
            if (item.getType() == ID_Schema4.ID4_Floating && item.getText().getRichText().getPlainText().equals(item.getTypeName())) {
                new CountDownTimer(200L, 100) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                    }
                }.start();
            }
        }
    }

    // 根据编辑状态切换底部菜单
    @Override
    public void onEditHidden() {
        // On large screens the scroll menu always stays visible and only its inner panels swap. On
        // small screens the whole scroll menu gives way to the text-style card while text is being
        // edited.
        if (!isSmallScreen()) {
            binding.layoutMenuBottomContainer.scrollMenu.setVisibility(View.VISIBLE);
            binding.layoutMenuBottomContainer.cardTextStyleSmallScreen.setVisibility(View.GONE);
            if (edView.isTextEditing()) {
                // 文字编辑模式下菜单
                binding.layoutMenuBottomContainer.constraintTextStyle.setVisibility(View.VISIBLE);
                binding.layoutMenuBottomContainer.constraintFunction.setVisibility(View.GONE);
            } else {
                // 普通菜单
                binding.layoutMenuBottomContainer.constraintTextStyle.setVisibility(View.GONE);
                binding.layoutMenuBottomContainer.constraintFunction.setVisibility(View.VISIBLE);
            }
        } else {
            if (edView.isTextEditing()) {
                // 文字编辑模式下菜单
                binding.layoutMenuBottomContainer.scrollMenu.setVisibility(View.GONE);
                binding.layoutMenuBottomContainer.cardTextStyleSmallScreen.setVisibility(View.VISIBLE);
            } else {
                // 普通菜单
                binding.layoutMenuBottomContainer.scrollMenu.setVisibility(View.VISIBLE);
                binding.layoutMenuBottomContainer.cardTextStyleSmallScreen.setVisibility(View.GONE);
                binding.layoutMenuBottomContainer.constraintTextStyle.setVisibility(View.GONE);
                binding.layoutMenuBottomContainer.constraintFunction.setVisibility(View.VISIBLE);
            }
        }

        // Called for its side effect of updating editBarHeight; the return value is unused. It
        // runs before resizeEditBarForInput so the height matches the new menu state.
        getMenuOffsetTop();
        resizeEditBarForInput();
    }

    public final void setupEditBehavior() {
        editBehavior = BottomSheetBehavior.from(binding.layoutEdit);
        editBehavior.n0(false);
        editBehavior.s0(true);
        editBehavior.x0(true);
        editBehavior.y0(4);
    }


    private PopupWindow popup_keyboardOpTip;
    public final void initKeyboardTipPopup() {
        // Creates the popup only once. Repeat calls keep the existing instance.
        if(popup_keyboardOpTip!=null)
            return;
        popup_keyboardOpTip = new PopupWindow();
        popup_keyboardOpTip.setTouchable(true);
        popup_keyboardOpTip.setOutsideTouchable(false);
        popup_keyboardOpTip.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.alpha_none));
    }

    @Override
    public void finishEditing() {
        // The controller edit is finished only if one is in progress. Focus then moves to the edit
        // view before the page listener is told editing ended.
        if (edView.getEDShapeEditController() != null) {
            if (edView.getEDShapeEditController().isEditing()) {
                edView.getEDShapeEditController().finishEdit(false, null);
                edShapeEditView.requestFocus();
                pageListener.onEditEnd();
                pageListener.refresh();
            }
        } else if (edView.isTextEditing()) {
            TextShowWithSvg.endTextEdit(edView);
        }
        // Writing mode and the menus are reset even when nothing was being edited.
        onGlobalWritingChanged(false);
        onEditHidden();
        // The refresh is deferred 50 ms, so it runs after the menu switch above.
        runOnMainThreadDelayed(this::refreshEditState, 50);
    }

    public final void setupPaintboard() {
        binding.layoutPaintboard.constraintPaintboard.setPadding(0, DeviceInfoUtils.getStatusBarHeight(getContext()), 0, 0);
        binding.layoutPaintboard.constraintPaintboard.setVisibility(View.GONE);
        binding.layoutMenuTopContainer.ivMenuPaintboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MindFragment.this.clearMultiSelect();
                MindFragment.setPaintboardMode(MindFragment.this, 0);
                MindFragment.setPaintboardMode(MindFragment.this, 1);
                BoardEventHelper.getInstance().onEvent("画布编辑页顶部", "头脑风暴");
            }
        });
        binding.layoutPaintboard.constraintBrush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the brush while it is active passes 3 instead of the brush mode 1. The
                // eraser below does the same with 3 instead of 2.
                MindFragment.setPaintboardMode(MindFragment.this, PaintboardRenderer.getInstance().isBrushMode() ? 3 : 1);
            }
        });
        binding.layoutPaintboard.constraintEraser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MindFragment.setPaintboardMode(MindFragment.this, PaintboardRenderer.getInstance().isEraserMode() ? 3 : 2);
            }
        });
        binding.layoutPaintboard.ivMenuExitPaintboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MindFragment.setPaintboardMode(MindFragment.this, -1);
            }
        });
    }

    // 样式面板展开状态：0 为收起，3 为展开
    public void setupStyleToggles() {
        binding.layoutMenuBottomContainer.ivMenuToggleStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The large-screen toggle animates the main panel and snaps the small-screen
                // panels, keeping all three in step. Clicks during an intermediate state, neither
                // 0 nor 3, do nothing.
                if (getMenuToggleState(MindFragment.this) == 0) {
                    binding.layoutMenuBottomContainer.expandableStyle.expand(true);
                    binding.layoutMenuBottomContainer.expandableStyleSmallScreenVertical.expand(false);
                    binding.layoutMenuBottomContainer.expandableStyleSmallScreenHorizontal.expand(false);
                } else if (getMenuToggleState(MindFragment.this) == 3) {
                    binding.layoutMenuBottomContainer.expandableStyle.collapse(true);
                    binding.layoutMenuBottomContainer.expandableStyleSmallScreenVertical.collapse(false);
                    binding.layoutMenuBottomContainer.expandableStyleSmallScreenHorizontal.collapse(false);
                }
            }
        });
        binding.layoutMenuBottomContainer.expandableStyle.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                // Both expansion listeners write the same shared toggle state and update both
                // toggle icons.
                setMenuToggleState(MindFragment.this, state);
                if (state == 0) {
                    binding.layoutMenuBottomContainer.ivMenuToggleStyle.setImageResource(com.melnoro.mindmaster.R.drawable.vector_menu_stop_toggle_style);
                    binding.layoutMenuBottomContainer.ivMenuToggleStyleSmallScreen.setImageResource(com.melnoro.mindmaster.R.drawable.vector_menu_stop_toggle_style);
                } else if (state == 3) {
                    binding.layoutMenuBottomContainer.ivMenuToggleStyle.setImageResource(com.melnoro.mindmaster.R.drawable.vector_menu_toggle_style);
                    binding.layoutMenuBottomContainer.ivMenuToggleStyleSmallScreen.setImageResource(com.melnoro.mindmaster.R.drawable.vector_menu_toggle_style);
                }
                // Side padding grows from 0 to 12px with expansion. For example, a fraction of 0.5
                // gives 6px.
                float padding = expansionFraction * 12;
                binding.layoutMenuBottomContainer.constraintMenu.setPadding((int) padding, 0, (int) padding, 0);
            }
        });
        binding.layoutMenuBottomContainer.ivMenuToggleStyleSmallScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getMenuToggleState(MindFragment.this) == 0) {
                    binding.layoutMenuBottomContainer.expandableStyle.expand(false);
                    binding.layoutMenuBottomContainer.expandableStyleSmallScreenVertical.expand(true);
                    binding.layoutMenuBottomContainer.expandableStyleSmallScreenHorizontal.expand(true);
                } else if (getMenuToggleState(MindFragment.this) == 3) {
                    binding.layoutMenuBottomContainer.expandableStyle.collapse(false);
                    binding.layoutMenuBottomContainer.expandableStyleSmallScreenVertical.collapse(true);
                    binding.layoutMenuBottomContainer.expandableStyleSmallScreenHorizontal.collapse(true);
                }
            }
        });
        binding.layoutMenuBottomContainer.expandableStyleSmallScreenVertical.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                setMenuToggleState(MindFragment.this, state);
                if (state == 0) {
                    binding.layoutMenuBottomContainer.ivMenuToggleStyle.setImageResource(com.melnoro.mindmaster.R.drawable.vector_menu_stop_toggle_style);
                    binding.layoutMenuBottomContainer.ivMenuToggleStyleSmallScreen.setImageResource(com.melnoro.mindmaster.R.drawable.vector_menu_stop_toggle_style);
                } else if (state == 3) {
                    binding.layoutMenuBottomContainer.ivMenuToggleStyle.setImageResource(com.melnoro.mindmaster.R.drawable.vector_menu_toggle_style);
                    binding.layoutMenuBottomContainer.ivMenuToggleStyleSmallScreen.setImageResource(com.melnoro.mindmaster.R.drawable.vector_menu_toggle_style);
                }
                // The corner radius shrinks from 20dp to 12dp as the panel expands. For example,
                // 0.5 gives 16dp. Padding grows to 14px horizontally and 2px vertically.
                float radius = 20 - 8 * expansionFraction;
                binding.layoutMenuBottomContainer.cardTextStyleSmallScreen.setRadius(DensityUtil.dp2px(requireContext(), radius));
                binding.layoutMenuBottomContainer.constraintTextStyleSmallScreen.setPadding((int) (14 * expansionFraction), (int) (2 * expansionFraction), (int) (14 * expansionFraction), (int) (2 * expansionFraction));
            }
        });
    }

    @Override
    public int getMenuOffsetTop() {
        // Only a small screen in text-editing mode uses the taller 84 dimension. Every other case
        // uses 40.
        if (isSmallScreen()) {
            if (edView.isTextEditing()) {
                // 文字编辑模式下菜单
                editBarHeight = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_84);
            } else {
                editBarHeight = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_40);
            }
        } else {
            editBarHeight = (int) getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_40);
        }
        return editBarHeight;
    }
}
