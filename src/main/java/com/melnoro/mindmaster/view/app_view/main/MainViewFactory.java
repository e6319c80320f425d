/*
 * Chooses the main-screen implementation from device checks: a tablet always gets the tablet
 * layout, even in a global package; otherwise a global-package phone gets its own layout, and
 * every other phone the default one.
 */
package com.melnoro.mindmaster.view.app_view.main;

import com.melnoro.util.Device;

public abstract class MainViewFactory {
    public static MainViewInterface createMainView() {
        if (Device.getInstance().isTablet()) {
            return new TabletMainImpl();
        }
        if (Device.getInstance().isGlobalPackageFromInstance()) {
            return new PhoneGlobalMainImpl();

        }
        return new PhoneMainImpl();
    }

    public static void bindView(MainViewInterface mainViewInterface, boolean value) {
    }
}
