/*
 * Inflates several app layouts through their generated binding classes and asserts that the bound
 * views exist and sit in the expected parent and child places. A last test reads every activity,
 * service, receiver and provider from the package info and loads each declared class by name.
 */
package com.melnoro.mindmaster.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's layouts inflate through their binding classes, and each bound view is found; the
 * manifest declares only classes that the build holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingInflateTest {

    /**
     * A fresh activity is built on each call so every test inflates with its own activity context.
     */
    private LayoutInflater inflater() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return LayoutInflater.from(activity);
    }

    @Test
    public void splashLayoutBindsItsPagerAndIndicator() {
        ActivitySplashBinding binding = ActivitySplashBinding.inflate(inflater());
        assertNotNull(binding.constraintAd);
        assertNotNull(binding.viewpagerOpenScreen);
        assertNotNull(binding.indicatorOpenScreen);
        // Inflating with no parent leaves the root detached, so it is its own root view.
        assertSame(binding.getRoot(), binding.getRoot().getRootView());
    }

    @Test
    public void mainLayoutBindsItsIncludedNavigationBar() {
        ActivityMainBinding binding = ActivityMainBinding.inflate(inflater());
        assertNotNull(binding.viewpageMain);
        assertNotNull(binding.mainNavigation);
        // The included navigation bar's root sits directly under the main layout's root, not under
        // an extra wrapper.
        assertSame(binding.mainNavigation.getRoot().getParent(), binding.getRoot());
        assertNotNull(binding.mainNavigation.ivCloudFile);
        assertNotNull(binding.mainNavigation.llCloudFile);
        assertNotNull(binding.mainNavigation.ivMine);
    }

    @Test
    public void graffitiLayoutBindsItsPenViewAndLoading() {
        ActivityGraffitiBinding binding = ActivityGraffitiBinding.inflate(inflater());
        assertNotNull(binding.viewHandWrite);
        assertNotNull(binding.ivUndo);
        // The progress view must be a direct child of the loading frame.
        assertSame(binding.frameLoading, binding.progressLoading.getParent());
    }

    @Test
    public void moreTopicLayoutBindsItsListAndTitle() {
        ActivityMoreTopicBinding binding = ActivityMoreTopicBinding.inflate(inflater());
        assertNotNull(binding.recyclerMoreTopic);
        assertNotNull(binding.tvMoreTopicTitle);
        assertSame(binding.getRoot(), binding.viewLine1.getParent());
    }

    @Test
    public void tarotItemBindsItsTwoFaces() {
        ItemTarotBinding binding = ItemTarotBinding.inflate(inflater());
        assertNotNull(binding.frameTarotOne);
        assertNotNull(binding.ivTarotBack);
        assertNotNull(binding.ivTarotFront);
    }

    @Test
    public void manifestDeclaresOnlyClassesInTheBuild() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The four flags are OR-ed together so one call fills all four component arrays.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES
                        | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS);
        for (ComponentInfo[] components : new ComponentInfo[][] {
                info.activities, info.services, info.receivers, info.providers}) {
            // An array is null when the package declares nothing of that kind, so an empty array
            // keeps the loop going.
            for (ComponentInfo component : components == null ? new ComponentInfo[0] : components) {
                // A ClassNotFoundException escapes through the method's throws clause and fails
                // the test; loading also runs each class's static initializers.
                Class.forName(component.name);
            }
        }
    }
}
