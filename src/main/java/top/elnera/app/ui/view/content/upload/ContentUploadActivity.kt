/*
 * Builds a post editor as a vertical column of text fields and media cards inside content_layout,
 * then uploads that column in order. Media chosen in the bottom picker fragment or returned by the
 * picture picker goes through adduploadFile, which inflates a card, records the media in fileList
 * and fileListContains, maps the card's view to its Uri in uploadFiles, and appends a fresh text
 * field through addEditext. uploadFiles is the shared state: its key order is the on-screen order,
 * and text fields hold null until startUpload writes their text to files. startUpload hands the
 * ordered Uris to UploadViewModel, and handleUploadResult drives the progress dialog and closes
 * the screen when done. A place picked in MapChooseActivity, after GPS and permission checks, is
 * attached as a coordinate, and a popup adds markdown markers or toggles a rendered preview.
 */
package top.elnera.app.ui.view.content.upload

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIProgressBar
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap

import top.elnera.app.R
import top.elnera.app.ui.view.BaseActivity
import top.elnera.app.ui.viewmodel.SettingsViewModel
import top.elnera.app.ui.viewmodel.UploadViewModel
import top.elnera.app.util.MarkdownUtil
import top.elnera.app.util.audio.AudioUtil
import top.elnera.app.util.listener.KeyboardChangeListener
import top.elnera.app.widget.pictureSelected.PictureSelected
import top.elnera.consumerstar.config.StarContext
import top.elnera.consumerstar.entity.UploadResultEntity
import top.elnera.consumerstar.service.upload.handleupload.UploadMsg
import top.elnera.consumerstar.utils.MathUtil
import top.elnera.core.rpc.proto.protoentity.CoordinateProto

class ContentUploadActivity : BaseActivity() {

    /**
     * Log tag for the messages written from the upload, picker and settings observers.
     */
    private val TAG = ContentUploadActivity::class.simpleName

    /**
     * Request code matched in onActivityResult for a multi-select picture picker result.
     */
    private val REQUEST_CODE_CHOOSE = 23

    /**
     * Preset topic tags shown in tag_recycler and in the bottom sheet; the bottom sheet looks
     * items up here by position, so both rely on this list's order.
     */
    var listString: ArrayList<String> = ArrayList()

    /**
     * Lazy, so the activity-scoped ViewModel is fetched on first use, which is the first
     * startUpload.
     */
    private val uploadViewModel by lazy {
        ViewModelProviders.of(this).get(UploadViewModel::class.java)
    }

    // 统一Account管理,设置页面的ViewModel
    private val settingsViewModel by lazy {
        ViewModelProviders.of(this).get(SettingsViewModel::class.java)
    }

    lateinit var constraintLayout: ConstraintLayout

    //本文界面的计数器
    private var count = 0

    //表情界面标记
    private var radioFlag: Boolean = true


    /**
     * Shared player used by every audio card; onDestroy stops it so playback does not outlive the
     * screen.
     */
    private val audioUtil = AudioUtil.getInstance()


    var handler = Handler();


    /**
     * Upload progress dialog created by startUpload and dismissed by handleUploadResult or
     * onDestroy.
     */
    private var dialog: AlertDialog? = null

    /**
     * Progress bar inside that dialog; handleUploadResult writes the percentage into it.
     */
    private  var prossBar:QMUIProgressBar? = null


    /**
     * Popup holding the formatting buttons, built once in moreSelect and shown or hidden by
     * more_btn.
     */
    private var quick: QMUIPopup? = null

    var handlerStop: Handler? = null

    // 第一个输入框，话题标签写入其中
    private var editextView: EditText? = null

    // 编辑器上的所有要上传的内容
    private var uploadFiles = LinkedHashMap<View, Uri?>()

    // 编辑器中的所有内容
    private var uploadView = LinkedHashMap<String, View>()

    // 保存编辑器中所有编辑框
    private var editList = ArrayList<EditTextOwn>()

    // 所有上传图片或视频
    private var fileList = ArrayList<LocalMedia>()

    // 所有图片或视频的路径，防止重复
    private var fileListContains = ArrayList<String>()

    // 底部选择的所有视图
    private var pictureSelected = PictureSelected()

    // 窗口可见区域高度，用于判断软键盘状态
    private var mWindowHeight = 0

