package es.obrirex.musicstudio;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * The host lists an asset folder as nested paths ("Drums/hat.mp3"); a device lists its children
 * ("Drums"). This keeps each name's first path segment, once.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class ShadowListedAssetManager extends ShadowArscAssetManager14 {
	@Implementation
	protected static String[] nativeList(long ptr, String path) throws IOException {
		// Drops repeats while keeping first-seen order.
		LinkedHashSet<String> names = new LinkedHashSet<String>();
		for (String name : ShadowArscAssetManager10.nativeList(ptr, path)) {
			// "Drums/hat.mp3" keeps "Drums"; a plain "Drums" stays as it is.
			names.add(name.split("/")[0]);
		}
		return names.toArray(new String[0]);
	}
}
