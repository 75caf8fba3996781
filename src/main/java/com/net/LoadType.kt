/*
 * Three kinds of list load; the constants carry no data or behaviour.
 */
package com.net

enum class LoadType {
    First, pull_refresh, load_more
}
