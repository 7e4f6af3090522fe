package com.teltenex.app.android;

/**
 * The test JVM's system class loader (pom: -Djava.system.class.loader). android-all sits on the
 * plain class path for Robolectric's own classes; RxJava probes android.os.Build$VERSION through
 * the system class loader, which would initialise that copy outside the Robolectric sandbox, where
 * its native calls fail with an Error. Through this loader the probe finds no class and RxJava
 * goes on as on a plain JVM. Everything else is its parent's.
 */
public class HostClassLoader extends ClassLoader {
    public HostClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if ("android.os.Build$VERSION".equals(name)) {
            throw new ClassNotFoundException(name);
        }
        return super.loadClass(name, resolve);
    }
}
