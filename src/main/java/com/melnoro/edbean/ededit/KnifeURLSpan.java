/*
 * Link span whose color and underline are set per instance instead of coming only from the text
 * paint.
 */
package com.melnoro.edbean.ededit;

import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.URLSpan;

public class KnifeURLSpan extends URLSpan {

	/**
	 * To Check if URL is underlined.
	 */
	public boolean underlined;

	/**
	 * Hyperlink color.
	 */
	public int linkColor;

	@Override
	public void updateDrawState(TextPaint ds) {
		// A linkColor of 0 falls back to the paint's default link color.
		ds.setColor(linkColor == 0 ? ds.linkColor : linkColor);
		ds.setUnderlineText(underlined);
	}

	protected KnifeURLSpan() {
		super((String) null);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(linkColor);
		dest.writeInt(underlined ? 1 : 0);

	}
}
