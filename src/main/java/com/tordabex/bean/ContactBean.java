package com.tordabex.bean;

/**
 * A contact of the privacy contact list: name, phone number and the number's type (e.g. "手机").
 */
public class ContactBean {
    private String name;
    private String phonenumber;
    private String type;

    /**
     * Stores each argument as given, null included; no field changes after construction.
     */
    public ContactBean(String name, String phonenumber, String type) {
        this.name = name;
        this.phonenumber = phonenumber;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getType() {
        return type;
    }
}
