package com.zalvono.uscc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvono.uscc.R;
import com.zalvono.uscc.firebaseMlKit.vision.CutOutActivity;

/**
 * The home screen: a photo goes to the cut-out screen, which with no source opens its own chooser
 * of gallery and camera, and the album lists the saved images.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activitynew);
        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, CutOutActivity.class));
            }
        });
        findViewById(R.id.btn_recent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, SaveActivity.class));
            }
        });
    }
}
