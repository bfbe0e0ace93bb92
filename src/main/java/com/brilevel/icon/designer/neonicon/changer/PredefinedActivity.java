/*
 * Lets the user choose one of a row of ready-made icon images and an installed app, then asks the
 * launcher to pin a shortcut that opens that app with the chosen image and a typed label. onCreate
 * sets up a horizontal RecyclerView fed by PredefinedAdapter, which reports taps through
 * onItemSelected. Tapping the app button runs LoadAppsTask, which lists apps off the main thread
 * and then opens AppPickerDialog; dismissing that dialog sets selectedApp and fills the name
 * field. The set button then combines selectedPresetIndex, selectedApp and the name into the
 * shortcut, so it depends on the picker having run, which appSelected gates.
 */
package com.brilevel.icon.designer.neonicon.changer;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import s4.PredefinedAdapter;
import u4.AppPickerDialog;

public class PredefinedActivity extends Activity implements PredefinedAdapter.PredefinedSelectListener, View.OnClickListener {
    /**
     * 0 until the app button is tapped, then 1; while it is 0 the set button only shows a toast.
     */
    public int appSelected;

    /**
     * Width in pixels of R.drawable.icon, read in onCreate; the chosen preset is scaled to a
     * square of this side before it becomes the shortcut icon.
     */
    public int iconSize;

    public ApplicationInfo selectedApp;
    /**
     * Index into the launchable list from the latest picker run; -1 before any pick, and handed to
     * AppPickerDialog as the current choice.
     */
    public int selectedAppIndex = -1;
    /**
     * Zero-based preset position; the set button adds one to build the drawable name, so position
     * 0 loads "predefined_1".
     */
    public int selectedPresetIndex = 0;

    public PredefinedAdapter adapter;
    public EditText app_name;
    public Bitmap icon;
    public PackageManager pkgManager;
    public RecyclerView recyclerView;
    public Typeface typeface;

