/*
 * Declares no methods, so implementing it adds no obligations; WSPresenterImpl does.
 */
package com.melnoro.mindmaster.global.account;

public interface WSPresenter {


}
