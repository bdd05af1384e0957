/*
 * Turns a downloaded recording into an MP4. The raw H.264 file becomes a video track whose frame
 * duration depends on the model and channel. The PCM file is encoded to ADTS AAC through
 * MediaCodec and is added as a second track only when encoding produced bytes. DefaultMp4Builder
 * then writes the movie, into MediaStore from API 29 or into a folder under public Movies below
 * it. MP4Parser is the entry point, and readFile, encodeAac and adtsHeader feed it in that order.
 */
package com.drasalin;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.draviria.e350w.utils.Logger;

import org.mp4parser.muxer.FileDataSourceImpl;
import org.mp4parser.muxer.MemoryDataSourceImpl;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.tracks.AACTrackImpl;
import org.mp4parser.muxer.tracks.h264.H264TrackImpl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;

/**
 * Builds the MP4 of a downloaded recording: the H.264 elementary stream from port 7778 and the PCM
 * from port 7779 (8000 Hz mono 16-bit; may be missing or short) become fileName + ".mp4" in the
 * folder the phone's file lists read.
 */
public class MainMP4Parser {

	private static final String TAG = "MainMP4Parser";

	/**
	 * Track time units per second, so each frame lasts TIME_SCALE / fps units: for example 90000 /
	 * 30 = 3000.
	 */
	private static final int TIME_SCALE = 90000;

