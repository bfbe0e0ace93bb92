/*
 * Shows the composed icon (background, frame, sticker and glow layers held in the shared
 * IconPreviewState) and turns it into a pinned launcher shortcut for an app the user picks;
 * ShineEditActivity opens it as the step after glow. onResume copies the four layer bitmaps into
 * their ImageViews. Tapping the app button runs LoadAppsTask, which lists apps off the main thread
 * and then opens AppPickerDialog; its dismissal sets selectedApp and prefills the label. The set
 * button draws previewHolder into a bitmap, scales it to iconSize and requests the pin, and acts
 * only once appSelected is 1.
 */
package com.brilevel.icon.designer.neonicon.changer;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import t4.IconPreviewState;
import u4.AppPickerDialog;

public class PreviewEditActivity extends Activity implements View.OnClickListener {
    /**
     * 0 until the app button is tapped, then 1; the set button checks it before building anything.
     */
    public int appSelected;

    /**
     * Width of R.drawable.icon; the rendered preview is scaled to a square of this side.
     */
    public int iconSize;
    /**
     * One of four layer views, each refreshed from IconPreviewState in onResume.
     */
    public ImageView backgroundView;

    public ImageView frameView;
    public ImageView glowView;

    public ApplicationInfo selectedApp;
    /**
     * Index into the launchable list from the latest picker run; -1 before any pick.
     */
    public int selectedAppIndex = -1;


    public EditText appNameEdit;
    public Bitmap iconBitmap;
    public PackageManager packageManager;
    /**
     * The layout whose drawing becomes the shortcut icon.
     */
    public RelativeLayout previewHolder;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public ImageView setButton;
    public ImageView stickerView;
    public Typeface typeface;

