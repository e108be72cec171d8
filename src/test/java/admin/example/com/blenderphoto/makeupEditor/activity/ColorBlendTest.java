/*
 * Robolectric tests that drive the colour editor screen from start to end. setUp writes a photo of
 * one colour, presses CropActivity's done button and opens ColorMainActivity with the intent that
 * crop started. The helpers turn picture pixels into ToolsView screen points, dispatch touches,
 * click tools by their label, fill the text dialog and press save. Each helper ends with frame(),
 * so posted work and drawing finish before an assertion runs. The tests then check the tool state,
 * the PNG handed to ShareMainActivity, and the parameter-dialog round trips delivered through
 * receiveResult.
 */
package admin.example.com.blenderphoto.makeupEditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import admin.example.com.blenderphoto.CropActivity;
import admin.example.com.blenderphoto.ShareMainActivity;
import admin.example.com.blenderphoto.core.item.Item;
import admin.example.com.blenderphoto.effects.filters.EditItem;
import admin.example.com.blenderphoto.effects.filters.EditItem.EffectType;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.com.lovephotoblender.R;
import host.AppHost;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColorBlendTest {
    /**
     * The one colour that fills the whole test photo, so a saved or picked pixel equal to it shows
     * that no tool touched that spot.
     */
    private static final int PHOTO = 0xFF2060A0;
    /**
     * A new editor activity is built for each test in setUp, and tools is its drawing view, whose
     * measured size sx and sy depend on.
     */
    private ColorMainActivity color;
    private ToolsView tools;

    @Before
    public void setUp() throws Exception {
        // Must run before any activity is built: it registers the content providers, the download
        // binding and the permissions the screens use.
        AppHost.setUp();
        Bitmap plain = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        plain.eraseColor(PHOTO);
        // The photo path reaches CropActivity only as the imagePath extra, so the file must exist
        // before the crop activity is built.
        File photo = new File(Environment.getExternalStorageDirectory(), "plain.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            plain.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent crop = new Intent().setClassName("app.com.lovephotoblender", CropActivity.class.getName())
                .putExtra("imagePath", photo.getAbsolutePath()).putExtra("isWhich", 1);
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        // Pressing done must start the editor next; if the crop flow changes, setUp fails at the
        // following assertEquals before any test body runs.
        cropActivity.findViewById(R.id.btnCropDone).performClick();
        Intent open = shadowOf(cropActivity).getNextStartedActivity();
        assertEquals(ColorMainActivity.class.getName(), open.getComponent().getClassName());
        // Built from the very intent that crop started, so the editor receives exactly the extras
        // crop passed.
        color = Robolectric.buildActivity(ColorMainActivity.class, open).setup().get();
        tools = color.findViewById(R.id.toolsView);
        // The first frame lays out the window, so tools has a non-zero width and height before sx
        // and sy divide by it.
        frame();
    }

    /** One frame of the screen, as the device would draw it. */
    private void frame() {
        // Runs every message posted to the main looper, such as click follow-ups, dialogs and
        // renders, so their effects are visible to the next check.
        shadowOf(Looper.getMainLooper()).idle();
        View root = color.getWindow().getDecorView();
        // Draws into a throwaway bitmap so the views' drawing code runs as on a device.
        // Bitmap.createBitmap throws on a zero size, so this needs a laid-out window.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Clicks every primary-panel child whose text equals name. A name that matches nothing clicks
     * nothing and does not fail, and a child that is not a TextView throws ClassCastException.
     */
    private void tool(String name) {
        ViewGroup panel = color.findViewById(R.id.primaryPanel);
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (((android.widget.TextView) panel.getChildAt(i)).getText().equals(name)) {
                panel.getChildAt(i).performClick();
            }
        }
        frame();
    }

    /** The screen point of a picture pixel: the 160 px crop fills the view's width. */
    private float sx(float x) {
        // For a view 720 px wide, picture x 80 maps to 80 * 720 / 160 = 360.
        return x * tools.getWidth() / 160f;
    }

    private float sy(float y) {
        // The picture is centred vertically at the same scale as x. Picture y 80 lands on the
        // view's middle, and y 100 in a 720 px wide view lands 20 * 4.5 = 90 px below it.
        return tools.getHeight() / 2f + (y - 80) * tools.getWidth() / 160f;
    }

    /** A drag between two picture pixels. */
    private void stroke(float x1, float y1, float x2, float y2) {
        // All four ends are converted first, so the interpolated moves lie on a straight screen
        // line.
        x1 = sx(x1);
        y1 = sy(y1);
        x2 = sx(x2);
        y2 = sy(y2);
        long t = SystemClock.uptimeMillis();
        // Every event shares downTime t. The ten moves are 20 ms apart and end exactly at the end
        // point, so the last move and the UP agree.
        tools.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // For example, from picture x 30 to 130 each step advances 10 picture pixels.
        for (int i = 1; i <= 10; i++) {
            tools.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        tools.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x2, y2, 0));
        frame();
    }

    private void tap(float x, float y) {
        x = sx(x);
        y = sy(y);
        long t = SystemClock.uptimeMillis();
        tools.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and UP at the same point 50 ms apart, so the view sees a tap with no drag.
        tools.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        frame();
    }

    /**
     * Selects by the enum ordinal, so the spinner's entries must follow EffectType's declaration
     * order. frame() then lets the selection listener run.
     */
    private void chooseEffect(EffectType type) {
        ((android.widget.Spinner) color.findViewById(R.id.effectSpinner)).setSelection(type.ordinal());
        frame();
    }

    /** Types the words into the dialog that Text and Bubble open, and presses OK. */
    private void words(String words) {
        // Casts the dialog's view to EditText, so the dialog's content must be the EditText
        // itself.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(words);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frame();
    }

    /**
     * Clicks the view, which toggles a check box once per call.
     */
    private void check(int id) {
        color.findViewById(id).performClick();
        frame();
    }

    /** Holga 1 in black and white, without vignette, turns the whole photo one grey. */
    private void greyEffect() {
        // Writes the parameters directly instead of going through the dialog, then renders once.
        color.effect.intParams[1].setValue(0);
        color.effect.boolParams[0].checked = true;
        color.renderEffect();
    }

    private Bitmap save() {
        // peekNextStartedActivityForResult leaves the share intent in the queue, so a test can
        // still take it with getNextStartedActivityForResult afterwards.
        color.findViewById(R.id.btnSaveColor).performClick();
        Intent share = shadowOf(color).peekNextStartedActivityForResult().intent;
        assertEquals(ShareMainActivity.class.getName(), share.getComponent().getClassName());
        // decodeFile gives null if the saved file is missing or unreadable, and the caller's
        // getPixel then throws.
        return BitmapFactory.decodeFile(share.getStringExtra("imagePath"));
    }

    /**
     * Each channel may differ by up to 6 to absorb rounding in blending and scaling. For example,
     * an expected channel value of 32 accepts 26 to 38.
     */
    private static void assertColor(int expected, int actual) {
        assertEquals(Color.alpha(expected), Color.alpha(actual), 6);
        assertEquals(Color.red(expected), Color.red(actual), 6);
        assertEquals(Color.green(expected), Color.green(actual), 6);
        assertEquals(Color.blue(expected), Color.blue(actual), 6);
    }

    @Test
    public void toolsDrawAndUndo() {
        tool("Pencil");
        assertEquals(Item.ToolType.Pencil, tools.activeTool);
        assertEquals(EditMode.EDIT_IMAGE, color.editorProperties.mode);
        // A horizontal drag along the picture's middle row adds exactly one path, and Undo removes
        // it again.
        stroke(30, 80, 130, 80);
        assertEquals(1, tools.getLineBase().pathCount);
        tool("Undo");
        assertEquals(0, tools.getLineBase().pathCount);

        tool("Polygon");
        // The first corner is added twice, so that the next move drags out a segment.
        tap(80, 80);
        tap(80, 100);
        // The two taps give three points, because the first corner is counted twice.
        assertEquals(3, tools.getLineBase().polyPoints.count);

        // No words place nothing, and the polygon stays the tool being drawn.
        tool("Text");
        words("");
        assertEquals(Item.ToolType.Polygon, tools.activeTool);
        assertEquals(3, tools.getLineBase().polyPoints.count);
        tool("Text");
        // Placing words switches the editor to object mode with Text active, unlike the empty case
        // above.
        words("Hi");
        assertEquals(EditMode.OBJECT, color.editorProperties.mode);
        assertEquals(Item.ToolType.Text, tools.activeTool);
        tool("Select");
        // Select turns the selection mode on.
        assertTrue(color.editorProperties.isSelection());
    }

    @Test
    public void eachToolsWorkStaysInTheSavedPicture() {
        greyEffect();
        // The reference grey is read at pixel (0, 0). Since the photo is a single colour, every
        // pixel renders to the same grey.
        int grey = color.effect.render(tools.getBitmap()).getPixel(0, 0);
        tool("Effect");
        stroke(10, 30, 150, 30);
        // The band at y 45 between the two strokes must stay the photo colour, which bounds how
        // far the effect brush reaches from each stroke.
        stroke(10, 60, 150, 60);
        tool("Eraser");
        // A vertical eraser stroke crossing both grey bands. Its pixels are checked below for
        // alpha 0.
        stroke(130, 20, 130, 70);
        tool("Line");
        stroke(20, 100, 140, 100);
        tool("Text");
        words("Hi");
        // The drag starts on the picture centre, where the new text sits, and moves the text down
        // and left. The check below requires its centre to end left of 45 and below 130.
        stroke(80, 80, 35, 140);
        tool("Sticker");
        stroke(80, 80, 150, 150);
        Bitmap saved = save();
        assertColor(grey, saved.getPixel(60, 30));
        assertColor(grey, saved.getPixel(60, 60));
        assertColor(PHOTO, saved.getPixel(60, 45));
        assertEquals(0, Color.alpha(saved.getPixel(130, 30)));
        assertEquals(0, Color.alpha(saved.getPixel(130, 45)));
        assertColor(Color.RED, saved.getPixel(30, 100));
        // The centre is compared directly with saved-picture coordinates, so it is in picture
        // pixels.
        PointF text = tools.getPathBase().center;
        int white = 0;
        // Counts pure-white pixels on a 21-pixel row through the text centre. At least one counts
        // as the text being drawn there.
        for (int x = -10; x <= 10; x++) {
            white += saved.getPixel((int) text.x + x, (int) text.y) == Color.WHITE ? 1 : 0;
        }
        assertTrue(text.x < 45 && text.y > 130 && white > 0);
        // stickerItem is static, so it is shared across tests and survives from one editor
        // instance to the next.
        PointF sticker = ToolsView.stickerItem.center;
        assertColor(ToolsView.stickerItem.bitmap.getPixel(48, 48), saved.getPixel((int) sticker.x, (int) sticker.y));

        // Returns the share screen's result with code 2. The editor must pass that code on as its
        // own result and finish.
        shadowOf(color).receiveResult(shadowOf(color).getNextStartedActivityForResult().intent, 2, new Intent());
        assertEquals(2, shadowOf(color).getResultCode());
        assertTrue(color.isFinishing());
    }

    /** A two-finger event: both pointers at (x0, y0) and (x1, y1). */
    private void pinch(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        long t = SystemClock.uptimeMillis();
        // The arguments are pointer count 2, meta and button state 0, precision 1 on both axes,
        // and device, edge flags, source and flags all 0. Every event uses the same time t.
        tools.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 2, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void stickerCornerHandleResizesItAndAFineScalePinchChangesItSlowly() {
        tool("Sticker");
        // Copied, because the sticker's own bounds object may be changed by the drag that follows.
        RectF box = new RectF(ToolsView.stickerItem.bounds);
        // The handle on the lower left corner, pulled 50 px further out on each axis.
        long t = SystemClock.uptimeMillis();
        tools.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, box.left, box.bottom, 0));
        tools.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, box.left - 50, box.bottom + 50, 0));
        tools.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, box.left - 50, box.bottom + 50, 0));
        frame();
        RectF grown = new RectF(ToolsView.stickerItem.bounds);
        assertEquals(box.width() + 100, grown.width(), 2);
        // A 100 px wider box with an unmoved centre shows that the corner handle resizes
        // symmetrically about the centre.
        assertEquals(box.centerX(), grown.centerX(), 2);

        // With fine scale a pinch whose first finger asks for 1.5 times the width grows it by 1.5^0.2.
        check(R.id.checkFineScale);
        float w = grown.width();
        float y = grown.bottom - 10;
        // Puts the first finger 0.75 w left of the centre, which is 1.5 times the half width,
        // while the second finger stays on the right edge. A 200 px box should then become 200 *
        // 1.5^0.2 ≈ 216.9 px wide.
        float x = grown.centerX() - w * 0.75f;
        tools.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, grown.left + 10, y, 0));
        // Pointer index 1 is shifted into the action's index bits, so the finger with id 1 is the
        // one that goes down, and later up.
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), grown.left + 10, y, grown.right, y);
        pinch(MotionEvent.ACTION_MOVE, x, y, grown.right, y);
        pinch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, grown.right, y);
        tools.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        frame();
        assertEquals(w * Math.pow(1.5, 0.2), ToolsView.stickerItem.bounds.width(), 2);
    }

    @Test
    public void eraserStrokeStaysOnScreenAfterTheEffectChanges() {
        tool("Eraser");
        stroke(20, 80, 140, 80);
        chooseEffect(EffectType.Holga2Left);
        Bitmap shot = Bitmap.createBitmap(tools.getWidth(), tools.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws only the tools view, at its own size, so (sx(80), sy(80)) index this bitmap
        // directly.
        tools.draw(new Canvas(shot));
        // The eraser's grey pattern, not the blue photo.
        int pixel = shot.getPixel((int) sx(80), (int) sy(80));
        assertEquals(Color.red(pixel), Color.blue(pixel));
    }

    @Test
    public void strokeSnapsOntoTheGrid() {
        check(R.id.checkGrid);
        check(R.id.checkSnap);
        tool("Pencil");
        // The grid's corners lie every 50 px: the stroke is drawn from (50, 50) to (100, 50).
        stroke(40, 62, 110, 62);
        Bitmap saved = save();
        assertColor(Color.RED, saved.getPixel(75, 50));
        // The row the finger crossed stays the photo colour, showing that the stroke moved onto
        // the grid line rather than being drawn twice.
        assertColor(PHOTO, saved.getPixel(75, 62));
    }

    @Test
    public void originalRevealsThePhotoOverTheEffect() {
        greyEffect();
        int grey = color.effect.render(tools.getBitmap()).getPixel(0, 0);
        // The screen opens with the effect brush.
        check(R.id.checkOriginal);
        stroke(10, 80, 150, 80);
        Bitmap saved = save();
        assertColor(PHOTO, saved.getPixel(60, 80));
        // No stroke touched y 40, yet it is grey, so the effect covers the whole picture and the
        // original brush only uncovers the photo.
        assertColor(grey, saved.getPixel(60, 40));
    }

    @Test
    public void parametersReloadTheEffectAndThePipettePicksFromThePhoto() {
        chooseEffect(EffectType.SpeechBubble);
        color.findViewById(R.id.btnParameters).performClick();
        Intent dialog = shadowOf(color).getNextStartedActivity();
        assertEquals(EffectType.SpeechBubble, dialog.getSerializableExtra("EFFECT_TYPE"));
        // The dialog receives the effect type and the current parameter string, which it must hand
        // back in the same format.
        assertEquals(color.effect.toParameterString(), dialog.getStringExtra("PARAMETERS"));

        // A second item of the same type carries the changed colour. Only its parameter string is
        // delivered back.
        EditItem changed = EditItem.create(color, EffectType.SpeechBubble, 0, null);
        changed.colorParams[0].setColor(Color.GREEN);
        shadowOf(color).receiveResult(dialog, Activity.RESULT_OK, new Intent().putExtra("PARAMETERS", changed.toParameterString()));
        assertEquals(Color.GREEN, color.effect.colorParams[0].getColor());

        // The PIPETTE reply asks for colour slot 1 to be picked from the photo. A tap then fills
        // the slot, resets pickerMode to -1 and reopens the dialog.
        shadowOf(color).receiveResult(dialog, Activity.RESULT_OK, new Intent().putExtra("PARAMETERS", "PIPETTE")
                .putExtra("COLOR_INDEX", 1).putExtra("IS_PALETTE", false));
        assertEquals(1, color.editorProperties.pickerMode);
        tap(80, 80);
        assertColor(PHOTO, color.effect.colorParams[1].getColor());
        assertEquals(-1, color.editorProperties.pickerMode);
        assertEquals(ParametersActivity.class.getName(), shadowOf(color).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void warholColoursReopenTheDialogAndRoundCornerAppliesAtOnce() {
        chooseEffect(EffectType.ValentineStripes);
        color.effect.paletteDisabled = true;
        Intent dialog = new Intent(color, ParametersActivity.class);
        // receiveResult only answers an intent started for result, so the intent is started first
        // with request code 1. The next line drains it so that only the reopened dialog is left in
        // the queue.
        color.startActivityForResult(dialog, 1);
        shadowOf(color).getNextStartedActivity();
        shadowOf(color).receiveResult(dialog, Activity.RESULT_OK, new Intent().putExtra("PARAMETERS", "WARHOL_COLORS"));
        assertFalse(color.effect.paletteDisabled);
        assertEquals(ParametersActivity.class.getName(), shadowOf(color).getNextStartedActivity().getComponent().getClassName());

        // Choosing RoundCorner sets the static pending flag and starts the dialog at once. The
        // flag lives outside the activity, so it persists until ParametersActivity clears it.
        chooseEffect(EffectType.RoundCorner);
        assertTrue(ActivityUtil.roundCornerPending);
        Intent roundCorner = shadowOf(color).getNextStartedActivity();
        String sent = roundCorner.getStringExtra("PARAMETERS");
        // With the flag set, ParametersActivity finishes as soon as it is built, clears the flag
        // and returns RESULT_OK with the parameters it received unchanged.
        ParametersActivity parameters = Robolectric.buildActivity(ParametersActivity.class, roundCorner).setup().get();
        assertTrue(parameters.isFinishing());
        assertFalse(ActivityUtil.roundCornerPending);
        assertEquals(Activity.RESULT_OK, shadowOf(parameters).getResultCode());
        assertEquals(sent, shadowOf(parameters).getResultIntent().getStringExtra("PARAMETERS"));
    }
}
