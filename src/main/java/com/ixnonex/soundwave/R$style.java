/*
 * Gives each of 695 names a fixed int through a public static final field whose initializer is a
 * literal, so every value is a compile-time constant and the class has no methods, instance fields
 * or logic. The fields are final, so code elsewhere can only read them; nothing here computes,
 * checks or changes a value. The values lie between 2131427328 and 2131428022 but often disagree
 * with the listing order, so a field's position says nothing about its number. Names come in
 * families sharing a prefix: capitalized and underscore-joined through the Widget entries, then
 * lowercase snake_case from action_card to the end.
 */
package com.ixnonex.soundwave;

/**
 * Being final, the class can't be extended. It declares no constructor, so Java supplies a public
 * no-argument one, but an instance would carry no state because every field is static. Reading a
 * field whose value is a constant expression does not by itself trigger initialization of this
 * class, and the compiler rejects any assignment to these fields.
 */
public final class R$style {
    /**
     * A class that reads ActionModeStyle stores 2131427454 in its own compiled form. If the number
     * here changes, that class keeps the old one until it is recompiled. The same holds for every
     * field below, and it is also why these names can serve as case labels in a switch.
     */
    public static final int ActionModeStyle = 2131427454;
    public static final int ActionModeTitleStyle = 2131427455;
    /**
     * AddPhotoIcon and its three suffixed variants take the consecutive values 2131427456 to
     * 2131427459, matching their listing order. Later blocks often break this pattern, so look up
     * each number rather than counting lines from a neighbour.
     */
    public static final int AddPhotoIcon = 2131427456;
    public static final int AddPhotoIcon_Groups = 2131427457;
    public static final int AddPhotoIcon_Register = 2131427458;
    public static final int AddPhotoIcon_Settings = 2131427459;
    public static final int AlertDialog_AppCompat = 2131427460;
    public static final int AlertDialog_AppCompat_Light = 2131427461;
    public static final int Animation_AppCompat_Dialog = 2131427462;
    public static final int Animation_AppCompat_DropDownUp = 2131427463;
    /**
     * AppTheme at 2131427464 is a separate constant from SoundwaveTheme (2131427765),
     * Theme_Soundwave (2131427859) and Theme_Soundwave_NoBar (2131427860). The similar names share
     * nothing in their values, so moving a reference from one to another changes the number the
     * caller receives.
     */
    public static final int AppTheme = 2131427464;
    public static final int Base_AlertDialog_AppCompat = 2131427465;
    public static final int Base_AlertDialog_AppCompat_Light = 2131427466;
    public static final int Base_Animation_AppCompat_Dialog = 2131427467;
    public static final int Base_Animation_AppCompat_DropDownUp = 2131427468;
    /**
     * Listing and numbering part here. Base_DialogWindowTitleBackground_AppCompat comes first but
     * holds 2131427470, one above Base_DialogWindowTitle_AppCompat on the next line at 2131427469.
     * Code that sorts or searches these by value must sort on the numbers, not on declaration
     * order.
     */
    public static final int Base_DialogWindowTitleBackground_AppCompat = 2131427470;
    public static final int Base_DialogWindowTitle_AppCompat = 2131427469;
    /**
     * The Base_TextAppearance_AppCompat family is not numbered in sequence. It starts at
     * 2131427376, drops to 2131427354 for the Button entry three lines down and to 2131427333 for
     * the first Inverse entry, so no field's value can be inferred from its neighbours.
     */
    public static final int Base_TextAppearance_AppCompat = 2131427376;
    public static final int Base_TextAppearance_AppCompat_Body1 = 2131427377;
    public static final int Base_TextAppearance_AppCompat_Body2 = 2131427378;
    /**
     * As a worked comparison, this Base_ Button entry is 2131427354 while
     * TextAppearance_AppCompat_Button further down is 2131427775, a gap of 421. The Body1 pair,
     * 2131427377 and 2131427773, differ by 396 instead. Because the offset between a Base_ name
     * and its unprefixed twin varies, one can't be computed from the other.
     */
    public static final int Base_TextAppearance_AppCompat_Button = 2131427354;
    public static final int Base_TextAppearance_AppCompat_Caption = 2131427379;
    public static final int Base_TextAppearance_AppCompat_Display1 = 2131427380;
    public static final int Base_TextAppearance_AppCompat_Display2 = 2131427381;
    public static final int Base_TextAppearance_AppCompat_Display3 = 2131427382;
    public static final int Base_TextAppearance_AppCompat_Display4 = 2131427383;
    public static final int Base_TextAppearance_AppCompat_Headline = 2131427384;
    /**
     * The Inverse entries of this family take a tight low run of their own: Inverse,
     * Large_Inverse, Medium_Inverse, Small_Inverse, Subhead_Inverse and Title_Inverse hold
     * 2131427333 to 2131427338. Their non-Inverse siblings sit in the 2131427380s and 2131427390s.
     */
    public static final int Base_TextAppearance_AppCompat_Inverse = 2131427333;
    public static final int Base_TextAppearance_AppCompat_Large = 2131427385;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131427334;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131427386;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131427387;
    public static final int Base_TextAppearance_AppCompat_Medium = 2131427388;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131427335;
    public static final int Base_TextAppearance_AppCompat_Menu = 2131427389;
    /**
     * Base_TextAppearance_AppCompat_SearchResult is 2131427471, far above its own Subtitle and
     * Title entries at 2131427390 and 2131427391 on the next two lines. A shorter name does not
     * imply a smaller number.
     */
    public static final int Base_TextAppearance_AppCompat_SearchResult = 2131427471;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131427390;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131427391;
    public static final int Base_TextAppearance_AppCompat_Small = 2131427392;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131427336;
    public static final int Base_TextAppearance_AppCompat_Subhead = 2131427393;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131427337;
    public static final int Base_TextAppearance_AppCompat_Title = 2131427394;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131427338;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131427395;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131427396;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131427397;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131427398;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131427399;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131427400;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131427401;
    public static final int Base_TextAppearance_AppCompat_Widget_Button = 2131427402;
    /**
     * Button_Inverse at 2131427450 breaks the run on either side: 2131427402 comes before it and
     * 2131427472 after. The two PopupMenu lines that follow drop back to 2131427403 and
     * 2131427404.
     */
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2131427450;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131427472;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131427403;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131427404;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131427405;
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131427406;
    /**
     * ExpandedMenu_Item is 2131427473, while the two Toolbar entries after it resume at 2131427407
     * and 2131427408. Those continue the run that ended at 2131427406 on the SpinnerItem line just
     * above.
     */
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131427473;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131427407;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131427408;
    /**
     * The five Base_ThemeOverlay_AppCompat entries are listed ahead of Base_Theme_AppCompat, yet
     * they hold 2131427482 to 2131427486. That is well above Base_Theme_AppCompat at 2131427409 on
     * the line after them.
     */
    public static final int Base_ThemeOverlay_AppCompat = 2131427482;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131427483;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 2131427484;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131427485;
    public static final int Base_ThemeOverlay_AppCompat_Light = 2131427486;
    /**
     * Within Base_Theme_AppCompat the numbers scatter widely: 2131427409 here, 2131427474 for
     * CompactMenu, 2131427339 for Dialog and 2131427330 for DialogWhenLarge. The Light variants
     * repeat the spread with 2131427410, 2131427340 and 2131427331.
     */
    public static final int Base_Theme_AppCompat = 2131427409;
    public static final int Base_Theme_AppCompat_CompactMenu = 2131427474;
    public static final int Base_Theme_AppCompat_Dialog = 2131427339;
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131427330;
    public static final int Base_Theme_AppCompat_Dialog_Alert = 2131427475;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131427476;
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131427477;
    public static final int Base_Theme_AppCompat_Light = 2131427410;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131427478;
    public static final int Base_Theme_AppCompat_Light_Dialog = 2131427340;
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131427331;
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131427479;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131427480;
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131427481;
    /**
     * Entries with a V and a number after Base_ form separate short runs. V11 holds 2131427341 and
     * 2131427342, V12 holds 2131427350 and 2131427351, V21 holds 2131427411 to 2131427414, V22
     * holds 2131427448 and 2131427449, and V23 holds 2131427451 and 2131427452.
     */
    public static final int Base_V11_Theme_AppCompat_Dialog = 2131427341;
    public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131427342;
    public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2131427350;
    public static final int Base_V12_Widget_AppCompat_EditText = 2131427351;
    public static final int Base_V21_Theme_AppCompat = 2131427411;
    public static final int Base_V21_Theme_AppCompat_Dialog = 2131427412;
    public static final int Base_V21_Theme_AppCompat_Light = 2131427413;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131427414;
    public static final int Base_V22_Theme_AppCompat = 2131427448;
    public static final int Base_V22_Theme_AppCompat_Light = 2131427449;
    public static final int Base_V23_Theme_AppCompat = 2131427451;
    public static final int Base_V23_Theme_AppCompat_Light = 2131427452;
    /**
     * The V7 entries come after V23 in the listing because the names compare as text, where 7
     * follows 2. Their values, 2131427487 to 2131427492, are also the highest of the V-numbered
     * runs. The listing therefore does not order these names by the number inside them.
     */
    public static final int Base_V7_Theme_AppCompat = 2131427487;
    public static final int Base_V7_Theme_AppCompat_Dialog = 2131427488;
    public static final int Base_V7_Theme_AppCompat_Light = 2131427489;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131427490;
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131427491;
    public static final int Base_V7_Widget_AppCompat_EditText = 2131427492;
    /**
     * Base_Widget_AppCompat mixes several runs. ActionBar, Solid and TabBar take 2131427493 to
     * 2131427495, the TabText through ActionButton_Overflow entries drop to 2131427415 to
     * 2131427419, and ActionMode climbs back to 2131427496.
     */
    public static final int Base_Widget_AppCompat_ActionBar = 2131427493;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131427494;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131427495;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131427415;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131427416;
    public static final int Base_Widget_AppCompat_ActionButton = 2131427417;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131427418;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131427419;
    public static final int Base_Widget_AppCompat_ActionMode = 2131427496;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 2131427497;
    /**
     * AutoCompleteTextView here (2131427352) and EditText fifteen lines down (2131427353) are
     * adjacent in value though far apart in the listing. They sit just above the Base_V12 versions
     * of the same two names at 2131427350 and 2131427351.
     */
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131427352;
    public static final int Base_Widget_AppCompat_Button = 2131427420;
    /**
     * ButtonBar is 2131427424 yet is listed before the Button_Borderless entries at 2131427421 and
     * 2131427422. ButtonBar_AlertDialog at 2131427499 is one above Button_ButtonBar_AlertDialog at
     * 2131427498. Those two names differ only by a Button_ segment, so check which one a caller
     * means.
     */
    public static final int Base_Widget_AppCompat_ButtonBar = 2131427424;
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131427499;
    public static final int Base_Widget_AppCompat_Button_Borderless = 2131427421;
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131427422;
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131427498;
    public static final int Base_Widget_AppCompat_Button_Colored = 2131427453;
    public static final int Base_Widget_AppCompat_Button_Small = 2131427423;
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131427425;
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131427426;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131427500;
    /**
     * At 2131427328 this is the lowest value in the class. From it to 2131428022 on the last
     * field, inclusive, there are exactly 695 integers, the same as the number of fields declared
     * here.
     */
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131427328;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131427501;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131427427;
    public static final int Base_Widget_AppCompat_EditText = 2131427353;
    public static final int Base_Widget_AppCompat_ImageButton = 2131427428;
    public static final int Base_Widget_AppCompat_Light_ActionBar = 2131427502;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131427503;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131427504;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131427429;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131427430;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131427431;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131427432;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131427433;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 2131427434;
    public static final int Base_Widget_AppCompat_ListView = 2131427435;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 2131427436;
    public static final int Base_Widget_AppCompat_ListView_Menu = 2131427437;
    public static final int Base_Widget_AppCompat_PopupMenu = 2131427438;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131427439;
    public static final int Base_Widget_AppCompat_PopupWindow = 2131427505;
    /**
     * Both ProgressBar entries sit low, at 2131427343 and 2131427344. In value they fall between
     * the Base_V11 Dialog pair (2131427341, 2131427342) and the Platform_AppCompat pair
     * (2131427345, 2131427346), though far from both in the listing.
     */
    public static final int Base_Widget_AppCompat_ProgressBar = 2131427343;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131427344;
    public static final int Base_Widget_AppCompat_RatingBar = 2131427440;
    public static final int Base_Widget_AppCompat_SearchView = 2131427506;
    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131427507;
    public static final int Base_Widget_AppCompat_SeekBar = 2131427441;
    public static final int Base_Widget_AppCompat_Spinner = 2131427442;
    /**
     * Spinner_Underlined at 2131427332 closes five consecutive low values, 2131427328 to
     * 2131427332. They are spread over five fields: DrawerArrowToggle above,
     * Widget_Design_TabLayout near the end, the two Base_Theme DialogWhenLarge entries and this
     * one.
     */
    public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131427332;
    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131427443;
    public static final int Base_Widget_AppCompat_Toolbar = 2131427508;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131427444;
    /**
     * Base_Widget_Design_TabLayout holds 2131427509, and Button on the next line holds 2131427510.
     * From Button onward the capitalized names mostly count up by one in listing order, with
     * exceptions noted where they occur.
     */
    public static final int Base_Widget_Design_TabLayout = 2131427509;
    public static final int Button = 2131427510;
    public static final int ButtonFloatingAction = 2131427511;
    public static final int ButtonFloatingAction_Add = 2131427512;
    public static final int ButtonFloatingAction_Search = 2131427513;
    public static final int ButtonMoreMessages = 2131427514;
    public static final int Card = 2131427515;
    /**
     * CardView and its Dark and Light variants are listed before the Card_ entries, yet they hold
     * 2131427534 to 2131427536. That is after Card_Text_Subtitle at 2131427533. Card itself is
     * 2131427515, and the Card_ entries fill 2131427516 to 2131427533.
     */
    public static final int CardView = 2131427534;
    public static final int CardView_Dark = 2131427535;
    public static final int CardView_Light = 2131427536;
    public static final int Card_AlbumImage = 2131427516;
    public static final int Card_AlbumImage_Large = 2131427517;
    public static final int Card_Button = 2131427518;
    public static final int Card_Button_AddToGroup = 2131427519;
    public static final int Card_Container = 2131427520;
    public static final int Card_Inner = 2131427521;
    public static final int Card_PreviewButton = 2131427522;
    public static final int Card_PreviewButton_ProgressBar = 2131427523;
    public static final int Card_ProfilePicture = 2131427524;
    public static final int Card_SongInfo = 2131427525;
    public static final int Card_Stripe = 2131427526;
    public static final int Card_Text = 2131427527;
    public static final int Card_Text_Comment = 2131427528;
    public static final int Card_Text_Header = 2131427529;
    /**
     * Card_Text_Song, Card_Text_Song_SongArtist and Card_Text_Song_SongName are three separate
     * constants, 2131427530 to 2131427532. A longer name holds its own number; no value is
     * combined from the shorter names it starts with.
     */
    public static final int Card_Text_Song = 2131427530;
    public static final int Card_Text_Song_SongArtist = 2131427531;
    public static final int Card_Text_Song_SongName = 2131427532;
    public static final int Card_Text_Subtitle = 2131427533;
    public static final int ChromeConnectTextLarge = 2131427537;
    public static final int ChromeConnectTextSmall = 2131427538;
    /**
     * The Crop family runs from 2131427539 to 2131427544 in listing order. The Cancel and Done
     * text entries take 2131427542 and 2131427543, and DoneCancelBar takes 2131427544.
     */
    public static final int Crop = 2131427539;
    public static final int Crop_ActionButton = 2131427540;
    public static final int Crop_ActionButtonText = 2131427541;
    public static final int Crop_ActionButtonText_Cancel = 2131427542;
    public static final int Crop_ActionButtonText_Done = 2131427543;
    public static final int Crop_DoneCancelBar = 2131427544;
    /**
     * CustomDialogTheme (2131427545) and SoundwaveCustomDialog (2131427764) are unrelated
     * constants despite the shared words. DialogText and its five suffixed variants run 2131427549
     * to 2131427554.
     */
    public static final int CustomDialogTheme = 2131427545;
    public static final int DefaultButton = 2131427546;
    public static final int DefaultList = 2131427547;
    public static final int DialogButton = 2131427548;
    public static final int DialogText = 2131427549;
    public static final int DialogText_Header = 2131427550;
    public static final int DialogText_Message = 2131427551;
    public static final int DialogText_Title = 2131427552;
    public static final int DialogText_WhatsNewMessage = 2131427553;
    public static final int DialogText_WhatsNewTitle = 2131427554;
    public static final int Divider = 2131427555;
    public static final int Divider_Horizontal = 2131427556;
    public static final int Divider_Vertical = 2131427557;
    public static final int Drawer = 2131427558;
    public static final int DrawerContainer = 2131427559;
    public static final int DrawerHeader = 2131427560;
    public static final int DrawerHeaderPicture = 2131427561;
    public static final int DrawerHeaderTitle = 2131427562;
    public static final int DrawerItem = 2131427563;
    /**
     * ExploreCard is 2131427564, and the ExploreCard_TextView pair listed three lines later holds
     * 2131427565 and 2131427566. ExploreCardImage, ExploreCardStrip and ExploreCardTextContainer,
     * listed in between, hold 2131427567 to 2131427569.
     */
    public static final int ExploreCard = 2131427564;
    public static final int ExploreCardImage = 2131427567;
    public static final int ExploreCardStrip = 2131427568;
    public static final int ExploreCardTextContainer = 2131427569;
    public static final int ExploreCard_TextView = 2131427565;
    public static final int ExploreCard_TextView_Heading = 2131427566;
    public static final int ExplorePage = 2131427570;
    public static final int ExplorePageContent = 2131427571;
    /**
     * ExternalSingleMusicPlayer is 2131427572, and its _UserProfileBoxSadPath variant, listed last
     * of the family, is 2131427573. The Container, Icon and SettingsPage entries in between hold
     * 2131427574 to 2131427576.
     */
    public static final int ExternalSingleMusicPlayer = 2131427572;
    public static final int ExternalSingleMusicPlayerContainer = 2131427574;
    public static final int ExternalSingleMusicPlayerIcon = 2131427575;
    public static final int ExternalSingleMusicPlayerSettingsPage = 2131427576;
    public static final int ExternalSingleMusicPlayer_UserProfileBoxSadPath = 2131427573;
    /**
     * From GroupPicture at 2131427577 the Groups entries count up without a break to
     * GroupsListItemTextDescription at 2131427610, one per line. For example, GroupsInfoImage is
     * the seventeenth line of the block, so it holds 2131427577 plus 16, which is 2131427593.
     */
    public static final int GroupPicture = 2131427577;
    public static final int GroupsExclusiveButton = 2131427578;
    public static final int GroupsExclusiveButton_Negative = 2131427579;
    public static final int GroupsExclusiveCriteriaContainer = 2131427580;
    public static final int GroupsExclusiveCriteriaHeader = 2131427581;
    public static final int GroupsExclusiveCriteriaItem = 2131427582;
    public static final int GroupsExclusiveCriteriaScroller = 2131427583;
    public static final int GroupsExclusiveHeader = 2131427584;
    public static final int GroupsExclusiveImage = 2131427585;
    public static final int GroupsExclusiveImageContainer = 2131427586;
    public static final int GroupsExclusiveImageLock = 2131427587;
    public static final int GroupsExclusivePage = 2131427588;
    public static final int GroupsInfoAboutContainer = 2131427589;
    public static final int GroupsInfoCheckBox = 2131427590;
    public static final int GroupsInfoContainer = 2131427591;
    public static final int GroupsInfoDivider = 2131427592;
    public static final int GroupsInfoImage = 2131427593;
    public static final int GroupsInfoImage_Member = 2131427594;
    public static final int GroupsInfoImage_Owner = 2131427595;
    public static final int GroupsInfoMembersList = 2131427596;
    public static final int GroupsInfoText = 2131427597;
    public static final int GroupsInfoText_MainText = 2131427598;
    public static final int GroupsInfoText_MainText_NotificationsHeading = 2131427599;
    public static final int GroupsInfoText_MainText_Topic = 2131427600;
    public static final int GroupsInfoText_SubText = 2131427601;
    public static final int GroupsInfoText_SubText_Heading = 2131427602;
    public static final int GroupsInfoText_SubText_MembersMore = 2131427603;
    public static final int GroupsInfoText_SubText_NotificationSettings = 2131427604;
    public static final int GroupsListItemActionButton = 2131427605;
    public static final int GroupsListItemActionButton_Negative = 2131427606;
    public static final int GroupsListItemActionButtons = 2131427607;
    public static final int GroupsListItemInvitePrelude = 2131427608;
    public static final int GroupsListItemTextContent = 2131427609;
    public static final int GroupsListItemTextDescription = 2131427610;
    /**
     * The Hangouts family keeps the same one-per-line rise from 2131427611 to
     * Hangouts_UserImage_Large at 2131427634. Image on the following line continues at 2131427635.
     */
    public static final int Hangouts = 2131427611;
    public static final int Hangouts_Button = 2131427612;
    public static final int Hangouts_EditText = 2131427613;
    public static final int Hangouts_EditText_Search = 2131427614;
    public static final int Hangouts_EditText_Small = 2131427615;
    public static final int Hangouts_HangoutImage = 2131427616;
    public static final int Hangouts_ListItem = 2131427617;
    public static final int Hangouts_ListItem_Chat = 2131427618;
    public static final int Hangouts_ListItem_Members = 2131427619;
    public static final int Hangouts_SongImage = 2131427620;
    public static final int Hangouts_Text = 2131427621;
    public static final int Hangouts_Text_Error = 2131427622;
    public static final int Hangouts_Text_Main = 2131427623;
    public static final int Hangouts_Text_Main_Song = 2131427624;
    public static final int Hangouts_Text_Notification = 2131427625;
    public static final int Hangouts_Text_Primary = 2131427626;
    public static final int Hangouts_Text_SadPath = 2131427627;
    public static final int Hangouts_Text_SadPath_Title = 2131427628;
    public static final int Hangouts_Text_SearchLabel = 2131427629;
    public static final int Hangouts_Text_Song = 2131427630;
    public static final int Hangouts_Text_Title = 2131427631;
    public static final int Hangouts_UserImage = 2131427632;
    public static final int Hangouts_UserImage_Big = 2131427633;
    public static final int Hangouts_UserImage_Large = 2131427634;
    public static final int Image = 2131427635;
    public static final int ImageListItem = 2131427636;
    public static final int IntercomSDK_AttachmentTheme = 2131427637;
    public static final int IntercomSDK_PanelTheme = 2131427638;
    /**
     * List is 2131427639, and List_Inline, listed eleven lines later, holds the next number,
     * 2131427640. ListTextHeader at 2131427650 is listed before the four ListText_ entries, which
     * hold 2131427646 to 2131427649.
     */
    public static final int List = 2131427639;
    public static final int ListItem = 2131427641;
    public static final int ListItem_Inline = 2131427642;
    public static final int ListItem_TwoLines = 2131427643;
    public static final int ListProgressBar = 2131427644;
    public static final int ListText = 2131427645;
    public static final int ListTextHeader = 2131427650;
    public static final int ListText_Primary = 2131427646;
    public static final int ListText_Secondary = 2131427647;
    public static final int ListText_Super = 2131427648;
    public static final int ListText_Tertiary = 2131427649;
    public static final int List_Inline = 2131427640;
    /**
     * Login (2131427651), Login_Button (2131427652) and LoginButton (2131427663) are three
     * distinct constants. Login_Button and LoginButton differ only by an underscore, and
     * LoginButton is listed first but numbered after every Login_ entry, so check the exact
     * spelling before changing a reference.
     */
    public static final int Login = 2131427651;
    public static final int LoginButton = 2131427663;
    public static final int LoginButton_Email = 2131427664;
    public static final int LoginButton_Facebook = 2131427665;
    public static final int LoginButton_Google = 2131427666;
    public static final int Login_Button = 2131427652;
    public static final int Login_Button_Advance = 2131427653;
    public static final int Login_Button_Negative = 2131427654;
    public static final int Login_EditText = 2131427655;
    public static final int Login_EditText_Email = 2131427656;
    public static final int Login_EditText_Password = 2131427657;
    public static final int Login_Page = 2131427658;
    public static final int Login_ProfileImage = 2131427659;
    public static final int Login_TextView = 2131427660;
    public static final int Login_TextView_ForgotPasswordLink = 2131427661;
    public static final int Login_TextView_Title = 2131427662;
    public static final int MaterialDialogContainer = 2131427667;
    public static final int MaterialDialogText = 2131427668;
    /**
     * MessengerButton is 2131427669, and its Blue and White variants further down take 2131427670
     * to 2131427675. The MessengerButtonText entries, listed between them, hold the later run
     * 2131427676 to 2131427682.
     */
    public static final int MessengerButton = 2131427669;
    public static final int MessengerButtonText = 2131427676;
    public static final int MessengerButtonText_Blue = 2131427677;
    public static final int MessengerButtonText_Blue_Large = 2131427678;
    public static final int MessengerButtonText_Blue_Small = 2131427679;
    public static final int MessengerButtonText_White = 2131427680;
    public static final int MessengerButtonText_White_Large = 2131427681;
    public static final int MessengerButtonText_White_Small = 2131427682;
    public static final int MessengerButton_Blue = 2131427670;
    public static final int MessengerButton_Blue_Large = 2131427671;
    public static final int MessengerButton_Blue_Small = 2131427672;
    public static final int MessengerButton_White = 2131427673;
    public static final int MessengerButton_White_Large = 2131427674;
    public static final int MessengerButton_White_Small = 2131427675;
    public static final int Notification = 2131427683;
    public static final int Notification_Button = 2131427684;
    public static final int Notification_Button_Negative = 2131427685;
    public static final int Notification_Text = 2131427686;
    public static final int Notification_Text_Secondary = 2131427687;
    public static final int Notification_Text_Title = 2131427688;
    public static final int OnBoarding = 2131427689;
    public static final int OnBoarding_Button = 2131427690;
    public static final int OnBoarding_Button_Follow = 2131427691;
    public static final int OnBoarding_Card = 2131427692;
    public static final int OnBoarding_Card_Container = 2131427693;
    public static final int OnBoarding_Card_Container_Inset = 2131427694;
    public static final int OnBoarding_Card_Image = 2131427695;
    public static final int OnBoarding_Card_Wrapper = 2131427696;
    public static final int OnBoarding_Card_Wrapper_Big = 2131427697;
    public static final int OnBoarding_Card_Wrapper_Small = 2131427698;
    public static final int OnBoarding_Card_Wrapper_SongCard = 2131427699;
    /**
     * OnBoarding_Text is 2131427700. OnBoarding_TextContainer on the next line jumps to
     * 2131427709, and the OnBoarding_Text_ entries after it fill 2131427701 to 2131427708.
     */
    public static final int OnBoarding_Text = 2131427700;
    public static final int OnBoarding_TextContainer = 2131427709;
    public static final int OnBoarding_Text_Card = 2131427701;
    public static final int OnBoarding_Text_Card_Connected = 2131427702;
    public static final int OnBoarding_Text_Card_Title = 2131427703;
    public static final int OnBoarding_Text_Card_Title_Spinner = 2131427704;
    public static final int OnBoarding_Text_SubTitle = 2131427705;
    public static final int OnBoarding_Text_SubTitle_Inverse = 2131427706;
    public static final int OnBoarding_Text_Title = 2131427707;
    public static final int OnBoarding_Text_Title_Secondary = 2131427708;
    public static final int OnBoarding_Wrapper = 2131427710;
    public static final int OnBoarding_Wrapper_Inverse = 2131427711;
    /**
     * Page (2131427712) and the Parachute family (2131427713 to 2131427716) continue the run left
     * by OnBoarding_Wrapper_Inverse at 2131427711. PreLogin picks up at 2131427717 after them.
     */
    public static final int Page = 2131427712;
    public static final int Parachute = 2131427713;
    public static final int Parachute_Button = 2131427714;
    public static final int Parachute_Text = 2131427715;
    public static final int Parachute_Text_Title = 2131427716;
    /**
     * The Platform_ entries come from three low runs: 2131427345 and 2131427346 for the first
     * pair, 2131427445 to 2131427447 for the ThemeOverlay entries, then 2131427347, 2131427348,
     * 2131427355 and 2131427356 for V11 and V14. The Spinner entry takes 2131427349.
     */
    public static final int Platform_AppCompat = 2131427345;
    public static final int Platform_AppCompat_Light = 2131427346;
    public static final int Platform_ThemeOverlay_AppCompat = 2131427445;
    public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131427446;
    public static final int Platform_ThemeOverlay_AppCompat_Light = 2131427447;
    public static final int Platform_V11_AppCompat = 2131427347;
    public static final int Platform_V11_AppCompat_Light = 2131427348;
    public static final int Platform_V14_AppCompat = 2131427355;
    public static final int Platform_V14_AppCompat_Light = 2131427356;
    public static final int Platform_Widget_AppCompat_Spinner = 2131427349;
    public static final int PreLogin = 2131427717;
    public static final int PreLogin_Text = 2131427718;
    public static final int ProfilePageTab = 2131427719;
    public static final int ProfilePageTabText = 2131427720;
    public static final int ProfilePicture = 2131427721;
    public static final int RecommendedPeople = 2131427722;
    public static final int RecommendedPeople_Card = 2131427723;
    public static final int RecommendedPeople_Card_Button = 2131427724;
    public static final int RecommendedPeople_Card_Container = 2131427725;
    public static final int RecommendedPeople_Card_Text = 2131427726;
    public static final int RecommendedPeople_Card_UserImage = 2131427727;
    public static final int RecommendedPeople_Container = 2131427728;
    public static final int RecommendedPeople_HeaderContainer = 2131427729;
    public static final int RecommendedPeople_Text = 2131427730;
    public static final int RecommendedPeople_Text_Header = 2131427731;
    /**
     * The RtlOverlay entries hold 2131427362 to 2131427373, but not in listing order. The first
     * six take 2131427362 to 2131427367, SearchView_MagIcon takes 2131427373, and the five
     * Search_DropDown entries listed after it fill 2131427368 to 2131427372.
     */
    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131427362;
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131427363;
    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131427364;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131427365;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131427366;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131427367;
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131427373;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131427368;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131427369;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131427370;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131427371;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131427372;
    /**
     * The two RtlUnderlay entries hold 2131427374 and 2131427375. The next number, 2131427376,
     * belongs to Base_TextAppearance_AppCompat near the top of the class.
     */
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 2131427374;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2131427375;
    /**
     * The Settings family runs from 2131427732 to 2131427748 in listing order. SettingsDivider,
     * SettingsHeader and SettingsSwitch have lowercase namesakes near the end of the class with
     * different values, and Java treats the differently cased names as separate fields.
     */
    public static final int SettingsContainer = 2131427732;
    public static final int SettingsDivider = 2131427733;
    public static final int SettingsDivider_Header = 2131427734;
    public static final int SettingsEditProfileCoverImage = 2131427735;
    public static final int SettingsEditProfileEditText = 2131427736;
    public static final int SettingsEditProfileEditText_Bio = 2131427737;
    public static final int SettingsEditProfileEditText_Regular = 2131427738;
    public static final int SettingsEditProfileLabel = 2131427739;
    public static final int SettingsEditProfileLabel_Clickable = 2131427740;
    public static final int SettingsEditProfileLabel_Main = 2131427741;
    public static final int SettingsEditProfileLabel_Main_NotClickable = 2131427742;
    public static final int SettingsEditProfileUserImage = 2131427743;
    public static final int SettingsHeader = 2131427744;
    public static final int SettingsItem = 2131427745;
    public static final int SettingsItem_Small = 2131427746;
    public static final int SettingsSwitch = 2131427747;
    public static final int SettingsTertiary = 2131427748;
    /**
     * Shadow (2131427749), the Song and SongPage entries (2131427750 to 2131427762) and
     * SongPicture (2131427763) rise by one per line. Inserting a name into the middle of such a
     * run does not renumber its neighbours, because each value is written out in its own
     * initializer.
     */
    public static final int Shadow = 2131427749;
    public static final int Song = 2131427750;
    public static final int Song_Text = 2131427751;
    public static final int Song_Text_Artist = 2131427752;
    public static final int Song_Text_Secondary = 2131427753;
    public static final int Song_Text_Title = 2131427754;
    public static final int SongPageImage = 2131427755;
    public static final int SongPagePlayButton = 2131427756;
    public static final int SongPageStatStrip = 2131427757;
    public static final int SongPageStatStripItem = 2131427758;
    public static final int SongPageStatStripItem_LikeButton = 2131427759;
    public static final int SongPageStatStripItem_ShareButton = 2131427760;
    public static final int SongPageStatStripItemText = 2131427761;
    public static final int SongPageViewer = 2131427762;
    public static final int SongPicture = 2131427763;
    /**
     * SoundwaveCustomDialog, SoundwaveTheme and the six SplashScreen entries take 2131427764 to
     * 2131427771. The TextAppearance_AppCompat run on the following lines then starts at
     * 2131427772.
     */
    public static final int SoundwaveCustomDialog = 2131427764;
    public static final int SoundwaveTheme = 2131427765;
    public static final int SplashScreenLogo = 2131427766;
    public static final int SplashScreenPage = 2131427767;
    public static final int SplashScreenSpacer = 2131427768;
    public static final int SplashScreenSpacer_Bottom = 2131427769;
    public static final int SplashScreenSpacer_Top = 2131427770;
    public static final int SplashScreenTagline = 2131427771;
    /**
     * The unprefixed TextAppearance_AppCompat family is strictly sequential, from 2131427772 here
     * to TextAppearance_AppCompat_Widget_TextView_SpinnerItem at 2131427815. This differs from the
     * scattered Base_ family above.
     */
    public static final int TextAppearance_AppCompat = 2131427772;
    public static final int TextAppearance_AppCompat_Body1 = 2131427773;
    public static final int TextAppearance_AppCompat_Body2 = 2131427774;
    public static final int TextAppearance_AppCompat_Button = 2131427775;
    public static final int TextAppearance_AppCompat_Caption = 2131427776;
    public static final int TextAppearance_AppCompat_Display1 = 2131427777;
    public static final int TextAppearance_AppCompat_Display2 = 2131427778;
    public static final int TextAppearance_AppCompat_Display3 = 2131427779;
    public static final int TextAppearance_AppCompat_Display4 = 2131427780;
    public static final int TextAppearance_AppCompat_Headline = 2131427781;
    public static final int TextAppearance_AppCompat_Inverse = 2131427782;
    public static final int TextAppearance_AppCompat_Large = 2131427783;
    public static final int TextAppearance_AppCompat_Large_Inverse = 2131427784;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131427785;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131427786;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131427787;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131427788;
    public static final int TextAppearance_AppCompat_Medium = 2131427789;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 2131427790;
    public static final int TextAppearance_AppCompat_Menu = 2131427791;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131427792;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 2131427793;
    public static final int TextAppearance_AppCompat_Small = 2131427794;
    public static final int TextAppearance_AppCompat_Small_Inverse = 2131427795;
    public static final int TextAppearance_AppCompat_Subhead = 2131427796;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131427797;
    public static final int TextAppearance_AppCompat_Title = 2131427798;
    public static final int TextAppearance_AppCompat_Title_Inverse = 2131427799;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131427800;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131427801;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131427802;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131427803;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131427804;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131427805;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131427806;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131427807;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131427808;
    public static final int TextAppearance_AppCompat_Widget_Button = 2131427809;
    public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 2131427810;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131427811;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131427812;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131427813;
    public static final int TextAppearance_AppCompat_Widget_Switch = 2131427814;
    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131427815;
    public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 2131427816;
    public static final int TextAppearance_Design_Counter = 2131427817;
    public static final int TextAppearance_Design_Counter_Overflow = 2131427818;
    public static final int TextAppearance_Design_Error = 2131427819;
    public static final int TextAppearance_Design_Hint = 2131427820;
    public static final int TextAppearance_Design_Snackbar_Message = 2131427821;
    public static final int TextAppearance_Design_Tab = 2131427822;
    /**
     * The five StatusBar entries break the surrounding run: they hold 2131427357 to 2131427361.
     * Meanwhile the Design entries before them end at 2131427822, and TabPageIndicator after them
     * resumes at 2131427823.
     */
    public static final int TextAppearance_StatusBar_EventContent = 2131427357;
    public static final int TextAppearance_StatusBar_EventContent_Info = 2131427358;
    public static final int TextAppearance_StatusBar_EventContent_Line2 = 2131427359;
    public static final int TextAppearance_StatusBar_EventContent_Time = 2131427360;
    public static final int TextAppearance_StatusBar_EventContent_Title = 2131427361;
    public static final int TextAppearance_TabPageIndicator = 2131427823;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131427824;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131427825;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131427826;
    /**
     * TextBody1 through TextTitle hold 2131427827 to 2131427843, one per line.
     * TextListItemTerciary and TextListItemTerciaryWithAvatar are spelled as shown, and references
     * must match that spelling exactly.
     */
    public static final int TextBody1 = 2131427827;
    public static final int TextBody2 = 2131427828;
    public static final int TextButton = 2131427829;
    public static final int TextCaption = 2131427830;
    public static final int TextDisplay1 = 2131427831;
    public static final int TextDisplay2 = 2131427832;
    public static final int TextDisplay3 = 2131427833;
    public static final int TextDisplay4 = 2131427834;
    public static final int TextHeadline = 2131427835;
    public static final int TextListItemPrimary = 2131427836;
    public static final int TextListItemPrimaryWithAvatar = 2131427837;
    public static final int TextListItemSecondary = 2131427838;
    public static final int TextListItemSecondaryWithAvatar = 2131427839;
    public static final int TextListItemTerciary = 2131427840;
    public static final int TextListItemTerciaryWithAvatar = 2131427841;
    public static final int TextSubhead = 2131427842;
    public static final int TextTitle = 2131427843;
    /**
     * The five ThemeOverlay_AppCompat entries are listed before the Theme_ entries but hold
     * 2131427861 to 2131427865, above the Theme_ run of 2131427844 to 2131427860 that follows
     * them.
     */
    public static final int ThemeOverlay_AppCompat = 2131427861;
    public static final int ThemeOverlay_AppCompat_ActionBar = 2131427862;
    public static final int ThemeOverlay_AppCompat_Dark = 2131427863;
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131427864;
    public static final int ThemeOverlay_AppCompat_Light = 2131427865;
    public static final int Theme_AppCompat = 2131427844;
    public static final int Theme_AppCompat_CompactMenu = 2131427845;
    public static final int Theme_AppCompat_Dialog = 2131427846;
    /**
     * Theme_AppCompat_DialogWhenLarge is 2131427849, after the Dialog_Alert and Dialog_MinWidth
     * entries below it at 2131427847 and 2131427848. The Light group repeats this with
     * DialogWhenLarge at 2131427855 and its Dialog_ entries at 2131427853 and 2131427854.
     */
    public static final int Theme_AppCompat_DialogWhenLarge = 2131427849;
    public static final int Theme_AppCompat_Dialog_Alert = 2131427847;
    public static final int Theme_AppCompat_Dialog_MinWidth = 2131427848;
    public static final int Theme_AppCompat_Light = 2131427850;
    public static final int Theme_AppCompat_Light_DarkActionBar = 2131427851;
    public static final int Theme_AppCompat_Light_Dialog = 2131427852;
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131427855;
    public static final int Theme_AppCompat_Light_Dialog_Alert = 2131427853;
    public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131427854;
    public static final int Theme_AppCompat_Light_NoActionBar = 2131427856;
    public static final int Theme_AppCompat_NoActionBar = 2131427857;
    public static final int Theme_PageIndicatorDefaults = 2131427858;
    public static final int Theme_Soundwave = 2131427859;
    public static final int Theme_Soundwave_NoBar = 2131427860;
    /**
     * TickIndicator (2131427866) and Toolbar (2131427867) follow directly from the last
     * ThemeOverlay value, 2131427865. This Toolbar constant is separate from the Base_Widget and
     * Widget AppCompat Toolbar entries.
     */
    public static final int TickIndicator = 2131427866;
    public static final int Toolbar = 2131427867;
    /**
     * Here the UserList_ entries (2131427868 to 2131427871) are listed before
     * UserListItemDetailsContainer (2131427872), and the numbers agree with that order. CardView
     * near the top sits the other way round against its Card_ entries, so listing position follows
     * no single rule.
     */
    public static final int UserList = 2131427868;
    public static final int UserList_Image = 2131427869;
    public static final int UserList_Text = 2131427870;
    public static final int UserList_Text_Title = 2131427871;
    public static final int UserListItemDetailsContainer = 2131427872;
    public static final int UserListItemImage = 2131427873;
    public static final int UserListItemSelect = 2131427874;
    public static final int UserPicture = 2131427875;
    /**
     * UserProfileBox is 2131427876, and UserProfileBoxCard on the next line jumps to 2131427879.
     * The two UserProfileBox_ entries listed after UserProfileBoxTitle fill the gap at 2131427877
     * and 2131427878.
     */
    public static final int UserProfileBox = 2131427876;
    public static final int UserProfileBoxCard = 2131427879;
    public static final int UserProfileBoxCardImage = 2131427880;
    public static final int UserProfileBoxCardText = 2131427881;
    public static final int UserProfileBoxCardText_Artist = 2131427882;
    public static final int UserProfileBoxCardText_Other = 2131427883;
    public static final int UserProfileBoxList = 2131427884;
    public static final int UserProfileBoxMoreText = 2131427885;
    public static final int UserProfileBoxSadPath = 2131427886;
    public static final int UserProfileBoxSadPathAction = 2131427887;
    public static final int UserProfileBoxSadPathImage = 2131427888;
    public static final int UserProfileBoxSadPathText = 2131427889;
    public static final int UserProfileBoxSadPathTitle = 2131427890;
    public static final int UserProfileBoxTitle = 2131427891;
    public static final int UserProfileBox_Humdinger = 2131427877;
    public static final int UserProfileBox_NoTopMargin = 2131427878;
    /**
     * UserProfileButton through UserProfileStatStripLabel hold 2131427892 to 2131427899, and
     * WhatsNewDialogButton takes 2131427900. That number sits directly below Widget at 2131427901.
     */
    public static final int UserProfileButton = 2131427892;
    public static final int UserProfileHumdingerImage = 2131427893;
    public static final int UserProfilePhoto = 2131427894;
    public static final int UserProfileStatStripButton = 2131427895;
    public static final int UserProfileStatStripContainer = 2131427896;
    public static final int UserProfileStatStripCount = 2131427897;
    public static final int UserProfileStatStripCountWrapper = 2131427898;
    public static final int UserProfileStatStripLabel = 2131427899;
    public static final int WhatsNewDialogButton = 2131427900;
    public static final int Widget = 2131427901;
    public static final int Widget_AppCompat_ActionBar = 2131427902;
    public static final int Widget_AppCompat_ActionBar_Solid = 2131427903;
    public static final int Widget_AppCompat_ActionBar_TabBar = 2131427904;
    public static final int Widget_AppCompat_ActionBar_TabText = 2131427905;
    public static final int Widget_AppCompat_ActionBar_TabView = 2131427906;
    public static final int Widget_AppCompat_ActionButton = 2131427907;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 2131427908;
    public static final int Widget_AppCompat_ActionButton_Overflow = 2131427909;
    public static final int Widget_AppCompat_ActionMode = 2131427910;
    public static final int Widget_AppCompat_ActivityChooserView = 2131427911;
    public static final int Widget_AppCompat_AutoCompleteTextView = 2131427912;
    public static final int Widget_AppCompat_Button = 2131427913;
    /**
     * Widget_AppCompat_ButtonBar (2131427919) and ButtonBar_AlertDialog (2131427920) are listed
     * before the five Button_ entries, which hold 2131427914 to 2131427918.
     * CompoundButton_CheckBox then resumes at 2131427921.
     */
    public static final int Widget_AppCompat_ButtonBar = 2131427919;
    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131427920;
    public static final int Widget_AppCompat_Button_Borderless = 2131427914;
    public static final int Widget_AppCompat_Button_Borderless_Colored = 2131427915;
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131427916;
    public static final int Widget_AppCompat_Button_Colored = 2131427917;
    public static final int Widget_AppCompat_Button_Small = 2131427918;
    public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131427921;
    public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131427922;
    public static final int Widget_AppCompat_CompoundButton_Switch = 2131427923;
    public static final int Widget_AppCompat_DrawerArrowToggle = 2131427924;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 2131427925;
    public static final int Widget_AppCompat_EditText = 2131427926;
    public static final int Widget_AppCompat_ImageButton = 2131427927;
    /**
     * The Widget_AppCompat_Light entries run without a break from 2131427928 to
     * Light_Spinner_DropDown_ActionBar at 2131427949. Widget_AppCompat_ListPopupWindow follows at
     * 2131427950.
     */
    public static final int Widget_AppCompat_Light_ActionBar = 2131427928;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131427929;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131427930;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131427931;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131427932;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131427933;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131427934;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131427935;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131427936;
    public static final int Widget_AppCompat_Light_ActionButton = 2131427937;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131427938;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131427939;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131427940;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 2131427941;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131427942;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131427943;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 2131427944;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 2131427945;
    public static final int Widget_AppCompat_Light_PopupMenu = 2131427946;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131427947;
    public static final int Widget_AppCompat_Light_SearchView = 2131427948;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131427949;
    public static final int Widget_AppCompat_ListPopupWindow = 2131427950;
    public static final int Widget_AppCompat_ListView = 2131427951;
    public static final int Widget_AppCompat_ListView_DropDown = 2131427952;
    public static final int Widget_AppCompat_ListView_Menu = 2131427953;
    public static final int Widget_AppCompat_PopupMenu = 2131427954;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 2131427955;
    public static final int Widget_AppCompat_PopupWindow = 2131427956;
    public static final int Widget_AppCompat_ProgressBar = 2131427957;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131427958;
    public static final int Widget_AppCompat_RatingBar = 2131427959;
    public static final int Widget_AppCompat_SearchView = 2131427960;
    public static final int Widget_AppCompat_SearchView_ActionBar = 2131427961;
    public static final int Widget_AppCompat_SeekBar = 2131427962;
    public static final int Widget_AppCompat_Spinner = 2131427963;
    public static final int Widget_AppCompat_Spinner_DropDown = 2131427964;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131427965;
    public static final int Widget_AppCompat_Spinner_Underlined = 2131427966;
    public static final int Widget_AppCompat_TextView_SpinnerItem = 2131427967;
    public static final int Widget_AppCompat_Toolbar = 2131427968;
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131427969;
    public static final int Widget_Design_AppBarLayout = 2131427970;
    public static final int Widget_Design_CollapsingToolbar = 2131427971;
    public static final int Widget_Design_CoordinatorLayout = 2131427972;
    public static final int Widget_Design_FloatingActionButton = 2131427973;
    public static final int Widget_Design_NavigationView = 2131427974;
    public static final int Widget_Design_ScrimInsetsFrameLayout = 2131427975;
    public static final int Widget_Design_Snackbar = 2131427976;
    /**
     * Widget_Design_TabLayout is 2131427329, the second-lowest value in the class, while the
     * Design entries around it hold 2131427970 to 2131427977. It is also a different constant from
     * Base_Widget_Design_TabLayout at 2131427509.
     */
    public static final int Widget_Design_TabLayout = 2131427329;
    public static final int Widget_Design_TextInputLayout = 2131427977;
    public static final int Widget_IconPageIndicator = 2131427978;
    public static final int Widget_TabPageIndicator = 2131427979;
    /**
     * The lowercase snake_case names form one unbroken run in listing order, from action_card at
     * 2131427980 to user_card_image at 2131428022. Each line adds one, so main_title, twentieth
     * after action_card, holds 2131428000.
     */
    public static final int action_card = 2131427980;
    public static final int action_card_bottom_bar_button = 2131427981;
    public static final int activity_filter_button = 2131427982;
    public static final int buy_button = 2131427983;
    public static final int chart_filter_button = 2131427984;
    public static final int com_facebook_button = 2131427985;
    public static final int com_facebook_button_like = 2131427986;
    public static final int com_facebook_button_send = 2131427987;
    public static final int com_facebook_button_share = 2131427988;
    public static final int com_facebook_loginview_default_style = 2131427989;
    public static final int com_facebook_loginview_silver_style = 2131427990;
    public static final int context_button = 2131427991;
    public static final int edit_text_holo_dark = 2131427992;
    public static final int edit_text_holo_light = 2131427993;
    public static final int follow_button = 2131427994;
    public static final int follow_more_info_message = 2131427995;
    public static final int global_info_message = 2131427996;
    public static final int google_plus = 2131427997;
    public static final int group_creator_label = 2131427998;
    public static final int horizontal_seek_bar = 2131427999;
    public static final int main_title = 2131428000;
    public static final int no_plays_info_message = 2131428001;
    public static final int notification_action_button = 2131428002;
    public static final int notification_card = 2131428003;
    public static final int onboarding_button = 2131428004;
    public static final int onboarding_content = 2131428005;
    public static final int onboarding_content_scroller = 2131428006;
    public static final int onboarding_text_field = 2131428007;
    public static final int playlist_card = 2131428008;
    public static final int playlist_card_image = 2131428009;
    public static final int profile_card = 2131428010;
    public static final int profile_card_highlightable = 2131428011;
    public static final int rounded_box = 2131428012;
    /**
     * settings_divider (2131428013), settings_header (2131428016) and settings_switch (2131428019)
     * are not the same fields as SettingsDivider (2131427733), SettingsHeader (2131427744) and
     * SettingsSwitch (2131427747). Only the case and underscores tell them apart.
     */
    public static final int settings_divider = 2131428013;
    public static final int settings_edit = 2131428014;
    public static final int settings_entry = 2131428015;
    public static final int settings_header = 2131428016;
    public static final int settings_header_line = 2131428017;
    public static final int settings_sub_entry = 2131428018;
    public static final int settings_switch = 2131428019;
    public static final int song_card_image = 2131428020;
    public static final int tooltip_bubble_text = 2131428021;
    /**
     * 2131428022 is the highest value here and leaves 16055625 below Integer.MAX_VALUE,
     * 2147483647. Adding more than that to any of these values in int arithmetic wraps to a
     * negative number. None of the values is zero or negative.
     */
    public static final int user_card_image = 2131428022;
}
