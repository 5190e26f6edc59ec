/*
 * Butter Knife binding that fills the view fields of SelectColorFragment from an inflated layout
 * and clears them again. The constructor looks up each required id under source, and unbind()
 * later nulls every field it set, so the two methods must list the same eleven fields. Each binder
 * object serves one fragment and one unbind().
 */
package com.fenlerix.sutudengjv.fragment.selectColor;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.fenlerix.sutudengjv.R;

public class SelectColorFragment_ViewBinding implements Unbinder {
  private SelectColorFragment target;

  /**
   * Each lookup throws when the id is absent from source or, for the typed lookups, when the view
   * has another class; the quoted field name goes into that error message.
   */
  public SelectColorFragment_ViewBinding(SelectColorFragment target, View source) {
    this.target = target;

    target.svSurfaceview = Utils.findRequiredViewAsType(source, R.id.sv_surfaceview, "field 'svSurfaceview'", SurfaceView.class);
    target.ivSelectPhoto = Utils.findRequiredViewAsType(source, R.id.iv_select_photo, "field 'ivSelectPhoto'", ImageView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.relTopColor = Utils.findRequiredViewAsType(source, R.id.rel_top_color, "field 'relTopColor'", RelativeLayout.class);
    // ivColor is looked up without a type check, so any view class fits here.
    target.ivColor = Utils.findRequiredView(source, R.id.ivColor, "field 'ivColor'");
    target.tvHue = Utils.findRequiredViewAsType(source, R.id.tvHue, "field 'tvHue'", TextView.class);
    target.tvSat = Utils.findRequiredViewAsType(source, R.id.tvSat, "field 'tvSat'", TextView.class);
    target.tvGetColor = Utils.findRequiredViewAsType(source, R.id.tv_get_color, "field 'tvGetColor'", TextView.class);
    target.ivCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.selectPhotoContainer = Utils.findRequiredViewAsType(source, R.id.selectPhotoContainer, "field 'selectPhotoContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SelectColorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svSurfaceview = null;
    target.ivSelectPhoto = null;
    target.topbar = null;
    target.relTopColor = null;
    target.ivColor = null;
    target.tvHue = null;
    target.tvSat = null;
    target.tvGetColor = null;
    target.ivCamera = null;
    target.ivPhoto = null;
    target.selectPhotoContainer = null;
  }
}
