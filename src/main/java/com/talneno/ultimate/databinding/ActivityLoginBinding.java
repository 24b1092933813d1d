/*
 * Holds typed references to the login screen's views. Either inflate method builds the layout and
 * hands its root to bind. bind looks up each required id in a fixed order and either builds the
 * binding or throws, naming the first id it could not find. Callers use getRoot as the content
 * view and the public fields to reach the login buttons, the agreement row and the scene views;
 * all of them are resolved once, at bind time.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talneno.ultimate.R;
import com.talneno.ultimate.utils.LoginSceneView;

/**
 * View binding for activity_login. Every view is required, and bind throws if any id is
 * missing.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The layout's outermost view, as passed to bind; bind casts it to FrameLayout before storing
   * it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnFacebookLogin;

  @NonNull
  public final LinearLayout btnGoogleLogin;

  @NonNull
  public final ImageView btnPhoneLogin;

  @NonNull
  public final LinearLayout btnQuickLogin;

  @NonNull
  public final ImageView btnSnapLogin;

  @NonNull
  public final ImageView btnTiktokLogin;

  @NonNull
  public final ImageView ivAgree;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llAgree;

  @NonNull
  public final LinearLayout llOther;

  /**
   * Typed as the project's LoginSceneView, so the view under this id must be of that class (or a
   * subclass) for bind to succeed.
   */
  @NonNull
  public final LoginSceneView sceneView;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvAppname;

  @NonNull
  public final TextView tvTagline;

  /**
   * vBeam, vGlow, vHeroGlow and vSceneTint are typed as plain View, so any view class under these
   * ids binds.
   */
  @NonNull
  public final View vBeam;

  @NonNull
  public final View vGlow;

  @NonNull
  public final View vHeroGlow;

  @NonNull
  public final View vSceneTint;

  /**
   * Private: instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnFacebookLogin, @NonNull LinearLayout btnGoogleLogin, @NonNull ImageView btnPhoneLogin, @NonNull LinearLayout btnQuickLogin, @NonNull ImageView btnSnapLogin, @NonNull ImageView btnTiktokLogin, @NonNull ImageView ivAgree, @NonNull ImageView ivLogo, @NonNull LinearLayout llAgree, @NonNull LinearLayout llOther, @NonNull LoginSceneView sceneView, @NonNull TextView tvAgree, @NonNull TextView tvAppname, @NonNull TextView tvTagline, @NonNull View vBeam, @NonNull View vGlow, @NonNull View vHeroGlow, @NonNull View vSceneTint) {
    this.rootView = rootView;
    this.btnFacebookLogin = btnFacebookLogin;
    this.btnGoogleLogin = btnGoogleLogin;
    this.btnPhoneLogin = btnPhoneLogin;
    this.btnQuickLogin = btnQuickLogin;
    this.btnSnapLogin = btnSnapLogin;
    this.btnTiktokLogin = btnTiktokLogin;
    this.ivAgree = ivAgree;
    this.ivLogo = ivLogo;
    this.llAgree = llAgree;
    this.llOther = llOther;
    this.sceneView = sceneView;
    this.tvAgree = tvAgree;
    this.tvAppname = tvAppname;
    this.tvTagline = tvTagline;
    this.vBeam = vBeam;
    this.vGlow = vGlow;
    this.vHeroGlow = vHeroGlow;
    this.vSceneTint = vSceneTint;
  }

  /**
   * Returns the same view that was given to bind; after inflate, that is the freshly inflated
   * layout root.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params from the XML are not resolved against any
   * container.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the call returns the layout root
    // itself rather than the parent, while a non-null parent still supplies the root's layout
    // params.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the id of the view that was missing.
    int id;
    // Labeled block: a failed lookup breaks out to the error path below, and only a pass in which
    // every lookup succeeds reaches the return.
    missingId: {
      id = R.ViewIds.btnFacebookLogin;
      // findChildViewById returns the view cast to the local's type, so a view of another class
      // under this id fails with ClassCastException instead of the missing-id error.
      ImageView btnFacebookLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnFacebookLogin == null) {
        break missingId;
      }

      id = R.ViewIds.btnGoogleLogin;
      LinearLayout btnGoogleLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogleLogin == null) {
        break missingId;
      }

      id = R.ViewIds.btnPhoneLogin;
      ImageView btnPhoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnPhoneLogin == null) {
        break missingId;
      }

      id = R.ViewIds.btnQuickLogin;
      LinearLayout btnQuickLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickLogin == null) {
        break missingId;
      }

      id = R.ViewIds.btnSnapLogin;
      ImageView btnSnapLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnSnapLogin == null) {
        break missingId;
      }

      id = R.ViewIds.btnTiktokLogin;
      ImageView btnTiktokLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnTiktokLogin == null) {
        break missingId;
      }

      id = R.ViewIds.ivAgree;
      ImageView ivAgree = ViewBindings.findChildViewById(rootView, id);
      if (ivAgree == null) {
        break missingId;
      }

      id = R.ViewIds.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.ViewIds.llAgree;
      LinearLayout llAgree = ViewBindings.findChildViewById(rootView, id);
      if (llAgree == null) {
        break missingId;
      }

      id = R.ViewIds.llOther;
      LinearLayout llOther = ViewBindings.findChildViewById(rootView, id);
      if (llOther == null) {
        break missingId;
      }

      id = R.ViewIds.sceneView;
      LoginSceneView sceneView = ViewBindings.findChildViewById(rootView, id);
      if (sceneView == null) {
        break missingId;
      }

      id = R.ViewIds.tvAgree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.ViewIds.tvAppname;
      TextView tvAppname = ViewBindings.findChildViewById(rootView, id);
      if (tvAppname == null) {
        break missingId;
      }

      id = R.ViewIds.tvTagline;
      TextView tvTagline = ViewBindings.findChildViewById(rootView, id);
      if (tvTagline == null) {
        break missingId;
      }

      id = R.ViewIds.vBeam;
      View vBeam = ViewBindings.findChildViewById(rootView, id);
      if (vBeam == null) {
        break missingId;
      }

      id = R.ViewIds.vGlow;
      View vGlow = ViewBindings.findChildViewById(rootView, id);
      if (vGlow == null) {
        break missingId;
      }

      id = R.ViewIds.vHeroGlow;
      View vHeroGlow = ViewBindings.findChildViewById(rootView, id);
      if (vHeroGlow == null) {
        break missingId;
      }

      id = R.ViewIds.vSceneTint;
      View vSceneTint = ViewBindings.findChildViewById(rootView, id);
      if (vSceneTint == null) {
        break missingId;
      }

      // Casts the root to FrameLayout, so a root of another class throws ClassCastException here
      // even after every lookup has succeeded.
      return new ActivityLoginBinding((FrameLayout) rootView, btnFacebookLogin, btnGoogleLogin, btnPhoneLogin, btnQuickLogin, btnSnapLogin, btnTiktokLogin, ivAgree, ivLogo, llAgree, llOther, sceneView, tvAgree, tvAppname, tvTagline, vBeam, vGlow, vHeroGlow, vSceneTint);
    }
    // Reached only through a break, so id is the first missing view in lookup order: if both
    // ivLogo and tvAgree are absent, ivLogo is reported. getResourceName turns the numeric id into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

