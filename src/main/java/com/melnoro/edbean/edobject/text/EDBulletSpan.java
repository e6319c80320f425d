/*
 * Draws a list marker string in the leading margin of a paragraph's first line, and reserves a
 * margin whose width grows with the digit count of the list number. Color, size, scale, bold and
 * italic, marker text, bullet kind and number are set through the setters or copyFrom before
 * layout. equals and hashCode rely only on uniqueId, which the Parcel round trip carries, so a
 * span rebuilt from a Parcel equals the one written.
 */
package com.melnoro.edbean.edobject.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.text.ParcelableSpan;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BulletSpan;

import com.melnoro.edbean.edobject.ColorUtil;

public class EDBulletSpan extends BulletSpan implements ParcelableSpan {
    /**
     * A color string parsed by ColorUtil each time the marker is drawn.
     */
    private String envFore = "#000000";
    private float textSize;
    private float scale;
    private String textStr;
    private boolean isBold;
    private boolean isItalic;
    private int number;
    private int bullet;
    private int ix;
    /**
     * Multiplier passed to computeIndent for the first-line margin.
     */
    private int indent = 1;
    /**
     * Taken from the new object's identity hash. The Parcel constructor replaces it with the
     * written value.
     */
    private int uniqueId = System.identityHashCode(this);

    public EDBulletSpan() {
        super();
    }

    /**
     * Null becomes an empty string, so drawLeadingMargin skips drawing the marker.
     */
    public void setTextStr(String textStr) {
        this.textStr = textStr;
        if (this.textStr == null) {
            this.textStr = "";
        }
    }

    /**
     * Copies style and numbering but not uniqueId, so the copy does not equal other.
     */
    public void copyFrom(EDBulletSpan other) {
        this.isBold = other.isBold;
        this.isItalic = other.isItalic;
        this.envFore = other.envFore;
        this.textSize = other.textSize;
        this.textStr = other.textStr;
        this.number = other.number;
        this.bullet = other.bullet;
        this.ix = other.ix;
        this.indent = other.indent;
        this.scale = other.scale;
    }

    public int getBullet() {
        return bullet;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        if (!first) return;
        Spanned sp = (Spanned)text;
        int spanStart = sp.getSpanStart(this);
        if (spanStart <= start) {
            Paint.Style style = paint.getStyle();
            Typeface originalTypeface = paint.getTypeface();
            float originalSize = paint.getTextSize();
            int originalForeColor = paint.getColor();
            int fore = ColorUtil.parseColorString(envFore);
            paint.setColor(fore);
            paint.setStyle(Paint.Style.FILL);

            paint.setTextSize(getFontSize());

            Paint.FontMetrics fm = paint.getFontMetrics();
            // Centers the marker's glyph box on the line's middle. With ascent -8 and descent 2,
            // half is 5 and diff is 3, so the baseline sits 3 px below the center, then scale more
            // px.
            float half = (fm.descent - fm.ascent) * 0.5f;
            float diff = half - fm.descent;

            float delta = scale * 1.0f;
            float baseVal = (top + bottom) * 0.5f;
            float startX = x;
            float baseY =  baseVal + diff + delta;

            // Maps the two flags to one of the four Typeface styles.
            int style1 = Typeface.NORMAL;
            if (isBold && isItalic) {
                style1 = Typeface.BOLD_ITALIC;
            } else if (isBold) {
                style1 = Typeface.BOLD;
            } else if (isItalic) {
                style1 = Typeface.ITALIC;
            }
            Typeface typeface = Typeface.defaultFromStyle(style1);
            paint.setTypeface(typeface);

            if (!TextUtils.isEmpty(textStr)) {
                canvas.save();
                canvas.drawText(textStr, startX, baseY, paint);
                canvas.restore();
            }

            paint.setTypeface(originalTypeface);
            paint.setColor(originalForeColor);
            paint.setStyle(style);
            paint.setTextSize(originalSize);
        }
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof EDBulletSpan)) return false;
        EDBulletSpan span = (EDBulletSpan) obj;
        // Two spans with identical styling are still unequal unless their uniqueIds match.
        if (this.uniqueId != span.uniqueId) return false;
        return true;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Only the first line gets a margin. With number 9, the value 10 has 2 digits, so 9 × 3 =
        // 27, then × indent 1 × scale 2 gives 54.
        return first ? this.computeIndent(indent) : 0;
    }


    /**
     * Counts decimal digits through log10 of the absolute value, so 100 gives 3. Zero is handled
     * first because log10(0) is negative infinity.
     */
    public int getDigitCount(int val) {
        if (val == 0) return 1;
        return (int)(Math.log10(Math.abs(val)) + 1);
    }

    @Override
    public int getSpanTypeId() {
        // Returns a fixed type ID for ParcelableSpan.
        return 1001;
    }

    @Override
    public int hashCode() {
        return uniqueId;
    }

    /**
     * Bullet styles use half the text size and other kinds use 0.9. A textSize near zero falls
     * back to 9 units. For example, 20 × scale 1.5 × 0.9 = 27, and for a bullet with textSize 0
     * and scale 2, 2 × 9 × 0.5 = 9.
     */
    public final float getFontSize() {
        float scale1 = isBulletStyle() ? 0.5f : 0.9f;
        return Math.abs(textSize) > 0.01 ? (textSize * scale * scale1) : scale * 9.0f * scale1;
    }

    public int computeIndent(int levelRatio) {
        int digitCount = getDigitCount(number + 1);
        return (int)(levelRatio * (9 * (digitCount + 1)) * scale);
    }

    public int getIndent() {
        return indent;
    }

    public int getIx() {
        return ix;
    }

    public float getScale() {
        return scale;
    }

    public final boolean isBulletStyle() {
        // Only the values 1, 2 and 3 count as a bullet style.
        return bullet > 0 && bullet < 4;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public void setBullet(int bullet) {
        this.bullet = bullet;
    }

    public void setEnvFore(String envFore) {
        this.envFore = envFore;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public void setItalic(boolean italic) {
        isItalic = italic;
    }

    public void setIx(int ix) {
        this.ix = ix;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes must match the reads in the Parcel constructor exactly. Booleans go
        // out as 1 or 0.
        dest.writeInt(uniqueId);
        dest.writeString(envFore);
        dest.writeFloat(textSize);
        dest.writeString(textStr);
        dest.writeInt(number);
        dest.writeInt(bullet);
        dest.writeInt(ix);
        dest.writeInt(indent);
        dest.writeInt(isBold ? 1 : 0);
        dest.writeInt(isItalic ? 1 : 0);
        dest.writeFloat(scale);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public EDBulletSpan(Parcel src) {
        this.uniqueId = src.readInt();
        this.envFore = src.readString();
        this.textSize = src.readFloat();
        this.textStr = src.readString();
        this.number = src.readInt();
        this.bullet = src.readInt();
        this.ix = src.readInt();
        this.indent = src.readInt();
        // Any positive int reads back as true.
        this.isBold = src.readInt() > 0;
        this.isItalic = src.readInt() > 0;
        this.scale = src.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds spans through the Parcel constructor, which keeps the written uniqueId.
     */
    public static final Parcelable.Creator<EDBulletSpan> CREATOR = new Parcelable.Creator<EDBulletSpan>() {
        @Override
        public EDBulletSpan createFromParcel(Parcel in) {
            return new EDBulletSpan(in);
        }

        @Override
        public EDBulletSpan[] newArray(int size) {
            return new EDBulletSpan[size];
        }
    };


}
