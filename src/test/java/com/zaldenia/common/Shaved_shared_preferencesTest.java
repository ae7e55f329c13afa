/*
 * Checks that Shaved_shared_preferences gives its defaults on a fresh store, and that values set
 * through one instance are read back by a second instance built on the same application context,
 * so each setter's value outlives the object that wrote it.
 */
package com.zaldenia.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Shaved_shared_preferencesTest {

    @Test
    public void keepsEachValueUnderItsKeyWithItsDefault() {
        Shaved_shared_preferences prefs = new Shaved_shared_preferences(RuntimeEnvironment.getApplication());
        assertEquals("false", prefs.get_Skip());
        assertEquals(0, prefs.get_user_login());

        prefs.set_EncryptedSessionToken("tok");
        prefs.set_user_login(1);
        prefs.set_Skip("true");

        // A new instance on the same context must see the three values set above.
        Shaved_shared_preferences again = new Shaved_shared_preferences(RuntimeEnvironment.getApplication());
        assertEquals("tok", again.get_EncryptedSessionToken());
        assertEquals(1, again.get_user_login());
        assertEquals("true", again.get_Skip());
        // IsSkip is a separate key from Skip: Skip was set to true, but IsSkip was never written,
        // so it still reads as an empty string.
        assertEquals("", again.get_IsSkip());
    }
}
