package com.melnoro.mindmaster.view.photograph;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The camera's orientation listener, which reports each change of the quarter turn. */
@RunWith(RobolectricTestRunner.class)
public class ScreenOrientationListenerTest {

    /** The listener it is given hears each change after the first reading, and not a repeat. */
    @Test
    public void reportsEachQuarterTurnChange() {
        List<Integer> angles = new ArrayList<>();
        ScreenOrientationListener listener = new ScreenOrientationListener(RuntimeEnvironment.getApplication());
        listener.setOnOrientationChangedListener(angles::add);
        listener.onOrientationChanged(10);
        listener.onOrientationChanged(100);
        listener.onOrientationChanged(120);
        listener.onOrientationChanged(200);
        assertEquals(List.of(90, 180), angles);
    }
}
