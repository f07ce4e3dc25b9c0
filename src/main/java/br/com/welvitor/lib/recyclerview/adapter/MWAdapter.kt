package br.com.welvitor.lib.recyclerview.adapter

import android.annotation.SuppressLint
import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import br.com.welvitor.lib.recyclerview.viewholder.MWViewHolder

/**
 * Base adapter holding a list of items and the activity that shows them.
 */
abstract class MWAdapter<VH : MWViewHolder, T>(list: List<T>, val activity: Activity) :
    RecyclerView.Adapter<VH>() {

    /**
     * The adapter's items. The accessors are renamed on the JVM so they don't clash with
     * [getList] and [setList].
     */
    @get:JvmName("getItems")
    @set:JvmName("setItems")
    var list: List<T> = list

    open fun addItem(position: Int, item: T) {
        list = list.toMutableList().apply { add(position, item) }
        notifyItemInserted(position)
    }

    open fun removeItem(position: Int) {
        list = list.toMutableList().apply { removeAt(position) }
        notifyItemRemoved(position)
    }

    open fun getList(): List<T> = list

    @SuppressLint("NotifyDataSetChanged")
    open fun setList(list: List<T>) {
        this.list = list
        notifyDataSetChanged()
    }
}
