package com.zenletor.im.provider

const val LOAD_MESSAGE_NUM = 30
/**
 * 1024 * 1024 * 10 = 10,485,760 bytes, i.e. 10 MiB.
 */
const val FILE_MAX_LIMIT = 1024 * 1024 * 10
