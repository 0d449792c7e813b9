/*
 * Tests the one-player screen: a 30 s round scored as right/asked, its results screen, and a high
 * score kept from one activity instance to the next. Taps come from GameScreens, which works out
 * the correct choice from the shown problem. The clock is advanced by idling the main looper.
 */
package com.ixletec.braintrainer;

import static com.ixletec.braintrainer.GameScreens.correct;
import static com.ixletec.braintrainer.GameScreens.go;
import static com.ixletec.braintrainer.GameScreens.idle;
import static com.ixletec.braintrainer.GameScreens.wrong;
import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SinglePlayerActivityTest {

    /**
     * Runs before each test so MediaPlayer.create returns players instead of null.
     */
    @Before
    public void giveMediaInfo() {
        GameScreens.giveMediaInfo();
    }

    private static SinglePlayerActivity open() {
        return Robolectric.buildActivity(SinglePlayerActivity.class).setup().get();
    }

    private static void tapCorrect(SinglePlayerActivity a) {
        correct(a.problem, a.choice1, a.choice2, a.choice3, a.choice4).performClick();
    }

    private static void tapWrong(SinglePlayerActivity a) {
        wrong(a.problem, a.choice1, a.choice2, a.choice3, a.choice4).performClick();
    }

    /** Plays one round with the given taps and lets its 30 s run out. */
    private static SinglePlayerActivity playRound(int right, int wrong) {
        SinglePlayerActivity a = open();
        go(a);
        for (int i = 0; i < right; i++) tapCorrect(a);
        for (int i = 0; i < wrong; i++) tapWrong(a);
        // 31 s lets the 30 s count reach its end and show the results.
        idle(31);
        return a;
    }

    @Test
    public void roundCountsTapsAndEndsOnResults() {
        SinglePlayerActivity a = open();
        // Before Go only the Go button and the high score show; the round's views stay hidden.
        for (View v : new View[] {a.problem, a.gridLayout, a.scoreTextView, a.timerTextView, a.scoreIs,
                a.finalScore}) {
            assertEquals(View.INVISIBLE, v.getVisibility());
        }
        assertEquals(View.VISIBLE, a.goButton.getVisibility());
        assertEquals(View.VISIBLE, a.highScore.getVisibility());

        go(a);
        for (View v : new View[] {a.problem, a.gridLayout, a.scoreTextView, a.timerTextView}) {
            assertEquals(View.VISIBLE, v.getVisibility());
        }
        assertEquals("30s", a.timerTextView.getText().toString());

        tapCorrect(a);
        assertEquals("Correct Answer!", a.result.getText().toString());
        // Score reads right/asked: a correct tap gives 1/1, and a wrong one then gives 1/2.
        assertEquals("1/1", a.scoreTextView.getText().toString());
        tapWrong(a);
        assertEquals("Wrong Answer!", a.result.getText().toString());
        assertEquals("1/2", a.scoreTextView.getText().toString());
        // After the wrong tap, a new question with exactly one correct choice is still shown.
        correct(a.problem, a.choice1, a.choice2, a.choice3, a.choice4);

        // When time runs out, the final score repeats the last count, Go comes back and the
        // choices hide.
        idle(31);
        assertEquals(View.VISIBLE, a.finalScore.getVisibility());
        assertEquals("1/2", a.finalScore.getText().toString());
        assertEquals(View.VISIBLE, a.goButton.getVisibility());
        assertEquals(View.INVISIBLE, a.gridLayout.getVisibility());
    }

    @Test
    public void everyQuestionHasExactlyOneCorrectChoice() {
        SinglePlayerActivity a = open();
        GameScreens.assertEveryQuestionHasOneCorrectChoice(() -> {
            a.answers.clear();
            a.newQuestion();
        }, a.problem, a.choice1, a.choice2, a.choice3, a.choice4);
    }

    @Test
    public void highScoreKeepsTheBestRoundAcrossLaunches() {
        assertEquals("Your New High Score : 2/3", playRound(2, 1).highScore.getText().toString());
        // A new screen opened without playing shows the kept record of 2/3, this time without the
        // word New.
        assertEquals("Your High Score : 2/3", open().highScore.getText().toString());
        // An equal score with fewer questions wins; with more it does not.
        assertEquals("Your New High Score : 2/2", playRound(2, 0).highScore.getText().toString());
        assertEquals("Your High Score : 2/2", playRound(2, 1).highScore.getText().toString());
    }

    @Test
    public void lastTenSecondsBeepAndFlash() {
        SinglePlayerActivity a = open();
        go(a);
        // This screen has one timer. Go starts it at 30s, so the helper's first 20 s land on 10s.
        GameScreens.assertLastTenSecondsBeepAndFlash(a.mediaPlayer, a.mediaPlayer2, a.timerTextView);
    }

    @Test
    public void musicIsMutedOnlyWhileAway() {
        GameScreens.assertMutedOnlyWhileAway(SinglePlayerActivity.class);
    }

    @Test
    public void leavingMidRoundStopsTheTimer() {
        // timerTextView is this screen's single countdown, the one the helper checks stays frozen
        // after leaving.
        GameScreens.assertLeavingStopsTheTimer(SinglePlayerActivity.class, R.id.timerTextView);
    }
}
