/*
 * Number-to-text helpers: tolerant parsing to double, thousands formatting, and label numerals in
 * Chinese, letter and Roman forms. Each method is static and works only on its arguments.
 */
package com.melnoro.edbean.edobject.text;

import com.melnoro.util.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NumberUtil {

    /**
     * Rounding is done on the decimal text through BigDecimal, so "2.345" with 2 places becomes
     * 2.35 exactly before the double conversion; unparsable text gives 0.0.
     */
    public static double toScaledDouble(String str, int decimalPlaces){
        double results = 0.0d;
        try {
            results = new BigDecimal(str)
                    .setScale(decimalPlaces, RoundingMode.HALF_UP)
                    .doubleValue();
        }catch (NumberFormatException ignored){

        }
        return results;
    }

    public static double parseDoubleOrZero(String src){
        try {
            return Double.parseDouble(src);
        }catch (NumberFormatException ignored){

        }
        return 0;
    }

    /**
     * Uses the default locale's grouping, e.g. "1234567.891" becomes "1,234,567.89"; text that
     * does not parse is returned unchanged.
     */
    public static String formatThousands(String numString){
        String retStr;
        try{
            Double value = Double.parseDouble(numString);
            retStr = String.format("%,.2f",value);
        }catch(NumberFormatException e){
            retStr = numString;
        }
        return retStr;
    }

    /**
     * Builds digits from the lowest one upward, each followed by its place unit, then the regexes
     * collapse zeros: 1005 first becomes "一千零百零十五", then "一千零零五", then "一千零五". A num of 0 or less
     * skips the loop and returns an empty string.
     */
    public static String toChineseNumeral(int num){
        String[] cNumStr = {"零","一","二","三","四","五","六","七","八","九"};
        String[] level = {"","十","百","千","万","十","百","千","亿","十","百","千"};

        StringBuffer sb = new StringBuffer();
        for(int i = 0; num > 0; i++){
            sb.insert(0,cNumStr[num % 10] + level[i]);
            num = num / 10;
        }
        String rStr = sb.toString();
        rStr = rStr.replaceAll("零[千百十]","零");
        rStr = rStr.replaceAll("零+万","万");
        rStr = rStr.replaceAll("零+亿","亿");
        rStr = rStr.replaceAll("亿万","亿零");
        rStr = rStr.replaceAll("零+","零");
        rStr = rStr.replaceAll("零$","");

        return rStr;
    }

    /**
     * Takes a zero-based index: 0 gives "a.", 25 gives "z.", 26 gives "aa." and 52 gives "ba.",
     * the first letter being 'a' plus num / 26 minus one.
     */
    public static String toLetterLabel(int num, boolean upper){
        int doubleOrMore = (num / 26);
        int mod = num % 26;
        char head = (upper ? 'A' : 'a');
        char mid = (char) (head + mod);
        if(doubleOrMore > 0){
            char suffix = upper ? 'A' : 'a';
            head = (char) (suffix + (doubleOrMore - 1));
            return StringUtils.formatEnglish("%c%c%s",head,mid, ".");
        }else {
            return StringUtils.formatEnglish("%c%s",mid, ".");
        }
    }

    /**
     * Out-of-range input returns a marker string; otherwise values are subtracted greedily from
     * largest to smallest, e.g. 1994 gives M, CM, XC, IV as "MCMXCIV", and 4000 gives "MMMM".
     */
    public static String toRomanNumeral(int num, boolean upper) {
        if(num < 1){
            return upper ? "<I" : "<i";
        }else if(num > 4000){
            return upper ? ">MMMM" : ">mmmm";
        }
        List<Integer> nums = new ArrayList<>();
        nums.add(1000);
        nums.add(900);
        nums.add(500);
        nums.add(400);
        nums.add(100);
        nums.add(90);
        nums.add(50);
        nums.add(40);
        nums.add(10);
        nums.add(9);
        nums.add(5);
        nums.add(4);
        nums.add(1);

        final String[] BCD_ROMAN = {"M","CM","D","CD","C","XC","L","XL","X","IX","V","IV","I"};
        final String[] BCD_ROMAN_LOWER = {"m","cm","d","cd","c","xc","l","xl","x","ix","v","iv","i"};

        List<String> companies = new ArrayList<>();
        if(upper) {
            companies.addAll(Arrays.asList(BCD_ROMAN));
        }else {
            companies.addAll(Arrays.asList(BCD_ROMAN_LOWER));
        }
        StringBuilder roman = new StringBuilder();
        for(int i = 0; i < nums.size(); i++){
            while(num >= nums.get(i)){
                roman.append(companies.get(i));
                num -= nums.get(i);
            }
        }
        return roman.toString();
    }

}
