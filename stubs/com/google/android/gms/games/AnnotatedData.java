// Stand-in for Google Play Games services v1 (com.google.android.gms.games.AnnotatedData), which
// is not served here: loaded data, never stale.
package com.google.android.gms.games;

public class AnnotatedData<T> {
    private final T data;

    AnnotatedData(T data) {
        this.data = data;
    }

    public T get() {
        return data;
    }
}
