/*
 * Empty interface that declares no methods.
 */
package com.melnoro.mindmaster.presenter;

public interface RequestPresenter {
}
