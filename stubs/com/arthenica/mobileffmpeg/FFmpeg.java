// Stand-in for the mobile-ffmpeg library: runs the host's ffmpeg program (Debian's ffmpeg package)
// with the given arguments off the main thread and reports its exit code on the main looper.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {
    public static final int RETURN_CODE_CANCEL = 255;
    private static final String TAG = "mobile-ffmpeg";

    private static final AtomicLong NEXT_EXECUTION_ID = new AtomicLong(1);
    private static final Set<Execution> RUNNING = ConcurrentHashMap.newKeySet();

    public static long executeAsync(String[] arguments, ExecuteCallback callback) {
        long executionId = NEXT_EXECUTION_ID.getAndIncrement();
        Execution execution = new Execution(arguments);
        RUNNING.add(execution);
        new Thread(() -> {
            int returnCode = execution.run();
            RUNNING.remove(execution);
            new Handler(Looper.getMainLooper()).post(() -> callback.apply(executionId, returnCode));
        }, "ffmpeg-" + executionId).start();
        return executionId;
    }

    /** Ends every run in progress; each reports RETURN_CODE_CANCEL. */
    public static void cancel() {
        for (Execution execution : RUNNING) {
            execution.cancel();
        }
    }

    private static class Execution {
        private final List<String> command = new ArrayList<>();
        private Process process;
        private boolean cancelled;

        Execution(String[] arguments) {
            command.add("ffmpeg");
            // No terminal answers ffmpeg's questions, as in the library.
            command.add("-nostdin");
            command.addAll(Arrays.asList(arguments));
        }

        int run() {
            try {
                synchronized (this) {
                    if (cancelled) {
                        return RETURN_CODE_CANCEL;
                    }
                    // The library runs ffmpeg inside the app through native code. Here a separate
                    // host process starts, and its error stream is merged into its output so one
                    // reader drains both.
                    process = new ProcessBuilder(command).redirectErrorStream(true).start();
                }
                try (BufferedReader output = new BufferedReader(
                        new InputStreamReader(process.getInputStream()))) {
                    for (String line; (line = output.readLine()) != null; ) {
                        Log.d(TAG, line);
                    }
                }
                int returnCode = process.waitFor();
                synchronized (this) {
                    return cancelled ? RETURN_CODE_CANCEL : returnCode;
                }
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "ffmpeg could not run", e);
                return 1;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return RETURN_CODE_CANCEL;
            }
        }

        synchronized void cancel() {
            cancelled = true;
            if (process != null) {
                process.destroyForcibly();
            }
        }
    }
}
