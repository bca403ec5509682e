/*
 * Holds the State enum listing four playback phases, from Stopped to Paused.
 */
package com.mivorio.dev705718.app750027;

public final class PlaybackStates {
    enum State {
        Stopped,
        Preparing,
        Playing,
        Paused
    }
}
