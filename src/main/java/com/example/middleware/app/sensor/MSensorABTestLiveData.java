/*
 * A LiveData whose getValue always returns 1, whatever value was set and whatever MSensorABTest it
 * holds.
 */
package com.example.middleware.app.sensor;

import androidx.lifecycle.LiveData;

class MSensorABTestLiveData extends LiveData<Integer> {
    final MSensorABTest outer;

    public MSensorABTestLiveData(MSensorABTest sensorABTest) {
        this.outer = sensorABTest;
    }

    @Override
    public Integer getValue() {
        return 1;
    }

}
