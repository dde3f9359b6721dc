/*
 * Supplies TypingDaos for dependency injection: get() pulls a network scheduler and a
 * ConversationsDao from its providers and constructs a new TypingDaos on each call.
 */
package com.qualarel.chat.dao;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class TypingDaos_Factory implements Factory<TypingDaos> {
    private final Provider<Scheduler> networkSchedulerProvider;

    private final Provider<ConversationsDao> conversationsDaoProvider;

    public TypingDaos_Factory(Provider<Scheduler> networkSchedulerProvider,
            Provider<ConversationsDao> conversationsDaoProvider) {
        // These null checks run only when the JVM has assertions enabled.
        assert networkSchedulerProvider != null;
        this.networkSchedulerProvider = networkSchedulerProvider;
        assert conversationsDaoProvider != null;
        this.conversationsDaoProvider = conversationsDaoProvider;
    }

    @Override
    public TypingDaos get() {
        // Constructs a fresh instance on every call; this factory keeps none itself.
        return new TypingDaos(
                networkSchedulerProvider.get(), conversationsDaoProvider.get());
    }

    /**
     * Static shorthand for the constructor.
     */
    public static Factory<TypingDaos> create(Provider<Scheduler> networkSchedulerProvider,
            Provider<ConversationsDao> conversationsDaoProvider) {
        return new TypingDaos_Factory(networkSchedulerProvider, conversationsDaoProvider);
    }
}
