// Stand-in for the Lelink cast SDK's browse callback (state 1: found, 3: timeout).
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    void onBrowse(int state, List<LelinkServiceInfo> infos);
}
