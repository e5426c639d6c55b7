package es.obrirex.musicstudio.main;

/**
 * A folder of sounds: built-in under assets/instruments, or external under the MusicStudio
 * folder. Two instruments are the same when name and flag match, and they sort by name.
 */
public class Instrument implements Comparable<Instrument>{
	private String name;
	private boolean external;
	
	public Instrument(String name, boolean external){
		this.name = name;
		this.external = external;
	}

	public String getName() {
		return name;
	}

	public boolean isExternal() {
		return external;
	}

	@Override
	public boolean equals(Object o){
		if(!(o instanceof Instrument)) return false;
		Instrument other = (Instrument) o;
		return name.equals(other.name) && external == other.external;
	}

	@Override
	public int hashCode(){
		// Mixes in the flag so a built-in and an external folder of one name hash apart, as equals
		// tells them apart.
		return name.hashCode() * 2 + (external ? 1 : 0);
	}

	@Override
	public int compareTo(Instrument other){
		// Only the name counts, so a built-in and an external folder of one name compare as 0
		// while equals is false.
		return name.compareTo(other.name);
	}

	/**
	 * The folder name: paths are built as "instruments/" + instrument.
	 */
	@Override
	public String toString(){
		return name;
	}
}
