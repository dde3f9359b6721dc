/*
 * Models selectable items and reduces them to conversation ids for Rx pipelines. A contact is
 * keyed by a user id and may carry a conversation id; a conversation is keyed by a conversation
 * id. Both classes serialize only through private proxies. writeReplace swaps in a proxy holding
 * plain strings and byte arrays, because the ByteString fields are transient. readResolve rebuilds
 * the real object through its constructor, so the null checks run again.
 * mapToConversationByteStringId turns any entity into zero or one conversation id.
 */
package com.qualarel.garririx;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.protobuf.ByteString;

import java.io.InvalidObjectException;
import java.io.Serializable;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import rx.Observable;
import rx.functions.Func1;

public class SelectableEntitiesWrapper {

    /**
     * This marker has no methods; the mapping function dispatches on the concrete class, so any
     * other implementation becomes an error there.
     */
    public interface SelectableEntity {

    }

    public static final class SelectableContact implements SelectableEntity, Serializable {

        @Nonnull
        private final String userId;

        /**
         * The field is transient because the proxy carries it as a byte array.
         */
        @Nullable
        private final transient ByteString conversationId;


        public SelectableContact(@Nonnull String userId, @Nullable ByteString conversationId) {
            this.userId = Preconditions.checkNotNull(userId);
            this.conversationId = conversationId;
        }

        @Nonnull
        public String stringId() {
            return userId;
        }

        @Nonnull
        public ByteString byteStringId() {
            // Callers must check hasByteStringId() first; when the id is null this throws
            // IllegalStateException.
            Preconditions.checkState(conversationId != null, "Invoked wind conversation id while operating on layer");
            return conversationId;
        }

        public boolean hasByteStringId() {
            return conversationId != null;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SelectableContact)) return false;

            SelectableContact that = (SelectableContact) o;

            // Only userId takes part in equality and hashing, so two contacts for the same user
            // with different or missing conversation ids compare equal.
            return Objects.equal(this.userId, that.userId);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(userId);
        }

        @Override
        public String toString() {
            return "SelectableContact{" +
                    "userId='" + userId + '\'' +
                    '}';
        }

        private void readObject(java.io.ObjectInputStream stream)
                throws InvalidObjectException {
            // Streams written by this class hold only the proxy, never the contact itself;
            // rejecting a direct read means every deserialized contact passes through the
            // constructor.
            throw new InvalidObjectException("Serialization proxy required");
        }

        private Object writeReplace() {
            return new SerializationProxy(this);
        }

        private static final class SerializationProxy implements Serializable {

            @Nonnull
            private final String contactId;

            @Nonnull
            private final byte[] conversationIdBytes;

            public SerializationProxy(@Nonnull SelectableContact selectableContact) {
                this.contactId = Preconditions.checkNotNull(selectableContact.userId);
                // The proxy field must be non-null, so a missing id is written as a zero-length
                // array; readResolve turns length 0 back into null, so an empty ByteString id also
                // comes back as null.
                this.conversationIdBytes = selectableContact.conversationId != null ? selectableContact.conversationId.toByteArray() : new byte[0];
            }

            private Object readResolve() {
                // An empty array stands for a missing conversation id
                return new SelectableContact(this.contactId, this.conversationIdBytes.length == 0 ? null : ByteString.copyFrom(this.conversationIdBytes));
            }
        }
    }

    public static final class SelectableConversation implements SelectableEntity, Serializable {

        @Nonnull
        private final transient ByteString conversationId;

        public SelectableConversation(@Nonnull ByteString conversationId) {
            this.conversationId = Preconditions.checkNotNull(conversationId);
        }

        @Nonnull
        public ByteString byteStringId() {
            return conversationId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SelectableConversation)) return false;

            SelectableConversation that = (SelectableConversation) o;

            // ByteString equality compares content, so two ids built from the same bytes are
            // equal.
            return Objects.equal(this.conversationId, that.conversationId);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(conversationId);
        }

        @Override
        public String toString() {
            return "SelectableConversation{" +
                    "conversationId=" + conversationId +
                    '}';
        }

        private void readObject(java.io.ObjectInputStream stream)
                throws InvalidObjectException {
            // As with contacts, refusing a direct read forces every deserialized conversation
            // through the constructor via the proxy.
            throw new InvalidObjectException("Serialization proxy required");
        }

        private Object writeReplace() {
            return new SerializationProxy(this);
        }

        private static final class SerializationProxy implements Serializable {

            @Nonnull
            private final byte[] conversationIdBytes;

            public SerializationProxy(@Nonnull SelectableConversation selectableConversation) {
                this.conversationIdBytes = Preconditions.checkNotNull(selectableConversation.conversationId.toByteArray());
            }

            private Object readResolve() {
                // copyFrom copies the array into a new immutable ByteString.
                return new SelectableConversation(ByteString.copyFrom(this.conversationIdBytes));
            }
        }
    }

    @Nonnull
    public static Func1<SelectableEntity, Observable<ByteString>> mapToConversationByteStringId() {
        return new Func1<SelectableEntity, Observable<ByteString>>() {
            @Override
            public Observable<ByteString> call(SelectableEntity selectableEntity) {
                final ByteString byteString;
                // A contact without a conversation id becomes Observable.empty(), so a flatMap
                // simply drops it. A contact with an id, or a conversation, emits that one id. Any
                // other type, including null, for which instanceof is false, emits an error
                // ("Unknown type: null") that ends the stream.
                if (selectableEntity instanceof SelectableContact) {
                    SelectableContact selectableContact = (SelectableContact) selectableEntity;
                    if (!selectableContact.hasByteStringId()) {
                        return Observable.empty();
                    }
                    byteString = selectableContact.byteStringId();
                } else if (selectableEntity instanceof SelectableConversation) {
                    SelectableConversation selectableConversation = (SelectableConversation) selectableEntity;
                    byteString = selectableConversation.byteStringId();
                } else {
                    return Observable.error(new RuntimeException("Unknown type: "+ selectableEntity));
                }
                return Observable.just(byteString);
            }
        };
    }
}
