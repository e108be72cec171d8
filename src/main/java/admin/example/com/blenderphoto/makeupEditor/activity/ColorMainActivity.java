/*
 * Runs the colour-effect editor over one photo. onCreate decodes the photo into a mutable picture,
 * builds the tool buttons and the effect spinner, binds the check boxes, then selects the first
 * effect and the effect brush. Moving to another tool bakes the outgoing item through
 * withCurrentItem and renders the effect image again from the new picture. Effect parameters
 * travel to ParametersActivity and back as a string, and its answers can also arm a pipette that
 * the next tap on the view resolves. Saving uses the same baking step but leaves picture as it is.
 */
package admin.example.com.blenderphoto.makeupEditor.activity;

import admin.example.com.blenderphoto.AllIMGGridActivity;
import admin.example.com.blenderphoto.core.item.Item;
import admin.example.com.blenderphoto.core.item.SelectionItem;
import admin.example.com.blenderphoto.core.item.line.LineItem;
import admin.example.com.blenderphoto.core.item.shape.BubbleItem;
import admin.example.com.blenderphoto.core.item.shape.PathItem;
import admin.example.com.blenderphoto.core.item.shape.ShapeType;
import admin.example.com.blenderphoto.core.item.sticker.StickerItem;
import admin.example.com.blenderphoto.core.util.PathUtils;
import admin.example.com.blenderphoto.effects.filters.EditItem;
import admin.example.com.blenderphoto.effects.filters.EditItem.EffectType;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import app.com.lovephotoblender.R;


/**
 * Colour blend: the photo in a ToolsView. The primary panel picks a drawing tool (or undoes), the
 * secondary panel picks an effect, opens its parameters, sets the switches and saves. Each tool's
 * work is drawn into the picture when another tool is chosen; the chosen effect rendered onto
 * that picture is the image the effect brush reveals.
 */
public class ColorMainActivity extends AppCompatActivity {
    /**
     * Static, so every instance of this screen writes the same fields; the three flags below are
     * set only by the check boxes bound in bindSwitch.
     */
    public static LinearLayout primaryPanel;
    public static LinearLayout secondaryPanel;
    public static boolean fineScaleEnabled;
    public static boolean textRotateEnabled;
    public static boolean clipartRotateEnabled;

    /**
     * Request code of the parameters screen; onActivityResult reads parameter answers only under
     * this code.
     */
    private static final int REQUEST_PARAMETERS = 1;
    /**
     * One label per button in the order of TOOLS, plus a final Undo with no tool: its button calls
     * chooseTool(10), which equals TOOLS.length and so undoes.
     */
    private static final String[] TOOL_NAMES = {"Effect", "Eraser", "Pencil", "Line", "Polyline", "Polygon",
            "Text", "Sticker", "Bubble", "Select", "Undo"};
    private static final Item.ToolType[] TOOLS = {Item.ToolType.Effectbrush, Item.ToolType.Eraser,
            Item.ToolType.Pencil, Item.ToolType.Line, Item.ToolType.Polyline, Item.ToolType.Polygon,
            Item.ToolType.Text, Item.ToolType.Sticker, Item.ToolType.SpeechBubble, Item.ToolType.Selection};

