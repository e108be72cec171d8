/*
 * Edits the parameters of one image effect in a bottom-docked window and returns them to the
 * caller as a parameter string. onCreate binds fixed widget slots: five sliders, five color
 * buttons, five check boxes, two spinners and one text field. loadParameters then builds the
 * effect from the EFFECT_TYPE and PARAMETERS extras, fills the first visible parameters of each
 * kind into those slots, and hides the rows that are not used. The index arrays map each slot to a
 * parameter index, and refreshViews, onOkClicked and the color handlers all read through that
 * mapping. OK writes the widgets back and returns PARAMETERS; other paths return the markers
 * PIPETTE or WARHOL_COLORS, or cancel.
 */
package admin.example.com.blenderphoto.makeupEditor.activity;

import admin.example.com.blenderphoto.effects.filters.EditItem;
import admin.example.com.blenderphoto.effects.filters.EditItem.EffectType;
import admin.example.com.blenderphoto.effects.filters.params.BoolParam;
import admin.example.com.blenderphoto.effects.filters.params.ColorParam;
import admin.example.com.blenderphoto.effects.filters.params.IntParam;
import admin.example.com.blenderphoto.effects.filters.params.ListParam;
import admin.example.com.blenderphoto.effects.filters.params.StringParam;
import admin.example.com.blenderphoto.effects.filters.tasks.EffectOverlayTask;
import admin.example.com.blenderphoto.effects.filters.tasks.ShapeEffectTask;
import admin.example.com.blenderphoto.makeupEditor.circlebutton.CircularButton;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.com.lovephotoblender.R;

public class ParametersActivity extends AppCompatActivity {
    /**
     * The effect being edited. It stays null when there are no extras or when creation fails, and
     * onResetClicked replaces it with a fresh instance.
     */
    private EditItem effect = null;
    /**
     * The raw PARAMETERS extra. Its second comma-separated field selects the variant, and the
     * whole string is then loaded into the effect.
     */
    private String parametersString = "";
    /**
     * Its meaning depends on the path: a slot index for picker request 1, a palette index for
     * request 2, and an index into effect.colorParams when a pipette result is returned.
     */
    private int selectedColorIndex = -1;
    /**
     * Kept so the inner palette handler can pass the activity as the Intent context, since inside
     * that class this is the handler.
     */
    ParametersActivity activity = this;

    /**
     * For each of the five slider slots, the index into effect.intParams shown there, or -1 for an
     * unused slot. Used slots are always filled from slot 0 upward, so every loop stops at the
     * first -1.
     */
    private int[] intParamIndices = new int[5];
    private String[] intParamNames = new String[5];
    private String[] intParamUnits = new String[5];
    /**
     * Holds the parameter minimum, so slider progress 0 stands for the minimum and value = offset
     * + progress. For example, min -50, max 50 and value 10 give bar max 100 and progress 60.
     */
    private int[] intParamOffsets = new int[5];
    private TextView[] intParamLabels = new TextView[5];
    private ButtonSeekBar[] intSeekBars = new ButtonSeekBar[5];
    /**
     * Same scheme as intParamIndices, for effect.boolParams: an index per used slot and -1 from
     * the first unused one.
     */
    private int[] boolParamIndices = new int[5];
    private CheckBox[] boolCheckBoxes = new CheckBox[5];
    /**
     * Null when the layout has no palette view; every use checks for this.
     */
    private ColorPaletteView colorPalette = null;
    /**
     * Same scheme for effect.colorParams; onPipetteClicked and the request-1 pipette path read the
     * real parameter index from here.
     */
    private int[] colorParamIndices = new int[5];
    private TextView[] colorLabels = new TextView[5];
    private CircularButton[] colorButtons = new CircularButton[5];
    /**
     * List and text slots have no index array. Slot i always maps to listParams[i] or
     * textParams[i].
     */
    private TextView[] listLabels = new TextView[2];
    private Spinner[] listSpinners = new Spinner[2];
    private EditText[] stringEdits = new EditText[1];

    /**
     * Listens to the palette. When an entry with a non-zero color changes, it records the palette
     * index and opens the picker with request code 2. HIDE_PIPETTE is false, so the picker may
     * report a pipette choice back.
     */
    class ColorChangedHandler implements ColorPaletteView.ColorChangedListener
    {
        @Override
        public void onColorChanged(int index)
        {
            int color = colorPalette.getColorAt(index);
            if (color != 0)
            {
                selectedColorIndex = index;
                Intent request = new Intent(activity, ColorPickerActivity.class);
                request.putExtra("COLOR", color);
                request.putExtra("HIDE_PIPETTE", false);
                startActivityForResult(request, 2);
            }
        }
    }

    /**
     * Builds a new effect through EditItem.create. loadParameters follows this with effect.load,
     * but onResetClicked does not, so after a reset the effect keeps whatever create set up.
     */
    private void loadFilter(EffectType filterType, int filterVariant)
    {
        effect = EditItem.create(this, filterType, filterVariant, null);
    }

