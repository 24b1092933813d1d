/*
 * Abstract data-binding base for item_vid_profile_list. It holds a thumbnail ImageView, a like
 * ImageView and a view-count TextView that a generated subclass supplies. Every inflate overload
 * reaches ViewDataBinding.inflateInternal with this layout id, and every bind overload reaches
 * ViewDataBinding.bind. Overloads missing a component fill in
 * DataBindingUtil.getDefaultComponent(); those that take one are deprecated.
 */
package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talneno.ultimate.R;

public abstract class ItemVidProfileListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgThumb;

  @NonNull
  public final ImageView likeButton;

  @NonNull
  public final TextView tvViewCount;

  /**
   * The subclass passes the views already cast from its bindings array. _localFieldCount sizes the
   * observable slots in ViewDataBinding.
   */
  protected ItemVidProfileListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgThumb, ImageView likeButton, TextView tvViewCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgThumb = imgThumb;
    this.likeButton = likeButton;
    this.tvViewCount = tvViewCount;
  }

  @NonNull
  public static ItemVidProfileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component so all inflation goes through one path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVidProfileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed through; when true the new view is added to root.
    return ViewDataBinding.<ItemVidProfileListBinding>inflateInternal(inflater, R.layout.item_vid_profile_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemVidProfileListBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload, which inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVidProfileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false inflate the view unattached.
    return ViewDataBinding.<ItemVidProfileListBinding>inflateInternal(inflater, R.layout.item_vid_profile_list, null, false, component);
  }

  public static ItemVidProfileListBinding bind(@NonNull View view) {
    // Binds an already-inflated view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVidProfileListBinding bind(@NonNull View view, @Nullable Object component) {
    // The library returns the binding mapped to this layout id. The cast assumes it is an
    // ItemVidProfileListBinding.
    return (ItemVidProfileListBinding)bind(component, view, R.layout.item_vid_profile_list);
  }
}
