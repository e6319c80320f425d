/*
 * Plain event holders with public fields: an outline selection with a note flag, shape and
 * optional styled content, a follow update carrying an EDFollow and an int, and a coupon list
 * update.
 */
package com.melnoro.mindmaster.view.liveData_bus;

import android.text.SpannableStringBuilder;

import com.melnoro.edbean.data.Discount;
import com.melnoro.edbean.data.EDFollow;
import com.melnoro.edbean.edobject.EDMMShape;

import java.util.List;

public class LiveDataEvent {

    public static class OutlineSelectedEvent {
        public boolean isNote;

        public SpannableStringBuilder content;

        public EDMMShape selectedShape;

        /**
         * content stays null with this constructor.
         */
        public OutlineSelectedEvent(boolean isNote, EDMMShape selectedShape) {
            this.isNote = isNote;
            this.selectedShape = selectedShape;
        }

        public OutlineSelectedEvent(boolean isNote, EDMMShape selectedShape, SpannableStringBuilder content) {
            this.isNote = isNote;
            this.selectedShape = selectedShape;
            this.content = content;
        }
    }

    public static class UpdateFocusUserEvent {
        public EDFollow edFollow;
        public int isFollowOrFan;

        public UpdateFocusUserEvent(EDFollow edFollow, int isFollowOrFan) {
            this.edFollow = edFollow;
            this.isFollowOrFan = isFollowOrFan;
        }
    }
	
    /**
     * Has no constructor; discounts stays null and type stays 0 until assigned.
     */
    public static class CouponUpdateListEvent {
        public  List<Discount> discounts;
        public int type;
    }
}
