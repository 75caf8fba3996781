// Stand-in for the Lelink cast SDK's device entry (a cast device can't be had here).
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private final String name;

    public LelinkServiceInfo(String name) { this.name = name; }

    public String getName() { return name; }
}
