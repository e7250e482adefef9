/*
 * Shows the reviews of one piece of content in a RecyclerView list, with a footer row always after
 * the last review. The base adapter holds the current reviews, and each bound row writes the
 * review's raw fields into hidden text views. The long-press popup and the selection menu later
 * rebuild a ReviewProto from those views. Binding starts asynchronous calls on two activity-scoped
 * view models: sign-in lookups, coordinate and distance queries, avatar lookups, and approve or
 * unapprove actions. Each callback writes into the holder it captured. The popup, the selection
 * menu and the approve toggle then delete, feature, report or approve reviews through the same
 * discussion view model.
 */
package top.elnera.app.ui.view.content.details.review;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.tencent.map.geolocation.TencentLocationUtils;

import java.util.Arrays;
import java.util.List;

import org.spongycastle.util.encoders.Hex;

import top.elnera.app.R;
import top.elnera.app.ui.view.RecyclerAdapter;
import top.elnera.app.ui.view.content.detail2.HomePageActivity;
import top.elnera.app.ui.viewmodel.ContentViewModel;
import top.elnera.app.ui.viewmodel.ReviewDiscussViewModel;
import top.elnera.app.util.PhotoUtil;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;
import top.elnera.consumerstar.utils.StarTimeUtil;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.ChatFriendProto;
import top.elnera.core.rpc.proto.protoentity.CoordinateProto;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListReviewProto;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;

/**
 * Rows are either a review (TYPE_CONTENT) or the trailing footer (TYPE_FOOTER), so the holder type
 * parameter is the generic RecyclerView.ViewHolder and content rows are cast to the inner
 * ViewHolder.
 */
public class DiscussAdapter extends RecyclerAdapter<ReviewProto, RecyclerView.ViewHolder> {

    private static final String TAG = DiscussAdapter.class.getSimpleName();
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private Context context;
    /**
     * One Gson instance parses the JSON coordinate stored in the data field of sign-in reviews.
     */
    private Gson gson = new Gson();
    /**
     * The content whose reviews are listed; its key drives the sign-in and coordinate lookups and
     * the content-author permission check.
     */
    private FileBlockKeyProto contentProto;
    private ReviewDiscussViewModel discussViewModel;
    /**
     * Optional callback for sign-in rows that already have sign records; when null, the coordinate
     * is only logged.
     */
    public SignListener signListener;

