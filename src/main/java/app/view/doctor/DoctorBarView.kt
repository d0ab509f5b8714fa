/*
 * Draws a labeled horizontal bar for one measurement, plus a line chart of every finite reading it
 * has been given. Callers feed readings through set(), which stores the low and high values,
 * scale, unit and goodness, appends the reading to the series and recolors the paints. done() then
 * stretches the series to span the full bar width. onDraw lays out the title at the top, then the
 * filled range inside a rounded track, the chart clipped to that track, a goodness emoji on the
 * right, and value labels above and below the track.
 */
package app.view.doctor

import app.R
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.graphics.withClip
import androidx.core.graphics.withTranslation
import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

class DoctorBarView : View {
  /**
   * Rating that picks the bar's colors and emoji; excellent shares background and stroke colors
   * with good and differs only in foreground.
   */
  enum class Goodness {
    unknown {
      override fun backgroundColorId() = R.color.colorProgress3Background
      override fun foregroundColorId() = R.color.colorProgress3Foreground
      override fun strokeColorId() = R.color.colorProgress3Stroke
    },
    unacceptable {
      override fun backgroundColorId() = R.color.colorProgress0Background
      override fun foregroundColorId() = R.color.colorProgress0Foreground
      override fun strokeColorId() = R.color.colorProgress0Stroke
    },
    acceptable {
      override fun backgroundColorId() = R.color.colorProgress1Background
      override fun foregroundColorId() = R.color.colorProgress1Foreground
      override fun strokeColorId() = R.color.colorProgress1Stroke
    },
    good {
      override fun backgroundColorId() = R.color.colorProgress2Background
      override fun foregroundColorId() = R.color.colorProgress2Foreground
      override fun strokeColorId() = R.color.colorProgress2Stroke
    },
    excellent {
      override fun backgroundColorId() = R.color.colorProgress2Background
      override fun foregroundColorId() = R.color.colorProgress2ExcellentForeground
      override fun strokeColorId() = R.color.colorProgress2Stroke
    };

    fun emoji(): String {
      // Emoji choice depends on API level, with one set for Android P and later and another for
      // older versions; good and unacceptable return the same string in both branches.
      return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        when (this) {
          excellent -> "\uD83E\uDD29"
          good -> "\uD83D\uDE00"
          acceptable -> "\uD83D\uDE10"
          unacceptable -> "\uFE0F\u2639\uFE0F"
          unknown -> "\uD83D\uDD75\uFE0F\u200D\u2640\uFE0F"
        }
      } else {
        when (this) {
          excellent -> "\uD83D\uDE06"
          good -> "\uD83D\uDE00"
          acceptable -> "\uD83D\uDE15"
          unacceptable -> "\uFE0F\u2639\uFE0F"
          unknown -> "\uD83D\uDE36"
        }
      }
    }

    @ColorRes abstract fun backgroundColorId(): Int

    @ColorRes abstract fun foregroundColorId(): Int

