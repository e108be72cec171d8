/*
 * Robolectric tests for ParametersActivity, the dialog that edits one effect's parameters, and for
 * ColorPickerActivity. A dialog opens with EFFECT_TYPE and a PARAMETERS string, by default the
 * variant 0 string. It finishes with RESULT_OK and a new PARAMETERS string, which returned loads
 * into an EditItem. Instead it may finish with the keyword PIPETTE or WARHOL_COLORS, or with
 * RESULT_CANCELED. The dialog also acts on static state in ColorMainActivity and ActivityUtil,
 * which setUp resets before each test.
 */
package admin.example.com.blenderphoto.makeupEditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import admin.example.com.blenderphoto.effects.filters.EditItem;
import admin.example.com.blenderphoto.effects.filters.EditItem.EffectType;
import admin.example.com.blenderphoto.makeupEditor.activity.ActivityUtil;
import admin.example.com.blenderphoto.makeupEditor.activity.ButtonSeekBar;
import admin.example.com.blenderphoto.makeupEditor.activity.ColorMainActivity;
import admin.example.com.blenderphoto.makeupEditor.activity.ColorPaletteView;
import admin.example.com.blenderphoto.makeupEditor.activity.ColorPickerActivity;
import admin.example.com.blenderphoto.makeupEditor.activity.ParametersActivity;
import admin.example.com.blenderphoto.makeupEditor.circlebutton.CircularButton;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import app.com.lovephotoblender.R;

