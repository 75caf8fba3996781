// Stand-in for the Lelink cast SDK's media description.
package com.hpplay.sdk.source.api;

public class LelinkPlayerInfo {
    private int type;
    private String url;
    private int loopMode;
    private int startPosition;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getLoopMode() { return loopMode; }
    public void setLoopMode(int loopMode) { this.loopMode = loopMode; }
    public int getStartPosition() { return startPosition; }
    public void setStartPosition(int startPosition) { this.startPosition = startPosition; }
}
