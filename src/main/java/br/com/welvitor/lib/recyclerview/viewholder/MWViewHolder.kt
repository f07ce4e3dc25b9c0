package br.com.welvitor.lib.recyclerview.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base view holder of the [br.com.welvitor.lib.recyclerview.adapter.MWAdapter]s.
 */
abstract class MWViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
