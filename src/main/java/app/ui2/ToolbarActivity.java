/*
 * Activity base that binds a Toolbar after each layout is set, titles it from a string resource
 * and installs it as the support action bar; subclasses supply menus through createMenu, since
 * onCreateOptionsMenu is final.
 */
package app.ui2;

import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import app.resourceids.JavaKeywordIds;
import app.resourceids.KeywordIdsPrimary;
import base.BaseActivity;

public class ToolbarActivity extends BaseActivity {
    private Menu menu;
    Toolbar toolbar;

    private void setupToolbar() {
        toolbar.setTitle(getString(KeywordIdsPrimary.toolbarTitle));
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Looked up after super so the layout's views exist; setupToolbar dereferences it, so
        // every layout passed here must contain this view.
        toolbar = findViewById(JavaKeywordIds.toolbar);
        setupToolbar();
    }

    public boolean createMenu(Menu menu) {
        return false;
    }

    public void setToolbarTitle(final String title) {
        // Skips calls made before any setContentView, while toolbar is still null.
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        setToolbarTitle(getString(titleId));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        boolean handled = this.createMenu(menu);
        this.menu = menu;
        return handled;
    }
}
