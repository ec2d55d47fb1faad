package com.zalvono.uscc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalvono.uscc.R;
import com.zalvono.uscc.ads.gads.AdmobNativeAdvance;
import com.zalvono.uscc.fragment.FullImageFragment;

public class ImageSaveActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView img_save;
    ImageView imgBack;
    Bitmap myBitmap;
    public String link;
    ImageView rl_share;
    AppCompatTextView toolbar;

    /**
     * Loads the image whose file path arrives in the "link_photo_es" extra and wires the back and
     * share buttons and the tap that opens the image full size.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_save_activity);
        findViewById();
        this.link = getIntent().getStringExtra("link_photo_es");
        this.toolbar.setText("Save Image");
        this.imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.rl_share.setOnClickListener(this);
        this.img_save.setOnClickListener(this);
        // An unreadable or missing file decodes to null, which leaves the image view empty.
        this.img_save.setImageBitmap(BitmapFactory.decodeFile(this.link));



        // Replaces the process VM policy with one built without any detections enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        FrameLayout adContainerView = findViewById(R.id.fl_adplaceholder);

        new AdmobNativeAdvance(this, adContainerView);


    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * it returns false.
     */
    private boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void findViewById() {
        this.img_save = findViewById(R.id.img_save);
        this.imgBack = findViewById(R.id.imgBack);
        this.rl_share = findViewById(R.id.rl_share);
        this.toolbar = findViewById(R.id.toolbar);
    }

    /**
     * share() is given "share", which matches none of its package names, so the chooser lists
     * every app that accepts image/png.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.rl_share) {
            share("share");
        } else if (view.getId() == R.id.img_save) {
            addFragment(new FullImageFragment(), this.link);
        }
    }

    /**
     * Adds the fragment on top of contain_layout and keys the back stack entry by class name, so
     * Back pops it. The path travels under "PATH". Any failure is swallowed and nothing is shown.
     */
    public void addFragment(Fragment fragment, String path) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("PATH", path);
            fragment.setArguments(bundle);
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.add(R.id.contain_layout, fragment).addToBackStack(fragment.getClass().getName());
            beginTransaction.commit();
        } catch (Exception unused) {
        }
    }

    /**
     * Decodes the file again and inserts it into MediaStore under the title "temp", so each call
     * adds a new gallery entry. A failed decode or insert throws inside the try, and the share
     * only shows that it failed.
     */
    public void share(String app) {
        try {
            this.myBitmap = BitmapFactory.decodeFile(this.link);
            Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), this.myBitmap, "temp", null));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            // A recognised name restricts the intent to one package; any other value leaves it
            // open to all apps.
            if (app.equals("instagram")) {
                intent.setPackage("com.instagram.android");
            } else if (app.equals("whatsapp")) {
                intent.setPackage("com.whatsapp");
            } else if (app.equals("facebook")) {
                intent.setPackage("com.facebook.katana");
            }
            startActivity(Intent.createChooser(intent, "Share"));
        } catch (Exception unused) {
            Toast.makeText(this, "Share failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes the full size image when one is open. Otherwise goes to StartActivity with the given
     * flags and no transition animation, and finishes this screen rather than returning to the one
     * below it.
     */
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        Intent intent = new Intent(this, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
        super.onBackPressed();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
