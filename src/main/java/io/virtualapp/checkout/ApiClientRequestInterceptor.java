/*
 * Adds a fixed User-Agent header and a JSON Accept header to each request this interceptor is
 * applied to.
 */
package io.virtualapp.checkout;

import retrofit.RequestInterceptor;

public class ApiClientRequestInterceptor implements RequestInterceptor {
    @Override
    public void intercept(RequestInterceptor.RequestFacade request) {
        request.addHeader("User-Agent", "braintree/android-demo-app/1.0.1");
        request.addHeader("Accept", "application/json");
    }
}
