// Stand-in for the AndroidAudioConverter library: load() checks, off the main thread, that the
// host's ffmpeg program (Debian's ffmpeg package) runs, and answers on the main looper.
package cafe.adriel.androidaudioconverter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cafe.adriel.androidaudioconverter.callback.ILoadCallback;

import java.io.IOException;

public class AndroidAudioConverter {

    /**
     * The context goes unused here, unlike the library, which uses it to load its own bundled
     * ffmpeg binary.
     */
    public static void load(Context context, ILoadCallback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Exception error = null;
            try {
                Process process = new ProcessBuilder("ffmpeg", "-version")
                        .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                        .redirectError(ProcessBuilder.Redirect.DISCARD)
                        .start();
                int exitCode = process.waitFor();
                if (exitCode != 0) {
                    error = new IOException("ffmpeg -version exited with " + exitCode);
                }
            } catch (IOException | InterruptedException e) {
                error = e;
            }
            Exception failure = error;
            mainHandler.post(() -> {
                if (failure == null) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(failure);
                }
            });
        }, "ffmpeg-load").start();
    }
}
