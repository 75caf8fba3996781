/*
 * Plain data holder describing a publisher, which may be a person or a group. It has flags, a
 * nickname, images, color, client type and numeric user, group, role, level and status fields, and
 * it sets no defaults.
 */
package com.zenletor.im.custom.chick;

public class PublisherInfo {
    public boolean isGroup;
    public boolean isTest;
    public String personalImage;
    public String personalColorImage;
    public String nickname;
    public String backgroundColor;
    public String clientType;
    public int gender;
    public int groupId;
    public int groupRole;
    public int status;
    public int userId;
    public int userLevel;
    public String roleId;
    public String birthYear;
    public String avatar;
    public String roomId;

    public PublisherInfo() {

    }
}
