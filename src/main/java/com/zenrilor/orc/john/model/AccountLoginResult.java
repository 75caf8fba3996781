/*
 * Holds four public fields that are read and written directly, with no logic.
 */
package com.zenrilor.orc.john.model;

public class AccountLoginResult {

    public int userId;

    public String login_user_name;

    public String token;

    public String url;
}
