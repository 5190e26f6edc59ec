/*
 * Fills its surface with a top-to-bottom gradient through colorList. It draws once when the
 * surface is created and again each time setColor replaces the colours. Each draw locks the
 * holder's canvas, paints the full view and posts it straight away.
 */
package com.fenlerix.sutudengjv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenlerix.sutudengjv.R;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder mHolder = getHolder();
    private Canvas mCanvas;
    private Paint paint = new Paint();
    /**
     * Static, so all instances share this field; each draw replaces it with a new gradient.
     */
    private static LinearGradient backGradient;
    /**
     * Set while this view's own canvas is locked.
     */
    private boolean isLock = false;
    /**
     * Runs after the superclass constructor, so resources are available. By default the gradient
     * goes from white at the top to text_base at the bottom.
     */
    private int[] colorList = {getResources().getColor(R.color.white), getResources().getColor(R.color.text_base)};

    public MySurfaceView(Context context) {
        super(context);
        mHolder.addCallback(this);
    }

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHolder.addCallback(this);
    }

    public MySurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHolder.addCallback(this);
    }

    public void setColor(int[] color) {
        // Stores the caller's array as it is. LinearGradient needs at least two colours, so a
        // shorter array fails on the next draw.
        colorList = color;
        doDraw();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        doDraw();
    }

    public void doDraw() {
        Log.i("TAG", "doDraw: >>>>>" + isLock);
        if (!isLock) {
            mCanvas = mHolder.lockCanvas();
            // No canvas before the surface is created; surfaceCreated draws then.
            if (mCanvas == null) return;
            isLock = true;
            // Both x values are the width, so colour changes only along y. With two colours and a
            // height of 400, y = 200 is an even blend of the two.
            backGradient = new LinearGradient(getWidth(), 0, getWidth(), getHeight(), colorList, null, Shader.TileMode.CLAMP);
            paint.setShader(backGradient);
            mCanvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            // Posting the frame also releases the lock, which every successful lockCanvas needs
            // before the next one.
            mHolder.unlockCanvasAndPost(mCanvas);
            isLock = false;
        } else {
            mHolder.unlockCanvasAndPost(mCanvas);
            isLock = false;
        }
    }

    /**
     * Size changes do not redraw, so a resized surface keeps its old image until setColor is
     * called.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }
}
