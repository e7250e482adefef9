/*
 * Holds typed references to the six views with ids in activity_review_impeach and offers static
 * ways to obtain them. Every inflate overload ends in ViewDataBinding.inflateInternal with this
 * layout's id. The overloads without a component pass DataBindingUtil.getDefaultComponent(). bind
 * wraps a view that has already been inflated. The concrete instance is an
 * ActivityReviewImpeachBindingImpl, whose constructor fills these final fields once.
 */
package top.elnera.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import top.elnera.app.R;

/**
 * View references for the activity_review_impeach layout. It declares no binding variables.
 */
public abstract class ActivityReviewImpeachBinding extends ViewDataBinding {
  @NonNull
  public final TextView idReportDetailInquiryText;

  @NonNull
  public final RadioButton idReportDetailOtherType;

  @NonNull
  public final RadioGroup idReportDetailRadioGroup;

  @NonNull
  public final Button idReportDetailSubmit;

  @NonNull
  public final EditText idReportOtherDetail;

  @NonNull
  public final Toolbar toolbar2;

  /**
   * The view parameters are taken in field-name order. ActivityReviewImpeachBindingImpl passes
   * each one from its slot in the mapped array, and it passes 0 as _localFieldCount because
   * nothing is observed.
   */
  protected ActivityReviewImpeachBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView idReportDetailInquiryText, RadioButton idReportDetailOtherType,
      RadioGroup idReportDetailRadioGroup, Button idReportDetailSubmit, EditText idReportOtherDetail,
      Toolbar toolbar2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.idReportDetailInquiryText = idReportDetailInquiryText;
    this.idReportDetailOtherType = idReportDetailOtherType;
    this.idReportDetailRadioGroup = idReportDetailRadioGroup;
    this.idReportDetailSubmit = idReportDetailSubmit;
    this.idReportOtherDetail = idReportOtherDetail;
    this.toolbar2 = toolbar2;
  }

  @NonNull
  public static ActivityReviewImpeachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only lends its layout parameters and the new view is left
    // unattached. With true, the new view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_review_impeach, root, attachToRoot, component)
   * instead.
   */
  @NonNull
  @Deprecated
  public static ActivityReviewImpeachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityReviewImpeachBinding>inflateInternal(inflater, R.layout.activity_review_impeach, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityReviewImpeachBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_review_impeach, null, false, component)
   * instead.
   */
  @NonNull
  @Deprecated
  public static ActivityReviewImpeachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false for attachToRoot, so the root view is created without parent
    // layout parameters and is not attached anywhere.
    return ViewDataBinding.<ActivityReviewImpeachBinding>inflateInternal(inflater, R.layout.activity_review_impeach, null, false, component);
  }

  public static ActivityReviewImpeachBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   * instead.
   */
  @Deprecated
  public static ActivityReviewImpeachBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the data-binding mapper. For this layout, DataBinderMapperImpl returns
    // an ActivityReviewImpeachBindingImpl. A view whose tag is missing or is not
    // layout/activity_review_impeach_0 throws there instead of returning.
    return (ActivityReviewImpeachBinding)bind(component, view, R.layout.activity_review_impeach);
  }
}
