/*
 * Callback that receives a selected color as a String.
 */
package com.melnoro.mindmaster.view.app_view.show_file.common;

public interface ColorSelectedListener {

    void onColorSelected(String color);

}
