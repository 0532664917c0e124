/*
 * Activity base whose setContentView also finds the toolbar view, titles it and installs it as the
 * support action bar. The final onCreateOptionsMenu saves the menu and shows it only when a
 * subclass overrides canCreateOptionsMenu to return true.
 */
package app.toolbar2;

import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import base.BaseActivity;
import res.StringIds;
import res.ViewIds;

public class ToolbarActivity extends BaseActivity {
    Toolbar toolbar;
    private Menu menu;

    private void initToolbar() {
        toolbar.setTitle(getString(StringIds.toolbarTitle));
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public boolean canCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * The toolbar is null until setContentView runs, hence the check.
     */
    public void setToolbarTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        boolean canCreateOptionsMenu = canCreateOptionsMenu(menu);
        this.menu = menu;

        return canCreateOptionsMenu;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        toolbar = findViewById(ViewIds.toolbar);
        initToolbar();
    }
}
