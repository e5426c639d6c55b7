/*
 * Draws one row of 16 cells for the current page of Global.track, each tied to element page*16+x.
 * A cell whose element has a nonzero num is filled with paintSelected; otherwise its fill follows
 * cellMode, which marks the column equal to position and alternates in groups of four columns.
 * Without a track, 16 cells are drawn with no element. TrackActivity zeroes elements through
 * touches on this view and then redraws it.
 */
package es.obrirex.musicstudio.track;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import es.obrirex.musicstudio.Global;
import es.obrirex.musicstudio.main.Element;

/*
 * Class to create custom view, its called from layout
 * */
public class TrackView extends View {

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
	public TrackView(Context context, AttributeSet attrs) {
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
			if(xSize == 0)
				return;
			
			for(int x = 0; x < xSize; x++) {
				// The cell width is rounded down, while each xPosition is scaled from the full
				// width, so the last cell starts near the right edge.
				int xCellWidth = (getWidth() - labelWidth)/xSize;
				Element element = Global.track.getTrack().get(Global.page * xSize + x);

				int xPosition = ((getWidth()-labelWidth)*x)/xSize;
	
				int cellMode; // 0: Playing, 1: White, 2: Grey
				// x%8<4 puts columns 0-3 and 8-11 in CELL_MODE_GREY (drawn with paintInterior_2)
				// and columns 4-7 and 12-15 in CELL_MODE_WHITE (paintInterior_1); for example x=9
				// gives 1, which is grey mode.
				if(x == position) 
					cellMode = CELL_MODE_PLAYING;
				else if (x%8 < 4)
					cellMode = CELL_MODE_GREY;
				else 
					cellMode = CELL_MODE_WHITE;

				paintCell(
						xPosition + labelWidth, 
						0, 
						xCellWidth, 
						getHeight(), 
						element, 
						cellMode,
						canvas);	
			}	
			
		} else {
			int xSize = 16;
			for(int x = 0; x < xSize; x++) {
				int xCellWidth = getWidth()/xSize;
				int xPosition = x * xCellWidth;
				paintCell(
						xPosition + labelWidth, 
						0, 
						xCellWidth, 
						getHeight(), 
						null, 
						CELL_MODE_WHITE,
						canvas);	
			}
		
		}

	}

	/**
	 * Column drawn in playing mode; -1 matches no column, and nothing here changes it.
	 */
	private int position = -1;
	private final int CELL_MODE_PLAYING = 0;
	private final int CELL_MODE_WHITE = 1;
	private final int CELL_MODE_GREY = 2;

	private void paintCell(int x, int y, int xCellWidth, int yCellWidth, 
			Element e, int cellMode, Canvas c) {
		
		// A nonzero num overrides cellMode, so an active element is drawn with paintSelected even
		// in the playing column.
		if(e != null && e.getNum() != 0) {
			c.drawRect(x, y, x + xCellWidth, y + yCellWidth, paintSelected);
			c.drawRect(x, y, x + xCellWidth, y + yCellWidth, paintBorder);
		} else {
			if(cellMode == CELL_MODE_PLAYING)
				c.drawRect(x, y, x + xCellWidth, y + yCellWidth, paintPlaying);
			else if (cellMode == CELL_MODE_WHITE)
				c.drawRect(x, y, x + xCellWidth, y + yCellWidth, paintInterior_1);
			else if (cellMode == CELL_MODE_GREY)
				c.drawRect(x, y, x + xCellWidth, y + yCellWidth, paintInterior_2);
			
			c.drawRect(x, y, x + xCellWidth, y + yCellWidth, paintBorder);
		}
	}	
	

	public int getLabelWidth() {
		return labelWidth;
	}
	
	
}
