/*
 * Input filter that keeps an insertion only when the resulting text is all ASCII digits whose
 * value lies in [min, max]. Deletions always pass, so the text left behind may fall outside the
 * range.
 */
package com.melnoro.util.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class NumberInputFilter implements InputFilter {
    private int min, max;

    public NumberInputFilter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        try {
            // 构建未来的输入字符串
            String futureText = dest.toString().substring(0, dstart)
                    + source.toString() +
                    dest.toString().substring(dend);

            // 允许删除操作
            if (source.length() == 0) {
                return null;
            }

            // 结果为空时拒绝输入
            if (futureText.isEmpty()) {
                return "";
            }

            // 检查是否是数字且仅包含0-9
            if (!futureText.matches("^\\d+$")) {
                return "";
            }

            // Digit strings beyond int range throw NumberFormatException, which the catch turns
            // into a rejection; e.g. with min 1 and max 100, typing 5 after 2 gives 25, which is
            // kept.
            int value = Integer.parseInt(futureText);
            if (value >= min && value <= max) {
                return null;
            }
        } catch (NumberFormatException nfe) {
            return "";
        }
        return "";
    }
}
