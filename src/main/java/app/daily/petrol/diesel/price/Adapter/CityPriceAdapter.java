/*
 * Binds one RecyclerView row for each company entry of a city. Each row shows the petrol or diesel
 * price chosen by isPetrolPrice, the company name and pin icon, and the change from a comparison
 * entry. Entry 0 of priceList supplies the rows. Entry 1, when present, supplies the earlier
 * prices, matched by company type.
 */
package app.daily.petrol.diesel.price.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.daily.petrol.diesel.price.Model.Citydatum;
import app.daily.petrol.diesel.price.Model.Pdatum;
import app.daily.petrol.diesel.price.Model.Price;
import app.daily.petrol.diesel.price.R;

import java.util.List;

public class CityPriceAdapter extends RecyclerView.Adapter<CityPriceAdapter.CityPriceHolder> {

    private static String TAG = CityPriceAdapter.class.getName();
    private Context context;
    private List<Price> priceList;
    private Citydatum cityData;
    /**
     * A boxed flag unboxed in onBindViewHolder: true picks getPp and false picks getDp, for both
     * the shown price and the change.
     */
    private Boolean isPetrolPrice;

    public CityPriceAdapter(Context context, Citydatum cityData, List<Price> priceList, Boolean isPetrolPrice) {
        this.context = context;
        this.cityData = cityData;
        this.priceList = priceList;
        this.isPetrolPrice = isPetrolPrice;
    }

    @Override
    public int getItemCount() {
        // The row count is the size of entry 0's Pdata list, or 0 when that list is null;
        // priceList itself must hold at least one entry.
        if (priceList.get(0).getPdata() != null)
            return priceList.get(0).getPdata().size();
        return 0;
    }

    @Override
    public void onBindViewHolder(CityPriceHolder cityPriceHolder, int position) {
        Pdatum pdatum = priceList.get(0).getPdata().get(position);

        // Prices show two decimals after a rupee sign, e.g. 75.3 becomes ₹75.30.
        if (isPetrolPrice)
            cityPriceHolder.priceText.setText(String.format("₹%.2f", pdatum.getPp()));
        else
            cityPriceHolder.priceText.setText(String.format("₹%.2f", pdatum.getDp()));

        // Company codes "hp", "bp", "io" and "ri" map to a name and pin icon. Any other code
        // clears both, so a recycled row shows no earlier company.
        if (pdatum.getType().equals("hp")) {
            cityPriceHolder.companyName.setText(R.string.type_hp);
            cityPriceHolder.companyLogo.setImageResource(R.drawable.ic_pin_hp);
        } else if (pdatum.getType().equals("bp")) {
            cityPriceHolder.companyName.setText(R.string.type_bp);
            cityPriceHolder.companyLogo.setImageResource(R.drawable.ic_pin_bp);
        } else if (pdatum.getType().equals("io")) {
            cityPriceHolder.companyName.setText(R.string.type_io);
            cityPriceHolder.companyLogo.setImageResource(R.drawable.ic_pin_ioc);
        } else if (pdatum.getType().equals("ri")) {
            cityPriceHolder.companyName.setText(R.string.type_ri);
            cityPriceHolder.companyLogo.setImageResource(R.drawable.ic_pin_ril);
        } else {
            cityPriceHolder.companyName.setText("");
            cityPriceHolder.companyLogo.setImageDrawable(null);
        }


        // The change stays 0 when there is no entry 1, when its Pdata is null, or when no item
        // there has the same type; the first item with a matching type is used. Example: petrol at
        // 75.30 now against 75.10 before gives 0.20, shown as "₹ 0.20" in the up colour.
        Double change = 0.00;
        if (priceList.size() > 1 && priceList.get(1).getPdata() != null) {
            List<Pdatum> pdata = priceList.get(1).getPdata();
            for (int i = 0; i < pdata.size(); i++) {
                if (pdata.get(i).getType().equals(pdatum.getType())) {
                    Double pp = (isPetrolPrice) ? pdatum.getPp() : pdatum.getDp();
                    Double prevPP = (isPetrolPrice) ? pdata.get(i).getPp() : pdata.get(i).getDp();
                    change = pp - prevPP;
                    break;
                }
            }
        }
        // Negative values are formatted with their own minus sign, e.g. -0.15 becomes "₹ -0.15",
        // and shown in the down colour.
        if (change < 0.00) {
            Log.i(TAG, "Price < 0" + change);
            cityPriceHolder.changeText.setText(String.format("₹ %.2f", change));
            cityPriceHolder.changeText.setTextColor(ContextCompat.getColor(context, R.color.colorPriceDown));
        } else if (change > 0.00) {
            Log.i(TAG, "Price > 0" + change);
            cityPriceHolder.changeText.setText(String.format("₹ %.2f", change));
            cityPriceHolder.changeText.setTextColor(ContextCompat.getColor(context, R.color.colorPriceUp));
        } else {
            Log.i(TAG, "Price = 0" + change);
            // A zero change shows empty text; the colour is left as it was, since nothing is
            // visible.
            cityPriceHolder.changeText.setText("");
        }
    }


    @Override
    public CityPriceHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_city_fuel_price, null);
        return new CityPriceHolder(v);
    }

    /**
     * Caches the row's views; the click listener is set on the price_item layout.
     */
    class CityPriceHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        ImageView companyLogo;
        TextView companyName;
        TextView priceText;
        TextView changeText;
        LinearLayout itemLayout;

        CityPriceHolder(View itemView) {
            super(itemView);

            companyLogo = itemView.findViewById(R.id.img_company);
            companyName = itemView.findViewById(R.id.tv_company_name);
            priceText = itemView.findViewById(R.id.tv_price);
            changeText = itemView.findViewById(R.id.tv_change);
            itemLayout = itemView.findViewById(R.id.price_item);
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Rows take clicks but have no action, so tapping a row has no effect.
        }
    }

}
