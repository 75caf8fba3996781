/*
 * Adds isBindPhone to the account login result and makes the whole result Parcelable, so it can be
 * passed between Android components. writeToParcel and the protected Parcel constructor move the
 * same five fields in the same order. CREATOR calls that constructor when a parcel is read back.
 */
package com.net.model.chick.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilor.orc.http.response.BaseResponse;
import com.zenrilor.orc.john.model.AccountLoginResult;

public class LoginWithOauthResult extends AccountLoginResult implements Parcelable {

    /**
     * 是否绑定手机号
     */
    public boolean isBindPhone;

    public LoginWithOauthResult() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reading constructor expects exactly this order; a new field must be written and read
        // at the same position on both sides, or every later value is read from the wrong place.
        dest.writeBoolean(this.isBindPhone);
        dest.writeInt(this.userId);
        dest.writeString(this.login_user_name);
        dest.writeString(this.token);
        dest.writeString(this.url);
    }

    /**
     * Reads fields in the order writeToParcel wrote them: the flag, then the id, then three
     * strings.
     */
    protected LoginWithOauthResult(Parcel in) {
        this.isBindPhone = in.readBoolean();
        this.userId = in.readInt();
        this.login_user_name = in.readString();
        this.token = in.readString();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written to the parcel is a file descriptor.
        return 0;
    }

    public static final Parcelable.Creator<LoginWithOauthResult> CREATOR = new Parcelable.Creator<LoginWithOauthResult>() {
        @Override
        public LoginWithOauthResult createFromParcel(Parcel source) {
            return new LoginWithOauthResult(source);
        }

        @Override
        public LoginWithOauthResult[] newArray(int size) {
            return new LoginWithOauthResult[size];
        }
    };

    public static class Response extends BaseResponse<LoginWithOauthResult> {

    }
}
