/*
 * Shows a bottom sheet about a file's owner: their name and photo at the top, buttons that open a
 * chat with them or their home page, and a refreshable list of the file's discussion entries from
 * ReviewDiscussViewModel. The three-argument constructor fills the fields directly and also stores
 * the file and owner as arguments. When the system rebuilds the fragment through the no-argument
 * constructor, onCreate restores them from those arguments before onCreateView reads them. onStart
 * then sizes the sheet to two thirds of the screen height and opens it fully expanded.
 */
package top.elnera.app.ui.view.content.detail2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.spongycastle.util.encoders.Hex;

import top.elnera.app.R;
import top.elnera.app.ui.view.chat.ChatRecordActivity;
import top.elnera.app.ui.view.content.details.review.DiscussAdapter;
import top.elnera.app.ui.viewmodel.ReviewDiscussViewModel;
import top.elnera.app.util.PhotoUtil;
import top.elnera.app.widget.roundbutton.YunRoundButton;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;

public class BottomDialogFragment extends BottomSheetDialogFragment {

    private View view;

    private TextView name;

    private ImageView photoImage;

    private YunRoundButton chatBnt;

    private YunRoundButton homeBnt;

    /**
     * Set by the constructor, or taken from requireContext in onCreate after a rebuild; used to
     * start the chat and home activities and to build the adapter.
     */
    private Context context;

    private ReviewDiscussViewModel reviewDiscussViewModel;

    private FileBlockKeyProto fileBlockKeyProto;//文件

    private StarNodeProto starNodeProto;//文件拥有者

    private RecyclerView recyclerView;

    private DiscussAdapter discussAdapter;

    private SmartRefreshLayout refreshLayout;

    /**
     * The system rebuilds an open sheet with this constructor; onCreate then takes the file and its
     * owner (the id, name and photo it shows) from the arguments the three-argument constructor
     * stored, and the host as context.
     */
    public BottomDialogFragment(){}

    public BottomDialogFragment(Context context, FileBlockKeyProto fileBlockKeyProto, StarNodeProto starNodeProto) {
        this.context = context;
        this.fileBlockKeyProto = fileBlockKeyProto;
        this.starNodeProto = starNodeProto;
        // A rebuilt instance starts with empty fields, so these arguments are the only copy
        // onCreate can read the file and owner back from.
        setArguments(arguments(fileBlockKeyProto, starNodeProto));
    }

    /**
     * The file and what the sheet shows of its owner (id, name and photo), for a sheet's arguments.
     * BottomDialogFragment1 keeps the same.
     */
    static Bundle arguments(FileBlockKeyProto fileBlockKeyProto, StarNodeProto starNodeProto) {
        Bundle args = new Bundle();
        // The file goes in whole as a Serializable, while the owner is split into three plain
        // values below.
        args.putSerializable("fileBlockKeyProto", fileBlockKeyProto);
        // starNodeProto must not be null here; only its id, name and photo are carried, and any
        // other owner field is dropped.
        args.putByteArray("nodeId", starNodeProto.getNodeId());
        args.putString("name", starNodeProto.getName());
        args.putString("photo", starNodeProto.getPhoto());
        return args;
    }

