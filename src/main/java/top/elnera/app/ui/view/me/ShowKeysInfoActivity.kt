/*
 * Shows the public key, private key and App.token it is given, and copies them to the clipboard on
 * tap. start carries both keys in the intent extras, and onCreate reads them, fills three
 * TextViews and wires each surrounding layout. Tapping the token copies it at once. Tapping either
 * key toggles its view between one and five lines and copies only when expanding, with the private
 * key marked sensitive.
 */
package top.elnera.app.ui.view.me

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ImageView
import android.widget.Toast

import androidx.lifecycle.ViewModelProviders

import com.base.app.base.BaseActivity

import top.elnera.app.App
import top.elnera.app.R
import top.elnera.app.ui.viewmodel.MeViewModel
import top.elnera.consumerstar.entity.room.AccountEntity

class ShowKeysInfoActivity:BaseActivity() {
    companion object {
        val PUBLIC = "publicKey"
        val PRIVATE = "PrivateKey"
        /**
         * Either key may be null; it is stored as null and the TextView shows no text.
         * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the screen.
         */
        fun start(context: Context, publicKey: String?, privateKey: String?) {
            val intent = Intent(context, ShowKeysInfoActivity::class.java)
            val bundle = Bundle()
            bundle.putString(PUBLIC, publicKey)
            bundle.putString(PRIVATE, privateKey)
            intent.putExtras(bundle)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
    private val TAG = "ShowKeysInfo"
    private var accountEntity: AccountEntity? = null
    private val meViewModel: MeViewModel by lazy {
        ViewModelProviders.of(this).get(MeViewModel::class.java)
    }
    /**
     * 接收要显示的publicKey
     */
    private var publicKey: String? = null
    private var privateKey: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_keys_info)
        //获取公私钥
        val bundle = intent.extras;
        if (bundle != null) {
            publicKey = bundle.getString(PUBLIC)
            Log.d(TAG, "从bundle获取publicKey-->" + publicKey)
            privateKey = bundle.getString(PRIVATE)
            // Only whether the private key is present is logged, never its value.
            Log.d(TAG, "privateKey-->" + if (privateKey == null) "null" else "***")
        }
        //返回键
        findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.publicKeyText).text = publicKey
        findViewById<TextView>(R.id.private_key_textView).text = privateKey
        // App.token is read once here, so a later change shows only when the screen is created
        // again.
        findViewById<TextView>(R.id.tokenText).text = App.token
        findViewById<LinearLayout>(R.id.publicKeyLayout).setOnClickListener {
            showPublicKey()
        }
        findViewById<LinearLayout>(R.id.privateKeyLayout).setOnClickListener {
            showPrivateKey()
        }
        findViewById<LinearLayout>(R.id.tokenLayout).setOnClickListener {
            copyText(findViewById<TextView>(R.id.tokenText))
        }
    }

    /**
     * Copies whatever the TextView shows at call time, under an empty label, and toasts on every
     * call; sensitive defaults to false, so the token and public key are copied unflagged.
     */
    private fun copyText(textView: TextView, sensitive: Boolean = false) {
        val nodeIdStr = textView.text.toString()
        val clipData = ClipData.newPlainText("", nodeIdStr)
        // A private key is marked sensitive, so the system and keyboards keep it out of clipboard
        // previews and history.
        if (sensitive) clipData.description.extras = PersistableBundle().apply { putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true) }
        val clipboardManager =
            (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                clipData
            )
        Toast.makeText(this, "已复制到剪切板", Toast.LENGTH_SHORT).show()
    }

    private fun showPublicKey() {
        val layoutParams = findViewById<LinearLayout>(R.id.publicKeyLayout).layoutParams
        // maxLines holds the state: below 5 means collapsed, so the first tap expands. Example: a
        // layout 60 px high grows to 120, and the next tap returns it to 60. The height is scaled
        // rather than set, so the result depends on the starting value.
        if (findViewById<TextView>(R.id.publicKeyText).maxLines < 5) {
            Log.d(TAG, "显示全部公钥-->" + findViewById<TextView>(R.id.publicKeyText).maxLines)
            findViewById<TextView>(R.id.publicKeyText).maxLines = 5
            layoutParams.height = layoutParams.height * 2
            copyText(findViewById<TextView>(R.id.publicKeyText))
        } else {
            Log.d(TAG, "显示部分公钥-->" + findViewById<TextView>(R.id.publicKeyText).maxLines)
            findViewById<TextView>(R.id.publicKeyText).maxLines = 1
            layoutParams.height = layoutParams.height / 2
        }
        // Assigning layoutParams back makes the view lay out again so the new height takes effect.
        findViewById<LinearLayout>(R.id.publicKeyLayout).layoutParams = layoutParams
    }

    private fun showPrivateKey() {
        val layoutParams = findViewById<LinearLayout>(R.id.privateKeyLayout).layoutParams
        // Same toggle as showPublicKey, with maxLines read once into maxLine before it is changed.
        val maxLine: Int = findViewById<TextView>(R.id.private_key_textView).maxLines
        if (maxLine < 5) {
            Log.d(TAG, "显示全部私钥-->" +maxLine)
            findViewById<TextView>(R.id.private_key_textView).maxLines = 5
            layoutParams.height = layoutParams.height * 2
            // Expanding the private key also puts it on the clipboard, as with the public key, but
            // marked sensitive. Collapsing never copies.
            copyText(findViewById<TextView>(R.id.private_key_textView), true)
        } else {
            Log.d(TAG, "显示部分私钥-->" +maxLine)
            findViewById<TextView>(R.id.private_key_textView).maxLines = 1
            layoutParams.height = layoutParams.height / 2
        }
        findViewById<LinearLayout>(R.id.privateKeyLayout).layoutParams = layoutParams
    }
}
