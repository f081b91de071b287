/*
 * Gives every theme and style attribute in this application package a fixed int resource ID, with
 * one public static final field per attribute name. The class holds no state and no methods. It is
 * a flat lookup table read at compile time, because each field is a constant expression that javac
 * copies into any class that references it. An ID here names an attribute rather than holding its
 * value. Code that needs the actual color, size or drawable passes the ID to a platform call such
 * as Resources.Theme.resolveAttribute and reads what the current theme supplies. Fields are listed
 * in ASCII order of their names, which is unrelated to the numeric order of their values.
 */
package com.ixnonex.soundwave;

/**
 * Declared final and holding only static members, so all use goes through the class name. Because
 * the constants are inlined at compile time, a changed value here reaches other classes only when
 * they are recompiled. A class compiled against an older copy keeps the old number.
 */
public final class R$attr {

    /**
     * Each value follows Android's packed resource ID layout: the top byte 0x7f marks the
     * application package, the next byte 0x01 is the type shared by every field in this class, and
     * the low 16 bits are the entry index. For this field, 0x7f0100eb gives entry 0xeb, which is
     * 235. Values run from entry 0x0000 (centered) to 0x01e8 (loginTextViewTitleTextSize), a range
     * of 489 entries, and the class declares 489 fields.
     */
    public static final int actionBarDivider = 0x7f0100eb;
    public static final int actionBarItemBackground = 0x7f0100ec;
    public static final int actionBarPopupTheme = 0x7f0100e5;
    public static final int actionBarSize = 0x7f0100ea;
    public static final int actionBarSplitStyle = 0x7f0100e7;
    public static final int actionBarStyle = 0x7f0100e6;
    public static final int actionBarTabBarStyle = 0x7f0100e1;
    /**
     * The actionBar, actionMode, actionMenu and actionOverflow fields all sit between entries 0xe0
     * and 0xfb, but not in name order. This field at 0xe0 is the smallest and
     * actionModePopupWindowStyle at 0xfb the largest, so sorting by name does not reproduce the
     * numbers.
     */
    public static final int actionBarTabStyle = 0x7f0100e0;
    public static final int actionBarTabTextStyle = 0x7f0100e2;
    public static final int actionBarTheme = 0x7f0100e8;
    public static final int actionBarWidgetTheme = 0x7f0100e9;
    public static final int actionButtonStyle = 0x7f010105;
    public static final int actionDropDownStyle = 0x7f010101;
    /**
     * actionLayout, actionViewClass and actionProviderClass occupy entries 0x82 to 0x84, well away
     * from the other action fields, so a shared name prefix says nothing about where an ID lies.
     */
    public static final int actionLayout = 0x7f010082;
    public static final int actionMenuTextAppearance = 0x7f0100ed;
    public static final int actionMenuTextColor = 0x7f0100ee;
    public static final int actionModeBackground = 0x7f0100f1;
    public static final int actionModeCloseButtonStyle = 0x7f0100f0;
    public static final int actionModeCloseDrawable = 0x7f0100f3;
    public static final int actionModeCopyDrawable = 0x7f0100f5;
    public static final int actionModeCutDrawable = 0x7f0100f4;
    public static final int actionModeFindDrawable = 0x7f0100f9;
    public static final int actionModePasteDrawable = 0x7f0100f6;
    public static final int actionModePopupWindowStyle = 0x7f0100fb;
    public static final int actionModeSelectAllDrawable = 0x7f0100f7;
    public static final int actionModeShareDrawable = 0x7f0100f8;
    public static final int actionModeSplitBackground = 0x7f0100f2;
    public static final int actionModeStyle = 0x7f0100ef;
    public static final int actionModeWebSearchDrawable = 0x7f0100fa;
    public static final int actionOverflowButtonStyle = 0x7f0100e3;
    public static final int actionOverflowMenuStyle = 0x7f0100e4;
    public static final int actionProviderClass = 0x7f010084;
    public static final int actionViewClass = 0x7f010083;
    public static final int activityChooserViewStyle = 0x7f01010d;
    /**
     * Four placeholder families each take four consecutive entries in the order base, Empty, Fail,
     * Loading: userImagePlaceholder from 0x17d, coverImagePlaceholder from 0x181, this family from
     * 0x185 and hangoutImagePlaceholder from 0x189. The adjacency exists only in these literal
     * values and nothing in the class ties them together. An ID computed as base plus an offset
     * would therefore break if any value changed.
     */
    public static final int albumImagePlaceholder = 0x7f010185;
    public static final int albumImagePlaceholderEmpty = 0x7f010186;
    public static final int albumImagePlaceholderFail = 0x7f010187;
    public static final int albumImagePlaceholderLoading = 0x7f010188;
    public static final int alertDialogButtonGroupStyle = 0x7f010130;
    public static final int alertDialogCenterButtons = 0x7f010131;
    public static final int alertDialogStyle = 0x7f01012f;
    public static final int alertDialogTheme = 0x7f010132;
    public static final int allowStacking = 0x7f01002e;
    public static final int ambientEnabled = 0x7f01007e;
    public static final int arrowHeadLength = 0x7f01005d;
    public static final int arrowShaftLength = 0x7f01005e;
    public static final int autoCompleteTextViewStyle = 0x7f010137;
    public static final int auxiliary_view_position = 0x7f01016f;
    /**
     * background, color, height, icon, layout, logo, menu, style, theme and title are plain
     * single-word names, but they carry this package's 0x7f byte. Each is therefore a different ID
     * from the same-named attribute in the platform's android.R.attr table, whose IDs carry
     * package byte 0x01, and the two sets cannot be interchanged.
     */
    public static final int background = 0x7f010011;
    public static final int backgroundSplit = 0x7f010013;
    public static final int backgroundStacked = 0x7f010012;
    public static final int backgroundTint = 0x7f010163;
    public static final int backgroundTintMode = 0x7f010164;
    public static final int barLength = 0x7f01005f;
    public static final int behavior_overlapTop = 0x7f01009a;
    /**
     * borderWidth (0x64) and border_width (0x94) differ only in spelling yet are separate
     * attributes with separate IDs, and the same holds for itemMargin (0xb6) and item_margin
     * (0xaf). Swapping the spellings reads a different attribute.
     */
    public static final int borderWidth = 0x7f010064;
    public static final int border_color = 0x7f010095;
    public static final int border_width = 0x7f010094;
    public static final int borderlessButtonStyle = 0x7f01010a;
    public static final int buttonBarButtonStyle = 0x7f010107;
    public static final int buttonBarNegativeButtonStyle = 0x7f010135;
    public static final int buttonBarNeutralButtonStyle = 0x7f010136;
    public static final int buttonBarPositiveButtonStyle = 0x7f010134;
    public static final int buttonBarStyle = 0x7f010106;
    public static final int buttonPanelSideLayout = 0x7f010024;
    public static final int buttonSize = 0x7f0100a8;
    public static final int buttonStyle = 0x7f010138;
    public static final int buttonStyleSmall = 0x7f010139;
    public static final int buttonTint = 0x7f01004e;
    public static final int buttonTintMode = 0x7f01004f;
    /**
     * The camera fields take entries 0x6f to 0x73 inside one unbroken run from mapType at 0x6e to
     * ambientEnabled at 0x7e. That run also holds liteMode, the seven ui fields, useViewLifecycle
     * and zOrderOnTop.
     */
    public static final int cameraBearing = 0x7f01006f;
    public static final int cameraTargetLat = 0x7f010070;
    public static final int cameraTargetLng = 0x7f010071;
    public static final int cameraTilt = 0x7f010072;
    public static final int cameraZoom = 0x7f010073;
    /**
     * Most card fields share the run 0x1b5 to 0x1d5, from cardBackground through
     * cardCommentTextColor. The exceptions are cardBackgroundColor, cardCornerRadius,
     * cardElevation, cardMaxElevation, cardUseCompatPadding and cardPreventCornerOverlap at 0x2f
     * to 0x34, plus cardHeaderTextSize and cardHeaderSubtitleTextSize at 0x17b and 0x17c.
     */
    public static final int cardAlbumImageSize = 0x7f0101bd;
    public static final int cardBackground = 0x7f0101b5;
    /**
     * This field (0x2f) and cardBackground (0x1b5) are different attributes despite the similar
     * names. This one opens the run 0x2f to 0x39, which continues through the five contentPadding
     * fields.
     */
    public static final int cardBackgroundColor = 0x7f01002f;
    public static final int cardButtonBackground = 0x7f0101cc;
    public static final int cardButtonHeight = 0x7f0101ca;
    public static final int cardButtonMinWidth = 0x7f0101c9;
    public static final int cardButtonRadius = 0x7f0101cb;
    public static final int cardButtonTextColor = 0x7f0101ce;
    public static final int cardButtonTextSize = 0x7f0101cd;
    public static final int cardCommentBackground = 0x7f0101d3;
    public static final int cardCommentTextColor = 0x7f0101d5;
    public static final int cardCommentTextSize = 0x7f0101d4;
    public static final int cardContainerPadding = 0x7f0101b6;
    public static final int cardCornerRadius = 0x7f010030;
    public static final int cardElevation = 0x7f010031;
    /**
     * These two header sizes are distinct from cardTextHeaderTextSize (0x1bf) and
     * cardTextSubTitleTextSize (0x1c1), so the word order in the name decides which ID is read.
     */
    public static final int cardHeaderSubtitleTextSize = 0x7f01017c;
    public static final int cardHeaderTextSize = 0x7f01017b;
    public static final int cardMaxElevation = 0x7f010032;
    public static final int cardPreventCornerOverlap = 0x7f010034;
    public static final int cardProfilePictureSize = 0x7f0101bc;
    public static final int cardSongInfoBackground = 0x7f0101cf;
    public static final int cardSongTextColor = 0x7f0101d0;
    public static final int cardSongTextSizeSongArtist = 0x7f0101d2;
    public static final int cardSongTextSizeSongName = 0x7f0101d1;
    public static final int cardStripeColorComment = 0x7f0101ba;
    public static final int cardStripeColorHumding = 0x7f0101bb;
    public static final int cardStripeColorLike = 0x7f0101b8;
    public static final int cardStripeColorShare = 0x7f0101b9;
    public static final int cardStripeSize = 0x7f0101b7;
    /**
     * The cardText fields run from 0x1be to 0x1c8 as a typeface followed by five size and color
     * pairs, each size one entry below its color: header 0x1bf/0x1c0, subtitle 0x1c1/0x1c2,
     * comment 0x1c3/0x1c4, song name 0x1c5/0x1c6 and song artist 0x1c7/0x1c8.
     */
    public static final int cardTextCommentTextColor = 0x7f0101c4;
    public static final int cardTextCommentTextSize = 0x7f0101c3;
    public static final int cardTextHeaderTextColor = 0x7f0101c0;
    public static final int cardTextHeaderTextSize = 0x7f0101bf;
    public static final int cardTextSongArtistTextColor = 0x7f0101c8;
    public static final int cardTextSongArtistTextSize = 0x7f0101c7;
    public static final int cardTextSongNameTextColor = 0x7f0101c6;
    public static final int cardTextSongNameTextSize = 0x7f0101c5;
    public static final int cardTextSubTitleTextColor = 0x7f0101c2;
    public static final int cardTextSubTitleTextSize = 0x7f0101c1;
    public static final int cardTextTypeface = 0x7f0101be;
    public static final int cardUseCompatPadding = 0x7f010033;
    /**
     * Entry 0 and the smallest value in the class, although it is not the first field in name
     * order.
     */
    public static final int centered = 0x7f010000;
    public static final int checkboxStyle = 0x7f01013a;
    public static final int checkedTextViewStyle = 0x7f01013b;
    public static final int circleCrop = 0x7f01006d;
    public static final int clipPadding = 0x7f010143;
    public static final int closeIcon = 0x7f01009f;
    public static final int closeItemLayout = 0x7f010021;
    public static final int collapseContentDescription = 0x7f010157;
    public static final int collapseIcon = 0x7f010156;
    public static final int collapsedTitleGravity = 0x7f01004b;
    public static final int collapsedTitleTextAppearance = 0x7f010047;
    /**
     * color (0x59) is unrelated to the theme color fields. colorPrimary, colorPrimaryDark,
     * colorAccent, colorControlNormal, colorControlActivated, colorControlHighlight,
     * colorButtonNormal and colorSwitchThumbNormal fill 0x126 to 0x12d, with controlBackground
     * following at 0x12e. colorScheme sits apart at 0xa9.
     */
    public static final int color = 0x7f010059;
    public static final int colorAccent = 0x7f010128;
    public static final int colorButtonNormal = 0x7f01012c;
    public static final int colorControlActivated = 0x7f01012a;
    public static final int colorControlHighlight = 0x7f01012b;
    public static final int colorControlNormal = 0x7f010129;
    public static final int colorPrimary = 0x7f010126;
    public static final int colorPrimaryDark = 0x7f010127;
    public static final int colorScheme = 0x7f0100a9;
    public static final int colorSwitchThumbNormal = 0x7f01012d;
    /**
     * column_count is 0xac, column_count_portrait is 0xad and column_count_landscape is 0xae, so
     * value order puts portrait before landscape while name order does the reverse. The run
     * continues with item_margin, the four grid_padding fields, drawSelectorOnTop, numColumns and
     * itemMargin up to 0xb6.
     */
    public static final int column_count = 0x7f0100ac;
    public static final int column_count_landscape = 0x7f0100ae;
    public static final int column_count_portrait = 0x7f0100ad;
    public static final int commitIcon = 0x7f0100a4;
    public static final int confirm_logout = 0x7f010171;
    public static final int contentInsetEnd = 0x7f01001c;
    public static final int contentInsetLeft = 0x7f01001d;
    public static final int contentInsetRight = 0x7f01001e;
    public static final int contentInsetStart = 0x7f01001b;
    public static final int contentPadding = 0x7f010035;
    public static final int contentPaddingBottom = 0x7f010039;
    public static final int contentPaddingLeft = 0x7f010036;
    public static final int contentPaddingRight = 0x7f010037;
    public static final int contentPaddingTop = 0x7f010038;
    public static final int contentScrim = 0x7f010048;
    public static final int controlBackground = 0x7f01012e;
    public static final int corner_radius = 0x7f010093;
    /**
     * The counter fields take 0xd1 to 0xd4 inside a run from hintTextAppearance at 0xce to
     * hintAnimationEnabled at 0xd5, with errorEnabled and errorTextAppearance at 0xcf and 0xd0.
     */
    public static final int counterEnabled = 0x7f0100d1;
    public static final int counterMaxLength = 0x7f0100d2;
    public static final int counterOverflowTextAppearance = 0x7f0100d4;
    public static final int counterTextAppearance = 0x7f0100d3;
    public static final int coverImagePlaceholder = 0x7f010181;
    public static final int coverImagePlaceholderEmpty = 0x7f010182;
    public static final int coverImagePlaceholderFail = 0x7f010183;
    public static final int coverImagePlaceholderLoading = 0x7f010184;
    public static final int cropImageStyle = 0x7f010001;
    public static final int customNavigationLayout = 0x7f010014;
    public static final int defaultQueryHint = 0x7f01009e;
    public static final int dialogPreferredPadding = 0x7f0100ff;
    public static final int dialogTheme = 0x7f0100fe;
    public static final int displayOptions = 0x7f01000a;
    public static final int divider = 0x7f010010;
    public static final int dividerHorizontal = 0x7f01010c;
    public static final int dividerPadding = 0x7f01006a;
    public static final int dividerVertical = 0x7f01010b;
    public static final int drawSelectorOnTop = 0x7f0100b4;
    public static final int drawableSize = 0x7f01005b;
    public static final int drawerArrowStyle = 0x7f010002;
    /**
     * The drawer fields fill 0x191 to 0x19c in an order unrelated to their names, starting with
     * drawerBackground and drawerLeftPadding and ending with drawerItemTextLeftPadding.
     * userProfilePagePhotoSize follows at 0x19d.
     */
    public static final int drawerBackground = 0x7f010191;
    public static final int drawerHeaderMinHeight = 0x7f010193;
    public static final int drawerHeaderPictureSize = 0x7f010196;
    public static final int drawerHeaderTextColor = 0x7f010194;
    public static final int drawerHeaderTextSize = 0x7f010195;
    public static final int drawerItemBackground = 0x7f010197;
    public static final int drawerItemDivider = 0x7f010198;
    public static final int drawerItemMinHeight = 0x7f010199;
    public static final int drawerItemTextColor = 0x7f01019a;
    public static final int drawerItemTextLeftPadding = 0x7f01019c;
    public static final int drawerItemTextSize = 0x7f01019b;
    public static final int drawerLeftPadding = 0x7f010192;
    public static final int dropDownListViewStyle = 0x7f01011e;
    public static final int dropdownListPreferredItemHeight = 0x7f010102;
    public static final int editTextBackground = 0x7f010113;
    public static final int editTextColor = 0x7f010112;
    public static final int editTextStyle = 0x7f01013c;
    public static final int elevation = 0x7f01001f;
    public static final int errorEnabled = 0x7f0100cf;
    public static final int errorTextAppearance = 0x7f0100d0;
    public static final int expandActivityOverflowButtonDrawable = 0x7f010023;
    public static final int expanded = 0x7f01002a;
    public static final int expandedTitleGravity = 0x7f01004c;
    public static final int expandedTitleMargin = 0x7f010041;
    public static final int expandedTitleMarginBottom = 0x7f010045;
    public static final int expandedTitleMarginEnd = 0x7f010044;
    public static final int expandedTitleMarginStart = 0x7f010042;
    public static final int expandedTitleMarginTop = 0x7f010043;
    public static final int expandedTitleTextAppearance = 0x7f010046;
    /**
     * The explore fields fill 0x19e to 0x1b4. Each of the four image placeholders (Comments,
     * Location, TopLikes, TopPlays) sits one entry below its matching Background field, for
     * example 0x1a0 and 0x1a1 for Comments. The four strip backgrounds form a separate run from
     * 0x1a9 to 0x1ac.
     */
    public static final int exploreCardBackground = 0x7f01019e;
    public static final int exploreCardHeight = 0x7f01019f;
    public static final int exploreCardImagePlaceholderComments = 0x7f0101a0;
    public static final int exploreCardImagePlaceholderCommentsBackground = 0x7f0101a1;
    public static final int exploreCardImagePlaceholderLocation = 0x7f0101a2;
    public static final int exploreCardImagePlaceholderLocationBackground = 0x7f0101a3;
    public static final int exploreCardImagePlaceholderTopLikes = 0x7f0101a4;
    public static final int exploreCardImagePlaceholderTopLikesBackground = 0x7f0101a5;
    public static final int exploreCardImagePlaceholderTopPlays = 0x7f0101a6;
    public static final int exploreCardImagePlaceholderTopPlaysBackground = 0x7f0101a7;
    public static final int exploreCardSpacing = 0x7f0101a8;
    public static final int exploreCardStripBackgroundComments = 0x7f0101a9;
    public static final int exploreCardStripBackgroundLocation = 0x7f0101aa;
    public static final int exploreCardStripBackgroundTopLikes = 0x7f0101ab;
    public static final int exploreCardStripBackgroundTopPlays = 0x7f0101ac;
    public static final int exploreCardStripWidth = 0x7f0101ad;
    public static final int exploreCardTextColor = 0x7f0101ae;
    public static final int exploreCardTextColorHeading = 0x7f0101af;
    public static final int exploreCardTextSize = 0x7f0101b0;
    public static final int exploreCardTextSizeHeading = 0x7f0101b1;
    public static final int exploreCardTypeface = 0x7f0101b2;
    public static final int exploreCardTypefaceHeading = 0x7f0101b3;
    public static final int explorePageBackground = 0x7f0101b4;
    public static final int fabSize = 0x7f010062;
    public static final int fadeDelay = 0x7f01015e;
    public static final int fadeLength = 0x7f01015f;
    public static final int fades = 0x7f01015d;
    public static final int fillColor = 0x7f01003a;
    /**
     * The footer fields take 0x144 to 0x149, directly after clipPadding at 0x143 and before
     * linePosition, selectedBold, titlePadding and topPadding at 0x14a to 0x14d.
     */
    public static final int footerColor = 0x7f010144;
    public static final int footerIndicatorHeight = 0x7f010147;
    public static final int footerIndicatorStyle = 0x7f010146;
    public static final int footerIndicatorUnderlinePadding = 0x7f010148;
    public static final int footerLineHeight = 0x7f010145;
    public static final int footerPadding = 0x7f010149;
    public static final int foregroundInsidePadding = 0x7f010065;
    /**
     * Opens the run 0x16b to 0x175, ending at is_cropped, in which every name uses underscores
     * except style at 0x16e. The run also holds object_id, object_type, auxiliary_view_position,
     * horizontal_alignment, confirm_logout, login_text, logout_text and preset_size.
     */
    public static final int foreground_color = 0x7f01016b;
    public static final int gapBetweenBars = 0x7f01005c;
    public static final int gapWidth = 0x7f010067;
    public static final int goIcon = 0x7f0100a0;
    public static final int grid_paddingBottom = 0x7f0100b3;
    public static final int grid_paddingLeft = 0x7f0100b0;
    public static final int grid_paddingRight = 0x7f0100b1;
    public static final int grid_paddingTop = 0x7f0100b2;
    public static final int hangoutImagePlaceholder = 0x7f010189;
    public static final int hangoutImagePlaceholderEmpty = 0x7f01018a;
    public static final int hangoutImagePlaceholderFail = 0x7f01018b;
    public static final int hangoutImagePlaceholderLoading = 0x7f01018c;
    public static final int headerLayout = 0x7f01008b;
    public static final int height = 0x7f010003;
    public static final int hideOnContentScroll = 0x7f01001a;
    public static final int highlightColor = 0x7f010056;
    public static final int hintAnimationEnabled = 0x7f0100d5;
    public static final int hintTextAppearance = 0x7f0100ce;
    public static final int homeAsUpIndicator = 0x7f010104;
    public static final int homeLayout = 0x7f010015;
    public static final int horizontal_alignment = 0x7f010170;
    public static final int icon = 0x7f01000e;
    public static final int iconifiedByDefault = 0x7f01009c;
    public static final int imageAspectRatio = 0x7f01006c;
    public static final int imageAspectRatioAdjust = 0x7f01006b;
    public static final int imageButtonStyle = 0x7f010114;
    public static final int indeterminateProgressStyle = 0x7f010017;
    public static final int initialActivityCount = 0x7f010022;
    public static final int insetForeground = 0x7f010099;
    public static final int intercomsdk_maxHeight = 0x7f010080;
    public static final int intercomsdk_maxWidth = 0x7f01007f;
    public static final int isLightTheme = 0x7f010004;
    public static final int is_cropped = 0x7f010175;
    public static final int is_oval = 0x7f010097;
    public static final int itemBackground = 0x7f010089;
    public static final int itemIconTint = 0x7f010087;
    public static final int itemMargin = 0x7f0100b6;
    public static final int itemPadding = 0x7f010019;
    public static final int itemTextAppearance = 0x7f01008a;
    public static final int itemTextColor = 0x7f010088;
    public static final int item_margin = 0x7f0100af;
    public static final int keylines = 0x7f010050;
    public static final int layout = 0x7f01009b;
    public static final int layoutManager = 0x7f01008f;
    /**
     * The layout_ fields fall into three groups: layout_scrollFlags and layout_scrollInterpolator
     * at 0x2b and 0x2c, layout_collapseMode and layout_collapseParallaxMultiplier at 0x3f and
     * 0x40, and layout_behavior, layout_anchor, layout_keyline and layout_anchorGravity at 0x52 to
     * 0x55. The fields layout (0x9b) and layoutManager (0x8f) are separate entries again.
     */
    public static final int layout_anchor = 0x7f010053;
    public static final int layout_anchorGravity = 0x7f010055;
    public static final int layout_behavior = 0x7f010052;
    public static final int layout_collapseMode = 0x7f01003f;
    public static final int layout_collapseParallaxMultiplier = 0x7f010040;
    public static final int layout_keyline = 0x7f010054;
    public static final int layout_scrollFlags = 0x7f01002b;
    public static final int layout_scrollInterpolator = 0x7f01002c;
    public static final int linePosition = 0x7f01014a;
    public static final int lineWidth = 0x7f010066;
    public static final int listChoiceBackgroundIndicator = 0x7f010125;
    public static final int listDividerAlertDialog = 0x7f010100;
    public static final int listItemLayout = 0x7f010028;
    public static final int listLayout = 0x7f010025;
    public static final int listPopupWindowStyle = 0x7f01011f;
    public static final int listPreferredItemHeight = 0x7f010119;
    public static final int listPreferredItemHeightLarge = 0x7f01011b;
    public static final int listPreferredItemHeightSmall = 0x7f01011a;
    public static final int listPreferredItemPaddingLeft = 0x7f01011c;
    public static final int listPreferredItemPaddingRight = 0x7f01011d;
    public static final int liteMode = 0x7f010074;
    /**
     * The login fields fill 0x1d6 to 0x1e8, the last run in the class. loginTextViewTitleTextSize
     * at 0x1e8 holds the highest value, though loginTextViewTypeface at 0x1e7 follows it in name
     * order. login_text and logout_text are not part of this run.
     */
    public static final int loginButtonAdvanceBackground = 0x7f0101d6;
    public static final int loginButtonNegativeBackground = 0x7f0101d7;
    public static final int loginButtonPadding = 0x7f0101d8;
    public static final int loginButtonStartPageTextColor = 0x7f0101db;
    public static final int loginButtonTextColor = 0x7f0101d9;
    public static final int loginButtonTypeface = 0x7f0101da;
    public static final int loginEditTextBackground = 0x7f0101dc;
    public static final int loginEditTextTextColor = 0x7f0101dd;
    public static final int loginEditTextTextColorHint = 0x7f0101de;
    public static final int loginEditTextTextSize = 0x7f0101df;
    public static final int loginEditTextTypeface = 0x7f0101e0;
    public static final int loginPageBackgroundOverlay = 0x7f0101e1;
    public static final int loginProfileImageHeight = 0x7f0101e2;
    public static final int loginProfileImagePlaceholder = 0x7f0101e3;
    public static final int loginProfileImageWidth = 0x7f0101e4;
    public static final int loginTextViewForgotPasswordLinkTextColor = 0x7f0101e5;
    public static final int loginTextViewTextColor = 0x7f0101e6;
    public static final int loginTextViewTitleTextSize = 0x7f0101e8;
    public static final int loginTextViewTypeface = 0x7f0101e7;
    public static final int login_text = 0x7f010172;
    public static final int logo = 0x7f01000f;
    public static final int logoDescription = 0x7f01015a;
    public static final int logout_text = 0x7f010173;
    /**
     * Begins the trailing run 0x176 to 0x1e8. In value order it takes in, among others, the touch
     * feedback colors, the profile and card header sizes, the four image placeholder families, the
     * sadPath images, and the drawer, explore, card and login groups.
     */
    public static final int mainPageBackground = 0x7f010176;
    public static final int mapType = 0x7f01006e;
    public static final int maxActionInlineWidth = 0x7f0100ab;
    public static final int maxButtonHeight = 0x7f010155;
    public static final int measureWithLargestChild = 0x7f010068;
    public static final int menu = 0x7f010086;
    public static final int multiChoiceItemLayout = 0x7f010026;
    public static final int navigationContentDescription = 0x7f010159;
    public static final int navigationIcon = 0x7f010158;
    public static final int navigationMode = 0x7f010009;
    public static final int numColumns = 0x7f0100b5;
    public static final int object_id = 0x7f01016c;
    public static final int object_type = 0x7f01016d;
    public static final int overlapAnchor = 0x7f01008c;
    public static final int paddingEnd = 0x7f010161;
    public static final int paddingStart = 0x7f010160;
    public static final int pageColor = 0x7f01003b;
    public static final int panelBackground = 0x7f010122;
    public static final int panelMenuListTheme = 0x7f010124;
    public static final int panelMenuListWidth = 0x7f010123;
    public static final int popupMenuStyle = 0x7f010110;
    public static final int popupTheme = 0x7f010020;
    public static final int popupWindowStyle = 0x7f010111;
    public static final int preserveIconSpacing = 0x7f010085;
    public static final int preset_size = 0x7f010174;
    public static final int pressedTranslationZ = 0x7f010063;
    public static final int profilePageHeaderImageSize = 0x7f01017a;
    public static final int progressBarPadding = 0x7f010018;
    public static final int progressBarStyle = 0x7f010016;
    public static final int queryBackground = 0x7f0100a6;
    public static final int queryHint = 0x7f01009d;
    public static final int radioButtonStyle = 0x7f01013d;
    public static final int radius = 0x7f01003c;
    public static final int ratingBarStyle = 0x7f01013e;
    public static final int ratio = 0x7f01008e;
    public static final int reverseLayout = 0x7f010091;
    public static final int rippleColor = 0x7f010061;
    public static final int round_background = 0x7f010096;
    /**
     * The four sadPathImage fields fill 0x18d to 0x190, directly after the hangout placeholders
     * end at 0x18c.
     */
    public static final int sadPathImageNoComments = 0x7f01018d;
    public static final int sadPathImageNoRecentLikes = 0x7f01018e;
    public static final int sadPathImageNoRecentPlays = 0x7f01018f;
    public static final int sadPathImageNoTopPlays = 0x7f010190;
    public static final int scopeUris = 0x7f0100aa;
    public static final int searchHintIcon = 0x7f0100a2;
    public static final int searchIcon = 0x7f0100a1;
    public static final int searchViewStyle = 0x7f010118;
    public static final int seekBarStyle = 0x7f01013f;
    public static final int selectableItemBackground = 0x7f010108;
    public static final int selectableItemBackgroundBorderless = 0x7f010109;
    public static final int selectedBold = 0x7f01014b;
    public static final int selectedColor = 0x7f010005;
    public static final int showAsAction = 0x7f010081;
    public static final int showDividers = 0x7f010069;
    public static final int showHandles = 0x7f010058;
    public static final int showText = 0x7f0100bd;
    public static final int showThirds = 0x7f010057;
    public static final int singleChoiceItemLayout = 0x7f010027;
    public static final int snap = 0x7f01003d;
    /**
     * A separate attribute from colorPrimary (0x126), with its own ID at 0x177.
     */
    public static final int soundwavePrimaryColor = 0x7f010177;
    public static final int spanCount = 0x7f010090;
    public static final int spinBars = 0x7f01005a;
    public static final int spinnerDropDownItemStyle = 0x7f010103;
    public static final int spinnerStyle = 0x7f010140;
    public static final int splitTrack = 0x7f0100bc;
    public static final int stackFromEnd = 0x7f010092;
    public static final int state_above_anchor = 0x7f01008d;
    public static final int statusBarBackground = 0x7f010051;
    public static final int statusBarScrim = 0x7f010049;
    public static final int strokeColor = 0x7f01003e;
    public static final int strokeWidth = 0x7f010006;
    public static final int style = 0x7f01016e;
    public static final int submitBackground = 0x7f0100a7;
    public static final int subtitle = 0x7f01000b;
    public static final int subtitleTextAppearance = 0x7f01014f;
    public static final int subtitleTextColor = 0x7f01015c;
    public static final int subtitleTextStyle = 0x7f01000d;
    public static final int suggestionRowLayout = 0x7f0100a5;
    public static final int switchMinWidth = 0x7f0100ba;
    public static final int switchPadding = 0x7f0100bb;
    public static final int switchStyle = 0x7f010141;
    public static final int switchTextAppearance = 0x7f0100b9;
    /**
     * The tab fields fill 0xbe to 0xcd. tabPadding at 0xcd comes after the four side paddings at
     * 0xc9 to 0xcc, not before them as in name order.
     */
    public static final int tabBackground = 0x7f0100c1;
    public static final int tabContentStart = 0x7f0100c0;
    public static final int tabGravity = 0x7f0100c3;
    public static final int tabIndicatorColor = 0x7f0100be;
    public static final int tabIndicatorHeight = 0x7f0100bf;
    public static final int tabMaxWidth = 0x7f0100c5;
    public static final int tabMinWidth = 0x7f0100c4;
    public static final int tabMode = 0x7f0100c2;
    public static final int tabPadding = 0x7f0100cd;
    public static final int tabPaddingBottom = 0x7f0100cc;
    public static final int tabPaddingEnd = 0x7f0100cb;
    public static final int tabPaddingStart = 0x7f0100c9;
    public static final int tabPaddingTop = 0x7f0100ca;
    public static final int tabSelectedTextColor = 0x7f0100c8;
    public static final int tabTextAppearance = 0x7f0100c6;
    public static final int tabTextColor = 0x7f0100c7;
    public static final int textAllCaps = 0x7f01002d;
    public static final int textAppearanceLargePopupMenu = 0x7f0100fc;
    public static final int textAppearanceListItem = 0x7f010120;
    public static final int textAppearanceListItemSmall = 0x7f010121;
    public static final int textAppearanceSearchResultSubtitle = 0x7f010116;
    public static final int textAppearanceSearchResultTitle = 0x7f010115;
    public static final int textAppearanceSmallPopupMenu = 0x7f0100fd;
    public static final int textColorAlertDialogListItem = 0x7f010133;
    public static final int textColorSearchUrl = 0x7f010117;
    public static final int theme = 0x7f010162;
    public static final int thickness = 0x7f010060;
    public static final int thumbTextPadding = 0x7f0100b8;
    public static final int tint_list = 0x7f010142;
    /**
     * title (0x07), titleTextStyle (0x0c) and titleTextAppearance (0x14e) are three separate
     * attributes. The same goes for subtitle (0x0b), subtitleTextStyle (0x0d),
     * subtitleTextAppearance (0x14f) and subtitleTextColor (0x15c).
     */
    public static final int title = 0x7f010007;
    public static final int titleEnabled = 0x7f01004d;
    public static final int titleMarginBottom = 0x7f010154;
    public static final int titleMarginEnd = 0x7f010152;
    public static final int titleMarginStart = 0x7f010151;
    public static final int titleMarginTop = 0x7f010153;
    /**
     * titleMargins at 0x150 precedes titleMarginStart, titleMarginEnd, titleMarginTop and
     * titleMarginBottom at 0x151 to 0x154. maxButtonHeight, collapseIcon,
     * collapseContentDescription, navigationIcon, navigationContentDescription, logoDescription,
     * titleTextColor and subtitleTextColor continue the run to 0x15c.
     */
    public static final int titleMargins = 0x7f010150;
    public static final int titlePadding = 0x7f01014c;
    public static final int titleTextAppearance = 0x7f01014e;
    public static final int titleTextColor = 0x7f01015b;
    public static final int titleTextStyle = 0x7f01000c;
    public static final int toolbarId = 0x7f01004a;
    public static final int toolbarNavigationButtonStyle = 0x7f01010f;
    public static final int toolbarStyle = 0x7f01010e;
    public static final int topPadding = 0x7f01014d;
    public static final int touchFeedbackColor = 0x7f010178;
    public static final int touchFeedbackColorInverse = 0x7f010179;
    public static final int track = 0x7f0100b7;
    public static final int typeface = 0x7f010029;
    public static final int uiCompass = 0x7f010075;
    public static final int uiMapToolbar = 0x7f01007d;
    public static final int uiRotateGestures = 0x7f010076;
    public static final int uiScrollGestures = 0x7f010077;
    public static final int uiTiltGestures = 0x7f010078;
    public static final int uiZoomControls = 0x7f010079;
    public static final int uiZoomGestures = 0x7f01007a;
    public static final int unselectedColor = 0x7f010008;
    public static final int useViewLifecycle = 0x7f01007b;
    public static final int use_height = 0x7f010098;
    public static final int userImagePlaceholder = 0x7f01017d;
    public static final int userImagePlaceholderEmpty = 0x7f01017e;
    public static final int userImagePlaceholderFail = 0x7f01017f;
    public static final int userImagePlaceholderLoading = 0x7f010180;
    public static final int userProfilePagePhotoSize = 0x7f01019d;
    public static final int voiceIcon = 0x7f0100a3;
    /**
     * The vpi fields fill 0x165 to 0x16a, with vpiTitlePageIndicatorStyle at 0x168 before
     * vpiTabPageIndicatorStyle at 0x169, the opposite of name order.
     */
    public static final int vpiCirclePageIndicatorStyle = 0x7f010165;
    public static final int vpiIconPageIndicatorStyle = 0x7f010166;
    public static final int vpiLinePageIndicatorStyle = 0x7f010167;
    public static final int vpiTabPageIndicatorStyle = 0x7f010169;
    public static final int vpiTitlePageIndicatorStyle = 0x7f010168;
    public static final int vpiUnderlinePageIndicatorStyle = 0x7f01016a;
    /**
     * The window fields fill 0xd6 to 0xdf, directly before actionBarTabStyle at 0xe0. Their Major
     * and Minor variants alternate in value order (FixedWidthMajor 0xda, FixedHeightMinor 0xdb,
     * FixedWidthMinor 0xdc, FixedHeightMajor 0xdd).
     */
    public static final int windowActionBar = 0x7f0100d6;
    public static final int windowActionBarOverlay = 0x7f0100d8;
    public static final int windowActionModeOverlay = 0x7f0100d9;
    public static final int windowFixedHeightMajor = 0x7f0100dd;
    public static final int windowFixedHeightMinor = 0x7f0100db;
    public static final int windowFixedWidthMajor = 0x7f0100da;
    public static final int windowFixedWidthMinor = 0x7f0100dc;
    public static final int windowMinWidthMajor = 0x7f0100de;
    public static final int windowMinWidthMinor = 0x7f0100df;
    public static final int windowNoTitle = 0x7f0100d7;
    /**
     * Last field by name but only entry 0x7c, so a field's position in this list gives no clue to
     * its entry number.
     */
    public static final int zOrderOnTop = 0x7f01007c;
}
