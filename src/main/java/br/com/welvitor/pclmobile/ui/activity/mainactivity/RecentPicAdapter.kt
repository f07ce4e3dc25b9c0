/*
 * Keeps recent captures in its own mutable list and points the base adapter's list at it after
 * each change; a separate capped list of image paths supplies what each row shows.
 */
package br.com.welvitor.pclmobile.ui.activity.mainactivity

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import br.com.welvitor.lib.recyclerview.adapter.MWAdapter
import br.com.welvitor.pclmobile.R
import br.com.welvitor.pclmobile.model.PclModel

class RecentPicAdapter(list: List<PclModel>, activity: Activity) :
    MWAdapter<RecentPicViewHolder, PclModel>(list, activity) {

    private val bmList: MutableList<String> = mutableListOf()
    private val mList: MutableList<PclModel> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentPicViewHolder =
        RecentPicViewHolder(
            LayoutInflater.from(activity).inflate(
                R.layout.recent_picture_item, parent, false
            )
        )

    override fun onBindViewHolder(holder: RecentPicViewHolder, position: Int) =
        holder.setInfoOnView(activity, bmList[position])

    override fun getItemCount(): Int = mList.size

    /**
     * Row ids come from each model's capture time in milliseconds.
     */
    override fun getItemId(position: Int): Long = mList[position].captureTimeInMillis()

    override fun addItem(position: Int, item: PclModel) {
        mList.add(position, item)
        list = mList
        notifyItemInserted(position)
    }

    fun addBitmap(bmPath: String) {
        // Newest first, keeping at most 10 entries
        bmList.add(0, bmPath)
        // The newest path is at index 0, so with 10 already held, adding an 11th drops the entry
        // at the end, the oldest.
        if (bmList.size > 10) {
            bmList.removeLast()
        }
    }

    override fun getList(): List<PclModel> = mList

    override fun removeItem(position: Int) {
        mList.removeAt(position)
        list = mList
    }

    /**
     * Appends to the items already held rather than replacing them, then points the base list at
     * the result.
     */
    override fun setList(list: List<PclModel>) {
        mList.addAll(list)
        this.list = mList
    }
}
