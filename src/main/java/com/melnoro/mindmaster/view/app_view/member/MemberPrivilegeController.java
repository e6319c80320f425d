/*
 * Declares one callback that fills icons from a list of limit data.
 */
package com.melnoro.mindmaster.view.app_view.member;

import java.util.List;

interface MemberPrivilegeController {
    void populateIcons(List limitDataList);
}
