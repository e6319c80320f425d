package com.melnoro.mindmaster.view.custom_view.snackbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Bottom snackbar whose whole view is a given layout (e.g. the operation banner); getView() gives
 * it to fill in.
 */
public class CommonSnackbar extends BaseSnackbar {

    private CommonSnackbar(ViewGroup parent, View view, int duration) {
        super(parent, view, duration, topOrBottom(false));
    }

    public static CommonSnackbar make(View view, int layoutId, int duration) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        View content = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new CommonSnackbar(parent, content, duration);
    }
}
