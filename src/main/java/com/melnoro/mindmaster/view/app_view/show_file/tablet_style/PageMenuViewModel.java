/*
 * Tracks which tool panel of a tablet-style page menu is open, works out how large that panel
 * should be, and publishes both through LiveData for views to observe. pushMenu, tryOpenMenu and
 * openMenu(index, true) save the index that was open on a back stack (frontIndex), popMenu
 * restores it, and closeMenu empties the stack. Each of these ends in computeMenuLayout, which
 * turns the index into pixel sizes and posts a MenuTypeEvent on menuIndex and a ShowMenuEvent on
 * showMenuView. AI panels first go through a non-cancelable agreement dialog when a
 * FragmentManager has been set and ConfigBizHelper asks for one. The remaining setters send chosen
 * styles, colors, marks and images to their own LiveData channels.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.view.app_view.dialog.TipConfirmDialogFragment;
import com.melnoro.mindmaster.view.app_view.show_file.SheetStateController;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.SingleLiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PageMenuViewModel extends AndroidViewModel {

    /**
     * Panel identifiers held in currIndex and passed to computeMenuLayout. INDEX_NONE (-1) means
     * no panel is open; the navigation methods compare against the literal -1, not this constant,
     * so the two must stay equal.
     */
    public static final int INDEX_NONE = -1;
    public static final int INDEX_MENU = 0;
    public static final int INDEX_STYLE = 1;
    public static final int INDEX_SHAPE = 2;
    public static final int INDEX_COLOR_FORE = 3;
    public static final int INDEX_COLOR_BG = 4;
    public static final int INDEX_PAGE = 5;

    /**
     * Every value must stay distinct, because computeMenuLayout picks a size branch by comparing
     * menuPosition against these constants one after another, and the first match wins.
     */
    public static final int INDEX_LAYOUT = 6;
    public static final int INDEX_SHAPE_COLOR = 7;
    public static final int INDEX_SHAPE_NUMBER = 8;
    public static final int INDEX_SHAPE_CONN = 9;
    public static final int INDEX_SHAPE_LINE_HEAD = 10;
    public static final int INDEX_PICTURE = 11;
    public static final int INDEX_MARK = 12;
    public static final int INDEX_INSERT_OTHER = 13;
    public static final int INDEX_PEN_MENU = 14;
    public static final int INDEX_TEXT_COLOR = 15;
    public static final int INDEX_TEXT_COLOR_MORE = 16;
    public static final int INDEX_GENERATED_OPTIONS = 17;

    public static final int INDEX_GENERATED_LENOVO = 18;
    public static final int INDEX_GENERATED_TRANSLATE = 19;
    public static final int INDEX_AI_CHAT = 20;
    public static final int INDEX_AI_DRAW = 21;
    public static final int INDEX_INPUT_Toggle_Level = 22;

    public static final int INDEX_CLIPART = 23;
    public static final int INDEX_CLIPART_GROUP_DETAIL = 24;
    public static final int INDEX_AI_EXPLAIN = 25;

    public static final int INDEX_TTS_VSNS = 26;

    public static final int INDEX_TEXT_FONT = 27;

    public static final int INDEX_SHAPE_LINE_WIDTH = 28;
    public static final int INDEX_BRANCH_LINE_WIDTH = 29;

    public static final int INDEX_CUSTOM_COLOR = 30;

    public static final int INDEX_SUPER_NOTE = 31;

    public static final int INDEX_TEXT_LINE_HEIGHT = 32;


    public static final int INDEX_COVER_STYLE = 33;

    public static final int INDEX_IMAGE_GRAFFITI = 34;

    /**
     * Sub-kinds of a style panel, numbered separately from the INDEX_ values, so equal numbers in
     * the two sets stand for different things.
     */
    public static final int SHAPE_RECT = 0;
    public static final int SHAPE_LINE = 1;
    public static final int SHAPE_LINE_START = 2;
    public static final int SHAPE_NUMBER = 3;
    public static final int SHAPE_LAYOUT = 4;
    public static final int SHAPE_COLOR_RECT = 5;
    public static final int SHAPE_COLOR_BORDER = 6;
    public static final int SHAPE_COLOR_BRANCH_FILL = 7;
    public static final int SHAPE_COLOR_BRANCH_BORDER = 8;
    public static final int SHAPE_COLOR_TEXT_FORE = 9;
    public static final int SHAPE_COLOR_TEXT_BACK = 10;
    public static final int SHAPE_COLOR_NOTE = 11;
    public static final int SHAPE_COLOR_LATEX = 12;
    public static final int SHAPE_COLOR_OUTLINE_BG = 13;
    public static final int SHAPE_COLOR_PEN = 14;
    public static final int SHAPE_COLOR_WATER_COLOR = 15;
    public static final int SHAPE_COLOR_EDIT_TEXT_FORE = 16;
    public static final int SHAPE_COLOR_EDIT_TEXT_BACK = 17;
    public static final int SHAPE_COLOR_COVER = 18;
    public static final int SHAPE_COLOR_IMAGE_GRAFFITI = 19;

    /**
     * Index of the open panel, or -1 when closed. isMenuShowing, isCoverStyleMenu and
     * isSuperNoteMenu all read it, and closeMenu(false) uses it to decide whether to stay open.
     */
    private int currIndex = -1;
    /**
     * Back stack of earlier panel indices, most recent last. It can hold -1, saved when a panel
     * was pushed while nothing was open, so popping back to that entry closes the menu.
     */
    private List<Integer> frontIndex = new ArrayList<>();

    /**
     * Receives every MenuTypeEvent built by computeMenuLayout, including the 0×0 event that
     * closeMenu produces, so observers learn about closing on this channel too.
     */
    private final MutableLiveData<MenuTypeEvent> menuIndex = new MutableLiveData<>();
    /**
     * Carries the panel position, shape type and outer size (display size plus a margin dimension)
     * for the sheet container, posted right after menuIndex for the same event.
     */
    private final MutableLiveData<SheetStateController.ShowMenuEvent> showMenuView = new MutableLiveData<>();
    private final MutableLiveData<TriAngleLocationEvent> triAngleLocation = new MutableLiveData<>();

    private final MutableLiveData<MenuLocationEvent> menuLocation = new MutableLiveData<>();

    /**
     * From here down, each holder is a one-way channel: this class only posts to it in a setter,
     * and observers reach it through a getter or a public field. Nothing in this class reads the
     * values back.
     */
    private final SingleLiveData<EDItem> updateMark = new SingleLiveData<>();
    private final MutableLiveData<String> insertImgEvent = new MutableLiveData<>();
    private final MutableLiveData<List<String>> insertImgListEvent = new MutableLiveData<>();

    private final MutableLiveData<MarkEvent> insertMarkEvent = new MutableLiveData<>();
    public final MutableLiveData<Boolean> initStyleWindow = new MutableLiveData<>();
    public final MutableLiveData<Rect> updateMenuBg = new MutableLiveData<>();
    private final SingleLiveData<Boolean> closeSuperNoteMenu = new SingleLiveData<>();

    private final SingleLiveData<String> shape = new SingleLiveData<>();
    private final SingleLiveData<String> shapeFill = new SingleLiveData<>();
    private final SingleLiveData<String> shapeStroke = new SingleLiveData<>();
    public MutableLiveData<EDItem> lineWidth = new MutableLiveData<>();
    public SingleLiveData<EDItem> textLineHeight = new SingleLiveData<>();
    private final SingleLiveData<String> branchBorderColor = new SingleLiveData<>();
    private final SingleLiveData<String> branchFillColor = new SingleLiveData<>();
    private final SingleLiveData<Integer> shapeLayout = new SingleLiveData<>();
    private final SingleLiveData<Integer> shapeConnector = new SingleLiveData<>();
    private final SingleLiveData<Integer> shapeBranchStyle = new SingleLiveData<>();
    private final SingleLiveData<Integer> shapeNumber = new SingleLiveData<>();
    private final SingleLiveData<String> textForeColor = new SingleLiveData<>();
    private final SingleLiveData<String> textBgColor = new SingleLiveData<>();
    public final SingleLiveData<String> latexColor = new SingleLiveData<>();
    public final SingleLiveData<String> noteColor = new SingleLiveData<>();
    private final SingleLiveData<String> outlineBackgroundColor = new SingleLiveData<>();
    private final MutableLiveData<String> coverColor = new MutableLiveData<>();
    private final MutableLiveData<Integer> coverLineStyle = new MutableLiveData<>();
    public final SingleLiveData<String> imageGraffitiColor = new SingleLiveData<>();
    private final MutableLiveData<EditTextColorEvent> editTextColor = new MutableLiveData<>();

    private final MutableLiveData<Size> pageMenuWidth = new MutableLiveData<>();
    public SingleLiveData<StylusEvent> processStylus = new SingleLiveData<>();
    public MutableLiveData<Integer> penModeFlag = new MutableLiveData<>();
    public SingleLiveData<Boolean> canUseFinger = new SingleLiveData<>();

    public SingleLiveData<Integer> markColor = new SingleLiveData<>();

    public SingleLiveData<Boolean> focusEdit = new SingleLiveData<>();

    /**
     * Needed only to show the AI agreement dialog. While it is null, tryOpenMenu and
     * openMenuWithExtras skip the dialog and open the panel directly.
     */
    private FragmentManager fragmentManager;

    public PageMenuViewModel(@NonNull Application application) {
        super(application);
    }

    public SingleLiveData<Integer> getMarkColor() {
        return markColor;
    }

    public void setTextForeColor(String color) {
        textForeColor.postValue(color);
    }

    public MutableLiveData<MenuTypeEvent> getMenuIndex() {
        return menuIndex;
    }

    /**
     * The position argument is stored in the event's flag field.
     */
    public void postTriAngleLocation(int position, int x) {
        triAngleLocation.postValue(new TriAngleLocationEvent(position, x));
    }

    public MutableLiveData<MenuLocationEvent> getMenuLocation() {
        return menuLocation;
    }

    public SingleLiveData<String> getOutlineBackgroundColor() {
        return outlineBackgroundColor;
    }

    public MutableLiveData<Integer> getPenModeFlag() {
        return penModeFlag;
    }

    public SingleLiveData<String> getShape() {
        return shape;
    }

    public SingleLiveData<Integer> getShapeBranchStyle() {
        return shapeBranchStyle;
    }

    public SingleLiveData<Integer> getShapeConnector() {
        return shapeConnector;
    }

    public SingleLiveData<String> getShapeFill() {
        return shapeFill;
    }

    public SingleLiveData<Integer> getShapeNumber() {
        return shapeNumber;
    }

    public SingleLiveData<String> getShapeStroke() {
        return shapeStroke;
    }

    public MutableLiveData<SheetStateController.ShowMenuEvent> getShowMenuView() {
        return showMenuView;
    }

    public SingleLiveData<String> getTextBgColor() {
        return textBgColor;
    }

    public SingleLiveData<String> getTextForeColor() {
        return textForeColor;
    }

    public SingleLiveData<EDItem> getUpdateMark() {
        return updateMark;
    }

    public void setFocusEdit(boolean focusEdit) {
        this.focusEdit.postValue(focusEdit);
    }

    /**
     * Always closes, even an AI explain panel that closeMenu(false) would leave open.
     */
    public void closeMenu() {
        closeMenu(true);
    }

    /**
     * honor=false is a soft close that leaves the AI explain panel in place. Any other panel, or
     * honor=true, resets the navigation state and publishes an empty layout.
     */
    public void closeMenu(boolean honor) {
        if (!honor && currIndex == INDEX_AI_EXPLAIN) {
            return;
        }
        // The super note panel gets its own close signal, posted before currIndex is reset, so its
        // observer can tell which panel is closing.
        if (currIndex == INDEX_SUPER_NOTE) {
            closeSuperNoteMenu.postValue(true);
        }

        // Clearing the stack means a later popMenu finds nothing to return to and yields -1.
        frontIndex.clear();
        currIndex = -1;
        // Index -1 matches no branch in computeMenuLayout, so observers get a 0×0 content size.
        computeMenuLayout(new MenuTypeEvent(-1, -1));
    }

    public void setInsertImg(String data) {
        insertImgEvent.postValue(data);
    }

    public void setInsertImgList(List<String> data) {
        insertImgListEvent.postValue(data);
    }

    /**
     * The icon is stored as the event's groupMark and txt as its mark.
     */
    public void postInsertMark(String icon, String txt) {
        insertMarkEvent.postValue(new MarkEvent(icon, txt));
    }

    public boolean isCoverStyleMenu() {
        return currIndex == INDEX_COVER_STYLE;
    }

    /**
     * Any index from 0 upward counts as showing, including the panels that computeMenuLayout sizes
     * as 0×0.
     */
    public boolean isMenuShowing() {
        return currIndex > -1;
    }

    public boolean isSuperNoteMenu() {
        return currIndex == INDEX_SUPER_NOTE;
    }

    // Sizes the panel for the requested menu and publishes it.
    private void computeMenuLayout(MenuTypeEvent event) {
        // Sizes come from dimension resources in pixels, truncated to int. Several branches then
        // cap them at a fraction of the screen reported by DeviceInfoUtils.
        Resources resources = AppConfig.getApplication().getResources();
        int popHeight;
        int popWidth;
        // The branches are tried in order on menuPosition. Many share one default size, but each
        // keeps its own branch so it can be tuned separately.
        if (event.getMenuPosition() == INDEX_MENU) {
            popHeight = (int) resources.getDimension(R.dimen.width_size_default_388);
            popWidth = (int) resources.getDimension(R.dimen.width_size_default_350);
        } else if (INDEX_GENERATED_OPTIONS == event.getMenuPosition()) {
            popHeight = (int) resources.getDimension(R.dimen.width_size_default_350);
            popWidth = (int) resources.getDimension(R.dimen.width_size_default_330);
        } else if (INDEX_PEN_MENU == event.getMenuPosition()) {
            popHeight = (int) resources.getDimension(R.dimen.width_size_default_46);
            // The pen menu is wider from API level 23 (M) onward and narrower below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                popWidth = (int) resources.getDimension(R.dimen.width_size_default_346);
            } else {
                popWidth = (int) resources.getDimension(R.dimen.width_size_default_256);
            }
        } else if (INDEX_STYLE == event.getMenuPosition() || INDEX_COVER_STYLE == event.getMenuPosition()) {
            popHeight = (int) resources.getDimension(R.dimen.width_size_default_388);
            popWidth = (int) resources.getDimension(R.dimen.width_size_default_350);
        } else if (INDEX_PAGE == event.getMenuPosition()) {
            popHeight = (int) resources.getDimension(R.dimen.width_size_default_388);
            popWidth = (int) resources.getDimension(R.dimen.width_size_default_350);
        } else if (INDEX_CUSTOM_COLOR == event.getMenuPosition()) {
            // The custom color panel gets no content size here, the same result as the final else
            // branch.
            popHeight = 0;
            popWidth = 0;
        } else if (INDEX_LAYOUT == event.getMenuPosition()) {
            popHeight = (int) resources.getDimension(R.dimen.width_size_default_388);
            popWidth = (int) resources.getDimension(R.dimen.width_size_default_350);
        } else if (INDEX_SHAPE_COLOR == event.getMenuPosition()) {
            popHeight = (int) resources.getDimension(R.dimen.width_size_default_388);
            popWidth = (int) resources.getDimension(R.dimen.width_size_default_350);
            // In landscape the shape color panel uses a shorter height, except when opened from
            // the style panel. getPreviousIndex reads the top of frontIndex, which pushMenu has
            // already set to the panel that opened this one.
            int curOrientation = resources.getConfiguration().orientation;
            if (curOrientation == Configuration.ORIENTATION_LANDSCAPE && getPreviousIndex() != INDEX_STYLE) {
                popHeight = (int) resources.getDimension(R.dimen.width_size_default_228);
            }
        } else if (INDEX_SHAPE_NUMBER == event.getMenuPosition()) {
            popHeight = (int) resources.getDimension(R.dimen.width_size_default_388);
            popWidth = (int) resources.getDimension(R.dimen.width_size_default_350);
        } else if (INDEX_SHAPE_CONN == event.getMenuPosition()) {
            popHeight = (int) resources.getDimension(R.dimen.width_size_default_388);
            popWidth = (int) resources.getDimension(R.dimen.width_size_default_350);
        } else if (INDEX_SHAPE_LINE_HEAD == event.getMenuPosition()) {
            popHeight = (int) resources.getDimension(R.dimen.width_size_default_388);
            popWidth = (int) resources.getDimension(R.dimen.width_size_default_350);
        } else if (INDEX_PICTURE == event.getMenuPosition()) {
            popHeight = (int) resources.getDimension(R.dimen.width_size_default_388);
            popWidth = (int) resources.getDimension(R.dimen.width_size_default_350);
        } else if (INDEX_INSERT_OTHER == event.getMenuPosition()) {
            popHeight = (int) resources.getDimension(R.dimen.width_size_default_388);
            popWidth = (int) resources.getDimension(R.dimen.width_size_default_350);
        } else if (INDEX_SHAPE == event.getMenuPosition() || INDEX_TEXT_FONT == event.getMenuPosition()) {
            popHeight = (int) resources.getDimension(R.dimen.width_size_default_388);
            popWidth = (int) resources.getDimension(R.dimen.width_size_default_350);
        } else if (INDEX_TEXT_COLOR == event.getMenuPosition() || INDEX_TEXT_COLOR_MORE == event.getMenuPosition()) {

            // The basic text color strip is a short bar, and the extended text color panel is
            // taller.
            if (INDEX_TEXT_COLOR == event.getMenuPosition()) {
                popHeight = (int) resources.getDimension(R.dimen.width_size_default_40);
                popWidth = (int) resources.getDimension(R.dimen.width_size_default_328);
            } else {
                popHeight = (int) resources.getDimension(R.dimen.width_size_default_160);
                popWidth = (int) resources.getDimension(R.dimen.width_size_default_350);
            }
        } else if (INDEX_GENERATED_TRANSLATE == event.getMenuPosition()) {
            popHeight = (int) resources.getDimension(R.dimen.width_size_default_624);
            popWidth = (int) resources.getDimension(R.dimen.width_size_default_404);
            // Height is capped at 75% of the screen. Example: a dimension of 900px on a
            // 1000px-high screen exceeds 750, so popHeight becomes 750. A 600px dimension is left
            // as it is.
            boolean limitMaximumSize = popHeight > DeviceInfoUtils.getScreenHeight(AppConfig.getApplication()) * 0.75F;
            if (limitMaximumSize) {
                popHeight = (int) (DeviceInfoUtils.getScreenHeight(AppConfig.getApplication()) * 0.75F);
            }
        } else if (INDEX_GENERATED_LENOVO == event.getMenuPosition()) {
            // Both sides take the smaller of the dimension and a share of the screen (half the
            // width, 70% of the height). Example: a 1200px-wide screen caps the width at 600
            // whatever the dimension resolves to.
            popWidth = (int) Math.min(resources.getDimension(R.dimen.width_size_default_404),
                    DeviceInfoUtils.getScreenWidth(AppConfig.getApplication()) * 0.5F);
            popHeight = (int) Math.min(resources.getDimension(R.dimen.width_size_default_478),
                    DeviceInfoUtils.getScreenHeight(AppConfig.getApplication()) * 0.7F);
        } else if (INDEX_AI_DRAW == event.getMenuPosition() || INDEX_AI_EXPLAIN == event.getMenuPosition()
                || INDEX_AI_CHAT == event.getMenuPosition()) {
            // AI panels span the whole screen width unless the screen is large enough.
            if (!DeviceInfoUtils.isLargeScreen(AppConfig.getApplication())) {
                // On screens that are not large, the AI panel spans the full screen width and
                // takes 75% of the height, e.g. 1000px high gives 750.
                popWidth = DeviceInfoUtils.getScreenWidth(AppConfig.getApplication());
                int screenHeight = DeviceInfoUtils.getScreenHeight(AppConfig.getApplication());
                popHeight = (int) (screenHeight * 0.75F);
            } else {
                // On large screens the AI panel uses a fixed height capped at 80% of the screen,
                // plus a fixed width.
                popHeight = (int) resources.getDimension(R.dimen.width_size_default_680);
                if (popHeight > DeviceInfoUtils.getScreenHeight(AppConfig.getApplication()) * 0.8F) {
                    popHeight = (int) (DeviceInfoUtils.getScreenHeight(AppConfig.getApplication()) * 0.8F);
                }
                popWidth = (int) resources.getDimension(R.dimen.width_size_default_375);
            }
        } else if (INDEX_INPUT_Toggle_Level == event.getMenuPosition()) {
            // Global-package builds use a taller variant of the input level panel. Both variants
            // then get the same 80% height cap.
            if (Device.getInstance().isGlobalPackage()) {
                popWidth = (int) resources.getDimension(R.dimen.width_size_default_328);
                popHeight = (int) resources.getDimension(R.dimen.width_size_default_324);
            } else {
                popWidth = (int) resources.getDimension(R.dimen.width_size_default_328);
                popHeight = (int) resources.getDimension(R.dimen.width_size_default_242);
            }
            boolean limitMaximumSize = popHeight > DeviceInfoUtils.getScreenHeight(AppConfig.getApplication()) * 0.8F;
            if (limitMaximumSize) {
                popHeight = (int) (DeviceInfoUtils.getScreenHeight(AppConfig.getApplication()) * 0.8F);
            }
        } else if (INDEX_BRANCH_LINE_WIDTH == event.getMenuPosition()) {
            popHeight = (int) resources.getDimension(R.dimen.width_size_default_388);
            popWidth = (int) resources.getDimension(R.dimen.width_size_default_350);
        } else if (INDEX_SUPER_NOTE == event.getMenuPosition()) {
            popHeight = (int) resources.getDimension(R.dimen.width_size_default_624);
            popWidth = (int) resources.getDimension(R.dimen.width_size_default_560);
            // The super note panel is capped on both axes: width at 60% of the screen, then height
            // at 75%. Each cap is checked on its own, so either one, both or neither may apply.
            boolean limitMaximumSize = popWidth > DeviceInfoUtils.getScreenWidth(AppConfig.getApplication()) * 0.6F;
            if (limitMaximumSize) {
                popWidth = (int) (DeviceInfoUtils.getScreenWidth(AppConfig.getApplication()) * 0.6F);
            }

            limitMaximumSize = popHeight > DeviceInfoUtils.getScreenHeight(AppConfig.getApplication()) * 0.75F;
            if (limitMaximumSize) {
                popHeight = (int) (DeviceInfoUtils.getScreenHeight(AppConfig.getApplication()) * 0.75F);
            }
        } else if (INDEX_IMAGE_GRAFFITI == event.getMenuPosition()) {
            // Image graffiti always takes 80% of the screen height. Its width is half the screen
            // but never less than the minimum dimension; on a 500px-wide screen with a 600px
            // minimum, the width is 600.
            float minWidth = resources.getDimension(R.dimen.width_size_default_328);
            popHeight = (int) (DeviceInfoUtils.getScreenHeight(AppConfig.getApplication()) * 0.8F);
            popWidth = (int) Math.max(minWidth, DeviceInfoUtils.getScreenWidth(AppConfig.getApplication()) * 0.5F);
        } else if (INDEX_TTS_VSNS == event.getMenuPosition() || INDEX_CLIPART == event.getMenuPosition()
                || INDEX_MARK == event.getMenuPosition() || INDEX_CLIPART_GROUP_DETAIL == event.getMenuPosition()) {
            popHeight = (int) resources.getDimension(R.dimen.width_size_default_388);
            popWidth = (int) resources.getDimension(R.dimen.width_size_default_350);
        } else {
            // Unlisted indices, including -1 from closeMenu or from popping an empty stack, end up
            // here with a 0×0 size.
            popHeight = 0;
            popWidth = 0;
        }

        // The content size must be stored before either post, because on tablets getDisplayWidth
        // and getDisplayHeight return these fields when the ShowMenuEvent is built below.
        event.setContentWidth(popWidth);
        event.setContentHeight(popHeight);
        // Both posts use postValue, so they are delivered on the main thread even when this runs
        // on another thread.
        menuIndex.postValue(event);


        // The sheet size is the display size plus a margin dimension on each axis. On a phone the
        // display size is the whole screen, so a 1080px-wide screen yields 1080 plus the margin,
        // whatever the computed content width.
        showMenuView.postValue(new SheetStateController.ShowMenuEvent(event.getMenuPosition()
                , event.getShapeType()
                , (int) (event.getDisplayWidth() + resources.getDimension(R.dimen.width_size_default_32))
                , (int) (event.getDisplayHeight() + resources.getDimension(R.dimen.width_size_default_32))));
    }

    public void setCanUseFinger(boolean canUseFinger) {
        this.canUseFinger.postValue(canUseFinger);
    }

    /**
     * Must be set before an AI panel is opened, or the agreement dialog is skipped.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * The int argument, whatever its name suggests, is posted as the mark color value.
     */
    public void setMarkColor(int url) {
        markColor.postValue(url);
    }

    public void setPenModeFlag(int penModeFlag) {
        this.penModeFlag.postValue(penModeFlag);
    }

    /**
     * Opens a panel and pushes the current one, like pushMenu with shapeType -1. For AI draw, AI
     * explain and generated options, it first asks ConfigBizHelper whether the agreement dialog is
     * needed. AI chat is not gated here, only in openMenuWithExtras.
     */
    public void tryOpenMenu(int index) {
        // 判断 AI功能， 如果没看过用户协议则
        if (fragmentManager != null && (index == INDEX_AI_DRAW || index == INDEX_AI_EXPLAIN || index == INDEX_GENERATED_OPTIONS)
                && ConfigBizHelper.needShowAIProtocolDialog()) {
            String title = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_ai_protocol);
            String message = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_ai_protocol_content);
            TipConfirmDialogFragment tipConfirmDialogFragment = TipConfirmDialogFragment.newInstance(title, message, AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_user_not_agree),
                    AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_user_agree));
            // The dialog is not cancelable, so it can only be left through one of its two buttons.
            tipConfirmDialogFragment.setCancelable(false);
            tipConfirmDialogFragment.setListener(new TipConfirmDialogFragment.OnTipClickListener() {
                @Override
                public void onConfirm() {
                    // Stores agreement under the key tip_guide_ai_protocol before opening the
                    // panel. The captured index is used, so the panel opens even if currIndex
                    // changed while the dialog was up.
                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "tip_guide_ai_protocol", true);
                    pushMenu(index, -1);
                }

                // Declining leaves currIndex, the stack and all LiveData unchanged, so the menu
                // stays as it was.
                @Override
                public void cancel() {

                }
            });
            // Showing the dialog is asynchronous, so this method returns with the panel not yet
            // open, and it opens only from onConfirm.
            tipConfirmDialogFragment.show(fragmentManager, "tip_ai_protocol");
        } else {
            // No dialog is needed, or there is no FragmentManager, so the panel opens at once.
            pushMenu(index, -1);
        }
    }

    /**
     * Saves the current index (even -1) before switching, so popMenu can return to it. Example:
     * from closed, pushMenu(1) gives stack [-1]; pushMenu(7) gives [-1, 1]; one popMenu restores 1
     * and a second restores -1 (closed).
     */
    public void pushMenu(int index, int shapeType) {
        frontIndex.add(currIndex);
        currIndex = index;
        MenuTypeEvent menuTypeEvent = new MenuTypeEvent(index, shapeType);
        computeMenuLayout(menuTypeEvent);
    }

    /**
     * Opens a panel carrying string extras without touching frontIndex, so a later popMenu returns
     * to whatever was saved before, not to the panel shown before this one. AI chat is gated here
     * in addition to the three AI indices in tryOpenMenu.
     */
    public void openMenuWithExtras(int index, Map<String, String> stringMap) {
        if (fragmentManager != null && (index == INDEX_AI_DRAW
                || index == INDEX_AI_EXPLAIN || index == INDEX_GENERATED_OPTIONS
                || index == INDEX_AI_CHAT
        ) && ConfigBizHelper.needShowAIProtocolDialog()) {
            String title = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_ai_protocol);
            String message = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_ai_protocol_content);
            TipConfirmDialogFragment tipConfirmDialogFragment = TipConfirmDialogFragment.newInstance(title, message, AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_user_not_agree),
                    AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_user_agree));
            tipConfirmDialogFragment.setCancelable(false);
            tipConfirmDialogFragment.setListener(new TipConfirmDialogFragment.OnTipClickListener() {
                @Override
                public void onConfirm() {
                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "tip_guide_ai_protocol", true);
                    // As in tryOpenMenu, the index is set only on confirm. The extras map captured
                    // by reference is attached to the new event unchanged.
                    currIndex = index;
                    computeMenuLayout(new MenuTypeEvent(index, stringMap));
                }

                @Override
                public void cancel() {

                }
            });
            tipConfirmDialogFragment.show(fragmentManager, "tip_ai_protocol");
            return;
        }
        // The event built from extras leaves shapeType at int's default 0, not -1.
        currIndex = index;
        computeMenuLayout(new MenuTypeEvent(index, stringMap));
    }

    /**
     * With push=false the current panel is replaced without being saved, so popMenu then skips it
     * and returns to the entry before it.
     */
    public void openMenu(int index, boolean push) {
        if (push) {
            frontIndex.add(currIndex);
        }
        currIndex = index;
        MenuTypeEvent menuTypeEvent = new MenuTypeEvent(index, -1);
        computeMenuLayout(menuTypeEvent);
    }

    public void setBranchBorderColor(String col) {
        branchBorderColor.postValue(col);
    }

    public void setBranchFillColor(String col) {
        branchFillColor.postValue(col);
    }

    public void setCoverColor(String color) {
        coverColor.postValue(color);
    }

    public void setCoverLineStyle(int coverLineStyle) {
        this.coverLineStyle.postValue(coverLineStyle);
    }

    /**
     * Equivalent to popMenu(-1); the panel it returns to gets shapeType -1.
     */
    public void popMenu() {
        popMenu(-1);
    }

    public void setEditTextColor(EditTextColorEvent editTextColor) {
        this.editTextColor.postValue(editTextColor);
    }

    /**
     * Peeks and then removes the top of frontIndex. With an empty stack currIndex becomes -1 and
     * the 0×0 close layout is published, but closeSuperNoteMenu is not posted as closeMenu would.
     */
    public void popMenu(int shapeType) {
        // Same peek as getPreviousIndex, done before the removal so the value survives it.
        int prevIndex = frontIndex.size() > 0 ? frontIndex.get(frontIndex.size() - 1) : -1;
        currIndex = prevIndex;
        if (frontIndex.size() > 0) {
            frontIndex.remove(frontIndex.size() - 1);
        }
        MenuTypeEvent menuTypeEvent = new MenuTypeEvent(currIndex, shapeType);
        computeMenuLayout(menuTypeEvent);
    }

    public void setImageGraffitiColor(String color) {
        imageGraffitiColor.postValue(color);
    }

    public SingleLiveData<String> getBranchBorderColor() {
        return branchBorderColor;
    }

    public void setLatexColor(String color) {
        latexColor.postValue(color);
    }

    public SingleLiveData<String> getBranchFillColor() {
        return branchFillColor;
    }

    public void setUpdateMark(EDItem updateMark) {
        this.updateMark.postValue(updateMark);
    }

    public SingleLiveData<Boolean> getCanUseFinger() {
        return canUseFinger;
    }

    /**
     * Wraps the rect as the event's bounds. Its tmpBounds stays null unless an observer sets it.
     */
    public void setMenuLocation(Rect rect) {
        menuLocation.postValue(new MenuLocationEvent(rect));
    }

    public SingleLiveData<Boolean> getCloseSuperNoteMenu() {
        return closeSuperNoteMenu;
    }

    public void setNoteColor(String color) {
        noteColor.postValue(color);
    }

    public MutableLiveData<String> getCoverColor() {
        return coverColor;
    }

    public void setOutlineBackgroundColor(String color) {
        outlineBackgroundColor.postValue(color);
    }

    public MutableLiveData<Integer> getCoverLineStyle() {
        return coverLineStyle;
    }

    public void setShape(String col) {
        shape.postValue(col);
    }

    public int getCurrIndex() {
        return currIndex;
    }

    public void setShapeBranchStyle(int style) {
        shapeBranchStyle.postValue(style);
    }

    public MutableLiveData<EditTextColorEvent> getEditTextColor() {
        return editTextColor;
    }

    public void setShapeConnector(int conn) {
        shapeConnector.postValue(conn);
    }

    public SingleLiveData<Boolean> getFocusEdit() {
        return focusEdit;
    }

    public void setShapeFill(String col) {
        shapeFill.postValue(col);
    }

    /**
     * Returns the top of the back stack without removing it, or -1 when empty. computeMenuLayout
     * relies on this to learn which panel opened the shape color panel.
     */
    public int getPreviousIndex() {
        return frontIndex.size() > 0 ? frontIndex.get(frontIndex.size() - 1) : -1;
    }

    public void setShapeLayout(Integer shapeLayout) {
        this.shapeLayout.postValue(shapeLayout);
    }

    public MutableLiveData<String> getInsertImgEvent() {
        return insertImgEvent;
    }

    public void setShapeNumber(Integer shapeNumber) {
        this.shapeNumber.postValue(shapeNumber);
    }

    public MutableLiveData<List<String>> getInsertImgListEvent() {
        return insertImgListEvent;
    }

    public void setShapeStroke(String col) {
        shapeStroke.postValue(col);
    }

    public MutableLiveData<MarkEvent> getInsertMarkEvent() {
        return insertMarkEvent;
    }

    public void setTextBgColor(String col) {
        textBgColor.postValue(col);
    }

    /**
     * Payload for processStylus. Its fields are package-private with no getters, so only code in
     * this package can read them.
     */
    public static class StylusEvent {
        int action;
        float x;
        float y;
        boolean canProcess;

        public StylusEvent(int action, float x, float y, boolean canProcess) {
            this.action = action;
            this.x = x;
            this.y = y;
            this.canProcess = canProcess;
        }
    }

    /**
     * Pairs a flag with a color string for the editTextColor channel. Both values are fixed at
     * construction.
     */
    public static class EditTextColorEvent {
        int flag;
        String color;

        public EditTextColorEvent(int flag, String color) {
            this.flag = flag;
            this.color = color;
        }

        public String getColor() {
            return color;
        }

        public int getFlag() {
            return flag;
        }
    }

    /**
     * A non-static inner class, so each instance needs an enclosing PageMenuViewModel to construct
     * and keeps a reference to it. Its fields have no getters.
     */
    public class TextColorEvent {
        int flag;
        String color;

        public TextColorEvent(int flag, String color) {
            this.flag = flag;
            this.color = color;
        }
    }

    /**
     * bounds comes from setMenuLocation. tmpBounds is a second slot that only setTmpBounds fills,
     * so observers can attach an adjusted rect to the same event.
     */
    public static class MenuLocationEvent {
        Rect bounds;
        Rect tmpBounds;

        public MenuLocationEvent(Rect bounds) {
            this.bounds = bounds;
        }

        public Rect getBounds() {
            return bounds;
        }

        public Rect getTmpBounds() {
            return tmpBounds;
        }

        public void setTmpBounds(Rect tmpBounds) {
            this.tmpBounds = tmpBounds;
        }
    }

    /**
     * Built by postInsertMark with the icon as groupMark and the text as mark. Being an inner
     * class, each instance holds a reference to the view model.
     */
    public class MarkEvent {
        String groupMark;
        String mark;

        public MarkEvent(String groupMark, String mark) {
            this.groupMark = groupMark;
            this.mark = mark;
        }

        public String getGroupMark() {
            return groupMark;
        }

        public String getMark() {
            return mark;
        }
    }

    /**
     * flag holds the position argument of postTriAngleLocation, and x the horizontal coordinate.
     * The fields have no getters.
     */
    public class TriAngleLocationEvent {
        int flag;
        int x;

        public TriAngleLocationEvent(int flag, int x) {
            this.flag = flag;
            this.x = x;
        }
    }

    /**
     * One panel request. computeMenuLayout fills in its content size, and it is then posted on
     * menuIndex. Fields not set by the chosen constructor keep Java defaults: shapeType 0 with
     * extras, extras null with a shapeType.
     */
    public class MenuTypeEvent {
        int menuPosition;
        int shapeType;
        int contentWidth;
        int contentHeight;
        Map<String, String> extras;

        /**
         * Off tablets the panel is treated as full screen, so the screen height is returned and
         * the computed content height is ignored. On tablets the computed height is returned,
         * which is 0 until setContentHeight runs.
         */
        public int getDisplayHeight() {
            return !Device.getInstance().isTablet() ? DeviceInfoUtils.getScreenHeight(AppConfig.getApplication()) : contentHeight;
        }

        /**
         * Same rule for width: the screen width on non-tablets, and contentWidth on tablets.
         */
        public int getDisplayWidth() {
            return !Device.getInstance().isTablet() ? DeviceInfoUtils.getScreenWidth(AppConfig.getApplication()) : contentWidth;
        }

        public Map<String, String> getExtras() {
            return extras;
        }

        public MenuTypeEvent(int menuPosition, int shapeType) {
            this.menuPosition = menuPosition;
            this.shapeType = shapeType;
        }

        /**
         * Used by openMenuWithExtras. shapeType is not set here, so it reads 0.
         */
        public MenuTypeEvent(int menuPosition, Map<String, String> extras) {
            this.menuPosition = menuPosition;
            this.extras = extras;
        }

        public int getMenuPosition() {
            return menuPosition;
        }

        public int getContentHeight() {
            return contentHeight;
        }

        public int getShapeType() {
            return shapeType;
        }

        public void setContentHeight(int contentHeight) {
            this.contentHeight = contentHeight;
        }

        public void setContentWidth(int contentWidth) {
            this.contentWidth = contentWidth;
        }

        @Override
        public String toString() {
            return "MenuTypeEvent{" +
                    "menuPosition=" + menuPosition +
                    ", shapeType=" + shapeType +
                    ", contentWidth=" + contentWidth +
                    ", contentHeight=" + contentHeight +
                    ", extras=" + extras +
                    '}';
        }
    }
}
