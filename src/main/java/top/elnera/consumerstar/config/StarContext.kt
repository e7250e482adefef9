/*
 * Holds app-wide state in a single lazily created instance: the application context, the nebula
 * node, this device's own node, the nebula list, and the theme mode. It also keeps static storage
 * paths and a shared executor. setContext fills the path fields, which stay null until it has run,
 * so it must be called before any of them are read. getConfigNebulaList parses
 * BuildConfig.NEBULA_LIST into Node objects. changeMode records the mode and switches the
 * AppCompat night setting.
 */
package top.elnera.consumerstar.config

import android.content.Context
import android.content.res.Configuration
import android.os.Environment
import android.util.Log

import androidx.appcompat.app.AppCompatDelegate

import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.spongycastle.util.encoders.Hex

import top.elnera.blockchain.BuildConfig
import top.elnera.core.data.Node
import top.elnera.core.rpc.proto.protoentity.StarNodeProto
import top.elnera.swarm.config.SwarmConstants

/**
 * The constructor is private, so the companion's instance property is the only way to get an
 * object.
 */
class StarContext private constructor() {

    private var applicationContext: Context? = null
    private var nebulaNode: Node? = null
    private var myNode: Node? = null
    private var nebulaList: List<StarNodeProto>? = null
    /**
     * changeMode treats 0 as light and 1 as dark; any other value is stored but leaves the theme
     * unchanged.
     */
    private var mode = 0

    companion object {
        private val TAG = StarContext::class.java.simpleName

        //最大缩略图大小, 64K
        @JvmField
        val THUMBNAIL_SIZE_LIMIT = 64L * 1024

        /**
         * Backing field for instance: it is created on the first read and returned on every later
         * read.
         */
        private var starContext: StarContext? = null

        @JvmField
        var DOWNLOAD_ROOT_PATH: String? = null

        @JvmField
        var UPLOAD_ROOT_PATH: String? = null

        @JvmField
        var LOG_FILE_PATH: String? = null

        @JvmField
        var YUNDUO_DOWNLOAD_PATH: String? = null

        /**
         * A cached pool starts threads on demand and reuses idle ones, so the number of threads is
         * not bounded by threadPoolNum.
         */
        @JvmField
        val dbThreadPool: ExecutorService = Executors.newCachedThreadPool()

        //单例模式
        @JvmStatic
        val instance: StarContext
            get() = if (starContext != null) {
                starContext as StarContext
            } else StarContext().also { starContext = it }


        @JvmStatic
        fun main(args: Array<String>) {
            val starContext = instance
            println(starContext.getConfigNebulaList())
            println(starContext.threadPoolNum)
        }
    }

    /**
     * Every path is built from the app-specific external Downloads directory; for example, if that
     * directory is /d, then LOG_FILE_PATH becomes /d/logs.
     */
    fun setContext(context: Context) {
        this.applicationContext = context
        //设置私有目录
        val sdPath: String = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            .toString()
        //私有下载路径
        DOWNLOAD_ROOT_PATH = sdPath + SwarmConstants.DOWNLOAD_PATH
        //私有上传路径
        UPLOAD_ROOT_PATH = sdPath + SwarmConstants.UPLOAD_PATH
        //日志文件路径
        LOG_FILE_PATH = "$sdPath/logs"
        //设置公有目录
        YUNDUO_DOWNLOAD_PATH = Environment.getExternalStorageDirectory().path + "/Yunduo2018/Download"
        Log.i(TAG, "私有根目录-->$sdPath")
        Log.i(TAG, "私有下载根目录-->$DOWNLOAD_ROOT_PATH")
        Log.i(TAG, "私有上传根目录-->$UPLOAD_ROOT_PATH")
        Log.i(TAG, "私有日志根目录-->$LOG_FILE_PATH")
        Log.i(TAG, "共有下载根目录-->$YUNDUO_DOWNLOAD_PATH")
    }

    fun getContext(): Context? {
        return applicationContext
    }

    fun getNebulaNode(): Node?  = nebulaNode

    fun setNebulaNode(value: Node?) {
        nebulaNode = value
    }

    fun getNebulaList(): List<StarNodeProto>? = nebulaList


    fun setNebulaList(value: List<StarNodeProto>?) {
        nebulaList = value
    }

    fun getMyNode(): Node? = myNode


    fun setMyNode(value: Node?) {
        myNode = value
    }

    fun getConfigNebulaList(): List<Node>? {
        //读取配置文件的星云列表
        val nodeStringList: List<String> = nebulaStrList
        // An empty configuration returns null rather than an empty list, so callers must check for
        // null.
        if (nodeStringList == null || nodeStringList.size == 0) {
            return null
        }
        val nodeList: MutableList<Node> = ArrayList()
        for (string in nodeStringList) {
            val strs = string.split(":").toTypedArray()
            val ip = strs[0]
            val port = strs[1].toInt()
            val nodeId: ByteArray = Hex.decode(strs[2])
            val node = Node(nodeId, ip, port)
            nodeList.add(node)
        }
        return nodeList
    }

    /**
     * Stores the mode on the singleton and then sets the app-wide default night mode through
     * AppCompatDelegate.
     */
    fun changeMode(mode: Int) {
        val starContext: StarContext = instance
        starContext.setMode(mode)
        if (mode == 0) {
            Log.d(TAG, "浅色模式-->开启")
            AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_NO)
        } else if (mode == 1) {
            Log.d(TAG, "深色模式-->开启")
            AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_YES
            )
        }
    }

    /**
     * Reads only the night bits of the current uiMode; an undefined night state counts as not
     * night. A null context throws, because of the !! operator.
     */
    fun isNightMode(context: Context?): Boolean {
        val resources = context!!.resources
        val configuration = resources.configuration
        when (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> return true
            Configuration.UI_MODE_NIGHT_NO -> return false
        }
        return false
    }

    /**
     * Copies BuildConfig.NEBULA_LIST into a new list on every read, so callers never get the build
     * constant itself.
     */
    private val nebulaStrList: List<String>
        get() {
            //读取配置文件的星云列表
            val nebulaArray = BuildConfig.NEBULA_LIST
            val nebulaList: MutableList<String> = ArrayList()
            for (nebulaConfig in nebulaArray) {
                nebulaList.add(nebulaConfig)
            }
            return nebulaList
        }

    val threadPoolNum: Int
        get() = 2

    fun getMode(): Int {
        return mode
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

}
