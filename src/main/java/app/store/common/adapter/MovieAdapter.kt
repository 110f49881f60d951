package app.store.common.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.presenter.MovieItemPresenter
import com.garritix.store.bean.AppDetailsMovie

/** The details screen's movie row, drawn by MovieItemPresenter's card. */
class MovieAdapter(context: Context, items: List<AppDetailsMovie>) : ItemListAdapter<AppDetailsMovie>(context, items) {
    private val presenter = MovieItemPresenter()

    override fun createView(parent: ViewGroup): View = presenter.onCreateViewHolder(parent).view

    override fun bind(view: View, item: AppDetailsMovie) {
        presenter.onBindViewHolder(androidx.leanback.widget.Presenter.ViewHolder(view), item)
    }

    interface OnItemListener {
        fun onItemLongClick(position: Int, view: View?)
        fun onItemSelected(view: View?, isSelect: Boolean, position: Int)
        fun onItemClick(position: Int, view: View?)
    }
}

/** A horizontal row that reports clicks, long clicks and focus of its items to an OnItemListener. */
abstract class ItemListAdapter<T>(val context: Context, private val items: List<T>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: MovieAdapter.OnItemListener? = null

    fun setOnItemListener(listener: MovieAdapter.OnItemListener) {
        this.listener = listener
    }

    abstract fun createView(parent: ViewGroup): View

    abstract fun bind(view: View, item: T)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(createView(parent)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bind(holder.itemView, items[position])
        holder.itemView.setOnClickListener { listener?.onItemClick(position, it) }
        holder.itemView.setOnLongClickListener { listener?.onItemLongClick(position, it); true }
        holder.itemView.setOnFocusChangeListener { v, hasFocus -> listener?.onItemSelected(v, hasFocus, position) }
    }
}
