/*
 * Draws a 16-column by 10-row level grid for the current page of Global.track. Column x maps to
 * track element page*16+x, and a cell in row y is filled when that element's num is at least
 * (10-y)*100; a num of 300 fills the bottom three rows, y = 7 to 9. TrackActivity sets these
 * values by touch using the same 16 by 10 division, then invalidates this view. Without a track,
 * an all-filled 11-row sample grid is drawn.
 */
package es.obrirex.musicstudio.track;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import es.obrirex.musicstudio.Global;

/*
 * Class to create custom view, its called from layout
 * */
public class SoundTrackView extends View {

	/**
	 * Subtracted from the width before the columns are laid out; it stays 0 here, so the grid
	 * spans the full width.
	 */
	private int labelWidth = 0;

	private Paint paintSelected = new Paint();
	private Paint paintInterior_1 = new Paint();
	private Paint paintInterior_2 = new Paint();
	private Paint paintPlaying = new Paint();
	private Paint paintBorder = new Paint();
	private Paint paintText;

	/*
	 * Constructor of the base class
	 * */
	public SoundTrackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paintBorder.setStyle(Paint.Style.STROKE);
		
		paintText = new Paint();
		paintText.setTextSize(20);
		
		paintSelected.setColor(Color.DKGRAY);
		paintInterior_1.setColor(Color.parseColor("#D8D8D8"));
		paintInterior_2.setColor(Color.WHITE);
		paintPlaying.setColor(Color.BLUE);
		paintText.setColor(Color.BLACK);
		paintBorder.setColor(Color.GRAY);
		
	}
	
	/*
	 * Main canvas draw
	 * */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Cell grid
		if(Global.track != null) {
			int xSize = 16;
			int ySize = 10;
			
			if(ySize == 0 || xSize == 0)
				return;
			for(int y = 0; y < ySize; y++) {
				// Positions are computed as total*index/count rather than index*cellWidth, which
				// spreads the rounding: with a width of 100, the cell width is 6 but column 15
				// starts at 93.
				int yPosition = (getHeight()*y)/ySize;
				int xCellWidth = (getWidth()-labelWidth)/xSize;
				int yCellWidth = getHeight()/ySize;
				
				for(int x = 0; x < xSize; x++) {
					int xPosition = ((getWidth()-labelWidth)*x)/xSize;
					paintCell(
						xPosition + labelWidth, 
						yPosition, 
						xCellWidth, 
						yCellWidth, 
						Global.track.getTrack()
								.get(
										Global.page * xSize + x)
											.getNum() >= ((ySize - y) * 100),
						canvas);
				}
			}	
			
		} else {
			// Sample mode steps by the rounded-down cell size, so leftover pixels stay empty at
			// the right and bottom edges.
			int xSize = 16;
			int ySize = 11;
			
			for(int y = 0; y < ySize; y++) {
				int xCellWidth = getWidth()/xSize;
				int yCellWidth = getHeight()/ySize;
				int yPosition = y * yCellWidth;
					
				for(int x = 0; x < xSize; x++) {
					int xPosition = x * xCellWidth;
					paintCell(
							xPosition + labelWidth, 
							yPosition, 
							xCellWidth, 
							yCellWidth, 
							true,
							canvas);	
				}
			}	
		}

	}
	
	
	
	/**
	 * A true status fills the cell with paintPlaying, otherwise with paintInterior_2, and the
	 * stroke border is drawn over either fill.
	 */
	private void paintCell(int x, int y, int xCellWidth, int yCellWidth, boolean status, Canvas c) {
		if(status)
			c.drawRect(x, y, x + xCellWidth, y + yCellWidth, paintPlaying);
		else
			c.drawRect(x, y, x + xCellWidth, y + yCellWidth, paintInterior_2);
		
		c.drawRect(x, y, x + xCellWidth, y + yCellWidth, paintBorder);
	}	
	
	
	public int getLabelWidth() {
		return labelWidth;
	}


	
}
