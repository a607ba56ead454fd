/*
 * Lists style resource ids as fixed integer literals, followed by a block of ids copied from
 * R.string, all as public static int fields. The literals are assigned when the class loads and
 * never consult R. The R-backed fields take whatever values the generated R class holds at that
 * moment. Every field is non-final, so code anywhere can overwrite a value for the rest of the
 * process, and reads always see the latest assignment. Since everything is a plain int, the
 * compiler cannot stop a string id from being passed where a style is expected.
 */
package app.resources;

import com.lannera.notepaddiary.R;

public abstract class StyleIds {
    /**
     * All literals from here to VerticalDivisor are distinct and strictly ascending, from
     * 2131951651 to 2131952226. A new entry belongs at the position its value dictates, so
     * duplicates stay easy to spot.
     */
    public static int AppShape = 2131951651;
    /**
     * The AppTextField numbers are not contiguous. AppTextField is 2131951652 but AppTextField1 is
     * 2131951655, and AppTextField10 onward sits much later at 2131951817, so a suffix never
     * predicts an id.
     */
    public static int AppTextField = 2131951652;
    public static int AppTextField1 = 2131951655;
    public static int AppTextField2 = 2131951657;
    public static int AppTextField3 = 2131951660;
    public static int AppTextField4 = 2131951664;
    public static int AppTextField5 = 2131951666;
    public static int AppTextField6 = 2131951669;
    public static int AppTextField7 = 2131951670;
    public static int AppTextField8 = 2131951671;
    public static int AppTextField9 = 2131951672;
    /**
     * AppTheme, AppTheme1 and AppTheme2 are consecutive (2131951679 to 2131951681). That adjacency
     * holds for these three literals only and is not guaranteed for any other group.
     */
    public static int AppTheme = 2131951679;
    public static int AppTheme1 = 2131951680;
    public static int AppTheme2 = 2131951681;
    public static int AppThemeText = 2131951689;
    public static int AppThemeText1 = 2131951691;
    public static int AppThemeText2 = 2131951693;
    public static int AppThemeText3 = 2131951695;
    public static int AppThemeText4 = 2131951696;
    public static int AppThemeText5 = 2131951698;
    public static int AppThemeText6 = 2131951699;
    public static int AppThemeText7 = 2131951700;
    public static int AppThemeText8 = 2131951703;
    public static int AppThemeText9 = 2131951704;
    /**
     * These two fields follow AppThemeText9 directly, at 2131951705 and 2131951706, and keep the
     * ascending order.
     */
    public static int style_7f130059 = 2131951705;
    public static int style_7f13005a = 2131951706;
    public static int ActionButton = 2131951721;
    public static int ActionButtonSmall = 2131951723;
    public static int Add = 2131951750;
    /**
     * AlertDialog through AlertDialog5 skip 2131951758, so AlertDialog4 is 2131951759, not
     * AlertDialog3 plus one. A lookup that steps through this family by index would pick the wrong
     * id.
     */
    public static int AlertDialog = 2131951754;
    public static int AlertDialog1 = 2131951755;
    public static int AlertDialog2 = 2131951756;
    public static int AlertDialog3 = 2131951757;
    public static int AlertDialog4 = 2131951759;
    public static int AlertDialog5 = 2131951760;
    public static int AppButton = 2131951772;
    public static int AppButtonB = 2131951776;
    /**
     * AppButtonB_Background (2131951779) is one below AlertDialogButton (2131951780). Value order
     * interleaves name families, so regrouping fields by name would break the ascending sequence.
     */
    public static int AppButtonB_Background = 2131951779;
    public static int AlertDialogButton = 2131951780;
    public static int AlertDialogButton1 = 2131951781;
    public static int AlertDialogButton2 = 2131951785;
    public static int AppMessage = 2131951786;
    public static int AlertDialogText = 2131951791;
    public static int AlertDialogText2 = 2131951792;
    public static int AlertDialogText3 = 2131951793;
    public static int AlertDialogText4 = 2131951794;
    public static int AlertDialogTitle = 2131951802;
    public static int AlertDialogTitle1 = 2131951804;
    public static int AlertDialogTitle2 = 2131951805;
    public static int AlertDialogTitle3 = 2131951806;
    public static int AlertDialogTitle4 = 2131951807;
    public static int AlertDialogTitle5 = 2131951808;
    public static int AppSingularShape = 2131951811;
    /**
     * AppTextField10 to AppTextField19 run from 2131951817 to 2131951827, with one gap after
     * 2131951820. AppTextField20 at 2131951832, and AppTextField21 and AppTextField22 near
     * 2131951891, are placed by value, not by suffix.
     */
    public static int AppTextField10 = 2131951817;
    public static int AppTextField11 = 2131951818;
    public static int AppTextField12 = 2131951819;
    public static int AppTextField13 = 2131951820;
    public static int AppTextField14 = 2131951822;
    public static int AppTextField15 = 2131951823;
    public static int AppTextField16 = 2131951824;
    public static int AppTextField17 = 2131951825;
    public static int AppTextField18 = 2131951826;
    public static int AppTextField19 = 2131951827;
    public static int AppSubTheme2 = 2131951828;
    public static int AppSwitch = 2131951829;
    public static int AppTextField20 = 2131951832;
    /**
     * These fields are not final, so none of them can appear as a case label in a switch.
     * Comparisons against them need if chains or equality checks.
     */
    public static int App_BottomNavigationView = 2131951844;
    public static int App_ImageView = 2131951848;
    public static int App_LinearLayout = 2131951849;
    public static int AlertsLinearLayout = 2131951865;
    public static int BottomNavigation = 2131951868;
    public static int Back = 2131951872;
    public static int BodyDetailsDrawable = 2131951873;
    public static int BottomNav = 2131951877;
    public static int AppSwitch2 = 2131951879;
    public static int BottomNavLinearLayout = 2131951881;
    public static int AppTextField21 = 2131951891;
    public static int AppTextField22 = 2131951892;
    public static int CardSegment = 2131951894;
    /**
     * CardImage at 2131951933 follows CardSegment at 2131951894, leaving a gap of 39 unused
     * values. Values after this point keep climbing without reuse.
     */
    public static int CardImage = 2131951933;
    public static int Cancel = 2131951934;
    public static int Chip = 2131951935;
    public static int Chip1 = 2131951937;
    public static int CurrentSituationSpinner = 2131951938;
    public static int chipGroup = 2131951939;
    /**
     * From DarkHeader on, values start at 2131952004 and keep ascending up to VerticalDivisor's
     * 2131952226.
     */
    public static int DarkHeader = 2131952004;
    public static int Drawable = 2131952005;
    public static int DrawableBrand = 2131952006;
    public static int DrawableSimple = 2131952007;
    public static int Brcfinances = 2131952011;
    public static int Brcinfo = 2131952012;
    public static int Brcmaterial = 2131952013;
    public static int BorderContainer = 2131952015;
    public static int Exception = 2131952016;
    public static int Exhibitor = 2131952017;
    public static int ForgotContainer = 2131952018;
    public static int FlowContainer = 2131952019;
    public static int ForeLabels = 2131952020;
    public static int HeaderTextView = 2131952022;
    public static int HeaderPanelLinearLayout = 2131952023;
    public static int HeaderTextView2 = 2131952024;
    public static int HardLine = 2131952026;
    public static int HorizontalDivisor = 2131952027;
    public static int HomeContainer = 2131952028;
    public static int Incident = 2131952029;
    public static int Input = 2131952034;
    public static int Logo = 2131952038;
    public static int IncidentFrame = 2131952040;
    public static int LabelDivider = 2131952042;
    /**
     * The lowercase label sits between LabelDivider and Label2 by value (2131952046). Java treats
     * label and Label as different identifiers, so case matters when referencing it.
     */
    public static int label = 2131952046;
    public static int Label2 = 2131952047;
    public static int Label3 = 2131952049;
    public static int LabelLinearLayout = 2131952050;
    public static int LogoThin = 2131952051;
    public static int Legral = 2131952053;
    public static int List = 2131952060;
    public static int List2 = 2131952061;
    public static int Logo_TextView = 2131952063;
    public static int Loading = 2131952064;
    /**
     * LinearLayout, ListContainer, LinearLayoutWrapper, LinearLayout1 and LinearLayout2 hold the
     * consecutive values 2131952067 to 2131952071. Their order follows value, not alphabet.
     */
    public static int LinearLayout = 2131952067;
    public static int ListContainer = 2131952068;
    public static int LinearLayoutWrapper = 2131952069;
    public static int LinearLayout1 = 2131952070;
    public static int LinearLayout2 = 2131952071;
    public static int Margin = 2131952075;
    public static int Margin1 = 2131952076;
    public static int Manager = 2131952083;
    public static int List4 = 2131952084;
    public static int List5 = 2131952085;
    public static int ListItem = 2131952086;
    public static int ListItem2 = 2131952088;
    public static int ListItem3 = 2131952089;
    public static int MenuFrame = 2131952093;
    public static int MenuFrame2 = 2131952094;
    public static int MenuItem = 2131952095;
    public static int NavigationContainer = 2131952108;
    public static int MotionLayout = 2131952109;
    /**
     * BottomNav2 (2131952110) is far from BottomNav (2131951877), so related names cannot be
     * assumed to have nearby values.
     */
    public static int BottomNav2 = 2131952110;
    public static int NumberTextView = 2131952112;
    public static int Padding = 2131952129;
    public static int PanelLinearLayout = 2131952131;
    public static int PagerItem = 2131952137;
    public static int Profile = 2131952138;
    public static int PureContainer = 2131952140;
    public static int RightContentSwitch = 2131952144;
    public static int RegisterContainer = 2131952145;
    public static int RegisterContainer2 = 2131952146;
    public static int Setup = 2131952147;
    public static int Setup2 = 2131952148;
    public static int Setup3 = 2131952149;
    public static int Shaped = 2131952155;
    public static int Shaped2 = 2131952156;
    public static int SoftLine = 2131952180;
    public static int Square = 2131952190;
    public static int TextWrapper = 2131952192;
    public static int Switch = 2131952194;
    public static int Tab = 2131952196;
    public static int TextView = 2131952207;
    public static int TextWrap = 2131952208;
    public static int TransIcon = 2131952210;
    public static int TextView2 = 2131952216;
    public static int TextView5 = 2131952218;
    public static int TextView6 = 2131952219;
    public static int TextView7 = 2131952221;
    public static int TextView8 = 2131952222;
    public static int ValueTextView = 2131952225;
    public static int VerticalDivisor = 2131952226;