    /**
     * This finishes with the marker "PIPETTE" in place of a parameter string. COLOR_INDEX and
     * IS_PALETTE tell the caller which color the sampled value is for: the palette entry, or the
     * index in effect.colorParams.
     */
    private void returnPipetteResult(boolean isPalette)
    {
        Intent data = new Intent();
        data.putExtra("PARAMETERS", "PIPETTE");
        data.putExtra("COLOR_INDEX", selectedColorIndex);
        data.putExtra("IS_PALETTE", isPalette);

        setResult(Activity.RESULT_OK, data);

        // Finishes at once, so the widget values are never written into the effect on this path.
        // The caller gets only the marker and the color index.
        finish();
    }

    /**
     * Copies the effect's current values back into widgets that loadParameters already set up. It
     * is called after randomize or reset. It does not re-evaluate which slots are visible or set
     * the slider maximums, so it depends on the index arrays from loadParameters still matching
     * the effect.
     */
    private void refreshViews()
    {
        // There is nothing to show before an effect exists.
        if (effect == null) return;

        // This is the same test loadParameters uses to show the palette, so an entry is only
        // refreshed when it is actually visible.
        if (colorPalette != null && effect.paletteParams != null && effect.paletteParams.length > 0 && !effect.paletteDisabled)
        {
            colorPalette.setColors(effect.getColors(-1));
            colorPalette.invalidate();
        }

        int count = 5;
        for (int i = 0; i < count; i++)
        {
            // Slots are filled in order, so the first -1 means no later slot is in use.
            if (colorParamIndices[i] == -1) break;
            ColorParam param = effect.colorParams[colorParamIndices[i]];
            if (param != null && colorButtons[i] != null)
            {
                colorButtons[i].setButtonColor(param.getColor());
            }
        }

        count = 5;
        for (int i = 0; i < count; i++)
        {
            if (boolParamIndices[i] == -1) break;
            BoolParam param = effect.boolParams[boolParamIndices[i]];
            if (param != null && boolCheckBoxes[i] != null)
            {
                boolCheckBoxes[i].setChecked(param.checked);
            }
        }

        // The single text slot maps straight to textParams[0]. Unlike the other loops, the hidden
        // flag is not checked here.
        count = 1;
        for (int i = 0; i < count; i++)
        {
            StringParam param = effect.textParams[i];
            if (param != null && stringEdits[i] != null)
            {
                String text = param.getText();
                // NO_TEXT is shown to the user as an empty field rather than as the marker itself.
                if (text.equals(EffectOverlayTask.NO_TEXT)) text = "";
                stringEdits[i].setText(text);
            }
        }

        count = 5;
        for (int i = 0; i < count; i++)
        {
            if (intParamIndices[i] == -1) break;
            IntParam param = effect.intParams[intParamIndices[i]];
            if (param != null && intParamLabels[i] != null && intSeekBars[i] != null)
            {
                intParamNames[i] = param.getLabel();
                intParamUnits[i] = param.getUnit();
                // The offset goes back to the minimum on every refresh, so a Holga offset raised
                // earlier is recomputed below.
                intParamOffsets[i] = param.getMin();
                int value = param.getValue();
                intParamLabels[i].setText(intParamNames[i] + " " + value + intParamUnits[i]);

                // For the first slot of the Holga types the bar is set as loadParameters sets it:
                // the offset is raised by 100 and the bar shows the distance of the absolute value
                // from it, so onOkClicked stores the value again.
                if (i == 0 && (this.effect.type == EffectType.Holga1Left || this.effect.type == EffectType.Holga2Left)){
                    // With min 0 and value -30, the offset becomes 100 and the progress becomes
                    // |30 - 100| = 70.
                    intParamOffsets[i] = param.getMin() + 100;
                    int progress = Math.abs(Math.abs(value) - intParamOffsets[i]);
                    Log.e("Progreass:" , ""+ progress );
                    intSeekBars[i].setProgress(progress);
                }
                else
                    intSeekBars[i].setProgress(value-intParamOffsets[i]);
            }
        }

        // The two list slots map directly to listParams[0] and [1]. Hidden entries are skipped,
        // just as when loadParameters hid their rows.
        count = 2;
        for (int i = 0; i < count; i++)
        {
            ListParam param = effect.listParams[i];
            if (param != null && !param.hidden && listSpinners[i] != null)
            {
                listSpinners[i].setSelection(param.getSelected());
            }
        }
    }

