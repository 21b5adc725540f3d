/*
 * Holds fixed integer resource IDs for the picker's animations, attribute, colors, dimensions,
 * view IDs and layouts, grouped in nested classes shaped like Android's generated R. Because they
 * are literals, they hold only while they equal the IDs the resource build assigns, so a change to
 * the resources can leave them pointing at other resources. WheelViewStyleable pairs an attribute
 * array with index constants into it.
 */
package unnamed;

public final class PickerViewResources
{

    public static final class AnimRes
    {

        public static final int slide_in_bottom = 2130772031;
        public static final int slide_out_bottom = 2130772036;
    }

    public static final class AttrRes
    {

        public static final int pickerview_customTextSize = 2131034116;
    }

    public static final class ColorRes
    {

        public static final int bgColor_overlay = 2131099695; //0x7f06002f
        public static final int pickerview_bg_topbar = 2131099981;
        public static final int pickerview_timebtn_nor = 2131099982;
        public static final int pickerview_timebtn_pre = 2131099983;
        public static final int pickerview_topbar_title = 2131099984;
        public static final int pickerview_wheelview_textcolor_center = 2131099985;
        public static final int pickerview_wheelview_textcolor_divider = 2131099986;
        public static final int pickerview_wheelview_textcolor_out = 2131099987;
    }

    public static final class DimenRes
    {

        public static final int pickerview_textsize = 2131165609;
        public static final int pickerview_topbar_btn_textsize = 2131165610;
        public static final int pickerview_topbar_height = 2131165611;
        public static final int pickerview_topbar_paddingleft = 2131165612;
        public static final int pickerview_topbar_paddingright = 2131165613;
        public static final int pickerview_topbar_title_textsize = 2131165614;
    }

    public static final class IdRes
    {

        public static final int btnCancel = 2131296563;
        public static final int btnSubmit = 2131296574;
        public static final int center = 2131296634;
        public static final int content_container = 2131296775;
        public static final int day = 2131296839;
        public static final int hour = 2131297417;
        public static final int left = 2131297610;
        public static final int min = 2131297856;
        public static final int month = 2131297870;
        public static final int options1 = 2131298067;
        public static final int options2 = 2131298068;
        public static final int options3 = 2131298069;
        public static final int optionspicker = 2131298070;
        public static final int outmost_container = 2131298081;
        public static final int right = 2131298458;
        public static final int timepicker = 2131298921;
        public static final int tvTitle = 2131299002;
        public static final int year = 2131299272;
    }

    public static final class LayoutRes
    {

        public static final int include_pickerview_topbar = 2131493138;
        public static final int layout_basepickerview = 2131493144;
        public static final int pickerview_options = 2131493297;
        public static final int pickerview_time = 2131493298;
    }

    public static final class WheelViewStyleable
    {

        /**
         * Attribute IDs in the order a TypedArray from obtainStyledAttributes returns them, which
         * is the order the index constants below address.
         */
        public static final int wheelview[] = {
            2130968863, 2130968992, 2130969459, 2130969460, 2130969469
        };
        /**
         * Each index must equal its attribute's position in wheelview; for example,
         * wheelview_textColorCenter = 2 reads the third entry, so reordering the array alone would
         * break every lookup.
         */
        public static final int wheelview_dividerColor2 = 0;
        public static final int wheelview_gravity2 = 1;
        public static final int wheelview_textColorCenter = 2;
        public static final int wheelview_textColorOut = 3;
        public static final int wheelview_textSize2 = 4;

    }

}
