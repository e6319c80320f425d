/*
 * Static helpers for an Android app's text handling: byte-size and time formatting, regex
 * validation, tolerant number parsing, clean-up of XML and file-name characters, SVG path parsing
 * and a natural-order string comparator. The class keeps no mutable state. It shares only
 * constants: the unit sizes, three regex strings, a compiled number pattern and two collators.
 * parseIntSafe and parseLongSafe build on isInteger and isUnusableNumberString, and they in turn
 * serve isIntegerInRange and isVersionNewerThan. compareNatural wraps
 * CustomNumberStringComparator, which splits each string into prefix, number and suffix via
 * NumberInfo and otherwise falls back to collator ordering in compareRemainder.
 */
package com.melnoro.util;

import android.graphics.Path;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import androidx.core.graphics.PathParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Collator;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has only static members and two nested static classes, so it is used without creating an
 * instance.
 */
public class StringUtils {

    static final int CONVERT_STEP = 65248;           //全角字符与半角字符的编码差值
    static final char DBC_CHAR_END = '~';
    static final char DBC_CHAR_START = '!';
    /**
     * Spaces need their own pair because ' ' (0x20) plus 65248 is U+FF00, not the ideographic
     * space U+3000.
     */
    static final char DBC_SPACE = ' ';
    static final char SBC_CHAR_END = '\uff5e';
    static final char SBC_CHAR_START = '\uff01';
    static final char SBC_SPACE = '\u3000';

    /**
     * Binary units: each step is 1024 times the last, so 1 MB here is 1,048,576 bytes.
     */
    public static int KB = 1024;                     //定义KB的计算常量
    public static int MB = 1024 * KB;                     //定义MB的计算常量


    /**
     * GB is 1,073,741,824 and still fits in an int. The size formatters compare a long size
     * against it, so the int is widened.
     */
    public static int GB = 1024 * MB;                     //定义GB的计算常量
    /**
     * The 1024L forces the product into long arithmetic. 1024 * GB computed in int would wrap to
     * 0.
     */
    public static Long TB = 1024L * GB;                    //定义TB的计算常量
    public static Long PB = 1024 * TB;                    //定义PB的计算常量
    /**
     * 365 days in milliseconds: 31,536,000 (computed in int) times 1000L gives 31,536,000,000 as a
     * long. formatTimestampOrForever uses it as its cut-off.
     */
    public static long YEAR = 60 * 60 * 24 * 365 * 1000L;    //定义一年的毫秒数


    /**
     * Returns the text after the last platform separator, or the whole string when there is none.
     * Null or empty gives "". With '/' as separator, "a/b/c.txt" gives "c.txt" and "dir/" gives
     * "".
     */
    public static String getFileName(String pathAndFileName) {
        if (TextUtils.isEmpty(pathAndFileName)) {
            return "";
        }

        int start = pathAndFileName.lastIndexOf(File.separatorChar);
        return pathAndFileName.substring(start + 1);
    }

    /**
     * Picks the largest unit whose threshold the size exceeds and formats with up to two decimals,
     * dropping trailing zeros. Example: 1500 bytes is over 1024, so it gives 1500/1024 = 1.46
     * "KB". Sizes from just over 1000 MB show as GB, so 1000*MB + 1 gives "0.98 GB". The same rule
     * switches to TB and PB at 1000 of the unit below.
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = newEnglishDecimalFormat("#.##");
        String fileSizeStr = "";
        // The top three branches divide in float, and the MB and KB branches divide in double. A
        // size of exactly 1024 bytes is not greater than KB, so it prints "1024 B".
        if (size > TB * 1000) {
            fileSizeStr = df.format(size * 1.0f / PB) + " PB";
        } else if (size > GB * 1000L) {
            fileSizeStr = df.format(size * 1.0f / TB) + " TB";
        } else if (size > 1000 * MB) {
            fileSizeStr = df.format(size * 1.0f / GB) + " GB";
        } else if (size > MB) {
            fileSizeStr = df.format(size * 1.0 / MB) + " MB";
        } else if (size > KB) {
            fileSizeStr = df.format(size * 1.0 / KB) + " KB";
        } else {
            fileSizeStr = size + " B";
        }

        return fileSizeStr;
    }

    /**
     * French labels use octet units (o, Ko, Mo, Go, To, Po). The number format stays English.
     */
    public static String formatFileSizeForLocale(String lang, long size) {
        // Any other language, including null, gets the English unit labels, because the comparison
        // is made on the literal "fr".
        boolean isFr = "fr".equalsIgnoreCase(lang);
        DecimalFormat df = newEnglishDecimalFormat("#.##");
        String fileSizeStr = "";
        // The thresholds and arithmetic match formatFileSize exactly, so the numbers agree between
        // the two and only the unit label differs.
        if (size > TB * 1000) {
            fileSizeStr = df.format(size * 1.0f / PB) + (isFr ? " Po" : " PB");
        } else if (size > GB * 1000L) {
            fileSizeStr = df.format(size * 1.0f / TB) + (isFr ? " To" : " TB");
        } else if (size > 1000 * MB) {
            fileSizeStr = df.format(size * 1.0f / GB) + (isFr ? " Go" : " GB");
        } else if (size > MB) {
            fileSizeStr = df.format(size * 1.0 / MB) + (isFr ? " Mo" : " MB");
        } else if (size > KB) {
            fileSizeStr = df.format(size * 1.0 / KB) + (isFr ? " Ko" : " KB");
        } else {
            fileSizeStr = size + (isFr ? " o" : " B");
        }
        return fileSizeStr;
    }

