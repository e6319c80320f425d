/*
 * Draws a filled circle bullet in the leading margin of a span's first line and reserves margin
 * for it on every line. The paint's color and style are swapped for the bullet and restored
 * afterwards, so later text keeps its own paint.
 */
package com.melnoro.edbean.ededit;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BulletSpan;

public class KnifeBulletSpan extends BulletSpan {

	/**
	 * Indent gap between TextView margin and bullet.
	 */
	public int indentGap;

	/**
	 * Bullet color.
	 */
	public int bulletColor;

	/**
	 * Bullet radius.
	 */
	public int bulletRadius;

	/**
	 * Path for accelerated bullet rendering.
	 */
	public static Path circlePath = null;

	@Override
	public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
	                              int top, int baseline, int bottom, CharSequence text, int start, int end,
	                              boolean first, Layout layout) {
		// Wrapped lines after the span's first line get the margin but no bullet.
		if (((Spanned) text).getSpanStart(this) == start) {
			Paint.Style pStyle = p.getStyle();
			int origColor = p.getColor();

			p.setColor(this.bulletColor);
			p.setStyle(Paint.Style.FILL);

			if (c.isHardwareAccelerated()) {
				if (circlePath == null) {
					circlePath = new Path();
				}
				circlePath.reset();
				circlePath.addCircle(0.0f, 0.0f, bulletRadius, Path.Direction.CW);

				c.save();
				// The circle center is one radius from x toward the text, with dir handling
				// right-to-left layouts; x 0, dir 1 and radius 6 put the center at 6, at mid-line.
				c.translate(x + dir * bulletRadius, (top + bottom) / 2.0f);
				c.drawPath(circlePath, p);
				c.restore();
			} else {
				c.drawCircle(x + dir * bulletRadius, (top + bottom) / 2.0f,
						bulletRadius, p);
			}

			p.setColor(origColor);
			p.setStyle(pStyle);
		}
	}

	@Override
	public int getLeadingMargin(boolean first) {
		// A radius of 6 and a gap of 10 give a margin of 22 pixels.
		return 2 * bulletRadius + indentGap;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(bulletColor);
		dest.writeInt(bulletRadius);
		dest.writeInt(indentGap);
	}
}
