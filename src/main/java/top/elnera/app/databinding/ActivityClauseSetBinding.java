/*
 * Abstract binding for R.layout.activity_clause_set. It holds final references to seven views of
 * that layout and three nullable ReviewProto variables, and it offers static factories that
 * inflate or bind the layout. The variable setters are abstract, so a concrete subclass decides
 * how a new value reaches the views. The getters only return the stored field. Callers get an
 * instance through inflate or bind and then assign the variables; the subclass updates the views
 * on its next rebind.
 */
package top.elnera.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
 * Each view field is final and set once in the constructor, so one binding instance stays tied to
 * one inflated view tree.
 */
public abstract class ActivityClauseSetBinding extends ViewDataBinding {
  @NonNull
  public final YunRoundButton privacyBtn;

  @NonNull
  public final EditText privacyKey;

  @NonNull
  public final YunRoundButton serviceBtn;

  @NonNull
  public final EditText serviceKey;

  @NonNull
  public final Toolbar updateToolbar;

  @NonNull
  public final YunRoundButton youngBtn;

  @NonNull
  public final EditText youngKey;

  @Bindable
  protected ReviewProto mReviewProto2;

  @Bindable
  protected ReviewProto mReviewProto1;

  @Bindable
  protected ReviewProto mReviewProto;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged and sizes its table of observed fields.
   */
  protected ActivityClauseSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      YunRoundButton privacyBtn, EditText privacyKey, YunRoundButton serviceBtn,
      EditText serviceKey, Toolbar updateToolbar, YunRoundButton youngBtn, EditText youngKey) {
    super(_bindingComponent, _root, _localFieldCount);
    this.privacyBtn = privacyBtn;
    this.privacyKey = privacyKey;
    this.serviceBtn = serviceBtn;
    this.serviceKey = serviceKey;
    this.updateToolbar = updateToolbar;
    this.youngBtn = youngBtn;
    this.youngKey = youngKey;
  }

  public abstract void setReviewProto2(@Nullable ReviewProto reviewProto2);

  @Nullable
  public ReviewProto getReviewProto2() {
    return mReviewProto2;
  }

  public abstract void setReviewProto1(@Nullable ReviewProto reviewProto1);

  @Nullable
  public ReviewProto getReviewProto1() {
    return mReviewProto1;
  }

  public abstract void setReviewProto(@Nullable ReviewProto reviewProto);

  @Nullable
  public ReviewProto getReviewProto() {
    return mReviewProto;
  }

  @NonNull
  public static ActivityClauseSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes the default component from DataBindingUtil and delegates, so both overloads inflate
    // the same layout the same way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_clause_set, root, attachToRoot, component)
   * instead.
   */
  @NonNull
  @Deprecated
  public static ActivityClauseSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the inflated tree comes back unattached, and root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityClauseSetBinding>inflateInternal(inflater, R.layout.activity_clause_set, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityClauseSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must place the returned root view, for example with
    // setContentView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_clause_set, null, false, component)
   * instead.
   */
  @NonNull
  @Deprecated
  public static ActivityClauseSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityClauseSetBinding>inflateInternal(inflater, R.layout.activity_clause_set, null, false, component);
  }

  public static ActivityClauseSetBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   * instead.
   */
  @Deprecated
  public static ActivityClauseSetBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to build for the given view.
    return (ActivityClauseSetBinding)bind(component, view, R.layout.activity_clause_set);
  }
}
