package app.store.common.dialog

import android.app.Dialog
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.store.common.util.UrlUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.garritix.store.R
import com.garritix.store.bean.PointBean

/** Shows a point's picture. */
object PointPicDialog {
    fun show(activity: FragmentActivity, point: PointBean) {
        val image = ImageView(activity)
        Glide.with(activity).load(UrlUtils.resolve(point.showPic))
            .apply(RequestOptions().placeholder(R.drawable.bg_shape_default))
            .into(image)
        Dialog(activity).apply {
            setContentView(image)
            show()
        }
    }
}
