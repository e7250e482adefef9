/*
 * Renders a chat conversation as a RecyclerView list of ChatEntity rows, with received items on
 * the left and sent items on the right. Each row's view type is the entity's type code, which
 * onCreateViewHolder maps to one of several layouts but only two holder classes. A holder's fields
 * stay null for views its layout lacks, and onBindViewHolder uses those nulls to decide whether to
 * fill text, image, audio or gift content. Avatars are fetched asynchronously through the
 * ChatRecordViewModel shared with the hosting screen and set back on the UI thread. Row identity
 * and change checks for diffing are supplied by areItemsTheSame and areContentsTheSame.
 */
package top.elnera.app.ui.view.chat;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;

import org.spongycastle.util.encoders.Hex;

import top.elnera.app.R;
import top.elnera.app.ui.view.ImageActivity;
import top.elnera.app.ui.view.RecyclerAdapter;
import top.elnera.app.ui.viewmodel.ChatRecordViewModel;
import top.elnera.app.util.PhotoUtil;
import top.elnera.app.util.audio.AudioUtil;
import top.elnera.consumerstar.entity.room.ChatEntity;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;

public class MsgAdapter extends RecyclerAdapter<ChatEntity, RecyclerView.ViewHolder> {
    private static final String TAG = "MsgAdapter";
    private boolean playIng = true;
    private Context context;
    private Activity activity;
    private String friendId;
    private String myId;

    private ChatRecordViewModel chatRecordViewModel;

    /**
     * context must be a ChatRecordActivity, or the cast throws ClassCastException. Because that
     * activity scopes the view model, the adapter shares the screen's ChatRecordViewModel
     * instance. activity is used for UI-thread posts and as Glide's lifecycle owner.
     */
    public MsgAdapter(Context context, Activity activity, String friendId, String myId) {
        this.context = context;
        this.activity = activity;
        this.friendId = friendId;
        this.myId = myId;
        chatRecordViewModel = new ViewModelProvider((ChatRecordActivity) context).get(ChatRecordViewModel.class);
    }

