package es.obrirex.musicstudio.tutorial;

/**
 * One page of the tutorial: a drawable and a string resource id.
 */
public class TutorialPage {
	/**
	 * Both fields hold resource ids, not a bitmap or text.
	 */
	private int image;
	private int text;
	
	public TutorialPage(int image, int text){
		this.image = image;
		this.text = text;
	}

	public int getImage() {
		return image;
	}

	public int getText() {
		return text;
	}
}