    /**
     * Adapter for the horizontal topic tag row; its click listener is set in onCreate.
     */
    private var tagAdapter: ContentTagAdapter? = null

    /**
     * Length of the tag last inserted through the tag row, so the next tag click replaces exactly
     * that prefix of the first text field instead of appending.
     */
    private var textCount = 0


    /**
     * True until the first addEditext call; that first field becomes editextView and gets the long
     * hint.
     */
    private var isOne = true

    /**
     * Created in onCreate before any button can call permissionsRequest, which dereferences it
     * with !!.
     */
    private var rxPermissions: RxPermissions? = null

    //右下角更多按钮的判断
    private var moreFlag: Boolean = false

    /**
     * Bottom picker shown in the fragme1 container; its selection callback is wired in onCreate.
     */
    val pictureFragment = PictureSelectorFragment(this)

    /**
     * Renders a field's raw text as markdown while the preview toggle is on.
     */
    private var markdownUtil: MarkdownUtil? = null

    /**
     * True while preview mode is on; startUpload then reads the raw text from oldStr of disabled
     * fields, because their visible text is the rendered form.
     */
    private var markdownFlag: Boolean = false


    /**
     * Compares the visible window height with the first height measured; any later difference is
     * taken as a keyboard change and hides the fragme1 picker panel. Example: first pass 2000 px
     * is stored, keyboard opens and the frame is 1200 px, so the panel is hidden. The stored
     * height is never updated, so every layout pass while the keyboard stays open hides it again.
     */
    private val mGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val r = Rect()
        window.getDecorView().getWindowVisibleDisplayFrame(r)
        val height = r.height()
        if (mWindowHeight == 0) {
            // 第一次赋值窗口高度
            mWindowHeight = height
        } else {
            if (mWindowHeight != height) {
                // 2、两次窗口高度不相等，即视为软键盘状态改变
                findViewById<FrameLayout>(R.id.fragme1).visibility = View.GONE
            }
        }
    }


    /**
     * Setup order matters: the layout must be set before findViewById, the first addEditext makes
     * the field that the tag row writes into, and markdownUtil must exist before moreSelect's
     * preview button can use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content_upload)

        // 监听软键盘状态
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(mGlobalLayoutListener)

        // Five preset topic tags offered in the tag row and bottom sheet.
        listString.add("#单位那些事儿#")
        listString.add("#家里那些事儿#")
        listString.add("#身边人#")
        listString.add("#记忆中的一座城#")
        listString.add("#最难忘的一年#")

         rxPermissions = RxPermissions(this)

        // 初始化设置数据
        settingsViewModel.initData()


        markdownUtil = MarkdownUtil(this)

        //初始化输入框
        addEditext()

        //右下角更多按钮的点击事件
        moreSelect()

        //初始化按钮事件
        setBtn()

        // 初始化底部选择的碎片
        repleace(pictureFragment)

        findViewById<RecyclerView>(R.id.tag_recycler).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        tagAdapter = ContentTagAdapter(this)
        findViewById<RecyclerView>(R.id.tag_recycler).adapter = tagAdapter
        tagAdapter?.setListTag(listString)


        // A tag click targets editextView, the first text field. If it has text, the first
        // min(textCount, length) characters are replaced by the new tag. Example: text
        // "#身边人#hello" with textCount 5, clicking "#最难忘的一年#" gives "#最难忘的一年#hello" and textCount
        // becomes 8. If the user edited that prefix, the same count of leading characters is still
        // replaced.
        tagAdapter?.setOnItemClickLinstener {

            var tagStr = it
            var str = editextView?.text
            if (str?.length != 0) {

                // 用新标签替换上一次插入的标签
                str?.replace(0, textCount.coerceAtMost(str.length), tagStr)

                // Reassigns the edited text and moves the cursor to the end.
                editextView?.setText(str)
                editextView?.setSelection(editextView?.text!!.length)
            } else {
                editextView?.setText(tagStr)
                editextView?.setSelection(editextView?.text!!.length)
            }
            textCount = it.length
        }

        // When isChecked is true the item was already in the editor and is taken out; otherwise it
        // is added through adduploadFile.
        pictureFragment.setSelectFragmentListener { data, position, isChecked ->
            Log.d(TAG,"选择图片路径"+data?.path)
            if (isChecked) {
                fileList.remove(data)

                fileListContains.remove(data?.path)

                // Finds the card by its path and removes it from the layout; return@forEach only
                // skips to the next key, it does not stop the loop.
                uploadView.keys.forEach {
                    if (it.equals(data?.path)) {
                        var view = uploadView.get(it)!!
                        findViewById<LinearLayout>(R.id.content_layout).removeView(view)
                        return@forEach
                    }
                }
                uploadView.remove(data.path)

                // Removes the uploadFiles entry whose ImageView maps to this path; the break is
                // needed because continuing to iterate keys after removing from the map would
                // throw ConcurrentModificationException.
                for (view in uploadFiles.keys) {

                    if (view is ImageView && uploadFiles.get(view).toString() == data.path) {
                        var imageview = view as ImageView
                        uploadFiles.remove(imageview)
                        break
                    }
                }
            } else {
                adduploadFile(data)
            }
        }
    }

    /** 在碎片中开始执行事务  */
    private fun repleace(fragment: Fragment) {
        // commit schedules the fragment replacement, so the fragment's views exist only after the
        // transaction runs.
        val fragmentManager = this.getSupportFragmentManager()
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(top.elnera.app.release.R.id.fragme1, fragment)
        fragmentTransaction.commit()
    }
    //---------------------系统方法区---------------------------//


    private fun setBtn() {


        // 点击图片底部弹出器
        findViewById<ImageView>(R.id.picture_btn).setOnClickListener {
            // Toggles the picker panel; when opening it, the keyboard of the focused field is
            // hidden first so the panel and keyboard are not shown together.
            if ( findViewById<FrameLayout>(R.id.fragme1).visibility == View.VISIBLE){
                findViewById<FrameLayout>(R.id.fragme1).visibility = View.GONE

            }else{
              val editext = findEditTextFocus()
                hideKey(editext)
                findViewById<FrameLayout>(R.id.fragme1).visibility = View.VISIBLE

            }

        }

        findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.upload_btn).setOnClickListener {
            startUpload()
        }

        findViewById<ImageView>(R.id.map_btn).setOnClickListener {
            permissionsRequest()
        }


    }

    // 处理图片选择、地图选点及位置设置的返回结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Three results are handled: picker output, MapChooseActivity's place (request 1, result
        // 1), and a return from the location settings screen (request 100).
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            val fileList = PictureSelector.obtainMultipleResult(data)
            adduploadFile(fileList)
        } else if (requestCode == 1 && resultCode == 1) {
            // MapChooseActivity returns the place name plus "x" and "y", stored as latitude and
            // longitude; a missing extra reads as 0.0.
            findViewById<TextView>(R.id.loaction_text).text = data?.getStringExtra("name")
            latitude = data?.getDoubleExtra("x", 0.0)
            longitude = data?.getDoubleExtra("y", 0.0)
        }else if (requestCode == 100) {
            // Any return from location settings re-runs the GPS and permission check, so a user
            // who turned GPS on goes straight to the map.
            permissionsRequest()
        }
    }

    /**
     * 添加一个音频、图片或视频到编辑器
     * @param uri 选择的文件
     * */

    private fun adduploadFile(uri: LocalMedia) {


        // Adds nothing once four items are in fileList; a fifth selection is ignored without a
        // message.
        if (fileList.size < 4) {

            // Audio is told apart only by a path containing "audio" or ".amr"; everything else is
            // treated as an image or video.
            if (uri.path.toString()
                    .contains("audio") || uri.path.toString().contains(".amr")
            ) { // 音频
                //创建一个文件评论
                var view = LayoutInflater.from(this).inflate(R.layout.view_audio_upload_file, null)
                findViewById<LinearLayout>(R.id.content_layout).addView(view)

                //播放音乐
                val imageView = view.findViewById<ImageView>(R.id.load_audio)

                // 动画
                val animator = imageView.background as AnimationDrawable
                // 初始设备为播放
                var audioPlay = true
                // Each tap toggles playback: the first starts the animation and audio, the next
                // stops audio and resets the animation to frame 0.
                imageView.setOnClickListener {
                    if (audioPlay) {
                        animator.start()
                        audioUtil.startPlaying(uri.path.toString())
                        audioPlay = false
                    }
                    else {
                        audioUtil.stopPlaying()
                        animator.selectDrawable(0)
                        animator.stop()
                        audioPlay = true
                    }
                }

                var textView = view.findViewById<TextView>(R.id.id_new_upload_file_text)
                textView.textSize = 20F

                //右上角的删除按钮
                val delete = view.findViewById<ImageButton>(R.id.id_new_upload_file_delete)

                // Deleting removes the card and its uploadFiles entry, then rebinds the picker
                // adapter with the new fileList so its selection marks match.
                delete.setOnClickListener {
                    findViewById<LinearLayout>(R.id.content_layout).removeView(view)
                    uploadFiles.remove(textView)
                    fileList.remove(uri)
                    pictureFragment.getmAdapter().bindSelectData(fileList, uri)
                }

                // Audio is keyed by the card's TextView; the following addEditext then appends a
                // field after it, so uploadFiles order is card, then field.
                uploadFiles.put(textView, uri.path.toUri())

                addEditext()
                fileList.add(uri)
            } else if (!fileListContains.contains(uri.path)) {// 图片或者视频

                //创建一个文件评论
                var view = LayoutInflater.from(this).inflate(R.layout.view_new_upload_picture, null)


                // Recording the path in fileListContains blocks the same image or video from being
                // added twice.
                fileList.add(uri)
                fileListContains.add(uri.path)

                findViewById<LinearLayout>(R.id.content_layout).addView(view)

                val imageView = view.findViewById<ImageView>(R.id.id_new_upload_picture_image_view)

                // frame(1000000) asks Glide for the video frame at 1,000,000 microseconds, one
                // second in; thumbnail(0.1f) shows a tenth-size preview while the full image
                // loads.
                Glide.with(this)
                    .setDefaultRequestOptions(
                        RequestOptions()
                            .frame(1000000)
                            .centerCrop()
                    )
                    .load(uri.path)
                    .thumbnail(0.1f)
                    .into(imageView)


                //右上角的删除按钮
                val delete = view.findViewById<ImageButton>(R.id.id_new_upload_picture_delete)
                // 给删除按钮添加事件

                delete.setOnClickListener {
                    // Deletion clears every structure that holds this item so they stay in step
                    // with the layout.
                    findViewById<LinearLayout>(R.id.content_layout).removeView(view)
                    uploadFiles.remove(imageView)
                    uploadView.remove(uri.path)
                    fileList.remove(uri)
                    fileListContains.remove(uri.path)
                    pictureFragment.getmAdapter().bindSelectData(fileList, uri)
                }

                Log.d("路径uri--->", uri.toString())
                // uploadView lets the picker listener find this card by path when the item is
                // unselected there.
                uploadView.put(uri.path, view)
                uploadFiles.put(imageView, uri.path.toUri())

                //添加一个空格
                addEditext()


            }

        }

    }

    /**
     * 添加多个音频、图片或视频到编辑器
     * @param uris 选择的文件
     * */

    private fun adduploadFile(uris: List<LocalMedia>) {

        // The four-item cap is checked per item. Example: with 2 items present and 5 new images
        // chosen, the first two are added and the other three skipped.
        for (uri in uris) {

            if (fileList.size < 4) {

                if (uri.path.toString().contains("audio") || uri.path.toString().contains(".amr")) { // 音频
                    //创建一个文件评论
                    var view = LayoutInflater.from(this).inflate(R.layout.view_audio_upload_file, null)
                    findViewById<LinearLayout>(R.id.content_layout).addView(view)

                    //播放音乐
                    val imageView = view.findViewById<ImageView>(R.id.load_audio)

                    // 动画
                    val animator = imageView.background as AnimationDrawable
                    // 初始设备为播放
                    var audioPlay = true
                    imageView.setOnClickListener {
                        if (audioPlay) {
                            animator.start()
                            audioUtil.startPlaying(uri.path.toString())
                            audioPlay = false
                        }
                        else {
                            audioUtil.stopPlaying()
                            animator.selectDrawable(0)
                            animator.stop()
                            audioPlay = true
                        }
                    }

                    var textView = view.findViewById<TextView>(R.id.id_new_upload_file_text)
                    textView.textSize = 20F

                    //右上角的删除按钮
                    val delete = view.findViewById<ImageButton>(R.id.id_new_upload_file_delete)

                    delete.setOnClickListener {
                        findViewById<LinearLayout>(R.id.content_layout).removeView(view)
                        uploadFiles.remove(textView)
                        fileList.remove(uri)
                    }

                    // uri.path!! throws if the picker result carries no path.
                    uploadFiles.put(textView, uri.path!!.toUri())

                    addEditext()
                    fileList.add(uri)
                } else if (!fileListContains.contains(uri.path)) {// 图片或者视频

                    //创建一个文件评论
                    var view = LayoutInflater.from(this).inflate(R.layout.view_new_upload_picture, null)
                    // Same duplicate check and bookkeeping as the single-item version.
                    fileList.add(uri)
                    fileListContains.add(uri.path)

                    findViewById<LinearLayout>(R.id.content_layout).addView(view)

                    val imageView = view.findViewById<ImageView>(R.id.id_new_upload_picture_image_view)

                    Glide.with(this)
                        .setDefaultRequestOptions(
                            RequestOptions()
                                .frame(1000000)
                                .centerCrop()
                        )
                        .load(uri.path)
                        .thumbnail(0.1f)
                        .into(imageView)


                    //右上角的删除按钮
                    val delete = view.findViewById<ImageButton>(R.id.id_new_upload_picture_delete)
                    // 给删除按钮添加事件

                    delete.setOnClickListener {
                        findViewById<LinearLayout>(R.id.content_layout).removeView(view)
                        uploadFiles.remove(imageView)
                        fileList.remove(uri)
                        fileListContains.remove(uri.path)
                    }

                    Log.d("路径uri--->", uri.toString())
                    uploadFiles.put(imageView, uri.path!!.toUri())

                    addEditext()


                }

            }
        }
    }

    // 在最后添加一个edititext
    private fun addEditext() {
        //灰色轮廓的输入框
        var editext = EditTextOwn(this)
        // Each field has a transparent background so the column reads as one document.
        editext.textSize = 15F




        editext.requestFocus()
        editext.setBackgroundColor(Color.argb(0, 0, 0, 0))
        editext.isFocusable = true

        editext.isFocusableInTouchMode = true
        editext.requestFocus() // focusable + request focus = cursor focused

        //输入框中的提示文字
        if (isOne) {
            // The first field is kept as editextView, the one tag clicks write into.
            editextView = editext
            editext.hint = "分享是一种思想的深度，可以搭配图片哦！"
            isOne = false
        } else {
            editext.hint = "请输入"
        }


        editext.setOnFocusChangeListener { v, hasFocus ->

        }

        // Every field adds its own observer tied to the activity lifecycle, so later settings
        // changes recolour all fields: mode 1 gives white text, any other mode black.
        settingsViewModel.getLiveData().observe(this, androidx.lifecycle.Observer {
            Log.d(TAG, "【我的】观察者收到-->$it")
            if (it.mode == 1) {
                editext.setTextColor(Color.WHITE)
            } else {
                editext.setTextColor(Color.BLACK)
            }


        })
        // Fields are always appended at the end of content_layout, after whatever card was just
        // added.
        findViewById<LinearLayout>(R.id.content_layout).addView(editext)

        editList.add(editext)
        // A null value marks a text field whose text has not been written to a file yet;
        // startUpload fills it in.
        uploadFiles.put(editext, null)

    }

    // 经纬度
    private var latitude: Double? = null
    /**
     * Both stay null until a place is picked; the coordinate is sent only when both are set.
     */
    private var longitude: Double? = null

    /**
     * 将视图中的内容按顺序上传到服务器
     * */
    private fun startUpload() {

        // Walks uploadFiles in editor order and builds the list of Uris to upload.
        var filePaths = ArrayList<Uri>()
        val iterator = uploadFiles.keys.iterator()

        while (iterator.hasNext()) {

            val view = iterator.next()

            if (view is EditTextOwn) {
                var editext = view as EditTextOwn
                // In preview mode a disabled field shows rendered markdown, so its raw text is
                // taken from oldStr.
                var text = if (markdownFlag && !editext.isEnabled) editext.oldStr else editext.text.toString()

                //空白的TextInputEditext过滤清除
                if (text.equals("")) {
                    uploadFiles.put(view, null)
                    continue
                }
                // saveTxt writes the text to a file, dated now, and returns its path; the file Uri
                // replaces the null value for this field.
                val filePath = uploadViewModel.saveTxt(Date(),text.toString())

                val fileName = Uri.fromFile(File(filePath))
                uploadFiles.put(view, fileName)

            }

            // uploadFiles is a LinkedHashMap, so this list follows editor order. Putting a new
            // value on an existing key keeps its position, so a text field stays where it was
            // after its Uri is filled in. Replacing a value is not a structural change, so the
            // loop keeps iterating; an empty text field keeps its key with a null value.
            filePaths.add(uploadFiles.get(view)!!)
        }

        // Only blank fields and no media leaves filePaths empty, so a toast is shown and no dialog
        // opens.
        if (filePaths.size == 0) {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show()
            return
        }

        // 显示上传进度条
        val customizeDialog = AlertDialog.Builder(this)
        val dialogView =
            LayoutInflater.from(this).inflate(R.layout.upload_progress_bar, null)
        customizeDialog.setView(dialogView)
         prossBar = dialogView.findViewById(R.id.upload_bar) as QMUIProgressBar
        dialog = customizeDialog.show()
        // Outside taps cannot close the dialog; the back key still can, since it stays cancelable.
        dialog?.setCanceledOnTouchOutside(false)

        // Integer percentage. Example: value 3 of maxValue 8 gives 300 / 8 = 37, shown as "37%".
        prossBar?.setQMUIProgressBarTextGenerator { qmuiProgressBar, value, maxValue ->
            val progress = value * 100 / maxValue
            progress.toString() + "%"
        }

        // Node handed to the upload call along with the file list.
        val vertex = StarContext.instance.getNebulaNode()
        // 开始上传
        try {

            // Both coordinates must be set for the coordinate overload to be used.
            if (latitude != null && longitude != null) {
                val coord = CoordinateProto(latitude!!, longitude!!)
                uploadViewModel.uploadFileList(this, vertex, filePaths, coord) {
                    handleUploadResult(it)
                }
            } else
                uploadViewModel.uploadFileList(this, vertex, filePaths) {
                    handleUploadResult(it)
                }

        } catch (e: Exception) {
            // Only exceptions thrown synchronously by uploadFileList land here; results reported
            // later arrive in handleUploadResult.
            e.printStackTrace()
            dialog?.dismiss()
            Toast.makeText(this, "上传内容错误，无法上传", Toast.LENGTH_SHORT).show()

        }
    }

    /**这个方法回调了上传文件的结果*/
    private fun handleUploadResult(resultEntity: UploadResultEntity) {
        // Called per result; a SUCCESS carries how many files are done and how many there are in
        // total.
        if (resultEntity.type == UploadMsg.SUCCESS.type) {
            var hasUploadNum = resultEntity.hasUploadNum
            var uploadSumNum = resultEntity.uploadSumNum
            // The bar's value is derived from the done and total counts by MathUtil.calProgress.
            var progress: Int = MathUtil.calProgress(hasUploadNum.toDouble(), uploadSumNum.toDouble())
            prossBar?.progress = progress

            // When the counts match, every file is done, so the dialog closes and the screen
            // finishes.
            if (hasUploadNum == uploadSumNum) {
                dialog!!.dismiss()
                Toast.makeText(this, "内容上传完成", Toast.LENGTH_SHORT).show()
                this.finish()
            }
        } else {
            // Any non-success type closes the dialog and shows the type in the toast; the screen
            // stays open with its content, so the user can try again.
            dialog!!.dismiss()
            Toast.makeText(this, "上传失败，用户可能不是白名单(${resultEntity.type})", Toast.LENGTH_LONG).show()
        }
    }


    /**
     * 点击列表中的条目
     *
     * @param gravityCenter 是否要让 item 居中显示
     * @param addCancelBtn  是否要添加一个取消按钮
     * @param title         标题
     */
    private fun showSimpleBottomSheetList(
        gravityCenter: Boolean,
        addCancelBtn: Boolean,
        withIcon: Boolean,
        title: CharSequence,
        itemCount: Int,
        allowDragDismiss: Boolean,
        withMark: Boolean
    ) {

        // Items are added in listString order, so a clicked position indexes listString directly.
        var builder: QMUIBottomSheet.BottomListSheetBuilder = QMUIBottomSheet.BottomListSheetBuilder(this)
        builder.setGravityCenter(gravityCenter)
            .setSkinManager(QMUISkinManager.defaultInstance(this))
            .setTitle(title)
            .setAddCancelBtn(addCancelBtn)
            .setAllowDrag(allowDragDismiss)
            .setNeedRightMark(withMark)
            .setOnSheetItemClickListener { dialog, itemView, position, tag ->
                //点键标签的监听另一种方法
                dialog.dismiss()
                val editext = findEditTextFocus()

                // Appends the chosen tag to whichever field has focus; nothing happens if no
                // EditText is focused.
                editext?.setText(editext.text.toString() + listString.get(position))

                editext?.setSelection(editext.length())
            }


        for (i in listString) {
            builder.addItem(i)
        }

        builder.build().show()

    }

    //----------------------笔记样式字体等样式区域-------------------- //

    private fun moreSelect() {
        // Builds the formatting popup once; each button closes it, clears moreFlag and edits the
        // focused field.
        val popupView = LayoutInflater.from(this)
            .inflate(R.layout.upload_more_item, null)

        val blodBtn = popupView.findViewById<LinearLayout>(R.id.blod_btn)
        val italicsBtn = popupView.findViewById<LinearLayout>(R.id.italics_btn)
        val titleBtn = popupView.findViewById<LinearLayout>(R.id.title_btn)
        val arrayBtn = popupView.findViewById<LinearLayout>(R.id.array_btn)
        val lookBtn = popupView.findViewById<LinearLayout>(R.id.look_btn)

        quick = QMUIPopups.popup(
            this,
            QMUIDisplayHelper.dp2px(this, 180),
            QMUIDisplayHelper.dp2px(this, 40)
        )

        blodBtn.setOnClickListener {
            quick?.dismiss()
            moreFlag = false
            var editText = findEditTextFocus()
            if (editText != null) {
                // Example: "ab" becomes "ab****", length 6, and the cursor goes to 4, between the
                // two marker pairs, ready for bold text.
                editText.setText(editText.text.append("****"))
                editText.setSelection(editText.length() - 2)
                showKey(editText)
            }
        }

        italicsBtn.setOnClickListener {
            quick?.dismiss()
            moreFlag = false
            val editText = findEditTextFocus()
            if (editText != null) {
                // Example: "ab" becomes "ab**", and the cursor goes to 3, between the two
                // asterisks.
                editText.setText(editText.text.append("**"))
                editText.setSelection(editText.length() - 1)
                showKey(editText)
            }
        }

        titleBtn.setOnClickListener {
            quick?.dismiss()
            moreFlag = false
            val editText = findEditTextFocus()
            if (editText != null) {
                // Heading and list markers are prefixes, so the cursor goes to the end after them.
                editText.setText(editText.text.append("# "))
                editText.setSelection(editText.length())
                showKey(editText)
            }

        }

        arrayBtn.setOnClickListener {
            quick?.dismiss()
            moreFlag = false
            val editext = findEditTextFocus()
            if (editext != null) {
                editext.setText(editext.text.append("* "))
                editext.setSelection(editext.length())
                showKey(editext)
            }
        }

        // Toggles preview for every field in editList. Turning on saves each field's raw text in
        // oldStr, renders it and disables the field; turning off restores oldStr only in disabled
        // fields and re-enables them.
        lookBtn.setOnClickListener {
            moreFlag = false
            quick?.dismiss()


            if (!markdownFlag) {
                // 显示
                for (i in editList) {
                    i.oldStr = i.text.toString()
                    markdownUtil?.markdownText(i, i.oldStr)
                    i.setSelection(i.length())
                    i.isEnabled = false
                    markdownFlag = true

                }

            } else {
                // 不显示
                for (i in editList) {
                    if (!i.isEnabled) i.setText(i.oldStr)
                    i.setSelection(i.length())
                    markdownFlag = false
                    i.isEnabled = true
                    i.isFocusable = true
                    i.isFocusableInTouchMode = true
                    // Each field requests focus in turn, so the last field in editList ends up
                    // focused.
                    i.requestFocus()

                }

            }
        }
        quick?.shadow(true)?.skinManager(QMUISkinManager.defaultInstance(this))?.edgeProtection(QMUIDisplayHelper.dp2px(this, 20))?.view(popupView)

        // When the keyboard hides while the popup is open, the popup is closed too.
        KeyboardChangeListener(this).setKeyBoardListener { isShow, keyboardHeight ->
            if (!isShow && moreFlag) {
                quick?.dismiss()
            }
        }

        // Resets the flag for every dismissal, including taps outside the popup, so the next
        // more_btn tap opens it again.
        quick?.onDismiss {
            moreFlag = false
        }

        // more_btn toggles the popup using moreFlag.
        findViewById<ImageView>(R.id.more_btn).setOnClickListener {
            if (!moreFlag) {
                quick?.show(it)
                moreFlag = true
            } else {
                quick?.dismiss()
                moreFlag = false
            }
        }
    }


    // 获取当前焦点的EditTextt
    private fun findEditTextFocus(): EditText? {

        // Returns the focused view only when it is an EditText; callers treat null as "no target"
        // and do nothing.
        var focus = this@ContentUploadActivity.window.decorView.findFocus()

        if (focus is EditText)
            return focus
        else
            return null
    }

    //显示软键盘
    private fun showKey(editext: EditText?) {
        // Shows the keyboard only when it is not already visible.
        if (!KeyboardUtils.isSoftInputVisible(this) && editext != null)

            KeyboardUtils.showSoftInput(editext)

    }

    //隐藏软键盘
    private fun hideKey(editext: EditText?) {
        // Null-safe so callers can pass the result of findEditTextFocus directly.
        if (editext!= null)
            KeyboardUtils.hideSoftInput(editext)

    }

    /**
     * Closes the popup and progress dialog with the activity and stops any audio still playing.
     */
    override fun onDestroy() {
        super.onDestroy()
        quick?.dismiss()
        dialog?.dismiss()
        audioUtil.stopPlaying()
    }

    /**
     * GPS must be on before permissions are requested; if it is off, the location settings screen
     * is opened with request 100, whose return re-runs this check.
     */
    private fun permissionsRequest() {
        //下面这段与权限无关，判断是否打开了gps
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val ok = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
        // RxPermissions emits a single true only when both location permissions are granted.
        if (ok){

        //开启定位
        rxPermissions!!.request(
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION

        )
            .subscribe { granted ->
                if (granted) {
                    // Request code 1 is the one onActivityResult reads the picked place from.
                    val intent = Intent(this, MapChooseActivity::class.java)
                    // 第二个参数判断返回的参数
                    startActivityForResult(intent, 1)
                } else { //未获取权限

                    // Label of the button that just closes the dialog.
                    var actionbutton = "暂不设置"

                    //经过申请仍然拒绝，提示用户开启权限，并且提示无法发送定位
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle("提醒")
                        .setMessage("尊敬的用户：您可以在设置-权限管理中开启相关权限，获取更多服务")
                        .setPositiveButton("去设置"
                        ) { di, i ->
                            //启动系统设置
                            val intent = Intent()
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            // Below SDK 9 the details screen is opened by class name; from 9 on,
                            // the application details settings action with a package Uri is used.
                            if (Build.VERSION.SDK_INT >= 9) {
                                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                intent.data = Uri.fromParts("package", getPackageName(), null)
                            } else if (Build.VERSION.SDK_INT <= 8) {
                                intent.action = Intent.ACTION_VIEW
                                intent.setClassName(
                                    "com.android.settings",
                                    "com.android.settings.InstalledAppDetails"
                                )
                                intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName())
                            }
                            startActivity(intent)

                        }
                        .setNegativeButton(actionbutton){ i: DialogInterface, _i: Int ->
                        }
                    builder.show()
                }
            }
    }else{
        android.app.AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info)
            .setTitle("获取位置失败")
            .setMessage("未开启位置信息，是否前往开启")
            .setNegativeButton("取消") { dialog, which ->
                Toast.makeText(this, "未开启位置信息", Toast.LENGTH_SHORT).show()
            }
            .setPositiveButton("确定") { dialog, which ->
                val locationIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                // Request code 100 brings control back to onActivityResult, which re-runs
                // permissionsRequest.
                startActivityForResult(locationIntent, 100)
                dialog.dismiss()
            }
            .show()

    }
}

}
