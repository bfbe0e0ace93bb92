/*
 * Untitled dialog that lists applications as single-choice rows, each drawing the app's label and
 * a 40dp icon to the left of its text. The caller passes the list and the index to pre-check,
 * shows the dialog and reads getSelectedAppIndex once it closes. A tap records the row's position
 * and dismisses; backing out leaves the index that was passed in.
 */
package u4;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brilevel.icon.designer.neonicon.changer.R;

import java.util.ArrayList;

/**
 * Lists the given apps with their icons and labels. Tapping one makes it the selection and
 * closes the dialog.
 */
public class AppPickerDialog extends Dialog {
    private int selectedAppIndex;

    public AppPickerDialog(Context context, ArrayList<ApplicationInfo> apps, int selectedIndex) {
        super(context);
        this.selectedAppIndex = selectedIndex;
        // Must come before setContentView, since Android throws when a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_picker);
        final PackageManager packageManager = context.getPackageManager();
        // Converts 40dp to pixels: at density 2.0 the icon is 80 pixels square.
        final int iconSize = (int) (40 * context.getResources().getDisplayMetrics().density);
        ListView list = (ListView) findViewById(R.id.app_list);
        list.setAdapter(new ArrayAdapter<ApplicationInfo>(context, android.R.layout.simple_list_item_single_choice, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                ApplicationInfo app = getItem(position);
                row.setText(app.loadLabel(packageManager));
                Drawable icon = packageManager.getApplicationIcon(app);
                // setCompoundDrawables draws the drawable at its own bounds, so without this the
                // icon would have zero size.
                icon.setBounds(0, 0, iconSize, iconSize);
                row.setCompoundDrawables(icon, null, null, null);
                return row;
            }
        });
        // A negative index means nothing is picked yet, so no row is checked.
        if (selectedIndex >= 0) {
            list.setItemChecked(selectedIndex, true);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the apps list given to the constructor, so callers map it
                // back through that same list.
                AppPickerDialog.this.selectedAppIndex = position;
                dismiss();
            }
        });
    }

    public int getSelectedAppIndex() {
        return this.selectedAppIndex;
    }
}
