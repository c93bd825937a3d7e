/*
 * Draws the first character of a text as a glyph path filled with a picture, and lets the user
 * drag, pinch-zoom and rotate that picture inside the glyph. Gestures change only the shader's
 * local matrix, so the letter stays still while the image moves under it. setPath must run before
 * drawing, touching, changing the shader or saving, because it creates the path, paint and hit
 * region those steps use. saveAsBitmap crops each finished letter into a list, and AddBitmaps
 * joins the list into one image and hands it to AppData and TextPhotoActivity.
 */
package com.vallevia.photopenam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.vallevia.photopenam.activities.TextPhotoActivity;

import java.util.ArrayList;

public class TextDrawingView extends View{

    //use to pass between touches
    static PointF dragStart = new PointF();
    /**
     * These gesture values are static, so every instance of the view shares them.
     */
    static PointF zoomCenter = new PointF();
    static float pinchStartDistance = 1f;
    /**
     * Non-null only between a second finger going down and a finger lifting; rotation in
     * ACTION_MOVE runs only while it is set.
     */
    static float[] touchPoints = null;
    /**
     * Angle of the two fingers when the second one went down; moves rotate by the change from it.
     */
    static float startAngle = 0;
    static float currentAngle = 0;

    //set the Path and Paint used for drawing
    Path textPath;
    Paint paint;
    /**
     * Its local matrix receives the gesture transform, which moves the image inside the glyph.
     */
    BitmapShader shader;
    /**
     * getImageBitmap recycles this bitmap in the constructor, so it must not be drawn afterwards.
     */
    Bitmap background;

    public Character pendingChar;
    int width;
    int height;

    /**
     * Last transform saved while a touch was inside the text; a later down inside the text
     * restores it.
     */
    Matrix baseMatrix = new Matrix();
    /**
     * Snapshot taken when a gesture starts; every move rebuilds matrix from it, so changes do not
     * pile up across events.
     */
    Matrix startMatrix = new Matrix();
    int textCount = 0;
    //list of images on canvas
    ArrayList<Bitmap> bitmaps = new ArrayList<>();

    CharSequence text;

    /**
     * Hit area shaped like the glyph itself, not its bounding box.
     */
    Region textRegion;
    RectF textBounds;

    //	 mode for touch events
    public String touchMode = "drag";

    /**
     * Bounds of the text region taken on a down inside the text; its centre is the rotation pivot.
     */
    Rect rect = new Rect();
    Matrix matrix = new Matrix();
    boolean isDragging = false;
    int offset = 0;

