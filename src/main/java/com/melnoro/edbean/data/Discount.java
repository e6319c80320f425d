/*
 * Parcelable coupon record holding an amount, a condition, a validity window and usage state, with
 * helpers that work out expiry and format the value. Expiry comes from exp as epoch seconds when
 * it is positive, otherwise from parsing end, otherwise the current time. Both availability checks
 * depend on that rule. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.melnoro.edbean.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.example.livedata_bus.LiveDataBus;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Discount implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Creator<Discount> CREATOR = new Creator<Discount>() {
        @Override
        public Discount createFromParcel(Parcel source) {
            return new Discount(source);
        }

        @Override
        public Discount[] newArray(int size) {
            return new Discount[size];
        }
    };
    /**
     * Not written to the parcel, so it is null after a parcel round trip.
     */
    String template;
    int id;
    int userId;
    int type;
    String statisfy;
    float value;
    String start;
    String end;
    long exp;
    int used;
    int day;
    int disCountType;
    String orderId;
    String code;
    /**
     * Start empty rather than null for instances built with the no-argument constructor; after
     * parceling they hold whatever was written, including null.
     */
    String discountString = "";
    String description = "";
    int oriType;

    public Discount() { }

    public Discount(Parcel in) {
        // Reads in exactly the writeToParcel order; reordering either side shifts every later
        // field.
        this.id = in.readInt();
        this.userId = in.readInt();
        this.type = in.readInt();
        this.statisfy = in.readString();
        this.value = in.readFloat();
        this.start = in.readString();
        this.end = in.readString();
        this.exp = in.readLong();
        this.used = in.readInt();
        this.day = in.readInt();
        this.disCountType = in.readInt();
        this.orderId = in.readString();
        this.code = in.readString();
        this.discountString = in.readString();
        this.description = in.readString();
        this.oriType = in.readInt();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscountString(String discountString) {
        this.discountString = discountString;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setExp(Long exp) {
        // The boxed argument is unboxed on assignment, so it must not be null.
        this.exp = exp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOriType(int oriType) {
        this.oriType = oriType;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setStatisfy(String statisfy) {
        this.statisfy = statisfy;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public boolean isAvailable() {
        // Returns false once used is 1; otherwise the coupon is available only while expiry is
        // later than now. When neither exp nor end yields a date, getExpiryDate returns a Date
        // made just before the one compared here, so the result is false.
        if (used == 1) {
            return false;
        }
        return getExpiryDate().after(new Date());
    }

    public boolean isStillAvailable() {
        // Applies the same rule as isAvailable.
        if (used == 1) {
            return false;
        }
        return getExpiryDate().after(new Date());
    }

    public String getCode() {
        return this.code;
    }

    public int getDay() {
        return this.day;
    }

    public String getDescription() {
        return description;
    }

    public String getDiscountString() {
        return discountString;
    }

    public Date getExpiryDate() {
        if (exp > 0) {
            // exp counts seconds, so it is multiplied by 1000 to get Date's milliseconds; exp 60
            // gives 60000 ms after the epoch.
            return new Date(exp * 1000L);
        }
        if (!TextUtils.isEmpty(end)) {
            // end is parsed with this pattern in the default locale. A parse failure is posted on
            // the exception bus channel and printed, then control falls through to the current
            // time.
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss",
                    Locale.getDefault());
            try {
                return sdf.parse(end);
            } catch (ParseException e) {
                LiveDataBus.getInstance().with("bus_key_exception", Exception.class).postValue(e);
                e.printStackTrace();
            }
        }
        return new Date();
    }

    public String getExpiryDateText() {
        DateFormat sdf = new SimpleDateFormat("yyyy.MM.dd",
                Locale.getDefault());
        // Uses the same source order as getExpiryDate but prints in dotted yyyy.MM.dd form; with
        // no usable source it prints today's date.
        if (exp > 0) {
            return sdf.format(new Date(exp * 1000L));
        }
        if (!TextUtils.isEmpty(end)) {
            DateFormat sdfOriginal = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss",
                    Locale.getDefault());
            try {
                return sdf.format(sdfOriginal.parse(end));
            } catch (ParseException e) {
                LiveDataBus.getInstance().with("bus_key_exception", Exception.class).postValue(e);
                e.printStackTrace();
            }
        }
        return sdf.format(new Date());
    }

    public String getOrderId() {
        return this.orderId;
    }

    public int getOriType() {
        return this.oriType;
    }

    public String getFormattedValue() {
        // Default-locale formatting with its default of at most three fraction digits, so 8.5
        // gives "8.5" and 10.0 gives "10".
        NumberFormat format = NumberFormat.getInstance();
        return format.format(value);
    }

    public String getStatisfy() {
        return statisfy;
    }

    public int getType() {
        return this.type;
    }

    public boolean isDiscountTypeTwo() {
        // Only disCountType 2 passes; every other value, including the default 0, gives false.
        return this.disCountType == 2;
    }

    public boolean isUsed() {
        // Only 1 counts as used; 0 or any other value counts as unused.
        return used == 1;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeInt(this.userId);
        parcel.writeInt(this.type);
        parcel.writeString(this.statisfy);
        parcel.writeFloat(this.value);
        parcel.writeString(this.start);
        parcel.writeString(this.end);
        parcel.writeLong(this.exp);
        parcel.writeInt(this.used);
        parcel.writeInt(this.day);
        parcel.writeInt(this.disCountType);
        parcel.writeString(this.orderId);
        parcel.writeString(this.code);
        parcel.writeString(this.discountString);
        parcel.writeString(this.description);
        parcel.writeInt(this.oriType);
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDisCountType(int disCountType) {
        this.disCountType = disCountType;
    }
}
