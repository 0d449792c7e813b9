/*
 * Runs a one-minute, two-player arithmetic race on one screen, where both players see the same
 * problem and the same four choices in their own panel. newQuestion builds the problem and fills
 * the shared answers list, showProblem copies it to both panels, and checkAnswer scores the
 * tapping player, clears the list and asks for the next problem. start switches to the playing
 * view and runs a CountDownTimer. The timer's ticks update both clocks and play beeps, and when it
 * finishes it shows the winner by net score and resets the counters. Music volume is muted while
 * the activity is paused and restored when it resumes.
 */
package com.ixletec.braintrainer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Random;

public class MultiplayerActivity extends AppCompatActivity {

    Button choice1;
    Button choice2;
    Button choice3;
    Button choice4;
    Button choice21;
    Button choice22;
    Button choice23;
    Button choice24;
    Button goButton;
    MediaPlayer mediaPlayer;
    MediaPlayer mediaPlayer2;
    TextView scoreTextView;
    TextView scoreTextView2;
    TextView timerTextView;
    TextView timerTextView2;
    TextView finalResult;
    TextView finalResult2;
    TextView finalScore;
    TextView finalScore2;
    TextView agregrateScore;
    TextView agregrateScore2;
    TextView problem;
    TextView problem2;
    GridLayout gridLayout;
    GridLayout gridLayout2;
    ImageView imageResult1;
    ImageView imageResult2;
    LinearLayout linearlayout;
    LinearLayout linearlayout2;
    CountDownTimer countDownTimer;
    /**
     * Correct and wrong counts per player. The winner is decided on correct minus wrong, and
     * onFinish zeroes all four only after the final view has read them.
     */
    int scorePlayer1 = 0;
    int scorePlayer2 = 0;
    int wrongAnswersPlayer1 = 0;
    int wrongAnswersPlayer2 = 0;
    /**
     * Holds the four choices of the current problem, shared by both panels. newQuestion appends to
     * it, so it must be empty before each call; checkAnswer ensures this by clearing it first.
     */
    ArrayList<Integer> answers;
    int correctAnswer;
    /**
     * newQuestion picks one of these uniformly at random, and the "X" entry is handled as
     * multiplication.
     */
    String[] operations = {"+", "-", "X"};
    /**
     * Alternates the timer background on each tick in the last ten seconds. It is not reset
     * between games, so the first flash color depends on where the previous game stopped.
     */
    boolean toggleColor = true;


