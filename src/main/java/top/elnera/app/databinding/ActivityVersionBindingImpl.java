/*
 * Binds a ReviewProto to the version screen: its content key is shown hex-encoded in
 * contentKeyHex, and its time, when positive, is shown formatted in versionTime. setReviewProto
 * stores the object and sets dirty bit 0x1, and invalidateAll sets bit 0x2; both then request a
 * rebind. executeBindings later takes and clears those bits under the object lock, works out the
 * branch bits 0x4 to 0x20 in a local copy, and writes both text views. The views are located once,
 * in the constructor, through mapBindings and the id table built in the static block.
 */
package top.elnera.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import top.elnera.app.R;
import top.elnera.core.util.TimeUtil;

public class ActivityVersionBindingImpl extends ActivityVersionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout view ids to slots 3 to 7 of the bindings array. Slots 0 to 2 are not listed
        // here; they hold the root and the two text views that receive bound values, whose tags
        // the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.me_toolbar, 3);
        sViewsWithIds.put(R.id.versionName, 4);
        sViewsWithIds.put(R.id.forceSwitch, 5);
        sViewsWithIds.put(R.id.timeLayout, 6);
        sViewsWithIds.put(R.id.summitBtn, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivityVersionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the length of the bindings array, covering slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityVersionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable local fields are watched, which is why onFieldChange has
        // nothing to handle. The casts must follow the superclass constructor's parameter order,
        // so slot 1 becomes contentKeyHex and slot 2 becomes versionTime.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            , (android.widget.Switch) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (top.elnera.app.widget.roundbutton.YunRoundButton) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Tags are cleared once mapBindings has already used them to place these views in the
        // array.
        this.contentKeyHex.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.versionTime.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass fills both views even if setReviewProto is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 is replaced. That is harmless,
                // because executeBindings tests both bits through the same 0x3 mask.
                mDirtyFlags = 0x2L;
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
        // Only variable id 3 is accepted; any other id leaves the binding unchanged and returns
        // false.
        if (3 == variableId) {
            setReviewProto((top.elnera.core.rpc.proto.protoentity.ReviewProto) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setReviewProto(@Nullable top.elnera.core.rpc.proto.protoentity.ReviewProto ReviewProto) {
        this.mReviewProto = ReviewProto;
        synchronized(this) {
            // The OR keeps a pending 0x2 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a setter that runs during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        top.elnera.core.rpc.proto.protoentity.ReviewProto reviewProto = mReviewProto;
        java.lang.String reviewProtoContentKeyJavaUtilHexEncoderEncodeJavaLangStringUTF8Bytes = null;
        boolean ifReviewProtoContentKeyNull = false;
        java.lang.String reviewProtoContentKeyHex = null;
        java.lang.String stringEmpty = null;
        java.lang.String reviewProtoTimeGenDateTimeByNumTimeString = null;
        byte[] reviewProtoContentKey = null;
        long reviewProtoTime = 0;
        boolean ifReviewProtoTime0 = false;

        // Trace with a null reviewProto: the key stays null and the time stays 0. That sets branch
        // bits 0x20 and 0x4, so contentKeyHex gets null and versionTime gets "".
        if ((dirtyFlags & 0x3L) != 0) {

                    if (reviewProto != null) {
                        // read reviewProto.contentKey
                        reviewProtoContentKey = reviewProto.getContentKey();
                        // read reviewProto.time
                        reviewProtoTime = reviewProto.getTime();
                    }

                    // read reviewProto.contentKey == null
                    ifReviewProtoContentKeyNull = (reviewProtoContentKey) == (null);
                    // read reviewProto.time > 0
                    ifReviewProtoTime0 = (reviewProtoTime) > ((int) (0L));

                if((dirtyFlags & 0x3L) != 0) {
                    if(ifReviewProtoContentKeyNull) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                if((dirtyFlags & 0x3L) != 0) {
                    if(ifReviewProtoTime0) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
        }
        // Hex encoding runs only on the non-null-key branch. Each byte becomes two lowercase hex
        // characters, so the bytes 0x0A, 0xFF give "0aff".
        if ((dirtyFlags & 0x10L) != 0) {

                // read org.spongycastle.util.encoders.Hex.toHexString(reviewProto.contentKey)
                reviewProtoContentKeyHex = org.spongycastle.util.encoders.Hex.toHexString(reviewProtoContentKey);
        }
        // The formatter is called only when time > 0. Because 0L is cast to int and the comparison
        // widens it back, the test is simply time > 0.
        if ((dirtyFlags & 0x8L) != 0) {

                // read TimeUtil.genDateTimeByNum(reviewProto.time)
                reviewProtoTimeGenDateTimeByNumTimeString = TimeUtil.genDateTimeByNum(reviewProtoTime);
        }
        // Chooses the final strings from the branch flags computed above, because the hex and time
        // strings are only filled in on their own branches.
        if ((dirtyFlags & 0x3L) != 0) {

                if (ifReviewProtoTime0) {
                        stringEmpty = reviewProtoTimeGenDateTimeByNumTimeString;
                }
                else {
                        stringEmpty = "";
                }
                if (ifReviewProtoContentKeyNull) {
                        reviewProtoContentKeyJavaUtilHexEncoderEncodeJavaLangStringUTF8Bytes = null;
                }
                else {
                        reviewProtoContentKeyJavaUtilHexEncoderEncodeJavaLangStringUTF8Bytes = reviewProtoContentKeyHex;
                }
        }
        // Both views are rewritten whenever either source bit is set, even if only one value
        // changed.
        if ((0x3L & dirtyFlags) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentKeyHex, reviewProtoContentKeyJavaUtilHexEncoderEncodeJavaLangStringUTF8Bytes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.versionTime, stringEmpty);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): reviewProto
        flag 1 (0x2L): null
        flag 2 (0x4L): reviewProto.time > 0 ? ... : "" (false branch)
        flag 3 (0x8L): reviewProto.time > 0 ? ... : "" (true branch)
        flag 4 (0x10L): reviewProto.contentKey == null ? null : ... (false branch)
        flag 5 (0x20L): reviewProto.contentKey == null ? null : ... (true branch)
    flag mapping end*/
}
