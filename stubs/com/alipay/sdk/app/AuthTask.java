// Stand-in for Alipay's pay/auth call (billing, not served): always answers unpaid unless a test's own call says otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Alipay's AuthTask (billing, not served): there is no Alipay here, so every call
 * answers unpaid, resultStatus "6001" (the user left the payment). Only a test's own call to
 * answerNextPaid() makes the next call answer paid.
 */
public class AuthTask {

    private static boolean nextPaid;

    /**
     * The activity is ignored here, while the real AuthTask uses it to open the Alipay app or its
     * web page for the user.
     */
    public AuthTask(Activity activity) {
    }

    /** For tests only: the next authV2 call answers paid ("9000", result_code 200). */
    public static synchronized void answerNextPaid() {
        nextPaid = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    /** Blocks like the real call; the map holds resultStatus, result and memo. */
    public Map<String, String> authV2(String info, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        if (takePaid()) {
            answer.put("resultStatus", "9000");
            answer.put("result", "success=\"true\"&result_code=\"200\"&auth_code=\"" + UUID.randomUUID() + "\"");
            answer.put("memo", "");
        } else {
            answer.put("resultStatus", "6001");
            answer.put("result", "");
            answer.put("memo", "用户中途取消");
        }
        return answer;
    }
}
