package com.melnoro.mindmaster.view.base;

import androidx.fragment.app.Fragment;

/** A page with nothing on it, for pager positions that have no content. */
public class EDEmptyFragment extends Fragment {

    public static EDEmptyFragment newInstance() {
        return new EDEmptyFragment();
    }
}
