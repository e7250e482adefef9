/*
 * Abstract binding for R.layout.activity_friend_setting. It holds final references to seven of
 * that layout's views and one nullable ChatFriendEntity variable. setFriend is abstract, so a
 * concrete subclass stores the entity and moves its values into the views; getFriend only returns
 * the stored field. Instances come from the static inflate and bind factories, after which callers
 * assign the friend.
 */
package top.elnera.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import top.elnera.app.R;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;

/**
 * View fields are set once in the constructor and never change, so each instance serves exactly
 * one view tree.
 */
public abstract class ActivityFriendSettingBinding extends ViewDataBinding {
  @NonNull
  public final Switch blackSwitch;

  @NonNull
  public final TextView friendNameTextView;

  @NonNull
  public final EditText friendRemarkEdit;

  @NonNull
  public final Toolbar friendSettingToolbar;

  @NonNull
  public final LinearLayout publicKeyLayout;

  @NonNull
  public final TextView publicKeyText;

  @NonNull
  public final LinearLayout remarkLayout;

  /**
   * Protected so the subclass setter and its view listeners can read and replace it.
   */
  @Bindable
  protected ChatFriendEntity mFriend;

  /**
   * Only stores the views it receives; _localFieldCount passes to ViewDataBinding unchanged.
   */
  protected ActivityFriendSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Switch blackSwitch, TextView friendNameTextView, EditText friendRemarkEdit,
      Toolbar friendSettingToolbar, LinearLayout publicKeyLayout, TextView publicKeyText,
      LinearLayout remarkLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blackSwitch = blackSwitch;
    this.friendNameTextView = friendNameTextView;
    this.friendRemarkEdit = friendRemarkEdit;
    this.friendSettingToolbar = friendSettingToolbar;
    this.publicKeyLayout = publicKeyLayout;
    this.publicKeyText = publicKeyText;
    this.remarkLayout = remarkLayout;
  }

  public abstract void setFriend(@Nullable ChatFriendEntity friend);

  @Nullable
  public ChatFriendEntity getFriend() {
    return mFriend;
  }

  @NonNull
  public static ActivityFriendSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so the result matches the overload that takes one explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_friend_setting, root, attachToRoot, component)
   * instead.
   */
  @NonNull
  @Deprecated
  public static ActivityFriendSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the tree is returned unattached, and root only lends layout
    // parameters.
    return ViewDataBinding.<ActivityFriendSettingBinding>inflateInternal(inflater, R.layout.activity_friend_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFriendSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the caller to place the returned root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_friend_setting, null, false, component)
   * instead.
   */
  @NonNull
  @Deprecated
  public static ActivityFriendSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFriendSettingBinding>inflateInternal(inflater, R.layout.activity_friend_setting, null, false, component);
  }

  public static ActivityFriendSettingBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   * instead.
   */
  @Deprecated
  public static ActivityFriendSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to construct for the view.
    return (ActivityFriendSettingBinding)bind(component, view, R.layout.activity_friend_setting);
  }
}
