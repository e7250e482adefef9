/*
 * Concrete binding for the clause-set layout that copies the data string of each of three
 * ReviewProto variables into its own EditText. Each setter sets a bit in mDirtyFlags under the
 * binding's lock and requests a rebind. executeBindings later takes and clears those bits and
 * rewrites only the EditTexts whose bit, or the full-refresh bit, is set. Bits 0x1, 0x2 and 0x4
 * belong to reviewProto2, reviewProto1 and reviewProto, and 0x8 refreshes all three. No changes
 * inside a proto are observed, so a changed data value appears only after its setter is called
 * again.
 */
package top.elnera.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import top.elnera.app.R;

public class ActivityClauseSetBindingImpl extends ActivityClauseSetBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps view ids to fixed slots 4 to 7 of the bindings array; slots 0 to 3 hold the root and
    // the three EditTexts, which mapBindings finds by their binding tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.update_toolbar, 4);
    sViewsWithIds.put(R.id.serviceBtn, 5);
    sViewsWithIds.put(R.id.privacyBtn, 6);
    sViewsWithIds.put(R.id.youngBtn, 7);
  }

  @NonNull
  private final android.widget.ScrollView mboundView0;

  /**
   * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
   * invalidateAll runs.
   */
  private long mDirtyFlags = -1L;

  public ActivityClauseSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The 8 sizes the bindings array for slots 0 through 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ActivityClauseSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (top.elnera.app.widget.roundbutton.YunRoundButton) bindings[6]
        , (android.widget.EditText) bindings[2]
        , (top.elnera.app.widget.roundbutton.YunRoundButton) bindings[5]
        , (android.widget.EditText) bindings[1]
        , (androidx.appcompat.widget.Toolbar) bindings[4]
        , (top.elnera.app.widget.roundbutton.YunRoundButton) bindings[7]
        , (android.widget.EditText) bindings[3]
        );
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    // Clears the layout-time binding tags on the bound views; setRootTag then tags the root so
    // bind can later find this binding from the view.
    this.mboundView0.setTag(null);
    this.privacyKey.setTag(null);
    this.serviceKey.setTag(null);
    this.youngKey.setTag(null);
    setRootTag(root);
    // Schedules the first pass with bit 0x8 set, which makes executeBindings write all three
    // EditTexts.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of ORing, because 0x8 already covers every other bit.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Unlisted ids return false, which tells the caller this layout has no such variable.
    if (5 == variableId) {
      setReviewProto2((top.elnera.core.rpc.proto.protoentity.ReviewProto) variable);
    }
    else if (4 == variableId) {
      setReviewProto1((top.elnera.core.rpc.proto.protoentity.ReviewProto) variable);
    }
    else if (3 == variableId) {
      setReviewProto((top.elnera.core.rpc.proto.protoentity.ReviewProto) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setReviewProto2(@Nullable top.elnera.core.rpc.proto.protoentity.ReviewProto ReviewProto2) {
    this.mReviewProto2 = ReviewProto2;
    synchronized(this) {
      // ORing keeps other pending bits, so setting two protos before one rebind updates both
      // EditTexts in a single pass.
      mDirtyFlags |= 0x1L;
    }
    // Informs listeners registered on this binding; the EditText itself changes only in the
    // scheduled rebind.
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  @Override
  public void setReviewProto1(@Nullable top.elnera.core.rpc.proto.protoentity.ReviewProto ReviewProto1) {
    this.mReviewProto1 = ReviewProto1;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  @Override
  public void setReviewProto(@Nullable top.elnera.core.rpc.proto.protoentity.ReviewProto ReviewProto) {
    this.mReviewProto = ReviewProto;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false because no variable is an observable field, so no field change ever marks this
    // binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reading and zeroing the flags in one locked step means a setter that runs during this pass
    // leaves its bit for the next pass instead of losing it.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    top.elnera.core.rpc.proto.protoentity.ReviewProto reviewProto2 = mReviewProto2;
    top.elnera.core.rpc.proto.protoentity.ReviewProto reviewProto1 = mReviewProto1;
    java.lang.String reviewProto2Data = null;
    top.elnera.core.rpc.proto.protoentity.ReviewProto reviewProto = mReviewProto;
    java.lang.String reviewProto1Data = null;
    java.lang.String reviewProtoData = null;

    // Each mask pairs one variable's bit with 0x8. For example, after setReviewProto1 alone the
    // flags are 0x2: 0x2 & 0x9 and 0x2 & 0xc are 0, while 0x2 & 0xa is 0x2, so only privacyKey is
    // rewritten.
    if ((dirtyFlags & 0x9L) != 0) {



                // A null proto leaves the string null, and the EditText is then given null text.
                if (reviewProto2 != null) {
                    // read reviewProto2.data
                    reviewProto2Data = reviewProto2.getData();
                }
    }
    if ((dirtyFlags & 0xaL) != 0) {



                if (reviewProto1 != null) {
                    // read reviewProto1.data
                    reviewProto1Data = reviewProto1.getData();
                }
    }
    if ((dirtyFlags & 0xcL) != 0) {



                if (reviewProto != null) {
                    // read reviewProto.data
                    reviewProtoData = reviewProto.getData();
                }
    }
    // The write masks repeat the read masks, so an EditText is set only when its string was just
    // read.
    if ((dirtyFlags & 0xaL) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.privacyKey, reviewProto1Data);
    }
    if ((dirtyFlags & 0xcL) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.serviceKey, reviewProtoData);
    }
    if ((dirtyFlags & 0x9L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.youngKey, reviewProto2Data);
    }
  }
  /* flag mapping
      flag 0 (0x1L): reviewProto2
      flag 1 (0x2L): reviewProto1
      flag 2 (0x4L): reviewProto
      flag 3 (0x8L): null
    flag mapping end*/
}
