/*
 * Builds one editing screen: a cut-out bitmap held by the application object becomes a movable
 * layer over a background image inside frameLayout_main, and the user can swap the background, set
 * the selected layer's opacity, add asset stickers and compose a styled text line. onCreate
 * decodes each asset folder into bitmap lists, and three BaseAdapters read those lists by position
 * for the horizontal lists. The static mCurrentView and mCurrentEditTextView hold the layer in
 * edit mode, and each added layer goes through setCurrentEdit, which clears the previous one.
 * SaveThread renders the text to a fixed PNG in the public Downloads folder and adds it back as a
 * layer. SaveDoneThread captures the whole frame, writes it through MediaStore on Android 10 and
 * later or as a file under DCIM before that, then starts ImageSaveActivity and finishes.
 */
package com.zalvono.uscc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalvono.uscc.MyApplication;
import com.zalvono.uscc.R;
import com.zalvono.uscc.View.BubbleTextView;
import com.zalvono.uscc.View.CutView;
import com.zalvono.uscc.View.HorizontalListView;
import com.zalvono.uscc.ads.gads.AdmobInterstitial;
import com.zalvono.uscc.utils.FileUtilsNew;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.gauravk.bubblenavigation.BubbleNavigationLinearView;
import com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import yuku.ambilwarna.AmbilWarnaDialog;

public class MainActivity extends AppCompatActivity {
    /**
     * Static, so it keeps its value across instances of this activity; onResume checks it on every
     * resume and sets it back to false afterwards.
     */
    public static boolean isTextOK;
    /**
     * Display size in pixels, filled from the default display in onCreate.
     */
    static int width;
    static int height;

    //Edit in First Screen
    public HorizontalListView listview;
    /**
     * Font preview list in the text editor; a clicked position indexes both bitmapfontThumb,
     * through fontmAdapter, and the file names in imgPath.
     */
    public HorizontalListView text_listview;
    public HorizontalListView listSticker;
    /**
     * Thumbnails for the background list. mAdapter shows gallery and colour icons at positions 0
     * and 1, so thumbnails decoded at those two indexes never appear.
     */
    private ArrayList<Bitmap> bitmapThumb;
    /**
     * Full-size backgrounds matched to bitmapThumb by index: a click at position 5 shows
     * bitmapbackground.get(5). Background therefore needs at least as many files as
     * ThumbBackground, or a click near the end of the list reads past this list.
     */
    private ArrayList<Bitmap> bitmapbackground;
    /**
     * Sticker bitmaps used both as the list previews and as the bitmap of each new sticker layer.
     */
    private ArrayList<Bitmap> bitmapSticker;
    private ArrayList<String> bitmapfontBackground;
    private ArrayList<Bitmap> bitmapTumbSticker;
    /**
     * Every CutView added to frameLayout_main, in the order added; deleting a sticker removes it
     * from this list and from the frame.
     */
    private ArrayList<View> mViews;
    /**
     * Font preview bitmaps from ThumbFrame; their count sets how many rows text_listview has.
     */
    private ArrayList<Bitmap> bitmapfontThumb;
    /**
     * Container for every layer and the area captured as the final image when btn_save is pressed.
     */
    private RelativeLayout frameLayout_main;
    /**
     * Starting colour for all three colour pickers. Only fontopenDialog writes it back, so the
     * shadow and background pickers also open on the last chosen text colour.
     */
    int color = 0xffac3342;
    /**
     * Current shadow colour; each shadow change reapplies it with txtRadius, txtDx and txtDy,
     * because setShadowLayer replaces all four values at once.
     */
    private int txtColorShadow = Color.BLACK;
    /**
     * The offsets stay at 5 until their seek bars move. The bars' listeners are attached after
     * findViewById sets their progress to 17, so that initial setting does not run the p - 15
     * mapping.
     */
    private int txtDx = 5;
    private int txtDy = 5;
    /**
     * Shadow blur radius, later taken directly from seek_shadow's progress in the range 0 to 20.
     */
    private int txtRadius = 3;
    /**
     * File names listed from the fonts asset folder, in the same order used to build "fonts/"
     * paths when a font is clicked. It stays null if the listing throws.
     */
    String[] imgPath;
    /**
     * Path written by the latest save, shared by SaveThread and SaveDoneThread; "" marks a failed
     * save.
     */
    private String linkSave = "";

    /**
     * Filesystem path of the last cropped picture, resolved by getPath.
     */
    private String selectedImagePath;
    @SuppressLint("StaticFieldLeak")
    public static CutView mCurrentView;
    @SuppressLint("StaticFieldLeak")
    public static BubbleTextView mCurrentEditTextView;
    private AssetManager assetManager;

    /**
     * Returns the instance stored by the latest onCreate, or null before any onCreate has run.
     */
    public static MainActivity getInstance() {
        return intance;
    }

