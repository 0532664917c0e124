/*
 * Fills ConvertActivity's package-visible view fields in the shape ButterKnife generates. The
 * constructor looks up each id under the given root view, casts it to the expected type and writes
 * it straight into the target's field. The quoted string names the field in the error Utils raises
 * when a view is missing or of another type.
 */
package com.galvolix.videorotator.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galvolix.videorotator.R;
import com.galvolix.videorotator.view.RotateImageView;

import butterknife.internal.Utils;

public class ConvertActivity_ViewBinding implements Unbinder {
  /**
   * Lookups run in the order written, so the first missing id throws and leaves every later field
   * unset.
   */
  public ConvertActivity_ViewBinding(ConvertActivity target, View view) {
    target.mPreview = Utils.findRequiredViewAsType(view, R.id.preview, "field 'mPreview'", RotateImageView.class);
    target.mPbLoading = Utils.findRequiredViewAsType(view, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
    target.mLeftRotate = Utils.findRequiredViewAsType(view, R.id.left_rotate, "field 'mLeftRotate'", FrameLayout.class);
    target.mRightRotate = Utils.findRequiredViewAsType(view, R.id.right_rotate, "field 'mRightRotate'", FrameLayout.class);
    target.mCut = Utils.findRequiredViewAsType(view, R.id.cut, "field 'mCut'", FrameLayout.class);
    target.mSeekBar = Utils.findRequiredViewAsType(view, R.id.seekbar, "field 'mSeekBar'", SeekBar.class);
    target.mLoadingFailed = Utils.findRequiredViewAsType(view, R.id.loading_failed_tv, "field 'mLoadingFailed'", TextView.class);
    // The two flip controls and their check boxes come from separate ids, so the tappable frame
    // and the box are different fields.
    target.mHflip = Utils.findRequiredViewAsType(view, R.id.fhflip, "field 'mHflip'", FrameLayout.class);
    target.mVflip = Utils.findRequiredViewAsType(view, R.id.fvflip, "field 'mVflip'", FrameLayout.class);
    target.mCheckHflip = Utils.findRequiredViewAsType(view, R.id.check_hflip, "field 'mCheckHflip'", CheckBox.class);
    target.mCheckVflip = Utils.findRequiredViewAsType(view, R.id.check_vflip, "field 'mCheckVflip'", CheckBox.class);
  }

  @Override
  public void unbind() {
  }
}
