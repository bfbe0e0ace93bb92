/*
 * Robolectric tests for the two editor steps and the shared preview state they write to. They tap
 * grid cells through the RecyclerView's view holders, then check what each screen saved in
 * preferences, which cell its adapter marks as selected, which bitmaps its image views show and
 * which screen its next button starts. IconPreviewState.instance is set by the application at
 * startup, so the tests read and change it directly, and the last test checks the shape mask pixel
 * by pixel.
 */
package com.brilevel.icon.designer.neonicon.changer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import t4.IconPreviewState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Works only if the cell at that position is laid out, since findViewHolderForAdapterPosition
     * returns null for a cell that is not. Idling afterwards runs whatever the click posted to the
     * main looper.
     */
    private static void tapCell(Activity activity, int recyclerId, int position) {
        RecyclerView grid = activity.findViewById(recyclerId);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap shown(Activity activity, int imageId) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(imageId)).getDrawable()).getBitmap();
    }

    /**
     * Reads the preferences file named after the package; -1 stands for a key never written, so a
     * missing save fails the equality checks.
     */
    private static int storedInt(Activity activity, int keyId) {
        return activity.getSharedPreferences(activity.getPackageName(), 0).getInt(activity.getString(keyId), -1);
    }

    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Position 1 is the second shape; after the tap all four layer previews must hold a bitmap,
     * and the next button must lead to ShineEditActivity.
     */
    @Test
    public void tappingShapeStoresItAndFillsFourLayers() {
        ShapeEditActivity screen = Robolectric.buildActivity(ShapeEditActivity.class).setup().get();
        tapCell(screen, R.id.shape_recycler, 1);
        assertEquals(1, storedInt(screen, R.string.SELECTED_SHAPE_KEY));
        assertEquals(1, screen.shapeAdapter.selectedPosition);
        for (int id : new int[] {R.id.previbackground, R.id.previ_frame, R.id.previsticker4, R.id.prevlow}) {
            assertNotNull(shown(screen, id));
        }
        screen.findViewById(R.id.next_bun).performClick();
        assertEquals(ShineEditActivity.class.getName(), nextStarted(screen));
    }

    @Test
    public void shapeTapAfterGlowStepKeepsPickedGlow() {
        // The shape screen is paused, not destroyed, while the glow screen runs, then resumed as
        // when the user comes back to it.
        ActivityController<ShapeEditActivity> shapeStep = Robolectric.buildActivity(ShapeEditActivity.class).setup().pause();
        tapCell(Robolectric.buildActivity(ShineEditActivity.class).setup().get(), R.id.glorecycler, 0);
        Bitmap picked = IconPreviewState.instance.glowBitmap;
        tapCell(shapeStep.resume().get(), R.id.shape_recycler, 0);
        // sameAs compares pixels, not identity, so the shape tap may build a new glow bitmap as
        // long as it matches the one picked.
        assertTrue(picked.sameAs(IconPreviewState.instance.glowBitmap));
    }

    /**
     * Each layer is first set to a known position so the glow tap can be seen to replace only the
     * glow: glow moves from position 1 to 0, and the other three fields must stay the very same
     * objects.
     */
    @Test
    public void tappingGlowRebuildsOnlyGlowLayer() {
        IconPreviewState state = IconPreviewState.instance;
        state.setBackground(0);
        state.setFrame(1);
        state.setSticker(1);
        state.setGlow(1);
        Bitmap background = state.backgroundBitmap;
        Bitmap frame = state.frameBitmap;
        Bitmap sticker = state.stickerBitmap;
        Bitmap glow = state.glowBitmap;
        ShineEditActivity screen = Robolectric.buildActivity(ShineEditActivity.class).setup().get();
        tapCell(screen, R.id.glorecycler, 0);
        // Because sameAs compares pixels, this also fails if glow_1 and glow_2 happen to look
        // alike, not only if the field was left untouched.
        assertFalse(glow.sameAs(state.glowBitmap));
        assertSame(state.glowBitmap, shown(screen, R.id.prevglow));
        assertSame(background, state.backgroundBitmap);
        assertSame(frame, state.frameBitmap);
        assertSame(sticker, state.stickerBitmap);
        assertEquals(0, storedInt(screen, R.string.SELECTED_GLOW_KEY));
        assertEquals(0, screen.adapter.selectedPosition);
        screen.findViewById(R.id.next_8).performClick();
        assertEquals(PreviewEditActivity.class.getName(), nextStarted(screen));
    }

    /**
     * Position 1 loads shape_2 and position 0 loads shape_1; the test expects the background cut
     * to shape_2 to be clear at the corner and opaque at the centre, and the one cut to shape_1 to
     * be opaque at the corner, so DST_IN must keep pixels just where the shape is opaque.
     */
    @Test
    public void layerIsCutToTheShape() {
        IconPreviewState state = IconPreviewState.instance;
        state.setShape(1);
        state.setBackground(0);
        Bitmap onCircle = state.backgroundBitmap;
        assertEquals(Color.TRANSPARENT, onCircle.getPixel(1, 1));
        assertEquals(255, Color.alpha(onCircle.getPixel(onCircle.getWidth() / 2, onCircle.getHeight() / 2)));
        state.setShape(0);
        state.setBackground(0);
        assertEquals(255, Color.alpha(state.backgroundBitmap.getPixel(1, 1)));
    }
}
