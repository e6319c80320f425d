package com.melnoro.mindmaster.view.app_view.show_file;

import android.graphics.Color;
import android.view.View;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.view.edview2.editview.OnKeyEventListener;
import com.melnoro.mindmaster.databinding.FragmentMindBinding;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.Device;
import com.example.livedata_bus.BusEvent;
import com.example.livedata_bus.LiveDataBus;

/**
 * Fragment showing a mind map document, with themed top and bottom menu bars. It also receives
 * clicks and key events through the interfaces it implements.
 */
public class MindFragment extends BaseMindFragment implements View.OnClickListener, FragmentDispatcher, OnKeyEventListener {

    /**
     * Used without a null check in both methods, so it must be bound before either one runs.
     */
    FragmentMindBinding binding;

    // Applies the dark or light theme to the top and bottom menu views.
    public final void applyMenuTheme(Boolean isDarkTheme) {
        // Posted on every call, before the null check below, so subscribers hear this even when no
        // document is open.
        LiveDataBus.getInstance().with("bus_key_doc_change_drill", Boolean.class)
                .post(true);
        // The base theme is applied before the null check, so it changes even when the menu views
        // are left untouched.
        applyBaseTheme(isDarkTheme);
        EDDocument document = getCurrentDocument();

        // With no document, none of the menu views below are recolored and keep their previous
        // theme.
        if (document == null) {
            return;
        }
        // Any exception in this block is reported and swallowed, not thrown. Views updated before
        // the failing line keep the new theme, and later ones keep the old one. A null isDarkTheme
        // fails here on unboxing at the first ternary.
        try {
            //是否有顶部工具bar
            boolean hasPageTools = !viewModel.getReadModeState().isReadMode() && document
                    .isEditable();
            viewModel.getPageToolsVisible()
                    .setValue(hasPageTools);

            // The top container views follow the isDarkTheme argument.
            binding.layoutMenuTopContainer.constraintBack.setBackgroundResource(isDarkTheme ? com.melnoro.mindmaster.R.drawable.bg_round_60_cc202124 : com.melnoro.mindmaster.R.drawable.bg_round_60_b2ffffff);
            binding.layoutMenuTopContainer.constraintMenu.setBackgroundResource(isDarkTheme ? com.melnoro.mindmaster.R.drawable.bg_round_60_cc202124 : com.melnoro.mindmaster.R.drawable.bg_round_60_b2ffffff);

            binding.layoutMenuTopContainer.ivPageMgr.setImageResource(isDarkTheme ? com.melnoro.mindmaster.R.drawable.vector_menu_pages_dark : com.melnoro.mindmaster.R.drawable.vector_menu_pages);
            binding.layoutMenuTopContainer.ivPageBack.setColorFilter(AppConfig
                    .getColor(isDarkTheme ? R.color.fill_color_ffffff : R.color.fill_color_000000));

            binding.layoutMenuTopContainer.ivMenuPen.setColorFilter(AppConfig
                    .getColor(isDarkTheme ? R.color.fill_color_ffffff : R.color.fill_color_000000));

            binding.layoutMenuTopContainer.tvPageEditmode.setTextColor(AppConfig
                    .getColor(isDarkTheme ? R.color.fill_color_ffffff : R.color.fill_color_000000));

            binding.layoutMenuTopContainer.ivMenuFunction.setColorFilter(AppConfig
                    .getColor(isDarkTheme ? R.color.fill_color_ffffff : R.color.fill_color_000000));

            binding.layoutMenuTopContainer.ivMenuExport.setColorFilter(AppConfig
                    .getColor(isDarkTheme ? R.color.fill_color_ffffff : R.color.fill_color_000000));

            // These two backgrounds follow the global DarkConst.isDarkMode() and not the argument.
            // If the two disagree, these views stay in the global mode.
            binding.layoutMenuTopContainer.viewSelectMenu.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
            binding.layoutMenuTopContainer.viewSelectPen.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);

            binding.layoutMenuTopContainer.ivMenuFullscreen.setColorFilter(AppConfig
                    .getColor(isDarkTheme ? R.color.fill_color_ffffff : R.color.fill_color_000000));
            binding.layoutMenuTopContainer.ivMenuAddCover.setColorFilter(AppConfig
                    .getColor(isDarkTheme ? R.color.fill_color_ffffff : R.color.fill_color_000000));

            ActionManager actionManager = document.getCurrentPage().getActionManager();
            // With no action manager, the undo/redo state is not posted and observers keep the
            // last value.
            if (actionManager != null) {
                viewModel.getActionManagerState()
                        .setValue(new BusEvent.ActionManagerState(actionManager.canUndo(), actionManager
                                .canRedo()));
            }


            // The strings are #AARRGGBB. For example, #14FFFFFF is white at alpha 0x14 = 20/255,
            // about 8%, and #1A000000 is black at 26/255, about 10%.
            binding.layoutMenuBottomContainer.cardTextStyleSmallScreen.setStrokeColor(Color.parseColor(isDarkTheme ? "#14FFFFFF" : "#1A000000"));
            // Alpha 0xCC = 204/255, about 80% opaque, in dark mode. Alpha 0xEE = 238/255, about
            // 93%, in light mode.
            binding.layoutMenuBottomContainer.cardTextStyleSmallScreen.setCardBackgroundColor(Color.parseColor(isDarkTheme ? "#CC202124" : "#EEFFFFFF"));


            binding.layoutMenuBottomContainer.scrollMenu.setBackgroundResource(isDarkTheme
                    ? com.melnoro.mindmaster.R.drawable.shape_text_style_bg_dark : com.melnoro.mindmaster.R.drawable.shape_text_style_bg);

            // The current page's selection style is pushed to the view model, so observers of it
            // can refresh the bottom menu state.
            viewModel.getSelectionStyle().setValue(document.getCurrentPage().getSelectionStyle());

            // From here on, most bottom menu views follow DarkConst.isDarkMode() and not the
            // argument. The container backgrounds at the end are the exception.
            binding.layoutMenuBottomContainer.ivMenuAddTextSize.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));
            binding.layoutMenuBottomContainer.ivMenuSubTextSize.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));

            binding.layoutMenuBottomContainer.ivAddTextSizeSmallScreen.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));
            binding.layoutMenuBottomContainer.ivSubTextSizeSmallScreen.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));


            binding.layoutMenuBottomContainer.ivMenuTextColorFore.setImageResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.vector_menu_add_text_fore_color_dark : com.melnoro.mindmaster.R.drawable.vector_menu_add_text_fore_color);
            binding.layoutMenuBottomContainer.ivMenuTextColorBg.setImageResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.vector_menu_add_text_bg_color_dark : com.melnoro.mindmaster.R.drawable.vector_menu_add_text_bg_color);

            binding.layoutMenuBottomContainer.ivForeSmallScreen.setImageResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.vector_menu_add_text_fore_color_dark : com.melnoro.mindmaster.R.drawable.vector_menu_add_text_fore_color);
            binding.layoutMenuBottomContainer.ivBackSmallScreen.setImageResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.vector_menu_add_text_bg_color_dark : com.melnoro.mindmaster.R.drawable.vector_menu_add_text_bg_color);


            binding.layoutMenuBottomContainer.ivMenuInsertAttachment.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));
            binding.layoutMenuBottomContainer.ivMenuTopicStyle.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));


            binding.layoutMenuBottomContainer.ivInsertAttachmentSmallScreen.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));
            binding.layoutMenuBottomContainer.ivTopicStyleSmallScreen.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));


            // Each style toggle has a regular and a small screen variant. Both must be themed
            // together, or one layout shows the other theme.
            binding.layoutMenuBottomContainer.viewTextSubscriptBg.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
            binding.layoutMenuBottomContainer.viewSubscriptBgSmallScreen.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);

            binding.layoutMenuBottomContainer.viewTextSuperscriptBg.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
            binding.layoutMenuBottomContainer.viewSuperscriptBgSmallScreen.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);

            binding.layoutMenuBottomContainer.viewTextColorFore.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
            binding.layoutMenuBottomContainer.viewForeBgSmallScreen.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);

            binding.layoutMenuBottomContainer.viewTextColorBg.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
            binding.layoutMenuBottomContainer.viewBackBgSmallScreen.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);

            binding.layoutMenuBottomContainer.viewBoldBg.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
            binding.layoutMenuBottomContainer.viewBoldBgSmallScreen.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);

            binding.layoutMenuBottomContainer.viewItalicBg.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
            binding.layoutMenuBottomContainer.viewItalicBgSmallScreen.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);

            binding.layoutMenuBottomContainer.viewUnderlineBg.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
            binding.layoutMenuBottomContainer.viewUnderlineBgSmallScreen.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);

            binding.layoutMenuBottomContainer.viewStrikethroughBg.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
            binding.layoutMenuBottomContainer.viewStrikeBgSmallScreen.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);

            binding.layoutMenuBottomContainer.viewSelectInsertAttachment.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);
            binding.layoutMenuBottomContainer.viewSelectStyle.setBackgroundResource(DarkConst.isDarkMode() ? com.melnoro.mindmaster.R.drawable.bg_round_6_19ffffff : com.melnoro.mindmaster.R.drawable.bg_round_6_e6f9f6);

            // Alpha 0x19 = 25/255, about 10% white, in dark mode. Alpha 0x26 = 38/255, about 15%
            // black, in light mode.
            binding.layoutMenuBottomContainer.viewLine.setBackgroundColor(Color.parseColor(DarkConst.isDarkMode() ? "#19ffffff" : "#26000000"));
            binding.layoutMenuBottomContainer.viewLineSmallScreen.setBackgroundColor(Color.parseColor(DarkConst.isDarkMode() ? "#19ffffff" : "#26000000"));

            // These three container backgrounds go back to following the isDarkTheme argument.
            binding.layoutMenuBottomContainer.constraintRadio.setBackgroundResource(isDarkTheme ? com.melnoro.mindmaster.R.drawable.bg_round_60_cc202124 : com.melnoro.mindmaster.R.drawable.bg_round_60_b2ffffff);
            binding.layoutMenuBottomContainer.constraintTopic.setBackgroundResource(isDarkTheme ? com.melnoro.mindmaster.R.drawable.bg_round_60_cc202124 : com.melnoro.mindmaster.R.drawable.bg_round_60_b2ffffff);
            binding.layoutMenuBottomContainer.constraintSubtopic.setBackgroundResource(isDarkTheme ? com.melnoro.mindmaster.R.drawable.bg_round_60_cc202124 : com.melnoro.mindmaster.R.drawable.bg_round_60_b2ffffff);

            // This is the dimmed tint for ivPageRadio. It is used only while edView has no
            // selection. With a selection, ivPageRadio gets full contrast black or white like the
            // icons below it.
            int colorFilter = DarkConst.isDarkMode() ? R.color.fill_color_333333 : R.color.fill_color_cccccc;
            binding.layoutMenuBottomContainer.ivPageRadio.setColorFilter(AppConfig.getColor(edView.hasSelection() ?
                    DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000
                    : colorFilter));
            binding.layoutMenuBottomContainer.ivPageTopic.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));
            binding.layoutMenuBottomContainer.ivPageSubtopic.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));
            binding.layoutMenuBottomContainer.ivMenuToggleStyle.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));
            binding.layoutMenuBottomContainer.ivMenuToggleStyleSmallScreen.setColorFilter(AppConfig.getColor(DarkConst.isDarkMode() ? R.color.fill_color_ffffff : R.color.fill_color_000000));


        } catch (Exception e) {
            // The exception is posted on the bus so subscribers can handle it, then printed. Lines
            // before the try are not covered, so failures there still propagate.
            LiveDataBus.getInstance().with("bus_key_exception", Exception.class).post(e);
            e.printStackTrace();
        }
    }

    /**
     * The pen menu shows only on tablets. GONE also removes its layout space on phones, unlike
     * INVISIBLE.
     */
    public final void updatePenVisibility() {
        binding.layoutMenuTopContainer.constraintPen.setVisibility(Device.getInstance()
                .isTablet() ? View.VISIBLE : View.GONE);
    }

}
