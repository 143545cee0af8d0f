// Stand-in for the HTTP client library the API code calls (not served): its answer.
package com.d.a.j;

/**
 * Stand-in (small working replacement): the HTTP client library's answer; a() is its body.
 */
public class d_2<T> {

    private final T body;

    public d_2(T body) {
        this.body = body;
    }

    public T a() {
        return body;
    }
}
