// Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android), which no Maven registry reachable here serves.
// Nothing is tracked or sent; with no Adjust backend no adid ever arrives.
package com.adjust.sdk;

import android.content.Context;

import java.util.List;

public class AdjustConfig {
    public AdjustConfig(Context context, String appToken, String environment) {
    }

    public void setUrlStrategy(List<String> domains, boolean useSubdomains, boolean isDataResidency) {
    }

    public void setLogLevel(LogLevel logLevel) {
    }
}
