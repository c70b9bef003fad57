package com.prinonex.learnlanguage;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;

import org.robolectric.nativeruntime.DefaultNativeRuntimeLoader;

/**
 * Robolectric's native runtime copies the system fonts from the classpath resource "fonts/", and
 * the first match wins. The app has a Java package named "fonts", so target/classes/fonts/ (which
 * holds only FontLoader.class) shadows the fonts/ directory of nativeruntime-dist-compat, no
 * fonts.xml is found, and Typeface.setSystemFontMap fails with a NullPointerException. This loader
 * (chosen over the default one, whose priority is Integer.MIN_VALUE) makes that lookup take the
 * fonts/ that comes from a jar.
 */
public class JarFontsNativeRuntimeLoader extends DefaultNativeRuntimeLoader {

    @Override
    public synchronized void ensureLoaded() {
        Thread thread = Thread.currentThread();
        ClassLoader original = thread.getContextClassLoader();
        ClassLoader parent = original != null ? original : getClass().getClassLoader();
        thread.setContextClassLoader(new ClassLoader(parent) {
            @Override
            public URL getResource(String name) {
                if (name.startsWith("fonts/")) {
                    try {
                        Enumeration<URL> urls = parent.getResources(name);
                        while (urls.hasMoreElements()) {
                            URL url = urls.nextElement();
                            if ("jar".equals(url.getProtocol())) {
                                return url;
                            }
                        }
                    } catch (IOException e) {
                        // fall through to the usual lookup
                    }
                }
                return parent.getResource(name);
            }
        });
        try {
            super.ensureLoaded();
        } finally {
            thread.setContextClassLoader(original);
        }
    }
}
