/*
 * Shows a paging "star" view of content items, bouncing balls for friends, and a bottom-sheet
 * picker for choosing a node. onCreateView inflates the layout first, then registers LiveData
 * observers that rebuild these views. Content is shown in windows of up to nine items: startCount
 * and endCount pick the slice, and each emission moves them forward. When the login changes, the
 * content and the window reset before a refresh. The node list is cached in nebulaList, which the
 * picker reads both to build its rows and to map a tapped row back to a node.
 */
package top.elnera.app.ui.view.planet

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.ScreenUtils
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

import de.hdodenhof.circleimageview.CircleImageView

import top.elnera.app.R
import top.elnera.app.ui.view.BaseFragment
import top.elnera.app.ui.view.content.detail2.ContentDetailActivity
import top.elnera.app.ui.view.content.detail2.HomePageActivity
import top.elnera.app.ui.viewmodel.ContentViewModel
import top.elnera.app.ui.viewmodel.FriendListViewModel
import top.elnera.app.ui.viewmodel.NebulaViewModel
import top.elnera.app.widget.floatview.StarGroupView
import top.elnera.app.widget.friendball.Ball
import top.elnera.app.widget.friendball.BallsCollisionView
import top.elnera.consumerstar.config.StarContext
import top.elnera.core.data.Node
import top.elnera.core.enums.ContentTypeEnum
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto
import top.elnera.core.rpc.proto.protoentity.StarNodeProto
import top.elnera.core.util.FileBlockUtil

class PlanetFragment : BaseFragment() {
    private lateinit var rootView: View
    val TAG = PlanetFragment::class.simpleName
    //ViewModel
    private val contentViewModel: ContentViewModel by lazy { ViewModelProviders.of(requireActivity()).get(ContentViewModel::class.java) }
    private val nebulaViewModel: NebulaViewModel by lazy { ViewModelProviders.of(requireActivity()).get(NebulaViewModel::class.java) }
    private val friendViewModel: FriendListViewModel by lazy { ViewModelProviders.of(requireActivity()).get(FriendListViewModel::class.java) }
    //在线好友
    private var ballList = arrayListOf<Ball>()
    //FileBlockKey
    private var oldList = arrayListOf<FileBlockKeyProto>()
    /**
     * Inclusive indexes of the content slice rendered on the next emission, nine items wide (0..8)
     * by default.
     */
    private var startCount = 0
    private var endCount = 8
    //Nebula
    private var nebulaList = arrayListOf<StarNodeProto>()
    //根据比例计算布局长宽
    var w = (ScreenUtils.getAppScreenWidth()*0.27).toInt()
    var x = (ScreenUtils.getAppScreenWidth()*0.27*0.75).toInt()

