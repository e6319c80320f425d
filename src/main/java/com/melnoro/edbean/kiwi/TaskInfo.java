/*
 * Holds task data: dependIDs, startDate and finishDate, duration, unit, percent, progress, prior,
 * a res string and three flags. Long, Integer and Float members fall back to -1L, -1 and -1.0F
 * through the plain getters when null, and the flags fall back to false; _get accessors return the
 * nullable value unchanged. dependIDs is a primitive long array kept and returned by reference.
 */
package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

public class TaskInfo extends KiwiBaseObject {
    /**
     * IDs held as a primitive long array, so an entry cannot be unset; the array as a whole may be
     * null, and nothing here checks for duplicates.
     */
    public long[] dependIDs;

    /**
     * Nothing here ties duration to startDate and finishDate; each is set and read on its own.
     */
    public Long duration;

    public Long finishDate;

    public Boolean isMileStone;

    public Boolean isTaskCreated;

    public Boolean isToggler;

    public Float percent;

    public Integer prior;

    public Integer progress;

    public String res;

    public Long startDate;

    public Long unit;

    public final Long _getDuration() {
        return this.duration;
    }

    public final Long _getFinishDate() {
        return this.finishDate;
    }

    public final Boolean _getIsMileStone() {
        return this.isMileStone;
    }

    public final Boolean _getIsTaskCreated() {
        return this.isTaskCreated;
    }

    public final Boolean _getIsToggler() {
        return this.isToggler;
    }

    public final Float _getPercent() {
        return this.percent;
    }

    public final Integer _getPrior() {
        return this.prior;
    }

    public final Integer _getProgress() {
        return this.progress;
    }

    public final Long _getStartDate() {
        return this.startDate;
    }

    public final Long _getUnit() {
        return this.unit;
    }

    public final long[] getDependIDs() {
        return this.dependIDs;
    }

    public final long getDuration() {
        return this.duration != null ? this.duration : -1L;
    }

    public final long getFinishDate() {
        return this.finishDate != null ? this.finishDate : -1L;
    }

    public final boolean getIsMileStone() {
        return this.isMileStone != null ? this.isMileStone : false;
    }

    public final boolean getIsTaskCreated() {
        return this.isTaskCreated != null ? this.isTaskCreated : false;
    }

    public final boolean getIsToggler() {
        return this.isToggler != null ? this.isToggler : false;
    }

    /**
     * Neither this getter nor getProgress clamps or converts; an unset percent reads as -1.0F and
     * an unset progress as -1.
     */
    public final float getPercent() {
        return this.percent != null ? this.percent : -1.0F;
    }

    public final int getPrior() {
        return this.prior != null ? this.prior : -1;
    }

    public final int getProgress() {
        return this.progress != null ? this.progress : -1;
    }

    public final String getRes() {
        return this.res;
    }

    /**
     * Returns -1L when startDate is null; since -1L is also a storable long, test _getStartDate
     * for null to know whether a date was set.
     */
    public final long getStartDate() {
        return this.startDate != null ? this.startDate : -1L;
    }

    public final long getUnit() {
        return this.unit != null ? this.unit : -1L;
    }

    public final void setDependIDs(long[] value) {
        this.dependIDs = value;
    }

    public final void setDuration(long value) {
        this.duration = value;
    }

    public final void setFinishDate(long value) {
        this.finishDate = value;
    }

    public final void setIsMileStone(boolean value) {
        this.isMileStone = value;
    }

    public final void setIsTaskCreated(boolean value) {
        this.isTaskCreated = value;
    }

    public final void setIsToggler(boolean value) {
        this.isToggler = value;
    }

    public final void setPercent(float value) {
        this.percent = value;
    }

    public final void setPrior(int value) {
        this.prior = value;
    }

    public final void setProgress(int value) {
        this.progress = value;
    }

    public final void setRes(String value) {
        this.res = value;
    }

    public final void setStartDate(long value) {
        this.startDate = value;
    }

    public final void setUnit(long value) {
        this.unit = value;
    }
}