    /*
     * Required constructor
     */
    public TextDrawingView(Context context, int Width, int Height) {
        // The shader picture is made square, width by width, plus a 2 px border.
        super(context);


        this.width = Width;
        this.height = Height;
        background = BitmapFactory.decodeResource(getResources(),R.drawable.bg1);
        Bitmap shaderBitmap = getImageBitmap(background, width,width);
        // CLAMP repeats the edge pixels past the picture, and getImageBitmap makes those edges
        // transparent, so glyph areas not under the moved picture show nothing.
        shader = new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    /*
     * Return rotation angle in degrees between the two pointers
     */
    private float getAngle(MotionEvent event) {
        // Angle from pointer 1 to pointer 0, in degrees from -180 to 180; a dx of 10 and dy of 10
        // gives 45. Two pointers are required.
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /*
     * Type face
     * generate Path for text
     */
    private Path createTextPath(Paint tPaint, CharSequence text, int x, int y)
    {

        Path tPath = new Path();
        // The range 0 to 1 means only the first character becomes the path, with its baseline
        // origin at x, y.
        tPaint.getTextPath(text.toString(), 0, 1, x, y, tPath);

        tPath.close();

        return tPath;
    }

    /*
     * Get the point between two pointers
     */
    private void setMidpoint(PointF point, MotionEvent event) {
        // Fingers at (100, 200) and (300, 400) give a midpoint of (200, 300).
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        point.set(x, y);
    }

    /*
     * get distance between two points
     */
    private float getSpacing(MotionEvent event) {
        // Fingers 3 px apart in x and 4 px apart in y give a distance of 5.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /*
     * Method to join the saved images into one bitmap
     */
    public void AddBitmaps(String orientations) {
        /*
         * Horizontal Orientation
         */
        if(orientations.equalsIgnoreCase("horizontal")){

            int nextStart = 0;
            int totalWidth=0, totalHeight=0;
            // The width is the sum and the height the maximum: 100x80 and 50x40 give 150x80, and
            // the 40 px image is drawn at y = 20. The list must not be empty, since createBitmap
            // rejects a zero size.
            for (int i = 0; i < bitmaps.size(); i++) {
                totalHeight = Math.max(totalHeight, bitmaps.get(i).getHeight());
                totalWidth= totalWidth+ bitmaps.get(i).getWidth();
            }
            //New Bitmap to add images
            Bitmap bitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            for (int i = 0; i < bitmaps.size(); i++) {
                if (i == 0) {
                    // nextStart holds the x where the next image starts. For widths 100 and 50, the
                    // second image is drawn at x = 100 and nextStart then becomes 150.
                    nextStart = nextStart+ bitmaps.get(i).getWidth();
                    // Each image is centred vertically: (totalHeight - image height) / 2.
                    canvas.drawBitmap(bitmaps.get(i), 0, totalHeight/2 - bitmaps.get(i).getHeight()/2, null);
                } else {
                    canvas.drawBitmap(bitmaps.get(i), nextStart, totalHeight/2 - bitmaps.get(i).getHeight()/2, null);
                    nextStart = bitmaps.get(i).getWidth()+nextStart;
                }
            }
            // TextPhotoActivity.instance must be set before this runs.
            AppData.textBitmap = bitmap;
            TextPhotoActivity.instance.addbitmap(bitmap);
        }
        /*
         * Vertical Orientation
         */
        else if (orientations.equalsIgnoreCase("vertical")){

            int nextStart = 0;
            int totalWidth=0, totalHeight=0;
            for (int i = 0; i < bitmaps.size(); i++) {
                // The height is the sum of heights; each image is centred across the width with
                // integer halves, so a 60 px image in a 105 px result is drawn at x = 52 - 30 =
                // 22.
                totalHeight = totalHeight+ bitmaps.get(i).getHeight();
                // The result is 5 px wider than the widest image.
                totalWidth= Math.max(totalWidth, bitmaps.get(i).getWidth()+5);
            }
            //New Bitmap to add image
            Bitmap bitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            for (int i = 0; i < bitmaps.size(); i++) {
                if (i == 0) {
                    // nextStart holds the y where the next image starts, in the same way as the
                    // horizontal case.
                    nextStart = nextStart+ bitmaps.get(i).getHeight();
                    canvas.drawBitmap(bitmaps.get(i), totalWidth/2 - bitmaps.get(i).getWidth()/2, 0, null);
                } else {
                    canvas.drawBitmap(bitmaps.get(i), totalWidth/2 - bitmaps.get(i).getWidth()/2, nextStart, null);
                    nextStart = bitmaps.get(i).getHeight()+nextStart;
                }
            }
            AppData.textBitmap = bitmap;
            TextPhotoActivity.instance.addbitmap(bitmap);
        }
    }

    //Function to change the image used by the text shader
    public void ChangePic_shader(Bitmap picture) {

        // The passed picture is recycled by getImageBitmap, and paint comes from setPath, which
        // must already have run.
        picture  = getImageBitmap(picture, width,width);
        shader = new BitmapShader(picture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        invalidate();
    }

    //Function to resize bitmap
    public Bitmap getImageBitmap(Bitmap bitmap,int newWidth, int newHeight){
        // Fits the image into the target size, then copies it at (1, 1) into a canvas 2 px larger,
        // leaving a 1 px transparent border, so 300x300 becomes 302x302. Both the input and the
        // fitted copy are recycled in finally, so the caller must not use its bitmap afterwards.
        Bitmap resized = resizeBitmapFitXY(newWidth,newHeight, bitmap);
        Bitmap bordered = null;

        try{

            bordered = Bitmap.createBitmap(resized.getWidth()+2,resized.getHeight()+2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bordered);
            canvas.drawColor(Color.TRANSPARENT);
            canvas.drawBitmap(resized, 1, 1, null);

        } catch (OutOfMemoryError ome) {
            // On out of memory, the input is freed first and the local is set to null so finally
            // does not recycle it again; the copy is then tried once more, and a second failure
            // propagates.
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }

            bordered = Bitmap.createBitmap(resized.getWidth()+2,resized.getHeight()+2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bordered);
            canvas.drawColor(Color.TRANSPARENT);
            canvas.drawBitmap(resized, 1, 1, null);

        }finally {
            if(bitmap != null){
                bitmap.recycle();

            }
            if(resized != null){
                resized.recycle();

            }
        }
        return bordered;
    }

    /*
     * When something is to be shown on canvas
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        //call super to redraw
        super.onDraw(canvas);
        // The paint holds the picture shader, so the picture shows only through the glyph.
        canvas.drawPath(textPath, paint);
    }

    /* On touch events on canvas
     * call invalidate to redrew
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // An integer copy of the first pointer, used for the region test after the switch.
        Point point = new Point();
        point.x = (int) event.getX();
        point.y = (int) event.getY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            //on down motion event
            case MotionEvent.ACTION_DOWN:
                // A down inside the text restores the saved transform and records the pivot
                // bounds; outside, matrix keeps its value. Dragging starts either way.
                if(textRegion.contains((int)event.getX(), (int)event.getY()))
                {
                    matrix.set(baseMatrix);
                    textRegion.getBounds(rect);
                }
                isDragging = true;

                startMatrix.set(matrix);
                dragStart.set( event.getX(), event.getY());
                touchMode = "drag";
                break;

            //on up motion event
            case MotionEvent.ACTION_UP:
                if(isDragging)
                {
                    isDragging = false;
                }
                break;

            //on move motion event
            case MotionEvent.ACTION_MOVE:
                if(isDragging)
                {
                    //if text transform mode is zoom
                    if(touchMode.equalsIgnoreCase("zoom"))
                    {
                        //scale matrix
                        float newDist = getSpacing(event);
                        // Readings under 10 px are skipped; if fingers started 200 px apart and
                        // are now 300 px apart, the scale is 1.5 around the first midpoint.
                        if (newDist > 10f) {
                            matrix.set(startMatrix);
                            float scale = (newDist / pinchStartDistance);
                            matrix.postScale(scale, scale, zoomCenter.x, zoomCenter.y);
                        }
                        //rotate matrix
                        if (touchPoints != null && newDist > 10f) {
                            currentAngle = getAngle(event);
                            // The rotation is the change in finger angle, applied about the centre
                            // of the text bounds.
                            float rotate = currentAngle - startAngle;
                            matrix.postRotate(rotate, rect.exactCenterX(), rect.exactCenterY());
                        }
                        shader.setLocalMatrix(matrix);
                    }
                    //if text transform mode is drag
                    else if(touchMode.equalsIgnoreCase("drag"))
                    {
                        matrix.set(startMatrix);
                        // The offset is measured from the down point: a down at (100, 100) and a
                        // move to (130, 90) shifts the picture by +30, -10.
                        matrix.postTranslate( event.getX() - dragStart.x, event.getY() - dragStart.y );
                        shader.setLocalMatrix(matrix);
                    }
                }

                break;

            //if two fingures do zoom and rotate
            case MotionEvent.ACTION_POINTER_DOWN:
                //text transform mode is zoom
                pinchStartDistance = getSpacing(event);
                // Fingers closer than 10 px do not start zoom, but touchPoints and startAngle are
                // still set.
                if (pinchStartDistance > 10f) {
                    startMatrix.set(matrix);
                    setMidpoint(zoomCenter, event);
                    touchMode = "zoom";
                }

                touchPoints = new float[4];
                touchPoints[0] = event.getX(0);
                touchPoints[1] = event.getX(1);
                touchPoints[2] = event.getY(0);
                touchPoints[3] = event.getY(1);

                startAngle = getAngle(event);
                break;
            //two fingure touch removed from canvas
            case MotionEvent.ACTION_POINTER_UP:
                touchPoints = null;
                // After a finger lifts, the remaining finger changes nothing until a new down.
                touchMode = "none";
                break;
        }

        // After each event whose first pointer is inside the text, the current transform becomes
        // the base that a later down restores.
        if(textRegion.contains(point.x, point.y))
        {
            baseMatrix.set(matrix);
        }
        invalidate();

        return true;
    }

    /**
     * Landscape sources swap the target sides, and the image is scaled to fill the long side and
     * centred on the other. A 400x200 source with a 300x500 target gives a 500x300 canvas, a scale
     * of 1.25, a 500x250 image and a y offset of 25.
     */
    public Bitmap resizeBitmapFitXY(int width, int height, Bitmap bitmap) {

        if(bitmap.getWidth()>bitmap.getHeight()){
            int swappedHeight =  width;
            int swappedWidth = height;
            height = swappedHeight;
            width =  swappedWidth;
        }
        Bitmap background = Bitmap.createBitmap(width , height, Bitmap.Config.ARGB_8888);
        float originalWidth = bitmap.getWidth(), originalHeight = bitmap.getHeight();
        Canvas canvas = new Canvas(background);
        float scale, xTranslation = 0.0f, yTranslation = 0.0f;
        if (originalWidth < originalHeight) {
            scale = height/originalHeight;
            xTranslation = (width - originalWidth * scale) / 2.0f;
        } else {
            scale = width / originalWidth;
            yTranslation = (height - originalHeight * scale)  / 2.0f;
        }
        Matrix transformation = new Matrix();
        transformation.postScale(scale, scale, 0.0f, 0.0f);
        transformation.postTranslate(xTranslation, yTranslation);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bitmap, transformation, paint);
        return background;
    }

    //Function to save text as bitmaps
    public void saveAsBitmap()
    {
        // Draws the letter on a transparent full-size bitmap, then crops it to the path bounds
        // truncated to ints; createBitmap requires that crop to lie inside the width by height
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawPath(textPath, paint);

        RectF bounds = new RectF();
        textPath.computeBounds(bounds, true);

        Bitmap croppedBmp = Bitmap.createBitmap(bitmap, (int)bounds.left, (int)bounds.top, (int)bounds.width(), (int)bounds.height());
        bitmaps.add(croppedBmp);
    }

    //set path for a new text
    public void setPath(String string, int imageresource, int textColor, Typeface typeface)
    {
        // Each call builds a new path and paint and reattaches the current shader, so earlier
        // transforms stay only in the shader's matrix.
        textPath = new Path();
        paint = new Paint();
        text = string;
        /** Prepare fill style */
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The text size is half the view width, so an 800 px wide view gives 400 px letters.
        paint.setTextSize(width/2);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.LEFT);
        // A blur radius of 1 softens the glyph edges.
        paint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));

