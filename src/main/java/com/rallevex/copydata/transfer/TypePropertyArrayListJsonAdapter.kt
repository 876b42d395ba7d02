package com.rallevex.copydata.transfer

import com.rallevex.fileloader.model.Typedproperty

class TypePropertyArrayListJsonAdapter {

    /**
     * Returns a copy, so later edits to the ArrayList don't show in it.
     */
    fun toJson(filed: ArrayList<Typedproperty>): List<Typedproperty> {
        return filed.toList()
    }

    /**
     * Always builds a new mutable ArrayList from the given list.
     */
    fun toType(filed: List<Typedproperty>): ArrayList<Typedproperty> {
        return ArrayList(filed)
    }

}
