package e;

import android.app.Activity;

/**
 * Base class of the splash screen. The splash uses only Activity's own members.
 */
public class e_2 extends Activity {
}
