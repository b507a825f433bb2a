/*
 * Drives the address picker through shared state. province, city, district and street hold the
 * current picks, and level says which list is shown; pick, showLevel and showTabs read and update
 * these together. Each pick clears the picks below it before moving on, so the four fields always
 * form one path down the tree loaded from address.json. Every listener is optional and is checked
 * for null before each call.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prilanor.csfc.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Address picker content of BottomDialog: province → city → district → street from
 * assets/address.json. A tap on a place opens its next level; a street, or a place without a
 * next level, ends the pick and reports it to the OnResultListener (null for the levels not
 * reached). A tab above the list goes back to its level, 确定 reports what is picked so far and
 * 取消 asks the OnDialogDismissListener to close.
 */
public class BottomDialogView {

    public interface OnDialogDismissListener {
        void onDismiss();
    }

    /**
     * Told of every place tapped: level 0 province … 3 street, and its name.
     */
    public interface OnSelectListener {
        void onSelect(int level, String name);
    }

    private static final String DATA_FILE = "address.json";

    private final View view;
    private final TextView titleView;
    private final TextView cancelView;
    private final TextView confirmView;
    private final View dividerView;
    private final TextView[] tabViews;
    /**
     * One hint and one hint colour per level. The constructor fills all four with the same
     * defaults, and setButtons or setItems replaces them.
     */
    private final String[] tabHints = new String[4];
    private final int[] tabHintColors = new int[4];
    /**
     * Text colour of a tab that shows a picked name, as opposed to the hint colour of the tab
     * awaiting a pick.
     */
    private final int pickedColor;
    private final ArrayAdapter<String> adapter;

    private final List<Province> provinces;
    /**
     * A null field means that level is not picked. The flow only sets a field once every level
     * above it is picked.
     */
    private Province province;
    private City city;
    private District district;
    private Street street;
    /** The level listed now: 0 provinces, 1 cities, 2 districts, 3 streets. */
    private int level;

    private OnResultListener onResultListener;
    private OnDialogDismissListener onDialogDismissListener;
    private OnSelectListener onSelectListener;

