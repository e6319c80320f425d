/*
 * Checks a process-wide bus that hands values posted under a string key to lifecycle-bound
 * observers of that key. The tests cover isolation between keys, delivery of worker-thread posts
 * on the main thread in post order, an event observer that ignores the value present before it
 * subscribed, and one key shared by several value types. Each test uses its own key because the
 * bus keeps a key's last value and replays it to later observers.
 */
package com.example.livedata_bus;

import android.app.Application;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveDataBusTest {

    /**
     * Lifecycle owner that is already RESUMED, so an observer added with it is active at once and
     * receives values without further lifecycle steps.
     */
    private static final class Owner implements LifecycleOwner {
        private final LifecycleRegistry registry = new LifecycleRegistry(this);

        Owner() {
            registry.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void valuePostedOnKeyReachesThatKeysObserverOnly() {
        Owner owner = new Owner();
        List<Integer> a = new ArrayList<>();
        List<Integer> b = new ArrayList<>();
        LiveDataBus.get().with("test_key_a", Integer.class).observe(owner, a::add);
        LiveDataBus.get().with("test_key_b", Integer.class).observe(owner, b::add);

        // Observers are registered through get() and the post goes through getInstance(), and the
        // assertions expect both to reach the same bus. The main looper is never idled here, so a
        // post from the main thread is expected to arrive synchronously.
        LiveDataBus.getInstance().with("test_key_a", Integer.class).post(7);

        assertEquals(List.of(7), a);
        assertTrue(b.isEmpty());
    }

    @Test
    public void valuePostedFromWorkerThreadArrivesOnMainThreadInOrder() throws InterruptedException {
        Owner owner = new Owner();
        List<String> got = new ArrayList<>();
        List<Boolean> onMain = new ArrayList<>();
        LiveDataBus.get().with("test_key_worker", String.class).observe(owner, v -> {
            got.add(v);
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
        });

        Thread worker = new Thread(() -> {
            LiveDataBus.get().with("test_key_worker", String.class).post("one");
            LiveDataBus.get().with("test_key_worker", String.class).post("two");
        });
        worker.start();
        worker.join();
        // The worker only queues the deliveries. Running the main looper's pending work hands
        // "one" and then "two" to the observer, each on the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("one", "two"), got);
        assertEquals(List.of(true, true), onMain);
    }

    @Test
    public void observeEventSkipsTheValueSetBeforeSubscribing() {
        Owner owner = new Owner();
        LiveDataBus.get().with("test_key_event", String.class).post("old");
        List<String> events = new ArrayList<>();
        List<String> sticky = new ArrayList<>();

        LiveDataBus.get().with("test_key_event", String.class).observeEvent(owner, events::add);
        // This observer is registered after "old" was posted, so the sticky observer replays "old"
        // while the event observer waits for the next post.
        LiveDataBus.get().with("test_key_event", String.class).observe(owner, sticky::add);
        LiveDataBus.get().with("test_key_event", String.class).post("new");

        assertEquals(List.of("new"), events);
        assertEquals(List.of("old", "new"), sticky);
    }

    @Test
    public void oneKeyCarriesValuesOfSeveralTypesToTheirOwnObservers() {
        Owner owner = new Owner();
        List<Boolean> flags = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        List<Object> all = new ArrayList<>();
        LiveDataBus.get().with("test_key_types", Boolean.class).observe(owner, flags::add);
        LiveDataBus.get().with("test_key_types", Integer.class).observe(owner, counts::add);
        LiveDataBus.get().with("test_key_types").observe(owner, all::add);

        LiveDataBus.get().with("test_key_types", Boolean.class).post(true);
        LiveDataBus.get().with("test_key_types").post(3);

        assertEquals(List.of(true), flags);
        assertEquals(List.of(3), counts);
        assertEquals(List.of(true, 3), all);
        // a look-up made later replays the name's last value of its type
        List<Integer> late = new ArrayList<>();
        // Integer 3 is a Number and Boolean true is not, so this late observer gets only 3
        // replayed.
        LiveDataBus.get().with("test_key_types", Number.class).observe(owner, v -> late.add(v.intValue()));
        assertEquals(List.of(3), late);
    }
}
