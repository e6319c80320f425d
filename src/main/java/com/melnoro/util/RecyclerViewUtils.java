/*
 * Walks a view tree depth first and gives every RecyclerView it meets a SafeDefaultItemAnimator,
 * replacing whatever animator it had. configureRecyclerViews recurses through ViewGroup children
 * and hands each RecyclerView to setSafeItemAnimator. It does not descend into a RecyclerView's
 * own children.
 */
package com.melnoro.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView工具类
 * 用于统一处理RecyclerView的安全配置
 */
public class RecyclerViewUtils {

    /**
     * 为RecyclerView设置安全的ItemAnimator
     *
     * @param recyclerView 目标RecyclerView
     */
    public static void setSafeItemAnimator(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.setItemAnimator(new SafeDefaultItemAnimator());
        }
    }

    /**
     * 为页面中的所有RecyclerView设置安全的ItemAnimator
     * 递归查找页面中的所有RecyclerView并设置
     *
     * @param rootView 根视图
     */
    public static void configureRecyclerViews(View rootView) {
        if (rootView == null) {
            return;
        }

        try {
            // Each call has its own try, so a failure inside one child's subtree is caught there,
            // and the parent's loop goes on to the next child.
            if (rootView instanceof RecyclerView) {
                setSafeItemAnimator((RecyclerView) rootView);
            } else if (rootView instanceof android.view.ViewGroup) {
                android.view.ViewGroup group = (android.view.ViewGroup) rootView;
                for (int i = 0; i < group.getChildCount(); i++) {
                    configureRecyclerViews(group.getChildAt(i));
                }
            }
        } catch (Exception e) {
            new StringBuilder().append("自动配置RecyclerView失败: ").append(e.getMessage());
        }
    }
}
