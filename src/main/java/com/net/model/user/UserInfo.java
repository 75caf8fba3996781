/*
 * User record that adds a phone number to the basic profile fields it inherits.
 */
package com.net.model.user;

public class UserInfo extends UserInfoBase {

    public String phone;
}