    @ColorRes abstract fun strokeColorId(): Int

  }

  /**
   * Turns a raw double into display text; bitrate scales by powers of 1024, and delay treats the
   * value as seconds.
   */
  enum class Unit {
    bitrate {
      @SuppressLint("DefaultLocale")
      override fun format(value: Double): String {
        val symbols = listOf("bps", "kbps", "mbps", "gbps", "tbps")
        // Whole powers of 1024, truncated toward zero. For 2,000,000: 6.30 / 3.01 = 2.09, so 2 and
        // "mbps". Values below 1, including 0, count as bps; 1024^5 and more get "??".
        val magnitude = (log10(value) / log10(1024.0)).toInt().coerceAtLeast(0)
        val magnitudeSymbol = when (magnitude) {
          in 0..4 -> symbols[magnitude]
          else -> "??"
        }

        // Grouping separators, at most one fractional digit, suffix appended with no space:
        // 2,000,000 / 1024^2 = 1.907 gives "1.9mbps".
        return DecimalFormat("#,##0.#" + "$magnitudeSymbol")
          .format(value / 1024.0.pow(magnitude.toDouble()))
      }
    },
    delay {
      override fun format(value: Double): String {
        // Seconds are rounded to whole milliseconds in the default locale, so 0.0234 becomes "23
        // msec".
        return String.format("%.0f msec", value * 1000)
      }
    };

    abstract fun format(value: Double): String
  }

  /**
   * Both shorter constructors chain into the three-argument one, so every inflation path runs the
   * attribute and paint setup.
   */
  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


  /**
   * Kotlin runs all property initializers before this body, so the paints declared below already
   * exist here.
   */
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
    val a = context.theme.obtainStyledAttributes(
      attrs, R.styleable.DoctorBarView, 0, 0
    )

    try {
      // A missing title attribute falls back to "Untitled"; the assignment goes through the setter
      // and invalidates.
      title = a.getString(R.styleable.DoctorBarView_title) ?: "Untitled"
    } finally {
      // Typed arrays are pooled and must be handed back once read, even if reading throws.
      a.recycle()
    }

    run {
      // These starting colors are neutral; set() replaces the background, bar and stroke colors
      // with those of the current goodness.
      backgroundPaint.color = resources.getColor(R.color.colorProgressUnfilled, null)
      backgroundPaint.style = Paint.Style.FILL
    }

    run {
      barPaint.color = resources.getColor(R.color.colorProgressFilled, null)
      barPaint.style = Paint.Style.FILL
      barPaint.isAntiAlias = true
    }

    run {
      strokePaint.color = resources.getColor(R.color.colorProgress3Stroke, null)
      strokePaint.style = Paint.Style.STROKE
      // This 3 px width is shared by the track outline and the chart line.
      strokePaint.strokeWidth = 3f
      strokePaint.isAntiAlias = true
    }

    run {
      headerPaint.color = resources.getColor(R.color.colorTextDark, null)
      // Text sizes are given in dp and scaled by density into pixels: 20 dp at density 2 is 40 px.
      headerPaint.textSize = 20 * resources.displayMetrics.density
      headerPaint.style = Paint.Style.FILL
      headerPaint.isAntiAlias = true
    }

    run {
      emojiPaint.textSize = 36 * resources.displayMetrics.density
      emojiPaint.isAntiAlias = true
    }

    run {
      labelPaint.color = resources.getColor(R.color.colorTextLight, null)
      labelPaint.textSize = 12 * resources.displayMetrics.density
      labelPaint.style = Paint.Style.FILL
      labelPaint.isAntiAlias = true
    }
  }

  var title: String = "Untitled"
    set(value) {
      field = value
      invalidate()
    }
  private val backgroundPaint = Paint()
  private val barPaint = Paint()
  private val strokePaint = Paint()
  private val headerPaint = TextPaint()
  private val emojiPaint = TextPaint()
  private val labelPaint = TextPaint()
  /**
   * The fill runs from lowValue to highValue, each taken as a fraction of maxValue; maxValue
   * starts at 1.
   */
  private var lowValue: Float = 0f
  private var highValue: Float = 0f
  private var maxValue: Float = 1f
  private var goodness: Goodness = Goodness.unknown
  private var unit: Unit = Unit.bitrate
  /**
   * Every finite value passed to set(), in call order; nothing ever removes entries.
   */
  private var points: ArrayList<Float> = arrayListOf()
  /**
   * Horizontal steps across the chart; at 18, before done(), the first 19 points span the width.
   */
  private var maxPointCount: Int = 18

  /**
   * Sets the step so the recorded points span exactly the track width: with 5 points,
   * maxPointCount becomes 4, x advances by 0.25 and the last point lands on the right edge.
   */
  fun done() {
    maxPointCount = points.count() - 1
    invalidate()
  }

  /**
   * Each call replaces the current reading and also appends it to the chart series; value becomes
   * the high end of the fill. Infinite or NaN readings still update the bar but are left out of
   * the series.
   */
  fun set(value: Float, lowValue: Float, maxValue: Float, unit: Unit, goodness: Goodness) {
    this.lowValue = lowValue
    highValue = value
    this.maxValue = maxValue
    this.goodness = goodness
    this.unit = unit
    if (!value.isInfinite() && !value.isNaN()) points.add(value)
    barPaint.color = resources.getColor(goodness.foregroundColorId(), null)
    backgroundPaint.color = resources.getColor(goodness.backgroundColorId(), null)
    strokePaint.color = resources.getColor(goodness.strokeColorId(), null)
    invalidate()
  }

  /**
   * Text forms of the current reading for use outside the canvas, formatted with the unit from the
   * last set().
   */
  fun formattedLowValue(): String {
    return unit.format(lowValue.toDouble())
  }

  fun formattedHighValue(): String {
    return unit.format(highValue.toDouble())
  }

  /**
   * All recorded points, each formatted with the current unit and joined with commas.
   */
  fun formattedSeries(): String {
    return points.map { value -> unit.format(value.toDouble()) }.joinToString(", ")
  }

  fun emoji(): String {
    return goodness.emoji()
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
  }

  override fun onDraw(canvas: Canvas) {
    val canvasWidth = measuredWidth.toFloat()
    val canvasHeight = measuredHeight.toFloat()

    // Plain pixel constants with no density scaling; emojiWidth reserves a column at the right,
    // and the title wraps to the width minus both margins.
    val margin = 16f
    val rectCorners = 32f
    val labelOverlap = 8
    val emojiWidth = 125
    val labelWidth = canvasWidth.toInt() - margin.toInt() * 2

    // Clamps a fraction into 0..1: low 2 with max 10 gives 0.2, and high 15 gives 1.5, clamped to
    // 1.
    fun pctToFloat(pct: Float): Float {
      return if (pct < 0) {
        0f
      } else if (pct > 1) {
        1f
      } else pct
    }

    fun draw() {
      // Draw title
      val titleLayout = StaticLayout.Builder.obtain(title, 0, title.length, headerPaint, labelWidth)
        .build()
      // Drawn at the canvas origin; its height pushes the track down.
      titleLayout.draw(canvas)

      // Fraction of the bar covered up to the low and high values
      val lowPct = pctToFloat(lowValue / maxValue)
      val highPct = pctToFloat(highValue / maxValue)

      val barLeft = 0f
      // The track starts at the left edge and stops short of the emoji column and two margins.
      val barRight = canvasWidth - emojiWidth - 2.0f * margin
      // The track sits two margins below the title and leaves three margins at the bottom for the
      // high label.
      val barTop = titleLayout.height + 2.0f * margin
      val barBottom = canvasHeight - 3.0f * margin

      val barBackground = RectF(barLeft, barTop, barRight, barBottom)
      // barRect keeps the track's vertical extent, and its horizontal span is narrowed to
      // lowPct..highPct.
      val barRect = RectF(barBackground)
      barRect.left = barBackground.left + lowPct * barBackground.width()
      barRect.right = barBackground.left + highPct * barBackground.width()

      canvas.drawRoundRect(barBackground, rectCorners, rectCorners, backgroundPaint)

      // Clipping the full rounded track to barRect keeps rounded ends only where the fill reaches
      // the track's ends and gives square edges elsewhere.
      canvas.withClip(barRect) {
        canvas.drawRoundRect(barBackground, rectCorners, rectCorners, barPaint)
      }

      // The outline is drawn last so it sits above the fill.
      canvas.drawRoundRect(barBackground, rectCorners, rectCorners, strokePaint)

      // Line chart of the recorded points, clipped to the rounded bar background
      val line = Path().apply { addRoundRect(barBackground, rectCorners, rectCorners, Path.Direction.CW) }
      canvas.withClip(line) {
        // Chart coordinates below are relative to the track's top-left corner.
        canvas.withTranslation(barBackground.left, barBackground.top) {
          // The path moves to the first point, and each later point adds a segment.
          val linePath = Path()
          val ratio = 1.0f / maxPointCount
          var x = 0f
          // The chart scales to its own largest point rather than maxValue, so the chart and the
          // fill use different scales.
          val actualMaxValue = points.maxOrNull() ?: 0f
          val padding = 1.2f // 20% vertical extra space, for overflow

          for (y in points) {
            // The largest point sits at 0.2 of the height from the top. A point at half the
            // maximum sits at 0.7, and 0 sits at 1.2, below the bar and clipped away; so do all
            // points when the maximum is 0.
            val yPos = padding - (if (actualMaxValue > 0) y / actualMaxValue else 0f)
            if (x == 0f) linePath.moveTo(0f, yPos * barBackground.height())
            else linePath.lineTo(x * barBackground.width(), yPos * barBackground.height())
            x += ratio
          }

          // The line uses strokePaint, so it takes the goodness stroke color.
          canvas.drawPath(linePath, strokePaint)
        }
      }

      // Draw emoji
      val emoji = goodness.emoji()

      val spannedEmojiLayout = StaticLayout.Builder.obtain(
        emoji,
        0, emoji.length,
        emojiPaint,
        emojiWidth
      )
        .setAlignment(Layout.Alignment.ALIGN_CENTER)
        .build()

      // With a 40 px title and a track from 72 to 200, barRect's center is 136 and the emoji
      // layout starts at 136 - 40 = 96.
      val emojiTop = barRect.top + barRect.height() / 2 - titleLayout.height

      // Right-aligned inside the last margin, in the column reserved by emojiWidth.
      canvas.withTranslation(canvasWidth - margin - emojiWidth, emojiTop) {
        spannedEmojiLayout.draw(canvas)
      }

      // Low value label above the bar
      if (!lowValue.isInfinite() && !lowValue.isNaN() && lowValue != 0f) {
        // Only finite, non-zero low values get a label.
        val lowString = "\u2193 ${unit.format(lowValue.toDouble())}"
        val lowLayout = StaticLayout.Builder.obtain(lowString, 0, lowString.length, labelPaint, canvasWidth.toInt())
          .build()
        // The left edge follows the start of the fill, shifted 8 px left; subtracting the layout
        // height puts the label's bottom on the track top.
        val lowL = barBackground.width() * lowPct - labelOverlap
        val lowT = barBackground.top - lowLayout.height

        canvas.withTranslation(lowL, lowT) {
          lowLayout.draw(canvas)
        }
      }

      // High value label below the bar
      if (!highValue.isInfinite() && !highValue.isNaN() && highValue != 0f) {
        // Same rule as the low label: only finite, non-zero values are labeled.
        val highString = "\u2191 ${unit.format(highValue.toDouble())}"
        val highLayout = StaticLayout.Builder.obtain(highString, 0, highString.length, labelPaint, canvasWidth.toInt())
          .build()
        val highL = barBackground.width() * highPct - labelOverlap
        // The label's top is the track bottom, in the three-margin space left below it.
        val highT = barBackground.bottom

        canvas.withTranslation(highL, highT) {
          highLayout.draw(canvas)
        }
      }
    }

    draw()
  }

}