	public static void MP4Parser(Context context, String videoPath, String pcmPath, int channel, String fileName,
			String mediaStoreRelativePath) throws IOException {
		// Same frame rate as the camera playback (MainFileFreeView) picks for this model and channel.
		int fps;
		if (MainProtocol.VER_CHECK == 22 || MainProtocol.VER_CHECK == 25 || MainProtocol.VER_CHECK == 30
				|| MainProtocol.VER_CHECK == 28 || MainProtocol.VER_CHECK == 29 || MainProtocol.VER_CHECK == 32
				|| MainProtocol.VER_CHECK == 33 || MainProtocol.VER_CHECK == 36 || MainProtocol.VER_CHECK == 26) {
			fps = 30;
		} else if (channel != 0) {
			fps = MainProtocol.VER_CHECK == 34 ? 24 : 25;
		} else {
			fps = 30;
		}
		// This rate goes both to the encoder and into each ADTS header, and it is 44100 Hz only
		// for VER_CHECK 19.
		int sampleRate = MainProtocol.VER_CHECK == 19 ? 44100 : 8000;

		FileDataSourceImpl videoSource = new FileDataSourceImpl(videoPath);
		OutputStream os = null;
		try {
			Movie movie = new Movie();
			movie.addTrack(new H264TrackImpl(videoSource, "und", TIME_SCALE, TIME_SCALE / fps));
			byte[] aac = encodeAac(readFile(pcmPath), sampleRate);
			// A missing PCM file, or one under 2 bytes, or a device with no AAC encoder gives an
			// empty array, so the MP4 then has video only.
			if (aac.length > 0) {
				movie.addTrack(new AACTrackImpl(new MemoryDataSourceImpl(aac)));
			}

			String name = fileName + MainProtocol.EXT_MP4;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
				values.put(MediaStore.Video.Media.RELATIVE_PATH, mediaStoreRelativePath);
				values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
				Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
				// When MediaStore refuses the row, nothing is written and the IOException reaches
				// the caller, with os still null for the finally block.
				if (uri == null) {
					throw new IOException("MediaStore insert failed: " + name);
				}
				os = context.getContentResolver().openOutputStream(uri);
			} else {
				File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
						+ externalFilePath(mediaStoreRelativePath));
				dir.mkdirs();
				os = new FileOutputStream(new File(dir, name));
			}
			new DefaultMp4Builder().build(movie).writeContainer(Channels.newChannel(os));
			Logger.d(TAG, "MP4 " + name + " " + fps + "fps audio " + aac.length);
		} finally {
			if (os != null) os.close();
			videoSource.close();
		}
	}

	// Below API 29 the phone list reads Movies + MainProtocol.EXTERNAL_FILE_PATH_*.
	private static String externalFilePath(String mediaStoreRelativePath) {
		if (MainProtocol.MEDIASTORE_FILE_PATH_NORMAL.equals(mediaStoreRelativePath)) {
			return MainProtocol.EXTERNAL_FILE_PATH_NORMAL;
		} else if (MainProtocol.MEDIASTORE_FILE_PATH_EVENT.equals(mediaStoreRelativePath)) {
			return MainProtocol.EXTERNAL_FILE_PATH_EVENT;
		} else if (MainProtocol.MEDIASTORE_FILE_PATH_PARK.equals(mediaStoreRelativePath)) {
			return MainProtocol.EXTERNAL_FILE_PATH_PARK;
		} else if (MainProtocol.MEDIASTORE_FILE_PATH_DUAL_SAVING.equals(mediaStoreRelativePath)) {
			return MainProtocol.EXTERNAL_FILE_PATH_DUAL_SAVING;
		}
		// Any other path keeps everything from its first slash, so "Movies/Other/" gives
		// "/Other/". A path with no slash makes substring(-1) throw.
		return mediaStoreRelativePath.substring(mediaStoreRelativePath.indexOf('/'));
	}

	private static byte[] readFile(String path) throws IOException {
		File file = new File(path);
		// A missing file gives an empty array instead of an exception, and the length is cast to
		// int, so the file must fit in one array.
		byte[] data = new byte[file.exists() ? (int) file.length() : 0];
		if (data.length > 0) {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				in.readFully(data);
			} finally {
				in.close();
			}
		}
		return data;
	}

	// PCM 16-bit mono -> AAC-LC frames with ADTS headers; empty when there is no PCM or no encoder.
	private static byte[] encodeAac(byte[] pcm, int sampleRate) throws IOException {
		ByteArrayOutputStream aac = new ByteArrayOutputStream();
		MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, 1);
		format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
		format.setInteger(MediaFormat.KEY_BIT_RATE, 32000);
		// Fewer than 2 bytes holds no full 16-bit sample, so no encoder is looked up.
		String codecName = pcm.length < 2 ? null
				: new MediaCodecList(MediaCodecList.REGULAR_CODECS).findEncoderForFormat(format);
		if (codecName == null) {
			Logger.d(TAG, "no AAC audio, pcm bytes " + pcm.length);
			return aac.toByteArray();
		}
		MediaCodec codec = MediaCodec.createByCodecName(codecName);
		codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		codec.start();
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		int pos = 0;
		boolean inputDone = false;
		// Feeding and draining alternate with 10 ms timeouts. The loop ends only when an output
		// buffer carries END_OF_STREAM, which follows the input buffer flagged with it.
		while (true) {
			if (!inputDone) {
				int in = codec.dequeueInputBuffer(10000);
				if (in >= 0) {
					ByteBuffer buf = codec.getInputBuffer(in);
					int n = Math.min(buf.remaining(), pcm.length - pos);
					buf.put(pcm, pos, n);
					// Gives the time of this buffer's first sample, since bytes / 2 is samples for
					// 16-bit mono. For example, pos 16000 at 8000 Hz is 8000 samples, which is
					// 1000000 microseconds.
					long timeUs = pos / 2 * 1000000L / sampleRate;
					pos += n;
					// The buffer that reaches the end of the PCM carries END_OF_STREAM along with
					// its data.
					inputDone = pos >= pcm.length;
					codec.queueInputBuffer(in, 0, n, timeUs, inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
				}
			}
			int out = codec.dequeueOutputBuffer(info, 10000);
			if (out >= 0) {
				// Codec config buffers and empty buffers are not written, and only audio frames
				// get an ADTS header.
				if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
					ByteBuffer buf = codec.getOutputBuffer(out);
					byte[] frame = new byte[info.size];
					buf.position(info.offset);
					buf.get(frame);
					// The ADTS length counts the 7 header bytes too, and the frequency index is 4
					// for 44100 Hz and 11 otherwise.
					aac.write(adtsHeader(frame.length + 7, sampleRate == 44100 ? 4 : 11));
					aac.write(frame);
				}
				// Every dequeued buffer goes back to the codec, whether written or not, so output
				// buffers stay available.
				codec.releaseOutputBuffer(out, false);
				if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
					break;
				}
			}
		}
		codec.stop();
		codec.release();
		return aac.toByteArray();
	}

	// 7-byte ADTS header: MPEG-4, no CRC, AAC-LC, one channel.
	private static byte[] adtsHeader(int length, int freqIndex) {
		return new byte[]{(byte) 0xFF, (byte) 0xF1, (byte) (0x40 | (freqIndex << 2)), (byte) (0x40 | (length >> 11)),
				(byte) (length >> 3), (byte) (((length & 7) << 5) | 0x1F), (byte) 0xFC};
	}
}
