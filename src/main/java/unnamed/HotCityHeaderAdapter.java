/*
 * Builds the header of the indexed city list: the located city, a relocate button and a
 * three-column grid of hot cities. The view and its click handlers are created once in
 * onCreateContentViewHolder, and binding only writes locatedCity into the text. Clicks go to the
 * OnCityClickListener, which is read at click time, so it may be set after the header exists.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilanor.csfc.R;
import com.prilanor.csfc.localfriends.adapter.HotCityAdapter;

import java.util.List;

import me.yokeyword.indexablerv.IndexableHeaderAdapter;

/**
 * The header above the city list: the located city (tips_location while locating), a relocate
 * button and the hot cities in three columns.
 */
public class HotCityHeaderAdapter extends IndexableHeaderAdapter<String> {

    /**
     * Receives picks of the located city, taps on relocate, and picks from the hot-city grid.
     */
    public interface OnCityClickListener {
        void onCityClick(String name);

        void onRelocateClick();

        void onHotCityClick(String name);
    }

    private final Context context;
    private final List<String> hotCities;
    private OnCityClickListener listener;
    /**
     * Starts as the tips_location text, which the click handler refuses to pass on as a city.
     */
    private String locatedCity;

    public HotCityHeaderAdapter(Context context, String index, String indexTitle, List<String> datas, List<String> hotCities) {
        super(index, indexTitle, datas);
        this.context = context;
        this.hotCities = hotCities;
        locatedCity = context.getString(R.string.tips_location);
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    public void setLocatedCity(String city) {
        locatedCity = city;
        // Rebinds the header so the new city shows.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_city_header, parent, false);
        view.findViewById(R.id.tv_located_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a located city can be picked, not the locating tip.
                if (listener != null && !TextUtils.isEmpty(locatedCity)
                        && !locatedCity.equals(context.getString(R.string.tips_location))) {
                    listener.onCityClick(locatedCity);
                }
            }
        });
        view.findViewById(R.id.tv_relocate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRelocateClick();
                }
            }
        });
        RecyclerView hotCityList = view.findViewById(R.id.rv_hot_city);
        // Hot cities are laid out three per row.
        hotCityList.setLayoutManager(new GridLayoutManager(context, 3));
        HotCityAdapter hotCityAdapter = new HotCityAdapter(context, hotCities, R.layout.item_hot_city);
        hotCityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (listener != null) {
                    // The position indexes hotCities directly, the same list that was given to
                    // HotCityAdapter.
                    listener.onHotCityClick(hotCities.get(position));
                }
            }
        });
        hotCityList.setAdapter(hotCityAdapter);
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, String entity) {
        ((TextView) holder.itemView.findViewById(R.id.tv_located_city)).setText(locatedCity);
    }
}
