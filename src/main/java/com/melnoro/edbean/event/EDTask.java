/*
 * Defines result events for daily check-in, point tasks, point totals and details, exchange goods
 * and exchanges, and task clearing. Each class passes success and hasNetError to BaseEvent and
 * keeps its payload as given, without copying lists or arrays. EDFinishJobListEvent is the one
 * class that builds its own default data: its short constructor allocates zero-filled arrays.
 */
package com.melnoro.edbean.event;

import com.melnoro.edbean.data.GoodsDetail;
import com.melnoro.edbean.data.HasTakenPoint;
import com.melnoro.edbean.data.PointDetail;

import java.util.List;

public class EDTask {

    /**
     * 每日签到
     * */
    public static class EDCheckInEvent extends BaseEvent{

        /**
         * Both constructors set msg, but only the four-argument one sets title, which stays null
         * otherwise.
         */
        String msg;
        String title;

        public EDCheckInEvent(boolean success, boolean hasNetError, String msg) {
            super(success, hasNetError);
            this.msg = msg;
        }

        /**
         * Takes title before msg, the reverse of the field order, so callers must pass the
         * arguments in this order.
         */
        public EDCheckInEvent(boolean success, boolean hasNetError,String title, String msg) {
            super(success, hasNetError);
            this.msg = msg;
            this.title = title;
        }


        public String getMsg() {
            return msg;
        }


        public String getTitle() {
            return title;
        }
    }

    /**
     * 领取积分
     */
    public static class EDFinishJobEvent extends BaseEvent{

        String taskString;


        public EDFinishJobEvent(boolean success, boolean hasNetError, String taskString) {
            super(success, hasNetError);
            this.taskString = taskString;
        }

        public String getTaskString() {
            return taskString;
        }
    }

    public static class EDCheckWeekListEvent extends BaseEvent{
        /**
         * getWeekCheckIn returns this array by reference, so writes to the returned array change
         * the event; its length is whatever the caller supplied.
         */
        int[] weekCheckIn;

        public EDCheckWeekListEvent(boolean success, boolean hasNetError, int[] weekCheckIn) {
            super(success, hasNetError);
            this.weekCheckIn = weekCheckIn;
        }

        public int[] getWeekCheckIn() {
            return weekCheckIn;
        }
    }


    public static class EDFinishJobListEvent extends BaseEvent{



        int[] everydayArr;
        int[] newUserArr;
        int[] advanceArr;
        int[] fissionArr1;
        int[] fissionArr2;
        int[] fissionArr3;
        String taskString;


        /**
         * Gives each array a fixed length with every entry 0: four for everydayArr and newUserArr,
         * two for advanceArr, and one for each fission array. taskString is left null. An event
         * built here allows everydayArr[3], but the full constructor accepts any arrays, null or
         * shorter ones included, so these lengths hold only for this constructor.
         */
        public EDFinishJobListEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
            this.everydayArr = new int[4];
            this.newUserArr = new int[4];
            this.advanceArr = new int[2];
            this.fissionArr1 = new int[1];
            this.fissionArr2 = new int[1];
            this.fissionArr3 = new int[1];
        }

        /**
         * Stores each array reference and taskString with no length check and no copy.
         */
        public EDFinishJobListEvent(boolean success, boolean hasNetError,
                                    int[] everydayArr,
                                    int[] newUserArr,
                                    int[] advanceArr,
                                    int[] fissionArr1,
                                    int[] fissionArr2,
                                    int[] fissionArr3,
                                    String taskString) {
            super(success, hasNetError);
            this.everydayArr = everydayArr;
            this.newUserArr = newUserArr;
            this.advanceArr = advanceArr;
            this.fissionArr1 = fissionArr1;
            this.fissionArr2 = fissionArr2;
            this.fissionArr3 = fissionArr3;
            this.taskString = taskString;
        }

        public int[] getAdvanceArr() {
            return advanceArr;
        }

        public int[] getEverydayArr() {
            return everydayArr;
        }

        public int[] getFissionArr1() {
            return fissionArr1;
        }

        public int[] getFissionArr2() {
            return fissionArr2;
        }

        public int[] getFissionArr3() {
            return fissionArr3;
        }

        public int[] getNewUserArr() {
            return newUserArr;
        }

        public String getTaskString() {
            return taskString;
        }
    }


    /**
     * 获得总的积分
     */
    public static class EDAllPointEvent extends BaseEvent{
        int point;

        public EDAllPointEvent(boolean success, boolean hasNetError,int point) {
            super(success, hasNetError);
            this.point = point;
        }


        public int getPoint() {
            return point;
        }
    }

    /**
     * 积分详情
     */
    public static class EDPointDetailEvent extends BaseEvent{
        /**
         * Shares its simple name with EDPointEvent.EDPointDetailEvent, so code using both must
         * qualify them by outer class. It has no getter, so details is read only from this
         * package.
         */
        List<PointDetail> details;

        public EDPointDetailEvent(boolean success, boolean hasNetError, List<PointDetail> details) {
            super(success, hasNetError);
            this.details = details;
        }
    }


    /**
     * 积分中心
     */
    public static class EDExchangeCenterEvent extends BaseEvent{
        List<GoodsDetail> list;

        public EDExchangeCenterEvent(boolean success, boolean hasNetError,List<GoodsDetail> list) {
            super(success, hasNetError);
            this.list = list;
        }

        /**
         * Returns the raw List type, so elements arrive as Object and callers cast them to
         * GoodsDetail.
         */
        public List getList() {
            return list;
        }
    }


    /**
     * 积分兑换
     * */
    public static class EDExchangeEvent extends BaseEvent {

        public EDExchangeEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }
    }



    /**
     * 领取过的积分任务
     * */
    public static class EDHasTakenPointEvent extends BaseEvent{

        List<HasTakenPoint> hasTakenPoints;

        public EDHasTakenPointEvent(boolean success, boolean hasNetError, List<HasTakenPoint> hasTakenPoints) {
            super(success, hasNetError);
            this.hasTakenPoints = hasTakenPoints;
        }

        /**
         * Returns the raw List type, so elements need a cast to HasTakenPoint.
         */
        public List getHasTakenPoints() {
            return hasTakenPoints;
        }
    }

    public static class EDFinishJobPointEvent extends BaseEvent{

        public EDFinishJobPointEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }
    }

    public static class EDClearTaskEvent extends BaseEvent{

        public EDClearTaskEvent(boolean success, boolean hasNetError) {
            super(success, hasNetError);
        }
    }
}
