package app.store.common.dialog

import android.app.Dialog
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.store.common.util.UrlUtils
import b.a.a.b_2
import b.a.a.q.h_2
import com.garritix.store.R
import com.garritix.store.bean.PointBean

/** Shows a point's picture. */
object PointPicDialog {
    fun show(activity: FragmentActivity, point: PointBean) {
        val image = ImageView(activity)
        b_2.H(activity).r(UrlUtils.resolve(point.showPic))
            .b(h_2().D0(R.drawable.bg_shape_default))
            .r1(image)
        Dialog(activity).apply {
            setContentView(image)
            show()
        }
    }
}
