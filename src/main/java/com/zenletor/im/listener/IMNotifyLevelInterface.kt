package com.zenletor.im.listener

/** Marks an activity that handles IM notices itself while it is in front. */
interface IMNotifyLevelInterface
