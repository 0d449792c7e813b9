/*
 * Runs a timed single-player arithmetic quiz: the player presses go, then answers as many
 * generated sums, differences and products as they can in 30 seconds by tapping one of four choice
 * buttons. newQuestion builds a problem and fills the shared answers list, showProblem copies that
 * list onto the buttons, and checkAnswer scores the tap, clears the list and asks for the next
 * problem. start launches a countdown whose finish compares the round against the best score kept
 * in shared preferences and then calls gameFinishedView to swap the play views for the results
 * views. The lifecycle methods stop the timer, release the two beep players and mute or restore
 * the music volume.
 */
package com.ixletec.braintrainer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Random;

public class SinglePlayerActivity extends AppCompatActivity {

    Button goButton;
    Button choice1;
    Button choice2;
    Button choice3;
    Button choice4;

    TextView problem;
    TextView result;
    TextView scoreTextView;
    TextView timerTextView;
    TextView scoreIs;
    TextView finalScore;
    TextView highScore;
    GridLayout gridLayout;

    /**
     * Holds the four choices for the current problem in button order; it must hold exactly four
     * entries when showProblem runs.
     */
    ArrayList<Integer> answers;

    /**
     * Count of correct taps in the current round; it is reset only when the timer finishes.
     */
    int score = 0;
    /**
     * Set by newQuestion and compared against the tapped button's number in checkAnswer.
     */
    int correctAnswer;
    /**
     * Count of taps in the current round, right or wrong; it forms the denominator of the score
     * shown as score/questions.
     */
    int numOfQuestions = 0;

    String operations[] = {"+", "-", "X"};

    CountDownTimer countDownTimer;

    /**
     * Flips on each late tick so the timer background alternates between two colours.
     */
    boolean toggleColor = true;
    MediaPlayer mediaPlayer;
    MediaPlayer mediaPlayer2;
    private AudioManager audio;
    int currentVolume;

