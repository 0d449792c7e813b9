/*
 * Checks that the app's launch intent opens GoActivity, and that each of its two buttons starts a
 * game screen that loads a layout holding a Go button.
 */
package com.ixletec.braintrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoActivityTest {

    /** Starts the app as the launcher does, from the manifest's launch intent. */
    @Test
    public void launcherOpensEachGame() {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage reads the launcher entry from the manifest; if there were none
        // it would return null, and the next line would throw.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GoActivity.class.getName(), launch.getComponent().getClassName());
        GoActivity go = Robolectric.buildActivity(GoActivity.class, launch).setup().get();

        assertOpens(go, R.id.singleGoButton, SinglePlayerActivity.class);
        assertOpens(go, R.id.doubleGoButton, MultiplayerActivity.class);
    }

    /** Taps the button and builds the screen it starts, which loads that screen's layout. */
    private static void assertOpens(GoActivity go, int button, Class<? extends Activity> screen) {
        go.findViewById(button).performClick();
        // A click only records the intent in Robolectric's list of started activities, so the test
        // takes that intent and builds the target screen itself.
        Intent started = shadowOf(go).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Building the screen from the started intent gives it the same extras the chooser sent,
        // and finding goButton shows setup inflated the game layout.
        assertNotNull(Robolectric.buildActivity(screen, started).setup().get().findViewById(R.id.goButton));
    }
}
