/*
 * Groups result events for membership, discounts, activities, purchases, price lookups and
 * recognition limits as static nested classes. Each one extends BaseEvent and forwards its success
 * and misCancel flags to the base constructor. Payload fields are set only by constructors; where
 * a class has several, the shorter ones leave the other fields null, 0 or false. Many fields are
 * package-private without getters, so code outside this package cannot read them.
 * PurchaseMemberEvent is the most involved type: its overloads differ only in how many String
 * arguments they take, and each fills a different subset of its fields.
 */
package com.melnoro.edbean.event;

import com.melnoro.edbean.data.Discount;
import com.melnoro.edbean.data.EDActivities;

import java.util.List;

/**
 * Has no members of its own; it only namespaces the static nested event types.
 */
public class ESubscription {

    public static class EDActivitiesEvent extends BaseEvent {

        List<EDActivities> activities;

        public EDActivitiesEvent(boolean success, boolean misCancel, List<EDActivities> activities) {
            super(success, misCancel);
            this.activities = activities;
        }

        /**
         * Raw List return whose elements are EDActivities, so callers must cast.
         */
        public List getActivities() {
            return activities;
        }
    }

    /**
     * The two-flag constructor leaves hasActivity false and msgType and msgPrice 0. Through these
     * getters that looks the same as a full reply saying there is no activity at price 0.
     */
    public static class EDLastActivitiesEvent extends BaseEvent {
        boolean hasActivity;
        int msgType;
        int msgPrice;

        public EDLastActivitiesEvent(boolean success, boolean misCancel) {
            super(success, misCancel);
        }

        public int getMsgPrice() {
            return msgPrice;
        }

        public int getMsgType() {
            return msgType;
        }

        public boolean getHasActivity() {
            return hasActivity;
        }

        public EDLastActivitiesEvent(boolean success, boolean misCancel, boolean hasActivity, int msgType, int msgPrice) {
            super(success, misCancel);
            this.hasActivity = hasActivity;
            this.msgType = msgType;
            this.msgPrice = msgPrice;
        }
    }

    /**
     * frequency stays 0 when the three-argument constructor is used. Neither discounts nor
     * frequency has a getter.
     */
    public static class EDDiscountActivityEvent extends BaseEvent {

        List<Discount> discounts;
        int frequency;

        public EDDiscountActivityEvent(boolean success, boolean misCancel, List<Discount> discounts) {
            super(success, misCancel);
            this.discounts = discounts;
        }

        public EDDiscountActivityEvent(boolean success, boolean misCancel, List<Discount> discounts, int frequency) {
            super(success, misCancel);
            this.discounts = discounts;
            this.frequency = frequency;
        }
    }

    /**
     * Same payload as EDSendDiscountEvent but with no getter, so the list is readable only inside
     * this package.
     */
    public static class EDDiscountEvent extends BaseEvent {
        List<Discount> discounts;

        public EDDiscountEvent(boolean success, boolean misCancel, List<Discount> discounts) {
            super(success, misCancel);
            this.discounts = discounts;
        }


    }

    public static class EDSendDiscountEvent extends BaseEvent {
        List<Discount> discounts;

        public EDSendDiscountEvent(boolean success, boolean misCancel, List<Discount> discounts) {
            super(success, misCancel);
            this.discounts = discounts;
        }

        /**
         * Raw List return whose elements are Discount, so callers must cast.
         */
        public List getDiscounts() {
            return discounts;
        }
    }


    public static class EDReceiveDiscountEvent extends BaseEvent {
        public EDReceiveDiscountEvent(boolean success, boolean misCancel) {
            super(success, misCancel);
        }
    }

    /**
     * msg and cardMsg are kept as given, with no getters.
     */
    public static class EDExchangeCardEvent extends BaseEvent {

        String msg;
        String cardMsg;

        public EDExchangeCardEvent(boolean success, boolean misCancel, String msg, String cardMsg) {
            super(success, misCancel);
            this.msg = msg;
            this.cardMsg = cardMsg;
        }


    }

    /**
     * pdf_limit and ocr_limit are private with no getters, so nothing outside this class can read
     * them. The two-flag constructor leaves both 0.
     */
    public static class ObtainRecognizeLimitEvent extends BaseEvent  {


        private int pdf_limit;
        private int ocr_limit;

        public ObtainRecognizeLimitEvent(boolean success, boolean misCancel) {
            super(success, misCancel);
        }

        public ObtainRecognizeLimitEvent(boolean success, boolean misCancel, int pdf_limit, int ocr_limit) {
            super(success, misCancel);
            this.pdf_limit = pdf_limit;
            this.ocr_limit = ocr_limit;
        }


    }

    public static class UploadRecognizeLimitEvent extends BaseEvent  {
        public UploadRecognizeLimitEvent(boolean success, boolean misCancel) {
            super(success, misCancel);
        }
    }

    /**
     * price and discount are floats. Only price and type have getters, and description and
     * discount are package-private.
     */
    public static class RealPriceEvent extends BaseEvent {
        float price;
        float discount;
        String description;
        int type;

        public RealPriceEvent(boolean success, boolean misCancel, float price, float discount, String description, int type) {
            super(success, misCancel);
            this.price = price;
            this.discount = discount;
            this.description = description;
            this.type = type;
        }

        public float getPrice() {
            return price;
        }

        public int getType() {
            return type;
        }

        /**
         * Leaves price at 0.0f, type at 0 and description null, so getPrice and getType return
         * zeros on this path.
         */
        public RealPriceEvent(boolean success, boolean misCancel) {
            super(success, misCancel);
        }
    }