    /**
     * Gathers apps in doInBackground and shows the picker in onPostExecute; each run builds its
     * own launchableApps, so the dialog's index refers to that run's list.
     */
    public class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        public List<ApplicationInfo> apps;
        public ArrayList<ApplicationInfo> launchableApps = new ArrayList<>();
        public ProgressDialog progress;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.progress = new ProgressDialog(PreviewEditActivity.this);
            this.progress.setIndeterminate(true);
            // Non-cancelable, so the user waits here until the list is ready.
            this.progress.setCancelable(false);
            this.progress.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Runs on a worker thread; the results are read only later in onPostExecute on the
            // main thread.
            this.apps = PreviewEditActivity.this.packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
            for (int i = 0; i < this.apps.size(); i++) {
                // keep only non-system apps that have a launcher entry
                if ((this.apps.get(i).flags & ApplicationInfo.FLAG_SYSTEM) == 0 && PreviewEditActivity.this.packageManager.getLaunchIntentForPackage(this.apps.get(i).packageName) != null) {
                    this.launchableApps.add(this.apps.get(i));
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (this.progress != null) {
                this.progress.dismiss();
                this.progress = null;
            }
            // The dialog gets the filtered list and the current selectedAppIndex, -1 on the first
            // run.
            final AppPickerDialog appPickerDialog = new AppPickerDialog(PreviewEditActivity.this, this.launchableApps, PreviewEditActivity.this.selectedAppIndex);
            appPickerDialog.show();
            appPickerDialog.setCancelable(false);
            appPickerDialog.getWindow().setGravity(Gravity.TOP);
            appPickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    // The dialog's index becomes the new choice; the app button shows that app's
                    // icon and the name field gets its label, still editable before setting.
                    PreviewEditActivity.this.selectedAppIndex = appPickerDialog.getSelectedAppIndex();
                    PreviewEditActivity.this.selectedApp = LoadAppsTask.this.launchableApps.get(PreviewEditActivity.this.selectedAppIndex);
                    ((ImageView) PreviewEditActivity.this.findViewById(R.id.select_appbtn3)).setImageDrawable(null);
                    ((ImageView) PreviewEditActivity.this.findViewById(R.id.select_appbtn3)).setImageDrawable(PreviewEditActivity.this.packageManager.getApplicationIcon(LoadAppsTask.this.launchableApps.get(PreviewEditActivity.this.selectedAppIndex)));
                    PreviewEditActivity.this.appNameEdit.setText(LoadAppsTask.this.launchableApps.get(PreviewEditActivity.this.selectedAppIndex).loadLabel(PreviewEditActivity.this.packageManager).toString());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Each case returns; only the set case can fall through, to the toast when no app has been
        // chosen.
        switch (v.getId()) {
            case R.id.app_nameedit5:
                // A tap on the name field only gives it focus.
                this.appNameEdit.requestFocus();
                return;
            case R.id.app_setbtn5:
                // Only true after the app button was tapped; otherwise control drops to the toast
                // below.
                if (this.appSelected == 1) {
                    String name = this.appNameEdit.getText().toString();
                    // render the preview layout into a bitmap used as the shortcut icon
                    Bitmap cover = Bitmap.createBitmap(this.previewHolder.getWidth(), this.previewHolder.getHeight(), Bitmap.Config.ARGB_8888);
                    // The canvas draws into cover, which has previewHolder's current laid-out
                    // width and height.
                    Canvas canvas = new Canvas(cover);
                    Drawable bgDrawable = this.previewHolder.getBackground();
                    // The background drawable is painted first, then draw renders the holder and
                    // its child layers on top.
                    if (bgDrawable != null) {
                        bgDrawable.draw(canvas);
                    }
                    this.previewHolder.draw(canvas);
                    // Scaled without filtering to a square; for example a 600x600 holder with a
                    // 192-pixel icon width yields a 192x192 shortcut bitmap.
                    this.iconBitmap = Bitmap.createScaledBitmap(cover, this.iconSize, this.iconSize, false);
                    // A blank or whitespace-only name gets a toast and no pin request, though the
                    // keyboard is still hidden below.
                    if (name.trim().length() <= 0) {
                        Toast.makeText(getApplicationContext(), getString(R.string.empty_name), Toast.LENGTH_LONG).show();
                    } else {
                        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
                        // With no ShortcutManager or no pin support nothing is requested and no
                        // message is shown.
                        if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                            // The component of the app's launch intent names the activity to open;
                            // the shortcut intent targets it explicitly with the MAIN action.
                            String activityname = getPackageManager().getLaunchIntentForPackage(this.selectedApp.packageName).getComponent().getClassName();
                            Intent shortcut = new Intent();
                            shortcut.setClassName(this.selectedApp.packageName, activityname);
                            shortcut.setAction("android.intent.action.MAIN");
                            // A random ID, so a new pin never replaces one already pinned.
                            ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(this, UUID.randomUUID().toString()).setShortLabel(name).setLongLabel(name).setIcon(Icon.createWithBitmap(this.iconBitmap)).setIntent(shortcut).build();
                            // The launcher asks the user to confirm; the immutable broadcast
                            // PendingIntent wrapping createShortcutResultIntent is sent back once
                            // the shortcut is pinned.
                            shortcutManager.requestPinShortcut(pinShortcutInfo, PendingIntent.getBroadcast(this, 0, shortcutManager.createShortcutResultIntent(pinShortcutInfo), PendingIntent.FLAG_IMMUTABLE).getIntentSender());
                        }
                    }
                    // Hides the keyboard; every path returns, and an IllegalArgumentException is
                    // swallowed so the click simply ends.
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(this.appNameEdit.getWindowToken(), 0);
                            return;
                        }
                        return;
                    } catch (IllegalArgumentException illegalArgumentException) {
                        return;
                    }
                }
                // Reached only when appSelected is not 1.
                Toast.makeText(this, "You must choose an app first!!!", Toast.LENGTH_LONG).show();
                return;
            case R.id.back_img:
                finish();
                return;
            case R.id.select_appbtn3:
                // An AsyncTask runs once, so each tap creates a new one.
                new LoadAppsTask().execute(new Void[0]);
                this.appSelected = 1;
                return;
            default:
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IconPreviewState previewState = IconPreviewState.instance;
        this.backgroundView.setImageBitmap(previewState.backgroundBitmap);
        this.frameView.setImageBitmap(previewState.frameBitmap);
        this.stickerView.setImageBitmap(previewState.stickerBitmap);
        this.glowView.setImageBitmap(previewState.glowBitmap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_edit);
        // The window pans instead of resizing when the keyboard opens, so previewHolder keeps the
        // size the set button renders from.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        this.previewHolder = (RelativeLayout) findViewById(R.id.previ_holder);
        findViewById(R.id.back_img).setOnClickListener(this);
        findViewById(R.id.select_appbtn3).setOnClickListener(this);
        this.setButton = (ImageView) findViewById(R.id.app_setbtn5);
        this.setButton.setOnClickListener(this);
        this.appSelected = 0;
        this.typeface = Typeface.createFromAsset(getAssets(), getString(R.string.typeface_name));
        ((TextView) findViewById(R.id.titletext5)).setTypeface(this.typeface);
        this.appNameEdit = (EditText) findViewById(R.id.app_nameedit5);
        this.appNameEdit.setTypeface(this.typeface);
        // The field also routes clicks through onClick, where a tap requests focus.
        this.appNameEdit.setOnClickListener(this);
        this.backgroundView = (ImageView) findViewById(R.id.previeback_ground);
        this.stickerView = (ImageView) findViewById(R.id.prsticker);
        this.frameView = (ImageView) findViewById(R.id.prw_frame);
        this.glowView = (ImageView) findViewById(R.id.previ_glow);
        this.prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        this.packageManager = getPackageManager();
        // The drawable is decoded only to read its width.
        this.iconSize = BitmapFactory.decodeResource(getResources(), R.drawable.icon).getWidth();
        this.prefs.getInt(getString(R.string.SELECTED_BG_KEY), 0);
        this.prefs.getInt(getString(R.string.SELECTED_FRAME_KEY), 1);
        this.prefs.getInt(getString(R.string.SELECTED_GLOW_KEY), 1);
        this.prefs.getInt(getString(R.string.SELECTED_STICKER_KEY), 1);
        this.prefsEditor.apply();
    }
}
