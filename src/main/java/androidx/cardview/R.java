package androidx.cardview;

/** 
 * Class containing resource IDs used by CardView library.
 *
 * @attr ref androidx.cardview.R.styleable#CardView_android_minHeight
 * @attr ref androidx.cardview.R.styleable#CardView_android_minWidth
 * @attr ref androidx.cardview.R.styleable#CardView_cardBackgroundColor
 * @attr ref androidx.cardview.R.styleable#CardView_cardCornerRadius
 * @attr ref androidx.cardview.R.styleable#CardView_cardElevation
 * @attr ref androidx.cardview.R.styleable#CardView_cardMaxElevation
 * @attr ref androidx.cardview.R.styleable#CardView_cardPreventCornerOverlap
 * @attr ref androidx.cardview.R.styleable#CardView_cardUseCompatPadding
 * @attr ref androidx.cardview.R.styleable#CardView_contentPadding
 * @attr ref androidx.cardview.R.styleable#CardView_contentPaddingBottom
 * @attr ref androidx.cardview.R.styleable#CardView_contentPaddingLeft
 * @attr ref androidx.cardview.R.styleable#CardView_contentPaddingRight
 * @attr ref androidx.cardview.R.styleable#CardView_contentPaddingTop
 */
public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    /**
     * Default CardView style
     *
     * <p>May be an integer value, such as "<code>100</code>".
     *
     * <p>This may also be a reference to a resource (in the form
     * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
     * theme attribute (in the form
     * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
     * containing a value of this type.
     *
     */
    public static final int cardViewStyle=0x7f030069;
    /**
     * Background color for CardView.
     *
     * <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
     * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
     * "<code>#<i>aarrggbb</i></code>".
     *
     * <p>This may also be a reference to a resource (in the form
     * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
     * theme attribute (in the form
     * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
     * containing a value of this type.
     *
     */
    public static final int cardBackgroundColor=0x7f030063;
    /**
     * Corner radius for CardView.
     *
     * <p>This may be a reference to a resource (in the form
     * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
     * theme attribute (in the form
     * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
     * containing a value of this type.
     *
     */
    public static final int cardCornerRadius=0x7f030064;
    /**
     * Elevation for CardView.
     *
     * <p>This may be a reference to a resource (in the form
     * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
     * theme attribute (in the form
     * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
     * containing a value of this type.
     *
     */
    public static final int cardElevation=0x7f030065;
    /**
     * Maximum Elevation for CardView.
     *
     * <p>This may be a reference to a resource (in the form
     * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
     * theme attribute (in the form
     * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
     * containing a value of this type.
     *
     */
    public static final int cardMaxElevation=0x7f030066;
    /**
     * Add padding to CardView on v20 and before to prevent intersections between the Card content and
     * rounded corners.
     * <p/>
     * On v21 and later, CardView uses native implementation for corner intersection so this value is
     * ignored.
     * <p/>
     *
     * <p>This may be a reference to a resource (in the form
     * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
     * theme attribute (in the form
     * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
     * containing a value of this type.
     *
     */
    public static final int cardPreventCornerOverlap=0x7f030067;
    /**
     * Add padding in API v21+ as well to have the same measurements with previous versions.
     *
     * <p>This may be a reference to a resource (in the form
     * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
     * theme attribute (in the form
     * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
     * containing a value of this type.
     *
     */
    public static final int cardUseCompatPadding=0x7f030068;
    /**
     * Inner padding between the edges of the Card and children of the
     * CardView.
     *
     * <p>This may be a reference to a resource (in the form
     * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
     * theme attribute (in the form
     * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
     * containing a value of see
     * {@link android.util.TypedValue TypedValue}.
     *
     */
    public static final int contentPadding=0x7f0300a6;
    /**
     * Bottom padding to be used inside the CardView in addition to contentPadding.
     *
     * <p>This may be a reference to a resource (in the form
     * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
     * theme attribute (in the form
     * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
     * containing a value of see
     * {@link android.util.TypedValue TypedValue}.
     *
     */
    public static final int contentPaddingBottom=0x7f0300a7;
    /**
     * Left padding to be used inside the CardView in addition to contentPadding.
     *
     * <p>This may be a reference to a resource (in the form
     * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
     * theme attribute (in the form
     * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
     * containing a value of see
     * {@link android.util.TypedValue TypedValue}.
     *
     */
    public static final int contentPaddingLeft=0x7f0300a8;
    /**
     * Right padding to be used inside the CardView in addition to contentPadding.
     *
     * <p>This may be a reference to a resource (in the form
     * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
     * theme attribute (in the form
     * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
     * containing a value of see
     * {@link android.util.TypedValue TypedValue}.
     *
     */
    public static final int contentPaddingRight=0x7f0300a9;
    /**
     * Top padding to be used inside the CardView in addition to contentPadding.
     *
     * <p>This may be a reference to a resource (in the form
     * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>") or
     * theme attribute (in the form
     * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
     * containing a value of see
     * {@link android.util.TypedValue TypedValue}.
     *
     */
    public static final int contentPaddingTop=0x7f0300aa;
  }
  public static final class color {
    private color() {}

    public static final int cardview_dark_background=0x7f05002d;
    public static final int cardview_light_background=0x7f05002e;
    public static final int cardview_shadow_end_color=0x7f05002f;
    public static final int cardview_shadow_start_color=0x7f050030;
  }
  public static final class dimen {
    private dimen() {}

    public static final int cardview_compat_inset_shadow=0x7f060050;
    public static final int cardview_default_elevation=0x7f060051;
    public static final int cardview_default_radius=0x7f060052;
  }
  public static final class style {
    private style() {}

    public static final int Base_CardView=0x7f100016;
    public static final int CardView=0x7f1000cd;
    public static final int CardView_Dark=0x7f1000ce;
    public static final int CardView_Light=0x7f1000cf;
  }
  public static final class styleable {
    private styleable() {}

    /**
     * Attributes that can be used with a CardView.
     * <thead>
     *      <td>Attribute</td>
     *      <td>Description</td>
     * </thead>
     * <tr>
     *     <td><code>{@link androidx.cardview.R.attr#cardBackgroundColor cardBackgroundColor}</code></td>
     *     <td>Background color for CardView.</td>
     * </tr>
     * <tr>
     *     <td><code>{@link androidx.cardview.R.attr#cardCornerRadius cardCornerRadius}</code></td>
     *     <td>Corner radius for CardView.</td>
     * </tr>
     * <tr>
     *     <td><code>{@link androidx.cardview.R.attr#cardElevation cardElevation}</code></td>
     *     <td>Elevation for CardView.</td>
     * </tr>
     * <tr>
     *     <td><code>{@link androidx.cardview.R.attr#cardMaxElevation cardMaxElevation}</code></td>
     *     <td>Maximum Elevation for CardView.</td>
     * </tr>
     * <tr>
     *     <td><code>{@link androidx.cardview.R.attr#cardPreventCornerOverlap cardPreventCornerOverlap}</code></td>
     *     <td>Add padding to CardView on v20 and before to prevent intersections between the Card content and
rounded corners.</td>
     * </tr>
     * <tr>
     *     <td><code>{@link androidx.cardview.R.attr#cardUseCompatPadding cardUseCompatPadding}</code></td>
     *     <td>Add padding in API v21+ as well to have the same measurements with previous versions.</td>
     * </tr>
     * <tr>
     *     <td><code>{@link androidx.cardview.R.attr#contentPadding contentPadding}</code></td>
     *     <td>Inner padding between the edges of the Card and children of the
CardView.</td>
     * </tr>
     * <tr>
     *     <td><code>{@link androidx.cardview.R.attr#contentPaddingBottom contentPaddingBottom}</code></td>
     *     <td>Bottom padding to be used inside the CardView in addition to contentPadding.</td>
     * </tr>
     * <tr>
     *     <td><code>{@link androidx.cardview.R.attr#contentPaddingLeft contentPaddingLeft}</code></td>
     *     <td>Left padding to be used inside the CardView in addition to contentPadding.</td>
     * </tr>
     * <tr>
     *     <td><code>{@link androidx.cardview.R.attr#contentPaddingRight contentPaddingRight}</code></td>
     *     <td>Right padding to be used inside the CardView in addition to contentPadding.</td>
     * </tr>
     * <tr>
     *     <td><code>{@link androidx.cardview.R.attr#contentPaddingTop contentPaddingTop}</code></td>
     *     <td>Top padding to be used inside the CardView in addition to contentPadding.</td>
     * </tr>
     * @see #CardView_android_minHeight
     * @see #CardView_android_minWidth
     * @see #CardView_cardBackgroundColor
     * @see #CardView_cardCornerRadius
     * @see #CardView_cardElevation
     * @see #CardView_cardMaxElevation
     * @see #CardView_cardPreventCornerOverlap
     * @see #CardView_cardUseCompatPadding
     * @see #CardView_contentPadding
     * @see #CardView_contentPaddingBottom
     * @see #CardView_contentPaddingLeft
     * @see #CardView_contentPaddingRight
     * @see #CardView_contentPaddingTop
     */
    public static final int[] CardView = {
      0x0101013f, 0x01010140, 0x7f030063, 0x7f030064,
      0x7f030065, 0x7f030066, 0x7f030067, 0x7f030068,
      0x7f0300a6, 0x7f0300a7, 0x7f0300a8, 0x7f0300a9,
      0x7f0300aa
    };
    /**
     * <p>This symbol is the offset where the {@link android.R.attr#minHeight}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @see android.R.attr#minHeight
     */
    public static final int CardView_android_minHeight = 1;
    /**
     * <p>This symbol is the offset where the {@link android.R.attr#minWidth}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @see android.R.attr#minWidth
     */
    public static final int CardView_android_minWidth = 0;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardBackgroundColor}
     * attribute's value can be found in the {@link #CardView} array.
     *
     *
     * @attr name androidx.cardview:cardBackgroundColor
     */
    public static final int CardView_cardBackgroundColor = 2;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardCornerRadius}
     * attribute's value can be found in the {@link #CardView} array.
     *
     *
     * @attr name androidx.cardview:cardCornerRadius
     */
    public static final int CardView_cardCornerRadius = 3;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardElevation}
     * attribute's value can be found in the {@link #CardView} array.
     *
     *
     * @attr name androidx.cardview:cardElevation
     */
    public static final int CardView_cardElevation = 4;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardMaxElevation}
     * attribute's value can be found in the {@link #CardView} array.
     *
     *
     * @attr name androidx.cardview:cardMaxElevation
     */
    public static final int CardView_cardMaxElevation = 5;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardPreventCornerOverlap}
     * attribute's value can be found in the {@link #CardView} array.
     *
     *
     * @attr name androidx.cardview:cardPreventCornerOverlap
     */
    public static final int CardView_cardPreventCornerOverlap = 6;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardUseCompatPadding}
     * attribute's value can be found in the {@link #CardView} array.
     *
     *
     * @attr name androidx.cardview:cardUseCompatPadding
     */
    public static final int CardView_cardUseCompatPadding = 7;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPadding}
     * attribute's value can be found in the {@link #CardView} array.
     *
     *
     * @attr name androidx.cardview:contentPadding
     */
    public static final int CardView_contentPadding = 8;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingBottom}
     * attribute's value can be found in the {@link #CardView} array.
     *
     *
     * @attr name androidx.cardview:contentPaddingBottom
     */
    public static final int CardView_contentPaddingBottom = 9;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingLeft}
     * attribute's value can be found in the {@link #CardView} array.
     *
     *
     * @attr name androidx.cardview:contentPaddingLeft
     */
    public static final int CardView_contentPaddingLeft = 10;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingRight}
     * attribute's value can be found in the {@link #CardView} array.
     *
     *
     * @attr name androidx.cardview:contentPaddingRight
     */
    public static final int CardView_contentPaddingRight = 11;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingTop}
     * attribute's value can be found in the {@link #CardView} array.
     *
     *
     * @attr name androidx.cardview:contentPaddingTop
     */
    public static final int CardView_contentPaddingTop = 12;
  }
}
