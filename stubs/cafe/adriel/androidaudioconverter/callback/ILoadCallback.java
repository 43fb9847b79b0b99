// Stand-in for the AndroidAudioConverter library (see AndroidAudioConverter): told whether ffmpeg can run.
package cafe.adriel.androidaudioconverter.callback;

public interface ILoadCallback {
    void onSuccess();

    void onFailure(Exception error);
}
