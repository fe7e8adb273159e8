package corall.base.app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * Stand-in for the maker's SDK list adapter: inflates one layout for each item of the list and
 * hands the holder, the item and its position to bind.
 */
class CommonAdapter<T>(private val layoutId: Int, private val list: List<T>,
                       private val bind: (ViewHolder, T, Int) -> Unit) :
    RecyclerView.Adapter<CommonAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun getView(id: Int): View = itemView.findViewById<View>(id)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = bind(holder, list[position], position)

    override fun getItemCount() = list.size
}
