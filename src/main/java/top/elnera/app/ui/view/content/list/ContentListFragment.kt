/*
 * Shows a pull-to-refresh list of FileBlockKeyProto items fed by a ContentViewModel shared at
 * activity scope, with a search entry and a QR scan entry. Building the view wires up the list,
 * then initWidget subscribes to the view model's liveData, triggers the first refresh and installs
 * the refresh and load-more listeners, so every list change arrives through that one observer. The
 * listeners and the observer share loadingFlag: a listener sets it before asking the view model
 * for data, and the observer clears it when a list comes back. Scanning checks camera permission,
 * opens CaptureActivity, resolves a scanned content key through FindContentsService and opens the
 * result in ContentDetailActivity.
 */
package top.elnera.app.ui.view.content.list

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.api.RefreshLayout

import org.spongycastle.util.encoders.Hex

import top.elnera.app.R
import top.elnera.app.ui.view.BaseFragment
import top.elnera.app.ui.view.content.ContentListRecyclerViewAdapter
import top.elnera.app.ui.view.content.SearchContentActivity
import top.elnera.app.ui.view.content.detail2.ContentDetailActivity
import top.elnera.app.ui.viewmodel.ContentViewModel
import top.elnera.app.util.zxing.activity.CaptureActivity
import top.elnera.consumerstar.service.find.impl.FindContentsService
import top.elnera.core.rpc.message.Response
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto

