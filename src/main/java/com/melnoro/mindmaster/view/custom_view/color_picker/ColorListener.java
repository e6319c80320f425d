/*
 * Callback that receives a selected color as a packed int.
 */
package com.melnoro.mindmaster.view.custom_view.color_picker;

/**
 * 颜色选中回调监听
 */
public interface ColorListener {

    void onColorSelected(int selectColor);
}