    /**
     * Differs from formatFileSizeForLocale in two ways. It rounds to a whole number with
     * DecimalFormat's default half-even rounding. It also switches to TB and PB only once the size
     * exceeds a full TB or PB. Example: 1536 bytes gives 1.5 KB, which rounds to "2 KB".
     */
    public static String formatFileSizeWithTeraUnits(String lang, long size) {

        boolean isFr = "fr".equalsIgnoreCase(lang);
        DecimalFormat df = newEnglishDecimalFormat("#");
        String fileSizeStr = "";
        if (size > PB) {
            fileSizeStr = df.format(size * 1.0f / PB) + (isFr ? " Po" : " PB");
        } else if (size > TB) {
            fileSizeStr = df.format(size * 1.0f / TB) + (isFr ? " To" : " TB");
        } else if (size > 1000 * MB) {
            fileSizeStr = df.format(size * 1.0f / GB) + (isFr ? " Go" : " GB");
        } else if (size > MB) {
            fileSizeStr = df.format(size * 1.0 / MB) + (isFr ? " Mo" : " MB");
        } else if (size > KB) {
            fileSizeStr = df.format(size * 1.0 / KB) + (isFr ? " Ko" : " KB");
        } else {
            fileSizeStr = size + (isFr ? " o" : " B");
        }
        return fileSizeStr;
    }

    /**
     * Locale.ENGLISH keeps the digits and the decimal point the same whatever the device locale. A
     * French device would otherwise print 1,5 for 1.5.
     */
    public static String formatEnglish(String format, Object... args) {
        return String.format(Locale.ENGLISH, format, args);
    }

