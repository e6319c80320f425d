/*
 * Defines one event type that carries success and network-error flags plus an HTML string.
 */
package com.melnoro.edbean.event;

public class WonderEvent {

    public static class NPSHtmlEvent extends BaseEvent {
        String html;
        public NPSHtmlEvent(boolean isSuccess, boolean hasNetError,String html) {
            super(isSuccess, hasNetError);
            this.html=html;
        }
    }


}
