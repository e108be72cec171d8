package admin.example.com.blenderphoto.makeupEditor.activity;

import admin.example.com.blenderphoto.core.color.ColorUtils;
import admin.example.com.blenderphoto.core.item.Item;
import admin.example.com.blenderphoto.core.item.SelectionItem;
import admin.example.com.blenderphoto.core.item.line.LineItem;
import admin.example.com.blenderphoto.core.item.line.LineSegment;
import admin.example.com.blenderphoto.core.item.line.PointList;
import admin.example.com.blenderphoto.core.item.shape.BubbleItem;
import admin.example.com.blenderphoto.core.item.shape.PathItem;
import admin.example.com.blenderphoto.core.item.shape.ShapePaths;
import admin.example.com.blenderphoto.core.item.shape.ShapeType;
import admin.example.com.blenderphoto.core.item.sticker.StickerItem;
import admin.example.com.blenderphoto.core.util.BitmapUtils;
import admin.example.com.blenderphoto.core.util.PathUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

public class ToolsView extends View {

    /**
     * True when the last pointer down in the item modes landed inside itemBounds enlarged 1.5
     * times about its centre; one-finger item drags and text resizing only act while it is set,
     * and every pointer up in those modes clears it.
     */
    boolean inBounds = false;
    /**
     * origin, mid, oldDist and mode belong to onPointerTouch: mode 0 is idle, 1 a one-finger drag
     * and 2 a pinch zoom, entered only when the two fingers start more than 10 px apart.
     */
    PointF origin = new PointF();
    PointF mid = new PointF();
    float oldDist = 1.0f;
    int mode = 0;
    /**
     * Padding and the content size between the paddings are read once, on the first onDraw where
     * mWidth is still 0, and then reused for fitting and centring the image.
     */
    private int mPaddingLeft = 0;
    private int mPaddingTop = 0;
    private int mPaddingRight = 0;
    private int mPaddingBottom = 0;
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Read by onDraw and onTouchEvent on every call, so it must be assigned before the view is
     * first drawn or touched; its mode picks the drawing path and the touch handler.
     */
    public EditorProperties editorProperties = null;
    /**
     * Chooses which of pathBase, stickerItem, selectionItem or lineBase is drawn and which touch
     * branch acts; applyItem sets it together with the item.
     */
    public Item.ToolType activeTool = Item.ToolType.None;
    /**
     * Shared by all instances; initPaints gives it a fresh PathItem, so it is non-null after
     * construction until applyItem replaces it.
     */
    public static PathItem pathBase;
    public static StickerItem stickerItem;
    private SelectionItem selectionItem = null;
    /**
     * Screen rectangle of the item as drawn in the last frame; hit tests, the corner handle, the
     * rotation centre and the resize factors all read it, so a resize divides the wanted size by
     * the size just drawn.
     */
    private RectF itemBounds = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
    private boolean collageFlag = false;
    private LineItem lineBase = null;
    /**
     * -2 means the next drag draws a new line, -1 moves the whole line by its arrow handle, and 0
     * or 1 moves that end point.
     */
    private int lineDragIndex = -2;
    private PointF lineHandle = null;
    /**
     * -3 after a vertex was deleted, so moves do nothing until the finger lifts; -2 moves the last
     * point; -1 moves the whole shape; 0 or more is the vertex being dragged.
     */
    private int polyDragIndex = -2;
    private PointF polyHandle = null;
    /**
     * Vertex whose delete icon is drawn beside it, -2 for none; cornerHandle keeps the icon's
     * screen centre for the next hit test.
     */
    private int polyLastIndex = -2;
    private PointF cornerHandle = null;
    /**
     * Bubble tail handle grabbed on pointer down: -1 none, 0 the single tail point, 1 the tail
     * start, 2 the tail end; it is passed to moveHandle while dragging.
     */
    private int activeHandle = -1;
    private Bitmap bitmap = null;
    private Bitmap effectImg = null;
    private Bitmap eraserBitmap = null;
    /**
     * srcRect is the part of the bitmap being shown, viewRect the screen rectangle it is drawn
     * into, clipped to the content area, and imageRect the whole scaled image on screen, which
     * extends past viewRect when zoomed in.
     */
    private Rect srcRect = null;
    private Rect viewRect = null;
    private RectF imageRect = null;
    public boolean showGrid = false;
    public boolean snapToGrid = false;
    /**
     * Grid spacing in bitmap pixels; drawing and snapping multiply it by imageScale, so the grid
     * stays fixed to the image while zooming.
     */
    public int gridSize = 50;
    public int gridColor = Color.BLACK;
    private final Paint gridPaint = new Paint();
    /**
     * Zoom in percent, where 100 fits the whole image into the content area; setScale keeps it
     * between minScale and maxScale.
     */
    private float scale = 100.0f;
    private int minScale = 25;
    private int maxScale = 2000;
    /**
     * Screen pixels per bitmap pixel, recomputed on every frame; touch deltas are divided by it to
     * get bitmap distances.
     */
    private float imageScale = 1.0f;
    private boolean zoomedIn = false;
    /**
     * Pan of the current drag, added on top of panX and panY while the finger is down and folded
     * into them on release; onDraw trims it so the image edge never moves inside the view.
     */
    public static float dragOffsetX;
    public static float dragOffsetY;
    private float panX = 0.0f;
    private float panY = 0.0f;
    private final Paint outlinePaint = new Paint();
    private final Paint dashPaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    private final Paint checkerPaint = new Paint();
    private final Paint handlePaint = new Paint();
    private final Paint handleDotPaint = new Paint();
    private final Paint handleFillPaint = new Paint();
    private final Paint iconPaint = new Paint();
    private final Paint bitmapPaint = new Paint();
    /**
     * Time of the last pointer down, used to tell a tap of under 150 ms from a drag.
     */
    long time = 0;
    /**
     * Item drag of the current gesture, measured from the down point and folded into origin_x and
     * origin_y on release or when a second finger arrives.
     */
    public static float itemDragX;
    public static float itemDragY;
    /**
     * Committed offset of the item centre from the centre of viewRect, in screen pixels; zoomTo
     * rescales it so the item keeps its place on the image.
     */
    private float origin_x = 0.0f;
    private float origin_y = 0.0f;
    /**
     * Squared distance between the two tracked touch points at the last zoom step; only the
     * direction of change matters, so the square root is never taken.
     */
    private float last_dist = 0.0f;

    // The static touch state is shared and reset whenever a view is created.
    {
        pathBase = null;
        stickerItem = null;
        dragOffsetX = 0.0f;
        dragOffsetY = 0.0f;
        itemDragX = 0.0f;
        itemDragY = 0.0f;
        EditorSession.init();
        // Two entries each, one per pointer index; onTouchEvent passes only indices 0 and 1 on, so
        // no larger index reaches these arrays.
        startX = new float[2];
        downY = new float[2];
        touchX = new float[2];
        touchY = new float[2];
    }

    private RectF rotate_rect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
    private float handleHalfSize = 20.0f;
    /**
     * Touch target of the corner resize handle, written by drawHandleAt during drawSelectionBox
     * and tested on the next pointer down.
     */
    private RectF deform_rect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
    /**
     * Gesture chosen on pointer down from what the finger hit; the move branches of onToolTouch
     * switch on it until a pointer up resets it to NONE.
     */
    private TouchState touchState = TouchState.NONE;
    /**
     * lastX and lastY hold the latest position of pointer 0 in the image editing modes, used as
     * the free end of a new line.
     */
    private float[] lastX = new float[2];
    private float[] lastY = new float[2];
    /**
     * startX and downY hold each pointer's down position, moved forward after each incremental
     * line or polygon move; touchX and touchY hold its latest position. Index 0 is the first
     * finger, 1 the second.
     */
    public static float[] startX;
    public static float[] touchX;
    public static float[] downY;
    public static float[] touchY;
    /**
     * Base colour of the handle dots, the arrow handle fill and the delete icon, which use it with
     * different alpha values.
     */
    private int accentColor = -13388315;
    public static String zoomTag = "ZOOM";
    private OnSingleTapListener singleTapListener = null;
    private OnActionUpListener actionUpListener = null;

    /**
     * DEFORM drags the corner handle, MOVE drags the item, MOVEBUBBLE a bubble tail, MOVEIMAGE
     * pans the zoomed image, SCALE is a two-finger gesture, POINTER_DOWN a touch that hit nothing,
     * and ROTATE turns the item about its centre.
     */
    public enum TouchState {
        NONE,
        DEFORM,
        MOVE,
        MOVEBUBBLE,
        MOVEIMAGE,
        SCALE,
        POINTER_DOWN,
        ROTATE
    }

    /**
     * Called by onEditTouch on every pointer up in the image editing modes, after the drag indices
     * are cleared.
     */
    public interface OnActionUpListener {
        void onActionUp();
    }

    public interface OnOpenPictureListener {
    }

    /**
     * Fired on a quick tap inside the image, after each picker sample, and when a pan ends outside
     * the item modes.
     */
    public interface OnSingleTapListener {
        void onSingleTap();
    }

    /**
     * Example: at density 2.0, 20 dp gives 40 px.
     */
    private float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * Distance between pointers 0 and 1, so the event must carry at least two pointers; for points
     * (0, 0) and (30, 40) it is 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Touch target for a handle: a square of half side handleHalfSize + 5 around the centre.
     * Example: at density 2.0 handleHalfSize is 32 px, so the square is 74 px wide.
     */
    private RectF makeHandleRect(float cx, float cy) {
        float half = this.handleHalfSize + 5.0f;
        return new RectF(cx - half, cy - half, cx + half, cy + half);
    }

