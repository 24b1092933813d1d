/*
 * Holds typed references to the five views of the item_emoji_grid layout and provides static ways
 * to obtain one. The inflate overloads build a new view tree through
 * ViewDataBinding.inflateInternal, while bind wraps a view that already exists. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent(), so every path ends in a
 * component-taking form with R.layout.item_emoji_grid. The class is abstract, so the object
 * returned is always a subclass chosen by the data binding library for that layout id.
 */
package com.talneno.ultimate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talneno.ultimate.R;

public abstract class ItemEmojiGridBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgEmoji;

  @NonNull
  public final LinearLayout itemEmoji;

  @NonNull
  public final LinearLayoutCompat layCoin;

  @NonNull
  public final TextView tvCoin;

  @NonNull
  public final TextView tvGiftName;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged; each view argument is stored in its field
   * as given, with no null check here.
   */
  protected ItemEmojiGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgEmoji, LinearLayout itemEmoji, LinearLayoutCompat layCoin, TextView tvCoin,
      TextView tvGiftName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgEmoji = imgEmoji;
    this.itemEmoji = itemEmoji;
    this.layCoin = layCoin;
    this.tvCoin = tvCoin;
    this.tvGiftName = tvGiftName;
  }

  @NonNull
  public static ItemEmojiGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemEmojiGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing root lets the inflater build layout params from the parent even when attachToRoot is
    // false.
    return ViewDataBinding.<ItemEmojiGridBinding>inflateInternal(inflater, R.layout.item_emoji_grid, root, attachToRoot, component);
  }

  @NonNull
  public static ItemEmojiGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemEmojiGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the tree stays detached and the caller must add
    // it to a container.
    return ViewDataBinding.<ItemEmojiGridBinding>inflateInternal(inflater, R.layout.item_emoji_grid, null, false, component);
  }

  public static ItemEmojiGridBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemEmojiGridBinding bind(@NonNull View view, @Nullable Object component) {
    // The superclass call is untyped, so the result is cast; this assumes the view was inflated
    // from item_emoji_grid.
    return (ItemEmojiGridBinding)bind(component, view, R.layout.item_emoji_grid);
  }
}
