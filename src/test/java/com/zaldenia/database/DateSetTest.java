/*
 * Exercises DateSet as a country and state table. Rows are written with insertRecord and then read
 * back by country id, state id or state name. The tests check that lists come back in insertion
 * order, that an unknown id gives an empty string, and that delall and updateRecord change what
 * later reads return.
 */
package com.zaldenia.database;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateSetTest {

    @Test
    public void storesCountriesAndStatesAndGivesBackOneCountrysStates() {
        DateSet db = new DateSet(RuntimeEnvironment.getApplication());
        db.insertRecord("1", "United States", "10", "Ohio", "+1");
        db.insertRecord("1", "United States", "11", "Texas", "+1");
        db.insertRecord("2", "Canada", "20", "Ontario", "+1");

        // Only country 1's two states are returned, in the order they were inserted, and the id
        // list lines up with the name list position by position.
        assertEquals(Arrays.asList("Ohio", "Texas"), db.getState("1"));
        assertEquals(Arrays.asList("10", "11"), db.getStateId_("1"));
        assertEquals("Canada", db.getCountryName("2"));
        assertEquals("Texas", db.getStateName("11"));
        assertEquals("20", db.getStateId("Ontario"));
        // Country id 9 was never inserted, so the lookup falls back to an empty string rather than
        // null.
        assertEquals("", db.getCountryName("9"));

        db.delall();
        assertEquals(0, db.COUNTRY().size());
    }

    @Test
    public void updatesACountrysIdByItsNameAndReadsTheNameByThatId() {
        DateSet db = new DateSet(RuntimeEnvironment.getApplication());
        db.insertRecord("2", "Canada", "20", "Ontario", "+1");
        // Exactly one row is named Canada, so updateRecord reports one changed row, and the name
        // is then found under the new id 3.
        assertEquals(1, db.updateRecord("3", "Canada"));
        assertEquals("Canada", db.getCountryById("3"));
    }
}
