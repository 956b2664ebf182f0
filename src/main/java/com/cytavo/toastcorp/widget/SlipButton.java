/*
 * A bitmap-drawn on/off switch: touches drag a thumb bitmap over an on or off background, and on
 * release the thumb snaps to whichever half it is in. state holds 1 for off and 2 for on, nowX
 * holds the finger or thumb position, and slipping marks a drag in progress. onTouch updates these
 * values and onDraw renders from them. A registered OnSlipChangeListener hears only releases that
 * change the state.
 */
package com.cytavo.toastcorp.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cytavo.toastcorp.R;

/**
 * 自定义开关
 */
public class SlipButton extends View implements View.OnTouchListener {


    private boolean enabled = true;
    private Bitmap onBg, offBg, slipBtn;
    private Rect onRect, offRect;
    public boolean checked;
    private boolean slipping = false;

    private int bgWidth, bgHeight;
    /**
     * 1 means off and 2 means on; inside this class, only setChecked and a touch release write it.
     */
    public int state = 1;
    /**
     * nowX is the finger's x while dragging and the snapped position otherwise. onDraw compares it
     * with half the background width to choose which background to draw.
     */
    public float downX = 0, nowX = 0;
    private boolean isChgLsnOn = false;


    public SlipButton(Context context) {
        super(context);
        init();
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlipButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setChecked(boolean checked) {
        if (checked) {
            this.checked = true;
            state = 2;
            // Setting nowX to the full background width makes onDraw pick the on background.
            nowX = bgWidth;
        } else {
            this.checked = false;
            state = 1;
            nowX = 0;
        }
        invalidate();

    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled)
            this.enabled = true;
        else
            this.enabled = false;
    }

    private int type;

    /**
     * Runs from every constructor before setType can be called, so type is still 0 here and the
     * default drawables load.
     */
    private void init() {
        switch (type) {
            case 1:
                onBg = BitmapFactory.decodeResource(getResources(),
                        R.drawable.switch_show);
                offBg = BitmapFactory.decodeResource(getResources(),
                        R.drawable.switch_hidden);
                slipBtn = BitmapFactory.decodeResource(getResources(),
                        R.drawable.switch_slide);
                break;
            case 2:
                break;
            default:
                onBg = BitmapFactory.decodeResource(getResources(),
                        R.drawable.switch_on);
                offBg = BitmapFactory.decodeResource(getResources(),
                        R.drawable.switch_off);
                slipBtn = BitmapFactory.decodeResource(getResources(),
                        R.drawable.split_btn);
                break;
        }


        // The view's size comes from the off background. offRect places the thumb at the left edge
        // and onRect places it flush with the right edge.
        bgWidth = offBg.getWidth();
        bgHeight = offBg.getHeight();

        offRect = new Rect(0, 0, slipBtn.getWidth(), slipBtn.getHeight());
        onRect = new Rect(offBg.getWidth() - slipBtn.getWidth(), 0,
                offBg.getWidth(), slipBtn.getHeight());

        setOnTouchListener(this);

        if (getLayoutParams() != null) {
            setLayoutParams(getLayoutParams());
        }

    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Whatever size the caller passes, the view is forced to the background bitmap's size.
        params.width = bgWidth;
        params.height = bgHeight;
        super.setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        float x = 0;
        // A true checked is consumed once: it moves nowX to the on side and is then cleared, so
        // later draws follow nowX and state.
        if (checked) {
            nowX = bgWidth;
            checked = false;
        }
        if (nowX < (onBg.getWidth() / 2)) {
            canvas.drawBitmap(offBg, 0, 0, paint);
        } else {
            canvas.drawBitmap(onBg, 0, 0, paint);
        }

        if (slipping) {
            if (nowX >= onBg.getWidth())
                x = onBg.getWidth() - slipBtn.getWidth() / 2;
            else
                x = nowX - slipBtn.getWidth() / 2;
        } else {
            if (state == 2) {
                x = onRect.left;
            } else {
                x = offRect.left;
            }
        }

        // Keeps the thumb inside the background: with a 100 px background and a 40 px thumb, a
        // drag at nowX 90 gives x 70, which is clamped to 60.
        if (x < 0)
            x = 0;
        else if (x > onBg.getWidth() - slipBtn.getWidth())
            x = onBg.getWidth() - slipBtn.getWidth();

        canvas.drawBitmap(slipBtn, x, 0, paint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (enabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press outside the background bitmap returns false without starting a drag
                    // or redrawing.
                    if (event.getX() > onBg.getWidth()
                            || event.getY() > onBg.getHeight())
                        return false;
                    slipping = true;
                    downX = event.getX();
                    nowX = downX;
                    break;
                case MotionEvent.ACTION_MOVE:
                    nowX = event.getX();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    slipping = false;
                    int last=state;
                    // Release snaps by halves: with a 100 px background and a 40 px thumb, nowX 60
                    // becomes 80 with state 2, and nowX 30 becomes 10 with state 1.
                    if (nowX >= (onBg.getWidth() / 2)) {
                        nowX = onBg.getWidth() - slipBtn.getWidth() / 2;
                        state = 2;
                    } else {
                        nowX = nowX - slipBtn.getWidth() / 2;
                        state = 1;
                    }
                    // The listener fires only after setOnChangeListener has been called, and only
                    // when the state actually flipped.
                    if (isChgLsnOn && last!=state) {
                        listener.onStateChanged(listenerId, state);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    slipping = false;
                    int last1=state;
                    if (nowX >= (onBg.getWidth() / 2)) {
                        nowX = onBg.getWidth() - slipBtn.getWidth() / 2;
                        state = 2;
                    } else {
                        nowX = nowX - slipBtn.getWidth() / 2;
                        state = 1;
                    }
                    if (isChgLsnOn && last1!=state) {
                        listener.onStateChanged(listenerId, state);
                    }
                default:
                    break;
            }
            // Every event handled while enabled redraws the view and returns true.
            invalidate();
            return true;
        }
        return false;
    }

    /**
     * 为SlipButton绑定事件监听器的方法
     */
    public void setOnChangeListener(int id, OnSlipChangeListener l) {
        // The id is handed back unchanged in each onStateChanged call.
        this.listenerId = id;
        isChgLsnOn = true;
        listener = l;
    }

    private int listenerId;
    private OnSlipChangeListener listener;

    /**
     * 用于检测状态改变的事件监听器
     */
    public interface OnSlipChangeListener {
        public abstract void onStateChanged(int id, int state);
    }

}
