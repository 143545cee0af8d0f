// Stand-in for the HTTP client library the API code calls (not served): its text callback.
package com.d.a.c;

import com.d.a.j.d_2;

/**
 * Stand-in (small working replacement): the HTTP client library's text callback; a(..) on
 * failure, b(..) on success, both on the main thread.
 */
public abstract class c_2 {

    public abstract void a(d_2<String> response);

    public abstract void b(d_2<String> response);
}