    /**
     * The context is cast to AppCompatActivity, so it must be one, or construction throws
     * ClassCastException.
     */
    public DiscussAdapter(Context context, FileBlockKeyProto contentProto) {
        this.context = context;
        this.contentProto = contentProto;
        // Both view models are scoped to the activity, so this adapter shares the same instances
        // with anything else in that activity that asks for them.
        this.discussViewModel = new ViewModelProvider((AppCompatActivity) context).get(ReviewDiscussViewModel.class);
        this.contentViewModel =  new ViewModelProvider((AppCompatActivity) context).get(ContentViewModel.class);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index size, one past the last review; with an empty list, position 0
        // is that footer. For 3 reviews, positions 0 to 2 are content and 3 is the footer.
        if (position == getCurrentDatas().size() || getCurrentDatas().size() == 0) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, parent, false);
            return new ViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_review_discuss_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rHolder, final int position) {
        // The view type is recomputed rather than inspecting the holder, so footer rows return
        // before any cast to the inner ViewHolder.
        final int type = getItemViewType(position);
        Log.d(TAG, position + "-onBindViewHolder()-->" + type);
        if (type == TYPE_FOOTER) {
            return;
        }
        ViewHolder holder = (ViewHolder) rHolder;
        ReviewProto reviewProto = getCurrentDatas().get(position);
        final ViewHolder finalHolder = holder;
        Log.d(TAG, position + "--reviewProto-->" + reviewProto.toString());
        // These hidden fields store the raw type, hex content key, hex node id and epoch time, so
        // ViewHolder.getReviewProto can parse them back later.
        holder.positionText.setText(position + "");
        holder.typeText.setText(reviewProto.getType());
        holder.contentText.setText(Hex.toHexString(reviewProto.getContentKey()));
        holder.nodeIdText.setText(Hex.toHexString(reviewProto.getNodeId()));
        holder.timeText.setText(Long.valueOf(reviewProto.getTime()).toString());
        holder.discussTime.setText(StarTimeUtil.shortTimeStr(reviewProto.getTime()));
        String statusText = null;
        // Type "8" marks a featured review; every other type clears the status label to null, so
        // recycled rows don't keep a stale tag.
        if ("8".equals(reviewProto.getType())) {
            statusText = "[精选]";
        }
        holder.discussStatus.setText(statusText);
        // Type "3" rows are sign-ins. Their data holds a JSON coordinate, and the row shows
        // location info instead of the approve control.
        if (reviewProto.getType().equals("3")) { //签到数据
            // A non-empty sign record list for this content selects the counting path; an empty
            // one selects the distance-to-content path.
            discussViewModel.findSign((AppCompatActivity) context, contentProto.getKey(), result -> {
                ListReviewProto listReviewProto = result.getData();
                if (listReviewProto.getProtoList().size() > 0) { //已经签到了，根据签到记录反向查找
                    discussViewModel.loadSignIn((AppCompatActivity) context, contentProto, result1 -> {
                        holder.locationLayout.setVisibility(View.VISIBLE);
                        CoordinateProto coordinateProto = gson.fromJson(reviewProto.getData(), CoordinateProto.class);
                        Log.d(TAG, "签到人坐标--" + coordinateProto.getX() + "--" + coordinateProto.getY());
                        if (signListener != null) {
                            // The listener gets the row position, the parsed coordinate and the
                            // row's location TextView, so it can fill in the text itself.
                            signListener.sign(position, coordinateProto, finalHolder.locationText);
                        }
                        holder.approveLayout.setVisibility(View.GONE);
                        //签到次数num
                        int count = 0;
                        ListReviewProto signInList = result1.getData();
                        List<ReviewProto> list = signInList.getProtoList();
                        for (ReviewProto reviewItem : list) {
                            // Node ids are compared as hex strings. If the list holds 3 sign
                            // records and 2 share this review's node id, the row reads 签到啦(2次).
                            if (Hex.toHexString(reviewItem.getNodeId()).equals(Hex.toHexString(reviewProto.getNodeId()))) {
                                count++;
                            }
                        }
                        holder.discussData.setText("签到啦(" + count + "次)");
                    });
                } else { //正在签到，根据内容原文正向查找
                    holder.locationLayout.setVisibility(View.VISIBLE);
                    contentViewModel.findContentCoordinate((AppCompatActivity) context, contentProto.getKey(), result1 -> {
                        // On a failed lookup the location text is left as it was; only the layout
                        // was made visible.
                        if (result1.getCode() == (Response.SUCCESS)) {
                            CoordinateProto content = result1.getData();
                            CoordinateProto coordinateProto = gson.fromJson(reviewProto.getData(), CoordinateProto.class);
                            double count = TencentLocationUtils.distanceBetween(content.getX(), content.getY(), coordinateProto.getX(), coordinateProto.getY());
                            // The distance is truncated to whole units. For example, 850.7 gives
                            // 850m, and 1534.7 is at least 1000, so it becomes 1534.7 / 1000 =
                            // 1.5347, truncated to 1km.
                            if ((new Double(count)).intValue() < 1000) {
                                holder.locationText.setText("距离内容" + (new Double(count)).intValue() + "m");
                            } else {
                                holder.locationText.setText("距离内容" + (new Double(count / 1000)).intValue() + "km");
                            }
                        }
                    });
                    //展示距离： 计算二人位置 或 计算内容并  单位：m/km
                    holder.discussData.setText("签到啦");
                    holder.approveLayout.setVisibility(View.GONE);
                }
            });
        } else {
            // Non sign-in rows show their data as plain text and restore the approve control and
            // location layout that a recycled sign-in row may have changed.
            holder.discussData.setText(reviewProto.getData());
            holder.locationLayout.setVisibility(View.GONE);
            holder.approveLayout.setVisibility(View.VISIBLE);
        }
        final ChatFriendEntity chatFriendEntity = new ChatFriendEntity();
        // Only the friend id (the hex node id) is set, and tapping the avatar opens that node's
        // home page with it.
        chatFriendEntity.setFriendId(Hex.toHexString(reviewProto.getNodeId()));
        holder.ivHeader.setOnClickListener((v) ->
                HomePageActivity.startWithParam(context, chatFriendEntity));
        ChatFriendProto friendProto = discussViewModel.findFriendFromMap(reviewProto.getNodeId());
        if (friendProto != null) {
            friendProto.getFriendName();
            friendProto.getSimilarity();
        }
        // The avatar is resolved from the node's StarNodeProto, and the image is set through
        // runOnUiThread, so the callback may arrive on any thread.
        discussViewModel.findStarNodeProto(reviewProto.getNodeId(), result -> {
            StarNodeProto starNodeProto = result.getData();
            ((Activity) context).runOnUiThread(() ->
                    holder.ivHeader.setImageResource(PhotoUtil.findResource(starNodeProto)));
        });
        holder.approveCount.setText("" + reviewProto.getCount());
        // A non-null result from findApprove means this review is already approved, and picks the
        // on icon.
        if (discussViewModel.findApprove(reviewProto) != null) {
            holder.approveImg.setImageResource(R.drawable.ic_approve_on);
        } else {
            holder.approveImg.setImageResource(R.drawable.ic_approve_off);
        }
        // The long press returns false, so the event is not reported as consumed.
        holder.discussData.setOnLongClickListener((v -> {
            showOptions(holder);
            return false;
        }));
        holder.approveLayout.setOnClickListener(v -> {
            // findApprove is checked again at click time, not at bind time, so a tap toggles
            // against the current approve state.
            if (discussViewModel.findApprove(reviewProto) != null) { //取消点赞
                Log.d(TAG, "取消点赞触发-->");
                discussViewModel.opposeDiscuss(reviewProto, result -> {
                    Log.i(TAG, "取消点赞结果-->" + result);
                    ((Activity) context).runOnUiThread(() -> {
                        if (Response.SUCCESS == result.getCode()) {
                            if (result.getData()) { //改变视图
                                holder.approveImg.setImageResource(R.drawable.ic_approve_off);
                                // The new count is the displayed count minus one, read back
                                // through getReviewProto. A row showing 5 shows 4 after a
                                // successful unapprove.
                                holder.approveCount.setText(holder.getReviewProto().getCount() - 1 + "");
                            } else {
                                Toast.makeText(context, "取消点赞失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, result.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                });
            } else { //点赞
                Log.d(TAG, "点赞触发-->");
                discussViewModel.approveDiscuss(reviewProto, result -> {
                    Log.i(TAG, "点赞结果-->" + result);
                    ((Activity) context).runOnUiThread(() -> {
                        if (Response.SUCCESS == result.getCode()) {
                            if (result.getData()) { //改变视图
                                holder.approveImg.setImageResource(R.drawable.ic_approve_on);
                                // Same derivation as the unapprove branch: a row showing 5 shows 6
                                // after a successful approve.
                                holder.approveCount.setText(holder.getReviewProto().getCount() + 1 + "");
                            } else {
                                Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, result.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still has a count of 1.
        return getCurrentDatas().size() + 1;
    }

    /**
     * Two reviews count as the same item when their key byte arrays hold equal contents;
     * Arrays.equals compares elements, not references.
     */
    protected boolean areItemsTheSame(ReviewProto oldItem, ReviewProto newItem) {
        boolean res = false;
        if (Arrays.equals(oldItem.getKey(), newItem.getKey())) {
            res = true;
        }
        Log.d(TAG, res + "--id相同？-->" + "oldItem：" + oldItem + "newItem:" + newItem);
        return res;
    }

    /**
     * Contents count as unchanged when the data strings are equal; type, count and time are not
     * compared.
     */
    protected boolean areContentsTheSame(ReviewProto oldItem, ReviewProto newItem) {
        boolean res = false;
        if (oldItem.getData().equals(newItem.getData())) {
            res = true;
        }
        Log.d(TAG, res + "value不同？-->" + "oldItem：" + oldItem + "newItem:" + newItem);
        return res;
    }

    /**
     * Besides the visible widgets, the holder keeps hidden text views that store a review's raw
     * fields for getReviewProto.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView discussData;
        TextView discussTime;
        TextView approveCount;

        /**
         * Filled by onBindViewHolder with type, hex content key, hex node id and the raw time, and
         * parsed back in getReviewProto.
         */
        TextView positionText;
        TextView typeText;
        TextView contentText;
        TextView nodeIdText;
        TextView timeText;

        ImageView ivHeader;
        TextView discussStatus;
        View approveLayout;
        ImageView approveImg;
        LinearLayout locationLayout;
        TextView locationText;
        public ViewHolder(View itemView) {
            super(itemView);
            discussData = (TextView) itemView.findViewById(R.id.discuss_data);
            discussTime = (TextView) itemView.findViewById(R.id.discuss_time);
            approveCount = itemView.findViewById(R.id.tv_like_count);
            discussStatus = itemView.findViewById(R.id.discuss_status);

            positionText = itemView.findViewById(R.id.positionText);
            typeText = itemView.findViewById(R.id.type_text);
            contentText = itemView.findViewById(R.id.content_text);
            nodeIdText = itemView.findViewById(R.id.node_id_text);
            timeText = itemView.findViewById(R.id.time_text);

            ivHeader = itemView.findViewById(top.elnera.app.release.R.id.iv_header);
            approveLayout = itemView.findViewById(R.id.approveLayout);
            approveImg = itemView.findViewById(R.id.approveImg);

            locationLayout = itemView.findViewById(R.id.location_layout);
            locationText = itemView.findViewById(R.id.location_text);
        }

        /**
         * The review is rebuilt entirely from the holder's text views, so it is only as complete
         * as what onBindViewHolder wrote. The count comes from the displayed approve count, so it
         * reflects any local plus or minus one after a tap. Parsing throws if the time or count
         * text is not numeric.
         */
        public ReviewProto getReviewProto() {
            ReviewProto proto = new ReviewProto();
            proto.setType(typeText.getText().toString());
            proto.setContentKey(Hex.decode(contentText.getText().toString()));
            proto.setNodeId(Hex.decode(nodeIdText.getText().toString()));
            proto.setTime(Long.valueOf(timeText.getText().toString()));
            proto.setData(discussData.getText().toString());
            proto.setCount(Integer.valueOf(approveCount.getText().toString()));
            return proto;
        }
    }

    /**
     * Created on the first showOptions call and reused afterwards, together with popupContent.
     */
    private QMUIPopup mNormalPopup;
    View popupContent = null;
    /**
     * Holds the review chosen in the most recent showOptions call; the popup's click listeners
     * read this field, not a captured copy.
     */
    ReviewProto selectedProto = null;
    private ContentViewModel contentViewModel;

    /**
     * Wraps the given row view in a new ViewHolder only to read back its hidden fields. The view
     * must therefore be an inflated review item that has already been bound.
     */
    public void selectReview(View v) {
        final ViewHolder viewHolder = new ViewHolder(v);
        final ReviewProto proto = viewHolder.getReviewProto();
        Log.d(TAG, "评论行点击事件触发-->" + proto);
        boolean isManager = discussViewModel.checkManager();
        boolean isContentAuthor = discussViewModel.checkContentAuthor(contentProto);//是不是内容作者
        boolean isReviewAuthor = discussViewModel.checkReviewAuthor(proto);//是不是评论作者
        boolean goodStatus = false;
        // The featured state is taken from type "8" here, while showOptions asks the view model's
        // checkGood.
        if ("8".equals(proto.getType())) {
            goodStatus = true;
        }
        Log.e(TAG, "文章状态" + goodStatus);
        String[] items = new String[0];//菜单项,根据不同情况下有不同的选项。
        // Only a content author viewing an unfeatured review gets two items. Every other permitted
        // role gets delete alone, and anyone else gets no dialog.
        if (isContentAuthor && !goodStatus) {//是当前内容的作者 该评论没被精选
            items = new String[]{"删除", "精选"};
        } else if (isReviewAuthor || isManager || (isContentAuthor && goodStatus)) {//是评论作者、管理，或是内容作者但评论已被精选，只可删除
            items = new String[]{"删除"};
        } else {//其余情况不显示菜单
            return;
        }
        //创建弹窗
        AlertDialog alertDialog = new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The index matches the items array order: 0 is delete in both menus, and 1
                // (feature) exists only in the two-item menu.
                switch (i) {
                    case 0:
                        Log.e(TAG, "删除评论-->" + proto);
                        discussViewModel.delDiscuss(proto);
                        Toast.makeText(context, "评论删除成功！", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Log.e(TAG, "审核评论");
                        discussViewModel.goodDiscuss(proto);
                        Toast.makeText(context, "评论审核成功！", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }).create();
        alertDialog.show();
    }


    /**
     * Every call rebinds the shared popup to the chosen review: all three options are hidden
     * first, the role checks decide which become visible, and the listeners are then reset.
     */
    public void showOptions(DiscussAdapter.ViewHolder viewHolder) {
        selectedProto = viewHolder.getReviewProto();
        Log.d(TAG, "选中的评论-->" + selectedProto.getData());
        // Lazy setup: the popup and its inflated option layout are built once with 16dp padding
        // and reused for every later row.
        if (mNormalPopup == null) {
            mNormalPopup = new QMUIPopup(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupContent = LayoutInflater.from(context).inflate(R.layout.discuss_option, null, false);
            final int padding = QMUIDisplayHelper.dp2px(context, 16);
            popupContent.setPadding(padding, padding, padding, padding);
            mNormalPopup.view(popupContent);
        }

        View goodView = popupContent.findViewById(R.id.goodLayout);
        View delView = popupContent.findViewById(R.id.deleteLayout);
        View impeachView = popupContent.findViewById(R.id.impeachLayout);
        // All three options are hidden first, so visibility left over from a previous call never
        // carries into this one.
        goodView.setVisibility(View.GONE);
        delView.setVisibility(View.GONE);
        impeachView.setVisibility(View.GONE);


        //判断权限 内容审核哪种状态？添加删除举报是哪种状态？
        boolean isManager = discussViewModel.checkManager();
        boolean isContentAuthor = discussViewModel.checkContentAuthor(contentProto);//是不是内容作者
        boolean isReviewAuthor = discussViewModel.checkReviewAuthor(selectedProto);//是不是评论作者
        // Fixed to false, so the second branch depends only on the review-author and manager
        // checks.
        boolean isChecker = false;//是不是审核人。
        boolean goodStatus = discussViewModel.checkGood(selectedProto);

        // A content author always gets delete, plus feature when the review is not yet featured.
        // Review authors and managers get delete only, and other users get report on unfeatured
        // reviews.
        if (isContentAuthor) {//是内容作者
            delView.setVisibility(View.VISIBLE);
            if (!goodStatus) {//并且未被审核
                goodView.setVisibility(View.VISIBLE);
                mNormalPopup.show(viewHolder.discussData);
            }
        } else if (isReviewAuthor || isManager || isChecker) {//是评论作者或管理或者审核人
            delView.setVisibility(View.VISIBLE);
            mNormalPopup.show(viewHolder.discussData);
        } else {
            if (!goodStatus) {//并且未被审核
                impeachView.setVisibility(View.VISIBLE);
                mNormalPopup.show(viewHolder.discussData);
            }
        }
        // Each action dismisses the popup and shows a success toast right after calling the view
        // model, without waiting for any result.
        delView.setOnClickListener((v1) -> {
            discussViewModel.delDiscuss(selectedProto);
            mNormalPopup.dismiss();
            Toast.makeText(context, "评论删除成功！", Toast.LENGTH_SHORT).show();
        });
        goodView.setOnClickListener((v2) -> {
            discussViewModel.goodDiscuss(selectedProto);
            mNormalPopup.dismiss();
            Toast.makeText(context, "评论精选成功！", Toast.LENGTH_SHORT).show();
        });
        impeachView.setOnClickListener((v3) -> {
            discussViewModel.impeachDiscuss(selectedProto);
            mNormalPopup.dismiss();
            Toast.makeText(context, "评论举报成功！", Toast.LENGTH_SHORT).show();
        });
    }

    public void setSignListener(SignListener signListener) {
        this.signListener = signListener;
    }

    /**
     * Implemented outside this adapter to react to a sign-in row's coordinate, for example by
     * writing into the given TextView.
     */
    public interface SignListener {
        /**
         * 位置查询成功，返回数据
         */
        public void sign(int position, CoordinateProto coordinateProto, TextView locationText);
    }
}