    private RectF makeHandleRectAt(PointF center) {
        return makeHandleRect(center.x, center.y);
    }

    /**
     * Grows the rectangle in place about its centre and returns the same object, so callers pass a
     * copy; with factor 1.5 a 100 by 40 rectangle gains 10 px above and below and 25 px on each
     * side, ending 150 by 60 with the same centre.
     */
    public RectF scaleRect(RectF rect, float factor) {
        float right = rect.right;
        float left = rect.left;
        float ds = factor - 1.0f;
        float dy = (rect.bottom - rect.top) * ds / 2.0f;
        rect.top -= dy;
        rect.bottom += dy;
        // right - left is the width.
        float dx = (right - left) * ds / 2.0f;
        rect.left -= dx;
        rect.right += dx;
        return rect;
    }

    public ToolsView(Context context) {
        super(context);
        // Each constructor sets up the paints, the handle size and a new shared pathBase.
        initPaints();
    }

    public ToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ToolsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * One cell is gridSize times imageScale screen pixels: with gridSize 50 and imageScale 0.5 a
     * cell is 25 px, so a 400 px wide image gives 17 columns and 16 inner vertical lines.
     */
    private void drawGrid(Canvas canvas) {
        float cell = this.gridSize * this.imageScale;
        int cols = ((int) (this.imageRect.width() / cell)) + 1;
        int rows = ((int) (this.imageRect.height() / cell)) + 1;
        // The colour is taken from gridColor on every frame, so a change to that public field
        // shows on the next redraw.
        this.gridPaint.setColor(ColorUtils.withAlpha(128, this.gridColor));
        // Counting from 1 leaves the image's own left and top edges without a grid line.
        for (int x = 1; x < cols; x++) {
            float xx = this.imageRect.left + (x * cell);
            canvas.drawLine(xx, this.imageRect.top, xx, this.imageRect.bottom, this.gridPaint);
        }
        for (int y = 1; y < rows; y++) {
            float yy = this.imageRect.top + (y * cell);
            canvas.drawLine(this.imageRect.left, yy, this.imageRect.right, yy, this.gridPaint);
        }
    }

    private void drawItems(Canvas canvas, int imgW, int imgH) {
        // The drawing position is the viewRect centre plus the committed and in-progress item
        // offsets and the committed and in-progress pan.
        float offsetX = origin_x + itemDragX;
        float offsetY = origin_y + itemDragY;
        float drawX = viewRect.centerX() + offsetX + this.panX + dragOffsetX;
        float drawY = viewRect.centerY() + offsetY + this.panY + dragOffsetY;
        if (this.activeTool == Item.ToolType.Selection) {
            // For a selection only the frame is drawn; the bounds it reports become itemBounds for
            // hit testing.
            this.selectionItem.setPosition(drawX, drawY, this.imageScale);
            this.itemBounds = this.selectionItem.bounds;
            drawSelectionBox(canvas, 0);
            // The centre goes back to bitmap pixels without the pan, since panning moves image and
            // item together: with imgW 1000, offsetX 100 and imageScale 0.5 the centre x is 500 +
            // 200 = 700.
            this.selectionItem.setCenter(new PointF((imgW / 2) + (offsetX / this.imageScale), (imgH / 2) + (offsetY / this.imageScale)));
        } else if (this.activeTool == Item.ToolType.FileInsert || this.activeTool == Item.ToolType.Sticker) {
            stickerItem.setPosition(drawX, drawY, this.imageScale);
            stickerItem.draw(canvas, false);
            this.itemBounds = stickerItem.bounds;
            int rot = stickerItem.getAngle();
            drawSelectionBox(canvas, rot);
            stickerItem.setCenter(new PointF((imgW / 2) + (offsetX / this.imageScale), (imgH / 2) + (offsetY / this.imageScale)));
        } else {
            if (this.activeTool == Item.ToolType.Text) {
                // Text is measured at the origin and shifted left by half its width, so drawX
                // marks the horizontal centre of the text.
                Path p = pathBase.getPath(0.0f, 0.0f, this.imageScale, false);
                drawX -= PathUtils.getBounds(p).width() / 2.0f;
            }
            if (isObjectSelected()) {
                // The bubble is anchored to the top left of viewRect at fit size or below, and of
                // the whole scaled imageRect when zoomed in.
                float bx = scale <= 100.0f ? this.viewRect.left : this.imageRect.left;
                float by = scale <= 100.0f ? this.viewRect.top : this.imageRect.top;
                BubbleItem bubble = (BubbleItem) pathBase;
                // When fitsInside reports that the bubble does not fit at this position,
                // moveInside is called with the same anchor and scale before drawing.
                if (!bubble.fitsInside(drawX, drawY, bx, by, this.imageScale)) {
                    bubble.moveInside(bx, by, this.imageScale);
                }
                bubble.draw(canvas, drawX, drawY, this.imageScale);
                bubble.drawTail(canvas, drawX, drawY, this.imageScale);
                this.itemBounds = bubble.getBounds(drawX, drawY, this.imageScale);
                // Dots mark the tail points that onToolTouch hit-tests on pointer down to start a
                // MOVEBUBBLE drag.
                if (bubble.hasTail()) {
                    PointF tail = bubble.tailPoint;
                    drawDot(canvas, tail.x, tail.y);
                } else if (bubble.hasTwoTails()) {
                    PointF tailStart = bubble.tailStart;
                    drawDot(canvas, tailStart.x, tailStart.y);
                    PointF tailEnd = bubble.tailEnd;
                    drawDot(canvas, tailEnd.x, tailEnd.y);
                }
            } else {
                pathBase.draw(canvas, drawX, drawY, this.imageScale);
                // Bounds come from the path at the drawn position, with exact curve extents, and
                // are stored as itemBounds.
                pathBase.getPath(drawX, drawY, this.imageScale, false).computeBounds(this.itemBounds, true);
            }
            drawSelectionBox(canvas, pathBase.getAngle());
            pathBase.setCenter(new PointF((imgW / 2) + (offsetX / this.imageScale), (imgH / 2) + (offsetY / this.imageScale)));
        }
    }

    /**
     * Guards every cast of pathBase to BubbleItem: true only in object mode with a bubble path.
     */
    private boolean isObjectSelected() {
        return this.editorProperties.mode == EditMode.OBJECT && pathBase != null && pathBase.isBubble;
    }

    private void drawSelectionBox(Canvas canvas, int angle) {
        float w = this.itemBounds.width();
        float h = this.itemBounds.height();
        float cx = this.itemBounds.centerX();
        float cy = this.itemBounds.centerY();
        Path path = new Path();
        // Selection frames are oval when the first option is checked, else rectangular; the
        // rotated outline is stroked solid and the unrotated path dashed over it.
        if (this.editorProperties.isSelection()) {
            if (this.selectionItem.options[0].checked) {
                path.addOval(this.itemBounds, Path.Direction.CW);
            } else {
                path.addRect(this.itemBounds, Path.Direction.CW);
            }
            canvas.drawPath(PathUtils.rotate(path, this.itemBounds, angle), this.outlinePaint);
            canvas.drawPath(path, this.dashPaint);
        } else {
            // Outside selection the frame is a rectangle plus a move to its top centre; it turns
            // with the item except for bubbles, which keep an upright frame.
            path.addRect(this.itemBounds, Path.Direction.CW);
            if (!isObjectSelected()) {
                path.moveTo(cx, this.itemBounds.top);
                this.handlePaint.setColor(Color.parseColor("#ffffff"));
                path = PathUtils.rotate(path, this.itemBounds, angle);
            }
            canvas.drawPath(path, this.handlePaint);
        }
        // The corner handle sits half a diagonal from the centre. At angle 0 its polar angle is
        // -180 degrees minus atan2(h, w), which lands on the bottom-left corner: for a 100 by 100
        // box the radius is about 70.7 and the handle sits at (cx - 50, cy + 50); a larger angle
        // swings it around the centre.
        float radius = (float) Math.sqrt((w * w) + (h * h)) / 2.0f;
        double angleRad = ((angle - 180) * Math.PI) / 180.0d;
        drawHandleAt(canvas, cx, cy, radius, angleRad - Math.atan2(h, w), false);
    }

    /**
     * Places a dot at polar coordinates around (cx, cy) and keeps a slightly larger square around
     * it as the rotate or the resize target, depending on isRotate.
     */
    private void drawHandleAt(Canvas canvas, float cx, float cy, float radius, double angle, boolean isRotate) {
        float px = (float) (cx + (Math.cos(angle) * radius));
        float py = (float) (cy + (radius * Math.sin(angle)));
        drawDot(canvas, px, py);
        RectF rect = makeHandleRect(px, py);
        if (isRotate) {
            this.rotate_rect = rect;
        } else {
            this.deform_rect = rect;
        }
    }

    /**
     * The dot radius is a third of handleHalfSize, about 10.7 px at density 2.0.
     */
    private void drawDot(Canvas canvas, float cx, float cy) {
        canvas.drawCircle(cx, cy, this.handleHalfSize / 3.0f, this.handleDotPaint);
    }

