/*
 * Parcelable pricing option with a normal price and term plus an optional activity price and term,
 * and helpers that choose between them and format prices. A zero activityPrice or activityMonth
 * means that part of the activity is absent. getActivityType encodes which parts are present, and
 * getMonthlyPriceText falls back to the normal value for each part separately. Parceling writes
 * and reads eleven fields in one fixed order.
 */
package com.melnoro.edbean.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.NumberFormat;
import java.util.List;

public class EDActivities implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Creator<EDActivities> CREATOR = new Creator<EDActivities>() {
        @Override
        public EDActivities createFromParcel(Parcel source) {
            return new EDActivities(source);
        }

        @Override
        public EDActivities[] newArray(int size) {
            return new EDActivities[size];
        }
    };
    /**
     * Static, so one list is shared by all instances, and it is not written to the parcel.
     */
    static List<EDActivities> localActives;
    int activityMonth;
    int normalMonth;
    int order;
    String title;
    String description;
    String descriptionColor;
    String showPrice;
    int type;

    float normalPrice;
    float activityPrice;
    float unitPrice;

    public EDActivities() { }

    public EDActivities(Parcel in) {
        // Must mirror writeToParcel field for field; a mismatch misreads every later value.
        this.order = in.readInt();
        this.normalPrice = in.readFloat();
        this.normalMonth = in.readInt();
        this.title = in.readString();
        this.type = in.readInt();
        this.activityPrice = in.readFloat();
        this.activityMonth = in.readInt();
        this.unitPrice = in.readFloat();
        this.description = in.readString();
        this.descriptionColor = in.readString();
        this.showPrice = in.readString();
    }

    public void setNormalPrice(float normalPrice) {
        this.normalPrice = normalPrice;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnitPrice(float unitPrice) {
        this.unitPrice = unitPrice;
    }

    public int getActivityMonth() {
        return this.activityMonth;
    }

    public float getActivityPrice() {
        // A fractional part of 0.0001 or less is dropped: 20.00001 returns 20, while 19.9 returns
        // 19.9 unchanged.
        if (activityPrice - (int) activityPrice <= 0.0001) {
            return (int) activityPrice;
        }
        return activityPrice;
    }

    public int getOrder() {
        return order;
    }

    public int getActivityType() {
        // Encodes which activity parts are set: both gives 3, month only gives 2, price only gives
        // 1, neither gives 0; for example, price 9.9 with month 0 gives 1.
        if (activityPrice != 0 && activityMonth != 0) {
            return 3;
        }
        if (activityMonth != 0) {
            return 2;
        }
        if (activityPrice != 0) {
            return 1;
        }
        return 0;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionColor() {
        return descriptionColor;
    }

    public int getNormalMonth() {
        return this.normalMonth;
    }

    public float getNormalPrice() {
        return normalPrice;
    }

    public String getFormattedNormalPrice() {
        // Whole values print without decimals, so 30.0 gives "30". Other values use default-locale
        // formatting capped at two fraction digits, so 12.5 gives "12.5".
        if (Math.abs(normalPrice - (int) normalPrice) <= 0.001) {
            return String.valueOf((int) normalPrice);
        }
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(2);
        return format.format(normalPrice);
    }

    public String getShowPrice() {
        return this.showPrice;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return this.type;
    }

    public float getUnitPrice() {
        return this.unitPrice;
    }

    public String getMonthlyPriceText() {
        // Each part falls back on its own: activityPrice 60 with activityMonth 0 and normalMonth
        // 12 gives "5"; with normal price 30 over 12 months it gives "2.5".
        float price = activityPrice == 0 ? normalPrice : activityPrice;
        float month = activityMonth == 0 ? normalMonth : activityMonth;
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(1);
        return numberFormat.format(price / month);
    }

    public void setActivityMonth(int activityMonth) {
        this.activityMonth = activityMonth;
    }

    public void setActivityPrice(float activityPrice) {
        this.activityPrice = activityPrice;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Field order here defines the parcel layout that the Parcel constructor reads back.
        parcel.writeInt(this.order);
        parcel.writeFloat(this.normalPrice);
        parcel.writeInt(this.normalMonth);
        parcel.writeString(this.title);
        parcel.writeInt(this.type);
        parcel.writeFloat(this.activityPrice);
        parcel.writeInt(this.activityMonth);
        parcel.writeFloat(this.unitPrice);
        parcel.writeString(this.description);
        parcel.writeString(this.descriptionColor);
        parcel.writeString(this.showPrice);
    }

    public void setDescriptionColor(String descriptionColor) {
        this.descriptionColor = descriptionColor;
    }

    public void setNormalMonth(int normalMonth) {
        this.normalMonth = normalMonth;
    }
}
