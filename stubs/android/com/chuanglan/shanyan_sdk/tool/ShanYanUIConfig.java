// Stand-in for the ShanYan one-key login SDK (see OneKeyLoginManager): the look of its login page.
// No page is ever shown, so the settings are taken and dropped.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

public class ShanYanUIConfig {

    public static class Builder {
        public Builder setAuthBGImgPath(Drawable a0) { return this; }
        public Builder setNavText(String a0) { return this; }
        public Builder setNavTextColor(int a0) { return this; }
        public Builder setNavColor(int a0) { return this; }
        public Builder setNavTextBold(boolean a0) { return this; }
        public Builder setNavTextSize(int a0) { return this; }
        public Builder setNavReturnImgHidden(boolean a0) { return this; }
        public Builder setLogoImgPath(Drawable a0) { return this; }
        public Builder setLogoHeight(int a0) { return this; }
        public Builder setLogoWidth(int a0) { return this; }
        public Builder setNumberColor(int a0) { return this; }
        public Builder setNumberSize(int a0) { return this; }
        public Builder setNumberBold(boolean a0) { return this; }
        public Builder setNumFieldOffsetY(int a0) { return this; }
        public Builder setSloganHidden(boolean a0) { return this; }
        public Builder setShanYanSloganHidden(boolean a0) { return this; }
        public Builder setLogBtnText(String a0) { return this; }
        public Builder setLogBtnTextColor(int a0) { return this; }
        public Builder setLogBtnTextSize(int a0) { return this; }
        public Builder setLogBtnHeight(int a0) { return this; }
        public Builder setLogBtnImgPath(Drawable a0) { return this; }
        public Builder setLogBtnOffsetY(int a0) { return this; }
        public Builder setLogBtnWidth(int a0) { return this; }
        public Builder setCheckBoxHidden(boolean a0) { return this; }
        public Builder setCheckBoxTipDisable(boolean a0) { return this; }
        public Builder setCheckBoxMargin(int a0, int a1, int a2, int a3) { return this; }
        public Builder setCheckBoxWH(int a0, int a1) { return this; }
        public Builder setCheckedImgPath(Drawable a0) { return this; }
        public Builder setUncheckedImgPath(Drawable a0) { return this; }
        public Builder setcheckBoxOffsetXY(int a0, int a1) { return this; }
        public Builder setPrivacyState(boolean a0) { return this; }
        public Builder setPrivacyText(String a0, String a1, String a2, String a3, String a4) { return this; }
        public Builder setPrivacyOffsetY(int a0) { return this; }
        public Builder setPrivacyOffsetX(int a0) { return this; }
        public Builder setPrivacyTextSize(int a0) { return this; }
        public Builder setPrivacyCustomToastText(String a0) { return this; }
        public Builder setAppPrivacyOne(String a0, String a1) { return this; }
        public Builder setAppPrivacyTwo(String a0, String a1) { return this; }
        public Builder setPrivacyWidth(int a0) { return this; }
        public Builder setPrivacyOffsetGravityLeft(boolean a0) { return this; }
        public Builder setPrivacyGravityHorizontalCenter(boolean a0) { return this; }
        public Builder setAppPrivacyColor(int a0, int a1) { return this; }
        public Builder addCustomView(View a0, boolean a1, boolean a2, ShanYanCustomInterface a3) { return this; }
        /**
         * Returns a config that holds nothing from the builder, whereas the SDK's builder carries
         * these settings to its login page.
         */
        public ShanYanUIConfig build() {
            return new ShanYanUIConfig();
        }
    }
}
