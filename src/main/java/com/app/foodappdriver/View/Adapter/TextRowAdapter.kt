/*
 * Binds each row's strings, by position, to the three text views of text_row and reports taps
 * through onClick with the row index.
 */
package com.app.foodappdriver.View.Adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.foodappdriver.R

/**
 * A list of rows of up to three texts (title, subtitle, value); a tap hands the row's position on.
 */
open class TextRowAdapter(private val rows: List<List<String?>>, private val onClick: (Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.text_row, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Entries that are null or past the row's end are written as empty text, so a recycled
        // view never keeps another row's text. A two-entry row leaves the value blank.
        intArrayOf(R.id.rowTitle, R.id.rowSubtitle, R.id.rowValue).forEachIndexed { i, id ->
            holder.itemView.findViewById<TextView>(id).text = rows[position].getOrNull(i) ?: ""
        }
        holder.itemView.setOnClickListener { onClick(position) }
    }

    override fun getItemCount(): Int = rows.size
}
