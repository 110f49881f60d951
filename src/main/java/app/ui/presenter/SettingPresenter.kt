/*
 * Renders Setting entries as an icon, a name with an optional version and a description, and swaps
 * the background drawable as focus changes. Clicks go to clickListener, given at construction,
 * which does nothing by default. Bind stores the item in the view's tag, and both the focus and
 * click listeners read it back as a Setting.
 */
package app.ui.presenter

import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.base.BaseItemPresenter
import com.garritix.store.R
import com.garritix.store.bean.Setting

class SettingPresenter constructor(
    var clickListener: (Setting) -> Unit = {}
) : BaseItemPresenter() {
    // Converts dp to pixels with the system display metrics and truncates the result. For example,
    // 9 dp at a density of 1.5 gives 13.5, which becomes 13.
    private fun dp2px(dpValue: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue,
            Resources.getSystem().displayMetrics
        ).toInt()
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        // The tag is set before the type check, so any item lands in it and later Setting casts in
        // the listeners throw for other types.
        viewHolder.view.tag = item
        if (item is Setting) {
            item.apply {
                viewHolder.view.findViewById<ImageView>(R.id.icon).setImageResource(icon)
                // The background matches the view's focus at bind time, because a recycled view
                // may already hold focus. The focus listener handles the changes after that.
                if (viewHolder.view.hasFocus()) {
                    viewHolder.view.setBackgroundResource(com.kjnapk.store.R.drawable.icon_setting_back)
                } else {
                    viewHolder.view.setBackgroundResource(com.kjnapk.store.R.drawable.setting_radius)
                }
                // The version is appended right after the name with no separator, so "About" and
                // "1.0" show as "About1.0".
                if (version.isNotBlank()) {
                    viewHolder.view.findViewById<TextView>(R.id.nameTv).text =
                        SpannableStringBuilder().apply {
                            this.append(name).append(version)
                        }
                } else {
                    viewHolder.view.findViewById<TextView>(R.id.nameTv).text = name
                }
                viewHolder.view.findViewById<TextView>(R.id.descTv).text = desc
            }
        }

    }

    override fun initView(view: View) {
        super.initView(view)
        // Each focus change reapplies the bound item's icon before switching between the focused
        // and resting backgrounds.
        view.setOnFocusChangeListener { v, hasFocus ->
            v.findViewById<ImageView>(R.id.icon)
                .setImageResource((view.tag as Setting).icon)
            if (hasFocus) {
                v.setBackgroundResource(com.kjnapk.store.R.drawable.icon_setting_back)
            } else {
                v.setBackgroundResource(com.kjnapk.store.R.drawable.setting_radius)
            }
        }
        // The click hands the bound Setting to clickListener, which can be replaced after
        // construction because it is a var.
        view.setOnClickListener {
            clickListener(view.tag as Setting)
        }
    }

    override fun getLayoutResId(): Int {
        return com.kjnapk.store.R.layout.item_setting
    }
}
