/*
 * Checks that JsonParser.parseUserDetail turns a sign-in reply into a UserDetailBean, including
 * its conversions and how it stops on a missing key.
 */
package com.telvefen.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telvefen.beans.UserDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    private static final String SIGNED_IN = "{\"status\":0,\"message\":\"\",\"result\":{\"userId\":7,"
            + "\"userFullName\":\"Ann Lee\",\"userNickName\":\"ann\",\"userEmail\":\"ann@example.org\","
            + "\"userCountryCode\":\" +44 \",\"userPhone\":\"7700900123\",\"secQuestion\":\"Pet?\","
            + "\"secAnswer\":\"cat\",\"userThemeColor\":\"\",\"quickBloxId\":\"1007\"}}";

    @Test
    public void signInReplyBecomesUserDetail() {
        UserDetailBean user = new JsonParser().parseUserDetail(SIGNED_IN);
        assertEquals(7, user.getUserId());
        assertEquals("ann@example.org", user.getEmailAddress());
        // The stored " +44 " comes back trimmed.
        assertEquals("+44", user.getCountryCode());
        // An empty userThemeColor yields theme 6.
        assertEquals(6, user.getThemeColor());
        // The quickBloxId string "1007" is read as the number 1007.
        assertEquals(1007, user.getUserQuickBloxId());
    }

    @Test
    public void missingRequiredKeyKeepsWhatWasReadBeforeIt() {
        // Removes userEmail; the parse keeps the nickname read before that key, while the country
        // code after it stays null.
        String noEmail = SIGNED_IN.replace("\"userEmail\":\"ann@example.org\",", "");
        UserDetailBean user = new JsonParser().parseUserDetail(noEmail);
        assertEquals("ann", user.getUserNickName());
        assertNull(user.getCountryCode());
    }
}
