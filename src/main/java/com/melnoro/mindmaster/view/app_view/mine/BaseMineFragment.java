package com.melnoro.mindmaster.view.app_view.mine;

import com.melnoro.mindmaster.view.base.EDBaseFragment;

/**
 * Common base of the Mine tab pages (phone MineFragment, TabletMineFragment), so the main views
 * can tell the Mine page from the other tabs.
 */
public abstract class BaseMineFragment extends EDBaseFragment {
}
