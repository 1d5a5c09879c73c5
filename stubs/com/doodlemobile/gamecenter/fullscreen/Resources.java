// Stand-in for the publisher's full-screen ad platform: only the two listener types that
// Platform takes from the game.
package com.doodlemobile.gamecenter.fullscreen;

public class Resources {

    public interface GetServerTimeListener {
        void onServerTimeRecived(long serverTime);
    }

    public interface FullScreenCloseListener {
        void onFullSCreenClosed();
    }
}
