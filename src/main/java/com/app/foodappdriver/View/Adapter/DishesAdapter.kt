/*
 * Turns an order's dishes into list rows showing a veg/non-veg icon, the dish name and price, and
 * a customisation line. For customizable dishes, that line joins the names of the selected
 * customisation elements with commas. A null list yields zero rows, and every row uses one view
 * type.
 */
package com.app.foodappdriver.View.Adapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.foodappdriver.Model.OrderDetailResponse.CustomizableDishItemPastOrder
import com.app.foodappdriver.Model.OrderDetailResponse.Dish
import com.app.foodappdriver.R

class DishesAdapter(private val context: Context, private val list: List<Dish>?):RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object{
        private val TAG= DishesAdapter::class.java.getSimpleName()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DishesViewHolder(LayoutInflater.from(context).inflate(R.layout.dishes_item,parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val Holder:DishesViewHolder=holder as DishesViewHolder
        // The !! cannot fail here, because getItemCount returns 0 for a null list and no row is
        // then bound.
        val dish=list!!.get(position)

        // Only the value 1 shows the veg icon; any other value, 0 included, shows the non-veg
        // icon.
        if (dish.isVeg==1) {
            // The theme-aware getDrawable overload exists from API 21; older devices use the
            // overload without a theme.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                Holder.isVegView.setImageDrawable(context.resources.getDrawable(R.drawable.veg_icon,context.theme))
            }else{
                Holder.isVegView.setImageDrawable(context.resources.getDrawable(R.drawable.veg_icon))
            }
        }
        else{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                Holder.isVegView.setImageDrawable(context.resources.getDrawable(R.drawable.non_veg_icon,context.theme))
            }else{
                Holder.isVegView.setImageDrawable(context.resources.getDrawable(R.drawable.non_veg_icon))
            }
        }

        Holder.dishName.text=dish.dishplayDish
        Holder.displayPrice.text=dish.displayPrice.toString()

        // The row needs both the flag and non-null data to show. Otherwise the layout is set to
        // GONE explicitly, because a recycled row may still be VISIBLE from an earlier dish.
        if (dish.isCustomizable==1) {
            if(dish.dishCustomisation!=null){
                Holder.customizableLayout.visibility = View.VISIBLE
                val items = mutableListOf<CustomizableDishItemPastOrder>()
                // Flattens the elements of every customisation group into one list before
                // filtering.
                for(customisation in dish.dishCustomisation) {
                    items.addAll(customisation.customizableDishItems)
                }
                val selectedItems = mutableListOf<CustomizableDishItemPastOrder>()
                val iterator = items.iterator()
                while (iterator.hasNext()) {
                    val customizableDishItemPastOrder = iterator.next()

                    // Only elements marked with isSelected equal to 1 are kept, in group order.
                    if (customizableDishItemPastOrder.isSelected==1) {
                        selectedItems.add(customizableDishItemPastOrder)
                    }
                }

                // joinToString uses ", " by default: selected elements "Cheese" and "Olives" give
                // "Cheese, Olives". With none selected, the text is empty while the layout stays
                // visible.
                Holder.customizationText.text=selectedItems.joinToString { it.elementName.toString() }

            }else{
                Holder.customizableLayout.visibility = View.GONE
            }
        } else {
            Holder.customizableLayout.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }
    /**
     * The views are looked up once, when a row is inflated, and reused each time the row is bound
     * again.
     */
    inner  class DishesViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        var isVegView:ImageView = itemView.findViewById(R.id.isVegView)
        var dishName:TextView = itemView.findViewById(R.id.dishName)
        var displayPrice:TextView = itemView.findViewById(R.id.displayPrice)
        var customizableLayout:LinearLayout = itemView.findViewById(R.id.customizableLayout)
        var customizationText:TextView = itemView.findViewById(R.id.customizationText)

    }
}
