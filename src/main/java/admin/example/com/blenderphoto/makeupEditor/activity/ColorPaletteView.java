/*
 * Paints a palette as equal vertical strips across the view and turns a finger lift into a cell
 * index for the listener. setColors keeps the given array itself, so setColorAt writes into the
 * caller's array.
 */
package admin.example.com.blenderphoto.makeupEditor.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of equal colour cells, one per colour of a palette. A tap on a cell reports its index.
 */
public class ColorPaletteView extends View {
    /** Told the index of the cell that was tapped. */
    public interface ColorChangedListener {
        void onColorChanged(int index);
    }

    private int[] colors = new int[0];
    private ColorChangedListener listener;
    private final Paint paint = new Paint();

    public ColorPaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int[] getColors() {
        return colors;
    }

    public int getColorAt(int index) {
        return colors[index];
    }

    public void setColorAt(int index, int color) {
        colors[index] = color;
    }

    public void setOnColorChangedEventListener(ColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Math.max keeps an empty palette from dividing by zero; nothing is drawn then.
        float cell = (float) getWidth() / Math.max(1, colors.length);
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i * cell, 0, (i + 1) * cell, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            // The cell is x times count over width: 5 colours on a 300-pixel view and a lift at x
            // 250 give 1250 / 300 = 4; min clamps a lift at the right edge, x 300, to 4.
            listener.onColorChanged(Math.min(colors.length - 1, (int) (event.getX() * colors.length / getWidth())));
        }
        // Returning true keeps the gesture with this view, so it receives the ACTION_UP.
        return true;
    }
}
