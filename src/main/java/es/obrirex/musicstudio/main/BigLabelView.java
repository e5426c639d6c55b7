/*
 * Draws two centred lines of text, each scaled to the largest size that fits its own box, inside a
 * width × height area passed through setText. The area is aligned to the right edge of the view,
 * because each line is centred at getWidth() - width/2. Fitted sizes are cached in text1Size and
 * text2Size. A value of -1 makes onDraw search for the size again, and setText resets both values
 * when either text or the area changes.
 */
package es.obrirex.musicstudio.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import es.obrirex.musicstudio.R;

public class BigLabelView extends View {
	/**
	 * Size of the area set through setText, not the view's own measured size.
	 */
	private int width = 100;
	private int height = 100;
	private Rect bounds = new Rect();
	/**
	 * -1 means the size must be recomputed on the next draw; otherwise it holds the last fitted
	 * size.
	 */
	private float text1Size = -1;
	private float text2Size = -1;
	private String text1,text2;
	private Paint paintText = new Paint();
	
	public BigLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paintText.setTextAlign(Paint.Align.CENTER);
		paintText.setColor(Color.parseColor("#5882FA"));
		text1="";
		text2="";
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BigLabelView, 0, 0);
		a.recycle();
		
	}
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int x1 = this.getWidth() - width/2;
		int y1 = height/4;
		// The first line gets a box of 95% of the width and 50% of the height, centred a quarter
		// of the way down. For a 100 × 100 area, that is a 95 × 50 box around y = 25.
		text1Size = drawLabel(x1, y1,(int) (width*0.95), (int) (height*0.50), text1Size, text1, canvas);
		int x2 = this.getWidth() - width/2;
		// For height 100 the second line sits near y = 73.
		int y2 = (int) (height*3/4.1);
		int height2 = (int) (height*0.45);
		// The second line's box is narrower, at 75% of the width and 45% of the height.
		text2Size = drawLabel(x2, y2, (int) (width*0.75), height2, text2Size, text2, canvas);
	}
	
	/**
	 * The y argument is the vertical centre of the text. When textSize is -1, the size grows from
	 * 0.01 in steps of 0.01 up to 1, then in steps of 1. It stops at the first size whose bounds
	 * reach the box, and keeps the size just before it. The size used is returned for the caller
	 * to cache. For null or empty text, nothing is drawn and textSize comes back unchanged.
	 */
	private float drawLabel(int x, int y,int width, int height, float textSize, String text, Canvas canvas){
		if (text != null && !text.isEmpty()){
			paintText.setTextSize(1);
			if (textSize == -1){
				// Grow the text size until it no longer fits the given box
				float s = (float) 0.01;
				float previous;
				while (true){
					previous=s;
					if (s<1) s+=0.01;
					else s+=1;
					paintText.setTextSize(s);
					paintText.getTextBounds(text, 0, text.length(), bounds);
					if (bounds.width() >= width || bounds.height()>=height){
						paintText.setTextSize(previous);
						textSize = previous;
						break;
					}
				}
			}
			else paintText.setTextSize(textSize);
			paintText.getTextBounds(text, 0, text.length(), bounds);
			
			// The baseline is moved down by half the text height, so the glyphs sit centred on y.
			canvas.drawText(text, x, y+bounds.height()/2, paintText);
		}
		return textSize;
	}
	public void setText(String row1, String row2, int width, int height ){
		// A change to either line, or to the size, clears both cached sizes.
		boolean text1Changed = (text1 == null) ? row1 != null : !text1.equals(row1);
		boolean text2Changed = (text2 == null) ? row2 != null : !text2.equals(row2);
		this.text1 = row1;
		this.text2 = row2;
		// An unchanged call keeps both cached sizes, so repeated setText calls with the same
		// values cost no new search.
		if (this.width != width || this.height != height || text1Changed || text2Changed){
			text1Size = -1;
			text2Size = -1;
			this.width = width;
			this.height = height;
		}
	}

}
