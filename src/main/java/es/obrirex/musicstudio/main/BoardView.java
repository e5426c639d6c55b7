/*
 * Draws the step grid for the tracks of Global.project that match Global.instrument, on the page
 * chosen by Global.page. Each onDraw paints, in this order, four alternating background bands, the
 * highlighted playing column, one bar per active cell and the grid lines, so that the lines lie on
 * top. It reads the shared Global state on every draw and draws nothing when there is no project
 * or no matching track. After a draw at a size not yet reported, it calls the
 * OnBoardViewReadyListener with the view's width and height. resize sets the height to 30 dp per
 * track.
 */
package es.obrirex.musicstudio.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import es.obrirex.musicstudio.Global;

import java.util.ArrayList;

public class BoardView extends View {
	
	/**
	 * Horizontal offset in pixels at which cells start. drawCells subtracts it from the width
	 * before splitting it into columns.
	 */
	private int labelWidth = 0;
	/**
	 * Column of the current page to highlight, already reduced by setPosition; -1 means no
	 * highlight.
	 */
	private int position = -1;
	/**
	 * Width and height last passed to the listener; null until the first notification.
	 */
	private int[] lastNotifiedDimensions = null;

	// Graphic properties
	private Paint paintSelected = new Paint();
	private Paint paintInterior_1 = new Paint();
	private Paint paintInterior_2 = new Paint();
	private Paint paintPlaying = new Paint();
	private Paint paintText;
	private Paint paintBorder = new Paint();

	private OnBoardViewReadyListener onBoardViewReadyListener;
	
	public BoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paintBorder.setStyle(Paint.Style.STROKE);
		paintText = new Paint();
		paintText.setTextSize(20);
		paintSelected.setColor(Color.DKGRAY);
		paintSelected.setAlpha(220);
		paintInterior_1.setColor(Color.parseColor("#D8D8D8"));
		paintInterior_1.setAlpha(180);
		paintInterior_2.setColor(Color.WHITE);
		paintInterior_2.setAlpha(180);
		paintPlaying.setColor(Color.BLUE);
		paintText.setColor(Color.BLACK);
		paintBorder.setColor(Color.GRAY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (Global.project != null) {
			ArrayList<Track> trackList = Global.project.filterByInstrument(Global.instrument);
			// With no matching tracks, the method returns before drawing, and the listener is not
			// notified either.
			if (trackList == null || trackList.isEmpty())
				return;

			this.drawGreyColumns(canvas);
			
			this.drawBlueColumn(canvas);
			
			this.drawCells(canvas);
			
			this.drawGrid(canvas);

			// Notify that the view has changed its dimensions
			int[] newDimensions = { this.getWidth(), this.getHeight() }; 
			// Only a new size triggers the callback, so redraws at an unchanged size do not call
			// the listener again.
			if (this.onBoardViewReadyListener != null && (this.lastNotifiedDimensions == null || this.lastNotifiedDimensions[0] != newDimensions[0] || this.lastNotifiedDimensions[1] != newDimensions[1])) {
				// Keep a reference to last notified dimensions and notify current dimensions 
				this.lastNotifiedDimensions = newDimensions;
				this.onBoardViewReadyListener.onBoardViewReady(this.getWidth(), this.getHeight());
			}
		}
	}
	
	/**
	 * Row j is track j. Column i shows the track element at index page * pageSize + i. For
	 * example, page 2 with a page size of 16 and column 3 reads element 35.
	 */
	private void drawCells(Canvas canvas) {
		ArrayList<Track> trackList = Global.project.filterByInstrument(Global.instrument);
		int hLength = trackList.size();
		int wLength = Global.project.getPageSize();
		if (hLength!=0 && wLength!=0){
			float w, h;
			float x, y;
			for (int j=0 ; j<hLength ; j++){
				y = (float)j * this.getHeight() / hLength;
				// With a view 800 px wide, a labelWidth of 0 and 16 columns, each cell is 50 px
				// wide.
				w = (float)(this.getWidth() - this.labelWidth)  / wLength;
				h = (float)this.getHeight() / hLength;
				for (int i=0 ; i<wLength; i++){
					x = (float)i * (this.getWidth() - this.labelWidth) / wLength;
					this.drawCell(x + this.labelWidth, y, w, h, trackList.get(j).get(Global.page * Global.project.getPageSize() + i), canvas);
				}
			}
		}
	}
	
