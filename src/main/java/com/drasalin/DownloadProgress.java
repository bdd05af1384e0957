/*
 * Shows a dimmed, translucent dialog with a progress bar from 0 to 100 and a percentage label for
 * a transfer of known total size. The constructor records the total and onCreate builds the views.
 * Callers then feed each received chunk size to addSize and finish with complete. Both of those
 * update views that exist only after onCreate has run.
 */
package com.drasalin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DownloadProgress extends Dialog {

	private final long mFileSize;
	private long mDownloadSize;
	private ProgressBar mProgressbar;
	private TextView mBegin, mEnd;

	private int mPercent;

	/**
	 * The int total is widened to long. A total of zero or less keeps addSize from ever moving the
	 * bar.
	 */
	public DownloadProgress(Context context, int size) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mFileSize = size;
		mDownloadSize = 0;
		mPercent = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		layoutParams.dimAmount = 0.8F;
		getWindow().setAttributes(layoutParams);
		this.setContentView(R.layout.alert_progress);
		mProgressbar = findViewById(R.id.progressBar);
		mProgressbar.setProgress(0);
		mProgressbar.setScaleY(0.5F);
		mProgressbar.setMax(100);

		mBegin = findViewById(R.id.fileText);
		mEnd = findViewById(R.id.fileText2);

		String beginText = String.valueOf(0);
		String endtText = String.valueOf(100);
		mBegin.setText(beginText);
		mEnd.setText(endtText);

	}

	/**
	 * The running sum is a long and is multiplied by 100 before dividing, and the integer division
	 * truncates: 750 of 2000 bytes gives 37. A percentage above 100 is skipped, leaving the last
	 * shown value in place.
	 */
	public void addSize(int size) {
		mDownloadSize += size;
		if (mFileSize > 0) {
			mPercent = (int) (mDownloadSize * 100 / mFileSize);
			if (mPercent <= 100) {
				String beginText = String.valueOf(mPercent);
				mBegin.setText(beginText);
				mProgressbar.setProgress(mPercent);
			}
		}
	}

	/**
	 * Sets the display to 100 no matter how many bytes addSize counted, so the bar also fills when
	 * the total was zero.
	 */
	public void complete() {
		mPercent = 100;
		String beginText = String.valueOf(mPercent);
		mBegin.setText(beginText);
		mProgressbar.setProgress(mPercent);
	}

}
