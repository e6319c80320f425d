/*
 * Builds a task description from a label and an icon resource id, using the deprecated
 * constructor.
 */
package com.melnoro.mindmaster.view.base;

import android.app.ActivityManager;

public abstract class TaskDescriptionFactory
{
    public static ActivityManager.TaskDescription createTaskDescription(String label, int icon)
    {
        //noinspection deprecation
        return new ActivityManager.TaskDescription(label, icon);
    }
}
