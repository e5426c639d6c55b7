/*
 * Draws the label column that sits beside the step grid. Each track that matches Global.instrument
 * gets one row, holding its label with ".mp3" removed and a "+" in a 30 dp settings area on the
 * right. Rows split the view height evenly, as in BoardView, and the resize methods apply the same
 * 30 dp per track so that the two views line up. Each text is shrunk one size at a time until it
 * fits its space. Border lines are drawn last, over the labels.
 */
package es.obrirex.musicstudio.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import es.obrirex.musicstudio.Global;

import java.util.ArrayList;

public class LabelsView extends View {
	/**
	 * Starting and largest text sizes: 25 for track labels and 40 for the "+" sign.
	 */
	private int textSize = 25;
	private int textSettingsSize = 40;
	// Graphic properties
	private Paint paintText;
	private Paint paintInterior = new Paint();
	private Paint paintBorder;
	
	public LabelsView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paintInterior.setColor(Color.parseColor("#5882FA"));
		
		paintBorder = new Paint();
		paintBorder.setColor(Color.DKGRAY);
		paintBorder.setStyle(Paint.Style.STROKE);
		
		paintText = new Paint();
		paintText.setColor(Color.WHITE);
		
		paintText.setTextSize(textSize);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (Global.project != null) {
			ArrayList<Track> trackList = Global.project.filterByInstrument(Global.instrument);
			if (trackList == null || trackList.isEmpty())
				return;

			// The background is set to the same blue as paintInterior on each draw that has
			// tracks.
			this.setBackgroundColor(Color.parseColor("#5882FA"));
			
			// Draw the labels
			int hLength = trackList.size(); 
			int widthSettingsArea = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, this.getResources().getDisplayMetrics());
			// Integer division. With a height of 100 and 3 tracks, each row is 33 px high, and
			// rows start at y = 0, 33 and 66.
			int jGap = this.getHeight() / hLength;
			for (int j=0 ; j<hLength ; j++) {
				int y = (int) ((double)j * this.getHeight() / hLength);
				// 30 dp, the same value as getSettingsWidth and drawGrid; all three must stay
				// equal to keep the divider in place.
				int widthLabel = this.getWidth() - widthSettingsArea;
				int height = jGap;
				// "kick.mp3" is shown as "kick".
				this.paintLabel(0, y, widthLabel, height, trackList.get(j).getLabel().replace(".mp3", ""), canvas);
				this.paintSettingsArea(widthLabel, y, widthSettingsArea, height, canvas);
			}
			
			this.drawGrid(canvas);
		}
	}
	
	private void drawGrid(Canvas canvas){
		ArrayList<Track> trackList = Global.project.filterByInstrument(Global.instrument);
		int nRows = trackList.size();
		int nCols = Global.project.getPageSize();
		if (nRows!=0 && nCols!=0){
			float jMin = 0.1f;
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
			canvas.drawLine(iMin,jMin, iMin, jMax, paintBorder);
			
			// Divide labels and settings
			int widthSettingsArea = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, this.getResources().getDisplayMetrics());
			// Vertical divider between the label area and the "+" area.
			canvas.drawLine(this.getWidth() - widthSettingsArea,jMin, this.getWidth() - widthSettingsArea, jMax, paintBorder);

			canvas.drawLine(iMax,jMin, iMax, jMax, paintBorder);
		}
	}
	
	/**
	 * Reduces the size by 1 from textSize until the label is at most 85% of w wide, then draws it
	 * centred in the row. For w = 200, the limit is 170 px. The baseline sits at the row's middle
	 * plus half the text height.
	 */
	private void paintLabel(int x, int y,int w, int h, String label, Canvas c){
		int size = textSize+1;
		paintText.setTextSize(size);
		int ww;
		Rect bounds = new Rect();
		while (true){
			size--;
			paintText.setTextSize(size);
			paintText.getTextBounds(label, 0, label.length(), bounds);
			ww = bounds.width();
			if (ww <= w*0.85) break;
		}
		if (label != null)
			c.drawText(label, x + w/2 - bounds.width()/2, y + h/2  + bounds.height()/2, paintText);
	}
	
	/**
	 * Draws a "+" centred in the settings cell, with its size reduced by 1 from 40 until it fits
	 * the full cell width.
	 */
	private void paintSettingsArea(int x, int y, int w, int h, Canvas c){
		int size = textSettingsSize+1;
		paintText.setTextSize(size);
		int ww;
		String label = "+";
		Rect bounds = new Rect();
		while (true){
			size--;
			paintText.setTextSize(size);
			paintText.getTextBounds(label, 0, label.length(), bounds);
			ww = bounds.width();
			if (ww <= w   ) break;
		}
		if (label != null){
			c.drawText(label, x + w/2 - bounds.width()/2, y + h/2  + bounds.height()/2, paintText);
		}
	}
	
	public int getSettingsWidth(){
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, this.getResources().getDisplayMetrics());
	}
	
	/**
	 * Keeps the current pixel width and sets the height to 30 dp per track.
	 */
	public void resize(){
		ArrayList<Track> trackList = Global.project.filterByInstrument(Global.instrument);
		int width = this.getWidth();
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, trackList.size()*30, this.getResources().getDisplayMetrics());
		if(!trackList.isEmpty()) {
			ViewGroup.LayoutParams params = this.getLayoutParams();
			params.width = width;
			params.height= height ;
			this.requestLayout();
		}
	}
	/**
	 * Width is given in dp. For 0 or less, the current pixel width is kept. For example, 120 dp at
	 * a density of 2 becomes 240 px.
	 */
	public void resize(int width){
		ArrayList<Track> trackList = Global.project.filterByInstrument(Global.instrument);
		int trueW;
		if (width<=0) trueW = this.getWidth();
		else trueW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, this.getResources().getDisplayMetrics());
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, trackList.size()*30, this.getResources().getDisplayMetrics());
		if(!trackList.isEmpty()) {
			ViewGroup.LayoutParams params = this.getLayoutParams();
			params.width = trueW;
			params.height= height ;
			this.requestLayout();
		}
	}

	
}
