/*
 * Presenter marker interface; it declares no methods to implement.
 */
package com.melnoro.mindmaster.biz.base;

public interface IPresenter {
}
