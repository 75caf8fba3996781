package com.zenrilor

import com.zenrilor.orc.util.save.getValue

/**
 * Whether the user has agreed to the privacy terms (PrivacyDialog keeps the answer).
 */
fun checkPrivacy(): Boolean = getValue("PRIVACY_KEY", false) == true
