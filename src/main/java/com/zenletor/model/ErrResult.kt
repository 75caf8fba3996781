package com.zenletor.model

/** Why a third-party sign-in failed. */
class ErrResult(val msg: String?)
