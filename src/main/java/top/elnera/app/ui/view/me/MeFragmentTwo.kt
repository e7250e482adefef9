/*
 * Builds a profile screen: it inflates the layout, links a two-tab segment to a ViewPager, and
 * places the menu icon below the status bar. It then observes account, display-mode and clause
 * LiveData and wires click handlers that open other screens or change settings. onCreateView
 * assigns rootView, and every later step reads it, so setTab, setClick, getPhoto and findCountList
 * only work after that. Transfer counts and account data are reloaded on each onStart, and the
 * avatar is reloaded on each onResume.
 */
package top.elnera.app.ui.view.me

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import de.hdodenhof.circleimageview.CircleImageView

import top.elnera.app.R
import top.elnera.app.ext.startWithAnim
import top.elnera.app.ui.view.BaseFragment
import top.elnera.app.ui.view.ClauseDetailActivity
import top.elnera.app.ui.view.LoginActivity
import top.elnera.app.ui.view.check.CheckMainActivity
import top.elnera.app.ui.view.manager.ManagerActivity
import top.elnera.app.ui.view.navigation.NavigationActivity
import top.elnera.app.ui.viewmodel.AboutViewModel
import top.elnera.app.ui.viewmodel.ContentControlViewModel
import top.elnera.app.ui.viewmodel.MeViewModel
import top.elnera.app.ui.viewmodel.SettingsViewModel
import top.elnera.app.util.CenterDialog
import top.elnera.app.util.PhotoUtil
import top.elnera.consumerstar.entity.room.AccountEntity
import top.elnera.core.rpc.proto.protoentity.ListStarTransferProto
import top.elnera.core.rpc.proto.protoentity.StarNodeProto
import top.elnera.core.rpc.proto.protoentity.StarTransferProto

class MeFragmentTwo : BaseFragment() {

    /**
     * Tag used by every Log call in this fragment.
     */
    private val TAG = "MeFragmentTwo"

    /**
     * Assigned once in onCreateView. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View

    /**
     * Set in onCreateView before the ViewPager uses it. Its count also sets the offscreen page
     * limit.
     */
    private var meTabFragmentAdapter: MeFragmentAdapter? = null

    /**
     * Each ViewModel is created lazily on first access and scoped to this fragment through
     * ViewModelProviders.of(this), so it outlives configuration changes.
     */
    private val meViewModel: MeViewModel by lazy { ViewModelProviders.of(this).get(MeViewModel::class.java) }

    private val contentControlViewModel: ContentControlViewModel by lazy{ ViewModelProviders.of(this).get(ContentControlViewModel::class.java) }

    private val settingsViewModel: SettingsViewModel by lazy { ViewModelProviders.of(this).get(SettingsViewModel::class.java) }

    private val aboutViewModel: AboutViewModel by lazy { ViewModelProviders.of(this).get(AboutViewModel::class.java) }

    /**
     * Taken from the tab segment in onCreateView. setTab dereferences it with !!, so setTab must
     * run after that assignment.
     */
    private var builder: QMUITabBuilder? = null
    /**
     * Cached from the meViewModel observer. It stays null until the first emission, so the key
     * button can pass null keys before then.
     */
    private var accountEntity: AccountEntity? = null

