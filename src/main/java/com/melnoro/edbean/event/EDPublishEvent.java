/*
 * Bundles the result events for publishing work: publish info, storage path and signing fields, a
 * copy result with eTag and size, work ids, likes, lists of EDPublish items, and payment order
 * data. Every class passes success and hasNetError to BaseEvent and stores its remaining arguments
 * unchanged. Several classes offer more than one constructor, so which fields are null, 0 or false
 * shows which case built the event. Only EDObtainPublishPath, EDUpdatePublishEvent,
 * EDNetPublishEvent and EDNetUpdatePublishInfoEvent expose getters; the other payloads are
 * package-private.
 */
package com.melnoro.edbean.event;

import com.melnoro.edbean.data.EDPublish;

import java.util.List;

public class EDPublishEvent {

    public static class EDPublishInfoEvent extends BaseEvent {

        String title;
        String price;
        String description;
        /**
         * Kept as an int, and this class applies no range to it.
         */
        int allow_copy;
        List<String> tags;
        String url;
        String objStr;

        String exp;
        String sign;


        public EDPublishInfoEvent(boolean success, boolean hasNetError,String title, String price,
                                  String description, int allow_copy, List<String> tags, String url,String objStr,
                                  String exp, String sign) {
            super(success, hasNetError);
            this.title = title;
            this.price = price;
            this.description = description;
            this.allow_copy = allow_copy;
            // The tag list reference is stored without copying, so later edits to the caller's
            // list change this event too.
            this.tags = tags;
            this.url = url;
            this.objStr = objStr;
            this.exp = exp;
            this.sign = sign;
        }
    }

    /**
     * The two-argument constructor leaves every string null and exp at 0. That lets a reader tell
     * a bare success or failure from an event carrying the upload fields.
     */
    public static class EDObtainPublishPath extends BaseEvent {


        String host;
        String  id;
        /**
         * An int here, whereas EDUpdatePublishEvent keeps its exp as a String, so code shared
         * between the two must convert.
         */
        int exp;
        String policy;
        String sign;
        String path;
        String uri;



        public EDObtainPublishPath(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }

        public EDObtainPublishPath(boolean success, boolean hasNetError, String host, String id, int exp, String policy, String sign, String path, String uri) {
            super(success, hasNetError);
            this.host = host;
            this.id = id;
            this.exp = exp;
            this.policy = policy;
            this.sign = sign;
            this.path = path;
            this.uri = uri;
        }

        public String getHost() {
            return host;
        }

        public String getId() {
            return id;
        }

        public String getPath() {
            return path;
        }

        public String getPolicy() {
            return policy;
        }

        public String getSign() {
            return sign;
        }

        public String getUri() {
            return uri;
        }

        /**
         * Prints every field, including the inherited success and hasNetError, with strings in
         * single quotes. A null string prints as the text null inside quotes, so an instance built
         * with the two-argument constructor shows host='null' and exp=0.
         */
        @Override
        public String toString() {
            return "EDObtainPublishPath{" +
                    "success=" + success +
                    ", hasNetError=" + hasNetError +
                    ", host='" + host + '\'' +
                    ", id='" + id + '\'' +
                    ", exp=" + exp +
                    ", policy='" + policy + '\'' +
                    ", sign='" + sign + '\'' +
                    ", path='" + path + '\'' +
                    ", uri='" + uri + '\'' +
                    '}';
        }
    }

    /**
     * Has two shapes. The six-argument constructor fills lastModify, eTag and size and leaves
     * errorMsg null. The four-argument one fills errorMsg and leaves lastModify and eTag null and
     * size 0. obj is set in both, so the affected object is known even on failure.
     */
    public static class EDCopyToSelfEvent extends BaseEvent {
        String obj;
        String  errorMsg;
        String lastModify;
        String eTag;
        long size;

        public EDCopyToSelfEvent(boolean success, boolean hasNetError, String obj, String lastModify, String eTag,long size) {
            super(success, hasNetError);
            this.obj = obj;
            this.lastModify = lastModify;
            this.eTag = eTag;
            this.size = size;
        }


        public EDCopyToSelfEvent(boolean success, boolean hasNetError, String obj, String errorMsg) {
            super(success, hasNetError);
            this.obj = obj;
            this.errorMsg = errorMsg;
        }
    }


    /**
     * Has the same field layout as EDObtainPublishPath, but names its id field svgId and keeps exp
     * as a String. It has only the full constructor, so each field is whatever the caller passed,
     * null included.
     */
    public static class EDUpdatePublishEvent extends BaseEvent{
        String host;
        String  svgId;
        String exp;
        String policy;
        String sign;
        String path;
        String uri;


        public EDUpdatePublishEvent(boolean success, boolean hasNetError, String host, String svgId, String exp, String policy, String sign, String path, String uri) {
            super(success, hasNetError);
            this.host = host;
            this.svgId = svgId;
            this.exp = exp;
            this.policy = policy;
            this.sign = sign;
            this.path = path;
            this.uri = uri;
        }


        public String getHost() {
            return host;
        }

