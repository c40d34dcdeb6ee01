/* Stand-in for Play services' Task: a finished result or the failure that took its place. */
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception failure;

    public Task(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public <X extends Throwable> T getResult(Class<X> type) throws X {
        if (failure == null) return result;
        if (type.isInstance(failure)) throw type.cast(failure);
        throw new IllegalStateException(failure);
    }
}
