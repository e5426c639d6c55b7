/*
 * Draws a single filled, bordered cell across the whole view. It shows the current track's label
 * with ".mp3" removed, or the placeholder "label" when Global.track is null. paintCell shrinks the
 * text size one step at a time from textSize until the measured text fits the cell width, then
 * draws it at the left edge, centred vertically.
 */
package es.obrirex.musicstudio.track;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import es.obrirex.musicstudio.Global;

/*
 * Class to create custom view, its called from layout
 * Shows the label of the current track
 */
public class LabelTrackView extends View{
	
	private int textSize = 25;

	private Paint paintInterior = new Paint();
	private Paint paintBorder;
	private Paint paintText;

	/*
	 * Constructor of the base class
	 * */
	public LabelTrackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		paintInterior.setColor(Color.parseColor("#5882FA"));
		
		paintBorder = new Paint();
		paintBorder.setColor(Color.DKGRAY);
		paintBorder.setStyle(Paint.Style.STROKE);
		
		paintText = new Paint();
		paintText.setColor(Color.WHITE);
		paintText.setTextSize(textSize);
		
	}
	
	/*
	 * Main canvas draw
	 * */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Cell grid
		if(Global.track != null) {

			paintCell(
					0, 0, 
					getWidth(), getHeight(), 
					Global.track.getLabel().replace(".mp3", ""),
					canvas);	
		} else {
			
			// Example mode
			int xCellWidth = getWidth();
			int yCellWidth = getHeight();
				paintCell(
						0, 0, 
						xCellWidth, 
						yCellWidth, 
						"label", canvas);	
		}

	}	
	
	private void paintCell(int x, int y, int xCellWidth, int yCellWidth, String string, Canvas c) {
		c.drawRect(x, y, x + xCellWidth, y + yCellWidth, paintInterior);
		c.drawRect(x, y, x + xCellWidth, y + yCellWidth, paintBorder);
		
		// Shrink the text until it fits the cell width
		int textSizeAdapt = textSize + 1;
		paintText.setTextSize(textSizeAdapt);
		Rect bounds = new Rect();
		do {
			textSizeAdapt = textSizeAdapt - 1;
			paintText.setTextSize(textSizeAdapt);
			paintText.getTextBounds(string, 0, string.length(), bounds);
		} while(bounds.width() > xCellWidth);
		// The baseline is half the text height below the cell's middle, which centres the text
		// vertically; the text starts at x with no left margin.
		if(string!= null)
			c.drawText(string, x , y + yCellWidth/2  + bounds.height()/2 , paintText);
	}
	
	
	
}
