/*
 * mapToMeiMessage compares a message's JSON "type" string with these constant names exactly,
 * including case, and has Gson read the whole JSON object into the matching payload class.
 * Renaming a constant therefore stops that type from parsing. A type with no match ends up as
 * NoneData, and so do invalid and delete_message. For example, {"type":"like",...} is read as
 * LikeMessageData.
 */
package com.zenletor.im.custom

import com.zenletor.im.custom.chick.AnnounceMsgData
import com.zenletor.im.custom.chick.BarrageData
import com.zenletor.im.custom.chick.JoinGroupData
import com.zenletor.im.custom.chick.LikeMessageData
import com.zenletor.im.custom.chick.LiveStateData
import com.zenletor.im.custom.chick.NewRedBagData
import com.zenletor.im.custom.chick.NotifyData
import com.zenletor.im.custom.chick.RedBagCalcResultData
import com.zenletor.im.custom.chick.SeatUpdate
import com.zenletor.im.custom.chick.SendGiftData
import com.zenletor.im.custom.chick.UpstreamStartData
import com.zenletor.im.custom.chick.WelcomeMsgData

/** The "type" of a custom message's JSON, with the payload class it is read into. */
enum class CustomType(val payload: Class<out CustomBaseData<*>>) {
    invalid(NoneData::class.java),
    barrage(BarrageData.Result::class.java),
    joinGroup(JoinGroupData::class.java),
    welComeMsg(WelcomeMsgData::class.java),
    sendGift(SendGiftData.Result::class.java),
    delete_message(NoneData::class.java),
    like(LikeMessageData::class.java),
    upstreamStart(UpstreamStartData.Result::class.java),
    seatUpdate(SeatUpdate.Result::class.java),
    liveState(LiveStateData.Result::class.java),
    notify(NotifyData::class.java),
    newRedBag(NewRedBagData::class.java),
    redBagCalcResult(RedBagCalcResultData::class.java),
    announce(AnnounceMsgData::class.java),
}
