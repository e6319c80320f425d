/*
 * Pairs a success flag with a message; both fields are package-private and have no getters.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter;

public class DeleteToRecycledEvent {
    boolean isSuccess;
    String msg;

    public DeleteToRecycledEvent(boolean success, String msg) {
        this.isSuccess = success;
        this.msg = msg;
    }
}
