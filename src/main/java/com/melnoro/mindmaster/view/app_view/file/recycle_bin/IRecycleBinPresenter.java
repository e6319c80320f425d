/*
 * Declares an empty interface that has no members to implement.
 */
package com.melnoro.mindmaster.view.app_view.file.recycle_bin;

public interface IRecycleBinPresenter {

}
