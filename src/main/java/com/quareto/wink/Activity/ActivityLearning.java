package com.quareto.wink.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quareto.wink.R;

/**
 * Shows how to play.
 */
public class ActivityLearning extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning);
    }
}
