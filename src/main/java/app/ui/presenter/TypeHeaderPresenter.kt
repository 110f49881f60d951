/*
 * Inflates item_type_header_layout for each header row and writes the bound Header's name into it.
 * The layout's root view must be a TextView.
 */
package app.ui.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.garritix.store.bean.Header
import com.kjnapk.store.R

/**
 * @Comment: 分类Header
 */
class TypeHeaderPresenter : Presenter() {

    companion object {
        private const val TAG = "TypeFooterPresenter"
    }

    private var context: Context? = null


    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {

        // The context is taken from the first parent and reused for every later inflation.
        if (this.context == null) {
            this.context = parent.context
        }

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_type_header_layout, parent, false)

        return HeaderViewHolder(view)
    }

    /**
     * Binding only sets text, so there is nothing to release on unbind.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // Assumes the inflated root is itself the TextView. The item must be a Header, or the next
        // cast throws.
        val nameTv = viewHolder.view as TextView
        val name = (item as Header).name
        nameTv.text = name
    }

    class HeaderViewHolder(view: View) : ViewHolder(view)
}
