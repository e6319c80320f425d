/*
 * Lets the user pick a country from a list in the bundled asset config/country.json and hands the
 * choice back to the calling screen. onCreate looks up the views, shows any country passed in the
 * "country" extra, fills countryArray through loadCountryList and only then attaches
 * CountryAdapter, which reads that shared list for each row. Tapping a row returns the name in a
 * "country" extra with result code 1. The back icon and the current-country text just close the
 * screen.
 */
package com.melnoro.mindmaster.global.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.EDBaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class EnterCountryActivity extends EDBaseActivity implements View.OnClickListener {

    AppCompatImageView iv_country_back;
    RecyclerView recycler_country;

    TextView tv_current_country_title;
    TextView tv_current_country;

    /**
     * Country names in file order, filled by loadCountryList and read by the adapter by position.
     */
    List<String> countryArray;

    CountryAdapter countryAdapter;

    /**
     * Reads the whole asset into one string and parses it as a JSON object. It picks the inner
     * object keyed by the upper-cased region of the device locale and keeps that object's
     * non-empty values as names. Feature.OrderedField keeps keys in file order, so rows appear as
     * the file lists them.
     */
    public final void loadCountryList() throws IOException {
        BufferedReader bufferedReader = null;
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(getAssets().open("config/country.json"), StandardCharsets.UTF_8);
            bufferedReader = new BufferedReader(reader);
            String text;
            StringBuilder stringBuilder = new StringBuilder();
            // readLine drops line breaks, so the lines are joined directly.
            while ((text = bufferedReader.readLine()) != null) {
                stringBuilder.append(text);
            }
            JSONObject jsonObject = JSON.parseObject(stringBuilder.toString(), Feature.OrderedField);

            //查找国家 列表

            Locale locale = getResources().getConfiguration().locale;
            JSONObject countryList;
            // A locale such as de_DE gives "DE"; without that key the "EN" object is used.
            if (jsonObject.containsKey(locale.getCountry().toUpperCase())) {
                countryList = jsonObject.getJSONObject(locale.getCountry().toUpperCase());
            } else {
                countryList = jsonObject.getJSONObject("EN");
            }
            // Created before the null check, so a missing "EN" object leaves an empty list.
            countryArray = new ArrayList<>();

            if (countryList == null) {
                return;
            }
            Set<String> keys = countryList.keySet();
            for (Object key : keys) {
                String countryName = countryList.getString(String.valueOf(key));
                // Null or empty names are skipped, so row positions count only the kept names.
                if (!TextUtils.isEmpty(countryName)) {
                    countryArray.add(countryName);
                }
            }
        } catch (IOException e) {
        } finally {
            // Runs on every exit, including the early return when no list is found.
            if (bufferedReader != null) {
                bufferedReader.close();
            }
            if (reader != null) {
                reader.close();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_enter_country);

        iv_country_back = findViewById(R.id.iv_country_back);
        tv_current_country_title = findViewById(R.id.tv_current_country_title);
        tv_current_country = findViewById(R.id.tv_current_country);
        recycler_country = findViewById(R.id.recycler_country);

        iv_country_back.setOnClickListener(this);
        tv_current_country.setOnClickListener(this);

        // Must follow the view lookups, since it writes to tv_current_country.
        showCurrentCountry();

        try {
            // Must run before the adapter is set, because getItemCount and onBindViewHolder read
            // countryArray.
            loadCountryList();
        } catch (Exception e) {
        }

        countryAdapter = new CountryAdapter();
        recycler_country.setLayoutManager(new LinearLayoutManager(this));
        recycler_country.setAdapter(countryAdapter);

    }

    /**
     * Reveals the current-country views only when the launching intent has a non-empty "country"
     * extra.
     */
    public void showCurrentCountry() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String country = intent.getStringExtra("country");
        if (TextUtils.isEmpty(country)) {
            return;
        }

        tv_current_country.setText(country);
        tv_current_country_title.setVisibility(View.VISIBLE);
        tv_current_country.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // No result is set on this path, so the caller gets Android's default canceled result.
        if (v.getId() == iv_country_back.getId() || v.getId() == tv_current_country.getId()) {
            this.finish();
        }
    }

    public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.MyViewHolder> {

        private CountryAdapter() {
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(EnterCountryActivity.this).inflate(R.layout.item_country, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CountryAdapter.MyViewHolder holder, int position) {
            holder.tv.setText(countryArray.get(position));
            // Each bind sets a fresh listener holding that row's position.
            holder.itemView.setOnClickListener(v -> onItemClicked(position, v));
        }

        private void onItemClicked(int position, View v) {
            String country = countryArray.get(position);

            Intent intent = new Intent();
            intent.putExtra("country", country);
            setResult(1, intent);

            finish();
        }

        @Override
        public int getItemCount() {
            return countryArray.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView tv;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);

                tv = itemView.findViewById(R.id.item_address_tv);
            }
        }
    }

}
