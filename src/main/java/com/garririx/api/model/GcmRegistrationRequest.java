/*
 * Describes a device registering for push notifications: its id, name, kind, API version, push
 * token and a Flags set of seven notification switches. The outer request only stores these values
 * in public mutable fields. Flags adds value semantics, comparing, hashing and printing the same
 * seven booleans, so two flag sets with identical switches are interchangeable in equality checks
 * and as keys.
 */
package com.garririx.api.model;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 * Gcm registration request
 */
public class GcmRegistrationRequest {

    /**
     * id, name and kind describe the device. pnToken holds the push token passed in as token.
     */
    public String id;
    public String name;
    public String kind;
    public int apiVersion;
    public String pnToken;
    public Flags flags;

    public GcmRegistrationRequest(String deviceId,
                                  String deviceName,
                                  String deviceKind,
                                  int deviceApiVersion,
                                  String token,
                                  Flags flags){
        this.id = deviceId;
        this.name = deviceName;
        this.kind = deviceKind;
        this.apiVersion = deviceApiVersion;
        this.pnToken = token;
        this.flags = flags;
    }

    /**
     * Seven booleans, one per notification category, all set together through the constructor.
     */
    public static class Flags{
        public boolean newMessage;
        public boolean groupNotification;
        public boolean friendJoined;
        public boolean someoneAddedYou;
        public boolean socialLike;
        public boolean socialShare;
        public boolean socialComment;

        public Flags(boolean newMessage, boolean groupNotification, boolean friendJoined,
                     boolean someoneAddedYou, boolean socialLike, boolean socialShare,
                     boolean socialComment) {
            this.newMessage = newMessage;
            this.groupNotification = groupNotification;
            this.friendJoined = friendJoined;
            this.someoneAddedYou = someoneAddedYou;
            this.socialLike = socialLike;
            this.socialShare = socialShare;
            this.socialComment = socialComment;
        }

        /**
         * Uses instanceof rather than an exact class check, so a subclass of Flags with matching
         * switches also compares equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof Flags))
                return false;
            Flags other = (Flags) o;
            return newMessage == other.newMessage
                    && groupNotification == other.groupNotification
                    && friendJoined == other.friendJoined
                    && someoneAddedYou == other.someoneAddedYou
                    && socialLike == other.socialLike
                    && socialShare == other.socialShare
                    && socialComment == other.socialComment;
        }

        @Override
        public int hashCode() {
            // Hashes the same seven fields that equals compares, so equal flag sets always hash
            // alike.
            return Objects.hashCode(newMessage,
                    groupNotification,
                    friendJoined,
                    someoneAddedYou,
                    socialLike,
                    socialShare,
                    socialComment);
        }

        @Override
        public String toString() {
            // Produces text such as Flags{newMessage=true, groupNotification=false, ...}, with the
            // fields in declaration order.
            return MoreObjects.toStringHelper(this)
                    .add("newMessage", newMessage)
                    .add("groupNotification", groupNotification)
                    .add("friendJoined", friendJoined)
                    .add("someoneAddedYou", someoneAddedYou)
                    .add("socialLike", socialLike)
                    .add("socialShare", socialShare)
                    .add("socialComment", socialComment)
                    .toString();
        }
    }
}
