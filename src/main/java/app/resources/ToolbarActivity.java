package app.resources;

import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import base.BaseActivity;

/**
 * Base activity that finds a toolbar in each layout it sets and installs it as the action bar.
 */
public class ToolbarActivity extends BaseActivity {
    Toolbar toolbar;
    private Menu menu;

    /**
     * The toolbar is only found after the layout has been inflated by the super call; a layout
     * with no view under ViewResIds.toolbarId leaves toolbar null, and initToolbar then throws.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        toolbar = findViewById(ViewResIds.toolbarId);
        initToolbar();
    }

    private void initToolbar() {
        toolbar.setTitle(getString(MenuResIds.toolbarTitleId));
        // A zero inset lets the title sit right next to the navigation icon.
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
    }

    /**
     * Final, so subclasses supply items through createMenu; the menu is remembered even when
     * createMenu returns false.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        boolean result = createMenu(menu);
        this.menu = menu;
        return result;
    }

    /**
     * Hook for subclasses; returning false means no menu is shown.
     */
    public boolean createMenu(Menu menu) {
        return false;
    }

    /**
     * Ignored when no layout has been set yet, because toolbar is still null.
     */
    public void setToolbarTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }
}
