// Stand-in for Umeng one-click phone sign-in (com.umeng.umsdk:uverify), which no Maven registry reachable here serves.
package com.umeng.umverify.listener;

import android.content.Context;

public interface UMAuthUIControlClickListener {
    void onClick(String code, Context context, String jsonObj);
}
