/*
 * Integer constants grouped into nested classes by kind: styleable, string, layout, integer, id,
 * drawable, dimen and color. Most fields are assigned in a static block. The rest use inline
 * constant initializers, which Java treats as compile-time constants and copies into the code that
 * reads them. Static-block values are read from this class at run time. In styleable, the int
 * arrays are paired with index fields that point into them.
 */
package android.support.a;

public final class a_2
{
  /**
   * Each field prefixed FontFamily_ or FontFamilyFont_ is an index into the array of the same
   * name. Every index lies between 0 and 5, matching the six entries of each array.
   */
  public static final class styleable
  {
    public static final int FontFamilyFont_android_font;
    public static final int FontFamilyFont_android_fontStyle;
    public static final int FontFamilyFont_android_fontWeight;
    public static final int FontFamilyFont_font;
    public static final int FontFamilyFont_fontStyle;
    public static final int FontFamilyFont_fontWeight;
    public static final int FontFamily_fontProviderAuthority;
    public static final int FontFamily_fontProviderCerts;
    public static final int FontFamily_fontProviderFetchStrategy;
    public static final int FontFamily_fontProviderFetchTimeout;
    public static final int FontFamily_fontProviderPackage;
    public static final int FontFamily_fontProviderQuery;
    /**
     * Must stay six entries long and in this order, since the FontFamily_ indexes read positions 0
     * to 5.
     */
    public static final int[] FontFamily;
    /**
     * Its order does not follow the field declarations: entry 1 is read as fontWeight and entry 2
     * as fontStyle.
     */
    public static final int[] FontFamilyFont;

    static
    {
      // Indexes into FontFamilyFont. The three android_ fields take positions 0 to 2 and the other
      // three take 3 to 5.
      FontFamilyFont_android_font = 0;
      FontFamilyFont_android_fontStyle = 2;
      FontFamilyFont_android_fontWeight = 1;
      FontFamilyFont_font = 3;
      FontFamilyFont_fontStyle = 4;
      FontFamilyFont_fontWeight = 5;
      // Indexes into FontFamily, assigned 0 to 5 in declaration order.
      FontFamily_fontProviderAuthority = 0;
      FontFamily_fontProviderCerts = 1;
      FontFamily_fontProviderFetchStrategy = 2;
      FontFamily_fontProviderFetchTimeout = 3;
      FontFamily_fontProviderPackage = 4;
      FontFamily_fontProviderQuery = 5;
      // Both arrays are built once when styleable is first loaded and shared by every caller.
      // Nothing stops a caller from changing an element.
      FontFamily = new int[] { 2130968750, 2130968751, 2130968752, 2130968753, 2130968754, 2130968755 };
      FontFamilyFont = new int[] { 16844082, 16844083, 16844095, 2130968747, 2130968756, 2130968757 };
    }
  }

  /**
   * A single constant, set in the static block, so its value is read at run time.
   */
  public static final class string
  {
    public static final int status_bar_notification_info_overflow;

    static
    {
      status_bar_notification_info_overflow = 2131558560;
    }
  }

  /**
   * Mixes the two styles: the first three fields are set below, and the last three are
   * compile-time constants.
   */
  public static final class layout
  {
    public static final int notification_action;
    public static final int notification_action_tombstone;
    public static final int notification_template_custom_big;
    /**
     * Inline constant: code that reads this field gets the literal copied in, so changing it here
     * has no effect on that code until it is rebuilt.
     */
    public static final int notification_template_icon_group = 2131427432;
    public static final int notification_template_part_chronometer = 2131427436;
    public static final int notification_template_part_time = 2131427437;

    /**
     * Assigns only the three layout fields that lack an inline value. Each final field must be set
     * exactly once.
     */
    static
    {
      notification_action = 2131427423;
      notification_action_tombstone = 2131427424;
      notification_template_custom_big = 2131427431;
    }
  }

  /**
   * A single constant, assigned when integer is first loaded.
   */
  public static final class integer
  {
    public static final int status_bar_notification_info_maxnum;

    static
    {
      status_bar_notification_info_maxnum = 2131361801;
    }
  }

