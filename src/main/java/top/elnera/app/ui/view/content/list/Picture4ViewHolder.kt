/*
 * Binds one FileBlockKeyProto to a list row that shows up to four pictures. The title and a tag
 * label come from the file name, the author name is fetched asynchronously through
 * ReviewDiscussViewModel, and the pictures are handed to ThumbnailDownloadQueue as a
 * ThumbnailDownload. setData runs on every bind and records the item in boundContent, so a late
 * author lookup cannot overwrite a row that has since been reused for another item. The context
 * must be a FragmentActivity, because both the view model lookup and the switch to the UI thread
 * cast it.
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

class Picture4ViewHolder(itemView: View, viewModel: ContentViewModel, private val context: Context) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * This is created lazily on the first setData and scoped to the activity, so all rows share
     * one instance. The cast throws if the holder was built with a context that is not a
     * FragmentActivity.
     */
    private val reviewDiscussViewModel: ReviewDiscussViewModel by lazy {
        ViewModelProvider(context as FragmentActivity).get(ReviewDiscussViewModel::class.java)
    }

    private val contentKeyHex: TextView = itemView.findViewById(R.id.contentKeyHex)
    private val pictureTimestamp:TextView = itemView.findViewById(top.elnera.app.R.id.content4_timestamp)
    private val pictureAuthor: TextView = itemView.findViewById(top.elnera.app.R.id.contentAuthor)
    private val pictureTitle: TagView = itemView.findViewById(top.elnera.app.R.id.contentTitle)
    private val image1:ImageView = itemView.findViewById(top.elnera.app.R.id.picture1_4)
    private val image2:ImageView = itemView.findViewById(top.elnera.app.R.id.picture2_4)
    private val image3:ImageView = itemView.findViewById(top.elnera.app.R.id.picture3_4)
    private val image4:ImageView = itemView.findViewById(top.elnera.app.R.id.picture4_4)
    private val transferCount: TextView = itemView.findViewById(R.id.transferCount)
    private val authorName: TextView = itemView.findViewById(top.elnera.app.R.id.authorName)
    val ivHeader = itemView.findViewById<CircleImageView>(top.elnera.app.R.id.iv_header)
    val location: ImageView = itemView.findViewById(top.elnera.app.R.id.location)

    private var contentViewModel: ContentViewModel = viewModel
    /**
     * This holds the item from the latest setData. The author callback compares it by identity to
     * drop results that belong to an earlier item.
     */
    private var boundContent: FileBlockKeyProto? = null
    fun setData(contentProto: FileBlockKeyProto) {
        boundContent = contentProto

        val title = StringUtil.summary(contentProto.fileName)
        pictureTitle.setText(title)
        authorName.setText(StringUtil.theme(contentProto.fileName))
        // The listener reads authorName's text when it is clicked, so it opens ContentTagActivity
        // with the tag of the item bound at that moment.
        authorName.setOnClickListener {
            val intent = Intent(context, ContentTagActivity::class.java)
            intent.putExtra("tag", authorName.text.toString())
            context.startActivity(intent)
        }
        // The tag and author labels take turns in the same place. An empty tag hides the tag and
        // shows the author; any other tag shows the tag and hides the author.
        if (authorName.text.toString() == "") {
            authorName.visibility = View.GONE
            pictureAuthor.visibility = View.VISIBLE
        } else {
            authorName.visibility = View.VISIBLE
            pictureAuthor.visibility = View.GONE
        }
        // The reply can arrive after the row has been recycled. It switches to the UI thread
        // before touching views, and the identity check lets it write only while this holder still
        // shows contentProto.
        reviewDiscussViewModel.findStarNodeProto(contentProto.author) { response ->
            val starNodeProto = response.data as StarNodeProto
            (context as FragmentActivity).runOnUiThread {
                if (boundContent === contentProto) pictureAuthor.text = starNodeProto.name
            }
        }

        val timestamp = StarTimeUtil.shortTimeStr(contentProto.timestamp)
        pictureTimestamp.setText(timestamp)

        contentKeyHex.setText(Hex.toHexString(contentProto.key))
        transferCount.setText(contentProto.transferCount.toString())
        val imageViewList = arrayListOf(image1, image2, image3, image4)
        // Clearing all four slots first keeps a reused row from showing the previous item's
        // pictures until the new download fills them.
        imageViewList.forEach { it.setImageDrawable(null) }
        // The four views are passed in screen order; ThumbnailDownload decides which of them
        // receive images.
        val thumbnailDownload = ThumbnailDownload(contentViewModel, contentProto, imageViewList)
        ThumbnailDownloadQueue.getInstance().add(thumbnailDownload)
    }
}
