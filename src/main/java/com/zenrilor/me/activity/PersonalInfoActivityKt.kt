@file:JvmName("PersonalInfoActivityKt")

package com.zenrilor.me.activity

/**
 * 描述：用于个人信息界面跳转传递参数
 */
const val RESULT_EDIT_INFO = "result_edit_info"
