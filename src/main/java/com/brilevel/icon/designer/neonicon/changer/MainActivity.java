/*
 * Main menu screen that sends the user down one of two paths: a click on the create button starts
 * the shape editor, and any other click starts the ready-made icons screen.
 */
package com.brilevel.icon.designer.neonicon.changer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Main menu. One button opens the icon editor, the other the ready-made icons.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.create_button).setOnClickListener(this);
        findViewById(R.id.predefined_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the create button is matched by id, so every other view this activity listens to,
        // which here is just the predefined button, falls through to the ready-made icons.
        if (v.getId() == R.id.create_button) {
            startActivity(new Intent(this, ShapeEditActivity.class));
        } else {
            startActivity(new Intent(this, PredefinedActivity.class));
        }
    }
}
