/*
 * Holds a raw sound resource id and its title, both set once by the constructor and only read
 * afterwards through the getters.
 */
package com.tordabex.bean;

/**
 * A call voice: its raw sound resource (0 for none) and its title.
 */
public class CallVoiceBean {
    private int callVoiceResourse;
    private String callVoiceTitle;

    public CallVoiceBean(int callVoiceResourse, String callVoiceTitle) {
        this.callVoiceResourse = callVoiceResourse;
        this.callVoiceTitle = callVoiceTitle;
    }

    public int getCallVoiceResourse() {
        return callVoiceResourse;
    }

    public String getCallVoiceTitle() {
        return callVoiceTitle;
    }
}
