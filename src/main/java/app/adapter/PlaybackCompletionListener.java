/*
 * Resets an audio player's controls when a MediaPlayer finishes playing. The constructor captures
 * the adapter, handler, seek-bar runnable, views and total duration, and onCompletion passes them,
 * with the finished player, to the adapter's static reset helper.
 */
package app.adapter;

import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannera.notepaddiary.Views.WaveSeekBar;

/**
 * Puts the audio player sheet back to its start when playback ends.
 */
public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    private final NoteContentAdapter adapter;
    private final Handler handler;
    private final Runnable updateSeekBar;
    private final TextView durationText;
    /**
     * Final and captured once, so a listener built for one track keeps reporting that track's
     * length; a different track needs a new listener.
     */
    private final int totalDuration;
    private final WaveSeekBar seekBar;
    private final ImageView play;
    private final ImageView pause;

    public PlaybackCompletionListener(NoteContentAdapter adapter, Handler handler, Runnable updateSeekBar, TextView durationText, int totalDuration, WaveSeekBar seekBar, ImageView play, ImageView pause) {
        this.adapter = adapter;
        this.handler = handler;
        this.updateSeekBar = updateSeekBar;
        this.durationText = durationText;
        this.totalDuration = totalDuration;
        this.seekBar = seekBar;
        this.play = play;
        this.pause = pause;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Passes all the reset work to the adapter's static helper, using the fields exactly as
        // they were captured.
        NoteContentAdapter.resetPlayerUiFor(adapter, handler, updateSeekBar, durationText, totalDuration, seekBar, play, pause, mediaPlayer);
    }
}
