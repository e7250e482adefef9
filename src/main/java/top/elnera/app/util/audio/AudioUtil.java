/*
 * Shares one recorder and one player through a lazily made singleton. startRecord first discards
 * any unfinished recording, then writes AMR-NB from the microphone to files/audio/<millis>.amr.
 * stopRecord hands back that path and cancelRecord deletes the file. Each startPlaying variant
 * first stops the current sound and resets its image, and finishing playback runs the same reset,
 * so at most one sound and one animated image are live.
 */
package top.elnera.app.util.audio;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

import top.elnera.app.App;

/**
 * Records voice messages as AMR files and plays one audio at a time.
 */
public class AudioUtil {

    private static final String TAG = "AudioUtil";
    private static AudioUtil instance;

    /**
     * recorder is non-null only while a recording runs. Every way of ending a recording releases
     * it and sets it back to null.
     */
    private MediaRecorder recorder;
    private String recordPath;
    private MediaPlayer player;
    private ImageView playingImage;

    public static synchronized AudioUtil getInstance() {
        if (instance == null) instance = new AudioUtil();
        return instance;
    }

    /**
     * Starts recording from the microphone into a new file under the app's files/audio.
     */
    public void startRecord() {
        // Releases any recording still running and deletes its file, so only one recorder is ever
        // held.
        cancelRecord();
        File dir = new File(App.app.getFilesDir(), "audio");
        dir.mkdirs();
        recordPath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this exact order: source, format, encoder, output file, prepare,
            // start. A call out of order throws and lands in the catch below.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "录音启动失败", e);
            // After a failed start, recorder is null. stopRecord then throws, and cancelRecord
            // does nothing.
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Ends the recording and returns the path of its file.
     */
    public String stopRecord() {
        if (recorder == null) throw new IllegalStateException("没有正在进行的录音");
        try {
            // finally releases the recorder even when stop throws. The exception then reaches the
            // caller and no path is returned.
            recorder.stop();
        } finally {
            recorder.release();
            recorder = null;
        }
        return recordPath;
    }

    /**
     * Ends the recording, if any, and deletes its file.
     */
    public void cancelRecord() {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Log.d(TAG, "录音未写入数据");
        }
        recorder.release();
        recorder = null;
        new File(recordPath).delete();
    }

    /**
     * Length of an audio file in whole seconds, 0 when it cannot be read.
     */
    public int PlayTime(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration in ms is rounded to the nearest second: 1499 ms gives (1499+500)/1000 =
            // 1, and 1500 ms gives 2.
            return ms == null ? 0 : (int) ((Long.parseLong(ms) + 500) / 1000);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // An exception from release is swallowed, so it cannot replace the length already
                // being returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void startPlaying(String path) {
        startPlaying(path, null);
    }

    /**
     * Plays the file; image, when given, runs its frame animation while the audio plays.
     */
    public void startPlaying(String path, ImageView image) {
        // Stops any current sound and puts its image back on frame 0 before the new player is
        // made.
        stopPlayingImage();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            play(image);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "播放失败-->" + path, e);
            // Releases the player that failed to prepare and clears the image.
            stopPlayingImage();
        }
    }

    /**
     * Errors here are thrown to the caller rather than logged, and no image is animated.
     */
    public void startPlaying(Context context, Uri uri) throws IOException {
        stopPlayingImage();
        player = new MediaPlayer();
        player.setDataSource(context, uri);
        play(null);
    }

    private void play(ImageView image) throws IOException {
        // The completion listener is set before start, so even a very short clip resets its image
        // when it ends.
        player.setOnCompletionListener(mp -> stopPlayingImage());
        player.prepare();
        player.start();
        // The image is recorded only after start succeeded, so a failed prepare leaves no image to
        // reset.
        playingImage = image;
        AnimationDrawable animation = animation(image);
        if (animation != null) animation.start();
    }

    public void stopPlaying() {
        if (player == null) return;
        // stop is called only while playing, but the player is released either way. Calling this
        // with no player returns at once.
        if (player.isPlaying()) player.stop();
        player.release();
        player = null;
    }

    /**
     * Stops the playing audio and puts its image back on the first frame.
     */
    public void stopPlayingImage() {
        stopPlaying();
        AnimationDrawable animation = animation(playingImage);
        if (animation != null) {
            animation.stop();
            animation.selectDrawable(0);
        }
        playingImage = null;
    }

    private static AnimationDrawable animation(ImageView image) {
        if (image == null) return null;
        // The image's drawable is used when it is an AnimationDrawable; otherwise the background
        // is tried.
        Drawable d = image.getDrawable() instanceof AnimationDrawable ? image.getDrawable() : image.getBackground();
        return d instanceof AnimationDrawable ? (AnimationDrawable) d : null;
    }
}
