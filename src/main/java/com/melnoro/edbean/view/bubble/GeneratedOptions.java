/*
 * Integer codes for option kinds in three ranges: 0 to 14, then 20 and 21, then 101 to 108 and
 * 110, with no 109. The codes are plain ints rather than an enum, so nothing but these distinct
 * values separates one option from another when codes are compared.
 */
package com.melnoro.edbean.view.bubble;

public class GeneratedOptions {
    public static final int Options_Intelligent_Lenovo = 0;
    public static final int Options_One_Click = 1;
    public static final int Options_Note = 2;
    public static final int Options_Polish = 3;
    public static final int Options_Translate = 4;
    public static final int Options_Tarot = 5;
    public static final int Options_Brainstorm = 6;
    public static final int Options_SWOT = 7;
    public static final int Options_Streamline = 8;
    public static final int Options_Boast_Assistant = 9;
    public static final int Options_Weekly = 10;
    public static final int Options_Article = 11;
    public static final int Options_Chat = 12;
    public static final int Options_Paint = 13;
    public static final int Options_AI_Charge = 14;
    public static final int Options_One_Click2 = 20;
    public static final int Options_Intelligent_Lenovo2 = 21;
    public static final int Options_summary = 101;
    public static final int Options_SchedulePlan = 102;
    public static final int Options_Speech = 103;
    public static final int Options_NewMediaWriting = 104;
    public static final int Options_HolidayWishes = 105;
    public static final int Options_CopyWriting = 106;
    public static final int Options_Travelling = 107;
    public static final int Options_SpeechOutline = 108;
    public static final int Options_Poster = 110;
}
