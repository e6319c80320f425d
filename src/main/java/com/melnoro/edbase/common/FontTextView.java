/*
 * Text view that reads a font path inside the app's assets from the ttf attribute and applies it
 * as its typeface during construction.
 */
package com.melnoro.edbase.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.melnoro.edbase.R;

public class FontTextView extends androidx.appcompat.widget.AppCompatTextView {

    private String ttfAssetsPath;

    public FontTextView(@NonNull Context context) {
        this(context,null);
    }

    public FontTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FontTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try{
            // Recycled in finally so the array is released even when loading the font fails.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontTextView,defStyleAttr,0);
            try {
            ttfAssetsPath = typedArray.getString(R.styleable.FontTextView_ttf);
            if (ttfAssetsPath != null){
                // A missing or unreadable asset throws here; the outer catch drops any exception
                // and the view keeps its default typeface.
                Typeface tf = Typeface.createFromAsset(context.getAssets(),ttfAssetsPath);
                if (tf != null){
                    setTypeface(tf);
                }
            }
            } finally {
                typedArray.recycle();
            }
        }catch (Exception e){
        }
    }
}
