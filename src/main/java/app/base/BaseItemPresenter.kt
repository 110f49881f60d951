package app.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter

/** Inflates the card's layout; initView and setupFocusListener run once for each new view. */
abstract class BaseItemPresenter : Presenter() {
    abstract fun getLayoutResId(): Int

    open fun initView(view: View) {}

    open fun setupFocusListener(view: View) {}

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(getLayoutResId(), parent, false)
        initView(view)
        setupFocusListener(view)
        return ViewHolder(view)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}
