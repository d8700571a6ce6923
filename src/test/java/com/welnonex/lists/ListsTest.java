/*
 * Checks that DateList builds the request form's dates as the 28 days starting tomorrow, each
 * formatted with US English weekday names even when the device locale is French.
 */
package com.welnonex.lists;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;

import com.cyvidex.vision20.AppTest;

public class ListsTest extends AppTest {

	@Test
	@Config(qualifiers = "fr-rFR")
	public void datesRunFromTomorrowForFourWeeksUnderEnglishWeekdays() {
		// built on a French phone; RequestActivity picks a day's slots by its English name
		ArrayList<String> iDates = DateList.getReqDateInstanceList();
		SimpleDateFormat iFormat = new SimpleDateFormat("EEEE, MM/dd/yyyy", Locale.US);
		Calendar iDay = Calendar.getInstance();
		assertEquals(28, iDates.size());
		for (String iDate : iDates) {
			// The day is advanced before each comparison, so the first entry is checked against
			// tomorrow, not today.
			iDay.add(Calendar.DATE, 1);
			assertEquals(iFormat.format(iDay.getTime()), iDate);
		}
	}
}
