/*
 * Carries tag lookup results as lists of strings, with one event class per lookup, and each class
 * passes success and hasNetError to BaseEvent.
 */
package com.melnoro.edbean.event;

import java.util.List;

public class EDTag {
    /**
     * 获得热门标签
     * */
    public static class EDObtainHotTagEvent extends BaseEvent {

        /**
         * Typed as List and stored as the caller passes it, without copying.
         */
        List<String> stringVector;

        public EDObtainHotTagEvent(boolean success, boolean hasNetError, List<String> stringVector) {
            super(success, hasNetError);
            this.stringVector = stringVector;
        }
    }


    /**
     * 获得标签推荐
     * */
    public static class EDObtainTagSuggestionEvent extends BaseEvent {

        /**
         * Package-private with no getter, so only code in this package reads the suggestion list
         * directly.
         */
        List<String> strings;

        public EDObtainTagSuggestionEvent(boolean success, boolean hasNetError, List<String> strings) {
            super(success, hasNetError);
            this.strings = strings;
        }
    }


}
