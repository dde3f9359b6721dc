/*
 * Response wrapping a single GroupChatType in its group field.
 */
package com.garririx.api.model;

/**
 * Group response
 */
public class GroupResponse {
    public GroupChatType group;
}