    /**
     * From here on, every field copies an R.string id, not a style id, despite the class name.
     * Resolve these with a string lookup such as Resources.getString, never as a theme or style.
     */
    public static int suggestionTitle1 = R.string.suggestionTitle1;
    public static int suggestionTitle2 = R.string.suggestionTitle2;
    public static int suggestionTitle3 = R.string.suggestionTitle3;
    public static int suggestionTitle4 = R.string.suggestionTitle4;
    public static int suggestionTitle5 = R.string.suggestionTitle5;
    public static int suggestionTitle6 = R.string.suggestionTitle6;

    public static int noResultsTitle = R.string.noResultsTitle;
    public static int notesTitle = R.string.notesTitle;

    /**
     * These hold R.string ids under the names shown. StyleIds.O copies R.string.O, whereas
     * StringIds.O copies R.layout.o, so the same field name means different resource types in the
     * two classes.
     */
    public static int A = R.string.A;
    public static int O0 = R.string.O0;
    public static int T = R.string.T;
    public static int h1 = R.string.h1;
    public static int n = R.string.n;
    public static int t = R.string.t;
    public static int w = R.string.w;
    public static int z0 = R.string.z0;

    public static int H1 = R.string.H1;
    public static int K = R.string.K;
    public static int N = R.string.N;
    public static int O = R.string.O;
    public static int T0 = R.string.T0;
    public static int Z1 = R.string.Z1;
    /**
     * archive and trash read the same R.string fields as StringIds.archive and StringIds.trash, so
     * both classes start with equal values. Overwriting one class's copy at run time does not
     * change the other.
     */
    public static int archive = R.string.archive;
    public static int b1 = R.string.b1;
    public static int backupDeleted = R.string.backupDeleted;
    public static int changePassword = R.string.changePassword;
    public static int copiedToClipboard = R.string.copiedToClipboard;
    public static int createPassword = R.string.createPassword;
    public static int d = R.string.d;
    public static int e2 = R.string.e2;
    public static int enterOldPassword = R.string.enterOldPassword;
    public static int enterPassword = R.string.enterPassword;
    /**
     * firstLinkUrl and secondLinkUrl hold string resource ids, not the link text itself. The text
     * is only available after resolving the id against a Resources instance.
     */
    public static int firstLinkUrl = R.string.firstLinkUrl;
    public static int h = R.string.h;
    public static int k = R.string.k;
    public static int m = R.string.m;
    public static int n1 = R.string.n1;
    public static int newPassword = R.string.newPassword;
    public static int noBackupFound = R.string.noBackupFound;
    public static int noInternetConnection = R.string.noInternetConnection;
    public static int notification_title = R.string.notification_title;
    public static int ok = R.string.ok;
    public static int oldPassword = R.string.oldPassword;
    public static int oldPasswordIncorrect = R.string.oldPasswordIncorrect;
    public static int overlaySettingsNotFound = R.string.overlaySettingsNotFound;
    public static int passwordChanged = R.string.passwordChanged;
    public static int passwordNotMatch = R.string.passwordNotMatch;
    public static int popup_default_text = R.string.popup_default_text;
    public static int reEnterPassword = R.string.reEnterPassword;
    public static int responseIncomplete = R.string.responseIncomplete;
    public static int secondLinkUrl = R.string.secondLinkUrl;
    public static int shareSubject = R.string.shareSubject;
    public static int sticky_ai = R.string.sticky_ai;
    public static int sticky_exit = R.string.sticky_exit;
    public static int sticky_home = R.string.sticky_home;
    public static int sticky_note = R.string.sticky_note;
    public static int suggestion1 = R.string.suggestion1;
    public static int suggestion2 = R.string.suggestion2;
    public static int suggestion3 = R.string.suggestion3;
    public static int suggestion4 = R.string.suggestion4;
    public static int suggestion5 = R.string.suggestion5;
    public static int suggestion6 = R.string.suggestion6;
    public static int trash = R.string.trash;
    public static int tryAgain = R.string.tryAgain;
    public static int u0 = R.string.u0;
    public static int y0 = R.string.y0;

    /**
     * These R-backed values are read once, when StyleIds is first initialized. Static initializers
     * run top to bottom, so every field above is already set before these.
     */
    public static int app_name = R.string.app_name;
    public static int backup_channel_description = R.string.backup_channel_description;
    public static int backup_channel_name = R.string.backup_channel_name;
    public static int backup_status = R.string.backup_status;
    public static int network_error = R.string.network_error;

    /**
     * daily, weekly, monthly, yearly and no_repeat are separate string ids. This code gives them
     * no numeric relationship, so their order here affects only initialization order.
     */
    public static int daily = R.string.daily;
    public static int imageLoadError = R.string.imageLoadError;
    public static int imageLoadFailed = R.string.imageLoadFailed;
    public static int monthly = R.string.monthly;
    public static int negativeButtonLabel = R.string.negativeButtonLabel;
    public static int no_repeat = R.string.no_repeat;
    public static int outOfMemory = R.string.outOfMemory;
    public static int positiveButtonLabel = R.string.positiveButtonLabel;
    public static int reminder_set = R.string.reminder_set;
    public static int weekly = R.string.weekly;
    public static int yearly = R.string.yearly;
}
