/*
 * Lists the images saved in a DCIM folder named after the app and shows them in a two-column grid.
 * MyAsyncTasks does the work. A progress dialog appears first. In the background the task checks
 * permission and rebuilds both filePaths and the shared FilePathStrings list on MyApplication.
 * Afterwards it puts a new SaveAdapter on the RecyclerView. From Android 10 the images come from a
 * MediaStore query; on older versions the folder is listed directly. When permission is missing,
 * the task makes the request, and a granted result starts the task again.
 */
package com.zalvono.uscc.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvono.uscc.GridSpacingItemDecoration;
import com.zalvono.uscc.MyApplication;
import com.zalvono.uscc.R;
import com.zalvono.uscc.adapter.SaveAdapter;
import com.zalvono.uscc.model.FilePath;
import com.zalvono.uscc.utils.FileUtilsNew;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class SaveActivity extends AppCompatActivity {
    SaveAdapter adapter;
    /**
     * Paths shown by the grid; each load that has permission replaces this list with a new one.
     */
    ArrayList<FilePath> filePaths = new ArrayList<>();
    private ArrayList<Integer> selectedItems = new ArrayList<>();
    private boolean isActionMode = false;
    ImageView imgBack;
    File[] listFile;
    RecyclerView recyclerView;
    AppCompatTextView toolbar;
    /**
     * spanCount, spacing and includeEdge only feed GridSpacingItemDecoration; onPostExecute sets
     * the grid's column count of 2 separately.
     */
    int spanCount = 2;
    int spacing = 20;
    boolean includeEdge = true;

    public class MyAsyncTasks extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        public MyAsyncTasks() {
        }

        protected Void doInBackground(Void... voids) {
            if (SaveActivity.this.isPermissionGranted()) {
                // The lists are new rather than cleared, so a reload never appends to earlier
                // results. The index of each path in filePaths matches its entry in
                // FilePathStrings.
                SaveActivity.this.filePaths = new ArrayList<>();
                MyApplication.getInstance().FilePathStrings = new ArrayList<>();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    String[] projection = {"_id", "datetaken", "title", "mime_type", "relative_path"};
                    String appName = SaveActivity.this.getResources().getString(R.string.app_name);
                    // For an app name of MyApp the pattern is %DCIM/MyApp%, which the LIKE test
                    // matches against any relative path containing that text, such as DCIM/MyApp/.
                    String pathPattern = "%" + (Environment.DIRECTORY_DCIM + File.separator + appName) + "%";
                    // No sort direction is given, so rows come back in ascending datetaken order.
                    Cursor query = SaveActivity.this.getContentResolver().query(uri, projection, "relative_path like ? ", new String[]{pathPattern}, "datetaken");
                    int columnIndex = query.getColumnIndex("_id");
                    // These calls serve as checks: getColumnIndexOrThrow throws
                    // IllegalArgumentException when a column is missing from the cursor.
                    query.getColumnIndexOrThrow("title");
                    query.getColumnIndexOrThrow("relative_path");
                    while (query.moveToNext()) {
                        // Builds a content URI from the row id; for example, id 42 gives the
                        // external images URI with /42 appended.
                        Uri withAppendedPath = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, query.getString(columnIndex));
                        // FilePathStrings keeps the content URI text, while filePaths keeps the
                        // file path that FileUtilsNew resolves from it.
                        MyApplication.getInstance().FilePathStrings.add(String.valueOf(withAppendedPath));
                        FilePath filePath = new FilePath(FileUtilsNew.getPath(SaveActivity.this, withAppendedPath));
                        SaveActivity.this.filePaths.add(filePath);
                    }
                    query.close();
                } else {
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + SaveActivity.this.getString(R.string.app_name));
                    // When the folder does not exist or is not a directory, both lists stay empty.
                    if (file.isDirectory()) {
                        SaveActivity.this.listFile = file.listFiles();
                        Arrays.sort(SaveActivity.this.listFile, new Comparator<File>() {
                            // Newest first: for times 200 and 100 the first file gets -1 and sorts
                            // ahead, and equal times give 0.
                            public int compare(File file, File file2) {
                                if (file.lastModified() > file2.lastModified()) {
                                    return -1;
                                }
                                return file.lastModified() < file2.lastModified() ? 1 : 0;
                            }
                        });
                        for (int i = 0; i < SaveActivity.this.listFile.length; i++) {
                            FilePath filePath = new FilePath(SaveActivity.this.listFile[i].getAbsolutePath());
                            MyApplication.getInstance().FilePathStrings.add(SaveActivity.this.listFile[i].getAbsolutePath());
                            SaveActivity.this.filePaths.add(filePath);
                        }
                    }
                }
            }
            // Without permission nothing is rebuilt, so onPostExecute shows whatever filePaths
            // already holds, which is empty on the first load.
            return null;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before the background work and not cancelable, so the
            // screen stays blocked until onPostExecute dismisses it.
            this.progressDialog = new ProgressDialog(SaveActivity.this);
            this.progressDialog.setMessage("Please Wait...");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            this.progressDialog.dismiss();
            SaveActivity.this.recyclerView.setLayoutManager(new GridLayoutManager(SaveActivity.this, 2));
            // A new adapter is built on each load, over the list that run produced.
            SaveActivity.this.adapter = new SaveAdapter(SaveActivity.this, SaveActivity.this.filePaths);
            SaveActivity.this.recyclerView.setAdapter(SaveActivity.this.adapter);
            SaveActivity.this.adapter.notifyDataSetChanged();
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.save_activity);
        findViewById();
        this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(this.spanCount, this.spacing, this.includeEdge));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        this.imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SaveActivity.this.finish();
            }
        });
        this.toolbar.setText("Album");
        // First load; later loads come from a granted permission result or from notifyAdapter.
        new MyAsyncTasks().execute();


        final LinearLayout adContainerView = findViewById(R.id.admob_banner_container);
    }

    private void findViewById() {
        this.recyclerView = findViewById(R.id.recyclerview);
        this.toolbar = findViewById(R.id.toolbar);
        this.imgBack = findViewById(R.id.imgBack);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns true below Android 6, where permissions are granted at install. From Android 13 it
     * checks READ_MEDIA_IMAGES, otherwise READ_EXTERNAL_STORAGE. When that permission is missing,
     * it requests it under request code 1 along with the others listed and returns false; the
     * answer arrives later in onRequestPermissionsResult.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES)== PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
                ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA}, 1);
                return false;
            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, the one isPermissionGranted uses, can trigger a reload.
        if (requestCode != 1) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Only the first permission, reading images or storage, must come back granted; a
            // refused camera does not keep the album from loading.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new MyAsyncTasks().execute();
            }
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new MyAsyncTasks().execute();
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Reloads the whole list from storage rather than refreshing the current adapter, so added or
     * removed files show up.
     */
    public void notifyAdapter() {
        new MyAsyncTasks().execute();
    }

    /**
     * Passes the path under the key PATH and adds the fragment over contain_layout on the back
     * stack, so back removes it. Any exception is swallowed, and nothing is shown.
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
}
