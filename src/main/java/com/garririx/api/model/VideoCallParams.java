/*
 * Describes a video call event by its room id and a call type kept as an int ordinal. The
 * constructor converts CallType to its ordinal, and getType converts it back. isCreateMessage
 * compares ordinals directly.
 */
package com.garririx.api.model;

import javax.annotation.Nonnull;

public class VideoCallParams {
	@Nonnull
	String roomId;
	/**
	 * Holds the CallType ordinal, so reordering the enum changes the meaning of stored numbers.
	 */
	int type;

	public VideoCallParams(@Nonnull String roomId, CallType callType) {
		this.roomId = roomId;
		// A null callType throws NullPointerException here.
		this.type = callType.ordinal();
	}

	@Nonnull
	public String getRoomId() {
		return roomId;
	}

	public CallType getType() {
		CallType callType;
		// Maps 0 through 5 to the constants in declaration order; for example, 3 gives
		// TYPE_CANCELLED. Any other stored value throws RuntimeException.
		switch (type) {
			case 0:
				callType = CallType.TYPE_CREATE;
				break;
			case 1:
				callType = CallType.TYPE_JOIN;
				break;
			case 2:
				callType = CallType.TYPE_DENIED;
				break;
			case 3:
				callType = CallType.TYPE_CANCELLED;
				break;
			case 4:
				callType = CallType.TYPE_NO_ANSWER;
				break;
			case 5:
				callType = CallType.TYPE_END;
				break;
			default:
				throw new RuntimeException("Unknown type " + type);
		}
		return callType;
	}

	public boolean isCreateMessage() {
		// Compares against ordinal 0 without the switch, so an out-of-range type simply returns
		// false.
		return type == CallType.TYPE_CREATE.ordinal();
	}

	@Override
	public String toString() {
		return "RoomId: " + roomId + " Type: " + type;
	}

	public enum CallType {
		TYPE_CREATE,
		TYPE_JOIN,
		TYPE_DENIED,
		TYPE_CANCELLED,
		TYPE_NO_ANSWER,
		TYPE_END;
	}
}
