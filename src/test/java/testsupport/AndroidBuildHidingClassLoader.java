package testsupport;

/**
 * The tests' system class loader (surefire's argLine names it). Robolectric's android-all jar is on the
 * class path, and RxJava 1 asks the system class loader for android.os.Build$VERSION to tell whether
 * it runs on Android; outside Robolectric's sandbox that class fails to initialise with an Error that
 * RxJava does not catch. Hiding android.os.Build* from this loader lets RxJava see a plain JVM, while
 * the sandbox still reads the classes' bytes as resources.
 */
public class AndroidBuildHidingClassLoader extends ClassLoader {

    public AndroidBuildHidingClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (name.startsWith("android.os.Build")) {
            throw new ClassNotFoundException(name);
        }
        return super.loadClass(name, resolve);
    }
}
