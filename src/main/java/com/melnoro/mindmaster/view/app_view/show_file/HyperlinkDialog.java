/*
 * Shows a bottom-sheet list of a hyperlink sheet's links. Tapping a row opens its target, and in
 * edit mode an overflow icon opens a small popup menu to view, edit or delete that link.
 * loadHyperlinks fills the shared hyperlinks vector, and the adapter renders that same vector, so
 * every add, remove or edit here reaches the list through a notify call. Creating and editing
 * share one text field: the list and add icon hide, the field shows, and the finish button writes
 * the text into currentHyperlink, inserting it at the top only when clickPosition is negative.
 * Type 3 links open as web URLs, while type 1 links either focus a topic on the current page or
 * switch the active document to another page.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.attach.EDHyperlink;
import com.melnoro.edbean.edobject.attach.EDHyperlinkSheet;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.RecyclerViewUtils;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import java.util.List;
import java.util.Vector;

public class HyperlinkDialog extends BaseAttachmentDialog implements View.OnClickListener {
    private EDHyperlinkSheet hyperlinkSheet;
    /**
     * The adapter holds this same Vector instance, so loadHyperlinks clears and refills it rather
     * than replacing it, and changes here only need a notify call.
     */
    private Vector<EDHyperlink> hyperlinks = new Vector<>();
    /**
     * Row whose menu was opened, or -1 while a new link is being created; the finish handler
     * inserts a link only when this is negative.
     */
    private int clickPosition = -1;
    /**
     * Built once in initShapeMenu and reused; its content and size are reset on each call.
     */
    private PopupWindow popTab;
    private HyperlinkAdapter adapter;
    private TextView tv_shape_edit;
    private TextView tv_shape_delete;

    private TextView tv_hyperlink_title;
    private TextView tv_hyperlink_finish;
    private ConstraintLayout constraint_hyperlink;
    private View view_line_hyperlink;
    private RecyclerView recyclerview_hyperlink_edit;
    private EditText et_hyperlink_edit;
    private AppCompatImageView iv_hyperlink_new;

    /**
     * Density scale for turning dp values into pixels, read once in onAttach; at scale 2.0 the 150
     * dp menu height becomes 300 px.
     */
    private float dpi;
    /**
     * Either an element of hyperlinks, changed in place when editing, or a new link that is not in
     * the list until finish is pressed.
     */
    private EDHyperlink currentHyperlink;
    private int currentHyperId;
    private EDPage page;
    private CardView card_shape_menu;
    private TextView tv_shape_view;
    /**
     * Latest value from the view model: 0 selects and relays out topics at once, 1 defers the
     * topic switch to dismissal. It stays 0 until the first value arrives.
     */
    private int mindFileMode;
    /**
     * Topic id to post when the dialog closes; 0 means nothing pending, since onDismiss posts only
     * values above 0.
     */
    private int selectShapeId = 0;
    private boolean isModified;
    /**
     * Subtracted from the inherited screen height when deciding whether the row menu fits below
     * its icon.
     */
    private int navigationHeight;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        dpi = UnitUtil.getDpiScale();
        navigationHeight = DeviceInfoUtils.getNavigationBarHeight(context);
    }

    /** Loads the sheet's links and the page that topic links are judged against. */
    public void loadHyperlinks(EDHyperlinkSheet hyperlinkSheet, EDPage page) {
        this.hyperlinkSheet = hyperlinkSheet;
        this.page = page;
        hyperlinks.clear();
        hyperlinks.addAll(hyperlinkSheet.getLinks());
        // A sheet with 4 links makes the next new link's id 5.
        currentHyperId = hyperlinkSheet.getLinkCount() + 1;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The observer is tied to the view lifecycle, so mode updates stop once the view is
        // destroyed.
        viewModel.getMindFileMode().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer welMode) {
                mindFileMode = welMode;
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        constraint_hyperlink = view.findViewById(R.id.constraint_hyperlink);
        view_line_hyperlink = view.findViewById(R.id.view_line_hyperlink);
        tv_hyperlink_title = view.findViewById(R.id.tv_hyperlink_title);
        tv_hyperlink_finish = view.findViewById(R.id.tv_hyperlink_finish);
        recyclerview_hyperlink_edit = view.findViewById(R.id.recycleview_hyperlink_edit);
        et_hyperlink_edit = view.findViewById(R.id.et_hyperlink_edit);
        iv_hyperlink_new = view.findViewById(R.id.iv_hyperlink_new);

        RecyclerViewUtils.setSafeItemAnimator(recyclerview_hyperlink_edit);

        // The adapter wraps the shared vector, so loadHyperlinks must have run for rows to appear.
        adapter = new HyperlinkAdapter(hyperlinks);
        recyclerview_hyperlink_edit.setAdapter(adapter);
        recyclerview_hyperlink_edit.setLayoutManager(new LinearLayoutManager(getContext()));

        // Both clicks go to onClick, which tells them apart by view id.
        tv_hyperlink_finish.setOnClickListener(HyperlinkDialog.this);
        iv_hyperlink_new.setOnClickListener(HyperlinkDialog.this);
    }

    @Override
    public void applyTheme(boolean isDarkMode) {
        constraint_hyperlink.setBackgroundColor(isDarkMode ? DarkConst.NightBackgroundColor : DarkConst.DayWhiteColor);
        view_line_hyperlink.setBackgroundColor(isDarkMode ? DarkConst.DarkTabTextColor : DarkConst.NightHintTextColor);
        tv_hyperlink_title.setBackgroundColor(isDarkMode ? DarkConst.NightBackgroundColor : DarkConst.DayWhiteColor);
        tv_hyperlink_title.setTextColor(isDarkMode ? DarkConst.DayWhiteColor : DarkConst.NightBackgroundColor);
        tv_hyperlink_finish.setTextColor(isDarkMode ? DarkConst.DayWhiteColor : DarkConst.NightBackgroundColor);
        et_hyperlink_edit.setTextColor(isDarkMode ? DarkConst.DayWhiteColor : DarkConst.NightBackgroundColor);
        et_hyperlink_edit.setHintTextColor(isDarkMode ? DarkConst.DarkTabTextColor : DarkConst.DayHintTextColor);
        iv_hyperlink_new.setColorFilter(isDarkMode ? DarkConst.DayWhiteColor : DarkConst.NightBackgroundColor);

        // These popup views come from initShapeMenu, which must have run before the theme is
        // applied.
        card_shape_menu.setCardBackgroundColor(isDarkMode ? DarkConst.NightHintTextColor : DarkConst.DayWhiteColor);
        tv_shape_delete.setTextColor(isDarkMode ? DarkConst.DayWhiteColor : DarkConst.NightBackgroundColor);
        tv_shape_edit.setTextColor(isDarkMode ? DarkConst.DayWhiteColor : DarkConst.NightBackgroundColor);
        tv_shape_view.setTextColor(isDarkMode ? DarkConst.DayWhiteColor : DarkConst.NightBackgroundColor);

    }

    @Override
    public void updateEditMode(boolean isEditMode) {
        // Leaving edit mode hides delete, edit and the add icon; the view entry stays available.
        tv_shape_delete.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        tv_shape_edit.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        iv_hyperlink_new.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        if (adapter != null) {
            // The Boolean payload routes to the partial bind, which only toggles each row's
            // overflow icon instead of rebinding its text.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), isEditMode);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_hyperlink_edit;
    }

    @Override
    public void initShapeMenu(LayoutInflater inflater, ViewGroup parent) {
        // Inflated against the parent for layout params but not attached; it becomes the popup's
        // content.
        View shapeView = inflater.inflate(R.layout.popup_shape_menu, parent, false);
        tv_shape_delete = shapeView.findViewById(R.id.tv_shape_delete);
        tv_shape_view = shapeView.findViewById(R.id.tv_shape_view);
        tv_shape_edit = shapeView.findViewById(R.id.tv_shape_edit);
        card_shape_menu = shapeView.findViewById(R.id.card_shape_menu);

        //点击删除键
        tv_shape_delete.setOnClickListener(v -> {
            // Removes the row the menu was opened for and notifies only that removal, so the rows
            // below shift up.
            hyperlinks.remove(clickPosition);
            adapter.notifyItemRemoved(clickPosition);
            popTab.dismiss();
            isModified = true;
        });
        //点击浏览键
        tv_shape_view.setOnClickListener(v -> {
            // Same dispatch as tapping a row's text, plus closing the menu afterwards.
            if (hyperlinks.get(clickPosition).getType() == 3) {
                openUrl(hyperlinks.get(clickPosition).getAddress());
            } else if (hyperlinks.get(clickPosition).getType() == 1) {
                if (hyperlinks.get(clickPosition).matchesPage(page)) {
                    focusTopic(hyperlinks.get(clickPosition).getQueryString());
                } else {
                    jumpToTopic(hyperlinks.get(clickPosition));
                }
            } else {
                ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_cannot_support_hypelink), false);
            }
            popTab.dismiss();
        });
        //点击编辑键
        tv_shape_edit.setOnClickListener(v -> {
            // clickPosition stays non-negative here, so finish updates this list element in place;
            // the address is selected so typing replaces it.
            currentHyperlink = hyperlinks.get(clickPosition);
            recyclerview_hyperlink_edit.setVisibility(View.GONE);
            iv_hyperlink_new.setVisibility(View.GONE);
            tv_hyperlink_finish.setVisibility(View.VISIBLE);
            et_hyperlink_edit.setVisibility(View.VISIBLE);
            String address = hyperlinks.get(clickPosition).getAddress();
            et_hyperlink_edit.setText(address);
            et_hyperlink_edit.requestFocus();
            et_hyperlink_edit.selectAll();

            popTab.dismiss();
            showKeyboard();
        });

        if (popTab == null) {
            popTab = new PopupWindow();
            popTab.setTouchable(true);
            popTab.setOutsideTouchable(true);
            popTab.setFocusable(true);

            Drawable drawable = ContextCompat.getDrawable(requireContext(), com.melnoro.edbean.R.drawable.alpha_none);
            popTab.setBackgroundDrawable(drawable);
            popTab.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                    // 这里如果返回true的话，touch事件将被拦截
                    // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                }
            });
        }
        popTab.setContentView(shapeView);
        // Default size is 90 by 150 dp; showShapeMenu shortens it to 100 dp when the edit entry is
        // hidden.
        popTab.setWidth((int) (90 * dpi));
        popTab.setHeight((int) (150 * dpi));
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closes the row menu together with the dialog.
        if (popTab != null) {
            popTab.dismiss();
        }
        // A topic chosen by focusTopic in mode 1 is posted only after the dialog closes; LiveData
        // postValue delivers it on the main thread.
        if (selectShapeId > 0) {
            LiveDataBus.getInstance().with("bus_key_outline_hyperlink_switch_topic").postValue(selectShapeId);
        }
    }

    public final void showShapeMenu(View anchor, int posX, int posY, int type) {
        // Type 1 links offer no edit entry, only view and delete, so the menu is shortened to two
        // entries' height.
        if (type == 1) {
            tv_shape_view.setVisibility(View.VISIBLE);
            tv_shape_edit.setVisibility(View.GONE);
            tv_shape_delete.setVisibility(View.VISIBLE);
            popTab.setHeight((int) (100 * dpi));
        } else {
            tv_shape_view.setVisibility(View.VISIBLE);
            tv_shape_edit.setVisibility(View.VISIBLE);
            tv_shape_delete.setVisibility(View.VISIBLE);
            popTab.setHeight((int) (150 * dpi));
        }
        popTab.showAsDropDown(anchor, posX, posY);
    }

    /**
     * 隐藏键盘
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && et_hyperlink_edit != null) {
            imm.hideSoftInputFromWindow(et_hyperlink_edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 跳转到网页
     */
    public void openUrl(String url) {
        // A null or empty address does nothing.
        if (TextUtils.isEmpty(url)) return;

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        getContext().startActivity(intent);
    }

    /**
     * 跳转到子主题
     */
    public final void jumpToTopic(EDHyperlink hyperlink) {
        EDDocument document = DocManager.getActiveDocument();
        // Without an active document no page can be switched.
        if (document == null) return;
        String targetPage = hyperlink.getTargetPage();
        int id = 0;
        // The target page is either a page object id written as digits or a page name: "12"
        // matches the page whose object id is 12, otherwise names are compared exactly.
        boolean isInteger = StringUtils.isInteger(targetPage);
        if (isInteger) {
            id = StringUtils.parseIntSafe(targetPage);
        }
        for (EDPage page : document.getPageList()) {
            // The first matching page ends the search, even when its shape is missing.
            if ((isInteger) ? (page.getObjectId() == id) :
                    (page.getName().equals(targetPage))) {
                // The query string is parsed as the topic's shape id; if that page has no such
                // shape, the active page is left unchanged.
                EDMMShape shape = page.getShapeById(StringUtils.parseIntSafe(hyperlink.getQueryString()));
                if (shape == null) return;
                document.getDocAider().setActivePage(page, 3);
                document.getDocAider().clearSelectionState();
                document.getDocAider().selectItem(null);
                document.getDocAider().setNeedRefresh(true);
                // Only mode 0 relays out, refreshes and selects the topic; other modes just switch
                // the page and flag it for refresh.
                if (mindFileMode == 0) {
                    document.getDocAider().relayout();
                    document.getDocAider().refreshPage();
                    document.getDocAider().refreshView();
                    document.getDocAider().selectItem(shape);
                }
                // 5: hide the bottom sheet
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                return;
            }
        }
    }

    /**
     * 聚焦子主题
     */
    public final void focusTopic(String topicId) {
        // The topic is looked up on the page given to loadHyperlinks, not on the active document's
        // page.
        EDMMShape shape = page.getShapeById(StringUtils.parseIntSafe(topicId));
        if (shape == null) return;
        // Mode 0 selects at once, mode 1 stores the id for onDismiss, and any other mode does
        // neither, though the sheet still hides.
        if (mindFileMode == 0) {
            EDDocument document = DocManager.getActiveDocument();
            if (document != null) {
                document.getDocAider().selectItem(shape);
            }
        } else if (mindFileMode == 1) {
            selectShapeId = shape.getId();
        }
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * 弹出键盘
     */
    public final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && et_hyperlink_edit != null) {
            imm.showSoftInput(et_hyperlink_edit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == iv_hyperlink_new.getId()) {
            // -1 marks creation, so finish will insert instead of updating a row.
            clickPosition = -1;
            recyclerview_hyperlink_edit.setVisibility(View.GONE);
            et_hyperlink_edit.setVisibility(View.VISIBLE);
            tv_hyperlink_finish.setVisibility(View.VISIBLE);
            iv_hyperlink_new.setVisibility(View.GONE);
            et_hyperlink_edit.setText("https://");
            et_hyperlink_edit.requestFocus();
            et_hyperlink_edit.selectAll();
            // Every new link is type 3, the web-address type opened by openUrl.
            currentHyperlink = new EDHyperlink();
            currentHyperlink.setType(3);
            currentHyperlink.setAddress("https://");
            // Ids come from a per-dialog counter starting at 0, or one past the loaded links'
            // count, and rise by one for each new link, even one that is never saved.
            currentHyperlink.setId(currentHyperId);
            currentHyperId++;
            showKeyboard();
        } else if (v.getId() == tv_hyperlink_finish.getId()) {
            hideKeyboard();
            String s = et_hyperlink_edit.getText().toString();
            // Empty text is rejected with a toast; the editor stays open and currentHyperlink
            // keeps its old address.
            if (TextUtils.isEmpty(s)) {
                ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_hyperlink_is_null), false);
                return;
            }
            currentHyperlink.setAddress(s);
            // New links go to index 0 so they show at the top; an edited link is already the list
            // element, so setAddress alone updated it.
            if (clickPosition < 0) {
                hyperlinks.add(0, currentHyperlink);
            }
            // A full refresh covers both the insert and the in-place edit.
            adapter.notifyDataSetChanged();
            recyclerview_hyperlink_edit.setVisibility(View.VISIBLE);
            et_hyperlink_edit.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the finish button's space in the header layout.
            tv_hyperlink_finish.setVisibility(View.INVISIBLE);
            iv_hyperlink_new.setVisibility(View.VISIBLE);
            isModified = true;
        }
    }

    public class HyperlinkAdapter extends RecyclerView.Adapter<HyperlinkAdapter.ViewHolder> {
        /**
         * This initial value is replaced by the constructor argument.
         */
        Vector<EDHyperlink> hyperlinks = new Vector<>();

        public HyperlinkAdapter(Vector<EDHyperlink> hyperlinks) {
            this.hyperlinks = hyperlinks;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_hyperlink_dialog, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Rows show the address for type 3 and unknown types, and the description for type 1.
            if (hyperlinks.get(position).getType() == 3) {
                holder.tv_hyperlink_content.setText(hyperlinks.get(position).getAddress());
            } else if (hyperlinks.get(position).getType() == 1) {
                holder.tv_hyperlink_content.setText(hyperlinks.get(position).getDescription());
            } else {
                holder.tv_hyperlink_content.setText(hyperlinks.get(position).getAddress());
            }
            // Every row except the last draws a divider below it.
            if (position != hyperlinks.size() - 1 && hyperlinks.size() != 0) {
                holder.view_hyperlink_line.setVisibility(View.VISIBLE);
            } else {
                holder.view_hyperlink_line.setVisibility(View.GONE);
            }

            // Pads the icon by 17 dp on each side, 34 px at scale 2.0, enlarging its touch area.
            holder.iv_hyperlink_ope.setPadding((int) (17 * dpi), (int) (17 * dpi), (int) (17 * dpi), (int) (17 * dpi));
            // Row colours are set only when dark mode is allowed; otherwise the layout's colours
            // stay.
            if (DarkConst.getCanDarkMode()) {
                holder.tv_hyperlink_content.setBackgroundColor(isDarkMode ? DarkConst.NightBackgroundColor : DarkConst.DayWhiteColor);
                holder.tv_hyperlink_content.setTextColor(isDarkMode ? DarkConst.DayBackgroundColor : DarkConst.NightBackgroundColor);
                holder.iv_hyperlink_ope.setColorFilter(isDarkMode ? DarkConst.DayBackgroundColor : DarkConst.NightBackgroundColor);
                holder.view_hyperlink_line.setBackgroundColor(isDarkMode ? DarkConst.DarkTabTextColor : DarkConst.NightHintTextColor);
            }
            // The overflow icon, the only way to open the row menu, shows only in edit mode.
            holder.iv_hyperlink_ope.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // This reads the isEditMode field, not the payload's value, so the field must already
            // hold the new mode when updateEditMode notifies.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                if (payloads.get(0) instanceof Boolean) {
                    holder.iv_hyperlink_ope.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return hyperlinks.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_hyperlink_content;
            AppCompatImageView iv_hyperlink_ope;
            View view_hyperlink_line;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_hyperlink_content = itemView.findViewById(R.id.tv_hyperlink_content);
                iv_hyperlink_ope = itemView.findViewById(R.id.iv_hyperlink_ope);
                view_hyperlink_line = itemView.findViewById(R.id.view_hyperlink_line);

                iv_hyperlink_ope.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the row as currently laid out, so the menu actions index the
                        // same element.
                        clickPosition = getLayoutPosition();
                        int[] location = new int[2];
                        v.getLocationInWindow(location);
                        // open the menu above the item when there is no room below it
                        if (screenHeight - navigationHeight - location[1] < 150 * dpi) {
                            showShapeMenu(v, (int) (-80 * dpi), (int) (-150 * dpi), HyperlinkAdapter.this.hyperlinks.get(clickPosition).getType());
                        } else {
                            showShapeMenu(v, (int) (-80 * dpi), -iv_hyperlink_ope.getHeight(), HyperlinkAdapter.this.hyperlinks.get(clickPosition).getType());
                        }
                    }
                });

                tv_hyperlink_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts like the menu's view entry, but with no menu to dismiss.
                        int position = getLayoutPosition();
                        if (HyperlinkAdapter.this.hyperlinks.get(position).getType() == 3) {
                            openUrl(HyperlinkAdapter.this.hyperlinks.get(position).getAddress());
                        } else if (HyperlinkAdapter.this.hyperlinks.get(position).getType() == 1) {
                            if (HyperlinkAdapter.this.hyperlinks.get(position).matchesPage(page)) {
                                focusTopic(HyperlinkAdapter.this.hyperlinks.get(position).getQueryString());
                            } else {
                                jumpToTopic(HyperlinkAdapter.this.hyperlinks.get(position));
                            }
                        } else {
                            ToastUtils.showToast(getContext(), AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_cannot_support_hypelink), false);
                        }
                    }
                });
            }
        }
    }

}
