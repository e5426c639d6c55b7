package es.obrirex.musicstudio.main;

/**
 * Interface definition for a callback to be invoked when the BoardView has received dimensions.
 * 
 */
public interface OnBoardViewReadyListener {
	/**
	 * Called the first time the BoardView has been resized or changes dimension.
	 * 
	 * @param width the view width.
	 * @param height the view height.
	 */
	public void onBoardViewReady(int width, int height);
}
