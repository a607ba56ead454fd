package app.audio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executors;

/**
 * Builds a coarse waveform for an audio file: the file's bytes in equal chunks, the loudest byte of
 * each chunk as one bar. Delivered on the main thread; null when the file cannot be read.
 */
public abstract class WaveformLoader {
    private static final int BARS = 100;

    public interface Callback {
        void onLoaded(byte[] waveform);
    }

    public static void load(Context context, Uri uri, Callback callback) {
        Context appContext = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        Executors.newSingleThreadExecutor().execute(() -> {
            byte[] waveform = read(appContext, uri);
            main.post(() -> callback.onLoaded(waveform));
        });
    }

    private static byte[] read(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            byte[] data = in.readAllBytes();
            if (data.length == 0) {
                return null;
            }
            int bars = Math.min(BARS, data.length);
            int chunk = data.length / bars;
            byte[] waveform = new byte[bars];
            for (int i = 0; i < bars; i++) {
                int peak = 0;
                for (int j = i * chunk; j < (i + 1) * chunk; j++) {
                    peak = Math.max(peak, Math.abs(data[j]));
                }
                waveform[i] = (byte) Math.min(peak, Byte.MAX_VALUE);
            }
            return waveform;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
