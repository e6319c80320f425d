/*
 * Builds one ImageView per star when constructed and never adds or removes stars afterwards, so
 * starTotal is fixed for the bar's life. The rating is shown by choosing a drawable for each
 * child: full for whole stars, half for a fraction when a half drawable exists, empty otherwise.
 * Each tap goes through setRating, which clamps, redraws and then notifies the listener.
 */
package com.melnoro.mindmaster.view.custom_view.rating;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnoro.mindmaster.R;

/**
 * Row of nrb_starTotal star images showing nrb_rating (full, half and empty star drawables). While
 * nrb_ratingStatus is 0 (enabled) a tap on a star sets the rating to that star and reports it.
 */
public class NiceRatingBar extends LinearLayout {

    public interface RatingListener {
        void onRatingChanged(float rating);
    }

    private static final int STATUS_ENABLE = 0;

    private float rating;
    private int ratingStatus;
    private int starTotal;
    private Drawable starEmpty;
    private Drawable starFull;
    private Drawable starHalf;
    private RatingListener ratingListener;

    public NiceRatingBar(Context context) {
        this(context, null);
    }

    public NiceRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiceRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NiceRatingBar, defStyleAttr, 0);
        rating = ta.getFloat(R.styleable.NiceRatingBar_nrb_rating, 0f);
        ratingStatus = ta.getInt(R.styleable.NiceRatingBar_nrb_ratingStatus, STATUS_ENABLE);
        starTotal = ta.getInt(R.styleable.NiceRatingBar_nrb_starTotal, 5);
        starEmpty = ta.getDrawable(R.styleable.NiceRatingBar_nrb_starEmptyResource);
        starFull = ta.getDrawable(R.styleable.NiceRatingBar_nrb_starFullResource);
        starHalf = ta.getDrawable(R.styleable.NiceRatingBar_nrb_starHalfResource);
        // The star size defaults to 24 by 24 dp and the gap to 4 dp, truncated to whole pixels.
        int width = ta.getDimensionPixelSize(R.styleable.NiceRatingBar_nrb_starImageWidth, (int) (24 * density));
        int height = ta.getDimensionPixelSize(R.styleable.NiceRatingBar_nrb_starImageHeight, (int) (24 * density));
        int padding = ta.getDimensionPixelSize(R.styleable.NiceRatingBar_nrb_starImagePadding, (int) (4 * density));
        ta.recycle();
        for (int i = 0; i < starTotal; i++) {
            // A final copy of the loop index holds each star's 1-based value for its click lambda.
            final int star = i + 1;
            ImageView image = new ImageView(context);
            LayoutParams lp = new LayoutParams(width, height);
            // The margin is only put between stars, so the row has no leading gap.
            if (i > 0) lp.leftMargin = padding;
            image.setLayoutParams(lp);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(v -> {
                if (ratingStatus == STATUS_ENABLE) {
                    setRating(star);
                    // The listener gets the value after clamping, and only for taps while
                    // ratingStatus is 0.
                    if (ratingListener != null) ratingListener.onRatingChanged(rating);
                }
            });
            addView(image);
        }
        // This must run after the loop, because showRating walks the children that were just
        // added.
        showRating();
    }

    public void setRatingListener(RatingListener ratingListener) {
        this.ratingListener = ratingListener;
    }

    private void setRating(float rating) {
        // Keeps the rating within 0..starTotal; taps can only give whole values from 1 to
        // starTotal.
        this.rating = Math.max(0f, Math.min(rating, starTotal));
        showRating();
    }

    private void showRating() {
        for (int i = 0; i < getChildCount(); i++) {
            Drawable d;
            // With rating 2.5 and five stars, stars 1 and 2 are full, star 3 is half and stars 4
            // and 5 are empty; without a half drawable, star 3 is empty.
            if (rating >= i + 1) {
                d = starFull;
            } else if (rating > i && starHalf != null) {
                d = starHalf;
            } else {
                d = starEmpty;
            }
            ((ImageView) getChildAt(i)).setImageDrawable(d);
        }
    }
}