    public static MainActivity intance;
    //Text in seconds Screen
    TextView txt_name;
    EditText edit_name;
    ImageView btn_color;
    ImageView btn_shadow;
    ImageView btn_gravity;
    ImageView btn_done;
    ImageView btn_save;
    ImageView img_back;
    /**
     * The three bottom tabs. Their background, icon tint and label selected state are switched
     * together by the three setBackground helpers.
     */
    RelativeLayout rl_background;
    RelativeLayout rl_opacity;
    RelativeLayout rl_sticker;
    /**
     * Ranges are set in findViewById: size 0 to 200, shadow radius 0 to 20, both offsets 0 to 30.
     */
    SeekBar seek_shadow, seek_shadowx, seek_shadowy, seek_size, seek_brightness;
    RelativeLayout rl_main;
    RelativeLayout rl_edit_dialog;
    ImageView imgBackground;
    ImageView imgOpacity;
    ImageView imgSticker;

    TextView txtBackground;
    TextView txtOpacity;
    TextView txtSticker;
    FrameLayout rl_txt;
    RelativeLayout rl_text;

    @SuppressLint("StaticFieldLeak")
    ImageView imageViewBackground;

    /**
     * Bottom navigation. Positions 0 to 3 open the background list, the opacity bar, the sticker
     * list and the text editor.
     */
    BubbleNavigationLinearView bubbleNavigationLinearView;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById below, or every lookup would return null.
        setContentView(R.layout.main_activity);
        // Published so other classes can reach this activity through getInstance.
        intance = this;

        // Lists are created before the asset loaders fill them and before setAdapter hands them to
        // the adapters.
        bitmapThumb = new ArrayList<>();
        bitmapbackground = new ArrayList<>();
        bitmapSticker = new ArrayList<>();
        bitmapfontBackground = new ArrayList<>();
        bitmapTumbSticker = new ArrayList<>();
        bitmapfontThumb = new ArrayList<>();
        assetManager = getAssets();

        // Binds views and sets seek bar defaults before any listener exists, so those setProgress
        // calls run no listener code.
        findViewById();


        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();


