package com.vallevia.photopenam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The editor's drawing layer. While EditActivity.inBrushMode a finger draws a freehand stroke
 * with brushPaint as it is then; while EditActivity.inArtMode a drag stamps the sized art
 * bitmaps along the finger. Each stroke and each art drag is one step for undo and redo; the
 * reset calls drop what was drawn since the last save call. Outside both modes it takes no touch,
 * so taps reach the clip arts and the frame.
 */
public class DrawingView extends View {

    public Paint brushPaint = new Paint();
    int brushAlpha = 255;
    /**
     * A drag stamps the next bitmap each time the finger is (11 - imageDrawSpeed) * 10 pixels
     * from the last stamp, so a higher speed stamps more often; 6 matches the speed slider's
     * start (progress 5).
     */
    int imageDrawSpeed = 6;

    ArrayList<Stroke> strokes = new ArrayList<>();
    ArrayList<Stroke> undoneStrokes = new ArrayList<>();
    int savedBrushCount = 0;
    float lastX, lastY;

    ArrayList<ArrayList<Stamp>> arts = new ArrayList<>();
    ArrayList<ArrayList<Stamp>> undoneArts = new ArrayList<>();
    int savedArtCount = 0;
    ArrayList<Stamp> currentArt;
    int stampIndex = 0;

    static class Stroke {
        Path path = new Path();
        Paint paint;

        Stroke(Paint paint) {
            this.paint = new Paint(paint);
        }
    }

    static class Stamp {
        Bitmap bitmap;
        float x, y;

        Stamp(Bitmap bitmap, float x, float y) {
            this.bitmap = bitmap;
            this.x = x;
            this.y = y;
        }
    }

    public DrawingView(Context context) {
        super(context);
        brushPaint.setAntiAlias(true);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setColor(Color.BLUE);
        brushPaint.setStrokeWidth(10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (ArrayList<Stamp> art : arts) {
            for (Stamp stamp : art) {
                canvas.drawBitmap(stamp.bitmap, stamp.x, stamp.y, null);
            }
        }
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (EditActivity.inBrushMode) {
            brushTouch(event);
            return true;
        }
        if (EditActivity.inArtMode) {
            artTouch(event);
            return true;
        }
        return false;
    }

    void brushTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                strokes.add(new Stroke(brushPaint));
                strokes.get(strokes.size() - 1).path.moveTo(x, y);
                undoneStrokes.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                strokes.get(strokes.size() - 1).path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
                strokes.get(strokes.size() - 1).path.lineTo(x, y);
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
    }

    void artTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            currentArt = null;
            if (EditActivity.sizedBitmaps.isEmpty()) {
                return;
            }
            currentArt = new ArrayList<>();
            arts.add(currentArt);
            undoneArts.clear();
            stamp(x, y);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && currentArt != null
                && Math.hypot(x - lastX, y - lastY) >= (11 - imageDrawSpeed) * 10) {
            stamp(x, y);
        }
        invalidate();
    }

    /**
     * Stamps the next of the sized bitmaps centred on the finger.
     */
    void stamp(float x, float y) {
        Bitmap bitmap = EditActivity.sizedBitmaps.get(stampIndex % EditActivity.sizedBitmaps.size());
        stampIndex++;
        currentArt.add(new Stamp(bitmap, x - bitmap.getWidth() / 2f, y - bitmap.getHeight() / 2f));
        lastX = x;
        lastY = y;
    }

    public void setbrushcolor(String color, int width) {
        setbrushcolor_all(Color.parseColor(color), width);
    }

    public void setbrushcolor_all(int color, int width) {
        brushPaint.setColor(color);
        brushPaint.setAlpha(brushAlpha);
        brushPaint.setStrokeWidth(width);
    }

    public float getbrushstrokewidth() {
        return brushPaint.getStrokeWidth();
    }

    public void setbrushsize(int size, int color) {
        brushPaint.setColor(color);
        brushPaint.setStrokeWidth(size);
    }

    public void setAlphaToPaint(int alpha) {
        brushAlpha = alpha;
        brushPaint.setAlpha(alpha);
    }

    public void onClickUndo() {
        if (!strokes.isEmpty()) {
            undoneStrokes.add(strokes.remove(strokes.size() - 1));
            savedBrushCount = Math.min(savedBrushCount, strokes.size());
            invalidate();
        }
    }

    public void onClickRedo() {
        if (!undoneStrokes.isEmpty()) {
            strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
            invalidate();
        }
    }

    /**
     * Drops the strokes drawn since the last SaveRecentBrushRe.
     */
    public void BrushReset_all() {
        while (strokes.size() > savedBrushCount) {
            strokes.remove(strokes.size() - 1);
        }
        undoneStrokes.clear();
        invalidate();
    }

    public void SaveRecentBrushRe() {
        savedBrushCount = strokes.size();
    }

    public void art_undo() {
        if (!arts.isEmpty()) {
            undoneArts.add(arts.remove(arts.size() - 1));
            savedArtCount = Math.min(savedArtCount, arts.size());
            invalidate();
        }
    }

    public void art_redo() {
        if (!undoneArts.isEmpty()) {
            arts.add(undoneArts.remove(undoneArts.size() - 1));
            invalidate();
        }
    }

    /**
     * Drops the arts stamped since the last art_savepreviousAll.
     */
    public void art_resetAll() {
        while (arts.size() > savedArtCount) {
            arts.remove(arts.size() - 1);
        }
        undoneArts.clear();
        invalidate();
    }

    public void art_savepreviousAll() {
        savedArtCount = arts.size();
    }

    public void setimageDrawSpeed(int speed) {
        imageDrawSpeed = speed;
    }
}
