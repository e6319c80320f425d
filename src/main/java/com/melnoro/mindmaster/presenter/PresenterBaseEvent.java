/*
 * Base result holding a success flag and an error message. The no-argument constructor leaves them
 * false and null.
 */
package com.melnoro.mindmaster.presenter;

public class PresenterBaseEvent {

    public String errorMsg;
    public boolean isSuccess;

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public PresenterBaseEvent() {
    }

    public PresenterBaseEvent(boolean isSuccess, String errorMsg) {
        this.isSuccess = isSuccess;
        this.errorMsg = errorMsg;
    }
}
