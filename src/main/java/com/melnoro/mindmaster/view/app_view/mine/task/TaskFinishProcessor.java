/*
 * Declares an empty interface that types can only implement as a tag.
 */
package com.melnoro.mindmaster.view.app_view.mine.task;

public interface TaskFinishProcessor {
}
