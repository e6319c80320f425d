/*
 * Holds two ints, a taken flag and a task type, both returned unchanged.
 */
package com.melnoro.ednet.retrofit.model.task;

import java.io.Serializable;

public class HasTakenPointData implements Serializable {
    int has_taken;
    int task_type;

    public int getHas_taken() {
        return has_taken;
    }

    public int getTask_type() {
        return task_type;
    }
}
