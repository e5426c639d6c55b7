/*
 * Holds one step value as an integer in thousandths; the float constructor scales a volume, so
 * 0.75 becomes 750.
 */
package es.obrirex.musicstudio.main;

public class Element{
	private int num;
	public Element(int num) {
		this.num = num;
	}
	public Element(float num) {
		this.num = (int) (1000*num);
	}
	public int getNum() {
		return num;
	}
	public float getVolume(){
		return (float) num/1000;
	}
	public void setNum(int num) {
		this.num = num;
	}	
	
}
