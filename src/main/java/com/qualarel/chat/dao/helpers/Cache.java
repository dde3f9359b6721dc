/*
 * Memoizes values per key in a HashMap and calls the provider only for a key whose stored value is
 * missing or null.
 */
package com.qualarel.chat.dao.helpers;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class Cache<K,V> {

    @Nonnull
    private final Map<K, V> cached = new HashMap<>();
    @Nonnull
    private final CacheProvider<K, V> provider;

    public Cache(@Nonnull CacheProvider<K, V> provider) {
        this.provider = provider;
    }

    @Nonnull
    public V get(@Nonnull K key) {
        // The map's lock is held across provider.load, so concurrent get calls for any key wait
        // until that load finishes, and a key is not loaded twice at once.
        synchronized (cached) {
            V value = cached.get(key);
            if (value == null) {
                value = provider.load(key);
                cached.put(key, value);
            }
            return value;
        }
    }

    public interface CacheProvider<K, V> {
        @Nonnull
        V load(@Nonnull K key);
    }
}
