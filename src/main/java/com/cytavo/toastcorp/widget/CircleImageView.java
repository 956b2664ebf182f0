/*
 * Shows a bitmap clipped to a circle. setImageBitmap only stores the bitmap and switches the view
 * to a software layer. onDraw replaces the stored bitmap with a circular copy from toCircleBitmap
 * and stretches it over the whole view. Drawables set through other ImageView setters are not
 * drawn, because onDraw never calls the superclass.
 */
package com.cytavo.toastcorp.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class CircleImageView extends ImageView {

	private Bitmap bitmap;
	private Rect dstRect = new Rect();
	private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private Paint borderPaint = new Paint();

	private Bitmap roundedBitmap;
	private PorterDuffXfermode xfermode;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 设置 paint
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setAntiAlias(true);

		roundedBitmap = null;
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 设置 paint
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setAntiAlias(true);

		roundedBitmap = null;
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		try {
			// The software layer is requested only on API 11 and above, and any exception from the
			// call is ignored.
			if (Build.VERSION.SDK_INT >= 11) {
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			dstRect.set(0, 0, getWidth(), getHeight());
			canvas.save();
			// The clipped copy replaces the stored bitmap, so later draws start from the already
			// circular square image.
			bitmap = toCircleBitmap(bitmap);
			canvas.drawBitmap(bitmap, null, dstRect, borderPaint);
			canvas.restore();
		}
	}

	/**
	 * The output is a square as wide as the source: a 200×300 bitmap yields 200×200 taken from its
	 * top 200 rows, with a circle of radius 100.
	 */
	public Bitmap toCircleBitmap(Bitmap bitmap) {
		final int width = bitmap.getWidth();
		float cx = width / 2;
		Bitmap outPut = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(outPut);
		final Paint paint = new Paint();
		final Rect src = new Rect((int) 0, (int) 0, (int) width, (int) width);
		final Rect dst = new Rect((int) 0, (int) 0, (int) width, (int) width);
		final RectF rectF = new RectF(dst);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		// The circle is painted opaque first. SRC_IN then keeps source pixels only where the
		// circle has alpha, so the corners stay transparent.
		paint.setColor(Color.BLACK);

		// 以宽度的一半为半径画圆
		canvas.drawRoundRect(rectF, cx, cx, paint);

		// 取最上层图像的显示范围
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		// 将原图像画上去
		canvas.drawBitmap(bitmap, src, dst, paint);
		return outPut;
	}
}
