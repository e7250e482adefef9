/*
 * Grid adapter over the device pictures given to bindData, with a separate selection list that is
 * compared by file path rather than by object. Each bound row loads its picture through the
 * selector library's image engine when one is set, otherwise through Glide, and shows its mark
 * when its path is in the selection. _lambda$onBindViewHolder$2$PictureImageAdapter toggles one
 * picture and tells SelectImageListener, while the bindSelectData methods replace the selection
 * from outside and redraw every row.
 */
package top.elnera.app.ui.view.content.upload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import top.elnera.app.R;

/**
 * Picture grid of PictureSelectorFragment. A tap toggles the picture's selection mark and reports
 * the picture with its state before the tap; the upload screen tells the adapter which pictures
 * it holds through bindSelectData / bindSelectData1.
 */
public class PictureImageAdapter extends RecyclerView.Adapter<PictureImageAdapter.ViewHolder> {

    private Context context;
    private PictureSelectionConfig config;
    /**
     * Held as passed to bindData, not copied, so getData returns the caller's own list.
     */
    private List<LocalMedia> data = new ArrayList<>();
    /**
     * 已选中的图片，按路径比较
     */
    private List<LocalMedia> selectData = new ArrayList<>();
    private SelectImageListener selectImageListener;

    public interface SelectImageListener {
        void onPictureClick(LocalMedia data, int position, boolean isChecked);
    }

    public PictureImageAdapter(Context context, PictureSelectionConfig config) {
        this.context = context;
        this.config = config;
    }

    public void setSelectImageListener(SelectImageListener selectImageListener) {
        this.selectImageListener = selectImageListener;
    }

    /**
     * 绑定图片数据
     */
    public void bindData(List<LocalMedia> data) {
        // Null becomes an empty grid; every row is redrawn because no diff is made.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /**
     * 恢复草稿中已选的图片
     */
    public void bindSelectData1(List<LocalMedia> selectList) {
        // Copied, so later edits to the draft's list do not change which marks show.
        selectData = new ArrayList<>(selectList);
        notifyDataSetChanged();
    }

    /**
     * 上传页面删除了图片：保留剩余的选中，取消被删除图片的选中
     */
    public void bindSelectData(List<LocalMedia> selectList, LocalMedia removed) {
        selectData = new ArrayList<>(selectList);
        // Matched by path, so a different LocalMedia object for the same file still counts.
        // Example: [a, b, c] with b removed leaves a and c marked; if removed is not in the list,
        // all stay marked.
        int index = indexOf(selectData, removed);
        if (index >= 0) {
            selectData.remove(index);
        }
        notifyDataSetChanged();
    }

    public List<LocalMedia> getData() {
        return data;
    }

    public int getSize() {
        return data.size();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.select_image_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LocalMedia localMedia = data.get(position);
        String img = localMedia.getPath();
        // imageEngine is a static field of PictureSelectionConfig; when it is unset, Glide
        // center-crops the picture into the cell.
        if (PictureSelectionConfig.imageEngine != null) {
            PictureSelectionConfig.imageEngine.loadGridImage(context, img, holder.image);
        } else {
            Glide.with(context).load(img).centerCrop().into(holder.image);
        }
        // Set on every bind so a recycled holder does not keep the mark of the picture it showed
        // before.
        holder.checkView.setVisibility(indexOf(selectData, localMedia) >= 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new PictureImageAdapterClickListener(this, localMedia, img, position, holder));
    }

    /**
     * 点击图片：切换选中状态，并把点击前的状态告诉监听器
     */
    public void _lambda$onBindViewHolder$2$PictureImageAdapter(LocalMedia localMedia, String img, int position, ViewHolder holder, View view) {
        int index = indexOf(selectData, localMedia);
        // isChecked is the state before the tap: tapping an unmarked picture adds it, shows the
        // mark and reports false; tapping a marked one removes it, hides the mark and reports
        // true.
        boolean isChecked = index >= 0;
        if (isChecked) {
            selectData.remove(index);
        } else {
            selectData.add(localMedia);
        }
        holder.checkView.setVisibility(indexOf(selectData, localMedia) >= 0 ? View.VISIBLE : View.GONE);
        if (selectImageListener != null) {
            selectImageListener.onPictureClick(localMedia, position, isChecked);
        }
    }

    private static int indexOf(List<LocalMedia> list, LocalMedia media) {
        // A null media, or an entry with a null path, never matches; the first entry with an equal
        // path wins, and -1 means not found.
        for (int i = 0; media != null && i < list.size(); i++) {
            String path = list.get(i).getPath();
            if (path != null && path.equals(media.getPath())) {
                return i;
            }
        }
        return -1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView checkView;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.select_image);
            checkView = itemView.findViewById(R.id.id_new_upload_picture_delete);
        }
    }
}
