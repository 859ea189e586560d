package com.pridatra.panda.activity;

import com.pridatra.panda.AppTest;
import com.pridatra.panda.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Welcome page: its button goes on to login, or home when a token is stored, and closes the page. */
public class WelcomeTest extends AppTest {

    @Test
    public void buttonGoesToLoginOrHome() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        welcome.findViewById(R.id.btn_enter).performClick();
        assertEquals("LoginActivity", nextStartedName());
        assertTrue(welcome.isFinishing());

        signIn();
        start(WelcomeActivity.class).findViewById(R.id.btn_enter).performClick();
        assertEquals("MainActivity", nextStartedName());
    }
}
