/*
 * Enum-singleton Dagger factory for ChatActivityPresenter whose get() builds a new presenter on
 * every call.
 */
package com.qualarel.garririx.chat;

import dagger.internal.Factory;

public enum  ChatActivityPresenter_Factory implements Factory<ChatActivityPresenter> {
  INSTANCE;

  @Override
  public ChatActivityPresenter get() {
    return new ChatActivityPresenter();
  }

  public static Factory<ChatActivityPresenter> create() {
    return INSTANCE;
  }
}
