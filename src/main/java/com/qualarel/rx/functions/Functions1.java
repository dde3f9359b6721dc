/*
 * Each factory returns a new stateless function; the only values kept are captured arguments, such
 * as the value of returnJust or the array of isEqualTo. isTrue, isNotNull and isNull never unbox
 * their input, but neg, isFalse and neg(function) unbox a Boolean and so throw
 * NullPointerException on null.
 */
package com.qualarel.rx.functions;

import javax.annotation.Nullable;

import rx.functions.Func1;

/**
 * Ready-made single-argument functions for map and filter.
 */
public class Functions1 {

    private Functions1() {
    }

    /**
     * Ignores its input and returns value (which may be null).
     */
    public static <T> Func1<Object, T> returnJust(@Nullable final T value) {
        // Example: returnJust("x") maps 1, null and "y" all to "x".
        return new Func1<Object, T>() {
            @Override
            public T call(Object o) {
                return value;
            }
        };
    }

    public static <T> Func1<T, Boolean> isNotNull() {
        return new Func1<T, Boolean>() {
            @Override
            public Boolean call(T t) {
                // Usable with filter to drop null items.
                return t != null;
            }
        };
    }

    public static <T> Func1<T, Boolean> isNull() {
        return new Func1<T, Boolean>() {
            @Override
            public Boolean call(T t) {
                return t == null;
            }
        };
    }

    public static <T> Func1<T, Object> toObject() {
        return new Func1<T, Object>() {
            @Override
            public Object call(T t) {
                // Widens the type only; the same object is returned.
                return t;
            }
        };
    }

    public static Func1<Boolean, Boolean> isTrue() {
        return new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean value) {
                // Returns the input itself, so a null stays null.
                return value;
            }
        };
    }

    public static Func1<Boolean, Boolean> isFalse() {
        // The same function as neg, named for use with filter.
        return neg();
    }

    public static Func1<Boolean, Boolean> neg() {
        return new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean value) {
                return !value;
            }
        };
    }

    /**
     * Example: neg(Functions1.<T>isNull()) behaves like isNotNull.
     */
    public static <T> Func1<T, Boolean> neg(final Func1<T, Boolean> function) {
        return new Func1<T, Boolean>() {
            @Override
            public Boolean call(T t) {
                return !function.call(t);
            }
        };
    }

    /**
     * True when the item equals any of the values.
     */
    @SafeVarargs
    public static <T> Func1<T, Boolean> isEqualTo(final T... values) {
        return new Func1<T, Boolean>() {
            @Override
            public Boolean call(T t) {
                for (T value : values) {
                    // Null-safe: a null value matches only a null item. Example: isEqualTo("a",
                    // null) gives true for "a" and for null and false for "b"; with no values it
                    // is always false.
                    if (value == null ? t == null : value.equals(t)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    public static <T> Func1<T, Void> toVoid() {
        return new Func1<T, Void>() {
            @Override
            public Void call(T t) {
                // Every item becomes null, so only the fact that something was emitted remains.
                return null;
            }
        };
    }

    public static Func1<Object, Boolean> returnTrue() {
        // true is autoboxed, so every call returns Boolean.TRUE.
        return returnJust(true);
    }

    public static Func1<Object, Boolean> returnFalse() {
        return returnJust(false);
    }

    /**
     * toString of the item; null stays null.
     */
    public static <T> Func1<T, String> toStringFunction() {
        return new Func1<T, String>() {
            @Override
            public String call(T t) {
                // Example: 42 gives "42".
                return t == null ? null : t.toString();
            }
        };
    }

    public static Func1<CharSequence, Boolean> isNullOrEmpty() {
        return new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence text) {
                // length counts every character, so " " is not empty.
                return text == null || text.length() == 0;
            }
        };
    }
}
