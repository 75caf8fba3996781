/*
 * Enums for a player's display mode, playback state and stream type.
 */
package com.zenrilor.superplayer.player;

public class SuperPlayerDef {
    public enum PlayerMode { WINDOW, FULLSCREEN, PORTRAIT_FULLSCREEN, FLOAT }

    public enum PlayerState { PLAYING, PAUSE, LOADING, END }

    public enum PlayerType { VOD, LIVE, LIVE_SHIFT }
}