        public String getPath() {
            return path;
        }

        public String getPolicy() {
            return policy;
        }

        public String getSign() {
            return sign;
        }

        public String getSvgId() {
            return svgId;
        }

        public String getUri() {
            return uri;
        }

        /**
         * Same layout as EDObtainPublishPath.toString, except that exp is quoted here because it
         * is a String; a null exp prints as exp='null'.
         */
        @Override
        public String toString() {
            return "EDUpdatePublishEvent{" +
                    "success=" + success +
                    ", hasNetError=" + hasNetError +
                    ", host='" + host + '\'' +
                    ", svgId='" + svgId + '\'' +
                    ", exp='" + exp + '\'' +
                    ", policy='" + policy + '\'' +
                    ", sign='" + sign + '\'' +
                    ", path='" + path + '\'' +
                    ", uri='" + uri + '\'' +
                    '}';
        }
    }


    /**
     * Both constructors require workId, so it is present on failure as well; errorMsg is null
     * unless the four-argument form is used.
     */
    public static class EDNetPublishEvent extends BaseEvent {
        int workId;
        String errorMsg;

        public EDNetPublishEvent(boolean success, boolean hasNetError, int workId) {
            super(success, hasNetError);
            this.workId = workId;
        }

        public EDNetPublishEvent(boolean success, boolean hasNetError, int workId,String errorMsg) {
            super(success, hasNetError);
            this.workId = workId;
            this.errorMsg = errorMsg;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public int getWorkId() {
            return workId;
        }
    }


    public static class EDNetUpdatePublishInfoEvent extends BaseEvent {
        /**
         * Stays null with the two-argument constructor and is set only by the three-argument one.
         */
        String errorMsg;

        public EDNetUpdatePublishInfoEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }

        public EDNetUpdatePublishInfoEvent(boolean success, boolean hasNetError, String errorMsg) {
            super(success, hasNetError);
            this.errorMsg = errorMsg;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }


    public static class EDDeletePublishEvent extends BaseEvent {

        public EDDeletePublishEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }
    }


    public static class EDObtainPublishEvent extends BaseEvent {
        List<EDPublish> publishes;

        public EDObtainPublishEvent(boolean success, boolean hasNetError, List<EDPublish> publishes) {
            super(success, hasNetError);
            this.publishes = publishes;
        }
    }

    public static class EDReportPublishEvent extends BaseEvent {

        public EDReportPublishEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }
    }


    /**
     * 点赞发布
     * */
    public static class EDLikePublishEvent extends BaseEvent {

        /**
         * workId, type and ope are stored exactly as passed; ope is an int with no range check
         * here.
         */
        int workId;
        String type;
        int ope;

        public EDLikePublishEvent(boolean success, boolean hasNetError, int workId, String type,int ope) {
            super(success, hasNetError);
            this.workId = workId;
            this.type = type;
            this.ope = ope;
        }
    }

    /**
     * Keeps the type string next to the list it arrived with; the list reference is stored without
     * copying.
     */
    public static class EDObtainLikePublishEvent extends BaseEvent {
        List<EDPublish> publishes;
        String type;

        public EDObtainLikePublishEvent(boolean success, boolean hasNetError, List<EDPublish> publishes,String type) {
            super(success, hasNetError);
            this.publishes = publishes;
            this.type = type;
        }
    }

    public static class EDObtainBoughtEvent extends BaseEvent {
        List<EDPublish> publishes;

        public EDObtainBoughtEvent(boolean success, boolean hasNetError, List<EDPublish> publishes) {
            super(success, hasNetError);
            this.publishes = publishes;
        }
    }

    /**
     * Has three constructors. One fills appId, partnerId, prePayId, nonCeStr, timestamp,
     * packageStr and sign, and leaves orderInfo null. One fills only orderInfo and leaves those
     * seven null. The two-argument one fills nothing.
     */
    public static class EDOrderEvent extends  BaseEvent{

        /**
         * Set by both payload constructors but left null by the two-argument one, so a null
         * payment marks an event that carries no order data.
         */
        String payment;
        String orderInfo;

        String appId;
        String partnerId;
        String prePayId;
        String nonCeStr;
        String timestamp;
        String packageStr;
        String sign;


        /** 微信订单  */
        public EDOrderEvent(boolean success, boolean hasNetError, String payment, String appId, String partnerId, String prePayId,String nonCeStr, String timestamp, String packageStr, String sign) {
            super(success, hasNetError);
            this.payment = payment;
            this.appId = appId;
            this.partnerId = partnerId;
            this.prePayId = prePayId;
            this.nonCeStr = nonCeStr;
            this.timestamp = timestamp;
            this.packageStr = packageStr;
            this.sign = sign;
        }

        /** 支付宝订单  */
        public EDOrderEvent(boolean success, boolean hasNetError, String payment, String orderInfo) {
            super(success, hasNetError);
            this.payment = payment;
            this.orderInfo = orderInfo;
        }

        /**
         * Leaves payment and every order field null, so only success and hasNetError reach the
         * listener.
         */
        public EDOrderEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }
    }
}
