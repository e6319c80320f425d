/*
 * Holds a user id plus amount, used, surplus and code values as strings, read through getters
 * only; surplus is stored as given, not computed from amount and used.
 */
package com.melnoro.ednet.retrofit.model.community;

import java.io.Serializable;

public class CreditData implements Serializable {
    int user_id;
    String amount;
    String used;
    String surplus;
    String code;

    public String getAmount() {
        return amount;
    }

    public String getCode() {
        return code;
    }

    public String getSurplus() {
        return surplus;
    }

    public String getUsed() {
        return used;
    }

    public int getUser_id() {
        return user_id;
    }
}
