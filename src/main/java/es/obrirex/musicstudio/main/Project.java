/*
 * Holds a beat-grid project: its tempo, play mode, a page order string and a list of tracks whose
 * beat lists are split into pages of pageSize elements. One constructor starts an empty project,
 * and the other rebuilds one from a DOM document in the same tag layout that toXml writes, so the
 * two form a save and load round trip. Page edits go to every track with the shared pageSize so
 * all tracks keep the same length. addPageAt and removePage also renumber the one-based page
 * numbers in order, and getNextPage reads playMode, order and the page count to choose what plays
 * next.
 */
package es.obrirex.musicstudio.main;

import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Project {
	
	/**
	 * Tempo in beats per minute; it stays 120 if a loaded document has no bpm element.
	 */
	private int bpm = 120;
	/**
	 * One of the PLAY_MODE constants, read by getNextPage.
	 */
	private int playMode = 0;
	/**
	 * Comma-separated one-based page numbers such as "1,3,2", read only in PLAY_MODE_PAGES.
	 */
	private String order = "";
	private String projectName;


	public static final int PLAY_MODE_LOOP = 0;
	public static final int PLAY_MODE_ONCE = 1;
	public static final int PLAY_MODE_PAGES = 2;
	
	private int version = 1;


	private ArrayList<Track> tracklist;
	/**
	 * Number of beat elements per page; every page method multiplies page indexes by it.
	 */
	private int pageSize;

	private static final String XML_LABEL_ROOT = "project";
	private static final String XML_LABEL_PAGE_SIZE = "page_size";
	private static final String XML_LABEL_NAME = "name";
	private static final String XML_LABEL_BPM = "bpm";
	private static final String XML_LABEL_ORDER = "order";
	private static final String XML_LABEL_PLAY_MODE = "play_mode";
	private static final String XML_LABEL_INSTRUMENT = "instrument";
	private static final String XML_LABEL_TRACK = "track";
	private static final String XML_LABEL_ELEMENT = "beat";
	private static final String XML_LABEL_INSTRUMENT_NAME = "name";
	private static final String XML_LABEL_INSTRUMENT_EXTERNAL = "external";
	private static final String XML_LABEL_TRACK_LIST = "track_list";
	private static final String XML_LABEL_ELEMENT_LIST = "beat_list";
	private static final String XML_LABEL_VOLUME = "vol";
	private static final String XML_LABEL_SOUND_NAME = "sound_name";

	/**
	 * Starts with no tracks, so getTrackSize gives -1 and getNumberOfPages gives -1 until a track
	 * is added.
	 */
	public Project(String projectName,int pageSize){
		this.pageSize = pageSize;
		tracklist = new ArrayList<Track>();
		this.projectName = projectName;
		
		
	}

	/**
	 * Walks the root's children by tag name, and nodes matching no label, such as whitespace text,
	 * fall through every branch. Each value helper keeps its default when a value cannot be
	 * parsed; any other exception is printed, leaving the project only partly filled.
	 */
	public Project(Document doc){

		try{
			org.w3c.dom.Element docEl = doc.getDocumentElement();
			NodeList nodes = docEl.getChildNodes();
			tracklist = new ArrayList<Track>();

			for(int i = 0; i < nodes.getLength();i++){
				Node node = nodes.item(i);
				String name = node.getNodeName();

				if(name.equals(XML_LABEL_NAME)){
					projectName = getStringValue(node,"project_xx");
				} else if(name.equals(XML_LABEL_BPM)){
					// A bpm element that does not parse gives 240, not the field's starting 120.
					bpm = getIntValue(node, 240);
				} else if(name.equals(XML_LABEL_PAGE_SIZE)){
					pageSize = getIntValue(node, 16);
				} else if(name.equals(XML_LABEL_ORDER)){
					order = getStringValue(node, "");
				} else if(name.equals(XML_LABEL_PLAY_MODE)){
					playMode = getIntValue(node, 0);
				}else if(name.equals(XML_LABEL_TRACK_LIST)){
					NodeList nodeNodeList = node.getChildNodes();

					for(int j = 0; j < nodeNodeList.getLength(); j++){
						Node trackNode = nodeNodeList.item(j);
						String trackNodeName = trackNode.getNodeName();

						// Each track element becomes one Track, built with soundId -1 by that
						// Track constructor.
						if(trackNodeName.equals(XML_LABEL_TRACK) ){
							Instrument instrument = null;
							String soundName = null;
							ArrayList<Element> beatArrayList = new ArrayList<Element>();

							NodeList trackNodeList = trackNode.getChildNodes();

							for(int k = 0; k <trackNodeList.getLength();k++){
								Node trackNodeListNode = trackNodeList.item(k);
								String trackNodeListNodeName = trackNodeListNode.getNodeName();

								if(trackNodeListNodeName.equals(XML_LABEL_INSTRUMENT)){

									String instrumentName = "";
									boolean external = false;

									NodeList instrumentNodeList = trackNodeListNode.getChildNodes();

									for(int l = 0; l < instrumentNodeList.getLength(); l++){
										Node instrumentNodeListNode = instrumentNodeList.item(l);
										String instrumentNodeListNodeName = instrumentNodeListNode.getNodeName();

										if(instrumentNodeListNodeName.equals(XML_LABEL_INSTRUMENT_NAME)){
											instrumentName = getStringValue(instrumentNodeListNode,"instrumentName");
										}else if(instrumentNodeListNodeName.equals(XML_LABEL_INSTRUMENT_EXTERNAL)){
											external = getBooleanValue(instrumentNodeListNode, false);
										}
									}
									instrument = new Instrument(instrumentName, external);
								}else if(trackNodeListNodeName.equals(XML_LABEL_SOUND_NAME)){
									soundName = getStringValue(trackNodeListNode,  "name");
								}else if(trackNodeListNodeName.equals(XML_LABEL_ELEMENT_LIST)){

									NodeList beatList = trackNodeListNode.getChildNodes();
									// Every child of beat_list is scanned for vol children, but
									// only children named beat become elements; a beat with no vol
									// gets volume 0, and with several vol children the last one
									// wins.
									for(int l=0; l < beatList.getLength(); l++){
										float vol = 0;
										NodeList beatListNodeNodeList = beatList.item(l).getChildNodes();

										for(int m=0; m < beatListNodeNodeList.getLength(); m++){
											Node lastNode = beatListNodeNodeList.item(m);
											String beatListNodeName = lastNode.getNodeName();
											if(beatListNodeName.equals(XML_LABEL_VOLUME)  ){
												vol = getFloatValue(lastNode,0);
											}
										}
										// One element is added for every beat, with the volume of its vol child
										if(beatList.item(l).getNodeName().equals(XML_LABEL_ELEMENT)){
											Element beat = new Element(vol);
											beatArrayList.add(beat);
										}
									}

								}

							}

							Track track = new Track(instrument, soundName, beatArrayList);
							tracklist.add(track);

						}

					}

				}

			}


		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Indexes the track list and then that track's beat list; out-of-range values throw from
	 * ArrayList.
	 */
	public Element get(int trackNumber, int time){
		return tracklist.get(trackNumber).getTrack().get(time);
		
	}
	
	public void set(int trackNumber, int time,Element element){
		tracklist.get(trackNumber).getTrack().set(time, element);
		
	}

	public ArrayList<Track> getTracklist() {
		return tracklist;
	}

	public void setTracklist(ArrayList<Track> tracklist) {
		this.tracklist = tracklist;

	}

	/**
	 * Track.getInstrument builds a new Instrument on each call, so matching depends on
	 * Instrument.equals, not identity; the first match is returned, or null when none matches.
	 */
	public Track getTrack(Instrument instrument, String label){
		Track track;

		for(Iterator<Track> iterator = tracklist.iterator(); iterator.hasNext(); ) {
			track = iterator.next();
			if(track.getInstrument().equals(instrument) && track.getLabel().equals(label)){
				return track;
			}
		}
		return null;
	}

	public ArrayList<Track> filterByInstrument(Instrument instrument){
		ArrayList<Track> output = new ArrayList<Track>();

		// A null instrument gives an empty list rather than every track.
		if(instrument != null){

			for(int i = 0; i < tracklist.size(); i++){
				if(tracklist.get(i).getInstrument().equals(instrument)){
					output.add(tracklist.get(i));
				}
			}


			return output;
		}else{
			return output;
		}
	}

	public void removeInstrument(Instrument instrument){
		if(instrument != null){
			for(int i = 0; i < tracklist.size(); i++){
				if(tracklist.get(i).getInstrument().equals(instrument)){
					tracklist.remove(i);
					// Stepping i back rechecks the track that slid into slot i after the removal;
					// without it, the second of two adjacent matches would be skipped.
					i--;
				}
			}
		}else{
			return;
		}
	}

	/**
	 * Page indexes are zero-based; Track.movePage always moves the page at the higher index down
	 * to the lower one, whichever argument is larger.
	 */
	public void movePage(int pageNumberFrom, int pageNumberTo){
		for(Iterator<Track> iterator = tracklist.iterator(); iterator.hasNext(); ) {
			iterator.next().movePage(pageNumberFrom, pageNumberTo, pageSize);
		}
	}

	public void addPage(){
		for (Iterator<Track> it = tracklist.iterator() ; it.hasNext() ;) {
			Track auxT = it.next();
			auxT.addPage(pageSize);
		}
	}

	/**
	 * Appends a blank page to each track and moves it to pageNumber. getNumberOfPages reads the
	 * first track, which already holds its new page when any track asks, so every track moves the
	 * same last page. Example: two pages of 16 and pageNumber 0 make each track 48 long, and
	 * elements 32 to 47 move to 0 to 15.
	 */
	public void addPageAt(int pageNumber){

		for (Iterator<Track> it = tracklist.iterator() ; it.hasNext() ;){
			Track auxT = it.next();

			auxT.addPage(pageSize);
			auxT.movePage(this.getNumberOfPages()-1,pageNumber,pageSize);

		}

		// Renumbers from the highest page down so a raised number is not raised again. With order
		// "1,2" and pageNumber 1, i runs 2 then 1 and turns "2" into "3", giving "1,3"; going
		// upward would turn that 2 into 3 and then into 4.
		for(int i = this.getNumberOfPages()-1; i >= pageNumber; i-- ){
			// Whole numbers only, so "1" does not match inside "12".
			order = order.replaceAll("\\b" + (i+1) + "\\b",  "" + (i+2));
		}

	}

	/**
	 * Drops the page from every track, then edits order. The line before the loop wraps order in
	 * commas so the first and last entries match like middle ones, and its lookahead leaves each
	 * following comma for the next match, so repeated entries all go.
	 */
	public void removePage(int pageNumber){
		for (Iterator<Track> it = tracklist.iterator() ; it.hasNext() ;){
			Track auxT = it.next();
			auxT.removePage(pageNumber,pageSize);

		}


		// The removed page's own entries leave the order; removing page 2 turns "1,2,3" into "1,2".
		order = ("," + order + ",").replaceAll(",\\s*" + (pageNumber+1) + "\\s*(?=,)", "").replaceAll("^,|,$", "");
		// Lowers each later number by one, going upward so no number collides. getNumberOfPages is
		// already the reduced count, so i+1 reaches the old last number: with three pages,
		// removing index 0 from "1,2,3" leaves "2,3", then i=1 gives "1,3" and i=2 gives "1,2".
		for(int i = pageNumber + 1; i <= this.getNumberOfPages() ; i++ ){
			order = order.replaceAll("\\b" + (i+1) + "\\b", "" + i);
		}


	}

	/**
	 * Length of the first track, taken as the length of every track; -1 when there are no tracks.
	 */
	public int getTrackSize(){
		int n = -1;
		if(!tracklist.isEmpty()){
			n = ( tracklist.get(0).getTrack().size() );
		}
		return n;
	}

	public int getNumberOfPages(){
		int ts = getTrackSize();
		// Integer division, so 40 elements at pageSize 16 give 2 and the last 8 elements belong to
		// no page.
		ts = ts >= 0 ? getTrackSize()/pageSize : -1;
		return ts;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * Distinct instruments in order of first appearance, compared with Instrument.equals through
	 * addToTempList.
	 */
	public ArrayList<Instrument> getInstrumentList(){
		ArrayList<Instrument> output = new ArrayList<Instrument>();

		for(Iterator<Track> it = tracklist.iterator(); it.hasNext(); ){
			addToTempList(it.next().getInstrument(),output);
		}

		return output;
	}


	private void addToTempList(Instrument instrument,ArrayList<Instrument> list){
		for(Iterator<Instrument> it = list.iterator(); it.hasNext(); ){
			Instrument aux = it.next();
			if(instrument.equals(aux)){
				return;
			}
		}

		list.add(instrument);
	}

	public int getBpm() {
		return bpm;
	}

	public void setBpm(int bpm) {
		this.bpm = bpm;
	}

	public int getPlayMode() {
		return playMode;
	}

	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	/**
	 * pagesPlayed is the zero-based count of pages played so far. The method returns a zero-based
	 * page index, or -1 when playback should stop.
	 */
	public int getNextPage(int pagesPlayed){
		int next = -1;


		// An unknown playMode matches no case and returns -1.
		switch(playMode){
		case PLAY_MODE_LOOP:
				// The page index wraps around, so with 3 pages pagesPlayed 4 gives page 1.
				next = pagesPlayed % this.getNumberOfPages();
				break;
		case PLAY_MODE_PAGES:
				// An empty order has no pages, so playback stops at once.
				String[] array = order.trim().isEmpty() ? new String[0] : order.split(",");
				if(pagesPlayed < array.length){
					// Entries are one-based, so order "2,1" with pagesPlayed 0 gives page index 1;
					// a non-numeric entry throws NumberFormatException.
					next = Integer.valueOf(array[pagesPlayed].trim()) - 1;
				}else{
					next = -1;
				}
				break;
		case PLAY_MODE_ONCE:
				// Pages play in sequence once, then -1 ends playback.
				if(pagesPlayed < this.getNumberOfPages()){
					next = pagesPlayed;
				}else{
					next = -1;
				}

				break;
		}

		return next;
	}

	/**
	 * Writes the tags the Document constructor reads: name, page_size, bpm, order and play_mode
	 * under project, then one track element per Track holding instrument with name and external,
	 * sound_name, and a beat_list of beat elements with vol. On an exception the trace is printed,
	 * and the document built so far is returned, or null if no builder could be made.
	 */
	public Document toXml(){
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		Document doc = null;

		DocumentBuilder docBuilder;
		try{
			docBuilder = docFactory.newDocumentBuilder();

			doc = docBuilder.newDocument();


			org.w3c.dom.Element eRoot = doc.createElement(XML_LABEL_ROOT);
			doc.appendChild(eRoot);

			org.w3c.dom.Element eName = doc.createElement(XML_LABEL_NAME);
			eName.appendChild(doc.createTextNode(this.projectName));
			eRoot.appendChild(eName);

			org.w3c.dom.Element ePageSize = doc.createElement(XML_LABEL_PAGE_SIZE);
			ePageSize.appendChild(doc.createTextNode(pageSize + ""));
			eRoot.appendChild(ePageSize);

			org.w3c.dom.Element eBpm = doc.createElement(XML_LABEL_BPM);
			eBpm.appendChild(doc.createTextNode(bpm + ""));
			eRoot.appendChild(eBpm);

			org.w3c.dom.Element eOrder = doc.createElement(XML_LABEL_ORDER);
			// A null order is written as empty text.
			eOrder.appendChild(doc.createTextNode(order != null ? order : ""));
			eRoot.appendChild(eOrder);

			org.w3c.dom.Element ePlayMode = doc.createElement(XML_LABEL_PLAY_MODE);
			ePlayMode.appendChild(doc.createTextNode(playMode + ""));
			eRoot.appendChild(ePlayMode);

			org.w3c.dom.Element eTrackList = doc.createElement(XML_LABEL_TRACK_LIST);
			eRoot.appendChild(eTrackList);


			for(Track track:tracklist){

				org.w3c.dom.Element eTrack = doc.createElement(XML_LABEL_TRACK);
				eTrackList.appendChild(eTrack);

				org.w3c.dom.Element eInstrument = doc.createElement(XML_LABEL_INSTRUMENT);
				eTrack.appendChild(eInstrument);

				org.w3c.dom.Element eInstrumentName = doc.createElement(XML_LABEL_INSTRUMENT_NAME);
				eInstrumentName.appendChild(doc.createTextNode(track.getInstrument().getName()));
				eInstrument.appendChild(eInstrumentName);

				org.w3c.dom.Element eInstrumentExternal = doc.createElement(XML_LABEL_INSTRUMENT_EXTERNAL);
				eInstrumentExternal.appendChild(doc.createTextNode((track.getInstrument().isExternal() + "" )));
				eInstrument.appendChild(eInstrumentExternal);

				org.w3c.dom.Element eSound = doc.createElement(XML_LABEL_SOUND_NAME);
				eSound.appendChild(doc.createTextNode(track.getLabel()));
				eTrack.appendChild(eSound);



				org.w3c.dom.Element eElementList = doc.createElement(XML_LABEL_ELEMENT_LIST);
				eTrack.appendChild(eElementList);

				for(Element element:track.getTrack()){

					org.w3c.dom.Element eElement = doc.createElement(XML_LABEL_ELEMENT);
					eElementList.appendChild(eElement);

					org.w3c.dom.Element eVolume = doc.createElement(XML_LABEL_VOLUME);
					eVolume.appendChild(doc.createTextNode(element.getVolume() + ""));
					eElement.appendChild(eVolume);

				}


			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return doc;
	}
	
	/**
	 * Parses the node's whole text; a non-number prints the trace and keeps defaultValue.
	 */
	private int getIntValue(Node node, int defaultValue){
		int output = defaultValue;
		try{
			output = Integer.parseInt(node.getTextContent());
		}catch(Exception e){
			e.printStackTrace();
		}

		return output;
	}

	/**
	 * Boolean.parseBoolean gives true only for "true" in any letter case and false for other text,
	 * so defaultValue is returned only if reading the text throws.
	 */
	private boolean getBooleanValue(Node node, boolean defaultValue){
		boolean output = defaultValue;
		try{
			output  = Boolean.parseBoolean(node.getTextContent());
		}catch(Exception e){
			e.printStackTrace();
		}
		return output;
	}

	/**
	 * Blank or whitespace-only text keeps defaultValue; other text is returned untrimmed.
	 */
	private String getStringValue(Node node, String defaultValue){
		String output = defaultValue;
		try{
			String newValue = node.getTextContent();
			if( newValue != null && !newValue.trim().isEmpty()){
				output = newValue;
			}
		}catch( Exception e ){
			e.printStackTrace();
		}
		return output;
	}

	/**
	 * A non-numeric vol prints the trace and keeps defaultValue, which the parser passes as 0.
	 */
	private float getFloatValue(Node node, float defaultValue){
		float output = defaultValue;
		try{
			output = Float.parseFloat(node.getTextContent());
		}catch(Exception e){
			e.printStackTrace();
		}

		return output;
	}
}
