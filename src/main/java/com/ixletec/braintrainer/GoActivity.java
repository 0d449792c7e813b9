/*
 * Shows the mode-choice screen. One button handler opens the single-player game activity and the
 * other opens the multiplayer one, each through an explicit Intent started on top of this
 * activity.
 */
package com.ixletec.braintrainer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class GoActivity extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go);


    }

    public void singleGoButtonClick(View view) {
        Intent intent = new Intent(getApplicationContext(), SinglePlayerActivity.class);
        startActivity(intent);
    }

    public void doubleGoButtonClick(View view) {
        Intent intent = new Intent(getApplicationContext(), MultiplayerActivity.class);
        startActivity(intent);
    }
}
