/*
 * Glow step: a three-column grid of glow options through ShapeAdapter, where each pick sets the
 * glow in the shared IconPreviewState, saves its index and redraws only the glow view. onCreate
 * starts the adapter at the stored glow index. onResume redraws all four layers and takes over
 * ShapeAdapter's static listener, which onDestroy clears if it still points here. The next button
 * opens PreviewEditActivity, and a banner ad follows the activity's lifecycle.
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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import s4.ShapeAdapter;
import t4.IconPreviewState;

public class ShineEditActivity extends Activity implements View.OnClickListener, ShapeAdapter.ShapeSelectListener {
    public ImageView backgroundView;
    public AdView adView;
    public ImageView frameView;
    public ImageView glowView;
    public GridLayoutManager layoutManager;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Stored glow index, default 1, used as the adapter's starting value.
     */
    public int selectedGlow;
    public RecyclerView glowRecycler;
    public ShapeAdapter adapter;
    public ImageView stickerView;
    public Typeface typeface;

    @Override
    public void onItemSelected(View view, int position) {
        IconPreviewState previewState = IconPreviewState.instance;
        previewState.setGlow(position);
        this.prefsEditor.putInt(getString(R.string.SELECTED_GLOW_KEY), position);
        // Written at once; ShapeEditActivity reads this key again in onResume.
        this.prefsEditor.commit();
        this.adapter.notifyItemChanged(this.adapter.selectedPosition);
        this.adapter.selectedPosition = position;
        this.adapter.notifyItemChanged(position);
        this.glowView.setImageBitmap(previewState.glowBitmap);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shine_edit);
        this.adView = this.findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        this.adView.loadAd(builder.build());
        findViewById(R.id.back_8).setOnClickListener(this);
        findViewById(R.id.next_8).setOnClickListener(this);
        this.typeface = Typeface.createFromAsset(getAssets(), getString(R.string.typeface_name));
        ((TextView) findViewById(R.id.titlext)).setTypeface(this.typeface);
        this.backgroundView = (ImageView) findViewById(R.id.preview_b);
        this.stickerView = (ImageView) findViewById(R.id.preview_stic);
        this.frameView = (ImageView) findViewById(R.id.previframe);
        this.glowView = (ImageView) findViewById(R.id.prevglow);
        this.prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        this.selectedGlow = this.prefs.getInt(getString(R.string.SELECTED_GLOW_KEY), 1);
        this.glowRecycler = (RecyclerView) findViewById(R.id.glorecycler);
        // Built with 4 as its third argument, where ShapeEditActivity passes 0, and with the
        // stored glow index.
        this.adapter = new ShapeAdapter(this, this, 4, this.selectedGlow);
        this.glowRecycler.setAdapter(this.adapter);
        this.layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        this.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every position takes one span, so each cell fills one of the three columns.
                return 1;
            }
        });
        this.glowRecycler.setLayoutManager(this.layoutManager);
        this.glowRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onResume() {
        if (this.adView != null) {
            this.adView.resume();
        }
        super.onResume();
        // All four layers are refreshed so changes made on the shape step show here.
        IconPreviewState previewState = IconPreviewState.instance;
        this.backgroundView.setImageBitmap(previewState.backgroundBitmap);
        this.frameView.setImageBitmap(previewState.frameBitmap);
        this.stickerView.setImageBitmap(previewState.stickerBitmap);
        this.glowView.setImageBitmap(previewState.glowBitmap);
        if (this.adapter != null) {
            // Takes the static listener back from ShapeEditActivity, so taps reach this screen
            // while it is in front.
            ShapeAdapter.listener = this;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_8) {
            finish();
        } else if (id == R.id.next_8) {
            startActivity(new Intent(this, PreviewEditActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        // Cleared only if still set to this activity, leaving a later registrant in place.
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
