/*
 * Converts between a mutable ArrayList of Typedproperty and a read-only List, copying the elements
 * each way.
 */
package com.rallevex.copydata.transfer

import com.rallevex.fileloader.model.Typedproperty

class TypePropertyArrayListJsonAdapter {

    fun toJson(list: ArrayList<Typedproperty>): List<Typedproperty> {
        return list.toList()
    }

    fun toType(list: List<Typedproperty>): ArrayList<Typedproperty> {
        return ArrayList(list)
    }

}
