/*
 * Gathers app-wide constants: tip kinds, request and result codes, string keys for passing data,
 * MIME filters, paging defaults, and two mutable screen size fields.
 */
package top.elnera.app.global

object Constants {

    enum class TipType {
        SUCCESS,
        ERROR,
        WARNING,
        WTF
    }

    const val NOTIFICATION_ID = 2021//通知ID

    /**
     * The four request codes run 0 to 3, so they do not collide with the 1001/1002 or 2001/2002
     * pairs below.
     */
    const val ALL_REQUEST_CODE = 0
    const val IMAGE_REQUEST_CODE = 1
    const val AUDIO_REQUEST_CODE = 2
    const val VIDEO_REQUEST_CODE = 3
    const val VIDEO_URL_KEY = "videoUrlKey"//视频Url key
    const val CONTENT_FRAGMENT_REQUEST_CODE = 1001
    const val CONTENT_FRAGMENT_RESULT_CODE = 1002

    const val CONTENT_BLOCK_KEY_PROTO_KEY = "contentBlockKeyProto"//内容Block Key Protobuf Key
    const val FILE_BLOCK_KEY_HEX_STRING = "fileBlockKeyHex"//文件Block KeyHexString Key

    const val DOWNLOAD_TASK_LIST_KEY = "downloadTaskList" //下载任务列表KEY
    const val DOWNLOAD_PROGRESS_KEY = "downloadProgressKey" //下载进度上报KEY
    const val DOWNLOAD_TASK_ACTION_KEY = "downloadTaskAction"//下载任务通知KEY

    const val SEARCH_CONTENT_KEY = "searchContentKey" //搜索内容KEY

    @JvmField var windowWidth: Int = 0
    @JvmField var windowHeight: Int = 0

    const val VIDEO_SCALE = "16:9"

    const val DOWNLOAD_FILE_PATH = "download_file_path"

    object PageSize {
        const val DEFAULT_PAGE = 1
        const val DEFAULT_PAGE_SIZE = 20
    }


    const val IMAGE_TYPE = "image/*"//图片类型
    const val AUDIO_TYPE = "audio/*"//音频类型
    const val VIDEO_TYPE = "video/*"//视频类型
    const val ALL_TYPE = "*/*"//全部类型


    //把内容转换成全屏
    const val CONVERT_FULL_SCREEN_REQUEST_CODE = 2001
    const val CONVERT_FULL_SCREEN_SEEK = "fullScreenTime"
    const val CONVERT_CONTENT_RESULT_CODE = 2002
    const val CONVERT_CONTENT_SCREEN_SEEK = "contentTime"
    const val CONVERT_CONTENT_SCREEN_PATH = "videoPath"//视频地址
}
