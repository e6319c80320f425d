/*
 * Values of funType, telling each edit adapter whether its button adds or removes.
 */
package com.melnoro.mindmaster.view.app_view.file.bubble;

//悬浮菜单栏编辑相关类型
public interface FunType {
    int ADD_NORMAL_MENU = 0;
    int ADD_AI_MENU = 1;
    int REMOVE_MENU = 2;
}