    /**
     * Looks up every widget slot by its fixed layout id, with slot i matching the i-th numbered
     * id. This must run before loadParameters, which fills these slots and hides the unused ones.
     */
    private void bindViews()
    {
        /*
         * INT_PARAM_COUNT  5
         * STRING_PARAM_COUNT 1
         * COLOR_PARAM_COUNT 5
         * BOOL_PARAM_COUNT 5
         * LIST_PARAM_COUNT 2
         */

        // variable initialisation
        intParamLabels[0] = (TextView) findViewById(R.id.textviewint1);
        intParamLabels[1] = (TextView) findViewById(R.id.textviewint2);
        intParamLabels[2] = (TextView) findViewById(R.id.textviewint3);
        intParamLabels[3] = (TextView) findViewById(R.id.textviewint4);
        intParamLabels[4] = (TextView) findViewById(R.id.textviewint5);
        intSeekBars[0] = (ButtonSeekBar) findViewById(R.id.seekbar1);
        intSeekBars[1] = (ButtonSeekBar) findViewById(R.id.seekbar2);
        intSeekBars[2] = (ButtonSeekBar) findViewById(R.id.seekbar3);
        intSeekBars[3] = (ButtonSeekBar) findViewById(R.id.seekbar4);
        intSeekBars[4] = (ButtonSeekBar) findViewById(R.id.seekbar5);

        // May come back null if the layout has no palette view. All later code checks for that.
        colorPalette = (ColorPaletteView) findViewById(R.id.colorpalette1);
        colorLabels[0] = (TextView) findViewById(R.id.textviewcolor1);
        colorLabels[1] = (TextView) findViewById(R.id.textviewcolor2);
        colorLabels[2] = (TextView) findViewById(R.id.textviewcolor3);
        colorLabels[3] = (TextView) findViewById(R.id.textviewcolor4);
        colorLabels[4] = (TextView) findViewById(R.id.textviewcolor5);
        colorButtons[0] = (CircularButton) findViewById(R.id.buttoncolor1);
        colorButtons[1] = (CircularButton) findViewById(R.id.buttoncolor2);
        colorButtons[2] = (CircularButton) findViewById(R.id.buttoncolor3);
        colorButtons[3] = (CircularButton) findViewById(R.id.buttoncolor4);
        colorButtons[4] = (CircularButton) findViewById(R.id.buttoncolor5);

        boolCheckBoxes[0] = (CheckBox) findViewById(R.id.checkboxbool1);
        boolCheckBoxes[1] = (CheckBox) findViewById(R.id.checkboxbool2);
        boolCheckBoxes[2] = (CheckBox) findViewById(R.id.checkboxbool3);
        boolCheckBoxes[3] = (CheckBox) findViewById(R.id.checkboxbool4);
        boolCheckBoxes[4] = (CheckBox) findViewById(R.id.checkboxbool5);

        listLabels[0] = (TextView) findViewById(R.id.textviewlist1);
        listLabels[1] = (TextView) findViewById(R.id.textviewlist2);
        listSpinners[0] = (Spinner) findViewById(R.id.spinner1);
        listSpinners[1] = (Spinner) findViewById(R.id.spinner2);
        stringEdits[0] = (EditText) findViewById(R.id.edittextstring1);
    }

