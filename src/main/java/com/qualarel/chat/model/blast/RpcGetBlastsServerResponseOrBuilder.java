package com.qualarel.chat.model.blast;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

/**
 * This is the read side shared by the message and its Builder. hasHasMore reports presence, and
 * getHasMore returns false when has_more is unset.
 */
public interface RpcGetBlastsServerResponseOrBuilder extends
                                             MessageLiteOrBuilder {

    // repeated Blast blasts = 1;
    /**
     * <code>repeated Blast blasts = 1;</code>
     */
    List<Blast> getBlastsList();
    /**
     * <code>repeated Blast blasts = 1;</code>
     */
    Blast getBlasts(int index);
    /**
     * <code>repeated Blast blasts = 1;</code>
     */
    int getBlastsCount();

    // required bool has_more = 2;
    /**
     * <code>required bool has_more = 2;</code>
     */
    boolean hasHasMore();
    /**
     * <code>required bool has_more = 2;</code>
     */
    boolean getHasMore();
}
