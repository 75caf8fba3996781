/*
 * Maps the two push switch states to the string values "1" and "0" that go under the push setting
 * key.
 */
package com.net.model.user;

public enum PushValue {

    OpenPush("1"), ClosePush("0");


    private String value;

    PushValue(String type) {
        this.value = type;
    }

    public String getValue() {
        return value;
    }
}
