/*
 * Checks that UnityHandler's quest callbacks reach Unity as Claim and NewQuest messages, read from
 * the player log through GameActivityTest.unity.
 */
package com.norrorio.uabridge;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.norrorio.motorider.GameActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class UnityHandlerTest {

    @Test
    public void questMessagesReachUnityAndEmptyClaimsSendNothing() {
        UnityHandler handler = UnityHandler.getInstance();
        // Null and empty claims must send nothing; the UTF-8 bytes must decode so "quête 7"
        // arrives intact.
        handler.onClaimQuest(null);
        handler.onClaimQuest(new byte[0]);
        handler.onClaimQuest("quête 7".getBytes(StandardCharsets.UTF_8));
        handler.onNewQuest("q8");

        assertEquals(asList("UnityHandler.Claim(quête 7)", "UnityHandler.NewQuest(q8)"), GameActivityTest.unity());
    }
}
