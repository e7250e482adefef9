/*
 * Binds one video content entry to a RecyclerView row the way text rows are bound, and adds a
 * thumbnail. setData resets the image to a placeholder, fills the text fields and starts an author
 * lookup. It then starts a background thread that downloads the video through ContentViewModel,
 * extracts a frame to a file and hands the image view and file path to a ThumbnailHandler.
 * boundProto holds the entry currently bound, and both the author callback and the thumbnail step
 * compare it by reference, so late results for a recycled row are dropped.
 */
package top.elnera.app.ui.view.content.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.spongycastle.util.encoders.Hex
import top.elnera.app.R
import top.elnera.app.ui.view.content.detail2.ContentTagActivity
import top.elnera.app.ui.view.content.download.thumbnail.ImageViewPackage
import top.elnera.app.ui.view.content.download.thumbnail.ThumbnailHandler
import top.elnera.app.ui.view.custom_view.GenVideoFrame
import top.elnera.app.ui.viewmodel.ContentViewModel
import top.elnera.app.ui.viewmodel.ReviewDiscussViewModel
import top.elnera.app.util.RadiuImageView
import top.elnera.app.util.TagView
import top.elnera.app.widget.CircleImageView
import top.elnera.consumerstar.config.StarContext
import top.elnera.consumerstar.entity.DownloadResultEntity
import top.elnera.consumerstar.utils.StarTimeUtil
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto
import top.elnera.core.rpc.proto.protoentity.StarNodeProto
import top.elnera.core.util.StringUtil

class VideoViewHolder(itemView: View, viewModel: ContentViewModel, private val context: Context) : RecyclerView.ViewHolder(itemView){
    /**
     * Lazily taken from the hosting activity; the context must be a FragmentActivity, which is
     * also cast again when results are posted back.
     */
    private val reviewDiscussViewModel: ReviewDiscussViewModel by lazy {
        ViewModelProvider(context as FragmentActivity).get(
                ReviewDiscussViewModel::class.java)
    }
    private val TAG = VideoViewHolder::class.simpleName
    private val contentKeyHex = itemView.findViewById<TextView>(R.id.contentKeyHex)
    private val videoTimestamp = itemView.findViewById<TextView>(R.id.id_content_video_timestamp)
    private val videoAuthor = itemView.findViewById<TextView>(R.id.id_content_video_author)
    private val authorName = itemView.findViewById<TextView>(R.id.authorName)
    private val videoTitle = itemView.findViewById<TagView>(R.id.id_content_video_title)
    private val videoImage: ImageView = itemView.findViewById<RadiuImageView>(R.id.id_content_video_image)
    private val transferCount = itemView.findViewById<TextView>(R.id.transferCount)
    val ivHeader: ImageView = itemView.findViewById<CircleImageView>(R.id.iv_header)
    val location = itemView.findViewById<ImageView>(R.id.location)
    private val contentViewModel: ContentViewModel = viewModel
    /**
     * One handler per row; its messages carry the target ImageView and the frame path in a Bundle.
     */
    private val handler: Handler = ThumbnailHandler()
    private var boundProto: FileBlockKeyProto? = null
    fun setData(contentBlockKeyProto: FileBlockKeyProto) {
        // Set first so any callback started by an earlier bind already sees the new entry and
        // discards its result.
        boundProto = contentBlockKeyProto
        // Placeholder shown until the extracted frame arrives, and kept if no frame can be
        // generated.
        videoImage.setImageResource(R.drawable.ic_content_video)
        val title = StringUtil.summary(contentBlockKeyProto.fileName)
        videoTitle.text = title
        authorName.text = StringUtil.theme(contentBlockKeyProto.fileName)
        authorName.setOnClickListener {//跳转至以标签内容为标题的页面
            val intent = Intent(context, ContentTagActivity::class.java)
            intent.putExtra("tag", authorName.text.toString())
            context.startActivity(intent)
        }
        // When the file name yields an empty tag, the tag is hidden and the author line is shown
        // instead.
        if (authorName.text.toString() == ""){
            authorName.visibility = View.GONE
            videoAuthor.visibility = View.VISIBLE
        } else {
            authorName.visibility = View.VISIBLE
            videoAuthor.visibility = View.GONE
        }
        reviewDiscussViewModel.findStarNodeProto(contentBlockKeyProto.author){
            val starNodeProto = it.data as StarNodeProto
            (context as FragmentActivity).runOnUiThread {
                // Drops the author if this row now shows a different entry than the one the lookup
                // was started for.
                if (boundProto === contentBlockKeyProto) {
                    videoAuthor.text = starNodeProto.name
                }
            }
        }
        val timestamp: String = StarTimeUtil.shortTimeStr(contentBlockKeyProto.timestamp)
        videoTimestamp.text = timestamp
        contentKeyHex.text = Hex.toHexString(contentBlockKeyProto.key)
        transferCount.text = contentBlockKeyProto.transferCount.toString()
        // Download and frame extraction run on a new thread; the result comes back to the row only
        // through handler.
        Thread {
            setVideoThumbnail(contentBlockKeyProto, videoImage)
        }.start()
    }

    private fun setVideoThumbnail(contentBlockKeyProto: FileBlockKeyProto, imageView: ImageView) {
        val nebulaNode = StarContext.instance.getNebulaNode()
        // The callback receives a DownloadResultEntity whose filePath is passed to the frame
        // generator; an empty result from findOnlineVideoFrame means no message is sent.
        contentViewModel.downloadThumbnailOfVideo(nebulaNode, contentBlockKeyProto) { videoUrl ->
            val videoUrlStr = (videoUrl as DownloadResultEntity).filePath
            Log.i(TAG, "视频网络路径---->$videoUrlStr")
            val filePath: String? = findOnlineVideoFrame(contentBlockKeyProto, videoUrlStr)
            if (filePath != null && filePath != "") {
                val bundle = Bundle()
                // The image view is wrapped in ImageViewPackage so it can travel in the Bundle as
                // a Serializable.
                bundle.putSerializable("image", ImageViewPackage(imageView))
                bundle.putString("path", filePath)
                val message = Message()
                message.data = bundle
                // The check runs when the posted block executes on the handler's thread, so a row
                // rebound in the meantime is skipped; dispatchMessage then delivers the bundle
                // directly to the handler.
                handler.post {
                    if (boundProto === contentBlockKeyProto) {
                        handler.dispatchMessage(message)
                    }
                }
            }
        }
    }

    /**
     * 生成视频帧，返回生成文件的路径
     * 生成失败则返回空字符串
     */
    fun findOnlineVideoFrame(contentBlockKeyProto: FileBlockKeyProto?, videoUrl: String?): String {
        // The frame is written under the entry's content directory from ContentViewModel; a null
        // file from GenVideoFrame becomes the empty string returned to callers.
        val file: File? = GenVideoFrame.genFrame(StarContext.instance.getContext(), videoUrl,
                contentViewModel.contentDir(contentBlockKeyProto))
        if (file == null) {
            return ""
        }
        val filePath: String = file.getAbsolutePath()
        return filePath
    }


}