    /**
     * Draws the bin icon in a square of side 1.6 times handleHalfSize centred on the point, about
     * 51 px at density 2.0.
     */
    private void drawDeleteIcon(Canvas canvas, float cx, float cy) {
        float s = this.handleHalfSize;
        Path path = ShapePaths.createPath(ShapeType.Bin, cx - ((s * 4.0f) / 5.0f), cy - ((4.0f * s) / 5.0f), (s * 8.0f) / 5.0f, (s * 8.0f) / 5.0f, false, false);
        canvas.drawPath(path, this.iconPaint);
    }

    private void drawEditLayer(Canvas canvas) {
        // Line, polyline and polygon keep drawing outside viewRect so handles past the image edge
        // stay visible; other tools are clipped to the image.
        if (!(this.activeTool == Item.ToolType.Line || this.activeTool == Item.ToolType.Polyline || this.activeTool == Item.ToolType.Polygon)) {
            canvas.clipRect(this.viewRect);
        }
        Bitmap src;
        // The effect brush gets a scaled copy of the picture its strokes reveal: the original
        // bitmap when option 3 is checked, else the effect image. It is rebuilt only while
        // effectSource is null, which setEffectImg brings back.
        if (this.activeTool == Item.ToolType.Effectbrush && this.lineBase.effectSource == null) {
            if (this.lineBase.options[3].checked) {
                this.eraserBitmap = Bitmap.createScaledBitmap(this.bitmap, this.viewRect.width(), this.viewRect.height(), true);
                this.lineBase.setEffectBitmaps(this.bitmap, this.eraserBitmap, this.viewRect.left, this.viewRect.top);
            } else {
                this.eraserBitmap = Bitmap.createScaledBitmap(this.effectImg, this.viewRect.width(), this.viewRect.height(), true);
                this.lineBase.setEffectBitmaps(this.effectImg, this.eraserBitmap, this.viewRect.left, this.viewRect.top);
            }
        }
        // The eraser pattern is a checkerboard of 20 dp tiles, four tiles wide, made once while
        // eraserPattern is null; at density 2.0 it is a 160 px square of 40 px tiles.
        if (this.activeTool == Item.ToolType.Eraser && this.lineBase.eraserPattern == null) {
            float pixelSize = dpToPx(20.0f);
            int size = (int) (4.0f * pixelSize);
            this.eraserBitmap = BitmapUtils.createBitmap(size, size);
            drawCheckerboard(new Canvas(this.eraserBitmap), null, pixelSize);
            this.lineBase.setEraserPattern(this.eraserBitmap, this.viewRect.left, this.viewRect.top);
        }
        // The base picture is the opposite of the brush source: the effect image when option 3 is
        // checked, else the original, so strokes show the other picture.
        if (this.activeTool != Item.ToolType.Effectbrush || this.lineBase == null || !this.lineBase.options[3].checked) {
            src = this.bitmap;
        } else {
            src = this.effectImg;
        }
        canvas.drawBitmap(src, this.srcRect, this.viewRect, this.bitmapPaint);
        if (this.showGrid) {
            drawGrid(canvas);
        }
        // Strokes are offset from the top left of viewRect at fit size or below and of imageRect
        // when zoomed in, as for bubbles, and scaled by imageScale.
        float ax = scale <= 100.0f ? this.viewRect.left : this.imageRect.left;
        float ay = scale <= 100.0f ? this.viewRect.top : this.imageRect.top;
        this.lineBase.setOffset(ax, ay, this.imageScale);
        this.lineBase.draw(canvas, false, this.imageScale);
        Item.ToolType t = this.lineBase.type;
        PointList poly;
        // A line gets dots on both ends and an arrow handle for moving it whole; lineHandle is
        // kept for the hit test in onEditTouch.
        if (t == Item.ToolType.Line) {
            LineSegment line = this.lineBase.getLine();
            if (line != null) {
                drawDot(canvas, line.x1, line.y1);
                drawDot(canvas, line.x2, line.y2);
                this.lineHandle = this.lineBase.getLineHandle();
                drawLineHandle(canvas, this.lineHandle.x, this.lineHandle.y);
            }
        } else if (t == Item.ToolType.Polyline || t == Item.ToolType.Polygon) {
            poly = this.lineBase.polyPoints;
            // Every vertex gets a dot, the shape gets one move handle, and the vertex last touched
            // gets a delete icon three handle half sizes to its right.
            if (poly != null && poly.count > 0) {
                for (int i = 0; i < poly.count; i++) {
                    drawDot(canvas, poly.points[i].x, poly.points[i].y);
                }
                this.polyHandle = this.lineBase.getPolyHandle();
                drawLineHandle(canvas, this.polyHandle.x, this.polyHandle.y);
                if (this.polyLastIndex >= 0) {
                    float cx = poly.points[this.polyLastIndex].x + (this.handleHalfSize * 3.0f);
                    float cy = poly.points[this.polyLastIndex].y;
                    drawDeleteIcon(canvas, cx, cy);
                    this.cornerHandle = new PointF(cx, cy);
                }
            }
        }
    }

    /**
     * The arrow shape fills a square of side twice handleHalfSize, while its touch target from
     * makeHandleRect is 10 px wider.
     */
    private void drawLineHandle(Canvas canvas, float cx, float cy) {
        this.handleFillPaint.setColor(Color.parseColor("#ffffff"));
        Path path = ShapePaths.createPath(ShapeType.ArrowQuad, cx - this.handleHalfSize, cy - this.handleHalfSize, this.handleHalfSize * 2.0f, this.handleHalfSize * 2.0f, false, false);
        canvas.drawPath(path, this.handleFillPaint);
        canvas.drawCircle(cx, cy, this.handleHalfSize / 3.0f, this.handleDotPaint);
    }

    private void drawCheckerboard(Canvas canvas, Rect clip, float tile) {
        int x;
        // With a null clip the pattern covers the canvas clip bounds, as for the eraser bitmap;
        // otherwise it covers viewRect, not the passed rectangle, clipped between save and
        // restore.
        Rect r = clip == null ? canvas.getClipBounds() : this.viewRect;
        if (clip != null) {
            canvas.save();
            canvas.clipRect(r);
        }
        // The extra column and row cover a partial last tile; tiles where column plus row is odd
        // get checkerPaint over the backgroundPaint fill.
        int cols = ((int) (r.width() / tile)) + 1;
        int rows = ((int) (r.height() / tile)) + 1;
        canvas.drawRect(r, this.backgroundPaint);
        for (x = 0; x < cols; x++) {
            for (int y = 0; y < rows; y++) {
                if (((x + y) % 2) == 1) {
                    canvas.drawRect((x * tile) + r.left, (y * tile) + r.top, ((x * tile) + r.left) + tile, ((y * tile) + r.top) + tile, this.checkerPaint);
                }
            }
        }
        if (clip != null) {
            canvas.restore();
        }
    }

    private void initPaints() {
        // A software layer, so the view is drawn without hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        float strokeWidth = dpToPx(2.0f);
        this.gridPaint.setStyle(Paint.Style.STROKE);
        this.gridPaint.setAntiAlias(false);
        this.gridPaint.setStrokeWidth(dpToPx(1.0f));
        this.gridPaint.setColor(ColorUtils.withAlpha(128, this.gridColor));
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setAntiAlias(false);
        this.outlinePaint.setStrokeWidth(strokeWidth);
        this.outlinePaint.setColor(Color.BLACK);
        this.dashPaint.setStyle(Paint.Style.STROKE);
        this.dashPaint.setAntiAlias(false);
        this.dashPaint.setStrokeWidth(strokeWidth);
        this.dashPaint.setColor(Color.WHITE);
        // Dashes are twice the stroke width long with gaps of three widths: 8 px on and 12 px off
        // at density 2.0.
        this.dashPaint.setPathEffect(new DashPathEffect(new float[]{2.0f * strokeWidth, 3.0f * strokeWidth}, 0.0f));
        this.handlePaint.setStyle(Paint.Style.STROKE);
        this.handlePaint.setAntiAlias(true);
        this.handlePaint.setStrokeWidth(strokeWidth);
        this.handlePaint.setColor(Color.parseColor("#ffffff"));
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setAntiAlias(false);
        this.backgroundPaint.setColor(-12566464);
        this.checkerPaint.setStyle(Paint.Style.FILL);
        this.checkerPaint.setAntiAlias(false);
        this.checkerPaint.setColor(-10461088);
        this.handleDotPaint.setColor(this.accentColor);
        this.handleDotPaint.setStyle(Paint.Style.FILL);
        this.handleDotPaint.setAntiAlias(true);
        this.handleFillPaint.setColor(ColorUtils.withAlpha(160, this.accentColor));
        this.handleFillPaint.setStyle(Paint.Style.FILL);
        this.handleFillPaint.setAntiAlias(true);
        this.iconPaint.setColor(ColorUtils.withAlpha(200, this.accentColor));
        this.iconPaint.setStyle(Paint.Style.FILL);
        this.iconPaint.setAntiAlias(true);
        // handleHalfSize is replaced by 16 dp here, so the field default of 20 applies only before
        // this line.
        this.handleHalfSize = dpToPx(16.0f);
        // Replaces the shared path item for every instance, so creating another view discards the
        // item in use.
        pathBase = new PathItem();
    }

    /**
     * A null image is ignored. The previous effect image and the scaled eraser bitmap are recycled
     * first, and the line item lets go of them, so the next frame builds its brush images again.
     */
    public void setEffectImg(Bitmap effectImage) {
        if (effectImage != null) {
            BitmapUtils.recycle(this.effectImg);
            BitmapUtils.recycle(this.eraserBitmap);
            this.effectImg = effectImage;
            if (this.lineBase != null) {
                this.lineBase.effectSource = null;
                this.lineBase.eraserPattern = null;
            }
        }
    }

