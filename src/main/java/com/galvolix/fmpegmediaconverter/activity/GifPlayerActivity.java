/*
 * Shows a GIF from a file Uri. launch puts the file in the intent data, and onCreate reads all its
 * bytes into a full-screen GifImageView on a black background. The animation runs only between
 * onStart and onStop.
 */
package com.galvolix.fmpegmediaconverter.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.felipecsl.gifimageview.library.GifImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import base.BaseActivity;
import res.R;
import streams.StreamUtils;

/**
 * Plays a GIF file.
 */
public class GifPlayerActivity extends BaseActivity {
    private GifImageView gifView;

    public static void launch(Activity activity, File file) {
        activity.startActivity(new Intent(activity, GifPlayerActivity.class).setData(Uri.fromFile(file)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gifView = new GifImageView(this, null);
        gifView.setBackgroundColor(Color.BLACK);
        setContentView(gifView);
        try {
            // The whole file is read into memory at once. If reading fails, the screen shows a
            // file-not-found toast and closes.
            gifView.setBytes(StreamUtils.readBytes(new FileInputStream(getIntent().getData().getPath())));
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), R.string.file_not_found, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        gifView.startAnimation();
    }

    @Override
    protected void onStop() {
        // The animation is stopped before super.onStop, so it does not keep running while the
        // screen is hidden.
        gifView.stopAnimation();
        super.onStop();
    }
}
