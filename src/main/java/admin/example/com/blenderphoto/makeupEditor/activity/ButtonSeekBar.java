/*
 * Passes the context and attributes straight through to AppCompatSeekBar, the constructor layout
 * inflation uses, and adds no behaviour of its own.
 */
package admin.example.com.blenderphoto.makeupEditor.activity;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The seek bar of an int row in the parameters dialog; a plain SeekBar that layouts can name.
 */
public class ButtonSeekBar extends AppCompatSeekBar {
    public ButtonSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
