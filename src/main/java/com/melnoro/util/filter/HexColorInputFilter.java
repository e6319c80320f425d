/*
 * Android input filter that keeps an edit only when every inserted character is a hex digit and
 * the resulting text stays within maxLength. Returning "" drops the edit, and returning null keeps
 * it as typed.
 */
package com.melnoro.util.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class HexColorInputFilter implements InputFilter {

    private int maxLength;

    public HexColorInputFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    public final boolean isHexChar(char c) {
        return (c >= '0' && c <= '9') ||
                (c >= 'A' && c <= 'F') ||
                (c >= 'a' && c <= 'f');
    }

    public final boolean isHexString(String source) {
        return source.matches("^[0-9A-Fa-f]+$");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        // Builds the text as it would read after replacing dest[dstart, dend) with the whole
        // source; e.g. dest "FF" with dstart = dend = 2 and source "0" gives "FF0".
        String futureText = dest.toString().substring(0, dstart) + source.toString()
                + dest.toString().substring(dend);

        // 1. 检查最大长度
        if (futureText.length() > maxLength) {
            return "";
        }

        // 2. 检查每个输入字符是否合法
        for (int i = 0; i < source.length(); i++) {
            if (!isHexChar(source.charAt(i))) {
                return "";
            }
        }

        // 3. 检查最终字符串是否符合格式
        if (!futureText.isEmpty() && !isHexString(futureText)) {
            return "";
        }


        return null; // 合法输入
    }
}
