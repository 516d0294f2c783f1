/*
 * Checks Tool.mmToTimeHHMMSS: a negative duration clamps to zero, seconds truncate, and a true
 * flag keeps hours within one day.
 */
package com.brivavan.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ToolTest {

	@Test
	public void formatsDurations() {
		assertEquals("1:02:05", Tool.mmToTimeHHMMSS(3725000, false));
		assertEquals("0:00:00", Tool.mmToTimeHHMMSS(-1, false));
		assertEquals("0:00:09", Tool.mmToTimeHHMMSS(9999, true));
		assertEquals("26:10:00", Tool.mmToTimeHHMMSS(26 * 3600000L + 600000, false));
		assertEquals("2:10:00", Tool.mmToTimeHHMMSS(26 * 3600000L + 600000, true));
	}
}
