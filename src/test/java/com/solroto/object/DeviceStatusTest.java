/*
 * Checks how DeviceStatus parses a "252" status line: the mac, the power flag, the rounded
 * readings, a badly formed kWh token, an empty field, and a mac too short to read.
 */
package com.solroto.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceStatusTest {

	/**
	 * The second token, "ACCF2300000101", is read as mac "ACCF23000001": its first twelve
	 * characters.
	 */
	private static final String ON = "#08002700DC9401 ACCF2300000101 252 7 0 0 1980.5 12.3.4 0.99 220.46 0.125 0 1 3.3 0 0 25 40 0 11";

	@Test
	public void parsesThe252StatusLine() {
		DeviceStatus s = new DeviceStatus(ON);
		assertEquals("ACCF23000001", s.getDeviceMac());
		assertTrue(s.isPowerStatus());
		// 220.46 reads as 220.5 and 0.125 as 0.13, so the voltage is kept to one decimal place and
		// the current to two.
		assertEquals(220.5f, s.getVoltage(), 0.001f);
		assertEquals(0.13f, s.getElectricCurrent(), 0.001f);
		// a kWh token that is no number keeps its integer part
		assertEquals(12f, s.getKwhr(), 0.001f);
		// Changing only the field before "3.3" from 1 to 0 turns the power flag off.
		assertFalse(new DeviceStatus(ON.replace(" 0 1 3.3 ", " 0 0 3.3 ")).isPowerStatus());
		// an empty current field reads as 0; the frequency is field 11
		DeviceStatus e = new DeviceStatus(ON.replace(" 0.125 0 ", "  50 "));
		assertEquals(0f, e.getElectricCurrent(), 0f);
		assertTrue(e.toString().contains("hz=50.0"));
	}

	@Test
	public void shortMacLeavesTheFieldsAtTheirDefaults() {
		// The mac token "ACCF2301" is too short, so the mac stays null and the power flag stays
		// false.
		DeviceStatus s = new DeviceStatus("#08002700DC9401 ACCF2301 252 7");
		assertNull(s.getDeviceMac());
		assertFalse(s.isPowerStatus());
	}
}
