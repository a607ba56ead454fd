package app.resources;

import com.lannera.notepaddiary.R;

/**
 * Layout IDs use type byte 0x0b. For example, activity_main is 2131427398 = 0x7f0b0000
 * (2131427328) + 0x46, which is 0x7f0b0046.
 */
public abstract class LayoutIds {
    public static int activity_main = 2131427398;
    public static int nav_header_main = 2131427399;

    public static int detail = R.layout.detail;
}
