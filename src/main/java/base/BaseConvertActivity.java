package base;

import android.view.Menu;

/**
 * Base of the conversion screen: its options menu comes from the onCreateMenu hook and is made
 * again when the loading state changes.
 */
public class BaseConvertActivity extends BaseActivity {
    public boolean onCreateMenu(Menu menu) {
        return false;
    }

    /**
     * Final, so subclasses build their menu in onCreateMenu; returning false there shows no menu.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return onCreateMenu(menu);
    }

    public void updateLoadingState() {
        // Makes the system call onCreateOptionsMenu, and so onCreateMenu, again.
        invalidateOptionsMenu();
    }
}
