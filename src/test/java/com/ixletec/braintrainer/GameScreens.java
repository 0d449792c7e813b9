package com.ixletec.braintrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * What the game screens' tests share: working out a shown problem, the clock, and the jobs both
 * screens do alike.
 */
final class GameScreens {

    /**
     * Operands are unsigned digit runs with no spaces around the operator; a capital X means
     * multiply, so "7X6" matches and "7 x 6" does not.
     */
    private static final Pattern PROBLEM = Pattern.compile("(\\d+)([-+X])(\\d+)");

    private GameScreens() {
    }

    /** Robolectric's MediaPlayer returns null from create unless it is told of the media. */
    static void giveMediaInfo() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /**
     * Fails with the shown text as the message unless the whole text matches. "7X6" gives 42 and
     * "9-4" gives 5; any operator other than + and - is X, because the pattern allows only those
     * three.
     */
    static int answerOf(TextView problem) {
        Matcher m = PROBLEM.matcher(problem.getText());
        assertTrue(problem.getText().toString(), m.matches());
        int a = Integer.parseInt(m.group(1));
        int b = Integer.parseInt(m.group(3));
        switch (m.group(2)) {
            case "+": return a + b;
            case "-": return a - b;
            default: return a * b;
        }
    }

    /** The one choice that holds the problem's answer; fails unless exactly one does. */
    static Button correct(TextView problem, Button... choices) {
        List<Button> right = new ArrayList<>();
        for (Button choice : choices) {
            if (Integer.parseInt(choice.getText().toString()) == answerOf(problem)) {
                right.add(choice);
            }
        }
        assertEquals(1, right.size());
        return right.get(0);
    }

    /** Draws many questions: each has a positive answer and exactly one choice that holds it. */
    static void assertEveryQuestionHasOneCorrectChoice(Runnable draw, TextView problem, Button... choices) {
        // 300 draws are enough to catch a generator that only sometimes repeats the answer or
        // gives a non-positive one.
        for (int i = 0; i < 300; i++) {
            draw.run();
            // A subtraction must never come out at zero or below.
            assertTrue(problem.getText().toString(), answerOf(problem) > 0);
            correct(problem, choices);
        }
    }

    static Button wrong(TextView problem, Button... choices) {
        Button right = correct(problem, choices);
        // correct has already proved exactly one choice is right, so if the first is right the
        // second is wrong. At least two choices are needed.
        return choices[0] == right ? choices[1] : choices[0];
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Throws ClassCastException if the background is not a plain colour.
     */
    static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * The main looper is paused under Robolectric, so this moves simulated time forward and runs
     * every timer callback falling due on the way.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Taps Go and lets the timer's first tick run. */
    static void go(Activity screen) {
        screen.findViewById(R.id.goButton).performClick();
        // Runs only what is due now, without moving the clock, so the round shows its full time
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * From 30 s before the end: at 10 s nothing beeps and the timers are orange; each tick after
     * that beeps and flashes them red, then pink; the last tick plays the last beep alone.
     */
    static void assertLastTenSecondsBeepAndFlash(MediaPlayer beep, MediaPlayer lastBeep, TextView... timers) {
        // Indexed by the loop's second: orange at 10 s, red at 9 s, pink at 8 s.
        int[] colours = {R.color.HollowOrange, R.color.HollowRed, R.color.colorAccent};
        for (int second = 0; second < 3; second++) {
            // Callers start with 30 s left, so the first 20 s reaches 10 s; each later step is one
            // tick.
            idle(second == 0 ? 20 : 1);
            assertEquals((10 - second) + "s", text(timers[0]));
            assertEquals(second > 0, beep.isPlaying());
            assertFalse(lastBeep.isPlaying());
            for (TextView timer : timers) {
                assertEquals(timer.getContext().getColor(colours[second]), background(timer));
            }
        }
        // From 8 s left, 8 more seconds reach the end.
        idle(8);
        assertEquals("0s", text(timers[0]));
        assertTrue(lastBeep.isPlaying());
        assertFalse(beep.isPlaying());
    }

    /** The music volume stays as it was while the screen shows, and is 0 while it is paused. */
    static void assertMutedOnlyWhileAway(Class<? extends Activity> screenClass) {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.AUDIO_SERVICE);
        // A non-zero volume is set first so that the check after setup shows the screen left it
        // alone; flag 0 asks for no volume UI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(screenClass).setup();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        screen.pause();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        screen.resume();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /** Leaves the screen mid-round; the clock running on must not tick or finish the round. */
    static void assertLeavingStopsTheTimer(Class<? extends Activity> screenClass, int timerId) {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(screenClass).setup();
        Activity a = screen.get();
        go(a);
        TextView timer = a.findViewById(timerId);
        String shown = timer.getText().toString();
        // Once destroyed, 61 s covers the whole of even the 60 s round, so any live timer would
        // have changed the text or shown the final score.
        screen.pause().stop().destroy();
        idle(61);
        assertEquals(shown, timer.getText().toString());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.finalScore).getVisibility());
    }
}
