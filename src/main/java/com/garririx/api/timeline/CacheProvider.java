/*
 * Declares one lookup that returns a CacheSubject.CacheCreator for a string key and a reflected
 * element Type.
 */
package com.garririx.api.timeline;

import com.qualarel.rx.subjects.CacheSubject;

import java.lang.reflect.Type;

import javax.annotation.Nonnull;

public interface CacheProvider {

    @Nonnull
    <T> CacheSubject.CacheCreator<T> getCacheCreatorForKey(@Nonnull String key,
                                                                  @Nonnull Type type);
}