    private void loadParameters()
    {
        // Without extras nothing is loaded, so the effect stays null and OK returns a cancelled
        // result.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // get struct filterType as Serializable
            EffectType filterType = (EffectType) extras.getSerializable("EFFECT_TYPE");

            // For example, "a,3,b" gives variant 3, while a string with no comma gives variant 0.
            // A second field that is not an integer makes Integer.parseInt throw inside onCreate.
            parametersString = extras.getString("PARAMETERS");
            final String[] substrings = parametersString.split(",");
            loadFilter(filterType, substrings.length >= 2 ? Integer.parseInt(substrings[1]) : 0);
            if (this.effect != null)
            {
                // Loading runs after create, so the stored values override the ones create set up.
                effect.load(parametersString);

                Log.e("this.filter2.getName():" , ""+ this.effect.getName() );
                // Effects that use Warhol colors show the colors button, which returns
                // WARHOL_COLORS through onColorsClicked, in place of the tip button.
                if (this.effect.usesWarholColors())
                {
                    findViewById(R.id.buttoncolors).setVisibility(View.VISIBLE);
                    findViewById(R.id.buttonfiltertip).setVisibility(View.GONE);
                }
                else
                {
                    findViewById(R.id.buttoncolors).setVisibility(View.GONE);
                    findViewById(R.id.buttonfiltertip).setVisibility(this.effect.hasTip()? View.VISIBLE: View.GONE);
                }

                // A negative pathListIndex means the effect has no path list, so that row is
                // removed.
                if (this.effect.pathListIndex < 0)
                    ((LinearLayout) findViewById(R.id.linearlayoutpathlist1)).setVisibility(View.GONE);
                else
                {
                    if (!this.effect.isBlocked() && !this.effect.isSpeechBubble())
                    {
                        this.effect.isPlain();
                    }

                    if (!this.effect.isPlain() && this.effect.type != EffectType.ShapeCutout)
                    {
                        if (this.effect.isSpeechBubble())
                        {
                            new EffectOverlayTask ( this, EffectType.SpeechBubble , null ) ;
                        }
                        else if (filterType == EffectType.ToolsMagicPen ||
                            filterType == EffectType.ClipArtBackground ||
                            filterType == EffectType.ClipArt2||
                            filterType == EffectType.ValentineStripes)
                        {
                            // filterType is reused below for the Holga and RoundCorner checks, and
                            // none of the types rewritten here match them.
                            filterType = EffectType.ClipArt1;
                        }
                    }
                    else
                    {
                        new ShapeEffectTask ( EffectType.Shape1 , null ) ;
                    }
                }

                // The palette is shown, and its change handler attached, only when the effect has
                // palette entries and they are not disabled.
                if (colorPalette != null && effect.paletteParams != null && effect.paletteParams.length > 0 && !effect.paletteDisabled)
                {
                    colorPalette.setColors(effect.getColors(-1));
                    colorPalette.setVisibility(View.VISIBLE);
                    colorPalette.setOnColorChangedEventListener(new ColorChangedHandler());
                }
                else if (colorPalette != null)
                {
                    colorPalette.setVisibility(View.GONE);
                }

                // COLOR PARAMETERS IN BUTTONS
                int count = 10;
                // index counts the visible color parameters found so far. The first five visible
                // ones among colorParams[0..9] fill the slots in order. For example, if [0] is
                // hidden and [1] and [3] are visible, colorParamIndices becomes {1, 3, -1, -1,
                // -1}.
                int index = -1;
                for (int i = 0; i < count; i++)
                {
                    ColorParam param = effect.colorParams[i];
                    if (param != null && !param.hidden)
                    {
                        if (++index >= 5) break;
                        colorParamIndices[index] = i;
                        colorLabels[index].setText(param.getLabel());
                        // One specific stored color value is shown on the button as a fixed other
                        // color. Because onOkClicked writes the button color back, pressing OK
                        // stores the displayed color in its place.
                        if (param.getColor() == 7722014)
                            colorButtons[index].setButtonColor(0xFF006DFF);
                        else
                            colorButtons[index].setButtonColor(param.getColor());
                        Log.e("buttonColor:"+index,  "" +  param.getColor());
                    }
                }
                // Marks the remaining slots -1 and hides their rows. If no color parameter is
                // visible, index is -1 and all five rows hide. After a break at six visible
                // parameters, index is 5 and nothing is hidden.
                for (int i = index + 1; i < 5; i++)
                {
                    colorParamIndices[i] = -1;
                    switch (i)
                    {
                        case 0: ((LinearLayout) findViewById(R.id.linearlayoutcolorpar1)).setVisibility(View.GONE); break;
                        case 1: ((LinearLayout) findViewById(R.id.linearlayoutcolorpar2)).setVisibility(View.GONE); break;
                        case 2: ((LinearLayout) findViewById(R.id.linearlayoutcolorpar3)).setVisibility(View.GONE); break;
                        case 3: ((LinearLayout) findViewById(R.id.linearlayoutcolorpar4)).setVisibility(View.GONE); break;
                        case 4: ((LinearLayout) findViewById(R.id.linearlayoutcolorpar5)).setVisibility(View.GONE); break;
                    }
                }

                // BOOL PARAMETERS
                count = 20;
                index = -1;
                for (int i = 0; i < count; i++)
                {
                    BoolParam param = effect.boolParams[i];
                    if (param != null && !param.hidden)
                    {
                        if (++index >= 5) break;
                        boolParamIndices[index] = i;
                        boolCheckBoxes[index].setText(param.getLabel());
                        boolCheckBoxes[index].setChecked(param.checked);
                    }
                }
                for (int i = index + 1; i < 5; i++)
                {
                    boolParamIndices[i] = -1;
                    switch (i)
                    {
                        case 0: ((LinearLayout) findViewById(R.id.linearlayoutboolpar1)).setVisibility(View.GONE); break;
                        case 1: ((LinearLayout) findViewById(R.id.linearlayoutboolpar2)).setVisibility(View.GONE); break;
                        case 2: ((LinearLayout) findViewById(R.id.linearlayoutboolpar3)).setVisibility(View.GONE); break;
                        case 3: ((LinearLayout) findViewById(R.id.linearlayoutboolpar4)).setVisibility(View.GONE); break;
                        case 4: ((LinearLayout) findViewById(R.id.linearlayoutboolpar5)).setVisibility(View.GONE); break;
                    }
                }

                // POP UP LIST PARAMETERS
                count = 2;
                // Each visible list is filled through SpinnerHelper with its labels, values and
                // current selection. A hidden or missing list hides its row.
                for (int i = 0; i < count; i++)
                {
                    ListParam param = effect.listParams[i];
                    if (param != null && !param.hidden)
                    {
                        SpinnerHelper.populate(this, listSpinners[i], param.getSelected(), param.labels, param.values);
                        listLabels[i].setText(param.getLabel());
                    }
                    else
                    {
                        switch (i)
                        {
                            case 0: ((LinearLayout) findViewById(R.id.linearlayoutlistpar1)).setVisibility(View.GONE); break;
                            case 1: ((LinearLayout) findViewById(R.id.linearlayoutlistpar2)).setVisibility(View.GONE); break;
                        }
                    }
                }

                // The single text parameter fills the edit field, or its row is hidden.
                count = 1;
                for (int i = 0; i < count; i++)
                {
                    StringParam param = effect.textParams[i];
                    if (param != null && !param.hidden)
                    {
                        String text = effect.textParams[i].getText();
                        if (text.equals(EffectOverlayTask.NO_TEXT)) text = "";
                        stringEdits[i].setText(text);
                    }
                    else
                    {
                        if (i == 0) ((LinearLayout) findViewById(R.id.linearlayoutstringpar1)).setVisibility(View.GONE);
                    }
                }

                // INTEGER PARAMETERS
                count = 20;
                index = -1;
                for (int i = 0; i < count; i++)
                {
                    IntParam param = effect.intParams[i];
                    if (param != null && !param.hidden)
                    {
                        if (++index >= 5) break;
                        intParamIndices[index] = i;
                        intParamNames[index] = param.getLabel();
                        intParamUnits[index] = param.getUnit();
                        intParamOffsets[index] = param.getMin();
                        int value = param.getValue() ;
                        Log.e("**************val:**************" ,"" + value );
                        intParamLabels[index].setText(intParamNames[index] + ": " + value + intParamUnits[index]);
                        intSeekBars[index].setMax(param.getMax() - intParamOffsets[index]);
                        intSeekBars[index].setProgress(value - intParamOffsets[index]);
                        // Only slot 0 gets the Holga handling. Every slot gets the listener class
                        // bound to its own arrays, because the listeners are not parameterised by
                        // slot.
                        if (index == 0)
                        {
                            if (filterType == EffectType.Holga1Left)
                            {
                                // sqrt(v*v) yields |v|, so a value of -30 is labelled 30.
                                int absValue = (int) Math.sqrt(param.getValue()*param.getValue());
                                intParamLabels[index].setText(intParamNames[index] + ": " + absValue  + intParamUnits[index]);


                                // The offset becomes min + 100, and bar max = max - (min + 100) +
                                // 100 = max - min. For example, min 0 and max 200 give offset 100
                                // and bar max 200, and value -30 gives progress |30 - 100| = 70.
                                intParamOffsets[index] = param.getMin()+100;
                                intSeekBars[index].setMax(param.getMax() - intParamOffsets[index]+100);
                                int progress= (int) Math.sqrt((absValue-intParamOffsets[index])*(absValue-intParamOffsets[index]));
                                Log.e("Progressssss........:" , ""+ progress );
                                intSeekBars[index].setProgress(progress);
                            }
                            else if(filterType == EffectType.Holga2Left){


                                // Holga2Left uses the same display mapping as Holga1Left.
                                int absValue = (int) Math.sqrt(param.getValue()*param.getValue());
                                intParamLabels[index].setText(intParamNames[index] + ": " + absValue  + intParamUnits[index]);


                                intParamOffsets[index] = param.getMin()+100;
                                intSeekBars[index].setMax(param.getMax() - intParamOffsets[index]+100);
                                int progress= (int) Math.sqrt((absValue-intParamOffsets[index])*(absValue-intParamOffsets[index]));
                                Log.e("Progressssss........:" , ""+ progress );
                                intSeekBars[index].setProgress(progress);

                            }
                            else {
                                // Re-applies the normal max and progress already set above for
                                // this non-Holga first slot.
                                intSeekBars[index].setMax(param.getMax() - intParamOffsets[index]);
                                intSeekBars[index].setProgress(value - intParamOffsets[index]);
                            }

                            intSeekBars[index].setOnSeekBarChangeListener(new IntSeekListener0());
                        }
                        else if (index == 1) intSeekBars[index].setOnSeekBarChangeListener(new IntSeekListener1());
                        else if (index == 2) intSeekBars[index].setOnSeekBarChangeListener(new IntSeekListener2());
                        else if (index == 3) intSeekBars[index].setOnSeekBarChangeListener(new IntSeekListener3());
                        else if (index == 4) intSeekBars[index].setOnSeekBarChangeListener(new IntSeekListener4());
                    }
                }
                // Unused slider slots get -1 and their rows are hidden, with the same index rules
                // as for colors.
                for (int i = index + 1; i < 5; i++)
                {
                    intParamIndices[i] = -1;
                    switch (i)
                    {
                        case 0: ((LinearLayout) findViewById(R.id.linearlayoutintpar1)).setVisibility(View.GONE); break;
                        case 1: ((LinearLayout) findViewById(R.id.linearlayoutintpar2)).setVisibility(View.GONE); break;
                        case 2: ((LinearLayout) findViewById(R.id.linearlayoutintpar3)).setVisibility(View.GONE); break;
                        case 3: ((LinearLayout) findViewById(R.id.linearlayoutintpar4)).setVisibility(View.GONE); break;
                        case 4: ((LinearLayout) findViewById(R.id.linearlayoutintpar5)).setVisibility(View.GONE); break;
                    }
                }
            }

            // A pending RoundCorner edit does not wait for the user. The flag is cleared first so
            // this happens once, then the freshly filled widget values are written back and the
            // activity finishes with the result, as onOkClicked does without its Holga case.
            if (filterType == EffectType.RoundCorner && ActivityUtil.roundCornerPending)
            {
                ActivityUtil.roundCornerPending = false;
                try
                {
                    // If either static panel is null, the exception is caught below and the
                    // activity finishes cancelled.
                    ColorMainActivity.primaryPanel.setVisibility(View.VISIBLE);
                    ColorMainActivity.secondaryPanel.setVisibility(View.VISIBLE);
                    if (effect == null) setResult(RESULT_CANCELED);
                    else
                    {
                        if (colorPalette != null && effect.paletteParams != null && effect.paletteParams.length > 0 && !effect.paletteDisabled)
                        {
                            effect.setColors(colorPalette.getColors());
                        }

                        int count = 5;
                        for (int i = 0; i < count; i++)
                        {
                            if (colorParamIndices[i] == -1) break;
                            ColorParam param = effect.colorParams[colorParamIndices[i]];
                            if (param != null && !param.hidden && colorButtons[i] != null)
                            {
                                param.setColor(colorButtons[i].getButtonColor());
                            }
                        }

                        count = 5;
                        for (int i = 0; i < count; i++)
                        {
                            if (boolParamIndices[i] == -1) break;
                            BoolParam param = effect.boolParams[boolParamIndices[i]];
                            if (param != null && !param.hidden && boolCheckBoxes[i] != null)
                            {
                                param.checked = boolCheckBoxes[i].isChecked();
                            }
                        }

                        count = 1;
                        for (int i = 0; i < count; i++)
                        {
                            StringParam param = effect.textParams[i];
                            if (param != null && !param.hidden && stringEdits[i] != null)
                            {
                                param.setText(stringEdits[i].getText().toString());
                            }
                        }

                        count = 5;
                        for (int i = 0; i < count; i++)
                        {
                            if (intParamIndices[i] == -1) break;
                            IntParam param = effect.intParams[intParamIndices[i]];
                            if (param != null && !param.hidden && intSeekBars[i] != null)
                            {
                                param.setValue(intParamOffsets[i] + intSeekBars[i].getProgress());
                            }
                        }

                        count = 2;
                        for (int i = 0; i < count; i++)
                        {
                            // The path list's selection is never written back from its spinner.
                            if (i == effect.pathListIndex) continue;
                            ListParam param = effect.listParams[i];
                            if (param != null && !param.hidden && listSpinners[i] != null)
                            {
                                param.setSelected(listSpinners[i].getSelectedItemPosition());
                            }
                        }
                        Log.e(" this.seekBarInt[3]:" , ""+ intSeekBars[3].getProgress() );
                        Log.e(" this.seekBarInt[4]:" , ""+ intSeekBars[4].getProgress() );


                        Intent data = new Intent();
                        data.putExtra("PARAMETERS", effect.toParameterString());

                        setResult(Activity.RESULT_OK, data);
                    }
                    finish();
                    return;
                }
                catch (Exception e)
                {
                    Log.e("Erorrrrrr11111:", e.toString());
                }

                // Reached only after an exception, so the caller gets a cancelled result.
                Log.e(" this.seekBarInt[4]:" , ""+ intSeekBars[4].getProgress() );
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    }

    /**
     * Updates slot 0's label as the bar moves, showing offset + progress. For example, min -50 and
     * progress 60 read -50 plus the unit.
     */
    class IntSeekListener0 implements SeekBar.OnSeekBarChangeListener
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int value, boolean fromTouch)
        {
            intParamLabels[0].setText(intParamNames[0] + ": " + (intParamOffsets[0] + value) + intParamUnits[0]);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    }

