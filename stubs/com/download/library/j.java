// Stand-in for the Downloader library's listener type (com.download.library, not on Maven Central): its main-thread mark.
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
}
