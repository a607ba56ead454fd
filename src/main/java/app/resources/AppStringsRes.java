package app.resources;

import com.lannera.notepaddiary.R;

/**
 * Holds the resource ids that the code reads, as the generated R gives them.
 */
public abstract class AppStringsRes {
    public static int dstr_f_file_size = R.string.dstr_f_file_size;
    public static int dstr_file_not_found = R.string.dstr_file_not_found;
    public static int dstr_v_cancel = R.string.dstr_v_cancel;
    public static int dstr_v_save = R.string.dstr_v_save;
    public static int personal = R.string.personal;
    public static int work = R.string.work;
}
