/*
 * Carries the outcome that the result events extending it share: whether the operation succeeded,
 * whether it failed on the network, and an error message. hasNetError has no setter, so it keeps
 * its constructed value.
 */
package com.melnoro.edbean.event;

public class BaseEvent {
    /**
     * Starts as an empty string, and only the three-argument constructor or setErrorMessage
     * replaces it.
     */
    String errorMessage = "";
    boolean success;
    boolean hasNetError;

    public BaseEvent(boolean success, boolean hasNetError) {
        this.success = success;
        this.hasNetError = hasNetError;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isHasNetError() {
        return hasNetError;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public BaseEvent(boolean success, boolean hasNetError, String message) {
        this.success = success;
        this.hasNetError = hasNetError;
        this.errorMessage = message;
    }
}
