/*
 * Names the three content-provider table paths for the start flag, the last pause time and the end
 * state; getAll returns them in declaration order.
 */
package com.melnoro.mindmaster.view.app_view.wondershare.point;

enum PointDataTable {
    APP_STARTED("app_started"),
    APP_PAUSED_TIME("app_paused_time"),
    APP_END_STATE("app_end_state"),;

    private String name;

    private PointDataTable(String name) {
        this.name = name;
    }

    public static PointDataTable[] getAll() {
        return new PointDataTable[]{APP_STARTED, APP_PAUSED_TIME, APP_END_STATE};
    }

    public String getName() {
        return name;
    }
}
