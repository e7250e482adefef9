/*
 * Turns a layout resource id and its inflated root view into the generated binding object for the
 * seven data-binding layouts listed here. The static block translates each R.layout id into a
 * small local constant once, when the class loads. getDataBinder looks that constant up, checks
 * the root view's tag against the string the layout was compiled with, and constructs the matching
 * BindingImpl. An id outside the table yields null, while a known layout whose root has a missing
 * or different tag throws.
 */
package top.elnera.app;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import top.elnera.app.databinding.ActivityClauseSetBindingImpl;
import top.elnera.app.databinding.ActivityFriendSettingBindingImpl;
import top.elnera.app.databinding.ActivityNopassReasonBindingImpl;
import top.elnera.app.databinding.ActivityReviewImpeachBindingImpl;
import top.elnera.app.databinding.ActivityReviewImpeachListBindingImpl;
import top.elnera.app.databinding.ActivityVersionBindingImpl;
import top.elnera.app.databinding.FragmentMeBindingImpl;

/**
 * Maps each data-binding layout of the app to its binding class. The root view must carry the
 * tag layout/NAME_0 that the layout was compiled with.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants start at 1 because SparseIntArray.get answers 0 for an absent key, so 0
   * can only mean that the layout is not one of these.
   */
  private static final int LAYOUT_ACTIVITYCLAUSESET = 1;
  private static final int LAYOUT_ACTIVITYFRIENDSETTING = 2;
  private static final int LAYOUT_ACTIVITYNOPASSREASON = 3;
  private static final int LAYOUT_ACTIVITYREVIEWIMPEACH = 4;
  private static final int LAYOUT_ACTIVITYREVIEWIMPEACHLIST = 5;
  private static final int LAYOUT_ACTIVITYVERSION = 6;
  private static final int LAYOUT_FRAGMENTME = 7;

  /**
   * The initial capacity of 7 matches the seven entries put below. The table is filled once in the
   * static block and is only read after that.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(top.elnera.app.R.layout.activity_clause_set, LAYOUT_ACTIVITYCLAUSESET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(top.elnera.app.R.layout.activity_friend_setting, LAYOUT_ACTIVITYFRIENDSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(top.elnera.app.R.layout.activity_nopass_reason, LAYOUT_ACTIVITYNOPASSREASON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(top.elnera.app.R.layout.activity_review_impeach, LAYOUT_ACTIVITYREVIEWIMPEACH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(top.elnera.app.R.layout.activity_review_impeach_list, LAYOUT_ACTIVITYREVIEWIMPEACHLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(top.elnera.app.R.layout.activity_version, LAYOUT_ACTIVITYVERSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(top.elnera.app.R.layout.fragment_me, LAYOUT_FRAGMENTME);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a layoutId equal to R.layout.activity_version maps to 6 and reaches the
    // activity_version case. Any other id maps to 0, skips the whole block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // This check runs before the switch. A known layout whose root has no tag therefore fails
      // here with a RuntimeException, whichever case it would have reached, rather than with an
      // IllegalArgumentException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCLAUSESET: {
          // Only the exact string compiled into the layout matches. A root tagged for a different
          // layout falls through to the throw below, so a binding class is never built over the
          // wrong view tree. The same rule holds in every case of this switch.
          if ("layout/activity_clause_set_0".equals(tag)) {
            return new ActivityClauseSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_clause_set is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFRIENDSETTING: {
          if ("layout/activity_friend_setting_0".equals(tag)) {
            return new ActivityFriendSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_friend_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNOPASSREASON: {
          if ("layout/activity_nopass_reason_0".equals(tag)) {
            return new ActivityNopassReasonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_nopass_reason is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREVIEWIMPEACH: {
          if ("layout/activity_review_impeach_0".equals(tag)) {
            return new ActivityReviewImpeachBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_review_impeach is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREVIEWIMPEACHLIST: {
          if ("layout/activity_review_impeach_list_0".equals(tag)) {
            return new ActivityReviewImpeachListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_review_impeach_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVERSION: {
          if ("layout/activity_version_0".equals(tag)) {
            return new ActivityVersionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_version is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTME: {
          if ("layout/fragment_me_0".equals(tag)) {
            return new FragmentMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper has no binding for layoutId. It is reached only when
    // the lookup returned 0.
    return null;
  }
}
