/*
 * Stand-in for androidx.room:room-rxjava3 2.6.1 (androidx.room.rxjava3.RxRoom), which no
 * registry serves. Only the member the generated *_Impl DAOs call: createSingle(Callable), a
 * Single that runs the query on each subscription. A null result fails the Single (here with
 * NullPointerException; Room's own fails with EmptyResultSetException).
 */
package androidx.room.rxjava3;

import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Single;

public final class RxRoom {
    private RxRoom() {
    }

    public static <T> Single<T> createSingle(final Callable<? extends T> callable) {
        return Single.fromCallable(callable);
    }
}
