/*
 * Holds one sound's row of beat elements, split by callers into pages of a given size, with the
 * instrument kept as name and external flag and the SoundPool sound id. Page methods change the
 * list in place with index arithmetic, so the tracks of a project need the same length and page
 * size.
 */
package es.obrirex.musicstudio.main;

import java.util.ArrayList;

public class Track {

	
	/**
	 * Stored as name and flag; getInstrument builds a new Instrument from them on each call.
	 */
	private String instrument;
	private String label;
	private ArrayList<Element> track;
	private int soundId;
	private boolean external=false;
	
	/**
	 * Starts with size silent beats at volume 0.
	 */
	public Track(int soundId, int size, Instrument instrument, String label){
		this.soundId = soundId;
		track = new ArrayList<Element>();
		this.label = label;
		this.instrument = instrument.getName();
		this.external = instrument.isExternal();
		
		for(int i = 0; i < size;i++){
			track.add(new Element(0)	);
		}
		
	}

	/**
	 * Keeps the given list itself, not a copy, and sets soundId to -1.
	 */
	public Track(Instrument instrument, String soundName, ArrayList<Element> beatList) {
		
		soundId=-1;
		track=beatList;
		label=soundName;
		this.instrument = instrument.getName();
		this.external = instrument.isExternal();
		
	}
	
	public void addPage(int nElements){
		for(int i = 0; i < nElements;i++){
			track.add(new Element(0));
		}
	}
	
	/**
	 * Always takes the element at the larger index and inserts it at the smaller one, whatever the
	 * argument order; nothing moves if either index is past the end.
	 */
	private void moveElement(int pos1, int pos2){

		int min = Math.min(pos1,pos2);
		int max = Math.max(pos1,pos2);

		if(pos1 < track.size() && pos2 < track.size()){
			track.add(min,track.remove(max));		
		}
	}

	/**
	 * Because of moveElement the higher page always moves down: with pageSize 2 and pages AB CD
	 * EF, movePage(2, 0) gives EF AB CD.
	 */
	public void movePage(int pageNumber1, int pageNumber2, int pageSize){
		int pos1 = pageNumber1 * pageSize;
		int pos2 = pageNumber2 * pageSize;
		
		for(int i = 0 ; i < pageSize; i++){
			this.moveElement(pos1+i,pos2+i);
		}
	}

	/**
	 * Removes at the same index each time because the later elements slide down into it.
	 */
	public void removePage(int pageNumber, int pageSize){
		int pos = pageNumber*pageSize;
		for(int i = 0; i < pageSize; i++){
			track.remove(pos);
		}
	}
	
	/**
	 * A new Track holding the same Element objects in a fresh list; a page past the end throws.
	 */
	public Track getPage(int pageSize, int page){
		ArrayList<Element> list = new ArrayList<Element>();
		Track output = new Track(this.soundId,pageSize,new Instrument(this.instrument,this.external),this.label);
		output.setTrack(list);

		for(int i = page*pageSize; i < (page+1)*pageSize;i++){
			list.add(track.get(i));
		}
		
		return output;
	}
	


	public void set(int pos, Element element){
		track.set(pos, element);
	}

	/**
	 * Gives null for a pos at or past the end.
	 */
	public Element get(int pos){
		Element output = null;
		if(track!=null&&pos<track.size()){
		 output = track.get(pos);}
		return output;
	}

	public int getSoundId() {
		return soundId;
	}

	public void setSoundId(int soundId) {
		this.soundId = soundId;
	}

	public Instrument getInstrument() {
		return new Instrument(this.instrument, this.external);
	}

	public void setInstrument(Instrument instrument) {
		this.instrument = instrument.getName();
		this.external = instrument.isExternal();
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public ArrayList<Element> getTrack() {
		return track;
	}

	public void setTrack(ArrayList<Element> track) {
		this.track = track;
	}

	
	
}
