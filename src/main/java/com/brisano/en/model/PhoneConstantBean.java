/*
 * Holds a contact's name and phone number as two plain string fields with getters and setters;
 * both stay null until set.
 */
package com.brisano.en.model;

/**
 * One address book contact: name and phone number.
 */
public class PhoneConstantBean {
    private String userName;
    private String phoneNum;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