	private void drawGrid(Canvas canvas) {
		ArrayList<Track> trackList = Global.project.filterByInstrument(Global.instrument);
		int nRows = trackList.size();
		int nCols = Global.project.getPageSize();
		if (nRows!=0 && nCols!=0){
			float jMin = 0.1f;
			// The edge lines are inset by 0.1 px so that they stay inside the canvas.
			float jMax = (float) (this.getHeight()-0.1);
			float iMin = 0.1f;
			float iMax = (float) (this.getWidth()-0.1);

			// The rows
			canvas.drawLine(iMin,jMin, iMax, jMin, paintBorder);
			for (int j=1 ; j<nRows ; j++){
				float y = (float)j * this.getHeight() / nRows;
				canvas.drawLine(iMin,y, iMax, y, paintBorder);
			}
			canvas.drawLine(iMin,jMax, iMax, jMax, paintBorder);
			
			// The columns
			for (int i=1 ; i<nCols ; i++) {
				float x = (float)i * this.getWidth() / nCols;
				canvas.drawLine(x,jMin, x, jMax, paintBorder);
			}
			canvas.drawLine(iMax,jMin, iMax, jMax, paintBorder);
		}
		
	}

	private void drawGreyColumns(Canvas canvas) {
		ArrayList<Track> trackList = Global.project.filterByInstrument(Global.instrument);
		int nRows = trackList.size();
		int nCols = Global.project.getPageSize();
		if (nRows!=0 && nCols!=0){
			// Always four equal bands, whatever the number of columns; with 16 columns, each band
			// covers 4 columns.
			float ww =(float) this.getWidth()/4;
			RectF r = new RectF(0,0,ww*1,this.getHeight());
			canvas.drawRect(r, paintInterior_1);
			r = new RectF(ww*1,0,ww*2,this.getHeight());
			canvas.drawRect(r, paintInterior_2);
			r = new RectF(ww*2,0,ww*3,this.getHeight());
			canvas.drawRect(r, paintInterior_1);
			r = new RectF(ww*3,0,ww*4,this.getHeight());
			canvas.drawRect(r, paintInterior_2);
		}
	}
	
	private void drawBlueColumn(Canvas canvas) {
		ArrayList<Track> trackList = Global.project.filterByInstrument(Global.instrument);
		int nRows = trackList.size();
		int nCols = Global.project.getPageSize();
		if (nRows!=0 && nCols!=0 && position != -1){
			// For position 3, a width of 800 and 16 columns, the blue column spans x = 150 to 200.
			float ww1 = (float)position*this.getWidth()/nCols;
			float ww2 = (float)((position+1)*this.getWidth())/nCols;
			RectF r = new RectF(ww1,0,ww2,this.getHeight());
			canvas.drawRect(r, paintPlaying);
		}
	}
	
	private void drawCell(float x, float y, float width, float height, Element element, Canvas c) {
		// Only elements with num > 0 are drawn. The bar rises from the bottom of the cell by
		// volume × cell height, so a volume of 0.5 fills the lower half.
		if (element != null && element.getNum() > 0) 
			c.drawRect(x, y + height - element.getVolume() * height, x + width, y + height, paintSelected);
	}

	public void setPosition(int position) {
		// The index is reduced modulo the page size, so a running step index maps to a column of
		// the current page; 35 with a page size of 16 gives 3. A page size of 0 throws
		// ArithmeticException.
		this.position = position % Global.project.getPageSize();
	}
	
	public void resize(int width){
		ArrayList<Track> trackList = Global.project.filterByInstrument(Global.instrument);
		// The height is 30 dp per track, the same rule used by LabelsView.resize, so both views
		// keep matching row heights. Layout params change only when at least one track matches.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, trackList.size()*30, this.getResources().getDisplayMetrics());
		if(!trackList.isEmpty()) {
			ViewGroup.LayoutParams params = this.getLayoutParams();
			params.width = width;
			params.height= height ;
			this.requestLayout();
		}
	}

	public int getLabelWidth() {
		return this.labelWidth;
	}

	public OnBoardViewReadyListener getOnBoardViewReadyListener() {
		return onBoardViewReadyListener;
	}

	public void setOnBoardViewReadyListener(OnBoardViewReadyListener onBoardViewReadyListener) {
		this.onBoardViewReadyListener = onBoardViewReadyListener;
	}

}
