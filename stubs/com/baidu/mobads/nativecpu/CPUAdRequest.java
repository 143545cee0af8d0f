// Stand-in for the Baidu content feed SDK's request (not available).
package com.baidu.mobads.nativecpu;

/**
 * The settings of a content feed request.
 */
public class CPUAdRequest {

    public static class Builder {

        /** Whether a download item asks before downloading: blank items download nothing. */
        public Builder setDownloadAppConfirmPolicy(int policy) {
            return this;
        }

        public CPUAdRequest build() {
            return new CPUAdRequest();
        }
    }
}
