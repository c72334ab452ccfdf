// Stand-in for the platform's hidden com.android.internal.util.Predicate, which Fresco 0.9.0 links against
// and which newer Android builds (android-all 15 among them) no longer carry.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
