/*
 * Looks up each settings-screen view by id in the source view, stores it in the matching
 * SettingsFragment field, and attaches click or long-click listeners that forward to the
 * fragment's handler methods. The constructor does every lookup in one pass. A missing required
 * view or a view of the wrong type makes it throw before the fragment can use any field. unbind
 * reverses the work: it nulls the fragment fields, detaches the listeners and drops its own view
 * references, and it may run only once per binding.
 */
package com.rennonix.color.by.number.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is how unbind detects a second call.
   */
  private SettingsFragment target;

  /**
   * Each private *View field holds a view that got a listener, so unbind can still reach it after
   * the fragment's field is nulled. For the restorePurchase, email and instagram views the
   * fragment has no field, so this is the only reference.
   */
  private View musicIconView;

  private View soundsIconView;

  private View notificationsIconView;

  private View removeFinishedColorsIconView;

  private View removeFinishedImagesIconView;

  private View vibrationIconView;

  private View clearCacheView;

  private View facebookButtonView;

  private View googleButtonView;

  private View logoutView;

  private View shoutsIconView;

  private View selectIconView;

  private View restorePurchaseView;

  private View emailIconView;

  private View emailTextView;

  private View instagramIconView;

  private View instagramTextView;

  /**
   * Every listener below captures this target parameter, not this.target, so the fragment stays
   * reachable from the views until unbind removes the listeners.
   */
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the field and method from the
    // description when the id is absent from source; castView then checks that the view is an
    // ImageView before assigning it.
    view = Utils.findRequiredView(source, R.id.musicIcon, "field 'musicIcon' and method 'onMusicClick'");
    target.musicIcon = Utils.castView(view, R.id.musicIcon, "field 'musicIcon'", ImageView.class);
    musicIconView = view;
    // DebouncingOnClickListener drops rapid repeat clicks and calls doClick only for accepted
    // ones, so a fast double tap does not run onMusicClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMusicClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.soundsIcon, "field 'soundsIcon' and method 'onSoundsClick'");
    target.soundsIcon = Utils.castView(view, R.id.soundsIcon, "field 'soundsIcon'", ImageView.class);
    soundsIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSoundsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.notificationsIcon, "field 'notificationsIcon' and method 'onNotificationsClick'");
    target.notificationsIcon = Utils.castView(view, R.id.notificationsIcon, "field 'notificationsIcon'", ImageView.class);
    notificationsIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.removeFinishedColorsIcon, "field 'removeFinishedColorsIcon' and method 'onRemoveFinishedColorsIconClick'");
    target.removeFinishedColorsIcon = Utils.castView(view, R.id.removeFinishedColorsIcon, "field 'removeFinishedColorsIcon'", ImageView.class);
    removeFinishedColorsIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveFinishedColorsIconClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.removeFinishedImagesIcon, "field 'removeFinishedImagesIcon' and method 'onRemoveFinishedImagesIconClick'");
    target.removeFinishedImagesIcon = Utils.castView(view, R.id.removeFinishedImagesIcon, "field 'removeFinishedImagesIcon'", ImageView.class);
    removeFinishedImagesIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveFinishedImagesIconClick();
      }
    });
    // findRequiredViewAsType does lookup and cast in one call; this layout gets only a field and
    // no listener, so no private view reference is kept for it.
    target.vibrationLayout = Utils.findRequiredViewAsType(source, R.id.vibrationLayout, "field 'vibrationLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.vibrationIcon, "field 'vibrationIcon' and method 'onVibrationIconClick'");
    target.vibrationIcon = Utils.castView(view, R.id.vibrationIcon, "field 'vibrationIcon'", ImageView.class);
    vibrationIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVibrationIconClick();
      }
    });
    // Assigned as a plain View with no cast, so any view type with this id satisfies the binding.
    target.musicLayout = Utils.findRequiredView(source, R.id.musicLayout, "field 'musicLayout'");
    view = Utils.findRequiredView(source, R.id.clearCache, "field 'clearCache' and method 'onClearCacheClick'");
    // Stored uncast, unlike the icon fields, while still receiving the click listener below.
    target.clearCache = view;
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearCacheClick();
      }
    });
    target.soundsLayout = Utils.findRequiredView(source, R.id.soundsLayout, "field 'soundsLayout'");
    target.notificationsLayout = Utils.findRequiredView(source, R.id.notificationsLayout, "field 'notificationsLayout'");
    // The Facebook and Google buttons must be Button instances; castView rejects any other view
    // type even when the id matches.
    view = Utils.findRequiredView(source, R.id.button_facebook, "field 'facebookButton' and method 'loginWithFacebook'");
    target.facebookButton = Utils.castView(view, R.id.button_facebook, "field 'facebookButton'", Button.class);
    facebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginWithFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_google, "field 'googleButton' and method 'loginWithGoogle'");
    target.googleButton = Utils.castView(view, R.id.button_google, "field 'googleButton'", Button.class);
    googleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginWithGoogle();
      }
    });
    target.loginCompleteIcon = Utils.findRequiredViewAsType(source, R.id.image_login_complete, "field 'loginCompleteIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.text_logout, "field 'logoutBtn' and method 'onLogoutClick'");
    target.logoutBtn = Utils.castView(view, R.id.text_logout, "field 'logoutBtn'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
    // These login containers and the social text are bound as fields only, with no listeners.
    target.loginCompletedRoot = Utils.findRequiredViewAsType(source, R.id.social_buttons_logged_in_container, "field 'loginCompletedRoot'", ViewGroup.class);
    target.socialText = Utils.findRequiredViewAsType(source, R.id.social_text, "field 'socialText'", TextView.class);
    target.socialButtonsContainer = Utils.findRequiredView(source, R.id.social_buttons_container, "field 'socialButtonsContainer'");
    target.shoutsLayout = Utils.findRequiredViewAsType(source, R.id.shoutsLayout, "field 'shoutsLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.shoutsIcon, "field 'shoutsIcon' and method 'onShoutsIconClick'");
    target.shoutsIcon = Utils.castView(view, R.id.shoutsIcon, "field 'shoutsIcon'", ImageView.class);
    shoutsIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShoutsIconClick();
      }
    });
    // Optional lookups return null instead of throwing when the layout has no such id, so
    // consumeBtn and purchaseSubscriptionBtn can be null after binding while every required field
    // is non-null.
    target.consumeBtn = Utils.findOptionalViewAsType(source, R.id.consumePurchases, "field 'consumeBtn'", Button.class);
    target.purchaseSubscriptionBtn = Utils.findOptionalViewAsType(source, R.id.purchaseSubscription, "field 'purchaseSubscriptionBtn'", Button.class);
    view = Utils.findRequiredView(source, R.id.selectIcon, "field 'selectIcon' and method 'onSelectIconClick'");
    target.selectIcon = Utils.castView(view, R.id.selectIcon, "field 'selectIcon'", ImageView.class);
    selectIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectIconClick();
      }
    });
    target.privacyText = Utils.findRequiredViewAsType(source, R.id.privacyText, "field 'privacyText'", TextView.class);
    // Once a ViewStub is inflated it removes itself from its parent, so this field keeps pointing
    // at the stub, not at the inflated view.
    target.syncViewStub = Utils.findRequiredViewAsType(source, R.id.syncViewStub, "field 'syncViewStub'", ViewStub.class);
    // The description names only a method, so the fragment has no field for this view; it is
    // looked up here just to carry the click listener.
    view = Utils.findRequiredView(source, R.id.restorePurchase, "method 'onRestorePurchaseClick'");
    restorePurchaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestorePurchaseClick();
      }
    });
    // The email icon carries two bindings: a debounced tap calls onContactUsClick and a long press
    // calls onSwitchDebugLowMemory.
    view = Utils.findRequiredView(source, R.id.emailIcon, "method 'onContactUsClick' and method 'onSwitchDebugLowMemory'");
    emailIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactUsClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.onSwitchDebugLowMemory();
        // Returning true marks the long press as consumed, so Android does not also deliver a
        // click when the finger lifts and onContactUsClick does not run after a long press.
        return true;
      }
    });
    // The email text gets the same pair of listeners as the icon, so tapping or long-pressing
    // either view has the same effect.
    view = Utils.findRequiredView(source, R.id.emailText, "method 'onContactUsClick' and method 'onSwitchDebugLowMemory'");
    emailTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactUsClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.onSwitchDebugLowMemory();
        return true;
      }
    });
    // The Instagram icon and text both forward to onInstagramFollowUsClick, making the two views
    // one tap target.
    view = Utils.findRequiredView(source, R.id.instagramIcon, "method 'onInstagramFollowUsClick'");
    instagramIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInstagramFollowUsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.instagramText, "method 'onInstagramFollowUsClick'");
    instagramTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInstagramFollowUsClick();
      }
    });
  }

  /**
   * Must run at most once; a second call finds target already null and throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    // Copied into a local before the field is nulled, so the rest of the method can still clear
    // the fragment's fields.
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned is nulled here, including the optional buttons that may
    // already be null.
    target.musicIcon = null;
    target.soundsIcon = null;
    target.notificationsIcon = null;
    target.removeFinishedColorsIcon = null;
    target.removeFinishedImagesIcon = null;
    target.vibrationLayout = null;
    target.vibrationIcon = null;
    target.musicLayout = null;
    target.clearCache = null;
    target.soundsLayout = null;
    target.notificationsLayout = null;
    target.facebookButton = null;
    target.googleButton = null;
    target.loginCompleteIcon = null;
    target.logoutBtn = null;
    target.loginCompletedRoot = null;
    target.socialText = null;
    target.socialButtonsContainer = null;
    target.shoutsLayout = null;
    target.shoutsIcon = null;
    target.consumeBtn = null;
    target.purchaseSubscriptionBtn = null;
    target.selectIcon = null;
    target.privacyText = null;
    target.syncViewStub = null;

    // Removing each listener drops the fragment reference it captured; nulling the private field
    // then drops this binding's hold on the view.
    musicIconView.setOnClickListener(null);
    musicIconView = null;
    soundsIconView.setOnClickListener(null);
    soundsIconView = null;
    notificationsIconView.setOnClickListener(null);
    notificationsIconView = null;
    removeFinishedColorsIconView.setOnClickListener(null);
    removeFinishedColorsIconView = null;
    removeFinishedImagesIconView.setOnClickListener(null);
    removeFinishedImagesIconView = null;
    vibrationIconView.setOnClickListener(null);
    vibrationIconView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;
    googleButtonView.setOnClickListener(null);
    googleButtonView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    shoutsIconView.setOnClickListener(null);
    shoutsIconView = null;
    selectIconView.setOnClickListener(null);
    selectIconView = null;
    restorePurchaseView.setOnClickListener(null);
    restorePurchaseView = null;
    // Views with both listeners need both cleared, because setOnClickListener(null) leaves the
    // long-click listener in place.
    emailIconView.setOnClickListener(null);
    emailIconView.setOnLongClickListener(null);
    emailIconView = null;
    emailTextView.setOnClickListener(null);
    emailTextView.setOnLongClickListener(null);
    emailTextView = null;
    instagramIconView.setOnClickListener(null);
    instagramIconView = null;
    instagramTextView.setOnClickListener(null);
    instagramTextView = null;
  }
}