    ToolsView toolsView;
    /**
     * The same instance is handed to the ToolsView in onCreate, so mode and picker changes made
     * here are what the view reads.
     */
    final EditorProperties editorProperties = new EditorProperties();
    /**
     * The effect chosen in the spinner; renderEffect draws it over the picture, and the parameters
     * screen edits it through its parameter string.
     */
    EditItem effect;
    /** The photo with the work of the tools chosen before the current one. */
    private Bitmap picture;
    /** Whether the effect brush reveals the picture over the effect image. */
    private boolean revealOriginal;
    /** Whether the pipette's colour goes into the palette (else into a colour parameter). */
    private boolean pipetteForPalette;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_main);
        String imagePath = getIntent().getStringExtra("imagePath");
        // A mutable ARGB_8888 copy, because a decoded bitmap may be immutable and lack an alpha
        // channel.
        picture = BitmapFactory.decodeFile(imagePath).copy(Bitmap.Config.ARGB_8888, true);
        // The eraser leaves transparent pixels.
        picture.setHasAlpha(true);
        toolsView = (ToolsView) findViewById(R.id.toolsView);
        toolsView.editorProperties = editorProperties;
        // A new ToolsView clears the session, so the path is set after it exists.
        EditorSession.imagePath = imagePath;
        toolsView.setBitmap(picture);
        // A tap counts as a colour pick only while pickerMode is not -1, that is after a PIPETTE
        // answer from the parameters screen.
        toolsView.setSingleTapListener(new ToolsView.OnSingleTapListener() {
            @Override
            public void onSingleTap() {
                if (editorProperties.pickerMode != -1) {
                    takePickedColor();
                }
            }
        });
        primaryPanel = (LinearLayout) findViewById(R.id.primaryPanel);
        secondaryPanel = (LinearLayout) findViewById(R.id.secondaryPanel);
        // The loop runs over TOOL_NAMES, not TOOLS, and that is what adds the Undo button.
        for (int i = 0; i < TOOL_NAMES.length; i++) {
            final int tool = i;
            Button button = new Button(this);
            button.setText(TOOL_NAMES[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseTool(tool);
                }
            });
            primaryPanel.addView(button);
        }
        Spinner effects = (Spinner) findViewById(R.id.effectSpinner);
        // Each name comes from a throwaway instance of that type, so spinner positions match
        // EffectType.values() and onItemSelected can index it directly.
        String[] names = new String[EffectType.values().length];
        for (int i = 0; i < names.length; i++) {
            names[i] = EditItem.create(this, EffectType.values()[i], 0, null).getName();
        }
        effects.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names));
        effects.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                chooseEffect(EffectType.values()[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The index picks the setting each box writes; see bindSwitch.
        bindSwitch(R.id.checkFineScale, 0);
        bindSwitch(R.id.checkTextRotate, 1);
        bindSwitch(R.id.checkClipartRotate, 2);
        bindSwitch(R.id.checkGrid, 3);
        bindSwitch(R.id.checkSnap, 4);
        bindSwitch(R.id.checkOriginal, 5);
        findViewById(R.id.btnParameters).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openParameters();
            }
        });
        findViewById(R.id.btnSaveColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // The effect must exist before chooseTool(0), because applyTool calls renderEffect, which
        // reads it; tool 0 is the effect brush.
        chooseEffect(EffectType.values()[0]);
        chooseTool(0);
    }

    /**
     * Links a check box to one setting by index: 0 to 2 the static flags, 3 grid display, 4
     * snapping, anything else the reveal switch. Every change redraws the view.
     */
    private void bindSwitch(int id, final int which) {
        ((CheckBox) findViewById(id)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (which == 0) {
                    fineScaleEnabled = isChecked;
                } else if (which == 1) {
                    textRotateEnabled = isChecked;
                } else if (which == 2) {
                    clipartRotateEnabled = isChecked;
                } else if (which == 3) {
                    toolsView.showGrid = isChecked;
                } else if (which == 4) {
                    toolsView.snapToGrid = isChecked;
                } else {
                    // The switch also changes a live effect brush, and clearing effectSource makes
                    // it take its source again on the next frame; other tools pick up the flag
                    // when applyTool creates their LineItem.
                    revealOriginal = isChecked;
                    if (toolsView.activeTool == Item.ToolType.Effectbrush) {
                        LineItem line = toolsView.getLineBase();
                        line.options[3].checked = isChecked;
                        line.effectSource = null;
                    }
                }
                toolsView.invalidate();
            }
        });
    }

    /**
     * Tool i of TOOLS with a new item of the drawing model; one past the last is undo. Text and
     * bubble first ask for their words.
     */
    void chooseTool(int i) {
        // Index TOOLS.length is the Undo button; it undoes without baking the current item into
        // the picture.
        if (i == TOOLS.length) {
            toolsView.undo();
            return;
        }
        final Item.ToolType type = TOOLS[i];
        // Text and bubble wait for the dialog; empty words or cancel leave the current tool active
        // and the picture unchanged.
        if (type == Item.ToolType.Text || type == Item.ToolType.SpeechBubble) {
            final EditText input = new EditText(this);
            new AlertDialog.Builder(this).setTitle(R.string.label_words).setView(input)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String words = input.getText().toString();
                            if (!words.isEmpty()) {
                                applyTool(type, words);
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null).show();
        } else {
            applyTool(type, null);
        }
    }

    /** The current tool's work goes into the picture, then the tool's new item takes over. */
    private void applyTool(Item.ToolType type, String words) {
        // Order matters: the outgoing item is drawn into the picture first, touch state is
        // dropped, the view gets the new picture, and the effect image is rendered from it so the
        // brush reveals the updated photo. Only then is the new item applied.
        picture = withCurrentItem();
        toolsView.resetTouchState();
        toolsView.setBitmap(picture);
        renderEffect();
        // OBJECT covers text, bubble and sticker; selection and the line tools override it below,
        // and withCurrentItem later draws according to this mode.
        editorProperties.mode = EditMode.OBJECT;
        switch (type) {
            case Text:
                toolsView.applyItem(new PathItem(type, new PathItem.Part(words, Color.WHITE)), true, type);
                break;
            case SpeechBubble:
                toolsView.applyItem(new BubbleItem(ShapeType.Oval, 1, words), true, type);
                break;
            case Sticker:
                toolsView.applyItem(new StickerItem(type, BitmapFactory.decodeResource(getResources(), R.drawable.sticker)), false, type);
                break;
            case Selection:
                editorProperties.mode = EditMode.SELECTION;
                // The selection starts at the picture's centre: an 800×600 picture gives (400,
                // 300).
                toolsView.applyItem(new SelectionItem(picture.getWidth() / 2f, picture.getHeight() / 2f), false, type);
                break;
            default:
                // Every other tool (effect brush, eraser, pencil, line, polyline, polygon) is a
                // LineItem painting on the photo; option 3 is the reveal flag, set only for the
                // effect brush while the reveal switch is checked.
                editorProperties.mode = EditMode.EDIT_IMAGE;
                LineItem line = new LineItem(type);
                line.options[3].checked = type == Item.ToolType.Effectbrush && revealOriginal;
                toolsView.applyItem(line, false, type);
        }
    }

    /** A new effect of that type; RoundCorner opens its parameters, which apply at once. */
    void chooseEffect(EffectType type) {
        // Each choice builds a fresh effect, so parameters set on the previous one are not carried
        // over.
        effect = EditItem.create(this, type, 0, null);
        renderEffect();
        if (type == EffectType.RoundCorner) {
            ActivityUtil.roundCornerPending = true;
            openParameters();
        }
    }

    /** The effect rendered onto the picture becomes the image the effect brush reveals. */
    void renderEffect() {
        // Rendered from the current picture, so it must run again whenever picture changes, as
        // applyTool does.
        toolsView.setEffectImg(effect.render(picture));
        LineItem line = toolsView.getLineBase();
        if (line != null) {
            // The brush takes the new image on the next frame.
            line.effectSource = null;
        }
        toolsView.invalidate();
    }

    void openParameters() {
        Intent intent = new Intent(this, ParametersActivity.class);
        // The parameters screen gets the type and the serialised parameters; its answer returns
        // through onActivityResult under REQUEST_PARAMETERS.
        intent.putExtra("EFFECT_TYPE", effect.type);
        intent.putExtra("PARAMETERS", effect.toParameterString());
        startActivityForResult(intent, REQUEST_PARAMETERS);
    }

    /** The pipette's tap: the picked pixel goes into the colour it was asked for. */
    void takePickedColor() {
        // Both pipetteForPalette and pickerMode come from the PIPETTE answer in onActivityResult;
        // pickerMode is then the index of the colour to replace, in the palette or among the
        // colour parameters.
        if (pipetteForPalette) {
            int[] colors = effect.getColors(-1);
            colors[editorProperties.pickerMode] = editorProperties.pickedColor;
            effect.setColors(colors);
        } else {
            effect.colorParams[editorProperties.pickerMode].setColor(editorProperties.pickedColor);
        }
        // Turning the picker off makes later taps draw again; the effect is then re-rendered and
        // the parameters screen reopens with the new colour.
        editorProperties.pickerMode = -1;
        renderEffect();
        openParameters();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 2 and 323 from the share screen are handed to this screen's caller and the
        // screen closes; other share results are ignored.
        if (requestCode == AllIMGGridActivity.REQUEST_SHARE && (resultCode == 2 || resultCode == 323)) {
            setResult(resultCode, data);
            finish();
        } else if (requestCode == REQUEST_PARAMETERS && resultCode == RESULT_OK && data != null) {
            String parameters = data.getStringExtra("PARAMETERS");
            // WARHOL_COLORS and PIPETTE are commands, not parameters: the first enables the
            // palette and reopens the screen, the second arms the picker so the next tap picks a
            // colour (see takePickedColor); anything else is a parameter string for load.
            if ("WARHOL_COLORS".equals(parameters)) {
                effect.paletteDisabled = false;
                openParameters();
            } else if ("PIPETTE".equals(parameters)) {
                pipetteForPalette = data.getBooleanExtra("IS_PALETTE", false);
                editorProperties.pickerMode = data.getIntExtra("COLOR_INDEX", 0);
            } else {
                effect.load(parameters);
                renderEffect();
            }
        }
    }

    /** Saves the picture with the current tool's work to the app's folder and opens the share screen. */
    void save() {
        // Saves the same image that switching tools would bake, without replacing picture.
        AllIMGGridActivity.saveAndShare(this, withCurrentItem());
    }

    /**
     * A copy of the picture with the current tool's strokes, lines and shapes, or its text, bubble
     * or sticker, drawn with the same draw calls as the screen, at scale 1 and no offset. The
     * effect brush that reveals the picture draws over the effect image, as on screen.
     */
    private Bitmap withCurrentItem() {
        LineItem line = toolsView.getLineBase();
        // With the effect brush in reveal mode the strokes show the picture over the effect, so
        // the base is the effect image instead of the picture.
        boolean reveal = toolsView.activeTool == Item.ToolType.Effectbrush && line.options[3].checked;
        Bitmap result = (reveal ? toolsView.getEffectImg() : picture).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // The mode set in applyTool decides what is drawn: strokes in EDIT_IMAGE, the object in
        // OBJECT; in SELECTION the plain copy is returned.
        if (editorProperties.mode == EditMode.EDIT_IMAGE && line != null) {
            // Offset 0 and scale 1 map the item to picture pixels rather than screen coordinates.
            line.setOffset(0, 0, 1);
            line.draw(canvas, true, 1);
        } else if (editorProperties.mode == EditMode.OBJECT) {
            PathItem path = toolsView.getPathBase();
            if (toolsView.activeTool == Item.ToolType.Sticker) {
                ToolsView.stickerItem.setPosition(ToolsView.stickerItem.center.x, ToolsView.stickerItem.center.y, 1);
                ToolsView.stickerItem.draw(canvas, true);
            } else if (path.isBubble) {
                BubbleItem bubble = (BubbleItem) path;
                // A bubble that would stick out of the picture is moved inside first, so its saved
                // body and tail are not cut off.
                if (!bubble.fitsInside(path.center.x, path.center.y, 0, 0, 1)) {
                    bubble.moveInside(0, 0, 1);
                }
                bubble.draw(canvas, path.center.x, path.center.y, 1);
                bubble.drawTail(canvas, path.center.x, path.center.y, 1);
            } else {
                // Text is drawn from its left edge, so half the path's width is taken from the
                // centre: centre x 200 with text 80 wide starts at 160.
                float x = path.center.x - PathUtils.getBounds(path.getPath(0, 0, 1, false)).width() / 2;
                path.draw(canvas, x, path.center.y, 1);
            }
        }
        return result;
    }
}