    @Override
    public int getItemViewType(int position) {
        ChatEntity chatEntity = getCurrentDatas().get(position);
        return chatEntity.getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // 1xx: received items, 2xx: sent items; anything else is a sent text message
        switch (viewType) {
            case 100:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_left_item, parent, false);
                holder = new LeftViewHolder(view);
                break;
            case 101:
                View limg = LayoutInflater.from(parent.getContext()).inflate(R.layout.img_left_item, parent, false);
                holder = new LeftViewHolder(limg);
                break;
            case 201:
                View rimg = LayoutInflater.from(parent.getContext()).inflate(R.layout.img_right_item, parent, false);
                holder = new RightViewHolder(rimg);
                break;
            case 102:
                View laudio = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_left_item, parent, false);
                holder = new LeftViewHolder(laudio);
                break;
            case 202:
                View raudio = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_right_item, parent, false);
                holder = new RightViewHolder(raudio);
                break;
            case 103:
                View lgift = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_left_item, parent, false);
                holder = new LeftViewHolder(lgift);
                break;
            case 203:
                View rgift = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_right_item, parent, false);
                holder = new RightViewHolder(rgift);
                break;
            // Any code not listed above, including unknown ones, gets the sent-text layout with a
            // RightViewHolder.
            default:
                View view_two = LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_right_item, parent, false);
                holder = new RightViewHolder(view_two);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatEntity chatEntity = getCurrentDatas().get(position);
        if (holder instanceof LeftViewHolder) {
            LeftViewHolder leftViewHolder = (LeftViewHolder) holder;

            // The friend's hex ID is decoded to bytes for the lookup. The callback may arrive off
            // the UI thread, so the avatar, chosen by PhotoUtil from the returned node data, is
            // set through runOnUiThread.
            chatRecordViewModel.findNodeProto(Hex.decode(friendId),result1 -> {
                StarNodeProto starNodeProto = result1.getData();
                activity.runOnUiThread(() ->
                        leftViewHolder.leftImageHead.setImageResource(PhotoUtil.findResource(starNodeProto))
                );
            });


            // Shows the time string followed by a fixed label marking the friend as sender; the
            // right side appends the label for the user instead.
            leftViewHolder.timeText.setText(chatEntity.getTimeStr() + "友：");

            if (leftViewHolder.leftMsg != null) {
                leftViewHolder.leftMsg.setText(chatEntity.getMessage());
                leftViewHolder.leftMsg.setTextIsSelectable(true);
            }

            // For image rows, glideImg loads the URI or, when it is null, a broken-image
            // placeholder. A tap opens ImageActivity with the message text.
            if (leftViewHolder.leftImg != null) {

                glideImg(chatEntity.getUri(), leftViewHolder.leftImg);

                leftViewHolder.leftImg.setVisibility(View.VISIBLE);
                leftViewHolder.leftImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageActivity.start(context, chatEntity.getMessage());
                    }
                });
                leftViewHolder.leftMsg.setText(chatEntity.getMessage());
            }

            // For audio rows, the message is used as a file path. The duration from AudioUtil is
            // followed by one padding space per 2000 bytes of file size, capped at 60. For
            // example, a 25,000-byte file gives kSize 25 and 12 spaces. A missing file has length
            // 0 and gets no padding.
            if (leftViewHolder.leftAudio != null) {
                leftViewHolder.leftAudio.setText(chatEntity.getMessage());

                File audioFile = new File(chatEntity.getMessage());
                long kSize = audioFile.length() / 1000;
                StringBuffer sbf = new StringBuffer();
                int timeCount = AudioUtil.getInstance().PlayTime(chatEntity.getMessage());

                sbf.append(timeCount).append("''");
                for (int i = 0; i < kSize / 2 && i < 60; i++) {
                    sbf.append(" ");
                }
                leftViewHolder.audioSize.setText(sbf.toString());

                // Tapping the bubble plays the file at the message path, passing the holder's
                // audioImage to AudioUtil.
                leftViewHolder.leftAudioLayout.setOnClickListener(v -> {

                    AudioUtil.getInstance().startPlaying(chatEntity.getMessage(), leftViewHolder.audioImage);
                });

            }
            // For gift rows, the code is the text after the first ':' in the message, so "x:2"
            // gives "2" and the cola icon. With no ':', indexOf returns -1 and the whole message
            // is used. Codes other than 1, 2 and 3 leave the icon and text as last bound.
            if (leftViewHolder.giftImage != null) {
                String message = chatEntity.getMessage();
                String money = message.substring(message.indexOf(":") + 1);
                if (money.equals("1")) {
                    leftViewHolder.giftImage.setImageResource(R.drawable.ic_sugar);
                    leftViewHolder.giftText.setText("送你1个棒棒糖");

                } else if (money.equals("2")) {
                    leftViewHolder.giftImage.setImageResource(R.drawable.ic_kele);
                    leftViewHolder.giftText.setText("送你1瓶可乐");
                } else if (money.equals("3")) {
                    leftViewHolder.giftImage.setImageResource(R.drawable.ic_flower);
                    leftViewHolder.giftText.setText("送你1朵花");
                }
            }
        } else if (holder instanceof RightViewHolder) {
            RightViewHolder rightViewHolder = (RightViewHolder) holder;

            // Same avatar lookup as on the left side, keyed by the user's own ID.
            chatRecordViewModel.findNodeProto(Hex.decode(myId),result1 -> {
                StarNodeProto starNodeProto = result1.getData();
                activity.runOnUiThread(() ->
                        rightViewHolder.rightImageHead.setImageResource(PhotoUtil.findResource(starNodeProto))
                );
            });

            // Status 1 shows "sending" and 0 shows "failed"; any other value is treated as sent
            // and hides the label. sendStatusText is used without a null check, so every
            // right-side layout must contain it.
            if (chatEntity.getSendStatus() == 1) {
                rightViewHolder.sendStatusText.setText("正在发送");
                rightViewHolder.sendStatusText.setVisibility(View.VISIBLE);
            } else if (chatEntity.getSendStatus() == 0) {
                rightViewHolder.sendStatusText.setText("发送失败");
                rightViewHolder.sendStatusText.setVisibility(View.VISIBLE);
            } else {
                rightViewHolder.sendStatusText.setText("发送成功");
                rightViewHolder.sendStatusText.setVisibility(View.GONE);
            }

            rightViewHolder.timeText.setText(chatEntity.getTimeStr() + "我：");

            if (rightViewHolder.rightMsg != null) {
                rightViewHolder.rightMsg.setText(chatEntity.getMessage());
                rightViewHolder.rightMsg.setTextIsSelectable(true);
            }


            if (rightViewHolder.rightImg != null) {

                glideImg(chatEntity.getUri(), rightViewHolder.rightImg);

                rightViewHolder.rightImg.setVisibility(View.VISIBLE);
                rightViewHolder.rightImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageActivity.start(context, chatEntity.getMessage());
                    }
                });
                rightViewHolder.rightMsg.setText(chatEntity.getMessage());
            }

            // Builds the same size and duration text as the left side, but the padding spaces come
            // before the duration instead of after it.
            if (rightViewHolder.rightAudio != null) {
                rightViewHolder.rightAudio.setText(chatEntity.getMessage());
                File audioFile = new File(chatEntity.getMessage());
                long kSize = audioFile.length() / 1000;
                StringBuffer sbf = new StringBuffer();
                for (int i = 0; i < kSize / 2 && i < 60; i++) {
                    sbf.append(" ");
                }
                int timeCount = AudioUtil.getInstance().PlayTime(chatEntity.getMessage());
                sbf.append(timeCount).append("''");
                rightViewHolder.audioSize.setText(sbf.toString());
                rightViewHolder.rightAudioLayout.setOnClickListener(v -> AudioUtil.getInstance().startPlaying(chatEntity.getMessage(),rightViewHolder.audioImage));

            }
            // Same gift-code parsing and icon choice as on the left side.
            if (rightViewHolder.giftImage != null) {
                String message = chatEntity.getMessage();
                String money = message.substring(message.indexOf(":") + 1);
                if (money.equals("1")) {
                    rightViewHolder.giftImage.setImageResource(R.drawable.ic_sugar);
                    rightViewHolder.giftText.setText("送你1个棒棒糖");

                } else if (money.equals("2")) {
                    rightViewHolder.giftImage.setImageResource(R.drawable.ic_kele);
                    rightViewHolder.giftText.setText("送你1瓶可乐");

                } else if (money.equals("3")) {
                    rightViewHolder.giftImage.setImageResource(R.drawable.ic_flower);
                    rightViewHolder.giftText.setText("送你1朵花");
                }
            }
        } else {
            // onCreateViewHolder only creates the two holder types above, so this is reached only
            // by a holder created elsewhere.
            throw new IllegalArgumentException();
        }
    }

    /**
     * Two entities are the same row when both their time and their recipient match; equal times
     * with different recipients are different rows.
     */
    @Override
    protected boolean areItemsTheSame(ChatEntity oldItem, ChatEntity newItem) {
        return oldItem.getTime() == newItem.getTime() && oldItem.getTo().equals(newItem.getTo());
    }

    /**
     * A null message on either side counts as changed, which forces a rebind. Otherwise a row is
     * rebound when its text or send status differs. For example, a status going from 1 to 2 with
     * the same text refreshes the status label.
     */
    @Override
    protected boolean areContentsTheSame(ChatEntity oldItem, ChatEntity newItem) {
        if (oldItem.getMessage() == null || newItem.getMessage() == null) return false;
        return oldItem.getMessage().equals(newItem.getMessage())
                && oldItem.getSendStatus() == newItem.getSendStatus();
    }

    @Override
    public int getItemCount() {
        return getCurrentDatas().size();
    }

    /**
     * Looks up every child ID that any left-side layout may use; IDs absent from the inflated
     * layout leave their fields null.
     */
    class LeftViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        ImageView leftImageHead;
        TextView leftMsg;
        ImageView leftImg;
        TextView leftAudio;
        TextView audioSize;
        LinearLayout leftAudioLayout;
        ImageView audioImage;
        ImageView giftImage;
        TextView giftText;

        public LeftViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.timeText);
            leftMsg = itemView.findViewById(R.id.leftMsg);
            leftImg = itemView.findViewById(R.id.leftImg);
            leftAudio = itemView.findViewById(R.id.leftAudio);
            audioSize = itemView.findViewById(R.id.audioSize);
            leftImageHead = itemView.findViewById(R.id.image_head);
            leftAudioLayout = itemView.findViewById(R.id.audio_left_layout);
            audioImage = itemView.findViewById(R.id.audioImg);
            giftImage = itemView.findViewById(R.id.gift_imag);
            giftText = itemView.findViewById(R.id.gift_text);
        }
    }

    /**
     * Does the same lookup for right-side layouts, plus sendStatusText.
     */
    class RightViewHolder extends RecyclerView.ViewHolder {
        TextView timeText, sendStatusText;
        TextView rightMsg;
        ImageView rightImg;
        TextView rightAudio;
        TextView audioSize;
        ImageView rightImageHead;
        LinearLayout rightAudioLayout;
        ImageView audioImage;
        ImageView giftImage;
        TextView giftText;

        public RightViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.timeText);
            sendStatusText = itemView.findViewById(R.id.sendStatusText);
            rightMsg = itemView.findViewById(R.id.rightMsg);
            rightImg = itemView.findViewById(R.id.rightImg);
            rightAudio = itemView.findViewById(R.id.rightAudio);
            audioSize = itemView.findViewById(R.id.audioSize);
            rightImageHead = itemView.findViewById(R.id.image_head);
            rightAudioLayout = itemView.findViewById(R.id.audio_right_layout);
            audioImage = itemView.findViewById(R.id.audioImg);
            giftImage = itemView.findViewById(R.id.gift_imag);
            giftText = itemView.findViewById(R.id.gift_text);
        }
    }

    class RightGiftViewHolder extends RecyclerView.ViewHolder {
        TextView timeText, sendStatusText;
        TextView rightMsg;
        ImageView rightImg;
        TextView rightAudio;
        TextView audioSize;
        ImageView rightImageHead;
        LinearLayout rightAudioLayout;
        ImageView audioImage;
        ImageView giftImage;
        TextView giftText;

        public RightGiftViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.timeText);
            sendStatusText = itemView.findViewById(R.id.sendStatusText);
            rightMsg = itemView.findViewById(R.id.rightMsg);
            rightImg = itemView.findViewById(R.id.rightImg);
            rightAudio = itemView.findViewById(R.id.rightAudio);
            audioSize = itemView.findViewById(R.id.audioSize);
            rightImageHead = itemView.findViewById(R.id.image_head);
            rightAudioLayout = itemView.findViewById(R.id.audio_right_layout);
            audioImage = itemView.findViewById(R.id.audioImg);
            giftImage = itemView.findViewById(R.id.gift_imag);
            giftText = itemView.findViewById(R.id.gift_text);
        }
    }

    /**
     * Glide.with(activity) ties the load to the activity's lifecycle; a null URI shows a
     * broken-image drawable instead of an image.
     */
    private void glideImg(Uri imgUri, ImageView imageView) {
        if (imgUri == null) {
            Glide.with(activity).load(R.drawable.ic_baseline_broken_image_24).into(imageView);
        } else {
            Glide.with(activity).load(imgUri).into(imageView);
        }
    }

}
