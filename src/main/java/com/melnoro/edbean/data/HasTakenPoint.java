package com.melnoro.edbean.data;

public class HasTakenPoint {
    int hasToken;
    int taskType;

    public boolean isTokenTaken(){
        // Any positive value counts as taken. Zero and negatives do not.
        return hasToken > 0;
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
