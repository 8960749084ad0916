package app.packages;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

/**
 * Plays a sound of the app's raw resources, e.g. the alert sound.
 */
public class AudioPlayer {

    private final Context context;
    private MediaPlayer player;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    /**
     * Plays the sound, stopping the one playing before.
     *
     * @param rawRes the sound (raw resource)
     * @param loop   whether it repeats until stop is called
     * @param volume the volume, 0..1
     */
    public synchronized void play(int rawRes, boolean loop, float volume) {
        stop();
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        MediaPlayer mediaPlayer = MediaPlayer.create(context, rawRes, attributes, 0);
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setLooping(loop);
        mediaPlayer.setVolume(volume, volume);
        mediaPlayer.start();
        player = mediaPlayer;
    }

    public synchronized void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
