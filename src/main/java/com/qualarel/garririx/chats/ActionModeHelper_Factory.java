/*
 * Dagger factory building a new ActionModeHelper on each get; create casts the one enum instance
 * to any element type.
 */
package com.qualarel.garririx.chats;

import dagger.internal.Factory;

public enum ActionModeHelper_Factory implements Factory<ActionModeHelper> {
    INSTANCE;

    public ActionModeHelper get() {
        return new ActionModeHelper();
    }

    public static <T> Factory<ActionModeHelper<T>> create() {
        return (Factory) INSTANCE;
    }
}
