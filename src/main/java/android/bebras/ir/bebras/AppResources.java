/*
 * Holds a read-only table of named int identifiers in the nested IdConstants class, which other
 * code reads through static field access; there are no methods and no mutable state. Values reach
 * the table in two ways: most fields have an initializer on their declaration, and the rest are
 * declared blank and get their value in the static block at the end of IdConstants. The two sets
 * interleave numerically, so a value assigned in the block fills a gap between inline neighbours.
 * For example, aboutButton at 2131296262 sits between SYM at 2131296261 and action0 at 2131296263.
 */
package android.bebras.ir.bebras;

/**
 * Serves only as an outer namespace for IdConstants and declares no fields of its own; being
 * final, it cannot be subclassed. A nested class is initialized on its own, so reading an
 * IdConstants field does not by itself start initialization of this outer class.
 */
public final class AppResources {

    /**
     * Static nested class, so its values are read as AppResources.IdConstants.name with no
     * instance. Fields are listed in case-sensitive character-code order of their names: capitals
     * before lowercase, and digits and capitals before underscore. Each value is one more than the
     * field listed above it. For example, descriptionTextView, 93 places below ALT, holds
     * 2131296256 + 93 = 2131296349.
     */
    public static final class IdConstants {
        /**
         * The six uppercase names come first because capital letters sort before lowercase ones by
         * character code, and ALT holds the lowest value, 2131296256. ALT and every other field
         * initialized on its declaration is a constant variable. A class that reads one gets the
         * number copied into its own compiled code and keeps the old number until it is itself
         * recompiled.
         */
        public static final int ALT = 2131296256;
        public static final int CTRL = 2131296257;
        public static final int FUNCTION = 2131296258;
        public static final int META = 2131296259;
        public static final int SHIFT = 2131296260;
        public static final int SYM = 2131296261;
        /**
         * First blank final: the declaration gives no value. The language requires the static
         * block below to assign it exactly once, and compilation fails if that assignment is
         * removed or repeated. Its value, 2131296262, is the one its position implies: one above
         * SYM and one below action0.
         */
        public static final int aboutButton;
        /**
         * action0 returns to the inline style at 2131296263. Inline and blank-final fields can sit
         * side by side because none depends on another, and the language sets constant variables
         * before the static block runs.
         */
        public static final int action0 = 2131296263;
        public static final int actionBarContestsColor = 2131296264;
        public static final int actionBarLeftBox = 2131296265;
        public static final int actionBarRightBox = 2131296266;
        public static final int actionBarTitleTextView = 2131296267;
        public static final int action_bar = 2131296268;
        public static final int action_bar_activity_content = 2131296269;
        public static final int action_bar_container = 2131296270;
        public static final int action_bar_root = 2131296271;
        public static final int action_bar_spinner = 2131296272;
        public static final int action_bar_subtitle = 2131296273;
        public static final int action_bar_title = 2131296274;
        public static final int action_container = 2131296275;
        public static final int action_context_bar = 2131296276;
        public static final int action_divider = 2131296277;
        public static final int action_image = 2131296278;
        public static final int action_menu_divider = 2131296279;
        public static final int action_menu_presenter = 2131296280;
        public static final int action_mode_bar = 2131296281;
        public static final int action_mode_bar_stub = 2131296282;
        public static final int action_mode_close_button = 2131296283;
        public static final int action_text = 2131296284;
        public static final int actions = 2131296285;
        /**
         * Follows the same blank-final pattern. Its assignment in the block, 2131296286, keeps the
         * one-per-step sequence, since actions above holds 2131296285 and
         * activity_chooser_view_content below holds 2131296287.
         */
        public static final int activateMessageTextView;
        public static final int activity_chooser_view_content = 2131296287;
        public static final int activity_mock = 2131296288;
        public static final int add = 2131296289;
        /**
         * Another gap filled from the block: afterStartBox gets 2131296290, between add at
         * 2131296289 and alertTitle at 2131296291.
         */
        public static final int afterStartBox;
        public static final int alertTitle = 2131296291;
        public static final int all = 2131296292;
        public static final int always = 2131296293;
        public static final int ampm_hitspace = 2131296294;
        public static final int ampm_label = 2131296295;
        public static final int animator = 2131296296;
        public static final int async = 2131296297;
        public static final int auto = 2131296298;
        public static final int barrier = 2131296299;
        /**
         * Two blank finals in a row take adjacent values in the block, 2131296300 and 2131296301.
         * They are bracketed by barrier at 2131296299 above and beginning at 2131296302 below.
         */
        public static final int bebrasContestsTextView;
        public static final int beforeStartBox;
        public static final int beginning = 2131296302;
        public static final int blocking = 2131296303;
        public static final int bottom = 2131296304;
        public static final int bottomGlassSpaceLayout = 2131296305;
        public static final int bottomSpace = 2131296306;
        public static final int bottomTextView;
        public static final int buttonPanel = 2131296308;
        public static final int calligraphy_tag_id = 2131296309;
        public static final int cancel = 2131296310;
        public static final int cancel_action = 2131296311;
        public static final int card;
        public static final int center = 2131296313;
        public static final int center_horizontal = 2131296314;
        public static final int center_vertical = 2131296315;
        public static final int center_view = 2131296316;
        public static final int chains = 2131296317;
        public static final int checkButton;
        public static final int checkImageView;
        public static final int checkbox = 2131296320;
        public static final int chronometer = 2131296321;
        public static final int clip_horizontal = 2131296322;
        public static final int clip_vertical = 2131296323;
        public static final int closeImageView;
        public static final int codeEditText;
        public static final int collapseActionView = 2131296326;
        public static final int confirmStartContestTextView;
        public static final int container = 2131296328;
        public static final int contentPanel = 2131296329;
        public static final int contestGridView;
        public static final int contestHeaderLinearLayout;
        public static final int contestLinearLayout;
        public static final int contestStartDescriptionTextView;
        public static final int contestTabLayout;
        public static final int contestViewPager;
        public static final int contestsActionBar = 2131296336;
        public static final int coordinator = 2131296337;
        public static final int correctTextView;
        public static final int custom = 2131296339;
        public static final int customPanel = 2131296340;
        public static final int date_picker_day = 2131296341;
        public static final int date_picker_header = 2131296342;
        public static final int date_picker_month = 2131296343;
        public static final int date_picker_month_and_day = 2131296344;
        public static final int date_picker_year = 2131296345;
        public static final int day_picker_selected_date_layout = 2131296346;
        public static final int decor_content_parent = 2131296347;
        public static final int default_activity_button = 2131296348;
        /**
         * A name's suffix does not decide its style. descriptionTextView is initialized inline,
         * while similar names such as correctTextView and gradeTextView are blank finals. Whether
         * a field can serve as a switch case label or annotation value must therefore be checked
         * field by field.
         */
        public static final int descriptionTextView = 2131296349;
        public static final int design_bottom_sheet = 2131296350;
        public static final int design_menu_item_action_area = 2131296351;
        public static final int design_menu_item_action_area_stub = 2131296352;
        public static final int design_menu_item_text = 2131296353;
        public static final int design_navigation_view = 2131296354;
        public static final int detailedView;
        public static final int dimensions = 2131296356;
        public static final int direct = 2131296357;
        public static final int disableHome = 2131296358;
        public static final int done_background = 2131296359;
        public static final int editText;
        public static final int edit_query = 2131296361;
        public static final int end = 2131296362;
        public static final int end_padder = 2131296363;
        public static final int enterAlways = 2131296364;
        public static final int enterAlwaysCollapsed = 2131296365;
        public static final int exitUntilCollapsed = 2131296366;
        public static final int expand_activities_button = 2131296367;
        public static final int expanded_menu = 2131296368;
        public static final int fill = 2131296369;
        public static final int fill_horizontal = 2131296370;
        public static final int fill_vertical = 2131296371;
        public static final int fixed = 2131296372;
        public static final int flAlertBackground = 2131296373;
        public static final int flClickShield = 2131296374;
        public static final int forever = 2131296375;
        public static final int gameWebView;
        public static final int ghost_view = 2131296377;
        public static final int gone = 2131296378;
        public static final int gradeTextView;
        public static final int groups = 2131296380;
        public static final int guideImageView;
        public static final int headerDescriptionContestItemTextView;
        public static final int headerTitleContestItemTextView;
        public static final int home = 2131296384;
        public static final int homeAsUp = 2131296385;
        public static final int hour_space = 2131296386;
        public static final int hours = 2131296387;
        public static final int icon = 2131296388;
        public static final int icon_group = 2131296389;
        public static final int ifRoom = 2131296390;
        public static final int image = 2131296391;
        public static final int imageView;
        public static final int info = 2131296393;
        public static final int invisible = 2131296394;
        public static final int italic = 2131296395;
        public static final int item_touch_helper_previous_elevation = 2131296396;
        public static final int ivIcon = 2131296397;
        public static final int kangarooContestsTextView;
        public static final int largeLabel = 2131296399;
        public static final int layoutBackGround;
        public static final int left = 2131296401;
        public static final int lightBox;
        public static final int line = 2131296403;
        public static final int line1 = 2131296404;
        public static final int line3 = 2131296405;
        public static final int listMode = 2131296406;
        public static final int list_item = 2131296407;
        public static final int llAlertTextContainer = 2131296408;
        public static final int loginImageView;
        public static final int loginTextView;
        public static final int logoutButton;
        /**
         * logoutTextView is inline while logoutButton just above is a blank final, yet both follow
         * the position rule at 2131296411 and 2131296412. Comparing ids by value works the same
         * across the two styles, even though only the inline one is a compile-time constant.
         */
        public static final int logoutTextView = 2131296412;
        public static final int mabnaPasswordTextInputEditText;
        public static final int mabnaSignInTextView;
        public static final int mainLayout;
        public static final int masked = 2131296416;
        public static final int media_actions = 2131296417;
        public static final int message = 2131296418;
        public static final int middle = 2131296419;
        public static final int mini = 2131296420;
        public static final int minutes = 2131296421;
        public static final int minutes_space = 2131296422;
        public static final int month_text_view = 2131296423;
        public static final int multiply = 2131296424;
        public static final int nameEditText;
        public static final int nationalCodeEditText;
        public static final int nationalCodeLoginEditText;
        public static final int nationalCodeMabnaTextInputEditText;
        public static final int navigation_header_container = 2131296429;
        public static final int never = 2131296430;
        public static final int nextButton;
        public static final int nextImageView;
        public static final int noAnswerTextView;
        public static final int noTextView = 2131296434;
        public static final int none = 2131296435;
        public static final int normal = 2131296436;
        public static final int notification_background = 2131296437;
        public static final int notification_main_column = 2131296438;
        public static final int notification_main_column_container = 2131296439;
        public static final int ok = 2131296440;
        public static final int okTextView = 2131296441;
        public static final int packed = 2131296442;
        public static final int parallax = 2131296443;
        public static final int parent = 2131296444;
        public static final int parentPanel = 2131296445;
        public static final int parent_matrix = 2131296446;
        public static final int pbProgress = 2131296447;
        public static final int percent = 2131296448;
        public static final int phoneNumberEditText;
        public static final int pin = 2131296450;
        public static final int pinView = 2131296451;
        public static final int prevButton;
        public static final int problemActionBar;
        public static final int problemFooterLinearLayout;
        public static final int problemGuideTextView;
        public static final int problemPageLinearLayout = 2131296456;
        public static final int problemProgressBarActionBar = 2131296457;
        public static final int problemScoreTextView;
        public static final int problemStateTextView;
        public static final int problemTitleTextView;
        public static final int problemsListView;
        public static final int profileGradeTextView;
        public static final int profileNameTextView;
        public static final int profileNationalCodeTextView;
        public static final int profilePhoneNumberTextView;
        public static final int progressBarContainer;
        public static final int progressView;
        public static final int progress_circular = 2131296468;
        public static final int progress_horizontal = 2131296469;
        public static final int questionScoreItemTextView;
        public static final int questionStateItemTextView;
        public static final int questionTitleItemTextView;
        public static final int radio = 2131296473;
        public static final int rectangle = 2131296474;
        public static final int registerNewTextView;
        public static final int registerTextView;
        public static final int remainingTimeProgressBar;
        public static final int remainingTimeTextView;
        public static final int resetImageView;
        /**
         * Nothing in this code checks that values are distinct, so two names compare unequal only
         * while their numbers differ. Editing one value by hand can make it collide with a
         * neighbour. For example, setting retryButton to 2131296479 would make it equal
         * resetImageView, whose value comes from the block.
         */
        public static final int retryButton = 2131296480;
        public static final int right = 2131296481;
        public static final int right_icon = 2131296482;
        public static final int right_side = 2131296483;
        public static final int rlContainer = 2131296484;
        public static final int save_image_matrix = 2131296485;
        public static final int save_non_transition_alpha = 2131296486;
        public static final int save_scale_type = 2131296487;
        public static final int scoreTextView;
        public static final int screen = 2131296489;
        public static final int scroll = 2131296490;
        public static final int scrollIndicatorDown = 2131296491;
        public static final int scrollIndicatorUp = 2131296492;
        public static final int scrollView = 2131296493;
        public static final int scrollable = 2131296494;
        public static final int search_badge = 2131296495;
        public static final int search_bar = 2131296496;
        public static final int search_button = 2131296497;
        public static final int search_close_btn = 2131296498;
        public static final int search_edit_frame = 2131296499;
        public static final int search_go_btn = 2131296500;
        public static final int search_mag_icon = 2131296501;
        public static final int search_plate = 2131296502;
        public static final int search_src_text = 2131296503;
        public static final int search_voice_btn = 2131296504;
        public static final int select_dialog_listview = 2131296505;
        public static final int separator = 2131296506;
        public static final int shortcut = 2131296507;
        public static final int showCustom = 2131296508;
        public static final int showHome = 2131296509;
        public static final int showTitle = 2131296510;
        public static final int showUnsolvedCheckBox;
        public static final int signInFromMabnaTextView;
        public static final int signInTextView;
        public static final int smallLabel = 2131296514;
        public static final int snackbar_action = 2131296515;
        public static final int snackbar_text = 2131296516;
        public static final int snap = 2131296517;
        public static final int solveButton;
        public static final int solvedTextView;
        public static final int spacer = 2131296520;
        public static final int split_action_bar = 2131296521;
        public static final int spread = 2131296522;
        public static final int spread_inside = 2131296523;
        public static final int src_atop = 2131296524;
        public static final int src_in = 2131296525;
        public static final int src_over = 2131296526;
        public static final int standard = 2131296527;
        public static final int start = 2131296528;
        public static final int startButton;
        public static final int status_bar_latest_event_content = 2131296530;
        public static final int submenuarrow = 2131296531;
        public static final int submitActivatePageImageView;
        public static final int submitButton;
        public static final int submitImageView;
        public static final int submitLayout = 2131296535;
        public static final int submit_area = 2131296536;
        public static final int summaryView;
        public static final int supportContactTextView;
        public static final int tabMode = 2131296539;
        public static final int tag_transition_group = 2131296540;
        public static final int text = 2131296541;
        public static final int text2 = 2131296542;
        public static final int textSpacerNoButtons = 2131296543;
        public static final int textSpacerNoTitle = 2131296544;
        /**
         * textView's value shows the ordering rule. It holds 2131296545, after textSpacerNoTitle
         * at 2131296544 because 'V' follows 'S', and before text_input_password_toggle at
         * 2131296546 because the underscore sorts after every capital letter.
         */
        public static final int textView;
        public static final int text_input_password_toggle = 2131296546;
        public static final int textinput_counter = 2131296547;
        public static final int textinput_error = 2131296548;
        public static final int time = 2131296549;
        public static final int time_display = 2131296550;
        public static final int time_display_background = 2131296551;
        public static final int time_picker = 2131296552;
        public static final int time_picker_dialog = 2131296553;
        public static final int time_picker_header = 2131296554;
        public static final int title = 2131296555;
        public static final int titleDividerNoCustom = 2131296556;
        public static final int titleTextView;
        public static final int title_template = 2131296558;
        public static final int top = 2131296559;
        public static final int topGlassSpaceLayout = 2131296560;
        public static final int topPanel = 2131296561;
        public static final int topSpace = 2131296562;
        public static final int topTextView;
        public static final int touch_outside = 2131296564;
        public static final int transition_current_scene = 2131296565;
        public static final int transition_layout_save = 2131296566;
        public static final int transition_position = 2131296567;
        public static final int transition_scene_layoutid_cache = 2131296568;
        public static final int transition_transform = 2131296569;
        public static final int ttlTextView;
        public static final int tvText = 2131296571;
        public static final int tvTitle = 2131296572;
        public static final int uniform = 2131296573;
        public static final int unsolvedTextView;
        public static final int up = 2131296575;
        public static final int useLogo = 2131296576;
        public static final int userAccessHeaderBadgeImageView;
        public static final int view_offset_helper = 2131296578;
        public static final int visible = 2131296579;
        public static final int webView;
        public static final int withText = 2131296581;
        public static final int wrap = 2131296582;
        public static final int wrap_content = 2131296583;
        public static final int wrongTextView;
        public static final int yesTextView = 2131296585;
        /**
         * Last declaration and highest value, 2131296586, which is 330 above ALT. Like the other
         * blank finals, it gets that value from the final assignment in the static block.
         */
        public static final int yourNationalCodeTextView;

