/*
 * Holds result events for point operations: adding points, the overall point total, the list of
 * PointDetail records, and an exchange outcome. Each passes success and hasNetError up to
 * BaseEvent. Most payload fields are package-private with no getters, so only code in this package
 * reads them directly.
 */
package com.melnoro.edbean.event;

import com.melnoro.edbean.data.PointDetail;

import java.util.List;

public class EDPointEvent {


    public static class EDAddPointEvent extends BaseEvent{


        String type;
        long pointStorage;
        int point; //积分
        /**
         * Not set by the constructor, so it reads false until setHasCheckIn is called.
         */
        boolean hasCheckIn;


        public EDAddPointEvent(boolean success, boolean hasNetError, String type, long pointStorage, int point) {
            super(success, hasNetError);
            this.type = type;
            this.pointStorage = pointStorage;
            this.point = point;
        }

        public boolean isHasCheckIn() {
            return hasCheckIn;
        }

        public void setHasCheckIn(boolean hasCheckIn) {
            this.hasCheckIn = hasCheckIn;
        }
    }


    public static class EDObtainAllPointEvent extends BaseEvent {

        int point;

        public EDObtainAllPointEvent(boolean success, boolean hasNetError,int point) {
            super(success, hasNetError);
            this.point = point;
        }
    }


    public static class EDPointDetailEvent extends BaseEvent{

        List<PointDetail> list;

        public EDPointDetailEvent(boolean success, boolean hasNetError, List<PointDetail> list) {
            super(success, hasNetError);
            this.list = list;
        }
    }


    public static class EDPointExchangeEvent extends BaseEvent {
        String msg;

        /**
         * Leaves msg null; the three-argument form below is the one that carries a message.
         */
        public EDPointExchangeEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }

        public EDPointExchangeEvent(boolean success, boolean hasNetError, String msg) {
            super(success, hasNetError);
            this.msg = msg;
        }
    }
}
