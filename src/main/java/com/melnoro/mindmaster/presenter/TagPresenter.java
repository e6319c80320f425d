/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.melnoro.mindmaster.presenter;

public interface TagPresenter {
}
