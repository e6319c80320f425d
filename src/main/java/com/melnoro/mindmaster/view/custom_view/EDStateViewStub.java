/*
 * Shows a lazily inflated placeholder for empty lists, failed searches, network errors and similar
 * states inside a transparent FrameLayout. The constructor builds a ViewStub from the same
 * attributes, reads the initial state from the styled attribute and adds the stub as a child. The
 * placeholder layout inflates the first time the overridden setVisibility makes the stub visible
 * or invisible. Until then, setState, setStateIconRes and setTextColor only store values. The
 * inflate listener binds the child views, applies the stored color, wires the community link and
 * calls updateState, so those stored values take effect at that point.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.view.app_view.main.MainPageConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.edconst.DarkConst;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The type Ed state view stub.
 *
 */
public class EDStateViewStub extends FrameLayout {

    /**
     * The constant STATE_EMPTY_FILE.
     */
    public static final int STATE_EMPTY_FILE = 0;
    /**
     * The constant STATE_EMPTY_FOLDER.
     */
    public static final int STATE_EMPTY_FOLDER = 1;
    /**
     * The constant STATE_EMPTY_RECENT.
     */
    public static final int STATE_EMPTY_RECENT = 2;
    /**
     * The constant STATE_EMPTY_COLLECTION.
     */
    public static final int STATE_EMPTY_COLLECTION = 3;
    /**
     * The constant STATE_EMPTY_RECYCLE.
     */
    public static final int STATE_EMPTY_RECYCLE = 4;
    /**
     * The constant STATE_EMPTY_HISTORY.
     */
    public static final int STATE_EMPTY_HISTORY = 5;
    /**
     * The constant STATE_EMPTY_SEARCH.
     */
    public static final int STATE_EMPTY_SEARCH = 6;
    /**
     * The constant STATE_EMPTY_SEARCH_FILE.
     */
    public static final int STATE_EMPTY_SEARCH_FILE = 7;
    /**
     * The constant STATE_EMPTY_SEARCH_HISTORY.
     */
    public static final int STATE_EMPTY_SEARCH_HISTORY = 8;
    /**
     * The constant STATE_NEW_WORK_ERROR.
     */
    public static final int STATE_NEW_WORK_ERROR = 9;
    /**
     * The constant  STATE_SENSITIVE_INFO .
     */
    public static final int STATE_SENSITIVE_INFO = 10;

    /**
     * Source-only int range that lint checks against setState and the state field. It also lists
     * STATE_EMPTY_CHAT, which is declared below it; that works because the constant is a
     * compile-time value.
     */
    @IntDef(value = {STATE_EMPTY_FILE, STATE_EMPTY_FOLDER, STATE_EMPTY_RECENT, STATE_EMPTY_COLLECTION, STATE_EMPTY_RECYCLE, STATE_EMPTY_HISTORY, STATE_EMPTY_SEARCH, STATE_EMPTY_SEARCH_FILE, STATE_EMPTY_SEARCH_HISTORY, STATE_NEW_WORK_ERROR, STATE_SENSITIVE_INFO, STATE_EMPTY_CHAT})
    @Retention(RetentionPolicy.SOURCE)
    /**
     * The interface Empty state.
     */
    public @interface EmptyState {
    }

    /**
     * The constant STATE_EMPTY_CHAT.
     */
    public static final int STATE_EMPTY_CHAT = 11;

    /**
     * Set once in the constructor and never null. After inflation, ViewStub puts the inflated
     * layout in its own place in this frame, and later visibility calls on the stub are forwarded
     * to that layout.
     */
    private final ViewStub stub_state;
    /**
     * This field and the other nullable view fields stay null until the stub inflates. That is why
     * every use of them in updateState and the setters checks for null first.
     */
    @Nullable
    private AppCompatImageView iv_state;
    @Nullable
    private TextView tv_state_tip;
    @Nullable
    ConstraintLayout constraint_empty_state;
    @Nullable
    private TextView tv_state_tip_second;
    @Nullable
    private LinearLayout ll_tip_create_history;
    @Nullable
    private TextView tv_empty_history_tip1;
    @Nullable
    private TextView tv_empty_history_tip2;
    @Nullable
    private AppCompatImageView iv_add_history;

    /**
     * The interface State view listener.
     */
    public interface StateViewListener {
        /**
         * On action click.
         */
        void onActionClick();
    }

    /**
     * Optional. When it is null, a click on the community link routes to the community tab of the
     * home page instead.
     */
    StateViewListener stateViewListener;

    @Nullable
    private TextView tv_to_community;

