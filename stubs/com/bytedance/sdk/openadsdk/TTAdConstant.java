// Stand-in for the Pangle ad SDK (not served): its constants.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    /** Where a reward video is shown. */
    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
