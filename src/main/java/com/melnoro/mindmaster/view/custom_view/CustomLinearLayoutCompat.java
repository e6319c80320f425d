/*
 * Subclass of LinearLayoutCompat that adds no behavior of its own. Each of its three constructors
 * passes its arguments straight to the matching superclass constructor, so it lays out children
 * just as LinearLayoutCompat does.
 */
package com.melnoro.mindmaster.view.custom_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

public class CustomLinearLayoutCompat extends LinearLayoutCompat {
    public CustomLinearLayoutCompat(@NonNull Context context) {
        super(context);
    }

    public CustomLinearLayoutCompat(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLinearLayoutCompat(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
