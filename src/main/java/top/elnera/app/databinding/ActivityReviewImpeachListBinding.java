/*
 * Holds typed references to the RecyclerView and the SmartRefreshLayout of
 * activity_review_impeach_list, and the static ways to obtain them. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout's id, using the default component when none is
 * given. bind wraps a root that has already been inflated, and it goes through the data-binding
 * mapper, which checks the root's layout tag.
 */
package top.elnera.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import top.elnera.app.R;

/**
 * View references for the activity_review_impeach_list layout. It declares no binding variables.
 */
public abstract class ActivityReviewImpeachListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView idRecyclerViewContent;

  @NonNull
  public final SmartRefreshLayout idSwipeRefreshContent;

  /**
   * The concrete binding passes the RecyclerView from its slot 2 and the SmartRefreshLayout from
   * slot 1, in this parameter order. It passes 0 for _localFieldCount because nothing is observed.
   */
  protected ActivityReviewImpeachListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView idRecyclerViewContent, SmartRefreshLayout idSwipeRefreshContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.idRecyclerViewContent = idRecyclerViewContent;
    this.idSwipeRefreshContent = idSwipeRefreshContent;
  }

  @NonNull
  public static ActivityReviewImpeachListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_review_impeach_list, root, attachToRoot, component)
   * instead.
   */
  @NonNull
  @Deprecated
  public static ActivityReviewImpeachListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityReviewImpeachListBinding>inflateInternal(inflater, R.layout.activity_review_impeach_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityReviewImpeachListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_review_impeach_list, null, false, component)
   * instead.
   */
  @NonNull
  @Deprecated
  public static ActivityReviewImpeachListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false: the view is built without parent layout parameters and is
    // left unattached.
    return ViewDataBinding.<ActivityReviewImpeachListBinding>inflateInternal(inflater, R.layout.activity_review_impeach_list, null, false, component);
  }

  public static ActivityReviewImpeachListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   * instead.
   */
  @Deprecated
  public static ActivityReviewImpeachListBinding bind(@NonNull View view, @Nullable Object component) {
    // DataBinderMapperImpl returns an ActivityReviewImpeachListBindingImpl for this layout id,
    // which makes the cast hold. A root tagged for another layout throws there instead.
    return (ActivityReviewImpeachListBinding)bind(component, view, R.layout.activity_review_impeach_list);
  }
}
