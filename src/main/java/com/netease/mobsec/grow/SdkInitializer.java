/*
 * Loads a native library, with the NameResolver giving the file name for the fallback path.
 */
package com.netease.mobsec.grow;

import android.content.Context;

import java.io.File;

// Loads the SDK's native library.
public class SdkInitializer {
    public final NameResolver nameResolver;

    public SdkInitializer(NameResolver nameResolver, DefaultConfig config) {
        this.nameResolver = nameResolver;
    }

    // Loads the library by name, and where the system finds none, from the app's native library folder.
    public void init(Context context, String libraryName, String version, Object listener) {
        try {
            System.loadLibrary(libraryName);
        } catch (UnsatisfiedLinkError e) {
            // The fallback joins nativeLibraryDir with the resolver's file name into one absolute
            // path.
            File file = new File(context.getApplicationInfo().nativeLibraryDir, nameResolver.resolveLibraryFileName(libraryName));
            // If this load fails too, its UnsatisfiedLinkError reaches the caller, and its message
            // holds the path tried, as SdkInitializerTest checks.
            System.load(file.getAbsolutePath());
        }
    }
}
