/*
 * Shows content entries (FileBlockKeyProto items held by the RecyclerAdapter base) as a list,
 * choosing a layout and view holder per item from ContentTypeUtil.itemType. Binding is
 * asynchronous: onBindViewHolder asks ContentViewModel for the item's coordinate, and only inside
 * that callback fills the holder, shows or hides the location icon, wires the map click, then
 * requests the author's node to set the avatar on the UI thread. Each callback rechecks the
 * holder's adapter position and key, so a holder recycled for another row is not filled with a
 * stale item. Clicking a row reads the hex key shown in that row, finds the matching item and
 * opens its detail screen.
 */
package top.elnera.app.ui.view.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.spongycastle.util.encoders.Hex;

import top.elnera.app.R;
import top.elnera.app.ui.view.RecyclerAdapter;
import top.elnera.app.ui.view.content.detail2.ContentDetailActivity;
import top.elnera.app.ui.view.content.detail2.ContentMapActivity;
import top.elnera.app.ui.view.content.detail2.HomePageActivity;
import top.elnera.app.ui.view.content.download.thumbnail.ImageViewPackage;
import top.elnera.app.ui.view.content.download.thumbnail.ThumbnailHandler;
import top.elnera.app.ui.view.content.list.AudioViewHolder;
import top.elnera.app.ui.view.content.list.Picture2ViewHolder;
import top.elnera.app.ui.view.content.list.Picture3ViewHolder;
import top.elnera.app.ui.view.content.list.Picture4ViewHolder;
import top.elnera.app.ui.view.content.list.PictureViewHolder;
import top.elnera.app.ui.view.content.list.TextViewHolder;
import top.elnera.app.ui.view.content.list.VideoViewHolder;
import top.elnera.app.ui.view.custom_view.GenVideoFrame;
import top.elnera.app.ui.viewmodel.ContentViewModel;
import top.elnera.app.util.ContentTypeUtil;
import top.elnera.app.util.PhotoUtil;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.DownloadResultEntity;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.CoordinateProto;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;

public class ContentListRecyclerViewAdapter extends RecyclerAdapter<FileBlockKeyProto, RecyclerView.ViewHolder> {
    private static final String TAG = ContentListRecyclerViewAdapter.class.getName();

    private Context context;
    //视频缩略图的处理handler
    private Handler handler;
    private ContentViewModel contentViewModel;
    private boolean hasLocation = false;
    {
        // Instance initializer, which runs before the constructor body, so every adapter has its
        // ThumbnailHandler before any thumbnail message is posted.
        handler = new ThumbnailHandler();
    }

    /**
     * ivHeader, hasFlag and locationImage are adapter-wide fields written by every bind callback,
     * so they hold whatever the most recent callback set; each callback copies what it needs into
     * locals (finalIvHeader, finalCoordinateProto) before later lambdas capture them.
     */
    ImageView ivHeader = null;
    boolean hasFlag = false;
    ImageView locationImage = null;

    public ContentListRecyclerViewAdapter(Context context, List<FileBlockKeyProto> fileBlockKeyProtoList) {
        this.context = context;
        // The context must be a FragmentActivity for this cast; the ViewModel is scoped to that
        // activity, and this one instance is handed to every view holder created below.
        this.contentViewModel = new ViewModelProvider((FragmentActivity) context).get(ContentViewModel.class);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        // viewType comes from getItemViewType via ContentTypeUtil.itemType; 5, 6 and 7 all inflate
        // the three-picture layout and build a Picture3ViewHolder.
        switch (viewType) {
            case 1:
                //文字时
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_detail_text, parent, false);
                viewHolder = new TextViewHolder(view, contentViewModel, context);
                break;
            case 2:
                //音频

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_detail_audio, parent, false);
                viewHolder = new AudioViewHolder(view, contentViewModel, context);

