/*
 * Fills the whole view with a left-to-right gradient through nine colour resources on every draw,
 * then lets the stock SeekBar paint its track, progress and thumb over it. The three constructors
 * only forward to SeekBar and keep no extra state.
 */
package com.fenlerix.sutudengjv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.fenlerix.sutudengjv.R;

/**
 * Paints a nine-colour horizontal gradient under the bar on every draw.
 */
public class GradientSeekBar extends SeekBar {

    public GradientSeekBar(Context context) {
        super(context);
    }

    public GradientSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 获取进度条的长度
        int width = getWidth();
        // Width and height are the full view bounds, padding included, so the gradient covers the
        // whole view rather than only the inset track.
        int height = getHeight();

        // 定义渐变颜色
        int color1 = getResources().getColor(R.color.seekColor1);
        // The nine colours are read again from resources on every draw, so nothing is cached
        // between frames.
        int color2 = getResources().getColor(R.color.seekColor2);
        int color3 = getResources().getColor(R.color.seekColor3);
        int color4 = getResources().getColor(R.color.seekColor4);
        int color5 = getResources().getColor(R.color.seekColor5);
        int color6 = getResources().getColor(R.color.seekColor6);
        int color7 = getResources().getColor(R.color.seekColor7);
        int color8 = getResources().getColor(R.color.seekColor8);
        int color9 = getResources().getColor(R.color.seekColor9);


        // 创建画笔，并设置渐变效果
        Paint paint = new Paint();
        // With null positions the nine colours are spaced evenly at 0, 1/8 … 1 of the width, so an
        // 800 px view gets a new colour every 100 px. Both y values are 0, so colour changes only
        // along x.
        paint.setShader(new LinearGradient(0, 0, width, 0, new int[]{color1, color2, color3, color4, color5, color6, color7, color8, color9}, null, Shader.TileMode.CLAMP));

        // 在进度条上绘制渐变矩形
        canvas.drawRect(0, 0, width, height, paint);
        // The stock SeekBar draws after the gradient, so its progress and thumb show on top.
        super.onDraw(canvas);
    }


}
