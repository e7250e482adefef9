/*
 * Abstract binding for R.layout.activity_nopass_reason. It exposes that layout's views as final
 * fields and declares no binding variables, so it serves only as typed view lookup. The static
 * inflate and bind factories create the binding over the layout, and callers then use the fields
 * to attach listeners or read input. With no variables, nothing in this class moves data into or
 * out of the views.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import top.elnera.app.R;

/**
 * Every field is non-null and fixed for the life of the instance, so code holding the binding can
 * use the views without lookups or null checks.
 */
public abstract class ActivityNopassReasonBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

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
  public final RadioButton radioButton;

  @NonNull
  public final RadioButton radioButton10;

  @NonNull
  public final RadioButton radioButton2;

  @NonNull
  public final RadioButton radioButton3;

  @NonNull
  public final RadioButton radioButton4;

  @NonNull
  public final RadioButton radioButton5;

  @NonNull
  public final RadioButton radioButton6;

  @NonNull
  public final RadioButton radioButton7;

  @NonNull
  public final RadioButton radioButton8;

  @NonNull
  public final RadioButton radioButton9;

  @NonNull
  public final Toolbar toolbar2;

  /**
   * Stores each argument in the field of the same name. A subclass must pass the views in exactly
   * this parameter order, because many of them share the RadioButton type and a swapped pair would
   * still compile.
   */
  protected ActivityNopassReasonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline3, Guideline guideline4, TextView idReportDetailInquiryText,
      RadioButton idReportDetailOtherType, RadioGroup idReportDetailRadioGroup,
      Button idReportDetailSubmit, EditText idReportOtherDetail, RadioButton radioButton,
      RadioButton radioButton10, RadioButton radioButton2, RadioButton radioButton3,
      RadioButton radioButton4, RadioButton radioButton5, RadioButton radioButton6,
      RadioButton radioButton7, RadioButton radioButton8, RadioButton radioButton9,
      Toolbar toolbar2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.idReportDetailInquiryText = idReportDetailInquiryText;
    this.idReportDetailOtherType = idReportDetailOtherType;
    this.idReportDetailRadioGroup = idReportDetailRadioGroup;
    this.idReportDetailSubmit = idReportDetailSubmit;
    this.idReportOtherDetail = idReportOtherDetail;
    this.radioButton = radioButton;
    this.radioButton10 = radioButton10;
    this.radioButton2 = radioButton2;
    this.radioButton3 = radioButton3;
    this.radioButton4 = radioButton4;
    this.radioButton5 = radioButton5;
    this.radioButton6 = radioButton6;
    this.radioButton7 = radioButton7;
    this.radioButton8 = radioButton8;
    this.radioButton9 = radioButton9;
    this.toolbar2 = toolbar2;
  }

  @NonNull
  public static ActivityNopassReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component from DataBindingUtil and delegates to the
    // component-taking overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_nopass_reason, root, attachToRoot, component)
   * instead.
   */
  @NonNull
  @Deprecated
  public static ActivityNopassReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the tree is returned unattached, and root only provides layout
    // parameters.
    return ViewDataBinding.<ActivityNopassReasonBinding>inflateInternal(inflater, R.layout.activity_nopass_reason, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNopassReasonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller adds the returned root itself, for example through
    // setContentView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_nopass_reason, null, false, component)
   * instead.
   */
  @NonNull
  @Deprecated
  public static ActivityNopassReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null root and false, so the result matches the single-argument inflate apart from the
    // component it uses.
    return ViewDataBinding.<ActivityNopassReasonBinding>inflateInternal(inflater, R.layout.activity_nopass_reason, null, false, component);
  }

  public static ActivityNopassReasonBinding bind(@NonNull View view) {
    // Used for a view already inflated from this layout, when the layout was set up some other
    // way.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   * instead.
   */
  @Deprecated
  public static ActivityNopassReasonBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding ViewDataBinding builds for the view; the result is cast
    // to this abstract type.
    return (ActivityNopassReasonBinding)bind(component, view, R.layout.activity_nopass_reason);
  }
}
