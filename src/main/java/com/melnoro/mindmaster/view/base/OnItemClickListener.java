/*
 * Callback that receives the clicked item, typed as T.
 */
package com.melnoro.mindmaster.view.base;

public interface OnItemClickListener<T> {
    void onItemClick(T item);
}
