/*
 * Grid column count for community lists: 3 on tablets, otherwise 2.
 */
package com.melnoro.mindmaster.view.app_view.community;

import com.melnoro.util.Device;

public class CommunityConfig {
    public static int getGridSpanCount() {
        return Device.getInstance().isTablet() ? 3 : 2;
    }
}