    /**
     * Delegates with isPath false and the item's own type; item is read before applyItem's null
     * check, so a null item throws here.
     */
    public void setFilter(Item item) {
        applyItem(item, false, item.type);
    }

    public void setAngleClipart(int angle) {
        pathBase.setAngle(angle);
    }

    /**
     * A null item is ignored. A path item becomes the shared pathBase with its first part prepared
     * and refreshed; other items go to stickerItem, selectionItem or lineBase by type, so the type
     * must match the item's class or the cast throws. The canvas size is then pushed to the shared
     * item and the view redrawn.
     */
    public void applyItem(Item item, boolean isPath, Item.ToolType type) {
        if (item != null) {
            this.activeTool = type;
            if (isPath) {
                pathBase = (PathItem) item;
                pathBase.parts[0].prepare();
                pathBase.parts[0].refresh();
            } else {
                if (this.activeTool == Item.ToolType.FileInsert || this.activeTool == Item.ToolType.Sticker) {
                    stickerItem = (StickerItem) item;
                } else if (this.activeTool == Item.ToolType.Selection) {
                    this.selectionItem = (SelectionItem) item;
                } else {
                    this.lineBase = (LineItem) item;
                }
            }
            refreshSize();
            invalidate();
        }
    }

    /**
     * Returns false without a line item or when it holds no paths, lines or polygon points;
     * polyPoints must be non-null. A true result is followed by a redraw.
     */
    public boolean undo() {
        if (this.lineBase == null) {
            return false;
        }
        if (this.lineBase.pathCount <= 0 && this.lineBase.lineCount <= 0 && this.lineBase.polyPoints.count <= 0) {
            return false;
        }
        this.lineBase.undo();
        invalidate();
        return true;
    }

    /**
     * Clears committed and in-progress item offsets and pans and the pointer 0 entries, and
     * empties the line item; the zoom level stays as it is.
     */
    public void resetTouchState() {
        itemDragX = 0.0f;
        origin_x = 0.0f;
        itemDragY = 0.0f;
        origin_y = 0.0f;
        dragOffsetX = 0.0f;
        panX = 0.0f;
        dragOffsetY = 0.0f;
        panY = 0.0f;
        this.lastX[0] = 0.0f;
        startX[0] = 0.0f;
        this.lastY[0] = 0.0f;
        downY[0] = 0.0f;
        if (this.lineBase != null) {
            this.lineBase.pathCount = 0;
            this.lineBase.lineCount = 0;
            this.lineBase.polyPoints = new PointList();
        }
    }

    /**
     * percent is a relative step: 106 raises the scale by 6% and 94 lowers it. The item offset
     * follows the ratio actually applied after clamping, so from scale 100 with origin_x 50,
     * zoomTo(106) gives 106 and 53, while at scale 2000 the same call changes nothing.
     */
    public void zoomTo(int percent) {
        float oldScale = this.scale;
        setScale((percent * this.scale) / 100.0f);
        origin_x = (origin_x * this.scale) / oldScale;
        origin_y = (origin_y * this.scale) / oldScale;
    }

    public void setOpenPictureListener(OnOpenPictureListener openPictureListener) {
    }

    public void setSingleTapListener(OnSingleTapListener singleTapListener) {
        this.singleTapListener = singleTapListener;
    }

    public void setActionUpListener(OnActionUpListener actionUpListener) {
        this.actionUpListener = actionUpListener;
    }

