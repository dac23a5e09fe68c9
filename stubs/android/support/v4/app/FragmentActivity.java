/*
 * Stand-in for the support library's FragmentActivity (android.support.v4.app): an Activity with
 * a support FragmentManager.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private final FragmentManager mFragments = new FragmentManager();

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }
}
