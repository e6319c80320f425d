/*
 * Holds one shared push controller that forwards to TPNSUtils behind a gate: a call passes only if
 * the device reports a zh package and enablePush has already run. Because enablePush alone sets
 * isInit, tag, alias, account, token and disable calls made before it are silently dropped.
 */
package com.example.middleware.app.tencent;

import android.content.Context;

import com.melnoro.util.Device;

public class TPNSPush implements TPNSPushController {


    /**
     * Touching InnerTPNSPush loads that nested class, whose static field creates the single
     * instance on first use.
     */
    public static TPNSPushController getInstance() {

        return InnerTPNSPush.getInstance();
    }

    public static class InnerTPNSPush {
        private static final TPNSPush push = new TPNSPush();

        public static TPNSPush getInstance() {
            return push;
        }

        private InnerTPNSPush() {
        }
    }

    private TPNSPush() {
    }

    /**
     * Set only by enablePush and never cleared, not even by disablePush or enablePush(false).
     */
    boolean isInit;


    @Override
    public void addTag(Context context, String tag) {
        if(isInit && Device.getInstance().isZhPackage()){
            TPNSUtils.addTag(context,tag);
        }
    }

    @Override
    public void deleteTag(Context context, String tag) {
        if(isInit && Device.getInstance().isZhPackage()){
            TPNSUtils.deleteTag(context,tag);
        }
    }

    @Override
    public void deleteAlias(Context context, String alias) {

        if(isInit && Device.getInstance().isZhPackage()){
            TPNSUtils.deleteAlias(context,alias);
        }
    }

    @Override
    public String getToken(Context context) {
        if(isInit && Device.getInstance().isZhPackage()){
         return TPNSUtils.getToken(context);
        }
        // Returned whenever the gate fails, for example before enablePush or on a non-zh package.
        return null;
    }

    @Override
    public void setAlias(Context context, String alias) {
        if(isInit && Device.getInstance().isZhPackage()){
        TPNSUtils.setAlias(context,alias);
        }
    }

    @Override
    public void enablePush(Context context,boolean enable) {
        if(!Device.getInstance().isZhPackage()) {
            return;
        }
        // Set before forwarding, so even enablePush(context, false) opens the gate for later
        // calls.
        isInit = true;
        TPNSUtils.enablePush(context,enable);
    }

    @Override
    public void setAccount(Context context, String account) {
        if(isInit && Device.getInstance().isZhPackage()){
            TPNSUtils.setAccount(context,account);
        }
    }

    @Override
    public void disablePush(Context context) {
        if(isInit && Device.getInstance().isZhPackage()){
            TPNSUtils.disablePush(context);
        }

    }
}
