/*
 * Builds a plain activity, creates a MoveOperation against it and checks that this registered an
 * observer on the move-file data of the activity-scoped MainViewModel's file presenter.
 */
package com.melnoro.mindmaster.biz.fileope;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.mindmaster.view.app_view.main.MainViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoveOperationTest {

    /** Made on a screen, the move operation listens to the screen's shared file presenter. */
    @Test
    public void moveOperationListensOnTheScreensViewModel() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The listener does nothing on results, since only the observer registration is checked.
        new MoveOperation(screen, new ISelectedFileListView() {
            @Override
            public LifecycleOwner getLifecycleOwner() {
                return screen;
            }

            @Override
            public void onOperationResult(int type, boolean succ) {
            }
        });
        // A ViewModelProvider on the same activity returns the activity's one MainViewModel
        // instance, so hasObservers reflects what the constructor registered.
        assertTrue(new ViewModelProvider(screen).get(MainViewModel.class).filePresenter.getMoveFile().hasObservers());
    }
}
