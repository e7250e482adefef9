/*
 * Binds the activity_nopass_reason layout, which has views with ids but no variables. The public
 * constructor has mapBindings walk the view tree once into a 19-slot array, placing each view by
 * its number in sViewsWithIds. The private constructor hands the typed slots to the superclass,
 * replaces the root's tag and marks the binding dirty. The rebind that invalidateAll requests only
 * clears mDirtyFlags, because there is nothing to write. hasPendingBindings reports true from
 * construction until that pass has run.
 */
package top.elnera.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import top.elnera.app.R;

/**
 * The layout has no variables: every view is found by its id, and a binding pass writes nothing.
 */
public class ActivityNopassReasonBindingImpl extends ActivityNopassReasonBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no included layouts, so mapBindings receives null for them.
        sIncludes = null;
        // Slot 0 is the root; slots 1 to 18 are the views with ids, in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar2, 1);
        sViewsWithIds.put(R.id.guideline3, 2);
        sViewsWithIds.put(R.id.guideline4, 3);
        sViewsWithIds.put(R.id.id_report_detail_inquiry_text, 4);
        sViewsWithIds.put(R.id.id_report_detail_radio_group, 5);
        sViewsWithIds.put(R.id.radioButton, 6);
        sViewsWithIds.put(R.id.radioButton2, 7);
        sViewsWithIds.put(R.id.radioButton3, 8);
        sViewsWithIds.put(R.id.radioButton4, 9);
        sViewsWithIds.put(R.id.radioButton5, 10);
        sViewsWithIds.put(R.id.radioButton6, 11);
        sViewsWithIds.put(R.id.radioButton7, 12);
        sViewsWithIds.put(R.id.radioButton8, 13);
        sViewsWithIds.put(R.id.radioButton9, 14);
        sViewsWithIds.put(R.id.radioButton10, 15);
        sViewsWithIds.put(R.id.id_report_detail_other_type, 16);
        sViewsWithIds.put(R.id.id_report_other_detail, 17);
        sViewsWithIds.put(R.id.id_report_detail_submit, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityNopassReasonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 19 is slot 0 for the root plus the 18 slots numbered in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityNopassReasonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes its views in its own parameter order, not in slot order, so each
        // argument picks out its slot by index. For example, the fourth view argument is the
        // RadioButton from slot 16, and the last is the Toolbar from slot 1. A local field count
        // of 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RadioButton) bindings[16]
            , (android.widget.RadioGroup) bindings[5]
            , (android.widget.Button) bindings[18]
            , (android.widget.EditText) bindings[17]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.RadioButton) bindings[14]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the root's tag after mapping removes the layout/activity_nopass_reason_0 marker
        // that DataBinderMapperImpl checked. setRootTag then records this binding on the root
        // view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets flag 0x1 in place of the all-ones field initializer, so the first executeBindings
        // pass runs and clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag, as the flag mapping below shows. requestRebind schedules
                // executeBindings rather than running it inline.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until executeBindings clears the flags, and again
            // after each invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables, so no id is taken.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The layout has no observable fields, so a change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the same lock that invalidateAll takes, so a flag
        // set from another thread between the two steps is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
