/*
 * Robolectric tests for pinning a home-screen shortcut that opens another app with the designed or
 * ready-made icon. Before each test a second package with a launchable activity is installed so
 * the app picker has an entry to tap, and AsyncTask work is made to run inline. Each test opens
 * the picker from a screen, taps that app's row, sets a label, presses the set button and reads
 * the pinned shortcuts back from ShortcutManager. In the pinning tests one shortcut is already
 * pinned, so the new one must appear beside it.
 */
package com.brilevel.icon.designer.neonicon.changer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import t4.IconPreviewState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PinTest {
    /**
     * A package and activity that exist only in the package manager set up below.
     */
    private static final ComponentName NOTES = new ComponentName("org.example.notes", "org.example.notes.NotesActivity");

    @Before
    public void installAnotherApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = NOTES.getPackageName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = NOTES.getPackageName();
        info.applicationInfo.nonLocalizedLabel = "Notes";
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(info);
        // Registering the activity with a MAIN filter in the LAUNCHER category gives the package a
        // launchable entry.
        packageManager.addActivityIfNotPresent(NOTES);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(NOTES, launcher);
        // Replaces the AsyncTask executor with one that runs each task at once on the calling
        // thread, so background results are in place by the next idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Taps every row whose package matches, then idles so work posted by the dismissal runs; if
     * the app is not listed nothing is tapped and the later assertions fail.
     */
    private static void pickNotes(Activity screen, int chooseButtonId) {
        screen.findViewById(chooseButtonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView apps = ShadowDialog.getLatestDialog().findViewById(R.id.app_list);
        for (int i = 0; i < apps.getCount(); i++) {
            if (NOTES.getPackageName().equals(((ApplicationInfo) apps.getItemAtPosition(i)).packageName)) {
                // The row view is passed as null, so the dialog's click handling must rely on the
                // position alone.
                apps.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<ShortcutInfo> pinned(Activity screen) {
        return screen.getSystemService(ShortcutManager.class).getPinnedShortcuts();
    }

    private static void clickAndIdle(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The expected width of a pinned icon: the app's own icon resource decoded at the test's
     * density.
     */
    private static int iconWidth(Activity screen) {
        return BitmapFactory.decodeResource(screen.getResources(), R.drawable.icon).getWidth();
    }

    // Pinned before, as when two were pinned and the first was then removed.
    private static void pinEarlier(Activity screen) {
        Intent open = new Intent(Intent.ACTION_MAIN).setComponent(NOTES);
        // Takes id "1" before the screen pins, with no result callback, so the screen's shortcut
        // is counted beside this one.
        screen.getSystemService(ShortcutManager.class).requestPinShortcut(new ShortcutInfo.Builder(screen, "1").setShortLabel("Earlier").setIntent(open).build(), null);
    }

    private static ShortcutInfo pinnedBesideEarlier(Activity screen, String label) {
        List<ShortcutInfo> shortcuts = pinned(screen);
        assertEquals(2, shortcuts.size());
        // The order of the pinned list is not fixed, so the entry is picked by label: if the first
        // one's label differs, the second is taken and then checked.
        ShortcutInfo shortcut = shortcuts.get(label.equals(shortcuts.get(0).getShortLabel().toString()) ? 0 : 1);
        assertEquals(label, shortcut.getShortLabel().toString());
        assertEquals(NOTES, shortcut.getIntent().getComponent());
        // The pinned bitmap must be exactly as wide as the decoded app icon.
        assertEquals(iconWidth(screen), shortcut.getIcon().getBitmap().getWidth());
        return shortcut;
    }

    @Test
    public void previewPinsShortcutToPickedApp() {
        IconPreviewState.instance.setShape(0);
        IconPreviewState.instance.setBackground(0);
        PreviewEditActivity screen = Robolectric.buildActivity(PreviewEditActivity.class).setup().get();
        pinEarlier(screen);
        pickNotes(screen, R.id.select_appbtn3);
        EditText name = screen.findViewById(R.id.app_nameedit5);
        assertEquals("Notes", name.getText().toString());
        name.setText("My notes");
        clickAndIdle(screen, R.id.app_setbtn5);
        Bitmap icon = pinnedBesideEarlier(screen, "My notes").getIcon().getBitmap();
        Bitmap background = BitmapFactory.decodeResource(screen.getResources(), R.drawable.background_1);
        // Compares the icon's centre with background_1's pixel at (48, 48), so the background must
        // be what shows at the icon's centre.
        assertEquals(background.getPixel(48, 48), icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }

    @Test
    public void previewSetWithoutAppOrNamePinsNothing() {
        PreviewEditActivity screen = Robolectric.buildActivity(PreviewEditActivity.class).setup().get();
        clickAndIdle(screen, R.id.app_setbtn5);
        // Without an app the set button only shows this toast; the name is checked only once an
        // app is chosen, and a name of spaces counts as empty.
        assertEquals("You must choose an app first!!!", ShadowToast.getTextOfLatestToast());
        pickNotes(screen, R.id.select_appbtn3);
        ((EditText) screen.findViewById(R.id.app_nameedit5)).setText("  ");
        clickAndIdle(screen, R.id.app_setbtn5);
        assertEquals(screen.getString(R.string.empty_name), ShadowToast.getTextOfLatestToast());
        // Neither rejected press may pin anything, and no earlier shortcut is pinned here, so the
        // list must be empty.
        assertTrue(pinned(screen).isEmpty());
    }

    @Test
    public void readyMadeIconPinsSelectedPreset() {
        PredefinedActivity screen = Robolectric.buildActivity(PredefinedActivity.class).setup().get();
        RecyclerView presets = screen.findViewById(R.id.predefinrecycler);
        // Position 2 is the third preset, predefined_3, the same drawable the final check decodes.
        presets.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, screen.selectedPresetIndex);
        assertEquals(2, screen.adapter.selectedPosition);
        pinEarlier(screen);
        pickNotes(screen, R.id.select_appb);
        ((EditText) screen.findViewById(R.id.appname_edit)).setText("Blue notes");
        clickAndIdle(screen, R.id.appsetbtn);
        Bitmap icon = pinnedBesideEarlier(screen, "Blue notes").getIcon().getBitmap();
        Bitmap preset = BitmapFactory.decodeResource(screen.getResources(), R.drawable.predefined_3);
        // For a 128-pixel preset, (64, 80) is the same relative point as (width/2, height*80/128)
        // in the icon; a 192-pixel icon, for example, is sampled at (96, 120), so the preset must
        // be scaled whole onto the icon.
        assertEquals(preset.getPixel(64, 80), icon.getPixel(icon.getWidth() / 2, icon.getHeight() * 80 / 128));
    }
}
