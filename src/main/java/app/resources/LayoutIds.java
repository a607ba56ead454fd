/*
 * Collects layout resource ids, plus two integer resource ids, as public static int fields that
 * other code reads instead of referencing R directly. The first two values are integer literals.
 * The rest are copied from the generated R class when this class is first initialized. No field is
 * final, so any code may overwrite one, and every later read sees the new value.
 */
package app.resources;

import com.lannera.notepaddiary.R;

public abstract class LayoutIds {
    /**
     * These literals are not linked to R, so a rebuild that renumbers resources leaves them as
     * written. They differ by exactly one (2131427398 and 2131427399).
     */
    public static int activity_main = 2131427398;
    public static int nav_header_main = 2131427399;

    public static int cardItem = R.layout.carditem;
    public static int imageCard = R.layout.imagecard;
    public static int item_detail = R.layout.item_detail;
    public static int list_screen = R.layout.list_screen;
    public static int main_screen = R.layout.main_screen;
    public static int placeholderList = R.layout.placeholderlist;
    public static int recycler_screen = R.layout.recycler_screen;
    public static int scrollList = R.layout.scrolllist;

    public static int input_form = R.layout.input_form;

    public static int card_detail = R.layout.card_detail;
    public static int dialog_two_button = R.layout.dialog_two_button;
    public static int drop_down_trash_layout = R.layout.drop_down_trash_layout;
    public static int page_detail = R.layout.page_detail;
    public static int recycler = R.layout.recycler;
    public static int searchBar = R.layout.searchbar;
    public static int settings = R.layout.settings;

    public static int detail = R.layout.detail;

    /**
     * Holds an R.integer id, not a layout id, so it must be resolved as an integer resource rather
     * than inflated. The same holds for eraserMaxSize below.
     */
    public static int brushMaxSize = R.integer.brushMaxSize;
    public static int checkEdit = R.layout.checkedit;
    public static int drawing = R.layout.drawing;
    public static int editText = R.layout.edittext;
    public static int eraserMaxSize = R.integer.eraserMaxSize;
    public static int imageViewer = R.layout.imageviewer;
    public static int image_card = R.layout.image_card;
    public static int image_text_item = R.layout.image_text_item;
    public static int label_card = R.layout.label_card;
    public static int listRow = R.layout.listrow;
    public static int noteEdit = R.layout.noteedit;
    public static int recycler_list = R.layout.recycler_list;
}
