/*
 * Builds its view once in onCreateView and decodes the image file before returning it.
 */
package com.zalvono.uscc.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.zalvono.uscc.R;

/**
 * Shows the image whose file path arrives under "PATH" at full size.
 */
public class FullImageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.show_full_image_fragment, container, false);
        ImageView imageView = view.findViewById(R.id.imageview);
        // getArguments() must hold a "PATH" string; an unreadable file decodes to null and leaves
        // the image empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(getArguments().getString("PATH")));
        return view;
    }
}
