/*
 * Loads and plays track sounds through Android SoundPool objects, one pool per group name worked
 * out from the instrument and sound label. The two guitars each have a group and drum sounds
 * labelled hat share another; for these the last stream id is kept, so the next play in that group
 * stops the previous sound about 100 ms later. Every other sound goes to "no-group" and may
 * overlap. loadSound creates a group's pool, and playSound does nothing while the track's group
 * has no pool.
 */
package es.obrirex.musicstudio.main;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.SoundPool;
import android.os.AsyncTask;

import es.obrirex.musicstudio.Global;

import java.util.HashMap;
import java.util.Set;

public class SoundPoolList {

    /**
     * Group name to its pool, created lazily by loadSound or unLoadSound.
     */
    private HashMap<String, SoundPool> spMap;
    /**
     * Last stream started in each choke group; "no-group" is never stored.
     */
    private HashMap<String, Integer> streamIdGroup;

    public SoundPoolList(){
        spMap = new HashMap<String, SoundPool>();
        streamIdGroup = new HashMap<String,Integer>();
    }

    /**
     * Returns the pool's sound id, or -1 when loading fails or an external file is too long.
     * Built-in sounds are read from the assets under instruments, external ones from
     * Global.externalPath, both at instrument/label using the instrument's string form.
     */
    public int loadSound(Track track, AssetManager assetManager) {
        Instrument instrument = track.getInstrument();
        String name = track.getLabel();
        String group = getSPGroup(track);

        if (spMap.get(group) == null) {
            // Up to 8 streams at once per pool, on the music stream.
            spMap.put(group, new SoundPool(8, AudioManager.STREAM_MUSIC, 1));
        }

        SoundPool sp = spMap.get(group);

        int newId = -1;
        if (!instrument.isExternal()) {
            try {
                AssetFileDescriptor afd = assetManager.openFd("instruments/" + instrument + "/" + name);
                newId = sp.load(afd, 1);
                afd.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try{
                // A missing or unreadable file throws here and gives -1
                retriever.setDataSource(Global.externalPath  + "/" + instrument +  "/" + name);
                // The duration is in milliseconds; a null or non-numeric value throws in
                // Integer.valueOf and leaves -1.
                String duration =  retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                retriever.release();

                // Only sounds shorter than 10 seconds are loaded
                boolean good = Integer.valueOf(duration) < Global.TIME_LIMIT_SOUNDS;
                if(good){
                    newId = sp.load(Global.externalPath  + "/" + instrument +  "/" + name, 1);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return newId;
    }

    /**
     * Unloads the track's stored soundId from its group's pool, creating an empty pool first if
     * the group has none.
     */
    public void unLoadSound(Track track){
        String group = getSPGroup(track);
        if (spMap.get(group) == null) {
            spMap.put(group, new SoundPool(8, AudioManager.STREAM_MUSIC, 1));
        }
        SoundPool sp = spMap.get(group);
        sp.unload(track.getSoundId());
    }

    private String getSPGroup(Track track){
        String group;
        Instrument instrument = track.getInstrument();

        if(instrument.getName().equals("Ac-guitar") || instrument.getName().equals("E-guitar")){
            group = instrument.getName();
        }else if(instrument.getName().equals("Drums") && track.getLabel().startsWith("hat")){
            group = instrument.getName() + "hat";
        }else{
            group = "no-group";
        }

        return group;
    }

    /**
     * Plays the beat at pos with that element's volume on both channels.
     */
    public void playSound(Track track, int pos){

        Element element = track.getTrack().get(pos);
        int num;
        String group = getSPGroup(track);
        SoundPool sp = spMap.get(group);
        float leftVolume =element.getVolume();
        float rightVolume =element.getVolume();

        if(sp != null){


            int soundId = track.getSoundId();
            num = sp.play(soundId, leftVolume, rightVolume, 0, /*loop*/0, /*rate*/ 1f);
            AsynctaskStopPrev asy = new AsynctaskStopPrev();
            // The group's previous stream is read before the new one replaces it, so the task
            // stops the older sound, not the one just started.
            Object[] params = {sp, streamIdGroup.get(group)};
            if (params[1] != null){
                asy.execute(params);
            }

            if(!group.equals("no-group")){
                streamIdGroup.put(group, num);
            }

        }
    }

    /**
     * Like the other playSound but at full volume, with no beat position.
     */
    public void playSound(Track track){
        String group = getSPGroup(track);
        SoundPool sp = spMap.get(group);
        int num;
        if(sp != null){

            int soundId = track.getSoundId();
            num = sp.play(soundId, 1.0f, 1.0f, 0 /*priority*/, /*loop*/0, /*rate*/ 1f);

            AsynctaskStopPrev asy = new AsynctaskStopPrev();
            Object[] params = {sp, streamIdGroup.get(group)};
            if (params[1] != null){
                asy.execute(params);
            }

            if(!group.equals("no-group")){
                streamIdGroup.put(group, num);
            }
        }
    }

    /**
     * Releases each pool; the maps are not cleared, so later calls would reach released pools.
     */
    public void destroy(){
        Set<String> keys = spMap.keySet();
        for(String key: keys){
            spMap.get(key).release();
        }
    }

    /**
     * Stops a stream off the calling thread after a 100 ms sleep, so the old sound briefly
     * overlaps the new one. params[0] is the pool and params[1] the stream id, which callers check
     * for null before executing.
     */
    private class AsynctaskStopPrev extends AsyncTask<Object, Void, Void> {

        @Override
        protected Void doInBackground(Object... params) {
            SoundPool sp = (SoundPool) params[0];
            Integer streamId = (Integer) params[1];
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sp.stop(streamId);
            return null;
        }
    }

}
