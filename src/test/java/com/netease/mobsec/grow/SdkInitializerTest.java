/*
 * Shows that when System.loadLibrary fails, SdkInitializer tries an absolute path in the app's
 * native library folder, and that a failure there reaches the caller.
 */
package com.netease.mobsec.grow;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {

    @Test
    public void libraryMissingFromTheSystemIsLookedForInTheAppsNativeLibraryFolder() {
        // Points the folder at a path that holds no library, so the fallback load must fail as
        // well.
        ServiceHost.context().getApplicationInfo().nativeLibraryDir = "/nonexistent/lib";
        LibraryNameResolver resolver = new LibraryNameResolver();
        SdkInitializer initializer = new SdkInitializer(resolver, new DefaultConfig());

        UnsatisfiedLinkError error = assertThrows(UnsatisfiedLinkError.class,
                () -> initializer.init(ServiceHost.context(), "growcore", null, null));

        // Builds the expected path the same way init does, so the test holds whatever file name
        // the resolver gives.
        String expected = new File("/nonexistent/lib", resolver.resolveLibraryFileName("growcore")).getAbsolutePath();
        assertTrue(error.getMessage(), error.getMessage().contains(expected));
    }
}
