/*
 * Bottom sheet about the owner of a file: it shows the owner's name and photo, buttons that open a
 * chat or the owner's home page, and a refreshable list of discussion entries on that file. File
 * and owner come from the three-argument constructor or, when the system recreates the sheet, from
 * its arguments in onCreate. onCreateView hands the owner id and file to a fragment-scoped view
 * model, observes its discussion list into the adapter and calls loadChange, which both pull
 * gestures call again. onStart clears the sheet background, sets its height and peek height to two
 * thirds of the screen and opens it expanded.
 */
package top.elnera.app.ui.view.content.detail2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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

public class BottomDialogFragment1 extends BottomSheetDialogFragment {

    /**
     * Host used to start the chat and home-page activities and to build the adapter and layout
     * manager.
     */
    private Context context;

    private DiscussAdapter discussAdapter;

    private FileBlockKeyProto fileBlockKeyProto;
    private StarNodeProto starNodeProto;
    private ReviewDiscussViewModel reviewDiscussViewModel;

    private TextView name;
    private ImageView photoImage;
    private YunRoundButton chatBnt;
    private YunRoundButton homeBnt;

    private RecyclerView recyclerView;
    private View view;
    private SmartRefreshLayout refreshLayout;

    /**
     * The system rebuilds an open sheet with this constructor; onCreate then takes the file and its
     * owner (the id, name and photo it shows) from the arguments the three-argument constructor
     * stored, and the host as context.
     */
    public BottomDialogFragment1(){}

    /**
     * The fields set here serve the first showing; the arguments bundle lets onCreate rebuild file
     * and owner after the no-argument constructor was used.
     */
    public  BottomDialogFragment1(Context context, FileBlockKeyProto content, StarNodeProto starNodeProto){
        this.context = context;
        this.fileBlockKeyProto = content;
        this.starNodeProto = starNodeProto;
        setArguments(BottomDialogFragment.arguments(content, starNodeProto));
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is built; onCreate comes before onCreateDialog, so the custom
        // theme applies to the sheet.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        // A null owner marks an instance made through the no-argument constructor, whose fields
        // are still empty.
        if (starNodeProto == null) {
            context = requireContext();
            fileBlockKeyProto = (FileBlockKeyProto) requireArguments().getSerializable("fileBlockKeyProto");
            starNodeProto = BottomDialogFragment.owner(requireArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.online_photo_popwindow,container,false);
        // Scoped to this sheet, so each opening gets its own view model and its own discussion
        // list.
        reviewDiscussViewModel = new ViewModelProvider(this).get(ReviewDiscussViewModel.class);

        reviewDiscussViewModel.setNodeId(starNodeProto.getNodeId());
        reviewDiscussViewModel.setDiscussFriendLiveData();

        recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout)view.findViewById(top.elnera.app.release.R.id.id_swipe_refresh_content);
        name = (TextView)view.findViewById(R.id.online_name);
        name.setText(starNodeProto.getName());
        photoImage = (ImageView)view.findViewById(R.id.photot_iamge);
        photoImage.setImageResource(PhotoUtil.findResource(starNodeProto));
        chatBnt = (YunRoundButton)view.findViewById(R.id.chat_btn);
        homeBnt = (YunRoundButton)view.findViewById(R.id.home_btn);


        ChatFriendEntity friendEntity = new ChatFriendEntity();
        // The chat and home-page screens identify the friend by the node id bytes as lowercase
        // hex; bytes 0x0a, 0xff give "0aff".
        friendEntity.setFriendId(Hex.toHexString(starNodeProto.getNodeId()));
        friendEntity.setFriendName(starNodeProto.getName());
        // The sheet closes after starting the chat so it is not left over the new screen when the
        // user comes back.
        chatBnt.setOnClickListener((v)->{
            ChatRecordActivity.startWithParam(context,friendEntity);
            dismiss();
        });
        homeBnt.setOnClickListener((v) ->{
            HomePageActivity.startWithParam(context,friendEntity);
            dismiss();
        });
        reviewDiscussViewModel.setContentProto(fileBlockKeyProto);
        // Observed with the fragment itself as owner; each update replaces the adapter's rows by
        // diff and jumps to the newest position, the top.
        reviewDiscussViewModel.getDiscussFriendLiveData().observe(this,(reviewProtos)->{
            discussAdapter.notifyDiff(reviewProtos);
            recyclerView.scrollToPosition(0);
        });
        reviewDiscussViewModel.loadChange();

        discussAdapter = new DiscussAdapter(context,fileBlockKeyProto);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(discussAdapter);
        setRefresh();
        return view;
    }

    private void setRefresh(){

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新列表
                reviewDiscussViewModel.loadChange();
                // The spinner stops immediately; the reloaded entries come in through the observer
                // above.
                refreshLayout.finishRefresh(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多列表
                reviewDiscussViewModel.loadChange();
                refreshLayout.finishLoadMore(true);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog d = (BottomSheetDialog)getDialog();
        Window window = d.getWindow();
        // design_bottom_sheet is the Material container that holds this fragment's view inside the
        // BottomSheetDialog; clearing its background lets the layout's own shape show.
        View view = window.findViewById(R.id.design_bottom_sheet);
        view.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        FrameLayout bottomSheet = (FrameLayout) d.getDelegate().findViewById(R.id.design_bottom_sheet);
        if(bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // Fixing the container height to the peek height makes the expanded and collapsed
            // states the same size.
            layoutParams.height = getPeekHeight();
            bottomSheet.setLayoutParams(layoutParams);
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(getPeekHeight());
            // Opening expanded shows the whole two-thirds sheet at once instead of starting at the
            // peek position.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    protected int getPeekHeight() {
        int peekHeight = getResources().getDisplayMetrics().heightPixels;
        // Integer division rounds the removed third down: a 2400 px screen gives 2400 - 800 =
        // 1600, a 1000 px screen gives 1000 - 333 = 667.
        return peekHeight - (peekHeight / 3);
    }
}
