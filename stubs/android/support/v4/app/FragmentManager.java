/*
 * Stand-in for the support library's FragmentManager (android.support.v4.app): it holds the
 * activity's fragments, and getFragments() returns that list itself.
 */
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final List<Fragment> mAdded = new ArrayList<>();

    public List<Fragment> getFragments() {
        return mAdded;
    }
}