    private AlphaAnimation buttonClick;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_player);

        goButton = findViewById(R.id.goButton);
        choice1 = findViewById(R.id.choice1);
        choice2 = findViewById(R.id.choice2);
        choice3 = findViewById(R.id.choice3);
        choice4 = findViewById(R.id.choice4);
        problem = findViewById(R.id.problemTV);
        result = findViewById(R.id.result);
        scoreTextView = findViewById(R.id.score);
        timerTextView = findViewById(R.id.timerTextView);
        gridLayout = findViewById(R.id.gridLayout);
        scoreIs = findViewById(R.id.scoreIs);
        finalScore = findViewById(R.id.finalScore);
        highScore = findViewById(R.id.highScore);
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        buttonClick = new AlphaAnimation(1F, 0.4F);
        sharedPreferences = this.getSharedPreferences("com.ixletec.braintrainer", Context.MODE_PRIVATE);
        highScore.setText("Your High Score : " +
                Integer.toString(sharedPreferences.getInt("highScoreScore", 0)) +
                "/" +
                Integer.toString(sharedPreferences.getInt("highScoreQuestions", 0)));
        // The list must exist before newQuestion appends to it; the first problem is shown here so
        // the buttons already hold values before go is pressed.
        answers = new ArrayList<>();
        newQuestion();
        mediaPlayer = MediaPlayer.create(this, R.raw.beep2);
        mediaPlayer2 = MediaPlayer.create(this, R.raw.beep1);
    }
    public void start(View v){
        v.startAnimation(buttonClick);
        highScore.setVisibility(View.INVISIBLE);
        goButton.setVisibility(View.INVISIBLE);
        gridLayout.setVisibility(View.VISIBLE);
        scoreTextView.setVisibility(View.VISIBLE);
        timerTextView.setVisibility(View.VISIBLE);
        problem.setVisibility(View.VISIBLE);
        result.setText("");
        scoreIs.setVisibility(View.INVISIBLE);
        finalScore.setVisibility(View.INVISIBLE);
        scoreTextView.setText(Integer.toString(score) + "/" + Integer.toString(numOfQuestions));
        timerTextView.setBackgroundColor(getResources().getColor(R.color.HollowOrange));
        // The extra 100 ms makes the first tick read 30100 / 1000 = 30 under integer division, so
        // the display starts at "30s" rather than "29s".
        countDownTimer = new CountDownTimer(30100, 1000){
            @Override
            public void onTick(long millisUntilFinished) {
                timerTextView.setText(String.valueOf(millisUntilFinished / 1000) + "s");
                // Beep and flash the timer during the last ten seconds
                if(millisUntilFinished < 10000) {
                    // Ticks between one and ten seconds left play one beep; the final tick, at or
                    // below one second, plays the other.
                    if (millisUntilFinished > 1000) {
                        mediaPlayer.start();
                    } else {
                        mediaPlayer2.start();
                    }
                    if (toggleColor) {
                        timerTextView.setBackgroundColor(getResources().getColor(R.color.HollowRed));
                        toggleColor = false;
                    } else {
                        timerTextView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        toggleColor = true;
                    }
                }
            }

            @Override
            public void onFinish() {
                int highScoreScore = sharedPreferences.getInt("highScoreScore", 0);
                // A higher correct count always replaces the record along with its question count.
                if(highScoreScore < score){
                    sharedPreferences.edit().putInt("highScoreScore", score).apply();
                    sharedPreferences.edit().putInt("highScoreQuestions", numOfQuestions).apply();
                    highScore.setText("Your New High Score : " +
                            Integer.toString(score) +
                            "/" +
                            Integer.toString(numOfQuestions));
                }
                else if(highScoreScore == score
                        && sharedPreferences.getInt("highScoreQuestions", 0) > numOfQuestions){
                    sharedPreferences.edit().putInt("highScoreQuestions", numOfQuestions).apply();
                    highScore.setText("Your New High Score : " +
                            Integer.toString(score) +
                            "/" +
                            Integer.toString(numOfQuestions));
                }
                else {
                    highScore.setText("Your High Score : " +
                            Integer.toString(sharedPreferences.getInt("highScoreScore", 0)) +
                            "/" +
                            Integer.toString(sharedPreferences.getInt("highScoreQuestions", 0)));
                }
                // Resetting the counters does not refresh scoreTextView, so gameFinishedView can
                // still copy this round's score/questions text onto the results screen.
                score = 0;
                numOfQuestions = 0;
                gameFinishedView();
            }
        };
        countDownTimer.start();
    }


    /**
     * Hides the play views and shows go, the final score and the high-score line; finalScore takes
     * its text from scoreTextView, so that view must still hold the round's result when this runs.
     */
    public void gameFinishedView(){
        goButton.setVisibility(View.VISIBLE);
        result.setVisibility(View.INVISIBLE);
        gridLayout.setVisibility(View.INVISIBLE);
        scoreTextView.setVisibility(View.INVISIBLE);
        timerTextView.setVisibility(View.INVISIBLE);
        problem.setVisibility(View.INVISIBLE);
        scoreIs.setVisibility(View.VISIBLE);
        finalScore.setText(scoreTextView.getText().toString());
        finalScore.setVisibility(View.VISIBLE);
        highScore.setVisibility(View.VISIBLE);
    }

    /**
     * The tapped view's text is parsed as the player's answer, so each choice button must show a
     * plain integer, as showProblem sets it.
     */
    public void checkAnswer(View v){
        v.startAnimation(buttonClick);
        TextView selected = (TextView) v;
        Log.d("selected", "here");
        Log.d("selected", selected.getText().toString());
        if(correctAnswer ==  Integer.parseInt(selected.getText().toString())){
            result.setText("Correct Answer!");
            result.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            result.setVisibility(View.VISIBLE);
            score++;
        }
        else{
            result.setText("Wrong Answer!");
            result.setBackgroundColor(getResources().getColor(R.color.colorAccent2));
            result.setVisibility(View.VISIBLE);
        }
        // Every tap counts as one question, whether it was right or wrong.
        numOfQuestions++;
        scoreTextView.setText(Integer.toString(score) + "/" + Integer.toString(numOfQuestions));
        // newQuestion appends to the list, so clearing it first keeps exactly four entries for
        // showProblem's reads at indices 0 to 3.
        answers.clear();
        newQuestion();
    }

    /**
     * Prints the problem as first, operator, second with no spaces, then places answers 0 to 3 on
     * the four buttons in order.
     */
    public void showProblem(int first, int second, String operation){
        problem.setText(Integer.toString(first) + operation + Integer.toString(second));
        for (int a : answers){
            Log.d("Option", Integer.toString(a));
        }
        choice1.setText(Integer.toString(answers.get(0)));
        choice2.setText(Integer.toString(answers.get(1)));
        choice3.setText(Integer.toString(answers.get(2)));
        choice4.setText(Integer.toString(answers.get(3)));

    }

    /**
     * Picks an operator at random, draws operands that are never zero, and stores the result in
     * correctAnswer. The correct value goes into one random slot of four and the other slots get
     * random values below maxValue that differ from it; wrong values may repeat among themselves.
     */
    public void newQuestion(){
        int a = 0;
        int b = 0;
        Random random = new Random();
        // Upper bound (exclusive) for the wrong answer choices
        int maxValue = 21;
        String ops = operations[random.nextInt(operations.length)];
        if(ops.equalsIgnoreCase("+")) {
            // Operands fall in 1 to 20, so sums fall in 2 to 40 and the wrong-answer bound is
            // raised to 41 to cover them.
            a = random.nextInt(21);
            b = random.nextInt(21);
            while (a == 0 || b == 0){
                a = random.nextInt(21);
                b = random.nextInt(21);
            }
            correctAnswer = a + b;
            maxValue = 41;
        }
        else if(ops.equalsIgnoreCase("X")){
            // The first operand falls in 1 to 10; products are offered among wrong answers from 0
            // to 99.
            a = random.nextInt(11);
            b = random.nextInt(10);
            while (a == 0 || b == 0){
                a = random.nextInt(11);
                b = random.nextInt(9);
            }
            correctAnswer = a * b;
            maxValue = 100;
        }
        else if(ops.equalsIgnoreCase("-")){
            a = random.nextInt(21);
            b = random.nextInt(21);
            // Keep the difference positive
            while (a == 0 || b == 0 || a<=b){
                a = random.nextInt(21);
                b = random.nextInt(21);
            }
            correctAnswer = a - b;
        }
        else {
            maxValue = 40;
        }
        // For example, with 7 + 5 and correctPosition 2, answers becomes [w0, w1, 12, w3], so
        // choice3 shows 12.
        int correctPosition = random.nextInt(4);
        for(int i = 0; i<4; i++){
            if(i == correctPosition){
                answers.add(correctAnswer);
            }
            else{
                int wrongAnswer = random.nextInt(maxValue);
                while (wrongAnswer == correctAnswer){
                    wrongAnswer = random.nextInt(maxValue);
                }
                answers.add(wrongAnswer);
            }

        }
        showProblem(a, b, ops);
    }

    @Override
    protected void onDestroy() {
        // The timer is created only in start, so it is null if the activity closes before go is
        // pressed.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        // With the timer stopped no tick plays a beep, so both players can be released.
        mediaPlayer.release();
        mediaPlayer2.release();
        super.onDestroy();
    }

    // Mute the music stream while paused and restore it on resume
    @Override
    protected void onPause() {
        // Saves the current music volume before muting it, so onResume can put it back.
        currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // This restores the value last saved in onPause, or read in onCreate before any pause.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        super.onResume();
    }
}
