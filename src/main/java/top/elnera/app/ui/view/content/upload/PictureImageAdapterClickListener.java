/*
 * Holds one bound item's media, image string, position and view holder so that a click on that
 * item's view is forwarded, with the clicked view, to a method of PictureImageAdapter.
 */
package top.elnera.app.ui.view.content.upload;

import android.view.View;

import com.luck.picture.lib.entity.LocalMedia;

public final class PictureImageAdapterClickListener implements View.OnClickListener {

    public final PictureImageAdapter adapter;

    public final LocalMedia localMedia;

    public final String img;

    public final int position;

    public final PictureImageAdapter.ViewHolder holder;

    public PictureImageAdapterClickListener(PictureImageAdapter adapter, LocalMedia localMedia, String img, int position, PictureImageAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.localMedia = localMedia;
        this.img = img;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Passes the values captured at construction, so the handler gets the position the item
        // had when this listener was created.
        adapter._lambda$onBindViewHolder$2$PictureImageAdapter(localMedia, img, position, holder, view);
    }
}
