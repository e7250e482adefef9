/*
 * Holds typed references to seven views of activity_version, together with the ReviewProto
 * variable that the layout binds. The views are final and set once by the constructor. The
 * variable lives in mReviewProto and is read back through getReviewProto, while storing it is left
 * to the abstract setReviewProto. Every inflate overload ends in inflateInternal with
 * R.layout.activity_version. bind goes through the data-binding mapper, which checks the root's
 * layout/activity_version_0 tag.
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
import top.elnera.app.widget.roundbutton.YunRoundButton;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;

/**
 * View references and the ReviewProto variable for the activity_version layout.
 */
public abstract class ActivityVersionBinding extends ViewDataBinding {
  @NonNull
  public final EditText contentKeyHex;

  @NonNull
  public final Switch forceSwitch;

  @NonNull
  public final Toolbar meToolbar;

  @NonNull
  public final YunRoundButton summitBtn;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final EditText versionName;

  @NonNull
  public final TextView versionTime;

  /**
   * The binding variable is null until a value is stored, so getReviewProto can return null.
   */
  @Bindable
  protected ReviewProto mReviewProto;

  protected ActivityVersionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText contentKeyHex, Switch forceSwitch, Toolbar meToolbar, YunRoundButton summitBtn,
      LinearLayout timeLayout, EditText versionName, TextView versionTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentKeyHex = contentKeyHex;
    this.forceSwitch = forceSwitch;
    this.meToolbar = meToolbar;
    this.summitBtn = summitBtn;
    this.timeLayout = timeLayout;
    this.versionName = versionName;
    this.versionTime = versionTime;
  }

  /**
   * The body comes from the ActivityVersionBindingImpl that DataBinderMapperImpl builds for this
   * layout. A null value is accepted.
   */
  public abstract void setReviewProto(@Nullable ReviewProto reviewProto);

  @Nullable
  public ReviewProto getReviewProto() {
    // Returns whatever mReviewProto holds, which is null before any value has been stored.
    return mReviewProto;
  }

  @NonNull
  public static ActivityVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_version, root, attachToRoot, component)
   * instead.
   */
  @NonNull
  @Deprecated
  public static ActivityVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixed here is what makes the generic inflateInternal produce an
    // ActivityVersionBinding. With attachToRoot true, the new view is added to root.
    return ViewDataBinding.<ActivityVersionBinding>inflateInternal(inflater, R.layout.activity_version, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_version, null, false, component)
   * instead.
   */
  @NonNull
  @Deprecated
  public static ActivityVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above, but with no parent and no attaching, so the root gets no parent
    // layout parameters.
    return ViewDataBinding.<ActivityVersionBinding>inflateInternal(inflater, R.layout.activity_version, null, false, component);
  }

  public static ActivityVersionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   * instead.
   */
  @Deprecated
  public static ActivityVersionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the mapper builds an ActivityVersionBindingImpl for this layout id. A
    // root with a missing or different tag throws in the mapper.
    return (ActivityVersionBinding)bind(component, view, R.layout.activity_version);
  }
}
