/*
 * Builds a colour from three seek bars with a live preview and returns it, or a pipette request,
 * to the caller as a result. The bars start at the channels of the COLOR extra, black when it is
 * absent. Every bar change repaints the preview from all three bars, and each of the three buttons
 * ends the screen with its own result.
 */
package admin.example.com.blenderphoto.makeupEditor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import app.com.lovephotoblender.R;

/**
 * Picks an opaque colour with red, green and blue bars, starting from the int extra COLOR. OK
 * returns COLOR with PIPETTE "NO"; the pipette button (hidden when HIDE_PIPETTE is true) returns
 * PIPETTE "YES" only, asking the caller to take the colour from the photo; cancel returns
 * RESULT_CANCELED.
 */
public class ColorPickerActivity extends AppCompatActivity {
    private final SeekBar[] channels = new SeekBar[3];
    private View preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_picker);
        preview = findViewById(R.id.colorpreview);
        int color = getIntent().getIntExtra("COLOR", Color.BLACK);
        // The given colour's alpha is dropped; pickedColor always returns an opaque colour.
        int[] values = {Color.red(color), Color.green(color), Color.blue(color)};
        int[] ids = {R.id.seekbarred, R.id.seekbargreen, R.id.seekbarblue};
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                preview.setBackgroundColor(pickedColor());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        // Progress is set before the listener is attached, so setup fires no change; the preview
        // is painted once explicitly after the loop.
        for (int i = 0; i < 3; i++) {
            channels[i] = findViewById(ids[i]);
            channels[i].setProgress(values[i]);
            channels[i].setOnSeekBarChangeListener(listener);
        }
        preview.setBackgroundColor(pickedColor());

        View pipette = findViewById(R.id.pickerpipette);
        // Only hidden; its click listener is still attached below.
        if (getIntent().getBooleanExtra("HIDE_PIPETTE", false)) pipette.setVisibility(View.GONE);
        pipette.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pipette result carries no COLOR extra, only PIPETTE set to YES.
                finishOk(new Intent().putExtra("PIPETTE", "YES"));
            }
        });
        findViewById(R.id.pickerok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishOk(new Intent().putExtra("COLOR", pickedColor()).putExtra("PIPETTE", "NO"));
            }
        });
        findViewById(R.id.pickercancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /** The colour the bars make. */
    private int pickedColor() {
        return Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
    }

    private void finishOk(Intent data) {
        setResult(RESULT_OK, data);
        finish();
    }
}