/** The effect-parameters dialog and the colour picker, opened as the colour-blend screen opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ParametersDialogTest {
    @Before
    public void setUp() {
        // The panels are static and start GONE, so a later VISIBLE shows that the dialog itself
        // made them visible.
        ColorMainActivity.primaryPanel = new LinearLayout(RuntimeEnvironment.getApplication());
        ColorMainActivity.secondaryPanel = new LinearLayout(RuntimeEnvironment.getApplication());
        ColorMainActivity.primaryPanel.setVisibility(View.GONE);
        ColorMainActivity.secondaryPanel.setVisibility(View.GONE);
        // Cleared so that a RoundCorner dialog stays open unless a test sets the flag.
        ActivityUtil.roundCornerPending = false;
    }

    private static ParametersActivity open(EffectType type, String parameters) {
        // With no string given, the dialog gets the values of variant 0.
        if (parameters == null) parameters = EditItem.create(RuntimeEnvironment.getApplication(), type, 0, null).toParameterString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParametersActivity.class)
                .putExtra("EFFECT_TYPE", type).putExtra("PARAMETERS", parameters);
        return Robolectric.buildActivity(ParametersActivity.class, intent).setup().get();
    }

    private static ColorPickerActivity picker(Intent intent) {
        return Robolectric.buildActivity(ColorPickerActivity.class, intent).setup().get();
    }

    /** The effect that the finished dialog's PARAMETERS load into. */
    private static EditItem returned(Activity dialog, EffectType type) {
        // Succeeds only for a dialog that finished with RESULT_OK, and then rebuilds the effect
        // from its returned string.
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertTrue(dialog.isFinishing());
        return EditItem.create(dialog, type, 0, shadowOf(dialog).getResultIntent().getStringExtra("PARAMETERS"));
    }

    /** Clicks the visible button that shows text, through its android:onClick. */
    private static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // The first view whose text matches is clicked. If none matches, get(0) throws.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0).performClick());
    }

    private static void assertShown(Activity activity, boolean shown, int... ids) {
        for (int id : ids) {
            String name = activity.getResources().getResourceEntryName(id);
            // The resource entry name labels a failure with the row that is wrong.
            assertEquals(name, shown, activity.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }

    private static void assertPipette(Activity dialog, int colorIndex, boolean palette) {
        Intent data = shadowOf(dialog).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertEquals("PIPETTE", data.getStringExtra("PARAMETERS"));
        // The defaults, -9 and the opposite of palette, make a missing extra fail.
        assertEquals(colorIndex, data.getIntExtra("COLOR_INDEX", -9));
        assertEquals(palette, data.getBooleanExtra("IS_PALETTE", !palette));
    }

    @Test
    public void rowsShowTheUsedSlotsOkReturnsTheChangedValuesAndCancelNothing() {
        ParametersActivity dialog = open(EffectType.SpeechBubble, null);
        // SpeechBubble uses one int, two colours, one list, one text and the path list. The other
        // rows stay hidden.
        assertShown(dialog, true, R.id.linearlayoutintpar1, R.id.linearlayoutcolorpar1, R.id.linearlayoutcolorpar2,
                R.id.linearlayoutlistpar1, R.id.linearlayoutstringpar1, R.id.linearlayoutpathlist1);
        assertShown(dialog, false, R.id.linearlayoutintpar2, R.id.linearlayoutintpar5, R.id.linearlayoutcolorpar3,
                R.id.linearlayoutcolorpar5, R.id.linearlayoutboolpar1, R.id.linearlayoutlistpar2, R.id.colorpalette1,
                R.id.buttonfiltertip, R.id.buttoncolors);
        // The bar runs from the minimum 20 to 100.
        ButtonSeekBar bar = dialog.findViewById(R.id.seekbar1);
        TextView label = dialog.findViewById(R.id.textviewint1);
        assertEquals(80, bar.getMax());
        // Progress 40 plus the minimum 20 gives 60, and the label shows the value.
        assertEquals(40, bar.getProgress());
        assertEquals("Size: 60%", label.getText().toString());
        Spinner list = dialog.findViewById(R.id.spinner1);
        assertEquals(2, list.getCount());
        assertEquals("Oval", list.getSelectedItem());
        EditText text = dialog.findViewById(R.id.edittextstring1);
        assertEquals("Hello!", text.getText().toString());
        CircularButton textColor = dialog.findViewById(R.id.buttoncolor2);
        assertEquals(Color.BLACK, textColor.getButtonColor());

        bar.setProgress(70);
        // Progress 70 gives 90 in both the label and the returned value.
        assertEquals("Size: 90%", label.getText().toString());
        textColor.setButtonColor(Color.RED);
        text.setText("Hi, you");
        click(dialog, "OK");
        // Unused slots (-1) write nothing back, so the first int and colour keep the rows' values.
        EditItem effect = returned(dialog, EffectType.SpeechBubble);
        assertEquals(90, effect.intParams[0].getValue());
        assertEquals(Color.WHITE, effect.colorParams[0].getColor());
        assertEquals(Color.RED, effect.colorParams[1].getColor());
        assertEquals("Hi, you", effect.textParams[0].getText());
        // OK shows both colour-blend panels.
        assertEquals(View.VISIBLE, ColorMainActivity.primaryPanel.getVisibility());
        assertEquals(View.VISIBLE, ColorMainActivity.secondaryPanel.getVisibility());

        dialog = open(EffectType.SpeechBubble, null);
        ((SeekBar) dialog.findViewById(R.id.seekbar1)).setProgress(0);
        click(dialog, "Cancel");
        // Cancel returns no intent, even after the bar was changed.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
        assertNull(shadowOf(dialog).getResultIntent());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void holgaShiftIsShownUnsignedAndStoredNegatedAndTheTipShows() {
        ParametersActivity dialog = open(EffectType.Holga1Left, null);
        // Holga1Left shows two ints, the black-and-white check box and the Tip button.
        assertShown(dialog, true, R.id.linearlayoutintpar2, R.id.linearlayoutboolpar1, R.id.buttonfiltertip);
        assertShown(dialog, false, R.id.linearlayoutintpar3, R.id.linearlayoutboolpar2, R.id.linearlayoutcolorpar1,
                R.id.linearlayoutlistpar1, R.id.linearlayoutstringpar1, R.id.linearlayoutpathlist1, R.id.buttoncolors);
        // Shift -50 in -100..0 shows as 50 on a bar running 0..100.
        ButtonSeekBar shift = dialog.findViewById(R.id.seekbar1);
        assertEquals("Shift: 50%", ((TextView) dialog.findViewById(R.id.textviewint1)).getText().toString());
        assertEquals(100, shift.getMax());
        assertEquals(50, shift.getProgress());
        CheckBox blackAndWhite = dialog.findViewById(R.id.checkboxbool1);
        assertEquals("Black and white", blackAndWhite.getText().toString());

        // Tip opens an AlertDialog with the effect's title and description.
        click(dialog, "Tip");
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tip.isShowing());
        assertEquals("Holga 1", shadowOf(tip).getTitle().toString());
        assertEquals("A toy-camera look: dark corners around a bright spot.", shadowOf(tip).getMessage().toString());

        shift.setProgress(30);
        blackAndWhite.setChecked(true);
        click(dialog, "OK");
        EditItem effect = returned(dialog, EffectType.Holga1Left);
        // Progress 30 on the unsigned bar is stored as -30. The vignette stays at 70.
        assertEquals(-30, effect.intParams[0].getValue());
        assertEquals(70, effect.intParams[1].getValue());
        assertTrue(effect.boolParams[0].checked);

        // Reset puts the bars back as they were loaded, so OK returns the defaults.
        dialog = open(EffectType.Holga1Left, null);
        click(dialog, "Reset");
        click(dialog, "OK");
        effect = returned(dialog, EffectType.Holga1Left);
        assertEquals(-50, effect.intParams[0].getValue());
        assertEquals(70, effect.intParams[1].getValue());
    }

    @Test
    public void randomAndResetRefreshTheRows() {
        ParametersActivity dialog = open(EffectType.SpeechBubble, null);
        CircularButton bubble = dialog.findViewById(R.id.buttoncolor1);
        CircularButton textColor = dialog.findViewById(R.id.buttoncolor2);
        ButtonSeekBar bar = dialog.findViewById(R.id.seekbar1);
        EditText text = dialog.findViewById(R.id.edittextstring1);
        text.setText("Changed");

        click(dialog, "Random");
        assertNotEquals(Color.WHITE, bubble.getButtonColor());
        click(dialog, "Reset");
        // Reset also undoes edits made by hand before Random: both colours, the bar at 40, and the
        // text back to "Hello!".
        assertEquals(Color.WHITE, bubble.getButtonColor());
        assertEquals(Color.BLACK, textColor.getButtonColor());
        assertEquals(40, bar.getProgress());
        assertEquals("Hello!", text.getText().toString());

        click(dialog, "Random");
        int color = bubble.getButtonColor();
        // The bar starts at the minimum 20, so the stored size is 20 plus the progress.
        int size = 20 + bar.getProgress();
        click(dialog, "OK");
        EditItem effect = returned(dialog, EffectType.SpeechBubble);
        assertEquals(color, effect.colorParams[0].getColor());
        assertEquals(size, effect.intParams[0].getValue());
    }

    @Test
    public void colorsComeFromThePickerAndPipettesReportTheirColorIndex() {
        ParametersActivity dialog = open(EffectType.SpeechBubble, null);
        dialog.findViewById(R.id.buttoncolor1).performClick();
        IntentForResult request = shadowOf(dialog).getNextStartedActivityForResult();
        // A colour button opens the picker for a result with request code 1.
        assertEquals(1, request.requestCode);
        ColorPickerActivity picker = picker(request.intent);
        // The bars start at COLOR (white).
        assertEquals(255, ((SeekBar) picker.findViewById(R.id.seekbarred)).getProgress());
        ((SeekBar) picker.findViewById(R.id.seekbarred)).setProgress(10);
        ((SeekBar) picker.findViewById(R.id.seekbargreen)).setProgress(20);
        ((SeekBar) picker.findViewById(R.id.seekbarblue)).setProgress(30);
        picker.findViewById(R.id.pickerok).performClick();
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Color.rgb(10, 20, 30), picked.getIntExtra("COLOR", 0));
        // Without the pipette, the picker returns the bar colour and PIPETTE "NO".
        assertEquals("NO", picked.getStringExtra("PIPETTE"));
        // Hands the picker's result back to the dialog, which repaints the first colour button.
        shadowOf(dialog).receiveResult(request.intent, Activity.RESULT_OK, picked);
        assertEquals(Color.rgb(10, 20, 30), ((CircularButton) dialog.findViewById(R.id.buttoncolor1)).getButtonColor());

        // The picker's pipette asks the colour-blend screen to sample the photo for this colour.
        dialog.findViewById(R.id.textviewcolor2).performClick();
        request = shadowOf(dialog).getNextStartedActivityForResult();
        picker = picker(request.intent);
        picker.findViewById(R.id.pickerpipette).performClick();
        assertEquals("YES", shadowOf(picker).getResultIntent().getStringExtra("PIPETTE"));
        shadowOf(dialog).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The dialog then finishes with PIPETTE, colour index 1 and no palette flag.
        assertPipette(dialog, 1, false);

        dialog = open(EffectType.SpeechBubble, null);
        dialog.findViewById(R.id.buttonpipette2).performClick();
        // The pipette button next to colour 2 gives the same result without going through the
        // picker.
        assertPipette(dialog, 1, false);

        picker = picker(new Intent(dialog, ColorPickerActivity.class).putExtra("COLOR", Color.BLUE).putExtra("HIDE_PIPETTE", true));
        // HIDE_PIPETTE hides the picker's pipette button.
        assertShown(picker, false, R.id.pickerpipette);
        picker.findViewById(R.id.pickercancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void warholPaletteCellsOpenThePickerAndTheColorsButtonAsksForWarholColors() {
        ParametersActivity dialog = open(EffectType.ValentineStripes, null);
        // ValentineStripes edits a colour palette instead of a colour row, adds the Colors button
        // and has no tip.
        assertShown(dialog, true, R.id.colorpalette1, R.id.buttoncolors);
        assertShown(dialog, false, R.id.buttonfiltertip, R.id.linearlayoutcolorpar1);
        ColorPaletteView palette = dialog.findViewById(R.id.colorpalette1);
        assertArrayEquals(new int[] {0xFFF48FB1, 0xFFE53935, Color.WHITE}, palette.getColors());

        tap(palette, 1);
        IntentForResult request = shadowOf(dialog).getNextStartedActivityForResult();
        // A palette cell opens the picker with request code 2, that cell's colour and the pipette
        // shown.
        assertEquals(2, request.requestCode);
        assertEquals(0xFFE53935, request.intent.getIntExtra("COLOR", 0));
        assertFalse(request.intent.getBooleanExtra("HIDE_PIPETTE", true));
        shadowOf(dialog).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("COLOR", Color.BLUE).putExtra("PIPETTE", "NO"));
        click(dialog, "OK");
        // The picked colour replaces only cell 1 in the returned palette.
        assertArrayEquals(new int[] {0xFFF48FB1, Color.BLUE, Color.WHITE}, returned(dialog, EffectType.ValentineStripes).getColors(-1));

        dialog = open(EffectType.ValentineStripes, null);
        tap(dialog.findViewById(R.id.colorpalette1), 2);
        request = shadowOf(dialog).getNextStartedActivityForResult();
        shadowOf(dialog).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("PIPETTE", "YES"));
        // A pipette on cell 2 reports index 2 with the palette flag set.
        assertPipette(dialog, 2, true);

        dialog = open(EffectType.ValentineStripes, null);
        click(dialog, "Colors");
        // Colors finishes at once with WARHOL_COLORS in place of a parameter string.
        assertEquals("WARHOL_COLORS", shadowOf(dialog).getResultIntent().getStringExtra("PARAMETERS"));
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
    }

    private static void tap(ColorPaletteView palette, int cell) {
        // The centre of cell i among n equal cells: with 3 cells, cell 1 is at half the width. y =
        // 5 assumes the palette is taller than 5 pixels.
        float x = palette.getWidth() * (cell + 0.5f) / palette.getColors().length;
        long now = SystemClock.uptimeMillis();
        palette.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void pendingRoundCornerAppliesAtOnce() {
        // Without the pending flag, the RoundCorner dialog stays open.
        assertFalse(open(EffectType.RoundCorner, null).isFinishing());

        ActivityUtil.roundCornerPending = true;
        // A stored 7722014 is shown, and so applied, as 0xFF006DFF.
        ParametersActivity dialog = open(EffectType.RoundCorner, "RoundCorner,0,7722014,25");
        // With the flag set, opening the dialog clears it, finishes with the loaded values and
        // shows the primary panel.
        assertFalse(ActivityUtil.roundCornerPending);
        EditItem effect = returned(dialog, EffectType.RoundCorner);
        assertEquals(25, effect.intParams[0].getValue());
        assertEquals(0xFF006DFF, effect.colorParams[0].getColor());
        assertEquals(View.VISIBLE, ColorMainActivity.primaryPanel.getVisibility());
    }
}
