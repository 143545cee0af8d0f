// Stand-in for the guide-page library (not served): what a guide tells its screen.
package com.click.guide.guide_lib.b;

public interface a_2 {
    /** Declared by the library; the stand-in's pages never call it. */
    void a();

    /** The last page's button was pressed. */
    void b();

    /** The page at position is now shown. */
    void a(int position);
}
