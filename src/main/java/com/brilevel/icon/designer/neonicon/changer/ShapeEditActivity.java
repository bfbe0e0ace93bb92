/*
 * First editing step: the user picks a shape from a three-column grid, and each pick rebuilds the
 * shared IconPreviewState and is saved in SharedPreferences. onCreate reads the stored background,
 * frame, glow, sticker and shape indices and starts ShapeAdapter at the stored shape. onResume
 * re-reads the glow, redraws the four preview layers and registers this activity as ShapeAdapter's
 * static listener; onDestroy clears that listener only if it still points here. The next button
 * opens ShineEditActivity, and a banner ad follows the activity's pause, resume and destroy calls.
 */
package com.brilevel.icon.designer.neonicon.changer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import s4.ShapeAdapter;
import t4.IconPreviewState;

public class ShapeEditActivity extends Activity implements View.OnClickListener, ShapeAdapter.ShapeSelectListener {
    public ImageView backgroundView;
    public AdView adView;
    public ImageView frameView;
    public ImageView glowView;
    /**
     * Three vertical columns, built in onCreate.
     */
    public GridLayoutManager layoutManager;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public ImageView stickerView;
    /**
     * Indices read from prefs in onCreate; when nothing is stored they default to 0 for background
     * and shape and 1 for frame, glow and sticker.
     */
    public int selectedBackground;
    public int selectedFrame;
    public int selectedGlow;
    public int selectedShape;
    public int selectedSticker;
    public RecyclerView shapeRecycler;
    public Typeface typeface;

    public ShapeAdapter shapeAdapter;

    /**
     * setShape runs first. The stored background, frame, sticker and glow choices read in onCreate
     * (the glow again on each resume) are then applied again, in that order.
     */
    @Override
    public void onItemSelected(View view, int position) {
        try {
            IconPreviewState previewState = IconPreviewState.instance;
            previewState.setShape(position);
            previewState.setBackground(this.selectedBackground);
            previewState.setFrame(this.selectedFrame);
            previewState.setSticker(this.selectedSticker);
            previewState.setGlow(this.selectedGlow);
            // commit writes on this thread at once; onCreate reads this key the next time the
            // screen opens.
            this.prefsEditor.putInt(getString(R.string.SELECTED_SHAPE_KEY), position);
            this.prefsEditor.commit();
            // The old cell is redrawn before selectedPosition moves and the new one after, so both
            // rebind against the new selection.
            this.shapeAdapter.notifyItemChanged(this.shapeAdapter.selectedPosition);
            this.shapeAdapter.selectedPosition = position;
            this.shapeAdapter.notifyItemChanged(position);
            refreshPreview();
        } catch (Exception e) {
            // Any exception in the steps above shows this toast and skips whatever steps remained.
            Toast.makeText(this, "Error occurred, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the four layer bitmaps from IconPreviewState into their views; called after each pick
     * and on every resume.
     */
    public final void refreshPreview() {
        IconPreviewState previewState = IconPreviewState.instance;
        this.backgroundView.setImageBitmap(previewState.backgroundBitmap);
        this.frameView.setImageBitmap(previewState.frameBitmap);
        this.stickerView.setImageBitmap(previewState.stickerBitmap);
        this.glowView.setImageBitmap(previewState.glowBitmap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shape_edit);
        adView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        adView.loadAd(builder.build());
        findViewById(R.id.back_bu).setOnClickListener(this);
        findViewById(R.id.next_bun).setOnClickListener(this);
        this.typeface = Typeface.createFromAsset(getAssets(), getString(R.string.typeface_name));
        ((TextView) findViewById(R.id.titltext)).setTypeface(this.typeface);
        this.backgroundView = (ImageView) findViewById(R.id.previbackground);
        this.stickerView = (ImageView) findViewById(R.id.previsticker4);
        this.frameView = (ImageView) findViewById(R.id.previ_frame);
        this.glowView = (ImageView) findViewById(R.id.prevlow);
        this.prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        this.selectedBackground = this.prefs.getInt(getString(R.string.SELECTED_BG_KEY), 0);
        this.selectedFrame = this.prefs.getInt(getString(R.string.SELECTED_FRAME_KEY), 1);
        this.selectedGlow = this.prefs.getInt(getString(R.string.SELECTED_GLOW_KEY), 1);
        this.selectedSticker = this.prefs.getInt(getString(R.string.SELECTED_STICKER_KEY), 1);
        this.selectedShape = this.prefs.getInt(getString(R.string.SELECTED_SHAPE_KEY), 0);
        this.shapeRecycler = (RecyclerView) findViewById(R.id.shape_recycler);
        // Built with 0 as its third argument, where ShineEditActivity passes 4, and with the
        // stored shape index.
        this.shapeAdapter =new ShapeAdapter(this, this, 0, this.selectedShape);
        this.shapeRecycler.setAdapter(this.shapeAdapter);
        this.layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        this.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every position takes one span, so each cell fills exactly one of the three
                // columns.
                return 1;
            }
        });
        this.shapeRecycler.setLayoutManager(this.layoutManager);
        this.shapeRecycler.setItemAnimator(new DefaultItemAnimator());
        this.prefsEditor.apply();
    }

    @Override
    public void onResume() {
        if (this.adView != null) {
            this.adView.resume();
        }
        super.onResume();
        // The glow step may have stored a newer glow since onCreate.
        this.selectedGlow = this.prefs.getInt(getString(R.string.SELECTED_GLOW_KEY), 1);
        refreshPreview();
        if (this.shapeAdapter != null) {
            // ShapeAdapter reports taps through a static listener, so whichever of this screen or
            // ShineEditActivity is in front re-registers itself on each resume.
            ShapeAdapter.listener = this;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_bu) {
            finish();
        } else if (id == R.id.next_bun) {
            // Opens the glow step with a fade in place of the default transition.
            startActivity(new Intent(this, ShineEditActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        // Cleared only if it still points here, so a screen that registered later keeps it.
        if (ShapeAdapter.listener == this) {
            ShapeAdapter.listener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }
}