  /**
   * Ten fields such as async and normal have inline values. The remaining twenty are assigned in
   * the static block.
   */
  public static final class id
  {
    public static final int action_container;
    public static final int action_divider;
    public static final int action_image;
    public static final int action_text;
    public static final int actions;
    public static final int async = 2131296297;
    public static final int blocking = 2131296303;
    public static final int chronometer;
    public static final int forever = 2131296375;
    public static final int icon;
    public static final int icon_group = 2131296389;
    public static final int info;
    public static final int italic = 2131296395;
    public static final int line1;
    public static final int line3;
    public static final int normal = 2131296436;
    public static final int notification_background;
    public static final int notification_main_column;
    public static final int notification_main_column_container;
    public static final int right_icon;
    public static final int right_side;
    public static final int tag_transition_group;
    public static final int text;
    public static final int text2;
    public static final int time;
    public static final int title;

    /**
     * Assigns every id field declared without an initializer. A new field without an inline value
     * must be added here, or the class will not compile.
     */
    static
    {
      action_container = 2131296275;
      action_divider = 2131296277;
      action_image = 2131296278;
      action_text = 2131296284;
      actions = 2131296285;
      chronometer = 2131296321;
      icon = 2131296388;
      info = 2131296393;
      line1 = 2131296404;
      line3 = 2131296405;
      notification_background = 2131296437;
      notification_main_column = 2131296438;
      notification_main_column_container = 2131296439;
      right_icon = 2131296482;
      right_side = 2131296483;
      tag_transition_group = 2131296540;
      text = 2131296541;
      text2 = 2131296542;
      time = 2131296549;
      title = 2131296555;
    }
  }

  /**
   * Five fields are set in the static block and the other seven inline.
   */
  public static final class drawable
  {
    public static final int notification_action_background = 2131230845;
    public static final int notification_bg;
    public static final int notification_bg_low;
    public static final int notification_bg_low_normal = 2131230848;
    public static final int notification_bg_low_pressed = 2131230849;
    public static final int notification_bg_normal = 2131230850;
    public static final int notification_bg_normal_pressed = 2131230851;
    public static final int notification_icon_background;
    public static final int notification_template_icon_bg;
    public static final int notification_template_icon_low_bg;
    public static final int notification_tile_bg = 2131230855;
    public static final int notify_panel_notification_icon_bg = 2131230856;

    static
    {
      notification_bg = 2131230846;
      notification_bg_low = 2131230847;
      notification_icon_background = 2131230852;
      notification_template_icon_bg = 2131230853;
      notification_template_icon_low_bg = 2131230854;
    }
  }

  /**
   * The compat_ fields and several notification_ fields are inline. The eight left blank above are
   * set in the block below.
   */
  public static final class dimen
  {
    public static final int compat_button_inset_horizontal_material = 2131165275;
    public static final int compat_button_inset_vertical_material = 2131165276;
    public static final int compat_button_padding_horizontal_material = 2131165277;
    public static final int compat_button_padding_vertical_material = 2131165278;
    public static final int compat_control_corner_material = 2131165279;
    public static final int notification_action_icon_size = 2131165373;
    public static final int notification_action_text_size = 2131165374;
    public static final int notification_big_circle_margin;
    public static final int notification_content_margin_start = 2131165376;
    public static final int notification_large_icon_height = 2131165377;
    public static final int notification_large_icon_width;
    public static final int notification_main_column_padding_top = 2131165379;
    public static final int notification_media_narrow_margin = 2131165380;
    public static final int notification_right_icon_size;
    public static final int notification_right_side_padding_top = 2131165382;
    public static final int notification_small_icon_background_padding;
    public static final int notification_small_icon_size_as_large;
    public static final int notification_subtext_size;
    public static final int notification_top_pad;
    public static final int notification_top_pad_large_text;

    /**
     * Each assignment here matches one blank final field in dimen.
     */
    static
    {
      notification_big_circle_margin = 2131165375;
      notification_large_icon_width = 2131165378;
      notification_right_icon_size = 2131165381;
      notification_small_icon_background_padding = 2131165383;
      notification_small_icon_size_as_large = 2131165384;
      notification_subtext_size = 2131165385;
      notification_top_pad = 2131165386;
      notification_top_pad_large_text = 2131165387;
    }
  }

  /**
   * Only notification_action_color_filter is assigned at class load. The other three are inline
   * constants.
   */
  public static final class color
  {
    public static final int notification_action_color_filter;
    public static final int notification_icon_bg_color = 2131099785;
    public static final int ripple_material_light = 2131099798;
    public static final int secondary_text_default_material_light = 2131099800;

    static
    {
      notification_action_color_filter = 2131099784;
    }
  }
}
