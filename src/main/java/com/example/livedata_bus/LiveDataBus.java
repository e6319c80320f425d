package com.example.livedata_bus;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide event bus: one live data per channel name (see BusConfig) and value type. A value posted
 * on a channel reaches the observers of that name whose type takes the value (the untyped look-ups
 * are of type Object and take every value), so one name may carry values of several types.
 */
public final class LiveDataBus {
    private static final LiveDataBus INSTANCE = new LiveDataBus();

    private final Map<String, Map<Class<?>, Observable<?>>> channels = new HashMap<>();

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
        Map<Class<?>, Observable<?>> ofKey = channels.get(key);
        if (ofKey == null) {
            ofKey = new HashMap<>();
            channels.put(key, ofKey);
        }
        Observable<T> channel = (Observable<T>) ofKey.get(type);
        if (channel == null) {
            // a new look-up of a name gets the name's last value, if of its type, as LiveData replays it
            Object last = null;
            long newest = 0;
            for (Observable<?> other : ofKey.values()) {
                if (other.isSet() && type.isInstance(other.getValue()) && other.stamp > newest) {
                    last = other.getValue();
                    newest = other.stamp;
                }
            }
            channel = last != null ? new Observable<>(ofKey, type, (T) last) : new Observable<>(ofKey, type);
            channel.stamp = newest;
            ofKey.put(type, channel);
        }
        return channel;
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
        private final Map<Class<?>, Observable<?>> ofKey;
        private final Class<T> type;
        private static long clock;
        private int version;
        private long stamp;
        private boolean set;

        Observable(Map<Class<?>, Observable<?>> ofKey, Class<T> type) {
            this.ofKey = ofKey;
            this.type = type;
        }

        Observable(Map<Class<?>, Observable<?>> ofKey, Class<T> type, T last) {
            super(last);
            this.ofKey = ofKey;
            this.type = type;
            this.set = true;
        }

        boolean isSet() {
            return set;
        }

        /** Hands the value to each channel of this name whose type takes it (null to this one only). */
        @Override
        public void setValue(T value) {
            if (value == null) {
                apply(null);
                return;
            }
            Observable<?>[] all;
            synchronized (INSTANCE) {
                all = ofKey.values().toArray(new Observable<?>[0]);
            }
            for (Observable<?> channel : all) {
                if (channel.type.isInstance(value)) {
                    channel.apply(value);
                }
            }
        }

        @SuppressWarnings("unchecked")
        private void apply(Object value) {
            version++;
            stamp = ++clock;
            set = true;
            super.setValue((T) value);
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
