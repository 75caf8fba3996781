// Stand-in for DanmakuFlameMaster's barrage collection.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
    BaseDanmaku first();
}
