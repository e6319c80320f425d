/*
 * Four int counters with no accessors, reachable only from within the package.
 */
package com.melnoro.ednet.retrofit.model.task;

import java.io.Serializable;

public class EveryDayData implements Serializable {
    int CLOCKIN;
    int WRITE;
    int VIEW5;
    int SHARE1;
}
