package com.qualarel.chat.websocket;

import javax.inject.Provider;

/**
 * Holds the providers of this package's non-public types for DaggerCreateWebsocketComponent.
 */
public final class DaggerCreateWebsocketComponent_PackageProxy {
  public Provider<WakeLockImpl> wakeLockImplProvider;
}