    /**
     * Filled in setClick from meViewModel.checkManager() once per view creation.
     */
    private var isManager = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_me_two, container, false);

        meTabFragmentAdapter = MeFragmentAdapter(childFragmentManager, requireContext());
        rootView.findViewById<ViewPager>(R.id.contentViewPager).adapter = meTabFragmentAdapter;
        // A limit equal to the adapter's page count keeps every page alive, rather than only the
        // neighbours of the current page.
        rootView.findViewById<ViewPager>(R.id.contentViewPager).offscreenPageLimit = meTabFragmentAdapter!!.count
        // Must be taken before setTab below, because setTab builds both tabs from this builder.
        builder = rootView.findViewById<QMUITabSegment>(R.id.tabSegment).tabBuilder();
        // 设置Toolbar的margin属性 防止被遮盖
        val params = rootView.findViewById<ImageView>(R.id.me_menu).layoutParams
        // 设置LayoutParam
        val layoutParams = CoordinatorLayout.LayoutParams(params)
        // 设置靠右的对齐方式
        layoutParams.gravity = Gravity.END
        // 设置顶部的距离
        layoutParams.topMargin = BarUtils.getStatusBarHeight()
        // 设置右边的距离
        layoutParams.rightMargin = (ScreenUtils.getAppScreenWidth() * 0.07).toInt()
        // The new CoordinatorLayout params copy the old ones, then pin the icon to the end side.
        // The top margin equals the status bar height, and the right margin is 7% of the app
        // screen width: for 1080 px, 1080 × 0.07 = 75.6, which toInt truncates to 75.
        rootView.findViewById<ImageView>(R.id.me_menu).layoutParams = layoutParams

        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed. Each
        // emission updates the cached account and the toolbar title.
        meViewModel.liveData.observe(viewLifecycleOwner, Observer {
            accountEntity = it
            Log.d(TAG, "【我的】观察者收到-->$it")
            // If the fragment is detached (activity is null), the title is not set for that
            // emission.
            activity?.runOnUiThread {
                rootView.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).title = it.name
            }
        })

        settingsViewModel.liveData.observe(viewLifecycleOwner, Observer {
            Log.d(TAG, "【我的】观察者收到-->背景颜色$it")
            // Mode 1 means dark and any other value means light. The label and the switch are both
            // set to match.
            if(it.mode == 1){
                rootView.findViewById<TextView>(R.id.model_text).text = "背景模式(深色)"
                rootView.findViewById<Switch>(R.id.modeSwitch).isChecked = true
            }else{
                rootView.findViewById<TextView>(R.id.model_text).text = "背景模式(浅色)"
                rootView.findViewById<Switch>(R.id.modeSwitch).isChecked = false
            }

        })
        // Loading starts only after the observer above is registered.
        settingsViewModel.initData()

        aboutViewModel.init()

        // setTab needs builder from above, and setClick adds more observers and the role checks.
        setTab();
        setClick()
        return rootView;
    }

    /**
     * Asks the ViewModel for the star node, which may be null. PhotoUtil maps it to a drawable
     * resource, which is shown in the round avatar.
     */
    private fun getPhoto() {
        meViewModel.findStarNodeProto {
            val starNodeProto = it.data as StarNodeProto?
            activity?.runOnUiThread {
                rootView.findViewById<CircleImageView>(R.id.head_image).setImageResource(PhotoUtil.findResource(starNodeProto))
            }
        }
    }

    private fun setClick() {
        this.rootView?.findViewById<ImageView>(R.id.me_menu)?.setOnClickListener {
            // Opens the drawer from the end side, the same side the menu icon is pinned to.
            rootView.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.END)
        }
        this.rootView?.findViewById<LinearLayout>(R.id.me_setting)?.setOnClickListener {
            activity?.startWithAnim(SettingsActivity::class.java)
        }
        this.rootView?.findViewById<CircleImageView>(R.id.head_image)?.setOnClickListener {
            // Reads the LiveData's current value instead of accountEntity. Before the first
            // emission this is null, so a toast is shown instead.
            val value = meViewModel?.liveData?.value
            if (value == null) {
                Toast.makeText(context, "未获取到账号信息，请重新登录！", Toast.LENGTH_LONG).show()
            } else {
                HeadImageActivity.start(requireContext(), value)
            }
        }

        this.rootView?.findViewById<FloatingActionButton>(R.id.floatbtn)?.setOnClickListener {
            // Passes the cached account keys, which are null if no account has been observed yet.
            ShowKeysInfoActivity.Companion.start(requireContext(), accountEntity?.publicKey, accountEntity?.privateKey)
        }

        // 意见反馈
        this.rootView?.findViewById<LinearLayout>(R.id.me_response)?.setOnClickListener {
            activity?.startWithAnim(IdeaResponseActivity::class.java)
        }

        // 修改昵称
        this.rootView?.findViewById<CircleImageView>(R.id.change_name)?.setOnClickListener {
            // Same null check as the avatar click: with no account loaded, only the toast appears.
            val value = meViewModel?.liveData?.value
            if (value == null) {
                Toast.makeText(context, "未获取到账号信息，请重新登录！", Toast.LENGTH_LONG).show()
            } else {
                NameActivity.start(requireContext(), value)
            }
        }

        this.rootView?.findViewById<Switch>(R.id.modeSwitch)?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                if (isChecked) {
                    Log.d(TAG, "深色模式-->开启")
                    settingsViewModel.updateMode(1)
                } else {
                    Log.d(TAG, "浅色模式-->开启")
                    settingsViewModel.updateMode(0)
                }
            }
        }

        // 切换账号
        this.rootView?.findViewById<LinearLayout>(R.id.me_change_account)?.setOnClickListener {
            LoginActivity.start(context)
        }

        // 点击关于
        this.rootView?.findViewById<LinearLayout>(R.id.me_about)?.setOnClickListener {
            activity?.startWithAnim(AboutActivity::class.java)
        }


        // 注销账号
        this.rootView?.findViewById<LinearLayout>(R.id.me_out_account)?.setOnClickListener {
            // Confirming calls logout. Its callback closes the navigation activity and then ends
            // the process with System.exit(0). Cancel does nothing except close the dialog.
            val dialogBuilder: AlertDialog = androidx.appcompat.app.AlertDialog.Builder(requireContext())
                    .setTitle("对话框")
                    .setMessage("确定要注销账号吗？")
                    .setIcon(R.mipmap.ic_launcher)
                    .setPositiveButton("确定") { dialog, which ->
                        settingsViewModel.logout(activity) {
                            NavigationActivity.exitApp(activity)
                            System.exit(0)
                        }
                    }.setNegativeButton("取消") { dialog, which ->

                    }
                    .create()
            // CenterDialog takes the built AlertDialog and shows it against the current activity.
            CenterDialog(dialogBuilder).show(activity)
        }





        // Each emission stores the clause id in a TextView and reveals the matching link. The
        // click handler below reads the id back from that TextView.
        aboutViewModel.serviceLiveData?.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            rootView?.findViewById<TextView>(R.id.serviceIdText)?.text = it.data
            rootView?.findViewById<TextView>(R.id.serviceText)?.visibility = View.VISIBLE

        })
        aboutViewModel.privacyLiveData?.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            rootView?.findViewById<TextView>(R.id.privacyIdText)?.text = it.data
            rootView?.findViewById<TextView>(R.id.privacyText)?.visibility = View.VISIBLE
        })

        rootView?.findViewById<TextView>(R.id.serviceText)?.setOnClickListener {
            // The clause id is read from the view text at click time, so it is whatever the last
            // emission wrote there.
            val clauseData = rootView?.findViewById<TextView>(R.id.serviceIdText)?.text.toString()
            goContentDetail(clauseData)
        }

        rootView?.findViewById<TextView>(R.id.privacyText)?.setOnClickListener {
            val clauseData = rootView?.findViewById<TextView>(R.id.privacyIdText)?.text.toString()
            goContentDetail(clauseData)
        }

        // 查询是否为审核员
        contentControlViewModel.isCheckWorker(activity){
            // The result is cast to a nullable Boolean. Null or false leaves the auditor entry
            // hidden and without a click handler.
            val  flag  = it.data as Boolean ?
            if(flag !=null&& flag){
                rootView?.findViewById<LinearLayout>(R.id.me_auditor)?.visibility = View.VISIBLE
                rootView?.findViewById<LinearLayout>(R.id.me_auditor)?.setOnClickListener {
                    activity?.startWithAnim(CheckMainActivity::class.java)
                }
            }

        }

        // Checked synchronously during setClick, so the manager entry reflects the state at view
        // creation only.
        isManager = meViewModel.checkManager()
        Log.i(TAG, "是否为管理员-->$isManager")


        if(isManager){
            rootView.findViewById<LinearLayout>(R.id.me_manager)?.visibility = View.VISIBLE
            rootView.findViewById<LinearLayout>(R.id.me_manager)?.setOnClickListener {
                activity?.startWithAnim(ManagerActivity::class.java)
            }
        }
    }

    /**
     * Fetches per-type transfer counts. On the UI thread, DL_CT goes to text_foot, UL_CT goes to
     * text_upload, and every other type goes to text_review, so when several other types are
     * present, the last one in the list wins.
     */
    private fun findCountList() {
        meViewModel.findCountList {
            val listStarTransferProto: ListStarTransferProto = it?.data as ListStarTransferProto
            val starTransferProtoList: MutableList<StarTransferProto> = listStarTransferProto.starTransferProtoList

            activity?.runOnUiThread {
                // Uses the fragment's view rather than rootView. If the view is gone when the
                // callback arrives, each lookup yields null and nothing is written.
                for ((index, value) in starTransferProtoList.withIndex()) {
                    if (value.type.equals("DL_CT")) {
                        view?.findViewById<TextView>(R.id.text_foot)?.text = value.count.toString() + ""
                    } else if (value.type.equals("UL_CT")) {
                        view?.findViewById<TextView>(R.id.text_upload)?.text = value.count.toString()
                    } else {
                        view?.findViewById<TextView>(R.id.text_review)?.text = value.count.toString()
                    }
                }
            }
        }
    }

    /**
     * Opens the clause screen with the id string taken from the clause TextViews.
     */
    private fun goContentDetail(clauseData: String) {
        ClauseDetailActivity.start(context, clauseData)
    }

    private fun setTab() {
        // The 2 dp value becomes the indicator size. reset clears existing tabs first, so a
        // repeated call does not duplicate them.
        val space = QMUIDisplayHelper.dp2px(context, 2);
        rootView.findViewById<QMUITabSegment>(R.id.tabSegment).reset();
        rootView.findViewById<QMUITabSegment>(R.id.tabSegment).setIndicator(
            QMUITabIndicator(
                space,
                false,
                true
            )
        );
        // Normal text is 18 sp and selected text is 21 sp, and the selected icon is scaled by 1.7.
        builder?.setDynamicChangeIconColor(true)?.setTextSize(
            QMUIDisplayHelper.sp2px(context, 18),
            QMUIDisplayHelper.sp2px(context, 21)
        )
            ?.setSelectedIconScale(1.7f)
        // Both tabs use the same drawable for normal and selected states, so selection shows only
        // through scale, text size and colour.
        val bookshelf: QMUITab = builder!!.setNormalDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.mipmap.ic_recommend
            )
        ).setSelectedDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.mipmap.ic_recommend
            )
        )
            .setText("足迹").setColorAttr(R.attr.qmui_config_color_blue, R.attr.qmui_linkColor)
            .build(context)


        // The same builder is reused. Its drawables, text and colours are set again here, so
        // nothing from the first tab carries over except the size settings above.
        val readHistory: QMUITab = builder!!.setNormalDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.mipmap.ic_picture_text
            )
        ).setSelectedDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.mipmap.ic_picture_text
            )
        )
            .setText("上传")
            .setColorAttr(
                R.attr.qmui_config_color_blue,
                R.attr.qmui_skin_support_empty_view_btn_bg_color
            )
            .build(context)
        rootView.findViewById<QMUITabSegment>(R.id.tabSegment).addTab(bookshelf);
        rootView.findViewById<QMUITabSegment>(R.id.tabSegment).addTab(readHistory);
        // Passing false keeps the tabs added above instead of replacing them with adapter titles.
        rootView.findViewById<QMUITabSegment>(R.id.tabSegment)
            .setupWithViewPager(rootView.findViewById<ViewPager>(R.id.contentViewPager), false);
        // Fixed mode gives the tabs equal widths across the segment.
        rootView.findViewById<QMUITabSegment>(R.id.tabSegment).setMode(QMUITabSegment.MODE_FIXED);
    }


    /**
     * Refreshes counts and account data every time the fragment becomes visible.
     */
    override fun onStart() {
        findCountList();
        meViewModel.initData();
        super.onStart()
    }

    /**
     * Reloads the avatar on every resume, so a change made in the head image screen appears on
     * return.
     */
    override fun onResume() {
        getPhoto()
        super.onResume()
    }
}
