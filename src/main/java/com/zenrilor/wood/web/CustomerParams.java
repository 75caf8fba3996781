/*
 * Customer fields that Gson maps to the JSON keys given in their SerializedName labels.
 */
package com.zenrilor.wood.web;

import com.google.gson.annotations.SerializedName;

public class CustomerParams {
    @SerializedName("昵称")
    public String name;
    /**
     * With no annotation, Gson uses the field name UID as its key, even though the field is
     * package-private.
     */
    int UID;
    @SerializedName("年龄")
    public String age;
    @SerializedName("手机号码")
    public String phone;
    @SerializedName("性别")
    public String sex;

    public CustomerParams(String name, int UID, String age, String phone, String sex) {
        this.name = name;
        this.UID = UID;
        this.age = age;
        this.phone = phone;
        this.sex = sex;
    }
}
