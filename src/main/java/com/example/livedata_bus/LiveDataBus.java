package com.example.livedata_bus;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide event bus: one live data per channel name (see BusConfig). A value posted on a channel
 * reaches the observers of that channel only. The typed and untyped look-ups of one name share
 * the same channel.
 */
public final class LiveDataBus {
    private static final LiveDataBus INSTANCE = new LiveDataBus();

    private final Map<String, Observable<Object>> channels = new HashMap<>();

    private LiveDataBus() {
    }

    public static LiveDataBus get() {
        return INSTANCE;
    }

    public static LiveDataBus getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> with(String key, Class<T> type) {
        Observable<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new Observable<>();
            channels.put(key, channel);
        }
        return (Observable<T>) channel;
    }

    public Observable<Object> with(String key) {
        return with(key, Object.class);
    }

    public Observable<Object> withKey(String key) {
        return with(key);
    }

    public Observable<Object> channel(String key) {
        return with(key);
    }

    public Observable<Object> getChannel(String key) {
        return with(key);
    }

    public Observable<Object> get(String key) {
        return with(key);
    }

    public <T> Observable<T> withType(String key, Class<T> type) {
        return with(key, type);
    }

    public <T> Observable<T> getChannel(String key, Class<T> type) {
        return with(key, type);
    }

    public <T> Observable<T> typedChannel(String key, Class<T> type) {
        return with(key, type);
    }

    public <T> Observable<T> getTypedChannel(String key, Class<T> type) {
        return with(key, type);
    }

    /**
     * One channel. post (and its other names) may be called from any thread; each value is
     * delivered on the main thread. observe replays the current value to a new observer, as
     * LiveData does; observeEvent delivers only values set after the call.
     */
    public static class Observable<T> extends BaseLiveData<T> {
        private int version;

        @Override
        public void setValue(T value) {
            version++;
            super.setValue(value);
        }

        public void post(T value) {
            postValue(value);
        }

        public void send(T value) {
            postValue(value);
        }

        public void emit(T value) {
            postValue(value);
        }

        public void postEvent(T value) {
            postValue(value);
        }

        public void subscribe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            observe(owner, observer);
        }

        public void observeEvent(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            final int start = version;
            observe(owner, t -> {
                if (version > start) {
                    observer.onChanged(t);
                }
            });
        }
    }
}
