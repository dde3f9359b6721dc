/*
 * Creates a DeviceDao from the database provider's current value on each get(); the assert runs
 * only with assertions enabled, otherwise a null provider fails in get().
 */
package com.garririx.model;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceDao_Factory implements Factory<DeviceDao> {
  private final Provider<DeviceDao.DeviceDatabase> deviceDatabaseProvider;

  public DeviceDao_Factory(Provider<DeviceDao.DeviceDatabase> deviceDatabaseProvider) {
    assert deviceDatabaseProvider != null;
    this.deviceDatabaseProvider = deviceDatabaseProvider;
  }

  @Override
  public DeviceDao get() {
    return new DeviceDao(deviceDatabaseProvider.get());
  }

  public static Factory<DeviceDao> create(
      Provider<DeviceDao.DeviceDatabase> deviceDatabaseProvider) {
    return new DeviceDao_Factory(deviceDatabaseProvider);
  }
}