    /**
     * The owner that {@link #arguments} stored.
     */
    static StarNodeProto owner(Bundle args) {
        // A fresh proto with only the three stored fields set; every other field keeps whatever
        // default StarNodeProto gives it.
        StarNodeProto owner = new StarNodeProto();
        owner.setNodeId(args.getByteArray("nodeId"));
        owner.setName(args.getString("name"));
        owner.setPhoto(args.getString("photo"));
        return owner;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //修改默认弹出样式
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        // starNodeProto is null only after the no-argument constructor, because the other
        // constructor would already have failed in arguments() on a null owner; so this tells a
        // rebuilt sheet from a fresh one. requireArguments throws if no arguments were ever set.
        if (starNodeProto == null) {
            context = requireContext();
            fileBlockKeyProto = (FileBlockKeyProto) requireArguments().getSerializable("fileBlockKeyProto");
            starNodeProto = owner(requireArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.online_photo_popwindow,container,false);

        // Scoped to this fragment, so the discussion data lives as long as this sheet and is not
        // shared with the host.
        reviewDiscussViewModel = new ViewModelProvider(this).get(ReviewDiscussViewModel.class);
        reviewDiscussViewModel.setNodeId(starNodeProto.getNodeId());
        reviewDiscussViewModel.setDiscussFriendLiveData();
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = view.findViewById(top.elnera.app.release.R.id.id_swipe_refresh_content);
        //顶部用户信息
        name = view.findViewById(R.id.online_name);
        name.setText(starNodeProto.getName());
        photoImage = view.findViewById(R.id.photot_iamge);
        photoImage.setImageResource(PhotoUtil.findResource(starNodeProto));

        chatBnt = view.findViewById(R.id.chat_btn);
        homeBnt = view.findViewById(R.id.home_btn);
        ChatFriendEntity friendEntity = new ChatFriendEntity();
        // The chat and home pages get the friend id as the hex string of the node id bytes, e.g.
        // bytes {0x0a, 0xff} become "0aff".
        friendEntity.setFriendId(Hex.toHexString(starNodeProto.getNodeId()));
        friendEntity.setFriendName(starNodeProto.getName());
        // Each button starts its activity from the stored context and then closes the sheet.
        chatBnt.setOnClickListener(v -> {
            ChatRecordActivity.startWithParam(context,friendEntity);
            dismiss();
        });
        homeBnt.setOnClickListener(v -> {
            HomePageActivity.startWithParam(context,friendEntity);
            dismiss();
        });

        reviewDiscussViewModel.setContentProto(fileBlockKeyProto);
        // Observed with the fragment as lifecycle owner; each new list is diffed into the adapter
        // and the view jumps back to the first item.
        reviewDiscussViewModel.getDiscussFriendLiveData().observe(this,listReviewProto -> {
            discussAdapter.notifyDiff(listReviewProto);
            recyclerView.scrollToPosition(0);
        });
        // loadChange asks the view model for the list; the results reach the adapter only through
        // the observer above.
        reviewDiscussViewModel.loadChange();
        discussAdapter = new DiscussAdapter(context,fileBlockKeyProto);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(discussAdapter);
        setRefresh();

        return view;
    }
    /**
     * Pull-down and pull-up both call loadChange the same way, then end their animation at once
     * with success, without waiting for the data to arrive.
     */
    private void setRefresh(){
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reviewDiscussViewModel.loadChange();
                refreshLayout.finishRefresh(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                reviewDiscussViewModel.loadChange();
                refreshLayout.finishLoadMore(true);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // By onStart the dialog has been created by onCreateDialog, which returns the superclass
        // dialog, so the cast relies on that being a BottomSheetDialog.
        final BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        //使背景透明
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(0x00000000));
        // design_bottom_sheet is the Material library's sheet container; when it is found, its
        // height and its peek height are both set to the same value and it is expanded, so it
        // opens at that fixed height rather than the height of its content.
        FrameLayout frameLayout = (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (frameLayout != null) {
            //获取弹出窗的布局参数
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) frameLayout.getLayoutParams();
            //设置弹出窗高度
            layoutParams.height = getPeekHeight();
            frameLayout.setLayoutParams(layoutParams);
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(frameLayout);
            behavior.setPeekHeight(getPeekHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Screen height minus a third, using integer division: for 2400 px this is 2400 - 800 = 1600
     * px, and for 1000 px it is 1000 - 333 = 667 px.
     */
    protected int getPeekHeight() {
        int peekHeight = getResources().getDisplayMetrics().heightPixels;
        return peekHeight - peekHeight / 3;
    }
}