/**
 * Bundle keys read in onCreate and written by newInstance, so both sides must use these same
 * constants.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [BaseFragment] subclass.
 * Use the [ContentListFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ContentListFragment : BaseFragment() {
    private var param1: String? = null
    private var param2: String? = null
    private val TAG = ContentListFragment::class.java.simpleName
    private lateinit var rootView: View
    private var adapter: ContentListRecyclerViewAdapter? = null
    private var noDataView: TextView? = null
    private var mRvList: RecyclerView? = null
    private var refreshLayout: RefreshLayout? = null
    private var contentViewModel: ContentViewModel? = null
    /**
     * True while a refresh or load-more request is outstanding; a pull made while it is set sends
     * no new request.
     */
    private var loadingFlag: Boolean = false
    private var searchFlag = false

    /**
     * Request code for the scan activity; onActivityResult handles only this code, while the
     * permission request uses 1 and the search screen 1001.
     */
    private val REQUEST_CODE = 23

    private val findContentsService = FindContentsService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoping the provider to the host activity means every fragment of that activity gets the
        // same ContentViewModel instance and therefore the same liveData.
        val viewModelProvider = activity?.let { ViewModelProvider(it) }
        contentViewModel = viewModelProvider?.get(ContentViewModel::class.java)
        Log.d(TAG, contentViewModel.toString())

        rootView = inflater.inflate(R.layout.fragment_recyclerview, container, false)

        // The adapter starts with an empty list; items reach it only through notifyDiff in the
        // liveData observer.
        adapter = activity?.let { ContentListAdapter(it, ArrayList<FileBlockKeyProto>()) }
        noDataView = rootView.findViewById(top.elnera.app.release.R.id.text_view)
        refreshLayout = rootView.findViewById<View>(top.elnera.app.release.R.id.id_swipe_refresh_content) as RefreshLayout?

        mRvList = rootView.findViewById(top.elnera.app.release.R.id.id_recycler_view_content) as RecyclerView
        mRvList!!.layoutManager = LinearLayoutManager(activity)

        mRvList!!.adapter = adapter
        // Replaces the layout manager assigned just above with a vertical, non-reversed
        // LinearLayoutManager.
        setRecyclerViewProperties()
        // Runs after mRvList, adapter, noDataView and refreshLayout are assigned, because the
        // observer and listeners it installs dereference them with !!.
        initWidget()

        val searchView: View = rootView.findViewById(R.id.searchView)
        searchView.setOnClickListener {
            // 跳转到内容检索界面
            Log.d(TAG, "搜索框-->点击事件触发")
            val intentSearch = Intent(activity, SearchContentActivity::class.java)
            startActivityForResult(intentSearch, 1001)
        }

        val sweepImage: ImageView = rootView.findViewById(R.id.sweep_image) as ImageView
        sweepImage.setOnClickListener {
            // 跳转到扫码界面，没有相机权限时先请求
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // The answer comes back in onRequestPermissionsResult under request code 1, which
                // starts the scan only if the first grant result is PERMISSION_GRANTED.
                this.requestPermissions( // 请求授权
                    arrayOf(Manifest.permission.CAMERA),  // 请求的权限
                    1
                )
            } else {
                goScan()
            }
        }

        autoPadding(rootView)

        return rootView
    }

    /**
     * 进入扫码界面
     */
    private fun goScan() {
        val openCameraIntent = Intent(
            activity,
            CaptureActivity::class.java
        )
        startActivityForResult(openCameraIntent, REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        when (requestCode) {
            1 -> {
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, is treated like a denial, so the toast is shown instead of
                // scanning.
                if (grantResults.size <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(
                        context,
                        "请开启相机权限已正常扫码！",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    goScan()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE) {
            // A null intent or a missing "data_back" extra leaves backData null, and the method
            // then does nothing.
            val backData = data?.getStringExtra("data_back")
            Log.d(TAG, "扫码结果-->$backData")
            if (backData != null) {
                // The length check keeps both substrings in range: for a 30-character string,
                // substring(23, 26) takes indices 23 to 25 and substring(27) takes the last three
                // characters, skipping index 26.
                if (!backData.equals("无法识别") && backData.length >= 27) {
                    Log.d(TAG, "扫码结果-->$backData")
                    val qrType = backData.substring(23, 26) // 内容-con
                    Log.d(TAG, "扫码类型-->$qrType")
                    val keyStr = backData.substring(27) // 扫码解析结果-key
                    Log.d(TAG, "扫码内容key-->$keyStr")

                    // Any other three-letter type passes the checks above but leads to no action.
                    if (qrType == "con") { // 内容
                        // A key string that is not valid hex makes Hex.decode throw; the toast is
                        // shown and the method returns before any lookup.
                        val key = try {
                            Hex.decode(keyStr)
                        } catch (e: Exception) {
                            Toast.makeText(context, "无法识别", Toast.LENGTH_SHORT).show()
                            return
                        }
                        // The callback receives the lookup response, casts its data to
                        // FileBlockKeyProto and passes it to the detail screen.
                        findContentsService.findContentByKey(
                            key
                        ) { contentRes: Response<FileBlockKeyProto> ->
                            val fileBlockKeyProto = contentRes.data as FileBlockKeyProto
                            ContentDetailActivity.start(context, fileBlockKeyProto)
                        }
                    }
                } else {
                    Toast.makeText(context, "无法识别", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun setRecyclerViewProperties() {
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // 也可以通过xml的 android:reverseLayout="true"
        linearLayoutManager.reverseLayout = false // 列表是否翻转
        mRvList!!.layoutManager = linearLayoutManager
    }

    /**
     * Registers the observer before calling refreshData, so the list produced by that first
     * refresh is delivered to it.
     */
    fun initWidget() {
        contentViewModel!!.liveData.observe(viewLifecycleOwner) { pictureList: List<FileBlockKeyProto>? ->
            // loadingFlag is cleared here whenever a list arrives, and it gates both refresh and
            // load-more.
            loadingFlag = false
            // A null or empty list shows the no-data text and leaves the adapter's current items
            // unchanged.
            if (pictureList != null && pictureList.size > 0) {
                noDataView!!.visibility = View.GONE
                Log.d(TAG, "picture-内容观察者收到-->" + pictureList.size)
                if (searchFlag && pictureList.size == 0) {
                    Toast.makeText(context, "没有查询到内容", Toast.LENGTH_SHORT)
                        .show()
                }

                adapter!!.notifyDiff(pictureList) // 更新列表数据
                // Only when the view model's optionName is "refresh" does the list jump back to
                // the top; any other value keeps the current scroll position.
                if ("refresh" == contentViewModel!!.optionName) { // 滑到顶部
                    mRvList!!.scrollToPosition(0)
                }
            } else {
                noDataView!!.visibility = View.VISIBLE
            }
        }
        contentViewModel!!.refreshData() // 刷新数据
        setRefreshListener()
    }

    private fun setRefreshListener() {
        refreshLayout!!.setOnRefreshListener {
            if (!loadingFlag) {
                loadingFlag = true
                contentViewModel!!.refreshData()
            }
            // The refresh indicator is closed right after the request is issued, not when the data
            // arrives, and also when the pull was ignored because a request was pending.
            it.finishRefresh(true)
        }

        refreshLayout!!.setOnLoadMoreListener {
            if (!loadingFlag) {
                loadingFlag = true
                // findMore is called only when no refresh or load-more is pending; otherwise the
                // pull just closes the footer.
                contentViewModel!!.findMore()
            }
            it.finishLoadMore(true)
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ContentListFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ContentListFragment().apply {
                // Storing the values in the arguments Bundle lets onCreate read param1 and param2
                // again when the system recreates the fragment.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
