/*
 * Gives each screen a toolbar from its layout: the setContentView override finds the view with id
 * toolbar right after inflating, titles it with the app name and passes it to setSupportActionBar.
 * onCreateOptionsMenu is final and delegates to inflateMenu, whose default returns false, so no
 * menu appears unless a subclass overrides it.
 */
package com.galvolix.videorotator.activity;

import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.galvolix.videorotator.R;

import base.CoreActivity;

public class BaseActivity extends CoreActivity {

  Toolbar toolbar;

  private Menu optionsMenu;

  private void setupToolbar() {
    toolbar.setTitle(getString(R.string.app_name));
    toolbar.setContentInsetStartWithNavigation(0);
    setSupportActionBar(toolbar);
  }

  public boolean inflateMenu(Menu menu) {
    return false;
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // setupToolbar dereferences this at once, so every layout passed here must contain a toolbar
    // view.
    toolbar = findViewById(R.id.toolbar);
    setupToolbar();
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    boolean result = inflateMenu(menu);
    optionsMenu = menu;
    return result;
  }
}
