/*
 * Holds an empty marker interface, UNetModel, that declares no methods.
 */
package com.melnoro.mindmaster.global.account;

public class Contract {

    public interface UNetModel {
    }

}