        mViews = new ArrayList<>();
        imageViewBackground = findViewById(R.id.img_main);
        // Default background from assets. getBitmapFromAsset returns null if the file cannot be
        // opened, which leaves the view without a bitmap.
        imageViewBackground.setImageBitmap(getBitmapFromAsset(this, "Background/b8.jpg"));
        // Tapping the background ends edit mode on the current layer.
        imageViewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
            }
        });

        try {
            // The cut-out bitmap comes from the application object. Any exception here is only
            // printed, and the screen opens without the cut-out layer.
            addCuteOutView(MyApplication.getInstance().cutOut);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each loader decodes a whole asset folder on the main thread; they must all finish before
        // setAdapter so the adapters see full counts.
        getImagesthumb();
        getImagesbackground();
        getImagesTumbSticker();
        getfontthumb();
        getfontBackground();
        getImagesSticker();
        setAdapter();
        bubbleNavigationLinearView.setNavigationChangeListener(new BubbleNavigationChangeListener() {
            @Override
            public void onNavigationChanged(View view, int position) {
                // Each of positions 0 to 2 first closes the text editor if it is open, then shows
                // exactly one of the background list, the opacity bar or the sticker list.
                if (position == 0) {
                    dialogVisible();
                    listview.setVisibility(View.VISIBLE);
                    listSticker.setVisibility(View.GONE);
                    seek_brightness.setVisibility(View.GONE);

                } else if (position == 1) {
                    dialogVisible();
                    listview.setVisibility(View.GONE);
                    listSticker.setVisibility(View.GONE);
                    seek_brightness.setVisibility(View.VISIBLE);

                } else if (position == 2) {
                    dialogVisible();
                    listview.setVisibility(View.GONE);
                    listSticker.setVisibility(View.VISIBLE);
                    seek_brightness.setVisibility(View.GONE);
                } else if (position == 3) {
                    rl_edit_dialog.setVisibility(View.VISIBLE);
                    rl_main.setVisibility(View.GONE);
                    btn_save.setVisibility(View.GONE);
                }
            }
        });
        // Starts with the first bundled font. A radius of 0 in setShadowLayer removes the shadow,
        // so no shadow shows until seek_shadow moves, even though txtRadius starts at 3.
        txt_name.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_ori_0.ttf"));
        txt_name.setShadowLayer(0, 5, 5, Color.BLACK);

        edit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the whole edited text into the preview on every change, so txt_name
                // always matches edit_name.
                txt_name.setText(edit_name.getText());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        seek_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used directly as the text size in scaled pixels, 0 to 200. Until the
                // bar moves, the size set in findViewById stays in effect, even though the bar
                // shows 70.
                txt_name.setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seek_shadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each shadow bar updates one field and reapplies all four values, since
                // setShadowLayer replaces the whole shadow.
                txtRadius = progress;
                txt_name.setShadowLayer(txtRadius, txtDx, txtDy, txtColorShadow);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seek_shadowx.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress 0 to 30 onto offsets -15 to 15. For example, 20 gives 5 and 0
                // gives -15.
                txtDx = progress - 15;
                txt_name.setShadowLayer(txtRadius, txtDx, txtDy, txtColorShadow);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seek_shadowy.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same mapping as the horizontal offset: progress 12 gives -3.
                txtDy = progress - 15;
                txt_name.setShadowLayer(txtRadius, txtDx, txtDy, txtColorShadow);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seek_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is divided by 100 to get the layer alpha, so progress 40 gives 0.4.
                mCurrentView.setAlpha(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        btn_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontopenDialog(true);
            }
        });
        btn_shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogShadow(true);
            }
        });
        btn_gravity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextGravityDialog();
            }
        });
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot of txt_name is taken on the main thread before the task starts, and
                // SaveThread's constructor shows the loading dialog right away.
                new SaveThread(getBitmapFromView(txt_name), false).execute();
                // isTextOK is static and marks a text not yet added: SaveThread clears it once it
                // adds the sticker, else onResume decodes the temporary file, adds it and resets it.
                isTextOK = true;
                // This preference flag is set to true here and back to false in onResume once the
                // text layer has been added.
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("com.tai.cutout.bubble_id.true", true);
                editor.apply();
                rl_edit_dialog.setVisibility(View.GONE);
                rl_main.setVisibility(View.VISIBLE);
                btn_save.setVisibility(View.VISIBLE);
                // Leaves the editor on the background tab, with the background list showing, the
                // same state that onBackPressed restores.
                setBackGroundLauout(rl_background, R.drawable.bc_white_color_bottom, rl_opacity, R.drawable.bc_sky_color_bottom, rl_sticker, R.drawable.bc_sky_color_bottom);
                setBackgroundImg(imgBackground, R.color.Camera, imgOpacity, R.color.white, imgSticker, R.color.white);
                setBackgroundtxt(txtBackground, true, txtOpacity, false, txtSticker, false);
                dialogVisible();
                listview.setVisibility(View.VISIBLE);
                listSticker.setVisibility(View.GONE);
                seek_brightness.setVisibility(View.GONE);

            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears edit mode before the capture, so no layer is captured while in its edit
                // state.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                // The frame is drawn into a bitmap here on the main thread; only the file writing
                // runs in the background.
                new SaveDoneThread(getBitmapFromView(frameLayout_main), false).execute();
                // Removes the temporary text PNG. The save task works only on the bitmap captured
                // just above, so deleting the file here does not affect it.
                File fdelete = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/temporary_new_cut_out_text_tai.png");//png
                fdelete.delete();

            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Background tab: shows the background list and marks this tab as selected in all three
        // styles.
        rl_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogVisible();
                listview.setVisibility(View.VISIBLE);
                listSticker.setVisibility(View.GONE);
                seek_brightness.setVisibility(View.GONE);

                setBackGroundLauout(rl_background, R.drawable.bc_white_color_bottom, rl_opacity, R.drawable.bc_sky_color_bottom, rl_sticker, R.drawable.bc_sky_color_bottom);
                setBackgroundImg(imgBackground, R.color.Camera, imgOpacity, R.color.white, imgSticker, R.color.white);
                setBackgroundtxt(txtBackground, true, txtOpacity, false, txtSticker, false);

            }
        });
        // Opacity tab: shows only the opacity bar, which acts on mCurrentView.
        rl_opacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogVisible();
                listview.setVisibility(View.GONE);
                listSticker.setVisibility(View.GONE);
                seek_brightness.setVisibility(View.VISIBLE);

                setBackGroundLauout(rl_background, R.drawable.bc_sky_color_bottom, rl_opacity, R.drawable.bc_white_color_bottom, rl_sticker, R.drawable.bc_sky_color_bottom);
                setBackgroundImg(imgBackground, R.color.white, imgOpacity, R.color.Camera, imgSticker, R.color.white);
                setBackgroundtxt(txtBackground, false, txtOpacity, true, txtSticker, false);

            }
        });
        // Sticker tab: shows only the sticker list; tapping an entry adds a new layer.
        rl_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogVisible();
                listview.setVisibility(View.GONE);
                listSticker.setVisibility(View.VISIBLE);
                seek_brightness.setVisibility(View.GONE);

                setBackGroundLauout(rl_background, R.drawable.bc_sky_color_bottom, rl_opacity, R.drawable.bc_sky_color_bottom, rl_sticker, R.drawable.bc_white_color_bottom);
                setBackgroundImg(imgBackground, R.color.white, imgOpacity, R.color.white, imgSticker, R.color.Camera);
                setBackgroundtxt(txtBackground, false, txtOpacity, false, txtSticker, true);

            }
        });
        // Opens the text editor and resets the tab styles to the background tab, so the background
        // tab is selected when the editor closes.
        rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_edit_dialog.setVisibility(View.VISIBLE);
                rl_main.setVisibility(View.GONE);
                btn_save.setVisibility(View.GONE);
                setBackGroundLauout(rl_background, R.drawable.bc_white_color_bottom, rl_opacity, R.drawable.bc_sky_color_bottom, rl_sticker, R.drawable.bc_sky_color_bottom);
                setBackgroundImg(imgBackground, R.color.Camera, imgOpacity, R.color.white, imgSticker, R.color.white);
                setBackgroundtxt(txtBackground, true, txtOpacity, false, txtSticker, false);

            }
        });
        // Runs the background tab handler once, so the screen opens with that tab selected and its
        // list visible.
        rl_background.performClick();

        LinearLayout adLayout = findViewById(R.id.admob_banner_container);


        loadInterstitialAd();


    }

    /**
     * Stores the bare file names of the fonts folder; font clicks prefix them with "fonts/".
     */
    private void getfontBackground() {
        try {
            imgPath = assetManager.list("fonts");

        } catch (Exception e) {
            Log.d("err", e.getMessage());
        }
    }

    /**
     * Decodes every ThumbBackground file in the order returned by list. A file that decodes to
     * null is still added, and any exception stops the loop, keeping the bitmaps decoded so far.
     */
    private void getImagesthumb() {
        try {
            String[] path = assetManager.list("ThumbBackground");
            for (int i = 0; i < path.length; i++) {
                InputStream inputStream = assetManager.open("ThumbBackground/" + path[i]);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                bitmapThumb.add(bitmap);
            }
        } catch (Exception e) {
            Log.d("err", e.getMessage());
        }
    }

    /**
     * Same loop for the full-size Background images; their index order must match the thumbnails.
     */
    private void getImagesbackground() {
        try {
            String[] path = assetManager.list("Background");
            for (int i = 0; i < path.length; i++) {
                InputStream inputStream = assetManager.open("Background/" + path[i]);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                bitmapbackground.add(bitmap);
            }
        } catch (Exception e) {
            Log.d("err", e.getMessage());
        }
    }

    /**
     * Same loop for ThumbSticker, except that exceptions are dropped without logging.
     */
    private void getImagesTumbSticker() {
        try {
            String[] path = assetManager.list("ThumbSticker");
            for (int i = 0; i < path.length; i++) {
                InputStream inputStream = assetManager.open("ThumbSticker/" + path[i]);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                bitmapTumbSticker.add(bitmap);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Decodes the font previews; the order must match imgPath so that a preview opens the right
     * font.
     */
    private void getfontthumb() {
        try {
            String[] path = assetManager.list("ThumbFrame");
            for (int i = 0; i < path.length; i++) {
                InputStream inputStream = assetManager.open("ThumbFrame/" + path[i]);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                bitmapfontThumb.add(bitmap);
            }
        } catch (Exception e) {
            Log.d("err", e.getMessage());
        }
    }

    /**
     * Decodes the full sticker bitmaps that both the sticker list and the new layers use.
     */
    private void getImagesSticker() {
        try {
            String[] path = assetManager.list("Sticker");
            for (int i = 0; i < path.length; i++) {
                InputStream inputStream = assetManager.open("Sticker/" + path[i]);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                bitmapSticker.add(bitmap);
            }
        } catch (Exception e) {
            Log.d("err", e.getMessage());
        }
    }

    /**
     * Every caller passes the white drawable for the selected tab and the sky drawable for the
     * other two.
     */
    private void setBackGroundLauout(RelativeLayout rl_background, int backgroundDrawable, RelativeLayout rl_opacity, int opacityDrawable, RelativeLayout rl_sticker, int stickerDrawable) {
        rl_background.setBackground(AppCompatResources.getDrawable(this, backgroundDrawable));
        rl_opacity.setBackground(AppCompatResources.getDrawable(this, opacityDrawable));
        rl_sticker.setBackground(AppCompatResources.getDrawable(this, stickerDrawable));

    }

    /**
     * Exactly one of the three flags is true in every call in this class.
     */
    private void setBackgroundtxt(TextView txtBackground, boolean backgroundSelected, TextView txtOpacity, boolean opacitySelected, TextView txtSticker, boolean stickerSelected) {
        txtBackground.setSelected(backgroundSelected);
        txtOpacity.setSelected(opacitySelected);
        txtSticker.setSelected(stickerSelected);

    }

    /**
     * Callers tint the selected tab's icon with the Camera colour and the other two with white.
     */
    private void setBackgroundImg(ImageView imgBackground, int backgroundColor, ImageView imgOpacity, int opacityColor, ImageView imgSticker, int stickerColor) {
        ImageViewCompat.setImageTintList(imgBackground, ColorStateList.valueOf(ContextCompat.getColor(this, backgroundColor)));

        ImageViewCompat.setImageTintList(imgOpacity, ColorStateList.valueOf(ContextCompat.getColor(this, opacityColor)));

        ImageViewCompat.setImageTintList(imgSticker, ColorStateList.valueOf(ContextCompat.getColor(this, stickerColor)));
    }

    /**
     * Loads a content URI through MediaStore. On IOException it returns a 1 by 1 ARGB bitmap
     * instead of null; other exceptions are not caught.
     */
    private Bitmap uri2Bitmap(Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = Bitmap.createBitmap(1,
                    1,
                    Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    /**
     * Replaces the background picture; public so other screens can set it through this instance.
     */
    public void backGround(Bitmap bitmap) {
        imageViewBackground.setImageBitmap(bitmap);
    }

    /**
     * popBackStack only queues the pop, so the count stays the same during the loop and count - 1
     * pops are queued. With 3 entries, 2 are popped and the bottom entry remains.
     */
    public void clearFragmentBackStack() {
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < manager.getBackStackEntryCount() - 1; i++) {
            manager.popBackStack();
        }
    }

    /**
     * Decodes Base64 text into a bitmap. It returns null on malformed Base64, and decodeByteArray
     * also returns null when the bytes are not an image.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A no-argument overload, separate from Activity.findViewById(int); it binds every field view
     * and then applies the preview and seek bar defaults.
     */
    private void findViewById() {
        bubbleNavigationLinearView = findViewById(R.id.bottom_navigation_view_linear);
        listview = findViewById(R.id.listview);
        listSticker = findViewById(R.id.listSticker);
        text_listview = findViewById(R.id.text_listview);
        frameLayout_main = findViewById(R.id.frame_main);
        txt_name = findViewById(R.id.txt_name);
        edit_name = findViewById(R.id.edit_name);
        btn_color = findViewById(R.id.btn_color);
        btn_shadow = findViewById(R.id.btn_shadow);
        btn_gravity = findViewById(R.id.btn_gravity);
        btn_done = findViewById(R.id.btn_done);
        btn_save = findViewById(R.id.btn_save);
        img_back = findViewById(R.id.ic_back);
        seek_shadowx = findViewById(R.id.seekbar_shadox);
        seek_shadowy = findViewById(R.id.seekbar_shadowy);
        seek_shadow = findViewById(R.id.seekbar_shadow);
        seek_size = findViewById(R.id.seekbar_size);
        seek_brightness = findViewById(R.id.seek_brightness);
        rl_main = findViewById(R.id.main_dialog);
        rl_edit_dialog = findViewById(R.id.edit_dialog);
        rl_txt = findViewById(R.id.rl_txt);
        rl_text = findViewById(R.id.rl_text);
        rl_background = findViewById(R.id.rl_background);
        rl_opacity = findViewById(R.id.rl_opacity);
        rl_sticker = findViewById(R.id.rl_sticker);
        imgBackground = findViewById(R.id.imgBackground);
        imgOpacity = findViewById(R.id.imgOpacity);
        imgSticker = findViewById(R.id.imgSticker);
        txtBackground = findViewById(R.id.txtBackground);
        txtOpacity = findViewById(R.id.txtOpacity);
        txtSticker = findViewById(R.id.txtSticker);


        // Preview defaults: 30 units, black, centred. The seek bar values set below do not reach
        // the preview until the user moves each bar.
        txt_name.setTextSize(30);
        txt_name.setTextColor(Color.BLACK);
        txt_name.setGravity(Gravity.CENTER);
        seek_size.setMax(200);
        seek_size.setProgress(70);
        seek_shadow.setMax(20);
        seek_shadow.setProgress(3);
        seek_shadowx.setMax(30);
        seek_shadowx.setProgress(17);
        seek_shadowy.setMax(30);
        seek_shadowy.setProgress(17);

    }

    /**
     * Closes the text editor and restores the main panel and save button only if the editor is
     * visible; otherwise it changes nothing.
     */
    public void dialogVisible() {
        if (rl_edit_dialog.getVisibility() == View.VISIBLE) {
            rl_edit_dialog.setVisibility(View.GONE);
            rl_main.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Adds the cut-out as the first layer and selects it. Its delete callback is empty, so this
     * layer stays in the frame, and its top callback adds a copy of the same bitmap as a new
     * sticker.
     */
    private void addCuteOutView(Bitmap bm) {
        CutView stickerView = new CutView(this);
        stickerView.setImageBitmap(bm);
        stickerView.setTag(bm);
        stickerView.setOperationListener(new CutView.OperationListener() {
            @Override
            public void onEdit(CutView stickerView) {
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                // Edit switching assumes mCurrentView is already set, which setCurrentEdit
                // guarantees once any layer has been added.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);

            }

            @Override
            public void onTop(CutView stickerView) {
                addStickerView(bm);
            }

            @Override
            public void onDeleteClick() {
            }

        });

        // Each layer fills the frame; the CutView handles its own placement of the bitmap within
        // that area.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameLayout_main.addView(stickerView, params);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Adds a removable layer for the given bitmap and makes it current. A null bitmap from a
     * failed decode is passed straight to the CutView.
     */
    private void addStickerView(Bitmap bm) {


        final CutView stickerView = new CutView(this);
        stickerView.setImageBitmap(bm);
        stickerView.setOperationListener(new CutView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Delete removes the layer from both the tracking list and the frame.
                mViews.remove(stickerView);
                frameLayout_main.removeView(stickerView);
            }

            @Override
            public void onEdit(CutView stickerView) {
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }

                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);

            }

            @Override
            public void onTop(CutView stickerView) {
                // Adds another layer with the same bitmap, so repeated taps stack copies.
                addStickerView(bm);
            }

        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        frameLayout_main.addView(stickerView, params);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Leaves only the given layer in edit mode: the previous layer and any text view are cleared
     * first, so two layers never show edit state at once.
     */
    private void setCurrentEdit(CutView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);

        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentView = stickerView;
        mCurrentView.setInEdit(true);


    }

    /**
     * Static so it works with any Context. It returns null if the asset cannot be opened, or if
     * the stream is not a decodable image.
     */
    public static Bitmap getBitmapFromAsset(Context context, String strName) {
        Bitmap bitmap = null;
        InputStream istr;
        AssetManager assetManager = context.getAssets();
        try {
            istr = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
            return bitmap;
        } catch (IOException e) {
            return bitmap;
        }
    }

    //In first Screen
    public void setAdapter() {

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens the gallery picker, 1 opens the colour picker, and any other
                // position shows bitmapbackground at the same index; position 3 shows
                // bitmapbackground.get(3).
                if (position == 0) {
                    loadImage();
                } else if (position == 1) {
                    openDialog(true);
                } else {
                    imageViewBackground.setImageBitmap(bitmapbackground.get(position));
                }
            }
        });
        listview.setAdapter(mAdapter);
        listview.setVisibility(View.VISIBLE);
        listSticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The index matches mAdapterSticker, which reads the same list.
                addStickerView(bitmapSticker.get(position));
            }

        });
        listSticker.setAdapter(mAdapterSticker);
        listSticker.setVisibility(View.GONE);

        text_listview.setAdapter(fontmAdapter);
        text_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Loads the font file at the clicked index. If imgPath is shorter than the
                    // preview list, or is null, the exception is caught here and the font stays
                    // unchanged.
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + imgPath[position]);
                    txt_name.setTypeface(typeface);
                } catch (Exception e) {
                    Log.d("err", e.getMessage());
                }
            }
        });

    }

    /**
     * Each call inflates a fresh row and ignores the recycled view. Positions 0 and 1 always show
     * the gallery and colour icons in place of their thumbnails.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return bitmapThumb.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewitem_square, null);
            ImageView imageView = view.findViewById(R.id.imageFrame);
            if (position == 0) {
                imageView.setImageResource(R.drawable.select_gallery);
            } else if (position == 1) {
                imageView.setImageResource(R.drawable.select_color);
            } else {

                imageView.setImageBitmap(bitmapThumb.get(position));
                imageView.setId(position);
            }

            return view;
        }
    };
    /**
     * Sticker rows use centre-inside scaling on a whitesmoke card, so whole stickers fit their
     * cell.
     */
    private BaseAdapter mAdapterSticker = new BaseAdapter() {

        @Override
        public int getCount() {
            return bitmapSticker.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewitem_square, null);
            ImageView imageView = view.findViewById(R.id.imageFrame);
            CardView cardView = view.findViewById(R.id.cardview);
            cardView.setCardBackgroundColor(getResources().getColor(R.color.whitesmoke));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageBitmap(bitmapSticker.get(position));
            imageView.setId(position);
            return view;
        }
    };
    /**
     * Rows come from the font previews, so the number of font rows equals the number of ThumbFrame
     * files.
     */
    private BaseAdapter fontmAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return bitmapfontThumb.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.font_adapter, null);
            ImageView imageView = view.findViewById(R.id.imageFrame);
            imageView.setImageBitmap(bitmapfontThumb.get(position));
            imageView.setId(position);

            return view;
        }
    };

    /**
     * Background colour picker. It opens on the shared colour but does not update it when a colour
     * is chosen.
     */
    void openDialog(boolean supportsAlpha) {


        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // The colour is formatted as eight hex digits and parsed back, so 0xff112233
                // becomes "#ff112233" and the same ARGB value, alpha included.
                String hexColor = String.format("#%08x", color);
                imageViewBackground.setImageBitmap(null);
                imageViewBackground.setBackgroundColor(Color.parseColor(hexColor));
            }
        });
        dialog.show();

    }

    /**
     * Request code 1 links this picker to the first branch of onActivityResult.
     */
    public void loadImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        String pickTitle = "Select Picture";
        Intent chooserIntent = Intent.createChooser(intent, pickTitle);
        startActivityForResult(chooserIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                Uri selectedImageUri = data.getData();
                Log.d("URI VAL", "selectedImageUri = " + selectedImageUri.toString());
                CropImage.activity(selectedImageUri).setAspectRatio(1, 1).setGuidelines(CropImageView.Guidelines.ON).start(this);
            }

        }

        // This is checked independently of the pick branch, because the crop library delivers its
        // result under its own request code.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                selectedImagePath = getPath(result.getUri());
                Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath);
                // Always scales to 600 by 600 without filtering; the 1:1 crop keeps the
                // proportions intact.
                imageViewBackground.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 600, 600, false));
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }
    }

    /**
     * Resolves a URI to a file path from the MediaStore DATA column. When the query returns a null
     * cursor, such as for some file URIs, it falls back to the URI's own path.
     */
    public String getPath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String s = cursor.getString(idx);
            cursor.close();
            return s;
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            if (isTextOK) {
                // This is the same fixed path that textsavePhoto writes and that btn_save and
                // onBackPressed delete.
                Bitmap textBitmap = BitmapFactory.decodeFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/temporary_new_cut_out_text_tai.png");
                addStickerView(textBitmap);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("com.tai.cutout.bubble_id.true", false);
                editor.apply();
            }
            isTextOK = false;
        } catch (Exception ignored) {

        }
    }


    //In Second Screen
    void openDialogShadow(boolean supportsAlpha) {
        // Shadow colour picker. It keeps the current radius and offsets, and reapplies all four
        // values.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                String hexColor = String.format("#%08x", color);
                txtColorShadow = Color.parseColor(hexColor);
                txt_name.setShadowLayer(txtRadius, txtDx, txtDy, txtColorShadow);
            }
        });
        dialog.show();

    }

    /**
     * Text colour picker and the only picker that stores the chosen value in color, which the
     * other pickers then open on.
     */
    void fontopenDialog(boolean supportsAlpha) {

        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // Qualified with the outer class because the callback's parameter has the same
                // name as the field.
                MainActivity.this.color = color;
                String hexColor = String.format("#%08x", color);
                txt_name.setTextColor(Color.parseColor(hexColor));

            }
        });
        dialog.show();

    }

    /**
     * Writes the text bitmap to the temporary PNG in the background, then back on the main thread
     * either shares it or adds it as a new layer. The constructor shows the loading dialog on the
     * calling thread.
     */
    public class SaveThread extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        private boolean share;

        public SaveThread(Bitmap printScreenView, boolean share) {
            bitmap = printScreenView;
            this.share = share;
            showLoadingDialog(MainActivity.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // linkSave is "" if the file could not be written.
            linkSave = textsavePhoto(bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialogLoading.dismiss();
            // The share branch runs only for a non-empty path with share set; btn_done passes
            // false, so it takes the else branch.
            if (!linkSave.equals("") && share) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(linkSave)));
                startActivity(Intent.createChooser(shareIntent, "Share via"));

            } else {
                // Selects the first navigation item before the new text layer is added.
                bubbleNavigationLinearView.setCurrentActiveItem(0);
                Bitmap textBitmap = BitmapFactory.decodeFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/temporary_new_cut_out_text_tai.png");
                addStickerView(textBitmap);
                // The text is added now, so the next onResume must not add it again.
                isTextOK = false;

            }
        }
    }

    /**
     * Draws the view at its current size: the background drawable first, or white when there is
     * none, then the view itself. A view with zero width or height makes createBitmap throw.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Overwrites the single temporary text file on each call; the 100 quality value has no effect
     * for lossless PNG. It returns the path, or "" if opening or writing fails.
     */
    public String textsavePhoto(Bitmap finalBitmap) {
        File textFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/temporary_new_cut_out_text_tai.png");//png

        try {
            FileOutputStream out = new FileOutputStream(textFile);
            try {
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                // Asks the media scanner to index the written file.
                scanPhoto(textFile.toString());
                return textFile.toString();

            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            return "";
        }
    }


    /**
     * Saves into DCIM under the app name folder. createTempFile adds generated digits after the
     * timestamp prefix, so two saves in the same second still get different names.
     */
    public String savePhoto(Bitmap finalBitmap) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(System.currentTimeMillis());

        File myDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM) + "/" + getString(R.string.app_name));
        if (!myDir.exists())
            myDir.mkdirs();
        try {
            File photo = File.createTempFile(timeStamp, ".png", myDir);
            FileOutputStream out = new FileOutputStream(photo);
            try {
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                scanPhoto(photo.toString());
                return photo.toString();

            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Kept in a field so both scanner callbacks can reach the connection; each scanPhoto call
     * replaces it.
     */
    MediaScannerConnection msConn;

    /**
     * Connects to the media scanner, scans the file once connected, and disconnects when the scan
     * reports completion.
     */
    public void scanPhoto(final String imageFileName) {
        msConn = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
            public void onMediaScannerConnected() {
                msConn.scanFile(imageFileName, null);
                Log.i("msClient obj", "connection established");
            }

            public void onScanCompleted(String path, Uri uri) {
                msConn.disconnect();
                Log.i("msClient obj", "scan completed");
            }
        });
        msConn.connect();
    }

    /**
     * MediaStore save used by SaveDoneThread only on Android 10 and later: it inserts a row in
     * DCIM under the app name, streams the PNG into it, and returns the path resolved by
     * FileUtilsNew.
     */
    private String saveImage(Bitmap finalBitmap, String image_name) throws IOException {
        OutputStream fos = null;
        Uri image;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, image_name);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + getResources().getString(R.string.app_name));
            image = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            fos = resolver.openOutputStream(image);
        } else {
            image = null;
        }
        finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.flush();
        fos.close();

        return FileUtilsNew.getPath(this, image);

    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (rl_edit_dialog.getVisibility() == View.VISIBLE) {
                rl_edit_dialog.setVisibility(View.GONE);
                rl_main.setVisibility(View.VISIBLE);
                btn_save.setVisibility(View.VISIBLE);
                setBackGroundLauout(rl_background, R.drawable.bc_white_color_bottom, rl_opacity, R.drawable.bc_sky_color_bottom, rl_sticker, R.drawable.bc_sky_color_bottom);
                setBackgroundImg(imgBackground, R.color.Camera, imgOpacity, R.color.white, imgSticker, R.color.white);
                setBackgroundtxt(txtBackground, true, txtOpacity, false, txtSticker, false);

                dialogVisible();
                listview.setVisibility(View.VISIBLE);
                listSticker.setVisibility(View.GONE);
                seek_brightness.setVisibility(View.GONE);


            } else {
                if (doubleBackToExitPressedOnce) {
                    Intent intent = new Intent(this, StartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    File fdelete = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/temporary_new_cut_out_text_tai.png");//png
                    fdelete.delete();
                    finish();
                    overridePendingTransition(0, 0);
                    return;

                }
                // The first press sets the flag and shows a toast; the delayed task clears it
                // after 2000 ms, so a later press starts over.
                doubleBackToExitPressedOnce = true;

                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

                new Handler().postDelayed(new Runnable() {

                    @Override

                    public void run() {

                        doubleBackToExitPressedOnce = false;

                    }

                }, 2000);

            }
        } else {
            super.onBackPressed();

        }
    }

    /**
     * True only during the 2000 ms after a first back press on the main panel.
     */
    boolean doubleBackToExitPressedOnce = false;


    /**
     * Each of the three choices sets the preview's gravity and closes the dialog; tapping outside
     * cancels without a change.
     */
    public void showTextGravityDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.text_gravity_dialog);
        // The transparent window background means only what the dialog's layout draws is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txt_left = dialog.findViewById(R.id.txt_left);
        TextView txt_center = dialog.findViewById(R.id.txt_center);
        TextView txt_right = dialog.findViewById(R.id.txt_right);
        txt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_name.setGravity(Gravity.LEFT);
                dialog.dismiss();
            }
        });
        txt_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_name.setGravity(Gravity.CENTER);
                dialog.dismiss();
            }
        });
        txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_name.setGravity(Gravity.RIGHT);


                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Replaced on each showLoadingDialog call; SaveThread dismisses whichever dialog was created
     * last.
     */
    public CustomDialogClass dialogLoading;

    public void showLoadingDialog(Context context) {
        // Uses this activity, not the given context, as the dialog's owner.
        dialogLoading = new CustomDialogClass(this);

        dialogLoading.show();
    }

    /**
     * Non-cancellable loading dialog with a repeating zoom-in animation on its icon.
     */
    public class CustomDialogClass extends Dialog {

        public Activity activity;
        public Dialog dialog;


        public CustomDialogClass(Activity a) {
            super(a);
            this.activity = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature must run before setContentView, which is why it comes first
            // here.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setContentView(R.layout.alert_dialog_loading);
            setCancelable(false);
            // Each zoom lasts 700 ms and repeats 1500 times, so the animation continues while the
            // dialog is open.
            YoYo.with(Techniques.ZoomIn)
                    .duration(700)
                    .repeat(1500)
                    .playOn(findViewById(R.id.splash_icon));

        }

    }


    /**
     * Uses the fragment's class name as both back stack name and tag. An existing entry with that
     * name is popped back to the top; otherwise, if no fragment has that tag, mFrag is added to
     * the container and pushed onto the back stack.
     */
    public void changeFragment(Fragment mFrag, String fragmentTag) {

        String backStateName = mFrag.getClass().getName();
        FragmentManager manager = getSupportFragmentManager();
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);

        if (!fragmentPopped && manager.findFragmentByTag(backStateName) == null) { //fragment not in back stack, create it.
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(R.id.container, mFrag, backStateName);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(backStateName);

            ft.commit();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }



    /**
     * Saves the captured frame in the background, then opens ImageSaveActivity with the saved path
     * and finishes this activity. The constructor shows a progress dialog before execute.
     */
    public class SaveDoneThread extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        ProgressDialog savingProcessing;
        private boolean share;

        public SaveDoneThread(Bitmap printScreenView, boolean share) {
            bitmap = printScreenView;
            this.share = share;
            savingProcessing = new ProgressDialog(MainActivity.this);
            savingProcessing.setMessage("Saving..");
            savingProcessing.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // On Android 10 and later the file is named after a yyyyMMdd_HHmmss timestamp plus
            // ".png"; older versions use savePhoto.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                try {
                    linkSave = saveImage(bitmap, timeStamp + ".png");
                } catch (IOException e) {
                    // As savePhoto does, a failed save leaves "" rather than an earlier path.
                    linkSave = "";
                    e.printStackTrace();
                }
            } else {

                linkSave = savePhoto(bitmap);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            savingProcessing.dismiss();
            // With share false, as btn_save passes, the else branch always runs.
            if (!linkSave.equals("") && share) {

            } else {
                Intent intent = new Intent(MainActivity.this, ImageSaveActivity.class);
                // The path is passed even when it is "", so ImageSaveActivity receives the result
                // of a failed save as well.
                intent.putExtra("link_photo_es", linkSave);
                startActivityForResult(intent, 2000);
                if (admobInterstitial != null) {
                    admobInterstitial.showAdmobInterstitial();
                }
                finish();
            }
        }
    }
    /**
     * Null unless assigned elsewhere; SaveDoneThread shows the ad only when it is set.
     */
    AdmobInterstitial admobInterstitial;
    private void loadInterstitialAd() {

    }

}
