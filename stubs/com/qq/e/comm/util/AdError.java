// Stand-in for the GDT ad SDK (not served): why an ad failed (the callers read nothing from it).
package com.qq.e.comm.util;

public class AdError {

    public AdError(int errorCode, String errorMsg) {
    }
}
