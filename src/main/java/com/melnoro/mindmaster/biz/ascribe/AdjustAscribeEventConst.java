/*
 * Event constants for the Adjust SDK: each event has a name, an event token and a price, and
 * Currency names a currency.
 */
package com.melnoro.mindmaster.biz.ascribe;

public class AdjustAscribeEventConst {

    // 点击订阅
    public static final String Event_Click_Subscribe = "Click_subscribe";
    public static final String Event_Click_Subscribe_Code = "20scxy";
    /**
     * The click event has a price of zero, unlike the purchase and subscription entries.
     */
    public static final double Event_Click_Subscribe_Price = 0.00;

    // 购买成功
    public static final String Event_Purchase_success = "Purchase_success";
    public static final String Event_Purchase_success_Code = "xi68w1";
    public static final double Event_Purchase_success_Price = 145;

    // 购买 Years
    public static final String Event_Subscribe_Year_pro = "Subscribe_Year_pro";
    public static final String Event_Subscribe_Year_pro_Code = "fylmsk";
    public static final double Event_Subscribe_Year_pro_Price = 59;

    // 购买 6months
    public static final String Event_Subscribe_6month_pro = "Subscribe_6month_pro";
    public static final String Event_Subscribe_6month_pro_Code = "hfvaeh";
    public static final double Event_Subscribe_6month_pro_Price = 39;

    /**
     * A separate 6-month entry that differs from the _pro one in name, token and price.
     */
    public static final String Event_Subscribe_6month = "Subscribe_6month";
    public static final String Event_Subscribe_6month_Code = "271vaw";
    public static final double Event_Subscribe_6month_Price = 9.99;

    public static final String Currency = "USD";
}
