/*
 * A custom view that paints a filled circle in the button colour with a grey ring, centred and as
 * large as the smaller side allows; setting the colour redraws it.
 */
package admin.example.com.blenderphoto.makeupEditor.circlebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round button filled with its colour, outlined in grey so that light colours stay visible.
 */
public class CircularButton extends View {
    private int buttonColor;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        outline.setStyle(Paint.Style.STROKE);
        // The ring is 2 dp, converted to pixels with the display density: 4 px at density 2.
        outline.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        outline.setColor(Color.GRAY);
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(int color) {
        buttonColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the radius, so taking the full stroke width off keeps the ring
        // inside the view: a 48×40 view at density 2 gets radius 20 - 4 = 16.
        float radius = Math.min(getWidth(), getHeight()) / 2f - outline.getStrokeWidth();
        fill.setColor(buttonColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, fill);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, outline);
    }
}
