/*
 * Declares two callbacks: one receives six int arrays, the other a String message.
 */
package com.melnoro.mindmaster.view.app_view.mine.task;

public interface FinishTaskListener {

    public void onFinishTaskData(int[] one, int[] two,
                                 int[] three, int[] four,
                                 int[] five, int[] six);

    public void onFinishTaskMessage(String message);
}