    /**
     * Instantiates a new Ed state view stub.
     *
     * @param context the context
     */
    public EDStateViewStub(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Ed state view stub.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public EDStateViewStub(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new Ed state view stub.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public EDStateViewStub(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Instantiates a new Ed state view stub.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     * @param defStyleRes  the def style res
     */
    public EDStateViewStub(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The stub receives the same attributes, so any ViewStub attributes in the XML also apply
        // to it. Its layout resource is replaced in initStubView.
        stub_state = new ViewStub(context, attrs, defStyleAttr, defStyleRes);
        // Default tip color. It is kept here because the tip view does not exist yet, and the
        // inflate listener applies it.
        textColor = getResources().getColor(com.melnoro.edbean.R.color.fill_color_333333);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.EDStateViewStub, defStyleAttr, defStyleRes);
        // Falls back to STATE_EMPTY_FILE (0) when the XML does not set the attribute. The
        // TypedArray is recycled only after the value is read.
        state = obtainStyledAttributes.getInt(R.styleable.EDStateViewStub_empty_state, STATE_EMPTY_FILE);
        obtainStyledAttributes.recycle();

        setBackgroundColor(Color.TRANSPARENT);
        // Declared final, so a subclass cannot override a method that runs during construction.
        initStubView(context);
    }

    public final void initStubView(Context context) {
        stub_state.setLayoutResource(R.layout.layout_empty_state);
        stub_state.setLayoutInflater(LayoutInflater.from(context));
        // Runs once, at the moment the stub inflates the empty-state layout.
        stub_state.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                constraint_empty_state = inflated.findViewById(R.id.constraint_empty_state);
                iv_state = inflated.findViewById(R.id.iv_state);
                tv_state_tip = inflated.findViewById(R.id.tv_state_tip);
                tv_state_tip_second = inflated.findViewById(R.id.tv_state_tip_second);
                // Runs after tv_state_tip is bound. A color set before inflation could not reach
                // the view and was only stored in textColor.
                setTextColor(textColor);
                ll_tip_create_history = inflated.findViewById(R.id.ll_tip_create_history);
                tv_empty_history_tip1 = inflated.findViewById(R.id.tv_empty_history_tip1);
                tv_empty_history_tip2 = inflated.findViewById(R.id.tv_empty_history_tip2);
                iv_add_history = inflated.findViewById(R.id.iv_add_history);
                tv_to_community = inflated.findViewById(R.id.tv_to_community);
                // A click goes to the listener if one has been set; otherwise it routes to the
                // community tab.
                tv_to_community.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (stateViewListener != null) {
                            stateViewListener.onActionClick();
                        } else {
                            RouterManager.routeUrl(getContext(), RouterManager.homePageUrl(MainPageConst.COMMUNITY_INDEX));
                        }
                    }
                });
                // Applies the state and icon stored before inflation, because setState calls made
                // earlier skipped every null view.
                updateState();
            }
        });

        // The stub is this frame's child, so the inflated layout takes its place inside this
        // FrameLayout.
        addView(stub_state);
    }

    /**
     * Safe to call before inflation: it still computes the tip, but each view update is skipped.
     * For example, state 7 (STATE_EMPTY_SEARCH_FILE) sets the no-result tip and shows the second
     * line with the use-another-key text. The later checks then hide the community link and the
     * history hint.
     */
    public final void updateState() {
        // Every case overwrites this value; only STATE_EMPTY_CHAT leaves the tip blank.
        String tip = "";
        switch (state) {
            case STATE_EMPTY_COLLECTION:
                tip = getContext().getString(com.melnoro.edbean.R.string.tip_empty_collection);
                if (tv_to_community != null) {
                    tv_to_community.setVisibility(View.VISIBLE);
                }
                break;
            case STATE_EMPTY_SEARCH:
                tip = getContext().getString(com.melnoro.edbean.R.string.tip_empty_search);
                break;
            case STATE_EMPTY_RECYCLE:
                tip = getContext().getString(com.melnoro.edbean.R.string.tip_empty_file);
                break;
            case STATE_EMPTY_FOLDER:
                tip = getContext().getString(com.melnoro.edbean.R.string.tip_empty_file);
                break;
            case STATE_EMPTY_HISTORY:
                tip = getContext().getString(com.melnoro.edbean.R.string.tip_empty_history);
                if (ll_tip_create_history != null) {
                    ll_tip_create_history.setVisibility(View.VISIBLE);
                }
                if (null != iv_state) {
                    iv_state.setImageResource(R.drawable.vector_icon_empty_history);
                }
                // The darker history styling is used only in dark mode while a document is active.
                // Nothing in this method restores these colors or the background if the state
                // changes later.
                if (DarkConst.isDarkMode() && DocManager.getActiveDocument() != null) {
                    if (tv_state_tip != null) {
                        tv_state_tip.setTextColor(ContextCompat.getColor(getContext(), com.melnoro.edbean.R.color.white_alpha_70));
                    }
                    if (tv_empty_history_tip1 != null) {
                        tv_empty_history_tip1.setTextColor(ContextCompat.getColor(getContext(), com.melnoro.edbean.R.color.white_alpha_30));
                    }
                    if (tv_empty_history_tip2 != null) {
                        tv_empty_history_tip2.setTextColor(ContextCompat.getColor(getContext(), com.melnoro.edbean.R.color.white_alpha_30));
                    }
                    if (iv_add_history != null) {
                        iv_add_history.setImageResource(R.drawable.vector_add_bright);
                    }
                    if (constraint_empty_state != null) {
                        constraint_empty_state.setBackgroundColor(ContextCompat.getColor(getContext(), com.melnoro.edbean.R.color.fill_color_1c1c1c));
                    }
                }
                break;
            case STATE_EMPTY_RECENT:
                tip = getContext().getString(com.melnoro.edbean.R.string.tip_empty_recent);
                break;
            case STATE_EMPTY_SEARCH_FILE:
                tip = getContext().getString(com.melnoro.edbean.R.string.tip_no_search_result);
                if (tv_state_tip_second != null) {
                    tv_state_tip_second.setVisibility(View.VISIBLE);
                    tv_state_tip_second.setText(getContext().getString(com.melnoro.edbean.R.string.tip_use_another_key));
                }
                break;
            case STATE_EMPTY_SEARCH_HISTORY:
                tip = getContext().getString(com.melnoro.edbean.R.string.tip_no_search_history);
                break;
            case STATE_NEW_WORK_ERROR:
                tip = getContext().getString(com.melnoro.edbean.R.string.tip_check_net_work);
                break;
            case STATE_SENSITIVE_INFO:
                tip = getContext().getString(com.melnoro.edbean.R.string.tip_sensitive_info_error);
                break;
            case STATE_EMPTY_CHAT:
                tip = "";
                break;
            // STATE_EMPTY_FILE (0) has no case of its own, so the default state and any unlisted
            // int end up here. This branch reads the string through AppConfig.getLocalizedString
            // rather than the view context.
            default:
                tip = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_empty_file);
        }

        if (tv_state_tip != null) {
            tv_state_tip.setText(tip);
        }

        // The visibility checks after the switch run for every state. They hide views that an
        // earlier state showed; for example, switching from history to recent makes
        // ll_tip_create_history GONE again.
        if (tv_state_tip_second != null) {
            tv_state_tip_second.setVisibility(state == STATE_EMPTY_SEARCH_FILE ? View.VISIBLE : View.GONE);
        }

        if (tv_to_community != null) {
            tv_to_community.setVisibility(state == STATE_EMPTY_COLLECTION ? View.VISIBLE : View.GONE);
        }

        if (ll_tip_create_history != null) {
            ll_tip_create_history.setVisibility(state == STATE_EMPTY_HISTORY ? View.VISIBLE : View.GONE);
        }

        // Zero means no custom icon. This runs after the switch, so a custom icon also replaces
        // the history icon set above.
        if (stateIconRes != 0 && iv_state != null) {
            iv_state.setImageResource(stateIconRes);
        }
    }

    @EmptyState
    private int state;
    private int textColor;
    /**
     * Stays 0 until setStateIconRes is called; updateState treats 0 as no override.
     */
    private int stateIconRes;

    /**
     * Sets state.
     *
     * @param state the state
     */
    public void setState(@EmptyState int state) {
        // Stores the state before updating, so if the views are not inflated yet, the inflate
        // listener still picks it up.
        this.state = state;
        updateState();
    }


    /**
     * Sets state icon res.
     *
     * @param resId the res id
     */
    public void setStateIconRes(int resId) {
        // Stored so that updateState and a later inflation reapply it. If the views already exist,
        // it is shown immediately.
        stateIconRes = resId;
        if (iv_state != null) {
            iv_state.setImageResource(resId);
        }
    }

    /**
     * Sets state view listener.
     *
     * @param listener the listener
     */
    public void setStateViewListener(StateViewListener listener) {
        stateViewListener = listener;
    }

    /**
     * Sets text color.
     *
     * @param color the color
     */
    public void setTextColor(int color) {
        // Stored for the inflate listener. If the tip view is already bound, it changes now; this
        // color affects only tv_state_tip.
        textColor = color;
        if (tv_state_tip != null) {
            tv_state_tip.setTextColor(color);
        }
    }

    /**
     * Sets visibility.
     *
     * @param visibility the visibility
     */
    @Override
    public void setVisibility(int visibility) {
        // Only the stub's visibility changes; this frame stays visible. Per ViewStub, VISIBLE or
        // INVISIBLE inflates the layout on the first call, while GONE before inflation does not
        // inflate it.
        stub_state.setVisibility(visibility);
    }
}
