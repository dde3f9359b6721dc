/*
 * Supplies the key-value store for the chat graph. It builds one KeyValueSnappy per ChatSingleton
 * scope from the Android context and the name "chat", and exposes it to injected classes as the
 * KeyValue interface.
 */
package com.qualarel.chat.database;

import android.content.Context;

import com.qualarel.chat.provider.ChatSingleton;
import com.qualarel.keyvalue.KeyValue;
import com.qualarel.keyvalue.driver.snappy.KeyValueSnappy;

import dagger.Provides;

import javax.annotation.Nonnull;

@dagger.Module
public class DatabaseModule {

    @ChatSingleton
    @Provides
    @Nonnull
    KeyValueSnappy provideKeyValueSnappy(@Nonnull Context context) {
        return new KeyValueSnappy(context, "chat");
    }

    @Provides
    @Nonnull
    KeyValue provideKeyValue(@Nonnull KeyValueSnappy impl) {
        return impl;
    }
}
