/*
 * Four int counters mapped from JSON keys balance, total, gpt_total_nums and gpt_balance_nums.
 * Because they are primitives, a missing key leaves a counter at zero, and the public fields can
 * be written directly without going through the getters.
 */
package com.melnoro.ednet.retrofit.model.member;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AIDotData implements Serializable {

    @SerializedName("balance")
    public int balance;
    @SerializedName("total")
    public int total;
    @SerializedName("gpt_total_nums")
    public int gpt_total_nums;
    @SerializedName("gpt_balance_nums")
    public int gpt_balance_nums;
    public int getBalance() {
        return balance;
    }

    public int getGpt_balance_nums() {
        return gpt_balance_nums;
    }

    public int getGpt_total_nums() {
        return gpt_total_nums;
    }

    public int getTotal() {
        return total;
    }
}
