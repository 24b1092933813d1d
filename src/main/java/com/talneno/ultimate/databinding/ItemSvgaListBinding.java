/*
 * Abstract data-binding base for item_svga_list. It holds seven child views that a generated
 * subclass passes in through the protected constructor. Every static inflate and bind overload
 * ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id. The
 * overloads without a component argument supply DataBindingUtil.getDefaultComponent(). The
 * overloads that take an explicit component are marked deprecated.
 */
package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talneno.ultimate.R;

public abstract class ItemSvgaListBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnPurchase;

  @NonNull
  public final LinearLayout layDetails;

  @NonNull
  public final RelativeLayout layImage;

  @NonNull
  public final TextView priceDiamonds;

  @NonNull
  public final ImageView svgImage;

  @NonNull
  public final TextView svgaName;

  @NonNull
  public final TextView validationTag;

  /**
   * _localFieldCount tells ViewDataBinding how many observable field slots to reserve.
   * ItemSvgaListBindingImpl passes 0.
   */
  protected ItemSvgaListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnPurchase, LinearLayout layDetails, RelativeLayout layImage,
      TextView priceDiamonds, ImageView svgImage, TextView svgaName, TextView validationTag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPurchase = btnPurchase;
    this.layDetails = layDetails;
    this.layImage = layImage;
    this.priceDiamonds = priceDiamonds;
    this.svgImage = svgImage;
    this.svgaName = svgaName;
    this.validationTag = validationTag;
  }

  @NonNull
  public static ItemSvgaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the component overload so both paths share one inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSvgaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library builds the binding class registered for this layout id. When attachToRoot is
    // true, the inflated view is added to root.
    return ViewDataBinding.<ItemSvgaListBinding>inflateInternal(inflater, R.layout.item_svga_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSvgaListBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes through the two-argument component overload rather than building the call itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSvgaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the view is inflated standalone and not attached.
    return ViewDataBinding.<ItemSvgaListBinding>inflateInternal(inflater, R.layout.item_svga_list, null, false, component);
  }

  public static ItemSvgaListBinding bind(@NonNull View view) {
    // Binds an already-inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSvgaListBinding bind(@NonNull View view, @Nullable Object component) {
    // The protected ViewDataBinding.bind resolves the binding for this layout id on the given
    // view. The cast fails if that binding is not an ItemSvgaListBinding.
    return (ItemSvgaListBinding)bind(component, view, R.layout.item_svga_list);
  }
}
