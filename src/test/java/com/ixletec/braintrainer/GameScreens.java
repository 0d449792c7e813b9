package com.ixletec.braintrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowMediaPlayer;

/** What the game tests share: working out a shown problem, and reading the screen. */
final class Questions {

    private static final Pattern PROBLEM = Pattern.compile("(\\d+)([-+X])(\\d+)");

    private Questions() {
    }

    /** Robolectric's MediaPlayer returns null from create unless it is told of the media. */
    static void giveMediaInfo() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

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

    static Button wrong(TextView problem, Button... choices) {
        Button right = correct(problem, choices);
        return choices[0] == right ? choices[1] : choices[0];
    }

    static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
