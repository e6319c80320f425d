/*
 * A concrete LiveData that adds nothing; setValue and postValue stay protected.
 */
package com.example.livedata_bus;

import androidx.lifecycle.LiveData;

public class OriginLiveData<T> extends LiveData<T> {
    public OriginLiveData(T value) {
        super(value);
    }


    public OriginLiveData() {
        super();
    }
}
