/*
 * A screen for viewing and editing one note's rich text, with list, font-size, color and lock
 * controls and a seek bar for resizing an image inside the text. The host must call setNote,
 * setMediaPath, setEditMode, setDarkMode and setOutline before onCreateView, which reads
 * note.isLocked() and builds the views from those flags. The editor etNoteEdit holds the text,
 * while tvNoteEdit handles image resizing and hands its finished spans back through appendNote.
 * Activity-scoped view models carry color picks, bullet state and menu events between this screen
 * and the rest of the activity. On Finish, edited text goes either into static fields (outline
 * mode) or onto the active document's shape through saveNote.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_attachment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.SeekBar;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.attach.EDNote;
import com.melnoro.edbean.edobject.text.ResizableImageSpan;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.databinding.FragmentPhoneNoteBinding;
import com.melnoro.mindmaster.databinding.PopupColorPickerBinding;
import com.melnoro.mindmaster.view.app_view.show_file.ShowImageDialog;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.ColorPopupWindow;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.NoteEdittext;
import com.melnoro.mindmaster.view.custom_view.ResizeImageTextView;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.BusEvent;
import com.example.livedata_bus.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

public class PhoneNoteFragment extends EDBaseFragment implements View.OnClickListener {
    /**
     * Shared by every instance: onCreateView sets the text size to this value plus 9 (6 gives 15),
     * the editor receives it as its added font size, and saved text gets its negation (-6).
     */
    public static int CurrentAddFontSize = 6;
    /**
     * Filled only by the outline branch of the Finish click, together with saveSpannableString, so
     * the note's text and lock state can be read after the activity has closed.
     */
    public static boolean isLockNote = false;
    public static SpannableString saveSpannableString;

    /**
     * Package-private so ImageSpanRefreshTask can reach both text views; it is null until
     * onCreateView runs.
     */
    FragmentPhoneNoteBinding binding;
    int screenHeight;
    /**
     * onClick only focuses the editor and raises the keyboard while this is zero or negative.
     */
    int keyHeight;
    int statusHeight;
    boolean isEditMode;
    boolean isDarkMode;
    PageMenuViewModel pageMenuViewModel;
    ShowMindFileViewModel showMindFileViewModel;
    NoteViewModel noteViewModel;
    private String mediaPath;
    private EDNote note;
    private NoteInterface noteInterface;
    /**
     * Seek bar progress 0 stands for this width, so every progress value is an offset from it.
     */
    private final int minImageWidth = ResizableImageSpan.MinImageSpanWidth;
    /**
     * Measured in initEditor from the editor and again in updateImageSeekBar from tvNoteEdit; a
     * measurement taken before layout is 0.
     */
    private int maxImageWidth = 0;
    private boolean isOutline;

    /**
     * Created lazily on the first showColorPopup call and reused after that; the menu observer
     * dismisses it when the menu index is -1.
     */
    private ColorPopupWindow popupColor;

    /**
     * The arguments bundle stays empty, so all configuration comes from the setters.
     */
    public static PhoneNoteFragment newInstance() {
        Bundle args = new Bundle();
        PhoneNoteFragment fragment = new PhoneNoteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * postValue may be called from any thread; the editState observer in onFragmentCreated then
     * highlights the matching bullet buttons.
     */
    private void onEditStateChanged(BusEvent.EditState editState) {
        noteViewModel.editState.postValue(editState);
    }

    /**
     * Marks the editor as modified so that Finish saves the lock change even when the text is
     * unchanged, then swaps the icon to match the new state.
     */
    private void onLockClick(View view) {
        binding.etNoteEdit.setModified(true);
        note.toggleLock();
        binding.ivMenuLock.setImageResource(note.isLocked() ? R.drawable.vector_lock_note : R.drawable.vector_unlock_note);
    }

    private void onDisorderTabletClick(View view) {
        setDisorderList();
    }

    private void onOrderlyTabletClick(View view) {
        setOrderlyList();
    }

    private void onAddTextSizeClick(View view) {
        increaseFontSize();
    }

    private void onSubTextSizeClick(View view) {
        decreaseFontSize();
    }

    private void onTextColorTabletClick(View view) {
        showColorPopup(true);
    }

    private void onDisorderPhoneClick(View view) {
        setDisorderList();

    }

    private void onOrderlyPhoneClick(View view) {
        setOrderlyList();
    }

    private void onTextColorPhoneClick(View view) {
        showColorPopup(false);
    }

    /**
     * Builds the note from the editor's last span string and stores it with the negated font
     * offset and "#303030" as the color. It then recomputes the layout size and HTML text for doc
     * and clears the modified flag, so hasEditedContent reports false until the next edit. The
     * same note instance is returned, not a copy.
     */
    public EDNote saveNote(EDDocument doc) {
        SpannableString noteSpan = new SpannableString(binding.etNoteEdit.getLastSpanString());
        note.getTextBlock().setSpannableText(noteSpan, mediaPath, -CurrentAddFontSize, doc, "#303030");
        note.updateLayoutSize(doc);
        note.refreshHtmlText(doc);
        binding.etNoteEdit.setModified(false);
        return note;
    }

    public final void increaseFontSize() {
        binding.etNoteEdit.changeFontSize(1);
    }

    public void setDarkMode(boolean darkMode) {
        isDarkMode = darkMode;
    }

    /**
     * Bullet value 1, which the editState observer uses to highlight both disorder indicator
     * views.
     */
    public final void setDisorderList() {
        binding.etNoteEdit.setOrderList(1);
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public void setNote(EDNote note) {
        this.note = note;
    }

    public void setNoteInterface(NoteInterface noteInterface) {
        this.noteInterface = noteInterface;
    }

    /**
     * Bullet value 4, which the editState observer uses to highlight both orderly indicator views.
     */
    public final void setOrderlyList() {
        binding.etNoteEdit.setOrderList(4);
    }

    public void setOutline(boolean outline) {
        isOutline = outline;
    }

    public final void decreaseFontSize() {
        binding.etNoteEdit.changeFontSize(-1);
    }

    /**
     * Runs from a post in onCreateView, so the editor already has a measured width. That width
     * becomes the static ResizableImageSpan.MaxImageSpanWidth for every image span. The cursor
     * goes to the length of the note's colored text, which puts it at the end, and read-only mode
     * drops focus so the keyboard is not offered.
     */
    private void initEditor() {
        maxImageWidth = binding.etNoteEdit.getMeasuredWidth();
        ResizableImageSpan.MaxImageSpanWidth = maxImageWidth;

        binding.etNoteEdit.setCurrentAddFontSize(CurrentAddFontSize);

        if (note != null) {
            binding.etNoteEdit.setSelection(note.getSpannedTextWithColor(DocManager.getActiveDocument(), "#303030").length());
        }

        if (!isEditMode) {
            binding.etNoteEdit.clearFocus();
        }
    }

    /**
     * Saving false makes onCreateView keep the tip hidden on later opens.
     */
    private void dismissCloudNoteTip(View view) {
        binding.cardCloudNote.setVisibility(View.GONE);
        SharedPreferenceUtil.putOtherConfig(AppConfig.getApplication(), "tip_guide_show_cloud_note", Boolean.FALSE);
    }

    /**
     * All three view models are scoped to the activity, so other screens of that activity share
     * these instances. A color pick is applied to the current selection. Each edit state shows the
     * disorder pair for bullet 1 and the orderly pair for bullet 4, hiding the rest. A menu
     * position of -1 closes the color popup if it is open.
     */
    @Override
    public void onFragmentCreated() {
        showMindFileViewModel = new ViewModelProvider(requireActivity())
                .get(ShowMindFileViewModel.class);

        pageMenuViewModel = new ViewModelProvider(requireActivity()).get(PageMenuViewModel.class);
        noteViewModel = new ViewModelProvider(requireActivity()).get(NoteViewModel.class);
        pageMenuViewModel.noteColor.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                insertNoteText(s);
            }
        });

        noteViewModel.editState.observe(this, new Observer<BusEvent.EditState>() {
            @Override
            public void onChanged(BusEvent.EditState editState) {
                binding.viewSelectDisorderTablet.setVisibility(editState.getBullet() == 1 ? View.VISIBLE : View.GONE);
                binding.viewSelectDisorderPhone.setVisibility(editState.getBullet() == 1 ? View.VISIBLE : View.GONE);
                binding.viewSelectOrderlyTablet.setVisibility(editState.getBullet() == 4 ? View.VISIBLE : View.GONE);
                binding.viewSelectOrderlyPhone.setVisibility(editState.getBullet() == 4 ? View.VISIBLE : View.GONE);
            }
        });
        pageMenuViewModel.getMenuIndex().observe(this, new Observer<PageMenuViewModel.MenuTypeEvent>() {
            @Override
            public void onChanged(PageMenuViewModel.MenuTypeEvent menuTypeEvent) {
                if (menuTypeEvent.getMenuPosition() == -1) {
                    if (popupColor != null)
                        if (popupColor.isPopupShown()) popupColor.dismiss();
                }
            }
        });
    }

    public final void insertNoteText(String color) {
        binding.etNoteEdit.setColorForSelection(color);
    }

    /**
     * Routes clicks by view id. Only the back, finish, edit-card and cloud-note views use this
     * listener; the menu buttons have their own method references.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivBack.getId()) {
            requireActivity().finish();
        } else if (v.getId() == binding.tvToCloudNote.getId()) {
            requireActivity().finish();
            LiveDataBus.getInstance()
                    .with("bus_key_insert_other", Integer.class)
                    .post(34);
            BaseStatisticsUtils.reportEventWithParam("cloudnotes_click", "function_source", "注释顶部云笔记");
            BaseStatisticsUtils.setNoteFunctionSource("注释顶部云笔记");
        } else if (v.getId() == binding.tvNodeFinish.getId()) {
            if (hasEditedContent()) {
                if (isOutline) {
                    saveSpannableString = new SpannableString(binding.etNoteEdit.getText());
                    isLockNote = note.isLocked();
                    Intent data = new Intent();
                    requireActivity().setResult(1, data);
                } else {
                    EDDocument doc = DocManager.getActiveDocument();
                    // With no active document this returns before finish(), so the activity stays
                    // open and noteInterface is not called.
                    if (doc == null) {
                        return;
                    }
                    doc.getDocAider().setNoteOnActiveShape(saveNote(DocManager.getActiveDocument()));
                    BoardEventHelper.getInstance().trackCanvasInsertSuccess("注释");
                }
            }
            requireActivity().finish();
            if (noteInterface != null) noteInterface.onNoteFinished();
        } else if (v.getId() == binding.cardEdit.getId()) {
            if (isEditMode && keyHeight <= 0) {
                binding.etNoteEdit.setFocusable(true);
                binding.etNoteEdit.requestFocus();
                binding.etNoteEdit.setCursorVisible(true);
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(binding.etNoteEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * On tablets the popup opens below the tablet menu bar; on phones it opens above the phone
     * menu bar (Gravity.TOP).
     */
    public final void showColorPopup(boolean isTablet) {
        if (popupColor == null) {
            PopupColorPickerBinding bindingColor = PopupColorPickerBinding.inflate(
                    requireActivity().getLayoutInflater(),
                    binding.constraintNoteRoot,
                    false
            );
            popupColor = new ColorPopupWindow((EDBaseActivity) requireActivity(), bindingColor, PageMenuViewModel.SHAPE_COLOR_NOTE);
        }

        if (isTablet)
            popupColor.showAsDropDown(binding.constraintMenuNoteTablet, 0, 0, Gravity.BOTTOM);
        else popupColor.showAsDropDown(binding.constraintMenuNotePhone, 0, 0, Gravity.TOP);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // note must be set before this point, because its lock state is read below to choose the
        // lock icon.
        binding = FragmentPhoneNoteBinding.inflate(inflater, container, false);

        binding.ivBack.setOnClickListener(this);
        binding.tvNodeFinish.setOnClickListener(this);
        binding.cardEdit.setOnClickListener(this);
        binding.tvToCloudNote.setOnClickListener(this);
        binding.etNoteEdit.setTextSize(PhoneNoteFragment.CurrentAddFontSize + 9);
        binding.etNoteEdit.setHint(com.melnoro.edbean.R.string.tip_start_to_edit_note);

        binding.etNoteEdit.setEDNote(note);
        binding.etNoteEdit.setMediaPath(mediaPath);

        binding.ivMenuLock.setImageResource(note.isLocked() ? R.drawable.vector_lock_note : R.drawable.vector_unlock_note);

        // In the editor, tapping an image opens it full screen.
        binding.etNoteEdit.setRichTextInterface(new NoteEdittext.RichTextInterface() {
            @Override
            public void onImageSpanClicked(ResizableImageSpan imageSpan) {
                showImageDialog(imageSpan.getPath());
            }
        });

        // tvNoteEdit sends its finished spans to appendNote, an image tap to the width seek bar,
        // and a chosen path to the image dialog.
        binding.tvNoteEdit.setRichTextInterface(new ResizeImageTextView.RichTextInterface() {
            @Override
            public void onSpanTextReady(SpannableString spanString) {
                appendNote(spanString);
            }

            @Override
            public void onImageSpanClicked(ResizableImageSpan imageSpan) {
                updateImageSeekBar(imageSpan);
            }

            @Override
            public void onImagePathSelected(String path) {
                showImageDialog(path);
            }
        });

        // Posting waits for layout, so initEditor can read a real measured width.
        binding.etNoteEdit.post(() -> {
            initEditor();
        });


        screenHeight = DeviceInfoUtils.getScreenHeight(requireContext());
        statusHeight = DeviceInfoUtils.getStatusBarHeight(requireContext());
        binding.constraintNoteRoot.setPadding(0, 0, 0, 0);



        // Only user drags resize the image, so setProgress calls in updateImageSeekBar cause no
        // resize loop. For example, with a minimum of 100, progress 300 sets a width of 400.
        binding.seekbarImageWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Seek bar progress is measured from the minimum image width.
                    applyTextSize(progress + minImageWidth);
                    binding.etNoteEdit.setModified(true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        // These steps read isDarkMode and isEditMode, so the setters must have run before
        // onCreateView.
        applyDarkModeColors();
        updateEditable();
        setupMenuListeners();
        bindNoteListener();
        // This runs after setupMenuListeners, so the saved preference (true by default) decides
        // whether the cloud-note card is shown.
        boolean showCloudNoteTip = (Boolean) SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(), "tip_guide_show_cloud_note", Boolean.TRUE);
        if (showCloudNoteTip) {
            binding.cardCloudNote.setVisibility(View.VISIBLE);
            binding.icCloseCloudNote.setOnClickListener(this::dismissCloudNoteTip);
        } else {
            binding.cardCloudNote.setVisibility(View.GONE);
        }

        return binding.getRoot();
    }

    /**
     * Writes the spans into a temporary EDNote copied from note, recomputes its layout and HTML,
     * copies the result back into note and then clears the temporary. This keeps note unchanged if
     * conversion stops partway. The editor is then rebound to the updated note. If there is no
     * active document, the method returns and nothing changes.
     */
    public final void appendNote(SpannableString spanString) {
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null) {
            return;
        }
        EDNote ednote = new EDNote(getContext());
        ednote.copyFrom(note);
        ednote.getTextBlock().setSpannableText(spanString, mediaPath, -CurrentAddFontSize, doc, "#303030");
        ednote.updateLayoutSize(doc);
        ednote.refreshHtmlText(doc);
        note.copyFrom(ednote);
        ednote.clear();
        binding.etNoteEdit.setEDNote(note);
        binding.etNoteEdit.setCurrentAddFontSize(CurrentAddFontSize);

        // Posted so the switch back to the editor comes after the rebinding. It hides the text
        // view and seek bar and clears the text view.
        binding.etNoteEdit.post(new Runnable() {
            @Override
            public void run() {
                binding.etNoteEdit.setVisibility(View.VISIBLE);
                binding.tvNoteEdit.setVisibility(View.GONE);
                binding.seekbarImageWidth.setVisibility(View.GONE);
                binding.tvNoteEdit.setText("");
            }
        });

    }

    /**
     * Each state change from the editor goes to onEditStateChanged, which posts it to
     * noteViewModel.
     */
    public final void bindNoteListener() {
        binding.etNoteEdit.setOnNoteListener(editState -> onEditStateChanged(editState));
    }

    /**
     * Only one menu bar is visible, chosen by device type, but both are wired. The tablet and
     * phone list buttons call the same actions. The card visibility set here is later replaced by
     * the preference check in onCreateView.
     */
    public final void setupMenuListeners() {
        binding.constraintMenuNotePhone.setVisibility(Device.getInstance().isTablet() ? View.GONE : View.VISIBLE);
        binding.constraintMenuNoteTablet.setVisibility(Device.getInstance().isTablet() ? View.VISIBLE : View.GONE);

        binding.ivMenuDisorderTablet.setOnClickListener(this::onDisorderTabletClick);
        binding.ivMenuOrderlyTablet.setOnClickListener(this::onOrderlyTabletClick);
        binding.ivMenuAddTextSizeTablet.setOnClickListener(this::onAddTextSizeClick);
        binding.ivMenuSubTextSizeTablet.setOnClickListener(this::onSubTextSizeClick);
        binding.ivMenuTextColorTabletPartOne.setOnClickListener(this::onTextColorTabletClick);

        binding.ivMenuDisorderPhone.setOnClickListener(this::onDisorderPhoneClick);
        binding.ivMenuOrderlyPhone.setOnClickListener(this::onOrderlyPhoneClick);
        binding.ivMenuTextColorPhone.setOnClickListener(this::onTextColorPhoneClick);
        binding.ivMenuLock.setOnClickListener(this::onLockClick);
        binding.cardCloudNote.setVisibility(EditModeConst.isMindModeDefault() ? View.VISIBLE : View.GONE);
    }

    /**
     * The maximum is tvNoteEdit's width minus the minimum, never below 0; the progress is the
     * span's current width minus the minimum. For example, a width of 900 and a minimum of 100
     * give a maximum of 800, and a 400-wide span shows progress 300. A null span hides the bar.
     */
    public final void updateImageSeekBar(ResizableImageSpan imageSpan) {
        if (imageSpan != null) {
            binding.seekbarImageWidth.setVisibility(View.VISIBLE);
            maxImageWidth = binding.tvNoteEdit.getMeasuredWidth();
            binding.seekbarImageWidth.setMax(Math.max(maxImageWidth - minImageWidth, 0));

            Rect rect = imageSpan.getBounds();
            binding.seekbarImageWidth.setProgress(rect.width() - minImageWidth);
        } else {
            binding.seekbarImageWidth.setVisibility(View.GONE);
        }
    }


    /**
     * A null or empty path is ignored; otherwise the dialog receives a one-item list.
     */
    public final void showImageDialog(String path) {
        if (TextUtils.isEmpty(path))
            return;

        List<String> images = new ArrayList<>();
        images.add(path);
        ShowImageDialog imageDialog = new ShowImageDialog();
        imageDialog.setImagePaths(images);
        imageDialog.show(getChildFragmentManager(), "showImageDialog");
    }

    /**
     * Dark mode switches colors and icon tints and gives both text views a 24-size padding, while
     * light mode uses no padding. The cloud-note link reuses the finish button's current text
     * color, so it must be set after that button.
     */
    public final void applyDarkModeColors() {
        binding.ivBack.setColorFilter(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.color_333333));
        binding.constraintNoteRoot.setBackgroundColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_222222 : com.melnoro.edbean.R.color.fill_color_ffffff));
        binding.tvNoteTitle.setTextColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.color_333333));
        binding.tvNodeFinish.setTextColor(AppConfig.getColor(isDarkMode ? R.color.secondary_text_default_material_dark : R.color.secondary_text_default_material_light));
        binding.tvToCloudNote.setTextColor(binding.tvNodeFinish.getCurrentTextColor());
        binding.cardEdit.setCardBackgroundColor(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_dcdcdc : com.melnoro.edbean.R.color.alpha));
        binding.ivMenuLock.setColorFilter(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.color_333333));

        int padding = isDarkMode
                ? (int) AppConfig.getDimension(R.dimen.width_size_default_24)
                : 0;

        binding.etNoteEdit.setPadding(padding, padding, padding, padding);
        binding.tvNoteEdit.setPadding(padding, padding, padding, padding);

        binding.viewSelectOrderlyTablet.setBackgroundResource(
                isDarkMode ? R.drawable.bg_round_6_19ffffff : R.drawable.bg_round_6_f3f3f3);
        binding.viewSelectDisorderTablet.setBackgroundResource(
                isDarkMode ? R.drawable.bg_round_6_19ffffff : R.drawable.bg_round_6_f3f3f3);
        binding.viewSelectTextColorTablet.setBackgroundResource(
                isDarkMode ? R.drawable.bg_round_6_19ffffff : R.drawable.bg_round_6_f3f3f3);

        binding.ivMenuDisorderTablet.setColorFilter(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.color_333333));
        binding.ivMenuOrderlyTablet.setColorFilter(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.color_333333));
        binding.ivMenuSubTextSizeTablet.setColorFilter(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.color_333333));
        binding.ivMenuAddTextSizeTablet.setColorFilter(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.color_333333));
        binding.ivMenuTextColorTabletPartOne.setColorFilter(AppConfig.getColor(isDarkMode ? com.melnoro.edbean.R.color.fill_color_ffffff : com.melnoro.edbean.R.color.color_333333));
    }

    /**
     * All three flags follow isEditMode, so a read-only note cannot receive focus or clicks.
     */
    public void updateEditable() {
        binding.etNoteEdit.setFocusable(isEditMode);
        binding.etNoteEdit.setEnabled(isEditMode);
        binding.etNoteEdit.setClickable(isEditMode);
    }

    /**
     * Sets the current image's width on tvNoteEdit, not a text size; it receives the seek bar's
     * progress plus the minimum width.
     */
    public final void applyTextSize(int size) {
        binding.tvNoteEdit.setCurrentImageWidth(size);
    }

    /**
     * Relies on the editor's modified flag, which lock toggles and seek bar drags set and saveNote
     * clears.
     */
    public boolean hasEditedContent() {
        return binding.etNoteEdit.isModified();
    }

    /**
     * Called after the activity finishes from the Finish button, unless there is no active
     * document outside outline mode.
     */
    public interface NoteInterface {
        void onNoteFinished();
    }
}
