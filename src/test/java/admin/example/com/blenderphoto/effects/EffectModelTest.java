/*
 * Robolectric tests for the parameter string of EditItem. The string is comma-separated: the
 * effect name and the variant come first, then the parameter values in each effect's own order.
 * The tests check that every EffectType survives a round trip through toParameterString and load,
 * and that a short string changes only the values it carries. They also check that setValue and
 * randomize keep each value inside its parameter's range and leave the path list and the text
 * alone.
 */
package admin.example.com.blenderphoto.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import admin.example.com.blenderphoto.effects.filters.EditItem;
import admin.example.com.blenderphoto.effects.filters.EditItem.EffectType;
import admin.example.com.blenderphoto.effects.filters.params.IntParam;
import admin.example.com.blenderphoto.effects.filters.params.ListParam;
import admin.example.com.blenderphoto.effects.filters.tasks.EffectOverlayTask;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the parameters dialog rests on: the parameter string and the ranges. */
@RunWith(RobolectricTestRunner.class)
public class EffectModelTest {
    private static EditItem create(EffectType type, int variant, String parameters) {
        return EditItem.create(RuntimeEnvironment.getApplication(), type, variant, parameters);
    }

    @Test
    public void parameterStringCarriesTheVariantAndGivesTheSameValuesBack() {
        for (EffectType type : EffectType.values()) {
            EditItem effect = create(type, 1, null);
            effect.randomize(true);
            // The text contains a comma, so the round trip shows that a value holding the
            // separator comes back intact.
            if (effect.textParams[0] != null) effect.textParams[0].setText("Hi, you");
            String parameters = effect.toParameterString();
            String[] fields = parameters.split(",");
            assertEquals(type.name(), fields[0]);
            assertEquals("1", fields[1]);

            EditItem loaded = create(type, Integer.parseInt(fields[1]), null);
            // Both ways in are checked: load on a fresh item, and passing the string to create.
            loaded.load(parameters);
            assertEquals(parameters, loaded.toParameterString());
            assertEquals(parameters, create(type, 1, parameters).toParameterString());
            if (loaded.textParams[0] != null) assertEquals("Hi, you", loaded.textParams[0].getText());
        }
    }

    @Test
    public void valuesInTheStringOverrideTheVariantDefaultsAndMissingOnesKeepThem() {
        // Shape1's order: colour, size, shape list.
        EditItem shape = create(EffectType.Shape1, 2, null);
        // Variant 2 preselects entry 2 of the shape list.
        assertEquals(2, shape.listParams[shape.pathListIndex].getSelected());
        // The string carries only colour and size, so the shape list keeps the variant's choice.
        shape.load("Shape1,2," + Color.BLACK + ",40");
        assertEquals(Color.BLACK, shape.colorParams[0].getColor());
        assertEquals(40, shape.intParams[0].getValue());
        assertEquals(2, shape.listParams[shape.pathListIndex].getSelected());

        // Holga1Left's order: black and white, shift, vignette.
        EditItem holga1 = create(EffectType.Holga1Left, 0, null);
        holga1.load("Holga1Left,0,1");
        assertTrue(holga1.boolParams[0].checked);
        // Only the first value follows the variant, so shift and vignette keep their defaults, -50
        // and 70.
        assertEquals(-50, holga1.intParams[0].getValue());
        assertEquals(70, holga1.intParams[1].getValue());

        EditItem bubble = create(EffectType.SpeechBubble, 0, null);
        bubble.textParams[0].setText("");
        // An empty text is stored as NO_TEXT and is loaded back as NO_TEXT.
        assertEquals(EffectOverlayTask.NO_TEXT, bubble.textParams[0].getText());
        EditItem loaded = create(EffectType.SpeechBubble, 0, bubble.toParameterString());
        assertEquals(EffectOverlayTask.NO_TEXT, loaded.textParams[0].getText());
    }

    @Test
    public void valuesStayWithinTheirRanges() {
        IntParam shift = create(EffectType.Holga1Left, 0, null).intParams[0];
        shift.setValue(30);
        // The shift range is -100..0, so 30 clamps to 0 and -300 clamps to -100.
        assertEquals(0, shift.getValue());
        shift.setValue(-300);
        assertEquals(-100, shift.getValue());

        for (EffectType type : EffectType.values()) {
            EditItem effect = create(type, 1, null);
            String text = effect.textParams[0] == null ? null : effect.textParams[0].getText();
            for (int round = 0; round < 40; round++) {
                effect.randomize(false);
                for (IntParam param : effect.intParams) {
                    if (param != null) assertTrue(type + " " + param.getLabel(),
                            param.getValue() >= param.getMin() && param.getValue() <= param.getMax());
                }
                for (ListParam param : effect.listParams) {
                    if (param != null) assertTrue(param.getSelected() >= 0 && param.getSelected() < param.labels.length);
                }
                // randomize(false) never changes the path list chosen by variant 1, nor the text.
                if (effect.pathListIndex >= 0) assertEquals(1, effect.listParams[effect.pathListIndex].getSelected());
                if (text != null) assertEquals(text, effect.textParams[0].getText());
            }
        }
    }
}
