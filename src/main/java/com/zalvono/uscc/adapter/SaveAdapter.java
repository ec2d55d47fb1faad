/*
 * Binds the album grid. Each entry's file path is decoded into a cell's image. A tap on the image
 * passes that path to the activity with a new FullImageFragment. The delete button removes the
 * entry's stored item and then calls back into the activity. The list and activity are held as
 * given and shared with the caller.
 */
package com.zalvono.uscc.adapter;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvono.uscc.MyApplication;
import com.zalvono.uscc.R;
import com.zalvono.uscc.activity.SaveActivity;
import com.zalvono.uscc.fragment.FullImageFragment;
import com.zalvono.uscc.model.FilePath;

import java.io.File;
import java.util.ArrayList;

/**
 * The album grid: each cell shows a saved image, opens it full size on a tap and deletes it with
 * its delete button.
 */
public class SaveAdapter extends RecyclerView.Adapter<SaveAdapter.ViewHolder> {
    private SaveActivity activity;
    private ArrayList<FilePath> filePaths;

    public SaveAdapter(SaveActivity activity, ArrayList<FilePath> filePaths) {
        this.activity = activity;
        this.filePaths = filePaths;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell to the grid itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_save_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The path is read once per bind and is final, so the click listener opens the image that
        // this binding showed.
        final String path = filePaths.get(position).getPath();
        // decodeFile gives null for a file it cannot read, which leaves the cell empty.
        holder.imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.addFragment(new FullImageFragment(), path);
            }
        });
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FilePathStrings runs in step with the list: a content Uri on API 29+, whose row
                // goes with its file, else the file path itself.
                String item = MyApplication.getInstance().FilePathStrings.get(holder.getAdapterPosition());
                // The position is read when the click happens, not at bind time, so it follows
                // moves made since the cell was bound.
                if (item.startsWith("content:")) {
                    activity.getContentResolver().delete(Uri.parse(item), null, null);
                } else {
                    new File(item).delete();
                }
                // This runs after either kind of delete; filePaths is not changed here.
                activity.notifyAdapter();
            }
        });
    }

    @Override
    public int getItemCount() {
        return filePaths.size();
    }

    /**
     * Looks up the cell's two image views once, when the cell is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView imgDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
            imgDelete = itemView.findViewById(R.id.img_delete);
        }
    }
}
