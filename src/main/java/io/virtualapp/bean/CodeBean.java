/*
 * Response payload with one code string, exposed through a plain getter and setter.
 */
package io.virtualapp.bean;

import io.virtualapp.base.net.BaseBean;

public class CodeBean extends BaseBean {
    String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
