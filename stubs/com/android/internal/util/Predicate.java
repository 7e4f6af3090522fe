// Stand-in for the framework's internal Predicate interface, which the served Fresco 0.9.0 uses
// and which Android SDK 35 (the host's framework) no longer has.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
