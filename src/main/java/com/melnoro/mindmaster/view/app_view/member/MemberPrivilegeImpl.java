/*
 * Clears the given list, then fills it with the four privilege drawables in pager order: theme,
 * template, history, pdf.
 */
package com.melnoro.mindmaster.view.app_view.member;

import com.melnoro.mindmaster.R;

import java.util.List;

class MemberPrivilegeImpl implements MemberPrivilegeController {
    @Override
    public void populateIcons(List iconList) {
        iconList.clear();
        iconList.add(R.drawable.icon_privilege_theme);
        iconList.add(R.drawable.icon_privilege_templete);
        iconList.add(R.drawable.icon_privilege_history);
        iconList.add(R.drawable.icon_privilege_pdf);
    }
}
