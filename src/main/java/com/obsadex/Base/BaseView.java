/*
 * Base custom View that gives subclasses unit conversion and placement helpers for their drawing
 * code. drawText passes its point through getFontX and getFontY, so the text is drawn centered on
 * that point. setImageBounds centers a drawable on a point and derives any missing size from the
 * drawable's intrinsic aspect ratio.
 */
package com.obsadex.Base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class BaseView extends View {
	
	public final String TAG = this.getClass().getSimpleName();
	
	public BaseView(Context context) {
		super(context, null);
	}

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public BaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 将dp转化为px
	 */
	protected int dip2px(float dpValue) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.625 gives
		// 26.25 + 0.5 = 26.75, which truncates to 26.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 将SP转化为PX
	 */
	public int sp2px(float spValue) {
		// scaledDensity makes the result follow the user's font size setting; rounding works as in
		// dip2px.
		final float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}
	
	/**
	 * 获得垂直方向居中的文字基线y值
	 */
	protected int getFontY(float y,Paint paint){
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// ascent is negative and descent positive, so half their sum is the offset from the
		// baseline to the text's middle: with ascent -30, descent 8 and y 100, the baseline is 100
		// - (-22 / 2) = 111.
		return (int) (y - (fontMetrics.ascent + fontMetrics.descent) / 2);
	}
	
	/**
	 * 获得文字长度
	 */
	protected float getTextLength(String text,Paint paint){
		return paint.measureText(text);
	}
	
	/**
	 * 获得水平方向居中的文字x值
	 */
	protected float getFontX(String text,Paint paint,float centerX){
		float x = centerX - paint.measureText(text) / 2;
		// Text wider than twice centerX is clamped to start at 0, so it stays inside the left edge
		// but is no longer centered.
		return x < 0 ? 0 : x;
	}
	
	protected Drawable setImageBounds(Drawable drawable,float mx,float my,float width,float height){
		if(width>0&&height>0){
			float w = width / 2;
			float h = height / 2;
			drawable.setBounds((int) (mx - w), (int) (my - h), (int) (mx + w), (int) (my + h));
			return drawable;
		}
		// With only width 100 given and an intrinsic size of 200x100 (rat 2), the height becomes
		// 50. If neither size is positive, the bounds stay unchanged.
		float rat=drawable.getIntrinsicWidth()*1.0f/drawable.getIntrinsicHeight();
		if(width>0){
			float w = width / 2;
			float h = width/rat / 2;
			drawable.setBounds((int) (mx - w), (int) (my - h), (int) (mx + w), (int) (my + h));
		}else if(height>0){
			float w = height*rat / 2;
			float h = height / 2;
			drawable.setBounds((int) (mx - w), (int) (my - h), (int) (mx + w), (int) (my + h));
		}
		return drawable;
	}
	
	protected void drawText(String text,Canvas canvas,Paint paint,float x,float y){
		canvas.drawText(text, getFontX(text,paint,x), getFontY(y,paint), paint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	protected void setSoftwareLayer(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}
	
}
