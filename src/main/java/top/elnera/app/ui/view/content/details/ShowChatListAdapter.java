/*
 * Feeds a RecyclerView with chat messages, split into incoming (left) and outgoing (right) bubbles
 * for text, images and audio. getItemViewType passes each ChatEntity's type code to
 * onCreateViewHolder, which picks the layout and holder class and attaches a tap handler.
 * onBindViewHolder then fills whichever views that layout contains and tells the variants apart by
 * null holder fields. For image and audio items, the message is a file path kept in a TextView,
 * and the tap handler reads it back to play the audio or open the image.
 */
package top.elnera.app.ui.view.content.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.elnera.app.R;
import top.elnera.app.ui.view.ImageActivity;
import top.elnera.app.util.audio.AudioUtil;
import top.elnera.consumerstar.entity.room.ChatEntity;

public class ShowChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference: setChatEntity stores the caller's list and getChatEntity returns that
     * same list, so edits through either appear in the adapter.
     */
    private List<ChatEntity> chatEntityList = new ArrayList<>();

    private Activity activity;

    public ShowChatListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only swaps the reference and makes no notify call, so the caller must notify the adapter
     * before the RecyclerView redraws.
     */
    public void setChatEntity(List<ChatEntity> chatEntitylist) {
        this.chatEntityList = chatEntitylist;
    }

    public List<ChatEntity> getChatEntity() {
        return this.chatEntityList;
    }

    @Override
    public int getItemViewType(int position) {
        ChatEntity chatEntity = chatEntityList.get(position);
        // The entity's type code is used unchanged as the view type, so the switch in
        // onCreateViewHolder receives the same values.
        return chatEntity.getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        // Codes 100, 101 and 102 are left text, image and audio, and 201 and 202 are right image
        // and audio. Any other code falls to the right text layout.
        switch (viewType) {
            case 100:   // 左边信息
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_left_item, parent, false);
                holder = new LeftViewHolder(view);
                break;
            case 201:   // 右边图片
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.img_right_item, parent, false);
                holder = new RightViewHolder(view);
                break;
            case 101:   // 左边图片
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.img_left_item, parent, false);
                holder = new LeftViewHolder(view);
                break;
            case 202:   // 右边语音
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_right_item, parent, false);
                holder = new RightViewHolder(view);
                break;
            case 102:   // 左边语音
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_left_item, parent, false);
                holder = new LeftViewHolder(view);
                break;
            default:    // 右边信息
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_right_item, parent, false);
                holder = new RightViewHolder(view);
        }
        // One handler is attached per created view, and it reads the view's contents at tap time.
        // After recycling, it acts on whatever was bound last.
        View finalView = view;
        view.setOnClickListener(v -> {
            View timeView = v.findViewById(R.id.timeText);
            // Every layout must contain a timeText view. A tap that reveals the time also plays or
            // opens the file for media items; the next tap only hides the time.
            if (timeView.getVisibility() == View.VISIBLE) {
                timeView.setVisibility(View.GONE);
            } else {
                timeView.setVisibility(View.VISIBLE);
                TextView msg = null;
                if (viewType == 102) {
                    msg = finalView.findViewById(R.id.leftAudio);
                } else if (viewType == 202) {
                    msg = finalView.findViewById(R.id.rightAudio);
                } else if (viewType == 101) {
                    msg = finalView.findViewById(R.id.leftMsg);
                } else if (viewType == 201) {
                    msg = finalView.findViewById(R.id.rightMsg);
                }

                // For type 100 and the default type msg stays null, so tapping those items only
                // toggles the time.
                if (msg != null) {
                    String filePath = msg.getText().toString();
                    // Any path containing ".amr" is played as audio; every other path goes to
                    // ImageActivity as an image.
                    if (filePath.indexOf(".amr") >= 0) {
                        AudioUtil.getInstance().startPlaying(filePath);
                    } else {
                        ImageActivity.start(activity, filePath);
                    }
                }
            }

        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ChatEntity chatEntity = chatEntityList.get(position);
        if (holder instanceof LeftViewHolder) {
            LeftViewHolder md = (LeftViewHolder) holder;
            md.timeText.setText(chatEntity.getTimeStr() + "友：");

            if (md.leftMsg != null) {
                md.leftMsg.setText(chatEntity.getMessage());
                md.leftMsg.setTextIsSelectable(true);
            }

            // Image layouts hold the ImageView and also leftMsg, whose text is the path the tap
            // handler reads.
            if (md.leftImg != null) {
                glideImg(chatEntity.getUri(), md.leftImg);
                md.leftImg.setVisibility(View.VISIBLE);
                // 存放图片路径
                md.leftMsg.setText(chatEntity.getMessage());
            }

            if (md.leftAudio != null) {
                md.leftAudio.setText(chatEntity.getMessage());
                File audioFile = new File(chatEntity.getMessage());
                // File.length returns 0 for a missing file, which gives "0k". One space of padding
                // is added per 2 units of 1000 bytes, capped at 60. For example, 25,000 bytes
                // gives kSize 25 and 12 spaces, and anything from 120,000 bytes up gives 60
                // spaces.
                long kSize = audioFile.length() / 1000;
                StringBuffer sbf = new StringBuffer();
                // Left bubbles put the size label before the padding; the right side appends it
                // after.
                sbf.append(kSize).append("k");
                for(int i = 0; i < kSize /2 &&  i < 60; i++){
                    sbf.append(" ");
                }
                md.audioSize.setText(sbf.toString());
            }
        } else if (holder instanceof RightViewHolder) {
            RightViewHolder md = (RightViewHolder) holder;

            // 设置发送状体
            if (chatEntity.getSendStatus() == 1) {
                md.sendStatusText.setText("正在发送");
                md.sendStatusText.setVisibility(View.VISIBLE);
            } else if (chatEntity.getSendStatus() == 0) {
                md.sendStatusText.setText("发送失败");
                md.sendStatusText.setVisibility(View.VISIBLE);
            } else {
                md.sendStatusText.setText("发送成功");
                md.sendStatusText.setVisibility(View.GONE);
            }

            md.timeText.setText(chatEntity.getTimeStr() + "我：");
            if (md.rightMsg != null) {
                md.rightMsg.setText(chatEntity.getMessage());
                md.rightMsg.setTextIsSelectable(true);
            }
            if (md.rightImg != null) {
                glideImg(chatEntity.getUri(), md.rightImg);
                md.rightImg.setVisibility(View.VISIBLE);
                md.rightMsg.setText(chatEntity.getMessage());
            }
            if (md.rightAudio != null) {
                md.rightAudio.setText(chatEntity.getMessage());
                File audioFile = new File(chatEntity.getMessage());
                long kSize = audioFile.length() / 1000;
                StringBuffer sbf = new StringBuffer();
                for(int i = 0; i < kSize /2 &&  i < 60; i++){
                    sbf.append(" ");
                }
                sbf.append(kSize).append("k");
                md.audioSize.setText(sbf.toString());
            }
        } else {
            // onCreateViewHolder creates only the two holder classes, so only a holder of another
            // class reaches this line.
            throw new IllegalArgumentException();
        }
    }

    @Override
    public int getItemCount() {
        return chatEntityList.size();
    }

    /**
     * A null Uri loads the broken-image drawable in its place.
     */
    private void glideImg(Uri imgUri, ImageView imageView) {
        if (imgUri == null) {
            Glide.with(activity).load(R.drawable.ic_baseline_broken_image_24).into(imageView);
        } else {
            Glide.with(activity).load(imgUri).into(imageView);
        }

    }


    /**
     * Fields whose ID is absent from the inflated layout stay null, and onBindViewHolder's null
     * checks depend on that.
     */
    class LeftViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;

        TextView leftMsg;

        ImageView leftImg;

        TextView leftAudio;

        TextView audioSize;

        public LeftViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.timeText);
            leftMsg = itemView.findViewById(R.id.leftMsg);
            leftImg = itemView.findViewById(R.id.leftImg);
            leftAudio = itemView.findViewById(R.id.leftAudio);
            audioSize = itemView.findViewById(R.id.audioSize);
        }
    }

    /**
     * Same lookups as LeftViewHolder, plus sendStatusText for the outgoing send state.
     */
    class RightViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;

        TextView sendStatusText;

        TextView rightMsg;

        ImageView rightImg;

        TextView rightAudio;

        TextView audioSize;

        public RightViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.timeText);
            sendStatusText = itemView.findViewById(R.id.sendStatusText);
            rightMsg = itemView.findViewById(R.id.rightMsg);
            rightImg = itemView.findViewById(R.id.rightImg);
            rightAudio = itemView.findViewById(R.id.rightAudio);
            audioSize = itemView.findViewById(R.id.audioSize);
        }
    }
}