    private AudioManager audio;
    /**
     * A fade from full to 0.4 opacity, started on a tapped button as touch feedback.
     */
    private AlphaAnimation buttonClick;
    /**
     * Music volume read in onCreate and saved in onPause so onResume can put it back after muting.
     */
    int currentVolume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiplayer);


        //ID ASSIGNMENT
         goButton = findViewById(R.id.goButton);
         choice1 = findViewById(R.id.choice11);
         choice2 = findViewById(R.id.choice12);
         choice3 = findViewById(R.id.choice13);
         choice4 = findViewById(R.id.choice14);
         problem = findViewById(R.id.problemTV1);
         scoreTextView = findViewById(R.id.score1);
         timerTextView= findViewById(R.id.timerTextView1);
         gridLayout = findViewById(R.id.gridLayout1);
         linearlayout = findViewById(R.id.linearlayout1);
         finalResult= findViewById(R.id.finalResult);
         finalScore= findViewById(R.id.finalScore);
         agregrateScore= findViewById(R.id.agregrateScore);


        choice21 = findViewById(R.id.choice21);
        choice22 = findViewById(R.id.choice22);
        choice23 = findViewById(R.id.choice23);
        choice24 = findViewById(R.id.choice24);
        problem2 = findViewById(R.id.problemTV2);
        scoreTextView2 = findViewById(R.id.score2);
        timerTextView2= findViewById(R.id.timerTextView2);
        gridLayout2 = findViewById(R.id.gridLayout2);
        linearlayout2 = findViewById(R.id.linearlayout2);
        finalResult2= findViewById(R.id.finalResult2);
        finalScore2= findViewById(R.id.finalScore2);
        agregrateScore2= findViewById(R.id.agregrateScore2);

        // Raises the result views above their siblings so they draw over the panel content when
        // shown at game end.
        finalResult.bringToFront();
        finalScore.bringToFront();
        agregrateScore.bringToFront();


        finalResult2.bringToFront();
        finalScore2.bringToFront();
        agregrateScore2.bringToFront();


        //AUDIO SETUP
        audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        buttonClick = new AlphaAnimation(1F, 0.4F);
        answers = new ArrayList<>();


        // The first problem is built now, while the play widgets are hidden, so the choices are
        // already filled before go is pressed.
        gameInitialView();
        newQuestion();

        // The players are created after the first problem is built. They are only played by the
        // timer started in start, and they are released in onDestroy.
        mediaPlayer = MediaPlayer.create(this, R.raw.beep2);
        mediaPlayer2 = MediaPlayer.create(this, R.raw.beep1);


    }

    /**
     * Sets the pre-game state: play widgets and results are hidden for both panels and backgrounds
     * are white. goButton keeps the visibility given by the layout.
     */
    public void gameInitialView() {
        scoreTextView.setVisibility(View.INVISIBLE);
        timerTextView.setVisibility(View.INVISIBLE);
        problem.setVisibility(View.INVISIBLE);
        gridLayout.setVisibility(View.INVISIBLE);
        linearlayout.setBackgroundColor(getResources().getColor(R.color.white));
        finalResult.setVisibility(View.INVISIBLE);
        finalScore.setVisibility(View.INVISIBLE);
        agregrateScore.setVisibility(View.INVISIBLE);


        scoreTextView2.setVisibility(View.INVISIBLE);
        timerTextView2.setVisibility(View.INVISIBLE);
        problem2.setVisibility(View.INVISIBLE);
        gridLayout2.setVisibility(View.INVISIBLE);
        linearlayout2.setBackgroundColor(getResources().getColor(R.color.white));
        finalResult2.setVisibility(View.INVISIBLE);
        finalScore2.setVisibility(View.INVISIBLE);
        agregrateScore2.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows both panels' play widgets and the running score as correct|wrong, for example 0|0
     * after a reset. It also clears any win or loss colors left from the previous game.
     */
    public void gameStartedView() {
        goButton.setVisibility(View.INVISIBLE);
        gridLayout.setVisibility(View.VISIBLE);
        scoreTextView.setVisibility(View.VISIBLE);
        timerTextView.setVisibility(View.VISIBLE);
        problem.setVisibility(View.VISIBLE);
        scoreTextView.setText(Integer.toString(scorePlayer1) + "|" + Integer.toString(wrongAnswersPlayer1));
        timerTextView.setBackgroundColor(getResources().getColor(R.color.HollowOrange));
        linearlayout.setBackgroundColor(getResources().getColor(R.color.white));
        finalResult.setVisibility(View.INVISIBLE);
        finalScore.setVisibility(View.INVISIBLE);
        agregrateScore.setVisibility(View.INVISIBLE);

        gridLayout2.setVisibility(View.VISIBLE);
        scoreTextView2.setVisibility(View.VISIBLE);
        timerTextView2.setVisibility(View.VISIBLE);
        problem2.setVisibility(View.VISIBLE);
        scoreTextView2.setText(Integer.toString(scorePlayer2) + "|" + Integer.toString(wrongAnswersPlayer2));
        timerTextView2.setBackgroundColor(getResources().getColor(R.color.HollowOrange));
        linearlayout2.setBackgroundColor(getResources().getColor(R.color.white));
        finalResult2.setVisibility(View.INVISIBLE);
        finalScore2.setVisibility(View.INVISIBLE);
        agregrateScore2.setVisibility(View.INVISIBLE);
    }

    public void gameFinishedView() {
        goButton.setVisibility(View.VISIBLE);
        gridLayout.setVisibility(View.INVISIBLE);
        scoreTextView.setVisibility(View.INVISIBLE);
        timerTextView.setVisibility(View.INVISIBLE);
        problem.setVisibility(View.INVISIBLE);
        finalScore.setText("Your Score = " + Integer.toString(scorePlayer1) + "|" + Integer.toString(wrongAnswersPlayer1));
        // Net score is shown beneath the raw score. For 12 correct and 3 wrong, the first line
        // reads 12|3 and this one reads 9.
        agregrateScore.setText(Integer.toString(scorePlayer1-wrongAnswersPlayer1));

        gridLayout2.setVisibility(View.INVISIBLE);
        scoreTextView2.setVisibility(View.INVISIBLE);
        timerTextView2.setVisibility(View.INVISIBLE);
        problem2.setVisibility(View.INVISIBLE);
        finalScore2.setText("Your Score = " + Integer.toString(scorePlayer2) + "|" + Integer.toString(wrongAnswersPlayer2));
        agregrateScore2.setText(Integer.toString(scorePlayer2-wrongAnswersPlayer2));


        // The higher net score wins, so player 1 at 12-3=9 beats player 2 at 10-2=8. Equal net
        // scores, including 0 against 0, fall to the draw branch.
        if (scorePlayer1-wrongAnswersPlayer1 > scorePlayer2-wrongAnswersPlayer2) {
            finalResult.setText("You Win!");
            finalResult.setTextColor(getResources().getColor(R.color.winnerdark));
            finalScore.setTextColor(getResources().getColor(R.color.winnerdark));
            agregrateScore.setTextColor(getResources().getColor(R.color.winnerdark));
            linearlayout.setBackgroundColor(getResources().getColor(R.color.winner));

            finalResult2.setText("You Lose!");
            finalResult2.setTextColor(getResources().getColor(R.color.colorAccent));
            finalScore2.setTextColor(getResources().getColor(R.color.colorAccent));
            agregrateScore2.setTextColor(getResources().getColor(R.color.colorAccent));
            linearlayout2.setBackgroundColor(getResources().getColor(R.color.looser));
        }
        else if (scorePlayer1-wrongAnswersPlayer1 < scorePlayer2-wrongAnswersPlayer2) {
            finalResult2.setText("You Win!");
            finalResult2.setTextColor(getResources().getColor(R.color.winnerdark));
            finalScore2.setTextColor(getResources().getColor(R.color.winnerdark));
            agregrateScore2.setTextColor(getResources().getColor(R.color.winnerdark));
            linearlayout2.setBackgroundColor(getResources().getColor(R.color.winner));

            finalResult.setText("You Lose!");
            finalResult.setTextColor(getResources().getColor(R.color.colorAccent));
            finalScore.setTextColor(getResources().getColor(R.color.colorAccent));
            agregrateScore.setTextColor(getResources().getColor(R.color.colorAccent));
            linearlayout.setBackgroundColor(getResources().getColor(R.color.looser));
        }
        else {
            finalResult.setText("Game Draw!");
            finalResult.setTextColor(getResources().getColor(R.color.winnerdark));
            finalScore.setTextColor(getResources().getColor(R.color.winnerdark));
            agregrateScore.setTextColor(getResources().getColor(R.color.winnerdark));
            linearlayout.setBackgroundColor(getResources().getColor(R.color.winner));

            finalResult2.setText("Game Draw!");
            finalResult2.setTextColor(getResources().getColor(R.color.winnerdark));
            finalScore2.setTextColor(getResources().getColor(R.color.winnerdark));
            agregrateScore2.setTextColor(getResources().getColor(R.color.winnerdark));
            linearlayout2.setBackgroundColor(getResources().getColor(R.color.winner));
        }

        finalResult.setVisibility(View.VISIBLE);
        finalScore.setVisibility(View.VISIBLE);
        agregrateScore.setVisibility(View.VISIBLE);

        finalResult2.setVisibility(View.VISIBLE);
        finalScore2.setVisibility(View.VISIBLE);
        agregrateScore2.setVisibility(View.VISIBLE);
    }

    /**
     * Starts a round. gameStartedView hides the go button, so start cannot be tapped again until
     * onFinish shows it. A new timer replaces the field each round.
     */
    public void start( View view){

        view.startAnimation(buttonClick);

        gameStartedView();
        // Using 60100 ms rather than 60000 places ticks near 60100, 59100 and so on. The display
        // therefore starts at 60s, and each check below sees a tick about 100 ms past a whole
        // second.
        countDownTimer = new CountDownTimer(60100, 1000){
            @Override
            public void onTick(long millisUntilFinished) {

                // Integer division floors the remaining time, so 59100 ms shows 59s.
                timerTextView.setText(String.valueOf(millisUntilFinished / 1000) + "s");

                timerTextView2.setText(String.valueOf(millisUntilFinished / 1000) + "s");

                //PRE WHISTLE
                if (millisUntilFinished > 30000 && millisUntilFinished < 30200) {

                    // The 200 ms window just above 30 s catches only the tick near 30100 ms, so
                    // the halfway beep plays once.
                    mediaPlayer2.start();
                }

                //END GAME
                if(millisUntilFinished<10000){

                    //END WHISTLE
                    if (millisUntilFinished > 1000) {

                        // Ticks from about 9100 down to 1100 ms beep with this sound once a
                        // second. The tick near 100 ms falls to the else branch and plays the same
                        // sound as the halfway beep.
                        mediaPlayer.start();
                    }else {


                        mediaPlayer2.start();
                    }

                    if(toggleColor){
                        timerTextView.setBackgroundColor(getResources().getColor(R.color.HollowRed));
                        timerTextView2.setBackgroundColor(getResources().getColor(R.color.HollowRed));
                        toggleColor=false;
                    }else{
                        timerTextView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        timerTextView2.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        toggleColor=true;
                    }

                }

            }

            @Override
            public void onFinish() {
                // The result view reads the counters, so they are zeroed afterwards, and the next
                // start then shows 0|0.
                gameFinishedView();
                scorePlayer1 = 0;
                scorePlayer2 = 0;
                wrongAnswersPlayer1 = 0;
                wrongAnswersPlayer2 = 0;

            }
        };
        countDownTimer.start();
    }



    /**
     * Handles a tap on any choice button of either panel. It scores the tap against correctAnswer,
     * colors the panels, refreshes both score labels and moves both players to a fresh problem.
     */
    public void checkAnswer(View view){

        view.startAnimation(buttonClick);

        // Choice text always holds an integer written by showProblem, so parsing the choice
        // buttons' text succeeds.
        int userAnswer = Integer.parseInt(((TextView) view).getText().toString());


        // The tap is compared by value, not by position. Wrong choices are rerolled until they
        // differ from the correct answer, so only one button per panel can match.
        if(correctAnswer==userAnswer){



            // The player is chosen by the view tag: any tag containing choice1 counts for player
            // 1, and every other tag counts for player 2.
            if(view.getTag().toString().contains("choice1")){


                scorePlayer1++;
                //Player1 Correct

                linearlayout.setBackgroundColor(getResources().getColor(R.color.winner));
                // Only the tapping player's panel is colored. The other panel is reset to white so
                // a color from an earlier tap does not linger.
                linearlayout2.setBackgroundColor(getResources().getColor(R.color.white));
            }
            else{


                scorePlayer2++;
                //Player2 Correct

                linearlayout.setBackgroundColor(getResources().getColor(R.color.white));
                linearlayout2.setBackgroundColor(getResources().getColor(R.color.winner));
            }
        }
        else{

            if(view.getTag().toString().contains("choice1")){

                wrongAnswersPlayer1++;
                //Player1 Wrong

                linearlayout.setBackgroundColor(getResources().getColor(R.color.looser));
                linearlayout2.setBackgroundColor(getResources().getColor(R.color.white));
            }
            else {
                wrongAnswersPlayer2++;
                //Player2 Wrong

                linearlayout.setBackgroundColor(getResources().getColor(R.color.white));
                linearlayout2.setBackgroundColor(getResources().getColor(R.color.looser));
            }

        }
       scoreTextView.setText(Integer.toString(scorePlayer1) + "|" + Integer.toString(wrongAnswersPlayer1));
       scoreTextView2.setText(Integer.toString(scorePlayer2) + "|" + Integer.toString(wrongAnswersPlayer2));
       // Clearing must come before newQuestion, because newQuestion appends four entries and
       // showProblem reads indices 0 to 3. Without it, the old choices would stay on screen.
       answers.clear();
       newQuestion();
    }

    /**
     * Writes the same problem text, for example 15-7, and the same four choices to both panels.
     * answers must hold at least four entries.
     */
    public void showProblem(int number1,int number2, String operation){


        problem.setText(Integer.toString(number1)+ operation +Integer.toString(number2));
        choice1.setText(Integer.toString(answers.get(0)));
        choice2.setText(Integer.toString(answers.get(1)));
        choice3.setText(Integer.toString(answers.get(2)));
        choice4.setText(Integer.toString(answers.get(3)));


        problem2.setText(Integer.toString(number1)+ operation +Integer.toString(number2));
        choice21.setText(Integer.toString(answers.get(0)));
        choice22.setText(Integer.toString(answers.get(1)));
        choice23.setText(Integer.toString(answers.get(2)));
        choice24.setText(Integer.toString(answers.get(3)));
    }

    /**
     * Picks an operation and operands, stores the result in correctAnswer, and appends four
     * choices with the correct one at a random index. It then hands everything to showProblem.
     */
    public void newQuestion(){
        Random rand = new Random();
        int number1=0;
        int number2=0;

        String operation = operations[rand.nextInt(operations.length)];
        // Exclusive upper bound for wrong answers. Each branch below replaces it, since the
        // operation is always one of the three symbols.
        int answersLimit=40;

        if(operation.equalsIgnoreCase("+")){

            // Operands are 1 to 20 after the zero-rejection loop, so the sum is 2 to 40 and wrong
            // answers range over 0 to 40.
            answersLimit= 41;
            number1 = rand.nextInt(21);
            number2 = rand.nextInt(21);

                while(number2==0 || number1==0){
                    number1 = rand.nextInt(21);
                    number2 = rand.nextInt(21);
                }

            correctAnswer = number1+number2;

        }else if(operation.equalsIgnoreCase("X")){

            // number1 ends up from 1 to 10 and number2 from 1 to 9, so the product is at most 90
            // and wrong answers range over 0 to 99.
            answersLimit = 100;
            number1 = rand.nextInt(11);
            number2 = rand.nextInt(10);

            while(number2==0 || number1==0){
                number1 = rand.nextInt(11);
                number2 = rand.nextInt(9);
            }

            correctAnswer = number1*number2;

        }else if (operation.equalsIgnoreCase("-")){
            // Redrawing until number1 exceeds number2 keeps the difference between 1 and 19, while
            // wrong answers range over 0 to 20.
            answersLimit = 21;
            number1 = rand.nextInt(21);
            number2 = rand.nextInt(21);

            while(number2==0 || number1==0 ||number1<=number2){
                number1 = rand.nextInt(21);
                number2 = rand.nextInt(21);
            }

            correctAnswer = number1-number2;

        }

        // For example, with 15-7 and a location of 2, answers becomes wrong, wrong, 8, wrong.
        int locationOfCorrectAnswer = rand.nextInt(4);

        for (int i =0; i<4;i++) {
            if (i==locationOfCorrectAnswer)
                answers.add(correctAnswer);
            else {
                int wrongAnswer=rand.nextInt(answersLimit);

                // This rerolls only against the correct answer, so two wrong choices may be equal.
                while (wrongAnswer==correctAnswer){
                    wrongAnswer=rand.nextInt(answersLimit);
                }
                answers.add(wrongAnswer);
            }
        }

        showProblem(number1,number2,operation);

    }

    /**
     * Cancels the timer so no ticks or onFinish reach views of a destroyed activity, then releases
     * both media players.
     */
    @Override
    protected void onDestroy() {
        if(countDownTimer!=null)
            countDownTimer.cancel();
        mediaPlayer.release();
        mediaPlayer2.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Saves the current volume before muting so onResume can restore it.
        currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A flag of 0 changes the music volume without showing the system volume UI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        super.onPause();
    }

    @Override
    protected void onResume() {

        // Restores the volume saved in onPause; the first onResume comes before any onPause and
        // puts back the volume read in onCreate.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        super.onResume();
    }
}
