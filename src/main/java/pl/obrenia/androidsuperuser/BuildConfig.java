package pl.obrenia.androidsuperuser;

/**
 * Build constants that the Android Gradle plugin would generate; this build has none, so they are
 * written here. A release build: STAGING switches on the features still under test.
 */
public final class BuildConfig {
    public static final boolean STAGING = false;

    private BuildConfig() {
    }
}
