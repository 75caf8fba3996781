/*
 * Generic holder for one payload whose type extends CustomBaseData of itself.
 */
package com.zenletor.im.custom

open class CustomInfo<T : CustomBaseData<T>> {
    var data :T ?=null
    constructor(){

    }
    constructor(type: String, data:T){
        this.data = data
    }
}
