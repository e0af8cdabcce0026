/*
 * The single lookup SdkInitializer uses to name a library's file.
 */
package com.netease.mobsec.grow;

// Maps a library name to the file name that holds it.
public interface NameResolver {
    String resolveLibraryFileName(String str);
}
