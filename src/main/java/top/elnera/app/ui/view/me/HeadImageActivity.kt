/*
 * Lets the user pick a head image for one account from a fixed set of ten drawables laid out three
 * per row. start passes a public key and name, and onCreate hands them to MeViewModel.loadData and
 * observes its liveData, keeping the latest AccountEntity in accountEntity. Rows come from
 * imagelayout, which appends each row's three ImageViews to addImageList. onCreate then walks
 * imageList by index, so the name, numeric id and view at one index belong together, and a tap
 * calls savePhoto with the stored entity and that name.
 */
package top.elnera.app.ui.view.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import top.elnera.app.R
import top.elnera.app.ui.viewmodel.MeViewModel
import top.elnera.consumerstar.entity.room.AccountEntity

/**
 *
 * 选择头像图层
 * 头像图片存放在drawable文件夹中
 */
class HeadImageActivity : AppCompatActivity() {

    private val TAG = "HeadImageActivity"
    /**
     * 存放头像名称
     */
    private val imageList: MutableList<String> = ArrayList()
    /**加入 头像id*/
    private val imageListId: MutableList<String> = ArrayList()
    /**
     * 声明ImageView对象
     */
    private val addImageList: MutableList<ImageView> = ArrayList()
    /**
     * 每一行用3个头像
     */
    private val everyRow = 3

    /**
     * 初始头像对象
     */
    private var accountEntity: AccountEntity? = null

    /**
     *
     * ImageList的元素/每一行头像的个数
     */
    private var numOne = 0
    /**
     *
     * ImageList的元素/每一行头像的个数的余数
     */
    private var numTwo = 0
    /**
     *
     * 需要显示头像的总行数
     */
    private var totalRow = 0

    companion object {

        val ARG_PUBLIC_KEY = "publicKey"
        val ARG_NAME = "name"

        /**
         * Only the public key and name are packed, under the keys onCreate reads back;
         * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the screen.
         */
        fun start(context: Context, accountEntity: AccountEntity) {
            val intent = Intent(context, HeadImageActivity::class.java)
            val bundle = Bundle()
            bundle.putString(ARG_PUBLIC_KEY, accountEntity.publicKey)
            bundle.putString(ARG_NAME, accountEntity.name)
            intent.putExtras(bundle)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * Created on first use in this activity's ViewModel scope, so loadData, liveData and savePhoto
     * reach the same instance.
     */
    private val meViewModel: MeViewModel by lazy {
        ViewModelProviders.of(this).get(MeViewModel::class.java)
    }
    /**
     * 接收更换头像的publicKey
     */
    private var publicKey: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_head_image)
        // Without extras no load is requested, but the observer is still registered and the grid
        // still built.
        val bundle = intent.extras;
        if (bundle != null) {
            publicKey = bundle.getString(ARG_PUBLIC_KEY)
            Log.d(TAG, "从bundle获取publicKey-->" + publicKey)
            val name = bundle.getString(ARG_NAME)
            Log.d(TAG, "从bundle获取到name-->" + name)
            meViewModel.loadData(publicKey, name)
        }
        // accountEntity is overwritten on every emission, null included, so savePhoto gets the
        // last value received, or null before the first emission.
        meViewModel.liveData.observe(this, Observer<AccountEntity> { data ->
            accountEntity = data
            if (data != null) {
                Log.d(TAG, "【头像】观察者收到-->" + data)
            } else {
                Log.d(TAG, "【头像】观察者收到-->null")
            }

            // Any emission carrying a message is shown as a toast and closes the screen, whichever
            // call produced it.
            data.message?.let {
                Toast.makeText(this, data.message, Toast.LENGTH_SHORT).show()
                finish()
            }
        })
        /**
         * 返回键
         */
        findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            finish()
        }
        /**
         * 如果需要使用新头像，需要将图片放在drawable文件夹下，同时更改许多部分代码，注意修改
         */
        //增加本地head头像
        imageList.add("R.drawable.ic_head_banma")
        imageList.add("R.drawable.ic_head_cat")
        imageList.add("R.drawable.ic_head_kaola")
        imageList.add("R.drawable.ic_head_tuzi")

        imageList.add("R.drawable.ic_head_kongque")
        imageList.add("R.drawable.ic_head_laohu")
        imageList.add("R.drawable.ic_head_maotouying")
        imageList.add("R.drawable.ic_head_monkey")
        imageList.add("R.drawable.ic_head_ant")
        imageList.add("R.drawable.ic_head_ufo")
        //头像ID，与imageList顺序一一对应
        imageListId.add("2131231019")
        imageListId.add("2131231020")
        imageListId.add("2131231022")
        imageListId.add("2131231028")


        imageListId.add("2131231023")
        imageListId.add("2131231024")
        imageListId.add("2131231025")
        imageListId.add("2131231026")
        imageListId.add("2131231018")
        imageListId.add("2131231029")
        //根据imageList中头像数据的长度动态添加布局
        /**
         * 排满的行数
         */
        this.numOne = imageList.size / everyRow
        /**
         * 余几个不够一行的
         */
        this.numTwo = imageList.size % everyRow
        /**
         * 需要显示头像的总行数
         */
        if (this.numTwo > 0)
            // With ten names, numOne = 10 / 3 = 3 and numTwo = 10 % 3 = 1, so totalRow = 4, giving
            // 12 ImageViews, and the last two get no image or listener.
            this.totalRow = numOne + 1

        // Rows must exist before the loop below, which indexes addImageList by j and needs at
        // least imageList.size views.
        var i = 0
        //动态添加图片,并放入声明的集合里
        while (i < totalRow) {
            findViewById<LinearLayout>(R.id.addimage_layout).addView(imagelayout())
            i++
        }
        var j = 0
        //遍历imageList集合取出头像数据
        for (str: String in imageList) {
            //设置必要点击事件
            this.addImageList[j].setImageResource(imageListId[j].toInt())
            addImageList[j].setOnClickListener {
                // str is captured per iteration, so each view saves its own drawable name string,
                // not the numeric id.
                meViewModel.savePhoto(accountEntity, str)
            }
            j++
        }
    }


    /**
     * Inflated with a null parent and returned unattached for the caller to add; each call grows
     * addImageList by three, so index 3*row+slot is the left, middle or right view of that row.
     */
    private fun imagelayout(): View {
        /**
         * 加载一行头像布局，并将其中的三个ImageView加入addImageList
         */
        val imagelayout =
            LayoutInflater.from(this).inflate(R.layout.image_head_list, null)
        val image_left = imagelayout.findViewById(R.id.choose_one) as ImageView
        val image_mid = imagelayout.findViewById(R.id.choose_two) as ImageView
        val image_right = imagelayout.findViewById(R.id.choose_three) as ImageView

        addImageList.add(image_left)
        addImageList.add(image_mid)
        addImageList.add(image_right)
        return imagelayout
    }

}
