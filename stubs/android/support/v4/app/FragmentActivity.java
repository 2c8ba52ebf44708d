/* Small working replacement for the support library's FragmentActivity: the callers use only Activity members. */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
