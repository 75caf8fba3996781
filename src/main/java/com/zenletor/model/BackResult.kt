package com.zenletor.model

/** What a third-party sign-in hands back: its authorisation code. */
class BackResult(val code: String?)
