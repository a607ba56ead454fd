/*
 * Gathers resource ids used for text and dialogs as public static int fields, read by other code
 * in place of R. The first block is fixed integer literals. The later blocks copy ids from the
 * generated R class at class initialization, in declaration order. Despite the class name, several
 * fields copy R.layout ids, so each field must go to the API that matches its resource type. The
 * fields are not final, so they cannot serve as switch case labels and can be reassigned at run
 * time.
 */
package app.resources;

import com.lannera.notepaddiary.R;

public abstract class StringIds {
    /**
     * Literals in this block are distinct and strictly ascending, from 2131558428 up to
     * 2131558605, with gaps such as 2131558438 to 2131558440. Keep new entries in value order, and
     * never derive an id by adding an offset to another.
     */
    public static int action_settings = 2131558428;
    public static int add = 2131558429;
    public static int adress = 2131558430;
    public static int adressCity = 2131558431;
    public static int age = 2131558432;
    public static int all = 2131558433;
    public static int allAreaAntibiotics = 2131558434;
    public static int allAreaDescription = 2131558435;
    public static int allAreaIntervention = 2131558436;
    public static int antibiotics = 2131558437;
    public static int areaAntibiotics = 2131558438;
    public static int areas = 2131558440;
    public static int area_antibiotics = 2131558441;
    public static int area_description = 2131558442;
    public static int area_intervention = 2131558443;
    public static int artLer = 2131558444;
    public static int at = 2131558445;
    public static int atLeast = 2131558446;
    public static int att = 2131558447;
    public static int back = 2131558448;
    public static int body = 2131558449;
    public static int brcContact = 2131558450;
    public static int brcInfo = 2131558451;
    public static int brcMaterial = 2131558452;
    public static int brc_mail = 2131558455;
    public static int brc_pdf = 2131558456;
    public static int cancel = 2131558457;
    public static int chronicUrinaryInfection = 2131558458;
    public static int city = 2131558459;
    public static int confirm = 2131558460;
    public static int confirmPatient = 2131558461;
    /**
     * The jump from confirmPatient at 2131558461 to country at 2131558487 shows that these values
     * follow no fixed step. They stay as written whatever the build assigns in R.
     */
    public static int country = 2131558487;
    public static int day0 = 2131558488;
    public static int day10 = 2131558489;
    public static int day2 = 2131558490;
    public static int day20 = 2131558491;
    public static int day4 = 2131558492;
    public static int day40 = 2131558493;
    public static int day7 = 2131558494;
    public static int day8 = 2131558495;
    public static int days = 2131558496;
    public static int dd_mm_yy = 2131558497;
    public static int ddd_dd_mm_yy = 2131558498;
    public static int delete = 2131558499;
    public static int device = 2131558500;
    public static int email = 2131558503;
    public static int female = 2131558504;
    public static int firstName_secondName_surname_tern = 2131558505;
    public static int followUpLevel = 2131558506;
    public static int followUpLevels = 2131558509;
    public static int followUpNoForms = 2131558562;
    public static int fungusRestistorLdrp = 2131558565;
    public static int gFilter = 2131558579;
    public static int gFilterDialog = 2131558580;
    public static int highLdrp = 2131558583;
    public static int initials = 2131558584;
    public static int intervention = 2131558585;
    public static int isNurse = 2131558586;
    public static int isPatient = 2131558587;
    public static int lastName = 2131558588;
    public static int lastNameFirstName = 2131558589;
    public static int login = 2131558590;
    public static int los = 2131558591;
    public static int lowLdrp = 2131558592;
    public static int male = 2131558594;
    public static int mayorLdrp = 2131558605;

    /**
     * This block mixes R.layout ids (D, E, O, activity_pop_up and the dialog, floating and
     * sticky_notification entries) with R.string ids. A layout id here goes to a layout inflater,
     * and a string id goes to a string lookup.
     */
    public static int D = R.layout.d;
    public static int E = R.layout.e;
    public static int O = R.layout.o;
    public static int activity_pop_up = R.layout.activity_pop_up;
    /**
     * archive and trash read the same R fields as StyleIds.archive and StyleIds.trash, so the two
     * classes hold equal values for those names until one is reassigned.
     */
    public static int archive = R.string.archive;
    public static int archive_empty = R.string.archive_empty;
    public static int archived_notes = R.string.archived_notes;
    public static int biometric_enabled = R.string.biometric_enabled;
    public static int biometric_no_hardware = R.string.biometric_no_hardware;
    public static int biometric_not_enrolled = R.string.biometric_not_enrolled;
    public static int biometric_unavailable = R.string.biometric_unavailable;
    public static int confirm_message = R.string.confirm_message;
    public static int delete_forever_title = R.string.delete_forever_title;
    public static int detailPanel = R.layout.detailpanel;
    public static int dialogBackupDeleted = R.layout.dialogbackupdeleted;
    public static int dialogDeleteBackup = R.layout.dialogdeletebackup;
    public static int dialogDeleteProgress = R.layout.dialogdeleteprogress;
    public static int dialogOverlayPermission = R.layout.dialogoverlaypermission;
    public static int dialogPermissionSettings = R.layout.dialogpermissionsettings;
    public static int dialogStopFloating = R.layout.dialogstopfloating;
    public static int enable_app_lock_first = R.string.enable_app_lock_first;
    public static int floating_bubble = R.layout.floating_bubble;
    public static int floating_dismiss = R.layout.floating_dismiss;
    public static int inputForm = R.layout.inputform;
    public static int move_to_trash_title = R.string.move_to_trash_title;
    public static int nothing_in_archive = R.string.nothing_in_archive;
    public static int nothing_in_trash = R.string.nothing_in_trash;
    public static int sticky_notification_big = R.layout.sticky_notification_big;
    public static int sticky_notification_small = R.layout.sticky_notification_small;
    public static int trash = R.string.trash;
    public static int trash_empty = R.string.trash_empty;

    /**
     * This block is mixed again: calendarDialog, dialog_reminder_repeat, exitDialog and mainScreen
     * are layouts, while image_share_failed is a string.
     */
    public static int calendarDialog = R.layout.calendardialog;
    public static int dialog_reminder_repeat = R.layout.dialog_reminder_repeat;
    public static int exitDialog = R.layout.exitdialog;
    public static int image_share_failed = R.string.image_share_failed;
    public static int mainScreen = R.layout.mainscreen;
}
