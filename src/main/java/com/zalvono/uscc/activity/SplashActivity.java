/*
 * Shows the splash screen, then moves to StartActivity after a delay. On the first launch, as
 * UserDataCacheManager reports it, PermissionRequestDialog comes first. Agreeing calls
 * MyApplication's initAllConfig before the move; cancelling closes the splash without moving.
 * Later launches move straight on.
 */
package com.zalvono.uscc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvono.uscc.MyApplication;
import com.zalvono.uscc.R;
import com.zalvono.uscc.common.UserDataCacheManager;

public class SplashActivity extends AppCompatActivity {
   /**
    * Delay before the move, in milliseconds: 2000 is two seconds.
    */
   int Splash_Time_Out = 2000;

    private PermissionRequestDialog dialog;
    /** Posts the move on; what it still holds is dropped when the splash is destroyed. */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen_activty);
        // FLAG_LAYOUT_NO_LIMITS lets the window lay out past the screen edges, so the splash can
        // draw under the system bars.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        checkFirst();
    }


    private void checkFirst() {
        if (UserDataCacheManager.getInstance().isFirst()){
            // The callbacks read the dialog field, which is assigned before the dialog is shown,
            // so it is set whenever a button is tapped.
            dialog = new PermissionRequestDialog(this, new PermissionRequestDialog.DialogCallback() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void onSubmit() {
                    dialog.dismiss();
                    MyApplication.getInstance().initAllConfig();
                    proccedToNextActivity();
                }
            });
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Keeps the dialog's horizontal position and shifts it 200 pixels up.
            lp.x = 0;
            lp.y = -200;
            window.setAttributes(lp);
            dialog.show();
        }else {
            proccedToNextActivity();
        }
    }


    private void proccedToNextActivity(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, StartActivity.class);
                // Passes on the three extras from the launching intent; any that are absent are
                // forwarded as null.
                intent.putExtra("package_name",getIntent().getStringExtra("package_name"));
                intent.putExtra("browser_link",getIntent().getStringExtra("browser_link"));
                intent.putExtra("youtube_id",getIntent().getStringExtra("youtube_id"));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.side_out);
                // Finished after starting StartActivity, so back does not return to the splash.
                finish();
            }
        }, Splash_Time_Out);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable, so a splash destroyed within the delay
        // never starts StartActivity.
        handler.removeCallbacksAndMessages(null);
    }
}
