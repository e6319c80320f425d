/*
 * Wraps a ViewStub that lazily inflates the not-logged-in layout inside this FrameLayout and
 * reports taps on its login text. The stub is built from the same attributes as the frame, set up
 * in initView and added as a child. setVisibility is passed to the stub, so making the view
 * VISIBLE inflates the layout on first use. Taps reach whatever listener is stored when the tap
 * happens.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.melnoro.mindmaster.R;

public class UnLoginViewStub extends FrameLayout {
    private ViewStub stub_not_login;
    private TextView tv_to_login;
    private TextViewClickListener clickListener;

    public UnLoginViewStub(@NonNull Context context) {
        super(context);
        stub_not_login = new ViewStub(context);
        initView(context);
    }

    public UnLoginViewStub(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        stub_not_login = new ViewStub(context, attrs);
        initView(context);
    }

    public UnLoginViewStub(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        stub_not_login = new ViewStub(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public UnLoginViewStub(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        stub_not_login = new ViewStub(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    public final void initView(Context context) {
        stub_not_login.setLayoutResource(R.layout.layout_not_login);
        stub_not_login.setLayoutInflater(LayoutInflater.from(context));
        // The text view is looked up only once the layout is inflated, so tv_to_login is null
        // before the first VISIBLE call.
        stub_not_login.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                tv_to_login = inflated.findViewById(R.id.tv_to_login);
                tv_to_login.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onTextClick();
                    }
                });
            }
        });
        // A do-nothing default keeps the tap handler from calling a null listener before
        // setClickListener is used. The handler reads the field at tap time, so a listener set
        // after inflation still takes effect.
        clickListener = new TextViewClickListener() {
            @Override
            public void onTextClick() {
            }
        };
        addView(stub_not_login);
    }

    public void setClickListener(TextViewClickListener listener) {
        clickListener = listener;
    }

    public interface TextViewClickListener {
        void onTextClick();
    }

    /**
     * The frame's own visibility is never changed here. After inflation the ViewStub passes
     * visibility on to the inflated layout, which has taken the stub's place in this frame.
     */
    @Override
    public void setVisibility(int visibility) {
        stub_not_login.setVisibility(visibility);
    }
}
