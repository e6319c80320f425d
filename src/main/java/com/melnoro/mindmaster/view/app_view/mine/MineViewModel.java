package com.melnoro.mindmaster.view.app_view.mine;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melnoro.mindmaster.view.app_view.mine.presenter.CheckInPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.SpaceSizePresenter;

/**
 * State of the tablet Mine page shared with its sub pages: check-in, storage figures and the tab
 * a sub page asks to show.
 */
public class MineViewModel extends ViewModel {
    public final CheckInPresenter checkInPresenter = new CheckInPresenter();
    public final SpaceSizePresenter spaceSizePresenter = new SpaceSizePresenter();
    /** Index of the Mine tab to show (see TabletMineFragment.selectTab). */
    public final MutableLiveData<Integer> tabSelect = new MutableLiveData<>();
    /** The tab the Mine page shows, for the new page that the activity's recreation builds. */
    public int tabIndex = -1;

    public void selectTab(int index) {
        tabSelect.setValue(index);
    }
}
