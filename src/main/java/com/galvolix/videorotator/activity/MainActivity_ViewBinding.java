/*
 * Fills MainActivity's ad frame and remove-ads button fields, failing through Utils with the
 * quoted field name if either id is missing or has another type.
 */
package com.galvolix.videorotator.activity;

import android.view.View;

import butterknife.Unbinder;

import com.adutils.nativeadloader.NativeAdFrameLayout;
import com.galvolix.inappbillingadfree.RemoveAdView;
import com.galvolix.videorotator.R;

import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {

  public MainActivity_ViewBinding(MainActivity target, View view) {
    target.nativeAd = Utils.findRequiredViewAsType(view, R.id.native_content, "field 'nativeAd'", NativeAdFrameLayout.class);
    target.removeAdView = Utils.findRequiredViewAsType(view, R.id.remove_ad, "field 'removeAdView'", RemoveAdView.class);
  }

  @Override
  public void unbind() {
  }
}