                break;
            case 3:
                //视频
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_detail_video, parent, false);
                viewHolder = new VideoViewHolder(view, contentViewModel, context);
                break;
            case 4:
                //1图
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_detail_picture, parent, false);
                viewHolder = new PictureViewHolder(view, contentViewModel, context);
                break;
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_detail_three_picture, parent, false);
                viewHolder = new Picture3ViewHolder(view, contentViewModel, context);
                break;
            case 6:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_detail_three_picture, parent, false);
                viewHolder = new Picture3ViewHolder(view, contentViewModel, context);
                break;
            case 7:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_detail_three_picture, parent, false);
                viewHolder = new Picture3ViewHolder(view, contentViewModel, context);
                break;
            default:
                break;
        }

        //文章点击
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View itemView) {
                // The key is taken from the row's own contentKeyHex text view rather than from the
                // adapter position, so this relies on that view holding the item key in hex; for
                // example "0a1f" decodes to the bytes 0x0a, 0x1f.
                TextView contentKeyHex = itemView.findViewById(top.elnera.app.release.R.id.contentKeyHex);

                String keyHex = contentKeyHex.getText().toString();
                Log.d(TAG, "内容key-->" + keyHex);
                byte[] key = Hex.decode(keyHex);

                // findProtoByKey returns null when no current item carries this key, for example
                // if the list changed after the row was drawn, and that null is passed straight to
                // ContentDetailActivity.start.
                FileBlockKeyProto contentProto = findProtoByKey(getCurrentDatas(), key);
                ContentDetailActivity.start(getContext(), contentProto);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //查询内容定位
        FileBlockKeyProto boundProto = getCurrentDatas().get(position);
        // Everything below runs inside the coordinate callback, so until it fires the holder keeps
        // whatever it showed before.
        contentViewModel.findContentCoordinate((AppCompatActivity) context, boundProto.getKey(), result -> {
            int current = holder.getAdapterPosition();
            // The holder may have been reused for another row while the lookup ran: with no
            // position, a position past the list end, or a different key at that position, the
            // result is dropped. Example: item A bound at position 3, the list refreshes so
            // position 3 now holds B; the keys differ and nothing is set.
            if (current == RecyclerView.NO_POSITION || current >= getCurrentDatas().size()
                    || !Arrays.equals(getCurrentDatas().get(current).getKey(), boundProto.getKey())) {
                return;
            }
            CoordinateProto coordinateProto = null;
            // Only a SUCCESS response yields a coordinate; any other code leaves coordinateProto
            // null, which hides the icon and skips the map listener below.
            if (result.getCode() == Response.SUCCESS) {
                hasFlag = true;
                coordinateProto = result.getData();
            } else {
                hasFlag = false;
            }

            //设置绑定数据
            FileBlockKeyProto contentProto = boundProto;
            // Every holder type gets the same steps: set the data, take its header image, and show
            // the location icon only when a coordinate was found, remembering that icon in
            // locationImage.
            if (holder instanceof TextViewHolder) {
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                textViewHolder.setData(contentProto);

                ivHeader = textViewHolder.getIvHeader();

                if (hasFlag == true) {
                    textViewHolder.getLocation().setVisibility(View.VISIBLE);
                    locationImage = textViewHolder.getLocation();
                } else {
                    textViewHolder.getLocation().setVisibility(View.GONE);
                }

            } else if (holder instanceof AudioViewHolder) {
                AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
                audioViewHolder.setData(contentProto);

                ivHeader = audioViewHolder.getIvHeader();

                if (hasFlag == true) {
                    audioViewHolder.getLocation().setVisibility(View.VISIBLE);
                    locationImage = audioViewHolder.getLocation();
                } else {
                    audioViewHolder.getLocation().setVisibility(View.GONE);
                }
            } else if (holder instanceof VideoViewHolder) {
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                videoViewHolder.setData(contentProto);

                ivHeader = videoViewHolder.getIvHeader();

                if (hasFlag == true) {
                    videoViewHolder.getLocation().setVisibility(View.VISIBLE);
                    locationImage = videoViewHolder.getLocation();
                } else {
                    videoViewHolder.getLocation().setVisibility(View.GONE);
                }
            } else if (holder instanceof PictureViewHolder) {
                PictureViewHolder pictureViewHolder = (PictureViewHolder) holder;
                pictureViewHolder.setData(contentProto);

                ivHeader = pictureViewHolder.getIvHeader();

                if (hasFlag == true) {
                    pictureViewHolder.getLocation().setVisibility(View.VISIBLE);
                    locationImage = pictureViewHolder.getLocation();
                } else {
                    pictureViewHolder.getLocation().setVisibility(View.GONE);
                }
            } else if (holder instanceof Picture2ViewHolder) {
                Picture2ViewHolder pictureViewHolder = (Picture2ViewHolder) holder;
                pictureViewHolder.setData(contentProto);

                ivHeader = pictureViewHolder.getIvHeader();

                if (hasFlag == true) {
                    pictureViewHolder.getLocation().setVisibility(View.VISIBLE);
                    locationImage = pictureViewHolder.getLocation();
                } else {
                    pictureViewHolder.getLocation().setVisibility(View.GONE);
                }
            } else if (holder instanceof Picture3ViewHolder) {
                Picture3ViewHolder pictureViewHolder = (Picture3ViewHolder) holder;
                pictureViewHolder.setData(contentProto);

                ivHeader = pictureViewHolder.getIvHeader();

                if (hasFlag == true) {
                    pictureViewHolder.getLocation().setVisibility(View.VISIBLE);
                    locationImage = pictureViewHolder.getLocation();
                } else {
                    pictureViewHolder.getLocation().setVisibility(View.GONE);
                }
            } else if (holder instanceof Picture4ViewHolder) {
                Picture4ViewHolder pictureViewHolder = (Picture4ViewHolder) holder;
                pictureViewHolder.setData(contentProto);

                ivHeader = pictureViewHolder.getIvHeader();

                if (hasFlag == true) {
                    pictureViewHolder.getLocation().setVisibility(View.VISIBLE);
                    locationImage = pictureViewHolder.getLocation();
                } else {
                    pictureViewHolder.getLocation().setVisibility(View.GONE);
                }
            }
            //记录位置
            holder.itemView.setTag(position);

            CoordinateProto finalCoordinateProto = coordinateProto;

            //无定位的内容不覆盖上一个定位图标的点击事件
            if (locationImage != null && finalCoordinateProto != null) {
                // The map screen receives the coordinate as the extras "x" and "y"; the lambda
                // captures the local copy, so later binds changing the fields do not alter what
                // this listener sends.
                locationImage.setOnClickListener(v -> {
                    Intent intent = new Intent(context, ContentMapActivity.class);
                    intent.putExtra("x", finalCoordinateProto.getX());
                    intent.putExtra("y", finalCoordinateProto.getY());
                    context.startActivity(intent);
                });
            }

            //查询用户用户头像
            ImageView finalIvHeader = ivHeader;
            // A second asynchronous step: the avatar is applied on the UI thread and only if the
            // holder still shows this item, using the same position-and-key test as above;
            // PhotoUtil.findResource maps the node to a drawable resource id.
            contentViewModel.findStarNodeProto(contentProto.getAuthor(), response -> {
                StarNodeProto starNodeProto = response.getData();
                ((Activity) context).runOnUiThread(() -> {
                    int now = holder.getAdapterPosition();
                    if (now != RecyclerView.NO_POSITION && now < getCurrentDatas().size()
                            && Arrays.equals(getCurrentDatas().get(now).getKey(), contentProto.getKey()))
                        finalIvHeader.setImageResource(PhotoUtil.findResource(starNodeProto));
                });
            });

            // The avatar click opens the author's home page with an entity whose only field set
            // here is friendId, the author id.
            ChatFriendEntity chatFriendEntity = new ChatFriendEntity();
            chatFriendEntity.setFriendId(contentProto.getAuthor());

            finalIvHeader.setOnClickListener(v -> HomePageActivity.startWithParam(context, chatFriendEntity));
        });

    }

    /**
     * 判断是否是同一个子项
     */
    @Override
    protected boolean areItemsTheSame(@NonNull FileBlockKeyProto oldItem, @NonNull FileBlockKeyProto newItem) {
        // Items are the same entry when their key bytes match element by element; Arrays.equals is
        // needed because equals on byte[] compares identity.
        return Arrays.equals(oldItem.getKey(), newItem.getKey());
    }

    /**
     * 判断子项内容是否相同
     */
    @Override
    protected boolean areContentsTheSame(@NonNull FileBlockKeyProto oldItem, @NonNull FileBlockKeyProto newItem) {
        // Contents count as unchanged whenever transferCount is equal; no other field is compared,
        // so an item differing only elsewhere is treated as identical.
        return oldItem.getTransferCount() == newItem.getTransferCount();
    }

    @Override
    public int getItemCount() {
        return getCurrentDatas().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is derived per item on each call, so onCreateViewHolder's switch has to cover
        // every value itemType can return.
        FileBlockKeyProto fileBlockKeyProto = getCurrentDatas().get(position);
        int type = ContentTypeUtil.itemType(fileBlockKeyProto);
        return type;
    }

    /**
     * 加载视频第一帧画面（先下载视频第一帧画面的缩略图-->本地从网络生成)
     *
     * @param contentBlockKeyProto 内容的唯一key
     * @param imageView            展示的ImageView
     */
    private void setVideoThumbnail(FileBlockKeyProto contentBlockKeyProto, ImageView imageView) {
        // Downloads through the nebula node, extracts a frame into the item's content directory,
        // and hands the image view and frame path to handler in a Message rather than setting the
        // image inside the download callback.
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        contentViewModel.downloadThumbnailOfVideo(nebulaNode, contentBlockKeyProto, new CallBack() {
            @Override
            public void execute(Object result) {
                String videoUrl = ((DownloadResultEntity) result).getFilePath();
                Log.i(TAG, "视频网络路径---------->" + videoUrl);
                //网络路径获取第一帧
                String filePath = findOnlineVideoFrame(contentBlockKeyProto, videoUrl);
                // No frame file means nothing to show, so no message is sent.
                if (filePath == null || "".equals(filePath)) {
                    return;
                }
                //交给handle处理
                Bundle bundle = new Bundle();
                // ImageViewPackage wraps the ImageView so it can travel in the Bundle via
                // putSerializable; the handler reads it back under "image" and the path under
                // "path".
                bundle.putSerializable("image", new ImageViewPackage(imageView));
                bundle.putString("path", filePath);
                Message message = new Message();
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 加载网络视频并获取视频第一帧
     */
    private String findOnlineVideoFrame(FileBlockKeyProto contentBlockKeyProto, String videoUrl) {
        // The frame is written under contentDir for this item; a null File from genFrame becomes a
        // null path, which the caller treats as no frame.
        File file = GenVideoFrame.genFrame(StarContext.getInstance().getContext(), videoUrl, contentViewModel.contentDir(contentBlockKeyProto));
        if (file == null) {
            return null;
        }
        String filePath = file.getAbsolutePath();
        Log.i(TAG, "获取到的视频第一帧图像路径：" + filePath);
        return filePath;
    }

    /**
     * Linear scan in list order; the first item whose key bytes match is returned, and null when
     * the list is empty or nothing matches.
     */
    private FileBlockKeyProto findProtoByKey(List<FileBlockKeyProto> currentDatas, byte[] key) {
        FileBlockKeyProto proto = null;
        for (FileBlockKeyProto proto1 : currentDatas) {
            if (Arrays.equals(key, proto1.getKey())) {
                proto = proto1;
                break;
            }
        }
        return proto;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ContentViewModel getContentViewModel() {
        return contentViewModel;
    }

    /**
     * Swapping the ViewModel affects only holders created afterwards; existing holders keep the
     * instance passed at creation.
     */
    public void setContentViewModel(ContentViewModel contentViewModel) {
        this.contentViewModel = contentViewModel;
    }


}
