/*
 * A plain holder with a getter and setter for each field of an answer, where data stays text until
 * a caller parses it. Because it is Serializable, it and its subclasses can travel in an Intent or
 * a Bundle.
 */
package io.virtualapp.base.net;

import java.io.Serializable;

/**
 * The backend's answer: error 0 is success, message explains any other code, and data holds the
 * payload as JSON text. The beans of both halves extend it.
 */
public class BaseBean implements Serializable {
    /**
     * An int defaults to 0, so a bean that was never filled in reads as success.
     */
    private int error;
    private String message;
    private String data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
