package es.obrirex.musicstudio;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The host loads no asset sound and records no unload: this gives each loaded asset its own id
 * and records the ids unloaded and the sounds played (id and volume), across all pools.
 */
@Implements(SoundPool.class)
public class ShadowRecordingSoundPool extends ShadowSoundPool {
	/**
	 * Static and never reset, so ids keep rising across pools and tests; the first is 1001, never
	 * -1, the id a track has with no sound.
	 */
	private static int lastId = 1000;
	/**
	 * The lists may be written while a test iterates them, so copy-on-write lists are used.
	 */
	public static final List<Integer> unloaded = new CopyOnWriteArrayList<Integer>();
	public static final List<float[]> played = new CopyOnWriteArrayList<float[]>();

	@Implementation
	protected int load(AssetFileDescriptor afd, int priority) {
		return ++lastId;
	}

	@Implementation
	protected boolean unload(int soundId) {
		unloaded.add(soundId);
		return true;
	}

	@Implementation(minSdk = 34)
	@Override
	protected int _play(int soundId, float leftVolume, float rightVolume, int priority, int loop, float rate, int playerIId) {
		// The id goes into a float; ids stay exact below 2^24.
		played.add(new float[] { soundId, leftVolume });
		return super._play(soundId, leftVolume, rightVolume, priority, loop, rate, playerIId);
	}
}
