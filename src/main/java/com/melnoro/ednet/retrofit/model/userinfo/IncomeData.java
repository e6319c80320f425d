/*
 * Income figures all held as Strings, so nothing here does arithmetic.
 */
package com.melnoro.ednet.retrofit.model.userinfo;

public class IncomeData {
    public String total;
    public String subs7day;
    public String earned;
    public String avaliable;
    public String pending;
}