        static {
            // Runs once, when IdConstants is first initialized, for example on the first read of a
            // blank-final field from another class. Reads of inline constants elsewhere were
            // already turned into numbers and do not trigger it. Fields assigned here are not
            // constant variables: callers fetch them at run time, so a changed value reaches them
            // without recompiling them. In turn, these fields cannot be switch case labels or
            // annotation element values. The language does not require the assignments to follow
            // declaration order; they do, which keeps the block easy to match against the list.
            aboutButton = 2131296262;
            activateMessageTextView = 2131296286;
            afterStartBox = 2131296290;
            bebrasContestsTextView = 2131296300;
            beforeStartBox = 2131296301;
            bottomTextView = 2131296307;
            card = 2131296312;
            checkButton = 2131296318;
            checkImageView = 2131296319;
            closeImageView = 2131296324;
            codeEditText = 2131296325;
            confirmStartContestTextView = 2131296327;
            contestGridView = 2131296330;
            contestHeaderLinearLayout = 2131296331;
            contestLinearLayout = 2131296332;
            contestStartDescriptionTextView = 2131296333;
            contestTabLayout = 2131296334;
            contestViewPager = 2131296335;
            correctTextView = 2131296338;
            detailedView = 2131296355;
            editText = 2131296360;
            gameWebView = 2131296376;
            gradeTextView = 2131296379;
            guideImageView = 2131296381;
            headerDescriptionContestItemTextView = 2131296382;
            headerTitleContestItemTextView = 2131296383;
            imageView = 2131296392;
            kangarooContestsTextView = 2131296398;
            layoutBackGround = 2131296400;
            lightBox = 2131296402;
            loginImageView = 2131296409;
            loginTextView = 2131296410;
            logoutButton = 2131296411;
            mabnaPasswordTextInputEditText = 2131296413;
            mabnaSignInTextView = 2131296414;
            mainLayout = 2131296415;
            nameEditText = 2131296425;
            nationalCodeEditText = 2131296426;
            nationalCodeLoginEditText = 2131296427;
            nationalCodeMabnaTextInputEditText = 2131296428;
            nextButton = 2131296431;
            nextImageView = 2131296432;
            noAnswerTextView = 2131296433;
            phoneNumberEditText = 2131296449;
            prevButton = 2131296452;
            problemActionBar = 2131296453;
            problemFooterLinearLayout = 2131296454;
            problemGuideTextView = 2131296455;
            problemScoreTextView = 2131296458;
            problemStateTextView = 2131296459;
            problemTitleTextView = 2131296460;
            problemsListView = 2131296461;
            profileGradeTextView = 2131296462;
            profileNameTextView = 2131296463;
            profileNationalCodeTextView = 2131296464;
            profilePhoneNumberTextView = 2131296465;
            progressBarContainer = 2131296466;
            progressView = 2131296467;
            // Three consecutive declarations get three consecutive values, 2131296470 to
            // 2131296472. Moving assignment lines within this block changes no value; only the
            // numbers on the right side decide them.
            questionScoreItemTextView = 2131296470;
            questionStateItemTextView = 2131296471;
            questionTitleItemTextView = 2131296472;
            registerNewTextView = 2131296475;
            registerTextView = 2131296476;
            remainingTimeProgressBar = 2131296477;
            remainingTimeTextView = 2131296478;
            resetImageView = 2131296479;
            scoreTextView = 2131296488;
            showUnsolvedCheckBox = 2131296511;
            signInFromMabnaTextView = 2131296512;
            signInTextView = 2131296513;
            solveButton = 2131296518;
            solvedTextView = 2131296519;
            // startButton's 2131296529 matches its slot between start at 2131296528 and
            // status_bar_latest_event_content at 2131296530. Each assignment here must agree with
            // its field's slot for the one-per-step sequence to hold, and the code itself does not
            // enforce that.
            startButton = 2131296529;
            submitActivatePageImageView = 2131296532;
            submitButton = 2131296533;
            submitImageView = 2131296534;
            summaryView = 2131296537;
            supportContactTextView = 2131296538;
            textView = 2131296545;
            titleTextView = 2131296557;
            topTextView = 2131296563;
            ttlTextView = 2131296570;
            unsolvedTextView = 2131296574;
            userAccessHeaderBadgeImageView = 2131296577;
            webView = 2131296580;
            wrongTextView = 2131296584;
            // Last assignment in the block. After it, every blank final in IdConstants has its
            // number, so the read that started initialization sees these values.
            yourNationalCodeTextView = 2131296586;
        }
    }
}
