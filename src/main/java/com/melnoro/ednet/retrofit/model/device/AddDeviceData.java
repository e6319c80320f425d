/*
 * Wraps one public, mutable error string and has no other state.
 */
package com.melnoro.ednet.retrofit.model.device;

import java.io.Serializable;

public class AddDeviceData implements Serializable {

    public String error;
}