    public static class BindDiscount extends BaseEvent {
        public BindDiscount(boolean success, boolean misCancel) {
            super(success, misCancel);
        }


    }

    /**
     * Holds the ids as a List of String with no getter.
     */
    public static class EDPurchaseIdEvent extends BaseEvent {

        List<String> ids;

        public EDPurchaseIdEvent(boolean success, boolean misCancel, List<String> ids) {
            super(success, misCancel);
            this.ids = ids;
        }

    }

    public static class EDPurchaseStateEvent extends BaseEvent {

        String msg;

        public EDPurchaseStateEvent(boolean success, boolean misCancel, String msg) {
            super(success, misCancel);
            this.msg = msg;
        }

    }

    /**
     * end is kept as the String passed in, without parsing. isMember and end have no getters.
     */
    public static class SubscriptionEvent extends BaseEvent {

        boolean isMember;
        String end;

        public SubscriptionEvent(boolean success, boolean misCancel, boolean isMember, String end) {
            super(success, misCancel);
            this.isMember = isMember;
            this.end = end;
        }

    }

    /**
     * 订阅价格
     */
    public static class SubscriptionPriceEvent extends BaseEvent {

        /**
         * Both values are kept as Strings exactly as passed, with no getters.
         */
        String mobile;
        String all;

        public SubscriptionPriceEvent(boolean success, boolean misCancel, String mobile, String all) {
            super(success, misCancel);
            this.mobile = mobile;
            this.all = all;
        }
    }

    /**
     * 购买会员
     */
    public static class PurchaseMemberEvent extends BaseEvent {

        /**
         * payment, orderInfo and orderId are set by the shorter overloads. appId through sign form
         * a second group, set only by the ten- and eleven-argument forms. msg is set only by the
         * three-argument form.
         */
        String payment;
        String orderInfo;
        String orderId;

        String appId;
        String partnerId;
        String prePayId;
        String nonCeStr;
        String timestamp;
        String packageStr;
        String sign;

        String msg;

        public PurchaseMemberEvent(boolean success, boolean misCancel) {
            super(success, misCancel);
        }

        public String getMsg() {
            return msg;
        }

        public String getNonCeStr() {
            return nonCeStr;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderInfo() {
            return orderInfo;
        }

        public String getPackageStr() {
            return packageStr;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPayment() {
            return payment;
        }

        public String getPrePayId() {
            return prePayId;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }

        /**
         * Five arguments: sets payment, orderInfo and orderId; the second group and msg stay null.
         */
        public PurchaseMemberEvent(boolean success, boolean misCancel, String payment, String orderInfo, String orderId) {
            super(success, misCancel);
            this.payment = payment;
            this.orderInfo = orderInfo;
            this.orderId = orderId;
        }

        /**
         * Eleven arguments: sets payment, the second group and orderId, leaving orderInfo and msg
         * null. appId is stored but has no getter.
         */
        public PurchaseMemberEvent(boolean success, boolean misCancel, String payment, String appId, String partnerId,
                                   String prePayId, String nonCeStr, String timestamp, String packageStr, String sign, String orderId) {
            super(success, misCancel);
            this.payment = payment;
            this.appId = appId;
            this.partnerId = partnerId;
            this.prePayId = prePayId;
            this.nonCeStr = nonCeStr;
            this.timestamp = timestamp;
            this.packageStr = packageStr;
            this.sign = sign;
            this.orderId = orderId;
        }

        /**
         * A lone String after the two flags lands in msg, not payment, so getPayment returns null
         * for an event built this way.
         */
        public PurchaseMemberEvent(boolean success, boolean misCancel, String msg) {
            super(success, misCancel);
            this.msg = msg;
        }

        /**
         * Four arguments: sets payment and orderInfo only; orderId and the second group stay null.
         */
        public PurchaseMemberEvent(boolean success, boolean misCancel, String payment, String orderInfo) {
            super(success, misCancel);
            this.payment = payment;
            this.orderInfo = orderInfo;
        }

        /**
         * Same as the eleven-argument form except that orderId is not set and stays null.
         */
        public PurchaseMemberEvent(boolean success, boolean misCancel, String payment, String appId, String partnerId,
                                   String prePayId, String nonCeStr, String timestamp, String packageStr, String sign) {
            super(success, misCancel);
            this.payment = payment;
            this.appId = appId;
            this.partnerId = partnerId;
            this.prePayId = prePayId;
            this.nonCeStr = nonCeStr;
            this.timestamp = timestamp;
            this.packageStr = packageStr;
            this.sign = sign;
        }
    }

    /**
     * The three mobile strings have no getters; the two-flag constructor leaves all three null.
     */
    public static class SubscriptionActivityEvent extends BaseEvent {

        String mobileIcon;
        String mobileCover;
        String mobileActivityUrl;

        public SubscriptionActivityEvent(boolean success, boolean misCancel) {
            super(success, misCancel);
        }

        public SubscriptionActivityEvent(boolean success, boolean misCancel, String mobileIcon, String mobileCover, String mobileActivityUrl) {
            super(success, misCancel);
            this.mobileIcon = mobileIcon;
            this.mobileCover = mobileCover;
            this.mobileActivityUrl = mobileActivityUrl;
        }
    }

    /**
     * msg and isGif are stored as given, with no getters.
     */
    public static class SubscriptionActivityGlobalEvent extends BaseEvent {

        String msg;
        boolean isGif;

        public SubscriptionActivityGlobalEvent(boolean success, boolean misCancel, String msg, boolean isGif) {
            super(success, misCancel);
            this.msg = msg;
            this.isGif = isGif;
        }

    }
}