    /**
     * Gathers apps in doInBackground, then shows the picker in onPostExecute on the main thread;
     * each run builds its own launchableApps, so the index the dialog returns refers to that run's
     * list.
     */
    public class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        public List<ApplicationInfo> apps;
        public ArrayList<ApplicationInfo> launchableApps = new ArrayList<>();
        public ProgressDialog progress;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so the user waits on this dialog until the list is ready.
            this.progress = new ProgressDialog(PredefinedActivity.this);
            this.progress.setIndeterminate(true);
            this.progress.setCancelable(false);
            this.progress.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Runs on a worker thread; results live only in this task's fields until onPostExecute
            // reads them.
            this.apps = PredefinedActivity.this.pkgManager.getInstalledApplications(PackageManager.GET_META_DATA);
            for (int i = 0; i < this.apps.size(); i++) {
                // keep only non-system apps that have a launcher entry
                if ((this.apps.get(i).flags & ApplicationInfo.FLAG_SYSTEM) == 0 && PredefinedActivity.this.pkgManager.getLaunchIntentForPackage(this.apps.get(i).packageName) != null) {
                    this.launchableApps.add(this.apps.get(i));
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (this.progress != null) {
                // An exception from dismiss is swallowed and the field is still cleared, so the
                // picker opens regardless.
                try {
                    this.progress.dismiss();
                } catch (Exception e) {
                }
                this.progress = null;
            }
            // The dialog gets the filtered list and the current selectedAppIndex, which is -1 on
            // the first run.
            final AppPickerDialog appPickerDialog = new AppPickerDialog(PredefinedActivity.this, this.launchableApps, PredefinedActivity.this.selectedAppIndex);
            appPickerDialog.show();
            appPickerDialog.setCancelable(false);
            appPickerDialog.getWindow().setGravity(Gravity.TOP);
            appPickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    // The dialog's index becomes the new choice; the app button then shows that
                    // app's icon and the name field is prefilled with its label, which the user
                    // may still edit before setting.
                    PredefinedActivity.this.selectedAppIndex = appPickerDialog.getSelectedAppIndex();
                    PredefinedActivity.this.selectedApp = LoadAppsTask.this.launchableApps.get(PredefinedActivity.this.selectedAppIndex);
                    ((ImageView) PredefinedActivity.this.findViewById(R.id.select_appb)).setImageDrawable(null);
                    ((ImageView) PredefinedActivity.this.findViewById(R.id.select_appb)).setImageDrawable(PredefinedActivity.this.pkgManager.getApplicationIcon(LoadAppsTask.this.launchableApps.get(PredefinedActivity.this.selectedAppIndex)));
                    PredefinedActivity.this.app_name.setText(LoadAppsTask.this.launchableApps.get(PredefinedActivity.this.selectedAppIndex).loadLabel(PredefinedActivity.this.pkgManager).toString());
                }
            });
        }
    }

    /**
     * Dispatches on view id: back, set and app buttons; any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.backtton) {
            if (id != R.id.appsetbtn) {
                if (id == R.id.select_appb) {
                    // An AsyncTask can be executed only once, so each tap creates a new task.
                    new LoadAppsTask().execute(new Void[0]);
                    this.appSelected = 1;
                }
            } else if (this.appSelected == 0) {
                Toast.makeText(this, "You must choose an app first!!!", Toast.LENGTH_LONG).show();
            } else {
                String name = this.app_name.getText().toString();
                // The drawable is looked up by name at runtime; for example selectedPresetIndex 3
                // gives "predefined_4".
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("predefined_" + (this.selectedPresetIndex + 1), "drawable", getPackageName()));
                // Scaled to iconSize by iconSize without filtering, before the name is checked.
                this.icon = Bitmap.createScaledBitmap(bmp, this.iconSize, this.iconSize, false);
                // A blank or whitespace-only name stops here with a toast; no pin is requested,
                // but the keyboard is still hidden below.
                if (name.trim().length() <= 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.empty_name), Toast.LENGTH_LONG).show();
                } else {
                    ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
                    // With no ShortcutManager or no pin support nothing is requested and no
                    // message is shown.
                    if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                        // The component of the app's launch intent names the activity to open; the
                        // shortcut intent targets it explicitly with the MAIN action.
                        String activityname = getPackageManager().getLaunchIntentForPackage(this.selectedApp.packageName).getComponent().getClassName();
                        Intent shortcut = new Intent();
                        shortcut.setClassName(this.selectedApp.packageName, activityname);
                        shortcut.setAction("android.intent.action.MAIN");
                        // A random shortcut ID, so a new pin never replaces one already pinned.
                        ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(this, UUID.randomUUID().toString()).setShortLabel(name).setLongLabel(name).setIcon(Icon.createWithBitmap(this.icon)).setIntent(shortcut).build();
                        // The launcher asks the user to confirm the pin; the immutable broadcast
                        // PendingIntent wrapping createShortcutResultIntent is what the launcher
                        // sends back once the shortcut is pinned.
                        shortcutManager.requestPinShortcut(pinShortcutInfo, PendingIntent.getBroadcast(this, 0, shortcutManager.createShortcutResultIntent(pinShortcutInfo), PendingIntent.FLAG_IMMUTABLE).getIntentSender());
                    }
                }
                // Runs after every set attempt made once an app is chosen, including the
                // blank-name case.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(this.app_name.getWindowToken(), 0);
                }
            }
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_predefined);
        this.recyclerView = (RecyclerView) findViewById(R.id.predefinrecycler);
        this.adapter = new PredefinedAdapter(this, this);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter's previous highlight is redrawn, then selectedPresetIndex (0 on a fresh
        // start) becomes the highlight and is redrawn too.
        if (this.adapter.selectedPosition >= 0) {
            this.adapter.notifyItemChanged(this.adapter.selectedPosition);
        }
        this.adapter.selectedPosition = this.selectedPresetIndex;
        if (this.adapter.selectedPosition >= 0) {
            this.adapter.notifyItemChanged(this.adapter.selectedPosition);
        }
        findViewById(R.id.backtton).setOnClickListener(this);
        findViewById(R.id.select_appb).setOnClickListener(this);
        findViewById(R.id.appsetbtn).setOnClickListener(this);
        this.appSelected = 0;
        this.typeface = Typeface.createFromAsset(getAssets(), getString(R.string.typeface_name));
        ((TextView) findViewById(R.id.titext)).setTypeface(this.typeface);
        this.app_name = (EditText) findViewById(R.id.appname_edit);
        this.app_name.setTypeface(this.typeface);
        this.pkgManager = getPackageManager();
        // The drawable is decoded only to read its width.
        this.iconSize = BitmapFactory.decodeResource(getResources(), R.drawable.icon).getWidth();
        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().apply();
    }

    /**
     * Called by the adapter on a tap; the old position is redrawn before selectedPosition moves
     * and the new one after, so both rows rebind against the new selection.
     */
    @Override
    public void onItemSelected(View view, int position) {
        this.selectedPresetIndex = position;
        this.adapter.notifyItemChanged(this.adapter.selectedPosition);
        this.adapter.selectedPosition = position;
        this.adapter.notifyItemChanged(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