    /**
     * Hashes the UTF-8 bytes and returns 64 lowercase hex characters via bytesToHex. If SHA-256 is
     * unavailable, the trace is printed and "" is returned. A null input throws from getBytes.
     */
    public static String sha256Hex(String input) {
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hashBytes = digest.digest(input.getBytes(StandardCharsets.UTF_8));
            result = StringUtils.bytesToHex(hashBytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The pattern "0" means at least one digit, no grouping separator and no fraction. So 1234567
     * gives "1234567" and -5 gives "-5", with English digits.
     */
    public static String formatPaddedInt(int value) {
        DecimalFormat df = newEnglishDecimalFormat("0");
        return df.format(value);
    }


    /**
     * True only when the text, after all spaces are removed, is one or more dots. ". ." gives
     * true. "a." and "  " give false, because removing the spaces leaves an empty string, the loop
     * never runs and false is returned.
     */
    public static boolean isDotsOnly(String text) {

        if (TextUtils.isEmpty(text)) {
            return false;
        }
        text = text.replaceAll("[ ]", "");

        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != '.') {
                return false;
            }

            if (i == text.length() - 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Tests the XML 1.0 Char production: tab, LF, CR, 0x20-0xD7FF and 0xE000-0xFFFD are allowed.
     * The check works on single UTF-16 units, so each surrogate half (0xD800-0xDFFF) counts as
     * invalid. As a result, characters outside the Basic Multilingual Plane are flagged too.
     */
    public static boolean isInvalidXmlChar(char c) {
        return c != 9 && c != 0xA && c != 0xD && (c < 0x20 || c > 0xD7FF)
                && (c < 0xE000 || c > 0xFFFD);
    }

    /**
     * Only a String equal to a single space counts as a space. "  " gives false. So does a
     * StringBuilder holding " ", because its equals is identity.
     */
    public static boolean isEmptyOrSpace(CharSequence cs) {
        return cs == null || cs.length() == 0 || cs.equals(" ");
    }

    /** True for null or "". */
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /** The current local time as yyyyMMddHHmmss, e.g. 20240131235959. */
    public static String getTimeStamp() {
        // Locale.US keeps the digits Western. The time zone is still the device default.
        return new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.US).format(new java.util.Date());
    }

    /**
     * trim() strips characters up to U+0020, so tabs and newlines count as blank. The ideographic
     * space U+3000 does not.
     */
    public static boolean isBlank(String string) {
        return string == null || string.trim().isEmpty();
    }

    public static boolean floatEquals(float num1, float num2) {
        // The tolerance is absolute. Adjacent floats near 1 already differ by about 1.19e-7, so
        // for magnitudes of 1 or more only identical values pass.
        return Math.abs(num1 - num2) < 1E-7f;
    }

    public static boolean floatEqualsWithin(float num1, float num2, float tolerance) {
        return Math.abs(num1 - num2) < tolerance;
    }

    /**
     * The ranges cover Hangul Jamo, CJK radicals, kana, CJK ideographs, Hangul syllables,
     * compatibility ideographs, vertical and small forms, and full-width ASCII and symbols.
     */
    public static boolean isCjkOrFullWidth(String text) {
        String unicodeFullWidthPattern = "[\u1100-\u115F\u11A3-\u11A7\u11FA-\u11FF" +
                "\u2329-\u232A\u2E80-\u303E\u3040-\u4DBF" +
                "\u4E00-\uA4CF\uA960-\uA97F\uAC00-\uD7FF" +
                "\uF900-\uFAFF\uFE10-\uFE1F\uFE30-\uFE6F" +
                "\uFF01-\uFF60\uFFE0-\uFFE7]";

        // matches() needs the whole string to match, and the pattern is one character class with
        // no quantifier. So only a one-character string can return true: "中" gives true, "中文"
        // gives false.
        return text.matches(unicodeFullWidthPattern);
    }


    /**
     * Accepts only strings that isInteger accepts and whose value fits in an int. "2147483648"
     * parses to a value above Integer.MAX_VALUE and gives false. "-2147483648" gives true. Integer
     * strings longer than 18 characters come back from parseLongSafe as Long.MAX_VALUE, so they
     * also give false.
     */
    public static boolean isIntegerInRange(String num) {
        if (isInteger(num)) {

            long mNum = parseLongSafe(num);

            return mNum <= Integer.MAX_VALUE && mNum >= Integer.MIN_VALUE;
        } else {
            return false;
        }
    }

    public static boolean isInteger(String input) {

        if (TextUtils.isEmpty(input)) {
            return false;
        }

        // An optional leading minus followed by ASCII digits only. "+5", "1.0" and " 5" are
        // rejected.
        String regex = "-?[0-9]+";
        Pattern pattern = Pattern.compile(regex);

        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }

    /**
     * Splits a millisecond count into hours, minutes and seconds and pads each to two digits.
     * Hours are not limited to 24. Example: 3,725,000 ms is 1 h, 2 min, 5 s, which gives
     * "01:02:05". 360,000,000 ms gives "100:00:00".
     */
    public static String formatDuration(long duration) {
        long durationH = duration / (1000 * 60 * 60);
        long durationM = (duration - durationH * (1000 * 60 * 60)) / (1000 * 60);
        long durationS = (duration - durationH * (1000 * 60 * 60) - (durationM * 60 * 1000)) / 1000;

        StringBuilder sb = new StringBuilder();
        String durationHStr;
        // A component that is zero or negative falls into the "00" branch. So -5000 ms gives
        // "00:00:00".
        if (durationH >= 10) {
            durationHStr = durationH + "";
        } else if (durationH > 0) {
            durationHStr = "0" + durationH;
        } else {
            durationHStr = "00";
        }
        sb.append(durationHStr).append(":");
        String durationMStr;
        if (durationM >= 10) {
            durationMStr = durationM + "";
        } else if (durationM > 0) {
            durationMStr = "0" + durationM;
        } else {
            durationMStr = "00";
        }
        sb.append(durationMStr).append(":");
        String durationSStr;
        if (durationS >= 10) {
            durationSStr = durationS + "";
        } else if (durationS > 0) {
            durationSStr = "0" + durationS;
        } else {
            durationSStr = "00";
        }
        sb.append(durationSStr);

        return sb.toString();
    }

    public static String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        // Hides the middle four of an eleven-digit run: "13812345678" becomes "138****5678".
        // replaceAll masks every non-overlapping run of eleven digits, and shorter input comes
        // back unchanged.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }


    /**
     * Appends to path from space- or comma-separated tokens. Only the uppercase absolute commands
     * M, L, C and Z are read, and each command must be its own token, as in "M 10,20 L 30,40 Z".
     * Doubled separators create an empty token, which throws "unknown command []".
     */
    public static void parseSvgPathData(String data, Path path) {
        try {
            String[] svgDataArr = data.split("[ ,]");
            int ptr = 0;
            while (ptr < svgDataArr.length) {
                String cmd = svgDataArr[ptr++];
                if (cmd.equals("M")) { // move to
                    float x = Float.parseFloat(svgDataArr[ptr++]);
                    float y = Float.parseFloat(svgDataArr[ptr++]);
                    path.moveTo(x, y);
                } else if (cmd.equals("L")) { // line to
                    float x = Float.parseFloat(svgDataArr[ptr++]);
                    float y = Float.parseFloat(svgDataArr[ptr++]);
                    path.lineTo(x, y);
                } else if (cmd.equals("C")) { // cubic curve to
                    float x1 = Float.parseFloat(svgDataArr[ptr++]);
                    float y1 = Float.parseFloat(svgDataArr[ptr++]);
                    float x2 = Float.parseFloat(svgDataArr[ptr++]);
                    float y2 = Float.parseFloat(svgDataArr[ptr++]);
                    float x3 = Float.parseFloat(svgDataArr[ptr++]);
                    float y3 = Float.parseFloat(svgDataArr[ptr++]);
                    path.cubicTo(x1, y1, x2, y2, x3, y3);
                } else if (cmd.equals("Z")) { // close
                    path.close();
                } else {
                    // This RuntimeException and any NumberFormatException from parseFloat reach
                    // the caller. Only running out of tokens is caught below.
                    throw new RuntimeException("unknown command [" + cmd + "]");
                }
            }

        } catch (IndexOutOfBoundsException e) {
            // Data cut off mid-command ends up here. The path keeps every segment added before the
            // missing coordinate.
            LogUtils.logWarning("bad data " + e);
        }
    }

    public static String stripTrailingPunctuation(String input) {
        // In java.util.regex, \p{Punct} means ASCII punctuation only. "hi!?" becomes "hi", but the
        // full-width "你好！" keeps its mark.
        String result = input.replaceAll("\\p{Punct}+$", ""); // 匹配末尾的所有标点符号并移除
        System.out.println("处理后的字符串: " + result);
        return result;
    }


    /**
     * Drops each UTF-16 unit that isInvalidXmlChar rejects, so a surrogate pair (an emoji, for
     * example) disappears completely. Null or empty gives "".
     */
    public static String removeInvalidChars(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        int length = string.length();

        for (int i = 0; i < length; i++) {
            char c = string.charAt(i);
            if (isInvalidXmlChar(c)) {

            } else {
                result.append(c);
            }
        }

        return result.toString();
    }

    /**
     * Same test as removeInvalidChars, but each rejected unit becomes "_". This keeps the length
     * the same, so an emoji stored as a surrogate pair turns into "__".
     */
    public static String replaceInvalidChars(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        int length = string.length();

        for (int i = 0; i < length; i++) {
            char c = string.charAt(i);
            if (isInvalidXmlChar(c)) {
                result.append("_");
            } else {
                result.append(c);
            }
        }

        return result.toString();
    }


    public static String replaceIllegalFileChars(String input) {
        // Each character from this set becomes "_": "a:b?.txt" gives "a_b_.txt". Null input throws
        // from matcher().
        Pattern pattern = Pattern.compile("[?*:\"<>/|$%^#&+]");
        Matcher matcher = pattern.matcher(input);
        return matcher.replaceAll("_");
    }

    /** Fills path with the outline that SVG path data such as "M0,0 L10,10 Z" describes. */
    public static void parsePathString(String pathData, Path path) {
        // path.set replaces any existing contours, while parseSvgPathData appends to them.
        // PathParser reads the full SVG path grammar, including relative and lowercase commands.
        path.set(PathParser.createPathFromPathData(pathData));
    }

    /** "a b.txt" gives true: a name with a blank is copied under one without. */
    public static boolean hasSpaceChar(String input) {
        return input != null && input.matches(".*\\s.*");
    }

    /** "a b.txt" gives "a_b.txt". */
    public static String replaceSpaceChar(String input) {
        // \s covers ASCII whitespace only: space, tab, newline, CR, form feed and vertical tab.
        // Each one is replaced on its own, so "a  b" gives "a__b". Null input throws.
        return input.replaceAll("\\s", "_");
    }

    /**
     * Same character set as replaceIllegalFileChars, but the characters are deleted: "a:b?.txt"
     * gives "ab.txt". Unlike that method, null or empty gives "".
     */
    public static String removeIllegalFileChars(String input) {

        if (TextUtils.isEmpty(input)) {
            return "";
        }

        Pattern pattern = Pattern.compile("[?*:\"<>/|$%^#&+]");
        Matcher matcher = pattern.matcher(input);
        return matcher.replaceAll("");
    }

    /**
     * setFilters replaces the EditText's whole filter array, so any earlier filters such as a
     * length limit are dropped.
     */
    public static void setNoSpaceOrChineseFilter(EditText editText) {

        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Returning "" rejects the insertion. Only an insertion that is exactly one space
                // is caught here, so a pasted "a b" gets through this check.
                if (" ".contentEquals(source)) {
                    return "";
                }
                // Any character in U+4E00–U+9FA5 anywhere in the inserted text rejects the whole
                // insertion, not just that character.
                String regEx = "[\u4e00-\u9fa5]";
                Pattern pat = Pattern.compile(regEx);
                Matcher matcher = pat.matcher(source);
                if (matcher.find()) {
                    return "";
                }
                return source;
            }
        }});
    }


    /**
     * Strips leading ASCII spaces only and leaves trailing ones: "  ab " gives "ab ". Null and
     * empty are returned as they are.
     */
    public static String trimSpaces(String text) {

        if (TextUtils.isEmpty(text)) {
            return text;
        }

        char[] value = text.toCharArray();
        int len = text.length() - 1;
        int st = 0;

        while (st <= len && value[st] == ' ') {
            st++;
        }

        // With no leading spaces, the same String instance is returned and no substring is made.
        if (st == 0) {
            return text;
        }

        // Every character was a space, so st ran past the last index.
        if (st > len) {
            return "";
        }

        return text.substring(st, len + 1);
    }


    /**
     * Expects a bare extension without the dot, matched case-insensitively. ".png" or any unknown
     * extension falls through to "text/html". Null input throws from toLowerCase.
     */
    public static String getMimeTypeFromExtension(String extension) {
        String mimeType;
        extension = extension.toLowerCase();

        if (extension.equals("svg")) {
            mimeType = "image/svg+xml";
        } else if (extension.equals("xml")) {
            mimeType = "text/xml";
        } else if (extension.equals("png")) {
            mimeType = "image/png";
        } else if (extension.equals("jpeg")) {
            mimeType = "image/jpeg";
        } else if (extension.equals("jpg")) {
            mimeType = "image/jpg";
        } else if (extension.equals("tiff")) {
            mimeType = "image/tiff";
        } else if (extension.equals("tif")) {
            mimeType = "image/tif";
        } else if (extension.equals("gif")) {
            mimeType = "image/gif";
        } else if (extension.equals("bmp")) {
            mimeType = "image/bmp";
        } else if (extension.equals("ppm") || extension.equals("pgm") || extension.equals("pbm")) {
            mimeType = "image/ppm";
        } else if (extension.equals("json")) {
            mimeType = "application/json";
        } else {
            mimeType = "text/html";
        }

        return mimeType;
    }

    public static String generateUuidNoDash() {
        // Removes the four dashes and leaves 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("[-]", "");
    }

    public static String formatNow(String format) {
        Date date = new Date();
        // Uses the device locale and time zone, so month names and digits follow the device. An
        // invalid pattern throws IllegalArgumentException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return simpleDateFormat.format(date);
    }


    public static boolean isEmail(String email) {

        // The literal "null" and anything over 64 characters are rejected before the regex runs.
        if (TextUtils.isEmpty(email) || "null".equals(email) || email.length() > 64) {
            return false;
        }

        // The local part allows a broad set of characters, including quotes and brackets. The
        // domain is hyphen/letter/digit labels joined by dots. The dotted group is optional, so
        // "a@b" passes.
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);

        return matcher.matches();
    }

    /**
     * A value with more than 10 characters is cut to its first 10, on the assumption that it is in
     * a finer unit than seconds. Example: 1700000000123 gives 1700000000. Shorter values come back
     * unchanged.
     */
    public static long toSecondsTimestamp(long timestamp) {
        String timestampString = String.valueOf(timestamp);
        if (TextUtils.isEmpty(timestampString)) {
            return 0;
        }

        if (timestampString.length() > 10) {
            return Long.parseLong(String.valueOf(timestamp).substring(0, 10));
        }

        return timestamp;
    }


    public static boolean containsLetter(String string) {

        if (isBlank(string)) {
            return false;
        }

        // Only ASCII letters count, so a string whose only letters are accented or CJK gives
        // false.
        Pattern pattern = Pattern.compile(".*[a-zA-Z]+.*");
        Matcher matcher = pattern.matcher(string);
        return matcher.matches();
    }

    /**
     * Exactly 10 characters is taken as seconds and multiplied by 1000: 1700000000 gives
     * 1700000000000. Any other length is returned unchanged.
     */
    public static long toMillisTimestamp(long timestamp) {
        String timestampString = String.valueOf(timestamp);
        if (TextUtils.isEmpty(timestampString)) {
            return 0;
        }
        if (timestampString.length() == 10) {
            timestamp = timestamp * 1000;
        }

        return timestamp;
    }

    /**
     * Length from 6 to 16 inclusive, counted in UTF-16 units.
     */
    public static boolean isLengthInRange6To16(String string) {

        return !TextUtils.isEmpty(string) &&
                ((string.length() > 5) && (string.length() < 17));
    }

    public static String formatDate(long timestamp) {

        String timestampString = String.valueOf(timestamp);
        if (TextUtils.isEmpty(timestampString)) {
            return "";
        }

        // Uses the same seconds-versus-milliseconds test as toMillisTimestamp, then formats in the
        // device time zone.
        if (timestampString.length() == 10) {
            timestamp = timestamp * 1000;
        }

        Date date = new Date(timestamp);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String result = simpleDateFormat.format(date);
        // With "yyyy-MM-dd", the result starts with "0" only for years below 1000. That leading
        // character is then removed.
        if (result.startsWith("0")) {
            result = result.substring(1);
        }
        return result;
    }

    public static boolean isValidPassword(String password) {
        // 至少有一个数字、一个字母，没有空格，允许的特殊字符不包括空格

        if (TextUtils.isEmpty(password)) {
            return false;
        }

        // Requires the whole password to be 6 to 32 characters with at least one digit and one
        // ASCII letter. A space is outside the allowed class, so any password containing one
        // fails.
        String regex = PASSWORD_PATTERN;
        return password.matches(regex);
    }


    public static String formatTimestampOrForever(long timestamp, String format) {

        String timestampString = String.valueOf(timestamp);
        if (TextUtils.isEmpty(timestampString)) {
            return "";
        }

        if (timestampString.length() == 10) {
            timestamp = timestamp * 1000;
        }

        Date date = new Date(timestamp);
        Date nowDate = new Date();
        long duration = date.getTime() - nowDate.getTime();

        // A date more than 365 days after now gives the fixed label instead of a formatted date.
        // Past dates and nearer future dates are formatted.
        if (duration > YEAR) {
            return "永久";
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
            String result = simpleDateFormat.format(date);
            // Drops one leading zero from the formatted text: with "MM-dd", "03-05" becomes
            // "3-05".
            if (result.startsWith("0")) {
                result = result.substring(1);
            }
            return result;
        }
    }

    public static boolean isValidPhone(String phoneNumber) {
        // 正则表达式，可根据实际情况进行调整
        String regex = PHONE_PATTERN;

        if (TextUtils.isEmpty(phoneNumber) || "null".equals(phoneNumber)) {
            return false;
        }

        // Needs exactly eleven digits, with a first digit of 1 and a second digit of 2–9.
        // "13812345678" passes, while "+8613812345678" and "12812345678" fail.
        return phoneNumber.matches(regex);
    }

    public static String currentDateTime() {
        Date date = new Date();
        // Device locale and time zone, 24-hour clock.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    public static boolean isLengthInRange6To32(String string) {
        // Length from 6 to 32 inclusive, counted in UTF-16 units.
        return !TextUtils.isEmpty(string) && ((string.length() > 5) && (string.length() < 33));
    }

    public static String randomBracedUuid() {
        // A 36-character UUID inside braces, 38 characters in total.
        return "{" + UUID.randomUUID().toString() + "}";
    }

    /**
     * Never goes above MB, so 5 GB gives "5120 MB". The thresholds use >=, so exactly 1024 bytes
     * gives "1 KB". Results are whole numbers with half-even rounding: 1536 bytes gives "2 KB".
     */
    public static String formatSizeMbOrKb(String lang, long size) {
        DecimalFormat df;
        boolean isFr = "fr".equalsIgnoreCase(lang);
        df = newEnglishDecimalFormat("#");

        String fileSizeStr = "";
        if (size >= MB) {
            fileSizeStr = df.format(size * 1.0 / MB) + (isFr ? " Mo" : " MB");
        } else if (size >= KB) {
            fileSizeStr = df.format(size * 1.0 / KB) + (isFr ? " Ko" : " KB");
        } else {
            fileSizeStr = String.valueOf(size) + (isFr ? " o" : " B");
        }
        return fileSizeStr;
    }

    public static DecimalFormat newEnglishDecimalFormat(String amount) {
        // applyPattern changes the pattern but keeps the English symbols, so the decimal separator
        // stays "." on every device.
        DecimalFormat noDecimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        noDecimalFormat.applyPattern(amount);
        return noDecimalFormat;
    }

    public static DecimalFormat newLocaleDecimalFormat(String amount) {
        // Same as newEnglishDecimalFormat except that symbols follow the device locale. A French
        // device prints 1.5 as "1,5".
        DecimalFormat noDecimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
        noDecimalFormat.applyPattern(amount);
        return noDecimalFormat;
    }

    private static final String EMAIL_PATTERN = "^[a-zA-Z0-9#_~!$&'()*+\\-,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*$";
    private static final String PASSWORD_PATTERN = "^(?=.*\\d)(?=.*[a-zA-Z])[0-9a-zA-Z~!@#$%_+=-^&(){}]{6,32}$";
    private static final String PHONE_PATTERN = "[1][23456789]\\d{9}";

    /**
     * Both collators are created once at class load. compareRemainder and the fallback in
     * compareNatural share them.
     */
    private static final Collator CHINESE_COLLATOR = Collator.getInstance(Locale.CHINESE);
    private static final Collator ENGLISH_COLLATOR = Collator.getInstance(Locale.US);
    /**
     * The lazy prefix stops at the first digit run, and the greedy suffix takes the rest.
     * "ab12cd34" gives prefix "ab", number "12" and suffix "cd34".
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("(.*?)(\\d+)(.*)");

    public static Collator getChineseCollator() {
        return CHINESE_COLLATOR;
    }

    public static Collator getEnglishCollator() {
        return ENGLISH_COLLATOR;
    }

    public static Pattern getNumberPattern() {
        return NUMBER_PATTERN;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff turns a negative byte into 128–255, so -1 gives "ff" instead of a
            // sign-extended int.
            String hex = Integer.toHexString(b & 0xff);
            // Single-digit values get a leading zero, so 0x0a gives "0a" and every byte adds
            // exactly two characters.
            if (hex.length() == 1) {
                sb.append("0");
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static String bytesToLatin1String(byte[] bytes) {
        // ISO-8859-1 maps each byte to U+0000–U+00FF, so the string has one character per byte.
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    public static boolean isUnusableNumberString(String number) {
        // True for blank input, for any string with an ASCII letter, and for the listed literals.
        // "1,5" gives false and "12a" gives true.
        return StringUtils.isBlank(number) || containsLetter(number) || "NaN".equals(number) || "nnelid".equals(number) || "-nan".equals(number) || "nan".equals(number) || "inf".equals(number) || "-inf".equals(number)
                || "-nan(snan)".equals(number) || "nan(snan)".equals(number) || "null".equals(number);
    }


    public static float parseFloatSafe(String number) {
        try {
            // Uses the same rejection rule as isUnusableNumberString. These inputs give 0 instead
            // of throwing.
            if (isBlank(number) || containsLetter(number) || "NaN".equals(number) || "nnelid".equals(number) || "-nan".equals(number) || "nan".equals(number) || "inf".equals(number) || "-inf".equals(number)
                    || "-nan(snan)".equals(number) || "nan(snan)".equals(number) || "null".equals(number)) {
                return 0;
            }

            // Only the first matching branch is applied. "1,5" and "1:5" give 1.5, and "1 000"
            // gives 1000. "1 000,5" takes the comma branch and becomes "1 000.5", which fails to
            // parse and is caught as 0.
            if (number.contains(",")) {
                return Float.parseFloat(number.replace(",", "."));
            } else if (number.contains(":")) {
                return Float.parseFloat(number.replace(":", "."));
            } else if (number.contains(" ")) {
                return Float.parseFloat(number.replaceAll(" ", ""));
            } else if (number.contains("To")) {
                return 0;
            } else {
                return Float.parseFloat(number);
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Tries a series of cases in order and returns on the first that applies. The result is
     * clamped or truncated, never thrown.
     */
    public static int parseIntSafe(String number) {
        if (TextUtils.isEmpty(number)) {
            return 0;
        }

        // 较短的纯整数直接解析
        if (number.length() < 10 && isInteger(number)) {
            return Integer.parseInt(number);
        }

        if (isUnusableNumberString(number)) {
            return 0;
        }

        // For ten or more digits, anything from Integer.MIN_VALUE up to Integer.MAX_VALUE is
        // returned, with values below MIN_VALUE clamped to it. Larger values and strings beyond
        // long range fall through and end at Integer.MAX_VALUE.
        if (number.length() >= 10 && isInteger(number)) {
            try {
                long l = Long.parseLong(number);
                if (l <= Integer.MAX_VALUE) {
                    return (int) Math.max(l, Integer.MIN_VALUE);
                }
            } catch (Exception e) {
            }
        }

        // A comma or colon counts as a decimal point, so "1,234" gives 1, not 1234.
        if (number.contains(",")) {
            number = number.replace(",", ".");
        } else if (number.contains(":")) {
            number = number.replace(":", ".");
        }

        // The fraction is cut off: "12.7" gives 12, "-0.5" gives 0 and ".5" gives 0. Text with no
        // decimal point that reaches this step gives Integer.MAX_VALUE.
        int index = number.indexOf(".");
        if (index >= 0) {
            number = number.substring(0, index);
            if (number.length() < 10) {
                return isInteger(number) ? Integer.parseInt(number) : 0;
            } else {
                return Integer.MAX_VALUE;
            }
        } else {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Follows the same order of steps as parseIntSafe but returns long values.
     */
    public static long parseLongSafe(String number) {
        if (TextUtils.isEmpty(number)) {
            return 0L;
        }

        // 不超过18位的纯整数直接解析
        if (number.length() <= 18 && isInteger(number)) {
            return Long.parseLong(number);
        }

        if (isUnusableNumberString(number)) {
            return 0L;
        }

        if (number.contains(",")) {
            number = number.replace(",", ".");
        } else if (number.contains(":")) {
            number = number.replace(":", ".");
        }

        // "12.9" gives 12 and "1,5" gives 1. Text without a decimal point gives Long.MAX_VALUE.
        int index = number.indexOf(".");
        if (index >= 0) {
            number = number.substring(0, index);
            return isInteger(number) ? Long.parseLong(number) : 0L;
        } else {
            return Long.MAX_VALUE;
        }
    }

    // 比较两个字符串的自然顺序
    public static int compareNatural(String str1, String str2) {
        try {
            // Ties and the handling of null come from the comparator. Any exception it throws
            // falls back to plain Chinese-locale collation of the two strings.
            return new CustomNumberStringComparator().compare(str1, str2);
        } catch (Exception e) {
            return StringUtils.getChineseCollator().compare(str1, str2);
        }
    }

    /**
     * Compares dot-separated parts numerically, padding the shorter version with zeros. "1.10"
     * against "1.9" compares 10 with 9 and gives true. "1.2" against "1.2.0" is a tie and returns
     * canEqual. A part that contains letters parses as 0 through parseIntSafe.
     */
    public static boolean isVersionNewerThan(String version, String oV, boolean canEqual) {
        // 拆分版本号字符串为数组
        String[] v1Parts = version.split("[.]");
        String[] v2Parts = oV.split("[.]");
        // 将数组转为List对象，方便使用循环填充缺失位
        List<String> v1List = new ArrayList<>(Arrays.asList(v1Parts));
        List<String> v2List = new ArrayList<>(Arrays.asList(v2Parts));
        // 确保两个版本号列表长度相同，填充较短的列表
        if (v1List.size() > v2List.size()) {
            int diff = v1List.size() - v2List.size();
            for (int i = 0; i < diff; i++) {
                v2List.add("0");
            }
        } else if (v1List.size() < v2List.size()) {
            int diff = v2List.size() - v1List.size();
            for (int i = 0; i < diff; i++) {
                v1List.add("0");
            }
        }

        // 逐位比较版本号
        for (int i = 0; i < v1List.size(); i++) {
            int num1 = StringUtils.parseIntSafe(v1List.get(i));
            int num2 = StringUtils.parseIntSafe(v2List.get(i));
            if (num1 != num2) {
                return num1 > num2;
            }
        }

        return canEqual; // 如果所有版本号都相等，返回canEqual
    }

    /*
     * 按字符串中的中文数字或阿拉伯数字进行自然排序的比较器
     * */
    public static class CustomNumberStringComparator implements Comparator<String> {
        // 中文数字到阿拉伯数字的映射
        private static final Map<Character, Integer> CHINESE_NUMBER_MAP = new HashMap<>();

        static {
            CHINESE_NUMBER_MAP.put('零', 0);
            CHINESE_NUMBER_MAP.put('一', 1);
            CHINESE_NUMBER_MAP.put('二', 2);
            CHINESE_NUMBER_MAP.put('三', 3);
            CHINESE_NUMBER_MAP.put('四', 4);
            CHINESE_NUMBER_MAP.put('五', 5);
            CHINESE_NUMBER_MAP.put('六', 6);
            CHINESE_NUMBER_MAP.put('七', 7);
            CHINESE_NUMBER_MAP.put('八', 8);
            CHINESE_NUMBER_MAP.put('九', 9);
            CHINESE_NUMBER_MAP.put('十', 10);
            CHINESE_NUMBER_MAP.put('百', 100);
            CHINESE_NUMBER_MAP.put('千', 1000);
            CHINESE_NUMBER_MAP.put('万', 10000);
            CHINESE_NUMBER_MAP.put('亿', 100000000);
        }

        // 匹配中文数字的正则表达式
        private static final Pattern CHINESE_NUMBER_PATTERN = Pattern.compile("([零一二三四五六七八九十百千万亿]+)");

        @Override
        public int compare(String str1, String str2) {
            if (str1 == null && str2 == null) {
                return 0;
            }
            if (str1 == null) {
                return -1;
            }
            if (str2 == null) {
                return 1;
            }

            // 提取中文数字或阿拉伯数字
            NumberInfo num1 = parseChineseNumberInfo(str1);
            NumberInfo num2 = parseChineseNumberInfo(str2);

            NumberInfo num3 = parseArabicNumberInfo(str1);
            NumberInfo num4 = parseArabicNumberInfo(str2);

            num1 = num1.hasNumber ? num1 : num3;
            num2 = num2.hasNumber ? num2 : num4;

            // 前缀相同时比较数字
            if (num1.hasNumber && num2.hasNumber && Objects.equals(num1.prefix, num2.prefix)) {
                // 比较数字
                int numComparison = Long.compare(num1.number, num2.number);
                if (numComparison != 0) {
                    return numComparison;
                }

                // 比较除数字外的其他字符
                return this.compare(num1.suffix, num2.suffix);
            } else {
                return compareRemainder(str1, str2);
            }
        }

        /**
         * First drops the longest shared leading text. The remainders then go to the US or
         * Chinese-locale collator, depending on whether they contain ASCII letters and whether a
         * Han character comes before a letter. Remainders with no ASCII letters, such as "苹果"
         * against "香蕉", use the Chinese-locale collator.
         */
        public final int compareRemainder(String str1, String str2) {
            // 跳过相同的开头部分，比较剩余部分
            int i = 0;
            while (i < str1.length() && i < str2.length() && str1.charAt(i) == str2.charAt(i)) {
                i++;
            }
            String remainder1 = str1.substring(i);
            String remainder2 = str2.substring(i);

            // 强制中文汉字在英文字母之前
            if (remainder1.matches("[\\s\\S]*[a-zA-Z]+[\\s\\S]*$") || remainder2.matches("[\\s\\S]*[a-zA-Z]+[\\s\\S]*$")) {
                if (remainder1.matches("[^[a-zA-Z]]+") || remainder2.matches("[^[a-zA-Z]]+")) {
                    if (remainder1.matches("[\\s\\S]*[\\u4e00-\\u9fa5]+[\\s\\S]*[a-zA-Z]+[\\s\\S]*$") || remainder2.matches("[\\s\\S]*[\\u4e00-\\u9fa5]+[\\s\\S]*[a-zA-Z]+[\\s\\S]*$")) {
                        return StringUtils.getChineseCollator().compare(remainder1, remainder2);
                    } else {
                        return StringUtils.getEnglishCollator().compare(remainder1, remainder2);
                    }
                } else {
                    return StringUtils.getEnglishCollator().compare(remainder1, remainder2);
                }
            } else {
                return StringUtils.getChineseCollator().compare(remainder1, remainder2);
            }
        }

        /**
         * Uses the first run of numeral characters only. prefix is the text before it, suffix the
         * text after, and currentIndex the start of the run. With no run, hasNumber is false and
         * prefix holds the whole string.
         */
        public final NumberInfo parseChineseNumberInfo(String str) {
            Matcher matcher = CHINESE_NUMBER_PATTERN.matcher(str);
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                String prefix = str.substring(0, start);
                String number = matcher.group(1);
                String suffix = str.substring(end);
                long parsedNumber;
                try {
                    parsedNumber = parseChineseNumber(number);
                } catch (Exception e) {
                    return new NumberInfo(false, str, 0L, "", 0);
                }
                return new NumberInfo(true, prefix, parsedNumber, suffix, start);
            }
            return new NumberInfo(false, str, 0L, "", 0);
        }

        /**
         * Splits on the first digit run. A run too long for a long makes Long.parseLong throw, and
         * the result then has hasNumber false, just as when no digits are found. currentIndex is
         * the prefix length, which is the run's start.
         */
        public final NumberInfo parseArabicNumberInfo(String str) {
            int i = 0;
            Matcher matcher = StringUtils.getNumberPattern().matcher(str);
            if (matcher.find()) {
                String prefix = matcher.group(1);
                String number = matcher.group(2);
                String suffix = matcher.group(3);
                long parsedNumber;
                try {
                    parsedNumber = Long.parseLong(number);
                } catch (NumberFormatException e) {
                    return new NumberInfo(false, str, 0L, "", i);
                }
                if (prefix != null) {
                    i = prefix.length();
                }
                return new NumberInfo(true, prefix, parsedNumber, suffix, i);
            }
            return new NumberInfo(false, str, 0L, "", 0);
        }

        /**
         * True only when every character is one of 零 to 九. An empty string gives true, but
         * parseChineseNumber returns 0 for empty input before calling this.
         */
        public final boolean isChineseDigitsOnly(String str) {
            for (char c : str.toCharArray()) {
                Integer value = CHINESE_NUMBER_MAP.get(c);
                if (value == null || value > 9) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Positional digits go digit by digit ("二零二四" gives 2024). Text with unit characters such
         * as 十, 百 or 万 goes through parseChineseNumeral ("二十四" gives 24).
         */
        public final long parseChineseNumber(String str) {
            if (str == null || str.isEmpty()) {
                return 0;
            }

            if (isChineseDigitsOnly(str)) {
                return parseChineseDigits(str);
            } else {
                return parseChineseNumeral(str);
            }
        }

        /**
         * Shifts left one decimal place per digit: "一零五" gives 1, then 10, then 105.
         */
        public final long parseChineseDigits(String str) {
            long number = 0;
            for (char c : str.toCharArray()) {
                Integer value = CHINESE_NUMBER_MAP.get(c);
                if (value != null && value >= 0 && value <= 9) {
                    number = number * 10 + value;
                }
            }
            return number;
        }

        /**
         * number holds the pending digit, section the value below ten thousand, and total the
         * parts already scaled by 万 or 亿. Trace "一万二千": 一 sets number to 1; 万 moves it into total
         * as 10000; 二 sets 2; 千 adds 2000 to section. The result is 12000.
         */
        public final long parseChineseNumeral(String str) {
            long total = 0;
            long section = 0;
            long number = 0;
            boolean hasDigit = false;

            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                Integer value = CHINESE_NUMBER_MAP.get(c);

                if (value != null) {
                    if (value >= 1 && value <= 9) {
                        number = value;
                        hasDigit = true;
                    } else if (value == 10) {
                        if (hasDigit) {
                            section += number * 10;
                        } else {
                            section += 10;
                        }
                        number = 0;
                        hasDigit = false;
                    } else if (value == 100) {
                        if (hasDigit) {
                            section += number * 100;
                        }
                        number = 0;
                        hasDigit = false;
                    } else if (value == 1000) {
                        if (hasDigit) {
                            section += number * 1000;
                        }
                        number = 0;
                        hasDigit = false;
                    } else if (value == 10000) {
                        // Closes the current section at ten thousand, so "十万" gives section 10 and
                        // then total 100000.
                        if (hasDigit) {
                            section += number;
                        }
                        total += section * 10000L;
                        section = 0;
                        number = 0;
                        hasDigit = false;
                    } else if (value == 100000000) {
                        if (hasDigit) {
                            section += number;
                        }
                        total += section * 100000000L;
                        section = 0;
                        number = 0;
                        hasDigit = false;
                    }
                    // “零”不改变当前状态
                }
            }

            // A trailing digit with no unit after it is added as ones, as in the 五 of "二十五".
            return total + (hasDigit ? section + number : section);
        }
    }

    // 辅助类，用于存储前缀、数字、后缀及当前索引
    public static class NumberInfo {
        boolean hasNumber;
        String prefix;
        long number;
        String suffix;
        /**
         * Where the number starts: the match start for Chinese numerals and the prefix length for
         * Arabic digits. It is 0 when no number was found.
         */
        int currentIndex;

        public NumberInfo(boolean hasNumber, String prefix, long number, String suffix, int currentIndex) {
            this.hasNumber = hasNumber;
            this.prefix = prefix;
            this.number = number;
            this.suffix = suffix;
            this.currentIndex = currentIndex;
        }

    }

    /**
     * Uses the same character set as replaceIllegalFileChars. It returns true if any one of them
     * occurs anywhere. Null input throws.
     */
    public static boolean containsIllegalFileChars(String input) {
        Pattern pattern = Pattern.compile("[?*:\"<>/|$%^#&+]");
        Matcher matcher = pattern.matcher(input);
        return matcher.find();
    }


    /**
     * Uses the same per-unit test as removeInvalidChars, so that method changes a string exactly
     * when this returns true. Null input throws.
     */
    public static boolean containsInvalidChar(String string) {
        int length = string.length();
        for (int i = 0; i < length; i++) {
            char c = string.charAt(i);
            if (isInvalidXmlChar(c)) {
                return true;
            }
        }
        return false;
    }

    public static String getEmailUsername(String email) {
        if (TextUtils.isEmpty(email)) {
            return "";
        }
        int at = email.indexOf("@");
        // Cuts at the first "@": "a@b@c" gives "a". Text without "@" is returned whole.
        return at >= 0 ? email.substring(0, at) : email;
    }

    public static String extractUrl(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        // Only the first URL-like match in the text is used, and the rest of the text is ignored.
        Matcher matcher = Patterns.WEB_URL.matcher(input);
        if (matcher.find()) {
            String url = matcher.group();
            // 检查协议部分
            if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
                return "https://" + url;
            }
            return url;
        } else {
            return "";
        }
    }


}
