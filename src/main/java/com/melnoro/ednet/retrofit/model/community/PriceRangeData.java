/*
 * Holds a price range and a decimal-place count, and renders each bound as text with a number
 * pattern built from those values. Gson fills the fields from min_price, max_price and
 * decimal_places. Because a private no-arg constructor exists, the field defaults 3, 20 and 1 stay
 * in place for any key absent from the JSON. Builder creates instances in code through the
 * setters.
 */
package com.melnoro.ednet.retrofit.model.community;

import com.melnoro.ednet.retrofit.model.BaseData;
import com.melnoro.util.StringUtils;
import com.google.gson.annotations.SerializedName;

public class PriceRangeData extends BaseData {

    @SerializedName(value = "min_price")
    private float minPrice = 3;

    @SerializedName(value = "max_price")
    private float maxPrice = 20;

    @SerializedName(value = "decimal_places")
    private int decimalPlaces = 1;


    public static Builder newBuilder() {
        return new Builder();
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    // Builds a "#...#.##" pattern sized to the integer part and decimal places
    private String getPriceStr(float target) {
        int intValue = (int) target;
        StringBuilder builder = new StringBuilder();
        builder.append("#");
        // Adds one '#' per integer digit: 12.5 gives intValue 12, then 1, then 0, so the integer
        // part becomes "##".
        while (true) {
            intValue = intValue / 10;
            if (intValue > 0) {
                builder.append("#");
            } else {
                break;
            }
        }
        builder.append(".");
        int decimalPlaces_ = decimalPlaces;
        // Adds decimalPlaces '#' after the point, and 0 or a negative count adds none, so with 1
        // the pattern "##." becomes "##.#".
        while (true) {
            if (decimalPlaces_ > 0) {
                builder.append("#");
            } else {
                break;
            }
            decimalPlaces_ = decimalPlaces_ - 1;
        }


        String s = StringUtils.newEnglishDecimalFormat(builder.toString()).format(target);

        // A trailing "." can appear when no fraction digits follow it, and it is cut off, so "3."
        // becomes "3"; 12.5 with one place returns "12.5".
        return s.endsWith(".") ? s.split("\\.")[0] : s;
    }


    public String getMaxPriceStr() {
        return getPriceStr(maxPrice);
    }

    public float getMinPrice() {
        return minPrice;
    }

    public String getMinPriceStr() {
        return getPriceStr(minPrice);
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public void setMaxPrice(float maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }

    private PriceRangeData() {
    }

    /**
     * Builder values start at 0, so any value not set on the builder arrives here as 0 rather than
     * as the field defaults 3, 20 and 1.
     */
    private PriceRangeData(Builder builder) {
        setMinPrice(builder.minPrice);
        setMaxPrice(builder.maxPrice);
        setDecimalPlaces(builder.decimalPlaces);
    }


    public static final class Builder {
        private float minPrice;
        private float maxPrice;
        private int decimalPlaces;

        private Builder() {
        }

        public Builder minPrice(float val) {
            minPrice = val;
            return this;
        }

        public Builder maxPrice(float val) {
            maxPrice = val;
            return this;
        }

        public Builder decimalPlaces(int val) {
            decimalPlaces = val;
            return this;
        }

        public PriceRangeData build() {
            return new PriceRangeData(this);
        }
    }
}
