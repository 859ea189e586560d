package com.pridatra.panda.activity;

import com.blankj.utilcode.util.SPUtils;
import com.pridatra.panda.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Launch: Splash leads to the welcome page on the first launch, then to login or home. */
public class LaunchTest extends AppTest {

    @Test
    public void firstLaunchReachesWelcome() {
        start(Splash.class);
        idle(6000);
        assertEquals("WelcomeActivity", nextStartedName());
    }

    @Test
    public void laterLaunchGoesToLoginWithoutTokenAndHomeWithOne() throws Exception {
        SPUtils.getInstance().put("FIRST_ENTER", false);
        start(Splash.class);
        idle(6000);
        assertEquals("LoginActivity", nextStartedName());

        signIn();
        start(Splash.class);
        idle(6000);
        assertEquals("MainActivity", nextStartedName());
    }
}
