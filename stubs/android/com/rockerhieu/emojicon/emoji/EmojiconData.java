// Stand-in for the emoji list class the app reads with the emojicon library (no published release of
// com.rockerhieu.emojicon holds it): the emoji code points kept in res/raw/emojis.json.
package com.rockerhieu.emojicon.emoji;

import java.util.List;

public class EmojiconData {

    public static EmojiconData shareEmoji;

    /** Decimal code points, one emoji each. */
    public List<String> list;
}