        paint.setShader(shader);

        // Compute the text's width and height
        Rect testRect = new Rect();
        // The bounds are relative to the baseline origin, so top is negative and bottom is the
        // descent below the baseline.
        paint.getTextBounds(string, 0, string.length(), testRect);
        int w = testRect.width() ;
        int h = testRect.height();
        int x = testRect.left;
        int y = testRect.bottom;

        textPath.reset();
        // This centres the glyph. For width 800, left 10 and w 300, x = 400 - 10 - 150 = 240, so
        // the glyph spans 250 to 550. For height 1000, h 300 and bottom 20, the baseline is 500 +
        // 150 - 20 = 630, so the glyph spans 350 to 650.
        if(y<0)
            textPath = createTextPath(paint, string, width/2-x-w/2, height/2+h-h/2); //X-axis, Y-axis
        else
            textPath = createTextPath(paint, string, width/2-x-w/2, height/2+h-h/2-y); //X-axis, Y-axis

        textBounds= new RectF();
        textPath.computeBounds(textBounds, true);

        textRegion = new Region();
        // The path is clipped to its own bounding rectangle, giving a region in the glyph's shape
        // for hit testing.
        textRegion.setPath(textPath, new Region((int)textBounds.left, (int)textBounds.top, (int)textBounds.right, (int)textBounds.bottom));
        textCount++;
        invalidate();
    }
}
