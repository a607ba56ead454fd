package app.resources;

import com.lannera.notepaddiary.R;

/**
 * Layout IDs use type byte 0x0b. For example, activity_main is 2131427398 = 0x7f0b0000
 * (2131427328) + 0x46, which is 0x7f0b0046.
 */
public abstract class LayoutIds {
    public static int activity_main = 2131427398;
    public static int nav_header_main = 2131427399;

    public static int brushMaxSize = R.integer.brushMaxSize;
    public static int cardItem = R.layout.carditem;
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
