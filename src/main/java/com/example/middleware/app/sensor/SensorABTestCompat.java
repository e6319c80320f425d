/*
 * Contract for the A/B test helper, together with the community text experiment key.
 */
package com.example.middleware.app.sensor;

import android.content.Context;

public interface SensorABTestCompat {

    String Community_Text = "community_text_type";

    void fetchAbTest();

    void startAbTest(Context context);
}
