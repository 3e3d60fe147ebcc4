/*
 * Checks that CountryCodeDatabaseHelper copies its bundled country table into the app's database
 * directory as country_codes.db and reads it back as CountryInformationBean rows. copyDataBase
 * runs before getCountryInformation in every test. Rows are found by English name through byName,
 * the same way the chooser matches a name taken from Locale. Copying again with a new helper must
 * leave the list readable with the same row count.
 */
package com.telvefen.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telvefen.beans.CountryInformationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CountryCodeDatabaseHelperTest {

    /**
     * A linear search by exact, case-sensitive English name, which returns null when no row
     * matches.
     */
    private static CountryInformationBean byName(List<CountryInformationBean> countries, String name) {
        for (CountryInformationBean bean : countries) {
            if (bean.getCountryEnglishName().equals(name)) {
                return bean;
            }
        }
        return null;
    }

    @Test
    public void copiedDatabaseListsEveryCountryWithItsCode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CountryCodeDatabaseHelper helper = new CountryCodeDatabaseHelper(context);

        helper.copyDataBase();
        assertTrue(context.getDatabasePath("country_codes.db").exists());

        List<CountryInformationBean> countries = helper.getCountryInformation();
        // ActivityFriendProfile casts the result to ArrayList
        assertTrue(countries instanceof ArrayList);
        // Checks a lower bound of 240 rows, not an exact count.
        assertTrue(countries.size() >= 240);

        CountryInformationBean india = byName(countries, "India");
        assertNotNull(india);
        assertEquals("+91", india.getCountryCode());
        assertEquals("Indian", india.getNationality());
        // Max_NSN comes back as text, hence parseInt.
        assertEquals(13, Integer.parseInt(india.getMax_NSN()));
    }

    @Test
    public void simCountryNameFindsItsRowAsTheChooserDoes() throws Exception {
        CountryCodeDatabaseHelper helper = new CountryCodeDatabaseHelper(RuntimeEnvironment.getApplication());
        helper.copyDataBase();
        List<CountryInformationBean> countries = helper.getCountryInformation();

        // CountryCodeChooserDialog falls back to the US and matches Locale's English name
        String us = new Locale("en", "US").getDisplayCountry(Locale.ENGLISH);
        CountryInformationBean bean = byName(countries, us);
        assertNotNull(bean);
        assertEquals("+1", bean.getCountryCode());

        String germany = new Locale("en", "DE").getDisplayCountry(Locale.ENGLISH);
        assertEquals("+49", byName(countries, germany).getCountryCode());
    }

    @Test
    public void copyingAgainKeepsTheListReadable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CountryCodeDatabaseHelper first = new CountryCodeDatabaseHelper(context);
        first.copyDataBase();
        int size = first.getCountryInformation().size();

        CountryCodeDatabaseHelper second = new CountryCodeDatabaseHelper(context);
        second.copyDataBase();
        // The second copy runs over the file the first one made, and the row count must not
        // change.
        assertEquals(size, second.getCountryInformation().size());
    }
}
