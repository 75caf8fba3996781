/*
 * Starts MeiWebActivity with an optional MeiWebData packed into the Intent, and lets that activity
 * read it back. startActivity and startForResult both build their Intent through getIntentFrom.
 * The started activity then calls bind to receive the data.
 */
package com.zenrilor.wood.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class MeiWebActivityLauncher {

    //MeiWebActivity加载网页时,参数Key值
    private static final String WEB_DATA_INTENT_KEY = "com.zenrilor.wood.web.webDataIntentKey";

    /**
     * 从Intent中取出网页参数并设置给MeiWebActivity
     */
    public static void bind(MeiWebActivity activity) {

        Intent intent = activity.getIntent();
        // If there is no extra, as when null data was passed at launch, setWebData is not called.
        if (intent.hasExtra(WEB_DATA_INTENT_KEY)) {
            MeiWebData webData = intent.getParcelableExtra(WEB_DATA_INTENT_KEY);
            activity.setWebData(webData);
        }

    }

    //获取乘载网页地址的参数
    public static Intent getIntentFrom(Context context, MeiWebData data) {
        Intent intent = new Intent(context, MeiWebActivity.class);
        if (data != null) {
            intent.putExtra(WEB_DATA_INTENT_KEY, data);
        }
        return intent;
    }

    public static void startActivity(Context context, MeiWebData data) {
        Intent intent = getIntentFrom(context, data);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, MeiWebData data, int requestCode) {
        Intent intent = getIntentFrom(activity, data);
        activity.startActivityForResult(intent, requestCode);
    }
}
