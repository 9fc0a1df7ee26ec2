/*
 * Binds a price history to RecyclerView rows, one row for each Price entry. Each row shows the
 * entry's date and the petrol and diesel prices of the single provider chosen by fuelProvider.
 * Changes are measured against the next entry in priceList and coloured as rises or falls in the
 * same way as the city list.
 */
package app.daily.petrol.diesel.price.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.daily.petrol.diesel.price.Model.FuelProvider;
import app.daily.petrol.diesel.price.Model.Pdatum;
import app.daily.petrol.diesel.price.Model.Price;
import app.daily.petrol.diesel.price.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {
    List<Price> priceList;
    /**
     * Matched against each Pdatum type through toString, so its string form must equal a type code
     * for any price to appear.
     */
    FuelProvider fuelProvider;
    private String TAG = this.getClass().getName();
    private Context context;

    public HistoryAdapter(Context context, List<Price> priceList, FuelProvider fuelProvider) {
        this.context = context;
        this.priceList = priceList;
        this.fuelProvider = fuelProvider;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        Log.i(TAG, "getItemCount...." + ((priceList != null) ? priceList.size() : 0));
        if (priceList != null)
            return priceList.size();

        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryHolder holder, int i) {
        // Reads priceList without a null check; binding relies on getItemCount returning a
        // non-zero size, which happens only when the list is not null.
        Log.i(TAG, "priceList :" + priceList.size());
        try {
            // Turns the stored year-month-day pdate into a label with weekday, day and short
            // month, using default locale names. On a ParseException only the logs are written,
            // the date view keeps its previous text, and the rest of the row still binds.
            final SimpleDateFormat currentFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date lastDate = currentFormat.parse(priceList.get(i).getPdate());
            final SimpleDateFormat desiredFormat = new SimpleDateFormat("EEE, dd MMM");
            String lastDateText = desiredFormat.format(lastDate);
            holder.dateText.setText(lastDateText);
        } catch (ParseException e) {
            e.printStackTrace();
            Log.i(TAG, "Parse Exception :" + e.toString());
        }

        // Both prices start as "-", so a row that lacks the provider's item shows dashes for
        // petrol and diesel.
        double petrolPriceChange = 0, dieselPriceChange = 0;
        holder.petrolPriceText.setText("-");
        holder.dieselPriceText.setText("-");

        for (Pdatum pdatum : priceList.get(i).getPdata()) {

            // The change is measured against the next older entry, row i + 1; the last row has
            // none. Example: row 0 at 100.00 against 99.50 in row 1 shows +0.50.
            if (priceList.size() > i + 1) {
                List<Pdatum> pdata = priceList.get(i + 1).getPdata();
                for (int j = 0; j < pdata.size(); j++) {
                    // The first item of the same type in the older row sets both the petrol and
                    // diesel changes and ends the inner search.
                    if (pdata.get(j).getType().equals(pdatum.getType())) {
                        Double ppc = pdatum.getPp();
                        Double dpc = pdatum.getDp();
                        Double ppp = pdata.get(j).getPp();
                        Double dpp = pdata.get(j).getDp();
                        petrolPriceChange = ppc - ppp;
                        dieselPriceChange = dpc - dpp;
                        break;
                    }
                }
            }
            // The change is worked out before this test, so the break on the provider's item
            // leaves that item's comparison values in place whenever the older row has a match.
            if (pdatum.getType().equals(fuelProvider.toString())) {
                Log.i(TAG, "PetrolPrice :" + pdatum.getPpStr());
                Log.i(TAG, "DieselPrice :" + pdatum.getDpStr());
                holder.petrolPriceText.setText(pdatum.getPpStr());
                holder.dieselPriceText.setText(pdatum.getDpStr());
                break;
            }
        }
        // A negative change shows in the down colour, a positive one in the up colour, and zero
        // clears the text; e.g. a drop of 0.26 shows "₹ -0.26".
        if (petrolPriceChange < 0.00) {
            Log.i(TAG, "Price < 0" + petrolPriceChange);
            holder.petrolChangeText.setText(String.format("₹ %.2f", petrolPriceChange));
            holder.petrolChangeText.setTextColor(ContextCompat.getColor(context, R.color.colorPriceDown));
        } else if (petrolPriceChange > 0.00) {
            Log.i(TAG, "Price > 0" + petrolPriceChange);
            holder.petrolChangeText.setText(String.format("₹ %.2f", petrolPriceChange));
            holder.petrolChangeText.setTextColor(ContextCompat.getColor(context, R.color.colorPriceUp));
        } else {
            Log.i(TAG, "Price = 0" + petrolPriceChange);
            holder.petrolChangeText.setText("");
        }
        if (dieselPriceChange < 0.00) {
            Log.i(TAG, "Price < 0" + dieselPriceChange);
            holder.dieselChangeText.setText(String.format("₹ %.2f", dieselPriceChange));
            holder.dieselChangeText.setTextColor(ContextCompat.getColor(context, R.color.colorPriceDown));
        } else if (dieselPriceChange > 0.00) {
            Log.i(TAG, "Price > 0" + dieselPriceChange);
            holder.dieselChangeText.setText(String.format("₹ %.2f", dieselPriceChange));
            holder.dieselChangeText.setTextColor(ContextCompat.getColor(context, R.color.colorPriceUp));
        } else {
            Log.i(TAG, "Price = 0" + dieselPriceChange);
            holder.dieselChangeText.setText("");
        }
    }


    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_pricehistory, null);
        return new HistoryHolder(v);
    }

    class HistoryHolder extends RecyclerView.ViewHolder {
        TextView petrolPriceText;
        TextView dieselPriceText;
        TextView dateText;
        TextView lineText;
        TextView petrolChangeText;
        TextView dieselChangeText;

        HistoryHolder(View itemView) {
            super(itemView);
            petrolPriceText = itemView.findViewById(R.id.petrolprice);
            dieselPriceText = itemView.findViewById(R.id.dieselprice);
            dateText = itemView.findViewById(R.id.date);
            lineText = itemView.findViewById(R.id.txtline);
            petrolChangeText = itemView.findViewById(R.id.tv_change);
            dieselChangeText = itemView.findViewById(R.id.tv_change1);
        }
    }
}
