/*
 * Checks that the text from formatTime sorts in the same order as the times it came from, across
 * second, minute, day and single-millisecond steps.
 */
package com.lanrato.riversdk.common.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimeUtilsTest {

    @Test
    public void textSortsInTimeOrder() {
        // WebOperationsDao compares the stored text with "<" in SQL.
        long[] times = {999L, 1000L, 59_999L, 86_399_999L, 1_700_000_000_000L, 1_700_000_000_001L};
        for (int i = 1; i < times.length; i++) {
            assertTrue(TimeUtils.formatTime(times[i - 1]).compareTo(TimeUtils.formatTime(times[i])) < 0);
        }
    }
}
