/*
 * A scanned-page image view that overlays a check result on each listed item: a tick beside items
 * whose `item` is not "NO", and a padded error image over items marked "NO". `setSrcImg(Bitmap)`
 * records the bitmap size and `setImgInfo` supplies the item list; `onDraw` then positions every
 * marker from those two inputs plus the horizontal offset it computes. The host passes each touch
 * with its current image matrix to `handleTouch`, which maps "NO" item bounds through that matrix
 * and hands the first hit to the owning activity. `showLabel` marks one list position so its "NO"
 * marker also gets a circle and a text label.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Vibrator
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import app.doclist.WorkCheckDelegate
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WorkCheckBean
import com.yalantis.ucrop.R
import logging.DebugLog
import util.bmpD
import java.io.File
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class WorkCheckView : AppCompatImageView {
    private var screenWidth = 0
    private var parentWidth = 0
    private var parentHeight = 0
    private var imageWidth = 0f
    private var imageHeight = 0f
    /**
     * Horizontal gap between the view's left edge and the image scaled to the view height;
     * recomputed on every `onDraw` and reused by `handleTouch`.
     */
    private var leftWidth = 0
    private lateinit var paint: Paint
    private lateinit var vibrator: Vibrator
    private var onItemClickListener: OnItemClickListener? = null
    private var imgInfo: List<WorkCheckBean>? = null
    private lateinit var errorBitmap: Bitmap
    private lateinit var rightBitmap: Bitmap
    /**
     * The error marker is widened by 20 px and made 10 px taller than the item box.
     */
    private val errorPadX = 20
    private val errorPadY = 10
    private var labelText = ""
    /**
     * List index whose label is shown; -1 means none.
     */
    private var selectedIndex = -1
    /**
     * Scratch array for `Matrix.getValues`; `handleTouch` replaces it with the caller's array,
     * which the transforms then overwrite.
     */
    private var matrixValues = FloatArray(9)

    @RequiresApi(Build.VERSION_CODES.M)
    constructor(context: Context) : super(context) {
        initView(context)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun initView(context: Context) {
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        foregroundGravity = Gravity.TOP
        val resources = this.resources
        // Screen width is read once here and used as the divisor in `wb`.
        screenWidth = resources!!.displayMetrics.widthPixels
        paint = Paint()
        paint.color = this.resources.getColor(R.color.colorPrimary)
        paint.strokeWidth = 2f
        // Both marker bitmaps are decoded once and reused on every draw.
        rightBitmap = BitmapFactory.decodeResource(resources, R.mipmap.iv_right)
        errorBitmap = BitmapFactory.decodeResource(resources, R.mipmap.iv_work_check_error)
    }

    private fun getParentWH() {
        // The cast throws if the parent is not a `ViewGroup`; the size is only logged here.
        val viewGroup = this.parent as ViewGroup
        parentWidth = viewGroup.width
        parentHeight = viewGroup.height
        DebugLog.debug("mParentWidth: $parentWidth")
        DebugLog.debug("mParentHeight: $parentHeight")
        DebugLog.debug("img width: $width")
    }

    // Image width relative to the screen width, rounded to two decimals
    private val wb get() = if (imgInfo != null) BigDecimal(imageWidth.toDouble() / screenWidth).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble().let { DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(it) }.toFloat() else 0F
    /**
     * Yields 1 for any nonzero image height, and NaN when the height is 0, which fails the `hh >
     * 0` check in `handleTouch`.
     */
    private val hb get() = if (imgInfo != null) imageHeight / imageHeight else 0F

    override fun onDraw(canvas: Canvas?) {
        val width = width
        val height = height
        DebugLog.debug("img width: $width")
        DebugLog.debug("img height: $height")
        getParentWH()
        // Example: view 1080x1600 with a 400x800 bitmap gives a scaled width of 400*1600/800 =
        // 800, so leftWidth = (1080 - 800) / 2 = 140.
        leftWidth = ((width - imageWidth * height / imageHeight) / 2).toInt()
        DebugLog.debug("img leftWidth: $leftWidth")
        // The image is drawn first so the markers land on top of it.
        super.onDraw(canvas)
        var i = 0
        imgInfo?.let {
            if (it.isEmpty()) return@let
            it.forEach { v ->
                v.let item@{ data ->
                    val itemCoord = data.itemCoord ?: return@item

                    val wb = wb
                    val hb = hb

                    // Any value other than "NO", including null, gets the tick at 30x30, placed
                    // just right of the item box.
                    if (data.item != "NO") {
                        paint.style = Paint.Style.FILL
                        paint.alpha = 100
                        canvas?.drawBitmap(bmpD(rightBitmap, 30f, 30f), (itemCoord.x + itemCoord.width + leftWidth), itemCoord.y, paint)
                    } else {
                        paint.style = Paint.Style.FILL
                        paint.alpha = 255
                        paint.color = Color.RED
                        // With the padding, the error image starts 20 px left of the box and 5 px
                        // above it (10 / 2 in integer math).
                        canvas?.drawBitmap(bmpD(errorBitmap, (itemCoord.width + errorPadX), (itemCoord.height + errorPadY)), (itemCoord.x + leftWidth - errorPadX), (itemCoord.y - errorPadY / 2), paint)
                        // The paint is shared across items, so the primary colour is restored for
                        // the label circle and the next item.
                        paint.color = this.resources.getColor(R.color.colorPrimary)

                        // show label
                        if (selectedIndex != -1 && selectedIndex == i) {
                            // The label is drawn only for a "NO" item whose list index equals
                            // `selectedIndex`.
                            canvas?.drawCircle((itemCoord.x + itemCoord.width / 2 + leftWidth), (itemCoord.y - 20), 20f, paint)
                            paint.color = this.resources.getColor(R.color.black)
                            paint.textSize = 20f
                            canvas?.drawText(labelText, (itemCoord.x + itemCoord.width / 2 + leftWidth - 5), (itemCoord.y - 10), paint)
                        }
                    }
                }
                // This runs even when the item has no coordinates, so `i` stays equal to the list
                // index that `showLabel` uses.
                ++i
            }
        }
    }

    fun transformX(x: Float, matrix: Matrix): Float {
        matrix.getValues(matrixValues)
        // Only scale and translation are applied; skew and perspective entries are ignored.
        return matrixValues[Matrix.MSCALE_X] * x + matrixValues[Matrix.MTRANS_X]
    }

    fun transformY(y: Float, matrix: Matrix): Float {
        matrix.getValues(matrixValues)
        return matrixValues[Matrix.MSCALE_Y] * y + matrixValues[Matrix.MTRANS_Y]
    }

    fun handleTouch(e: MotionEvent?, values: FloatArray, matrix: Matrix) {
        matrixValues = values
        e?:return
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                e.x
                e.y
            }
            MotionEvent.ACTION_UP -> {
                Log.d("--------", "------------------------------------")
                val currentX = e.x
                val currentY = e.y

                // No list or an empty list means a tap has no effect.
                imgInfo ?:return
                if (imgInfo!!.isEmpty()) return
                imgInfo?.forEachIndexed { index, checkBean ->
                    if (checkBean.item == "NO") {
                        val handleX = currentX
                        val handleY = currentY

                        val ww = wb
                        val hh = hb
                        if (ww > 0 && hh > 0) {
                            val itemCoord = checkBean.itemCoord ?: return@forEachIndexed

                            val left = itemCoord.x + leftWidth
                            val top = itemCoord.y

                            // Map the item bounds through the current image matrix
                            val left1 = transformX(itemCoord.x + leftWidth.toFloat(), matrix)
                            val right1 = transformX(left + itemCoord.width, matrix)
                            val top1 = transformY(itemCoord.y, matrix)
                            val bottom1 = transformY(top + itemCoord.height, matrix)

                            // Example: scale 2, translation 10, x = 100, leftWidth = 140 gives
                            // left1 = 2 * 240 + 10 = 490, so a tap at x = 500 is inside if it also
                            // falls within the mapped right, top and bottom.
                            if ((handleX >= left1 && handleX <= right1) && (handleY >= top1 && handleY <= bottom1)) {
                                onItemClickListener?.let {
                                    // The listener must be a `WorkCheckDelegate.ItemClickHandler`;
                                    // any other implementation throws at the cast.
                                    checkBean.aPos = index

                                    (it as WorkCheckDelegate.ItemClickHandler).owner.activity.apply {
                                        currentIndex = index
                                    }.showErrorDetail(checkBean)

                                    vibrator.vibrate(50)
                                }
                                // `forEachIndexed` is inline, so this returns from `handleTouch`
                                // and only the first hit item is handled, even when no listener is
                                // set.
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    fun setSrcImg(i: Int) {
        // A resource id of 0 is ignored.
        if (i != 0) {
            setImageResource(i)
        }
    }

    fun setSrcImg(path: String) {
        setImageURI(Uri.fromFile(File(path)))
    }

    fun setSrcImg(resId: Bitmap) {
        setImageBitmap(resId)

        // Only this overload records the size used by `leftWidth` and `wb`; the path and resource
        // overloads leave it unchanged.
        imageWidth = resId.width.toFloat()
        imageHeight = resId.height.toFloat()

        DebugLog.debug("width: $imageWidth")
        DebugLog.debug("screenWidth: $screenWidth")
        DebugLog.debug("mHeight: $imageHeight")
        DebugLog.debug("leftWidth: $leftWidth")
    }

    fun setImgInfo(data: List<WorkCheckBean>) {
        this.imgInfo = data
        // Only a layout pass is requested here; there is no explicit `invalidate` call.
        requestLayout()
    }

    interface OnItemClickListener

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    fun showLabel(name: String, position: Int) {
        vibrator.vibrate(50)
        labelText = name
        // Matched against the list index in `onDraw`; `invalidate` triggers the redraw that shows
        // the label.
        selectedIndex = position
        requestLayout()
        invalidate()
    }
}
