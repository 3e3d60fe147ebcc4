package com.telvefen.start;

import com.telvefen.HomeActivity;
import com.telvefen.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (README): starts the web-service stand-in on this machine, then runs the app
 * in its host, Robolectric, from the manifest's launcher activity on a device with a Google account,
 * and prints each screen it reaches with the texts it shows. It is no test: surefire runs it only
 * when named (mvn test -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        System.out.println("web service stand-in at " + AppDriver.startServer());
        AppDriver device = new AppDriver(System.out);
        device.launch();
        // At the 20 000 ms deadline the loop just stops: nothing fails, and whatever screen is
        // current then is still printed.
        long end = System.currentTimeMillis() + 20000;
        while (!(device.current() instanceof WelcomeActivity) && !(device.current() instanceof HomeActivity)
                && System.currentTimeMillis() < end) {
            device.settle(100);
        }
        device.settle(500);
        System.out.println("reached: " + device.describe());
    }
}
