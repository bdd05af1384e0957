package com.drasalin;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;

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
        // Read through the ContentResolver (a path becomes a file:// URI) and decoded with
        // BitmapFactory, which works for both forms of the extra.
        String filename = getIntent().getStringExtra("filename");
        Uri uri = filename.startsWith("/") ? Uri.fromFile(new File(filename)) : Uri.parse(filename);
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
        }
        setContentView(imageView);
    }
}
