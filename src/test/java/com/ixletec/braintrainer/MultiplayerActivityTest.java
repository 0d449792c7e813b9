/*
 * Tests the two-player screen, where both halves show one shared problem and each half keeps its
 * own score, timer and result. The test reads the activity's view and player fields directly. It
 * drives the clock through GameScreens, so each round's 60 s pass without real waiting.
 */
package com.ixletec.braintrainer;

import static com.ixletec.braintrainer.GameScreens.background;
import static com.ixletec.braintrainer.GameScreens.correct;
import static com.ixletec.braintrainer.GameScreens.go;
import static com.ixletec.braintrainer.GameScreens.idle;
import static com.ixletec.braintrainer.GameScreens.wrong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiplayerActivityTest {

    /**
     * Runs before each test so that MediaPlayer.create gives the activity real players rather than
     * null.
     */
    @Before
    public void giveMediaInfo() {
        GameScreens.giveMediaInfo();
    }

    /**
     * setup carries the activity through create, start and resume, so its views and players exist
     * before any test touches them.
     */
    private static MultiplayerActivity open() {
        return Robolectric.buildActivity(MultiplayerActivity.class).setup().get();
    }

    /** Both halves show the same problem and choices, exactly one of them correct. */
    private static void assertSameQuestion(MultiplayerActivity a) {
        // The choices pair up by position, choice1 with choice21 and so on, so the single correct
        // check below holds for both halves.
        assertEquals(a.problem.getText().toString(), a.problem2.getText().toString());
        assertEquals(a.choice1.getText().toString(), a.choice21.getText().toString());
        assertEquals(a.choice2.getText().toString(), a.choice22.getText().toString());
        assertEquals(a.choice3.getText().toString(), a.choice23.getText().toString());
        assertEquals(a.choice4.getText().toString(), a.choice24.getText().toString());
        correct(a.problem, a.choice1, a.choice2, a.choice3, a.choice4);
    }

    /**
     * The net is right minus wrong. The half's background shows the winner or looser colour of
     * that result.
     */
    private static void assertResult(String result, String score, String net, int colour,
                                     View half, View finalResult, View finalScore, View agregrateScore) {
        assertEquals(result, GameScreens.text(finalResult));
        assertEquals(score, GameScreens.text(finalScore));
        assertEquals(net, GameScreens.text(agregrateScore));
        assertEquals(View.VISIBLE, finalResult.getVisibility());
        assertEquals(half.getContext().getColor(colour), background(half));
    }

    @Test
    public void roundScoresEachPlayerAndNamesTheWinner() {
        MultiplayerActivity a = open();
        // Before Go, every question, score, timer and result view on both halves is hidden.
        for (View v : new View[] {a.problem, a.gridLayout, a.scoreTextView, a.timerTextView, a.finalResult,
                a.finalScore, a.agregrateScore, a.problem2, a.gridLayout2, a.scoreTextView2,
                a.timerTextView2, a.finalResult2, a.finalScore2, a.agregrateScore2}) {
            assertEquals(View.INVISIBLE, v.getVisibility());
        }

        go(a);
        assertEquals(View.VISIBLE, a.gridLayout2.getVisibility());
        // This screen's round lasts 60 s, twice the one-player round.
        assertEquals("60s", GameScreens.text(a.timerTextView2));
        assertSameQuestion(a);
        correct(a.problem, a.choice1, a.choice2, a.choice3, a.choice4).performClick();
        // Scores read right|wrong. One correct tap on the first half gives 1|0 and turns that half
        // the winner colour.
        assertEquals("1|0", GameScreens.text(a.scoreTextView));
        assertEquals(a.getColor(R.color.winner), background(a.linearlayout));
        // Each tap draws a new question, which must still match on both halves.
        assertSameQuestion(a);
        // A wrong tap on the second half counts only there, giving 0|1, and leaves the first half
        // at 1|0.
        wrong(a.problem2, a.choice21, a.choice22, a.choice23, a.choice24).performClick();
        assertEquals("0|1", GameScreens.text(a.scoreTextView2));
        assertEquals("1|0", GameScreens.text(a.scoreTextView));
        assertSameQuestion(a);

        // 61 s covers the full 60 s count plus its final tick.
        idle(61);
        // Net 1 - 0 = 1 against 0 - 1 = -1, so the first half wins and the second half loses and
        // takes the looser colour.
        assertResult("You Win!", "Your Score = 1|0", "1", R.color.winner,
                a.linearlayout, a.finalResult, a.finalScore, a.agregrateScore);
        assertResult("You Lose!", "Your Score = 0|1", "-1", R.color.looser,
                a.linearlayout2, a.finalResult2, a.finalScore2, a.agregrateScore2);

        // The next round starts from zero; the net alone decides, so 1|1 against 0|0 is a draw.
        go(a);
        assertEquals("0|0", GameScreens.text(a.scoreTextView));
        correct(a.problem, a.choice1, a.choice2, a.choice3, a.choice4).performClick();
        // Both taps land on the first half, so it ends at 1|1 and the second half at 0|0. Both
        // nets are 0, which gives a draw, and both halves show the winner colour.
        wrong(a.problem, a.choice1, a.choice2, a.choice3, a.choice4).performClick();
        idle(61);
        assertResult("Game Draw!", "Your Score = 1|1", "0", R.color.winner,
                a.linearlayout, a.finalResult, a.finalScore, a.agregrateScore);
        assertResult("Game Draw!", "Your Score = 0|0", "0", R.color.winner,
                a.linearlayout2, a.finalResult2, a.finalScore2, a.agregrateScore2);
    }

    @Test
    public void everyQuestionHasExactlyOneCorrectChoice() {
        MultiplayerActivity a = open();
        // answers is emptied before every newQuestion call, so each of the 300 draws starts from
        // an empty list. No Go tap is needed, so no timer runs meanwhile.
        GameScreens.assertEveryQuestionHasOneCorrectChoice(() -> {
            a.answers.clear();
            a.newQuestion();
        }, a.problem, a.choice1, a.choice2, a.choice3, a.choice4);
    }

    @Test
    public void halfwayAndLastTenSecondsBeep() {
        MultiplayerActivity a = open();
        go(a);
        // At 29 s the halfway sound is still silent. One more second brings the timer to 30s,
        // where mediaPlayer2 starts and the tick player does not.
        idle(29);
        assertFalse(a.mediaPlayer2.isPlaying());
        idle(1);
        assertEquals("30s", GameScreens.text(a.timerTextView));
        assertTrue(a.mediaPlayer2.isPlaying());
        assertFalse(a.mediaPlayer.isPlaying());

        // Another 20 s reaches the 10s mark. By then the 500 ms halfway sound set in giveMediaInfo
        // has ended, so mediaPlayer2 can serve as the silent last beep. Both timers are checked
        // for each colour.
        GameScreens.assertLastTenSecondsBeepAndFlash(a.mediaPlayer, a.mediaPlayer2, a.timerTextView,
                a.timerTextView2);
    }

    @Test
    public void musicIsMutedOnlyWhileAway() {
        GameScreens.assertMutedOnlyWhileAway(MultiplayerActivity.class);
    }

    @Test
    public void leavingMidRoundStopsTheTimer() {
        // The first half's timer has the id timerTextView1; the one-player screen uses
        // timerTextView.
        GameScreens.assertLeavingStopsTheTimer(MultiplayerActivity.class, R.id.timerTextView1);
    }
}
