/*
 * Runnable that passes its stored value to a BaseLiveData's setValue, on whichever thread runs it.
 */
package com.example.livedata_bus;

class SetValueTask implements Runnable {
    final BaseLiveData outer;
    final Object value;

    public SetValueTask(BaseLiveData outer, Object value) {
        this.outer = outer;
        this.value = value;
    }

    @Override
    public void run() {
        BaseLiveData.setValueFromRunnable(outer, value);
    }
}
