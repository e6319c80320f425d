package com.melnoro.edbean.data;

import java.util.List;

public class HasTakenPoint {
    int hasToken;
    int taskType;

    public boolean isTokenTaken(){
        // Any positive value counts as taken. Zero and negatives do not.
        return hasToken > 0;
    }
    /**
     * Whether the entry of this task type is taken. The list comes in any order; the last entry of
     * the type decides, and a type with no entry is not taken.
     */
    public static boolean isTaken(List<HasTakenPoint> points, int taskType) {
        boolean taken = false;
        for (HasTakenPoint point : points) {
            if (point.getTaskType() == taskType) taken = point.isTokenTaken();
        }
        return taken;
    }

    public int getTaskType(){
        return taskType;
    }

    public void setHasToken(int hasToken) {
        this.hasToken = hasToken;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }
}
