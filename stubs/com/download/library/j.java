// Stand-in for the Downloader library's progress listener (com.download.library, not on Maven Central).
package com.download.library;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface j {

    /** Marks a callback that runs on the main thread (this downloader runs them all there). */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface a_2 {
    }

    void onProgress(String url, long loaded, long length, long usedTime);
}