    // Nearest grid intersection with non-negative coordinates, used for snapping.
    private PointF nearestGridPoint(float x, float y) {
        float gridSpacing = this.gridSize * this.imageScale;
        int cols = ((int) (this.imageRect.width() / gridSpacing)) + 1;
        int rows = ((int) (this.imageRect.height() / gridSpacing)) + 1;
        PointF result = new PointF(0.0f, 0.0f);
        // -1 marks that no intersection has been seen yet; intersections left of or above the
        // screen origin are skipped, and if none remain the result is (0, 0). Example:
        // imageRect.left 10 and spacing 25 give columns at 10, 35 and 60, so x = 40 snaps to 35.
        float minDistSq = -1.0f;
        for (int c = 0; c < cols; c++) {
            float gx = this.imageRect.left + (c * gridSpacing);
            for (int r = 0; r < rows; r++) {
                float gy = this.imageRect.top + (r * gridSpacing);
                if (gx >= 0.0f && gy >= 0.0f) {
                    float dx = x - gx;
                    float dy = y - gy;
                    float distSq = (dx * dx) + (dy * dy);
                    if (distSq < minDistSq || minDistSq == -1.0f) {
                        result.x = gx;
                        result.y = gy;
                        minDistSq = distSq;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Vector from pointer 1 to pointer 0; the event must carry two pointers.
     */
    private PointF computeDelta(MotionEvent event) {
        PointF delta = new PointF();
        delta.x = event.getX(0) - event.getX(1);
        delta.y = event.getY(0) - event.getY(1);
        return delta;
    }

    /**
     * Maps a screen point to bitmap pixels: with viewRect.left 100 and imageScale 0.5, x = 300
     * gives 400. When zoomed in, viewRect shows only part of the bitmap, so the srcRect origin is
     * added.
     */
    private PointF toImageCoords(float x, float y) {
        float ix = (x - this.viewRect.left) / this.imageScale;
        float iy = (y - this.viewRect.top) / this.imageScale;
        if (this.scale > 100.0f) {
            return new PointF(this.srcRect.left + ix, this.srcRect.top + iy);
        }
        return new PointF(ix, iy);
    }

    /**
     * The bitmap size goes to pathBase when it exists and to stickerItem only when pathBase is
     * null; without a bitmap nothing happens.
     */
    public void refreshSize() {
        if (this.bitmap != null) {
            if (pathBase != null) {
                pathBase.setCanvasSize(this.bitmap.getWidth(), this.bitmap.getHeight());
            } else if (stickerItem != null) {
                stickerItem.setCanvasSize(this.bitmap.getWidth(), this.bitmap.getHeight());
            }
        }
    }

    /**
     * Midpoint of pointers 0 and 1.
     */
    private void setMidpoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * value must be non-null. srcRect first covers the whole bitmap; onDraw recomputes it for the
     * zoom on the next frame.
     */
    public void setBitmap(Bitmap value) {
        this.bitmap = value;
        this.srcRect = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        refreshSize();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.editorProperties.mode == EditMode.COLLAGE) {
            boolean collage = this.collageFlag;
        }
        super.onDraw(canvas);
        // Measured once: after the first frame with a non-zero mWidth these stay as they are.
        if (this.mWidth == 0) {
            this.mPaddingLeft = getPaddingLeft();
            this.mPaddingTop = getPaddingTop();
            this.mPaddingRight = getPaddingRight();
            this.mPaddingBottom = getPaddingBottom();
            this.mWidth = (getWidth() - this.mPaddingLeft) - this.mPaddingRight;
            this.mHeight = (getHeight() - this.mPaddingTop) - this.mPaddingBottom;
        }
        if (this.bitmap != null) {
            Bitmap tmpBmp = this.bitmap;
            int imgW = tmpBmp.getWidth();
            int imgH = tmpBmp.getHeight();
            this.srcRect = new Rect(0, 0, imgW, imgH);
            Rect fitRect = BitmapUtils.fitRect(tmpBmp, this.mPaddingLeft, this.mPaddingTop, this.mWidth, this.mHeight, true);
            // Collage mode, and the effect brush and colour accent tools in the image editing
            // modes, always draw at fit size.
            if (this.editorProperties.mode == EditMode.COLLAGE) {
                this.scale = 100.0f;
            } else if ((this.editorProperties.mode == EditMode.EDIT_IMAGE || this.editorProperties.mode == EditMode.EDIT_INSERTED_IMAGE) && (this.activeTool == Item.ToolType.Effectbrush || this.activeTool == Item.ToolType.ColorAccent)) {
                this.scale = 100.0f;
            }
            int clipW = 0;
            int clipH = 0;
            int scaledW = 0;
            int scaledH = 0;
            // At 100 the image fills fitRect: a 2000 px wide bitmap in a 1000 px wide fitRect
            // gives imageScale 0.5.
            if (this.scale == 100.0f) {
                this.viewRect = fitRect;
                this.imageScale = (float) this.viewRect.width() / imgW;
            } else {
                // Zoomed, the scaled size is clipped to the content area and centred: for that
                // bitmap, fitRect 1000 by 750 at scale 200 gives 2000 by 1500, clipped to 1080 by
                // 1500 in a 1080 by 1600 area, with imageScale 2000 / 2000 = 1.0.
                scaledW = (int) ((this.scale * fitRect.width()) / 100.0f);
                scaledH = (int) ((this.scale * fitRect.height()) / 100.0f);
                clipW = Math.min(this.mWidth, scaledW);
                clipH = Math.min(this.mHeight, scaledH);
                this.viewRect = BitmapUtils.centerRect(clipW, clipH, this.mPaddingLeft, this.mPaddingTop, this.mWidth, this.mHeight, false);
                this.imageScale = (float) scaledW / imgW;
            }
            // At fit size or smaller the whole image is visible, so imageRect equals viewRect and
            // no pan applies.
            if (this.scale <= 100.0f) {
                this.zoomedIn = false;
                this.imageRect = new RectF(this.viewRect);
            } else {
                this.zoomedIn = true;
                // The pan may reach half the hidden width each way: (2000 - 1080) / 2 = 460 in
                // that example. With no drag in progress the committed pan is clamped; during a
                // drag only the drag part is trimmed, so pan plus drag stays within 460 either
                // way.
                float maxPanX = Math.max(0, (scaledW - clipW) / 2);
                if (maxPanX == 0.0f) {
                    dragOffsetX = 0.0f;
                    this.panX = 0.0f;
                } else if (this.panX + dragOffsetX < (-maxPanX)) {
                    if (dragOffsetX == 0.0f) {
                        this.panX = -maxPanX;
                    } else {
                        dragOffsetX = (-maxPanX) - this.panX;
                    }
                } else if (this.panX + dragOffsetX > maxPanX) {
                    if (dragOffsetX == 0.0f) {
                        this.panX = maxPanX;
                    } else {
                        dragOffsetX = maxPanX - this.panX;
                    }
                }
                // The same limits apply vertically.
                float maxPanY = Math.max(0, (scaledH - clipH) / 2);
                if (maxPanY == 0.0f) {
                    dragOffsetY = 0.0f;
                    this.panY = 0.0f;
                } else if (this.panY + dragOffsetY < (-maxPanY)) {
                    if (dragOffsetY == 0.0f) {
                        this.panY = -maxPanY;
                    } else {
                        dragOffsetY = (-maxPanY) - this.panY;
                    }
                } else if (this.panY + dragOffsetY > maxPanY) {
                    if (dragOffsetY == 0.0f) {
                        this.panY = maxPanY;
                    } else {
                        dragOffsetY = maxPanY - this.panY;
                    }
                }
                // imageRect places the whole scaled image centred in the content area and shifted
                // by the pan; with no pan the example's left edge is at (1080 - 2000) / 2 = -460.
                float offsetW = (panX + dragOffsetX) + ((this.mWidth - scaledW) / 2);
                float offsetH = (panY + dragOffsetY) + ((this.mHeight - scaledH) / 2);
                this.imageRect = new RectF(offsetW, offsetH, offsetW + scaledW, offsetH + scaledH);
                // srcRect is the part of the bitmap under viewRect: 1080 bitmap pixels wide at
                // imageScale 1.0, starting centred at 460 and moved back by the pan, so a pan of
                // +100 starts it at 360; it is then clamped to the bitmap.
                float srcVisibleW = clipW / this.imageScale;
                float srcVisibleH = clipH / this.imageScale;
                float srcLeft = (imgW - srcVisibleW) / 2.0f;
                if (maxPanX > 0.0f) {
                    srcLeft -= (panX + dragOffsetX) / this.imageScale;
                }
                if (srcLeft < 0.0f) {
                    srcLeft = 0.0f;
                }
                if (srcLeft + srcVisibleW > imgW) {
                    srcLeft = imgW - srcVisibleW;
                }
                float srcTop = (imgH - srcVisibleH) / 2.0f;
                if (maxPanY > 0.0f) {
                    srcTop -= (panY + dragOffsetY) / this.imageScale;
                }
                if (srcTop < 0.0f) {
                    srcTop = 0.0f;
                }
                if (srcTop + srcVisibleH > imgH) {
                    srcTop = imgH - srcVisibleH;
                }
                this.srcRect = new Rect((int) srcLeft, (int) srcTop, (int) (srcLeft + srcVisibleW), (int) (srcTop + srcVisibleH));
            }
            this.bitmapPaint.setFilterBitmap(true);
            // The checkerboard goes under the image so transparent pixels show it.
            drawCheckerboard(canvas, this.viewRect, dpToPx(20.0f));
            // The image editing modes draw their own layer and end the frame there; any exception
            // is logged and the rest of the frame skipped.
            if (this.editorProperties.mode == EditMode.EDIT_IMAGE || this.editorProperties.mode == EditMode.EDIT_INSERTED_IMAGE) {
                try {
                    drawEditLayer(canvas);
                    return;
                } catch (Exception e) {
                    Log.e("Erorrrrrr:toolsView", e.toString());
                    return;
                }
            }
            // A recycled bitmap is replaced for this frame by decoding the file at
            // EditorSession.imagePath; the decoded copy is not kept.
            Bitmap previewBmp = tmpBmp;
            if (previewBmp == null || previewBmp.isRecycled()) {
                previewBmp = BitmapFactory.decodeFile(EditorSession.imagePath);
            }
            canvas.drawBitmap(previewBmp, this.srcRect, this.viewRect, this.bitmapPaint);
            if (this.showGrid) {
                try {
                    drawGrid(canvas);
                } catch (Exception e) {
                    Log.e("Erorrrrrr:ToolsView", e.toString());
                }
            }
            // Items are drawn in object, inserted image and selection modes; a failure while
            // drawing them is logged so the image stays on screen.
            if (this.editorProperties.mode == EditMode.OBJECT || this.editorProperties.mode == EditMode.INSERTED_IMAGE || this.editorProperties.isSelection()) {
                try {
                    drawItems(canvas, imgW, imgH);
                } catch (Exception e) {
                    Log.e("Erorrrrrr:ToolsView", e.toString());
                }
            }
        }
    }

    /**
     * Clamps to 25 through 2000 percent: 3000 becomes 2000 and 10 becomes 25.
     */
    public void setScale(float newScale) {
        this.scale = Math.max(this.minScale, Math.min(this.maxScale, newScale));
    }

    public SurfaceHolder getSurfaceHolder() {
        return null;
    }

    public PathItem getPathBase() {
        return pathBase;
    }

    /**
     * tx and ty may be snapped to the grid; sx and sy are the raw screen point, used for handle
     * hit tests so handles can still be grabbed while snapping.
     */
    public boolean onEditTouch(MotionEvent event, int action, float tx, float ty, float sx, float sy) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                startX[0] = tx;
                this.lastX[0] = tx;
                touchX[0] = tx;
                downY[0] = ty;
                this.lastY[0] = ty;
                touchY[0] = ty;
                // Brushes start a new stroke with its first point in bitmap pixels.
                if (this.activeTool == Item.ToolType.Effectbrush || this.activeTool == Item.ToolType.Eraser || this.activeTool == Item.ToolType.Pencil) {
                    this.lineBase.startStroke();
                    this.lineBase.addStrokePoint(toImageCoords(tx, ty));
                } else if (this.activeTool == Item.ToolType.Line) {
                    // Hit order for a line: the arrow handle, then the first end, then the second;
                    // a miss starts a new line.
                    this.lineDragIndex = -2;
                    if (this.lineHandle != null && makeHandleRectAt(this.lineHandle).contains(sx, sy)) {
                        this.lineDragIndex = -1;
                    } else {
                        LineSegment line = this.lineBase.getLine();
                        if (line != null) {
                            if (makeHandleRect(line.x1, line.y1).contains(sx, sy)) {
                                this.lineDragIndex = 0;
                            } else if (makeHandleRect(line.x2, line.y2).contains(sx, sy)) {
                                this.lineDragIndex = 1;
                            }
                        }
                        if (this.lineDragIndex == -2) {
                            this.lineBase.newLine();
                        }
                    }
                } else if (this.activeTool == Item.ToolType.Polyline || this.activeTool == Item.ToolType.Polygon) {
                    // Polygon hit order: the delete icon, the move handle, then each vertex in
                    // order. Hitting the delete icon removes that vertex and returns at once, and
                    // the -3 index keeps the following moves from doing anything.
                    if (this.polyLastIndex >= 0 && this.cornerHandle != null && makeHandleRectAt(this.cornerHandle).contains(sx, sy)) {
                        this.lineBase.removePolyPoint(this.polyLastIndex);
                        this.polyLastIndex = -2;
                        this.polyDragIndex = -3;
                        this.cornerHandle = null;
                        invalidate();
                        return true;
                    } else if (this.polyHandle != null && makeHandleRectAt(this.polyHandle).contains(sx, sy)) {
                        this.polyDragIndex = -1;
                    } else {
                        this.polyDragIndex = -2;
                        PointList poly = this.lineBase.polyPoints;
                        if (poly != null && poly.count > 0) {
                            for (int i = 0; i < poly.count; i++) {
                                if (makeHandleRectAt(poly.points[i]).contains(sx, sy)) {
                                    this.polyDragIndex = i;
                                    break;
                                }
                            }
                        }
                    }
                    // A miss inserts the point into the segment findSegment reports, -1 meaning
                    // none, once there are two points; otherwise it is appended. The very first
                    // point is added twice so the second copy follows the finger as the moving
                    // last point.
                    if (this.polyDragIndex == -2) {
                        PointF imagePoint = toImageCoords(tx, ty);
                        if (this.lineBase.polyPoints.count > 1) {
                            int segment = this.lineBase.findSegment(imagePoint);
                            if (segment != -1) {
                                this.lineBase.insertPolyPoint(imagePoint, segment);
                                this.polyDragIndex = segment;
                            }
                        }
                        if (this.polyDragIndex == -2) {
                            this.lineBase.addPolyPoint(imagePoint);
                            if (this.lineBase.polyPoints.count == 1) {
                                this.lineBase.addPolyPoint(imagePoint);
                            }
                        }
                    }
                    // The dragged vertex, or the last point after an append, gets the delete icon
                    // on the next frame.
                    this.polyLastIndex = this.polyDragIndex >= 0 ? this.polyDragIndex : this.lineBase.polyPoints.count - 1;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting clears pointer 0's coordinates and both drag indices, so the next down
                // hit-tests afresh.
                startX[0] = 0.0f;
                this.lastX[0] = 0.0f;
                touchX[0] = 0.0f;
                downY[0] = 0.0f;
                this.lastY[0] = 0.0f;
                touchY[0] = 0.0f;
                this.polyDragIndex = -2;
                this.lineDragIndex = -2;
                if (this.actionUpListener != null) {
                    this.actionUpListener.onActionUp();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                this.lastX[0] = tx;
                touchX[0] = tx;
                this.lastY[0] = ty;
                touchY[0] = ty;
                if (this.activeTool == Item.ToolType.Effectbrush || this.activeTool == Item.ToolType.Eraser || this.activeTool == Item.ToolType.Pencil) {
                    this.lineBase.addStrokePoint(toImageCoords(tx, ty));
                } else if (this.activeTool == Item.ToolType.Line) {
                    if (this.lineDragIndex == -1) {
                        this.lineBase.moveLine((touchX[0] - startX[0]) / this.imageScale, (touchY[0] - downY[0]) / this.imageScale);
                        startX[0] = touchX[0];
                        downY[0] = touchY[0];
                    } else if (this.lineDragIndex == -2) {
                        // A new line stretches from the down point to the current point.
                        this.lineBase.setLine(toImageCoords(startX[0], downY[0]), toImageCoords(this.lastX[0], this.lastY[0]));
                    } else {
                        this.lineBase.moveLineEnd(toImageCoords(tx, ty), this.lineDragIndex);
                    }
                } else if (this.activeTool == Item.ToolType.Polyline || this.activeTool == Item.ToolType.Polygon) {
                    if (this.polyDragIndex == -1) {
                        // The whole polygon moves in the same incremental way as a line.
                        this.lineBase.movePolygon((touchX[0] - startX[0]) / this.imageScale, (touchY[0] - downY[0]) / this.imageScale);
                        startX[0] = touchX[0];
                        downY[0] = touchY[0];
                    } else if (this.polyDragIndex < 0) {
                        if (this.polyDragIndex != -3) {
                            this.lineBase.moveLastPoint(toImageCoords(tx, ty));
                        }
                    } else {
                        this.lineBase.movePolyPoint(toImageCoords(tx, ty), this.polyDragIndex);
                    }
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public boolean onToolTouch(MotionEvent event, int action, int pIdx, float tx, float ty, float sx, float sy) {
        EditMode editMode = this.editorProperties.mode;
        // Two paths: outside object and inserted image modes, or with a selection, the first block
        // handles panning, tail hits and zoom and also runs onPointerTouch; otherwise the second
        // block moves, resizes and rotates the shared item.
        if ((editMode != EditMode.OBJECT && editMode != EditMode.INSERTED_IMAGE) || this.editorProperties.isSelection()) {
            onPointerTouch(event, action, pIdx, tx, ty, sx, sy);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN: {
                    this.time = System.currentTimeMillis();
                    startX[pIdx] = tx;
                    touchX[pIdx] = tx;
                    downY[pIdx] = ty;
                    touchY[pIdx] = ty;
                    // The first finger picks the gesture in this order: a bubble tail handle, the
                    // corner handle, the rotate handle for selections, the item, the zoomed image,
                    // else nothing.
                    if (pIdx == 0) {
                        this.activeHandle = -1;
                        // Hit test of the speech bubble tail handles.
                        if (isObjectSelected()) {
                            BubbleItem bubble = (BubbleItem) pathBase;
                            if (bubble.hasTail()) {
                                if (makeHandleRectAt(bubble.tailPoint).contains(sx, sy)) {
                                    this.activeHandle = 0;
                                }
                            } else if (bubble.hasTwoTails()) {
                                if (makeHandleRectAt(bubble.tailStart).contains(sx, sy)) {
                                    this.activeHandle = 1;
                                } else if (makeHandleRectAt(bubble.tailEnd).contains(sx, sy)) {
                                    this.activeHandle = 2;
                                }
                            }
                        }
                        if (this.activeHandle < 0) {
                            if (this.deform_rect.contains(sx, sy)) {
                                this.touchState = TouchState.DEFORM;
                            } else if (this.editorProperties.isSelection() && this.rotate_rect.contains(sx, sy)) {
                                this.touchState = TouchState.ROTATE;
                            } else if (this.itemBounds.contains(sx, sy)) {
                                this.touchState = TouchState.MOVE;
                            } else if (this.zoomedIn && this.viewRect.contains((int) sx, (int) sy)) {
                                this.touchState = TouchState.MOVEIMAGE;
                            } else {
                                this.touchState = TouchState.POINTER_DOWN;
                            }
                            return true;
                        }
                        this.touchState = TouchState.MOVEBUBBLE;
                        return true;
                    }
                    // A second finger only starts a two-finger gesture when the first was moving
                    // the item; that drag is committed first and last_dist starts from the two
                    // down points.
                    if (pIdx == 1) {
                        if (this.touchState != TouchState.MOVE) {
                            return true;
                        }
                        origin_x += itemDragX;
                        origin_y += itemDragY;
                        itemDragY = 0.0f;
                        itemDragX = 0.0f;
                        this.touchState = TouchState.SCALE;
                        float dx = startX[1] - startX[0];
                        float dy = downY[1] - downY[0];
                        this.last_dist = (dx * dx) + (dy * dy);
                        return true;
                    }
                    this.touchState = TouchState.NONE;
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP: {
                    // Only the end of an image pan commits the offsets, resets the arrays and
                    // notifies the single-tap listener; any other release leaves touchState and
                    // offsets as they are.
                    if (this.touchState != TouchState.MOVEIMAGE) {
                        return true;
                    }
                    this.singleTapListener.onSingleTap();
                    origin_x += itemDragX;
                    origin_y += itemDragY;
                    itemDragY = 0.0f;
                    itemDragX = 0.0f;
                    panX += dragOffsetX;
                    panY += dragOffsetY;
                    dragOffsetY = 0.0f;
                    dragOffsetX = 0.0f;
                    startX[1] = 0.0f;
                    startX[0] = 0.0f;
                    downY[1] = 0.0f;
                    downY[0] = 0.0f;
                    touchX[1] = 0.0f;
                    touchX[0] = 0.0f;
                    touchY[1] = 0.0f;
                    touchY[0] = 0.0f;
                    this.activeHandle = -1;
                    this.touchState = TouchState.NONE;
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    touchX[pIdx] = tx;
                    touchY[pIdx] = ty;
                    if (this.touchState == TouchState.MOVEBUBBLE) {
                        Log.e("TOUCH_STATE.MOVEBUBBLE", "..............");
                    }
                    if (this.touchState == TouchState.MOVE) {
                        Log.e("TOUCH_STATE.MOVE", "..............");
                    }
                    // Each move steps the zoom by a fixed 6% in the direction the squared distance
                    // changed. When onPointerTouch is in zoom mode it has already stored this same
                    // distance in last_dist for this event, so this step does not fire a second
                    // time.
                    if (this.touchState == TouchState.SCALE) {
                        Log.e("TOUCH_STATE.SCALE", "..............");
                        float dx = touchX[1] - touchX[0];
                        float dy = touchY[1] - touchY[0];
                        float dist = (dx * dx) + (dy * dy);
                        if (dist != this.last_dist) {
                            zoomTo(dist >= this.last_dist ? 106 : 94);
                            this.last_dist = dist;
                            invalidate();
                        }
                    }
                    return true;
                }
                case MotionEvent.ACTION_CANCEL:
                    return super.onTouchEvent(event);
                case MotionEvent.ACTION_OUTSIDE:
                    return super.onTouchEvent(event);
                default:
                    return super.onTouchEvent(event);
            }
        }
        boolean stickerMode;
        // In the item modes stickerMode marks the file insert and sticker tools, and notSelection
        // every tool but selection.
        if (this.activeTool != Item.ToolType.FileInsert && this.activeTool != Item.ToolType.Sticker) {
            stickerMode = false;
        } else {
            stickerMode = true;
        }
        boolean notSelection = this.activeTool != Item.ToolType.Selection;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                this.time = System.currentTimeMillis();
                startX[pIdx] = tx;
                touchX[pIdx] = tx;
                downY[pIdx] = ty;
                touchY[pIdx] = ty;
                if (pIdx == 0) {
                    this.activeHandle = -1;
                    // Hit test of the speech bubble tail handles.
                    if (isObjectSelected()) {
                        BubbleItem bubble = (BubbleItem) pathBase;
                        if (bubble.hasTail()) {
                            if (makeHandleRectAt(bubble.tailPoint).contains(sx, sy)) {
                                this.activeHandle = 0;
                            }
                        } else if (bubble.hasTwoTails()) {
                            if (makeHandleRectAt(bubble.tailStart).contains(sx, sy)) {
                                this.activeHandle = 1;
                            } else if (makeHandleRectAt(bubble.tailEnd).contains(sx, sy)) {
                                this.activeHandle = 2;
                            }
                        }
                    }
                    // The first finger picks a tail handle, then the corner handle, then the
                    // rotate handle for items other than bubbles and selections. The speech bubble
                    // tool never starts MOVE or MOVEIMAGE with the first finger, but its NONE
                    // state still drags the bubble when the touch began near it.
                    if (this.activeHandle >= 0) {
                        this.touchState = TouchState.MOVEBUBBLE;
                    } else {
                        if (this.deform_rect.contains(sx, sy)) {
                            this.touchState = TouchState.DEFORM;
                        } else if (!isObjectSelected() && !this.editorProperties.isSelection() && this.rotate_rect.contains(sx, sy)) {
                            this.touchState = TouchState.ROTATE;
                        } else if (this.activeTool == Item.ToolType.SpeechBubble) {
                            this.touchState = TouchState.NONE;
                        } else if (this.itemBounds.contains(sx, sy)) {
                            this.touchState = TouchState.MOVE;
                        } else if (this.zoomedIn && this.viewRect.contains((int) sx, (int) sy)) {
                            this.touchState = TouchState.MOVEIMAGE;
                        } else {
                            this.touchState = TouchState.POINTER_DOWN;
                        }
                    }
                } else if (pIdx == 1) {
                    // When the first finger was moving the item its drag stays pending; in any
                    // other state the item drag is folded into origin. Either way the two fingers
                    // enter SCALE, measured from their down points.
                    TouchState state = this.touchState;
                    if (state == TouchState.MOVE && state != TouchState.ROTATE) {
                        if (state == TouchState.MOVEIMAGE) {
                            panX += dragOffsetX;
                            panY += dragOffsetY;
                            dragOffsetY = 0.0f;
                            dragOffsetX = 0.0f;
                        }
                    } else {
                        origin_x += itemDragX;
                        origin_y += itemDragY;
                        itemDragY = 0.0f;
                        itemDragX = 0.0f;
                    }
                    this.touchState = TouchState.SCALE;
                    float dx = startX[1] - startX[0];
                    float dy = downY[1] - downY[0];
                    this.last_dist = (dx * dx) + (dy * dy);
                } else {
                    this.touchState = this.activeTool == Item.ToolType.SpeechBubble ? TouchState.DEFORM : TouchState.NONE;
                }
                // inBounds is checked for pointer 0 against a copy of itemBounds grown 1.5 times,
                // so a 100 by 40 item accepts drags starting anywhere in the surrounding 150 by 60
                // area.
                this.inBounds = scaleRect(new RectF(this.itemBounds), 1.5f).contains(event.getX(), event.getY());
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                // A release counts as a tap unless the gesture was an image pan, and only if it
                // came within 150 ms of the down and lies inside viewRect more than 40 dp below
                // the top of the view, 80 px at density 2.0.
                TouchState state = this.touchState;
                boolean tap;
                if (state == TouchState.MOVEIMAGE && state != TouchState.POINTER_DOWN) {
                    tap = false;
                } else {
                    tap = true;
                }
                if (tap) {
                    tap = System.currentTimeMillis() - this.time < 150L;
                }
                if (tap) {
                    tap = ty > dpToPx(40.0f) && this.viewRect.contains((int) tx, (int) ty);
                }
                if (tap) {
                    if (this.singleTapListener != null) {
                        this.singleTapListener.onSingleTap();
                    }
                }
                // Every pointer up, including the second finger lifting, commits all offsets and
                // resets the gesture, so the remaining finger moves nothing until a new down.
                origin_x += itemDragX;
                origin_y += itemDragY;
                itemDragY = 0.0f;
                itemDragX = 0.0f;
                panX += dragOffsetX;
                panY += dragOffsetY;
                dragOffsetY = 0.0f;
                dragOffsetX = 0.0f;
                startX[1] = 0.0f;
                startX[0] = 0.0f;
                downY[1] = 0.0f;
                downY[0] = 0.0f;
                touchX[1] = 0.0f;
                touchX[0] = 0.0f;
                touchY[1] = 0.0f;
                touchY[0] = 0.0f;
                this.activeHandle = -1;
                this.touchState = TouchState.NONE;
                this.inBounds = false;
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                touchX[pIdx] = tx;
                touchY[pIdx] = ty;
                try {
                    // Two fingers, a bubble tail and a bubble's corner handle are handled here; a
                    // sticker's corner handle by the last branch, a text's drags it.
                    if ((this.touchState == TouchState.SCALE || this.touchState == TouchState.MOVEBUBBLE || this.touchState == TouchState.DEFORM && this.activeTool == Item.ToolType.SpeechBubble) && pIdx == 0) {
                        // The finger's offset from the item centre is doubled into a full span and
                        // split along the item's axes; each factor is that span over the drawn
                        // size. For a 200 by 100 item at angle 0 and a finger at (+150, +75), the
                        // span is about 335, the split gives 300 and 150, and both factors are
                        // 1.5.
                        float cx = touchX[0] - this.itemBounds.centerX();
                        float cy = touchY[0] - this.itemBounds.centerY();
                        double handleDist = Math.sqrt((cx * cx) + (cy * cy)) * 2.0d;
                        // This part runs only while the shared stickerItem is non-null.
                        if (stickerItem != null) {
                            int angle = stickerMode ? stickerItem.getAngle() : notSelection ? 0 : pathBase.getAngle();
                            double angleRad = (angle * Math.PI) / 180.0d - Math.atan2(cy, cx);
                            double cosVal = Math.abs(Math.cos(angleRad) * handleDist);
                            double sinVal = Math.abs(Math.sin(angleRad) * handleDist);
                            if (stickerMode) {
                                // The angle comes from the line through the two fingers; atan
                                // covers -90 to 90 degrees and negatives wrap up, so a slope of 1
                                // gives 45 and a slope of -1 gives 315.
                                float px = event.getX(0) - event.getX(1);
                                int degrees = (int) ((Math.atan((event.getY(0) - event.getY(1)) / px) * 180.0d) / Math.PI);
                                if (degrees < 0) {
                                    degrees += 360;
                                } else if (degrees > 360) {
                                    degrees -= 360;
                                }
                                stickerItem.setAngle(degrees);
                                if (ColorMainActivity.fineScaleEnabled) {
                                    // With fine scaling on, the factor is raised to the power 0.2,
                                    // so the same drag changes the size five times more slowly: a
                                    // factor of 2 grows it by about 15%.
                                    stickerItem.setScale(Math.pow(cosVal / this.itemBounds.width(), 0.2d), Math.pow(sinVal / this.itemBounds.height(), 0.2d));
                                    invalidate();
                                } else {
                                    stickerItem.setScale(cosVal / this.itemBounds.width(), sinVal / this.itemBounds.height());
                                }
                                invalidate();
                                invalidate();
                            } else if (notSelection) {
                                if (this.selectionItem == null) {
                                    float px = event.getX(0) - event.getX(1);
                                    int degrees = (int) ((Math.atan((event.getY(0) - event.getY(1)) / px) * 180.0d) / Math.PI);
                                    if (degrees < 0) {
                                        degrees += 360;
                                    } else if (degrees > 360) {
                                        degrees -= 360;
                                    }
                                    stickerItem.setAngle(degrees);
                                    if (ColorMainActivity.fineScaleEnabled) {
                                        // The fine scale damping here is the power 0.4, against
                                        // 0.2 for stickers.
                                        stickerItem.setScale(Math.pow(cosVal / this.itemBounds.width(), 0.4d), Math.pow(sinVal / this.itemBounds.height(), 0.4d));
                                    } else {
                                        stickerItem.setScale(cosVal / this.itemBounds.width(), sinVal / this.itemBounds.height());
                                    }
                                    invalidate();
                                } else {
                                    // With a selection item present only its scale changes, by the
                                    // same axis factors; its angle is left alone.
                                    this.selectionItem.setScale(cosVal / this.itemBounds.width(), sinVal / this.itemBounds.height());
                                }
                            } else {
                                // The selection tool scales pathBase by the same factors.
                                pathBase.setScale(cosVal / this.itemBounds.width(), sinVal / this.itemBounds.height());
                            }
                        }
                        invalidate();
                        if (pathBase != null) {
                            if (this.activeTool != Item.ToolType.SpeechBubble) {
                                // For other tools the two-finger angle and the axis factors are
                                // applied to pathBase only when text or clipart rotation is
                                // enabled.
                                if (ColorMainActivity.textRotateEnabled || ColorMainActivity.clipartRotateEnabled) {
                                    float px = event.getX(0) - event.getX(1);
                                    int degrees = (int) ((Math.atan((event.getY(0) - event.getY(1)) / px) * 180.0d) / Math.PI);
                                    if (degrees < 0) {
                                        degrees += 360;
                                    } else if (degrees > 360) {
                                        degrees -= 360;
                                    }
                                    int itemAngle = notSelection ? 0 : pathBase.getAngle();
                                    double angleRad = (itemAngle * Math.PI) / 180.0d - Math.atan2(cy, cx);
                                    double cosVal = Math.abs(Math.cos(angleRad) * handleDist);
                                    double sinVal = Math.abs(Math.sin(angleRad) * handleDist);
                                    if (this.activeTool == Item.ToolType.Text) {
                                        // Text resizes only when the gesture started near it: the
                                        // size is multiplied by the width factor and truncated, so
                                        // 40 with a factor of 1.5 becomes 60.
                                        if (this.inBounds) {
                                            pathBase.setTextSize((int) (pathBase.getTextSize() * cosVal / this.itemBounds.width()));
                                            pathBase.setAngle(degrees);
                                            invalidate();
                                        }
                                    } else {
                                        pathBase.setAngle(degrees);
                                        pathBase.setScale(cosVal / this.itemBounds.width(), sinVal / this.itemBounds.height());
                                    }
                                }
                            } else {
                                Log.e("this.touchState =", "" + this.touchState);
                                // For the speech bubble tool a tail drag passes the finger's
                                // bitmap position and the grabbed handle index to moveHandle,
                                // while DEFORM and SCALE set the bubble's scale from the axis
                                // split along its own angle.
                                if (this.touchState != TouchState.DEFORM && this.touchState != TouchState.SCALE) {
                                    if (this.touchState == TouchState.MOVEBUBBLE) {
                                        Log.e("SpeechBubble: Move", "............................");
                                        ((BubbleItem) pathBase).moveHandle(toImageCoords(tx, ty), this.activeHandle);
                                    }
                                } else {
                                    Log.e("SpeechBubble Resize:", "............................");
                                    int itemAngle = pathBase.getAngle();
                                    double angleRad = (itemAngle * Math.PI) / 180.0d - Math.atan2(cy, cx);
                                    double cosVal = Math.abs(Math.cos(angleRad) * handleDist);
                                    double sinVal = Math.abs(Math.sin(angleRad) * handleDist);
                                    pathBase.setScale(cosVal / this.itemBounds.width(), sinVal / this.itemBounds.height());
                                }
                            }
                            invalidate();
                        }
                    } else if ((this.touchState == TouchState.MOVE || this.touchState == TouchState.NONE || this.touchState == TouchState.POINTER_DOWN || this.touchState == TouchState.DEFORM && !stickerMode) && pIdx == 0) {
                        if (!this.inBounds) {
                            return true;
                        }
                        // The drag is measured from the down point, not per event, and drawItems
                        // adds it to the committed offset.
                        itemDragX = touchX[0] - startX[0];
                        itemDragY = touchY[0] - downY[0];
                    } else if (this.touchState == TouchState.MOVEIMAGE && pIdx == 0) {
                        // The pan is likewise measured from the down point; onDraw trims it to the
                        // image edges.
                        dragOffsetX = touchX[0] - startX[0];
                        dragOffsetY = touchY[0] - downY[0];
                    } else if (this.touchState == TouchState.ROTATE || pIdx != 0) {
                        if (this.touchState == TouchState.ROTATE && pIdx == 0) {
                            // The finger's angle around the item centre plus 90 degrees, so
                            // straight above the centre is 0, right 90, below 180 and left 270.
                            int degrees = (int) ((Math.atan2(touchY[0] - this.itemBounds.centerY(), touchX[0] - this.itemBounds.centerX()) * 180.0d) / Math.PI + 90.0d);
                            if (degrees < 0) {
                                degrees += 360;
                            } else if (degrees > 360) {
                                degrees -= 360;
                            }
                            // Snap to the nearest right angle within five degrees.
                            if (degrees <= 355 && degrees >= 5) {
                                if (degrees > 85 && degrees < 95) {
                                    degrees = 90;
                                } else if (degrees > 175 && degrees < 185) {
                                    degrees = 180;
                                } else if (degrees > 265 && degrees < 275) {
                                    degrees = 270;
                                }
                            } else {
                                // Angles within 5 degrees of 0 or 360 become 0.
                                degrees = 0;
                            }
                            // Rotation applies to stickers and, for the selection tool, to
                            // pathBase; other tools keep their angle.
                            if (stickerMode) {
                                stickerItem.setAngle(degrees);
                            } else if (!notSelection) {
                                pathBase.setAngle(degrees);
                            }
                        } else {
                            // Outside ROTATE this branch only acts in SCALE, stepping the zoom 6%
                            // toward the change in the two points' squared distance.
                            if (this.touchState != TouchState.SCALE) {
                                return true;
                            }
                            float dx = touchX[1] - touchX[0];
                            float dy = touchY[1] - touchY[0];
                            float dist = (dx * dx) + (dy * dy);
                            if (dist == this.last_dist) {
                                return true;
                            }
                            zoomTo(dist >= this.last_dist ? 106 : 94);
                            this.last_dist = dist;
                        }
                    } else {
                        // The axis split sets the sticker's scale: at angle 90 with a 200 by 100
                        // item and a finger at (+50, +100), the span is about 224 and the split
                        // gives 200 and 100, so both factors are 1.0.
                        float cx = touchX[0] - this.itemBounds.centerX();
                        float cy = touchY[0] - this.itemBounds.centerY();
                        double handleDist = Math.sqrt((cx * cx) + (cy * cy)) * 2.0d;
                        int angle = stickerMode ? stickerItem.getAngle() : notSelection ? 0 : pathBase.getAngle();
                        double angleRad = (angle * Math.PI) / 180.0d - Math.atan2(cy, cx);
                        double cosVal = Math.abs(Math.cos(angleRad) * handleDist);
                        double sinVal = Math.abs(Math.sin(angleRad) * handleDist);
                        if (stickerMode || notSelection) {
                            stickerItem.setScale(cosVal / this.itemBounds.width(), sinVal / this.itemBounds.height());
                        }
                    }
                    invalidate();
                    return true;
                } catch (Exception e) {
                    Log.e("Error.....", e.toString());
                    return true;
                }
            }
            // Cancel and other actions go to the default handler and leave touchState and the
            // offsets untouched.
            case MotionEvent.ACTION_CANCEL:
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_OUTSIDE:
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Tracks pinch zoom: mode 0 is none, 1 a one-finger drag, 2 zoom. The masked action is the
     * same value as getActionMasked.
     */
    public boolean onPointerTouch(MotionEvent event, int action, int pIdx, float tx, float ty, float sx, float sy) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.origin.set(event.getX(), event.getY());
                Log.d(zoomTag, "mode=DRAG");
                this.mode = 1;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                Log.d(zoomTag, "mode=NONE");
                this.mode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.mode == 1) {
                    Log.e("DRAG", "..............");
                    return true;
                }
                if (this.mode == 2) {
                    Log.e("ZOOM", "..............");
                    // Zoom mode writes the pointer's position into the shared arrays itself, so
                    // onToolTouch computes the same distance right after.
                    touchX[pIdx] = tx;
                    touchY[pIdx] = ty;
                    try {
                        float dx = touchX[1] - touchX[0];
                        float dy = touchY[1] - touchY[0];
                        float dist = (dx * dx) + (dy * dy);
                        if (dist != this.last_dist) {
                            // Uses the same fixed 6% step as onToolTouch: a shrinking distance
                            // steps the scale down.
                            zoomTo(dist <= this.last_dist ? 94 : 106);
                            this.last_dist = dist;
                            invalidate();
                        }
                    } catch (Exception e) {
                        Log.e("Error.....", e.toString());
                    }
                    return true;
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger enters zoom mode only when the fingers start more than 10 px
                // apart; their midpoint is recorded in mid.
                this.oldDist = spacing(event);
                computeDelta(event);
                Log.d(zoomTag, "oldDist=" + this.oldDist);
                if (this.oldDist > 10.0f) {
                    setMidpoint(this.mid, event);
                    this.mode = 2;
                    Log.d(zoomTag, "mode=ZOOM");
                }
                System.out.println("current time :" + System.currentTimeMillis());
                return true;
            default:
                return true;
        }
        return true;
    }

    public Bitmap getEffectImg() {
        return this.effectImg;
    }

    public LineItem getLineBase() {
        return this.lineBase;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For ACTION_MOVE getActionIndex reports 0, so during moves only entry 0 of the touch
        // arrays is refreshed and entry 1 keeps the second finger's down position. Action indices
        // above 1 go to the default handler.
        int action = event.getActionMasked();
        int pIdx = event.getActionIndex();
        if (pIdx > 1) {
            return super.onTouchEvent(event);
        }
        float x = event.getX(pIdx);
        float y = event.getY(pIdx);
        // In picker mode a touch samples the bitmap pixel under it into
        // editorProperties.pickedColor, which is 0 outside the image, and reports it as a single
        // tap. No tool sees the event.
        if (this.editorProperties.pickerMode != -1) {
            this.editorProperties.pickedColor = 0;
            if (this.bitmap != null) {
                // The sample uses the raw touch point, never the snapped one: with viewRect.top
                // 200 and imageScale 2, y = 260 reads bitmap row 30 at zoom 100.
                PointF imagePoint = toImageCoords(x, y);
                int pixelX = (int) imagePoint.x;
                int pixelY = (int) imagePoint.y;
                if (pixelX >= 0 && pixelY >= 0 && pixelX < this.bitmap.getWidth() && pixelY < this.bitmap.getHeight()) {
                    this.editorProperties.pickedColor = this.bitmap.getPixel(pixelX, pixelY);
                }
            }
            if (this.singleTapListener != null) {
                this.singleTapListener.onSingleTap();
            }
        } else {
            PointF point = new PointF(x, y);
            // Snapping replaces only the tool coordinates; the raw x and y still go along for
            // handle hit tests.
            if (this.showGrid && this.snapToGrid) {
                point = nearestGridPoint(x, y);
            }
            if (this.editorProperties.mode == EditMode.COLLAGE) {
                return super.onTouchEvent(event);
            }
            if (this.editorProperties.mode != EditMode.EDIT_IMAGE && this.editorProperties.mode != EditMode.EDIT_INSERTED_IMAGE) {
                return onToolTouch(event, action, pIdx, point.x, point.y, x, y);
            }
            // The image editing modes follow only the first finger; down and up of a second finger
            // go to the default handler.
            if (pIdx == 0) {
                return onEditTouch(event, action, point.x, point.y, x, y);
            }
            return super.onTouchEvent(event);
        }
        // After a picker sample the event also goes to the default handler.
        return super.onTouchEvent(event);
    }
}
