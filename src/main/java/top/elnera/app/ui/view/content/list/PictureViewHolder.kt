/*
 * Binds one FileBlockKeyProto to a list row with a single picture. setData resets the picture to a
 * placeholder, fills the title, tag, timestamp, hex key and transfer count, starts an asynchronous
 * author lookup, and queues a thumbnail download for the one ImageView. bindCount, bumped on each
 * bind, lets a lookup reply detect that the row has moved on to another item. The context must be
 * a FragmentActivity, because the view model lookup and the switch to the UI thread both cast it.
 */
package top.elnera.app.ui.view.content.list

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import org.spongycastle.util.encoders.Hex
import top.elnera.app.release.R
import top.elnera.app.ui.view.content.detail2.ContentTagActivity
import top.elnera.app.ui.view.content.download.thumbnail.ThumbnailDownload
import top.elnera.app.ui.view.content.download.thumbnail.ThumbnailDownloadQueue
import top.elnera.app.ui.viewmodel.ContentViewModel
import top.elnera.app.ui.viewmodel.ReviewDiscussViewModel
import top.elnera.app.util.TagView
import top.elnera.app.widget.CircleImageView
import top.elnera.consumerstar.utils.StarTimeUtil
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto
import top.elnera.core.rpc.proto.protoentity.StarNodeProto
import top.elnera.core.util.StringUtil

class PictureViewHolder(itemView: View, viewModel: ContentViewModel, private val context: Context) :
        RecyclerView.ViewHolder(itemView) {

    /**
     * This is created lazily on the first bind and scoped to the activity, so all rows share it.
     * The cast throws for a context that is not a FragmentActivity.
     */
    private val reviewDiscussViewModel: ReviewDiscussViewModel by lazy {
        ViewModelProvider(context as FragmentActivity).get(ReviewDiscussViewModel::class.java)
    }

    private val contentKeyHex: TextView = itemView.findViewById(R.id.contentKeyHex)
    private val pictureTimestamp:TextView = itemView.findViewById(top.elnera.app.R.id.id_content_picture_timestamp)
    private val pictureAuthor: TextView = itemView.findViewById(top.elnera.app.R.id.id_content_picture_author)
    private val pictureTitle: TagView = itemView.findViewById(top.elnera.app.R.id.id_content_picture_title)
    private val pictureImage:ImageView = itemView.findViewById(top.elnera.app.R.id.id_content_picture_image)
    private val transferCount: TextView = itemView.findViewById(R.id.transferCount)
    private val authorName: TextView = itemView.findViewById(top.elnera.app.R.id.authorName)
    val ivHeader: ImageView = itemView.findViewById<CircleImageView>(top.elnera.app.R.id.iv_header)
    val location: ImageView = itemView.findViewById(top.elnera.app.R.id.location)

    private val contentViewModel: ContentViewModel = viewModel

    // Counts binds so a lookup started for an earlier item can tell it is out of date.
    private var bindCount = 0

    fun setData(contentBlockKeyProto: FileBlockKeyProto) {

        // The placeholder replaces any picture left from an earlier item until the queued download
        // delivers the new one.
        pictureImage.setImageResource(top.elnera.app.R.drawable.ic_picture_pretermit)

        val title = StringUtil.summary(contentBlockKeyProto.fileName)
        pictureTitle.setText(title)
        authorName.setText(StringUtil.theme(contentBlockKeyProto.fileName))
        // The listener reads the tag text at click time rather than capturing it, so a recycled
        // row opens the current item's tag.
        authorName.setOnClickListener {
            val intent = Intent(context, ContentTagActivity::class.java)
            intent.putExtra("tag", authorName.text.toString())
            context.startActivity(intent)
        }
        // An empty tag hides the tag label and shows the author label instead; otherwise the tag
        // is shown and the author is hidden.
        if (authorName.text.toString() == "") {
            authorName.visibility = View.GONE
            pictureAuthor.visibility = View.VISIBLE
        } else {
            authorName.visibility = View.VISIBLE
            pictureAuthor.visibility = View.GONE
        }
        // Example: binding item A captures bindId 1, and rebinding to B raises bindCount to 2.
        // When A's reply arrives, 1 != 2, so B's author text stays. Both the increment and the
        // check run on the UI thread, so they cannot race.
        val bindId = ++bindCount
        reviewDiscussViewModel.findStarNodeProto(contentBlockKeyProto.author) { response ->
            val starNodeProto = response.data as StarNodeProto
            (context as FragmentActivity).runOnUiThread {
                if (bindId == bindCount) pictureAuthor.text = starNodeProto.name
            }
        }

        val timestamp = StarTimeUtil.shortTimeStr(contentBlockKeyProto.timestamp)
        pictureTimestamp.setText(timestamp)

        contentKeyHex.setText(Hex.toHexString(contentBlockKeyProto.key))
        transferCount.setText(contentBlockKeyProto.transferCount.toString())
        // ThumbnailDownload takes a list of target views, so this row wraps its one picture in a
        // single-element list.
        val imageViewList = arrayListOf(pictureImage)
        val thumbnailDownload = ThumbnailDownload(contentViewModel, contentBlockKeyProto, imageViewList)
        ThumbnailDownloadQueue.getInstance().add(thumbnailDownload)
    }
}
