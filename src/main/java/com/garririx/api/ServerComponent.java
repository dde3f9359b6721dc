package com.garririx.api;

/**
 * Hands the application graph its {@link Server} (a component dependency of
 * MainApplication.ApplicationComponent).
 */
public interface ServerComponent {
    Server server();
}
