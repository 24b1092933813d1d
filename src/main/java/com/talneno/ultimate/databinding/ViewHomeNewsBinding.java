/*
 * Declares the data-binding class for view_home_news, with final fields for the root LinearLayout,
 * a FrameLayout, sender and receiver avatars and names, a gift image, a count and two arrow texts.
 * Every inflate and bind overload without a component argument fills in DataBindingUtil's default
 * component and forwards to the deprecated overload. That overload passes the layout id to
 * ViewDataBinding's inflateInternal or bind. ViewHomeNewsBindingImpl extends this class and passes
 * the mapped views to the protected constructor.
 */
package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talneno.ultimate.R;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class ViewHomeNewsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final ShapeableImageView ivReceiver;

  @NonNull
  public final ShapeableImageView ivSender;

  @NonNull
  public final LinearLayout layNews;

  @NonNull
  public final FrameLayout slide;

  @NonNull
  public final TextView tvArrow1;

  @NonNull
  public final TextView tvArrow2;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvReceiver;

  @NonNull
  public final TextView tvSender;

  protected ViewHomeNewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivGift, ShapeableImageView ivReceiver, ShapeableImageView ivSender,
      LinearLayout layNews, FrameLayout slide, TextView tvArrow1, TextView tvArrow2,
      TextView tvCount, TextView tvReceiver, TextView tvSender) {
    // _localFieldCount is handed to ViewDataBinding unchanged; ViewHomeNewsBindingImpl passes
    // zero, so no observable fields are tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGift = ivGift;
    this.ivReceiver = ivReceiver;
    this.ivSender = ivSender;
    this.layNews = layNews;
    this.slide = slide;
    this.tvArrow1 = tvArrow1;
    this.tvArrow2 = tvArrow2;
    this.tvCount = tvCount;
    this.tvReceiver = tvReceiver;
    this.tvSender = tvSender;
  }

  @NonNull
  public static ViewHomeNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHomeNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewHomeNewsBinding>inflateInternal(inflater, R.layout.view_home_news, root, attachToRoot, component);
  }

  @NonNull
  public static ViewHomeNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHomeNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the inflated root gets no parent layout params and is not attached.
    return ViewDataBinding.<ViewHomeNewsBinding>inflateInternal(inflater, R.layout.view_home_news, null, false, component);
  }

  public static ViewHomeNewsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewHomeNewsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to create for the view, and the returned
    // binding is cast to this type.
    return (ViewHomeNewsBinding)bind(component, view, R.layout.view_home_news);
  }
}
