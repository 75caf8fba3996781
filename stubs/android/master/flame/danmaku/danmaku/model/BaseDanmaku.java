// Stand-in for DanmakuFlameMaster's barrage item.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public int userId;
    public CharSequence text;
    public int textColor;
}
