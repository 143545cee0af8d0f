/*
 * Adapts the two-method BaseInterface to the ResultListener that ResponseCallback takes. This lets
 * io code hand a BaseCallback to the shared client, and answers and errors reach the interface
 * unchanged.
 */
package io.virtualapp.base.net;

import com.tordabex.account.net.ApiException;
import com.tordabex.account.net.ResponseCallback;

/**
 * The io half's callback: a {@link ResponseCallback} that hands each answer over to a
 * {@link BaseInterface}.
 */
public class BaseCallback extends ResponseCallback {

    public BaseCallback(final BaseInterface baseInterface) {
        super(new ResultListener() {
            @Override
            public void onSuccess(ApiException aResult) {
                baseInterface.onSuccess(aResult);
            }

            @Override
            public void onError(int aCode, String aMessage) {
                baseInterface.onError(aCode, aMessage);
            }
        });
    }

    public interface BaseInterface {
        void onError(int error, String message);

        void onSuccess(BaseBean baseBean);
    }
}
