// Stand-in for the Adjust OAID plugin (com.adjust.sdk:adjust-android-oaid), which no Maven registry reachable here serves.
// No OAID is read.
package com.adjust.sdk.oaid;

import android.content.Context;

public class AdjustOaid {
    private AdjustOaid() {
    }

    public static void readOaid(Context context) {
    }
}
