/*
 * Plain holder for invitation card data (image, title, inviter avatar and nickname, time, logo),
 * where any field may be null.
 */
package com.net.model.invitation;

import androidx.annotation.Nullable;

public class InvitationBean {
    @Nullable
    public String image;
    @Nullable
    public String title;
    @Nullable
    public String avatar;
    @Nullable
    public String nickname;
    @Nullable
    public String time;
    @Nullable
    public String inviteImageLogo;
}
