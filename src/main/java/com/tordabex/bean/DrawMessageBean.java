/*
 * Holds one message string, which stays null until setMessage is called.
 */
package com.tordabex.bean;

/**
 * One recorded win of the lucky draw, shown in the ticker.
 */
public class DrawMessageBean {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