    /**
     * Same label update as slot 0, for slot 1.
     */
    class IntSeekListener1 implements SeekBar.OnSeekBarChangeListener
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int value, boolean fromTouch)
        {
            intParamLabels[1].setText(intParamNames[1] + ": " + (intParamOffsets[1] + value) + intParamUnits[1]);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    }

    /**
     * Same label update, for slot 2.
     */
    class IntSeekListener2 implements SeekBar.OnSeekBarChangeListener
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int value, boolean fromTouch)
        {
            intParamLabels[2].setText(intParamNames[2] + ": " + (intParamOffsets[2] + value) + intParamUnits[2]);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    }

    /**
     * Same label update, for slot 3.
     */
    class IntSeekListener3 implements SeekBar.OnSeekBarChangeListener
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int value, boolean fromTouch)
        {
            intParamLabels[3].setText(intParamNames[3] + ": " + (intParamOffsets[3] + value) + intParamUnits[3]);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    }

    /**
     * Same label update, for slot 4.
     */
    class IntSeekListener4 implements SeekBar.OnSeekBarChangeListener
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int value, boolean fromTouch)
        {
            intParamLabels[4].setText(intParamNames[4] + ": " + (intParamOffsets[4] + value) + intParamUnits[4]);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    }

    /**
     * An empty handler for the tip dialog's OK button; clicking it simply closes the dialog.
     */
    class DialogOkListener implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface dialog, int which) { }
    };

    /**
     * Uses the info drawable as the icon when no icon is passed.
     */
    public void showTipDialog(Resources res, String title, String message, Drawable icon)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (icon == null) builder.setIcon(res.getDrawable(R.drawable.info_icon));
        else builder.setIcon(icon);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new DialogOkListener());
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Leaves without touching the effect, so any edits in the widgets are discarded.
     */
    public void onCancelClicked(View view)
    {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Maps either the label or the button of a color row to its slot 0–4. It then opens the picker
     * with request code 1 and that button's current color. Here selectedColorIndex holds a slot
     * index, not a colorParams index.
     */
    public void onColorClicked(View view)
    {
        int viewId = view.getId();
        selectedColorIndex = -1;
        if (viewId == R.id.textviewcolor1 || viewId == R.id.buttoncolor1)
        {
            selectedColorIndex = 0;
        }
        else if (viewId == R.id.textviewcolor2 || viewId == R.id.buttoncolor2)
        {
            selectedColorIndex = 1;
        }
        else if (viewId == R.id.textviewcolor3 || viewId == R.id.buttoncolor3)
        {
            selectedColorIndex = 2;
        }
        else if (viewId == R.id.textviewcolor4 || viewId == R.id.buttoncolor4)
        {
            selectedColorIndex = 3;
        }
        else if (viewId == R.id.textviewcolor5 || viewId == R.id.buttoncolor5)
        {
            selectedColorIndex = 4;
        }
        if (selectedColorIndex >= 0 && colorButtons[selectedColorIndex] != null)
        {
            Intent request = new Intent(this, ColorPickerActivity.class);
            request.putExtra("COLOR", colorButtons[selectedColorIndex].getButtonColor());
            startActivityForResult(request, 1);
        }
    }

    /**
     * Returns the WARHOL_COLORS marker so the caller can handle those colors itself. Widget edits
     * are not stored.
     */
    public void onColorsClicked(View view)
    {
        Intent data = new Intent();
        data.putExtra("PARAMETERS", "WARHOL_COLORS");

        setResult(Activity.RESULT_OK, data);

        finish();
    }

    /**
     * Handles picker results. Only OK results that carry data change anything. Any exception is
     * logged and leaves the widgets as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            super.onActivityResult(requestCode, resultCode , data);
            {
                if (resultCode == Activity.RESULT_OK && data != null)
                {
                    // A result without a PIPETTE extra makes the equals calls below throw, and the
                    // catch then leaves everything unchanged.
                    String pipette = data.getStringExtra("PIPETTE");
                    // The bound check keeps the slot index inside the five button slots before it
                    // is used below.
                    if (requestCode == 1 && selectedColorIndex >= 0 && selectedColorIndex < colorButtons.length)
                    {
                        if (pipette.equals("YES"))
                        {
                            // The pipette reports the colour parameter, as onPipetteClicked does.
                            selectedColorIndex = colorParamIndices[selectedColorIndex];
                            returnPipetteResult(false);
                        }
                        else colorButtons[selectedColorIndex].setButtonColor(data.getIntExtra("COLOR", colorButtons[selectedColorIndex].getButtonColor()));
                    }
                    else if (requestCode == 2 && colorPalette != null)
                    {
                        // For request 2, selectedColorIndex is the palette index recorded by
                        // ColorChangedHandler, so the result is flagged as a palette color.
                        if (pipette.equals("YES")) returnPipetteResult(true);
                        else
                        {
                            colorPalette.setColorAt(selectedColorIndex, data.getIntExtra("COLOR", colorPalette.getColorAt(selectedColorIndex)));
                            colorPalette.invalidate();
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e("Erorrrrrr:", e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        // Touches outside the window do not close it, so only the buttons end the activity and set
        // a result.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_parameters);
        // bindViews must come before loadParameters, which fills and hides the widgets bound here.
        bindViews();
        loadParameters();
        // set up window
        final Window window = getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Docks the window at the bottom edge at full width. With bottom gravity, y = 140 raises
        // it 140 pixels from the bottom.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.y = 140;
        window.setAttributes(layoutParams);
    }

    /**
     * Writes every visible widget back into the effect and returns the serialized parameters. An
     * exception at any step instead finishes with a cancelled result.
     */
    public void onOkClicked(View view)
    {
        try
        {
            ColorMainActivity.primaryPanel.setVisibility(View.VISIBLE);
            ColorMainActivity.secondaryPanel.setVisibility(View.VISIBLE);
            if (effect == null) setResult(RESULT_CANCELED);

            else
            {

                // Palette colors are stored only under the same condition that made the palette
                // visible.
                if (colorPalette != null && effect.paletteParams != null && effect.paletteParams.length > 0 && !effect.paletteDisabled)
                {
                    effect.setColors(colorPalette.getColors());
                }

                int count = 5;
                for (int i = 0; i < count; i++)
                {
                    // Each loop walks slots in order and stops at the first -1.
                    if (colorParamIndices[i] == -1) break;
                    ColorParam param = effect.colorParams[colorParamIndices[i]];
                    if (param != null && !param.hidden && colorButtons[i] != null)
                    {
                        param.setColor(colorButtons[i].getButtonColor());
                    }
                }

                count = 5;
                for (int i = 0; i < count; i++)
                {
                    if (boolParamIndices[i] == -1) break;
                    BoolParam param = effect.boolParams[boolParamIndices[i]];
                    if (param != null && !param.hidden && boolCheckBoxes[i] != null)
                    {
                        param.checked = boolCheckBoxes[i].isChecked();
                    }
                }

                count = 1;
                for (int i = 0; i < count; i++)
                {
                    StringParam param = effect.textParams[i];
                    if (param != null && !param.hidden && stringEdits[i] != null)
                    {
                        param.setText(stringEdits[i].getText().toString());
                    }
                }

                count = 5;
                for (int i = 0; i < count; i++)
                {
                    if (intParamIndices[i] == -1) break;
                    IntParam param = effect.intParams[intParamIndices[i]];
                    if (param != null && !param.hidden && intSeekBars[i] != null)
                    {
                        // For Holga1Left slot 0, the stored value is negated. Offset 100 and
                        // progress 70 store -170, while Holga2Left stores the positive sum.
                        if(this.effect.type == EffectType.Holga1Left && i==0){
                            param.setValue(-1 * (intParamOffsets[i] + intSeekBars[i].getProgress()));
                            Log.e("Okkkkkkkkkk:" , ""+ ((-1) * (intParamOffsets[i] + intSeekBars[i].getProgress())));
                        }
                        else {
                            Log.e("Else:" + i, "" + (intParamOffsets[i] + intSeekBars[i].getProgress()));
                            param.setValue(intParamOffsets[i] + intSeekBars[i].getProgress());
                        }
                    }
                }

                count = 2;
                for (int i = 0; i < count; i++)
                {
                    // As in the RoundCorner path, the path list's selection is skipped.
                    if (i == effect.pathListIndex) continue;
                    ListParam param = effect.listParams[i];
                    if (param != null && !param.hidden && listSpinners[i] != null)
                    {
                        param.setSelected(listSpinners[i].getSelectedItemPosition());
                    }
                }

                Intent data = new Intent();
                // The effect is serialized only after all slots have been written back, so the
                // string reflects every widget.
                data.putExtra("PARAMETERS", effect.toParameterString());

                setResult(Activity.RESULT_OK, data);
            }
            finish();
            return;
        }
        catch (Exception e)
        {
            Log.e("Erorrrrrr11111:", e.toString());
        }

        // Reached only after an exception, so the caller gets a cancelled result.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Unlike onColorClicked, this maps a pipette button straight to the colorParams index of its
     * slot. An unused slot gives -1, and then nothing happens.
     */
    public void onPipetteClicked(View view)
    {
        int viewId = view.getId();
        selectedColorIndex = -1;
        if (viewId == R.id.buttonpipette1)
        {
            selectedColorIndex = colorParamIndices[0];
        }
        else if (viewId == R.id.buttonpipette2)
        {
            selectedColorIndex = colorParamIndices[1];
        }
        else if (viewId == R.id.buttonpipette3)
        {
            selectedColorIndex = colorParamIndices[2];
        }
        else if (viewId == R.id.buttonpipette4)
        {
            selectedColorIndex = colorParamIndices[3];
        }
        else if (viewId == R.id.buttonpipette5)
        {
            selectedColorIndex = colorParamIndices[4];
        }
        // The parameter must exist before the pipette marker is returned with its index.
        if (selectedColorIndex >= 0 && effect != null && effect.colorParams[selectedColorIndex] != null)
        {
            returnPipetteResult(false);
        }
    }

    /**
     * Changes the effect's values in place, then redraws the widgets from them.
     */
    public void onRandomClicked(View view)
    {
        if (effect != null)
        {
            effect.randomize(false);
            refreshViews();
        }
    }

    /**
     * Recreates the effect with the same type and variant but without loading the parameter
     * string. The slot mapping from loadParameters is kept, and refreshViews reads the new values
     * through it.
     */
    public void onResetClicked(View view)
    {
        if (effect != null)
        {
            loadFilter(effect.type, effect.variant);
            refreshViews();
        }
    }

    /**
     * Shows the tip only for effects that have one, using the effect name as the title and the
     * default info icon.
     */
    public void onTipClicked(View view)
    {
        if (effect != null && effect.hasTip())
        {
            showTipDialog(getResources(), effect.getName(), effect.tipText, null);
        }
    }
}
