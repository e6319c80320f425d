package com.melnoro.mindmaster.view.app_view.show_file;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import androidx.activity.result.contract.ActivityResultContract;
import com.melnoro.edbean.view.edview2.editview.OnKeyEventListener;
import com.melnoro.mindmaster.databinding.FragmentMindBinding;
import com.melnoro.util.DensityUtil;

public class MindFragment extends BaseMindFragment implements View.OnClickListener, FragmentDispatcher, OnKeyEventListener {
    FragmentMindBinding binding;

    /**
     * Places the popup menu of the given type next to its anchor view and tells the page menu
     * view model where the menu and its arrow go. Arrow direction 1 points up, 3 points down.
     */
    public final void positionPopupMenu(int x, int y, int width, int height) {
        Rect anchorRect = new Rect();
        Rect menuPopupRect = new Rect(0, 0, width, height);
        // Converts the width in dp to pixels, e.g. 360 dp at density 3 gives 1080 px, so it can be
        // compared with pixel rects.
        int displayWidth = (int) (getResources().getConfiguration().screenWidthDp * DensityUtil.getDensity(requireContext()));
        int menuX = 0;
        int menuY = 0;
        int arrowDirection = 1;

        // Both highlights are hidden first; only types 0, 5, 22, 34 and 14 show one again, and an
        // unknown type returns with both hidden.
        binding.layoutMenuTopContainer.viewSelectPen.setVisibility(View.GONE);
        binding.layoutMenuTopContainer.viewSelectMenu.setVisibility(View.GONE);

        if (x == 0 || x == 5 || x == 22 || x == 34) {
            binding.layoutMenuTopContainer.viewSelectMenu.setVisibility(View.VISIBLE);
            binding.layoutMenuTopContainer.ivMenuFunction.getDrawingRect(anchorRect);
            // Moves the anchor's own drawing rect into layoutShowRoot coordinates so the menu and
            // arrow share one frame.
            binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuTopContainer.ivMenuFunction, anchorRect);
            menuX = displayWidth - menuPopupRect.width();
            menuY = anchorRect.bottom;
            arrowDirection = 1;
        } else if (x == 14) {
            binding.layoutMenuTopContainer.viewSelectPen.setVisibility(View.VISIBLE);
            binding.layoutMenuTopContainer.constraintPen.getDrawingRect(anchorRect);
            binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuTopContainer.constraintPen, anchorRect);
            menuX = (int) (anchorRect.centerX() - menuPopupRect.width() * 0.6f);
            menuY = anchorRect.bottom;
            arrowDirection = 1;
        } else if (x == 31) {
            binding.layoutMenuBottomContainer.ivMenuInsertAttachment.getDrawingRect(anchorRect);
            binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivMenuInsertAttachment, anchorRect);
            menuX = displayWidth - menuPopupRect.width();
            // The menu opens above the anchor, so its top is the anchor top minus the menu height,
            // and the arrow points down.
            menuY = anchorRect.top - menuPopupRect.height();
            arrowDirection = 3;
        } else if (x == 1) {
            //主题类型选择
            binding.layoutMenuBottomContainer.ivMenuTopicStyle.getDrawingRect(anchorRect);
            binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivMenuTopicStyle, anchorRect);
            menuX = (int) (anchorRect.centerX() - menuPopupRect.width() * 0.5f);
            menuY = anchorRect.top - menuPopupRect.height();
            arrowDirection = 3;
        } else if (x == 13 || x == 11 || x == 12 || x == 23 || x == 24) {
            binding.layoutMenuBottomContainer.ivMenuInsertAttachment.getDrawingRect(anchorRect);
            binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivMenuInsertAttachment, anchorRect);
            menuX = displayWidth - menuPopupRect.width();
            menuY = anchorRect.top - menuPopupRect.height();
            arrowDirection = 3;
        } else if (x == 15 || x == 16) {
            // Subtype 16 anchors on the foreground-color icon and any other subtype on the
            // background one; small screens use their own icons.
            if (y == 16) {
                if (isSmallScreen()) {
                    binding.layoutMenuBottomContainer.ivForeSmallScreen.getDrawingRect(anchorRect);
                    binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivForeSmallScreen, anchorRect);
                } else {
                    binding.layoutMenuBottomContainer.ivMenuTextColorFore.getDrawingRect(anchorRect);
                    binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivMenuTextColorFore, anchorRect);
                }
            } else {
                if (isSmallScreen()) {
                    binding.layoutMenuBottomContainer.ivBackSmallScreen.getDrawingRect(anchorRect);
                    binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivBackSmallScreen, anchorRect);
                } else {
                    binding.layoutMenuBottomContainer.ivMenuTextColorBg.getDrawingRect(anchorRect);
                    binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivMenuTextColorBg, anchorRect);
                }
            }
            // Tries a right-leaning spot first. With width 300 and centerX 900 on 1080 px, 1110
            // overflows and the menu is right-aligned at 780. With centerX 500, 710 fits and it
            // becomes 500 - 90 = 410.
            menuX = (int) (anchorRect.centerX() + menuPopupRect.width() * 0.7f);

            if (menuX >= displayWidth) {
                menuX = displayWidth - menuPopupRect.width();
            } else {
                menuX = (int) (anchorRect.centerX() - menuPopupRect.width() * 0.3f);
            }
            menuY = anchorRect.top - menuPopupRect.height();
            arrowDirection = 3;
        } else if (x == 17) {
            binding.layoutMenuBottomContainer.ivMenuInsertAttachment.getDrawingRect(anchorRect);
            binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivMenuInsertAttachment, anchorRect);
            menuX = (int) (anchorRect.centerX() - menuPopupRect.width() * 0.3f);
            menuY = anchorRect.top - menuPopupRect.height();
            arrowDirection = 3;
        } else if (x == 18 || x == 19 || x == 21 || x == 25 || x == 20 || x == 26) {
            binding.layoutMenuBottomContainer.ivMenuInsertAttachment.getDrawingRect(anchorRect);
            binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivMenuInsertAttachment, anchorRect);
            // Aligns to screenWidth inset by the default 12 dimen, not to displayWidth.
            menuX = screenWidth - menuPopupRect.width() - getResources().getDimensionPixelOffset(com.melnoro.mindmaster.R.dimen.width_size_default_12);
            menuY = anchorRect.top - menuPopupRect.height();
            arrowDirection = 3;
        } else if (x == 7) {
            // Type 7 shows only for subtypes 16 and 17, and not when the page menu type or the
            // view mode is 1. Returning here leaves the view model untouched. The view-mode value
            // must be non-null, because unboxing null throws.
            if (y != 16 && y != 17) {
                return;
            }
            if (pageMenuViewModel.getPageMenuType() == 1) {
                return;
            }
            if (((Integer) viewModel.getViewModeData().getValue()).intValue() == 1) {
                return;
            }
            if (y == 16) {
                if (isSmallScreen()) {
                    binding.layoutMenuBottomContainer.ivForeSmallScreen.getDrawingRect(anchorRect);
                    binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivForeSmallScreen, anchorRect);
                } else {
                    binding.layoutMenuBottomContainer.ivMenuTextColorFore.getDrawingRect(anchorRect);
                    binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivMenuTextColorFore, anchorRect);

                }
            } else {
                if (isSmallScreen()) {
                    binding.layoutMenuBottomContainer.ivBackSmallScreen.getDrawingRect(anchorRect);
                    binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivBackSmallScreen, anchorRect);
                } else {
                    binding.layoutMenuBottomContainer.ivMenuTextColorBg.getDrawingRect(anchorRect);
                    binding.layoutShowRoot.offsetDescendantRectToMyCoords(binding.layoutMenuBottomContainer.ivMenuTextColorBg, anchorRect);
                }

            }
            menuX = (int) (anchorRect.centerX() - menuPopupRect.width() * 0.5f);
            menuY = anchorRect.top - menuPopupRect.height();
            arrowDirection = 3;
        } else if (x == 33) {
            memoryModeViewHolder.show1by1Menu.getDrawingRect(anchorRect);
            binding.layoutShowRoot.offsetDescendantRectToMyCoords(memoryModeViewHolder.show1by1Menu, anchorRect);
            // Right-aligns the menu with the anchor's right edge.
            menuX = anchorRect.right - menuPopupRect.width();
            menuY = anchorRect.top - menuPopupRect.height();
            arrowDirection = 3;
        } else {
            return;
        }
        int margin = (int) (getResources().getDimension(com.melnoro.mindmaster.R.dimen.width_size_default_16));
        // When the right edge, less 20 px, is within margin of zero, the menu is moved to the
        // right side. With width 300, menuX -270 and margin 48, |10| < 48 gives screenWidth - 320.
        if (Math.abs(menuPopupRect.width() + menuX - 20) < margin) {
            menuX = screenWidth - 20 - menuPopupRect.width();
        }
        // The rect is shifted left by margin, but the arrow offset below is still measured from
        // the unshifted menuX.
        menuPopupRect.offset(menuX - margin, menuY);
        pageMenuViewModel.setPopupMenuRect(menuPopupRect);
        int arrowPositionX = anchorRect.centerX() - menuX;
        pageMenuViewModel.setPopupArrow(arrowDirection, arrowPositionX);
    }


    /**
     * Opens the shared image picker. The input Uri is ignored.
     */
    public class SelectPicContract extends ActivityResultContract<Uri, Uri> {
        @Override
        public Intent createIntent(Context context, Uri input) {
            Intent intent2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The data and type are set in one call because setType alone clears the data and
            // setData clears the type.
            intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            return intent2;
        }

        @Override
        public Uri parseResult(int resultCode, Intent intent) {
            // A cancelled pick may return no intent, and then null is returned. The result code is
            // never checked.
            if (intent == null) {
                return null;
            }
            return intent.getData();
        }
    }

}
