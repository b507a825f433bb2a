/*
 * Shows cities in an indexed list and filters them as the user types. setDatas stores the full
 * list in allCities and hands it to the base adapter. The filter searches allCities and passes
 * only its matches to the base adapter, so allCities keeps every city and clearing the query
 * brings them all back.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.prilanor.csfc.R;
import com.prilanor.csfc.networkservice.model.bean.CityEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.yokeyword.indexablerv.IndexableAdapter;

/**
 * 城市列表: a letter title row above each group of city rows. Its filter keeps the cities whose name
 * contains the typed text or whose pinyin starts with it ("长沙", "沙" and "changs" all find 长沙市).
 */
public class CityAdapter extends IndexableAdapter<CityEntity> implements Filterable {

    private final LayoutInflater inflater;
    /**
     * The unfiltered list; it starts empty, so filtering before setDatas yields no rows.
     */
    private List<CityEntity> allCities = new ArrayList<>();

    public CityAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** Sets the whole list, which the filter then searches. */
    @Override
    public void setDatas(List<CityEntity> datas) {
        // A null list becomes an empty one, so the filter loop never meets null.
        allCities = datas == null ? new ArrayList<CityEntity>() : datas;
        super.setDatas(allCities);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        return new TextHolder(inflater.inflate(R.layout.item_city_title, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        return new TextHolder(inflater.inflate(R.layout.item_city, parent, false));
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        ((TextView) holder.itemView).setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CityEntity entity) {
        ((TextView) holder.itemView).setText(entity.getCityName());
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // Filter runs this on a worker thread and reads allCities there; publishResults runs
            // on the UI thread.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Trimmed and lower-cased with Locale.ROOT so matching doesn't depend on the
                // device language; a null or empty query keeps every city, because every name
                // contains "".
                String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
                List<CityEntity> cities = new ArrayList<>();
                for (CityEntity city : allCities) {
                    // A null name is searched as "".
                    String name = CommonUtils.nullToEmpty(city.getCityName());
                    if (name.contains(query) || PinyinConverter.toPinyin(name, "").startsWith(query)) {
                        cities.add(city);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = cities;
                results.count = cities.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Calls the base setDatas, not this class's override, so the filtered list never
                // replaces allCities.
                CityAdapter.super.setDatas((List<CityEntity>) results.values);
            }
        };
    }

    /**
     * One holder serves both row kinds, and binding casts itemView to TextView, so the root of
     * both row layouts must be a TextView.
     */
    private static class TextHolder extends RecyclerView.ViewHolder {
        TextHolder(View itemView) {
            super(itemView);
        }
    }
}
