/*
 * Two-way binds an AccountEntity to the me fragment. executeBindings copies the account's name,
 * private key and public key into three text views, and three inverse listeners copy edits back
 * into the account. setAccount stores the account, sets dirty bit 0x1 and requests a rebind;
 * invalidateAll sets bit 0x2, which also makes the next pass attach the text watchers. The bits
 * are taken and cleared under the object lock, so a change made during a pass schedules another
 * one. Each listener reads mAccount at the moment of the edit and skips the write when it is null.
 */
package top.elnera.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import top.elnera.app.R;

public class FragmentMeBindingImpl extends FragmentMeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps layout ids to slots 4 to 15 of the bindings array. Slots 0 to 3 hold the root and
        // the three bound text views and are not listed here.
        sViewsWithIds.put(R.id.me_toolbar, 4);
        sViewsWithIds.put(R.id.toolbar_title, 5);
        // These two ids resolve against top.elnera.app.release.R rather than the imported R.
        sViewsWithIds.put(top.elnera.app.release.R.id.publicKeyLayout, 6);
        sViewsWithIds.put(top.elnera.app.release.R.id.privateKeyLayout, 7);
        sViewsWithIds.put(R.id.textView3, 8);
        sViewsWithIds.put(R.id.nameLayout, 9);
        sViewsWithIds.put(R.id.textView8, 10);
        sViewsWithIds.put(R.id.setLayout, 11);
        sViewsWithIds.put(R.id.ideaResponse, 12);
        sViewsWithIds.put(R.id.content_history, 13);
        sViewsWithIds.put(R.id.manager, 14);
        sViewsWithIds.put(R.id.auditor, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener nameListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mAccount.name
            //         is accountName = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(myNameTextView)
            java.lang.String accountNameMAccountName = null;
            // mAccount != null
            boolean mAccountJavaLangObjectNull = false;
            // mAccount
            top.elnera.consumerstar.entity.room.AccountEntity mAccount = FragmentMeBindingImpl.this.mAccount;
            // accountName
            java.lang.String accountName = null;
            // androidx.databinding.adapters.TextViewBindingAdapter.getTextString(myNameTextView)
            accountName = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(myNameTextView);

                    accountNameMAccountName = (accountName);

            // mAccount != null
            mAccountJavaLangObjectNull = (mAccount) != (null);
            // When no account is set, the edit stays in the view but is not written to any model.
            if (mAccountJavaLangObjectNull) {

                mAccount.setName(((java.lang.String) (accountNameMAccountName)));
            }
        }
    };
    /**
     * Works like nameListener, but reads privateKeyTextView and calls setPrivateKey.
     */
    private androidx.databinding.InverseBindingListener privateKeyTextViewandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mAccount.privateKey
            //         is accountPrivateKey = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(privateKeyTextView)
            java.lang.String accountPrivateKeyMAccountPrivateKey = null;
            // mAccount != null
            boolean mAccountJavaLangObjectNull = false;
            // accountPrivateKey
            java.lang.String accountPrivateKey = null;
            // mAccount
            top.elnera.consumerstar.entity.room.AccountEntity mAccount = FragmentMeBindingImpl.this.mAccount;
            // androidx.databinding.adapters.TextViewBindingAdapter.getTextString(privateKeyTextView)
            accountPrivateKey = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(privateKeyTextView);

                    accountPrivateKeyMAccountPrivateKey = (accountPrivateKey);

            // mAccount != null
            mAccountJavaLangObjectNull = (mAccount) != (null);
            if (mAccountJavaLangObjectNull) {

                mAccount.setPrivateKey(((java.lang.String) (accountPrivateKeyMAccountPrivateKey)));
            }
        }
    };
    /**
     * Works like nameListener, but reads publicKeyText and calls setPublicKey.
     */
    private androidx.databinding.InverseBindingListener publicKeyTextViewandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mAccount.publicKey
            //         is accountPublicKey = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(publicKeyText)
            // mAccount != null
            boolean mAccountJavaLangObjectNull = false;
            // mAccount
            top.elnera.consumerstar.entity.room.AccountEntity mAccount = FragmentMeBindingImpl.this.mAccount;
            // mAccount.publicKey
            java.lang.String mAccountPublicKey = null;
            // androidx.databinding.adapters.TextViewBindingAdapter.getTextString(publicKeyText)
            mAccountPublicKey = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(publicKeyText);


            // mAccount != null
            mAccountJavaLangObjectNull = (mAccount) != (null);
            if (mAccountJavaLangObjectNull) {

                mAccount.setPublicKey(((java.lang.String) (mAccountPublicKey)));
            }
        }
    };

    public FragmentMeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the length of the bindings array, covering slots 0 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentMeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not the slot order: bindings[15]
        // becomes auditor, bindings[3] becomes myNameTextView, and bindings[1] becomes
        // publicKeyText.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clears the tags on the three bound text views after mapBindings has used them.
        this.myNameTextView.setTag(null);
        this.privateKeyTextView.setTag(null);
        this.publicKeyText.setTag(null);
        setRootTag(root);
        // Ensures a first pass that sets the text and attaches the watchers even if setAccount is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 is replaced. Bit 0x2 still covers
                // the text writes through the 0x3 mask.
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
        // Only variable id 1 is accepted; any other id leaves the binding unchanged and returns
        // false.
        if (1 == variableId) {
            setAccount((top.elnera.consumerstar.entity.room.AccountEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAccount(@Nullable top.elnera.consumerstar.entity.room.AccountEntity Account) {
        this.mAccount = Account;
        synchronized(this) {
            // The OR keeps a pending 0x2, so a setAccount call made before the first pass still
            // lets that pass attach the watchers.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 1, the same id that setVariable accepts.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so this always reports no change.
        switch (localFieldId) {
            case 0 :
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a setter running during this pass
        // sets fresh bits and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String accountPublicKey = null;
        java.lang.String accountPrivateKey = null;
        java.lang.String accountName = null;
        top.elnera.consumerstar.entity.room.AccountEntity account = mAccount;

        // With a null account, all three strings stay null and each view is given null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (account != null) {
                    // read account.publicKey
                    accountPublicKey = account.getPublicKey();
                    // read account.privateKey
                    accountPrivateKey = account.getPrivateKey();
                    // read account.name
                    accountName = account.getName();
                }
        }
        // All three views are rewritten when either bit is set, including after an invalidateAll
        // with no account change.
        if ((0x3L & dirtyFlags) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.myNameTextView, accountName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.privateKeyTextView, accountPrivateKey);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.publicKeyText, accountPublicKey);
        }
        // The watchers are attached only on a pass with bit 0x2 set; a pass caused by setAccount
        // alone leaves the existing watchers in place. The text is written above before this, so
        // on the first pass those writes do not reach the inverse listeners.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.myNameTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.privateKeyTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, privateKeyTextViewandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.publicKeyText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, publicKeyTextViewandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): account
        flag 1 (0x2L): null
    flag mapping end*/
}
