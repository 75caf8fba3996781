/*
 * Plain data holder with a user name, an avatar and a long seq_id.
 */
package com.zenrilor.orc.john.model;

public class Oauth_Connect {

    public String user_name;

    public String avatar;

    public long seq_id;
}
