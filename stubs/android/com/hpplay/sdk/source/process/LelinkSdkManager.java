// Stand-in for the Lelink cast SDK's internal manager: the connections the SDK stand-in holds.
package com.hpplay.sdk.source.process;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

public class LelinkSdkManager {
    private static final LelinkSdkManager INSTANCE = new LelinkSdkManager();

    public static LelinkSdkManager getInstance() { return INSTANCE; }

    public List<LelinkServiceInfo> getConnectInfos() { return LelinkSourceSDK.getInstance().getConnectInfos(); }
}
