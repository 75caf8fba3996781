package com.zenrilor.wood.dialog.share

/** What is shared: a web page (title, subTitle, image url, url), or an image given as Base64 when url is empty. */
data class ShareData(
    var title: String? = "",
    var subTitle: String? = "",
    var image: String? = "",
    var url: String? = "",
    var extra: String? = "",
    var iconRes: Int = 0,
    var flag: Boolean = false,
    var maxBytes: Int = 2097152,
)
