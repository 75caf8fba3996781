/*
 * Shows and edits the user's profile from the shared MeiUser. onCreate fills the avatar, nickname,
 * introduction, gender and birthday rows, then wires each row's click to its own edit screen. Each
 * edit screen returns its value under RESULT_EDIT_INFO, and the matching result callback writes it
 * to both the row hint and MeiUser, so screen and in-memory user stay in step. The avatar row
 * picks a photo, uploads it for a URL, and saves that URL with EditMyProfileRequest before
 * updating locally. The launchers are fields because result registration must happen before the
 * activity is started.
 */
package com.zenrilor.me.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenrilor.base.upload.chickUploadAvatar
import com.zenrilor.dialog.showUploadHeaderDialog
import com.zenrilor.me.ext.genderAvatar
import com.zenrilor.me.ext.genderText
import com.zenrilor.me.view.EditItemView
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.widget.round.RoundImageView
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.net.MeiUser
import com.net.network.chick.user.EditMyProfileRequest

/**
 * 描述：个人信息
 */
class PersonalInfoActivity : MeiCustomBarActivity() {

    /**
     * Only RESULT_OK is handled, so a cancelled edit leaves the hint and MeiUser unchanged; a
     * missing extra becomes an empty nickname in both places.
     */
    private val editNickNameActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val nickName = result.data?.getStringExtra(RESULT_EDIT_INFO)
                findViewById<EditItemView>(R.id.edit_nick_name).setEditHint(nickName ?: "")
                MeiUser.getSharedUser().nickname = nickName ?: ""
            }
        }

    private val editIntroductionActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val value = result.data?.getStringExtra(RESULT_EDIT_INFO)
                findViewById<EditItemView>(R.id.edit_introduction).setEditHint(value ?: "")
                MeiUser.getSharedUser().intro = value ?: ""
            }
        }

    private val editGenderActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A missing intent or extra falls back to 0, the same value initView treats as
                // having no recognised gender.
                val value = result.data?.getIntExtra(RESULT_EDIT_INFO, 0) ?: 0
                findViewById<EditItemView>(R.id.edit_gender).setEditHint(genderText(value))
                MeiUser.getSharedUser().gender = value
                // Only 1 and 2 get the darker color_666666; any other value, such as 0 or 3, gets
                // the lighter color_B5B5B5, matching the rule in initView.
                findViewById<EditItemView>(R.id.edit_gender)
                    .setEditHintColor(
                        Cxt.getColor(
                            if (value == 1 || value == 2) R.color.color_666666
                            else R.color.color_B5B5B5
                        )
                    )
            }
        }

    private val editBirthdayActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A missing or empty result writes "" to both the hint and MeiUser.birthday; the
                // color check below then picks the lighter shade.
                val value = result.data?.getStringExtra(RESULT_EDIT_INFO)
                findViewById<EditItemView>(R.id.edit_birthday).setEditHint(value ?: "")
                MeiUser.getSharedUser().birthday = value ?: ""
                findViewById<EditItemView>(R.id.edit_birthday)
                    .setEditHintColor(
                        Cxt.getColor(
                            if (!value.isNullOrEmpty()) R.color.color_666666
                            else R.color.color_B5B5B5
                        )
                    )
            }
        }

    /**
     * Called after initView in onCreate. Each intent carries no extras, so the edit screens get no
     * current value from here.
     */
    private fun initEvent() {
        //头像
        findViewById<ConstraintLayout>(R.id.user_avatar_cl)
            .setOnClickListener {
                uploadHeader()
            }
        //昵称
        findViewById<EditItemView>(R.id.edit_nick_name)
            .setOnClickListener {
                val intent = Intent(this, EditNickNameActivity::class.java)
                editNickNameActivityLauncher.launch(intent)
            }
        //简介
        findViewById<EditItemView>(R.id.edit_introduction)
            .setOnClickListener {
                val intent = Intent(this, EditIntroductionActivity::class.java)
                editIntroductionActivityLauncher.launch(intent)
            }
        //性别
        findViewById<EditItemView>(R.id.edit_gender)
            .setOnClickListener {
                val intent = Intent(this, EditGenderActivity::class.java)
                editGenderActivityLauncher.launch(intent)
            }
        //生日
        findViewById<EditItemView>(R.id.edit_birthday)
            .setOnClickListener {
                val intent = Intent(this, EditBirthdayActivity::class.java)
                editBirthdayActivityLauncher.launch(intent)
            }
    }

    private fun initView() {
        val user = MeiUser.getSharedUser()
        // The fallback avatar comes from genderAvatar, fed the stored gender only when JohnUser
        // reports a login and 0 otherwise.
        glideDisplay(
            findViewById<RoundImageView>(R.id.user_avatar),
            user.avatar,
            genderAvatar(
                if (JohnUser.getSharedUser().hasLogin())
                    user.gender else 0
            )
        )
        findViewById<EditItemView>(R.id.edit_nick_name).setEditHint(user.nickname ?: "")
        findViewById<EditItemView>(R.id.edit_introduction).setEditHint(user.intro ?: "")
        findViewById<EditItemView>(R.id.edit_gender).setEditHint(genderText(user.gender))
        findViewById<EditItemView>(R.id.edit_gender)
            .setEditHintColor(
                Cxt.getColor(
                    if (user.gender == 1 || user.gender == 2) R.color.color_666666
                    else R.color.color_B5B5B5
                )
            )
        // An empty birthday shows the "请选择" prompt in the lighter color; a set birthday shows its
        // text in the darker color.
        findViewById<EditItemView>(R.id.edit_birthday).setEditHint(
            if (user.birthday.isNotEmpty()) user.birthday ?: ""
            else "请选择"
        )
        findViewById<EditItemView>(R.id.edit_birthday)
            .setEditHintColor(
                Cxt.getColor(
                    if (user.birthday.isNotEmpty()) R.color.color_666666
                    else R.color.color_B5B5B5
                )
            )
    }

    /**
     * Returns through the callback: "" at once for a null or empty path. Otherwise the value
     * depends on the upload: on success it is the auth URL, which may be null, and on failure it
     * is "". Callers treat null and empty alike as failure.
     */
    fun uploadAvatar(photo: String?, back: (url: String?) -> Unit) {
        if (photo.isNullOrEmpty()) {
            back.invoke("")
            return
        }
        // Called on an instance, so callers need the activity's apiSpiceMgr.
        apiSpiceMgr.chickUploadAvatar(
            photo,
            success = {
                back.invoke(it.auth?.url)
            },
            failure = {
                back.invoke("")
            }
        )
    }

    /**
     * The loading indicator is shown before the upload, and every branch hides it.
     */
    private fun uploadHeader() {
        showUploadHeaderDialog { _, photo ->
            showLoading(true)
            uploadAvatar(photo) { url ->
                if (url.isNullOrEmpty()) {
                    // Upload failure path: the profile request is skipped and loading is hidden
                    // here, since no finally block runs on this branch.
                    UIToast.toast("上传失败")
                    showLoading(false)
                } else {
                    // The new URL is stored only on the server side here; MeiUser and the image
                    // change only if the response reports success.
                    apiSpiceMgr.executeToastKt(EditMyProfileRequest("avatar", url),
                        success = { response ->
                            if (response.isSuccess()) {
                                MeiUser.getSharedUser().avatar = url
                                UIToast.toast("上传成功")
                                // Unlike initView, the placeholder here uses the stored gender
                                // with no login check.
                                glideDisplay(
                                    findViewById<RoundImageView>(R.id.user_avatar),
                                    url,
                                    genderAvatar(MeiUser.getSharedUser().gender)
                                )
                            }
                        },
                        finally = {
                            showLoading(false)
                        })
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initView and initEvent, because both look up views in this layout.
        setContentView(R.layout.activity_personal_info)
        setTitle(Cxt.getStr(R.string.personal_info))
        meiTitleBar.bottomLine.setBackgroundColor(Cxt.getColor(android.R.color.white))
        // initView fills values before initEvent attaches click handlers.
        initView()
        initEvent()

    }
}
