/*
 * Checks that Logger drops messages below the level stored under debugLevel and that verbose
 * messages get a time prefix, reading entries under PrefsStore.TAG. @After clears the level so
 * later tests start without it.
 */
package com.garleria.android_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @After
    public void resetLevels() {
        PrefsStore.getInstance().putString("debugLevel", null);
    }

    @Test
    public void levelTurnedDownLogsNothing() {
        PrefsStore.getInstance().putInt("debugLevel", Logger.LogLevel.INFO.getValue());
        Logger.logDebug("hidden");
        Logger.logInfo("shown");

        assertEquals(1, ShadowLog.getLogsForTag(PrefsStore.TAG).size());
        assertEquals("shown", ShadowLog.getLogsForTag(PrefsStore.TAG).get(0).msg);
    }

    @Test
    public void verboseMessageGetsTimePrefix() {
        Logger.logVerbose("started");

        String message = ShadowLog.getLogsForTag(PrefsStore.TAG).get(0).msg;
        // The prefix is two digits three times, then three digits, in parentheses: for example
        // (12:05:09:042) started.
        assertTrue(message, message.matches("\\(\\d\\d:\\d\\d:\\d\\d:\\d{3}\\) started"));
    }
}
