/*
 * Binds one FileBlockKeyProto to a list row with two picture slots. setData first resets both
 * images to a placeholder and fills the title, theme label, timestamp, hex key and transfer count.
 * It then starts two asynchronous jobs: an author lookup through ReviewDiscussViewModel, and a
 * thumbnail download queued on the shared ThumbnailDownloadQueue. boundProto records the current
 * binding so late author replies for a recycled row are dropped. The context must be a
 * FragmentActivity, since it is cast both for the view model and for runOnUiThread.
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
import top.elnera.consumerstar.utils.StarTimeUtil
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto
import top.elnera.core.rpc.proto.protoentity.StarNodeProto
import top.elnera.core.util.StringUtil

class Picture2ViewHolder constructor(itemView: View, viewModel: ContentViewModel, private val context: Context):
    RecyclerView.ViewHolder(itemView){
    /**
     * Created on first use and scoped to the hosting activity, so every holder in that activity
     * gets the same instance. The cast throws ClassCastException if the context is not a
     * FragmentActivity.
     */
    private val reviewDiscussViewModel by lazy {
        ViewModelProvider(context as FragmentActivity)[ReviewDiscussViewModel::class.java]
    }
    private val contentKeyHex: TextView = itemView.findViewById(R.id.contentKeyHex)
    private val pictureTimestamp: TextView = itemView.findViewById(top.elnera.app.R.id.content2_timestamp)
    private val pictureAuthor: TextView = itemView.findViewById(top.elnera.app.R.id.id_content_three_author)
    private val pictureTitle: TagView = itemView.findViewById(top.elnera.app.R.id.id_content_two_title)

    private val pictureImageFirst: ImageView = itemView.findViewById(top.elnera.app.R.id.picture1_2)
    private val pictureImageSecond: ImageView = itemView.findViewById(top.elnera.app.R.id.picture2_2)


    private val transferCount: TextView = itemView.findViewById(top.elnera.app.R.id.three_transferCount)
    private val authorName: TextView = itemView.findViewById(R.id.authorName)
    val ivHeader: ImageView = itemView.findViewById(R.id.iv_header)
    val location: ImageView = itemView.findViewById(top.elnera.app.R.id.location)


    private var contentViewModel: ContentViewModel = viewModel

    /**
     * Last proto passed to setData. The author callback compares against it by identity so that a
     * reply for an earlier row does not overwrite the current one.
     */
    private var boundProto: FileBlockKeyProto? = null






    fun setData(contentProto: FileBlockKeyProto) {
        boundProto = contentProto

        // Reset first so a recycled holder does not keep showing the previous row's pictures.
        pictureImageFirst.setImageResource(top.elnera.app.R.drawable.ic_picture_pretermit)
        pictureImageSecond.setImageResource(top.elnera.app.R.drawable.ic_picture_pretermit)
        val title = StringUtil.summary(contentProto.fileName)
        pictureTitle.text = title
        authorName.text = StringUtil.theme(contentProto.fileName)
        // The tag is read from the label at click time, so it always matches the latest bind.
        authorName.setOnClickListener {
            val intent = Intent(context, ContentTagActivity::class.java)
            intent.putExtra("tag", authorName.text.toString())
            context.startActivity(intent)
        }
        // Exactly one label is visible: the theme label when StringUtil.theme returned non-empty
        // text, otherwise the author label.
        if(authorName.text.toString() == ""){
            authorName.visibility = View.GONE
            pictureAuthor.visibility = View.VISIBLE
        } else {
            authorName.visibility = View.VISIBLE
            pictureAuthor.visibility = View.GONE
        }
        // The author's node name arrives asynchronously; show it on the UI thread
       reviewDiscussViewModel.findStarNodeProto(contentProto.author){
            // The callback's data is cast to StarNodeProto; any other type makes the cast throw.
            val starNodeProto = it.data as StarNodeProto
            (context as FragmentActivity).runOnUiThread {
                // Identity check, not equals: if the holder was rebound to a different proto
                // before this reply arrived, the name is discarded.
                if (boundProto === contentProto) {
                    pictureAuthor.text = starNodeProto.name
                }
            }
        }
        val timestamp = StarTimeUtil.shortTimeStr(contentProto.timestamp)
        pictureTimestamp.text = timestamp
        // Key bytes become lowercase hex, two characters per byte; for example, bytes 0x0A 0xFF
        // give "0aff".
        contentKeyHex.text = Hex.toHexString(contentProto.key)
        transferCount.text = contentProto.getTransferCount().toString()

        // The views are handed to ThumbnailDownload in slot order, first then second.
        val imageViewList = ArrayList<ImageView>()
        imageViewList.add(pictureImageFirst)
        imageViewList.add(pictureImageSecond)

        val thumbnailDownload = ThumbnailDownload(contentViewModel,contentProto, imageViewList)
        // Queued on the singleton queue rather than loaded here, so setData returns without
        // waiting for images.
        ThumbnailDownloadQueue.getInstance().add(thumbnailDownload)
    }
}
