/*
 * Shares its selection through BlendActivity's static fields, so the last layer touched is the one
 * the seek bars change. ACTION_DOWN selects the layer and enables opacity, and ACTION_MOVE moves
 * it by the finger's travel since the previous event. One listener instance keeps one last
 * position, which each down resets.
 */
package admin.example.com.blenderphoto.common.util;

import admin.example.com.blenderphoto.backgroundblend.activity.BlendActivity;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Drags a photo layer of the background blend. A touch also makes the layer the one the seek bars
 * act on: its visible image becomes overlayImage and its unblended bitmap sourceBitmap.
 */
public class OverlayTouchListener implements View.OnTouchListener {
    private float lastX;
    private float lastY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewGroup layer = (ViewGroup) view;
                // Child 0 holds the resized photo, child 1 its edge-blended copy.
                BlendActivity.sourceBitmap = ((BitmapDrawable) ((ImageView) layer.getChildAt(0)).getDrawable()).getBitmap();
                BlendActivity.overlayImage = (ImageView) layer.getChildAt(1);
                BlendActivity.opacitySeekBar.setEnabled(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used, because event coordinates relative to the view
                // change as the view itself moves.
                view.setX(view.getX() + event.getRawX() - lastX);
                view.setY(view.getY() + event.getRawY() - lastY);
                break;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Returning true on down is what makes the move events arrive.
        return true;
    }
}
