/*
 * Sends native events to the Unity object named by GAMEOBJECT_NAME through
 * UnityPlayer.UnitySendMessage, choosing the target method by event type. The instance is created
 * lazily on first getInstance call and reused afterwards.
 */
package com.norrorio.uabridge;

import com.unity3d.player.UnityPlayer;

import java.io.UnsupportedEncodingException;

public class UnityHandler {
    private static UnityHandler sUnityHandler;

    public static String GAMEOBJECT_NAME = "UnityHandler";
    public static String HANDLE = "Handle";
    public static String PURCHASE = "PurchaseSuccess";
    public static String GET_SERVER_TIME = "GetServerTime";
    public static String CLAIM = "Claim";
    public static String NEW_QUEST = "NewQuest";

    public enum Message {
        onCreate,
        onStart,
        onResume,
        onPause,
        onStop,
        onDestroy,
        onFullScreenClosed
    }

    public static UnityHandler getInstance() {
        if (sUnityHandler == null)
            sUnityHandler = new UnityHandler();

        return sUnityHandler;
    }

    /**
     * The enum constant's name is the string sent, so renaming a constant changes what the Handle
     * method receives.
     */
    public void sendMessage(Message pMessage) {
        UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, HANDLE, pMessage.toString());
    }

    public void onPurchaseSuccess(int pId) {
        UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, PURCHASE, "" + pId);
    }

    public void onGetServerTime(long pServerTime) {
        UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, GET_SERVER_TIME, "" + pServerTime);
    }

    /**
     * Null or zero-length handles send nothing; other bytes are decoded as UTF-8 before sending to
     * Claim.
     */
    public void onClaimQuest(byte[] pHandle) {
        try {
            if(pHandle != null)
                if(pHandle.length > 0)
                    UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, CLAIM, new String(pHandle, "UTF-8"));
        } catch (UnsupportedEncodingException pE) {
            pE.printStackTrace();
        }
    }

    public void onNewQuest(String pHandle) {
        UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, NEW_QUEST, pHandle);
    }
}
