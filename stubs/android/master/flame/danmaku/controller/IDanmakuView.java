// Stand-in for DanmakuFlameMaster's barrage view interface.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.IDanmakus;

public interface IDanmakuView {
    interface OnDanmakuClickListener {
        boolean onDanmakuClick(IDanmakus danmakus);
        boolean onDanmakuLongClick(IDanmakus danmakus);
        boolean onViewClick(IDanmakuView view);
    }

    void setOnDanmakuClickListener(OnDanmakuClickListener listener);

    void clearDanmakusOnScreen();
}
