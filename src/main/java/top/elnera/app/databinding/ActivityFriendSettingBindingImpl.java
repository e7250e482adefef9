/*
 * Concrete two-way binding for the friend-setting layout. It copies four properties of the current
 * ChatFriendEntity into a switch and three text views, and writes user changes back into that
 * entity. In mDirtyFlags, bit 0x1 marks a new friend and bit 0x2 marks a full refresh.
 * executeBindings takes and clears the bits and writes the views when either bit is set. It
 * attaches the write-back listeners only when 0x2 is set, which the constructor's invalidateAll
 * ensures on the first pass. Each listener reads mFriend when it fires, so edits go to whatever
 * entity is set at that moment and are dropped while it is null.
 */
package top.elnera.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import top.elnera.app.R;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;

public class ActivityFriendSettingBindingImpl extends ActivityFriendSettingBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 5 to 7 are found by view id; slots 0 to 4 hold the root, the switch and the three text
    // views, which are found by binding tags.
    sViewsWithIds.put(R.id.friend_setting_toolbar, 5);
    sViewsWithIds.put(R.id.remarkLayout, 6);
    sViewsWithIds.put(top.elnera.app.release.R.id.publicKeyLayout, 7);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  // Inverse Binding Event Handlers
  private InverseBindingListener blackSwitchandroidCheckedAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // write the switch state back to friend.deleted
      boolean checked = blackSwitch.isChecked();
      ChatFriendEntity friend = mFriend;
      if (friend != null) {
        friend.setDeleted(checked);
      }
    }
  };
  /**
   * Registered as a text watcher, so it also runs when executeBindings sets text from the entity,
   * not only on user edits.
   */
  private InverseBindingListener friendNameTextViewandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // write the text back to friend.friendName
      String text = TextViewBindingAdapter.getTextString(friendNameTextView);
      ChatFriendEntity friend = mFriend;
      if (friend != null) {
        friend.setFriendName(text);
      }
    }
  };
  private InverseBindingListener friendRemarkEditandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // write the text back to friend.remark
      String text = TextViewBindingAdapter.getTextString(friendRemarkEdit);
      ChatFriendEntity friend = mFriend;
      if (friend != null) {
        friend.setRemark(text);
      }
    }
  };
  /**
   * Writes the public key text into friendId, so any change to that view changes the entity's id.
   */
  private InverseBindingListener publicKeyTextandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // write the text back to friend.friendId
      String text = TextViewBindingAdapter.getTextString(publicKeyText);
      ChatFriendEntity friend = mFriend;
      if (friend != null) {
        friend.setFriendId(text);
      }
    }
  };

  /**
   * All bits are set at construction, so hasPendingBindings stays true until the first
   * executeBindings clears them.
   */
  private long mDirtyFlags = -1L;

  public ActivityFriendSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ActivityFriendSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.Switch) bindings[4]
        , (android.widget.TextView) bindings[1]
        , (android.widget.EditText) bindings[2]
        , (androidx.appcompat.widget.Toolbar) bindings[5]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.TextView) bindings[3]
        , (android.widget.LinearLayout) bindings[6]
        );
    // Clears the binding tags on the bound views; setRootTag then tags the root so bind can find
    // this binding later.
    this.blackSwitch.setTag(null);
    this.friendNameTextView.setTag(null);
    this.friendRemarkEdit.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.publicKeyText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Uses 0x2 rather than 0x1 so the next pass both fills the views and attaches the
        // listeners.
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
    // Any other id returns false, telling the caller this layout has no such variable.
    if (2 == variableId) {
      setFriend((top.elnera.consumerstar.entity.room.ChatFriendEntity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFriend(@Nullable top.elnera.consumerstar.entity.room.ChatFriendEntity Friend) {
    this.mFriend = Friend;
    synchronized(this) {
      // Sets only 0x1: a new friend refreshes the views without reattaching the listeners, which
      // need no change because they read mFriend themselves.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observable fields, changes made inside the entity after setFriend reach the views
    // only when setFriend or invalidateAll is called again.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes the snapshot and clears the flags in one locked step, so a setFriend during this pass
    // leaves its bit for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String friendRemark = null;
    top.elnera.consumerstar.entity.room.ChatFriendEntity friend = mFriend;
    // With a null friend these defaults remain, so the switch turns off and all three texts are
    // set to null.
    boolean friendDeleted = false;
    java.lang.String friendFriendName = null;
    java.lang.String friendFriendId = null;

    if ((dirtyFlags & 0x3L) != 0) {



                if (friend != null) {
                    // read friend.remark
                    friendRemark = friend.getRemark();
                    // read friend.deleted
                    friendDeleted = friend.isDeleted();
                    // read friend.friendName
                    friendFriendName = friend.getFriendName();
                    // read friend.friendId
                    friendFriendId = friend.getFriendId();
                }
    }
    // For example, flags of 0x1 after setFriend give 0x1 & 0x3 = 1, so the views update, but 0x1 &
    // 0x2 = 0, so the listener block below is skipped.
    if ((dirtyFlags & 0x3L) != 0) {

        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.blackSwitch, friendDeleted);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.friendNameTextView, friendFriendName);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.friendRemarkEdit, friendRemark);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.publicKeyText, friendFriendId);
    }
    if ((dirtyFlags & 0x2L) != 0) {

        // Each view gets only its inverse listener; the other callback slots are null.
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.blackSwitch, (android.widget.CompoundButton.OnCheckedChangeListener)null, blackSwitchandroidCheckedAttrChanged);
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.friendNameTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, friendNameTextViewandroidTextAttrChanged);
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.friendRemarkEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, friendRemarkEditandroidTextAttrChanged);
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.publicKeyText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, publicKeyTextandroidTextAttrChanged);
    }
  }
  /* flag mapping
      flag 0 (0x1L): friend
      flag 1 (0x2L): null
    flag mapping end*/
}
