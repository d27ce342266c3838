// Stand-in for the support FragmentManager (a.j.a.i_2), over the framework FragmentManager.
package a.j.a;

import android.app.Fragment;
import android.app.FragmentManager;

public class i_2 {
    public final FragmentManager manager;

    public i_2(FragmentManager manager) {
        this.manager = manager;
    }

    // find by tag
    public Fragment d(String tag) {
        return manager.findFragmentByTag(tag);
    }

    // execute pending transactions
    public boolean c() {
        return manager.executePendingTransactions();
    }
}