    public BottomDialogView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_address_picker, null);
        titleView = view.findViewById(R.id.tv_title);
        cancelView = view.findViewById(R.id.tv_cancel);
        confirmView = view.findViewById(R.id.tv_ok);
        dividerView = view.findViewById(R.id.view_divider);
        tabViews = new TextView[]{view.findViewById(R.id.tv_province), view.findViewById(R.id.tv_city),
                view.findViewById(R.id.tv_district), view.findViewById(R.id.tv_street)};
        pickedColor = ContextCompat.getColor(context, R.color.color_333333);
        for (int i = 0; i < tabViews.length; i++) {
            tabHints[i] = context.getString(R.string.hint_please_select);
            tabHintColors[i] = ContextCompat.getColor(context, R.color.color_common_base);
            // Copied into a final local because the anonymous listener cannot capture the loop
            // variable i.
            final int tabLevel = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLevel(tabLevel);
                }
            });
        }
        // Default top-corner radius of 8dp, converted to pixels because setCornerRadius takes
        // pixels.
        setCornerRadius(CommonUtils.dp2px(context, 8f));

        List<Province> loaded = JsonUtil.fromJsonList(JsonUtil.readAsset(DATA_FILE, context), Province.class);
        // If fromJsonList returns null, an empty list is used instead, so level 0 shows nothing
        // rather than failing on null later.
        provinces = loaded == null ? Collections.<Province>emptyList() : loaded;
        adapter = new ArrayAdapter<>(context, R.layout.item_address_picker);
        ListView listView = view.findViewById(R.id.lv_address);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                pick(position);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogDismissListener != null) {
                    onDialogDismissListener.onDismiss();
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report();
            }
        });
        // Starts at the province list with only the first tab visible, showing its hint.
        showLevel(0);
    }

    public View getView() {
        return view;
    }

    private void pick(int position) {
        String name;
        boolean last;
        // Each case records the tapped place and clears the deeper picks, so stale picks never mix
        // with the new path. The pick is marked last when the next level's list is null or empty.
        switch (level) {
            case 0:
                province = provinces.get(position);
                city = null;
                district = null;
                street = null;
                name = province.name;
                last = isEmpty(province.cities);
                break;
            case 1:
                city = province.cities.get(position);
                district = null;
                street = null;
                name = city.name;
                last = isEmpty(city.districts);
                break;
            case 2:
                district = city.districts.get(position);
                street = null;
                name = district.name;
                last = isEmpty(district.streets);
                break;
            // Level 3: a street always ends the path.
            default:
                street = district.streets.get(position);
                name = street.name;
                last = true;
                break;
        }
        // Called for every tap, intermediate levels included, before the list changes.
        if (onSelectListener != null) {
            onSelectListener.onSelect(level, name);
        }
        // Example: a province with no cities, tapped at level 0, gives showTabs(1), so tab 0 shows
        // its name and tab 1 the hint. The result is then province, null, null, null. level stays
        // 0, so the province list remains shown.
        if (last) {
            showTabs(level + 1);
            report();
        } else {
            // Otherwise the next level's places replace the list; for example, a picked province
            // leads to level 1 listing its cities.
            showLevel(level + 1);
        }
    }

    /**
     * Passes the four picks as they stand, with unpicked levels as null. Both a final pick and 确定
     * call this, so a partial path can be reported.
     */
    private void report() {
        if (onResultListener != null) {
            onResultListener.onResult(province, city, district, street);
        }
    }

    /**
     * Lists the places of the given level; the picks above it stay on their tabs.
     */
    private void showLevel(int newLevel) {
        level = newLevel;
        List<String> names = new ArrayList<>();
        // Each level above 0 lists the children of the pick one level up. That pick exists because
        // the flow only reaches a level after the level above it is picked.
        if (level == 0) {
            for (Province p : provinces) {
                names.add(p.name);
            }
        } else if (level == 1) {
            for (City c : province.cities) {
                names.add(c.name);
            }
        } else if (level == 2) {
            for (District d : city.districts) {
                names.add(d.name);
            }
        } else {
            for (Street s : district.streets) {
                names.add(s.name);
            }
        }
        // Clearing first replaces the previous level's names instead of appending to them.
        adapter.clear();
        adapter.addAll(names);
        showTabs(level);
    }

    /**
     * Tabs before pickedLevels show the picked names; the next one shows its hint.
     */
    private void showTabs(int pickedLevels) {
        // Names of the current picks, null where a level is not picked; only the entries before
        // pickedLevels are displayed.
        String[] picked = {province == null ? null : province.name, city == null ? null : city.name,
                district == null ? null : district.name, street == null ? null : street.name};
        // With pickedLevels 2, tabs 0 and 1 show the province and city names in pickedColor, tab 2
        // shows its hint, and tab 3 is hidden. With 4, every tab shows a name and none shows a
        // hint.
        for (int i = 0; i < tabViews.length; i++) {
            TextView tab = tabViews[i];
            if (i < pickedLevels) {
                tab.setVisibility(View.VISIBLE);
                tab.setText(picked[i]);
                tab.setTextColor(pickedColor);
            } else if (i == pickedLevels) {
                tab.setVisibility(View.VISIBLE);
                tab.setText(tabHints[i]);
                tab.setTextColor(tabHintColors[i]);
            } else {
                tab.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Treats a missing list like an empty one, so a place with no next level ends the pick.
     */
    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public void setOnResultListener(OnResultListener listener) {
        this.onResultListener = listener;
    }

    public void setOnDialogDismissListener(OnDialogDismissListener listener) {
        this.onDialogDismissListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * @param size text size in sp
     */
    public void setTitleSize(int size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Rounds the top corners of the white background; value in pixels.
     */
    public void setCornerRadius(float value) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(view.getContext(), R.color.color_white));
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top corners are rounded.
        background.setCornerRadii(new float[]{value, value, value, value, 0, 0, 0, 0});
        view.setBackground(background);
    }

    public void setConfirmColor(int color) {
        confirmView.setTextColor(color);
    }

    public void setCancelColor(int color) {
        cancelView.setTextColor(color);
    }

    public void setDividerColor(int color) {
        dividerView.setBackgroundColor(color);
    }

    public void setConfirmText(String confirmText) {
        confirmView.setText(confirmText);
    }

    /**
     * The hints of the four level tabs (shown while that level is being chosen) and their colours.
     */
    public void setItems(String item1, int item1Color, String item2, int item2Color,
                         String item3, int item3Color, String item4, int item4Color) {
        // setButtons stores the hints and redraws with the old colours. The showTabs call below
        // then applies the new colours, so both redraws are needed for the tabs to show the new
        // hint and colour together.
        setButtons(item1, item2, item3, item4);
        int[] colors = {item1Color, item2Color, item3Color, item4Color};
        System.arraycopy(colors, 0, tabHintColors, 0, colors.length);
        showTabs(level);
    }

    /**
     * The hints of the four level tabs.
     */
    public void setButtons(String item1, String item2, String item3, String item4) {
        String[] hints = {item1, item2, item3, item4};
        // Overwrites all four stored hints, then redraws the tabs so a hint already on screen
        // updates at once.
        System.arraycopy(hints, 0, tabHints, 0, hints.length);
        showTabs(level);
    }
}
