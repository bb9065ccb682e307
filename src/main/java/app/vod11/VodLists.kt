/*
 * Each function passes its arguments unchanged to the VodListsKt function of the same name.
 * collectByKey and insertItem cast the result to the declared type without a check.
 */
@file:JvmName("VodLists")

package app.vod11

import app.base2.CachePriority
import com.selnolix.model.vod.CategoryBuilder

// Kotlin forms of the category-tree helpers in VodListsKt.
@Suppress("UNCHECKED_CAST")
fun <M : MutableMap<String, in CategoryBuilder>> List<CategoryBuilder>.collectByKey(dest: M): M =
    VodListsKt.collectByKey(this, dest) as M

fun List<CategoryBuilder>.flattenInto(dest: MutableList<CategoryBuilder>): List<CategoryBuilder> = VodListsKt.flattenInto(this, dest)

/**
 * JvmName stops this overload from clashing with the extension above, which compiles to the same
 * JVM signature.
 */
@JvmName("flattenListInto")
fun flattenInto(list: List<CategoryBuilder>, dest: MutableList<CategoryBuilder>): List<CategoryBuilder> = VodListsKt.flattenInto(list, dest)

fun List<CategoryBuilder>.containsHigherThan(source: CachePriority): Boolean = VodListsKt.containsHigherThan(this, source)

@Suppress("UNCHECKED_CAST")
fun List<CategoryBuilder>.insertItem(item: CategoryBuilder?, index: Int = size): List<CategoryBuilder> =
    VodListsKt.insertItem(this, item, index) as List<CategoryBuilder>
