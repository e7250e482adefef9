/*
 * Declares the view references and the account variable for the fragment_me layout, together with
 * static factories that inflate or attach that layout. Each public view field is assigned once in
 * the constructor from views already located by a concrete subclass, so it stays fixed for the
 * life of the binding. The account is read through getAccount and written only through the
 * abstract setAccount, which a subclass implements to store it and schedule a rebind. The inflate
 * and bind overloads without a component argument pass DataBindingUtil's default component to the
 * deprecated overloads that take one.
 */
package top.elnera.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentMeBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout auditor;
    @NonNull
    public final android.widget.LinearLayout contentHistory;
    @NonNull
    public final android.widget.LinearLayout ideaResponse;
    @NonNull
    public final android.widget.LinearLayout manager;
    @NonNull
    public final androidx.appcompat.widget.Toolbar meToolbar;
    @NonNull
    public final android.widget.TextView myNameTextView;
    @NonNull
    public final android.widget.LinearLayout nameLayout;
    @NonNull
    public final android.widget.LinearLayout privateKeyLayout;
    @NonNull
    public final android.widget.TextView privateKeyTextView;
    @NonNull
    public final android.widget.LinearLayout publicKeyLayout;
    @NonNull
    public final android.widget.TextView publicKeyText;
    @NonNull
    public final android.widget.LinearLayout setLayout;
    @NonNull
    public final android.widget.TextView textView3;
    @NonNull
    public final android.widget.TextView textView8;
    @NonNull
    public final android.widget.TextView toolbarTitle;
    @Bindable
    protected top.elnera.consumerstar.entity.room.AccountEntity mAccount;

    /**
     * _localFieldCount is the number of observable fields the binding watches; it is passed
     * unchanged to ViewDataBinding. The view arguments must arrive in this order.
     */
    protected FragmentMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.LinearLayout auditor, android.widget.LinearLayout contentHistory,
        android.widget.LinearLayout ideaResponse, android.widget.LinearLayout manager,
        androidx.appcompat.widget.Toolbar meToolbar, android.widget.TextView myNameTextView,
        android.widget.LinearLayout nameLayout, android.widget.LinearLayout privateKeyLayout,
        android.widget.TextView privateKeyTextView, android.widget.LinearLayout publicKeyLayout,
        android.widget.TextView publicKeyText, android.widget.LinearLayout setLayout,
        android.widget.TextView textView3, android.widget.TextView textView8,
        android.widget.TextView toolbarTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.auditor = auditor;
        this.contentHistory = contentHistory;
        this.ideaResponse = ideaResponse;
        this.manager = manager;
        this.meToolbar = meToolbar;
        this.myNameTextView = myNameTextView;
        this.nameLayout = nameLayout;
        this.privateKeyLayout = privateKeyLayout;
        this.privateKeyTextView = privateKeyTextView;
        this.publicKeyLayout = publicKeyLayout;
        this.publicKeyText = publicKeyText;
        this.setLayout = setLayout;
        this.textView3 = textView3;
        this.textView8 = textView8;
        this.toolbarTitle = toolbarTitle;
    }
    /**
     * Implementations are expected to store the account and refresh the views. A null value is
     * allowed.
     */
    public abstract void setAccount(@Nullable top.elnera.consumerstar.entity.room.AccountEntity account);
    @Nullable
    public top.elnera.consumerstar.entity.room.AccountEntity getAccount() {
        // Returns the last value stored in mAccount, or null before one is set.
        return mAccount;
    }
    @NonNull
    public static FragmentMeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates fragment_me and returns its binding. The cast holds only when that layout's
        // binding is this class or a subclass.
        return (FragmentMeBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, top.elnera.app.R.layout.fragment_me, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMeBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With a null parent and attachToRoot false, the view is returned unattached, and
        // LayoutInflater does not apply any parent layout params to its root.
        return (FragmentMeBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, top.elnera.app.R.layout.fragment_me, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentMeBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMeBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // Binds a view that is already inflated from fragment_me, instead of inflating a new one.
        return (FragmentMeBinding)bind(bindingComponent, view, top.elnera.app.R.layout.fragment_me);
    }
}
