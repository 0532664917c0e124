/*
 * Base activity that finds a toolbar in each layout passed to setContentView, titles it from
 * ToolbarStringIds and installs it as the action bar. Menu creation runs through
 * callSuperOnCreateOptionsMenu, and the resulting menu is kept in optionsMenu.
 */
package app.toolbar;

import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import base.BaseActivity;

public class ToolbarActivity extends BaseActivity {

	Toolbar toolbar;

	private void setUpToolbar() {
		toolbar.setTitle(getString(ToolbarStringIds.titleStringId));
		toolbar.setContentInsetStartWithNavigation(0);
		setSupportActionBar(toolbar);
	}

	public boolean callSuperOnCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	public void setToolbarTitle(String title) {
		// Does nothing until setContentView has found the toolbar.
		if (this.toolbar != null)
			this.toolbar.setTitle(title);
	}

	private Menu optionsMenu;

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		final boolean result = callSuperOnCreateOptionsMenu(menu);
		optionsMenu = menu;
		return result;
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		// Each layout given here needs the toolbar id, because setUpToolbar uses the result
		// without a null check.
		toolbar = findViewById(ToolbarResIds.toolbarId);
		setUpToolbar();
	}
}
