package com.drasalin;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the image named by the "filename" extra, a file path or a content:// URI.
 */
public class MainPhotoView extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Clearing OnStopFlag keeps MainActivity's onStop, which runs once this screen covers it,
        // from tearing down the session.
        MainProtocol.OnStopFlag = false;

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageURI(Uri.parse(getIntent().getStringExtra("filename")));
        setContentView(imageView);
    }
}
