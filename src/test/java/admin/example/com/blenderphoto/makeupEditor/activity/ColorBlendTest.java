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
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.com.lovephotoblender.R;
import host.AppHost;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColorBlendTest {
    private ColorMainActivity color;
    private ToolsView tools;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        // A mid-grey photo: Posterize with two levels turns it black or white.
        Bitmap grey = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        grey.eraseColor(0xFF707070);
        File photo = new File(Environment.getExternalStorageDirectory(), "grey.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            grey.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent crop = new Intent().setClassName("app.com.lovephotoblender", CropActivity.class.getName())
                .putExtra("imagePath", photo.getAbsolutePath()).putExtra("isWhich", 1);
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        cropActivity.findViewById(R.id.btnCropDone).performClick();
        Intent open = shadowOf(cropActivity).getNextStartedActivity();
        assertEquals(ColorMainActivity.class.getName(), open.getComponent().getClassName());
        color = Robolectric.buildActivity(ColorMainActivity.class, open).setup().get();
        tools = color.findViewById(R.id.toolsView);
        frame();
    }

    /** One frame of the screen, as the device would draw it. */
    private void frame() {
        shadowOf(Looper.getMainLooper()).idle();
        View root = color.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private void tool(String name) {
        ViewGroup panel = color.findViewById(R.id.primaryPanel);
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (((android.widget.TextView) panel.getChildAt(i)).getText().equals(name)) {
                panel.getChildAt(i).performClick();
            }
        }
        frame();
    }

    private void stroke(float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        tools.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            tools.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        tools.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x2, y2, 0));
        frame();
    }

    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        tools.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        tools.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        frame();
    }

    private void chooseEffect(EffectType type) {
        ((android.widget.Spinner) color.findViewById(R.id.effectSpinner)).setSelection(type.ordinal());
        frame();
    }

    @Test
    public void toolsDrawAndUndo() {
        float cx = tools.getWidth() / 2f;
        float cy = tools.getHeight() / 2f;
        tool("Pencil");
        assertEquals(Item.ToolType.Pencil, tools.at);
        assertEquals(EditMode.EDIT_IMAGE, color.ep.mode);
        stroke(cx - 50, cy, cx + 50, cy);
        assertEquals(1, tools.getLineBase().pathCount);
        tool("Undo");
        assertEquals(0, tools.getLineBase().pathCount);

        tool("Polygon");
        // The first corner is added twice, so that the next move drags out a segment.
        tap(cx, cy);
        tap(cx, cy + 100);
        assertEquals(3, tools.getLineBase().polyPoints.count);

        tool("Text");
        assertEquals(EditMode.OBJECT, color.ep.mode);
        assertEquals(Item.ToolType.Text, tools.at);
        tool("Select");
        assertTrue(color.ep.isSelection());
    }

    @Test
    public void stickerAndTextFollowTheFinger() {
        float cx = tools.getWidth() / 2f;
        float cy = tools.getHeight() / 2f;
        // The 160 px crop fills the view's width.
        float scale = tools.getWidth() / 160f;
        tool("Sticker");
        stroke(cx, cy, cx + 60, cy + 40);
        assertEquals(80 + 60 / scale, ToolsView.stickerItem.center.x, 0.5f);
        assertEquals(80 + 40 / scale, ToolsView.stickerItem.center.y, 0.5f);
        // The next item starts where the last one was left.
        tool("Text");
        stroke(cx + 60, cy + 40, cx + 30, cy + 40);
        assertEquals(80 + 30 / scale, tools.getPathBase().center.x, 0.5f);
    }

    @Test
    public void effectBrushedOntoThePhotoIsSavedAndShared() {
        chooseEffect(EffectType.Posterize);
        color.effect.load("Posterize,0,2");
        color.renderEffect();
        tool("Effect");
        float top = tools.getHeight() / 2f;
        stroke(0, top, tools.getWidth(), top);
        color.findViewById(R.id.btnSaveColor).performClick();
        ShadowActivity.IntentForResult share = shadowOf(color).getNextStartedActivityForResult();
        assertEquals(ShareMainActivity.class.getName(), share.intent.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.intent.getStringExtra("imagePath"));
        assertEquals(160, saved.getWidth());
        int brushed = saved.getPixel(80, 80);
        int untouched = saved.getPixel(80, 5);
        assertEquals(0x70, Color.red(untouched), 6);
        assertTrue(Color.red(brushed) < 20 || Color.red(brushed) > 235);

        shadowOf(color).receiveResult(share.intent, 2, new Intent());
        assertEquals(2, shadowOf(color).getResultCode());
        assertTrue(color.isFinishing());
    }

    @Test
    public void parametersReloadTheEffectAndThePipettePicksFromThePhoto() {
        chooseEffect(EffectType.SpeechBubble);
        color.findViewById(R.id.btnParameters).performClick();
        Intent dialog = shadowOf(color).getNextStartedActivity();
        assertEquals(EffectType.SpeechBubble, dialog.getSerializableExtra("EFFECT_TYPE"));
        assertEquals(color.effect.toParameterString(), dialog.getStringExtra("PARAMETERS"));

        EditItem changed = EditItem.create(color, EffectType.SpeechBubble, 0, null);
        changed.colorParams[0].setColor(Color.GREEN);
        shadowOf(color).receiveResult(dialog, Activity.RESULT_OK, new Intent().putExtra("PARAMETERS", changed.toParameterString()));
        assertEquals(Color.GREEN, color.effect.colorParams[0].getColor());

        shadowOf(color).receiveResult(dialog, Activity.RESULT_OK, new Intent().putExtra("PARAMETERS", "PIPETTE")
                .putExtra("COLOR_INDEX", 1).putExtra("IS_PALETTE", false));
        assertEquals(1, color.ep.pickerMode);
        tap(tools.getWidth() / 2f, tools.getHeight() / 2f);
        assertEquals(0xFF707070, color.effect.colorParams[1].getColor());
        assertEquals(-1, color.ep.pickerMode);
        assertEquals(ParametersActivity.class.getName(), shadowOf(color).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void warholColoursReopenTheDialogAndRoundCornerAppliesAtOnce() {
        chooseEffect(EffectType.ValentineStripes);
        color.effect.paletteDisabled = true;
        Intent dialog = new Intent(color, ParametersActivity.class);
        color.startActivityForResult(dialog, 1);
        shadowOf(color).getNextStartedActivity();
        shadowOf(color).receiveResult(dialog, Activity.RESULT_OK, new Intent().putExtra("PARAMETERS", "WARHOL_COLORS"));
        assertFalse(color.effect.paletteDisabled);
        assertEquals(ParametersActivity.class.getName(), shadowOf(color).getNextStartedActivity().getComponent().getClassName());

        chooseEffect(EffectType.RoundCorner);
        assertTrue(ActivityUtil.roundCornerPending);
        Intent roundCorner = shadowOf(color).getNextStartedActivity();
        String sent = roundCorner.getStringExtra("PARAMETERS");
        ParametersActivity parameters = Robolectric.buildActivity(ParametersActivity.class, roundCorner).setup().get();
        assertTrue(parameters.isFinishing());
        assertFalse(ActivityUtil.roundCornerPending);
        assertEquals(Activity.RESULT_OK, shadowOf(parameters).getResultCode());
        assertEquals(sent, shadowOf(parameters).getResultIntent().getStringExtra("PARAMETERS"));
    }
}
