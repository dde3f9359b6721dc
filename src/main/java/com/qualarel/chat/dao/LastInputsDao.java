/*
 * Keeps the last input text for each conversation. A Cache keyed by conversation id builds a
 * LastInputDao per conversation, and each one wraps a subject whose reads and writes go to
 * LastInputDatabase. setLastInput pushes new text in, and lastInputObservable reads it out.
 */
package com.qualarel.chat.dao;

import com.qualarel.chat.dao.helpers.Cache;
import com.qualarel.chat.database.LastInputDatabase;
import com.google.common.base.Preconditions;
import com.qualarel.chat.provider.ChatSingleton;
import com.qualarel.rx.subjects.CacheSubject;
import com.google.protobuf.ByteString;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func0;
import rx.subjects.Subject;

@ChatSingleton
public class LastInputsDao {
    @Nonnull
    private final LastInputDatabase lastInputDatabase;
    @Nonnull
    private final Cache<ByteString, LastInputDao> cache;

    @Inject
    public LastInputsDao(@Nonnull LastInputDatabase lastInputDatabase) {
        this.lastInputDatabase = lastInputDatabase;
        // ByteString compares by content, so ids with equal bytes map to the same key.
        this.cache = new Cache<>(new Cache.CacheProvider<ByteString, LastInputDao>() {
            @Nonnull
            @Override
            public LastInputDao load(@Nonnull ByteString key) {
                return new LastInputDao(key);
            }
        });
    }

    @Nonnull
    public LastInputDao getForConversationId(@Nonnull final ByteString conversationId) {
        return cache.get(conversationId);
    }

    public class LastInputDao {
        @Nonnull
        private final Subject<String, String> lastInput;

        public LastInputDao(@Nonnull final ByteString conversationId) {
            Preconditions.checkNotNull(conversationId, "Conversation id might not be null");
            // readFromCache returns the database's text for this conversation; writeToCache
            // rejects null with IllegalStateException before writing.
            this.lastInput = CacheSubject.create(new CacheSubject.CacheCreator<String>() {
                @Nullable
                @Override
                public String readFromCache() {
                    return lastInputDatabase.getLastInputOrEmpty(conversationId);
                }

                @Override
                public void writeToCache(@Nullable String lastInput) {
                    Preconditions.checkState(lastInput != null, "Last input might not be null");
                    lastInputDatabase.setLastInput(conversationId, lastInput);
                }
            });
        }

        @Nonnull
        public Observable<String> lastInputObservable() {
            return this.lastInput;
        }

        @Nonnull
        public Observable<Object> setLastInput(@Nonnull final String currentInput) {
            // Deferred, so nothing is written until the result is subscribed, and each
            // subscription writes again. A null input makes checkNotNull throw inside defer, which
            // RxJava reports as onError. On success the stream emits one null item and then
            // completes.
            return Observable.defer(new Func0<Observable<Object>>() {
                @Override
                public Observable<Object> call() {
                    Preconditions.checkNotNull(currentInput, "Current input might not be null");
                    lastInput.onNext(currentInput);

                    return Observable.just(null);
                }
            });
        }
    }
}