    /**
     * The layout must be inflated first because every init method below looks up views through
     * rootView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_planet, container, false)
        ContentInit()
        friendFloat()
        nebulaChange()
        return rootView
    }

    private fun ContentInit() {
        contentViewModel.liveData.observe(viewLifecycleOwner, { fileBlockKeyList ->
            fileBlockKeyList?:return@observe
            // Clamps the slice to the list end. E.g. with 20 items: start 0 shows 0..8, then
            // 9..17, then 18 (19-18=1 < 9) clamps end to 19. An empty list gives end -1, so the
            // range is empty.
            if (fileBlockKeyList.size - 1 - startCount < 9){
                endCount = fileBlockKeyList.size - 1
            }
            // Clears the previous window so that only the current slice is shown.
            rootView.findViewById<StarGroupView>(R.id.star).removeAllViews()

            for (i in (startCount..endCount)){
                val fileBlockKeyProto = fileBlockKeyList[i]
                val contentType = FileBlockUtil.getContentType(fileBlockKeyProto)
                // Only TEXT items get a view here, so AUDIO items add nothing to the star view;
                // every other type falls to the thumbnail branch.
                if (contentType == ContentTypeEnum.TEXT.contentType || contentType == ContentTypeEnum.AUDIO.contentType) {
                    if (contentType == ContentTypeEnum.TEXT.contentType){
                        val linearCenterLayout = LinearLayout(requireContext())
                        val paramsCenter = RelativeLayout.LayoutParams(w,w)
                        linearCenterLayout.layoutParams = paramsCenter
                        linearCenterLayout.gravity = Gravity.CENTER
                        //文本
                        val textViewCenter = TextView(requireContext())
                        val paramsX = RelativeLayout.LayoutParams(x,x)
                        textViewCenter.layoutParams = paramsX
                        textViewCenter.gravity = Gravity.CENTER
                        textViewCenter.text = fileBlockKeyProto.fileName
                        linearCenterLayout.addView(textViewCenter)
                        linearCenterLayout.setBackgroundResource(R.drawable.ic_textview_shape)
                        linearCenterLayout.setOnClickListener {
                            ContentDetailActivity.start(requireContext(), fileBlockKeyProto)
                        }
                        rootView.findViewById<StarGroupView>(R.id.star).addView(linearCenterLayout)
                    }
                }
                //图片
                else {
                    //网络圆形图像
                    val circleImageView = CircleImageView(requireContext())
                    val params = RelativeLayout.LayoutParams(w,w)
                    circleImageView.layoutParams = params
                    rootView.findViewById<StarGroupView>(R.id.star).addView(circleImageView)
                    // The image view is attached first and then handed to the view model, which
                    // fills in the thumbnail.
                    contentViewModel.starContentThumbnail(fileBlockKeyProto, circleImageView)
                    circleImageView.setOnClickListener {
                        ContentDetailActivity.start(requireContext(), fileBlockKeyProto)
                    }
                }
            }
            //旧的集合
            oldList = fileBlockKeyList as ArrayList<FileBlockKeyProto>
            // Advances only when the slice did not reach the list end. For 20 items, after 9..17
            // it becomes 18..26, which the next emission clamps. Once the end is reached, later
            // emissions redraw the same last slice.
            if (endCount != fileBlockKeyList.size-1){
                //下一次展示的集合
                startCount = endCount+1
                endCount = startCount+8
            }
        })

        //节点切换观察
        nebulaViewModel.loginChanged.observe(viewLifecycleOwner, { loginChanged ->
            Log.d(TAG, "nebula观察到切换节点-->$loginChanged")
            if (loginChanged) {
                // setValue delivers synchronously to the active observer above: the empty list
                // sets endCount to -1 and clears the star view. The counters are then reset to
                // 0..8 so the refreshed data starts from the first window.
                contentViewModel.liveData.value = arrayListOf()
                startCount = 0
                endCount = 8
                contentViewModel.refreshData()
            }
        })

        rootView.findViewById<LinearLayout>(R.id.refresh_btn).setOnClickListener {
            // Any resulting emission of liveData is rendered as the next window, according to the
            // counters.
            contentViewModel.findMore()
        }
    }

    /**
     * 好友小球UI并且设置触摸响应
     */
    private fun friendFloat() {
            friendViewModel.onlineLiveData.observe(viewLifecycleOwner) { list ->
                Log.d(TAG, "-observe-在线用户数量-->" + list.size)
                var count = 0
                for (item in list) {
                    count++
                    val ball = Ball(item)
                    // Duplicates are filtered through Ball equality; in this fragment balls are
                    // only ever added, so the list accumulates across emissions.
                    if (!ballList.contains(ball)) {
                        ballList.add(ball)
                        rootView.findViewById<BallsCollisionView>(R.id.ballView).setOnBallClickListener { ball1 ->
                            HomePageActivity.startWithParam(requireContext(), ball1.friendEntity)
                        }
                    }
                }

                // The whole accumulated list is passed after setFirstLoad, not just the balls
                // added this time.
                if (ballList.size > 0) {
                    rootView.findViewById<BallsCollisionView>(R.id.ballView).setFirstLoad()
                    rootView.findViewById<BallsCollisionView>(R.id.ballView).setList(ballList)
                }
            }
            friendViewModel.offlineLiveData.observe(viewLifecycleOwner) { list ->
                if (ballList.size > 0) {
                    Log.d(TAG, "-observe-不显示离线用户数量-->" + list.size)
                    return@observe
                }
                Log.d(TAG, "-observe-显示离线用户数量-->" + list.size)
                var count = 0
                for (item in list) {
                    count++
                    val ball = Ball(item)
                    if (!ballList.contains(ball)) {
                        ballList.add(ball)
                        rootView.findViewById<BallsCollisionView>(R.id.ballView).setOnBallClickListener { ball1 ->
                            HomePageActivity.startWithParam(requireContext(), ball1.friendEntity)
                        }
                    }
                }

                if (ballList.size > 0) {
                    rootView.findViewById<BallsCollisionView>(R.id.ballView).setFirstLoad()
                    rootView.findViewById<BallsCollisionView>(R.id.ballView).setList(ballList)
                }
            }
    }

    /**
     * 监听所有可供链接的节点
     */
    private fun nebulaChange() {
        // Caches the latest node list so the picker button always reads the current data.
        nebulaViewModel.liveData.observe(viewLifecycleOwner,{ list ->
            nebulaList = list as ArrayList<StarNodeProto>
            })
        nebulaViewModel.loadLiveData()
        rootView.findViewById<LinearLayout>(R.id.nebula_btn).setOnClickListener{
            // The title string asks the user to choose a node.
            showSimpleBottomSheetList(true, true, false, "请选择节点", nebulaList.size, true, true)
        }
    }

    /**
     * 选择框
     */
    private fun showSimpleBottomSheetList(gravityCenter: Boolean, addCancelBtn: Boolean, withIcon: Boolean, title: CharSequence, itemCount: Int, allowDragDismiss: Boolean, withMark: Boolean) {
        // Rows are added in nebulaList order, so a row position is also an index into nebulaList.
        // If the list changes while the sheet is open, the tapped position may no longer match the
        // row.
        val builder = QMUIBottomSheet.BottomListSheetBuilder(context)
        builder.setGravityCenter(gravityCenter)
            .setSkinManager(QMUISkinManager.defaultInstance(context))
            .setTitle(title)
            .setAddCancelBtn(addCancelBtn)
            .setAllowDrag(allowDragDismiss)
            .setNeedRightMark(withMark)
            .setOnSheetItemClickListener { dialog, itemView, position, tag ->
            val node = nebulaList[position].node
            // Switches to the tapped node, marks it checked, closes the sheet, then scrolls the
            // star view with velocity -80.
            nebulaViewModel.changeNebula(node.hexId)
            builder.setCheckedIndex(position)
            dialog.dismiss()

            rootView.findViewById<StarGroupView>(R.id.star)
                .NebulaScrollByVelocity(-80f)
        }

        var i = 0
        // Each row shows the node name plus a short id, and the row whose hexId equals the current
        // node in StarContext is pre-checked.
        for (nebulaProto in nebulaList) {
            builder.addItem(nebulaProto.name+" "+ node2Str(nebulaProto.node))
            if (nebulaProto.node.hexId == StarContext.instance.getNebulaNode()?.hexId) {
                builder.setCheckedIndex(i)
            }
            i++
        }
        builder.build().show()
    }

    /**
     * node简要信息
     */
    private fun node2Str(node: Node): String {
        // Formats the node as "[" + hexIdShort + "...]".
        val sbf = StringBuffer()
        sbf.append("[").append(node.hexIdShort).append("...").append("]")
        return sbf.toString()
    }
}
